/*
 * Routes each server packet by its signed type byte to one handler, either a static PacketHandlers
 * method or a method on the shared MainCanvas.packetHandlers instance. A lazily created singleton
 * holds the handler, and opening or closing the connection shows the same error popup. Three
 * types, -72, -54 and 80, are parsed here: they drive the RunnerScene and related stage state, a
 * character's paged dialog, and the TaiXiuBetPanel. Unknown types, and a set of listed codes
 * grouped with default, are dropped unread. A static initializer registers the class with Static
 * and IdRegistry once, when the class loads.
 */
package game20;

import java.io.IOException;

public final class ServerCommandHandler extends Sender implements Listener {
   /**
    * Shared handler that getInstance returns; the constructor is public as well, so other
    * instances can still be made.
    */
   private static ServerCommandHandler instance;

   public ServerCommandHandler() {
      // An EmptyMarker is constructed here and no reference to it is kept.
      new EmptyMarker();
   }

   public static ServerCommandHandler getInstance() {
      if(instance == null) {
         instance = new ServerCommandHandler();
      }

      return instance;
   }

   /**
    * onOpen and onClose both call the same error popup, so an open and a close look the same to
    * the user.
    */
   public final void onOpen() {
      MainCanvas.showErrorPopup();
   }

   public final void onClose() {
      MainCanvas.showErrorPopup();
   }

   /**
    * Each case returns right after its handler, so at most one handler runs per packet, and that
    * handler alone consumes the rest of the packet's input.
    */
   public final void handle(Packet packet) {
      switch(packet.type) {
      // Some cases call the handler instance on MainCanvas.packetHandlers and others call static
      // PacketHandlers methods, so a new case must call its handler the way that handler is
      // declared.
      case -108:
         MainCanvas.packetHandlers.handleStateUpdate(packet);
         return;
      case -105:
         PacketHandlers.handleNameUpdate(packet);
         return;
      case -104:
         PacketHandlers.handleValueUpdate(packet);
         return;
      case -103:
         PacketHandlers.handleWindowOpen(packet);
         return;
      // -101 and -51 fall through to one label, so routeMessage receives both types with the
      // packet unchanged.
      case -101:
      case -51:
         MainCanvas.packetHandlers.routeMessage(packet);
         return;
      case -100:
         PacketHandlers.storeRawBuffer(packet);
         return;
      case -97:
         PacketHandlers.handleItemList2(packet);
         return;
      case -96:
         PacketHandlers.handleClassList(packet);
         return;
      case -95:
         PacketHandlers.handleQuestPacket(packet);
         return;
      case -94:
         MainCanvas.packetHandlers.handleEquipUpdateMessage(packet);
         return;
      // -93 and -92 share handleShortMessage in the same way.
      case -93:
      case -92:
         MainCanvas.packetHandlers.handleShortMessage(packet);
         return;
      case -91:
         PacketHandlers.handleInventory(packet);
         return;
      case -90:
         PacketHandlers.handleEquipment(packet);
         return;
      case -89:
         MainCanvas.packetHandlers.handleMenu(packet);
         return;
      case -88:
         PacketHandlers.setDefaultMode();
         return;
      // These listed codes all land in default, so they are ignored exactly like any unlisted
      // type; giving one of them a handler means moving it out of this group.
      case -87:
      case -65:
      case -38:
      case -36:
      case -21:
      case -17:
      case -16:
      case -8:
      case -3:
      case -1:
      case 34:
      case 43:
      case 46:
      case 56:
      case 68:
      case 78:
      default:
         // debug text for an unhandled command, built but never printed
         (new StringBuffer(">>>>>>>>client k co cmd=")).append(packet.type);
         // Returns without reading from the packet's input, so the payload is dropped.
         return;
      case -86:
         PacketHandlers.handleSlotUpdate(packet);
         return;
      case -85:
         PacketHandlers.handleStatUpdate(packet);
         return;
      case -84:
         PacketHandlers.handleTextCommand(packet);
         return;
      case -83:
         MainCanvas.packetHandlers.applyEntityHpUpdate(packet);
         return;
      case -82:
         PacketHandlers.handleLevelTable(packet);
         return;
      case -81:
         PacketHandlers.handleStringList(packet);
         return;
      case -80:
         PacketHandlers.handleCommandMinus80(packet);
         return;
      case -79:
         PacketHandlers.handleBuffUpdate(packet);
         return;
      case -78:
         PacketHandlers.readQuests(packet);
         return;
      case -77:
         MainCanvas.packetHandlers.readClanUpdate(packet);
         return;
      case -75:
         PacketHandlers.readServerTime(packet);
         return;
      case -74:
         PacketHandlers.readPartyUpdate(packet);
         return;
      case -73:
         PacketHandlers.handleCommandMinus73(packet);
         return;
      // Reads a status byte. 0 and 3 load a fresh set of slot images and a deadline. 1 and 2 show
      // the red-line failed or cleared message and set RunnerScene to mode 1 or 2. 4 and 5 show
      // the waterfall failed or cleared message and move the active stage. Any other status does
      // nothing, and any read failure, a rejected image length included, goes to the catch below.
      case -72: {
         Packet source = packet;

         try {
            byte status;
            // Status 0 sets RunnerScene to mode 0 before reading images. The three arrays are
            // sized from a signed count byte, so a negative count throws
            // NegativeArraySizeException into the catch.
            if((status = source.getInput().readByte()) == 0) {
               byte count = source.getInput().readByte();
               RunnerScene.setMode((byte)0);
               PacketHandlers.slots = new Picture[count];
               Opponent.cache = new int[count];
               Opponent.data = new byte[count];
               // For each index, slots holds the decoded Picture, Opponent.cache holds the image's
               // byte length and Opponent.data holds the Opponent.checksum byte, so the three
               // arrays keep one length and are matched by index.
               byte index = 0;

               while(index < count) {
                  int length = source.getInput().readInt();
                  // Each image is prefixed by a 4-byte length, refused when negative or larger
                  // than available(). For example, a length of 5000 with 1200 bytes left throws
                  // here and ends the loop, leaving the later slots null in arrays that have
                  // already replaced the old ones.
                  if(length < 0 || length > source.getInput().available()) {
                     throw new IOException("image length " + length);
                  }

                  byte[] imageData = new byte[length];
                  source.getInput().read(imageData);
                  PacketHandlers.slots[index] = Picture.fromBytes(imageData);
                  byte checksum = Opponent.checksum(imageData);
                  Opponent.cache[index] = length;
                  Opponent.data[index] = checksum;
                  ++index;
               }

               // The deadline int follows the last image, and startTime is stamped with
               // MainCanvas.lastTimeMillis as the packet arrives. A selectedSlot of -1 clears any
               // selection, and messageCooldown starts again from 0.
               RunnerScene.deadline = source.getInput().readInt();
               RunnerScene.startTime = MainCanvas.lastTimeMillis;
               Hero.selectedSlot = -1;
               RunnerScene.messageCooldown = 0;
               return;
            }

            // Status 1 skips this whole block and reaches the red-line failure path at its end.
            if(status != 1) {
               // Status 2 sets slots to null, dropping the image set, before RunnerScene moves to
               // mode 2.
               if(status == 2) {
                  PacketHandlers.slots = null;
                  BattleScreen.setTooltip(GameText.redLineClearedMessage, Fonts.defaultFont);
                  Hero.selectedSlot = -1;
                  RunnerScene.setMode((byte)2);
                  return;
               }

               // Status 3 repeats the status 0 loading sequence, but instead of changing
               // RunnerScene's mode it sets the local player's stepCounter to 1.
               if(status == 3) {
                  byte count = source.getInput().readByte();
                  WorldScene.localPlayer.stepCounter = 1;
                  PacketHandlers.slots = new Picture[count];
                  Opponent.cache = new int[count];
                  Opponent.data = new byte[count];
                  byte index = 0;

                  while(index < count) {
                     int length = source.getInput().readInt();
                     if(length < 0 || length > source.getInput().available()) {
                        throw new IOException("image length " + length);
                     }

                     byte[] imageData = new byte[length];
                     source.getInput().read(imageData);
                     PacketHandlers.slots[index] = Picture.fromBytes(imageData);
                     byte checksum = Opponent.checksum(imageData);
                     Opponent.cache[index] = length;
                     Opponent.data[index] = checksum;
                     ++index;
                  }

                  RunnerScene.deadline = source.getInput().readInt();
                  RunnerScene.startTime = MainCanvas.lastTimeMillis;
                  Hero.selectedSlot = -1;
                  RunnerScene.messageCooldown = 0;
                  return;
               }

               // Status 5 picks the stage to advance from WorldMap.pathMode: 8 sets SkyStage to
               // state 3, 12 sets AxeLevel to mode 3, and any other value only shows the message.
               if(status == 5) {
                  PacketHandlers.slots = null;
                  BattleScreen.setTooltip(GameText.waterfallClearedLabel, Fonts.defaultFont);
                  Hero.selectedSlot = -1;
                  if(WorldMap.pathMode == 8) {
                     SkyStage.setState((byte)3);
                     return;
                  }

                  if(WorldMap.pathMode == 12) {
                     AxeLevel.setMode((byte)3);
                     return;
                  }

                  return;
               }

               // Only status 4 passes this check; negative values and anything from 6 upward
               // return with no state change.
               if(status != 4) {
                  return;
               }

               // Status 4 moves SkyStage to state 2 whatever pathMode holds.
               PacketHandlers.slots = null;
               BattleScreen.setTooltip(GameText.waterfallFailedLabel, Fonts.defaultFont);
               Hero.selectedSlot = -1;
               SkyStage.setState((byte)2);
               return;
            }

            // Reached only for status 1.
            PacketHandlers.slots = null;
            BattleScreen.setTooltip(GameText.redLineFailedMessage, Fonts.defaultFont);
            Hero.selectedSlot = -1;
            RunnerScene.setMode((byte)1);
            return;
         } catch (Exception e) {
            e.printStackTrace();
            return;
         }
      }
      case -71:
         PacketHandlers.setEntityValue(packet);
         return;
      case -70:
         PacketHandlers.setDisplayMode(packet);
         return;
      case -69:
         PacketHandlers.showSystemMessage(packet);
         return;
      case -67:
         PacketHandlers.handleCharacterUpdate(packet);
         return;
      case -66:
         PacketHandlers.setPlayerStats(packet);
         return;
      case -64:
         PacketHandlers.addMessage(packet);
         return;
      case -63:
         PacketHandlers.applyButtonState(packet);
         return;
      case -62:
         PacketHandlers.updateItemLayout(packet);
         return;
      case -61:
         PacketHandlers.updateCounter(packet);
         return;
      case -60:
         PacketHandlers.notifyPanelEvent(packet);
         return;
      case -59:
         PacketHandlers.handleCommandMinus59(packet);
         return;
      case -58:
         PacketHandlers.handleCommandMinus58(packet);
         return;
      case -57:
         PacketHandlers.saveLoginCredentials(packet);
         return;
      case -56:
         PacketHandlers.handleCommandMinus56(packet);
         return;
      case -55:
         PacketHandlers.handleEnterGame(packet);
         return;
      // Reads a short character id and looks it up with kind 2; an unknown or removed character
      // ends the case with nothing else read.
      case -54: {
         PacketHandlers handlers = MainCanvas.packetHandlers;
         Packet source = packet;
         PacketHandlers owner = handlers;

         try {
            short characterId;
            Character character;
            if((character = Character.findCharacter(characterId = source.getInput().readShort(), (byte)2)) == null || character.removed) {
               return;
            }

            // The UTF text is split on backspace characters into pages kept in
            // Character.nameParts, and namePartIndex 0 marks the first page. The dialog opens on
            // page 0 with a single next button carrying action 3, the character id and the shared
            // handlers.
            Character.nameParts = Fonts.split(source.getInput().readUTF(), "\b");
            Character.namePartIndex = 0;
            ObjectList buttons = new ObjectList();
            buttons.add(new ActionButton(GameText.nextLabel, 3, characterId, owner));
            MainCanvas.dialogHost.showDialog(buttons, Character.nameParts[0], characterId, (byte)2, true, 2, false);
            return;
         } catch (Exception e) {
            return;
         }
      }
      case -53:
         PacketHandlers.handleServerMessage(packet);
         return;
      case -52:
         MainCanvas.packetHandlers.readPlayerUpdate(packet);
         return;
      case -50:
         MainCanvas.packetHandlers.handleTradeMessage(packet);
         return;
      case -49:
         MainCanvas.packetHandlers.applyMatchUpdate(packet);
         return;
      case -48:
         MainCanvas.packetHandlers.handleDialog2(packet);
         return;
      case -47:
         PacketHandlers.handleMapEvent(packet);
         return;
      case -45:
         PacketHandlers.updateCurrency(packet);
         return;
      case -44:
         PacketHandlers.handleRawData(packet);
         return;
      case -42:
         MainCanvas.packetHandlers.readCharacterData(packet);
         return;
      case -41:
         PacketHandlers.showServerMessage(packet);
         return;
      case -40:
         PacketHandlers.enterMainState();
         return;
      case -39:
         PacketHandlers.receiveFile(packet);
         return;
      case -37:
         PacketHandlers.updateEntityFlag(packet);
         return;
      case -35:
         PacketHandlers.readNotice(packet);
         return;
      case -34:
         PacketHandlers.handleMenuOpen(packet);
         return;
      case -33:
         PacketHandlers.handleDataBlock(packet);
         return;
      case -32:
         MainCanvas.packetHandlers.updateChest(packet);
         return;
      case -31:
         PacketHandlers.handleCommandMinus31(packet);
         return;
      case -30:
         MainCanvas.packetHandlers.handleWindowOpen2(packet);
         return;
      case -29:
         MainCanvas.packetHandlers.handleCommandMinus29(packet);
         return;
      case -28:
         MainCanvas.packetHandlers.handleItemUpdate(packet);
         return;
      case -26:
         PacketHandlers.resetWithMessage(packet);
         return;
      case -25:
         PacketHandlers.handleCharacterList(packet);
         return;
      case -24:
         PacketHandlers.readItemUpdate(packet);
         return;
      case -23:
         MainCanvas.packetHandlers.readItemList(packet);
         return;
      case -20:
         MainCanvas.packetHandlers.readMenuItems(packet);
         return;
      case -19:
         MainCanvas.packetHandlers.readShopList(packet);
         return;
      case -15:
         MainCanvas.packetHandlers.applyActionEvent(packet);
         return;
      case -13:
         PacketHandlers.removeInventoryItem(packet);
         return;
      case -12:
         MainCanvas.packetHandlers.updateInventory(packet);
         return;
      case -11:
         MainCanvas.packetHandlers.handleDialog(packet);
         return;
      case -10:
         MainCanvas.packetHandlers.handleWorldLogin(packet);
         return;
      case -7:
         MainCanvas.packetHandlers.handleDataUpdate(packet);
         return;
      case -6:
         PacketHandlers.handleDataVersions(packet);
         return;
      case -5:
         MainCanvas.packetHandlers.handleCharInfo(packet);
         return;
      case -4:
         PacketHandlers.readPlayerList(packet);
         return;
      case -2:
         PacketHandlers.requestLayoutRefresh();
         return;
      case 0:
         MainCanvas.packetHandlers.readServerHeader(packet);
         return;
      case 1:
         PacketHandlers.readItemUpdates(packet);
         return;
      case 2:
         PacketHandlers.handlePing(packet);
         return;
      case 3:
         PacketHandlers.handleActionEvent2(packet);
         return;
      case 4:
         PacketHandlers.readMonster(packet);
         return;
      case 5:
         PacketHandlers.handleRemoveEntity(packet);
         return;
      case 6:
         PacketHandlers.handleEntityPosition(packet);
         return;
      case 7:
         PacketHandlers.handleMoveEntity(packet);
         return;
      case 9:
         PacketHandlers.handleMapOffset(packet);
         return;
      case 10:
         PacketHandlers.handleXpGain(packet);
         return;
      case 11:
         PacketHandlers.handleObjectsAdded(packet);
         return;
      case 12:
         PacketHandlers.handleHitSplat(packet);
         return;
      case 13:
         PacketHandlers.readSlotDrop(packet);
         return;
      case 14:
         PacketHandlers.applyEntityStateUpdate(packet);
         return;
      case 15:
         PacketHandlers.loadShortTable(packet);
         return;
      case 16:
         PacketHandlers.loadItemDefinitions(packet);
         return;
      case 17:
         PacketHandlers.handleSpeech(packet);
         return;
      case 18:
         PacketHandlers.handleChatByType(packet);
         return;
      case 19:
         MainCanvas.packetHandlers.handleUnitUpdate(packet);
         return;
      case 20:
         PacketHandlers.applyPlayerLook(packet);
         return;
      case 21:
         PacketHandlers.loadPlayerStats(packet);
         return;
      case 22:
         PacketHandlers.setEntityIds(packet);
         return;
      case 23:
         PacketHandlers.handleByteBlob(packet);
         return;
      case 24:
         PacketHandlers.removeEntity(packet);
         return;
      case 25:
         PacketHandlers.showStatusMessage(packet);
         return;
      case 26:
         PacketHandlers.handleEntityAction(packet);
         return;
      case 27:
         PacketHandlers.handleSkillUse(packet);
         return;
      case 28:
         PacketHandlers.updateHp(packet);
         return;
      case 29:
         PacketHandlers.setTargetList(packet);
         return;
      case 30:
         PacketHandlers.sendPing();
         return;
      case 31:
         PacketHandlers.setNameText(packet);
         return;
      case 32:
         PacketHandlers.loadInventory(packet);
         return;
      case 33:
         PacketHandlers.readSlotUpdate(packet);
         return;
      case 35:
         MainCanvas.packetHandlers.handleSelect(packet);
         return;
      case 36:
         PacketHandlers.handleSetMode(packet);
         return;
      case 37:
         PacketHandlers.handleEntryUpdate(packet);
         return;
      case 38:
         PacketHandlers.handleInfoList(packet);
         return;
      case 39:
         PacketHandlers.handleStatusUpdate(packet);
         return;
      case 40:
         PacketHandlers.handleMessageBox(packet);
         return;
      case 41:
         PacketHandlers.handleFlagUpdate(packet);
         return;
      case 42:
         PacketHandlers.handleItemDrop(packet);
         return;
      case 44:
         MainCanvas.packetHandlers.handleWindowData(packet);
         return;
      case 45:
         MainCanvas.packetHandlers.handleInterfaceUpdate(packet);
         return;
      case 47:
         PacketHandlers.handleBinaryData(packet);
         return;
      case 48:
         PacketHandlers.handleDataStream(packet);
         return;
      case 49:
         PacketHandlers.handleListUpdate(packet);
         return;
      case 50:
         PacketHandlers.resetPanel();
         return;
      case 51:
         PacketHandlers.handleMiscUpdate(packet);
         return;
      case 52:
         PacketHandlers.handleItemMessage(packet);
         return;
      case 53:
         PacketHandlers.handleEntityUpdate(packet);
         return;
      case 54:
         PacketHandlers.handleShopData(packet);
         return;
      case 55:
         MainCanvas.packetHandlers.handleDamageSplat(packet);
         return;
      case 57:
         PacketHandlers.handleActionEvent(packet);
         return;
      case 58:
         PacketHandlers.updateSlot(packet);
         return;
      case 59:
         PacketHandlers.setMenuInfo(packet);
         return;
      case 60:
         PacketHandlers.handleNpcMenu(packet);
         return;
      case 61:
         PacketHandlers.refreshLayout();
         return;
      case 62:
         PacketHandlers.handleFriendList(packet);
         return;
      case 63:
         PacketHandlers.handleProfile(packet);
         return;
      case 64:
         PacketHandlers.handleEntityEffects(packet);
         return;
      case 65:
         PacketHandlers.handleEntityState(packet);
         return;
      case 66:
         MainCanvas.packetHandlers.handleEquipMessage(packet);
         return;
      case 67:
         PacketHandlers.skipByte(packet);
         return;
      case 69:
         PacketHandlers.handleNpcDialog(packet);
         return;
      case 70:
         PacketHandlers.handleSkillXpGain(packet);
         return;
      case 71:
         PacketHandlers.handleEffectState(packet);
         return;
      case 72:
         PacketHandlers.handleLookupTables(packet);
         return;
      case 73:
         PacketHandlers.handleStats(packet);
         return;
      case 74:
      case 76:
         PacketHandlers.handleResourceData(packet);
         return;
      case 75:
         PacketHandlers.handleShortArrayData(packet);
         return;
      case 77:
         PacketHandlers.handleTextData(packet);
         return;
      case 79:
         PacketHandlers.handleMinimapData(packet);
         return;
      // Reads a type byte and an action byte first. Type 0 drives the TaiXiuBetPanel through
      // actions 0 to 4, type 1 with action 0 makes MainCanvas.panel visible, and any other pair
      // has both bytes read but does nothing.
      case 80: {
         PacketHandlers handlers = MainCanvas.packetHandlers;
         Packet source = packet;
         PacketHandlers owner = handlers;

         try {
            byte type;
            byte action;
            // debug text, built but never printed
            (new StringBuffer("type ")).append(type = source.getInput().readByte()).append(" action ").append(action = source.getInput().readByte());
            if(type == 0) {
               if(action == 0) {
                  // Action 0 is the only one that creates TaiXiuBetPanel.instance. If action 1, 2
                  // or 3 arrives before any panel exists, it throws NullPointerException, which
                  // the catch prints.
                  String title = source.getInput().readUTF();
                  short code = source.getInput().readShort();
                  int firstInt = source.getInput().readInt();
                  int secondInt = source.getInput().readInt();
                  int thirdInt = source.getInput().readInt();
                  byte flag = source.getInput().readByte();
                  byte state0 = source.getInput().readByte();
                  byte state1 = source.getInput().readByte();
                  byte state2 = source.getInput().readByte();
                  byte state3 = source.getInput().readByte();
                  // The first two ints swap places here: the second value read is passed before
                  // the first, followed by thirdInt, flag and the short code. Actions 1 and 3 swap
                  // their first two ints the same way.
                  TaiXiuBetPanel.instance = new TaiXiuBetPanel(title, secondInt, firstInt, thirdInt, flag, code);
                  // The initial state is applied with false, while action 2 passes true for the
                  // same four state bytes.
                  TaiXiuBetPanel.instance.applyState(state0, state1, state2, state3, false);
                  TaiXiuBetPanel.instance.show(MainCanvas.panel);
                  return;
               }

               if(action == 1) {
                  // Action 1 carries the same three ints and flag as action 0 but updates the
                  // panel that already exists instead of building a new one.
                  int firstInt = source.getInput().readInt();
                  int secondInt = source.getInput().readInt();
                  int thirdInt = source.getInput().readInt();
                  byte flag = source.getInput().readByte();
                  TaiXiuBetPanel.instance.update(secondInt, firstInt, thirdInt, flag);
                  return;
               }

               if(action == 2) {
                  byte state0 = source.getInput().readByte();
                  byte state1 = source.getInput().readByte();
                  byte state2 = source.getInput().readByte();
                  byte state3 = source.getInput().readByte();
                  TaiXiuBetPanel.instance.applyState(state0, state1, state2, state3, true);
                  return;
               }

               if(action == 3) {
                  int firstInt = source.getInput().readInt();
                  int secondInt = source.getInput().readInt();
                  TaiXiuBetPanel.instance.setResult(secondInt, firstInt);
                  return;
               }

               if(action == 4) {
                  // Action 4 builds one ActionButton per UTF string, each with action code 100 and
                  // the shared handlers, and shows them as an options dialog; a count of zero or
                  // less shows an empty list.
                  byte count = source.getInput().readByte();
                  ObjectList options = new ObjectList();

                  for(int i = 0; i < count; ++i) {
                     String option = source.getInput().readUTF();
                     options.add(new ActionButton(option, 100, owner));
                  }

                  MainCanvas.dialogHost.showOptions(options, 2, GameText.dialogTitle);
                  return;
               }
            } else if(type == 1 && action == 0) {
               MainCanvas.panel.setVisible(true);
               return;
            }

            return;
         } catch (Exception e) {
            e.printStackTrace();
            return;
         }
      }
      case 81:
         MainCanvas.packetHandlers.handleShopMessage(packet);
         return;
      case 82:
         PacketHandlers.handleLabelData(packet);
         return;
      case 99:
         PacketHandlers.skipString(packet);
         return;
      case 100:
         PacketHandlers.handleCommandIfEnabled(packet);
         return;
      // 101 is the last case and has no return, but nothing follows the switch, so it ends the
      // same way as the others.
      case 101:
         MainCanvas.packetHandlers.handleRankingList(packet);
      }

   }

   public static void initFields() {
   }

   /**
    * Dropping the reference makes the next getInstance call build a new handler.
    */
   public static void clears() {
      instance = null;
   }

   /**
    * Registers id 136 with IdRegistry and then runs initFields. The static block below calls this
    * once at class load, after registering class 46 with Static.
    */
   public static void cinitclone() {
      IdRegistry.register(136);
      initFields();
   }

   static {
      Static.regClass(46);
      cinitclone();
   }
}
