/*
 * Draws and drives a modal chat window over the previous screen: a row of named tabs in the
 * header, and below it the selected tab's text lines in a scrolling area. Each tab is a MenuEntry
 * in tabs. selectTab makes one of them selectedTab and rebuilds chatScroll for it, and paint,
 * tick, handleHover and updateScrollBar all read selectedTab. addMessage finds or creates a tab by
 * exact name and appends text to it. tabScroll shifts the header row sideways and chatScroll
 * shifts the lines up and down, while onRelease routes widget ids 0 to 3.
 */
package game21;

public class ChatPanel2 extends BaseScreen {

    /** X position of the panel area */
    public int x;

    /** Y position of the panel area */
    public int y;

    /** Total width of the panel area (including padding) */
    public int width = 225;

    /** Total height of the panel area (including padding) */
    public int height = 194;

    /** Standard padding between elements */
    public int padding = 5;

    /** Content area X position */
    public int contentX;

    /** Content area Y position */
    public int contentY;

    /** Content area width */
    public int contentWidth;

    /** Content area height */
    public int contentHeight;

    /** Height of the tab header area */
    public int headerHeight;

    /** Number of visible rows to render */
    public int rowsVisible;

    /** Width of each tab */
    public int tabWidth;

    /** Collection of all tabs */
    public ObjectList tabs = new ObjectList((byte) 0);

    /** Currently selected tab element */
    public MenuEntry selectedTab;

    /** Index of currently selected tab */
    public int selectedIndex = 0;

    /** Scroll slider state for main content */
    private SliderState chatScroll;

    /** Scroll slider state for tab navigation */
    private SliderState tabScroll;

    /** Header button; releasing it activates the leave-chat entry */
    private Widget chatButton;

    /** Entry that leaves the chat screen */
    private Widget filterButton;

    /** Command offered while the selected tab has an input bubble */
    private Widget hideButton;

    /** First visible row index */
    private int firstVisible;

    /** Last visible row index */
    private int lastVisible;

    /**
     * Fits the default 225x194 panel to the screen and derives the layout from it. With room to
     * spare, contentX = x + 29, contentY = y + 29, contentHeight = 194 - 24 - 5 - 10 = 155 and
     * contentWidth = 225 - 48 - 10 = 167, so the header height also serves as the side margin.
     */
    public ChatPanel2() {
      if (this.width > GameCanvas.screenWidth) {
         this.width = GameCanvas.screenWidth;
      }

      // Leaves MainCanvas.headerHeight plus 10 pixels of screen height outside the panel.
      if (this.height > GameCanvas.screenHeight - MainCanvas.headerHeight - 10) {
         this.height = GameCanvas.screenHeight - MainCanvas.headerHeight - 10;
      }

      this.x = GameCanvas.centerX - this.width / 2;
      // Without pointer input the panel is raised by half of MainCanvas.headerHeight.
      if (MainCanvas.hasPointerEvents) {
         this.y = GameCanvas.centerY - this.height / 2;
      } else {
         this.y = GameCanvas.centerY - this.height / 2 - MainCanvas.headerHeight / 2;
      }

      this.headerHeight = 24;
      this.contentX = this.x + this.headerHeight + this.padding;
      this.contentY = this.y + this.headerHeight + this.padding;
      this.contentHeight = this.height - this.headerHeight - this.padding - (this.padding << 1);
      this.contentWidth = this.width - (this.headerHeight << 1) - (this.padding << 1);
      // The two extra rows cover the partly visible rows that paint draws at the edges while
      // scrolling.
      this.rowsVisible = this.contentHeight / MainCanvas.rowHeight + 2;
      this.chatScroll = new SliderState();
      this.tabScroll = new SliderState();
      this.tabWidth = 60;
      this.chatButton = new Widget(TextResources.CloseLabel, 0, this);
      if (MainCanvas.hasPointerEvents) {
         // On touch screens the button sits at the right end of the header: x + width - 12 and,
         // with headerHeight 24 and padding 5, y + 2 + 2 + 8 = y + 12.
         this.chatButton.configure(this.x + this.width - this.headerHeight / 2, this.y + (this.headerHeight / 10) + (this.padding / 2) + (2 * (this.headerHeight / 5)), CardPanel.titleFont, "");
      } else {
         this.chatButton = PanelRenderer.positionComponent(this.chatButton, 1);
      }

      // One widget serves as both the left command and the left soft-key command, so either way
      // its release reaches onRelease with id 0.
      this.leftCommand = this.chatButton;
      this.leftSoftKeyCommand = this.leftCommand;
      // Ids 1, 2 and 3 select the leave, close-this-tab and chat cases of onRelease.
      this.filterButton = new Widget(TextResources.CloseLabel + " " + TextResources.ChatTabLabel, 1, this);
      new Widget(TextResources.CloseLabel + " " + TextResources.ThisEntryLabel, 2, this);
      this.hideButton = new Widget(TextResources.ChatLabel, 3, this);
   }

   public final void resetMode() {
      MainCanvas.drawY = 2;
   }

   public final void enter(BaseScreen from) {

      // trim long chat histories down to their last 30 lines
      for (int tabIndex = 0; tabIndex < this.tabs.size(); ++tabIndex) {
         MenuEntry entry;
         // Kinds 3 and 5 are never trimmed, and trimming starts only above 40 lines: a list of 45
         // loses its first 15, while a list of 35 is left alone.
         if ((entry = (MenuEntry)this.tabs.get(tabIndex)).kind != 3 && entry.kind != 5 && entry.items.size() > 40) {
            int excess = entry.items.size() - 30;

            for (int removed = 0; removed < excess; ++removed) {
               entry.items.removeAt(0);
            }
         }
      }

      // Re-selecting refreshes selectedTab and rebuilds chatScroll against the trimmed list before
      // the base class enters the screen.
      this.selectTab(this.selectedIndex);
      super.enter(from);
   }

   public void onRelease(int id, int param) {
      switch (id) {
         // Id 0 forwards to the leave entry, so both buttons end in case 1.
         case 0:
            this.filterButton.activate();
            break;
         case 1:
            // Goes back by re-entering the previous screen with its own predecessor, or activates
            // the game state when no previous screen is set.
            if (this.previous != null) {
               this.previous.enter(this.previous.previous);
            } else {
               MainCanvas.gameState.activate();
            }
            break;
         case 2:
            // Tab 0 cannot be closed; asking to close it leaves the chat instead.
            if (this.selectedIndex == 0) {
               this.filterButton.activate();
               return;
            }

            if (this.selectedIndex >= 0 && this.selectedIndex < this.tabs.size()) {
               this.tabs.removeAt(this.selectedIndex);
            }

            // Brings the index back into the shorter list through PanelRenderer.clamp, then
            // re-selects so selectedTab stops pointing at the removed entry.
            this.selectedIndex = PanelRenderer.clamp(this.selectedIndex, this.tabs.size() - 1, false);
            this.selectTab(this.selectedIndex);
            // When one tab is left on keypad devices, the header button label is set back to the
            // plain close label.
            if (this.tabs.size() == 1 && !MainCanvas.hasPointerEvents) {
               this.chatButton.text = TextResources.CloseLabel;
            }
            break;
         case 3:
            // Sends the tab's input through MenuEntry.say under the local player's name; without a
            // bubble this command does nothing.
            if (this.selectedTab != null && this.selectedTab.bubble != null) {
               this.selectedTab.say(BattleScreen.localPlayer.name);
            }
         }

   }

   public void paint(Painter painter) {
      // The previous screen is painted first so the panel appears on top of it.
      if (this.previous != null) {
         this.previous.paint(painter);
      }

      MainCanvas.resetClip(painter);
      CardPanel.drawScrollBox(painter, this.x, this.y, this.width, this.height);
      PanelRenderer.drawThemedBox(painter, this.contentX - this.padding, this.contentY - this.padding, this.contentWidth + (this.padding << 1), this.contentHeight + (this.padding << 1), (byte)0, 4);
      painter.setClip(this.x + this.headerHeight / 2, this.y, this.width - this.headerHeight, this.headerHeight + (this.padding << 1));
      // Header drawing is shifted left by tabScroll.target, which scrolls the tab row inside the
      // header clip.
      painter.translate(-this.tabScroll.target, 0);
      int tabX = this.contentX;

      int index;
      // Tabs before the selected one are drawn left to right at half width each, with tabX
      // advancing by tabWidth / 2.
      for(index = 0; index < this.selectedIndex && index < this.tabs.size(); ++index) {
         MenuEntry entry = (MenuEntry)this.tabs.get(index);
         // The blink gives style 1 for four frames and style 2 for the next four, and soundId
         // shifts each tab's phase.
         int style = 2;
         // alerted tabs blink
         if (entry.alerted && (entry.soundId + MainCanvas.frameCounter) % 8 < 4) {
            style = 1;
         }

         // Tab boxes start at y + 4 and are 16 high for headerHeight 24, since 24 / 5 = 4 shifted
         // left by 2 is 16.
         PanelRenderer.drawThemedBox(painter, tabX, this.y + this.headerHeight / 10 + this.padding / 2, this.tabWidth / 2, this.headerHeight / 5 << 2, (byte)1, style);
         Fonts.bodyFont.drawText(painter, entry.shortText, tabX + 2, this.y + this.headerHeight / 10 + this.padding / 2 + 2, 0);
         tabX += this.tabWidth / 2;
      }

      // Tabs after the selected one sit one half width further right because the selected tab is
      // full width. With tabWidth 60 and selection 2, tab 3 starts at contentX + 30 + 90 =
      // contentX + 120. Each is 1 pixel wider so neighbours overlap, and drawing from the last
      // backwards leaves lower indexes on top.
      for(index = this.tabs.size() - 1; index > this.selectedIndex && index < this.tabs.size() && index >= 0; --index) {
         MenuEntry entry = (MenuEntry)this.tabs.get(index);
         int style = 2;
         if (entry.alerted && (entry.soundId + MainCanvas.frameCounter) % 8 < 4) {
            style = 1;
         }

         PanelRenderer.drawThemedBox(painter, this.contentX + this.tabWidth / 2 + index * (this.tabWidth / 2), this.y + this.headerHeight / 10 + this.padding / 2, this.tabWidth / 2 + 1, this.headerHeight / 5 << 2, (byte)1, style);
         Fonts.bodyFont.drawText(painter, entry.shortText, this.contentX + this.tabWidth / 2 + index * (this.tabWidth / 2) + 4, this.y + this.headerHeight / 10 + this.padding / 2 + 2, 0);
      }

      if (this.selectedTab != null) {
         // The selected tab is drawn last and at full tabWidth, so it covers its neighbours; for
         // selection 2 and tabWidth 60 it spans contentX + 60 to contentX + 120.
         PanelRenderer.drawThemedBox(painter, this.contentX + this.tabWidth / 2 * this.selectedIndex, this.y + this.headerHeight / 10 + this.padding / 2, this.tabWidth, this.headerHeight / 5 << 2, (byte)1, 4);
         int iconOffset = 0;
         if (this.selectedIndex == 0) {
            MainCanvas.isLocked();
            int serverIcon;
            // Server indexes from 3 up are raised by one, so icon 3 is drawn only when worldMode
            // is not 0; index 3 draws icon 4.
            if ((serverIcon = MainCanvas.serverIndex) >= 3) {
               ++serverIcon;
            }

            // The first tab's title moves 9 pixels right to make room for the icon.
            iconOffset = 9;
            MainGameScreen.statusIcons.draw(MainCanvas.worldMode == 0 ? serverIcon : 3, this.contentX + this.tabWidth / 2 * this.selectedIndex + iconOffset, this.y + this.headerHeight / 10 + this.padding / 2 + 2 + 5, 0, 3, painter);
         }

         Fonts.titleFont.drawText(painter, this.selectedTab.ellipsisText, this.contentX + this.tabWidth / 2 * this.selectedIndex + this.tabWidth / 2 + iconOffset, this.y + this.headerHeight / 10 + this.padding / 2 + 2, 2);
         // The bubble is painted under the full clip, outside both the header clip and the content
         // clip.
         MainCanvas.resetClip(painter);
         if (this.selectedTab.bubble != null) {
            this.selectedTab.bubble.paint(painter);
         }

         // The content clip shrinks by the bubble's width field while a bubble is shown; otherwise
         // it ends 2 pixels below the content area.
         painter.setClip(this.contentX - this.padding, this.contentY - this.padding, this.contentWidth + (this.padding << 1), this.contentHeight - (this.selectedTab.bubble != null ? this.selectedTab.bubble.width : -this.padding) + 2);
         painter.translate(0, -this.chatScroll.target);
         // Drawing starts two rows above the row at the scroll offset. With rowHeight 15 and
         // target 100 that is row 6 - 2 = 4, and rows run through 4 + rowsVisible, skipping
         // indexes outside the item list.
         this.firstVisible = this.chatScroll.target / MainCanvas.rowHeight - 2;
         if (this.firstVisible < 0) {
            this.firstVisible = 0;
         }

         this.lastVisible = this.firstVisible + this.rowsVisible;

         for(index = this.firstVisible; index <= this.lastVisible; ++index) {
            if (index < this.selectedTab.items.size() && index >= 0) {
               FriendEntry row = (FriendEntry)this.selectedTab.items.get(index);
               // Row y is already in scrolled space, so index times rowHeight needs no scroll
               // correction; each row uses the font PanelRenderer picks for its type.
               PanelRenderer.getFont(row.type).drawText(painter, row.name, this.contentX, this.contentY + index * MainCanvas.rowHeight, 0);
            }
         }
      }

      super.paint(painter);
      // The tip is drawn only when the lines overflow the view.
      if (this.selectedTab != null && this.chatScroll.maxPosition > 0) {
         this.selectedTab.tip.drawCentered(painter);
      }

   }

   public void tick() {
      // The screen underneath keeps ticking while the chat is open.
      if (this.previous != null) {
         this.previous.tick();
      }

      this.tabScroll.applyVelocity();
      this.chatScroll.applyVelocity();
      if (this.selectedTab != null) {
         this.selectedTab.tip.handleMouse(this.chatScroll.target, this.chatScroll.maxPosition);
      }

      // tick, handleHover and onScroll dereference selectedTab without a check, so a tab must have
      // been selected before they run.
      if (this.selectedTab.bubble != null) {
         this.selectedTab.bubble.tick();
      }

      super.tick();
   }

   public void handleKeyPress() {
      int previousIndex = this.selectedIndex;
      // Keys 4 and 6 step to the previous and next tab without wrapping. Keys 2 and 8 move
      // chatScroll.position by one row, held between 0 and maxPosition. Only the first pressed key
      // of these four is handled per call.
      if (MainCanvas.keyPressed[4]) {
         MainCanvas.clearKeyAt(4);
         if (this.selectedIndex > 0) {
            --this.selectedIndex;
         }
      } else if (MainCanvas.keyPressed[6]) {
         MainCanvas.clearKeyAt(6);
         if (this.selectedIndex < this.tabs.size() - 1) {
            ++this.selectedIndex;
         }
      } else if (MainCanvas.keyPressed[2]) {
         MainCanvas.clearKeyAt(2);
         this.chatScroll.position -= MainCanvas.rowHeight;
         if (this.chatScroll.position < 0) {
            this.chatScroll.position = 0;
         }
      } else if (MainCanvas.keyPressed[8]) {
         MainCanvas.clearKeyAt(8);
         this.chatScroll.position += MainCanvas.rowHeight;
         if (this.chatScroll.position > this.chatScroll.maxPosition) {
            this.chatScroll.position = this.chatScroll.maxPosition;
         }
      }

      if (previousIndex != this.selectedIndex) {
         this.selectTab(this.selectedIndex);
         // Centres the selected tab in the header: with contentX 29, tabWidth 60, width 225 and
         // index 4 the position is 29 + 120 + 30 - 112 = 67. The index is multiplied by tabWidth
         // before halving.
         this.tabScroll.setPosition(this.contentX + this.selectedIndex * this.tabWidth / 2 + this.tabWidth / 2 - this.width / 2);
      }

      super.handleKeyPress();
      // Each key is cleared before its command runs, so the same press does not fire again. Keys
      // 12 and 13 trigger the soft-key commands only on pointer devices.
      if (MainCanvas.isKeyActive(5)) {
         if (this.fireKeyCommand != null) {
            MainCanvas.clearKey(5);
            MainCanvas.clearKeyAt(5);
            this.fireKeyCommand.activate();
         }
      } else if (MainCanvas.hasPointerEvents && MainCanvas.isKeyActive(12)) {
         if (this.leftSoftKeyCommand != null) {
            MainCanvas.clearKey(12);
            MainCanvas.clearKeyAt(12);
            this.leftSoftKeyCommand.activate();
         }
      } else if (MainCanvas.hasPointerEvents && MainCanvas.isKeyActive(13) && this.rightSoftKeyCommand != null) {
         MainCanvas.clearKey(13);
         MainCanvas.clearKeyAt(13);
         this.rightSoftKeyCommand.activate();
      }

   }

   public final void handleKeysBase() {
      // Gives subclasses BaseScreen's key handling without this class's tab, scroll and command
      // keys.
      super.handleKeyPress();
   }

   public void handleHover() {
      // Both sliders update from the pointer before the header is hit-tested.
      this.tabScroll.sampleAlt();
      this.chatScroll.sampleMain();
      if (MainCanvas.isClickInArea(this.x + this.headerHeight / 2, this.y, this.width - this.headerHeight, this.headerHeight + (this.padding << 1))) {
         // With tabWidth 60, selection 1 and no scroll, a tap 95 pixels right of contentX gives 95
         // / 30 = 3, minus one = tab 2. Taps 30 to 89 pixels in land on the selected tab and
         // change nothing.
         int tab;
         // the selected tab is twice as wide, so tabs after it shift by one
         if ((tab = (this.tabScroll.target + MainCanvas.pointerX - this.contentX) / (this.tabWidth / 2)) > this.selectedIndex) {
            --tab;
         }

         if (tab >= 0 && tab < this.tabs.size() && tab != this.selectedIndex) {
            this.selectTab(tab);
         }
      }

      if (this.selectedTab.bubble != null) {
         this.selectedTab.bubble.handleHover();
      }

      super.handleHover();
   }

   public final void onScroll(int amount) {
      // Scroll input goes to the input bubble first, then to the base handling.
      if (this.selectedTab.bubble != null) {
         this.selectedTab.bubble.handleKey(amount);
      }

      super.onScroll(amount);
   }

   public final void updateScrollBar(int lines, byte mode) {
      // The visible height excludes the bubble, so maxPosition = items * rowHeight - visibleHeight
      // lets the last line sit just above it.
      int visibleHeight = this.contentHeight;
      if (this.selectedTab.bubble != null) {
         visibleHeight -= this.selectedTab.bubble.width;
      }

      if (this.selectedTab != null) {
         int anchor;
         if (mode == 1) {
            int position;
            // 0: stick to bottom, 1: keep position, 2: follow new lines
            if ((position = this.chatScroll.position) != 0 && position != this.chatScroll.maxPosition) {
               if (position < this.chatScroll.maxPosition - this.contentHeight) {
                  anchor = 1;
               } else {
                  anchor = 2;
               }
            } else {
               anchor = 0;
            }

            if (this.chatScroll == null) {
               this.chatScroll = new SliderState(this.contentX, this.contentY, this.contentWidth, visibleHeight, this.selectedTab.items.size() * MainCanvas.rowHeight - visibleHeight, true);
            } else {
               this.chatScroll.maxPosition = this.selectedTab.items.size() * MainCanvas.rowHeight - visibleHeight;
               if (this.chatScroll.maxPosition < 0) {
                  this.chatScroll.maxPosition = 0;
               }
            }

            if (anchor == 0) {
               this.chatScroll.setPosition(this.chatScroll.maxPosition);
            } else if (anchor == 1) {
               this.chatScroll.setPosition(position);
               // target is set as well, so the offset paint uses matches at once.
               this.chatScroll.target = position;
            } else {
               this.chatScroll.setPosition(position + lines * MainCanvas.rowHeight);
            }
         } else if (mode == 0) {
            // Mode 0 replaces the slider and puts both position and target at the last line;
            // selectTab uses this for a newly selected tab.
            this.chatScroll = new SliderState(this.contentX, this.contentY, this.contentWidth, visibleHeight, this.selectedTab.items.size() * MainCanvas.rowHeight - visibleHeight, true);
            this.chatScroll.setPosition(this.chatScroll.maxPosition);
            this.chatScroll.target = this.chatScroll.maxPosition;
         }
      }

   }

   public final void addMessage(String name, String prefix, String text) {
      // When SpamBlockScreen.isBlocked reports the name, the message is added only if a tab with
      // that exact name already exists, so no new tab is opened for it.
      if (SpamBlockScreen.isBlocked(2, name)) {
         for(int index = 0; index < this.tabs.size(); ++index) {
            if (((MenuEntry)this.tabs.get(index)).text.compareTo(name) == 0) {
               this.addMessage(name, prefix, text, (byte)0, false);
               break;
            }
         }
      } else {
         this.addMessage(name, prefix, text, (byte)0, false);
      }

   }

   public final void addMessage(String name, String prefix, String text, byte kind, boolean select) {
      this.addMessage(name, prefix, text, kind, select, -1);
   }

   public final void addMessage(String name, String prefix, String text, byte kind, boolean select, int tag) {
      // A null text adds nothing. An empty text still finds or opens the tab, but submits no line
      // and registers no preview.
      if (text != null) {
         if (text.length() > 0) {
            // The preview is the first line wrapped at ItemActionPanel.cardWidth - 50 pixels, with
            // "..." appended when the text wraps further.
            String[] lines = Fonts.bodyFont.wrapText(text, ItemActionPanel.cardWidth - 50);
            String preview = lines[0];
            if (lines.length > 1) {
               preview = preview + "...";
            }

            SocialEntry.register(-1, (byte)2, name, preview, 0, 0);
         }

         // Tabs are matched by exact name. A match only moves selectedIndex; selectedTab follows
         // on the next selectTab call, such as the one in enter.
         for(int index = 0; index < this.tabs.size(); ++index) {
            MenuEntry entry;
            if ((entry = (MenuEntry)this.tabs.get(index)).text.compareTo(name) == 0) {
               if (select) {
                  this.selectedIndex = index;
               }

               if (text.length() > 0) {
                  entry.submit(prefix + text, name, tag);
               }

               return;
            }
         }

         MenuEntry newEntry = new MenuEntry(name, kind);
         if (text.length() > 0) {
            newEntry.submit(prefix + text, name, tag);
         }

         this.tabs.add(newEntry);
         if (select) {
            this.selectedIndex = this.tabs.size() - 1;
         }

         if (!MainCanvas.hasPointerEvents) {
            this.chatButton.text = TextResources.CloseLabel;
         }

         int overflow;
         // The selected tab takes two half widths, hence size + 1. With 6 tabs, tabWidth 60 and
         // contentWidth 167 the overflow is 210 - 167 = 43, which becomes tabScroll's range. The
         // range is never lowered here.
         if ((overflow = (this.tabs.size() + 1) * this.tabWidth / 2 - this.contentWidth) > 0) {
            this.tabScroll.maxPosition = overflow;
         }

      }
   }

   public void selectTab(int index) {
      this.selectedIndex = index;
      // An out-of-range index is still stored in selectedIndex but leaves selectedTab unchanged.
      if (this.selectedIndex >= 0 && this.selectedIndex < this.tabs.size()) {
         this.selectedTab = (MenuEntry)this.tabs.get(this.selectedIndex);
         if (MainCanvas.buttonC != null && MainCanvas.buttonC.socialEntries != null) {
            for(int i = 0; i < MainCanvas.buttonC.socialEntries.size(); ++i) {
               SocialEntry entry;
               // Clears the active flag only on the first type-2 social entry that carries this
               // tab's name.
               if ((entry = (SocialEntry)MainCanvas.buttonC.socialEntries.get(i)).name.compareTo(this.selectedTab.text) == 0 && entry.type == 2) {
                  entry.active = false;
                  break;
               }
            }
         }

         this.selectedTab.alerted = false;
         // Rebuilds chatScroll for the new tab and shows its last line.
         this.updateScrollBar(0, (byte)0);
         // With virtual keys, a tab that has an input bubble gets the bubble's tooltip as centre
         // command on keypad devices and hideButton as right command; a tab without one clears
         // both.
         if (MainCanvas.isVirtualKeysAllowed() && this.selectedTab != null) {
            if (this.selectedTab.bubble != null) {
               if (!MainCanvas.hasPointerEvents) {
                  this.centerCommand = this.selectedTab.bubble.tooltip;
               }

               this.selectedTab.bubble.setActive(true);
               this.rightCommand = this.hideButton;
            } else {
               this.centerCommand = null;
               this.rightCommand = null;
            }
         }

         // Selecting the system tab clears PlayerUnit.logText.
         if (this.selectedTab.text.compareTo(TextResources.SystemLabel) == 0) {
            PlayerUnit.logText = "";
         }
      }

   }

   public final void initScrollBar() {
      // The range uses the same size + 1 half-width formula as addMessage.
      this.tabScroll = new SliderState(this.x, this.y, this.contentWidth, this.headerHeight + (this.padding << 1), (this.tabs.size() + 1) * this.tabWidth / 2 - this.contentWidth, true);
   }
}
