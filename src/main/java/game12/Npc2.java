/*
 * Models an NPC or material card built by one of two constructors, and supplies the menu entries,
 * buttons and options each interaction asks for; isTradable accepts only flags 2 and 4.
 */
package game12;

public final class Npc2 extends Card {
    /**
     * Description comes from enhanceOptions indexed by flags, falling back to the material label
     * when the index is out of range, such as flags -1.
     */
    public Npc2(final byte index, final String name, final byte flags, final byte ownerId, final int nextExp, final short sold, final byte subType) {
        this.index = (short) index;
        this.name = name;
        this.flags = flags;
        this.ownerId = ownerId;
        this.nextExp = nextExp;
        this.sold = sold;
        this.subType = subType;
        if (buffLevel > 0) {
            text = new StringBuffer(String.valueOf(name)).append(" +").append(buffLevel).toString();
        } else {
            text = name;
        }
        if (this.flags < 0 || this.flags >= GameStrings.enhanceOptions.length) {
            this.description = GameStrings.materialLabel;
        } else {
            this.description = GameStrings.enhanceOptions[this.flags];
        }
    }

    /**
     * This form sets kind 7, quantity and rank 1 and leaves the description unset.
     */
    public Npc2(final byte index, final String name, final byte flags, final byte ownerId, final short quantity, final int nextExp, final short sold, final byte subType) {
        kind = 7;
        this.index = (short) index;
        this.name = name;
        this.flags = flags;
        this.ownerId = ownerId;
        this.quantity = quantity;
        this.nextExp = nextExp;
        this.sold = sold;
        this.subType = subType;
        rank = 1;
        if (buffLevel > 0) {
            text = new StringBuffer(String.valueOf(name)).append(" +").append(buffLevel).toString();
        } else {
            text = name;
        }
    }

    public final SpriteHandle getImage() {
        return SpriteCache.getSprite(ownerId, SpriteCache.npcSpriteSet, (short) 6500);
    }

    public final ObjectList getRewards(final byte kind) {
        ObjectList option;
        // Kinds 0 and 1 give one main menu entry, kind 2 the paired two, kind 5 the special popup
        // entry, and any other kind an empty list.
        if (kind == 0) {
            option = new ObjectList();
            option.add(MainCanvas.mainMenu.primaryEntry);

        } else if (kind == 1) {
            option = new ObjectList();
            option.add(MainCanvas.mainMenu.secondaryEntry);

        } else if (kind == 2) {
            option = new ObjectList();
            option.add(MainCanvas.mainMenu.pairedEntry);
            option.add(MainCanvas.mainMenu.pairedExtraEntry);

        } else if (kind == 5) {
            option = new ObjectList();
            // Indexes 4 and 10 always get the special entry; any other index must appear in
            // Card.frameIds, and a null frameIds means it never does.
            if (index != 4 && index != 10) {
                boolean frame = false;
                if (Card.frameIds != null) {
                    for (int i = 0; i < Card.frameIds.length; i++) {
                        if (index == Card.frameIds[i]) {
                            frame = true;
                            break;
                        }
                    }
                }
                if (!frame) {
                    return option;
                }
            }
            option.add(MainCanvas.popupMenu.specialEntry);
        } else {
            option = new ObjectList();
        }
        return option;
    }

    public final ObjectList getRequirements() {
        ObjectList option = null;
        // Returns null, not an empty list, unless flags is 2, 3, 4 or 7; the craft button is added
        // only while a CraftPanel instance exists.
        if (!isTradable() && flags != 3 && flags != 7) {
            return option;
        }
        option = new ObjectList();
        if (CraftPanel.instance != null) {
            option.add(CraftPanel.instance.primaryButton);
        }
        return option;
    }

    public final ObjectList getDrops(final byte type) {
        final ObjectList list = new ObjectList();
        // The type argument is ignored; every call gets the basic option.
        list.add(Turret.basicOption);
        return list;
    }

    public final ObjectList getCosts() {
        final ObjectList list = new ObjectList();
        list.add(InventoryPanel2.dropButton);
        list.add(InventoryPanel2.closeButton);
        return list;
    }

    public final void drawCard(final CanvasPainter canvasPainter, final int n, final int n2, final int n3) {
        // Draws the base card first so the level is painted on top.
        super.drawCard(canvasPainter, n, n2, n3);
        drawLevel(canvasPainter, n, n2);
    }

    public final boolean isTradable() {
        if (flags != 2 && flags != 4) {
            return false;
        }
        return true;
    }
}
