/*
 * Static handlers that each read one server packet's fields in a fixed order from its input stream
 * and apply them to client state: mobs found by id and type through Mob.findMob, the own player in
 * GameScreen.session, and static fields of Player, GameScreen, BattleScreen and TileMap. Each
 * handler catches any exception, so a short or malformed packet keeps whatever was applied before
 * the failing read. Many handlers return early when the looked-up mob is null or inactive.
 * loadPlayerInfo calls readEntries partway through the same stream, so both must agree on field
 * order. handleDialog2 is the one instance method; it passes this to each button widget and stores
 * the dialog id in a shared static field.
 */
package game25;

public final class PacketHandlers extends InterfacePanel {

  /**
   * Static, so each dialog read by handleDialog2 overwrites the id for every instance.
   */
  private static short dialogId;

  /* Refreshes an entity: replaces the old one with the same id and reads its state. */
  public static void refreshItem(PacketBuffer packet) {
    try {
      // Packets that arrive before the level is ready are dropped with none of their fields read.
      if (!GameScreen2.levelDone) return;
      short id = packet.getInputStream().readShort();
      short ownerType = packet.getInputStream().readShort();
      Mob ent;
      // Any previous type 1 mob with this id is only flagged outOfBounds here; the new entity is a
      // separate object, so both exist at this point.
      if ((ent = Mob.findMob(id, (byte) 1)) != null) ent.outOfBounds = true;
      // The two shorts passed to create sit between ownerType and rank in the stream. A null
      // result ends the handler with the rest of the packet unread.
      if ((ent = Creature.create(
              id,
              packet.getInputStream().readShort(),
              packet.getInputStream().readShort(),
              ownerType))
          == null) return;
      ent.rank = packet.getInputStream().readShort();
      ent.hp = packet.getInputStream().readInt();
      ent.maxHp = packet.getInputStream().readInt();
      short animId = packet.getInputStream().readShort();
      ent.effect = new EffectData((short) -1, animId);
      ent.spawnIndex = packet.getInputStream().readShort();
      ent.moveType = packet.getInputStream().readByte();
      ent.ready = true;
      // The trailing count byte is optional: it is read only when bytes remain, so a packet that
      // ends after moveType is still accepted.
      if (packet.getInputStream().available() > 0) {
        ent.extraCount = packet.getInputStream().readByte();
        // With a positive count the suffix and the number are appended to the name, e.g.
        // extraCount 3 appends levelSuffix then "3", and the visuals are refreshed only in that
        // case.
        if (ent.extraCount > 0) {
          ent.name =
              new StringBuffer(String.valueOf(ent.name))
                  .append(GameText.levelSuffix)
                  .append(ent.extraCount)
                  .toString();
          ent.refreshVisuals();
        }
      }
      GameScreen.addVisibleEntity(ent);
      if (ent.skillLevel > 0)
        GameScreen.addEffectSized(
            (short) 32, 0, ent.posX, ent.posY, ent.index, ent.kind, (byte) ent.colorIndex, null);
      // An entity that is already ready but arrives with hp at or below zero is marked spawned and
      // its lastSeen reset to 0.
      if (ent.isReady() && ent.hp <= 0) {
        ent.spawned = true;
        ent.lastSeen = 0L;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /* Marks the packet with type 1 and queues it; in low graphic mode the queue is kept short. */
  public static void sendFlag(PacketBuffer packet) {
    try {
      if (!GameScreen2.levelDone) return;
      // In low graphic mode, once more than 20 packets wait, the element at index 1 is dropped
      // before adding, so the head at index 0 is kept and the size stays at 21: 21 becomes 20,
      // then 21 again.
      if (GameMain.lowGraphic && GameScreen.packetQueue.size() > 20)
        GameScreen.packetQueue.removeAt(1);
      packet.type = 1;
      GameScreen.packetQueue.add(packet);
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }
  }

  /* Stops a creature and clears its target and pending task. */
  public static void clearTarget(PacketBuffer packet) {
    try {
      Creature ent;
      // The cast assumes the type 1 mob is a Creature; any other class throws, and the catch
      // returns silently.
      if ((ent = (Creature) Mob.findMob(packet.getInputStream().readShort(), (byte) 1)) == null
          || ent.isInactive()) return;
      // A creature in state 4 with a negative spawnIndex is left untouched; with a non-negative
      // one it is deregistered first and then cleared like any other.
      if (ent.state == 4) {
        if (ent.spawnIndex < 0) return;
        ent.deregister();
      }
      // finishTask runs only when a task object exists; the flag and both references are cleared
      // either way.
      if (ent.pendingTask != null) ent.finishTask();
      ent.hasPendingTask = false;
      ent.target = null;
      ent.pendingObj = null;
    } catch (Exception e) {
      return;
    }
  }

  /* Kills the victim mob; the killer gets the given tick value. */
  public static void handleSwap(PacketBuffer packet) {
    try {
      short swap1 = packet.getInputStream().readShort();
      byte swap1Type = packet.getInputStream().readByte();
      short swap2 = packet.getInputStream().readShort();
      byte swap2Type = packet.getInputStream().readByte();
      short lastTick = packet.getInputStream().readShort();
      // The second id and type pair names the victim and the first the killer, so the lookups read
      // the pairs in reverse order.
      Mob mob1 = Mob.findMob((int) swap2, swap2Type);
      Mob mob2 = Mob.findMob((int) swap1, swap1Type);
      // The killer's lastTick is set only for type 0 killers, and this happens even when the
      // victim lookup fails.
      if (swap1Type == 0 && mob2 != null && !mob2.isInactive()) mob2.lastTick = lastTick;
      if (mob1 == null || mob1.isInactive()) return;
      // A victim whose hp is already at or below zero is skipped, so die is not called again for
      // it.
      if (mob1.hp <= 0) return;
      mob1.hp = 0;
      mob1.die(mob2);
      if (mob1 != GameScreen.session && (mob1.kind != 0 || MathUtil.randomInt(3) != 0)
          || mob1.vocation == 4) {
        return;
      }
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }
  }

  /* Reads two stat values of a mob and deregisters it. */
  public static void updateExp(PacketBuffer packet) {
    try {
      Mob ent;
      // The type byte is read after the id because Java evaluates the arguments left to right,
      // matching the packet order.
      if ((ent = Mob.findMob((int) packet.getInputStream().readShort(), packet.getInputStream().readByte()))
              == null
          || ent.isInactive()) return;
      // The first int goes to maxHp and the second to mp before the mob is deregistered.
      ent.maxHp = packet.getInputStream().readInt();
      ent.mp = packet.getInputStream().readInt();
      ent.deregister();
    } catch (Exception e) {
      return;
    }
  }

  /* Experience gain: floating "xp" overlay and, if enabled, a chat line for the own player. */
  public static void handleXp(PacketBuffer packet) {
    try {
      Mob ent;
      if ((ent = Mob.findMob(packet.getInputStream().readShort(), (byte) 0)) == null
          || ent.isInactive()) return;
      // Rank 100 stores the short in hitCount, any other rank in lastHit; exactly one short is
      // read either way, so the int that follows stays aligned.
      if (ent.rank == 100) ent.hitCount = packet.getInputStream().readShort();
      else ent.lastHit = packet.getInputStream().readShort();
      int exp = packet.getInputStream().readInt();
      // In low graphic mode the overlay is drawn only for the own player. Example: exp 250 shows
      // "250xp" at posY minus the mob's height.
      if (!GameMain.lowGraphic || ent == GameScreen.session)
        GameScreen.addOverlay(
            new StringBuffer(String.valueOf(exp)).append("xp").toString(),
            ent.posX,
            ent.posY - ent.height,
            (byte) 1);
      // The chat line is added only for the own player and only while blockMisc is true.
      if (ent != GameScreen.session || !GameScreen.blockMisc) return;
      GameMain.gameMap.addChat(
          GameText.adminTestLabel, "+Xp: ", String.valueOf(exp), (byte) 1, false);
    } catch (Exception e) {
      return;
    }
  }

  /* Skill experience gain: floating "xp" overlay in style 24 and an optional chat line. */
  public static void handleSkillXp(PacketBuffer packet) {
    try {
      Mob ent;
      if ((ent = Mob.findMob(packet.getInputStream().readShort(), (byte) 0)) == null
          || ent.isInactive()) return;
      // Unlike handleXp, no short comes before the experience int.
      int exp = packet.getInputStream().readInt();
      if (!GameMain.lowGraphic || ent == GameScreen.session)
        GameScreen.addOverlay(
            new StringBuffer(String.valueOf(exp)).append("xp").toString(),
            ent.posX,
            ent.posY - ent.height,
            (byte) 24);
      if (ent != GameScreen.session || !GameScreen.blockMisc) return;
      GameMain.gameMap.addChat(
          GameText.adminTestLabel, "+XpSkill: ", String.valueOf(exp), (byte) 1, false);
    } catch (Exception e) {
      return;
    }
  }

  /* Reads two map values. */
  public static void setCameraOffset(PacketBuffer packet) {
    try {
      // The first int goes to flagB and the second to flagC.
      TileMap.flagB = packet.getInputStream().readInt();
      TileMap.flagC = packet.getInputStream().readInt();
    } catch (Exception e) {
      return;
    }
  }

  /*
   * Loads the own player's info; on first load the session and all player related state are
   * reset. Then reads stats, skills, tokens and the four slot ids.
   */
  public static void loadPlayerInfo(PacketBuffer packet) {
    try {
      // The reset block runs only when no session exists yet; later calls skip it and overwrite
      // the fields of the existing session.
      if (GameScreen.session == null) {
        GameScreen.session = new Player();
        Logger.setHosts(
            GameMain.tradeScreen.host.getText(), GameMain.tradeScreen.backupHost.getText());
        // The new session is added to the shared entity list before any of its fields are read.
        GameScreen.entities.add(GameScreen.session);
        GameMain.gameMap.chatLog.clear();
        Player.inventory.clear();
        Player.equippedIds = new short[0];
        GameMain.mainMenu.selectedTab = 0;
        GameMain.mainMenu.open();
        GameMain.mainMenu.panelList.reset();
        BattleScreen.effectQueue.clear();
        BattleScreen.notificationQueue.clear();
        BattleScreen.rewardNotice = null;
        BattleScreen.systemNotice = null;
        BattleScreen.activeNotice = null;
        BattleScreen.rankingRows = null;
        SlotScreen.instance = null;
        TileMap.itemTable.reset();
        TileMap.tickCounter = 0;
        Player.skills.clear();
        Player.buffs.clear();
        Player.debuffs.clear();
        Player.passives.clear();
        Player.guildName = null;
        Player.guildRank = 0;
        Player.paused = false;
        Player.experience = 0L;
        HudPanel.brushD.setValue(0);
        HudPanel.brushC.setValue(0);
        HudPanel.brushB.setValue(0);
        HudPanel.brushA.setValue(0);
        TileMap.modeFlag = 0;
        GameScreen.lastCursor = -1;
        GameScreen.messageQueue = null;
        GameMain.gameMap.addChat(
            GameText.messageToLabel,
            "",
            GameText.notificationLabel,
            (byte) 1,
            false);
        GameMain.gameMap.setScroll(0);
        GameMain.gameMap.refresh();
        GameScreen.selectedCount = 0;
        SkillPanel.loaded = false;
        Player.autoAttack = true;
        Player.autoRun = true;
        Player.stance = 1;
        Player.combo = 0;
        Player.targetId = -1;
        for (int i = 0; i < Player.slots.length; i++) Player.slots[i] = null;
        GameScreen.session.pendingItem = null;
        GameMain.skillBar = null;
        OptionsPanel.entries = null;
        ChapterListScreen.instance106 = null;
        Player.setAutoMode(false);
        // Ten requests go out, each with first byte 0 and second byte 1, 8, 2 to 7, 9 and 10, sent
        // in that order.
        PacketSender3.getInstance().send((byte) 0, (byte) 1, null);
        PacketSender3.getInstance().send((byte) 0, (byte) 8, null);
        PacketSender3.getInstance().send((byte) 0, (byte) 2, null);
        PacketSender3.getInstance().send((byte) 0, (byte) 3, null);
        PacketSender3.getInstance().send((byte) 0, (byte) 4, null);
        PacketSender3.getInstance().send((byte) 0, (byte) 5, null);
        PacketSender3.getInstance().send((byte) 0, (byte) 6, null);
        PacketSender3.getInstance().send((byte) 0, (byte) 7, null);
        PacketSender3.getInstance().send((byte) 0, (byte) 9, null);
        PacketSender3.getInstance().send((byte) 0, (byte) 10, null);
        // The banner is shown only when welcomeFlag is 1.
        if (Player.welcomeFlag == 1)
          BattleScreen.setBanner(GameText.autoReviveOnMessage, Fonts.defaultFont);
      }
      // Fields follow the packet order exactly: index, UTF name, four ints (maxHp, mp, hp, maxMp),
      // four shorts, weight, vocation, lastTick, level and four bytes.
      GameScreen.session.index = packet.getInputStream().readShort();
      GameScreen.session.name = packet.getInputStream().readUTF();
      Logger.setPlayerName(GameScreen.session.name);
      GameScreen.session.maxHp = packet.getInputStream().readInt();
      GameScreen.session.mp = packet.getInputStream().readInt();
      GameScreen.session.hp = packet.getInputStream().readInt();
      GameScreen.session.maxMp = packet.getInputStream().readInt();
      GameScreen.session.rank = packet.getInputStream().readShort();
      GameScreen.session.lastHit = packet.getInputStream().readShort();
      GameScreen.session.extraCount = packet.getInputStream().readShort();
      GameScreen.session.hitCount = packet.getInputStream().readShort();
      GameScreen.session.weight = packet.getInputStream().readInt();
      GameScreen.session.vocation = packet.getInputStream().readByte();
      GameScreen.session.ready = true;
      GameScreen.session.lastTick = packet.getInputStream().readInt();
      Player.level = packet.getInputStream().readShort();
      GameScreen.session.faceStyle = packet.getInputStream().readByte();
      // This byte is read and discarded so that the fields after it stay aligned.
      packet.getInputStream().readByte();
      Player.rebirth = packet.getInputStream().readByte();
      GameScreen.session.hairStyle = packet.getInputStream().readByte();
      // bonusHp is zeroed before the tokens are read, so it stays 0 unless a type 25 token
      // arrives.
      Player.bonusHp = 0;
      // readEntries consumes its own block from the same stream; if it fails it returns quietly,
      // and the reads below then start wherever it stopped.
      readEntries(packet);
      Player.weightLimit = packet.getInputStream().readShort();
      byte skillCount = packet.getInputStream().readByte();
      // A negative count byte makes the array creation throw, which ends the handler through the
      // outer catch.
      Player.skillIds = new byte[skillCount];
      Player.skillLevels = new byte[skillCount];
      for (int i = 0; i < Player.skillIds.length; i++)
        Player.skillIds[i] = packet.getInputStream().readByte();
      for (int i = 0; i < Player.skillLevels.length; i++)
        Player.skillLevels[i] = packet.getInputStream().readByte();
      GameScreen.session.tokens.clear();
      byte tokenCount = packet.getInputStream().readByte();
      for (int i = 0; i < tokenCount; i++) {
        Token token;
        // Only tokens of type 4 or below, or 10 and above, are kept in the session's token list;
        // types 5 to 9 are not stored there but can still set statTable values.
        if ((token = new Token(packet.getInputStream().readByte(), packet.getInputStream().readInt()))
                    .type
                <= 4
            || token.type >= 10)
          GameScreen.session.tokens.add(token);
        // Row 0 of statTable holds token types and row 1 their values; each token overwrites the
        // value in every column whose type matches.
        for (int j = 0; j < Player.statTable[0].length; j++) {
          if (token.type == Player.statTable[0][j])
            Player.statTable[1][j] = token.value;
        }
        if (token.type == 25) Player.bonusHp = (short) token.value;
      }
      Player.refreshStats();
      Player.statLabels[0] = Item.formatValue(Player.statTable[1][0], (byte) 0);
      Player.statLabels[1] = Item.formatValue(Player.statTable[1][1], (byte) 1);
      // Label 2 is column 2 raised by column 3 per mille: values 500 and 200 give 500 + 500 * 200
      // / 1000 = 600.
      Player.statLabels[2] =
          new StringBuffer()
              .append(
                  Player.statTable[1][2]
                      + Player.statTable[1][2] * Player.statTable[1][3] / 1000)
              .toString();
      Player.statLabels[3] = Item.formatValue(Player.statTable[1][4], (byte) 1);
      Player.statLabels[4] = Item.formatValue(Player.statTable[1][5], (byte) 1);
      Player.statLabels[5] = Item.formatValue(Player.statTable[1][6], (byte) 1);
      // Each slot id is read in its own try, so a packet that ends before these shorts sets the
      // remaining slots to -1 instead of aborting the handler.
      short slotWeaponId;
      try {
        slotWeaponId = packet.getInputStream().readShort();
      } catch (Exception e) {
        slotWeaponId = -1;
      }
      GameScreen.session.setSlotA(slotWeaponId);
      short slotArmorId;
      try {
        slotArmorId = packet.getInputStream().readShort();
      } catch (Exception e) {
        slotArmorId = -1;
      }
      GameScreen.session.setSlotB(slotArmorId);
      short slotShieldId;
      try {
        slotShieldId = packet.getInputStream().readShort();
      } catch (Exception e) {
        slotShieldId = -1;
      }
      GameScreen.session.setSlotC(slotShieldId);
      short slotItemId;
      try {
        slotItemId = packet.getInputStream().readShort();
      } catch (Exception e) {
        slotItemId = -1;
      }
      GameScreen.session.setSlotD(slotItemId);
      new StringBuffer("Main_char_Info name = ")
          .append(GameScreen.session.name)
          .append(" bay : ")
          .append(slotWeaponId)
          .append(" ")
          .append(slotArmorId)
          .append(" ")
          .append(slotShieldId)
          .append(" ")
          .append(slotItemId);
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }
  }

  /* Reads the list of entries with their tokens and hands it to the team panel. */
  public static void readEntries(PacketBuffer packet) {
    try {
      ImageLoader[] entityArr;
      // Each entry is a UTF name, animation short, level short, token count byte, then that many
      // pairs of type byte and value int.
      byte count = packet.getInputStream().readByte();
      entityArr = new ImageLoader[count];
      for (int idx = 0; idx < count; idx++) {
        String name = packet.getInputStream().readUTF();
        short animId = packet.getInputStream().readShort();
        short level = packet.getInputStream().readShort();
        Token[] tokens = new Token[packet.getInputStream().readByte()];
        for (int i = 0; i < tokens.length; i++) {
          tokens[i] =
              new Token(packet.getInputStream().readByte(), packet.getInputStream().readInt());
        }
        entityArr[idx] = new ImageLoader(animId, level, name, tokens);
      }
      // If any read fails, setUnits is never called and the panel keeps its previous units.
      TeamPanel.setUnits(entityArr);
    } catch (Exception e) {
      return;
    }
  }

  /*
   * Shows a dialog: builds the buttons, then opens a dialog, a prompt, a list dialog or a popup
   * depending on the style type.
   */
  public final void handleDialog2(PacketBuffer packet) {
    // While the effect box is the active screen, both dialogs are cleared and the packet is not
    // read.
    if (GameMain.screenManager == GameMain.effectBox) {
      GameMain.activeDialog = null;
      GameMain.overlayDialog = null;
    } else
      try {
        dialogId = packet.getInputStream().readShort();
        byte type = packet.getInputStream().readByte();
        String title = packet.getInputStream().readUTF();
        String text = packet.getInputStream().readUTF();
        ObjectList buttonList = new ObjectList();
        byte itemCount = packet.getInputStream().readByte();
        for (int i = 0; i < itemCount; i++) {
          String btnName = packet.getInputStream().readUTF();
          byte btnType = packet.getInputStream().readByte();
          // This instance is passed to each button widget as it is built.
          Widget widget = new Widget(btnName, 0, btnType, this);
          byte slot;
          // Each button carries a slot byte; a non-negative one attaches an Item of kind 100 with
          // that slot, a negative one leaves the button without an item.
          if ((slot = packet.getInputStream().readByte()) >= 0) {
            byte slotValue = slot;
            Widget dialogButton = widget;
            dialogButton.setItem(new Item((byte) 100, slotValue, (short) 0));
            widget = dialogButton;
          }
          buttonList.add(widget);
        }
        // Types 0 and 2 both show the button dialog and differ only in the boolean flag. Type 1
        // ignores the buttons, and types outside 0 to 4 read the fields but show nothing.
        if (type == 0) GameMain.showDialog(text, buttonList, true);
        else if (type == 1) {
          Dialog d = new Dialog();
          d.openPrompt(text, title);
          GameMain.setActiveDialog(d);
        } else if (type == 2) GameMain.showDialog(text, buttonList, false);
        else if (type == 3)
          GameMain.showListDialog(
              text,
              false,
              packet.getInputStream().readInt(),
              buttonList);
        else if (type == 4) {
          Projectile[] effectArr;
          byte count = packet.getInputStream().readByte();
          effectArr = new Projectile[count];
          for (int i = 0; i < count; i++) {
            byte effectType = packet.getInputStream().readByte();
            String effectText = packet.getInputStream().readUTF();
            short animId = packet.getInputStream().readShort();
            int extra = packet.getInputStream().readInt();
            byte emote = packet.getInputStream().readByte();
            // Each popup entry uses its index as id and is placed at 0,0; the int read for it is
            // set afterwards as extra.
            effectArr[i] = new Projectile((short) i, effectType, effectText, 0, 0, animId, emote);
            effectArr[i].extra = extra;
          }
          PopupWindow dialog = new PopupWindow();
          Dialog shownDialog = dialog;
          dialog.setup((byte) 1, title, text, effectArr, (short) -1);
          ObjectList childList = buttonList;
          Dialog popupPanel = shownDialog;
          // The button list becomes the popup's children before layoutButtons arranges them.
          shownDialog.children = childList;
          popupPanel.layoutButtons(-2, false);
          GameMain.setActiveDialog(shownDialog);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
  }

  /*
   * Spawns item drops: up to three items spawn at the source; more are scattered in rings around
   * it.
   */
  public static void spawnDrops(PacketBuffer packet) {
    try {
      ObjectList itemList = new ObjectList();
      // Each item is an id short, kind byte, subId short, slot byte and UTF base name; killer id,
      // hit type and target id follow the items.
      byte count = packet.getInputStream().readByte();
      for (int i = 0; i < count; i++) {
        short itemId = packet.getInputStream().readShort();
        byte kind = packet.getInputStream().readByte();
        short subId = packet.getInputStream().readShort();
        byte slot = packet.getInputStream().readByte();
        String baseName = packet.getInputStream().readUTF();
        Item item;
        (item = new Item(kind, itemId, subId, baseName, (byte) 0)).slot = slot;
        itemList.add(item);
      }
      short killerId = packet.getInputStream().readShort();
      byte hitType = packet.getInputStream().readByte();
      short targetId = packet.getInputStream().readShort();
      // These coordinates are the fallback when neither the killer nor the target can be found.
      int spawnX = 456;
      int spawnY = 240;
      Mob attacker;
      // The killer is looked up with the packet's hit type, while the fallback target is always
      // looked up as type 0.
      if ((attacker = Mob.findMob((int) killerId, hitType)) != null) {
        spawnX = attacker.posX;
        spawnY = attacker.posY;
      } else {
        Mob target;
        if ((target = Mob.findMob(targetId, (byte) 0)) != null) {
          spawnX = target.posX;
          spawnY = target.posY;
        }
      }
      // Three or fewer items all spawn on the same point with no scatter.
      if (itemList.size() <= 3) {
        for (int i = 0; i < itemList.size(); i++) {
          Item dropItem = (Item) itemList.get(i);
          GameScreen.addVisibleEntity(
              new Projectile(
                  dropItem.itemId,
                  dropItem.kind,
                  dropItem.baseName,
                  spawnX,
                  spawnY,
                  dropItem.subId,
                  dropItem.slot));
        }
        return;
      }
      // Items fill rings: 0 to 7 at distance 40 with step 45, 8 to 19 at 60 with step 30, 20 to 35
      // at 80 with step 22, and 36 onward at 100 with step 15. Each ring starts at a random angle
      // below its step.
      int dist = 40;
      int step = 45;
      int angle = MathUtil.randomInt(45);
      for (int i = 0; i < itemList.size(); i++) {
        if (i == 8) {
          dist = 60;
          step = 30;
          angle = MathUtil.randomInt(30);
        } else if (i == 20) {
          dist = 80;
          step = 22;
          angle = MathUtil.randomInt(22);
        } else if (i == 36) {
          dist = 100;
          step = 15;
          angle = MathUtil.randomInt(15);
        }
        // The product is divided by 1000 before being added to the spawn point; a cos result of
        // 500 at distance 40 gives an x offset of 20.
        int arcX = spawnX + MathUtil.cos(MathUtil.normalizeAngle(angle)) * dist / 1000;
        int arcY = spawnY + MathUtil.sin(MathUtil.normalizeAngle(angle)) * dist / 1000;
        Item targetItem = (Item) itemList.get(i);
        // Each scattered drop starts at the spawn point and is given the ring point as its second
        // pair of coordinates.
        GameScreen.addVisibleEntity(
            new Projectile(
                targetItem.itemId,
                targetItem.kind,
                targetItem.baseName,
                spawnX,
                spawnY,
                targetItem.subId,
                targetItem.slot,
                arcX,
                arcY));
        angle += step;
      }
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }
  }

  /*
   * Hit reaction: floating name overlay on the target and, for the own player hit by type 5,
   * progress on a matching quest step.
   */
  public static void handleHit(PacketBuffer packet) {
    try {
      short sourceId = packet.getInputStream().readShort();
      byte sourceType = packet.getInputStream().readByte();
      short targetId = packet.getInputStream().readShort();
      Mob creature;
      // The source is cast to Projectile; a mob of any other class throws, and the catch returns
      // silently.
      if ((creature = (Projectile) Mob.findMob((int) sourceId, sourceType))
              == null
          || creature.isInactive()) return;
      Mob player;
      // A missing or inactive target flags the source outOfBounds and skips everything below.
      if ((player = Mob.findMob(targetId, (byte) 0)) == null
              || player.isInactive()) creature.outOfBounds = true;
      else {
        if (player == GameScreen.session) {
          // For the own player, the guide flow continues only when lastCursor is 9, while step 8
          // is cleared on every hit.
          if (GameScreen.lastCursor == 9)
            GuideStep.continueFlow(false);
          GuideStep.clearStep(8);
        }
        if (!GameMain.lowGraphic || player == GameScreen.session) {
          // The overlay style depends on the source: kind 4 with subKind 5 uses style 10 plus an
          // icon; kind 3 or 4 with a positive subKind uses the negated subKind, so subKind 2 gives
          // style -2; anything else uses style 5.
          if (creature.kind == 4 && creature.subKind == 5)
            GameScreen.addOverlayWith(
                creature.name,
                player.posX,
                player.posY - player.height / 2,
                (byte) 10,
                InterfacePanel.icon80,
                0);
          else if ((creature.kind == 3 || creature.kind == 4) && creature.subKind > 0)
            GameScreen.addOverlay(
                creature.name,
                player.posX,
                player.posY - player.height / 2,
                (byte) -creature.subKind);
          else
            GameScreen.addOverlay(
                creature.name,
                player.posX,
                player.posY - player.height / 2,
                (byte) 5);
        }
        creature.target = player;
        // Quest progress applies only to the own player hit by a source of type 5; the source's
        // trigger value selects the matching quest step.
        if (player == GameScreen.session && sourceType == 5) {
          short itemTypeFilter = creature.trigger;
          LocationEntry questEntry = null;
          int exitLoop = 0;
          // Among type 1 quests with an unfinished kind 2 step for this trigger, a later match
          // replaces the current choice when its kind is equal or lower. A match with kind 1 ends
          // the search.
          for (int i = 0;
              i < Player.quests.size() && exitLoop == 0;
              i++) {
            LocationEntry entry;
            if ((entry = (LocationEntry) Player.quests.get(i)).type == 1
                && (questEntry == null || questEntry.kind >= entry.kind)) {
              for (int j = 0; j < entry.menu.size(); j++) {
                CodeEntry step;
                if ((step = (CodeEntry) entry.menu.get(j)).kind == 2
                    && step.offsetX == itemTypeFilter
                    && step.duration < step.offsetY) {
                  questEntry = entry;
                  if (entry.kind == 1)
                    exitLoop = 1;
                  break;
                }
              }
            }
          }
          // Only the first matching step of the chosen quest advances by one per hit; duration
          // must stay below offsetY, so duration 2 with offsetY 3 becomes 3 and then stops
          // matching.
          if (questEntry != null) {
            for (int k = 0; k < questEntry.menu.size(); k++) {
              CodeEntry step;
              if ((step = (CodeEntry) questEntry.menu.get(k)).kind == 2
                  && step.offsetX == itemTypeFilter
                  && step.duration < step.offsetY) {
                step.duration++;
                break;
              }
            }
          }
        }
      }
    } catch (Exception e) {
      return;
    }
  }
}
