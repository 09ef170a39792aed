/*
 * Stores item records read from a binary stream in Monster.typeCache, keyed by the decimal string
 * of the item id. Static helpers draw numbers using lazily loaded digit-strip sprites chosen by a
 * kind code. When the sprite for a kind is absent, a draw call loads it and returns without
 * drawing, so the number first appears on a later frame. clears drops every cached sprite so the
 * next draw reloads it.
 */
package game22;

import java.io.DataInputStream;

public class ItemDefinition {
  /**
   * Static sprite caches filled by loadSprite; some kinds share a field, so kinds 20 and 25 both
   * use smallDigitsE.
   */
  private static FrameSequence smallDigitsA;
  private static FrameSequence smallDigitsB;
  private static FrameSequence smallDigitsC;
  private static FrameSequence suffixSpriteA;
  private static FrameSequence iconSpriteA;
  private static FrameSequence iconSpriteB;
  private static FrameSequence numberSprite;
  private static FrameSequence smallDigitsD;
  private static FrameSequence smallDigitsE;
  private static FrameSequence smallDigitsF;
  private static FrameSequence smallDigitsG;
  private static FrameSequence bigIconSprite;
  private static FrameSequence suffixSpriteB;
  public int itemId;
  public int stackLimit;
  public int price;
  public byte category;
  public byte hasOptions;
  public byte flags;
  public short extraA;
  public short extraB;
  public short weight;
  public short shortValue;
  /**
   * One entry per option slot; -1 marks a slot that the stream flagged as empty.
   */
  public short[] optionValues;
  public String name;
  public boolean loaded;
  public long timestamp;

  public ItemDefinition() {
  }

  /**
   * Draws the digits of |amount| from the rightmost one leftward, then a minus sign when needed,
   * then, for kinds 16 and 25, an animated suffix. The digits are spread around x: for 345 with
   * 8-pixel digits, 5 goes at x+8, 4 at x, 3 at x-8.
   */
  public static void drawAmountWithSuffix(final Painter painter, final int amount, final int x, final int y, final int kind) {
    FrameSequence sprite;
    if ((sprite = getSprite(kind)) == null) {
      loadSprite(kind);
      return;
    }
    final int absAmount;
    final byte digitCount = countDigits(absAmount = MathUtils.abs(amount));
    int digitWidth = 8;
    int xOffset = 0;
    // Kinds 16 and 25 shift right by 16 and use 12-pixel digits; kind 23 uses 15-pixel digits; all
    // others use 8.
    if (kind == 16 || kind == 25) {
      xOffset += 16;
      digitWidth = 12;
    } else if (kind == 23) {
      digitWidth = 15;
    }
    long divisor = 10L;
    int drawX = xOffset + (digitCount - 1) * (digitWidth / 2);
    if (amount < 0) {
      // Shifts the number right to leave room for the sign drawn after the digits.
      drawX += 5;
    }
    for (int digitIndex = 0; digitIndex < digitCount; ++digitIndex) {
      // Picks the digit for this position: 345 % 10 / 1 = 5, then 345 % 100 / 10 = 4, then 345 %
      // 1000 / 100 = 3.
      final byte digit = (byte)(absAmount % divisor / (divisor / 10));
      divisor *= 10;
      sprite.drawFrameAt(digit, x + drawX, y, 0, 3, painter);
      drawX -= digitWidth;
      // For kind 23, an extra 2-pixel gap after every third digit groups thousands.
      if (kind == 23 && digitIndex % 3 == 2) {
        drawX -= 2;
      }
    }
    if (amount < 0) {
      // Frame 11 of the digit strip is drawn just left of the last digit as the minus sign.
      sprite.drawFrameAt(11, x + drawX - 2, y, 0, 3, painter);
    }
    if (kind == 16) {
      drawX -= 10;
      if (suffixSpriteA == null) {
        loadSprite(kind);
        return;
      }
      // The suffix cycles one frame every 3 ticks of frameCounter; if it is not loaded yet, it is
      // loaded and this call draws no suffix.
      suffixSpriteA.drawFrame(MainCanvas.frameCounter / 3 % suffixSpriteA.frameCount, x + drawX, y, 0, 3, painter);
    } else if (kind == 25) {
      drawX -= 28;
      if (suffixSpriteB == null) {
        loadSprite(kind);
        return;
      }
      suffixSpriteB.drawFrame(MainCanvas.frameCounter / 4 % suffixSpriteB.frameCount, x + drawX, y, 0, 3, painter);
    }
  }

  /**
   * Draws amount times 100, so two trailing zeros appear, with separator frame 10 between groups
   * of three digits. For 12: value 1200, drawX starts at 15; the digits 0, 0, 2 go at 15, 7, -1,
   * the separator at -4, and 1 at -12.
   */
  public static void drawPriceDigits(final Painter painter, final int amount, final int x, final int y) {
    FrameSequence sprite;
    if ((sprite = getSprite(18)) == null) {
      loadSprite(18);
      return;
    }
    final long value;
    // Multiplied as a long, so large amounts do not overflow before the digits are counted.
    final byte digitCount = countDigits(value = amount * 100L);
    long divisor = 10L;
    final int startOffset = 0;
    final int spacing = digitCount - 1 << 2;
    final int groupSpacing = (digitCount - 1) / 3 * 3;
    int drawX = startOffset + (spacing + groupSpacing);
    for (int index = 0; index < digitCount; ++index) {
      final int digit = (int)(value % divisor / (divisor / 10L));
      divisor *= 10L;
      sprite.drawFrameAt(digit, x + drawX, y, 0, 3, painter);
      if (index % 3 == 2 && index < digitCount - 1) {
        drawX -= 3;
        sprite.drawFrameAt(10, x + drawX, y, 0, 3, painter);
      }
      drawX -= 8;
    }
  }

  /**
   * Only kind 17 draws anything; every other kind is ignored.
   */
  public static void drawIcon(final Painter painter, final int x, final int y, final int kind) {
    switch (kind) {
      case 17: {
        if (iconSpriteA == null) {
          loadSprite(kind);
          return;
        }
        iconSpriteA.drawFrameAt(0, x, y, 0, 3, painter);
        break;
      }
    }
  }

  /**
   * Returns null for kinds it does not list, including 17; kind 25 maps to the same strip as 20.
   */
  private static FrameSequence getSprite(final int kind) {
    if (kind == 13) {
      return smallDigitsA;
    }
    if (kind == 14) {
      return smallDigitsB;
    }
    if (kind == 15) {
      return smallDigitsC;
    }
    if (kind == 19) {
      return smallDigitsD;
    }
    if (kind == 20) {
      return smallDigitsE;
    }
    if (kind == 22) {
      return smallDigitsG;
    }
    if (kind == 21) {
      return smallDigitsF;
    }
    if (kind == 16) {
      return iconSpriteB;
    }
    if (kind == 23) {
      return bigIconSprite;
    }
    if (kind == 18) {
      return numberSprite;
    }
    if (kind == 25) {
      return smallDigitsE;
    }
    return null;
  }

  /**
   * Counts the decimal digits of a non-negative value; values of 100000000000 and above report 12,
   * and any negative value reports 1.
   */
  private static byte countDigits(final long value) {
    if (value < 10L) {
      return 1;
    }
    if (value < 100L) {
      return 2;
    }
    if (value < 1000L) {
      return 3;
    }
    if (value < 10000L) {
      return 4;
    }
    if (value < 100000L) {
      return 5;
    }
    if (value < 1000000L) {
      return 6;
    }
    if (value < 10000000L) {
      return 7;
    }
    if (value < 100000000L) {
      return 8;
    }
    if (value < 1000000000L) {
      return 9;
    }
    if (value < 10000000000L) {
      return 10;
    }
    if (value < 100000000000L) {
      return 11;
    }
    return 12;
  }

  /**
   * Each kind creates only the sprites it needs; kinds 16 and 23 load three sprites together, and
   * kind 25 loads both its digits and its suffix, so one call fills everything that
   * drawAmountWithSuffix checks for.
   */
  private static void loadSprite(final int kind) {
    if (kind == 13) {
      smallDigitsA = new FrameSequence(237, 12, 12, 5);
      return;
    }
    if (kind == 14) {
      smallDigitsB = new FrameSequence(235, 12, 12, 5);
      return;
    }
    if (kind == 15) {
      smallDigitsC = new FrameSequence(236, 12, 12, 5);
      return;
    }
    if (kind == 17) {
      iconSpriteA = new FrameSequence(232, 47, 14);
      return;
    }
    if (kind == 19) {
      smallDigitsD = new FrameSequence(234, 12, 12, 5);
      return;
    }
    if (kind == 20) {
      smallDigitsE = new FrameSequence(228, 12, 12, 5);
      return;
    }
    if (kind == 22) {
      smallDigitsG = new FrameSequence(229, 12, 12, 5);
      return;
    }
    if (kind == 21) {
      smallDigitsF = new FrameSequence(230, 12, 12, 5);
      return;
    }
    if (kind == 16 || kind == 23) {
      bigIconSprite = new FrameSequence(390, 22, 22, 5);
      iconSpriteB = new FrameSequence(231, 16, 16, 5);
      suffixSpriteA = new FrameSequence(233, 32, 14);
      return;
    }
    if (kind == 18) {
      numberSprite = new FrameSequence(Picture.loadFromResource("/interface/numwanted.png"), 7, 11, (byte)0);
      return;
    }
    if (kind == 25) {
      smallDigitsE = new FrameSequence(228, 12, 12, 5);
      suffixSpriteB = new FrameSequence(399, 61, 16);
    }
  }

  /**
   * Same layout as drawPriceDigits but without the times-100 scaling, and it always draws at y =
   * 128 instead of taking a y parameter.
   */
  public static void drawDigits(final Painter painter, final int amount, final int x) {
    FrameSequence sprite;
    if ((sprite = getSprite(18)) == null) {
      loadSprite(18);
      return;
    }
    final long value;
    final byte digitCount = countDigits(value = amount);
    long divisor = 10L;
    final int startOffset = 0;
    final int spacing = digitCount - 1 << 2;
    final int groupSpacing = (digitCount - 1) / 3 * 3;
    int drawX = startOffset + (spacing + groupSpacing);
    for (int index = 0; index < digitCount; ++index) {
      final int digit = (int)(value % divisor / (divisor / 10L));
      divisor *= 10L;
      sprite.drawFrameAt(digit, x + drawX, 128, 0, 3, painter);
      if (index % 3 == 2 && index < digitCount - 1) {
        drawX -= 3;
        sprite.drawFrameAt(10, x + drawX, 128, 0, 3, painter);
      }
      drawX -= 8;
    }
  }

  /**
   * Starts with an empty name and loaded false until a record is read into it.
   */
  public ItemDefinition(final int itemId) {
    this.name = "";
    this.loaded = false;
    this.timestamp = 0L;
    this.itemId = itemId;
  }

  private ItemDefinition(final int itemId, final int stackLimit, final int price, final byte category, final String name, final byte hasOptions, final short weight, final byte flags) {
    this.name = "";
    this.loaded = false;
    this.timestamp = 0L;
    this.itemId = itemId;
    this.stackLimit = stackLimit;
    this.price = price;
    this.category = category;
    this.name = name;
    this.hasOptions = hasOptions;
    this.weight = weight;
    this.flags = flags;
  }

  private void setOptions(final short extraA, final short extraB, final short[] optionValues) {
    this.extraA = extraA;
    this.extraB = extraB;
    this.optionValues = optionValues;
  }

  /**
   * Reads a short count and then that many records: id, UTF name, stack limit, weight, int price,
   * category, hasOptions and flags. Each record then has either an options block or a single
   * short. A null stream sends byte 15 through PacketSender3 and returns. After all records
   * GameState.ready is set, and if report is set a trailing short becomes
   * PacketSender3.dataVersion and is logged. Any exception is printed, and records read before it
   * stay cached.
   */
  public static void loadAll(final DataInputStream stream, final boolean report) {
    try {
      final DataInputStream dataInputStream = stream;
      if (dataInputStream == null) {
        PacketSender3.getInstance().sendByte((byte)15);
        return;
      }
      final DataInputStream is = dataInputStream;
      final short count = is.readShort();
      for (int index = 0; index < count; ++index) {
        final short itemId = is.readShort();
        final String name = is.readUTF();
        final short stackLimit = is.readShort();
        final short weight = is.readShort();
        final int price = is.readInt();
        final byte category = is.readByte();
        final byte hasOptions = is.readByte();
        final byte flags = is.readByte();
        final ItemDefinition definition = new ItemDefinition(itemId, stackLimit, price, category, name, hasOptions, weight, flags);
        if (hasOptions == 1) {
          final short extraA = is.readShort();
          final short extraB = is.readShort();
          final byte optionCount;
          // A negative count byte throws here, which ends the load in the catch block.
          final short[] options = new short[optionCount = is.readByte()];
          for (int j = 0; j < optionCount; ++j) {
            // Slots are set to -1 first, so a slot whose flag byte is not 1 keeps -1.
            options[j] = -1;
          }
          for (int j = 0; j < optionCount; ++j) {
            if (is.readByte() == 1) {
              options[j] = is.readShort();
            }
          }
          definition.setOptions(extraA, extraB, options);
        }
        else {
          // Records without options carry a single short instead of the options block.
          definition.shortValue = is.readShort();
        }
        definition.loaded = true;
        Monster.typeCache.put(String.valueOf(itemId), definition);
      }
      GameState.ready = true;
      if (report) {
        Logger.log(PacketSender3.dataVersion = is.readShort(), "VerdataMon");
      }
      is.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads one record in the same layout as loadAll, without a count, ready flag or version
   * trailer.
   */
  public static void loadDefinition(final DataInputStream stream) {
    try {
      final DataInputStream is;
      final short itemId = (is = stream).readShort();
      final String name = is.readUTF();
      final short stackLimit = is.readShort();
      final short weight = is.readShort();
      final int price = is.readInt();
      final byte category = is.readByte();
      final byte hasOptions = is.readByte();
      final byte flags = is.readByte();
      final ItemDefinition definition = new ItemDefinition(itemId, stackLimit, price, category, name, hasOptions, weight, flags);
      if (hasOptions == 1) {
        final short extraA = is.readShort();
        final short extraB = is.readShort();
        final byte optionCount;
        final short[] options = new short[optionCount = is.readByte()];
        for (int i = 0; i < optionCount; ++i) {
          options[i] = -1;
        }
        for (int i = 0; i < optionCount; ++i) {
          if (is.readByte() == 1) {
            options[i] = is.readShort();
          }
        }
        definition.setOptions(extraA, extraB, options);
      }
      else {
        definition.shortValue = is.readShort();
      }
      definition.loaded = true;
      Monster.typeCache.put(String.valueOf(itemId), definition);
      is.close();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void initialize() {
  }

  static {
    // Runs once when the class is loaded.
    Static.regClass(41);
    cinitclone();
  }

  public static void cinitclone() {
    IntList.add(107);
    initialize();
  }

  /**
   * After this, each sprite is loaded again by the first draw call that needs it.
   */
  public static void clears() {
    smallDigitsA = null;
    smallDigitsB = null;
    smallDigitsC = null;
    suffixSpriteA = null;
    iconSpriteA = null;
    iconSpriteB = null;
    numberSprite = null;
    smallDigitsD = null;
    smallDigitsE = null;
    smallDigitsF = null;
    smallDigitsG = null;
    bigIconSprite = null;
    suffixSpriteB = null;
  }
}
