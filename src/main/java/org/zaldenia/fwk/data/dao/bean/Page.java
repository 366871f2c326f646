package org.zaldenia.fwk.data.dao.bean;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Generic class for page holder: contains a portion of the list and the global count
 *
 */
public class Page<T> extends ArrayList<T> {

	/** Count for all pages: */
	private Integer totalCount;

	public Page() {
		super();
		totalCount = 0;
	}

	/**
	 * The total defaults to the size of the given elements.
	 */
	public Page(Collection c) {
		super(c);
		totalCount = c.size();
	} 

	/**
	 * The total is set to the capacity even though the list starts empty.
	 */
	public Page(int initialCapacity) {
		super(initialCapacity);
		totalCount = initialCapacity;
	} 

	public Integer getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}
}
