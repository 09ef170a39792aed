/*
 * Runs a read loop for one ServerConnection. readPacket frames each packet, and run either
 * installs a cipher key or forwards the packet. The loop ends when connected turns false or a read
 * yields null. Installing the key sets the connection's encrypted flag, after which the type, the
 * length and the body bytes all pass through ServerConnection.decodeByteFor. If the loop stops
 * while the connection is still marked connected, the listener is notified and the session is
 * closed.
 */
package game26;

/**
 * Reads packets from the server connection, decrypting them once a key
 * has been received, and passes them on to ServerConnection.send.
 */
public final class PacketReader implements Runnable {
    private ServerConnection connection;

    PacketReader(ServerConnection conn) {
        this.connection = conn;
    }

    /**
     * A failure while handling one packet is printed and the loop goes on; a null packet ends it.
     */
    public final void run() {
        try {
            DataBuffer packet;
            while(this.connection.connected) {
                packet = this.readPacket();
                if(packet == null) {
                    break;
                }


                try {
                    // A key packet sets up decryption; any other packet is passed on.
                    if(packet.type == -27) {
                        DataBuffer current = packet;

                        byte length = current.getInput().readByte();

                        this.connection.cipherKey = new byte[length];
                        for(int i = 0; i < length; i++) {
                            this.connection.cipherKey[i] = current.getInput().readByte();
                        }

                        // Chains the key so each byte becomes the XOR of itself and all bytes
                        // before it. Example: received {1, 2, 4} becomes {1, 3, 7}.
                        for(int i = 0; i < this.connection.cipherKey.length-1; i++) {
                            this.connection.cipherKey[i + 1] ^= this.connection.cipherKey[i];
                        }

                        this.connection.encrypted = true;
                        // Key packets are consumed here and never forwarded.
                        continue;
                    }
                    ServerConnection.send(packet);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
        // Reached with connected still true only when a read ended the loop. The listener gets
        // update if more than 500 ms have passed since the connection's timestamp, and reset
        // otherwise.
        if(this.connection.connected) {
            if(ServerConnection.listener != null) {
                if(System.currentTimeMillis() - this.connection.timestamp > 500L) {
                    ServerConnection.listener.update();
                } else {
                    ServerConnection.listener.reset();
                }
            }

            if(ServerConnection.getSession(this.connection) != null) {
                ServerConnection.closeConnection(this.connection);
            }
        }
    }

    private DataBuffer readPacket() {
        try {
            // Counts every read attempt, including ones that fail.
            ServerConnection.loadCount++;
            byte type = this.connection.input.readByte();

            if(this.connection.encrypted) {
                // Once encryption is on, every byte read, the type included, is passed through
                // decodeByteFor.
                type = ServerConnection.decodeByteFor(this.connection, type);
            }

            // These four types have no length prefix and are parsed by
            // ServerConnection.readPacket; every other type carries a two-byte big-endian length.
            if(type != -39 && type != -101 && type != -93 && type != 76) {
                int length;
                if(this.connection.encrypted) {
                    byte b1 = this.connection.input.readByte();
                    byte b2 = this.connection.input.readByte();
                    // Example: decoded bytes 0x01 and 0x2C give a length of 300.
                    length = (ServerConnection.decodeByteFor(this.connection, b1)&255)<<8 | ServerConnection.decodeByteFor(this.connection, b2)&255;
                } else {
                    length = this.connection.input.readUnsignedShort();
                }

                byte[] data = new byte[length];
                int n = 0;
                int total = 0;

                // read may return fewer bytes than asked, so this loops until the body is complete
                // or read returns -1 at end of stream.
                while(n != -1 && total < length) {
                    if((n = this.connection.input.read(data, total, length-total)) > 0) {
                        total += n;
                        // Adds the bytes of each chunk, plus 5 on the first chunk only, since
                        // total equals n just then.
                        this.connection.bytesReceived += n + (total == n ? 5 : 0);
                    }
                }
                // A short body yields null, which ends run's loop.
                if(total < length) {
                    return null;
                }

                if(this.connection.encrypted) {
                    for(int i = 0; i < data.length; i++) {
                        data[i] = ServerConnection.decodeByteFor(this.connection, data[i]);
                    }
                }

                return new DataBuffer(type, data);
            } else {
                return ServerConnection.readPacket(this.connection, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
