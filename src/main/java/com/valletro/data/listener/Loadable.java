/*
 * Loader that can be told to load and asked whether it is ready.
 */
package com.valletro.data.listener;

import com.valletro.data.Loader;

public interface Loadable extends Loader {
	void load();
	boolean isReady();
}
