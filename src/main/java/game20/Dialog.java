/*
 * Shows the game's popup panels in one reusable widget: plain messages, quest details, learnable
 * entries, token lists, equipped items, band stats, and timed or waiting notices. Each show method
 * clears shared state, fills options with ActionButtons and works out the panel geometry. It also
 * stores a mode number in padding, which drawAll and tick switch on. Each tick animates the panel
 * width open or closed, runs the mode's timer and the overlay effects, then handles keys in
 * activateShortcut and pointer input in updateHover. The button ids given to ActionButton match
 * the cases onMouseUp handles.
 */
package game20;

public class Dialog extends Widget
{
  
  /**
   * Index into options of the key-selected button. layoutChildren resets it, activateShortcut
   * moves it, and the fire key activates the button at this index.
   */
  public int currentSelection;
  /**
   * Buttons of the current panel in layout order. drawAll, updateHover and activateShortcut cast
   * every entry to ActionButton, so nothing else may be added.
   */
  public ObjectList options = new ObjectList();
  /**
   * Static, so one list serves whichever dialog is ticking. reset empties it, and addOverlay
   * places new effects at the cached centre.
   */
  private static ObjectList overlayEffects;
  public ObjectList drawOrder = new ObjectList((byte) 0);
  public ActionButton confirmButton;
  public ActionButton cancelButton;
  public Fonts font = Fonts.FontRenderer;
  public static SpriteFrames animatedIcon;
  public static SpriteFrames bannerSprite;
  /**
   * Counts ticks only in modes 1 and 8, where it picks the spinner frame and triggers the timeout.
   */
  public int frameCounter = 0;
  /**
   * Vertical step between rows: 22 for the item rows of mode 7, and lineHeight + 4 for the stat
   * rows of mode 10.
   */
  public int rowHeight;
  public int headerExtraHeight;
  /**
   * Extra height that most show methods add above the text. clears sets it back to zero.
   */
  public static int headerHeight;
  /**
   * Quest entry held by showItemInfo. Button id 1 sends its key, and mode 2 drawing reads its
   * category.
   */
  private MenuEntry selectedAction;
  /**
   * Set by the close button (id 2). From then on tick only runs slideClose, and both
   * activateShortcut and updateHover return early.
   */
  public boolean isClosing = false;
  /**
   * In modes 0, 7 and 9 this grows the panel upward by bottomMargin to make room for a headline
   * band.
   */
  private boolean hasTitle = false;
  public Scroller scrollBar = new Scroller();
  public String titleText = "";
  /**
   * Panel centre x plus a y three bottom margins above the panel's bottom edge. showTitled and
   * showStats capture them, and addOverlay moves every new effect there.
   */
  private static int cachedCenterX;
  private static int cachedCenterY;
  private String toastMessage = "";
  private int toastWidth = 0;
  /**
   * Ticks left before updateToast clears the toast. showToast sets it to 100.
   */
  private int toastFrameTimer = 0;
  /**
   * Created only when showTimed receives a positive number of seconds. In mode 6, tick dismisses
   * the popup once it runs out.
   */
  private CountdownTimer hudTimer;
  /**
   * Items for mode 7. The first one fills the headline and the rest are listed below the text.
   */
  private ObjectList equippedItems;
  public static boolean autoLoginClicking;
  private ActorInfo actorData;
  private String infoUrl = "";
  /**
   * Drawn width while sliding. It starts at 5 when no popup is open, so the panel grows from a
   * sliver. It starts at targetWidth when a popup is already up, so replacing one does not replay
   * the slide.
   */
  public int currentWidth;
  public int targetWidth = 160;
  /**
   * Width change per tick. It rises by 15 per tick up to 100 and drops back to 15 whenever a slide
   * hits its limit.
   */
  private int slideSpeed = 6;
  private Item3 itemProgress;
  /**
   * FontRenderer pixel width of each guildInfoLabels entry, so mode 10 can draw each value right
   * after its label.
   */
  private int[] tableColumnWidths;
  /**
   * Holds the x of the first button column, as set by layoutChildren.
   */
  private int tableHeaderWidth;
  private int tableColSpacing;
  /**
   * Margin by which the panel frame extends past the content on each side. drawPanel is called at
   * height - borderPadding with height top + 2 * borderPadding.
   */
  public int borderPadding = 5;
  /**
   * Frame at which the mode 10 badge animation last advanced, compared against
   * MainCanvas.frameCounter.
   */
  private int animFrameCounter = 0;
  private int animFrameIndex = 0;
  public long animFrameTime;

  /**
   * Runs the class registration and builds the static overlay list, so the list exists before any
   * dialog ticks or draws.
   */
  static
  {
    Static.regClass(143);
    cinitclone();
  }

  /**
   * Rebuilds the static overlay list. After clears has nulled it, this must run again before
   * reset, tick, drawAll or addOverlay touch overlayEffects.
   */
  public static void initStatics()
  {
    overlayEffects = new ObjectList((byte) 0);
    autoLoginClicking = false;
  }

  public static void cinitclone()
  {
    IdRegistry.register(25);
    initStatics();
  }

  /**
   * Receives the ids passed to ActionButton: -1, 2 and 5 come from the show methods here, 0 from
   * showMessage, and 1 from showItemInfo. No button created in this class uses ids 10, 11, 14 or
   * 15.
   */
  public void onMouseUp(int id, int aux)
  {
    // Every click first clears all pending input, whichever case follows.
    MainCanvas.clearAllInput();
    switch (id)
    {
      // The close button of showEntry uses -1, so it closes at once with no slide.
      case -1:
        MainCanvas.closePopup();
        break;
      case 0:
        if (infoUrl.length() > 0)
        {
          FileStore.openLink(infoUrl);
        }
        break;
      case 1:
        // Id 1 does nothing unless showItemInfo has stored an entry. Otherwise it sends that
        // entry's key and closes.
        if (selectedAction == null)
        {
          break;
        }
        PacketSender2.getInstance().sendByteShortC((byte) 2, selectedAction.key);
        MainCanvas.closePopup();
        break;
      case 2:
        // Only starts the slide. tick then runs slideClose, which dismisses the popup once the
        // width reaches its floor.
        isClosing = true;
        if ((padding == 2) && (WorldScene.lastAction == 18))
        {
          TutorialHint.handleStateChange(false);
        }
        break;
      case 5:
        // The learn button of showEntry sends the stored entry's itemId4, then closes.
        if (itemProgress != null)
        {
          PacketSender2.getInstance().sendZeroShort(itemProgress.itemId4);
          MainCanvas.closePopup();
        }
        break;
      case 10:
        MainCanvas.resetPopupState();
        // Runs only while bonusPoints equals the current group's page. Setting bonusPoints to -1
        // afterwards keeps the selection from firing again.
        if ((Hero.currentGroup != null) && (Hero.bonusPoints == Hero.currentGroup.pageNumber))
        {
          MainCanvas.tutorialHint.visible = false;
          MainCanvas.tutorialHint.activeTarget = null;
          MenuEntry container = Hero.currentGroup;
          container.onSelect((short) container.pageNumber);
          Hero.bonusPoints = -1;
        }
        break;
      case 11:
        // Sends the owner's id only if one is set, but closes the popup either way.
        if (ChoiceDialog.lastOwner != null)
        {
          PacketSender2.getInstance().sendShortC(ChoiceDialog.lastOwner.itemId);
        }
        MainCanvas.closePopup();
        break;
      case 14:
        // aux is cast to a byte, so only its low 8 bits are sent.
        PacketSender2.getInstance().sendByteN((byte) aux);
        break;
      case 15:
        MainCanvas.closePopup();
        SpamOptionsScreen.saveSpamFlags();
        break;
      default:
    }
  }

  /**
   * Shared first step of every show method. options.clear() empties the list object itself, which
   * may be a list a caller passed into an earlier show.
   */
  public final void reset()
  {
    moveImages = null;
    fireImages = null;
    otherImages = null;
    hasTitle = false;
    options.clear();
    // Effects are dropped here so they do not carry over from the previous panel into the next.
    overlayEffects.clear();
    if (WorldScene.localPlayer != null)
    {
      WorldScene.localPlayer.resetToIdle();
    }
  }

  /**
   * Wraps the text in mode 0 with a download button (id 0) plus the close button that show adds.
   * Pressing download opens link only when link is non-empty.
   */
  public final void showMessage(String text, String link)
  {
    infoUrl = link;
    ObjectList buttons;
    (buttons = new ObjectList()).add(new ActionButton(GameText.downloadLabel, 0, this));
    show(text, buttons, true, (byte) 0);
  }

  /**
   * Lays out a mode `pad` panel whose buttons sit two per row below the wrapped text. The panel's
   * bottom edge ends up 2 * bottomMargin + 5 above the screen bottom.
   */
  public final void show(String text, ObjectList buttons, boolean showCloseButton, byte pad)
  {
    reset();
    padding = pad;
    // Mode 9 arms the auto-login clicking, and tick then hands every update to
    // AutoLogin.updateTimer.
    if (pad == 9)
    {
      autoLoginClicking = true;
      AutoLogin.clicksLeft = 2;
    }
    if (buttons != null)
    {
      options = buttons;
    }
    else
    {
      options = new ObjectList();
    }
    if (showCloseButton)
    {
      confirmButton = new ActionButton(GameText.closeLabel, 2, this);
      options.add(confirmButton);
      backButton = confirmButton;
    }
    // With no buttons and no close button requested, the popup is closed instead of showing a
    // panel nobody can dismiss.
    if (options.size() == 0)
    {
      MainCanvas.closePopup();
      return;
    }
    // left carries the panel width: screen width minus 30, capped at 200. For example, a 240-pixel
    // screen gives 210, which is capped to 200, while a 176-pixel screen gives 146.
    left = GameCanvas.screenWidth - 30;
    if (left > 200)
    {
      left = 200;
    }
    targetWidth = left;
    if (MainCanvas.popupScreen == null)
    {
      currentWidth = 5;
    }
    else
    {
      currentWidth = targetWidth;
    }
    int count = options.size();
    labels = font.wrap(text, left - 20);
    // top carries the panel height: the text lines, then the header, then one row of buttons per
    // pair. For example, 3 buttons give (3-1)/2+1 = 2 rows, each defaultHeight + 5 tall.
    top = (MainCanvas.lineHeight * labels.length + headerHeight + ((count - 1) / 2 + 1) * (ActionButton.defaultHeight + 5));
    // width carries the panel's left x, chosen so the panel is centred horizontally. height, on
    // the next line, carries its top y.
    width = GameCanvas.centerX - left / 2;
    height = GameCanvas.screenHeight - (MainCanvas.bottomMargin << 1) - top - 5;
    layoutChildren(0, false);
  }

  /**
   * Mode 7 panel listing items under the text. Only size - 1 rows are reserved, because the first
   * item is drawn in the headline band instead.
   */
  public final void showItems(String text, ObjectList items)
  {
    reset();
    padding = 7;
    hasTitle = true;
    equippedItems = items;
    options = new ObjectList();
    confirmButton = new ActionButton(GameText.closeLabel, 2, this);
    options.add(confirmButton);
    backButton = confirmButton;
    if (options.size() == 0)
    {
      MainCanvas.closePopup();
      return;
    }
    // Must be set before top is computed, since the item rows are sized by it.
    rowHeight = 22;
    left = GameCanvas.screenWidth - 30;
    if (left > 180)
    {
      left = 180;
    }
    targetWidth = left;
    if (MainCanvas.popupScreen == null)
    {
      currentWidth = 5;
    }
    else
    {
      currentWidth = targetWidth;
    }
    int count = options.size();
    labels = font.wrap(text, left - 20);
    top = (MainCanvas.lineHeight * labels.length + (equippedItems.size() - 1) * rowHeight + ((count - 1) / 2 + 1) * (ActionButton.defaultHeight + 5) + 5);
    width = GameCanvas.centerX - left / 2;
    height = GameCanvas.screenHeight - (MainCanvas.bottomMargin << 1) - top - 5;
    layoutChildren(0, false);
  }

  /**
   * In tablet mode, all given buttons go in one centred row and an icon-only close button is
   * placed near the top right. Otherwise this falls back to show with a close button. Both paths
   * then cache the panel centre for overlay effects.
   */
  public final void showTitled(String text, ObjectList buttons, boolean showCloseButton, String headline)
  {
    if (MainCanvas.tabletMode)
    {
      reset();
      hasTitle = true;
      titleText = headline;
      padding = 0;
      if (buttons != null)
      {
        options = buttons;
      }
      else
      {
        options = new ObjectList();
      }
      left = GameCanvas.screenWidth - 30;
      if (left > 200)
      {
        left = 200;
      }
      targetWidth = left;
      if (MainCanvas.popupScreen == null)
      {
        currentWidth = 5;
      }
      else
      {
        currentWidth = targetWidth;
      }
      int count = options.size();
      labels = font.wrap(text, left - 20);
      top = (MainCanvas.lineHeight * labels.length + headerHeight + (ActionButton.defaultHeight + 5));
      width = GameCanvas.centerX - left / 2;
      height = GameCanvas.screenHeight - (MainCanvas.bottomMargin << 1) - top - 5;
      int itemWidth = ActionButton.defaultWidth;
      int offset = 0;
      // An even count shifts the row by half a button so it stays centred. With a button width of
      // 60, two buttons land at centerX - 30 and centerX + 30, and three buttons at centerX - 60,
      // centerX and centerX + 60.
      if (count % 2 == 0)
      {
        offset = (itemWidth / 2);
      }
      for (int j = 0; j < count; j++)
      {
        ActionButton option;
        (option = (ActionButton) options.get(j)).hovered = false;
        option.setup(GameCanvas.centerX - options.size() / 2 * itemWidth + j * itemWidth + offset, height + top - MainCanvas.bottomMargin, null, option.label);
        if ((j == 0) && (MainCanvas.usesPointerInput()))
        {
          option.hovered = true;
        }
      }
      confirmButton = new ActionButton(GameText.closeLabel, 2, this);
      // This button has an empty label, so keyboard selection in activateShortcut falls back to
      // index 0 instead of stopping on it.
      confirmButton.setup(GameCanvas.centerX + (left - 50) / 2, height - MainCanvas.bottomMargin / 2 + 7, BattlePanel.actionSprite, "");
      options.add(confirmButton);
      backButton = confirmButton;
    }
    else
    {
      show(text, buttons, true, (byte) 0);
    }
    // Also runs after the show fallback, which has set width, left, height and top by then.
    cachedCenterX = width + left / 2;
    cachedCenterY = height + top - MainCanvas.bottomMargin * 3;
  }

  /**
   * Mode `pad` panel that opens at full width with no slide. With positive seconds it adds a
   * countdown, and in mode 6 tick closes the popup when that countdown ends.
   */
  public final void showTimed(String text, ObjectList buttons, boolean showCloseButton, byte pad, int seconds)
  {
    reset();
    padding = pad;
    if (buttons != null)
    {
      options = buttons;
    }
    else
    {
      options = new ObjectList();
    }
    if (showCloseButton)
    {
      confirmButton = new ActionButton(GameText.closeLabel, 2, this);
      options.add(confirmButton);
      backButton = confirmButton;
    }
    left = GameCanvas.screenWidth - 30;
    if (left > 200)
    {
      left = 200;
    }
    targetWidth = left;
    currentWidth = targetWidth;
    labels = font.wrap(text, left - 20);
    // Reserves a fixed 28 pixels, plus a button height when a close button is shown, and 24 more
    // for the countdown when seconds is positive.
    top = (MainCanvas.lineHeight * labels.length + (showCloseButton ? ActionButton.defaultHeight : 0) + 28 + headerHeight);
    if (seconds > 0)
    {
      top += 24;
      hudTimer = new CountdownTimer();
      hudTimer.setSeconds(seconds);
    }
    width = GameCanvas.centerX - left / 2;
    height = GameCanvas.screenHeight - (MainCanvas.bottomMargin << 1) - top - 5;
    int count = options.size();
    int optionWidth = ActionButton.defaultWidth;
    int offset = 0;
    if (count % 2 == 0)
    {
      offset = optionWidth / 2;
    }
    for (int i = 0; i < count; i++)
    {
      ActionButton option;
      (option = (ActionButton) options.get(i)).hovered = false;
      option.setup(GameCanvas.centerX - options.size() / 2 * optionWidth + i * optionWidth + offset, height + top - MainCanvas.bottomMargin, null, option.label);
      if ((i == 0) && (MainCanvas.usesPointerInput()))
      {
        option.hovered = true;
      }
    }
    // This repositions every button into the two-per-row grid and resets the selection, so the
    // grid's placement replaces the single-row placement from the loop above.
    layoutChildren(0, false);
  }

  /**
   * Mode 2 quest panel. Its text depends on entry.category: 0 is shown as a new quest to meet an
   * NPC, 2 shows a completion and return line, and any other value lists progress per requirement.
   */
  public final void showItemInfo(MenuEntry entry, boolean destroyOnly)
  {
    selectedAction = entry;
    font = Fonts.FontRenderer;
    reset();
    padding = 2;
    options = new ObjectList();
    confirmButton = new ActionButton(GameText.closeLabel, 2, this);
    confirmButton.squeeze = 1;
    // The extra button (id 1) appears only for an entry with non-zero type and category, and only
    // when destroyOnly is false.
    if ((entry.type != 0) && (entry.category != 0) && (destroyOnly == false))
    {
      ActionButton destroyButton;
      (destroyButton = new ActionButton(GameText.cancelQuestLabel, 1, this)).squeeze = 1;
      options.add(destroyButton);
    }
    options.add(confirmButton);
    backButton = confirmButton;
    left = GameCanvas.screenWidth - 30;
    if (left > 160)
    {
      left = 160;
    }
    targetWidth = left;
    if (MainCanvas.popupScreen == null)
    {
      currentWidth = 5;
    }
    else
    {
      currentWidth = targetWidth;
    }
    int count = options.size();
    String content;
    titleText = GameText.questInfoLabel;
    if (entry.category != 0)
    {
      if (entry.category == 2)
      {
        content = new StringBuffer(String.valueOf(entry.targetName)).append("\n").append(entry.caption).toString();
        boolean requirementsMet = false;
        // One requirement of kind 1 or 2 is enough to add the completed label and, after it, the
        // return line with entry.description.
        for (int i = 0; i < entry.menu.size(); i++)
        {
          ItemEntry req;
          if (((req = (ItemEntry) entry.menu.get(i)).kind == 2) || (req.kind == 1))
          {
            content = new StringBuffer(String.valueOf(content)).append("\n ").append(GameText.completedLabel).toString();
            requirementsMet = true;
            break;
          }
        }
        if (requirementsMet)
        {
          content = new StringBuffer(String.valueOf(content)).append("\n ").append(GameText.questReturnLabel).append(entry.description).toString();
        }
      }
      else
      {
        content = new StringBuffer(String.valueOf(entry.targetName)).append("\n").append(entry.caption).toString();
        boolean requirementsMet = false;
        for (int i = 0; i < entry.menu.size(); i++)
        {
          ItemEntry req;
          if (((req = (ItemEntry) entry.menu.get(i)).kind == 2) || (req.kind == 1))
          {
            // The location name and the progress header are added only once, before the first
            // matching requirement. Entries of type 2 or 3 skip the location name.
            if (requirementsMet == false)
            {
              if ((entry.type != 2) && (entry.type != 3))
              {
                content = new StringBuffer(String.valueOf(content)).append("(").append(WorldMap.getName(entry.rank)).append(")").toString();
              }
              content = new StringBuffer(String.valueOf(content)).append("\n ").append(GameText.completionLevelLabel).toString();
              requirementsMet = true;
            }
            if (req.kind == 2)
            {
              content = new StringBuffer(String.valueOf(content)).append("\n  ").append(req.label).append(": ").append(req.size).append("/").append(req.offsetY).toString();
            }
            if (req.kind == 1)
            {
              // A kind 1 requirement with an empty label takes its name from the creature
              // template. This writes into the entry, so later calls find the label already
              // filled.
              if ((req.label != null) && (req.label.length() == 0))
              {
                ItemEntry copy = req;
                if (req.kind == 1)
                {
                  copy.label = Creature.getTemplate(copy.offsetX).otherSizes;
                }
              }
              content = new StringBuffer(String.valueOf(content)).append("\n  ").append(req.label).append(": ").append(req.size).append("/").append(req.offsetY).toString();
            }
          }
        }
      }
    }
    else
    {
      titleText = new StringBuffer(String.valueOf(GameText.newQuestLabel)).append((entry.type == 0) ? entry.getTypeLabel() : "").toString();
      content = FileStore.formatMessage(GameText.goMeetNpcFormat, entry.description);
    }
    labels = font.wrap(content, left - 20);
    top = (MainCanvas.lineHeight * labels.length + headerHeight + ((count - 1) / 2 + 1) * (ActionButton.defaultHeight + 5));
    top += MainCanvas.bottomMargin;
    width = GameCanvas.centerX - left / 2;
    // Centres the panel vertically, unlike show, which anchors it near the bottom.
    height = GameCanvas.screenHeight / 2 - top / 2;
    // singleRow is true, so on pointer input the last button, the close button, starts selected.
    layoutChildren(0, true);
  }

  /**
   * Mode 4 panel for a learnable entry, with learn (id 5) and close (id -1) buttons. Its detail
   * lines scroll when they do not fit on the screen.
   */
  public final void showEntry(Item3 entry)
  {
    itemProgress = entry;
    font = Fonts.FontRenderer;
    reset();
    padding = 4;
    options = new ObjectList();
    ActionButton learnButton;
    (learnButton = new ActionButton(GameText.learnLabel, 5, this)).squeeze = 1;
    options.add(learnButton);
    confirmButton = new ActionButton(GameText.closeLabel, -1, this);
    confirmButton.squeeze = 1;
    options.add(confirmButton);
    backButton = confirmButton;
    left = GameCanvas.screenWidth - 30;
    if (left > 160)
    {
      left = 160;
    }
    targetWidth = left;
    int count = options.size();
    // details must be filled by appendInfo before its size sets the height below.
    entry.appendInfo(left);
    top = (MainCanvas.lineHeight * entry.details.size() + headerHeight + ((count - 1) / 2 + 1) * (ActionButton.defaultHeight + 5));
    top += MainCanvas.bottomMargin;
    int extraHeight = 0;
    // content taller than the screen becomes scrollable
    if (top > GameCanvas.screenHeight - (MainCanvas.bottomMargin << 1))
    {
      // For example, with a 320-pixel screen and a bottomMargin of 20, the limit is 280. A
      // computed top of 330 then becomes 280, with 50 pixels of extra height for scrolling.
      extraHeight = top - (GameCanvas.screenHeight - (MainCanvas.bottomMargin << 1));
      top = GameCanvas.screenHeight - (MainCanvas.bottomMargin << 1);
    }
    width = GameCanvas.centerX - left / 2;
    height = GameCanvas.centerY - top / 2;
    if (extraHeight > 0)
    {
      // When nothing overflows, the existing scrollBar object is kept.
      scrollBar = new Scroller(width, height, left, top, extraHeight, true);
    }
    currentWidth = targetWidth;
    layoutChildren(0, false);
    // focusWidget is the close button; the key selection starts on the learn button.
    focusWidget = confirmButton;
  }

  /**
   * Mode 5 panel with one line per token, produced by Item.describeDef. A null or empty list
   * returns before reset, so the current panel stays as it was.
   */
  public final void showList(ObjectList items)
  {
    if (items == null || items.size() == 0)
    {
      return;
    }
    reset();
    font = Fonts.headingFont;
    titleText = GameText.groupInnerPointsLabel;
    padding = 5;
    confirmButton = new ActionButton(GameText.closeLabel, 2, this);
    options.add(confirmButton);
    backButton = confirmButton;
    left = GameCanvas.screenWidth - 30;
    if (left > 160)
    {
      left = 160;
    }
    targetWidth = left;
    if (MainCanvas.popupScreen == null)
    {
      currentWidth = 5;
    }
    else
    {
      currentWidth = targetWidth;
    }
    int count = options.size();
    labels = new String[items.size()];
    for (int i = 0; i < items.size(); i++)
    {
      Token tokenData = (Token) items.get(i);
      labels[i] = Item.describeDef(tokenData);
    }
    // Outside tablet mode, button rows are given a gap of 15 pixels. In tablet mode, a fixed 20
    // pixels is left for the corner close button instead.
    top = (MainCanvas.lineHeight * labels.length + headerHeight + ((count - 1) / 2 + 1) * (ActionButton.defaultHeight + 15));
    if (MainCanvas.tabletMode)
    {
      top = (MainCanvas.lineHeight * labels.length + headerHeight + 20);
    }
    width = GameCanvas.centerX - left / 2;
    height = GameCanvas.centerY - top / 2;
    if (MainCanvas.tabletMode)
    {
      // Tablet mode skips layoutChildren and puts an icon-only close button at the top right.
      confirmButton.setup(width + left - 25, height + 4 + 8, BattlePanel.actionSprite, "");
    }
    else
    {
      layoutChildren(0, false);
    }
  }

  /**
   * Mode 10 stats panel with a fixed height of 120. Label widths are measured first, so drawAll
   * can place each value just after its label.
   */
  public final void showStats(ActorInfo data)
  {
    actorData = data;
    tableColumnWidths = new int[GameText.guildInfoLabels.length];
    rowHeight = MainCanvas.lineHeight + 4;
    for (int i = 0; i < GameText.guildInfoLabels.length; i++)
    {
      tableColumnWidths[i] = Fonts.FontRenderer.stringWidth(GameText.guildInfoLabels[i]);
    }
    reset();
    hasTitle = true;
    titleText = new StringBuffer(String.valueOf(GameText.bandLabel)).append(" ").append(actorData.name).toString();
    padding = 10;
    options = new ObjectList();
    left = GameCanvas.screenWidth - 30;
    if (left > 180)
    {
      left = 180;
    }
    targetWidth = left;
    if (MainCanvas.popupScreen == null)
    {
      currentWidth = 5;
    }
    else
    {
      currentWidth = targetWidth;
    }
    top = 120;
    width = GameCanvas.centerX - left / 2;
    height = GameCanvas.screenHeight / 2 - top / 2 - 5;
    confirmButton = new ActionButton(GameText.closeLabel, 2, this);
    if (MainCanvas.tabletMode)
    {
      confirmButton.setup(GameCanvas.centerX + (left - 50) / 2, height + 4 + 7, BattlePanel.actionSprite, "");
    }
    else
    {
      // The widget returned by placeWidget replaces confirmButton, and that returned widget is the
      // one added to options.
      confirmButton = PanelRenderer.placeWidget(confirmButton, 2);
    }
    options.add(confirmButton);
    backButton = confirmButton;
    cachedCenterX = width + left / 2;
    cachedCenterY = height + top - MainCanvas.bottomMargin * 3;
  }

  /**
   * The width includes 6 pixels of padding for the background bar. The toast stays for 100
   * updateToast calls.
   */
  public final void showToast(String msg)
  {
    toastMessage = msg;
    toastWidth = Fonts.headingFont.stringWidth(msg) + 6;
    toastFrameTimer = 100;
  }

  /**
   * Places buttons from the bottom of the panel upward, two per row, shifted by scrollY. It then
   * preselects either the first or the last button.
   */
  public final void layoutChildren(int scrollY, boolean singleRow)
  {
    currentSelection = 0;
    if (options.size() > 0)
    {
      int count;
      if ((count = options.size()) == 1)
      {
        // A single button is centred on the panel's middle x.
        tableHeaderWidth = width + left / 2;
        tableColSpacing = 0;
      }
      else
      {
        tableColSpacing = 10;
        // With panel centre c and button width W, the two columns sit at c - 5 - W/2 and c + 5 +
        // W/2, symmetric about c.
        tableHeaderWidth = width + left / 2 - tableColSpacing / 2 - ActionButton.defaultWidth / 2;
      }
      // buttons are laid out two per row; a third button is centred on its own row
      for (int j = 0; j < count; j++)
      {
        ActionButton option;
        (option = (ActionButton) options.get(j)).hovered = false;
        if ((count == 3) && (j == 2))
        {
          option.setup(width + left / 2, height + top - ActionButton.defaultHeight - (count - 1) / 2 * (ActionButton.defaultHeight + 5) + ActionButton.defaultHeight / 2 + 2 + j / 2 * (ActionButton.defaultHeight + 5) + scrollY - 8, null, option.label);
        }
        else
        {
          // j / 2 gives the row and j % 2 the column. The (count - 1) / 2 term lifts the first row
          // so the last row ends just above the panel's bottom edge.
          option.setup(tableHeaderWidth + j % 2 * (ActionButton.defaultWidth + tableColSpacing), height + top - ActionButton.defaultHeight / 2 - (count - 1) / 2 * (ActionButton.defaultHeight + 5) + 2 + j / 2 * (ActionButton.defaultHeight + 5) + scrollY - 8, null, option.label);
        }
        // singleRow preselects the last button instead of the first. showItemInfo uses this to
        // start on its close button.
        if (singleRow)
        {
          if ((j == count - 1) && (MainCanvas.usesPointerInput()))
          {
            option.hovered = true;
            currentSelection = j;
          }
        }
        else
        {
          if ((j == 0) && (MainCanvas.usesPointerInput()))
          {
            option.hovered = true;
            currentSelection = 0;
          }
        }
      }
    }
  }

  /**
   * Draws the panel for the current mode in padding. Each case draws the frame, then the text,
   * then the buttons at their stored anchors.
   */
  public void drawAll(Painter painter)
  {
    MainCanvas.applyDrawState(painter);
    int extra = 0;
    switch (padding)
    {
      case 9:
      case 0:
        if (hasTitle)
          extra = MainCanvas.bottomMargin;
        PanelRenderer.drawPanel(painter, GameCanvas.centerX - currentWidth / 2, height - borderPadding - extra, currentWidth, top + (borderPadding << 1) + extra, 0);
        // Clipping to the current width crops the contents while the panel slides open or closed.
        painter.setClipRect(GameCanvas.centerX - currentWidth / 2, 0, currentWidth, GameCanvas.screenHeight);
        if (hasTitle)
        {
          painter.setColor(-805042);
          painter.fillRoundRect(width + 25, height - extra + 12, left - 50, 16);
          PanelRenderer.drawTextWithOutline(painter, titleText, width + left / 2, height + 15 - extra, 2, 6, 5);
        }
        for (int j = 0; j < labels.length; j++)
        {
          font.drawAligned(painter, labels[j], GameCanvas.screenWidth / 2, height + 10 + j * MainCanvas.lineHeight, 2);
        }
        // Overlay effects are drawn only in modes 0 and 9.
        for (int j = 0; j < overlayEffects.size(); j++)
        {
          ((SteeringBehaviour) overlayEffects.get(j)).draw(painter);
        }
        if (options != null)
        {
          for (int j = 0; j < options.size(); j++)
          {
            ActionButton option;
            (option = (ActionButton) options.get(j)).draw(painter, option.anchorX, option.anchorY);
          }
        }
        break;
      case 1:
      case 6:
      case 8:
        PanelRenderer.drawPanel(painter, GameCanvas.centerX - currentWidth / 2, height - borderPadding, currentWidth, top + (borderPadding << 1), 0);
        painter.setClipRect(GameCanvas.centerX - currentWidth / 2, 0, currentWidth, GameCanvas.screenHeight);
        for (int j = 0; j < labels.length; j++)
        {
          font.drawAligned(painter, labels[j], GameCanvas.screenWidth / 2, height + 10 + j * MainCanvas.lineHeight, 2);
        }
        if (padding == 1 || padding == 8)
        {
          // frameCounter / 2 shows each spinner frame for two ticks, and the modulo loops back to
          // the first frame.
          animatedIcon.draw(frameCounter / 2 % animatedIcon.frameCount, GameCanvas.centerX, height + 22 + labels.length * MainCanvas.lineHeight, 0, 3, painter);
        }
        else if (padding == 6)
        {
          if (hudTimer != null)
          {
            hudTimer.drawCountdown(painter, Fonts.smallFont, GameCanvas.centerX, height + 12 + labels.length * MainCanvas.lineHeight);
          }
        }
        if (options != null)
        {
          for (int j = 0; j < options.size(); j++)
          {
            ActionButton option;
            (option = (ActionButton) options.get(j)).draw(painter, option.anchorX, option.anchorY);
          }
        }
        break;
      case 2:
        PanelRenderer.drawPanel(painter, GameCanvas.centerX - currentWidth / 2, height, currentWidth, top, 0);
        MainCanvas.applyDrawState(painter);
        painter.setClipRect(GameCanvas.centerX - currentWidth / 2, 0, currentWidth, GameCanvas.screenHeight);
        painter.setColor(-805042);
        painter.fillRoundRect(width + 10, height + 12, left - 20, 16);
        if (selectedAction != null)
        {
          PanelRenderer.drawTextWithOutline(painter, titleText, width + left / 2, height + 15, 2, 6, 5);
        }
        for (int j = 0; j < labels.length; j++)
        {
          // When category is non-zero, the first line (the target name) is centred in the small
          // font. All other lines are left-aligned at width + 10.
          if (j == 0 && selectedAction.category != 0)
          {
            Fonts.smallFont.drawAligned(painter, labels[j], GameCanvas.screenWidth / 2, height + MainCanvas.bottomMargin + 10 + j * MainCanvas.lineHeight, 2);
          }
          else
          {
            font.drawAligned(painter, labels[j], width + 10, height + MainCanvas.bottomMargin + 10 + j * MainCanvas.lineHeight, 0);
          }
        }
        if (options != null)
        {
          for (int j = 0; j < options.size(); j++)
          {
            ActionButton option;
            (option = (ActionButton) options.get(j)).draw(painter, option.anchorX, option.anchorY);
          }
        }
        break;
      case 4:
        PanelRenderer.drawPanel(painter, GameCanvas.centerX - currentWidth / 2, height, currentWidth, top, 0);
        painter.setColor(-2573687);
        painter.fillRoundRect(width + 10, height + 12, left - 20, 16);
        if (itemProgress != null)
        {
          FrameRef ref;
          short iconId = itemProgress.iconId;
          String nameText = itemProgress.itemName;
          int iconX = width + left / 2;
          int iconY = height + 15;
          int nameOffset = 0;
          Painter gc = painter;
          int x = iconX;
          int y = iconY;
          String name = nameText;
          short id = iconId;
          if ((ref = Item3.loadIcon(id)) != null && ref.sprite != null)
          {
            // The icon is placed left of the text by the name's width, and the name is shifted
            // right by half the icon width plus 1, so icon and name together stay centred.
            int spriteWidth = Picture.widthOf(ref.sprite.image);
            int nameLen = Fonts.smallFont.stringWidth(name);
            nameOffset = spriteWidth / 2 + 1;
            gc.drawImage(ref.sprite, x - nameLen / 2 - 2, y + 5, 3);
          }
          PanelRenderer.drawTextWithOutline(gc, name, x + nameOffset, y, 2, 3, 5);
          // Clips the detail lines to the area between the header and the buttons, then shifts
          // them up by the scroller's target position.
          painter.setClipRect(width, height + MainCanvas.bottomMargin + 10, left, top - (MainCanvas.bottomMargin + ActionButton.defaultHeight + 20));
          if (scrollBar != null)
          {
            painter.translate(0, -scrollBar.targetPosition);
          }
          for (int k = 0; k < itemProgress.details.size(); k++)
          {
            LabelEntry line = (LabelEntry) itemProgress.details.get(k);
            font.drawAligned(painter, line.text, width + 12, height + MainCanvas.bottomMargin + 10 + k * MainCanvas.lineHeight, 0);
          }
        }
        MainCanvas.applyDrawState(painter);
        if (options != null)
        {
          for (int j = 0; j < options.size(); j++)
          {
            ActionButton option;
            (option = (ActionButton) options.get(j)).draw(painter, option.anchorX, option.anchorY);
          }
        }
        break;
      case 5:
        PanelRenderer.drawSlotFrame(painter, GameCanvas.centerX - currentWidth / 2, height - borderPadding, currentWidth, top + (borderPadding << 1) - 5, (byte) 1, 4);
        painter.setClipRect(GameCanvas.centerX - currentWidth / 2, 0, currentWidth, GameCanvas.screenHeight);
        painter.setColor(-805042);
        painter.fillRoundRect(width + 25, height + 4, left - 50, 16);
        PanelRenderer.drawTextWithOutline(painter, titleText, width + left / 2, height + 7, 2, 6, 5);
        for (int j = 0; j < labels.length; j++)
        {
          font.drawAligned(painter, labels[j], width + 4, height + 27 + j * MainCanvas.lineHeight, 0);
        }
        if (options != null)
        {
          for (int j = 0; j < options.size(); j++)
          {
            ActionButton option;
            (option = (ActionButton) options.get(j)).draw(painter, option.anchorX, option.anchorY);
          }
        }
        break;
      case 7:
        if (hasTitle)
          extra = MainCanvas.bottomMargin;
        PanelRenderer.drawPanel(painter, GameCanvas.centerX - currentWidth / 2, height - borderPadding - extra, currentWidth, top + (borderPadding << 1) + extra, 0);
        painter.setClipRect(GameCanvas.centerX - currentWidth / 2, 0, currentWidth, GameCanvas.screenHeight);
        if (equippedItems != null)
        {
          if (hasTitle)
          {
            painter.setColor(-805042);
            painter.fillRoundRect(width + 25, height - extra + 10, left - 50, 20);
            // With hasTitle set, equippedItems must hold at least one item, since its first entry
            // fills the headline.
            Item primary = (Item) equippedItems.get(0);
            int labelWidth = Fonts.smallFont.stringWidth(primary.baseName);
            primary.drawFrameDefault(painter, width + left / 2 - labelWidth / 2, height + 9 + rowHeight / 2 - extra, rowHeight, (byte) 0);
            PanelRenderer.drawTextWithOutline(painter, primary.baseName, width + left / 2 + rowHeight / 2, height + 15 - extra, 2, 6, 5);
          }
          int lineY = height + 10;
          for (int i = 0; i < labels.length; i++)
          {
            font.drawAligned(painter, labels[i], GameCanvas.screenWidth / 2, lineY, 2);
            lineY += MainCanvas.lineHeight;
          }
          for (int i = 1; i < equippedItems.size(); i++)
          {
            Item item;
            (item = (Item) equippedItems.get(i)).drawFrameDefault(painter, width + 10 + rowHeight / 2, lineY + 5 + (i - 1) * rowHeight, rowHeight, (byte) 0);
            Fonts.smallFont.drawAligned(painter, item.baseName, width + 11 + rowHeight, lineY + (i - 1) * rowHeight, 0);
          }
        }
        if (options != null)
        {
          for (int j = 0; j < options.size(); j++)
          {
            ActionButton option;
            (option = (ActionButton) options.get(j)).draw(painter, option.anchorX, option.anchorY);
          }
        }
        break;
      case 10:
        PanelRenderer.drawPanel(painter, GameCanvas.centerX - currentWidth / 2, height - borderPadding, currentWidth, top + (borderPadding << 1), 0);
        painter.setClipRect(GameCanvas.centerX - currentWidth / 2, 0, currentWidth, GameCanvas.screenHeight);
        painter.setColor(-805042);
        painter.fillRoundRect(width + 25, height + 4, left - 50, 16);
        PanelRenderer.drawTextWithOutline(painter, titleText, width + left / 2, height + 7, 2, 6, 5);
        int currentY = height + 10 + MainCanvas.lineHeight;
        int labelX = width + 10;
        // Draws rows 1 to 5 of guildInfoLabels. Index 0 is not drawn as a row; the title comes
        // from bandLabel.
        for (int j = 1; j < 6; j++)
        {
          Fonts.FontRenderer.drawAligned(painter, GameText.guildInfoLabels[j], labelX, currentY, 0);
          if (j == 1)
          {
            Fonts.valueFont.drawAligned(painter, actorData.title, labelX + tableColumnWidths[j], currentY, 0);
          }
          else if (j == 2)
          {
            FrameRef ref;
            if ((ref = Item2.getBadgeImage(actorData.slot)) != null && ref.sprite != null)
            {
              if (ref.ratio == -1)
              {
                ref.refreshRatio();
              }
              // A badge with ratio 1 or less is drawn as a single still image.
              if (ref.ratio <= 1)
              {
                painter.drawImage(ref.sprite, labelX + tableColumnWidths[j] + 14, currentY + 4, 3);
              }
              else
              {
                // the last frame of the badge animation is held longer
                int delay = 3;
                if (animFrameIndex >= ref.ratio - 1)
                {
                  delay = 15;
                }
                // Uses the absolute difference, so the frame also advances if the counter moved
                // backwards.
                if (MathUtil.abs(MainCanvas.frameCounter - animFrameCounter) > delay)
                {
                  animFrameIndex++;
                  if (animFrameIndex >= ref.ratio)
                  {
                    animFrameIndex = 0;
                  }
                  animFrameCounter = MainCanvas.frameCounter;
                }
                // Frames are stacked vertically as squares of side ref.width. For example, with a
                // width of 16, frame 2 starts at y = 32.
                painter.drawRegion(ref.sprite, 0, animFrameIndex * ref.width, ref.width, ref.width, 0, labelX + tableColumnWidths[j] + 14, currentY + 4, 3);
              }
            }
          }
          else if (j == 3)
          {
            Fonts.valueFont.drawAligned(painter, new StringBuffer(String.valueOf(actorData.level)).toString(), labelX + tableColumnWidths[3], currentY, 0);
          }
          else if (j == 4)
          {
            Fonts.valueFont.drawAligned(painter, new StringBuffer(String.valueOf(actorData.maxHp)).append("/").append(actorData.hp).toString(), labelX + tableColumnWidths[4], currentY, 0);
          }
          else if (j == 5)
          {
            Fonts.valueFont.drawAligned(painter, new StringBuffer(String.valueOf(actorData.rarity)).toString(), labelX + tableColumnWidths[5], currentY, 0);
          }
          currentY += rowHeight;
        }
        if (options != null)
        {
          for (int j = 0; j < options.size(); j++)
          {
            ActionButton option;
            (option = (ActionButton) options.get(j)).draw(painter, option.anchorX, option.anchorY);
          }
        }
        break;
    }
  }

  /**
   * For example, with a target of 200, a start width of 5 and a speed of 6, the width goes 11, 32,
   * 68, 119, 185, and is then capped at 200. By then the speed has been reset to 15 and raised to
   * 30.
   */
  public final void slideOpen()
  {
    if (currentWidth < targetWidth)
    {
      currentWidth += slideSpeed;
      if (currentWidth > targetWidth)
      {
        currentWidth = targetWidth;
        slideSpeed = 15;
      }
      if (slideSpeed < 100)
      {
        slideSpeed += 15;
        if (slideSpeed > 100)
        {
          slideSpeed = 100;
        }
      }
    }
  }

  /**
   * The popup is dismissed on the tick that finds the width already at its floor of 5, one tick
   * after the width reached that floor. For example, from 200 at speed 30 the width goes 170, 125,
   * 65, then 5, and the next tick dismisses.
   */
  public final void slideClose()
  {
    if (currentWidth > 0)
    {
      if (currentWidth <= 5)
      {
        dismissActive();
      }
      currentWidth -= slideSpeed;
      if (currentWidth < 5)
      {
        currentWidth = 5;
        slideSpeed = 15;
      }
      if (slideSpeed < 100)
      {
        slideSpeed += 15;
        if (slideSpeed > 100)
        {
          slideSpeed = 100;
        }
      }
    }
  }

  /**
   * Per-frame update. A closing dialog only slides. Otherwise it runs the mode's timer, steps
   * either the scroller or the slide, handles input and advances the overlay effects.
   */
  public void tick()
  {
    if (isClosing)
    {
      slideClose();
      return;
    }
    if (padding == 1 || padding == 8)
    {
      frameCounter++;
      // stop waiting after 1200 frames
      if (frameCounter > 1200)
      {
        dismissActive();
        ServerConnection connection;
        // A timeout while connected, and not on the main or game screen, reports a data fetch
        // failure. Any other timeout shows the error popup.
        if ((connection = ServerConnection.getInstance()).connected && !((MainCanvas.loginScreen == MainCanvas.mainScreen) || (MainCanvas.loginScreen == MainCanvas.gameScreen)))
        {
          MainCanvas.showMessage(GameText.fetchDataFailedMessage);
        }
        else
        {
          MainCanvas.showErrorPopup();
        }
      }
    }
    else if (padding == 6)
    {
      if (hudTimer != null)
      {
        hudTimer.tick();
        if (hudTimer.seconds <= 0)
        {
          dismissActive();
        }
      }
      else
      {
        // Mode 6 without a countdown closes on its first tick.
        dismissActive();
      }
    }
    else if (padding == 9)
    {
      AutoLogin.updateTimer(this);
    }
    // Mode 4 steps the scroller and never slides. showEntry has already set the width to full.
    if (padding == 4)
    {
      if (scrollBar != null)
      {
        scrollBar.stepPhysics();
      }
    }
    else
    {
      slideOpen();
    }
    activateShortcut();
    updateHover();
    for (int j = 0; j < overlayEffects.size(); j++)
    {
      SteeringBehaviour fx;
      (fx = (SteeringBehaviour) overlayEffects.get(j)).advance();
      if (fx.hidden)
      {
        overlayEffects.remove(fx);
        // Stepping back after a removal keeps the next effect from being skipped.
        j--;
      }
    }
  }

  /**
   * Keyboard handling: up and down scroll mode 4; left, right, up and down move the selection; key
   * 5 activates the selected button. After that, the base widget handling and the focus update
   * run.
   */
  public void activateShortcut()
  {
    if (isClosing)
    {
      return;
    }
    if (padding == 4 && scrollBar != null)
    {
      if (MainCanvas.isKeyDown(1))
      {
        MainCanvas.consumeKeyDown(1);
        scrollBar.setPosition(scrollBar.position - MainCanvas.lineHeight);
      }
      else if (MainCanvas.isKeyDown(3))
      {
        MainCanvas.consumeKeyDown(3);
        scrollBar.setPosition(scrollBar.position + MainCanvas.lineHeight);
      }
    }
    if (options != null)
    {
      int count = options.size();
      if (MainCanvas.usesPointerInput() && count > 0)
      {
        // Selection keys are read only when MainCanvas.usesPointerInput() is true and there is at
        // least one button.
        int old = currentSelection;
        if (MainCanvas.isKeyDown(0))
        {
          currentSelection--;
          MainCanvas.consumeKeyDown(0);
        }
        else if (MainCanvas.isKeyDown(2))
        {
          currentSelection++;
          MainCanvas.consumeKeyDown(2);
        }
        // Up and down move by 2, which is one grid row, but only when there is nothing to scroll.
        if (scrollBar == null || scrollBar.maxPosition <= 0)
        {
          if (MainCanvas.isKeyDown(1))
          {
            MainCanvas.consumeKeyDown(1);
            currentSelection -= 2;
          }
          else if (MainCanvas.isKeyDown(3))
          {
            MainCanvas.consumeKeyDown(3);
            currentSelection += 2;
          }
        }
        // The index is passed through clampOrWrap, with count - 1 as the limit, before it is used
        // to index options.
        currentSelection = PanelRenderer.clampOrWrap(currentSelection, count - 1, false);
        if (old != currentSelection && MainCanvas.usesPointerInput())
        {
          // Landing on a button with an empty label, such as an icon-only close button, sends the
          // selection back to index 0.
          if (((ActionButton) options.get(currentSelection)).label.length() == 0)
          {
            currentSelection = 0;
          }
          for (int b = 0; b < count; b++)
          {
            ActionButton option = (ActionButton) options.get(b);
            if (b == currentSelection)
            {
              option.hovered = true;
            }
            else
            {
              option.hovered = false;
            }
          }
        }
      }
    }
    if (MainCanvas.keyPressed[5] && options != null)
    {
      // The key is consumed only when the selection indexes an existing button.
      if (currentSelection < options.size())
      {
        ((ActionButton) options.get(currentSelection)).activate();
        MainCanvas.consumeKeyPressed(5);
      }
    }
    super.activateShortcut();
    updateFocus();
  }

  public void updateHover()
  {
    if (isClosing)
    {
      return;
    }
    // In mode 4, scrollBar must be non-null here; it is updated without a null check.
    if (padding == 4)
    {
      scrollBar.updateOnTick();
    }
    if (options != null)
    {
      for (int j = 0; j < options.size(); j++)
      {
        ActionButton option;
        (option = (ActionButton) options.get(j)).handleInput();
      }
    }
  }

  /**
   * Clears the topmost popup: popupScreen if it is set, otherwise secondPopup. It never clears
   * both in one call.
   */
  public static void dismissActive()
  {
    if (MainCanvas.popupScreen != null)
    {
      MainCanvas.popupScreen = null;
      return;
    }
    MainCanvas.secondPopup = null;
  }

  /**
   * Places the effect at the centre cached by the last showTitled or showStats call, then adds it
   * to the shared list.
   */
  public static void addOverlay(SteeringBehaviour fx)
  {
    fx.posX = cachedCenterX;
    fx.posY = cachedCenterY;
    overlayEffects.add(fx);
  }

  /**
   * Counts the toast down once per call and clears the message on the call that brings the timer
   * to zero.
   */
  public final void updateToast()
  {
    if (toastMessage.length() > 0)
    {
      toastFrameTimer--;
      if (toastFrameTimer == 0)
      {
        toastMessage = "";
      }
    }
  }

  /**
   * Runs only the base widget input handling, skipping this dialog's scroll, selection and
   * fire-key handling.
   */
  public final void updateInputBase()
  {
    super.activateShortcut();
  }

  public final void drawToast(Painter painter)
  {
    if (toastMessage.length() > 0)
    {
      // Draws the toast bar centred just below the panel's bottom edge at height + top.
      BattleScreen.drawCenteredBar(painter, width + left / 2, height + top + 5, toastWidth);
      Fonts.headingFont.drawAligned(painter, toastMessage, width + left / 2, height + top + 10, 2);
    }
  }

  /**
   * Releases all static state. overlayEffects stays null until initStatics runs again.
   */
  public static void clears()
  {
    overlayEffects = null;
    animatedIcon = null;
    bannerSprite = null;
    headerHeight = 0;
    cachedCenterX = 0;
    cachedCenterY = 0;
    Dialog.autoLoginClicking = false;
  }
}
