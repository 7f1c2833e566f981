/*
 * Base class that every activity test extends. It starts the backend once per test class and
 * undoes per-test switches after each test. The helpers switch on inline background tasks, failing
 * requests or no network, and resetTasksAndProxy reverts the first two.
 */
package com.auto.vcarguard;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import backend.Backend;

/** Base of every test: the app's runner, the backend stand-in up, background tasks and the proxy reset. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

	/**
	 * Read once when the class loads, so that a port changed by a test can be put back.
	 */
	private static final String PROXY_PORT = System.getProperty("http.proxyPort");

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@After
	public void resetTasksAndProxy() {
		// Clears any executor a test installed, including the one set by runTasksInline.
		ShadowPausedAsyncTask.overrideExecutor(null);
		System.setProperty("http.proxyPort", PROXY_PORT);
	}

	/** AsyncTasks started from now on run doInBackground at once, on the calling thread. */
	protected static void runTasksInline() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Every request fails from now on, as with the servers down: the proxy points at a closed port. */
	protected static void serversDown() {
		System.setProperty("http.proxyPort", "1");
	}

	/** Drops the active network, so HttpUtil.isNetWorkConnection answers false. */
	protected static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}
}
