package zenvedex.alarm;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Wakes a sleeper up once, on a thread of its own, when the given time has passed. Setting the
 * alarm of a sleeper again replaces the alarm that is still pending for it.
 */
public class Alarm2 {

	/**
	 * Daemon thread, so pending alarms do not keep the JVM alive; all alarms share it, so a slow
	 * wakeUp delays the others.
	 */
	private Timer timer = new Timer("Alarm2", true);
	private HashMap<Sleeper, TimerTask> pending = new HashMap<Sleeper, TimerTask>();

	/**
	 * wake the sleeper up in the given number of seconds
	 */
	public void setAlarm(Sleeper sleeper, int seconds) {
		// The long multiply keeps large second counts from overflowing int.
		setAlarmMilli(sleeper, seconds * 1000L);
	}

	/**
	 * wake the sleeper up in the given number of milliseconds
	 */
	public synchronized void setAlarmMilli(final Sleeper sleeper, long millis) {
		cancelAlarm(sleeper);
		TimerTask task = new TimerTask() {
			public void run() {
				synchronized (Alarm2.this) {
					// Removes only its own entry; an alarm set again for the sleeper in the
					// meantime stays pending.
					if (pending.get(sleeper) == this)
						pending.remove(sleeper);
				}
				// Called outside the lock, so other threads can set or cancel alarms while the
				// sleeper wakes.
				sleeper.wakeUp();
			}
		};
		pending.put(sleeper, task);
		// A negative delay, which Timer refuses, becomes an immediate alarm.
		timer.schedule(task, Math.max(0, millis));
	}

	/**
	 * take back the alarm that is pending for the sleeper, if any
	 */
	public synchronized void cancelAlarm(Sleeper sleeper) {
		TimerTask task = pending.remove(sleeper);
		if (task != null)
			task.cancel();
	}
}
