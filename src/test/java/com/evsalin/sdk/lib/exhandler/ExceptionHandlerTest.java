/*
 * Checks that ExceptionHandler.register saves an uncaught exception as a .stacktrace file in the
 * app's files directory. Stored traces are posted to the crash collector on the local server, kept
 * while it is down, and deleted after a successful send. The collector's down flag and the default
 * handler are static, so uninstall restores both after the test.
 */
package com.evsalin.sdk.lib.exhandler;

import static org.junit.Assert.*;

import android.content.Context;

import localserver.CrashCollectorSite;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ExceptionHandlerTest
{
	@After
	public void uninstall()
	{
		Thread.setDefaultUncaughtExceptionHandler(null);
		CrashCollectorSite.sdkVendor.down = false;
	}

	/** An uncaught exception is stored; the stored trace stays while the collector is down and is sent, then deleted, at the next start. */
	@Test
	public void storedTraceIsSentAtTheNextStart() throws Exception
	{
		LocalServer.start();
		Context context = RuntimeEnvironment.getApplication();
		CrashCollectorSite.sdkVendor.down = true;
		ExceptionHandler.register(context);
		Thread thread = new Thread(() -> { throw new IllegalStateException("vendor crash"); });
		thread.start();
		thread.join();
		// The dying thread's trace is already on disk when join returns.
		assertEquals(1, traces(context).length);

		int requests = LocalServer.requests.size();
		ExceptionHandler.sendStoredStackTraces();
		// Waits for the failed post to arrive; the 200 ms sleep then gives a deletion time to
		// happen before checking that the file is still there.
		waitFor(() -> LocalServer.requests.size() > requests);
		Thread.sleep(200);
		assertEquals(1, traces(context).length);

		CrashCollectorSite.sdkVendor.down = false;
		// Registering again sends the stored traces, now to a collector that answers.
		ExceptionHandler.register(context);
		waitFor(() -> traces(context).length == 0);
		LocalServer.Request report = CrashCollectorSite.sdkVendor.reports.get(CrashCollectorSite.sdkVendor.reports.size() - 1);
		assertTrue(report.param("stacktrace").contains("vendor crash"));
		assertEquals(context.getPackageName(), report.param("package_name"));
		assertEquals("1.0", report.param("package_version"));
	}

	private static File[] traces(Context context)
	{
		return context.getFilesDir().listFiles((folder, name) -> name.endsWith(".stacktrace"));
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// Only sleeps, with no looper idling: at most 100 × 50 ms, about 5 s.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}
}
