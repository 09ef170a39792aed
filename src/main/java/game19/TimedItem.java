/*
 * Models an item with a countdown and builds its detail text, action menus and slot icon. The
 * constructors set the countdown through setFrame, which keeps frame and frameCounter in step.
 * drawIcon6 then shows the running counter, an open label, or a time taken from rank. drawDetails
 * rebuilds the entry lines from scratch on each call. The static instances list is created by
 * initialize, trimmed by pruneNamed and nulled by clears.
 */
package game19;

public final class TimedItem extends Item {
    public static ObjectList instances;

    public static void initialize() {
        instances = new ObjectList((byte) 0);
    }

    static {
        Static.regClass(29);
        cinitclone();
    }

    public static void cinitclone() {
        IntRegistry.addValue(82);
        initialize();
    }

    public TimedItem(short s, short s1, String s2, byte byte0) {
        super((byte) 3, s, s1, s2, byte0);
        sortOrder = 3;
    }

    /**
     * A positive s3 starts the countdown at s3 times 60, so 5 becomes 300. A value of zero or
     * below is kept as it is, which later chooses between the open label and the time display.
     */
    public TimedItem(byte byte0, short s, short s1, String s2, short s3, short s4, short s5) {
        super(byte0, s, s1, s2, (byte) 0);
        frame = s3;
        if (s3 > 0)
            setFrame(s3 * 60);
        rank = s4;
        weight = s5;
    }

    /**
     * Clears and refills the detail lines. The name is wrapped to panelWidth only when bindType is
     * not negative.
     */
    public final void drawDetails(ActionDef aactiondef[], int i) {
        entries.clear();
        if (bindType >= 0) {
            String s = Item.lookupName(this);
            String as[] = Fonts.FontRenderer.wrapText(s, panelWidth);
            for (int j = 0; j < as.length; j++)
                addLine(as[j], (byte) 2);

        }
        addStyledLine(GameStrings.infoHeader, (byte) 5, ItemTag.thresholdLow);
        if (templateId != 10 && levelMod != 1) {
            // The level line uses style 4 when durability is at or below the local player's
            // dragStartY, and style 3 otherwise.
            addStyledLine((new StringBuffer(String.valueOf(GameStrings.levelLabel))).append(": ").append(durability).toString(), durability <= GameView.localPlayer.dragStartY ? (byte) 4 : 3, ItemTag.thresholdMin);
        }
        addLine((new StringBuffer(String.valueOf(GameStrings.craftLabel))).append(flags).toString(), (byte) 0);
        if (flagA == 2) {
            addLine(GameStrings.lockedLabel, (byte) 3);
        }
        // For enhanceLevel 11 to 15 there is one bonus line per level above 10, each with a style
        // of 101 plus its index, capped at 105. For example, enhanceLevel 13 gives three lines
        // with styles 101, 102 and 103. At level 15 the fifth step adds one more description.
        if (enhanceLevel >= 11 && enhanceLevel <= 15 && levelMod != 1) {
            addStyledLine(GameStrings.fullSetHeader, (byte) 5, ItemTag.thresholdLow);
            addStyledLine((new StringBuffer(String.valueOf(GameStrings.enhancePlusLabel))).append(enhanceLevel).toString(), (byte) 7, (byte) (90 + enhanceLevel));
            for (int k = 0; k < enhanceLevel - 10; k++) {
                byte byte0;
                if ((byte0 = (byte) (101 + k)) > 105) {
                    byte0 = 105;
                }
                addStyledLine(GameStrings.skillBonusDescriptions[k], (byte) 7, byte0);
                if (k == 4) {
                    addStyledLine(GameStrings.skillBonusDescriptions[k + 1], (byte) 7, byte0);
                }
            }

        }
        addStyledLine(GameStrings.statsHeader, (byte) 5, ItemTag.thresholdMid);
        // The gem header comes right after the i-th attribute, and only when more attributes
        // follow. For example, with 5 attributes and i of 3 it goes after index 2. An i of 0 never
        // matches.
        for (int l = 0; l < aactiondef.length; l++) {
            addAttribute(aactiondef[l].kind, aactiondef[l].id, aactiondef[l].extra);
            if (l == i - 1 && i < aactiondef.length) {
                addStyledLine(GameStrings.gemHeader, (byte) 5, ItemTag.thresholdLow);
            }
        }

    }

    public final ObjectList getSkillList(byte byte0) {
        ObjectList arraylist = new ObjectList();
        if (byte0 == 0) {
            arraylist.add(GameMain.menuButton.infoButton);
            arraylist.add(GameMain.menuButton.extraButton);
        } else if (byte0 == 1) {
            arraylist.add(GameMain.menuButton.deleteButton);
            arraylist.add(GameMain.menuButton.toggleButton);
        } else if (byte0 == 2) {
            arraylist.add(GameMain.menuButton.useButton);
        } else if (byte0 == 5) {
            arraylist.add(GameMain.buttonB.menuClose);
        }
        return arraylist;
    }

    public final ObjectList getDefaultList(byte byte0) {
        ObjectList arraylist;
        (arraylist = new ObjectList()).add(Crop.sellOneButton);
        return arraylist;
    }

    public final ObjectList getEquipList() {
        ObjectList arraylist;
        (arraylist = new ObjectList()).add(ItemActionGrid.infoButton);
        arraylist.add(ItemActionGrid.menuButton);
        return arraylist;
    }

    public final ObjectList getSubList() {
        ObjectList arraylist = new ObjectList();
        if (CraftWindow.instance != null) {
            arraylist.add(CraftWindow.instance.confirmButton);
        }
        return arraylist;
    }

    public final ObjectList getSkinList() {
        ObjectList arraylist = new ObjectList();
        if (ActionSlot.instance65 != null) {
            arraylist.add(ActionSlot.instance65.confirmButton);
        }
        return arraylist;
    }

    public final SpriteSlot getTexture() {
        return SpriteCache.getSprite(itemId, SpriteCache.itemIconKind, (short) 3000);
    }

    public final void drawIcon(ScreenGraphics canvas1, int i, int j, int k) {
        super.drawIcon(canvas1, i, j, k);
    }

    /**
     * Without the arc sprite, an animated placeholder is drawn instead. The slot frame is skipped
     * in low graphics mode.
     */
    public final void drawIcon6(ScreenGraphics canvas1, int i, int j, int k) {
        SpriteSlot texture2D;
        if ((texture2D = SpriteCache.getSprite(itemId, SpriteCache.arcIconKind, (short) 23000)) != null && texture2D.sprite != null) {
            canvas1.drawImage(texture2D.sprite, i, j, 3);
        } else {
            UiRenderer.fontSet75.drawFrame(GameMain.frameCounter % UiRenderer.fontSet75.frameCount, i, j, 0, 3, canvas1);
        }
        if (!GameMain.lowGraphics) {
            canvas1.drawImage(UiRenderer.slotSprites[3], i, j - k / 2, 3);
        }
        if (frame > 0) {
            if (!GameMain.lowGraphics) {
                // The region's y offset steps through four 11-pixel strips, moving to the next one
                // every 12 frames.
                canvas1.drawRegion(UiRenderer.slotSprites[2], 0, GameMain.frameCounter / 12 % 4 * 11, 11, 11, 0, i - 22, j - k / 2, 3);
            }
            frameCounter.draw(canvas1, Fonts.captionFont, i - 6, j - k / 2 - 5);
        } else if (frame == 0) {
            Fonts.labelFont.drawString(canvas1, GameStrings.openLabel, i, j - k / 2 - 5, 2);
        } else {
            // shown as hours and minutes
            String s = (new StringBuffer(String.valueOf(rank / 60))).append("h").toString();
            if (rank % 60 != 0) {
                s = (new StringBuffer(String.valueOf(s))).append(rank % 60).append("'").toString();
            }
            Fonts.valueFont.drawString(canvas1, s, i, j - k / 2 - 5, 2);
        }
    }

    /**
     * Sets frame and frameCounter together so the drawn counter matches frame.
     */
    public final void setFrame(int i) {
        frame = i;
        frameCounter.setValue(i);
    }

    /**
     * Removes every instance whose looked-up name is not empty. The index is stepped back after
     * each removal so that the next element is still visited.
     */
    public static void pruneNamed() {
        for (int i = 0; i < instances.size(); i++) {
            TimedItem timeditem;
            if (Item.lookupName(timeditem = (TimedItem) instances.get(i)).length() > 0) {
                instances.remove(timeditem);
                i--;
            }
        }

    }

    /**
     * After this, initialize must run again before instances is used.
     */
    public static void clears() {
        instances = null;
    }
}
