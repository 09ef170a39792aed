package game18;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * Manages the network connection to the game server.
 * Handles socket communication, XOR packet encoding,
 * and outbound packet queuing.
 */
public final class NetworkConnection implements Callback {

  /** Singleton instance */
  private static NetworkConnection instance;

  /** Output stream to the server */
  private DataOutputStream output;

  /** Input stream from the server */
  public DataInputStream input;

  /** Callback handler that receives packets passed to send() */
  public static Callback handler;

  /** Socket client of the connection; closed together with it */
  private SocketClient callback;

  /** Whether a connection is currently established */
  public boolean connected;

  /** Whether a connection attempt is in progress */
  public boolean connecting;

  /** Outbound packet queue */
  private final PacketQueue outQueue = new PacketQueue(this);

  /** Thread for establishing the socket connection */
  private Thread connectThread;

  /** Thread for reading packets from the server */
  public Thread readerThread;

  /** Total bytes sent over this connection */
  private int bytesSent;

  /** Total bytes received over this connection */
  public int bytesReceived;

  /** Whether the connection is encrypted with a cipher key */
  boolean encrypted;

  /** Cipher key for packet encryption/decryption */
  public byte[] cipherKey = null;

  /** Current index into the write cipher key */
  private byte writeKeyIndex;

  /** Current index into the read cipher key */
  private byte readKeyIndex;

  /** Timestamp value kept for the connection */
  long timestamp;

  /** Static flag, reset by clears() */
  public static boolean ready;

  /** Static counter, reset on initialization and by clears() */
  public static int pendingCount;

  /**
   * Initializes the NetworkConnection singleton and supporting data structures.
   */
  public static void initialize() {
    instance = new NetworkConnection();
    new ObjectList();
    pendingCount = 0;
  }

  static {
    Static.regClass(20);
    cinitclone();
  }

  public static void cinitclone() {
    Class229.add(105);
    initialize();
  }

  /**
   * Returns the singleton NetworkConnection instance.
   * @return the NetworkConnection singleton (may be null if not yet initialized)
   */
  public static NetworkConnection getInstance() {
    return instance;
  }

  /**
   * Sets the callback handler for outgoing packets.
   * @param callback the Callback handler to receive packets
   */
  public static void setHandler(Callback callback) {
    handler = callback;
  }

  /**
   * Establishes a new connection to the game server.
   * No-ops if already connected or connecting.
   * @param host the server hostname or IP address
   * @param port the server port number
   */
  public final void connect(String host, int port) {
    if (connected || connecting) return;

    PacketQueue queue;
    if ((queue = outQueue).items != null) queue.items.removeAllElements();

    encrypted = false;
    // A thread of the old connection that was still coding a byte when it closed has moved the
    // key positions past the reset in close; the new key starts at 0 both ways.
    writeKeyIndex = 0;
    readKeyIndex = 0;

    this.callback = null;
    this.connectThread = new Thread(new ConnectTask(this, host, port));
    System.out.println(new StringBuffer("connect ").append(host).
                           append(":").append(port).toString());
    this.connectThread.start();

    if (TileMap.pathMode == 3) GameScene.setPaused(true);
  }

  /**
   * Static convenience method: sends a packet via the global handler.
   * @param packet the packet to send
   */
  public static void send(Packet packet) {
    handler.onMessage(packet);
  }

  /**
   * Queues an outgoing packet for writing to the server.
   * @param packet the packet to enqueue
   */
  public final void onMessage(Packet packet) {
    this.outQueue.items.addElement(packet);
  }

  /**
   * Writes a packet to the output stream.
   * Encrypts the packet type byte, length field and body if encryption is enabled.
   * @param packet the packet to write
   */
  private synchronized void writePacket(Packet packet) {
    byte[] body = packet.toBytes();
    try {
      if (this.encrypted) {
        // Encrypt the packet type byte
        byte encodedType = encodeByte(packet.type);
        this.output.writeByte(encodedType);
      } else {
        this.output.writeByte(packet.type);
      }

      if (body != null) {
        int bodyLength = body.length;

        // Encrypt the length field (big-endian, two bytes)
        if (this.encrypted) {
          byte highByte = encodeByte((byte) (bodyLength >> 8));
          this.output.writeByte(highByte);
          byte lowByte = encodeByte((byte) bodyLength);
          this.output.writeByte(lowByte);
        } else {
          this.output.writeShort(bodyLength);
        }

        // Encrypt the packet body if encryption is enabled
        if (this.encrypted)
          for (int i = 0; i < body.length; ++i)
            body[i] = encodeByte(body[i]);

        this.output.write(body);
        this.bytesSent += 3 + body.length;
      } else {
        this.output.writeShort(0);
        this.bytesSent += 3;
      }

      this.output.flush();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Encrypts a single byte using the XOR-based cipher stream.
   * XORs the input with the current cipher key byte,
   * cycling through the key with wraparound.
   * @param input the plaintext byte to encrypt
   * @return the encrypted byte
   */
  private byte encodeByte(byte input) {
    byte encoded = (byte) ((this.cipherKey[writeKeyIndex++] & 0xFF) ^ (input & 0xFF));
    if (writeKeyIndex >= this.cipherKey.length)
      writeKeyIndex %= cipherKey.length;
    return encoded;
  }

  /**
   * Decrypts a single byte using the XOR-based cipher stream.
   * XORs the input with the current cipher key byte,
   * cycling through the key with wraparound.
   * @param input the ciphertext byte to decrypt
   * @return the decrypted byte
   */
  private byte decodeByte(byte input) {
    byte decoded = (byte) ((cipherKey[readKeyIndex++] & 0xFF) ^ (input & 0xFF));
    if (readKeyIndex >= cipherKey.length)
      readKeyIndex %= cipherKey.length;
    return decoded;
  }

  /**
   * Callback handler for connection end events.
   * Closes the connection.
   */
  public final void onEnd() {
    close();
  }

  // Callback requires it; no copy's connection class declares it, and nothing calls it here.
  public final void onStart() {
  }

  /**
   * Closes the connection and cleans up all resources.
   * Closes the socket, streams, and threads.
   */
  private void close() {
    this.cipherKey = null;
    this.writeKeyIndex = 0;
    this.readKeyIndex = 0;

    try {
      this.connected = false;
      this.connecting = false;

      if (callback != null) {
        callback.close();
        this.callback = null;
      }
      if (this.output != null) {
        this.output.close();
        this.output = null;
      }
      if (input != null) {
        input.close();
        this.input = null;
      }

      this.readerThread = null;

      if (connectThread != null && connectThread.isAlive()) {
        connectThread.interrupt();
        connectThread = null;
      }

      // Suggest GC to reclaim closed resources
      System.gc();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Package-private accessor for the connection callback.
   * @param c the NetworkConnection instance
   * @return the SocketClient callback handler
   */
  static SocketClient getCallback(NetworkConnection c) {
    return c.callback;
  }

  /**
   * Package-private setter for the connection callback.
   * @param c the NetworkConnection instance
   * @param cb the SocketClient callback handler
   */
  static void setCallback(NetworkConnection c, SocketClient cb) {
    c.callback = cb;
  }

  /**
   * Package-private setter for the output stream.
   * @param c the NetworkConnection instance
   * @param out the DataOutputStream to write to
   */
  static void setOutput(NetworkConnection c, DataOutputStream out) {
    c.output = out;
  }

  /**
   * Package-private accessor for the outbound packet queue.
   * @param c the NetworkConnection instance
   * @return the PacketQueue used for outbound messages
   */
  static PacketQueue getOutQueue(NetworkConnection c) {
    return c.outQueue;
  }

  /**
   * Package-private wrapper for writePacket.
   * @param c the NetworkConnection instance
   * @param packet the packet to write
   */
  static void writePacket(NetworkConnection c, Packet packet) {
    c.writePacket(packet);
  }

  /**
   * Package-private wrapper for close().
   * @param c the NetworkConnection instance
   */
  static void closeConnection(NetworkConnection c) {
    c.close();
  }

  /**
   * Package-private wrapper for decodeByte.
   * @param c the NetworkConnection instance
   * @param input the ciphertext byte to decrypt
   * @return the decrypted byte
   */
  static byte decodeByte(NetworkConnection c, byte input) {
    return c.decodeByte(input);
  }

  /**
   * Reads a complete packet from the input stream.
   * Decrypts the length field and body if encryption is enabled.
   * Blocks until the full packet body is received.
   *
   * @param packetType the packet type byte (already read by caller)
   * @return the assembled Packet object
   * @throws IOException if an I/O error occurs during reading, or the stream ends first
   */
  static Packet readPacket(NetworkConnection c, byte packetType) throws IOException {
    // Read and decrypt the four-byte length field (big-endian)
    int lengthHigh = c.decodeByte(c.input.readByte()) & 0xFF;
    int lengthLow  = c.decodeByte(c.input.readByte()) & 0xFF;
    int bodyLength = (lengthHigh << 24) | (lengthLow << 16) |
                     (c.decodeByte(c.input.readByte()) & 0xFF) << 8 |
                     (c.decodeByte(c.input.readByte()) & 0xFF);

    if (bodyLength < 0)
      throw new IOException("Invalid packet length: " + bodyLength);

    // Read packet body; the buffer grows as data arrives
    byte[] body   = new byte[Math.min(bodyLength, 4096)];
    int    offset = 0;
    int    bytesRead = 0;

    while (bytesRead != -1 && offset < bodyLength) {
      if (offset == body.length) {
        int newSize = bodyLength - body.length > body.length ? body.length * 2 : bodyLength;
        byte[] grown = new byte[newSize];
        System.arraycopy(body, 0, grown, 0, offset);
        body = grown;
      }
      if ((bytesRead = c.input.read(body, offset, body.length - offset)) > 0) {
        offset  += bytesRead;
        c.bytesReceived += bytesRead + (offset == bytesRead ? 5 : 0); // packet type (1) + length field (4)
        int totalBytes = instance.bytesReceived + instance.bytesSent;
        // Traffic total in Kb; the text is built but not used
        new StringBuffer(String.valueOf(totalBytes / 1024)).append(".")
            .append(totalBytes % 1024 / 102).append("Kb");
      }
    }

    // The stream ended before the full body arrived
    if (offset < bodyLength) {
      throw new EOFException("Stream ended after " + offset + " of " + bodyLength + " bytes");
    }

    // Decrypt the packet body if encryption is enabled
    if (c.encrypted)
      for (int i = 0; i < body.length; ++i)
        body[i] = c.decodeByte(body[i]);

    return new Packet(packetType, body);
  }

  /**
   * Resets all static state to its initial values.
   */
  public static void clears() {
    instance    = null;
    handler     = null;
    ready       = false;
    pendingCount = 0;
  }
}
