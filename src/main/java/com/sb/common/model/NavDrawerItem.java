package com.sb.common.model;

public class NavDrawerItem {

	private String title;

	public NavDrawerItem(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
