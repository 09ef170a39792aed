/*
 * Receives server packets as a Listener and routes each one by its type byte to a handler, mostly
 * static methods on PacketHandlers and some instance methods on the PacketHandlers object held in
 * GameMain.inputState. Three types are decoded inline: -72 parses stage-result data and either
 * loads a list of images with a countdown or shows a pass or fail banner, -54 opens a paged dialog
 * for an actor, and 80 drives the TaiXiuPanel. One instance is shared through getInstance until
 * clears() drops it; loading the class registers it and runs cinitclone.
 */
package game25;

import java.io.EOFException;

/**
 * Only onEvent does real routing; onStart and onStop both just ask GameMain to show its pending
 * message.
 */
public final class CommandDispatcher extends PacketSender2 implements Listener
{
  /**
   * Shared instance, created lazily by getInstance and set back to null by clears.
   */
  private static CommandDispatcher instance;

  public CommandDispatcher()
  {
    new Marker();
  }

  /**
   * Builds the instance on the first call and then returns that same object until clears() resets
   * the field, after which a new one is made.
   */
  public static CommandDispatcher getInstance()
  {
    if (instance == null)
      instance = new CommandDispatcher();
    return instance;
  }

  /**
   * Connection start and stop are handled identically, by the same GameMain call.
   */
  public final void onStart()
  {
    GameMain.showPendingMessage();
  }

  public final void onStop()
  {
    GameMain.showPendingMessage();
  }

  /**
   * Every case returns right after its handler, so no label falls through into another; labels
   * stacked together (-101 and -51, -93 and -92, 74 and 76) share one handler. Handlers that need
   * the PacketHandlers instance are called on GameMain.inputState, the rest statically. A type
   * with no case reaches default, which leaves the packet unread.
   */
  public final void onEvent(Packet paramPacket)
  {
    switch (paramPacket.type)
    {
    case -108:
      GameMain.inputState.onCommandMinus108(paramPacket);
      return;
    case -105:
      PacketHandlers.readIgnoreEntry(paramPacket);
      return;
    case -104:
      PacketHandlers.onCommandMinus104(paramPacket);
      return;
    case -103:
      PacketHandlers.handleObjectUpdate2(paramPacket);
      return;
    case -101:
    case -51:
      PacketHandlers.handleEmptyUpdate(paramPacket);
      return;
    case -100:
      PacketHandlers.handleStatsUpdate(paramPacket);
      return;
    case -97:
      PacketHandlers.handleTaskPacket(paramPacket);
      return;
    case -96:
      PacketHandlers.onCommandMinus96(paramPacket);
      return;
    case -95:
      PacketHandlers.onCommandMinus95(paramPacket);
      return;
    case -94:
      GameMain.inputState.readMusicPacket(paramPacket);
      return;
    case -93:
    case -92:
      PacketHandlers.onPlayerDataUpdate(paramPacket);
      return;
    case -91:
      PacketHandlers.handleNotice(paramPacket);
      return;
    case -90:
      PacketHandlers.handleBankData(paramPacket);
      return;
    case -89:
      PacketHandlers.readEntries(paramPacket);
      return;
    // This and several other types (-40, -2, 30, 50, 61) call a handler without passing the
    // packet, so any payload they carry is not read here.
    case -88:
      PacketHandlers.readResponse();
      return;
    case -86:
      PacketHandlers.readCombatAction(paramPacket);
      return;
    case -85:
      PacketHandlers.readTabUpdate(paramPacket);
      return;
    case -84:
      PacketHandlers.readWorldName(paramPacket);
      return;
    case -83:
      GameMain.inputState.handleOverlayUpdate(paramPacket);
      return;
    case -82:
      PacketHandlers.onCommandMinus82(paramPacket);
      return;
    case -81:
      PacketHandlers.handleDialogOpenWithItem(paramPacket);
      return;
    case -80:
      PacketHandlers.handleInventoryUpdate3(paramPacket);
      return;
    case -79:
      PacketHandlers.onCommandMinus79(paramPacket);
      return;
    case -78:
      PacketHandlers.handleEmptyUpdate2(paramPacket);
      return;
    case -77:
      GameMain.inputState.onCommandMinus77(paramPacket);
      return;
    case -75:
      PacketHandlers.handleDialog2(paramPacket);
      return;
    case -74:
      PacketHandlers.handleTeamUpdate(paramPacket);
      return;
    case -73:
      PacketHandlers.onCommandMinus73(paramPacket);
      return;
    case -72:
      // red line / pass stage result: status byte selects the outcome
      try
      {
        byte status;
        // Status 0 starts a red line round; phase 0 is set before the images are read, and if
        // reading then throws, the catch below leaves the phase and any images already stored as
        // they are.
        if ((status = paramPacket.getInputStream().readByte()) == 0)
        {
          // count is a signed byte: 0 gives empty arrays and skips the loop, while a negative
          // value makes the array allocation throw NegativeArraySizeException, which the catch
          // below prints.
          byte count = paramPacket.getInputStream().readByte();
          RedlineScene.setPhase((byte)0);
          // panels, cachedInts and cachedBytes are parallel arrays: slot i of each describes the
          // same received image.
          PacketHandlers.panels = new GameImage[count];
          Wanderer.cachedInts = new int[count];
          Wanderer.cachedBytes = new byte[count];
          // A byte index is enough because count is at most 127.
          for (byte index = 0; index < count; index++)
          {
            int size = paramPacket.getInputStream().readInt();
            // The declared length is checked against the bytes still in the stream before
            // allocating, so a negative or oversized length ends parsing with an EOFException
            // instead of a huge allocation.
            if (size < 0 || size > paramPacket.getInputStream().available())
              throw new EOFException();
            byte[] data = new byte[size];
            paramPacket.getInputStream().read(data);
            PacketHandlers.panels[index] = GameImage.fromBytes(data);
            // Each image's byte length and the value Wanderer.sumBytes computes over its data are
            // cached beside the decoded picture; for example a 300-byte image stores 300 in
            // cachedInts at its index.
            byte checksum = Wanderer.sumBytes(data);
            Wanderer.cachedInts[index] = size;
            Wanderer.cachedBytes[index] = checksum;
          }
          // The countdown int follows the last image in the stream, so it is read only after the
          // loop; startTime records GameMain.lastTimeMillis at receipt.
          RedlineScene.countdown = paramPacket.getInputStream().readInt();
          RedlineScene.startTime = GameMain.lastTimeMillis;
          // pendingIndex is set to -1 in every branch that changes the stage, and messageDelay
          // restarts at 0 for a new round.
          Player.pendingIndex = -1;
          RedlineScene.messageDelay = 0;
          return;
        }if (status == 1)
        {
          // Status 1 and 2 drop the image list and end the round: 1 shows the failed banner and
          // sets phase 1, 2 shows the passed banner and sets phase 2.
          PacketHandlers.panels = null;
          BattleScreen.setBanner(GameText.redLineFailedMessage, Fonts.defaultFont);
          Player.pendingIndex = -1;
          RedlineScene.setPhase((byte)1);
          return;
        }if (status == 2)
        {
          PacketHandlers.panels = null;
          BattleScreen.setBanner(GameText.redLinePassedMessage, Fonts.defaultFont);
          Player.pendingIndex = -1;
          RedlineScene.setPhase((byte)2);
          return;
        }if (status == 3)
        {
          // Status 3 parses exactly like status 0 but, instead of setting a RedlineScene phase,
          // sets GameScreen.session.pendingFlag to 1.
          byte count = paramPacket.getInputStream().readByte();
          GameScreen.session.pendingFlag = 1;
          PacketHandlers.panels = new GameImage[count];
          Wanderer.cachedInts = new int[count];
          Wanderer.cachedBytes = new byte[count];
          for (byte index = 0; index < count; index++)
          {
            int size = paramPacket.getInputStream().readInt();
            if (size < 0 || size > paramPacket.getInputStream().available())
              throw new EOFException();
            byte[] data = new byte[size];
            paramPacket.getInputStream().read(data);
            PacketHandlers.panels[index] = GameImage.fromBytes(data);
            byte checksum = Wanderer.sumBytes(data);
            Wanderer.cachedInts[index] = size;
            Wanderer.cachedBytes[index] = checksum;
          }
          RedlineScene.countdown = paramPacket.getInputStream().readInt();
          RedlineScene.startTime = GameMain.lastTimeMillis;
          Player.pendingIndex = -1;
          RedlineScene.messageDelay = 0;
          return;
        }
        if (status == 5)
        {
          PacketHandlers.panels = null;
          BattleScreen.setBanner(GameText.passedHeavenMessage, Fonts.defaultFont);
          Player.pendingIndex = -1;
          if (TileMap.modeFlag == 8)
          {
            SkyStage.setState((byte)3);
            return;
          }
          if (TileMap.modeFlag == 12)
          {
            AxeLevel.setState((byte)3);
            return;
          }
          return;
        }
        if (status == 4)
        {
          PacketHandlers.panels = null;
          BattleScreen.setBanner(GameText.failedPassMessage, Fonts.defaultFont);
          Player.pendingIndex = -1;
          SkyStage.setState((byte)2);
          return;
        }
      }
      catch (Exception localException1)
      {
        // Any read or decode error ends this packet's handling with a printed stack trace; state
        // set before the error stays in place.
        localException1.printStackTrace();
      }
      return;
    case -71:
      PacketHandlers.handleAnnouncement(paramPacket);
      return;
    case -70:
      PacketHandlers.handleSettingsUpdate(paramPacket);
      return;
    case -69:
      PacketHandlers.onCommandMinus69(paramPacket);
      return;
    case -67:
      PacketHandlers.handleEquipmentUpdate(paramPacket);
      return;
    case -66:
      PacketHandlers.saveLoginCredentials(paramPacket);
      return;
    case -64:
      PacketHandlers.handleChatMessage2(paramPacket);
      return;
    case -63:
      PacketHandlers.onCommandMinus63(paramPacket);
      return;
    case -62:
      PacketHandlers.handleNamedList(paramPacket);
      return;
    case -61:
      PacketHandlers.onCommandMinus61(paramPacket);
      return;
    case -60:
      PacketHandlers.handleEventBroadcast(paramPacket);
      return;
    case -59:
      PacketHandlers.handleLoginInfo(paramPacket);
      return;
    case -58:
      PacketHandlers.onCommandMinus58(paramPacket);
      return;
    case -57:
      PacketHandlers.handleMenuOpen(paramPacket);
      return;
    case -56:
      PacketHandlers.handleObjectList(paramPacket);
      return;
    case -55:
      PacketHandlers.readDamageSplat(paramPacket);
      return;
    case -54:
      // dialog for an actor looked up by id; the text is split into lines
      {
        PacketHandlers handlers = GameMain.inputState;
        // The actor is looked up with kind 2; if none is found or it is disabled, the method
        // returns before reading the text.
        try
        {
          short actorId;
          Actor actor;
          if ((actor = Actor.find(actorId = paramPacket.getInputStream().readShort(), (byte)2)) == null || actor.disabled)
            return;
          // Lines are separated by the backspace character; the first one is shown now and
          // dialogLineIndex starts at 0, matching the line shown.
          Actor.dialogLines = Fonts.splitString(paramPacket.getInputStream().readUTF(), "\b");
          Actor.dialogLineIndex = 0;
          ObjectList widgets = new ObjectList();
          // The single button carries the actor id and uses the shared PacketHandlers instance as
          // its handler.
          widgets.addWidget(new Widget(GameText.nextLabel, 3, actorId, handlers));
          // Any exception from reading or from showDialog is caught and dropped without output,
          // unlike the -72 and 80 cases, which print the stack trace.
          GameMain.tipPanel.showDialog(widgets, Actor.dialogLines[0], actorId, (byte)2, true, 2, false);
        }
        catch (Exception localException2)
        {
        }
      }
      return;
    case -53:
      PacketHandlers.handleServerNotice(paramPacket);
      return;
    case -52:
      GameMain.inputState.handlePlayerUpdate(paramPacket);
      return;
    case -50:
      PacketHandlers.onCommandMinus50(paramPacket);
      return;
    case -49:
      PacketHandlers.handleObjectUpdate(paramPacket);
      return;
    case -48:
      GameMain.inputState.handleDialogPacket(paramPacket);
      return;
    case -47:
      PacketHandlers.handleCounterUpdate(paramPacket);
      return;
    case -45:
      PacketHandlers.handleXp(paramPacket);
      return;
    case -44:
      PacketHandlers.handleRawData2(paramPacket);
      return;
    case -42:
      PacketHandlers.readCharacterData(paramPacket);
      return;
    case -41:
      PacketHandlers.onCommandMinus41(paramPacket);
      return;
    case -40:
      PacketHandlers.enterStage();
      return;
    case -39:
      PacketHandlers.receiveResourceData(paramPacket);
      return;
    case -37:
      PacketHandlers.handleStatsList(paramPacket);
      return;
    case -35:
      PacketHandlers.handleDialogOpen(paramPacket);
      return;
    case -34:
      PacketHandlers.onCommandMinus34(paramPacket);
      return;
    case -33:
      PacketHandlers.handleRawData(paramPacket);
      return;
    case -32:
      GameMain.inputState.onCommandMinus32(paramPacket);
      return;
    case -31:
      PacketHandlers.handleTableUpdate(paramPacket);
      return;
    case -30:
      PacketHandlers.handleEntityListPacket(paramPacket);
      return;
    case -29:
      PacketHandlers.handleItemUpdate(paramPacket);
      return;
    case -28:
      PacketHandlers.onItemUpdate(paramPacket);
      return;
    case -26:
      PacketHandlers.removeItem(paramPacket);
      return;
    case -25:
      PacketHandlers.onCommandMinus25(paramPacket);
      return;
    case -24:
      PacketHandlers.handleTaskList(paramPacket);
      return;
    case -23:
      PacketHandlers.onCommandMinus23(paramPacket);
      return;
    case -20:
      PacketHandlers.handleEntryList(paramPacket);
      return;
    case -19:
      PacketHandlers.handleShopList(paramPacket);
      return;
    case -15:
      PacketHandlers.handleEntityList(paramPacket);
      return;
    case -13:
      PacketHandlers.onCommandMinus13(paramPacket);
      return;
    case -12:
      GameMain.inputState.handleRequest(paramPacket);
      return;
    case -11:
      GameMain.inputState.loadPlayerInfo(paramPacket);
      return;
    case -10:
      PacketHandlers.onCommandMinus10(paramPacket);
      return;
    case -7:
      GameMain.inputState.handleWorldStatus(paramPacket);
      return;
    case -6:
      PacketHandlers.onCommandMinus6(paramPacket);
      return;
    case -5:
      PacketHandlers.readRemainingBytes(paramPacket);
      return;
    case -4:
      PacketHandlers.handleDataVersions(paramPacket);
      return;
    case -2:
      PacketHandlers.onCommandMinus2();
      return;
    case 0:
      GameMain.inputState.onCommand0(paramPacket);
      return;
    case 1:
      PacketHandlers.readRecords(paramPacket);
      return;
    case 2:
      PacketHandlers.loadHuffmanCodes(paramPacket);
      return;
    case 3:
      PacketHandlers.handleDefaults(paramPacket);
      return;
    case 4:
      PacketHandlers.applyUpdate(paramPacket);
      return;
    case 5:
      PacketHandlers.onCommand5(paramPacket);
      return;
    case 6:
      PacketHandlers.updateExp(paramPacket);
      return;
    case 7:
      PacketHandlers.onCommand7(paramPacket);
      return;
    case 9:
      PacketHandlers.setCameraOffset(paramPacket);
      return;
    case 10:
      PacketHandlers.onCommand10(paramPacket);
      return;
    case 11:
      PacketHandlers.spawnDrops(paramPacket);
      return;
    case 12:
      PacketHandlers.handleHit(paramPacket);
      return;
    case 13:
      PacketHandlers.handleItemDrop(paramPacket);
      return;
    case 14:
      PacketHandlers.updateActorState(paramPacket);
      return;
    case 15:
      PacketHandlers.loadShortArray(paramPacket);
      return;
    case 16:
      PacketHandlers.loadNpcDefinitions(paramPacket);
      return;
    case 17:
      PacketHandlers.onCommand17(paramPacket);
      return;
    case 18:
      PacketHandlers.handleDialog(paramPacket);
      return;
    case 19:
      PacketHandlers.onCommand19(paramPacket);
      return;
    case 20:
      PacketHandlers.handleChatMessage(paramPacket);
      return;
    case 21:
      PacketHandlers.restorePlayerState(paramPacket);
      return;
    case 22:
      PacketHandlers.setFrameIndices(paramPacket);
      return;
    case 23:
      PacketHandlers.onCommand23(paramPacket);
      return;
    case 24:
      PacketHandlers.handleActorAction(paramPacket);
      return;
    case 25:
      PacketHandlers.showProgressMessage(paramPacket);
      return;
    case 26:
      PacketHandlers.onCommand26(paramPacket);
      return;
    case 27:
      PacketHandlers.handleSkillAction(paramPacket);
      return;
    case 28:
      PacketHandlers.updateHealth(paramPacket);
      return;
    case 29:
      PacketHandlers.setSelectedIndices(paramPacket);
      return;
    case 30:
      PacketHandlers.onCommand30();
      return;
    case 31:
      PacketHandlers.sendPingRequest(paramPacket);
      return;
    case 32:
      PacketHandlers.handleInventoryUpdate(paramPacket);
      return;
    case 33:
      PacketHandlers.onCommand33(paramPacket);
      return;
    case 35:
      GameMain.inputState.onCommand35(paramPacket);
      return;
    case 36:
      PacketHandlers.applySetting(paramPacket);
      return;
    case 37:
      PacketHandlers.onCommand37(paramPacket);
      return;
    case 38:
      PacketHandlers.handleSlotList(paramPacket);
      return;
    case 39:
      PacketHandlers.handleShopData(paramPacket);
      return;
    case 40:
      PacketHandlers.handleSkillList(paramPacket);
      return;
    case 41:
      PacketHandlers.playSound(paramPacket);
      return;
    case 42:
      PacketHandlers.onCommand42(paramPacket);
      return;
    case 44:
      PacketHandlers.onCommand44(paramPacket);
      return;
    case 45:
      PacketHandlers.readSceneUpdate(paramPacket);
      return;
    case 47:
      PacketHandlers.handleChatEdit(paramPacket);
      return;
    case 48:
      PacketHandlers.readClientCommand(paramPacket);
      return;
    case 49:
      PacketHandlers.readSkillUpdate(paramPacket);
      return;
    case 50:
      PacketHandlers.open();
      return;
    case 51:
      PacketHandlers.readConfigUpdate(paramPacket);
      return;
    case 52:
      PacketHandlers.readChatMessage(paramPacket);
      return;
    case 53:
      PacketHandlers.loadStringData(paramPacket);
      return;
    case 54:
      PacketHandlers.setNotice(paramPacket);
      return;
    case 55:
      GameMain.inputState.handleNameUpdate(paramPacket);
      return;
    case 57:
      PacketHandlers.onCommand57(paramPacket);
      return;
    case 58:
      PacketHandlers.updateEffect(paramPacket);
      return;
    case 59:
      PacketHandlers.onCommand59(paramPacket);
      return;
    case 60:
      PacketHandlers.onCommand60(paramPacket);
      return;
    case 61:
      PacketHandlers.onCommand61();
      return;
    case 62:
      PacketHandlers.onCommand62(paramPacket);
      return;
    case 63:
      PacketHandlers.handleProfile(paramPacket);
      return;
    case 64:
      PacketHandlers.onCommand64(paramPacket);
      return;
    case 65:
      PacketHandlers.onCommand65(paramPacket);
      return;
    case 66:
      GameMain.inputState.onPlayerUpdate(paramPacket);
      return;
    case 67:
      PacketHandlers.handleObjectState(paramPacket);
      return;
    case 69:
      PacketHandlers.handleClearMessage(paramPacket);
      return;
    case 70:
      PacketHandlers.onCommand70(paramPacket);
      return;
    case 71:
      PacketHandlers.readTimedEffect(paramPacket);
      return;
    case 72:
      PacketHandlers.applyTileTable(paramPacket);
      return;
    case 73:
      PacketHandlers.onCommand73(paramPacket);
      return;
    case 74:
    case 76:
      PacketHandlers.applyItemUpdate(paramPacket);
      return;
    case 75:
      PacketHandlers.onCommand75(paramPacket);
      return;
    case 77:
      PacketHandlers.handleTradeData(paramPacket);
      return;
    case 79:
      PacketHandlers.markItemDestroyed(paramPacket);
      return;
    case 80:
      // tai xiu panel: type 0 drives the panel, type 1 action 0 opens the chat panel
      {
        PacketHandlers handlers = GameMain.inputState;
        try
        {
          // The two leading bytes select the sub-command; the StringBuffer line only builds text
          // and has no other effect.
          byte type = paramPacket.getInputStream().readByte();
          byte action = paramPacket.getInputStream().readByte();
          new StringBuffer("type ").append(type).append(" action ").append(action);
          if (type == 0)
          {
            // Action 0 reads, in order, a title, a short, three ints and five bytes, then creates
            // a new TaiXiuPanel and renders it into the chat panel.
            if (action == 0)
            {
              String title = paramPacket.getInputStream().readUTF();
              short m = paramPacket.getInputStream().readShort();
              int i1 = paramPacket.getInputStream().readInt();
              int n = paramPacket.getInputStream().readInt();
              int i2 = paramPacket.getInputStream().readInt();
              byte b7 = paramPacket.getInputStream().readByte();
              byte b8 = paramPacket.getInputStream().readByte();
              byte b9 = paramPacket.getInputStream().readByte();
              byte b10 = paramPacket.getInputStream().readByte();
              byte b11 = paramPacket.getInputStream().readByte();
              // The constructor takes the second int (n) before the first (i1), so argument order
              // differs from read order; the first of the five bytes goes to the constructor and
              // the other four to setResult with false.
              TaiXiuPanel.instance = new TaiXiuPanel(title, n, i1, i2, b7, m);
              TaiXiuPanel.instance.setResult(b8, b9, b10, b11, false);
              TaiXiuPanel.instance.render(GameMain.chatPanel);
            }
            else
            {
              // Actions 1 to 3 call into TaiXiuPanel.instance as already set; if it is still null
              // they throw NullPointerException, which the catch below prints.
              if (action == 1)
              {
                int b7 = paramPacket.getInputStream().readInt();
                int b8 = paramPacket.getInputStream().readInt();
                int i2 = paramPacket.getInputStream().readInt();
                byte b9 = paramPacket.getInputStream().readByte();
                // configure receives the second int before the first, so reads of 10 then 20 pass
                // as configure(20, 10, ...).
                TaiXiuPanel.instance.configure(b8, b7, i2, b9);
                return;
              }
              if (action == 2)
              {
                byte b10 = paramPacket.getInputStream().readByte();
                byte b11 = paramPacket.getInputStream().readByte();
                byte b12 = paramPacket.getInputStream().readByte();
                byte b13 = paramPacket.getInputStream().readByte();
                // Same four-byte layout as action 0's setResult, but with true as the last
                // argument.
                TaiXiuPanel.instance.setResult(b10, b11, b12, b13, true);
                return;
              }
              if (action == 3)
              {
                int b7 = paramPacket.getInputStream().readInt();
                int m = paramPacket.getInputStream().readInt();
                // setBets also takes the two ints in reverse of their read order.
                TaiXiuPanel.instance.setBets(m, b7);
                return;
              }
              if (action == 4)
              {
                // count is a signed byte, so 0 or a negative value reads no entries and shows an
                // empty list.
                byte count = paramPacket.getInputStream().readByte();
                ObjectList historyList = new ObjectList();
                for (int n = 0; n < count; n++)
                {
                  String entry = paramPacket.getInputStream().readUTF();
                  // Each history line becomes a Widget with the value 100, handled by the shared
                  // PacketHandlers instance.
                  historyList.addWidget(new Widget(entry, 100, handlers));
                }
                GameMain.tipPanel.showList(historyList, 2, GameText.bettingHistoryLabel);
              }
            }
          }
          else if ((type == 1) && (action == 0))
            GameMain.chatPanel.setOpen(true);
        }
        catch (Exception localException3)
        {
          localException3.printStackTrace();
        }
      }
      return;
    case 81:
      GameMain.inputState.onShopUpdate(paramPacket);
      return;
    case 82:
      PacketHandlers.handleCraftData(paramPacket);
      return;
    case 99:
      PacketHandlers.ignoreString(paramPacket);
      return;
    case 100:
      PacketHandlers.onCommand100(paramPacket);
      return;
    case 101:
      GameMain.inputState.handleListData(paramPacket);
      return;
    default:
      // Unhandled types only build a text naming the type; the packet is otherwise ignored.
      new StringBuffer(">>>>>>>>client k co cmd=").append(paramPacket.type);
      return;
    }
  }

  /**
   * Empty body; cinitclone calls it after registering.
   */
  public static void warmUp() {  }

  /**
   * Registers with Registry under 136, then calls warmUp; the static initializer runs this when
   * the class loads.
   */
  public static void cinitclone() {
    Registry.register(136);
    warmUp();
  }

  /**
   * Drops the shared instance so the next getInstance call creates a fresh dispatcher.
   */
  public static void clears() {
    CommandDispatcher.instance = null;
  }

  /**
   * Runs once at class load: Static.regClass(46) first, then cinitclone.
   */
  static
  {
    Static.regClass(46);
    cinitclone();
  }
}
