package com.example.YNQYFW.model;

/** Holds the image URLs of a photo grid. */
public class MyBean {
	private String[] urls;

	public String[] getUrls() {
		return urls;
	}

	public void setUrls(String[] urls) {
		this.urls = urls;
	}
}
