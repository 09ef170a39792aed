/*
 * Describes a skill item: the constructor sets identity, display name and width and registers an
 * event holder for its icon, setStats fills combat values, and appendDetails turns those values
 * and the effect list into wrapped tooltip lines. Static helpers load and draw icons from the icon
 * cache and look a skill up in the player's list by item id. Status and boss-break effects are
 * gathered across the whole effect list and emitted as sentences after it, while other effects go
 * to addEffect.
 */
package game24;

public final class Skill extends ItemBase {

    public Skill(short id, short itemId, short imageId, byte targetType, byte subKind, String name, short icon, short price) {
        this.id = id;
        this.itemId = itemId;
        this.imageId = imageId;
        this.targetType = targetType;
        this.subKind = subKind;
        this.baseName = name;
        this.price = price;
        this.icon = icon;
        this.bonus = 0;
        // Category follows the target type, except that type 4 is grouped with type 1.
        this.category = this.targetType;
        if (this.category == 4) {
            this.category = 1;
        }

        // widen the entry for long names
        int nameWidth;
        // Names wider than 120 pixels set the width to the name width plus 8, so 130 becomes 138;
        // narrower names leave width unchanged.
        if ((nameWidth = Fonts.defaultFont.stringWidth(name)) > 120) {
            this.width = nameWidth + 8;
        }

        if (this.bonus > 0) {
            if (this.bonus == 20) {
                this.displayName = name + " + " + Strings.maxLabel;
            } else {
                this.displayName = name + " +" + this.level;
            }
        } else {
            this.displayName = name;
        }

        // Each construction registers a fresh event holder created from the icon value.
        EventHolder.register(new EventHolder().create(icon));
    }

    /**
     * appendDetails reads targetCount, defense, strength, damage, duration and description, so
     * values set here appear only once it runs again.
     */
    public final void setStats(byte targetCount, short defense, int strength, short damage, int duration, String description, byte bonus, short weight, byte flag) {
        this.targetCount = targetCount;
        this.defense = defense;
        this.strength = strength;
        this.damage = damage;
        this.duration = duration;
        this.description = description;
        this.bonus = bonus;
        this.weight = weight;
        this.flag = flag;
    }

    public final void appendDetails(int maxWidth) {
        // Clearing first means each call starts from an empty attribute list rather than adding to
        // the previous lines.
        this.attributes.clear();
        String[] descriptionLines = Fonts.defaultFont.wrapText(this.description, maxWidth);

        for (int i = 0; i < descriptionLines.length; ++i) {
            this.addLine(descriptionLines[i], (byte) 0);
        }

        if (this.bonusLevel > 0 || this.bonusPercent > 0) {
            this.addLine(Strings.demonLevelColon + this.bonusLevel + " + " + this.bonusPercent + "%", (byte) 5);
        }

        if (this.targetType == 2) {
            this.addLine(Strings.skillLabel + ": " + Strings.targetTypeNames[this.targetType], (byte) 0);
            this.addLine(Strings.effectLabel + ": " + Strings.targetScopeNames[this.subKind], (byte) 0);
        }

        // Types 3 and 6 show no combat stats; type 2 shows all of them except the damage line,
        // which comes from strength.
        if (this.targetType != 3 && this.targetType != 6) {
            if (this.targetType != 2) {
                this.addLine(Strings.damageLabel + ": " + this.strength, (byte) 0);
            }

            // The MP cost line shows the damage field.
            this.addLine(Strings.mpCostLabel + ": " + this.damage, (byte) 0);
            this.addLine(Strings.targetCountLabel + ": " + this.targetCount, (byte) 0);
            if (this.targetCount > 1) {
                this.addLine(Strings.splashRangeLabel + ": " + this.defense, (byte) 0);
            }

            int cooldown = this.duration;
            // Duration is in milliseconds and shown truncated to one decimal after a comma: 2750
            // becomes 2,7s.
            this.addLine(Strings.cooldownLabel + ": " + (cooldown / 1000 + "," + cooldown % 1000 / 100 + "s"), (byte) 0);
        }

        int statusDuration = 0;
        int statusChance = 0;
        int statusType = 0;
        int breakChance = 0;
        int breakValue = 0;

        for (int i = 0; i < this.effects.size(); ++i) {
            KeyBinding effect;
            // Types 28 to 30 carry status type, chance and duration, and 64 and 65 break value and
            // chance; the last of each type wins, and type 31 falls in the status range but is
            // dropped.
            if ((effect = (KeyBinding) this.effects.get(i)).type >= 28 && effect.type < 32) {
                if (effect.type == 28) {
                    statusType = effect.keyCode;
                } else if (effect.type == 29) {
                    statusChance = effect.keyCode;
                } else if (effect.type == 30) {
                    statusDuration = effect.keyCode;
                }
            } else if (effect.type >= 64 && effect.type <= 65) {
                if (effect.type == 64) {
                    breakValue = effect.keyCode;
                } else if (effect.type == 65) {
                    breakChance = effect.keyCode;
                }
            } else {
                this.addEffect(effect.type, effect.keyCode, effect.modifier);
            }
        }

        String[] wrapped;
        // Status text appears only with a positive duration; an out-of-range status type prints
        // the literal word null.
        if (statusDuration > 0) {
            wrapped = Fonts.defaultFont.wrapText(formatValue(statusChance, (byte) 1) + " " + Strings.causeWord + " " + (statusType >= 0 && statusType < Strings.statusEffectNames.length ? Strings.statusEffectNames[statusType] : "null") + " " + Strings.inWord + " " + formatValue(statusDuration, (byte) 10), maxWidth);

            for (int i = 0; i < wrapped.length; ++i) {
                this.addLine(wrapped[i], (byte) 0);
            }
        }

        // The break sentence needs a positive break value; a zero chance still prints.
        if (breakValue > 0) {
            wrapped = Fonts.defaultFont.wrapText(formatValue(breakChance, (byte) 1) + " " + Strings.bossBreakMessage + " " + formatValue(breakValue, (byte) 1), maxWidth);

            for (int i = 0; i < wrapped.length; ++i) {
                this.addLine(wrapped[i], (byte) 0);
            }
        }

    }

    public static SpriteFrame loadIcon(short imageId) {
        SpriteFrame frame = null;

        try {
            // Any exception from the cache lookup is printed and becomes a null frame, which
            // callers treat like a missing image.
            frame = Sprites.get(imageId, Sprites.iconCache, (short) 4000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return frame;
    }

    public final ObjectList getEffects() {
        ObjectList list = new ObjectList();
        // A negative bonus or any other target type yields an empty list.
        if (this.bonus >= 0 && (this.targetType == 1 || this.targetType == 2 || this.targetType == 4)) {
            list.add(ItemMenu2.infoButton);
        }

        return list;
    }

    public final void draw(Painter painter, int x, int y) {
        SpriteFrame frame;
        if ((frame = loadIcon(this.imageId)) != null && frame.image != null) {
            painter.drawImage(frame.image, x, y, 3);
            // A 20 by 20 highlight region is drawn when bonus exceeds the session's dragAnchorY
            // value.
            if (this.bonus > GameScene.session.dragAnchorY) {
                painter.drawRegion(Assets.highlightImage, 0, 0, 20, 20, 0, x, y, 3);
            }
        } else {
            Assets.loadingIcon.draw(Game.frameCounter % Assets.loadingIcon.frameCount, x, y, 0, 3, painter);
        }

        // bonusLevel 1 uses overlay frame 0; levels beyond the frame count draw no overlay.
        if (this.bonusLevel > 0 && this.bonusLevel - 1 < Assets.bonusLevelIcons.frameCount) {
            Assets.bonusLevelIcons.draw(this.bonusLevel - 1, x, y, 0, 3, painter);
        }

    }

    public static void drawIcon(Painter painter, int x, int y, short imageId, byte bonusLevel) {
        SpriteFrame frame;
        if ((frame = loadIcon(imageId)) != null && frame.image != null) {
            painter.drawImage(frame.image, x, y, 3);
        } else {
            Assets.loadingIcon.draw(Game.frameCounter % Assets.loadingIcon.frameCount, x, y, 0, 3, painter);
        }

        if (bonusLevel > 0 && bonusLevel - 1 < Assets.bonusLevelIcons.frameCount) {
            Assets.bonusLevelIcons.draw(bonusLevel - 1, x, y, 0, 3, painter);
        }

    }

    /**
     * Every entry of the player list is cast to Skill; a non-Skill entry or any other exception
     * returns null, as does finding no match.
     */
    public static Skill findById(short itemId) {
        Skill skill;
        try {
            for (int i = 0; i < Player.listA.size(); ++i) {
                if ((skill = (Skill) Player.listA.get(i)).itemId == itemId) {
                    return skill;
                }
            }

            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static void resetPending() {
        // Also run from cinitclone at class load, while clears sets the count to zero instead.
        pendingCount = 25;
    }

    static {
        Static.regClass(31);
        cinitclone();
    }

    public static void cinitclone() {
        ClassRegistry.register(33);
        resetPending();
    }

    public short id;
    public short price;
    public short icon;
    public byte targetType;
    public byte subKind;
    public byte extra = 0;
    public byte targetCount;
    public byte flag;
    private short defense;
    private int strength = 0;
    public short damage;
    public int duration;
    public short weight;
    public ObjectList effects = new ObjectList((byte) 0);
    public static byte pendingCount;

    public static void clears() {
        pendingCount = 0;
    }
}
