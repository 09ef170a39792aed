/*
 * Receives packets through the GameListener callbacks and routes each one by its type code to the
 * code that reads it. Most types go to static MessageHandler methods, some go to the
 * Game.packetHandlers object, and three types (-72, -54 and 80) are parsed inline here. Those
 * inline readers update shared static state in ImageScreen, ImageInfo, MessageHandler, Entity,
 * GameEvent and the menu and popup objects. One shared instance comes from getInstance and is
 * dropped by clears. Starting and stopping both reset Game, and unknown types are ignored.
 */
package game24;

import java.io.IOException;

public final class PacketHandler extends BufferedSender implements GameListener
{
    /**
     * Runs once, when the class is first initialized: it registers 46 with Static, then registers
     * 136 through cinitclone.
     */
    static
    {
        Static.regClass(46);
        cinitclone();
    }

    public PacketHandler()
    {
        new EmptyHolder();
    }
    
    /**
     * The shared instance, created lazily by getInstance and dropped by clears.
     */
    private static PacketHandler instance;
    /**
     * Returns the same object on every call until clears sets the field back to null; the next
     * call after that builds a fresh one.
     */
    public static PacketHandler getInstance()
    {
        if(instance == null)
            instance = new PacketHandler();
        return instance;
    }
    
    /**
     * Starting and stopping both reset Game, so each phase begins from the same cleared state.
     */
    public final void onStart()
    {
        Game.reset();
    }
    
    public final void onStop()
    {
        Game.reset();
    }
    
    /**
     * Each case returns as soon as it has handled its packet, so no case falls through into the
     * next one, and any type without a case reaches default. Which target owns a type,
     * MessageHandler or Game.packetHandlers, matters when moving a handler.
     */
    public final void onEvent(Packet packet) {
        switch (packet.type) {
            // This type goes to the Game.packetHandlers object rather than MessageHandler, as
            // about fifteen other types below also do.
            case -108: {
                Game.packetHandlers.handleGameUpdate(packet);
                return;
            }
            case -105: {
                MessageHandler.onCommandMinus105(packet);
                return;
            }
            case -104: {
                MessageHandler.onEntityStatUpdate(packet);
                return;
            }
            case -103: {
                MessageHandler.onHpUpdate(packet);
                return;
            }
            // Both codes reach the same handler with the packet unchanged, so that handler can
            // only tell them apart by packet.type.
            case -101:
            case -51: {
                MessageHandler.handleObjectSpawn(packet);
                return;
            }
            case -100: {
                MessageHandler.handleNpcUpdate(packet);
                return;
            }
            case -97: {
                MessageHandler.handleStatusUpdate(packet);
                return;
            }
            case -96: {
                MessageHandler.handleRosterUpdate(packet);
                return;
            }
            case -95: {
                MessageHandler.handleShopGroup(packet);
                return;
            }
            case -94: {
                Game.packetHandlers.onCommandMinus94(packet);
                return;
            }
            // These two codes share one handler, which receives the packet and can read its type
            // to tell them apart.
            case -93:
            case -92: {
                MessageHandler.handleMessage(packet);
                return;
            }
            case -91: {
                MessageHandler.onCommandMinus91(packet);
                return;
            }
            case -90: {
                MessageHandler.onCommandMinus90(packet);
                return;
            }
            case -89: {
                MessageHandler.onCommandMinus89(packet);
                return;
            }
            // This handler receives no packet, so any payload of this type stays unread here; five
            // other cases below work the same way.
            case -88: {
                MessageHandler.handleItemUpdate2();
                return;
            }
            case -86: {
                MessageHandler.onCommandMinus86(packet);
                return;
            }
            case -85: {
                MessageHandler.onCommandMinus85(packet);
                return;
            }
            case -84: {
                MessageHandler.updateChest(packet);
                return;
            }
            case -83: {
                Game.packetHandlers.onCommandMinus83(packet);
                return;
            }
            case -82: {
                MessageHandler.onCommandMinus82(packet);
                return;
            }
            case -81: {
                MessageHandler.onCommandMinus81(packet);
                return;
            }
            case -80: {
                MessageHandler.handleShopOpen(packet);
                return;
            }
            case -79: {
                MessageHandler.onCommandMinus79(packet);
                return;
            }
            case -78: {
                MessageHandler.handleMessageList(packet);
                return;
            }
            case -77: {
                Game.packetHandlers.handleDialogUpdate2(packet);
                return;
            }
            case -75: {
                MessageHandler.onCommandMinus75(packet);
                return;
            }
            case -74: {
                MessageHandler.handleGroupUpdate(packet);
                return;
            }
            case -73: {
                MessageHandler.onCommandMinus73(packet);
                return;
            }
            case -72: {
                // Modes 0 and 3 deliver a set of images; the other modes end the exchange with a message.
                try {
                    // The first byte picks the mode, and every later read depends on it.
                    // packet.reader() is called for each read, so it must hand back the same
                    // stream, already positioned past the bytes read so far.
                    byte mode = packet.reader().readByte();
                    if (mode == 0) {
                        // The count is a signed byte, so it allows at most 127 images; a negative
                        // count makes the array allocation throw, and the catch below reports
                        // that.
                        byte count = packet.reader().readByte();
                        // Mode 0 sets ImageScreen's mode to 0 before loading; mode 3 below sets
                        // the player's actor state instead.
                        ImageScreen.setMode((byte) 0);
                        // These three arrays run in parallel: slot i in each one describes the
                        // same image, and all three are sized from count.
                        MessageHandler.images = new GameImage[count];
                        ImageInfo.sizes = new int[count];
                        ImageInfo.kinds = new byte[count];
                        for (byte i = 0; i < count; i++) {
                            // Each image arrives as a 4-byte length followed by that many bytes,
                            // and the length is checked against the bytes still left before the
                            // buffer is allocated.
                            int size = readImageSize(packet);
                            byte[] data = new byte[size];
                            packet.reader().read(data);
                            MessageHandler.images[i] = GameImage.create(data);
                            // The kind is worked out from the image bytes themselves and is not
                            // read from the packet.
                            byte kind = ImageInfo.detectKind(data);
                            ImageInfo.sizes[i] = size;
                            ImageInfo.kinds[i] = kind;
                        }
                        // The display duration follows the last image, so it can only be read
                        // after the loop has consumed every image.
                        ImageScreen.duration = packet.reader().readInt();
                        // The start time is set when the packet arrives, so the duration is
                        // measured from now; the step restarts at zero.
                        ImageScreen.startTime = Game.currentTime;
                        // Every mode that is handled resets the menu selection to -1.
                        MenuState.selection = -1;
                        ImageScreen.step = 0;
                        return;
                    }
                    if (mode == 1) {
                        // Clearing images drops any set loaded earlier before the rejection
                        // message is shown.
                        MessageHandler.images = null;
                        MessageBox.show(GameTexts.rejectedText, Utils.noAction);
                        MenuState.selection = -1;
                        ImageScreen.setMode((byte) 1);
                        return;
                    }
                    // Expiry clears images just as rejection does, but records ImageScreen mode 2
                    // instead of 1.
                    if (mode == 2) {
                        MessageHandler.images = null;
                        MessageBox.show(GameTexts.expiredText, Utils.noAction);
                        MenuState.selection = -1;
                        ImageScreen.setMode((byte) 2);
                        return;
                    }
                    // Mode 3 reads the same layout as mode 0, but it sets the player's actor to
                    // state 1 and leaves ImageScreen's mode unchanged.
                    if (mode == 3) {
                        byte count = packet.reader().readByte();
                        Actor.myActor.state = 1;
                        MessageHandler.images = new GameImage[count];
                        ImageInfo.sizes = new int[count];
                        ImageInfo.kinds = new byte[count];
                        for (byte i = 0; i < count; i++) {
                            int size = readImageSize(packet);
                            byte[] data = new byte[size];
                            packet.reader().read(data);
                            MessageHandler.images[i] = GameImage.create(data);
                            byte kind = ImageInfo.detectKind(data);
                            ImageInfo.sizes[i] = size;
                            ImageInfo.kinds[i] = kind;
                        }
                        ImageScreen.duration = packet.reader().readInt();
                        ImageScreen.startTime = Game.currentTime;
                        MenuState.selection = -1;
                        ImageScreen.step = 0;
                        return;
                    }
                    if (mode == 5) {
                        MessageHandler.images = null;
                        MessageBox.show(GameTexts.closedText, Utils.noAction);
                        MenuState.selection = -1;
                        // The screen on display decides which panel goes to state 3: screen 8
                        // moves the primary panel, screen 12 the secondary one, and any other
                        // screen only gets the message.
                        if (ScreenManager.currentScreen == 8) {
                            PrimaryPanel.setState((byte) 3);
                            return;
                        }
                        if (ScreenManager.currentScreen == 12) {
                            SecondaryPanel.setState((byte) 3);
                            return;
                        }
                        return;
                    }
                    // Unknown modes return without touching the images, the selection or any
                    // panel.
                    if (mode != 4) {
                        return;
                    }
                    MessageHandler.images = null;
                    MessageBox.show(GameTexts.cancelledText, Utils.noAction);
                    MenuState.selection = -1;
                    // Unlike mode 5, cancellation always moves the primary panel to state 2,
                    // whatever screen is showing.
                    PrimaryPanel.setState((byte) 2);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case -71: {
                MessageHandler.onCommandMinus71(packet);
                return;
            }
            case -70: {
                MessageHandler.onCommandMinus70(packet);
                return;
            }
            case -69: {
                MessageHandler.onCommandMinus69(packet);
                return;
            }
            case -67: {
                MessageHandler.onCommandMinus67(packet);
                return;
            }
            case -66: {
                MessageHandler.onCommandMinus66(packet);
                return;
            }
            case -64: {
                MessageHandler.onCommandMinus64(packet);
                return;
            }
            case -63: {
                MessageHandler.onCommandMinus63(packet);
                return;
            }
            case -62: {
                MessageHandler.onCommandMinus62(packet);
                return;
            }
            case -61: {
                MessageHandler.onCommandMinus61(packet);
                return;
            }
            case -60: {
                MessageHandler.updateSlot(packet);
                return;
            }
            case -59: {
                MessageHandler.onCommandMinus59(packet);
                return;
            }
            case -58: {
                MessageHandler.onCommandMinus58(packet);
                return;
            }
            case -57: {
                MessageHandler.onCommandMinus57(packet);
                return;
            }
            case -56: {
                MessageHandler.onCommandMinus56(packet);
                return;
            }
            case -55: {
                MessageHandler.onSkillXpGain(packet);
                return;
            }
            case -54: {
                try {
                    // The entity id is read as a short and looked up with kind 2; a missing or
                    // removed entity ends the handling before the text is read.
                    short id = packet.reader().readShort();
                    Entity entity = Entity.find(id, (byte) 2);
                    if (entity == null || entity.removed) {
                        return;
                    }
                    // The text is split on backspace characters into parts stored in
                    // Entity.textParts, and the part index restarts at zero.
                    Entity.textParts = Utils.split(packet.reader().readUTF(), "\b");
                    Entity.textIndex = 0;
                    ObjectList commands = new ObjectList();
                    // A single accept command carries code 3, the entity id and
                    // Game.packetHandlers as its handler.
                    commands.add(new Command(GameTexts.acceptText, 3, id, Game.packetHandlers));
                    // Only the first text part is shown here, and the popup receives the same id
                    // and kind 2 as the lookup above.
                    Game.popup.showItemMenu(commands, Entity.textParts[0], id, (byte) 2, true, 2, false);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case -53: {
                MessageHandler.onCommandMinus53(packet);
                return;
            }
            case -52: {
                Game.packetHandlers.onCommandMinus52(packet);
                return;
            }
            case -50: {
                MessageHandler.onCommandMinus50(packet);
                return;
            }
            case -49: {
                MessageHandler.onCommandMinus49(packet);
                return;
            }
            case -48: {
                Game.packetHandlers.onCommandMinus48(packet);
                return;
            }
            case -47: {
                MessageHandler.onCommandMinus47(packet);
                return;
            }
            case -45: {
                MessageHandler.onCommandMinus45(packet);
                return;
            }
            case -44: {
                MessageHandler.onCommandMinus44(packet);
                return;
            }
            case -42: {
                MessageHandler.onCommandMinus42(packet);
                return;
            }
            case -41: {
                MessageHandler.onRawData(packet);
                return;
            }
            case -40: {
                MessageHandler.onCommandMinus40();
                return;
            }
            case -39: {
                MessageHandler.handleVisualUpdate(packet);
                return;
            }
            case -37: {
                MessageHandler.onCommandMinus37(packet);
                return;
            }
            case -35: {
                MessageHandler.onCommandMinus35(packet);
                return;
            }
            case -34: {
                MessageHandler.onCommandMinus34(packet);
                return;
            }
            case -33: {
                MessageHandler.handleLoginReply(packet);
                return;
            }
            case -32: {
                Game.packetHandlers.handleStateUpdate(packet);
                return;
            }
            case -31: {
                MessageHandler.onCommandMinus31(packet);
                return;
            }
            case -30: {
                MessageHandler.onCommandMinus30(packet);
                return;
            }
            case -29: {
                MessageHandler.handleServerData(packet);
                return;
            }
            case -28: {
                MessageHandler.onCommandMinus28(packet);
                return;
            }
            case -26: {
                MessageHandler.onCommandMinus26(packet);
                return;
            }
            case -25: {
                MessageHandler.onCommandMinus25(packet);
                return;
            }
            case -24: {
                MessageHandler.onGoldUpdate(packet);
                return;
            }
            case -23: {
                MessageHandler.onCommandMinus23(packet);
                return;
            }
            case -20: {
                MessageHandler.onCommandMinus20(packet);
                return;
            }
            case -19: {
                MessageHandler.handleShopItems(packet);
                return;
            }
            case -15: {
                MessageHandler.onCommandMinus15(packet);
                return;
            }
            case -13: {
                MessageHandler.onShowStatChange(packet);
                return;
            }
            case -12: {
                Game.packetHandlers.updateBag(packet);
                return;
            }
            case -11: {
                Game.packetHandlers.onSkillAction(packet);
                return;
            }
            case -10: {
                MessageHandler.onEnterWorld(packet);
                return;
            }
            case -7: {
                Game.packetHandlers.onCommandMinus7(packet);
                return;
            }
            case -6: {
                MessageHandler.onCommandMinus6(packet);
                return;
            }
            case -5: {
                MessageHandler.onCommandMinus5(packet);
                return;
            }
            case -4: {
                MessageHandler.onCommandMinus4(packet);
                return;
            }
            case -2: {
                MessageHandler.onCommandMinus2();
                return;
            }
            case 0: {
                Game.packetHandlers.onCommand0(packet);
                return;
            }
            case 1: {
                MessageHandler.onCommand1(packet);
                return;
            }
            case 2: {
                MessageHandler.onCommand2(packet);
                return;
            }
            case 3: {
                MessageHandler.onCommand3(packet);
                return;
            }
            case 4: {
                MessageHandler.onCommand4(packet);
                return;
            }
            case 5: {
                MessageHandler.onCommand5(packet);
                return;
            }
            case 6: {
                MessageHandler.onCommand6(packet);
                return;
            }
            case 7: {
                MessageHandler.onCommand7(packet);
                return;
            }
            case 9: {
                MessageHandler.onCommand9(packet);
                return;
            }
            case 10: {
                MessageHandler.onCommand10(packet);
                return;
            }
            case 11: {
                MessageHandler.onCommand11(packet);
                return;
            }
            case 12: {
                MessageHandler.onCommand12(packet);
                return;
            }
            case 13: {
                MessageHandler.onCommand13(packet);
                return;
            }
            case 14: {
                MessageHandler.onCommand14(packet);
                return;
            }
            case 15: {
                MessageHandler.onEntityAction(packet);
                return;
            }
            case 16: {
                MessageHandler.onCommand16(packet);
                return;
            }
            case 17: {
                MessageHandler.onCommand17(packet);
                return;
            }
            case 18: {
                MessageHandler.onCommand18(packet);
                return;
            }
            case 19: {
                MessageHandler.onCommand19(packet);
                return;
            }
            case 20: {
                MessageHandler.onCommand20(packet);
                return;
            }
            case 21: {
                MessageHandler.onCommand21(packet);
                return;
            }
            case 22: {
                MessageHandler.onSkillListUpdate(packet);
                return;
            }
            case 23: {
                MessageHandler.onCommand23(packet);
                return;
            }
            case 24: {
                MessageHandler.onCommand24(packet);
                return;
            }
            case 25: {
                MessageHandler.onCommand25(packet);
                return;
            }
            case 26: {
                MessageHandler.onCommand26(packet);
                return;
            }
            case 27: {
                MessageHandler.onCommand27(packet);
                return;
            }
            case 28: {
                MessageHandler.onCommand28(packet);
                return;
            }
            case 29: {
                MessageHandler.onCommand29(packet);
                return;
            }
            case 30: {
                MessageHandler.onCommand30();
                return;
            }
            case 31: {
                MessageHandler.handleItemUpdateBulk(packet);
                return;
            }
            case 32: {
                MessageHandler.onWindowUpdate(packet);
                return;
            }
            case 33: {
                MessageHandler.onCommand33(packet);
                return;
            }
            case 35: {
                Game.packetHandlers.handleItemListUpdate(packet);
                return;
            }
            case 36: {
                MessageHandler.onCommand36(packet);
                return;
            }
            case 37: {
                MessageHandler.handleActorUpdate(packet);
                return;
            }
            case 38: {
                MessageHandler.handlePacket(packet);
                return;
            }
            case 39: {
                MessageHandler.onCommand39(packet);
                return;
            }
            case 40: {
                MessageHandler.onCommand40(packet);
                return;
            }
            case 41: {
                MessageHandler.handleEntityStatus(packet);
                return;
            }
            case 42: {
                MessageHandler.onCommand42(packet);
                return;
            }
            case 44: {
                MessageHandler.onCommand44(packet);
                return;
            }
            case 45: {
                MessageHandler.onInventoryUpdate(packet);
                return;
            }
            case 47: {
                MessageHandler.onCommand47(packet);
                return;
            }
            case 48: {
                MessageHandler.onActionEffect(packet);
                return;
            }
            case 49: {
                MessageHandler.onCommand49(packet);
                return;
            }
            case 50: {
                MessageHandler.onCommand50();
                return;
            }
            case 51: {
                MessageHandler.handleSkinUpdate(packet);
                return;
            }
            case 52: {
                MessageHandler.onCommand52(packet);
                return;
            }
            case 53: {
                MessageHandler.onCommand53(packet);
                return;
            }
            case 54: {
                MessageHandler.handleTargetSelect(packet);
                return;
            }
            case 55: {
                Game.packetHandlers.onCommand55(packet);
                return;
            }
            case 57: {
                MessageHandler.onCommand57(packet);
                return;
            }
            case 58: {
                MessageHandler.onCommand58(packet);
                return;
            }
            case 59: {
                MessageHandler.onCommand59(packet);
                return;
            }
            case 60: {
                MessageHandler.onCommand60(packet);
                return;
            }
            case 61: {
                MessageHandler.handleWindowContent();
                return;
            }
            case 62: {
                MessageHandler.handleWindowUpdate(packet);
                return;
            }
            case 63: {
                MessageHandler.onCommand63(packet);
                return;
            }
            case 64: {
                MessageHandler.onCommand64(packet);
                return;
            }
            case 65: {
                MessageHandler.onCommand65(packet);
                return;
            }
            case 66: {
                Game.packetHandlers.onCommand66(packet);
                return;
            }
            case 67: {
                MessageHandler.onCommand67(packet);
                return;
            }
            case 69: {
                MessageHandler.onCommand69(packet);
                return;
            }
            case 70: {
                MessageHandler.onCommand70(packet);
                return;
            }
            case 71: {
                MessageHandler.onCommand71(packet);
                return;
            }
            case 72: {
                MessageHandler.handleDamageEvent(packet);
                return;
            }
            case 73: {
                MessageHandler.handleCharUpdate(packet);
                return;
            }
            case 74:
            case 76: {
                MessageHandler.onCommand74(packet);
                return;
            }
            case 75: {
                MessageHandler.onCommand75(packet);
                return;
            }
            case 77: {
                MessageHandler.onCommand77(packet);
                return;
            }
            case 79: {
                MessageHandler.handlePartyUpdate(packet);
                return;
            }
            case 80: {
                try {
                    // Two bytes pick the branch: type 0 with actions 0 to 4 drives the current
                    // GameEvent, type 1 with action 0 closes its view, and every other pair is
                    // ignored.
                    byte type = packet.reader().readByte();
                    byte action = packet.reader().readByte();
                    new StringBuffer("type ").append(type).append(" action ").append(action);
                    if (type == 0) {
                        if (action == 0) {
                            String name = packet.reader().readUTF();
                            short id = packet.reader().readShort();
                            int firstValue = packet.reader().readInt();
                            int secondValue = packet.reader().readInt();
                            int thirdValue = packet.reader().readInt();
                            byte kind = packet.reader().readByte();
                            byte option1 = packet.reader().readByte();
                            byte option2 = packet.reader().readByte();
                            byte option3 = packet.reader().readByte();
                            byte option4 = packet.reader().readByte();
                            // The constructor takes the second int before the first, so the order
                            // on the wire and the order of arguments differ; the update and
                            // progress actions swap them the same way.
                            GameEvent.current = new GameEvent(name, secondValue, firstValue, thirdValue, kind, id);
                            // The last flag is false when options arrive with a new event and true
                            // when action 2 changes them later.
                            GameEvent.current.setOptions(option1, option2, option3, option4, false);
                            // Attaching to Game.eventView links the new event to the view that
                            // type 1 later closes.
                            GameEvent.current.attach(Game.eventView);
                            return;
                        }
                        if (action == 1) {
                            // Actions 1 to 3 act on the event built by action 0; if none exists
                            // yet, GameEvent.current is null, the call throws, and the catch
                            // prints the trace.
                            int firstValue = packet.reader().readInt();
                            int secondValue = packet.reader().readInt();
                            int thirdValue = packet.reader().readInt();
                            byte kind = packet.reader().readByte();
                            GameEvent.current.update(secondValue, firstValue, thirdValue, kind);
                            return;
                        }
                        if (action == 2) {
                            byte option1 = packet.reader().readByte();
                            byte option2 = packet.reader().readByte();
                            byte option3 = packet.reader().readByte();
                            byte option4 = packet.reader().readByte();
                            GameEvent.current.setOptions(option1, option2, option3, option4, true);
                            return;
                        }
                        if (action == 3) {
                            int firstValue = packet.reader().readInt();
                            int secondValue = packet.reader().readInt();
                            GameEvent.current.setProgress(secondValue, firstValue);
                            return;
                        }
                        if (action == 4) {
                            byte count = packet.reader().readByte();
                            ObjectList commands = new ObjectList();
                            // The count is a signed byte, so a negative value builds an empty
                            // list; every choice gets command code 100.
                            for (int i = 0; i < count; i++) {
                                String text = packet.reader().readUTF();
                                commands.add(new Command(text, 100, Game.packetHandlers));
                            }
                            // The choices appear as a list popup titled with the choose text.
                            Game.popup.showList(commands, 2, GameTexts.chooseText);
                            return;
                        }
                        return;
                    }
                    // Within type 1, only action 0 has any effect.
                    if (type != 1 || action != 0) {
                        return;
                    }
                    Game.eventView.close(true);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 81: {
                Game.packetHandlers.onCommand81(packet);
                return;
            }
            case 82: {
                MessageHandler.onCommand82(packet);
                return;
            }
            case 99: {
                MessageHandler.onCommand99(packet);
                return;
            }
            case 100: {
                MessageHandler.handleQueuedPacket(packet);
                return;
            }
            case 101: {
                Game.packetHandlers.onCommand101(packet);
                return;
            }
            // Unknown type codes leave all game state unchanged.
            default: {
                new StringBuffer(">>>>>>>>client k co cmd=").append(packet.type);
                return;
            }
        }
    }
    
    /**
     * Reads a 4-byte length and accepts it only when it lies between zero and the number of bytes
     * the reader reports as available. Example: a length of 5000 with 3000 bytes available throws
     * IOException with the message "image size 5000", and the caller's catch prints it. A length
     * of 0 passes and gives an empty array.
     */
    private static int readImageSize(Packet packet) throws IOException {
        int size = packet.reader().readInt();
        if (size < 0 || size > packet.reader().available()) {
            throw new IOException("image size " + size);
        }
        return size;
    }

    /**
     * An empty hook that cinitclone calls.
     */
    public static void init() {}

    /**
     * Registers 136 with IntegerRegistry and then runs init; the static block calls this once,
     * when the class is initialized.
     */
    public static void cinitclone()
    {
        IntegerRegistry.register(136);
        
        init();
    }
    
    /**
     * After this call, getInstance builds a new object; any code that still holds the old one
     * keeps it.
     */
    public static void clears() {
        instance = null;
    }
}
