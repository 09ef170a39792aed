/*
 * Card type for timed entries that builds their info lines, menu entries and big icon. The rank
 * field decides whether the icon shows a counter, an open label or a duration. The second
 * constructor passes a positive rank to setTier multiplied by 60, and setTier stores that value in
 * both rank and stats. purgeExpired removes from the shared instances list every entry whose
 * description lookup is non-empty.
 */
package game17;

public final class TimedTask extends Card {
    public static ObjectList instances;

    static {
        Static.regClass(29);
        cinitclone();
    }

    public static void initInstances() {
        instances = new ObjectList((byte) 0);
    }

    public static void cinitclone() {
        Loader.addValue(82);
        initInstances();
    }

    public TimedTask(short s, short s2, String str, byte b) {
        super((byte) 3, s, s2, str, b);
        this.order = (byte) 3;
    }

    /**
     * A positive rank is scaled, so 5 becomes 300; zero or negative ranks are stored unchanged and
     * damage then feeds the duration label in drawIcon.
     */
    public TimedTask(byte b, short s, short s2, String str, short s3, short s4, short s5) {
        super(b, s, s2, str, (byte) 0);
        this.rank = s3;
        if (this.rank > 0) {
            setTier(this.rank * 60);
        }
        this.damage = s4;
        this.slot = s5;
    }

    /**
     * Rebuilds attributes from scratch in a fixed order: wrapped description, info header, level,
     * author, locked line for sizeA 2, upgrade block, then stats. i counts the leading entries of
     * itemAttributeArr that come before the gem header.
     */
    public final void appendDetails(Notice[] itemAttributeArr, int i) {
        this.attributes.clear();
        if (this.textStyle >= 0) {
            for (String str : Fonts.FontRenderer.wrapText(Card.lookupDescription(this), this.cellWidth)) {
                addLine(str, (byte) 2);
            }
        }
        addLineWithKind(UiStrings.infoHeader, (byte) 5, ItemInfo.lowCodeNext);
        if (!(this.key == 10 || itemDbId == 1)) {
            // Uses kind 4 when star is at most the player's level, otherwise kind 3; the line is
            // omitted when key is 10 or itemDbId is 1.
            addLineWithKind(new StringBuffer(String.valueOf(UiStrings.levelAbbrLabel)).append(": ").append(this.star).toString(), this.star <= GameScreen.gameState.level ? (byte) 4 : (byte) 3, ItemInfo.lowCode);
        }
        addLine(new StringBuffer(String.valueOf(UiStrings.authorLabel)).append(this.defense).toString(), (byte) 0);
        if (this.sizeA == 2) {
            addLine(UiStrings.lockedLabel, (byte) 3);
        }
        if (this.upgradeLevel >= 11 && this.upgradeLevel <= 15 && itemDbId != 1) {
            addLineWithKind(UiStrings.fullSetHeader, (byte) 5, ItemInfo.lowCodeNext);
            addLineWithKind(new StringBuffer(String.valueOf(UiStrings.strengthenPlusLabel)).append(this.upgradeLevel).toString(), (byte) 7, (byte) (90 + this.upgradeLevel));
            for (int i2 = 0; i2 < this.upgradeLevel - 10; i2++) {
                byte b = (byte) (i2 + 101);
                if (b > 105) {
                    b = 105;
                }
                addLineWithKind(UiStrings.boostDescriptions[i2], (byte) 7, b);
                if (i2 == 4) {
                    addLineWithKind(UiStrings.boostDescriptions[i2 + 1], (byte) 7, b);
                }
            }
        }
        addLineWithKind(UiStrings.statsHeader, (byte) 5, ItemInfo.lowCodeNext2);
        for (int i3 = 0; i3 < itemAttributeArr.length; i3++) {
            addAttribute(itemAttributeArr[i3].kind, itemAttributeArr[i3].amount, itemAttributeArr[i3].slot);
            // The gem header follows entry i-1 only when more entries remain, so i of 2 with four
            // entries puts it after the second; i of 0, or i at least the length, adds none.
            if (i3 == i - 1 && i < itemAttributeArr.length) {
                addLineWithKind(UiStrings.gemHeader, (byte) 5, ItemInfo.lowCodeNext);
            }
        }
    }

    /**
     * Returns the entries for contexts 0, 1, 2 and 5; other contexts get an empty list.
     */
    public final ObjectList getExtraAttributes(byte b) {
        ObjectList objectList = new ObjectList();
        if (b == (byte) 0) {
            objectList.add(GameCanvas2.mainButton.runItem);
            objectList.add(GameCanvas2.mainButton.useItem);
        } else if (b == (byte) 1) {
            objectList.add(GameCanvas2.mainButton.talkItem);
            objectList.add(GameCanvas2.mainButton.sellItem);
        } else if (b == (byte) 2) {
            objectList.add(GameCanvas2.mainButton.actionItem);
        } else if (b == (byte) 5) {
            objectList.add(GameCanvas2.subPanel.cycleStep);
        }
        return objectList;
    }

    public final ObjectList createDefaultAttributes(byte b) {
        ObjectList objectList = new ObjectList();
        objectList.add(Pet.infoItem);
        return objectList;
    }

    public final ObjectList getBonusAttributes() {
        ObjectList objectList = new ObjectList();
        objectList.add(SellMenu.infoButton);
        objectList.add(SellMenu.closeButton);
        return objectList;
    }

    /**
     * Empty when no ItemGridPanel3 instance exists.
     */
    public final ObjectList getPassiveAttributes() {
        ObjectList objectList = new ObjectList();
        if (ItemGridPanel3.instance != null) {
            objectList.add(ItemGridPanel3.instance.actionButton);
        }
        return objectList;
    }

    public final ObjectList getEquipAttributes() {
        ObjectList objectList = new ObjectList();
        if (ActionPanel2.current != null) {
            objectList.add(ActionPanel2.current.actionButton);
        }
        return objectList;
    }

    public final AnimationFrame getFrames() {
        return ImageCache.getImage(this.level, ImageCache.frameCache, (short) 3000) ;
    }

    public final void drawBody(GraphicsWrapper graphics, int i, int i2, int i3) {
        super.drawBody(graphics, i, i2, i3);
    }

    /**
     * Draws the big icon or a loading frame, then the tab image unless lowGraphic is set, then a
     * label chosen by the sign of rank.
     */
    public final void drawIcon(GraphicsWrapper graphics, int i, int i2, int i3) {
        AnimationFrame frame = ImageCache.getImage(this.level, ImageCache.bigIconCache, (short) 23000) ;
        if (frame == null || frame.image == null) {
            PanelRenderer.loadingSprite.drawFrame(GameCanvas2.frameCounter % PanelRenderer.loadingSprite.height, i, i2, 0, 3, graphics);
        } else {
            graphics.drawImage(frame.image, i, i2, 3);
        }
        if (!GameCanvas2.lowGraphic) {
            graphics.drawImage(PanelRenderer.tabImages[3], i, i2 - (i3 / 2), 3);
        }
        if (this.rank > 0) {
            if (!GameCanvas2.lowGraphic) {
                // frameCounter / 12 modulo 4 selects one of four 11-pixel rows, so each row shows
                // for 12 ticks.
                graphics.drawRegion(PanelRenderer.tabImages[2], 0, ((GameCanvas2.frameCounter / 12) % 4) * 11, 11, 11, 0, i - 22, i2 - (i3 / 2), 3);
            }
            this.stats.drawLabel(graphics, Fonts.boldFont, i - 6, (i2 - (i3 / 2)) - 5);
        } else if (this.rank == 0) {
            Fonts.smallFont.draw(graphics, UiStrings.openLabel, i, (i2 - (i3 / 2)) - 5, 2);
        } else {
            // A negative rank shows damage as hours and minutes, so 135 gives 2h15', while 120
            // gives just 2h.
            String str = new StringBuffer(String.valueOf(this.damage / 60)).append("h").toString();
            if (this.damage % 60 != 0) {
                str = new StringBuffer(String.valueOf(str)).append(this.damage % 60).append("'").toString();
            }
            Fonts.mediumFont.draw(graphics, str, i, (i2 - (i3 / 2)) - 5, 2);
        }
    }

    /**
     * Keeps rank and the stats label in step; the constructor passes values already multiplied by
     * 60.
     */
    public final void setTier(int i) {
        this.rank = i ;
        this.stats.setValue(i);
    }

    public static void purgeExpired() {
        // The i-- after each removal keeps the index on the element that moved into place.
        for (int i = 0; i < instances.size(); i++) {
            TimedTask mi = (TimedTask) instances.get(i) ;
            if (Card.lookupDescription(mi).length() > 0) {
                instances.remove(mi);
                i--;
            }
        }
    }

    public static void clears() {
        instances = null;
    }
}
