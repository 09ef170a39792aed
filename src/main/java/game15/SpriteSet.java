/*
 * Parses a binary sprite description into a table of five-byte entries, an array of frames made of
 * positioned parts, and an array of shorts, and pairs it with an image decoded from separate
 * bytes. The stream is read fully before the image is decoded. A static cache table is created
 * when the class loads and is dropped by clears.
 */
package game15;

import java.io.DataInputStream;
import java.util.Hashtable;

public final class SpriteSet {
	
	public SpriteSet(DataInputStream dis, byte[] imgData) {
		readData(dis);
		image = ScaledImage.fromBytes(imgData);
	}
	
	private void readData(DataInputStream dis) {
		try	{
			ByteQuintet c;
			String temp;
			// Counts are signed bytes, so a stored count above 127 reads as negative and this loop
			// runs zero times.
			int n = dis.readByte();
			
			for (int i = 0; i < n; i++) {
				c = new ByteQuintet(dis.readByte(), dis.readByte(), dis.readByte(), dis.readByte(), dis.readByte());
				temp = c.first + "";
                // Keyed by the decimal text of the first byte; a later entry with the same first
                // byte replaces the earlier one.
                entries.put(temp, c);
			}

			int nFrames = dis.readShort();
			frames = new PartFrame[nFrames];

			for (int i = 0; i < nFrames; i++) {
				int nParts = dis.readByte();
				frames[i] = new PartFrame();
				frames[i].parts = new Point[nParts];
				for (int j = 0; j < nParts; j++) {
					frames[i].parts[j] = new Point();
					frames[i].parts[j].x = dis.readShort();
					frames[i].parts[j].y = dis.readShort();
					frames[i].parts[j].kind =  dis.readByte();
				}
			}
			
			int nPairs = dis.readShort();
			indices = new short[nPairs];
			for (int i = 0; i < nPairs; i++) {
				indices[i] = dis.readShort();
			}
			
			// two trailing bytes are skipped
			dis.readByte();
			dis.readByte();			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Hashtable entries = new Hashtable();

	public PartFrame[] frames;

	public short[] indices;

	public ScaledImage image;
	
	public static Hashtable cache;	
	
	static {
		Static.regClass(43);
		cinitclone();
	}
	
	public static void initCache() {
		cache = new Hashtable();
	}

	public static void cinitclone() {
		InitTracker.record(72);
		initCache();
	}

	public static void clears() {
		cache = null;
	}

	public SpriteSet() {
	}
}
