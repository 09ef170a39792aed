/*
 * Mount2 is an Item whose menus offer fixed buttons. The short constructor takes a description
 * from UiText.enhanceDescriptions by tier. The longer one also sets category 7, the charge count
 * as stack and sortKey 1. Each getUseOptions menu id maps to its own buttons, and the craft button
 * is limited to listed codes. The icon comes from the 6500 sprite set, and the item is stackable
 * only for tiers 2 and 4.
 */
package game18;

public final class Mount2 extends Item {
    public Mount2(byte id, String name, byte rarity, byte mediaId, int price, short level, byte category) {
        // The arguments land in fields with other names: rarity goes to tier, mediaId to id, price
        // to cost, level to rarity and category to subType.
        this.code = id;
        this.baseName = name;
        this.tier = rarity;
        this.id = mediaId;
        this.cost = price;
        this.rarity = level;
        this.subType = category;
        if (this.enchant > 0) {
            this.displayName = new StringBuffer(String.valueOf(name)).append(" +").append(this.enchant)
                    .toString();
        } else {
            this.displayName = name;
        }

        // A tier outside the table falls back to materialLabel. For example, with 5 descriptions,
        // tier 5 or -1 both get materialLabel.
        if (this.tier >= 0 && this.tier < UiText.enhanceDescriptions.length) {
            this.description = UiText.enhanceDescriptions[this.tier];
        } else {
            this.description = UiText.materialLabel;
        }

    }

    /**
     * Unlike the short form, this constructor assigns no description.
     */
    public Mount2(byte id, String name, byte rarity, byte mediaId, short charges, int price, short level, byte category) {
        this.category = 7;
        this.code = id;
        this.baseName = name;
        this.tier = rarity;
        this.id = mediaId;
        this.stack = charges;
        this.cost = price;
        this.rarity = level;
        this.subType = category;
        this.sortKey = 1;
        if (this.enchant > 0) {
            this.displayName = new StringBuffer(String.valueOf(name)).append(" +").append(this.enchant)
                    .toString();
        } else {
            this.displayName = name;
        }

    }

    public final SpriteFrame getIcon() {
        // The id field, taken from mediaId, selects the sprite.
        return SpriteCache.getSprite(this.id, SpriteCache.sprites6500, (short) 6500);
    }

    /**
     * Menu ids other than 0, 1, 2 and 5 return an empty list, not null.
     */
    public final ObjectList getUseOptions(byte menu) {
        ObjectList options = new ObjectList();
        if (menu == 0) {
            options.add(MainCanvas.mainMenu.detailButtonA);
        } else if (menu == 1) {
            options.add(MainCanvas.mainMenu.upgradeButtonA);
        } else if (menu == 2) {
            options.add(MainCanvas.mainMenu.equipButtonB);
            options.add(MainCanvas.mainMenu.repairButton);
        } else if (menu == 5) {
            // Codes 4 and 10 always get the craft button. Other codes get it only if they appear
            // in Item.palette2, and when palette2 is null an empty list comes back.
            if (!(this.code == 4 || this.code == 10)) {
                boolean listed = false;
                if (Item.palette2 != null) {
                    for (int i = 0; i < Item.palette2.length; ++i) {
                        if (this.code == Item.palette2[i]) {
                            listed = true;
                            break;
                        }
                    }
                }

                if (!listed) {
                    return options;
                }
            }

            options.add(MainCanvas.tradePanel.craftButton);
        }

        return options;
    }

    public final ObjectList getSpecialOptions() {
        // Returns null unless the item is stackable or its tier is 3 or 7. If no CraftPanel
        // exists, the list comes back empty.
        if (!this.isStackable() && this.tier != 3 && this.tier != 7) {
            return null;
        } else {
            ObjectList options = new ObjectList();
            if (CraftPanel.instance != null) {
                options.add(CraftPanel.instance.selectedIndex);
            }

            return options;
        }
    }

    public final ObjectList getSecondaryOptions(byte menu) {
        ObjectList options;
        (options = new ObjectList()).add(ToolbarSprite.attackOption);
        return options;
    }

    public final ObjectList getExtraOptions() {
        ObjectList options;
        (options = new ObjectList()).add(ItemActionMenu.dropButton);
        options.add(ItemActionMenu.stackButton);
        return options;
    }

    public final void drawIcon(Canvas2D gfx, int x, int y, int mode) {
        super.drawIcon(gfx, x, y, mode);
        // The stack count is drawn over the base icon.
        this.drawWithCount(gfx, x, y);
    }

    public final boolean isStackable() {
        if (this.tier == 2 || this.tier == 4) {
            return true;
        }

        return false;
    }
}
