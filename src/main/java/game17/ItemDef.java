/*
 * Draws numbers and a few icons from lazily loaded static sprite sheets chosen by a slot type
 * code, and parses item records from a DataInputStream into ItemDef objects kept in
 * Monster.monsterDefs under the item id as a string. Each draw method first fetches its sheet. If
 * that sheet is still null, the method loads it and returns without drawing, so output only
 * appears from the next call on. Digits are drawn least significant first, moving left from a
 * start offset that centres the number on x.
 */
package game17;

import java.io.DataInputStream;

// Item definitions read from stream data, plus number and icon drawing helpers with their sprite sheets.
public class ItemDef
{

  private static TiledSprite spriteSlot13;
  private static TiledSprite spriteSlot14;
  private static TiledSprite spriteSlot15;
  private static TiledSprite spriteSlot16Wide;
  private static TiledSprite spriteSlot17;
  private static TiledSprite spriteSlot16;
  private static TiledSprite spriteSlot18;
  private static TiledSprite spriteSlot19;
  private static TiledSprite spriteSlot20;
  private static TiledSprite spriteSlot21;
  private static TiledSprite spriteSlot22;
  private static TiledSprite spriteSlot23;
  private static TiledSprite spriteSlot25Wide;

  public ItemDef()
  {
  }

  /**
   * Draws the absolute value, plus a minus sign when the amount is negative. For amount -345 on a
   * plain slot there are 3 digits with kerning 8, and the start is 8 plus 5 for the sign. So 5
   * lands at x+13, 4 at x+5, 3 at x-3, and minus frame 11 at x-13.
   */
  public static void drawAmount(GraphicsWrapper g, int amount, int x, int y, int slotType)
  {
    TiledSprite sprite = spriteFor(slotType);
    if (sprite == null)
    {
      loadSprite(slotType);
      return;
    }

    int i = MathUtil.abs(amount);

    byte digits = digitCount(i);

    int digitKerning = 8;
    int xOff = 0;
    // Types 16 and 25 shift the digits right by 16 to leave room for the animated mark and space
    // them 12 apart; type 23 spaces them 15 apart.
    if (slotType == 16 || slotType == 25)
    {
      xOff = 16;
      digitKerning = 12;
    }
    else if (slotType == 23)
    {
      digitKerning = 15;
    }

    long place = 10L;
    int posX = xOff + (digits - 1) * (digitKerning / 2);

    if (amount < 0)
    {
      posX += 5;
    }

    for (int col = 0; col < digits; col++)
    {
      // place grows tenfold per column, so i % place / (place / 10) picks the next digit up: ones
      // first, then tens, and so on.
      int digit = (byte) (i % place / (place / 10));
      place *= 10;
      sprite.drawFrame(digit, x + posX, y, 0, 3, g);
      posX -= digitKerning;
      // Type 23 adds a 2-pixel gap after every third digit, grouping the number in threes.
      if (slotType == 23 && col % 3 == 2)
      {
        posX -= 2;
      }
    }

    if (amount < 0)
    {
      sprite.drawFrame(11, x + posX - 2, y, 0, 3, g);
    }

    // The mark goes 10 (type 16) or 28 (type 25) pixels left of where the next digit would go. Its
    // frame advances every 3 or 4 ticks of GameCanvas2.frameCounter and wraps at the sheet's frame
    // count.
    if (slotType == 16)
    {
      posX -= 10;
      if (spriteSlot16Wide == null)
      {
        loadSprite(slotType);
        return;
      }
      spriteSlot16Wide.draw(GameCanvas2.frameCounter / 3 % spriteSlot16Wide.frameCount, x + posX, y, 0, 3, g);
    }
    else if (slotType == 25)
    {
      posX -= 28;
      if (spriteSlot25Wide == null)
      {
        loadSprite(slotType);
        return;
      }
      spriteSlot25Wide.draw(GameCanvas2.frameCounter / 4 % spriteSlot25Wide.frameCount, x + posX, y, 0, 3, g);
    }

  }

  /**
   * Draws amount times 100, which adds two trailing zeros, with separator frame 10 between each
   * group of three digits. The product is a long, and an int times 100 stays below 10^12, within
   * digitCount's 12-digit cap. For 12 the value is 1200: the start is 15, 0 goes at x+15, 0 at
   * x+7, 2 at x-1, the separator at x-4 and 1 at x-12.
   */
  public static void drawCoins(GraphicsWrapper g, int amount, int x, int y)
  {
    TiledSprite sprite = spriteFor(18);
    if (sprite == null)
    {
      loadSprite(18);
      return;
    }

    long i = amount * 100L;

    byte digits = digitCount(i);

    int digitKerning = 8;
    int xOff = 0;

    long place = 10L;
    // Each separator adds 3 pixels of width, so (digits - 1) / 3 * 3 keeps the grouped number
    // centred.
    int posX = xOff + (digits - 1) * (digitKerning / 2) + (digits - 1) / 3 * 3;


    for (int col = 0; col < digits; col++)
    {
      int digit = (int) (i % place / (place / 10L));
      place *= 10L;
      sprite.drawFrame(digit, x + posX, y, 0, 3, g);
      if (col % 3 == 2 && col < digits - 1)
      {
        posX -= 3;
        sprite.drawFrame(10, x + posX, y, 0, 3, g);
      }
      posX -= 8;
    }

  }

  /**
   * Uses the same grouped layout as drawCoins, but without the 100 multiplier and always at y 128.
   */
  public static void drawPrice(GraphicsWrapper g, int amount, int x)
  {
    TiledSprite sprite = spriteFor(18);
    if (sprite == null)
    {
      loadSprite(18);
      return;
    }

    long i = amount;

    byte digits = digitCount(i);

    int digitKerning = 8;
    int xOff = 0;

    byte col;

    long place = 10L;
    int posX = xOff + (digits - 1) * (digitKerning / 2) + (digits - 1) / 3 * 3;


    for (col = 0; col < digits; col++)
    {
      int digit = (int) (i % place / (place / 10L));
      place *= 10L;
      sprite.drawFrame(digit, x + posX, 128, 0, 3, g);
      if (col % 3 == 2 && col < digits - 1)
      {
        posX -= 3;
        sprite.drawFrame(10, x + posX, 128, 0, 3, g);
      }
      posX -= 8;
    }

  }

  /**
   * Only type 17 has an icon here; any other type neither draws nor loads anything.
   */
  public static void drawIcon(GraphicsWrapper g, int x, int y, int slotType)
  {
    switch (slotType)
    {
      case 17:
        if (spriteSlot17 == null)
        {
          loadSprite(slotType);
          return;
        }
        spriteSlot17.drawFrame(0, x, y, 0, 3, g);
        break;
    }
  }

  /**
   * Type 25 shares spriteSlot20. Any type not listed, 17 included, yields null, so drawAmount
   * loads and returns without drawing digits.
   */
  private static TiledSprite spriteFor(int slotType)
  {
    if (slotType == 13)
      return spriteSlot13;
    if (slotType == 14)
      return spriteSlot14;
    if (slotType == 15)
      return spriteSlot15;
    if (slotType == 19)
      return spriteSlot19;
    if (slotType == 20)
      return spriteSlot20;
    if (slotType == 22)
      return spriteSlot22;
    if (slotType == 21)
      return spriteSlot21;
    if (slotType == 16)
      return spriteSlot16;
    if (slotType == 23)
      return spriteSlot23;
    if (slotType == 18)
      return spriteSlot18;
    if (slotType == 25)
    {
      return spriteSlot20;
    }
    return null;
  }

  /**
   * Counts decimal digits by comparing against powers of ten. Anything below 10, negatives
   * included, counts as 1, and anything from 10^11 up counts as 12.
   */
  private static byte digitCount(long l)
  {
    if (l < 10L)
    {
      return 1;
    }
    else if (l < 100L)
    {
      return 2;
    }
    else if (l < 1000L)
    {
      return 3;
    }
    else if (l < 10000L)
    {
      return 4;
    }
    else if (l < 100000L)
    {
      return 5;
    }
    else if (l < 1000000L)
    {
      return 6;
    }
    else if (l < 10000000L)
    {
      return 7;
    }
    else if (l < 100000000L)
    {
      return 8;
    }
    else if (l < 1000000000L)
    {
      return 9;
    }
    else if (l < 10000000000L)
    {
      return 10;
    }
    else if (l < 100000000000L)
    {
      return 11;
    }
    else
    {
      return 12;
    }
  }

  /**
   * Types 16 and 23 share one load that builds both their digit sheets and the slot 16 mark. Type
   * 25 builds spriteSlot20 and its own mark, type 18 reads an image resource, and an unlisted type
   * does nothing.
   */
  private static void loadSprite(int slotType)
  {
    if (slotType == 13)
    {
      spriteSlot13 = new TiledSprite(237, 12, 12, 5);
      return;
    }
    else if (slotType == 14)
    {
      spriteSlot14 = new TiledSprite(235, 12, 12, 5);
      return;
    }
    else if (slotType == 15)
    {
      spriteSlot15 = new TiledSprite(236, 12, 12, 5);
      return;
    }
    else if (slotType == 17)
    {
      spriteSlot17 = new TiledSprite(232, 47, 14);
      return;
    }
    else if (slotType == 19)
    {
      spriteSlot19 = new TiledSprite(234, 12, 12, 5);
      return;
    }
    else if (slotType == 20)
    {
      spriteSlot20 = new TiledSprite(228, 12, 12, 5);
      return;
    }
    else if (slotType == 22)
    {
      spriteSlot22 = new TiledSprite(229, 12, 12, 5);
      return;
    }
    else if (slotType == 21)
    {
      spriteSlot21 = new TiledSprite(230, 12, 12, 5);
      return;
    }
    else if (slotType == 16 || slotType == 23)
    {
      spriteSlot23 = new TiledSprite(390, 22, 22, 5);
      spriteSlot16 = new TiledSprite(231, 16, 16, 5);
      spriteSlot16Wide = new TiledSprite(233, 32, 14);
      return;
    }
    else if (slotType == 18)
    {
      spriteSlot18 = new TiledSprite(Picture.loadFromResource("/interface/numwanted.png"), 7, 11, (byte) 0);
      return;
    }
    else if (slotType == 25)
    {
      spriteSlot20 = new TiledSprite(228, 12, 12, 5);
      spriteSlot25Wide = new TiledSprite(399, 61, 16);
    }
  }

  public ItemDef(int p_itemId)
  {
    name = "";

    loaded = false;
    lastAccess = 0L;
    itemId = p_itemId;
  }

  /**
   * Note the mapping: p_type goes to value, p_size to optionType, p_type2 to price and p_type3 to
   * stackable.
   */
  private ItemDef(int p_itemId, int p_model, int p_type, byte p_category, String p_name, byte p_size, short p_type2, byte p_type3)
  {
    name = "";

    loaded = false;
    lastAccess = 0L;

    itemId = p_itemId;
    model = p_model;
    value = p_type;
    category = p_category;
    name = p_name;
    optionType = p_size;
    price = p_type2;
    stackable = p_type3;
  }

  private void setOffsets(short p_xOffset, short p_yOffset, short[] p_colorTable)
  {
    offsetX = p_xOffset;
    offsetY = p_yOffset;
    colorOptions = p_colorTable;
  }

  /**
   * Reads a short count, then that many records laid out as in loadItem; a null stream sends byte
   * 15 through PacketSender3 instead. With flag set, one more short after the records goes to
   * PacketSender3.lastMapX and is saved under VerdataMon. An exception is printed and ends the
   * load, and records already read stay in the map.
   */
  public static void loadItems(DataInputStream in, boolean flag)
  {
    try
    {
      if (in == null)
      {
        PacketSender3.getInstance().sendByte((byte) 15);
        return;
      }

      short count = in.readShort();
      for (int i = 0; i < count; i++)
      {
        short itemId = in.readShort();
        String name = in.readUTF();
        short model = in.readShort();
        short price = in.readShort();
        int value = in.readInt();
        byte category = in.readByte();
        byte size = in.readByte();
        byte stack = in.readByte();

        ItemDef def = new ItemDef(itemId, model, value, category, name, size, price, stack);

        // Size 1 records carry x and y offsets and an optional colour for each table slot; every
        // other size carries a single model offset.
        if (size == 1)
        {
          short xOffset = in.readShort();
          short yOffset = in.readShort();
          byte colSize = in.readByte();

          short[] colorTable = new short[colSize];

          for (int z = 0; z < colSize; z++)
          {
            colorTable[z] = -1;
          }

          for (int z = 0; z < colSize; z++)
          {
            if (in.readByte() == 1)
            {
              colorTable[z] = in.readShort();
            }

          }

          def.setOffsets(xOffset, yOffset, colorTable);
        }
        else
        {
          def.modelOffset = in.readShort();
        }

        def.loaded = true;
        Monster.monsterDefs.put(String.valueOf(itemId), def);
      }

      LoadFlags.itemDefsLoaded = true;

      if (flag)
      {
        PacketSender3.lastMapX = in.readShort();
        Resources.saveVersion(PacketSender3.lastMapX, "VerdataMon");
      }

      in.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Reads one record: short id, UTF name, short model, short price, int value, then category, size
   * and stack bytes, and finally the size-dependent tail. It registers the entry without touching
   * itemDefsLoaded.
   */
  public static void loadItem(DataInputStream in)
  {
    try
    {
      short itemId = in.readShort();
      String name = in.readUTF();
      short model = in.readShort();
      short price = in.readShort();
      int value = in.readInt();
      byte category = in.readByte();
      byte size = in.readByte();
      byte stack = in.readByte();

      ItemDef def = new ItemDef(itemId, model, value, category, name, size, price, stack);

      if (size == 1)
      {
        short xOffset = in.readShort();
        short yOffset = in.readShort();
        byte colSize = in.readByte();

        short[] colorTable = new short[colSize];

        for (int z = 0; z < colSize; z++)
        {
          colorTable[z] = -1;
        }

        for (int z = 0; z < colSize; z++)
        {
          if (in.readByte() == 1)
          {
            colorTable[z] = in.readShort();
          }

        }

        def.setOffsets(xOffset, yOffset, colorTable);
      }
      else
      {
        def.modelOffset = in.readShort();
      }

      def.loaded = true;

      Monster.monsterDefs.put(String.valueOf(itemId), def);

      in.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public static void init()
  {
  }

  /**
   * Runs from the static initializer after Static.regClass, passing 107 to Loader.addValue and
   * then calling the empty init.
   */
  public static void cinitclone()
  {
    Loader.addValue(107);

    init();
  }

  /**
   * Nulling the sheets makes each draw helper reload its sheet on its next use.
   */
  public static void clears()
  {
    spriteSlot13 = null;
    spriteSlot14 = null;
    spriteSlot15 = null;
    spriteSlot16Wide = null;
    spriteSlot17 = null;
    spriteSlot16 = null;
    spriteSlot18 = null;
    spriteSlot19 = null;
    spriteSlot20 = null;
    spriteSlot21 = null;
    spriteSlot22 = null;
    spriteSlot23 = null;
    spriteSlot25Wide = null;
  }

  static
  {
    Static.regClass(41);
    cinitclone();
  }

  public int itemId;
  public int model;
  public int value;
  public byte category;
  public String name;
  public byte optionType;

  public short offsetX;
  public short offsetY;
  public short[] colorOptions;
  public short modelOffset;
  public short price;
  public byte stackable;
  public boolean loaded = false;
  public long lastAccess = 0L;
}
