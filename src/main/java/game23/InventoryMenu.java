/*
 * Shows a centred four-tab panel whose tabs display the given PlayerInfo's effects, stats, the
 * player itself and its requirements. The constructor sizes the panel to the screen, splits the
 * content width into four equal tabs and binds each tab to its list. Tabs are switched by two key
 * flags in activateSlot or by tapping the tab strip in updateSlots; both go through selectTab.
 * markChanged puts a badge on a tab that is not being viewed, and onShow clears the badge on the
 * current one. Static helpers search or edit the current player's inventory items by id or title.
 */
package game23;

public final class InventoryMenu extends ChatTabPanel {
   /**
    * Shared by all instances: each constructor replaces it, and clears sets it to null.
    */
   private static Widget titleLabel;
   private PlayerInfo state;
   public MessageView itemsPanel;
   public ShopPanel3 statsPanel;
   public CharacterPanel equipPanel;
   public MessageList bagPanel;
   /**
    * Set true by markChanged and set false by resetFlags and clears.
    */
   public static boolean needsRedraw;
   /**
    * Widgets drawn and updated every frame. rebuildWidgets refills it with titleLabel alone.
    */
   private ObjectList widgets = new ObjectList();

   static {
      // Runs once at class load and starts needsRedraw as false through cinitclone.
      Static.regClass(98);
      cinitclone();
   }

   public static void resetFlags() {
      needsRedraw = false;
   }

   public static void cinitclone() {
      ClassTracker.mark(132);
      resetFlags();
   }

   public InventoryMenu(PlayerInfo info) {
      this.state = info;
      this.panelWidth = 240;
      this.panelHeight = 220;
      this.selectedIndex = 0;
      // The size is clamped so the panel fits the screen, leaving room for the status bar plus 10
      // pixels vertically.
      if (this.panelWidth > Screen.screenWidth) {
         this.panelWidth = Screen.screenWidth;
      }

      if (this.panelHeight > Screen.screenHeight - GameCanvas.statusBarHeight - 10) {
         this.panelHeight = Screen.screenHeight - GameCanvas.statusBarHeight - 10;
      }

      this.panelX = Screen.centerX - this.panelWidth / 2;
      if (GameCanvas.touchEnabled) {
         this.panelY = Screen.centerY - this.panelHeight / 2;
      } else {
         // Without touch input the panel sits half a status bar higher than the true centre.
         this.panelY = Screen.centerY - this.panelHeight / 2 - GameCanvas.statusBarHeight / 2;
      }

      this.headerHeight = 24;
      this.contentX = this.panelX + this.headerHeight + this.padding;
      this.contentY = this.panelY + this.headerHeight + this.padding;
      // The bottom loses two paddings and the top one, so the body stays inside the frame drawn
      // around it.
      this.contentHeight = this.panelHeight - this.headerHeight - this.padding - (this.padding << 1);
      this.contentWidth = this.panelWidth - (this.headerHeight << 1) - (this.padding << 1);
      // The width is rounded down so four tabs span it exactly. With padding 4 and a 230-pixel
      // panel: 230-48-8=174, tabWidth=(174+8)/4=45, so contentWidth becomes 45*4-8=172.
      this.tabWidth = (this.contentWidth + (this.padding << 1)) / 4;
      this.contentWidth = (this.tabWidth << 2) - (this.padding << 1);
      // Two rows more than fit fully, so partly visible rows at the edges are also laid out.
      this.visibleRows = this.contentHeight / GameCanvas.lineHeight + 2;
      this.itemsPanel = new MessageView(Texts._effectsLabel);
      this.itemsPanel.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleRows);
      this.tabs.resetAll();
      this.tabs.add(this.itemsPanel);
      this.statsPanel = new ShopPanel3(Texts._chatLabel);
      this.statsPanel.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleRows);
      this.tabs.add(this.statsPanel);
      this.equipPanel = new CharacterPanel(Texts._statsLabel, PlayerState.current.playerInventory);
      this.equipPanel.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleRows);
      this.tabs.add(this.equipPanel);
      this.bagPanel = new MessageList(Texts._statsLabel);
      this.bagPanel.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleRows);
      this.tabs.add(this.bagPanel);
      this.tabs.size();
      this.tabs.size();
      this.selectedIndex = 0;
      // Id 5 is what onRelease matches to reset the state manager, so this widget closes the
      // panel.
      titleLabel = new Widget(Texts._backLabel, 5, this);
      if (GameCanvas.touchEnabled) {
         titleLabel.place(this.panelX + this.panelWidth - 13, this.panelY + 13, ItemPanel.headerFont, "");
      } else {
         // Without touch input the label goes into a slot position and also serves as the close
         // slot.
         titleLabel = PanelRenderer.positionSlot(titleLabel, 2);
         this.closeSlot = titleLabel;
      }

      // Fills widgets with titleLabel before any tab has been chosen. The constructor sets
      // selectedIndex but does not call selectTab itself.
      this.rebuildWidgets();
      this.statsPanel.items = this.state.stats;
      this.equipPanel.hero = this.state;
      this.itemsPanel.items = this.state.effects;
      this.bagPanel.items = this.state.requirements;
      this.widgetSlot = titleLabel;
   }

   @Override
   public final void onRelease(int id, int value) {
      switch(id) {
         case 5:
            GameCanvas.stateManager.reset();
            break;
      }
   }

   @Override
   public final void renderIfVisible(ScaledGraphics g) {
      if (this.background != null) {
         this.background.renderIfVisible(g);
      }

      GameCanvas.applyCamera(g);
      ItemPanel.drawFrame(g, this.panelX, this.panelY, this.panelWidth, this.panelHeight);
      PanelRenderer.drawCornerFrame(g, this.contentX - this.padding, this.contentY - this.padding, this.contentWidth + (this.padding << 1) - 1, this.contentHeight + (this.padding << 1), (byte)0, 4);
      // Clips to the header strip so the tab graphics are cut off at the panel's edges.
      g.setClip(this.panelX + this.headerHeight / 2, this.panelY, this.panelWidth - this.headerHeight, this.headerHeight + (this.padding << 1));

      for(int i = 0; i < this.tabs.size(); ++i) {
         ChatPanel tab = (ChatPanel)this.tabs.get(i);
         int selected = 0;
         if (i == this.selectedIndex) {
            selected = 1;
         }

         // Each tab is drawn from two 25x19 pieces of one sprite: the left one here, and the right
         // one with transform 2 at the tab's right edge. The source row is 19 pixels lower for the
         // selected tab.
         g.drawRegion(PanelRenderer.sprite33, 0, selected * 19, 25, 19, 0, this.contentX - this.padding + i * this.tabWidth, this.panelY + this.headerHeight - 18, 0);
         g.drawRegion(PanelRenderer.sprite33, 0, selected * 19, 25, 19, 2, this.contentX - this.padding + i * this.tabWidth + this.tabWidth - 25, this.panelY + this.headerHeight - 18, 0);
         // The label frame is 2*i plus selected, so each tab has a plain and a highlighted frame.
         // For example, tab 2 when selected uses frame 5.
         PanelRenderer.textFormat91.draw((i << 1) + selected, this.contentX - this.padding + i * this.tabWidth + this.tabWidth / 2, this.panelY + this.headerHeight / 2 + 3, 0, 3, g);
         if (tab.shaking) {
            g.drawImage(Icons.badgeImage, this.contentX - this.padding + i * this.tabWidth + 5, this.panelY + 7, 0);
         }
      }

      GameCanvas.applyCamera(g);
      if (this.currentTab != null) {
         GameCanvas.applyCamera(g);
         this.currentTab.renderIfVisible(g);
      }

      // The widgets are hidden while a dialog is open.
      if (!GameCanvas.hasDialogOpen()) {
         for(int i = 0; i < this.widgets.size(); ++i) {
            Widget widget;
            (widget = (Widget)this.widgets.get(i)).draw(g, widget.x, widget.y);
         }

      }
   }

   @Override
   public final void onShow() {
      if (this.background != null) {
         this.background.onShow();
      }

      if (this.currentTab != null) {
         this.currentTab.onShow();
         // Viewing the current tab removes the badge that markChanged gave it.
         if (this.currentTab.shaking) {
            this.currentTab.shaking = false;
         }
      }

      ItemPanel.tileCache.refresh();
   }

   @Override
   public final void activateSlot() {
      int previousIndex = this.selectedIndex;
      // The two branches are exclusive, so at most one step happens per call. The index is clamped
      // to the range 0 to tabs.size()-1, and each key flag is cleared so it is handled only once.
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

      // selectTab resets the tab, so it is only called when the index actually changed.
      if (previousIndex != this.selectedIndex) {
         this.selectTab(this.selectedIndex);
      }

      if (this.currentTab != null) {
         this.currentTab.activateSlot();
      }

      this.handleBaseKeys();
      this.refreshLayout();
   }

   @Override
   public final void updateSlots() {
      if (this.widgets != null) {
         for(int i = 0; i < this.widgets.size(); ++i) {
            ((Widget)this.widgets.get(i)).update();
         }
      }

      if (this.currentTab != null) {
         this.currentTab.updateSlots();
      }

      // The hit area is the tab strip: it starts 24 pixels above the bottom of the header and is
      // 28 pixels high.
      if (GameCanvas.releaseActive && GameCanvas.isTapped(this.contentX - this.padding, this.panelY + this.headerHeight - 24, this.contentWidth + (this.padding << 1), 28)) {
         int index;
         // The tab is found by integer division. With tabWidth 48, a tap 100 pixels right of the
         // strip's left edge gives index 2.
         if ((index = (GameCanvas.pointerX - (this.contentX - this.padding)) / this.tabWidth) >= 0 && index < this.tabs.size()) {
            this.selectedIndex = index;
            this.selectTab(this.selectedIndex);
         }

         // The release is consumed even when the computed index is out of range.
         GameCanvas.releaseActive = false;
      }
   }

   public final void selectTab(int index) {
      // Out-of-range indexes are ignored, and nothing changes.
      if (index >= 0 && index < this.tabs.size()) {
         this.selectedIndex = index;
         this.currentTab = (ChatPanel)this.tabs.get(index);
         this.rebuildWidgets();
         this.currentTab.reset();
      }
   }

   private void rebuildWidgets() {
      this.widgets.clear();
      this.widgets.add(titleLabel);
   }

   public static Notice findItemById(short id) {
      if (PlayerState.current.playerInventory == null) {
         return null;
      } else {
         for(int i = 0; i < PlayerState.current.playerInventory.items.size(); ++i) {
            Notice item;
            // Entries with id -1 are skipped, so looking up -1 always returns null. Otherwise the
            // first matching entry is returned.
            if ((item = (Notice)PlayerState.current.playerInventory.items.get(i)).id != -1 && item.id == id) {
               return item;
            }
         }

         return null;
      }
   }

   public static Notice findItemByName(String name) {
      if (PlayerState.current.playerInventory == null) {
         return null;
      } else {
         for(int i = 0; i < PlayerState.current.playerInventory.items.size(); ++i) {
            Notice item = (Notice)PlayerState.current.playerInventory.items.get(i);
            // The match is case-sensitive and exact. The first match is returned, and null is
            // returned when there is no inventory or no match.
            if (name.compareTo(item.title) == 0) {
               return item;
            }
         }

         return null;
      }
   }

   public static void removeItemByName(String name) {
      if (PlayerState.current.playerInventory != null) {
         for(int i = 0; i < PlayerState.current.playerInventory.items.size(); ++i) {
            if (((Notice)PlayerState.current.playerInventory.items.get(i)).title.compareTo(name) == 0) {
               PlayerState.current.playerInventory.items.removeAt(i);
               // Only the first entry with that title is removed, and stopping here avoids the
               // index shift after removeAt.
               break;
            }
         }

      }
   }

   public final void markChanged(ChatPanel tab) {
      // A badge is set only when another tab is shown. With no current tab yet, only needsRedraw
      // is set.
      if (this.currentTab != null && this.currentTab != tab) {
         tab.shaking = true;
      }

      needsRedraw = true;
   }

   public static void clears() {
      // Drops the shared label. The next constructor creates a new one.
      titleLabel = null;
      needsRedraw = false;
   }
}
