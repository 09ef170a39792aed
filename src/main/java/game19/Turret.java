/*
 * Item type whose two constructors set identity, tier, weight and name, and whose list methods
 * supply the action buttons shown for it in different menus. The first constructor also picks a
 * description from the enhance option names by tier. The second instead sets kind 7 with a
 * quantity and sort order 1. Tiers 2 and 4 count as equipment, and together with tiers 3 and 7
 * they get the craft confirm button.
 */
package game19;

public final class Turret extends Item {

    public Turret(byte typeCode, String name, byte tierValue, byte itemIdValue, int xValue, short weightValue, byte flagValue) {
        this.typeId = (short)typeCode;
        this.baseName = name;
        this.tier = tierValue;
        this.itemId = itemIdValue;
        this.x = xValue;
        this.weight = weightValue;
        this.flagA = flagValue;
        // The display name gets a " +n" suffix only when the inherited enhanceLevel is already
        // positive at this point.
        if (this.enhanceLevel > 0) {
            this.displayName = new StringBuffer(String.valueOf(name)).append(" +").append(this.enhanceLevel).toString();
        } else {
            this.displayName = name;
        }
        // Tiers outside the option-name table, including negative ones, fall back to the materials
        // label.
        if (this.tier >= 0 && this.tier < GameStrings.enhanceOptionNames.length) {
            this.description = GameStrings.enhanceOptionNames[this.tier];
        } else {
            this.description = GameStrings.materialsLabel;
        }
    }

    public Turret(byte typeCode, String name, byte tierValue, byte itemIdValue, short quantityValue, int xValue, short weightValue, byte flagValue) {
        this.kind = 7;
        this.typeId = (short)typeCode;
        this.baseName = name;
        this.tier = tierValue;
        this.itemId = itemIdValue;
        this.quantity = quantityValue;
        this.x = xValue;
        this.weight = weightValue;
        this.flagA = flagValue;
        this.sortOrder = 1;
        if (this.enhanceLevel > 0) {
            this.displayName = new StringBuffer(String.valueOf(name)).append(" +").append(this.enhanceLevel).toString();
            return;
        }
        this.displayName = name;
    }

    public final SpriteSlot getTexture() {
        return SpriteCache.getSprite(this.itemId, SpriteCache.altCache, (short) 6500);
    }

    /**
     * Kinds 0, 1, 2 and 5 map to fixed buttons; any other kind returns an empty list.
     */
    public final ObjectList getSkillList(byte kind) {
        ObjectList list = new ObjectList();
        if (kind == 0) {
            list.add(GameMain.menuButton.mainButton);
        } else if (kind == 1) {
            list.add(GameMain.menuButton.dropButton);
        } else if (kind == 2) {
            list.add(GameMain.menuButton.useButton);
            list.add(GameMain.menuButton.examineButton);
        } else if (kind == 5) {
            int found = 0;
            // Type ids 4 and 10 always get the close button; any other type id gets it only if
            // listed in Item.iconLarge, and gets nothing when that table is null.
            if (this.typeId != 4 && this.typeId != 10) {
                if (Item.iconLarge != null) {

                    for (int index = 0; index < Item.iconLarge.length; index++) {
                        if (this.typeId == Item.iconLarge[index]) {
                            found = 1;
                            break;
                        }
                    }
                }
                if (found == 0) {
                    return list;
                }
            }
            list.add(GameMain.buttonB.closeButton);
        }
        return list;
    }

    public final ObjectList getSubList() {
        // Returns null, not an empty list, for tiers other than 2, 3, 4 and 7, and returns an
        // empty list when no craft window is open.
        if (this.isEquipment() || tier == 3 || this.tier == 7) {
            ObjectList list = new ObjectList();
            if (CraftWindow.instance != null) {
                list.add(CraftWindow.instance.confirmButton);
            }
            return list;
        }
        return null;
    }

    public final ObjectList getDefaultList(byte kind) {
        ObjectList list;
        (list = new ObjectList()).add(Crop.sellAllButton);
        return list;
    }

    public final ObjectList getEquipList() {
        ObjectList list;
        (list = new ObjectList()).add(ItemActionGrid.sellButton);
        list.add(ItemActionGrid.extraButton);
        return list;
    }

    public final void drawIcon(ScreenGraphics screen, int x, int y, int size) {
        super.drawIcon(screen, x, y, size);
        this.drawQuantity(screen, x, y);
    }

    public final boolean isEquipment() {
        return tier == 2 || tier == 4;
    }
}
