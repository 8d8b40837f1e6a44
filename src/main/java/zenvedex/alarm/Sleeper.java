package zenvedex.alarm;

/**
 * What an alarm wakes up when its time has come.
 */
public interface Sleeper {

	/**
	 * Alarm2 calls this on its timer thread, not the Swing event thread.
	 */
	public void wakeUp();
}
