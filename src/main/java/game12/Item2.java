/*
 * Models an item or skill card. The constructor stores identity and sprite, derives rank and
 * display text, and registers a Controller loaded with the sprite id; setStats then fills the
 * numeric stats and description, which describe turns into wrapped tooltip lines and attributes.
 * Static helpers load icons from the item sprite set, draw icons with lock and level badges, and
 * look items up in Player2.itemList by index.
 */
package game12;

public final class Item2 extends Card {
    public short baseIndex;
    public short spriteId;
    public byte skillType;
    public byte subKind;
    public byte targetCount;
    public short weight;
    public short durability;
    private short charges;
    public short cost;
    public byte bonus;
    public int duration;
    public byte extra;
    private int damage;
    public ObjectList effects;
    /**
     * Static counter set to 25 during class initialisation and zeroed by clears.
     */
    public static byte counter;

    static {
        Static.regClass(31);
        cinitclone();
    }

    public static void initCounter() {
        counter = 25;
    }

    public static void cinitclone() {
        InitTracker.record(33);
        initCounter();
    }

    public Item2(short baseIndexValue, short indexValue, short ownerValue, byte typeValue, byte subKindValue,
            String nameValue, short spriteValue, short weightValue) {
        bonus = 0;
        damage = 0;
        effects = new ObjectList((byte) 0);
        baseIndex = baseIndexValue;
        index = indexValue;
        ownerId = ownerValue;
        skillType = typeValue;
        subKind = subKindValue;
        name = nameValue;
        weight = weightValue;
        spriteId = spriteValue;
        price = 0;
        // Rank follows skillType, except that type 4 is ranked as 1.
        rank = skillType;
        if (rank == 4) {
            rank = 1;
        }
        final int i;
        // Names wider than 120 pixels in the default font widen lineWidth to the measured width
        // plus 8.
        if ((i = Fonts.defaultFont.measure(nameValue)) > 120) {
            lineWidth = i + 8;
        }
        if (price > 0) {
            if (price == 20) {
                text = new StringBuffer(String.valueOf(nameValue)).append(" + ").append(GameStrings.maxLabel)
                        .toString();
            } else {
                text = new StringBuffer(String.valueOf(nameValue)).append(" +").append(buffLevel).toString();
            }
        } else {
            text = nameValue;
        }
        Controller.register(new Controller().load(spriteId));
    }

    /**
     * Meant to be called after the constructor and before describe, which reads every value set
     * here; priceValue arrives as a byte.
     */
    public final void setStats(final byte targetCountValue, final short chargesValue, final int damageValue,
            final short durabilityValue, final int durationValue, final String descriptionValue,
            final byte priceValue, final short costValue, final byte extraValue) {
        targetCount = targetCountValue;
        charges = chargesValue;
        damage = damageValue;
        durability = durabilityValue;
        duration = durationValue;
        description = descriptionValue;
        price = priceValue;
        cost = costValue;
        extra = extraValue;
    }

    public final void describe(final int width) {
        // The attribute list is rebuilt from scratch, so repeated calls do not accumulate lines.
        attributes.clear();
        final String[] lines = Fonts.defaultFont.wrap(description, width);
        for (int i = 0; i < lines.length; ++i) {
            addLine(lines[i], (byte) 0);
        }
        // Evil level and percent share one line in style 5, shown when either is positive.
        if (evilLevel > 0 || evilPercent > 0) {
            addLine(
                    new StringBuffer(String.valueOf(GameStrings.evilLevelLabel)).append(evilLevel).append(" + ")
                            .append(evilPercent).append("%").toString(),
                    (byte) 5);
        }
        // Skill type 2 shows its target type and the scope text indexed by subKind.
        if (skillType == 2) {
            addLine(new StringBuffer(String.valueOf(GameStrings.skillLabel)).append(": ")
                    .append(GameStrings.skillTargetTypes[skillType]).toString(), (byte) 0);
            addLine(new StringBuffer(String.valueOf(GameStrings.effectLabel)).append(": ")
                    .append(GameStrings.targetScopes[subKind]).toString(), (byte) 0);
        }
        // Types 3 and 6 skip this whole combat block; type 2 shows everything in it except damage.
        if (skillType != 3 && skillType != 6) {
            if (skillType != 2) {
                addLine(new StringBuffer(String.valueOf(GameStrings.damageLabel)).append(": ").append(damage)
                        .toString(), (byte) 0);
            }
            // The MP cost line prints durability.
            addLine(new StringBuffer(String.valueOf(GameStrings.mpCostLabel)).append(": ").append(durability)
                    .toString(), (byte) 0);
            addLine(new StringBuffer(String.valueOf(GameStrings.targetCountLabel)).append(": ").append(targetCount)
                    .toString(), (byte) 0);
            // A range line holding charges appears only for entries with more than one target.
            if (targetCount > 1) {
                addLine(new StringBuffer(String.valueOf(GameStrings.rangeLabel)).append(": ").append(charges)
                        .toString(), (byte) 0);
            }
            // Duration is in milliseconds and printed as seconds with one decimal after a comma:
            // 2500 gives 2500/1000 = 2 and 500/100 = 5, so "2,5s".
            addLine(new StringBuffer(String.valueOf(GameStrings.healSkillLabel)).append(": ")
                    .append(
                            new StringBuffer(String.valueOf(duration / 1000)).append(",").append(duration % 1000 / 100)
                                    .append("s")
                                    .toString())
                    .toString(), (byte) 0);
        }
        int statusDuration = 0;
        int statusValue = 0;
        int statusId = 0;
        int boostValue = 0;
        int boostType = 0;
        // Records of kinds 28 to 31 and 64 to 65 are gathered into the local status and boost
        // values instead of becoming attributes; kind 31 falls in the range but sets nothing, and
        // every other record becomes an attribute.
        for (int i = 0; i < effects.size(); ++i) {
            final CommandRecord record;
            if ((record = (CommandRecord) effects.get(i)).kind >= 28 && record.kind < 32) {
                if (record.kind == 28) {
                    statusId = record.value;
                } else if (record.kind == 29) {
                    statusValue = record.value;
                } else if (record.kind == 30) {
                    statusDuration = record.value;
                }
            } else if (record.kind >= 64 && record.kind <= 65) {
                if (record.kind == 64) {
                    boostType = record.value;
                } else if (record.kind == 65) {
                    boostValue = record.value;
                }
            } else {
                addAttribute(record.kind, record.value, record.subKind);
            }
        }
        // The status sentence is built only when a positive duration was found; an id outside
        // statusEffects prints the literal text "null".
        if (statusDuration > 0) {
            String statusName = "null";
            if (statusId >= 0 && statusId < GameStrings.statusEffects.length) {
                statusName = GameStrings.statusEffects[statusId];
            }
            String statusText = new StringBuffer(String.valueOf(Card.formatValue(statusValue, (byte) 1))).append(" ")
                    .append(GameStrings.dealLabel).append(" ").append(statusName).append(" ")
                    .append(GameStrings.inLabel).append(" ").append(Card.formatValue(statusDuration, (byte) 10))
                    .toString();
            String[] statusLines = Fonts.defaultFont.wrap(statusText, width);
            for (int k = 0; k < statusLines.length; ++k) {
                addLine(statusLines[k], (byte) 0);
            }
        }
        // The boost sentence is added only for a positive boost type.
        if (boostType > 0) {
            String boostStr = new StringBuffer(String.valueOf(Card.formatValue(boostValue, (byte) 1))).append(" ")
                    .append(GameStrings.evilFruitBoostMsg).append(" ").append(Card.formatValue(boostType, (byte) 1))
                    .toString();
            String[] data = Fonts.defaultFont.wrap(boostStr, width);
            for (int j = 0; j < data.length; ++j) {
                addLine(data[j], (byte) 0);
            }
        }
    }

    /**
     * Returns null when the cache lookup throws, which is why callers check both the handle and
     * its sprite.
     */
    public static SpriteHandle loadSprite(final short spriteId) {
        SpriteHandle cached = null;
        try {
            cached = SpriteCache.getSprite(spriteId, SpriteCache.itemSpriteSet, (short) 4000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cached;
    }

    public final ObjectList getActions() {
        final ObjectList list = new ObjectList();
        // Only non-negative prices with skill type 1, 2 or 4 get the active item menu.
        if (price >= 0 && (skillType == 1 || skillType == 2 || skillType == 4)) {
            list.add(ItemMenu.activeMenu);
        }
        return list;
    }

    public final void draw(CanvasPainter canvas, final int x, final int y) {
        final SpriteHandle sprite;
        if ((sprite = loadSprite(ownerId)) != null && sprite.sprite != null) {
            canvas.drawImage(sprite.sprite, x, y, 3);
            // A 20 by 20 lock overlay marks items whose price exceeds the player's combat level.
            if (price > GameScene2.player.combatLevel) {
                canvas.drawRegion(InterfaceRenderer.lockOverlay, 0, 0, 20, 20, 0, x, y, 3);
            }
        } else {
            InterfaceRenderer.loadingAnimation
                    .draw(
                            MainCanvas.tickCounter % InterfaceRenderer.loadingAnimation.frameCount, x, y, 0, 3,
                            canvas);
        }
        // Badge frames are indexed from zero, so level 1 uses frame 0; levels beyond the badge
        // strip draw no badge.
        if (evilLevel > 0 && evilLevel - 1 < InterfaceRenderer.levelBadges.frameCount) {
            InterfaceRenderer.levelBadges.draw(evilLevel - 1, x, y, 0, 3, canvas);
        }
    }

    /**
     * Draws an icon and level badge the same way draw does, for any sprite id and level, without
     * the lock overlay.
     */
    public static void drawIcon(CanvasPainter canvas, final int x, final int y, final short spriteId,
            final byte level) {
        SpriteHandle icon;
        if ((icon = loadSprite(spriteId)) != null && icon.sprite != null) {
            canvas.drawImage(icon.sprite, x, y, 3);
        } else {
            InterfaceRenderer.loadingAnimation
                    .draw(
                            MainCanvas.tickCounter % InterfaceRenderer.loadingAnimation.frameCount, x, y, 0, 3,
                            canvas);
        }
        if (level > 0 && level - 1 < InterfaceRenderer.levelBadges.frameCount) {
            InterfaceRenderer.levelBadges.draw(level - 1, x, y, 0, 3, canvas);
        }
    }

    /**
     * Linear scan that returns null when nothing matches or when any exception occurs, such as an
     * entry that is not an Item2.
     */
    public static Item2 findById(final short index) {
        try {
            for (int i = 0; i < Player2.itemList.size(); ++i) {
                Item2 item;
                if ((item = (Item2) Player2.itemList.get(i)).index == index) {
                    return item;
                }
            }
            return null;
        } catch (Exception e) {
        }
        return null;
    }

    public static void clears() {
        counter = 0;
    }
}
