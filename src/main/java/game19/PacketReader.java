/*
 * Reads packets from a Connection2 input on its own thread. Once a key has arrived, it decodes
 * every byte through Connection2.encryptFor. Packets carrying a key fill connection.xorKey and
 * switch decoding on; all other packets go to Connection2.sendPacket. The loop ends when
 * connecting is cleared or a read yields null. If the connection is still marked connecting at
 * that point, the packet sink is stopped or started and the session is disconnected.
 */
package game19;

public final class PacketReader implements Runnable {

    public final void run() {
        try {
            do {
                // The flag is checked before each read, so clearing it stops the reader after the
                // current packet.
                if (!connection.connecting) {
                    break;
                }
                PacketStream packetStream = readPacket();
                if (packetStream == null) {
                    break;
                }
                try {
                    if (packetStream.kind == -27) {
                        // key exchange: each key byte is chained with the previous one by XOR
                        PacketStream pkt = packetStream;
                        // Key bytes 1, 2, 4 end up as 1, 3, 7. A negative length throws, which the
                        // inner catch reports without ending the loop.
                        byte keyLen = pkt.getInputStream().readByte();
                        byte[] keyBytes = new byte[keyLen];
                        this.connection.xorKey = keyBytes;
                        for (int i = 0; i < keyLen; i++) {
                            this.connection.xorKey[i] = pkt.getInputStream().readByte();
                        }
                        for (int i = 0; i < this.connection.xorKey.length - 1; i++) {
                            this.connection.xorKey[i + 1] ^= this.connection.xorKey[i];
                        }
                        // Set only after the key is complete, so bytes read later are decoded with
                        // the whole key.
                        this.connection.xorEnabled = true;
                    } else {
                        Connection2.sendPacket(packetStream);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (true);
        } catch (Exception e2) {
        }
        // Reached when a read failed while the connection was still marked connecting.
        if (connection.connecting) {
            if (Connection2.packetSink != null) {
                // The sink is stopped if more than 500 ms have passed since lastActivity,
                // otherwise started.
                if (System.currentTimeMillis() - connection.lastActivity > 500L) {
                    Connection2.packetSink.stop();
                } else {
                    Connection2.packetSink.start();
                }
            }
            if (Connection2.getSession(connection) != null) {
                Connection2.disconnectFor(connection);
            }
        }
    }

    PacketReader(Connection2 conn) {
        connection = conn;
    }

    private PacketStream readPacket() {
        try {
            Connection2.state++;
            // The id is decoded before it is compared, so the four special ids match their decoded
            // values.
            byte packetId = connection.input.readByte();
            if (connection.xorEnabled) {
                packetId = Connection2.encryptFor(connection, packetId);
            }
            if (packetId == -39 || packetId == -101 || packetId == -93 || packetId == 76) {
                // These ids are handed to Connection2.readPacket, which reads their bodies in
                // their own format.
                return Connection2.readPacket(connection, packetId);
            }
            int length;
            if (connection.xorEnabled) {
                byte b1 = connection.input.readByte();
                byte b2 = connection.input.readByte();
                // The two length bytes are decoded separately and joined big-endian: 0x01 and 0x2C
                // give 300.
                length = ((Connection2.encryptFor(connection, b1) & 0xFF) << 8) | (Connection2.encryptFor(connection, b2) & 0xFF);
            } else {
                length = connection.input.readUnsignedShort();
            }
            byte[] data = new byte[length];
            int total = 0;
            int n = 0;
            // read may return fewer bytes than asked, so the loop repeats until the body is full
            // or the stream ends with -1.
            while (n != -1 && total < length) {
                n = connection.input.read(data, total, length - total);
                if (n > 0) {
                    total += n;
                    // Five extra bytes are counted on the first chunk only; a zero-length body
                    // adds nothing.
                    connection.bytesReceived += n + (total == n ? 5 : 0);
                }
            }
            // A stream that ends mid-body returns null, which stops run.
            if (total < length) {
                return null;
            }
            if (connection.xorEnabled) {
                for (int i = 0; i < data.length; i++) {
                    data[i] = Connection2.encryptFor(connection, data[i]);
                }
            }
            return new PacketStream(packetId, data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private Connection2 connection;
}
