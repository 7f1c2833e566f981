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

/** Base of every test: the app's runner, the backend stand-in up, background tasks reset. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {

	@BeforeClass
	public static void startBackend() throws Exception {
		Backend.start();
	}

	@After
	public void resetBackgroundExecutor() {
		ShadowPausedAsyncTask.overrideExecutor(null);
	}

	/** AsyncTasks started from now on run doInBackground at once, on the calling thread. */
	protected static void runTasksInline() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Drops the active network, so HttpUtil.isNetWorkConnection answers false. */
	protected static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}
}
