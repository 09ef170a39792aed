/*
 * Turns server packets into client UI and game state. Each handler reads fields from the packet's
 * input stream in a fixed order, then either stores them in static fields of screens and panels or
 * builds a panel and opens it with drawPanel on GameMain.hud. Most handlers branch on a leading
 * command byte. Later commands work on a panel instance that an earlier command created, so
 * packets must arrive in that order or the access fails on a null instance. Every handler that
 * reads the packet catches its own exceptions, some silently and some with a stack trace, so a
 * short or malformed packet leaves partly updated state instead of propagating.
 */
package game19;

public final class PacketHandlers extends UiRenderer
{
    // --- Handlers ---

    public static void handleSlotUpdate(Packet packet) {
        try {
            // The 20-entry table is created lazily on first use. Once all 20 entries are filled,
            // an update for an unknown slotId matches nothing and is dropped without notice.
            if (PlayScreen.rankEntries == null) {
                PlayScreen.rankEntries = new Portal[20];
            }
            byte slotId = packet.getInputStream().readByte();
            byte slotState = packet.getInputStream().readByte();
            // This method fills entries front to back and never clears them, so the first null
            // marks the end of the known entries. A first-time slotId lands there; a known one is
            // found earlier and only has its quantity changed.
            for (int i = 0; i < PlayScreen.rankEntries.length; i++) {
                if (PlayScreen.rankEntries[i] == null) {
                    // The Portal id is slotId offset by 400, so slotId 9 gives id 409.
                    PlayScreen.rankEntries[i] = new Portal((short)(slotId + 400), slotId, 1500);
                    PlayScreen.rankEntries[i].quantity = slotState;
                    // typeId 9 or 10 gets category 1; every other type gets category 6.
                    if (PlayScreen.rankEntries[i].typeId == 9 || PlayScreen.rankEntries[i].typeId == 10) {
                        PlayScreen.rankEntries[i].category = (byte)1;
                    }
                    else {
                        PlayScreen.rankEntries[i].category = (byte)6;
                    }
                    return;
                }
                if (PlayScreen.rankEntries[i].typeId == slotId) {
                    PlayScreen.rankEntries[i].quantity = slotState;
                    return;
                }
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Set by handleStatusMessage together with cachedName. If the second read fails, cachedType
     * holds the new value while cachedName keeps the previous one.
     */
    public static byte cachedType;
    public static String cachedName;

    public static void handleStatusMessage(Packet packet) {
        try {
            cachedType = packet.getInputStream().readByte();
            cachedName = packet.getInputStream().readUTF();
        }
        catch (Exception ex) {}
    }

    /**
     * Dispatches on a mode byte. Mode 0 builds a fresh ActionSlot and opens it. Modes 1 to 3
     * change the existing ActionSlot.instance: 1 replaces its itemList, 2 removes an item, 3
     * appends one inventory item. Mode 4 opens a RoutePanel. A mode 1 to 3 packet that arrives
     * before any mode 0 throws on the null instance, and the catch prints the error.
     */
    public static void handleShopData(Packet packet) {
        try {
            byte mapId = packet.getInputStream().readByte();
            if (mapId == 0) {
                short slotId = packet.getInputStream().readShort();
                String mapName = packet.getInputStream().readUTF();
                // itemCount is a signed byte. A value above 127 reads as negative, so the loop
                // runs zero times and the inventory stays empty.
                byte itemCount = packet.getInputStream().readByte();
                new StringBuffer("minimap=").append(slotId).append(" size=").append(itemCount).append(" ten map=").append(mapName);
                ObjectList inventory = new ObjectList();
                for (byte i = 0; i < itemCount; ++i) {
                    String itemName = packet.getInputStream().readUTF();
                    byte itemId = packet.getInputStream().readByte();
                    short iconId = packet.getInputStream().readShort();
                    // spriteId is not passed on, but it must still be read to keep the stream
                    // aligned with the next field and the next record.
                    byte spriteId = packet.getInputStream().readByte();
                    short serverId = packet.getInputStream().readShort();
                    // Mode 0 and mode 3 records have the layout UTF name, byte, short, byte,
                    // short, UTF description. The constructor receives the first byte, the first
                    // short and the second short.
                    Item item = new Item2(itemId, iconId, serverId, "", (byte)0);
                    item.displayName = itemName;
                    item.description = packet.getInputStream().readUTF();
                    item.addText(item.description);
                    inventory.add(item);
                    new StringBuffer("item ").append(iconId).append(" icon ").append(serverId).append(" info ").append(item.description);
                }
                // A new instance replaces any earlier one, so each mode 0 packet resets the panel.
                ActionSlot.instance = new ActionSlot((byte)21);
                ActionSlot.instance.inventory = inventory;
                // Called only after the new inventory is assigned, so it works on the list that
                // was just read.
                ActionSlot.instance.clampSelection();
                ActionSlot.instance.slot = slotId;
                ActionSlot.instance.text = mapName;
                ActionSlot.instance.drawPanel(GameMain.hud);
            }
            else if (mapId == 1) {
                byte itemCount = packet.getInputStream().readByte();
                ObjectList itemList = new ObjectList();
                for (byte i = 0; i < itemCount; ++i) {
                    String itemName = packet.getInputStream().readUTF();
                    byte iconId = packet.getInputStream().readByte();
                    short serverId = packet.getInputStream().readShort();
                    short spriteId = packet.getInputStream().readShort();
                    // Mode 1 records differ from mode 0: UTF name, byte, short, short, UTF
                    // description, with all three numbers passed to the constructor in that order.
                    Item item = new Item2(iconId, serverId, spriteId, "", (byte)0);
                    item.displayName = itemName;
                    item.description = packet.getInputStream().readUTF();
                    item.addText(item.description);
                    itemList.add(item);
                }
                ActionSlot.instance.itemList = itemList;
                // An empty list clears craft slot 0; otherwise the first item received is placed
                // there.
                if (itemCount == 0) {
                    CraftWindow.slotItems[0] = null;
                }
                else {
                    CraftWindow.slotItems[0] = (Item)itemList.get(0);
                }
                // Called after slot 0 changes so the buttons reflect the new selection.
                ActionSlot.instance.updateButtonState();
            }
            else if (mapId == 2) {
                short targetId = packet.getInputStream().readShort();
                ActionSlot.instance.removeItem(targetId);
            }
            else if (mapId == 3) {
                String itemName = packet.getInputStream().readUTF();
                byte itemId = packet.getInputStream().readByte();
                short iconId = packet.getInputStream().readShort();
                byte spriteId = packet.getInputStream().readByte();
                short serverId = packet.getInputStream().readShort();
                Item item = new Item2(itemId, iconId, serverId, "", (byte)0);
                item.displayName = itemName;
                item.description = packet.getInputStream().readUTF();
                item.addText(item.description);
                // The item is appended to the inventory created by mode 0. Slot 0 is cleared
                // afterwards, so an earlier selection does not survive the addition.
                ActionSlot.instance.inventory.add(item);
                new StringBuffer("item ").append(iconId).append(" icon ").append(serverId).append(" info ").append(item.description);
                CraftWindow.slotItems[0] = null;
                ActionSlot.instance.updateButtonState();
            }
            else if (mapId == 4) {
                // The panel instance is replaced before any field is read. A failed read therefore
                // leaves a new, partly filled panel in place.
                RoutePanel.instance = new RoutePanel();
                String panelTitle = packet.getInputStream().readUTF();
                RoutePanel.instance.title = panelTitle;
                byte rowCount = packet.getInputStream().readByte();
                // labels and pointFlags are parallel arrays indexed by row. A negative rowCount (a
                // byte above 127) throws when the arrays are allocated, and the catch below prints
                // it.
                RoutePanel.instance.labels = new String[rowCount];
                RoutePanel.instance.pointFlags = new short[rowCount];
                for (byte i = 0; i < rowCount; ++i) {
                    String labelText = packet.getInputStream().readUTF();
                    short valueFlag = packet.getInputStream().readShort();
                    RoutePanel.instance.labels[i] = labelText;
                    RoutePanel.instance.pointFlags[i] = valueFlag;
                }
                RoutePanel.instance.drawPanel(GameMain.hud);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Drives LuckyWheel through command bytes. Command 0 opens the panel and sends a request.
     * Commands 1 and 2 load the prizes. Command 3 reloads the shared LuckyWheel.wheelItems list.
     * Commands 1 to 3 assume command 0 has already created the instance.
     */
    public static void handleItemList2(Packet packet) {
        try {
            byte commandType = packet.getInputStream().readByte();
            if (commandType == 0) {
                LuckyWheel.instance = new LuckyWheel();
                // The panel is opened first and its prizes are then set to null, so it starts with
                // no prize set until a command 1 or 2 packet fills it.
                LuckyWheel.instance.drawPanel(GameMain.hud);
                LuckyWheel.instance.prizes = null;
                PacketSender2.getInstance().sendByteOp12((byte)3);
                // The list is recreated here because command 3 clears it and fills it in place.
                LuckyWheel.wheelItems = new ObjectList();
            }
            else if (commandType == 1 || commandType == 2) {
                byte totalPrizes = packet.getInputStream().readByte();
                LuckyWheel.instance.variant = 0;
                // Exactly 9 prizes selects variant 1; any other count keeps variant 0.
                if (totalPrizes == 9) {
                    LuckyWheel.instance.variant = 1;
                }
                LuckyWheel.instance.state = 1;
                LuckyWheel.instance.stateTimer = 0;
                Projectile[] prizes = new Projectile[totalPrizes];
                // The array is filled from the last index down. With 9 prizes, the first record in
                // the packet goes to prizes[8] and the last to prizes[0]. Each Projectile also
                // receives its own array index as its id.
                for (int i = totalPrizes - 1; i >= 0; --i) {
                    byte prizeType = packet.getInputStream().readByte();
                    String prizeName = packet.getInputStream().readUTF();
                    short iconId = packet.getInputStream().readShort();
                    int count = packet.getInputStream().readInt();
                    byte rarity = packet.getInputStream().readByte();
                    prizes[i] = new Projectile((short)i, prizeType, prizeName, 0, 0, iconId, rarity);
                    prizes[i].bonus = count;
                }
                LuckyWheel.instance.setPrizes(prizes);
            }
            else if (commandType == 3) {
                LuckyWheel.wheelItems.clear();
                byte itemCount = packet.getInputStream().readByte();
                for (short i = 0; i < itemCount; ++i) {
                    byte id = packet.getInputStream().readByte();
                    short serverId = packet.getInputStream().readShort();
                    // The third argument is the loop index, so each wheel item records its
                    // position in packet order.
                    Item wheelItem = new Item(id, serverId, i);
                    LuckyWheel.wheelItems.add(wheelItem);
                }
                LuckyWheel.instance.layoutWheelItems();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Mirrors handleItemList2 for LuckyRollPanel, with a different request op. It still stores
     * wheel items in LuckyWheel.wheelItems, so the two panels share one list, and command 0 of
     * either replaces it. Command 4 stores three reward values on the panel.
     */
    public static void handleLabelData(Packet packet) {
        try {
            byte commandType = packet.getInputStream().readByte();
            if (commandType == 0) {
                LuckyRollPanel.instance = new LuckyRollPanel();
                LuckyRollPanel.instance.drawPanel(GameMain.hud);
                LuckyRollPanel.instance.prizes = null;
                PacketSender2.getInstance().sendByteOp13((byte)3);
                LuckyWheel.wheelItems = new ObjectList();
            }
            else if (commandType == 1 || commandType == 2) {
                byte totalPrizes = packet.getInputStream().readByte();
                LuckyRollPanel.instance.variant = 0;
                // As for the wheel, exactly 9 prizes selects variant 1.
                if (totalPrizes == 9) {
                    LuckyRollPanel.instance.variant = 1;
                }
                LuckyRollPanel.instance.state = 1;
                LuckyRollPanel.instance.stateTimer = 0;
                Projectile[] prizes = new Projectile[totalPrizes];
                // Filled from the last index down, so the packet's first prize record ends at the
                // highest index.
                for (int i = totalPrizes - 1; i >= 0; --i) {
                    byte prizeType = packet.getInputStream().readByte();
                    String prizeName = packet.getInputStream().readUTF();
                    short iconId = packet.getInputStream().readShort();
                    int count = packet.getInputStream().readInt();
                    byte rarity = packet.getInputStream().readByte();
                    prizes[i] = new Projectile((short)i, prizeType, prizeName, 0, 0, iconId, rarity);
                    prizes[i].bonus = count;
                }
                LuckyRollPanel.instance.setPrizes(prizes);
            }
            else if (commandType == 3) {
                LuckyWheel.wheelItems.clear();
                byte itemCount = packet.getInputStream().readByte();
                for (short i = 0; i < itemCount; ++i) {
                    byte id = packet.getInputStream().readByte();
                    short serverId = packet.getInputStream().readShort();
                    Item wheelItem = new Item(id, serverId, i);
                    LuckyWheel.wheelItems.add(wheelItem);
                }
                LuckyRollPanel.instance.layoutWheelItems();
            }
            else if (commandType == 4) {
                // Three shorts read in this order: image id, reward amount, roll count. The panel
                // must already exist from command 0.
                LuckyRollPanel.instance.imageId = packet.getInputStream().readShort();
                LuckyRollPanel.instance.rewardAmount = packet.getInputStream().readShort();
                LuckyRollPanel.instance.rollCount = packet.getInputStream().readShort();
                new StringBuffer("nhan ").append(LuckyRollPanel.instance.imageId).append(" ").append(LuckyRollPanel.instance.rewardAmount).append(" ").append(LuckyRollPanel.instance.rollCount);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Feeds LuckyWheelPanel. Type 0 creates it with a message and sends a request. Type 1 loads
     * the items with one state byte per item. Type 2 picks the target slot.
     */
    public static void handleTextData(Packet packet) {
        try {
            byte messageType = packet.getInputStream().readByte();
            if (messageType == 0) {
                LuckyWheelPanel.instance = new LuckyWheelPanel();
                LuckyWheelPanel.instance.message = packet.getInputStream().readUTF();
                LuckyWheelPanel.instance.drawPanel(GameMain.hud);
                LuckyWheelPanel.instance.prizes = null;
                PacketSender2.getInstance().sendByteOp14((byte)1);
                LuckyWheel.wheelItems = new ObjectList();
            }
            else if (messageType == 1) {
                LuckyWheel.wheelItems.clear();
                byte itemCount = packet.getInputStream().readByte();
                // slotStates runs parallel to the items added to wheelItems: index i in both holds
                // the i-th record of the packet.
                byte[] slotStates = new byte[itemCount];
                for (short i = 0; i < itemCount; ++i) {
                    byte slotId = packet.getInputStream().readByte();
                    byte itemId = packet.getInputStream().readByte();
                    short serverId = packet.getInputStream().readShort();
                    int bonus = packet.getInputStream().readInt();
                    // Each record is byte slot id, byte item id, short, int bonus, then a trailing
                    // state byte that goes to slotStates rather than to the Item.
                    Item wheelItem = new Item(itemId, serverId, slotId, bonus);
                    LuckyWheel.wheelItems.add(wheelItem);
                    slotStates[i] = packet.getInputStream().readByte();
                }
                // The states are handed over before layoutWheelItems runs, so the layout can use
                // them.
                LuckyWheelPanel.instance.setSlotStates(slotStates);
                LuckyWheelPanel.instance.layoutWheelItems();
            }
            else if (messageType == 2) {
                byte selectedIndex = packet.getInputStream().readByte();
                LuckyWheelPanel.instance.setTargetSlot(selectedIndex);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unlike the static handlers, this one passes the handler object as the fourth MenuItem
     * argument in command 0, which is why it is an instance method. Command 0 lists challengers,
     * command 4 shows a message, command 5 updates one contact entry, and command 6 opens a duel
     * list window.
     */
    public final void handleChatList(Packet packet) {
        try {
            ObjectList list = new ObjectList();
            byte commandType = packet.getInputStream().readByte();
            if (commandType == 0) {
                byte count = packet.getInputStream().readByte();
                for (int i = 0; i < count; ++i) {
                    short userId = packet.getInputStream().readShort();
                    String userName = packet.getInputStream().readUTF();
                    // Names of 15 or more characters are cut to 12 characters plus "...". A
                    // 20-character name becomes 15 characters; a 14-character name is left as is.
                    if (userName.length() >= 15) {
                        userName = new StringBuffer(String.valueOf(userName.substring(0, 12))).append("...").toString();
                    }
                    short avatarId = packet.getInputStream().readShort();
                    short level = packet.getInputStream().readShort();
                    // Each label reads name, space, level label, space, level. The number 11 and
                    // the user id go to the MenuItem with the handler as the fourth argument.
                    MenuItem entry = new MenuItem(new StringBuffer(String.valueOf(userName)).append(" ").append(GameStrings.levelLabel).append(" ").append(level).toString(), 11, userId, this);
                    entry.setIconId(avatarId);
                    list.add(entry);
                }
                GameMain.backupMenu.showList(list, 2, GameStrings.challengeLabel);
            }
            else if (commandType == 4) {
                String message = packet.getInputStream().readUTF();
                GameMain.showMessage(message);
            }
            else if (commandType == 5) {
                short targetId = packet.getInputStream().readShort();
                String name = packet.getInputStream().readUTF();
                if (name.length() >= 15) {
                    name = new StringBuffer(String.valueOf(name.substring(0, 12))).append("...").toString();
                }
                short level = packet.getInputStream().readShort();
                byte posRaw = packet.getInputStream().readByte();
                // The name and level are formatted as in command 0 and passed to
                // Contact.updateEntry with type 7, the guild challenge label, 5 and the raw
                // position byte.
                Contact.updateEntry(targetId, (byte)7, new StringBuffer(String.valueOf(name)).append(" ").append(GameStrings.levelLabel).append(" ").append(level).toString(), GameStrings.guildChallengeLabel, 5, posRaw);
            }
            else if (commandType == 6) {
                byte count = packet.getInputStream().readByte();
                for (int i = 0; i < count; ++i) {
                    short id = packet.getInputStream().readShort();
                    String name2 = packet.getInputStream().readUTF();
                    short level2 = packet.getInputStream().readShort();
                    Contact info = new Contact(id);
                    info.name = name2;
                    // This note joins the level label and the level with no space, unlike the
                    // labels in commands 0 and 5.
                    info.note = new StringBuffer(String.valueOf(GameStrings.levelLabel)).append(level2).toString();
                    // posZ keeps each contact's index in packet order.
                    info.posZ = i;
                    list.add(info);
                }
                IndexedEntryWindow.instance = new IndexedEntryWindow((byte)15, list, GameStrings.duelListLabel, (byte)0);
                IndexedEntryWindow.instance.drawPanel(GameMain.hud);
                // animating is set to false after drawPanel, so the drawPanel setting is
                // overridden.
                IndexedEntryWindow.instance.animating = false;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * moneyValue is used as the record count. Each record is byte id, UTF name, short icon, byte
     * icon kind, short bonus, byte slot. The page is set up in mode 0 with no target item and
     * shown through setMenu.
     */
    public static void handleDialogOpen(Packet packet) {
        try {
            ItemListPage page = new ItemListPage();
            String msg = packet.getInputStream().readUTF();
            String title = packet.getInputStream().readUTF();
            byte moneyValue = packet.getInputStream().readByte();
            Projectile[] items = new Projectile[moneyValue];
            for (int i = 0; i < moneyValue; ++i) {
                byte id = packet.getInputStream().readByte();
                String name = packet.getInputStream().readUTF();
                short iconId = packet.getInputStream().readShort();
                byte iconKind = packet.getInputStream().readByte();
                // Each Projectile gets its array index as its id, so entries are numbered in
                // packet order.
                items[i] = new Projectile((short)i, id, name, 0, 0, iconId, iconKind);
                items[i].bonus = packet.getInputStream().readShort();
                items[i].slot = packet.getInputStream().readByte();
            }
            page.setup((byte)0, msg, items, title, null);
            GameMain.setMenu(page);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the same records as handleDialogOpen, then a trailing short icon id and byte sprite id
     * that describe a target Item. The page is set up in mode 1 with that target and shown through
     * showItemPage rather than setMenu.
     */
    public static void handleDialogOpenWithTarget(Packet packet) {
        try {
            ItemListPage page = new ItemListPage();
            String msg = packet.getInputStream().readUTF();
            String title = packet.getInputStream().readUTF();
            byte moneyValue = packet.getInputStream().readByte();
            Projectile[] items = new Projectile[moneyValue];
            for (int i = 0; i < moneyValue; ++i) {
                byte id = packet.getInputStream().readByte();
                String name = packet.getInputStream().readUTF();
                short iconId = packet.getInputStream().readShort();
                byte iconKind = packet.getInputStream().readByte();
                items[i] = new Projectile((short)i, id, name, 0, 0, iconId, iconKind);
                items[i].bonus = packet.getInputStream().readShort();
                items[i].slot = packet.getInputStream().readByte();
            }
            short targetIconId = packet.getInputStream().readShort();
            byte targetSpriteId = packet.getInputStream().readByte();
            // The target Item gets -1 as its second argument, and the dialog message becomes its
            // base name.
            Item targetItem = new Item(targetSpriteId, (short)(-1), targetIconId);
            targetItem.baseName = msg;
            page.setup((byte)1, msg, items, title, targetItem);
            GameMain.showItemPage(page);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void refreshDisplay() {
        TextUtil.clearCache();
    }

    /**
     * The whole list is read before PlayScreen.rewardList is touched. A failed read therefore
     * leaves the previous reward list unchanged.
     */
    public static void handleFriendList2(Packet packet) {
        try {
            ObjectList list = new ObjectList();
            byte count = packet.getInputStream().readByte();
            for (int i = 0; i < count; ++i) {
                ItemData data = new ItemData();
                data.label = packet.getInputStream().readUTF();
                data.slot = packet.getInputStream().readShort();
                data.speed = packet.getInputStream().readInt();
                list.add(data);
            }
            // The old list is cleared, then replaced by the new one. If rewardList is null, clear
            // throws, the catch swallows it silently, and the new list is dropped.
            PlayScreen.rewardList.clear();
            PlayScreen.rewardList = list;
        }
        catch (Exception ex) {}
    }

    /**
     * GameView.itemData is replaced before any field is read. A read failure leaves it partly
     * filled, with no error reported.
     */
    public static void handlePlayerInfo(Packet packet) {
        try {
            GameView.itemData = new ItemData();
            GameView.itemData.itemType = packet.getInputStream().readShort();
            GameView.itemData.slot = packet.getInputStream().readShort();
            GameView.itemData.label = packet.getInputStream().readUTF();
            GameView.itemData.description = packet.getInputStream().readUTF();
            GameView.itemData.level = packet.getInputStream().readShort();
            GameView.itemData.power = packet.getInputStream().readByte();
            GameView.itemData.defense = packet.getInputStream().readByte();
            GameView.itemData.weight = packet.getInputStream().readInt();
        }
        catch (Exception ex) {}
    }

    public static void updateObjectState(Packet packet) {
        try {
            // Java evaluates arguments left to right, so the short id is read before the byte,
            // which matches the wire order.
            Character obj = Character.findCharacter((int) packet.getInputStream().readShort(), packet.getInputStream().readByte());
            if (obj == null) {
                return;
            }
            // An unknown or active character makes the handler return before the three equipment
            // bytes are read, so those bytes are left unread.
            if (obj.isActive()) {
                return;
            }
            obj.armorType = packet.getInputStream().readByte();
            obj.shieldType = packet.getInputStream().readByte();
            obj.weaponType = packet.getInputStream().readByte();
        }
        catch (Exception ex) {}
    }

    /**
     * Each record is short character id, short, byte, short. A character that is not found only
     * skips its own record, so the other bubbles are still applied.
     */
    public static void updateObjectEffects(Packet packet) {
        try {
            byte count = packet.getInputStream().readByte();
            for (int i = 0; i < count; ++i) {
                Character obj = Character.findCharacter(packet.getInputStream().readShort(), (byte)0);
                short value1 = packet.getInputStream().readShort();
                byte posX = packet.getInputStream().readByte();
                short posY = packet.getInputStream().readShort();
                // All four fields are read before this check, so the stream stays aligned for the
                // next record even when the character is missing.
                if (obj == null) { continue; }
                // The inner try keeps a failure on one bubble from stopping the loop over the
                // remaining records.
                try {
                    if (obj.speechBubble == null) {
                        obj.speechBubble = new SpeechBubble();
                    }
                    obj.speechBubble.setAvatar(value1, posX, posY);
                    // The anchor sits 30 units above the top of the hit box, so y 200 with
                    // hitHeight 40 gives 130.
                    obj.speechBubble.setAnchor(obj.x, obj.y - obj.hitHeight - 30);
                }
                catch (Exception ex2) {}
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads one UTF string and discards it, swallowing any read error.
     */
    public static void skipString(Packet packet) {
        try { packet.getInputStream().readUTF(); } catch (Exception ex) {}
    }

    /**
     * Reads one byte and discards it, swallowing any read error.
     */
    public static void skipByte(Packet packet) {
        try { packet.getInputStream().readByte(); } catch (Exception ex) {}
    }

    /**
     * Command 0 builds a new AuctionRoomScreen from one record per slot. Command 1 sends one bid
     * update to that existing screen.
     */
    public static void handleBoxItems(Packet packet) {
        try {
            byte commandType = packet.getInputStream().readByte();
            if (commandType == 0) {
                byte slotCount = packet.getInputStream().readByte();
                ObjectList list = new ObjectList();
                for (int i = 0; i < slotCount; ++i) {
                    byte slotIndex = packet.getInputStream().readByte();
                    Contact item = new Contact(slotIndex);
                    // The record order is byte index, three ints, byte direction, UTF key, two
                    // shorts, byte layer, byte visibility. This differs from the Sign constructor
                    // order, so the reads happen first and the values are rearranged when the Sign
                    // is built.
                    int xPos = packet.getInputStream().readInt();
                    int yPos = packet.getInputStream().readInt();
                    int zPos = packet.getInputStream().readInt();
                    byte direction = packet.getInputStream().readByte();
                    String spriteKey = packet.getInputStream().readUTF();
                    short frameIndex = packet.getInputStream().readShort();
                    short tileIndex = packet.getInputStream().readShort();
                    byte layerIndex = packet.getInputStream().readByte();
                    byte visible = packet.getInputStream().readByte();
                    item.group = new Sign(spriteKey, direction, frameIndex, tileIndex, layerIndex);
                    // The three ints are stored in the Sign's spare1 to spare3 fields, in read
                    // order.
                    item.group.spare1 = xPos;
                    item.group.spare2 = yPos;
                    item.group.spare3 = zPos;
                    item.visibility = visible;
                    list.add(item);
                }
                AuctionRoomScreen.instance = new AuctionRoomScreen(list);
                AuctionRoomScreen.instance.drawPanel(GameMain.hud);
            }
            else if (commandType == 1) {
                byte slotIndex = packet.getInputStream().readByte();
                // The second field here is a short, whereas the matching field in command 0 is an
                // int.
                short xPos = packet.getInputStream().readShort();
                int yPos = packet.getInputStream().readInt();
                int zPos = packet.getInputStream().readInt();
                AuctionRoomScreen.instance.updateBid(slotIndex, xPos, yPos, zPos);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Command 0 reads a maximum value and, for each slot, a ScrollingStrip with its own nested
     * list of Sign records, then opens EntryListWindow. Command 2 highlights a slot on the
     * existing window.
     */
    public static void handleSkillList(Packet packet) {
        try {
            byte commandType = packet.getInputStream().readByte();
            if (commandType == 0) {
                int maxValue = packet.getInputStream().readInt();
                byte slotCount = packet.getInputStream().readByte();
                ObjectList list = new ObjectList();
                for (int i = 0; i < slotCount; ++i) {
                    byte slotIndex = packet.getInputStream().readByte();
                    Contact item = new Contact(slotIndex);
                    int currentValue = packet.getInputStream().readInt();
                    byte state = packet.getInputStream().readByte();
                    short numEntries = packet.getInputStream().readShort();
                    // numEntries is passed to the strip and also used as the count of nested Sign
                    // records that follow.
                    item.history = new ScrollingStrip(currentValue, state, numEntries);
                    ObjectList drawList = new ObjectList();
                    for (int j = 0; j < numEntries; ++j) {
                        // The arguments are evaluated left to right, so the stream is read as UTF,
                        // byte, short, short, byte. This is the same field order as the Sign
                        // records read by handleBoxItems.
                        drawList.add(new Sign(packet.getInputStream().readUTF(), packet.getInputStream().readByte(), packet.getInputStream().readShort(), packet.getInputStream().readShort(), packet.getInputStream().readByte()));
                    }
                    item.history.items = drawList;
                    list.add(item);
                }
                EntryListWindow.instance = new EntryListWindow(list, maxValue);
                EntryListWindow.instance.drawPanel(GameMain.hud);
            }
            else if (commandType == 2) {
                byte state = packet.getInputStream().readByte();
                // Needs the window created by command 0; otherwise the null instance throws and
                // the catch prints it.
                EntryListWindow.instance.highlightSlot(state);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
