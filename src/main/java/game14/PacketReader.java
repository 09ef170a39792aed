/*
 * A Runnable that reads framed packets from a connection and hands each one to Connection2.send
 * until the connection stops connecting or a read yields null. A key packet stores a key and
 * switches the connection to encrypted mode; after that, every type, length and payload byte
 * passes through Connection2.decodeByte. If the loop ends while the connection is still
 * connecting, it updates or resets Connection2.sink depending on the time since lastTime, and then
 * closes the connection's handler.
 */
package game14;

public final class PacketReader implements Runnable {
   private Connection2 connection;

   PacketReader(Connection2 connection) {
      this.connection = connection;
   }

   public final void run() {
      try {
         PacketBuffer packet;
         Connection2 conn;
         while((conn = this.connection).connecting && (packet = this.readPacket()) != null) {
            try {
               if(packet.kind == -27) {
                  // key packet: read the key and chain-xor it, then switch to encrypted mode
                  PacketBuffer keyPacket = packet;
                  byte keyLength = keyPacket.getInput().readByte();
                  this.connection.key = new byte[keyLength];

                  for (int i = 0; i < keyLength; ++i) {
                     this.connection.key[i] = keyPacket.getInput().readByte();
                  }

                  // Turns the bytes into a running xor, so each entry becomes the xor of itself
                  // and all entries before it: 1, 2, 4 becomes 1, 3, 7.
                  for (int i = 0; i < this.connection.key.length - 1; ++i) {
                     this.connection.key[i + 1] ^= this.connection.key[i];
                  }

                  this.connection.encrypted = true;
               } else {
                  Connection2.send(packet);
               }
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } catch (Exception ignored) {
         ;
      }

      // Still connecting here means the loop ended on a null packet or an exception.
      if(this.connection.connecting) {
         if(Connection2.sink != null) {
            if(System.currentTimeMillis() - this.connection.lastTime > 500L) {
               Connection2.sink.update();
            } else {
               Connection2.sink.reset();
            }
         }

         if(Connection2.getHandler(this.connection) != null) {
            Connection2.closeFor(this.connection);
         }

      }
   }

   private PacketBuffer readPacket() {
      try {
         ++Connection2.sequence;
         byte type = this.connection.input.readByte();
         if(this.connection.encrypted) {
            type = Connection2.decodeByte(this.connection, type);
         }

         // These four types are read whole by Connection2.readPacket; every other type carries a
         // two-byte big-endian length here.
         if(type == -39 || type == -101 || type == -93 || type == 76) {
            return Connection2.readPacket(this.connection, type);
         } else {
            int length;
            if(this.connection.encrypted) {
               byte high = this.connection.input.readByte();
               byte low = this.connection.input.readByte();
               high = Connection2.decodeByte(this.connection, high);
               low = Connection2.decodeByte(this.connection, low);
               // For example, high 0x01 and low 0x2C give a length of 300.
               length = (high & 255) << 8 | low & 255;
            } else {
               length = this.connection.input.readUnsignedShort();
            }

            byte[] bytes = new byte[length];
            int read = 0;
            int received = 0;

            // A read of -1 ends the loop early; the short count then makes the method return null,
            // which stops run.
            while(read != -1 && received < length) {
               if((read = this.connection.input.read(bytes, received, length - received)) > 0) {
                  received += read;
                  this.connection.bytesReceived += read;
               }
            }

            if(received < length) {
               return null;
            }

            this.connection.bytesReceived += 5;

            if(this.connection.encrypted) {
               for (int i = 0; i < bytes.length; i++) {
                  bytes[i] = Connection2.decodeByte(this.connection, bytes[i]);
               }
            }

            return new PacketBuffer(type, bytes);
         }
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }
}
