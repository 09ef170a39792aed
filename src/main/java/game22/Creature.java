/*
 * Describes an ownable game entry with an icon, a sprite and a stat block, and builds its tooltip
 * lines and icon drawing. The constructor fixes identity and display name, and setStats fills in
 * the numbers later. drawInfo turns those numbers, plus the KeyBinding entries in items, into
 * wrapped lines through addLine. Icons load through loadSprite, which falls back to an animated
 * placeholder, and findById looks entries up in Hero.buildings. baseRate is class-wide: it is set
 * to 25 at class initialization and zeroed by clears().
 */
package game22;

public final class Creature extends Item {
   /**
    * kind picks the equip slot and which info lines drawInfo emits (2, 3 and 6 are special). It
    * also decides whether buildItems offers the back button.
    */
   public byte kind;
   /**
    * Index into targetNames, read only when kind is 2.
    */
   public byte subKind;
   public byte grade;
   public short spriteId;
   public short sortKey;
   public byte tier = 0;
   /**
    * Shown as the target count; a value above 1 also adds the range line.
    */
   public byte level;
   public short durability;
   public short speed;
   /**
    * drawInfo shows this under the range label.
    */
   private short attack;
   public short bonus;
   public static byte baseRate;
   public int cost;
   /**
    * drawInfo shows this under the damage label, except for kinds 2, 3 and 6.
    */
   private int defense = 0;
   /**
    * Holds KeyBinding entries; each entry's primaryKey decides how drawInfo shows its code.
    */
   public ObjectList items = new ObjectList((byte)0);

   public static void resetBaseRate() {
      baseRate = 25;
   }

   static {
      Static.regClass(31);
      cinitclone();
   }

   public static void cinitclone() {
      IntList.add(33);
      resetBaseRate();
   }

   public Creature(short sortKey, short itemId, short iconId, byte kind, byte subKind, String name, short spriteId, short durability) {
      this.sortKey = sortKey;
      this.itemId = itemId;
      this.iconId = iconId;
      this.kind = kind;
      this.subKind = subKind;
      this.name = name;
      this.durability = durability;
      this.spriteId = spriteId;
      this.plus = 0;
      // Kind 4 shares equip slot 1 with kind 1; every other kind uses its own number as the slot.
      this.equipSlot = this.kind;
      if(this.equipSlot == 4) {
         this.equipSlot = 1;
      }

      // long names widen the cell
      int textWidth;
      if((textWidth = GameFont.mainFont.measure(name)) > 120) {
         // Example: a 150-pixel name gives a cell width of 158. Names of 120 pixels or less keep
         // the inherited width.
         this.cellWidth = textWidth + 8;
      }

      if(this.plus > 0) {
         if(this.plus == 20) {
            this.displayName = new StringBuffer(String.valueOf(name)).append(" + ").append(GameTextTable.maxLabel).toString();
         } else {
            this.displayName = new StringBuffer(String.valueOf(name)).append(" +").append(this.upgradeLevel).toString();
         }
      } else {
         this.displayName = name;
      }
      Actor2.register(new Actor2().forSprite(this.spriteId));

   }

   /**
    * Only assigns fields; drawInfo reads the new values the next time it runs.
    */
   public final void setStats(byte level, short attack, int defense, short speed, int cost, String description, byte plus, short bonus, byte grade) {
      this.level = level;
      this.attack = attack;
      this.defense = defense;
      this.speed = speed;
      this.cost = cost;
      this.description = description;
      this.plus = plus;
      this.bonus = bonus;
      this.grade = grade;
   }

   public final void drawInfo(int width) {
      // Empties effects first. Lines are then added in order: the wrapped description, the evil
      // line, the kind-2 lines, the stat block, the single stats, then the status and ratio lines.
      effects.clear();
      String[] lines = GameFont.mainFont.wrap(this.description, width);

      for(int index = 0; index < lines.length; ++index) {
         this.addLine(lines[index], (byte)0);
      }

      // Style 5 sets this line apart from the style-0 lines. For example, evil level 2 with 15
      // percent reads the prefix, then "2 + 15%".
      if(this.evilLevel > 0 || this.evilPercent > 0) {
         this.addLine(new StringBuffer(String.valueOf(GameTextTable.evilLevelPrefix)).append(this.evilLevel).append(" + ").append(this.evilPercent).append("%").toString(), (byte)5);
      }

      if(this.kind == 2) {
         this.addLine(new StringBuffer(String.valueOf(GameTextTable.skillTabLabel)).append(": ").append(GameTextTable.skillTypeNames[this.kind]).toString(), (byte)0);
         this.addLine(new StringBuffer(String.valueOf(GameTextTable.effectLabel)).append(": ").append(GameTextTable.targetNames[this.subKind]).toString(), (byte)0);
      }

      // Kinds 3 and 6 skip the whole stat block; kind 2 shows it without the damage line.
      if(this.kind != 3 && this.kind != 6) {
         if(this.kind != 2) {
            this.addLine(new StringBuffer(String.valueOf(GameTextTable.damageLabel)).append(": ").append(this.defense).toString(), (byte)0);
         }

         this.addLine(new StringBuffer(String.valueOf(GameTextTable.mpCostLabel)).append(": ").append(this.speed).toString(), (byte)0);
         this.addLine(new StringBuffer(String.valueOf(GameTextTable.targetCountLabel)).append(": ").append(this.level).toString(), (byte)0);
         if(this.level > 1) {
            this.addLine(new StringBuffer(String.valueOf(GameTextTable.rangeLabel)).append(": ").append(this.attack).toString(), (byte)0);
         }

         // milliseconds shown as seconds with one decimal
         int time = this.cost;
         // Tenths are truncated, not rounded, and a comma separates them. For example, 2580 gives
         // 2580/1000=2 and 580/100=5, so "2,5s".
         this.addLine(new StringBuffer(String.valueOf(GameTextTable.healLabel)).append(": ").append(new StringBuffer(String.valueOf(time / 1000)).append(",").append(time % 1000 / 100).append("s").toString()).toString(), (byte)0);
      }

      int statusTime = 0;
      int ratioPart = 0;
      int ratioWhole = 0;
      int statusValue = 0;
      int statusType = 0;

      // codes 28-31 describe a status effect and 64-65 a ratio; every other code is listed on its own
      for(int index = 0; index < this.items.size(); ++index) {
         KeyBinding stat;
         // Code 31 falls in the status range but sets nothing, so it is neither stored nor listed.
         // A repeated code keeps its last value.
         if((stat = (KeyBinding)this.items.get(index)).primaryKey >= 28 && stat.primaryKey < 32) {
            if(stat.primaryKey == 28) {
               statusType = stat.code;
            } else if(stat.primaryKey == 29) {
               statusValue = stat.code;
            } else if(stat.primaryKey == 30) {
               statusTime = stat.code;
            }
         } else if(stat.primaryKey >= 64 && stat.primaryKey <= 65) {
            if(stat.primaryKey == 64) {
               ratioWhole = stat.code;
            } else if(stat.primaryKey == 65) {
               ratioPart = stat.code;
            }
         } else {
            // Every entry outside both ranges goes to addStat with its key, value and extraKey.
            this.addStat(stat.primaryKey, stat.code, stat.extraKey);
         }
      }

      String text;
      // A status needs a positive duration. A type outside statusEffectNames shows the literal
      // text "null".
      if(statusTime > 0) {
         text = "null";
         if(statusType >= 0 && statusType < GameTextTable.statusEffectNames.length) {
            text = GameTextTable.statusEffectNames[statusType];
         }

         text = new StringBuffer(String.valueOf(formatOption(statusValue, (byte)1))).append(" ").append(GameTextTable.damageWordLabel).append(" ").append(text).append(" ").append(GameTextTable.inWordLabel).append(" ").append(formatOption(statusTime, (byte)10)).toString();
         String[] statusLines = GameFont.mainFont.wrap(text, width);

         for(int index = 0; index < statusLines.length; ++index) {
            this.addLine(statusLines[index], (byte)0);
         }
      }

      // The ratio line needs a positive whole; it reads as the part, the "of" label, then the
      // whole.
      if(ratioWhole > 0) {
         text = new StringBuffer(String.valueOf(formatOption(ratioPart, (byte)1))).append(" ").append(GameTextTable.ofLabel).append(" ").append(formatOption(ratioWhole, (byte)1)).toString();
         String[] ratioLines = GameFont.mainFont.wrap(text, width);

         for(int index = 0; index < ratioLines.length; ++index) {
            this.addLine(ratioLines[index], (byte)0);
         }
      }

   }

   /**
    * Looks the id up in spriteCache with base 4000. Any exception is printed and null is returned,
    * so callers must handle null.
    */
   public static SpriteFrame loadSprite(short spriteId) {
      SpriteFrame frame = null;

      try {
         frame = ImageCache.load(spriteId, ImageCache.spriteCache, (short)4000);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return frame;
   }

   public final ObjectList buildItems() {
      ObjectList list = new ObjectList();
      // Returns an empty list, never null, unless plus is not negative and kind is 1, 2 or 4.
      if(this.plus >= 0 && (this.kind == 1 || this.kind == 2 || this.kind == 4)) {
         list.add(InventoryMenu.backButton);
      }
      return list;
   }

   public final void drawAt(Painter painter, int x, int y) {
      SpriteFrame frame;
      // Draws by iconId, not spriteId; anchor 3 is passed for the icon and for both overlays.
      if((frame = loadSprite(this.iconId)) != null && frame.image != null) {
         painter.drawImage(frame.image, x, y, 3);
         // When plus exceeds the player's level, a 20x20 region of spriteSlot11 is drawn over the
         // icon.
         if(this.plus > WorldScreen.player.level) {
            painter.drawRegion(InterfaceDrawer.spriteSlot11, 0, 0, 20, 20, 0, x, y, 3);
         }
      } else {
         // A missing icon shows an animated placeholder. For example, frame counter 7 with 3
         // frames draws frame 1.
         InterfaceDrawer.labelSlot75.drawIndexed(MainCanvas.frameCounter % InterfaceDrawer.labelSlot75.count, x, y, 0, 3, painter);
      }

      // evilLevel 1 draws overlay frame 0; a level beyond the overlay count draws nothing.
      if(this.evilLevel > 0 && this.evilLevel - 1 < InterfaceDrawer.labelSlot101.count) {
         InterfaceDrawer.labelSlot101.drawIndexed(this.evilLevel - 1, x, y, 0, 3, painter);
      }

   }

   /**
    * Draws like drawAt for any sprite id and evil level, but without the plus check.
    */
   public static void drawSprite(Painter painter, int x, int y, short spriteId, byte evilLevel) {
      SpriteFrame frame;
      if((frame = loadSprite(spriteId)) != null && frame.image != null) {
         painter.drawImage(frame.image, x, y, 3);
      } else {
         InterfaceDrawer.labelSlot75.drawIndexed(MainCanvas.frameCounter % InterfaceDrawer.labelSlot75.count, x, y, 0, 3, painter);
      }

      if(evilLevel > 0 && evilLevel - 1 < InterfaceDrawer.labelSlot101.count) {
         InterfaceDrawer.labelSlot101.drawIndexed(evilLevel - 1, x, y, 0, 3, painter);
      }

   }

   /**
    * Linear scan that returns the first entry with a matching itemId. Any exception, such as a
    * non-Creature entry failing the cast, ends the search and yields null.
    */
   public static Creature findById(short id) {
      try {
         for(int index = 0; index < Hero.buildings.size(); ++index) {
            Creature creature;
            if((creature = (Creature)Hero.buildings.get(index)).itemId == id) {
               return creature;
            }
         }
      } catch (Exception e) {
         ;
      }

      return null;
   }

   public static void clears() {
      // baseRate stays 0 until resetBaseRate sets it to 25 again.
      baseRate = 0;
   }
}
