package org.zaldenia.fwk.util.chart.pie.bean;

/**
 * Une part du camembert : un titre et une valeur (peut être null).
 */
public class SliceBean {

	private String title;
	private Double value;

	public SliceBean(String title, Double value) {
		this.title = title;
		this.value = value;
	}

	public String getTitle() {
		return title;
	}

	public Double getValue() {
		return value;
	}
}
