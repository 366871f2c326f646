package org.zaldenia.fwk.util.chart.bar.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Une série du graphique en barre : ses barres dans l'ordre d'ajout.
 */
public class GraphBean {

	private String title;
	private List<BarBean> barBeans = new ArrayList<BarBean>();

	/**
	 * Le graphique est passé par BarChartProvider ; la série n'en garde que le titre.
	 */
	public GraphBean(ChartBean chartBean, String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void addBarBean(BarBean barBean) {
		barBeans.add(barBean);
	}

	public List<BarBean> getBarBeans() {
		return barBeans;
	}
}
