/*
 * Equipment is a Gear item whose constructor sets identity, level and weight, then registers a
 * CommandRunner for that weight. addItem later supplies the combat stats, and computeDisplayName
 * turns them, together with the effect tokens, into wrapped text lines. Static helpers load icons
 * from the icon cache, draw them with a badge frame, and find an equipped item by id in
 * Player2.equipmentList.
 */
package game23;

public final class Equipment extends Gear {
    public short shape;
    public byte mode = 0;
    public byte type3;
    public byte variant;
    public short weight;
    public short damage;
    public short level;
    private short param3;
    public byte param4;
    public short cost5;
    public byte param6;
    private int power = 0;
    public int duration;
    public ObjectList effects = new ObjectList((byte) 0);
    
    /**
     * delay is shared by all instances; class initialisation sets it to 25 and clears resets it to
     * 0.
     */
    public static byte delay;
    
    static { Static.regClass(31); cinitclone(); }
    public static void initDelay() { delay = 25; } 
    public static void cinitclone() { IntCollector.add(33); initDelay(); }

    public Equipment(short shape, short itemId, short spriteId, byte target, byte variant, String name, short cost, short level) {
        this.shape = shape;
        this.itemId = itemId;
        this.spriteId = spriteId;
        type3 = target;
        this.variant = variant;
        baseName = name;
        this.level = level;
        this.weight = cost;
        this.cooldown = 0;
        // A type3 of 4 sorts in the same group as 1. Other types sort by their own value.
        sortOrder = type3 == 4 ? (byte)1 : type3;
        int w = Fonts.font.measureWidth(name);
        // Names wider than 120 pixels widen the panel to the name width plus 8, so a 130-pixel
        // name gives 138.
        if (w > 120) panelWidth = w + 8;
        if (this.cooldown > 0) {
            if (this.cooldown == 20) displayName = name + " + " + GameText.maxLabel;
            else displayName = name + " +" + enhanceLevel;
        } else displayName = name;
        // The registered runner is built for weight, which holds the cost argument.
        CommandRunner.register(new CommandRunner().forLevel(weight));
    }
    
    /**
     * Stats set here are read by computeDisplayName, so it must run again after this call for the
     * text to change. The cooldown passed here replaces the 0 set by the constructor.
     */
    public final void addItem(byte param6, short param3, int power, short damage, 
                              int duration, String desc, byte cooldown, short cost5, byte param4) {
        this.param6 = param6;
        this.param3 = param3;
        this.power = power;
        this.damage = damage;
        this.duration = duration;
        this.desc = desc;
        this.cooldown = cooldown;
        this.cost5 = cost5;
        this.param4 = param4;
    }

    public final void computeDisplayName(int maxPanelWidth) {
        // Lines are rebuilt from scratch each call: wrapped description, devil level, skill and
        // scope for type 2, stats, individual effects, then the combined effect sentences.
        attributes.clear();
        String[] wrapped = Fonts.font.wrapText(desc, maxPanelWidth);
        for (int i = 0; i < wrapped.length; i++) {
            addTextLine(wrapped[i], (byte)0);
        }
        if (flagB > 0 || bonusPercent > 0) addTextLine(GameText.devilLevelPrefix + flagB + " + " + bonusPercent + "%", (byte)5);
        if (type3 == 2) {
            addTextLine(GameText.skillLabel + ": " + GameText.targetTypeNames[type3], (byte)0);
            addTextLine(GameText.effectLabel + ": " + GameText.targetScopeNames[variant], (byte)0);
        }
        // Types 3 and 6 show no stat lines. Type 2 shows everything except the damage line.
        if (type3 != 3 && type3 != 6) {
            if (type3 != 2) addTextLine(GameText.damageLabel + ": " + power, (byte)0);
            addTextLine(GameText.mpCostLabel + ": " + damage, (byte)0);
            addTextLine(GameText.targetCountLabel + ": " + param6, (byte)0);
            if (param6 > 1) addTextLine(GameText.splashRangeLabel + ": " + param3, (byte)0);
            final int d = duration;
            // Duration is in milliseconds and is shown as seconds with one decimal after a comma;
            // for example, 2350 becomes "2,3s".
            addTextLine(GameText.cooldownLabel + ": " + new StringBuffer(String.valueOf(d / 1000)).append(",").append(d % 1000 / 100).append("s").toString(), (byte)0);
        }
        int effectDuration = 0, effectValue = 0, effectLevel = 0;
        int resistChance = 0, resistDuration = 0;
        // effect types 28-30 and 64-65 are combined into the sentences below, all others are listed one by one
        for (int i = 0; i < effects.size(); i++) {
            Token token = (Token)effects.get(i);
            if (token.typeA >= 28 && token.typeA < 32) {
                if (token.typeA == 28) effectLevel = token.value;
                else if (token.typeA == 29) effectValue = token.value;
                else if (token.typeA == 30) effectDuration = token.value;
            } else if (token.typeA < 64 || token.typeA > 65) {
                scaleEnhance(token.typeA, token.value, token.subtype);
            } else if (token.typeA == 64) {
                resistDuration = token.value;
            } else if (token.typeA == 65) {
                resistChance = token.value;
            }
        }
        if (effectDuration > 0) {
            // A status index outside statusEffectNames prints the literal text "null".
            String effectName = "null";
            if (effectLevel >= 0 && effectLevel < GameText.statusEffectNames.length) effectName = GameText.statusEffectNames[effectLevel];
            String line2 = formatValue(effectValue, (byte)1) + " " + GameText.causesWord + " " + effectName + " " + GameText.inWord + " " + formatValue(effectDuration, (byte)10);
            String[] wrapped2 = Fonts.font.wrapText(line2, maxPanelWidth);
            for (int i = 0; i < wrapped2.length; i++) {
                addTextLine(wrapped2[i], (byte)0);
            }
        }
        if (resistDuration > 0) {
            // The breakthrough sentence appears only when resistDuration is positive. Both numbers
            // are formatted with format code 1.
            String line3 = formatValue(resistChance, (byte)1) + " " + GameText.causesBreakthroughMsg + " " + formatValue(resistDuration, (byte)1);
            String[] wrapped3 = Fonts.font.wrapText(line3, maxPanelWidth);
            for (int i = 0; i < wrapped3.length; i++) {
                addTextLine(wrapped3[i], (byte)0);
            }
        }
    }
    
    public static SpriteInfo loadIcon(short key) {
        SpriteInfo info = null;
        // Any exception from the cache lookup is printed and turned into a null result, so callers
        // must check for null.
        try { info = SpriteCache.getSpriteInfo(key, SpriteCache.iconCache, (short)4000); }
        catch (Exception e) { e.printStackTrace(); }
        return info;
    }

    public final ObjectList collectActions() {
        ObjectList list = new ObjectList();
        // Only types 1, 2 and 4 with a non-negative cooldown get the back button; all others get
        // an empty list.
        if (cooldown >= 0 && (type3 == 1 || type3 == 2 || type3 == 4)) list.add(UnitListScreen.backButton);
        return list;
    }

    public final void drawSlotIcon(ScaledGraphics g, int x, int y) {
        SpriteInfo icon = loadIcon(spriteId);
        if (icon != null && icon.image != null) {
            g.drawImage(icon.image, x, y, 3);
            // The 20x20 lock overlay is drawn when cooldown exceeds the local player's category.
            if (cooldown > GameScreen2.localPlayer.category) 
                g.drawRegion(PanelRenderer.lockOverlay, 0, 0, 20, 20, 0, x, y, 3);
        } else PanelRenderer.loadingFrames.drawFrame(GameCanvas.frameCount % PanelRenderer.loadingFrames.frameTotal, x, y, 0, 3, g);
        // flagB selects badge frame flagB - 1 when that frame exists, so flagB 1 draws frame 0 and
        // 0 draws none.
        if (flagB > 0 && (flagB - 1) < PanelRenderer.badgeFrames.frameTotal) 
            PanelRenderer.badgeFrames.drawFrame(flagB - 1, x, y, 0, 3, g);
    }

    public static void drawIconAt(ScaledGraphics g, int x, int y, short key, byte type) {
        SpriteInfo icon = loadIcon(key);
        if (icon != null && icon.image != null) g.drawImage(icon.image, x, y, 3);
        else PanelRenderer.loadingFrames.drawFrame(GameCanvas.frameCount % PanelRenderer.loadingFrames.frameTotal, x, y, 0, 3, g);
        if (type > 0 && (type - 1) < PanelRenderer.badgeFrames.frameTotal) 
            PanelRenderer.badgeFrames.drawFrame(type - 1, x, y, 0, 3, g);
    }
    
    public static Equipment findById(short id) {
        try {
            // This is a linear scan that returns the first match by itemId. It returns null when
            // nothing matches or when reading the list throws.
            for (int i = 0; i < Player2.equipmentList.size(); i++) {
                Equipment eq = (Equipment)Player2.equipmentList.get(i);
                if (eq.itemId == id) return eq;
            }
        } catch (Exception e) { }
        return null;
    }
    
    public static void clears() { delay = 0; }

}
