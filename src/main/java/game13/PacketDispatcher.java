/*
 * Routes each incoming Packet to the handler for its type code, and serves as the game's listener
 * for server events; the tick and reset callbacks both just show any pending notice. Most codes
 * forward straight to a static PacketHandler method or to the shared GameScreen3.playerData
 * handler, and a few codes share a handler. Codes -72, -54 and 80 are decoded inline: they read
 * fields from the packet's data stream in a fixed order and update static scene, menu and panel
 * state. One instance is created lazily by getInstance and dropped by clears.
 */
package game13;

import java.io.IOException;

/**
 * Declares no instance fields of its own; all state it touches is static, in this class or in the
 * classes it calls.
 */
public final class PacketDispatcher extends SoundSlot implements GameListener
{

    public PacketDispatcher()
    {
        // The Marker is not kept anywhere, so any effect comes from its constructor alone.
        new Marker();
    }

    /**
     * onTick and onReset do the same thing, so a notice left pending is shown on whichever
     * callback comes first.
     */
    public final void onTick()
    {
        GameScreen3.showPendingNotice();
    }

    public final void onReset()
    {
        GameScreen3.showPendingNotice();
    }

    /**
     * Each case returns right after its handler, so only one handler runs per packet. Cases that
     * pass the packet on leave all reading of its stream to that handler.
     */
    public final void onEvent(Packet packet)
    {
        // Codes that have no case, including the gaps between listed numbers, fall to default and
        // are dropped without reading the packet.
        switch(packet.type)
        {
        case -108:
            // playerData is the shared PacketHandler instance; cases that need instance methods go
            // through it, while the others call static PacketHandler methods.
            GameScreen3.playerData.handleServerMessage(packet);
            return;

        case -105:
            PacketHandler.handleNameUpdate(packet);
            return;

        case -104:
            PacketHandler.handleObjectProperty(packet);
            return;

        case -103:
            PacketHandler.handleDialogOpen(packet);
            return;

        // Codes -101 and -51 reach the same handler with the packet unchanged, so any difference
        // between them has to be read from the packet itself.
        case -101:
        case -51:
            GameScreen3.playerData.dispatchMessage(packet);
            return;

        case -100:
            PacketHandler.readBufferedData(packet);
            return;

        case -97:
            PacketHandler.handleSkillList(packet);
            return;

        case -96:
            PacketHandler.handleInventoryList(packet);
            return;

        case -95:
            PacketHandler.handleGuildData(packet);
            return;

        case -94:
            GameScreen3.playerData.applyPanelData(packet);
            return;

        // Codes -93 and -92 also share one handler, as above.
        case -93:
        case -92:
            GameScreen3.playerData.handleTradeRequest(packet);
            return;

        case -91:
            PacketHandler.readGroupInfo(packet);
            return;

        case -90:
            PacketHandler.readGroupList(packet);
            return;

        case -89:
            GameScreen3.playerData.handleBuddyList(packet);
            return;

        case -88:
            // This code passes no packet, so any payload it carries is never read here.
            PacketHandler.setDisplayMode();
            return;

        case -86:
            PacketHandler.readPlayerProfile(packet);
            return;

        case -85:
            PacketHandler.readRankData(packet);
            return;

        case -84:
            PacketHandler.handleRequestReply(packet);
            return;

        case -83:
            GameScreen3.playerData.applyCharacterUpdate(packet);
            return;

        case -82:
            PacketHandler.handleStatusList(packet);
            return;

        case -81:
            PacketHandler.handleOptionList(packet);
            return;

        case -80:
            PacketHandler.handleOptionData(packet);
            return;

        case -79:
            PacketHandler.handleOptionReset(packet);
            return;

        case -78:
            PacketHandler.readOptionList(packet);
            return;

        case -77:
            GameScreen3.playerData.handleSkillUpdate(packet);
            return;

        case -75:
            PacketHandler.handleWorldInfo(packet);
            return;

        case -74:
            PacketHandler.readWorldObjects(packet);
            return;

        case -73:
            PacketHandler.handleItemUpdate(packet);
            return;

        // A result byte picks the outcome. 0 and 3 load a set of images followed by a timer, 1 and
        // 2 report a failed or passed red line, and 5 and 4 report a passed or failed waterfall.
        // Any other value changes nothing.
        case -72:
            try
            {
                byte result;
                if((result = packet.getDataIn().readByte()) == 0)
                {
                    // The image count is a signed byte. A negative count makes the array
                    // allocations throw, the catch below reports it, and no later field is read.
                    byte count = packet.getDataIn().readByte();
                    // Result 0 sets the scene mode to 0 before loading; result 3 instead leaves
                    // the mode alone and sets the player index state.
                    RedlineScene.setMode((byte)0);
                    PacketHandler.menuItems = new SizedImage[count];
                    Critter.cachedInts = new int[count];
                    Critter.cachedBytes = new byte[count];
                    for(byte i = 0; i < count; i++)
                    {
                        // Each image is a length-prefixed block. A length that is negative or
                        // larger than the bytes still available throws IOException before any
                        // array is made. For example, a length of 500 with 300 bytes left aborts
                        // the packet.
                        int length = packet.getDataIn().readInt();
                        if(length < 0 || length > packet.getDataIn().available())
                            throw new IOException();
                        byte data[] = new byte[length];

                        packet.getDataIn().read(data);
                        // The same bytes are used twice: decoded into the menu image, and
                        // summarised by length and checksum at the same index.
                        PacketHandler.menuItems[i] = SizedImage.fromBytes(data);
                        byte check = Critter.checksum(data);
                        // cachedInts and cachedBytes stay index-aligned with menuItems, so entry i
                        // of each array describes the same image.
                        Critter.cachedInts[i] = data.length;
                        Critter.cachedBytes[i] = check;
                    }

                    // The timer value comes after all image blocks, so it can only be read once
                    // the loop has used them up. startTime records the local clock when the reply
                    // arrives.
                    RedlineScene.timeLeft = packet.getDataIn().readInt();
                    RedlineScene.startTime = GameScreen3.lastClockMillis;
                    // pendingTarget is set to -1 in every branch that handles a known result,
                    // whether the attempt loads, passes or fails.
                    Player2.pendingTarget = -1;
                    RedlineScene.endDelay = 0;
                    return;
                }
                if(result == 3)
                {
                    byte count = packet.getDataIn().readByte();
                    // Apart from this state change and the scene mode left untouched, result 3
                    // loads images exactly as result 0 does.
                    GameWorld.playerIndex.state = 1;
                    PacketHandler.menuItems = new SizedImage[count];
                    Critter.cachedInts = new int[count];
                    Critter.cachedBytes = new byte[count];
                    for(byte i = 0; i < count; i++)
                    {
                        int length = packet.getDataIn().readInt();
                        if(length < 0 || length > packet.getDataIn().available())
                            throw new IOException();
                        byte data[] = new byte[length];

                        packet.getDataIn().read(data);
                        PacketHandler.menuItems[i] = SizedImage.fromBytes(data);
                        byte check = Critter.checksum(data);
                        Critter.cachedInts[i] = data.length;
                        Critter.cachedBytes[i] = check;
                    }

                    RedlineScene.timeLeft = packet.getDataIn().readInt();
                    RedlineScene.startTime = GameScreen3.lastClockMillis;
                    Player2.pendingTarget = -1;
                    RedlineScene.endDelay = 0;
                    return;
                }
                if(result == 1)
                {
                    // Results 1, 2, 4 and 5 drop the loaded images by setting menuItems to null,
                    // but they leave the cached length and checksum arrays as they were.
                    PacketHandler.menuItems = null;
                    BattleScreen.setBannerText(GameStrings.redLineFailed, Fonts.defaultFont);
                    Player2.pendingTarget = -1;
                    // The scene mode is set to the same value as the result byte: 1 here and 2 for
                    // a pass.
                    RedlineScene.setMode((byte)1);
                    return;
                }
                if(result == 2)
                {
                    PacketHandler.menuItems = null;
                    BattleScreen.setBannerText(GameStrings.redLinePassed, Fonts.defaultFont);
                    Player2.pendingTarget = -1;
                    RedlineScene.setMode((byte)2);
                    return;
                }
                if(result == 5)
                {
                    PacketHandler.menuItems = null;
                    BattleScreen.setBannerText(GameStrings.passedWaterfall, Fonts.defaultFont);
                    Player2.pendingTarget = -1;
                    // Result 5 picks its follow-up from GameMap.pathMode: 8 moves the stage
                    // background to phase 3, 12 moves the axe scene to state 3, and any other mode
                    // only shows the banner.
                    if(GameMap.pathMode == 8)
                    {
                        StageBackground.setPhase((byte)3);
                        return;
                    }
                    if(GameMap.pathMode == 12)
                    {
                        AxeScene.setState((byte)3);
                        return;
                    }
                } else
                if(result == 4)
                {
                    PacketHandler.menuItems = null;
                    BattleScreen.setBannerText(GameStrings.waterfallFailed, Fonts.defaultFont);
                    Player2.pendingTarget = -1;
                    // Result 4 always sets stage phase 2, whatever pathMode is.
                    StageBackground.setPhase((byte)2);
                }
            }

            catch(Exception exception)
            {
                // A failure is printed and the rest of the packet is skipped. Fields set before
                // the failure stay changed; for example, menuItems may already be a new array with
                // null slots.
                exception.printStackTrace();
            }
            return;

        case -71:
            PacketHandler.handleObjectStat(packet);
            return;

        case -70:
            PacketHandler.handleSettings(packet);
            return;

        case -69:
            PacketHandler.handleSystemMessage(packet);
            return;

        case -67:
            PacketHandler.handleWidgetUpdate(packet);
            return;

        case -66:
            PacketHandler.handleCoordinates(packet);
            return;

        case -64:
            PacketHandler.handleEffectData(packet);
            return;

        case -63:
            PacketHandler.handleMenuState(packet);
            return;

        case -62:
            PacketHandler.handleMenuData(packet);
            return;

        case -61:
            PacketHandler.handleStatCounters(packet);
            return;

        case -60:
            PacketHandler.readMapObjectUpdate(packet);
            return;

        case -59:
            PacketHandler.handleNotice(packet);
            return;

        case -58:
            PacketHandler.handleAlert(packet);
            return;

        case -57:
            PacketHandler.saveLoginCredentials(packet);
            return;

        case -56:
            PacketHandler.handleLoginReply(packet);
            return;

        case -55:
            PacketHandler.handleEnterGame(packet);
            return;

        case -54:
            {
                // The handler is captured so the menu option built below can refer to it.
                PacketHandler handler = GameScreen3.playerData;
                try
                {
                    short objectId;
                    GameObject target;
                    // The object id is read before the lookup, so it is used up even when the
                    // packet is then ignored. The lookup asks for kind 2, and a missing or hidden
                    // object ends the case with nothing shown.
                    if((target = GameObject.find(objectId = packet.getDataIn().readShort(), (byte)2)) == null || target.hidden)
                        return;
                    // The text is split at each \b character into dialog pages. The first page is
                    // shown now, and dialogIndex points at it. If the split returned no pages,
                    // dialogLines[0] would throw, and the empty catch below would swallow it.
                    GameObject.dialogLines = Fonts.splitParts(packet.getDataIn().readUTF(), "\b");
                    GameObject.dialogIndex = 0;
                    ObjectList options = new ObjectList();
                    // Only one option is offered, built with code 3, the object id and the shared
                    // handler.
                    options.add(new Widget(GameStrings.menuOption, 3, objectId, handler));
                    // The menu is opened with the same object id and the kind 2 used in the
                    // lookup.
                    GameScreen3.touchPadAlt.openTouchMenu(options, GameObject.dialogLines[0], objectId, (byte)2, true, 2, false);
                }
                // a malformed packet is ignored
                catch(Exception exception) { }
                return;
            }

        case -53:
            PacketHandler.handleAccountInfo2(packet);
            return;

        case -52:
            GameScreen3.playerData.handleCharacterUpdate(packet);
            return;

        case -50:
            GameScreen3.playerData.handleMessageBox(packet);
            return;

        case -49:
            GameScreen3.playerData.handleMessageReply(packet);
            return;

        case -48:
            GameScreen3.playerData.handleObjectUpdate(packet);
            return;

        case -47:
            PacketHandler.handleCommand(packet);
            return;

        case -45:
            PacketHandler.handleMoney(packet);
            return;

        case -44:
            PacketHandler.handleMapData(packet);
            return;

        case -42:
            GameScreen3.playerData.handleCharacterInfo(packet);
            return;

        case -41:
            PacketHandler.handleItemInfo(packet);
            return;

        case -40:
            // The connected notice carries no fields that the dispatcher passes on.
            PacketHandler.handleConnected();
            return;

        case -39:
            PacketHandler.handleResourceData(packet);
            return;

        case -37:
            PacketHandler.handleEntityFlag(packet);
            return;

        case -35:
            PacketHandler.handleOptionValue(packet);
            return;

        case -34:
            PacketHandler.handleOptionMenu(packet);
            return;

        case -33:
            PacketHandler.handlePartyData(packet);
            return;

        case -32:
            GameScreen3.playerData.updateChest(packet);
            return;

        case -31:
            PacketHandler.handleMailData(packet);
            return;

        case -30:
            GameScreen3.playerData.handleOpenWindow(packet);
            return;

        case -29:
            GameScreen3.playerData.handleNpcDialog(packet);
            return;

        case -28:
            GameScreen3.playerData.handleItemUpdate2(packet);
            return;

        case -26:
            PacketHandler.handleServerMessage2(packet);
            return;

        case -25:
            PacketHandler.handlePlayerList(packet);
            return;

        case -24:
            PacketHandler.handleChatNotice(packet);
            return;

        case -23:
            GameScreen3.playerData.readQuestUpdate(packet);
            return;

        case -20:
            GameScreen3.playerData.readShopList(packet);
            return;

        case -19:
            GameScreen3.playerData.readShopUpdate(packet);
            return;

        case -15:
            GameScreen3.playerData.handleCharacterAction(packet);
            return;

        case -13:
            PacketHandler.removeInventoryItem(packet);
            return;

        case -12:
            GameScreen3.playerData.handleBinaryData(packet);
            return;

        case -11:
            GameScreen3.playerData.applyStatUpdate(packet);
            return;

        case -10:
            GameScreen3.playerData.loadLocalPlayer(packet);
            return;

        case -7:
            GameScreen3.playerData.receiveData(packet);
            return;

        case -6:
            PacketHandler.handleDataVersionCheck(packet);
            return;

        case -5:
            GameScreen3.playerData.readOwnPlayerInfo(packet);
            return;

        case -4:
            PacketHandler.readPlayers(packet);
            return;

        case -2:
            // Movement is reset without reading the packet.
            PacketHandler.resetMovement();
            return;

        case 0:
            GameScreen3.playerData.readCommand(packet);
            return;

        case 1:
            PacketHandler.readEntities(packet);
            return;

        case 2:
            PacketHandler.handleMessageQueue(packet);
            return;

        case 3:
            PacketHandler.applyAction(packet);
            return;

        case 4:
            PacketHandler.updateEntity(packet);
            return;

        case 5:
            PacketHandler.removeEntity(packet);
            return;

        case 6:
            PacketHandler.updateEntityStats(packet);
            return;

        case 7:
            PacketHandler.updateTarget(packet);
            return;

        case 9:
            PacketHandler.setCameraOffset(packet);
            return;

        case 10:
            PacketHandler.addXp(packet);
            return;

        case 11:
            PacketHandler.spawnItemDrops(packet);
            return;

        case 12:
            PacketHandler.handleEntityAttack(packet);
            return;

        case 13:
            PacketHandler.markItemDestroyed(packet);
            return;

        case 14:
            PacketHandler.updateCharacterState(packet);
            return;

        case 15:
            PacketHandler.loadShortList(packet);
            return;

        case 16:
            PacketHandler.loadTemplates(packet);
            return;

        case 17:
            PacketHandler.handleChatBubble(packet);
            return;

        case 18:
            PacketHandler.handleChatMessage(packet);
            return;

        case 19:
            GameScreen3.playerData.handleAvatarUpdate(packet);
            return;

        case 20:
            PacketHandler.handleSkillUpdate2(packet);
            return;

        case 21:
            PacketHandler.handleLoadPlayer(packet);
            return;

        case 22:
            PacketHandler.handleItemOptions(packet);
            return;

        case 23:
            PacketHandler.handleRawMessage(packet);
            return;

        case 24:
            PacketHandler.handleEntityRemove(packet);
            return;

        case 25:
            PacketHandler.handleStatMessage(packet);
            return;

        case 26:
            PacketHandler.handleEntityAction(packet);
            return;

        case 27:
            PacketHandler.handleEntityAttack2(packet);
            return;

        case 28:
            PacketHandler.handleHpUpdate(packet);
            return;

        case 29:
            PacketHandler.handleTargetList(packet);
            return;

        case 30:
            // The keep-alive reply is sent without reading the packet.
            PacketHandler.sendKeepAlive();
            return;

        case 31:
            PacketHandler.handleNameUpdate2(packet);
            return;

        case 32:
            PacketHandler.handleInventory(packet);
            return;

        case 33:
            PacketHandler.applyItemState(packet);
            return;

        case 35:
            GameScreen3.playerData.receiveDeferred(packet);
            return;

        case 36:
            PacketHandler.handleModeChange(packet);
            return;

        case 37:
            PacketHandler.handleItemList(packet);
            return;

        case 38:
            PacketHandler.handleCategoryList(packet);
            return;

        case 39:
            PacketHandler.handleStatusChange(packet);
            return;

        case 40:
            PacketHandler.handleGroupUpdate2(packet);
            return;

        case 41:
            PacketHandler.handleObjectState(packet);
            return;

        case 42:
            PacketHandler.handleItemDrop(packet);
            return;

        case 44:
            GameScreen3.playerData.handleStoreData(packet);
            return;

        case 45:
            GameScreen3.playerData.handleMapLoad(packet);
            return;

        case 47:
            PacketHandler.handleSoundData(packet);
            return;

        case 48:
            PacketHandler.handleStreamPacket(packet);
            return;

        case 49:
            PacketHandler.handleListUpdate(packet);
            return;

        case 50:
            PacketHandler.refreshDisplay();
            return;

        case 51:
            PacketHandler.handleConfigUpdate(packet);
            return;

        case 52:
            PacketHandler.handleItemDescription(packet);
            return;

        case 53:
            PacketHandler.handleEntityStats(packet);
            return;

        case 54:
            PacketHandler.readStoreData(packet);
            return;

        case 55:
            GameScreen3.playerData.handleNameUpdateStatic(packet);
            return;

        case 57:
            PacketHandler.handleAnimationEvent(packet);
            return;

        case 58:
            PacketHandler.applySlotUpdate(packet);
            return;

        case 59:
            PacketHandler.readServerInfo(packet);
            return;

        case 60:
            PacketHandler.readDialog(packet);
            return;

        case 61:
            // Caches are reset without reading the packet.
            PacketHandler.resetCaches();
            return;

        case 62:
            PacketHandler.readFriendList(packet);
            return;

        case 63:
            PacketHandler.readPlayerInfo(packet);
            return;

        case 64:
            PacketHandler.readNpcBars(packet);
            return;

        case 65:
            PacketHandler.readNpcState(packet);
            return;

        case 66:
            GameScreen3.playerData.updateInventory(packet);
            return;

        case 67:
            PacketHandler.skipByte(packet);
            return;

        case 69:
            PacketHandler.readChoiceDialog(packet);
            return;

        case 70:
            PacketHandler.addSkillXp(packet);
            return;

        case 71:
            PacketHandler.handleEffectTimer(packet);
            return;

        case 72:
            PacketHandler.readShortTables(packet);
            return;

        case 73:
            PacketHandler.updateCameraBounds(packet);
            return;

        // Codes 74 and 76 reach the same effect-list handler.
        case 74:
        case 76:
            PacketHandler.handleEffectList(packet);
            return;

        case 75:
            PacketHandler.handleEffectState(packet);
            return;

        case 77:
            PacketHandler.readChatList(packet);
            return;

        case 79:
            PacketHandler.readShopData(packet);
            return;

        case 80:
            {
                // Type 0 drives EventPanel actions 0 to 4, and type 1 with action 0 resets the
                // main view. Any other type and action pair is read and then ignored.
                PacketHandler handler = GameScreen3.playerData;
                try
                {
                    byte type = packet.getDataIn().readByte();
                    byte action = packet.getDataIn().readByte();
                    new StringBuffer("type ").append(type).append(" action ").append(action);
                    if(type == 0)
                    {
                        if(action == 0)
                        {
                            // Action 0 reads its fields in this order: title, event id, three
                            // ints, a kind byte and four slot bytes.
                            String title = packet.getDataIn().readUTF();
                            short eventId = packet.getDataIn().readShort();
                            int firstValue = packet.getDataIn().readInt();
                            int secondValue = packet.getDataIn().readInt();
                            int thirdValue = packet.getDataIn().readInt();
                            byte kind = packet.getDataIn().readByte();
                            byte slot1 = packet.getDataIn().readByte();
                            byte slot2 = packet.getDataIn().readByte();
                            byte slot3 = packet.getDataIn().readByte();
                            byte slot4 = packet.getDataIn().readByte();
                            (EventPanel.current = new EventPanel(title, secondValue, firstValue, thirdValue, kind, eventId))
                                    .setSlots(slot1, slot2, slot3, slot4, false);
                            // The new panel becomes EventPanel.current, which actions 1 to 3 of
                            // later packets update.
                            EventPanel.current.attachTo(GameScreen3.mainView);
                            return;
                        }
                        if(action == 1)
                        {
                            // The second int read is passed before the first, both here and at
                            // creation, so the order on the wire differs from the argument order.
                            int firstValue = packet.getDataIn().readInt();
                            int secondValue = packet.getDataIn().readInt();
                            int thirdValue = packet.getDataIn().readInt();
                            byte kind = packet.getDataIn().readByte();
                            // Actions 1 to 3 rely on an earlier action 0 having set
                            // EventPanel.current; if it is still null, the call throws and the
                            // catch prints it.
                            EventPanel.current.updateValues(secondValue, firstValue, thirdValue, kind);
                            return;
                        }
                        if(action == 2)
                        {
                            byte slot1 = packet.getDataIn().readByte();
                            byte slot2 = packet.getDataIn().readByte();
                            byte slot3 = packet.getDataIn().readByte();
                            byte slot4 = packet.getDataIn().readByte();
                            // The last argument to setSlots is true for this later slot update and
                            // false when the panel is created.
                            EventPanel.current.setSlots(slot1, slot2, slot3, slot4, true);
                            return;
                        }
                        if(action == 3)
                        {
                            int firstValue = packet.getDataIn().readInt();
                            int secondValue = packet.getDataIn().readInt();
                            // The two ints are again passed in reverse of their read order.
                            EventPanel.current.updateProgress(secondValue, firstValue);
                            return;
                        }
                        if(action == 4)
                        {
                            // Action 4 builds a list of count text options, each built with code
                            // 100 and the shared handler. A count of zero or less opens an empty
                            // list.
                            byte count = packet.getDataIn().readByte();
                            ObjectList options = new ObjectList();
                            for(int i = 0; i < count; i++)
                            {
                                String option = packet.getDataIn().readUTF();
                                options.add(new Widget(option, 100, handler));
                            }
                            GameScreen3.touchPadAlt.openTouchList(options, 2, GameStrings.listTitle);
                            return;
                        }
                        return;
                    }
                    if(type != 1 || action != 0)
                        return;
                    // Type 1 with action 0 reads no further fields before resetting the view.
                    GameScreen3.mainView.reset(true);
                }
                catch(Exception exception)
                {
                    // As with -72, a read failure is printed, and any panel changes made before it
                    // stay in place.
                    exception.printStackTrace();
                }
                return;
            }

        case 81:
            GameScreen3.playerData.handleItemSlots(packet);
            return;

        case 82:
            PacketHandler.readBoardData(packet);
            return;

        case 99:
            PacketHandler.handleExtraData(packet);
            return;

        case 100:
            PacketHandler.handleQueuedPacket(packet);
            return;

        case 101:
            GameScreen3.playerData.loadChatList(packet);
            return;

        default:
            new StringBuffer(">>>>>>>>client k co cmd=").append(packet.type);
            return;
        }
    }

    static 
    {
        // Runs once when the class is initialised, registering 46 and then adding 136 through
        // cinitclone.
        Static.regClass(46);
        cinitclone();
    }

    public static void cinitclone()
    {
        IntValueHolder.addValue(136);
        noop();
    }

    public static void noop()
    {
    }

    public static PacketDispatcher getInstance()
    {
        // The same instance is returned until clears drops it; the next call then builds a new one
        // and runs the constructor, with its Marker, again.
        if(instance == null)
            instance = new PacketDispatcher();
        return instance;
    }
    
    public static void clears()
    {
        // Only the static reference is cleared; code that still holds the old instance can go on
        // using it.
        instance = null;
    }

    private static PacketDispatcher instance;
}
