/*
 * Shows the entries in the shared static list as Notice cards, 48 pixels per row, scrolled by the
 * inherited scroller. Tapping a card, or moving the selection with keys and pressing select
 * (widget 0), opens a MemberMenu for that notice. Widget 1 fires from its button or when the list
 * is pulled more than one row past its top; it asks the server to refresh and sets flashTicks.
 * While flashTicks is positive only a spinner is drawn, and onShow counts it down once per call.
 */
package game23;

public final class ItemListPanel extends ChatPanel {
  private Widget selectButton;
  
  private Widget cancelButton;
  
  public static ObjectList entries;
  
  /**
   * Number of onShow calls left to show the refresh spinner; a refresh request sets it to 40.
   */
  private static int flashTicks;
  
  static {
    Static.regClass(92);
    cinitclone();
  }
  
  public static void initEntries() {
    entries = new ObjectList();
    flashTicks = 0;
  }
  
  public static void cinitclone() {
    IntCollector.add(133);
    initEntries();
  }
  
  public ItemListPanel(String name) {
    super(name, (byte)4);
  }
  
  public final void setBounds(int x, int y, int width, int height, int padding, int spacing) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.padding = padding;
    this.spacing = spacing;
    this.rowHeight = 48;
    // The content height is entries.size() * 48 at the moment the panel is laid out, so the scroll
    // range reflects the list at that time.
    this.scroller = new ScrollBar(x, y, width, height, entries.size() * this.rowHeight - height, true);
    this.selectButton = new Widget(GameText.viewLabel, 0, this);
    this.cancelButton = new Widget(GameText.updateLabel, 1, this);
    // Without touch, the buttons also fill the centre and left soft-key slots.
    if (!GameCanvas.touchEnabled) {
      this.centerSlot = this.selectButton;
      this.leftSlot = this.cancelButton;
    } 
    this.topSlot = this.selectButton;
  }
  
  public final void reset() {
    flashTicks = 0;
  }
  
  public final void onRelease(int id, int arg) {
    switch (id) {
      case 0:
        if (this.selectedIndex >= 0 && this.selectedIndex < entries.size()) {
          Notice notice = (Notice)entries.get(this.selectedIndex);
          GameCanvas.setOverlay(new MemberMenu(notice));
        } 
        break;
      case 1:
        GameMessageSender.getInstance().sendByteSudo((byte)2);
        flashTicks = 40;
        break;
    } 
  }
  
  public final void renderIfVisible(ScaledGraphics g) {
    g.setClip(this.x - this.padding, this.y - 2, this.width + (this.padding << 1), this.height + 2);
    g.translate(0, -this.scroller.target);
    if (entries != null)
      entries.size(); 
    // while refreshing only the spinner is drawn
    if (flashTicks > 0) {
      // The spinner frame advances every 6 frames, centred in the panel.
      Animations.spinner.drawFrame(GameCanvas.frameCount / 6 % Animations.spinner.frameCount, this.x + this.width / 2, this.y + this.height / 2, 0, 3, g);
      return;
    } 
    for (int row = 0; row < entries.size(); row++) {
      Notice notice;
      int j = this.y + row * this.rowHeight;
      int k = this.x - 2;
      int m = this.width + 4;
      if ((notice = (Notice)entries.get(row)) != null) {
        // Each card is 40 pixels tall inside its 48-pixel row, leaving an 8-pixel gap.
        drawCornerFrame(g, k, j, m - 1, 40, (byte)1, 3);
        drawCornerFrame(g, k + 45, j + 2, m - 42 - 10, 14, (byte)1, 1);
        Fonts.headingFont.drawAligned(g, notice.extra, k + 45 + (m - 52) / 2, j + 3, 2);
        Fonts.smallFont.drawAligned(g, notice.title, k + 45 + (m - 52) / 2, j + 22, 2);
        g.drawImage(portraitFrame, k + 4 + 16, j + 4 + 16, 3);
        Character2.drawPreview(g, notice.width, notice.height, notice.depth, k + 2 + 16, j + 54, 0);
        kindIcons.drawFrame(notice.prevKind, k + 45 + (m - 52) / 10, j + 22 + 6, 0, 3, g);
        g.drawImage(countIcon, k + 45 + ((m - 52) / 5 << 2) + 5, j + 22 - 5, 0);
        Fonts.smallFont.drawAligned(g, (new StringBuffer(String.valueOf(notice.index))).toString(), k + 45 + ((m - 52) / 5 << 2) + 18, j + 22 + 2, 2);
      } 
    } 
    super.renderIfVisible(g);
  }
  
  public final void onShow() {
    this.scroller.applyMomentum();
    if (flashTicks > 0)
      flashTicks--; 
  }
  
  public final void updateSlots() {
    this.scroller.updateDrag();
    if (GameCanvas.releaseActive && entries.size() > 0 && GameCanvas.isPointerInside(this.x, this.y, this.width, this.height)) {
      GameCanvas.releaseActive = false;
      int row;
      // Converts the tap to a row in content coordinates, e.g. pointerY 150, y 50 and target 20
      // give 120 / 48 = row 2.
      if ((row = (GameCanvas.pointerY - this.y + this.scroller.target) / this.rowHeight) >= 0 && row < entries.size()) {
        this.selectedIndex = row;
        this.selectButton.activate();
      } 
    } 
    // Pulling the list down more than one row above its top triggers a refresh, unless a refresh
    // spinner is already showing.
    if (GameCanvas.dragActive && this.scroller.target < -this.rowHeight && flashTicks <= 0) {
      this.cancelButton.activate();
      GameCanvas.dragActive = false;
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
      if (this.selectedIndex < entries.size() - 1)
        this.selectedIndex++; 
    } 
    if (previous != this.selectedIndex) {
      // Places the selected card a quarter of the way down the view, e.g. index 3 with height 200
      // gives 144 - 50 = 94.
      int position = this.selectedIndex * this.rowHeight - this.height / 4;
      this.scroller.setPosition(position);
    } 
    super.activateSlot();
    activateLowerSlot();
  }
  
  public static void clears() {
    entries = null;
    flashTicks = 0;
  }
}
