/*
 * Implements a modal popup dialog whose open methods each follow the same sequence: they call
 * resetDialog, set a numeric state, build the button list in components, size and place the panel,
 * then position the buttons. After that, paint draws according to that state, and onRelease
 * dispatches the action codes that buttons report. reset is the per-frame step: it grows or
 * shrinks the visible width, runs timeouts and countdowns, reads keys and updates hover, then
 * advances the Steering effects. The effects list and anchor point are static, so every popup
 * shares them. After clears nulls them, initStatics must run again before a dialog is opened,
 * updated or given an effect.
 */
package game15;

public class Popup extends Widget2
{
  /**
   * Index into components of the button picked by keys. handleKeys moves it by 1 for left and
   * right, and by 2 for up and down, because layoutChildren places buttons two to a row.
   */
  public int selected;
  /**
   * Buttons that are drawn, fed input and activated. Some open methods adopt the caller's list and
   * append a close button to it.
   */
  public ObjectList components;
  public ObjectList items;
  /**
   * Quest entry shown by openItemInfo. Action 1 sends its key.
   */
  private ActionEntry source;
  /**
   * Steering effects shared by every popup. addEffect starts each one at the anchor point, reset
   * advances them and drops blocked ones, and only states 0 and 9 draw them.
   */
  private static ObjectList effects;
  /**
   * Set by action 2. While true, reset only shrinks the panel, and handleKeys and updateHover
   * ignore input.
   */
  public boolean closing;
  /**
   * Looping sprite drawn in states 1 and 8. Its frame advances once every two reset calls.
   */
  public static Sprite animation;
  public static Sprite icon;
  /**
   * Counts reset calls in states 1 and 8. Above 1200 the dialog closes and a message is shown.
   */
  public int frameCounter;
  private boolean hasTitle;
  public ScrollPhysics scrollBar;
  public String title;
  /**
   * Extra height added to most dialog heights.
   */
  public static int extraHeight;
  /**
   * Start point for new effects. openTitled and openStats set it to the panel centre x and a point
   * three menu bars above the panel bottom.
   */
  private static int anchorX;
  private static int anchorY;
  /**
   * Row spacing: 22 for the list in state 7, and lineHeight + 4 for the stats rows.
   */
  public int rowHeight;
  public int spacing;
  public Widget okButton;
  public Widget cancelButton;
  /**
   * Text of a short-lived notice under the panel. It is shown while non-empty and cleared when
   * flashTimer counts down to 0.
   */
  private String flashText;
  private int flashWidth;
  private int flashTimer;
  public FontRenderer font;
  /**
   * Countdown shown and ticked in state 6. It is created only when openWithIcon gets seconds > 0.
   * Without it, a state-6 dialog closes on its next reset.
   */
  private Countdown progress;
  /**
   * Items listed in state 7. Entry 0 goes in the title band and the rest are drawn as rows.
   */
  private ObjectList entries;
  public static boolean forced;
  private PlayerInfo info;
  /**
   * Text that action 0 copies, set by open.
   */
  private String message;
  /**
   * Width actually drawn, centred on screen. It starts at 5 when no popup is open, so the panel
   * opens with an animation, and grow raises it to maxWidth.
   */
  public int currentWidth;
  public int maxWidth;
  /**
   * Pixels added or removed per frame by grow and shrink. It rises by 15 per frame up to 100.
   */
  private int speed;
  /**
   * Gear shown by openTrade. Action 5 sends its slot2.
   */
  private Gear item;
  /**
   * Pixel width of each crew label in titleFont, used as the x offset of the value on the same
   * row.
   */
  private int[] columnOffsets;
  private int columnX;
  private int columnGap;
  public int padding;
  /**
   * animTick and animFrame drive the frame strip in stats row 2: the frame counter value when the
   * frame last changed, and the current frame.
   */
  private int animTick;
  private int animFrame;
  public long timestamp;

  /**
   * Starts with an empty title, message and flash, the default font, a width of 160, a speed of 6
   * and a padding of 5.
   */
  public Popup()
  {
    this.components = new ObjectList();
    this.items = new ObjectList((byte)0);
    this.closing = false;

    this.frameCounter = 0;

    this.hasTitle = false;

    this.scrollBar = new ScrollPhysics();
    this.title = "";

    this.flashText = "";
    this.flashWidth = 0;
    this.flashTimer = 0;

    this.font = FontRenderer.defaultFont;

    this.message = "";
    this.maxWidth = 160;
    this.speed = 6;
    this.padding = 5;
    this.animTick = 0;
    this.animFrame = 0;
  }

  /**
   * Handles a button's action code. The codes 0, 1, 2, 5 and -1 are the numbers the open methods
   * here pass to their Widget constructors. Input is cleared before the switch, so it is cleared
   * even for codes that do nothing.
   */
  public void onRelease(int action, int value)
  {
    GameMain.clearAllInput();
    switch (action)
    {
    case -1:
      // Code -1 closes every popup without sending anything.
      GameMain.closeAllPopups();
      return;
    case 15:
      GameMain.closeAllPopups();
      SpamSettingsPanel.sendSpamSettings();

      break;
    case 0:
      // Nothing is copied when message is empty.
      if (this.message.length() > 0) {
        TextFormatter.copyText(this.message);
      }
      break;
    case 1:
      if (this.source == null) {
        break;
      }
      Network.getInstance().sendByteStringC((byte)2, this.source.key);

      GameMain.closeAllPopups();
      break;
    case 2:
      // Does not close at once: the next reset calls start shrink, which closes the dialog once
      // the width reaches 5. For a quest popup on screen state 18, the tutorial trigger is also
      // handled. The break that follows is unconditional.
      this.closing = true;
      if ((this.state == 2) && (GameWorld.screenState == 18))
        TutorialHint.handleTrigger(false); break;
    case 3:
    case 4:
    case 6:
    case 7:
    case 8:
    case 9:
    case 12:
    case 13:
    // Codes 3, 4, 6 to 9, 12, 13 and any unknown code do nothing.
    default:
      return;
    case 5:
      if (this.item != null) {
        Network.getInstance().sendZeroShort(this.item.slot2);

        GameMain.closeAllPopups();
      }break;
    case 10:
      // Closes only this popup. If the focused zone's item id equals lootCount, the map overlay is
      // hidden and the zone is selected. lootCount is then set to -1 so the match cannot fire
      // again.
      GameMain.closePopup();
      if ((Player.focusZone != null) && (Player.lootCount == Player.focusZone.itemId)) {
        GameMain.mapOverlay.visible = false;
        GameMain.mapOverlay.target = null;
        Player.focusZone.onSelected((short)Player.focusZone.itemId);
        Player.lootCount = -1;
      }break;
    case 11:
      if (ItemMenu.selectedPlayer != null) {
        Network.getInstance().sendShortC(ItemMenu.selectedPlayer.typeId);
      }
      GameMain.closeAllPopups();
      break;
    case 14:
      // Only the low eight bits of value are sent.
      Network.getInstance().sendByteSeventeen((byte)value);
    }
  }

  /**
   * Drops the three Widget2 button references, the title flag and the buttons. It also empties the
   * static effects list, which removes effects started for any popup. It does not touch source,
   * item, currentWidth or speed.
   */
  public final void resetDialog()
  {
    this.primaryButton = null;
    this.secondaryButton = null;
    this.tertiaryButton = null;

    this.hasTitle = false;
    this.components.clear();
    effects.clear();

    if (GameWorld.localPlayer != null)
      GameWorld.localPlayer.resetMotion();
  }

  /**
   * Builds a download button with action 0, which copies messageText. openWith then adds the close
   * button and shows text in state 0.
   */
  public final void open(String text, String messageText)
  {
    this.message = messageText;

    ObjectList list = new ObjectList();

    Widget button = new Widget(GameStrings.downloadLabel, 0, this);
    list.add(button);

    openWith(text, list, true, (byte)0);
  }

  /**
   * Shows wrapped text with the given buttons, and a close button when addClose is true. The close
   * button is focused and placed last.
   */
  public final void openWith(String text, ObjectList buttons, boolean addClose, byte type)
  {
    resetDialog();

    this.state = type;

    // Type 9 marks the dialog as forced and seeds AutoLoginNotice. reset then calls checkSession
    // on every frame in that state.
    if (type == 9) {
      forced = true;
      AutoLoginNotice.remaining = 2;
    }

    // The caller's list becomes components itself, so the close button added below also appears in
    // that list.
    if (buttons != null)
      this.components = buttons;
    else {
      this.components = new ObjectList();
    }

    if (addClose == true) {
      this.okButton = new Widget(GameStrings.closeLabel, 2, this);
      this.components.add(this.okButton);
      this.focusedButton = this.okButton;
    }

    int i = this.components.size();

    // With no buttons at all, nothing is shown and every popup closes.
    if (i == 0)
    {
      GameMain.closeAllPopups();
      return;
    }

    // Width is the screen width minus 30, capped at 200. For example, a 176-pixel screen gives
    // 146, and a 240-pixel screen gives 200.
    this.width = (GameScreen2.screenWidth - 30);

    if (this.width > 200) {
      this.width = 200;
    }
    this.maxWidth = this.width;

    // The opening animation runs only when no popup is showing. Replacing an open popup keeps it
    // at full width.
    if (GameMain.popup == null)
      this.currentWidth = 5;
    else {
      this.currentWidth = this.maxWidth;
    }

    this.labels = this.font.wrapText(text, this.width - 20);
    // Height is the text lines plus extraHeight plus one button row per pair of buttons. For
    // example, 1 or 2 buttons give (i-1)/2+1 = 1 row, and 3 buttons give 2 rows.
    this.height = (GameMain.lineHeight * this.labels.length + extraHeight + ((i - 1) / 2 + 1) * (Widget.defaultHeight + 5));

    this.x = (GameScreen2.centerX - this.width / 2);
    // The panel bottom ends 5 pixels above a band two menu bars high at the screen bottom.
    this.y = (GameScreen2.screenHeight - (GameMain.menuBarHeight << 1) - this.height - 5);

    layoutChildren(0, false);
  }

  /**
   * Shows text above a list of items in state 7 with a title band and a single close button.
   * entryList must hold at least one item: the height counts rows from the second item on, and
   * paint reads item 0 for the title.
   */
  public final void openWithList(String text, ObjectList entryList)
  {
    resetDialog();

    this.state = 7;
    this.hasTitle = true;

    this.entries = entryList;

    this.components = new ObjectList();

    this.okButton = new Widget(GameStrings.closeLabel, 2, this);
    this.components.add(this.okButton);
    this.focusedButton = this.okButton;

    int i = this.components.size();
    if (i == 0)
    {
      GameMain.closeAllPopups();
      return;
    }

    // The row height must be set before the height below, which uses it for each listed item after
    // the first.
    this.rowHeight = 22;

    this.width = (GameScreen2.screenWidth - 30);

    if (this.width > 180) {
      this.width = 180;
    }
    this.maxWidth = this.width;

    if (GameMain.popup == null)
      this.currentWidth = 5;
    else {
      this.currentWidth = this.maxWidth;
    }

    this.labels = this.font.wrapText(text, this.width - 20);
    this.height = (GameMain.lineHeight * this.labels.length + (this.entries.size() - 1) * this.rowHeight + ((i - 1) / 2 + 1) * (Widget.defaultHeight + 5) + 5);

    this.x = (GameScreen2.centerX - this.width / 2);
    this.y = (GameScreen2.screenHeight - (GameMain.menuBarHeight << 1) - this.height - 5);

    layoutChildren(0, false);
  }

  /**
   * With screenFlag set, this shows a titled dialog: buttons sit in one centred row and a close
   * icon sits at the top right. Otherwise it falls back to openWith with a close button, and
   * titleText is not used. Both paths set the effect anchor.
   */
  public final void openTitled(String text, ObjectList buttons, boolean addClose, String titleText)
  {
    if (GameMain.screenFlag) {
      resetDialog();

      this.hasTitle = true;
      this.title = titleText;

      this.state = 0;

      if (buttons != null)
        this.components = buttons;
      else {
        this.components = new ObjectList();
      }
      this.width = (GameScreen2.screenWidth - 30);

      if (this.width > 200) {
        this.width = 200;
      }
      this.maxWidth = this.width;

      if (GameMain.popup == null)
        this.currentWidth = 5;
      else {
        this.currentWidth = this.maxWidth;
      }

      int i = this.components.size();
      this.labels = this.font.wrapText(text, this.width - 20);
      // Only one button row is reserved, since all buttons share a single row.
      this.height = (GameMain.lineHeight * this.labels.length + extraHeight + (Widget.defaultHeight + 5));

      this.x = (GameScreen2.centerX - this.width / 2);
      this.y = (GameScreen2.screenHeight - (GameMain.menuBarHeight << 1) - this.height - 5);

      // Button x is spread evenly around centerX, with a half-width shift for even counts. With j
      // = 60 and two buttons: k = 30, giving centerX - 30 and centerX + 30. With three buttons: k
      // = 0, giving centerX - 60, centerX and centerX + 60.
      int j = Widget.defaultWidth;
      int k = 0;
      if (i % 2 == 0) {
        k = j / 2;
      }

      for (int l = 0; l < i; l++) {
        Widget button = (Widget)this.components.get(l);
        button.hovered = false;
        button.configure(GameScreen2.centerX - this.components.size() / 2 * j + l * j + k, this.y + this.height - GameMain.menuBarHeight, null, button.text);

        // When canUseTouch is true, the first button starts highlighted to match selected = 0.
        if ((l == 0) && (GameMain.canUseTouch())) {
          button.hovered = true;
        }
      }

      // The close icon is added after the row is placed, so it keeps its own top-right position.
      // It is not spread with the others.
      this.okButton = new Widget(GameStrings.closeLabel, 2, this);
      this.okButton.configure(GameScreen2.centerX + (this.width - 50) / 2, this.y - GameMain.menuBarHeight / 2 + 7, Images.closeIcon, "");
      this.components.add(this.okButton);
      this.focusedButton = this.okButton;
    }
    else {
      openWith(text, buttons, true, (byte)0);
    }
    anchorX = (this.x + this.width / 2);
    anchorY = (this.y + this.height - GameMain.menuBarHeight * 3);
  }

  /**
   * Like openWith, but the panel always appears at full width. The height reserves 28 pixels plus
   * a button height when a close button is added. When type is 6 and seconds > 0, paint shows the
   * countdown and reset closes the dialog once it reaches zero.
   */
  public final void openWithIcon(String text, ObjectList buttons, boolean addClose, byte type, int seconds)
  {
    resetDialog();

    this.state = type;

    if (buttons != null)
      this.components = buttons;
    else {
      this.components = new ObjectList();
    }

    if (addClose) {
      this.okButton = new Widget(GameStrings.closeLabel, 2, this);
      this.components.add(this.okButton);
      this.focusedButton = this.okButton;
    }

    this.width = (GameScreen2.screenWidth - 30);

    if (this.width > 200) {
      this.width = 200;
    }
    this.maxWidth = this.width;
    this.currentWidth = this.maxWidth;

    this.labels = this.font.wrapText(text, this.width - 20);
    this.height = (GameMain.lineHeight * this.labels.length + extraHeight + 28 + (addClose ? Widget.defaultHeight : 0));

    // Each timed dialog gets 24 more pixels for the countdown and a fresh Countdown set to
    // seconds.
    if (seconds > 0) {
      this.height += 24;
      this.progress = new Countdown();
      this.progress.setSeconds(seconds);
    }
    this.x = (GameScreen2.centerX - this.width / 2);
    this.y = (GameScreen2.screenHeight - (GameMain.menuBarHeight << 1) - this.height - 5);

    int i = this.components.size();
    int j = Widget.defaultWidth;
    int k = 0;
    if (i % 2 == 0) {
      k = j / 2;
    }

    for (int l = 0; l < i; l++) {
      Widget button = (Widget)this.components.get(l);
      button.hovered = false;
      button.configure(GameScreen2.centerX - this.components.size() / 2 * j + l * j + k, this.y + this.height - GameMain.menuBarHeight, null, button.text);

      if ((l == 0) && (GameMain.canUseTouch())) {
        button.hovered = true;
      }
    }
    // layoutChildren runs last, so its grid positions are the ones the buttons keep.
    layoutChildren(0, false);
  }

  /**
   * Builds the quest description in state 2 and centres it vertically. source is stored before
   * resetDialog, which does not clear it.
   */
  public final void openItemInfo(ActionEntry entry, boolean hideUse)
  {
    this.source = entry;
    this.font = FontRenderer.defaultFont;

    resetDialog();

    this.state = 2;
    this.components = new ObjectList();

    this.okButton = new Widget(GameStrings.closeLabel, 2, this);
    this.okButton.labelsFlag = 1;

    // A Use button (action 1) appears before Close only for an entry with non-zero type and state,
    // and only when hideUse is false.
    if ((entry.type != 0) && (entry.state != 0) && (!hideUse)) {
      Widget button = new Widget(GameStrings.useLabel, 1, this);
      button.labelsFlag = 1;
      this.components.add(button);
    }
    this.components.add(this.okButton);
    this.focusedButton = this.okButton;

    this.width = (GameScreen2.screenWidth - 30);

    if (this.width > 160) {
      this.width = 160;
    }
    this.maxWidth = this.width;

    if (GameMain.popup == null)
      this.currentWidth = 5;
    else {
      this.currentWidth = this.maxWidth;
    }

    int i = this.components.size();
    String str = "";
    this.title = GameStrings.questInfoLabel;

    // For a non-zero state, the text starts with the entry title and hint. For state 0, the title
    // names a new quest and the body is a prompt to meet the caption.
    if (entry.state != 0) {
      int j;
      Glyph glyph;
      if (entry.state == 2) {
        str = new StringBuffer(String.valueOf(entry.title)).append("\n").append(entry.hint).toString();

        j = 0;
        // Only the first glyph of kind 1 or 2 matters here. It adds one completed line, and the
        // loop then stops.
        for (int k = 0; k < entry.textBuffer.size(); k++) {
          glyph = (Glyph)entry.textBuffer.get(k);
          if ((glyph.kind != 2) && (glyph.kind != 1))
            continue;
          str = new StringBuffer(String.valueOf(str)).append("\n ").append(GameStrings.completedLabel).toString();
          j = 1;
          break;
        }

        // The return line is added only when a completed line was added.
        if (j != 0) {
          str = new StringBuffer(String.valueOf(str)).append("\n ").append(GameStrings.questReturnLabel).append(entry.caption).toString();
        }
      }
      else
      {
        str = new StringBuffer(String.valueOf(entry.title)).append("\n").append(entry.hint).toString();

        j = 0;
        for (int l = 0; l < entry.textBuffer.size(); l++) {
          glyph = (Glyph)entry.textBuffer.get(l);
          if ((glyph.kind != 2) && (glyph.kind != 1))
            continue;
          // The first kind 1 or 2 glyph adds, once, the map name in brackets (except for types 2
          // and 3) and the completion heading.
          if (j == 0) {
            if ((entry.type != 2) && (entry.type != 3)) {
              str = new StringBuffer(String.valueOf(str)).append("(").append(TileMap.getName(entry.mapId)).append(")").toString();
            }
            str = new StringBuffer(String.valueOf(str)).append("\n ").append(GameStrings.completionLevelLabel).toString();
            j = 1;
          }
          if (glyph.kind == 2) {
            // Kind 2 adds a progress line label: cellSize/top, for example "Wood: 3/10".
            str = new StringBuffer(String.valueOf(str)).append("\n  ").append(glyph.label).append(": ").append(glyph.cellSize).append("/").append(glyph.top).toString();
          }

          if (glyph.kind != 1)
            continue;
          // an empty label is filled in from the monster's name
          if ((glyph.label != null) && (glyph.label.length() == 0)) {
            // The name is written back into the glyph, so later calls find it filled.
            glyph.label = Monster.getMonsterInfo(glyph.left).name;
          }

          str = new StringBuffer(String.valueOf(str)).append("\n  ").append(glyph.label).append(": ").append(glyph.cellSize).append("/").append(glyph.top).toString();
        }
      }
    }
    else {
      // The type name is appended only for type 0.
      this.title = new StringBuffer(String.valueOf(GameStrings.newQuestLabel)).append(entry.type == 0 ? entry.getTypeName() : "").toString();

      str = TextFormatter.formatPrompt(GameStrings.goMeetNpcFormat, entry.caption);
    }

    this.labels = this.font.wrapText(str, this.width - 20);
    this.height = (GameMain.lineHeight * this.labels.length + extraHeight + ((i - 1) / 2 + 1) * (Widget.defaultHeight + 5));

    // Extra room for the title band drawn at the top in state 2.
    this.height += GameMain.menuBarHeight;

    this.x = (GameScreen2.centerX - this.width / 2);
    this.y = (GameScreen2.screenHeight / 2 - this.height / 2);

    // focusLast is true, so on touch-capable devices the last button, Close, starts selected.
    layoutChildren(0, true);
  }

  /**
   * Shows gear stats in state 4. Enter sends the gear's slot (action 5), and Close uses action -1,
   * which closes every popup. Stats taller than the screen allows become scrollable.
   */
  public final void openTrade(Gear gear)
  {
    this.item = gear;
    this.font = FontRenderer.defaultFont;

    resetDialog();

    this.state = 4;
    this.components = new ObjectList();

    Widget button = new Widget(GameStrings.enterContentLabel, 5, this);
    button.labelsFlag = 1;
    this.components.add(button);

    this.okButton = new Widget(GameStrings.closeLabel, -1, this);
    this.okButton.labelsFlag = 1;
    this.components.add(this.okButton);

    this.focusedButton = this.okButton;

    this.width = (GameScreen2.screenWidth - 30);

    if (this.width > 160) {
      this.width = 160;
    }
    this.maxWidth = this.width;

    int i = this.components.size();

    // Must run before statEntries is measured for the height.
    gear.setStats(this.width);
    this.height = (GameMain.lineHeight * gear.statEntries.size() + extraHeight + ((i - 1) / 2 + 1) * (Widget.defaultHeight + 5));

    this.height += GameMain.menuBarHeight;

    // the part that does not fit on screen becomes scrollable
    int j = 0;
    if (this.height > GameScreen2.screenHeight - (GameMain.menuBarHeight << 1)) {
      // For example, with a 320-pixel screen and 20-pixel menu bars the limit is 280. A height of
      // 350 becomes 280 with 70 pixels left to scroll.
      j = this.height - (GameScreen2.screenHeight - (GameMain.menuBarHeight << 1));
      this.height = (GameScreen2.screenHeight - (GameMain.menuBarHeight << 1));
    }

    this.x = (GameScreen2.centerX - this.width / 2);
    this.y = (GameScreen2.centerY - this.height / 2);

    if (j > 0) {
      // Without overflow, the existing scrollBar object is kept.
      this.scrollBar = new ScrollPhysics(this.x, this.y, this.width, this.height, j, true);
    }

    this.currentWidth = this.maxWidth;

    layoutChildren(0, false);
    this.defaultButton = this.okButton;
  }

  /**
   * Lists each stack's description in state 5 with a close button. A null or empty list leaves the
   * current dialog unchanged.
   */
  public final void openMenu(ObjectList stacks)
  {
    if ((stacks != null) && (stacks.size() != 0)) {
      resetDialog();
      // Labels are drawn in titleFont, so the line widths here differ from other states.
      this.font = FontRenderer.titleFont;
      this.title = GameStrings.whiteGreenLabel;

      this.state = 5;

      this.okButton = new Widget(GameStrings.closeLabel, 2, this);
      this.components.add(this.okButton);
      this.focusedButton = this.okButton;

      this.width = (GameScreen2.screenWidth - 30);

      if (this.width > 160) {
        this.width = 160;
      }
      this.maxWidth = this.width;

      if (GameMain.popup == null)
        this.currentWidth = 5;
      else {
        this.currentWidth = this.maxWidth;
      }

      int i = this.components.size();
      this.labels = new String[stacks.size()];

      for (int j = 0; j < stacks.size(); j++) {
        ItemStack stack = (ItemStack)stacks.get(j);

        this.labels[j] = ItemTemplate.describeTemplate(stack);
      }

      this.height = (GameMain.lineHeight * this.labels.length + extraHeight + ((i - 1) / 2 + 1) * (Widget.defaultHeight + 15));

      // With screenFlag set, no button row is reserved, because the close icon is placed in the
      // top corner instead.
      if (GameMain.screenFlag)
      {
        this.height = (GameMain.lineHeight * this.labels.length + extraHeight + 20);
      }

      this.x = (GameScreen2.centerX - this.width / 2);
      this.y = (GameScreen2.centerY - this.height / 2);

      if (GameMain.screenFlag) {
        this.okButton.configure(this.x + this.width - 25, this.y + 4 + 8, Images.closeIcon, "");
      }
      else
        layoutChildren(0, false);
    }
  }

  /**
   * Shows crew stats in state 10 at a fixed height of 120. playerInfo must not be null, since its
   * name goes into the title and paint reads its fields.
   */
  public final void openStats(PlayerInfo playerInfo)
  {
    this.info = playerInfo;

    // Offsets are measured before resetDialog, and paint uses them to place each value after its
    // label.
    this.columnOffsets = new int[GameStrings.crewInfoLabels.length];
    this.rowHeight = (GameMain.lineHeight + 4);

    for (int i = 0; i < GameStrings.crewInfoLabels.length; i++) {
      this.columnOffsets[i] = FontRenderer.titleFont.stringWidth(GameStrings.crewInfoLabels[i]);
    }
    resetDialog();

    this.hasTitle = true;
    this.title = new StringBuffer(String.valueOf(GameStrings.crewLabel)).append(" ").append(this.info.name).toString();

    this.state = 10;
    this.components = new ObjectList();
    this.width = (GameScreen2.screenWidth - 30);

    if (this.width > 180) {
      this.width = 180;
    }
    this.maxWidth = this.width;

    if (GameMain.popup == null)
      this.currentWidth = 5;
    else {
      this.currentWidth = this.maxWidth;
    }

    this.height = 120;
    this.x = (GameScreen2.centerX - this.width / 2);
    this.y = (GameScreen2.screenHeight / 2 - this.height / 2 - 5);

    this.okButton = new Widget(GameStrings.closeLabel, 2, this);

    if (GameMain.screenFlag)
      this.okButton.configure(GameScreen2.centerX + (this.width - 50) / 2, this.y + 4 + 7, Images.closeIcon, "");
    else {
      this.okButton = PanelRenderer.placeWidget(this.okButton, 2);
    }
    this.components.add(this.okButton);

    this.focusedButton = this.okButton;

    anchorX = (this.x + this.width / 2);
    anchorY = (this.y + this.height - GameMain.menuBarHeight * 3);
  }

  /**
   * Places buttons bottom-up in a two-column grid, shifted down by offsetY. Button j goes in
   * column j % 2 of row j / 2. A single button is centred. With three buttons, the third sits
   * centred alone on the second row.
   */
  public final void layoutChildren(int offsetY, boolean focusLast)
  {
    this.selected = 0;

    int i = this.components.size();
    if (i <= 0) {
      return;
    }
    if (i == 1) {
      this.columnX = (this.x + this.width / 2);
      this.columnGap = 0;
    }
    else {
      this.columnGap = 10;
      // The two columns straddle the panel centre. For example, with x = 20, width = 200,
      // defaultWidth = 60 and a gap of 10: columnX = 20 + 100 - 5 - 30 = 85 and the second column
      // is at 155, both 35 pixels from the centre at 120.
      this.columnX = (this.x + this.width / 2 - this.columnGap / 2 - Widget.defaultWidth / 2);
    }

    for (int j = 0; j < i; j++) {
      Widget button = (Widget)this.components.get(j);
      button.hovered = false;
      if ((i == 3) && (j == 2))
        button.configure(this.x + this.width / 2, this.y + this.height - Widget.defaultHeight - (i - 1) / 2 * (Widget.defaultHeight + 5) + Widget.defaultHeight / 2 + 2 + j / 2 * (Widget.defaultHeight + 5) + offsetY - 8, null, button.text);
      else {
        button.configure(this.columnX + j % 2 * (Widget.defaultWidth + this.columnGap), this.y + this.height - Widget.defaultHeight / 2 - (i - 1) / 2 * (Widget.defaultHeight + 5) + 2 + j / 2 * (Widget.defaultHeight + 5) + offsetY - 8, null, button.text);
      }

      // On touch-capable devices, the first button is highlighted when focusLast is false and the
      // last one when it is true. selected is set to match.
      if (!focusLast)
      {
        if ((j == 0) && (GameMain.canUseTouch())) {
          button.hovered = true;
          this.selected = 0; } continue;
      }if ((j != i - 1) || (!GameMain.canUseTouch())) continue;
      button.hovered = true;
      this.selected = j;
    }
  }

  /**
   * Draws the panel for the current state. The panel uses currentWidth while text and buttons use
   * the full width. The clip to currentWidth hides whatever lies outside the panel while it grows
   * or shrinks. States 3, 11 and any unknown state draw nothing.
   */
  public void paint(Painter g)
  {
    GameMain.applyCamera(g);

    int i = 0;

    switch (this.state) {
    case 1:
    case 6:
    case 8:
      PanelRenderer.drawPaperPanel(g, GameScreen2.centerX - this.currentWidth / 2, this.y - this.padding, this.currentWidth, this.height + (this.padding << 1), 0);

      g.setClip(GameScreen2.centerX - this.currentWidth / 2, 0, this.currentWidth, GameScreen2.screenHeight);

      for (int k = 0; k < this.labels.length; k++) {
        this.font.drawText(g, this.labels[k], GameScreen2.screenWidth / 2, this.y + 10 + k * GameMain.lineHeight, 2);
      }

      if ((this.state == 1) || (this.state == 8)) {
        // The frame index is frameCounter / 2 mod frameCount. For example, a counter of 7 with 3
        // frames gives 3 % 3 = 0.
        animation.drawIndex(this.frameCounter / 2 % animation.frameCount, GameScreen2.centerX, this.y + 22 + this.labels.length * GameMain.lineHeight, 0, 3, g);
      }
      else if ((this.state == 6) && (this.progress != null)) {
        this.progress.draw(g, FontRenderer.labelFont, GameScreen2.centerX, this.y + 12 + this.labels.length * GameMain.lineHeight);
      }

      if (this.components != null) {
        for (int k = 0; k < this.components.size(); k++) {
          Widget button = (Widget)this.components.get(k);
          button.drawAt(g, button.posX, button.posY);
        }
      }

      break;
    case 0:
    case 9:
      // A title band raises the panel top by one menu bar height.
      if (this.hasTitle)
        i = GameMain.menuBarHeight;
      PanelRenderer.drawPaperPanel(g, GameScreen2.centerX - this.currentWidth / 2, this.y - this.padding - i, this.currentWidth, this.height + (this.padding << 1) + i, 0);

      g.setClip(GameScreen2.centerX - this.currentWidth / 2, 0, this.currentWidth, GameScreen2.screenHeight);

      if (this.hasTitle) {
        g.setColor(-805042);
        g.fillRoundRect(this.x + 25, this.y - i + 12, this.width - 50, 16);

        PanelRenderer.drawOutlinedText(g, this.title, this.x + this.width / 2, this.y + 15 - i, 2, 6, 5);
      }

      for (int k = 0; k < this.labels.length; k++) {
        this.font.drawText(g, this.labels[k], GameScreen2.screenWidth / 2, this.y + 10 + k * GameMain.lineHeight, 2);
      }

      // Only these states draw the shared effects.
      for (int m = 0; m < effects.size(); m++) {
        Steering effect = (Steering)effects.get(m);
        effect.draw(g);
      }

      if (this.components != null) {
        for (int m = 0; m < this.components.size(); m++) {
          Widget button = (Widget)this.components.get(m);
          button.drawAt(g, button.posX, button.posY);
        }

      }

      break;
    case 7:
      if (this.hasTitle) {
        i = GameMain.menuBarHeight;
      }
      PanelRenderer.drawPaperPanel(g, GameScreen2.centerX - this.currentWidth / 2, this.y - this.padding - i, this.currentWidth, this.height + (this.padding << 1) + i, 0);

      g.setClip(GameScreen2.centerX - this.currentWidth / 2, 0, this.currentWidth, GameScreen2.screenHeight);
      if (this.entries != null) {
        if (this.hasTitle) {
          g.setColor(-805042);
          g.fillRoundRect(this.x + 25, this.y - i + 10, this.width - 50, 20);

          // The first item's icon sits left of its centred name, and the name is shifted right by
          // half a row so the pair stays centred.
          ItemTemplate first = (ItemTemplate)this.entries.get(0);
          int nameWidth = FontRenderer.labelFont.stringWidth(first.baseName);

          first.drawSpriteDefault(g, this.x + this.width / 2 - nameWidth / 2, this.y + 9 + this.rowHeight / 2 - i, this.rowHeight, (byte)0);

          PanelRenderer.drawOutlinedText(g, first.baseName, this.x + this.width / 2 + this.rowHeight / 2, this.y + 15 - i, 2, 6, 5);
        }

        // j tracks the y below the wrapped text, where the item rows begin.
        int j = this.y + 10;
        for (int k = 0; k < this.labels.length; k++) {
          this.font.drawText(g, this.labels[k], GameScreen2.screenWidth / 2, j, 2);

          j += GameMain.lineHeight;
        }

        for (int n = 1; n < this.entries.size(); n++) {
          ItemTemplate template = (ItemTemplate)this.entries.get(n);
          template.drawSpriteDefault(g, this.x + 10 + this.rowHeight / 2, j + 5 + (n - 1) * this.rowHeight, this.rowHeight, (byte)0);

          FontRenderer.labelFont.drawText(g, template.baseName, this.x + 11 + this.rowHeight, j + (n - 1) * this.rowHeight, 0);
        }
      }

      if (this.components != null)
        for (int n = 0; n < this.components.size(); n++) {
          Widget button = (Widget)this.components.get(n);
          button.drawAt(g, button.posX, button.posY);
        }break;
    case 2:
      PanelRenderer.drawPaperPanel(g, GameScreen2.centerX - this.currentWidth / 2, this.y, this.currentWidth, this.height, 0);

      GameMain.applyCamera(g);
      g.setClip(GameScreen2.centerX - this.currentWidth / 2, 0, this.currentWidth, GameScreen2.screenHeight);

      g.setColor(-805042);
      g.fillRoundRect(this.x + 10, this.y + 12, this.width - 20, 16);

      if (this.source != null) {
        PanelRenderer.drawOutlinedText(g, this.title, this.x + this.width / 2, this.y + 15, 2, 6, 5);
      }
      for (int j = 0; j < this.labels.length; j++) {
        // In a quest that is not new, the first line (the quest title) is centred in labelFont.
        // Every other line is left-aligned.
        if ((j == 0) && (this.source.state != 0)) {
          FontRenderer.labelFont.drawText(g, this.labels[j], GameScreen2.screenWidth / 2, this.y + GameMain.menuBarHeight + 10 + j * GameMain.lineHeight, 2);
        }
        else {
          this.font.drawText(g, this.labels[j], this.x + 10, this.y + GameMain.menuBarHeight + 10 + j * GameMain.lineHeight, 0);
        }
      }

      if (this.components != null) {
        for (int k = 0; k < this.components.size(); k++) {
          Widget button = (Widget)this.components.get(k);
          button.drawAt(g, button.posX, button.posY);
        }
      }

      break;
    case 4:
      PanelRenderer.drawPaperPanel(g, GameScreen2.centerX - this.currentWidth / 2, this.y, this.currentWidth, this.height, 0);

      g.setColor(-2573687);
      g.fillRoundRect(this.x + 10, this.y + 12, this.width - 20, 16);

      if (this.item != null) {
        short iconId = this.item.iconId;
        String str = this.item.itemName;
        int titleX = this.x + this.width / 2;
        int titleY = this.y + 15;
        int textOffset = 0;

        // When the icon loads, it is drawn left of the name and the name shifts right by half the
        // icon width plus 1.
        Slot slot = Gear.loadIcon(iconId);
        if ((slot != null) && (slot.image != null)) {
          int iconWidth = ScaledImage.scaledWidth(slot.image.image);
          int textWidth = FontRenderer.labelFont.stringWidth(str);
          textOffset = iconWidth / 2 + 1;

          g.drawImage(slot.image, titleX - textWidth / 2 - 2, titleY + 5, 3);
        }

        PanelRenderer.drawOutlinedText(g, str, titleX + textOffset, titleY, 2, 3, 5);

        // Stats are clipped to the band between the title strip and the button area, so scrolled
        // lines are cut off there.
        g.setClip(this.x, this.y + GameMain.menuBarHeight + 10, this.width, this.height - (GameMain.menuBarHeight + Widget.defaultHeight + 20));

        if (this.scrollBar != null) {
          g.translate(0, -this.scrollBar.target);
        }

        for (int k = 0; k < this.item.statEntries.size(); k++) {
          StatEntry statEntry = (StatEntry)this.item.statEntries.get(k);
          this.font.drawText(g, statEntry.label, this.x + 12, this.y + GameMain.menuBarHeight + 10 + k * GameMain.lineHeight, 0);
        }
      }

      GameMain.applyCamera(g);

      if (this.components != null)
        for (int k = 0; k < this.components.size(); k++) {
          Widget button = (Widget)this.components.get(k);
          button.drawAt(g, button.posX, button.posY);
        }break;
    case 5:
      PanelRenderer.drawFrame(g, GameScreen2.centerX - this.currentWidth / 2, this.y - this.padding, this.currentWidth, this.height + (this.padding << 1) - 5, (byte)1, 4);

      g.setClip(GameScreen2.centerX - this.currentWidth / 2, 0, this.currentWidth, GameScreen2.screenHeight);

      g.setColor(-805042);
      g.fillRoundRect(this.x + 25, this.y + 4, this.width - 50, 16);

      PanelRenderer.drawOutlinedText(g, this.title, this.x + this.width / 2, this.y + 7, 2, 6, 5);

      for (int k = 0; k < this.labels.length; k++) {
        this.font.drawText(g, this.labels[k], this.x + 4, this.y + 27 + k * GameMain.lineHeight, 0);
      }

      if (this.components != null) {
        for (int k = 0; k < this.components.size(); k++) {
          Widget button = (Widget)this.components.get(k);
          button.drawAt(g, button.posX, button.posY);
        }
      }

      break;
    case 10:
      PanelRenderer.drawPaperPanel(g, GameScreen2.centerX - this.currentWidth / 2, this.y - this.padding, this.currentWidth, this.height + (this.padding << 1), 0);

      g.setClip(GameScreen2.centerX - this.currentWidth / 2, 0, this.currentWidth, GameScreen2.screenHeight);

      g.setColor(-805042);
      g.fillRoundRect(this.x + 25, this.y + 4, this.width - 50, 16);

      PanelRenderer.drawOutlinedText(g, this.title, this.x + this.width / 2, this.y + 7, 2, 6, 5);

      int rowY = this.y + 10 + GameMain.lineHeight;
      int rowX = this.x + 10;

      // Only rows 1 to 5 are drawn. Each value is placed after its label using the measured
      // offsets.
      for (int row = 1; row < 6; row++) {
        FontRenderer.defaultFont.drawText(g, GameStrings.crewInfoLabels[row], rowX, rowY, 0);

        if (row == 1) {
          FontRenderer.smallFont.drawText(g, this.info.label, rowX + this.columnOffsets[row], rowY, 0);
        }
        else if (row == 2) {
          Slot slot = ItemDef.lookupFrame(this.info.slot);
          if ((slot != null) && (slot.image != null)) {
            // A frame count of -1 makes the slot compute its scale first.
            if (slot.frame == -1) {
              slot.updateScale();
            }
            if (slot.frame <= 1) {
              g.drawImage(slot.image, rowX + this.columnOffsets[row] + 14, rowY + 4, 3);
            } else {
              // the last frame is held longer than the others
              int delay;
              // Frames are scale-sized squares stacked down the image. Each frame is held for more
              // than 3 frames, and the last for more than 15. With 4 frames: frames 0, 1 and 2
              // advance after 3 ticks, and frame 3 waits 15 before wrapping to 0.
              if (this.animFrame >= slot.frame - 1)
                delay = 15;
              else {
                delay = 3;
              }
              if (MathUtil.abs(GameMain.frameCounter - this.animTick) > delay) {
                this.animFrame += 1;
                if (this.animFrame >= slot.frame) {
                  this.animFrame = 0;
                }
                this.animTick = GameMain.frameCounter;
              }

              g.drawRegion(slot.image, 0, this.animFrame * slot.scale, slot.scale, slot.scale, 0, rowX + this.columnOffsets[row] + 14, rowY + 4, 3);
            }
          }
        }
        else if (row == 3) {
          FontRenderer.smallFont.drawText(g, new StringBuffer(String.valueOf(this.info.level)).toString(), rowX + this.columnOffsets[3], rowY, 0);
        }
        else if (row == 4) {
          FontRenderer.smallFont.drawText(g, new StringBuffer(String.valueOf(this.info.experience)).append("/").append(this.info.health).toString(), rowX + this.columnOffsets[4], rowY, 0);
        }
        else if (row == 5) {
          FontRenderer.smallFont.drawText(g, new StringBuffer(String.valueOf(this.info.quality)).toString(), rowX + this.columnOffsets[5], rowY, 0);
        }

        rowY += this.rowHeight;
      }

      if (this.components != null) {
        for (int k = 0; k < this.components.size(); k++) {
          Widget button = (Widget)this.components.get(k);
          button.drawAt(g, button.posX, button.posY);
        }
      }

      break;
    case 3:
    case 11:
    }
  }

  /**
   * Widens the drawn panel by speed each frame. From 5 with speed 6 toward 200, the width goes 11,
   * 32, 68, 119, 185, then is clamped to 200. speed is reset to 15 when the clamp happens and ends
   * at 30.
   */
  public final void grow()
  {
    if (this.currentWidth < this.maxWidth) {
      this.currentWidth += this.speed;
      if (this.currentWidth > this.maxWidth) {
        this.currentWidth = this.maxWidth;
        this.speed = 15;
      }if (this.speed < 100) {
        this.speed += 15;
        if (this.speed > 100)
          this.speed = 100;
      }
    }
  }

  /**
   * Narrows the panel each frame. Once the width has reached the floor of 5, the next call closes
   * the dialog.
   */
  public final void shrink() {
    if (this.currentWidth > 0) {
      if (this.currentWidth <= 5)
        closeDialog();
      this.currentWidth -= this.speed;
      if (this.currentWidth < 5) {
        this.currentWidth = 5;
        this.speed = 15;
      }if (this.speed < 100) {
        this.speed += 15;
        if (this.speed > 100)
          this.speed = 100;
      }
    }
  }

  /**
   * Per-frame update. While closing, it only shrinks. Otherwise it runs the state's timer, then
   * grows the panel (or steps the scroll physics in state 4), handles keys and hover, and advances
   * effects.
   */
  public void reset()
  {
    if (this.closing) {
      shrink();
      return;
    }
    else if ((this.state == 1) || (this.state == 8)) {
      this.frameCounter += 1;
      if (this.frameCounter > 1200) {
        closeDialog();

        Connection2 connection = Connection2.getInstance();
        // After a timeout, a connected client outside the world and chat scenes shows the
        // load-failed message. Any other case shows the pending message instead.
        if ((connection.connected) && (GameMain.mainScene != GameMain.worldScene) && (GameMain.mainScene != GameMain.chatScene)) {
          GameMain.showMessage(GameStrings.loadDataFailedMessage);
        }
        else
          GameMain.showPendingMessage();
      }
    }
    else if (this.state == 6) {
      if (this.progress != null) {
        this.progress.tick();
        if (this.progress.seconds <= 0)
          closeDialog();
      }
      else {
        closeDialog();
      }
    }
    else if (this.state == 9) {
      AutoLoginNotice.checkSession(this);
    }
    if (this.state == 4) {
      if (this.scrollBar != null)
        this.scrollBar.step();
    }
    else {
      grow();
    }
    handleKeys();
    updateHover();

    for (int i = 0; i < effects.size(); i++) {
      Steering effect = (Steering)effects.get(i);
      effect.advance();

      if (effect.blocked == true) {
        effects.remove(effect);
        // The index steps back after a removal so the next effect is not skipped.
        i--;
      }
    }
  }

  /**
   * Reads directional keys and the select key, then runs the Widget2 key handling and afterInput.
   * In state 4 with a scrollBar, up and down scroll by one text line and their direction is
   * released.
   */
  public void handleKeys()
  {
    if (this.closing) {
      return;
    }
    if (this.state == 4) {
      if (this.scrollBar != null)
        if (GameMain.isDirectionHeld(1)) {
          GameMain.releaseDirection(1);
          this.scrollBar.setOffset(this.scrollBar.offset - GameMain.lineHeight);

        }
        else if (GameMain.isDirectionHeld(3)) {
          GameMain.releaseDirection(3);
          this.scrollBar.setOffset(this.scrollBar.offset + GameMain.lineHeight);
        }
    }
    int i;
    int m;
    if (this.components != null) {
      i = this.components.size();
      if ((GameMain.canUseTouch()) && (i > 0)) {
        m = this.selected;

        if (GameMain.isDirectionHeld(0)) {
          this.selected -= 1;
          GameMain.releaseDirection(0);
        }
        else if (GameMain.isDirectionHeld(2)) {
          this.selected += 1;
          GameMain.releaseDirection(2);
        }

        // Moving by a whole row with up or down is allowed only when there is no scroll offset.
        if ((this.scrollBar == null) || (this.scrollBar.target <= 0)) {
          if (GameMain.isDirectionHeld(1)) {
            GameMain.releaseDirection(1);
            this.selected -= 2;
          }
          else if (GameMain.isDirectionHeld(3)) {
            GameMain.releaseDirection(3);
            this.selected += 2;
          }
        }

        this.selected = PanelRenderer.clampIndex(this.selected, i - 1, false);

        if ((m != this.selected) && 
          (GameMain.canUseTouch())) {
          // Landing on a button with empty text, such as a close icon, sends the selection back to
          // the first button. The highlight then follows selected.
          int n = ((Widget)this.components.get(this.selected)).text.length() == 0 ? 1 : 0;
          if (n != 0) {
            this.selected = 0;
          }
          for (int i1 = 0; i1 < i; i1++) {
            Widget button = (Widget)this.components.get(i1);
            if (i1 == this.selected)
              button.hovered = true;
            else {
              button.hovered = false;
            }
          }
        }
      }
    }

    // The select key activates the selected button once, then is cleared so it does not fire again
    // on the next frame.
    if ((GameMain.keyState[5] == true) && (this.components != null) && (this.selected < this.components.size())) {
      ((Widget)this.components.get(this.selected)).activate();
      GameMain.clearKeyStateAt(5);
    }
    super.handleKeys();
    afterInput();
  }

  public void updateHover()
  {
    if (this.closing) {
      return;
    }
    // State 4 always has a scrollBar: the constructor creates one and openTrade only replaces it.
    if (this.state == 4) {
      this.scrollBar.update();
    }
    if (this.components != null)
      for (int i = 0; i < this.components.size(); i++)
        ((Widget)this.components.get(i)).updateInput();
  }

  /**
   * Clears GameMain.popup whenever it is set, and subPopup otherwise. It does not check which
   * dialog made the call.
   */
  public static void closeDialog()
  {
    if (GameMain.popup != null)
      GameMain.popup = null;
    else
      GameMain.subPopup = null;
  }

  /**
   * New effects start at the anchor last set by openTitled or openStats.
   */
  public static void addEffect(Steering effect)
  {
    effect.startX = anchorX;
    effect.startY = anchorY;
    effects.add(effect);
  }

  /**
   * The background is 6 pixels wider than the text. The timer lasts 100 updateFlash calls.
   */
  public final void setFlashText(String text)
  {
    this.flashText = text;
    this.flashWidth = (FontRenderer.titleFont.stringWidth(text) + 6);
    this.flashTimer = 100;
  }

  public final void drawFlash(Painter g)
  {
    if (this.flashText.length() > 0) {
      Backgrounds.drawFlashBackground(g, this.x + this.width / 2, this.y + this.height + 5, this.flashWidth);

      FontRenderer.titleFont.drawText(g, this.flashText, this.x + this.width / 2, this.y + this.height + 10, 2);
    }
  }

  /**
   * The timer runs only while text is present, so it stops at 0 once the text is cleared.
   */
  public final void updateFlash()
  {
    if (this.flashText.length() > 0) {
      this.flashTimer -= 1;
      if (this.flashTimer == 0)
        this.flashText = "";
    }
  }

  /**
   * Runs only the Widget2 key handling, without this class's selection and scroll logic.
   */
  public final void updateBase()
  {
    super.handleKeys();
  }

  /**
   * Resets all statics. effects becomes null, so initStatics must run before any dialog or effect
   * uses it.
   */
  public static void clears()
  {
    effects = null;
    animation = null;
    icon = null;
    extraHeight = 0;
    anchorX = 0;
    anchorY = 0;
    forced = false;
  }

  static
  {
    // Registers class id 143, then sets up the statics.
    Static.regClass(143);

    cinitclone();
  }

  public static void initStatics()
  {
    // Creates the shared effects list and clears the forced flag.
    effects = new ObjectList((byte)0);

    forced = false;
  }

  public static void cinitclone()
  {
    // Adds 25 to IntList, then creates the statics.
    IntList.add(25);

    initStatics();
  }
}
