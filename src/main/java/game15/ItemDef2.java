/*
 * Describes item definitions read from a data stream and draws numbers and small icons with cached
 * digit sprites. readItems parses a count-prefixed list of records and readItem parses one record;
 * each finished definition goes into Monster.entityCache under its decimal id string. The static
 * draw methods look up a sprite for a type code. If it is not loaded yet, they load it and return
 * without drawing, so the first call after startup or clears() draws nothing. Digits are drawn
 * right to left, from the last digit to the first.
 */
package game15;

import java.io.DataInputStream;

// Represents an item
public class ItemDef2 {
	
	// Sprite types
	private static final byte TYPE_TINY_ALT_DIGITS = 13,
	TYPE_SMALL_ALT_DIGITS = 14,
	TYPE_MED_ALT_DIGITS = 15,
	TYPE_TINY_DIGITS = 19,
	TYPE_SMALL_DIGITS = 20,
	TYPE_MED_DIGITS = 21,
	TYPE_MED_PURPLE_DIGITS = 22,
	TYPE_LARGE_PURPLE_DIGITS = 23,
	SLOT_ICON_PURPLE = 16,
	INFO_PANEL_PURPLE_LAYER_IMAGE = 17,
	NUM_WANTED = 18,
	PANEL_LAYER_IMAGE_PURPLE = 25;
	
	public String name;
	/**
	 * members receives the record byte that also decides the layout: 1 means model ids and
	 * recolors follow, any other value means a single modelOffset short follows.
	 */
	public byte stackable, type, members;
	public int value, cost;
	public short zoom, modelA, modelB, modelOffset;
	/**
	 * Each entry is a colour value read from the stream, or -1 when the record's flag for that
	 * slot was not 1.
	 */
	public short[] recolors;
	
	/**
	 * These sprite caches stay null until loadSprite fills them and return to null in clears();
	 * every drawing path checks them before use.
	 */
	private static TileSprite smallDigits;
	private static TileSprite mediumDigits;
	private static TileSprite largeDigits;
	private static TileSprite wideDigits;
	private static TileSprite coinIcon;
	private static TileSprite slotIcon;
	private static TileSprite numWantedIcon;
	private static TileSprite tinyDigits;
	private static TileSprite plainDigits;
	private static TileSprite altDigits;
	private static TileSprite pinkDigits;
	private static TileSprite largeIcon;
	private static TileSprite panelIcon;
	
	static {
		Static.regClass(41);
		cinitclone();
	}
	
	public ItemDef2() {
	}
	
	// Draws item amount
	public static void drawAmount(Painter c, int amount, int x, int y, int type) {
		TileSprite s;
		// A missing sprite is loaded here, but this call draws nothing; the amount appears on the
		// next call.
		if ((s = spriteFor(type)) == null) {
			loadSprite(type);
			return;
		}
		int absAmount = MathUtil.abs(amount);
		byte digits = digitCount(absAmount);
		int charXSpacing = 8;
		int alignmentOffset = 0;
		
		// wide alignment
		if (type == SLOT_ICON_PURPLE || type == PANEL_LAYER_IMAGE_PURPLE) {
			alignmentOffset += 16;
			charXSpacing = 12;
		}
		else if (type == TYPE_LARGE_PURPLE_DIGITS) charXSpacing = 15;
		
		// xPos starts at the rightmost digit. For amount 345 with type 19 it is 2*4 = 8, so the
		// digits land at x+8, x and x-8. With type 16 it is 16 + 2*6 = 28.
		int xPos = alignmentOffset + ((digits - 1) * (charXSpacing / 2));
		// Shifts the digits right by 5 to leave room for the minus sign drawn after the loop.
		if (amount < 0) xPos += 5; // negative number
		
		long pow = 10L;
		for (int i = 0; i < digits; i++) {
			// Takes the digit at position i from the right. For 345: 345%10/1 = 5, then 345%100/10
			// = 4, then 345%1000/100 = 3.
			byte d = (byte) ((absAmount % pow) / (pow / 10));
			pow *= 10;
			s.drawIndex(d, x + xPos, y, 0, 3, c);
			xPos -= charXSpacing;
			
			// Only type 23 gets an extra 2-pixel gap after every third digit.
			if (type == TYPE_LARGE_PURPLE_DIGITS && i % 3 == 2) xPos -= 2; // dots
		}
		
		// draw negative
		if (amount < 0) s.drawIndex(11, x + xPos - 2, y, 0, 3, c);
		
		// draw rest of the sprite
		if (type == SLOT_ICON_PURPLE) {
			// The loadSprite call for type 16 also creates wideDigits, so this check normally
			// passes once slotIcon exists. The frame index advances every 3 frameCounter ticks and
			// wraps at frameCount.
			xPos -= 10;
			if (wideDigits == null) {
				loadSprite(type);
				return;
			}
			wideDigits.drawTile(GameMain.frameCounter / 3 % wideDigits.frameCount, x + xPos, y, 0, 3, c);
		}
		else if (type == PANEL_LAYER_IMAGE_PURPLE) {
			xPos -= 28;
			// spriteFor(25) returns plainDigits, which type 20 may have loaded already. In that
			// case the digits draw but panelIcon can still be null, and loadSprite(25) then
			// recreates both.
			if (panelIcon == null) {
				loadSprite(type);
				return;
			}
			panelIcon.drawTile(GameMain.frameCounter / 4 % panelIcon.frameCount, x + xPos, y, 0, 3, c);
		}
	}
	
	public static void drawGold(Painter c, int amount, int x, int y) {
		TileSprite s;
		if ((s = spriteFor(NUM_WANTED)) == null) {
			loadSprite(NUM_WANTED);
			return;
		}
		// The multiplication is done in long so that large amounts do not overflow int; it appends
		// two zeros. For example, 1234 becomes 123400, which has 6 digits.
		long total = amount * 100L;
		byte digits = digitCount(total);
		int charXSpacing = 8;
		int alignmentOffset = 0;
		// Adds 3 pixels for each separator. For 6 digits: 5*4 + (5/3)*3 = 23.
		int xPos = alignmentOffset + ((digits - 1) * (charXSpacing / 2)) + (((digits - 1) / 3) * 3);
		long pow = 10L;
		
		for (int i = 0; i < digits; i++) {
			int d = (int) ((total % pow) / (pow / 10));
			pow *= 10;
			s.drawIndex(d, x + xPos, y, 0, 3, c);
			// A separator (frame 10) is drawn 3 pixels left of every third digit, but only when
			// more digits follow it, so no separator leads the number.
			if (i % 3 == 2 && i < (digits - 1)) { // dots
				xPos -= 3;
				s.drawIndex(10, x + xPos, y, 0, 3, c);
			}
			xPos -= charXSpacing;
		}
	}
	
	// Draws item icon
	public static void drawIcon(Painter c, int x, int y, int type) {
		// Only type 17 draws anything here; every other type falls through and does nothing.
		switch (type) {
		case INFO_PANEL_PURPLE_LAYER_IMAGE:
			if (coinIcon == null) {
				loadSprite(type);
				return;
			}
			coinIcon.drawIndex(0, x, y, 0, 3, c);
			break;
		}
	}
	
	// gets sprite for type
	private static TileSprite spriteFor(int type) {
		// Type 25 shares plainDigits with type 20. Types with no case here, including 17, return
		// null.
		if (type == TYPE_TINY_ALT_DIGITS) return smallDigits;
		if (type == TYPE_SMALL_ALT_DIGITS) return mediumDigits;
		if (type == TYPE_MED_ALT_DIGITS) return largeDigits;
		if (type == TYPE_TINY_DIGITS) return tinyDigits;
		if (type == TYPE_SMALL_DIGITS) return plainDigits;
		if (type == TYPE_MED_PURPLE_DIGITS) return pinkDigits;
		if (type == TYPE_MED_DIGITS) return altDigits;
		if (type == SLOT_ICON_PURPLE) return slotIcon;
		if (type == TYPE_LARGE_PURPLE_DIGITS) return largeIcon;
		if (type == NUM_WANTED) return numWantedIcon;
		if (type == PANEL_LAYER_IMAGE_PURPLE) return plainDigits;
		return null;
	}
	
	// counts decimal digits
	private static byte digitCount(long l) {
		// Any value below 10 counts as one digit, negatives included. Values of 100000000000 or
		// more all count as 12.
		if (l < 10) return 1;
		if (l < 100) return 2;
		if (l < 1000) return 3;
		if (l < 10000) return 4;
		if (l < 100000) return 5;
		if (l < 1000000) return 6;
		if (l < 10000000) return 7;
		if (l < 100000000) return 8;
		if (l < 1000000000) return 9;
		if (l < 10000000000L) return 10;
		if (l < 100000000000L) return 11;
		return 12;
	}
	
	// loads sprite for type
	private static void loadSprite(int type) {
		// Each branch creates only the sprites for its own type, and an unknown type loads
		// nothing.
		if (type == TYPE_TINY_ALT_DIGITS) smallDigits = new TileSprite(237, 12, 12, 5);
		else if (type == TYPE_SMALL_ALT_DIGITS) mediumDigits = new TileSprite(235, 12, 12, 5);
		else if (type == TYPE_MED_ALT_DIGITS) largeDigits = new TileSprite(236, 12, 12, 5);
		else if (type == INFO_PANEL_PURPLE_LAYER_IMAGE) coinIcon = new TileSprite(232, 47, 14);
		else if (type == TYPE_TINY_DIGITS) tinyDigits = new TileSprite(234, 12, 12, 5);
		else if (type == TYPE_SMALL_DIGITS) plainDigits = new TileSprite(228, 12, 12, 5);
		else if (type == TYPE_MED_PURPLE_DIGITS) pinkDigits = new TileSprite(229, 12, 12, 5);
		else if (type == TYPE_MED_DIGITS) altDigits = new TileSprite(230, 12, 12, 5);
		else if (type == SLOT_ICON_PURPLE || type == TYPE_LARGE_PURPLE_DIGITS) {
			// Types 16 and 23 share this branch, so a request for either one loads largeIcon,
			// slotIcon and wideDigits together.
			largeIcon = new TileSprite(390, 22, 22, 5);
			slotIcon = new TileSprite(231, 16, 16, 5);
			wideDigits = new TileSprite(233, 32, 14);
		}
		else if (type == NUM_WANTED) numWantedIcon = new TileSprite(ScaledImage.loadResource("/interface/numwanted.png"), 7, 11, (byte) 0);
		else if (type == PANEL_LAYER_IMAGE_PURPLE) {
			// plainDigits is rebuilt here even if type 20 already loaded it.
			plainDigits = new TileSprite(228, 12, 12, 5);
			panelIcon = new TileSprite(399, 61, 16);
		}
	}
	
	// Draws item count
	public static void drawCount(Painter c, int i, int x) {
		TileSprite s;
		if ((s = spriteFor(NUM_WANTED)) == null) {
			loadSprite(NUM_WANTED);
			return;
		}
		// The layout matches drawGold, but the value is not scaled and y is fixed at 128.
		byte digits = digitCount(i);
		int charXSpacing = 8;
		int alignmentOffset = 0;
		int xPos = alignmentOffset + ((digits - 1) * (charXSpacing / 2)) + (((digits - 1) / 3) * 3);
		long amount = i;
		long pow = 10L;
		
		for (int d = 0; d < digits; d++) {
			int dig = (int) ((amount % pow) / (pow / 10));
			pow *= 10;
			s.drawIndex(dig, x + xPos, 128, 0, 3, c);
			if (d % 3 == 2 && d < (digits - 1)) { // dots
				xPos -= 3;
				s.drawIndex(10, x + xPos, 128, 0, 3, c);
			}
			xPos -= charXSpacing;
		}
	}
	
	public int itemId;
	
	// Create an item def
	public ItemDef2(int id) {
		name = "";
		loaded = false;
		timestamp = 0L;
		itemId = id;
	}
	
	// Creates item def
	private ItemDef2(int id, int value, int cost, byte stackable, String name, byte members, short zoom, byte type) {
		// The empty name is overwritten by the name parameter a few lines below.
		this.name = "";
		loaded = false;
		timestamp = 0L;
		itemId = id;
		this.value = value;
		this.cost = cost;
		this.stackable = stackable;
		this.name = name;
		this.members = members;
		this.zoom = zoom;
		this.type = type;
	}
	
	/**
	 * Set to true only after a record has been fully read, just before it is cached.
	 */
	public boolean loaded;
	public long timestamp;
	
	// Sets item def stats
	private void setStats(short a, short b, short[] s) {
		modelA = a;
		modelB = b;
		// The recolor array is stored by reference, so later writes to it by the caller show
		// through this definition.
		recolors = s;
	}
	
	// Reads item defs
	public static void readItems(DataInputStream in, boolean updateCheck) {
		try {
			// With no stream, the single byte 15 is sent through PacketSender2 and nothing is
			// parsed.
			if (in == null) {
				PacketSender2.getInstance().sendByte((byte) 15);
				return;
			}
			// The count is a signed short, so a negative value makes the loop read no records.
			short size = in.readShort();
			for (int i = 0; i < size; i++) {
				short id = in.readShort();
				String name = in.readUTF();
				short value = in.readShort();
				short zoom = in.readShort();
				int cost = in.readInt();
				// Each record is read in this order: id, name, value, zoom, cost, then the
				// stackable, layout and type bytes.
				byte stackable = in.readByte(), phasesToTraverse = in.readByte(), type = in.readByte();
				ItemDef2 def = new ItemDef2(id, value, cost, stackable, name, phasesToTraverse, zoom, type);
				if (phasesToTraverse == 1) {
					short a = in.readShort(), b = in.readShort();
					// A negative length byte throws here. The outer catch then stops parsing, and
					// the definitions already cached stay in place.
					short[] colors = new short[in.readByte()];
					for (int c = 0; c < colors.length; c++) {
						colors[c] = -1;
					}
					for (int j = 0; j < colors.length; j++) {
						if (in.readByte() == 1) colors[j] = in.readShort();
					}
					def.setStats(a, b, colors);
				}
				else def.modelOffset = in.readShort();
				def.loaded = true;
				// An id read again is stored again under the same key.
				Monster.entityCache.put(String.valueOf(id), def);
			}
			// ready is set only after every record has parsed; an exception leaves it untouched.
			GameplayScreen.ready = true;
			if (updateCheck) {
				// When updateCheck is set, one more short follows the records. It is kept in
				// PacketSender2.stateShort5 and passed to AssetManager.load.
				PacketSender2.stateShort5 = in.readShort();
				AssetManager.load(PacketSender2.stateShort5, "VerdataMon");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// The stream is closed on every path, so callers must not read from it afterwards.
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	// Reads item def
	public static void readItem(DataInputStream in) {
		// Reads the same record layout as readItems but sets no ready flag. A null stream throws
		// here and again in finally, and both exceptions are caught and printed.
		try {
			short id = in.readShort();
			String name = in.readUTF();
			short value = in.readShort();
			short zoom = in.readShort();
			int cost = in.readInt();
			byte stackable = in.readByte(), phasesToTraverse = in.readByte(), type = in.readByte();
			ItemDef2 def = new ItemDef2(id, value, cost, stackable, name, phasesToTraverse, zoom, type);
			if (phasesToTraverse == 1) {
				short a = in.readShort(), b = in.readShort();
				short[] colors = new short[in.readByte()];
				for (int c = 0; c < colors.length; c++) {
					colors[c] = -1;
				}
				for (int j = 0; j < colors.length; j++) {
					if (in.readByte() == 1) colors[j] = in.readShort();
				}
				def.setStats(a, b, colors);
			}
			else def.modelOffset = in.readShort();
			def.loaded = true;
			Monster.entityCache.put(String.valueOf(id), def);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void initStatics() {
	}
	
	/**
	 * Runs from the static initializer right after Static.regClass(41).
	 */
	public static void cinitclone() {
		ClassInit.ensure(107);
		initStatics();
	}
	
	public static void clears() {
		// Dropping every cached sprite makes the next draw call for each type reload it and draw
		// nothing that call.
		smallDigits = null;
		mediumDigits = null;
		largeDigits = null;
		wideDigits = null;
		coinIcon = null;
		slotIcon = null;
		numWantedIcon = null;
		tinyDigits = null;
		plainDigits = null;
		altDigits = null;
		pinkDigits = null;
		largeIcon = null;
		panelIcon = null;
	}
}
