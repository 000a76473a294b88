/*
 * Empty interface that declares no methods, so implementing it only tags a type.
 */
package com.valletro.data.listener;

public interface Marker {
	
}
