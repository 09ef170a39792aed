/*
 * An item kind with its own detail text, action buttons and timed-slot drawing. drawDetails
 * rebuilds the shared attribute lines from the item's fields and a list of stat entries. drawBody
 * draws a stat sprite with a counter, an open label or an hours-and-minutes timer, chosen by the
 * sign of slot. instances is a static list created at class load; removeEmpty removes entries
 * whose name lookup is not empty, and clears sets the list to null.
 */
package game16;

public final class TimedItemTooltip extends Item {

    /**
     * removeEmpty dereferences this list, so initTable must run again after clears.
     */
    public static ItemList instances;

    public static void initTable() {
        instances = new ItemList((byte) 0);
    }

    /**
     * Clears the attribute lines and appends, in order: the wrapped title when side is not
     * negative, the info header, a level line unless baseId is 10 or levelMode is 1, the crafting
     * line, a locked line for variant 2, a full-set block for levels 11..15, then the stats header
     * and one line per entry.
     */
    public void drawDetails(MenuEntry[] entries, int tab) {
        attributes.clear();
        if (side >= 0) {
            String title = lookupName(this);
            String[] titleLines = Fonts.FontRenderer.wrap(title, panelWidth);
            for (int i = 0; i < titleLines.length; ++i) {
                addLine(titleLines[i], (byte) 2);
            }
        }
        this.addTypedLine(UiText.InfoHeader, (byte) 5, LineColors.rangeLow1);
        if (baseId != 10 && levelMode != 1) {
            // Style 3 is the default; the line switches to style 4 once the player's level reaches
            // speed.
            byte info_lvl_color = (byte) 3;
            if (speed <= GameScene2.playerState.playerLevel) {
                info_lvl_color = 4;
            }
            this.addTypedLine(String.valueOf(String.valueOf(UiText.LevelAbbrev)) + ": " + speed, info_lvl_color, LineColors.rangeLow0);
        }
        addLine(String.valueOf(String.valueOf(UiText.CraftingLabel)) + luck, (byte) 0);
        if (variant == 2) {
            addLine(UiText.LockedLabel, (byte) 3);
        }
        int gather_color;
        if (level >= 11 && level <= 15 && levelMode != 1) {
            this.addTypedLine(UiText.FullSetHeader, (byte) 5, LineColors.rangeLow1);
            this.addTypedLine(String.valueOf(String.valueOf(UiText.EnhancePlusLabel)) + level, (byte) 7, (byte) (90 + level));
            for (int l = 0; l < this.level - 10; ++l) {
                gather_color = (byte) (l + 101);
                if (gather_color > 105) {
                    gather_color = 105;
                }
                this.addTypedLine(UiText.SkillBonusLines[l], (byte) 7, (byte) gather_color);
                if (l == 4) {
                    this.addTypedLine(UiText.SkillBonusLines[l + 1], (byte) 7, (byte) gather_color);
                }
            }
        }
        this.addTypedLine(UiText.StatsHeader, (byte) 5, LineColors.rangeLow2);
        for (int i = 0; i < entries.length; ++i) {
            this.addTypedLine(entries[i].type, entries[i].id, entries[i].slot);
            // With 5 entries and tab 2, the gem header follows the second entry; tab 0 or tab 5
            // adds no header.
            if (i == tab - 1 && tab < entries.length) {
                this.addTypedLine(UiText.GemHeader, (byte) 5, LineColors.rangeLow1);
            }
        }
    }

    /**
     * Mode 0 gives examine and drop, 1 gives equip and unequip, 2 gives eat, and 5 gives travel;
     * any other mode returns an empty list.
     */
    public ItemList getDrops(byte mode) {
        ItemList choiceList = new ItemList();
        if (mode == 0) {
            choiceList.add(GameCanvas2.inventoryMenu.examineButton);
            choiceList.add(GameCanvas2.inventoryMenu.dropButton);
        } else if (mode == 1) {
            choiceList.add(GameCanvas2.inventoryMenu.equipButton);
            choiceList.add(GameCanvas2.inventoryMenu.unequipButton);
        } else if (mode == 2) {
            choiceList.add(GameCanvas2.inventoryMenu.eatButton);
        } else if (mode == 5) {
            choiceList.add(GameCanvas2.teleportMenu.travelButton);
        }
        return choiceList;
    }

    public ItemList getRewards(byte mode) {
        ItemList choiceList2 = new ItemList();
        choiceList2.add(ActorMenu.lookButton);
        return choiceList2;
    }

    public ItemList getSubItems() {
        ItemList choiceList = new ItemList();
        choiceList.add(ShopMenu.sellButton);
        choiceList.add(ShopMenu.closeButton);
        return choiceList;
    }

    /**
     * Adds the building panel's action button whenever a panel exists.
     */
    public ItemList getPreview() {
        ItemList choiceList2 = new ItemList();
        if (BuildingPanel2.instance != null) {
            choiceList2.add(BuildingPanel2.instance.actionButton);
        }
        return choiceList2;
    }

    /**
     * Adds the craft panel's action button whenever a panel exists, without the key or kind
     * filtering that ItemTemplate applies.
     */
    public ItemList getChoices() {
        ItemList choiceList2 = new ItemList();
        if (CraftPanel.instance != null) {
            choiceList2.add(CraftPanel.instance.actionButton);
        }
        return choiceList2;
    }

    public Sprite resolveSprite() {
        return ImageLoader.load(this.imageId, ImageLoader.largeIcons, (short) 3000);
    }

    public void drawIcon(Painter g, int screenX, int screenY, int size) {
        super.drawIcon(g, screenX, screenY, size);
    }

    /**
     * Draws the stat sprite or the loading animation, with an extra marker unless low graphics is
     * on, then a label above chosen by the sign of slot.
     */
    public void drawBody(Painter g, int screenX, int screenY, int size) {
        Sprite itemFrame = ImageLoader.load(this.imageId, ImageLoader.statIcons, (short) 23000);
        if (itemFrame != null && itemFrame.image != null) {
            g.drawImage_g(itemFrame.image, screenX, screenY, 3);
        } else {
            Draw.animation.draw(GameCanvas2.frameCounter % Draw.animation.frameCount, screenX, screenY, 0, 3, g);
        }
        if (!GameCanvas2.lowGraphic) {
            g.drawImage_g(Draw.icons[3], screenX, screenY - size / 2, 3);
        }
        if (this.slot > 0) {
            if (!GameCanvas2.lowGraphic) {
                // Steps through 4 frames of 11 pixels each, advancing one frame every 12 ticks of
                // frameCounter.
                g.drawRegion_g(Draw.icons[2], 0, GameCanvas2.frameCounter / 12 % 4 * 11, 11, 11, 0, screenX - 22, screenY - size / 2, 3);
            }
            this.stats.drawValue(g, Fonts.defaultFont, screenX - 6, screenY - size / 2 - 5);
        } else if (this.slot == 0) {
            Fonts.iconFont.draw(g, UiText.OpenButton, screenX, screenY - size / 2 - 5, 2);
        } else {
            // A negative slot shows agility as hours and minutes: agility 135 gives "2h15'", while
            // 120 gives just "2h".
            String slot_timer = String.valueOf(String.valueOf(this.agility / 60)) + "h";
            if (this.agility % 60 != 0) {
                slot_timer = String.valueOf(slot_timer) + this.agility % 60 + "'";
            }
            Fonts.smallFont.draw(g, slot_timer, screenX, screenY - size / 2 - 5, 2);
        }
    }

    /**
     * Keeps slot and the stats counter in step.
     */
    public void setSlot(int val) {
        this.slot = val;
        this.stats.setValue(val);
    }

    public TimedItemTooltip(short n, short n2, String text2, byte price) {
        super((byte) 3, n, n2, text2, price);
        this.order = (byte) 3;
    }

    /**
     * A positive slot is multiplied by 60 before setSlot, so slot 5 stores 300; a zero or negative
     * slot is stored as given.
     */
    public TimedItemTooltip(byte cat, short level, short slots, String name, short slot, short agility, short range) {
        super(cat, level, slots, name, (byte) 0);
        this.slot = slot;
        if (slot > 0) {
            this.setSlot(slot * 60);
        }
        this.agility = agility;
        this.range = range;
    }

    // Drops the entries whose name has already been resolved.
    public static void removeEmpty() {
        for (int i = 0; i < instances.size(); ++i) {
            TimedItemTooltip item = (TimedItemTooltip) instances.get(i);
            if (lookupName(item).length() > 0) {
                // Stepping i back after remove keeps the next entry from being skipped.
                instances.remove(item);
                --i;
            }
        }
    }

    public static void clears() {
        instances = null;
    }

    static {
        // Runs once at class load, registering with Static and then creating instances through
        // cinitclone.
        Static.regClass(29);
        cinitclone();
    }

    public static void cinitclone() {
        Loader.addValue(82);
        initTable();
    }
}
