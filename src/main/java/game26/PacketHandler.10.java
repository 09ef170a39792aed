/*
 * Decodes single server messages and applies them to shared client state: the trade window,
 * crafting slots, dialogs, characters, buffs, brush colours and login records. Each static handler
 * takes a DataBuffer and reads fields from its input stream in a fixed order, so every read must
 * match the message layout; a return partway through leaves the remaining bytes unread. Several
 * handlers rely on a singleton panel (TradeMenu.instance113, CraftPanel2.instance112,
 * DialogPanel.instance) that an earlier "open" action creates. Nearly every handler catches all
 * exceptions, so a truncated message leaves state partly updated; sendHeartbeat and
 * resetPendingRequest are the only methods that send.
 */
package game26;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class PacketHandler extends InterfaceDrawer {

    /**
     * Written by readObjectSpawns with each spawned object's y, so after a batch it holds the last
     * object's y.
     */
    public static int counter;
    /**
     * Replaced on each readRemainingBytes call by an array sized to the bytes still available in
     * that message.
     */
    private static byte[] buffer;

    // Trade window updates: opening, offered items and gold, offer states and notes.
    public static void applyPlayerStatePacket(DataBuffer c) {
        try {
            // Every trade message starts with an action byte and then a side byte; in the branches
            // below side 0 refers to ownOffer and side 1 to otherOffer.
            byte action = c.getInput().readByte();
            byte side = c.getInput().readByte();
            // Any action other than opening creates the menu on demand, so the field writes below
            // never hit a null menu even if no open message arrived first.
            if (action != 0 && TradeMenu.instance113 == null) {
                TradeMenu.instance113 = new TradeMenu();
            }
            if (action == 0) {
                String name = c.getInput().readUTF();
                // Opening always builds a fresh menu, which discards the offers, states and notes
                // of any previous trade.
                TradeMenu.instance113 = new TradeMenu();
                TradeMenu.instance113.otherOffer.name = name;
                TradeMenu.instance113.phaseIndex = 0;
                // With no session, selectedIndex is -1, and the check below then skips
                // setChildren.
                if (PirateGame.hasSession()) {
                    TradeMenu.instance113.selectedIndex = 0;
                } else {
                    TradeMenu.instance113.selectedIndex = -1;
                }

                if (TradeMenu.instance113.selectedIndex >= 0) {
                    TradeMenu.instance113.setChildren(TradeMenu.instance113.selectItem());
                }

                TradeMenu.instance113.bindGame(PirateGame.game);
                return;
            }

            if (action == 1) {
                byte itemType = c.getInput().readByte();
                // Item type 6 carries gold as an int instead of an item, and no mode byte follows
                // it; sides other than 0 and 1 are read and ignored.
                if (itemType == 6) {
                    int gold = c.getInput().readInt();
                    if (side == 0) {
                        TradeMenu.instance113.ownOffer.gold = gold;
                    } else if (side == 1) {
                        TradeMenu.instance113.otherOffer.gold = gold;
                    }

                    return;
                }

                // Mode 1 adds a full item, read by the reader for types 3, 7 or 4; any other type
                // leaves item null and nothing changes. Mode 0 removes an item and carries only
                // its id.
                byte mode = c.getInput().readByte();
                InventoryItem item = null;
                if (mode == 1) {
                    if (itemType == 3) {
                        item = readEquipment(c);
                    }

                    if (itemType == 7) {
                        item = readSimpleItem(c, false);
                    }

                    if (itemType == 4) {
                        item = readItem(c, false, itemType);
                    }
                } else if (mode == 0) {
                    short itemId = c.getInput().readShort();
                    // This item is used only for its id and type in the removal loop below; the
                    // other constructor values play no part in that match.
                    item = new InventoryItem(itemType, itemId, (short) 0, (short) 1, (byte) 0, (byte) 0);
                }

                if (item != null) {
                    Character offer;
                    // Unlike the gold branch, every side other than 0 falls through to otherOffer
                    // here.
                    if (side == 0) {
                        offer = TradeMenu.instance113.ownOffer;
                    } else {
                        offer = TradeMenu.instance113.otherOffer;
                    }

                    if (mode == 0) {
                        // Removes every entry whose id and type both match, not only the first.
                        // The --i undoes the index shift after a removal: for [A, A, B] with A
                        // matching, i=0 removes the first A, steps back to 0, removes the second
                        // A, and leaves [B].
                        for (int i = 0; i < offer.offerItems.size(); ++i) {
                            InventoryItem existing;
                            if ((existing = (InventoryItem) offer.offerItems.get(i)).id == item.id && existing.type == item.type) {
                                offer.offerItems.remove(existing);
                                --i;
                            }
                        }
                    } else if (mode == 1) {
                        offer.offerItems.add(item);
                    }

                    if (side == 0) {
                        // Only changes to the player's own offer trigger finishUpgrade.
                        TradeMenu.instance113.finishUpgrade();
                    }

                    return;
                }

                return;
            }

            // Action 3 moves a side to offerState 1 and action 4 moves it to offerState 2; only
            // the player's own side also changes which buttons are shown.
            if (action == 3) {
                if (side == 0) {
                    TradeMenu.instance113.ownOffer.offerState = 1;
                    TradeMenu.instance113.showSendButtons();
                    return;
                }

                if (side == 1) {
                    TradeMenu.instance113.otherOffer.offerState = 1;
                    return;
                }

                return;
            }

            if (action == 4) {
                if (side == 0) {
                    TradeMenu.instance113.ownOffer.offerState = 2;
                    TradeMenu.instance113.showCancelOnly();
                    return;
                }

                if (side == 1) {
                    TradeMenu.instance113.otherOffer.offerState = 2;
                    return;
                }

                return;
            }

            if (action == 2) {
                // The note string is always read, even when the side matches neither offer.
                String note = c.getInput().readUTF();
                if (side == 0) {
                    TradeMenu.instance113.ownOffer.note = note;
                    return;
                }

                if (side == 1) {
                    TradeMenu.instance113.otherOffer.note = note;
                    return;
                }

                return;
            }

            if (action == 5) {
                String message = c.getInput().readUTF();
                // The portal connection is started before the message is shown.
                PirateGame.game.connectToPortalServer();
                PirateGame.showMessage(message);
                return;
            }

            if (action != 6) {
                return;
            }

            // Java evaluates arguments left to right, so the short is read before the string,
            // which matches the message layout.
            ChatMessage.addMessage(c.getInput().readShort(), (byte) 4, c.getInput().readUTF(), Strings.tradeInviteLabel, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void handleItemMessagePacket(DataBuffer c) {
        try {
            // The message string is read for every action, including unknown ones, before the
            // action is checked.
            byte action = c.getInput().readByte();
            String message = c.getInput().readUTF();
            if (action == 0) {
                PirateGame.showMessage(message);
                short itemValue = c.getInput().readShort();
                // The cast gives id -1, since 65535 does not fit a signed short. The restore flag
                // is set only when the game screen is the main screen.
                ItemGrid.rememberedItem = new InventoryItem((byte) 4, (short) 65535, itemValue);
                if (PirateGame.mainScreen == PirateGame.gameScreen) {
                    ItemGrid.restoreSelection = true;
                }

                return;
            }

            if (action == 1) {
                if (PirateGame.mainScreen == PirateGame.gameScreen) {
                    PirateGame.game.connectToPortalServer();
                }

                PirateGame.showMessage(message);
                return;
            }

            if (action != 2) {
                return;
            }

            PirateGame.showMessage(message);
        } catch (Exception e) {
            // Failures are swallowed without a trace.
            ;
        }

    }

    public static void handleLoginResult(DataBuffer c) {
        try {
            // A first byte of zero or less takes this branch; any positive value pauses the player
            // instead.
            if (c.getInput().readByte() <= 0) {
                Player.paused = false;
                // The menu opens at the session's x and 70 above its y, facing the same way as the
                // session.
                GameScene2.showMenuAt((short) 84, 0, GameScene2.session.x, GameScene2.session.y - 70,
                        (byte) GameScene2.session.facing, GameScene2.session);
                Cache.commandInput.setText("999");
                return;
            }

            // The command input text is set to the same value on both paths.
            Cache.commandInput.setText("999");
            GameScene2.session.stopMoving();
            Player.paused = true;
            // Earlier player messages are cleared before the bubble is added, so the bubble is
            // shown without older messages in the list.
            Player.messages.clear();
            SpeechBubble bubble = new SpeechBubble(Strings.skillSequenceMessage, (byte) 0);
            bubble.setFont(InterfaceDrawer.fontByIndex(0));
            PlayScreen.addSpeechBubble(bubble);
            // Schedules command 999 against the command input, with 9000 as the third argument.
            Cache.scheduleCommand((short) 999, Cache.commandInput, (short) 9000);
        } catch (Exception e) {
            ;
        }

    }

    public static void readObjectSpawns(DataBuffer c) {
        try {
            // The count is a signed byte, so at most 127 objects fit in one message, and a
            // negative count reads no records.
            byte count = c.getInput().readByte();

            for (int i = 0; i < count; ++i) {
                // Each record holds three shorts, passed in reading order because arguments are
                // evaluated left to right, followed by a frame count byte and that many shorts.
                WorldObject object = new WorldObject(c.getInput().readShort(), c.getInput().readShort(), c.getInput().readShort(), (byte) 2);
                counter = object.y;
                byte frameCount = c.getInput().readByte();
                // When frameCount is zero or negative, the frames9 of the new object stays unset.
                if (frameCount > 0) {
                    short[] frames = new short[frameCount];

                    for (int j = 0; j < frames.length; ++j) {
                        frames[j] = c.getInput().readShort();
                    }

                    object.frames9 = frames;
                }

                GameScene2.addCharacter(object, false);
            }

            // After the batch, the followed target is selected again through the first hudLayers
            // entry whose id matches it.
            if (GameScene2.session.followTarget != null) {
                for (int i = 0; i < GameScene2.hudLayers.size(); ++i) {
                    WorldObject object;
                    if ((object = (WorldObject) GameScene2.hudLayers.get(i)).id == GameScene2.session.followTarget.id) {
                        GameScene2.selectTarget(object);
                        break;
                    }
                }
            }

            MathUtil.cos(WorldMap.layers[3]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendHeartbeat() {
        try {
            // Nothing is sent while a command mode is active or while the session state is
            // anything but 0.
            if (Player.commandMode > 0 || GameScene2.session.state != 0) {
                return;
            }

            PacketHolder packet;
            (packet = PacketSender2.getInstance()).initBuffer((byte) 30);
            packet.flush();
        } catch (Exception e) {
            ;
        }

    }

    public static void readRemainingBytes(DataBuffer c) {
        try {
            // The array length comes from available(), so it covers whatever is left unread in
            // this message.
            buffer = new byte[c.getInput().available()];
            c.getInput().read(buffer);
        } catch (Exception e) {
            ;
        }

    }

    public static void saveLoginCredentials(DataBuffer c) {
        try {
            // The stored record holds the account string in writeUTF form, followed by one byte
            // for the current server index.
            String account = c.getInput().readUTF();
            ByteArrayOutputStream bytes;
            DataOutputStream output;
            (output = new DataOutputStream(bytes = new ByteArrayOutputStream())).writeUTF(account);
            output.writeByte((byte) PirateGame.serverIndex);
            MathUtil.writeRecord("MAIN_frist_login", bytes.toByteArray());
            output.close();
            // After the record is written, the saved password setting, both login fields, the
            // last-user setting and savedPassword are all cleared.
            StringUtil.clearSetting("MAIN_user_pass");
            PirateGame.loginScreen.accountField.setText("");
            PirateGame.loginScreen.passwordField.setText("");
            StringUtil.clearSetting("MAIN_user_last");
            CloneTarget190.savedPassword = "";
        } catch (Exception e) {
            ;
        }

    }

    public static void handleDialogOptions(DataBuffer c) {
        try {
            short dialogId = c.getInput().readShort();
            String title = c.getInput().readUTF();
            // The option count is a signed byte. A negative count throws
            // NegativeArraySizeException, which is caught and printed, and the overlay dialog is
            // left as it was.
            String[] options = new String[c.getInput().readByte()];

            for (int i = 0; i < options.length; ++i) {
                options[i] = c.getInput().readUTF();
            }

            // Replaces any overlay dialog that is already open.
            PirateGame.overlayDialog = PirateGame.createDialog(options, title, dialogId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void handleAccountInfo(DataBuffer c) {
        try {
            String account = c.getInput().readUTF();
            String password = c.getInput().readUTF();
            // Credentials are saved before the first-login record is cleared. The message that
            // follows shows the account and password on separate labelled lines.
            CloneTarget190.saveCredentials(account, password);
            StringUtil.clearSetting("MAIN_frist_login");
            PirateGame.showMessage(new StringBuffer(String.valueOf(Strings.registeredAccountMessage)).append("\n").append(Strings.accountLabel).append(": ").append(account).append("\n").append(Strings.passwordLabel).append(": ").append(password).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void dispatchWidgetEvent(DataBuffer c) {
        try {
            short eventId = c.getInput().readShort();
            byte eventValue = c.getInput().readByte();
            // Outside the game screen, the event bytes are still read but the event goes nowhere.
            if (PirateGame.mainScreen == PirateGame.gameScreen) {
                for (int i = 0; i < PirateGame.gameScreen.widgets.size(); ++i) {
                    ((GameScreen) PirateGame.gameScreen.widgets.get(i)).onEvent(eventId, eventValue);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first byte picks a brush from 0 to 3, and the int that follows becomes its colour. Any
     * other index reads the colour and changes nothing.
     */
    public static void handleCounterUpdate2(DataBuffer c) {
        try {
            byte brush = c.getInput().readByte();
            int color = c.getInput().readInt();
            if (brush == 0) {
                GameScreen.brushFill.setColor(color);
            }

            if (brush == 1) {
                GameScreen.brushText.setColor(color);
            }

            if (brush == 2) {
                GameScreen.brushEdge.setColor(color);
            }

            if (brush != 3) {
                return;
            }

            GameScreen.brushHighlight.setColor(color);
        } catch (Exception e) {
            ;
        }

    }

    public static void updateObjectFlags(DataBuffer c) {
        try {
            Character character;
            // The id short is read before the type byte because of argument order. If no character
            // is found, the waypoint data stays unread.
            if ((character = Character.findCharacter((int) c.getInput().readShort(), c.getInput().readByte())) == null) {
                return;
            }

            // The waypoint count is a signed byte; a negative count throws, and the exception is
            // silently caught.
            short[] waypoints = new short[c.getInput().readByte()];

            for (int i = 0; i < waypoints.length; ++i) {
                waypoints[i] = c.getInput().readShort();
            }

            character.waypoints = waypoints;
            // The follow target gets the same waypoints at this character's speed, but only when
            // the target's id equals this character's id.
            if (character.followTarget != null && character.followTarget.id == character.id) {
                character.followTarget.setWaypoints(waypoints, character.speed);
            }

            // Widgets are restarted only when the game screen is the main screen.
            if (PirateGame.mainScreen == PirateGame.gameScreen) {
                for (int i = 0; i < PirateGame.gameScreen.widgets.size(); ++i) {
                    ((GameScreen) PirateGame.gameScreen.widgets.get(i)).onStart();
                }
            }

        } catch (Exception e) {
            ;
        }

    }

    /**
     * Not wrapped in try, so a send failure reaches the caller, and in that case suspended is not
     * cleared.
     */
    public static void resetPendingRequest() {
        if (LevelSelectScreen.lastSelected >= 0) {
            // The byte 3 is sent only while a level selection is recorded.
            PacketSender2.getInstance().sendByte((byte) 3);
        }

        Dialog.suspended = false;
    }

    public static void handleStatsConfig(DataBuffer c) {
        try {
            byte state = c.getInput().readByte();
            // The panel is created on demand, so every state can write to it.
            if (DialogPanel.instance == null) {
                DialogPanel.instance = new DialogPanel();
            }

            // State 3 builds a remote player with the given name and type as the panel's target,
            // and then sets its layout fields by type. For example, type 2 gives originY 24, width
            // 26, height 27 and gap 5, while types outside 1 to 5 keep the constructor's values.
            if (state == 3) {
                String name = c.getInput().readUTF();
                byte type = c.getInput().readByte();
                RemotePlayer player;
                (player = new RemotePlayer((short) 0, (byte) 0, name, 0, 0)).type = type;
                DialogPanel panel;
                (panel = DialogPanel.instance).target = player;
                switch (panel.target.type) {
                    case 1:
                        panel.target.originX = 0;
                        panel.target.originY = 1;
                        panel.target.offsetY = -1;
                        panel.target.width = 3;
                        panel.target.height = 4;
                        panel.target.gap = -1;
                        break;
                    case 2:
                        panel.target.originX = 0;
                        panel.target.originY = 24;
                        panel.target.offsetY = -1;
                        panel.target.width = 26;
                        panel.target.height = 27;
                        panel.target.gap = 5;
                        break;
                    case 3:
                        panel.target.originX = 0;
                        panel.target.originY = 28;
                        panel.target.offsetY = -1;
                        panel.target.width = 30;
                        panel.target.height = 31;
                        panel.target.gap = 180;
                        break;
                    case 4:
                        panel.target.originX = 0;
                        panel.target.originY = 32;
                        panel.target.offsetY = -1;
                        panel.target.width = 34;
                        panel.target.height = 35;
                        panel.target.gap = 6;
                        break;
                    case 5:
                        panel.target.originX = 0;
                        panel.target.originY = 36;
                        panel.target.offsetY = -1;
                        panel.target.width = 38;
                        panel.target.height = 39;
                        panel.target.gap = 7;
                }
            } else if (state == 4) {
                // A 0 byte sets the left option flag and any other value sets the right one. These
                // flags are only ever set to true here, never cleared.
                if (c.getInput().readByte() == 0) {
                    DialogPanel.instance.hasLeftOption = true;
                } else {
                    DialogPanel.instance.hasRightOption = true;
                }
            } else if (state == 6) {
                String text = c.getInput().readUTF();
                DialogPanel.instance.setText(text);
            } else if (state == 0) {
                DialogPanel.instance.level = c.getInput().readShort();
            }

            // Every state reaches setState, including states that read no extra data.
            DialogPanel.instance.setState(state);
        } catch (Exception e) {
            ;
        }

    }

    public static void setObjectName(DataBuffer c) {
        try {
            Character character;
            // The title string is read only when a character with type 2 and this id exists.
            if ((character = Character.findCharacter(c.getInput().readShort(), (byte) 2)) == null) {
                return;
            }

            character.title = c.getInput().readUTF();
        } catch (Exception e) {
            ;
        }

    }

    public static void addChatMessage(DataBuffer c) {
        try {
            String text = c.getInput().readUTF();
            // The bubble is added with fixed values 0, 0 and 7 alongside the text.
            Dialog.addBubble(new StatusBubble(text, 0, 0, 7));
        } catch (Exception e) {
            ;
        }

    }

    public static void updateInventory(DataBuffer c) {
        try {
            // The bonus and buff list are reset before reading, so a count of 0 clears all buffs.
            Player.upgradeBase = 0;
            GameScene2.session.buffs.clear();
            byte count = c.getInput().readByte();

            for (int i = 0; i < count; ++i) {
                ArgsHolder buff = new ArgsHolder(c.getInput().readByte(), c.getInput().readShort());
                GameScene2.session.buffs.add(buff);
                // Buff type 25 also sets upgradeBase; if several arrive, the last one wins.
                if (buff.type == 25) {
                    Player.upgradeBase = (short) buff.value;
                }
            }

            // The bonus is recalculated only after the whole list is in place.
            Player.updateBonus();
        } catch (Exception e) {
            ;
        }

    }

    public static void updateExperience(DataBuffer c) {
        try {
            // The order is experience first, then stats[0], then stats[1], each an int.
            GameScene2.session.experience = c.getInput().readInt();
            GameScene2.session.stats[0] = c.getInput().readInt();
            GameScene2.session.stats[1] = c.getInput().readInt();
        } catch (Exception e) {
            ;
        }

    }

    public static void handleEquipmentUpdate(DataBuffer c) {
        try {
            byte action;
            // Apart from action 0, which opens the panel, every action needs an existing panel;
            // without one the handler returns before reading anything more.
            if ((action = c.getInput().readByte()) != 0 && CraftPanel2.instance112 == null) {
                return;
            }

            if (action == 0) {
                byte kind = c.getInput().readByte();
                (CraftPanel2.instance112 = new CraftPanel2(kind)).bindGame(PirateGame.game);
                return;
            }

            if (action == 1) {
                int slot = 0;
                short itemId = c.getInput().readShort();
                byte itemType = c.getInput().readByte();
                // Panel kinds 1, 10 and 11 put non-type-3 items in slot 1. For example, kind 10
                // with item type 4 uses slot 1, while kind 10 with type 3, or any other kind, uses
                // slot 0.
                if ((CraftPanel2.instance112.kind == 1 || CraftPanel2.instance112.kind == 10 || CraftPanel2.instance112.kind == 11) && itemType != 3) {
                    slot = 1;
                }

                short count = c.getInput().readShort();
                InventoryItem found;
                // The slot copies the player's own item with the count from the message, and
                // non-type-3 items get subtype 5. If the item isn't found, the slot stays as it
                // was, but updateCatalyst still runs.
                if ((found = InventoryItem.findItem(itemType, itemId, Player.units)) != null) {
                    byte subtype = found.subtype;
                    if (itemType != 3) {
                        subtype = 5;
                    }

                    InventoryItem slotItem;
                    (slotItem = new InventoryItem(itemType, found.id, found.spriteId, count, subtype, found.enchantLevel)).hasTitle = found.hasTitle;
                    CraftPanel.slots[slot] = slotItem;
                }

                CraftPanel2.instance112.updateCatalyst();
                return;
            }

            if (action == 2) {
                short itemId = c.getInput().readShort();
                byte itemType = c.getInput().readByte();

                // Clears every slot holding an item with this id and type, not only the first.
                for (int slot = 0; slot < CraftPanel.slots.length; ++slot) {
                    if (CraftPanel.slots[slot] != null && CraftPanel.slots[slot].id == itemId && CraftPanel.slots[slot].type == itemType) {
                        CraftPanel.slots[slot] = null;
                    }
                }

                return;
            }

            if (action == 3) {
                PirateGame.showMessage(c.getInput().readUTF());
                return;
            }

            if (action == 4) {
                String message = c.getInput().readUTF();
                CraftPanel2.instance112.finishUpgrade();
                CraftPanel2.instance112.messageText = message;
                CraftPanel2.instance112.messagePhase = 1;
                return;
            }

            if (action == 5) {
                String message = c.getInput().readUTF();
                CraftPanel2.instance112.finishUpgrade();
                // This short is read and discarded so that the fields after it line up.
                c.getInput().readShort();
                short itemId = c.getInput().readShort();
                short count = c.getInput().readShort();
                byte itemType;
                InventoryItem found;
                // Slot 1 is filled only when the item is found and the count is positive; the new
                // item is also marked dirty.
                if ((found = InventoryItem.findItem(itemType = c.getInput().readByte(), itemId, Player.units)) != null && count > 0) {
                    InventoryItem slotItem;
                    (slotItem = new InventoryItem(itemType, found.id, found.spriteId, count, found.subtype, found.enchantLevel)).dirty = true;
                    CraftPanel.slots[1] = slotItem;
                }

                CraftPanel2.instance112.messageText = message;
                CraftPanel2.instance112.messagePhase = 1;
                return;
            }

            if (action == 6) {
                String message = c.getInput().readUTF();
                CraftPanel2.instance112.finishUpgrade();
                CraftPanel2.instance112.messageText = message;
                CraftPanel2.instance112.messagePhase = 1;
                return;
            }

            if (action == 7) {
                String message = c.getInput().readUTF();
                CraftPanel2.instance112.finishUpgrade();
                CraftPanel2.instance112.messageText = message;
                CraftPanel2.instance112.messagePhase = 1;
                return;
            }

            if (action == 20 || action == 21 || action == 22 || action == 23) {
                String message = c.getInput().readUTF();
                CraftPanel2.instance112.finishUpgrade();
                CraftPanel2.instance112.messageText = message;
                // Actions 20 and 22 end in messagePhase 1, while 21 and 23 end in 3.
                if (action != 20 && action != 22) {
                    CraftPanel2.instance112.messagePhase = 3;
                    return;
                }

                CraftPanel2.instance112.messagePhase = 1;
                return;
            }

            if (action == 25) {
                String message = c.getInput().readUTF();
                CraftPanel2.instance112.finishUpgrade();
                CraftPanel2.instance112.messageText = message;
                CraftPanel2.instance112.messagePhase = 1;
                return;
            }

            if (action == 28 || action == 29) {
                // Action 28 fills slot 0 and action 29 fills slot 1. The success rate is stored
                // even when the item is not found.
                int slot = 0;
                if (action == 29) {
                    slot = 1;
                }

                short itemId = c.getInput().readShort();
                byte itemType = c.getInput().readByte();
                short count = c.getInput().readShort();
                byte successRate = c.getInput().readByte();
                InventoryItem found;
                if ((found = InventoryItem.findItem(itemType, itemId, Player.units)) != null) {
                    byte subtype = found.subtype;
                    if (itemType != 3) {
                        subtype = 5;
                    }

                    InventoryItem slotItem = new InventoryItem(itemType, found.id, found.spriteId, count, subtype, found.enchantLevel);
                    CraftPanel.slots[slot] = slotItem;
                }

                CraftPanel2.instance112.successRate = successRate;
                return;
            }

            if (action == 25) {
                String message = c.getInput().readUTF();
                CraftPanel2.instance112.finishUpgrade();
                CraftPanel2.instance112.messageText = message;
                CraftPanel2.instance112.messagePhase = 1;
                return;
            }

            if (action == 27 || action == 30) {
                String text = c.getInput().readUTF();
                CraftPanel2.instance112.finishUpgrade();
                CraftPanel2.instance112.messageText = text;
                // Action 30 ends in messagePhase 3 and action 27 ends in 1.
                if (action == 30) {
                    CraftPanel2.instance112.messagePhase = 3;
                    return;
                }

                CraftPanel2.instance112.messagePhase = 1;
                return;
            }

            if (action == 31) {
                String message = c.getInput().readUTF();
                // targetId is set before finishUpgrade runs.
                CraftPanel2.instance112.targetId = c.getInput().readShort();
                CraftPanel2.instance112.finishUpgrade();
                CraftPanel2.instance112.messageText = message;
                CraftPanel2.instance112.messagePhase = 1;
                return;
            }

            // Action 32 is the last one handled; it shows its message in phase 3, and unknown
            // actions read nothing more.
            if (action != 32) {
                return;
            }

            String message = c.getInput().readUTF();
            CraftPanel2.instance112.finishUpgrade();
            CraftPanel2.instance112.messageText = message;
            CraftPanel2.instance112.messagePhase = 3;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showServerMessage(DataBuffer c) {
        try {
            // The text is read before the short because of argument order.
            PirateGame.showTimedMessage(c.getInput().readUTF(), true, c.getInput().readShort(), null);
        } catch (Exception e) {
            ;
        }

    }

    public static void setDisplayMode(DataBuffer c) {
        try {
            // The two bytes are stored in order, first as modeC and then as modeD.
            WorldMap.modeC = c.getInput().readByte();
            WorldMap.modeD = c.getInput().readByte();
        } catch (Exception e) {
            ;
        }

    }

    public static void updateObjectTimer(DataBuffer c) {
        try {
            // Only a first byte of 1 goes on; any other value leaves the rest of the message
            // unread.
            if (c.getInput().readByte() != 1) {
                return;
            }

            short characterId = c.getInput().readShort();
            byte characterType = c.getInput().readByte();
            int hp = c.getInput().readInt();
            Character character;
            if ((character = Character.findCharacter((int) characterId, characterType)) == null) {
                return;
            }

            // A hit on the player's own session moves commandMode from 0 to 1, which also stops
            // sendHeartbeat from sending.
            if (character == GameScene2.session && Player.commandMode == 0) {
                Player.commandMode = 1;
            }

            character.hp = hp;
            // The hit is stamped with the game's last frame time, not with a fresh clock read.
            character.lastHitTime = PirateGame.lastTimeMillis;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
