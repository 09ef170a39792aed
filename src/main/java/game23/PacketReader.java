/*
 * Runs a connection's receive loop: each pass reads one framed packet, then either installs the
 * stream key or hands the packet to GameConnection.send. Once the key is installed, every later
 * byte read, including the type and length bytes, goes through GameConnection.encodeByte. The loop
 * ends when the connection stops connecting, when a read yields null, or when an exception
 * escapes. If the connection is still connecting at that point, it notifies the sink and closes
 * the streams.
 */
package game23;

public final class PacketReader implements Runnable {
    private GameConnection connection;

    PacketReader(GameConnection conn) {
        this.connection = conn;
    }

    public final void run() {
        while (true) {
            try {
                GameConnection conn;
                if ((conn = this.connection).connecting) {
                    PacketBuffer pkt;
                    if ((pkt = this.readPacket()) != null) {
                        try {
                            // packet -27 carries the stream key; each byte is chained with the previous one
                            if (pkt.type == -27) {
                                int keyLength;
                                // The key arrives as a length byte followed by that many bytes.
                                this.connection.key = new byte[keyLength = pkt.getInputStream().readByte()];

                                int i;
                                for (i = 0; i < keyLength; ++i) {
                                    this.connection.key[i] = pkt.getInputStream().readByte();
                                }

                                // Chains the key so that each byte becomes the XOR of all received
                                // bytes up to and including it. For example, received 1, 2, 4
                                // becomes 1, 3, 7.
                                for (i = 0; i < this.connection.key.length - 1; ++i) {
                                    this.connection.key[i + 1] ^= this.connection.key[i];
                                }

                                // Set only once the key is complete. The key packet itself was
                                // read undecoded, and every packet after it is decoded.
                                this.connection.encrypted = true;
                                continue;
                            }

                            GameConnection.send(pkt);
                            continue;
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                    }
                }
            } catch (Exception ignored) {
            }

            // If nothing arrived within 500 ms of lastActivity the sink gets onReset, otherwise it
            // gets onTick.
            if (this.connection.connecting) {
                if (GameConnection.sink != null) {
                    if (System.currentTimeMillis() - this.connection.lastActivity > 500L) {
                        GameConnection.sink.onReset();
                    } else {
                        GameConnection.sink.onTick();
                    }
                }

                if (GameConnection.getSession(this.connection) != null) {
                    GameConnection.closeStreams(this.connection);
                }
            }

            // The loop repeats only through the continue statements above. Falling through to here
            // ends run.
            return;
        }
    }

    /**
     * Returns a decoded packet, or null if the stream ended before the body was complete or any
     * read threw. GameConnection.counter counts every call.
     */
    private PacketBuffer readPacket() {
        try {
            ++GameConnection.counter;
            byte packetType = this.connection.input.readByte();
            if (this.connection.encrypted) {
                packetType = GameConnection.encodeByte(this.connection, packetType);
            }

            // these packet types are framed differently and read by the connection itself
            if (!(packetType == -39 || packetType == -101 || packetType == -93 || packetType == 76)) {
                int packetLength;
                byte[] packetData;
                if (!this.connection.encrypted) {
                    // The length is an unsigned big-endian short, so it ranges from 0 to 65535.
                    packetLength = this.connection.input.readUnsignedShort();
                } else {
                    byte b1 = this.connection.input.readByte();
                    byte b2 = this.connection.input.readByte();
                    // An encrypted length decodes the high byte, then the low byte. Decoded bytes
                    // 0x01 and 0x2C give 300.
                    packetLength = (GameConnection.encodeByte(this.connection, b1) & 255) << 8
                            | GameConnection.encodeByte(this.connection, b2) & 255;
                }

                packetData = new byte[packetLength];
                int bytesRead = 0;
                int n = 0;

                // Loops until the buffer is full. If the stream ends early (-1), the loop stops
                // and the cut-short packet is dropped.
                while (n != -1 && bytesRead < packetLength) {
                    if ((n = this.connection.input.read(packetData, bytesRead, packetLength - bytesRead)) > 0) {
                        bytesRead += n;

                        // Adds 5 once per packet, on its first non-empty chunk, because bytesRead
                        // equals n only then.
                        this.connection.bytesReceived += n + (bytesRead == n ? 5 : 0);
                    }
                }

                if (bytesRead < packetLength) {
                    return null;
                }

                if (this.connection.encrypted) {
                    // Body bytes are decoded in stream order after the full read, following the
                    // type and length bytes.
                    for (int i = 0; i < packetData.length; ++i) {
                        packetData[i] = GameConnection.encodeByte(this.connection, packetData[i]);
                    }
                }

                return new PacketBuffer(packetType, packetData);
            }

            return GameConnection.readPacket(this.connection, packetType);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
