/*
 * Keeps pending requests and notifications, such as invites, conversation lines and challenges, as
 * entries in LocalPlayer.bank, matched by sender name and type. addMessage first checks the spam
 * settings for some types. It then reuses an entry with the same name and type or creates one, and
 * sets its state from the type. A new entry also gets a popup and is appended to the bank.
 * showMenu clears an entry's active flag and opens a dialog whose text and buttons depend on the
 * type. After either call the active banners are recounted.
 */
package game14;

public class ChatMessage {
  public String name;
  public String message;
  public int level;
  public int groupId;
  public byte type;
  public byte subType;
  public short iconIndex;
  public String alias;
  public int rank;
  public byte state;
  public String title;
  public byte reserved;
  public int key;
  public ScrollingIconBar icon;
  public int posX;
  public int posY;
  public int slot;
  /**
   * Holds the subType argument of addMessage, and is the number inserted into the type-3 dialog
   * text.
   */
  private int count;
  public ItemLabelSprite panel;
  public byte category;
  public byte lastCategory;
  public boolean active;
  public boolean locked;
  public int frames;
  public int ticks;
  public Character target;
  public String extraText;
  public byte priority;
  public byte colorR;
  public byte colorG;
  public short displayMode;
  public short cropX;
  public short cropY;
  public short cropWidth;
  public byte lastState;
  public int size;

  /**
   * Set only for type 5, as name followed by message, and used as the whole dialog text for that
   * type.
   */
  private String fullText;

  public ChatMessage() {
  }

  /**
   * lastCategory, lastState and slot start at -1 while category starts at 0, so a fresh entry
   * never equals its own last values. The fields left unset keep their defaults, state among them
   * at 0.
   */
  public ChatMessage(int key) {
    this.message = "";
    this.category = 0;
    this.lastCategory = -1;
    this.lastState = -1;
    this.active = false;
    this.locked = false;
    this.frames = 0;
    this.ticks = 0;
    this.key = key;
    this.slot = -1;
  }

  public void setBounds(short cropX, short cropY, short cropWidth) {
    this.cropX = cropX;
    this.cropY = cropY;
    this.cropWidth = cropWidth;
  }

  /**
   * The byte is widened with its sign, so a displayMode of -1 is stored as -1.
   */
  public void setDetails(String name, short iconIndex, byte category, byte displayMode) {
    this.name = name;
    this.iconIndex = iconIndex;
    this.category = category;
    this.displayMode = (short)displayMode;
  }

  public void setPosition(int posX, int posY, int slot) {
    this.posX = posX;
    this.posY = posY;
    this.slot = slot;
  }

  /**
   * subType is stored in count. state is stored in subType, but only for types 3 and 7. Only
   * msgType 0, 1, 4 and 3 are checked against spam settings, with setting indexes 2, 3, 4 and 5 in
   * that order.
   */
  public static void addMessage(int key, byte msgType, String name, String message, int subType, int state) {
    // Blocked requests only leave a system line in the chat log.
    byte isLogin = 0;
    if(msgType == 0) {
      boolean isBlocked = SpamSettingsScreen.isBlocked(2, "");
      if(isBlocked) {
        GameCanvas.loginScreen.addMessage(TextResources.System, "", name + TextResources.MessageSuffixes[2] + GameCanvas.getGameTimeText() + "\n", (byte)1, false);
        isLogin = 1;
      }
    } else if(msgType == 1) {
      boolean isBlocked = SpamSettingsScreen.isBlocked(3, "");
      if(isBlocked) {
        GameCanvas.loginScreen.addMessage(TextResources.System, "", name + TextResources.MessageSuffixes[3] + GameCanvas.getGameTimeText() + "\n", (byte)1, false);
        isLogin = 1;
      }
    } else if(msgType == 4) {
      boolean isBlocked = SpamSettingsScreen.isBlocked(4, "");
      if(isBlocked) {
        GameCanvas.loginScreen.addMessage(TextResources.System, "", name + TextResources.MessageSuffixes[4] + GameCanvas.getGameTimeText() + "\n", (byte)1, false);
        isLogin = 1;
      }
    } else if(msgType == 3) {
      boolean isBlocked = SpamSettingsScreen.isBlocked(5, "");
      if(isBlocked) {
        GameCanvas.loginScreen.addMessage(TextResources.System, "", name + TextResources.MessageSuffixes[5] + GameCanvas.getGameTimeText() + "\n", (byte)1, false);
        isLogin = 1;
      }
    }

    if(isLogin != 0) {
      return;
    } else {
      // A repeated request from the same sender with the same type updates that entry in place, so
      // no second popup or bank entry is added.
      ChatMessage existingMsg = findByNameAndType(name, msgType);
      boolean isNewMessage = false;
      if(existingMsg == null) {
        existingMsg = new ChatMessage(key);
        isNewMessage = true;
      }

      existingMsg.type = msgType;
      existingMsg.name = name;
      existingMsg.active = true;
      existingMsg.message = message;
      existingMsg.count = subType;
      // Types 0 to 7 map to states 1, 2, 0, 3, 4, 2, 5 and 6. Any other type keeps its current
      // state and gets no popup, but a new entry is still added to the bank.
      if(existingMsg.type == 0) {
        existingMsg.state = 1;
        if(isNewMessage) {
          GameScreen.addPopup(existingMsg);
        }
      } else if(existingMsg.type == 1) {
        existingMsg.state = 2;
        if(isNewMessage) {
          GameScreen.addPopup(existingMsg);
        }
      } else if(existingMsg.type == 2) {
        // A type-2 entry becomes active and can get a popup only when name differs from MessageTo
        // and message is not empty. With an empty message it stays inactive, and if new it is
        // still banked.
        existingMsg.state = 0;
        existingMsg.active = false;
        if(name.compareTo(TextResources.MessageTo) != 0 && message.length() > 0) {
          if(isNewMessage) {
            GameScreen.addPopup(existingMsg);
          }
          existingMsg.active = true;
        }
      } else if(existingMsg.type == 3) {
        existingMsg.state = 3;
        existingMsg.subType = (byte)state;
        if(isNewMessage) {
          GameScreen.addPopup(existingMsg);
        }
      } else if(existingMsg.type == 4) {
        existingMsg.state = 4;
        if(isNewMessage) {
          GameScreen.addPopup(existingMsg);
        }
      } else if(existingMsg.type == 5) {
        existingMsg.state = 2;
        // The banner text becomes the name, cut to its first 15 characters when longer than 16. A
        // 17-character name keeps 15 characters, while a 16-character name stays whole. The name
        // field is then replaced by JoinGroup.
        existingMsg.fullText = name + message;
        existingMsg.message = name;
        if(existingMsg.message.length() > 16) {
          existingMsg.message = existingMsg.message.substring(0, 15);
        }
        existingMsg.name = TextResources.JoinGroup;
        if(isNewMessage) {
          GameScreen.addPopup(existingMsg);
        }
      } else if(existingMsg.type == 6) {
        existingMsg.state = 5;
        if(isNewMessage) {
          GameScreen.addPopup(existingMsg);
        }
      } else if(existingMsg.type == 7) {
        existingMsg.state = 6;
        existingMsg.subType = (byte)state;
        if(isNewMessage) {
          GameScreen.addPopup(existingMsg);
        }
      }

      if(isNewMessage) {
        LocalPlayer.bank.add(existingMsg);
      }

      // Runs for updated entries as well as new ones, so a repeated request marks its entry active
      // again.
      GameScene2.countActiveBanners();
    }
  }

  /**
   * Scans the list in order and casts every element to ChatMessage, so the list must hold only
   * these. It returns the first entry whose key matches, or null.
   */
  public static ChatMessage findByKey(int key, ObjectList list) {
    for(int i = 0; i < list.size(); ++i) {
      ChatMessage msg;
      if((msg = (ChatMessage)list.get(i)).key == key) {
        return msg;
      }
    }

    return null;
  }

  /**
   * The active flag is cleared and banners recounted before the switch, so this holds even for
   * types with no case, which show nothing.
   */
  public void showMenu() {
      if(this.active) {
          this.active = false;
      }

      GameScene2.countActiveBanners();
      ObjectList buttons = new ObjectList();
      switch(this.type) {
          case 0:
              buttons.add(GameCanvas.hud.stats);
              buttons.add(GameCanvas.hud.currentWidth);
              GameCanvas.showDialog(this.name + " " + TextResources.FriendInviteMessage, buttons, true);
              break;
          case 1:
              buttons.add(GameCanvas.hud.link);
              buttons.add(GameCanvas.hud.currentWidth);
              GameCanvas.showDialog(this.name + TextResources.InviteToGroupSuffix, buttons, true);
              break;
          case 2:
              // Type 2 does nothing further while the login screen is current.
              if(GameCanvas.currentScreen == GameCanvas.loginScreen) {
                  break;
              }

              // Without a touch screen, and for any name other than MessageTo, a confirmation
              // dialog is shown first. Otherwise the conversation is opened directly in
              // loginScreen, with the current screen passed in.
              if(!GameCanvas.touchScreen && this.name.compareTo(TextResources.MessageTo) != 0) {
                  buttons.add(GameCanvas.hud.columnOffsets);
                  buttons.add(GameCanvas.hud.currentWidth);
                  GameCanvas.showDialog(TextResources.Conversation + " " + this.name, buttons, true);
                  break;
              }

              GameCanvas.loginScreen.addMessage(this.name, "", "", (byte)0, true);
              GameCanvas.loginScreen.open(GameCanvas.currentScreen);
              break;
          case 3:
              buttons.add(ShopListPanel.nameButtonStatic);
              buttons.add(GameCanvas.hud.shopSlot);
              buttons.add(GameCanvas.hud.currentWidth);
              String message;
              // A subType of 1 selects the ruby-challenge text; any other value selects the duel
              // text. Both fill in the name and count.
              if(this.subType == 1) {
                  message = TextUtil.format(TextResources.RubyChallengeMessage, new String[]{this.name, this.count + ""});
              } else {
                  message = TextUtil.format(TextResources.DuelInviteMessage, new String[]{this.name, this.count + ""});
              }

              GameCanvas.showDialog(message, buttons, true);
              break;
          case 4:
              buttons.add(GameCanvas.hud.targetWidth);
              buttons.add(GameCanvas.hud.currentWidth);
              GameCanvas.showDialog(this.name + " " + TextResources.TradeInviteMessage, buttons, true);
              break;
          case 5:
              buttons.add(GameCanvas.hud.growSpeed);
              buttons.add(GameCanvas.hud.currentWidth);
              GameCanvas.showDialog(this.fullText, buttons, true);
              break;
          case 6:
              buttons.add(GameCanvas.hud.columnX);
              buttons.add(GameCanvas.hud.currentWidth);
              GameCanvas.showDialog(this.name + TextResources.WantToInviteCrew, buttons, true);
              break;
          case 7:
              buttons.add(GameCanvas.hud.columnGap);
              buttons.add(GameCanvas.hud.marginY);
              GameCanvas.showDialog(this.name + TextResources.GuildChallengeMessage, buttons, true);
              break;
          case 8:
              buttons.add(GameCanvas.hud.lastFlashTick);
              buttons.add(GameCanvas.hud.currentWidth);
              // This is the only dialog opened with false as its third argument.
              GameCanvas.showDialog(this.name + TextResources.ApprenticeRequestMessage, buttons, false);
      }

  }

  /**
   * Scans the bank in order and returns the first entry whose name matches exactly and whose type
   * is equal, or null.
   */
  public static ChatMessage findByNameAndType(String name, byte type) {
    for(int i = 0; i < LocalPlayer.bank.size(); ++i) {
      ChatMessage msg;
      if((msg = (ChatMessage)LocalPlayer.bank.get(i)).name.compareTo(name) == 0 && msg.type == type) {
        return msg;
      }
    }

    return null;
  }

  /**
   * Only 0, 1 and 2 have their own names; every other value, negatives included, maps to Crewmate.
   */
  public static String typeName(byte type) {
    if(type == 0) {
      return TextResources.Captain;
    } else if(type == 1) {
      return TextResources.ViceCaptain;
    } else {
      return type == 2 ? TextResources.Navigator : TextResources.Crewmate;
    }
  }
}
