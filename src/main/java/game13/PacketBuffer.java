/*
 * Holds one packet type byte plus either a write stream (type-only constructor) or a read stream
 * over given bytes. The other stream pair stays null, so callers must use only the side their
 * constructor set.
 */
package game13;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class PacketBuffer {
	private ByteArrayOutputStream byteOut;
	private DataOutputStream dataOut;
	private ByteArrayInputStream byteIn;
	private DataInputStream dataIn;
	public byte type;
	public byte flags;

	public PacketBuffer() {
		this.byteOut = null;
		this.dataOut = null;
		this.byteIn = null;
		this.dataIn = null;

		this.flags = 0;
	}

	public PacketBuffer(byte b) {
		this.byteOut = null;
		this.dataOut = null;
		this.byteIn = null;
		this.dataIn = null;

		this.flags = 0;

		type = b;
		byteOut = new ByteArrayOutputStream();
		dataOut = new DataOutputStream(byteOut);
	}

	PacketBuffer(byte b, byte[] bytes) {
		this.byteOut = null;
		this.dataOut = null;
		this.byteIn = null;
		this.dataIn = null;

		this.flags = 0;

		this.type = b;
		byteIn = new ByteArrayInputStream(bytes);
		dataIn = new DataInputStream(byteIn);
	}

	/**
	 * Valid only on a write buffer; returns everything written to getDataOut so far.
	 */
	public final byte[] toBytes() {
		return byteOut.toByteArray();
	}

	public final DataInputStream getDataIn() {
		return dataIn;
	}

	public final DataOutputStream getDataOut() {
		return dataOut;
	}
}
