/*
 * Exports the JFreeChart held by the parent class as AmCharts line-chart XML. A subclass must
 * build chart before toAmChartXMLData is called, and every dataset of its XY plot must be a
 * TimeSeriesCollection, since the method casts each one. X-axis labels come from one series, and
 * each series becomes one graph whose values are matched to those labels by position.
 */
package org.zaldenia.fwk.util.chart.line;

import java.util.ArrayList;
import java.util.List;

import org.zaldenia.fwk.util.DateUtil;
import org.zaldenia.fwk.util.chart.ChartProvider;
import org.zaldenia.fwk.util.xml.XmlUtil;
import org.jdom.Document;
import org.jdom.Element;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;

/** Fournisseur de graphique en ligne */
public abstract class LineChartProvider extends JFreeChartProvider implements
		ChartProvider {

	public LineChartProvider(Integer width, Integer height) {
		super(width, height);
	}

	/**
	 * Export en XML compréhensible pour AmCharts.<br />
	 * <br />
	 * Format :
	 * 
	 * <pre>
	 * &lt;chart&gt;
	 * 	&lt;xaxis&gt;
	 * 		&lt;value xid=&quot;0&quot;&gt;Jan&lt;/value&gt;
	 * 		&lt;value xid=&quot;1&quot;&gt;Feb&lt;/value&gt;
	 * 		&lt;value xid=&quot;2&quot;&gt;Mar&lt;/value&gt;
	 *      &lt;value xid=&quot;3&quot;&gt;Apr&lt;/value&gt;
	 * 	&lt;/xaxis&gt;
	 * 	&lt;graphs&gt;
	 * 		&lt;graph gid=&quot;1&quot;&gt;
	 * 			&lt;value xid=&quot;0&quot;&gt;19&lt;/value&gt;
	 * 			&lt;value xid=&quot;1&quot;&gt;21&lt;/value&gt;
	 * 			&lt;value xid=&quot;2&quot;&gt;25&lt;/value&gt;
	 * 			&lt;value xid=&quot;3&quot;&gt;35&lt;/value&gt;
	 * 		&lt;/graph&gt;
	 * 		&lt;graph gid=&quot;2&quot;&gt;
	 * 			&lt;value xid=&quot;0&quot;&gt;59&lt;/value&gt;
	 * 			&lt;value xid=&quot;1&quot;&gt;...&lt;/value&gt;
	 * 		&lt;/graph&gt;
	 * 	&lt;/graphs&gt;
	 * &lt;/chart&gt;
	 * </pre>
	 * 
	 * @return XML
	 */
	public String toAmChartXMLData() {
		Element root = new Element("chart");

		// X Axis
		Element xAxis = new Element("xaxis");
		Element graphs = new Element("graphs");
		List<Element> elements = new ArrayList<Element>();
		// Labels come only from the first series of dataset 0, so series with other periods are
		// still laid against these labels by their item order.
		List<RegularTimePeriod> periods = (List) ((TimeSeriesCollection) chart
				.getXYPlot().getDataset(0)).getSeries(0).getTimePeriods();
		int idElement = 0;
		for (RegularTimePeriod period : periods) {
			Element element = new Element("value");
			element.setAttribute("xid", String.valueOf(idElement++));
			// Each label is the start of the period formatted as day/month/year hour:minute.
			element.setText(DateUtil.toString(period.getStart(), "dd/MM/yy HH:mm"));
			elements.add(element);
		}
		xAxis.addContent(elements);
		root.addContent(xAxis);

		// Graph
		int idGraph = 1;
		// The gid starts at 1 and keeps counting across datasets, so two datasets of two series
		// each give graphs 1, 2, 3 and 4.
		for (int i = 0; i < chart.getXYPlot().getDatasetCount(); i++) {
			for (int j = 0; j < chart.getXYPlot().getDataset(i)
					.getSeriesCount(); j++) {
				Element graph = new Element("graph");
				graph.setAttribute("gid", String.valueOf(idGraph++));

				elements = new ArrayList<Element>();
				// The xid restarts at 0 for each series, so the k-th item lines up with the k-th
				// x-axis label.
				idElement = 0;
				List<TimeSeriesDataItem> items = ((TimeSeriesCollection) chart
						.getXYPlot().getDataset(i)).getSeries(j).getItems();
				for (TimeSeriesDataItem item : items) {
					Element element = new Element("value");
					element.setAttribute("xid", String.valueOf(idElement++));
					Number value = item.getValue();
					// A missing value is still written as a value element, unlike the bar export,
					// which skips it, so later items keep their xid.
					element.setText(value != null ? value.toString() : null);
					elements.add(element);
				}
				graph.addContent(elements);
				graphs.addContent(graph);
			}
		}
		root.addContent(graphs);

		return XmlUtil.toString(new Document(root));
	}
}
