/*
 * Reads packets from a NetworkConnection until its connected flag clears or a read fails. run
 * pulls each packet through readPacket, which reads a type byte, then a two-byte big-endian length
 * and the body; once the connection's encrypted flag is set, every byte goes through
 * NetworkConnection.decodeByte. Four listed types are handed whole to NetworkConnection.readPacket
 * instead. A packet of type -27 installs a new cipher key and turns encryption on, and every other
 * packet goes to NetworkConnection.send. When the loop stops while the connection still counts as
 * connected, the shared handler is notified and the connection may be closed.
 */
package game18;

public final class ConnectionReader implements Runnable {

    /**
     * Connection whose input stream, cipher key, encrypted flag and byte counter this reader
     * updates; the same object is passed to NetworkConnection's static helpers.
     */
    private NetworkConnection connection;

    ConnectionReader (NetworkConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void run () {
        try {
            Packet packet;
            // The loop stops when connected is cleared or readPacket returns null, which happens
            // at end of stream, on a short body, or on any exception during the read.
            while (this.connection.connected && (packet = this.readPacket()) != null) {
                try {
                    if (packet.type == -27) {
                        // key packet: length-prefixed key bytes, each chained by XOR with the previous one
                        byte keyLength = packet.getDataInput().readByte();
                        this.connection.cipherKey = new byte[ keyLength ];

                        for (int i = 0; i < keyLength; ++i) {
                            this.connection.cipherKey[i] = packet.getDataInput().readByte();
                        }

                        // Undoes the chaining in place: each byte is XORed with the
                        // already-restored byte before it, so received bytes 3, 5, 6 become 3, 6,
                        // 0.
                        for (int i = 0; i < this.connection.cipherKey.length - 1; ++i) {
                            this.connection.cipherKey[i + 1] = (byte)(this.connection.cipherKey[i + 1] ^ this.connection.cipherKey[i]);
                        }

                        // Set only after the whole key is stored, so decoding with it starts from
                        // the next packet's type byte.
                        this.connection.encrypted = true;
                    } else {
                        NetworkConnection.send(packet);
                    }
                } catch (Exception e) {
                    // A failure while handling one packet is logged, and the loop goes on to read
                    // the next packet.
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            ;
        }

        // Still connected here only when readPacket returned null or something threw. The handler
        // then gets onEnd if more than 500 ms passed since the connection's timestamp, and onStart
        // otherwise.
        if (this.connection.connected) {
            if ( NetworkConnection.handler != null) {
                if (System.currentTimeMillis() - this.connection.timestamp > 500L) {
                    NetworkConnection.handler.onEnd();
                } else {
                     NetworkConnection.handler.onStart();
                }
            }

            if (NetworkConnection.getCallback( this.connection) != null) {
                NetworkConnection.closeConnection( this.connection);
            }

        }
    }

    /**
     * Returns the next packet, or null when the stream ends before the body is complete or any
     * read throws.
     */
    private Packet readPacket () {
        int length;
        try {
            // Static counter raised once per read attempt, before the type byte arrives.
            NetworkConnection.pendingCount++;
            byte type = this.connection.input.readByte();
            if (this.connection.encrypted) {
                type = NetworkConnection.decodeByte(this.connection, type);
            }

            // These four types carry no length prefix here; NetworkConnection.readPacket reads the
            // rest of them itself.
            if (type == -39 || type == -101 || type == -93 || type == 76) {
                return NetworkConnection.readPacket( this.connection, type);
            }

            if (this.connection.encrypted) {
                byte high = this.connection.input.readByte();
                byte low = this.connection.input.readByte();
                // Both length bytes are decoded before they are combined, high byte first, so
                // decoded bytes 0x01 and 0x2C give a length of 300.
                length = (NetworkConnection.decodeByte(this.connection, high) & 255) << 8 | NetworkConnection.decodeByte(this.connection, low) & 255;
            } else {
                length = this.connection.input.readUnsignedShort();
            }

            byte[] data = new byte[length];
            int read = 0;
            int offset = 0;

            // read returns -1 at end of stream, which ends the loop with offset below the length.
            // A zero-length body skips the loop entirely.
            while (read != -1 && offset < data.length) {
                if ((read = this.connection.input.read(data, offset, data.length - offset)) > 0) {
                    offset += read;
                    // offset equals read only after the first chunk that returned data, so 5 extra
                    // bytes are counted once per packet on top of the body bytes.
                    this.connection.bytesReceived += read + (offset == read ? 5 : 0);
                }
            }

            if (offset < data.length) {
                return null;
            }

            if (this.connection.encrypted) {
                // The body is decoded only after it has fully arrived, byte by byte in stream
                // order, after the type and length bytes.
                for (int i = 0; i < data.length; ++i) {
                    data[i] = NetworkConnection.decodeByte(this.connection, data[i]);
                }
            }

            return new Packet(type, data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
