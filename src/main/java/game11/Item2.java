/*
 * Models an item kind whose definitions arrive from the server as binary records. They are cached
 * by their decimal code string in Item.imageCache for record type 4 or Item.bitmapCache for type
 * 8. getOrCreate hands out placeholder stubs and requests the missing definition, and loadAll or
 * loadOne later put a loaded entry in the cache. refresh then copies that entry into each waiting
 * object in instances, and objects whose description text is not yet available move to pending
 * until updateName supplies text with the matching textId. The rest builds menus, draws icons with
 * counts, and sends use commands gated by the BuffIcon keyed on weight.
 */
package game11;

import java.io.DataInputStream;

public final class Item2 extends Item
{
    public static ObjectList instances;
    public static ObjectList pending;
    public short flags2;
    public boolean loaded;
    public static KeyValueTable registry;

    /**
     * Builds a type 4 entry with hideCount set from a description and marks it dirty, which makes
     * drawing use the row-cache image and menus offer menuBack. A bonusId of 0 gets the choose
     * tooltip; any other value gets the buy tooltip.
     */
    public Item2(final short code2, final short id2, final String name, final String description2, final short bonusId2) {
        this.code = code2;
        this.id = id2;
        this.baseName = name;
        this.displayName = name;
        this.description = description2;
        this.bonusId = bonusId2;
        this.type = 4;
        this.hideCount = true;
        this.addWrappedText(description2);
        this.dirty = true;
        if (bonusId2 == 0) {
            this.tooltip = GameText.chooseLabel;
            return;
        }
        this.tooltip = GameText.buyLabel;
    }

    /**
     * Stub used by getOrCreate: only the code is set, and loaded stays false until a real
     * definition replaces it in the cache.
     */
    private Item2(final short key) {
        this.flags2 = 0;
        this.loaded = false;
        this.code = key;
    }

    /**
     * Builds a counted entry; count is what drawBackground and drawAt print.
     */
    public Item2(final byte type2, final short key, final short count2, final boolean hideCount2) {
        this.flags2 = 0;
        this.loaded = false;
        this.type = type2;
        this.code = key;
        this.count = count2;
        this.hideCount = hideCount2;
    }

    public Item2(final byte type2, final short code2, final short id2, final String name, final byte b) {
        super(type2, code2, id2, name, b);
        this.sortOrder = 0;
    }

    /**
     * The rank argument is stored in flags2. weight is derived as 500 plus spare2, so spare2 40
     * gives 540, and update uses it as the BuffIcon key. A positive level is appended to the name,
     * so base name X at level 3 becomes "X +3".
     */
    public final void setData(final int durability2, final short bonusId2, final short price2, final short rank, final short iconIndex2, final byte spare2, final String tooltip) {
        this.durability = durability2;
        this.bonusId = bonusId2;
        this.price = price2;
        this.flags2 = rank;
        this.iconIndex = iconIndex2;
        this.spare2 = spare2;
        this.tooltip = tooltip;
        this.weight = (short)(0x1F4 + this.spare2);
        if (this.level > 0) {
            this.displayName = String.valueOf(this.baseName) + " +" + this.level;
            return;
        }
        this.displayName = this.baseName;
    }

    /**
     * Builds a loaded definition from stream fields; type is passed as the final byte to the Item
     * constructor, and weight and displayName are left for setData to derive.
     */
    private static Item2 createItem(final short code, final short id, final String baseName, final String description, final byte type, final int durability, final short bonusId, final byte spare2, final short iconIndex, final short price, final short flags2, final String tooltip) {
        final Item2 item2;
        (item2 = new Item2((byte)4, code, id, baseName, type)).description = description;
        item2.durability = durability;
        item2.bonusId = bonusId;
        item2.spare2 = spare2;
        item2.iconIndex = iconIndex;
        item2.flags2 = flags2;
        item2.price = price;
        item2.tooltip = tooltip;
        item2.loaded = true;
        return item2;
    }

    public final ObjectList getOptions(final byte b) {
        final ObjectList list = new ObjectList();
        if (b == 0) {
            // A tooltip equal to the literal text "null" suppresses the labelled action; any other
            // tooltip becomes menuRight's label.
            if (this.tooltip.compareTo("null") != 0) {
                MainCanvas.mainMenu.menuRight.label = this.tooltip;
                list.add(MainCanvas.mainMenu.menuRight);
            }
            // Only spare2 values 1, 2, 40, 84 and 100 get menuTop; spare2 12 replaces menuSpecial
            // with the levels entry.
            if (this.spare2 == 1 || this.spare2 == 2 || this.spare2 == 40 || this.spare2 == 84 || this.spare2 == 100) {
                list.add(MainCanvas.mainMenu.menuTop);
            }
            if (this.spare2 == 12) {
                list.add(MainCanvas.mainMenu.levels);
            }
            else {
                list.add(MainCanvas.mainMenu.menuSpecial);
            }
        }
        else if (b == 1) {
            list.add(MainCanvas.mainMenu.frame);
        }
        else if (b == 2) {
            list.add(MainCanvas.mainMenu.menuBack);
            // Codes 44 to 79 also get the active entry; getSubmenu uses the same range to offer
            // drop instead of use.
            if (this.code >= 44 && this.code <= 79) {
                list.add(MainCanvas.mainMenu.active);
            }
        }
        else if (b == 4) {
            list.add(MainCanvas.subMenu.menuRight);
        }
        else if (b == 5) {
            // Codes 310 to 315 and 339 always get frameStep.
            if ((this.code < 310 || this.code > 315) && this.code != 339) {
                // outside the fixed ranges, only codes listed in frameIds get the option
                boolean found = false;
                // A null frameIds leaves found false, so no option is added.
                if (Item.frameIds != null) {
                    for (int i = 0; i < Item.frameIds.length; ++i) {
                        if (this.code == Item.frameIds[i]) {
                            found = true;
                            break;
                        }
                    }
                }
                if (!found) {
                    return list;
                }
            }
            list.add(MainCanvas.contextMenu.frameStep);
        }
        return list;
    }

    public final ObjectList getMenuItems(final byte b) {
        final ObjectList list = new ObjectList();
        // Context 101 always gives two fixed entries; otherwise dirty entries get menuBack and the
        // rest get menuRight.
        if (b == 101) {
            list.add(Creature4.menuBottom);
            list.add(Creature4.menuTop);
        }
        else if (this.dirty) {
            list.add(Creature4.menuBack);
        }
        else {
            list.add(Creature4.menuRight);
        }
        return list;
    }

    public final ObjectList getSubmenu() {
        final ObjectList list = new ObjectList();
        list.add(ShopGrid.sellButton);
        if (this.code >= 44 && this.code <= 79) {
            list.add(ShopGrid.dropButton);
        }
        else {
            list.add(ShopGrid.useButton);
        }
        return list;
    }

    public final ObjectList getBadges() {
        final ObjectList list = new ObjectList();
        // The action button is offered for building types 1, 4, 8, 10, 11, 13, 14 and 21 with any
        // item, for type 2 only with codes 323 or 339, and for type 19 only with code 457. A
        // missing slot or button gives an empty list.
        if (ActionSlot.instance10 != null && ActionSlot.instance10.actionButton != null && (ActionSlot.instance10.buildingType == 1 || ActionSlot.instance10.buildingType == 4 || ActionSlot.instance10.buildingType == 8 || ActionSlot.instance10.buildingType == 10 || ActionSlot.instance10.buildingType == 11 || ActionSlot.instance10.buildingType == 13 || ActionSlot.instance10.buildingType == 14 || (ActionSlot.instance10.buildingType == 2 && (this.code == 323 || this.code == 339)) || (ActionSlot.instance10.buildingType == 19 && this.code == 457) || ActionSlot.instance10.buildingType == 21)) {
            list.add(ActionSlot.instance10.actionButton);
        }
        return list;
    }

    public final void drawIcon(final Painter painter, final int n, final int n2, final int n3) {
        // Dirty entries show the row-cache image; if it is not loaded yet, an animated placeholder
        // frame is drawn instead.
        if (this.dirty) {
            final FrameInfo normal;
            if ((normal = findNormal(this.id)) != null && normal.frame != null) {
                this.drawCached(painter, normal, n, n2);
                return;
            }
            InterfaceDrawer.cachedFontH.drawFrame(MainCanvas.frameCounter % InterfaceDrawer.cachedFontH.frameCount, n, n2, 0, 3, painter);
        }
        else {
            super.drawIcon(painter, n, n2, n3);
            this.drawStack(painter, n, n2);
            // Ids 210 to 239 and 319 to 324 get an extra animated overlay driven by frameSlot.
            if ((this.id >= 210 && this.id <= 239) || (this.id >= 319 && this.id <= 324)) {
                InterfaceDrawer.cachedFontAv.drawFrame(MainCanvas.frameSlot % InterfaceDrawer.cachedFontAv.frameCount, n, n2, 0, 3, painter);
            }
        }
    }

    public final void drawBackground(final Painter painter, final int n, final int n2) {
        // Works like drawIcon but at a fixed size of 32, with the count label offset by half of
        // InfoPanel.screenX.
        if (this.dirty) {
            final FrameInfo normal;
            if ((normal = findNormal(this.id)) != null && normal.frame != null) {
                this.drawCached(painter, normal, n, n2);
                return;
            }
            InterfaceDrawer.cachedFontH.drawFrame(MainCanvas.frameCounter % InterfaceDrawer.cachedFontH.frameCount, n, n2, 0, 3, painter);
        }
        else {
            super.drawIcon(painter, n, n2, 32);
            painter.drawImage(InterfaceDrawer.skillIcon, n + InfoPanel.screenX / 2 - 11, n2 + InfoPanel.screenX / 2 - 6, 3);
            if (this.maxCount > 0) {
                Fonts fonts = Fonts.fontNormal;
                // A count below maxCount switches to the warning font, so 2 of 5 prints "2/5" as a
                // warning while 5 of 5 prints normally; without a maxCount only the count is
                // printed.
                if (this.maxCount > this.count) {
                    fonts = Fonts.fontWarning;
                }
                fonts.drawText(painter, new StringBuffer().append(this.count).append("/").append(this.maxCount).toString(), n + InfoPanel.screenX / 2 - 11, n2 + InfoPanel.screenX / 2 - 9 - 2, 2);
            }
            else {
                Fonts.fontNormal.drawText(painter, String.valueOf(this.count), n + InfoPanel.screenX / 2 - 11, n2 + InfoPanel.screenX / 2 - 9 - 2, 2);
            }
            if ((this.id >= 210 && this.id <= 239) || (this.id >= 319 && this.id <= 324)) {
                InterfaceDrawer.cachedFontAv.drawFrame(MainCanvas.frameSlot % InterfaceDrawer.cachedFontAv.frameCount, n, n2, 0, 3, painter);
            }
        }
    }

    public static FrameInfo findNormal(final short key) {
        // An id of -1 means no image and returns null without touching the cache.
        if (key == -1) {
            return null;
        }
        return ImageCache.loadImage(key, ImageCache.rowCache, (short)7000);
    }

    public static FrameInfo findRare(final short key) {
        if (key == -1) {
            return null;
        }
        return ImageCache.loadImage(key, ImageCache.altCache, (short)22000);
    }

    public static Item2 getOrCreate(final short key) {
        Item2 c;
        // On a miss the stub is cached before the request is sent, so later calls for the same key
        // reuse it and send nothing. The stub keeps loaded false until loadOne or loadAll stores a
        // loaded entry under that key.
        if ((c = (Item2)Item.imageCache.get(String.valueOf(key))) == null) {
            c = new Item2(key);
            Item.imageCache.put(String.valueOf(key), c);
            CommandSender.getInstance().sendByteShortFive((byte)4, key);
        }
        return c;
    }

    public final FrameInfo getIconImage() {
        FrameInfo imageBuilding = null;
        try {
            // Id -1 means no image; any exception while loading is printed and null is returned.
            if (this.id == -1) {
                return null;
            }
            imageBuilding = ImageCache.loadImage(this.id, ImageCache.buildingCache, (short)2000);
        }
        catch (final Exception e) {
            e.printStackTrace();
        }
        return imageBuilding;
    }


    public final void drawAt(final Painter painter, final int n, final int n2, final int n3, final int n4) {
        super.drawIcon(painter, n, n2, n3);
        // A negative count hides the badge and number; n4 shifts both vertically.
        if (this.count >= 0) {
            painter.drawImage(InterfaceDrawer.skillIcon, n, n2 + 18 + n4, 3);
            Fonts.fontNormal.drawText(painter, new StringBuffer().append(this.count).toString(), n, n2 + 13 + n4, 2);
        }
    }

    public final void update() {
        // Type 8 entries only send a typed command, and none of the checks below apply.
        if (this.type == 8) {
            CommandSender.getInstance().sendTypedCommand((byte)14, "", this.code, this.type);
            return;
        }
        // spare2 40 needs an expired BuffIcon and targets the nearest id. The buff is added
        // whether or not a target was found, after a message is shown when none is.
        if (this.spare2 == 40 && BuffIcon.getOrCreate(this.weight).isExpired()) {
            final short nearestId = GameScene.findNearestId();
            if (nearestId == -1) {
                MainCanvas.showInfo(GameText.noMonsterNearbyMessage);
            }
            else {
                CommandSender.getInstance().sendShortPairBeta(this.code, nearestId);
            }
            Hero2.addBuff(this.weight, this.iconIndex, true, (byte)0);
            return;
        }
        // Other entries are ignored while the buff is active, and spare2 1 or 2 entries are also
        // ignored while the local player's state is 4.
        if ((GameScene.localPlayer.state != 4 || (this.spare2 != 1 && this.spare2 != 2)) && BuffIcon.getOrCreate(this.weight).isExpired()) {
            // Use is refused with a banner when the matching pair of player values is already
            // equal, so no command is sent and no buff is added.
            if (this.spare2 == 1 && GameScene.localPlayer.baseLevel == GameScene.localPlayer.levelTarget) {
                GameHud.setBannerText(GameText.fullHpMessage, Fonts.fontTitle);
                return;
            }
            if (this.spare2 == 2 && GameScene.localPlayer.lastLevel == GameScene.localPlayer.levelStart) {
                GameHud.setBannerText(GameText.fullEnergyMessage, Fonts.fontTitle);
                return;
            }
            CommandSender.getInstance().sendShortBare(this.code);
            // spare2 3 and 4 entries are remembered in ChoiceDialog.lastEntry.
            if (this.spare2 == 3 || this.spare2 == 4) {
                ChoiceDialog.lastEntry = this;
            }
            Hero2.addBuff(this.weight, this.iconIndex, true, (byte)0);
        }
    }

    /**
     * Reads a count-prefixed list of definitions for record type b2 and caches each by code
     * string, in imageCache for 4 or bitmapCache for 8. With no stream it instead sends a request
     * byte, 28 or 29, for that type.
     */
    public static void loadAll(final DataInputStream dataInputStream, final boolean b, final byte b2) {
        if (dataInputStream == null) {
            if (b2 == 4) {
                CommandSender.getInstance().sendByteAlt((byte)28);
            }
            if (b2 == 8) {
                CommandSender.getInstance().sendByteAlt((byte)29);
            }
            return;
        }
        try {
            for (short n = dataInputStream.readShort(), n2 = 0; n2 < n; ++n2) {
                final short short1 = dataInputStream.readShort();
                final short short2 = dataInputStream.readShort();
                final String utf = dataInputStream.readUTF();
                short short3 = -1;
                String s = "";
                // Type 4 records carry a short textId where other types carry an inline
                // description; textId stays -1 for the latter.
                if (b2 == 4) {
                    short3 = dataInputStream.readShort();
                }
                else {
                    s = dataInputStream.readUTF();
                }
                // the int and short come before the type byte in the stream
                final int int1 = dataInputStream.readInt();
                final short short4 = dataInputStream.readShort();
                final Item2 item2;
                (item2 = createItem(short1, short2, utf, s, dataInputStream.readByte(), int1, short4, dataInputStream.readByte(), dataInputStream.readShort(), dataInputStream.readShort(), dataInputStream.readShort(), dataInputStream.readUTF())).textId = short3;
                if (b2 == 4) {
                    Item.imageCache.put(String.valueOf(short1), item2);
                }
                if (b2 == 8) {
                    Item.bitmapCache.put(String.valueOf(short1), item2);
                }
            }
            // When b is set, a trailing version short follows the records; it is kept in the
            // CommandSender slot and saved under its verdata key.
            if (b) {
                if (b2 == 4) {
                    Account.setVerdata(CommandSender.slot6 = dataInputStream.readShort(), "VerdataPotion");
                }
                if (b2 == 8) {
                    Account.setVerdata(CommandSender.slot14 = dataInputStream.readShort(), "VerdataPotionClan");
                }
            }
            dataInputStream.close();
        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads one type 4 record without a count prefix; the layout matches loadAll with textId
     * present and the description left empty, and the result replaces any stub under the same code
     * string.
     */
    public static void loadOne(final DataInputStream dataInputStream) {
        try {
            final short short1 = dataInputStream.readShort();
            final short short2 = dataInputStream.readShort();
            final String utf = dataInputStream.readUTF();
            final String s = "";
            final short short3 = dataInputStream.readShort();
            final int int1 = dataInputStream.readInt();
            final short short4 = dataInputStream.readShort();
            final Item2 item2 = createItem(short1, short2, utf, s, dataInputStream.readByte(), int1, short4, dataInputStream.readByte(), dataInputStream.readShort(), dataInputStream.readShort(), dataInputStream.readShort(), dataInputStream.readUTF());
            item2.textId = short3;
            item2.loaded = true;
            Item.imageCache.put(String.valueOf(short1), item2);
            dataInputStream.close();
        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void refresh() {
        // Each waiting object whose cache entry is loaded takes its id, name, subtype and data
        // from that entry and leaves instances, with the index stepping back after removal.
        // Objects whose description text cannot be loaded yet go to pending.
        for (int n = 0; n < Item2.instances.size(); ++n) {
            final Item2 item2;
            final Item2 item3 = item2 = (Item2)Item2.instances.get(n);
            final Item2 item4;
            if ((item4 = (Item2)Item.imageCache.get(new StringBuffer().append(item3.code).toString())).loaded) {
                item2.id = item4.id;
                item2.baseName = item4.baseName;
                item2.subType = item4.subType;
                item3.setData(item4.durability, item4.bonusId, item4.price, item4.flags2, item4.iconIndex, item4.spare2, item4.tooltip);
                if (!item3.loadDescription(item4.textId)) {
                    Item2.pending.add(item3);
                }
                Item2.instances.removeAt(n);
                --n;
            }
        }
    }

    /**
     * Fills every pending entry whose textId equals n with the given text and removes it; several
     * entries can share one textId.
     */
    public static void updateName(final short n, final String description) {
        for (int i = 0; i < Item2.pending.size(); ++i) {
            final Item2 item2;
            if ((item2 = (Item2)Item2.pending.get(i)).textId == n) {
                item2.description = description;
                item2.addWrappedText(description);
                Item2.pending.remove(item2);
                --i;
            }
        }
    }

    static {
        // Registers the class and creates instances, pending and registry when the class loads.
        Static.regClass(30);
        cinitclone();
    }

    /**
     * The three lists stay null after this until initStatics runs again.
     */
    public static void clears() {
        Item2.instances = null;
        Item2.pending = null;
        Item2.registry = null;
    }


    public static void initStatics() {
        Item2.instances = new ObjectList((byte)0);
        Item2.pending = new ObjectList((byte)0);
        Item2.registry = new KeyValueTable();
    }

    public static void cinitclone() {
        IntList.add(28);
        initStatics();
    }
}
