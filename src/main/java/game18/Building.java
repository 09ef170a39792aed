/*
 * Describes a buildable or castable entry. The constructor fixes its identity, price, level and
 * display name and registers a Controller for that level. setStats later fills in the combat
 * numbers, and addInfoLines turns the description, those numbers and the effects list into tooltip
 * lines. Drawing goes through loadSprite, which reads the 4000 sprite cache; when no image is
 * available it falls back to an animated placeholder, and a tier badge is drawn on top. findById
 * looks entries up by code in the shared HeroUnit.traps list, and the static remaining counter is
 * set to 25 when the class loads and zeroed by clears.
 */
package game18;

public final class Building extends Item {
    public byte type;
    public byte subType2;
    public byte tier6;
    public short level;
    public short size;
    public byte extra = 0;
    public byte targetCount;
    public short cost;
    public short range;
    private short damage;
    public short speed;
    public static byte remaining;
    public static void setDefaultSelection() { remaining = 25; }
    public int buildTime;
    public int param = 0;
    /**
     * Holds ConfigEntry objects, since addInfoLines casts each element and reads its kind, amount
     * and subKind.
     */
    public ObjectList effects = new ObjectList((byte)0);

    public Building(short codeValue, short typeIdValue, short itemIdValue, byte typeValue, byte subtypeValue, String nameValue, short levelValue, short costValue) {
        // The first argument goes to size and the second to code, so findById matches on the
        // second constructor argument, not on id.
        this.size = codeValue;
        this.code = typeIdValue;
        this.id = itemIdValue;
        this.type = typeValue;
        this.subType2 = subtypeValue;
        this.baseName = nameValue;
        this.cost = costValue;
        this.level = levelValue;
        this.stock = 0;
        // Type 4 shares sort key 1 with type 1 so both group together; any other type sorts by its
        // own value.
        this.sortKey = this.type;
        if (this.sortKey == 4) {
            this.sortKey = 1;
        }
        int width;
        // Names wider than 120 pixels in the status font widen the entry to the text width plus 8,
        // so a 130-pixel name gives width 138.
        if ((width = Fonts.statusFont.measure(nameValue)) > 120) {
            this.width = width + 8;
        }
        if (this.stock > 0) {
            if (this.stock == 20) {
                this.displayName = new StringBuffer(String.valueOf(nameValue)).append(" + ").append(UiText.maxLabel).toString();
            } else {
                this.displayName = new StringBuffer(String.valueOf(nameValue)).append(" +").append(this.enchant).toString();
            }
        } else {
            this.displayName = nameValue;
        }
        Controller.register(new Controller().forLevel(this.level));
    }

    /**
     * Must run after the constructor for addInfoLines to show real stats; the durability argument
     * lands in stock, which then gates getEffects and the overlay in drawPreview.
     */
    public final void setStats(byte targetCountValue, short damageValue, int powerValue, short rangeValue, int buildTimeValue, String descriptionValue, byte durabilityValue, short speedValue, byte flagsValue) {
        this.targetCount = targetCountValue;
        this.damage = damageValue;
        this.param = powerValue;
        this.range = rangeValue;
        this.buildTime = buildTimeValue;
        this.description = descriptionValue;
        this.stock = durabilityValue;
        this.speed = speedValue;
        this.tier6 = flagsValue;
    }

    /**
     * Clears the attribute list first, so repeated calls rebuild the lines instead of stacking
     * them; wrapWidth is the pixel width handed to the status font's wrapper.
     */
    public final void addInfoLines(int wrapWidth) {
        this.attributes.clear();
        String[] lines = Fonts.statusFont.wrapText(this.description, wrapWidth);
        int index;
        for (index = 0; index < lines.length; index++) {
            this.addLine(lines[index], (byte)0);
        }
        int thirdValue;
        int effectIndex;
        int secondValue;
        int rangeEnd;
        // These collect amounts from special effect kinds during the loop below and are read only
        // afterwards to build two summary sentences; zero means the kind was absent.
        int rangeStart = thirdValue = effectIndex = secondValue = rangeEnd = 0;
        if (this.tier > 0 || this.typeKey > 0) {
            this.addLine(new StringBuffer(String.valueOf(UiText.demonLevelPrefix))
                    .append(this.tier)
                    .append(" + ")
                    .append(this.typeKey)
                    .append("%")
                    .toString(), (byte) 5);
        }
        // Only type 2 shows the skill and effect rows, and subType2 must be a valid index into the
        // target name table.
        if (this.type == 2) {
            this.addLine(new StringBuffer(String.valueOf(UiText.skillLabel))
                    .append(": ")
                    .append(UiText.skillTypeNames[this.type])
                    .toString(), (byte) 0);
            this.addLine(new StringBuffer(String.valueOf(UiText.effectLabel))
                    .append(": ")
                    .append(UiText.targetNames[this.subType2])
                    .toString(), (byte) 0);
        }
        // Types 3 and 6 get no stat block, and type 2 gets it without the damage row.
        if (this.type != 3 && this.type != 6) {
            // buildTime is in milliseconds and is shown with one decimal: for 2350 the cooldown
            // row reads 2,3s, since 2350/1000 is 2 and 2350%1000/100 is 3, and anything under 100
            // ms is dropped.
            int time = this.buildTime;
            if (this.type != 2) {
                this.addLine(new StringBuffer(String.valueOf(UiText.damageLabel)).append(": ").append(this.param).toString(), (byte)0);
            }
            this.addLine(new StringBuffer(String.valueOf(UiText.mpCostLabel))
                    .append(": ")
                    .append(this.range)
                    .toString(), (byte) 0);
            this.addLine(new StringBuffer(String.valueOf(UiText.targetCountLabel))
                    .append(": ")
                    .append(this.targetCount)
                    .toString(), (byte) 0);
            if (this.targetCount > 1) {
                this.addLine(new StringBuffer(String.valueOf(UiText.splashRangeLabel))
                        .append(": ")
                        .append(this.damage)
                        .toString(), (byte) 0);
            }
            // milliseconds shown as seconds with one decimal
            this.addLine(new StringBuffer(String.valueOf(UiText.cooldownLabel))
                    .append(": ")
                    .append(new StringBuffer(String.valueOf(time / 1000))
                            .append(",")
                            .append(time %1000 / 100)
                            .append("s")
                            .toString())
                    .toString(), (byte) 0);
        }
        for (int i = 0; i < this.effects.size(); i++) {
            ConfigEntry action;
            // Kinds 28 to 31 are consumed as parameters rather than listed: 28 gives the status
            // effect index, 29 and 30 give the two numbers in the cause sentence, and 31 is
            // skipped.
            if ((action = (ConfigEntry)this.effects.get(i)).kind >= 28 && action.kind < 32) {
                if (action.kind == 28) {
                    effectIndex = action.amount;
                    continue;
                }       if (action.kind == 29) {
                    secondValue = action.amount;
                    continue;
                }       if (action.kind == 30) {
                    thirdValue = action.amount;
                    continue;
                }
                continue;
            }
            // Every kind outside 28–31 and 64–65 becomes an ordinary attribute line, while 64 and
            // 65 supply the end and start of the buff sentence; if a kind repeats, the later
            // entry's amount wins.
            if (action.kind < 64 || action.kind > 65) {
                this.addAttribute(action.kind, action.amount, action.subKind);
                continue;
            }
            if (action.kind == 64) {
                rangeEnd = action.amount;
                continue;
            }       if (action.kind == 65) {
            rangeStart = action.amount;
        }
        }
        // The cause sentence is written only when the kind 30 amount is positive; an effect index
        // outside statusEffectNames prints the literal word null instead of throwing.
        if (thirdValue > 0) {
            String effectName = "null";
            if (effectIndex >= 0 && effectIndex < UiText.statusEffectNames.length) {
                effectName = UiText.statusEffectNames[effectIndex];
            }
            String line = new StringBuffer(String.valueOf(Item.formatValue(secondValue, (byte)1)))
                    .append(" ")
                    .append(UiText.causeWord)
                    .append(" ")
                    .append(effectName)
                    .append(" ")
                    .append(UiText.inWord)
                    .append(" ")
                    .append(Item.formatValue(thirdValue, (byte)10))
                    .toString();
            String[] wrapped = Fonts.statusFont.wrapText(line, wrapWidth);
            for (index = 0; index < wrapped.length; index++) {
                this.addLine(wrapped[index], (byte)0);
            }
        }
        // Gated on the kind 64 amount alone, so without a kind 65 entry the start is formatted
        // from 0.
        if (rangeEnd > 0) {
            String rangeText = new StringBuffer(String.valueOf(Item.formatValue(rangeStart, (byte)1)))
                    .append(" ")
                    .append(UiText.bossAttackBuffDesc)
                    .append(" ")
                    .append(Item.formatValue(rangeEnd, (byte)1))
                    .toString();
            String[] wrapped = Fonts.statusFont.wrapText(rangeText, wrapWidth);
            for (index = 0; index < wrapped.length; index++) {
                this.addLine(wrapped[index], (byte)0);
            }
        }
    }

    /**
     * Returns null instead of throwing when the cache lookup fails, after printing the stack
     * trace, so callers must check for null.
     */
    public static SpriteFrame loadSprite(short id) {
        SpriteFrame sprite = null;
        try {
            sprite = SpriteCache.getSprite(id, SpriteCache.sprites4000, (short) 4000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sprite;
    }

    /**
     * Always returns a new list, never null; it holds the shared tooltip entry only for types 1, 2
     * and 4 with non-negative stock.
     */
    public final ObjectList getEffects() {
        ObjectList list = new ObjectList();
        if (this.stock >= 0 && (this.type == 1 || this.type == 2 || this.type == 4)) {
            list.add(StackMenuPanel.tooltip);
        }
        return list;
    }

    public final void drawPreview(Canvas2D screen, int x, int y) {
        SpriteFrame sprite;
        if ((sprite = loadSprite(this.id)) != null && sprite.image != null) {
            screen.drawImage(sprite.image, x, y, 3);
            // A 20-by-20 region of iconSprite11 is overlaid when stock exceeds the local player's
            // level.
            if (this.stock > GameScene.localPlayer.level) {
                screen.drawRegion(PanelRenderer.iconSprite11, 0, 0, 20, 20, 0, x, y, 3);
            }
        } else {
            // Without an image, the placeholder cycles through its frames using the global tick
            // counter.
            PanelRenderer.textureSlot75.drawFrame(MainCanvas.tickCounter % PanelRenderer.textureSlot75.frameCount, x, y, 0, 3, screen);
        }
        // Tier n draws badge frame n-1, and tiers beyond the badge frame count draw no badge.
        if (this.tier > 0 && this.tier - 1 < PanelRenderer.textureSlot101.frameCount) {
            PanelRenderer.textureSlot101.drawFrame(this.tier - 1, x, y, 0, 3, screen);
        }
    }

    public static void drawItem(Canvas2D screen, int x, int y, short id, byte overlay) {
        SpriteFrame sprite;
        if ((sprite = loadSprite(id)) != null && sprite.image != null) {
            screen.drawImage(sprite.image, x, y, 3);
        } else {
            PanelRenderer.textureSlot75.drawFrame(MainCanvas.tickCounter % PanelRenderer.textureSlot75.frameCount, x, y, 0, 3, screen);
        }
        if (overlay > 0 && overlay - 1 < PanelRenderer.textureSlot101.frameCount) {
            PanelRenderer.textureSlot101.drawFrame(overlay - 1, x, y, 0, 3, screen);
        }
    }

    /**
     * Scans HeroUnit.traps in order and returns the first entry whose code equals id; any
     * exception during the scan, such as a failed cast, yields null just like a miss.
     */
    public static Building findById(short id) {
        try {
            for (int i = 0; i < HeroUnit.traps.size(); i++) {
                Building structure;
                if ((structure = (Building)HeroUnit.traps.get(i)).code == id) {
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
        Class229.add(33);
        setDefaultSelection();
    }

    public static void clears() {
        remaining = 0;
    }
}
