/*
 * Defines consumable items: their menus, how they are drawn, and how they are used. Their data
 * arrives from the server as binary records. loadList and loadOne decode those records with create
 * and store them in Item.nameCache or Item.sizeCache. getById puts an id-only placeholder in
 * nameCache and asks the server for the record. refresh copies server-filled cache entries into
 * the tracked instances list and moves any item whose description is not yet loaded to pending,
 * which resolvePending empties as text arrives. The three static collections are created when the
 * class loads and are nulled by clearInstances.
 */
package game13;

import java.io.DataInputStream;

public final class Consumable extends Item {

    /**
     * Holds the record's priority short, set by create and update.
     */
    public short priority = 0;

    /**
     * Set to true by create, so it is true for entries decoded by loadList or loadOne;
     * placeholders from the id-only constructor keep false, which is how refresh tells a real
     * server entry from one still awaited.
     */
    public boolean fromServer = false;

    /**
     * Local items waiting for server data; refresh removes each entry once its nameCache
     * counterpart is server-filled.
     */
    public static ObjectList instances;

    /**
     * Items whose description text is still missing; resolvePending removes them when text with a
     * matching textId arrives.
     */
    public static ObjectList pending;

    /**
     * Created and nulled together with the two lists.
     */
    public static ObjectTable loader;

    static {
        Static.regClass(30);
        // Creates the lists at class load, so static methods can walk them before any explicit
        // initInstances call.
        initClassData();
    }

    /**
     * Id-only placeholder that getById caches until a decoded record replaces it.
     */
    private Consumable(short p1) {
        this.itemId = p1;
    }

    public Consumable(byte p1, short p2, short p3, String p4, byte p5) {
        super(p1, p2, p3, p4, p5);
        this.sortOrder = 0;
    }

    /**
     * Note the order: p10 feeds bonusValue and p11 feeds priority, so callers must pass the value
     * before the priority, as loadList and loadOne do.
     */
    private static Consumable create(short p1, short p2, String p3, String p4, byte p5, int p6, short p7, byte p8, short p9, short p10, short p11, String p12) {
        Consumable c = new Consumable((byte) 4, p1, p2, p3, p5);
        c.description = p4;
        c.tier = p6;
        c.minLevel = p7;
        c.bonusTier = p8;
        c.bonusMode = p9;
        c.priority = p11;
        c.bonusValue = p10;
        c.notes = p12;
        c.fromServer = true;
        return c;
    }

    /**
     * Builds a display entry whose hovered flag makes drawItem and drawBackground show the model
     * image instead of the stacked icon; a minLevel of 0 labels it with the select text, and any
     * other value with the buy text.
     */
    public Consumable(short p1, short p2, String p3, String p4, short p5) {
        this.itemId = p1;
        this.modelId = p2;
        this.baseName = p3;
        this.displayName = p3;
        this.description = p4;
        this.minLevel = p5;
        this.type = 4;
        this.hideCount = true;
        addText(p4);
        this.hovered = true;
        if (p5 == 0) {
            this.notes = GameStrings.select;
        } else {
            this.notes = GameStrings.buy;
        }
    }

    public Consumable(byte p1, short p2, short p3, boolean p4) {
        this.type = p1;
        this.itemId = p2;
        this.charges = p3;
        this.hideCount = p4;
    }

    /**
     * Builds the menu for context code p1; codes 0, 1, 2, 4 and 5 are handled, so any other code
     * yields an empty list. Example: p1 0, bonusTier 1, notes "Inspect" gives inspect, discard and
     * move.
     */
    public final ObjectList getOptions(byte p1) {
        ObjectList options = new ObjectList();
        if (p1 == 0) {
            // notes must be non-null here; the stored text "null" means no inspect entry.
            if (this.notes.compareTo("null") != 0) {
                // The shared inspectOption label is overwritten on each call, so it shows the
                // notes of whichever item built its menu last.
                GameScreen3.menuFirst.inspectOption.label = this.notes;
                options.add(GameScreen3.menuFirst.inspectOption);
            }
            if (this.bonusTier == 1 || this.bonusTier == 2 || this.bonusTier == 40 || this.bonusTier == 84 || this.bonusTier == 100) {
                options.add(GameScreen3.menuFirst.discardOption);
            }
            // Exactly one of extra or move is added: extra for tier 12, move for every other tier.
            if (this.bonusTier == 12) {
                options.add(GameScreen3.menuFirst.extraOption);
            } else {
                options.add(GameScreen3.menuFirst.moveOption);
            }
        } else if (p1 == 1) {
            options.add(GameScreen3.menuFirst.sellOption);
        } else if (p1 == 2) {
            options.add(GameScreen3.menuFirst.useItemOption);
            // Ids 44 through 79 inclusive also get the stack entry; getLeftOptions uses the same
            // range to swap use for move.
            if (this.itemId >= 44 && this.itemId <= 79) {
                options.add(GameScreen3.menuFirst.stackOption);
            }
        } else if (p1 == 4) {
            options.add(GameScreen3.menuSecond.depositOption);
        } else if (p1 == 5) {
            // Cancel is offered for ids 310–315, for 339, or for any id listed in Item.spriteIds.
            if ((this.itemId >= 310 && this.itemId <= 315) || this.itemId == 339 || hasSpriteId(this)) {
                options.add(GameScreen3.menuThird.cancelOption);
            }
        }
        return options;
    }

    private static boolean hasSpriteId(Item p1) {
        // A null spriteIds array means no match.
        if (Item.spriteIds != null) {
            for (int i = 0; i < Item.spriteIds.length; i++) {
                if (p1.itemId == Item.spriteIds[i]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Code 101 always gives rest and feed; any other code gives defend for hovered items and open
     * otherwise.
     */
    public final ObjectList getMenuOptions(byte p1) {
        ObjectList options = new ObjectList();
        if (p1 == 101) {
            options.add(Pet.optionRest);
            options.add(Pet.optionFeed);
        } else if (this.hovered) {
            options.add(Pet.optionDefend);
        } else {
            options.add(Pet.optionOpen);
        }
        return options;
    }

    public final ObjectList getLeftOptions() {
        ObjectList options = new ObjectList();
        options.add(ItemActionPanel.sellButton);
        if (this.itemId >= 44 && this.itemId <= 79) {
            options.add(ItemActionPanel.moveButton);
        } else {
            options.add(ItemActionPanel.useButton);
        }
        return options;
    }

    public final ObjectList getDefaultOptions() {
        ObjectList options = new ObjectList();
        // Both the current slot and its selected button must exist, otherwise the list stays
        // empty.
        if (ItemSlot.instance24 != null && ItemSlot.instance24.selectedButton != null) {
            // Slot kind 2 accepts only items 323 and 339, kind 19 only item 457; the other listed
            // kinds accept any consumable.
            if (ItemSlot.instance24.slotKind == 1 || ItemSlot.instance24.slotKind == 4 || ItemSlot.instance24.slotKind == 8 || ItemSlot.instance24.slotKind == 10 || ItemSlot.instance24.slotKind == 11 || ItemSlot.instance24.slotKind == 13 || ItemSlot.instance24.slotKind == 14 || (ItemSlot.instance24.slotKind == 2 && (this.itemId == 323 || this.itemId == 339)) || (ItemSlot.instance24.slotKind == 19 && this.itemId == 457) || ItemSlot.instance24.slotKind == 21) {
                options.add(ItemSlot.instance24.selectedButton);
            }
        }
        return options;
    }

    public final void drawItem(GfxContext p1, int p2, int p3, int p4) {
        if (this.hovered) {
            ImageHandle handle;
            // Falls back to the animated placeholder, cycled by frameCounter, while the icon is
            // not loaded.
            if ((handle = getIconInfo(this.modelId)) != null && handle.image != null) {
                drawModel(p1, handle, p2, p3);
            } else {
                perspective75.draw(GameScreen3.frameCounter % perspective75.frameCount, p2, p3, 0, 3, p1);
            }
        } else {
            super.drawItem(p1, p2, p3, p4);
            this.drawCount(p1, p2, p3);
            // Model ids 210–239 and 319–324 get an extra animated overlay driven by animFrame.
            if ((this.modelId >= 210 && this.modelId <= 239) || (this.modelId >= 319 && this.modelId <= 324)) {
                perspective115.draw(GameScreen3.animFrame % perspective115.frameCount, p2, p3, 0, 3, p1);
            }
        }
    }

    public final void drawBackground(GfxContext p1, int p2, int p3) {
        if (this.hovered) {
            ImageHandle handle;
            if ((handle = getIconInfo(this.modelId)) != null && handle.image != null) {
                drawModel(p1, handle, p2, p3);
            } else {
                perspective75.draw(GameScreen3.frameCounter % perspective75.frameCount, p2, p3, 0, 3, p1);
            }
        } else {
            // Same as drawItem except that the size is fixed at 32 and the count is drawn here
            // instead of by drawCount.
            super.drawItem(p1, p2, p3, 32);
            short count = this.charges;
            int x = p2;
            int y = p3;
            GfxContext p = p1;
            if (this.maxCharges > 0) {
                // Both badge and text are anchored half a panel margin right of x, minus 11; with
                // a margin of 40, x 100 gives 109.
                p.drawImage(cachedSprite29, x + ItemPanel.panelLeftMargin / 2 - 11, y + ItemPanel.panelLeftMargin / 2 - 6, 3);
                Fonts font = Fonts.normalFont;
                // A partly used item is shown in the warning font: 3/5 uses warningFont, 5/5 uses
                // normalFont.
                if (this.maxCharges > this.charges) {
                    font = Fonts.warningFont;
                }
                font.draw(p, this.charges + "/" + this.maxCharges, x + ItemPanel.panelLeftMargin / 2 - 11, y + ItemPanel.panelLeftMargin / 2 - 9 - 2, 2);
            } else {
                p.drawImage(cachedSprite29, x + ItemPanel.panelLeftMargin / 2 - 11, y + ItemPanel.panelLeftMargin / 2 - 6, 3);
                Fonts.normalFont.draw(p, String.valueOf(count), x + ItemPanel.panelLeftMargin / 2 - 11, y + ItemPanel.panelLeftMargin / 2 - 9 - 2, 2);
            }
            if ((this.modelId >= 210 && this.modelId <= 239) || (this.modelId >= 319 && this.modelId <= 324)) {
                perspective115.draw(GameScreen3.animFrame % perspective115.frameCount, p2, p3, 0, 3, p1);
            }
        }
    }

    public static ImageHandle getIconInfo(short p1) {
        // An id of -1 means no image, so the cache is not touched.
        if (p1 == -1) {
            return null;
        }
        return ImageCache.load(p1, ImageCache.iconImages, (short) 7000);
    }

    public static ImageHandle getNameInfo(short p1) {
        if (p1 == -1) {
            return null;
        }
        return ImageCache.load(p1, ImageCache.nameImages, (short) 22000);
    }

    public static Consumable getById(short p1) {
        Consumable item;
        // The cache key is the id in decimal, e.g. 57 becomes "57"; on a miss a placeholder is
        // cached first, so repeated calls send only one request.
        if ((item = (Consumable) Item.nameCache.get(String.valueOf(p1))) == null) {
            item = new Consumable(p1);
            Item.nameCache.put(String.valueOf(p1), item);
            MessageSender.getInstance().sendByteShortE((byte) 4, p1);
        }
        return item;
    }

    public final ImageHandle getDisplayModel() {
        ImageHandle handle = null;
        try {
            if (this.modelId == -1) {
                return null;
            }
            // A failed load is printed and null is returned.
            handle = ImageCache.load(this.modelId, ImageCache.pvpIcons, (short) 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handle;
    }

    public final void drawWithCharges(GfxContext p1, int p2, int p3, int p4, int p5) {
        super.drawItem(p1, p2, p3, p4);
        // The badge sits 18 px and the number 13 px below y, both shifted by p5; a charge count of
        // 0 still shows.
        if (this.charges >= 0) {
            p1.drawImage(cachedSprite29, p2, p3 + 18 + p5, 3);
            Fonts.normalFont.draw(p1, String.valueOf(this.charges), p2, p3 + 13 + p5, 2);
        }
    }

    public final void onUse() {
        // Type 8 only sends a typed request and skips every local check.
        if (this.type == 8) {
            MessageSender.getInstance().sendTypedRequest((byte) 14, "", itemId, type);
            return;
        }
        short p1;
        // Tier 40 acts only when the icon at spriteOffset reports expired; it targets the nearest
        // player id, where -1 means none is near.
        if (this.bonusTier == 40 && getIcon(this.spriteOffset).isExpired()) {
            if ((p1 = GameWorld.findNearestPlayerId()) == -1) {
                GameScreen3.showMessage(GameStrings.noMonsterEvent);
            } else {
                MessageSender.getInstance().sendShortPairB(itemId, p1);
            }
            // Runs even after the no-target message.
            Player.addPlayerObject(this.spriteOffset, this.bonusMode, true, (byte) 0);
            return;
        }
        // Skipped when the icon is not expired, or when the local player is in state 4 and the
        // tier is 1 or 2. Example: state 4 with tier 3 and an expired icon still proceeds.
        if ((GameWorld.localPlayer.state != 4 || (this.bonusTier != 1 && this.bonusTier != 2)) && getIcon(this.spriteOffset).isExpired()) {
            // Tiers 1 and 2 are refused when the matching counter is already at its maximum, so no
            // request is sent.
            if (this.bonusTier == 1 && GameWorld.localPlayer.actionCount == GameWorld.localPlayer.maxActionCount) {
                BattleScreen.setBannerText(GameStrings.bloodFull, Fonts.bodyFont);
                return;
            }
            if (this.bonusTier == 2 && GameWorld.localPlayer.skillCount == GameWorld.localPlayer.maxSkillCount) {
                BattleScreen.setBannerText(GameStrings.energyFull, Fonts.bodyFont);
                return;
            }
            MessageSender.getInstance().sendShortCommand(itemId);
            if (this.bonusTier == 3 || this.bonusTier == 4) {
                // Tier 3 and tier 4 items are remembered as the last used item.
                PopupMenu.lastMessage = this;
            }
            Player.addPlayerObject(this.spriteOffset, this.bonusMode, true, (byte) 0);
        }
    }

    /**
     * A null stream means there is no data, so a one-byte command is sent for list type 4 or 8 and
     * nothing is parsed.
     */
    public static void loadList(DataInputStream dis, boolean updateVersion, byte listType) {
        if (dis == null) {
            if (listType == 4) {
                MessageSender.getInstance().sendByteCommand((byte) 28);
            }
            if (listType == 8) {
                MessageSender.getInstance().sendByteCommand((byte) 29);
            }
            return;
        }
        try {
            // The layout is a short count followed by that many records, read in exactly this
            // field order.
            int count = dis.readShort();
            for (int i = 0; i < count; i++) {
                short p1 = dis.readShort();
                short p2 = dis.readShort();
                String p3 = dis.readUTF();
                short textId = -1;
                String desc = "";
                // Type 4 records carry a text id instead of a description string; other types
                // carry the description inline.
                if (listType == 4) {
                    textId = dis.readShort();
                } else {
                    desc = dis.readUTF();
                }
                int tier = dis.readInt();
                short minLevel = dis.readShort();
                byte subtype = dis.readByte();
                byte bonusTier = dis.readByte();
                short bonusMode = dis.readShort();
                short val = dis.readShort();
                short priority = dis.readShort();
                String notes = dis.readUTF();
                Consumable c = Consumable.create(p1, p2, p3, desc, subtype, tier, minLevel, bonusTier, bonusMode, val, priority, notes);
                c.textId = textId;
                // Records of a type other than 4 or 8 are parsed but stored nowhere.
                if (listType == 4) {
                    Item.nameCache.put(String.valueOf(p1), c);
                }
                if (listType == 8) {
                    Item.sizeCache.put(String.valueOf(p1), c);
                }
            }
            // The trailing version short exists only after all records, and is read only when
            // updateVersion is set.
            if (updateVersion) {
                if (listType == 4) {
                    ClanScreen.setVerdata(MessageSender.timerB = dis.readShort(), "VerdataPotion");
                }
                if (listType == 8) {
                    ClanScreen.setVerdata(MessageSender.timerJ = dis.readShort(), "VerdataPotionClan");
                }
            }
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads one record in the type-4 layout, with no count and no version. The cache entry is
     * replaced, but objects already holding the placeholder keep it; refresh copies the fields
     * across.
     */
    public static void loadOne(DataInputStream dis) {
        try {
            short p1 = dis.readShort();
            short p2 = dis.readShort();
            String p3 = dis.readUTF();
            String desc = "";
            short textId = dis.readShort();
            int tier = dis.readInt();
            short minLevel = dis.readShort();
            byte subtype = dis.readByte();
            byte bonusTier = dis.readByte();
            short bonusMode = dis.readShort();
            short bonusValue = dis.readShort();
            short priority = dis.readShort();
            String notes = dis.readUTF();
            Consumable c = Consumable.create(p1, p2, p3, desc, subtype, tier, minLevel, bonusTier, bonusMode, bonusValue, priority, notes);
            c.textId = textId;
            c.fromServer = true;
            Item.nameCache.put(String.valueOf(p1), c);
            dis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void refresh() {
        // Every tracked id is expected to be in nameCache, for example as a getById placeholder.
        for (int i = 0; i < instances.size(); i++) {
            Consumable local = (Consumable) instances.get(i);
            Consumable server;
            if ((server = (Consumable) Item.nameCache.get(String.valueOf(local.itemId))).fromServer) {
                local.modelId = server.modelId;
                local.baseName = server.baseName;
                local.category = server.category;
                local.update(server.tier, server.minLevel, server.bonusValue, server.priority, server.bonusMode, server.bonusTier, server.notes);
                // A description that cannot be loaded yet sends the item to pending.
                if (!local.loadDescription(server.textId)) {
                    pending.add(local);
                }
                instances.removeAt(i);
                // Steps back because removeAt shifts the next entry into index i.
                i--;
            }
        }
    }

    public static void resolvePending(short id, String p2) {
        // All pending items sharing the text id are resolved by one call.
        for (int i = 0; i < pending.size(); i++) {
            Item pendingItem;
            if ((pendingItem = (Consumable) pending.get(i)).textId == id) {
                pendingItem.description = p2;
                pendingItem.addText(p2);
                pending.remove(pendingItem);
                // Steps back because remove shifts the rest of the list down.
                i--;
            }
        }
    }

    public final void update(int amount, short minLevel, short bonusValue, short priority, short bonusMode, byte bonusTier, String notes) {
        this.tier = amount;
        this.minLevel = minLevel;
        this.bonusValue = bonusValue;
        this.priority = priority;
        this.bonusMode = bonusMode;
        this.bonusTier = bonusTier;
        this.notes = notes;
        // Derives the key used by onUse's getIcon and addPlayerObject: tier 40 gives 540.
        this.spriteOffset = (short) (500 + this.bonusTier);
        if (this.upgradeLevel > 0) {
            // Example: base name "Tonic" with upgrade 2 is shown as "Tonic +2".
            this.displayName = this.baseName + " +" + this.upgradeLevel;
        } else {
            this.displayName = this.baseName;
        }
    }

    public static void initClassData() {
        // Registers its value, then replaces the lists.
        IntValueHolder.addValue(28);
        initInstances();
    }

    public static void initInstances() {
        // Replaces any earlier lists, dropping their entries.
        instances = new ObjectList((byte) 0);
        pending = new ObjectList((byte) 0);
        loader = new ObjectTable();
    }

    /**
     * refresh and resolvePending need initInstances again before they can run.
     */
    public static void clearInstances() {
        instances = null;
        pending = null;
        loader = null;
    }
}
