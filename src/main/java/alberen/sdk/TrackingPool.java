/*
 * Holds one process-wide pool of four daemon threads: tasks beyond four wait in its queue, and the
 * threads never keep the process alive on their own.
 */
package alberen.sdk;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** The threads shared by the SDK's beacons and downloads. */
public class TrackingPool {

	private static final ExecutorService pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "alberen-tracking");
			thread.setDaemon(true);
			return thread;
		}
	});

	public static Executor getExecutorThread() {
		return pool;
	}
}
