/*
 * Holds one chat channel's messages as a list of wrapped lines, and draws framed boxes that its
 * subclasses reuse. addMessage handles incoming text and sendMessage handles the local player's
 * own typed text. Both wrap the text to GameCanvas.friendList's width, turn each line into a
 * TimedEntry through toLines, append the entries to items and recompute maxScroll. When friendList
 * is on screen and this channel is the one it is showing, refreshScroller then moves the scroll
 * bar. A channel that gets a message while not shown starts shaking, and pickStyle picks each new
 * line's colour style, alternating it on highlighted channels.
 */
package game23;

public class ChatPanel extends PanelRenderer {
  public int padding;
  
  public int x;
  
  public int y;
  
  public int width;
  
  public int height;
  
  public int rowHeight;
  
  public int spacing;
  
  public int selectedIndex;
  
  public ScrollBar scroller;
  
  public ObjectList items;
  
  public String text;
  
  public String shortText;
  
  public String displayText;
  
  public byte shakeOffset;
  
  public boolean shaking;
  
  public Config textField;
  
  /**
   * Mode 0 gives the channel an input field at the bottom of friendList, 2 replaces text with the
   * add-friend label, and 3 lets commitInput send typed commands; the subclasses pass 4 and 5.
   */
  public byte mode;
  
  public int maxScroll;
  
  private int toggleCount;
  
  /**
   * Set to 1 when the channel name matches the guild, incoming-message or guild-master label, else
   * 0.
   */
  private byte highlighted;
  
  public ScrollBar2 bounds;
  
  public ChatPanel(String name, byte panelMode) {
    this.padding = 5;
    this.items = new ObjectList((byte)0);
    this.shakeOffset = -1;
    this.shaking = false;
    this.mode = 0;
    this.maxScroll = 0;
    this.toggleCount = 0;
    this.highlighted = 0;
    this.bounds = new ScrollBar2();
    this.text = name;
    this.mode = panelMode;
    this.shortText = name;
    if (name.length() >= 5)
      this.shortText = name.substring(0, 5); 
    this.displayText = name;
    // Names of ten or more characters are cut to nine plus an ellipsis, e.g. "abcdefghij" becomes
    // "abcdefghi...".
    if (name.length() >= 10)
      this.displayText = (new StringBuffer(String.valueOf(name.substring(0, 9)))).append("...").toString(); 
    if (this.mode == 0) {
      // The input field spans friendList's width and sits one row plus half the spacing above its
      // bottom edge.
      this.textField = new Config(GameCanvas.friendList.x, GameCanvas.friendList.y + GameCanvas.friendList.height - Config.getRowHeight() - GameCanvas.friendList.spacing / 2, GameCanvas.friendList.width);
    } else if (this.mode == 2) {
      this.text = GameText.addFriendLabel;
    } 
    if (name.compareTo(GameText.guildLabel) == 0 || name.compareTo(GameText.incomingMsgLabel) == 0 || name.compareTo(GameText.guildMasterLabel) == 0) {
      this.highlighted = 1;
    } else {
      this.highlighted = 0;
    } 
    this.bounds.setBounds(GameCanvas.friendList.x + GameCanvas.friendList.width + (GameCanvas.friendList.spacing << 1), GameCanvas.friendList.y, GameCanvas.friendList.height);
  }
  
  public void setBounds(int x, int y, int width, int height, int padding, int spacing) {}
  
  /**
   * Empty messages are ignored entirely. A non-negative style is used as given; a negative one
   * defers to pickStyle, which may advance toggleCount.
   */
  public final void addMessage(String message, String sender, int style) {
    if (message.length() > 0) {
      String[] lines = Fonts.mainFont.wrap(message, GameCanvas.friendList.width);
      byte b = (style >= 0) ? (byte)style : pickStyle(sender);
      TimedEntry[] entries;
      if ((entries = toLines(lines, b)) != null)
        for (int i = 0; i < entries.length; i++)
          this.items.add(entries[i]);  
      updateMaxScroll();
      if (this.maxScroll > 0)
        if (GameCanvas.mainScreen == GameCanvas.friendList && GameCanvas.friendList.textField != null && GameCanvas.friendList.textField == this)
          GameCanvas.friendList.refreshScroller(lines.length, (byte)1);  
      // A channel that is not the one on screen starts shaking to flag the unseen message; the
      // incoming-message channel never does.
      if ((GameCanvas.friendList.textField == null || GameCanvas.friendList.textField == this) && GameCanvas.mainScreen == GameCanvas.friendList) {
      
      } else if (this.text.compareTo(GameText.incomingMsgLabel) != 0) {
        this.shaking = true;
        this.shakeOffset = (byte)TrigMath.randomInRange(1, 11);
      } 
    } 
  }
  
  public void renderIfVisible(ScaledGraphics g) {
    super.renderIfVisible(g);
  }
  
  public void onShow() {}
  
  public void updateSlots() {}
  
  public void activateSlot() {
    super.activateSlot();
  }
  
  public void onEvent(short type, String arg1, String arg2, String arg3, byte byteArg1, byte byteArg2, short shortArg, long longArg) {}
  
  /**
   * Example: 10 lines at lineHeight 12 give 120; with friendList height 100 and, in mode 0, a row
   * height of 16, the view is 100 - 18 = 82, so maxScroll is 38. A list shorter than the view
   * clamps to 0.
   */
  public final void updateMaxScroll() {
    this.maxScroll = this.items.size() * GameCanvas.lineHeight - (GameCanvas.friendList.height - ((this.mode == 0) ? (Config.getRowHeight() + 2) : 0));
    if (this.maxScroll < 0)
      this.maxScroll = 0; 
  }
  
  /**
   * Reads and then clears the input field even when it is empty. Non-empty text is shown locally
   * as "name: text" in the style from pickStyle(sender), then sent to the server paired with this
   * channel's text.
   */
  public final void sendMessage(String sender) {
    String str = "";
    if (this.textField != null)
      str = this.textField.getText(); 
    if (str.length() > 0) {
      String[] lines;
      TimedEntry[] entries;
      if ((entries = toLines(lines = Fonts.mainFont.wrap((new StringBuffer(String.valueOf(GameScreen2.localPlayer.name))).append(": ").append(str).toString(), GameCanvas.friendList.width), pickStyle(sender))) != null)
        for (int i = 0; i < entries.length; i++)
          this.items.add(entries[i]);  
      updateMaxScroll();
      if (GameCanvas.mainScreen == GameCanvas.friendList && GameCanvas.friendList.textField != null && GameCanvas.friendList.textField == this)
        GameCanvas.friendList.refreshScroller(lines.length, (byte)1); 
      GameMessageSender.getInstance().sendStringPair(this.text, str);
    } 
    if (this.textField != null)
      this.textField.setText(""); 
  }
  
  /**
   * Action 1 adjusts the existing scroller after addedLines new lines; action 0 rebuilds it at the
   * bottom and selects the last item. The view height leaves out the input field when there is
   * one.
   */
  public final void refreshScroller(int addedLines, byte action) {
    int viewHeight = this.height;
    if (this.textField != null)
      viewHeight -= this.textField.height; 
    if (action == 1) {
      int position;
      int scrollMode;
      // 0: follow the newest line, 1: keep the position, 2: shift by the added lines
      if ((position = this.scroller.position) != 0 && position != this.scroller.maxPosition) {
        // Between the two ends, a position more than the panel height above the old bottom stays
        // put, and a closer one shifts down by the new lines, e.g. position 200 with 3 added lines
        // at lineHeight 12 becomes 236.
        if (position < this.scroller.maxPosition - this.height) {
          scrollMode = 1;
        } else {
          scrollMode = 2;
        } 
      } else {
        scrollMode = 0;
      } 
      if (this.scroller == null) {
        this.scroller = new ScrollBar(this.x, this.y, this.width, viewHeight, this.items.size() * GameCanvas.lineHeight - viewHeight, true);
      } else {
        this.scroller.maxPosition = this.items.size() * GameCanvas.lineHeight - viewHeight;
        if (this.scroller.maxPosition < 0)
          this.scroller.maxPosition = 0; 
      } 
      if (scrollMode == 0) {
        this.scroller.setPosition(this.scroller.maxPosition);
      } else if (scrollMode == 1) {
        this.scroller.setPosition(position);
        this.scroller.target = position;
      } else {
        this.scroller.setPosition(position + addedLines * GameCanvas.lineHeight);
      } 
    } else if (action == 0) {
      this.scroller = new ScrollBar(this.x, this.y, this.width, viewHeight, this.items.size() * GameCanvas.lineHeight - viewHeight, true);
      this.scroller.setPosition(this.scroller.maxPosition);
      this.scroller.target = this.scroller.maxPosition;
      this.selectedIndex = this.items.size() - 1;
    } 
  }
  
  public void commitInput() {
    if (this.textField != null && this.textField.getText().length() > 0 && this.mode == 3) {
      GameMessageSender.getInstance().sendTypedCommand((byte)0, this.textField.getText(), 0, (byte)0);
      this.textField.setText("");
    } 
  }
  
  public void reset() {}
  
  /**
   * Draws a rounded box whose left edge is at x - 2 + inset and whose width is width + 4 - 2 *
   * inset, starting one pixel above top; e.g. width 100 and inset 0 give a 104-pixel box. Styles
   * outside 0 to 9 fall back to 4. The fill colour comes from style; the outline and the corner
   * tiles style * 4 to style * 4 + 3 use a second colour.
   */
  public final void drawButton(ScaledGraphics g, byte style, byte arrow, int inset, int frameHeight, int top, boolean blink) {
    if (!GameCanvas.isTouchAllowed())
      blink = false; 
    if (style < 0 || style > 9)
      style = 4; 
    int i;
    switch (style) {
      case 0:
        i = -10250290;
        break;
      case 1:
        i = -8147265;
        break;
      case 2:
        i = -1942704;
        break;
      case 3:
        i = -1930179;
        break;
      case 4:
        i = -4683678;
        break;
      case 5:
        i = -8009115;
        break;
      case 6:
        i = -336031;
        break;
      case 7:
        i = -2764079;
        break;
      case 8:
        i = -3704225;
        break;
      case 9:
        i = -986896;
        break;
      default:
        i = -4683678;
        break;
    } 
    g.setColor(i);
    i = this.x - 2 + inset;
    int j = top - 1;
    int k = this.width + 4 - (inset << 1);
    g.fillRect(i, j, k, frameHeight);
    byte b = style;
    // Blinking works only when touch input is allowed: for 6 of every 12 frames the outline
    // switches to style 10.
    if (blink && GameCanvas.frameCount % 12 < 6)
      b = 10; 
    int color;
    switch (b) {
      case 0:
        color = -14131303;
        break;
      case 1:
        color = -12750201;
        break;
      case 2:
        color = -6345178;
        break;
      case 3:
        color = -6203113;
        break;
      case 4:
        color = -7708871;
        break;
      case 5:
        color = -10970049;
        break;
      case 6:
        color = -2183124;
        break;
      case 7:
        color = -8027262;
        break;
      case 8:
        color = -6598604;
        break;
      case 9:
        color = -5131855;
        break;
      case 10:
        color = -16777216;
        break;
      default:
        color = -7708871;
        break;
    } 
    g.setColor(color);
    cornerTiles.drawFrame(b << 2, i, j, 0, 0, g);
    cornerTiles.drawFrame((b << 2) + 1, i - this.padding + k + 1, j, 0, 0, g);
    cornerTiles.drawFrame((b << 2) + 2, i, j + frameHeight - 4, 0, 0, g);
    cornerTiles.drawFrame((b << 2) + 3, i - this.padding + k + 1, j + frameHeight - 4, 0, 0, g);
    g.fillRect(i, top + 3, 1, frameHeight - 8);
    g.fillRect(i - 1 + k, top + 3, 1, frameHeight - 8);
    g.fillRect(i + 4, j, k - 8, 1);
    g.fillRect(i + 4, top + frameHeight - 2, k - 8, 1);
    // Arrow 1 draws the lower 7x7 half of arrowSprite left of the box and arrow 2 the upper half
    // at its right edge; other values draw no arrow.
    if (arrow == 1) {
      g.drawRegion(arrowSprite, 0, 7, 7, 7, 0, i - 6, j + 12, 0);
    } else if (arrow == 2) {
      g.drawRegion(arrowSprite, 0, 0, 7, 7, 0, i + k - 1, j + 12, 0);
    } 
  }
  
  /**
   * Returns null for a null or empty array, which the callers check before appending; otherwise it
   * makes one TimedEntry per line, all with the same style.
   */
  public static TimedEntry[] toLines(String[] lines, byte style) {
    if (lines == null || lines.length == 0)
      return null; 
    TimedEntry[] entries = new TimedEntry[lines.length];
    for (int i = 0; i < lines.length; i++)
      entries[i] = new TimedEntry(lines[i], style); 
    return entries;
  }
  
  /**
   * On highlighted channels, even calls give 0 and odd calls give 1 on server 1 or 5 elsewhere.
   * Other channels give 5 for the local player's own lines, else 1 on server 1 or 0.
   */
  private byte pickStyle(String sender) {
    byte b;
    if (this.highlighted == 1) {
      b = (byte)((this.toggleCount % 2 == 0) ? 0 : ((GameCanvas.serverIndex == 1) ? 1 : 5));
      this.toggleCount++;
    } else if (sender.compareTo(GameScreen2.localPlayer.name) == 0) {
      b = 5;
    } else if (GameCanvas.serverIndex == 1) {
      b = 1;
    } else {
      b = 0;
    } 
    return b;
  }
}
