/*
 * Parses sprite metadata from a stream in a fixed order. First comes a byte-counted set of
 * five-byte entries, then a short-counted list of frame groups whose parts are each two shorts and
 * a byte. After that comes a short-counted array of shorts, then two bytes that are skipped. The
 * constructor parses the stream first and then decodes a separate byte array into an image. The
 * static table is created when the class loads and set to null by clears.
 */
package game24;

import java.io.DataInputStream;
import java.util.Hashtable;

// Registered class: 43
public final class SpriteData {
	public Hashtable entries = new Hashtable();
	public static Hashtable table;
	public LoadedImage decoded;
	public FrameParts[] groups;
	public short[] flags;
	
	private void readData(final DataInputStream input) {
		try {
			final int count;
			
			// The count is a signed byte, so a negative value reads no entries.
			if((count=input.readByte())!=0) {
				for(int i=0;i<count;i++) {
					final ByteBlock[] iteration={new ByteBlock(input.readByte(),input.readByte(),input.readByte(),input.readByte(),input.readByte())};
					// Entries are keyed by their epsilon value as decimal text; a repeated key
					// replaces the earlier entry.
					entries.put(new StringBuffer().append(iteration[0].epsilon).toString(),iteration[0]);
				}
			}
			
			final int parts=input.readShort();
			
			groups=new FrameParts[parts];
			
			for(int frame=0;frame<parts;frame++) {
				final byte size=input.readByte();
				groups[frame]=new FrameParts();
				groups[frame].parts=new SpriteSize[size];
				for(int sub=0;sub<size;sub++) {
					groups[frame].parts[sub]=new SpriteSize();
					groups[frame].parts[sub].width=input.readShort();
					groups[frame].parts[sub].height=input.readShort();
					groups[frame].parts[sub].kind=input.readByte();
				}
			}
			
			final int length=input.readShort();
			
			flags=new short[length];
			
			for(int p=0;p<length;p++) {
				flags[p]=input.readShort();
			}
			
			// two trailing bytes are read and ignored
			input.readByte();
			input.readByte();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	static {
		Static.regClass(43);
		cinitclone();
	}
	
	public static void cinitclone() {
		IntegerRegistry.register(72);
		initTable();
	}

	public static void initTable() {
		table=new Hashtable();
	}
	
	public SpriteData() {}
	
	public SpriteData(final DataInputStream input,final byte[] decodeIn) {
		readData(input);
		decoded=LoadedImage.fromBytes(decodeIn);
	}
	
	public static void clears() {
		table=null;
	}
}
