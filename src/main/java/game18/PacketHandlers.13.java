/*
 * Turns incoming server packets into client state: each handler reads fields from the Packet's
 * DataInput in a fixed order, so a change on the sending side must be matched read for read here.
 * Most handlers first read a type or sub-op byte and branch on it, then write results into shared
 * static state such as CraftPanel.slots, the SlotScreen and ItemListScreen instances, MainCanvas
 * overlays, HeroUnit lists and fields of Actors found through Actor.findActorAt. Several sub-ops
 * only fill a screen that an earlier sub-op created, so the server's message order matters. A
 * failed read or lookup throws, and the catch blocks either print the stack trace or swallow the
 * exception, leaving any assignments already made in place. handleHitsplat is the only instance
 * method, because it keeps a per-instance vertical offset.
 */
package game18;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Enumeration;

public final class PacketHandlers
        extends PanelRenderer {

    /**
     * Cycles through 0, 10 and 20 across handleHitsplat calls and raises each new floating number
     * by that amount, so successive splats do not draw on top of each other.
     */
    private int hitsplatOffset = 0;
    /**
     * Set to 30 each time a type-98 bulk update loads a tile item definition.
     */
    public static int cooldownTicks;

    /**
     * Sub-ops 20 and 21 drive CraftPanel, 13 to 19 SlotScreen.instance58, and 8 to 12
     * ItemListScreen.instance60; sub-ops 14, 15, 9 and 10 all write CraftPanel.slots. Result
     * sub-ops dereference the instance made by the opening sub-op, so if it was never opened the
     * NullPointerException is caught and printed.
     */
    public static void handleInventoryUpdate2(Packet p) {
        try {
            byte id = p.getDataInput().readByte();
            if (id == 20) {
                try {
                    String title = p.getDataInput().readUTF();
                    byte nItems = p.getDataInput().readByte();
                    // One extra slot is reserved for the base item built after the loop: with
                    // nItems 3, slots 0 to 2 hold the ingredients and slot 3 the base.
                    Item[] temp = new Item[nItems + 1];
                    for (int i = 0; i < nItems; i++) {
                        short id1 = p.getDataInput().readShort();
                        // The second short of each record is stored as the item's maxCharges.
                        short pos = p.getDataInput().readShort();
                        byte category = p.getDataInput().readByte();
                        short code = p.getDataInput().readShort();
                        Item item = new Item(category, code, id1);
                        item.maxCharges = pos;
                        temp[i] = item;
                        // When the player's units already hold a match for this category and id1,
                        // its stack count is copied onto the slot item; otherwise the stack keeps
                        // the constructor's value.
                        Item item2 = Item.findByCategoryAndCode(category, id1, HeroUnit.playerUnits);
                        if (item2 != null) {
                            item.stack = item2.stack;
                        }
                    }
                    // These eight fields follow all nItems records, so the loop must consume
                    // exactly five fields per record for them to line up.
                    int value = p.getDataInput().readInt();
                    short needItem = p.getDataInput().readShort();
                    int chance = p.getDataInput().readInt();
                    short upgradeValue = p.getDataInput().readShort();
                    short soundId = p.getDataInput().readShort();
                    byte skillId = p.getDataInput().readByte();
                    short nSuccess = p.getDataInput().readShort();
                    byte initalRate = p.getDataInput().readByte();
                    // the last slot holds the base item
                    Item base = new Item(skillId, nSuccess, upgradeValue);
                    base.stack = soundId;
                    temp[temp.length - 1] = base;
                    // A new panel replaces any previous one; the static stats and slots are set
                    // before the instance fields, and open is called last so the panel appears
                    // fully populated.
                    CraftPanel.instance = new CraftPanel((byte) 20, nItems);
                    CraftPanel.setStats(initalRate, value, needItem, chance);
                    CraftPanel.slots = temp;
                    CraftPanel.instance.selectedIndex = 0;
                    CraftPanel.instance.title = title;
                    CraftPanel.instance.open(MainCanvas.gameState);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (id == 21) {
                // Result of a craft attempt: a flag of 1 sets state 1 and any other value sets
                // state 2; the sound name is stored either way.
                byte num = p.getDataInput().readByte();
                String soundName = p.getDataInput().readUTF();
                CraftPanel.instance.soundName = soundName;
                if (num == 1) {
                    CraftPanel.instance.state = 1;
                } // success
                else {
                    CraftPanel.instance.state = 2;
                }
            }
            else if (id == 13) {
                // Opens a fresh SlotScreen that the later sub-ops 14 to 19 update.
                SlotScreen.instance58 = new SlotScreen((byte) 8);
                SlotScreen.instance58.open(MainCanvas.gameState);
            } else if (id == 14) {
                byte slot = p.getDataInput().readByte();
                short code = p.getDataInput().readShort();
                byte category = p.getDataInput().readByte();
                short stack = p.getDataInput().readShort();
                // If the player has no matching item, the slot is left unchanged. Only category 3
                // keeps the owned item's variant; every other category is forced to variant 5.
                Item item2 = Item.findByCategoryAndCode(category, code, HeroUnit.playerUnits);
                if (item2 != null) {
                    byte variant = item2.variant;
                    if (category != 3) {
                        variant = 5;
                    }
                    Item item = new Item(category, item2.code, item2.id, stack, variant, item2.enchant);
                    // The slot index comes from the packet; an index outside the array throws and
                    // the rest of the packet is dropped.
                    CraftPanel.slots[slot] = item;
                }
            } else if (id == 15) {
                // Empties every slot but keeps the array and its length.
                for (int i = 0; i < CraftPanel.slots.length; i++) {
                    CraftPanel.slots[i] = null;
                }
            } else if (id == 16) {
                String toastMessage = p.getDataInput().readUTF();
                MainCanvas.showMessage(toastMessage);
            } else if (id == 17) {
                byte num = p.getDataInput().readByte();
                String soundName = p.getDataInput().readUTF();
                SlotScreen.instance58.soundName = soundName;
                if (num == 1) {
                    SlotScreen.instance58.state = 1;
                } // success
                else {
                    // A failed result sets state 3 here, not 2 as on the craft panel.
                    SlotScreen.instance58.state = 3;
                }
            } else if (id == 19) {
                byte rate = p.getDataInput().readByte();
                // Stored as the raw signed byte, so wire values above 127 arrive negative.
                SlotScreen.instance58.successRate = rate;
            } else if (id == 8) {
                ItemListScreen.instance60 = new ItemListScreen();
                ItemListScreen.instance60.initSelectionSlots();
                ItemListScreen.instance60.open(MainCanvas.gameState);
            } else if (id == 9) {
                byte slot = p.getDataInput().readByte();
                short id1 = p.getDataInput().readShort();
                byte category = p.getDataInput().readByte();
                short stack = p.getDataInput().readShort();
                // Category 104 is resolved through Building.findById instead of the player's items
                // and always gets variant 0.
                if (category == 104) {
                    Item item = Building.findById(id1);
                    Item item3 = new Item(category, item.code, item.id, stack, (byte) 0, item.enchant);
                    CraftPanel.slots[slot] = item3;
                } else {
                    // Same resolution as sub-op 14: no match leaves the slot untouched, and
                    // variant 5 replaces the owned variant outside category 3.
                    Item item3 = Item.findByCategoryAndCode(category, id1, HeroUnit.playerUnits);
                    if (item3 != null) {
                        byte variant = item3.variant;
                        if (category != 3) {
                            variant = 5;
                        }
                        Item item = new Item(category, item3.code, item3.id, stack, variant, item3.enchant);
                        CraftPanel.slots[slot] = item;
                    }
                }
            } else if (id == 10) {
                for (int i = 0; i < CraftPanel.slots.length; i++) {
                    CraftPanel.slots[i] = null;
                }
            } else if (id == 11) {
                String toastMessage = p.getDataInput().readUTF();
                MainCanvas.showMessage(toastMessage);
            } else if (id == 12) {
                // Same result handling as sub-op 17: state 1 on success, 3 otherwise.
                byte num = p.getDataInput().readByte();
                String soundName = p.getDataInput().readUTF();
                ItemListScreen.instance60.soundName = soundName;
                if (num == 1) {
                    ItemListScreen.instance60.state = 1;
                } // success
                else {
                    ItemListScreen.instance60.state = 3;
                }
            }
        }
        catch (Exception e) {
            // Any failure in any sub-op ends here; fields already assigned stay assigned.
            e.printStackTrace();
        }
    }

    /**
     * Sub-op 2 makes sure the inventory screen exists, laying it out only when it is created, then
     * passes it a count-prefixed byte array; sub-op 3 lays out and shows it as the overlay; sub-op
     * 1 closes all screens. Exceptions are ignored.
     */
    public static void handleSoundData(Packet p) {
        try {
            byte id = p.getDataInput().readByte();
            if (id == 2) {
                if (MainCanvas.inventoryScreen == null) {
                    MainCanvas.inventoryScreen = new InventoryScreen2();
                    MainCanvas.inventoryScreen.layout();
                }
                byte count = p.getDataInput().readByte();
                // The count is a signed byte; 0 gives an empty array and a negative count throws,
                // which is swallowed.
                byte soundData[] = new byte[count];
                for (int i = 0; i < soundData.length; i++) {
                    soundData[i] = p.getDataInput().readByte();
                }
                MainCanvas.inventoryScreen.setData(soundData);
            } else if (id == 3) {
                if (MainCanvas.inventoryScreen == null) {
                    MainCanvas.inventoryScreen = new InventoryScreen2();
                }
                // Unlike sub-op 2, layout runs on every open, not only when the screen is created.
                MainCanvas.inventoryScreen.layout();
                MainCanvas.setOverlay(MainCanvas.inventoryScreen);
            } else if (id == 1) {
                MainCanvas.closeAll();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The leading type byte is read on every call but only used when the panel is first created;
     * an existing panel keeps the type it was created with.
     */
    public static void handleMapData(Packet p) {
        try {
            byte type = p.getDataInput().readByte();
            byte id = p.getDataInput().readByte();
            if (id == 2) {
                if (MainCanvas.slotPanel == null) {
                    MainCanvas.slotPanel = new ItemSlotPanel(type);
                    // A panel created by a counts update starts with null slots before the counts
                    // are applied.
                    MainCanvas.slotPanel.setSlots((short[][]) null);
                }
                // Each record is a short item followed by a byte, read into two parallel arrays
                // indexed the same way.
                byte count = p.getDataInput().readByte();
                short items[] = new short[count];
                byte inout[] = new byte[count];
                for (int i = 0; i < items.length; i++) {
                    items[i] = p.getDataInput().readShort();
                    inout[i] = p.getDataInput().readByte();
                }
                MainCanvas.slotPanel.applyCounts(items, inout);
            } else if (id == 3) {
                if (MainCanvas.slotPanel == null) {
                    MainCanvas.slotPanel = new ItemSlotPanel(type);
                }
                // Rows form a jagged array, each prefixed by its own short length: 2 rows sent as
                // [3, a, b, c] and [1, d] become {{a, b, c}, {d}}.
                short count = p.getDataInput().readShort();
                short recordData[][] = new short[count][];
                for (int i = 0; i < recordData.length; i++) {
                    short size = p.getDataInput().readShort();
                    recordData[i] = new short[size];
                    for (int j = 0; j < recordData[i].length; j++) {
                        recordData[i][j] = p.getDataInput().readShort();
                    }
                }
                // Slots are set before the panel is shown, so it never displays stale rows.
                MainCanvas.slotPanel.setSlots(recordData);
                MainCanvas.setOverlay(MainCanvas.slotPanel);
            } else if (id == 1) {
                MainCanvas.closeAll();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stores the countdown and state flag on the actor with this id and category and stamps the
     * arrival time in wall-clock millis. An unknown actor throws on the first assignment, and the
     * exception is swallowed.
     */
    public static void handleStatChange(Packet p) {
        try {
            short id = p.getDataInput().readShort();
            byte category = p.getDataInput().readByte();
            Actor actor = Actor.findActorAt(id, category);
            actor.countdown = p.getDataInput().readShort();
            actor.stateFlag = p.getDataInput().readByte();
            actor.lastChangeMillis = System.currentTimeMillis();
            StringBuffer sb = new StringBuffer();
            sb.append("id ").append(id).append(" cat ").append(category);
            sb.append(" time ").append(actor.countdown).append(" state")
                    .append(actor.stateFlag);
        } catch (Exception e) {
        }
    }

    /**
     * The first byte picks the payload type; the rest of the packet is copied into its own buffer
     * and wrapped in a new DataInputStream, so each loader reads a stream holding only its
     * payload.
     */
    public static void handleBulkUpdate(Packet packet) {
        try {
            byte itemType = packet.getDataInput().readByte();
            // The buffer is sized from available() on the packet's stream after the type byte has
            // been read.
            byte[] buffer = new byte[packet.getDataInput().available()];
            packet.getDataInput().read(buffer);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            DataInputStream input = new DataInputStream(bais);
            // Type 4 reads one GameItem and then refreshes all of them.
            if (itemType == 4) {
                GameItem.readOne(input);
                GameItem.refreshAll();
            } else if (itemType == 1) {

                ItemDefinition.readDefinition(input);
            } else if (itemType == 98) {
                TileMap.loadItemDef(input);
                cooldownTicks = 30;
                // Loading a tile item definition also resets cooldownTicks to 30 and lowers
                // TileMap.tickCounter by one.
                TileMap.tickCounter--;
            }
            else if (itemType == 97) {
                Controller.loadRecords(input);
            }
            else if (itemType == 96) {
                byte id = input.readByte();
                String name = input.readUTF();
                // The byte id is keyed by its decimal string, so id -5 is stored under "-5";
                // expired missions are removed afterwards.
                Item.nameCache.put(String.valueOf((int) id), name);
                Mission.removeExpired();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Saves the received text as the pending message, then answers with an outgoing packet built
     * by createBuffer with opcode byte -84 and sent by flush, in that order.
     */
    public static void handleLoginInfo(Packet p) {
        try {
            MainCanvas.pendingMessage = p.getDataInput().readUTF();
            StreamHolder base = OutgoingPackets.getInstance();
            base.createBuffer((byte) -84);
            base.flush();
        } catch (Exception e) {
        }
    }

    public static void handleQuestUpdate(Packet p) {
        try {
            byte type = p.getDataInput().readByte();
            short score = p.getDataInput().readShort();
            // The score is read and stored before branching, so every type carries it.
            HeroUnit.kills = score;
            if (type == 0) {
                // Type 0 clears the old list and then replaces it with a newly built one.
                HeroUnit.projectiles.clear();
                ObjectList hmm = new ObjectList();
                byte count = p.getDataInput().readByte();
                for (int i = 0; i < count; i++) {
                    short id = p.getDataInput().readShort();
                    // The string is read and discarded so the two shorts that follow line up.
                    p.getDataInput().readUTF();
                    Position3D m = new Position3D(id, p.getDataInput()
                            .readShort(), p.getDataInput().readShort());
                    hmm.add(m);
                }
                HeroUnit.projectiles = hmm;
            } else if (type == 1) {
                // Type 1 finds entries whose posX equals the id and reads a new posY for each
                // match.
                short id = p.getDataInput().readShort();
                if (HeroUnit.projectiles != null) {
                    for (int i = 0; i < HeroUnit.projectiles.size(); i++) {
                        Position3D m = (Position3D) HeroUnit.projectiles.get(i);
                        if (m.posX == id) {
                            m.posY = p.getDataInput().readShort();
                        }
                    }
                }
            } else if (type == 2) {
                // Type 2 resets and reopens the screen returned by GameState2Holder.update().
                GameState2Holder.update().reset();
                GameState2Holder.update().open(MainCanvas.gameState);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Var 4 only sets the local player's overlayLayer and never creates AvatarScreen. Any other
     * value creates the screen if needed; 5 reads an int button state, and every other value,
     * including 0, is passed on as the mode.
     */
    public static void handleVarpUpdate(Packet p) {
        try {
            byte var = p.getDataInput().readByte();
            if (var == 4) {
                GameScene.localPlayer.overlayLayer = p.getDataInput()
                        .readInt();
            } else {
                if (AvatarScreen.instance == null) {
                    AvatarScreen.instance = new AvatarScreen();
                }
                if (var == 5) {
                    int val = p.getDataInput().readInt();
                    AvatarScreen.instance.setButtonState(val);
                } else {
                    AvatarScreen.instance.setMode(var);
                }
            }
        } catch (Exception e) {
        }
    }

    public static void handleSpellDefinition(Packet p) {
        try {
            byte type = p.getDataInput().readByte();
            if (type == 0) {
                // Fields are read as slot, id, iconFrame, type1, name, nameId, fromServer, iconId,
                // but the Mission constructor takes them in a different order, so both sides must
                // change together.
                byte slot = p.getDataInput().readByte();
                short id = p.getDataInput().readShort();
                short iconFrame = p.getDataInput().readShort();
                byte type1 = p.getDataInput().readByte();
                String name = p.getDataInput().readUTF();
                short nameId = p.getDataInput().readShort();
                short fromServer = p.getDataInput().readShort();
                short iconId = p.getDataInput().readShort();
                Mission r = new Mission(type1, id, iconFrame, name, fromServer,
                        nameId, iconId);
                HeroUnit.queues[slot] = r;
            }
            // A separate if, not an else: type 1 clears the queue slot, and an out-of-range slot
            // throws and is printed.
            if (type == 1) {
                byte slot = p.getDataInput().readByte();
                HeroUnit.queues[slot] = null;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects chat tab 1 before opening the chat over the current screen.
     */
    public static void refreshInterface() {
        MainCanvas.chat.selectTab(1);
        MainCanvas.chat.open(MainCanvas.currentScreen);
    }

    /**
     * Type 0 writes column 1 of iconFrameIds; a byte is read only for indices inside that array.
     */
    public static void handleWidgetUpdate(Packet p) {
        try {
            byte type = p.getDataInput().readByte();
            if (type == 0) {
                byte buffcount = p.getDataInput().readByte();
                for (int i = 0; i < buffcount; i++) {
                    if (i < MapScreen.iconFrameIds.length) {
                        MapScreen.iconFrameIds[i][1] = (short) p.getDataInput()
                                .readByte();
                    }
                }
            } else if (type == 1) {
                // Each record is a short player id and a byte tier, looked up as category 1;
                // unknown ids are skipped, but their record is still consumed.
                byte playercount = p.getDataInput().readByte();
                for (int i = 0; i < playercount; i++) {
                    short playerId = p.getDataInput().readShort();
                    byte icon = p.getDataInput().readByte();
                    Actor actor = Actor.findActorAt(playerId, (byte) 1);
                    if (actor != null) {
                        actor.tier = icon;
                    }
                }
            } else if (type == 2) {
                byte formation = p.getDataInput().readByte();
                byte icon = p.getDataInput().readByte();
                String name = p.getDataInput().readUTF();
                // Shows a bubble reading "name: formation" with the icon, pushed to the front of
                // the list; a formation index outside formationNames throws and is swallowed.
                SpeechBubble t = new SpeechBubble(name + ": "
                        + UiText.formationNames[formation], icon);

                MapScreen.floatingTexts.addFirst(t);
            } else if (type == 3) {
                // The four team scores arrive in this fixed order.
                MapScreen.teamScore1 = p.getDataInput().readShort();
                MapScreen.teamScore2 = p.getDataInput().readShort();
                MapScreen.teamScore3 = p.getDataInput().readShort();
                MapScreen.teamScore4 = p.getDataInput().readShort();
            } else if (type == 4) {
                MapScreen.buffFlag = p.getDataInput().readByte();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Packets are queued for the scene to process later rather than decoded here, and they are
     * dropped outright until GameScene2 is ready.
     */
    public static void handleCameraUpdate(Packet p) {
        try {
            if (!GameScene2.ready) {
                return;
            }
            // on low graphics, drop a queued packet when the queue grows too long
            if (MainCanvas.lowGraphic) {
                // The head at index 0 is kept. With 21 queued, one is removed and one added, so on
                // low graphics the queue never exceeds 21.
                if (GameScene.incomingPackets.size() > 20) {
                    GameScene.incomingPackets.removeAt(1);
                }
            }
            GameScene.incomingPackets.add(p);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only sets HeroUnit.phaseState to 6.
     */
    public static void resetFlags() {
        HeroUnit.phaseState = 6;
    }

    public static void handleMessageOption(Packet p) {
        try {
            short id = p.getDataInput().readShort();
            byte category = p.getDataInput().readByte();
            byte index = p.getDataInput().readByte();
            Actor actor = Actor.findActorAt(id, category);
            if (actor == null) {
                return;
            }
            // An index outside guildPhrases is ignored, as is an unknown actor.
            if (index < 0 || index >= UiText.guildPhrases.length) {
                return;
            }
            String str1 = Screens.formatText(UiText.guildPhrases[index]);
            actor.customText = str1;
            // Every found actor gets the phrase as customText, but only kind-0 actors also add a
            // line to the chat.
            if (actor.kind != 0) {
                return;
            }
            MainCanvas.chat.put(UiText.incomingMessagesLabel, "", actor.name
                    + ": " + str1, (byte) 1, false);
        } catch (Exception e) {
        }
    }

    public static void handleChatSetting(Packet p) {
        try {
            short id = p.getDataInput().readShort();
            String label = p.getDataInput().readUTF();
            // The label is stored under the id's decimal string and also pushed to the matching
            // GameItem.
            GameItem.registry.put(String.valueOf(id), label);
            GameItem.updateName(id, label);
        } catch (Exception e) {
        }
    }

    public static void handleEntityInfo(Packet packet) {
        try {
            // Looks up category 0 only; if no actor is found, rank, kills and deaths are left
            // unread.
            Actor actor = Actor.findActorAt(packet.getDataInput().readShort(),
                    (byte) 0);
            if (actor == null) {
                return;
            }
            actor.rankByte = packet.getDataInput().readByte();
            actor.killCount = packet.getDataInput().readShort();
            actor.deathCount = packet.getDataInput().readShort();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads max, current and delta HP, then for actors whose kind is not 1 a second triple for
     * mana. It returns early with nothing more read if the actor is missing or isTargetable
     * returns true.
     */
    public final void handleHitsplat(Packet packet) {
        try {
            short id = packet.getDataInput().readShort();
            byte kind = packet.getDataInput().readByte();
            Actor actor = Actor.findActorAt(id, kind);
            if (actor == null) {
                return;
            }
            if (actor.isTargetable()) {
                return;
            }
            byte barCode = packet.getDataInput().readByte();
            int dispMax;
            int maxHp = dispMax = packet.getDataInput().readInt();
            actor.maxHp = maxHp;
            int dispCur;
            int curHp = dispCur = packet.getDataInput().readInt();
            int hurt = packet.getDataInput().readInt();
            String txt;

            // A zero delta shows nothing and leaves actor.hp unchanged. Otherwise 15 shows "+15"
            // and -15 shows "-15"; bar code 1 draws a boxed number instead of text.
            if (hurt != 0) {
                txt = String.valueOf(hurt);
                if (hurt > 0) {
                    txt = "+" + hurt;
                }
                actor.hp = curHp;
                if (barCode == 1) {
                    GameScene.queueBox(hurt, 0, actor.x, actor.y
                            - actor.height, (byte) 20);
                } else {
                    // Text sits 12 px left of the actor, three quarters of its height up, minus
                    // the stagger offset; with integer division a height of 50 gives 50/4*3 = 36.
                    GameScene.queueText(txt, actor.x - 12, actor.y - actor.height
                            / 4 * 3 - this.hitsplatOffset, (byte) 3);
                }
            }
            // The check uses actor.hp, which only changed if the delta was nonzero.
            if (actor.state == 4) {
                if (actor.hp > 0) {
                    actor.reset();
                }
            }
            // Only kind-0 updates reach an entry, and only the first entry with the matching id
            // gets the new range.
            for (int i = 0; i < HeroUnit.upgrades.size(); i++) {
                MessageEntry e = (MessageEntry) HeroUnit.upgrades.get(i);
                if (e.id == id && kind == 0) {
                    e.setRange(curHp, actor.maxHp, actor.manaLimit);
                    break;
                }
            }
            // Kind-1 packets end after the HP triple; all other kinds carry the mana triple, drawn
            // 12 px to the right of the actor in style 4.
            if (kind != 1) {
                actor.maxMana = dispMax = packet.getDataInput().readInt();
                dispCur = packet.getDataInput().readInt();
                int hurt1 = packet.getDataInput().readInt();
                String txt1;
                if (hurt1 != 0) {
                    txt1 = String.valueOf(hurt1);
                    if (hurt1 > 0) {
                        txt1 = "+" + hurt1;
                    }
                    actor.prevMana = dispCur;
                    GameScene.queueText(txt1, actor.x + 12, actor.y - actor.height
                            / 4 * 3 - this.hitsplatOffset, (byte) 4);
                }
            }
            // stagger consecutive hitsplats vertically
            this.hitsplatOffset += 10;
            // The offset used by calls is 0, then 10, then 20; after that call it becomes 30 and
            // wraps to 0. Early returns skip the update.
            if (this.hitsplatOffset > 20) {
                this.hitsplatOffset = 0;
            }
        } catch (Exception e) {
        }
    }

    /**
     * The whole header and the second-actor fields are always read before the switch, whether or
     * not the actors exist, so the stream stays aligned for every type.
     */
    public static void handleEntityEvent(Packet p) {
        try {
            byte type = p.getDataInput().readByte();
            short actorId1 = p.getDataInput().readShort();
            short actorId = p.getDataInput().readShort();
            byte cat = p.getDataInput().readByte();
            // This byte is read and ignored.
            p.getDataInput().readByte();

            int pimsId = p.getDataInput().readInt();
            Actor actor = Actor.findActorAt(actorId, cat);
            if (actor != null) {
                if (type != 11) {
                    // For every type except 11, a found actor gets effect 143 drawn 50 px above
                    // its position.
                    GameScene.createEffectAt((short) 143, type, actor.x, actor.y - 50, (byte) 0,
                            actor);
                    if (actor == GameScene.localPlayer) {
                        // The pickup id is type + 400 (type 3 gives 403), and the cooldown is
                        // actorId1 * 1000 (30 gives 30000).
                        Item i4 = new Pickup((short) (type + 400), type, 1500);
                        MapScreen.addNearbyItem(i4);
                        HeroUnit.setCooldown(i4.level, actorId1 * 1000, true,
                                (byte) 0);
                    }
                }
            }
            short actorId2 = p.getDataInput().readShort();
            byte cat2 = p.getDataInput().readByte();

            // The second actor may be missing; each case that uses it checks for null.
            Actor actor2 = Actor.findActorAt(actorId2, cat2);
            byte category = p.getDataInput().readByte();
            int xp = p.getDataInput().readInt();
            switch (type) {
                case 0:
                    if (actor != null) {
                        HitEffect effect = new HitEffect(actor, (short) 11, (short) pimsId);
                        actor.timers.add(effect);
                    }
                    break;
                case 1:
                    if (actor != null) {
                        GameScene.queueBox(pimsId, 0, actor.x, actor.y - actor.height,
                                (byte) 21);
                    }
                    break;

                case 2:
                    if (actor2 != null) {
                        actor2.applyAction(category, (short) xp);
                    }
                    break;
                case 3:
                    if (actor2 != null) {
                        // xp is negated for display, so 120 shows as -120; type 3 uses box style
                        // 22 and type 4 style 21.
                        GameScene.queueBox(-xp, 0, actor2.x, actor2.y - actor2.height,
                                (byte) 22);
                    }
                    break;
                case 4:
                    if (actor2 != null) {
                        GameScene.queueBox(-xp, 0, actor2.x, actor2.y - actor2.height,
                                (byte) 21);
                    }
                    break;
                case 5:
                    if (actor != null) {
                        HitEffect effect = new HitEffect(actor, (short) 12,
                                (short) pimsId);
                        actor.timers.add(effect);
                    }
                    break;
                case 6:
                    if (actor != null) {
                        GameScene.queueBox(pimsId, 0, actor.x, actor.y - actor.height,
                                (byte) 21);
                    }
                    break;
                case 8:
                case 9:
                    if (actor != null && actor == GameScene.localPlayer) {
                        // For the local player only, every value in HeroUnit.floatingTexts is cast
                        // to CooldownTimer, and timers of kind 1 have their remaining time set to
                        // 0.
                        Enumeration e = HeroUnit.floatingTexts.keys();
                        while (e.hasMoreElements()) {
                            String name = (String) e.nextElement();
                            CooldownTimer cd = (CooldownTimer) HeroUnit.floatingTexts
                                    .get(name);
                            if (cd.kind == 1) {
                                cd.remaining = 0;
                            }
                        }
                    }
                    break;
                case 10:
                    if (actor2 != null) {
                        actor2.applyAction(category, (short) xp);
                    }
                    break;
                case 11:
                    if (actor != null) {
                        GameScene.queueBox(pimsId, 0, actor.x, actor.y - actor.height,
                                (byte) 21);
                    }
                    break;
                // Unlisted types such as 7 do nothing more than the effect already queued above.
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
