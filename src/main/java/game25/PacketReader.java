/*
 * Reads framed packets from one ServerConnection's input, as a Runnable, until the session stops
 * connecting or a read fails. A frame is a type byte and, for most types, a big-endian two-byte
 * length plus that many data bytes; after a key packet (type -27), every later byte passes through
 * ServerConnection.decodeFor. Other packets go to ServerConnection.send. If the loop ends while
 * the session still counts as connecting, the sender is notified and the session dropped.
 */
package game25;

public final class PacketReader implements Runnable {

    private ServerConnection session;

    PacketReader(ServerConnection session) {
        this.session = session;
    }

    public final void run() {
        try {
            ServerConnection current;
            while ((current = this.session).connecting) {
                PacketBuffer packet;
                if ((packet = this.readPacket()) != null) {
                    // A failure handling one packet is printed and the loop goes on to the next.
                    try {
                        if (packet.type == -27) {
                            // key packet: read the key and chain each byte with the previous one
                            PacketBuffer keyPacket = packet;
                            // After reading, each key byte becomes the XOR of itself and every
                            // earlier byte: 3, 5, 6 become 3, 6, 0.
                            byte keyLength = keyPacket.getInputStream().readByte();

                            this.session.key = new byte[keyLength];
                            for (int index = 0; index < keyLength; ++index) {
                                this.session.key[index] = keyPacket.getInputStream().readByte();
                            }

                            for (int index = 0; index < this.session.key.length - 1; ++index) {
                                this.session.key[index + 1] ^= this.session.key[index];
                            }

                            // From here on readPacket decodes the type, the length and the data
                            // bytes.
                            this.session.encrypted = true;
                        } else {
                            ServerConnection.send(packet);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else {
                    break;
                }
            }
        } catch (Exception ignored) {
        }

        // Reached after a failed or cut-short read while connecting is still set: over 500 ms
        // since session.timestamp calls onStop, otherwise onStart, and the session is disconnected
        // if getSession still returns it.
        if (this.session.connecting) {
            if (ServerConnection.sender != null) {
                if (System.currentTimeMillis() - this.session.timestamp > 500L) {
                    ServerConnection.sender.onStop();
                } else {
                    ServerConnection.sender.onStart();
                }
            }

            if (ServerConnection.getSession(this.session) != null) {
                ServerConnection.disconnectQuietly(this.session);
            }
        }
    }

    private PacketBuffer readPacket() {
        try {
            ServerConnection connection = this.session;

            // Counts every read attempt, including ones that fail.
            ++ServerConnection.loadProgress;
            byte type = connection.input.readByte();
            if (connection.encrypted) {
                type = ServerConnection.decodeFor(connection, type);
            }

            // these packet types are read by the connection itself
            if (type == -39 || type == -101 || type == -93 || type == 76) {
                // The type passed on is already decoded.
                return ServerConnection.readPacket(connection, type);
            }

            int length;
            if (connection.encrypted) {
                byte high = connection.input.readByte();
                byte low = connection.input.readByte();
                // The two length bytes are decoded one by one, then joined big-endian: high 0x01
                // and low 0x2C give 300.
                length = (ServerConnection.decodeFor(connection, high) & 255) << 8 | ServerConnection.decodeFor(connection, low) & 255;
            } else {
                length = connection.input.readUnsignedShort();
            }

            // A zero length skips the read loop and yields an empty packet.
            byte[] data = new byte[length];
            int count = 0;
            int offset = 0;

            // Stops at the full length or at end of stream (-1); on end of stream the cut-short
            // packet is dropped.
            while (count != -1 && offset < length) {
                // A read returning 0 leaves offset unchanged and the loop tries again.
                if ((count = connection.input.read(data, offset, length - offset)) > 0) {
                    connection.bytesRead += offset == 0 ? count + 5 : count;
                    offset += count;
                }
            }
            if (offset < length) {
                return null;
            }

            if (connection.encrypted) {
                for (int index = 0; index < data.length; ++index) {
                    data[index] = ServerConnection.decodeFor(connection, data[index]);
                }
            }

            // A null return from this method ends the run loop.
            return new PacketBuffer(type, data);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
