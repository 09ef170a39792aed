/*
 * Manages one socket session with a server through a static shared instance. connect starts a
 * LoadTask thread, onEvent appends outgoing DataBuffers to the PacketQueue, and writePacket sends
 * each one as a type byte, a 16-bit length and the body. readPacket reads incoming bodies after a
 * 4-byte length. Bytes are XORed with cipherKey, with separate read and write positions that wrap
 * around the key, so both ends must process bytes in the same order. resetConnection, reached
 * through update, tears down the streams, threads and key state.
 */
package game26;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

public final class ServerConnection implements Listener
{

static 
{
    Static.regClass(20);
    // Runs at class load, so the shared instance exists before getInstance is first called.
    cinitclone();
}
  
    public static void init()
    {
        serverConnection = new ServerConnection();
        new ObjectList();
        num = 0;
    }

    public static void cinitclone()
    {
        Loader.addValue(105);
        init();
    }

    public static ServerConnection getInstance()
    {
        return serverConnection;
    }

    public static void setListener(Listener listener)
    {
        ServerConnection.listener = listener;
    }

    public final void connect(String s, int i)
    {
        // Does nothing while a session is open or closing; otherwise it drops stale queued packets
        // and turns encryption off, so the first packets go out in plain form.
        if(connected || closing)
            return;
        if(queue.items != null)
            queue.items.removeAllElements();
        encrypted = false;
        client = null;
        // The LoadTask runs on a new thread, so this method returns at once.
        thread = new Thread(new LoadTask(this, s, i));
        System.out.println((new StringBuffer("connect ")).append(s).append(":").append(i).toString());
        thread.start();
        if(GameState.modeB == 3)
        {
            GameScene2.session.setPaused(true);
            return;
        }
    }

    /**
     * Goes to whichever Listener was set, which need not be this instance; if none is set, the
     * call throws a NullPointerException.
     */
    public static void send(DataBuffer dataBuffer)
    {
        listener.onEvent(dataBuffer);
    }

    public final void onEvent(DataBuffer dataBuffer)
    {
        queue.items.addElement(dataBuffer);
    }

    /**
     * Synchronized so that concurrent callers cannot interleave frames or move the write key
     * position between bytes. The type byte goes first, then the high and low length bytes, then
     * the body. In encrypted mode each byte is encoded in that same order, in place in the array
     * from toBytes, so the key position stays in step with the receiver. With no body, a zero
     * length is sent.
     */
    private synchronized void writePacket(DataBuffer dataBuffer)
    {
        byte abyte0[] = dataBuffer.toBytes();
        try
        {
            if(encrypted)
            {
                byte byte0 = encodeByte(dataBuffer.type);
                output.writeByte(byte0);
            } else
            {
                output.writeByte(dataBuffer.type);
            }
            if(abyte0 != null)
            {
                int i = abyte0.length;
                if(encrypted)
                {
                    byte byte0 = encodeByte((byte)(i >> 8));
                    output.writeByte(byte0);
                    byte0 = encodeByte((byte)i);
                    output.writeByte(byte0);
                } else
                {
                    output.writeShort(i);
                }
                if(encrypted)
                {
                    for(int j = 0; j < abyte0.length; j++)
                        abyte0[j] = encodeByte(abyte0[j]);

                }
                output.write(abyte0);
                bytesSent += 5 + abyte0.length;
            } else
            {
                output.writeShort(0);
                bytesSent += 5;
            }
            output.flush();
            return;
        }
        catch(IOException ioexception)
        {
            // Write errors are only printed, and the caller is not told.
            ioexception.printStackTrace();
        }
    }

    // XOR with the rolling key, using the read position
    private byte decodeByte(byte byte0)
    {
        byte byte1 = (byte)((cipherKey[readKeyPos++] & 0xff) ^ (byte0 & 0xff));
        // readKeyPos is a byte, so this wrap holds only for keys of at most 127 bytes; a 16-byte
        // key cycles positions 0 to 15.
        if(readKeyPos >= cipherKey.length)
            readKeyPos %= cipherKey.length;
        return byte1;
    }

    // XOR with the rolling key, using the write position
    private byte encodeByte(byte byte0)
    {
        byte byte1 = (byte)((cipherKey[writeKeyPos++] & 0xff) ^ (byte0 & 0xff));
        if(writeKeyPos >= cipherKey.length)
            writeKeyPos %= cipherKey.length;
        return byte1;
    }
    
    /**
     * Delegates entirely to resetConnection, so each call drops the session.
     */
    public final void update()
    {
        resetConnection();
    }

    private void resetConnection()
    {
        // Clearing the key and both positions means a later session starts its cipher at position
        // 0.
        cipherKey = null;
        readKeyPos = 0;
        writeKeyPos = 0;
        try
        {
            connected = false;
            closing = false;
            if(client != null)
            {
                client.close18();
                client = null;
            }
            if(output != null)
            {
                output.close();
                output = null;
            }
            if(input != null)
            {
                input.close();
                input = null;
            }
            listenThread = null;
            // Only a connect thread that is still alive gets interrupted and released.
            if(thread != null && thread.isAlive())
            {
                thread.interrupt();
                thread = null;
            }
            System.gc();
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

   
    /**
     * These static accessors let other classes in the package reach private state of a given
     * instance.
     */
    static SocketClient getSession(ServerConnection c) {
        return c.client;
    }
    
  
     static void setSession(ServerConnection c, SocketClient s) {
         c.client = s;
    }
     
   
    static void setOutput(ServerConnection c, DataOutputStream s) {
         c.output = s; 
    }
    
    
    static PacketQueue getQueue(ServerConnection c) {
         return c.queue;
    }
    
   
    static void sendPacket(ServerConnection c, DataBuffer d) {
         c.writePacket(d);      
    }
   
   
    static void closeConnection(ServerConnection c) {
        c.resetConnection();
    }
    
 
    static byte decodeByteFor(ServerConnection c, byte b) {
        return c.decodeByte(b);
    }
    
  
    // Reads a packet body prefixed with a 4-byte encoded length
    static DataBuffer readPacket(ServerConnection c, byte b) throws IOException {
        // The length is four decoded bytes, big-endian, so the read key advances four positions
        // before the body; decoded bytes 00 00 01 2C give 300.
        int i = (c.decodeByte(c.input.readByte()) & 255) << 24 | (c.decodeByte(c.input.readByte()) & 255) << 16 | (c.decodeByte(c.input.readByte()) & 255) << 8 | c.decodeByte(c.input.readByte()) & 255;
        if (i < 0)
            throw new IOException("Invalid packet length: " + i);
        // The buffer starts at no more than 4096 bytes and doubles up to the declared length, so
        // memory grows only as data arrives; a length of 10000 grows from 4096 to 8192 to 10000.
        byte abyte0[] = new byte[Math.min(i, 4096)];
        int j = 0;
        int k = 0;        
        while (j != -1 && k < i) {
            if (k == abyte0.length) {
                byte grown[] = new byte[(int)Math.min((long)i, (long)abyte0.length * 2L)];
                System.arraycopy(abyte0, 0, grown, 0, k);
                abyte0 = grown;
            }
            if ((j = c.input.read(abyte0, k, abyte0.length - k)) > 0) 
            {
                k += j;
                // The first chunk also adds 5 bytes for the header to the count.
                c.bytesReceived += j + (k == j ? 5 : 0);
                int total = serverConnection.bytesReceived + serverConnection.bytesSent;
                (new StringBuffer(String.valueOf(total / 1024))).append(".").append(total % 1024 / 102).append("Kb");
            } 
        }
        // A stream that ends early, when read returns -1, raises an error instead of returning a
        // short body.
        if (k < i)
            throw new EOFException("Stream ended after " + k + " of " + i + " bytes");

       
        // The loop leaves the buffer exactly the declared length, so each body byte is decoded
        // once, in arrival order.
        if (c.encrypted) {
            for (int l = 0; l < abyte0.length; l++) {
                abyte0[l] = c.decodeByte(abyte0[l]);
            }
        }
        return new DataBuffer(b, abyte0);
    }

  
    /**
     * Drops the shared instance and the listener, so getInstance returns null until init runs
     * again.
     */
    public static void clears()
    {
        serverConnection = null;
        listener = null;
        isReady = false;
        num = 0;
    }

    private static ServerConnection serverConnection;    

    private DataOutputStream output;
	public DataInputStream input;
    public static Listener listener;
    private SocketClient client;
    public boolean connected;
    public boolean closing;
    
    /**
     * connect empties this queue's items before each new session.
     */
    private final PacketQueue queue = new PacketQueue(this);
    private Thread thread;    
    public Thread listenThread;
    private int bytesSent;
    public int bytesReceived;
    boolean encrypted;
    /**
     * One XOR key serves both directions, and each direction keeps its own position in it.
     */
    public byte cipherKey[] = null;
    private byte readKeyPos;
    private byte writeKeyPos;
    long timestamp;
    public static boolean isReady;
    public static int num;
}
