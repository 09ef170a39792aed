/*
 * Models a structure item drawn with a countdown, open or cooldown label, and its tooltip built
 * from labelled sections. describeParts clears and rebuilds the effect lines from the structure's
 * own fields and the supplied tokens. The menu methods return lists of shared button objects. The
 * static instances list is trimmed by removeUnnamed and reset or nulled by resetStatics and
 * clears.
 */
package game25;

public final class Structure extends Item {
    public static ObjectList instances;

    static {
        Static.regClass(29);
        cinitclone();
    }

    public static void resetStatics() {
        instances = new ObjectList((byte) 0);
    }

    public static void cinitclone() {
        ClassInit.mark(82);
        resetStatics();
    }

    /**
     * Fixes kind 3 and sortOrder 3 for list ordering.
     */
    public Structure(short itemId, short subId, String name, byte variant) {
        super((byte) 3, itemId, subId, name, variant);
        this.sortOrder = 3;
    }

    /**
     * A positive time is first stored as given, then replaced through setRank by time * 60; time 5
     * becomes 300 and starts the stats timer. A zero or negative time stays as given.
     */
    public Structure(byte kind, short itemId, short subId, String name, short time, short cooldown, short weight) {
        super(kind, itemId, subId, name, (byte) 0);
        this.time = time;
        if (time > 0) {
            this.setRank(time * 60);
        }

        this.cooldown = cooldown;
        this.weight = weight;
    }

    /**
     * Rebuilds the tooltip from scratch, since effects is cleared first. Sections are added in a
     * fixed order: the label, info, level, durability, the lock notice, set bonuses, then stat
     * lines.
     */
    public final void describeParts(Token[] tokens, int groupSize) {
        this.effects.clear();
        if (this.slotCount >= 0) {
            String label = getLabel(this);
            String[] lines = Fonts.FontRenderer.wrap(label, this.lineWidth);

            for (int i = 0; i < lines.length; ++i) {
                this.addLine(lines[i], (byte) 2);
            }
        }

        this.addLineWithType(GameText.infoSection, (byte) 5, SkillInfo.rangeMid);
        if (this.groupId != 10 && this.displayMode != 1) {
            // Style 4 marks a level requirement at or below session.dragOriginY, and style 3 one
            // above it.
            this.addLineWithType(GameText.levelAbbrev + ": " + this.range,
                    (byte) (this.range <= GameScreen.session.dragOriginY ? 4 : 3), SkillInfo.rangeStart);
        }

        this.addLine(GameText.authorPrefix + this.durability, (byte) 0);
        if (this.category == 2) {
            this.addLine(GameText.lockedLabel, (byte) 3);
        }

        // Levels 11 to 15 list level - 10 bonuses. At level 15 the pass with i == 4 also adds
        // entry 5, so six descriptions show and bonusDescriptions needs at least six entries.
        if (this.level >= 11 && this.level <= 15 && this.displayMode != 1) {
            this.addLineWithType(GameText.fullSetSection, (byte) 5, SkillInfo.rangeMid);
            this.addLineWithType(GameText.strengthenPlusLabel + this.level, (byte) 7, (byte) (90 + this.level));

            for (int i = 0; i < this.level - 10; ++i) {
                byte style;
                if ((style = (byte) (i + 101)) > 105) {
                    style = 105;
                }

                this.addLineWithType(GameText.bonusDescriptions[i], (byte) 7, style);
                if (i == 4) {
                    this.addLineWithType(GameText.bonusDescriptions[i + 1], (byte) 7, style);
                }
            }
        }

        this.addLineWithType(GameText.indexPrefix, (byte) 5, SkillInfo.rangeLow);

        for (int i = 0; i < tokens.length; ++i) {
            this.addStatLine(tokens[i].type, tokens[i].value, tokens[i].slot);
            // The stone header goes after the first groupSize tokens only if more follow. Five
            // tokens with groupSize 3 put it after the third; groupSize 0 or five or more adds
            // none.
            if (i == groupSize - 1 && groupSize < tokens.length) {
                this.addLineWithType(GameText.stoneSection, (byte) 5, SkillInfo.rangeMid);
            }
        }

    }

    /**
     * Menus 0, 1, 2 and 5 each give fixed buttons; any other code returns an empty list.
     */
    public final ObjectList getOptions(byte menu) {
        ObjectList options = new ObjectList();
        if (menu == 0) {
            options.add(GameMain.inventoryButton.examineOption);
            options.add(GameMain.inventoryButton.dropOption);
        } else if (menu == 1) {
            options.add(GameMain.inventoryButton.equipOption);
            options.add(GameMain.inventoryButton.removeOption);
        } else if (menu == 2) {
            options.add(GameMain.inventoryButton.lockOption);
        } else if (menu == 5) {
            options.add(GameMain.rightPanel.sellOption);
        }

        return options;
    }

    public final ObjectList getDefaultOptions(byte menu) {
        ObjectList options = new ObjectList();
        options.add(Pet.toolbarPrimary);
        return options;
    }

    public final ObjectList getTargets() {
        ObjectList targets = new ObjectList();
        targets.add(TradeMenu.useButton);
        targets.add(TradeMenu.closeButton);
        return targets;
    }

    /**
     * The upgrade action is offered only while an UpgradeMenu instance exists.
     */
    public final ObjectList getRewards() {
        ObjectList rewards = new ObjectList();
        if (UpgradeMenu.instance != null) {
            rewards.add(UpgradeMenu.instance.actionButton);
        }

        return rewards;
    }

    /**
     * Unlike ItemDefinition, there is no check on panel type or action button, only that a current
     * panel exists.
     */
    public final ObjectList getLinks() {
        ObjectList links = new ObjectList();
        if (game25.CraftPanel.current != null) {
            links.add(game25.CraftPanel.current.actionButton);
        }

        return links;
    }

    public final void draw(Painter painter, int x, int y, int height) {
        super.draw(painter, x, y, height);
    }

    public final SpriteFrame getSprite() {
        return ImageCache.loadImage(this.subId, game25.ImageCache.itemSprites, (short) 3000);
    }

    /**
     * Draws the effect sprite, or the loading animation while the image is missing, then the
     * status line above it.
     */
    public final void drawStatus(Painter painter, int x, int y, int height) {
        SpriteFrame sprite;
        if ((sprite = ImageCache.loadImage(this.subId, game25.ImageCache.effectSprites,
                (short) 23000)) != null && sprite.image != null) {
            painter.drawSprite(sprite.image, x, y, 3);
        } else {
            game25.InterfacePanel.loadingIcon.drawFrame(GameMain.frameCounter % game25.InterfacePanel.loadingIcon.height,
                    x, y, 0, 3, painter);
        }

        if (!game25.GameMain.lowGraphic) {
            painter.drawSprite(game25.InterfacePanel.tileImages[3], x, y - height / 2, 3);
        }

        if (this.time > 0) {
            if (!game25.GameMain.lowGraphic) {
                // The animation row is frameCounter / 12 % 4 * 11, so counter 30 gives 2 % 4 = 2
                // and row 22.
                painter.drawRegion(game25.InterfacePanel.tileImages[2], 0,
                        GameMain.frameCounter / 12 % 4 * 11, 11, 11, 0, x - 22, y - height / 2,
                        3);
            }

            this.stats.drawLabel(painter, game25.Fonts.normalFont, x - 6, y - height / 2 - 5);
        } else if (this.time == 0) {
            Fonts.titleFont.draw(painter, GameText.openLabel, x, y - height / 2 - 5, 2);
        } else {
            String text = this.cooldown / 60 + "h";
            if (this.cooldown % 60 != 0) {
                text = text + this.cooldown % 60 + "'";
            }

            Fonts.labelFont.draw(painter, text, x, y - height / 2 - 5, 2);
        }

    }

    /**
     * Keeps time and the stats timer in step; the constructor relies on this for positive times.
     */
    public final void setRank(int time) {
        this.time = time;
        this.stats.setTime(time);
    }

    /**
     * Removes every structure whose label is non-empty, so only empty-labelled ones stay; the
     * index steps back after each removal.
     */
    public static void removeUnnamed() {
        for (int i = 0; i < instances.size(); ++i) {
            Structure structure;
            if (getLabel(structure = (Structure) instances.get(i)).length() > 0) {
                instances.remove(structure);
                --i;
            }
        }

    }

    /**
     * Nulls the list; resetStatics must run before removeUnnamed is called again.
     */
    public static void clears() {
        instances = null;
    }
}
