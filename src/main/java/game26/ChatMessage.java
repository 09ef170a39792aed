/*
 * Holds one social notice (friend, group, duel, trade or chat request) and turns it into chat
 * lines or dialogs. addMessage first checks types 0, 1, 4 and 3 against SpamFilter; when the
 * filter allows it, a system line with the sender, a per-type suffix and the clock text goes to
 * the chat screen and nothing is stored. Otherwise the notice in Player.unusedO with the same
 * sender and type is reused, or a new one is created, then marked pending and given a per-type
 * status. open() later clears pending and shows the dialog for its type, using buttons from the
 * item storage panel.
 */
package game26;

public class ChatMessage {
   public short iconId;
   public short iconOffset;
   public String sender;
   public String text;
   private String fullText;
   public String prefix;
   public String suffix;
   public int messageId;
   public int timestamp;
   public int posX;
   public int posY;
   public int posIndex;
   private int amount;
   public int total;
   public int minCount;
   public int maxCount;
   public byte mode;
   public byte state;
   public byte type;
   public byte status;
   public byte flags;
   public byte subtype;
   public byte sortKey;
   public short hue;
   public short saturation;
   public short brightness;
   public boolean pending;
   public boolean hidden;
   public int offsetX;
   public int offsetY;
   public Character2 owner;
   public String label;
   public byte tintA;
   public byte tintB;
   public byte tintC;
   public MarqueeBox badge;
   public SignEntity rank;

   public ChatMessage() {
   }

   /**
    * The constructor sets -1 in state, sortKey and posIndex as "not set" markers and starts text
    * as empty. The no-argument constructor leaves all of these at Java defaults instead: null text
    * and 0 indexes.
    */
   public ChatMessage(int messageId) {
      this.text = "";
      this.mode = 0;
      this.state = -1;
      this.sortKey = -1;
      this.pending = false;
      this.hidden = false;
      this.offsetX = 0;
      this.offsetY = 0;
      this.messageId = messageId;
      this.posIndex = -1;
   }

   /**
    * Stores the three colour components as given.
    */
   public void setPosition(short hue, short saturation, short brightness) {
      this.hue = hue;
      this.saturation = saturation;
      this.brightness = brightness;
   }

   public void setDetails(String sender, short iconId, byte mode, byte iconOffset) {
      this.sender = sender;
      this.iconId = iconId;
      this.mode = mode;
      this.iconOffset = iconOffset;
   }

   /**
    * Replaces the -1 posIndex default with a real index.
    */
   public void setRange(int posX, int posY, int posIndex) {
      this.posX = posX;
      this.posY = posY;
      this.posIndex = posIndex;
   }

   public static void addMessage(int messageId, byte type, String sender, String text, int amount, int subtype) {
      // A request blocked by the spam filter only produces a system line in the chat
      int handled = 0;
      // Each type uses its own SpamFilter channel, and the same index picks the suffix: type 0
      // uses 2, 1 uses 3, 4 uses 4 and 3 uses 5. Types 2 and 5 to 7 skip the filter and always
      // reach the storing branch.
      if (type == 0) {
         if (SpamFilter.canSendMessage(2, "")) {
            PirateGame.chatScreen.open(Strings.systemLabel, "", sender + Strings.requestTypeSuffixes[2] + PirateGame.getClockText() + "\n", (byte)1, false);
            handled = 1;
         }
      } else if (type == 1) {
         if (SpamFilter.canSendMessage(3, "")) {
            PirateGame.chatScreen.open(Strings.systemLabel, "", sender + Strings.requestTypeSuffixes[3] + PirateGame.getClockText() + "\n", (byte)1, false);
            handled = 1;
         }
      } else if (type == 4) {
         if (SpamFilter.canSendMessage(4, "")) {
            PirateGame.chatScreen.open(Strings.systemLabel, "", sender + Strings.requestTypeSuffixes[4] + PirateGame.getClockText() + "\n", (byte)1, false);
            handled = 1;
         }
      } else if (type == 3 && SpamFilter.canSendMessage(5, "")) {
         PirateGame.chatScreen.open(Strings.systemLabel, "", sender + Strings.requestTypeSuffixes[5] + PirateGame.getClockText() + "\n", (byte)1, false);
         handled = 1;
      }

      if (handled == 0) {
         boolean created = false;
         // A repeat notice from the same sender and type updates the existing object. It keeps its
         // first messageId, because the messageId argument is used only when a new object is
         // built.
         ChatMessage message = find(sender, type);
         if (message == null) {
            message = new ChatMessage(messageId);
            created = true;
         }

         message.type = type;
         message.sender = sender;
         message.pending = true;
         message.text = text;
         message.amount = amount;
         // Status is set per type: 0→1, 1→2, 2→0, 3→3, 4→4, 5→2, 6→5, 7→6. Any other type keeps
         // the status it had, which is 0 for a new object.
         if (message.type == 0) {
            message.status = 1;
            if (created) {
               PlayScreen.addNotice(message);
            }
         } else if (message.type == 1) {
            message.status = 2;
            if (created) {
               PlayScreen.addNotice(message);
            }
         } else if (message.type == 2) {
            message.status = 0;
            message.pending = false;
            if (sender.compareTo(Strings.messagesLabel) != 0 && text.length() > 0) {
               if (created) {
                  PlayScreen.addNotice(message);
               }

               message.pending = true;
            }
         } else if (message.type == 3) {
            message.status = 3;
            message.subtype = (byte)subtype;
            if (created) {
               PlayScreen.addNotice(message);
            }
         } else if (message.type == 4) {
            message.status = 4;
            if (created) {
               PlayScreen.addNotice(message);
            }
         } else if (message.type == 5) {
            message.status = 2;
            // fullText keeps the whole sender-plus-text line for the dialog. text keeps only the
            // name, cut to 15 characters when it is longer than 16. For example, a 20-character
            // name becomes 15 characters, while a 16-character name stays whole.
            message.fullText = sender + text;
            message.text = sender;
            if (message.text.length() > 16) {
               message.text = message.text.substring(0, 15);
            }

            // The stored sender becomes the join-group label, so a later find call matches this
            // notice by that label and not by the original name.
            message.sender = Strings.joinGroupLabel;
            if (created) {
               PlayScreen.addNotice(message);
            }
         } else if (message.type == 6) {
            message.status = 5;
            if (created) {
               PlayScreen.addNotice(message);
            }
         } else if (message.type == 7) {
            message.status = 6;
            message.subtype = (byte)subtype;
            if (created) {
               PlayScreen.addNotice(message);
            }
         }

         if (created) {
            // Only new objects are appended, so each sender and type pair appears at most once
            // through this path.
            Player.unusedO.add(message);
         }

         // Runs after every stored update, so counts shown elsewhere follow the new pending state.
         GameScene2.countSelectedEntities();
      }
   }

   /**
    * Does a linear scan and returns the first entry with this id, or null if none has it. Every
    * element is cast to ChatMessage.
    */
   public static ChatMessage findById(int messageId, ObjectList list) {
      for(int i = 0; i < list.size(); ++i) {
         ChatMessage message;
         if ((message = (ChatMessage)list.get(i)).messageId == messageId) {
            return message;
         }
      }

      return null;
   }

   public void open() {
      if (this.pending) {
         this.pending = false;
      }

      // The count is redone after pending is cleared, so the opened notice no longer counts as
      // pending.
      GameScene2.countSelectedEntities();
      ObjectList buttons = new ObjectList();
      switch(this.type) {
      case 0:
         buttons.add(PirateGame.itemStoragePanel.takeButton);
         buttons.add(PirateGame.itemStoragePanel.moveUpButton);
         PirateGame.showDialog(this.sender + " " + Strings.friendRequestSuffix, buttons, true);
         break;
      case 1:
         buttons.add(PirateGame.itemStoragePanel.sellButton);
         buttons.add(PirateGame.itemStoragePanel.moveUpButton);
         PirateGame.showDialog(this.sender + Strings.inviteToGroupSuffix, buttons, true);
         break;
      case 2:
         // If the chat screen is already the main screen, nothing opens. When pointer events are
         // available, or the sender is the messages label, the chat screen opens directly.
         // Otherwise a dialog asks first.
         if (PirateGame.mainScreen == PirateGame.chatScreen) {
            return;
         }

         if (PirateGame.hasPointerEvents || this.sender.compareTo(Strings.messagesLabel) == 0) {
            PirateGame.chatScreen.open(this.sender, "", "", (byte)0, true);
            PirateGame.chatScreen.enter(PirateGame.mainScreen);
            return;
         }

         buttons.add(PirateGame.itemStoragePanel.discardButton);
         buttons.add(PirateGame.itemStoragePanel.moveUpButton);
         PirateGame.showDialog(Strings.chatTitleLabel + " " + this.sender, buttons, true);
         break;
      case 3:
         buttons.add(ItemStoragePanel.activeButton);
         buttons.add(PirateGame.itemStoragePanel.openButton);
         buttons.add(PirateGame.itemStoragePanel.moveUpButton);
         String dialogText;
         // Subtype 1 picks the ruby wording. Both templates receive the sender and the amount as
         // text, for example {"Ann", "50"}.
         if (this.subtype == 1) {
            dialogText = StringUtil.format(Strings.pvpInviteWithRubyMessage, new String[]{this.sender, this.amount + ""});
         } else {
            dialogText = StringUtil.format(Strings.duelInviteMessage, new String[]{this.sender, this.amount + ""});
         }

         PirateGame.showDialog(dialogText, buttons, true);
         break;
      case 4:
         buttons.add(PirateGame.itemStoragePanel.infoButton);
         buttons.add(PirateGame.itemStoragePanel.moveUpButton);
         PirateGame.showDialog(this.sender + " " + Strings.tradeInviteMessage, buttons, true);
         break;
      case 5:
         buttons.add(PirateGame.itemStoragePanel.lockButton);
         buttons.add(PirateGame.itemStoragePanel.moveUpButton);
         PirateGame.showDialog(this.fullText, buttons, true);
         break;
      case 6:
         buttons.add(PirateGame.itemStoragePanel.renameButton);
         buttons.add(PirateGame.itemStoragePanel.moveUpButton);
         PirateGame.showDialog(this.sender + Strings.inviteToIceMessage, buttons, true);
         break;
      case 7:
         buttons.add(PirateGame.itemStoragePanel.toggleButton);
         buttons.add(PirateGame.itemStoragePanel.altToggleButton);
         // Type 7 is the only case without moveUpButton; it pairs the two toggle buttons instead.
         PirateGame.showDialog(this.sender + Strings.iceDuelInviteMessage, buttons, true);
         break;
      case 8:
         buttons.add(PirateGame.itemStoragePanel.flagButton);
         buttons.add(PirateGame.itemStoragePanel.moveUpButton);
         // This is the only dialog shown with false as the last argument. Types outside 0–8 show
         // nothing.
         PirateGame.showDialog(this.sender + Strings.noOneToBeMasterMessage, buttons, false);
      }

   }

   /**
    * Searches Player.unusedO and returns the first entry whose sender and type both match, or null
    * if none does.
    */
   public static ChatMessage find(String sender, byte type) {
      for(int i = 0; i < Player.unusedO.size(); ++i) {
         ChatMessage message;
         if ((message = (ChatMessage)Player.unusedO.get(i)).sender.compareTo(sender) == 0 && message.type == type) {
            return message;
         }
      }

      return null;
   }

   /**
    * Rank 0 maps to captain, 1 to vice captain and 2 to navigator. Any other value, including
    * negative ones, maps to sailor.
    */
   public static String typeLabel(byte rankType) {
      if (rankType == 0) {
         return Strings.captainLabel;
      } else if (rankType == 1) {
         return Strings.viceCaptainLabel;
      } else {
         return rankType == 2 ? Strings.navigatorLabel : Strings.sailorLabel;
      }
   }
}
