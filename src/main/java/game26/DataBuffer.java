/*
 * Wraps a byte array for either writing or reading. The one-argument constructor opens an
 * in-memory writer whose bytes toBytes returns. The two-argument constructor opens a reader over a
 * given message. Whichever side was not opened keeps null streams.
 */
package game26;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class DataBuffer
{

	public byte type;

	private ByteArrayOutputStream outBytes = null;
	private DataOutputStream dataOut = null;
	private ByteArrayInputStream inBytes = null;
	private DataInputStream dataIn = null;
	public byte flag = 0;

	public DataBuffer() {
	}
	public DataBuffer(byte type) {
		this.type = type;
		outBytes = new ByteArrayOutputStream();
		dataOut = new DataOutputStream(outBytes);
	}
	
	DataBuffer(byte type, byte[] message) {
		this.type = type;
		inBytes = new ByteArrayInputStream(message);
		dataIn = new DataInputStream(inBytes);
	}

	/**
	 * Needs an instance built with the writing constructor, since outBytes is only created there.
	 */
	public final byte[] toBytes() {
		return outBytes.toByteArray();
	}

	public final DataInputStream getInput() {
		return dataIn;
	}

	public final DataOutputStream getOutput() {
		return dataOut;
	}

}
