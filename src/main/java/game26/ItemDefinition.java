/*
 * Renders numbers and icons from lazily loaded sprites, and parses item definitions from a stream
 * into a shared cache. Each draw method fetches its sprite through getSprite; while that is null
 * it calls loadSprite and draws nothing, so output appears from the next call on. The sprites sit
 * in static fields that clears empties, which forces reloads. loadAll and loadOne read the same
 * record layout, mark each definition loaded and store it in Mob.definitionCache under its id as a
 * string.
 */
package game26;

import java.io.DataInputStream;

public class ItemDefinition {
   private static Animation sprite13;
   private static Animation sprite14;
   private static Animation sprite15;
   private static Animation sprite16Small;
   private static Animation sprite17;
   private static Animation sprite16;
   private static Animation sprite18;
   private static Animation sprite19;
   private static Animation sprite20;
   private static Animation sprite21;
   private static Animation sprite22;
   private static Animation sprite23;
   private static Animation sprite25Wide;
   public int id;
   public int sizeX;
   public int cost;
   public byte kind;
   public byte stackable;
   public byte category;
   public short modelX;
   public short modelY;
   public short iconIndex;
   public short model;
   public short[] modelColors;
   public String name;
   public boolean loaded;
   public long timestamp;

   static {
      Static.regClass(41);
      cinitclone();
   }

   public ItemDefinition() {
   }

   /**
    * Draws value from its last digit leftwards; type selects the sprite and spacing, and types 16
    * and 25 also draw an animated sprite left of the number.
    */
   public static void drawNumber(GraphicsWrapper g, int value, int x, int y, int type) {
      Animation digits;
      if((digits = getSprite(type)) == null) {
         loadSprite(type);
      } else {
         int original = value;
         value = MathUtil.abs(value);
         byte digitCount = countDigits((long)value);
         // Digits sit 8 pixels apart by default, 15 for type 23, and 12 for types 16 and 25, which
         // also start 16 pixels further right.
         int spacing = 8;
         int start = 0;
         if(type != 16 && type != 25) {
            if(type == 23) {
               spacing = 15;
            }
         } else {
            start += 16;
            spacing = 12;
         }

         long divisor = 10L;
         // Centres the digits on start. Example: type 16 and value 345 give 3 digits, so pos = 16
         // + 2*6 = 28, and the digits land at 28, 16 and 4.
         int pos = start + (digitCount - 1) * (spacing / 2);
         // Shifts right by 5 to make room for the tile drawn after the digits for a negative
         // value.
         if(original < 0) {
            pos += 5;
         }

         for(byte i = 0; i < digitCount; ++i) {
            // divisor / 10 is the place value: for 345, (345 % 10) / 1 = 5, then (345 % 100) / 10
            // = 4, then 3.
            byte digit = (byte)(value % divisor / (divisor / 10));
            divisor *= 10;
            digits.drawTile(digit, x + pos, y, 0, 3, g);
            pos -= spacing;
            // Type 23 adds an extra 2-pixel gap after each third digit, grouping thousands.
            if(type == 23 && i % 3 == 2) {
               pos -= 2;
            }
         }

         if(original < 0) {
            // Tile 11 marks a negative value and goes 2 pixels left of where a further digit would
            // have gone.
            digits.drawTile(11, x + pos - 2, y, 0, 3, g);
         }

         // After the loop pos is one step left of the leftmost digit. The animated sprite goes
         // further left and picks its frame from PirateGame.tickCount: every 3 ticks for type 16,
         // every 4 for type 25. If that sprite is missing it is loaded, and only this call's
         // animation is skipped.
         if(type == 16) {
            pos -= 10;
            if(sprite16Small == null) {
               loadSprite(type);
               return;
            }

            sprite16Small.drawFrame(PirateGame.tickCount / 3 % sprite16Small.frameCount, x + pos, y, 0, 3, g);
         } else if(type == 25) {
            pos -= 28;
            if(sprite25Wide == null) {
               loadSprite(type);
               return;
            }

            sprite25Wide.drawFrame(PirateGame.tickCount / 4 % sprite25Wide.frameCount, x + pos, y, 0, 3, g);
         }

      }
   }

   /**
    * Draws amount times 100, with a separator tile between groups of three digits. The value is
    * widened to long first, so scaling cannot overflow int.
    */
   public static void drawGoldAmount(GraphicsWrapper g, int amount, int x, int y) {
      Animation digits;
      if((digits = getSprite(18)) == null) {
         loadSprite(18);
      } else {
         long value = (long)amount * 100L;
         byte digitCount = countDigits(value);
         long divisor = 10L;
         // Offset of the rightmost digit: 4 pixels per extra digit plus 3 per separator. Example:
         // amount 12 gives 1200, four digits, so pos = 12 + 3 = 15. The zeros go at 15 and 7, the
         // 2 at -1, the separator at -4 and the 1 at -12.
         int pos = 0 + ((digitCount - 1 << 2) + (digitCount - 1) / 3 * 3);

         for(int i = 0; i < digitCount; ++i) {
            int digit = (int)(value % divisor / (divisor / 10L));
            divisor *= 10L;
            digits.drawTile(digit, x + pos, y, 0, 3, g);
            // Tile 10 goes only between groups, never before the leading digit, and pushes the
            // remaining digits 3 pixels further left.
            if(i % 3 == 2 && i < digitCount - 1) {
               pos -= 3;
               digits.drawTile(10, x + pos, y, 0, 3, g);
            }

            pos -= 8;
         }

      }
   }

   /**
    * Only type 17 draws anything; the first call loads the sprite and later calls draw its tile 0.
    */
   public static void drawIcon(GraphicsWrapper g, int x, int y, int type) {
      switch(type) {
      case 17:
         if(sprite17 == null) {
            loadSprite(type);
         } else {
            sprite17.drawTile(0, x, y, 0, 3, g);
         }
      default:
      }
   }

   /**
    * Returns null for an unknown type or one not loaded yet; type 25 reads the sprite20 field.
    */
   private static Animation getSprite(int type) {
      return type == 13 ? sprite13 : (type == 14 ? sprite14 : (type == 15 ? sprite15 : (type == 19 ? sprite19 : (type == 20 ? sprite20 : (type == 22 ? sprite22 : (type == 21 ? sprite21 : (type == 16 ? sprite16 : (type == 23 ? sprite23 : (type == 18 ? sprite18 : (type == 25 ? sprite20 : null))))))))));
   }

   private static byte countDigits(long value) {
      // Gives 1 for any value below 10, including negatives, and at most 12.
      return (byte)(value < 10L ? 1 : (value < 100L ? 2 : (value < 1000L ? 3 : (value < 10000L ? 4 : (value < 100000L ? 5 : (value < 1000000L ? 6 : (value < 10000000L ? 7 : (value < 100000000L ? 8 : (value < 1000000000L ? 9 : (value < 10000000000L ? 10 : (value < 100000000000L ? 11 : 12)))))))))));
   }

   /**
    * Types 16 and 23 load together, and type 25 loads both its digits and its wide sprite, so one
    * call fills every field drawNumber needs for that type. Any other unlisted type does nothing.
    */
   private static void loadSprite(int type) {
      if(type == 13) {
         sprite13 = new Animation(237, 12, 12, 5);
      } else if(type == 14) {
         sprite14 = new Animation(235, 12, 12, 5);
      } else if(type == 15) {
         sprite15 = new Animation(236, 12, 12, 5);
      } else if(type == 17) {
         sprite17 = new Animation(232, 47, 14);
      } else if(type == 19) {
         sprite19 = new Animation(234, 12, 12, 5);
      } else if(type == 20) {
         sprite20 = new Animation(228, 12, 12, 5);
      } else if(type == 22) {
         sprite22 = new Animation(229, 12, 12, 5);
      } else if(type == 21) {
         sprite21 = new Animation(230, 12, 12, 5);
      } else if(type != 16 && type != 23) {
         if(type == 18) {
            // Type 18 alone is built from an image loaded from a resource path rather than from
            // numeric arguments.
            sprite18 = new Animation(ImageHolder.loadFromResource("/interface/numwanted.png"), 7, 11, (byte)0);
         } else if (type == 25) {
            sprite20 = new Animation(228, 12, 12, 5);
            sprite25Wide = new Animation(399, 61, 16);
         }
      } else {
         sprite23 = new Animation(390, 22, 22, 5);
         sprite16 = new Animation(231, 16, 16, 5);
         sprite16Small = new Animation(233, 32, 14);
      }
   }

   /**
    * Uses the same grouped layout as drawGoldAmount, but draws count unscaled at a fixed y of 128.
    */
   public static void drawCount(GraphicsWrapper g, int count, int x) {
      Animation digits;
      if((digits = getSprite(18)) == null) {
         loadSprite(18);
      } else {
         long value = (long)count;
         byte digitCount = countDigits(value);
         long divisor = 10L;
         int pos = 0 + ((digitCount - 1 << 2) + (digitCount - 1) / 3 * 3);

         for(int i = 0; i < digitCount; ++i) {
            int digit = (int)(value % divisor / (divisor / 10L));
            divisor *= 10L;
            digits.drawTile(digit, x + pos, 128, 0, 3, g);
            if(i % 3 == 2 && i < digitCount - 1) {
               pos -= 3;
               digits.drawTile(10, x + pos, 128, 0, 3, g);
            }

            pos -= 8;
         }

      }
   }

   /**
    * Called only for records whose stackable byte is 1.
    */
   private void setModel(short modelX, short modelY, short[] modelColors) {
      this.modelX = modelX;
      this.modelY = modelY;
      this.modelColors = modelColors;
   }

   /**
    * Reads a count, then that many records. A null stream instead sends byte 15 through
    * PacketSender2 and returns. A read error is printed and stops parsing, and records already
    * stored stay in the cache.
    */
   public static void loadAll(DataInputStream stream, boolean storeVersion) {
      try {
         if(stream == null) {
            PacketSender2.getInstance().sendByte((byte)15);
            return;
         }


         // The count is a signed short, so a negative value reads no records.
         short count = stream.readShort();

         for(int i = 0; i < count; ++i) {
            short itemId = stream.readShort();
            String itemName = stream.readUTF();
            short itemSizeX = stream.readShort();
            short itemIcon = stream.readShort();
            int itemCost = stream.readInt();
            byte itemKind = stream.readByte();
            byte itemStackable = stream.readByte();
            byte itemCategory = stream.readByte();
            ItemDefinition def = new ItemDefinition(itemId, itemSizeX, itemCost, itemKind, itemName, itemStackable, itemIcon, itemCategory);
            short posX;
            short[] colors;
            byte colorCount;
            short posY;
            // Records with stackable 1 carry a position pair and a colour table; all others carry
            // a single model short.
            if(itemStackable == 1) {
               posX = stream.readShort();
               posY = stream.readShort();
               // Each colour slot starts at -1 and is overwritten only when its flag byte is 1.
               // Example: three slots with flags 1, 0, 1 consume flag, short, flag, flag, short
               // and give {s1, -1, s2}.
               colors = new short[colorCount = stream.readByte()];

               for(int c = 0; c < colorCount; ++c) {
                  colors[c] = -1;
               }

               for(int c = 0; c < colorCount; ++c) {
                  if(stream.readByte() == 1) {
                     colors[c] = stream.readShort();
                  }
               }

               def.setModel(posX, posY, colors);
            } else {
               def.model = stream.readShort();
            }

            def.loaded = true;
            Mob.definitionCache.put(String.valueOf(itemId), def);
         }

         // GameStage.ready is set only after every record has been cached.
         GameStage.ready = true;
         // The version short follows the last record, so it can only be read after the loop.
         if(storeVersion) {
            PacketSender2.dataVersion = stream.readShort();
            VersionStore.load(PacketSender2.dataVersion, "VerdataMon");
         }

         stream.close();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Parses one record in the same layout as a single pass of loadAll's loop, caches it under its
    * id and closes the stream; errors are printed.
    */
   public static void loadOne(DataInputStream stream) {
      try {
         short itemId = stream.readShort();
         String itemName = stream.readUTF();
         short itemSizeX = stream.readShort();
         short itemIcon = stream.readShort();
         int itemCost = stream.readInt();
         byte itemKind = stream.readByte();
         byte itemStackable = stream.readByte();
         byte itemCategory = stream.readByte();
         ItemDefinition def = new ItemDefinition(itemId, itemSizeX, itemCost, itemKind, itemName, itemStackable, itemIcon, itemCategory);
         short posX;
         short[] colors;
         byte colorCount;
         short posY;
         if(itemStackable == 1) {
            posX = stream.readShort();
            posY = stream.readShort();
            colors = new short[colorCount = stream.readByte()];

            for(int c = 0; c < colorCount; ++c) {
               colors[c] = -1;
            }

            for(int c = 0; c < colorCount; ++c) {
               if(stream.readByte() == 1) {
                  colors[c] = stream.readShort();
               }
            }

            def.setModel(posX, posY, colors);
         } else {
            def.model = stream.readShort();
         }

         def.loaded = true;
         Mob.definitionCache.put(String.valueOf(itemId), def);
         stream.close();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public static void init() {
   }

   /**
    * Runs from the static initializer, once when the class is first initialised.
    */
   public static void cinitclone() {
      Loader.addValue(107);
      init();
   }

   /**
    * After this, the next draw of each type reloads its sprite and renders nothing on that call.
    */
   public static void clears() {
      sprite13 = null;
      sprite14 = null;
      sprite15 = null;
      sprite16Small = null;
      sprite17 = null;
      sprite16 = null;
      sprite18 = null;
      sprite19 = null;
      sprite20 = null;
      sprite21 = null;
      sprite22 = null;
      sprite23 = null;
      sprite25Wide = null;
   }

   /**
    * Builds an unloaded entry with an empty name and only its id set.
    */
   public ItemDefinition(int id) {
      this.name = "";
      this.loaded = false;
      this.timestamp = 0L;
      this.id = id;
   }

   /**
    * loaded stays false here; the parsers set it only after reading the model data.
    */
   private ItemDefinition(int id, int sizeX, int cost, byte kind, String name, byte stackable, short iconIndex, byte category) {
      this.name = "";
      this.loaded = false;
      this.timestamp = 0L;
      this.id = id;
      this.sizeX = sizeX;
      this.cost = cost;
      this.kind = kind;
      this.name = name;
      this.stackable = stackable;
      this.iconIndex = iconIndex;
      this.category = category;
   }
}
