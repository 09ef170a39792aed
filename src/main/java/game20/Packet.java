/*
 * Carries a typed message body, either for writing or for reading. The one-argument constructor
 * opens an in-memory output stream that callers fill through getOutput and then read back with
 * toBytes. The package-private constructor wraps received bytes for reading through getInput.
 */
package game20;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class Packet {

	public byte type;
    private ByteArrayOutputStream outBytes = null;
    private DataOutputStream output = null;
    private ByteArrayInputStream inBytes = null;
    private DataInputStream input = null;
    public byte flags = 0;

    public Packet() {
    }

    public Packet(byte type) {
        this.type = type;
        outBytes = new ByteArrayOutputStream();
        output = new DataOutputStream(outBytes);
    }

    Packet(byte type, byte[] bytes) {
        this.type = type;
        inBytes = new ByteArrayInputStream(bytes);
        input = new DataInputStream(inBytes);
    }

    /**
     * Requires the one-argument constructor, because the other constructors leave outBytes null.
     */
    public final byte[] toBytes() {
        return outBytes.toByteArray();
    }

    public final DataInputStream getInput() {
        return input;
    }

    public final DataOutputStream getOutput() {
        return output;
    }
}
