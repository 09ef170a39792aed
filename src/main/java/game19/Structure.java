package game19;

/**
 * Inventory item holding structure stats. describe() turns those stats and the effects list into
 * tooltip lines.
 */
public final class Structure extends Item {
    public byte type;
    public byte subtype;
    public byte extraFlags;
    public short level;
    public short structureCode;
    public byte ammo = 0;
    public byte targetCount;
    public short cost;
    public short range;
    private short damage;
    public short speed;
    public static byte selected;
    /**
     * Default selection is 25. clears() sets it to 0 instead, so a reset and a fresh class init
     * leave different values.
     */
    public static void setDefaultSelection() { selected = 25; }
    public int buildTime;
    private int power = 0;
    public ObjectList effects = new ObjectList((byte)0);

    public Structure(short codeValue, short typeIdValue, short itemIdValue, byte typeValue, byte subtypeValue, String nameValue, short levelValue, short costValue) {
        this.structureCode = codeValue;
        this.typeId = typeIdValue;
        this.itemId = itemIdValue;
        this.type = typeValue;
        this.subtype = subtypeValue;
        this.baseName = nameValue;
        this.cost = costValue;
        this.level = levelValue;
        // Durability starts at 0 and only setStats changes it, so the display name here is always
        // the plain name.
        this.durability = 0;
        this.sortOrder = this.type;
        // Type 4 sorts together with type 1.
        if (this.sortOrder == 4) {
            this.sortOrder = 1;
        }
        int width;
        // Names wider than 120 px widen the panel to the text plus an 8 px margin. A 130 px name
        // gives 138. Shorter names keep the inherited width.
        if ((width = Fonts.defaultFont.textWidth(nameValue)) > 120) {
            this.panelWidth = width + 8;
        }
        if (this.durability > 0) {
            if (this.durability == 20) {
                this.displayName = new StringBuffer(String.valueOf(nameValue)).append(" + ").append(GameStrings.maxLabel).toString();
            } else {
                this.displayName = new StringBuffer(String.valueOf(nameValue)).append(" +").append(this.enhanceLevel).toString();
            }
        } else {
            this.displayName = nameValue;
        }
        Effect.register(new Effect().forLevel(this.level));
    }

    /**
     * describe() shows power under the damage label, range under the MP cost label and damage
     * under the splash range label.
     */
    public final void setStats(byte targetCountValue, short damageValue, int powerValue, short rangeValue, int buildTimeValue, String descriptionValue, byte durabilityValue, short speedValue, byte flagsValue) {
        this.targetCount = targetCountValue;
        this.damage = damageValue;
        this.power = powerValue;
        this.range = rangeValue;
        this.buildTime = buildTimeValue;
        this.description = descriptionValue;
        this.durability = durabilityValue;
        this.speed = speedValue;
        this.extraFlags = flagsValue;
    }

    /**
     * Clears the entries first so repeated calls rebuild the tooltip rather than append to it.
     */
    public final void describe(int wrapWidth) {
        this.entries.clear();
        String[] lines = Fonts.defaultFont.wrapText(this.description, wrapWidth);
        int index;
        for (index = 0; index < lines.length; index++) {
            this.addLine(lines[index], (byte)0);
        }
        int thirdValue;
        int effectIndex;
        int secondValue;
        int rangeEnd;
        int rangeStart = thirdValue = effectIndex = secondValue = rangeEnd = 0;
        // Shown when either value is positive. Rareness 2 and groupId 10 read "…2 + 10%" in style
        // 5.
        if (this.rareness > 0 || this.groupId > 0) {
            this.addLine(new StringBuffer(String.valueOf(GameStrings.evilLevelLabel))
                    .append(this.rareness)
                    .append(" + ")
                    .append(this.groupId)
                    .append("%")
                    .toString(), (byte) 5);
        }
        // subtype must be a valid index into targetNames, or this throws.
        if (this.type == 2) {
            this.addLine(new StringBuffer(String.valueOf(GameStrings.skillMoveLabel))
                    .append(": ")
                    .append(GameStrings.attackTypeNames[this.type])
                    .toString(), (byte) 0);
            this.addLine(new StringBuffer(String.valueOf(GameStrings.effectLabel))
                    .append(": ")
                    .append(GameStrings.targetNames[this.subtype])
                    .toString(), (byte) 0);
        }
        // Types 3 and 6 show no stats block at all.
        if (this.type != 3 && this.type != 6) {
            // Milliseconds are truncated, not rounded: 2350 and 2399 both show "2,3s".
            int time = this.buildTime;
            // Type 2 omits the power line.
            if (this.type != 2) {
                this.addLine(new StringBuffer(String.valueOf(GameStrings.damageLabel)).append(": ").append(this.power).toString(), (byte)0);
            }
            this.addLine(new StringBuffer(String.valueOf(GameStrings.mpCostLabel))
                    .append(": ")
                    .append(this.range)
                    .toString(), (byte) 0);
            this.addLine(new StringBuffer(String.valueOf(GameStrings.targetCountLabel))
                    .append(": ")
                    .append(this.targetCount)
                    .toString(), (byte) 0);
            // Splash is only listed for multi-target structures.
            if (this.targetCount > 1) {
                this.addLine(new StringBuffer(String.valueOf(GameStrings.splashRangeLabel))
                        .append(": ")
                        .append(this.damage)
                        .toString(), (byte) 0);
            }
            // milliseconds shown as seconds with one decimal
            this.addLine(new StringBuffer(String.valueOf(GameStrings.cooldownLabel))
                    .append(": ")
                    .append(new StringBuffer(String.valueOf(time / 1000))
                            .append(",")
                            .append(time %1000 / 100)
                            .append("s")
                            .toString())
                    .toString(), (byte) 0);
        }
        // Kinds 28, 29 and 30 feed the status line and kinds 64 and 65 feed the range line. Kind
        // 31 is dropped. All other kinds become attributes. A later entry of the same kind
        // overwrites an earlier one.
        for (int i = 0; i < this.effects.size(); i++) {
            ActionDef action;
            if ((action = (ActionDef)this.effects.get(i)).kind >= 28 && action.kind < 32) {
                if (action.kind == 28) {
                    effectIndex = action.id;
                    continue;
                }       if (action.kind == 29) {
                    secondValue = action.id;
                    continue;
                }       if (action.kind == 30) {
                    thirdValue = action.id;
                    continue;
                }
                continue;
            }
            if (action.kind < 64 || action.kind > 65) {
                this.addAttribute(action.kind, action.id, action.extra);
                continue;
            }
            if (action.kind == 64) {
                rangeEnd = action.id;
                continue;
            }       if (action.kind == 65) {
            rangeStart = action.id;
        }
        }
        // The status line needs a positive kind-30 value. An index outside statusEffectNames
        // prints the literal text "null".
        if (thirdValue > 0) {
            String effectName = "null";
            if (effectIndex >= 0 && effectIndex < GameStrings.statusEffectNames.length) {
                effectName = GameStrings.statusEffectNames[effectIndex];
            }
            String line = new StringBuffer(String.valueOf(Item.formatValue(secondValue, (byte)1)))
                    .append(" ")
                    .append(GameStrings.causesWord)
                    .append(" ")
                    .append(effectName)
                    .append(" ")
                    .append(GameStrings.inWord)
                    .append(" ")
                    .append(Item.formatValue(thirdValue, (byte)10))
                    .toString();
            String[] wrapped = Fonts.defaultFont.wrapText(line, wrapWidth);
            for (index = 0; index < wrapped.length; index++) {
                this.addLine(wrapped[index], (byte)0);
            }
        }
        // The range line needs a positive end. A missing kind-65 entry leaves the start at 0.
        if (rangeEnd > 0) {
            String rangeText = new StringBuffer(String.valueOf(Item.formatValue(rangeStart, (byte)1)))
                    .append(" ")
                    .append(GameStrings.toWord)
                    .append(" ")
                    .append(Item.formatValue(rangeEnd, (byte)1))
                    .toString();
            String[] wrapped = Fonts.defaultFont.wrapText(rangeText, wrapWidth);
            for (index = 0; index < wrapped.length; index++) {
                this.addLine(wrapped[index], (byte)0);
            }
        }
    }

    /**
     * Returns null when the cache throws. Callers then draw the loading glyph.
     */
    public static SpriteSlot loadSprite(short id) {
        SpriteSlot sprite = null;
        try {
            sprite = SpriteCache.getSprite(id, SpriteCache.mainCache, (short) 4000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sprite;
    }

    public final ObjectList buildEffects() {
        ObjectList list = new ObjectList();
        // The cancel button appears only for types 1, 2 and 4 with non-negative durability.
        if (this.durability >= 0 && (this.type == 1 || this.type == 2 || this.type == 4)) {
            list.add(UnitMenuPanel.cancelButton);
        }
        return list;
    }

    public final void drawPreview(ScreenGraphics screen, int x, int y) {
        SpriteSlot sprite;
        if ((sprite = loadSprite(this.itemId)) != null && sprite.sprite != null) {
            screen.drawImage(sprite.sprite, x, y, 3);
            // Durability is compared with the local player's level. Above it, a 20x20 lock overlay
            // is drawn.
            if (this.durability > GameView.localPlayer.levelNumber) {
                screen.drawRegion(UiRenderer.lockedOverlay, 0, 0, 20, 20, 0, x, y, 3);
            }
        } else {
            // The glyph cycles with the frame counter to animate while the sprite loads.
            UiRenderer.loadingFrames.drawGlyph(GameMain.frameCounter % UiRenderer.loadingFrames.glyphCount, x, y, 0, 3, screen);
        }
        // Rareness is 1-based into rarityFrames. 0 draws nothing, and values past the last frame
        // are skipped.
        if (this.rareness > 0 && this.rareness - 1 < UiRenderer.rarityFrames.glyphCount) {
            UiRenderer.rarityFrames.drawGlyph(this.rareness - 1, x, y, 0, 3, screen);
        }
    }

    /**
     * Same as drawPreview but takes an explicit id and overlay, and never draws the lock.
     */
    public static void drawItem(ScreenGraphics screen, int x, int y, short id, byte overlay) {
        SpriteSlot sprite;
        if ((sprite = loadSprite(id)) != null && sprite.sprite != null) {
            screen.drawImage(sprite.sprite, x, y, 3);
        } else {
            UiRenderer.loadingFrames.drawGlyph(GameMain.frameCounter % UiRenderer.loadingFrames.glyphCount, x, y, 0, 3, screen);
        }
        if (overlay > 0 && overlay - 1 < UiRenderer.rarityFrames.glyphCount) {
            UiRenderer.rarityFrames.drawGlyph(overlay - 1, x, y, 0, 3, screen);
        }
    }

    /**
     * Returns the first skill-bar entry with this typeId. Any exception, such as a non-Structure
     * element, also yields null.
     */
    public static Structure findById(short id) {
        try {
            for (int i = 0; i < Hero.skillBar.size(); i++) {
                Structure structure;
                if ((structure = (Structure)Hero.skillBar.get(i)).typeId == id) {
                    return structure;
                }
            }
            return null;
        } catch (Exception e) {
        }
        return null;
    }

    static {
        Static.regClass(31);
        cinitclone();
    }

    public static void cinitclone() {
        IntRegistry.addValue(33);
        setDefaultSelection();
    }

    public static void clears() {
        selected = 0;
    }
}
