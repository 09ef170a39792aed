/*
 * Models rental cards that show either a stats counter, an open label or a remaining time in hours
 * and minutes, depending on the sign of price. The seven-argument constructor turns a positive
 * level into price = level * 60 through setLevel, which keeps price and the stats counter in step.
 * drawTooltip rebuilds the attribute lines from scratch on each call. The static rentals list is
 * pruned by removeExpired and nulled by clears.
 */
package game12;

public final class RentalItem extends Card {

    public static ObjectList rentals;

    static {
        Static.regClass(29);
        cinitclone();
    }

    public static void initStaticLists() {
        rentals = new ObjectList((byte) 0);
    }

    public static void cinitclone() {
        Loader.addValue(82);
        initStaticLists();
    }

    /**
     * Fixes the kind at 3 and then sets this instance's rank to 3.
     */
    public RentalItem(short itemId, short image, String name, byte rank) {
        super((byte) 3, itemId, image, name, rank);
        this.rank = 3;
    }

    /**
     * A positive level becomes price level * 60, so 2 gives 120 and is pushed to stats; otherwise
     * price keeps the raw 0 or negative level. The level field takes hp, and sold takes the price
     * argument.
     */
    public RentalItem(byte type, short itemId, short image, String name, short level, short hp, short price) {
        super(type, itemId, image, name, (byte) 0);
        this.price = level;
        if (level > 0) {
            setLevel(level * 60);
        }
        this.level = hp;
        this.sold = price;
    }

    public final void drawTooltip(CommandRecord[] records, int index) {
        attributes.clear();
        if (descriptionIndex >= 0) {
            String name = lookupName(this);
            String lines[] = Fonts.tooltipFont.wrap(name, lineWidth);
            for (int i = 0; i < lines.length; i++) {
                addLine(lines[i], (byte) 2);
            }
        }
        addLine(GameStrings.infoHeader, (byte) 5, AttributeEntry.lowTier);
        // The required level is coloured 4 when the player meets it and 3 otherwise, and the line
        // is skipped for baseId 10 or type 1.
        if (baseId != 10 && type != 1) {
            addLine(GameStrings.levelAbbrev + ": " + requiredLevel,
                    requiredLevel <= GameScene2.player.level ? (byte) 4 : 3,
                    AttributeEntry.minTier);
        }
        addLine(GameStrings.authorLabel + skillId, (byte) 0);
        if (stage == 2) {
            addLine(GameStrings.lockedLabel, (byte) 3);
        }
        // Enhance levels 11 to 15 add an enhance line with tier 90 + level, so 13 gives 103, then
        // level - 10 buff lines with tiers from 101. At level 15 an extra line for
        // buffDescriptions[5] is added, so that array needs at least six entries.
        if (enhanceLevel >= 11 && enhanceLevel <= 15 && type != 1) {
            addLine(GameStrings.fullSetHeader, (byte) 5, AttributeEntry.lowTier);
            addLine(GameStrings.enhancePlusLabel + enhanceLevel, (byte) 7, (byte) (90 + enhanceLevel));
            for (int i = 0; i < enhanceLevel - 10; i++) {
                byte result = (byte) (i + 101);
                if (result > 105) {
                    result = 105;
                }
                addLine(GameStrings.buffDescriptions[i], (byte) 7, result);
                if (i == 4) {
                    addLine(GameStrings.buffDescriptions[i + 1], (byte) 7, result);
                }
            }
        }
        addLine(GameStrings.indexHeader, (byte) 5, AttributeEntry.midTier);
        for (int i = 0; i < records.length; i++) {
            addLine(records[i].kind, records[i].value, records[i].subKind);
            // The gem header goes after record index - 1 only when index < records.length. With
            // index 2 and four records it follows the second record, and index 0 adds none.
            if (i == index - 1 && index < records.length) {
                addLine(GameStrings.gemHeader, (byte) 5, AttributeEntry.lowTier);
            }
        }
    }

    /**
     * Unknown flags give an empty list.
     */
    public final ObjectList getRewards(byte flag) {
        ObjectList items = new ObjectList();
        if (flag == 0) {
            items.add(MainCanvas.mainMenu.rentalEntry);
            items.add(MainCanvas.mainMenu.defaultEntry);
        } else if (flag == 1) {
            items.add(MainCanvas.mainMenu.rentalOptionEntry);
            items.add(MainCanvas.mainMenu.rentalExtraEntry);
        } else if (flag == 2) {
            items.add(MainCanvas.mainMenu.rentalListEntry);
        } else if (flag == 5) {
            items.add(MainCanvas.popupMenu.popupEntry);
        }
        return items;
    }

    public final ObjectList getDrops(byte flag) {
        ObjectList items = new ObjectList();
        items.add(Turret.rentalOption);
        return items;
    }

    public final ObjectList getCosts() {
        ObjectList items = new ObjectList();
        items.add(InventoryPanel2.useButton);
        items.add(InventoryPanel2.cancelButton);
        return items;
    }

    public final ObjectList getRequirements() {
        ObjectList items = new ObjectList();
        if (CraftPanel.instance != null) {
            items.add(CraftPanel.instance.primaryButton);
        }
        return items;
    }

    /**
     * Unlike InventoryItem, no slot type is checked here; the button is added whenever the shared
     * slot exists.
     */
    public final ObjectList getMaterials() {
        ObjectList items = new ObjectList();
        if (ItemSlot.sharedInstance != null) {
            items.add(ItemSlot.sharedInstance.slotButton);
        }
        return items;
    }

    public final SpriteHandle getImage() {
        return SpriteCache.get(image, SpriteCache.cardImages, (short) 3000);
    }

    public final void drawCard(CanvasPainter painter, int x, int y, int rank) {
        super.drawCard(painter, x, y, rank);
    }

    public final void drawIcon3(CanvasPainter painter, int x, int y, int rank) {
        SpriteHandle spriteHandle;
        if (((spriteHandle = SpriteCache.get(image, SpriteCache.rentalImages, (short) 23000)) != null) && (spriteHandle.sprite != null)) {
            painter.drawImage(spriteHandle.sprite, x, y, 3);
        } else {
            GameImages.loadingAnimation.draw(MainCanvas.tickCounter % GameImages.loadingAnimation.frameCount, x, y, 0, 3, painter);
        }
        if (!MainCanvas.lowGraphic) {
            painter.drawImage(GameImages.cardIcons[3], x, y - rank / 2, 3);
        }
        if (price > 0) {
            if (!MainCanvas.lowGraphic) {
                // The frame row is tickCounter / 12 % 4 * 11, which steps through four 11-pixel
                // frames every 48 ticks.
                painter.drawImage(GameImages.cardIcons[2], 0, MainCanvas.tickCounter / 12 % 4 * 11, 11, 11, 0, x - 22, y - rank / 2, 3);
            }
            stats.draw(painter, Fonts.labelFont, x - 6, y - rank / 2 - 5);
        } else {
            if (price == 0) {
                Fonts.buttonFont.drawText(painter, GameStrings.openLabel, x, y - rank / 2 - 5, 2);
            } else {
                // A negative price shows level as hours and minutes, so 135 gives "2h15'" and 120
                // gives "2h".
                String name = level / 60 + "h";
                if (level % 60 != 0) {
                    name += level % 60 + "'";
                }
                Fonts.timeFont.drawText(painter, name, x, y - rank / 2 - 5, 2);
            }
        }
    }

    public final void setLevel(int level) {
        this.price = level;
        stats.setValue(level);
    }

    /**
     * Drops each rental whose looked-up name is non-empty; i-- keeps the scan on the shifted
     * element.
     */
    public static void removeExpired() {
        for (int i = 0; i < rentals.size(); i++) {
            RentalItem ri = (RentalItem) rentals.get(i);
            String name = lookupName(ri);
            if (name.length() > 0) {
                rentals.remove(ri);
                i--;
            }
        }
    }

    /**
     * After this runs, removeExpired throws until initStaticLists runs again.
     */
    public static void clears() {
        rentals = null;
    }
}
