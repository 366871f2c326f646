/*
 * Holds one bar of a bar chart: the category it belongs to, its value and an optional hover text.
 * The bar export uses the category to find the bar's xid, skips the bar when its value is null,
 * and writes the description only when it is set.
 */
package org.zaldenia.fwk.util.chart.bar.bean;

/**
 * Cet bean représente une barre d'un graphique.
 * <p/>
 * Une barre est une combinaison d'une catégorie et d'une valeur.
 */
public class BarBean {

	private CategoryBean categoryBean;
	/**
	 * May be null, meaning no value for this category in the series; the AmCharts export then
	 * writes no value element for it.
	 */
	private Double value;
	private String description;

	// **************************************
	// Constructeurs
	// **************************************
	public BarBean() {
	}

	public BarBean(CategoryBean categoryBean, Double value) {
		this.categoryBean = categoryBean;
		this.value = value;
	}

	public BarBean(CategoryBean categoryBean, Double value, String description) {
		this.categoryBean = categoryBean;
		this.value = value;
		this.description = description;
	}

	// **************************************
	// Accesseurs
	// **************************************
	public CategoryBean getCategoryBean() {
		return categoryBean;
	}

	public void setCategoryBean(CategoryBean categoryBean) {
		this.categoryBean = categoryBean;
	}

	public Double getValue() {
		return value;
	}

	public void setValue(Double value) {
		this.value = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
