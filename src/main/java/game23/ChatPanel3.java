/*
 * Builds a tabbed chat window on top of ChatTabPanel, reusing its layout fields and tab list but
 * replacing its strip drawing, key handling, touch hit test and tab switching. The constructor
 * lets the superclass lay itself out first. It then recomputes the size, the content area and a
 * tab width that splits the strip into four equal columns, creates the tab panels and fills their
 * item lists from the Extras source. Each frame, activateSlot and updateSlots change selectedIndex
 * and call selectTab, which swaps currentTab and rebuilds the overlay button list. renderIfVisible
 * then draws the strip, the current tab and the overlay buttons.
 */
package game23;

public final class ChatPanel3 extends ChatTabPanel {
   /**
    * Static, so every instance shares one exit button; each constructor replaces it and clears()
    * drops it.
    */
   private static Widget exitButton;
   private Extras chatSource;
   private ChatPanel2 messageTab;
   private ItemListPanel historyTab;
   private ShopPanel2 friendsTab;
   private MessageList settingsTab;
   /**
    * Widgets updated and drawn on top of the panel each frame; refreshButtons refills it with the
    * exit button alone.
    */
   private ObjectList overlayButtons = new ObjectList();

   static {
      Static.regClass(97);
      cinitclone();
   }

   /**
    * The superclass constructor has already run with its own 225 by 194 defaults, so the code
    * below recomputes the layout for a 240 by 220 panel, shrunk to fit the screen.
    */
   public ChatPanel3(Extras source) {
      this.chatSource = source;
      this.panelWidth = 240;
      this.panelHeight = 220;
      this.selectedIndex = 0;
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
      // contentHeight leaves room for the header and three paddings: with height 220 and padding 5
      // it is 220 - 24 - 5 - 10 = 181.
      this.contentHeight = this.panelHeight - this.headerHeight - this.padding - (this.padding << 1);
      this.contentWidth = this.panelWidth - (this.headerHeight << 1) - (this.padding << 1);
      // four equal tabs across the panel
      this.tabWidth = (this.contentWidth + (this.padding << 1)) / 4;
      // Rounding contentWidth to whole tab widths keeps the four columns flush with the framed
      // area. A width of 182 plus 10 gives tabWidth 48 and contentWidth stays 182, while a width
      // of 183 would also give 48 and be cut back to 182.
      this.contentWidth = (this.tabWidth << 2) - (this.padding << 1);
      this.visibleRows = this.contentHeight / GameCanvas.lineHeight + 2;
      this.messageTab = new ChatPanel2(GameText.chatLabel);
      this.messageTab.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleRows);
      this.historyTab = new ItemListPanel(GameText.brothersLabel);
      this.historyTab.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleRows);
      // The inherited list may already hold tabs, so it is emptied first; index 0 becomes
      // historyTab and index 1 friendsTab, the order the strip draws and the tap test counts in.
      this.tabs.clear();
      this.tabs.add(this.historyTab);
      this.friendsTab = new ShopPanel2(GameText.infoLabel, GameScreen2.localPlayer.autoAttackSetupMsg);
      this.friendsTab.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleRows);
      this.tabs.add(this.friendsTab);
      this.settingsTab = new MessageList(GameText.infoLabel);
      this.settingsTab.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleRows);
      this.tabs.size();
      this.tabs.size();
      this.selectedIndex = 0;
      // Action code 5 is the value onRelease answers by closing the screen.
      exitButton = new Widget(GameText.closeLabel, 5, this);
      // Touch layouts pin the button near the panel's top-right corner; otherwise it takes
      // soft-key position 2 and also becomes the right slot.
      if (GameCanvas.touchEnabled) {
         exitButton.place(this.panelX + this.panelWidth - 13, this.panelY + 13, ItemPanel.headerFont, "");
      } else {
         exitButton = PanelRenderer.positionSlot(exitButton, 2);
         this.rightSlot = exitButton;
      }

      this.refreshButtons();
      // With a null source the tabs keep whatever item lists they were built with.
      if (this.chatSource != null) {
         this.historyTab.items = this.chatSource.moveImages;
         this.messageTab.items = this.chatSource.fireImages;
         this.settingsTab.items = this.chatSource.otherImages;
      }

      this.lowerRightSlot = exitButton;
      // Two single-byte messages, 2 then 3, go out each time this panel is created.
      GameMessageSender.getInstance().sendByteSudo((byte)2);
      GameMessageSender.getInstance().sendByteSudo((byte)3);
   }

   public static void GClasFi() {
   }

   public static void cinitclone() {
      IntexceptionHandler.addClsIni(123);
      GClasFi();
   }

   /**
    * Only action 5 is handled, and the case falls into an empty default; the superclass actions 0
    * to 3 are not reached from this override.
    */
   public final void onRelease(int action, int arg) {
      switch(action) {
      case 5:
         GameCanvas.stateManager.closeScreen();
      default:
      }
   }

   /**
    * Draws the screen underneath first so this panel overlays it, then the frame, then a clipped
    * header strip. In that strip each tab gets two 25-pixel sprite pieces, taken from row selected
    * * 19, at its left and right edges.
    */
   public final void renderIfVisible(ScaledGraphics g) {
      if (this.previous != null) {
         this.previous.renderIfVisible(g);
      }

      GameCanvas.applyCamera(g);
      ItemPanel.drawFrame(g, this.panelX, this.panelY, this.panelWidth, this.panelHeight);
      PanelRenderer.drawCornerFrame(g, this.contentX - this.padding, this.contentY - this.padding, this.contentWidth + (this.padding << 1) - 1, this.contentHeight + (this.padding << 1), (byte)0, 4);
      g.setClip(this.panelX + this.headerHeight / 2, this.panelY, this.panelWidth - this.headerHeight, this.headerHeight + (this.padding << 1));

      for(int i = 0; i < this.tabs.size(); ++i) {
         ChatPanel tab = (ChatPanel)this.tabs.get(i);
         int selected = 0;
         if (i == this.selectedIndex) {
            selected = 1;
         }

         g.drawRegion(PanelRenderer.tabSprite, 0, selected * 19, 25, 19, 0, this.contentX - this.padding + i * this.tabWidth, this.panelY + this.headerHeight - 18, 0);
         g.drawRegion(PanelRenderer.tabSprite, 0, selected * 19, 25, 19, 2, this.contentX - this.padding + i * this.tabWidth + this.tabWidth - 25, this.panelY + this.headerHeight - 18, 0);
         // Icon numbers pair up as base plus selected: tab 1 uses 8 or 9, and other tabs use (i +
         // 1) * 2, so tab 0 uses 2 or 3, tab 2 uses 6 or 7 and tab 3 uses 8 or 9.
         if (i == 1) {
            PanelRenderer.tabIcons.drawIcon(selected + 8, this.contentX - this.padding + i * this.tabWidth + this.tabWidth / 2, this.panelY + this.headerHeight / 2 + 3, 0, 3, g);
         } else {
            PanelRenderer.tabIcons.drawIcon((i + 1 << 1) + selected, this.contentX - this.padding + i * this.tabWidth + this.tabWidth / 2, this.panelY + this.headerHeight / 2 + 3, 0, 3, g);
         }

         // A shaking tab shows a badge at its top-left until onShow clears the flag while that tab
         // is current.
         if (tab.shaking) {
            g.drawImage(ContactListPanel.badgeImage, this.contentX - this.padding + i * this.tabWidth + 5, this.panelY + 7, 0);
         }
      }

      GameCanvas.applyCamera(g);
      if (this.currentTab != null) {
         GameCanvas.applyCamera(g);
         this.currentTab.renderIfVisible(g);
      }

      // In trial mode the overlay buttons, including the exit button, are not drawn.
      if (GameCanvas.isTrial()) {
         return;
      } else {
         for(int i = 0; i < this.overlayButtons.size(); ++i) {
            Widget button;
            (button = (Widget)this.overlayButtons.get(i)).draw(g, button.x, button.y);
         }

      }
   }

   /**
    * Showing the current tab clears its shaking flag so its badge stops appearing; the tile cache
    * is emptied on every call.
    */
   public final void onShow() {
      if (this.previous != null) {
         this.previous.onShow();
      }

      if (this.currentTab != null) {
         this.currentTab.onShow();
         if (this.currentTab.shaking) {
            this.currentTab.shaking = false;
         }
      }

      ItemPanel.tileCache.clear();
   }

   /**
    * Key 4 moves one tab lower and key 6 one higher, each kept inside the list. Unlike the
    * superclass there is no line scrolling or strip centring, and handleBaseKeys runs only the
    * Screen2 key handling.
    */
   public final void activateSlot() {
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
      }

      if (previousIndex != this.selectedIndex) {
         this.selectTab(this.selectedIndex);
      }

      if (this.currentTab != null) {
         this.currentTab.activateSlot();
      }

      this.handleBaseKeys();
      this.activateLowerSlot();
   }

   /**
    * Updates the overlay buttons and the current tab, then maps a released tap on the strip to a
    * column. With contentX - padding at 20, tabWidth 48 and pointerX 120, the index is 100 / 48 =
    * 2.
    */
   public final void updateSlots() {
      if (this.overlayButtons != null) {
         for(int i = 0; i < this.overlayButtons.size(); ++i) {
            ((Widget)this.overlayButtons.get(i)).update();
         }
      }

      if (this.currentTab != null) {
         this.currentTab.updateSlots();
      }

      if (GameCanvas.releaseActive && GameCanvas.isTapped(this.contentX - this.padding, this.panelY + this.headerHeight - 24, this.contentWidth + (this.padding << 1), 28)) {
         int index = (GameCanvas.pointerX - (this.contentX - this.padding)) / this.tabWidth;
         if (index >= 0 && index < this.tabs.size()) {
            StringBuffer message;
            (message = new StringBuffer("click tab ")).append(index);
            message.append(" vecTabChat.size() ");
            message.append(this.tabs.size());
            this.selectedIndex = index;
            this.selectTab(this.selectedIndex);
         }

         // The release is consumed whenever the tap falls inside the strip, even when it lands
         // past the last tab.
         GameCanvas.releaseActive = false;
      }

   }

   /**
    * Unlike the superclass version, this only swaps currentTab, rebuilds the overlay buttons and
    * resets the tab; scroll state, notices and input slots are left alone.
    */
   public final void selectTab(int index) {
      this.selectedIndex = index;
      if (index >= 0 && index <= this.tabs.size()) {
         this.currentTab = (ChatPanel)this.tabs.get(index);
         this.refreshButtons();
         this.currentTab.reset();
      }
   }

   /**
    * The exit button is the only entry after each refresh.
    */
   private void refreshButtons() {
      this.overlayButtons.clear();
      this.overlayButtons.add(exitButton);
   }

   /**
    * Drops the shared static button; the next constructor creates a new one.
    */
   public static void clears() {
      exitButton = null;
   }
}
