package org.zaldenia.fwk.util.chart.bar;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.zaldenia.fwk.util.chart.ChartProvider;
import org.zaldenia.fwk.util.chart.bar.bean.BarBean;
import org.zaldenia.fwk.util.chart.bar.bean.CategoryBean;
import org.zaldenia.fwk.util.chart.bar.bean.ChartBean;
import org.zaldenia.fwk.util.chart.bar.bean.GraphBean;
import org.zaldenia.fwk.util.xml.XmlUtil;
import org.jdom.Document;
import org.jdom.Element;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

/** Fournisseur de graphique en barre */
public class BarChartProvider implements ChartProvider {
	/**
	 * One ChartBean per provider gathers every series and category added through addBar.
	 */
	private ChartBean chartBean;

	public BarChartProvider() {
		chartBean = new ChartBean();
	}

	/**
	 * Ajoute une barre au graphique
	 * @param graphTitle Nom de la série
	 * @param category Catégorie 
	 * @param value Valeur de la catégorie pour cette série (peut être null)
	 */
	public void addBar(String graphTitle, String category, Double value) {
		// A fresh CategoryBean is built on every call; the category set in ChartBean decides
		// whether it joins an existing category.
		CategoryBean categoryBean = new CategoryBean(category);
		BarBean barBean = new BarBean(categoryBean, value);

		// Series are matched by title; an unknown title starts a new series.
		GraphBean graphBean = chartBean.getGraphBean(graphTitle);
		if (graphBean == null) {
			graphBean = new GraphBean(this.chartBean, graphTitle);
		}
		graphBean.addBarBean(barBean);

		// Called for existing series too, so the new bar's category gets registered; re-adding the
		// same GraphBean keeps its first position.
		chartBean.addGraphBean(graphBean);
	}

	/**
	 * Ajoute une barre au graphique avec la description
	 * @param graphTitle Nom de la série
	 * @param category Catégorie 
	 * @param value Valeur de la catégorie pour cette série (peut être null)
	 * @param description Description en cas de survol.
	 */
	public void addBar(String graphTitle, String category, Double value,
			String description) {
		CategoryBean categoryBean = new CategoryBean(category);
		BarBean barBean = new BarBean(categoryBean, value, description);

		GraphBean graphBean = chartBean.getGraphBean(graphTitle);
		if (graphBean == null) {
			graphBean = new GraphBean(this.chartBean, graphTitle);
		}
		graphBean.addBarBean(barBean);

		chartBean.addGraphBean(graphBean);
	}

	/** {@inheritDoc} */
	public String toAmChartXMLData() {
		Element root = new Element("chart");
		List<Element> serieAndGraphList = new ArrayList<Element>();

		// Série
		Element series = new Element("series");
		List<Element> valueList = new ArrayList<Element>();
		Element value = null;
		int i = 0;
		// Categories get xid 0, 1, 2 and so on in first-seen order.
		for (CategoryBean categoryBean : chartBean.getCategoryBeans()) {
			value = new Element("value");
			value.setAttribute("xid", Integer.toString(i));
			value.setText(categoryBean.getLabel());
			valueList.add(value);
			i++;
		}
		series.addContent(valueList);
		serieAndGraphList.add(series);

		// Le reste
		Element graphs = new Element("graphs");
		List<Element> graphList = new ArrayList<Element>();
		Element graph = null;
		List<CategoryBean> categoryBeans = new ArrayList<CategoryBean>(chartBean.getCategoryBeans());
		i = 0;
		for (GraphBean graphBean : chartBean.getGraphBeans()) {
			graph = new Element("graph");
			// gid counts from 0 in the order series were first added.
			graph.setAttribute("gid", Integer.toString(i));
			graph.setAttribute("title", graphBean.getTitle());

			valueList = new ArrayList<Element>();
			for (BarBean barBean : graphBean.getBarBeans()) {
				// Si pas de valeur
				if (barBean.getValue() == null) {
					// Bars without a value are left out of this graph; the next values keep their category's xid.
					continue;
				}

				value = new Element("value");
				value.setAttribute("xid", Integer.toString(categoryBeans.indexOf(barBean.getCategoryBean())));
				value.setText(barBean.getValue().toString());
				// The description attribute is written only when one was given.
				if (barBean.getDescription() != null) {
					value.setAttribute("description", barBean.getDescription());
				}
				valueList.add(value);
			}

			graph.addContent(valueList);
			graphList.add(graph);
			i++;
		}
		graphs.addContent(graphList);
		serieAndGraphList.add(graphs);

		root.addContent(serieAndGraphList);

		return XmlUtil.toString(new Document(root));
	}

	/** {@inheritDoc} */
	public JFreeChart toJFreeChart() {
		final DefaultCategoryDataset dataset = new DefaultCategoryDataset();

		for (GraphBean graphBean : chartBean.getGraphBeans()) {
			for (BarBean barBean : graphBean.getBarBeans()) {
				// Rows are series titles and columns are category labels; a repeated pair
				// overwrites the earlier value, and a null value is kept as a gap.
				dataset.addValue(barBean.getValue(), graphBean.getTitle(),
						barBean.getCategoryBean().getLabel());
			}
		}

		CategoryAxis categoryAxis = new CategoryAxis();
		// Category labels are tilted 45 degrees upward.
		categoryAxis.setCategoryLabelPositions(CategoryLabelPositions.UP_45);

		ValueAxis valueAxis = new NumberAxis();
		BarRenderer renderer = new BarRenderer();

		CategoryPlot plot = new CategoryPlot(dataset, categoryAxis, valueAxis,
				renderer);
		plot.setOrientation(PlotOrientation.VERTICAL);
		// The title is empty and the legend is shown.
		JFreeChart chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT,
				plot, true);
		chart.setBackgroundPaint(Color.white);

		return chart;
	}
}
