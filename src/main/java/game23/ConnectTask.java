/*
 * Connects a GameConnection to a host and port on its own thread: it opens a SocketLink, stores
 * the session and both streams on the client, starts the client's queue thread and a PacketReader
 * thread, then sends a first frame. On failure it waits half a second and resets the client unless
 * GameConnection.ready was set meanwhile.
 */
package game23;

public final class ConnectTask 
implements Runnable {

    ConnectTask(GameConnection gameconnection, String s, int i) {
        super();
        client = gameconnection;
        host = s;
        port = i;
    }

    public void run() {
        // The failure path reads this flag again after its pause, and if it has been set by then
        // no reset happens.
        GameConnection.ready = false;
        Thread t = new Thread(new DelayedCloser(this));
        t.start();
        client.connected = true;
        // Priority 1 is Thread.MIN_PRIORITY.
        Thread.currentThread().setPriority(1);
        client.connecting = true;
        try {
            String s = host;
            int i = port;
            GameConnection.setSession(this.client, new SocketLink(s, i));
            GameConnection.setOutput(this.client, GameConnection.getSession(this.client).openOutputStream());
            this.client.input = GameConnection.getSession(this.client).openInputStream();
            Thread queueThread = new Thread(GameConnection.getQueue(this.client));
            queueThread.start();
            (
             this.client.readThread = new Thread(new PacketReader(this.client))
            ).start();
            this.client.lastActivity = System.currentTimeMillis();
            PacketBuffer packetbuffer = new PacketBuffer((byte) -27);
            GameConnection.sendFrame(this.client, packetbuffer);
            client.connected = false;
            return;
        }
        catch(Exception exception) {
            try {
                Thread.sleep(500L);
            }
            catch(InterruptedException interruptedexception) { }
            if(GameConnection.ready)
                return;
            // The reset and tick run only when a game object exists.
            if(GameConnection.game != null) {
                client.onReset();
                GameConnection.game.onTick();
            }
            return;
        }
    }

    private final int port;
    private final String host;
    final GameConnection client;
}
