package game13;

public final class Npc extends Item {
    public Npc(byte id, String name, byte rarity, byte mediaId, int price, short level, byte category) {
        this.itemId = id;
        this.baseName = name;
        this.rarity = rarity;
        this.modelId = mediaId;
        this.tier = price;
        this.minLevel = level;
        this.category = category;
        // This constructor never sets upgradeLevel, so the "+N" suffix appears only if Item's own
        // construction already set it.
        if (this.upgradeLevel > 0) {
            this.displayName = new StringBuffer(String.valueOf(name)).append(" +").append(this.upgradeLevel)
                    .toString();
        } else {
            this.displayName = name;
        }

        Item item;
        // rarity selects the description from enhanceOptions. Out-of-range values, including
        // negative ones, fall back to materialName.
        if ((item = this).rarity >= 0 && item.rarity < GameStrings.enhanceOptions.length) {
            item.description = GameStrings.enhanceOptions[item.rarity];
        } else {
            item.description = GameStrings.materialName;
        }

    }

    /**
     * Variant with charges. It sets type 7 and sortOrder 1, and leaves description unset.
     */
    public Npc(byte id, String name, byte rarity, byte mediaId, short charges, int price, short level, byte category) {
        this.type = 7;
        this.itemId = id;
        this.baseName = name;
        this.rarity = rarity;
        this.modelId = mediaId;
        this.charges = charges;
        this.tier = price;
        this.minLevel = level;
        this.category = category;
        this.sortOrder = 1;
        if (this.upgradeLevel > 0) {
            this.displayName = new StringBuffer(String.valueOf(name)).append(" +").append(this.upgradeLevel)
                    .toString();
        } else {
            this.displayName = name;
        }

    }

    public final ImageHandle getDisplayModel() {
        return ImageCache.get(this.modelId, ImageCache.modelKind, (short) 6500);
    }

    /**
     * Menu values other than 0, 1, 2 and 5 yield an empty list.
     */
    public final ObjectList getOptions(byte menu) {
        ObjectList options = new ObjectList();
        if (menu == 0) {
            options.add(GameScreen3.menuFirst.useOption);
        } else if (menu == 1) {
            options.add(GameScreen3.menuFirst.dropOption);
        } else if (menu == 2) {
            options.add(GameScreen3.menuFirst.examineOption);
            options.add(GameScreen3.menuFirst.sellOption);
        } else if (menu == 5) {
            // Repair is offered only for item ids 4 and 10, or ids found in altSpriteIds. A null
            // altSpriteIds leaves only 4 and 10.
            if (!(this.itemId == 4 || this.itemId == 10)) {
                Item item = this;
                boolean listed = false;
                if (Item.altSpriteIds != null) {
                    for (int i = 0; i < Item.altSpriteIds.length; ++i) {
                        if (item.itemId == Item.altSpriteIds[i]) {
                            listed = true;
                            break;
                        }
                    }
                }

                if (!listed) {
                    return options;
                }
            }

            options.add(GameScreen3.menuThird.repairOption);
        }

        return options;
    }

    public final ObjectList getRightOptions() {
        // Returns null rather than an empty list when the item is neither tradeable nor of rarity
        // 3 or 7.
        if (!this.isTradeable() && this.rarity != 3 && this.rarity != 7) {
            return null;
        } else {
            ObjectList options = new ObjectList();
            if (ItemGridPanel2.instance != null) {
                options.add(ItemGridPanel2.instance.selectedIndex);
            }

            return options;
        }
    }

    public final ObjectList getMenuOptions(byte menu) {
        ObjectList options;
        (options = new ObjectList()).add(Pet.optionOpen);
        return options;
    }

    public final ObjectList getLeftOptions() {
        ObjectList options;
        (options = new ObjectList()).add(ItemActionPanel.sellButton);
        options.add(ItemActionPanel.moveButton);
        return options;
    }

    public final void drawItem(GfxContext gfx, int x, int y, int mode) {
        super.drawItem(gfx, x, y, mode);
        // The count is drawn after the base item so it sits on top.
        this.drawCount(gfx, x, y);
    }

    public final boolean isTradeable() {
        if (this.rarity == 2 || this.rarity == 4) {
            return true;
        }

        return false;
    }
}
