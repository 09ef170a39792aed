/*
 * Routes each incoming DataBuffer to game code by its numeric type. Almost every case hands the
 * whole buffer to a PacketHandler method, either static or on the shared PirateGame.packetHandler
 * instance, and returns at once. Three cases decode their payload here instead: shop state (80), a
 * timed stage with decoded images (-72), and paged dialog text for a world object (-54). One
 * instance is created lazily by getInstance and dropped by clears. Class loading runs
 * Static.regClass(46) first and then cinitclone.
 */
package game26;

public final class ClientController
extends PacketHolder
implements PacketListener {
    /**
     * The single shared instance: null until the first getInstance call, and null again after
     * clears.
     */
    private static ClientController instance;

    static {
        // Runs once when the class loads: the Static registration comes first, then cinitclone
        // adds its value to Loader.
        Static.regClass(46);
        ClientController.cinitclone();
    }

    /**
     * Public, so code can build further instances besides the one getInstance keeps; the
     * Placeholder created here is not stored in any field.
     */
    public ClientController() {
        new Placeholder();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call
     * until clears resets the field.
     */
    public static ClientController getInstance() {
        if (instance == null) {
            instance = new ClientController();
        }
        return instance;
    }

    /**
     * Both lifecycle callbacks only show the default message; the controller holds no dispatch
     * state that would need resetting or updating.
     */
    @Override
    public final void reset() {
        PirateGame.showDefaultMessage();
    }

    @Override
    public final void update() {
        PirateGame.showDefaultMessage();
    }

    /**
     * Reads nothing before the switch, so each handler receives the buffer exactly as delivered
     * and must consume its own payload. Every case ends in return, so no case falls into another.
     * Type codes range from -108 to 101, including negative values.
     */
    @Override
    public final void onEvent(DataBuffer item) {
        Object object;
        switch (item.type) {
        // Types with no case of their own stop here and reach no handler.
        default: {
            object = new StringBuffer(">>>>>>>>client k co cmd=");
            ((StringBuffer)object).append(item.type);
            return;
        }
        case 100: {
            PacketHandler.handleQueuedPacket(item);
            return;
        }
        // Cases written as PirateGame.packetHandler.x use the shared instance, so that object must
        // exist before such packets arrive. The other cases call static PacketHandler methods. The
        // same instance also receives the menu commands built in cases 80 and -54.
        case 101: {
            PirateGame.packetHandler.updateRankList(item);
            return;
        }
        case 0: {
            PirateGame.packetHandler.receivePacket(item);
            return;
        }
        // Shop packets start with a category byte and an action byte, both read before any branch.
        // Category 0 drives the current shop; category 1 with action 0 marks the shop view
        // finished; any other pair is read and then ignored.
        case 80: {
            try {
                byte by = item.getInput().readByte();
                byte by2 = item.getInput().readByte();
                new StringBuffer("type ").append(by).append(" action ").append(by2);
                if (by == 0) {
                    // Action 0 opens a shop. The fields arrive as a UTF name, a short, three ints
                    // and five bytes, in that order. The new ShopInfo replaces ShopInfo.current,
                    // so actions 1 to 3 then act on it.
                    if (by2 == 0) {
                        String string = item.getInput().readUTF();
                        short s = item.getInput().readShort();
                        // The constructor below takes the second int read (n2) before the first
                        // (n), so the wire order and the argument order differ. The short goes
                        // last and the first byte goes just before it; the other four bytes go to
                        // setFlags with false.
                        int n = item.getInput().readInt();
                        int n2 = item.getInput().readInt();
                        int n3 = item.getInput().readInt();
                        byte by3 = item.getInput().readByte();
                        byte by4 = item.getInput().readByte();
                        byte by5 = item.getInput().readByte();
                        byte by6 = item.getInput().readByte();
                        byte by7 = item.getInput().readByte();
                        (ShopInfo.current = new ShopInfo(string, n2, n, n3, by3, s))
                                .setFlags(by4, by5, by6, by7, false);
                        ShopInfo.current.attach(PirateGame.shopView);
                        return;
                    }
                    // Updates the current shop with three ints and a byte, again passing the
                    // second int first. For example, ints read as 10, 20 and 30 become update(20,
                    // 10, 30, flag).
                    if (by2 == 1) {
                        int n = item.getInput().readInt();
                        int n2 = item.getInput().readInt();
                        int n3 = item.getInput().readInt();
                        byte by3 = item.getInput().readByte();
                        ShopInfo.current.update(n2, n, n3, by3);
                        return;
                    }
                    // Passes four flag bytes with true as the last argument, whereas action 0
                    // passes false. This needs ShopInfo.current to be set; if it is null, the
                    // resulting exception is caught below.
                    if (by2 == 2) {
                        byte by3 = item.getInput().readByte();
                        byte by4 = item.getInput().readByte();
                        byte by5 = item.getInput().readByte();
                        byte by6 = item.getInput().readByte();
                        ShopInfo.current.setFlags(by3, by4, by5, by6, true);
                        return;
                    }
                    // The two ints are passed swapped: reading 5 then 7 calls setValues(7, 5).
                    if (by2 == 3) {
                        int n = item.getInput().readInt();
                        int n2 = item.getInput().readInt();
                        ShopInfo.current.setValues(n2, n);
                        return;
                    }
                    // A count byte is followed by that many UTF names. Each name becomes a
                    // MenuCommand with code 100, routed to the shared packet handler. A count of
                    // zero or a negative byte skips the loop, so the menu receives an empty list.
                    if (by2 == 4) {
                        byte by3 = item.getInput().readByte();
                        ObjectList objectList = new ObjectList();
                        for (int i = 0; i < by3; ++i) {
                            String string = item.getInput().readUTF();
                            objectList.add(new MenuCommand(string, 100, PirateGame.packetHandler));
                        }
                        PirateGame.menu.show(objectList, 2, Strings.shopListTitle);
                        return;
                    }
                    // Any other action in category 0 is ignored.
                    return;
                }
                // Only category 1 with action 0 reaches the finish step.
                if (by != 1 || by2 != 0) return;
                PirateGame.shopView.setFinished(true);
                return;
            }
            catch (Exception exception) {
                // A read failure, such as the buffer running out, is printed and the rest of the
                // packet is abandoned. Shop fields already changed by earlier steps of the same
                // packet stay changed.
                exception.printStackTrace();
                return;
            }
        }
        case 63: {
            PacketHandler.setPlayerInfo(item);
            return;
        }
        case 20: {
            PacketHandler.handleCharacterUpdate2(item);
            return;
        }
        case 66: {
            PirateGame.packetHandler.handleInventoryPacket(item);
            return;
        }
        case 72: {
            PacketHandler.readShortArrays(item);
            return;
        }
        case 77: {
            PacketHandler.updateQuestInfo(item);
            return;
        }
        case 45: {
            PacketHandler.handleInterfaceUpdate(item);
            return;
        }
        case 60: {
            PacketHandler.showMenu(item);
            return;
        }
        case 41: {
            PacketHandler.handleItemFlag(item);
            return;
        }
        case 23: {
            PacketHandler.handleCompressedData(item);
            return;
        }
        case 59: {
            PacketHandler.setWorldInfo(item);
            return;
        }
        case -45: {
            PacketHandler.handleCoinUpdate(item);
            return;
        }
        case -86: {
            PacketHandler.handleItemDefinitions(item);
            return;
        }
        case -28: {
            PacketHandler.updateItems(item);
            return;
        }
        case 18: {
            PacketHandler.showChatMessage(item);
            return;
        }
        case 42: {
            PacketHandler.handleItemDrop(item);
            return;
        }
        case 44: {
            PacketHandler.handleShopOpen(item);
            return;
        }
        case -15: {
            PacketHandler.handleObjectAction(item);
            return;
        }
        case 54: {
            PacketHandler.updateItemList(item);
            return;
        }
        case 70: {
            PacketHandler.handleSkillXpGain(item);
            return;
        }
        // resetStatus takes no buffer, and neither do sendHeartbeat (30), handleConnected (-40),
        // refreshInterface (50), resetUi (61) or resetPendingRequest (-2). Any payload sent with
        // these types is therefore left unread.
        case -88: {
            PacketHandler.resetStatus();
            return;
        }
        // The two codes share dispatchPacket; the buffer passed on still carries its own type.
        case -101: 
        case -51: {
            PacketHandler.dispatchPacket(item);
            return;
        }
        case 30: {
            PacketHandler.sendHeartbeat();
            return;
        }
        case 39: {
            PacketHandler.handleItemState(item);
            return;
        }
        case -35: {
            PacketHandler.handleDialogue(item);
            return;
        }
        case 58: {
            PacketHandler.addEffectSlot(item);
            return;
        }
        case -29: {
            PacketHandler.updateCharacterList(item);
            return;
        }
        case 6: {
            PacketHandler.handleEntityPosition(item);
            return;
        }
        case -32: {
            PirateGame.packetHandler.updateChest(item);
            return;
        }
        case 24: {
            PacketHandler.handleEntityRemove2(item);
            return;
        }
        case -63: {
            PacketHandler.handleStatsConfig(item);
            return;
        }
        case -10: {
            PacketHandler.handleCharacterInfo(item);
            return;
        }
        case -11: {
            PirateGame.packetHandler.openNpcMenu(item);
            return;
        }
        case -49: {
            PacketHandler.applyPlayerStatePacket(item);
            return;
        }
        case -100: {
            PacketHandler.readRemainingBytes(item);
            return;
        }
        case -5: {
            PacketHandler.readCharInfo(item);
            return;
        }
        case -47: {
            PacketHandler.handleMusicCommand(item);
            return;
        }
        case -59: {
            PacketHandler.handleAccountInfo(item);
            return;
        }
        case -52: {
            PirateGame.packetHandler.handleCharacterUpdate(item);
            return;
        }
        case -25: {
            PacketHandler.updatePlayers(item);
            return;
        }
        case 69: {
            PacketHandler.showMenuWithItem(item);
            return;
        }
        case 9: {
            PacketHandler.handleWorldBounds(item);
            return;
        }
        case -73: {
            PacketHandler.handleDetailUpdate(item);
            return;
        }
        case -26: {
            PacketHandler.handleChatHistory(item);
            return;
        }
        case -78: {
            PacketHandler.readOptionList(item);
            return;
        }
        case -6: {
            PacketHandler.checkDataVersions(item);
            return;
        }
        case 33: {
            PacketHandler.handleItemLink(item);
            return;
        }
        case 26: {
            PacketHandler.handleEntityAction(item);
            return;
        }
        case 35: {
            PirateGame.packetHandler.handleRequest(item);
            return;
        }
        case 16: {
            PacketHandler.loadItemDefs(item);
            return;
        }
        case -33: {
            PacketHandler.applyServerData(item);
            return;
        }
        case -30: {
            PacketHandler.openDialog(item);
            return;
        }
        case 82: {
            PacketHandler.updateCardList(item);
            return;
        }
        case 52: {
            PacketHandler.handleMessageText(item);
            return;
        }
        case -94: {
            PirateGame.packetHandler.handleEquipPacket(item);
            return;
        }
        case 7: {
            PacketHandler.handleEntityMove(item);
            return;
        }
        case -84: {
            PacketHandler.handleTextPacket(item);
            return;
        }
        case 38: {
            PacketHandler.handleInventoryList(item);
            return;
        }
        case -71: {
            PacketHandler.updateObjectTimer(item);
            return;
        }
        case 48: {
            PacketHandler.handleCompressedPacket(item);
            return;
        }
        case 99: {
            PacketHandler.ignoreText(item);
            return;
        }
        case -81: {
            PacketHandler.handleDialog(item);
            return;
        }
        case 22: {
            PacketHandler.handleSkillList(item);
            return;
        }
        case -12: {
            PirateGame.packetHandler.updateInventory2(item);
            return;
        }
        case 71: {
            PacketHandler.handleObjectState(item);
            return;
        }
        case -53: {
            PacketHandler.handleItemMessagePacket(item);
            return;
        }
        case -105: {
            PacketHandler.handleStringPair(item);
            return;
        }
        case -108: {
            PirateGame.packetHandler.readStatePacket(item);
            return;
        }
        case -20: {
            PacketHandler.readTradeWindow(item);
            return;
        }
        case 75: {
            PacketHandler.handleShortArrayUpdate(item);
            return;
        }
        case 21: {
            PacketHandler.handleWorldEnter(item);
            return;
        }
        case 1: {
            PacketHandler.loadEffects(item);
            return;
        }
        case -48: {
            PirateGame.packetHandler.handleDialogCommand(item);
            return;
        }
        case -80: {
            PacketHandler.handleItemUpdate(item);
            return;
        }
        case 62: {
            PacketHandler.updateFriendList(item);
            return;
        }
        case -2: {
            PacketHandler.resetPendingRequest();
            return;
        }
        // Types 74 and 76 share one reader.
        case 74: 
        case 76: {
            PacketHandler.readItemUpdate(item);
            return;
        }
        case -95: {
            PacketHandler.handleTeamMessage(item);
            return;
        }
        case 10: {
            PacketHandler.handleXpGain(item);
            return;
        }
        case 4: {
            PacketHandler.handleEntitySpawn(item);
            return;
        }
        case 73: {
            PacketHandler.readViewport(item);
            return;
        }
        case -96: {
            PacketHandler.readTimerPacket(item);
            return;
        }
        case -89: {
            PacketHandler.readListPacket(item);
            return;
        }
        case 12: {
            PacketHandler.handleAttackResult(item);
            return;
        }
        case -75: {
            PacketHandler.handleStatUpdate(item);
            return;
        }
        case 3: {
            PacketHandler.handleAction(item);
            return;
        }
        case -40: {
            PacketHandler.handleConnected();
            return;
        }
        case -55: {
            PacketHandler.handleLoginResult(item);
            return;
        }
        case 64: {
            PacketHandler.updateObjectEffects(item);
            return;
        }
        case 67: {
            PacketHandler.ignoreByte(item);
            return;
        }
        case 47: {
            PacketHandler.handleBufferUpdate(item);
            return;
        }
        case 50: {
            PacketHandler.refreshInterface();
            return;
        }
        case -85: {
            PacketHandler.handleCounterUpdate(item);
            return;
        }
        case -7: {
            PirateGame.packetHandler.handleDataPacket(item);
            return;
        }
        case -82: {
            PacketHandler.handleStatTable(item);
            return;
        }
        case 25: {
            PacketHandler.handleProgressMessage(item);
            return;
        }
        case 49: {
            PacketHandler.handleListUpdate(item);
            return;
        }
        case 65: {
            PacketHandler.updateObjectState(item);
            return;
        }
        case -91: {
            PacketHandler.updateSkillList(item);
            return;
        }
        case 15: {
            PacketHandler.readShortList(item);
            return;
        }
        case -61: {
            PacketHandler.handleCounterUpdate2(item);
            return;
        }
        case -13: {
            PacketHandler.removeInventoryItem(item);
            return;
        }
        case 14: {
            PacketHandler.handleStateUpdate(item);
            return;
        }
        case 5: {
            PacketHandler.handleEntityRemove(item);
            return;
        }
        case 13: {
            PacketHandler.handleItemDestroy(item);
            return;
        }
        case 36: {
            PacketHandler.handleFlag(item);
            return;
        }
        case 53: {
            PacketHandler.handleObjectStats(item);
            return;
        }
        case 29: {
            PacketHandler.handleShortListUpdate(item);
            return;
        }
        case 32: {
            PacketHandler.updateInventory(item);
            return;
        }
        case 51: {
            PacketHandler.handleSettingsUpdate(item);
            return;
        }
        case -31: {
            PacketHandler.updateQuest(item);
            return;
        }
        case 31: {
            PacketHandler.setObjectName(item);
            return;
        }
        case 37: {
            PacketHandler.handleMenuOptions(item);
            return;
        }
        case 2: {
            PacketHandler.handleTick(item);
            return;
        }
        case -37: {
            PacketHandler.handleEntityStatusUpdate(item);
            return;
        }
        case 19: {
            PacketHandler.handleCommand19(item);
            return;
        }
        case 17: {
            PacketHandler.setAvatarTitle(item);
            return;
        }
        case -79: {
            PacketHandler.handleEffectUpdate(item);
            return;
        }
        // Types -93 and -92 share handleNotice.
        case -93: 
        case -92: {
            PacketHandler.handleNotice(item);
            return;
        }
        case 57: {
            PacketHandler.handleEffectEvent(item);
            return;
        }
        case -57: {
            PacketHandler.saveLoginCredentials(item);
            return;
        }
        case 27: {
            PacketHandler.handleEntityAttack(item);
            return;
        }
        case 40: {
            PacketHandler.handleChat(item);
            return;
        }
        case -41: {
            PacketHandler.handleRedirect(item);
            return;
        }
        case -39: {
            PacketHandler.handleFileReceived(item);
            return;
        }
        case 55: {
            PirateGame.packetHandler.handleHitSplat(item);
            return;
        }
        case 11: {
            PacketHandler.handleInventoryLayout(item);
            return;
        }
        case -77: {
            PirateGame.packetHandler.handleMenuUpdate(item);
            return;
        }
        case -4: {
            PacketHandler.loadObjects(item);
            return;
        }
        // Stage packets start with a status byte. Statuses 0 and 3 load a set of images plus a
        // time limit and start timing. Statuses 1, 2, 4 and 5 clear the images and show a result
        // warning. Any other value is ignored.
        case -72: {
            try {
                byte by = item.getInput().readByte();
                // Status 0 switches GameScene to mode 0 before reading any entries, so the mode
                // has already changed if a later read fails.
                if (by == 0) {
                    int n;
                    int n2 = item.getInput().readByte();
                    GameScene.setMode((byte) 0);
                    // Three parallel arrays are sized by the count byte and share one index: slot
                    // n holds the decoded image, the entry's byte length and its checksum. A
                    // negative count makes this allocation throw, and the exception is caught
                    // below.
                    PacketHandler.cachedEntries = new ImageHolder[n2];
                    Fighter.cachedInts = new int[n2];
                    Fighter.cachedBytes = new byte[n2];
                    for (n = 0; n < n2; ++n) {
                        // Each entry is a length int followed by that many bytes. A negative
                        // length, or one larger than the bytes still available, is rejected before
                        // the array is allocated. For example, a count of 2 with lengths 12 and 8
                        // leaves cachedInts as {12, 8}.
                        int len = item.getInput().readInt();
                        if (len < 0 || len > item.getInput().available()) {
                            throw new IllegalArgumentException("length " + len);
                        }
                        byte[] byArray = new byte[len];
                        item.getInput().read(byArray);
                        PacketHandler.cachedEntries[n] = ImageHolder.fromBytes(byArray);
                        // The checksum and the stored length come from the raw bytes, not from the
                        // decoded image.
                        byte by2 = Fighter.checksum(byArray);
                        Fighter.cachedInts[n] = byArray.length;
                        Fighter.cachedBytes[n] = by2;
                    }
                    // The time limit follows the last entry. startTime takes
                    // PirateGame.lastTimeMillis, so timing counts from that stored value, not from
                    // a fresh clock read.
                    GameScene.timeLimit = item.getInput().readInt();
                    GameScene.startTime = PirateGame.lastTimeMillis;
                    // unusedM is set to -1 in every recognised status branch; deathPause is
                    // cleared only by the loading statuses 0 and 3.
                    Player.unusedM = -1;
                    GameScene.deathPause = 0;
                    return;
                }
                // Statuses 1 and 2 differ only in message and mode: failure shows the red-line
                // failed text with mode 1, and success shows the passed text with mode 2.
                if (by == 1) {
                    PacketHandler.cachedEntries = null;
                    PlayScreen.setWarning(Strings.redLineFailedMessage, Fonts.defaultFont);
                    Player.unusedM = -1;
                    GameScene.setMode((byte) 1);
                    return;
                }
                if (by == 2) {
                    PacketHandler.cachedEntries = null;
                    PlayScreen.setWarning(Strings.redLinePassedMessage, Fonts.defaultFont);
                    Player.unusedM = -1;
                    GameScene.setMode((byte) 2);
                    return;
                }
                // Status 3 repeats the loading steps of status 0 but sets the session's fleeTicks
                // to 1 instead of changing GameScene's mode.
                if (by == 3) {
                    int n = item.getInput().readByte();
                    GameScene2.session.fleeTicks = 1;
                    PacketHandler.cachedEntries = new ImageHolder[n];
                    Fighter.cachedInts = new int[n];
                    Fighter.cachedBytes = new byte[n];
                    for (int i = 0; i < n; ++i) {
                        int len = item.getInput().readInt();
                        if (len < 0 || len > item.getInput().available()) {
                            throw new IllegalArgumentException("length " + len);
                        }
                        byte[] byArray = new byte[len];
                        item.getInput().read(byArray);
                        PacketHandler.cachedEntries[i] = ImageHolder.fromBytes(byArray);
                        byte by3 = Fighter.checksum(byArray);
                        Fighter.cachedInts[i] = byArray.length;
                        Fighter.cachedBytes[i] = by3;
                    }
                    GameScene.timeLimit = item.getInput().readInt();
                    GameScene.startTime = PirateGame.lastTimeMillis;
                    Player.unusedM = -1;
                    GameScene.deathPause = 0;
                    return;
                }
                // Status 5 reports a passed tower. It advances only when WorldMap.modeB is 8
                // (StageScene state 3) or 12 (AxeLevel mode 3); for any other mode only the
                // warning is shown.
                if (by == 5) {
                    PacketHandler.cachedEntries = null;
                    PlayScreen.setWarning(Strings.passedSkyTowerMessage, Fonts.defaultFont);
                    Player.unusedM = -1;
                    if (WorldMap.modeB == 8) {
                        StageScene.setState((byte) 3);
                        return;
                    }
                    if (WorldMap.modeB == 12) {
                        AxeLevel.setMode((byte) 3);
                        return;
                    }
                    return;
                }
                // Status 4 shows the tower-failed text and puts StageScene in state 2, whatever
                // modeB is.
                if (by != 4) return;
                PacketHandler.cachedEntries = null;
                PlayScreen.setWarning(Strings.towerFailedMessage, Fonts.defaultFont);
                Player.unusedM = -1;
                StageScene.setState((byte) 2);
                return;
            }
            catch (Exception exception) {
                // As in case 80, the trace is printed and the packet dropped. If an entry failed
                // part way through, the new arrays stay filled only up to that entry, with null
                // images after it.
                exception.printStackTrace();
                return;
            }
        }
        case 61: {
            PacketHandler.resetUi();
            return;
        }
        case -60: {
            PacketHandler.dispatchWidgetEvent(item);
            return;
        }
        case 79: {
            PacketHandler.updateMinimap(item);
            return;
        }
        case -104: {
            PacketHandler.handleCommandMinus104(item);
            return;
        }
        case -103: {
            PacketHandler.handleCommandMinus103(item);
            return;
        }
        case -97: {
            PacketHandler.handleCommandMinus97(item);
            return;
        }
        case -90: {
            PacketHandler.handleCommandMinus90(item);
            return;
        }
        case -83: {
            PirateGame.packetHandler.handleCommandMinus83(item);
            return;
        }
        case -74: {
            PacketHandler.handleCommandMinus74(item);
            return;
        }
        case -70: {
            PacketHandler.handleCommandMinus70(item);
            return;
        }
        case -69: {
            PacketHandler.handleCommandMinus69(item);
            return;
        }
        case -67: {
            PacketHandler.handleCommandMinus67(item);
            return;
        }
        case -66: {
            PacketHandler.handleCommandMinus66(item);
            return;
        }
        case -64: {
            PacketHandler.handleCommandMinus64(item);
            return;
        }
        case -62: {
            PacketHandler.handleCommandMinus62(item);
            return;
        }
        case -58: {
            PacketHandler.handleCommandMinus58(item);
            return;
        }
        case -56: {
            PacketHandler.handleCommandMinus56(item);
            return;
        }
        // Opens a world object's dialog from a short object id followed by the text. The object is
        // looked up with kind 2; if it is missing or disabled, the method returns before the text
        // is read.
        case -54: {
            try {
                short s = item.getInput().readShort();
                WorldObject worldObject = WorldObject.find(s, (byte) 2);
                if (worldObject == null || worldObject.disabled) {
                    return;
                }
                // the text is split into pages at '\b'
                WorldObject.dialogPages = Fonts.split(item.getInput().readUTF(), "\b");
                // Paging restarts at the first page whenever new text arrives. The menu then opens
                // on page 0 with a single command, code 3, that carries the object id.
                WorldObject.dialogPage = 0;
                ObjectList objectList = new ObjectList();
                objectList.add(new MenuCommand(Strings.dialogOptionLabel, 3, s, PirateGame.packetHandler));
                PirateGame.menu.show(objectList, WorldObject.dialogPages[0], s, (byte) 2, true, 2, false);
                return;
            }
            catch (Exception exception) {
                // Unlike cases 80 and -72, a failure here is dropped without printing anything.
                return;
            }
        }
        case -50: {
            PacketHandler.handleCommandMinus50(item);
            return;
        }
        case -44: {
            PacketHandler.handleCommandMinus44(item);
            return;
        }
        case -42: {
            PacketHandler.handleCommandMinus42(item);
            return;
        }
        case -34: {
            PacketHandler.handleCommandMinus34(item);
            return;
        }
        case -24: {
            PacketHandler.handleCommandMinus24(item);
            return;
        }
        case -23: {
            PacketHandler.handleCommandMinus23(item);
            return;
        }
        case -19: {
            PacketHandler.handleCommandMinus19(item);
            return;
        }
        case 28: {
            PacketHandler.handleCommand28(item);
            return;
        }
        case 81: {
            PirateGame.packetHandler.handleCommand81(item);
            return;
        }
        }
    }

    /**
     * Has no body, so the call at the end of cinitclone has no effect.
     */
    public static void initialize() {
    }

    /**
     * Called once from the static block; the Loader call runs before initialize.
     */
    public static void cinitclone() {
        Loader.addValue(136);
        ClientController.initialize();
    }

    /**
     * Clears the shared instance so the next getInstance builds a new one. References already
     * handed out keep pointing to the old object.
     */
    public static void clears() {
        instance = null;
    }
}
