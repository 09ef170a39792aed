/*
 * Runs on its own thread, reading framed packets from a ServerConnection's input until the
 * connection is marked disconnected or a read yields null. Packet type -27 carries the key and is
 * consumed here, switching the connection to encrypted mode so every later byte passes through
 * xorOutgoingFor; other packets go to ServerConnection.send. When the loop ends while the
 * connection still counts as connected, the sink is notified and the connection reset.
 */
package game20;

public final class PacketReader
        implements Runnable {

    private ServerConnection connection;

    PacketReader(ServerConnection conn) {
        this.connection = conn;
    }

    public final void run() {
        try {
            Packet packet;

            while (this.connection.connected && (packet = this.readPacket()) != null) {
                try {
                    if (packet.type == -27) {
                        byte keyLen = packet.getInput().readByte();
                        this.connection.key = new byte[keyLen];

                        for (int i = 0; i < keyLen; ++i) {
                            this.connection.key[i] = packet.getInput().readByte();
                        }

                        // each key byte is chained with the previous one
                        for (int ex = 0; ex < this.connection.key.length - 1; ++ex) {
                            // For received bytes 3, 5, 6 this leaves 3, 6, 0, since each step uses
                            // the already updated previous byte.
                            this.connection.key[ex + 1] = (byte) (this.connection.key[ex + 1] ^ this.connection.key[ex]);
                        }

                        this.connection.encrypted = true;
                    } else {
                        ServerConnection.send(packet);
                    }
                } catch (Exception packetEx) {
                    packetEx.printStackTrace();
                }
            }
        } catch (Exception readEx) {
        }

        // Still connected here means readPacket returned null or threw; the sink gets onClose if
        // more than 500 ms passed since connection.timestamp, otherwise onOpen.
        if (this.connection.connected) {
            if (ServerConnection.sink != null) {
                if (System.currentTimeMillis() - this.connection.timestamp > 500L) {
                    ServerConnection.sink.onClose();
                } else {
                    ServerConnection.sink.onOpen();
                }
            }

            if (ServerConnection.getSession(this.connection) != null) {
                ServerConnection.resetConnection(this.connection);
            }
        }

    }

    /**
     * Reads one type byte; four types are handed whole to ServerConnection.readPacket, the rest
     * carry a two-byte big-endian length and then that many body bytes. Returns null on end of
     * stream or any exception, which stops run.
     */
    private Packet readPacket() {
        try {
            ++ServerConnection.counter;
            byte ex = this.connection.input.readByte();
            if (this.connection.encrypted) {
                ex = ServerConnection.xorOutgoingFor(this.connection, ex);
            }

            if (ex == -39 || ex == -101 || ex == -93 || ex == 76) {
                return ServerConnection.readPacket(this.connection, ex);
            } else {
                int length;
                // In encrypted mode the length bytes are read one at a time so each passes through
                // xorOutgoingFor in stream order; bytes 0x01 and 0x2C give 300.
                if (this.connection.encrypted) {
                    byte bytes = this.connection.input.readByte();
                    byte received = this.connection.input.readByte();
                    bytes = ServerConnection.xorOutgoingFor(this.connection, bytes);
                    received = ServerConnection.xorOutgoingFor(this.connection, received);
                    length = (bytes & 255) << 8 | received & 255;
                } else {
                    length = this.connection.input.readUnsignedShort();
                }

                byte[] bytes1 = new byte[length];
                int received1 = 0;

                // read may return fewer bytes than asked, so this repeats until the body is full
                // or the stream ends with -1; a length of 0 skips the loop and yields an empty
                // packet. receivedBytes gets 5 extra once per packet, on the first chunk.
                for (int offset = 0; received1 != -1 && offset < length; ) {
                    if ((received1 = this.connection.input.read(bytes1, offset, length - offset)) > 0) {
                        this.connection.receivedBytes += received1 + (offset == 0 ? 5 : 0);
                        offset += received1;
                    }
                }

                if (received1 == -1) {
                    return null;
                }

                if (this.connection.encrypted) {
                    for (int j = 0; j < bytes1.length; ++j) {
                        bytes1[j] = ServerConnection.xorOutgoingFor(this.connection, bytes1[j]);
                    }
                }

                return new Packet(ex, bytes1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
