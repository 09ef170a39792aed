/*
 * Opens a socket session for a Connection2 owner and starts its worker threads. It marks the owner
 * as closing while setup runs, assigns the output and input streams, and starts the send queue and
 * a PacketReader thread. Then it sends an opening packet and clears the closing flag. If any step
 * throws, it waits half a second and resets the owner only when the shared ready flag is still
 * false and a handler is set.
 */
package game13;

public final class ConnectTask implements Runnable
{
   private final String  host;
   private final int     port;  
   
   final Connection2 owner;

   ConnectTask(Connection2 owner, String h, int p)
   {
      this.owner = owner;
      host = h;
      port = p;
   }
 
   public final void run()
   {
      Connection2.ready = false;
      
      new Thread(new ReconnectTask(this)).start();
      
      owner.closing = true;

      Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

      owner.connected = true;

      //____Reconnect________________________________________________________
      try
      {
         Connection2.setSession(owner, new SocketClient(host, port));
         Connection2.setOutput(owner, Connection2.getSession(owner).openOutput());
         owner.input = Connection2.getSession(owner).openInput();

         new Thread(Connection2.getQueue(owner)).start();
         owner.readThread = new Thread(new PacketReader(owner));
         owner.readThread.start();

         owner.timestamp = System.currentTimeMillis();

         Connection2.sendPacket(owner, new Packet((byte) -27));
         // The closing flag stays true until the opening packet has gone out; on the failure path
         // nothing here clears it.
         owner.closing = false;
      }
      catch (Exception e)
      {
         //Wait a little; only reset if the connection did not become ready meanwhile
         try
         {
            Thread.sleep(500L);
         }
         catch (InterruptedException ie) {}

         if (!Connection2.ready)
         {
            if (Connection2.handler != null)
            {
               owner.onReset();
               Connection2.handler.onTick();
            }
         }
      }
   }
}
