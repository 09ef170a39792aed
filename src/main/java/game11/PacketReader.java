/*
 * Runs on its own thread, reading packets from a Connection2 until it disconnects or a read fails,
 * and hands each one to Connection2.send. A key packet switches the connection to decrypting every
 * later byte, including kinds and lengths. When the loop ends while still connected, it starts or
 * stops Connection2.sink depending on recent activity and resets the session.
 */
package game11;

public final class PacketReader implements Runnable {
   private Connection2 connection;

   PacketReader(Connection2 connection) {
      this.connection = connection;
   }

   public final void run() {
      try {
         PacketBuffer packet;
         while(this.connection.connected && (packet = this.readPacket()) != null) {
            try {
               if(packet.kind == -27) {
                  // Key packet: the cipher key arrives XOR-chained byte by byte.
                  byte keyLength = packet.getInput().readByte();
                  this.connection.cipherKey = new byte[keyLength];

                  for(int i = 0; i < keyLength; ++i) {
                     this.connection.cipherKey[i] = packet.getInput().readByte();
                  }

                  // Each byte becomes the XOR of itself with the already-decoded previous byte:
                  // received 3, 5, 6 become 3, 6, 0.
                  for(int i = 0; i < this.connection.cipherKey.length - 1; ++i) {
                     this.connection.cipherKey[i + 1] = (byte)(this.connection.cipherKey[i + 1] ^ this.connection.cipherKey[i]);
                  }

                  this.connection.encrypted = true;
                  // The key packet is consumed here and never forwarded.
                  continue;
               }

               Connection2.send(packet);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } catch (Exception e) {
      }

      if(this.connection.connected) {
         if(Connection2.sink != null) {
            // Stops the sink if the connection was last active more than 500 ms ago, otherwise
            // starts it.
            if(System.currentTimeMillis() - this.connection.lastActivity > 500L) {
               Connection2.sink.stop();
            } else {
               Connection2.sink.start();
            }
         }

         if(Connection2.getSession(this.connection) != null) {
            Connection2.reset(this.connection);
         }
      }
   }

   private PacketBuffer readPacket() {
      try {
         Connection2.sequence++;
         byte kind = this.connection.input.readByte();
         if(this.connection.encrypted) {
            kind = Connection2.decryptWith(this.connection, kind);
         }

         // These four kinds use their own framing in Connection2.readPacket; all others carry a
         // two-byte big-endian length from 0 to 65535.
         if(kind == -39 || kind == -101 || kind == -93 || kind == 76) {
            return Connection2.readPacket(this.connection, kind);
         }

         int length;
         if(this.connection.encrypted) {
            byte high = this.connection.input.readByte();
            byte low = this.connection.input.readByte();
            length = (Connection2.decryptWith(this.connection, high) & 0xff) << 8 | Connection2.decryptWith(this.connection, low) & 0xff;
         } else {
            length = this.connection.input.readUnsignedShort();
         }

         byte[] payload = new byte[length];
         int count = 0;
         int offset = 0;

         while(count != -1 && offset < length) {
            if((count = this.connection.input.read(payload, offset, length - offset)) > 0) {
               offset += count;
               // Counts received bytes, adding 5 once, on the first chunk.
               this.connection.bytesRead = this.connection.bytesRead + count + (offset == count ? 5 : 0);
            }
         }

         // End of stream before the payload is complete returns null, which ends the run loop.
         if(offset < length) {
            return null;
         }

         if(this.connection.encrypted) {
            for(int i = 0; i < payload.length; ++i) {
               payload[i] = Connection2.decryptWith(this.connection, payload[i]);
            }
         }

         return new PacketBuffer(kind, payload);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }
}
