package game26;

/**
 * Drains both resource queues on its own thread and stops once both are empty.
 */
public final class PacketSender implements Runnable {
	public static ObjectList mainQueue;
	public static ObjectList delayedQueue;

	static {
		Static.regClass(35);
		cinitclone();
	}

	public static void initQueues() {
		mainQueue = new ObjectList((byte)0);
		delayedQueue = new ObjectList((byte)0);
	}

	public static void cinitclone() {
		ClassTracker.mark(64);
		initQueues();
	}

	public final void run() {
		while (mainQueue.size() > 0 || delayedQueue.size() > 0) {
			try {
				if(mainQueue.size() > 0) {
					Resource resource;
					ImageCache.store((resource = (Resource)mainQueue.get(0)).data, ((Resource)resource).flags);
					mainQueue.removeAt(0);
				}

				if(delayedQueue.size() > 0) {
					try {
						// Progress counts delayed entries already handled, e.g. total 10 with 4
						// left gives 6.
						LoadProgress.target = LoadProgress.total - delayedQueue.size();
						Resource resource;
						ImageCache.store((resource = (Resource)delayedQueue.get(0)).data, ((Resource)resource).name);
						Thread.sleep(5L);
					} catch (Exception e) {
					}

					// Removed even if storing failed, so one bad entry does not stall the queue.
					delayedQueue.removeAt(0);
				}
			} catch (Exception e) {
			}
		}

	}

	public final void startThread() {
		(new Thread(this)).start();
	}

	public static void clears() {
		mainQueue = null;
		delayedQueue = null;
	}
}
