/*
 * Shows a fixed set of panels as tabs in one window; each panel is used as a MenuEntry that
 * paints, ticks and handles its own input. This class draws the tab strip, passes input to the
 * selected panel and draws a close button. The constructor lays out four equal tab slots and fills
 * tabs with the history and friends panels. When a ChatSource is given, it also points the panels'
 * item lists at the source's lists. Releasing the shared static close button (id 5) returns to the
 * game state.
 */
package game21;

public final class ChatTabsPanel extends ChatPanel2 {
    private static Widget closeButton;
    private ChatSource source;
    private ChatPanel emoteTab;
    private ItemListPanel3 historyTab;
    private InventoryPanel friendsTab;
    private MessageListView ignoreTab;
    private ObjectList buttons;

    static {
        Static.regClass(97);
        cinitclone();
    }

    public static void initStatics() {
    }

    public static void cinitclone() {
        ClassInit.touch(123);
        initStatics();
    }

    /**
     * Lays out a 240x220 window, sets tabWidth to a quarter of the framed content width and rounds
     * contentWidth down to match. 240 gives contentWidth 182, tabWidth (182 + 10) / 4 = 48 and
     * contentWidth 48 * 4 - 10 = 182 again, while 235 gives 177, 46 and 174.
     */
    public ChatTabsPanel(ChatSource chatSource) {
      this.buttons = new ObjectList();
      this.source = chatSource;
      this.width = 240;
      this.height = 220;
      this.selectedIndex = 0;
      if (this.width > GameCanvas.screenWidth) {
         this.width = GameCanvas.screenWidth;
      }

      if (this.height > GameCanvas.screenHeight - MainCanvas.headerHeight - 10) {
         this.height = GameCanvas.screenHeight - MainCanvas.headerHeight - 10;
      }

      this.x = GameCanvas.centerX - this.width / 2;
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
      this.tabWidth = (this.contentWidth + (this.padding << 1)) / 4;
      this.contentWidth = (this.tabWidth << 2) - (this.padding << 1);
      this.rowsVisible = this.contentHeight / MainCanvas.rowHeight + 2;
      this.emoteTab = new ChatPanel(TextResources.ChatLabel);
      this.emoteTab.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.rowsVisible);
      this.historyTab = new ItemListPanel3(TextResources.BrothersLabel);
      this.historyTab.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.rowsVisible);
      // The tab list inherited from ChatPanel2 is emptied, then the history and friends panels are
      // added in that order.
      this.tabs.clear();
      this.tabs.add(this.historyTab);
      this.friendsTab = new InventoryPanel(TextResources.InfoLabel, BattleScreen.localPlayer.autoAttackFirst);
      this.friendsTab.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.rowsVisible);
      this.tabs.add(this.friendsTab);
      this.ignoreTab = new MessageListView(TextResources.InfoLabel);
      this.ignoreTab.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.rowsVisible);
      this.tabs.size();
      this.tabs.size();
      this.selectedIndex = 0;
      closeButton = new Widget(TextResources.CloseLabel, 5, this);
      // On touch screens the close button sits near the top-right corner; otherwise it becomes the
      // positioned soft-key command and also the centre command.
      if (MainCanvas.hasPointerEvents) {
         closeButton.configure(this.x + this.width - 13, this.y + 13, CardPanel.titleFont, "");
      } else {
         closeButton = PanelRenderer.positionComponent(closeButton, 2);
         this.centerCommand = closeButton;
      }

      this.rebuildButtons();
      if (this.source != null) {
         // The panels share the source's lists by reference, so entries added to the source appear
         // in them without copying.
         this.historyTab.items = this.source.historyItems;
         this.emoteTab.items = this.source.emoteItems;
         this.ignoreTab.items = this.source.ignoreItems;
      }

      this.rightSoftKeyCommand = closeButton;
      MessageSender.getInstance().sendByteCode108((byte)2);
      MessageSender.getInstance().sendByteCode108((byte)3);
   }

   public final void onRelease(int id, int param) {
      switch(id) {
      // Only the close button is handled; it goes straight to the game state, not to the previous
      // screen.
      case 5:
         MainCanvas.gameState.activate();
      default:
      }
   }

   public final void paint(Painter painter) {
      if (this.previous != null) {
         this.previous.paint(painter);
      }

      MainCanvas.resetClip(painter);
      CardPanel.drawScrollBox(painter, this.x, this.y, this.width, this.height);
      PanelRenderer.drawThemedBox(painter, this.contentX - this.padding, this.contentY - this.padding, this.contentWidth + (this.padding << 1) - 1, this.contentHeight + (this.padding << 1), (byte)0, 4);
      painter.setClip(this.x + this.headerHeight / 2, this.y, this.width - this.headerHeight, this.headerHeight + (this.padding << 1));

      int frame;
      // Each slot is tabWidth wide, starting at contentX - padding; frame 1 is the selected sprite
      // row, 19 pixels below frame 0.
      for(int tab = 0; tab < this.tabs.size(); ++tab) {
         MenuEntry entry = (MenuEntry)this.tabs.get(tab);
         frame = 0;
         if (tab == this.selectedIndex) {
            frame = 1;
         }

         // left and mirrored right edge of the tab
         painter.drawRegion(PanelRenderer.tabSprite, 0, frame * 19, 25, 19, 0, this.contentX - this.padding + tab * this.tabWidth, this.y + this.headerHeight - 18, 0);
         painter.drawRegion(PanelRenderer.tabSprite, 0, frame * 19, 25, 19, 2, this.contentX - this.padding + tab * this.tabWidth + this.tabWidth - 25, this.y + this.headerHeight - 18, 0);
         if (tab == 1) {
            PanelRenderer.tabIcons.draw(8 + frame, this.contentX - this.padding + tab * this.tabWidth + this.tabWidth / 2, this.y + this.headerHeight / 2 + 3, 0, 3, painter);
         } else {
            // Icon frames come in pairs, unselected then selected: tab 0 uses 2 and 3, tab 2 uses
            // 6 and 7, and tab 1 uses 8 and 9.
            PanelRenderer.tabIcons.draw((tab + 1 << 1) + frame, this.contentX - this.padding + tab * this.tabWidth + this.tabWidth / 2, this.y + this.headerHeight / 2 + 3, 0, 3, painter);
         }

         // An alerted tab shows the marker 5 pixels in from its left edge.
         if (entry.alerted) {
            painter.drawImage(ItemActionPanel.marker, this.contentX - this.padding + tab * this.tabWidth + 5, this.y + 7, 0);
         }
      }

      MainCanvas.resetClip(painter);
      if (this.selectedTab != null) {
         MainCanvas.resetClip(painter);
         this.selectedTab.paint(painter);
      }

      // The buttons are hidden while a dialog is open.
      if (!MainCanvas.isNoDialogOpen()) {
         for(int index = 0; index < this.buttons.size(); ++index) {
            Widget button;
            (button = (Widget)this.buttons.get(index)).draw(painter, button.posX, button.posY);
         }
      }

   }

   public final void tick() {
      if (this.previous != null) {
         this.previous.tick();
      }

      if (this.selectedTab != null) {
         this.selectedTab.tick();
         // Clearing the selected panel's alert on every tick means the marker appears only on
         // unselected tabs.
         if (this.selectedTab.alerted) {
            this.selectedTab.alerted = false;
         }
      }

      // Unlike ChatPanel2.tick, the base tick is not called; the shared shadow palette is advanced
      // instead.
      CardPanel.shadowPalette.update();
   }

   public final void handleKeyPress() {
      int previousIndex = this.selectedIndex;
      // Keys 4 and 6 step through the tabs without wrapping; all other keys are left to the
      // selected panel.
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
      }

      if (previousIndex != this.selectedIndex) {
         this.selectTab(this.selectedIndex);
      }

      if (this.selectedTab != null) {
         this.selectedTab.handleKeyPress();
      }

      // BaseScreen's key handling runs through handleKeysBase, bypassing ChatPanel2's scroll and
      // soft-key logic, and then handleTabKeys runs.
      this.handleKeysBase();
      this.handleTabKeys();
   }

   public final void handleHover() {
      if (this.buttons != null) {
         for(int index = 0; index < this.buttons.size(); ++index) {
            ((Widget)this.buttons.get(index)).updateInput();
         }
      }

      if (this.selectedTab != null) {
         this.selectedTab.handleHover();
      }

      // A tap in the 28-pixel strip starting at the window top picks slot offsetX / tabWidth; with
      // tabWidth 48, a tap 60 pixels in selects tab 1. The tap is consumed even when it misses
      // every tab.
      if (MainCanvas.pointerTapped && MainCanvas.wasPointerInArea(this.contentX - this.padding, this.y + this.headerHeight - 24, this.contentWidth + (this.padding << 1), 28)) {
         int offsetX = MainCanvas.pointerX - (this.contentX - this.padding);
         int tab;
         if ((tab = offsetX / this.tabWidth) >= 0 && tab < this.tabs.size()) {
            new StringBuffer("click tab ").append(tab).append(" vecTabChat.size() ").append(this.tabs.size());
            this.selectedIndex = tab;
            this.selectTab(this.selectedIndex);
         }

         MainCanvas.pointerTapped = false;
      }

   }

   /**
    * Stores the index, then fetches that panel, rebuilds the buttons and resets the panel's
    * counters.
    */
   public final void selectTab(int index) {
      this.selectedIndex = index;
      if (index >= 0 && index <= this.tabs.size()) {
         this.selectedTab = (MenuEntry)this.tabs.get(index);
         this.rebuildButtons();
         this.selectedTab.resetCounters();
      }
   }

   /**
    * The button list holds only the static close button.
    */
   private void rebuildButtons() {
      this.buttons.clear();
      this.buttons.add(closeButton);
   }

   /**
    * Drops the static close button reference.
    */
   public static void clears() {
      closeButton = null;
   }
}
