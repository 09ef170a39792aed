/*
 * Draws numbers with digit sprite sheets and builds item definitions from a data stream. Sheets
 * are loaded lazily: a draw method that finds its sheet missing only calls loadSprite and draws
 * nothing on that call, so the number appears from the next frame on; clears drops every sheet to
 * force a reload. loadAll reads a count-prefixed list of records and loadOne a single record; both
 * parse the same layout, mark each definition ready and store it in Monster.templateCache under
 * its id as a decimal string.
 */
package game11;

import java.io.DataInputStream;

public class ItemDefinition {
   private static Animation sprite13;
   private static Animation sprite14;
   private static Animation sprite15;
   private static Animation sprite33;
   private static Animation sprite17;
   private static Animation sprite16;
   private static Animation sprite18;
   private static Animation sprite19;
   private static Animation sprite20;
   private static Animation sprite21;
   private static Animation sprite22;
   private static Animation sprite23;
   private static Animation sprite25;
   public int id;
   public int minLevel;
   public int price;
   public byte type;
   public byte stackable;
   public byte flags;
   public short offsetX;
   public short offsetY;
   public short modelId;
   public short value;
   public short[] offsets;
   public String name;
   /**
    * Set only after a record has been fully parsed from the stream.
    */
   public boolean ready;
   public long lastUsed;

   static {
      Static.regClass(41);
      cinitclone();
   }

   public ItemDefinition() {
   }

   public static void drawNumber(Painter painter, int number, int x, int y, int style) {
      Animation digits;
      // style picks the sheet through getSprite; style 25 shares the digit sheet of style 20.
      if((digits = getSprite(style)) == null) {
         loadSprite(style);
      } else {
         int magnitude;
         // Digits come from the value returned by MathUtil.magnitude and the minus sign is drawn
         // separately below; count is between 1 and 12.
         byte count = digitCount((long)(magnitude = MathUtil.magnitude(number)));
         int spacing = 8;
         int baseOffset = 0;
         // Default spacing is 8 pixels; 23 widens it to 15, while 16 and 25 use 12 and shift
         // everything 16 pixels right to leave room for the trailing animation.
         if(style != 16 && style != 25) {
            if(style == 23) {
               spacing = 15;
            }
         } else {
            baseOffset += 16;
            spacing = 12;
         }

         long divisor = 10L;
         // Starts at the rightmost digit. Example with style 13 and number 345: count 3, offset 0
         // + 2 * 4 = 8, so digits 5, 4, 3 land at x + 8, x and x - 8.
         int offset = baseOffset + (count - 1) * (spacing / 2);
         // A negative number shifts the digits 5 pixels right to make room for the sign.
         if(number < 0) {
            offset += 5;
         }

         // Digits are drawn right to left.
         for(int i = 0; i < count; ++i) {
            // divisor 10 yields the units, 100 the tens and so on: 345 % 100 / 10 = 4.
            byte digit = (byte)(magnitude % divisor / (divisor / 10));
            divisor *= 10;
            digits.drawFrame(digit, x + offset, y, 0, 3, painter);
            offset -= spacing;
            // Style 23 adds a 2-pixel gap after every third digit.
            if(style == 23 && i % 3 == 2) {
               offset -= 2;
            }
         }

         if(number < 0) {
            // Frame 11 is the minus sign, placed 2 pixels left of where the next digit would go.
            digits.drawFrame(11, x + offset - 2, y, 0, 3, painter);
         }

         // Styles 16 and 25 add an animated sprite left of the digits, advancing one frame every 3
         // or 4 ticks of MainCanvas.frameCounter; if that sprite is missing it is loaded and
         // skipped this call.
         if(style == 16) {
            offset -= 10;
            if(sprite33 == null) {
               loadSprite(style);
            } else {
               sprite33.drawAnimated(MainCanvas.frameCounter / 3 % sprite33.frameCount, x + offset, y, 0, 3, painter);
            }
         } else if(style == 25) {
            offset -= 28;
            if(sprite25 == null) {
               loadSprite(style);
            } else {
               sprite25.drawAnimated(MainCanvas.frameCounter / 4 % sprite25.frameCount, x + offset, y, 0, 3, painter);
            }
         }

      }
   }

   public static void drawCoins(Painter painter, int amount, int x, int y) {
      Animation digits;
      if((digits = getSprite(18)) == null) {
         loadSprite(18);
      } else {
         // The amount is multiplied as a long, so large ints do not overflow; 12345 becomes
         // 1234500, which has 7 digits.
         long scaled = amount * 100L;
         byte count = digitCount(scaled);
         long divisor = 10L;
         // Initial offset is 4 pixels per extra digit plus 3 per full group of three: for 7
         // digits, 6 * 4 + (6 / 3) * 3 = 30.
         int offset = 0 + ((count - 1 << 2) + (count - 1) / 3 * 3);

         for(int i = 0; i < count; ++i) {
            int digit = (int)(scaled % divisor / (divisor / 10L));
            divisor *= 10L;
            digits.drawFrame(digit, x + offset, y, 0, 3, painter);
            // Group separator after every third digit.
            if(i % 3 == 2 && i < count - 1) {
               // The i < count - 1 test keeps a separator from being drawn before the leading
               // digit; frame 10 sits 3 pixels left of the digit just drawn.
               offset -= 3;
               digits.drawFrame(10, x + offset, y, 0, 3, painter);
            }

            offset -= 8;
         }

      }
   }

   public static void drawIcon(Painter painter, int x, int y, int style) {
      // Only style 17 draws anything; every other style reaches the empty default.
      switch(style) {
      case 17:
         if(sprite17 == null) {
            loadSprite(style);
         } else {
            sprite17.drawFrame(0, x, y, 0, 3, painter);
         }
      default:
      }
   }

   private static Animation getSprite(int style) {
      if(style == 13) {
         return sprite13;
      } else if(style == 14) {
         return sprite14;
      } else if(style == 15) {
         return sprite15;
      } else if(style == 19) {
         return sprite19;
      } else if(style == 20) {
         return sprite20;
      } else if(style == 22) {
         return sprite22;
      } else if(style == 21) {
         return sprite21;
      } else if(style == 16) {
         return sprite16;
      } else if(style == 23) {
         return sprite23;
      } else if(style == 18) {
         return sprite18;
      } else {
         return style == 25?sprite20:null;
      }
   }

   private static byte digitCount(long number) {
      // Returns 1 for anything below 10, including 0 and negatives, and 12 for every value of
      // 10^11 or more.
      return (byte)(number < 10L?1:(number < 100L?2:(number < 1000L?3:(number < 10000L?4:(number < 100000L?5:(number < 1000000L?6:(number < 10000000L?7:(number < 100000000L?8:(number < 1000000000L?9:(number < 10000000000L?10:(number < 100000000000L?11:12)))))))))));
   }

   private static void loadSprite(int style) {
      if(style == 13) {
         sprite13 = new Animation(237, 12, 12, 5);
      } else if(style == 14) {
         sprite14 = new Animation(235, 12, 12, 5);
      } else if(style == 15) {
         sprite15 = new Animation(236, 12, 12, 5);
      } else if(style == 17) {
         sprite17 = new Animation(232, 47, 14);
      } else if(style == 19) {
         sprite19 = new Animation(234, 12, 12, 5);
      } else if(style == 20) {
         sprite20 = new Animation(228, 12, 12, 5);
      } else if(style == 22) {
         sprite22 = new Animation(229, 12, 12, 5);
      } else if(style == 21) {
         sprite21 = new Animation(230, 12, 12, 5);
      } else if(style != 16 && style != 23) {
         if(style == 18) {
            // Style 18 is cut from a scaled image into 7 by 11 frames instead of a numbered
            // resource.
            sprite18 = new Animation(TileSheet.loadScaled("/interface/numwanted.png"), 7, 11, (byte)0);
         } else if(style == 25) {
            // Style 25 loads the shared style-20 digits plus its own animation.
            sprite20 = new Animation(228, 12, 12, 5);
            sprite25 = new Animation(399, 61, 16);
         }
      } else {
         sprite23 = new Animation(390, 22, 22, 5);
         sprite16 = new Animation(231, 16, 16, 5);
         sprite33 = new Animation(233, 32, 14);
      }
   }

   public static void drawCount(Painter painter, int amount, int x) {
      Animation digits;
      if((digits = getSprite(18)) == null) {
         loadSprite(18);
      } else {
         long number;
         byte count = digitCount(number = (long)amount);
         long divisor = 10L;
         // Same layout as drawCoins, but the value is drawn as given and always at y = 128.
         int offset = 0 + ((count - 1 << 2) + (count - 1) / 3 * 3);

         for(int i = 0; i < count; ++i) {
            int digit = (int)(number % divisor / (divisor / 10L));
            divisor *= 10L;
            digits.drawFrame(digit, x + offset, 128, 0, 3, painter);
            if(i % 3 == 2 && i < count - 1) {
               offset -= 3;
               digits.drawFrame(10, x + offset, 128, 0, 3, painter);
            }

            offset -= 8;
         }

      }
   }

   public ItemDefinition(int id) {
      // name defaults to the empty string; the remaining fields stay zero until a loader fills
      // them.
      this.name = "";
      this.ready = false;
      this.lastUsed = 0L;
      this.id = id;
   }

   private ItemDefinition(int id, int minLevel, int price, byte type, String name, byte stackable, short modelId, byte flags) {
      this.name = "";
      this.ready = false;
      this.lastUsed = 0L;
      this.id = id;
      this.minLevel = minLevel;
      this.price = price;
      this.type = type;
      this.name = name;
      this.stackable = stackable;
      this.modelId = modelId;
      this.flags = flags;
   }

   private void setOffsets(short offsetX, short offsetY, short[] offsets) {
      this.offsetX = offsetX;
      this.offsetY = offsetY;
      this.offsets = offsets;
   }

   public static void loadAll(DataInputStream stream, boolean readVersion) {
      try {
         if(stream == null) {
            // A null stream is reported by sending byte 15 through CommandSender, and nothing is
            // read.
            CommandSender.getInstance().sendByteAlt((byte)15);
            return;
         }

         // Record layout: short id, UTF name, short level, short model, int cost, then type, stack
         // mode and flags bytes, followed by mode-specific data.
         short total = stream.readShort();

         for(int index = 0; index < total; ++index) {
            short itemId = stream.readShort();
            String itemName = stream.readUTF();
            short level = stream.readShort();
            short model = stream.readShort();
            int cost = stream.readInt();
            byte itemType = stream.readByte();
            byte stackMode = stream.readByte();
            byte itemFlags = stream.readByte();
            ItemDefinition definition = new ItemDefinition(itemId, level, cost, itemType, itemName, stackMode, model, itemFlags);
            // Stack mode 1 carries a base x/y and a slot table; any other mode carries a single
            // short value.
            if(stackMode == 1) {
               short baseX = stream.readShort();
               short baseY = stream.readShort();
               byte slotCount;
               // The slot count is a signed byte; a negative value throws here and ends loading.
               short[] slotOffsets = new short[slotCount = stream.readByte()];

               // Slots start at -1 so those whose flag is not 1 stay marked absent.
               for(int i = 0; i < slotCount; ++i) {
                  slotOffsets[i] = -1;
               }

               // Each slot is present only when its flag byte is 1.
               for(int i = 0; i < slotCount; ++i) {
                  if(stream.readByte() == 1) {
                     slotOffsets[i] = stream.readShort();
                  }
               }

               definition.setOffsets(baseX, baseY, slotOffsets);
            } else {
               definition.value = stream.readShort();
            }

            definition.ready = true;
            // A record that fails to parse throws out of the loop, so earlier records stay cached
            // but Session.playing is not set.
            Monster.templateCache.put(String.valueOf(itemId), definition);
         }

         Session.playing = true;
         // When requested, a trailing short version follows the records and is kept in
         // CommandSender.slot5 and in DataStore.
         if(readVersion) {
            CommandSender.slot5 = stream.readShort();
            DataStore.setVersionTag(CommandSender.slot5, "VerdataMon");
         }

         stream.close();
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         // Closes the stream on every path, including after an exception; errors from closing are
         // ignored.
         if(stream != null) {
            try {
               stream.close();
            } catch (Exception e) {
            }
         }
      }

   }

   /**
    * Parses exactly one record in the loadAll layout, with no count, version or Session flag; a
    * null stream throws inside the try and is only printed.
    */
   public static void loadOne(DataInputStream stream) {
      try {
         short itemId = stream.readShort();
         String itemName = stream.readUTF();
         short level = stream.readShort();
         short model = stream.readShort();
         int cost = stream.readInt();
         byte itemType = stream.readByte();
         byte stackMode = stream.readByte();
         byte itemFlags = stream.readByte();
         ItemDefinition definition = new ItemDefinition(itemId, level, cost, itemType, itemName, stackMode, model, itemFlags);
         if(stackMode == 1) {
            short baseX = stream.readShort();
            short baseY = stream.readShort();
            byte slotCount;
            short[] slotOffsets = new short[slotCount = stream.readByte()];

            for(int i = 0; i < slotCount; ++i) {
               slotOffsets[i] = -1;
            }

            for(int i = 0; i < slotCount; ++i) {
               if(stream.readByte() == 1) {
                  slotOffsets[i] = stream.readShort();
               }
            }

            definition.setOffsets(baseX, baseY, slotOffsets);
         } else {
            definition.value = stream.readShort();
         }

         definition.ready = true;
         Monster.templateCache.put(String.valueOf(itemId), definition);
         stream.close();
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if(stream != null) {
            try {
               stream.close();
            } catch (Exception e) {
            }
         }
      }

   }

   public static void setup() {
   }

   public static void cinitclone() {
      // Runs from the static initializer after Static.regClass(41); setup does nothing.
      IntList.add(107);
      setup();
   }

   public static void clears() {
      // Drops every sheet so the next draw call reloads it.
      sprite13 = null;
      sprite14 = null;
      sprite15 = null;
      sprite33 = null;
      sprite17 = null;
      sprite16 = null;
      sprite18 = null;
      sprite19 = null;
      sprite20 = null;
      sprite21 = null;
      sprite22 = null;
      sprite23 = null;
      sprite25 = null;
   }
}
