/*
 * Describes a piece of equipment or a skill and renders its icon and tooltip text. The constructor
 * sets identity and sort order, and registers a Dialogue built from the icon id. setStats fills in
 * the combat values afterwards. describe turns those values, plus the CommandEntry records in
 * options, into wrapped tooltip lines. The static helpers load icons from the icon sheet, draw
 * them with a placeholder fallback, and look items up by typeId in Player.shopItems. The static
 * selectedIndex is set to 25 at class load and reset to 0 by clears.
 */
package game14;

public final class Equipment extends Item {

    public byte equipType;
    /** 副属性: 对应 TextResources.TargetNames */
    public byte subKind2;
    public byte flags3;
    public short iconId;
    public short itemId3;
    public byte charges = 0;
    public byte tier4;
    public short weight5;
    /** 技能攻击力 */
    private int attackBonus = 0;
    public short power;
    /** 范围（距离值） */
    private short defense;
    public short durability;
    public static byte selectedIndex;
    /** 技能冷却时间(ms) */
    public int durationTicks;
    /** 选项列表: 存放 CommandEntry 描述的各类词条 */
    public ObjectList options = new ObjectList((byte) 0);

    static {
        // Registers the class with id 31 and then runs cinitclone, which marks load step 33 and
        // sets the default selection.
        Static.regClass(31);
        cinitclone();
    }

    public static void setDefaultSelection() {
        selectedIndex = 25;
    }

    public static void cinitclone() {
        LoadOrder.mark(33);
        setDefaultSelection();
    }

    public Equipment(short itemId3, short typeId, short itemId,
                     byte equipType, byte subKind2,
                     String baseName, short iconId, short weight5) {
        this.itemId3 = itemId3;
        this.typeId = typeId;
        this.itemId = itemId;
        this.equipType = equipType;
        this.subKind2 = subKind2;
        this.baseName = baseName;
        this.weight5 = weight5;
        this.iconId = iconId;
        this.weight = 0;
        // Sort order follows equipType, except that type 4 is grouped with type 1.
        this.sortKey = equipType;
        if (sortKey == 4) {
            sortKey = 1;
        }

        int nameWidth;
        // Names wider than 120 pixels widen the entry to the measured width plus 8 pixels of
        // padding; narrower names leave width unchanged.
        if ((nameWidth = Fonts.metrics.measure(baseName)) > 120) {
            width = nameWidth + 8;
        }

        if (weight > 0) {
            if (weight == 20) {
                displayName = String.valueOf(baseName) + " + " + TextResources.Max;
            } else {
                displayName = String.valueOf(baseName) + " +" + enhanceLevel;
            }
        } else {
            displayName = baseName;
        }
        Dialogue.register(new Dialogue().build(this.iconId));
    }


    /**
     * Meant to be called after construction; it overwrites weight, which the constructor has just
     * set to 0, along with the other stats.
     */
    public final void setStats(byte tier4, short defense,
                               int attackBonus, short power,
                               int durationTicks, String description, byte weight, short durability, byte flags3) {
        this.tier4 = tier4;
        this.defense = defense;
        this.attackBonus = attackBonus;
        this.power = power;
        this.durationTicks = durationTicks;
        this.description = description;
        this.weight = weight;
        this.durability = durability;
        this.flags3 = flags3;
    }

    public final void describe(int panelWidth) {
        // The line list is cleared first, so repeated calls rebuild the tooltip instead of
        // appending to it.
        lines.removeAll();
        String[] wrapped;
        wrapped = Fonts.metrics.wrap(description, panelWidth);

        for (int k = 0; k < wrapped.length; k++) {
            addLine(wrapped[k], (byte) 0);
        }

        // Shows spriteCol and spriteRow as "a + b%" in line style 5 whenever either one is
        // positive.
        if (spriteCol > 0 || spriteRow > 0) {
            addLine(new StringBuffer(String.valueOf(TextResources.EvilLevelLabel)).append(spriteCol).append(" + ").append(spriteRow).append("%").toString(), (byte) 5);
        }

        if (equipType == 2) {
            // SkillTargetNames is indexed by equipType, which is always 2 inside this branch.
            addLine(new StringBuffer(String.valueOf(TextResources.SkillLabel)).append(": ").append(TextResources.SkillTargetNames[equipType]).toString(), (byte) 0);
            addLine(new StringBuffer(String.valueOf(TextResources.Effect)).append(": ").append(TextResources.TargetNames[subKind2]).toString(), (byte) 0);
        }

        // Types 3 and 6 get no combat block; type 2 gets every combat line except damage.
        if (equipType != 3 && equipType != 6) {
            if (equipType != 2) {
                addLine(new StringBuffer(String.valueOf(TextResources.Damage)).append(": ").append(attackBonus).toString(), (byte) 0);
            }

            addLine(new StringBuffer(String.valueOf(TextResources.MPCostLabel)).append(": ").append(power).toString(), (byte) 0);
            addLine(new StringBuffer(String.valueOf(TextResources.TargetCountLabel)).append(": ").append(tier4).toString(), (byte) 0);
            // The range line appears only when more than one target is hit.
            if (tier4 > 1) {
                addLine(new StringBuffer(String.valueOf(TextResources.RangeLabel)).append(": ").append(defense).toString(), (byte) 0);
            }

            int msd = durationTicks;
            // Shows whole seconds and tenths with a comma, cutting off rather than rounding: 2350
            // ms becomes "2,3s".
            addLine(new StringBuffer(String.valueOf(TextResources.Cooldown)).append(": ").append(new StringBuffer(String.valueOf(msd / 1000)).append(",").append(msd % 1000 / 100).append("s").toString()).toString(), (byte) 0);
        }

        int propertyType = 0;
        int propertyValue = 0;
        int percentVal = 0;
        int durationMs = 0;
        int effectVal = 0;
        
        
        for (int i = 0; i < options.size(); i++) {
            CommandEntry opt;
            CommandEntry option;
            // Kinds 28 to 30 and 64 to 65 are only collected here and turned into combined
            // sentences after the loop. Kind 31 falls in the first range but matches no branch, so
            // it is skipped. Every other kind becomes its own line through addEffectLine.
            if ((opt = option = (CommandEntry) options.get(i)).kind >= 28 && opt.kind < 32) {
                if (opt.kind == 28) {
                    percentVal = opt.code;
                } else if (opt.kind == 29) {
                    propertyValue = opt.code;
                } else if (opt.kind == 30) {
                    durationMs = option.code;
                }
            } else if (option.kind >= 64 && option.kind <= 65) {
                if (option.kind == 64) {
                    effectVal = option.code;
                } else if (option.kind == 65) {
                    propertyType = option.code;
                }
            } else {
                addEffectLine(option.kind, option.code, option.subKind);
            }
        }

        if (durationMs > 0) {
            // If percentVal is outside the StatusEffectNames range, the literal text "null" is
            // used as the effect name.
            String limited = "null";
            if (percentVal >= 0 && percentVal < TextResources.StatusEffectNames.length) {
                limited = TextResources.StatusEffectNames[percentVal];
            }

            String descBuf = String.valueOf(formatValue(propertyValue, (byte) 1)) + " " + TextResources.DamageVerb + " " + limited + " " + TextResources.InVerb + " " + formatValue(durationMs, (byte) 10);
            String[] effectLines = Fonts.metrics.wrap(descBuf, panelWidth);

            for (int k = 0; k < effectLines.length; k++) {
                addLine(effectLines[k], (byte) 0);
            }
        }

        // The second combined sentence is added only when the kind-64 value is positive;
        // propertyType may still be 0.
        if (effectVal > 0) {
            String effectText = String.valueOf(formatValue(propertyType, (byte) 1)) + " " + TextResources.EffectTextLine + " " + formatValue(effectVal, (byte) 1);
            String[] lines = Fonts.metrics.wrap(effectText, panelWidth);

            for (int k = 0; k < lines.length; k++) {
                addLine(lines[k], (byte) 0);
            }
        }
    }

    /**
     * Any exception thrown while loading is printed and turned into a null result, so callers must
     * handle null.
     */
    public static SpriteFrame loadIcon(short iconId) {
        SpriteFrame spriteFrame = null;

        try {
            spriteFrame = SpriteLoader.load(iconId, SpriteLoader.iconSheet, (short) 4000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return spriteFrame;
    }

    public final ObjectList getOptions() {
        ObjectList list = new ObjectList();
        // A negative weight gives an empty option list; otherwise only types 1, 2 and 4 offer the
        // back button.
        if (this.weight < 0) {
            return list;
        } else {
            if (this.equipType == 1 || this.equipType == 2 || this.equipType == 4) {
                list.add(ItemListPanel2.backButton);
            }
            return list;
        }
    }

    public final void draw(Painter g, int x, int y) {
        SpriteFrame spriteFrame;
        if ((spriteFrame = loadIcon(this.itemId)) != null && spriteFrame.image != null) {
            g.drawImage(spriteFrame.image, x, y, 3);
            // An overlay region of 20 by 20 pixels is drawn over icons whose weight is above the
            // session player's level.
            if (weight > GameScene2.session.playerLevel) {
                g.drawRegion(WidgetRenderer.cachedSprite11, 0, 0, 20, 20, 0, x, y, 3);
            }
        } else {
            WidgetRenderer.resource75.drawFrame(GameState2.frameCount % WidgetRenderer.resource75.frameCount, x, y, 0, 3, g);
        }

        // spriteCol is 1-based: value 1 draws frame 0, 0 draws nothing, and values beyond the
        // frame count are ignored.
        if (spriteCol > 0 && spriteCol - 1 < WidgetRenderer.resource101.frameCount) {
            WidgetRenderer.resource101.drawFrame(spriteCol - 1, x, y, 0, 3, g);
        }
    }


    /**
     * Does the same drawing as draw but works from a bare icon id and count, with no level check.
     */
    public static void drawIcon(Painter g, int x, int y, short iconId, byte count) {
        SpriteFrame spriteFrame;
        if ((spriteFrame = loadIcon(iconId)) != null && spriteFrame.image != null) {
            g.drawImage(spriteFrame.image, x, y, 3);
        } else {
            WidgetRenderer.resource75.drawFrame(GameState2.frameCount % WidgetRenderer.resource75.frameCount, x, y, 0, 3, g);
        }

        if (count > 0 && count - 1 < WidgetRenderer.resource101.frameCount) {
            WidgetRenderer.resource101.drawFrame(count - 1, x, y, 0, 3, g);
        }
    }

    /**
     * Linear scan that casts every shop entry to Equipment; any exception during the scan is
     * swallowed and gives null, as does a missing id.
     */
    public static Equipment findById(short typeId) {
        try {
            for (int i = 0; i < Player.shopItems.size(); i++) {
                Equipment eq;
                if ((eq = (Equipment) Player.shopItems.get(i)).typeId == typeId) {
                    return eq;
                }
            }
        } catch (Exception e) {
        }

        return null;
    }


    /**
     * Resets the shared selection to 0, unlike the 25 set at class load.
     */
    public static void clears() {
        selectedIndex = 0;
    }
}
