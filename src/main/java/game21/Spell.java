/*
 * Spell is an item with two constructors: one sets a description from the subtype, and the other
 * sets type 7, a count and sort order 1. Its option builders map context numbers to fixed command
 * lists. For context 5, the apply command is offered only for ids 4 and 10 or ids listed in
 * Item.frameIds.
 */
package game21;

public final class Spell extends Item {

    public Spell(byte id, String name, byte subtype, byte templateId, int rarity, short damage, byte category) {
        this.id         = (short) id;
        this.name       = name;
        this.subtype    = subtype;
        this.templateId = templateId;
        this.rarity     = rarity;
        this.damage     = damage;
        this.category   = category;
        // level is not set in this constructor, so the suffix depends on whatever value the
        // inherited field already holds.
        if (level > 0) {
            this.displayName = new StringBuffer(String.valueOf(name)).append(" +").append(level).toString();
        } else {
            this.displayName = name;
        }
        // Negative or out-of-range subtypes fall back to the generic material label.
        if (subtype >= 0 && this.subtype < TextResources.EnhanceMaterialNames.length) {
            this.description = TextResources.EnhanceMaterialNames[this.subtype];
        } else {
            this.description = TextResources.MaterialLabel;
        }
    }

    /**
     * Unlike the other constructor, this one sets no description, and it forces sort order 1.
     */
    public Spell(byte id, String name, byte subtype, byte templateId, short count, int rarity, short damage, byte category) {
        this.type       = 7;
        this.id         = (short) id;
        this.name       = name;
        this.subtype    = subtype;
        this.templateId = templateId;
        this.count      = count;
        this.rarity     = rarity;
        this.damage     = damage;
        this.category   = category;
        this.sortOrder  = 1;
        if (level > 0) {
            this.displayName = new StringBuffer(String.valueOf(name)).append(" +").append(level).toString();
        } else {
            this.displayName = name;
        }
    }

    public final ImageRef getSprite() {
        // The image comes from the cache's secondary slot, not the primary slot that equipment
        // uses.
        return SpriteCache.getImage(templateId, SpriteCache.secondarySlot, (short) 6500);
    }

    public final ObjectList buildOptions(byte context) {
        ObjectList list = new ObjectList();
        // Contexts 0, 1 and 2 give fixed commands, and context 5 checks whether apply is allowed.
        // Any other context returns an empty list.
        if (context == 0) {
            list.add(MainCanvas.itemCommands.selectCommand);
        } else if (context == 1) {
            list.add(MainCanvas.itemCommands.viewCommand);
        } else if (context == 2) {
            list.add(MainCanvas.itemCommands.moveCommand);
            list.add(MainCanvas.itemCommands.dropCommand);
        } else if (context == 5) {
            if (id == 4 || id == 10) {
                list.add(MainCanvas.frameCommands.applyCommand);
                return list;
            }
            boolean found = false;
            // When Item.frameIds is null, only ids 4 and 10 get the apply command.
            if (Item.frameIds != null) {
                for (int i = 0; i < Item.frameIds.length; i++) {
                    if (this.id == Item.frameIds[i]) {
                        found = true;
                        break;
                    }
                }
            }
            if (found) {
                list.add(MainCanvas.frameCommands.applyCommand);
            }
        }
        return list;
    }

    public final ObjectList getSecondaryOptions() {
        // Returns null for any spell that is not consumable and whose subtype is not 3 or 7, so
        // callers must check for null. Without an upgrade panel instance, the list comes back
        // empty.
        if (isConsumable() || subtype == 3 || subtype == 7) {
            ObjectList list = new ObjectList();
            if (UpgradePanel2.instance != null) {
                list.add(UpgradePanel2.instance.primaryButton);
            }
            return list;
        }
        return null;
    }

    /**
     * context is ignored; the menu always holds the single right-arrow icon.
     */
    public final ObjectList buildMenu(byte context) {
        ObjectList list;
        (list = new ObjectList()).add(PetSprite.iconRight);
        return list;
    }

    public final ObjectList getPrimaryOptions() {
        ObjectList list;
        (list = new ObjectList()).add(InventoryMenu.useButton);
        list.add(InventoryMenu.splitButton);
        return list;
    }

    public final void drawItem(Painter g, int x, int y, int size) {
        super.drawItem(g, x, y, size);
        super.drawDefault(g, x, y);
    }

    /**
     * Only subtypes 2 and 4 count as consumable.
     */
    public final boolean isConsumable() {
        return subtype == 2 || subtype == 4;
    }

}
