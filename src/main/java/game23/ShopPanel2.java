/*
 * Shows the local player's profile as three framed sections scrolled by the inherited scroller.
 * The first is a header with the nameplate and name, the second an info section built from the
 * first four Token entries of the static menuItems list, and the third a stats section listing the
 * tokens from the fifth on. selectedIndex runs from 0 to 3: keys move it, scroll to the matching
 * section and choose which button fills centerSlot, while taps on section regions fire the same
 * buttons or send stat commands directly. onRelease maps widget ids 1 to 4 to server commands or a
 * text prompt, and each constructor call stores its panel in instance.
 */
package game23;

public final class ShopPanel2 extends ChatPanel {
  public static ShopPanel2 instance;
  
  private int[] labelWidths;
  
  private static Fonts font;
  
  private Widget okButton;
  
  private Widget buyButton;
  
  private Widget sellButton;
  
  private int count = 0;
  
  private PromptDialog dialog;
  
  /**
   * Value out of 100, drawn as the progress bar beside the fourth info token.
   */
  public short progress;
  
  private int visibleRows = 2;
  
  public static ObjectList menuItems;
  
  static {
    Static.regClass(91);
    cinitclone();
  }
  
  public static void initMenuItems() {
    menuItems = new ObjectList();
  }
  
  public static void cinitclone() {
    IntCollector.add(119);
    initMenuItems();
  }
  
  /**
   * Row counts used to scroll to a selection; activateSlot overrides entries 0 and 3.
   */
  private int[] rowOffsets = new int[] { 0, 4, 8, 16, 20, 20 };
  
  public ShopPanel2(String name, Extras extras) {
    super(name, (byte)5);
    this.progress = 0;
    instance = this;
  }
  
  public final void setBounds(int x, int y, int width, int height, int padding, int spacing) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.padding = padding;
    this.spacing = spacing;
    this.rowHeight = GameCanvas.lineHeight + 4;
    font = Fonts.mainFont;
    this.labelWidths = new int[GameText.crewInfoLabels.length];
    for (int i = 0; i < GameText.crewInfoLabels.length; i++)
      this.labelWidths[i] = font.stringWidth(GameText.crewInfoLabels[i]); 
    initScroller();
    this.selectedIndex = 0;
    this.buyButton = new Widget(GameText.addPointsTitle, 1, this);
    this.okButton = new Widget(GameText.notificationLabel, 2, this);
    this.sellButton = new Widget(GameText.upgradeLevelLabel, 3, this);
  }
  
  public final void initScroller() {
    // The content is the label and stat counts plus 3 rows plus visibleRows - 1; e.g. 4 labels, 5
    // stats and rowHeight 16 give 13 rows, so the maximum is 208 + 5 - height.
    int i = GameText.crewInfoLabels.length + 3 + GameText.statNames.length;
    this.visibleRows = 2;
    if (this.visibleRows < 2)
      this.visibleRows = 2; 
    i += this.visibleRows - 1;
    this.scroller = new ScrollBar(this.x, this.y, this.width, this.height, i * this.rowHeight + 5 - this.height, true);
  }
  
  public final void renderIfVisible(ScaledGraphics g) {
    g.setClip(this.x - this.padding, this.y - 2, this.width + (this.padding << 1), this.height + 2);
    g.translate(0, -this.scroller.target);
    int j = this.y;
    int i = this.x + 2;
    // Each section frame blinks while its section is selected; the header frame is six rows tall.
    drawButton(g, (byte)3, (byte)-1, 0, this.rowHeight * 6, j, (this.selectedIndex == 0));
    // The banner is drawn as two 51-pixel halves meeting at the centre, the right one with
    // transform 2; later sections use the strips at 20 and 40 of the same sprite.
    g.drawRegion(bannerSprite, 0, 0, 51, 20, 0, this.x + this.width / 2 - 51, j + 1, 0);
    g.drawRegion(bannerSprite, 0, 0, 51, 20, 2, this.x + this.width / 2, j + 1, 0);
    Fonts.headingFont.drawAligned(g, GameText.playerWord, i + this.width / 2, j + 3, 2);
    j += this.rowHeight + 2;
    drawCornerFrame(g, i + this.width / 2 - 30, j, 60, 66, (byte)0, 4);
    GameScreen2.localPlayer.drawNameplate(g, i + this.width / 2, j + 40 + GameScreen2.localPlayer.bodyHeight / 4 + 5, true);
    Fonts.headingFont.drawAligned(g, GameScreen2.localPlayer.name, i + this.width / 2, j + 72, 2);
    j += this.rowHeight * 5;
    drawButton(g, (byte)0, (byte)-1, 0, this.rowHeight * 5, j, (this.selectedIndex == 1));
    g.drawRegion(bannerSprite, 0, 20, 51, 20, 0, this.x + this.width / 2 - 51, j + 1, 0);
    g.drawRegion(bannerSprite, 0, 20, 51, 20, 2, this.x + this.width / 2, j + 1, 0);
    Fonts.headingFont.drawAligned(g, GameText.infoTitle, i + this.width / 2, j + 3, 2);
    j += this.rowHeight + 2;
    // Tokens 0 to 3 form the info rows: a heading, a name with its value at x + 80, a plain name,
    // and a name with the progress bar.
    if (menuItems.size() > 0)
      for (int b = 0; b < 4; b++) {
        Token token = (Token)menuItems.get(b);
        if (b == 0) {
          Fonts.bodyFont.drawAligned(g, token.name, i + 5, j, 0);
        } else if (b == 1) {
          Fonts.mainFont.drawAligned(g, token.name, i + 5, j, 0);
          Fonts.smallFont.drawAligned(g, (new StringBuffer(String.valueOf(token.value))).toString(), i + 80, j, 0);
        } else if (b == 2) {
          Fonts.mainFont.drawAligned(g, token.name, i + 5, j, 0);
        } else {
          Fonts.smallFont.drawAligned(g, token.name, i + 5, j, 0);
          PvpScreen.drawProgressBar(g, (byte)2, this.progress, 100, this.x + this.width / 3, j, 0, (this.padding << 1) + 2, this.width / 5 * 3, 1, false, 0, false, 0);
        } 
        j += this.rowHeight;
      }  
    // The stats frame is 2 * visibleRows + 1 rows tall, which is five with the fixed visibleRows
    // of 2.
    drawButton(g, (byte)1, (byte)-1, 0, this.rowHeight * ((this.visibleRows << 1) + 1), j, (this.selectedIndex == 3));
    g.drawRegion(bannerSprite, 0, 40, 51, 20, 0, this.x + this.width / 2 - 51, j + 1, 0);
    g.drawRegion(bannerSprite, 0, 40, 51, 20, 2, this.x + this.width / 2, j + 1, 0);
    Fonts.headingFont.drawAligned(g, GameText.statsLabel, i + this.width / 2, j + 3, 2);
    j += this.rowHeight + 2;
    if (menuItems.size() >= 4)
      for (int b = 4; b < menuItems.size(); b++) {
        Token token = (Token)menuItems.get(b);
        Fonts.bodyFont.drawAligned(g, (new StringBuffer("- ")).append(token.name).toString(), i + 5, j, 0);
        j += this.rowHeight;
      }  
    super.renderIfVisible(g);
  }
  
  public final void onShow() {
    this.scroller.applyMomentum();
  }
  
  public final void updateSlots() {
    this.scroller.updateDrag();
    if (GameCanvas.releaseActive && GameCanvas.isPointerInside(this.x, this.y, this.width, this.height)) {
      // Tap regions are measured in content rows and shifted by scroller.target into screen space;
      // the notice region opens the prompt only in Player2 states 0 and 1.
      int noticeTop = (GameText.crewInfoLabels.length + 1 + GameText.statNames.length + 1) * this.rowHeight;
      if (GameCanvas.isTapped(this.x, noticeTop - this.scroller.target + this.y, this.width, (this.visibleRows + 1) * this.rowHeight) && (Player2.state == 0 || Player2.state == 1)) {
        this.okButton.activate();
        GameCanvas.releaseActive = false;
      } 
      int infoTop = 4 * this.rowHeight;
      // The info region covers rows 4 to 8 and needs state 0 and a positive sellCount.
      if (GameCanvas.isTapped(this.x, infoTop - this.scroller.target + this.y, this.width, 5 * this.rowHeight) && Player2.state == 0 && GameScreen2.localPlayer.shopCounts.sellCount > 0) {
        this.sellButton.activate();
        GameCanvas.releaseActive = false;
      } 
      int statsTop = (GameText.crewInfoLabels.length + 2) * this.rowHeight;
      if (GameCanvas.isTapped(this.x, statsTop - this.scroller.target + this.y, this.width, GameText.statNames.length * this.rowHeight) && GameScreen2.localPlayer.shopCounts.buyCount > 0 && Player2.state == 0) {
        int row;
        // The row within the stats region picks the stat, e.g. a tap 40 pixels below its top with
        // rowHeight 16 gives row 2, sent as command 6 with argument 1.
        if ((row = (GameCanvas.pointerY - (statsTop - this.scroller.target + this.y)) / this.rowHeight) >= 0 && row < GameText.statNames.length)
          GameMessageSender.getInstance().sendTypedCommand((byte)6, "", 1, (byte)row); 
        GameCanvas.releaseActive = false;
      } 
    } 
  }
  
  public final void activateSlot() {
    int previous = this.selectedIndex;
    if (GameCanvas.keyTyped[2]) {
      GameCanvas.clearKeyTyped(2);
      if (this.selectedIndex > 0)
        this.selectedIndex--; 
    } else if (GameCanvas.keyTyped[8]) {
      GameCanvas.clearKeyTyped(8);
      if (this.selectedIndex < 3)
        this.selectedIndex++; 
    } 
    if (previous != this.selectedIndex) {
      int position = 0;
      if (this.selectedIndex >= 0 && this.selectedIndex < this.rowOffsets.length)
        position = this.rowOffsets[this.selectedIndex] * this.rowHeight - this.height / 4; 
      if (this.selectedIndex == 0)
        position = 0; 
      if (this.selectedIndex == 3)
        position = this.scroller.maxPosition; 
      this.scroller.setPosition(position);
    } 
    // centerSlot is rebuilt only when the selection changes: buy for index 2, sell for 1 and
    // notice for 3, each only when its count or state allows, otherwise empty.
    if (previous != this.selectedIndex) {
      this.centerSlot = null;
      if (this.selectedIndex == 2 && GameScreen2.localPlayer.shopCounts.buyCount > 0 && Player2.state == 0) {
        this.centerSlot = this.buyButton;
      } else if (this.selectedIndex == 1 && GameScreen2.localPlayer.shopCounts.sellCount > 0 && Player2.state == 0) {
        this.centerSlot = this.sellButton;
      } else if (this.selectedIndex == 3 && (Player2.state == 0 || Player2.state == 1)) {
        this.centerSlot = this.okButton;
      } 
    } 
    super.activateSlot();
  }
  
  public final void onRelease(int id, int arg) {
    switch (id) {
      case 1:
        // Sends command 6 for stat row 0, the same as tapping the first stats row.
        GameMessageSender.getInstance().sendTypedCommand((byte)6, "", 1, (byte)0);
        break;
      case 2:
        this.dialog = new PromptDialog();
        // The prompt's confirm button carries id 4, which comes back here to send the typed
        // notice.
        this.dialog.showTextInput(GameText.enterCrewNoticeMsg, new Widget(GameText.notificationLabel, 4, this), false, GameText.crewNoticeLabel);
        GameCanvas.setDialog(this.dialog);
        break;
      case 3:
        GameMessageSender.getInstance().sendTypedCommand((byte)13, "", 0, (byte)0);
        break;
      // Non-empty text goes out as command 5; all dialogs close either way.
      case 4: {
        String notice;
        if ((notice = this.dialog.textField.getText()).length() > 0)
          GameMessageSender.getInstance().sendTypedCommand((byte)5, notice, 0, (byte)0); 
        GameCanvas.closeAllDialogs();
        break;
      }
    } 
  }
  
  public static void clears() {
    instance = null;
    font = null;
    menuItems = null;
  }
}
