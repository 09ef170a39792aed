/*
 * A centred panel with four tabs that all share one content rectangle, sized to fit the screen.
 * The constructor works out the layout, fills the tab list in a fixed order and creates the close
 * button. paint draws the frame, the tab strip with unread flags, the active tab and the child
 * widgets. Key and pointer input change activeIndex and then call selectTab, which swaps
 * activeTab. Static helpers search or trim the session character's inventory.
 */
package game25;

public final class TabbedMenu extends ChatTabsPanel {
   /**
    * Static, so every instance shares one button. Each constructor replaces it, and clears() sets
    * it to null.
    */
   private static Widget closeButton;
   private EntityDef owner;
   public ChatBox inventoryTab;
   public ShopList equipmentTab;
   public CharacterPanel skillTab;
   public MessageList questTab;
   public static boolean needsRedraw;
   /**
    * After rebuildChildren this holds only closeButton. paint draws it and updateButtons polls it
    * every frame.
    */
   private ObjectList children = new ObjectList();

   static {
      Static.regClass(98);
      // Run from the static initializer so that needsRedraw starts out false.
      cinitclone();
   }

   public static void cinitclone() {
      IntRegistry.add(132);
      clearDirty();
   }

   public static void clearDirty() {
      needsRedraw = false;
   }

   public TabbedMenu(EntityDef owner) {
      this.owner = owner;
      this.panelWidth = 240;
      this.panelHeight = 220;
      this.activeIndex = 0;
      if(this.panelWidth > LoopCanvas.screenWidth) {
         this.panelWidth = LoopCanvas.screenWidth;
      }

      // Leaves room for the header plus a 10 px margin. For example, with screenHeight 240 and
      // headerHeight 20 the limit is 210, so 220 shrinks to 210.
      if(this.panelHeight > LoopCanvas.screenHeight - GameMain.headerHeight - 10) {
         this.panelHeight = LoopCanvas.screenHeight - GameMain.headerHeight - 10;
      }

      this.panelX = LoopCanvas.centerX - this.panelWidth / 2;
      // Without pointer events the panel is raised by half the header height.
      if(GameMain.hasPointerEvents) {
         this.panelY = LoopCanvas.centerY - this.panelHeight / 2;
      } else {
         this.panelY = LoopCanvas.centerY - this.panelHeight / 2 - GameMain.headerHeight / 2;
      }

      this.headerHeight = 24;
      // headerHeight also serves as the side margin, so the content starts one header height plus
      // padding in from the panel edge.
      this.contentX = this.panelX + this.headerHeight + this.padding;
      this.contentY = this.panelY + this.headerHeight + this.padding;
      this.contentHeight = this.panelHeight - this.headerHeight - this.padding - (this.padding << 1);
      this.contentWidth = this.panelWidth - (this.headerHeight << 1) - (this.padding << 1);
      this.tabWidth = (this.contentWidth + (this.padding << 1)) / 4;
      // Rounds contentWidth so that exactly four tabWidths cover it plus both paddings. For
      // example, with panelWidth 230 and padding 4, contentWidth is 174, tabWidth is 182/4 = 45,
      // and contentWidth becomes 180 - 8 = 172.
      this.contentWidth = (this.tabWidth << 2) - (this.padding << 1);
      // The number of text lines that fit, plus two.
      this.visibleRows = this.contentHeight / GameMain.lineHeight + 2;
      this.inventoryTab = new ChatBox(GameText.chatLabel);
      this.inventoryTab.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleRows);
      // Order matters: paint uses each tab's index for its x position and for its icon frame
      // (i*2+selected).
      this.tabs.clear();
      this.tabs.add(this.inventoryTab);
      this.equipmentTab = new ShopList(GameText.brothersLabel);
      this.equipmentTab.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleRows);
      this.tabs.add(this.equipmentTab);
      this.skillTab = new CharacterPanel(GameText.infoLabel, GameScreen.session.character);
      this.skillTab.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleRows);
      this.tabs.add(this.skillTab);
      this.questTab = new MessageList(GameText.infoLabel);
      this.questTab.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight, this.padding, this.visibleRows);
      this.tabs.add(this.questTab);
      this.tabs.size();
      this.tabs.size();
      this.activeIndex = 0;
      // Id 5 is the id that onRelease acts on.
      closeButton = new Widget(GameText.closeLabel, 5, this);
      if(GameMain.hasPointerEvents) {
         closeButton.configure(this.panelX + this.panelWidth - 13, this.panelY + 13, HudPanel.normalFont, "");
      } else {
         // Without a pointer the wrapped button becomes fallbackButton.
         closeButton = InterfacePanel.wrapButton(closeButton, 2);
         this.fallbackButton = closeButton;
      }

      this.rebuildChildren();
      this.equipmentTab.contentWidth = this.owner.inventory;
      this.skillTab.character = this.owner;
      this.inventoryTab.contentWidth = this.owner.equipment;
      this.questTab.contentWidth = this.owner.bank;
      this.defaultButton = closeButton;
   }

   /**
    * Only id 5 does anything. The case falls through into an empty default, which has no effect.
    */
   public final void onRelease(int id, int arg) {
      switch(id) {
      case 5:
         GameMain.chatPanel.connectToAltServer();
      default:
      }
   }

   public final void paint(Painter g) {
      if(this.background != null) {
         this.background.paint(g);
      }

      GameMain.applyCameraOffset(g);
      HudPanel.drawPanelBorder(g, this.panelX, this.panelY, this.panelWidth, this.panelHeight);
      InterfacePanel.drawBox(g, this.contentX - this.padding, this.contentY - this.padding, this.contentWidth + (this.padding << 1) - 1, this.contentHeight + (this.padding << 1), (byte)0, 4);
      // Clips drawing to the header strip, inset half a header height on each side.
      g.setClip(this.panelX + this.headerHeight / 2, this.panelY, this.panelWidth - this.headerHeight, this.headerHeight + (this.padding << 1));

      int i;
      for(i = 0; i < this.tabs.size(); ++i) {
         ChatBubble2 tab = (ChatBubble2)this.tabs.get(i);
         // Chooses the 19 px row in tabImage and the icon frame. For example, tab 2 when selected
         // uses frame 5.
         int selected = 0;
         if(i == this.activeIndex) {
            selected = 1;
         }

         // Left and mirrored right edge of the tab header
         g.drawRegion(InterfacePanel.tabImage, 0, selected * 19, 25, 19, 0, this.contentX - this.padding + i * this.tabWidth, this.panelY + this.headerHeight - 18, 0);
         // With tabWidth 48, tab 1's left piece starts 48 px into the strip and its right piece at
         // 48 + 48 - 25 = 71 px.
         g.drawRegion(InterfacePanel.tabImage, 0, selected * 19, 25, 19, 2, this.contentX - this.padding + i * this.tabWidth + this.tabWidth - 25, this.panelY + this.headerHeight - 18, 0);
         InterfacePanel.tabIcons.drawFrame(i * 2 + selected, this.contentX - this.padding + i * this.tabWidth + this.tabWidth / 2, this.panelY + this.headerHeight / 2 + 3, 0, 3, g);
         if(tab.unread) {
            g.drawSprite(ItemInventoryPanel.flagImage, this.contentX - this.padding + i * this.tabWidth + 5, this.panelY + 7, 0);
         }
      }

      GameMain.applyCameraOffset(g);
      if(this.activeTab != null) {
         GameMain.applyCameraOffset(g);
         this.activeTab.draw(g);
      }

      // Child widgets are hidden while a dialog is open.
      if(!GameMain.hasOpenDialog()) {
         for(i = 0; i < this.children.size(); ++i) {
            Widget child;
            (child = (Widget)this.children.get(i)).drawAtOrigin(g, child.originX, child.originY);
         }

      }
   }

   public final void onTick() {
      if(background != null) {
         background.onTick();
      }
      if(this.activeTab != null) {
         this.activeTab.onTick();
         // Viewing a tab clears its unread flag on every tick.
         if(this.activeTab.unread) {
            this.activeTab.unread = false;
         }
      }

      HudPanel.brushE.update();
   }

   /**
    * Keys 4 and 6 step one tab left or right, with no wrapping. Clearing the tapped flag stops the
    * same tap from being read again.
    */
   public final void pressKeyButton() {
      int previousIndex = this.activeIndex;
      if(GameMain.keyTapped[4]) {
         GameMain.clearKeyTapped(4);
         if(this.activeIndex > 0) {
            --this.activeIndex;
         }
      } else if(GameMain.keyTapped[6]) {
         GameMain.clearKeyTapped(6);
         if(this.activeIndex < this.tabs.size() - 1) {
            ++this.activeIndex;
         }
      }

      // Tabs are re-selected only when the index actually changed.
      if(previousIndex != this.activeIndex) {
         this.selectTab(this.activeIndex);
      }

      if(this.activeTab != null) {
         this.activeTab.pressKeyButton();
      }

      this.handleInputBase();
      this.afterKeyInput();
   }

   public final void updateButtons() {
      if(this.children != null) {
         for(int i = 0; i < this.children.size(); ++i) {
            ((Widget)this.children.get(i)).updateInput();
         }
      }

      if(this.activeTab != null) {
         this.activeTab.updateButtons();
      }

      // Tap on the tab strip selects the tab under the pointer
      if(GameMain.pointerClicked && GameMain.isPointerTapped(this.contentX - this.padding, this.panelY + this.headerHeight - 24, this.contentWidth + (this.padding << 1), 28)) {
         int index;
         // The column is the pointer offset divided by tabWidth. For example, 100 px into the
         // strip with tabWidth 48 gives tab 2.
         if((index = (GameMain.pointerX - (this.contentX - this.padding)) / this.tabWidth) >= 0 && index < this.tabs.size()) {
            this.activeIndex = index;
            this.selectTab(this.activeIndex);
         }

         // The click is consumed even when no tab was hit, so later handlers don't see it.
         GameMain.pointerClicked = false;
      }

   }

   /**
    * activeIndex is stored before the range check. Selecting a tab rebuilds the children and has
    * the new tab measure its height.
    */
   public final void selectTab(int index) {
      this.activeIndex = index;
      if(index >= 0 && index <= this.tabs.size()) {
         this.activeTab = (ChatBubble2)this.tabs.get(index);
         this.rebuildChildren();
         this.activeTab.measureHeight();
      }
   }

   /**
    * Resets the children to just the shared close button.
    */
   private void rebuildChildren() {
      this.children.clear();
      this.children.add(closeButton);
   }

   /**
    * Returns the first inventory item whose chatId is not -1 and equals id. Returns null when
    * there is no character or no item matches.
    */
   public static ChatItem findItem(short id) {
      if(GameScreen.session.character == null) {
         return null;
      } else {
         for(int i = 0; i < GameScreen.session.character.inventory.size(); ++i) {
            ChatItem item;
            if((item = (ChatItem)GameScreen.session.character.inventory.get(i)).chatId != -1 && item.chatId == id) {
               return item;
            }
         }

         return null;
      }
   }

   /**
    * Exact, case-sensitive match on the first item. name must not be null, because
    * String.compareTo throws on a null argument.
    */
   public static ChatItem findItemByName(String name) {
      if(GameScreen.session.character == null) {
         return null;
      } else {
         for(int i = 0; i < GameScreen.session.character.inventory.size(); ++i) {
            ChatItem item = (ChatItem)GameScreen.session.character.inventory.get(i);
            if(name.compareTo(item.name) == 0) {
               return item;
            }
         }

         return null;
      }
   }

   /**
    * Removes only the first item with a matching name, then stops.
    */
   public static void removeItem(String name) {
      if(GameScreen.session.character != null) {
         for(int i = 0; i < GameScreen.session.character.inventory.size(); ++i) {
            if(((ChatItem)GameScreen.session.character.inventory.get(i)).name.compareTo(name) == 0) {
               GameScreen.session.character.inventory.removeAt(i);
               return;
            }
         }

      }
   }

   /**
    * Marks a tab unread only when a different tab is active. needsRedraw is set in every case.
    */
   public final void markTabChanged(ChatBubble2 tab) {
      if(this.activeTab != null && this.activeTab != tab) {
         tab.unread = true;
      }

      needsRedraw = true;
   }

   /**
    * Resets the shared static state.
    */
   public static void clears() {
      closeButton = null;
      needsRedraw = false;
   }
}
