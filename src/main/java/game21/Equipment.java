/*
 * Equipment is an inventory item that carries combat stats and a list of effect tokens, and it
 * turns them into wrapped description lines and icon drawing. The constructor sets identity, sort
 * order and display text. setStats then fills the stat fields that describe() later prints.
 * describe() walks the effects list: some token kinds feed summary sentences and the rest go to
 * scaleByLevel. Icons come from SpriteCache, with an animated placeholder while an image is
 * missing. The static ammo counter is set to 25 by the class initializer and to 0 by clears().
 */
package game21;

public final class Equipment extends Item {
    public byte         kind;
    public byte         subKind;
    public byte         flags8;
    public short        level7;
    public short        itemId;
    /**
     * Stack count; zero by default and not set anywhere in this class.
     */
    public byte         stack = 0;
    public byte         rank4;
    public short        price;
    public short        damage2;
    private short       armor;
    public short        range;
    /**
     * Shared by every Equipment instance, not per item.
     */
    public static byte  ammo = 0;
    public int          durability;
    private int         power = 0;
    /**
     * Effect tokens read by describe(): each entry is cast to Token, so only Token objects belong
     * here.
     */
    public ObjectList   effects = new ObjectList((byte) 0);

    public static void resetAmmo() {
        ammo = 25;
    }

    public Equipment(short itemId, short id, short templateId, byte kind, byte subKind,
            String name, short level, short price) {
        this.itemId    = itemId;
        this.id        = id;
        this.templateId = templateId;
        this.kind      = kind;
        this.subKind   = subKind;
        this.name      = name;
        this.level7    = level;
        this.price     = price;
        this.defense   = 0;
        // Kind 4 sorts together with kind 1; every other kind sorts by its own value.
        this.sortOrder = this.kind;
        if (this.sortOrder == 4) {
            this.sortOrder = 1;
        }
        int textWidth;
        // Only names wider than 120 pixels widen the row, with 8 pixels of padding (a 130-pixel
        // name gives textWidth 138). Narrower names keep the inherited width.
        if ((textWidth = Fonts.metrics.measureWidth(name)) > 120) {
            this.textWidth = textWidth + 8;
        }
        if (defense > 0) {
            if (defense == 20) {
                displayName = new StringBuffer(String.valueOf(name)).append(" + ").append(TextResources.MaxLabel).toString();
            } else {
            displayName = new StringBuffer(String.valueOf(name)).append(" +").append(this.level).toString();
            }
        } else {
            displayName = name;
        }
        Controller.register(new Controller().withLevel(level7));
    }

    /**
     * Must run before describe(), which prints these values. armor and power can only be set here.
     */
    public final void setStats(byte rank, short armor, int power, short damage, int durability,
                            String description, byte defense, short range, byte flags) {
        this.rank4       = rank;
        this.armor       = armor;
        this.power       = power;
        this.damage2     = damage;
        this.durability  = durability;
        this.description = description;
        this.defense     = defense;
        this.range       = range;
        this.flags8      = flags;
    }

    public final void describe(int maxWidth) {
        // Rebuilds the line list from scratch, so repeated calls do not pile up lines.
        entries.clear();
        String[] lines = Fonts.metrics.wrapText(description, maxWidth);
        for (int i = 0; i < lines.length; i++) {
            addLine(lines[i], (byte) 0);
        }
        // Style 5 sets this line apart from the plain style-0 lines.
        if (rating > 0 || tier > 0) {
            addLine(new StringBuffer(String.valueOf(TextResources.EvilLevelLabel)).append(rating).append(" + ").append(tier).append("%").toString(), (byte) 5);
        }
        if (kind == 2) {
            // This branch runs only when kind is 2, so the skill name is always SkillTypeNames[2].
            // subKind must be a valid index into TargetScopeNames.
            addLine(new StringBuffer(String.valueOf(TextResources.SkillLabel)).append(": ").append(TextResources.SkillTypeNames[kind]).toString(), (byte) 0);
            addLine(new StringBuffer(String.valueOf(TextResources.EffectLabel)).append(": ").append(TextResources.TargetScopeNames[subKind]).toString(), (byte) 0);
        }
        // Kinds 3 and 6 show no stat lines. Kind 2 shows every stat except the damage line. The
        // labels map the fields as follows: power is damage, damage2 is MP cost, rank4 is target
        // count, armor is splash range.
        if (kind != 3 && kind != 6) {
            if (kind != 2) {
                addLine(new StringBuffer(String.valueOf(TextResources.DamageLabel)).append(": ").append(power).toString(), (byte) 0);
            }
            addLine(new StringBuffer(String.valueOf(TextResources.MpCostLabel)).append(": ").append(damage2).toString(), (byte) 0);
            addLine(new StringBuffer(String.valueOf(TextResources.TargetCountLabel)).append(": ").append(rank4).toString(), (byte) 0);
            // A splash range is listed only when more than one target is hit.
            if (rank4 > 1) {
                addLine(new StringBuffer(String.valueOf(TextResources.SplashRangeLabel)).append(": ").append(armor).toString(), (byte) 0);
            }
            // durability is read as milliseconds and shown with one decimal digit, cut off rather
            // than rounded: 2350 gives 2350/1000 = 2 and 2350%1000/100 = 3, so "2,3s".
            addLine(new StringBuffer(String.valueOf(TextResources.CooldownLabel)).append(": ").append(new StringBuffer(String.valueOf(durability / 1000)).append(",").append(durability % 1000 / 100).append("s").toString()).toString(), (byte) 0);
        }
        int result = 0;
        int effectId  = 0;
        int effectA   = 0;
        int effectB   = 0;
        int effectC   = 0;
        // Token kinds 28-31 and 64-65 are collected for the summary lines below; the rest scale stats directly
        for (int i = 0; i < effects.size(); i++) {
            Token token;
            // Kind 31 falls in this range but matches no branch, so it is dropped. If a kind
            // repeats, the last token of that kind wins.
            if ((token = (Token) effects.get(i)).kind >= 28 && token.kind < 32) {
                if (token.kind == 28) {
                    effectId = token.count;
                } else if (token.kind == 29) {
                    effectA = token.count;
                } else if (token.kind == 30) {
                    result = token.count;
                }
            } else if (token.kind >= 64 && token.kind <= 65) {
                if (token.kind == 64) {
                    effectC = token.count;
                } else if (token.kind == 65) {
                    effectB = token.count;
                }
            } else {
                // Tokens outside both ranges adjust stats directly through their kind, count and
                // slot.
                scaleByLevel(token.kind, token.count, token.slot);
            }
        }
        // The status sentence needs a nonzero value from a kind-30 token. An effect id outside
        // StatusEffectNames prints the literal text "null".
        if (result > 0) {
            String effectName = "null";
            if (effectId >= 0 && effectId < TextResources.StatusEffectNames.length) {
                effectName = TextResources.StatusEffectNames[effectId];
            }
            String desc = new StringBuffer(String.valueOf(formatValue(effectA, (byte) 1))).append(" ").append(TextResources.DealLabel).append(" ").append(effectName).append(" ").append(TextResources.InLabel).append(" ").append(formatValue(result, (byte) 10)).toString();
            String[] descLines = Fonts.metrics.wrapText(desc, maxWidth);
            for (int i = 0; i < descLines.length; i++) {
                addLine(descLines[i], (byte) 0);
            }
        }
        // The boss-enhance sentence appears only when a kind-64 token gave a positive value.
        if (effectC > 0) {
            String desc = new StringBuffer(String.valueOf(formatValue(effectB, (byte) 1))).append(" ").append(TextResources.BossEnhanceMessage).append(" ").append(formatValue(effectC, (byte) 1)).toString();
            String[] descLines = Fonts.metrics.wrapText(desc, maxWidth);
            for (int i = 0; i < descLines.length; i++) {
                addLine(descLines[i], (byte) 0);
            }
        }
    }

    /**
     * Any exception from the cache is printed and swallowed, so callers get null and must fall
     * back themselves.
     */
    public static ImageRef loadIcon(short templateId) {
        ImageRef image = null;
        try {
            image= SpriteCache.getImage(templateId, SpriteCache.primarySlot, (short) 4000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    public final ObjectList buildActions() {
        ObjectList list = new ObjectList();
            // Kinds 1, 2 and 4 with a non-negative defense get the back button. Every other case
            // returns an empty list, never null.
            if (defense >= 0) {
                switch (kind) {
                case 1:
                case 2: 
                case 4: 
                    list.add(ItemScreen.backButton);
                    break;
                }
            }
        return list;
    }

    public final void draw(Painter g, int x, int y) {
        ImageRef image;
        if ((image = loadIcon(templateId)) != null && image.image != null) {
            g.drawImage(image.image, x, y, 3);
            // When defense is above the local player's rankLimit, a 20x20 overlay is drawn on top
            // of the icon.
            if (defense > BattleScreen.localPlayer.rankLimit) {
                g.drawRegion(PanelRenderer.spareSprite11, 0, 0, 20, 20, 0, x, y, 3);
            }
        } else {
            // While no image is loaded, the placeholder animates: it cycles through its frames
            // with the global frame counter.
            PanelRenderer.spareTexture75.drawTile(MainCanvas.frameCounter % PanelRenderer.spareTexture75.frameCount, x, y, 0, 3, g);
        }
        // The rating badge uses frame rating-1 (rating 1 gives frame 0). Ratings beyond the
        // texture's frame count draw no badge.
        if (rating > 0 && rating - 1 < game21.PanelRenderer.spareTexture101.frameCount) {
            game21.PanelRenderer.spareTexture101.drawTile(rating - 1, x, y, 0, 3, g);
        }
    }

    /**
     * Static form of draw() for when only a template id and rating are known; it has no rank-limit
     * overlay.
     */
    public static void drawIcon(Painter g, int x, int y, short templateId, byte rating) {
        ImageRef image;
        if ((image = loadIcon(templateId)) != null && image.image != null) {
            g.drawImage(image.image, x, y, 3);
        } else {
            PanelRenderer.spareTexture75.drawTile(MainCanvas.frameCounter % PanelRenderer.spareTexture75.frameCount, x, y, 0, 3, g);
        }
        if (rating > 0 && rating - 1 < game21.PanelRenderer.spareTexture101.frameCount) {
            game21.PanelRenderer.spareTexture101.drawTile(rating - 1, x, y, 0, 3, g);
        }
    }

    public static Equipment findById(short id) {
        try {
            // Linear scan of the player inventory. Each entry is cast to Equipment, and any
            // exception during the scan ends it and returns null.
            for (int i = 0; i < game21.PlayerUnit.inventory.size(); i++) {
                Equipment equip;
                if ((equip = (Equipment) game21.PlayerUnit.inventory.get(i)).id == id) {
                    return equip;
                }
            }
        } catch (Exception e) {}
        return null;
    }

    public static void clears() {
        ammo = 0;
    }

    /**
     * Runs at class load through the static block. It leaves ammo at 25, while clears() leaves it
     * at 0.
     */
    public static void cinitclone() {
        ClassInit.run(33);
        resetAmmo();
    }

    static {
        Static.regClass(31);
        cinitclone();
    }
}
