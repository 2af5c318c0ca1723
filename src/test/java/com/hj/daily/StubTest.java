/*
 * Base class for the Robolectric tests. It starts the stub backend once per class and stops it
 * afterwards, and clears the preferences singleton before each test. It also offers offline, which
 * runs steps with the backend stopped, and waitFor, which pumps the main looper until an
 * asynchronous answer lands. Subclasses reach the backend's recorded state through server.
 */
package com.hj.daily;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hj.daily.stub.StubServer;
import com.hj.daily.tools.MySharePreference;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs the app under Robolectric with the stub server answering for its backend. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTest {
	/**
	 * Reassigned whenever offline restarts the backend, so tests must read it after such a call.
	 */
	protected static StubServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StubServer.start();
	}

	@AfterClass
	public static void stopServer() {
		StubServer.stop();
	}

	@Before
	public void forgetPreferences() throws Exception {
		// The preferences singleton outlives the Application that each test makes anew.
		Field prefer = MySharePreference.class.getDeclaredField("prefer");
		prefer.setAccessible(true);
		// Setting the private static prefer to null drops the previous test's instance.
		prefer.set(null, null);
	}

	/** Runs the steps with the backend down, as on a device that is offline, then brings it back. */
	protected static void offline(Runnable steps) {
		StubServer.stop();
		try {
			steps.run();
			// The requests that the steps started are refused at once; their failures are handled
			// before the backend answers again.
			Thread.sleep(300);
			// Idling the looper runs the failure callbacks that the refused requests posted.
			shadowOf(Looper.getMainLooper()).idle();
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		} finally {
			try {
				// The backend restarts in finally, even if the steps throw, so later tests still
				// have it.
				server = StubServer.start();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the main looper until the condition holds, as answers arrive from other threads. */
	protected static void waitFor(BooleanSupplier condition) {
		// Polls for up to 15 seconds, idling the main looper and sleeping 20 ms between checks so
		// worker threads can post their answers.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// A last idle runs work posted alongside the answer that satisfied the condition.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
