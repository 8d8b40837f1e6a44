package zenvedex;

/**
 * Measures the time that a step takes, in milliseconds.
 */
public class Stopwatch {

	private long startTime = 0;
	private long stopTime = 0;
	private boolean running = false;

	public Stopwatch start() {
		// Wall-clock time: a change of the system clock during a run shifts the result, even below
		// zero.
		startTime = System.currentTimeMillis();
		running = true;
		return this;
	}

	public Stopwatch stop() {
		stopTime = System.currentTimeMillis();
		running = false;
		return this;
	}

	public Stopwatch reset() {
		startTime = 0;
		stopTime = 0;
		running = false;
		return this;
	}

	/**
	 * the time from start to stop, or to now while running
	 */
	public long getElapsedTime() {
		if (running)
			return System.currentTimeMillis() - startTime;
		// Before any start this is 0; a stop without a start gives the whole clock value.
		return stopTime - startTime;
	}
}
