/*
 * A short-sized rectangle, plus a static table of five-value rows loaded from bytes and a helper
 * that draws a whole sprite frame.
 */
package game20;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class Rect {
    private static int[][] table;
    public short x;
	public short y;
	public short width;
	public short height;

    static {
        Static.regClass(33);
        cinitclone();
    }

    public static void init() {
    
    }
    public static void cinitclone() {
		IdRegistry.register(111);
		init();
	}
    public Rect(int x, int y, int width,  int height) {
	    this.x = (short)x;
		this.y = (short)y;
		this.width = (short)width;
		this.height = (short)height;
	}
	public Rect() { }
	public static void loadTable(byte[] data) {
    
		try {
			DataInputStream dis;
			short s;
			// Format: a row count capped at 600, then per row one unsigned byte and four shorts. A
			// count of 700 reads only 600 rows. If the data runs short, the exception is printed
			// and the remaining rows stay null.
			if ((s = (dis = new DataInputStream(new ByteArrayInputStream(data))).readShort()) > 600)
			s = 600;
		      table = new int[s][];
			for (int i = 0; i < s; i++){
		         table[i] = new int[5];
		        table[i][0] = (int)dis.readUnsignedByte();
		        table[i][1] = (int)dis.readShort();
		        table[i][2] = (int)dis.readShort();
		        table[i][3] = (int)dis.readShort();
		        table[i][4] = (int)dis.readShort();
		    }
		} catch (Exception exception) {
			exception.printStackTrace();
	}}

	public static void drawSprite(Painter g, int spriteId, int x, int y, int transform, int anchor) {
			    FrameRef frame;
		// Draws the entire frame only once its sprite has loaded, and otherwise draws nothing.
		if ((frame = ImageLoader.load((short)spriteId, ImageLoader.largeSize, (short)10000)).sprite != null)
			g.drawRegion(frame.sprite, 0, 0, frame.width, frame.height, transform, x, y, anchor);
			
	}
		
	public static void clears() {
	 
	    table = null;

	}
 }
