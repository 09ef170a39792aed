/*
 * A skill-like item: the constructor stores identifying fields, derives a sort order, widens the
 * box for long names, builds the display name and submits an Action2 carrying the icon id.
 * setStats fills the numeric stats afterwards, and appendDescription turns those stats and the
 * effects list into wrapped text lines through addLine. Drawing uses loadDefinition, which fetches
 * sprites from the small cache and falls back to an animated placeholder glyph. findById scans the
 * shared shop list by code; the static cooldown is set to 25 when the class loads and zeroed by
 * clears.
 */
package game10;

public final class Item3 extends Item {

    static {
        Static.regClass(31);
        initStatics();
    }

    public static void initCooldown() {
        cooldown = 25;
    }

    public static void initStatics() {
        IntList.addValue(33);
        initCooldown();
    }

    /**
     * Parameter names do not match the fields they fill: code_ goes to itemId, type_ to code,
     * itemId_ to spriteId, shadowId_ to iconId and damage_ to weight2.
     */
    public Item3(short code_, short type_, short itemId_, byte category_, byte itemType_, String name_, short shadowId_, short damage_) {
        this.itemId = code_;
        this.code = type_;
        this.spriteId = itemId_;
        this.kind2 = category_;
        this.variant = itemType_;
        this.baseName = name_;
        this.weight2 = damage_;
        this.iconId = shadowId_;
        this.slot = (byte) 0;
        // sortOrder copies kind2, except that kind 4 sorts as 1: kind2 4 gives 1, kind2 2 gives 2.
        this.sortOrder = this.kind2;
        if (this.sortOrder == 4) {
            this.sortOrder = (byte) 1;
        }
        int nameW_ = 0;
        // boxWidth is changed only when the name measures wider than 120 in Fonts.wrapper units; a
        // 130-wide name gives 138, and otherwise the inherited value stays.
        if ((nameW_ = Fonts.wrapper.stringWidth(name_)) > 120) {
            this.boxWidth = nameW_ + 8;
        }
        if (this.slot > 0) {
            if (this.slot == 20) {
                this.displayName = new StringBuffer(String.valueOf(name_)).append(" + ").append(GameTexts.maxLabel).toString();
            } else {
                this.displayName = new StringBuffer(String.valueOf(name_)).append(" +").append(this.enhanceLevel).toString();
            }
        } else {
            this.displayName = name_;
        }
        Action2.submit(new Action2().withIconId(this.iconId));
    }

    /**
     * Argument names do not line up with the fields: cooldown_ lands in slot, cooldownhandles_ in
     * duration, which appendDescription prints as milliseconds, and desc_ in cachedText, which
     * appendDescription wraps first.
     */
    public final void setStats(byte poolSize_, short splashR_, int poolDamage_, short mpCost_, int cooldownhandles_, String desc_, byte cooldown_, short customStat_, byte type_) {
        this.stage = poolSize_;
        this.defense2 = splashR_;
        this.quantity = poolDamage_;
        this.attack2 = mpCost_;
        this.duration = cooldownhandles_;
        this.cachedText = desc_;
        this.slot = cooldown_;
        this.durability2 = customStat_;
        this.tier3 = type_;
    }

    /**
     * Clears lines before adding, so a second call with another width replaces the earlier text
     * instead of appending to it.
     */
    public final void appendDescription(int width_) {
        int evilLevel_ = 0;
        int statusEffectType_ = 0;
        this.lines.clear();
        String[] wrapped_ = Fonts.wrapper.wrapText(this.cachedText, width_);
        int i = 0;
        while (i < wrapped_.length) {
            addLine(wrapped_[i], (byte) 0);
            i++;
        }
        // Shown when either color or unlockLevel is positive; color 3 with unlockLevel 10 gives
        // the prefix followed by "3 + 10%".
        if (this.color > 0 || this.unlockLevel > 0) {
            addLine(new StringBuffer(String.valueOf(GameTexts.evilLevelPrefix)).append(this.color).append(" + ").append(this.unlockLevel).append("%").toString(), (byte) 5);
        }
        // For kind 2 the target type is read at index kind2, so always entry 2, and the scope at
        // index variant, which has to lie inside targetScopes.
        if (this.kind2 == 2) {
            addLine(new StringBuffer(String.valueOf(GameTexts.skillLabel)).append(": ").append(GameTexts.targetTypes[this.kind2]).toString(), (byte) 0);
            addLine(new StringBuffer(String.valueOf(GameTexts.effectLabel)).append(": ").append(GameTexts.targetScopes[this.variant]).toString(), (byte) 0);
        }
        // Kinds 3 and 6 skip the whole combat block, and kind 2 lists cost and targets but no
        // damage line; the splash range appears only when more than one target is hit.
        if (this.kind2 != 3 && this.kind2 != 6) {
            if (this.kind2 != 2) {
                addLine(new StringBuffer(String.valueOf(GameTexts.damageLabel)).append(": ").append(this.quantity).toString(), (byte) 0);
            }
            addLine(new StringBuffer(String.valueOf(GameTexts.mpCostLabel)).append(": ").append(this.attack2).toString(), (byte) 0);
            addLine(new StringBuffer(String.valueOf(GameTexts.targetCountLabel)).append(": ").append(this.stage).toString(), (byte) 0);
            if (this.stage > 1) {
                addLine(new StringBuffer(String.valueOf(GameTexts.splashRangeLabel)).append(": ").append(this.defense2).toString(), (byte) 0);
            }
            StringBuffer append = new StringBuffer(String.valueOf(GameTexts.cooldownLabel)).append(": ");
            // Example: duration 2350 gives 2 whole seconds and (350 / 100) = 3 tenths, shown as
            // "2,3s"; the leftover 50 ms is dropped.
            int i2 = this.duration;
            // milliseconds shown as seconds with one decimal
            addLine(append.append(new StringBuffer(String.valueOf(i2 / 1000)).append(",").append((i2 % 1000) / 100).append("s").toString()).toString(), (byte) 0);
        }
        int statusEffectDamage_ = 0;
        int statusEffectRadius_ = 0;
        int statusEffectTime_ = 0;
        int damageType_ = 0;
        // Effect kinds 28, 29, 30, 64 and 65 are captured into locals for the sentences below,
        // kind 31 falls into the middle range but matches no branch there, and every other kind
        // goes to applyBonus with its value and slot. A later effect of the same kind overwrites
        // an earlier one.
        for (int i3 = 0; i3 < this.effects.size(); i3++) {
            ItemBinding eff_ = (ItemBinding) this.effects.get(i3);
            if (eff_.kind < 28 || eff_.kind >= 32) {
                if (eff_.kind < 64 || eff_.kind > 65) {
                    applyBonus(eff_.kind, eff_.value, eff_.slot);
                } else if (eff_.kind == 64) {
                    statusEffectDamage_ = eff_.value;
                } else if (eff_.kind == 65) {
                    statusEffectTime_ = eff_.value;
                }
            } else if (eff_.kind == 28) {
                statusEffectType_ = eff_.value;
            } else if (eff_.kind == 29) {
                evilLevel_ = eff_.value;
            } else if (eff_.kind == 30) {
                damageType_ = eff_.value;
            }
        }
        // The status sentence needs a positive kind-30 value; the status name falls back to the
        // literal text "null" when the kind-28 index is outside statusEffects.
        if (damageType_ > 0) {
            String statusText_ = "null";
            if (statusEffectType_ >= 0 && statusEffectType_ < GameTexts.statusEffects.length) {
                statusText_ = GameTexts.statusEffects[statusEffectType_];
            }
            String desc2_ = new StringBuffer(String.valueOf(Item.formatValue(evilLevel_, (byte) 1))).append(" ").append(GameTexts.causesLabel).append(" ").append(statusText_).append(" ").append(GameTexts.insideLabel).append(" ").append(Item.formatValue(damageType_, (byte) 10)).toString();
            String[] wrappedDesc2_ = Fonts.wrapper.wrapText(desc2_, width_);
            for (int j = 0; j < wrappedDesc2_.length; j++) {
                addLine(wrappedDesc2_[j], (byte) 0);
            }
        }
        // Added only when a kind-64 effect gave a positive value; the kind-65 value, 0 if absent,
        // is formatted first.
        if (statusEffectDamage_ > 0) {
            String desc3_ = new StringBuffer(String.valueOf(Item.formatValue(statusEffectTime_, (byte) 1))).append(" ").append(GameTexts.timeLabel).append(" ").append(Item.formatValue(statusEffectDamage_, (byte) 1)).toString();
            String[] wrappedDesc3_ = Fonts.wrapper.wrapText(desc3_, width_);
            for (int j2 = 0; j2 < wrappedDesc3_.length; j2++) {
                addLine(wrappedDesc3_[j2], (byte) 0);
            }
        }
    }

    /**
     * Returns null when the loader throws, which is why callers check both the reference and its
     * sprite.
     */
    public static SpriteRef loadDefinition(short spriteId_) {
        SpriteRef _img3 = null;
        try {
            _img3 = SpriteLoader.load(spriteId_, SpriteLoader.smallCache, (short) 4000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _img3;
    }

    public final ObjectList getMenuOptions() {
        ObjectList extraA_ = new ObjectList();
        // Only kinds 1, 2 and 4 with a non-negative slot get the back button; any other item gets
        // an empty list.
        if (this.slot >= 0 && (this.kind2 == 1 || this.kind2 == 2 || this.kind2 == 4)) {
            extraA_.add(ItemMenuScreen.backButton);
        }
        return extraA_;
    }

    public final void drawAt2(ScreenGraphics g, int x, int y) {
        SpriteRef _img3 = loadDefinition(this.spriteId);
        if (_img3 == null || _img3.sprite == null) {
            // With no sprite, the frame shown is tickCounter modulo the font75 frame count, so the
            // placeholder animates as ticks advance.
            BoardPainter.font75.draw(GameCanvas.tickCounter % BoardPainter.font75.count, x, y, 0, 3, g);
        } else {
            g.drawImage(_img3.sprite, x, y, 3);
            // A 20x20 region of image11 is drawn over the icon when slot exceeds the current
            // scene's cameraAnchorY.
            if (this.slot > GameScene.currentScene.cameraAnchorY) {
                g.drawRegion(BoardPainter.image11, 0, 0, 20, 20, 0, x, y, 3);
            }
        }
        // color is 1-based into font101: color 1 draws frame 0, and values past the frame count
        // draw nothing.
        if (this.color > 0 && this.color - 1 < BoardPainter.font101.count) {
            BoardPainter.font101.draw(this.color - 1, x, y, 0, 3, g);
        }
    }

    /**
     * Same drawing as drawAt2 from a bare id and color, without the slot overlay.
     */
    public static void drawIcon(ScreenGraphics g, int x, int y, short itemId, byte color) {
        SpriteRef _img3 = loadDefinition(itemId);
        if (_img3 == null || _img3.sprite == null) {
            BoardPainter.font75.draw(GameCanvas.tickCounter % BoardPainter.font75.count, x, y, 0, 3, g);
        } else {
            g.drawImage(_img3.sprite, x, y, 3);
        }
        if (color > 0 && color - 1 < BoardPainter.font101.count) {
            BoardPainter.font101.draw(color - 1, x, y, 0, 3, g);
        }
    }

    /**
     * Matches on code, not itemId; the first match wins, and null is returned when nothing matches
     * or when any exception occurs during the scan, such as a failed cast.
     */
    public static Item3 findById(short code_) {
        try {
            int i = 0;
            while (i < Player2.shopItems.size()) {
                Item3 sh_ = (Item3) Player2.shopItems.get(i);
                if (sh_.code == code_) {
                    return sh_;
                }
                i++;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static void clears() {
        cooldown = 0;
    }

    public byte stage;

    public byte kind2;

    public byte variant;

    public byte tier3;

    public byte lockState = 0;

    public short itemId;

    public short iconId;

    public short weight2;

    public short attack2;

    public short durability2;

    public int duration;

    public static byte cooldown;

    public ObjectList effects = new ObjectList((byte) 0);

    private short defense2;

    private int quantity = 0;
}
