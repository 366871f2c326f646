/*
 * Extends the browser view bean with a tree node's parent id and two nullable Boolean flags,
 * loaded and expanded, each kept as a plain field behind its getter and setter.
 */
package org.zaldenia.fwk.view.action;

/**
 * Bean de vue d'un noeud d'arbre.
 */
public class BaseTreeViewBean extends BaseViewBean {

	protected Integer parentId;

	protected Boolean loaded;

	protected Boolean expanded;

	public Integer getParentId() {
		return parentId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	public Boolean getLoaded() {
		return loaded;
	}

	public void setLoaded(Boolean loaded) {
		this.loaded = loaded;
	}

	public Boolean getExpanded() {
		return expanded;
	}

	public void setExpanded(Boolean expanded) {
		this.expanded = expanded;
	}
}
