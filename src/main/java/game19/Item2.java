/*
 * Holds item definitions keyed by type id and turns them into usable, drawable inventory entries.
 * getOrCreate returns a cached entry or puts an empty placeholder in Item.nameCache and asks the
 * server for it. loadList and loadOne parse the server records through createItem into nameCache
 * or priceCache. removeLoaded then copies loaded data into entries waiting in items, and moves any
 * whose description is not yet loaded to pendingItems, which resolvePending completes by
 * description code. The three static fields are built by initialize in the static initializer and
 * nulled by clears, so initialize must run again before the lists are used after clears.
 */
package game19;

import java.io.DataInputStream;

public final class Item2 extends Item {

    public static ObjectList items;
    public static ObjectList pendingItems;
    public short quality = 0;
    public boolean fromDatabase = false;
    public static ObjectTable loader;

    public static void initialize() {
        items = new ObjectList((byte) 0);
        pendingItems = new ObjectList((byte) 0);
        loader = new ObjectTable();
    }

    static {
        Static.regClass(30);
        cinitclone();
    }

    private Item2(short s) {
        typeId = s;
    }

    public static void cinitclone() {
        IntRegistry.addValue(28);
        initialize();
    }

    /**
     * Uses the item. Kind 8 sends a typed request with an empty string and stops there. A flagC 40
     * item only acts once its cooldown is depleted: it targets the nearest monster, or shows a
     * message when none is found (-1), and restarts the cooldown in both cases. If a flagC 40 item
     * is still cooling down, the later checks fail too, so nothing happens.
     */
    public final void refresh() {
        String s = "";
        if (kind == 8) {
            PacketSender2.getInstance().sendMixedTyped((byte) 14, s, typeId, kind);
            return;
        }
        if (flagC == 40 && Cooldown.getOrCreate(cooldown).isDepleted()) {
            short s1;
            if ((s1 = GameView.findNearestTarget()) == -1) {
                GameMain.showMessage(GameStrings.noMonsterNearbyMessage);
            } else {
                PacketSender2.getInstance().sendShortPairOp3(typeId, s1);
            }
            Hero.setCooldown(cooldown, pos, true, (byte) 0);
            return;
        }
        // In fullscreen mode 4, flagC 1 and 2 items do nothing at all.
        if (GameView.localPlayer.fullscreen == 4 && (flagC == 1 || flagC == 2)) {
            return;
        }
        if (Cooldown.getOrCreate(cooldown).isDepleted()) {
            // flagC 1 is refused with a tip while inCombat equals dragOffsetY, and flagC 2 while
            // dragOffsetX equals dragStartX, so no packet is sent and the cooldown is not started.
            if (flagC == 1 && GameView.localPlayer.inCombat == GameView.localPlayer.dragOffsetY) {
                PlayScreen.setTip(GameStrings.bloodFullMessage, Fonts.captionFont);
                return;
            }
            if (flagC == 2 && GameView.localPlayer.dragOffsetX == GameView.localPlayer.dragStartX) {
                PlayScreen.setTip(GameStrings.energyFullMessage, Fonts.captionFont);
                return;
            }
            PacketSender2.getInstance().sendShortOp2(typeId);
            // flagC 3 and 4 items are remembered in ItemDialog.lastSelected for the dialog that
            // follows the use.
            if (flagC == 3 || flagC == 4) {
                ItemDialog.lastSelected = this;
            }
            Hero.setCooldown(cooldown, pos, true, (byte) 0);
        }
    }

    public Item2(byte byte0, short s, short s1, boolean flag) {
        kind = byte0;
        typeId = s;
        quantity = s1;
        isUsable = flag;
    }

    public Item2(byte byte0, short s, short s1, String s2, byte byte1) {
        super(byte0, s, s1, s2, byte1);
        sortOrder = 0;
    }

    /**
     * Builds a stackable kind-4 entry whose action label depends on weight: a weight of 0 gives
     * the select label, and any other value gives the buy label.
     */
    public Item2(short s, short s1, String s2, String s3, short s4) {
        typeId = s;
        itemId = s1;
        baseName = s2;
        displayName = s2;
        description = s3;
        weight = s4;
        kind = 4;
        isUsable = true;
        addText(s3);
        isStackable = true;
        if (s4 == 0) {
            extraText = GameStrings.selectLabel;
        } else {
            extraText = GameStrings.buyLabel;
        }
    }

    /**
     * The cooldown slot is 500 plus flagC, so every item with the same flagC shares one cooldown;
     * for example, flagC 2 gives slot 502. The display name gets the enhance suffix, so baseName
     * "Axe" with enhanceLevel 3 becomes "Axe +3".
     */
    public final void setStats(int i, short s, short s1, short s2, short s3, byte byte0, String s4) {
        x = i;
        weight = s;
        sortIndex = s1;
        quality = s2;
        pos = s3;
        flagC = byte0;
        extraText = s4;
        cooldown = (short) (500 + flagC);
        if (enhanceLevel > 0) {
            displayName = (new StringBuffer(String.valueOf(baseName))).append(" +").append(enhanceLevel).toString();
        } else {
            displayName = baseName;
        }
    }

    /**
     * Builds a kind-4 entry from a parsed record and marks it fromDatabase, which removeLoaded
     * checks before copying data from it.
     */
    private static Item2 createItem(short s, short s1, String s2, String s3, byte byte0, int i, short s4, byte byte1, short s5, short s6, short s7, String s8) {
        Item2 result;
        (result = new Item2((byte) 4, s, s1, s2, byte0)).description = s3;
        result.x = i;
        result.weight = s4;
        result.flagC = byte1;
        result.pos = s5;
        result.quality = s7;
        result.sortIndex = s6;
        result.extraText = s8;
        result.fromDatabase = true;
        return result;
    }

    /**
     * Builds the action buttons for a menu mode. In mode 0, the sell button is left out when
     * extraText is the literal text "null". Mode 2 adds unequip only for type ids 44 to 79, and
     * mode 5 adds the close entry only for ids 310 to 315, id 339, or ids in Item.listedTypeIds.
     * Any other mode returns an empty list.
     */
    public final ObjectList getSkillList(byte byte0) {
        ObjectList arraylist = new ObjectList();
        if (byte0 == 0) {
            if (extraText.compareTo("null") != 0) {
                GameMain.menuButton.sellButton.label = extraText;
                arraylist.add(GameMain.menuButton.sellButton);
            }
            if (flagC == 1 || flagC == 2 || flagC == 40 || flagC == 84 || flagC == 100) {
                arraylist.add(GameMain.menuButton.moveButton);
            }
            if (flagC == 12)
                arraylist.add(GameMain.menuButton.specialButton);
            else {
                arraylist.add(GameMain.menuButton.extraButton);
            }
        } else if (byte0 == 1) {
            arraylist.add(GameMain.menuButton.cancelButton);
        } else if (byte0 == 2) {
            arraylist.add(GameMain.menuButton.equipButton);
            if (typeId >= 44 && typeId <= 79) {
                arraylist.add(GameMain.menuButton.unequipButton);
            }
        } else if (byte0 == 4) {
            arraylist.add(GameMain.buttonA.sellButton);
        } else if (byte0 == 5) {
            // outside the fixed ranges only type ids from the shared list get the entry
            if ((typeId < 310 || typeId > 315) && typeId != 339) {
                boolean listed = false;
                if (Item.listedTypeIds != null) {
                    for (int i = 0; i < Item.listedTypeIds.length; i++) {
                        if (typeId == Item.listedTypeIds[i]) {
                            listed = true;
                            break;
                        }
                    }
                }
                if (!listed) {
                    return arraylist;
                }
            }
            arraylist.add(GameMain.buttonB.menuClose);
        }
        return arraylist;
    }

    /**
     * Mode 101 gives harvest and upgrade. Any other mode gives fertilize for stackable entries and
     * sell-all for the rest.
     */
    public final ObjectList getDefaultList(byte byte0) {
        ObjectList arraylist = new ObjectList();
        if (byte0 == 101) {
            arraylist.add(Crop.harvestButton);
            arraylist.add(Crop.upgradeButton);
        } else if (isStackable) {
            arraylist.add(Crop.fertilizeButton);
        } else {
            arraylist.add(Crop.sellAllButton);
        }
        return arraylist;
    }

    public final ObjectList getEquipList() {
        ObjectList arraylist;
        (arraylist = new ObjectList()).add(ItemActionGrid.sellAllButton);
        if (typeId >= 44 && typeId <= 79) {
            arraylist.add(ItemActionGrid.extraButton);
        } else {
            arraylist.add(ItemActionGrid.menuButton);
        }
        return arraylist;
    }

    /**
     * Returns the craft window's confirm button only for the craft types listed. Because && binds
     * tighter than ||, craft type 2 qualifies only for type ids 323 and 339, and craft type 19
     * only for 457.
     */
    public final ObjectList getSkinList() {
        ObjectList arraylist = new ObjectList();
        if (ActionSlot.instance65 != null && ActionSlot.instance65.confirmButton != null) {
            if (ActionSlot.instance65.craftType == 1 || ActionSlot.instance65.craftType == 4 || ActionSlot.instance65.craftType == 8 || ActionSlot.instance65.craftType == 10 || ActionSlot.instance65.craftType == 11 || ActionSlot.instance65.craftType == 13 || ActionSlot.instance65.craftType == 14 || ActionSlot.instance65.craftType == 2 && (typeId == 323 || typeId == 339) || ActionSlot.instance65.craftType == 19 && typeId == 457 || ActionSlot.instance65.craftType == 21) {
                arraylist.add(ActionSlot.instance65.confirmButton);
            }
        }
        return arraylist;
    }

    public final void drawIcon(ScreenGraphics canvas1, int i, int j, int k) {
        SpriteSlot texture2D;
        // Stackable entries draw the small icon. While the sprite is missing, an animated
        // placeholder cycles through fontSet75 frames by frameCounter modulo the frame count.
        if (isStackable) {
            if ((texture2D = Item2.findIcon(itemId)) != null && texture2D.sprite != null) {
                drawTexture(canvas1, texture2D, i, j);
            } else {
                UiRenderer.fontSet75.drawFrame(GameMain.frameCounter % UiRenderer.fontSet75.frameCount, i, j, 0, 3, canvas1);
            }
        } else {
            super.drawIcon(canvas1, i, j, k);
            drawQuantity(canvas1, i, j);
            // Item ids 210 to 239 and 319 to 324 get an extra animated overlay on top of the icon.
            if (itemId >= 210 && itemId <= 239 || itemId >= 319 && itemId <= 324) {
                UiRenderer.fontSet115.drawFrame(GameMain.animFrame % UiRenderer.fontSet115.frameCount, i, j, 0, 3, canvas1);
            }
        }
    }

    /**
     * Draws the same way as drawIcon, but at a fixed size of 32 and with its own quantity badge.
     */
    public final void paint(ScreenGraphics canvas1, int i, int j) {
        SpriteSlot texture2D;
        if (isStackable) {
            if ((texture2D = findIcon(itemId)) != null && texture2D.sprite != null) {
                drawTexture(canvas1, texture2D, i, j);
            } else {
                UiRenderer.fontSet75.drawFrame(GameMain.frameCounter % UiRenderer.fontSet75.frameCount, i, j, 0, 3, canvas1);
            }
        } else {
            super.drawIcon(canvas1, i, j, 32);
            // quantity badge; with a required amount it shows "have/need"
            if (requiredQuantity > 0) {
                canvas1.drawImage(UiRenderer.sprite29, i + SlotLayout.cellSize / 2 - 11, j + SlotLayout.cellSize / 2 - 6, 3);
                Fonts font = Fonts.bodyFont;
                // When the stock is below the requirement, for example 3/5, the text is drawn in
                // the shortage font.
                if (requiredQuantity > quantity) {
                    font = Fonts.shortageFont;
                }
                font.drawString(canvas1, (new StringBuffer(String.valueOf(quantity))).append("/").append(requiredQuantity).toString(), i + SlotLayout.cellSize / 2 - 11, j + SlotLayout.cellSize / 2 - 11, 2);
            } else {
                canvas1.drawImage(UiRenderer.sprite29, i + SlotLayout.cellSize / 2 - 11, j + SlotLayout.cellSize / 2 - 6, 3);
                Fonts.bodyFont.drawString(canvas1, String.valueOf(quantity), i + SlotLayout.cellSize / 2 - 11, j + SlotLayout.cellSize / 2 - 11, 2);
            }
            if (itemId >= 210 && itemId <= 239 || itemId >= 319 && itemId <= 324) {
                UiRenderer.fontSet115.drawFrame(GameMain.animFrame % UiRenderer.fontSet115.frameCount, i, j, 0, 3, canvas1);
            }
        }
    }

    /**
     * An id of -1 means there is no icon, so the cache is never queried for it.
     */
    public static SpriteSlot findIcon(short s) {
        if (s == -1) {
            return null;
        }
        return SpriteCache.getSprite(s, SpriteCache.smallIconKind, (short) 7000);
    }

    public static SpriteSlot findLargeIcon(short s) {
        if (s == -1) {
            return null;
        }
        return SpriteCache.getSprite(s, SpriteCache.largeIconKind, (short) 22000);
    }

    /**
     * On a cache miss, the placeholder is stored before the request is sent, so repeated calls
     * return the same object and send only one request. The placeholder has only typeId set until
     * loadOne or loadList replaces the cache entry.
     */
    public static Item2 getOrCreate(short s) {
        Item2 result;
        if ((result = (Item2) Item.nameCache.get(String.valueOf(s))) == null) {
            result = new Item2(s);
            Item.nameCache.put(String.valueOf(s), result);
            PacketSender2.getInstance().sendByteShortOp5((byte) 4, s);
        }
        return result;
    }

    /**
     * Returns null for itemId -1. It also returns null when the sprite lookup throws, after
     * printing the stack trace.
     */
    public final SpriteSlot getTexture() {
        SpriteSlot texture2D = null;
        try {
            if (itemId == -1) {
                return null;
            }
            texture2D = SpriteCache.getSprite(itemId, SpriteCache.itemTexKind, (short) 2000);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return texture2D;
    }

    /**
     * The quantity badge is drawn only when quantity is not negative. The offset l moves the badge
     * and its number down together.
     */
    public final void drawCompact(ScreenGraphics canvas1, int i, int j, int k, int l) {
        super.drawIcon(canvas1, i, j, k);
        if (quantity >= 0) {
            canvas1.drawImage(UiRenderer.sprite29, i, j + 18 + l, 3);
            Fonts.bodyFont.drawString(canvas1, (new StringBuffer()).append(quantity).toString(), i, j + 13 + l, 2);
        }
    }

    public static void loadList(DataInputStream datainputstream, boolean flag, byte byte0) {
        // A null stream means there is no local data, so the full list is requested from the
        // server instead: tag 28 for kind 4 and tag 29 for kind 8.
        if (datainputstream == null) {
            if (byte0 == 4) {
                PacketSender2.getInstance().sendByteTagged((byte) 28);
            }
            if (byte0 == 8) {
                PacketSender2.getInstance().sendByteTagged((byte) 29);
            }
            return;
        }
        try {
            // The count comes first, then each record: type id, item id and name. Kind 4 then has
            // a description code, while kind 8 has a description string and keeps code -1.
            short s = datainputstream.readShort();
            for (int i = 0; i < s; i++) {
                short s1 = datainputstream.readShort();
                short s2 = datainputstream.readShort();
                String s3 = datainputstream.readUTF();
                String s4 = "";
                short s6 = -1;
                if (byte0 == 4) {
                    s6 = datainputstream.readShort();
                } else {
                    s4 = datainputstream.readUTF();
                }
                int j = datainputstream.readInt();
                short s5 = datainputstream.readShort();
                Item2 item;
                (item = Item2.createItem(s1, s2, s3, s4, datainputstream.readByte(), j, s5, datainputstream.readByte(), datainputstream.readShort(), datainputstream.readShort(), datainputstream.readShort(), datainputstream.readUTF())).code = s6;
                if (byte0 == 4) {
                    Item.nameCache.put(String.valueOf(s1), item);
                }
                if (byte0 == 8) {
                    Item.priceCache.put(String.valueOf(s1), item);
                }
            }

            // When flag is set, a version short follows the records. It is kept in PacketSender2
            // and saved under a key that depends on the kind.
            if (flag) {
                if (byte0 == 4) {
                    ConfigLoader.saveVersion(PacketSender2.cachedShortB = datainputstream.readShort(), "VerdataPotion");
                }
                if (byte0 == 8) {
                    ConfigLoader.saveVersion(PacketSender2.cachedShortJ = datainputstream.readShort(), "VerdataPotionClan");
                }
            }
            // The stream is closed only when parsing succeeds. A read error is printed and leaves
            // any records already stored in place.
            datainputstream.close();
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
    }

    /**
     * Reads one record in the kind-4 layout, including its description code, and always stores it
     * in nameCache.
     */
    public static void loadOne(DataInputStream datainputstream) {
        try {
            short s = datainputstream.readShort();
            short s1 = datainputstream.readShort();
            String s2 = datainputstream.readUTF();
            String s3 = "";
            short s5 = datainputstream.readShort();
            int i = datainputstream.readInt();
            short s4 = datainputstream.readShort();
            Item2 item;
            (item = Item2.createItem(s, s1, s2, s3, datainputstream.readByte(), i, s4, datainputstream.readByte(), datainputstream.readShort(), datainputstream.readShort(), datainputstream.readShort(), datainputstream.readUTF())).code = s5;
            item.fromDatabase = true;
            Item.nameCache.put(String.valueOf(s), item);
            datainputstream.close();
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
    }

    /**
     * Each waiting entry whose cached definition has been loaded gets the definition's data
     * through setStats. It then leaves items, and if loadDescription fails for its code it is
     * parked in pendingItems. The index is stepped back after each removal so that the element
     * shifted into slot i is not skipped.
     */
    public static void removeLoaded() {
        for (int i = 0; i < items.size(); i++) {
            Item2 item;
            Item2 item1;
            if ((item1 = (Item2) Item.nameCache.get((new StringBuffer()).append((item = (Item2) items.get(i)).typeId).toString())).fromDatabase) {
                item.itemId = item1.itemId;
                item.baseName = item1.baseName;
                item.flagA = item1.flagA;
                item.setStats(item1.x, item1.weight, item1.sortIndex, item1.quality, item1.pos, item1.flagC, item1.extraText);
                if (!item.loadDescription(item1.code)) {
                    pendingItems.add(item);
                }
                items.removeAt(i);
                i--;
            }
        }

    }

    /**
     * Every pending entry with a matching description code gets the text, so several entries can
     * share one code. The index is stepped back after each removal for the same reason as in
     * removeLoaded.
     */
    public static void resolvePending(short s, String s1) {
        for (int i = 0; i < pendingItems.size(); i++) {
            Item2 item;
            if ((item = (Item2) pendingItems.get(i)).code == s) {
                item.description = s1;
                item.addText(s1);
                pendingItems.remove(item);
                i--;
            }
        }

    }

    public static void clears() {
        items = null;
        pendingItems = null;
        loader = null;
    }
}
