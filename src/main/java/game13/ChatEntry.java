/*
 * Keeps the player's notification entries in Player2.itemBag and opens a dialog for the entry the
 * player picks. announce either reports a filter block in the HUD chat, or finds an entry with the
 * same name and type code and updates it, or creates a new one. A new entry also gets a popup
 * queued and is appended to the bag. display clears the unread flag and builds a button list and
 * prompt that depend on the type code. Both methods finish by calling GameWorld.countSelected so
 * counts stay current.
 */
package game13;

public class ChatEntry {

  public short groupId;
  public short flags;
  public String name;
  public String alias;
  /**
   * Set only for type 5, as sender name plus message text, and shown whole by display case 5 while
   * alias holds the shortened name.
   */
  private String fullText;

  public String note;
  public String extra;

  public int key;
  public int timestamp;

  public int cellX;
  public int cellY;
  public int slot;
  /**
   * Filled from announce's score argument; display case 3 formats it as the second placeholder of
   * the duel prompt.
   */
  private int count;
  public int rank;
  public int score;
  public int level;

  public byte channel;

  public byte state;
  public byte type;
  public byte icon;
  public byte mode;
  public byte variant;
  public byte sortKey;

  public short offsetX;
  public short offsetY;
  public short offsetZ;

  public boolean unread;
  public boolean muted;

  public int totalSent;
  public int totalReceived;

  public Actor3 owner;

   public String title;

   public byte hueMode;
   public byte hueShift;
   public byte hueDepth;

   public SwayingRow target;
   public TextLabel2 sender;

  public ChatEntry() {
  }

  /**
   * Records id as key and leaves state, sortKey and slot at -1 until set. The no-arg constructor
   * leaves alias and name null instead.
   */
  public ChatEntry(int id) {
    this.alias = "";
    this.channel = 0;

    this.state = (byte) -1;
    this.sortKey = (byte) -1;
    this.unread = false;

    this.muted = false;
    this.totalSent = 0;
    this.totalReceived = 0;
    this.key = id;

    this.slot = -1;
  }

  public void setOffset(short x, short y, short z) {
    this.offsetX = x;
    this.offsetY = y;
    this.offsetZ = z;
  }

  /**
   * The byte extra is widened into the short flags field.
   */
  public void configure(String name, short groupId, byte channel, byte extra) {
    this.name = name;
    this.groupId = groupId;
    this.channel = channel;
    this.flags = extra;
  }

  public void setCell(int x, int y, int slot) {
    this.cellX = x;
    this.cellY = y;
    this.slot = slot;
  }

  public static void announce(int id, byte type, String name, String text,
      int score, int rank) {
    // Types 0, 1, 4 and 3 are checked against filter codes 2, 3, 4 and 5, and chatPrompts uses the
    // same index. A blocked sender gets only a system line plus the game clock, and the bag is
    // left unchanged. Types 2, 5, 6 and 7 skip these checks.
    if (type == 0 && SpamFilterPanel.isBlocked(2, "")) {
      GameScreen3.hudLayer.showChatMessage(
          GameStrings.system,
          "",
          name + GameStrings.chatPrompts[2] + GameScreen3.formatGameClock()
              + "\n", (byte) 1, false);
      return;
    }
    if (type == 1 && SpamFilterPanel.isBlocked(3, "")) {
      GameScreen3.hudLayer.showChatMessage(
          GameStrings.system,
          "",
          name + GameStrings.chatPrompts[3] + GameScreen3.formatGameClock()
              + "\n", (byte) 1, false);
      return;
    }
    if (type == 4 && SpamFilterPanel.isBlocked(4, "")) {
      GameScreen3.hudLayer.showChatMessage(
          GameStrings.system,
          "",
          name + GameStrings.chatPrompts[4] + GameScreen3.formatGameClock()
              + "\n", (byte) 1, false);
      return;
    }
    if (type == 3 && SpamFilterPanel.isBlocked(5, "")) {
      GameScreen3.hudLayer.showChatMessage(
          GameStrings.system,
          "",
          name + GameStrings.chatPrompts[5] + GameScreen3.formatGameClock()
              + "\n", (byte) 1, false);
      return;
    }

    // Matching needs both name and type, so one sender can own several entries. A type-5 entry is
    // stored under GameStrings.joinGroup, so it is matched again only when that string is passed
    // as name.
    ChatEntry entry = findByName(name, type);

    boolean isNew = false;

    if (entry == null) {
      entry = new ChatEntry(id);
      isNew = true;
    }

    entry.type = type;
    entry.name = name;
    entry.unread = true;
    entry.alias = text;
    // rank is used only by types 3 and 7, where it becomes variant.
    entry.count = score;

    if (entry.type == 0) {
      entry.icon = 1;
      if (isNew) {
        BattleScreen.queuePopup(entry);
      }
    }
    else if (entry.type == 1) {
      entry.icon = 2;
      if (isNew) {
        BattleScreen.queuePopup(entry);
      }
    }
    else if (entry.type == 2) {
      // A chat thread starts read. It becomes unread, or queues a popup if new, only when it is
      // not the incoming-messages thread and text is non-empty.
      entry.icon = 0;
      entry.unread = false;

      if (name.compareTo(GameStrings.incomingMessages) != 0
          && text.length() > 0) {
        if (isNew) {
          BattleScreen.queuePopup(entry);
        }

        entry.unread = true;
      }
    }
    else if (entry.type == 3) {
      entry.icon = 3;
      entry.variant = (byte) rank;

      if (isNew) {
        BattleScreen.queuePopup(entry);
      }
    }
    else if (entry.type == 4) {
      entry.icon = 4;
      if (isNew) {
        BattleScreen.queuePopup(entry);
      }
    }
    else if (entry.type == 5) {
      entry.icon = 2;
      entry.fullText = name + text;
      entry.alias = name;
      // A name longer than 16 characters is cut to its first 15. A 20-character name keeps 15, and
      // one of exactly 16 is kept whole.
      if (entry.alias.length() > 16) {
        entry.alias = entry.alias.substring(0, 15);
      }
      entry.name = GameStrings.joinGroup;
      if (isNew) {
        BattleScreen.queuePopup(entry);
      }
    }
    else if (entry.type == 6) {
      entry.icon = 5;
      if (isNew) {
        BattleScreen.queuePopup(entry);
      }
    }
    else if (entry.type == 7) {
      entry.icon = 6;
      entry.variant = (byte) rank;
      if (isNew) {
        BattleScreen.queuePopup(entry);
      }
    }

    // Existing entries are updated in place. A type code outside 0 to 7 still creates and stores
    // an entry, with icon left at 0 and no popup.
    if (isNew) {
      Player2.itemBag.add(entry);
    }

    GameWorld.countSelected();
  }

  /**
   * Returns the first element of the given list whose key equals id, or null. Every element is
   * cast to ChatEntry.
   */
  public static ChatEntry findById(int id, ObjectList items) {
    for (int k = 0; k < items.size(); k++) {
      ChatEntry e = (ChatEntry) items.get(k);

      if (e.key == id) {
        return e;
      }

    }

    return null;

  }

  public void display() {
    if (this.unread) {
      this.unread = false;
    }

    GameWorld.countSelected();

    // Button list handed to openDialog. Most cases pair an action button with moveUpButton.
    ObjectList etmp = new ObjectList();

    switch (this.type) {
      case 0:
        etmp.add(GameScreen3.scrollList.renameButton);
        etmp.add(GameScreen3.scrollList.moveUpButton);

        GameScreen3.openDialog(this.name + " " + GameStrings.addFriendPrompt,
            etmp, true);

        break;
      case 1:
        etmp.add(GameScreen3.scrollList.removeButton);
        etmp.add(GameScreen3.scrollList.moveUpButton);

        GameScreen3.openDialog(this.name + GameStrings.groupInvitePrompt, etmp,
            true);
        break;
      case 2:
        // nothing to do while the chat layer is already the active scene
        if (GameScreen3.mainScene != GameScreen3.hudLayer) {
          // Without pointer events, any thread but the incoming-messages one gets a talk dialog.
          // Otherwise the chat for this name opens on the HUD layer and the method returns before
          // the switch ends.
          if (!GameScreen3.hasPointerEvents
              && this.name.compareTo(GameStrings.incomingMessages) != 0) {
            etmp.add(GameScreen3.scrollList.tradeButton);
            etmp.add(GameScreen3.scrollList.moveUpButton);

            GameScreen3.openDialog(GameStrings.talk + " " + this.name, etmp,
                true);
            return;
          }

          GameScreen3.hudLayer.showChatMessage(this.name, "", "", (byte) 0,
              true);
          GameScreen3.hudLayer.setScreen(GameScreen3.mainScene);
          return;
        }

        break;
      case 3:
        etmp.add(FriendPanel.renameButton);
        etmp.add(GameScreen3.scrollList.viewButton);
        etmp.add(GameScreen3.scrollList.moveUpButton);

        String msg;

        // variant was copied from rank in announce, and 1 selects the ruby prompt.
        if (this.variant == 1) {
          msg = Cache.format(GameStrings.duelRubyPrompt, new String[] {
              this.name, this.count + "" });
        }
        else {
          msg = Cache.format(GameStrings.duelInvitePrompt, new String[] {
              this.name, this.count + "" });
        }

        GameScreen3.openDialog(msg, etmp, true);
        break;
      case 4:
        etmp.add(GameScreen3.scrollList.muteButton);
        etmp.add(GameScreen3.scrollList.moveUpButton);

        GameScreen3.openDialog(this.name + " "
            + GameStrings.tradeInvitePrompt, etmp, true);
        break;
      case 5:
        etmp.add(GameScreen3.scrollList.unmuteButton);
        etmp.add(GameScreen3.scrollList.moveUpButton);

        GameScreen3.openDialog(this.fullText, etmp, true);
        break;
      case 6:
        etmp.add(GameScreen3.scrollList.inviteButton);
        etmp.add(GameScreen3.scrollList.moveUpButton);

        GameScreen3.openDialog(
            this.name + GameStrings.crewInvitePrompt, etmp, true);

        break;
      case 7:
        etmp.add(GameScreen3.scrollList.acceptButton);
        etmp.add(GameScreen3.scrollList.declineButton);

        GameScreen3.openDialog(
            this.name + GameStrings.crewChallengePrompt, etmp, true);
        break;
      case 8:
        etmp.add(GameScreen3.scrollList.reportButton);
        etmp.add(GameScreen3.scrollList.moveUpButton);

        // Only case that passes false as openDialog's third argument. Type codes with no case open
        // nothing.
        GameScreen3.openDialog(this.name + GameStrings.pendingPrompt, etmp,
            false);
    }
  }

  /**
   * Scans Player2.itemBag in order and returns the first entry whose name is equal by compareTo
   * and whose type matches, or null.
   */
  public static ChatEntry findByName(String name, byte type) {
    for (int k = 0; k < Player2.itemBag.size(); k++) {
      ChatEntry entry = (ChatEntry) Player2.itemBag.get(k);

      if ((entry.name.compareTo(name) == 0) && entry.type == type) {
        return entry;
      }
    }

    return null;

  }

  /**
   * Codes 0, 1 and 2 map to their own strings. Any other value, including negatives, falls back to
   * sailor.
   */
  public static String typeName(byte level) {
    if (level == 0) {
      return GameStrings.captain;
    }
    if (level == 1) {
      return GameStrings.firstMate;
    }
    if (level == 2) {
      return GameStrings.navigator;
    }

    return GameStrings.sailor;
  }

}
