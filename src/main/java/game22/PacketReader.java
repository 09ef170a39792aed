/*
 * Runs as a thread that reads framed packets from the connection for as long as its connecting
 * flag stays true. Type -27 packets install a cipher key and switch on decryption; all other types
 * go to ServerConnection.sendPacket. The loop ends when connecting is cleared or readPacket
 * returns null. If connecting is still true at that point, the packet handler is notified and the
 * session is forcibly cleaned up.
 */
package game22;

public final class PacketReader implements Runnable {
  private ServerConnection connection;

  PacketReader(final ServerConnection connection) {
    this.connection = connection;
  }

  @Override
  public final void run() {
    try {
      while (true) {
        final ServerConnection conn = this.connection;
        if (conn.connecting == false) {
          break;
        }
        final PacketBuffer packet = this.readPacket();
        if (packet == null) {
          break;
        }
        try {
          // The payload is a length byte followed by that many key bytes; once encrypted is set,
          // every later read is decrypted.
          if (packet.type == -27) {
            final PacketBuffer current = packet;
            final byte length = current.getDataInput().readByte();
            this.connection.cipherKey = new byte[length];
            for (int i = 0; i < length; i++) {
              this.connection.cipherKey[i] = current.getDataInput().readByte();
            }
            // Each key byte is chained with the one before it.
            for (int i = 0; i < this.connection.cipherKey.length - 1; i++) {
              final ServerConnection serverConnection = this.connection;
              // For example, received bytes 1, 2, 4 become 1, 3, 7, because each entry is XORed
              // with its already updated predecessor.
              serverConnection.cipherKey[i + 1] ^= this.connection.cipherKey[i];
            }
            this.connection.encrypted = true;
          } else {
            ServerConnection.sendPacket(packet);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } catch (Exception ex) {
    }
    if (this.connection.connecting) {
      if (ServerConnection.packetHandler != null) {
        // The handler's update runs if more than 500 ms have passed since connection.timestamp;
        // otherwise reset runs.
        if (System.currentTimeMillis() - this.connection.timestamp > 500L) {
          ServerConnection.packetHandler.update();
        } else {
          ServerConnection.packetHandler.reset();
        }
      }
      if (ServerConnection.getSession(this.connection) != null) {
        ServerConnection.forceCleanup(this.connection);
      }
    }
  }

  /**
   * Reads the kind byte and decrypts it if needed. Four kinds are handed to
   * ServerConnection.readPacket; the rest have a two-byte big-endian length and then a body.
   * Returns null on end of stream or any exception, which stops run.
   */
  private PacketBuffer readPacket() {
    try {
      ++ServerConnection.packetCount;
      byte kind = this.connection.input.readByte();
      if (this.connection.encrypted) {
        kind = ServerConnection.decryptByteOf(this.connection, kind);
      }
      if (kind == -39 || kind == -101 || kind == -93 || kind == 76) {
        return ServerConnection.readPacket(this.connection, kind);
      }
      int length;
      if (this.connection.encrypted) {
        final byte lengthHigh = this.connection.input.readByte();
        final byte lengthLow = this.connection.input.readByte();
        // Both length bytes are decrypted, then combined: high 0x01 and low 0x2C give 300.
        length = ((ServerConnection.decryptByteOf(this.connection, lengthHigh) & 0xFF) << 8 | (ServerConnection.decryptByteOf(this.connection, lengthLow) & 0xFF));
      } else {
        length = this.connection.input.readUnsignedShort();
      }
      final byte[] data = new byte[length];
      int read = 0;
      int total = 0;
      // A single read may return fewer bytes than asked, so it repeats until the body is full or
      // the stream returns -1.
      while (read != -1 && total < length) {
        if ((read = this.connection.input.read(data, total, length - total)) > 0) {
          total += read;
        }
      }
      if (total < length) {
        return null;
      }
      // bytesReceived grows by the body length plus 5.
      this.connection.bytesReceived += total + 5;
      if (this.connection.encrypted) {
        for (int i = 0; i < data.length; i++) {
          data[i] = ServerConnection.decryptByteOf(this.connection, data[i]);
        }
      }
      return new PacketBuffer(kind, data);
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
}
