/*
 * Decodes server messages from a Packet's input stream and applies them to shared static client
 * state: the trade screen, the status dialog, workshop slots, the local player's bag and stats,
 * spawned characters and stored login preferences. Each handler reads its fields in exactly the
 * order the sender wrote them, so one field read out of order shifts every later read. Most
 * handlers catch any exception and either return silently or print the trace, so a short or
 * malformed packet keeps whatever state was assigned before the failure. sendActionRequest and
 * resetPendingState build and send outgoing messages.
 */
package game15;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public final class PacketHandler2 extends PanelRenderer {
    /**
     * Replaced whole by readRemainingBytes on each call, so it holds only the leftover bytes of
     * the most recent packet passed there.
     */
    private static byte byteBuffer[];

    /**
     * Y of the last character built by handleSpawnObjects; a packet with several entries leaves
     * the final entry's y, and a packet with zero entries leaves it unchanged.
     */
    public static int lastSpawnY;

    /**
     * Reads an action byte, then a side byte (0 for playerOne, 1 for playerTwo), and updates
     * TradeScreen.instance. Both bytes are always read before branching, so every message carries
     * the side byte even when the action ignores it.
     */
    public static void handleBattleUpdate(Packet packet) {
        try {
            byte byte0 = packet.getInputStream().readByte();
            byte byte1 = packet.getInputStream().readByte();
            // Every action except 0 writes into the instance, so one is created here if missing;
            // such an instance is never attached to the HUD.
            if (byte0 != 0 && TradeScreen.instance == null) {
                TradeScreen.instance = new TradeScreen();
            }
            if (byte0 == 0) {
                String s = packet.getInputStream().readUTF();
                // Action 0 always builds a fresh screen, replacing any earlier instance and the
                // offers it held.
                TradeScreen screen = new TradeScreen();
                TradeScreen.instance = screen;
                screen.playerTwo.name = s;
                screen.heldItem = 0;
                // With key focus the first control is focused at once; otherwise -1 makes the
                // check below skip setFocus.
                if (GameMain.usesKeyFocus()) {
                    screen.focusIndex = 0;
                } else {
                    screen.focusIndex = -1;
                }
                if (screen.focusIndex >= 0) {
                    screen.setFocus(screen.getFocusTarget());
                }
                TradeScreen.instance.attach(GameMain.hud);
            } else if (byte0 == 1) {
                byte byte2;
                // item kind 6 carries the offered gold instead of an item
                if ((byte2 = packet.getInputStream().readByte()) == 6) {
                    // A gold offer replaces the side's previous amount rather than adding to it; a
                    // side byte other than 0 or 1 still consumes the int but changes nothing.
                    int i = packet.getInputStream().readInt();
                    if (byte1 == 0) {
                        TradeScreen.instance.playerOne.offerGold = i;
                    } else if (byte1 == 1) {
                        TradeScreen.instance.playerTwo.offerGold = i;
                    }
                } else {
                    // 1 adds an item decoded in full by the reader for its kind, 0 removes by id,
                    // so only a short id follows; for an add whose kind is not 3, 4 or 7, obj
                    // stays null and neither side changes.
                    byte byte3 = packet.getInputStream().readByte();
                    Object obj = null;
                    if (byte3 == 1) {
                        switch (byte2) {
                            case 3:
                                obj = readEquipItem(packet);
                                break;
                            
                            case 7:
                                obj = readSpecialItem(packet, false);
                                break;
                            
                            case 4:
                                obj = readItem(packet, false, byte2);
                                break;
                        }
                    } else if (byte3 == 0) {
                        short word0 = packet.getInputStream().readShort();
                        // Only the kind and the id are compared by the removal loop below, so the
                        // other fields of this template are not read there.
                        obj = new ItemTemplate(byte2, word0, (short) 0, (short) 1, (byte) 0, (byte) 0);
                    }
                    if (obj != null) {
                        ItemTemplate item = (ItemTemplate) obj;
                        TradeScreen screen = TradeScreen.instance;
                        Character2 side;
                        // Any side byte other than 0 falls to playerTwo here, unlike the gold
                        // branch, which ignores values above 1.
                        if (byte1 == 0) {
                            side = screen.playerOne;
                        } else {
                            side = screen.playerTwo;
                        }
                        if (byte3 == 0) {
                            // withdraw every offered item of the same id and type
                            for (int i = 0; i < side.offerItems.size(); i++) {
                                ItemTemplate offered;
                                if ((offered = (ItemTemplate) side.offerItems.get(i)).typeId == item.typeId && offered.type == item.type) {
                                    side.offerItems.remove(offered);
                                    // Stepping back keeps the element that shifted into index i
                                    // from being skipped: with matches at 2 and 3, removing index
                                    // 2 moves the second match to 2, and i-- followed by i++
                                    // revisits 2.
                                    i--;
                                }
                            }
                        } else if (byte3 == 1) {
                            side.offerItems.add(item);
                        }
                        // Only changes to playerOne's offer call refreshOffers.
                        if (byte1 == 0) {
                            screen.refreshOffers();
                        }
                    }
                }
            } else if (byte0 == 3) {
                // Ready (state 1, action 3) and confirmed (state 2, action 4) are recorded for
                // both sides, but only playerOne's change calls a TradeScreen method.
                if (byte1 == 0) {
                    TradeScreen.instance.playerOne.offerState = 1;
                    TradeScreen.instance.revealWaitingState();
                } else if (byte1 == 1) {
                    TradeScreen.instance.playerTwo.offerState = 1;
                }
            } else if (byte0 == 4) {
                if (byte1 == 0) {
                    TradeScreen.instance.playerOne.offerState = 2;
                    TradeScreen.instance.showEndButtons();
                } else if (byte1 == 1) {
                    TradeScreen.instance.playerTwo.offerState = 2;
                }
            } else if (byte0 == 2) {
                String s1 = packet.getInputStream().readUTF();
                if (byte1 == 0) {
                    TradeScreen.instance.playerOne.statusText = s1;
                } else if (byte1 == 1) {
                    TradeScreen.instance.playerTwo.statusText = s1;
                }
            } else if (byte0 == 5) {
                String s2 = packet.getInputStream().readUTF();
                // The HUD target is repainted before the message is shown, as in status 1 of
                // handleLoginResult.
                GameMain.hud.paintTarget();
                GameMain.showMessage(s2);
            } else if (byte0 == 6) {
                short word1 = packet.getInputStream().readShort();
                String s3 = packet.getInputStream().readUTF();
                // This action never touches the trade screen, yet the check at the top of the
                // method has already created an instance if none existed.
                ChatEntry.postEntry(word1, (byte) 4, s3, GameStrings.tradeInviteLabel, 0, 0);
            }
        } catch (Exception e) {
            // A failed read abandons the rest of the message; fields assigned before the failure
            // keep their new values.
            e.printStackTrace();
        }
    }

    /**
     * Reads a status byte and a message string for every status. Status 0 also carries a short,
     * which becomes the third argument of a kind-4 ItemTemplate in ItemGridPanel2.pendingItem.
     * Status 1 repaints the HUD target first when the sub menu is current, status 2 only shows the
     * message, and any other status shows nothing.
     */
    public static void handleLoginResult(Packet packet) {
        try {
            byte byte0 = packet.getInputStream().readByte();
            String s = packet.getInputStream().readUTF();
            if (byte0 == 0) {
                GameMain.showMessage(s);
                short word0 = packet.getInputStream().readShort();
                // pendingItem is set whatever screen is current; pendingSelect is raised only
                // while the sub menu is shown and is otherwise left as it was.
                ItemGridPanel2.pendingItem = new ItemTemplate((byte) 4, (short) -1, word0);
                if (GameMain.currentScreen == GameMain.subMenu) {
                    ItemGridPanel2.pendingSelect = true;
                    return;
                }
                return;
            }
            if (byte0 == 1) {
                if (GameMain.currentScreen == GameMain.subMenu) {
                    GameMain.hud.paintTarget();
                }
                GameMain.showMessage(s);
            } else if (byte0 == 2) {
                GameMain.showMessage(s);
                return;
            }
        } catch (Exception _ex) {
            // Failures are swallowed without a trace, so a status-0 packet cut short after the
            // message leaves pendingItem as before.
            return;
        }
    }

    /**
     * A status byte of zero or less clears Player.hidden and plays effect 84 at 70 above the local
     * player, in the player's facing; a positive value hides the player, stops its motion, drops
     * queued events, shows the skillChainPrompt floating text and schedules a timer on
     * sessionLabel. Both branches first set sessionLabel to "999".
     */
    public static void handleEnterWorld(Packet packet) {
        try {
            byte byte0 = packet.getInputStream().readByte();
            if (byte0 <= 0) {
                Player.hidden = false;
                GameScreen3.showEffect((short) 84, 0, GameScreen3.localPlayer.x, GameScreen3.localPlayer.y - 70, (byte) GameScreen3.localPlayer.facing, GameScreen3.localPlayer);
                ImageLoader.sessionLabel.setText("999");
            } else {
                ImageLoader.sessionLabel.setText("999");
                GameScreen3.localPlayer.resetMotion();
                Player.hidden = true;
                // Queued events are discarded, not replayed, at the moment the player is hidden.
                Player.queuedEvents.clear();
                FloatingText floatingtext = new FloatingText(GameStrings.skillChainPrompt, (byte) 0);
                floatingtext.selectFont(PanelRenderer.getFont(0));
                GameScreen.addFloatingText(floatingtext);
                ImageLoader.scheduleTimer((short) 999, ImageLoader.sessionLabel, (short) 9000);
            }
        } catch (Exception _ex) {
            return;
        }
    }

    /**
     * Reads an entry count, then per entry three shorts passed to the Character constructor with
     * type 2, then a part count followed by that many shorts. After adding every character it
     * refreshes the overlay linked to the local player and reloads tile layer 3.
     */
    public static void handleSpawnObjects(Packet packet) {
        try {
            byte byte0 = packet.getInputStream().readByte();
            // The count is a signed byte, so zero or a wire value read as negative runs no
            // iterations.
            for (int i = 0; i < byte0; i++) {
                Character character;
                lastSpawnY = (character = new Character(packet.getInputStream().readShort(), packet.getInputStream().readShort(),
                        packet.getInputStream().readShort(), (byte) 2)).y;
                byte partCount;
                // A part count of zero or less reads no shorts and leaves partIds as the
                // constructor set it; a count of 2 reads two shorts into the array.
                if ((partCount = packet.getInputStream().readByte()) > 0) {
                    short parts[] = new short[partCount];
                    for (int j = 0; j < parts.length; j++) {
                        parts[j] = packet.getInputStream().readShort();
                    }
                    character.partIds = parts;
                }
                GameScreen3.addCharacter(character, false);
            }

            // Only the first overlay whose id equals the linked character's id is passed to
            // updateCharacter.
            if (GameScreen3.localPlayer.linkedCharacter != null) {
                for (int j = 0; j < GameScreen3.overlays.size(); j++) {
                    Character character;
                    if ((character = (Character) GameScreen3.overlays.get(j)).id == GameScreen3.localPlayer.linkedCharacter.id) {
                        GameScreen3.updateCharacter(character);
                        break;
                    }
                }
            }
            // Layer 3 is reloaded after every spawn packet, including one with no entries.
            MathUtil.loadLayer(TileMap.layers[3]);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sends command 30 with no payload, only while Player.autoMode is not positive and the local
     * player's actionState is 0; otherwise nothing goes out. handleActorSpawn can raise autoMode
     * to 1, which stops these requests.
     */
    public static void sendActionRequest() {
        try {
            if (Player.autoMode > 0 || GameScreen3.localPlayer.actionState != 0) {
                return;
            }
            OutgoingMessage message;
            (message = PacketSender2.getInstance()).setCommand((byte) 30);
            message.send();
        } catch (Exception _ex) {
            return;
        }
    }

    public static void readRemainingBytes(Packet packet) {
        try {
            // Sizes the array from available() at the moment of the call, so an exhausted stream
            // gives an empty array.
            byteBuffer = new byte[packet.getInputStream().available()];
            packet.getInputStream().read(byteBuffer);
        } catch (Exception _ex) {
            return;
        }
    }

    /**
     * Reads a username and saves it, followed by the server index, under the "MAIN_frist_login"
     * key, then clears the stored password, the account and password boxes, the last-user
     * preference and AssetManager.lastUser. handleLoginInfo2 clears this same key again.
     */
    public static void saveLoginCredentials(Packet packet) {
        try {
            String username = packet.getInputStream().readUTF();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeUTF(username);
            // Only the low eight bits of serverIndex are kept: an index of 300 is stored as 44.
            dos.writeByte((byte) GameMain.serverIndex);
            // DataOutputStream writes straight through to the ByteArrayOutputStream, so the array
            // taken before close already holds both fields.
            MathUtil.saveFile("MAIN_frist_login", bos.toByteArray());
            dos.close();
            TextFormatter.clearPref("MAIN_user_pass");
            GameMain.worldScene.accountBox.setText("");
            GameMain.worldScene.passwordBox.setText("");
            TextFormatter.clearPref("MAIN_user_last");
            AssetManager.lastUser = "";
        } catch (Exception _ex) {
            return;
        }
    }

    /**
     * Reads an id, a title and a count, then that many strings, and stores the option box built
     * from them in GameMain.subPopup, replacing any earlier one. A negative count makes the array
     * allocation throw; the trace is printed and subPopup stays unchanged.
     */
    public static void handleServerList(Packet packet) {
        try {
            short serverId = packet.getInputStream().readShort();
            String title = packet.getInputStream().readUTF();
            int count = packet.getInputStream().readByte();
            String names[] = new String[count];
            for (int j = 0; j < names.length; j++) {
                names[j] = packet.getInputStream().readUTF();
            }

            GameMain.subPopup = GameMain.createOptionBox(names, title, serverId);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reads a username and then a password, stores them through AssetManager.storeCredentials,
     * clears the "MAIN_frist_login" preference and shows both values to the user.
     */
    public static void handleLoginInfo2(Packet packet) {
        try {
            String username = packet.getInputStream().readUTF();
            String password = packet.getInputStream().readUTF();
            AssetManager.storeCredentials(username, password);
            TextFormatter.clearPref("MAIN_frist_login");
            // With name "abc" and password "xyz" the text is registeredAccountMessage, a newline,
            // accountLabel followed by ": abc", a newline, and passwordLabel followed by ": xyz".
            GameMain.showMessage((new StringBuffer(String.valueOf(GameStrings.registeredAccountMessage))).append("\n").append(GameStrings.accountLabel).append(": ").append(username).append("\n").append(GameStrings.passwordLabel).append(": ").append(password).toString());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The key and value are always read; they are forwarded to every sub-menu panel only while the
     * sub menu is the current screen and are otherwise dropped. A panel that is not an ItemPanel
     * makes the cast throw, and the panels after it get nothing.
     */
    public static void dispatchEvent(Packet packet) {
        try {
            short eventKey = packet.getInputStream().readShort();
            byte eventVal = packet.getInputStream().readByte();
            if (GameMain.currentScreen == GameMain.subMenu) {
                for (int k = 0; k < GameMain.subMenu.panels.size(); k++) {
                    ((ItemPanel) GameMain.subMenu.panels.get(k)).onEvent(eventKey, eventVal);
                }

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * A kind byte selects one of four slot buttons to receive the int that follows; kinds outside
     * 0 to 3 consume the int and change nothing.
     */
    public static void handleStatUpdate(Packet packet) {
        try {
            byte val0 = packet.getInputStream().readByte();
            int val1 = packet.getInputStream().readInt();
            if (val0 == 0) {
                ItemPanel.slotButton1.setValue(val1);
            }
            // The mapping is not in name order: kind 1 goes to slotButton3 and kind 2 to
            // slotButton2.
            if (val0 == 1) {
                ItemPanel.slotButton3.setValue(val1);
            }
            if (val0 == 2) {
                ItemPanel.slotButton2.setValue(val1);
            }
            if (val0 == 3) {
                ItemPanel.slotButton4.setValue(val1);
            }
        } catch (Exception _ex) {
            return;
        }
    }

    /**
     * Looks up the actor by id and type and, if found, replaces its wearing array with the sprite
     * ids that follow, passes them on to a linked character that shares the actor's id, and calls
     * onHide on every sub-menu panel. If no actor matches, the sprite list is left unread.
     */
    public static void handleActorUpdate(Packet packet) {
        try {
            short actorId = packet.getInputStream().readShort();
            byte actorType = packet.getInputStream().readByte();
            Character2 actor;
            if ((actor = Character2.findByType(actorId, actorType)) != null) {
                byte spriteCount = packet.getInputStream().readByte();
                // A negative count throws and is swallowed, leaving wearing unchanged; a count of
                // zero replaces wearing with an empty array.
                short sprites[] = new short[spriteCount];
                for (int j = 0; j < sprites.length; j++) {
                    sprites[j] = packet.getInputStream().readShort();
                }

                actor.wearing = sprites;
                if (actor.linkedCharacter != null && actor.linkedCharacter.id == actor.id) {
                    actor.linkedCharacter.setSprites(sprites, actor.spriteFlag);
                }
                if (GameMain.currentScreen == GameMain.subMenu) {
                    for (int k = 0; k < GameMain.subMenu.panels.size(); k++) {
                        ((ItemPanel) GameMain.subMenu.panels.get(k)).onHide();
                    }

                }
            }
        } catch (Exception _ex) {
            return;
        }
    }

    /**
     * Sends byte 3 only while a battle slot is selected (selectedSlot of 0 or more) and always
     * clears Popup.forced. It has no try block, so an exception from sendByte reaches the caller
     * before Popup.forced is cleared.
     */
    public static void resetPendingState() {
        if (BattleScreen.selectedSlot >= 0) {
            PacketSender2.getInstance().sendByte((byte) 3);
        }
        Popup.forced = false;
    }

    /**
     * Ensures StatusDialog.instance exists, applies the payload of the given action and always
     * ends with setState(actionId), so actions without a payload here still change the dialog
     * state.
     */
    public static void handleShopUpdate2(Packet packet) {
        try {
            byte actionId = packet.getInputStream().readByte();
            if (StatusDialog.instance == null) {
                StatusDialog.instance = new StatusDialog();
            }
            if (actionId == 3) {
                String playerName = packet.getInputStream().readUTF();
                byte playerState = packet.getInputStream().readByte();
                StatusDialog statusdialog;
                (statusdialog = StatusDialog.instance).otherPlayer = new RemotePlayer((short) 0, (byte) 0, playerName, 0, 0);
                StatusDialog.instance.otherPlayer.phase = playerState;
                
                // animation frames depend on the other player's phase
                switch (StatusDialog.instance.otherPlayer.phase) {
                    // Every phase follows one pattern, with hold at start plus 2 and loop at start
                    // plus 3: phase 2 gives 24, 26 and 27. Phases outside 1 to 5 leave the frame
                    // fields as the RemotePlayer constructor set them.
                    case 1:
                        statusdialog.otherPlayer.baseFrame = 0;
                        statusdialog.otherPlayer.startFrame = 1;
                        statusdialog.otherPlayer.endFrame = -1;
                        statusdialog.otherPlayer.holdFrame = 3;
                        statusdialog.otherPlayer.loopFrame = 4;
                        statusdialog.otherPlayer.speed = -1;
                        break;
                    
                    case 2:
                        statusdialog.otherPlayer.baseFrame = 0;
                        statusdialog.otherPlayer.startFrame = 24;
                        statusdialog.otherPlayer.endFrame = -1;
                        statusdialog.otherPlayer.holdFrame = 26;
                        statusdialog.otherPlayer.loopFrame = 27;
                        statusdialog.otherPlayer.speed = 5;
                        break;
                    
                    case 3:
                        statusdialog.otherPlayer.baseFrame = 0;
                        statusdialog.otherPlayer.startFrame = 28;
                        statusdialog.otherPlayer.endFrame = -1;
                        statusdialog.otherPlayer.holdFrame = 30;
                        statusdialog.otherPlayer.loopFrame = 31;
                        statusdialog.otherPlayer.speed = 180;
                        break;
                    
                    case 4:
                        statusdialog.otherPlayer.baseFrame = 0;
                        statusdialog.otherPlayer.startFrame = 32;
                        statusdialog.otherPlayer.endFrame = -1;
                        statusdialog.otherPlayer.holdFrame = 34;
                        statusdialog.otherPlayer.loopFrame = 35;
                        statusdialog.otherPlayer.speed = 6;
                        break;
                    
                    case 5:
                        statusdialog.otherPlayer.baseFrame = 0;
                        statusdialog.otherPlayer.startFrame = 36;
                        statusdialog.otherPlayer.endFrame = -1;
                        statusdialog.otherPlayer.holdFrame = 38;
                        statusdialog.otherPlayer.loopFrame = 39;
                        statusdialog.otherPlayer.speed = 7;
                        break;
                }
            }
            else if (actionId == 4) {
                byte side = packet.getInputStream().readByte();
                // Side 0 marks the local player ready; any other value marks the remote one.
                if (side == 0) {
                    StatusDialog.instance.localReady = true;
                } else {
                    StatusDialog.instance.remoteReady = true;
                }
            }
            else if (actionId == 6) {
                String message = packet.getInputStream().readUTF();
                StatusDialog.instance.setMessage(message);
            }
            else if (actionId == 0) {
                short score = packet.getInputStream().readShort();
                StatusDialog.instance.score = score;
            }
            // Runs after the payload is applied, so the dialog already holds the new data when its
            // state changes.
            StatusDialog.instance.setState(actionId);
        } catch (Exception _ex) {
            return;
        }
    }

    /**
     * Looks up actors of type 2 only; when none matches, the subtitle string is left unread and
     * nothing changes.
     */
    public static void handleNameChange2(Packet packet) {
        try {
            short actorId = packet.getInputStream().readShort();
            Character2 actor;
            if ((actor = Character2.lookup(actorId, (byte) 2)) == null) {
                return;
            }
            actor.subtitle = packet.getInputStream().readUTF();
        } catch (Exception exception) {
            return;
        }
    }

    public static void handleChatMessage2(Packet packet) {
        try {
            String text = packet.getInputStream().readUTF();
            // The text is shown as a FloatingItem built with 0, 0 and 7, added through
            // Popup.addEffect.
            Popup.addEffect(new FloatingItem(text, 0, 0, 7)); 
        } catch (Exception _ex) {
            return;
        }
    }

    /**
     * Clears bonusTemp and the bag before reading, so a failure partway leaves a partly filled bag
     * and skips updateBonus. Each entry is a type byte and a short; when several entries have type
     * 25, the last one's count wins, and with none bonusTemp stays 0.
     */
    public static void handleInventory(Packet packet) {
        try {
            Player.bonusTemp = 0;
            GameScreen3.localPlayer.bag.clear();
            byte count = packet.getInputStream().readByte();
            for (int index = 0; index < count; index++) {
                ItemStack items = new ItemStack(packet.getInputStream().readByte(), packet.getInputStream().readShort());
                GameScreen3.localPlayer.bag.add(items);
                if (items.type == 25) {
                    Player.bonusTemp = (short) items.count;
                }
            }
            Player.updateBonus();
        } catch (Exception exception) {}
    }

    public static void handleCoordinates(Packet packet) {
        try {
            // Three ints in order: coins, stats[0], stats[1]; a failure after the first read keeps
            // the coins already set.
            GameScreen3.localPlayer.coins = packet.getInputStream().readInt();
            GameScreen3.localPlayer.stats[0] = packet.getInputStream().readInt();
            GameScreen3.localPlayer.stats[1] = packet.getInputStream().readInt();
        } catch (Exception _ex) {
            return;
        }
    }

    /**
     * Flag 0 opens a new BattleSlot on the HUD; every other flag needs an existing currentSlot and
     * otherwise returns before reading further. Flags 1, 28 and 29 place an item in
     * Workshop.slotItems, flag 2 removes matching items, flag 3 shows a message, and most others
     * read a message, consume the slot's items and set its state to 1 or 3.
     */
    public static void handleNpcDialog(Packet packet) {
        try {
            byte flag;
            // Flag 3 is also dropped when no slot is open, even though it only shows a message.
            if ((flag = packet.getInputStream().readByte()) != 0 && BattleSlot.currentSlot == null) {
                return;
            }

            if (flag == 0) {
                byte index = packet.getInputStream().readByte();
                BattleSlot.currentSlot = new BattleSlot(index);
                BattleSlot.currentSlot.attach(GameMain.hud);
            } else if (flag == 1) {
                int slot = 0;
                short typeId = packet.getInputStream().readShort();
                byte itemType = packet.getInputStream().readByte();
                // Slot kinds 1, 10 and 11 send items not of type 3 to slot 1: kind 10 with item
                // type 4 fills slot 1, kind 10 with type 3 fills slot 0.
                if ((BattleSlot.currentSlot.kind == 1 || BattleSlot.currentSlot.kind == 10
                        || BattleSlot.currentSlot.kind == 11) && itemType != 3) {
                    slot = 1;
                }
                short amount = packet.getInputStream().readShort();
                ItemTemplate template;
                // When no matching template is in Player.inventory, the amount has still been
                // read, the slot is left unchanged and the highlight is refreshed anyway.
                if ((template = ItemTemplate.findByType(itemType, typeId, Player.inventory)) != null) {
                    byte variant = template.variant;
                    // Items not of type 3 always get variant 5; type 3 keeps the template's
                    // variant.
                    if (itemType != 3) {
                        variant = 5;
                    }
                    ItemTemplate item = new ItemTemplate(itemType, template.typeId, template.itemId, amount, variant, template.level);
                    // extraHeight is copied for flag 1 only, not for the items built under flags
                    // 5, 28 and 29.
                    item.extraHeight = template.extraHeight;
                    Workshop.slotItems[slot] = item;
                }
                BattleSlot.currentSlot.refreshHighlight();
            } else if (flag == 2) {
                short typeId = packet.getInputStream().readShort();
                byte itemType = packet.getInputStream().readByte();
                // Clears every slot matching both id and type, not just the first.
                for (int l3 = 0; l3 < Workshop.slotItems.length; ++l3) {
                    if (Workshop.slotItems[l3] != null && Workshop.slotItems[l3].typeId == typeId && Workshop.slotItems[l3].type == itemType) {
                        Workshop.slotItems[l3] = null;
                    }
                }
            } else if (flag == 3) {
                GameMain.showMessage(packet.getInputStream().readUTF());
            } else if (flag == 4) {
                String s1 = packet.getInputStream().readUTF();
                BattleSlot.currentSlot.consumeItems();
                BattleSlot.currentSlot.message = s1;
                BattleSlot.currentSlot.state = 1;
            } else if (flag == 5) {
                String s1 = packet.getInputStream().readUTF();
                // consumeItems runs before the result is placed, so the result written below is
                // not affected by it.
                BattleSlot.currentSlot.consumeItems();
                // The first short of this payload is read and discarded so the following fields
                // line up.
                packet.getInputStream().readShort();
                short typeId = packet.getInputStream().readShort();
                short amount = packet.getInputStream().readShort();
                byte itemType;
                ItemTemplate template;
                // The result always goes into slot 1, marked selected; an amount of zero or less,
                // or a missing template, leaves slot 1 as it was.
                if ((template = ItemTemplate.findByType(itemType = packet.getInputStream().readByte(), typeId, Player.inventory)) != null
                        && amount > 0) {
                    ItemTemplate item = new ItemTemplate(itemType, template.typeId, template.itemId, amount, template.variant, template.level);
                    item.selected = true;
                    Workshop.slotItems[1] = item;
                }
                BattleSlot.currentSlot.message = s1;
                BattleSlot.currentSlot.state = 1;
            } else if (flag == 6) {
                String s1 = packet.getInputStream().readUTF();
                BattleSlot.currentSlot.consumeItems();
                BattleSlot.currentSlot.message = s1;
                BattleSlot.currentSlot.state = 1;
            } else if (flag == 7) {
                String s1 = packet.getInputStream().readUTF();
                BattleSlot.currentSlot.consumeItems();
                BattleSlot.currentSlot.message = s1;
                BattleSlot.currentSlot.state = 1;
            } else if (flag == 20 || flag == 21 || flag == 22 || flag == 23) {
                String s1 = packet.getInputStream().readUTF();
                BattleSlot.currentSlot.consumeItems();
                BattleSlot.currentSlot.message = s1;
                // Flags 20 and 22 end in state 1, flags 21 and 23 in state 3.
                if (flag == 20 || flag == 22) {
                    BattleSlot.currentSlot.state = 1;
                } else {
                    BattleSlot.currentSlot.state = 3;
                }
            } else if (flag == 25) {
                String s1 = packet.getInputStream().readUTF();
                BattleSlot.currentSlot.consumeItems();
                BattleSlot.currentSlot.message = s1;
                BattleSlot.currentSlot.state = 1;
            } else if (flag == 28 || flag == 29) {
                int slot = 0;
                // Flag 28 fills slot 0 and flag 29 fills slot 1; percent2 is stored even when no
                // template is found.
                if (flag == 29) {
                    slot = 1;
                }
                short typeId = packet.getInputStream().readShort();
                byte itemType = packet.getInputStream().readByte();
                short amount = packet.getInputStream().readShort();
                byte percent = packet.getInputStream().readByte();
                ItemTemplate template;
                if ((template = ItemTemplate.findByType(itemType, typeId, Player.inventory)) != null) {
                    byte variant = template.variant;
                    if (itemType != 3) {
                        variant = 5;
                    }
                    ItemTemplate item = new ItemTemplate(itemType, template.typeId, template.itemId, amount, variant, template.level);
                    Workshop.slotItems[slot] = item;
                }
                BattleSlot.currentSlot.percent2 = percent;
            } else if (flag == 25) {
                String s1 = packet.getInputStream().readUTF();
                BattleSlot.currentSlot.consumeItems();
                BattleSlot.currentSlot.message = s1;
                BattleSlot.currentSlot.state = 1;
            } else if (flag == 27 || flag == 30) {
                String s1 = packet.getInputStream().readUTF();
                BattleSlot.currentSlot.consumeItems();
                BattleSlot.currentSlot.message = s1;
                // Flag 30 ends in state 3 and flag 27 in state 1.
                if (flag == 30) {
                    BattleSlot.currentSlot.state = 3;
                } else {
                    BattleSlot.currentSlot.state = 1;
                }
            } else if (flag == 31) {
                String s1 = packet.getInputStream().readUTF();
                // The target id sits between the message and the end of the payload and is stored
                // before the items are consumed.
                BattleSlot.currentSlot.targetId = packet.getInputStream().readShort();
                BattleSlot.currentSlot.consumeItems();
                BattleSlot.currentSlot.message = s1;
                BattleSlot.currentSlot.state = 1;
            } else if (flag == 32) {
                String s1 = packet.getInputStream().readUTF();
                BattleSlot.currentSlot.consumeItems();
                BattleSlot.currentSlot.message = s1;
                BattleSlot.currentSlot.state = 3;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    
    /**
     * Passes the text and id to showSelectList with true and null; failures are ignored without a
     * trace.
     */
    public static void handleSystemMessage(Packet packet) {
        try {
            String text = packet.getInputStream().readUTF();
            short id = packet.getInputStream().readShort();
            GameMain.showSelectList(text, true, id, null);
        } catch (Exception exception) {
            
        }
    }

    public static void handleTimeSettings(Packet packet) {
        try {
            // Hour is read before minute; if the minute read fails, the new hour stays with the
            // old minute.
            TileMap.timeHour = packet.getInputStream().readByte();
            TileMap.timeMinute = packet.getInputStream().readByte();
        } catch (Exception exception) {
            
        }
    }

    /**
     * Only kind 1 is processed; other kinds return after the first byte. For a found actor it
     * stores the int amount as hitValue and stamps hitTime with GameMain.lastTickMillis.
     */
    public static void handleActorSpawn(Packet packet) {
        try {
            byte kind = packet.getInputStream().readByte();
            if (kind != 1) {
                return;
            }
            short actorId = packet.getInputStream().readShort();
            byte actorType = packet.getInputStream().readByte();
            int amount = packet.getInputStream().readInt();
            Character2 actor;
            if ((actor = Character2.findByType(actorId, actorType)) == null) {
                return;
            }
            // The comparison is by identity, so this fires only when the lookup returns the
            // localPlayer object itself; the raised autoMode then blocks sendActionRequest.
            if (actor == GameScreen3.localPlayer && Player.autoMode == 0) {
                Player.autoMode = 1;
            }
            actor.hitValue = amount;
            actor.hitTime = GameMain.lastTickMillis;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
