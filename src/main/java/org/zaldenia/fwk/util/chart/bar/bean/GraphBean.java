package org.zaldenia.fwk.util.chart.bar.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Une série du graphique en barre : ses barres dans l'ordre d'ajout.
 */
public class GraphBean {

	private ChartBean chartBean;
	private String title;
	private List<BarBean> barBeans = new ArrayList<BarBean>();

	public GraphBean(ChartBean chartBean, String title) {
		this.chartBean = chartBean;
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
