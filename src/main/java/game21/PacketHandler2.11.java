/*
 * Decodes server packets for a crafting dialog, a group member list, clan data, PvP status panels,
 * timer values and combat HUD fighters. Each public handler reads a leading mode byte from
 * packet.getInput() and then the mode's fields in a fixed order, with no tags, so the sender's
 * layout must match exactly. Results go into static state held by other classes, such as
 * CraftPanel.instance, MessagePanel.list, BattleScreen.localPlayer.clan, the MainGameScreen panels
 * and BattleScreen.hudPanels. handlePlayerUpdate hands repeated records to readPlayerEntry and
 * readMessageEntry. Each method catches its own exceptions, so a short packet stops at the failing
 * read and leaves any fields already assigned in place.
 */
package game21;

public final class PacketHandler2 extends PanelRenderer {
  /**
   * Taken from the second field of every group update, whatever its mode.
   */
  public static short trackerId;
  /**
   * Holds the item id last placed in dialog slot 0. Slot 1 goes to secondaryId, and other slots
   * only change UpgradePanel2.slotItems.
   */
  private static short primaryId;
  private static short secondaryId;
  /**
   * Set from the byte that follows the title in dialog mode 3.
   */
  public static byte flagA;

  /**
   * Mode 0 opens a new craft panel, mode 1 places an item into a slot, mode 3 sets the title and
   * moves the panel to state 1, and mode 2 shows a count confirmation dialog whose widgets are
   * given this handler.
   */
  public final void handleDialogUpdate(PacketBuffer packet) {
    try {
      byte mode;
      // Any nonzero mode makes sure CraftPanel.instance exists, so modes 2 and 3 can dereference
      // it even when no mode 0 came first.
      if ((mode = packet.getInput().readByte()) != 0 && CraftPanel.instance == null)
        CraftPanel.instance = new CraftPanel((byte) 7);

      if (mode == 0) {
        // Mode 0 always replaces the panel, so any earlier title, state or count is dropped.
        CraftPanel.instance = new CraftPanel((byte) 7);
        CraftPanel.instance.show(MainCanvas.gameState);
      } else if (mode == 1) {
        byte slot = packet.getInput().readByte();
        short itemId = packet.getInput().readShort();
        Item found;
        // Only items of type 3 in PlayerUnit.items are accepted. When none matches, the slot ids
        // and slot array stay unchanged.
        if ((found = Item.findByTypeAndId((byte) 3, itemId, PlayerUnit.items))
          != null) {
          if (slot == 0)
            primaryId = itemId;
          else if (slot == 1)
            secondaryId = itemId;

          // The slot gets a copy with quantity 1, whatever the found item's quantity. A slot byte
          // outside slotItems' bounds throws, and the catch below drops the packet.
          Item selected
            = new Item((byte) 3, found.id, found.templateId, (short) 1,
            found.variant,
            found.level);
          UpgradePanel2.slotItems[slot] = selected;
        }
      } else if (mode == 3) {
        String title = packet.getInput().readUTF();
        CraftPanel.instance.title = title;
        flagA = packet.getInput().readByte();
        CraftPanel.instance.state = 1;
      } else if (mode == 2) {
        // The count labels the confirm button and fills the question. For example, count 5 gives a
        // "5" button and the text confirmPrefix, "5", a space, confirmSuffix and "?".
        CraftPanel.instance.count = packet.getInput().readShort();
        ObjectList buttons = new ObjectList();
        Widget yes;
        (yes
          = new Widget(new StringBuffer(String.valueOf(CraftPanel.instance.
          count
        ))
          .toString(), 4, this))
          .setSpriteWithRange(PanelRenderer.spareTexture, 1, 1, 0);
        buttons.add(yes);
        buttons.add(new Widget(Texts.cancelLabel, 1, 0, this));
        MainCanvas.showDialog(
          new StringBuffer(String.valueOf(Texts.confirmPrefix)
          ).append(
            CraftPanel.instance.
              count
            ).
            append(
            " ").
            append(
            Texts.confirmSuffix)
            .append("?").toString(), buttons, false);
      }
    } catch (Exception localException) {
    }
  }

  /**
   * The mode byte is followed by a short that is always stored in trackerId. Mode 0 rebuilds the
   * member list and opens MessagePanel, mode 1 marks a member with prevMode 1, mode 2 clears the
   * list and shows a message, and mode 3 marks a member with prevMode 2.
   */
  public static void handleGroupUpdate(PacketBuffer packet) {
    try {
      byte mode = packet.getInput().readByte();
      trackerId = packet.getInput().readShort();
      if (mode == 0) {
        // compact is reset before the rebuild so that only this packet's first entry can set it
        // again.
        MessagePanel.compact = false;
        MessagePanel.list.clear();
        String title = packet.getInput().readUTF();
        // The count is a signed byte, so zero or a negative value gives an empty list.
        byte count = packet.getInput().readByte();

        for (int i = 0; i < count; i++) {
          short tempId = packet.getInput().readShort();

          SocialEntry person;
          (person = new SocialEntry(tempId))
            .setIdentity(
              packet.getInput().readUTF(),
              packet.getInput().readShort(), (byte) 0, (byte) 0
            );
          // Only the first entry is given prevMode 1. If that entry's uid is the local player's
          // id, the panel is compact; for example, a list of [local player, other] sets compact to
          // true.
          if (i == 0) {
            person.prevMode = 1;
            if (person.uid == BattleScreen.localPlayer.id)
              MessagePanel.compact = true;
          }

          MessagePanel.list.add(person);
        }

        (MessagePanel.instance
          = new MessagePanel(MessagePanel.list, title)).show(MainCanvas.gameState);
      } else {
        if (mode == 1) {
          short tempId = packet.getInput().readShort();
          // If the list is null, nothing is marked. The break stops at the first matching uid, so
          // duplicate ids leave later entries as they were.
          if (MessagePanel.list != null) {
            for (int i = 0; i < MessagePanel.list.size(); i++) {
              SocialEntry person;
              if ((person = ((SocialEntry) MessagePanel.list.get(
                i)))
                .uid
                == tempId) {
                person.prevMode = 1;
                break;
              }
            }
          }

          return;
        }

        if (mode == 2) {
          String title = packet.getInput().readUTF();
          MessagePanel.list.clear();
          // The game screen is activated first only when it is not already the base screen, so the
          // message appears over it.
          if (MainCanvas.baseScreen != MainCanvas.gameState)
            MainCanvas.gameState.activate();

          MainCanvas.showMessage(title);
        } else if (mode == 3) {
          short tempId = packet.getInput().readShort();
          if (MessagePanel.list != null) {
            for (int i = 0; i < MessagePanel.list.size(); i++) {
              SocialEntry person;
              if ((person = ((SocialEntry) MessagePanel.list.get(
                i)))
                .uid
                == tempId) {
                person.prevMode = 2;
                break;
              }
            }
          }
        }
      }
    } catch (Exception localException) {
    }
  }

  /**
   * Decodes clan data for the local player and others. Modes 1 to 4 need localPlayer.clan: without
   * it they read no fields and send a type-9 request instead. Modes 8, 9, 11, 12, 14 and 20 also
   * need tabPanel, and without both they drop the packet without replying.
   */
  public final void handlePlayerUpdate(PacketBuffer packet) {
    try {
      byte mode;
      if ((mode = packet.getInput().readByte()) == 0) {
        // An existing clan object is updated in place, so other holders of the reference, such as
        // a TabMenu built from it, see the new values.
        if (BattleScreen.localPlayer.clan == null) {
          BattleScreen.localPlayer.clan = new ActorData(
            packet.getInput().readShort(),
            packet.getInput().readUTF()
          );
        } else {
          BattleScreen.localPlayer.clan.typeId
            = packet.getInput().readShort();
          BattleScreen.localPlayer.clan.label
            = packet.getInput().readUTF();
        }
      } else if (mode == 1) {
        if (BattleScreen.localPlayer.clan == null)
          MessageSender.getInstance().sendTypedPayload((byte) 9, "", 0, (byte) 0);
        else {
          String name = packet.getInput().readUTF();
          byte newFlags = packet.getInput().readByte();
          SocialEntry item;
          if ((item = TabMenu.findItemByName(name)) != null) {
            item.flags = newFlags;
            // compareTo returning 0 means the names are equal, so the local player's own flags are
            // copied into PlayerUnit.unusedByteB.
            if (item.name.compareTo(BattleScreen.localPlayer.name)
              == 0) {
              PlayerUnit.unusedByteB = newFlags;
            }
          }
        }
      } else if (mode == 2) {
        if (BattleScreen.localPlayer.clan == null)
          MessageSender.getInstance().sendTypedPayload((byte) 9, "", 0, (byte) 0);
        else {
          ActorData clan = BattleScreen.localPlayer.clan;
          short parentId = packet.getInput().readShort();
          String ownerName = packet.getInput().readUTF();
          short level = packet.getInput().readShort();
          int mana = packet.getInput().readInt();
          int maxMana = packet.getInput().readInt();
          byte memberCount = packet.getInput().readByte();
          byte maxMembers = packet.getInput().readByte();
          int funds = packet.getInput().readInt();
          String description = packet.getInput().readUTF();
          // Every field is read into a local before any is assigned, so a read that fails part way
          // leaves all of these clan fields unchanged.
          clan.parentId = parentId;
          clan.ownerName = ownerName;
          clan.level = level;
          clan.mana = mana;
          clan.maxMana = maxMana;
          clan.memberCount = memberCount;
          clan.maxMembers = maxMembers;
          clan.funds = funds;
          clan.description = TextUtil.normalize(description);
          // lastAction 0 means the first info packet opens the tab panel and sets it to 1, so
          // later mode-2 packets only refresh data. After mode 10 sets -1, this step no longer
          // opens the panel.
          if (PlayerUnit.lastAction == 0) {
            if (MainCanvas.tabPanel == null) {
              MainCanvas.tabPanel = new TabMenu(BattleScreen.localPlayer.clan);
            }

            MainCanvas.tabPanel.show(MainCanvas.gameState);
            PlayerUnit.lastAction = 1;
          }

          // memberRank and score come after the panel is shown. They are the last two fields of
          // the mode-2 layout.
          BattleScreen.localPlayer.clan.memberRank
            = packet.getInput().readByte();
          BattleScreen.localPlayer.clan.score
            = packet.getInput().readInt();
        }
      } else if (mode == 3) {
        if (BattleScreen.localPlayer.clan == null)
          MessageSender.getInstance().sendTypedPayload((byte) 9, "", 0, (byte) 0);
        else {
          // The signed byte count controls how many readPlayerEntry records are read, and the
          // scroll delay is set once after the whole batch.
          byte count = packet.getInput().readByte();

          for (int x = 0; x < count; x++) {
            readPlayerEntry(packet);
          }

          ScrollPanel.scrollDelay = 10;
        }
      } else if (mode == 4) {
        if (BattleScreen.localPlayer.clan == null)
          MessageSender.getInstance().sendTypedPayload((byte) 9, "", 0, (byte) 0);
        else {
          // The first short is stored in clan.cooldown and the second in clan.exp. The five stat
          // shorts replace statValues as a new array.
          short lvl = packet.getInput().readShort();
          short exp = packet.getInput().readShort();
          short[] statValues = new short[5];

          for (int x = 0; x < 5; x++) {
            statValues[x] = packet.getInput().readShort();
          }

          BattleScreen.localPlayer.clan.exp = exp;
          BattleScreen.localPlayer.clan.cooldown = lvl;
          BattleScreen.localPlayer.clan.statValues = statValues;
        }
      } else if (mode == 5) {
        Character who;
        // Mode 5 updates any character's clan fields, found by a short id with kind 0. When no
        // character matches, the remaining fields are not read.
        if ((who
          = Character.findCharacter(packet.getInput().readShort(),
          (byte) 0
        ))
          != null) {
          short type = packet.getInput().readShort();
          short parentId = packet.getInput().readShort();
          byte tier = packet.getInput().readByte();
          if (who.clan == null) {
            // A character with no clan gets a new ActorData from the three fields. Otherwise its
            // existing fields are overwritten.
            who.clan = new ActorData(type, parentId, tier);
          } else {
            who.clan.typeId = type;
            who.clan.parentId = parentId;
            who.clan.tier = tier;
          }

          if (who == BattleScreen.localPlayer) {
            PlayerUnit.unusedByteB = tier;
          }

          byte flag = packet.getInput().readByte();
          who.clan.flagC = flag;
        }

        // The mount check runs after the clan update and only for a character that was found.
        if (who != null && who.mount != null) {
          who.mount.checkStuck();
        }
      } else if (mode == 8) {
        if (BattleScreen.localPlayer.clan != null
          && MainCanvas.tabPanel != null) {
          // Adds one message record to the stats panel (readMessageEntry mode 0) and then asks for
          // that panel to be redrawn.
          readMessageEntry(packet, 0);
          TabMenu tab;
          (tab = MainCanvas.tabPanel).requestRedraw(
            tab.statsPanel
          );
        }
      } else if (mode == 7) {
        // Clan invitations are registered as type 6 with the invite title. Unlike most modes, this
        // one does not need the player to be in a clan.
        int inviterId = packet.getInput().readInt();
        String name = packet.getInput().readUTF();
        SocialEntry.register(
          inviterId, (byte) 6, name,
          Texts.inviteTitle, 0, 0
        );
      } else if (mode == 9) {
        if (BattleScreen.localPlayer.clan != null
          && MainCanvas.tabPanel != null) {
          // Clears clan.equipment, then reads count records with readMessageEntry mode 0, which
          // writes them to the stats panel's message view.
          BattleScreen.localPlayer.clan.equipment.clear();

          short count = packet.getInput().readShort();

          for (int x = 0; x < count; x++) {
            readMessageEntry(packet, 0);
          }
        }
      } else if (mode == 11) {
        if (BattleScreen.localPlayer.clan != null
          && MainCanvas.tabPanel != null) {
          short messageId = packet.getInput().readShort();
          MainCanvas.tabPanel.statsPanel.removeMessages(messageId);
        }
      } else if (mode == 10) {
        Character who;
        // Mode 10 removes a character's clan. A null result from findCharacter leaves who null, so
        // the check below is simply false.
        if ((who
          = Character.findCharacter(packet.getInput().readShort(),
          (byte) 0
        ))
          != null
          && who
            .clan
          != null) {
          who.clan = null;
        }

        // Only when the local player leaves while the tab panel is the current base screen does
        // control return to the game screen, with tabPanel cleared and lastAction set to -1.
        // Otherwise tabPanel and lastAction stay as they are.
        if (who == BattleScreen.localPlayer
          && MainCanvas.baseScreen == MainCanvas.tabPanel) {
          MainCanvas.gameState.activate();
          MainCanvas.tabPanel = null;
          PlayerUnit.lastAction = -1;
        }
      } else if (mode == 12) {
        if (BattleScreen.localPlayer.clan != null
          && MainCanvas.tabPanel != null) {
          byte action;
          // Action 0 adds or updates a member record and action 1 removes a member by name. Any
          // other action reads nothing more but still redraws the skills panel.
          if ((action = packet.getInput().readByte())
            == 0) {
            readPlayerEntry(packet);
          } else if (action == 1) {
            String areaName = packet.getInput().readUTF();
            TabMenu.removeItemByName(areaName);
          }

          TabMenu tab;
          (tab = MainCanvas.tabPanel).requestRedraw(
            tab.skillsPanel
          );
        }
      } else if (mode == 13) {
        // The first int goes to shadowPalette.setIndex. The variable is then reused for a second
        // int that becomes the rank of the local player's member entry, if that entry is listed.
        int tile = packet.getInput().readInt();
        CardPanel.shadowPalette.setIndex(tile);
        tile = packet.getInput().readInt();
        SocialEntry item;
        if ((item = TabMenu.findItemById(BattleScreen.localPlayer.id))
          != null) {
          item.rank = tile;
        }
      } else if (mode == 14) {
        if (BattleScreen.localPlayer.clan != null
          && MainCanvas.tabPanel != null) {
          String name = packet.getInput().readUTF();
          BattleScreen.localPlayer.clan.description = name;
          // The new description is shown in the inventory panel, with the panel's count minus 6
          // passed as the second argument.
          MainCanvas.tabPanel.inventoryPanel.setText(
            name,
            MainCanvas.tabPanel.inventoryPanel.count
              - 6
          );
          TabMenu tab;
          (tab = MainCanvas.tabPanel).requestRedraw(
            tab.inventoryPanel
          );
        }
      } else if (mode == 15) {
        // All five shorts are always read. Only effect slots 0 to 4 receive a value, so any extra
        // slots keep theirs, and with fewer slots the spare values are dropped.
        short[] values = new short[5];

        for (int x = 0; x < 5; x++) {
          values[x] = packet.getInput().readShort();
        }

        for (int x = 0; x < PlayerUnit.effectSlots.length; x++) {
          Renderer row = PlayerUnit.effectSlots[x];
          if (x < 5) {
            row.value = values[x];
          }
        }
      } else if (mode == 16) {
        // Modes 16 and 17 return without sending a request when there is no clan, unlike modes 1
        // to 4.
        if (BattleScreen.localPlayer.clan == null) {
          return;
        }

        BattleScreen.localPlayer.clan.flagA
          = packet.getInput().readByte();
        BattleScreen.localPlayer.clan.mana
          = packet.getInput().readInt();
      } else if (mode == 17) {
        if (BattleScreen.localPlayer.clan == null) {
          return;
        }

        BattleScreen.localPlayer.clan.gold
          = packet.getInput().readInt();
        BattleScreen.localPlayer.clan.bankGold
          = packet.getInput().readInt();
      } else if (mode == 19) {
        // Mode 19 hands the whole packet to handleStore.
        handleStore(packet);
      } else if (mode == 20) {
        if (BattleScreen.localPlayer.clan != null
          && MainCanvas.tabPanel != null) {
          MainCanvas.tabPanel.equipPanel.items.clear();

          // Records are read until the stream has no bytes left, so the packet length sets the
          // number of log entries.
          while (packet.getInput().available() > 0) {
            readMessageEntry(packet, 1);
          }

          TabMenu tab;
          (tab = MainCanvas.tabPanel).requestRedraw(
            tab.equipPanel
          );
        }
      } else {
        // Modes 6, 18 and any above 21 reach this branch and are ignored.
        if (mode != 21) {
          return;
        }

        String areaName = packet.getInput().readUTF();
        // The game screen is activated only when the sub menu is the base screen, and the message
        // is shown in both cases.
        if (MainCanvas.baseScreen == MainCanvas.subMenu) {
          MainCanvas.gameState.activate();
        }

        MainCanvas.showMessage(areaName);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Updates the PvP panels in MainGameScreen. Modes 0 and 2 set the score panel's id, text and
   * status, mode 3 does the same for the time panel, mode 1 stores an offer price and type, and
   * modes 4 and 5 set the score panel's ranks.
   */
  public static void handleStatusUpdate(PacketBuffer packet) {
    try {
      byte mode;
      if ((mode = packet.getInput().readByte()) == 0
        || mode == 2) {
        short tempId = packet.getInput().readShort();
        String headline = packet.getInput().readUTF();
        MainGameScreen.pvpScorePanel.setId(tempId);
        MainGameScreen.pvpScorePanel.text = headline;
        // The status stores the mode itself, so the score panel can tell mode 0 from mode 2.
        MainGameScreen.pvpScorePanel.status = mode;
      } else if (mode == 1) {
        MainGameScreen.offerPrice = packet.getInput().readInt();
        MainGameScreen.offerType = packet.getInput().readInt();
      } else if (mode == 3) {
        short tempId = packet.getInput().readShort();
        String headline = packet.getInput().readUTF();
        MainGameScreen.pvpTimePanel.setId(tempId);
        MainGameScreen.pvpTimePanel.text = headline;
        MainGameScreen.pvpTimePanel.status = mode;
      } else if (mode == 4) {
        // The status is set before any field is read, so it is 4 even when a later read fails.
        MainGameScreen.pvpScorePanel.status = mode;
        short tempId = packet.getInput().readShort();
        byte side = packet.getInput().readByte();
        byte ready = packet.getInput().readByte();
        MainGameScreen.pvpScorePanel.setId(tempId);
        MainGameScreen.pvpScorePanel.rankA = side;
        MainGameScreen.pvpScorePanel.rankB = ready;
      } else if (mode == 5) {
        // Screens at least 300 pixels wide get status 5 and manual targeting. Narrower ones get
        // status 4 with manualTarget unchanged; for example, a width of 240 gives status 4.
        if (GameCanvas.screenWidth >= 300) {
          BattleScreen.manualTarget = true;
          MainGameScreen.pvpScorePanel.status = mode;
        } else {
          MainGameScreen.pvpScorePanel.status = 4;
        }

        short tempId = packet.getInput().readShort();
        byte side = packet.getInput().readByte();
        byte ready = packet.getInput().readByte();
        MainGameScreen.pvpScorePanel.setId(tempId);
        MainGameScreen.pvpScorePanel.rankA = side;
        MainGameScreen.pvpScorePanel.rankB = ready;
        // Mode 5 has one more byte than mode 4, stored as pvpState.
        MainGameScreen.pvpState = packet.getInput().readByte();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads three shorts. updateBonus runs after bonusA is stored but before levelBonus is read and
   * assigned.
   */
  public static void handleTimerSync(PacketBuffer packet) {
    try {
      PlayerUnit.unusedShortB = packet.getInput().readShort();
      PlayerUnit.bonusA = packet.getInput().readShort();
      PlayerUnit.updateBonus();
      PlayerUnit.levelBonus = packet.getInput().readShort();
    } catch (Exception localException) {
    }
  }

  /**
   * Record layout: short temp id, name, short level, byte flags, short rank, short ruby, short
   * tokens, int contribution, three offset shorts and a prevMode byte. Entries are matched by
   * name, so an existing entry keeps its temp id and is updated rather than duplicated.
   */
  private static void readPlayerEntry(PacketBuffer packet) {
    try {
      short tempId = packet.getInput().readShort();
      String name = packet.getInput().readUTF();

      boolean isNew = false;
      SocialEntry entry;
      if ((entry = TabMenu.findItemByName(name)) == null) {
        entry = new SocialEntry(tempId);
        isNew = true;
      }

      // This short is stored as the entry's level.
      short id = packet.getInput().readShort();
      byte flags = packet.getInput().readByte();
      short rank = packet.getInput().readShort();
      short ruby = packet.getInput().readShort();
      short q = packet.getInput().readShort();
      int congHien = packet.getInput().readInt();

      entry.name = name;
      entry.level = id;
      entry.flags = flags;
      entry.rank = rank;
      entry.ruby = ruby;
      entry.tokens = q;
      entry.contribution = congHien;
      // Debug text, built but never used.
      new StringBuffer("name=")
        .append(name)
        .append(" lv=")
        .append(id)
        .append("chucvu=")
        .append(entry.flags)
        .append("numdo=")
        .append(rank)
        .append("numq=")
        .append(q)
        .append("numruby=")
        .append(ruby)
        .append("congHien=")
        .append(congHien);
      entry.setOffset(
        packet.getInput().readShort(),
        packet.getInput().readShort(),
        packet.getInput().readShort()
      );
      entry.prevMode = packet.getInput().readByte();
      // A new entry joins clan.inventory only after every field has been read, so a failed read
      // never adds a partial entry.
      if (isNew) {
        BattleScreen.localPlayer.clan.inventory.add(entry);
      }

      // The local player's own flags are copied into PlayerUnit.unusedByteB, as in
      // handlePlayerUpdate mode 1.
      if (name.compareTo(BattleScreen.localPlayer.name) == 0) {
        PlayerUnit.unusedByteB = entry.flags;
      }

      // The skills panel scroll is updated only when the tab panel exists. The entry data has
      // already been stored either way.
      if (MainCanvas.tabPanel == null) {
        return;
      }

      MainCanvas.tabPanel.skillsPanel.updateScroll();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Record layout: byte type, short channel type, short level, sender name, message text and a
   * long timestamp. Mode 0 adds the record to the stats panel's message view, mode 1 adds it to
   * the equip panel's log, and any other mode reads the record and discards it.
   */
  private static void readMessageEntry(PacketBuffer packet, int mode) {
    try {
      byte type = packet.getInput().readByte();
      short channelType = packet.getInput().readShort();
      short level = packet.getInput().readShort();
      String senderName = packet.getInput().readUTF();
      String message = packet.getInput().readUTF();
      // The stored time is relative to the last sync. For example, a timestamp of 1500 with
      // lastSyncTime 1000 gives an elapsed value of 500.
      long elapsed = packet.getInput().readLong()
        - MainCanvas.lastSyncTime;
      if (mode == 0) {
        MessageListView messageView = MainCanvas.tabPanel.statsPanel;
        SocialEntry matchedEntry = TabMenu.findItemByName(senderName);
        String typeName = "";
        // The rank text comes from the sender's flags when the sender is a listed member.
        // Otherwise it stays empty.
        if (matchedEntry != null) {
          typeName = SocialEntry.typeName(matchedEntry.flags);
        }

        // Type -1 uses style 1 when the level field equals the local player's id and style 0
        // otherwise. Types 1, -2 and -4 use styles 3, 2 and 5; type -3 puts the system sender
        // first with the real name in the rank position; any other type is not shown.
        if (type == -1) {
          if (level == BattleScreen.localPlayer.id) {
            messageView.setup(
              channelType,
              message, senderName, typeName, (byte) 1, (byte) -1,
              level, elapsed
            );
          } else {
            messageView.setup(
              channelType,
              message, senderName, typeName, (byte) 0, (byte) -1,
              level, elapsed
            );
          }
        } else if (type == 1) {
          messageView.setup(
            channelType, message,
            senderName, "", (byte) 3, (byte) 1, level,
            elapsed
          );
        } else if (type == -2) {
          messageView.setup(
            channelType, message,
            senderName, "", (byte) 2, (byte) -1, level,
            elapsed
          );
        } else if (type == -3) {
          messageView.setup(
            channelType, message,
            Texts.systemSender,
            senderName, (byte) 3, (byte) -1, level, elapsed
          );
        } else if (type == -4) {
          messageView.setup(
            channelType, message,
            senderName, typeName, (byte) 5, (byte) -1, level,
            elapsed
          );
        }

        return;
      }

      if (mode != 1) {
        return;
      }

      LogListView logView = MainCanvas.tabPanel.equipPanel;
      SocialEntry matchedEntry = TabMenu.findItemByName(senderName);
      String typeName = "";
      if (matchedEntry != null) {
        typeName = SocialEntry.typeName(matchedEntry.flags);
      }

      // Log records always use style 9 with a tag of -1.
      logView.setup(
        channelType, message,
        senderName, typeName, (byte) 9, (byte) -1, level,
        elapsed
      );
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Keeps one Fighter per side in BattleScreen.hudPanels. Mode 0 appends a new fighter without
   * checking for duplicates, and modes 1 to 3 update the first fighter whose side matches the byte
   * read. An unmatched side changes nothing.
   */
  public static void handleSkillUpdate(PacketBuffer packet) {
    try {
      byte mode;
      if ((mode = packet.getInput().readByte()) == 0) {
        byte side = packet.getInput().readByte();
        int speed = packet.getInput().readInt();
        int reach = packet.getInput().readInt();
        Fighter player;
        (player = new Fighter(side)).speed = speed;
        player.reach = reach;
        BattleScreen.hudPanels.add(player);
      } else {
        byte whichBtn;
        if (mode == 1) {
          whichBtn = packet.getInput().readByte();
          int nb = packet.getInput().readInt();
          int num = packet.getInput().readInt();

          for (int x = 0; x < BattleScreen.hudPanels.size(); x++) {
            Fighter i;
            if ((i = ((Fighter) BattleScreen.hudPanels.get(
              x)))
              .side
              == whichBtn) {
              // Mode 1 stores two ints, the first as moveRange and the second as cooldown.
              i.moveRange = nb;
              i.cooldown = num;
              break;
            }
          }
        } else if (mode == 2) {
          whichBtn = packet.getInput().readByte();
          int num = packet.getInput().readInt();

          for (int x = 0; x < BattleScreen.hudPanels.size(); x++) {
            Fighter i;
            if ((i = ((Fighter) BattleScreen.hudPanels.get(
              x)))
              .side
              == whichBtn) {
              // Mode 2 sets state 1 and records the score. The return here has the same effect as
              // a break, since nothing follows the loop.
              i.setState((byte) 1);
              i.scoreValue = num;
              return;
            }
          }
        } else if (mode == 3) {
          whichBtn = packet.getInput().readByte();

          for (int x = 0; x < BattleScreen.hudPanels.size(); x++) {
            Fighter i;
            if ((i = ((Fighter) BattleScreen.hudPanels.get(
              x)))
              .side
              == whichBtn) {
              // Mode 3 only sets state 3 and reads no further fields.
              i.setState((byte) 3);
              break;
            }
          }
        }
      }
    } catch (Exception localException) {
    }
  }
}
