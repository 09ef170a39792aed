/*
 * Routes each incoming PacketBuffer to a handler chosen by its kind code, as a lazily created
 * singleton Callback. Most kinds go to static ServerPacketHandler methods; the rest go to the
 * shared MainCanvas.inputManager instance, which is itself a ServerPacketHandler. Kinds 80, -72
 * and -54 are decoded inline here. Those blocks read fields in wire order and write shared static
 * state: LiveEvent.current, ServerPacketHandler.receivedImages with the ImageInfo arrays, and the
 * WorldObject dialog lines. Loading the class runs Static.regClass and cinitclone, and clears()
 * drops the singleton so the next getInstance call builds a new one.
 */
package game11;

public final class CommandDispatcher extends BaseHandler implements Callback {

    /**
     * Single shared dispatcher, created by getInstance and reset to null by clears().
     */
    private static CommandDispatcher instance;

    static {
        // Runs once when the class loads, registering first and then calling cinitclone, which in
        // turn calls the empty initStatic.
        Static.regClass(46);
        cinitclone();
    }

    public CommandDispatcher() {

        new Placeholder();
    }

    /**
     * Builds the dispatcher on the first call and returns the same object afterwards; after
     * clears() the next call creates a fresh one.
     */
    public static CommandDispatcher getInstance() {
        if (instance == null) {
            instance = new CommandDispatcher();
        }

        return instance;
    }

    /**
     * Both lifecycle callbacks, start and stop, only ask MainCanvas to show its status message and
     * leave dispatcher state untouched.
     */
    @Override
    public final void start() {
        MainCanvas.showStatusMessage();
    }

    @Override
    public final void stop() {
        MainCanvas.showStatusMessage();
    }

    /**
     * Picks exactly one handler per packet from packet.kind and ends there; break and return have
     * the same effect because nothing follows the switch. Codes are matched as signed values, so
     * the negative cases are separate codes from the positive ones. Kinds with no case, such as 8,
     * 34, 43 or 56, reach default and nothing is read from the packet.
     */
    @Override
    public final void setListener(PacketBuffer packet) {

        // Each handler is expected to consume its own payload from the packet, so adding a kind
        // means adding a case whose handler reads exactly that layout.
        switch (packet.kind) {
            case 0 : // '\0'
                // Handlers called through MainCanvas.inputManager are instance methods on the
                // shared handler object, while the ServerPacketHandler.xxx calls are static; a
                // handler cannot be moved between the two without changing the call here.
                MainCanvas.inputManager.readTeleport(packet);
                return;

            case 1 : // '\001'
                ServerPacketHandler.readEntities(packet);
                return;

            case 2 : // '\002'
                ServerPacketHandler.requestRefresh(packet);
                return;

            case 3 : // '\003'
                ServerPacketHandler.handleActionPacket(packet);
                return;

            case 4 : // '\004'
                ServerPacketHandler.readEntityUpdate(packet);
                return;

            case 5 : // '\005'
                ServerPacketHandler.removeEntity(packet);
                return;

            case 6 : // '\006'
                ServerPacketHandler.updateEntityStats(packet);
                return;

            case 7 : // '\007'
                ServerPacketHandler.handleTargetChange(packet);
                return;

            case 9 : // '\t'
                ServerPacketHandler.setMapOffset(packet);
                return;

            case 10 : // '\n'
                ServerPacketHandler.handleXp(packet);
                return;

            case 11 : // '\013'
                ServerPacketHandler.handleSpawnItems(packet);
                return;

            case 12 : // '\f'
                ServerPacketHandler.handleAttack(packet);
                return;

            case 13 : // '\r'
                ServerPacketHandler.removeItem(packet);
                return;

            case 14 : // '\016'
                ServerPacketHandler.onEntityStatus(packet);
                return;

            case 15 : // '\017'
                ServerPacketHandler.onItemIdList(packet);
                return;

            case 16 : // '\020'
                ServerPacketHandler.onLoadItems(packet);
                return;

            case 17 : // '\021'
                ServerPacketHandler.receiveSpeech(packet);
                return;

            case 18 : // '\022'
                ServerPacketHandler.receiveChat(packet);
                return;

            case 19 : // '\023'
                MainCanvas.inputManager.updateCharacter(packet);
                return;

            case 20 : // '\024'
                ServerPacketHandler.handleAvatarUpdate(packet);
                return;

            case 21 : // '\025'
                ServerPacketHandler.handlePlayerStats(packet);
                return;

            case 22 : // '\026'
                ServerPacketHandler.handleItemSlots(packet);
                return;

            case 23 : // '\027'
                ServerPacketHandler.handleRawData(packet);
                return;

            case 24 : // '\030'
                ServerPacketHandler.handleEntityRemove(packet);
                return;

            case 25 : // '\031'
                ServerPacketHandler.handleStatusMessage(packet);
                return;

            case 26 : // '\032'
                ServerPacketHandler.handleItemUse(packet);
                return;

            case 27 : // '\033'
                ServerPacketHandler.handleSkillEffect(packet);
                return;

            case 28 : // '\034'
                ServerPacketHandler.handleHpUpdate(packet);
                return;

            case 29 : // '\035'
                ServerPacketHandler.handleBonusList(packet);
                return;

            case 30 : // '\036'
                // Kinds 30, 50, 61, -88, -40 and -2 call handlers that take no packet, so any
                // payload they carry is left unread.
                ServerPacketHandler.sendHeartbeat();
                return;

            case 31 : // '\037'
                ServerPacketHandler.handleEntityName(packet);
                return;

            case 32 : // ' '
                ServerPacketHandler.handleItemList(packet);
                return;

            case 33 : // '!'
                ServerPacketHandler.updateItemSlot(packet);
                return;

            case 35 : // '#'
                MainCanvas.inputManager.handleDeferredPacket(packet);
                return;

            case 36 : // '$'
                ServerPacketHandler.handleStateChange(packet);
                return;

            case 37 : // '%'
                ServerPacketHandler.handleOptionsUpdate(packet);
                return;

            case 38 : // '&'
                ServerPacketHandler.handleButtonList(packet);
                return;

            case 39 : // '''
                ServerPacketHandler.handleItemFlags(packet);
                return;

            case 40 : // '('
                ServerPacketHandler.handleDialogOpen(packet);
                return;

            case 41 : // ')'
                ServerPacketHandler.handleItemQuantity(packet);
                return;

            case 42 : // '*'
                ServerPacketHandler.handleItemDrop(packet);
                return;

            case 44 : // ','
                MainCanvas.inputManager.handleShopUpdate(packet);
                return;

            case 45 : // '-'
                MainCanvas.inputManager.handleInventoryPacket(packet);
                return;

            case 47 : // '/'
                ServerPacketHandler.handleDataPacket(packet);
                return;

            case 48 : // '0'
                ServerPacketHandler.handleStreamPacket(packet);
                return;

            case 49 : // '1'
                ServerPacketHandler.handleListPacket(packet);
                return;

            case 50 : // '2'
                ServerPacketHandler.refreshPanels();
                return;

            case 51 : // '3'
                ServerPacketHandler.handleMiscPacket(packet);
                return;

            case 52 : // '4'
                ServerPacketHandler.handleLabelPacket(packet);
                return;

            case 53 : // '5'
                ServerPacketHandler.handleEntityStats(packet);
                return;

            case 54 : // '6'
                ServerPacketHandler.handleListUpdate(packet);
                return;

            case 55 : // '7'
                MainCanvas.inputManager.handleHitSplat(packet);
                return;

            case 57 : // '9'
                ServerPacketHandler.handleEffectPacket(packet);
                return;

            case 58 : // ':'
                ServerPacketHandler.setSlotValue(packet);
                return;

            case 59 : // ';'
                ServerPacketHandler.setStatusMessage(packet);
                return;

            case 60 : // '<'
                ServerPacketHandler.handleMenuOpen(packet);
                return;

            case 61 : // '='
                ServerPacketHandler.refreshView();
                return;

            case 62 : // '>'
                ServerPacketHandler.handleInventoryList(packet);
                return;

            case 63 : // '?'
                ServerPacketHandler.handleCharacterInfo(packet);
                return;

            case 64 : // '@'
                ServerPacketHandler.handleSpriteEffects(packet);
                return;

            case 65 : // 'A'
                ServerPacketHandler.handleSpriteFlags(packet);
                return;

            case 66 : // 'B'
                MainCanvas.inputManager.handleMenuUpdate(packet);
                return;

            case 67 : // 'C'
                ServerPacketHandler.discardByte(packet);
                return;

            case 69 : // 'E'
                ServerPacketHandler.handleMenuOpenWithTarget(packet);
                return;

            case 70 : // 'F'
                ServerPacketHandler.handleSkillXp(packet);
                return;

            case 71 : // 'G'
                ServerPacketHandler.handleObjectStatePacket(packet);
                return;

            case 72 : // 'H'
                ServerPacketHandler.readSudoPathArrays(packet);
                return;

            case 73 : // 'I'
                ServerPacketHandler.readSudoStats(packet);
                return;

            case 74 : // 'J'
            // Kinds 74 and 76 share one reader, as do -101 with -51 and -93 with -92 below.
            case 76 : // 'L'
                ServerPacketHandler.readSudoItemUpdate(packet);
                return;

            case 75 : // 'K'
                ServerPacketHandler.handleShortArrayPacket(packet);
                return;

            case 77 : // 'M'
                ServerPacketHandler.handleCollectionUpdate(packet);
                return;

            case 79 : // 'O'
                ServerPacketHandler.handleShopUpdate2(packet);
                return;

            case 80 : { // 'P'
                // Kept so the menu commands built for action 4 call back into the shared input
                // handler when chosen.
                ServerPacketHandler handler = MainCanvas.inputManager;
                try {
                    // Every kind 80 packet starts with a type byte and an action byte; these two
                    // must be read before the body because they decide which layout follows.
                    byte type = packet.reader().readByte();
                    byte action = packet.reader().readByte();
                    new StringBuffer("type ").append(type).append(" action ").append(action);
                    // Type 0 manages the live event shown in MainCanvas.eventPanel; actions 0 to 4
                    // each read a different body and any other action is ignored.
                    if (type == 0) {
                        if (action == 0) {
                            // Action 0 layout in order: UTF title, short event id, three ints, a
                            // mode byte, then four flag bytes; reading out of this order would
                            // shift every later field.
                            String title = packet.reader().readUTF();
                            short eventId = packet.reader().readShort();
                            int valueA = packet.reader().readInt();
                            int valueB = packet.reader().readInt();
                            int valueC = packet.reader().readInt();
                            byte mode = packet.reader().readByte();
                            byte flagA = packet.reader().readByte();
                            byte flagB = packet.reader().readByte();
                            byte flagC = packet.reader().readByte();
                            byte flagD = packet.reader().readByte();
                            (LiveEvent.current = new LiveEvent(title, valueB, valueA, valueC, mode, eventId))
                                    .setFlags(flagA, flagB, flagC, flagD, false);
                            // The new event is stored in LiveEvent.current before being attached,
                            // and its flags are set with false here, while action 2 passes true.
                            // Both here and in action 1 the second int read is passed before the
                            // first, so the constructor and update receive the ints in the order
                            // B, A, C.
                            LiveEvent.current.attach(MainCanvas.eventPanel);
                            return;
                        }
                        // Action 1 refreshes the current event with the same int order as creation
                        // but carries no title, id or flags. It relies on LiveEvent.current having
                        // been set by an earlier action 0.
                        if (action == 1) {
                            int valueA = packet.reader().readInt();
                            int valueB = packet.reader().readInt();
                            int valueC = packet.reader().readInt();
                            byte mode = packet.reader().readByte();
                            LiveEvent.current.update(valueB, valueA, valueC, mode);
                            return;
                        }
                        // Action 2 replaces only the four flags of the current event.
                        if (action == 2) {
                            byte flagA = packet.reader().readByte();
                            byte flagB = packet.reader().readByte();
                            byte flagC = packet.reader().readByte();
                            byte flagD = packet.reader().readByte();
                            LiveEvent.current.setFlags(flagA, flagB, flagC, flagD, true);
                            return;
                        }
                        // Action 3 reads two ints and passes them as second, then first.
                        if (action == 3) {
                            int valueA = packet.reader().readInt();
                            int valueB = packet.reader().readInt();
                            LiveEvent.current.setValues(valueB, valueA);
                            return;
                        }
                        // Action 4 reads a count byte followed by that many UTF labels and opens
                        // them as a menu titled with the event list text.
                        if (action == 4) {
                            byte count = packet.reader().readByte();
                            ObjectList commands = new ObjectList();
                            // The count is a signed byte, so a value of 0 or anything from 128 up
                            // (read as negative) builds no commands, though the popup is still
                            // opened with the empty list. For a count of 3, three labels are read
                            // and three MenuCommands with id 100 are added in wire order.
                            for (int i = 0; i < count; i++) {
                                String label = packet.reader().readUTF();
                                commands.add(new MenuCommand(label, 100, handler));
                            }
                            MainCanvas.menuPopup.open(commands, 2, GameText.eventListTitle);
                            return;
                        }
                        return;
                    }
                    // Apart from type 0, only type 1 with action 0 does anything: it marks the
                    // event panel as finished, and no further bytes are read.
                    if (type != 1 || action != 0) {
                        return;
                    }
                    MainCanvas.eventPanel.setFinished(true);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }

            case 81 : // 'Q'
                MainCanvas.inputManager.handleTradeUpdate2(packet);
                return;

            case 82 : // 'R'
                ServerPacketHandler.handleLabelUpdate(packet);
                return;

            case 99 : // 'c'
                ServerPacketHandler.handleServerList(packet);
                return;

            case 100 : // 'd'
                ServerPacketHandler.handleServerData(packet);
                return;

            case 101 : // 'e'
                MainCanvas.inputManager.handleServerUpdate(packet);
                return;

            case -108 :
                MainCanvas.inputManager.readSudoUpdate(packet);
                return;

            case -105 :
                ServerPacketHandler.handleNamePacket(packet);
                return;

            case -104 :
                ServerPacketHandler.handleItemCooldown(packet);
                return;

            case -103 :
                ServerPacketHandler.handleWindowInit(packet);
                return;

            case -101 :
            case -51 :
                MainCanvas.inputManager.handleSpawnPacket(packet);
                return;

            case -100 :
                ServerPacketHandler.storeRawData(packet);
                return;

            case -97 :
                ServerPacketHandler.readSudoItems(packet);
                return;

            case -96 :
                ServerPacketHandler.readSudoSkills(packet);
                return;

            case -95 :
                ServerPacketHandler.onQuestMenu(packet);
                return;

            case -94 :
                MainCanvas.inputManager.handleStateUpdate(packet);
                return;

            case -93 :
            case -92 :
                MainCanvas.inputManager.handleEffectPacket2(packet);
                return;

            case -91 :
                ServerPacketHandler.handleItemsUpdate(packet);
                return;

            case -90 :
                ServerPacketHandler.handleShopSetup(packet);
                return;

            case -89 :
                MainCanvas.inputManager.readSudoPlayers(packet);
                return;

            case -88 :
                ServerPacketHandler.setDefaultMode();
                return;

            case -86 :
                ServerPacketHandler.handleItemSlotPacket(packet);
                return;

            case -85 :
                ServerPacketHandler.handleCounterPacket(packet);
                return;

            case -84 :
                ServerPacketHandler.handleStringPacket(packet);
                return;

            case -83 :
                MainCanvas.inputManager.onDamageText(packet);
                return;

            case -82 :
                ServerPacketHandler.handleStatsUpdate2(packet);
                return;

            case -81 :
                ServerPacketHandler.handleTextList(packet);
                return;

            case -80 :
                ServerPacketHandler.handleItemUpdate(packet);
                return;

            case -79 :
                ServerPacketHandler.handleSkillUpdate(packet);
                return;

            case -78 :
                ServerPacketHandler.readMenuEntries(packet);
                return;

            case -77 :
                MainCanvas.inputManager.handleGuildSetting(packet);
                return;

            case -75 :
                ServerPacketHandler.handleStatsUpdate(packet);
                return;

            case -74 :
                ServerPacketHandler.handleMemberUpdate(packet);
                return;

            case -73 :
                ServerPacketHandler.handleTeamInfo(packet);
                return;

            case -72 :
                // Kind -72 starts with one result byte; every handled result clears
                // GameScreen.selectedIndex, and results outside 0 to 5 are ignored.
                try {
                    byte result;
                    // 0 and 3 carry a new image set, the other results end the request
                    if ((result = packet.reader().readByte()) == 0) {
                        // The image set is a count byte, then for each image an int length
                        // followed by that many bytes, then one trailing int.
                        byte imageCount = packet.reader().readByte();
                        // Only result 0 moves ImageRequest into state 0; result 3 instead sets the
                        // player's requestMode to 1 and leaves the request state as it was.
                        ImageRequest.setState((byte) 0);
                        // receivedImages, ImageInfo.sizes and ImageInfo.tags are rebuilt together
                        // so that index i in all three refers to the same image. A count byte read
                        // as negative makes these allocations throw, and the catch below then only
                        // prints the error.
                        ServerPacketHandler.receivedImages = new GameImage[imageCount];
                        ImageInfo.sizes = new int[imageCount];
                        ImageInfo.tags = new byte[imageCount];
                        // A byte index is enough here because the count is itself a byte and can
                        // be at most 127.
                        for (byte i = 0; i < imageCount; i++) {
                            int size;
                            // Each image's byte length is kept in ImageInfo.sizes alongside the
                            // decoded image, and its tag is taken from the raw bytes before they
                            // go out of scope.
                            byte[] data = new byte[size = packet.reader().readInt()];
                            packet.reader().read(data);
                            ServerPacketHandler.receivedImages[i] = GameImage.fromBytes(data);
                            byte tag = ImageInfo.tagOf(data);
                            ImageInfo.sizes[i] = size;
                            ImageInfo.tags[i] = tag;
                        }
                        // The int after the images is stored as the request's server value, and
                        // the current frame time is recorded so later code can measure from the
                        // moment the set arrived; the counter restarts at 0.
                        ImageRequest.serverValue = packet.reader().readInt();
                        ImageRequest.receivedAt = MainCanvas.lastFrameMillis;
                        GameScreen.selectedIndex = -1;
                        ImageRequest.counter = 0;
                        return;
                    }
                    // Results 1 and 2 discard any received images, show their own message and set
                    // the request state to the same number as the result.
                    if (result == 1) {
                        ServerPacketHandler.receivedImages = null;
                        MessageBox.show(GameText.imageRequestFailedText, StringUtil.none);
                        GameScreen.selectedIndex = -1;
                        ImageRequest.setState((byte) 1);
                        return;
                    }
                    if (result == 2) {
                        ServerPacketHandler.receivedImages = null;
                        MessageBox.show(GameText.imageRequestDeniedText, StringUtil.none);
                        GameScreen.selectedIndex = -1;
                        ImageRequest.setState((byte) 2);
                        return;
                    }
                    // Same layout and bookkeeping as result 0; the only difference is the
                    // requestMode change in place of setState.
                    if (result == 3) {
                        byte imageCount = packet.reader().readByte();
                        PlayerData.self.requestMode = 1;
                        ServerPacketHandler.receivedImages = new GameImage[imageCount];
                        ImageInfo.sizes = new int[imageCount];
                        ImageInfo.tags = new byte[imageCount];
                        for (byte i = 0; i < imageCount; i++) {
                            int size;
                            byte[] data = new byte[size = packet.reader().readInt()];
                            packet.reader().read(data);
                            ServerPacketHandler.receivedImages[i] = GameImage.fromBytes(data);
                            byte tag = ImageInfo.tagOf(data);
                            ImageInfo.sizes[i] = size;
                            ImageInfo.tags[i] = tag;
                        }
                        ImageRequest.serverValue = packet.reader().readInt();
                        ImageRequest.receivedAt = MainCanvas.lastFrameMillis;
                        GameScreen.selectedIndex = -1;
                        ImageRequest.counter = 0;
                        return;
                    }
                    // Result 5 discards the images, shows the closed message and then reports
                    // result 3 to whichever panel matches the current screen: ResultPanel on
                    // screen 8, EventPanel on screen 12, and nothing on any other screen.
                    if (result == 5) {
                        ServerPacketHandler.receivedImages = null;
                        MessageBox.show(GameText.imageRequestClosedText, StringUtil.none);
                        GameScreen.selectedIndex = -1;
                        if (GameState.screenId == 8) {
                            ResultPanel.setResult((byte) 3);
                            return;
                        }
                        if (GameState.screenId == 12) {
                            EventPanel.setResult((byte) 3);
                            return;
                        }
                        return;
                    }
                    // Only result 4 remains past this point; any other value leaves all state
                    // untouched.
                    if (result != 4) {
                        return;
                    }
                    // Unlike result 5, result 4 always reports result 2 to ResultPanel, whatever
                    // screen is showing.
                    ServerPacketHandler.receivedImages = null;
                    MessageBox.show(GameText.imageRequestEndedText, StringUtil.none);
                    GameScreen.selectedIndex = -1;
                    ResultPanel.setResult((byte) 2);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

            case -71 :
                ServerPacketHandler.handleCharacterStats(packet);
                return;

            case -70 :
                // break and return behave the same in this switch, since setListener has no code
                // after it.
                ServerPacketHandler.handleGameFlags(packet);
                break;

            case -69 :
                ServerPacketHandler.handleDialogMessage(packet);
                break;

            case -67 :
                ServerPacketHandler.handleWidgetUpdate(packet);
                return;

            case -66 :
                ServerPacketHandler.handleCoordinates(packet);
                return;

            case -64 :
                ServerPacketHandler.handleChatLine(packet);
                return;

            case -63 :
                ServerPacketHandler.handleQuestProgress(packet);
                return;

            case -62 :
                ServerPacketHandler.handleObjectUpdate(packet);
                return;

            case -61 :
                ServerPacketHandler.handleSkillXp2(packet);
                return;

            case -60 :
                ServerPacketHandler.notifyWidgets(packet);
                return;

            case -59 :
                ServerPacketHandler.handleLoginError(packet);
                break;

            case -58 :
                ServerPacketHandler.handleMenuOptions(packet);
                break;

            case -57 :
                ServerPacketHandler.saveLoginCredentials(packet);
                break;

            case -56 :
                ServerPacketHandler.handleObjectSpawns(packet);
                break;

            case -55 :
                ServerPacketHandler.handleLoginResult(packet);
                break;

            case -54 : {
                // Kind -54 opens a paged dialog for a world object, using the shared input handler
                // as the target of its Next command.
                ServerPacketHandler handler = MainCanvas.inputManager;
                try {
                    short objectId;
                    WorldObject target;
                    // The object is looked up by the short id with category 2. If none is found or
                    // it is locked, the method returns before reading the text, and the rest of
                    // the packet is dropped.
                    if ((target = WorldObject.find(objectId = packet.reader().readShort(), (byte) 2)) == null
                            || target.locked) {
                        return;
                    }
                    // The UTF text is split on the backspace character into pages, and the page
                    // index is reset so paging starts at the first page.
                    WorldObject.dialogLines = StringUtil.split(packet.reader().readUTF(), "\b");
                    WorldObject.dialogIndex = 0;
                    ObjectList commands = new ObjectList();
                    // A single Next command carries the object id, so choosing it can find this
                    // object's dialog again.
                    commands.add(new MenuCommand(GameText.nextLabel, 3, objectId, handler));
                    // The popup shows page 0 directly; later pages are reached through
                    // WorldObject.dialogIndex when Next is chosen.
                    MainCanvas.menuPopup.openDetailed(commands, WorldObject.dialogLines[0], objectId, (byte) 2, true, 2, false);
                    return;
                } catch (Exception e) {
                    return;
                }
            }

            case -53 :
                ServerPacketHandler.handleStatusMessage2(packet);
                break;

            case -52 :
                MainCanvas.inputManager.handleChestUpdate(packet);
                return;

            case -50 :
                MainCanvas.inputManager.handleItemList2(packet);
                return;

            case -49 :
                MainCanvas.inputManager.handleSessionUpdate(packet);
                return;

            case -48 :
                MainCanvas.inputManager.handleWindowMessage(packet);
                return;

            case -47 :
                ServerPacketHandler.handleGameEvent(packet);
                return;

            case -45 :
                ServerPacketHandler.handleExpUpdate(packet);
                return;

            case -44 :
                ServerPacketHandler.handleMapData(packet);
                break;

            case -42 :
                MainCanvas.inputManager.handleCharacterInfo2(packet);
                return;

            case -41 :
                ServerPacketHandler.handleServerName(packet);
                break;

            case -40 :
                ServerPacketHandler.handleConnected();
                break;

            case -39 :
                ServerPacketHandler.handleResourceChunk(packet);
                return;

            case -37 :
                ServerPacketHandler.handleItemUpdate2(packet);
                return;

            case -35 :
                ServerPacketHandler.handleServerNotice(packet);
                return;

            case -34 :
                ServerPacketHandler.openDialog(packet);
                return;

            case -33 :
                ServerPacketHandler.setServerFlags(packet);
                return;

            case -32 :
                MainCanvas.inputManager.handleInventorySync(packet);
                break;

            case -31 :
                ServerPacketHandler.receiveQuest(packet);
                break;

            case -30 :
                MainCanvas.inputManager.openWindow(packet);
                break;

            case -29 :
                MainCanvas.inputManager.updatePartyList(packet);
                return;

            case -28 :
                MainCanvas.inputManager.readItems2(packet);
                return;

            case -26 :
                ServerPacketHandler.handleSystemMessage(packet);
                return;

            case -25 :
                ServerPacketHandler.updateFriendList(packet);
                return;

            case -24 :
                ServerPacketHandler.handleItemStatPacket(packet);
                return;

            case -23 :
                MainCanvas.inputManager.handleInventoryPacket2(packet);
                return;

            case -20 :
                MainCanvas.inputManager.handleItemPacket(packet);
                return;

            case -19 :
                MainCanvas.inputManager.handleShopPacket(packet);
                return;

            case -15 :
                MainCanvas.inputManager.onNpcAction(packet);
                return;

            case -13 :
                ServerPacketHandler.removeInventoryItem(packet);
                return;

            case -12 :
                MainCanvas.inputManager.handleInventoryUpdate(packet);
                return;

            case -11 :
                MainCanvas.inputManager.handleDialog(packet);
                return;

            case -10 :
                MainCanvas.inputManager.resetWorldAndLoadPlayer(packet);
                return;

            case -7 :
                MainCanvas.inputManager.handleDataPacket2(packet);
                return;

            case -6 :
                ServerPacketHandler.verifyDataVersions(packet);
                return;

            case -5 :
                MainCanvas.inputManager.handleCharInfo(packet);
                return;

            case -4 :
                ServerPacketHandler.readItems(packet);
                return;

            case -2 :
                ServerPacketHandler.resetState();
                return;

            // Unknown kinds fall through to here; the packet is left unread and no handler runs.
            default :
                (new StringBuffer(">>>>>>>>client k co cmd=")).append(packet.kind);
                return;
        }
    }

    /**
     * Empty hook, called from cinitclone during class initialisation.
     */
    public static void initStatic() {
    }

    /**
     * Called from the static initialiser, so it runs once when the class loads, after
     * Static.regClass.
     */
    public static void cinitclone() {
        IntList.add(136);
        CommandDispatcher.initStatic();
    }

    /**
     * Only the singleton reference is dropped; the next getInstance call builds a new dispatcher.
     */
    public static void clears() {
        CommandDispatcher.instance = null;
    }
}
