/*
 * Checks the bar, pie and line chart providers in two ways. Each is rendered to its chart XML and
 * read back by XPath, and the JFreeChart dataset built from the same calls is inspected. A nested
 * line provider wires three time series into two datasets, which lets graph numbering across
 * datasets be tested. It also exposes the protected addOrUpdate. The ChroniqueBean test covers min
 * and max over points with missing values.
 */
package org.zaldenia.fwk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.dom4j.Element;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.zaldenia.fwk.util.chart.bar.BarChartProvider;
import org.zaldenia.fwk.util.chart.line.LineChartProvider;
import org.zaldenia.fwk.util.chart.line.bean.ChroniqueBean;
import org.zaldenia.fwk.util.chart.line.bean.PointChroniqueBean;
import org.zaldenia.fwk.util.chart.pie.PieChartProvider;
import org.zaldenia.fwk.util.xml.XmlUtil;

public class ChartTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Graphe en ligne de test : deux séries dans le premier dataset, une dans le second */
	static class MeasureChartProvider extends LineChartProvider {
		TimeSeries first = new TimeSeries("first");
		TimeSeries second = new TimeSeries("second");
		TimeSeries third = new TimeSeries("third");

		/**
		 * Builds the chart in the inherited chart field: first and second share dataset 0, and
		 * third becomes dataset 1 of the XY plot.
		 */
		MeasureChartProvider() {
			super(320, 200);
			TimeSeriesCollection dataset = new TimeSeriesCollection(first);
			dataset.addSeries(second);
			chart = ChartFactory.createTimeSeriesChart("", "", "", dataset, true, false, false);
			chart.getXYPlot().setDataset(1, new TimeSeriesCollection(third));
		}

		/**
		 * Forwards to the protected addOrUpdate so tests can feed any of the three series.
		 */
		void add(TimeSeries series, Date date, Number value) {
			addOrUpdate(series, date, value);
		}

		public org.jfree.chart.JFreeChart toJFreeChart() {
			return chart;
		}
	}

	/**
	 * Builds a timestamp on one fixed day; month 11 means December because GregorianCalendar
	 * months start at zero.
	 */
	private static Date at(int hour, int minute, int second) {
		return new GregorianCalendar(2026, 11, 16, hour, minute, second).getTime();
	}

	private static List<Element> nodes(String xml, String xPath) throws Exception {
		return XmlUtil.getNodes(XmlUtil.parse(xml), xPath);
	}

	@Test
	public void barChartSeriesCategoriesAndSkippedValues() throws Exception {
		BarChartProvider provider = new BarChartProvider();
		provider.addBar("2025", "Jan", 10.0);
		// A null value still registers the category Fev, which is why three categories are
		// expected below.
		provider.addBar("2025", "Fev", null);
		provider.addBar("2026", "Jan", 12.0, "Janvier 2026");
		provider.addBar("2026", "Mar", 5.0);
		String xml = provider.toAmChartXMLData();

		List<Element> categories = nodes(xml, "/chart/series/value");
		assertEquals(3, categories.size());
		assertEquals("Mar", categories.get(2).getText());
		// xid counts categories from zero in insertion order: Jan 0, Fev 1, Mar 2.
		assertEquals("2", categories.get(2).attributeValue("xid"));

		List<Element> graphs = nodes(xml, "/chart/graphs/graph");
		// Bar graphs are numbered from zero by series in insertion order, so the first series
		// added is gid 0 and the second gid 1.
		assertEquals("0", graphs.get(0).attributeValue("gid"));
		assertEquals("2026", graphs.get(1).attributeValue("title"));
		// The null value of "2025" is skipped.
		assertEquals(1, graphs.get(0).elements("value").size());
		Element janvier = (Element) graphs.get(1).elements("value").get(0);
		assertEquals("12.0", janvier.getText());
		assertEquals("Janvier 2026", janvier.attributeValue("description"));
		Element mars = (Element) graphs.get(1).elements("value").get(1);
		assertNull(mars.attributeValue("description"));
		// "Mar" keeps its category's xid, not the position of the value in its graph.
		assertEquals("2", mars.attributeValue("xid"));

		CategoryDataset dataset = provider.toJFreeChart().getCategoryPlot().getDataset();
		assertEquals(2, dataset.getRowCount());
		assertEquals(3, dataset.getColumnCount());
		assertEquals(12.0, dataset.getValue("2026", "Jan").doubleValue(), 0);
		// The JFreeChart dataset keeps the null cell that the XML drops.
		assertNull(dataset.getValue("2025", "Fev"));
	}

	@Test
	public void pieChartSkipsSlicesWithoutValueInXmlOnly() throws Exception {
		PieChartProvider provider = new PieChartProvider();
		provider.addSlice("A", 1.0);
		// A slice with a null title is still written, just without a title attribute; only the
		// null-valued C is left out of the XML.
		provider.addSlice(null, 3.0);
		provider.addSlice("C", null);
		List<Element> slices = nodes(provider.toAmChartXMLData(), "/pie/slice");
		assertEquals(2, slices.size());
		assertEquals("A", slices.get(0).attributeValue("title"));
		assertEquals("3.0", slices.get(1).getText());
		assertNull(slices.get(1).attributeValue("title"));

		// A fresh provider puts C before the null-titled slice, so reading index 2 shows the
		// dataset kept all three items.
		provider = new PieChartProvider();
		provider.addSlice("A", 1.0);
		provider.addSlice("C", null);
		provider.addSlice(null, 3.0);
		PieDataset dataset = ((PiePlot) provider.toJFreeChart().getPlot()).getDataset();
		assertEquals(3, dataset.getItemCount());
		assertNull(dataset.getValue("C"));
		assertEquals(3.0, dataset.getValue(2).doubleValue(), 0);
	}

	@Test
	public void lineChartAxisAndGraphsOverSeveralDatasets() throws Exception {
		MeasureChartProvider provider = new MeasureChartProvider();
		provider.add(provider.first, at(10, 15, 20), 1);
		provider.add(provider.first, at(10, 16, 0), 2);
		provider.add(provider.second, at(10, 15, 0), 3);
		provider.add(provider.third, at(10, 15, 0), 4);
		String xml = provider.toAmChartXMLData();

		// The axis holds one value per distinct minute across all series: 10:15:20 and the two
		// 10:15:00 points share one label, and 10:16 gives the second, xid 1.
		List<Element> axis = nodes(xml, "/chart/xaxis/value");
		assertEquals(2, axis.size());
		// Labels are formatted as day/month/two-digit year, then hour:minute.
		assertEquals("16/12/26 10:15", axis.get(0).getText());
		assertEquals("1", axis.get(1).attributeValue("xid"));

		List<Element> graphs = nodes(xml, "/chart/graphs/graph");
		assertEquals(3, graphs.size());
		// Line graph gids start at 1 and run on across datasets, so the single series of dataset 1
		// is gid 3 and carries the value 4.
		assertEquals("1", graphs.get(0).attributeValue("gid"));
		assertEquals("3", graphs.get(2).attributeValue("gid"));
		assertEquals("4", ((Element) graphs.get(2).elements("value").get(0)).getText());
	}

	@Test
	public void addOrUpdateReplacesWithinTheSameMinute() {
		MeasureChartProvider provider = new MeasureChartProvider();
		provider.add(provider.first, at(10, 15, 20), 1);
		// 20 s and 50 s fall in the same minute, so the second call overwrites the first value
		// instead of adding an item.
		provider.add(provider.first, at(10, 15, 50), 2);
		assertEquals(1, provider.first.getItemCount());
		assertEquals(2, provider.first.getValue(0).intValue());
	}

	@Test
	public void writePngToFile() throws Exception {
		MeasureChartProvider provider = new MeasureChartProvider();
		provider.add(provider.first, at(10, 15, 0), 1);
		File png = folder.newFile("chart.png");
		provider.writePNG(png);
		byte[] signature = new byte[4];
		FileInputStream in = new FileInputStream(png);
		in.read(signature);
		in.close();
		// Every PNG file starts with the byte 0x89 followed by the letters PNG.
		assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, signature);
	}

	@Test
	public void chroniqueMinAndMaxIgnoreMissingValues() {
		ChroniqueBean chronique = new ChroniqueBean("mesures");
		chronique.addPoint(at(10, 0, 0), 3);
		// Points come in through both the date/value overload and PointChroniqueBean; null values
		// are kept as points but skipped by getMin and getMax.
		chronique.addPoint(new PointChroniqueBean(at(10, 1, 0), null));
		chronique.addPoint(new PointChroniqueBean(at(10, 2, 0), 1.5));
		chronique.addPoint(at(10, 3, 0), null);
		assertEquals(1.5, chronique.getMin().doubleValue(), 0);
		assertEquals(3, chronique.getMax().intValue());
		assertEquals(4, chronique.getPointsChronique().size());
	}
}
