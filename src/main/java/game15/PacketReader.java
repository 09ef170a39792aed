/*
 * Runs on its own thread and reads packets from one Connection2 until the connection drops or a
 * read fails. A packet of type -27 installs a cipher key and turns on decoding; every other packet
 * goes to Connection2.send. If the loop ends while the connection still counts as connected, the
 * handler is notified and the connection is reset.
 */
package game15;

// Reads packets
public final class PacketReader implements Runnable {
	private Connection2 connection;
	
	// Creates packet reader
	PacketReader(Connection2 cm) {
		connection = cm;
	}
	
	public final void run() {
		try {
			while (connection.connected) {
				Packet p = readPacket();
				if (p == null) {
					break;
				}
				
				try {
					if (p.type == -27) {
						int size = p.getInputStream().readByte();
						connection.cipherKey = new byte[size];
						for (int i = 0; i < size; i++) {
							connection.cipherKey[i] = p.getInputStream().readByte();
						}

						for (int i = 0; i < connection.cipherKey.length - 1; i++) {
							// Chains the key so that each byte becomes the XOR of itself and all
							// earlier bytes. For example, [1,2,4] becomes [1,3,7].
							connection.cipherKey[i+1] ^= connection.cipherKey[i];
						}

						connection.encrypted = true;
					}
					else Connection2.send(p);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {}
		// If activity happened within the last 500 ms, the handler gets onStart; otherwise it gets
		// onStop.
		if (connection.connected) {
			if (Connection2.handler != null) {
				if (System.currentTimeMillis() - connection.lastActivity <= 500) Connection2.handler.onStart();
				else Connection2.handler.onStop();
			}

			if (Connection2.getPipe(connection) != null) {
				Connection2.resetConnection(connection);
			}
		}
	}

	private Packet readPacket() {
		try {
			Connection2.sequence++;
			byte type = connection.input.readByte();
			if (connection.encrypted) {
				type = Connection2.decodeByte(connection, type);
			}
			// These four types carry no length header, so Connection2.readPacket parses them.
			if (type != -39 && type != -101 && type != -93 && type != 76) {
				int size = 0;
				if (connection.encrypted) {
					byte size1 = connection.input.readByte();
					byte size2 = connection.input.readByte();
					// The two size bytes are decoded and combined big-endian. For example, 0x01
					// and 0x2C give 300.
					size = (((int)Connection2.decodeByte(connection, size1) & 0xff) << 8) | ((int)Connection2.decodeByte(connection, size2) & 0xff);	
				}
				else size = connection.input.readUnsignedShort();
				byte[] data = new byte[size];
				int streamed = 0;
				int received = 0;
				// Keeps reading until size bytes have arrived or read returns -1 at end of stream.
				for (; streamed != -1 && received < size; received += streamed) {
					streamed = connection.input.read(data, received, size - received);
					// The first chunk is counted with 5 extra bytes.
					if (streamed > 0) connection.bytesReceived += streamed + (received == 0 ? 5 : 0);
				}
				if (received < size) {
					// A short payload returns null, which ends the run loop.
					return null;
				}

				if (connection.encrypted) {
					for (int i = 0; i < data.length; ++i) {
						data[i] = Connection2.decodeByte(connection, data[i]);
					}
				}

				return new Packet(type, data);
			} else {
				return Connection2.readPacket(connection, type);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
