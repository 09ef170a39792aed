/*
 * Decodes server messages and applies them to shared static client state: the building, action and
 * menu windows, the hero's inventory, mailbox and trade lists, actors found by id, HUD counters
 * and name caches. Each handler reads its PacketBuffer input field by field in a fixed order,
 * usually starting with a byte or id that picks the branch. Reading one field too many or too few
 * shifts every later value. Most handlers catch every exception and abandon the rest of the
 * packet, some printing the trace, and none reports failure to its caller. Only handleHitSplat
 * keeps per-instance state, a rotating vertical offset for floating text.
 */
package game11;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;

/**
 * Holds the packet handlers; all are static except handleHitSplat, which needs the textOffset
 * field of an instance.
 */
public final class ServerPacketHandler extends InterfaceDrawer {

    /**
     * Set to 30 by handleStreamPacket each time a type 98 packet arrives; nothing else in this
     * class changes it.
     */
    public static int delay;

    /**
     * Dispatches on a sub-type byte. 20 builds a new BuildingWindow and 21 sets its message and
     * state. 13, 17 and 19 create and update the ActionSlot window, and 8 and 12 do the same for
     * the MenuScreen. 14 and 9 put one item into a BuildingWindow slot, 15 and 10 clear every
     * slot, and 16 and 11 show an info text. Branches other than 20, 13 and 8 use a window that
     * must already exist; a null window ends in the outer catch.
     */
    public static void handleInventoryPacket(PacketBuffer pkt) {
        try {
            byte subType = pkt.getInput().readByte();
            if (subType == 20) {
                try {
                    String name = pkt.getInput().readUTF();
                    // The count is a signed byte, so the list holds at most 127 entries; for
                    // example, 3 gives a four-slot array, with indices 0 to 2 for the list and 3
                    // for the extra item.
                    byte numItems = pkt.getInput().readByte();
                    // one extra slot at the end holds the item sent after the list
                    Item[] items = new Item[numItems + 1];
                    for (int i = 0; i < numItems; i++) {
                        // Each entry arrives as short id, short amount, byte code, short level,
                        // and this order must match the sender.
                        short itemId = pkt.getInput().readShort();
                        short amount = pkt.getInput().readShort();
                        byte code = pkt.getInput().readByte();
                        short level = pkt.getInput().readShort();
                        // The Item constructor takes code, level and id, which differs from the
                        // order on the wire.
                        Item item = new Item(code, level, itemId);
                        item.amount = amount;
                        items[i] = item;
                        // take over the count of the matching item from the inventory
                        Item found = Item.findByTypeAndCode(code, itemId, Hero2.inventory);
                        // Items not found in the inventory keep the count the Item constructor
                        // gives them.
                        if (found != null)
                            item.count = found.count;
                    }
                    // Eight fixed fields follow the list. goldCost, repairNeeded and
                    // durabilityLeft go to setStats along with statsMode, and the four repair
                    // fields describe the extra item.
                    int goldCost = pkt.getInput().readInt();
                    short repairNeeded = pkt.getInput().readShort();
                    int durabilityLeft = pkt.getInput().readInt();
                    short repairId = pkt.getInput().readShort();
                    short repairCount = pkt.getInput().readShort();
                    byte repairCode = pkt.getInput().readByte();
                    short repairLevel = pkt.getInput().readShort();
                    byte statsMode = pkt.getInput().readByte();
                    Item repairItem = new Item(repairCode, repairLevel, repairId);
                    repairItem.count = repairCount;
                    items[items.length - 1] = repairItem;

                    // A new window replaces any open one. slotItems is then overwritten with the
                    // array read here, whatever the constructor or setStats put there, so its
                    // length is numItems + 1.
                    BuildingWindow.instance = new BuildingWindow((byte) 20, numItems);
                    BuildingWindow.setStats(statsMode, goldCost, repairNeeded, durabilityLeft);
                    BuildingWindow.slotItems = items;
                    // Selection starts on the first slot, and the window is drawn only after all
                    // its fields are set.
                    BuildingWindow.instance.selectedIndex = 0;
                    BuildingWindow.instance.titleText = name;
                    BuildingWindow.instance.draw(MainCanvas.gameState);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (subType == 21) {
                // Status 1 gives state 1 and any other value gives state 2; the message text is
                // stored either way.
                byte status = pkt.getInput().readByte();
                String message = pkt.getInput().readUTF();
                BuildingWindow.instance.messageText = message;
                if (status == 1)
                    BuildingWindow.instance.state = 1;
                else
                    BuildingWindow.instance.state = 2;
            } else if (subType == 13) {
                // Sub-type 13 reads no further fields; it creates the ActionSlot window that
                // sub-types 17 and 19 later update.
                ActionSlot.instance10 = new ActionSlot((byte) 8);
                ActionSlot.instance10.draw(MainCanvas.gameState);
            } else if (subType == 14) {
                // Fields are slot index, item id, a type byte unk and an amount. The item is
                // looked up in the inventory by unk and id, and nothing changes if it is absent.
                byte slotIndex = pkt.getInput().readByte();
                short itemId = pkt.getInput().readShort();
                byte unk = pkt.getInput().readByte();
                short amount = pkt.getInput().readShort();
                Item item = Item.findByTypeAndCode(unk, itemId, Hero2.inventory);
                if (item != null) {
                    byte variant = item.variant;
                    // Only type 3 keeps the inventory item's variant; every other type is shown
                    // with variant 5. For example, unk 2 with an inventory variant of 1 gives a
                    // slot item with variant 5.
                    if (unk != 3)
                        variant = 5;
                    // The slot gets a new Item carrying the sent amount, and the inventory entry
                    // itself is not modified. A slot index beyond slotItems throws to the outer
                    // catch.
                    Item clone = new Item(unk, item.code, item.id, amount, variant, item.level);
                    BuildingWindow.slotItems[slotIndex] = clone;
                }
            } else if (subType == 15) {
                // Slots are cleared in place, so the array and its length stay the same for later
                // sub-type 14 updates.
                for (int i = 0; i < BuildingWindow.slotItems.length; i++) {
                    BuildingWindow.slotItems[i] = null;
                }
            } else if (subType == 16) {
                String statusText2 = pkt.getInput().readUTF();
                MainCanvas.showInfo(statusText2);
            } else if (subType == 17) {
                byte status2 = pkt.getInput().readByte();
                String message2 = pkt.getInput().readUTF();
                ActionSlot.instance10.messageText = message2;
                if (status2 == 1)
                    ActionSlot.instance10.state = 1;
                else
                    ActionSlot.instance10.state = 3;
            } else if (subType == 19) {
                // The byte is stored directly as percent, so the sender's value must fit in -128
                // to 127.
                byte completion = pkt.getInput().readByte();
                ActionSlot.instance10.percent = completion;
            } else if (subType == 8) {
                // Sub-type 8 reads no further fields; it opens a fresh MenuScreen with reset slots
                // for sub-type 12 to update.
                MenuScreen.instance12 = new MenuScreen();
                MenuScreen.instance12.resetSlots();
                MenuScreen.instance12.draw(MainCanvas.gameState);
            } else if (subType == 9) {
                // Same layout as sub-type 14. For type 104, however, the template comes from Item3
                // by id rather than from the inventory, and the slot item uses variant 0.
                byte networkKey = pkt.getInput().readByte();
                short itemId = pkt.getInput().readShort();
                byte unk = pkt.getInput().readByte();
                short amount = pkt.getInput().readShort();
                Item item;
                if (unk == 104) {
                    item = Item3.findById(itemId);
                    Item fromTemplate = new Item(unk, item.code, item.id, amount, (byte) 0, item.level);
                    BuildingWindow.slotItems[networkKey] = fromTemplate;
                } else {
                    item = Item.findByTypeAndCode(unk, itemId, Hero2.inventory);
                    if (item != null) {
                        byte variant = item.variant;
                        if (unk != 3)
                            variant = 5;
                        Item clone = new Item(unk, item.code, item.id, amount, variant, item.level);
                        BuildingWindow.slotItems[networkKey] = clone;
                    }
                }
            } else if (subType == 10) {
                for (int i = 0; i < BuildingWindow.slotItems.length; i++) {
                    BuildingWindow.slotItems[i] = null;
                }
            } else if (subType == 11) {
                String statusText2 = pkt.getInput().readUTF();
                MainCanvas.showInfo(statusText2);
            } else if (subType == 12) {
                // Unlike sub-type 21, a non-1 status here sets state 3.
                byte status2 = pkt.getInput().readByte();
                String message2 = pkt.getInput().readUTF();
                MenuScreen.instance12.messageText = message2;
                if (status2 == 1)
                    MenuScreen.instance12.state = 1;
                else
                    MenuScreen.instance12.state = 3;
            }
        } catch (Exception ex) {
            // Any read error or missing window ends the packet here, and its remaining bytes are
            // not read.
            ex.printStackTrace();
            return;
        }
    }

    /**
     * Sub-type 2 fills the card panel with raw bytes, first creating and laying it out if needed.
     * 3 lays the panel out and shows it, and 1 closes every screen. Errors are absorbed silently.
     */
    public static void handleDataPacket(PacketBuffer pkt) {
        try {
            int subType = pkt.getInput().readByte();
            if (subType == 2) {
                if (MainCanvas.cardPanel == null) {
                    MainCanvas.cardPanel = new ItemGridScreen();
                    MainCanvas.cardPanel.initLayout();
                }
                // The length prefix is one signed byte, so up to 127 data bytes follow.
                byte[] data = new byte[pkt.getInput().readByte()];
                for (int i = 0; i < data.length; i++) {
                    data[i] = pkt.getInput().readByte();
                }
                MainCanvas.cardPanel.setItemData(data);
            } else if (subType == 3) {
                if (MainCanvas.cardPanel == null) {
                    MainCanvas.cardPanel = new ItemGridScreen();
                }
                // initLayout runs on every sub-type 3, even for an existing panel, before the
                // panel is shown.
                MainCanvas.cardPanel.initLayout();
                MainCanvas.showScreen(MainCanvas.cardPanel);
            } else if (subType == 1) {
                MainCanvas.closeAllScreens();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Reads a panel id and then a sub-type. 2 sets per-item counts, 3 sets the slot rows and shows
     * the panel, and 1 closes all screens. The panel id is used only when chatPanel has to be
     * created, so an existing panel keeps its id.
     */
    public static void handleShortArrayPacket(PacketBuffer pkt) {
        try {
            int panelId = pkt.getInput().readByte();
            int subType = pkt.getInput().readByte();
            if (subType == 2) {
                if (MainCanvas.chatPanel == null) {
                    MainCanvas.chatPanel = new ItemSlotsScreen((byte) panelId);
                    MainCanvas.chatPanel.setSlots(null);
                }
                // A byte count is followed by pairs of short id and byte value; for example, count
                // 2 reads 2+1+2+1 = 6 bytes after the count.
                short[] itemIds = new short[pkt.getInput().readByte()];
                byte[] itemValues = new byte[itemIds.length];
                for (int i = 0; i < itemIds.length; i++) {
                    itemIds[i] = pkt.getInput().readShort();
                    itemValues[i] = pkt.getInput().readByte();
                }
                MainCanvas.chatPanel.setCounts(itemIds, itemValues);
            } else if (subType == 3) {
                if (MainCanvas.chatPanel == null) {
                    MainCanvas.chatPanel = new ItemSlotsScreen((byte) panelId);
                }
                // The row count and each row's column count are shorts, so rows can differ in
                // length. For example, two rows of 3 and 1 columns read 2+(2+6)+(2+2) = 14 bytes.
                short[][] rows = new short[pkt.getInput().readShort()][];
                for (int i = 0; i < rows.length; i++) {
                    int numCols = pkt.getInput().readShort();
                    rows[i] = new short[numCols];
                    for (int k = 0; k < rows[i].length; k++) {
                        rows[i][k] = pkt.getInput().readShort();
                    }
                }
                MainCanvas.chatPanel.setSlots(rows);
                MainCanvas.showScreen(MainCanvas.chatPanel);
            } else if (subType == 1) {
                MainCanvas.closeAllScreens();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Looks up the actor by a short id and a category byte, stores a points value and a mood, and
     * stamps the current time. If no actor is found, the first store throws into the empty catch
     * and the last two fields stay unread.
     */
    public static void handleObjectStatePacket(PacketBuffer pkt) {
        try {
            int uid = pkt.getInput().readShort();
            int category = pkt.getInput().readByte();
            Actor target = Actor.findById(uid, (byte) category);
            target.pointsLeft = pkt.getInput().readShort();
            target.mood = pkt.getInput().readByte();
            target.lastPointTime = System.currentTimeMillis();
            new StringBuffer("id ").append(uid).append(" cat ").append(category).append(" time ").append(target.pointsLeft).append(" state").append(target.mood);
        } catch (Exception err) {
        }
    }

    /**
     * Copies every byte after the type into its own DataInputStream, so each loader reads only
     * this packet's body.
     */
    public static void handleStreamPacket(PacketBuffer pkt) {
        try {
            int type = pkt.getInput().readByte();
            // available() is taken as the body length.
            byte[] buf = new byte[pkt.getInput().available()];
            pkt.getInput().read(buf);
            ByteArrayInputStream raw = new ByteArrayInputStream(buf);
            DataInputStream input = new DataInputStream(raw);
            if (type == 4) {
                Item2.loadOne(input);
                Item2.refresh();
            } else if (type == 1) {
                ItemDefinition.loadOne(input);
            } else if (type == 98) {
                MapRegion.loadItem(input);
                // Type 98 also sets delay to 30 and lowers MapRegion.frameTimer by one for each
                // such packet.
                ServerPacketHandler.delay = 30;
                MapRegion.frameTimer--;
            } else if (type == 97) {
                ActionEffect.load(input);
            } else if (type == 96) {
                byte itemType = input.readByte();
                String name = input.readUTF();
                // The name is cached under the decimal string of the type byte (type 7 is stored
                // under "7"), and only then is Building.removeUnnamed called.
                Item.textCache.put(String.valueOf(itemType), name);
                Building.removeUnnamed();
            }
        } catch (Exception err) {
        }
    }

    /**
     * Stores the received text as the pending message and immediately sends a message with command
     * -84; this method writes no body fields into it.
     */
    public static void handleStringPacket(PacketBuffer pkt) {
        try {
            MainCanvas.pendingMessage = pkt.getInput().readUTF();
            MessageSender messageWriter = CommandSender.getInstance();
            messageWriter.createMessage((byte) -84);
            messageWriter.send();
        } catch (Exception err) {
        }
    }

    /**
     * Reads an action byte and stores the next short in Hero2.tick for every action. Action 0
     * replaces the trade list, 1 updates posY in entries whose posX matches, and 2 redraws the
     * selection panel.
     */
    public static void handleListPacket(PacketBuffer pkt) {
        try {
            int action = pkt.getInput().readByte();
            Hero2.tick = pkt.getInput().readShort();
            if (action == 0) {
                // The old list is cleared before the new one is read, so a failure partway through
                // the loop leaves it empty.
                Hero2.tradeItems.clear();
                ObjectList list = new ObjectList();
                byte numEntries = pkt.getInput().readByte();
                for (int index = 0; index < numEntries; index++) {
                    // Each entry is a short implid, a UTF string that is read and discarded to
                    // keep the stream aligned, and then two shorts.
                    short implid = pkt.getInput().readShort();
                    pkt.getInput().readUTF();
                    // Java evaluates arguments left to right, so the first short after the string
                    // becomes the second constructor argument and the next short the third.
                    list.add(new coordsmd(implid, pkt.getInput().readShort(), pkt.getInput().readShort()));
                }
                Hero2.tradeItems = list;
            } else if (action == 1) {
                int index = pkt.getInput().readShort();
                if (Hero2.tradeItems != null) {
                    for (int i = 0; i < Hero2.tradeItems.size(); i++) {
                        coordsmd coord = (coordsmd) Hero2.tradeItems.get(i);
                        // One short is read for each matching entry, so the sender supplies one
                        // value per entry whose posX equals index.
                        if (coord.posX == index)
                            coord.posY = pkt.getInput().readShort();
                    }
                }
            } else if (action == 2) {
                // refresh selection view
                GameHud.selectionPanelInstance().updateScrollBar();
                GameHud.selectionPanelInstance().draw(MainCanvas.gameState);
            }
        } catch (Exception err) {
        }
    }

    /**
     * Sub-type 4 sets the local player's speedStat and returns without touching the menu. Any
     * other sub-type first creates SlotSelectMenu if needed; 5 then reads a focused button index,
     * and all others are passed to setMode.
     */
    public static void handleCounterPacket(PacketBuffer pkt) {
        try {
            byte subType = pkt.getInput().readByte();
            if (subType == 4) {
                GameScene.localPlayer.speedStat = pkt.getInput().readInt();
                return;
            }

            if (SlotSelectMenu.instance == null)
                SlotSelectMenu.instance = new SlotSelectMenu();
            if (subType == 5) {
                int focused = pkt.getInput().readInt();
                SlotSelectMenu.instance.setFocusedButton(focused);
            } else {
                SlotSelectMenu.instance.setMode(subType);
            }
        } catch (Exception err) {
        }
    }

    /**
     * Sub-type 0 stores a new Building in a mailbox slot and sub-type 1 empties one. After branch
     * 0, the check below returns because the sub-type is not 1.
     */
    public static void handleItemSlotPacket(PacketBuffer pkt) {
        try {
            int subType = pkt.getInput().readByte();
            if (subType == 0) {
                byte slotId = pkt.getInput().readByte();
                short unk3 = pkt.getInput().readShort();
                short unk4 = pkt.getInput().readShort();
                byte buildingId = pkt.getInput().readByte();
                String name = pkt.getInput().readUTF();
                short unk5 = pkt.getInput().readShort();
                short unk8 = pkt.getInput().readShort();
                short unk6 = pkt.getInput().readShort();
                // Argument order differs from read order: unk8 is passed before unk5, and unk6
                // comes last.
                Building b = new Building(buildingId, unk3, unk4, name, unk8, unk5, unk6);
                Hero2.mailbox[slotId] = b;
            }

            if (subType != 1) return;
            byte slotId = pkt.getInput().readByte();
            Hero2.mailbox[slotId] = null;
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Puts the background into mode 1 before handing it the current screen.
     */
    public static void refreshPanels() {
        MainCanvas.background.setMode(1);
        MainCanvas.background.setScreen(MainCanvas.currentScreen);
    }

    /**
     * Action 0 updates PvP icon entries, 1 sets icon ids on category-1 actors, 2 shows a floating
     * formation message, 3 stores PvP totals, and 4 stores the flag state.
     */
    public static void handleMiscPacket(PacketBuffer pkt) {
        try {
            int action = pkt.getInput().readByte();
            if (action == 0) {
                byte size = pkt.getInput().readByte();
                for (int i = 0; i < size; i++) {
                    // Only column 1 of each row is written, and only for rows that exist in
                    // pvpIconEntries.
                    if (i >= GameHud.pvpIconEntries.length) continue;
                    GameHud.pvpIconEntries[i][1] = pkt.getInput().readByte();
                }
            } else if (action == 1) {
                // icon id update
                byte size = pkt.getInput().readByte();
                for (int i = 0; i < size; i++) {
                    int gameId = pkt.getInput().readShort();
                    byte iconId = pkt.getInput().readByte();
                    // Both fields are read before the lookup, so unknown ids are skipped without
                    // misaligning the following entries.
                    Actor target = Actor.findById(gameId, (byte) 1);
                    if (target == null) continue;
                    target.iconId = iconId;
                }
            } else if (action == 2) {
                // show float msg
                int level = (byte) pkt.getInput().readByte();
                byte type = pkt.getInput().readByte();
                String pname = pkt.getInput().readUTF();
                ScrollingText2 text = new ScrollingText2(new StringBuffer(String.valueOf(pname)).append(": ").append(GameText.formationNames[level]).toString(), type);
                // addFirst puts the newest message at the front of floatingTexts.
                GameHud.floatingTexts.addFirst(text);
            } else if (action == 3) {
                // update pvp stats
                GameHud.pvpWins = pkt.getInput().readShort();
                GameHud.pvpLosses = pkt.getInput().readShort();
                GameHud.pvpDraws = pkt.getInput().readShort();
                GameHud.pvpStreak = pkt.getInput().readShort();
            } else if (action == 4) {
                GameHud.flagState = pkt.getInput().readByte();
            }
        } catch (Exception err) {
        }
    }

    /**
     * Queues the packet only while Session.menuOpen is true and drops it otherwise. In low-graphic
     * mode, once 21 or more packets are queued, the entry at index 1 is removed before adding,
     * which keeps index 0 and caps the queue at 21.
     */
    public static void handleMessageQueue(PacketBuffer pkt) {
        try {
            if (!Session.menuOpen) return;
            if (MainCanvas.lowGraphic) {
                if (GameScene.pendingPackets.size() > 20)
                    GameScene.pendingPackets.removeAt(1);
            }
            GameScene.pendingPackets.add(pkt);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public static void setDefaultMode() {
        Hero2.aiState = 6;
    }

    /**
     * Reads an actor id, a category and a text index, and ignores unknown actors or indices
     * outside crewMessageTexts. The normalized text is set on the actor, and for actorType 0 it is
     * also logged as "name: text" under the incoming-messages label.
     */
    public static void handleLabelPacket(PacketBuffer pkt) {
        try {
            int gameId = pkt.getInput().readShort();
            int subType = pkt.getInput().readByte();
            int textId = pkt.getInput().readByte();
            Actor target = Actor.findById(gameId, (byte) subType);
            if (target == null) return;
            if (textId < 0 || textId >= GameText.crewMessageTexts.length) return;
            String txt = TextUtil.normalizeText(GameText.crewMessageTexts[textId]);
            target.pendingMessage = txt;
            if (target.actorType != 0) return;
            MainCanvas.background.addMessage(GameText.incomingMessagesLabel, "", new StringBuffer(String.valueOf(target.name)).append(": ").append(txt).toString(), (byte) 1, false);
        } catch (Exception err) {
        }
    }

    /**
     * The name is cached under the decimal string of the id (id 12 is stored under "12") and then
     * passed to Item2.updateName.
     */
    public static void handleNamePacket(PacketBuffer pkt) {
        try {
            short itemId = pkt.getInput().readShort();
            String itemName = pkt.getInput().readUTF();
            Item2.registry.put(String.valueOf(itemId), itemName);
            Item2.updateName(itemId, itemName);
        } catch (Exception err) {
        }
    }

    /**
     * Only category-0 actors are looked up, and an unknown id returns before the three stat fields
     * are read.
     */
    public static void handleEntityStats(PacketBuffer pkt) {
        try {
            int entityId = pkt.getInput().readShort();
            Actor target = Actor.findById(entityId, (byte) 0);
            if (target == null) return;
            target.buffTimer = pkt.getInput().readByte();
            target.killCount = pkt.getInput().readShort();
            target.deathCount = pkt.getInput().readShort();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Cycles through 0, 10 and 20 across calls on this instance, raising each new floating text so
     * consecutive ones are drawn at different heights.
     */
    private int textOffset = 0;

    /**
     * Reads an actor id and type, and returns for an unknown actor or one whose isActive() is
     * true. It then reads a hit type and three ints: a target, a level and a delta. For types
     * other than 1, a second trio follows for levelStart and lastLevel. textOffset advances only
     * when the whole packet is read without error.
     */
    public final void handleHitSplat(PacketBuffer pkt) {
        try {
            int id = pkt.getInput().readShort();
            byte type = pkt.getInput().readByte();
            Actor target = Actor.findById(id, (byte) type);
            if (target == null || target.isActive()) return;

            int hitType = pkt.getInput().readByte();
            target.levelTarget = pkt.getInput().readInt();
            int level = pkt.getInput().readInt();
            int delta = pkt.getInput().readInt();
            if (delta != 0) {
                // Positive deltas get a plus sign, so 15 becomes "+15", while negatives keep their
                // own minus, as in "-4".
                String diff = String.valueOf(delta);
                if (delta > 0)
                    diff = "+".concat(String.valueOf(diff));

                target.baseLevel = level;

                // Hit type 1 shows the raw number above the actor's head. Any other type shows
                // text 12 pixels left of centre at three quarters of the height, raised by
                // textOffset; height 40 gives 30 pixels.
                if (hitType == 1)
                    GameScene.addFloatingNumber(delta, 0, target.posX, target.posY - target.height, (byte) 20);
                else
                    GameScene.addFloatingText(diff, target.posX - 12, target.posY - (target.height / 4) * 3 - textOffset, (byte) 3);
            }
            // An actor in state 4 is reset once its baseLevel is above zero. This check runs even
            // when delta is 0, using the baseLevel already stored.
            if (target.state == 4 && target.baseLevel > 0)
                target.reset();

            // Only type 0 actors update a social entry, and the loop stops at the first entry with
            // a matching uid.
            for (int i = 0; i < Hero2.socialEntries.size(); i++) {
                SocialEntry profile = (SocialEntry) Hero2.socialEntries.get(i);
                if (profile.uid == id && type == 0) {
                    profile.setCoords(level, target.levelTarget, target.level);
                    break;
                }
            }

            if (type != 1) {
                target.levelStart = pkt.getInput().readInt();
                level = pkt.getInput().readInt();
                delta = pkt.getInput().readInt();
                if (delta != 0) {
                    String diff = String.valueOf(delta);
                    if (delta > 0)
                        diff = "+".concat(String.valueOf(diff));

                    target.lastLevel = level;

                    // This text sits 12 pixels right of centre, mirroring the first text at 12
                    // pixels left.
                    GameScene.addFloatingText(diff, target.posX + 12, target.posY - (target.height / 4) * 3 - textOffset, (byte) 4);
                }
            }

            // stagger consecutive floating texts vertically
            textOffset += 10;
            if (textOffset > 20)
                textOffset = 0;
        } catch (Exception err) {
        }
    }

    /**
     * Reads two actor references. The first, with effectType, uid, a skipped byte and value, gets
     * effect 143 and, if it is the local player, a SkillItem and a buff. The second, with code and
     * unk7, is used by the switch. All fields are read before the switch runs.
     */
    public static void handleEffectPacket(PacketBuffer pkt) {
        try {
            byte effectType = pkt.getInput().readByte();
            short uid = pkt.getInput().readShort();
            int targetId = pkt.getInput().readShort();
            byte targetType = pkt.getInput().readByte();
            // This byte is read only to keep the stream aligned.
            pkt.getInput().readByte();
            int value = pkt.getInput().readInt();

            Actor target = Actor.findById(targetId, targetType);
            // Type 11 skips the effect and the buff but still shows its number in the switch
            // below.
            if (target != null && effectType != 11) {
                GameScene.addEffect((short) 143, effectType, target.posX,
                        target.posY - 50, (byte) 0, target);
                if (target == GameScene.localPlayer) {
                    // The SkillItem id is effectType + 400, so type 5 gives 405. The second
                    // addBuff argument is uid * 1000, so uid 3 gives 3000.
                    SkillItem shopItem = new SkillItem((short) (effectType + 400), effectType, 1500);
                    GameHud.addShopItem(shopItem);
                    Hero2.addBuff(shopItem.weight, uid * 1000, true, (byte) 0);
                }

            }
            targetId = pkt.getInput().readShort();
            targetType = pkt.getInput().readByte();
            byte code = pkt.getInput().readByte();
            int unk7 = pkt.getInput().readInt();
            Actor target2 = Actor.findById(targetId, targetType);

            // Cases 0 and 5 queue animation 11 or 12 on the first actor, and 1, 6 and 11 show its
            // value. 2 and 10 pass code and unk7 to the second actor, and 3 and 4 show -unk7 with
            // styles 22 and 21. 8 and 9 clear timers on the local player, and other types do
            // nothing here.
            switch (effectType) {
                case 0:
                    if (target != null) {
                        AnimationEvent seq = new AnimationEvent(target, (short) 11, (short) value);
                        target.skills.add(seq);
                    }
                    break;

                case 1:
                case 6:
                case 11:
                    if (target != null) {
                        GameScene.addFloatingNumber(value, 0, target.posX, target.posY - target.height, (byte) 21);
                    }
                    break;

                case 2:
                case 10:
                    if (target2 != null) {
                        target2.onStatusValue(code, (short) unk7);
                    }
                    break;

                case 3:
                    if (target2 != null) {
                        // unk7 is negated, so 30 shows as -30.
                        GameScene.addFloatingNumber(-unk7, 0, target2.posX, target2.posY - target2.height, (byte) 22);
                    }
                    break;

                case 4:
                    if (target2 != null) {
                        GameScene.addFloatingNumber(-unk7, 0, target2.posX, target2.posY - target2.height, (byte) 21);
                    }
                    break;

                case 5:
                    if (target != null) {
                        AnimationEvent seq = new AnimationEvent(target, (short) 12, (short) value);
                        target.skills.add(seq);
                    }
                    break;

                case 8:
                case 9:
                    if (target != null && target == GameScene.localPlayer) {
                        // Only timers whose buffType is 1 get remaining set to 0; every entry
                        // stays in the timers table.
                        Enumeration keys = Hero2.timers.keys();
                        while (keys.hasMoreElements()) {
                            Object key = keys.nextElement();
                            BuffIcon buff = (BuffIcon) Hero2.timers.get((String) key);
                            if (buff.buffType == 1)
                                buff.remaining = 0;
                        }
                    }
                    break;
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
}
