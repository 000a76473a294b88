/*
 * Holds the id and name of one portfolio entry as a Serializable bean, filled by setters as the
 * screen reads each row.
 */
package com.valletro.android.model;

import java.io.Serializable;

/**
 * A Portfolio Anywhere list entry (request "40"), filled by the screen from id;name.
 */
public class PortfolioItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
}
