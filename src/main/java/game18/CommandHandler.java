/*
 * Receives decoded server packets and routes each one by its signed type id, mostly to static
 * PacketHandlers methods and sometimes to the shared MainCanvas.packetHandlers instance. Three
 * types are handled inline: -72 loads image entries with a countdown or ends a stage or trial, -54
 * opens a text menu for an on-screen actor, and 80 drives a SicBoTable and its bet history. One
 * lazily created instance is shared through getInstance until clears() drops it. onStart and onEnd
 * both show any pending message, and loading the class registers it through Static and Class229.
 */
package game18;

public final class CommandHandler extends StreamHolder implements Callback {

   /**
    * Shared handler. It is null until the first getInstance call and again after clears(), so the
    * next getInstance builds a fresh one.
    */
   private static CommandHandler instance;


   public CommandHandler() {
      new EmptyMarker();
   }

   public static CommandHandler getInstance() {
      if(instance == null) {
         instance = new CommandHandler();
      }

      return instance;
   }

   // Dispatches a server packet to its handler by command id.
   public final void onMessage(Packet packet) {
      // Every case either returns after one handler call or, for -54 and 80, breaks after inline
      // work. Nothing follows the switch, so both paths end the method the same way. An id with no
      // case reaches default and is ignored without any handler running.
      switch(packet.type) {
      case -108:
         // Cases that go through MainCanvas.packetHandlers call an instance method, so they need
         // that field to be non-null; the static PacketHandlers calls do not depend on it.
         MainCanvas.packetHandlers.handleServerMessage(packet);
         return;
      case -105:
         PacketHandlers.handleChatSetting(packet);
         return;
      case -104:
         PacketHandlers.handleItemAttribute(packet);
         return;
      case -103:
         PacketHandlers.handleWindowLayout(packet);
         return;
      case -101:
      // -101 and -51 share one handler, as do -93 with -92 and 74 with 76. The whole packet is
      // passed on, type included.
      case -51:
         PacketHandlers.handleSpawn(packet);
         return;
      case -100:
         PacketHandlers.storeRawData(packet);
         return;
      case -97:
         PacketHandlers.handleItemList2(packet);
         return;
      case -96:
         PacketHandlers.handleBankUpdate(packet);
         return;
      case -95:
         PacketHandlers.handleQuestPacket(packet);
         return;
      case -94:
         MainCanvas.packetHandlers.onPlayerUpdate(packet);
         return;
      case -93:
      case -92:
         PacketHandlers.handleMapObject(packet);
         return;
      case -91:
         PacketHandlers.readInventory(packet);
         return;
      case -90:
         PacketHandlers.readSkillList(packet);
         return;
      case -89:
         PacketHandlers.handleNpcUpdate(packet);
         return;
      case -88:
         // This case, and likewise -40, -2, 30, 50 and 61, calls a handler that takes no packet,
         // so whatever payload those packets carry is never read here.
         PacketHandlers.resetFlags();
         return;
      case -86:
         PacketHandlers.handleSpellDefinition(packet);
         return;
      case -85:
         PacketHandlers.handleVarpUpdate(packet);
         return;
      case -84:
         PacketHandlers.handleLoginInfo(packet);
         return;
      case -83:
         MainCanvas.packetHandlers.applyHpUpdate(packet);
         return;
      case -82:
         PacketHandlers.handleDropTable(packet);
         return;
      case -81:
         PacketHandlers.handleStringList(packet);
         return;
      case -80:
         PacketHandlers.handlePetInventory(packet);
         return;
      case -79:
         PacketHandlers.handleEntryList(packet);
         return;
      case -78:
         PacketHandlers.readSpawnTable(packet);
         return;
      case -77:
         MainCanvas.packetHandlers.handleDialogPrompt(packet);
         return;
      case -75:
         PacketHandlers.handleStatusUpdate(packet);
         return;
      case -74:
         PacketHandlers.handleTeamUpdate(packet);
         return;
      case -73:
         PacketHandlers.handleInventoryUpdate(packet);
         return;
      // Inline handler for id -72, where the first byte picks a mode. Modes 0 and 3 load entries
      // and start a countdown, 1 and 2 end with a fail or pass tip, and 4 and 5 end a trial; any
      // other value does nothing. Every exception, including a bad size, is caught below and
      // printed, leaving in place whatever arrays were already replaced.
      case -72:
         try {
            byte mode = packet.getDataInput().readByte();
            if(mode == 0) {
               byte count = packet.getDataInput().readByte();
               // Mode 0 sets the scene mode before loading. Mode 3 below loads the same data but
               // sets idleCount instead of calling setMode.
               RedlineScene.setMode((byte)0);
               // Three parallel arrays with one slot per entry, so index i in slotEntries,
               // entrySizes and entryFlags describes the same entry. The count is a signed byte,
               // so it is at most 127. A negative count throws NegativeArraySizeException, which
               // is caught below after setMode has already run.
               PacketHandlers.slotEntries = new ScalableImage[count];
               Fighter.entrySizes = new int[count];
               Fighter.entryFlags = new byte[count];

               // A byte counter is enough because count is never above 127, so i cannot wrap.
               for(byte i = 0; i < count; ++i) {
                  int size = packet.getDataInput().readInt();
                  // Each entry is a length-prefixed blob. The length is checked against the bytes
                  // still available before allocating, so a negative or oversized length fails at
                  // once. For example, size 5000 with 1200 bytes left throws
                  // IllegalArgumentException("size 5000"), and the remaining slots stay null.
                  if(size < 0 || size > packet.getDataInput().available()) {
                     throw new IllegalArgumentException("size " + size);
                  }
                  byte[] data = new byte[size];
                  packet.getDataInput().read(data);
                  PacketHandlers.slotEntries[i] = ScalableImage.fromBytes(data);
                  // The flag is derived from the same raw bytes that built the image and is stored
                  // beside that blob's size.
                  byte flag = Fighter.readFlag(data);
                  Fighter.entrySizes[i] = size;
                  Fighter.entryFlags[i] = flag;
               }

               // The countdown value follows the last entry, so it can only be read after every
               // blob is consumed. timeStart records MainCanvas.lastTickMillis when the value
               // arrives, and cooldownTicks restarts at zero.
               RedlineScene.timeLeft = packet.getDataInput().readInt();
               RedlineScene.timeStart = MainCanvas.lastTickMillis;
               // Every mode branch clears HeroUnit.enemyIndex to -1.
               HeroUnit.enemyIndex = -1;
               RedlineScene.cooldownTicks = 0;
            } else if(mode == 1) {
               // Modes 1 and 2 drop the entries and show the fail or pass tip, then set the scene
               // mode to the same number as the packet mode.
               PacketHandlers.slotEntries = null;
               MapScreen.showTip(UiText.redLineFailMessage, Fonts.statusFont);
               HeroUnit.enemyIndex = -1;
               RedlineScene.setMode((byte)1);
            } else if(mode == 2) {
               PacketHandlers.slotEntries = null;
               MapScreen.showTip(UiText.redLinePassedMessage, Fonts.statusFont);
               HeroUnit.enemyIndex = -1;
               RedlineScene.setMode((byte)2);
            } else if(mode == 3) {
               byte count = packet.getDataInput().readByte();
               // Mode 3 marks the local player with idleCount 1. GameScene.localPlayer must be
               // non-null here; otherwise the exception is printed by the catch and nothing is
               // loaded.
               GameScene.localPlayer.idleCount = 1;
               PacketHandlers.slotEntries = new ScalableImage[count];
               Fighter.entrySizes = new int[count];
               Fighter.entryFlags = new byte[count];

               for(byte i = 0; i < count; ++i) {
                  int size = packet.getDataInput().readInt();
                  if(size < 0 || size > packet.getDataInput().available()) {
                     throw new IllegalArgumentException("size " + size);
                  }
                  byte[] data = new byte[size];
                  packet.getDataInput().read(data);
                  PacketHandlers.slotEntries[i] = ScalableImage.fromBytes(data);
                  byte flag = Fighter.readFlag(data);
                  Fighter.entrySizes[i] = size;
                  Fighter.entryFlags[i] = flag;
               }

               RedlineScene.timeLeft = packet.getDataInput().readInt();
               RedlineScene.timeStart = MainCanvas.lastTickMillis;
               HeroUnit.enemyIndex = -1;
               RedlineScene.cooldownTicks = 0;
            } else {
               // Mode 5 picks the scene by TileMap.pathMode: 8 moves SkyLevel to state 3, 12 moves
               // AxeGame to state 3, and any other path mode only shows the tip.
               if(mode == 5) {
                  PacketHandlers.slotEntries = null;
                  MapScreen.showTip(UiText.trialPassedMessage, Fonts.statusFont);
                  HeroUnit.enemyIndex = -1;
                  if(TileMap.pathMode == 8) {
                     SkyLevel.setState((byte)3);
                  } else if(TileMap.pathMode == 12) {
                     AxeGame.setState((byte)3);
                  }
               } else if(mode == 4) {
                  // Mode 4 always sets SkyLevel to state 2, whatever the path mode.
                  PacketHandlers.slotEntries = null;
                  MapScreen.showTip(UiText.trialFailedLabel, Fonts.statusFont);
                  HeroUnit.enemyIndex = -1;
                  SkyLevel.setState((byte)2);
               }
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

         return;
      case -71:
         PacketHandlers.handleObjectProperty(packet);
         return;
      case -70:
         PacketHandlers.handleSettings(packet);
         return;
      case -69:
         PacketHandlers.handleSystemMessage(packet);
         return;
      case -67:
         PacketHandlers.handleShopUpdate(packet);
         return;
      case -66:
         PacketHandlers.handleCoordinates(packet);
         return;
      case -64:
         PacketHandlers.handleChatMessage2(packet);
         return;
      case -63:
         PacketHandlers.handleQuestUpdate2(packet);
         return;
      case -62:
         PacketHandlers.handleItemUpdate(packet);
         return;
      case -61:
         PacketHandlers.handleStatUpdate(packet);
         return;
      case -60:
         PacketHandlers.handleWidgetEvent(packet);
         return;
      case -59:
         PacketHandlers.handleAccountInfo(packet);
         return;
      case -58:
         PacketHandlers.handleDialogOptions(packet);
         return;
      case -57:
         PacketHandlers.saveLoginCredentials(packet);
         return;
      case -56:
         PacketHandlers.handleObjectUpdates(packet);
         return;
      case -55:
         PacketHandlers.handleReconnect(packet);
         return;
      // Inline handler for id -54. It reads a short actor id and a text block, then opens a text
      // menu for that actor.
      case -54:
         PacketHandlers handlers = MainCanvas.packetHandlers;

         try {
            short actorId = packet.getDataInput().readShort();
            Actor actor;
            // Only an actor found by findActorAt with second argument 2 that is not off-screen
            // gets the menu. Otherwise the text is left unread and nothing opens.
            if((actor = Actor.findActorAt(actorId, (byte)2)) != null && !actor.offScreen) {
               // The text is split on the backspace character into Actor.names, and Actor.count
               // restarts at 0 alongside them. The menu first shows names[0].
               Actor.names = Fonts.split(packet.getDataInput().readUTF(), "\b");
               Actor.count = 0;
               // The single next button carries action 3 and the actor id and is bound to the
               // shared packetHandlers instance.
               Button nextButton = new Button(UiText.nextLabel, 3, actorId, handlers);
               ObjectList buttons = new ObjectList();
               buttons.add(nextButton);
               MainCanvas.listMenu.openTextMenu(buttons, Actor.names[0], actorId, (byte)2, true, 2, false);
            }
         } catch (Exception e) {
            // Any failure while reading or opening the menu is ignored without a trace, unlike the
            // -72 and 80 cases.
            ;
         }
         break;
      case -53:
         PacketHandlers.handleServerMessage2(packet);
         return;
      case -52:
         MainCanvas.packetHandlers.handlePlayerUpdate(packet);
         return;
      case -50:
         PacketHandlers.onTradeData(packet);
         return;
      case -49:
         PacketHandlers.handleSceneUpdate(packet);
         return;
      case -48:
         MainCanvas.packetHandlers.handleDialogAction(packet);
         return;
      case -47:
         PacketHandlers.handleCommand2(packet);
         return;
      case -45:
         PacketHandlers.handleExpUpdate(packet);
         return;
      case -44:
         PacketHandlers.handleBinaryPacket(packet);
         return;
      case -42:
         PacketHandlers.handlePlayerInfo2(packet);
         return;
      case -41:
         PacketHandlers.handleTextRequest(packet);
         return;
      case -40:
         PacketHandlers.handleLoginComplete();
         return;
      case -39:
         PacketHandlers.handleFileData(packet);
         return;
      case -37:
         PacketHandlers.handleObjectTimer(packet);
         return;
      case -35:
         PacketHandlers.handleSystemMessage2(packet);
         return;
      case -34:
         PacketHandlers.handleScriptCall(packet);
         return;
      case -33:
         PacketHandlers.handleRawBytes(packet);
         return;
      case -32:
         MainCanvas.packetHandlers.updateChest(packet);
         return;
      case -31:
         PacketHandlers.handleCommand(packet);
         return;
      case -30:
         PacketHandlers.handleDialogOpen2(packet);
         return;
      case -29:
         PacketHandlers.handleActorList(packet);
         return;
      case -28:
         PacketHandlers.handleItemList3(packet);
         return;
      case -26:
         PacketHandlers.handleDialogText(packet);
         return;
      case -25:
         PacketHandlers.handleCharacterList(packet);
         return;
      case -24:
         PacketHandlers.readItemUpdatePacket(packet);
         return;
      case -23:
         PacketHandlers.readQuestListPacket(packet);
         return;
      case -20:
         PacketHandlers.readTradeItemsPacket(packet);
         return;
      case -19:
         PacketHandlers.readShopPacket(packet);
         return;
      case -15:
         PacketHandlers.handleAction(packet);
         return;
      case -13:
         PacketHandlers.handleItemRemove(packet);
         return;
      case -12:
         MainCanvas.packetHandlers.updateInventory(packet);
         return;
      case -11:
         MainCanvas.packetHandlers.handleDialogOpen(packet);
         return;
      case -10:
         PacketHandlers.resetWorldAndLoadPlayer(packet);
         return;
      case -7:
         MainCanvas.packetHandlers.handleDataPacket(packet);
         return;
      case -6:
         PacketHandlers.handleDataVersions(packet);
         return;
      case -5:
         PacketHandlers.handleCharInfo(packet);
         return;
      case -4:
         PacketHandlers.loadEntries(packet);
         return;
      case -2:
         PacketHandlers.requestRefresh();
         return;
      case 0:
         MainCanvas.packetHandlers.handleMapSelect(packet);
         return;
      case 1:
         PacketHandlers.readEffects(packet);
         return;
      case 2:
         PacketHandlers.sendAck(packet);
         return;
      case 3:
         PacketHandlers.handleCharAction(packet);
         return;
      case 4:
         PacketHandlers.updateEntityInfo(packet);
         return;
      case 5:
         PacketHandlers.removeEntity(packet);
         return;
      case 6:
         PacketHandlers.updateEntityStats(packet);
         return;
      case 7:
         PacketHandlers.moveEntity(packet);
         return;
      case 9:
         PacketHandlers.setMapOffset(packet);
         return;
      case 10:
         PacketHandlers.handleXpGain(packet);
         return;
      case 11:
         PacketHandlers.handleObjectSpawns(packet);
         return;
      case 12:
         PacketHandlers.handleCombatTarget(packet);
         return;
      case 13:
         PacketHandlers.handleItemExpire(packet);
         return;
      case 14:
         PacketHandlers.applyCharState(packet);
         return;
      case 15:
         PacketHandlers.loadShortArray(packet);
         return;
      case 16:
         PacketHandlers.loadItemTemplates(packet);
         return;
      case 17:
         PacketHandlers.handleChatUpdate(packet);
         return;
      case 18:
         PacketHandlers.handleChatMessage(packet);
         return;
      case 19:
         PacketHandlers.handleCharacterEquip(packet);
         return;
      case 20:
         PacketHandlers.handleUnitSpawn(packet);
         return;
      case 21:
         PacketHandlers.handlePlayerStats(packet);
         return;
      case 22:
         PacketHandlers.handleEquipmentSlots(packet);
         return;
      case 23:
         PacketHandlers.handleTimedMessage(packet);
         return;
      case 24:
         PacketHandlers.handleObjectRemove(packet);
         return;
      case 25:
         PacketHandlers.handleStatusMessage(packet);
         return;
      case 26:
         PacketHandlers.handleObjectAction(packet);
         return;
      case 27:
         PacketHandlers.handleSkillAction(packet);
         return;
      case 28:
         PacketHandlers.handleHpUpdate(packet);
         return;
      case 29:
         PacketHandlers.handleFlagList(packet);
         return;
      case 30:
         PacketHandlers.sendKeepAlive();
         return;
      case 31:
         PacketHandlers.handleNameUpdate(packet);
         return;
      case 32:
         PacketHandlers.handleSkillList(packet);
         return;
      case 33:
         PacketHandlers.handleItemUse(packet);
         return;
      case 35:
         MainCanvas.packetHandlers.handlePendingState(packet);
         return;
      case 36:
         PacketHandlers.handleModeChange(packet);
         return;
      case 37:
         PacketHandlers.handleRoomList(packet);
         return;
      case 38:
         PacketHandlers.handleOptionList(packet);
         return;
      case 39:
         PacketHandlers.handleItemFlag(packet);
         return;
      case 40:
         PacketHandlers.handleTradeWindow(packet);
         return;
      case 41:
         PacketHandlers.handleItemState(packet);
         return;
      case 42:
         PacketHandlers.handleItemDrop(packet);
         return;
      case 44:
         PacketHandlers.handleShopWindow(packet);
         return;
      case 45:
         PacketHandlers.handleInventoryUpdate2(packet);
         return;
      case 47:
         PacketHandlers.handleSoundData(packet);
         return;
      case 48:
         PacketHandlers.handleBulkUpdate(packet);
         return;
      case 49:
         PacketHandlers.handleQuestUpdate(packet);
         return;
      case 50:
         PacketHandlers.refreshInterface();
         return;
      case 51:
         PacketHandlers.handleWidgetUpdate(packet);
         return;
      case 52:
         PacketHandlers.handleMessageOption(packet);
         return;
      case 53:
         PacketHandlers.handleEntityInfo(packet);
         return;
      case 54:
         PacketHandlers.readMenuData(packet);
         return;
      case 55:
         MainCanvas.packetHandlers.handleHitsplat(packet);
         return;
      case 57:
         PacketHandlers.handleEntityEvent(packet);
         return;
      case 58:
         PacketHandlers.readSlotUpdate(packet);
         return;
      case 59:
         PacketHandlers.readServerInfo(packet);
         return;
      case 60:
         PacketHandlers.readDialog(packet);
         return;
      case 61:
         PacketHandlers.refreshState();
         return;
      case 62:
         PacketHandlers.readFriendList(packet);
         return;
      case 63:
         PacketHandlers.readPlayerInfo(packet);
         return;
      case 64:
         PacketHandlers.readItemStatUpdate(packet);
         return;
      case 65:
         PacketHandlers.readPartUpdate(packet);
         return;
      case 66:
         MainCanvas.packetHandlers.onPlayerInfo(packet);
         return;
      case 67:
         PacketHandlers.skipByte(packet);
         return;
      case 69:
         PacketHandlers.readDialogWithSelection(packet);
         return;
      case 70:
         PacketHandlers.handleSkillXpGain(packet);
         return;
      case 71:
         PacketHandlers.handleStatChange(packet);
         return;
      case 72:
         PacketHandlers.handleShortArrays(packet);
         return;
      case 73:
         PacketHandlers.handleCameraState(packet);
         return;
      case 74:
      case 76:
         PacketHandlers.handleObjectUpdate(packet);
         return;
      case 75:
         PacketHandlers.handleMapData(packet);
         return;
      case 77:
         PacketHandlers.readListData(packet);
         return;
      case 79:
         PacketHandlers.readShopData(packet);
         return;
      // Inline handler for id 80, which reads a type byte and an action byte. For type 0, action 0
      // builds and opens a SicBoTable, 1 updates amounts, 2 sets a new result, 3 sets bets and 4
      // lists history lines. Type 1 with action 0 turns on target mode; other pairs do nothing.
      case 80:
         PacketHandlers betHandlers = MainCanvas.packetHandlers;

         try {
            byte type = packet.getDataInput().readByte();
            byte action = packet.getDataInput().readByte();
            // debug text, built but never shown
            new StringBuffer("type ").append(type).append(" action ").append(action);

            if(type == 0) {
               if(action == 0) {
                  String tableName = packet.getDataInput().readUTF();
                  short tableId = packet.getDataInput().readShort();
                  int firstAmount = packet.getDataInput().readInt();
                  int secondAmount = packet.getDataInput().readInt();
                  int thirdAmount = packet.getDataInput().readInt();
                  byte tableFlag = packet.getDataInput().readByte();
                  byte result1 = packet.getDataInput().readByte();
                  byte result2 = packet.getDataInput().readByte();
                  byte result3 = packet.getDataInput().readByte();
                  byte result4 = packet.getDataInput().readByte();
                  // The wire order is first, second, third amount, but the constructor takes
                  // second before first. For example, reading 10, 20, 30 passes 20, 10, 30.
                  // setAmounts and setBets below swap their first two arguments the same way.
                  SicBoTable.instance = new SicBoTable(tableName, secondAmount, firstAmount, thirdAmount, tableFlag, tableId);
                  // The initial result is applied with false, while later results from action 2
                  // pass true. The table opens from the current MainCanvas.gameState.
                  SicBoTable.instance.setResult(result1, result2, result3, result4, false);
                  SicBoTable.instance.openFrom(MainCanvas.gameState);
               } else if(action == 1) {
                  // Actions 1 to 3 act on an existing table, so SicBoTable.instance must already
                  // be set, for example by action 0. If it is null, the call throws and the catch
                  // prints the trace.
                  int firstAmount = packet.getDataInput().readInt();
                  int secondAmount = packet.getDataInput().readInt();
                  int thirdAmount = packet.getDataInput().readInt();
                  byte amountFlag = packet.getDataInput().readByte();
                  SicBoTable.instance.setAmounts(secondAmount, firstAmount, thirdAmount, amountFlag);
               } else if(action == 2) {
                  byte result1 = packet.getDataInput().readByte();
                  byte result2 = packet.getDataInput().readByte();
                  byte result3 = packet.getDataInput().readByte();
                  byte result4 = packet.getDataInput().readByte();
                  SicBoTable.instance.setResult(result1, result2, result3, result4, true);
               } else if(action == 3) {
                  int firstBet = packet.getDataInput().readInt();
                  int secondBet = packet.getDataInput().readInt();
                  SicBoTable.instance.setBets(secondBet, firstBet);
               } else if(action == 4) {
                  // The count is a signed byte, so a negative value makes the loop run zero times
                  // and an empty list opens. Each line becomes a Button with action 100 on the
                  // shared packetHandlers.
                  byte count = packet.getDataInput().readByte();
                  ObjectList entries = new ObjectList();

                  for(int i = 0; i < count; ++i) {
                     String line = packet.getDataInput().readUTF();
                     Button entryButton = new Button(line, 100, betHandlers);
                     entries.add(entryButton);
                  }

                  // History opens in the secondary list menu, separate from MainCanvas.listMenu
                  // used by -54.
                  MainCanvas.secondaryListMenu.openMenu(entries, 2, UiText.betHistoryLabel);
               }
            } else if(type == 1 && action == 0) {
               MainCanvas.gameState.setTargetMode(true);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }
         break;
      case 81:
         MainCanvas.packetHandlers.onShopData(packet);
         return;
      case 82:
         PacketHandlers.readTreeData(packet);
         return;
      case 99:
         PacketHandlers.skipString(packet);
         return;
      case 100:
         PacketHandlers.handleCameraUpdate(packet);
         return;
      case 101:
         MainCanvas.packetHandlers.readRankingData(packet);
         return;
      default:
         // debug text, built but never shown
         new StringBuffer(">>>>>>>>client k co cmd=").append(packet.type);
      }
   }

   /**
    * onStart and onEnd do the same work: each calls MainCanvas.showPendingMessage, so a queued
    * message appears at both points.
    */
   public final void onStart() {
      MainCanvas.showPendingMessage();
   }

   public final void onEnd() {
      MainCanvas.showPendingMessage();
   }

   public static void init() {}

   /**
    * Drops the shared instance so a later getInstance creates a new one; references already handed
    * out still point at the old one.
    */
   public static void clears() {
      instance = null;
   }

   /**
    * Called from the static block. It passes 136 to Class229.add, then runs the empty init.
    */
   public static void cinitclone() {
      Class229.add(136);
      init();
   }

   static {
      // Runs once when the class is first loaded: it registers 46 with Static.regClass, then runs
      // cinitclone.
      Static.regClass(46);
      cinitclone();
   }
}
