/*
 * Holds the ordered slice list of one pie. getSliceBeans returns the stored list itself, and
 * setSliceBeans replaces it outright.
 */
package org.zaldenia.fwk.util.chart.pie.bean;

import java.util.ArrayList;
import java.util.List;

public class PieBean {

	private List<SliceBean> sliceBeans = new ArrayList<SliceBean>();

	
	public List<SliceBean> getSliceBeans() {
		return sliceBeans;
	}
	public void setSliceBeans(List<SliceBean> sliceBeans) {
		this.sliceBeans = sliceBeans;
	}
	public void addSliceBean(SliceBean sliceBean) {
		this.sliceBeans.add(sliceBean);
	}
	
	
}
