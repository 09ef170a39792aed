/*
 * Runs as a background loop that reads framed packets from a NetworkClient's input and hands each
 * to NetworkClient.send. A packet of type -27 is consumed here instead: it installs the connection
 * key and sets encrypted, after which readPacket decodes incoming bytes with
 * NetworkClient.encodeByteOf. The loop ends when connected turns false or readPacket returns null;
 * if connected is still true then, the sender is notified and the connection reset.
 */
package game21;

public final class PacketReader implements Runnable {
    private NetworkClient connection;

    PacketReader(NetworkClient connection) {
        this.connection = connection;
    }

    public final void run() {
        try {
            PacketBuffer readPacket;
            // readPacket returns null on a short body or any read error, which ends the loop.
            while (this.connection.connected && (readPacket = this.readPacket()) != null) {
                try {
                    if (readPacket.type == -27) {
                        // key packet: each key byte is chained with the previous one
                        byte length = readPacket.getInput().readByte();
                        this.connection.key = new byte[length];
                        for (int i = 0; i < length; i++) {
                            this.connection.key[i] = readPacket.getInput().readByte();
                        }
                        // Example: received bytes a, b, c become a, a^b, a^b^c.
                        for (int i = 0; i < this.connection.key.length - 1; i++) {
                            this.connection.key[i + 1] ^= this.connection.key[i];
                        }
                        this.connection.encrypted = true;
                        continue;
                    }
                    NetworkClient.send(readPacket);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
        }
        // Exceptions escaping the loop are swallowed, so this still runs. onStop is chosen when
        // the last activity is more than 500 ms old, otherwise onStart.
        if (this.connection.connected) {
            if (NetworkClient.sender != null) {
                if (System.currentTimeMillis() - this.connection.lastActivity > 500L) {
                    NetworkClient.sender.onStop();
                } else {
                    NetworkClient.sender.onStart();
                }
            }
            if (NetworkClient.getWorker(this.connection) != null) {
                NetworkClient.resetConnection(this.connection);
            }
        }
    }

    /**
     * Frame: one type byte, then for most types a 2-byte big-endian body length and the body; on
     * an encrypted connection the type, length and body bytes are each passed through
     * NetworkClient.encodeByteOf in arrival order. Length bytes 0x01 0x2C give 300.
     */
    private PacketBuffer readPacket() {
        try {
            NetworkClient.state++;
            byte readByte = this.connection.input.readByte();
            if (this.connection.encrypted) {
                readByte = NetworkClient.encodeByteOf(this.connection, readByte);
            }
            // these packet types are read by the client itself
            if (readByte == -39 || readByte == -101 || readByte == -93 || readByte == 76) {
                return NetworkClient.readPacket(this.connection, readByte);
            }
            int length;
            if (this.connection.encrypted) {
                byte readByte2 = this.connection.input.readByte();
                byte readByte3 = this.connection.input.readByte();
                length = (NetworkClient.encodeByteOf(this.connection, readByte2) & 255) << 8
                        | NetworkClient.encodeByteOf(this.connection, readByte3) & 255;
            } else {
                length = this.connection.input.readUnsignedShort();
            }
            byte[] body = new byte[length];
            int read = 0;
            int offset = 0;
            // read may return fewer bytes than asked, so this keeps reading until the body is full
            // or the stream reports end with -1.
            while (read != -1 && offset < length) {
                read = this.connection.input.read(body, offset, length - offset);
                if (read > 0) {
                    offset += read;
                }
            }
            // The stream ended mid-body; returning null stops run's loop.
            if (offset < length) {
                return null;
            }
            this.connection.bytesReceived += offset + 5;
            if (this.connection.encrypted) {
                for (int i = 0; i < body.length; i++) {
                    body[i] = NetworkClient.encodeByteOf(this.connection, body[i]);
                }
            }
            return new PacketBuffer(readByte, body);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
