/*
 * Decodes single server packets from a PacketBuffer's input stream and applies them to client
 * state: actors looked up by id and kind, the local player, HUD banners, the loading screen, and
 * several dialogs. Each handler reads its fields in one fixed order, and that order is the packet
 * layout, so reading a field too many or too few shifts every later value. Most handlers catch all
 * exceptions, so a short or malformed packet ends only that packet, and fields already written
 * stay written. Resource chunks are queued on PacketSender.delayedQueue, and handleConnected later
 * takes the head of that queue as the current resource. The one instance handler builds buttons
 * that use this object as their listener and keeps a code in the shared static pendingCode2.
 */
package game11;

public final class ServerPacketHandler extends InterfaceDrawer {

    /**
     * Holds the last short read from a type 1 window message. It is static, so it survives between
     * packets.
     */
    private static short pendingCode2;

    /**
     * Only notice type 0 is handled. It reads a player id, name and level, then adds a social
     * entry of kind 3 labelled with the duel invite text.
     */
    public static void handleServerNotice(PacketBuffer packet) {
      try {
        byte type = packet.getInput().readByte();

        switch (type) {
          case 0:
            short playerId = packet.getInput().readShort();
            String name = packet.getInput().readUTF();
            short level = packet.getInput().readShort();
            byte online = 0;
            // The online byte is optional: a packet that ends right after the level still adds the
            // entry, with online left at 0.
            if (packet.getInput().available() > 0) {
                online = packet.getInput().readByte();
            }
            SocialEntry.addEntry(playerId, (byte)3, name, game11.GameText.duelInviteLabel, level, online);
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * Reads a fixed header, then a count of target ids. Each target found by id and
     * targetActionType receives the same Effect. A final trailer byte decides whether the effect
     * gets anchor values and becomes looping.
     */
    public static void handleAvatarUpdate(PacketBuffer packet) {
      try {
        byte mode = packet.getInput().readByte();
        short effectId = packet.getInput().readShort();
        short targetId = packet.getInput().readShort();
        byte targetKind = packet.getInput().readByte();
        short frameIndex = packet.getInput().readShort();
        short param2 = packet.getInput().readShort();
        int duration = packet.getInput().readInt();
        byte targetActionType = packet.getInput().readByte();
        byte id = packet.getInput().readByte();

        Actor holder;
        
        // In mode 1 the actor named by targetId and targetKind is told to play action 1 with
        // param2, except when it is the local player. targetId is reused afterwards as the loop
        // variable for target ids.
        if (mode == 1) {
          holder = Actor.findById((int)targetId, targetKind);

          if (holder != null && holder != GameScene.localPlayer) {
            holder.sendAction((byte)1, param2, (short)0);
          }
        }

        // A single Effect instance is passed to every target's addEffect, so the looping flag and
        // anchors set after the loop reach all targets at once.
        Effect action = new Effect(effectId);
        action.start(duration);
        action.variant = frameIndex;

        ObjectList targets = new ObjectList();

        for (int i = 0; i < id; ++i) {
          targetId = packet.getInput().readShort();
          Actor target = Actor.findById((int)targetId, targetActionType);
          if (target == null) {
            continue;
          }
          targets.add(target);

          // Only the local player's entry is followed by a count and pairs of type and action.
          // These become ActionKeys on the shared effect's spareList. Other targets are followed
          // directly by the next target id.
          if (target == GameScene.localPlayer) {
            byte effectTypeCount = packet.getInput().readByte();
            for (int j = 0; j < effectTypeCount; ++j) {
              byte effectType = packet.getInput().readByte();
              short effectAction = packet.getInput().readShort();
              ActionKey key = new ActionKey(effectType, effectAction);
              action.spareList.add(key);
            }
          }

          Effect a = action;
          // Effect 2057 also gives the target a SkillEffect of kind 3 that lasts for the effect's
          // duration.
          if (a.effectId == 2057) {

            Actor holder2 = target;
            int value = a.duration;

            // replace any existing skill effect of kind 3 with a fresh one
            for (int j = 0; j < holder2.particles.size(); ++j) {
              SkillEffect skEff = (SkillEffect)holder2.particles.get(j);
              if (skEff == null || skEff.effectId != 3) {
                continue;
              }

              holder2.particles.removeAt(j);
            }

            SkillEffect sk = new SkillEffect((short)3, value);
            holder2.particles.add(sk);
          }

          target.addEffect(action);

        }

        short hat_id;
        short body;
        short legs;
        // A trailer byte of 3 brings three shorts that become the effect's anchors and set it
        // looping, and every collected target then re-applies its temporary wearing. For example,
        // 3 followed by 5, 6, 7 gives anchorX 5, anchorY 6, anchorZ 7. Any other trailer value
        // ends the packet.
        if (packet.getInput().readByte() == 3) {
          hat_id = packet.getInput().readShort();
          body = packet.getInput().readShort();
          legs = packet.getInput().readShort();

          Effect aa = action;

          aa.looping = true;
          aa.anchorX = hat_id;
          aa.anchorY = body;
          aa.anchorZ = legs;

          (new StringBuffer("head=")).append(hat_id).append("  body=").append(body).append("  leg=").append(legs);

          for (int i = 0; i < targets.size(); ++i) {
            ((Actor)targets.get(i)).applyTempWearing();
          }
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * Switches to the friends screen and records the current map id in spareCount before other
     * actors are cleared. It then reads the tab index, the next state, the position and four ints
     * onto the local player. The state change comes last, so the new state sees every updated
     * field.
     */
    public static void handlePlayerStats(PacketBuffer packet) {
      try {
        Session.mode = 0;
        MainCanvas.friendsScreen.activate();
        MapRegion map = MainCanvas.worldMap;
        map.spareCount = map.currentId;
        GameScene.clearOthers();
        MainCanvas.friendsScreen.tabIndex = packet.getInput().readByte();
        byte nextState = packet.getInput().readByte();
        // Clearing pathNodes stops the player from walking an earlier path after the position is
        // overwritten.
        GameScene.localPlayer.pathNodes = null;
        GameScene.localPlayer.posX = packet.getInput().readShort();
        GameScene.localPlayer.posY = packet.getInput().readShort();
        GameScene.localPlayer.levelTarget = packet.getInput().readInt();
        GameScene.localPlayer.baseLevel = packet.getInput().readInt();
        GameScene.localPlayer.levelStart = packet.getInput().readInt();
        GameScene.localPlayer.lastLevel = packet.getInput().readInt();
        Session.difficulty = packet.getInput().readByte();
        Session.score = packet.getInput().readShort();
        Session.menuOpen = true;
        MainCanvas.gameState.changeState(nextState);
      } catch (Exception e) {
        return;
      }
    }

    /**
     * Replaces the animRefs of the kind 0 actor with count shorts. The count is a signed byte, so
     * a negative value throws NegativeArraySizeException, which is caught and drops the packet.
     */
    public static void handleItemSlots(PacketBuffer packet) {
      try {
        short id = packet.getInput().readShort();
        byte count = packet.getInput().readByte();
        Actor a = Actor.findById(id, (byte)0);
        a.animRefs = new short[count];

        for (int i = 0; i < count; ++i) {
          a.animRefs[i] = packet.getInput().readShort();
        }
      } catch (Exception e) {
        return;
      }
    }

    public static void handleRawData(PacketBuffer packet) {
      try {
        // The length prefix is a single signed byte, so the data holds at most 127 bytes, and a
        // negative prefix throws and ends the handler.
        byte[] data = new byte[packet.getInput().readByte()];

        for (int i = 0; i < data.length; ++i) {
          data[i] = packet.getInput().readByte();
        }

        ItemGridMenu newMenu = new ItemGridMenu();
        // The bytes are opened in a new ItemGridMenu with mode 0, and that menu is then shown.
        newMenu.open(data, (byte)0);
        MainCanvas.showItemGrid(newMenu);
      } catch (Exception e) {
        return;
      }
    }

    public static void handleSystemMessage(PacketBuffer packet) {
      try {
        // Only state 0 is handled. The login screen's selection goes back to the first entry and
        // its buttons are rebuilt before the message is shown.
        byte state = packet.getInput().readByte();

        switch (state) {
          case 0:
            String msg = packet.getInput().readUTF();
            MainCanvas.loginScreen.selectedIndex = 0;
            MainCanvas.loginScreen.rebuildButtons();
            MainCanvas.showInfo(msg);
        }
      } catch (Exception e) {
      }
    }

    /**
     * Updates every entry in SelectScene.sharedItems whose playerId matches. A flag byte is read,
     * and an int launch time follows only when the flag is nonzero; otherwise the launch time is
     * reset to 0.
     */
    public static void handleItemUpdate2(PacketBuffer packet) {
      try {
        Actor actor;
        short id = packet.getInput().readShort();

        for (int i = 0; i < SelectScene.sharedItems.size(); ++i) {
          actor = (Actor)SelectScene.sharedItems.get(i);
          if (actor.playerId != id) {
            continue;
          }

          actor.flagA = packet.getInput().readByte();
          if (actor.flagA != 0) {
            actor.launchTime = packet.getInput().readInt();
          } else {
            actor.launchTime = 0L;
          }
        }

      } catch (Exception e) {
      }
    }

    /**
     * Looks up a kind 1 actor and, when it is off screen, zeroes its baseLevel and runs onKilled
     * with no killer. For example, with viewLeft 100 and screen width 240, an actor at x 50 or x
     * 400 is removed, and one at x 200 is kept.
     */
    public static void handleEntityRemove(PacketBuffer packet) {
      try {
        Actor target = Actor.findById(packet.getInput().readShort(), (byte)1);
        if (target == null) {
          return;
        }

        // only actors outside the visible area are removed
        if (target.posX < BaseScreen2.pendingDialog.viewLeft || target.posX > BaseScreen2.pendingDialog.viewLeft + GameView.screenWidth) {
          target.baseLevel = 0;
          target.onKilled((Actor)null);
        }
      } catch (Exception e) {
      }
    }

    /**
     * Builds a progress banner of the form "label name: current/max". The alternate font marks
     * completion: 3/5 uses the default font, while 5/5 or 6/5 uses the alternate one.
     */
    public static void handleStatusMessage(PacketBuffer packet) {
      try {
        short id = packet.getInput().readShort();
        byte type = packet.getInput().readByte();
        short current = packet.getInput().readShort();
        short max = packet.getInput().readShort();
        Fonts f = Fonts.defaultFont;
        if (current >= max) {
          f = Fonts.alternateFont;
        }

        String info;
        if (type == 1) {
          ItemDefinition temp = Monster.getTemplate(id);
          info = (new StringBuffer(String.valueOf(game11.GameText.knockoutLabel))).append(" ").append(temp.name).append(": ").append(current).append("/").append(max).toString();
          game11.GameHud.setBannerText(info, f);
        } else if (type == 5 && id < Token.codes.length) {
          info = (new StringBuffer(String.valueOf(game11.GameText.gatherLabel))).append(" ").append(Token.codes[id]).append(": ").append(current).append("/").append(max).toString();
          game11.GameHud.setBannerText(info, f);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    /**
     * Queues action 56 at the given point for the actor. Nothing is queued when the actor is
     * missing or isActive returns true.
     */
    public static void handleItemUse(PacketBuffer packet) {
      try {
        short id = packet.getInput().readShort();
        byte t = packet.getInput().readByte();
        short pX = packet.getInput().readShort();
        short pY = packet.getInput().readShort();
        Actor a = Actor.findById((int)id, t);
        if (a == null) {
          return;
        }

        if (a.isActive()) {
          return;
        }

        GameScene.queueAction((short)56, 0, pX, pY, id, t, (byte)a.moveMode, a);
      } catch (Exception e) {
      }
    }

    /**
     * After the actor lookup, reads an action id, param0 and a move mode. Action 10014 queues
     * action 69 and reads nothing more. Action 10016 reads two shorts and a list of points, each
     * queued as action 70. Any other id builds an Action from a start point and a mover list and
     * hands it to onActionBegin.
     */
    public static void handleSkillEffect(PacketBuffer packet) {
      try {
        short id = packet.getInput().readShort();
        byte type = packet.getInput().readByte();
        ObjectList tmpList = new ObjectList();
        ObjectList movers = new ObjectList();
        Actor newInfo = Actor.findById((int)id, type);
        if (newInfo == null) {
          return;
        }

        if (newInfo.isActive()) {
          return;
        }

        short actionId = packet.getInput().readShort();
        // The FrameData records this actor's playerId and actorType. It is the single entry of the
        // list passed to onActionBegin in the default case.
        FrameData frameData = new FrameData(newInfo.playerId, newInfo.actorType);
        short param0 = packet.getInput().readShort();
        byte movedMode = packet.getInput().readByte();
        // Only modes 0 and 2 are kept, so for example a mode of 1 or 5 becomes 0.
        if (movedMode != 0 && movedMode != 2) {
          movedMode = 0;
        }

        switch (actionId) {
          case 10014:
            GameScene.queueAction((short)69, 0, 0, 0, id, type, (byte)newInfo.moveMode, newInfo);
            break;
          case 10016: {
            short xOffset = packet.getInput().readShort();
            short yOffset = packet.getInput().readShort();
            byte moverCount = packet.getInput().readByte();

            for (int i = 0; i < moverCount; ++i) {
              Mover mover = new Mover(packet.getInput().readShort(), packet.getInput().readShort());
              GameScene.queueAction((short)70, 0, mover.x, mover.y, id, type, (byte)newInfo.moveMode, newInfo);
            }
            break;
          }
          default: {
            // The Action is created with -1 as its first argument and configured with 2, 0 and the
            // param0 read earlier. The fields read next set its start point and path.
            Action action = new Action((short)-1, actionId);
            action.configure((byte)2, (short)0, param0);
            short posX = packet.getInput().readShort();
            short posY = packet.getInput().readShort();
            byte moverCount = packet.getInput().readByte();

            for (int i = 0; i < moverCount; ++i) {
              movers.add(new Mover(packet.getInput().readShort(), packet.getInput().readShort()));
            }

            action.startX = posX;
            action.startY = posY;
            action.movers = movers;
            action.mode = movedMode;
            tmpList.add(frameData);
            newInfo.onActionBegin(action, tmpList);
          }
        }
      } catch (Exception e) {
      }
    }

    /**
     * Sets the actor's maximum, then shows the change from its previous baseLevel as a hit splat
     * before storing the new value. For example, going from 80 to 95 shows "+15", going from 80 to
     * 60 shows "-20" because the number carries its own sign, and an unchanged value shows
     * nothing. An eff of -1 adds no skill.
     */
    public static void handleHpUpdate(PacketBuffer packet) {
      try {
        short id = packet.getInput().readShort();
        byte tp = packet.getInput().readByte();
        int current = packet.getInput().readInt();
        int maxVal = packet.getInput().readInt();
        short eff = packet.getInput().readShort();
        short status = packet.getInput().readShort();
        Actor newInfo = Actor.findById((int)id, tp);
        if (newInfo == null) {
          return;
        }

        if (newInfo.isActive()) {
          return;
        }

        newInfo.levelTarget = maxVal;
        (new StringBuffer("add hp eff name=")).append(newInfo.name).append(" maxhp=").append(newInfo.levelTarget);
        String s = (new StringBuffer()).append(current - newInfo.baseLevel).toString();
        if (current > newInfo.baseLevel) {
          s = (new StringBuffer("+")).append(current - newInfo.baseLevel).toString();
        }

        if (current - newInfo.baseLevel != 0) {
          // The splat sits three quarters of the height above posY, with the division done first:
          // a height of 40 or 42 both give an offset of 30.
          GameScene.addHitSplat(s, newInfo.posX, newInfo.posY - newInfo.height / 4 * 3, (byte)3);
        }

        newInfo.baseLevel = current;
        if (eff != -1) {
          newInfo.addSkill(eff, status);
        }

        // When the local player's HP changes, its current position is sent through
        // CommandSender.sendPair.
        if (newInfo == GameScene.localPlayer) {
          CommandSender.getInstance();
          CommandSender.sendPair((short)newInfo.posX, (short)newInfo.posY);
        }

        (new StringBuffer("nhan update HP=")).append(current).append("  ").append(maxVal).append(" ideff = ").append(eff);
      } catch (Exception e) {
      }
    }

    /**
     * Counts the chunk, reads a file name, takes every remaining byte as its content, and queues
     * both as a ResourceFile for later loading.
     */
    public static void handleResourceChunk(PacketBuffer packet) {
      try {
        game11.FontManager.resourceCount++;
        String filename = packet.getInput().readUTF();
        byte[] data = new byte[packet.getInput().available()];
        packet.getInput().read(data);
        PacketSender.delayedQueue.add(new ResourceFile(filename, data));
      } catch (Exception e) {
      }
    }

    public static void handleServerName(PacketBuffer pack) {
      try {
        // The name is replaced by the entry after its first match in the table. If nothing
        // matches, the name is shown as received.
        String serverName = pack.getInput().readUTF();

        // the table holds pairs: a name followed by its replacement
        for (int i = 0; i + 1 < GameText.resourceFolderNames.length; i += 2) {
          if (serverName.compareTo(GameText.resourceFolderNames[i]) == 0) {
            serverName = GameText.resourceFolderNames[i + 1];
            break;
          }
        }

        game11.FontManager.setStatusText((new StringBuffer(String.valueOf(game11.GameText.loadingLabel))).append(serverName).toString());
        // The progress value is read only after the name, so the name string always comes first in
        // the packet.
        FontManager.setProgress(pack.getInput().readShort());
      } catch (Exception e) {
      }
    }

    /**
     * Moves loading to phase 3 with the data message and makes the head of the queued resource
     * files current. It then reloads the settings.
     */
    public static void handleConnected() {
      try {
        FontManager.setStatusText(game11.GameText.loadingDataMessage);
        FontManager.loadPhase = 3;
        FontManager.currentResource = PacketSender.delayedQueue.poll();
        MainCanvas.settings.reload();
      } catch (Exception e) {
      }
    }

    /**
     * A count of zero or less turns PvP idle off. A positive count stores that many ally ids,
     * turns idle on and starts a 30 frame wait. Both paths reset the pending slot and the
     * highlight to -1.
     */
    public static void handleBonusList(PacketBuffer packet) {
      try {
        byte n = packet.getInput().readByte();
        if (n <= 0) {
          GameHud.pvpIdle = false;
          Hero2.pendingSlot = -1;
          GameHud.pvpHighlight = -1;
        } else {
          GameHud.pvpIdle = true;
          Hero2.pendingSlot = -1;
          Hero2.savedAllies = new short[n];

          for (int i = 0; i < n; ++i) {
            Hero2.savedAllies[i] = packet.getInput().readShort();
          }

          GameHud.pvpWaitFrames = 30;
          GameHud.pvpHighlight = -1;
        }
        
      } catch (Exception e) {
      }
    }

    /**
     * Builds a new Actor from the packet only to show it in a trade window. Clan fields are
     * present only when the clan id is not negative. After that comes a slot count, and each slot
     * carries a flag; flagged slots carry a wearable definition and an item id.
     */
    public static void handleCharacterInfo2(PacketBuffer packet) {
      try {
        Actor p = new Actor();
        p.name = packet.getInput().readUTF();
        p.levelTarget = packet.getInput().readInt();
        p.levelStart = packet.getInput().readInt();
        p.baseLevel = packet.getInput().readInt();
        p.lastLevel = packet.getInput().readInt();
        p.level = packet.getInput().readShort();
        p.defenseStat = packet.getInput().readShort();
        p.setHat(packet.getInput().readShort());
        p.setWeapon(packet.getInput().readShort());
        short clanId = packet.getInput().readShort();
        if (clanId >= 0) {
          p.clanInfo = new Unit();
          p.clanInfo.id = clanId;
          p.clanInfo.kind = packet.getInput().readShort();
          String clanName = TextUtil.normalize(packet.getInput().readUTF());
          p.clanInfo.name = clanName;
        }

        byte i = packet.getInput().readByte();
        short[] tmpWearing = new short[i];

        int isWear;
        // Every slot starts at -1, so slots whose flag is not 1 stay marked empty.
        for (isWear = 0; isWear < tmpWearing.length; ++isWear) {
          tmpWearing[isWear] = -1;
        }

        for (isWear = 0; isWear < i; ++isWear) {
          byte isWear2 = packet.getInput().readByte();
          if (isWear2 == 1) {
            // The definition is stored in chatLog under the slot index as a string. For example,
            // with flags 1, 0, 1 the keys are "0" and "2", and the wearing array is item, -1,
            // item.
            Building tmp = readWearableDefinition(packet);
            p.chatLog.put(String.valueOf(isWear), tmp);
            tmpWearing[isWear] = packet.getInput().readShort();
          }

          (new StringBuffer("isWear ")).append(isWear2).append(" mWear ").append(isWear).append(" = ").append(tmpWearing[isWear]);
        }

        p.setWearing(tmpWearing);
        byte isFullSet = packet.getInput().readByte();
        // The code is always read to stay in step with the stream, but it is applied to legsId
        // only when the full set flag is 0.
        short code = packet.getInput().readShort();
        if (isFullSet == 0) {
          p.legsId = code;
        }

        p.auraLevel = packet.getInput().readByte();
        (new StringBuffer("fullset = ")).append(p.auraLevel);
        MainCanvas.showTradeWindow(new TradeWindow2(p));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    public static void handleMapData(PacketBuffer packet) {
      try {
        // The whole rest of the packet is treated as one sprite sheet.
        byte[] images = new byte[packet.getInput().available()];
        packet.getInput().read(images);
        AnimatedSprite.parseSheet(images);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    public static void handleExpUpdate(PacketBuffer packet) {
      try {
        // The int overwrites the local player's attackStat.
        GameScene.localPlayer.attackStat = packet.getInput().readInt();
      } catch (Exception e) {
      }
    }

    public static void handleGameEvent(PacketBuffer pack) {
      // In low graphic mode, or once Session.saved is set, nothing is read and the packet is
      // ignored.
      if (!MainCanvas.lowGraphic && !Session.saved) {
        try {
          byte actionCode = pack.getInput().readByte();
          byte mapState = pack.getInput().readByte();
          // A negative code clears the current action code. Any other code is stored together with
          // the map state before the music checks run.
          if (actionCode < 0) {
            GameScene.currentActionCode = null;
            return;
          }

          GameScene.currentActionCode = new ActionCode(actionCode, mapState);
          // Code 9 starts music and sets Session.saved, so every later game event is skipped by
          // the outer check. Code 8 stops the music and code 1 pauses it, each only when a player
          // exists.
          if (actionCode == 9) {
            if (MainCanvas.musicPlayer != null) {
              MainCanvas.musicPlayer.playMusic();
            }
            Session.saved = true;
            return;
          }

          if (actionCode == 8) {
            if (MainCanvas.musicPlayer != null) {
              MainCanvas.musicPlayer.stopMusic();
              return;
            }

            return;
          }

          if (actionCode == 1 && MainCanvas.musicPlayer != null) {
            MainCanvas.musicPlayer.pauseMusic();
            return;
          }
        } catch (Exception e) {
        }

      }
    }

    /**
     * An instance method, because the buttons it creates register this object as their listener.
     * It dispatches on the message type, and each branch reads only its own fields and then
     * returns.
     */
    public final void handleWindowMessage(PacketBuffer pack) {
      try {
        byte messageType = pack.getInput().readByte();
        // every message except 7 needs an existing window instance
        if (messageType != 7 && BuildingWindow.instance == null) {
          BuildingWindow.instance = new BuildingWindow((byte)5, -1);
        }

        if (messageType == 0) {
          MainCanvas.showInfo(pack.getInput().readUTF());
          return;
        }

        // Type 1 reads a text, an int amount, an item short and the pending code. A button appears
        // only for a positive value: id 1 for the amount and id 2 for the item. A close button
        // with id 0 is always added last, so an amount of 500 with item 0 gives "500" and close.
        if (messageType == 1) {
          String s2 = pack.getInput().readUTF();
          int i = pack.getInput().readInt();
          short item1 = pack.getInput().readShort();
          pendingCode2 = pack.getInput().readShort();
          ObjectList btns = new ObjectList();
          if (i > 0) {
            Button button = new Button((new StringBuffer(String.valueOf(i))).toString(), 1, 1, this);
            button.setFont(InterfaceDrawer.cachedFontM, 1, 0, 0);
            btns.add(button);
          }

          if (item1 > 0) {
            Button button2 = new Button((new StringBuffer(String.valueOf(item1))).toString(), 1, 2, this);
            button2.setFont(InterfaceDrawer.cachedFontM, 1, 1, 0);
            btns.add(button2);
          }

          btns.add(new Button(GameText.closeLabel, 1, 0, this));
          MainCanvas.showNoticeWithButtons(s2, btns, false);
          return;
        }

        // Types 2 and 3 store the text on the window and differ only in the state they set, 1 or
        // 2.
        if (messageType == 2) {
          String s2 = pack.getInput().readUTF();
          BuildingWindow.instance.pendingText = s2;
          BuildingWindow.instance.state = 1;
          return;
        }

        if (messageType == 3) {
          String s2 = pack.getInput().readUTF();
          BuildingWindow.instance.pendingText = s2;
          BuildingWindow.instance.state = 2;
          return;
        }

        // Type 4 looks up a type 3 inventory item by code and puts a copy with quantity 1 into
        // slot 0, then fills the recipe slots. selectItem runs even when no item is found.
        if (messageType == 4) {
          Item item = Item.findByTypeAndCode((byte)3, pack.getInput().readShort(), Hero2.inventory);
          if (item != null) {
            Item item2 = new Item((byte)3, item.code, item.id, (short)1, item.variant, item.level);
            BuildingWindow.slotItems[0] = item2;
            BuildingWindow.instance.fillRecipeSlots();
          }

          BuildingWindow.instance.selectItem();
          return;
        }

        // Type 5 fills slot 1. An index of 0 clears the slot and resets the divisor to 1.
        // Otherwise a type 7 item of kind 4 sets the divisor to 10 and one of kind 2 sets it to
        // 20, while other kinds keep the previous divisor.
        if (messageType == 5) {
          byte idx = pack.getInput().readByte();
          short itemType = pack.getInput().readShort();
          if (idx == 0) {
            BuildingWindow.slotItems[1] = null;
            BuildingWindow.valueDivisor = 1;
          } else {
            Item item = Item.findByTypeAndCode((byte)7, itemType, Hero2.inventory);
            if (item != null) {
              if (item.kind == 4) {
                BuildingWindow.valueDivisor = 10;
              } else if (item.kind == 2) {
                BuildingWindow.valueDivisor = 20;
              }

              Item item2 = new Item((byte)7, item.code, item.id, (short)1, item.variant, item.level);
              BuildingWindow.slotItems[1] = item2;
            }
          }

          BuildingWindow.instance.selectItem();
          return;
        }

        // Type 6 works like type 5 but fills slot 2 and leaves the divisor alone.
        if (messageType == 6) {
          byte idx = pack.getInput().readByte();
          short item1 = pack.getInput().readShort();
          if (idx == 0) {
            BuildingWindow.slotItems[2] = null;
          } else {
            Item item = Item.findByTypeAndCode((byte)7, item1, Hero2.inventory);
            if (item != null) {
              Item item2 = new Item((byte)7, item.code, item.id, (short)1, item.variant, item.level);
              BuildingWindow.slotItems[2] = item2;
            }
          }

          BuildingWindow.instance.selectItem();
          return;
        }

        // Type 7 always replaces the window instance, even when one exists, and binds it to the
        // current game state.
        if (messageType == 7) {
          BuildingWindow.instance = new BuildingWindow((byte)5, -1);
          BuildingWindow.instance.bindGameState(MainCanvas.gameState);
          return;
        }

        // Type 15 creates the spin wheel panel on first use and opens it.
        if (messageType == 15) {
          if (SpinWheelPanel.instance13 == null) {
            SpinWheelPanel.instance13 = new SpinWheelPanel();
          }

          SpinWheelPanel.instance13.openWith(MainCanvas.gameState);
          return;
        }

        // Only types 16 and 17 go on from here. They read a result text and pass it to the panel
        // together with the type, and every other type returns without reading more.
        if (messageType != 16 && messageType != 17) {
          return;
        }

        String s3 = pack.getInput().readUTF();
        SpinWheelPanel.instance13.showResult(messageType, s3);
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
  }
