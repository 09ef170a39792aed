/*
 * Manages one connection to a server. connect runs a ConnectTask on its own thread. sendMessage
 * hands packets to the static transport listener, and this client's handleEvent appends them to
 * its MessageQueue. Messages are written as a tag byte, a 16-bit length and a payload, and are
 * read back as a 32-bit length and a payload; once xorEnabled is set, every byte is XORed against
 * xorKey, with separate read and write positions in the key. The package-level static helpers
 * expose private state and methods to other classes, and reset closes everything and clears the
 * key.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class NetworkClient implements Listener {
   private static NetworkClient instance;
   private DataOutputStream output;
   public DataInputStream input;
   /**
    * Receiver for sendMessage. It must be set with setTransport first, since a null transport
    * throws NullPointerException.
    */
   public static Listener transport;
   private SocketClient session;
   public boolean connecting;
   public boolean connected;
   private final MessageQueue queue;
   private Thread connectThread;
   public Thread thread;
   private int bytesWritten;
   public int bytesRead;
   boolean xorEnabled;
   public byte[] xorKey;
   /**
    * Byte-sized positions into xorKey, so keys must be at most 127 bytes long or an index
    * overflows to a negative value.
    */
   private byte readKeyIndex;
   private byte writeKeyIndex;
   long lastActivity;
   public static boolean loaded;
   public static int counter;

   static {
      Static.regClass(20);
      cinitclone();
   }

   /**
    * Creates the single instance returned by getInstance and resets counter.
    */
   public static void initialize() {
      instance = new NetworkClient();
      new ObjectList();
      counter = 0;
   }

   public static void cinitclone() {
      Loader.addValue(105);
      initialize();
   }

   public static NetworkClient getInstance() {
      return instance;
   }

   public static void setTransport(Listener listener) {
      transport = listener;
   }

   public NetworkClient() {
      this.xorKey = null;
      this.queue = new MessageQueue(this);
   }

   /**
    * Does nothing while a connection is in progress or open. Otherwise it drops queued messages,
    * turns XOR off and clears the session before starting the connect thread, so packets queued
    * before this call are not sent on the new connection.
    */
   public final void connect(String host, int port) {
      if (!this.connecting && !this.connected) {
         if (this.queue.messages != null) {
            this.queue.messages.removeAllElements();
         }
         this.xorEnabled = false;
         this.session = null;
         this.connectThread = new Thread(new ConnectTask(this, host, port));
         System.out.println("connect " + host + ":" + port);
         this.connectThread.start();
         // In path mode 3 the local player is frozen when connecting.
         if (GameMap.pathMode == 3) {
            GameWorld.localPlayer.setFrozen(true);
         }

         return;
      }
   }

   public static void sendMessage(PacketBuffer message) {
      transport.handleEvent(message);
   }

   /**
    * Listener callback: it only appends to the queue. Unlike connect, it does not check that
    * queue.messages is non-null.
    */
   public final void handleEvent(PacketBuffer message) {
      this.queue.messages.addElement(message);
   }

   // Writes tag, 16-bit length and payload, XOR-encoding them once a key is set.
   private synchronized void writeMessage(PacketBuffer message) {
      // Synchronized so concurrent senders cannot interleave bytes or advance writeKeyIndex out of
      // order. The receiver must decode the tag, length and payload in the same key order.
      byte[] data = message.toBytes();

      try {
         byte encoded;
         if (this.xorEnabled) {
            encoded = this.encodeByte(message.tag);
            this.output.writeByte(encoded);
         } else {
            this.output.writeByte(message.tag);
         }

         if (data != null) {
            int length = data.length;
            if (this.xorEnabled) {
               // Sends the high byte first, matching writeShort's big-endian order; for example,
               // length 300 is sent as 1 then 44 before encoding.
               encoded = this.encodeByte((byte)(length >> 8));
               this.output.writeByte(encoded);
               encoded = this.encodeByte((byte)length);
               this.output.writeByte(encoded);
            } else {
               this.output.writeShort(length);
            }

            if (this.xorEnabled) {
               for(int i = 0; i < data.length; ++i) {
                  // Encodes the payload in place in the array returned by toBytes.
                  data[i] = this.encodeByte(data[i]);
               }
            }

            this.output.write(data);
            this.bytesWritten += 5 + data.length;
         } else {
            this.output.writeShort(0);
            this.bytesWritten += 5;
         }

         this.output.flush();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   /**
    * XORs value with the next key byte and advances readKeyIndex, wrapping to 0 at the key length,
    * so a 4-byte key is used in the order 0, 1, 2, 3, 0. Requires a non-null key.
    */
   private byte decodeByte(byte value) {
      byte result = (byte)((this.xorKey[this.readKeyIndex++] & 255 ^ value & 255) & 255);
      if (this.readKeyIndex >= this.xorKey.length) {
         this.readKeyIndex = (byte)(this.readKeyIndex % this.xorKey.length);
      }

      return result;
   }

   /**
    * Same as decodeByte but with its own writeKeyIndex, since XOR undoes itself.
    */
   private byte encodeByte(byte value) {
      byte result = (byte)((this.xorKey[this.writeKeyIndex++] & 255 ^ value & 255) & 255);
      if (this.writeKeyIndex >= this.xorKey.length) {
         this.writeKeyIndex = (byte)(this.writeKeyIndex % this.xorKey.length);
      }

      return result;
   }

   public final void stop() {
      this.reset();
   }

   /**
    * Clears the key and both indices so that a later key starts from position 0. It then closes
    * the session and streams and interrupts a connect thread that is still alive. xorEnabled is
    * left unchanged here; connect clears it. An exception from any close skips the remaining steps
    * and is only printed.
    */
   private void reset() {
      this.xorKey = null;
      this.readKeyIndex = 0;
      this.writeKeyIndex = 0;

      try {
         this.connecting = false;
         this.connected = false;
         if (this.session != null) {
            this.session.close();
            this.session = null;
         }

         if (this.output != null) {
            this.output.close();
            this.output = null;
         }

         if (this.input != null) {
            this.input.close();
            this.input = null;
         }

         this.thread = null;
         if (this.connectThread != null && this.connectThread.isAlive()) {
            this.connectThread.interrupt();
            this.connectThread = null;
         }

         System.gc();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * These static accessors give other classes in the package access to private connection state
    * and methods.
    */
   static SocketClient getSession(NetworkClient client) {
      return client.session;
   }

   static void setSession(NetworkClient client, SocketClient session) {
      client.session = session;
   }

   static void setOutput(NetworkClient client, DataOutputStream stream) {
      client.output = stream;
   }

   static MessageQueue getQueue(NetworkClient client) {
      return client.queue;
   }

   static void writeTo(NetworkClient client, PacketBuffer message) {
      client.writeMessage(message);
   }

   static void resetConnection(NetworkClient client) {
      client.reset();
   }

   static byte decodeByteOf(NetworkClient client, byte value) {
      return client.decodeByte(value);
   }

   // Reads a 32-bit length and then the payload, decoding both when XOR is enabled.
   static PacketBuffer readMessage(NetworkClient client, byte tag) throws IOException {
      NetworkClient reader = client;
      // Reads four bytes, high byte first, each decoded with the read key. A set top bit gives a
      // negative length, which is rejected.
      int length = (0 | (client.decodeByte(reader.input.readByte()) & 255) << 24 | (reader.decodeByte(reader.input.readByte()) & 255) << 16 | (reader.decodeByte(reader.input.readByte()) & 255) << 8 | reader.decodeByte(reader.input.readByte()) & 255) & 0xFFFFFFFF;
      if (length < 0) {
         throw new IOException("Invalid message length: " + length);
      }

      // A length of 0 skips the loop and yields an empty payload.
      byte[] buffer = new byte[length];
      int count = 0;
      int offset = 0;

      // read may return fewer bytes than asked, so the loop continues until the buffer is full or
      // read returns -1 at end of stream.
      while (count != -1 && offset < length) {
         count = reader.input.read(buffer, offset, length - offset);
         if (count > 0) {
            offset += count;
            // The first chunk adds 5 more to cover the header; a 300-byte payload arriving as 200
            // and then 100 adds 205, then 100.
            reader.bytesRead += offset == count ? count + 5 : count;
            int total = instance.bytesRead + instance.bytesWritten;
            new StringBuffer(String.valueOf(total / 1024)).append(".").append(total % 1024 / 102).append("Kb");
         }
      }

      if (offset < length) {
         throw new IOException("Incomplete message: " + offset + " of " + length);
      }

      // Payload decoding continues the key stream right after the four length bytes.
      if (reader.xorEnabled) {
         for(int i = 0; i < buffer.length; ++i) {
            buffer[i] = reader.decodeByte(buffer[i]);
         }
      }

      return new PacketBuffer(tag, buffer);
   }

   /**
    * Drops the singleton and the transport, so getInstance returns null until initialize runs
    * again.
    */
   public static void clears() {
      instance = null;
      transport = null;
      loaded = false;
      counter = 0;
   }
}
