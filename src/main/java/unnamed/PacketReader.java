/*
 * Reads packets from a NetworkClient connection on a background thread. run loops while the
 * connection is marked connecting, takes each packet from readPacket and passes it to
 * NetworkClient.sendMessage. A tag -27 packet instead installs the XOR key. From then on
 * readPacket decodes the tag, length and body through NetworkClient.decodeByteOf. When the loop
 * ends while still connecting, it stops or starts the transport based on idle time and resets the
 * connection if a session exists.
 */
package unnamed;

public final class PacketReader implements Runnable
{
	private NetworkClient connection;

	PacketReader(NetworkClient paramNetworkClient)
	{
		this.connection = paramNetworkClient;
	}

	public final void run() {
		try {
			PacketBuffer localMessage;
			while ((this.connection.connecting) && ((localMessage = readPacket()) != null))
				try {
					if (localMessage.tag == -27)
					{
						// key packet: length byte, then key bytes; each byte is chained with the previous one
						byte keyLength = localMessage.getInput().readByte();
						this.connection.xorKey = new byte[keyLength];
						for (int i = 0; i < keyLength; i++)
							this.connection.xorKey[i] = localMessage.getInput().readByte();

						// Chains the key in place, so each byte becomes the XOR of all original
						// bytes up to it; for example 1, 2, 4 becomes 1, 3, 7.
						for (int j = 0; j < this.connection.xorKey.length - 1; j++)
							this.connection.xorKey[(j + 1)] ^= this.connection.xorKey[j];
						this.connection.xorEnabled = true;
					}
					else
					{
						NetworkClient.sendMessage(localMessage);
					}
				} catch (Exception localException) {
					localException.printStackTrace();
				}
		}
		catch (Exception localException) {
		}
		// The transport is stopped if nothing happened for over 500 ms and started otherwise.
		if (this.connection.connecting) {
			if (NetworkClient.transport != null)
				if (System.currentTimeMillis() - this.connection.lastActivity > 500L)
					NetworkClient.transport.stop();
				else {
					NetworkClient.transport.start();
				}
			if (NetworkClient.getSession(this.connection) != null)
				NetworkClient.resetConnection(this.connection);
		}
	}

	/**
	 * Returns null on any exception or on a cut-short body, and that null ends run's loop.
	 */
	private PacketBuffer readPacket()
	{
		try {
			NetworkClient.counter++;
			byte tag = this.connection.input.readByte();
			if (this.connection.xorEnabled)
				tag = NetworkClient.decodeByteOf(this.connection, tag);
			// these tags have no length header
			if ((tag == -39) || (tag == -101) || (tag == -93) || (tag == 76))
				return NetworkClient.readMessage(this.connection, tag);
			int length;
			if (this.connection.xorEnabled) {
				byte high = this.connection.input.readByte();
				byte low = this.connection.input.readByte();
				// Joins the two decoded bytes into a big-endian unsigned length; 0x01 and 0x2C
				// give 300.
				length = (NetworkClient.decodeByteOf(this.connection, high) & 0xFF) << 8 | NetworkClient.decodeByteOf(this.connection, low) & 0xFF;
			} else {
				length = this.connection.input.readUnsignedShort();
			}
			byte[] data = new byte[length];
			int count = 0;
			int offset = 0;
			// A read of -1 ends the loop early, and the cut-short packet is dropped below.
			while ((count != -1) && (offset < length)) {
				if ((count = this.connection.input.read(data, offset, length - offset)) > 0) {
					offset += count;
					// The first chunk adds 5 more to the count; a 10-byte body read as 6 and then
					// 4 adds 11 and then 4.
					this.connection.bytesRead += count + (offset == count ? 5 : 0);
				}
			}
			if (offset < length)
				return null;
			if (this.connection.xorEnabled) {
				for (int i = 0; i < data.length; i++)
					data[i] = NetworkClient.decodeByteOf(this.connection, data[i]);
			}
			return new PacketBuffer(tag, data);
		} catch (Exception localException) {
			localException.printStackTrace();
			return null;
		}
	}
}
