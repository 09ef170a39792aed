/*
 * Represents shop and inventory items whose definitions arrive from the server. getItem returns a
 * cached entry, or registers an unloaded placeholder and requests its definition. loadItems and
 * loadItem parse definition records into Item.itemsById or Item.guildItemsById. Queued entries in
 * the static items list are completed by refreshItems once their definition is marked loaded, and
 * those still lacking a description move to pendingItems until updateItemName supplies it by
 * source id. The other methods build the per-mode action, menu and reward lists and draw the icon,
 * count and overlay.
 */
package game24;

import java.io.DataInputStream;

public final class Item2 extends Item {
    /**
     * Items waiting for their definition; refreshItems removes each one once Item.itemsById holds
     * a loaded entry for its id.
     */
    public static ObjectList items;
    /**
     * Items whose stats are already copied but whose description has yet to arrive; updateItemName
     * removes them by source id.
     */
    public static ObjectList pendingItems;
    public short stackBonus = 0;
    /**
     * Set by create, so only entries built from a definition record are true; placeholders from
     * getItem stay false, and refreshItems skips items whose definition is still such a
     * placeholder.
     */
    public boolean loaded = false;
    public static StringMap itemCache;

    static {
        Static.regClass(30);
        initStatics();
    }

    public static void initItems() {
        items = new ObjectList((byte) 0);
        pendingItems = new ObjectList((byte) 0);
        itemCache = new StringMap();
    }

    public static void initStatics() {
        IntegerRegistry.register(28);
        initItems();
    }

    /**
     * Builds a kind 4 shop entry that shows its count and image; a zero cost labels the action as
     * select instead of buy.
     */
    public Item2(short id, short iconId, String name, String desc, short cost) {
        this.itemId = id;
        this.imageId = iconId;
        this.baseName = name;
        this.displayName = name;
        this.description = desc;
        this.price = cost;
        this.kind = 4;
        this.showCount = true;
        addText(desc);
        this.hasImage = true;
        if (cost == 0) {
            this.actionText = GameTexts.selectLabel;
            return;
        }
        this.actionText = GameTexts.buyLabel;
    }

    /**
     * Placeholder used by getItem: only the id is set, and loaded stays false.
     */
    private Item2(short id) {
        this.itemId = id;
    }

    public Item2(byte kindValue, short id, short countValue, boolean showCountValue) {
        this.kind = kindValue;
        this.itemId = id;
        this.count = countValue;
        this.showCount = showCountValue;
    }

    /**
     * Constructor used by create; tier is reset to 0 after the superclass constructor runs.
     */
    public Item2(byte kindValue, short id, short countValue, String name, byte category) {
        super(kindValue, id, countValue, name, category);
        this.tier = 0;
    }

    /**
     * Copies a definition's stats and derives slotCode as 500 plus the category, so category 40
     * gives 540, the id onClick uses for its cooldown check and floating text. The display name
     * gets a level suffix only above zero: baseName Sword at level 3 becomes Sword +3, while level
     * 0 leaves Sword.
     */
    public final void setStats(int basePriceValue, short priceValue, short useLevelValue, short stackBonusValue, short castIdValue, byte categoryValue, String actionTextValue) {
        this.basePrice = basePriceValue;
        this.price = priceValue;
        this.useLevel = useLevelValue;
        this.stackBonus = stackBonusValue;
        this.castId = castIdValue;
        this.category = categoryValue;
        this.actionText = actionTextValue;
        this.slotCode = (short) (500 + this.category);
        if (this.level > 0) {
            this.displayName = new StringBuffer(String.valueOf(this.baseName)).append(" +").append(this.level).toString();
            return;
        }
        this.displayName = this.baseName;
    }

    /**
     * Builds a loaded kind 4 item from one parsed definition record; cat1 goes to the superclass
     * constructor, while category is the field that setStats later turns into slotCode.
     */
    private static Item2 create(short id, short qty, String name, String desc, byte cat1, int basePrice, short price, byte category, short castId, short useLevel, short stackBonus, String actionText) {
        Item2 c;
        (c = new Item2((byte) 4, id, qty, name, cat1)).description = desc;
        c.basePrice = basePrice;
        c.price = price;
        c.category = category;
        c.castId = castId;
        c.useLevel = useLevel;
        c.stackBonus = stackBonus;
        c.actionText = actionText;
        c.loaded = true;
        return c;
    }

    /**
     * Returns the entries for one context; modes other than 0, 1, 2, 4 and 5 give an empty list.
     */
    public final ObjectList getActions(byte mode) {
        ObjectList list = new ObjectList();
        if (mode == 0) {
            // An action text equal to the literal string null means there is no primary entry.
            if (this.actionText.compareTo("null") != 0) {
                Game.gameScene.sidebarEntry.text = this.actionText;
                list.add(Game.gameScene.sidebarEntry);
            }
            if (this.category == 1 || this.category == 2 || this.category == 40 || this.category == 84 || this.category == 100) {
                list.add(Game.gameScene.lockChatEntry);
            }
            // Category 12 gets the close entry in place of the notes entry.
            if (this.category == 12) {
                list.add(Game.gameScene.closeEntry);
            } else {
                list.add(Game.gameScene.notesEntry);
            }
        } else if (mode == 1) {
            list.add(Game.gameScene.switchEntry);
        } else if (mode == 2) {
            list.add(Game.gameScene.showChatEntry);
            // Ids 44 through 79 also get the exit entry; the same range picks the info button in
            // getSubItems.
            if (this.itemId >= 44 && this.itemId <= 79) {
                list.add(Game.gameScene.exitEntry);
            }
        } else if (mode == 4) {
            list.add(Game.secondScene.secondaryButton5);
        } else if (mode == 5) {
            // Rename is offered directly for ids 310 to 315 and 339; any other id must appear in
            // Item.specialIds, or the list is returned empty. The labeled block sets found to 1
            // and breaks out on the first match, so the fallthrough to 0 runs only when nothing
            // matched or the array is null.
            if ((this.itemId < 310 || this.itemId > 315) && this.itemId != 339) {
                int found;
                l1: {
                    if (Item.specialIds != null) {
                        for (int k = 0; k < Item.specialIds.length; k++) {
                            if (this.itemId == Item.specialIds[k]) {
                                found = 1;
                                break l1;
                            }
                        }
                    }
                    found = 0;
                }
                if (found == 0) {
                    return list;
                }
            }
            list.add(Game.menuScene.renameEntry);
        }
        return list;
    }

    /**
     * Mode 101 gives the defend and attack pair; any other mode gives one button chosen by whether
     * the item has an image.
     */
    public final ObjectList getMenu(byte mode) {
        ObjectList list = new ObjectList();
        if (mode == 101) {
            list.add(PlayerActions.defendButton);
            list.add(PlayerActions.attackButton);
        } else if (this.hasImage) {
            list.add(PlayerActions.quaternaryButton);
        } else {
            list.add(PlayerActions.secondaryButton5);
        }
        return list;
    }

    public final ObjectList getSubItems() {
        ObjectList list;
        (list = new ObjectList()).add(ItemActionGrid.useButton);
        if (this.itemId >= 44 && this.itemId <= 79) {
            list.add(ItemActionGrid.infoButton);
        } else {
            list.add(ItemActionGrid.menuButton);
        }
        return list;
    }

    /**
     * Adds the station's ingredients only when a station with ingredients exists and its type is
     * one of the listed values; types 2 and 19 further require item 323 or 339, and item 457,
     * respectively.
     */
    public final ObjectList getRewards() {
        ObjectList list = new ObjectList();
        if (AlchemyStation.instance != null && AlchemyStation.instance.ingredients != null && (AlchemyStation.instance.stationType == 1 || AlchemyStation.instance.stationType == 4 || AlchemyStation.instance.stationType == 8 || AlchemyStation.instance.stationType == 10 || AlchemyStation.instance.stationType == 11 || AlchemyStation.instance.stationType == 13 || AlchemyStation.instance.stationType == 14 || AlchemyStation.instance.stationType == 2 && (this.itemId == 323 || this.itemId == 339) || AlchemyStation.instance.stationType == 19 && this.itemId == 457 || AlchemyStation.instance.stationType == 21)) {
            list.add(AlchemyStation.instance.ingredients);
        }
        return list;
    }

    /**
     * Image items draw their small icon, or a placeholder frame chosen by frameCount modulo the
     * frame count while the icon is unavailable. Other items draw the base sprite and the count,
     * plus an animated overlay for image ids 210 to 239 and 319 to 324.
     */
    public final void drawSprite(Painter painter, int x, int y, int size) {
        if (this.hasImage) {
            SpriteFrame c1;
            if ((c1 = getSmallIcon(this.imageId)) != null && c1.image != null) {
                drawImage(painter, c1, x, y);
                return;
            }
            InterfaceDrawer.icon75.drawFrame(Game.frameCount % InterfaceDrawer.icon75.height, x, y, 0, 3, painter);
            return;
        }
        super.drawSprite(painter, x, y, size);
        drawCount(painter, x, y);
        if (this.imageId >= 210 && this.imageId <= 239 || this.imageId >= 319 && this.imageId <= 324) {
            InterfaceDrawer.icon115.drawFrame(Game.animTick % InterfaceDrawer.icon115.height, x, y, 0, 3, painter);
        }
    }

    /**
     * Same layout as drawSprite at size 32, but the count is drawn here. With a positive maxCount
     * it reads count/maxCount and uses the warning font when count is below the maximum, so 3 of 5
     * shows 3/5 in warnFont and 5 of 5 uses countFont. Positions are offset from half of
     * InfoPanel.frameX.
     */
    public final void paintEmpty(Painter painter, int x, int y) {
        if (this.hasImage) {
            SpriteFrame c1;
            if ((c1 = getSmallIcon(this.imageId)) != null && c1.image != null) {
                drawImage(painter, c1, x, y);
                return;
            }
            InterfaceDrawer.icon75.drawFrame(Game.frameCount % InterfaceDrawer.icon75.height, x, y, 0, 3, painter);
            return;
        }
        super.drawSprite(painter, x, y, 32);
        short amount = this.count;
        int y2 = y;
        int x2 = x;
        Painter p1 = painter;
        if (this.maxCount > 0) {
            p1.drawImage(InterfaceDrawer.sprite29, x2 + InfoPanel.frameX / 2 - 11, y2 + InfoPanel.frameX / 2 - 6, 3);
            Fonts c3 = Fonts.countFont;
            if (this.maxCount > this.count) {
                c3 = Fonts.warnFont;
            }
            c3.drawText(p1, new StringBuffer(String.valueOf(this.count)).append("/").append(this.maxCount).toString(), x2 + InfoPanel.frameX / 2 - 11, y2 + InfoPanel.frameX / 2 - 9 - 2, 2);
        } else {
            p1.drawImage(InterfaceDrawer.sprite29, x2 + InfoPanel.frameX / 2 - 11, y2 + InfoPanel.frameX / 2 - 6, 3);
            Fonts.countFont.drawText(p1, String.valueOf(amount), x2 + InfoPanel.frameX / 2 - 11, y2 + InfoPanel.frameX / 2 - 9 - 2, 2);
        }
        if (this.imageId >= 210 && this.imageId <= 239 || this.imageId >= 319 && this.imageId <= 324) {
            InterfaceDrawer.icon115.drawFrame(Game.animTick % InterfaceDrawer.icon115.height, x, y, 0, 3, painter);
        }
    }

    /**
     * The count badge is drawn for zero too; only a negative count hides it. offsetY shifts the
     * badge and its text together.
     */
    public final void drawAt(Painter painter, int x, int y, int size, int offsetY) {
        super.drawSprite(painter, x, y, size);
        if (this.count >= 0) {
            painter.drawImage(InterfaceDrawer.sprite29, x, y + 18 + offsetY, 3);
            Fonts.countFont.drawText(painter, new StringBuffer().append(this.count).toString(), x, y + 13 + offsetY, 2);
        }
    }

    /**
     * An id of -1 means no icon and returns null without loading.
     */
    public static SpriteFrame getSmallIcon(short id) {
        if (id == -1) {
            return null;
        }
        return Sprites.load(id, Sprites.smallIcons, (short) 7000);
    }

    /**
     * Same rule as getSmallIcon, applied to the large icon set.
     */
    public static SpriteFrame getLargeIcon(short id) {
        if (id == -1) {
            return null;
        }
        return Sprites.load(id, Sprites.largeIcons, (short) 22000);
    }

    /**
     * The placeholder is stored before the request is sent, so later calls for the same id find it
     * and send no second request. A definition record later puts a separate object under the same
     * key, so the placeholder returned here itself stays unloaded.
     */
    public static Item2 getItem(short id) {
        Item2 c;
        if ((c = (Item2) Item.itemsById.get(String.valueOf(id))) == null) {
            c = new Item2(id);
            Item.itemsById.put(String.valueOf(id), c);
            MessageSender.getInstance().sendByteShort5((byte) 4, id);
        }
        return c;
    }

    /**
     * Load failures are printed and give null, as does an imageId of -1.
     */
    public final SpriteFrame getSprite() {
        SpriteFrame c = null;
        try {
            if (this.imageId == -1) {
                return null;
            }
            c = Sprites.load(this.imageId, Sprites.itemIcons, (short) 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    /**
     * Kind 8 items send one message and stop. Category 40 acts only after its slotCode cooldown
     * expires and targets the nearest entity; the floating text is added even when no entity is
     * found. Other items need an expired cooldown, and categories 1 and 2 are ignored while the
     * session mode is 4.
     */
    public final void onClick() {
        if (this.kind == 8) {
            MessageSender.getInstance().sendMultiField((byte) 14, "", this.itemId, this.kind);
            return;
        }
        if (this.category == 40 && CooldownIcon.forId(this.slotCode).isExpired()) {
            short s;
            if ((s = GameScene.findNearestEntityId()) == -1) {
                Game.showMessage(GameTexts.noMonsterNearbyMessage);
            } else {
                MessageSender.getInstance().sendShortPair3(this.itemId, s);
            }
            Player.addFloatingText(this.slotCode, this.castId, true, (byte) 0);
            return;
        }
        if ((GameScene.session.mode != 4 || this.category != 1 && this.category != 2) && CooldownIcon.forId(this.slotCode).isExpired()) {
            // Categories 1 and 2 stop with a notice when the current value already equals the
            // target, so no request is sent and no cooldown text is added.
            if (this.category == 1 && GameScene.session.currentRow == GameScene.session.targetRow) {
                MapScreen.setNotice(GameTexts.fullHealthMessage, Fonts.titleFont);
                return;
            }
            if (this.category == 2 && GameScene.session.currentCol == GameScene.session.targetCol) {
                MapScreen.setNotice(GameTexts.fullEnergyMessage, Fonts.titleFont);
                return;
            }
            MessageSender.getInstance().sendShortRequest(this.itemId);
            // Categories 3 and 4 are remembered in Message.lastSelected after the request is sent.
            if (this.category == 3 || this.category == 4) {
                Message.lastSelected = this;
            }
            Player.addFloatingText(this.slotCode, this.castId, true, (byte) 0);
        }
    }

    /**
     * A null stream makes this ask the server for the list instead: action 28 for kind 4 and 29
     * for kind 8. Otherwise a count is followed by that many records. Each has id, quantity and
     * name, then a source id for kind 4 or a description for other kinds. Then come int base
     * price, short price, byte cat1, byte category, shorts cast id, use level and stack bonus, and
     * the action text. Java evaluates the create arguments left to right, which fixes that order.
     */
    public static void loadItems(DataInputStream stream, boolean verdata, byte kind) {
        if (stream == null) {
            if (kind == 4) {
                MessageSender.getInstance().sendActionByte((byte) 28);
            }
            if (kind == 8) {
                MessageSender.getInstance().sendActionByte((byte) 29);
            }
            return;
        }
        try {
            short readShort = stream.readShort();
            int n = 0;
            while (true) {
                if (n >= readShort) {
                    // With verdata set, a trailing short after the records is stored as the
                    // version for the matching kind.
                    if (verdata) {
                        if (kind == 4) {
                            Account.setVerdata(MessageSender.stateShort6 = stream.readShort(), "VerdataPotion");
                        }
                        if (kind == 8) {
                            Account.setVerdata(MessageSender.stateShort14 = stream.readShort(), "VerdataPotionClan");
                        }
                    }
                    stream.close();
                    return;
                }
                short readShort1 = stream.readShort();
                short readShort2 = stream.readShort();
                String key = stream.readUTF();
                short srcId = -1;
                String desc = "";
                if (kind == 4) {
                    srcId = stream.readShort();
                } else {
                    desc = stream.readUTF();
                }
                int readInt = stream.readInt();
                short readShort3 = stream.readShort();
                Item2 c;
                (c = create(readShort1, readShort2, key, desc, stream.readByte(), readInt, readShort3, stream.readByte(), stream.readShort(), stream.readShort(), stream.readShort(), stream.readUTF())).sourceId = srcId;
                // Kind 4 records go to the shared item map and kind 8 to the guild map; other
                // kinds are parsed but not stored.
                if (kind == 4) {
                    Item.itemsById.put(String.valueOf(readShort1), c);
                }
                if (kind == 8) {
                    Item.guildItemsById.put(String.valueOf(readShort1), c);
                }
                n++;
            }
        } catch (Exception e) {
            // A failed read prints the error and leaves the records parsed so far in the map; the
            // stream is closed only on the success path.
            e.printStackTrace();
            return;
        }
    }

    /**
     * Reads one kind 4 record, with a source id and no description, and stores it under its id,
     * replacing any placeholder from getItem.
     */
    public static void loadItem(DataInputStream stream) {
        try {
            short readShort = stream.readShort();
            short readShort1 = stream.readShort();
            String s = stream.readUTF();
            String s1 = "";
            short readShort2 = stream.readShort();
            int readInt = stream.readInt();
            short readShort3 = stream.readShort();
            Item2 c;
            (c = create(readShort, readShort1, s, s1, stream.readByte(), readInt, readShort3, stream.readByte(), stream.readShort(), stream.readShort(), stream.readShort(), stream.readUTF())).sourceId = readShort2;
            c.loaded = true;
            Item.itemsById.put(String.valueOf(readShort), c);
            stream.close();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Applies a description that arrived for a source id to every pending item with that id and
     * removes those items. The index steps back after each removal, so the loop re-reads the
     * position the removal shifted into.
     */
    public static void updateItemName(short id, String name) {
        for (int idx = 0; idx < pendingItems.size(); idx++) {
            Item c;
            if ((c = (Item2) pendingItems.get(idx)).sourceId == id) {
                c.description = name;
                c.addText(name);
                pendingItems.remove(c);
                idx--;
            }
        }
    }

    /**
     * Completes each queued item whose definition is loaded by copying its icon, name, lock state
     * and stats; items still waiting stay in the list for a later call. An item whose description
     * loadDescription cannot supply moves to pendingItems.
     */
    public static void refreshItems() {
        for (int idx = 0; idx < items.size(); idx++) {
            Item2 c = (Item2) items.get(idx);
            Item2 c1;
            if ((c1 = (Item2) Item.itemsById.get(new StringBuffer().append(c.itemId).toString())).loaded) {
                c.imageId = c1.imageId;
                c.baseName = c1.baseName;
                c.lockState = c1.lockState;
                c.setStats(c1.basePrice, c1.price, c1.useLevel, c1.stackBonus, c1.castId, c1.category, c1.actionText);
                if (!c.loadDescription(c1.sourceId)) {
                    pendingItems.add(c);
                }
                items.removeAt(idx);
                idx--;
            }
        }
    }

    /**
     * Afterwards every static collection is null, so initItems must run again before any of these
     * methods use them.
     */
    public static void clears() {
        items = null;
        pendingItems = null;
        itemCache = null;
    }
}
