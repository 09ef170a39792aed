/*
 * Drains two shared queues of NamedData on its own thread, writing each entry through
 * ImageCache.write. Each pass writes the head of sendQueue by kind and the head of delayedQueue by
 * name, followed by a 5 ms pause, and the thread ends once both queues are empty. initQueues()
 * must run before start4(); the static initializer does this.
 */
package game13;

public final class PacketSender implements Runnable {
	public static void clears() {
		sendQueue = null;
		delayedQueue = null;
	}
	
	public static ObjectList sendQueue;
	public static ObjectList delayedQueue;
	
	public final void run() {
		while ((sendQueue.size() > 0) || (delayedQueue.size() > 0)) {
			try {
				if (this.sendQueue.size() > 0) {
					NamedData entry = (NamedData)this.sendQueue.get(0);
					ImageCache.write(entry.data, entry.kind);
					this.sendQueue.removeAt(0);
				} 
				if (this.delayedQueue.size() > 0) {
					try {
						Login.queueLag = Login.lastTime - this.delayedQueue.size();
						NamedData entry = (NamedData)this.delayedQueue.get(0);
						ImageCache.write(entry.data, entry.name);
						Thread.sleep(5L);
					} catch (Exception ie) {}
					// Removed even when the write or sleep threw, so a failing delayed entry is
					// dropped rather than retried.
					this.delayedQueue.removeAt(0);
				} 
			} catch (Exception e) {}
		} 
	}
	
	public final void start4() {
		new Thread(this).start();
	}
	
	public static void initQueues() {
		sendQueue = new ObjectList((byte)0);
		delayedQueue = new ObjectList((byte)0);
	}
	static {
		Static.regClass(35);
		cinitclone();
	}
	public static void cinitclone() {
		IntValueHolder.addValue(64);
		initQueues();
	}
}
