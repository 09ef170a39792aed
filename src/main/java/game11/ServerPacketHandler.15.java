/*
 * Decodes server packets whose payload starts with a one-byte action code, and applies them to
 * client state: the local player's clan record, the rank and mode fields on Hero2, actor effect
 * lists, the static id tables on Actor and Item, and panels that are built here and opened over
 * MainCanvas.gameState. Each reader pulls fields from packetBuffer.getInput() in a fixed order, so
 * the reads must match the sender byte for byte; one missing or extra read shifts every later
 * field. Each method catches its own exceptions and either prints or swallows them, so a short
 * packet keeps whatever was assigned before the failing read. clears() puts the static fields back
 * to their defaults.
 */
package game11;

public final class ServerPacketHandler extends InterfaceDrawer {
  /**
   * Static state shared by the whole class; clears() returns each of these fields to false, zero
   * or null.
   */
  public static boolean awaitingReply;
  private static short entryIndex;
  private static short pendingClassId;
  private static short pendingCode2;
  public static int counter;
  private static byte[] cachedBytes;
  public static short focusIndex;
  public static TileSheet[] buttons;
  private static short firstSlot;
  private static short lastY;
  public static byte joinMode;
  public static int delay;
  public static byte status;
  public static String message;
  
  /**
   * Handles a SUDO packet; the first byte selects the action.
   */
  public final void readSudoUpdate(PacketBuffer packetBuffer) {
    // One try covers the whole dispatch, so a failed read stops the current branch, prints the
    // stack trace and returns; anything assigned before that point stays assigned.
    try {
      // Exactly one branch runs for each code, and a code with no branch reads nothing more.
      byte actionType = packetBuffer.getInput().readByte();

      // show rank details
      if (actionType == 3) {
        // A new list is built on every call and replaces MainMenuPanel.entries wholesale, so rows
        // from an earlier rank packet never carry over.
        ObjectList chatScreenB = new ObjectList();

        // The rank is stored before the zero test, so a rank of 0 still overwrites Hero2.sudoRank,
        // but the rest of the payload is not read and no panel opens.
        Hero2.sudoRank = packetBuffer.getInput().readByte();

        if (Hero2.sudoRank != 0)
        {

          // Rank values other than 1 and 2 leave this label empty, and an empty row is still added
          // as the first entry.
          String rankRow = "";
          if (Hero2.sudoRank == 2) {
            rankRow = GameText.titleLabel + GameText.apprenticeRankLabel;
          } else if (Hero2.sudoRank == 1) {
            rankRow = GameText.titleLabel + GameText.masterRankLabel;
          }

          chatScreenB.add(new ActionKey(rankRow, 0));

          // level
          byte currentLevelLabel = packetBuffer.getInput().readByte();
          chatScreenB.add(new ActionKey(GameText.masterLevelLabel, currentLevelLabel));

          // Only lvExp becomes a visible row; for lvExp 12 the row reads levelShortLabel followed
          // by ": 12". exp is written to the panel's highlightedSlot instead.
          short lvExp = packetBuffer.getInput().readShort();
          short exp = packetBuffer.getInput().readShort();

          chatScreenB.add(new ActionKey(GameText.personalMasterPointsLabel, 0));
          chatScreenB.add(new ActionKey(GameText.levelShortLabel + ": " + lvExp, 0));

          MainMenuPanel.instance.highlightedSlot = (exp );

          // The count is a signed byte, so a wire value above 127 reads as negative and the loop
          // adds no label rows.
          int count = packetBuffer.getInput().readByte();
          for (int i = 0; i < count; i++) {
            String label = packetBuffer.getInput().readUTF();

            chatScreenB.add(new ActionKey(label, 0));
          }

          // The list is installed before resetScrollBar() so that the scroll bar is sized against
          // the new entries; the notifier is opened only after both steps.
          MainMenuPanel.entries = chatScreenB;
          MainMenuPanel.instance.resetScrollBar();

          MainCanvas.notifier.open(MainCanvas.gameState);
        }
      } // show the SUDO member list
      else if (actionType == 2) {
        // Each member record has a fixed layout: rank UTF, name UTF, three shorts for setCoords,
        // an index byte, a posZ short, a details UTF and a slot byte.
        ObjectList chatScreenA = new ObjectList();

        SocialEntry sudoData;

        int count = packetBuffer.getInput().readByte();
        for (int i = 0; i < count; i++) {
          // The entry gets -1 as its constructor argument; the record carries no id field of its
          // own.
          sudoData = new SocialEntry(-1);

          String rankLabel = packetBuffer.getInput().readUTF();
          String nameLabel = packetBuffer.getInput().readUTF();
          short state0 = packetBuffer.getInput().readShort();
          short state1 = packetBuffer.getInput().readShort();
          short state2 = packetBuffer.getInput().readShort();

          sudoData.note = rankLabel;
          sudoData.name = nameLabel;
          sudoData.setCoords(state0, state1, state2);

          sudoData.index = packetBuffer.getInput().readByte();
          sudoData.posZ = packetBuffer.getInput().readShort();
          sudoData.details = packetBuffer.getInput().readUTF();
          sudoData.slot = packetBuffer.getInput().readByte();

          chatScreenA.add(sudoData);

          // When a record's name equals the local player's name, its index byte becomes
          // Hero2.sudoRank; if several records match, the last one wins.
          if (nameLabel.compareTo(GameScene.localPlayer.name) == 0) {
            Hero2.sudoRank = sudoData.index;
          }

        }

        // Only the panel's static list is replaced here; nothing is opened or redrawn in this
        // branch.
        SudoListPanel.items = chatScreenA;

      }
      // clan id and name
      else if (actionType == 0) {
        // The first clan packet creates the record. Later packets update the same object in place,
        // so anything already holding clanInfo sees the new id and name.
        if (GameScene.localPlayer.clanInfo == null) {
          // Java evaluates arguments left to right, so the short id is read before the UTF name,
          // the same order as in the update branch.
          GameScene.localPlayer.clanInfo = new Unit(packetBuffer.getInput().readShort(), packetBuffer.getInput()
              .readUTF());
        } // clan info already present, update it
        else {
          GameScene.localPlayer.clanInfo.id = packetBuffer.getInput().readShort();
          GameScene.localPlayer.clanInfo.name = packetBuffer.getInput().readUTF();
        }
      } else if (actionType == 1) {
        // rank change of a clan member
        if (GameScene.localPlayer.clanInfo == null) {
          // Without a clan record the payload is not read at all; typed command 9 is sent instead.
          CommandSender.getInstance().sendTypedCommand((byte) 9, "", 0, (byte) 0);
        } else {
          String name = packetBuffer.getInput().readUTF();
          byte rank = packetBuffer.getInput().readByte();

          SocialEntry member;
          // Names that TabPanel does not know are ignored. A match gets the rank in flags, and if
          // the match is the local player the rank also goes to Hero2.mode.
          member = TabPanel.findByName(name);
          if (member != null) {
            member.flags = rank;
            if (member.name.compareTo(GameScene.localPlayer.name) == 0) {
              Hero2.mode = rank;
            }
          }
        }
      }
      // clan stats
      else if (actionType == 4) {
        if (GameScene.localPlayer.clanInfo == null) {
          CommandSender.getInstance().sendTypedCommand((byte) 9, "", 0, (byte) 0);
        } else {

          // The layout is two shorts followed by exactly five stat shorts. The second short is
          // stored in clanInfo.speed and the first in clanInfo.exp, and the stats array is
          // replaced rather than filled in.
          short clanId = packetBuffer.getInput().readShort();
          short maxGold = packetBuffer.getInput().readShort();
          short[] clanStats = new short[5];
          for (int i = 0; i < 5; i++) {
            clanStats[i] = packetBuffer.getInput().readShort();
          }

          GameScene.localPlayer.clanInfo.speed = maxGold;
          GameScene.localPlayer.clanInfo.exp = clanId;
          GameScene.localPlayer.clanInfo.stats = clanStats;
        }
      } // update sudo status
      else if (actionType == 13) {
        // If no actor has this id, the group, status and trailing fields stay unread; the packet
        // is simply dropped.
        Actor mate = Actor.findById(packetBuffer.getInput().readShort(), (byte) 0);

        if (mate != null) {
          short groupId = packetBuffer.getInput().readShort();
          byte status = packetBuffer.getInput().readByte();

          // The branch creates mapPlace when it is missing, which is the field action 10 later
          // sets back to null.
          if (mate.mapPlace == null) {
            mate.mapPlace = new ChatSource((byte) 0);
          }

          // This is an identity check against the local player object, not a name comparison like
          // the one in the member list.
          if (mate == GameScene.localPlayer) {
            Hero2.mode = status;
          }

          int withdrawn = packetBuffer.getInput().readShort();
          String nameGuess = packetBuffer.getInput().readUTF();
        }
      } else if (actionType == 8) {
        // A clan record and an open share screen are both required, otherwise the payload is not
        // read. One entry is decoded with mode 0, then tabOne is passed to onTabChanged.
        if (GameScene.localPlayer.clanInfo != null && MainCanvas.shareScreen != null) {
          readMessageEntry(packetBuffer, 0);

          MainCanvas.shareScreen.onTabChanged(MainCanvas.shareScreen.tabOne);
        }
      } else if (actionType == 7) {
        // Arguments are evaluated left to right, so the int is read before the UTF string.
        SocialEntry.addEntry(packetBuffer.getInput().readInt(), (byte) 8, packetBuffer.getInput()
            .readUTF(), GameText.deleteModeMessage, 0, 0);
      }
      else if (actionType == 9) {
        if (GameScene.localPlayer.clanInfo != null && MainCanvas.shareScreen != null) {
          // slotB is emptied before the entries are read. The count is a signed short, so a
          // negative value reads no entries.
          GameScene.localPlayer.clanInfo.slotB.clear();

          short count = packetBuffer.getInput().readShort();
          for (int i = 0; i < count; i++) {
            readMessageEntry(packetBuffer, 0);
          }
        }
      }
      else if (actionType == 11) {
        if (GameScene.localPlayer.clanInfo != null && MainCanvas.shareScreen != null) {
          short shopType = packetBuffer.getInput().readShort();
          MainCanvas.shareScreen.tabOne.select(shopType);
        }
      }
      else if (actionType == 10) {
        // Only mapPlace is cleared on the matching actor; the actor itself stays in the scene.
        Actor mate = Actor.findById(packetBuffer.getInput().readShort(), (byte) 0);
        if (mate != null) {
          if (mate.mapPlace != null) {
            mate.mapPlace = null;
          }
        }

        // The scene reset happens only when the actor is the local player and the notifier is the
        // current screen. The notifier is then dropped and Hero2.lastMode is set to -1.
        if (mate == GameScene.localPlayer && MainCanvas.currentScreen == MainCanvas.notifier) {
          MainCanvas.gameState.resetScene();

          MainCanvas.notifier = null;
          Hero2.lastMode = -1;
        }
      } else if (actionType == 12) {
        if (GameScene.localPlayer.clanInfo != null && MainCanvas.shareScreen != null) {

          // Sub-code 0 reads one member entry and sub-code 1 removes a row by name; any other
          // value reads nothing more. In every case tabTwo is passed to onTabChanged afterwards.
          byte col = packetBuffer.getInput().readByte();

          // member list
          if (col == 0) {
            readMemberEntry(packetBuffer);
          } // remove UI entry by name
          else if (col == 1) {
            String clanChangeFlag = packetBuffer.getInput().readUTF();
            TabPanel.removeByName(clanChangeFlag);
          }

          MainCanvas.shareScreen.onTabChanged(MainCanvas.shareScreen.tabTwo);
        }
      } // never reached: action 13 is handled above
      else if (actionType == 13) {
        int auctionId = packetBuffer.getInput().readInt();
        InfoPanel.imageSet5.setId(auctionId);

        int counter2 = packetBuffer.getInput().readInt();

        SocialEntry counterSource;
        counterSource = TabPanel.findByName(GameScene.localPlayer.title);
        if (counterSource != null) {
          counterSource.ticks = counter2;
        }
      }
      else if (actionType == 14) {
        if (GameScene.localPlayer.clanInfo != null && MainCanvas.shareScreen != null) {
          // The description is stored on the clan record and also pushed into tabThree before that
          // tab is passed to onTabChanged.
          String str = packetBuffer.getInput().readUTF();
          GameScene.localPlayer.clanInfo.description = str;

          MainCanvas.shareScreen.tabThree.setText(str, MainCanvas.shareScreen.tabThree.index - 6);
          MainCanvas.shareScreen.onTabChanged(MainCanvas.shareScreen.tabThree);
        }
      }// update effect values
      else if (actionType == 15) {

        // Exactly five shorts are always read, whatever the length of effects4. Only the first
        // five entries are updated; if effects4 holds three entries, effects[3] and effects[4] are
        // read but dropped.
        short[] effects = new short[5];
        for (int i = 0; i < 5; i++) {
          effects[i] = packetBuffer.getInput().readShort();
        }

        for (int i = 0; i < Hero2.effects4.length; i++) {
          Level btn = Hero2.effects4[i];

          if (i < 5) {
            btn.value = effects[i];
          }
        }
      }
      else if (actionType == 16) {

        // Returning inside the try leaves this action's payload unread when there is no clan
        // record.
        if (GameScene.localPlayer.clanInfo == null) {
          return;
        }

        // Layout: a byte stored in flagA, then an int stored in maxHp.
        byte tokenId = packetBuffer.getInput().readByte();
        GameScene.localPlayer.clanInfo.flagA = tokenId;

        int health = packetBuffer.getInput().readInt();
        GameScene.localPlayer.clanInfo.maxHp = health;
      }
      else if (actionType == 17) {

        if (GameScene.localPlayer.clanInfo == null) {
          return;
        }

        // Layout: gold as an int, then mana as an int, both stored on the clan record.
        int gold = packetBuffer.getInput().readInt();
        GameScene.localPlayer.clanInfo.gold = gold;

        int mana = packetBuffer.getInput().readInt();
        GameScene.localPlayer.clanInfo.mana = mana;
      } else if (actionType == 19) {
        handleTradeUpdate(packetBuffer);
      } else if (actionType == 20) {
        if (GameScene.localPlayer.clanInfo != null && MainCanvas.shareScreen != null) {
          // tabFour is cleared, then entries are read until the stream reports no bytes available,
          // so this action must end the packet; any trailing data would be parsed as more entries.
          MainCanvas.shareScreen.tabFour.items.clear();

          while (packetBuffer.getInput().available() > 0) {
            readMessageEntry(packetBuffer, 1);

          }

          MainCanvas.shareScreen.onTabChanged(MainCanvas.shareScreen.tabFour);
        }

      }
      else if (actionType == 21) {
        String str = packetBuffer.getInput().readUTF();
        
        // The scene is reset only when the top bar is the current screen; the info message is
        // shown in either case.
        if (MainCanvas.currentScreen == MainCanvas.topBar) {
          MainCanvas.gameState.resetScene();
        }

        MainCanvas.showInfo(str);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Action 0 builds a list of pages, each a SocialEntry owning a SlidingRow of LabelItems, and
   * opens a new ItemDetailPanel. Action 2 updates one value on ItemDetailPanel.instance, which
   * must already exist from an earlier action 0; otherwise the call throws and the exception is
   * printed.
   */
  public static void readSudoItems(PacketBuffer packetBuffer) {
    try {
      byte actionType = packetBuffer.getInput().readByte();

      if (actionType == 0) {
        byte pagerItems = packetBuffer.getInput().readByte();

        SocialEntry controller = null;

        ObjectList itemsB = new ObjectList();

        for (int i = 0; i < pagerItems; i++) {
          short itemType = packetBuffer.getInput().readShort();
          int itemCount = packetBuffer.getInput().readInt();

          // The loop position i becomes the entry's constructor argument, whereas readSudoSkills
          // reads an explicit id byte for each page.
          controller = new SocialEntry(i);
 
          byte rows = packetBuffer.getInput().readByte();

          // The column count is fixed at 1. The int read just before is stored in the row's
          // screenX.
          controller.owner = new SlidingRow(itemType, (byte) 1,
              rows);
          controller.owner.screenX = itemCount;
          
          ObjectList items = new ObjectList();
          // Each row has the layout: title UTF, id byte, sheetId short, labelId short, col byte.
          // rows is a signed byte, so a value above 127 gives no rows.
          for (int c = 0; c < rows; c++) {
            String title = packetBuffer.getInput().readUTF();
            byte id = packetBuffer.getInput().readByte();
            short sheetId = packetBuffer.getInput().readShort();
            short labelId = packetBuffer.getInput().readShort();
            byte col = packetBuffer.getInput().readByte();
            LabelItem member = new LabelItem(title, id, sheetId, labelId, col);

            items.add(member);
          }
          controller.owner.items = items;

          itemsB.add(controller);

        }

        // Each action 0 replaces the static instance, so a later action 2 always updates the most
        // recently opened panel.
        ItemDetailPanel.instance = new ItemDetailPanel(itemsB);
        ItemDetailPanel.instance.open(MainCanvas.gameState);

      } else if (actionType == 2) {
        short shopId = packetBuffer.getInput().readShort();
        int shopValue = packetBuffer.getInput().readInt();

        ItemDetailPanel.instance.setItemValue(shopId, shopValue);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  /**
   * Action 0 reads a page id int, then for each page an id byte, an int, a cols byte and a rows
   * short, followed by rows LabelItems in the same layout as readSudoItems. It then opens a new
   * ItemListPanel2. Action 2 highlights a row on the existing instance.
   */
  public static void readSudoSkills(PacketBuffer packetBuffer) {
    try {
      byte actionType = packetBuffer.getInput().readByte();

      if (actionType == 0) {
        int pagerId = packetBuffer.getInput().readInt();

        SocialEntry controller = null;

        byte pagerItems = packetBuffer.getInput().readByte();

        ObjectList itemsB = new ObjectList();
        
        for (int i = 0; i < pagerItems; i++) {
          byte controllerId = packetBuffer.getInput().readByte();

          controller = new SocialEntry(controllerId);

          int rowItems = packetBuffer.getInput().readInt();

          byte cols = packetBuffer.getInput().readByte();
          short rows = packetBuffer.getInput().readShort();

          // Unlike readSudoItems, the column count comes from the packet and the row count is a
          // short.
          controller.owner = new SlidingRow(rowItems, cols, rows);

          ObjectList items = new ObjectList();
          for (int c = 0; c < rows; c++) {
            String title = packetBuffer.getInput().readUTF();
            byte id = packetBuffer.getInput().readByte();
            short sheetId = packetBuffer.getInput().readShort();
            short labelId = packetBuffer.getInput().readShort();
            byte col = packetBuffer.getInput().readByte();
            LabelItem member = new LabelItem(title, id, sheetId, labelId, col);

            items.add(member);
          }

          controller.owner.items = items;

          itemsB.add(controller);

        }

        ItemListPanel2.instance = new ItemListPanel2(itemsB, pagerId);
        ItemListPanel2.instance.open(MainCanvas.gameState);

      } 
      else if (actionType == 2) {
        byte count =  packetBuffer.getInput().readByte();

        ItemListPanel2.instance.highlightRow(count);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  /**
   * Action 0 reads a list of entries, each followed by a slot byte. Action 3 reads entries each
   * followed by a clan name and two icon bytes; both of these open a PagedItemScreen. Actions 1, 4
   * and 5 read a single profile and open it in a CalendarPanel.
   */
  public static void readSudoPlayers(PacketBuffer packetBuffer) {
    try {
      byte actionType = packetBuffer.getInput().readByte();

      SocialEntry controller = null;

      ObjectList ownlist = new ObjectList();

      if (actionType == 0) {
        short length = packetBuffer.getInput().readShort();

        for (int i = 0; i < length; i++) {
          controller = readSudoEntry(packetBuffer);
          controller.slot = packetBuffer.getInput().readByte();

          if (controller != null) {
            ownlist.add(controller);
          }
        }

        // dirty is set after open(), so the flag ends false whatever opening the screen did to it.
        PagedItemScreen.instance = new PagedItemScreen(actionType, ownlist);
        PagedItemScreen.instance.open(MainCanvas.gameState);
        PagedItemScreen.instance.dirty = false;

      } else if (actionType == 1 || actionType == 4 || actionType == 5) {
        // A nested try lets a bad profile packet print its error and skip the panel without
        // reaching the outer handler.
        try {
          short friendId = packetBuffer.getInput().readShort();

          controller = new SocialEntry(friendId);
          controller.profile = new Actor();

          // In this layout the profile name comes before speedStat, the reverse of the order
          // readSudoEntry uses.
          controller.profile.name = packetBuffer.getInput().readUTF();

          controller.profile.speedStat = packetBuffer.getInput().readInt();

          controller.profile.level = packetBuffer.getInput().readShort();

          short hat = packetBuffer.getInput().readShort();
          short weapon = packetBuffer.getInput().readShort();
          // The part array must hold at least six entries, because indexes 0, 1, 3 and 5 are used.
          // For partCount 6, handId takes part 0, capeId part 1, bodyId part 3 and legsId part 5,
          // while parts 2 and 4 are not assigned; with fewer parts the index exception lands in
          // the nested catch.
          byte partCount = packetBuffer.getInput().readByte();
          short[] actorIds = new short[partCount];
          for (byte i = 0; i < actorIds.length; i++) {
            actorIds[i] = packetBuffer.getInput().readShort();
          }

          {
            short capePart = actorIds[1];
            short bodyPart = actorIds[3];
            short legsPart = actorIds[5];
            short handPart = actorIds[0];

            if (controller.profile == null) {
              controller.profile = new Actor();
            }

            // Hat and weapon go through setters, while the other parts are written straight to
            // their fields.
            controller.profile.setHat(hat);
            controller.profile.setWeapon(weapon);
            controller.profile.capeId = capePart;
            controller.profile.bodyId = bodyPart;
            controller.profile.legsId = legsPart;
            controller.profile.handId = handPart;
          }

          // Action 4 appends one icon byte and action 5 appends two; action 1 has neither.
          if (actionType == 4 || actionType == 5) {
            controller.iconA = packetBuffer.getInput().readByte();
          }

          if (actionType == 5) {
            controller.iconB = packetBuffer.getInput().readByte();
          }

          // The action code is passed on, so the panel receives which of the three variants it is
          // showing.
          new CalendarPanel(actionType, controller).open(MainCanvas.gameState);

        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      else if (actionType == 3) {
        short length = packetBuffer.getInput().readShort();

        for (int i = 0; i < length; i++) {
          controller = readSudoEntry(packetBuffer);
          controller.clanName = packetBuffer.getInput().readUTF();
          controller.iconA = packetBuffer.getInput().readByte();
          controller.iconB = packetBuffer.getInput().readByte();

          if (controller != null) {
            ownlist.add(controller);
          }
        }

        PagedItemScreen.instance = new PagedItemScreen(actionType, ownlist);
        PagedItemScreen.instance.open(MainCanvas.gameState);
        PagedItemScreen.instance.dirty = false;

      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  /**
   * Reads one list entry with this layout: id short, name UTF, speedStat int, profile name UTF,
   * level short, then hat, weapon and cape shorts. The entry is marked muted when its name equals
   * the local player's. On an exception it returns the partly filled entry, or null if the id read
   * failed.
   */
  private static SocialEntry readSudoEntry(PacketBuffer packetBuffer) {
    SocialEntry controller = null;

    try {
      short friendId;

      friendId = packetBuffer.getInput().readShort();
      controller = new SocialEntry(friendId);
      controller.name = packetBuffer.getInput().readUTF();

      if (controller.name.compareTo(GameScene.localPlayer.name) == 0) {
        controller.muted = true;
      }

      if (controller.profile == null) {
        controller.profile = new Actor();
      }

      controller.profile.speedStat = packetBuffer.getInput().readInt();

      controller.profile.name = packetBuffer.getInput().readUTF();

      controller.profile.level = packetBuffer.getInput().readShort();
      short hat = packetBuffer.getInput().readShort();
      short weapon = packetBuffer.getInput().readShort();
      short cape = packetBuffer.getInput().readShort();
      if (controller.profile == null) {
        controller.profile = new Actor();
      }
      // The ids are assigned to the fields directly, not through setHat or setWeapon as in
      // readSudoPlayers.
      controller.profile.hatId = hat;
      controller.profile.weaponId = weapon;
      controller.profile.capeId = cape;

    } catch (Exception ex) {
      ex.printStackTrace();
    }

    return controller;
  }

  // reads the id tables used when drawing actors and items
  public static void readSudoPathArrays(PacketBuffer packetBuffer) {
    // Failures here are swallowed without any output, so a short packet leaves earlier tables in
    // place or a new table only partly filled.
    try {
      byte actionType = packetBuffer.getInput().readByte();

      if (actionType == 0)
      {
        short itemTotal = 0;

        itemTotal = packetBuffer.getInput().readShort();
        // Actions 0 and 3 replace their table only when the count is positive, so a count of zero
        // or less keeps the previous array.
        if (itemTotal > 0) {
          Actor.hiddenHairIds = new short[itemTotal];
          for (int i = 0; i < itemTotal; i++) {
            Actor.hiddenHairIds[i] = packetBuffer.getInput().readShort();
          }
        }
      }
      else if (actionType == 1) {
        short length = 0;

        length = packetBuffer.getInput().readShort();
        // Actions 1 and 2 always allocate, so a length of 0 installs an empty table. Each table
        // carries its own short length prefix and the tables are read back to back.
        Item.frameIds = new short[length];
        for (int i = 0; i < length; i++) {
          Item.frameIds[i] = packetBuffer.getInput().readShort();
        }

        length = packetBuffer.getInput().readShort();
        Item.frameOffsets = new short[length];
        for (int i = 0; i < length; i++) {
          Item.frameOffsets[i] = packetBuffer.getInput().readShort();
        }
      }
      else if (actionType == 2) {
        short length = 0;

        length = packetBuffer.getInput().readShort();
        Actor.hatItemIds = new short[length];
        for (int i = 0; i < length; i++) {
          Actor.hatItemIds[i] = packetBuffer.getInput().readShort();
        }

        length = packetBuffer.getInput().readShort();
        Actor.idleItemIds = new short[length];
        for (int i = 0; i < length; i++) {
          Actor.idleItemIds[i] = packetBuffer.getInput().readShort();
        }

        length = packetBuffer.getInput().readShort();
        Actor.noLegsItemIds = new short[length];
        for (int i = 0; i < length; i++) {
          Actor.noLegsItemIds[i] = packetBuffer.getInput().readShort();
        }
      }
      else if (actionType == 3)
      {
        short itemTotal = 0;

        itemTotal = packetBuffer.getInput().readShort();
        if (itemTotal > 0) {
          Actor.hideHeadIds = new short[itemTotal];
          for (int i = 0; i < itemTotal; i++) {
            Actor.hideHeadIds[i] = packetBuffer.getInput().readShort();
          }
        }
      }
    } catch (Exception ex) {

    }
  }

  public static void readSudoStats(PacketBuffer packetBuffer) {
    try {
      // The action byte is widened to an int; only action 0 is handled.
      int actionType = packetBuffer.getInput().readByte();

      // clip values; clipEnabled is set when width and height are both zero
      if (actionType == 0) {

        // The flag is cleared before the four clip shorts and the flags int are read, so a failed
        // read leaves clipping disabled.
        MainCanvas.gameState.clipEnabled = false;

        MainCanvas.gameState.clipX = (packetBuffer.getInput().readShort());
        MainCanvas.gameState.clipY = (packetBuffer.getInput().readShort());
        MainCanvas.gameState.clipWidth = (packetBuffer.getInput().readShort());
        MainCanvas.gameState.clipHeight = (packetBuffer.getInput().readShort());

        MainCanvas.gameState.clipFlags = (packetBuffer.getInput().readInt());

        if (MainCanvas.gameState.clipWidth == 0 && MainCanvas.gameState.clipHeight == 0) {
          MainCanvas.gameState.clipEnabled = true;
        }
      }
    } catch (Exception ex) {

    }

  }
  
  public static void readSudoItemUpdate(PacketBuffer packetBuffer) {
    try {
      byte head = packetBuffer.getInput().readByte();

      // effect data block
      if (head == 0)
      {
        // Everything left in the stream is taken as one effect data block and handed to
        // SkillEffect.cacheEffectData.
        byte[] data = new byte[packetBuffer.getInput().available()];
        packetBuffer.getInput().read(data);
        SkillEffect.cacheEffectData(data);
      }
      // add an effect to an actor
      else if (head == 1) {
        // Layout: actor id short, effect id short, duration int, then radius and ring bytes. The
        // actor is looked up through GameScene.findActorById, not Actor.findById.
        short playerId = packetBuffer.getInput().readShort();

        short magicID = packetBuffer.getInput().readShort();
        int duration = packetBuffer.getInput().readInt();
        byte radius = packetBuffer.getInput().readByte();
        byte ring = packetBuffer.getInput().readByte();

        Actor actor = GameScene.findActorById(playerId);
        if (actor != null)
        {
          //remove gfx should it already exist
          for (int i = 0; i < actor.particles.size(); i++) {
            SkillEffect currGFX = (SkillEffect) actor.particles.get(i);
            if (currGFX != null) {
              if (currGFX.effectId == magicID) {
                actor.particles.removeAt(i);
              }
            }
          }
          // register drawable effect
          SkillEffect gfx = new SkillEffect(magicID, duration, radius, ring);
          actor.particles.add(gfx);
        }
      } // remove an effect from an actor
      else if (head == 2)
      {
        short playerId = packetBuffer.getInput().readShort();

        // The effect id arrives as a short and is widened to an int for the comparison with
        // effectId.
        int gfx3 = packetBuffer.getInput().readShort();

        Actor actor = GameScene.findActorById(playerId);

        if (actor != null)
        {
          for (int i = 0; i < actor.particles.size(); i++) {
            SkillEffect currGFX = (SkillEffect) actor.particles.get(i);
            if (currGFX != null) {
              if (currGFX.effectId == gfx3) {
                actor.particles.removeAt(i);
              }
            }
          }
        }
      }

    } catch (Exception ex) {

    }
  }

  /**
   * Resets every static field declared in this class to false, zero or null; state held by other
   * classes is not touched.
   */
  public static void clears() {
    awaitingReply = false;

    entryIndex = 0;

    pendingClassId = 0;

    pendingCode2 = 0;

    counter = 0;

    cachedBytes = null;
    focusIndex = 0;
    buttons = null;
    firstSlot = 0;
    lastY = 0;
    joinMode = 0;
    delay = 0;
    status = 0;
    message = null;
  }



}
