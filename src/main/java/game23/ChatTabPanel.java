/*
 * Provides a chat window whose tabs are ChatPanel objects kept in tabs, with currentTab and
 * selectedIndex naming the one shown. addTab and addTabFull either append a message to the tab
 * whose text equals the sender name or create a new tab. selectTab makes a tab current, clears its
 * notice and shaking flag and rebuilds the vertical scroll. tabScrollBar slides the header strip
 * sideways and tabScrollState scrolls message lines. Each frame, activateSlot or updateSlots
 * handles input, onShow advances scrolling and renderIfVisible draws.
 */
package game23;

public class ChatTabPanel extends Screen2 {
   public int panelX;
   public int panelY;
   /**
    * Defaults that subclasses may replace and recompute from; the constructor cuts both down to
    * the screen.
    */
   public int panelWidth = 225;
   public int panelHeight = 194;
   public int padding = 5;
   public int contentX;
   public int contentY;
   public int contentWidth;
   public int contentHeight;
   public int headerHeight;
   /**
    * Rows drawn per frame: the lines that fit in contentHeight plus two, which covers partly
    * visible lines at both edges.
    */
   public int visibleRows;
   public int tabWidth;
   /**
    * Tabs in strip order. Index 0 is special: action 2 will not remove it, and it draws a server
    * icon when selected.
    */
   public ObjectList tabs = new ObjectList((byte)0);
   public ChatPanel currentTab;
   public int selectedIndex = 0;
   /**
    * Vertical scroll over the current tab's lines; its target is the pixel offset used when
    * drawing rows.
    */
   private ScrollBar tabScrollState;
   /**
    * Horizontal scroll of the tab strip; its target shifts both the drawn strip and the tap hit
    * test.
    */
   private ScrollBar tabScrollBar;
   private Widget tabsButton;
   private Widget closeButton;
   private Widget inputField;
   /**
    * Row range drawn in the last render, derived from tabScrollState.target.
    */
   private int firstVisibleRow;
   private int lastVisibleRow;

   /**
    * With the defaults and padding 5, the content area is 225 - 48 - 10 = 167 wide and 194 - 24 -
    * 5 - 10 = 155 high, unless the screen forces smaller sizes.
    */
   public ChatTabPanel() {
      if (this.panelWidth > screenWidth) {
         this.panelWidth = screenWidth;
      }

      if (this.panelHeight > screenHeight - GameCanvas.statusBarHeight - 10) {
         this.panelHeight = screenHeight - GameCanvas.statusBarHeight - 10;
      }

      this.panelX = centerX - this.panelWidth / 2;
      if (GameCanvas.touchEnabled) {
         this.panelY = centerY - this.panelHeight / 2;
      } else {
         this.panelY = centerY - this.panelHeight / 2 - GameCanvas.statusBarHeight / 2;
      }

      this.headerHeight = 24;
      this.contentX = this.panelX + this.headerHeight + this.padding;
      this.contentY = this.panelY + this.headerHeight + this.padding;
      this.contentHeight = this.panelHeight - this.headerHeight - this.padding - (this.padding << 1);
      this.contentWidth = this.panelWidth - (this.headerHeight << 1) - (this.padding << 1);
      this.visibleRows = this.contentHeight / GameCanvas.lineHeight + 2;
      this.tabScrollState = new ScrollBar();
      this.tabScrollBar = new ScrollBar();
      this.tabWidth = 60;
      // The action numbers 0 to 3 given to these widgets are the cases onRelease handles.
      this.tabsButton = new Widget(GameText.closeLabel, 0, this);
      if (GameCanvas.touchEnabled) {
         this.tabsButton.place(this.panelX + this.panelWidth - this.headerHeight / 2, this.panelY + this.headerHeight / 10 + this.padding / 2 + (this.headerHeight / 5 << 1), ItemPanel.headerFont, "");
      } else {
         this.tabsButton = PanelRenderer.positionSlot(this.tabsButton, 1);
      }

      // The tabs button is both the left soft key and the lower-centre slot that key 12 fires on
      // touch devices.
      this.leftSlot = this.tabsButton;
      this.lowerCenterSlot = this.leftSlot;
      this.closeButton = new Widget(GameText.closeLabel + " " + GameText.chatTalkLabel, 1, this);
      new Widget(GameText.closeLabel + " " + GameText.thisItemSuffix, 2, this);
      this.inputField = new Widget(GameText.chatLabel, 3, this);
   }

   public final void applyDefaults() {
      GameCanvas.menuOffset = 2;
   }

   public final void enterFrom(Screen2 from) {

      // trim long chat histories down to the most recent 30 lines
      for(int i = 0; i < this.tabs.size(); ++i) {
         ChatPanel tab = (ChatPanel)this.tabs.get(i);
         // Tabs in modes 3 and 5 keep their full lists, and others are trimmed only past 40 lines.
         // At 45 lines, excess is 15, and removing index 0 fifteen times leaves the 30 entries at
         // the end.
         if (tab.mode != 3 && tab.mode != 5 && tab.items.size() > 40) {
            int excess = tab.items.size() - 30;

            for(int j = 0; j < excess; ++j) {
               tab.items.removeAt(0);
            }
         }
      }

      // Reselecting refreshes currentTab and its scroll position after trimming, before the
      // superclass finishes the transition.
      this.selectTab(this.selectedIndex);
      super.enterFrom(from);
   }

   /**
    * Action 0 forwards to the close button. Action 1 returns to the previous screen, entering it
    * with its own predecessor, or closes this one. Action 2 closes a tab and action 3 sends the
    * current tab's input.
    */
   public void onRelease(int action, int arg) {
      switch(action) {
      case 0:
         this.closeButton.activate();
         break;
      case 1:
         if (this.previous != null) {
            this.previous.enterFrom(this.previous.previous);
         } else {
            GameCanvas.stateManager.closeScreen();
         }
         break;
      case 2:
         // Tab 0 cannot be removed; closing it closes the whole window through the close button
         // instead.
         if (this.selectedIndex == 0) {
            this.closeButton.activate();
            return;
         }

         if (this.selectedIndex >= 0 && this.selectedIndex < this.tabs.size()) {
            this.tabs.removeAt(this.selectedIndex);
         }

         // The selection is bounded by the new last index before reselecting, since the removed
         // slot may have been the last one.
         this.selectedIndex = PanelRenderer.clampIndex(this.selectedIndex, this.tabs.size() - 1, false);
         this.selectTab(this.selectedIndex);
         // Once only one tab is left on key-driven devices, the tabs button goes back to the plain
         // close label.
         if (this.tabs.size() == 1 && !GameCanvas.touchEnabled) {
            this.tabsButton.label = GameText.closeLabel;
            return;
         }
         break;
      case 3:
         if (this.currentTab != null && this.currentTab.textField != null) {
            // Only tabs with a text field can send; the local player's name is passed to
            // sendMessage.
            this.currentTab.sendMessage(GameScreen2.localPlayer.name);
         }
      default:
      }
   }

   /**
    * Draws the lower screen first, then the frame and a clipped header strip shifted left by
    * tabScrollBar.target.
    */
   public void renderIfVisible(ScaledGraphics g) {
      if (this.previous != null) {
         this.previous.renderIfVisible(g);
      }

      GameCanvas.applyCamera(g);
      ItemPanel.drawFrame(g, this.panelX, this.panelY, this.panelWidth, this.panelHeight);
      PanelRenderer.drawCornerFrame(g, this.contentX - this.padding, this.contentY - this.padding, this.contentWidth + (this.padding << 1), this.contentHeight + (this.padding << 1), (byte)0, 4);
      g.setClip(this.panelX + this.headerHeight / 2, this.panelY, this.panelWidth - this.headerHeight, this.headerHeight + (this.padding << 1));
      g.translate(-this.tabScrollBar.target, 0);
      int tabX = this.contentX;

      // tabs left of the selected one
      for(int i = 0; i < this.selectedIndex && i < this.tabs.size(); ++i) {
         ChatPanel tab = (ChatPanel)this.tabs.get(i);
         int style = 2;
         // A shaking tab switches between style 1 and style 2 every four frames, and shakeOffset
         // shifts the phase per tab. With offset 2, frames 2 to 5 of each cycle of 8 use style 2.
         if (tab.shaking && (tab.shakeOffset + GameCanvas.frameCount) % 8 < 4) {
            style = 1;
         }

         // Each unselected tab before the selection takes half a tab width, laid out one after
         // another from contentX.
         PanelRenderer.drawCornerFrame(g, tabX, this.panelY + this.headerHeight / 10 + this.padding / 2, this.tabWidth / 2, this.headerHeight / 5 << 2, (byte)1, style);
         Fonts.textFont.drawText(g, tab.shortText, tabX + 2, this.panelY + this.headerHeight / 10 + this.padding / 2 + 2, 0);
         tabX += this.tabWidth / 2;
      }

      // tabs right of the selected one
      for(int i = this.tabs.size() - 1; i > this.selectedIndex && i < this.tabs.size() && i >= 0; --i) {
         ChatPanel tab = (ChatPanel)this.tabs.get(i);
         int style = 2;
         if (tab.shaking && (tab.shakeOffset + GameCanvas.frameCount) % 8 < 4) {
            style = 1;
         }

         // Tabs after the selection sit one extra half width further right, because the selected
         // tab is full width. With tabWidth 60 and selection 1, tab 2 starts at contentX + 30 + 60
         // = contentX + 90.
         PanelRenderer.drawCornerFrame(g, this.contentX + this.tabWidth / 2 + i * (this.tabWidth / 2), this.panelY + this.headerHeight / 10 + this.padding / 2, this.tabWidth / 2 + 1, this.headerHeight / 5 << 2, (byte)1, style);
         Fonts.textFont.drawText(g, tab.shortText, this.contentX + this.tabWidth / 2 + i * (this.tabWidth / 2) + 4, this.panelY + this.headerHeight / 10 + this.padding / 2 + 2, 0);
      }

      if (this.currentTab != null) {
         // The selected tab starts after selectedIndex half widths and is drawn full width,
         // filling the gap the two loops leave.
         PanelRenderer.drawCornerFrame(g, this.contentX + this.tabWidth / 2 * this.selectedIndex, this.panelY + this.headerHeight / 10 + this.padding / 2, this.tabWidth, this.headerHeight / 5 << 2, (byte)1, 4);
         int labelOffset = 0;
         // Tab 0 shows a server icon, and labelOffset of 9 moves its label right to clear that
         // icon.
         if (this.selectedIndex == 0) {
            GameCanvas.refreshServerIndex();
            labelOffset = 9;
            int iconIndex = GameCanvas.serverIndex;
            // Server indices from 3 up are shifted by one, leaving icon 3 for any non-zero server
            // region; server index 3 draws icon 4.
            if (GameCanvas.serverIndex >= 3) {
               iconIndex += 1;
            }

            PvpScreen.iconSprites.drawIcon(GameCanvas.serverRegion == 0 ? iconIndex : 3, this.contentX + this.tabWidth / 2 * this.selectedIndex + 9, this.panelY + this.headerHeight / 10 + this.padding / 2 + 2 + 5, 0, 3, g);
         }

         Fonts.labelFont.drawText(g, this.currentTab.displayText, this.contentX + this.tabWidth / 2 * this.selectedIndex + this.tabWidth / 2 + labelOffset, this.panelY + this.headerHeight / 10 + this.padding / 2 + 2, 2);
         GameCanvas.applyCamera(g);
         if (this.currentTab.textField != null) {
            this.currentTab.textField.renderIfVisible(g);
         }

         // Without a text field the clip extends padding + 2 pixels below the content area; with
         // one, it stops above the field.
         g.setClip(this.contentX - this.padding, this.contentY - this.padding, this.contentWidth + (this.padding << 1), this.contentHeight - (this.currentTab.textField != null ? this.currentTab.textField.height : -this.padding) + 2);
         g.translate(0, -this.tabScrollState.target);
         // Only rows around the scroll offset are visited. With lineHeight 12, target 120 and
         // visibleRows 14, rows 8 to 22 are checked, and any beyond the item list are skipped.
         this.firstVisibleRow = this.tabScrollState.target / GameCanvas.lineHeight - 2;
         if (this.firstVisibleRow < 0) {
            this.firstVisibleRow = 0;
         }

         this.lastVisibleRow = this.firstVisibleRow + this.visibleRows;

         for(int row = this.firstVisibleRow; row <= this.lastVisibleRow; ++row) {
            if (row < this.currentTab.items.size() && row >= 0) {
               TimedEntry entry = (TimedEntry)this.currentTab.items.get(row);
               // Rows are placed at their absolute line position; the earlier translate by -target
               // brings them into view.
               PanelRenderer.styleFor(entry.kind).drawText(g, entry.name, this.contentX, this.contentY + row * GameCanvas.lineHeight, 0);
            }
         }
      }

      super.renderIfVisible(g);
      // The scroll bar is drawn only when the lines overflow the view, that is when maxPosition is
      // above 0.
      if (this.currentTab != null && this.tabScrollState.maxPosition > 0) {
         this.currentTab.bounds.renderIfVisible(g);
      }

   }

   /**
    * Advances both scroll bars by their momentum on each call. It then passes the vertical offset
    * and range to the current tab's bounds, which renderIfVisible draws later.
    */
   public void onShow() {
      if (this.previous != null) {
         this.previous.onShow();
      }

      this.tabScrollBar.applyMomentum();
      this.tabScrollState.applyMomentum();
      if (this.currentTab != null) {
         this.currentTab.bounds.setSize(this.tabScrollState.target, this.tabScrollState.maxPosition);
      }

      if (this.currentTab != null && this.currentTab.textField != null) {
         this.currentTab.textField.onShow();
      }

      super.onShow();
   }

   /**
    * Keys 4 and 6 step the tab selection, and keys 2 and 8 scroll by one line within 0 to
    * maxPosition; only the first of these found typed is handled per call.
    */
   public void activateSlot() {
      int previousIndex = this.selectedIndex;
      if (GameCanvas.keyTyped[4]) {
         GameCanvas.clearKeyTyped(4);
         if (this.selectedIndex > 0) {
            --this.selectedIndex;
         }
      } else if (GameCanvas.keyTyped[6]) {
         GameCanvas.clearKeyTyped(6);
         if (this.selectedIndex < this.tabs.size() - 1) {
            ++this.selectedIndex;
         }
      } else if (GameCanvas.keyTyped[2]) {
         GameCanvas.clearKeyTyped(2);
         this.tabScrollState.position -= GameCanvas.lineHeight;
         if (this.tabScrollState.position < 0) {
            this.tabScrollState.position = 0;
         }
      } else if (GameCanvas.keyTyped[8]) {
         GameCanvas.clearKeyTyped(8);
         this.tabScrollState.position += GameCanvas.lineHeight;
         if (this.tabScrollState.position > this.tabScrollState.maxPosition) {
            this.tabScrollState.position = this.tabScrollState.maxPosition;
         }
      }

      if (previousIndex != this.selectedIndex) {
         this.selectTab(this.selectedIndex);
         // Moves the strip so the selected tab's midpoint, contentX + index * tabWidth / 2 +
         // tabWidth / 2, lands at the panel's centre. With index 3 and tabWidth 60 that midpoint
         // is contentX + 120.
         this.tabScrollBar.setPosition(this.contentX - this.panelX + this.selectedIndex * this.tabWidth / 2 + this.tabWidth / 2 - this.panelWidth / 2);
      }

      super.activateSlot();
      // Key 5 fires the top slot, and on touch devices keys 12 and 13 fire the lower-centre and
      // lower-right slots. Both the down and typed flags are cleared so the same press is not
      // handled again.
      if (GameCanvas.isKeyDown(5)) {
         if (this.topSlot != null) {
            GameCanvas.clearKeyDown(5);
            GameCanvas.clearKeyTyped(5);
            this.topSlot.activate();
         }
      } else if (GameCanvas.touchEnabled && GameCanvas.isKeyDown(12)) {
         if (this.lowerCenterSlot != null) {
            GameCanvas.clearKeyDown(12);
            GameCanvas.clearKeyTyped(12);
            this.lowerCenterSlot.activate();
         }
      } else if (GameCanvas.touchEnabled && GameCanvas.isKeyDown(13) && this.lowerRightSlot != null) {
         GameCanvas.clearKeyDown(13);
         GameCanvas.clearKeyTyped(13);
         this.lowerRightSlot.activate();
      }

   }

   /**
    * Runs only Screen2's key handling, skipping the tab and scroll keys above; ChatPanel3 calls it
    * from its own activateSlot.
    */
   public final void handleBaseKeys() {
      super.activateSlot();
   }

   /**
    * Feeds drags to both scroll bars, then maps a press on the strip to a tab.
    */
   public void updateSlots() {
      this.tabScrollBar.updateDragTouch();
      this.tabScrollState.updateDrag();
      if (GameCanvas.isPressed(this.panelX + this.headerHeight / 2, this.panelY, this.panelWidth - this.headerHeight, this.headerHeight + (this.padding << 1))) {
         // the selected tab is drawn twice as wide as the others
         int index = (this.tabScrollBar.target + GameCanvas.pointerX - this.contentX) / (this.tabWidth / 2);
         // Past the selection, the double-width slot covers two half widths, so one is subtracted.
         // With tabWidth 60, no strip scroll and selection 1, a press 95 pixels right of contentX
         // gives 3 and then tab 2.
         if (index > this.selectedIndex) {
            --index;
         }

         if (index >= 0 && index < this.tabs.size() && index != this.selectedIndex) {
            this.selectTab(index);
         }
      }

      if (this.currentTab.textField != null) {
         this.currentTab.textField.updateSlots();
      }

      super.updateSlots();
   }

   public final void onScroll(int amount) {
      // Scroll input reaches the current tab's text field first, then the superclass.
      if (this.currentTab.textField != null) {
         this.currentTab.textField.onScroll(amount);
      }

      super.onScroll(amount);
   }

   /**
    * Recomputes the vertical range for the current tab after its lines change. Mode 0 builds a
    * fresh scroll state and jumps to the newest line; mode 1 keeps the state and decides from the
    * old position how to move.
    */
   public final void updateTabScroll(int addedLines, byte mode) {
      int viewHeight = this.contentHeight;
      if (this.currentTab.textField != null) {
         // A text field, when present, takes its height out of the visible area.
         viewHeight -= this.currentTab.textField.height;
      }

      if (this.currentTab != null) {
         int position;
         if (mode == 1) {
            position = this.tabScrollState.position;
            // 0: follow the bottom, 1: keep the position, 2: advance by the added lines
            int scrollMode;
            // The choice uses the range from before this update. With maxPosition 300 and
            // contentHeight 155, position 100 lies below 145 and stays put. Position 200 advances,
            // so 2 added lines of 12 pixels move it to 224.
            if (position != 0 && position != this.tabScrollState.maxPosition) {
               if (position < this.tabScrollState.maxPosition - this.contentHeight) {
                  scrollMode = 1;
               } else {
                  scrollMode = 2;
               }
            } else {
               scrollMode = 0;
            }

            if (this.tabScrollState == null) {
               this.tabScrollState = new ScrollBar(this.contentX, this.contentY, this.contentWidth, viewHeight, this.currentTab.items.size() * GameCanvas.lineHeight - viewHeight, true);
            } else {
               // The range is the lines' total height minus the view, never below 0: 30 lines of
               // 12 pixels in a 140-pixel view give 220.
               this.tabScrollState.maxPosition = this.currentTab.items.size() * GameCanvas.lineHeight - viewHeight;
               if (this.tabScrollState.maxPosition < 0) {
                  this.tabScrollState.maxPosition = 0;
               }
            }

            if (scrollMode == 0) {
               this.tabScrollState.setPosition(this.tabScrollState.maxPosition);
            } else if (scrollMode == 1) {
               this.tabScrollState.setPosition(position);
               // Setting target as well puts the drawn offset straight at the kept position, since
               // rows are drawn using target.
               this.tabScrollState.target = position;
            } else {
               this.tabScrollState.setPosition(position + addedLines * GameCanvas.lineHeight);
            }
         } else if (mode == 0) {
            this.tabScrollState = new ScrollBar(this.contentX, this.contentY, this.contentWidth, viewHeight, this.currentTab.items.size() * GameCanvas.lineHeight - viewHeight, true);
            position = this.tabScrollState.maxPosition;
            this.tabScrollState.setPosition(position);
            // Position and target both go to the bottom, so the newest line shows at once.
            this.tabScrollState.target = position;
         }
      }

   }

   public final void createTabScrollBar() {
      // The strip needs room for every tab at half width plus one more half for the selected tab:
      // 6 tabs of width 60 with contentWidth 167 give 7 * 30 - 167 = 43.
      this.tabScrollBar = new ScrollBar(this.panelX, this.panelY, this.contentWidth, this.headerHeight + (this.padding << 1), (this.tabs.size() + 1) * this.tabWidth / 2 - this.contentWidth, true);
   }

   public final void addTab(String name, String prefix, String message) {
      if (SpamSettingsScreen.isSpamBlocked(2, name)) {
         // blocked senders may only reach tabs that are already open
         for(int i = 0; i < this.tabs.size(); ++i) {
            if (((ChatPanel)this.tabs.get(i)).text.compareTo(name) == 0) {
               this.addTabSelect(name, prefix, message, (byte)0, false);
               break;
            }
         }

      } else {
         this.addTabSelect(name, prefix, message, (byte)0, false);
      }
   }

   public final void addTabSelect(String name, String prefix, String message, byte type, boolean select) {
      // Forwards with tag -1.
      this.addTabFull(name, prefix, message, type, select, -1);
   }

   /**
    * A null message does nothing. Otherwise the message goes to the first tab whose text equals
    * name, or to a new tab of the given type appended at the end. An empty message still creates
    * the tab but adds no line.
    */
   public final void addTabFull(String name, String prefix, String message, byte type, boolean select, int tag) {
      if (message != null) {
         if (message.length() > 0) {
            String[] lines = Fonts.textFont.wrapText(message, ContactListPanel.slotWidth - 50);
            // The notice shows only the first wrapped line, with "..." added when the text wraps
            // onto more lines.
            String preview = lines[0];
            if (lines.length > 1) {
               preview = preview + "...";
            }

            Notice.post(-1, (byte)2, name, preview, 0, 0);
         }

         for(int i = 0; i < this.tabs.size(); ++i) {
            ChatPanel existing = (ChatPanel)this.tabs.get(i);
            if (existing.text.compareTo(name) == 0) {
               if (select) {
                  // Only selectedIndex changes here; currentTab stays until selectTab runs.
                  this.selectedIndex = i;
               }

               if (message.length() > 0) {
                  existing.addMessage(prefix + message, name, tag);
               }

               return;
            }
         }

         ChatPanel tab = new ChatPanel(name, type);
         if (message.length() > 0) {
            tab.addMessage(prefix + message, name, tag);
         }

         this.tabs.add(tab);
         if (select) {
            this.selectedIndex = this.tabs.size() - 1;
         }

         if (!GameCanvas.touchEnabled) {
            this.tabsButton.label = GameText.closeLabel;
         }

         int overflow;
         // The strip range only grows here. It is raised when the tabs at half width plus one more
         // half exceed contentWidth, and left as it is otherwise.
         if ((overflow = (this.tabs.size() + 1) * this.tabWidth / 2 - this.contentWidth) > 0) {
            this.tabScrollBar.maxPosition = overflow;
         }

      }
   }

   /**
    * An index outside the list only updates selectedIndex and leaves currentTab as it was.
    */
   public void selectTab(int index) {
      this.selectedIndex = index;
      if (this.selectedIndex >= 0 && this.selectedIndex < this.tabs.size()) {
         this.currentTab = (ChatPanel)this.tabs.get(this.selectedIndex);
         // Clears the first type-2 notice titled with this tab's name.
         if (GameCanvas.chatLog != null && GameCanvas.chatLog.entries != null) {
            for(int i = 0; i < GameCanvas.chatLog.entries.size(); ++i) {
               Notice notice;
               if ((notice = (Notice)GameCanvas.chatLog.entries.get(i)).title.compareTo(this.currentTab.text) == 0 && notice.type == 2) {
                  notice.active = false;
                  break;
               }
            }
         }

         this.currentTab.shaking = false;
         // Mode 0 rebuilds the vertical scroll state and shows the newest line of the newly
         // selected tab.
         this.updateTabScroll(0, (byte)0);
         // When touch input is allowed, a tab with a text field gets focus and the input widget as
         // centre slot, and key-driven devices also take the field's input source as right slot. A
         // tab without a field clears both slots.
         if (GameCanvas.isTouchAllowed() && this.currentTab != null) {
            if (this.currentTab.textField != null) {
               if (!GameCanvas.touchEnabled) {
                  this.rightSlot = this.currentTab.textField.inputSource;
               }

               this.currentTab.textField.setFocus(true);
               this.centerSlot = this.inputField;
            } else {
               this.rightSlot = null;
               this.centerSlot = null;
            }
         }

         // Selecting the tab whose text equals GameText.systemLabel resets Player2.veryLowLabel.
         if (this.currentTab.text.compareTo(GameText.systemLabel) == 0) {
            Player2.veryLowLabel = "";
         }

      }
   }
}
