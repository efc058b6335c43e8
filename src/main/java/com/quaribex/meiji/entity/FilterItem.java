/*
 * Serializable filter option carrying its own id and name, the id and title of the group it sorts
 * under, and a selection flag that starts false. Getters are named differently from the fields
 * they read: getId returns filtermoneyid, getTypename filtername, getHeaderId sortid and
 * getHeaderTitle blurbsort.
 */
package com.quaribex.meiji.entity;

import java.io.Serializable;

public class FilterItem implements Serializable {
	private static final long serialVersionUID = 1L;

	// 真实的数据，数据ID
	private String filtermoneyid;
	private String filtername;

	// 字段名字
	private long sortid;
	private String blurbsort;
	private boolean selected = false;

	public FilterItem() {

	}

	public void setFiltermoneyid(String filtermoneyid) {
		this.filtermoneyid = filtermoneyid;
	}

	public String getId() {
		// A null id reads as "-1"; getTypename has no such default and can return null.
		return filtermoneyid == null ? "-1" : filtermoneyid;
	}

	public void setFiltername(String filtername) {
		this.filtername = filtername;
	}

	public String getTypename() {
		return filtername;
	}

	public void setSortid(long sortid) {
		this.sortid = sortid;
	}

	public long getHeaderId() {
		return sortid;
	}

	public void setBlurbsort(String blurbsort) {
		this.blurbsort = blurbsort;
	}

	public String getHeaderTitle() {
		return blurbsort == null ? "" : blurbsort;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean getSelected() {
		return selected;
	}
}
