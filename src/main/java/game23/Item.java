/*
 * Keeps game items in three forms: bare placeholders, complete templates parsed from a data
 * stream, and live instances that take their fields from those templates. getItem returns the
 * cached entry for an id from spriteCache. On a miss it caches a bare placeholder and sends one
 * request for that id. loadList and loadOne parse records into templates marked loaded and store
 * them in spriteCache (or iconCache for kind 8). refreshAll then copies each loaded template into
 * the waiting instances in items, and parks any instance whose text is not ready in pendingItems
 * until updateName supplies it. The list builders pick menu buttons by mode, flagE and id ranges,
 * and the draw methods show an animated placeholder when a locked item's icon sprite is not
 * available.
 */
package game23;

import java.io.DataInputStream;

public final class Item extends Gear {
    /**
     * Secondary rarity value, set by setStats and create and copied from the template in
     * refreshAll.
     */
    public short rarity3 = 0;
    /**
     * Instances waiting for template data; refreshAll removes each one once its spriteCache entry
     * is loaded.
     */
    public static ObjectList items;
    /**
     * Instances whose loadText returned false; updateName removes them when text with a matching
     * textId arrives.
     */
    public static ObjectList pendingItems;
    public boolean loaded = false;

    public static KeyValueStore storage;

    /**
     * clears sets all three fields to null, so this must run again before refreshAll or updateName
     * touch the lists.
     */
    public static void initStatics() {
        items = new ObjectList((byte) 0);
        pendingItems = new ObjectList((byte) 0);
        storage = new KeyValueStore();
    }

    static {
        Static.regClass(30);
        cinitclone();
    }

    public static void cinitclone() {
        Loader.add(28);
        initStatics();
    }

    /**
     * Builds a menu entry of type 4 that starts locked, so drawIcon takes the small-icon path;
     * rank 0 gets the select label and any other rank gets the buy label.
     */
    public Item(short itemId, short spriteId, String name, String text, short rank) {
        this.itemId = itemId;
        this.spriteId = spriteId;
        baseName = name;
        displayName = name;
        this.text = text;
        this.rank = rank;
        type = 4;
        showCount = true;
        addWrapped(text);
        locked = true;
        if (rank == 0) {
            description = GameText.selectLabel;
        } else {
            description = GameText.buyLabel;
        }
    }

    /**
     * Placeholder used by getItem; only the id is set and loaded stays false, so refreshAll skips
     * instances whose cache entry is still this object.
     */
    private Item(short itemId) {
        this.itemId = itemId;
    }

    public Item(byte type, short itemId, short current, boolean showCount) {
        this.type = type;
        this.itemId = itemId;
        this.current = current;
        this.showCount = showCount;
    }

    public Item(byte type, short itemId, short spriteId, String name, byte category) {
        super(type, itemId, spriteId, name, category);
        sortOrder = 0;
    }

    /**
     * attackPower is derived as 500 + flagE, so flagE 40 gives 540, and onTick uses that as the
     * buff id. With enhanceLevel 3 and baseName "Sword", displayName becomes "Sword +3"; at level
     * 0 or below the base name is kept.
     */
    public final void setStats(int cost, short rank, short pivotY, short rarity, short pivotX, byte flagE, String desc) {
        this.cost = cost;
        this.rank = rank;
        this.pivotY = pivotY;
        rarity3 = rarity;
        this.pivotX = pivotX;
        this.flagE = flagE;
        description = desc;
        attackPower = (short)(500 + this.flagE);
        if (enhanceLevel > 0) {
            displayName = new StringBuilder(String.valueOf(baseName)).append(" +").append(enhanceLevel).toString();
        } else {
            displayName = baseName;
        }
    }

    /**
     * Sets loaded so refreshAll treats the result as a complete template it may copy from.
     */
    private static Item create(short itemId, short spriteId, String name, String text, byte category, int cost, short rank, byte flagE, short pivotX, short pivotY, short rarity, String desc) {
        Item item;
        (item = new Item((byte) 4, itemId, spriteId, name, category)).text = text;
        item.cost = cost;
        item.rank = rank;
        item.flagE = flagE;
        item.pivotX = pivotX;
        item.rarity3 = rarity;
        item.pivotY = pivotY;
        item.description = desc;
        item.loaded = true;
        return item;
    }

    /**
     * Mode 0 shows the description field unless it is the literal string "null". It adds equip for
     * flagE 1, 2, 40, 84 or 100, and then unequip for flagE 12 or drop for any other value. Mode 2
     * adds repair only for ids 44 to 79. Modes not handled here return an empty list.
     */
    public final ObjectList buildShopList(byte mode) {
        ObjectList list = new ObjectList();
        if (mode == 0) {
            if (description.compareTo("null") != 0) {
                GameCanvas.mainMenu.nameField.text = description;
                list.add(GameCanvas.mainMenu.nameField);
            }
            if (flagE == 1 || flagE == 2 || flagE == 40 || flagE == 84 || flagE == 100) {
                list.add(GameCanvas.mainMenu.equipButton);
            }
            if (flagE == 12) {
                list.add(GameCanvas.mainMenu.unequipButton);
            } else {
                list.add(GameCanvas.mainMenu.dropButton);
            }
        } else if (mode == 1) {
            list.add(GameCanvas.mainMenu.upgradeButton);
        } else if (mode == 2) {
            list.add(GameCanvas.mainMenu.sellButton);
            if (itemId >= 44 && itemId <= 79) {
                list.add(GameCanvas.mainMenu.repairButton);
            }
        } else if (mode == 4) {
            list.add(GameCanvas.subMenu.sellButton);
        } else if (mode == 5) {
            if ((itemId >= 310 && itemId <= 315) || itemId == 339) {
                list.add(GameCanvas.tabMenu.sellButton);
            } else {
                // other items are sellable only when listed in the lookup table
                int i;
                // i becomes 1 on the first match and the break skips the reset. When lookup is
                // null or no entry matches, control falls through to i = 0.
                outer: {
                    if (Gear.lookup != null) {
                        for (int j = 0; j < Gear.lookup.length; j++) {
                            if (this.itemId == Gear.lookup[j]) {
                                i = 1;
                                break outer;
                            }
                        }
                    }
                    i = 0;
                }
                if (i != 0) {
                    list.add(GameCanvas.tabMenu.sellButton);
                }
            }
        }
        return list;
    }

    /**
     * Mode 101 gives the confirm and cancel pair; any other mode gives one entry chosen by locked.
     */
    public final ObjectList buildDefaultList(byte mode) {
        ObjectList list = new ObjectList();
        if (mode == 101) {
            list.add(Pet.confirmItem);
            list.add(Pet.cancelItem);
        } else if (locked) {
            list.add(Pet.lockedItem);
        } else {
            list.add(Pet.openItem);
        }
        return list;
    }

    /**
     * Ids 44 to 79 pair select with back; all other ids pair it with menu.
     */
    public final ObjectList getSubItems() {
        ObjectList list;
        (list = new ObjectList()).add(ShopPanel.selectButton);
        if (itemId >= 44 && itemId <= 79) {
            list.add(ShopPanel.backButton);
        } else {
            list.add(ShopPanel.menuButton);
        }
        return list;
    }

    /**
     * Adds the panel's primary button only if the panel and button exist and the panel type is
     * allowed; type 2 allows only items 323 and 339, and type 19 allows only item 457.
     */
    public final ObjectList getLinkedItems() {
        ObjectList list = new ObjectList();
        if (CraftPanel2.instance92 != null) {
            if (CraftPanel2.instance92.primaryButton != null) {
                if (CraftPanel2.instance92.type == 1 || CraftPanel2.instance92.type == 4 || CraftPanel2.instance92.type == 8 || CraftPanel2.instance92.type == 10 || CraftPanel2.instance92.type == 11 || CraftPanel2.instance92.type == 13 || CraftPanel2.instance92.type == 14 || (CraftPanel2.instance92.type == 2 && (itemId == 323 || itemId == 339)) || (CraftPanel2.instance92.type == 19 && itemId == 457) || CraftPanel2.instance92.type == 21) {
                    list.add(CraftPanel2.instance92.primaryButton);
                }
            }
        }
        return list;
    }

    /**
     * When locked, the small icon is drawn if its image is loaded; otherwise the placeholder
     * animation shows frame frameCount modulo its frame count. When unlocked, the base icon and
     * count are drawn, with an extra overlay for sprite ids 210 to 239 and 319 to 324.
     */
    public final void drawIcon(ScaledGraphics g, int x, int y, int h) {
        if (locked) {
            SpriteInfo info;
            if ((info = lookupIcon(spriteId)) != null && info.image != null) {
                drawSprite(g, info, x, y);
            } else {
                PanelRenderer.textFormat75.draw(GameCanvas.frameCount % PanelRenderer.textFormat75.frameCount, x, y, 0, 3, g);
            }
        } else {
            super.drawIcon(g, x, y, h);
            drawWithCount(g, x, y);
            if ((spriteId >= 210 && spriteId <= 239) || (spriteId >= 319 && spriteId <= 324)) {
                PanelRenderer.textFormat115.draw(GameCanvas.animFrame % PanelRenderer.textFormat115.frameCount, x, y, 0, 3, g);
            }
        }
    }

    /**
     * Same branching as drawIcon, but the base icon uses a fixed height of 32 and the counter is
     * drawn inline here.
     */
    public final void drawBase(ScaledGraphics g, int x, int y) {
        if (locked) {
            SpriteInfo info;
            if ((info = lookupIcon(spriteId)) != null && info.image != null) {
                drawSprite(g, info, x, y);
            } else {
                PanelRenderer.textFormat75.draw(GameCanvas.frameCount % PanelRenderer.textFormat75.frameCount, x, y, 0, 3, g);
            }
        } else {
            super.drawIcon(g, x, y, 32);
            // count feeds only the branch without a maximum.
            int count = current;
            int baseY = y;
            int baseX = x;
            ScaledGraphics scaledGraphics = g;
            // With a maximum, current 3 and max 5 shows "3/5" in the warning font because max
            // exceeds current, while "5/5" uses the normal font.
            if (this.maxCount > 0) {
                scaledGraphics.drawImage(PanelRenderer.sprite29, baseX + ItemPanel.originX / 2 - 11, baseY + ItemPanel.originX / 2 - 6, 3);
                Fonts font = Fonts.normalFont;
                if (this.maxCount > this.current) {
                    font = Fonts.warningFont;
                }
                String s = new StringBuilder(String.valueOf(this.current)).append("/").append(this.maxCount).toString();
                font.drawText(scaledGraphics, s, baseX + ItemPanel.originX / 2 - 11, baseY + ItemPanel.originX / 2 - 9 - 2, 2);
            } else {
                scaledGraphics.drawImage(PanelRenderer.sprite29, baseX + ItemPanel.originX / 2 - 11, baseY + ItemPanel.originX / 2 - 6, 3);
                String s2 = String.valueOf(count);
                Fonts.normalFont.drawText(scaledGraphics, s2, baseX + ItemPanel.originX / 2 - 11, baseY + ItemPanel.originX / 2 - 9 - 2, 2);
            }
            if ((spriteId >= 210 && spriteId <= 239) || (spriteId >= 319 && spriteId <= 324)) {
                PanelRenderer.textFormat115.draw(GameCanvas.animFrame % PanelRenderer.textFormat115.frameCount, x, y, 0, 3, g);
            }
        }
    }

    /**
     * -1 means no sprite and returns null without touching the cache.
     */
    public static SpriteInfo lookupIcon(short spriteId) {
        if (spriteId == -1) {
            return null;
        }
        return SpriteCache.get(spriteId, SpriteCache.smallIcons, (short) 7000);
    }

    public static SpriteInfo lookupLargeIcon(short spriteId) {
        if (spriteId == -1) {
            return null;
        }
        return SpriteCache.get(spriteId, SpriteCache.largeIcons, (short) 22000);
    }

    /**
     * The cache is keyed by the decimal string of the id. Caching the placeholder before sending
     * means repeated calls before the reply send only one request.
     */
    public static Item getItem(short itemId) {
        Item item;
        if ((item = (Item) spriteCache.get(String.valueOf(itemId))) == null) {
            item = new Item(itemId);
            spriteCache.put(String.valueOf(itemId), item);
            GameMessageSender.getInstance().sendByteShortC((byte) 4, itemId);
        }
        return item;
    }

    /**
     * Exceptions from the cache lookup are printed, and null is returned.
     */
    public final SpriteInfo getSprite() {
        SpriteInfo info = null;
        try {
            if (spriteId == -1) {
                return null;
            }
            info = SpriteCache.get(spriteId, SpriteCache.pvpIcons, (short) 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * The count badge is drawn only when current is zero or more, so a negative count hides it.
     */
    public final void drawCompact(ScaledGraphics g, int x, int y, int h, int offsetY) {
        super.drawIcon(g, x, y, h);
        if (current >= 0) {
            g.drawImage(PanelRenderer.sprite29, x, y + 18 + offsetY, 3);
            Fonts.normalFont.drawText(g, new StringBuilder().append(current).toString(), x, y + 13 + offsetY, 2);
        }
    }

    /**
     * Type 8 sends a command and stops. flagE 40 with an expired buff targets the nearest entity;
     * if there is none a notice is shown, but Player2.use still runs. Any other item is used only
     * when its buff has expired and the player is not in mode 4 holding a flagE 1 or 2 item.
     */
    public final void onTick() {
        if (type == 8) {
            GameMessageSender.getInstance().sendTypedCommand((byte) 14, "", itemId, type);
            return;
        }
        if (flagE == 40 && BuffIcon.getBuff(attackPower).isExpired()) {
            short findNearestEntityId;
            if ((findNearestEntityId = GameScreen2.findNearestEntityId()) == -1) {
                GameCanvas.showNotice(GameText.noMonstersNearbyMsg);
            } else {
                GameMessageSender.getInstance().sendTwoShortsB(itemId, findNearestEntityId);
            }
            Player2.use(attackPower, pivotX, true, (byte) 0);
            return;
        }
        if ((GameScreen2.localPlayer.mode != 4 || (flagE != 1 && flagE != 2)) && BuffIcon.getBuff(attackPower).isExpired()) {
            // flagE 1 is refused at full health and flagE 2 at full energy, before any message is
            // sent.
            if (flagE == 1 && GameScreen2.localPlayer.hp == GameScreen2.localPlayer.maxHp) {
                PvpScreen.showMessage(GameText.fullHealthMsg, Fonts.boldFont);
                return;
            }
            if (flagE == 2 && GameScreen2.localPlayer.energy == GameScreen2.localPlayer.maxEnergy) {
                PvpScreen.showMessage(GameText.fullEnergyMsg, Fonts.boldFont);
                return;
            }
            GameMessageSender.getInstance().sendShortPlain(itemId);
            if (flagE == 3 || flagE == 4) {
                // flagE 3 and 4 items are remembered as the last selection after the use message
                // is sent.
                DialogBox.lastSelected = this;
            }
            Player2.use(attackPower, pivotX, true, (byte) 0);
        }
    }

    /**
     * A null stream sends request 28 for kind 4 or 29 for kind 8 and returns. The stream holds a
     * short count, then that many records, then an optional version short when storeVersion is
     * set. Kind 4 records carry a textId short, and the others carry inline text.
     */
    public static void loadList(DataInputStream stream, boolean storeVersion, byte kind) {
        if (stream == null) {
            if (kind == 4) {
                GameMessageSender.getInstance().sendByteTarget((byte) 28);
            }
            if (kind == 8) {
                GameMessageSender.getInstance().sendByteTarget((byte) 29);
            }
            return;
        }
        try {
            short count = stream.readShort();
            int i = 0;
            while (true) {
                if (i >= count) {
                    if (storeVersion) {
                        if (kind == 4) {
                            // The version short is read only after all records, so it must be the
                            // last field in the stream.
                            GameMessageSender.stateMode = stream.readShort();
                            ResourceLoader.store(GameMessageSender.stateMode, "VerdataPotion");
                        }
                        if (kind == 8) {
                            GameMessageSender.lastFashionId = stream.readShort();
                            ResourceLoader.store(GameMessageSender.lastFashionId, "VerdataPotionClan");
                        }
                    }
                    stream.close();
                    return;
                }
                short itemId = stream.readShort();
                short spriteId = stream.readShort();
                String name = stream.readUTF();
                short textId = -1;
                String text = "";
                if (kind == 4) {
                    textId = stream.readShort();
                } else {
                    text = stream.readUTF();
                }
                int cost = stream.readInt();
                short rank = stream.readShort();
                byte category = stream.readByte();
                byte flagE = stream.readByte();
                short pivotX = stream.readShort();
                short pivotY = stream.readShort();
                short rarity = stream.readShort();
                Item item;
                (item = create(itemId, spriteId, name, text, category, cost, rank, flagE, pivotX, pivotY, rarity, stream.readUTF())).textId = textId;
                if (kind == 4) {
                    // Only kinds 4 and 8 are cached; records of any other kind are parsed and
                    // dropped.
                    spriteCache.put(String.valueOf(itemId), item);
                }
                if (kind == 8) {
                    iconCache.put(String.valueOf(itemId), item);
                }
                ++i;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads one kind-4 style record without a count or version. It relies on Java evaluating
     * arguments left to right, so category, flagE, pivotX, pivotY, rarity and description are read
     * in stream order.
     */
    public static void loadOne(DataInputStream stream) {
        try {
            short itemId = stream.readShort();
            short spriteId = stream.readShort();
            String name = stream.readUTF();
            String text = "";
            short textId = stream.readShort();
            int cost = stream.readInt();
            short rank = stream.readShort();
            Item item;
            (item = create(itemId, spriteId, name, text, stream.readByte(), cost, rank, stream.readByte(), stream.readShort(), stream.readShort(), stream.readShort(), stream.readUTF())).textId = textId;
            item.loaded = true;
            spriteCache.put(String.valueOf(itemId), item);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Template fields go through setStats, so attackPower and displayName are recomputed on the
     * instance.
     */
    public static void refreshAll() {
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.get(i);
            Item item2;
            if ((item2 = (Item) spriteCache.get(new StringBuilder().append(item.itemId).toString())).loaded) {
                item.spriteId = item2.spriteId;
                item.baseName = item2.baseName;
                item.category = item2.category;
                item.setStats(item2.cost, item2.rank, item2.pivotY, item2.rarity3, item2.pivotX, item2.flagE, item2.description);
                // false means the text for textId is not yet available, so the instance is parked
                // until updateName supplies it.
                if (!item.loadText(item2.textId)) {
                    pendingItems.add(item);
                }
                // Removing index i and stepping i back keeps the next element from being skipped.
                items.removeAt(i);
                i--;
            }
        }
    }

    /**
     * Every pending instance with the matching textId is updated and removed, and i-- compensates
     * for the shift after each removal.
     */
    public static void updateName(short textId, String text) {
        for (int i = 0; i < pendingItems.size(); i++) {
            Gear item;
            if ((item = (Item) pendingItems.get(i)).textId == textId) {
                item.text = text;
                item.addWrapped(text);
                pendingItems.remove(item);
                i--;
            }
        }
    }

    /**
     * After this, initStatics must run again before any static list or store is used.
     */
    public static void clears() {
        items = null;
        pendingItems = null;
        storage = null;
    }
}
