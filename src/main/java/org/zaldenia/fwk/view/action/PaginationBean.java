package org.zaldenia.fwk.view.action;

/**
 * Pagination demandée par la vue : premier élément et nombre d'éléments.
 */
public class PaginationBean {

	private Integer start;

	private Integer limit;

	public Integer getStart() {
		return start;
	}

	public void setStart(Integer start) {
		this.start = start;
	}

	public Integer getLimit() {
		return limit;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}
}
