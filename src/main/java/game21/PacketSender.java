package game21;

public final class PacketSender implements Runnable {

	public static ObjectList fastPackets;
	public static ObjectList throttledPackets;

	static {
		Static.regClass(35);
		cinitclone();
	}

	public static void initQueues() {

		fastPackets = new ObjectList((byte) 0);
		throttledPackets = new ObjectList((byte) 0);
	}

	public static void cinitclone() {
	  ClassInit.loadClass(64);
	  initQueues();
	}

	/**
	 * Drains both queues and then ends, so start10 must be called again once new packets are
	 * queued.
	 */
	public final void run() {
		while(fastPackets.size() > 0 || throttledPackets.size() > 0) {
			try {
				if(fastPackets.size() > 0) {
					try {
					Resource2 res = (Resource2) fastPackets.get(0);
					SpriteCache.put(res.data, res.flags);
					} finally {
					fastPackets.removeAt(0);
					}
				}
				if(throttledPackets.size() > 0) {
					try {
						// For example, with currentTime at 1000 and 3 packets waiting, waitTime
						// becomes 997.
						Network.waitTime = Network.currentTime - throttledPackets.size();
					Resource2 res = (Resource2) throttledPackets.get(0);
					SpriteCache.put(res.data, res.name);
					Thread.sleep(5);
					}
					catch(Exception e) {
					}
					// The packet at the head is removed even when sending it failed, so a failing
					// packet is dropped rather than retried.
					throttledPackets.removeAt(0);
				}
				} catch(Exception e) {}
		}
	}

	public final void start10() {
		new Thread(this).start();
	}

	public static void clears() {
		fastPackets = null;
		throttledPackets = null;
	}



}
