/*
 * Holds paging data for a situation list. next, totalPage and totalRows are kept as strings and
 * are never parsed, while currentPage is an int. Fields that were never set read as null, or 0 for
 * currentPage.
 */
package com.lanvifen.flyparents.entity;

import java.io.Serializable;

public class SituationPageBean implements Serializable {
	/**
	 * next : 0
	 * totalPage : 1
	 * totalRows : 3
	 * currentPage: 1
	 */

	private String next;
	private String totalPage;
	private String totalRows;
	
	/**
	 * An int, unlike the other paging fields, so an unset value reads as 0.
	 */
	private int currentPage ;

	public String getNext() {
		return next;
	}

	public String getTotalPage() {
		return totalPage;
	}

	public String getTotalRows() {
		return totalRows;
	}
	public int getCurrentPage() {
		return currentPage;
	}

	public void setNext(String next) {
		this.next = next;
	}

	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}

	public void setTotalRows(String totalRows) {
		this.totalRows = totalRows;
	}
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
}
