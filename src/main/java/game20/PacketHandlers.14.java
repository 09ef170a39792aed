/*
 * Reads server packets and turns them into client UI and game state. Each static handler reads
 * fields from the packet's input stream in a fixed order, often starting with a sub-command byte
 * that picks a branch. It then builds items, rewards or entries, stores them in static fields of
 * screens and panels, or attaches a new panel to the main canvas. In several handlers the later
 * sub-commands work on the instance that sub-command 0 created. If that instance is absent, they
 * throw, and the exception is caught. Because read errors are caught and either printed or
 * ignored, a short packet can leave state partly updated.
 */
package game20;

public final class PacketHandlers extends PanelRenderer {

    /**
     * Records a count for one item id in the 20-slot BattleScreen.rankRows array. The scan runs
     * from index 0. The first null slot gets a new Plant and the method returns. A slot already
     * holding the same id has its count replaced. If every slot holds some other id, the update is
     * dropped without any signal.
     */
    public static void updateSlot(Packet pk) {
        try {
            if (BattleScreen.rankRows == null) BattleScreen.rankRows = new Plant[20];
            byte itemId = pk.getInput().readByte();
            byte qty = pk.getInput().readByte();
            for (int i = 0; i < BattleScreen.rankRows.length; i++) {
                if (BattleScreen.rankRows[i] == null) {
                    // The first constructor argument is the id plus 400: id 9 gives 409 and id 3
                    // gives 403.
                    BattleScreen.rankRows[i] = new Plant((short) (itemId + 400), itemId, 1500);
                    BattleScreen.rankRows[i].count = qty;
                    Item rb = BattleScreen.rankRows[i];
                    // Ids 9 and 10 get subtype 1, and every other id gets subtype 6.
                    if (rb.itemId == 9 || rb.itemId == 10) {
                        rb.subtype = 1;
                    } else {
                        rb.subtype = 6;
                    }
                    return;
                } else if (BattleScreen.rankRows[i].itemId == itemId) {
                    BattleScreen.rankRows[i].count = qty;
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Written only by setMenuInfo, together with chatText.
     */
    public static byte flags;
    public static String chatText;

    public static void setMenuInfo(Packet pk) {
        try {
            // The byte is read before the string, so if the string read fails, flags is already
            // updated while chatText keeps its previous value.
            flags = pk.getInput().readByte();
            chatText = pk.getInput().readUTF();
        } catch (Exception e) {
        }
    }

    /**
     * Sub-command 0 opens a type-21 ActionSlot with an item list. Sub-command 1 replaces its
     * items31 list. Sub-command 2 removes an entry by a short value. Sub-command 3 appends one
     * item. Sub-command 4 opens a JourneyMapPanel. Sub-commands 1 to 3 need instance73 to exist
     * already.
     */
    public static void handleMinimapData(Packet p) {
        try {
            byte subCmd = p.getInput().readByte();
            if (subCmd == 0) {
                short minimap = p.getInput().readShort();
                String tenMap = p.getInput().readUTF();
                byte size = p.getInput().readByte();
                new StringBuffer("minimap=").append(minimap).append(" size=").append(size).append(" ten map=")
                        .append(tenMap);
                ObjectList items = new ObjectList();
                for (byte i = 0; i < size; i++) {
                    String displayName = p.getInput().readUTF();
                    byte type = p.getInput().readByte();
                    short iconId = p.getInput().readShort();
                    // This byte is read and discarded so that refId lines up. Records in
                    // sub-commands 0 and 3 carry it, but sub-command 1 records do not.
                    p.getInput().readByte();
                    short refId = p.getInput().readShort();
                    Item item = new Item2(type, iconId, refId, "", (byte) 0);
                    item.displayName = displayName;
                    // The trailing string becomes cachedName and is also passed to addDescription.
                    item.cachedName = p.getInput().readUTF();
                    item.addDescription(item.cachedName);
                    items.add(item);
                    new StringBuffer("item ").append(iconId).append(" icon ").append(refId).append(" info ")
                            .append(item.cachedName);
                }
                // Each sub-command 0 replaces any earlier instance73. Its items are set and
                // refresh runs before pendingSlot and text are assigned, and only then is the slot
                // attached to the canvas.
                ActionSlot.instance73 = new ActionSlot((byte) 21);
                ActionSlot.instance73.items = items;
                ActionSlot.instance73.refresh();
                ActionSlot.instance73.pendingSlot = minimap;
                ActionSlot.instance73.text = tenMap;
                ActionSlot.instance73.attach(MainCanvas.canvas);
            } else if (subCmd == 1) {
                // This record layout has no skipped byte between iconId and refId, so it is one
                // byte shorter than the sub-command 0 and 3 records.
                byte size = p.getInput().readByte();
                ObjectList items = new ObjectList();
                for (byte i = 0; i < size; i++) {
                    String displayName = p.getInput().readUTF();
                    byte type = p.getInput().readByte();
                    short iconId = p.getInput().readShort();
                    short refId = p.getInput().readShort();
                    Item item = new Item2(type, iconId, refId, "", (byte) 0);
                    item.displayName = displayName;
                    item.cachedName = p.getInput().readUTF();
                    item.addDescription(item.cachedName);
                    items.add(item);
                }
                ActionSlot.instance73.items31 = items;
                // An empty list clears the first upgrade slot; otherwise the slot takes the first
                // decoded item.
                if (size == 0) {
                    UpgradePanel.slotItems[0] = null;
                } else {
                    UpgradePanel.slotItems[0] = (Item) items.get(0);
                }
                ActionSlot.instance73.updateSprite();
            } else if (subCmd == 2) {
                short minimap = p.getInput().readShort();
                // The short is passed straight to removeItem, which decides what it matches.
                ActionSlot.instance73.removeItem(minimap);
            } else if (subCmd == 3) {
                String displayName = p.getInput().readUTF();
                byte type = p.getInput().readByte();
                short iconId = p.getInput().readShort();
                p.getInput().readByte();
                short refId = p.getInput().readShort();
                Item item = new Item2(type, iconId, refId, "", (byte) 0);
                item.displayName = displayName;
                item.cachedName = p.getInput().readUTF();
                item.addDescription(item.cachedName);
                // The item goes into the items list, not items31, and the upgrade slot is then
                // cleared before the sprite update.
                ActionSlot.instance73.items.add(item);
                new StringBuffer("item ").append(iconId).append(" icon ").append(refId).append(" info ")
                        .append(item.cachedName);
                UpgradePanel.slotItems[0] = null;
                ActionSlot.instance73.updateSprite();
            } else if (subCmd == 4) {
                // labels and iconIds are parallel arrays sized by the count byte, so index i pairs
                // a label with its icon. A count byte of 128 or more reads as negative, the array
                // allocation throws, and the exception is printed.
                JourneyMapPanel.instance = new JourneyMapPanel();
                JourneyMapPanel.instance.title = p.getInput().readUTF();
                byte count = p.getInput().readByte();
                JourneyMapPanel.instance.labels = new String[count];
                JourneyMapPanel.instance.iconIds = new short[count];
                for (byte i = 0; i < count; i++) {
                    JourneyMapPanel.instance.labels[i] = p.getInput().readUTF();
                    JourneyMapPanel.instance.iconIds[i] = p.getInput().readShort();
                }
                JourneyMapPanel.instance.attach(MainCanvas.canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drives LuckyWheelScreen. Sub-command 0 opens the screen, clears its prizes, sends a request
     * byte of 3 and makes a fresh wheelItems list. Sub-commands 1 and 2 load the rewards.
     * Sub-command 3 reloads the wheel items, which needs the list created by sub-command 0.
     */
    public static void handleShopData(Packet p) {
        try {
            byte subCmd = p.getInput().readByte();
            if (subCmd == 0) {
                LuckyWheelScreen.instance = new LuckyWheelScreen();
                LuckyWheelScreen.instance.attach(MainCanvas.canvas);
                LuckyWheelScreen.instance.prizes = null;
                // The request goes out after the screen is attached, so the replies in
                // sub-commands 1 to 3 find an instance to fill.
                PacketSender2.getInstance().sendByteJ((byte) 3);
                LuckyWheelScreen.wheelItems = new ObjectList();
            } else if (subCmd == 1 || subCmd == 2) {
                byte count = p.getInput().readByte();
                LuckyWheelScreen.instance.variant = 0;
                // A count of exactly 9 selects variant 1, and any other count leaves variant 0.
                if (count == 9) LuckyWheelScreen.instance.variant = 1;
                LuckyWheelScreen.instance.state = 1;
                LuckyWheelScreen.instance.stateTimer = 0;
                Bullet[] reward = new Bullet[count];
                // The array is filled from the end. With count 3, the records read go to indices
                // 2, 1 and 0 in that order, and each Bullet's first argument is its index.
                for (int i = count - 1; i >= 0; i--) {
                    byte type = p.getInput().readByte();
                    String displayName = p.getInput().readUTF();
                    short iconId = p.getInput().readShort();
                    // The int read here is stored in the Bullet's rank field after construction.
                    int refId = p.getInput().readInt();
                    byte qty = p.getInput().readByte();
                    reward[i] = new Bullet((short) i, type, displayName, 0, 0, iconId, qty);
                    reward[i].rank = refId;
                }
                LuckyWheelScreen.instance.setPrizes(reward);
            } else if (subCmd == 3) {
                LuckyWheelScreen.wheelItems.clear();
                byte count = p.getInput().readByte();
                for (short i = 0; i < count; i++) {
                    byte type = p.getInput().readByte();
                    short iconId = p.getInput().readShort();
                    // The loop index becomes the item's third constructor argument, so each wheel
                    // item carries its position.
                    Item item = new Item(type, iconId, i);
                    LuckyWheelScreen.wheelItems.add(item);
                }
                LuckyWheelScreen.instance.layoutWheel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors handleShopData for LuckyDrawScreen, using sendByteK for the request and adding
     * sub-command 4 for spin counters. It reuses the static LuckyWheelScreen.wheelItems list, so
     * opening this screen replaces the list the wheel screen reads.
     */
    public static void handleLabelData(Packet p) {
        try {
            byte subCmd = p.getInput().readByte();
            if (subCmd == 0) {
                LuckyDrawScreen.instance = new LuckyDrawScreen();
                LuckyDrawScreen.instance.attach(MainCanvas.canvas);
                LuckyDrawScreen.instance.prizes = null;
                PacketSender2.getInstance().sendByteK((byte) 3);
                LuckyWheelScreen.wheelItems = new ObjectList();
            } else if (subCmd == 1 || subCmd == 2) {
                byte count = p.getInput().readByte();
                LuckyDrawScreen.instance.variant = 0;
                if (count == 9) LuckyDrawScreen.instance.variant = 1;
                LuckyDrawScreen.instance.state = 1;
                LuckyDrawScreen.instance.stateTimer = 0;
                Bullet[] reward = new Bullet[count];
                for (int i = count - 1; i >= 0; i--) {
                    byte type = p.getInput().readByte();
                    String displayName = p.getInput().readUTF();
                    short iconId = p.getInput().readShort();
                    int refId = p.getInput().readInt();
                    byte qty = p.getInput().readByte();
                    reward[i] = new Bullet((short) i, type, displayName, 0, 0, iconId, qty);
                    reward[i].rank = refId;
                }
                LuckyDrawScreen.instance.setPrizes(reward);
            } else if (subCmd == 3) {
                LuckyWheelScreen.wheelItems.clear();
                byte count = p.getInput().readByte();
                for (short i = 0; i < count; i++) {
                    byte type = p.getInput().readByte();
                    short iconId = p.getInput().readShort();
                    Item item = new Item(type, iconId, i);
                    LuckyWheelScreen.wheelItems.add(item);
                }
                LuckyDrawScreen.instance.layoutWheel();
            } else if (subCmd == 4) {
                // Three shorts arrive in this order: image id, total spins, spins left.
                LuckyDrawScreen.instance.imageId = p.getInput().readShort();
                LuckyDrawScreen.instance.totalSpins = p.getInput().readShort();
                LuckyDrawScreen.instance.spinsLeft = p.getInput().readShort();
                new StringBuffer("nhan ").append(LuckyDrawScreen.instance.imageId).append(" ")
                        .append(LuckyDrawScreen.instance.totalSpins).append(" ").append(LuckyDrawScreen.instance.spinsLeft);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drives LuckyWheelScreen2. Sub-command 0 reads a message, opens the screen and sends request
     * byte 1. Sub-command 1 loads the wheel items with a prize byte for each. Sub-command 2
     * selects an index.
     */
    public static void handleTextData(Packet p) {
        try {
            byte subCmd = p.getInput().readByte();
            if (subCmd == 0) {
                LuckyWheelScreen2.instance = new LuckyWheelScreen2();
                LuckyWheelScreen2.instance.message = p.getInput().readUTF();
                LuckyWheelScreen2.instance.attach(MainCanvas.canvas);
                LuckyWheelScreen2.instance.prizes = null;
                PacketSender2.getInstance().sendByteL((byte) 1);
                LuckyWheelScreen.wheelItems = new ObjectList();
            } else if (subCmd == 1) {
                LuckyWheelScreen.wheelItems.clear();
                byte count = p.getInput().readByte();
                byte[] prizes = new byte[count];
                for (short i = 0; i < count; i++) {
                    byte state = p.getInput().readByte();
                    byte type = p.getInput().readByte();
                    short iconId = p.getInput().readShort();
                    int refId = p.getInput().readInt();
                    // This Item constructor takes four arguments, with the state byte third and
                    // refId fourth.
                    Item item = new Item(type, iconId, state, refId);
                    LuckyWheelScreen.wheelItems.add(item);
                    // The prize byte trails each item record, so prizes[i] pairs with the i-th
                    // entry added to wheelItems.
                    prizes[i] = p.getInput().readByte();
                }
                // Prizes are set before layoutWheel runs.
                LuckyWheelScreen2.instance.setPrizes(prizes);
                LuckyWheelScreen2.instance.layoutWheel();
            } else if (subCmd == 2) {
                byte index = p.getInput().readByte();
                LuckyWheelScreen2.instance.selectItem(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is an instance method because the handler itself is passed into each ActionButton.
     * Sub-command 0 shows a dialog list, 4 shows a notice, 5 adds one social entry and 6 opens a
     * level list. Other sub-command values are read and then ignored.
     */
    public final void handleRankingList(Packet pk) {
        try {
            ObjectList list = new ObjectList();
            byte subCmd = pk.getInput().readByte();
            if (subCmd == 0) {
                byte count = pk.getInput().readByte();
                for (int i = 0; i < count; i++) {
                    short itemId = pk.getInput().readShort();
                    String name = pk.getInput().readUTF();
                    // long names are shortened for display
                    if (name.length() >= 15) {
                        // A name of 15 characters or more keeps its first 12 characters plus
                        // "...", so a 20-character name becomes 15 characters; names of up to 14
                        // characters stay unchanged.
                        name = new StringBuffer(String.valueOf(name.substring(0, 12))).append("...").toString();
                    }
                    short quantity = pk.getInput().readShort();
                    short level = pk.getInput().readShort();
                    // The label reads as name, level abbreviation and level. The constant 11, the
                    // item id and this handler are passed unchanged.
                    ActionButton entry = new ActionButton(new StringBuffer(String.valueOf(name)).append(" ").append(GameText.levelAbbrev).append(" ").append(level).toString(), 11, itemId, this);
                    // The quantity is attached to the button after construction.
                    entry.setItem(quantity);
                    list.add(entry);
                }
                MainCanvas.dialog.show(list, 2, GameText.duelTitleLabel);
            } else if (subCmd == 4) {
                MainCanvas.showNotice(pk.getInput().readUTF());
            } else if (subCmd == 5) {
                short itemId = pk.getInput().readShort();
                String name = pk.getInput().readUTF();
                if (name.length() >= 15) {
                    name = new StringBuffer(String.valueOf(name.substring(0, 12))).append("...").toString();
                }
                short quantity = pk.getInput().readShort();
                // Here the level arrives as a byte, not a short. The label puts the quantity after
                // the level abbreviation, while the level byte goes as the last argument to
                // addEntry.
                byte level = pk.getInput().readByte();
                SocialEntry.addEntry(itemId, (byte) 7, new StringBuffer(String.valueOf(name)).append(" ").append(GameText.levelAbbrev).append(" ").append(quantity).toString(), GameText.crewDuelLabel, 5, level);
            } else if (subCmd == 6) {
                byte count = pk.getInput().readByte();
                for (int i = 0; i < count; i++) {
                    short itemId = pk.getInput().readShort();
                    String name = pk.getInput().readUTF();
                    short level = pk.getInput().readShort();
                    SocialEntry entry = new SocialEntry(itemId);
                    entry.name = name;
                    entry.displayName = new StringBuffer(String.valueOf(GameText.levelAbbrev)).append(level).toString();
                    // timestamp holds the list position i, so entries keep their arrival order.
                    entry.timestamp = i;
                    list.add(entry);
                }
                LevelSelectPanel.instance = new LevelSelectPanel((byte) 15, list, GameText.duelListLabel, (byte) 0);
                LevelSelectPanel.instance.attach(MainCanvas.canvas);
                // showSprite is switched off after the panel has been attached.
                LevelSelectPanel.instance.showSprite = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each reward record is state, name, icon id and quantity, followed by a short rank and a byte
     * team. The panel is set up in mode 0 with no target item and opened through openItemPanel.
     */
    public static void handleNpcMenu(Packet p) {
        try {
            PartyPanel2 panel = new PartyPanel2();
            String title = p.getInput().readUTF();
            String iconPath = p.getInput().readUTF();
            byte count = p.getInput().readByte();
            Bullet[] reward = new Bullet[count];
            for (int i = 0; i < count; i++) {
                byte state = p.getInput().readByte();
                String displayName = p.getInput().readUTF();
                short iconId = p.getInput().readShort();
                byte qty = p.getInput().readByte();
                // The loop index is the Bullet's first argument, so rewards are numbered in the
                // order received.
                reward[i] = new Bullet((short) i, state, displayName, 0, 0, iconId, qty);
                reward[i].rank = p.getInput().readShort();
                reward[i].team = p.getInput().readByte();
            }
            panel.setup((byte) 0, title, reward, iconPath, null);
            MainCanvas.openItemPanel(panel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This uses the same reward layout as handleNpcMenu. A trailing player id and map type then
     * build a reference item titled with the dialog title, and the panel opens in mode 1 through
     * openItemPanelWithTarget.
     */
    public static void handleNpcDialog(Packet p) {
        try {
            PartyPanel2 panel = new PartyPanel2();
            String title = p.getInput().readUTF();
            String iconPath = p.getInput().readUTF();
            byte count = p.getInput().readByte();
            Bullet[] reward = new Bullet[count];
            for (int i = 0; i < count; i++) {
                byte state = p.getInput().readByte();
                String displayName = p.getInput().readUTF();
                short iconId = p.getInput().readShort();
                byte qty = p.getInput().readByte();
                reward[i] = new Bullet((short) i, state, displayName, 0, 0, iconId, qty);
                reward[i].rank = p.getInput().readShort();
                reward[i].team = p.getInput().readByte();
            }
            short playerId = p.getInput().readShort();
            byte mapType = p.getInput().readByte();
            // The reference item uses icon -1, with the map type first and the player id third.
            Item refItem = new Item(mapType, (short) -1, playerId);
            refItem.baseName = title;
            panel.setup((byte) 1, title, reward, iconPath, refItem);
            MainCanvas.openItemPanelWithTarget(panel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads no packet and only calls FileStore.clear.
     */
    public static void refreshLayout() {
        FileStore.clear();
    }

    /**
     * Each record is name, slot short and attack int. The new list is assigned only after the
     * loop, so a failed read leaves barEffects as it was.
     */
    public static void handleFriendList(Packet p) {
        try {
            ObjectList players = new ObjectList();
            byte count = p.getInput().readByte();
            for (int i = 0; i < count; i++) {
                ActorInfo player = new ActorInfo();
                player.name = p.getInput().readUTF();
                player.slot = p.getInput().readShort();
                player.attack = p.getInput().readInt();
                players.add(player);
            }
            // The old list is emptied before it is replaced, so any other holder of that list sees
            // it empty. If barEffects is null, this call throws and the new list is discarded
            // without notice.
            BattleScreen.barEffects.clear();
            BattleScreen.barEffects = players;
        } catch (Exception e) {
        }
    }

    public static void handleProfile(Packet p) {
        try {
            // The new ActorInfo is stored before any field is read, so a failed read leaves a
            // partly filled object in WorldScene.shop.
            WorldScene.shop = new ActorInfo();
            WorldScene.shop.itemId = p.getInput().readShort();
            WorldScene.shop.slot = p.getInput().readShort();
            WorldScene.shop.name = p.getInput().readUTF();
            WorldScene.shop.title = p.getInput().readUTF();
            WorldScene.shop.level = p.getInput().readShort();
            // maxHp and hp arrive as single bytes and speed as an int.
            WorldScene.shop.maxHp = p.getInput().readByte();
            WorldScene.shop.hp = p.getInput().readByte();
            WorldScene.shop.speed = p.getInput().readInt();
        } catch (Exception e) {
        }
    }

    public static void handleEntityState(Packet p) {
        try {
            short targetId = p.getInput().readShort();
            byte typeId = p.getInput().readByte();
            // The short id is widened to int for the lookup, together with the type byte.
            Character target = Character.findCharacter((int) targetId, typeId);
            // A missing or interactable character makes the method return with the three state
            // bytes unread, which is harmless because nothing else is read from the packet.
            if (target == null || target.isInteractable()) return;
            target.health = p.getInput().readByte();
            target.maxHealth = p.getInput().readByte();
            target.shield = p.getInput().readByte();
        } catch (Exception e) {
        }
    }

    /**
     * Applies a list of tooltip effects, each to a character found with type 0.
     */
    public static void handleEntityEffects(Packet p) {
        try {
            byte count = p.getInput().readByte();
            for (int i = 0; i < count; i++) {
                short style = p.getInput().readShort();
                Character target = Character.findCharacter(style, (byte) 0);
                short targetId = p.getInput().readShort();
                byte type = p.getInput().readByte();
                short duration = p.getInput().readShort();
                // Every field of the record is read before this check, so a missing character
                // still leaves the stream aligned for the next record.
                if (target == null) continue;
                // This inner try keeps a failure on one tooltip from ending the loop over the
                // remaining records.
                try {
                    if (target.tooltip == null) target.tooltip = new Tooltip();
                    target.tooltip.setItem(targetId, type, duration);
                    // The tooltip sits 30 pixels above the character's top: a character at y 200
                    // with height 40 places it at y 130.
                    target.tooltip.setPosition(target.positionX, target.positionY - target.height - 30);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Consumes one UTF field and discards it, ignoring read errors.
     */
    public static void skipString(Packet p) {
        try {
            p.getInput().readUTF();
        } catch (Exception e) {
        }
    }

    /**
     * Consumes one byte and discards it, ignoring read errors.
     */
    public static void skipByte(Packet p) {
        try {
            p.getInput().readByte();
        } catch (Exception e) {
        }
    }
    
    /**
     * Sub-command 0 builds the auction list screen from records. Sub-command 1 passes a byte, a
     * short and two ints to updateBid on the existing screen.
     */
    public static void handleInventory(Packet p) {
        try {
            byte subCmd = p.getInput().readByte();
            if (subCmd == 0) {
                byte count = p.getInput().readByte();
                ObjectList items = new ObjectList();
                for (int i = 0; i < count; i++) {
                    byte state = p.getInput().readByte();
                    SocialEntry entry = new SocialEntry(state);
                    // The three ints come right after the state byte but are stored on the
                    // TextPanel only after it is built, in width5, height6 and flags7.
                    int bid = p.getInput().readInt();
                    int step = p.getInput().readInt();
                    int maxVal = p.getInput().readInt();
                    byte tableId = p.getInput().readByte();
                    String bidder = p.getInput().readUTF();
                    short iconId = p.getInput().readShort();
                    short count2 = p.getInput().readShort();
                    byte type = p.getInput().readByte();
                    byte reset = p.getInput().readByte();
                    entry.chatState = new TextPanel(bidder, tableId, iconId, count2, type);
                    entry.chatState.width5 = bid;
                    entry.chatState.height6 = step;
                    entry.chatState.flags7 = maxVal;
                    // The last byte of each record goes into the entry's group field.
                    entry.group = reset;
                    items.add(entry);
                }
                AuctionListScreen.instance = new AuctionListScreen(items);
                AuctionListScreen.instance.attach(MainCanvas.canvas);
            } else if (subCmd == 1) {
                // Java evaluates arguments left to right, so the stream is read in the same order
                // as updateBid's parameters.
                AuctionListScreen.instance.updateBid(p.getInput().readByte(), p.getInput().readShort(), p.getInput().readInt(),
                        p.getInput().readInt());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sub-command 0 reads an int passed to PackListPanel, then entries that each hold a nested
     * list of buttons. Sub-command 2 selects a slot on the existing panel. Other values are
     * ignored.
     */
    public static void handleEquipment(Packet p) {
        try {
            byte subCmd = p.getInput().readByte();
            if (subCmd == 0) {
                int hp = p.getInput().readInt();
                byte count = p.getInput().readByte();
                ObjectList items = new ObjectList();
                for (int i = 0; i < count; i++) {
                    byte state = p.getInput().readByte();
                    SocialEntry entry = new SocialEntry(state);
                    int bid = p.getInput().readInt();
                    byte tableId = p.getInput().readByte();
                    short count2 = p.getInput().readShort();
                    // count2 is passed to ItemBar and also sets how many button records follow.
                    entry.linkedPlayer = new ItemBar(bid, tableId, count2);
                    ObjectList buttons = new ObjectList();
                    for (int j = 0; j < count2; j++) {
                        // Left-to-right argument evaluation fixes the button layout as string,
                        // byte, short, short, byte.
                        buttons.add(new TextPanel(p.getInput().readUTF(), p.getInput().readByte(), p.getInput().readShort(), p.getInput().readShort(), p.getInput().readByte()));
                    }
                    entry.linkedPlayer.slots = buttons;
                    items.add(entry);
                }
                PackListPanel.instance = new PackListPanel(items, hp);
                PackListPanel.instance.attach(MainCanvas.canvas);
            } else if (subCmd == 2) {
                byte index = p.getInput().readByte();
                PackListPanel.instance.selectSlot(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
