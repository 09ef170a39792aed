/*
 * Represents a material item whose display name gains a plus-level suffix when its level is
 * positive, and whose menus, sub-items and sockets are fixed lists of shared buttons. The first
 * constructor picks a description from the enhance-item name table by type; the second instead
 * sets kind, count and category. Types 2 and 4 count as usable, and usable items or types 3 and 7
 * expose the current action panel's button.
 */
package game24;

public final class Material extends ItemBase {

    public Material(byte itemId, String name, byte type, byte imageId, int primary, short secondary, byte tier) {
        this.itemId = (short) itemId;
        this.baseName = name;
        this.type = type;
        this.imageId = imageId;
        this.primary = primary;
        this.secondary = secondary;
        this.tier = tier;
        // For a level of 3 and the name Ore this yields Ore +3; a level of zero or less keeps the
        // plain name.
        if (this.level > 0) {
            this.displayName = new StringBuffer(String.valueOf(name)).append(" +").append(this.level).toString();
        } else {
            this.displayName = name;
        }

        // Types outside the table's bounds, including negative ones, fall back to the generic
        // material word instead of throwing.
        if (this.type >= 0 && this.type < Strings.enhanceItemNames.length) {
            this.description = Strings.enhanceItemNames[this.type];
        } else {
            this.description = Strings.materialWord;
        }

    }

    /**
     * Unlike the other constructor, this one sets no description and fixes kind 7 and category 1.
     */
    public Material(byte itemId, String name, byte type, byte imageId, short count, int primary, short secondary, byte tier) {
        this.kind = 7;
        this.itemId = (short) itemId;
        this.baseName = name;
        this.type = type;
        this.imageId = imageId;
        this.count = count;
        this.primary = primary;
        this.secondary = secondary;
        this.tier = tier;
        this.category = 1;
        if (this.level > 0) {
            this.displayName = new StringBuffer(String.valueOf(name)).append(" +").append(this.level).toString();
        } else {
            this.displayName = name;
        }

    }

    public final SpriteFrame getSprite() {
        return Sprites.get(this.imageId, Sprites.spellCache, (short) 6500);
    }

    /**
     * Menu 2 yields two entries, menus 0 and 1 one each, menu 5 one or none, and any other menu an
     * empty list.
     */
    public final ObjectList getActions(byte menu) {
        ObjectList actions = new ObjectList();
        if (menu == 0) {
            actions.add(Game.menuGame.closeEntry);
        } else if (menu == 1) {
            actions.add(Game.menuGame.ignoreEntry);
        } else if (menu == 2) {
            actions.add(Game.menuGame.showChatEntry);
            actions.add(Game.menuGame.exitEntry);
        } else if (menu == 5) {
            // ids 4 and 10, or ids listed as special, offer the rename entry
            if (this.itemId != 4 && this.itemId != 10) {
                // Linear scan of the shared special-id array; a null array means no id counts as
                // special.
                boolean special = false;
                if (ItemBase.specialItemIds != null) {
                    for (int i = 0; i < ItemBase.specialItemIds.length; ++i) {
                        if (this.itemId == ItemBase.specialItemIds[i]) {
                            special = true;
                            break;
                        }
                    }
                }

                if (!special) {
                    // Ordinary ids leave the menu 5 list empty.
                    return actions;
                }
            }

            actions.add(Game.spellMenu.renameEntry);
        }

        return actions;
    }

    public final ObjectList getSubItems() {
        // Returns null rather than an empty list when the item has no sub-items, so callers must
        // tell the two apart; a qualifying item still gets an empty list when no action panel is
        // current.
        if (this.isUsable() || this.type == 3 || this.type == 7) {
            ObjectList items = new ObjectList();
            if (ActionPanel.current != null) {
                items.add(ActionPanel.current.actionButton);
            }

            return items;
        } else {
            return null;
        }
    }

    public final ObjectList getMenu(byte menu) {
        ObjectList entries;
        (entries = new ObjectList()).add(PlayerActions.secondaryButton5);
        return entries;
    }

    public final ObjectList getSockets() {
        ObjectList sockets;
        (sockets = new ObjectList()).add(ItemActionGrid.useButton);
        sockets.add(ItemActionGrid.infoButton);
        return sockets;
    }

    public final void drawSprite(Painter painter, int x, int y, int anchor) {
        // The base drawing runs before drawDefault, so drawDefault paints on top of it.
        super.drawSprite(painter, x, y, anchor);
        this.drawDefault(painter, x, y);
    }

    /**
     * getSubItems also relies on this, so changing these types changes which materials expose the
     * action button.
     */
    public final boolean isUsable() {
        return this.type == 2 || this.type == 4;
    }
}
