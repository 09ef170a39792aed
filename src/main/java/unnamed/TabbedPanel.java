/*
 * Builds a four-tab panel centred on the screen and clamped to its size, with tabs bound to an
 * owner's equipment, inventory, the owner itself and its bank. Keys 4 and 6 in triggerWidget and
 * taps in updateHover both end in selectTab, which sets selectedTab and resets the widget list to
 * the shared close widget. drawWidgets paints the parent menu first, then the frame, tab strip,
 * selected tab and widgets. Static helpers search or edit the local player's inventory, and the
 * static changed flag is set by markTabChanged and cleared by resetChanged or clears.
 */
package unnamed;

public final class TabbedPanel extends TabbedChatPanel {

  /**
   * Shared by all instances: each constructor replaces it, rebuildWidgets puts it in widgets, and
   * clears sets it to null.
   */
  private static Widget label;

  private NpcDef host;

  public ChatPanel settingsTab;

  public SelectionList keysTab;

  public ClanPanel playerTab;

  public ChatBox musicTab;

  public static boolean changed;

/**
 * Drawn and hover-updated every frame; rebuildWidgets keeps it to the close widget alone.
 */
private ObjectList widgets;



  public static void resetChanged()
  {
    changed = false;
  }

  public static void cinitclone()
  {
    StaticValues.addValue(132);
    resetChanged();
  }


  /**
   * Tab width is derived so four tabs exactly span the framed content: with width 240 and
   * tabHeight 24, tabWidth = (240 - 48 - 2p + 2p) / 4 = 48, where p is padding. On a 201-pixel
   * screen, tabWidth = 153 / 4 = 38, and contentWidth is cut to 152 - 2p, dropping the remainder.
   */
  public TabbedPanel(NpcDef owner) {
    this.widgets = new ObjectList();
    this.host = owner;
    this.panelWidth = 240;
    this.contentHeight = 220;
    this.selectedIndex = 0;
    if(this.panelWidth > GameLoop.screenWidth) {
      this.panelWidth = GameLoop.screenWidth;
    }

    // Keeps the panel clear of the top bar with a 10-pixel margin.
    if(this.contentHeight > GameLoop.screenHeight - MainCanvas.topBarHeight - 10) {
      this.contentHeight = GameLoop.screenHeight - MainCanvas.topBarHeight - 10;
    }

    this.posX = GameLoop.centerX - this.panelWidth / 2;
    if(MainCanvas.hasPointerEvents) {
      this.posY = GameLoop.centerY - this.contentHeight / 2;
    } else {
      this.posY = GameLoop.centerY - this.contentHeight / 2 - MainCanvas.topBarHeight / 2;
    }

    this.tabHeight = 24;
    this.contentX = this.posX + this.tabHeight + this.padding;
    this.contentY = this.posY + this.tabHeight + this.padding;
    // A pixel height despite its name: contentHeight less the tab strip and three paddings, e.g.
    // 220 - 24 - 3p.
    this.visibleRows = this.contentHeight - this.tabHeight - this.padding - (this.padding << 1);
    this.contentWidth = this.panelWidth - (this.tabHeight << 1) - (this.padding << 1);
    this.tabWidth = (this.contentWidth + (this.padding << 1)) / 4;
    this.contentWidth = (this.tabWidth << 2) - (this.padding << 1);
    // Rows that fit, plus two.
    this.rowCount = this.visibleRows / MainCanvas.lineHeight + 2;
    this.settingsTab = new ChatPanel(UiText.settingsTitle);
    this.settingsTab.layout(this.contentX, this.contentY, this.contentWidth, this.visibleRows, this.padding, this.rowCount);
    // The order of adds fixes which selectedIndex and glyph pair belongs to each tab.
    this.tabs.clear();
    this.tabs.add(this.settingsTab);
    this.keysTab = new SelectionList(UiText.keysTitle);
    this.keysTab.layout(this.contentX, this.contentY, this.contentWidth, this.visibleRows, this.padding, this.rowCount);
    this.tabs.add(this.keysTab);
    this.playerTab = new ClanPanel(UiText.listTitle, GameWorld.localPlayer.player);
    this.playerTab.layout(this.contentX, this.contentY, this.contentWidth, this.visibleRows, this.padding, this.rowCount);
    this.tabs.add(this.playerTab);
    this.musicTab = new ChatBox(UiText.listTitle);
    this.musicTab.layout(this.contentX, this.contentY, this.contentWidth, this.visibleRows, this.padding, this.rowCount);
    this.tabs.add(this.musicTab);
    this.tabs.size();
    this.tabs.size();
    this.selectedIndex = 0;
    // Id 5 is the case onRelease handles.
    label = new Widget(UiText.closeLabel, 5, this);
    if(MainCanvas.hasPointerEvents) {
      label.configure(this.posX + this.panelWidth - 13, this.posY + 13, MenuPanel.buttonImages, "");
    } else {
      label = InterfaceRenderer.positionWidget(label, 2);
      this.rightButton = label;
    }

    this.rebuildWidgets();
    // These assign the host's list references, so the tabs show the host's current lists rather
    // than a snapshot.
    this.keysTab.entries = this.host.inventory;
    this.playerTab.player = this.host;
    this.settingsTab.entries = this.host.equipment;
    this.musicTab.entries = this.host.bank;
    this.closeButton = label;
  }

  public final void onRelease(int buttonId, int param) {
    switch(buttonId) {
      // Only the close widget has an action; other ids do nothing.
      case 5:
        MainCanvas.chatPanel.refresh();
      default:
    }
  }

  public final void drawWidgets(Painter graphics) {
    if(this.parentMenu != null) {
      this.parentMenu.drawWidgets(graphics);
    }

    MainCanvas.translateView(graphics);
    MenuPanel.drawPanel(graphics, this.posX, this.posY, this.panelWidth, this.contentHeight);
    InterfaceRenderer.drawSlotFrame(graphics, this.contentX - this.padding, this.contentY - this.padding, this.contentWidth + (this.padding << 1) - 1, this.visibleRows + (this.padding << 1), (byte)0, 4);
    // Restricts tab drawing to the strip, inset by half tabHeight on each side and tabHeight + 2p
    // tall.
    graphics.setClip(this.posX + this.tabHeight / 2, this.posY, this.panelWidth - this.tabHeight, this.tabHeight + (this.padding << 1));

    for(int i = 0; i < this.tabs.size(); ++i) {
      ChatTab tab = (ChatTab)this.tabs.get(i);
      int selected = 0;
      if(i == this.selectedIndex) {
        selected = 1;
      }

      // The sprite holds 19-pixel rows, row 0 for unselected and row 1 for selected; the second
      // draw, with transform 2, places the same 25-pixel region at the tab's right edge.
      graphics.drawRegion(InterfaceRenderer.tabSprite, 0, selected * 19, 25, 19, 0, this.contentX - this.padding + i * this.tabWidth, this.posY + this.tabHeight - 18, 0);
      graphics.drawRegion(InterfaceRenderer.tabSprite, 0, selected * 19, 25, 19, 2, this.contentX - this.padding + i * this.tabWidth + this.tabWidth - 25, this.posY + this.tabHeight - 18, 0);
      // Each tab owns two glyphs, index 2i + selected; tab 2 when selected uses glyph 5.
      InterfaceRenderer.tabGlyphs.drawGlyph((i << 1) + selected, this.contentX - this.padding + i * this.tabWidth + this.tabWidth / 2, this.posY + this.tabHeight / 2 + 3, 0, 3, graphics);
      if(tab.notified) {
        graphics.drawImage(ActionBarWindow.badgeIcon, this.contentX - this.padding + i * this.tabWidth + 5, this.posY + 7, 0);
      }
    }

    MainCanvas.translateView(graphics);
    if(this.selectedTab != null) {
      MainCanvas.translateView(graphics);
      this.selectedTab.drawWidgets(graphics);
    }

    // Widgets are hidden while an overlay is active.
    if(!MainCanvas.hasActiveOverlay()) {
      for(int i = 0; i < this.widgets.size(); ++i) {
        Widget widget;
        (widget = (Widget)this.widgets.get(i)).draw(graphics, widget.x, widget.y);
      }

    }
  }

  public final void update() {
    if(this.parentMenu != null) {
      this.parentMenu.update();
    }

    if(this.selectedTab != null) {
      this.selectedTab.update();
      // Clearing here means a badge only persists on tabs that are not on show.
      if(this.selectedTab.notified) {
        this.selectedTab.notified = false;
      }
    }

    MenuPanel.panelBitmap.flush();
  }

  public final void triggerWidget() {
    int previousIndex = this.selectedIndex;
    // One step per frame, clamped at both ends; key 4 wins if both are active.
    if(MainCanvas.keyActive[4]) {
      MainCanvas.clearKeyActive(4);
      if(this.selectedIndex > 0) {
        --this.selectedIndex;
      }
    } else if(MainCanvas.keyActive[6]) {
      MainCanvas.clearKeyActive(6);
      if(this.selectedIndex < this.tabs.size() - 1) {
        ++this.selectedIndex;
      }
    }

    // selectTab runs only on a real change, so the tab's timer is not reset every frame.
    if(previousIndex != this.selectedIndex) {
      this.selectTab(this.selectedIndex);
    }

    if(this.selectedTab != null) {
      this.selectedTab.triggerWidget();
    }

    // Base input and tab refresh run after the tab has handled its own input.
    this.handleBaseInput();
    this.refreshTabs();
  }

  public final void updateHover() {
    if(this.widgets != null) {
      for(int i = 0; i < this.widgets.size(); ++i) {
        ((Widget)this.widgets.get(i)).update();
      }
    }

    if(this.selectedTab != null) {
      this.selectedTab.updateHover();
    }

    // a tap on the tab strip selects the tab under the pointer
    if(MainCanvas.pointerClicked && MainCanvas.isTappedIn(this.contentX - this.padding, this.posY + this.tabHeight - 24, this.contentWidth + (this.padding << 1), 28)) {
      int tappedIndex;
      // Integer division maps the pointer to a tab: with tabWidth 48, a tap 100 pixels into the
      // strip gives 2. The click is consumed even when the index is out of range.
      if((tappedIndex = (MainCanvas.pointerX - (this.contentX - this.padding)) / this.tabWidth) >= 0 && tappedIndex < this.tabs.size()) {
        this.selectedIndex = tappedIndex;
        this.selectTab(this.selectedIndex);
      }

      MainCanvas.pointerClicked = false;
    }
  }

  /**
   * Besides switching tabs, this rebuilds the widget list and resets the new tab's timer.
   */
  public final void selectTab(int index) {
    this.selectedIndex = index;
    if(index >= 0 && this.selectedIndex <= this.tabs.size()) {
      this.selectedTab = (ChatTab)this.tabs.get(index);
      this.rebuildWidgets();
      this.selectedTab.resetTimer();
    }
  }

  private void rebuildWidgets() {
    this.widgets.clear();
    this.widgets.add(label);
  }

  /**
   * Returns the first inventory entry whose key equals id, ignoring entries keyed -1; null when
   * there is no player or no match.
   */
  public static MessageEntry findItemById(short id) {
    if(GameWorld.localPlayer.player == null) {
      return null;
    } else {
      for(int i = 0; i < GameWorld.localPlayer.player.inventory.size(); ++i) {
        MessageEntry entry;
        if((entry = (MessageEntry)GameWorld.localPlayer.player.inventory.get(i)).key != -1 && entry.key == id) {
          return entry;
        }
      }

      return null;
    }
  }

  public static MessageEntry findItemByName(String name) {
    if(GameWorld.localPlayer.player == null) {
      return null;
    } else {
      for(int i = 0; i < GameWorld.localPlayer.player.inventory.size(); ++i) {
        MessageEntry entry;
        // Case-sensitive exact match; the first matching entry is returned.
        if(name.compareTo((entry = (MessageEntry)GameWorld.localPlayer.player.inventory.get(i)).name) == 0) {
          return entry;
        }
      }

      return null;
    }
  }

  /**
   * Removes only the first entry with that name, then stops.
   */
  public static void removeItemByName(String name) {
    if(GameWorld.localPlayer.player != null) {
      for(int i = 0; i < GameWorld.localPlayer.player.inventory.size(); ++i) {
        if(((MessageEntry)GameWorld.localPlayer.player.inventory.get(i)).name.compareTo(name) == 0) {
          GameWorld.localPlayer.player.inventory.removeAt(i);
          return;
        }
      }

    }
  }

  /**
   * A badge is set only on a tab other than the one shown, and only once some tab is selected;
   * changed is set in every case.
   */
  public final void markTabChanged(ChatTab tab) {
    if(this.selectedTab != null && this.selectedTab != tab) {
      tab.notified = true;
    }

    changed = true;
  }

  public static void clears() {
    label = null;
    changed = false;
  }

  static {
    // Registers the class before running cinitclone.
    Static.regClass(98);
    cinitclone();
  }
}
