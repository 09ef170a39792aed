/*
 * Reads packets for one PacketConnection on its own thread. readPacket takes one framed packet
 * from the input, decrypting the id, the length and the body once encryption is on. run passes
 * each packet to PacketConnection.send until connecting turns false or a read returns null. A
 * packet of type -27 installs the cipher key and turns encryption on for every later read.
 */
package game10;

public final class PacketReader implements Runnable {
	private PacketConnection connection;

	PacketReader(PacketConnection conn) {
		this.connection = conn;
	}

	public final void run() {
		try {
			PacketBuffer buffer;
			PacketConnection current;
            while((current = this.connection).connecting && (buffer = this.readPacket()) != null) {
            	try {
            		// This packet holds a length byte followed by that many key bytes.
            		if(buffer.type == -27){
                		PacketBuffer packet = buffer;
						byte d = packet.getInput().readByte();
						this.connection.cipherKey = new byte[d];
						for (int i = 0; i < d; i++) {
							this.connection.cipherKey[i] = packet.getInput().readByte();
						}
						// each key byte is chained with the previous one
						for (int i = 0; i < this.connection.cipherKey.length - 1; i++) {
				              // The update is done in place, so each entry ends up as the XOR of
				              // all earlier ones: [a, b, c] becomes [a, a^b, a^b^c].
				              this.connection.cipherKey[i + 1] ^= this.connection.cipherKey[i];
				        }
						this.connection.encrypted = true;
                	} else {
						PacketConnection.send(buffer);
                	}
				} catch(Exception e) {
					e.printStackTrace();
				}
            }
        } catch(Exception ignored) {
        }
        // Still connecting here means the loop ended on a failed read. The sink is stopped if more
        // than 500 ms have passed since connectTime, and started otherwise.
        if(this.connection.connecting) {
        	if(PacketConnection.sink != null) {
        		if(System.currentTimeMillis() - this.connection.connectTime > 500L) {
        			PacketConnection.sink.stop();
        		} else {
        			PacketConnection.sink.start();
        		}
        	}
        	if(PacketConnection.getHandler(this.connection) != null) {
        		PacketConnection.closeConnection(this.connection);
        		return;
        	}
        }
	}

	private PacketBuffer readPacket() {
		try {
			PacketConnection.loadProgress++;
			byte id = this.connection.input.readByte();
			if(this.connection.encrypted) {
				id = PacketConnection.decryptByte(this.connection, id);
			}
			// these packet types carry no length header
			if(id == -39 || id == -101 || id == -93 || id == 76) {
				return PacketConnection.readPacket(this.connection, id);
			}
			int length;
			if(this.connection.encrypted) {
				byte byte1 = this.connection.input.readByte();
				byte byte2 = this.connection.input.readByte();
				byte1 = PacketConnection.decryptByte(this.connection, byte1);
				byte2 = PacketConnection.decryptByte(this.connection, byte2);
				// Big-endian, like readUnsignedShort below: the bytes 0x01 and 0x2C give 300.
				length = (byte1 & 255) << 8 | (byte2 & 255);
			} else {
				length = this.connection.input.readUnsignedShort();
			}
			byte[] data = new byte[length];
			int j = 0;
			int l = 0;
			// Stops at end of stream; a packet cut short there is dropped.
			while(j != -1 && l < length) {
				j = this.connection.input.read(data, l, length - l);
				if(j > 0) {
					l += j;
					// The extra 5 is counted once per packet, on the first chunk that delivers
					// data.
					this.connection.bytesRead += j + (l == j ? 5 : 0);
				}
			}
			if(l < length) {
				return null;
			}
			if(this.connection.encrypted) {
				for(int i = 0; i < data.length; i++) {
					data[i] = PacketConnection.decryptByte(this.connection, data[i]);
				}
			}
			return new PacketBuffer(id, data);
		} catch(Exception exception) {
			exception.printStackTrace();
		}
		return null;
	}
}
