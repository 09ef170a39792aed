/*
 * Quest entries, shown as kind 3 items or as map markers with an owner or a countdown, built on
 * Item. drawDetails rebuilds the attribute lines from the entry's level, lock state and the given
 * stat bindings, and drawMarker draws the icon with a label chosen by ownerId. The static quests
 * list is pruned by removeExpired and nulled by clears, after which initQuests must run again.
 */
package game24;

public final class Quest extends Item {
    public static ObjectList quests;

    static {
        Static.regClass(29);
        initStatics();
    }

    public static void initQuests() {
        quests = new ObjectList((byte) 0);
    }

    public static void initStatics() {
        IntegerRegistry.register(82);
        initQuests();
    }

    public Quest(short id, short imageId, String name, byte type) {
        super((byte) 3, id, imageId, name, type);
        this.tier = 3;
    }

    /**
     * ownerId is first set to the raw value; a positive owner is then replaced through setOwner
     * with owner times 60, so 2 becomes 120 in both ownerId and the stats label.
     */
    public Quest(byte kind, short id, short imageId, String name, short owner, short minutesLeft, short cost) {
        super(kind, id, imageId, name, (byte) 0);
        this.ownerId = owner;
        if (owner > 0) {
            setOwner(owner * 60);
        }
        this.minutes = minutesLeft;
        this.price = cost;
    }

    /**
     * Clears and rebuilds the attribute lines in display order. The level line uses style 4 when
     * the player's level meets the requirement and 3 otherwise. Levels 11 to 15 add level minus 10
     * bonus lines with codes from 101 upward, capped at 105, plus an extra line at j 4. So level
     * 13 gives codes 101 to 103, and level 15 gives six lines with the last two at 105.
     */
    public final void drawDetails(KeyBinding[] cs, int splitAt) {
        this.attributes.clear();
        if (this.nameId >= 0) {
            String s = Item.lookupName(this);
            String[] ss = Fonts.FontRenderer.wrapText(s, this.width);
            for (int j = 0; j < ss.length; j++) {
                addLine(ss[j], (byte) 2);
            }
        }
        addLineStyled(GameTexts.infoHeader, (byte) 5, MenuEntry.codeMinus99);
        if (this.quality != 10 && this.typeId != 1) {
            addLineStyled(new StringBuffer(String.valueOf(GameTexts.levelLabel)).append(": ").append(this.reqLevel).toString(), this.reqLevel <= GameScene.session.playerLevel ? (byte) 4 : (byte) 3, MenuEntry.codeMinus100);
        }
        addLine(new StringBuffer(String.valueOf(GameTexts.craftColon)).append(this.craftName).toString(), (byte) 0);
        if (this.lockState == 2) {
            addLine(GameTexts.lockedLabel, (byte) 3);
        }
        if (this.level >= 11 && this.level <= 15 && this.typeId != 1) {
            addLineStyled(GameTexts.fullSetHeader, (byte) 5, MenuEntry.codeMinus99);
            addLineStyled(new StringBuffer(String.valueOf(GameTexts.enhancePlusLabel)).append(this.level).toString(), (byte) 7, (byte) (90 + this.level));
            for (int j = 0; j < this.level - 10; j++) {
                byte b;
                if ((b = (byte) (j + 101)) > 105) {
                    b = 105;
                }
                addLineStyled(GameTexts.bonusDescriptions[j], (byte) 7, b);
                if (j == 4) {
                    addLineStyled(GameTexts.bonusDescriptions[j + 1], (byte) 7, b);
                }
            }
        }
        addLineStyled(GameTexts.statsHeader, (byte) 5, MenuEntry.codeMinus98);
        // Each binding's type, keyCode and modifier become one line. The gem header goes after
        // entry splitAt, so splitAt 2 with four bindings places it between the second and third,
        // and no header appears when splitAt is 0 or at least the length.
        for (int j = 0; j < cs.length; j++) {
            addLineStyled(cs[j].type, cs[j].keyCode, cs[j].modifier);
            if (j == splitAt - 1 && splitAt < cs.length) {
                addLineStyled(GameTexts.gemHeader, (byte) 5, MenuEntry.codeMinus99);
            }
        }
    }

    public final ObjectList getActions(byte mode) {
        ObjectList list = new ObjectList();
        if (mode == 0) {
            list.add(Game.gameScene.prayerEntry);
            list.add(Game.gameScene.notesEntry);
        } else if (mode == 1) {
            list.add(Game.gameScene.ignoreEntry);
            list.add(Game.gameScene.showOthersEntry);
        } else if (mode == 2) {
            list.add(Game.gameScene.emoteEntry);
        } else if (mode == 5) {
            list.add(Game.menuScene.renameEntry);
        }
        return list;
    }

    public final ObjectList getMenu(byte mode) {
        ObjectList list;
        (list = new ObjectList()).add(PlayerActions.primaryButton7);
        return list;
    }

    public final ObjectList getSubItems() {
        ObjectList list;
        (list = new ObjectList()).add(ItemActionGrid.sellButton);
        list.add(ItemActionGrid.menuButton);
        return list;
    }

    public final ObjectList getSockets() {
        ObjectList list = new ObjectList();
        if (UpgradePanel2.panel != null) {
            list.add(UpgradePanel2.panel.actionButton);
        }
        return list;
    }

    public final ObjectList getRewards() {
        ObjectList list = new ObjectList();
        // Unlike Item2, the ingredients are added whenever a station exists, with no type check.
        if (AlchemyStation.instance != null) {
            list.add(AlchemyStation.instance.ingredients);
        }
        return list;
    }

    public final SpriteFrame getSprite() {
        return Sprites.load(this.imageId, Sprites.spriteIcons, (short) 3000);
    }

    public final void drawSprite(Painter painter, int x, int y, int size) {
        super.drawSprite(painter, x, y, size);
    }

    /**
     * Draws the quest icon, or an animated placeholder, and then the label above it. Owned
     * markers, with ownerId above zero, get a four-frame animation stepping every 12 frames
     * through 11-pixel rows plus the stats label. ownerId 0 shows the open label, and a negative
     * ownerId shows the remaining minutes, so 135 reads 2h15' and 120 reads 2h.
     */
    public final void drawMarker(Painter painter, int x, int y, int h) {
        SpriteFrame c1;
        if ((c1 = Sprites.load(this.imageId, Sprites.questIcons, (short) 23000)) != null && c1.image != null) {
            painter.drawImage(c1.image, x, y, 3);
        } else {
            InterfaceDrawer.icon75.drawFrame(Game.frameCount % InterfaceDrawer.icon75.height, x, y, 0, 3, painter);
        }
        if (!Game.hideEffects) {
            painter.drawImage(InterfaceDrawer.spriteSet61[3], x, y - h / 2, 3);
        }
        if (this.ownerId > 0) {
            if (!Game.hideEffects) {
                painter.drawRegion(InterfaceDrawer.spriteSet61[2], 0, Game.frameCount / 12 % 4 * 11, 11, 11, 0, x - 22, y - h / 2, 3);
            }
            this.stats.drawLabel(painter, Fonts.titleFont, x - 6, y - h / 2 - 5);
            return;
        }
        if (this.ownerId == 0) {
            Fonts.smallFont.drawText(painter, GameTexts.openLabel, x, y - h / 2 - 5, 2);
            return;
        }
        String s = new StringBuffer(String.valueOf(this.minutes / 60)).append("h").toString();
        if (this.minutes % 60 != 0) {
            s = new StringBuffer(String.valueOf(s)).append(this.minutes % 60).append("'").toString();
        }
        Fonts.mediumFont.drawText(painter, s, x, y - h / 2 - 5, 2);
    }

    /**
     * Keeps ownerId and the stats label in step.
     */
    public final void setOwner(int value) {
        this.ownerId = value;
        this.stats.setStat(value);
    }

    /**
     * Removes every quest whose looked-up name is non-empty, stepping the index back after each
     * removal so the shifted entry is still checked.
     */
    public static void removeExpired() {
        for (int idx = 0; idx < quests.size(); idx++) {
            Quest c;
            if (Item.lookupName(c = (Quest) quests.get(idx)).length() > 0) {
                quests.remove(c);
                idx--;
            }
        }
    }

    public static void clears() {
        quests = null;
    }
}
