/*
 * Reads framed packets from a Connection2's input until it is disconnected or a read fails. A kind
 * -27 packet installs the cipher key and turns on decryption. Every other packet is passed to
 * Connection2.send. readPacket decrypts the kind byte, the length bytes and the body once
 * encrypted is set.
 */
package game12;

public final class ConnectionWorker implements Runnable {
    private Connection2 connection;

    ConnectionWorker(Connection2 connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        try {
            Packet packet;
            // The loop stops when connected is cleared elsewhere, or when readPacket returns null
            // on a short body or a read error.
            while (this.connection.connected && (packet = this.readPacket()) != null) {
                try {
                    if (packet.kind == -27) {
                        byte length = packet.getInput().readByte();
                        this.connection.cipherKey = new byte[length];
                        for (int i = 0; i < length; ++i) {
                            this.connection.cipherKey[i] = packet.getInput().readByte();
                        }
                        // Turns each key byte into the XOR of itself and all earlier bytes, in
                        // place, so 1, 2, 4 becomes 1, 3, 7. The forward order matters because
                        // each step reads the byte already updated before it.
                        for (int j = 0; j < this.connection.cipherKey.length - 1; ++j) {
                            this.connection.cipherKey[j + 1] = (byte) (this.connection.cipherKey[j + 1] ^ this.connection.cipherKey[j]);
                        }
                        this.connection.encrypted = true;
                        continue;
                    }
                    Connection2.send(packet);
                }
                catch (Exception e) {
                    // A failure while handling one packet is printed, and the loop moves on to the
                    // next packet.
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e) {
            // empty catch block
        }
        // Runs only if the loop ended while still connected. The handler gets onStop when more
        // than 500 ms have passed since lastTime, otherwise onStart, and then the connection is
        // closed if it still has a session.
        if (this.connection.connected) {
            if (Connection2.handler != null) {
                if (System.currentTimeMillis() - this.connection.lastTime > 500) {
                    Connection2.handler.onStop();
                } else {
                    Connection2.handler.onStart();
                }
            }
            if (Connection2.getSession(this.connection) != null) {
                Connection2.closeConnection(this.connection);
            }
        }
    }

    private Packet readPacket() {
        try {
            ++Connection2.sequence;
            byte kind = this.connection.input.readByte();
            if (this.connection.encrypted) {
                kind = Connection2.decrypt(this.connection, kind);
            }
            // These four kinds are read by Connection2.readPacket, so no length prefix is read
            // here.
            if (kind == -39 || kind == -101 || kind == -93 || kind == 76) {
                return Connection2.readPacket(this.connection, kind);
            }
            // Two length bytes, high byte first, with each byte decrypted before they are joined,
            // so 0x01 then 0x2C gives 300.
            int length = this.connection.encrypted ? (Connection2.decrypt(this.connection, this.connection.input.readByte()) & 255) << 8 | Connection2.decrypt(this.connection, this.connection.input.readByte()) & 255 : this.connection.input.readUnsignedShort();
            byte[] array = new byte[length];
            int read = 0;
            int bytesRead = 0;
            // read may return fewer bytes than asked for. On -1 the loop stops early and the
            // cut-short packet is dropped.
            while (read != -1 && bytesRead < length) {
                read = this.connection.input.read(array, bytesRead, length - bytesRead);
                if (read <= 0) continue;
                bytesRead += read;
                // Adds 5 extra on the first chunk of each body: a 300-byte body read as 200 then
                // 100 adds 205, then 100.
                this.connection.bytesReceived += read + (bytesRead == read ? 5 : 0);
            }
            if (bytesRead < length) {
                return null;
            }
            if (this.connection.encrypted) {
                for (int i = 0; i < array.length; ++i) {
                    array[i] = Connection2.decrypt(this.connection, array[i]);
                }
            }
            return new Packet(kind, array);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
