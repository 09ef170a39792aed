/*
 * Routes each received PacketBuffer by its type code. handle switches on packet.type and passes
 * the packet either to a static method of PacketHandlers or to a method on GameCanvas.questScreen.
 * Three types (-72, -54 and 80) are decoded inline instead. One shared instance lives in a static
 * field: getInstance creates it lazily and clears drops it. Class initialisation registers the
 * class and runs cinitclone before any instance exists or any static method runs.
 */
package game10;

import java.io.EOFException;

public final class PacketHandler extends PacketHolder implements Controllable {
    /**
     * The one shared instance. It is null until getInstance first runs, and null again after
     * clears.
     */
    private static PacketHandler instance;

    static {
        // Runs once, when the class is initialised. It registers with Static under 46 and then
        // calls cinitclone, in that order.
        Static.regClass(46);
        PacketHandler.cinitclone();
    }

    /**
     * The EmptyMarker built here is stored in no field.
     */
    public PacketHandler() {
        super();
        new EmptyMarker();
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls. Once
     * clears has set the field to null, the next call builds a fresh one.
     */
    public static PacketHandler getInstance() {
        if (PacketHandler.instance == null) PacketHandler.instance = new PacketHandler();
        return PacketHandler.instance;
    }

    /**
     * start and stop make the same single call, so through Controllable both have the same effect
     * on this handler.
     */
    public final void start() {
        GameCanvas.showErrorMessage();
    }

    public final void stop() {
        GameCanvas.showErrorMessage();
    }

    /**
     * Handlers receive the whole PacketBuffer and read its payload themselves. This method reads
     * from the packet only for types -72, -54 and 80; for every other type it touches nothing but
     * packet.type.
     */
    public final void handle(PacketBuffer packet) {
        // Every branch ends in return, so no case falls into the next one. Only the label pairs
        // -101/-51, -93/-92 and 74/76 share a branch. Labels run in ascending order, and each must
        // stay unique for the class to compile. A code with no label, such as 8 or 34, goes to
        // default.
        switch(packet.type) {
        case -108: 
        {
            // Methods on GameCanvas.questScreen are all reached through that one object. The
            // remaining cases call static methods of PacketHandlers by class name.
            GameCanvas.questScreen.handleServerMessage(packet);
            return;
        }
        case -105: 
        {
            PacketHandlers.handleNameUpdate(packet);
            return;
        }
        case -104: 
        {
            PacketHandlers.handleItemUpdatePacket(packet);
            return;
        }
        case -103: 
        {
            PacketHandlers.handleTextPacket(packet);
            return;
        }
        // Both codes reach handleObjectList with the same packet, which it can tell apart only
        // through packet.type.
        case -101: 
        case -51: 
        {
            GameCanvas.questScreen.handleObjectList(packet);
            return;
        }
        case -100: 
        {
            PacketHandlers.readRemaining(packet);
            return;
        }
        case -97: 
        {
            PacketHandlers.handleCatalogUpdate(packet);
            return;
        }
        case -96: 
        {
            PacketHandlers.handleRosterUpdate(packet);
            return;
        }
        case -95: 
        {
            PacketHandlers.handleMissionUpdate(packet);
            return;
        }
        case -94: 
        {
            GameCanvas.questScreen.onInventoryUpdate(packet);
            return;
        }
        // As with -101/-51, handleBuffer receives no hint other than packet.type about which of
        // the two codes arrived.
        case -93: 
        case -92: 
        {
            GameCanvas.questScreen.handleBuffer(packet);
            return;
        }
        case -91: 
        {
            PacketHandlers.handleItemListPacket(packet);
            return;
        }
        case -90: 
        {
            PacketHandlers.handleShopListPacket(packet);
            return;
        }
        case -89: 
        {
            GameCanvas.questScreen.handleFriendUpdate(packet);
            return;
        }
        // This call takes no packet, as do the calls for -40, -2, 30, 50 and 61. This switch
        // leaves any payload on those types unread.
        case -88: 
        {
            PacketHandlers.setLoginStage();
            return;
        }
        case -86: 
        {
            PacketHandlers.handleSlotUpdate(packet);
            return;
        }
        case -85: 
        {
            PacketHandlers.handleRenderPacket(packet);
            return;
        }
        case -84: 
        {
            PacketHandlers.handleSessionText(packet);
            return;
        }
        case -83: 
        {
            GameCanvas.questScreen.updateEntityHp(packet);
            return;
        }
        case -82: 
        {
            PacketHandlers.handleTableDataPacket(packet);
            return;
        }
        case -81: 
        {
            PacketHandlers.handleStringTablePacket(packet);
            return;
        }
        case -80: 
        {
            PacketHandlers.handleInventoryPacket(packet);
            return;
        }
        case -79: 
        {
            PacketHandlers.readItemUpdate(packet);
            return;
        }
        case -78: 
        {
            PacketHandlers.readQuestList(packet);
            return;
        }
        case -77: 
        {
            GameCanvas.questScreen.readDialogUpdate(packet);
            return;
        }
        case -75: 
        {
            PacketHandlers.readStatusUpdate(packet);
            return;
        }
        case -74: 
        {
            PacketHandlers.readPlayerList(packet);
            return;
        }
        case -73: 
        {
            PacketHandlers.readSettingUpdate(packet);
            return;
        }
        // Decodes an image exchange inline. The first byte is a status: 0 and 3 carry images,
        // while 1, 2, 4 and 5 drop them and show a dialog. Any other status is ignored.
        case -72: 
        {
            // Any exception in this block, including the EOFException thrown below for a bad
            // length, is caught at the end. Whatever state was changed before the failure stays
            // changed.
            try {
                byte status;
                if ((status = packet.reader().readByte()) == 0) {
                    // The count is a signed byte, so at most 127 images arrive. A negative count
                    // makes the array allocations below throw, and the catch handles that.
                    byte count = packet.reader().readByte();
                    // The session status becomes 0 before any image is read. It therefore stays 0
                    // even if decoding fails part way through.
                    ImageSession.setStatus((byte) 0);
                    // receivedImages, ImageInfo.sizes and ImageInfo.codes are rebuilt together
                    // with the same length, so index i of each describes the same image.
                    PacketHandlers.receivedImages = new GameImage[count];
                    ImageInfo.sizes = new int[count];
                    ImageInfo.codes = new byte[count];
                    // For each image the payload holds an int length, followed by that many bytes.
                    for (byte i = 0; i < count; i++) {
                        int size = packet.reader().readInt();
                        // Rejects a negative length, or one larger than the bytes the reader
                        // reports as available, before any buffer is allocated. For example, a
                        // length of 5000 with 1200 bytes left throws here instead of allocating
                        // 5000 bytes. Earlier slots keep their images and later slots stay null.
                        if (size < 0 || size > packet.reader().available()) {
                            throw new EOFException();
                        }
                        byte[] data = new byte[size];
                        packet.reader().read(data);
                        // The image and a code computed from the same bytes are stored at index i,
                        // next to the length.
                        PacketHandlers.receivedImages[i] = GameImage.fromBytes(data);
                        byte code = ImageInfo.computeCode(data);
                        ImageInfo.sizes[i] = size;
                        ImageInfo.codes[i] = code;
                    }
                    // After the last image comes one more int, stored as serverParam. The session
                    // start time is taken from the current frame time, and the counter restarts at
                    // 0.
                    ImageSession.serverParam = packet.reader().readInt();
                    ImageSession.startTime = GameCanvas.lastFrameTime;
                    // Every status path that changes state also resets UiState.selectedIndex to
                    // -1; an unrecognised status leaves it alone.
                    UiState.selectedIndex = -1;
                    ImageSession.counter = 0;
                    return;
                }
                // Statuses 1 and 2 differ only in the dialog text and the value passed to
                // ImageSession.setStatus. Both discard any images received earlier.
                if (status == 1) {
                    PacketHandlers.receivedImages = null;
                    MessageDialog.show(GameTexts.imageRejectedText, TextUtil.dialogAction);
                    UiState.selectedIndex = -1;
                    ImageSession.setStatus((byte) 1);
                    return;
                }
                if (status == 2) {
                    PacketHandlers.receivedImages = null;
                    MessageDialog.show(GameTexts.imageUnavailableText, TextUtil.dialogAction);
                    UiState.selectedIndex = -1;
                    ImageSession.setStatus((byte) 2);
                    return;
                }
                // Status 3 reads the same layout as status 0. Instead of setting the session
                // status, it sets the current player's mode to 1.
                if (status == 3) {
                    byte count = packet.reader().readByte();
                    // This runs before the arrays are rebuilt. If PlayerInfo.current is null, the
                    // NullPointerException is caught and the previous arrays remain.
                    PlayerInfo.current.mode = 1;
                    PacketHandlers.receivedImages = new GameImage[count];
                    ImageInfo.sizes = new int[count];
                    ImageInfo.codes = new byte[count];
                    for (byte i = 0; i < count; i++) {
                        int size = packet.reader().readInt();
                        if (size < 0 || size > packet.reader().available()) {
                            throw new EOFException();
                        }
                        byte[] data = new byte[size];
                        packet.reader().read(data);
                        PacketHandlers.receivedImages[i] = GameImage.fromBytes(data);
                        byte code = ImageInfo.computeCode(data);
                        ImageInfo.sizes[i] = size;
                        ImageInfo.codes[i] = code;
                    }
                    ImageSession.serverParam = packet.reader().readInt();
                    ImageSession.startTime = GameCanvas.lastFrameTime;
                    UiState.selectedIndex = -1;
                    ImageSession.counter = 0;
                    return;
                }
                // Status 5 shows the retry text and then sets status 3 on PrimaryForm when the
                // screen id is 8, or on SecondaryForm when it is 12. On any other screen only the
                // dialog and the index reset happen.
                if (status == 5) {
                    PacketHandlers.receivedImages = null;
                    MessageDialog.show(GameTexts.imageRetryText, TextUtil.dialogAction);
                    UiState.selectedIndex = -1;
                    if (ScreenManager.currentScreenId == 8) {
                        PrimaryForm.setStatus((byte) 3);
                        return;
                    }
                    if (ScreenManager.currentScreenId == 12) {
                        SecondaryForm.setStatus((byte) 3);
                        return;
                    }
                    return;
                }
                // Any status other than 0 to 5 ends here, with nothing changed.
                if (status != 4) {
                    return;
                }
                // Status 4 always sets PrimaryForm to status 2, whatever screen is current.
                PacketHandlers.receivedImages = null;
                MessageDialog.show(GameTexts.imageClosedText, TextUtil.dialogAction);
                UiState.selectedIndex = -1;
                PrimaryForm.setStatus((byte) 2);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        case -71: 
        {
            PacketHandlers.handleEntityTimer(packet);
            return;
        }
        case -70: 
        {
            PacketHandlers.handleWorldSettings(packet);
            return;
        }
        case -69: 
        {
            PacketHandlers.handleSystemMessage(packet);
            return;
        }
        case -67: 
        {
            PacketHandlers.handleItemUpdate(packet);
            return;
        }
        case -66: 
        {
            PacketHandlers.handleExperience(packet);
            return;
        }
        case -64: 
        {
            PacketHandlers.handleChatMessage2(packet);
            return;
        }
        case -63: 
        {
            PacketHandlers.handleStyleUpdate(packet);
            return;
        }
        case -62: 
        {
            PacketHandlers.handleEntityMovement(packet);
            return;
        }
        case -61: 
        {
            PacketHandlers.handleStatChange(packet);
            return;
        }
        case -60: 
        {
            PacketHandlers.handleWidgetEvent(packet);
            return;
        }
        case -59: 
        {
            PacketHandlers.handleAccountInfo(packet);
            return;
        }
        case -58: 
        {
            PacketHandlers.handleMenuOptions(packet);
            return;
        }
        case -57: 
        {
            PacketHandlers.saveLogin(packet);
            return;
        }
        case -56: 
        {
            PacketHandlers.handleObjectList2(packet);
            return;
        }
        case -55: 
        {
            PacketHandlers.handleGameStart(packet);
            return;
        }
        // Shows a description popup for the entity found by a short id with kind 2.
        case -54: 
        {
            PacketHandlers screen = GameCanvas.questScreen;
            try {
                short id;
                Entity entity;
                // If no entity matches, or the match is hidden, the method returns before the text
                // is read, and the rest of the payload is left unread.
                if ((entity = Entity.find(id = packet.reader().readShort(), (byte) 2)) == null || entity.hidden) {
                    return;
                }
                // The UTF text is split on backspace characters into lines held statically on
                // Entity. The line index restarts at 0 to match the first line shown below.
                Entity.descriptionLines = TextUtil.split(packet.reader().readUTF(), "\b");
                Entity.lineIndex = 0;
                ObjectList commands = new ObjectList();
                // The popup offers one command, built from the details label, action 3 and the
                // entity id.
                commands.add(new Command(GameTexts.detailsLabel, 3, id, screen));
                // If the split yields no lines, the access at index 0 throws and the catch below
                // ignores it.
                GameCanvas.popup.show(commands, Entity.descriptionLines[0], id, (byte) 2, true, 2, false);
                return;
            } catch (Exception e) {
                // a malformed packet is ignored
                return;
            }
        }
        case -53: 
        {
            PacketHandlers.handleNotice(packet);
            return;
        }
        case -52: 
        {
            GameCanvas.questScreen.readGameState(packet);
            return;
        }
        case -50: 
        {
            GameCanvas.questScreen.onCraftUpdate(packet);
            return;
        }
        case -49: 
        {
            GameCanvas.questScreen.handleDuelUpdate(packet);
            return;
        }
        case -48: 
        {
            GameCanvas.questScreen.handleMenuEvent(packet);
            return;
        }
        case -47: 
        {
            PacketHandlers.handleSoundEvent(packet);
            return;
        }
        case -45: 
        {
            PacketHandlers.handleMoneyUpdate(packet);
            return;
        }
        case -44: 
        {
            PacketHandlers.handleConfigData(packet);
            return;
        }
        case -42: 
        {
            GameCanvas.questScreen.handleCharacterInfo(packet);
            return;
        }
        case -41: 
        {
            PacketHandlers.handleRedirect(packet);
            return;
        }
        case -40: 
        {
            PacketHandlers.enterGame();
            return;
        }
        case -39: 
        {
            PacketHandlers.handleFileData(packet);
            return;
        }
        case -37: 
        {
            PacketHandlers.handleObjectState(packet);
            return;
        }
        case -35: 
        {
            PacketHandlers.handleServerNotice(packet);
            return;
        }
        case -34: 
        {
            PacketHandlers.handleMenuOpen(packet);
            return;
        }
        case -33: 
        {
            PacketHandlers.handleDataBlock(packet);
            return;
        }
        case -32: 
        {
            GameCanvas.questScreen.updateChest(packet);
            return;
        }
        case -31: 
        {
            PacketHandlers.handleDialogOpen(packet);
            return;
        }
        case -30: 
        {
            GameCanvas.questScreen.handleContainerOpen(packet);
            return;
        }
        case -29: 
        {
            GameCanvas.questScreen.handleEntityListUpdate(packet);
            return;
        }
        case -28: 
        {
            GameCanvas.questScreen.handleItemUpdate2(packet);
            return;
        }
        case -26: 
        {
            PacketHandlers.handleSystemMessage2(packet);
            return;
        }
        case -25: 
        {
            PacketHandlers.handlePartyUpdate(packet);
            return;
        }
        case -24: 
        {
            PacketHandlers.handleRecordUpdate(packet);
            return;
        }
        case -23: 
        {
            GameCanvas.questScreen.handleQuestUpdate(packet);
            return;
        }
        case -20: 
        {
            GameCanvas.questScreen.handleItemList(packet);
            return;
        }
        case -19: 
        {
            GameCanvas.questScreen.handleShopOpen(packet);
            return;
        }
        case -15: 
        {
            GameCanvas.questScreen.handleObjectAction(packet);
            return;
        }
        case -13: 
        {
            PacketHandlers.removeItem(packet);
            return;
        }
        case -12: 
        {
            GameCanvas.questScreen.updateInventory(packet);
            return;
        }
        case -11: 
        {
            GameCanvas.questScreen.handleDialogue(packet);
            return;
        }
        case -10: 
        {
            GameCanvas.questScreen.loadCharacter(packet);
            return;
        }
        case -7: 
        {
            GameCanvas.questScreen.handlePacket(packet);
            return;
        }
        case -6: 
        {
            PacketHandlers.handleDataVersionCheck(packet);
            return;
        }
        case -5: 
        {
            GameCanvas.questScreen.handleCharInfo(packet);
            return;
        }
        case -4: 
        {
            PacketHandlers.loadPlayerList(packet);
            return;
        }
        case -2: 
        {
            PacketHandlers.resetPending();
            return;
        }
        case 0: 
        {
            GameCanvas.questScreen.readSelection(packet);
            return;
        }
        case 1: 
        {
            PacketHandlers.readEffects(packet);
            return;
        }
        case 2: 
        {
            PacketHandlers.acknowledgeSync(packet);
            return;
        }
        case 3: 
        {
            PacketHandlers.handleCharAction(packet);
            return;
        }
        case 4: 
        {
            PacketHandlers.addEntity(packet);
            return;
        }
        case 5: 
        {
            PacketHandlers.removeEntity(packet);
            return;
        }
        case 6: 
        {
            PacketHandlers.updateEntityPosition(packet);
            return;
        }
        case 7: 
        {
            PacketHandlers.moveEntity(packet);
            return;
        }
        case 9: 
        {
            PacketHandlers.setWorldBounds(packet);
            return;
        }
        case 10: 
        {
            PacketHandlers.addExperience(packet);
            return;
        }
        case 11: 
        {
            PacketHandlers.spawnDrops(packet);
            return;
        }
        case 12: 
        {
            PacketHandlers.handleCombatHit(packet);
            return;
        }
        case 13: 
        {
            PacketHandlers.markRemoved(packet);
            return;
        }
        case 14: 
        {
            PacketHandlers.updateEntityState(packet);
            return;
        }
        case 15: 
        {
            PacketHandlers.readIndexList(packet);
            return;
        }
        case 16: 
        {
            PacketHandlers.loadItemDefinitions(packet);
            return;
        }
        case 17: 
        {
            PacketHandlers.handleSpeechMessage(packet);
            return;
        }
        case 18: 
        {
            PacketHandlers.handleChatChannelMessage(packet);
            return;
        }
        case 19: 
        {
            GameCanvas.questScreen.handleCharacterStatusUpdate(packet);
            return;
        }
        case 20: 
        {
            PacketHandlers.handleCharacterUpdate(packet);
            return;
        }
        case 21: 
        {
            PacketHandlers.handlePlayerStats(packet);
            return;
        }
        case 22: 
        {
            PacketHandlers.handleItemSlots(packet);
            return;
        }
        case 23: 
        {
            PacketHandlers.handleScriptData(packet);
            return;
        }
        case 24: 
        {
            PacketHandlers.handleObjectRemove(packet);
            return;
        }
        case 25: 
        {
            PacketHandlers.handleHpMessage(packet);
            return;
        }
        case 26: 
        {
            PacketHandlers.handleSkillUse(packet);
            return;
        }
        case 27: 
        {
            PacketHandlers.handleMonsterAction(packet);
            return;
        }
        case 28: 
        {
            PacketHandlers.handleHpUpdate(packet);
            return;
        }
        case 29: 
        {
            PacketHandlers.handleAttackList(packet);
            return;
        }
        case 30: 
        {
            PacketHandlers.sendKeepAlive();
            return;
        }
        case 31: 
        {
            PacketHandlers.handleEntityName(packet);
            return;
        }
        case 32: 
        {
            PacketHandlers.handleInventory(packet);
            return;
        }
        case 33: 
        {
            PacketHandlers.applyItemSlot(packet);
            return;
        }
        case 35: 
        {
            GameCanvas.questScreen.handleDeferredAction(packet);
            return;
        }
        case 36: 
        {
            PacketHandlers.handleModePacket(packet);
            return;
        }
        case 37: 
        {
            PacketHandlers.handleOptionListPacket(packet);
            return;
        }
        case 38: 
        {
            PacketHandlers.handleMenuItemsPacket(packet);
            return;
        }
        case 39: 
        {
            PacketHandlers.handleItemStatePacket(packet);
            return;
        }
        case 40: 
        {
            PacketHandlers.handleDialogActionPacket(packet);
            return;
        }
        case 41: 
        {
            PacketHandlers.handleItemFlagPacket(packet);
            return;
        }
        case 42: 
        {
            PacketHandlers.handleItemDropPacket(packet);
            return;
        }
        case 44: 
        {
            GameCanvas.questScreen.handleWindowPacket(packet);
            return;
        }
        case 45: 
        {
            GameCanvas.questScreen.handleSceneUpdate(packet);
            return;
        }
        case 47: 
        {
            PacketHandlers.handleMusicPacket(packet);
            return;
        }
        case 48: 
        {
            PacketHandlers.dispatchSubPacket(packet);
            return;
        }
        case 49: 
        {
            PacketHandlers.handleInventoryUpdate(packet);
            return;
        }
        case 50: 
        {
            PacketHandlers.refreshPanel();
            return;
        }
        case 51: 
        {
            PacketHandlers.handleConfigPacket(packet);
            return;
        }
        case 52: 
        {
            PacketHandlers.handleChatMessage(packet);
            return;
        }
        case 53: 
        {
            PacketHandlers.handleEntityStats(packet);
            return;
        }
        case 54: 
        {
            PacketHandlers.handleMenuPacket(packet);
            return;
        }
        case 55: 
        {
            GameCanvas.questScreen.handleHitSplat(packet);
            return;
        }
        case 57: 
        {
            PacketHandlers.handleEffectPacket(packet);
            return;
        }
        case 58: 
        {
            PacketHandlers.updateSlot(packet);
            return;
        }
        case 59: 
        {
            PacketHandlers.readRegion(packet);
            return;
        }
        case 60: 
        {
            PacketHandlers.handleDialogPacket(packet);
            return;
        }
        case 61: 
        {
            PacketHandlers.flushPending();
            return;
        }
        case 62: 
        {
            PacketHandlers.handleFriendList(packet);
            return;
        }
        case 63: 
        {
            PacketHandlers.handleSelfInfo(packet);
            return;
        }
        case 64: 
        {
            PacketHandlers.handleEntityHealth(packet);
            return;
        }
        case 65: 
        {
            PacketHandlers.handleEntityFlags(packet);
            return;
        }
        case 66: 
        {
            GameCanvas.questScreen.onEquipUpdate(packet);
            return;
        }
        case 67: 
        {
            PacketHandlers.skipByte(packet);
            return;
        }
        case 69: 
        {
            PacketHandlers.handleDialogActionPacket2(packet);
            return;
        }
        case 70: 
        {
            PacketHandlers.addSkillExperience(packet);
            return;
        }
        case 71: 
        {
            PacketHandlers.handleStatusUpdate(packet);
            return;
        }
        case 72: 
        {
            PacketHandlers.readTileTables(packet);
            return;
        }
        case 73: 
        {
            PacketHandlers.readCameraBounds(packet);
            return;
        }
        case 74: 
        case 76: 
        {
            PacketHandlers.handleItemEvent(packet);
            return;
        }
        case 75: 
        {
            PacketHandlers.handleSoundPacket(packet);
            return;
        }
        case 77: 
        {
            PacketHandlers.handleListPacket(packet);
            return;
        }
        case 79: 
        {
            PacketHandlers.handleTradePacket(packet);
            return;
        }
        // Decodes event packets inline. A type byte and an action byte select which fields follow.
        case 80: 
        {
            PacketHandlers screen = GameCanvas.questScreen;
            try {
                byte type = packet.reader().readByte();
                byte action = packet.reader().readByte();
                // This string is built and then dropped, so it has no effect on decoding.
                new StringBuffer("type ").append(type).append(" action ").append(action);
                if (type == 0) {
                    if (action == 0) {
                        // Action 0 creates a new EventInfo, replaces any current one, and attaches
                        // it to the event panel.
                        String title = packet.reader().readUTF();
                        short id = packet.reader().readShort();
                        // The three ints arrive as first, second, third, but the constructor and
                        // update take second before first. Keep that order when changing either
                        // side.
                        int firstValue = packet.reader().readInt();
                        int secondValue = packet.reader().readInt();
                        int thirdValue = packet.reader().readInt();
                        byte kind = packet.reader().readByte();
                        // The four flag bytes follow kind. Action 0 passes false as the last
                        // setFlags argument, and action 2 passes true.
                        byte flag0 = packet.reader().readByte();
                        byte flag1 = packet.reader().readByte();
                        byte flag2 = packet.reader().readByte();
                        byte flag3 = packet.reader().readByte();
                        (EventInfo.current = new EventInfo(title, secondValue, firstValue, thirdValue, kind, id))
                                .setFlags(flag0, flag1, flag2, flag3, false);
                        EventInfo.current.attach(GameCanvas.eventPanel);
                        return;
                    }
                    // Actions 1 to 3 modify EventInfo.current in place, so they need an earlier
                    // action 0. If it is still null, the call throws and the catch prints the
                    // trace.
                    if (action == 1) {
                        int firstValue = packet.reader().readInt();
                        int secondValue = packet.reader().readInt();
                        int thirdValue = packet.reader().readInt();
                        byte kind = packet.reader().readByte();
                        EventInfo.current.update(secondValue, firstValue, thirdValue, kind);
                        return;
                    }
                    if (action == 2) {
                        byte flag0 = packet.reader().readByte();
                        byte flag1 = packet.reader().readByte();
                        byte flag2 = packet.reader().readByte();
                        byte flag3 = packet.reader().readByte();
                        EventInfo.current.setFlags(flag0, flag1, flag2, flag3, true);
                        return;
                    }
                    if (action == 3) {
                        // setValues also takes the second value before the first.
                        int firstValue = packet.reader().readInt();
                        int secondValue = packet.reader().readInt();
                        EventInfo.current.setValues(secondValue, firstValue);
                        return;
                    }
                    if (action == 4) {
                        // Action 4 reads a signed count and then that many labels, each becoming a
                        // command with action 100. A count of 0 or less reads no labels and shows
                        // an empty list.
                        byte count = packet.reader().readByte();
                        ObjectList commands = new ObjectList();
                        for (int i = 0; i < count; i++) {
                            String label = packet.reader().readUTF();
                            commands.add(new Command(label, 100, screen));
                        }
                        GameCanvas.popup.show(commands, 2, GameTexts.listTitle);
                        return;
                    }
                    // Any other action under type 0 is ignored.
                    return;
                }
                // Type 1 has only action 0, which finishes the event panel. Every other pair of
                // type and action is ignored.
                if (type != 1 || action != 0) {
                    return;
                }
                GameCanvas.eventPanel.finish(true);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        case 81: 
        {
            GameCanvas.questScreen.onShopUpdate(packet);
            return;
        }
        case 82: 
        {
            PacketHandlers.handleLabelPacket(packet);
            return;
        }
        case 99: 
        {
            PacketHandlers.skipString(packet);
            return;
        }
        case 100: 
        {
            PacketHandlers.handleMessageQueue(packet);
            return;
        }
        case 101: 
        {
            GameCanvas.questScreen.handleChatPacket(packet);
            return;
        }
        default: 
        {
            // A message holding the type code is built and discarded, so an unknown type is
            // dropped without output.
            new StringBuffer(">>>>>>>>client k co cmd=").append((int)packet.type);
            return;
        }
        }
    }

    /**
     * This method is empty; cinitclone still calls it as its last step.
     */
    public static void init() {
    }

    /**
     * Called from the static initialiser. It adds 136 to IntList and then calls init.
     */
    public static void cinitclone() {
        IntList.addValue(136);
        PacketHandler.init();
    }

    /**
     * Only forgets the shared instance. getInstance creates a new one on its next call, while code
     * already holding the old reference keeps it.
     */
    public static void clears() {
        PacketHandler.instance = null;
    }
}
