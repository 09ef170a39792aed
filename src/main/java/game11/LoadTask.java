/*
 * Opens a connection for a Connection2 on a background thread. run builds a SocketClient from the
 * stored path and retry count, gives its output and input to the loader, starts an out-queue
 * thread and a PacketReader thread, then sends a first packet. If any step throws, run waits half
 * a second and returns if Connection2.loaded was set in the meantime. Otherwise it stops the
 * loader and starts Connection2.sink, if one is set.
 */
package game11;

public final class LoadTask implements Runnable {
    private final String path;
    private final int retries;
    final Connection2 loader;

    LoadTask(Connection2 connection, String s, int i) {
        loader = connection;
        path = s;
        retries = i;
    }

    public final void run() {
        Connection2.loaded = false;
        Thread thread = new Thread(new ResetTask(this));
        thread.start();
        loader.connecting = true;
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        loader.connected = true;
        try {
            Connection2.setSession(loader, new SocketClient(path, retries));
            Connection2.setOutput(loader, Connection2.getSession(loader).openOutput());
            loader.input = Connection2.getSession(loader).openInput();
            thread = new Thread(Connection2.getOutQueue(loader));
            thread.start();
            loader.readerThread = new Thread(new PacketReader(loader));
            loader.readerThread.start();
            loader.lastActivity = System.currentTimeMillis();
            PacketBuffer packet = new PacketBuffer((byte) -27);
            Connection2.sendPacket(loader, packet);
            // connecting is cleared only on the success path, after the first packet has been
            // handed to sendPacket.
            loader.connecting = false;
        } catch (Exception e) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException ie) {
            }
            if (Connection2.loaded) {
                return;
            }
            if (Connection2.sink != null) {
                loader.stop();
                Connection2.sink.start();
            }
            return;
        }
    }
}
