/*
 * Reads framed packets from one connection's input while the connection is flagged as connecting,
 * stopping at the first failed or short read. A key packet installs a cipher key and switches the
 * connection to encrypted mode. After that, readPacket passes each incoming byte through
 * Connection2.decodeInOf. Every other packet is queued through Connection2. If the loop ends while
 * the connection still counts as connecting, the sink is notified and the connection cleaned up.
 */
package game24;

public final class PacketReader implements Runnable {
    public final void run() {
        try {
            while (connection.connecting) {
                Packet packet;
                // readPacket returns null for truncated payloads and read errors, which ends the
                // loop.
                if ((packet = readPacket()) == null) {
                    break;
                }
                try {
                    if (packet.type == -27) {
                        byte b;
                        // A key packet carries a length byte and then that many key bytes.
                        connection.cipherKey = new byte[b = packet.getInput().readByte()];
                        for (int i = 0; i < b; i++) {
                            connection.cipherKey[i] = packet.getInput().readByte();
                        }
                        // the key arrives as differences; turn it into a running XOR
                        for (int j = 0; j < connection.cipherKey.length - 1; j++) {
                            // Bytes 3, 5, 6 become 3, 6, 0, each the XOR of itself and every byte
                            // before it.
                            connection.cipherKey[j + 1] ^= connection.cipherKey[j];
                        }
                        // Set after the key is complete, so only packets read after this one are
                        // decoded.
                        connection.encrypted = true;
                    } else {
                        Connection2.queuePacket(packet);
                    }
                }
                catch (Exception _ex) {
                    _ex.printStackTrace();
                }
            }
        }
        catch (Exception _ex) { }
        // Reached when a null packet or an exception ended the loop while connecting is still
        // true; onStop fires if more than 500 ms passed since connection.timestamp, otherwise
        // onStart.
        if (connection.connecting) {
            if (Connection2.sink != null) {
                if (System.currentTimeMillis() - connection.timestamp > 500L) {
                    Connection2.sink.onStop();
                } else {
                    Connection2.sink.onStart();
                }
            }
            if (Connection2.getHandler(connection) != null) {
                Connection2.cleanupOf(connection);
            }
        }
    }

    /**
     * A frame is a type byte, a two-byte big-endian length and that many payload bytes, all
     * decoded when encrypted. Four type codes go instead to Connection2.readPacket, which reads
     * them in its own way.
     */
    private Packet readPacket() {
        try {
            Connection2.packetCount++;
            byte byte0 = connection.input.readByte();
            if (connection.encrypted) {
                byte0 = Connection2.decodeInOf(connection, byte0);
            }
            if (byte0 == -39 || byte0 == -101 || byte0 == -93 || byte0 == 76) {
                return Connection2.readPacket(connection, byte0);
            }
            int i;
            if (connection.encrypted) {
                byte byte1 = connection.input.readByte();
                byte byte2 = connection.input.readByte();
                // Both length bytes are decoded in arrival order and joined high byte first, so
                // 0x01 then 0x02 gives 258.
                i = (Connection2.decodeInOf(connection, byte1) & 0xff) << 8 | Connection2.decodeInOf(connection, byte2) & 0xff;
            } else {
                i = connection.input.readUnsignedShort();
            }
            byte[] ain = new byte[i];
            int k = 0;
            int j = 0;
            // read may return fewer bytes than asked for, so this loops until the payload is full
            // or the stream reports -1.
            while (k != -1 && j < i) {
                if ((k = connection.input.read(ain, j, i - j)) > 0) {
                    j += k;
                    // Five extra bytes are counted once per packet, on the first chunk, where j
                    // equals k.
                    connection.bytesReceived += k + (j == k ? 5 : 0);
                }
            }
            // A payload cut short by end of stream yields null, ending run.
            if (j < i) {
                return null;
            }

            if (connection.encrypted) {
                for (int l = 0; l < ain.length; l++) {
                    ain[l] = Connection2.decodeInOf(connection, ain[l]);
                }
            }
            return new Packet(byte0, ain);
        }
        catch (Exception _ex) {
            _ex.printStackTrace();
            return null;
        }
    }

    private Connection2 connection;

    PacketReader(Connection2 c) {
        connection = c;
    }
}
