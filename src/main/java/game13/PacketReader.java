/*
 * Reads framed packets for one Connection2 on its own Runnable. It installs the XOR key when the
 * server sends one and passes every other packet to Connection2.send. When reading ends while the
 * connection still counts as connected, it notifies Connection2.handler and resets the session.
 */
package game13;

public final class PacketReader implements Runnable {

    private Connection2 connection;


    PacketReader(Connection2 connection) {
        this.connection = connection;
    }


    public final void run() {
        try {
            while(this.connection.connected) {
                // A null packet means a short read or an I/O error, and it ends the loop.
                Packet p = this.readPacket();
                if(p == null)
                    break;
                // The inner catch keeps one bad packet from stopping the reader.
                try {
                    if(p.type == -27) {
                        // XOR key from the server; each key byte is chained with the one before it
                        byte keyLength = p.getDataIn().readByte();
                        this.connection.xorKey = new byte[keyLength];
                        for(int i = 0; i < keyLength; ++i) {
                            this.connection.xorKey[i] = p.getDataIn().readByte();
                        }

                        // Example: received bytes 1, 2, 4 become 1, 3, 7, each being the XOR of
                        // all bytes up to it.
                        for(int i = 0; i < this.connection.xorKey.length - 1; ++i) {
                            this.connection.xorKey[i + 1] = (byte)(this.connection.xorKey[i + 1] ^ this.connection.xorKey[i]);
                        }

                        this.connection.xorEnabled  = true;
                        continue;
                    }

                    Connection2.send(p);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch( Exception e ) {} 

        if(this.connection.connected) {
            if(Connection2.handler != null) {
                // A drop more than 500 ms after connection.timestamp triggers onReset; an earlier
                // drop triggers onTick.
                if(System.currentTimeMillis() - this.connection.timestamp > 500L)
                    Connection2.handler.onReset();
                else
                    Connection2.handler.onTick();
            }

            if(Connection2.getSession(this.connection ) != null)
                Connection2.resetOf(this.connection);
        }
    }


    private Packet readPacket() {
        try {
            Connection2.counter++;
            byte type = this.connection.input.readByte( );
            if(this.connection.xorEnabled )
                type = Connection2.encodeWith(this.connection, type);
            // These four types are parsed entirely by Connection2.readPacket, without the length
            // prefix read below.
            if(type == -39 || type == -101 || type == -93 || type == 76 ) {
                return Connection2.readPacket(this.connection , type );
            } else {
                int length;
                if(this.connection.xorEnabled ) {
                    byte high = this.connection.input.readByte( );
                    byte low = this.connection.input.readByte( );
                    // The length is big-endian: decoded bytes 0x01 and 0x2C give 300.
                    length = (Connection2.encodeWith(this.connection, high) & 255) << 8 | Connection2.encodeWith(this.connection, low) & 255;
                } else {
                    length = this.connection.input.readUnsignedShort( );
                }

                byte[] data = new byte[length];
                int read = 0;
                int offset = 0;

                // read can return fewer bytes than asked, so this loops until the buffer is full
                // or the stream reports -1.
                while(read != -1 && offset < length) {
                    read = this.connection.input.read( data, offset, length - offset );
                    if(read > 0) {
                        offset += read;
                        // offset == read holds only on the first chunk, so 5 is added once per
                        // packet on top of the payload bytes.
                        this.connection.bytesReceived += read + (offset == read ? 5 : 0);
                    }
                }

                // A stream that ends early drops the partial packet.
                if(offset < length) {
                    return null;
                }

                // The payload is decoded only once it is complete, after the type and the length,
                // in stream order.
                if(this.connection.xorEnabled ) {
                    for(int i = 0; i < data.length; ++i) {
                        data[i] = Connection2.encodeWith(this.connection, data[i]);
                    }
                }

                return new Packet( type, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
