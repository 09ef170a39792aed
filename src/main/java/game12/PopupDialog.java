/*
 * Builds and runs a popup dialog in one of several layouts: a plain message with buttons, a card
 * list, a titled touch dialog, a countdown, NPC quest info, a trade offer, a command list and a
 * stat block. Each show method calls clearState, stores a layout code in itemCount, sizes and
 * positions the panel, and places MenuEntry buttons whose action codes come back through
 * onRelease. Each frame, reset animates the panel width in or out, ticks timers and scrolling,
 * handles keys, updates buttons and a static effects list, and renderWidgets draws the branch
 * chosen by itemCount. The static centerX/centerY pair is the spawn point that addEffect gives new
 * effects.
 */
package game12;

public class PopupDialog extends MenuItem2 {
 /**
  * Shared by every dialog instance: clearState empties it, reset ticks each SteeringAgent and
  * drops it once paused, and only layouts 0 and 9 paint it.
  */
 private static ObjectList effects;
 public static SpriteAnimation spinnerSprite;
 public static SpriteAnimation iconSprite;
 /**
  * Extra height added to most layout heights; clears() sets it to zero.
  */
 public static int baseHeight;
 public static boolean isModal;
 /**
  * Spawn point for addEffect; only showTitledDialog and showStatBlock set it.
  */
 private static int centerX;
 private static int centerY;
 public ObjectList buttons = new ObjectList();
 public boolean closing = false;
 /**
  * NPC shown by layout 2; onRelease action 1 sends its npcId.
  */
 private Npc3 targetItem;
 private GameObject statBlock;
 private Item2 tradeOffer;
 private boolean hasTitle = false;
 /**
  * Pixel width of each guildInfoLabels entry, so that layout 10 starts each value right after its
  * label.
  */
 private int[] columnOffsets;
 private int contentX;
 private int columnGap;
 /**
  * Frames counted while layout 1 or 8 is open; it drives the spinner frame and the timeout after
  * 1200.
  */
 public int animationTick = 0;
 /**
  * Set by showLinkDialog; action 0 opens it only when non-empty.
  */
 private String linkUrl = "";
 private ObjectList entries;
 private CountdownTimer countdown;
 /**
  * Animated panel width. updateToast grows it from 5 toward maxWidth and slideOut shrinks it. The
  * panel and its clip are drawn centred at this width, so content appears as the panel widens.
  */
 public int currentWidth;
 public int maxWidth = 160;
 /**
  * Index into buttons of the highlighted button; key 5 activates it.
  */
 public int selectedIndex;
 public int rowHeight;
 public int extraHeight;
 public ObjectList extraList = new ObjectList((byte) 0);
 public FontRenderer font = FontRenderer.regularFont;
 public MenuEntry mainButton;
 public MenuEntry altButton;
 /**
  * Default instance; showTradeOffer replaces it only when the attribute list is taller than the
  * screen allows.
  */
 public ScrollPhysics scrollBar = new ScrollPhysics();
 public String title = "";
 public int padding = 5;
 public long startTime;
 private String toastText = "";
 private int toastWidth = 0;
 private int toastTimer = 0;
 /**
  * Pixels per frame for the width animation. It starts at 6, grows by 15 per frame up to 100, and
  * drops to 15 when a width limit is hit.
  */
 private int slideSpeed = 6;
 /**
  * lastFlashTick and flashFrame step the animated overlay sprite in layout 10.
  */
 private int lastFlashTick = 0;
 private int flashFrame = 0;

 public PopupDialog() {
 }

 /**
  * Gives the effects list a fresh empty list and clears isModal; runs from cinitclone during class
  * initialisation.
  */
 public static void resetStatics() {
  effects = new ObjectList((byte) 0);
  isModal = false;
 }

 /**
  * Calls Loader.addValue(25) first, then resetStatics.
  */
 public static void cinitclone() {
  Loader.addValue(25);
  resetStatics();
 }

 /**
  * Dispatches on the action code passed to each MenuEntry constructor. -1 closes at once, 0 opens
  * linkUrl, 1 sends the NPC request and closes, 2 starts the slide-out, 5 sends the trade offer
  * and closes. 10, 11, 14 and 15 act on other game state. Input is reset first for every code, and
  * any other code does nothing more.
  */
 public void onRelease(int action, int arg) {
  MainCanvas.resetInput();
  switch(action) {
  case -1:
   MainCanvas.closeDialog();
   return;
  case 0:
   if(linkUrl.length() > 0) {
    TextUtil.openLink(linkUrl);
   }
   return;
  case 1:
   if(targetItem != null) {
    MessageSender.getInstance().sendByteShortAck((byte)2,
                                              targetItem.npcId);
    MainCanvas.closeDialog();
   }

   return;
  case 2:
   // Action 2 does not close directly: reset sees closing and runs slideOut, which calls
   // closeDialog once the width is down to 5.
   this.closing = true;
   // The tutorial advances only for the NPC layout (itemCount 2) while GameScene2.selectedIndex is
   // 18.
   if(this.itemCount == 2 && GameScene2.selectedIndex == 18)
    TutorialStep.advanceStage(false);

   return;
  case 5:
   if(tradeOffer != null) {
    MessageSender.getInstance().sendShortWithZero(
     tradeOffer.index2);
    MainCanvas.closeDialog();
   }
   return;
  case 10:
   MainCanvas.resetDialogState();
   if(Player2.chatTarget != null) {
    // Fires only when the pending map matches the chat target's map. Setting pendingMapId to -1
    // afterwards keeps the event from firing twice.
    if(Player2.pendingMapId == Player2.chatTarget.mapId) {
     MainCanvas.menuPanel.visible = false;
     MainCanvas.menuPanel.target = null;
     Player2.chatTarget.onEvent((short)Player2.
              chatTarget.mapId);
     Player2.pendingMapId = -1;
    }
   }
   return;
  case 15:
   MainCanvas.closeDialog();
   SpamFilterMenu.sendSpamSetting();
   break;
  case 11:
   if(DialogBox.selectedEntry != null) {
    MessageSender.getInstance().sendShortRequest(
     DialogBox.selectedEntry.entryId);
   }

   MainCanvas.closeDialog();
   break;
  case 14:
   // arg is narrowed to a byte, so values outside -128..127 wrap.
   MessageSender.getInstance().sendByteK((byte)arg);
  }

 }

 /**
  * Called by every show method before it builds a layout. It drops the soft commands and the title
  * flag, empties the shared effects list and stops GameScene2's active panel.
  */
 public final void clearState() {
  leftCommand = null;
  rightCommand = null;
  centerCommand = null;
  this.hasTitle = false;
  // This empties whatever list buttons refers to at this moment, including a list a caller passed
  // to an earlier show call.
  this.buttons.clear();
  effects.clear();
  if(GameScene2.activePanel != null) {
   GameScene2.activePanel.stop();
  }

 }

 /**
  * One download button (action 0) plus the close button, shown as layout 0.
  */
 public final void showLinkDialog(String message, String url) {
  linkUrl = url;
  ObjectList info;
  (info = new ObjectList()).add(
   new MenuEntry(
    GameStrings.downloadLabel, 0, this));
  showDialog(message, info, true, (byte)0);
 }

 /**
  * General message dialog. dialogType becomes itemCount, which picks the draw branch and the
  * per-frame behaviour. Type 9 also sets isModal and AutoLogin.remaining, and reset then calls
  * AutoLogin.checkIdle each frame. The caller's menuItems list is used directly as buttons and the
  * close button is appended to it.
  */
 public final void showDialog(String message, ObjectList menuItems, boolean showOk, byte dialogType) {
  clearState();
  this.itemCount = dialogType;
  if(dialogType == 9) {
   isModal = true;
   AutoLogin.remaining = 2;
  }

  if(menuItems != null) {
   this.buttons = menuItems;
  } else {
   this.buttons = new ObjectList();
  }

  if(showOk) {
   mainButton = 
    new MenuEntry(
     GameStrings.closeLabel, 2, this);
   this.buttons.add(mainButton);
   defaultButton = mainButton;
  }

  // With no buttons at all (null menuItems and showOk false) nothing is laid out and the dialog
  // closes straight away.
  if(this.buttons.size() == 0) {
   MainCanvas.closeDialog();
  } else {
   // Width is the screen width minus 30, capped at 200. A 176-wide screen gives 146; a 240-wide
   // screen gives 210, which is capped to 200.
   this.itemWidth = GameScreen.screenWidth - 30;
   if(this.itemWidth > 200) {
    this.itemWidth = 200;
   }

   this.maxWidth = this.itemWidth;
   // The slide-in starts at 5 pixels only when no dialog is open; a dialog that replaces an open
   // one appears at full width.
   if(MainCanvas.activeDialog == null) {
    this.currentWidth = 5;
   } else {
    this.currentWidth = this.maxWidth;
   }

   int count = this.buttons.size();
   this.labels = this.font.wrapText(message,
    this.itemWidth - 20);
   // Height is the wrapped lines times lineHeight, plus baseHeight, plus one row per two buttons:
   // (count-1)/2+1 rows, each defaultBoxHeight+5 tall. One or two buttons give 1 row, three give
   // 2.
   this.itemHeight = (MainCanvas.lineHeight
                ) * this.labels.length
               + baseHeight
               + ((count - 1) / 2 + 1) * (MenuEntry.defaultBoxHeight
                + 5);
   this.itemX = GameScreen.centerX - this.itemWidth / 2;
   // The panel's bottom edge sits two header heights plus 5 pixels above the bottom of the screen.
   this.itemY = GameScreen.screenHeight - (MainCanvas.headerHeight
              << 1)
          - this.itemHeight - 5;
   this.layoutButtons(0, false);
  }
 }

 // The first card is shown in the title bar, the others as rows below the text.
 public final void showCardListDialog(String message, ObjectList cards) {
  clearState();
  this.itemCount = 7;
  this.hasTitle = true;
  this.entries = cards;
  this.buttons = new ObjectList();
  this.mainButton = 
   new MenuEntry(
    GameStrings.closeLabel, 2, this);
  this.buttons.add(this.mainButton);
  this.defaultButton = this.mainButton;
  if(this.buttons.size() == 0) {
   MainCanvas.closeDialog();
  } else {
   this.rowHeight = 22;
   this.itemWidth = GameScreen.screenWidth - 30;
   if(this.itemWidth > 180) {
    this.itemWidth = 180;
   }

   this.maxWidth = this.itemWidth;
   if(MainCanvas.activeDialog == null) {
    this.currentWidth = 5;
   } else {
    this.currentWidth = this.maxWidth;
   }

   int count = this.buttons.size();
   this.labels = this.font.wrapText(message,
    this.itemWidth - 20);
   // Text lines, plus entries.size()-1 card rows of rowHeight 22 (the first card sits in the
   // title), plus one button row and 5 pixels. With 4 cards that is 3 rows, 66 pixels. cards must
   // hold at least one Card, because layout 7 reads entry 0 for the title.
   this.itemHeight = (MainCanvas.lineHeight
                ) * this.labels.length
               + (this.entries.size() - 1) * this.rowHeight
               + (((count - 1) / 2 + 1) * (MenuEntry.defaultBoxHeight
                + 5) + 5);
   this.itemX = GameScreen.centerX - this.itemWidth / 2;
   this.itemY = GameScreen.screenHeight - (MainCanvas.headerHeight
              << 1)
          - this.itemHeight - 5;
   this.layoutButtons(0, false);
  }
 }

 /**
  * Without touch input this falls back to showDialog with a close button. With touch it builds
  * layout 0 with a title bar, all caller buttons in a single row and a label-less close button at
  * the right of the title bar.
  */
 public final void showTitledDialog(String message, ObjectList menuItems, boolean showOk, String titleText) {
  if(!MainCanvas.touchEnabled) {
   showDialog(message, menuItems, true, (byte)0);
  } else {
   clearState();
   this.hasTitle = true;
   this.title = titleText;
   this.itemCount = 0;
   if(menuItems != null) {
    this.buttons = menuItems;
   } else {
    this.buttons = new ObjectList();
   }

   this.itemWidth = GameScreen.screenWidth - 30;
   if(this.itemWidth > 200) {
    this.itemWidth = 200;
   }

   this.maxWidth = this.itemWidth;
   if(MainCanvas.activeDialog == null) {
    this.currentWidth = 5;
   } else {
    this.currentWidth = this.maxWidth;
   }

   int count = this.buttons.size();
   this.labels = this.font.wrapText(message,
    this.itemWidth - 20);
   // Only one button row is reserved, because the buttons share a single line here.
   this.itemHeight = (MainCanvas.lineHeight
                ) * this.labels.length
               + baseHeight
               + (MenuEntry.defaultBoxHeight
                + 5);
   this.itemX = GameScreen.centerX - this.itemWidth / 2;
   this.itemY = GameScreen.screenHeight - (MainCanvas.headerHeight
              << 1)
          - this.itemHeight - 5;
   // Button x is centerX - (size/2)*boxWidth + i*boxWidth, plus half a box when the count is even.
   // With boxWidth 60 and centerX 120: two buttons land at 90 and 150; three at 60, 120 and 180.
   // Either way they are symmetric about 120.
   int boxWidth = MenuEntry.defaultBoxWidth;
   int xPadding = 0;
   if(count % 2 == 0) {
    xPadding = boxWidth / 2;
   }

   for(int i = 0; i < count; ++i) {
    MenuEntry button;
    (button = (MenuEntry)this.buttons.get(i)).hovered =
     false;
    button.configure(
     GameScreen.centerX - this.buttons.size()
       / 2 * boxWidth + i * boxWidth + xPadding,
     this.itemY + this.itemHeight
    - MainCanvas.headerHeight,
     null, button.label);
    if(i == 0 && MainCanvas.isTouchMode()) {
     button.hovered = true;
    }
   }

   this.mainButton = 
    new MenuEntry(
     GameStrings.closeLabel, 2, this);
   // The close button gets an empty label. handleKeyPrimary sends the selection back to index 0
   // when it lands on an empty label, so keys skip this button.
   this.mainButton.configure(GameScreen.centerX
        + (this.itemWidth - 50) / 2,
      this.itemY
      - MainCanvas.headerHeight / 2 + 7,
      ItemSlotPanel.fontSmall,
      "");
   this.buttons.add(this.mainButton);
   this.defaultButton = this.mainButton;
  }

  // Set after both branches, so in the fallback branch the values come from what showDialog
  // computed.
  centerX = this.itemX + this.itemWidth / 2;
  centerY = this.itemY + this.itemHeight
      - MainCanvas.headerHeight * 3;
 }

 /**
  * The panel opens at full width with no slide-in. When seconds > 0, 24 pixels are added and a
  * CountdownTimer is created. Only layout 6 draws and ticks it, and reset closes layout 6 when it
  * reaches zero or when it has no timer.
  */
 public final void showCountdownDialog(String message, ObjectList menuItems, boolean showOk, byte dialogType, int seconds) {
  clearState();
  this.itemCount = dialogType;
  if(menuItems != null) {
   this.buttons = menuItems;
  } else {
   this.buttons = new ObjectList();
  }

  if(showOk) {
   mainButton = 
    new MenuEntry(
     GameStrings.closeLabel, 2, this);
   this.buttons.add(mainButton);
   defaultButton = mainButton;
  }

  this.itemWidth = GameScreen.screenWidth - 30;
  if(this.itemWidth > 200) {
   this.itemWidth = 200;
  }

  this.maxWidth = this.itemWidth;
  this.currentWidth = this.maxWidth;
  this.labels = this.font.wrapText(message,
   this.itemWidth - 20);
  // Height is the text lines, plus one box height when showOk is set, plus a fixed 28, plus
  // baseHeight.
  this.itemHeight = (MainCanvas.lineHeight
               ) * this.labels.length
              + (showOk ? MenuEntry.defaultBoxHeight : 0) + 28
              + baseHeight;
  if(seconds > 0) {
   this.itemHeight += 24;
   this.countdown = new CountdownTimer();
   this.countdown.setSeconds(seconds);
  }

  this.itemX = GameScreen.centerX - this.itemWidth / 2;
  this.itemY = GameScreen.screenHeight - (MainCanvas.headerHeight
             << 1)
         - this.itemHeight - 5;
  int count = this.buttons.size();
  int boxWidth = MenuEntry.defaultBoxWidth;
  int xPadding = 0;
  if(count % 2 == 0) {
   xPadding = boxWidth / 2;
  }

  for(int i = 0; i < count; ++i) {
   MenuEntry button;
   (button = (MenuEntry)this.buttons.get(i)).hovered = 
    false;
   button.configure(
    GameScreen.centerX - this.buttons.size()
      / 2 * boxWidth + i * boxWidth + xPadding,
    this.itemY + this.itemHeight
       - MainCanvas.headerHeight,
    null, button.label);
   if(i == 0 && MainCanvas.isTouchMode()) {
    button.hovered = true;
   }
  }

  // Runs after the row loop above and repositions every button, so the two-column grid is what
  // ends up on screen.
  this.layoutButtons(0, false);
 }

 /**
  * targetItem is stored before clearState, which leaves it untouched. A cancel button (action 1)
  * is added only for an NPC with non-zero category and type and no quest. Type 2 text lists name
  * and description, plus a completed line and quest caption when any menu item has kind 1 or 2.
  * Other non-zero types list a progress line per such item. Type 0 shows a prompt title and
  * formatted caption.
  */
 public final void showNpcDialog(Npc3 npc, boolean hasQuest) {
  this.targetItem = npc;
  this.font = FontRenderer.regularFont;
  
  this.clearState();
  this.itemCount = 2;
  this.buttons = new ObjectList();
   this.mainButton = 
   new MenuEntry(
    GameStrings.closeLabel, 2, this);
  this.mainButton.activeFlag = 1;
  if(npc.category != 0 && npc.type != 0 && !hasQuest) {
   MenuEntry cancelBtn;
  (cancelBtn = 
    new MenuEntry(
     GameStrings.cancelNvLabel, 1, this)).activeFlag = 1;
   this.buttons.add(cancelBtn);
  }

  this.buttons.add(this.mainButton);
  this.defaultButton = this.mainButton;
  this.itemWidth = GameScreen.screenWidth - 30;
  if(this.itemWidth > 160) {
   this.itemWidth = 160;
  }

  this.maxWidth = this.itemWidth;
  if(MainCanvas.activeDialog == null) {
   this.currentWidth = 5;
  } else {
   this.currentWidth = this.maxWidth;
  }

  int count = this.buttons.size();
  this.title = GameStrings.questInfoLabel;
  String text;
  MenuItem mi;
  if(npc.type != 0) {
   if(npc.type == 2) {
    text = npc.name + "\n"
              + npc.description;
    boolean completed = false;

    for(int i = 0; i < npc.menu.size(); ++i) {
     if((mi=(MenuItem)npc.menu.get(i)).kind == 2
      || mi.kind == 1) {
      text = text + "\n "
          + GameStrings.completedLabel;
      completed = true;
      break;
     }
    }

    if(completed) {
     text = text + "\n "
         + GameStrings.questColonLabel
         + npc.caption;
    }
   } else {
    text = npc.name + "\n"
        + npc.description;
    boolean completed = false;

    for(int i = 0; i < npc.menu.size(); ++i) {
     if((mi=(MenuItem)npc.menu.get(i)).kind == 2
      || mi.kind == 1) {
      // The tier suffix and the progress heading are added once, before the first matching item;
      // categories 2 and 3 get no tier suffix.
      if(!completed) {
       if(npc.category != 2
        && npc.category != 3) {
        text = text + "("
            + TierText.getName(npc.tier)
            + ")";
       }

       text = text + "\n "
           + GameStrings.completionLevelLabel;
       completed = true;
      }

      if(mi.kind == 2) {
       // Each progress line reads "text: width/y" from the menu item.
       text = text + "\n  " + mi.text
           + ": " + mi.width + "/" + mi.y;
      }

      if(mi.kind == 1) {
       // An empty kind-1 name is filled from the monster definition and written back into the menu
       // item, so later calls find it already set.
       if(mi.text != null && mi.text.length() == 0 && mi.kind == 1) {
        mi.text = Monster.getDefinition(mi.x).otherSizes;
       }

       text = text + "\n  " + mi.text
           + ": " + mi.width + "/" + mi.y;
      }
     }
    }
   }
  } else {
   this.title = GameStrings.questStartPrompt + 
      (npc.category == 0 ? npc.getTypeName() : "");
   text = TextUtil.format(
    GameStrings.goMeetNpcFormat, npc.caption);
  }

  this.labels = this.font.wrapText(text,
   this.itemWidth - 20);
  this.itemHeight = (MainCanvas.lineHeight
                ) * this.labels.length
               + baseHeight
               + ((count - 1) / 2 + 1) * (MenuEntry.defaultBoxHeight
                + 5);
  // Extra header height covers the title bar, since layout 2 draws its text starting at itemY +
  // headerHeight.
  this.itemHeight += MainCanvas.headerHeight;
  this.itemX = GameScreen.centerX - this.itemWidth / 2;
  this.itemY = GameScreen.screenHeight / 2 - this.itemHeight / 2;
  // centered=true makes touch mode highlight the last button, which here is always the close
  // button.
  this.layoutButtons(0, true);
 }

 /**
  * Layout 4 at full width with no slide-in. It has a learn button (action 5, sends the offer) and
  * a close button with action -1, which closes without sliding. Height grows with the attribute
  * count, and anything taller than the screen minus two headers becomes scrollable.
  */
 public final void showTradeOffer(Item2 item) {
  this.tradeOffer = item;
  this.font = FontRenderer.regularFont;
  
  this.clearState();
  this.itemCount = 4;
  this.buttons = new ObjectList();
  MenuEntry acceptBtn;
  (acceptBtn = new MenuEntry(
   GameStrings.learnLabel, 5, this)).activeFlag =
   1;
  this.buttons.add(acceptBtn);
  this.mainButton = new MenuEntry(
    GameStrings.closeLabel, -1, this);
  this.mainButton.activeFlag = 1;
  this.buttons.add(this.mainButton);
  this.defaultButton = this.mainButton;
  this.itemWidth = GameScreen.screenWidth - 30;
  if(this.itemWidth > 160) {
   this.itemWidth = 160;
  }

  this.maxWidth = this.itemWidth;
  int count = this.buttons.size();
  item.loadSprite(this.itemWidth);
  this.itemHeight = (MainCanvas.lineHeight
                  ) * item.attributes.size()
               + baseHeight + ((count - 1) / 2
                  + 1) * (MenuEntry
                .defaultBoxHeight + 5);
  this.itemHeight += MainCanvas.headerHeight;
  int overflow = 0;
  // With screenHeight 320 and headerHeight 20 the limit is 280. A computed height of 330 gives
  // overflow 50 and a height of 280, and 50 becomes the scroll range.
  if(this.itemHeight > GameScreen.screenHeight - (
     MainCanvas.headerHeight << 1)) {
   overflow = this.itemHeight - (GameScreen.screenHeight
      - (MainCanvas.headerHeight << 1));
   this.itemHeight = GameScreen.screenHeight - (
     MainCanvas.headerHeight << 1);
  }

  this.itemX = GameScreen.centerX - this.itemWidth / 2;
  this.itemY = GameScreen.centerY - this.itemHeight / 2;
  if(overflow > 0) {
   this.scrollBar = new ScrollPhysics(this.itemX,
    this.itemY, this.itemWidth,
    this.itemHeight, overflow, true);
  }

  this.currentWidth = this.maxWidth;
  this.layoutButtons(0, false);
  // The close button also serves as cancelButton.
  this.cancelButton = this.mainButton;
 }

 /**
  * Does nothing for a null or empty list. Otherwise it builds layout 5 in the small font with one
  * unwrapped label per command from Card.describe. The close button goes into the list clearState
  * just emptied.
  */
 public final void showCommands(ObjectList commands) {
  if(commands != null && commands.size() != 0) {
   clearState();
   this.font = FontRenderer.smallFont;
   this.title = GameStrings.farLabel;
   this.itemCount = 5;
     this.mainButton = 
     new MenuEntry(
      GameStrings.closeLabel, 2, this);
   this.buttons.add(this.mainButton);
   this.defaultButton = this.mainButton;
   this.itemWidth = GameScreen.screenWidth - 30;
   if(this.itemWidth > 160) {
    this.itemWidth = 160;
   }

   this.maxWidth = this.itemWidth;
   if(MainCanvas.activeDialog == null) {
    this.currentWidth = 5;
   } else {
    this.currentWidth = this.maxWidth;
   }

   int count = this.buttons.size();
   this.labels = new String[commands.size()];

   for(int i = 0; i < commands.size(); ++i) {
    CommandRecord cmd;
    String text = Card.describe(
     cmd=(CommandRecord)commands.get(i));
    this.labels[i] = text;
   }

   // This layout uses 15 pixels between button rows instead of 5. With touch, the height instead
   // reserves a flat 20, and the close button moves to the top right.
   this.itemHeight = (MainCanvas.lineHeight
                ) * this.labels.length
               + baseHeight
               + ((count - 1) / 2 + 1) * (MenuEntry.defaultBoxHeight
                + 15);
   if(MainCanvas.touchEnabled) {
    this.itemHeight = (MainCanvas.lineHeight
                 ) * this.labels.length
                + baseHeight
                + 20;
   }

   this.itemX = GameScreen.centerX - this.itemWidth / 2;
   this.itemY = GameScreen.centerY - this.itemHeight / 2;
   if(MainCanvas.touchEnabled) {
    this.mainButton.configure(this.itemX
         + this.itemWidth - 25,
         this.itemY + 4 + 8,
         ItemSlotPanel.fontSmall,
         "");
   } else {
    this.layoutButtons(0, false);
   }
  }
 }

 /**
  * The label widths are measured before clearState runs. Layout 10 has a fixed height of 120 and
  * rows lineHeight+4 tall. Without touch, positionWidget's return value replaces mainButton, so
  * the button added to buttons is whatever it returns.
  */
 public final void showStatBlock(GameObject stat) {
  this.statBlock = stat;
  this.columnOffsets =
   new int[GameStrings.guildInfoLabels.length];
  this.rowHeight = MainCanvas.lineHeight + 4;

  for(int i = 0; i < GameStrings.guildInfoLabels.length; ++i) {
   columnOffsets[i] = FontRenderer.regularFont.stringWidth(
    GameStrings.guildInfoLabels[i]);
  }

  clearState();
  this.hasTitle = true;
  this.title = GameStrings.iceLabel + " " + this.statBlock.name;
  this.itemCount = 10;
  this.buttons = new ObjectList();
  this.itemWidth = GameScreen.screenWidth - 30;
  if(this.itemWidth > 180) {
   this.itemWidth = 180;
  }

  this.maxWidth = this.itemWidth;
  if(MainCanvas.activeDialog == null) {
   this.currentWidth = 5;
  } else {
   this.currentWidth = this.maxWidth;
  }

  this.itemHeight = 120;
  this.itemX = GameScreen.centerX - this.itemWidth / 2;
  this.itemY = GameScreen.screenHeight / 2 - this.itemHeight / 2 - 5;
   this.mainButton = 
   new MenuEntry(
    GameStrings.closeLabel, 2, this);
  if(MainCanvas.touchEnabled) {
   this.mainButton.configure(GameScreen.centerX
         + (this.itemWidth - 50) / 2,
         this.itemY + 4 + 7,
         ItemSlotPanel.fontSmall,
         "");
  } else {
   this.mainButton = InterfaceRenderer.positionWidget(
    this.mainButton, 2);
  }

  this.buttons.add(this.mainButton);
  this.defaultButton = this.mainButton;
  centerX = this.itemX + this.itemWidth / 2;
  // The effect spawn point is three header heights above the panel bottom.
  centerY = this.itemY + this.itemHeight
      - MainCanvas.headerHeight * 3;
 }

 /**
  * Places buttons in a two-column grid anchored at the panel bottom; a single button is centred.
  * With itemX 20, itemWidth 200, box width 60 and gap 10, contentX is 85 and the second column
  * 155, symmetric about 120. offset shifts every row vertically. In touch mode the first button is
  * highlighted, or the last when centered is true.
  */
 public final void layoutButtons(int offset, boolean centered) {
  this.selectedIndex = 0;
  if(this.buttons.size() > 0) {
   int count = this.buttons.size();
   if(count == 1) {
    this.contentX = this.itemX + this.itemWidth / 2;
    this.columnGap = 0;
   } else {
    this.columnGap = 10;
    this.contentX = this.itemX + this.itemWidth / 2
       - this.columnGap / 2
       - MenuEntry.defaultBoxWidth / 2;
   }

   for(int i = 0; i < count; ++i) {
    MenuEntry button;
    (button = (MenuEntry)this.buttons.get(i)).hovered =
     false;
    // The third of three buttons sits alone on the second row at the panel's horizontal centre
    // instead of in the left column.
    if(count == 3 && i == 2) {
     button.configure(this.itemX
          + this.itemWidth / 2, this.itemY
         + this.itemHeight
         - MenuEntry.defaultBoxHeight
         - (count - 1) / 2
         * (MenuEntry.defaultBoxHeight + 5)
         + MenuEntry.defaultBoxHeight / 2 + 2
         + i / 2
         * (MenuEntry.defaultBoxHeight
          + 5) + offset - 8,
          null, button.label);
    } else {
     // Column is i%2 and row is i/2. Rows start (count-1)/2 rows above the bottom row, so the last
     // row always ends at the same distance from the panel bottom.
     button.configure(this.contentX
          + i % 2
          * (MenuEntry.defaultBoxWidth
           + this.columnGap),
          this.itemY + this.itemHeight
         - MenuEntry.defaultBoxHeight / 2 - (count
         - 1) / 2
         * (MenuEntry.defaultBoxHeight
          + 5)
         + 2 + i / 2
         * (MenuEntry.defaultBoxHeight + 5)
         + offset - 8,
          null, button.label);
    }

    if(!centered) {
     if(i == 0 && MainCanvas.isTouchMode()) {
      button.hovered = true;
      this.selectedIndex = 0;
     }
    } else if(i == count - 1
     && MainCanvas.isTouchMode()) {
     button.hovered = true;
     this.selectedIndex = i;
    }
   }

  }
 }

 /**
  * Draws the open layout chosen by itemCount after MainCanvas.renderWidgets. Every branch clips to
  * the current animated width. Codes without a case, such as 3, draw nothing further.
  */
 public void renderWidgets(CanvasPainter g) {
  MainCanvas.renderWidgets(g);
  int headerOffset = 0;
  int lineY;
  ObjectList items;
  switch(this.itemCount) {
  case 0:
  case 9:{
   if(this.hasTitle) {
    headerOffset = MainCanvas.headerHeight;
   }

   InterfaceRenderer.drawPanel(g, GameScreen.centerX - this.currentWidth / 2, this.itemY - this.padding - headerOffset, this.currentWidth, this.itemHeight + (this.padding << 1) + headerOffset, 0);
   g.setClip(GameScreen.centerX - this.currentWidth / 2, 0, this.currentWidth, GameScreen.screenHeight);
   if(this.hasTitle) {
    g.setColor(-805042);
    g.fillRoundRect(this.itemX + 25, this.itemY - headerOffset + 12, this.itemWidth - 50, 16);
    InterfaceRenderer.drawTextOutlined(g, this.title, this.itemX + this.itemWidth / 2, this.itemY + 15 - headerOffset, 2, 6, 5);
   }

   for(lineY = 0; lineY < this.labels.length; ++lineY) {
    this.font.drawString(g, this.labels[lineY], GameScreen.screenWidth / 2, this.itemY + 10 + lineY * MainCanvas.lineHeight, 2);
   }

   for(lineY = 0; lineY < effects.size(); ++lineY) {
    items = effects;
    ((SteeringAgent)items.get(lineY)).paint(g);
   }

   if(this.buttons != null) {
    for(lineY = 0; lineY < this.buttons.size(); ++lineY) {
     items = this.buttons;
     MenuEntry selectedButton = (MenuEntry)items.get(lineY);
     selectedButton.draw(g, selectedButton.x, selectedButton.y);
    }
   }

   return;
  }
  case 1:
  case 6:
  case 8:{
   InterfaceRenderer.drawPanel(g, GameScreen.centerX - this.currentWidth / 2, this.itemY - this.padding, this.currentWidth, this.itemHeight + (this.padding << 1), 0);
   g.setClip(GameScreen.centerX - this.currentWidth / 2, 0, this.currentWidth, GameScreen.screenHeight);

   for(lineY = 0; lineY < this.labels.length; ++lineY) {
    this.font.drawString(g, this.labels[lineY], GameScreen.screenWidth / 2, this.itemY + 10 + lineY * MainCanvas.lineHeight, 2);
   }

   if(this.itemCount == 1 || this.itemCount == 8) {
    // The spinner frame is animationTick/2 modulo frameCount, so each frame shows for two ticks.
    spinnerSprite.drawFrame(this.animationTick / 2 % spinnerSprite.frameCount, GameScreen.centerX, this.itemY + 22 + this.labels.length * MainCanvas.lineHeight, 0, 3, g);
   } else if(this.itemCount == 6 && this.countdown != null) {
    this.countdown.drawRemaining(g, FontRenderer.boldFont, GameScreen.centerX, this.itemY + 12 + this.labels.length * MainCanvas.lineHeight);
   }

   if(this.buttons != null) {
    for(lineY = 0; lineY < this.buttons.size(); ++lineY) {
     items = this.buttons;
     MenuEntry selectedButton = (MenuEntry)items.get(lineY);
     selectedButton.draw(g, selectedButton.x, selectedButton.y);
    }
   }

   return;
  }
  case 2:{
   InterfaceRenderer.drawPanel(g, GameScreen.centerX - this.currentWidth / 2, this.itemY, this.currentWidth, this.itemHeight, 0);
   MainCanvas.renderWidgets(g);
   g.setClip(GameScreen.centerX - this.currentWidth / 2, 0, this.currentWidth, GameScreen.screenHeight);
   g.setColor(-805042);
   g.fillRoundRect(this.itemX + 10, this.itemY + 12, this.itemWidth - 20, 16);
   if(this.targetItem != null) {
    InterfaceRenderer.drawTextOutlined(g, this.title, this.itemX + this.itemWidth / 2, this.itemY + 15, 2, 6, 5);
   }

   for(lineY = 0; lineY < this.labels.length; ++lineY) {
    // The first wrapped line is the NPC name, drawn bold and centred for non-zero types; the rest
    // is left-aligned.
    if(lineY == 0 && this.targetItem.type != 0) {
     FontRenderer.boldFont.drawString(g, this.labels[lineY], GameScreen.screenWidth / 2, this.itemY + MainCanvas.headerHeight + 10 + lineY * MainCanvas.lineHeight, 2);
    } else {
     this.font.drawString(g, this.labels[lineY], this.itemX + 10, this.itemY + MainCanvas.headerHeight + 10 + lineY * MainCanvas.lineHeight, 0);
    }
   }

   if(this.buttons != null) {
    for(lineY = 0; lineY < this.buttons.size(); ++lineY) {
     items = this.buttons;
     MenuEntry selectedButton = (MenuEntry)items.get(lineY);
     selectedButton.draw(g, selectedButton.x, selectedButton.y);
    }
   }

   return;
  }
  default:
   return;
  case 4:{
   InterfaceRenderer.drawPanel(g, GameScreen.centerX - this.currentWidth / 2, this.itemY, this.currentWidth, this.itemHeight, 0);
   g.setColor(-2573687);
   g.fillRoundRect(this.itemX + 10, this.itemY + 12, this.itemWidth - 20, 16);
   if(this.tradeOffer != null) {
    short iconId = this.tradeOffer.iconId;
    String name = this.tradeOffer.name;
    int titleX = this.itemX + this.itemWidth / 2;
    int titleY = this.itemY + 15;
    int iconOffset = 0;
    SpriteHandle icon;
    // the item icon sits left of the title and shifts the title right
    if((icon = Item2.getIconSprite(iconId)) != null && icon.sprite != null) {
     int iconWidth = ImageUtil.getWidth(icon.sprite.image);
     int nameWidth = FontRenderer.boldFont.stringWidth(name);
     iconOffset = iconWidth / 2 + 1;
     g.drawImage(icon.sprite, titleX - nameWidth / 2 - 2, titleY + 5, 3);
    }

    InterfaceRenderer.drawTextOutlined(g, name, titleX + iconOffset, titleY, 2, 3, 5);
    // The clip keeps attribute rows between the title bar and the button area, and the translate
    // by -scrollBar.target scrolls them.
    g.setClip(this.itemX, this.itemY + MainCanvas.headerHeight + 10, this.itemWidth, this.itemHeight - (MainCanvas.headerHeight + MenuEntry.defaultBoxHeight + 20));
    if(this.scrollBar != null) {
     g.translate(0, -this.scrollBar.target);
    }

    for(lineY = 0; lineY < this.tradeOffer.attributes.size(); ++lineY) {
     AttributeEntry attribute;
     attribute = (AttributeEntry)this.tradeOffer.attributes.get(lineY);
     this.font.drawString(g, attribute.text, this.itemX + 12, this.itemY + MainCanvas.headerHeight + 10 + lineY * MainCanvas.lineHeight, 0);
    }
   }

   MainCanvas.renderWidgets(g);
   if(this.buttons != null) {
    for(lineY = 0; lineY < this.buttons.size(); ++lineY) {
     items = this.buttons;
     MenuEntry selectedButton = (MenuEntry)items.get(lineY);
     selectedButton.draw(g, selectedButton.x, selectedButton.y);
    }
   }

   return;
  }
  case 5:{
   InterfaceRenderer.drawLevelBox(g, GameScreen.centerX - this.currentWidth / 2, this.itemY - this.padding, this.currentWidth, this.itemHeight + (this.padding << 1) - 5, (byte)1, 4);
   g.setClip(GameScreen.centerX - this.currentWidth / 2, 0, this.currentWidth, GameScreen.screenHeight);
   g.setColor(-805042);
   g.fillRoundRect(this.itemX + 25, this.itemY + 4, this.itemWidth - 50, 16);
   InterfaceRenderer.drawTextOutlined(g, this.title, this.itemX + this.itemWidth / 2, this.itemY + 7, 2, 6, 5);

   for(lineY = 0; lineY < this.labels.length; ++lineY) {
    this.font.drawString(g, this.labels[lineY], this.itemX + 4, this.itemY + 27 + lineY * MainCanvas.lineHeight, 0);
   }

   if(this.buttons != null) {
    for(lineY = 0; lineY < this.buttons.size(); ++lineY) {
     items = this.buttons;
     MenuEntry selectedButton = (MenuEntry)items.get(lineY);
     selectedButton.draw(g, selectedButton.x, selectedButton.y);
    }
   }

   return;
  }
  case 7:{
   if(this.hasTitle) {
    headerOffset = MainCanvas.headerHeight;
   }

   // Layout 7: the first card and its name fill the title bar, the wrapped text follows, then one
   // row per remaining card.
   InterfaceRenderer.drawPanel(g, GameScreen.centerX - this.currentWidth / 2, this.itemY - this.padding - headerOffset, this.currentWidth, this.itemHeight + (this.padding << 1) + headerOffset, 0);
   g.setClip(GameScreen.centerX - this.currentWidth / 2, 0, this.currentWidth, GameScreen.screenHeight);
   if(this.entries != null) {
    if(this.hasTitle) {
     g.setColor(-805042);
     g.fillRoundRect(this.itemX + 25, this.itemY - headerOffset + 10, this.itemWidth - 50, 20);
     Card card = (Card)this.entries.get(0);
     int nameWidth = FontRenderer.boldFont.stringWidth(card.name);
     card.drawCardFace(g, this.itemX + this.itemWidth / 2 - nameWidth / 2, this.itemY + 9 + this.rowHeight / 2 - headerOffset, this.rowHeight, (byte)0);
     InterfaceRenderer.drawTextOutlined(g, card.name, this.itemX + this.itemWidth / 2 + this.rowHeight / 2, this.itemY + 15 - headerOffset, 2, 6, 5);
    }

    lineY = this.itemY + 10;

    for(int i = 0; i < this.labels.length; ++i) {
     this.font.drawString(g, this.labels[i], GameScreen.screenWidth / 2, lineY, 2);
     lineY += MainCanvas.lineHeight;
    }

    // headerOffset is reused here as the card index, starting at 1 because entry 0 is in the
    // title.
    for(headerOffset = 1; headerOffset < this.entries.size(); ++headerOffset) {
     Card card;
     (card = (Card)this.entries.get(headerOffset)).drawCardFace(g, this.itemX + 10 + this.rowHeight / 2, lineY + 5 + (headerOffset - 1) * this.rowHeight, this.rowHeight, (byte)0);
     FontRenderer.boldFont.drawString(g, card.name, this.itemX + 11 + this.rowHeight, lineY + (headerOffset - 1) * this.rowHeight, 0);
    }
   }

   if(this.buttons != null) {
    for(lineY = 0; lineY < this.buttons.size(); ++lineY) {
     items = this.buttons;
     MenuEntry selectedButton = (MenuEntry)items.get(lineY);
     selectedButton.draw(g, selectedButton.x, selectedButton.y);
    }
   }

   return;
  }
  case 10:{
   InterfaceRenderer.drawPanel(g, GameScreen.centerX - this.currentWidth / 2, this.itemY - this.padding, this.currentWidth, this.itemHeight + (this.padding << 1), 0);
   g.setClip(GameScreen.centerX - this.currentWidth / 2, 0, this.currentWidth, GameScreen.screenHeight);
   g.setColor(-805042);
   g.fillRoundRect(this.itemX + 25, this.itemY + 4, this.itemWidth - 50, 16);
   InterfaceRenderer.drawTextOutlined(g, this.title, this.itemX + this.itemWidth / 2, this.itemY + 7, 2, 6, 5);
   lineY = this.itemY + 10 + MainCanvas.lineHeight;
   int columnX = this.itemX + 10;

   // Rows show guildInfoLabels 1 through 5, each value drawn at the label's measured width; row 2
   // shows an overlay sprite instead of text.
   for(int i = 1; i < 6; ++i) {
    FontRenderer.regularFont.drawString(g, GameStrings.guildInfoLabels[i], columnX, lineY, 0);
    if(i == 1) {
     FontRenderer.valueFont.drawString(g, this.statBlock.label, columnX + this.columnOffsets[i], lineY, 0);
    } else if(i == 2) {
     SpriteHandle sprite;
     if((sprite = InventoryItem.getOverlaySprite(this.statBlock.targetId)) != null && sprite.sprite != null) {
      int flashInterval;
      // A frameCount of -1 means the frames are not computed yet.
      if(sprite.frameCount == -1) {
       sprite.computeFrames();
      }

      if(sprite.frameCount <= 1) {
       g.drawImage(sprite.sprite, columnX + this.columnOffsets[i] + 14, lineY + 4, 3);
      } else {
       // Frames are stacked vertically and are spriteWidth square. A frame advances after 3 ticks,
       // but the last frame holds for 15 before wrapping to 0.
       flashInterval = 3;
       if(this.flashFrame >= sprite.frameCount - 1) {
        flashInterval = 15;
       }

       // The absolute difference still lets the frame advance if tickCounter goes backwards.
       if(MathUtil.abs(MainCanvas.tickCounter - this.lastFlashTick) > flashInterval) {
        ++this.flashFrame;
        if(this.flashFrame >= sprite.frameCount) {
         this.flashFrame = 0;
        }

        this.lastFlashTick = MainCanvas.tickCounter;
       }

       g.drawRegion(sprite.sprite, 0, this.flashFrame * sprite.spriteWidth, sprite.spriteWidth, sprite.spriteWidth, 0, columnX + this.columnOffsets[i] + 14, lineY + 4, 3);
      }
     }
    } else if(i == 3) {
     FontRenderer.valueFont.drawString(g, String.valueOf(this.statBlock.width), columnX + this.columnOffsets[3], lineY, 0);
    } else if(i == 4) {
     FontRenderer.valueFont.drawString(g, String.valueOf(this.statBlock.height) + "/" + this.statBlock.offsetX, columnX + this.columnOffsets[4], lineY, 0);
    } else if(i == 5) {
     FontRenderer.valueFont.drawString(g, String.valueOf(this.statBlock.rank), columnX + this.columnOffsets[5], lineY, 0);
    }

    lineY += this.rowHeight;
   }

   if(this.buttons != null) {
    for(lineY = 0; lineY < this.buttons.size(); ++lineY) {
     items = this.buttons;
     MenuEntry selectedButton = (MenuEntry)items.get(lineY);
     selectedButton.draw(g, selectedButton.x, selectedButton.y);
    }
   }
  }
  }

 }

 /**
  * Slide-in step. From 5 with speed 6 the width runs 11, 32, 68, 119, 185 as the speed climbs 21,
  * 36, 51, 66, 81. With maxWidth 200 the next step clamps to 200, the speed resets to 15 and then
  * rises to 30.
  */
 public final void updateToast() {
  if(this.currentWidth < this.maxWidth) {
   this.currentWidth += this.slideSpeed;
   if(this.currentWidth > this.maxWidth) {
    this.currentWidth = this.maxWidth;
    this.slideSpeed = 15;
   }

   if(this.slideSpeed < 100) {
    this.slideSpeed += 15;
    if(this.slideSpeed > 100) {
     this.slideSpeed = 100;
    }
   }
  }

 }

 /**
  * Slide-out step. The width shrinks by slideSpeed and is clamped at 5, so the next frame finds it
  * at or below 5 and closes the dialog.
  */
 public final void slideOut() {
  if(this.currentWidth > 0) {
   if(this.currentWidth <= 5) {
    closeDialog();
   }

   this.currentWidth -= this.slideSpeed;
   if(this.currentWidth < 5) {
    this.currentWidth = 5;
    this.slideSpeed = 15;
   }

   if(this.slideSpeed < 100) {
    this.slideSpeed += 15;
    if(this.slideSpeed > 100) {
     this.slideSpeed = 100;
    }
   }
  }

 }

 /**
  * Per-frame update. A closing dialog only slides out. Layouts 1 and 8 time out after 1200 frames,
  * 6 counts down and 9 checks idle login. Then layout 4 scrolls with inertia, the others slide in,
  * and keys, buttons and effects are updated.
  */
 public void reset() {
  if(this.closing) {
   this.slideOut();
  } else {
   if(this.itemCount != 1 && this.itemCount != 8) {
    if(this.itemCount == 6) {
     if(this.countdown != null) {
      this.countdown.tickCountdown();
      if(this.countdown.seconds <= 0) {
       closeDialog();
      }
     } else {
      // Layout 6 without a countdown closes on its first frame.
      closeDialog();
     }
    } else if(this.itemCount == 9) {
     AutoLogin.checkIdle(this);
    }
   } else {
    ++this.animationTick;
    if(this.animationTick > 1200) {
     closeDialog();
     Connection2 con;
     // The data-fetch message is shown only while connected and outside the trade and chat scenes;
     // otherwise the default error message is shown.
     if((con = Connection2.getInstance()).connected
      && MainCanvas.currentScene != MainCanvas.tradeScene
      && MainCanvas.currentScene != MainCanvas.chatScene) {
      MainCanvas.showErrorMessage(GameStrings.dataFetchFailedMsg);
     } else {
      MainCanvas.showErrorMessage();
     }
    }
   }

   if(this.itemCount == 4) {
    if(this.scrollBar != null) {
     this.scrollBar.applyInertia();
    }
   } else {
    this.updateToast();
   }

   this.handleKeyPrimary();
   this.tickWidgets();

   for(int i = 0; i < effects.size(); ++i) {
    SteeringAgent effect;
    (effect = (SteeringAgent)effects.get(i)).tick();
    if(effect.paused) {
     effects.remove(effect);
     // Stepping i back after a removal keeps the element that shifted into this slot from being
     // skipped.
     --i;
    }
   }

  }
 }

 /**
  * Ignored while closing. In layout 4 with a scroll bar, keys 1 and 3 scroll by one line. In touch
  * mode, keys 0 and 2 move the selection by one button and keys 1 and 3 by two, one grid row,
  * unless the content can scroll. Key 5 activates the selected button.
  */
 public void handleKeyPrimary() {
  if(!this.closing) {
   int buttonCount;
   ObjectList items;
   if(this.itemCount == 4 && this.scrollBar != null) {
    if(MainCanvas.isKeyHeld(1)) {
     MainCanvas.consumeKey(1);
     this.scrollBar.setOffset(this.scrollBar.offset - MainCanvas.lineHeight);
    } else if(MainCanvas.isKeyHeld(3)) {
     MainCanvas.consumeKey(3);
     this.scrollBar.setOffset(this.scrollBar.offset + MainCanvas.lineHeight);
    }
   }

   if(this.buttons != null) {
    buttonCount = this.buttons.size();
    if(MainCanvas.isTouchMode() && buttonCount > 0) {
     int previousIndex = this.selectedIndex;
     if(MainCanvas.isKeyHeld(0)) {
      --this.selectedIndex;
      MainCanvas.consumeKey(0);
     } else if(MainCanvas.isKeyHeld(2)) {
      ++this.selectedIndex;
      MainCanvas.consumeKey(2);
     }

     if(this.scrollBar == null || this.scrollBar.maxOffset <= 0) {
      if(MainCanvas.isKeyHeld(1)) {
       MainCanvas.consumeKey(1);
       this.selectedIndex -= 2;
      } else if(MainCanvas.isKeyHeld(3)) {
       MainCanvas.consumeKey(3);
       this.selectedIndex += 2;
      }
     }

     // The moved index is bounded by buttonCount - 1 before use.
     this.selectedIndex = InterfaceRenderer.clampValue(this.selectedIndex, buttonCount - 1, false);
     if(previousIndex != this.selectedIndex && MainCanvas.isTouchMode()) {
      MenuEntry button = (MenuEntry)this.buttons.get(this.selectedIndex);
      // Landing on a label-less button, such as a title-bar close, sends the selection back to the
      // first button.
      if(button.label.length() == 0) {
       this.selectedIndex = 0;
      }

      for(buttonCount = 0; buttonCount < this.buttons.size(); ++buttonCount) {
       button = (MenuEntry)this.buttons.get(buttonCount);
       if(buttonCount == this.selectedIndex) {
        button.hovered = true;
       } else {
        button.hovered = false;
       }
      }
     }
    }
   }

   if(MainCanvas.keyPressed[5] && this.buttons != null && this.selectedIndex < this.buttons.size()) {
    items = this.buttons;
    ((MenuEntry)items.get(this.selectedIndex)).activate();
    MainCanvas.clearKeyAt(5);
   }

   super.handleKeyPrimary();
   this.handleKeySecondary();
  }
 }

 /**
  * Skipped while closing; layout 4 also advances its scroll bar each frame.
  */
 public void tickWidgets() {
  if(!this.closing) {
   if(this.itemCount == 4) {
    this.scrollBar.updateVertical();
   }

   if(this.buttons != null) {
    for(int i = 0; i < this.buttons.size(); ++i) {
     ((MenuEntry)this.buttons.get(i)).update();
    }

   }
  }
 }

 /**
  * Clears the top-level activeDialog if one is open, otherwise subDialog, whichever dialog calls
  * it.
  */
 public static void closeDialog() {
  if(MainCanvas.activeDialog != null) {
   MainCanvas.activeDialog = null;
  } else {
   MainCanvas.subDialog = null;
  }

 }

 /**
  * New effects start at the centre point stored by the last showTitledDialog or showStatBlock.
  */
 public static void addEffect(SteeringAgent effect) {
  effect.posX = centerX;
  effect.posY = centerY;
  effects.add(effect);
 }

 public final void setToast(String text) {
  toastText = text;
  // The box is 6 pixels wider than the text, and updateBase counts the toast down over 100 calls.
  toastWidth = FontRenderer.smallFont.stringWidth(text) + 6;
  toastTimer = 100;
 }

 public final void drawToast(CanvasPainter g) {
  if(toastText.length() > 0) {
   // The box sits 5 pixels below the panel bottom, with its text 10 pixels below.
   BattleScreen.drawCenteredBox(g, itemX + itemWidth / 2,
    itemY + itemHeight + 5, toastWidth);
   FontRenderer.smallFont.drawString(g, toastText, itemX + itemWidth / 2,
    itemY + itemHeight + 10, 2);
  }

 }

 public final void updateBase() {
  if(toastText.length() > 0) {
   --toastTimer;
   // The text clears only when the timer hits exactly 0; a new setToast restarts it at 100.
   if(toastTimer == 0) {
    toastText = "";
   }
  }

 }

 public final void updateBaseHeight() {
  // Runs only the superclass key handling, bypassing this dialog's button selection.
  super.handleKeyPrimary();
 }

 public static void clears() {
  // After this, effects is null, so addEffect, clearState and reset need resetStatics to run again
  // first.
  effects = null;
  spinnerSprite = null;
  iconSprite = null;
  baseHeight = 0;
  centerX = 0;
  centerY = 0;
  isModal = false;
 }

 static {
  // Registers the class with Static, then initialises the static state.
  Static.regClass(143);
  cinitclone();
 }
}
