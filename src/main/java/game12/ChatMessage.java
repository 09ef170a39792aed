/*
 * Records incoming requests and private-chat notices as ChatMessage entries in Player2.listH and
 * later turns a chosen entry into a dialog. addMessage first checks the spam filter for the
 * message type, then reuses the entry with the same sender and type or builds a new one. It maps
 * the type to a displayType, queues a popup for new entries only, and appends them to the list.
 * display clears the pending mark and builds the dialog buttons for the entry's type.
 */
package game12;

public class ChatMessage {
   public String sender;
   public short iconId;
   public short prefixIconId;
   public String prefix;
   public String suffix;
   public int sequence;
   public String text;
   public int width;
   public int height;
   public int slot;
   private int timeStamp;
   public int uid;
   /**
    * Stays 0 unless setDetails is called, because addMessage never writes it.
    */
   public byte channelType = 0;
   public byte lastType;
   public int scrollPosition;
   public int lineCount;
   public byte type;
   public byte displayType;
   public int flags;
   public byte flag;
   public byte variant;
   public byte state;
   public short colorRed;
   public short colorGreen;
   public short colorBlue;
   public boolean pending = false;
   public boolean isPrivate = false;
   public int fadeTime = 0;
   public int fadeDuration = 0;
   public Character2 parent;
   public String label;
   public byte alpha;
   public byte mode;
   public byte layer;
   public SlotRow avatar;
   public Sign history;
   /**
    * Written only for type 5 in addMessage and read only by display case 5, so it stays null for
    * every other type.
    */
   private String fullText;

   public ChatMessage() {
   }

   /**
    * Sets text to empty and lastType, state and slot to -1, so these fields start out unset,
    * unlike entries from the no-argument constructor.
    */
   public ChatMessage(int id) {
      this.text = "";
      this.lastType = -1;
      this.state = -1;
      this.uid = id;
      this.slot = -1;
   }

   public void setColor(short r, short g, short b) {
      this.colorRed = r;
      this.colorGreen = g;
      this.colorBlue = b;
   }

   public void setDetails(String sender, short icon, byte channelType, byte prefixIcon) {
      this.sender = sender;
      this.iconId = icon;
      this.channelType = channelType;
      this.prefixIconId = prefixIcon;
   }

   public void setPosition(int width, int height, int slot) {
      this.width = width;
      this.height = height;
      this.slot = slot;
   }

   /**
    * The gold argument is stored in timeStamp and later shown by display for type 3. The level
    * argument becomes variant, but only for types 3 and 7. msgId is used only when no matching
    * entry exists.
    */
   public static void addMessage(int msgId, byte type, String name, String body, int gold, int level) {
      String senderName = name;
      boolean blocked = false;
      // Spam filter indices follow the type: 0→2, 1→3, 4→4, 3→5. Other types are never filtered. A
      // blocked message adds only a system chat line (name, prefix of the same index and game
      // time) and leaves the list untouched.
      if(type == 0) {
         if(SpamFilterMenu.isBlocked(2, "")) {
            MainCanvas.worldScene.addChatLine(GameStrings.systemLabel, "", senderName + GameStrings.chatPrefixes[2] + MainCanvas.currentGameTime() + "\n", (byte)1, false);
            blocked = true;
         }
      } else if(type == 1) {
         if(SpamFilterMenu.isBlocked(3, "")) {
            MainCanvas.worldScene.addChatLine(GameStrings.systemLabel, "", senderName + GameStrings.chatPrefixes[3] + MainCanvas.currentGameTime() + "\n", (byte)1, false);
            blocked = true;
         }
      } else if(type == 4) {
         if(SpamFilterMenu.isBlocked(4, "")) {
            MainCanvas.worldScene.addChatLine(GameStrings.systemLabel, "", senderName + GameStrings.chatPrefixes[4] + MainCanvas.currentGameTime() + "\n", (byte)1, false);
            blocked = true;
         }
      } else if(type == 3 && SpamFilterMenu.isBlocked(5, "")) {
         MainCanvas.worldScene.addChatLine(GameStrings.systemLabel, "", senderName + GameStrings.chatPrefixes[5] + MainCanvas.currentGameTime() + "\n", (byte)1, false);
         blocked = true;
      }

      if(!blocked) {
         boolean isNew = false;
         // Entries are unique per sender and type. A repeat overwrites the existing entry's
         // fields, keeps its original uid, and is neither queued again nor appended again.
         ChatMessage m = findMessageByNameAndType(name, type);
         if(m == null) {
            isNew = true;
            m = new ChatMessage(msgId);
         }

         m.type = type;
         m.sender = name;
         m.pending = true;
         m.text = body;
         m.timeStamp = gold;
         if(m.type == 0) {
            m.displayType = 1;
            if(isNew) {
               BattleScreen.enqueuePopup(m);
            }
         } else if(m.type == 1) {
            m.displayType = 2;
            if(isNew) {
               BattleScreen.enqueuePopup(m);
            }
         } else if(m.type == 2) {
            m.displayType = 0;
            // A type-2 entry stays non-pending, with no popup, when the sender is the
            // incoming-message label or the body is empty.
            m.pending = false;
            if(name.compareTo(GameStrings.incomingMsgLabel) != 0 && body.length() > 0) {
               if(isNew) {
                  BattleScreen.enqueuePopup(m);
               }

               m.pending = true;
            }
         } else if(m.type == 3) {
            m.displayType = 3;
            m.variant = (byte)level;
            if(isNew) {
               BattleScreen.enqueuePopup(m);
            }
         } else if(m.type == 4) {
            m.displayType = 4;
            if(isNew) {
               BattleScreen.enqueuePopup(m);
            }
         } else if(m.type == 5) {
            m.displayType = 2;
            m.fullText = name + body;
            m.text = name;
            // Names longer than 16 characters are cut to their first 15. A 17-character name
            // becomes 15 characters, while a 16-character name is kept whole.
            if(m.text.length() > 16) {
               m.text = m.text.substring(0, 15);
            }

            // From here on the sender holds the label, and the real name survives only in text and
            // fullText.
            m.sender = GameStrings.joinGroupLabel;
            if(isNew) {
               BattleScreen.enqueuePopup(m);
            }
         } else if(m.type == 6) {
            m.displayType = 5;
            if(isNew) {
               BattleScreen.enqueuePopup(m);
            }
         } else if(m.type == 7) {
            m.displayType = 6;
            m.variant = (byte)level;
            if(isNew) {
               BattleScreen.enqueuePopup(m);
            }
         }

         // Types outside 0–7 get no displayType and no popup, but a new entry of such a type is
         // still appended here.
         if(isNew) {
            Player2.listH.add(m);
         }

         // Runs after every accepted message, including updates to existing entries.
         GameScene2.countSelected();
      }
   }

   /**
    * Linear scan of the given list that returns the first entry with a matching uid, or null if
    * none matches. Every element is cast to ChatMessage.
    */
   public static ChatMessage findMessageById(int msgId, ObjectList list) {
      for(int i = 0; i < list.size(); ++i) {
         ChatMessage m = (ChatMessage)list.get(i);
         if(m.uid == msgId) {
            return m;
         }
      }

      return null;
   }

   /**
    * Each case adds its buttons in order, and the dialog text comes from sender, fullText or a
    * formatted string. Types without a case show nothing, but the pending flag is still cleared
    * and the count refreshed.
    */
   public void display() {
      if(this.pending) {
         this.pending = false;
      }

      GameScene2.countSelected();
      ObjectList buttons = new ObjectList();
      switch(this.type) {
      case 0:
         buttons.add(MainCanvas.menuScene.menuEntry15);
         buttons.add(MainCanvas.menuScene.menuEntry17);
         MainCanvas.showDialog(this.sender + " " + GameStrings.friendRequestText, buttons, true);
         break;
      case 1:
         buttons.add(MainCanvas.menuScene.menuEntry16);
         buttons.add(MainCanvas.menuScene.menuEntry17);
         MainCanvas.showDialog(this.sender + GameStrings.groupInvitePrompt, buttons, true);
         break;
      case 2:
         // nothing to do while the world scene is already shown
         if(MainCanvas.currentScene != MainCanvas.worldScene) {
            // With touch input, or for the incoming-message label, the chat line opens at once and
            // the world scene is entered with the current scene passed along. Otherwise the player
            // must confirm through a dialog.
            if(MainCanvas.touchEnabled || this.sender.compareTo(GameStrings.incomingMsgLabel) == 0) {
               MainCanvas.worldScene.addChatLine(this.sender, "", "", (byte)0, true);
               MainCanvas.worldScene.setScene(MainCanvas.currentScene);
            } else {
               buttons.add(MainCanvas.menuScene.menuEntry23);
               buttons.add(MainCanvas.menuScene.menuEntry17);
               MainCanvas.showDialog(GameStrings.conversationLabel + " " + this.sender, buttons, true);
            }
         }
         break;
      case 3:
         buttons.add(InventoryPanel3.dropButton3);
         buttons.add(MainCanvas.menuScene.menuEntry22);
         buttons.add(MainCanvas.menuScene.menuEntry17);
         String msg;
         // A variant of 1, set from the level in addMessage, picks the fee wording. Both formats
         // get the sender and the stored gold value, as text, for their two placeholders.
         if(this.variant == 1) {
            msg = TextUtil.format(GameStrings.duelInviteFeeMsg, new String[]{this.sender, this.timeStamp + ""});
         } else {
            msg = TextUtil.format(GameStrings.duelInviteFormat, new String[]{this.sender, this.timeStamp + ""});
         }

         MainCanvas.showDialog(msg, buttons, true);
         break;
      case 4:
         buttons.add(MainCanvas.menuScene.menuEntry20);
         buttons.add(MainCanvas.menuScene.menuEntry17);
         MainCanvas.showDialog(this.sender + " " + GameStrings.tradeInviteMsg, buttons, true);
         break;
      case 5:
         buttons.add(MainCanvas.menuScene.menuEntry21);
         buttons.add(MainCanvas.menuScene.menuEntry17);
         MainCanvas.showDialog(this.fullText, buttons, true);
         break;
      case 6:
         buttons.add(MainCanvas.menuScene.menuEntry24);
         buttons.add(MainCanvas.menuScene.menuEntry17);
         MainCanvas.showDialog(this.sender + GameStrings.inviteGuildMsg, buttons, true);
         break;
      case 7:
         buttons.add(MainCanvas.menuScene.menuEntry26);
         // Unlike the other cases, the second button here is menuEntry2.
         buttons.add(MainCanvas.menuScene.menuEntry2);
         MainCanvas.showDialog(this.sender + GameStrings.guildDuelFeeMsg, buttons, true);
         break;
      case 8:
         buttons.add(MainCanvas.menuScene.menuEntry28);
         buttons.add(MainCanvas.menuScene.menuEntry17);
         // The only case that passes false as the third showDialog argument.
         MainCanvas.showDialog(this.sender + GameStrings.wantsMasterMsg, buttons, false);
      }

   }

   /**
    * Searches Player2.listH in list order and returns the first exact match on sender and type, or
    * null. addMessage relies on this to decide whether an entry is new.
    */
   public static ChatMessage findMessageByNameAndType(String senderName, byte type) {
      for(int i = 0; i < Player2.listH.size(); ++i) {
         ChatMessage m = (ChatMessage)Player2.listH.get(i);
         if(m.sender.compareTo(senderName) == 0 && m.type == type) {
            return m;
         }
      }

      return null;
   }

   public static String getTypeName(byte type) {
      // 0, 1 and 2 each map to their own label, and every other value, negative ones included,
      // maps to the crew member label.
      return type == 0?GameStrings.captainLabel:(type == 1?GameStrings.viceCaptainLabel:(type == 2?GameStrings.navigatorLabel:GameStrings.crewMemberLabel));
   }
}
