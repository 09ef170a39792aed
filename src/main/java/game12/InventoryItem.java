/*
 * Models an item card that is built locally as a store entry, read from a server data stream, or
 * fetched by id through the shared iconCache. loadItems and loadItem read fixed-order records into
 * createItem and store the results under the decimal string of the id, while getItem returns a
 * cached entry or inserts a bare placeholder and sends a request. removeExpired later copies that
 * server data onto entries in the static items list and parks entries that still lack a
 * description in pendingItems, which updateItem drains. The menu-list methods build fresh lists of
 * shared entries chosen by flag, effect type and index range, and drawCard, paint and drawCardFace
 * render the card with a loading-animation fallback.
 */
package game12;

import java.io.DataInputStream;

public final class InventoryItem extends Card {

    /**
     * Entries waiting for server data; removeExpired takes out each entry whose cached copy is
     * marked fromServer.
     */
    public static ObjectList items;
    /**
     * Entries that received stats but whose description loadDescription could not supply;
     * updateItem removes them when a matching titleId arrives.
     */
    public static ObjectList pendingItems;
    public short bonus;
    /**
     * Set only by createItem and loadItem; removeExpired copies data only from cache entries with
     * this flag, so getItem placeholders are skipped.
     */
    public boolean fromServer;
    public static ObjectMap itemState;

    static {
        Static.regClass(30);
        cinitclone();
    }

    /**
     * clears sets these lists to null, so this method must run again before removeExpired or
     * updateItem, or those calls throw NullPointerException.
     */
    public static void initStaticLists() {
        items = new ObjectList((byte) 0);
        pendingItems = new ObjectList((byte) 0);
        itemState = new ObjectMap();
    }

    public static void cinitclone() {
        Loader.addValue(28);
        initStaticLists();
    }

    {
        // Runs before every constructor body, so each instance starts with bonus 0 and fromServer
        // false.
        bonus = 0;
        fromServer = false;
    }

    /**
     * Sets up a store entry: storeEntry makes drawCard and paint show only the icon sprite, and it
     * makes getDrops offer storeOption. A level of 0, stored in sold, gives the select label; any
     * other level gives the buy label.
     */
    public InventoryItem(short index, short image, String name, String description, short level) {
        this.index = index;
        this.image = image;
        this.name = name;
        this.text = name;
        this.description = description;
        this.sold = level;
        kind = 4;
        available = true;
        addDescription(description);
        storeEntry = true;
        if (level == 0) {
            note = GameStrings.selectLabel;
        } else {
            note = GameStrings.buyLabel;
        }
    }

    /**
     * Placeholder used by getItem. Only index is set, so note stays unset, and getRewards with
     * flag 0 needs a non-null note.
     */
    private InventoryItem(short index) {
        this.index = index;
    }

    /**
     * level is stored in quantity, not in sold, and quantity is the count that paint and
     * drawCardFace print.
     */
    public InventoryItem(byte kind, short group, short level, boolean available) {
        this.kind = kind;
        index = group;
        quantity = level;
        this.available = available;
    }

    /**
     * The rank argument reaches the superclass constructor, and then this instance's rank is set
     * to 0.
     */
    public InventoryItem(byte kind, short index, short image, String name, byte rank) {
        super(kind, index, image, name, rank);
        this.rank = 0;
    }

    /**
     * Maps the parameters onto inherited fields: attack to nextExp, level to sold, skillId to
     * slotId, attr1 to weight, attr2 to effectType and description to note. baseAtk is derived as
     * 500 + effectType, so effect 40 gives 540, and update uses it as the badge and cooldown id.
     * The text gets a suffix when enhanceLevel > 0, so name "X" at level 3 becomes "X +3".
     */
    public final void setStats(int attack, short level, short skillId, short bonus, short attr1, byte attr2, String description) {
        this.nextExp = attack;
        this.sold = level;
        this.slotId = skillId;
        this.bonus = bonus;
        weight = attr1;
        effectType = attr2;
        note = description;
        baseAtk = (short) (500 + effectType);
        if (enhanceLevel > 0) {
            text = name + " +" + enhanceLevel;
        } else {
            text = name;
        }
    }

    /**
     * Builds a kind-4 item from one stream record and marks it fromServer. Unlike setStats, it
     * does not derive baseAtk or rebuild text.
     */
    private static InventoryItem createItem(short index, short image, String name, String description, byte rank, int attack, short level, byte attr, short attr1, short attr2, short bonus, String note) {
        InventoryItem item = new InventoryItem((byte) 4, index, image, name, rank);
        item.description = description;
        item.nextExp = attack;
        item.sold = level;
        item.effectType = attr;
        item.weight = attr1;
        item.bonus = bonus;
        item.slotId = attr2;
        item.note = note;
        item.fromServer = true;
        return item;
    }

    /**
     * Returns a new list on each call, and unknown flags give an empty list. The note check
     * compares against the four-character text "null", not a null reference.
     */
    public final ObjectList getRewards(byte flag) {
        ObjectList items = new ObjectList();
        if (flag == 0) {
            if (note.compareTo("null") != 0) {
                MainCanvas.mainMenu.noteEntry.text = note;
                items.add(MainCanvas.mainMenu.noteEntry);
            }
            if (effectType == 1 || effectType == 2 || effectType == 40 || effectType == 84 || effectType == 100) {
                items.add(MainCanvas.mainMenu.menuEntryLockChat);
            }
            // Exactly one of specialEntry or defaultEntry is always added for flag 0.
            if (effectType == 12) {
                items.add(MainCanvas.mainMenu.specialEntry);
            } else {
                items.add(MainCanvas.mainMenu.defaultEntry);
            }
        } else if (flag == 1) {
            items.add(MainCanvas.mainMenu.itemOptionEntry);
        } else if (flag == 2) {
            items.add(MainCanvas.mainMenu.itemListEntry);
            // Index 44 to 79 inclusive also gets groupEntry; getCosts uses the same range to
            // choose closeButton.
            if (index >= 44 && index <= 79) {
                items.add(MainCanvas.mainMenu.groupEntry);
            }
        } else if (flag == 4) {
            items.add(MainCanvas.subMenu.noteEntry);
        } else if (flag == 5) {
            // only items in the fixed range or listed in tileIds get the popup entry
            boolean isItem = false;
            if ((index >= 310 && index <= 315) || index == 339) {
                isItem = true;
            } else if (tileIds != null) {
                for (int i = 0; i < tileIds.length; i++) {
                    if (index == tileIds[i]) {
                        isItem = true;
                        break;
                    }
                }
            }
            if (isItem) {
                items.add(MainCanvas.popupMenu.popupEntry);
            }
        }
        return items;
    }

    /**
     * Flag 101 gives both primary and secondary options regardless of storeEntry; any other flag
     * gives one option chosen by storeEntry.
     */
    public final ObjectList getDrops(byte flag) {
        ObjectList items = new ObjectList();
        if (flag == 101) {
            items.add(Turret.primaryOption);
            items.add(Turret.secondaryOption);
        } else if (storeEntry) {
            items.add(Turret.storeOption);
        } else {
            items.add(Turret.itemOption);
        }
        return items;
    }

    /**
     * dropButton is always first. The second entry is closeButton for index 44 to 79 and
     * cancelButton otherwise.
     */
    public final ObjectList getCosts() {
        ObjectList items = new ObjectList();
        items.add(InventoryPanel2.dropButton);
        if (index >= 44 && index <= 79) {
            items.add(InventoryPanel2.closeButton);
        } else {
            items.add(InventoryPanel2.cancelButton);
        }
        return items;
    }

    public final ObjectList getMaterials() {
        ObjectList items = new ObjectList();
        // Adds the shared slot button only when the slot and its button exist and the slot type is
        // allowed. Types 2 and 19 are allowed only for indexes 323 or 339, and for 457. Otherwise
        // the list is empty.
        if (ItemSlot.sharedInstance != null && ItemSlot.sharedInstance.slotButton != null && (ItemSlot.sharedInstance.slotType == 1 || ItemSlot.sharedInstance.slotType == 4 || ItemSlot.sharedInstance.slotType == 8 || ItemSlot.sharedInstance.slotType == 10 || ItemSlot.sharedInstance.slotType == 11 || ItemSlot.sharedInstance.slotType == 13 || ItemSlot.sharedInstance.slotType == 14 || (ItemSlot.sharedInstance.slotType == 2 && (index == 323 || index == 339)) || (ItemSlot.sharedInstance.slotType == 19 && index == 457) || ItemSlot.sharedInstance.slotType == 21)) {
            items.add(ItemSlot.sharedInstance.slotButton);
        }
        return items;
    }

    /**
     * Store entries draw only the icon, and show loading frame tickCounter mod frameCount until
     * the sprite loads. Other entries draw the base card and level, plus a glow for index 210 to
     * 239 or 319 to 324.
     */
    public final void drawCard(CanvasPainter painter, int x, int y, int rank) {
        SpriteHandle spriteHandle;
        if (storeEntry) {
            if (((spriteHandle = getIconSprite(image)) != null) && (spriteHandle.sprite != null)) {
                drawImage(painter, spriteHandle, x, y);
            } else {
                GameImages.loadingAnimation.draw(MainCanvas.tickCounter % GameImages.loadingAnimation.frameCount, x, y, 0, 3, painter);
            }
        } else {
            super.drawCard(painter, x, y, rank);
            drawLevel(painter, x, y);
            if ((index >= 210 && index <= 239) || (index >= 319 && index <= 324)) {
                GameImages.glowAnimation.draw(MainCanvas.frameIndex % GameImages.glowAnimation.frameCount, x, y, 0, 3, painter);
            }
        }
    }

    /**
     * Same layout as drawCard, but with a fixed rank of 32 and a count badge instead of the level.
     */
    public final void paint(CanvasPainter painter, int x, int y) {
        if (storeEntry) {
            SpriteHandle spriteHandle;
            if (((spriteHandle = getIconSprite(image)) != null) && (spriteHandle.sprite != null)) {
                drawImage(painter, spriteHandle, x, y);
            } else {
                GameImages.loadingAnimation.draw(MainCanvas.tickCounter % GameImages.loadingAnimation.frameCount, x, y, 0, 3, painter);
            }
        } else {
            super.drawCard(painter, x, y, 32);
            // When a needed quantity is set, the badge shows "have/needed" and switches to the
            // highlight font when short, so 2 of 5 shows "2/5" highlighted. Otherwise it shows the
            // plain quantity.
            if (neededQuantity > 0) {
                painter.drawImage(GameImages.countBackground, x + CardGrid.cellSize / 2 - 11, y + CardGrid.cellSize / 2 - 6, 3);
                Fonts font = Fonts.numberFont;
                if (neededQuantity > quantity) {
                    font = Fonts.highlightFont;
                }
                font.drawText(painter, quantity + "/" + neededQuantity, x + CardGrid.cellSize / 2 - 11, y + CardGrid.cellSize / 2 - 9 - 2, 2);
            } else {
                painter.drawImage(GameImages.countBackground, x + CardGrid.cellSize / 2 - 11, y + CardGrid.cellSize / 2 - 6, 3);
                Fonts.numberFont.drawText(painter, String.valueOf(quantity), x + CardGrid.cellSize / 2 - 11, y + CardGrid.cellSize / 2 - 9 - 2, 2);
            }
            if ((index >= 210 && index <= 239) || (index >= 319 && index <= 324)) {
                GameImages.glowAnimation.draw(MainCanvas.frameIndex % GameImages.glowAnimation.frameCount, x, y, 0, 3, painter);
            }
        }

    }

    /**
     * An image id of -1 returns null without touching the sprite cache.
     */
    public static SpriteHandle getIconSprite(short image) {
        if (image == -1) {
            return null;
        }
        return SpriteCache.get(image, SpriteCache.iconImages, (short) 7000);
    }

    public static SpriteHandle getOverlaySprite(short image) {
        if (image == -1) {
            return null;
        }
        return SpriteCache.get(image, SpriteCache.overlayImages, (short) 22000);
    }

    /**
     * On a miss, the placeholder is cached before the request is sent, so repeated calls for one
     * id send only one request. loadItem, or loadItems with type 4, later overwrites it under the
     * same key.
     */
    public static InventoryItem getItem(short group) {
        InventoryItem item;
        if ((item = (InventoryItem) iconCache.get(String.valueOf(group))) == null) {
            item = new InventoryItem(group);
            iconCache.put(String.valueOf(group), item);
            MessageSender.getInstance().sendByteShortD((byte) 4, group);
        }
        return item;
    }

    /**
     * Any exception from the cache lookup is printed and null is returned.
     */
    public final SpriteHandle getImage() {
        SpriteHandle spriteHandle = null;
        try {
            if (image == -1) {
                return null;
            }
            spriteHandle = SpriteCache.get(image, SpriteCache.itemImages, (short) 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spriteHandle;
    }

    public final void drawCardFace(CanvasPainter painter, int x, int y, int rank, int y2) {
        super.drawCard(painter, x, y, rank);
        // The count badge is drawn only for a quantity of 0 or more, shifted down by y2.
        if (quantity >= 0) {
            painter.drawImage(GameImages.countBackground, x, y + 18 + y2, 3);
            Fonts.numberFont.drawText(painter, new StringBuffer().append(quantity).toString(), x, y + 13 + y2, 2);
        }
    }

    /**
     * Kind 8 only sends a typed message and skips every badge and cooldown check below.
     */
    public final void update() {
        if (kind == 8) {
            MessageSender.getInstance().sendTypedMessage((byte) 14, "", index, kind);
            return;
        }
        short targetId;
        // For effect 40 with its badge exhausted, the nearest target id is sent, or a message is
        // shown when the search returns -1. The cooldown is set in both cases.
        if ((effectType == 40) && (BadgeCounter.getBadge(baseAtk).isExhausted())) {
            if ((targetId = GameScene2.findNearestId()) == -1) {
                MainCanvas.showMessage(GameStrings.noMonsterEventMsg);
            } else {
                MessageSender.getInstance().sendShortPair(index, targetId);
            }
            Player2.setCooldown(baseAtk, weight, true, (byte) 0);
            return;
        } else if ((GameScene2.player.state == 4) && ((effectType == 1) || (effectType == 2))) {
            return;
        }
        // The other effects act only when the badge is exhausted. Effect 1 at full hp and effect 2
        // at full energy return with a message and set no cooldown.
        if (BadgeCounter.getBadge(baseAtk).isExhausted()) {
            if ((effectType == 1) && (GameScene2.player.hp == GameScene2.player.maxHp)) {
                BattleScreen.setMessage(GameStrings.bloodFullMsg, Fonts.labelFont);
                return;
            }
            if ((effectType == 2) && (GameScene2.player.energy == GameScene2.player.maxEnergy)) {
                BattleScreen.setMessage(GameStrings.energyFullMsg, Fonts.labelFont);
                return;
            }
            MessageSender.getInstance().sendShortRequest(index);
            if ((effectType == 3) || (effectType == 4)) {
                // Effects 3 and 4 also record this item in DialogBox.selectedEntry.
                DialogBox.selectedEntry = this;
            }
            Player2.setCooldown(baseAtk, weight, true, (byte) 0);
        }
    }

    /**
     * A null stream only sends a one-byte request for type 4 or type 8 and returns; any other type
     * does nothing.
     */
    public static void loadItems(DataInputStream stream, boolean requestMore, byte requestType) {
        if (stream == null) {
            if (requestType == 4) {
                MessageSender.getInstance().sendByteValue((byte) 28);
            }
            if (requestType == 8) {
                MessageSender.getInstance().sendByteValue((byte) 29);
            }
            return;
        }
        try {
            // Each record is read as id, image, name, then titleId for type 4 or description
            // otherwise, then attack int, level, rank, attr, attr1, attr2, bonus and note. The
            // order must match the sender exactly, or every later field shifts.
            short count = stream.readShort();
            for (int i = 0; i < count; i++) {
                short group = stream.readShort();
                short image = stream.readShort();
                String name = stream.readUTF();
                String description = "";
                short titleId = -1;
                if (requestType == 4) {
                    titleId = stream.readShort();
                } else {
                    description = stream.readUTF();
                }
                int attack = stream.readInt();
                short level = stream.readShort();
                byte rank = stream.readByte();
                byte attr = stream.readByte();
                short attr1 = stream.readShort();
                short attr2 = stream.readShort();
                short bonus = stream.readShort();
                String note = stream.readUTF();
                InventoryItem item = createItem(group, image, name, description, rank, attack, level, attr, attr1, attr2, bonus, note);
                item.titleId = titleId;
                // Type 4 goes to iconCache and type 8 to frameCache; items of other types are
                // built and dropped.
                if (requestType == 4) {
                    iconCache.put(String.valueOf(group), item);
                }
                if (requestType == 8) {
                    frameCache.put(String.valueOf(group), item);
                }
            }
            // A trailing version short is read and saved only when more data is requested and the
            // type is 4 or 8.
            if (requestMore) {
                if (requestType == 4) {
                    MessageSender.potionDataVersion = stream.readShort();
                    Account.save(MessageSender.potionDataVersion, "VerdataPotion");
                }
                if (requestType == 8) {
                    MessageSender.clanPotionDataVersion = stream.readShort();
                    Account.save(MessageSender.clanPotionDataVersion, "VerdataPotionClan");
                }
            }
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a single record that always carries a titleId and no description, then replaces any
     * getItem placeholder in iconCache.
     */
    public static void loadItem(DataInputStream stream) {
        try {
            short group = stream.readShort();
            short image = stream.readShort();
            String name = stream.readUTF();
            String description = "";
            short titleId = stream.readShort();
            int attack = stream.readInt();
            short level = stream.readShort();
            byte rank = stream.readByte();
            byte attr = stream.readByte();
            short attr1 = stream.readShort();
            short attr2 = stream.readShort();
            short bonus = stream.readShort();
            String note = stream.readUTF();
            InventoryItem item = createItem(group, image, name, description, rank, attack, level, attr, attr1, attr2, bonus, note);
            item.titleId = titleId;
            item.fromServer = true;
            iconCache.put(String.valueOf(group), item);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every entry in items must have an iconCache entry, or the fromServer read throws. Entries
     * whose cache entry is still a placeholder stay for a later call, and i-- keeps the scan on
     * the element shifted into slot i.
     */
    public static void removeExpired() {
        for (int i = 0; i < items.size(); i++) {
            InventoryItem item = (InventoryItem) items.get(i);
            InventoryItem cached;
            if ((cached = (InventoryItem) iconCache.get(item.index + "")).fromServer) {
                item.image = cached.image;
                item.name = cached.name;
                item.stage = cached.stage;
                item.setStats(cached.nextExp, cached.sold, cached.slotId, cached.bonus, cached.weight, cached.effectType, cached.note);
                if (!item.loadDescription(cached.titleId)) {
                    pendingItems.add(item);
                }
                items.removeAt(i);
                i--;
            }
        }
    }

    /**
     * Every pending entry with a matching titleId gets the description and is removed; i--
     * compensates for the shift.
     */
    public static void updateItem(short titleId, String description) {
        for (int i = 0; i < pendingItems.size(); i++) {
            Card item = (InventoryItem) pendingItems.get(i);
            if (item.titleId == titleId) {
                item.description = description;
                item.addDescription(description);
                pendingItems.remove(item);
                i--;
            }
        }
    }

    /**
     * After this runs, the static list methods throw until initStaticLists runs again.
     */
    public static void clears() {
        items = null;
        pendingItems = null;
        itemState = null;
    }
}
