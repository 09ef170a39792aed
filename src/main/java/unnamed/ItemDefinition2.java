/*
 * Draws numbers from digit sprite sheets and parses item definition records from a stream into a
 * shared cache. Each draw method asks getSprite for the sheet of a numeric style code. If that
 * sheet is not loaded yet, it calls loadSprite and returns without drawing, so the number first
 * shows on a later call. The sheets live in static fields shared by every caller until clears
 * drops them. readItemDefinition reads one record and readItemDefinitions reads a count-prefixed
 * list; both put each new instance into Npc.definitionCache, keyed by its id as text.
 */
package unnamed;

import java.io.DataInputStream;

public class ItemDefinition2
{
	private static Animation sprite13;

	private static Animation sprite14;

	private static Animation sprite15;

	private static Animation spriteWide16;

	private static Animation sprite17;

	private static Animation spriteSmall16;

	private static Animation sprite18;

	private static Animation sprite19;

	/**
	 * Shared by styles 20 and 25, and loading either style replaces it.
	 */
	private static Animation sprite20;

	private static Animation sprite21;

	private static Animation sprite22;

	private static Animation sprite23;

	private static Animation frameSprite25;

	public int itemId;

	public int attributeA;

	public int attributeB;

	public byte typeCode;

	public byte flagCode;

	public byte extraFlag;

	public short optionX;

	public short optionY;

	public short offsetCode;

	public short bonus;

	/**
	 * Slots the stream marked as absent keep the value -1.
	 */
	public short[] optionValues;

	public String name;

	/**
	 * Set true only after the whole record has been read, just before it is cached.
	 */
	public boolean ready;

	public long timestamp;

	/**
	 * Runs once when the class loads: registers it, then runs cinitclone.
	 */
	static
	{
		Static.regClass(41);
		cinitclone();
	}

	/**
	 * Draws the absolute value of paramInt1 with style paramInt4, placing the lowest digit at the
	 * right end of the label that starts at x paramInt2. j is the step between digits: 8 by
	 * default, 12 for styles 16 and 25, 15 for style 23. Example with -123 in style 13: b1 is 3
	 * and offset is 2*4+5 = 13. The digits 3, 2 and 1 land at x+13, x+5 and x-3, and the minus
	 * frame 11 lands at x-13.
	 */
	public static void drawAmountLabel(Painter paramGraphics, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
	{
		Animation localAnimation;
		if ((localAnimation = getSprite(paramInt4)) == null) {
			loadSprite(paramInt4);
			return;
		}
		int i;
		byte b1 = countDigits((i = MathUtil.abs(paramInt1)));

		int j = 8;
		int offset = 0;
		// Shifts the whole label 16 px right to make room for the animated icon that is drawn to
		// the left of the digits.
		if ((paramInt4 == 16) || (paramInt4 == 25)) {
			offset += 16;
			j = 12;
		} else if (paramInt4 == 23)
			j = 15;
		offset += (b1 - 1) * (j / 2);
		if (paramInt1 < 0)
			offset += 5;
		long k = 10L;
		// digits are drawn from the lowest one, right to left
		for (int l = 0; l < b1; l++)
		{
			// Picks one decimal digit; with i = 123 and k = 100 this is 23 / 10 = 2.
			byte b3 = (byte)(i % k / (k / 10));
			k *= 10;
			localAnimation.drawFrame(b3, paramInt2 + offset, paramInt3, 0, 3, paramGraphics);
			offset -= j;
			// Style 23 leaves an extra 2 px gap after each group of three digits.
			if ((paramInt4 == 23) && (l % 3 == 2)) {
				offset -= 2;
			}
		}

		if (paramInt1 < 0)
		{
			localAnimation.drawFrame(11, paramInt2 + offset - 2, paramInt3, 0, 3, paramGraphics);
		}
		if (paramInt4 == 16) {
			offset -= 10;
			if (spriteWide16 == null)
			{
				loadSprite(paramInt4);
				return;
			}

			// The icon advances one frame every three frame counter ticks and wraps at frameCount;
			// style 25 below uses four ticks per frame.
			spriteWide16.draw(MainCanvas.frameCounter / 3 % spriteWide16.frameCount, paramInt2 + offset, paramInt3, 0, 3, paramGraphics);
		}
		else if (paramInt4 == 25) {
			offset -= 28;
			if (frameSprite25 == null)
			{
				loadSprite(paramInt4);
				return;
			}

			frameSprite25.draw(MainCanvas.frameCounter / 4 % frameSprite25.frameCount, paramInt2 + offset, paramInt3, 0, 3, paramGraphics);
		}
	}

	/**
	 * Draws paramInt1 * 100 in the style-18 sheet, where frame 10 is the group separator. Example
	 * with 12: the value is 1200, b is 4 and the start offset is 12+3 = 15. The digits 0, 0 and 2
	 * land at 15, 7 and -1, a separator lands at -4, and the digit 1 lands at -12.
	 */
	public static void drawLargeAmount(Painter paramGraphics, int paramInt1, int paramInt2, int paramInt3)
	{
		Animation localAnimation;
		if ((localAnimation = getSprite(18)) == null) {
			loadSprite(18);

			return;
		}
		long l1;
		// Multiplies in long so no int overflows; the result stays below 10^12, inside the 12
		// digits countDigits can report.
		byte b = countDigits(l1 = paramInt1 * 100L);

		int offset = ((b - 1 << 2) + (b - 1) / 3 * 3);

		long divisor = 10L;
		for (int i = 0; i < b; i++) {
			int j = (int)(l1 % divisor / (divisor / 10L));

			localAnimation.drawFrame(j, paramInt2 + offset, paramInt3, 0, 3, paramGraphics);
			divisor *= 10L;
			// separator after every third digit
			if ((i % 3 == 2) && (i < b - 1)) {
				offset -= 3;
				localAnimation.drawFrame(10, paramInt2 + offset, paramInt3, 0, 3, paramGraphics);
			}
			offset -= 8;
		}
	}

	/**
	 * Only code 17 draws anything, as frame 0 at (paramInt1, paramInt2); any other code falls out
	 * of the switch and draws nothing.
	 */
	public static void drawIcon(Painter paramGraphics, int paramInt1, int paramInt2, int paramInt3)
	{
		switch (paramInt3) {
		case 17:
			if (sprite17 == null) {
				loadSprite(paramInt3);
				return;
			}
			sprite17.drawFrame(0, paramInt1, paramInt2, 0, 3, paramGraphics);
		}
	}

	/**
	 * Maps a style code to its loaded sheet, or returns null if the code is unknown or not yet
	 * loaded. Style 16 uses spriteSmall16 for its digits, and 25 reuses sprite20. Code 17 is not
	 * mapped here.
	 */
	private static Animation getSprite(int paramInt) {
		if (paramInt == 13)
			return sprite13;
		if (paramInt == 14)
			return sprite14;
		if (paramInt == 15)
			return sprite15;
		if (paramInt == 19)
			return sprite19;
		if (paramInt == 20)
			return sprite20;
		if (paramInt == 22)
			return sprite22;
		if (paramInt == 21)
			return sprite21;
		if (paramInt == 16)
			return spriteSmall16;
		if (paramInt == 23)
			return sprite23;
		if (paramInt == 18)
			return sprite18;
		if (paramInt == 25) {
			return sprite20;
		}
		return null;
	}

	/**
	 * Returns 1 for every value below 10, negatives included, and never more than 12.
	 */
	private static byte countDigits(long paramLong) {
		if (paramLong < 10L)
			return 1;
		if (paramLong < 100L)
			return 2;
		if (paramLong < 1000L)
			return 3;
		if (paramLong < 10000L)
			return 4;
		if (paramLong < 100000L)
			return 5;
		if (paramLong < 1000000L)
			return 6;
		if (paramLong < 10000000L)
			return 7;
		if (paramLong < 100000000L)
			return 8;
		if (paramLong < 1000000000L)
			return 9;
		if (paramLong < 10000000000L)
			return 10;
		if (paramLong < 100000000000L)
			return 11;
		return 12;
	}

	/**
	 * Builds the sheet or sheets for one style code and returns; an unknown code does nothing.
	 * Codes 16 and 23 load the same three sheets together.
	 */
	private static void loadSprite(int paramInt)
	{
		if (paramInt == 13) {
			sprite13 = new Animation(237, 12, 12, 5);

			return;
		}
		if (paramInt == 14) {
			sprite14 = new Animation(235, 12, 12, 5);

			return;
		}
		if (paramInt == 15) {
			sprite15 = new Animation(236, 12, 12, 5);

			return;
		}
		if (paramInt == 17) {
			sprite17 = new Animation(232, 47, 14);

			return;
		}
		if (paramInt == 19) {
			sprite19 = new Animation(234, 12, 12, 5);

			return;
		}
		if (paramInt == 20) {
			sprite20 = new Animation(228, 12, 12, 5);

			return;
		}
		if (paramInt == 22) {
			sprite22 = new Animation(229, 12, 12, 5);

			return;
		}
		if (paramInt == 21) {
			sprite21 = new Animation(230, 12, 12, 5);

			return;
		}
		if ((paramInt == 16) || (paramInt == 23)) {
			sprite23 = new Animation(390, 22, 22, 5);

			spriteSmall16 = new Animation(231, 16, 16, 5);

			spriteWide16 = new Animation(233, 32, 14);

			return;
		}
		if (paramInt == 18) {
			// Style 18 is the only one built from a scaled image resource rather than by numeric
			// id.
			sprite18 = new Animation(GameImage.loadScaled("/interface/numwanted.png"), 7, 11, (byte)0);

			return;
		}
		if (paramInt == 25) {
			sprite20 = new Animation(228, 12, 12, 5);

			frameSprite25 = new Animation(399, 61, 16);
		}
	}

	/**
	 * Uses the same digit and separator layout as drawLargeAmount, but on paramInt1 unscaled and
	 * always at y 128, with paramInt2 as the x position.
	 */
	public static void drawValue(Painter paramGraphics, int paramInt1, int paramInt2) {
		Animation localAnimation;
		if ((localAnimation = getSprite(18)) == null) {
			loadSprite(18);

			return;
		}
		long l1;
		byte b = countDigits(l1 = paramInt1);

		int offset = ((b - 1 << 2) + (b - 1) / 3 * 3);

		long divisor = 10L;
		for (int i = 0; i < b; i++) {
			int j = (int)(l1 % divisor / (divisor / 10L));

			localAnimation.drawFrame(j, paramInt2 + offset, 128, 0, 3, paramGraphics);
			divisor *= 10L;
			if ((i % 3 == 2) && (i < b - 1)) {
				offset -= 3;
				localAnimation.drawFrame(10, paramInt2 + offset, 128, 0, 3, paramGraphics);
			}
			offset -= 8;
		}
	}

	public ItemDefinition2()
	{
	}

	/**
	 * Makes an empty definition for id paramInt that is not ready.
	 */
	public ItemDefinition2(int paramInt)
	{
		this.name = "";
		this.ready = false;
		this.timestamp = 0L;
		this.itemId = paramInt;
	}

	/**
	 * Keeps the given array itself, so later changes to it show in this definition.
	 */
	private void setOptions(short paramShort1, short paramShort2, short[] paramArrayOfShort)
	{
		this.optionX = paramShort1;
		this.optionY = paramShort2;
		this.optionValues = paramArrayOfShort;
	}

	/**
	 * The parameter order differs from the stream order; the readers pass the values as (id, first
	 * short, int, first byte, name, second byte, second short, third byte).
	 */
	private ItemDefinition2(int paramInt1, int paramInt2, int paramInt3, byte paramByte1, String paramString, byte paramByte2, short paramShort, byte paramByte3)
	{
		this.name = "";
		this.ready = false;
		this.timestamp = 0L;
		this.itemId = paramInt1;
		this.attributeA = paramInt2;
		this.attributeB = paramInt3;
		this.typeCode = paramByte1;
		this.name = paramString;
		this.flagCode = paramByte2;
		this.offsetCode = paramShort;
		this.extraFlag = paramByte3;
	}

	/**
	 * Reads one record: an id short, a UTF name, two shorts, an int and three bytes. If the second
	 * byte is 1, an option block follows: two shorts, a count byte, then per slot a flag byte and
	 * maybe a short. Otherwise a single bonus short follows. Any exception is printed, and if it
	 * happens before put, nothing is cached.
	 */
	public static void readItemDefinition(DataInputStream paramDataInputStream) {
		try {
			short s = paramDataInputStream.readShort();
			String str = paramDataInputStream.readUTF();
			short s1 = paramDataInputStream.readShort();
			short s2 = paramDataInputStream.readShort();
			int i = paramDataInputStream.readInt();
			byte b1 = paramDataInputStream.readByte();
			byte b2 = paramDataInputStream.readByte();
			byte b3 = paramDataInputStream.readByte();
			ItemDefinition2 localItemDefinition2 = new ItemDefinition2(s, s1, i, b1, str, b2, s2, b3);
			if (b2 == 1) {
				short s3 = paramDataInputStream.readShort();
				short s4 = paramDataInputStream.readShort();
				byte count;
				// A negative count byte makes this allocation throw, which lands in the catch.
				short[] arrayOfShort = new short[count = paramDataInputStream.readByte()];
				for (int j = 0; j < count; j++)
					arrayOfShort[j] = -1;
				// each option is present only when its flag byte is 1
				for (int j = 0; j < count; j++)
					if (paramDataInputStream.readByte() == 1)
						arrayOfShort[j] = paramDataInputStream.readShort();
				localItemDefinition2.setOptions(s3, s4, arrayOfShort);
			} else {
				localItemDefinition2.bonus = paramDataInputStream.readShort();
			}

			localItemDefinition2.ready = true;

			Npc.definitionCache.put(String.valueOf(s), localItemDefinition2);
			paramDataInputStream.close();
		}
		catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	public static void readItemDefinitions(DataInputStream paramDataInputStream, boolean paramBoolean)
	{
		try
		{
			// A null stream only sends byte code 15 and parses nothing.
			if (paramDataInputStream == null) {
				MessageSender.getInstance().sendByteCode((byte)15);

				return;
			}
			// The leading short gives how many records follow, each in the same layout as
			// readItemDefinition.
			short s1 = paramDataInputStream.readShort();
			for (int i = 0; i < s1; i++) {
				short s2 = paramDataInputStream.readShort();
				String str = paramDataInputStream.readUTF();
				short s3 = paramDataInputStream.readShort();
				short s4 = paramDataInputStream.readShort();
				int j = paramDataInputStream.readInt();
				byte b1 = paramDataInputStream.readByte();
				byte b2 = paramDataInputStream.readByte();
				byte b3 = paramDataInputStream.readByte();
				ItemDefinition2 localItemDefinition2 = new ItemDefinition2(s2, s3, j, b1, str, b2, s4, b3);
				if (b2 == 1) {
					short s5 = paramDataInputStream.readShort();
					short s6 = paramDataInputStream.readShort();
					// Reusing b3 for the option count changes nothing stored, because the
					// constructor has already copied it into extraFlag.
					short[] arrayOfShort = new short[b3 = paramDataInputStream.readByte()];
					for (int k = 0; k < b3; k++)
						arrayOfShort[k] = -1;
					for (int k = 0; k < b3; k++)
						if (paramDataInputStream.readByte() == 1)
							arrayOfShort[k] = paramDataInputStream.readShort();
					localItemDefinition2.setOptions(s5, s6, arrayOfShort);
				} else {
					localItemDefinition2.bonus = paramDataInputStream.readShort();
				}

				localItemDefinition2.ready = true;

				Npc.definitionCache.put(String.valueOf(s2), localItemDefinition2);
			}
			// Reached only if every record parsed; an exception partway through skips it.
			GameScene2.started = true;
			if (paramBoolean) {
				// When asked, one more trailing short is read, kept in MessageSender.pendingShort5
				// and saved under the given key.
				ConfigSaver.save(MessageSender.pendingShort5 = paramDataInputStream.readShort(), "VerdataMon");
			}

			paramDataInputStream.close();
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	public static void initDefaults() {
	}

	public static void cinitclone() {
		Loader.addValue(107);
		initDefaults();
	}

	/**
	 * After this, the next draw in each style reloads its sheet through loadSprite.
	 */
	public static void clears() {
		sprite13 = null;
		sprite14 = null;
		sprite15 = null;
		spriteWide16 = null;
		sprite17 = null;
		spriteSmall16 = null;
		sprite18 = null;
		sprite19 = null;
		sprite20 = null;
		sprite21 = null;
		sprite22 = null;
		sprite23 = null;
		frameSprite25 = null;
	}
}
