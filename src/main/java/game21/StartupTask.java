/*
 * Opens a SocketClient connection for a NetworkClient and starts output-queue and PacketReader
 * threads, then writes an opening packet. A ReconnectTimer thread starts first and runs meanwhile.
 * On failure the task waits, then restarts through sender unless ready was set meanwhile.
 */
package game21;

public final class StartupTask implements Runnable {
	
	final NetworkClient engine;
	private final String url;
	private final int timeout;

	StartupTask(NetworkClient c, String s, int i) {
		engine = c; url = s; timeout = i;
	}

	public final void run() {
		
		NetworkClient.ready = false;
		Thread t= new Thread(new ReconnectTimer(this));
		t.start();
		// closing stays true for the whole attempt and is cleared only after the opening packet is
		// written, so it remains true on failure.
		engine.closing = true;
		Thread.currentThread().setPriority(1);
		engine.connected = true;
		try {
			String s = url;
			int j = timeout;
			
			String s1 = s;
			int l = j;
			
			NetworkClient.setWorker(this.engine, new SocketClient(s1, l));
			NetworkClient.setOutput(this.engine, NetworkClient.getWorker(this.engine).openOutputStream());
			this.engine.input = NetworkClient.getWorker(this.engine).openInputStream();
			(new Thread(NetworkClient.getOutQueue(this.engine))).start();
			this.engine.readThread = new Thread(new PacketReader(this.engine));
			this.engine.readThread.start();
			this.engine.lastActivity = System.currentTimeMillis();
			NetworkClient.writePacketOf(this.engine, new PacketBuffer((byte)-27));
			this.engine.closing = false;
			return;
		} catch(Exception _ex) {
			
		}
		// connection failed: wait briefly, then restart unless flagged meanwhile
		try {
			Thread.sleep(500L);
		} catch(InterruptedException _ex) { }
		// ready was cleared at the start of run and nothing here sets it, so true means another
		// thread set it.
		if(NetworkClient.ready)
			return;
		if(NetworkClient.sender != null) {
			engine.onStop();
			NetworkClient.sender.onStart();
		}
	}
}
