/*
 * A chat log panel that turns incoming messages into wrapped list lines, draws them in a clipped,
 * scrolled area above a text input bar, and lets the player select a message by keys or by
 * tapping. configure appends a header line, its wrapped rows and a trailing time line, all tagged
 * with the message id so removeMessages can drop them together, while trimMessages caps the log.
 * Selecting a header whose action flag is 1 builds selectedTarget from it. onMouseUp, keyed by the
 * ids given to the four tab widgets, then asks for confirmation and sends a network payload naming
 * that sender and message id.
 */
package game17;

public final class ChatPanel2 extends SpeechBubble {
   /**
    * The four widgets get ids 0 to 3 in setBounds, matching the cases in onMouseUp: tabAll opens
    * the confirm popup, tabChat and tabPrivate send payload types 7 and 16, and tabClan closes the
    * panel.
    */
   private Widget tabAll;
   private Widget tabChat;
   private Widget tabPrivate;
   private Widget tabClan;
   /**
    * Built from the selected message header: its world, its sender name, and its message id stored
    * as timestamp, which onMouseUp casts back to short when sending.
    */
   private FriendEntry selectedTarget;
   /**
    * Header entry last reached by useQuickItem; updateScrollOffset adds its level so the whole
    * message scrolls into view.
    */
   private ListEntry selectedMessage;
   /**
    * Window of line indices recomputed on each paint.
    */
   private int firstVisibleLine;
   private int lastVisibleLine;

   public ChatPanel2(String title) {
      super(title, (byte)3);
   }

   public final void setBounds(int x, int y, int width, int height, int shadowOffset, int padding) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      this.shadowOffset = shadowOffset;
      this.padding = padding;
      // Input bar across the bottom, starting 60 pixels in from the left so the gift slot drawn in
      // paint fits beside it.
      this.label = new ScrollBar3(x + 60, y + height - ScrollBar3.getDefaultHeight(), width - 60);
      this.label.setTitle(UiStrings.talkingMessage);
      this.label.setScrollable(true);
      this.updateScroll(0, (byte)0);
      this.tabAll = new Widget(UiStrings.viewLabel, 0, this);
      this.tabChat = new Widget(UiStrings.acceptLabel, 1, this);
      this.tabPrivate = new Widget(UiStrings.refuseLabel, 2, this);
      this.tabClan = new Widget(UiStrings.chatLabel, 3, this);
      // Without touch there is no tap target, so the default action falls to tabClan, which closes
      // the panel.
      if(!GameCanvas2.touchEnabled) {
         this.defaultWidget = this.tabClan;
      }

   }

   /**
    * Cases 1 and 2 need selectedTarget, which is set by useQuickItem or updateWidgets; when it is
    * null they only close the popups.
    */
   public final void onMouseUp(int widgetId, int action) {
      FriendEntry target;
      switch(widgetId) {
      case 0:
         if(this.selectedTarget != null) {
            Popup popup;
            (popup = new Popup()).add(this.tabChat);
            popup.add(this.tabPrivate);
            GameCanvas2.showMessage(this.selectedTarget.name + UiStrings.wantToJoinIceGuildQuestion, popup, true);
         }
         break;
      case 1:
         GameCanvas2.closeAllPopups();
         if(this.selectedTarget != null) {
            // The timestamp field holds the message id copied from the header's score, so the
            // payload names the sender and the message it answers.
            Network.getInstance().sendTypedPayload((byte)7, this.selectedTarget.name, (short)this.selectedTarget.timestamp, (byte)0);
         }
         break;
      case 2:
         GameCanvas2.closeAllPopups();
         if(this.selectedTarget != null) {
            target = this.selectedTarget;
            Network.getInstance().sendTypedPayload((byte)16, target.name, (short)target.timestamp, (byte)0);
         }
         break;
      case 3:
         this.closePanel();
      }

   }

   /**
    * Selects the newest message header by walking back from the last line to the first entry with
    * level above zero; if no header exists, scrollIndex stays at size minus 1, which is -1 for an
    * empty log.
    */
   public final void resetState() {
      this.scrollIndex = this.lines.size() - 1;

      for(int index = this.scrollIndex; index >= 0; --index) {
         if(((ListEntry)this.lines.get(index)).level > 0) {
            this.scrollIndex = index;
            break;
         }
      }

      this.trimMessages();
      this.updateScrollOffset();
      this.tickLines();
   }

   public final void paint(GraphicsWrapper g) {
      if(this.label != null) {
         this.label.paint(g);
      }

      // Left 60-pixel slot beside the input bar, holding the gift icon and either a label or the
      // icon set's count.
      PanelRenderer.drawSlotFrame(g, this.x, this.y + this.height - ScrollBar3.getDefaultHeight(), 60 - this.shadowOffset, ScrollBar3.getDefaultHeight() + 1, (byte)0, 1);
      // The touch layout centres the icon above the text in the slot, while the key layout places
      // icon and text side by side.
      if(GameCanvas2.touchEnabled) {
         g.drawImage(PanelRenderer.giftIcon, this.x + 30 - this.shadowOffset / 2, this.y + this.height - ScrollBar3.getDefaultHeight() + 2 + 7, 3);
         if(IconSet5Holder.iconSet5.count <= 0) {
            Fonts.bodyFont.drawText(g, UiStrings.giftLabel, this.x + 30 - this.shadowOffset / 2, this.y + this.height - ScrollBar3.getDefaultHeight() + 17, 2);
         } else {
            IconSet5Holder.iconSet5.drawWithFont(g, Fonts.bodyFont, this.x + 18 - this.shadowOffset / 2, this.y + this.height - ScrollBar3.getDefaultHeight() + 17);
         }
      } else if(IconSet5Holder.iconSet5.count <= 0) {
         g.drawImage(PanelRenderer.giftIcon, this.x + 10 - this.shadowOffset / 2, this.y + this.height - ScrollBar3.getDefaultHeight() + 2 + 10, 3);
         Fonts.bodyFont.drawText(g, UiStrings.giftLabel, this.x + 37 - this.shadowOffset / 2, this.y + this.height - ScrollBar3.getDefaultHeight() + 17 - 12, 2);
      } else {
         g.drawImage(PanelRenderer.giftIcon, this.x + 16 - this.shadowOffset / 2, this.y + this.height - ScrollBar3.getDefaultHeight() + 2 + 10, 3);
         IconSet5Holder.iconSet5.drawWithFont(g, Fonts.bodyFont, this.x + 39 - this.shadowOffset / 2, this.y + this.height - ScrollBar3.getDefaultHeight() + 17 - 11);
      }

      // Clips to the list area above the input bar, and with no label the clip grows by
      // shadowOffset instead. The translate then puts line n at y + n*lineHeight - position.
      g.setClipArea(this.x - this.shadowOffset, this.y - 2, this.width + (this.shadowOffset << 1), this.height - (this.label != null?this.label.height:-this.shadowOffset) + 2);
      g.translate(0, -this.scrollBar.position);
      // only the lines around the scrolled-to area are drawn
      this.firstVisibleLine = this.scrollBar.position / GameCanvas2.lineHeight - 4;
      if(this.firstVisibleLine < 0) {
         this.firstVisibleLine = 0;
      }

      // Example: lineHeight 20, position 200 and padding 8 give first 10 - 4 = 6 and last 10 + 8 =
      // 18, so padding also sets how many lines below the top are drawn.
      this.lastVisibleLine = this.scrollBar.position / GameCanvas2.lineHeight + this.padding;

      for(int line = this.firstVisibleLine; line <= this.lastVisibleLine; ++line) {
         if(line < this.lines.size() && line >= 0) {
            ListEntry entry;
            // A header draws one frame tall enough for level rows (its wrapped text plus the time
            // line), highlighted when it is the selected scrollIndex.
            if((entry = (ListEntry)this.lines.get(line)).level > 0) {
               drawFrame(g, entry.flagA, entry.rank, this.shadowOffset, GameCanvas2.lineHeight * entry.level - 2, this.y + line * GameCanvas2.lineHeight, line == this.scrollIndex);
               if(entry.flagA == 2) {
                  PanelRenderer.getFontByIndex(entry.kind).drawText(g, entry.name, this.x + this.shadowOffset + 2, this.y + line * GameCanvas2.lineHeight, 0);
               } else {
                  PanelRenderer.drawOutlinedText(g, entry.name, this.x + this.shadowOffset + 2, this.y + line * GameCanvas2.lineHeight + 1, 0, entry.kind, 7);
               }

               // An action flag of 0 or more shows a small view button on the frame's last row,
               // but only while GameState.isModeValid().
               if(entry.flagB >= 0 && GameState.isModeValid()) {
                  PanelRenderer.drawSlotFrame(g, this.x + this.shadowOffset + 2, this.y + line * GameCanvas2.lineHeight + (entry.level - 1) * GameCanvas2.lineHeight - 2, 30, GameCanvas2.lineHeight - 5, (byte)3, 1);
                  Fonts.bodyFont.drawText(g, UiStrings.viewLabel, this.x + this.shadowOffset + 2 + 15, this.y + line * GameCanvas2.lineHeight + (entry.level - 1) * GameCanvas2.lineHeight - 2, 2);
               }
            } else if(entry.lastSeen > -1L) {
               // Time lines, with lastSeen not -1, are drawn right-aligned at the panel's right
               // edge.
               Fonts.fontRenderer.drawText(g, entry.timeAgo, this.x - this.shadowOffset + this.width, this.y + line * GameCanvas2.lineHeight - 2, 1);
            } else {
               PanelRenderer.getFontByIndex(entry.kind).drawText(g, entry.name, this.x + this.shadowOffset + 2, this.y + line * GameCanvas2.lineHeight, 0);
            }

            if(entry.note.length() > 0) {
               Fonts.bodyFont.drawText(g, entry.note, this.x + this.width - this.shadowOffset, this.y + line * GameCanvas2.lineHeight + 1, 1);
            }
         }
      }

      super.paint(g);
   }

   public final void update() {
      this.scrollBar.update();
      if(this.label != null) {
         this.label.update();
      }

      // Every 500 frames the relative times are refreshed, and the log is trimmed only while
      // scrolled to the bottom, so lines do not vanish while the player reads older ones.
      if(GameCanvas2.frameCounter % 500 == 0) {
         this.tickLines();
         if(this.scrollBar.position == this.scrollBar.maxPosition) {
            this.trimMessages();
         }
      }

   }

   private void tickLines() {
      for(int index = 0; index < this.lines.size(); ++index) {
         ListEntry entry;
         // Only time lines carry a positive lastSeen, set from configure's time argument.
         if((entry = (ListEntry)this.lines.get(index)).lastSeen > 0L) {
            entry.updateTimeAgo();
         }
      }

   }

   /**
    * Key 2 moves the selection to the previous message and key 8 to the next: the index steps one
    * line, then the loop in that direction settles on the nearest header.
    */
   public final void useQuickItem() {
      int index = this.scrollIndex;
      ListEntry entry;
      if(GameCanvas2.keyJustPressed[2]) {
         GameCanvas2.clearKeyJustPressed(2);
         if(index > 0) {
            --index;
         }
      } else if(GameCanvas2.keyJustPressed[8]) {
         GameCanvas2.clearKeyJustPressed(8);
         if(index < this.lines.size() - 1) {
            ++index;
         }
      }

      // Example: with headers at 0 and 4 and scrollIndex 4, key 2 steps to 3, and the backward
      // loop skips non-headers and stops at 0. If no header lies that way, scrollIndex is kept.
      if(index != this.scrollIndex) {
         entry = null;
         if(index < this.scrollIndex) {
            for(; index >= 0; --index) {
               if((entry = (ListEntry)this.lines.get(index)).level > 0) {
                  this.scrollIndex = index;
                  break;
               }
            }
         } else {
            for(; index < this.lines.size(); ++index) {
               if((entry = (ListEntry)this.lines.get(index)).level > 0) {
                  this.scrollIndex = index;
                  break;
               }
            }
         }

         // selectedMessage is the last entry the loop inspected, which is the found header when
         // there was one.
         this.selectedMessage = entry;
         this.focusWidget = null;
         if(GameState.isModeValid()) {
            if(this.scrollIndex >= 0 && this.scrollIndex < this.lines.size()) {
               // Walks back to the header owning scrollIndex. An action flag of 1 makes it a
               // target for tabAll, which gets focus; any other flag leaves focus cleared.
               for(index = this.scrollIndex; index >= 0; --index) {
                  if((entry = (ListEntry)this.lines.get(index)).level > 0) {
                     if(entry.flagB < 0) {
                        break;
                     }

                     if(entry.flagB == 1) {
                        this.selectedTarget = new FriendEntry(entry.world);
                        this.selectedTarget.name = entry.origin;
                        this.selectedTarget.timestamp = entry.score;
                        this.focusWidget = this.tabAll;
                     }

                     break;
                  }
               }
            }
         }

         this.updateScrollOffset();
      }

      super.useQuickItem();
   }

   private void updateScrollOffset() {
      int line = this.scrollIndex;
      if(this.selectedMessage != null) {
         line += this.selectedMessage.level;
      }

      int offset = line * GameCanvas2.lineHeight - this.height / 4;
      this.scrollBar.scrollTo(offset);
   }

   public final void updateWidgets() {
      this.scrollBar.handleInput();
      if(this.label != null) {
         this.label.updateWidgets();
      }

      // A tap inside the panel is consumed here so no other handler sees it.
      if(GameCanvas2.pointerTapped && this.lines.size() > 0 && GameCanvas2.isPointerIn(this.x, this.y, this.width, this.height)) {
         GameCanvas2.pointerTapped = false;
         int line;
         // Converts the tap to a line index by adding the scroll position; a tap past the last
         // line is ignored.
         if((line = (GameCanvas2.pointerY - this.y + this.scrollBar.position) / GameCanvas2.lineHeight) < 0 || line >= this.lines.size()) {
            return;
         }

         this.scrollIndex = line;
         if(this.scrollIndex >= 0 && this.scrollIndex < this.lines.size()) {
            // The tapped row resolves to the header owning it. Only action flag 1, in a valid mode
            // and with Player2.cfgB of 0, 1 or 2, selects the sender and activates tabAll.
            for(line = this.scrollIndex; line >= 0; --line) {
               ListEntry entry;
               if((entry = (ListEntry)this.lines.get(line)).level > 0) {
                  this.scrollIndex = line;
                  if(entry.flagB >= 0) {
                     if(entry.flagB == 1 && GameState.isModeValid()) {
                        if(Player2.cfgB != 0 && Player2.cfgB != 1 && Player2.cfgB != 2) {
                           return;
                        }

                        this.selectedTarget = new FriendEntry(entry.world);
                        this.selectedTarget.name = entry.origin;
                        this.selectedTarget.timestamp = entry.score;
                        this.tabAll.activate();
                     }

                     return;
                  }
                  break;
               }
            }

         }
      }
   }

   /**
    * Appends one message. For types other than 2 the sender goes on its own row above the text, so
    * the first row shows the name; type 2 joins them on one line.
    */
   public final void configure(short messageId, String text, String sender, String note, byte type, byte action, short world, long time) {
      if(text.length() > 0) {
         text = type != 2?sender + "\n" + text:sender + " " + text;
         // The wrap width is the login screen's rowHeight minus 12.
         String[] wrapped = Fonts.wrapper.wrapText(text, GameCanvas2.loginScreen.rowHeight - 12);
         ListEntry[] entries;
         if((entries = createLines(wrapped, (byte)0)) != null) {
            for(int index = 0; index < entries.length; ++index) {
               if(index == 0) {
                  if(type != 2) {
                     entries[0].note = note;
                     if(type == 1) {
                        entries[0].rank = 1;
                     } else if(type == 0) {
                        entries[0].rank = 2;
                     }
                  }

                  // Example: text wrapped to 3 rows gives level 4, counting the trailing time
                  // line, which is how paint sizes the frame.
                  entries[0].level = (byte)(entries.length + 1);
                  entries[0].flagA = type;
                  entries[0].flagB = action;
                  entries[0].origin = sender;
                  entries[0].world = world;
                  // Messages sent by the player themself show youLabel in font kind 4 instead of
                  // their name.
                  if(entries[0].name.compareTo(GameScreen.gameState.name) == 0) {
                     entries[0].name = UiStrings.youLabel;
                     entries[0].kind = 4;
                  }
               }

               // Every row gets the message id as score, which removeMessages uses to find them.
               entries[index].score = messageId;
               this.lines.add(entries[index]);
            }

            // trailing line that shows how long ago the message was sent
            ListEntry timeLine;
            (timeLine = new ListEntry("", (byte)0)).lastSeen = time;
            timeLine.updateTimeAgo();
            timeLine.score = messageId;
            this.lines.add(timeLine);
         }

         this.updateContentHeight();
         if(this.contentHeight > 0) {
            this.updateScroll(wrapped.length, (byte)1);
         }

      }
   }

   /**
    * Deletes the contiguous run of lines with this id and stops at the first non-matching line
    * after a match; the index steps back after each removal because the next line shifts into its
    * slot.
    */
   public final void removeMessages(short messageId) {
      boolean removed = false;

      int index;
      for(index = 0; index < this.lines.size(); ++index) {
         if(((ListEntry)this.lines.get(index)).score == messageId) {
            this.lines.removeAt(index);
            --index;
            removed = true;
         } else if(removed) {
            break;
         }
      }

      int visibleHeight = this.height;
      if(this.label != null) {
         visibleHeight -= this.label.height;
      }

      // maxPosition is only changed when the content overflows the visible area; when it fits, the
      // old value is left.
      this.contentHeight = this.lines.size() * GameCanvas2.lineHeight - visibleHeight;
      if(this.contentHeight > 0 && this.contentHeight != this.scrollBar.maxPosition) {
         this.scrollBar.maxPosition = this.contentHeight;
      }

   }

   // keeps at most 30 messages, dropping the oldest lines
   private void trimMessages() {
      // Counting headers backward from the newest line, once 30 are counted every earlier line is
      // removed, and removing while walking downward leaves the unvisited indices unchanged.
      // Example: with 35 messages, the lines of the 5 oldest go.
      int messageCount = 0;

      for(int index = this.lines.size(); index >= 0; --index) {
         ListEntry entry;
         if((entry = (ListEntry)this.lines.get(index)) != null && messageCount < 30) {
            if(entry.level > 0) {
               ++messageCount;
            }
         } else {
            this.lines.removeAt(index);
         }
      }

      // Scroll bounds are refreshed only when the cap was reached.
      if(messageCount >= 30) {
         this.updateContentHeight();
         if(this.contentHeight > 0) {
            this.updateScroll(0, (byte)0);
         }

         this.updateScrollOffset();
      }

   }
}
