package org.zaldenia.fwk.util.chart;

import org.jfree.chart.JFreeChart;

/** Interface avec les implémentations de graphe */
public interface ChartProvider {
	/**
	 * Export en XML compréhensible pour AmCharts
	 * @return XML dont la racine est &lt;chart&gt;
	 */
	public String toAmChartXMLData();

	/**
	 * Export en JFreeChart
	 * @return JFreeChart
	 */
	public JFreeChart toJFreeChart();
}
