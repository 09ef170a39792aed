/*
 * Reuses the chat window shell with a fixed strip of full-width tabs, each a quarter of the strip,
 * where every tab object draws and updates its own content. The tab list holds systemTab then
 * channelTab; generalTab and privateTab receive bounds and, with a model, the ChatModel's message
 * lists. drawPanel, reset, activateSlot and updateSlots pass the work to the active tab instead of
 * ChatPanel3's line rendering, and pointer taps map to tabs in full tabWidth cells. Construction
 * also sends two requests through PacketSender2.
 */
package game19;

public final class SocialChatPanel
  extends ChatPanel3 {
  private ChatModel chatModel;
  private static MenuItem slotActiveFull;

  private ObjectList buttons;

  private ChatView privateTab;
  private MessageLog generalTab;
  private SlotPanel systemTab;
  private ShopPanel channelTab;

  static {
    Static.regClass(97);
    cinitclone();
  }

  public static void initStatics() {
  }

  public static void cinitclone() {
    ClassInit.load(123);
    initStatics();
  }

  public SocialChatPanel(ChatModel paramChatModel) {
    this.buttons = new ObjectList();
    this.chatModel = paramChatModel;
    this.width = 240;
    this.height = 220;
    this.activeIndex = 0;

    if (this.width > MainCanvas.screenWidth) {
      this.width = MainCanvas.screenWidth;
    }
    if (this.height > MainCanvas.screenHeight - GameMain.topBarHeight - 10) {
      this.height = MainCanvas.screenHeight - GameMain.topBarHeight - 10;
    }
    this.left = MainCanvas.centerX - this.width / 2;
    if (game19.GameMain.hasPointer) {
      this.top = MainCanvas.centerY - this.height / 2;
    } else {
      this.top = MainCanvas.centerY - this.height / 2 - GameMain.topBarHeight / 2;
    }

    this.tabHeight = 24;
    this.contentLeft = this.left + this.tabHeight + this.padding;
    this.contentTop = this.top + this.tabHeight + this.padding;
    this.contentHeight = this.height - this.tabHeight - this.padding - (this.padding << 1);
    this.contentWidth = this.width - (this.tabHeight << 1) - (this.padding << 1);

    // tabWidth is a quarter of the padded strip, and contentWidth is rounded so four tabs fit
    // exactly. A width of 230 gives contentWidth 172, tabWidth 182/4 = 45, and contentWidth 180-10
    // = 170.
    this.tabWidth = (this.contentWidth + (this.padding << 1)) / 4;
    this.contentWidth = (this.tabWidth << 2) - (this.padding << 1);

    this.visibleLines = this.contentHeight / GameMain.rowHeight + 2;

    this.generalTab = new MessageLog(GameStrings.chatLabel);
    this.generalTab.setBounds(this.contentLeft, this.contentTop, this.contentWidth, this.contentHeight, this.padding, this.visibleLines);
    this.systemTab = new SlotPanel(GameStrings.worldChannelLabel);
    this.systemTab.setBounds(this.contentLeft, this.contentTop, this.contentWidth, this.contentHeight, this.padding, this.visibleLines);
    // Clearing removes any tabs from the base. List order sets the index: 0 is systemTab and 1 is
    // channelTab.
    this.tabs.clear();
    this.tabs.add(this.systemTab);
    this.channelTab = new ShopPanel(GameStrings.infoLabel, GameView.localPlayer.needAutoAttackMessage);
    this.channelTab.setBounds(this.contentLeft, this.contentTop, this.contentWidth, this.contentHeight, this.padding, this.visibleLines);
    this.tabs.add(this.channelTab);
    this.privateTab = new ChatView(GameStrings.infoLabel);
    this.privateTab.setBounds(this.contentLeft, this.contentTop, this.contentWidth, this.contentHeight, this.padding, this.visibleLines);
    this.tabs.size();
    this.tabs.size();
    this.activeIndex = 0;
    // slotActiveFull is static, so it is shared across instances until clears() nulls it. Its id 5
    // returns input to the play screen.
    this.slotActiveFull = new MenuItem(GameStrings.closeLabel, 5, this);
    if (game19.GameMain.hasPointer) {
      this.slotActiveFull.setLayout(this.left + this.width - 13, this.top + 13, HudScreen.fontRegular, "");
    } else {
      this.slotActiveFull = UiRenderer.positionSlot(this.slotActiveFull, 2);
      this.rightPanel = this.slotActiveFull;
    }

    refreshButtons();

    if (paramChatModel != null) {
      // The tabs take the model's lists by reference, so later additions to the model appear in
      // the tabs.
      this.systemTab.items = this.chatModel.systemMessages;
      this.generalTab.items = this.chatModel.generalMessages;
      this.privateTab.items = this.chatModel.privateMessages;
    }

    this.lowerPanel = this.slotActiveFull;

    // Each construction sends two byte requests, with values 2 and 3.
    PacketSender2.getInstance().sendByteOp19((byte) 2);
    PacketSender2.getInstance().sendByteOp19((byte) 3);
  }

  public final void onRelease(int paramInt1, int paramInt2) {
    // Only id 5 is handled; the ids inherited from ChatPanel3 do nothing here.
    switch (paramInt1) {
      case 5:
        GameMain.playScreen.updateInput();
    }
  }

  public final void drawPanel(ScreenGraphics ltx) {
    if (this.previous != null) {
      this.previous.drawPanel(ltx);
    }
    GameMain.paintScene(ltx);

    HudScreen.drawFrame(ltx, this.left, this.top, this.width, this.height);
    UiRenderer.drawBorderedBox(ltx, this.contentLeft - this.padding, this.contentTop - this.padding, this.contentWidth + (this.padding << 1) - 1, this.contentHeight + (this.padding << 1), (byte) 0, 4);
    ltx.setClip(this.left + this.tabHeight / 2, this.top, this.width - this.tabHeight, this.tabHeight + (this.padding << 1));

    for (int i = 0; i < this.tabs.size(); i++) {
      int j = 0;
      if (i == this.activeIndex) {
        j = 1;
      }

      // Each tab is built from two mirrored 25 by 19 halves of sprite33, placed at the left and
      // right edges of its cell. Row j is 0 for inactive tabs and 1 for the active tab.
      ltx.drawRegion(UiRenderer.sprite33, 0, j * 19, 25, 19, 0, this.contentLeft - this.padding + i * tabWidth, this.top + this.tabHeight - 18, 0);
      ltx.drawRegion(UiRenderer.sprite33, 0, j * 19, 25, 19, 2, this.contentLeft - this.padding + i * tabWidth + this.tabWidth - 25, this.top + this.tabHeight - 18, 0);

      if (i == 1) {
        // Tab 1 uses icon frame 8+j, and other tabs use (i+1)*2+j, so tab 0 shows frame 2 or 3.
        UiRenderer.fontSet91.drawSprite(8 + j, this.contentLeft - this.padding + i * this.tabWidth + this.tabWidth / 2, this.top + this.tabHeight / 2 + 3, 0, 3, ltx);
      } else {
        UiRenderer.fontSet91.drawSprite((i + 1 << 1) + j, this.contentLeft - this.padding + i * this.tabWidth + this.tabWidth / 2, this.top + this.tabHeight / 2 + 3, 0, 3, ltx);
      }
      if (((ChatPanel) tabs.get(i)).notify) {
        ltx.drawImage(ActionPanel.badgeImage, this.contentLeft - this.padding + i * this.tabWidth + 5, this.top + 7, 0);
      }
    }

    GameMain.paintScene(ltx);

    if (this.activeTab != null) {
      GameMain.paintScene(ltx);
      this.activeTab.drawPanel(ltx);
    }

    // The buttons are hidden while a modal screen is shown.
    if (!GameMain.hasModalScreen()) {
      for (int i = 0; i < buttons.size(); i++) {
        MenuItem spriteButton;
        (spriteButton = (MenuItem) buttons.get(i)).drawAt(ltx, spriteButton.posX, spriteButton.posY);
      }
    }
  }

  public final void reset() {
    if (this.previous != null) {
      this.previous.reset();
    }

    if (this.activeTab != null) {
      this.activeTab.reset();
      // A tab's notify flag is cleared while it is being viewed.
      if (this.activeTab.notify) {
        this.activeTab.notify = false;
      }
    }

    HudScreen.shadowPaint.reset();
  }

  public final void activateSlot() {
    int lastTab = this.activeIndex;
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
    }

    if (lastTab != this.activeIndex) {
      selectTab(this.activeIndex);
    }

    // Scrolling keys are left to the active tab, and refreshInputBase then runs MenuScreen's
    // handling, skipping ChatPanel3's.
    if (this.activeTab != null) {
      this.activeTab.activateSlot();
    }

    refreshInputBase();
    activateExtraSlot();
  }

  public final void updateSlots() {

    if (this.buttons != null) {
      for (int i = 0; i < this.buttons.size(); i++) {
        ((MenuItem) this.buttons.get(i)).updateInput();
      }
    }
    if (this.activeTab != null) {
      this.activeTab.updateSlots();
    }

    if (GameMain.pointerReleased &&
      GameMain.isTapInside(this.contentLeft - this.padding, this.top + this.tabHeight - 24, this.contentWidth + (this.padding << 1), 28)) {
      int i;
      // Tap x is measured from the strip's left edge in full tabWidth cells, matching drawPanel.
      // With tabWidth 48, an offset of 60 selects tab 1.
      if ((i = (GameMain.pointerX - (this.contentLeft - this.padding)) / this.tabWidth) >= 0 && i < this.tabs.size()) {

        new StringBuffer("click tab ").append(i).append(" vecTabChat.size() ").append(this.tabs.size());
        this.activeIndex = i;

        selectTab(this.activeIndex);
      }
      // The release is consumed whenever it lands on the strip, even past the last tab.
      GameMain.pointerReleased = false;
    }
  }

  public final void selectTab(int paramInt) {
    this.activeIndex = paramInt;

    // Unlike the base version, this keeps the tab's scroll and notify state, refreshes the buttons
    // and resets the tab's pause.
    if (paramInt >= 0 && paramInt <= this.tabs.size()) {
      this.activeTab = (ChatPanel) this.tabs.get(paramInt);

      refreshButtons();

      this.activeTab.resetPause();
    }
  }

  private void refreshButtons() {
    // The button list is rebuilt to contain only slotActiveFull.
    this.buttons.clear();

    this.buttons.add(this.slotActiveFull);
  }

  public static void clears() {
    slotActiveFull = null;
  }
}
