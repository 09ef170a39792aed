/*
 * Builds a sprite description from a binary stream: keyed records first, then frames made of
 * parts, then a table of shorts, with the image made from a separate byte array. A static
 * hashtable cache is created when the class initializes and dropped by clears.
 */
package game19;

import java.io.DataInputStream;
import java.util.Hashtable;

public final class SpriteData {

	public SpriteData() {
		records = new Hashtable();
	}

	public SpriteData(DataInputStream dataInputStream, byte abyte0[]) {
		records = new Hashtable();
		readData(dataInputStream);
		// The image is loaded even when parsing failed, since readData reports errors itself.
		bitmap = GameImage.loadFromBytes(abyte0);
	}

	private void readData(DataInputStream stream) {
		try {
			// The count is a signed byte, so stored values above 127 read as negative and no
			// records load.
			byte recordCount = stream.readByte();
			for (int i = 0; i < recordCount; i++) {
				byte id = stream.readByte();
				byte zOrder = stream.readByte() ;
				byte isMirrored = stream.readByte() ;
				byte offset = stream.readByte() ;
				byte frameIndex = stream.readByte() ;
				FiveBytes c = new FiveBytes(id, zOrder, isMirrored, offset, frameIndex);
				// The key is the decimal text of the record's first field, so a later duplicate
				// replaces the earlier record.
				records.put((new StringBuffer()).append(c.first).toString(), c);
			}

			int frameCount = stream.readShort() ;
			frames = new SpriteFrame[frameCount];
			for (int i = 0; i < frameCount; i++) {
				byte partsCount = stream.readByte();
				frames[i] = new SpriteFrame();
				frames[i].parts = new PointData[partsCount];
				for (int j = 0; j < partsCount; j++) {
					frames[i].parts[j] = new PointData();
					frames[i].parts[j].width = stream.readShort() ;
					frames[i].parts[j].height = stream.readShort();
					frames[i].parts[j].kind = stream.readByte() ;

				}

			}

			int offsetCount = stream.readShort();
			offsets = new short[offsetCount];
			for (int i = 0; i < offsetCount; i++)
				offsets[i] = stream.readShort();

			// Two trailing bytes are read and discarded.
			stream.readByte(); stream.readByte();
		} catch (Exception exception) {
			// Parsing stops at the first error, leaving later arrays null or only partly filled.
			exception.printStackTrace();
		}
	}

	public static void initCache() {
		cache = new Hashtable();
	}

	public static void clears() {
		cache = null;
	}

	public static Hashtable cache;
	public short offsets[];
	public GameImage bitmap;
	public Hashtable records;
	static {
		Static.regClass(43);
		cinitclone();
		
	}
	public SpriteFrame frames[];
	public static void cinitclone() {
		IntRegistry.addValue(0x48);
		initCache();
	}
}
