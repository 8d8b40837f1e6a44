package zenvedex.concurrent;

/**
 * A counting semaphore that starts at 0: semaphoreWait blocks until a semaphoreNotify has come
 * for it, so a notify that comes first is not lost.
 */
public class Semaphore {

	private int count = 0;

	public synchronized void semaphoreWait() {
		while (count == 0) {
			try {
				wait();
			}
			catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		count--;
	}

	public synchronized void semaphoreNotify() {
		count++;
		notify();
	}
}
