/*
 * Routes each incoming Packet to the code that parses it, keyed by its type byte. One instance is
 * created lazily and shared through getInstance, and clears() drops it so the next call builds a
 * new one. onEvent hands most types to static PacketHandlers methods or to the PacketHandlers
 * instance held in GameCanvas.playerData, passing the packet so the handler reads its own payload.
 * Three types, -72, -54 and 80, are parsed inline here; each reads fields in a fixed order and
 * catches any exception, so a short or malformed packet stops parsing without escaping the
 * dispatcher. onTick and onReset only call GameCanvas.showLastError.
 */
package game23;

import java.io.IOException;

public final class PacketHandler
extends MessageSender
implements Listener {
 /**
  * Shared instance returned by getInstance; null until the first call and again after clears().
  */
 private static PacketHandler instance;
 
 static {
     // Runs once when the class loads: calls Static.regClass(46) and then cinitclone, before any
     // instance exists.
     Static.regClass(46);
     cinitclone();
 }

 /**
  * Creates an EmptyHolder and keeps no reference to it, so any effect lies in that constructor.
  */
 public PacketHandler() {
   new EmptyHolder();
 }

 /**
  * Creates the instance on the first call and returns that same object on later calls until
  * clears() resets it.
  */
 public static PacketHandler getInstance() {
   if (instance == null) {
     instance = new PacketHandler();
   }
   return instance;
 }

 /**
  * onTick and onReset do the same thing: they show the canvas's last error and touch no packet
  * state.
  */
 public final void onTick() {
   GameCanvas.showLastError();
 }

 public final void onReset() {
   GameCanvas.showLastError();
 }

 /**
  * Handlers that take the packet read its payload themselves; types -88, -40, -2, 30, 50 and 61
  * call handlers without it, so their payload, if any, is not read here.
  */
 public final void onEvent(Packet d) {
   // Type codes run from -108 to 101 with gaps, and some codes share a handler: -101 with -51, -93
   // with -92, and 74 with 76.
   switch (d.type) {
     case -108: {
       // Calls on GameCanvas.playerData go to instance methods of a PacketHandlers object, while
       // other cases call static methods on that class.
       GameCanvas.playerData.handleMessage(d);
       break;
     }
     case -105: {
       PacketHandlers.handleStringPair(d);
       break;
     }
     case -104: {
       PacketHandlers.updateItemValue(d);
       break;
     }
     case -103: {
       PacketHandlers.onCommandMinus103(d);
       break;
     }
     // -101 and -51 share this path; the handler still receives d, so d.type tells it which code
     // arrived.
     case -101: 
     case -51: {
       GameCanvas.playerData.dispatchMessage(d);
       break;
     }
     case -100: {
       PacketHandlers.saveBuffInfo(d);
       break;
     }
     case -97: {
       PacketHandlers.readDailyQuestData(d);
       break;
     }
     case -96: {
       PacketHandlers.handleQuestUpdate(d);
       break;
     }
     case -95: {
       PacketHandlers.handleQuestPacket(d);
       break;
     }
     case -94: {
       GameCanvas.playerData.handleSlot2Update(d);
       break;
     }
     // -93 and -92 both reach handleNormalDialog, which can still read d.type to tell them apart.
     case -93: 
     case -92: {
       GameCanvas.playerData.handleNormalDialog(d);
       break;
     }
     case -91: {
       PacketHandlers.handleShop(d);
       break;
     }
     case -90: {
       PacketHandlers.actionTradeWindow(d);
       break;
     }
     case -89: {
       GameCanvas.playerData.handlePlayerList(d);
       break;
     }
     case -88: {
       // This setMode takes no packet, unlike the overload used for type 36, so nothing in this
       // packet is read.
       PacketHandlers.setMode();
       break;
     }
     case -86: {
       PacketHandlers.handleSlot(d);
       break;
     }
     case -85: {
       PacketHandlers.handleCamera(d);
       break;
     }
     case -84: {
       PacketHandlers.handleLoginName(d);
       break;
     }
     case -83: {
       GameCanvas.playerData.showDamage2(d);
       break;
     }
     case -82: {
       PacketHandlers.updateTable(d);
       break;
     }
     case -81: {
       PacketHandlers.handleFullScreenDialog(d);
       break;
     }
     case -80: {
       PacketHandlers.applyInventoryUpdate(d);
       break;
     }
     case -79: {
       PacketHandlers.onBuffUpdate(d);
       break;
     }
     case -78: {
       PacketHandlers.readMenuItems(d);
       break;
     }
     case -77: {
       GameCanvas.playerData.onAskConfirm(d);
       break;
     }
     case -75: {
       PacketHandlers.onServerTime(d);
       break;
     }
     case -74: {
       PacketHandlers.onCommandMinus74(d);
       break;
     }
     case -73: {
       PacketHandlers.onPlayerInfo(d);
       break;
     }
     case -72: {
       try {
         // Every reply in this case begins with one result byte, and the rest of the layout
         // depends on that value.
         byte result = d.reader().readByte();
         // 0 and 3 carry a list of pictures, the other results close with a message
         if (result == 0) {
           // The count is a signed byte, so at most 127 pictures; a negative count makes the array
           // allocation throw, and the catch below handles it.
           byte count = d.reader().readByte();
           // Result 0 opens the picture screen in mode 0 before the arrays are filled.
           PictureScreen.open((byte) 0);
           // The three arrays are parallel: index i in pictures, sizes and formats describes the
           // same picture.
           PacketHandlers.pictures = new Picture[count];
           PictureData.sizes = new int[count];
           PictureData.formats = new byte[count];
           // Each picture is a 4-byte length followed by that many bytes; for example, a length of
           // 2048 is followed by 2048 image bytes.
           for (byte i = 0; i < count; i++) {
             int size = d.reader().readInt();
             // Rejects a negative length, or one longer than the bytes left, before allocating;
             // the IOException goes to the catch and leaves the later slots null.
             if (size < 0 || size > d.reader().available()) {
               throw new IOException("picture size " + size);
             }
             byte[] data = new byte[size];
             d.reader().read(data);
             PacketHandlers.pictures[i] = Picture.fromBytes(data);
             // The format is derived from the image bytes themselves and stored beside the size.
             byte format = PictureData.formatOf(data);
             PictureData.sizes[i] = size;
             PictureData.formats[i] = format;
           }
           // The time limit follows the last picture on the wire, so it can only be read after the
           // loop has consumed every picture.
           PictureScreen.timeLimit = d.reader().readInt();
           // The start is the canvas's last recorded time at the moment this reply is handled.
           PictureScreen.startTime = GameCanvas.lastTimeMillis;
           Hud.focusIndex = -1;
           PictureScreen.selectedIndex = 0;
           return;
         }
         // Results 1 and 2 drop any earlier pictures, show their own status text and open the
         // picture screen in the matching mode.
         if (result == 1) {
           PacketHandlers.pictures = null;
           MessageBox.show(GameText.statusText1, TextUtil.defaultHandler);
           Hud.focusIndex = -1;
           PictureScreen.open((byte) 1);
           return;
         }
         if (result == 2) {
           PacketHandlers.pictures = null;
           MessageBox.show(GameText.statusText2, TextUtil.defaultHandler);
           Hud.focusIndex = -1;
           PictureScreen.open((byte) 2);
           return;
         }
         // Same layout as result 0, but it sets Session.current.mode to 1 instead of opening the
         // picture screen.
         if (result == 3) {
           byte count = d.reader().readByte();
           Session.current.mode = 1;
           PacketHandlers.pictures = new Picture[count];
           PictureData.sizes = new int[count];
           PictureData.formats = new byte[count];
           for (byte i = 0; i < count; i++) {
             int size = d.reader().readInt();
             if (size < 0 || size > d.reader().available()) {
               throw new IOException("picture size " + size);
             }
             byte[] data = new byte[size];
             d.reader().read(data);
             PacketHandlers.pictures[i] = Picture.fromBytes(data);
             byte format = PictureData.formatOf(data);
             PictureData.sizes[i] = size;
             PictureData.formats[i] = format;
           }
           PictureScreen.timeLimit = d.reader().readInt();
           PictureScreen.startTime = GameCanvas.lastTimeMillis;
           Hud.focusIndex = -1;
           PictureScreen.selectedIndex = 0;
           return;
         }
         // Result 5 drops the pictures and shows its message, then opens mode 3 of the event
         // screen or the arena screen for screen id 8 or 12; any other screen id opens nothing.
         if (result == 5) {
           PacketHandlers.pictures = null;
           MessageBox.show(GameText.statusText5, TextUtil.defaultHandler);
           Hud.focusIndex = -1;
           if (GameState.screenId == 8) {
             EventScreen.open((byte) 3);
             return;
           }
           if (GameState.screenId == 12) {
             ArenaScreen.open((byte) 3);
             return;
           }
           return;
         }
         // Negative results and results above 5 are consumed with no effect.
         if (result != 4) {
           return;
         }
         // Result 4 opens the event screen in mode 2 whatever screen is current.
         PacketHandlers.pictures = null;
         MessageBox.show(GameText.statusText4, TextUtil.defaultHandler);
         Hud.focusIndex = -1;
         EventScreen.open((byte) 2);
       } catch (Exception e) {
         e.printStackTrace();
       }
       return;
     }
     case -71: {
       PacketHandlers.handleEntityPosition(d);
       break;
     }
     case -70: {
       PacketHandlers.handleFlagsUpdate(d);
       break;
     }
     case -69: {
       PacketHandlers.handleDialogMessage(d);
       break;
     }
     case -67: {
       PacketHandlers.onUILayoutReceived(d);
       break;
     }
     case -66: {
       PacketHandlers.handleStatsUpdate(d);
       break;
     }
     case -64: {
       PacketHandlers.handleChatMessage(d);
       break;
     }
     case -63: {
       PacketHandlers.handleSettingsUpdate(d);
       break;
     }
     case -62: {
       PacketHandlers.handleSlotUpdate(d);
       break;
     }
     case -61: {
       PacketHandlers.onCommandMinus61(d);
       break;
     }
     case -60: {
       PacketHandlers.handleWidgetEvent(d);
       break;
     }
     case -59: {
       PacketHandlers.handleLoginInfo(d);
       break;
     }
     case -58: {
       PacketHandlers.handleServerOptions(d);
       break;
     }
     case -57: {
       PacketHandlers.saveCredentials(d);
       break;
     }
     case -56: {
       PacketHandlers.onCommandMinus56(d);
       break;
     }
     case -55: {
       PacketHandlers.handleLogoutReply(d);
       break;
     }
     case -54: {
       PacketHandlers handler = GameCanvas.playerData;
       // Errors in this block are dropped without output, while -72 and 80 print the stack trace.
       try {
         // Reads a 2-byte object id and looks it up with kind 2; a missing or blocked object ends
         // the case before the text is read.
         short objectId = d.reader().readShort();
         GameObject target = GameObject.find(objectId, (byte) 2);
         if (target == null || target.blocked) {
           return;
         }
         // The text holds several entries separated by backspace characters; the first entry
         // becomes the menu title and the index starts at 0.
         GameObject.menuTexts = TextUtil.split(d.reader().readUTF(), "\b");
         GameObject.menuIndex = 0;
         ObjectList commands = new ObjectList();
         // One command is built, tagged 3, with the object id attached.
         commands.add(new MenuCommand(GameText.commandLabel, 3, objectId, handler));
         // Shows the menu for the same id and kind 2 used in the lookup.
         GameCanvas.menu.show(commands, GameObject.menuTexts[0], objectId, (byte) 2, true, 2, false);
       } catch (Exception e) {
       }
       return;
     }
     case -53: {
       PacketHandlers.handleNoticeMessage(d);
       break;
     }
     case -52: {
       GameCanvas.playerData.handlePartyUpdate2(d);
       break;
     }
     case -50: {
       GameCanvas.playerData.handleTradeData(d);
       break;
     }
     case -49: {
       GameCanvas.playerData.handlePanelUpdate(d);
       break;
     }
     case -48: {
       GameCanvas.playerData.onItemNewReceive(d);
       break;
     }
     case -47: {
       PacketHandlers.handleMenuState(d);
       break;
     }
     case -45: {
       PacketHandlers.setExperience(d);
       break;
     }
     case -44: {
       PacketHandlers.loadData(d);
       break;
     }
     case -42: {
       GameCanvas.playerData.readCharacterData(d);
       break;
     }
     case -41: {
       PacketHandlers.showNotice(d);
       break;
     }
     case -40: {
       // -40 calls requestLogin without the packet, so any payload is left unread.
       PacketHandlers.requestLogin();
       break;
     }
     case -39: {
       PacketHandlers.receiveDownload(d);
       break;
     }
     case -37: {
       PacketHandlers.updateItemState2(d);
       break;
     }
     case -35: {
       PacketHandlers.handleServerText(d);
       break;
     }
     case -34: {
       PacketHandlers.handleDialogOptions(d);
       break;
     }
     case -33: {
       PacketHandlers.handleRawData(d);
       break;
     }
     case -32: {
       GameCanvas.playerData.updateChest(d);
       break;
     }
     case -31: {
       PacketHandlers.handleMenuEntry(d);
       break;
     }
     case -30: {
       GameCanvas.playerData.handleTradeWindow2(d);
       break;
     }
     case -29: {
       GameCanvas.playerData.handlePartyUpdate(d);
       break;
     }
     case -28: {
       GameCanvas.playerData.handleItemUpdate(d);
       break;
     }
     case -26: {
       PacketHandlers.handleQuestPacket2(d);
       break;
     }
     case -25: {
       PacketHandlers.handlePlayerUpdate(d);
       break;
     }
     case -24: {
       PacketHandlers.readItemInfo2(d);
       break;
     }
     case -23: {
       GameCanvas.playerData.readQuestList(d);
       break;
     }
     case -20: {
       GameCanvas.playerData.readNpcMenu(d);
       break;
     }
     case -19: {
       GameCanvas.playerData.readShopItems(d);
       break;
     }
     case -15: {
       GameCanvas.playerData.applyActorAction(d);
       break;
     }
     case -13: {
       PacketHandlers.removeItem(d);
       break;
     }
     case -12: {
       GameCanvas.playerData.updateInventory(d);
       break;
     }
     case -11: {
       GameCanvas.playerData.handleDialog2(d);
       break;
     }
     case -10: {
       GameCanvas.playerData.loadMainCharacter(d);
       break;
     }
     case -7: {
       GameCanvas.playerData.handleDataUpdate(d);
       break;
     }
     case -6: {
       PacketHandlers.handleDataVersions(d);
       break;
     }
     case -5: {
       GameCanvas.playerData.setPlayerData(d);
       break;
     }
     case -4: {
       PacketHandlers.readClassList(d);
       break;
     }
     case -2: {
       // -2 is also handled without the packet.
       PacketHandlers.onCommandMinus2();
       break;
     }
     case 0: {
       GameCanvas.playerData.doSelect(d);
       break;
     }
     case 1: {
       PacketHandlers.readEntities(d);
       break;
     }
     case 2: {
       PacketHandlers.handlePing(d);
       break;
     }
     case 3: {
       PacketHandlers.handleCharAction(d);
       break;
     }
     case 4: {
       PacketHandlers.applyObjectUpdate(d);
       break;
     }
     case 5: {
       PacketHandlers.removeObject(d);
       break;
     }
     case 6: {
       PacketHandlers.updateObjectStats(d);
       break;
     }
     case 7: {
       PacketHandlers.swapObjects(d);
       break;
     }
     case 9: {
       PacketHandlers.setViewOffset(d);
       break;
     }
     case 10: {
       PacketHandlers.updateExperience(d);
       break;
     }
     case 11: {
       PacketHandlers.handleItemList2(d);
       break;
     }
     case 12: {
       PacketHandlers.handleAttack(d);
       break;
     }
     case 13: {
       PacketHandlers.markItemDone(d);
       break;
     }
     case 14: {
       PacketHandlers.setActorState(d);
       break;
     }
     case 15: {
       PacketHandlers.loadShortTable(d);
       break;
     }
     case 16: {
       PacketHandlers.loadNpcTemplates(d);
       break;
     }
     case 17: {
       PacketHandlers.handleSpeechBubble(d);
       break;
     }
     case 18: {
       PacketHandlers.handleChatMessage2(d);
       break;
     }
     case 19: {
       GameCanvas.playerData.handleCharacterStatus(d);
       break;
     }
     case 20: {
       PacketHandlers.handleCharacterSpawn(d);
       break;
     }
     case 21: {
       PacketHandlers.resetGameState(d);
       break;
     }
     case 22: {
       PacketHandlers.setItemSlots(d);
       break;
     }
     case 23: {
       PacketHandlers.loadScript(d);
       break;
     }
     case 24: {
       PacketHandlers.removeCharacter(d);
       break;
     }
     case 25: {
       PacketHandlers.showStatusMessage(d);
       break;
     }
     case 26: {
       PacketHandlers.applyEffect(d);
       break;
     }
     case 27: {
       PacketHandlers.handleSkillUse(d);
       break;
     }
     case 28: {
       PacketHandlers.updateHp(d);
       break;
     }
     case 29: {
       PacketHandlers.setSkillList(d);
       break;
     }
     case 30: {
       // Type 30 calls sendHeartbeat without passing the packet.
       PacketHandlers.sendHeartbeat();
       break;
     }
     case 31: {
       PacketHandlers.handleNameUpdate(d);
       break;
     }
     case 32: {
       PacketHandlers.handleInventoryUpdate(d);
       break;
     }
     case 33: {
       PacketHandlers.markItemLinked(d);
       break;
     }
     case 35: {
       GameCanvas.playerData.updateCharList(d);
       break;
     }
     case 36: {
       // The packet-taking overload of setMode; type -88 uses the one without arguments.
       PacketHandlers.setMode(d);
       break;
     }
     case 37: {
       PacketHandlers.updateNamedList(d);
       break;
     }
     case 38: {
       PacketHandlers.readChoiceList(d);
       break;
     }
     case 39: {
       PacketHandlers.updateItemState(d);
       break;
     }
     case 40: {
       PacketHandlers.handleDialog(d);
       break;
     }
     case 41: {
       PacketHandlers.updateItemFlag(d);
       break;
     }
     case 42: {
       PacketHandlers.handleItemDrop(d);
       break;
     }
     case 44: {
       GameCanvas.playerData.handleTradeWindow(d);
       break;
     }
     case 45: {
       GameCanvas.playerData.handleScript(d);
       break;
     }
     case 47: {
       PacketHandlers.handleSound(d);
       break;
     }
     case 48: {
       PacketHandlers.handleUpdate(d);
       break;
     }
     case 49: {
       PacketHandlers.handleSkills(d);
       break;
     }
     case 50: {
       // Types 50 and 61 call refreshView and refresh, and neither reads a payload here.
       PacketHandlers.refreshView();
       break;
     }
     case 51: {
       PacketHandlers.handleSettings(d);
       break;
     }
     case 52: {
       PacketHandlers.handleChatMessage3(d);
       break;
     }
     case 53: {
       PacketHandlers.handleStatus(d);
       break;
     }
     case 54: {
       PacketHandlers.handleItemList(d);
       break;
     }
     case 55: {
       GameCanvas.playerData.showDamage(d);
       break;
     }
     case 57: {
       PacketHandlers.handleCombatEvent(d);
       break;
     }
     case 58: {
       PacketHandlers.handleSlot2(d);
       break;
     }
     case 59: {
       PacketHandlers.handlePendingInfo(d);
       break;
     }
     case 60: {
       PacketHandlers.openDialog(d);
       break;
     }
     case 61: {
       PacketHandlers.refresh();
       break;
     }
     case 62: {
       PacketHandlers.updateFriendList(d);
       break;
     }
     case 63: {
       PacketHandlers.setPlayerInfo(d);
       break;
     }
     case 64: {
       PacketHandlers.updateObjectHealth(d);
       break;
     }
     case 65: {
       PacketHandlers.updateObjectFlags(d);
       break;
     }
     case 66: {
       GameCanvas.playerData.handleItemUpdate2(d);
       break;
     }
     case 67: {
       PacketHandlers.skipByte(d);
       break;
     }
     case 69: {
       PacketHandlers.openTargetDialog(d);
       break;
     }
     case 70: {
       PacketHandlers.updateSkillExperience(d);
       break;
     }
     case 71: {
       PacketHandlers.handleEffectStatus(d);
       break;
     }
     case 72: {
       PacketHandlers.readShortTables(d);
       break;
     }
     case 73: {
       PacketHandlers.readSkillStats(d);
       break;
     }
     case 74: 
     // 74 and 76 are parsed by the same object-update reader.
     case 76: {
       PacketHandlers.readObjectUpdate(d);
       break;
     }
     case 75: {
       PacketHandlers.handleSoundEffects(d);
       break;
     }
     case 77: {
       PacketHandlers.handleBagList(d);
       break;
     }
     case 79: {
       PacketHandlers.handleMinimap(d);
       break;
     }
     case 80: {
       PacketHandlers handler = GameCanvas.playerData;
       try {
         // Two leading bytes choose the branch: type 0 with actions 0 to 4 drives the event panel,
         // and type 1 with action 0 resets the event layer.
         byte type = d.reader().readByte();
         byte action = d.reader().readByte();
         new StringBuffer("type ").append(type).append(" action ").append(action);
         if (type == 0) {
           if (action == 0) {
             // Action 0 reads, in order, a title, an id, three ints, a style byte and four part
             // bytes; the constructor receives the second int before the first.
             String title = d.reader().readUTF();
             short id = d.reader().readShort();
             int first = d.reader().readInt();
             int second = d.reader().readInt();
             int third = d.reader().readInt();
             byte style = d.reader().readByte();
             byte part0 = d.reader().readByte();
             byte part1 = d.reader().readByte();
             byte part2 = d.reader().readByte();
             byte part3 = d.reader().readByte();
             (EventPanel.current = new EventPanel(title, second, first, third, style, id))
                 .setParts(part0, part1, part2, part3, false);
             // The new panel becomes EventPanel.current, which actions 1 to 3 later update, and it
             // is attached to the event layer.
             EventPanel.current.attach(GameCanvas.eventLayer);
             return;
           }
           // Actions 1 to 3 act on EventPanel.current; if no action 0 has created one, the call
           // throws and the catch below prints it.
           if (action == 1) {
             int first = d.reader().readInt();
             int second = d.reader().readInt();
             int third = d.reader().readInt();
             byte style = d.reader().readByte();
             // As at creation, the second int is passed before the first.
             EventPanel.current.update(second, first, third, style);
             return;
           }
           if (action == 2) {
             byte part0 = d.reader().readByte();
             byte part1 = d.reader().readByte();
             byte part2 = d.reader().readByte();
             byte part3 = d.reader().readByte();
             // Parts set here pass true, while parts set at creation pass false.
             EventPanel.current.setParts(part0, part1, part2, part3, true);
             return;
           }
           if (action == 3) {
             int first = d.reader().readInt();
             int second = d.reader().readInt();
             // Again the second int comes first in the call.
             EventPanel.current.setValues(second, first);
             return;
           }
           if (action == 4) {
             // Action 4 reads a count byte and then that many labels, each becoming a command
             // tagged 100; a count of 2 gives a two-entry menu.
             byte count = d.reader().readByte();
             ObjectList commands = new ObjectList();
             for (int i = 0; i < count; i++) {
               String label = d.reader().readUTF();
               commands.add(new MenuCommand(label, 100, handler));
             }
             GameCanvas.menu.show(commands, 2, GameText.listTitle);
             return;
           }
           // Other actions under type 0 read nothing further.
           return;
         }
         // Any type other than 0 or 1, and type 1 with a nonzero action, is ignored.
         if (type != 1 || action != 0) {
           return;
         }
         // Type 1 with action 0 resets the event layer, passing true.
         GameCanvas.eventLayer.reset(true);
       } catch (Exception e) {
         e.printStackTrace();
       }
       return;
     }
     case 81: {
       GameCanvas.playerData.handleShopData(d);
       break;
     }
     case 82: {
       PacketHandlers.handleLabelList(d);
       break;
     }
     case 99: {
       PacketHandlers.skipString(d);
       break;
     }
     case 100: {
       PacketHandlers.handleChat(d);
       break;
     }
     case 101: {
       GameCanvas.playerData.handleChatList(d);
       break;
     }
     // Codes with no case run no handler here.
     default:
       StringBuffer stringBuffer = 
       new StringBuffer();
       stringBuffer
         .append(">>>>>>>>client k co cmd=");
       stringBuffer
         .append(d.type);
   }
 }

 public static void initStatics() {
 }

 /**
  * Called from the static block: records 136 with IntCollector, then runs the empty initStatics.
  */
 public static void cinitclone() {
   IntCollector.add(136);
   initStatics();
 }

 /**
  * Drops the shared instance so the next getInstance builds a new handler; references already held
  * keep the old one.
  */
 public static void clears() {
   instance = null;
 }
}
