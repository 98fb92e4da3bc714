/*
 * Robolectric tests of crash reporting. A local collector server runs, and VErrorHandler is
 * registered over a default uncaught-exception handler that only records what it receives. crash
 * throws from a new thread and joins it, so the uncaught handling has run when it returns. The
 * report then either reaches the collector, found by polling its reports, or, while the collector
 * is flagged down, lands in a .vstacktrace file under sStoragePath, found by polling that folder.
 * Teardown clears the default handler and the down flag so the next test starts alike.
 */
package com.welritro.bugstrack;

import static org.junit.Assert.*;

import android.content.Context;

import localserver.CrashCollectorSite;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VErrorHandlerTest
{
	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Throwable> handedOn = new ArrayList<Throwable>();

	@Before
	public void register() throws Exception
	{
		LocalServer.start();
		// Installed before register so that VErrorHandler's handing on shows up in handedOn.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
		VErrorHandler.register(context);
	}

	@After
	public void uninstall()
	{
		Thread.setDefaultUncaughtExceptionHandler(null);
		CrashCollectorSite.crashReports.down = false;
	}

	/** An uncaught exception is posted to the collector with the app's and the device's details, then handed on. */
	@Test
	public void crashIsPostedToTheCollectorThenHandedOn() throws Exception
	{
		crash("posted crash");

		// crash has already joined the thread, so the handed-on exception is counted without
		// waiting; only the post is awaited below.
		assertEquals(1, handedOn.size());
		LocalServer.Request report = waitForReport("posted crash");
		assertEquals(context.getPackageName(), report.param("vpkg"));
		assertEquals("ANDROID", report.param("vos"));
		// The memory and disk fields are checked only by their leading words, since their figures
		// vary by device.
		assertTrue(report.param("ram"), report.param("ram").startsWith("RAM"));
		assertTrue(report.param("dsk"), report.param("dsk").startsWith("Disk"));
	}

	/** While the collector can't be reached, the report is written to a file in the storage folder. */
	@Test
	public void crashIsStoredWhileTheCollectorIsDown() throws Exception
	{
		CrashCollectorSite.crashReports.down = true;
		crash("stored crash");

		String stored = null;
		// Up to 100 polls 50 ms apart, about 5 seconds, for the file to be written.
		for (int i = 0; i < 100 && stored == null; i++)
		{
			Thread.sleep(50);
			for (File file : new File(VErrorHandler.sStoragePath).listFiles())
				if (file.getName().endsWith(".vstacktrace") && new String(Files.readAllBytes(file.toPath())).contains("stored crash"))
					stored = new String(Files.readAllBytes(file.toPath()));
		}
		assertNotNull(stored);
		// The stored report starts with the package name on its own line.
		assertTrue(stored, stored.startsWith(context.getPackageName() + "\n"));
	}

	static void crash(String message) throws InterruptedException
	{
		Thread thread = new Thread(() -> { throw new IllegalStateException(message); });
		thread.start();
		thread.join();
	}

	private static LocalServer.Request waitForReport(String text) throws InterruptedException
	{
		for (int i = 0; i < 100; i++)
		{
			synchronized (CrashCollectorSite.crashReports.reports)
			{
				for (LocalServer.Request report : CrashCollectorSite.crashReports.reports)
					if (report.param("vtrace").contains(text))
						return report;
			}
			Thread.sleep(50);
		}
		// Reached after about 5 seconds (100 polls of 50 ms) with no matching report.
		throw new AssertionError("no report of " + text);
	}
}
