/*
 * Runs a repeating timer task that flushes pending events from EventQueue, at an interval read
 * from ConfigCache in seconds. getInstance shares one scheduler, start schedules the task, and
 * stop cancels the timer.
 */
package app.json.payload;

import java.util.Timer;
import java.util.TimerTask;

import app.base.base.util.util.StringCipher;
import app.base.base.util.util.StringDecoder;
import app.cache.timing.LogUtils;
import app.cache.store.ConfigCache;
import app.events.queue.EventQueue;

public class ReportScheduler {

	public static ReportScheduler instance;
	public Timer timer;

	public ReportScheduler() {
		if (timer == null) {
			timer = new Timer();
		}
	}

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static ReportScheduler getInstance() {
		if (instance == null) {
			instance = new ReportScheduler();
		}

		return instance;
	}

	/**
	 * Each call adds another task to the same timer. The first run waits one full interval, and an
	 * interval of 0 makes Timer.schedule throw.
	 */
	public void start() {
		if (timer == null) {
			timer = new Timer();
		}
		// Periodically flushes pending events, using the configured interval in seconds
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				LogUtils.logDebug(StringCipher.decode(new byte[]{}, 155), StringDecoder.decode(new byte[]{}, 218));
				EventQueue.getInstance().sendPending();
			}
		}, ConfigCache.getConfig().getSeconds() * 1000,
				ConfigCache.getConfig().getSeconds() * 1000);
	}

	public void stop() {
		if (timer != null) {
			// A cancelled Timer cannot take new tasks, so clearing the field lets start create a
			// fresh one.
			timer.cancel();
			timer = null;
		}
	}
}
