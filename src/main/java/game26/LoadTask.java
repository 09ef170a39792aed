/*
 * Connects a ServerConnection on its own thread: it clears the shared ready flag, starts a helper
 * thread, opens a socket session with output and input streams, then starts the owner's queue
 * thread and a PacketReader listener before sending a first packet. The owner's closing flag stays
 * true throughout setup and is cleared only on success.
 */
package game26;

public final class LoadTask
    implements Runnable
{

    LoadTask(ServerConnection serverconnection, String s, int i)
    {
        owner = serverconnection;
        address = s;
        port = i;
    }

    public final void run()
    {
        ServerConnection.ready = false;
        (new Thread(new IdleDisconnectTask(this))).start();
        owner.closing = true;
        // Priority 1 is Thread.MIN_PRIORITY, so connecting yields to other threads.
        Thread.currentThread().setPriority(1);
        owner.connected = true;
        try
        {
            String s = address;
            int i = port;
            String s1 = s;
            ServerConnection.setSession(owner, new SocketClient(s1, i));
            ServerConnection.setOutput(this.owner, ServerConnection.getSession(this.owner).openOutput());
            this.owner.input = ServerConnection.getSession(this.owner).openInput();
            (new Thread(ServerConnection.getQueue(this.owner))).start();
            this.owner.listenThread = new Thread(new PacketReader(this.owner));
            this.owner.listenThread.start();
            this.owner.timestamp = System.currentTimeMillis();
            ServerConnection.sendPacket(this.owner, new Packet((byte)-27));
            this.owner.closing = false;
        }
        catch(Exception exception)
        {
            try
            {
                // The half-second pause gives another thread time to set ready; if it did, the
                // failure is ignored, otherwise the owner is updated and the listener reset.
                Thread.sleep(500L);
            }
            catch(InterruptedException interruptedexception) { }
            if(ServerConnection.ready)
                return;
            if(ServerConnection.listener != null)
            {
                owner.update();
                ServerConnection.listener.reset();
            }
        }
    }

    private final String address;
    private final int port;
    final ServerConnection owner;
}
