/*
 * Models a timed Gear entry whose slot value drives both a stats counter and its on-screen time
 * label. The hours-based constructor converts positive hours to minutes through setSlot, which
 * keeps slot and stats in step. addLines builds a tooltip of name, level, craft, enhancement and
 * stat lines. drawIcon7 draws the effect sprite with one of three labels: a running counter when
 * slot is positive, an open label at zero, or speed as hours and minutes when slot is negative.
 * removeExpired prunes the static rentals list of entries for which Gear.lookupName returns a
 * non-empty string.
 */
package game23;

public final class Rental extends Gear {
    /**
     * Shared list that removeExpired prunes.
     */
    public static ObjectList rentals;

    static {
        Static.regClass(29);
        cinitclone();
    }

    public static void initStatics() {
        rentals = new ObjectList((byte) 0);
    }

    public static void cinitclone() {
        Loader.add(82);
        initStatics();
    }

    /**
     * Always type 3 with sort order 3.
     */
    public Rental(short itemId, short spriteId, String name, byte kind) {
        super((byte) 3, itemId, spriteId, name, kind);
        sortOrder = 3;
    }

    /**
     * slot first takes the raw hours. If hours is positive, setSlot replaces it with minutes, so 2
     * becomes 120 and stats is updated too; zero or a negative value stays as is, and stats is not
     * touched.
     */
    public Rental(byte kind, short itemId, short spriteId, String name, short hours, short speed, short rank) {
        super(kind, itemId, spriteId, name, (byte) 0);
        slot = hours;
        if (hours > 0) {
            setSlot(((int) hours) * 60);
        }
        this.speed = speed;
        this.rank = rank;
    }

    /**
     * The name lines appear only when tier is zero or more. The level line is skipped for group 10
     * or display mode 1, and uses style 4 when cooldown is at most the player's level, otherwise
     * style 3.
     */
    public final void addLines(Token[] tokens, int index) {
        attributes.describe();
        if (tier >= 0) {
            String name = Gear.lookupName(this);
            String[] wrapped = Fonts.FontRenderer.wrap(name, panelWidth);
            for (int j = 0; j < wrapped.length; j++) {
                addTextLine(wrapped[j], (byte) 2);
            }
        }
        addTextLine(GameText.infoDivider, (byte) 5, Attribute.boundLowNear);
        if (groupId != 10 && displayMode != 1) {
            addTextLine(new StringBuilder(String.valueOf(GameText.levelAbbrLabel)).append(": ").append(cooldown).toString(), (cooldown <= GameScreen2.localPlayer.level) ? (byte) 4 : (byte) 3, Attribute.boundLow);
        }
        addTextLine(new StringBuilder().append(GameText.craftPrefix).append(iconId).toString(), (byte) 0);
        if (category == 2) {
            addTextLine(GameText.lockedLabel, (byte) 3);
        }
        if (enhanceLevel >= 11 && enhanceLevel <= 15 && displayMode != 1) {
            addTextLine(GameText.fullSetDivider, (byte) 5, Attribute.boundLowNear);
            addTextLine(new StringBuilder().append(GameText.enhancePlusLabel).append(enhanceLevel).toString(), (byte) 7, (byte) (90 + enhanceLevel));
            // The loop runs enhanceLevel - 10 times, so level 13 adds three bonus lines with
            // styles 101, 102 and 103. At level 15, pass j == 4 also adds description 5, and the
            // style is capped at 105.
            for (int j = 0; j < enhanceLevel - 10; j++) {
                byte b;
                if ((b = (byte)(j + 101)) > 105) {
                    b = 105;
                }
                addTextLine(GameText.bonusDescriptions[j], (byte) 7, b);
                if (j == 4) {
                    addTextLine(GameText.bonusDescriptions[j + 1], (byte) 7, b);
                }
            }
        }
        addTextLine(GameText.statsDivider, (byte) 5, Attribute.boundMid);
        for (int j = 0; j < tokens.length; j++) {
            addItemLine(tokens[j].typeA, tokens[j].value, tokens[j].subtype);
            // The gem divider follows the first index tokens only when more tokens remain; for
            // example, 5 tokens with index 3 put it after the third.
            if (j == index - 1 && index < tokens.length) {
                addTextLine(GameText.gemDivider, (byte) 5, Attribute.boundLowNear);
            }
        }
    }

    /**
     * Kinds other than 0, 1, 2 and 5 return an empty list.
     */
    public final ObjectList buildShopList(byte kind) {
        ObjectList list = new ObjectList();
        if (kind == 0) {
            list.add(GameCanvas.mainMenu.useButton);
            list.add(GameCanvas.mainMenu.dropButton);
        } else if (kind == 1) {
            list.add(GameCanvas.mainMenu.pickupButton);
            list.add(GameCanvas.mainMenu.stopButton);
        } else if (kind == 2) {
            list.add(GameCanvas.mainMenu.tradeButton);
        } else if (kind == 5) {
            list.add(GameCanvas.tabMenu.sellButton);
        }
        return list;
    }

    public final ObjectList buildDefaultList(byte kind) {
        ObjectList list;
        (list = new ObjectList()).add(Pet.useItem);
        return list;
    }

    public final ObjectList getSubItems() {
        ObjectList list;
        (list = new ObjectList()).add(ShopPanel.buyButton);
        list.add(ShopPanel.menuButton);
        return list;
    }

    public final ObjectList getAltItems() {
        ObjectList list = new ObjectList();
        if (CraftPanel.instance != null) {
            list.add(CraftPanel.instance.primaryButton);
        }
        return list;
    }

    public final ObjectList getLinkedItems() {
        ObjectList list = new ObjectList();
        if (CraftPanel2.instance92 != null) {
            list.add(CraftPanel2.instance92.primaryButton);
        }
        return list;
    }

    public final SpriteInfo getSprite() {
        return SpriteCache.get(spriteId, SpriteCache.sprites, (short) 3000);
    }

    public final void drawIcon(ScaledGraphics g, int x, int y, int h) {
        super.drawIcon(g, x, y, h);
    }

    /**
     * The effect sprite is drawn if loaded, and otherwise the placeholder animation. The overlay
     * and animated marker are skipped in low graphics mode, but the text labels are still drawn.
     */
    public final void drawIcon7(ScaledGraphics g, int x, int y, int h) {
        SpriteInfo info;
        if ((info = SpriteCache.get(spriteId, SpriteCache.effectSprites, (short) 23000)) != null && info.image != null) {
            g.drawImage(info.image, x, y, 3);
        } else {
            PanelRenderer.textFormat75.draw(GameCanvas.frameCount % PanelRenderer.textFormat75.frameCount, x, y, 0, 3, g);
        }
        if (!GameCanvas.lowGraphics) {
            g.drawImage(PanelRenderer.spriteSet61[3], x, y - h / 2, 3);
        }
        if (slot > 0) {
            if (!GameCanvas.lowGraphics) {
                // The marker cycles through four 11-pixel frames, advancing every 12 frames.
                g.drawRegion(PanelRenderer.spriteSet61[2], 0, (GameCanvas.frameCount / 12 % 4) * 11, 11, 11, 0, x - 22, y - h / 2, 3);
            }
            stats.drawValue(g, Fonts.boldFont, x - 6, y - h / 2 - 5);
            return;
        }
        if (slot == 0) {
            Fonts.smallFont.drawText(g, GameText.openLabel, x, y - h / 2 - 5, 2);
            return;
        }
        // remaining time as hours plus leftover minutes
        String text = new StringBuilder(String.valueOf(speed / 60)).append("h").toString();
        // speed 135 gives "2h15'", and 120 gives just "2h" because the remainder is zero.
        if (speed % 60 != 0) {
            text = new StringBuilder().append(text).append(speed % 60).append("'").toString();
        }
        Fonts.mediumFont.drawText(g, text, x, y - h / 2 - 5, 2);
    }

    /**
     * slot and the stats display are always set together here so the drawn counter matches slot.
     */
    public final void setSlot(int value) {
        slot = value;
        stats.setValue(value);
    }

    public static void removeExpired() {
        for (int i = 0; i < rentals.size(); i++) {
            Rental rental;
            // Entries with a non-empty looked-up name are removed, and i-- keeps the following
            // entry from being skipped.
            if (Gear.lookupName(rental = (Rental) rentals.get(i)).length() > 0) {
                rentals.remove(rental);
                i--;
            }
        }
    }

    public static void clears() {
        rentals = null;
    }
}
