/*
 * Holds one frame's sprite id, x/y offset and duration, keeps a shared static table of five-value
 * rows parsed from bytes, and draws a cached sprite at a position. loadTable fills the table and
 * clears drops it; the static block registers the class and runs the empty init hook.
 */
package game15;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class Frame2 {
	public short spriteId;
	public short offsetX;
	public short offsetY;
	public short duration;

	// === Static fields and initialization ===
	private static int[][] frameTable;

	static {
		Static.regClass(33);
		Frame2.cinitclone();
	}

	public static void initStatics() {
	}

	public static void cinitclone() {
		InitTracker.mark(111);
		initStatics();
	}

	// ===== Constructors =====

	public Frame2(int aSpriteId, int aOffsetX, int aOffsetY, int aDuration) {
		spriteId = (short) aSpriteId;
		offsetX = (short) aOffsetX;
		offsetY = (short) aOffsetY;
		duration = (short) aDuration;
	}

	public Frame2() {
	}

	// === Methods ===

	// Table is capped at 600 entries of five values each
	public static void loadTable(byte[] data) {
		try {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
			// Each row is one unsigned byte then four signed shorts; a count of 1000 is cut to
			// 600, a negative count makes the allocation throw, which is only printed and leaves
			// the old table, and data that ends early leaves later rows null.
			short count = dis.readShort();
			if (count > 600)
				count = 600;

			frameTable = new int[count][];

			for (int index = 0; index < count; ++index) {
				frameTable[index] = new int[5];
				frameTable[index][0] = dis.readUnsignedByte();
				frameTable[index][1] = dis.readShort();
				frameTable[index][2] = dis.readShort();
				frameTable[index][3] = dis.readShort();
				frameTable[index][4] = dis.readShort();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 呼叫drawRegion
	public static void drawFrame(Painter g, int spriteId, int posX, int posY, int animDir, int blendMode) {
		SpriteHandle img;
		if ((img = ImageCache.load((short) spriteId, ImageCache.frameGroup, (short) 10000)).image != null)
			g.drawRegion(img.image, 0, 0, img.width, img.height, animDir, posX, posY, blendMode);
	}

	public static void clears() {
		frameTable = null;
	}

}
