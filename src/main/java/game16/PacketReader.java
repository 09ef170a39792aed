/*
 * Reads packets from a connection on its own thread and passes each to Connection2.sendPacket
 * until reading fails or the connection stops connecting. readPacket frames each packet as a type
 * byte, usually followed by a two-byte length and body, and decodes bytes with the connection's
 * cipher once a key packet has set encrypted. run handles the key packet itself and, when reading
 * stops while still connecting, notifies the sink and closes the connection.
 */
package game16;

public final class PacketReader implements Runnable {
    private Connection2 connection;

    PacketReader(Connection2 conn) {
        this.connection = conn;
    }

    public final void run() {
        try {
            DataBuffer packet;
            // readPacket returns null at end of stream, on a short body or on any error, which
            // ends the loop.
            while (this.connection.connecting && (packet = readPacket()) != null) {
                try {
                    if (packet.type == (byte) -27) {
                        // Key packet: read the XOR key and chain each byte with the previous one
                        DataBuffer dataBuffer = packet;
                        byte size = dataBuffer.getDataIn().readByte();
                        this.connection.cipherKey = new byte[size];
                        int i = 0;
                        while (i < size) {
                            this.connection.cipherKey[i] = dataBuffer.getDataIn().readByte();
                            i++;
                        }
                        i = 0;
                        while (true) {
                            // Each byte is XORed with the already-updated byte before it, so every
                            // entry becomes the running XOR of the raw key: raw 1, 2, 4 becomes 1,
                            // 3, 7.
                            if (i >= this.connection.cipherKey.length - 1) {
                                break;
                            }
                            byte[] bArr = this.connection.cipherKey;
                            int i2 = i + 1;
                            bArr[i2] = (byte) (bArr[i2] ^ this.connection.cipherKey[i]);
                            i = i2;
                        }
                        // Every byte read after this, starting with the next type byte, passes
                        // through decodeByteOf.
                        this.connection.encrypted = true;
                        continue;
                    }
                    Connection2.sendPacket(packet);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
        }
        if (this.connection.connecting) {
            if (Connection2.sink != null) {
                // A connection that ended more than 500 ms after its timestamp is reported through
                // onClose, a quicker end through onOpen.
                if (System.currentTimeMillis() - this.connection.timestamp > 500) {
                    Connection2.sink.onClose();
                } else {
                    Connection2.sink.onOpen();
                }
            }
            if (Connection2.getHandler(this.connection) != null) {
                Connection2.closeConnection(this.connection);
            }
        }
    }

    private DataBuffer readPacket() {
        try {
            Connection2.loginState++;
            byte b = this.connection.input.readByte();
            if (this.connection.encrypted) {
                b = Connection2.decodeByteOf(this.connection, b);
            }
            // These packet types carry no length prefix
            if (b == (byte) -39 || b == (byte) -101 || b == (byte) -93 || b == (byte) 76) {
                return Connection2.readPacket(this.connection, b);
            }
            int len;
            if (this.connection.encrypted) {
                byte b2 = this.connection.input.readByte();
                byte b3 = this.connection.input.readByte();
                // The length is big-endian and unsigned, 0 to 65535; when encrypted, the two bytes
                // are decoded one at a time in stream order, after the type byte and before the
                // body.
                len = ((Connection2.decodeByteOf(this.connection, b2) & 255) << 8) | (Connection2.decodeByteOf(this.connection, b3) & 255);
            } else {
                len = this.connection.input.readUnsignedShort();
            }
            byte[] data = new byte[len];
            int read = 0;
            int in = 0;
            // read may return fewer bytes than asked, so this loops until the body is complete or
            // read returns -1 at end of stream.
            while (read != -1 && in < len) {
                if ((read = this.connection.input.read(data, in, len - in)) > 0) {
                    // The first chunk also counts 5 bytes on top of the body bytes.
                    this.connection.bytesRead += read + (in == 0 ? 5 : 0);
                    in += read;
                }
            }
            // A stream that ended mid-body yields null rather than a short packet.
            if (in < len) {
                return null;
            }
            if (this.connection.encrypted) {
                for (int i2 = 0; i2 < data.length; i2++) {
                    data[i2] = Connection2.decodeByteOf(this.connection, data[i2]);
                }
            }
            return new DataBuffer(b, data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
