/*
 * Dispatches each incoming PacketBuffer by its kind code to a handler: mostly static
 * PacketHandlers methods, and some instance methods on the shared MainCanvas.connection object.
 * Three kinds are decoded here instead. Kind -72 fills the picture and checksum arrays for the
 * image pick screen, -54 opens an NPC dialog, and 80 drives the dice bet dialog and the chat box.
 * One router is kept, built lazily by getInstance and dropped by clears. Loading the class
 * registers it through Static.regClass and LoadTracker.mark.
 */
package game22;

import java.io.IOException;

public final class PacketRouter extends PacketSender2 implements Updatable {

    /**
     * Builds a RouterSetup and keeps no reference to it, so any effect of that setup comes from
     * its constructor alone.
     */
    public PacketRouter() {
        new RouterSetup();
    }

    /**
     * Shared router; null until the first getInstance call, and null again after clears.
     */
    private static PacketRouter instance;

    /**
     * Creates the router on first use and returns that same object on later calls, until clears
     * empties the field.
     */
    public static PacketRouter getInstance() {
        if (instance == null) {
            instance = new PacketRouter();
        }
        return instance;
    }

    /**
     * Reset does no router-specific work: like update, it only asks MainCanvas to show its status
     * message.
     */
    public final void reset() {
        MainCanvas.showStatusMessage();
    }

    /**
     * Reads a four-byte length and checks it against the bytes still unread, before the caller
     * allocates a buffer of that size. For example, a size of 5000 with 3000 bytes left throws
     * IOException, and so does any negative size. Sizes from 0 up to the available count are
     * returned unchanged.
     */
    private static int readDataSize(PacketBuffer packet) throws IOException {
        int size = packet.getDataInput().readInt();
        if (size < 0 || size > packet.getDataInput().available()) {
            throw new IOException("invalid data size " + size);
        }
        return size;
    }

    /**
     * Each update only refreshes the status message shown by MainCanvas.
     */
    public final void update() {
        MainCanvas.showStatusMessage();
    }

    /**
     * Routes one packet by its kind. Because no code follows the switch, break and return both end
     * the method. Each handler reads the rest of the packet itself, so it must consume the fields
     * in the order the sender wrote them.
     */
    public final void onEvent(PacketBuffer packet) {
        // Holds MainCanvas.connection for the cases that pass it on: the -54 continue button and
        // the kind 80 option buttons take it as their handler.
        PacketHandlers handlers;
        switch (packet.kind) {
            // Kinds sent to instance methods go through the shared MainCanvas.connection object;
            // the rest call static PacketHandlers methods.
            case -108:
                MainCanvas.connection.handleCmdMinus108(packet);
                return;

            case -105:
                PacketHandlers.handleCmdMinus105(packet);
                return;

            case -104:
                PacketHandlers.handleCmdMinus104(packet);
                return;

            case -103:
                PacketHandlers.handleCmdMinus103(packet);
                return;

            // Kinds -101 and -51 share one static handler and are treated identically.
            case -101:
            case -51:
                handlers = MainCanvas.connection;
                PacketHandlers.handleCmdMinus101(packet);
                return;

            case -100:
                PacketHandlers.handleCmdMinus100(packet);
                return;

            case -97:
                PacketHandlers.handleCmdMinus97(packet);
                return;

            case -96:
                PacketHandlers.handleCmdMinus96(packet);
                return;

            case -95:
                PacketHandlers.handleCmdMinus95(packet);
                return;

            case -94:
                MainCanvas.connection.handleCmdMinus94(packet);
                return;

            // Kinds -93 and -92 share one static handler.
            case -93:
            case -92:
                handlers = MainCanvas.connection;
                PacketHandlers.handleCmdMinus93(packet);
                return;

            case -91:
                PacketHandlers.handleCmdMinus91(packet);
                return;

            case -90:
                PacketHandlers.handleCmdMinus90(packet);
                return;

            case -89:
                handlers = MainCanvas.connection;
                PacketHandlers.handleCmdMinus89(packet);
                return;

            // The -88 handler takes no packet, so any payload that kind carries is left unread.
            case -88:
                PacketHandlers.onCmdMinus88();
                return;

            case -86:
                PacketHandlers.handleCmdMinus86(packet);
                return;

            case -85:
                PacketHandlers.handleCmdMinus85(packet);
                return;

            case -84:
                PacketHandlers.handleCmdMinus84(packet);
                return;

            case -83:
                MainCanvas.connection.handleCmdMinus83(packet);
                return;

            case -82:
                PacketHandlers.handleCmdMinus82(packet);
                return;

            case -81:
                PacketHandlers.handleCmdMinus81(packet);
                return;

            case -80:
                PacketHandlers.handleCmdMinus80(packet);
                return;

            case -79:
                PacketHandlers.handleCmdMinus79(packet);
                return;

            case -78:
                PacketHandlers.handleCmdMinus78(packet);
                return;

            case -77:
                MainCanvas.connection.handleCmdMinus77(packet);
                return;

            case -75:
                PacketHandlers.handleCmdMinus75(packet);
                return;

            case -74:
                PacketHandlers.handleCmdMinus74(packet);
                return;

            case -73:
                PacketHandlers.handleCmdMinus73(packet);
                return;

            case -72:
                // results 0 and 3 deliver a picture set, the others show a message
                try {
                    byte result;
                    // Layout for results 0 and 3: the result byte, then a picture count byte, then
                    // for each picture a four-byte size followed by that many image bytes, and
                    // last a four-byte time limit.
                    if ((result = packet.getDataInput().readByte()) == 0) {
                        // The count is a signed byte, so a set holds at most 127 pictures. A
                        // negative count makes the array allocation throw, and the catch below
                        // prints the error and ends the case.
                        byte count = packet.getDataInput().readByte();
                        // Only result 0 moves the pick screen to state 0; result 3 sets the
                        // current session's mode to 1 instead.
                        ImagePickScreen.setState((byte) 0);
                        // The pictures, sizes and sums arrays are all replaced together and filled
                        // at the same index, so entry i of each describes the same image. If
                        // reading stops partway, the later entries stay null or zero.
                        PacketHandlers.pictures = new Picture[count];
                        ImageChecksum.sizes = new int[count];
                        ImageChecksum.sums = new byte[count];
                        for (byte i = 0; i < count; i++) {
                            int size;
                            // The size is checked before allocation, so a length larger than the
                            // remaining packet never creates a buffer.
                            byte[] data = new byte[size = readDataSize(packet)];
                            packet.getDataInput().read(data);
                            PacketHandlers.pictures[i] = Picture.createImage(data);
                            // Each image's byte size and computed checksum are stored beside its
                            // decoded picture. For example, a 2048-byte image at index 1 stores
                            // 2048 in sizes[1] and its sum in sums[1].
                            byte sum = ImageChecksum.compute(data);
                            ImageChecksum.sizes[i] = size;
                            ImageChecksum.sums[i] = sum;
                        }
                        // The time limit comes after all the pictures. The start time is stamped
                        // with MainCanvas.lastTimeMillis, so elapsed time counts from when this
                        // packet is handled.
                        ImagePickScreen.timeLimit = packet.getDataInput().readInt();
                        ImagePickScreen.startTime = MainCanvas.lastTimeMillis;
                        // Clearing the focus index and selecting the first picture puts the pick
                        // screen at a known starting point for the new set.
                        GameScreen.focusIndex = -1;
                        ImagePickScreen.selectedIndex = 0;
                        return;
                    }
                    // Results 1, 2, 4 and 5 each drop the picture set and show a message in the
                    // default font. Results 1 and 2 also set the pick screen to the state matching
                    // their own number.
                    if (result == 1) {
                        PacketHandlers.pictures = null;
                        GameMapScreen.setMessage(GameTextTable.imageCheckFailedText, Fonts.defaultFont);
                        GameScreen.focusIndex = -1;
                        ImagePickScreen.setState((byte) 1);
                        return;
                    }
                    if (result == 2) {
                        PacketHandlers.pictures = null;
                        GameMapScreen.setMessage(GameTextTable.imageCheckExpiredText, Fonts.defaultFont);
                        GameScreen.focusIndex = -1;
                        ImagePickScreen.setState((byte) 2);
                        return;
                    }
                    if (result == 3) {
                        byte count = packet.getDataInput().readByte();
                        Session.current.mode = 1;
                        PacketHandlers.pictures = new Picture[count];
                        ImageChecksum.sizes = new int[count];
                        ImageChecksum.sums = new byte[count];
                        for (byte i = 0; i < count; i++) {
                            int size;
                            byte[] data = new byte[size = readDataSize(packet)];
                            packet.getDataInput().read(data);
                            PacketHandlers.pictures[i] = Picture.createImage(data);
                            byte sum = ImageChecksum.compute(data);
                            ImageChecksum.sizes[i] = size;
                            ImageChecksum.sums[i] = sum;
                        }
                        ImagePickScreen.timeLimit = packet.getDataInput().readInt();
                        ImagePickScreen.startTime = MainCanvas.lastTimeMillis;
                        GameScreen.focusIndex = -1;
                        ImagePickScreen.selectedIndex = 0;
                        return;
                    }
                    // After a rejection, the account screen or the character screen is set to
                    // state 3 only when WorldScreen is in state 8 or 12 respectively. In any other
                    // state only the message is shown.
                    if (result == 5) {
                        PacketHandlers.pictures = null;
                        GameMapScreen.setMessage(GameTextTable.imageCheckRejectedText, Fonts.defaultFont);
                        GameScreen.focusIndex = -1;
                        if (WorldScreen.state == 8) {
                            AccountScreen.setState((byte) 3);
                            return;
                        }
                        if (WorldScreen.state == 12) {
                            CharacterScreen.setState((byte) 3);
                            return;
                        }
                        return;
                    }
                    // Any result other than 0 through 5 leaves here without changing any state.
                    if (result != 4) {
                        return;
                    }
                    PacketHandlers.pictures = null;
                    GameMapScreen.setMessage(GameTextTable.imageCheckDoneText, Fonts.defaultFont);
                    GameScreen.focusIndex = -1;
                    // Result 4 moves the account screen to state 2 after showing the done text.
                    AccountScreen.setState((byte) 2);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

            case -71:
                PacketHandlers.handleCmdMinus71(packet);
                return;

            case -70:
                PacketHandlers.handleCmdMinus70(packet);
                return;

            case -69:
                PacketHandlers.handleCmdMinus69(packet);
                return;

            case -67:
                PacketHandlers.handleCmdMinus67(packet);
                return;

            case -66:
                PacketHandlers.handleCmdMinus66(packet);
                return;

            case -64:
                PacketHandlers.handleCmdMinus64(packet);
                return;

            case -63:
                PacketHandlers.handleCmdMinus63(packet);
                return;

            case -62:
                PacketHandlers.handleCmdMinus62(packet);
                return;

            case -61:
                PacketHandlers.handleCmdMinus61(packet);
                return;

            case -60:
                PacketHandlers.handleCmdMinus60(packet);
                return;

            case -59:
                PacketHandlers.handleCmdMinus59(packet);
                return;

            case -58:
                PacketHandlers.handleCmdMinus58(packet);
                return;

            case -57:
                PacketHandlers.handleCmdMinus57(packet);
                return;

            case -56:
                PacketHandlers.handleCmdMinus56(packet);
                return;

            case -55:
                PacketHandlers.handleCmdMinus55(packet);
                return;

            case -54:
                handlers = MainCanvas.connection;
                try {
                    short npcId;
                    Creature4 npc;
                    // The NPC must exist with type 2 and must not be busy. Otherwise the dialog
                    // text is left unread and nothing opens.
                    if ((npc = Creature4.findByIdAndType(npcId = packet.getDataInput().readShort(), (byte) 2)) == null || npc.busy) {
                        return;
                    }
                    // The text is split into lines at backspace characters. The index is reset to
                    // 0 to match the first line, which is shown right away below.
                    Creature4.dialogLines = Fonts.split(packet.getDataInput().readUTF(), "\b");
                    Creature4.dialogLineIndex = 0;
                    ObjectList buttons = new ObjectList();
                    // A single continue button carries code 3, the NPC id and the connection as
                    // its handler.
                    buttons.add(new ButtonWidget(GameTextTable.continueText, 3, npcId, handlers));
                    MainCanvas.popupMenuSub.showNpcDialog(buttons, Creature4.dialogLines[0], npcId, (byte) 2, true, 2, false);
                    return;
                } catch (Exception e) {
                    return;
                }

            case -53:
                PacketHandlers.handleCmdMinus53(packet);
                return;

            case -52:
                MainCanvas.connection.handleCmdMinus52(packet);
                return;

            case -50:
                handlers = MainCanvas.connection;
                PacketHandlers.handleCmdMinus50(packet);
                return;

            case -49:
                handlers = MainCanvas.connection;
                PacketHandlers.handleDuelUpdate(packet);
                return;

            case -48:
                MainCanvas.connection.handleDialogCommand(packet);
                return;

            case -47:
                PacketHandlers.handleMusicPlay(packet);
                return;

            case -45:
                PacketHandlers.handleGoldUpdate(packet);
                break;

            case -44:
                PacketHandlers.handleMapData(packet);
                return;

            case -42:
                handlers = MainCanvas.connection;
                PacketHandlers.handleCharacterInfo2(packet);
                return;

            case -41:
                PacketHandlers.handleSelectOption(packet);
                return;

            case -40:
                PacketHandlers.openMainMenu();
                return;

            case -39:
                PacketHandlers.handleFileData(packet);
                break;

            case -37:
                PacketHandlers.handleItemPrice(packet);
                break;

            case -35:
                PacketHandlers.handleNoticeMessage(packet);
                return;

            case -34:
                PacketHandlers.handleOptionMenu(packet);
                return;

            case -33:
                PacketHandlers.handleBinaryPayload(packet);
                return;

            case -32:
                MainCanvas.connection.updateChest(packet);
                return;

            case -31:
                PacketHandlers.handleAchievement(packet);
                break;

            case -30:
                handlers = MainCanvas.connection;
                PacketHandlers.handleShopOpen(packet);
                return;

            case -29:
                handlers = MainCanvas.connection;
                PacketHandlers.handleMonsterList(packet);
                return;

            case -28:
                handlers = MainCanvas.connection;
                PacketHandlers.handleItemUpdate(packet);
                return;

            case -27:
            case -18:
            case -16:
            case -14:
            case -9:
            case -8:
            case -3:
            case -1:
            case 8:
            case 34:
            case 46:
            case 56:
            case 68:
            case 78:
            case 83:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            // Every listed kind, and any kind without a case of its own, lands here. The branch
            // only builds an unknown-command text and leaves the packet unprocessed.
            default:
                (new StringBuffer(">>>>>>>>client k co cmd=")).append(packet.kind);
                break;

            case -26:
                PacketHandlers.handleTextDialog(packet);
                break;

            case -25:
                PacketHandlers.handlePlayerList(packet);
                break;

            case -24:
                PacketHandlers.handleObjectUpdate3(packet);
                return;

            case -23:
                handlers = MainCanvas.connection;
                PacketHandlers.updateQuests(packet);
                return;

            case -20:
                handlers = MainCanvas.connection;
                PacketHandlers.loadItemMenu(packet);
                return;

            case -19:
                handlers = MainCanvas.connection;
                PacketHandlers.loadShop(packet);
                break;

            case -15:
                handlers = MainCanvas.connection;
                PacketHandlers.applyActionEffect(packet);
                return;

            case -13:
                PacketHandlers.removeInventoryItem(packet);
                return;

            case -12:
                MainCanvas.connection.updateInventory(packet);
                return;

            case -11:
                MainCanvas.connection.handleDialog2(packet);
                return;

            case -10:
                handlers = MainCanvas.connection;
                PacketHandlers.handleCharacterInfo(packet);
                break;

            case -7:
                MainCanvas.connection.handlePacket(packet);
                return;

            case -6:
                PacketHandlers.handleResourceVersions(packet);
                break;

            case -5:
                handlers = MainCanvas.connection;
                PacketHandlers.handleCharInfo2(packet);
                return;

            case -4:
                PacketHandlers.readInventory(packet);
                break;

            case -2:
                PacketHandlers.resetNetworkState();
                break;

            case 0:
                MainCanvas.connection.readRoomChange(packet);
                break;

            case 1:
                PacketHandlers.readEntities(packet);
                return;

            case 2:
                PacketHandlers.handleAttackAction(packet);
                return;

            case 3:
                PacketHandlers.handleAction(packet);
                return;

            case 4:
                PacketHandlers.handleItemEquip(packet);
                return;

            case 5:
                PacketHandlers.handleObjectRemove(packet);
                return;

            case 6:
                PacketHandlers.handleObjectUpdate2(packet);
                break;

            case 7:
                PacketHandlers.handleItemMove(packet);
                return;

            case 9:
                PacketHandlers.handleCombatStats(packet);
                break;

            case 10:
                PacketHandlers.handleXpGain(packet);
                return;

            case 11:
                PacketHandlers.handleInventoryList(packet);
                return;

            case 12:
                PacketHandlers.handleTargetHit(packet);
                return;

            case 13:
                PacketHandlers.expireItem(packet);
                break;

            case 14:
                PacketHandlers.updateActorState(packet);
                break;

            case 15:
                PacketHandlers.readShortTable(packet);
                break;

            case 16:
                PacketHandlers.loadNpcs(packet);
                break;

            case 17:
                PacketHandlers.handleNameUpdate(packet);
                break;

            case 18:
                PacketHandlers.handleChatMessage2(packet);
                return;

            case 19:
                handlers = MainCanvas.connection;
                PacketHandlers.handleCharacterWearing(packet);
                return;

            case 20:
                PacketHandlers.handleUnitUpdate2(packet);
                return;

            case 21:
                PacketHandlers.handlePlayerStats(packet);
                return;

            case 22:
                PacketHandlers.handleItemOptions(packet);
                return;

            case 23:
                PacketHandlers.handleRawData(packet);
                return;

            case 24:
                PacketHandlers.handleRemoveObject(packet);
                return;

            case 25:
                PacketHandlers.handleShowProgress(packet);
                return;

            case 26:
                PacketHandlers.handleUseEffect(packet);
                break;

            case 27:
                PacketHandlers.handleSkillInfo(packet);
                return;

            case 28:
                PacketHandlers.handleHpUpdate(packet);
                return;

            case 29:
                PacketHandlers.handleShopList(packet);
                return;

            case 30:
                PacketHandlers.sendKeepAlive();
                return;

            case 31:
                PacketHandlers.handleNameUpdate2(packet);
                return;

            case 32:
                PacketHandlers.handleSkillUpdate(packet);
                return;

            case 33:
                PacketHandlers.applyItemState(packet);
                break;

            case 35:
                MainCanvas.connection.handleItemAction(packet);
                return;

            case 36:
                PacketHandlers.handleSetState(packet);
                return;

            case 37:
                PacketHandlers.handleTextEntries(packet);
                break;

            case 38:
                PacketHandlers.handleMenuOptions(packet);
                return;

            case 39:
                PacketHandlers.handleObjectState(packet);
                break;

            case 40:
                PacketHandlers.handleDialog(packet);
                break;

            case 41:
                PacketHandlers.handleObjectUpdate(packet);
                return;

            case 42:
                PacketHandlers.handleItemDrop(packet);
                return;

            case 44:
                handlers = MainCanvas.connection;
                PacketHandlers.handleShopWindow(packet);
                return;

            case 45:
                handlers = MainCanvas.connection;
                PacketHandlers.handleQuestUpdate(packet);
                return;

            case 47:
                PacketHandlers.handleSoundData(packet);
                break;

            case 48:
                PacketHandlers.handleDataStream(packet);
                return;

            case 49:
                PacketHandlers.handleFriends(packet);
                return;

            case 50:
                PacketHandlers.refreshSidebar();
                return;

            case 51:
                PacketHandlers.handleConfig(packet);
                return;

            case 52:
                PacketHandlers.handleChatMessage(packet);
                return;

            case 53:
                PacketHandlers.handleNpcStats(packet);
                break;

            case 54:
                PacketHandlers.handleShopItems(packet);
                break;

            case 55:
                MainCanvas.connection.handleHitSplat(packet);
                break;

            case 57:
                PacketHandlers.handleEffect(packet);
                break;

            case 58:
                PacketHandlers.applySlots(packet);
                break;

            case 59:
                PacketHandlers.handleStatusText(packet);
                break;

            case 60:
                PacketHandlers.handleDialogOpen(packet);
                break;

            case 61:
                PacketHandlers.refresh();
                break;

            case 62:
                PacketHandlers.handleFriendList(packet);
                break;

            case 63:
                PacketHandlers.handleCharInfo(packet);
                break;

            case 64:
                PacketHandlers.handleObjectEffects(packet);
                break;

            case 65:
                PacketHandlers.handleObjectState2(packet);
                break;

            case 66:
                MainCanvas.connection.handleItemMessage(packet);
                break;

            case 67:
                PacketHandlers.discardByte(packet);
                break;

            case 69:
                PacketHandlers.handleDialogOpenWithTarget(packet);
                break;

            case 70:
                PacketHandlers.handleSkillXpGain(packet);
                return;

            case 71:
                PacketHandlers.handleItemTimer(packet);
                break;

            case 72:
                PacketHandlers.readShortArrays(packet);
                break;

            case 73:
                PacketHandlers.readViewport(packet);
                break;

            // Kinds 74 and 76 share the object sync handler.
            case 74:
            case 76:
                PacketHandlers.handleObjectSync(packet);
                return;

            case 75:
                PacketHandlers.handleSoundLocations(packet);
                return;

            case 77:
                PacketHandlers.handleBagContents(packet);
                break;

            case 79:
                PacketHandlers.handleMinimapData(packet);
                break;

            case 80:
                handlers = MainCanvas.connection;

                try {
                    // Kind 80 starts with a type byte and an action byte. Type 0 covers the dice
                    // bet dialog and type 1 the chat box.
                    byte type = packet.getDataInput().readByte();
                    byte action = packet.getDataInput().readByte();
                    StringBuffer trace = new StringBuffer("type ");
                    trace.append(type);
                    trace.append(" action ");
                    trace.append(action);
                    if (type == 0) {
                        if (action == 0) {
                            // Action 0 layout: a name, a short id, three ints, a state byte, then
                            // four result bytes. From these it builds a new dialog, applies the
                            // results and attaches the chat box.
                            String playerName = packet.getDataInput().readUTF();
                            short playerId = packet.getDataInput().readShort();
                            int firstInt = packet.getDataInput().readInt();
                            int secondInt = packet.getDataInput().readInt();
                            int thirdInt = packet.getDataInput().readInt();
                            byte stateByte = packet.getDataInput().readByte();
                            byte result1 = packet.getDataInput().readByte();
                            byte result2 = packet.getDataInput().readByte();
                            byte result3 = packet.getDataInput().readByte();
                            byte result4 = packet.getDataInput().readByte();
                            // The constructor takes the second int before the first;
                            // setPlayerState and setBetAmounts below use the same swapped order.
                            DiceBetDialog.instance = new DiceBetDialog(playerName, secondInt, firstInt, thirdInt, stateByte, playerId);
                            DiceBetDialog.instance.setResult(result1, result2, result3, result4, false);
                            DiceBetDialog.instance.attachChat(MainCanvas.chatBox);
                            break;
                        }

                        // Actions 1 to 3 act on the dialog that action 0 created. If no action 0
                        // came first, the null instance throws and the catch prints the error.
                        if (action == 1) {
                            int firstInt = packet.getDataInput().readInt();
                            int secondInt = packet.getDataInput().readInt();
                            int thirdInt = packet.getDataInput().readInt();
                            byte stateByte = packet.getDataInput().readByte();
                            DiceBetDialog.instance.setPlayerState(secondInt, firstInt, thirdInt, stateByte);
                            break;
                        }

                        if (action == 2) {
                            byte result1 = packet.getDataInput().readByte();
                            byte result2 = packet.getDataInput().readByte();
                            byte result3 = packet.getDataInput().readByte();
                            byte result4 = packet.getDataInput().readByte();
                            // Action 2 passes true to setResult, unlike the false passed when the
                            // dialog is first built.
                            DiceBetDialog.instance.setResult(result1, result2, result3, result4, true);
                            return;
                        }

                        if (action == 3) {
                            int firstInt = packet.getDataInput().readInt();
                            int secondInt = packet.getDataInput().readInt();
                            DiceBetDialog.instance.setBetAmounts(secondInt, firstInt);
                            return;
                        }

                        if (action == 4) {
                            // Action 4 reads a count byte and then that many labels. Each label
                            // becomes a button with code 100, handled by the connection, and they
                            // are shown together as a popup menu under the menu title.
                            byte optionCount = packet.getDataInput().readByte();
                            ObjectList options = new ObjectList();

                            for (int i = 0; i < optionCount; ++i) {
                                String label = packet.getDataInput().readUTF();
                                options.add(new ButtonWidget(label, 100, handlers));
                            }

                            MainCanvas.popupMenuSub.showMenu(options, 2, GameTextTable.menuTitle);
                            return;
                        }
                        // Type 0 with any other action stops after reading the two header bytes.
                        break;
                    }

                    // For type 1 only action 0 has an effect, making the chat box visible; other
                    // actions are ignored.
                    if (type == 1) {
                        if (action == 0) {
                            MainCanvas.chatBox.setVisible(true);
                            return;
                        }

                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // Types other than 0 and 1 reach here with just the two header bytes consumed.
                return;

            case 81:
                MainCanvas.connection.handleShopMessage(packet);
                return;

            case 82:
                PacketHandlers.handleQuestInfo(packet);
                return;

            case 99:
                PacketHandlers.discardString(packet);
                break;

            case 100:
                PacketHandlers.handleTrade(packet);
                return;

            case 101:
                MainCanvas.connection.handleNpcMenu(packet);
                break;
        }
    }

    /**
     * Empty; called once by cinitclone during class initialisation.
     */
    public static void preload() {

    }

    /**
     * Called from the static block: passes 136 to LoadTracker.mark, then calls preload.
     */
    public static void cinitclone() {
        LoadTracker.mark(136);
        preload();
    }

    /**
     * Drops the shared router, so the next getInstance call builds a new one and runs the
     * constructor again.
     */
    public static void clears() {
        instance = null;
    }

    static {
        // Registration and cinitclone run once, when the class is first initialised, which happens
        // before any getInstance call can run.
        Static.regClass(46);
        cinitclone();
    }
}
