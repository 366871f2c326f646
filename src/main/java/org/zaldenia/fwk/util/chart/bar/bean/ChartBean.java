package org.zaldenia.fwk.util.chart.bar.bean;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Format :
 * 
 * <pre>
 * &lt;chart&gt;
 *     &lt;series&gt;
 *         &lt;value xid=&quot;0&quot;&gt;2000&lt;/value&gt;
 *         &lt;value xid=&quot;1&quot;&gt;2001&lt;/value&gt;
 *         &lt;value xid=&quot;2&quot;&gt;2002&lt;/value&gt;
 *         &lt;value xid=&quot;3&quot;&gt;2003&lt;/value&gt;
 *         &lt;value xid=&quot;4&quot;&gt;2004&lt;/value&gt;
 *         &lt;value xid=&quot;5&quot;&gt;2005&lt;/value&gt;
 *         &lt;value xid=&quot;6&quot;&gt;2006&lt;/value&gt;
 *     &lt;/series&gt;
 *     &lt;graphs&gt;
 *         &lt;graph gid=&quot;0&quot; title=&quot;Caché&quot;&gt;
 *             &lt;value xid=&quot;0&quot;&gt;11424&lt;/value&gt;
 *             &lt;value xid=&quot;1&quot;&gt;10905&lt;/value&gt;
 *             &lt;value xid=&quot;2&quot;&gt;10279&lt;/value&gt;
 *             &lt;value xid=&quot;3&quot;&gt;10206&lt;/value&gt;
 *             &lt;value xid=&quot;4&quot;&gt;10416&lt;/value&gt;
 *             &lt;value xid=&quot;5&quot;&gt;10767&lt;/value&gt;
 *             &lt;value xid=&quot;6&quot;&gt;11321&lt;/value&gt;
 *         &lt;/graph&gt;
 *         &lt;graph gid=&quot;1&quot; title=&quot;Non cachés&quot; &gt;
 *             &lt;value xid=&quot;0&quot;&gt;3730&lt;/value&gt;
 *             &lt;value xid=&quot;1&quot;&gt;3685&lt;/value&gt;
 *             &lt;value xid=&quot;2&quot;&gt;3278&lt;/value&gt;
 *             &lt;value xid=&quot;3&quot;&gt;3178&lt;/value&gt;
 *             &lt;value xid=&quot;4&quot;&gt;3304&lt;/value&gt;
 *             &lt;value xid=&quot;5&quot;&gt;3634&lt;/value&gt;
 *             &lt;value xid=&quot;6&quot;&gt;...&lt;/value&gt;
 *         &lt;/graph&gt;
 *     &lt;/graphs&gt;
 * &lt;/chart&gt;
 * </pre>
 */
public class ChartBean {
	// **************************************
	// Attributs
	// **************************************
	private Set<CategoryBean> categoryBeans;
	/**
	 * The insertion order of these LinkedHashSets fixes the xid and gid numbering in the exported
	 * XML.
	 */
	private Set<GraphBean> graphBeans;
	// Map (Nom de la série, index de la série)
	private HashMap<String, Integer> serieIndexes;

	public ChartBean() {
		this.categoryBeans = new LinkedHashSet<CategoryBean>();
		this.graphBeans = new LinkedHashSet<GraphBean>();
		this.serieIndexes = new HashMap<String, Integer>();
	}

	// **************************************
	// Accesseurs
	// **************************************

	public Set<CategoryBean> getCategoryBeans() {
		// Returns the live set, so changes made by a caller alter the chart.
		return categoryBeans;
	}

	public void setCategoryBeans(Set<CategoryBean> categoryBean) {
		this.categoryBeans = categoryBean;
	}

	public void addCategoryBean(CategoryBean categoryBean) {
		this.categoryBeans.add(categoryBean);
	}

	public Set<GraphBean> getGraphBeans() {
		return graphBeans;
	}

	public void setGraphBeans(Set<GraphBean> graphBeans) {
		this.graphBeans = graphBeans;
	}

	public HashMap<String, Integer> getSerieIndexes() {
		return serieIndexes;
	}

	public void setSerieIndexes(HashMap<String, Integer> serieIndexes) {
		this.serieIndexes = serieIndexes;
	}

	// **************************************
	// Helper
	// **************************************
	public void addGraphBean(GraphBean graphBean) {
		// Adding a graph that is already present leaves its position unchanged.
		graphBeans.add(graphBean);

		// Mise à jour des libellés
		for (BarBean barBean : graphBean.getBarBeans()) {
			// Duplicate detection relies on the equals and hashCode of CategoryBean; with identity
			// equality, every bar would add its own category.
			if (!this.categoryBeans.contains(barBean.getCategoryBean())) {
				this.addCategoryBean(barBean.getCategoryBean());
			}
		}
	}

	public GraphBean getGraphBean(String graphTitle) {
		for (GraphBean graphBean : this.graphBeans) {
			// Returns the first series with this title; every stored series must have a non-null
			// title, or this throws NullPointerException.
			if (graphBean.getTitle().equals(graphTitle)) {
				return graphBean;
			}
		}
		return null;
	}

	// **************************************
	// Accesseurs
	// **************************************
	public int getNbBarMax() {
		// 0 when there are no series.
		int nbBarMax = 0;

		for (GraphBean graphBean : this.graphBeans) {
			if (graphBean.getBarBeans().size() > nbBarMax) {
				nbBarMax = graphBean.getBarBeans().size();
			}
		}

		return nbBarMax;
	}
}
