/*
 * Shows a centred chat window that holds a list of ChatPanel tabs and displays the lines of one
 * active tab. appendMessage, appendTabMessage and appendTabMessageAt find a tab by exact title or
 * create one, and also push a one-line preview into a Contact entry. selectTab is the single place
 * that sets activeTab from activeIndex, clears the tab's notify and unread flags, and rebuilds the
 * message scroller at the newest line. Each frame, reset advances both DragScroller momenta,
 * updateSlots maps pointer releases on the tab strip to tabs, and activateSlot handles key
 * navigation. drawPanel then paints the frame, the overlapping tab strip and the visible message
 * rows at the current scroll offset.
 */
package game19;

public class ChatPanel3
  extends MenuScreen {
  public int left;
  public int top;
  public int width = 225;
  public int height = 194;
  public int padding = 5;
  public int contentLeft;

  public int contentTop;
  public int contentWidth, contentHeight;
  public int tabHeight, visibleLines;
  public int tabWidth;
  public ObjectList tabs = new ObjectList((byte) 0);
  public ChatPanel activeTab;
  public int activeIndex = 0;

  private DragScroller messageScroll;

  private DragScroller tabScroll;
  private MenuItem newTabButton;
  private MenuItem sendButton;
  private MenuItem closeButton;
  private int firstVisibleLine, lastVisibleLine;

  public ChatPanel3() {
    // Width is capped at the screen width, and height is capped at the screen height minus the top
    // bar and 10 more pixels.
    if (this.width > MainCanvas.screenWidth) {
      this.width = MainCanvas.screenWidth;
    }
    if (this.height > MainCanvas.screenHeight - GameMain.topBarHeight - 10) {
      this.height = MainCanvas.screenHeight - GameMain.topBarHeight - 10;
    }
    this.left = MainCanvas.centerX - this.width / 2;
    // With a pointer the window is centred vertically; without one it is raised by half the top
    // bar height.
    if (game19.GameMain.hasPointer) {
      this.top = MainCanvas.centerY - this.height / 2;
    } else {
      this.top = MainCanvas.centerY - this.height / 2 - GameMain.topBarHeight / 2;
    }

    this.tabHeight = 24;
    // The content area is inset by tabHeight plus padding. With the defaults 225 by 194, tabHeight
    // 24 and padding 5, contentWidth is 225-48-10 = 167 and contentHeight is 194-24-5-10 = 155.
    this.contentLeft = this.left + this.tabHeight + this.padding;
    this.contentTop = this.top + this.tabHeight + this.padding;
    this.contentHeight = this.height - this.tabHeight - this.padding - (this.padding << 1);
    this.contentWidth = this.width - (this.tabHeight << 1) - (this.padding << 1);
    // The two extra rows cover the two lines that drawPanel starts above the scroll row.
    this.visibleLines = this.contentHeight / GameMain.rowHeight + 2;

    this.messageScroll = new DragScroller();
    this.tabScroll = new DragScroller();

    this.tabWidth = 60;

    // Its id 0 makes onRelease call sendButton.activate().
    this.newTabButton = new MenuItem(GameStrings.closeLabel, 0, this);
    if (game19.GameMain.hasPointer) {
      // With a pointer it sits near the top-right corner of the frame; otherwise UiRenderer places
      // it in soft-key slot 1.
      this.newTabButton.setLayout(this.left + this.width - this.tabHeight / 2, this.top + this.tabHeight / 10 + this.padding / 2 + 2 * (this.tabHeight / 5), HudScreen.fontRegular, "");
    } else {
      this.newTabButton = UiRenderer.positionSlot(this.newTabButton, 1);
    }
    // The same item serves as leftPanel and as lowerAltPanel, which activateSlot activates on key
    // 12 when a pointer is present.
    this.leftPanel = this.newTabButton;
    this.lowerAltPanel = this.leftPanel;

    // Ids 1, 2 and 3 select the onRelease branches: 1 leaves the screen, 2 closes the active tab,
    // and 3 sends the typed text.
    this.sendButton = new MenuItem(String.valueOf(GameStrings.closeLabel) + " " + GameStrings.chatTabLabel, 1, this);
    new MenuItem(String.valueOf(GameStrings.closeLabel) + " " + GameStrings.thisItemLabel, 2, this);
    // selectTab assigns this item to otherImages while the active tab has a text input on
    // virtual-key devices.
    this.closeButton = new MenuItem(GameStrings.chatLabel, 3, this);
  }

  public final void resetMode() {
    GameMain.extraOffset = 2;
  }

  public final void enterFrom(MenuScreen paramScreen1) {
    int i;
    // Trim long histories down to the most recent 30 lines.
    for (i = 0; i < this.tabs.size(); ++i) {
      ChatPanel chat;
      // Tabs of kind 3 and 5 are never trimmed, and other tabs are trimmed only once they exceed
      // 40 lines. For example, 47 lines means 17 removals from the front, so the oldest lines go
      // and 30 remain.
      if ((chat = (ChatPanel) this.tabs.get(i)).kind != 3 && chat.kind != 5 && chat.items.size() > 40) {
        int i1 = chat.items.size() - 30;
        for (int i2 = 0; i2 < i1; ++i2) {
          chat.items.removeAt(0);
        }
      }
    }
    // Reselecting refreshes activeTab and rebuilds the scroller for the trimmed list before the
    // base class enters.
    this.selectTab(this.activeIndex);
    super.enterFrom(paramScreen1);
  }

  public void onRelease(int id, int paramInt2) {
    switch (id) {
      case 0:
        this.sendButton.activate();
        return;
      case 1:
        // The screen returns to the previous screen and passes that screen's own predecessor
        // along. With no previous screen, input goes back to the play screen.
        if (this.previous != null) {
          this.previous.enterFrom(this.previous.previous);
          return;
        }
        GameMain.playScreen.updateInput();
        return;
      case 2:
        // Tab 0 cannot be closed; releasing on it acts like the leave button instead.
        if (this.activeIndex == 0) {
          this.sendButton.activate();
          return;
        }
        if (this.activeIndex >= 0 && this.activeIndex < this.tabs.size()) {
          this.tabs.removeAt(this.activeIndex);
        }
        // After removal the index goes through UiRenderer.clampIndex against the new last index,
        // and selectTab then drops the reference to the removed tab.
        this.activeIndex = UiRenderer.clampIndex(this.activeIndex, this.tabs.size() - 1, false);
        this.selectTab(this.activeIndex);
        if (this.tabs.size() == 1 && !GameMain.hasPointer) {
          this.newTabButton.label = GameStrings.closeLabel;
        }
        break;
      case 3:
        // The text is sent under the local player's name only when the active tab has a text
        // input.
        if (this.activeTab != null && this.activeTab.textInput != null) {
          this.activeTab.sendInput(GameView.localPlayer.name);
          break;
        }
        break;
      default:
        break;
    }
  }

  public void drawPanel(ScreenGraphics ltx) {
    // The previous screen is drawn first so that this window overlays it.
    if (previous != null) {
      previous.drawPanel(ltx);
    }
    GameMain.paintScene(ltx);

    HudScreen.drawFrame(ltx, left, top, width, height);
    UiRenderer.drawBorderedBox(ltx, contentLeft - padding, contentTop - padding, contentWidth + (padding << 1), contentHeight + (padding << 1), (byte) 0, 4);

    // Tab drawing is clipped to the strip and shifted left by the tab scroller's target, so the
    // strip scrolls horizontally.
    ltx.setClip(left + tabHeight / 2, top, width - tabHeight, tabHeight + (padding << 1));

    ltx.translate(-tabScroll.target, 0);

    // Tabs before the active one are drawn at half width, side by side from contentLeft. With
    // tabWidth 60, tab i starts at contentLeft+30*i.
    int count = contentLeft;
    for (int i = 0; i < activeIndex && i < tabs.size(); i++) {
      ChatPanel tab = (ChatPanel) tabs.get(i);
      int j = 2;
      // A notifying tab alternates between styles 1 and 2 every 4 frames in an 8-frame cycle,
      // offset by its notifyTone.
      if (tab.notify && ((tab.notifyTone + GameMain.frameCounter) % 8) < 4) {
        j = 1;
      }
      UiRenderer.drawBorderedBox(ltx, count, top + tabHeight / 10 + padding / 2, tabWidth / 2, 4 * (tabHeight / 5), (byte) 1, j);

      Fonts.regularFont.drawText(ltx, tab.shortTitle, count + 2, top + tabHeight / 10 + padding / 2 + 2, 0);
      count += tabWidth / 2;
    }

    // Tabs after the active one are shifted right by an extra half width because the active tab is
    // a full tabWidth wide. With activeIndex 1 and tabWidth 60, the active tab spans +30 to +90
    // and tab 2 starts at +90. They are painted from last to first, so each lower tab covers the
    // one-pixel overlap.
    for (int j = tabs.size() - 1; j > activeIndex && j < tabs.size() && j >= 0; j--) {
      ChatPanel tab = (ChatPanel) tabs.get(j);
      int i = 2;
      if (tab.notify && ((tab.notifyTone + GameMain.frameCounter) % 8) < 4) {
        i = 1;
      }
      UiRenderer.drawBorderedBox(ltx, contentLeft + tabWidth / 2 + j * (tabWidth / 2), top + tabHeight / 10 + padding / 2, tabWidth / 2 + 1, 4 * (tabHeight / 5), (byte) 1, i);

      Fonts.regularFont.drawText(ltx, tab.shortTitle, contentLeft + tabWidth / 2 + j * (tabWidth / 2) + 4, top + tabHeight / 10 + padding / 2 + 2, 0);
    }

    if (activeTab != null) {
      // The active tab is drawn last at full width, on top of its neighbours.
      UiRenderer.drawBorderedBox(ltx, contentLeft + tabWidth / 2 * activeIndex, top + tabHeight / 10 + padding / 2, tabWidth, 4 * (tabHeight / 5), (byte) 1, 4);

      int i = 0;

      // The first tab carries a server icon and shifts its title by 9 pixels. The icon frame is
      // serverIndex, moved up by one for indices 3 and above, or frame 3 when serverMode is
      // nonzero.
      if (activeIndex == 0) {
        GameMain.isLowMemory();
        i = 9;
        int i1 = GameMain.serverIndex;
        if (GameMain.serverIndex >= 3) {
          i1 = GameMain.serverIndex + 1;
        }
        PlayScreen.secondarySheet.drawSprite((GameMain.serverMode == 0) ? i1 : 3, contentLeft + tabWidth / 2 * activeIndex + 9, top + tabHeight / 10 + padding / 2 + 2 + 5, 0, 3, ltx);
      }

      Fonts.boldFont.drawText(ltx, activeTab.ellipsizedTitle, contentLeft + tabWidth / 2 * activeIndex + tabWidth / 2 + i, top + tabHeight / 10 + padding / 2 + 2, 2);

      GameMain.paintScene(ltx);

      if (activeTab.textInput != null) {
        activeTab.textInput.drawPanel(ltx);
      }
      // Message clipping stops above the text input when there is one; otherwise it reaches
      // padding below the content. The translate moves line i, placed at contentTop+i*rowHeight,
      // by the scroll target.
      ltx.setClip(contentLeft - padding, contentTop - padding, contentWidth + (padding << 1), contentHeight - ((activeTab.textInput != null) ? activeTab.textInput.height : -padding) + 2);
      ltx.translate(0, -this.messageScroll.target);

      // Only rows from two above the scroll row through visibleLines further are drawn, and
      // indices past the list are skipped. For example, target 100 with rowHeight 20 draws rows 3
      // to 3+visibleLines.
      this.firstVisibleLine = this.messageScroll.target / GameMain.rowHeight - 2;
      if (this.firstVisibleLine < 0) {
        this.firstVisibleLine = 0;
      }
      this.lastVisibleLine = this.firstVisibleLine + this.visibleLines;
      for (int i1 = this.firstVisibleLine; i1 <= this.lastVisibleLine; i1++) {
        if (i1 >= this.activeTab.items.size() || i1 < 0) {
          continue;
        }
        TimedEntry timedentry;
        // Each entry's kind selects its font.
        UiRenderer.selectFont((timedentry = (TimedEntry) this.activeTab.items.get(i1)).kind).drawText(ltx, timedentry.name, this.contentLeft, this.contentTop + i1 * GameMain.rowHeight, 0);
      }
    }

    super.drawPanel(ltx);

    // The scroll hint appears only when the messages overflow the view.
    if (this.activeTab != null && this.messageScroll.maxPosition > 0) {
      this.activeTab.hint.drawFrame(ltx);
    }
  }

  public void reset() {
    if (this.previous != null) {
      this.previous.reset();
    }
    // Both scrollers advance their momentum before the hint reads the new target, so the hint
    // matches this frame's scroll.
    this.tabScroll.applyMomentum();
    this.messageScroll.applyMomentum();
    if (this.activeTab != null) {
      this.activeTab.hint.updateHover(this.messageScroll.target, this.messageScroll.maxPosition);
    }

    if (this.activeTab != null && this.activeTab.textInput != null) {
      this.activeTab.textInput.reset();
    }

    super.reset();
  }

  public void activateSlot() {
    int lastTab = this.activeIndex;
    // Only one key is handled per call. Keys 4 and 6 step between tabs within 0 to size-1, and
    // keys 2 and 8 move the messages one row, clamped to 0 through maxPosition.
    if (GameMain.keyPressed[4]) {
      GameMain.clearKey(4);
      if (this.activeIndex > 0) {
        this.activeIndex--;
      }
    } else if (GameMain.keyPressed[6]) {
      GameMain.clearKey(6);
      if (this.activeIndex < this.tabs.size() - 1) {
        this.activeIndex++;
      }
    } else if (GameMain.keyPressed[2]) {
      GameMain.clearKey(2);
      this.messageScroll.position -= GameMain.rowHeight;
      if (this.messageScroll.position < 0) {
        this.messageScroll.position = 0;
      }
    } else if (GameMain.keyPressed[8]) {
      GameMain.clearKey(8);
      this.messageScroll.position += GameMain.rowHeight;
      if (this.messageScroll.position > this.messageScroll.maxPosition) {
        this.messageScroll.position = this.messageScroll.maxPosition;
      }
    }

    if (lastTab != this.activeIndex) {
      this.selectTab(this.activeIndex);
      // The tab strip is scrolled so the active tab's centre meets the window centre. With
      // contentLeft-left 29, activeIndex 2, tabWidth 60 and width 225, the result is 29+60+30-112
      // = 7.
      this.tabScroll.setPosition(this.contentLeft - this.left + this.activeIndex * this.tabWidth / 2 + this.tabWidth / 2 - this.width / 2);
    }

    super.activateSlot();

    // Each key state is cleared before its panel is activated, so one press triggers only once.
    if (GameMain.isKeyDown(5)) {
      if (this.upperPanel != null) {
        GameMain.clearKeyHeld(5);
        GameMain.clearKey(5);
        this.upperPanel.activate();
      }
    } else if (GameMain.hasPointer && GameMain.isKeyDown(12)) {
      if (this.lowerAltPanel != null) {
        GameMain.clearKeyHeld(12);
        GameMain.clearKey(12);
        this.lowerAltPanel.activate();
      }
    } else if (GameMain.hasPointer && GameMain.isKeyDown(13) &&
      this.lowerPanel != null) {
      GameMain.clearKeyHeld(13);
      GameMain.clearKey(13);
      this.lowerPanel.activate();
    }
  }

  /**
   * The base MenuScreen key handling stays reachable for subclasses that override activateSlot.
   */
  public final void refreshInputBase() {
    super.activateSlot();
  }

  public void updateSlots() {
    this.tabScroll.updateX();
    this.messageScroll.updateY();

    if (GameMain.isReleaseInside(this.left + this.tabHeight / 2, this.top, this.width - this.tabHeight, this.tabHeight + (this.padding << 1))) {
      // The pointer x plus the strip scroll is divided into half-width slots. Slots after the
      // active tab are reduced by one because the active tab spans two slots. With tabWidth 60,
      // activeIndex 1 and an offset of 100, slot 3 maps to tab 2.
      int i = (this.tabScroll.target + GameMain.pointerX - this.contentLeft) / (this.tabWidth / 2);
      if (i > this.activeIndex) {
        i--;
      }
      if (i >= 0 &&
        i < tabs.size()) {
        if (i != this.activeIndex) {
          this.selectTab(i);
        }
      }
    }

    if (this.activeTab != null && this.activeTab.textInput != null) {
      this.activeTab.textInput.updateSlots();
    }

    super.updateSlots();
  }

  public final void onInput(int paramByte) {
    if (this.activeTab != null && this.activeTab.textInput != null) {
      // A key goes to the active tab's text input before the base class sees it.
      this.activeTab.textInput.handleKey(paramByte);
    }

    super.onInput(paramByte);
  }

  public final void updateScrollBar(int paramInt, byte paramByte) {
    // The visible message height excludes the text input when there is one.
    int i = this.contentHeight;
    if (this.activeTab != null && this.activeTab.textInput != null) {
      i -= this.activeTab.textInput.height;
    }
    if (this.activeTab != null) {
      byte b;
      // Mode 1 keeps the reader's place after the content changes. A view at the top or at the
      // bottom jumps to the new bottom. A view more than contentHeight above the bottom keeps its
      // position and target. Otherwise the view advances by paramInt rows.
      if (paramByte == 1) {
        int j;
        if ((j = this.messageScroll.position) == 0 || j == this.messageScroll.maxPosition) {
          b = 0;
        } else if (j < this.messageScroll.maxPosition - this.contentHeight) {
          b = 1;
        } else {
          b = 2;
        }

        if (this.messageScroll == null) {
          this.messageScroll = new DragScroller(this.contentLeft, this.contentTop, this.contentWidth, i, this.activeTab.items.size() * GameMain.rowHeight - i, true);
        } else {

          // The range is all rows minus the visible height, floored at 0. For example, 12 rows of
          // 15 pixels in a 140-pixel view gives 180-140 = 40.
          this.messageScroll.maxPosition = this.activeTab.items.size() * GameMain.rowHeight - i;
          if (this.messageScroll.maxPosition < 0) {
            this.messageScroll.maxPosition = 0;
          }
        }
        if (b == 0) {
          this.messageScroll.setPosition(this.messageScroll.maxPosition);
        } else if (b == 1) {
          this.messageScroll.setPosition(j);
          this.messageScroll.target = j;
        } else {
          this.messageScroll.setPosition(j + paramInt * GameMain.rowHeight);
        }
      } else if (paramByte == 0) {
        // Mode 0 builds a new scroller whose position and target both start at the maximum, so the
        // view opens on the newest line without animating.
        this.messageScroll = new DragScroller(this.contentLeft, this.contentTop, this.contentWidth, i, this.activeTab.items.size() * GameMain.rowHeight - i, true);
        this.messageScroll.setPosition(this.messageScroll.maxPosition);
        this.messageScroll.target = this.messageScroll.maxPosition;
      }
    }
  }

  public final void appendMessage(String paramString1, String paramString2, String paramString3) {
    // When SpamMenu.isAllowed(2, title) holds, the message is added only if a tab with that title
    // already exists; otherwise it is always appended, and a missing tab is created.
    if (SpamMenu.isAllowed(2, paramString1)) {
      for (int i = 0; i < this.tabs.size(); i++) {
        if (((ChatPanel) tabs.get(i)).title.compareTo(paramString1) == 0) {
          appendTabMessage(paramString1, paramString2, paramString3, (byte) 0, false);
          return;
        }
      }
    } else {
      appendTabMessage(paramString1, paramString2, paramString3, (byte) 0, false);
    }
  }

  public final void appendTabMessage(String tabTitle, String prefix, String body, byte kind, boolean activateTab) {
    appendTabMessageAt(tabTitle, prefix, body, kind, activateTab, -1);
  }

  public final void appendTabMessageAt(String tabTitle, String prefix, String body, byte kind, boolean activateTab, int insertIndex) {
    // A null body is ignored. An empty body can still create or activate a tab, but it adds no
    // line and no preview.
    if (body == null) {
      return;
    }
    if (body.length() > 0) {
      String[] lines;
      // The preview is the first line wrapped at ActionPanel.entryWidth-50, with "..." added when
      // the body wraps onto more lines.
      String preview = (lines = Fonts.regularFont.wrap(body, ActionPanel.entryWidth - 50))[0];
      if (lines.length > 1) {
        preview = String.valueOf(preview) + "...";
      }
      Contact.updateEntry(-1, (byte) 2, tabTitle, preview, 0, 0);
    }

    for (int j = 0; j < this.tabs.size(); j++) {
      ChatPanel tab;
      // Titles must match exactly, and only the first matching tab receives the line.
      if ((tab = (ChatPanel) this.tabs.get(j)).title.compareTo(tabTitle) == 0) {

        if (activateTab) {
          this.activeIndex = j;
        }

        if (body.length() > 0) {
          // String.valueOf turns a null prefix into the text "null".
          tab.sendMessage(String.valueOf(prefix) + body, tabTitle, insertIndex);
        }

        return;
      }
    }
    // With no matching tab, a new one of the given kind is appended at the end.
    ChatPanel tab = new ChatPanel(tabTitle, kind);

    if (body.length() > 0) {
      tab.sendMessage(String.valueOf(prefix) + body, tabTitle, insertIndex);
    }

    this.tabs.add(tab);

    if (activateTab) {
      this.activeIndex = this.tabs.size() - 1;
    }
    if (!GameMain.hasPointer) {
      this.newTabButton.label = GameStrings.closeLabel;
    }

    int i;
    // The strip needs (size+1) half widths because the active tab takes two. With 6 tabs, tabWidth
    // 60 and contentWidth 167, the range is 210-167 = 43. The range is only set when positive.
    if ((i = ((this.tabs.size() + 1) * this.tabWidth / 2 - this.contentWidth)) > 0) {
      this.tabScroll.maxPosition = i;
    }
  }

  public void selectTab(int paramInt) {
    // The index is stored even when it is out of range; activeTab changes only for a valid index.
    this.activeIndex = paramInt;

    if (this.activeIndex >= 0 && this.activeIndex < this.tabs.size()) {
      this.activeTab = (ChatPanel) this.tabs.get(this.activeIndex);
      if (GameMain.tabStrip != null && GameMain.tabStrip.entries != null) {
        for (int i = 0; i < GameMain.tabStrip.entries.size(); i++) {
          Contact contact;
          // Only the first type-2 contact whose name equals the tab title has its unread flag
          // cleared.
          if ((contact = (Contact) GameMain.tabStrip.entries.get(i)).name.compareTo(this.activeTab.title) == 0 && contact.type == 2) {
            contact.unread = false;
            break;
          }
        }
      }
      this.activeTab.notify = false;

      updateScrollBar(0, (byte) 0);

      // On virtual-key devices, a tab with a text input focuses it and shows closeButton, and it
      // binds the right panel to the input only without a pointer. A tab without input clears
      // both.
      if (GameMain.usesVirtualKeys() && this.activeTab != null) {

        if (this.activeTab.textInput != null) {
          if (!GameMain.hasPointer) {
            this.rightPanel = this.activeTab.textInput.inputText;
          }
          this.activeTab.textInput.setFocused(true);
          this.otherImages = this.closeButton;
        } else {
          this.rightPanel = null;
          this.otherImages = null;
        }
      }

      // Opening the system tab clears the pending system notice.
      if (this.activeTab.title.compareTo(GameStrings.systemLabel) == 0) {
        NoticeBar.systemNotice = "";
      }
    }
  }

  public final void initTabScroll() {
    // The range uses the same formula as appendTabMessageAt, here without flooring at 0.
    this.tabScroll = new DragScroller(this.left, this.top, this.contentWidth, this.tabHeight + (this.padding << 1), (this.tabs.size() + 1) * this.tabWidth / 2 - this.contentWidth, true);
  }
}
