/*
 * Routes each incoming Packet by its kind value to a handler. The handler is either a static
 * PacketHandlers method or a method on the shared GameMain.textInput object. Three kinds (-72, -54
 * and 80) are instead parsed inline here, and they write shared static state in RedlineBackground,
 * Fighter, PacketHandlers, Hero, WorldObject and TaiXiuPanel. A single dispatcher is created
 * lazily by getInstance and dropped by clears. readSizedBlock checks the length-prefixed byte
 * blocks that the -72 branch reads.
 */
package game19;

import java.io.IOException;

public final class CommandDispatcher extends BaseHandler implements EventListener {

    /**
     * Lazily created singleton: null until the first getInstance call, and null again after
     * clears.
     */
    private static CommandDispatcher instance;

    static {
        // Runs once at class load: Static.regClass first, then cinitclone, which registers with
        // ClassTracker and then runs onClassInit.
        Static.regClass(46);
        cinitclone();
    }

    public CommandDispatcher() {
        new HandlerState();
    }

    /**
     * Returns the shared dispatcher and creates it on the first call; after clears() the next call
     * builds a new one.
     */
    public static CommandDispatcher getInstance() {
        if (instance == null)
            instance = new CommandDispatcher();
        return instance;
    }

    /**
     * Both start and stop only call GameMain.showErrorMessage; neither touches dispatcher state.
     */
    public final void start() {
        GameMain.showErrorMessage();
    }

    public final void stop() {
        GameMain.showErrorMessage();
    }

    /**
     * Each case returns right after its handler, so at most one handler runs per packet, and kinds
     * with no case leave the switch with nothing dispatched. Cases that go to GameMain.textInput
     * call an instance method, so that field must be set before those kinds arrive; nothing here
     * catches a null there. Exceptions from forwarded handlers are not caught and reach the
     * caller; only the inline -72, -54 and 80 branches catch their own.
     */
    public final void handleEvent(Packet packet) {
        // Values missing from the label sequence, such as -107, -106, -102, -99 and -98, have no
        // case and are ignored.
        switch (packet.kind) {
            case -108:
                GameMain.textInput.handleServerEvent(packet);
                return;

            case -105:
                PacketHandlers.handleLabelUpdate(packet);
                return;

            case -101:
            // Kinds -101 and -51 share one handler, which receives the packet with its stream
            // untouched in both cases.
            case -51:
                GameMain.textInput.handleChatPacket(packet);
                return;

            case -104:
                PacketHandlers.handleEntityField(packet);
                return;

            case -103:
                PacketHandlers.handleLayoutInit(packet);
                return;

            case -100:
                PacketHandlers.readPayload(packet);
                return;

            case -97:
                PacketHandlers.handleSkillList2(packet);
                return;

            case -96:
                PacketHandlers.handleItemList3(packet);
                return;

            case -95:
                PacketHandlers.handleTaskPacket(packet);
                return;

            case -94:
                GameMain.textInput.handleEquipUpdate(packet);
                return;

            case -93:
            // Kinds -93 and -92 share one handler.
            case -92:
                GameMain.textInput.handleShortChat(packet);
                return;

            case -91:
                PacketHandlers.handleBoxItems(packet);
                return;

            case -90:
                PacketHandlers.handleSkillList(packet);
                return;

            case -89:
                GameMain.textInput.handleMenuList(packet);
                return;

            case -88:
                // The handler for -88 takes no packet, so this dispatcher reads none of that
                // kind's payload; kinds -40, -2, 30, 50 and 61 behave the same way.
                PacketHandlers.setDisplayMode();
                return;

            case -86:
                PacketHandlers.handleItemUpdate2(packet);
                return;

            case -85:
                PacketHandlers.handleStatUpdate(packet);
                return;

            case -84:
                PacketHandlers.handleLoginMessage(packet);
                return;

            case -83:
                GameMain.textInput.applyHpChange(packet);
                return;

            case -82:
                PacketHandlers.handleTableData(packet);
                return;

            case -81:
                PacketHandlers.handleStringTable(packet);
                return;

            case -80:
                PacketHandlers.handleTradeUpdate(packet);
                return;

            case -79:
                PacketHandlers.handleBuffUpdate(packet);
                return;

            case -78:
                PacketHandlers.readObjectList(packet);
                return;

            case -77:
                GameMain.textInput.handleSkillSelect(packet);
                return;

            case -75:
                PacketHandlers.handleTimeSync(packet);
                return;

            case -74:
                PacketHandlers.handleTeamUpdate(packet);
                return;

            case -73:
                PacketHandlers.handleInventoryUpdate2(packet);
                return;

            // The first byte selects a sub-operation. Sub-ops 0 and 3 load a new image set; 1, 2,
            // 4 and 5 drop it and show a tip; any other value is ignored. Any exception, including
            // an IOException from readSizedBlock, is printed and swallowed, and static state
            // already written stays as it is.
            case -72: {
                Packet handlePacket = packet;

                byte b1;

                try {
                    // Sub-op 0 layout: a count byte, then count entries, each an int length
                    // followed by that many bytes, then an int countdown.
                    if ((b1 = handlePacket.getInputStream().readByte()) == 0) {
                        // The count is a signed byte, so it is at most 127. A negative count makes
                        // the array allocations throw, and the catch below absorbs that.
                        byte b2 = handlePacket.getInputStream().readByte();
                        RedlineBackground.setState((byte) 0);
                        // The three arrays are parallel: slot b holds the decoded image, its block
                        // length and its checksum. They are replaced before the loop, so a failure
                        // part-way leaves the later slots null or zero. Example: count 2 with
                        // lengths 10 and 5 gives pixelBuffer {10, 5} and one checksum per block in
                        // byteBuffer.
                        PacketHandlers.cachedItems = new GameImage[b2];
                        Fighter.pixelBuffer = new int[b2];
                        Fighter.byteBuffer = new byte[b2];

                        for (byte b = 0; b < b2; b++) {
                            int i = handlePacket.getInputStream().readInt();
                            // readSizedBlock rejects a negative length or one larger than the
                            // bytes still available. For example, length 500 with 120 bytes left
                            // throws IOException and abandons the rest of the packet.
                            byte[] arrayOfByte = readSizedBlock(handlePacket, i);
                            PacketHandlers.cachedItems[b] = GameImage.loadFromBytes(arrayOfByte);
                            // The checksum is taken over the same bytes the image was decoded from
                            // and is stored beside the block length.
                            byte b3 = Fighter.checksum(arrayOfByte);
                            Fighter.pixelBuffer[b] = i;
                            Fighter.byteBuffer[b] = b3;
                        }

                        // The countdown read after the entries is paired with a start time stamped
                        // from GameMain.currentTime on receipt; the locked index and cooldown are
                        // reset as well.
                        RedlineBackground.countdown = handlePacket.getInputStream().readInt();
                        RedlineBackground.startTime = GameMain.currentTime;
                        Hero.lockedIndex = -1;
                        RedlineBackground.cooldown = 0;
                        return;
                    }

                    // Sub-ops 1 and 2 differ only in the tip text and in the RedlineBackground
                    // state they set (1 or 2); both drop the cached images.
                    if (b1 == 1) {
                        PacketHandlers.cachedItems = null;
                        PlayScreen.setTip(GameStrings.redLineFailLabel, Fonts.defaultFont);
                        Hero.lockedIndex = -1;
                        RedlineBackground.setState((byte) 1);
                        return;
                    }

                    if (b1 == 2) {
                        PacketHandlers.cachedItems = null;
                        PlayScreen.setTip(GameStrings.redLinePassedLabel, Fonts.defaultFont);
                        Hero.lockedIndex = -1;
                        RedlineBackground.setState((byte) 2);
                        return;
                    }

                    // Sub-op 3 reads the same layout as sub-op 0. Instead of setting
                    // RedlineBackground to state 0, it sets the local player's stepCounter to 1.
                    if (b1 == 3) {
                        byte b2 = handlePacket.getInputStream().readByte();
                        GameView.localPlayer.stepCounter = 1;
                        PacketHandlers.cachedItems = new GameImage[b2];
                        Fighter.pixelBuffer = new int[b2];
                        Fighter.byteBuffer = new byte[b2];

                        for (byte b = 0; b < b2; b++) {
                            int j = handlePacket.getInputStream().readInt();
                            byte[] arrayOfByte = readSizedBlock(handlePacket, j);
                            PacketHandlers.cachedItems[b] = GameImage.loadFromBytes(arrayOfByte);
                            byte b3 = Fighter.checksum(arrayOfByte);
                            Fighter.pixelBuffer[b] = j;
                            Fighter.byteBuffer[b] = b3;
                        }

                        RedlineBackground.countdown = handlePacket.getInputStream().readInt();
                        RedlineBackground.startTime = GameMain.currentTime;
                        Hero.lockedIndex = -1;
                        RedlineBackground.cooldown = 0;
                        return;
                    }

                    // Sub-op 5 changes screen only when MapRegion.pathMode is 8 (StageScreen state
                    // 3) or 12 (GameScreen mode 3). For any other mode, only the tip and the
                    // cleared images take effect.
                    if (b1 == 5) {
                        PacketHandlers.cachedItems = null;
                        PlayScreen.setTip(GameStrings.passedHellLabel, Fonts.defaultFont);
                        Hero.lockedIndex = -1;
                        if (MapRegion.pathMode == 8) {
                            StageScreen.setState((byte) 3);
                            return;
                        }

                        if (MapRegion.pathMode == 12) {
                            GameScreen.setMode((byte) 3);
                            return;
                        }

                        return;
                    }

                    // Only sub-op 4 reaches the code below; any value outside 0 to 5 returns here
                    // without reading further.
                    if (b1 != 4) {
                        return;
                    }

                    // Sub-op 4 always sets StageScreen to state 2, whereas sub-op 5 checks
                    // pathMode first.
                    PacketHandlers.cachedItems = null;
                    PlayScreen.setTip(GameStrings.hellFailedLabel, Fonts.defaultFont);
                    Hero.lockedIndex = -1;
                    StageScreen.setState((byte) 2);
                    return;
                } catch (Exception exception) {
                    Exception ex = exception;
                    exception.printStackTrace();
                    return;
                }
            }

            case -71:
                PacketHandlers.handleEntityStat(packet);
                return;

            case -70:
                PacketHandlers.handleDisplaySettings(packet);
                return;

            case -69:
                PacketHandlers.handleSystemMessage(packet);
                return;

            case -67:
                PacketHandlers.handleItemUpdate(packet);
                return;

            case -66:
                PacketHandlers.handleStatsUpdate(packet);
                return;

            case -64:
                PacketHandlers.handleChatMessage(packet);
                return;

            case -63:
                PacketHandlers.handleSettingsUpdate2(packet);
                return;

            case -62:
                PacketHandlers.handleEntityPath(packet);
                return;

            case -61:
                PacketHandlers.handleListUpdate(packet);
                return;

            case -60:
                PacketHandlers.handleWidgetEvent(packet);
                return;

            case -59:
                PacketHandlers.handleAccountInfo(packet);
                return;

            case -58:
                PacketHandlers.handleLoginPrompt(packet);
                return;

            case -57:
                PacketHandlers.handleSaveLogin(packet);
                return;

            case -56:
                PacketHandlers.handleObjectSpawn(packet);
                return;

            case -55:
                PacketHandlers.handleLogoutReply(packet);
                return;

            // Layout: a short object id, then one string whose options are separated by the
            // backspace character.
            case -54: {
                try {
                    short objectId;
                    WorldObject target;
                    // ignore unknown or locked objects
                    if ((target = WorldObject.find(objectId = packet.getInputStream().readShort(), (byte) 2)) == null
                            || target.locked) {
                        return;
                    }
                    // The split options become shared state on WorldObject, and menuIndex restarts
                    // at 0. Element 0 also serves as the menu title below, so if split returns no
                    // elements, indexing it throws and the catch swallows the error.
                    WorldObject.menuOptions = Fonts.split(packet.getInputStream().readUTF(), "\b");
                    WorldObject.menuIndex = 0;
                    ObjectList options = new ObjectList();
                    // The menu holds one item, built from optionLabel with code 3 and the object
                    // id and handled by textInput.
                    options.add(new MenuItem(GameStrings.optionLabel, 3, objectId, GameMain.textInput));
                    GameMain.backupMenu.showList(options, WorldObject.menuOptions[0], objectId, (byte) 2, true, 2, false);
                    return;
                } catch (Exception exception) {
                    return;
                }
            }

            case -53:
                PacketHandlers.handleNoticeUpdate(packet);
                return;

            case -52:
                GameMain.textInput.handleGameState(packet);
                return;

            case -50:
                GameMain.textInput.handleItemPanelUpdate(packet);
                return;

            case -49:
                GameMain.textInput.handleDuelUpdate(packet);
                return;

            case -48:
                GameMain.textInput.handleDialog2(packet);
                return;

            case -47:
                PacketHandlers.handleMenuCommand(packet);
                return;

            case -45:
                PacketHandlers.handleExpUpdate(packet);
                return;

            case -44:
                PacketHandlers.handleMapData(packet);
                return;

            case -42:
                GameMain.textInput.handlePlayerData(packet);
                return;

            case -41:
                PacketHandlers.handleServerMessage(packet);
                return;

            case -40:
                PacketHandlers.showStartupScreen();
                return;

            case -39:
                PacketHandlers.handleFileData(packet);
                return;

            case -37:
                PacketHandlers.handleEntityTimer(packet);
                return;

            case -35:
                PacketHandlers.handleSystemNotice(packet);
                return;

            case -34:
                PacketHandlers.receiveDialogOptions(packet);
                return;

            case -33:
                PacketHandlers.receiveDataBlock(packet);
                return;

            case -32:
                GameMain.textInput.updateChest(packet);
                return;

            case -31:
                PacketHandlers.receiveQuestState(packet);
                return;

            case -30:
                GameMain.textInput.openEntityList(packet);
                return;

            case -29:
                GameMain.textInput.updateEntityList(packet);
                return;

            case -28:
                GameMain.textInput.updateInventoryItems(packet);
                return;

            case -26:
                PacketHandlers.handleStringCommand(packet);
                return;

            case -25:
                PacketHandlers.updatePartyMembers(packet);
                return;

            case -24:
                PacketHandlers.receiveItemUpdate(packet);
                return;

            case -23:
                GameMain.textInput.receiveQuestData(packet);
                return;

            case -20:
                GameMain.textInput.receiveItemList(packet);
                return;

            case -19:
                GameMain.textInput.receiveShopItems(packet);
                return;

            case -15:
                GameMain.textInput.performAction(packet);
                return;

            case -13:
                PacketHandlers.removeStackItem(packet);
                return;

            case -12:
                GameMain.textInput.updateInventory(packet);
                return;

            case -11:
                GameMain.textInput.handleDialog(packet);
                return;

            case -10:
                GameMain.textInput.loadCharacterInfo(packet);
                return;

            case -7:
                GameMain.textInput.handleDataCommand(packet);
                return;

            case -6:
                PacketHandlers.checkDataVersions(packet);
                return;

            case -5:
                GameMain.textInput.handleCharInfo(packet);
                return;

            case -4:
                PacketHandlers.loadEntities(packet);
                return;

            case -2:
                PacketHandlers.resetPendingState();
                return;

            case 0:
                GameMain.textInput.onSceneUpdate(packet);
                return;

            case 1:
                PacketHandlers.readParticles(packet);
                return;

            case 2:
                PacketHandlers.processTick(packet);
                return;

            case 3:
                PacketHandlers.handleCharAction(packet);
                return;

            case 4:
                PacketHandlers.updateEntity(packet);
                return;

            case 5:
                PacketHandlers.removeEntity(packet);
                return;

            case 6:
                PacketHandlers.updateEntityPosition(packet);
                return;

            case 7:
                PacketHandlers.swapEntityStats(packet);
                return;

            case 9:
                PacketHandlers.setWorldOffset(packet);
                return;

            case 10:
                PacketHandlers.addExperience(packet);
                return;

            case 11:
                PacketHandlers.handleStructureList(packet);
                return;

            case 12:
                PacketHandlers.handleAttack(packet);
                return;

            case 13:
                PacketHandlers.removeItem(packet);
                return;

            case 14:
                PacketHandlers.applyCharState(packet);
                return;

            case 15:
                PacketHandlers.loadShortTable(packet);
                return;

            case 16:
                PacketHandlers.loadNpcDefs(packet);
                return;

            case 17:
                PacketHandlers.receiveChatMessage(packet);
                return;

            case 18:
                PacketHandlers.receiveChannelMessage(packet);
                return;

            case 19:
                GameMain.textInput.updateCharacterLook(packet);
                return;

            case 20:
                PacketHandlers.handleCreatureUpdate(packet);
                return;

            case 21:
                PacketHandlers.handlePlayerStats(packet);
                return;

            case 22:
                PacketHandlers.handleSkillList3(packet);
                return;

            case 23:
                PacketHandlers.handleByteData(packet);
                return;

            case 24:
                PacketHandlers.handleEntityRemove(packet);
                return;

            case 25:
                PacketHandlers.handleStatusMessage2(packet);
                return;

            case 26:
                PacketHandlers.handleEntityEffect(packet);
                return;

            case 27:
                PacketHandlers.handleAttackResult(packet);
                return;

            case 28:
                PacketHandlers.handleHpUpdate(packet);
                return;

            case 29:
                PacketHandlers.handleTargetList(packet);
                return;

            case 30:
                PacketHandlers.sendKeepAlive();
                return;

            case 31:
                PacketHandlers.handleEntityName(packet);
                return;

            case 32:
                PacketHandlers.handleInventoryUpdate(packet);
                return;

            case 33:
                PacketHandlers.updateItemState(packet);
                return;

            case 35:
                GameMain.textInput.handleDeferredPacket(packet);
                return;

            case 36:
                PacketHandlers.handleSetMode(packet);
                return;

            case 37:
                PacketHandlers.handleMenuUpdate(packet);
                return;

            case 38:
                PacketHandlers.handleItemList(packet);
                return;

            case 39:
                PacketHandlers.handleStateChange(packet);
                return;

            case 40:
                PacketHandlers.handleDialogPacket(packet);
                return;

            case 41:
                PacketHandlers.handleEntityFlag(packet);
                return;

            case 42:
                PacketHandlers.handleItemDrop(packet);
                return;

            case 44:
                GameMain.textInput.handleWindowPacket(packet);
                return;

            case 45:
                GameMain.textInput.handleInterfaceUpdate(packet);
                return;

            case 47:
                PacketHandlers.handleMusicUpdate(packet);
                return;

            case 48:
                PacketHandlers.handleScriptData(packet);
                return;

            case 49:
                PacketHandlers.handleFriendList(packet);
                return;

            case 50:
                PacketHandlers.refreshPanel();
                return;

            case 51:
                PacketHandlers.handleSettingsUpdate(packet);
                return;

            case 52:
                PacketHandlers.handleNotification(packet);
                return;

            case 53:
                PacketHandlers.handleEntityUpdate(packet);
                return;

            case 54:
                PacketHandlers.handleItemList2(packet);
                return;

            case 55:
                GameMain.textInput.handleHitsplash(packet);
                return;

            case 57:
                PacketHandlers.handleSpellEffects(packet);
                return;

            case 58:
                PacketHandlers.handleSlotUpdate(packet);
                return;

            case 59:
                PacketHandlers.handleStatusMessage(packet);
                return;

            case 60:
                PacketHandlers.handleDialogOpen(packet);
                return;

            case 61:
                PacketHandlers.refreshDisplay();
                return;

            case 62:
                PacketHandlers.handleFriendList2(packet);
                return;

            case 63:
                PacketHandlers.handlePlayerInfo(packet);
                return;

            case 64:
                PacketHandlers.updateObjectEffects(packet);
                return;

            case 65:
                PacketHandlers.updateObjectState(packet);
                return;

            case 66:
                GameMain.textInput.handleItemUpdate3(packet);
                return;

            case 67:
                PacketHandlers.skipByte(packet);
                return;

            case 69:
                PacketHandlers.handleDialogOpenWithTarget(packet);
                return;

            case 70:
                PacketHandlers.addSkillExperience(packet);
                return;

            case 71:
                PacketHandlers.handleEffectTimer(packet);
                return;

            case 72:
                PacketHandlers.handleTableData2(packet);
                return;

            case 73:
                PacketHandlers.handleStatsUpdate2(packet);
                return;

            case 74:
            // Kinds 74 and 76 share one handler.
            case 76:
                PacketHandlers.handleEffectUpdate(packet);
                return;

            case 75:
                PacketHandlers.handleSoundUpdate(packet);
                return;

            case 77:
                PacketHandlers.handleTextData(packet);
                return;

            case 79:
                PacketHandlers.handleShopData(packet);
                return;

            case 81:
                GameMain.textInput.handleShopUpdate(packet);
                return;

            case 82:
                PacketHandlers.handleLabelData(packet);
                return;

            // Case order has no effect in a switch, so listing 100 before 99 changes nothing.
            case 100:
                PacketHandlers.handleQueuedPacket(packet);
                return;

            case 99:
                PacketHandlers.skipString(packet);
                return;

            case 101:
                GameMain.textInput.handleChatList(packet);
                return;

            // A type byte and an action byte select the operation. Type 0 drives
            // TaiXiuPanel.activePanel: action 0 creates it, actions 1 to 3 update it, and action 4
            // opens a menu of strings. Type 1 with action 0 activates the HUD. Any other pair is
            // read and ignored, and exceptions are printed and swallowed.
            case 80: {
                byte b1;

                try {
                    b1 = packet.getInputStream().readByte();
                    byte b2 = packet.getInputStream().readByte();
                    (new StringBuffer("type ")).append(b1).append(" action ").append(b2);
                    if (b1 == 0) {
                        // Action 0 layout: a UTF string, a short, three ints, then five bytes. The
                        // first byte goes to the constructor and the other four go to setResult
                        // with false; the panel is then drawn on GameMain.hud.
                        if (b2 == 0) {
                            String str4 = packet.getInputStream().readUTF();
                            short s1 = packet.getInputStream().readShort();
                            int i1 = packet.getInputStream().readInt();
                            int i = packet.getInputStream().readInt();
                            int i2 = packet.getInputStream().readInt();
                            byte b4 = packet.getInputStream().readByte();
                            byte b5 = packet.getInputStream().readByte();
                            byte b6 = packet.getInputStream().readByte();
                            byte b7 = packet.getInputStream().readByte();
                            byte b8 = packet.getInputStream().readByte();
                            // Argument order differs from read order. The second int read is
                            // passed before the first, then the third, and the short read second
                            // goes last. Reading ints 10, 20, 30 passes 20, 10, 30.
                            TaiXiuPanel.activePanel = new TaiXiuPanel(str4, i, i1, i2, b4, s1);

                            TaiXiuPanel.activePanel.setResult(b5, b6, b7, b8, false);
                            TaiXiuPanel.activePanel.drawPanel(GameMain.hud);
                            return;
                        }

                        // Actions 1 to 3 call methods on activePanel and so rely on it being
                        // non-null, which action 0 ensures; if it is still null, the
                        // NullPointerException is caught and printed.
                        if (b2 == 1) {
                            int i1 = packet.getInputStream().readInt();
                            int i = packet.getInputStream().readInt();
                            int i2 = packet.getInputStream().readInt();
                            byte b4 = packet.getInputStream().readByte();
                            // As with the constructor, setBet receives the second int before the
                            // first: reads of 5, 7, 9 are passed as 7, 5, 9.
                            TaiXiuPanel.activePanel.setBet(i, i1, i2, b4);
                            return;
                        }

                        if (b2 == 2) {
                            byte b4 = packet.getInputStream().readByte();
                            byte b5 = packet.getInputStream().readByte();
                            byte b6 = packet.getInputStream().readByte();
                            byte b7 = packet.getInputStream().readByte();
                            // Action 2 passes its four result bytes with true, whereas action 0
                            // passed false.
                            TaiXiuPanel.activePanel.setResult(b4, b5, b6, b7, true);
                            return;
                        }

                        if (b2 == 3) {
                            int i1 = packet.getInputStream().readInt();
                            int i = packet.getInputStream().readInt();
                            // setAmounts also receives the two ints in the reverse of their read
                            // order.
                            TaiXiuPanel.activePanel.setAmounts(i, i1);
                            return;
                        }

                        // Action 4: a count byte, then that many UTF strings, each becoming a menu
                        // item with code 100 handled by textInput. A count of zero or below skips
                        // the loop and opens an empty list.
                        if (b2 == 4) {
                            byte b4 = packet.getInputStream().readByte();
                            ObjectList list2 = new ObjectList();
                            for (int i1 = 0; i1 < b4; i1++) {
                                String str6 = packet.getInputStream().readUTF();
                                list2.add(new MenuItem(str6, 100, GameMain.textInput));
                            }

                            GameMain.backupMenu.openList(list2, 2, GameStrings.menuTitle);
                            return;
                        }

                        return;
                    }

                    // Type 1 acts only on action 0; any other action returns after reading just
                    // the two header bytes.
                    if (b1 == 1) {
                        if (b2 == 0) {
                            GameMain.hud.setActive(true);
                        }

                        return;
                    }
                } catch (Exception exception2) {
                    exception2.printStackTrace();
                }
                return;
            }

        }
        (new StringBuffer(">>>>>>>>client k co cmd=")).append(packet.kind);
    }

    /**
     * Reads a block of the requested length in a single read call after checking the length
     * against available(); a length of zero yields an empty array. The IOException for a bad
     * length lets the -72 branch's catch abandon the packet before anything is allocated from that
     * length.
     */
    private static byte[] readSizedBlock(Packet packet, int length) throws IOException {
        if (length < 0 || length > packet.getInputStream().available()) {
            throw new IOException("invalid block length " + length);
        }
        byte[] data = new byte[length];
        packet.getInputStream().read(data);
        return data;
    }

    /**
     * Empty hook that runs at the end of cinitclone.
     */
    public static void onClassInit() {}

    /**
     * Called from the static block after Static.regClass; it registers with ClassTracker before
     * running onClassInit.
     */
    public static void cinitclone() {
        ClassTracker.register(136);
        onClassInit();
    }

    /**
     * Drops only the singleton, so the next getInstance builds a new dispatcher; static state
     * written by handleEvent is left as is.
     */
    public static void clears() {
        instance = null;
    }
}
