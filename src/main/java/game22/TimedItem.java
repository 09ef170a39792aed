/*
 * An item with a countdown that is drawn as a timer label and listed with a detailed tooltip. A
 * positive remaining time passed to the constructor is scaled by 60 and stored in both
 * remainingTime and timerIcon through setIndex. drawTimer then shows the running timer, an open
 * label, or the duration, depending on whether remainingTime is positive, zero or negative. The
 * static entries list is pruned by pruneEntries and released by clearStatics.
 */
package game22;

public final class TimedItem extends Item {
    public static ObjectList entries;

    static {
        // Runs when the class loads, so entries exists before pruneEntries is called.
        Static.regClass(29);
        initClassData();
    }

    public static void initEntries() {
        entries = new ObjectList((byte) 0);
    }

    public static void initClassData() {
        IntList.add(82);
        initEntries();
    }

    public TimedItem(short itemId, short iconId, String name, byte grade) {
        super((byte) 3, itemId, iconId, name, grade);
        this.subType = 3;
    }

    /**
     * A positive remainingTime is rescaled through setIndex, so 5 becomes 300 in both
     * remainingTime and timerIcon. Zero and negative values are stored unchanged.
     */
    public TimedItem(byte itemType, short itemId, short iconId, String name, short remainingTime, short duration, short flags) {
        super(itemType, itemId, iconId, name, (byte) 0);
        this.remainingTime = remainingTime;
        if (remainingTime > 0) {
            this.setIndex(remainingTime * 60);
        }

        this.duration = duration;
        this.flags = flags;
    }

    public final void drawTooltip(KeyBinding[] bindings, int separatorAfter) {
        // Clearing first means repeated calls rebuild the lines instead of adding to them.
        this.linesList.clear();
        if (this.effectId >= 0) {
            String effects = Item.sortEffects(this);
            String[] lines = Fonts.tooltipFont.splitLines(effects, tooltipWidth);

            for (int line = 0; line < lines.length; ++line) {
                this.addLine(lines[line], (byte) 2);
            }
        }

        this.addLine(GameTextTable.infoSeparator, (byte) 5, ItemLabel.levelMid);
        // The level line is left out for itemTypeKey 10 and bindType 1; it uses style 3 when the
        // level is above the player's and style 4 otherwise.
        if (this.itemTypeKey != 10 && this.bindType != 1) {
            if (this.levelValue > WorldScreen.player.level) {
                this.addLine(GameTextTable.levelAbbrev + ": " + this.levelValue, (byte) 3, ItemLabel.levelLow);
            } else {
                this.addLine(GameTextTable.levelAbbrev + ": " + this.levelValue, (byte) 4, ItemLabel.levelLow);
            }
        }

        this.addLine(GameTextTable.authorPrefix + this.authorName, (byte) 0);
        if (this.status == 2) {
            this.addLine(GameTextTable.lockedLabel, (byte) 3);
        }

        // Level 13 adds three bonus lines coloured 101–103. Level 15 makes five passes, and the
        // pass with bonus 4 adds one more line, so it shows six lines whose last two both use
        // colour 105.
        if (this.upgradeLevel >= 11 && this.upgradeLevel <= 15 && this.bindType != 1) {
            this.addLine(GameTextTable.fullSetSeparator, (byte) 5, ItemLabel.levelMid);
            // The colour byte is 90 plus the level, so +12 uses 102.
            this.addLine(GameTextTable.strengthenPlusLabel + this.upgradeLevel, (byte) 7, (byte) (90 + this.upgradeLevel));

            for (int bonus = 0; bonus < this.upgradeLevel - 10; ++bonus) {
                byte color;
                if ((color = (byte) (bonus + 101)) > 105) {
                    color = 105;
                }

                this.addLine(GameTextTable.setBonusDescriptions[bonus], (byte) 7, color);
                if (bonus == 4) {
                    this.addLine(GameTextTable.setBonusDescriptions[bonus + 1], (byte) 7, color);
                }
            }
        }

        this.addLine(GameTextTable.statIndexPrefix, (byte) 5, ItemLabel.levelHigh);

        for (int index = 0; index < bindings.length; ++index) {
            this.addLine(bindings[index].primaryKey, bindings[index].code, bindings[index].extraKey);
            // With 4 bindings and separatorAfter 2, the separator follows the second binding. A
            // value of 0, or one at or beyond the count, adds no separator.
            if (index == separatorAfter - 1 && separatorAfter < bindings.length) {
                this.addLine(GameTextTable.stoneSeparator, (byte) 5, ItemLabel.levelMid);
            }
        }

    }

    /**
     * Modes 3, 4 and any other unlisted mode return an empty list.
     */
    public final ObjectList getOptions(byte mode) {
        ObjectList options = new ObjectList();
        if (mode == 0) {
            options.add(MainCanvas.menuButtons.repairButton);
            options.add(MainCanvas.menuButtons.healButton);
        } else if (mode == 1) {
            options.add(MainCanvas.menuButtons.buffButton);
            options.add(MainCanvas.menuButtons.extraButtonA);
        } else if (mode == 2) {
            options.add(MainCanvas.menuButtons.guardButton);
        } else if (mode == 5) {
            options.add(MainCanvas.bottomButtons.cycleIndex);
        }

        return options;
    }

    public final ObjectList getSecondaryActions(byte mode) {
        ObjectList actions;
        (actions = new ObjectList()).add(OptionPanel.tradeButton);
        return actions;
    }

    public final ObjectList getUseActions() {
        ObjectList actions;
        (actions = new ObjectList()).add(ActionPanel.actionButtonA);
        actions.add(ActionPanel.useButton);
        return actions;
    }

    /**
     * With no open Craft instance, the list is empty.
     */
    public final ObjectList getFirstSpecialAction() {
        ObjectList actions = new ObjectList();
        if (Craft.instance != null) {
            actions.add(Craft.instance.actionButton);
        }

        return actions;
    }

    public final ObjectList getSecondSpecialAction() {
        ObjectList actions = new ObjectList();
        if (ItemUseMenu.instance != null) {
            actions.add(ItemUseMenu.instance.actionButton);
        }

        return actions;
    }

    public final SpriteFrame getIcon() {
        return ImageCache.get(this.iconId, ImageCache.largeCache, (short) 3000);
    }

    public final void drawIcon(Painter canvas, int x, int y, int size) {
        super.drawIcon(canvas, x, y, size);
    }

    public final void drawTimer(Painter canvas, int x, int y, int size) {
        SpriteFrame overlay;
        if ((overlay = ImageCache.get(this.iconId, ImageCache.overlayCache, (short) 23000)) != null && overlay.image != null) {
            canvas.drawImage(overlay.image, x, y, 3);
        } else {
            Sprites.loadingAnimation.drawAnimation(MainCanvas.frameCounter % Sprites.loadingAnimation.frameCount, x, y, 0, 3, canvas);
        }

        if (!MainCanvas.lowGraphics) {
            canvas.drawImage(Sprites.lightImages[3], x, y - size / 2, 3);
        }

        if (this.remainingTime > 0) {
            if (!MainCanvas.lowGraphics) {
                // frameCounter/12 % 4 picks one of four 11‑pixel rows, so the light advances every
                // 12 frames.
                canvas.drawRegion(Sprites.lightImages[2], 0, MainCanvas.frameCounter / 12 % 4 * 11, 11, 11, 0, x - 22, y - size / 2, 3);
            }

            this.timerIcon.drawLabel(canvas, Fonts.messageFont, x - 6, y - size / 2 - 5);
        } else if (this.remainingTime == 0) {
            Fonts.smallFont.drawText(canvas, GameTextTable.openLabel, x, y - size / 2 - 5, 2);
        } else {
            // A negative remainingTime shows the duration as hours and minutes: 150 gives "2h30'",
            // while 120 gives just "2h".
            String text = this.duration / 60 + "h";
            if (this.duration % 60 != 0) {
                text = text + this.duration % 60 + "'";
            }

            Fonts.normalFont.drawText(canvas, text, x, y - size / 2 - 5, 2);
        }

    }

    /**
     * Keeps the field and the timer label on the same value.
     */
    public final void setIndex(int time) {
        this.remainingTime = time;
        this.timerIcon.setIndex(time);
    }

    /**
     * Drops every entry whose sortEffects text is non-empty, stepping the index back after each
     * removal so that no entry is skipped.
     */
    public static void pruneEntries() {
        for (int index = 0; index < entries.size(); ++index) {
            TimedItem entry;
            if (Item.sortEffects(entry = (TimedItem) entries.get(index)).length() > 0) {
                entries.remove(entry);
                --index;
            }
        }

    }

    public static void clearStatics() {
        entries = null;
    }
}
