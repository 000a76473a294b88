/*
 * Describes one menu entry. Each constructor fills a different subset of the fields, so callers
 * must check which title form is set.
 */
package com.valletro.android.model;

/**
 * An entry of a home menu tab: title (string resource or text), icon, target screen and optional
 * page id (-1 = none).
 */
public class MenuItem {
	private int titleRes;
	private int iconRes;
	private String title;
	private Class targetClass;
	/**
	 * -1 stays the value unless the four-argument constructor sets a page id.
	 */
	private int pageId = -1;
	private boolean enabled = true;

	public MenuItem(int titleRes, int iconRes, Class targetClass) {
		this.titleRes = titleRes;
		this.iconRes = iconRes;
		this.targetClass = targetClass;
	}

	public MenuItem(int titleRes, int iconRes, Class targetClass, int pageId) {
		this(titleRes, iconRes, targetClass);
		this.pageId = pageId;
	}

	/**
	 * This form leaves titleRes and iconRes at 0, so the entry has text but no resource title or
	 * icon.
	 */
	public MenuItem(String title, Class targetClass) {
		this.title = title;
		this.targetClass = targetClass;
	}

	/**
	 * This form sets no title of either kind. It is the only constructor that can mark the entry
	 * disabled.
	 */
	public MenuItem(int iconRes, boolean enabled, Class targetClass) {
		this.iconRes = iconRes;
		this.enabled = enabled;
		this.targetClass = targetClass;
	}

	public int getTitleRes() { return titleRes; }
	public int getIconRes() { return iconRes; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public Class getTargetClass() { return targetClass; }
	public int getPageId() { return pageId; }
	public boolean isEnabled() { return enabled; }

	/** Nothing to recompute: the adapter reads the title when it draws the row. */
	public void refresh() {
	}
}
