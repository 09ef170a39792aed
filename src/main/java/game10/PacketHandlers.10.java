/*
 * Static handlers each read one server message from a PacketBuffer's data input and apply it to
 * shared static state: the trade screen in TradeScreen.instance4, the craft panel in
 * CraftPanel.instance3, BattleMenu.instance, the upgrade slots, GameScene.localPlayer and Player2
 * flags. Every handler reads fields in a fixed order. Method arguments are evaluated left to
 * right, so reads nested inside one call happen in the order they are written. Most handlers catch
 * every exception and return, some after printing it, so a cut-off message leaves whatever was
 * already changed in place. The mode-0 messages create the trade and craft panels that later
 * messages update. sendKeepAlive and resetPending send commands, and handleEntityTimer can set
 * Player2.moveMode, which then stops sendKeepAlive from sending.
 */
package game10;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Holds only static members. Adding, removing or reordering any read in a handler shifts every
 * later field of that message.
 */
public final class PacketHandlers extends BoardPainter {
    /**
     * Set to the y of each entity built in handleObjectList2, so it keeps the last entity's y, or
     * its previous value when the list is empty.
     */
    public static int counterB;

    /**
     * Reads a mode byte and a side byte, then a payload that depends on the mode. Side 0 updates
     * leftOffer and side 1 updates rightOffer. Mode 0 opens a new screen, 1 changes an amount or
     * an item, 2 sets status text, 3 and 4 set offerStatus, 5 shows a notice and 6 adds a social
     * entry.
     */
    public static void handleDuelUpdate(PacketBuffer packet) {
        try {
            byte mode = packet.getInput().readByte();
            byte side = packet.getInput().readByte();

            // Updates that arrive before any mode-0 message still find a screen here instead of
            // failing on a null instance4. Modes 5 and 6 also create one, although they never use
            // it.
            if (mode != 0 && TradeScreen.instance4 == null) {
                TradeScreen.instance4 = new TradeScreen();
            }

            if (mode == 0) {
                String requester = packet.getInput().readUTF();
                // Mode 0 always replaces the current screen, which drops both sides' offers. The
                // requester's name goes on the right side.
                TradeScreen panel = new TradeScreen();
                TradeScreen.instance4 = panel;
                panel.rightOffer.name = requester;
                panel.phase = 0;
                // Touch devices start with the first entry selected and others with none (-1).
                // isOffered is only called when an entry is selected.
                if (GameCanvas.isTouchAllowed())
                    panel.selectedIndex = 0;
                else
                    panel.selectedIndex = -1;
                if (panel.selectedIndex >= 0)
                    panel.isOffered(panel.selectItem());
                TradeScreen.instance4.bindPanel(GameCanvas.playerInfo);
                return;
            }

            if (mode == 1) {
                byte subType = packet.getInput().readByte();

                // Subtype 6 carries an int amount instead of an item. For a side other than 0 or 1
                // the value is read and then dropped.
                if (subType == 6) {
                    int value = packet.getInput().readInt();
                    if (side == 0) {
                        TradeScreen.instance4.leftOffer.offerAmount = value;
                    } else if (side == 1) {
                        TradeScreen.instance4.rightOffer.offerAmount = value;
                    }
                    return;
                }

                // With flag 0 the message carries only a short id, and the item built from it is
                // used just to match existing entries by code and kind. With flag 1 a full record
                // is parsed by the reader for subtypes 3, 7 or 4. Any other subtype or flag leaves
                // item null, nothing changes, and the rest of the message is not read.
                byte flag = packet.getInput().readByte();
                Item item = null;
                if (flag == 0) {
                    short id = packet.getInput().readShort();
                    item = new Item(subType, id, (short) 0, (short) 1, (byte) 0, (byte) 0);
                } else if (flag == 1) {
                    if (subType == 3)
                        item = readEquipItem(packet);
                    if (subType == 7)
                        item = readSpecialItem(packet, false);
                    if (subType == 4)
                        item = readItemStackAt(packet, false, subType);
                }
                if (item != null) {
                    TradeScreen screen = TradeScreen.instance4;
                    Player3 offer;
                    // Unlike the amount and status branches, which ignore unknown sides, any side
                    // other than 0 goes to rightOffer here.
                    if (side == 0) {
                        offer = screen.leftOffer;
                    } else {
                        offer = screen.rightOffer;
                    }
                    // flag 0 removes every matching item from the side's list, flag 1 adds it
                    if (flag == 0) {
                        // Removes every entry with the same code and kind, not just the first.
                        // Example: with [A, A, B], removing at i=0 gives [A, B]; i-- makes the
                        // loop test index 0 again, so the second A is removed too. Without the
                        // decrement, matches that sit next to each other would be skipped.
                        for (int i = 0; i < offer.tradeItems.size(); i++) {
                            Item existing = (Item) offer.tradeItems.get(i);
                            if (existing.code == item.code && existing.kind == item.kind) {
                                offer.tradeItems.remove(existing);
                                i--;
                            }
                        }
                    } else if (flag == 1) {
                        offer.tradeItems.add(item);
                    }
                    // Only changes to the left side call consumeSelection.
                    if (side == 0) {
                        screen.consumeSelection();
                    }
                    return;
                }
                return;
            }

            // Modes 3 and 4 set offerStatus to 1 and 2. For the left side they also switch the
            // buttons: default buttons for 3, close only for 4.
            if (mode == 3) {
                if (side == 0) {
                    TradeScreen.instance4.leftOffer.offerStatus = 1;
                    TradeScreen.instance4.showDefaultButtons();
                } else if (side == 1) {
                    TradeScreen.instance4.rightOffer.offerStatus = 1;
                }
                return;
            }
            if (mode == 4) {
                if (side == 0) {
                    TradeScreen.instance4.leftOffer.offerStatus = 2;
                    TradeScreen.instance4.showCloseOnly();
                } else if (side == 1) {
                    TradeScreen.instance4.rightOffer.offerStatus = 2;
                }
                return;
            }
            if (mode == 2) {
                String role = packet.getInput().readUTF();
                if (side == 0) {
                    TradeScreen.instance4.leftOffer.statusText = role;
                } else if (side == 1) {
                    TradeScreen.instance4.rightOffer.statusText = role;
                }
                return;
            }
            // Resets the player info panel and shows the text. instance4 is left as it is.
            if (mode == 5) {
                String msg = packet.getInput().readUTF();
                GameCanvas.playerInfo.initPanelDefaults();
                GameCanvas.showNotice(msg);
                return;
            }
            // Unknown modes return without reading further. Mode 6 reads a short and then a UTF
            // string, in argument order.
            if (mode != 6)
                return;
            SocialEntry.addEntry(packet.getInput().readShort(), (byte) 4, packet.getInput().readUTF(),
                    GameTexts.tradeInviteLabel, 0, 0);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * The mode and the text are read for every mode. Mode 0 also reads a pending item id, mode 1
     * resets the panel, and mode 2 only shows the text. Exceptions are dropped without printing.
     */
    public static void handleNotice(PacketBuffer packet) {
        try {
            byte mode = packet.getInput().readByte();
            String content = packet.getInput().readUTF();
            if (mode == 0) {
                GameCanvas.showNotice(content);
                // The id is read after the notice is shown, so a message cut off here still shows
                // the text but leaves pendingSelected unchanged.
                short id = packet.getInput().readShort();
                GridPanel.pendingSelected = new Item((byte) 4, (short) -1, id);
                // Reselection is flagged only while the side panel is the current screen.
                // Otherwise pendingSelected is set but not flagged.
                if (GameCanvas.currentScreen == GameCanvas.sidePanel)
                    GridPanel.reselectPending = true;
                return;
            }
            if (mode == 1) {
                if (GameCanvas.currentScreen == GameCanvas.sidePanel)
                    GameCanvas.playerInfo.initPanelDefaults();
                GameCanvas.showNotice(content);
                return;
            }
            if (mode != 2)
                return;
            GameCanvas.showNotice(content);
            return;
        } catch (Exception e) {
        }
    }

    /**
     * One byte chooses the branch. Zero or less ends the suspended state and plays effect 84 70
     * units above the local player. A positive value stops and suspends the player and shows the
     * hint. Both branches put "999" in the shared input field.
     */
    public static void handleGameStart(PacketBuffer packet) {
        try {
            if (packet.getInput().readByte() <= 0) {
                Player2.suspended = false;
                GameScene.addEffect((short) 84, 0,
                        GameScene.localPlayer.x, GameScene.localPlayer.y - 70,
                        (byte) GameScene.localPlayer.facing,
                        GameScene.localPlayer);
                SpriteLoader.inputField.setText("999");
                return;
            }
            SpriteLoader.inputField.setText("999");
            // Stops movement before setting suspended and clearing queued actions, so no queued
            // action runs once the suspended state begins.
            GameScene.localPlayer.stopMoving();
            Player2.suspended = true;
            Player2.actionQueue2.clear();
            ChatBubble2 bubble = new ChatBubble2(GameTexts.comboHint, (byte) 0);
            bubble.setFont(BoardPainter.fontForStyle(0));
            BattleView.queueNotice(bubble);
            // Schedules an action on the same input field that was just set to "999".
            SpriteLoader.scheduleAction((short) 999, SpriteLoader.inputField, (short) 9000);
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * The count is a signed byte, so values above 127 become negative and the loop never runs.
     * Each entity is three shorts plus a fixed type 2, then a length byte and that many frame
     * shorts.
     */
    public static void handleObjectList2(PacketBuffer packet) {
        try {
            byte count = packet.getInput().readByte();
            for (int i = 0; i < count; i++) {
                Player entity = new Player(packet.getInput().readShort(), packet.getInput().readShort(),
                        packet.getInput().readShort(), (byte) 2);
                counterB = entity.y;
                byte len = packet.getInput().readByte();
                // A length of zero or less leaves the entity's default frames, and no frame shorts
                // are read.
                if (len > 0) {
                    short[] frames = new short[len];
                    for (int j = 0; j < frames.length; j++) {
                        frames[j] = packet.getInput().readShort();
                    }
                    entity.frames = frames;
                }
                GameScene.addEntity(entity, false);
            }
            // After the additions, the first registry entry whose id matches the follow target's
            // id is removed. This may be an entity just added from this list.
            if (GameScene.localPlayer.followTarget != null) {
                for (int i = 0; i < GameScene.entityRegistry.size(); i++) {
                    Player entity = (Player) GameScene.entityRegistry.get(i);
                    if (entity.id == GameScene.localPlayer.followTarget.id) {
                        GameScene.removeEntity(entity);
                        break;
                    }
                }
            }
            // Re-sorts layer 3 by depth so the new entities are drawn in order.
            MathUtil.sortByDepth(MapRegion.layers[3]);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Sends command 30 with no payload, but only when moveMode is 0 or less and the local player's
     * state is 0. startPacket must come before flush.
     */
    public static void sendKeepAlive() {
        try {
            if (Player2.moveMode > 0 || GameScene.localPlayer.state != 0)
                return;
            PacketHolder holder = PacketSender.getInstance();
            holder.startPacket((byte) 30);
            holder.flush();
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Replaced on each readRemaining call. It holds whatever was left unread in the last packet
     * passed there.
     */
    private static byte[] cacheBytes;

    public static void readRemaining(PacketBuffer packet) {
        try {
            // available() sizes the array at call time, so it captures the bytes after any fields
            // already read.
            cacheBytes = new byte[packet.getInput().available()];
            packet.getInput().read(cacheBytes);
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Saves the account name and server index under the "MAIN_frist_login" key, then clears the
     * saved password, the last-user key, both login fields and Account.password.
     */
    public static void saveLogin(PacketBuffer packet) {
        try {
            String account = packet.getInput().readUTF();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // writeUTF adds a two-byte length before the string, so the record is the length, the
            // UTF bytes and one server byte. An index above 127 wraps to a negative byte.
            out.writeUTF(account);
            out.writeByte((byte) GameCanvas.serverIndex);
            // The array is taken before close. DataOutputStream writes straight into the
            // ByteArrayOutputStream, so it already holds both fields.
            MathUtil.writeFile("MAIN_frist_login", bytes.toByteArray());
            out.close();
            TextUtil.clearPref("MAIN_user_pass");
            GameCanvas.mainMenuScreen.usernameField.setText("");
            GameCanvas.mainMenuScreen.passwordField.setText("");
            TextUtil.clearPref("MAIN_user_last");
            Account.password = "";
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Reads a short id, a title, a count byte and that many option strings. A negative count
     * throws NegativeArraySizeException, which is caught and printed, and subDialog is left
     * unchanged.
     */
    public static void handleMenuOptions(PacketBuffer packet) {
        try {
            short id = packet.getInput().readShort();
            String title = packet.getInput().readUTF();
            String[] options = new String[packet.getInput().readByte()];
            for (int i = 0; i < options.length; i++) {
                options[i] = packet.getInput().readUTF();
            }
            GameCanvas.subDialog = GameCanvas.createChoice(options, title, id);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    public static void handleAccountInfo(PacketBuffer packet) {
        try {
            String account = packet.getInput().readUTF();
            String password = packet.getInput().readUTF();
            // Stores the credentials before clearing the first-login key written by saveLogin. The
            // notice shows a success line, then the account and the password on their own lines.
            Account.store(account, password);
            TextUtil.clearPref("MAIN_frist_login");
            GameCanvas.showNotice(new StringBuffer(String.valueOf(GameTexts.registerSuccessMessage)).append("\n")
                    .append(GameTexts.accountLabel).append(": ").append(account).append("\n")
                    .append(GameTexts.passwordLabelText).append(": ").append(password).toString());
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * The id and count are read before the screen check, so they are consumed either way. They are
     * passed to each side-panel child only while that panel is shown.
     */
    public static void handleWidgetEvent(PacketBuffer packet) {
        try {
            short id = packet.getInput().readShort();
            byte count = packet.getInput().readByte();
            if (GameCanvas.currentScreen == GameCanvas.sidePanel) {
                for (int i = 0; i < GameCanvas.sidePanel.children.size(); i++) {
                    ((InfoPanel2) GameCanvas.sidePanel.children.get(i)).onSelect(id, count);
                }
                return;
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Selector values 0 to 3 choose one of four InfoPanel2 pens, which all receive the same int.
     * Any other selector reads the int and ignores it.
     */
    public static void handleStatChange(PacketBuffer packet) {
        try {
            byte color = packet.getInput().readByte();
            int value = packet.getInput().readInt();
            if (color == 0) {
                InfoPanel2.penPrimary.setColor(value);
            }
            if (color == 1) {
                InfoPanel2.penText.setColor(value);
            }
            if (color == 2) {
                InfoPanel2.penAccent.setColor(value);
            }
            if (color != 3)
                return;
            InfoPanel2.penBorder.setColor(value);
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * The id is read before the type byte, in argument order. If no entity matches, the trail
     * length and trail shorts are not read.
     */
    public static void handleEntityMovement(PacketBuffer packet) {
        try {
            Player3 entity = Player3.findById((int) packet.getInput().readShort(),
                    packet.getInput().readByte());
            if (entity != null) {
                short[] trail = new short[packet.getInput().readByte()];
                for (int i = 0; i < trail.length; i++) {
                    trail[i] = packet.getInput().readShort();
                }
                entity.trail = trail;
                // Applies the trail to the follow target with this entity's animSpeed, but only
                // when the target has the same id as the entity.
                if (entity.followTarget != null && entity.followTarget.id == entity.id) {
                    entity.followTarget.setFrames(trail, entity.animSpeed);
                }
                // The side-panel children are told to pause only after the trail is stored.
                if (GameCanvas.currentScreen == GameCanvas.sidePanel) {
                    for (int i = 0; i < GameCanvas.sidePanel.children.size(); i++) {
                        ((InfoPanel2) GameCanvas.sidePanel.children.get(i)).onPause();
                    }
                    return;
                }
                return;
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Sends command 7 with value 3 only when a battle slot is selected (index 0 or more).
     * PopupDialog.active is cleared in every case.
     */
    public static void resetPending() {
        if (BattleScreen.firstSelectedSlot >= 0) {
            PacketSender.getInstance().sendByteCmd7((byte) 3);
        }
        PopupDialog.active = false;
    }

    /**
     * Creates the battle menu if needed, applies the mode's payload, then always passes the mode
     * to setMode3, including unknown modes with no payload. An exception while reading skips
     * setMode3.
     */
    public static void handleStyleUpdate(PacketBuffer packet) {
        try {
            byte mode = packet.getInput().readByte();
            if (BattleMenu.instance == null) {
                BattleMenu.instance = new BattleMenu();
            }

            switch (mode) {
                case 3:
                    String name = packet.getInput().readUTF();
                    byte menuType = packet.getInput().readByte();
                    BattleMenu.instance.partner = new OtherPlayer((short) 0, (byte) 0, name, 0, 0);
                    BattleMenu.instance.partner.menuType = menuType;
                    // Menu types 1 to 5 each set a fixed icon set. Any other type keeps the icons
                    // from the OtherPlayer constructor.
                    switch (BattleMenu.instance.partner.menuType) {
                        case 1:
                            BattleMenu.instance.partner.leftIcon = 0;
                            BattleMenu.instance.partner.hoverIcon = 1;
                            BattleMenu.instance.partner.pressedIcon = -1;
                            BattleMenu.instance.partner.rightIcon = 3;
                            BattleMenu.instance.partner.downIcon = 4;
                            BattleMenu.instance.partner.upIcon = -1;
                            break;
                        case 2:
                            BattleMenu.instance.partner.leftIcon = 0;
                            BattleMenu.instance.partner.hoverIcon = 24;
                            BattleMenu.instance.partner.pressedIcon = -1;
                            BattleMenu.instance.partner.rightIcon = 26;
                            BattleMenu.instance.partner.downIcon = 27;
                            BattleMenu.instance.partner.upIcon = 5;
                            break;
                        case 3:
                            BattleMenu.instance.partner.leftIcon = 0;
                            BattleMenu.instance.partner.hoverIcon = 28;
                            BattleMenu.instance.partner.pressedIcon = -1;
                            BattleMenu.instance.partner.rightIcon = 30;
                            BattleMenu.instance.partner.downIcon = 31;
                            BattleMenu.instance.partner.upIcon = 180;
                            break;
                        case 4:
                            BattleMenu.instance.partner.leftIcon = 0;
                            BattleMenu.instance.partner.hoverIcon = 32;
                            BattleMenu.instance.partner.pressedIcon = -1;
                            BattleMenu.instance.partner.rightIcon = 34;
                            BattleMenu.instance.partner.downIcon = 35;
                            BattleMenu.instance.partner.upIcon = 6;
                            break;
                        case 5:
                            BattleMenu.instance.partner.leftIcon = 0;
                            BattleMenu.instance.partner.hoverIcon = 36;
                            BattleMenu.instance.partner.pressedIcon = -1;
                            BattleMenu.instance.partner.rightIcon = 38;
                            BattleMenu.instance.partner.downIcon = 39;
                            BattleMenu.instance.partner.upIcon = 7;
                            break;
                    }
                    break;
                case 4:
                    // Byte 0 sets leftArrow and any other value sets rightArrow. Neither flag is
                    // cleared here, so both can end up true.
                    if (packet.getInput().readByte() == 0)
                        BattleMenu.instance.leftArrow = true;
                    else
                        BattleMenu.instance.rightArrow = true;
                    break;
                case 6:
                    String message = packet.getInput().readUTF();
                    BattleMenu.instance.setMessage(message);
                    break;
                case 0:
                    BattleMenu.instance.playerLevel = packet.getInput().readShort();
                    break;
            }
            BattleMenu.instance.setMode3(mode);
            return;
        } catch (Exception e) {
            return;
        }
    }

    public static void handleEntityName(PacketBuffer packet) {
        try {
            // The type is always 2 and only the id is read. If no entity matches, the text is left
            // unread.
            Player3 entity = Player3.findById(packet.getInput().readShort(), (byte) 2);
            if (entity == null)
                return;
            entity.overheadText = packet.getInput().readUTF();
            return;
        } catch (Exception e) {
            return;
        }
    }

    public static void handleChatMessage2(PacketBuffer packet) {
        try {
            String text = packet.getInput().readUTF();
            // The floating text always uses position 0, 0 and the value 7.
            PopupDialog.addFloatingText(new FloatingText(text, 0, 0, 7));
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Rebuilds the local player's action queue from count bindings, each a byte kind and a short
     * value. tempDiscount is reset to 0 first and then set by each binding of kind 25, so the last
     * one wins. Example: (3,10), (25,40), (25,15) leaves 15. If an exception stops the loop, the
     * queue is only partly filled and updateDiscount is not called.
     */
    public static void handleInventory(PacketBuffer packet) {
        try {
            Player2.tempDiscount = 0;
            GameScene.localPlayer.actionQueue.clear();
            byte count = packet.getInput().readByte();
            for (int i = 0; i < count; i++) {
                ItemBinding binding = new ItemBinding(packet.getInput().readByte(),
                        packet.getInput().readShort());
                GameScene.localPlayer.actionQueue.add(binding);
                if (binding.kind == 25) {
                    Player2.tempDiscount = (short) binding.value;
                }
            }
            Player2.updateDiscount();
            return;
        } catch (Exception e) {
            return;
        }
    }

    public static void handleExperience(PacketBuffer packet) {
        try {
            // Three ints are read in this order: mapOffset, viewBounds[0], viewBounds[1].
            GameScene.localPlayer.mapOffset = packet.getInput().readInt();
            GameScene.localPlayer.viewBounds[0] = packet.getInput().readInt();
            GameScene.localPlayer.viewBounds[1] = packet.getInput().readInt();
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Any mode except 0 is dropped, with its payload unread, when no craft panel exists. Mode 0
     * creates and binds the panel. Later modes fill UpgradePanel.slots or set the panel's message,
     * and most then set its mode to 1 or 3.
     */
    public static void handleItemUpdate(PacketBuffer packet) {
        try {
            byte mode = packet.getInput().readByte();
            if (mode != 0 && CraftPanel.instance3 == null)
                return;
            if (mode == 0) {
                byte panelType = packet.getInput().readByte();
                CraftPanel.instance3 = new CraftPanel(panelType);
                CraftPanel.instance3.bindPanel(GameCanvas.playerInfo);
                return;
            }
            if (mode == 1) {
                int slotIndex = 0;
                short id = packet.getInput().readShort();
                byte kind = packet.getInput().readByte();
                // Chooses the slot. For craft types 1, 10 and 11, any kind except 3 goes to slot
                // 1. Example: craftType 10 and kind 4 gives slot 1, while kind 3 gives slot 0.
                // Every other craft type uses slot 0.
                if ((CraftPanel.instance3.craftType == 1 ||
                        CraftPanel.instance3.craftType == 10 ||
                        CraftPanel.instance3.craftType == 11) &&
                        kind != 3) {
                    slotIndex = 1;
                }
                short amount = packet.getInput().readShort();
                Item source = Item.findByKindAndCode(kind, id, Player2.inventory);
                if (source != null) {
                    Item slot;
                    // Only kind 3 keeps the source's grade. Every other kind is shown with grade
                    // 5.
                    byte grade = kind == 3 ? source.grade : (byte) 5;
                    slot = new Item(kind, source.code, source.spriteId, amount, grade,
                            source.enhanceLevel);
                    slot.extraRows = source.extraRows;
                    UpgradePanel.slots[slotIndex] = slot;
                }
                // refreshFlags runs even when the item is not in the inventory and no slot
                // changed.
                CraftPanel.instance3.refreshFlags();
                return;
            }
            if (mode == 2) {
                short id = packet.getInput().readShort();
                byte kind = packet.getInput().readByte();
                // Clears every slot with the same code and kind, not just the first one found.
                for (int i = 0; i < UpgradePanel.slots.length; i++) {
                    if (UpgradePanel.slots[i] != null
                            && UpgradePanel.slots[i].code == id && UpgradePanel.slots[i].kind == kind) {
                        UpgradePanel.slots[i] = null;
                    }
                }
                return;
            }
            if (mode == 3) {
                String notice = packet.getInput().readUTF();
                GameCanvas.showNotice(notice);
                return;
            }
            if (mode == 4) {
                String message = packet.getInput().readUTF();
                CraftPanel.instance3.consumeSelection();
                CraftPanel.instance3.message = message;
                CraftPanel.instance3.mode = 1;
                return;
            }
            if (mode == 5) {
                String message = packet.getInput().readUTF();
                // consumeSelection runs before the remaining fields are read. A message cut off
                // after this point leaves the selection consumed and the panel's message
                // unchanged.
                CraftPanel.instance3.consumeSelection();
                // This short is read and dropped so that the fields after it line up.
                packet.getInput().readShort();
                short itemId = packet.getInput().readShort();
                short amount = packet.getInput().readShort();
                byte kind = packet.getInput().readByte();
                Item source = Item.findByKindAndCode(kind, itemId, Player2.inventory);
                // The locked copy keeps the source's grade for every kind. It is placed in slot 1
                // only when the item is found and the amount is positive.
                if (source != null && amount > 0) {
                    Item slot = new Item(kind, source.code, source.spriteId, amount,
                            source.grade, source.enhanceLevel);
                    slot.locked = true;
                    UpgradePanel.slots[1] = slot;
                }
                CraftPanel.instance3.message = message;
                CraftPanel.instance3.mode = 1;
                return;
            }
            if (mode == 6) {
                String message = packet.getInput().readUTF();
                CraftPanel.instance3.consumeSelection();
                CraftPanel.instance3.message = message;
                CraftPanel.instance3.mode = 1;
                return;
            }
            if (mode == 7) {
                String message = packet.getInput().readUTF();
                CraftPanel.instance3.consumeSelection();
                CraftPanel.instance3.message = message;
                CraftPanel.instance3.mode = 1;
                return;
            }
            if (mode == 20 || mode == 21 || mode == 22 || mode == 23) {
                String message = packet.getInput().readUTF();
                CraftPanel.instance3.consumeSelection();
                CraftPanel.instance3.message = message;
                // Modes 20 and 22 set panel mode 1. Modes 21 and 23 set panel mode 3.
                if (mode == 20 || mode == 22) {
                    CraftPanel.instance3.mode = 1;
                    return;
                } else {
                    CraftPanel.instance3.mode = 3;
                    return;
                }
            }
            if (mode == 25) {
                String message = packet.getInput().readUTF();
                CraftPanel.instance3.consumeSelection();
                CraftPanel.instance3.message = message;
                CraftPanel.instance3.mode = 1;
                return;
            }
            // Mode 28 fills slot 0 and mode 29 fills slot 1, with the same grade rule as mode 1.
            // The percent is stored even when the item is not found.
            if (mode == 28 || mode == 29) {
                int slotIndex = 0;
                if (mode == 29)
                    slotIndex = 1;
                short itemId = packet.getInput().readShort();
                byte kind = packet.getInput().readByte();
                short amount = packet.getInput().readShort();
                byte percent = packet.getInput().readByte();
                Item source = Item.findByKindAndCode(kind, itemId, Player2.inventory);
                if (source != null) {
                    byte grade = kind == 3 ? source.grade : (byte) 5;
                    Item slot = new Item(kind, source.code, source.spriteId, amount, grade, source.enhanceLevel);
                    UpgradePanel.slots[slotIndex] = slot;
                }
                CraftPanel.instance3.percent = percent;
                return;
            }
            if (mode == 25) {
                String message = packet.getInput().readUTF();
                CraftPanel.instance3.consumeSelection();
                CraftPanel.instance3.message = message;
                CraftPanel.instance3.mode = 1;
                return;
            }
            if (mode == 27 || mode == 30) {
                String message = packet.getInput().readUTF();
                CraftPanel.instance3.consumeSelection();
                CraftPanel.instance3.message = message;
                // Mode 30 sets panel mode 3 and mode 27 sets panel mode 1.
                if (mode == 30) {
                    CraftPanel.instance3.mode = 3;
                    return;
                } else {
                    CraftPanel.instance3.mode = 1;
                    return;
                }
            }
            if (mode == 31) {
                String message = packet.getInput().readUTF();
                // targetItemId is read after the message and before consumeSelection.
                CraftPanel.instance3.targetItemId = packet.getInput().readShort();
                CraftPanel.instance3.consumeSelection();
                CraftPanel.instance3.message = message;
                CraftPanel.instance3.mode = 1;
                return;
            }
            // Modes not handled above are ignored, and their payload is left unread.
            if (mode != 32)
                return;
            String message = packet.getInput().readUTF();
            CraftPanel.instance3.consumeSelection();
            CraftPanel.instance3.message = message;
            CraftPanel.instance3.mode = 3;
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    public static void handleSystemMessage(PacketBuffer packet) {
        try {
            // The UTF text is read before the short, in argument order. It is shown with true and
            // a null last argument.
            GameCanvas.showList(packet.getInput().readUTF(), true, packet.getInput().readShort(), null);
            return;
        } catch (Exception e) {
            return;
        }
    }

    public static void handleWorldSettings(PacketBuffer packet) {
        try {
            // Two bytes are read in order into spareByte1 and spareByte2.
            MapRegion.spareByte1 = packet.getInput().readByte();
            MapRegion.spareByte2 = packet.getInput().readByte();
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Only subcommand 1 reads further. The remaining fields are an entity id short, a type byte
     * and an int.
     */
    public static void handleEntityTimer(PacketBuffer packet) {
        try {
            // 读取子命令
            byte subcommand = packet.getInput().readByte();
            if (subcommand != 1) {
                return;
            }

            // 读取实体编号、类型和增量
            short entityId = packet.getInput().readShort();
            byte entityType = packet.getInput().readByte();
            int delta = packet.getInput().readInt();

            Player3 target = Player3.findById(entityId, entityType);
            if (target == null) {
                return;
            }
            
            // The first timer for the local player moves moveMode from 0 to 1, and from then on
            // sendKeepAlive sends nothing. A moveMode that is already non-zero is left as it is.
            if (target == GameScene.localPlayer && Player2.moveMode == 0) {
                Player2.moveMode = 1;
            }

            // 直接设置计时值
            target.timerValue = delta;
            // Stores the frame time at which the value arrived alongside the timer value.
            target.lastUpdateTime = GameCanvas.lastFrameTime;
            return;

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

}
