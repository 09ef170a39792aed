/*
 * Decodes incoming server packets, one static routine per packet type, and applies each result to
 * static state held by other classes: the upgrade, action and shop panels, hero lists, characters,
 * screens and caches. Most handlers read fields from packet.getInput() in a fixed order and then
 * branch on a leading action or kind byte, so the read order must match what the server writes.
 * Most handlers also catch any exception and either print or drop it, so a short or malformed
 * packet stops the update partway through. handleDamageSplat is the one instance method and keeps
 * a per-instance offset between calls.
 */
package game20;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;

/**
 * Packet handler class: static routines that decode server packets and update the UI, item,
 * hero and character state.
 */
public final class PacketHandlers extends PanelRenderer {
    /**
     * Set to 30 each time handleDataStream loads a world map item definition (kind 98); nothing
     * else shown here writes it.
     */
    public static int delay;

    /**
     * Branches on the first byte. 20 opens a new upgrade panel, 21 reports its result, 13 to 19
     * drive ActionSlot.instance73 and 8 to 12 drive ShopScreen2.instance75. Slot changes for those
     * last two panels still write into UpgradePanel.slotItems. Any other action byte reads nothing
     * more and changes nothing.
     */
    public static void handleInterfaceUpdate(game20.Packet packet) {
        try {
            byte action;
            if ((action = packet.getInput().readByte()) == 20) {
                try {
                    String title = packet.getInput().readUTF();
                    byte slotCount;
                    // one extra slot at the end holds the result item
                    Item[] items = new Item[(slotCount = packet.getInput().readByte()) + 1];

                    // Each slot record is itemId, maxCount, category and amount. For example,
                    // slotCount 3 gives an array of length 4 whose index 3 is filled after this
                    // loop.
                    for(int i = 0; i < slotCount; ++i) {
                        short itemId = packet.getInput().readShort();
                        short maxCount = packet.getInput().readShort();
                        byte category = packet.getInput().readByte();
                        short amount = packet.getInput().readShort();
                        Item slotItem;
                        (slotItem = new Item(category, amount, itemId)).maxCount = maxCount;
                        items[i] = slotItem;
                        Item owned;
                        // When the hero holds a matching inventory item, its count replaces the
                        // slot count; otherwise the count set by the constructor is kept.
                        if ((owned = Item.findByCategoryAndId(category, itemId, Hero.inventory)) != null) {
                            slotItem.count = owned.count;
                        }
                    }

                    // Three stats and the result item follow the slot records and are read in
                    // exactly this order, ending with statMode.
                    int firstStat = packet.getInput().readInt();
                    short secondStat = packet.getInput().readShort();
                    int thirdStat = packet.getInput().readInt();
                    short resultId = packet.getInput().readShort();
                    short resultCount = packet.getInput().readShort();
                    byte resultCategory = packet.getInput().readByte();
                    short resultAmount = packet.getInput().readShort();
                    byte statMode = packet.getInput().readByte();
                    Item result;
                    (result = new Item(resultCategory, resultAmount, resultId)).count = resultCount;
                    items[items.length - 1] = result;
                    // The panel instance must exist before setPlayerStats and the slot and title
                    // assignments act on UpgradePanel.instance or its static fields. Drawing comes
                    // last so it sees every value set above.
                    UpgradePanel.instance = new UpgradePanel((byte)20, slotCount);
                    UpgradePanel.setPlayerStats(statMode, firstStat, secondStat, thirdStat);
                    UpgradePanel panel = UpgradePanel.instance;
                    Item[] slotItems = items;
                    UpgradePanel target = panel;
                    UpgradePanel.slotItems = slotItems;
                    // Restarts slot selection at the first slot of the new panel.
                    target.nextSlot = 0;
                    UpgradePanel.instance.titleText = title;
                    UpgradePanel.instance.drawAll(MainCanvas.graphics);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returns here so the other action tests are skipped for action 20.
                return;
            }

            // Action 21, the else branch below, reads a status byte and a message for the current
            // upgrade panel.
            if (action != 21) {
                if (action == 13) {
                    ActionSlot.instance73 = new ActionSlot((byte)8);
                    ActionSlot.instance73.drawAll(MainCanvas.graphics);
                } else if (action == 14) {
                    byte slot = packet.getInput().readByte();
                    short itemId = packet.getInput().readShort();
                    byte category = packet.getInput().readByte();
                    short amount = packet.getInput().readShort();
                    Item owned;
                    // The slot is filled only if the item is found in the hero's inventory;
                    // otherwise that slot is left as it was. Sprite and level come from the owned
                    // item, the amount from the packet.
                    if ((owned = Item.findByCategoryAndId(category, itemId, Hero.inventory)) != null) {
                        byte subtype = owned.subtype;
                        // Only category 3 keeps the owned item's subtype; every other category is
                        // shown with subtype 5.
                        if (category != 3) {
                            subtype = 5;
                        }

                        Item slotItem = new Item(category, owned.itemId, owned.spriteId, amount, subtype, owned.level);
                        UpgradePanel.slotItems[slot] = slotItem;
                    }
                } else if (action == 15) {
                    // Clears every slot but keeps the array, so later slot packets can reuse the
                    // same indices.
                    for(int i = 0; i < UpgradePanel.slotItems.length; ++i) {
                        UpgradePanel.slotItems[i] = null;
                    }
                } else if (action == 16) {
                    MainCanvas.showNotice(packet.getInput().readUTF());
                } else if (action == 17) {
                    byte status = packet.getInput().readByte();
                    String message = packet.getInput().readUTF();
                    ActionSlot.instance73.message = message;
                    // Status 1 sets state 1; any other status sets state 3.
                    if (status == 1) {
                        ActionSlot.instance73.state = 1;
                    } else {
                        ActionSlot.instance73.state = 3;
                    }
                } else if (action == 19) {
                    byte percent = packet.getInput().readByte();
                    ActionSlot.instance73.percent = percent;
                } else if (action == 8) {
                    (ShopScreen2.instance75 = new ShopScreen2()).initSlots();
                    ShopScreen2.instance75.drawAll(MainCanvas.graphics);
                } else if (action == 9) {
                    byte slot = packet.getInput().readByte();
                    short itemId = packet.getInput().readShort();
                    byte category = packet.getInput().readByte();
                    short amount = packet.getInput().readShort();
                    // Category 104 items are built from the Item3 template with subtype 0 and need
                    // not be in the inventory. All other categories use the same inventory lookup
                    // as action 14.
                    if (category == 104) {
                        Item template = Item3.findById(itemId);
                        Item slotItem = new Item(category, template.itemId, template.spriteId, amount, (byte)0, template.level);
                        UpgradePanel.slotItems[slot] = slotItem;
                    } else {
                        Item owned;
                        if ((owned = Item.findByCategoryAndId(category, itemId, Hero.inventory)) != null) {
                            byte subtype = owned.subtype;
                            if (category != 3) {
                                subtype = 5;
                            }

                            Item slotItem = new Item(category, owned.itemId, owned.spriteId, amount, subtype, owned.level);
                            UpgradePanel.slotItems[slot] = slotItem;
                        }
                    }
                } else if (action == 10) {
                    for(int i = 0; i < UpgradePanel.slotItems.length; ++i) {
                        UpgradePanel.slotItems[i] = null;
                    }
                } else if (action == 11) {
                    MainCanvas.showNotice(packet.getInput().readUTF());
                } else if (action == 12) {
                    byte status = packet.getInput().readByte();
                    String message = packet.getInput().readUTF();
                    ShopScreen2.instance75.message = message;
                    // Same mapping as action 17: status 1 gives state 1, anything else gives state
                    // 3.
                    if (status == 1) {
                        ShopScreen2.instance75.state = 1;
                    } else {
                        ShopScreen2.instance75.state = 3;
                    }
                }
            } else {
                // For the upgrade panel, status 1 sets state 1 and any other status sets state 2,
                // unlike the action and shop panels, which use 3.
                byte status = packet.getInput().readByte();
                String message = packet.getInput().readUTF();
                UpgradePanel.instance.messageText = message;
                if (status == 1) {
                    UpgradePanel.instance.state = 1;
                } else {
                    UpgradePanel.instance.state = 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Action 2 fills the table screen with a length-prefixed byte array, action 3 lays it out and
     * shows it, and action 1 clears the screen; exceptions are dropped.
     */
    public static void handleBinaryData(game20.Packet packet) {
        try {
            byte action = packet.getInput().readByte();
            if (action == 2) {
                // Creates and lays out the screen only on first use, so data can arrive before
                // action 3 shows it.
                if (MainCanvas.tableScreen == null) {
                    (MainCanvas.tableScreen = new TableScreen()).initLayout();
                }

                byte length;
                // The length is a signed byte, so at most 127 bytes are read. A negative length
                // throws NegativeArraySizeException, and the catch below ends the handler.
                byte[] data = new byte[length = packet.getInput().readByte()];

                for(int i = 0; i < length; ++i) {
                    data[i] = packet.getInput().readByte();
                }

                MainCanvas.tableScreen.setSlotData(data);
            } else if (action == 3) {
                if (MainCanvas.tableScreen == null) {
                    MainCanvas.tableScreen = new TableScreen();
                }

                // Layout runs on every action 3, whether the screen was just created or already
                // existed.
                MainCanvas.tableScreen.initLayout();
                MainCanvas.showScreen(MainCanvas.tableScreen);
            } else if (action == 1) {
                MainCanvas.clearScreen();
            }

        } catch (Exception e) {
        }
    }

    /**
     * The screen type byte comes first for every action but is used only when the item slot screen
     * is created; an existing screen keeps the type it was built with.
     */
    public static void handleShortArrayData(game20.Packet packet) {
        try {
            byte screenType = packet.getInput().readByte();
            byte action;
            // Action 2 sets per-id counts on the screen, action 3 loads a new slot table and shows
            // the screen, and action 1 clears it.
            if ((action = packet.getInput().readByte()) == 2) {
                if (MainCanvas.itemSlotScreen == null) {
                    (MainCanvas.itemSlotScreen = new ItemSlotScreen(screenType)).setSlotTable((short[][])null);
                }

                byte count;
                // Pairs are interleaved on the wire as a short id followed by a byte count, so for
                // count 2 the payload is 6 bytes.
                short[] ids = new short[count = packet.getInput().readByte()];
                byte[] counts = new byte[count];

                for(int i = 0; i < count; ++i) {
                    ids[i] = packet.getInput().readShort();
                    counts[i] = packet.getInput().readByte();
                }

                MainCanvas.itemSlotScreen.setSlotCounts(ids, counts);
            } else if (action == 3) {
                if (MainCanvas.itemSlotScreen == null) {
                    MainCanvas.itemSlotScreen = new ItemSlotScreen(screenType);
                }

                short rowCount;
                // The table is jagged, and each row carries its own short length. For example,
                // rowCount 2 with rows of 3 and 1 entries takes 2 + (2 + 6) + (2 + 2) = 14 bytes.
                short[][] table = new short[rowCount = packet.getInput().readShort()][];

                for(int i = 0; i < rowCount; ++i) {
                    short rowLength = packet.getInput().readShort();
                    table[i] = new short[rowLength];

                    for(int j = 0; j < rowLength; ++j) {
                        table[i][j] = packet.getInput().readShort();
                    }
                }

                // The screen is shown only after the whole table is read, so a truncated packet
                // never reaches showScreen.
                MainCanvas.itemSlotScreen.setSlotTable(table);
                MainCanvas.showScreen(MainCanvas.itemSlotScreen);
            } else if (action == 1) {
                MainCanvas.clearScreen();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Looks up the character by id and category, reads its effect duration and state, and stamps
     * effectStart with the current time in milliseconds.
     */
    public static void handleEffectState(game20.Packet packet) {
        try {
            short id = packet.getInput().readShort();
            byte category = packet.getInput().readByte();
            Character character;
            (character = Character.findCharacter(id, category)).effectTime = packet.getInput().readShort();
            character.effectState = packet.getInput().readByte();
            character.effectStart = System.currentTimeMillis();
            (new StringBuffer("id ")).append(id).append(" cat ").append(category).append(" time ").append(character.effectTime).append(" state").append(character.effectState);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the kind byte, then copies the rest of the packet into a separate stream, so each
     * loader below reads only its own payload.
     */
    public static void handleDataStream(game20.Packet packet) {
        try {
            byte kind = packet.getInput().readByte();
            byte[] data = new byte[packet.getInput().available()];
            packet.getInput().read(data);
            ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
            DataInputStream stream = new DataInputStream(byteStream);
            if (kind == 4) {
                Item2.readItem(stream);
                // Item2.removeLoaded runs only after the item record has been read.
                Item2.removeLoaded();
            } else if (kind == 1) {
                ItemDefinition.readItem(stream);
            } else if (kind == 98) {
                WorldMap.loadItemDef(stream);
                // Each kind 98 record decrements WorldMap.loadCounter by one and sets delay to 30.
                delay = 30;
                --WorldMap.loadCounter;
            } else if (kind == 97) {
                Controller.load(stream);
            } else if (kind == 96) {
                byte key = stream.readByte();
                String text = stream.readUTF();
                // The cache key is the decimal text of the signed byte, so key 7 is stored under
                // "7". Mount.removeNamed runs after the text is stored.
                Item.textCache.put(String.valueOf(key), text);
                Mount.removeNamed();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stores the received text in MainCanvas.pendingMessage first, so it is in place before the
     * sender's channel is set to -84 and flushed.
     */
    public static void handleTextCommand(game20.Packet packet) {
        try {
            MainCanvas.pendingMessage = packet.getInput().readUTF();
            Sender sender;
            (sender = PacketSender2.getInstance()).setChannel((byte)-84);
            sender.flush();
        } catch (Exception e) {
        }
    }

    /**
     * Hero.score is read for every action before branching, so it updates even for action 2, which
     * reads nothing else.
     */
    public static void handleListUpdate(game20.Packet packet) {
        try {
            byte action = packet.getInput().readByte();
            Hero.score = packet.getInput().readShort();
            if (action == 0) {
                // Clears the old list before replacing the reference, so any other holder of the
                // previous list sees it emptied.
                Hero.pendingItems.clear();
                ObjectList list = new ObjectList();
                byte count = packet.getInput().readByte();

                for(int i = 0; i < count; ++i) {
                    short id = packet.getInput().readShort();
                    // The UTF string in each entry is read only to advance past it and is
                    // discarded.
                    packet.getInput().readUTF();
                    // The id becomes the entry's x, which action 1 matches against; the next two
                    // shorts fill the remaining fields in order.
                    list.add(new Vector3(id, packet.getInput().readShort(), packet.getInput().readShort()));
                }

                Hero.pendingItems = list;
            } else if (action == 1) {
                short id = packet.getInput().readShort();
                if (Hero.pendingItems != null) {
                    for(int i = 0; i < Hero.pendingItems.size(); ++i) {
                        Vector3 entry;
                        // A new y value is read from the packet only when an entry matches, and
                        // once for each matching entry.
                        if ((entry = (Vector3)Hero.pendingItems.get(i)).x == id) {
                            entry.y = packet.getInput().readShort();
                        }
                    }
                }
            } else if (action == 2) {
                // Rebuilds the viewport before drawing so the draw uses the rebuilt viewport.
                HeroPanel.getInstance().rebuildViewport();
                HeroPanel.getInstance().drawAll(MainCanvas.graphics);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Mode 4 sets only the local player's overlay effect and leaves the equip screen alone. Every
     * other mode first creates the equip screen if none exists.
     */
    public static void handleStatUpdate(game20.Packet packet) {
        try {
            byte mode;
            if ((mode = packet.getInput().readByte()) == 4) {
                WorldScene.localPlayer.overlayEffect = packet.getInput().readInt();
            } else {
                if (EquipScreen.instance == null) {
                    EquipScreen.instance = new EquipScreen();
                }

                // Mode 5 carries an int focus index; any other mode byte is passed to setMode with
                // nothing more read.
                if (mode == 5) {
                    int focusIndex = packet.getInput().readInt();
                    EquipScreen.instance.setFocusIndex(focusIndex);
                } else {
                    EquipScreen.instance.setMode(mode);
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * Action 0 stores a Mount built from the packet in Hero.slotEntries at the given slot, and
     * action 1 empties that slot.
     */
    public static void handleSlotUpdate(game20.Packet packet) {
        try {
            byte action;
            if ((action = packet.getInput().readByte()) == 0) {
                byte slot = packet.getInput().readByte();
                short firstValue = packet.getInput().readShort();
                short secondValue = packet.getInput().readShort();
                byte type = packet.getInput().readByte();
                String name = packet.getInput().readUTF();
                short thirdValue = packet.getInput().readShort();
                short fourthValue = packet.getInput().readShort();
                short fifthValue = packet.getInput().readShort();
                // The constructor takes fourthValue before thirdValue, in a different order from
                // the reads above.
                Mount mount = new Mount(type, firstValue, secondValue, name, fourthValue, thirdValue, fifthValue);
                Hero.slotEntries[slot] = mount;
            }

            // Tested with a separate if rather than else, but the two actions still exclude each
            // other because action holds a single value.
            if (action == 1) {
                byte slot = packet.getInput().readByte();
                Hero.slotEntries[slot] = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the chat panel to tab 1 before entering it from the login screen.
     */
    public static void resetPanel() {
        MainCanvas.chatPanel.setTab(1);
        MainCanvas.chatPanel.enterFrom(MainCanvas.loginScreen);
    }

    /**
     * Action 0 updates battle pattern sequences, 1 sets badge levels, 2 queues a formation speech
     * bubble, 3 sets four battle stats and 4 sets BattleScreen.lolFlag.
     */
    public static void handleMiscUpdate(game20.Packet packet) {
        try {
            byte action;
            if ((action = packet.getInput().readByte()) == 0) {
                byte count = packet.getInput().readByte();

                for(int i = 0; i < count; ++i) {
                    // Only the first patternSequences.length values are read and stored in column
                    // 1; for indices past the table's end no byte is read.
                    if (i < BattleScreen.patternSequences.length) {
                        BattleScreen.patternSequences[i][1] = (short)packet.getInput().readByte();
                    }
                }
            } else {
                if (action == 1) {
                    byte count = packet.getInput().readByte();

                    for(int i = 0; i < count; ++i) {
                        short id = packet.getInput().readShort();
                        byte badgeLevel = packet.getInput().readByte();
                        Character character;
                        // Lookups use category 1 only. A missing character is skipped, but its id
                        // and level have already been read from the packet.
                        if ((character = Character.findCharacter(id, (byte)1)) != null) {
                            character.badgeLevel = badgeLevel;
                        }
                    }
                } else if (action == 2) {
                    byte formation = packet.getInput().readByte();
                    byte style = packet.getInput().readByte();
                    String speaker = packet.getInput().readUTF();
                    // The bubble text is the speaker, then ": ", then the formation name looked up
                    // by the formation byte, shown in the given style.
                    SpeechBubble bubble = new SpeechBubble((new StringBuffer(String.valueOf(speaker))).append(": ").append(GameText.formationNames[formation]).toString(), style);
                    // addFirst puts the new bubble ahead of the floating texts already queued.
                    BattleScreen.floatingTexts.addFirst(bubble);
                } else if (action == 3) {
                    BattleScreen.statMelee = packet.getInput().readShort();
                    BattleScreen.statRanged = packet.getInput().readShort();
                    BattleScreen.statMagic = packet.getInput().readShort();
                    BattleScreen.statSpeed = packet.getInput().readShort();
                } else if (action == 4) {
                    BattleScreen.lolFlag = packet.getInput().readByte();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Queues the packet in WorldScene.pendingUpdates for later processing, but only once
     * GameScreen.ready is set; packets arriving earlier are dropped.
     */
    public static void handleCommandIfEnabled(game20.Packet packet) {
        try {
            if (!GameScreen.ready) {
                return;
            }

            // on low graphics, drop a queued update once the queue grows too long
            if (MainCanvas.lowGraphic && WorldScene.pendingUpdates.size() > 20) {
                // Removes the element at index 1, so the entry at index 0 stays. With 21 queued
                // the list drops to 20 before the add below brings it back to 21.
                WorldScene.pendingUpdates.removeAt(1);
            }

            WorldScene.pendingUpdates.add(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void initDefaults() {
        Hero.trainingState = 6;
    }

    /**
     * Sets a crew prompt as the character's speech. The index is checked against
     * GameText.crewPromptMessages, so any out-of-range byte, including a negative one, is ignored.
     */
    public static void handleItemMessage(game20.Packet packet) {
        try {
            short id = packet.getInput().readShort();
            byte category = packet.getInput().readByte();
            byte messageIndex = packet.getInput().readByte();
            Character character;
            if ((character = Character.findCharacter(id, category)) != null && messageIndex >= 0 && messageIndex < GameText.crewPromptMessages.length) {
                String text = game20.TextUtil.normalize(GameText.crewPromptMessages[messageIndex]);
                character.speech = text;
                // The line is also posted to the chat panel, prefixed with the character's name,
                // but only while speechTimer is 0.
                if (character.speechTimer == 0) {
                    MainCanvas.chatPanel.addMessage(GameText.incomingMessagesLabel, "", (new StringBuffer(String.valueOf(character.name))).append(": ").append(text).toString(), (byte)1, false);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stores the name under the decimal text of the id, so id 42 goes under "42", then lets Item2
     * resolve anything waiting for that id.
     */
    public static void handleNameUpdate(game20.Packet packet) {
        try {
            short id = packet.getInput().readShort();
            String name = packet.getInput().readUTF();
            Item2.registry.put(String.valueOf(id), name);
            Item2.resolvePending(id, name);
        } catch (Exception e) {
        }
    }

    /**
     * Updates stance, hp and max hp of a category 0 character. If none has the id, the method
     * returns before reading the rest.
     */
    public static void handleEntityUpdate(game20.Packet packet) {
        try {
            Character character;
            if ((character = Character.findCharacter(packet.getInput().readShort(), (byte)0)) == null) {
                return;
            }

            character.stance = packet.getInput().readByte();
            character.hp = packet.getInput().readShort();
            character.maxHp = packet.getInput().readShort();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // vertical offset that staggers successive damage texts
    private int lastMenuId = 0;

    /**
     * Reads HP results and, for categories other than 1, MP results for a character and spawns
     * floating texts. Characters whose isInteractable returns true are skipped without reading
     * further.
     */
    public final void handleDamageSplat(game20.Packet packet) {
        try {
            short id = packet.getInput().readShort();
            byte category = packet.getInput().readByte();
            Character character;
            if ((character = Character.findCharacter(id, category)) != null && !character.isInteractable()) {
                byte displayMode = packet.getInput().readByte();
                character.lastHp = packet.getInput().readInt();
                int damage = packet.getInput().readInt();
                int hpChange;
                // A zero change spawns no text and leaves damageTaken unchanged. Positive changes
                // get a plus sign, so 5 becomes "+5", while -7 stays "-7".
                if ((hpChange = packet.getInput().readInt()) != 0) {
                    String hpText = String.valueOf(hpChange);
                    if (hpChange > 0) {
                        hpText = "+".concat(String.valueOf(hpChange));
                    }

                    character.damageTaken = damage;
                    // Display mode 1 passes the raw number to spawnText with style 20 at the
                    // character's top. Other modes use the signed text 12 pixels left and three
                    // quarters of the height up, minus the stagger offset; a height of 40 puts it
                    // 30 pixels up.
                    if (displayMode == 1) {
                        WorldScene.spawnText(hpChange, 0, character.screenX, character.screenY - character.height, (byte)20);
                    } else {
                        WorldScene.spawnText(hpText, character.screenX - 12, character.screenY - character.height / 4 * 3 - this.lastMenuId, (byte)3);
                    }
                }

                // A character with statusKind 4 that has taken damage gets onRemoved called.
                if (character.statusKind == 4 && character.damageTaken > 0) {
                    character.onRemoved();
                }

                // Only a category 0 character updates the first stash entry whose key equals the
                // id, passing damage, last HP and last max HP.
                for(int i = 0; i < Hero.stashItemsA.size(); ++i) {
                    SocialEntry entry;
                    if ((entry = (SocialEntry)Hero.stashItemsA.get(i)).key == id && category == 0) {
                        entry.setPosition(damage, character.lastHp, character.lastMaxHp);
                        break;
                    }
                }

                // MP fields are present only for categories other than 1, so category 1 packets
                // end after the HP fields.
                if (category != 1) {
                    character.lastMp = packet.getInput().readInt();
                    int heal = packet.getInput().readInt();
                    int mpChange;
                    if ((mpChange = packet.getInput().readInt()) != 0) {
                        String mpText = String.valueOf(mpChange);
                        if (mpChange > 0) {
                            mpText = "+".concat(String.valueOf(mpChange));
                        }

                        character.healTaken = heal;
                        // MP text sits 12 pixels right of the character, mirroring the HP text, at
                        // the same stagger height.
                        WorldScene.spawnText(mpText, character.screenX + 12, character.screenY - character.height / 4 * 3 - this.lastMenuId, (byte)4);
                    }
                }

                // The offset cycles 0, 10, 20 and back to 0, since 20 + 10 = 30 exceeds 20, so
                // three successive splats land at different heights.
                this.lastMenuId += 10;
                if (this.lastMenuId > 20) {
                    this.lastMenuId = 0;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the source block and acts on it, then reads the target block and dispatches on the
     * action byte to animations, floating numbers, target state or cooldown resets.
     */
    public static void handleActionEvent(game20.Packet packet) {
        try {
            byte action = packet.getInput().readByte();
            short cooldownSeconds = packet.getInput().readShort();
            short sourceId = packet.getInput().readShort();
            byte sourceCategory = packet.getInput().readByte();
            // One byte between the source category and the source value is read and ignored.
            packet.getInput().readByte();
            int sourceValue = packet.getInput().readInt();
            Character source;
            // For any action except 11 with a known source, spawnText is called with 143 and the
            // action above the source. If the source is the local player, an effect with id action
            // + 400 is added (action 2 gives 402). A cooldown then starts for cooldownSeconds
            // times 1000 ms, so 3 gives 3000.
            if ((source = Character.findCharacter(sourceId, sourceCategory)) != null && action != 11) {
                WorldScene.spawnText((short)143, action, source.screenX, source.screenY - 50, (byte)0, source);
                if (source == WorldScene.localPlayer) {
                    Item effect;
                    BattleScreen.addEffect(effect = new Plant((short)(action + 400), action, 1500));
                    Hero.startCooldown(effect.cooldown, cooldownSeconds * 1000, true, (byte)0);
                }
            }

            // Target fields are read for every action, whether or not a target is found.
            short targetId = packet.getInput().readShort();
            byte targetCategory = packet.getInput().readByte();
            byte targetState = packet.getInput().readByte();
            int targetValue = packet.getInput().readInt();
            Character target = Character.findCharacter(targetId, targetCategory);
            switch(action) {
                case 0:
                    // Each case checks its own character for null, because either lookup may fail.
                    if (source != null) {
                        Animation animation = new Animation(source, (short)11, (short)sourceValue);
                        source.animations.add(animation);
                    }
                    break;
                case 1:
                    if (source != null) {
                        WorldScene.spawnText(sourceValue, 0, source.screenX, source.screenY - source.height, (byte)21);
                    }
                    break;
                case 2:
                case 10:
                    if (target != null) {
                        target.setPosition(targetState, (short)targetValue);
                    }
                    break;
                case 3:
                    if (target != null) {
                        // Actions 3 and 4 show the negated target value, so 25 appears as -25,
                        // with styles 22 and 21.
                        WorldScene.spawnText(-targetValue, 0, target.screenX, target.screenY - target.height, (byte)22);
                    }
                    break;
                case 4:
                    if (target != null) {
                        WorldScene.spawnText(-targetValue, 0, target.screenX, target.screenY - target.height, (byte)21);
                    }
                    break;
                case 5:
                    if (source != null) {
                        Animation animation = new Animation(source, (short)12, (short)sourceValue);
                        source.animations.add(animation);
                    }
                    break;
                case 6:
                    if (source != null) {
                        WorldScene.spawnText(sourceValue, 0, source.screenX, source.screenY - source.height, (byte)21);
                    }
                    break;
                case 8:
                case 9:
                    // Actions 8 and 9 zero the remaining time of every cooldown icon of type 1,
                    // but only when the source is the local player.
                    if (source != null && source == WorldScene.localPlayer) {
                        Enumeration keys = Hero.cooldowns.keys();

                        while(keys.hasMoreElements()) {
                            String key = (String)keys.nextElement();
                            CooldownIcon icon;
                            if ((icon = (CooldownIcon)Hero.cooldowns.get(key)).type == 1) {
                                icon.remaining = 0;
                            }
                        }
                    }

                    return;
                case 11:
                    if (source != null) {
                        WorldScene.spawnText(sourceValue, 0, source.screenX, source.screenY - source.height, (byte)21);
                    }
                    break;
                // Action 7 and any unlisted value land here. Since nothing follows the switch,
                // return and break end the method alike.
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
