/*
 * Holds a headline's id, title and time as a Serializable bean filled by setters. NewsItem extends
 * it.
 */
package com.valletro.android.model;

import java.io.Serializable;

/**
 * A news headline: id, title and time.
 */
public class News implements Serializable {
	/**
	 * Subclasses declare their own serialVersionUID, so this one covers only News's own fields.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String title;
	private String time;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
}
