package zenvedex.concurrent;

/**
 * A counting semaphore that starts at 0: semaphoreWait blocks until a semaphoreNotify has come
 * for it, so a notify that comes first is not lost.
 */
public class Semaphore {

	private int count = 0;

	public synchronized void semaphoreWait() throws InterruptedException {
		// A loop, not an if, so a wakeup without a count waits again.
		while (count == 0)
			wait();
		count--;
	}

	public synchronized void semaphoreNotify() {
		count++;
		// One count serves one wait, so one waiting thread is woken.
		notify();
	}
}
