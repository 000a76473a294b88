/*
 * Lists the ad placements that AdConfig can answer for.
 */
package com.valletro.android.model;

/**
 * Places in the app where an ad can be shown.
 */
public enum AdSlot {
	InnerBanner
}
