/*
 * Timed event items that show one of three icon states depending on slot: a running counter when
 * positive, an open label at zero, or a duration built from rotation when negative. drawLines
 * fills the tooltip detail lines from name, level, craft, lock state, upgrade set bonuses and the
 * stat bindings it is given. The option getters return fixed menus, apart from checks for a
 * missing grid panel or item slot. The static instances list is created at class load and pruned
 * by removeExpired.
 */
package game13;

public final class CountdownEvent extends Item {

    public static ObjectList instances;

    static {
        Static.regClass(29);
        initClassData();
    }

    public CountdownEvent(short p1, short p2, String p3, byte p4) {
        super((byte) 3, p1, p2, p3, p4);
        this.sortOrder = 3;
    }

    /**
     * A positive p4 is multiplied by 60 through setSlot, so 2 becomes 120; zero or negative values
     * are kept unchanged and select the open label or the duration display.
     */
    public CountdownEvent(byte type, short p1, short p2, String p3, short p4, short p5, short p6) {
        super(type, p1, p2, p3, (byte) 0);
        this.slot = p4;
        if (p4 > 0) {
            this.setSlot(p4 * 60);
        }
        this.rotation = p5;
        this.minLevel = p6;
    }

    /**
     * Rebuilds the detail lines; the wrapped name appears only when layer is non-negative.
     */
    public final void drawLines(Binding[] p1, int p2) {
        details.clear();
        if (layer >= 0) {
            String name = Item.lookupName(this);
            String[] wrapped = Fonts.FontRenderer.wrap(name, maxWidth);
            for (int i = 0; i < wrapped.length; i++) {
                addLine(wrapped[i], (byte) 2);
            }
        }
        addLine(GameStrings.infoHeader, (byte) 5, ActionEntry.levelMid);
        if (this.lookupKey != 10 && this.displayMode != 1) {
            // The level line uses colour 4 when the player's level reaches maxLevel, and 3
            // otherwise.
            addLine(GameStrings.level + ": " + this.maxLevel, this.maxLevel <= GameWorld.localPlayer.level ? (byte) 4 : (byte) 3, ActionEntry.levelLow);
        }
        addLine(GameStrings.craftLabel + this.wear, (byte) 0);
        if (this.category == 2) {
            addLine(GameStrings.locked, (byte) 3);
        }
        // Upgrades 11–15 list upgradeLevel minus 10 bonuses in colours 101 upward; at upgrade 15
        // the loop also adds a sixth bonus line, at i 4.
        if (this.upgradeLevel >= 11 && this.upgradeLevel <= 15 && this.displayMode != 1) {
            addLine(GameStrings.fullSetHeader, (byte) 5, ActionEntry.levelMid);
            addLine(GameStrings.enhancePlus + this.upgradeLevel, (byte) 7, (byte) (90 + this.upgradeLevel));
            for (int i = 0; i < this.upgradeLevel - 10; i++) {
                byte bonusColor = (byte) (i + 101);
                if (bonusColor > 105) {
                    bonusColor = 105;
                }
                addLine(GameStrings.skillBonuses[i], (byte) 7, bonusColor);
                if (i == 4) {
                    addLine(GameStrings.skillBonuses[i + 1], (byte) 7, bonusColor);
                }
            }
        }
        addLine(GameStrings.statsHeader, (byte) 5, ActionEntry.levelHigh);
        for (int i = 0; i < p1.length; i++) {
            addStatLine(p1[i].kind, p1[i].value, p1[i].extra);
            // The gem header follows the p2-th binding only when more bindings remain: 5 bindings
            // with p2 3 put it after the third, and p2 0 never adds it.
            if (i == p2 - 1 && p2 < p1.length) {
                addLine(GameStrings.gemHeader, (byte) 5, ActionEntry.levelMid);
            }
        }
    }

    public final ObjectList getOptions(byte p1) {
        ObjectList options = new ObjectList();
        if (p1 == 0) {
            options.add(GameScreen3.menuFirst.useOption);
            options.add(GameScreen3.menuFirst.moveOption);
        } else if (p1 == 1) {
            options.add(GameScreen3.menuFirst.splitOption);
            options.add(GameScreen3.menuFirst.harvestOption);
        } else if (p1 == 2) {
            options.add(GameScreen3.menuFirst.feedOption);
        } else if (p1 == 5) {
            options.add(GameScreen3.menuThird.cancelOption);
        }
        return options;
    }

    public final ObjectList getMenuOptions(byte p1) {
        ObjectList options = new ObjectList();
        options.add(Pet.optionSelect);
        return options;
    }

    public final ObjectList getLeftOptions() {
        ObjectList options = new ObjectList();
        options.add(ItemActionPanel.equipButton);
        options.add(ItemActionPanel.useButton);
        return options;
    }

    public final ObjectList getRightOptions() {
        ObjectList options = new ObjectList();
        if (ItemGridPanel2.instance != null) {
            options.add(ItemGridPanel2.instance.actionButton);
        }
        return options;
    }

    public final ObjectList getDefaultOptions() {
        ObjectList options = new ObjectList();
        if (ItemSlot.instance24 != null) {
            options.add(ItemSlot.instance24.selectedButton);
        }
        return options;
    }

    public final ImageHandle getDisplayModel() {
        return ImageCache.load(this.modelId, ImageCache.modelImages, (short) 3000);
    }

    public final void drawItem(GfxContext p1, int p2, int p3, int p4) {
        super.drawItem(p1, p2, p3, p4);
    }

    public final void drawIcon(GfxContext p1, int p2, int p3, int p4) {
        ImageHandle handle;
        if ((handle = ImageCache.load(this.modelId, ImageCache.largeIcons,
                (short) 23000)) != null && handle.image != null) {
            p1.drawImage(handle.image, p2, p3, 3);
        } else {
            perspective75.draw(GameScreen3.frameCounter % perspective75.frameCount, p2, p3, 0, 3, p1);
        }
        if (!GameScreen3.lowGraphics) {
            p1.drawImage(spriteSet61[3], p2, p3 - p4 / 2, 3);
        }
        // Only a positive slot shows the running counter, whose frame row changes every 12 frames
        // and cycles through 4 rows of 11 px.
        if (this.slot > 0) {
            if (!GameScreen3.lowGraphics) {
                p1.drawRegion(spriteSet61[2], 0, (GameScreen3.frameCounter / 12 % 4) * 11, 11, 11, 0, p2 - 22, p3 - p4 / 2, 3);
            }
            this.counter.draw(p1, Fonts.bodyFont, p2 - 6, p3 - p4 / 2 - 5);
        } else if (this.slot == 0) {
            Fonts.labelFont.draw(p1, GameStrings.open, p2, p3 - p4 / 2 - 5, 2);
        } else {
            // Rotation is read as minutes here: 135 shows "2h15'", and 120 shows "2h".
            String time = this.rotation / 60 + "h";
            if (this.rotation % 60 != 0) {
                time = time + this.rotation % 60 + "'";
            }
            Fonts.valueFont.draw(p1, time, p2, p3 - p4 / 2 - 5, 2);
        }
    }

    /**
     * Keeps slot and counter in step.
     */
    public final void setSlot(int p1) {
        this.slot = p1;
        this.counter.set(p1);
    }

    public static void removeExpired() {
        for (int i = 0; i < instances.size(); i++) {
            CountdownEvent evt = (CountdownEvent) instances.get(i);
            // Removes each event whose looked-up name is non-empty; i-- compensates for the shift
            // after remove.
            if (Item.lookupName(evt).length() > 0) {
                instances.remove(evt);
                i--;
            }
        }
    }

    public static void initClassData() {
        IntValueHolder.addValue(82);
        initInstances();
    }

    public static void initInstances() {
        // Replaces any earlier list, dropping its entries.
        instances = new ObjectList((byte) 0);
    }

    public static void clearInstances() {
        instances = null;
    }
}
