/*
 * Gives every test a fresh stub HTTP server and points the app at it. startServer runs before each
 * test, binds a stub server to a free port serving the files under stubs/data, and stores its base
 * URL in the MWinner preferences under server_url, where the app reads it. stopServer shuts the
 * server down after the test. waitFor is the polling loop the other helpers build on: nextStarted
 * uses it to catch an activity's next started Intent, and launch turns that Intent into a running
 * activity.
 */
package com.valletro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.valletro.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Base of the tests: starts the stub server on a free port, points the app at it, and helps to
 * wait for background requests and to follow the activities the app starts.
 */
public abstract class AppTestCase {

	protected HttpServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, and the real port is read back from the server
		// address on the next line.
		server = StubServer.start(0, new File("stubs/data"));
		// commit writes synchronously, so the URL is stored before the test's first activity can
		// read it.
		RuntimeEnvironment.getApplication().getSharedPreferences("MWinner", Context.MODE_PRIVATE).edit()
				.putString("server_url", "http://localhost:" + server.getAddress().getPort() + "/").commit();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Runs the main looper until the condition holds (background work included), or fails after 10 s. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is ten seconds from now. The condition is checked after each idle, so a
		// condition that already holds returns after one pass without sleeping.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling runs everything posted to the main looper, including results that background
			// threads handed back, before the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// A short pause between polls gives background threads time to progress.
			Thread.sleep(20);
		}
	}

	/** Waits for the activity to start another one and returns that Intent. */
	protected static Intent nextStarted(final Activity activity) throws Exception {
		// A one-element array lets the lambda pass out what it found. getNextStartedActivity
		// removes the Intent it returns, so the first non-null one has to be kept.
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Creates, starts and resumes the activity the Intent names. */
	protected static <T extends Activity> T launch(Intent intent) {
		try {
			// The cast is unchecked: the type comes from the call site, so a wrong type shows up
			// as a ClassCastException where the result is assigned.
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			// setup runs create, start, postCreate, resume and visible in that order.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
