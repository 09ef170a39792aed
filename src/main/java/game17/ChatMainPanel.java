/*
 * Builds a two-tab chat window on top of ChatPanel3: the constructor sizes it to the screen, snaps
 * the content width to four equal tab slots and fills the tab list with the system and guild
 * panels. Each frame, update and paint first hand off to the parent screen, if there is one, and
 * then to the active tab. Keys 4 and 6 or a tap on the tab bar change the selection, and selectTab
 * swaps the active tab and rebuilds the close-button list.
 */
package game17;

public final class ChatMainPanel extends ChatPanel3 {
   /**
    * Shared by every instance; each constructor replaces it and clears() drops it.
    */
   private static Widget closeButton;
   private ChatSource chatSource;
   private MessageListPanel publicTab;
   private ItemListPanel2 systemTab;
   private TabbedMenuPanel guildTab;
   private ChatPanel partyTab;
   private ObjectList buttons;

   static {
      Static.regClass(97);
      cinitclone();
   }
   public static void staticInit() {
   }
   public static void cinitclone() {
      Loader.addValue(123);
      staticInit();
   }
   public ChatMainPanel(ChatSource source) {
      this.buttons = new ObjectList();
      this.chatSource = source;
      // The superclass constructor has already laid out its own default size; the lines below redo
      // that layout for a 240 by 220 panel, still clamped to the screen.
      this.width = 240;
      this.height = 220;
      this.selectedTab = 0;
      if(this.width > TouchGameCanvas.screenWidth) {
         this.width = TouchGameCanvas.screenWidth;
      }

      if(this.height > TouchGameCanvas.screenHeight - GameCanvas2.hudHeight - 10) {
         this.height = TouchGameCanvas.screenHeight - GameCanvas2.hudHeight - 10;
      }

      this.posX = TouchGameCanvas.centerX - this.width / 2;
      if(GameCanvas2.touchEnabled) {
         this.posY = TouchGameCanvas.centerY - this.height / 2;
      } else {
         this.posY = TouchGameCanvas.centerY - this.height / 2 - GameCanvas2.hudHeight / 2;
      }

      this.tabBarHeight = 24;
      this.contentX = this.posX + this.tabBarHeight + this.margin;
      this.contentY = this.posY + this.tabBarHeight + this.margin;
      this.contentHeight = this.height - this.tabBarHeight - this.margin - (this.margin << 1);
      this.contentWidth = this.width - (this.tabBarHeight << 1) - (this.margin << 1);
      // Content width is rounded down so that it plus both margins is exactly four tab widths;
      // e.g. with margin 5 a 230-wide panel gives 172, tabWidth (172 + 10) / 4 = 45, and content
      // 45 * 4 - 10 = 170.
      this.tabWidth = (this.contentWidth + (this.margin << 1)) / 4;
      this.contentWidth = (this.tabWidth << 2) - (this.margin << 1);
      this.visibleRowCount = this.contentHeight / GameCanvas2.lineHeight + 2;
      this.publicTab = new MessageListPanel(UiStrings.chatLabel);
      this.publicTab.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.margin, this.visibleRowCount);
      this.systemTab = new ItemListPanel2(UiStrings.brothersLabel);
      this.systemTab.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.margin, this.visibleRowCount);
      // Only systemTab (index 0) and guildTab (index 1) go into the list, and paint gives index 1
      // its own icon.
      this.tabs.clear();
      this.tabs.add(this.systemTab);
      this.guildTab = new TabbedMenuPanel(UiStrings.groupLabel, GameScreen.gameState.autoAttack);
      this.guildTab.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.margin, this.visibleRowCount);
      this.tabs.add(this.guildTab);
      this.partyTab = new ChatPanel(UiStrings.groupLabel);
      this.partyTab.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.margin, this.visibleRowCount);
      this.tabs.size();
      this.tabs.size();
      this.selectedTab = 0;
      closeButton = new Widget(UiStrings.closeLabel, 5, this);
      // With touch input the close button is pinned 13 pixels in from the top-right corner;
      // otherwise PanelRenderer places it and it becomes primaryButton.
      if(GameCanvas2.touchEnabled) {
         closeButton.setup(this.posX + this.width - 13, this.posY + 13, HudPanel.frameTop, "");
      } else {
         closeButton = PanelRenderer.positionWidget(closeButton, 2);
         this.primaryButton = closeButton;
      }

      this.rebuildButtons();
      // The tabs take the source's list objects by reference, not copies; with a null source
      // nothing is assigned.
      if(this.chatSource != null) {
         this.systemTab.lines = this.chatSource.publicMessages;
         this.publicTab.lines = this.chatSource.friendMessages;
         this.partyTab.lines = this.chatSource.guildMessages;
      }

      this.bagWidget = closeButton;
      ScriptCounter.get().sendByteN((byte)2);
      ScriptCounter.get().sendByteN((byte)3);
   }

   /**
    * Only id 5, the close button's id, does anything: it activates the game state.
    */
   public final void onMouseUp(int buttonId, int y) {
      switch(buttonId) {
      case 5:
         GameCanvas2.gameState.activate();
      default:
      }
   }

   /**
    * Draws the parent screen underneath first, then the frame, content slot, clipped tab bar and
    * active tab, and the buttons last unless a popup is open.
    */
   public final void paint(GraphicsWrapper gfx) {
      if(this.parent != null) {
         this.parent.paint(gfx);
      }

      GameCanvas2.resetTranslation(gfx);
      HudPanel.drawFrame(gfx, this.posX, this.posY, this.width, this.height);
      PanelRenderer.drawSlotFrame(gfx, this.contentX - this.margin, this.contentY - this.margin, this.contentWidth + (this.margin << 1) - 1, this.contentHeight + (this.margin << 1), (byte)0, 4);
      gfx.setClipArea(this.posX + this.tabBarHeight / 2, this.posY, this.width - this.tabBarHeight, this.tabBarHeight + (this.margin << 1));

      for(int i = 0; i < this.tabs.size(); ++i) {
         SpeechBubble tab = (SpeechBubble)this.tabs.get(i);
         int state = 0;
         if(i == this.selectedTab) {
            state = 1;
         }

         // Each tab is two 25-by-19 pieces from tabFrameImage, one at each end of its slot; the
         // selected tab takes the second row (y 19), the others the first.
         gfx.drawRegion(PanelRenderer.tabFrameImage, 0, state * 19, 25, 19, 0, this.contentX - this.margin + i * this.tabWidth, this.posY + this.tabBarHeight - 18, 0);
         gfx.drawRegion(PanelRenderer.tabFrameImage, 0, state * 19, 25, 19, 2, this.contentX - this.margin + i * this.tabWidth + this.tabWidth - 25, this.posY + this.tabBarHeight - 18, 0);
         // Tab 1 uses icon frames 8 and 9; other tabs use (i + 1) * 2 plus state, so tab 0 shows
         // frame 2, or 3 when selected.
         if(i == 1) {
            PanelRenderer.tabIcons.draw(state + 8, this.contentX - this.margin + i * this.tabWidth + this.tabWidth / 2, this.posY + this.tabBarHeight / 2 + 3, 0, 3, gfx);
         } else {
            PanelRenderer.tabIcons.draw((i + 1 << 1) + state, this.contentX - this.margin + i * this.tabWidth + this.tabWidth / 2, this.posY + this.tabBarHeight / 2 + 3, 0, 3, gfx);
         }

         if(tab.hasNewMessage) {
            gfx.drawImage(ActionPanel.markerImage, this.contentX - this.margin + i * this.tabWidth + 5, this.posY + 7, 0);
         }
      }

      GameCanvas2.resetTranslation(gfx);
      if(this.activeTab != null) {
         GameCanvas2.resetTranslation(gfx);
         this.activeTab.paint(gfx);
      }

      if(!GameCanvas2.hasPopupOpen()) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            Widget widget = (Widget)this.buttons.get(i);
            widget.draw(gfx, widget.anchorX, widget.anchorY);
         }

      }
   }

   /**
    * Does not call ChatPanel3.update, so the inherited scroll states are not stepped here; the
    * active tab's new-message flag is cleared every frame, so paint draws the marker only on other
    * tabs.
    */
   public final void update() {
      if(this.parent != null) {
         this.parent.update();
      }

      if(this.activeTab != null) {
         this.activeTab.update();
         if(this.activeTab.hasNewMessage) {
            this.activeTab.hasNewMessage = false;
         }
      }

      HudPanel.overlay.tick();
   }

   /**
    * Keys 4 and 6 step the selection without wrapping; handleInputBase then runs only Screen's
    * input handling, skipping ChatPanel3's, so keys 2 and 8 do not scroll here.
    */
   public final void useQuickItem() {
      int old = this.selectedTab;
      if(GameCanvas2.keyJustPressed[4]) {
         GameCanvas2.clearKeyJustPressed(4);
         if(this.selectedTab > 0) {
            --this.selectedTab;
         }
      } else if(GameCanvas2.keyJustPressed[6]) {
         GameCanvas2.clearKeyJustPressed(6);
         if(this.selectedTab < this.tabs.size() - 1) {
            ++this.selectedTab;
         }
      }

      if(old != this.selectedTab) {
         this.selectTab(this.selectedTab);
      }

      if(this.activeTab != null) {
         this.activeTab.useQuickItem();
      }

      this.handleInputBase();
      this.refreshTabs();
   }

   public final void updateWidgets() {
      int i;
      if(this.buttons != null) {
         for(i = 0; i < this.buttons.size(); ++i) {
            ((Widget)this.buttons.get(i)).update();
         }
      }

      if(this.activeTab != null) {
         this.activeTab.updateWidgets();
      }

      // A tap in the tab strip picks a slot by dividing its x offset from the strip's left edge by
      // tabWidth; e.g. with tabWidth 48 a tap 70 pixels in gives 1. The tap is consumed even when
      // no tab has that index.
      if(GameCanvas2.pointerTapped && GameCanvas2.wasPointerPressedIn(this.contentX - this.margin, this.posY + this.tabBarHeight - 24, this.contentWidth + (this.margin << 1), 28)) {
         if((i = (GameCanvas2.pointerX - (this.contentX - this.margin)) / this.tabWidth) >= 0 && i < this.tabs.size()) {
            (new StringBuffer()).append("click tab ").append(i).append(" vecTabChat.size() ").append(this.tabs.size());
            this.selectedTab = i;
            this.selectTab(this.selectedTab);
         }

         GameCanvas2.pointerTapped = false;
      }

   }

   /**
    * ChatPanel3.open reaches this override, which skips the announcement, scroll and system-tab
    * handling of ChatPanel3.selectTab and only swaps the active tab, rebuilds the buttons and
    * resets the tab.
    */
   public final void selectTab(int index) {
      this.selectedTab = index;
      if(index >= 0 && index <= this.tabs.size()) {
         this.activeTab = (SpeechBubble)this.tabs.get(index);
         this.rebuildButtons();
         this.activeTab.reset();
      }

   }

   /**
    * The button list holds only the shared close button, so paint and updateWidgets act on it
    * alone.
    */
   private void rebuildButtons() {
      this.buttons.clear();
      this.buttons.add(closeButton);
   }

   /**
    * The shared button stays null until another ChatMainPanel is constructed.
    */
   public static void clears() {
      closeButton = null;
   }
}
