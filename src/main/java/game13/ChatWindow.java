/*
 * A chat panel that turns incoming messages into wrapped list rows, lets the user pick a message
 * by pointer tap or held keys, and offers actions on its sender. configure appends each message as
 * a header row (mode > 0) holding its sender data, then its remaining wrapped rows, then one
 * timestamp row; all of them carry the sender id in level. removeMessages deletes a run of rows
 * that share that id. Selection is moved onto a header row when one is found, and selectedPlayer
 * built from that header drives the dialogs and requests in onDrag. layout must run before input
 * or drawing, since it creates the input menu and the four widgets.
 */
package game13;

public final class ChatWindow extends ChatLine {
   /**
    * Widgets created in layout with ids 0 to 3, which match the cases handled by onDrag.
    */
   private Widget firstTab;
   private Widget secondTab;
   private Widget thirdTab;
   private Widget fourthTab;
   /**
    * Sender of the chosen header row, built in sync or activateSlot and read by onDrag cases 0 to
    * 2.
    */
   private ChatEntry selectedPlayer;
   /**
    * Set only by activateSlot; updateScrollPosition adds its mode (the message's row count) to the
    * selected index.
    */
   private ListEntry selectedEntry;
   /**
    * Row range drawn by the last drawPanel, recomputed from the scroll offset on each call.
    */
   private int firstVisible;
   private int lastVisible;

   /**
    * Channel 2 joins the name and the message with a space; any other channel puts the name on its
    * own line before the text. The result is wrapped to the panel width minus 12.
    */
   public void configure(short sender, String message, String displayName, String target, byte channel, byte npcRank, short rank, long time) {
      // An empty message adds no rows and leaves the scroll untouched.
      if (message.length() > 0) {
         String text;
         if (channel != 2) {
            text = displayName + "\n" + message;
         } else {
            text = displayName + " " + message;
         }

         String[] lines = Fonts.textWrapper.wrap(text, GameScreen3.hudLayer.panelWidth - 12);
         ListEntry[] parsed = ChatLine.toEntries(lines, (byte)0);
         if (parsed != null) {
            for(int i = 0; i < parsed.length; ++i) {
               if (i == 0) {
                  if (channel != 2) {
                     parsed[0].previousName = target;
                     if (channel == 1) {
                        parsed[0].world = 1;
                     } else if (channel == 0) {
                        parsed[0].world = 2;
                     }
                  }

                  // The header's mode counts its wrapped rows plus the timestamp row added below,
                  // so 3 wrapped lines give mode 4; drawPanel sizes the message frame as mode
                  // times rowHeight.
                  parsed[0].mode = (byte)(parsed.length + 1);
                  // drawPanel reads members == 2 to choose the header font, and flags == 1 enables
                  // the sender action in sync and activateSlot.
                  parsed[0].members = channel;
                  parsed[0].flags = npcRank;
                  parsed[0].memo = displayName;
                  parsed[0].rank = rank;
                  if ((parsed[0].name).compareTo(GameWorld.localPlayer.displayName) == 0) {
                     parsed[0].name = GameStrings.you;
                     parsed[0].kind = 4;
                  }
               }

               // Each row gets the sender id, so removeMessages can find the whole message.
               parsed[i].level = sender;
               this.items.add(parsed[i]);
            }

            // The timestamp row has an empty name and a positive lastSeen, which marks it for
            // tickEntries and for the age text that drawPanel draws right-aligned.
            ListEntry timeEntry = new ListEntry("", (byte)0);
            timeEntry.lastSeen = time;
            timeEntry.updateAgeText();
            timeEntry.level = sender;
            this.items.add(timeEntry);
         }

         // Scrolling is synced by the number of new text lines only when the content is taller
         // than the box.
         this.updateOverflow();
         if (this.overflowHeight > 0) {
            this.syncScroll(lines.length, (byte)1);
         }
      }

   }

   /**
    * Only rows with a positive lastSeen are refreshed, which in configure means the timestamp
    * rows.
    */
   private void tickEntries() {
      for(int i = 0; i < this.items.size(); ++i) {
         ListEntry entry = (ListEntry)this.items.get(i);
         if (entry.lastSeen > 0L) {
            entry.updateAgeText();
         }
      }

   }

   /**
    * Scrolls so the end of the selected message sits a quarter of the box below the top:
    * selectedIndex 10, mode 4, rowHeight 20 and boxHeight 200 give 14 * 20 - 50 = 230.
    */
   private void updateScrollPosition() {
      int height = this.selectedIndex;
      if (this.selectedEntry != null) {
         height += this.selectedEntry.mode;
      }

      int idx = height * GameScreen3.rowHeight - this.boxHeight / 4;
      this.scrollBar.scrollTo(idx);
   }

   /**
    * The limit is tested before the count rises, so the 31 newest headers and their rows are kept
    * and every older row is removed.
    */
   private void trimEntries() {
      int visibleCount = 0;

      // Walks from the newest entry back, dropping older ones once more than 30 messages are counted.
      for(int i = this.items.size(); i >= 0; --i) {
         ListEntry entry = (ListEntry)this.items.get(i);
         if (entry != null && visibleCount <= 30) {
            if (entry.mode > 0) {
               ++visibleCount;
            }
         } else {
            this.items.removeAt(i);
         }
      }

      // The count passes 30 only when at least 31 headers were seen; only then are the overflow
      // and the scroll position recomputed.
      if (visibleCount > 30) {
         this.updateOverflow();
         if (this.overflowHeight > 0) {
            this.syncScroll(0, (byte)0);
         }

         this.updateScrollPosition();
      }

   }

   /**
    * Handles a pointer tap inside the box by mapping its y position to a row index in the scrolled
    * list.
    */
   public void drawSlotIcons() {
      this.scrollBar.stop();
      if (this.input != null) {
         this.input.handleInput();
      }

      if (GameScreen3.pointerTap && this.items.size() > 0) {
         int itemX = this.posX;
         int itemY = this.posY;
         if (GameScreen3.isPointerAt(itemX, itemY, this.boxWidth, this.boxHeight)) {
            GameScreen3.pointerTap = false;
            // For example, pointerY 150, posY 50, offset 40 and rowHeight 20 give row (100 + 40) /
            // 20 = 7.
            int idx = (GameScreen3.pointerY - this.posY + this.scrollBar.offset) / GameScreen3.rowHeight;
            // The tap has already been consumed, so a tap below the last row is dropped without
            // changing the selection.
            if (idx < 0 || idx >= this.items.size()) {
               return;
            }

            this.selectedIndex = idx;
            this.sync();
         }
      }

   }

   /**
    * Walks up from the tapped row to the first header at or above it and selects that header. A
    * sender action is only offered when its flags equal 1, the mode check passes and enhanceLevel
    * is 0, 1 or 2; the view widget is then activated.
    */
   private void sync() {
      if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
         for(int i = this.selectedIndex; i >= 0; --i) {
            ListEntry entry = (ListEntry)this.items.get(i);
            if (entry.mode > 0) {
               this.selectedIndex = i;
               if (entry.flags >= 0 && entry.flags == 1 && UnitData.isValidMode() && (Player2.enhanceLevel == 0 || Player2.enhanceLevel == 1 || Player2.enhanceLevel == 2)) {
                  this.selectedPlayer = new ChatEntry(entry.rank);
                  this.selectedPlayer.name = entry.memo;
                  this.selectedPlayer.timestamp = entry.level;
                  this.firstTab.activate();
               }

               return;
            }
         }

      }
   }

   /**
    * Case 0 opens a prompt with the sender's name and the accept and reject widgets. Cases 1 and 2
    * close dialogs and send request types 7 and 16 with the sender's name and id. Case 3 sends the
    * pending input.
    */
   public void onDrag(int direction, int type) {
      ObjectList buttons;
      switch(direction) {
      case 0:
         if (this.selectedPlayer != null) {
            (buttons = new ObjectList()).add(this.secondTab);
            buttons.add(this.thirdTab);
            GameScreen3.openDialog((this.selectedPlayer.name) + GameStrings.applyCrewPrompt, buttons, true);
         }
         break;
      case 1:
         GameScreen3.clearDialogs();
         if (this.selectedPlayer != null) {
            MessageSender.getInstance().sendTypedRequest((byte)7, this.selectedPlayer.name, (short)this.selectedPlayer.timestamp, (byte)0);
         }
         break;
      case 2:
         GameScreen3.clearDialogs();
         if (this.selectedPlayer != null) {
            MessageSender.getInstance().sendTypedRequest((byte)16, this.selectedPlayer.name, (short)this.selectedPlayer.timestamp, (byte)0);
         }
         break;
      case 3:
         this.sendPending();
      }

   }

   /**
    * Runs every frame; age texts are refreshed on every 500th frame, and trimming, which removes
    * the oldest rows, waits until the view sits at maxOffset.
    */
   public void reset() {
      this.scrollBar.tick();
      if (this.input != null) {
         this.input.update();
      }

      if (GameScreen3.frameCounter % 500 == 0) {
         this.tickEntries();
         if (this.scrollBar.offset == this.scrollBar.maxOffset) {
            this.trimEntries();
         }
      }

   }

   /**
    * A held key 2 steps the index toward older rows and a held key 8 toward newer rows, each
    * clamped to the list and cleared after use.
    */
   public void activateSlot() {
      int selectedIndex = this.selectedIndex;
      if (GameScreen3.keyHeld[2]) {
         GameScreen3.clearKeyHold(2);
         if (selectedIndex > 0) {
            --selectedIndex;
         }
      } else if (GameScreen3.keyHeld[8]) {
         GameScreen3.clearKeyHold(8);
         if (selectedIndex < this.items.size() - 1) {
            ++selectedIndex;
         }
      }

      if (selectedIndex != this.selectedIndex) {
         ListEntry entry = null;
         // The search keeps going in the direction of travel until it meets a header row, so each
         // step jumps a whole message; if it finds none, selectedIndex keeps its old value.
         if (selectedIndex < this.selectedIndex) {
            for(; selectedIndex >= 0; --selectedIndex) {
               if ((entry = (ListEntry)this.items.get(selectedIndex)).mode > 0) {
                  this.selectedIndex = selectedIndex;
                  break;
               }
            }
         } else {
            for(; selectedIndex < this.items.size(); ++selectedIndex) {
               if ((entry = (ListEntry)this.items.get(selectedIndex)).mode > 0) {
                  this.selectedIndex = selectedIndex;
                  break;
               }
            }
         }

         this.selectedEntry = entry;
         // focusWidget is cleared first and set back to the view widget only when the header
         // allows a sender action.
         this.focusWidget = null;
         if (UnitData.isValidMode()) {
            // Checks the nearest message header at or above the selection for a sender action.
            if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
               for(int i = this.selectedIndex; i >= 0; --i) {
                  ListEntry header = (ListEntry)this.items.get(i);
                  if (header.mode > 0) {
                     // A negative flags value means no action, so the search stops with
                     // focusWidget left null.
                     if (header.flags < 0) {
                        break;
                     }

                     if (header.flags == 1) {
                        this.selectedPlayer = new ChatEntry(header.rank);
                        this.selectedPlayer.name = header.memo;
                        this.selectedPlayer.timestamp = header.level;
                        this.focusWidget = this.firstTab;
                     }

                     break;
                  }
               }
            }
         }

         this.updateScrollPosition();
      }

      super.activateSlot();
   }

   public ChatWindow(String title) {
      super(title, (byte)3);
   }

   /**
    * Sets the box from the arguments, with inset used as the horizontal margin and gap as the
    * number of rows drawn past the first visible one. The input menu starts 60 pixels in from the
    * left at the bottom, leaving that strip for the gift area drawn in drawPanel. Without pointer
    * events the chat widget becomes the default.
    */
   public void layout(int xPos, int yPos, int newWidth, int newHeight, int autoScroll, int maxDisplayed) {
      this.posX = xPos;
      this.posY = yPos;
      this.boxWidth = newWidth;
      this.boxHeight = newHeight;
      this.inset = autoScroll;
      this.gap = maxDisplayed;
      this.input = new Menu(xPos + 60, yPos + this.boxHeight - Menu.getHeaderHeight(), this.boxWidth - 60);
      this.input.addItem(GameStrings.talk);
      this.input.setEnabled(true);
      this.syncScroll(0, (byte)0);
      this.firstTab = new Widget(GameStrings.view, 0, this);
      this.secondTab = new Widget(GameStrings.accept, 1, this);
      this.thirdTab = new Widget(GameStrings.reject, 2, this);
      this.fourthTab = new Widget(GameStrings.chat, 3, this);
      if (!GameScreen3.hasPointerEvents) {
         this.defaultWidget = this.fourthTab;
      }

   }

   /**
    * Draws the input menu and the gift area first, then clips to the list area above the input and
    * shifts by the scroll offset, so each row is drawn at posY + i * rowHeight in content space.
    */
   public void drawPanel(GfxContext ctx) {
      if (this.input != null) {
         this.input.drawPanel(ctx);
      }

      PanelPainter.drawTwoToneBox(ctx, this.posX, this.posY + this.boxHeight - Menu.getHeaderHeight(), 60 - this.inset, Menu.getHeaderHeight() + 1, (byte)0, 1);
      if (GameScreen3.hasPointerEvents) {
         ctx.drawImage(PanelPainter.cachedSprite35, this.posX + 30 - this.inset / 2, this.posY + this.boxHeight - Menu.getHeaderHeight() + 2 + 7, 3);
         if (CardPanel.cardSlot5.count <= 0) {
            Fonts.smallFont.drawText(ctx, GameStrings.gift, this.posX + 30 - this.inset / 2, this.posY + this.boxHeight - Menu.getHeaderHeight() + 17, 2);
         } else {
            CardPanel.cardSlot5.drawCount(ctx, Fonts.smallFont, this.posX + 18 - this.inset / 2, this.posY + this.boxHeight - Menu.getHeaderHeight() + 17);
         }
      } else if (CardPanel.cardSlot5.count <= 0) {
         ctx.drawImage(PanelPainter.cachedSprite35, this.posX + 10 - this.inset / 2, this.posY + this.boxHeight - Menu.getHeaderHeight() + 2 + 10, 3);
         Fonts.smallFont.drawText(ctx, GameStrings.gift, this.posX + 37 - this.inset / 2, this.posY + this.boxHeight - Menu.getHeaderHeight() + 17 - 12, 2);
      } else {
         ctx.drawImage(PanelPainter.cachedSprite35, this.posX + 16 - this.inset / 2, this.posY + this.boxHeight - Menu.getHeaderHeight() + 2 + 10, 3);
         CardPanel.cardSlot5.drawCount(ctx, Fonts.smallFont, this.posX + 39 - this.inset / 2, this.posY + this.boxHeight - Menu.getHeaderHeight() + 17 - 11);
      }

      // Without an input menu the clip extends inset pixels further down instead of stopping above
      // the menu.
      ctx.setClip(this.posX - this.inset, this.posY - 2, this.boxWidth + (this.inset << 1), this.boxHeight - (this.input != null ? this.input.height : -this.inset) + 2);
      ctx.translate(0, -this.scrollBar.offset);
      // The range starts 4 rows above the top so a message whose header has scrolled off can still
      // have its frame drawn; offset 100 and rowHeight 20 give rows 1 to 5 + gap.
      this.firstVisible = this.scrollBar.offset / GameScreen3.rowHeight - 4;
      if (this.firstVisible < 0) {
         this.firstVisible = 0;
      }

      this.lastVisible = this.scrollBar.offset / GameScreen3.rowHeight + this.gap;

      for(int i = this.firstVisible; i <= this.lastVisible; ++i) {
         if (i < this.items.size() && i >= 0) {
            ListEntry entry = (ListEntry)this.items.get(i);
            // A header draws the frame for the whole message, its name, and for flags >= 0 a view
            // button on the message's last row, which is i + mode - 1.
            if (entry.mode > 0) {
               this.drawFrame(ctx, entry.members, entry.world, this.inset, GameScreen3.rowHeight * entry.mode - 2, this.posY + i * GameScreen3.rowHeight, i == this.selectedIndex);
               if (entry.members == 2) {
                  PanelPainter.secondaryFont(entry.kind).drawText(ctx, entry.name, this.posX + this.inset + 2, this.posY + i * GameScreen3.rowHeight, 0);
               } else {
                  PanelPainter.drawOutlinedText(ctx, entry.name, this.posX + this.inset + 2, this.posY + i * GameScreen3.rowHeight + 1, 0, entry.kind, 7);
               }

               if (entry.flags >= 0 && UnitData.isValidMode()) {
                  PanelPainter.drawTwoToneBox(ctx, this.posX + this.inset + 2, this.posY + i * GameScreen3.rowHeight + (entry.mode - 1) * GameScreen3.rowHeight - 2, 30, GameScreen3.rowHeight - 5, (byte)3, 1);
                  Fonts.smallFont.drawText(ctx, GameStrings.view, this.posX + this.inset + 2 + 15, this.posY + i * GameScreen3.rowHeight + (entry.mode - 1) * GameScreen3.rowHeight - 2, 2);
               }
            } else if (entry.lastSeen > -1L) {
               Fonts.FontRenderer.drawText(ctx, entry.ageText, this.posX - this.inset + this.boxWidth, this.posY + i * GameScreen3.rowHeight - 2, 1);
            } else {
               PanelPainter.secondaryFont(entry.kind).drawText(ctx, entry.name, this.posX + this.inset + 2, this.posY + i * GameScreen3.rowHeight, 0);
            }

            // Any row with a previousName shows it right-aligned; configure sets it on headers
            // from the target argument.
            if (entry.previousName.length() > 0) {
               Fonts.smallFont.drawText(ctx, entry.previousName, this.posX + this.boxWidth - this.inset, this.posY + i * GameScreen3.rowHeight + 1, 1);
            }
         }
      }

      super.drawPanel(ctx);
   }

   /**
    * Selects the newest header row, then trims, scrolls to it and refreshes the age texts.
    */
   public void reset7() {
      this.selectedIndex = this.items.size() - 1;

      int i;
      for(i = this.selectedIndex; i >= 0; --i) {
         ListEntry entry = (ListEntry)this.items.get(i);
         if (entry.mode > 0) {
            this.selectedIndex = i;
            break;
         }
      }

      this.trimEntries();
      this.updateScrollPosition();
      this.tickEntries();
   }

   /**
    * Deletes the first run of adjacent rows whose level equals the id and stops at the first
    * non-matching row after that run. The index steps back after each removal, so the next row,
    * which has shifted into the same slot, is still checked.
    */
   public void removeMessages(short messageId) {
      int v = 0;

      int height;
      for(height = 0; height < this.items.size(); ++height) {
         ListEntry entry = (ListEntry)this.items.get(height);
         if (entry.level == messageId) {
            this.items.removeAt(height);
            --height;
            v = 1;
         } else if (v != 0) {
            break;
         }
      }

      height = this.boxHeight;
      if (this.input != null) {
         height -= this.input.height;
      }

      // The overflow is recomputed here from the row count: 12 rows at 20 pixels against a
      // 200-pixel box with a 40-pixel input give 240 - 160 = 80.
      this.overflowHeight = this.items.size() * GameScreen3.rowHeight - height;
      // maxOffset follows the overflow, and is zero once the content fits in the box.
      if (this.overflowHeight != this.scrollBar.maxOffset) {
         this.scrollBar.maxOffset = this.overflowHeight > 0 ? this.overflowHeight : 0;
      }

   }
}
