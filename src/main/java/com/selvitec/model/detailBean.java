/*
 * Holds the title, description, publication date and media URL of one feed item; the constructor
 * sets them and afterwards only getters read them.
 */
package com.selvitec.model;

/**
 * One news item of a category's feed.
 */
public class detailBean {

	private String title;
	private String description;
	private String pubDate;
	private String media;

	public detailBean(String title, String description, String pubDate, String media) {
		this.title = title;
		this.description = description;
		this.pubDate = pubDate;
		this.media = media;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getPubDate() {
		return pubDate;
	}

	public String getMedia() {
		return media;
	}
}
