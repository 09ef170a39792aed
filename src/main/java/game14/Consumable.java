/*
 * Defines a consumable inventory item: two constructors fill the inherited Item fields in
 * different layouts, and the list methods return the UI buttons offered for it in each context.
 * Both constructors build displayName the same way, appending " +N" when the inherited
 * enhanceLevel is positive. Only the first constructor sets category and sortKey, and only the
 * second picks a description, from TextResources.EnhanceNotes. The flags byte drives several
 * choices: canStack treats flags 2 and 4 as stackable, and getUpgradeList also admits flags 3 and
 * 7.
 */
package game14;

public final class Consumable extends Item {

    public Consumable(byte typeId, String baseName, byte flags,
                      byte itemId, short count, int value, short subtype, byte tier) {
        // Parameters are stored as they stand: value goes to ticks, subtype to rarity and tier to
        // subtype.
        this.category = 7;
        this.typeId = typeId;
        this.baseName = baseName;
        this.flags = flags;
        this.itemId = itemId;
        this.count = count;
        this.ticks = value;
        this.rarity = subtype;
        this.subtype = tier;
        this.sortKey = 1;
        // enhanceLevel is not assigned here, so this test reads whatever value the inherited field
        // already holds.
        if (this.enhanceLevel > 0) {
            this.displayName = String.valueOf(baseName) + " +" + this.enhanceLevel;
        } else {
            this.displayName = baseName;
        }
    }

    public Consumable(byte typeId, String baseName, byte flags,
                      byte itemId, int ticks, short value, byte subtype) {
        // Unlike the first constructor, this one leaves category and sortKey at their inherited
        // values and does not set count.
        this.typeId = (short) typeId;
        this.baseName = baseName;
        this.flags = flags;
        this.itemId = itemId;
        this.ticks = ticks;
        this.rarity = value;
        this.subtype = subtype;
        if (this.enhanceLevel > 0) {
            this.displayName = String.valueOf(baseName) + " +" + this.enhanceLevel;
        } else {
            this.displayName = baseName;
        }

        // flags is used as an index, so negative or too-large values fall back to the generic
        // Material text instead of throwing.
        if (this.flags >= 0 && this.flags < TextResources.EnhanceNotes.length) {
            this.description = TextResources.EnhanceNotes[this.flags];
        } else {
            this.description = TextResources.Material;
        }
    }

    public final SpriteFrame getSprite() {
        // Loads this item's thumbnail from the thumbnail sheet by itemId, passing 6500 as the
        // third load argument.
        return SpriteLoader.load(this.itemId, SpriteLoader.thumbSheet, (short) 6500);
    }

    /**
     * Each mode maps to a fixed set of menu buttons: 0 gives collect, 1 gives use, 2 gives dismiss
     * and extra, 5 may give the tutorial button, and any other mode returns an empty list.
     */
    public final ObjectList getRewards(byte mode) {
        ObjectList list = new ObjectList();
        if (mode == 0) {
            list.add(GameState2.mainMenuItem.collectButton);
        } else if (mode == 1) {
            list.add(GameState2.mainMenuItem.useButton);
        } else if (mode == 2) {
            list.add(GameState2.mainMenuItem.dismissButton);
            list.add(GameState2.mainMenuItem.extraButton);
        } else if (mode == 5) {
            // Type ids 4 and 10 always get the tutorial button; any other type gets it only if its
            // id appears in Item.frameSizes, so with frameSizes null the list stays empty.
            if (this.typeId != 4 && this.typeId != 10) {
                boolean found;
                search:
                {
                    if (Item.frameSizes != null) {
                        for (int frameIndex = 0; frameIndex < Item.frameSizes.length; frameIndex++) {
                            if (this.typeId == Item.frameSizes[frameIndex]) {
                                found = true;
                                // Leaving the labelled block early skips the found = false line
                                // below, so found is set exactly once on either path.
                                break search;
                            }
                        }
                    }

                    found = false;
                }

                if (!found) {
                    return list;
                }
            }

            list.add(GameState2.mainMenuItemC.tutorialButton);
        }
        return list;
    }

    public final ObjectList getUpgradeList() {
        // Returns null rather than an empty list for items that are neither stackable nor flagged
        // 3 or 7; callers must tell these two results apart.
        if (!this.canStack() && this.flags != 3 && this.flags != 7) {
            return null;
        } else {
            ObjectList list = new ObjectList();
            // With no current building panel the result is an empty list, not null.
            if (BuildingPanel.current != null) {
                list.add(BuildingPanel.current.actionButton);
            }

            return list;
        }
    }

    /**
     * The mode argument is ignored; the sell list always holds just the cancel button.
     */
    public final ObjectList getSellList(byte mode) {
        ObjectList list;
        (list = new ObjectList()).add(ShopWidget.cancelButton);
        return list;
    }

    public final ObjectList getBuyList() {
        ObjectList list;
        (list = new ObjectList()).add(ItemGridMenu.detailsButton);
        list.add(ItemGridMenu.spareButton);
        return list;
    }

    public final void drawIcon(Painter g, int x, int y, int state) {
        super.drawIcon(g, x, y, state);
        // Draws the base icon first, then the default overlay on top of it.
        this.drawDefault(g, x, y);
    }

    public final boolean canStack() {
        return this.flags == 2 || this.flags == 4;
    }
}
