/*
 * Runs an upgrade-style panel: a scrollable grid of the player's items on the left and a set of
 * slots on the right, where slot 0 is the main slot that the others feed into. The constructor
 * sizes the panel to the screen and calls layoutSlots, which fills slotAreas with coordinates and
 * sizes the shared static items array to match. Each tick, updateTick moves the scroll bar, the
 * popup delay and the effect agents in vt, then updateState steps the animation state machine from
 * 1 or 2 through 3 back to 0. Input and clicks change selectedIndex and go through selectSlot,
 * refreshSelection and setButtons. Each button Widget carries an action id that matches a case in
 * handleAction, and that case sends a packet. The static fields are shared by every instance and
 * are reset by resetStatics or clears.
 */
package game16;

public class BuildingPanel2 extends Screen2 {
 public int width;
 public int height;
 public int slotSize;
 public int x;
 public int y;
 public int margin;
 /**
  * Index into itemList of the highlighted grid cell; -1 means no cell is selected (type 22 starts
  * this way).
  */
 public int selectedIndex = 0;
 public int gridX;
 public int gridY2;
 public int gridWidth;
 public int gridHeight;
 public int columns;
 private int popupX;
 private int popupY;
 /**
  * Top-left x and y of each slot, indexed the same way as items; entry 0 is the main slot that
  * effects fly into.
  */
 public int[][] slotAreas;
 public boolean popupEnabled;
 public Slider scrollBar;
 public ItemList buttons = new ItemList();
 public Item selectedItem;
 public Widget actionButton;
 public Widget closeButton;
 public Widget exchangeButton;
 public Widget infoButton;
 private Widget upgradeButton;
 public Widget cancelButton;
 /**
  * One entry per slot, shared statically across instances and reallocated by every layoutSlots
  * call; entry 0 is the item being worked on.
  */
 public static Item[] items;
 public static SaveData[] dbSaveDatas;
 /**
  * Active effect agents; drawEffects draws them and updateTick advances them and drops the
  * finished ones.
  */
 public ItemList vt = new ItemList((byte) 0);
 public String infoUpgrade = "";
 public String resultMessage = "";
 /**
  * 0 is idle, with the grid shown and input accepted; 1 and 2 run the slot-to-centre effect
  * sequence; 3 waits before the result notice. updateProgress also uses 4.
  */
 public int state = 0;
 public int stateTick = 0;
 public int cursor2 = 0;
 public int x2;
 public byte type;
 /**
  * Indexed by items[0].level; drawStatus shows each value divided by 10 as a percentage.
  */
 public static short[] upgradeRates;
 public static short[] upgradecoin;
 public static byte uplevel;
 public SpriteFrames upanim;
 public static BuildingPanel2 instance;
 public byte filterMode = 0;
 private QuantityDialog quantityDialog;
 public ItemList itemList = new ItemList();
 /**
  * Divisor for the bonus rate that drawStatus shows when slot 1 holds an item.
  */
 public static int batch;
 /**
  * Percentage that refreshSelection computes for types 15 and 18 and that drawStatus prints.
  */
 private static int dataupegrade;
 public int timeIndex = 0;
 public int timeIndex2 = 0;
 public ScaledImage ornamentImage;
 public ScaledImage circleImage;
 public int animTick = 0;
 private int animTicks2 = 0;
 private boolean animEff = false;
 /**
  * Counts still ticks with a selection until the item popup appears.
  */
 private byte statusTick = 0;
 /**
  * Next slot index whose item is launched toward the target during states 1 and 2.
  */
 public int effectIndex = 1;
 /**
  * Tick count at which the current animation phase may end.
  */
 public int statusTime;
 public static int successRate;
 public int totalTime = 0;
 public static int hp;
 public static int dmg;
 public static int dis;

 static {
  // Registers the class and then puts the shared statics into their starting values through
  // cinitclone.
  Static.regClass(125);
  cinitclone();
 }

 /**
  * Start values differ from clears: here uplevel is -1 and batch is 1, and instance is left
  * untouched.
  */
 public static void resetStatics() {
  items = null;
  dbSaveDatas = null;
  upgradeRates = null;
  upgradecoin = null;
  uplevel = -1;
  batch = 1;
  dataupegrade = 0;
  successRate = 0;
  hp = 0;
  dmg = 0;
  dis = 0;
 }

 public static void cinitclone() {
  ClassTracker.mark(104);
  resetStatics();
 }

 public BuildingPanel2() {
 }

 /**
  * Worked layout at full size with no pointer: slotSize 24 gives gridWidth 145 trimmed to 144, so
  * 6 columns; gridHeight is 185 - 30 - 5 = 150. With pointer events, slotSize 28 gives gridWidth
  * 140 and 5 columns.
  */
 public BuildingPanel2(byte panelType, int extraValue) {
  type = panelType;
  // The grid shows the Player2.enemies list itself, so changes to that list appear in the grid
  // without a copy.
  itemList = Player2.enemies;
  uplevel = type;
  state = 0;
  margin = 10;
  width = 290;
  height = 185;
  slotSize = 24;
  if (GameCanvas2.hasPointerEvents) {
   slotSize = 28;
  }
  // Clamps the panel to the screen width, and to the screen height minus a top and bottom margin.
  if (width > ScreenInfo.width) {
   width = ScreenInfo.width;
  }
  if (height > ScreenInfo.height - (GameCanvas2.marginY << 1)) {
   height = ScreenInfo.height - (GameCanvas2.marginY << 1);
  }
  // ScreenInfo.x and ScreenInfo.y serve as the centre point, so the panel is centred and then
  // nudged down by 5.
  x = ScreenInfo.x - width / 2;
  y = ScreenInfo.y - height / 2 + 5;
  gridWidth = width / 2;
  gridWidth -= gridWidth % slotSize;
  gridHeight = height - margin * 3 - 5;
  columns = gridWidth / slotSize;
  gridX = x + width / 4 - gridWidth / 2 + 15;
  gridY2 = y + height / 2 - gridHeight / 2;
  // Scroll range is all the rows' height minus the visible height; for example, 40 entries in 6
  // columns give 7 rows, so 7 * 24 - 150 = 18.
  int maxScroll = ((Player2.maxEnemies - 1) / columns + 1) * slotSize - gridHeight;
  scrollBar = new Slider(gridX, gridY2, gridWidth, gridHeight, maxScroll, true);
  closeButton = new Widget(UiText.CloseButton, -1, this);
  upgradeButton = new Widget(UiText.ShopTitle, 2, this);
  cancelButton = new Widget(UiText.MenuButton, 3, this);
  if (GameCanvas2.hasPointerEvents) {
   closeButton.configure(x + width / 2 + 60, y - 15 + 10 + 8, ItemPopup.buttonStyle, "");
   buttons.add(closeButton);
   if (panelType != 18 && panelType != 22) {
    Draw.applyIcon(upgradeButton, 2);
    if (panelType != 6 && panelType != 21) {
     buttons.add(upgradeButton);
    }
    if (GameCanvas2.canUseTouch()) {
     headerItem = closeButton;
     // exchangeButton is only created later inside layoutSlots, so at this point it is still null;
     // the check after layoutSlots assigns starSlot again.
     starSlot = exchangeButton;
    }
   } else if (GameCanvas2.canUseTouch()) {
    headerItem = closeButton;
    starSlot = exchangeButton;
   }
  } else {
   // Without pointer events, the close widget carries both labels and the soft keys take cancel
   // and exchange.
   closeButton.text = new StringBuffer(String.valueOf(UiText.CloseButton)).append(" ").append(UiText.UpgradeButton).toString();
   centerSlot = cancelButton;
   rightSlot = exchangeButton;
  }
  // Left edge of the status text, 4 pixels to the right of the grid.
  x2 = gridX + gridWidth + 4;
  layoutSlots(panelType, extraValue);
  // Fills starSlot now that layoutSlots has created exchangeButton.
  if (GameCanvas2.hasPointerEvents && GameCanvas2.canUseTouch() && starSlot == null) {
   starSlot = exchangeButton;
  }
  if (panelType == 20) {
   exchangeButton.text = UiText.UpdateButton;
  }
 }

 public final void applyKeyMode() {
  GameCanvas2.keyMode = 2;
 }

 /**
  * A negative count gives the circular layout with a fixed number of slots per type; any other
  * count gives a column layout with count feed slots plus one result slot.
  */
 public void layoutSlots(byte panelType, int count) {
  // Centre slot position inside the right-hand area, which is the width left after the grid and
  // three margins.
  int cx = x + gridWidth + (width - margin * 3 - gridWidth) / 2 + 10;
  int cy = y + height / 2 - slotSize / 2 - 10;

  // a negative count lays the slots out in a circle around the centre slot
  if (count < 0) {
   int angle = 270;
   int radius;
   // Ring radius is half the right-hand area minus 20, and never less than one slot; for width 290
   // and grid 144, (116 / 2) - 20 = 38.
   if ((radius = (width - margin * 3 - gridWidth) / 2 - 20) < slotSize) {
    radius = slotSize;
   }

   infoUpgrade = UiText.EnterGameButton;
   int slotCount = 5;
   // Five slots by default; types 15, 18 and 22 replace the array with 6, 7 or 6 slots and move
   // the ring down a quarter slot.
   slotAreas = new int[slotCount][2];

   if (panelType == 15) {
    slotCount = 6;
    slotAreas = new int[slotCount][2];
    cy += slotSize / 4;
    infoUpgrade = UiText.DialEnhanceTitle;
   }
   if (panelType == 18) {
    slotCount = 7;
    slotAreas = new int[slotCount][2];
    cy += slotSize / 4;
    infoUpgrade = UiText.DialUpgradeTitle;
   }
   if (panelType == 22) {
    slotCount = 6;
    slotAreas = new int[slotCount][2];
    cy += slotSize / 4;
    infoUpgrade = UiText.EnhanceTitle;
    filterMode = 1;
    selectedIndex = -1;
   }

   slotAreas[0][0] = cx;
   slotAreas[0][1] = cy;

   if (panelType == 22) {
    angle = 180;
   }

   // Slots 1 and up are spaced evenly on the ring, starting at 270 degrees (180 for type 22);
   // MathUtil results are divided by 1000, so they are scaled by 1000. Types 18 and 22 swap sin
   // and cos, which mirrors the ring across the diagonal.
   for (int i = 1; i < slotAreas.length; i++) {
    if (panelType != 18 && panelType != 22) {
     slotAreas[i][0] = cx + MathUtil.cos(MathUtil.normalizeAngle(angle)) * radius / 1000;
     slotAreas[i][1] = cy + MathUtil.sin(MathUtil.normalizeAngle(angle)) * radius / 1000;
    } else {
     slotAreas[i][0] = cx + MathUtil.sin(MathUtil.normalizeAngle(angle)) * radius / 1000;
     slotAreas[i][1] = cy + MathUtil.cos(MathUtil.normalizeAngle(angle)) * radius / 1000;
    }
    // Integer step: with 6 slots the step is 360 / 5 = 72, and with 7 slots it is 60.
    angle += 360 / (slotAreas.length - 1);
   }

   // Each panel type gets its own pair of action ids, so handleAction can tell the panels apart: 0
   // and 1, 4 and 5, 11 and 12, or 13 and 14.
   actionButton = new Widget(UiText.EnhanceButton, 0, this);
   exchangeButton = new Widget(UiText.UpgradeButton, 1, this);
   if (panelType == 15) {
    actionButton = new Widget(UiText.EnhanceButton, 4, this);
    exchangeButton = new Widget(UiText.UpgradeButton, 5, this);
   }
   if (panelType == 18) {
    actionButton = new Widget(UiText.EnhanceButton, 11, this);
    exchangeButton = new Widget(UiText.UpgradeButton, 12, this);
   }
   if (panelType == 22) {
    actionButton = new Widget(UiText.EnhanceButton, 13, this);
    exchangeButton = new Widget(UiText.UpgradeButton, 14, this);
   }

   // On pointer screens the exchange button sits under the centre slot, near the bottom edge;
   // types 18 and 22 instead put it in the centre soft slot through setButtons.
   if (panelType != 18 && panelType != 22 && GameCanvas2.hasPointerEvents) {
    exchangeButton.configure(slotAreas[0][0] + slotSize / 2, y + height - Widget.defaultHeight / 2 - 10, null, exchangeButton.text);
    buttons.add(exchangeButton);
   }
   if (!GameCanvas2.hasPointerEvents) {
    centerSlot = cancelButton;
    rightSlot = exchangeButton;
   }
  } else {
   // Column layout: feed slots fill columns of three, top to bottom, with a step of slotSize plus
   // a quarter; for slotSize 24 the step is 30.
   int rx = x + gridWidth + (width - margin * 3 - gridWidth) / 6 + 5;
   int ry = y + height / 2 - slotSize / 2 - 5;
   int slots = count + 1;
   slotAreas = new int[slots][2];

   int mod = count % 2;
   int top;
   // For up to three feed slots the column is centred vertically by count; for more than three,
   // three rows are centred around ry.
   if (count <= 3) {
    if (mod == 0) {
     top = y + height / 2 - 5 - count / 2 * (slotSize + slotSize / 4);
    } else {
     top = ry - count / 2 * (slotSize + slotSize / 4);
    }
   } else {
    top = ry - (slotSize + slotSize / 4);
   }

   for (int i = 0; i < slotAreas.length; i++) {
    slotAreas[i][0] = rx + i / 3 * (slotSize + slotSize / 4);
    slotAreas[i][1] = top + i % 3 * (slotSize + slotSize / 4);
    // The last slot is the result slot, moved to the right: (116 / 6) << 2 = 76 pixels from rx, at
    // the vertical centre.
    if (i == slotAreas.length - 1) {
     slotAreas[slotAreas.length - 1][0] = rx + ((width - margin * 3 - gridWidth) / 6 << 2);
     slotAreas[slotAreas.length - 1][1] = ry;
    }
   }

   exchangeButton = new Widget(UiText.UpgradeButton, 10, this);
   rightSlot = exchangeButton;
  }
  // Replaces the shared items array, so slot contents from any earlier layout are dropped.
  items = new Item[slotAreas.length];
  // Skipped when selectedIndex is -1, as type 22 sets it, so nothing starts highlighted.
  if (selectedIndex >= 0) {
   selectSlot();
  }
 }

 /**
  * action is the id that a Widget was built with; option is passed through into some of the
  * packets.
  */
 public void handleAction(int action, int option) {
  switch (action) {
   case -1:
    // Close returns to the parent's own parent screen if there is one; otherwise it sets up the
    // message box.
    if (parent != null) {
     parent.openFrom(parent.parent);
     return;
    }
    GameCanvas2.messageBox.setup();
    return;
   case 0:
    // Which packet is sent depends on the selected item's category and value; if no case matches,
    // nothing is sent.
    if (selectedItem != null) {
     if (selectedItem.category == 3) {
      PacketSender.getInstance().sendByteShortByteAlt((byte)4, selectedItem.key, (byte)0);
      return;
     }
     if (selectedItem.category == 7 && selectedItem.isConsumable()) {
      PacketSender.getInstance().sendByteShortByteAlt((byte)5, selectedItem.key, (byte)option);
      return;
     }
     if (selectedItem.category == 7 && selectedItem.value == 3) {
      PacketSender.getInstance().sendByteShortByteAlt((byte)6, selectedItem.key, (byte)option);
      return;
     }
    }
    break;
   case 1:
    // Requires an item in the main slot; without one, only a notice is shown.
    if (items[0] == null) {
     GameCanvas2.showNotice(UiText.NoUpgradeItemMsg);
     return;
    }
    PacketSender.getInstance().sendByteShortByteAlt((byte)1, items[0].key, (byte)0);
    return;
   case 2:
    PacketSender.getInstance().sendByteShortByteAlt((byte)8, (short)0, (byte)0);
    return;
   case 3: {
    // Builds a two-entry box from the upgrade and close widgets.
    ItemList itemlist = new ItemList();
    itemlist.add(upgradeButton);
    itemlist.add(closeButton);
    GameCanvas2.infoBox.setup(itemlist, 2, UiText.UpgradeButton);
    return;
   }
   case 4:
    if (selectedItem != null) {
     if (selectedItem.category == 3) {
      PacketSender.getInstance().sendByteShortTwoBytes((byte)4, selectedItem.key, (byte)0, (byte)0);
      return;
     }
     if (selectedItem.category == 7 && selectedItem.isConsumable()) {
      PacketSender.getInstance().sendByteShortTwoBytes((byte)5, selectedItem.key, (byte)option, (byte)1);
      return;
     }
     if (selectedItem.category == 7 && selectedItem.value == 3) {
      // A nonzero option opens a quantity dialog whose confirm widget carries id 6, so the amount
      // arrives back in case 6.
      if (option == 0) {
       PacketSender.getInstance().sendByteShortTwoBytes((byte)6, selectedItem.key, (byte)0, (byte)0);
       return;
      }
      quantityDialog = new QuantityDialog();
      Widget widget = new Widget(UiText.EnhanceButton, 6, this);
      quantityDialog.open(UiText.QuantityLabel, widget, false, selectedItem.displayName);
      GameCanvas2.showDialog(quantityDialog);
      return;
     }
     if (selectedItem.category == 7 && selectedItem.value == 7) {
      PacketSender.getInstance().sendByteShortTwoBytes((byte)14, selectedItem.key, (byte)option, (byte)1);
      return;
     }
    }
    break;
   case 5:
    if (items[0] == null) {
     GameCanvas2.showNotice(UiText.NoUpgradeItemMsg);
     return;
    }
    PacketSender.getInstance().sendByteShortTwoBytes((byte)1, items[0].key, (byte)0, (byte)0);
    return;
   case 6: {
    if (selectedItem != null) {
     int amount;
     try {
      // Blank, non-numeric or negative input becomes 1. The amount is then narrowed to a byte, so
      // 200 is sent as -56.
      if ((amount = Integer.parseInt(quantityDialog.inputField.getText())) < 0) {
       amount = 1;
      }
     }
     catch (Exception e) {
      amount = 1;
     }
     PacketSender.getInstance().sendByteShortTwoBytes((byte)6, selectedItem.key, (byte)1, (byte)amount);
    }
    // The dialog is closed even when no item is selected.
    GameCanvas2.closeDialog();
    return;
   }
   case 7: {
    if (selectedItem != null) {
     int amount;
     try {
      if ((amount = Integer.parseInt(quantityDialog.inputField.getText())) < 0) {
       amount = 1;
      }
     }
     catch (Exception e) {
      amount = 1;
     }
     PacketSender.getInstance().sendUpgradeDial((byte)5, selectedItem.key, (byte)1, (byte)amount);
    }
    GameCanvas2.closeDialog();
    return;
   }
   case 8: {
    if (selectedItem != null) {
     int amount;
     try {
      if ((amount = Integer.parseInt(quantityDialog.inputField.getText())) < 0) {
       amount = 1;
      }
     }
     catch (Exception e) {
      amount = 1;
     }
     PacketSender.getInstance().sendUpgradeDial((byte)6, selectedItem.key, (byte)1, (byte)amount);
    }
    GameCanvas2.closeDialog();
    return;
   }
   case 10: {
    PacketSender sender = PacketSender.getInstance();
    // The result slot, which is the last slot, must hold an item before this action is triggered.
    short key = items[items.length - 1].key;
    sender.sendByteShortByteShortCmd((byte)20, key, items[items.length - 1].category, (short)0);
    return;
   }
   case 11:
    if (selectedItem != null) {
     if (selectedItem.category == 3) {
      PacketSender.getInstance().sendUpgradeDial((byte)4, selectedItem.key, (byte)0, (byte)0);
      return;
     }
     if (selectedItem.category == 7 && selectedItem.isConsumable()) {
      // Option 0 sends at once; any other option asks for a quantity, which comes back through
      // case 7 (consumables) or case 8 (value 3).
      if (option == 0) {
       PacketSender.getInstance().sendUpgradeDial((byte)5, selectedItem.key, (byte)0, (byte)0);
       return;
      }
      quantityDialog = new QuantityDialog();
      Widget widget = new Widget(UiText.EnhanceButton, 7, this);
      quantityDialog.open(UiText.QuantityLabel, widget, false, selectedItem.displayName);
      GameCanvas2.showDialog(quantityDialog);
      return;
     }
     if (selectedItem.category == 7 && selectedItem.value == 3) {
      if (option == 0) {
       PacketSender.getInstance().sendUpgradeDial((byte)6, selectedItem.key, (byte)0, (byte)0);
       return;
      }
      quantityDialog = new QuantityDialog();
      Widget widget = new Widget(UiText.EnhanceButton, 8, this);
      quantityDialog.open(UiText.QuantityLabel, widget, false, selectedItem.displayName);
      GameCanvas2.showDialog(quantityDialog);
      return;
     }
     if (selectedItem.category == 7 && selectedItem.value == 7) {
      PacketSender.getInstance().sendUpgradeDial((byte)14, selectedItem.key, (byte)option, (byte)1);
      return;
     }
    }
    break;
   case 12:
    if (items[0] == null) {
     GameCanvas2.showNotice(UiText.NoUpgradeItemMsg);
     return;
    }
    PacketSender.getInstance().sendUpgradeDial((byte)1, items[0].key, (byte)0, (byte)0);
    break;
   default:
    break;
  }
 }

 public void paint(GameGraphics g) {
  // The parent is painted first so that this panel is drawn on top of it.
  if (parent != null) {
   parent.paint(g);
  }
  GameCanvas2.resetClip(g);
  drawFrame(g);
  // The grid shows only while idle. During an animation, types other than 22 show the upgrade
  // sprite sheet instead; it is loaded on first use, and its frame follows animTick.
  if (state == 0) {
   drawGrid(g);
  } else if (type != 22) {
   if (upanim == null) {
    upanim = new SpriteFrames(ScaledImage.loadScaled("/interface/effupgrade.png"), 58, 50);
   }
   upanim.draw(animTick % upanim.frameCount, gridX + gridWidth / 2 + 10, gridY2 + gridHeight / 2, 0, 3, g);
  }
  GameCanvas2.resetClip(g);
  Hud.drawHudControls(g, -Hud.buttonBaseX + 8, -Hud.buttonBaseY + 3);
  // Agents with drawLayer -1 are drawn here, under the slots; the others are drawn after the
  // overlay.
  drawEffects(g, -1);
  drawBody(g);
  drawSlots(g);
  drawStatus(g);
  if (buttons != null && GameCanvas2.isFree()) {
   for (int i = 0; i < buttons.size(); i++) {
    Widget button = (Widget)buttons.get(i);
    button.draw(g, button.x, button.y);
   }
  }

  // The popup shows only while idle, once updateTick has enabled it after the delay.
  if (popupEnabled && state == 0 && selectedItem != null) {
   ItemPopup.draw(g, selectedItem, null, (byte)0, popupX, popupY, selectedItem.panelWidth, selectedItem.panelHeight, false, null, 0);
  }
  super.paint(g);
  Hud.drawNameBar(g, ScreenInfo.x - Hud.panelBarWidth / 2, 0 + TopBar.height, true, 0);
  drawOverlay(g);
  drawEffects(g, 0);
 }

 public void drawStatus(GameGraphics g) {
  // Types 20 and 18 show a stat box with hp, dmg and dis as set by setData. The header line is
  // successRate for type 20 and dataupegrade for type 18.
  if (type == 20) {
   Fonts.smallFont.drawText(g, new StringBuffer(String.valueOf(UiText.RateLabel)).append(successRate).append("%").toString(), x2, gridY2, 0);
   int panelX = gridX + gridWidth + 20;
   int panelY = gridY2 + gridHeight - 20;
   Draw.drawPanel(g, panelX, panelY, Hud.panelBarWidth - 50, 30, (byte)1, 4);
   panelY += 9;

   Draw.arrowFrames.draw(0, panelX + Hud.barOffsetX + Draw.arrowFrames.frameWidth / 2 - 3, panelY, 0, 3, g);
   Draw.arrowFrames.draw(1, panelX + Hud.barOffsetX + Draw.arrowFrames.frameWidth / 2 + 45, panelY, 0, 3, g);
   Draw.arrowFrames.draw(7, panelX + Hud.barOffsetX + Draw.arrowFrames.frameWidth / 2 - 3, panelY + 15, 0, 3, g);

   Fonts.goldFont.drawText(g, new StringBuffer(" ").append(Draw.formatAmount((long) hp)).toString(), panelX + Hud.barOffsetX + Draw.arrowFrames.frameWidth - 4, panelY - 5, 0);
   Fonts.silverFont.drawText(g, new StringBuffer(" ").append(Draw.formatCount((long) dmg)).toString(), panelX + Hud.barOffsetX + Draw.arrowFrames.frameWidth + 45, panelY - 5, 0);
   Fonts.greenFont.drawText(g, new StringBuffer(" ").append(Draw.formatAmount((long) dis)).toString(), panelX + Hud.barOffsetX + Draw.arrowFrames.frameWidth - 4, panelY - 5 + 15, 0);
   return;
  }

  if (type == 18) {
   Fonts.smallFont.drawText(g, new StringBuffer(String.valueOf(UiText.LevelDropLabel)).append(dataupegrade).append("%").toString(), x2, gridY2, 0);
   int panelX = gridX + gridWidth + 20;
   int panelY = gridY2 + gridHeight - 20;
   Draw.drawPanel(g, panelX, panelY, Hud.panelBarWidth - 50, 30, (byte)1, 4);
   panelY += 9;
   Draw.arrowFrames.draw(0, panelX + Hud.barOffsetX + Draw.arrowFrames.frameWidth / 2 - 3, panelY, 0, 3, g);
   Draw.arrowFrames.draw(1, panelX + Hud.barOffsetX + Draw.arrowFrames.frameWidth / 2 + 45, panelY, 0, 3, g);
   Draw.arrowFrames.draw(7, panelX + Hud.barOffsetX + Draw.arrowFrames.frameWidth / 2 - 3, panelY + 15, 0, 3, g);

   Fonts.goldFont.drawText(g, new StringBuffer(" ").append(Draw.formatAmount((long) hp)).toString(), panelX + Hud.barOffsetX + Draw.arrowFrames.frameWidth - 4, panelY - 5, 0);
   Fonts.silverFont.drawText(g, new StringBuffer(" ").append(Draw.formatCount((long) dmg)).toString(), panelX + Hud.barOffsetX + Draw.arrowFrames.frameWidth + 45, panelY - 5, 0);
   Fonts.greenFont.drawText(g, new StringBuffer(" ").append(Draw.formatAmount((long) dis)).toString(), panelX + Hud.barOffsetX + Draw.arrowFrames.frameWidth - 4, panelY - 5 + 15, 0);
   return;
  }
  // Type 15 shows its percentage only while the main slot holds an item.
  if (type == 15 && items[0] != null) {
   Fonts.smallFont.drawText(g, new StringBuffer(String.valueOf(UiText.LevelDropLabel)).append(dataupegrade).append("%").toString(), x2, gridY2, 0);
   return;
  }
  // The rate needs upgradeRates to be loaded and the level to be in range. For example, a rate of
  // 450 with batch 5 and slot 1 filled shows "45% + 90%".
  if (items[0] != null && items[0].level < upgradeRates.length) {
   if (items[1] != null) {
    Fonts.smallFont.drawText(g, new StringBuffer(String.valueOf(UiText.RateLabel)).append(upgradeRates[items[0].level] / 10).append("% + ").append(upgradeRates[items[0].level] / batch).append("%").toString(), x2, gridY2, 0);
    return;
   }
   Fonts.smallFont.drawText(g, new StringBuffer(String.valueOf(UiText.RateLabel)).append(upgradeRates[items[0].level] / 10).append("%").toString(), x2, gridY2, 0);
  }
 }

 public void drawBody(GameGraphics g) {
 }

 public void drawOverlay(GameGraphics g) {
 }

 public void drawFrame(GameGraphics g) {
  // The panel background extends 17 pixels above y to make room for the title bar.
  Draw.fillPanel(g, x, y - 17, width, height + 17, 0);
  Draw.drawPanel(g, gridX, gridY2, gridWidth, gridHeight, (byte)0, 3);
  g.setColor(-2573687);
  g.fillRoundRect(x + width / 2 - 60, y - 15 + 10, 120, 16);
  Draw.drawLabel(g, infoUpgrade, x + width / 2, y - 15 + 12, 2, 6, 5);
  // The ornament images load once, on first paint, and are drawn in the four corners with region
  // transforms 0 to 3. The circle image sits behind the centre slot.
  if (type == 15 || type == 18 || type == 22) {
   if (ornamentImage == null) {
    ornamentImage = ScaledImage.loadScaled("/interface/u_hoavan.png");
    circleImage = ScaledImage.loadScaled("/interface/u_tron.png");
   }
   g.drawRegion(ornamentImage, 0, 0, 35, 35, 0, x + width - 35 - 10, y + height - 35 - 10, 0);
   g.drawRegion(ornamentImage, 0, 0, 35, 35, 1, x + width - 35 - 10, y - 5, 0);
   g.drawRegion(ornamentImage, 0, 0, 35, 35, 2, x + 10, y + height - 35 - 10, 0);
   g.drawRegion(ornamentImage, 0, 0, 35, 35, 3, x + 10, y - 5, 0);

   g.drawImage(circleImage, slotAreas[0][0] + slotSize / 2, slotAreas[0][1] + slotSize / 2, 3);
  }

  // Type 21 shows the current event's image above the main slot and its result text, in bold when
  // the event has items.
  if (type == 21) {
   ImageData imageData = ImageLoader.load(GameEvent.current.actionId, (short)0);
   if (imageData != null && imageData.image != null) {
    g.drawImage(imageData.image, slotAreas[0][0] + slotSize / 2, slotAreas[0][1] - slotSize / 6, 33);
   }
   if (GameEvent.current.itemList.size() > 0) {
    Fonts.boldFont.drawText(g, GameEvent.current.resultText, slotAreas[0][0] + slotSize / 2, gridY2, 2);
   } else {
    Fonts.smallFont.drawText(g, GameEvent.current.resultText, slotAreas[0][0] + slotSize / 2, gridY2, 2);
   }
   if (items[0] != null && items[0].description != null) {
    // The description wraps at width 120; one line is centred under the slot, and for longer text
    // only the first two lines are drawn, 10 pixels apart.
    String[] txt = Fonts.FontRenderer.wrapText(items[0].description, 120);
    if (txt.length == 1) {
     Fonts.FontRenderer.drawText(g, items[0].description, slotAreas[0][0] + slotSize / 2, slotAreas[0][1] + slotSize * 5 / 4, 2);
     return;
    }
    if (txt.length > 1) {
     Fonts.FontRenderer.drawText(g, txt[0], slotAreas[0][0] + slotSize / 2, slotAreas[0][1] + slotSize * 5 / 4 - 5, 2);
     Fonts.FontRenderer.drawText(g, txt[1], slotAreas[0][0] + slotSize / 2, slotAreas[0][1] + slotSize * 5 / 4 + 5, 2);
    }
   }
  }
 }

 public void drawSlots(GameGraphics g) {
  for (int i = 0; i < slotAreas.length; i++) {
   Draw.drawPanel(g, slotAreas[i][0], slotAreas[i][1], slotSize, slotSize, (byte)1, 3);
   // Items flagged selected are hidden because their effect is flying toward the centre. Type 20
   // instead hides items through visible and draws their counts.
   if (items[i] != null && !items[i].selected) {
    items[i].drawSprite(g, slotAreas[i][0] + slotSize / 2, slotAreas[i][1] + slotSize / 2, slotSize - 1);
    if (type == 20) {
     if (items[i].visible) {
      items[i].drawItem(g, slotAreas[i][0] + slotSize / 2, slotAreas[i][1] + slotSize / 2, slotSize, items[i].subType, items[i].count);
     }
    } else {
     items[i].drawItemDefault(g, slotAreas[i][0] + slotSize / 2, slotAreas[i][1] + slotSize / 2, slotSize, items[i].subType);
    }
   }
  }
  drawExtras(g);
 }

 public void drawExtras(GameGraphics g) {
 }

 public final void drawEffects(GameGraphics g, int layer) {
  // Agents with drawLayer -1 are drawn only in the layer -1 pass, under the slots. Agents at 0 or
  // above are drawn only in the layer 0 pass, and any other value is never drawn.
  for (int i = 0; i < vt.size(); i++) {
   SteeringAgent agent = (SteeringAgent)vt.get(i);
   if (layer == 0 && agent.drawLayer >= 0) {
    agent.drawBackground(g);
   } else if (layer == -1 && agent.drawLayer == -1) {
    agent.drawBackground(g);
   }
  }
 }

 public void drawMatchingMarker(GameGraphics g, int markX, int markY, Item item) {
  // Scans every slot except the last two; a grid cell gets the marker when a slot holds an item
  // with the same key and category.
  for (int i = 0; i < items.length - 2; i++) {
   if (items[i] != null && items[i].key == item.key && items[i].category == item.category) {
    g.drawImage(Draw.markerImage, markX, markY, 36);
   }
  }
 }

 public void drawGrid(GameGraphics g) {
  // Clip and translate put the grid origin at 0,0, shifted up by the scroll target, so cells are
  // computed in grid space.
  g.clipRect(gridX - 1, gridY2 + 1, gridWidth + 2, gridHeight - 1);
  g.translate(gridX, gridY2);
  g.translate(0, -scrollBar.target);
  // Cell i sits in column i % columns and row i / columns; with 6 columns, i = 8 has its centre at
  // (60, 36) for slotSize 24.
  for (int i = 0; i < itemList.size(); i++) {
   Item item = (Item)itemList.get(i);
   if (item.category == 3) {
    item.drawSprite(g, i % columns * slotSize + slotSize / 2, i / columns * slotSize + slotSize / 2, slotSize);
   }
   item.drawIcon(g, i % columns * slotSize + slotSize / 2, i / columns * slotSize + slotSize / 2, slotSize);
   drawMatchingMarker(g, i % columns * slotSize + 3, i / columns * slotSize + slotSize - 2, item);
   drawSlotOverlay(g, item, i % columns * slotSize + slotSize / 2, i / columns * slotSize + slotSize / 2);
   int cellX = i % columns * slotSize + slotSize / 2;
   int cellY = i / columns * slotSize + slotSize / 2;
   // grey out items that the current filter mode does not accept
   boolean dimmed = false;
   // Each filter mode greys out items that don't match its category and key ranges. Category -8 is
   // never greyed in modes 1 to 3.
   if (filterMode == 1) {
    if (item.category == -8) {
     dimmed = false;
    } else if (item.category != 4 || item.key < 44 || item.key > 79 && item.key < 221 || item.key > 226 && item.key < 241 || item.key > 270 && item.key < 362 || item.key > 373 && item.key < 493 || item.key > 517) {
     dimmed = true;
    }
   } else if (filterMode == 2) {
    if (item.category == -8) {
     dimmed = false;
    } else if (item.category == 4) {
     if (item.key < 44 || item.key > 79 && item.key < 221 || item.key > 226 && item.key < 241 || item.key > 270 && item.key < 362 && item.key != 324 && item.key != 325 && item.key != 326 || item.key > 373) {
      dimmed = true;
     }
    } else if (item.category != 3) {
     dimmed = true;
    }
   } else if (filterMode == 3) {
    if (item.category == -8) {
     dimmed = false;
    } else if (item.category != 3) {
     dimmed = true;
    }
   } else if (filterMode == 4) {
    if (item.category != 3 && (item.category != 4 || item.key != 323 && item.key != 339)) {
     dimmed = true;
    }
   } else if (filterMode == 5 && item.category != 3 && (item.category != 4 || item.key != 457)) {
    dimmed = true;
   }

   if (dimmed) {
    g.drawRegion(Draw.slotBackground, 0, 0, slotSize, slotSize, 0, cellX, cellY, 3);
   }
   // The highlight is a white frame, doubled on screens that are not small, drawn only while
   // cursor2 is 0.
   if (selectedIndex == i && cursor2 == 0) {
    g.setColor(-1);
    g.drawRect(i % columns * slotSize + 1, i / columns * slotSize + 1, slotSize - 2, slotSize - 2);
    if (!GameCanvas2.smallScreen) {
     g.drawRect(i % columns * slotSize + 2, i / columns * slotSize + 2, slotSize - 4, slotSize - 4);
    }
   }
  }
  // Pads the last row with empty cell backgrounds; for example, 40 entries in 6 columns draw cells
  // 40 and 41.
  if (Player2.maxEnemies % columns != 0) {
   for (int j = Player2.maxEnemies; j < Player2.maxEnemies + (columns - Player2.maxEnemies % columns); j++) {
    g.drawRegion(Draw.slotBackground, 0, 0, slotSize - 1, slotSize - 1, 0, j % columns * slotSize + 1, j / columns * slotSize + 1, 0);
   }
  }

  g.setColor(-2701384);
  // Column lines and row lines span every row, full or partly full.
  for (int i = 0; i < columns - 1; i++) {
   g.fillRect((i + 1) * slotSize, 1, 1, slotSize * ((Player2.maxEnemies - 1) / columns + 1));
  }
  for (int i = 0; i <= (Player2.maxEnemies - 1) / columns + 1; i++) {
   g.fillRect(1, i * slotSize, gridWidth - 1, 1);
  }
 }

 public void drawSlotOverlay(GameGraphics g, Item item, int cellX, int cellY) {
 }

 public void updateTick() {
  // The parent ticks first, then this panel.
  if (parent != null) {
   parent.updateTick();
  }
  int lastTarget = scrollBar.target;
  scrollBar.updateTick();
  // The popup appears after ItemPopup.showDelay ticks with the scroll bar still and not being
  // dragged; any scroll movement hides it.
  if (scrollBar.target == lastTarget && !scrollBar.dragging) {
   if (selectedItem != null) {
    if (!popupEnabled) {
     statusTick++;
     if (statusTick >= ItemPopup.showDelay) {
      popupEnabled = true;
      placePopupAtSelection();
     }
    } else {
     statusTick = 0;
    }
   }
  } else {
   popupEnabled = false;
  }
  for (int i2 = 0; i2 < vt.size(); i2++) {
   SteeringAgent agent = (SteeringAgent)vt.get(i2);
   agent.advance();
   if (agent.done) {
    // Steps the index back after a removal so the next agent is not skipped.
    vt.remove(agent);
    i2--;
   }
  }
  if (state != 0) {
   // While animating, each burst starts when animTick is 0 and nextInt(7) is below 3. It lasts 3
   // times (1 + nextInt(2)) ticks, then animTick returns to 0.
   if (animTick == 0 && MathUtil.nextInt(7) < 3) {
    animEff = true;
    animTicks2 = (1 + MathUtil.nextInt(2)) * 3;
   }
   if (animEff) {
    animTick++;
   }
   if (animTick >= animTicks2) {
    animEff = false;
    animTick = 0;
   }
  }
  super.updateTick();
  // Runs last, so the state machine sees this tick's agents after they have moved.
  updateState();
 }

 public void placePopupAtSelection() {
  // Puts the popup just below the selected row, with the scroll offset removed.
  placePopup(selectedItem, gridX, gridY2 + (selectedIndex / columns + 1) * slotSize - scrollBar.target + 4);
 }

 /**
  * Centres the popup on nx and keeps it 8 pixels inside the screen; a null item uses a 100 by 50
  * size. For example, nx 20 with width 100 gives -30, which is clamped to 8.
  */
 public final void placePopup(Item item, int nx, int ny) {
  int itemWidth = 100;
  int itemHeight = 50;
  if (item != null) {
   itemWidth = item.panelWidth;
   itemHeight = item.panelHeight;
  }
  popupX = nx - itemWidth / 2;
  if (popupX + itemWidth > ScreenInfo.width - 8) {
   popupX = ScreenInfo.width - itemWidth - 8;
  }
  if (popupX < 8) {
   popupX = 8;
  }
  popupY = ny;
  if (popupY + itemHeight > ScreenInfo.height - GameCanvas2.marginY - 8) {
   popupY = ScreenInfo.height - GameCanvas2.marginY - itemHeight - 8;
  }
  if (popupY < 8) {
   popupY = 8;
  }
 }

 public final void drawBase(GameGraphics g) {
  super.paint(g);
 }

 public void handleInput() {
  // Key input is ignored while an animation is running.
  if (state != 0) {
   return;
  }
  boolean moved = false;
  // Directions 0 and 2 step by one cell, so they can cross rows; directions 1 and 3 move a whole
  // row only when that row exists. Clearing the key makes one press move the selection once.
  if (GameCanvas2.isDirectionKeyHeld(0)) {
   selectedIndex--;
   GameCanvas2.clearDirectionKeys(0);
   moved = true;
  } else if (GameCanvas2.isDirectionKeyHeld(2)) {
   selectedIndex++;
   GameCanvas2.clearDirectionKeys(2);
   moved = true;
  } else if (GameCanvas2.isDirectionKeyHeld(1)) {
   if (selectedIndex >= columns) {
    selectedIndex -= columns;
   }
   GameCanvas2.clearDirectionKeys(1);
   moved = true;
  } else if (GameCanvas2.isDirectionKeyHeld(3)) {
   if (selectedIndex < itemList.size() - columns) {
    selectedIndex += columns;
   }
   GameCanvas2.clearDirectionKeys(3);
   moved = true;
  }
  if (moved) {
   selectSlot();
  }
  super.handleInput();
  handleSoftKeys();
 }

 public final void handleInputBase() {
  super.handleInput();
 }

 public void handleClick() {
  if (state != 0) {
   return;
  }
  scrollBar.handlePointer();
  // Pointer position maps to a cell index; for example, an offset of 50 across and 70 down
  // (including scroll) with slotSize 24 and 6 columns gives 2 + 2 * 6 = 14.
  if (GameCanvas2.isPointerClicked(gridX, gridY2, gridWidth, gridHeight)) {
   int index = (GameCanvas2.pointerX - gridX) / slotSize + (GameCanvas2.pointerY - gridY2 + scrollBar.target) / slotSize * columns;
   int count = itemList.size();
   if (index >= 0 && index < count) {
    GameCanvas2.pointerActive = false;
    // A second tap on the selected cell triggers the action button, but only for the item kinds
    // that handleAction can act on.
    if (index == selectedIndex) {
     if (selectedItem != null && (selectedItem.category == 3 || selectedItem.category == 7 && (selectedItem.isConsumable() || selectedItem.value == 3 || selectedItem.value == 7) || selectedItem.category == 4 && (selectedItem.key == 457 || selectedItem.key == 323 || selectedItem.key == 339)) && actionButton != null) {
      actionButton.activate();
     }
    } else {
     popupEnabled = false;
     selectedIndex = index;
     setButtons(refreshSelection());
    }
   } else {
    // A tap inside the grid but past the last item clears the selection and the buttons.
    popupEnabled = false;
    selectedIndex = -1;
    selectedItem = null;
    setButtons((ItemList) null);
   }
  }
  if (buttons != null) {
   for (int i2 = 0; i2 < buttons.size(); i2++) {
    ((Widget)buttons.get(i2)).handleInput();
   }
  }
  super.handleClick();
 }

 public void selectSlot() {
  popupEnabled = false;
  // Clamps selectedIndex to the list range after a key press moves it past either end.
  selectedIndex = Draw.clampIndex(selectedIndex, itemList.size() - 1, false);
  if (GameCanvas2.canUseTouch()) {
   // On touch screens, scrolls so that the selected row sits near the middle of the panel.
   scrollBar.setValue((selectedIndex / columns + 1) * slotSize - height / 2);
  }
  if (selectedIndex >= 0) {
   setButtons(refreshSelection());
  }
 }

 public ItemList refreshSelection() {
  ItemList itemlist = null;
  // selectedIndex must be a valid index into itemList here.
  Item item = (Item)itemList.get(selectedIndex);
  if (item != null) {
   // Type 20 only records the selection and returns no buttons.
   if (type == 20) {
    selectedItem = item;
    return null;
   }
   selectedItem = item;
   actionButton.text = UiText.EnhanceButton;
   actionButton.iconHeight = 1;
   // If the item already sits in a feed slot, the action button switches to the destroy label and
   // icon.
   if (hasSlotItem(selectedItem.key, selectedItem.category)) {
    actionButton.text = UiText.DestroyButton;
    actionButton.iconHeight = 0;
   }
  }

  if (selectedItem != null) {
   itemlist = selectedItem.getPreview();
  }

  // Type 15 computes 80 minus 15 per count in slot 2 and 20 if slot 3 is filled, with the
  // reduction capped at 80. For example, count 2 plus slot 3 gives 30. Type 18 uses totalTime -
  // timeIndex, minus 20 for slot 3. Either type gives 0 at level 10, and type 18 also gives 0 at
  // level 0.
  if (type == 15 || type == 18) {
   if (items[0] != null && (items[0].level == 10 || type == 18 && items[0].level == 0)) {
    dataupegrade = 0;
   } else if (type == 18) {
    dataupegrade = totalTime - timeIndex;
    if (items[3] != null) {
     dataupegrade -= 20;
    }
   } else {
    int reduction = 0;
    if (items[2] != null) {
     reduction = items[2].count * 15;
    }
    if (items[3] != null) {
     reduction += 20;
    }
    if (reduction > 80) {
     reduction = 80;
    }
    dataupegrade = 80 - reduction;
   }
  }
  return itemlist;
 }

 public void setButtons(ItemList itemlist) {
  rightSlot = null;
  leftSlot = null;
  // Clears the old list before switching; on pointer screens the given list itself becomes
  // buttons, so the standard buttons below are added into it.
  buttons.clear();
  if (itemlist != null) {
   if (GameCanvas2.hasPointerEvents) {
    buttons = itemlist;
    for (int i = 0; i < buttons.size(); i++) {
     Widget widget = (Widget)buttons.get(i);
     // The first widget gets icon 1 and becomes starSlot; the second gets icon 2 and becomes
     // headerItem.
     if (i == 0) {
      widget = Draw.applyIcon(widget, 1);
      starSlot = widget;
     }
     if (i == 1) {
      headerItem = Draw.applyIcon(widget, 2);
     }
    }
   } else {
    for (int i = 0; i < itemlist.size(); i++) {
     Widget widget = (Widget)itemlist.get(i);
     if (i == 0) {
      leftSlot = widget;
     }
     if (i == 1) {
      rightSlot = widget;
     }
    }
   }
  }
  // Appends the standard buttons for the panel type. Types 18 and 22 put exchange in the centre
  // soft slot rather than in the button list.
  if (GameCanvas2.hasPointerEvents) {
   if (type == 20) {
    buttons.add(closeButton);
    rightSlot = exchangeButton;
    if (GameCanvas2.canUseTouch()) {
     headerItem = closeButton;
     footerItem = exchangeButton;
    }
   } else if (type != 18 && type != 22) {
    buttons.add(closeButton);
    buttons.add(exchangeButton);
    Widget widget = getUpgradeButton();
    if (widget != null) {
     buttons.add(widget);
    }
    if (GameCanvas2.canUseTouch()) {
     headerItem = closeButton;
     footerItem = exchangeButton;
    }
   } else {
    buttons.add(closeButton);
    centerSlot = exchangeButton;
    if (GameCanvas2.canUseTouch()) {
     headerItem = closeButton;
     footerItem = exchangeButton;
    }
   }
  } else {
   if (type == 20) {
    rightSlot = exchangeButton;
    return;
   }
   centerSlot = cancelButton;
   rightSlot = exchangeButton;
  }
 }

 /**
  * Subclasses can return null here to leave the upgrade button out of setButtons.
  */
 public Widget getUpgradeButton() {
  return upgradeButton;
 }

 public boolean hasSlotItem(short key, byte category) {
  // Slot 0 is skipped, so only the feed and result slots count as already placed.
  for (int i = 1; i < items.length; i++) {
   if (items[i] != null && items[i].key == key && items[i].category == category) {
    return true;
   }
  }
  return false;
 }

 /**
  * For slots 1 and 2, sends a packet only while itemList still holds a count above zero of that
  * category 7 key.
  */
 public void useAuxItems() {
  popupEnabled = false;
  selectSlot();
  Item item;
  if (items[1] != null) {
   item = Item.findByType((byte)7, items[1].key, itemList);
   if (item != null && item.count > 0) {
    PacketSender.getInstance().sendByteShortByteAlt((byte)5, item.key, (byte)1);
   }
  }
  if (items[2] != null) {
   item = Item.findByType((byte)7, items[2].key, itemList);
   if (item != null && item.count > 0) {
    PacketSender.getInstance().sendByteShortByteAlt((byte)6, item.key, (byte)1);
   }
  }
 }

 public final void loadRecipe() {
  if (items[0] == null) {
   return;
  }
  // The recipe comes from dbSaveDatas at the main item's level; each row holds a key, a required
  // count and a subtype, where -1 matches any subtype.
  SaveData savedata = dbSaveDatas[items[0].level];
  // Slots 3 and up are cleared and then refilled in order with only the rows that match, so the
  // matching rows must fit in those slots.
  for (int i = 3; i < items.length; i++) {
   items[i] = null;
  }
  for (int i = 3, j = 0; j < savedata.slots.length; j++) {
   Item tool = (Tool)Item.itemIndex.get(savedata.slots[j][0] + "");
   if (items[0].subType == savedata.slots[j][2] || savedata.slots[j][2] == -1) {
    // Passes 5 when itemList holds at least the required count of that key, and 6 otherwise.
    int k = 5;
    Item item = Item.findByType((byte)7, savedata.slots[j][0], itemList);
    if (item == null || item.count < savedata.slots[j][1]) {
     k = 6;
    }
    items[i] = new Item((byte)7, tool.key, tool.imageId, savedata.slots[j][1], (byte)k, (byte)0);
    i++;
   }
  }
 }

 public void updateState() {
  if (state == 1 || state == 2) {
   stateTick++;
   animateSlots();
   // Work happens only on every fifth tick, so each launch and the final check fall on multiples
   // of 5.
   if (stateTick % 5 == 0) {
    // This branch is left only when effectIndex reaches items.length: either the last slot's item
    // has launched, or stateTick has passed 50. Type 20 stops one slot short, so it always waits
    // for the 50-tick cutoff.
    if (effectIndex < items.length) {
     if (stateTick > 50) {
      effectIndex = items.length;
     }
     if (type == 20) {
      for (int i = effectIndex; i < items.length - 1; i++) {
       if (items[i] != null) {
        // Each launch flies from a slot to the result slot (type 20) or to the centre, hides that
        // item, and sets the phase end to stateTick + 11 + ((116 / 2 - 15) / 5) = stateTick + 19
        // at the default size.
        addEffect((short)75, 0, slotAreas[i][0] + slotSize / 2, slotAreas[i][1] + slotSize / 2, slotAreas[items.length - 1][0] + slotSize / 2, slotAreas[items.length - 1][1] + slotSize / 2);
        items[i].visible = false;
        effectIndex = i + 1;
        statusTime = stateTick + 11 + ((width - margin * 3 - gridWidth) / 2 - 15) / 5;
        return;
       }
      }
      return;
     }
     for (int i = effectIndex; i < items.length; i++) {
      if (items[i] != null) {
       addEffect((short)75, 0, slotAreas[i][0] + slotSize / 2, slotAreas[i][1] + slotSize / 2, slotAreas[0][0] + slotSize / 2, slotAreas[0][1] + slotSize / 2);
       items[i].selected = true;
       effectIndex = i + 1;
       statusTime = stateTick + 11 + ((width - margin * 3 - gridWidth) / 2 - 15) / 5;
       return;
      }
     }
     return;
    }

    if (stateTick >= statusTime) {
     if (state == 1) {
      int i = 0;
      // worldType 1 changes the level passed to effect 79: 2 instead of 0 for state 1, and 3
      // instead of 1 for state 2.
      if (GameCanvas2.worldType == 1) {
       i = 2;
      }
      if (type == 20) {
       addEffect((short)79, i, slotAreas[slotAreas.length - 1][0] + slotSize / 2, slotAreas[slotAreas.length - 1][1] + slotSize / 2, slotAreas[slotAreas.length - 1][0] + slotSize / 2, slotAreas[slotAreas.length - 1][1] + slotSize / 2);
       addEffect((short)76, 0, slotAreas[slotAreas.length - 1][0] + slotSize / 2, slotAreas[slotAreas.length - 1][1] + slotSize / 2, slotAreas[slotAreas.length - 1][0] + slotSize / 2, slotAreas[slotAreas.length - 1][1] + slotSize / 2);
      } else {
       addEffect((short)79, i, slotAreas[0][0] + slotSize / 2, slotAreas[0][1] + slotSize / 2, slotAreas[0][0] + slotSize / 2, slotAreas[0][1] + slotSize / 2);
       addEffect((short)76, 0, slotAreas[0][0] + slotSize / 2, slotAreas[0][1] + slotSize / 2, slotAreas[0][0] + slotSize / 2, slotAreas[0][1] + slotSize / 2);
      }
      addEffect((short)53, 0, slotAreas[0][0] + slotSize / 2, slotAreas[0][1] + slotSize / 2, slotAreas[0][0] + slotSize / 2, slotAreas[0][1] + slotSize / 2);
     } else if (state == 2) {
      int i = 1;
      if (GameCanvas2.worldType == 1) {
       i = 3;
      }
      if (type == 20) {
       addEffect((short)79, i, slotAreas[slotAreas.length - 1][0] + slotSize / 2, slotAreas[slotAreas.length - 1][1] + slotSize / 2, slotAreas[slotAreas.length - 1][0] + slotSize / 2, slotAreas[slotAreas.length - 1][1] + slotSize / 2);
       addEffect((short)77, 0, slotAreas[slotAreas.length - 1][0] + slotSize / 2, slotAreas[slotAreas.length - 1][1] + slotSize / 2, slotAreas[slotAreas.length - 1][0] + slotSize / 2, slotAreas[slotAreas.length - 1][1] + slotSize / 2);
      } else {
       addEffect((short)79, i, slotAreas[0][0] + slotSize / 2, slotAreas[0][1] + slotSize / 2, slotAreas[0][0] + slotSize / 2, slotAreas[0][1] + slotSize / 2);
       addEffect((short)77, 0, slotAreas[0][0] + slotSize / 2, slotAreas[0][1] + slotSize / 2, slotAreas[0][0] + slotSize / 2, slotAreas[0][1] + slotSize / 2);
      }
     }
     // Both states move to state 3, which waits 20 ticks before the result.
     state = 3;
     stateTick = 0;
     statusTime = 20;
    }
   }
  } else if (state == 3) {
   stateTick++;
   if (stateTick >= statusTime) {
    state = 0;
    statusTime = 0;
    stateTick = 0;
    effectIndex = 1;
    GameCanvas2.showNotice(resultMessage);
    // Type 20 refreshes each feed slot's count from itemList, or sets it to 0 if the item is gone;
    // every feed slot must hold an item here.
    if (type == 20) {
     effectIndex = 0;
     for (int i = 0; i < items.length - 1; i++) {
      Item item = Item.findByType(items[i].category, items[i].key, itemList);
      if (item != null) {
       items[i].count = item.count;
      } else {
       items[i].count = 0;
      }
      items[i].visible = true;
     }
     return;
    }
    // Types 18 and 15 send a packet for the main item and empty every slot. Other types except 12
    // send a packet and apply the extra items.
    if (type == 18) {
     PacketSender.getInstance().sendUpgradeDial((byte)4, items[0].key, (byte)0, (byte)0);
     for (int i = 0; i < items.length; i++) {
      items[i] = null;
     }
     return;
    }
    if (type == 15) {
     PacketSender.getInstance().sendByteShortTwoBytes((byte)4, items[0].key, (byte)0, (byte)0);
     for (int i = 0; i < items.length; i++) {
      items[i] = null;
     }
     return;
    }
    if (type != 12) {
     PacketSender.getInstance().sendByteShortByteAlt((byte)4, items[0].key, (byte)0);
     useAuxItems();
    }
   }
  }
 }

 public final void animateSlots() {
  if (type == 20) {
   return;
  }
  // Types other than 15, 18 and 22 chain effects around the ring every 15 frames: effect 73 at
  // phase 0 and 74 at phase 5, each from slot i to slot i + 1, with the last slot wrapping to slot
  // 1.
  if (type != 15 && type != 18 && type != 22) {
   if (GameCanvas2.frameCount % 15 == 0) {
    for (int i = 1; i < slotAreas.length; i++) {
     if (i == slotAreas.length - 1) {
      addEffect((short)73, i - 1, slotAreas[i][0] + slotSize / 2, slotAreas[i][1] + slotSize / 2, slotAreas[1][0] + slotSize / 2, slotAreas[1][1] + slotSize / 2);
     } else {
      addEffect((short)73, i - 1, slotAreas[i][0] + slotSize / 2, slotAreas[i][1] + slotSize / 2, slotAreas[i + 1][0] + slotSize / 2, slotAreas[i + 1][1] + slotSize / 2);
     }
    }
   }

   if (GameCanvas2.frameCount % 15 == 5) {
    for (int i = 1; i < slotAreas.length; i++) {
     if (i == slotAreas.length - 1) {
      addEffect((short)74, i - 1, slotAreas[i][0] + slotSize / 2, slotAreas[i][1] + slotSize / 2, slotAreas[1][0] + slotSize / 2, slotAreas[1][1] + slotSize / 2);
     } else {
      addEffect((short)74, i - 1, slotAreas[i][0] + slotSize / 2, slotAreas[i][1] + slotSize / 2, slotAreas[i + 1][0] + slotSize / 2, slotAreas[i + 1][1] + slotSize / 2);
     }
    }
   }
  } else if (GameCanvas2.frameCount % 15 == 0 || GameCanvas2.frameCount % 15 == 5) {
   addEffect((short)154, 0, slotAreas[0][0] + slotSize / 2, slotAreas[0][1] + slotSize / 2, slotAreas[0][0] + slotSize / 2, slotAreas[0][1] + slotSize / 2);
  }
 }

 /**
  * The new sprite travels from (sx, sy) to (ex, ey) and stays in vt until updateTick removes it.
  */
 public final void addEffect(short effectIndex, int level, int sx, int sy, int ex, int ey) {
  AnimatedSprite2 sprite = new AnimatedSprite2(effectIndex, (byte)level, sx, sy, ex, ey, (byte)0, null);
  vt.add(sprite);
 }

 public final void updateProgress() {
  if (state == 1 || state == 3) {
   stateTick++;
   // First tick of a run: starts a sprite at the centre, flies slot 1 into it, and empties slot 1.
   // The phase end is then stateTick + 11 + ((116 / 6) << 2) / 5 = stateTick + 26 at the default
   // size.
   if (statusTime == 0) {
    int startX = slotAreas[0][0] + slotSize / 2;
    int startY = slotAreas[0][1] + slotSize / 2;
    AnimatedSprite2 sprite = new AnimatedSprite2((short)30, (byte)0, startX, startY, 1000, (byte)0, null);
    vt.add(sprite);
    addEffect((short)75, 0, slotAreas[1][0] + slotSize / 2, slotAreas[1][1] + slotSize / 2, slotAreas[0][0] + slotSize / 2, slotAreas[0][1] + slotSize / 2);
    items[1] = null;
    statusTime = stateTick + 11 + ((width - margin * 3 - gridWidth) / 6 << 2) / 5;
   } else if (stateTick >= statusTime) {
    // For types 8, 9 and 13, state 3 adds its two effects and returns in state 2, while state 1
    // adds two effects and also gets effect 53. All other types add only effect 53. Every path
    // ends in state 2.
    if (type == 8 || type == 9 || type == 13) {
     if (state != 1) {
      if (state == 3) {
       int i = 1;
       if (GameCanvas2.worldType == 1) {
        i = 3;
       }
       addEffect((short)79, i, slotAreas[0][0] + slotSize / 2, slotAreas[0][1] + slotSize / 2, slotAreas[0][0] + slotSize / 2, slotAreas[0][1] + slotSize / 2);
       addEffect((short)77, 0, slotAreas[0][0] + slotSize / 2, slotAreas[0][1] + slotSize / 2, slotAreas[0][0] + slotSize / 2, slotAreas[0][1] + slotSize / 2);
      }
      state = 2;
      stateTick = 0;
      statusTime = 0;
      return;
     }
     int i = 0;
     if (GameCanvas2.worldType == 1) {
      i = 2;
     }
     addEffect((short)79, i, slotAreas[0][0] + slotSize / 2, slotAreas[0][1] + slotSize / 2, slotAreas[0][0] + slotSize / 2, slotAreas[0][1] + slotSize / 2);
     addEffect((short)76, 0, slotAreas[0][0] + slotSize / 2, slotAreas[0][1] + slotSize / 2, slotAreas[0][0] + slotSize / 2, slotAreas[0][1] + slotSize / 2);
    }
    addEffect((short)53, 0, slotAreas[0][0] + slotSize / 2, slotAreas[0][1] + slotSize / 2, slotAreas[0][0] + slotSize / 2, slotAreas[0][1] + slotSize / 2);
    state = 2;
    stateTick = 0;
    statusTime = 0;
   }
  } else if (state == 2 || state == 4) {
   // After 20 ticks the result notice shows and the slots are cleaned up by type; type 9 also
   // sends a packet for the main item before clearing it.
   stateTick++;
   if (stateTick >= 20) {
    state = 0;
    stateTick = 0;
    statusTime = 0;
    GameCanvas2.showNotice(resultMessage);
    if (type == 8 || type == 13) {
     items[0] = null;
     items[1] = null;
    } else if (type == 9) {
     useAuxItems();
     if (items[0] != null) {
      PacketSender.getInstance().sendByteShortByteShortCmd((byte)9, items[0].key, items[0].category, (short)1);
     }
     items[0] = null;
     items[1] = null;
    } else if (items[0] != null) {
     Item item = Item.findByType(items[0].category, items[0].key, itemList);
     if (type == 10 || type == 11) {
      if (item != null && state == 4) {
       PacketSender.getInstance().sendFullItemAction(type, (byte)1, items[0].key, items[0].category, (short)1);
       return;
      }
      items[0] = null;
      return;
     }
     // Sends the item action again when the inventory copy's hasTag is greater than its
     // iconIndices length; otherwise the main slot is emptied.
     if (item != null && item.iconIndices != null && item.hasTag > item.iconIndices.length) {
      PacketSender.getInstance().sendFullItemAction(type, (byte)1, items[0].key, items[0].category, (short)1);
      return;
     }
     items[0] = null;
    }
   }
  }
 }

 public final void handleClickBase() {
  super.handleClick();
 }

 /**
  * Stores the values that drawStatus shows for types 18 and 20.
  */
 public static void setData(int rate, int hpValue, int dmgValue, int disValue) {
  successRate = rate;
  hp = hpValue;
  dmg = dmgValue;
  dis = disValue;
 }

 /**
  * Also drops the instance reference, and sets uplevel and batch to 0 rather than the resetStatics
  * values.
  */
 public static void clears() {
  items = null;
  dbSaveDatas = null;
  upgradeRates = null;
  upgradecoin = null;
  uplevel = 0;
  instance = null;
  batch = 0;
  dataupegrade = 0;
  successRate = 0;
  hp = 0;
  dmg = 0;
  dis = 0;
 }
}
