package org.zaldenia.fwk.util.chart.bar.bean;

/**
 * Catégorie d'un graphique en barre. Deux catégories de même libellé sont égales, ce qui évite
 * les doublons dans ChartBean.
 */
public class CategoryBean {

	private String label;

	public CategoryBean(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CategoryBean)) {
			return false;
		}
		String otherLabel = ((CategoryBean) obj).getLabel();
		return label == null ? otherLabel == null : label.equals(otherLabel);
	}

	@Override
	public int hashCode() {
		return label == null ? 0 : label.hashCode();
	}
}
