/*
 * Holds a learnable entry with its combat stats and a list of effect bindings, and turns them into
 * wrapped tooltip lines and icons. setStats fills the numbers that describe() formats, so it
 * should run before describe(). describe() clears the old lines and writes the wrapped
 * description, fixed stat lines per kind, then one line per binding, merging status and ratio
 * bindings into sentences. Static helpers draw an icon by media id and find an entry among the
 * player's learned spells.
 */
package game13;

public final class ItemInfo
extends Item {

    public short itemId2;

    public byte kind;

    public byte subKind;

    public short spriteId;

    public short maxDurability;

    public byte flag2;

    public byte quantity;

    public short power;

    public int price;

    private short defense;

    private int bonus = 0;

    /**
     * Bindings read by describe(); kinds 28 to 31 and 64 to 65 are folded into sentences, and all
     * other kinds become single stat lines.
     */
    public ObjectList effects = new ObjectList((byte) 0);

    public byte hidden = 0;

    public short weight4;

    /**
     * The static setup sets this to 25 through setDefaults(), and clears() sets it back to 0.
     */
    public static byte pendingFlag;

    static {
        Static.regClass(31);
        initStatics();
    }

    public static void setDefaults() {
        ItemInfo.pendingFlag = (byte) 25;
    }

    public ItemInfo(short id2, short id, short mediaId, byte kind, byte subKind, String name, short sprite,
            short durability) {
        this.itemId2 = id2;
        this.itemId = id;
        this.modelId = mediaId;
        this.kind = kind;
        this.subKind = subKind;
        this.baseName = name;
        this.maxDurability = durability;
        this.spriteId = sprite;
        this.maxLevel = 0;
        // Kind 4 shares sort position 1 with kind 1; other kinds sort by their own value.
        this.sortOrder = this.kind;
        if (this.sortOrder == 4) {
            this.sortOrder = 1;
        }
        int width;
        // Only names wider than 120 pixels widen the entry, to the text width plus 8; a 130-pixel
        // name gives maxWidth 138.
        if ((width = Fonts.font.stringWidth(name)) > 120) {
            this.maxWidth = width + 8;
        }

        if (this.maxLevel > 0) {
            if (this.maxLevel == 20) {
                this.displayName = new StringBuffer(String.valueOf(name)).append(" + ").append(GameStrings.max)
                        .toString();
            } else {
                this.displayName = new StringBuffer(String.valueOf(name)).append(" +").append(this.upgradeLevel)
                        .toString();
            }
        } else {
            this.displayName = name;
        }

        // A controller for the sprite id is created and registered on every construction.
        Controller.register(new Controller().load(sprite));
    }

    /**
     * Values are stored as given; describe() shows bonus as damage, power as MP cost, quantity as
     * target count, defense as splash range and price as cooldown.
     */
    public final void setStats(byte quantity, short defense, int bonus, short power, int price,
            String description, byte maxLevel, short weight4, byte flag2) {
        this.quantity = quantity;
        this.defense = defense;
        this.bonus = bonus;
        this.power = power;
        this.price = price;
        this.description = description;
        this.maxLevel = maxLevel;
        this.weight4 = weight4;
        this.flag2 = flag2;
    }

    public final void describe(int wrapWidth) {
        // Earlier lines are dropped, so repeated calls rebuild the text rather than append to it.
        this.details.clear();
        String[] lines = Fonts.font.wrapText(this.description, wrapWidth);

        int index;
        for (index = 0; index < lines.length; ++index) {
            this.addLine(lines[index], (byte) 0);
        }

        // With shadow 2 and opacity 15, this adds the label followed by 2 + 15%.
        if (this.shadow > 0 || this.opacity > 0) {
            this.addLine(new StringBuffer(String.valueOf(GameStrings.devilLevel)).append(this.shadow).append(" + ")
                    .append(this.opacity).append("%").toString(), (byte) 5);
        }

        // Kind 2 gets skill and effect lines; the skill label is picked from targetTypes by kind
        // and the effect label from scopeTypes by subKind.
        if (this.kind == 2) {
            this.addLine(new StringBuffer(String.valueOf(GameStrings.skill)).append(": ")
                    .append(GameStrings.targetTypes[this.kind]).toString(), (byte) 0);
            this.addLine(new StringBuffer(String.valueOf(GameStrings.effect)).append(": ")
                    .append(GameStrings.scopeTypes[this.subKind]).toString(), (byte) 0);
        }

        // Kinds 3 and 6 get no stat block, and kind 2 gets it without the damage line.
        if (this.kind != 3 && this.kind != 6) {
            if (this.kind != 2) {
                this.addLine(new StringBuffer(String.valueOf(GameStrings.damage)).append(": ").append(this.bonus)
                        .toString(), (byte) 0);
            }

            this.addLine(new StringBuffer(String.valueOf(GameStrings.mpCost)).append(": ").append(this.power)
                    .toString(), (byte) 0);
            this.addLine(new StringBuffer(String.valueOf(GameStrings.targetCount)).append(": ").append(this.quantity)
                    .toString(), (byte) 0);
            // Splash range is listed only when more than one target is hit.
            if (this.quantity > 1) {
                this.addLine(new StringBuffer(String.valueOf(GameStrings.splashRange)).append(": ")
                        .append(this.defense).toString(), (byte) 0);
            }

            // Price is read as milliseconds and shown with one truncated decimal: 2570 gives 2,5s.
            this.addLine(new StringBuffer(String.valueOf(GameStrings.cooldown)).append(": ")
                    .append(new StringBuffer(String.valueOf(this.price / 1000)).append(",")
                            .append(this.price % 1000 / 100).append("s").toString())
                    .toString(), (byte) 0);
        }

        Binding binding;
        int statusDuration = 0;
        int statusChance = 0;
        int statusIndex = 0;
        int partValue = 0;
        int wholeValue = 0;

        // status effects (28-30) and ratio values (64-65) are combined into sentences below
        for (int i = 0; i < this.effects.size(); ++i) {
            // Repeated bindings of the same folded kind overwrite one another, so the last one
            // wins; kind 31 falls in the range but is discarded.
            if ((binding = (Binding) this.effects.get(i)).kind >= 28 && binding.kind < 32) {
                if (binding.kind == 28) {
                    statusIndex = binding.value;
                } else if (binding.kind == 29) {
                    statusChance = binding.value;
                } else if (binding.kind == 30) {
                    statusDuration = binding.value;
                }
            } else if (binding.kind >= 64 && binding.kind <= 65) {
                if (binding.kind == 64) {
                    wholeValue = binding.value;
                } else if (binding.kind == 65) {
                    partValue = binding.value;
                }
            } else {
                this.addStatLine(binding.kind, binding.value, binding.extra);
            }
        }

        // The status sentence needs a positive duration; an index outside statusEffects falls back
        // to a placeholder word instead of failing.
        if (statusDuration > 0) {
            String statusName = "null";
            if (statusIndex >= 0 && statusIndex < GameStrings.statusEffects.length) {
                statusName = GameStrings.statusEffects[statusIndex];
            }

            String text = new StringBuffer(String.valueOf(Item.formatValue(statusChance, (byte) 1))).append(" ")
                    .append(GameStrings.causes).append(" ").append(statusName).append(" ").append(GameStrings.within)
                    .append(" ").append(Item.formatValue(statusDuration, (byte) 10)).toString();
            String[] wrapped = Fonts.font.wrapText(text, wrapWidth);

            for (int i = 0; i < wrapped.length; ++i) {
                this.addLine(wrapped[i], (byte) 0);
            }
        }

        // The ratio sentence needs a positive whole value; the part value stays 0 when there is no
        // kind-65 binding.
        if (wholeValue > 0) {
            String text = new StringBuffer(String.valueOf(Item.formatValue(partValue, (byte) 1))).append(" ")
                    .append(GameStrings.ofWord).append(" ").append(Item.formatValue(wholeValue, (byte) 1)).toString();
            String[] wrapped = Fonts.font.wrapText(text, wrapWidth);

            for (int i = 0; i < wrapped.length; ++i) {
                this.addLine(wrapped[i], (byte) 0);
            }

        }
    }

    /**
     * Any exception from the cache is printed and null is returned, so callers must null-check
     * both the handle and its image.
     */
    public static ImageHandle loadIcon(short mediaId) {
        ImageHandle handle = null;

        try {
            handle = ImageCache.get(mediaId, ImageCache.iconKind, (short) 4000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return handle;
    }

    public final ObjectList buildEffects() {
        ObjectList list = new ObjectList();
        // Kinds 1, 2 and 4 with a non-negative max level get the single dialog entry; all other
        // entries get an empty list.
        if (this.maxLevel >= 0 && (this.kind == 1 || this.kind == 2 || this.kind == 4)) {
            list.add(MapScreen.dialog);
        }

        return list;
    }

    public final void draw(GfxContext gfx, int x, int y) {
        ImageHandle handle;
        if ((handle = loadIcon(this.modelId)) != null && handle.image != null) {
            gfx.drawImage(handle.image, x, y, 3);
            // A 20-by-20 overlay marks entries whose max level is above the local player's level.
            if (this.maxLevel > GameWorld.localPlayer.level) {
                gfx.drawRegion(PanelPainter.cachedSprite11, 0, 0, 20, 20, 0, x, y, 3);
            }
        } else {
            // Without an image, the placeholder animation shows the frame given by frameCounter,
            // wrapping by its frame count.
            PanelPainter.widget75.draw(GameScreen3.frameCounter % PanelPainter.widget75.frameCount, x, y, 0, 3,
                    gfx);
        }

        // Shadow is 1-based: shadow 3 draws overlay frame 2, and shadow 0 draws nothing. Values
        // past the frame count are skipped.
        if (this.shadow > 0 && this.shadow - 1 < PanelPainter.widget101.frameCount) {
            PanelPainter.widget101.draw(this.shadow - 1, x, y, 0, 3, gfx);
        }

    }

    /**
     * Draws the same way as draw(), but for a bare media id and shadow value and without the level
     * overlay.
     */
    public static void drawIcon(GfxContext gfx, int x, int y, short mediaId, byte shadow) {
        ImageHandle handle;
        if ((handle = loadIcon(mediaId)) != null && handle.image != null) {
            gfx.drawImage(handle.image, x, y, 3);
        } else {
            PanelPainter.widget75.draw(GameScreen3.frameCounter % PanelPainter.widget75.frameCount, x, y, 0, 3,
                    gfx);
        }

        if (shadow > 0 && shadow - 1 < PanelPainter.widget101.frameCount) {
            PanelPainter.widget101.draw(shadow - 1, x, y, 0, 3, gfx);
        }

    }

    /**
     * Scans the learned spells one by one by itemId; a missing id or any exception, such as a
     * non-ItemInfo element, yields null.
     */
    public static ItemInfo findById(short id) {
        try {
            for (int i = 0; i < Player.learnedSpells.size(); ++i) {
                ItemInfo info;
                if ((info = (ItemInfo) Player.learnedSpells.get(i)).itemId == id) {
                    return info;
                }
            }

            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static void clears() {
        ItemInfo.pendingFlag = (byte) 0;
    }

    public static void initStatics() {
        IntValueHolder.addValue(33);
        setDefaults();
    }
}
