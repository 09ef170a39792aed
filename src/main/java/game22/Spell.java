/*
 * Item with a subType, an amount and use flags, built by two constructors. One sets type 7, the
 * quantity and equip slot 1. The other leaves those inherited and derives the description from
 * subType instead. The option builders return new lists of menu buttons chosen by context, subType
 * or itemId, and drawIcon adds a badge over the base icon.
 */
package game22;

public final class Spell extends Item {
   public Spell(byte itemId, String name, byte subType, byte iconId, short quantity, int amount, short extra, byte useFlags) {
      this.type = 7;
      this.itemId = (short)itemId;
      this.name = name;
      this.subType = subType;
      this.iconId = iconId;
      this.quantity = quantity;
      this.amount = amount;
      this.extra = extra;
      this.useFlags = useFlags;
      this.equipSlot = 1;
      if(this.upgradeLevel > 0) {
         this.displayName = new StringBuffer(String.valueOf(name)).append(" +").append(this.upgradeLevel).toString();
      } else {
         this.displayName = name;
      }

   }

   public final SpriteFrame getIcon() {
      // Loads from iconCache with base 6500.
      return ImageCache.load(this.iconId, ImageCache.iconCache, (short)6500);
   }

   /**
    * Only contexts 0, 1, 2 and 5 produce options; any other context returns an empty list.
    */
   public final ObjectList getOptions(byte context) {
      ObjectList options = new ObjectList();
      if(context == 0) {
         options.add(MainCanvas.menuButtons.menuItemA);
      } else if(context == 1) {
         options.add(MainCanvas.menuButtons.menuItemB);
      } else if(context == 2) {
         options.add(MainCanvas.menuButtons.menuItemC);
         options.add(MainCanvas.menuButtons.menuItemD);
      } else if(context == 5) {
         // Items 4 and 10 always get the bottom option in context 5.
         if(this.itemId != 4 && this.itemId != 10) {
            // other items only get the option when listed in specialIds
            boolean listed = false;
            // A null specialIds means no other item qualifies.
            if(Item.specialIds != null) {
               for(int index = 0; index < Item.specialIds.length; ++index) {
                  if(this.itemId == Item.specialIds[index]) {
                     listed = true;
                     break;
                  }
               }
            }

            if(!listed) {
               return options;
            }
         }

         options.add(MainCanvas.bottomButtons.bottomItem);
      }

      return options;
   }

   public final ObjectList buildHelp(byte context) {
      ObjectList options;
      (options = new ObjectList()).add(Character2.attackButton);
      return options;
   }

   public Spell(byte itemId, String name, byte subType, byte iconId, int amount, short extra, byte useFlags) {
      this.itemId = (short)itemId;
      this.name = name;
      this.subType = subType;
      this.iconId = iconId;
      this.amount = amount;
      this.extra = extra;
      this.useFlags = useFlags;
      if(this.upgradeLevel > 0) {
         this.displayName = new StringBuffer(String.valueOf(name)).append(" +").append(this.upgradeLevel).toString();
      } else {
         this.displayName = name;
      }

      // A subType from 0 up to the table length picks a name. Negative or larger values fall back
      // to materialLabel.
      if(this.subType >= 0 && this.subType < GameTextTable.strengthenItemNames.length) {
         this.description = GameTextTable.strengthenItemNames[this.subType];
      } else {
         this.description = GameTextTable.materialLabel;
      }
   }

   public final ObjectList buildInfo() {
      ObjectList options;
      (options = new ObjectList()).add(ItemActionPanel.actionButtonB);
      options.add(ItemActionPanel.actionButtonD);
      return options;
   }

   public final ObjectList buildPreview() {
      // Returns null for other subtypes. For a qualifying subtype it returns an empty list when no
      // CraftPanel instance exists, so callers can tell the two cases apart.
      if(this.isStackable() || this.subType == 3 || this.subType == 7) {
         ObjectList options = new ObjectList();
         if(CraftPanel.instance != null) {
            options.add(CraftPanel.instance.actionButton);
         }
         return options;
      } else {
         return null;
      }
   }

   public final void drawIcon(Painter painter, int x, int y, int style) {
      // The base icon is drawn first so the badge is painted on top.
      super.drawIcon(painter, x, y, style);
      this.drawBadge(painter, x, y);
   }

   public final boolean isStackable() {
      // Only subTypes 2 and 4 count as stackable.
      return this.subType == 2 || this.subType == 4;
   }
}
