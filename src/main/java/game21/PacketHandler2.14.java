/*
 * Turns incoming server packets into client UI state: each handler reads fields from the packet's
 * input stream in a fixed order and stores them in static screen or panel instances such as
 * MainGameScreen, CraftPanel, LuckyWheelScreen, PrizeBoardScreen, WheelScreen, AuctionListPanel
 * and ItemListPanel5. Most handlers switch on a leading type byte. In several of them type 0
 * builds and enters a screen, and the later types update that same static instance, so those later
 * types depend on a type 0 packet having arrived first. The read order must match the sender's
 * field order exactly, because one missed or extra read shifts every later field. Every handler
 * catches its own exceptions; some print the stack trace and the rest drop them silently.
 */
package game21;

public final class PacketHandler2 extends PanelRenderer {

    /**
     * Set by handleStatusText together with flagB; nothing in this class reads it back.
     */
    public static String pendingText;

    public static byte flagB;

    /**
     * Adds or updates an entry in the shared 20-slot sprite array. Example: itemId 5 in an empty
     * array creates a sprite built from 405 in slot 0 with the packet's count; a later packet that
     * matches that sprite's id only updates its count.
     */
    public static void handleSlotUpdate(PacketBuffer packetBuffer) {
        try {
            // Allocated on first use. Once all 20 slots are filled, a packet whose id matches no
            // sprite is dropped without notice.
            if (MainGameScreen.itemSprites == null) {
                MainGameScreen.itemSprites = new ItemSprite[20];
            }
            final byte itemId = packetBuffer.getInput().readByte();
            final byte count = packetBuffer.getInput().readByte();
            // The null test comes before the id test, so the first empty slot ends the search and
            // only slots before it are checked for a match.
            for (int i = 0; i < MainGameScreen.itemSprites.length; ++i) {
                if (MainGameScreen.itemSprites[i] == null) {
                    (MainGameScreen.itemSprites[i] = new ItemSprite((short) (400 + itemId), itemId, 1500)).count = count;
                    // The variant is 1 when the new sprite's id field is 9 or 10, and 6 otherwise.
                    final Item item = MainGameScreen.itemSprites[i];
                    item.variant = ((item.id == 9 || item.id == 10) ? 1 : 6);
                    return;
                }
                if (MainGameScreen.itemSprites[i].id == itemId) {
                    MainGameScreen.itemSprites[i].count = count;
                    return;
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The two fields are assigned one after the other, so if the string read fails, flagB is
     * already updated while pendingText keeps its old value.
     */
    public static void handleStatusText(PacketBuffer packetBuffer) {
        try {
            flagB = packetBuffer.getInput().readByte();
            pendingText = packetBuffer.getInput().readUTF();
        } catch (Exception ex) {
        }
    }

    /**
     * Dispatches on a subtype byte. Type 0 opens a new craft panel with a full inventory, types 1
     * to 3 change that panel, and type 4 opens a route map. Exceptions are printed and the rest of
     * the packet is ignored.
     */
    public static void handleMapData(PacketBuffer packetBuffer) {
        try {
            final byte type;
            if ((type = packetBuffer.getInput().readByte()) == 0) {
                final short minimapId = packetBuffer.getInput().readShort();
                final String mapName = packetBuffer.getInput().readUTF();
                // The count is a signed byte, so a value above 127 reads as negative and the loop
                // below then runs zero times.
                final byte count = packetBuffer.getInput().readByte();
                // debug text, built but never used
                final StringBuffer debugLine = new StringBuffer("minimap=").append(minimapId).append(" size=").append(count).append(" ten map=");
                debugLine.append(mapName);
                final ObjectList items = new ObjectList();
                // Each type 0 record is: UTF name, byte type, short id, one ignored byte, short
                // icon, UTF description.
                for (int i = 0; i < count; ++i) {
                    final String displayName = packetBuffer.getInput().readUTF();
                    final byte itemType = packetBuffer.getInput().readByte();
                    final short itemId = packetBuffer.getInput().readShort();
                    // Read and discarded only to keep the stream aligned with the record layout.
                    packetBuffer.getInput().readByte();
                    final short iconId = packetBuffer.getInput().readShort();
                    final Item item = new Item2(itemType, itemId, iconId, "", (byte)0);
                    item.displayName = displayName;
                    item.description = packetBuffer.getInput().readUTF();
                    item.addDescription(item.description);
                    items.add(item);
                    new StringBuffer("item ").append(itemId).append(" icon ").append(iconId).append(" info ").append(item.description);
                }
                (CraftPanel.instance80 = new CraftPanel((byte)21)).inventory = items;
                // Called after the inventory is assigned, so the selection is computed from the
                // new list.
                CraftPanel.instance80.refreshSelection();
                CraftPanel.instance80.index = minimapId;
                CraftPanel.instance80.label = mapName;
                // Entered only after index and label are set, so the panel is fully populated when
                // it is shown.
                CraftPanel.instance80.enter(MainCanvas.gameState);
                return;
            }
            // Type 1 records have no ignored byte between id and icon, unlike types 0 and 3;
            // reading them with the type 0 layout would misalign every field after the first
            // record.
            if (type == 1) {
                final byte count = packetBuffer.getInput().readByte();
                final ObjectList items = new ObjectList();
                for (int j = 0; j < count; ++j) {
                    final String displayName = packetBuffer.getInput().readUTF();
                    final byte itemType = packetBuffer.getInput().readByte();
                    final short itemId = packetBuffer.getInput().readShort();
                    final short iconId = packetBuffer.getInput().readShort();
                    final Item item2 = new Item2(itemType, itemId, iconId, "", (byte)0);
                    item2.displayName = displayName;
                    item2.description = packetBuffer.getInput().readUTF();
                    item2.addDescription(item2.description);
                    items.add(item2);
                }
                // This list goes to itemList, not to inventory. Without an earlier type 0 packet,
                // instance80 may be null, and the resulting exception is caught and printed.
                CraftPanel.instance80.itemList = items;
                // Slot 0 holds the first item of the new list, or null when the list is empty.
                if (count == 0) {
                    Slot.slotItems[0] = null;
                } else {
                    Slot.slotItems[0] = (Item)items.get(0);
                }
                CraftPanel.instance80.updateButton();
                return;
            }
            if (type == 2) {
                final short itemIndex = packetBuffer.getInput().readShort();
                // Removes by the short index sent by the server; this handler does no range check.
                CraftPanel.instance80.removeItem(itemIndex);
                return;
            }
            if (type == 3) {
                final String displayName = packetBuffer.getInput().readUTF();
                final byte itemType = packetBuffer.getInput().readByte();
                final short itemId = packetBuffer.getInput().readShort();
                packetBuffer.getInput().readByte();
                final short iconId = packetBuffer.getInput().readShort();
                final Item item3 = new Item2(itemType, itemId, iconId, "", (byte)0);
                item3.displayName = displayName;
                item3.description = packetBuffer.getInput().readUTF();
                item3.addDescription(item3.description);
                // Type 3 reads a single record with the type 0 layout and appends it to inventory.
                // It then clears slot 0 before the button is refreshed.
                CraftPanel.instance80.inventory.add(item3);
                new StringBuffer("item ").append(itemId).append(" icon ").append(iconId).append(" info ").append(item3.description);
                Slot.slotItems[0] = null;
                CraftPanel.instance80.updateButton();
                return;
            }
            if (type == 4) {
                // Each type 4 packet replaces the route map. A negative stop count makes the array
                // allocation throw, which is caught and printed.
                RouteMap.instance = new RouteMap();
                RouteMap.instance.title = packetBuffer.getInput().readUTF();
                final byte stopCount = packetBuffer.getInput().readByte();
                RouteMap.instance.stopNames = new String[stopCount];
                RouteMap.instance.stopIds = new short[stopCount];
                // The names and ids are parallel arrays: stop k has name stopNames[k] and id
                // stopIds[k].
                for (int k = 0; k < stopCount; ++k) {
                    RouteMap.instance.stopNames[k] = packetBuffer.getInput().readUTF();
                    RouteMap.instance.stopIds[k] = packetBuffer.getInput().readShort();
                }
                RouteMap.instance.enter(MainCanvas.gameState);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Type 0 opens the wheel screen and sends a request, types 1 and 2 fill its entries, and type
     * 3 rebuilds the shared wheelItems list. Later types use LuckyWheelScreen.instance as set by
     * type 0.
     */
    public static void handleStoreUpdate(PacketBuffer packetBuffer) {
        try {
            final byte type;
            if ((type = packetBuffer.getInput().readByte()) == 0) {
                LuckyWheelScreen.instance = new LuckyWheelScreen();
                LuckyWheelScreen.instance.enter(MainCanvas.gameState);
                LuckyWheelScreen.instance.items = null;
                // The request is sent only after the screen has been entered and its items
                // cleared.
                MessageSender.getInstance().sendByteCode54((byte)3);
                // A new empty list is created here; type 3 then clears and refills this same list.
                LuckyWheelScreen.wheelItems = new ObjectList();
                return;
            }
            if (type == 1 || type == 2) {
                final byte count = packetBuffer.getInput().readByte();
                LuckyWheelScreen.instance.state = 0;
                // The state is 1 only when exactly 9 entries arrive, and 0 for every other count.
                if (count == 9) {
                    LuckyWheelScreen.instance.state = 1;
                }
                LuckyWheelScreen.instance.stateTimer = 1;
                LuckyWheelScreen.instance.bonusFlag = 0;
                final Projectile[] entries = new Projectile[count];
                // Records fill the array from the end. Example: with count 3, the first record
                // goes to entries[2] with index 2 and the last to entries[0] with index 0.
                for (int i = count - 1; i >= 0; --i) {
                    final byte entryType = packetBuffer.getInput().readByte();
                    final String name = packetBuffer.getInput().readUTF();
                    final short iconId = packetBuffer.getInput().readShort();
                    final int level = packetBuffer.getInput().readInt();
                    final byte kind = packetBuffer.getInput().readByte();
                    (entries[i] = new Projectile((short) i, entryType, name, 0, 0, iconId, kind)).level = level;
                }
                LuckyWheelScreen.instance.setItems(entries);
                return;
            }
            if (type == 3) {
                LuckyWheelScreen.wheelItems.clear();
                final byte count = packetBuffer.getInput().readByte();
                for (short n = 0; n < count; ++n) {
                    // Each item gets the byte and short read here, in that order, and its position
                    // n in the list.
                    LuckyWheelScreen.wheelItems.add(new Item(packetBuffer.getInput().readByte(), packetBuffer.getInput().readShort(), n));
                }
                LuckyWheelScreen.instance.layoutWheelItems();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Follows the same subtype layout as handleStoreUpdate but drives PrizeBoardScreen and sends a
     * different request code. It also adds type 4, which reads three shorts into the board.
     */
    public static void handleLabelData(PacketBuffer packetBuffer) {
        try {
            final byte type;
            if ((type = packetBuffer.getInput().readByte()) == 0) {
                PrizeBoardScreen.instance85 = new PrizeBoardScreen();
                PrizeBoardScreen.instance85.enter(MainCanvas.gameState);
                PrizeBoardScreen.instance85.items = null;
                MessageSender.getInstance().sendByteCode82((byte)3);
                // The board uses the same static LuckyWheelScreen.wheelItems list as the wheel
                // screen, so opening one replaces the list the other was using.
                LuckyWheelScreen.wheelItems = new ObjectList();
                return;
            }
            if (type == 1 || type == 2) {
                final byte count = packetBuffer.getInput().readByte();
                PrizeBoardScreen.instance85.state = 0;
                if (count == 9) {
                    PrizeBoardScreen.instance85.state = 1;
                }
                PrizeBoardScreen.instance85.stateTimer = 1;
                PrizeBoardScreen.instance85.bonusFlag = 0;
                final Projectile[] entries = new Projectile[count];
                for (int i = count - 1; i >= 0; --i) {
                    final byte entryType = packetBuffer.getInput().readByte();
                    final String name = packetBuffer.getInput().readUTF();
                    final short iconId = packetBuffer.getInput().readShort();
                    final int level = packetBuffer.getInput().readInt();
                    final byte kind = packetBuffer.getInput().readByte();
                    (entries[i] = new Projectile((short) i, entryType, name, 0, 0, iconId, kind)).level = level;
                }
                PrizeBoardScreen.instance85.setItems(entries);
                return;
            }
            if (type == 3) {
                // This clears the shared list before refilling it, which also empties what
                // LuckyWheelScreen sees.
                LuckyWheelScreen.wheelItems.clear();
                final byte count = packetBuffer.getInput().readByte();
                for (short n = 0; n < count; ++n) {
                    LuckyWheelScreen.wheelItems.add(new Item(packetBuffer.getInput().readByte(), packetBuffer.getInput().readShort(), n));
                }
                PrizeBoardScreen.instance85.layoutWheelItems();
                return;
            }
            // Any type other than 0 to 4 is ignored without reading further.
            if (type != 4) {
                return;
            }
            // Type 4 reads three shorts in order: image id, bonus and ticket count.
            PrizeBoardScreen.instance85.imageId = packetBuffer.getInput().readShort();
            PrizeBoardScreen.instance85.bonus = packetBuffer.getInput().readShort();
            PrizeBoardScreen.instance85.ticketCount = packetBuffer.getInput().readShort();
            new StringBuffer("nhan ").append(PrizeBoardScreen.instance85.imageId).append(" ").append(PrizeBoardScreen.instance85.bonus).append(" ").append(PrizeBoardScreen.instance85.ticketCount);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Type 0 opens a WheelScreen with a title and requests its contents, type 1 loads the item
     * list and a collected flag per item, and type 2 selects one entry.
     */
    public static void handleListData(PacketBuffer packetBuffer) {
        try {
            final byte type;
            if ((type = packetBuffer.getInput().readByte()) == 0) {
                WheelScreen.instance84 = new WheelScreen();
                // The title is read before the screen is entered, so it is set when the screen
                // appears.
                WheelScreen.instance84.title = packetBuffer.getInput().readUTF();
                WheelScreen.instance84.enter(MainCanvas.gameState);
                WheelScreen.instance84.items = null;
                MessageSender.getInstance().sendByteCode77((byte)1);
                LuckyWheelScreen.wheelItems = new ObjectList();
                return;
            }
            if (type == 1) {
                LuckyWheelScreen.wheelItems.clear();
                final byte count = packetBuffer.getInput().readByte();
                // Parallel to wheelItems: collected[n] is the last byte of record n.
                final byte[] collected = new byte[count];
                for (short n = 0; n < count; ++n) {
                    // Each record is: byte slot, byte type, short id, int amount, byte collected
                    // flag.
                    final byte slot = packetBuffer.getInput().readByte();
                    final byte itemType = packetBuffer.getInput().readByte();
                    final short itemId = packetBuffer.getInput().readShort();
                    final int amount = packetBuffer.getInput().readInt();
                    LuckyWheelScreen.wheelItems.add(new Item(itemType, itemId, slot, amount));
                    collected[n] = packetBuffer.getInput().readByte();
                }
                // The collected flags are loaded before layout, so the layout can use them.
                WheelScreen.instance84.loadCollected(collected);
                WheelScreen.instance84.layoutWheelItems();
                return;
            }
            if (type != 2) {
                return;
            }
            final byte selected = packetBuffer.getInput().readByte();
            WheelScreen.instance84.setSelected(selected);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * This is an instance method because each Widget built in type 0 receives this handler object.
     * Types 0 and 6 build lists, type 4 shows a message and type 5 registers a single entry.
     */
    public final void handleRankList(final PacketBuffer packetBuffer) {
        try {
            final ObjectList entries = new ObjectList();
            final byte type;
            if ((type = packetBuffer.getInput().readByte()) == 0) {
                final byte count = packetBuffer.getInput().readByte();
                for (int i = 0; i < count; ++i) {
                    final short entryId = packetBuffer.getInput().readShort();
                    String name;
                    // Names of 15 or more characters are cut to 12 and followed by "...". Example:
                    // a 20-character name becomes 15 characters, while a 14-character name stays
                    // as it is.
                    if ((name = packetBuffer.getInput().readUTF()).length() >= 15) {
                        name = new StringBuffer(String.valueOf(name.substring(0, 12))).append("...").toString();
                    }
                    final short iconId = packetBuffer.getInput().readShort();
                    final short level = packetBuffer.getInput().readShort();
                    final Widget widget;
                    (widget = new Widget(new StringBuffer(String.valueOf(name)).append(" ").append(TextResources.LevelAbbrev).append(" ").append(level).toString(), 11, entryId, this)).setItemIcon(iconId);
                    entries.add(widget);
                }
                // Type 0 sends the built widgets to the right panel as buttons.
                MainCanvas.rightPanel.setButtons(entries, 2, TextResources.DuelMenuLabel);
                return;
            }
            if (type == 4) {
                MainCanvas.showMessage(packetBuffer.getInput().readUTF());
                return;
            }
            if (type == 5) {
                final short entryId = packetBuffer.getInput().readShort();
                String name;
                if ((name = packetBuffer.getInput().readUTF()).length() >= 15) {
                    name = new StringBuffer(String.valueOf(name.substring(0, 12))).append("...").toString();
                }
                final short level = packetBuffer.getInput().readShort();
                // The trailing byte is passed as the last argument to SocialEntry.register.
                final byte extra = packetBuffer.getInput().readByte();
                SocialEntry.register(entryId, (byte)7, new StringBuffer(String.valueOf(name)).append(" ").append(TextResources.LevelAbbrev).append(" ").append(level).toString(), TextResources.CrewDuelLabel, 5, extra);
                return;
            }
            if (type == 6) {
                final byte count = packetBuffer.getInput().readByte();
                for (int i = 0; i < count; ++i) {
                    // Type 6 records are: short id, UTF name, short level. Names are not truncated
                    // here.
                    final short entryId = packetBuffer.getInput().readShort();
                    final String name = packetBuffer.getInput().readUTF();
                    final short level = packetBuffer.getInput().readShort();
                    final SocialEntry socialEntry;
                    (socialEntry = new SocialEntry(entryId)).name = name;
                    // Unlike type 0, there is no space between the level abbreviation and the
                    // number.
                    socialEntry.label = new StringBuffer(String.valueOf(TextResources.LevelAbbrev)).append(level).toString();
                    // Cost stores the entry's position in the list, starting at 0.
                    socialEntry.cost = i;
                    entries.add(socialEntry);
                }
                (SlotSelectPanel.instance = new SlotSelectPanel((byte)15, entries, TextResources.DuelListLabel, (byte)0)).enter(MainCanvas.gameState);
                // Hidden after enter, so this setting overrides whatever visibility enter leaves.
                SlotSelectPanel.instance.visible = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads a title, a message and a list of entries, then shows them as a mode 0 selection dialog
     * without a target item.
     */
    public static void handleDialogOpen(PacketBuffer packetBuffer) {
        try {
            final ItemSelectPanel itemSelectPanel = new ItemSelectPanel();
            final String title = packetBuffer.getInput().readUTF();
            final String message = packetBuffer.getInput().readUTF();
            final byte count = packetBuffer.getInput().readByte();
            final Projectile[] entries = new Projectile[count];
            // Each record is: byte type, UTF name, short icon, byte passed to the constructor,
            // short level, then a byte stored in kind after construction.
            for (int i = 0; i < count; ++i) {
                final byte entryType = packetBuffer.getInput().readByte();
                final String name = packetBuffer.getInput().readUTF();
                final short iconId = packetBuffer.getInput().readShort();
                final byte kindValue = packetBuffer.getInput().readByte();
                (entries[i] = new Projectile((short) i, entryType, name, 0, 0, iconId, kindValue)).level = packetBuffer.getInput().readShort();
                entries[i].kind = packetBuffer.getInput().readByte();
            }
            itemSelectPanel.setup((byte)0, title, entries, message, null);
            MainCanvas.setDialog(itemSelectPanel);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the same record layout as handleDialogOpen, followed by a short icon and a byte type
     * for a target item. The target is shown in mode 1 as a sub-dialog instead of a main dialog.
     */
    public static void handleDialogOpenWithTarget(PacketBuffer packetBuffer) {
        try {
            final ItemSelectPanel itemSelectPanel = new ItemSelectPanel();
            final String title = packetBuffer.getInput().readUTF();
            final String message = packetBuffer.getInput().readUTF();
            final byte count = packetBuffer.getInput().readByte();
            final Projectile[] entries = new Projectile[count];
            for (int i = 0; i < count; ++i) {
                final byte entryType = packetBuffer.getInput().readByte();
                final String name = packetBuffer.getInput().readUTF();
                final short iconId = packetBuffer.getInput().readShort();
                final byte kindValue = packetBuffer.getInput().readByte();
                (entries[i] = new Projectile((short) i, entryType, name, 0, 0, iconId, kindValue)).level = packetBuffer.getInput().readShort();
                entries[i].kind = packetBuffer.getInput().readByte();
            }
            final short targetIcon = packetBuffer.getInput().readShort();
            final byte targetType = packetBuffer.getInput().readByte();
            final Item target;
            (target = new Item(targetType, (short)(-1), targetIcon)).name = title;
            itemSelectPanel.setup((byte)1, title, entries, message, target);
            MainCanvas.setSubDialog(itemSelectPanel);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void clearBrowser() {
        Browser.reset();
    }

    /**
     * Builds the complete new list before touching the current one, so a read failure partway
     * through leaves the old list in place.
     */
    public static void handleFriendList(PacketBuffer packetBuffer) {
        try {
            final ObjectList pickupItems = new ObjectList();
            final byte count = packetBuffer.getInput().readByte();
            for (int i = 0; i < count; ++i) {
                final ActorData actorData;
                (actorData = new ActorData()).label = packetBuffer.getInput().readUTF();
                actorData.parentId = packetBuffer.getInput().readShort();
                // Each record is: UTF label, short parentId, int defense.
                actorData.defense = packetBuffer.getInput().readInt();
                pickupItems.add(actorData);
            }
            // The old list is cleared before the reference is replaced, so any other holder of the
            // old list sees it empty.
            MainGameScreen.pickupItems.clear();
            MainGameScreen.pickupItems = pickupItems;
        } catch (Exception ex) {
        }
    }

    /**
     * A new ActorData is assigned before any read, so a failure partway through leaves a partly
     * filled playerInfo that replaces the previous one.
     */
    public static void handleSelfInfo(PacketBuffer packetBuffer) {
        try {
            BattleScreen.playerInfo = new ActorData();
            BattleScreen.playerInfo.typeId = packetBuffer.getInput().readShort();
            BattleScreen.playerInfo.parentId = packetBuffer.getInput().readShort();
            BattleScreen.playerInfo.label = packetBuffer.getInput().readUTF();
            BattleScreen.playerInfo.url = packetBuffer.getInput().readUTF();
            BattleScreen.playerInfo.hp = packetBuffer.getInput().readShort();
            // maxHp and attack arrive as signed bytes, so they range from -128 to 127.
            BattleScreen.playerInfo.maxHp = packetBuffer.getInput().readByte();
            BattleScreen.playerInfo.attack = packetBuffer.getInput().readByte();
            BattleScreen.playerInfo.x = packetBuffer.getInput().readInt();
        } catch (Exception ex) {
        }
    }

    /**
     * Sets the three status bytes only on a character that exists and is not alive. In every other
     * case it returns before reading them, so they stay unread.
     */
    public static void handleEntityFlags(PacketBuffer packetBuffer) {
        try {
            final short characterId = packetBuffer.getInput().readShort();
            final byte characterType = packetBuffer.getInput().readByte();
            final Character character;
            if ((character = Character.findCharacter((int) characterId, characterType)) == null) {
                return;
            }
            if (character.isAlive()) {
                return;
            }
            character.statusA = packetBuffer.getInput().readByte();
            character.statusB = packetBuffer.getInput().readByte();
            character.statusC = packetBuffer.getInput().readByte();
        } catch (Exception ex) {
        }
    }

    /**
     * Each record is: short character id, short sprite id, byte sprite type, short sprite value.
     * Records for characters with ids 0 to count-1 are looked up with type 0.
     */
    public static void handleEntityEffects(final PacketBuffer packetBuffer) {
        try {
            final byte count = packetBuffer.getInput().readByte();
            for (int i = 0; i < count; ++i) {
                final Character character = Character.findCharacter(packetBuffer.getInput().readShort(), (byte)0);
                // All fields are read before the null check, so a record for an unknown character
                // is still consumed and the next record stays aligned.
                final short spriteId = packetBuffer.getInput().readShort();
                final byte spriteType = packetBuffer.getInput().readByte();
                final short spriteValue = packetBuffer.getInput().readShort();
                if (character != null) {
                    // The inner try keeps a failure on one character from stopping the remaining
                    // records.
                    try {
                        if (character.speechBubble == null) {
                            character.speechBubble = new SpeechBubble2();
                        }
                        character.speechBubble.setSpriteContent(spriteId, spriteType, spriteValue);
                        // The bubble sits 30 units above the character's top offset. Example: posY
                        // 200 and heightOffset 40 give y 130.
                        character.speechBubble.setPosition(character.posX, character.posY - character.heightOffset - 30);
                    } catch (Exception ex) {
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Consumes one UTF string and discards it, ignoring any error.
     */
    public static void skipString(PacketBuffer packetBuffer) {
        try {
            packetBuffer.getInput().readUTF();
        } catch (Exception ex) {
        }
    }

    /**
     * Consumes one byte and discards it, ignoring any error.
     */
    public static void skipByte(PacketBuffer packetBuffer) {
        try {
            packetBuffer.getInput().readByte();
        } catch (Exception ex) {
        }
    }

    /**
     * Type 0 builds and enters a new AuctionListPanel, type 1 updates one of its items, and other
     * types are ignored.
     */
    public static void handleItemList(PacketBuffer packetBuffer) {
        try {
            final byte type;
            if ((type = packetBuffer.getInput().readByte()) == 0) {
                final byte count = packetBuffer.getInput().readByte();
                final ObjectList entries = new ObjectList();
                for (int n = 0; n < count; ++n) {
                    // Each record is: byte id, three ints, byte label type, UTF text, two shorts,
                    // byte style, byte tint.
                    final byte entryId = packetBuffer.getInput().readByte();
                    final SocialEntry socialEntry = new SocialEntry(entryId);
                    final int width = packetBuffer.getInput().readInt();
                    final int height = packetBuffer.getInput().readInt();
                    final int depth = packetBuffer.getInput().readInt();
                    final byte labelType = packetBuffer.getInput().readByte();
                    final String text = packetBuffer.getInput().readUTF();
                    final short firstValue = packetBuffer.getInput().readShort();
                    final short secondValue = packetBuffer.getInput().readShort();
                    final byte labelStyle = packetBuffer.getInput().readByte();
                    final byte tint = packetBuffer.getInput().readByte();
                    // The label type is read before the text but is passed to the constructor
                    // after it, so the argument order differs from the wire order.
                    socialEntry.avatar = new MultiLineLabel(text, labelType, firstValue, secondValue, labelStyle);
                    final MultiLineLabel avatar = socialEntry.avatar;
                    avatar.extraWidth = width;
                    avatar.extraHeight = height;
                    avatar.extraDepth = depth;
                    socialEntry.tintC = tint;
                    entries.add(socialEntry);
                }
                AuctionListPanel.sharedInstance = new AuctionListPanel(entries);
                AuctionListPanel.sharedInstance.enter(MainCanvas.gameState);
                return;
            }
            if (type != 1) {
                return;
            }
            // Java evaluates arguments from left to right, so the byte, short and two ints are
            // read in wire order.
            AuctionListPanel.sharedInstance.updateItem(packetBuffer.getInput().readByte(), packetBuffer.getInput().readShort(), packetBuffer.getInput().readInt(), packetBuffer.getInput().readInt());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Type 0 builds a panel whose entries each hold a skill bar with a nested list of labels; type
     * 2 disables one slot. Type 1 and all other types are ignored.
     */
    public static void handleTradeList(final PacketBuffer packetBuffer) {
        try {
            final byte type;
            if ((type = packetBuffer.getInput().readByte()) == 0) {
                final int listValue = packetBuffer.getInput().readInt();
                final byte count = packetBuffer.getInput().readByte();
                final ObjectList entries = new ObjectList();
                for (int n = 0; n < count; ++n) {
                    final byte entryId = packetBuffer.getInput().readByte();
                    final SocialEntry socialEntry = new SocialEntry(entryId);
                    final int barValue = packetBuffer.getInput().readInt();
                    final byte barType = packetBuffer.getInput().readByte();
                    // slotCount sets how many nested label records follow this entry's header.
                    final short slotCount = packetBuffer.getInput().readShort();
                    socialEntry.icon = new SkillBar(barValue, barType, slotCount);
                    final ObjectList slots = new ObjectList();
                    for (int j = 0; j < slotCount; ++j) {
                        // Nested records are: UTF text, byte type, short, short, byte style.
                        // Left-to-right evaluation keeps the reads in that order.
                        slots.add(new MultiLineLabel(packetBuffer.getInput().readUTF(), packetBuffer.getInput().readByte(), packetBuffer.getInput().readShort(), packetBuffer.getInput().readShort(), packetBuffer.getInput().readByte()));
                    }
                    socialEntry.icon.slots = slots;
                    entries.add(socialEntry);
                }
                // The int read first, before the count, is passed to the panel as its second
                // argument.
                ItemListPanel5.instance = new ItemListPanel5(entries, listValue);
                ItemListPanel5.instance.enter(MainCanvas.gameState);
                return;
            }
            if (type != 2) {
                return;
            }
            final byte slotIndex = packetBuffer.getInput().readByte();
            // Acts on the panel from the last type 0 packet. If there was none, instance may be
            // null and the exception is caught.
            ItemListPanel5.instance.setSlotDisabled(slotIndex);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
