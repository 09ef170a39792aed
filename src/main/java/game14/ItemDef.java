/*
 * Keeps item definitions read from a binary stream and draws numbers with shared digit sprite
 * sheets that load lazily. Each draw method asks getSprite for the sheet of its type; while that
 * is null it calls loadSprite and draws nothing, so a number first appears on the next call.
 * clears drops every sheet, so the cycle starts again. loadAllDefs and loadDef parse the same
 * record layout into an instance and store it in Monster.monsterTypes, keyed by the id as a
 * string.
 */
package game14;

import java.io.DataInputStream;

public class ItemDef {
   /**
    * Shared by all draw calls: each starts null, is set by loadSprite and is nulled by clears.
    */
   private static Animation spriteAmountSmall;
   private static Animation spriteAmountMedium;
   private static Animation spriteAmountLarge;
   private static Animation spriteStackDigits;
   private static Animation spriteIconSmall;
   private static Animation spriteAmountTiny;
   private static Animation spritePriceDigits;
   private static Animation spriteGoldDigits;
   private static Animation spriteGoldCoinMedium;
   private static Animation spriteSilverDigits;
   private static Animation spriteBronzeDigits;
   private static Animation spriteRareDigits;
   private static Animation spriteStackBig;
   public int id;
   public int cost;
   public int expiry;
   public byte category;
   /**
    * A value of 1 means the record carried optionA, optionB and options; any other value means it
    * carried stackValue instead.
    */
   public byte hasOptions;
   public byte stackable;
   public short optionA;
   public short optionB;
   public short modelId;
   public short stackValue;
   public short[] options;
   public String name;
   public boolean loaded;
   public long lastUsed;

   static {
      Static.regClass(41);
      cinitclone();
   }

   public ItemDef() {
   }

   /**
    * Draws the signed value around x, least significant digit first, moving left. For type 13 and
    * 345: three digits, step 8 and a starting offset of 8, so 5 lands at x+8, 4 at x and 3 at x-8.
    * Types 16 and 25 shift right by 16 and use step 12, leaving room for the animated icon drawn
    * left of the number.
    */
   public static void drawStackCount(Painter painter, int value, int x, int y, int type) {
      Animation digits;
      if((digits = getSprite(type)) == null) {
         loadSprite(type);
      } else {
         int absValue;
         byte digitCount = countDigits((long)(absValue = MathUtil.abs(value)));
         int step = 8;
         int offset = 0;
         if(type == 16 || type == 25) {
            offset += 16;
            step = 12;
         } else if(type == 23) {
            step = 15;
         }

         long divisor = 10L;
         // Half a step per extra digit centres the run on x; a negative value moves 5 further
         // right to make room for the sign.
         offset += (digitCount - 1) * (step / 2);
         if(value < 0) {
            offset += 5;
         }

         for (int i = 0; i < digitCount; ++i) {
            // With divisor 100, 345 % 100 / 10 gives 4, the tens digit.
            byte digit = (byte)(absValue % divisor / (divisor / 10));
            divisor *= 10;
            digits.drawSequence(digit, x + offset, y, 0, 3, painter);
            offset -= step;
            // Type 23 adds a 2 pixel gap after every third digit, counted from the right.
            if(type == 23 && i % 3 == 2) {
               offset -= 2;
            }
         }

         // By now offset is one step left of the leading digit, so the sign frame lands just
         // before it.
         if(value < 0) {
            // minus sign
            digits.drawSequence(11, x + offset - 2, y, 0, 3, painter);
         }

         if(type == 16) {
            offset -= 10;
            if(spriteStackDigits == null) {
               loadSprite(type);
            } else {
               // The frame advances every 3 canvas frames and wraps at the sheet's frame count;
               // type 25 below advances every 4.
               spriteStackDigits.draw(GameCanvas.frameCount / 3 % spriteStackDigits.frameCount, x + offset, y, 0, 3, painter);
            }
         } else if(type == 25) {
            offset -= 28;
            if(spriteStackBig == null) {
               loadSprite(type);
            } else {
               spriteStackBig.draw(GameCanvas.frameCount / 4 % spriteStackBig.frameCount, x + offset, y, 0, 3, painter);
            }
         }

      }
   }

   /**
    * Draws amount times 100, so the number always ends in two zeros, with a separator every three
    * digits. Multiplying as a long keeps any int amount from overflowing, and even the largest
    * result stays within countDigits' 12.
    */
   public static void drawGoldAmount(Painter painter, int amount, int x, int y) {
      Animation digits;
      if((digits = getSprite(18)) == null) {
         loadSprite(18);
      } else {
         long value;
         byte digitCount = countDigits(value = amount * 100L);
         int step = 8;
         // Shift binds looser than minus, so this is (n-1)*4 plus 3 per separator. Amount 12 gives
         // 1200 and n 4, so the offset is 15: digits land at x+15, x+7 and x-1, the separator at
         // x-4 and the 1 at x-12.
         int offset = 0 + ((digitCount - 1 << 2) + (digitCount - 1) / 3 * 3);
         long divisor = 10L;
         for (int i = 0; i < digitCount; ++i) {
            int digit = (int)(value % divisor / (divisor / 10L));
            divisor *= 10L;
            digits.drawSequence(digit, x + offset, y, 0, 3, painter);
            // The second test keeps a separator from being drawn before the leading digit when the
            // count is a multiple of three.
            if(i % 3 == 2 && i < digitCount - 1) {
               // group separator
               offset -= 3;
               digits.drawSequence(10, x + offset, y, 0, 3, painter);
            }

            offset -= step;
         }

      }
   }

   /**
    * Only type 17 draws: frame 0 of its sheet at x, y, once an earlier call has loaded it.
    */
   public static void drawIcon(Painter painter, int x, int y, int type) {
      switch(type) {
         case 17:
            if(spriteIconSmall == null) {
               loadSprite(type);
            } else {
               spriteIconSmall.drawSequence(0, x, y, 0, 3, painter);
            }
            break;
         default:
      }

   }

   /**
    * Unlisted types give null; 20 and 25 share one sheet, so loading either one serves both.
    */
   private static Animation getSprite(int type) {
      return type == 13?spriteAmountSmall:(type == 14?spriteAmountMedium:(type == 15?spriteAmountLarge:(type == 19?spriteGoldDigits:(type == 20?spriteGoldCoinMedium:(type == 22?spriteBronzeDigits:(type == 21?spriteSilverDigits:(type == 16?spriteAmountTiny:(type == 23?spriteRareDigits:(type == 18?spritePriceDigits:(type == 25?spriteGoldCoinMedium:null))))))))));
   }

   /**
    * Returns the decimal length, from 1 to 12; any value below 10, negatives included, gives 1.
    */
   private static byte countDigits(long value) {
      return (byte)(value < 10L?1:(value < 100L?2:(value < 1000L?3:(value < 10000L?4:(value < 100000L?5:(value < 1000000L?6:(value < 10000000L?7:(value < 100000000L?8:(value < 1000000000L?9:(value < 10000000000L?10:(value < 100000000000L?11:12)))))))))));
   }

   /**
    * Replaces the sheets for a type. Types 16 and 23 load the three sheets their draw paths read,
    * and 25 loads the coin sheet and the stack icon. Unlisted types do nothing.
    */
   private static void loadSprite(int type) {
      if(type == 13) {
         spriteAmountSmall = new Animation(237, 12, 12, 5);
      } else if(type == 14) {
         spriteAmountMedium = new Animation(235, 12, 12, 5);
      } else if(type == 15) {
         spriteAmountLarge = new Animation(236, 12, 12, 5);
      } else if(type == 17) {
         spriteIconSmall = new Animation(232, 47, 14);
      } else if(type == 19) {
         spriteGoldDigits = new Animation(234, 12, 12, 5);
      } else if(type == 20) {
         spriteGoldCoinMedium = new Animation(228, 12, 12, 5);
      } else if(type == 22) {
         spriteBronzeDigits = new Animation(229, 12, 12, 5);
      } else if(type == 21) {
         spriteSilverDigits = new Animation(230, 12, 12, 5);
      } else if(type == 16 || type == 23) {
         spriteRareDigits = new Animation(390, 22, 22, 5);
         spriteAmountTiny = new Animation(231, 16, 16, 5);
         spriteStackDigits = new Animation(233, 32, 14);
      } else if(type == 18) {
         spritePriceDigits = new Animation(SpriteImage.loadResource("/interface/numwanted.png"), 7, 11, (byte)0);
      } else if(type == 25) {
         spriteGoldCoinMedium = new Animation(228, 12, 12, 5);
         spriteStackBig = new Animation(399, 61, 16);
      }

   }

   /**
    * Same layout as drawGoldAmount, but draws price unscaled and always at y 128.
    */
   public static void drawPrice(Painter painter, int price, int x) {
      Animation digits;
      if((digits = getSprite(18)) == null) {
         loadSprite(18);
      } else {
         long value;
         byte digitCount = countDigits(value = (long)price);
         int step = 8;
         int offset = 0 + ((digitCount - 1 << 2) + (digitCount - 1) / 3 * 3);
         long divisor = 10L;
         for (int i = 0; i < digitCount; ++i) {
            int digit = (int)(value % divisor / (divisor / 10L));
            divisor *= 10L;
            digits.drawSequence(digit, x + offset, 128, 0, 3, painter);
            if(i % 3 == 2 && i < digitCount - 1) {
               // group separator
               offset -= 3;
               digits.drawSequence(10, x + offset, 128, 0, 3, painter);
            }

            offset -= step;
         }

      }
   }

   public ItemDef(int id) {
      this.name = "";
      this.loaded = false;
      this.lastUsed = 0L;
      this.id = id;
   }

   private ItemDef(int id, int cost, int expiry, byte category, String name, byte hasOptions, short modelId, byte stackable) {
      this.name = "";
      this.loaded = false;
      this.lastUsed = 0L;
      this.id = id;
      this.cost = cost;
      this.expiry = expiry;
      this.category = category;
      this.name = name;
      this.hasOptions = hasOptions;
      this.modelId = modelId;
      this.stackable = stackable;
   }

   private void setOptions(short optionA, short optionB, short[] options) {
      this.optionA = optionA;
      this.optionB = optionB;
      this.options = options;
   }

   /**
    * Reads a short count of records, then sets GameScreen2.online; when readVersion is true it
    * also reads a trailing short and saves it as the version. A null stream only sends byte 15
    * through PacketSender2. An exception stops parsing where it occurs and is printed, and records
    * stored before it stay in the map.
    */
   public static void loadAllDefs(DataInputStream stream, boolean readVersion) {
      try {
         if(stream == null) {
            PacketSender2.getInstance().sendByte((byte)15);
            return;
         }

         short count = stream.readShort();
         for (int i = 0; i < count; ++i) {
            short id = stream.readShort();
            String name = stream.readUTF();
            // Read as a signed short, so wire values above 32767 arrive negative.
            short cost = stream.readShort();
            short modelId = stream.readShort();
            int expiry = stream.readInt();
            byte category = stream.readByte();
            byte hasOptions = stream.readByte();
            byte stackable = stream.readByte();
            ItemDef def = new ItemDef(id, cost, expiry, category, name, hasOptions, modelId, stackable);
            if(hasOptions == 1) {
               short optionA = stream.readShort();
               short optionB = stream.readShort();
               short[] options = new short[stream.readByte()];

               int j;
               // Pre-filling with -1 leaves any slot whose flag byte is not 1 at -1, since only a
               // flag of 1 is followed by a short.
               for (j = 0; j < options.length; ++j) {
                  options[j] = -1;
               }

               for (j = 0; j < options.length; ++j) {
                  if(stream.readByte() == 1) {
                     options[j] = stream.readShort();
                  }
               }

               def.setOptions(optionA, optionB, options);
            } else {
               def.stackValue = stream.readShort();
            }

            def.loaded = true;
            Monster.monsterTypes.put(String.valueOf(id), def);
         }

         GameScreen2.online = true;
         if(readVersion) {
            short version = stream.readShort();
            PacketSender2.monsterDataVersion = version;
            Storage.saveVersion(version, "VerdataMon");
         }

         stream.close();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Parses one record in the same layout with no count, stores it the same way and closes the
    * stream, without touching GameScreen2.online or any version.
    */
   public static void loadDef(DataInputStream stream) {
      try {
         short id = stream.readShort();
         String name = stream.readUTF();
         short cost = stream.readShort();
         short modelId = stream.readShort();
         int expiry = stream.readInt();
         byte category = stream.readByte();
         byte hasOptions = stream.readByte();
         byte stackable = stream.readByte();
         ItemDef def = new ItemDef(id, cost, expiry, category, name, hasOptions, modelId, stackable);
         if(hasOptions == 1) {
            short optionA = stream.readShort();
            short optionB = stream.readShort();
            byte optionCount;
            short[] options = new short[optionCount = stream.readByte()];

            for (int j = 0; j < optionCount; ++j) {
               options[j] = -1;
            }

            for (int j = 0; j < optionCount; ++j) {
               if(stream.readByte() == 1) {
                  options[j] = stream.readShort();
               }
            }

            def.setOptions(optionA, optionB, options);
         } else {
            def.stackValue = stream.readShort();
         }

         def.loaded = true;
         Monster.monsterTypes.put(String.valueOf(id), def);
         stream.close();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public static void init() {
   }

   public static void cinitclone() {
      Loader.add(107);
      init();
   }
   
   /**
    * Each type reloads its own sheet on its next draw call and draws nothing on that call.
    */
   public static void clears(){
	   
	   spriteAmountSmall = null;
	   spriteAmountMedium = null;
	   spriteAmountLarge = null;
	   spriteStackDigits = null;
	   spriteIconSmall = null;
	   spriteAmountTiny = null;
	   spritePriceDigits = null;
	   spriteGoldDigits = null;
	   spriteGoldCoinMedium = null;
	   spriteSilverDigits = null;
	   spriteBronzeDigits = null;
	   spriteRareDigits = null;
	   spriteStackBig = null;
   }
}
