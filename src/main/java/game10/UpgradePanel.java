/*
 * Runs a modal upgrade screen with the player's inventory grid on the left and a set of item slots
 * on the right, laid out either on a circle around a centre slot or in columns leading to a result
 * slot. The constructor sizes the panel and grid, then calls layout, which places the slots,
 * creates the use and upgrade buttons and allocates the static slots array that the other methods
 * share. Pointer and key input move selectedIndex; selectItem then sets selectedItem and the
 * command buttons, and button presses come back through onMove as action codes that become server
 * packets. The mode field drives animation: onTick calls updateTimers, which flies slot contents
 * into the target slot, plays a burst, counts down and then clears or refreshes the slots. The
 * slots, recipes, costs and stat fields are static, so a new panel or one of the reset methods
 * replaces them for every user.
 */
package game10;

public class UpgradePanel extends MenuScreen {
   public int width;
   public int height;
   /**
    * Side of one square grid cell and slot in pixels: 24, or 28 when touch is enabled.
    */
   public int cellSize;
   public int originX;
   public int originY;
   public int padding;
   /**
    * Index into items of the highlighted grid cell; -1 means nothing is selected, and layout
    * leaves it at -1 for type 22.
    */
   public int selectedIndex = 0;
   public int gridX;
   public int gridY;
   public int gridWidth;
   public int gridHeight;
   /**
    * Number of cells per grid row, gridWidth divided by cellSize.
    */
   public int columns;
   /**
    * Top-left corner of the item detail popup, always kept on screen by setPopupPosition.
    */
   private int popupX;
   private int popupY;
   /**
    * One {x, y} top-left pair per slot, with the same length and order as the static slots array
    * that layout allocates from it.
    */
   public int[][] slotRects;
   public boolean popupShown;
   public Scroller2 scrollBar;
   public ObjectList buttons = new ObjectList();
   public Item selectedItem;
   public MenuItem2 useButton;
   public MenuItem2 closeButton;
   public MenuItem2 sellButton;
   public MenuItem2 infoButton;
   private MenuItem2 helpButton;
   public MenuItem2 backButton;
   /**
    * Items placed in the slots, shared by all instances: slot 0 is the item being upgraded in the
    * circle layouts, and the last slot is the result slot in the column layout.
    */
   public static Item[] slots;
   /**
    * Recipe rows indexed by the enhance level of the item in slot 0; fillRecipeSlots reads them.
    */
   public static SaveLoader[] recipes;
   /**
    * Effect animations that onTick advances and removes once finished; drawEffects paints them on
    * two layers.
    */
   public ObjectList effects = new ObjectList((byte)0);
   public String title = "";
   public String message = "";
   /**
    * Animation state: 0 shows the grid and accepts input, 1 and 2 run the fly-in animation with
    * different final effects, 3 (and 4 in updateBrew) count down before resetting to 0.
    */
   public int mode = 0;
   public int timer = 0;
   /**
    * The selection rectangle in drawGrid is drawn only while this is 0.
    */
   public int phase = 0;
   public int labelX;
   public byte panelType;
   /**
    * Per enhance level values; drawStats shows an entry divided by 10 as a percentage.
    */
   public static short[] costs;
   public static short[] levels;
   public static byte currentType = -1;
   public TileAnimation effectSprite;
   public static UpgradePanel instance;
   /**
    * Chooses which grid items drawGrid dims: 0 dims none, and 1 to 5 each accept a different set
    * of kinds and codes.
    */
   public byte filterMode = 0;
   private ChoiceDialog dialog;
   public ObjectList items = new ObjectList();
   /**
    * Divisor for the bonus percentage that drawStats shows when slot 1 holds an item.
    */
   public static int costMultiplier = 1;
   /**
    * Percentage shown for panel types 15 and 18, recomputed by selectItem from the slot contents.
    */
   private static int costValue = 0;
   public int xpGained = 0;
   public int xpBonus = 0;
   public ScaledImage helpImage;
   public ScaledImage helpArrowImage;
   /**
    * Frame counter for the effect sprite shown while mode is not 0; onTick advances it only while
    * pulsing.
    */
   public int pulseTick = 0;
   private int pulseDuration = 0;
   private boolean pulsing = false;
   /**
    * Ticks the selection has stayed still; the popup opens when it reaches InfoPanel2.blinkLimit.
    */
   private byte idleCounter = 0;
   /**
    * Index of the next slot to check for a fly-in animation in updateTimers.
    */
   public int nextSlot = 1;
   /**
    * Value of timer at which updateTimers or updateBrew takes its next step.
    */
   public int nextTime;
   /**
    * Values set through setStats and shown by drawStats for panel types 20 and 18.
    */
   public static int statPercent = 0;
   public int xpTotal = 0;
   public static int statAttack = 0;
   public static int statDefense = 0;
   public static int statHealth = 0;

   public UpgradePanel() {
   }

   /**
    * Builds a panel of the given type; a negative extraSlots selects the circular layout and zero
    * or more selects the column layout with that many input slots plus one result slot.
    */
   public UpgradePanel(byte type, int extraSlots) {
      this.panelType = type;
      // The grid shows the inventory list itself, so changes to Player2.inventory appear on the
      // next draw.
      this.items = Player2.inventory;
      currentType = this.panelType;
      this.mode = 0;
      this.padding = 10;
      this.width = 290;
      this.height = 185;
      this.cellSize = 24;
      if (GameCanvas.touchEnabled) {
         this.cellSize = 28;
      }

      // Width and height are clamped to the screen; height also leaves room for twice the bottom
      // bar height.
      if (this.width > screenWidth) {
         this.width = screenWidth;
      }

      if (this.height > screenHeight - (GameCanvas.bottomBarHeight << 1)) {
         this.height = screenHeight - (GameCanvas.bottomBarHeight << 1);
      }

      // The panel is centred on the screen, shifted down by 5 pixels.
      this.originX = centerX - this.width / 2;
      this.originY = centerY - this.height / 2 + 5;
      this.gridWidth = this.width / 2;
      // Rounds the grid width down to a whole number of cells: width 290 gives 145, and 145 - 145
      // % 24 = 144, which is 6 columns (with 28-pixel cells, 140 and 5 columns).
      this.gridWidth -= this.gridWidth % this.cellSize;
      // With height 185 and padding 10 this gives 185 - 30 - 5 = 150 pixels of visible grid.
      this.gridHeight = this.height - this.padding * 3 - 5;
      this.columns = this.gridWidth / this.cellSize;
      this.gridX = this.originX + this.width / 4 - this.gridWidth / 2 + 15;
      this.gridY = this.originY + this.height / 2 - this.gridHeight / 2;
      // Total height of all inventory rows minus the visible height: a crowdLimit of 40 with 6
      // columns needs (39 / 6 + 1) = 7 rows, so 7 * 24 - 150 = 18 pixels of scrolling.
      int scrollRange = ((Player2.crowdLimit - 1) / this.columns + 1) * this.cellSize - this.gridHeight;
      this.scrollBar = new Scroller2(this.gridX, this.gridY, this.gridWidth, this.gridHeight, scrollRange, true);
      this.closeButton = new MenuItem2(GameTexts.closeLabel, -1, this);
      this.helpButton = new MenuItem2(GameTexts.shopLabel, 2, this);
      this.backButton = new MenuItem2(GameTexts.menuLabel, 3, this);
      // On touch screens the close button sits at the top right of the title bar and is always in
      // the button list; types 18 and 22 get no help button.
      if (GameCanvas.touchEnabled) {
         this.closeButton.setContent(this.originX + this.width / 2 + 60, this.originY - 15 + 10 + 8, InfoPanel2.headerPanel, "");
         this.buttons.add(this.closeButton);
         if (type != 18 && type != 22) {
            BoardPainter.placeButton(this.helpButton, 2);
            // Types 6 and 21 place the help button but do not add it to the drawn list.
            if (type != 6 && type != 21) {
               this.buttons.add(this.helpButton);
            }

            if (GameCanvas.isTouchAllowed()) {
               touchActionButton = this.closeButton;
               touchFirstButton = this.sellButton;
            }
         } else if (GameCanvas.isTouchAllowed()) {
            touchActionButton = this.closeButton;
            touchFirstButton = this.sellButton;
         }
      } else {
         // Without touch, the buttons act as soft keys instead of being drawn in the panel.
         this.closeButton.text = GameTexts.closeLabel + " " + GameTexts.upgradeLabel;
         this.secondaryButton = this.backButton;
         this.actionButton = this.sellButton;
      }

      this.labelX = this.gridX + this.gridWidth + 4;
      // layout must run after the grid geometry above because it reads gridWidth, originX and
      // cellSize, and it is also what creates useButton and sellButton.
      this.layout(type, extraSlots);
      if (GameCanvas.touchEnabled && GameCanvas.isTouchAllowed() && touchFirstButton == null) {
         touchFirstButton = this.sellButton;
      }
      // Type 20 reuses the upgrade button with the combine label.
      if (type == 20) {
         this.sellButton.text = GameTexts.combineLabel;
      }

   }

   public final void updateState() {
      GameCanvas.menuState = 2;
   }

   /**
    * Places the slots and creates the action buttons: a negative extraSlots gives a centre slot
    * with the others on a circle around it, otherwise input slots in columns of three plus a
    * result slot to their right.
    */
   public void layout(byte type, int extraSlots) {
      // Centre of the free area right of the grid; with width 290, padding 10 and grid width 144
      // the free area is 116, so the centre slot is at originX + 144 + 58 + 10.
      int centerSlotX = this.originX + this.gridWidth + (this.width - this.padding * 3 - this.gridWidth) / 2 + 10;
      int centerSlotY = this.originY + this.height / 2 - this.cellSize / 2 - 10;
      if (extraSlots < 0) {
         int angle = 270;
         int radius;
         // Radius is half the free area minus 20 (38 in the example above), but never less than
         // one cell.
         if ((radius = (this.width - this.padding * 3 - this.gridWidth) / 2 - 20) < this.cellSize) {
            radius = this.cellSize;
         }

         this.title = GameTexts.enhanceLabel;
         // Five slots by default (centre plus four on the ring); types 15 and 22 use six, type 18
         // seven, and these also move the centre down by a quarter cell.
         int slotCount = 5;
         this.slotRects = new int[slotCount][2];
         if (type == 15) {
            slotCount = 6;
            this.slotRects = new int[slotCount][2];
            centerSlotY += this.cellSize / 4;
            this.title = GameTexts.superEnhanceLabel;
         }

         if (type == 18) {
            slotCount = 7;
            this.slotRects = new int[slotCount][2];
            centerSlotY += this.cellSize / 4;
            this.title = GameTexts.enhanceDialLabel;
         }

         if (type == 22) {
            slotCount = 6;
            this.slotRects = new int[slotCount][2];
            centerSlotY += this.cellSize / 4;
            this.title = GameTexts.fusionLabel;
            this.filterMode = 1;
            this.selectedIndex = -1;
         }

         this.slotRects[0][0] = centerSlotX;
         this.slotRects[0][1] = centerSlotY;
         // Type 22 starts the ring at 180 degrees instead of 270.
         if (type == 22) {
            angle = 180;
         }

         // the remaining slots are placed on a circle around the center slot
         for(int slot = 1; slot < this.slotRects.length; ++slot) {
            if (type != 18 && type != 22) {
               // MathUtil results are divided by 1000, so sine and cosine are used as fixed-point
               // thousandths of the radius.
               this.slotRects[slot][0] = centerSlotX + MathUtil.cos(MathUtil.normalizeAngle(angle)) * radius / 1000;
               this.slotRects[slot][1] = centerSlotY + MathUtil.sin(MathUtil.normalizeAngle(angle)) * radius / 1000;
            } else {
               // Types 18 and 22 swap sine and cosine, which reflects the ring across the diagonal
               // and changes where the first ring slot sits.
               this.slotRects[slot][0] = centerSlotX + MathUtil.sin(MathUtil.normalizeAngle(angle)) * radius / 1000;
               this.slotRects[slot][1] = centerSlotY + MathUtil.cos(MathUtil.normalizeAngle(angle)) * radius / 1000;
            }

            // Evenly spaced ring: 5 slots put 4 on the ring 90 degrees apart, 6 give 72 degrees
            // and 7 give 60.
            angle += 360 / (this.slotRects.length - 1);
         }

         // The second MenuItem2 argument is the action code that onMove receives, so each panel
         // type gets its own pair of put-in and upgrade codes.
         this.useButton = new MenuItem2(GameTexts.putInItemLabel, 0, this);
         this.sellButton = new MenuItem2(GameTexts.upgradeLabel, 1, this);
         if (type == 15) {
            this.useButton = new MenuItem2(GameTexts.putInItemLabel, 4, this);
            this.sellButton = new MenuItem2(GameTexts.upgradeLabel, 5, this);
         }

         if (type == 18) {
            this.useButton = new MenuItem2(GameTexts.putInItemLabel, 11, this);
            this.sellButton = new MenuItem2(GameTexts.upgradeLabel, 12, this);
         }

         if (type == 22) {
            this.useButton = new MenuItem2(GameTexts.putInItemLabel, 13, this);
            this.sellButton = new MenuItem2(GameTexts.upgradeLabel, 14, this);
         }

         // On touch screens the upgrade button is centred under the centre slot at the bottom of
         // the panel, except for types 18 and 22.
         if (type != 18 && type != 22 && GameCanvas.touchEnabled) {
            this.sellButton.setContent(this.slotRects[0][0] + this.cellSize / 2, this.originY + this.height - MenuItem2.defaultHeight / 2 - 10, null, this.sellButton.text);
            this.buttons.add(this.sellButton);
         }

         if (!GameCanvas.touchEnabled) {
            this.secondaryButton = this.backButton;
            this.actionButton = this.sellButton;
         }
      } else {
         // Column layout: columnX is a sixth of the free area right of the grid, plus 5 pixels.
         int columnX = this.originX + this.gridWidth + (this.width - this.padding * 3 - this.gridWidth) / 6 + 5;
         int middleY = this.originY + this.height / 2 - this.cellSize / 2 - 5;
         this.slotRects = new int[extraSlots + 1][2];
         // Vertical start so the column is centred: with 2 slots the rows start one step (cell
         // plus quarter cell, 30 at size 24) above the panel centre, with 3 they span middleY - 30
         // to middleY + 30, and with more than 3 the first row is one step above middleY.
         int parity = extraSlots % 2;
         int firstY;
         if (extraSlots <= 3) {
            if (parity == 0) {
               firstY = this.originY + this.height / 2 - 5 - extraSlots / 2 * (this.cellSize + this.cellSize / 4);
            } else {
               firstY = middleY - extraSlots / 2 * (this.cellSize + this.cellSize / 4);
            }
         } else {
            firstY = middleY - (this.cellSize + this.cellSize / 4);
         }

         for(int slot = 0; slot < this.slotRects.length; ++slot) {
            // Slots fill top to bottom in columns of three: slot / 3 is the column and slot % 3
            // the row.
            this.slotRects[slot][0] = columnX + slot / 3 * (this.cellSize + this.cellSize / 4);
            this.slotRects[slot][1] = firstY + slot % 3 * (this.cellSize + this.cellSize / 4);
            if (slot == this.slotRects.length - 1) {
               // The last slot is then moved to the right at middleY: with a free area of 116 that
               // is columnX + (116 / 6) * 4 = columnX + 76.
               this.slotRects[this.slotRects.length - 1][0] = columnX + ((this.width - this.padding * 3 - this.gridWidth) / 6 << 2);
               this.slotRects[this.slotRects.length - 1][1] = middleY;
            }
         }

         this.sellButton = new MenuItem2(GameTexts.upgradeLabel, 10, this);
         this.actionButton = this.sellButton;
      }

      // Replaces the shared slot array, so any items from an earlier panel are dropped.
      slots = new Item[this.slotRects.length];
      // Skipped for type 22, which starts with no selection.
      if (this.selectedIndex >= 0) {
         this.selectIndex();
      }

   }

   /**
    * Handles the action code of a pressed button; value is the extra byte some actions forward
    * with their packet.
    */
   public void onMove(int action, int value) {
      switch(action) {
      // Closing returns to the parent screen when there is one, otherwise opens the player info
      // screen.
      case -1:
         if (this.parent != null) {
            this.parent.open(this.parent.parent);
         } else {
            GameCanvas.playerInfo.show();
         }
         break;
      case 0:
         // Put-in: the opcode depends on the selected item, 4 for kind 3, 5 for stackable kind 7
         // and 6 for kind 7 category 3; other items send nothing.
         if (this.selectedItem != null) {
            if (this.selectedItem.kind == 3) {
               PacketSender.getInstance().sendByteShortByte((byte)4, this.selectedItem.code, (byte)0);
            } else if (this.selectedItem.kind == 7 && this.selectedItem.canStack()) {
               PacketSender.getInstance().sendByteShortByte((byte)5, this.selectedItem.code, (byte)value);
            } else if (this.selectedItem.kind == 7 && this.selectedItem.category == 3) {
               PacketSender.getInstance().sendByteShortByte((byte)6, this.selectedItem.code, (byte)value);
            }
         }
         break;
      case 1:
         // Upgrading needs an item in slot 0; otherwise a notice is shown and no packet is sent.
         if (slots[0] == null) {
            GameCanvas.showNotice(GameTexts.noItemToUpgradeMessage);
            return;
         }

         PacketSender.getInstance().sendByteShortByte((byte)1, slots[0].code, (byte)0);
         break;
      case 2:
         PacketSender.getInstance().sendByteShortByte((byte)8, (short)0, (byte)0);
         break;
      case 3:
         // The menu button lists the help and close buttons in a separate overlay.
         ObjectList menuButtons;
         (menuButtons = new ObjectList()).add(this.helpButton);
         menuButtons.add(this.closeButton);
         GameCanvas.matchOverlay.show(menuButtons, 2, GameTexts.upgradeLabel);
         break;
      case 4:
         // Same dispatch as action 0 with an extra trailing byte, but a kind 7 category 3 item
         // with a non-zero value opens a quantity dialog whose confirm button fires action 6
         // instead of sending at once.
         if (this.selectedItem != null) {
            if (this.selectedItem.kind == 3) {
               PacketSender.getInstance().sendByteShortTwoBytes((byte)4, this.selectedItem.code, (byte)0, (byte)0);
            } else if (this.selectedItem.kind == 7 && this.selectedItem.canStack()) {
               PacketSender.getInstance().sendByteShortTwoBytes((byte)5, this.selectedItem.code, (byte)value, (byte)1);
            } else if (this.selectedItem.kind == 7 && this.selectedItem.category == 3) {
               if (value == 0) {
                  PacketSender.getInstance().sendByteShortTwoBytes((byte)6, this.selectedItem.code, (byte)0, (byte)0);
                  return;
               }

               this.dialog = new ChoiceDialog();
               MenuItem2 confirmButton = new MenuItem2(GameTexts.putInItemLabel, 6, this);
               this.dialog.setup(GameTexts.quantityLabel, confirmButton, false, this.selectedItem.displayName);
               GameCanvas.setOverlay(this.dialog);
            } else if (this.selectedItem.kind == 7 && this.selectedItem.category == 7) {
               PacketSender.getInstance().sendByteShortTwoBytes((byte)14, this.selectedItem.code, (byte)value, (byte)1);
            }
         }
         break;
      case 5:
         if (slots[0] == null) {
            GameCanvas.showNotice(GameTexts.noItemToUpgradeMessage);
            return;
         }

         PacketSender.getInstance().sendByteShortTwoBytes((byte)1, slots[0].code, (byte)0, (byte)0);
         break;
      case 6:
         if (this.selectedItem != null) {
            // Reads the quantity typed into the dialog: a negative number or text that does not
            // parse becomes 1, zero is kept, and the byte cast wraps larger numbers, so 300 is
            // sent as 44.
            int count;
            try {
               if ((count = Integer.parseInt(this.dialog.inputField.getText())) < 0) {
                  count = 1;
               }
            } catch (Exception e) {
               count = 1;
            }

            PacketSender.getInstance().sendByteShortTwoBytes((byte)6, this.selectedItem.code, (byte)1, (byte)count);
         }

         // The dialog is closed even when no item is selected.
         GameCanvas.closeMainDialog();
         break;
      case 7:
         // Confirmation from the quantity dialog opened by action 11 for stackable kind 7 items,
         // sent through the dial packet.
         if (this.selectedItem != null) {
            int count;
            try {
               if ((count = Integer.parseInt(this.dialog.inputField.getText())) < 0) {
                  count = 1;
               }
            } catch (Exception e) {
               count = 1;
            }

            PacketSender.getInstance().sendUpgradeDial((byte)5, this.selectedItem.code, (byte)1, (byte)count);
         }

         GameCanvas.closeMainDialog();
         break;
      case 8:
         // Confirmation from the quantity dialog opened by action 11 for kind 7 category 3 items.
         if (this.selectedItem != null) {
            int count;
            try {
               if ((count = Integer.parseInt(this.dialog.inputField.getText())) < 0) {
                  count = 1;
               }
            } catch (Exception e) {
               count = 1;
            }

            PacketSender.getInstance().sendUpgradeDial((byte)6, this.selectedItem.code, (byte)1, (byte)count);
         }

         GameCanvas.closeMainDialog();
         break;
      case 10:
         // Sends the code and kind of the item in the last slot, which is the result slot of the
         // column layout.
         PacketSender sender = PacketSender.getInstance();
         Item[] slotItems = slots;
         short code = slotItems[slotItems.length - 1].code;
         slotItems = slots;
         sender.sendFourFieldsC((byte)20, code, slotItems[slotItems.length - 1].kind, (short)0);
         break;
      case 11:
         // Dial variant of put-in: for kind 7 items with a non-zero value both stackable and
         // category 3 items ask for a quantity first, through actions 7 and 8.
         if (this.selectedItem != null) {
            if (this.selectedItem.kind == 3) {
               PacketSender.getInstance().sendUpgradeDial((byte)4, this.selectedItem.code, (byte)0, (byte)0);
            } else if (this.selectedItem.kind == 7 && this.selectedItem.canStack()) {
               if (value == 0) {
                  PacketSender.getInstance().sendUpgradeDial((byte)5, this.selectedItem.code, (byte)0, (byte)0);
                  return;
               }

               this.dialog = new ChoiceDialog();
               MenuItem2 confirmButton = new MenuItem2(GameTexts.putInItemLabel, 7, this);
               this.dialog.setup(GameTexts.quantityLabel, confirmButton, false, this.selectedItem.displayName);
               GameCanvas.setOverlay(this.dialog);
            } else if (this.selectedItem.kind == 7 && this.selectedItem.category == 3) {
               if (value == 0) {
                  PacketSender.getInstance().sendUpgradeDial((byte)6, this.selectedItem.code, (byte)0, (byte)0);
                  return;
               }

               this.dialog = new ChoiceDialog();
               MenuItem2 confirmButton = new MenuItem2(GameTexts.putInItemLabel, 8, this);
               this.dialog.setup(GameTexts.quantityLabel, confirmButton, false, this.selectedItem.displayName);
               GameCanvas.setOverlay(this.dialog);
            } else if (this.selectedItem.kind == 7 && this.selectedItem.category == 7) {
               PacketSender.getInstance().sendUpgradeDial((byte)14, this.selectedItem.code, (byte)value, (byte)1);
            }
         }
         break;
      case 12:
         // Dial upgrade, again only with an item in slot 0.
         if (slots[0] == null) {
            GameCanvas.showNotice(GameTexts.noItemToUpgradeMessage);
            return;
         }

         PacketSender.getInstance().sendUpgradeDial((byte)1, slots[0].code, (byte)0, (byte)0);
      }

   }

   /**
    * Paints the parent first so this panel covers it, then the frame, the grid or the effect
    * sprite, slots, stats, buttons and popup, with effects drawn both below the slots and on top
    * of everything.
    */
   public void drawAllSlots(ScreenGraphics g) {
      if (this.parent != null) {
         this.parent.drawAllSlots(g);
      }

      GameCanvas.translateCamera(g);
      this.drawFrame(g);
      if (this.mode == 0) {
         this.drawGrid(g);
      } else if (this.panelType != 22) {
         // The effect sprite is loaded on first use and then kept.
         if (this.effectSprite == null) {
            this.effectSprite = new TileAnimation(ScaledImage.loadFromResource("/interface/effupgrade.png"), 58, 50);
         }

         // pulseTick picks the animation frame, wrapping at the sprite's frame count.
         this.effectSprite.draw(this.pulseTick % this.effectSprite.frameCount, this.gridX + this.gridWidth / 2 + 10, this.gridY + this.gridHeight / 2, 0, 3, g);
      }

      GameCanvas.translateCamera(g);
      BattleView.drawChatButton(g, -BattleView.buttonBaseX + 8, -BattleView.buttonBaseY + 3);
      this.drawEffects(g, -1);
      this.drawOverlay(g);
      this.drawSlots2(g);
      this.drawStats(g);
      // Buttons are hidden while any dialog is open.
      if (this.buttons != null && GameCanvas.isNoDialog()) {
         for(int index = 0; index < this.buttons.size(); ++index) {
            MenuItem2 button;
            (button = (MenuItem2)this.buttons.get(index)).draw(g, button.centerX, button.centerY);
         }
      }

      // The detail popup only appears while the grid is shown.
      if (this.popupShown && this.mode == 0 && this.selectedItem != null) {
         InfoPanel2.drawItemDetail(g, this.selectedItem, null, (byte)0, this.popupX, this.popupY, this.selectedItem.boxWidth, this.selectedItem.boxHeight, false, null, 0);
      }

      super.drawAllSlots(g);
      BattleView.drawBannerRow(g, centerX - BattleView.panelLayoutWidth / 2, 0 + GameScene.uiOffset, true, 0);
      this.drawExtra(g);
      this.drawEffects(g, 0);
   }

   /**
    * Writes the rate or level-drop text next to the grid, and for types 20 and 18 a box with three
    * stat icons and the values from setStats.
    */
   public void drawStats(ScreenGraphics g) {
      if (this.panelType == 20) {
         Fonts.baseFont.drawText(g, GameTexts.rateLabel + statPercent + "%", this.labelX, this.gridY, 0);
         int boxX = this.gridX + this.gridWidth + 20;
         int boxY = this.gridY + this.gridHeight - 20;
         BoardPainter.drawCardFrame(g, boxX, boxY, BattleView.panelLayoutWidth - 50, 30, (byte)1, 4);
         boxY += 9;
         BoardPainter.statIcons.draw(0, boxX + BattleView.iconOffsetX + BoardPainter.statIcons.frameWidth / 2 - 3, boxY, 0, 3, g);
         BoardPainter.statIcons.draw(1, boxX + BattleView.iconOffsetX + BoardPainter.statIcons.frameWidth / 2 + 45, boxY, 0, 3, g);
         BoardPainter.statIcons.draw(7, boxX + BattleView.iconOffsetX + BoardPainter.statIcons.frameWidth / 2 - 3, boxY + 15, 0, 3, g);
         Fonts.attackFont.drawText(g, " " + BoardPainter.formatMoney((long)statAttack), boxX + BattleView.iconOffsetX + BoardPainter.statIcons.frameWidth - 4, boxY - 5, 0);
         Fonts.defenseFont.drawText(g, " " + BoardPainter.formatDecimal((long)statDefense), boxX + BattleView.iconOffsetX + BoardPainter.statIcons.frameWidth + 45, boxY - 5, 0);
         Fonts.healthFont.drawText(g, " " + BoardPainter.formatMoney((long)statHealth), boxX + BattleView.iconOffsetX + BoardPainter.statIcons.frameWidth - 4, boxY - 5 + 15, 0);
      } else if (this.panelType == 18) {
         Fonts.baseFont.drawText(g, GameTexts.levelDropLabel + costValue + "%", this.labelX, this.gridY, 0);
         int boxX = this.gridX + this.gridWidth + 20;
         int boxY = this.gridY + this.gridHeight - 20;
         BoardPainter.drawCardFrame(g, boxX, boxY, BattleView.panelLayoutWidth - 50, 30, (byte)1, 4);
         boxY += 9;
         BoardPainter.statIcons.draw(0, boxX + BattleView.iconOffsetX + BoardPainter.statIcons.frameWidth / 2 - 3, boxY, 0, 3, g);
         BoardPainter.statIcons.draw(1, boxX + BattleView.iconOffsetX + BoardPainter.statIcons.frameWidth / 2 + 45, boxY, 0, 3, g);
         BoardPainter.statIcons.draw(7, boxX + BattleView.iconOffsetX + BoardPainter.statIcons.frameWidth / 2 - 3, boxY + 15, 0, 3, g);
         Fonts.attackFont.drawText(g, " " + BoardPainter.formatMoney((long)statAttack), boxX + BattleView.iconOffsetX + BoardPainter.statIcons.frameWidth - 4, boxY - 5, 0);
         Fonts.defenseFont.drawText(g, " " + BoardPainter.formatDecimal((long)statDefense), boxX + BattleView.iconOffsetX + BoardPainter.statIcons.frameWidth + 45, boxY - 5, 0);
         Fonts.healthFont.drawText(g, " " + BoardPainter.formatMoney((long)statHealth), boxX + BattleView.iconOffsetX + BoardPainter.statIcons.frameWidth - 4, boxY - 5 + 15, 0);
      } else if (this.panelType == 15 && slots[0] != null) {
         Fonts.baseFont.drawText(g, GameTexts.levelDropLabel + costValue + "%", this.labelX, this.gridY, 0);
      } else if (slots[0] != null && slots[0].enhanceLevel < costs.length) {
         if (slots[1] != null) {
            Fonts.baseFont.drawText(g, GameTexts.rateLabel + costs[slots[0].enhanceLevel] / 10 + "% + " + costs[slots[0].enhanceLevel] / costMultiplier + "%", this.labelX, this.gridY, 0);
         } else {
            Fonts.baseFont.drawText(g, GameTexts.rateLabel + costs[slots[0].enhanceLevel] / 10 + "%", this.labelX, this.gridY, 0);
         }
      }

   }

   public void drawOverlay(ScreenGraphics g) {
   }

   public void drawExtra(ScreenGraphics g) {
   }

   /**
    * Draws the panel border, the grid frame and the title bar with the title centred in it.
    */
   public void drawFrame(ScreenGraphics g) {
      BoardPainter.drawCardBorderTall(g, this.originX, this.originY - 17, this.width, this.height + 17, 0);
      BoardPainter.drawCardFrame(g, this.gridX, this.gridY, this.gridWidth, this.gridHeight, (byte)0, 3);
      g.setColor(-2573687);
      g.fillRoundRect(this.originX + this.width / 2 - 60, this.originY - 15 + 10, 120, 16);
      BoardPainter.drawOutlinedText(g, this.title, this.originX + this.width / 2, this.originY - 15 + 12, 2, 6, 5);
      // Types 15, 18 and 22 draw the same 35x35 ornament in all four corners using transforms 0 to
      // 3, plus a ring image centred on slot 0; both images load on first use.
      if (this.panelType == 15 || this.panelType == 18 || this.panelType == 22) {
         if (this.helpImage == null) {
            this.helpImage = ScaledImage.loadFromResource("/interface/u_hoavan.png");
            this.helpArrowImage = ScaledImage.loadFromResource("/interface/u_tron.png");
         }

         g.drawRegion(this.helpImage, 0, 0, 35, 35, 0, this.originX + this.width - 35 - 10, this.originY + this.height - 35 - 10, 0);
         g.drawRegion(this.helpImage, 0, 0, 35, 35, 1, this.originX + this.width - 35 - 10, this.originY - 5, 0);
         g.drawRegion(this.helpImage, 0, 0, 35, 35, 2, this.originX + 10, this.originY + this.height - 35 - 10, 0);
         g.drawRegion(this.helpImage, 0, 0, 35, 35, 3, this.originX + 10, this.originY - 5, 0);
         g.drawImage(this.helpArrowImage, this.slotRects[0][0] + this.cellSize / 2, this.slotRects[0][1] + this.cellSize / 2, 3);
      }

      // Type 21 takes its sprite and label from the craft panel instance and shows the cached text
      // of slot 0 under that slot.
      if (this.panelType == 21) {
         SpriteRef sprite;
         if ((sprite = SpriteLoader.findSprite(CraftPanel.instance3.selectedId, (short)0)) != null && sprite.sprite != null) {
            g.drawImage(sprite.sprite, this.slotRects[0][0] + this.cellSize / 2, this.slotRects[0][1] - this.cellSize / 6, 33);
         }

         if (CraftPanel.instance3.itemList.size() > 0) {
            Fonts.highlightFont.drawText(g, CraftPanel.instance3.label, this.slotRects[0][0] + this.cellSize / 2, this.gridY, 2);
         } else {
            Fonts.baseFont.drawText(g, CraftPanel.instance3.label, this.slotRects[0][0] + this.cellSize / 2, this.gridY, 2);
         }

         if (slots[0] != null && slots[0].cachedText != null) {
            String[] lines;
            // The text is wrapped at 120 pixels; only the first two lines are drawn, 5 pixels
            // above and below the single-line position.
            if ((lines = Fonts.labelFont.wrapText(slots[0].cachedText, 120)).length == 1) {
               Fonts.labelFont.drawText(g, slots[0].cachedText, this.slotRects[0][0] + this.cellSize / 2, this.slotRects[0][1] + this.cellSize * 5 / 4, 2);
            } else if (lines.length > 1) {
               Fonts.labelFont.drawText(g, lines[0], this.slotRects[0][0] + this.cellSize / 2, this.slotRects[0][1] + this.cellSize * 5 / 4 - 5, 2);
               Fonts.labelFont.drawText(g, lines[1], this.slotRects[0][0] + this.cellSize / 2, this.slotRects[0][1] + this.cellSize * 5 / 4 + 5, 2);
            }
         }
      }

   }

   /**
    * Draws every slot frame, then the item in it unless the item is locked; locked is set when the
    * item's fly-in animation starts in updateTimers.
    */
   public void drawSlots2(ScreenGraphics g) {
      for(int slot = 0; slot < this.slotRects.length; ++slot) {
         BoardPainter.drawCardFrame(g, this.slotRects[slot][0], this.slotRects[slot][1], this.cellSize, this.cellSize, (byte)1, 3);
         if (slots[slot] != null && !slots[slot].locked) {
            slots[slot].drawGrade(g, this.slotRects[slot][0] + this.cellSize / 2, this.slotRects[slot][1] + this.cellSize / 2, this.cellSize - 1);
            // Type 20 draws full items but hides those whose visible flag was cleared during the
            // animation.
            if (this.panelType == 20) {
               if (slots[slot].visible) {
                  slots[slot].drawItem(g, this.slotRects[slot][0] + this.cellSize / 2, this.slotRects[slot][1] + this.cellSize / 2, this.cellSize, slots[slot].grade, slots[slot].durability);
               }
            } else {
               slots[slot].drawOverlays(g, this.slotRects[slot][0] + this.cellSize / 2, this.slotRects[slot][1] + this.cellSize / 2, this.cellSize, slots[slot].grade);
            }
         }
      }

      this.drawHook(g);
   }

   public void drawHook(ScreenGraphics g) {
   }

   /**
    * With layer 0, effects with layer >= 0 are painted. With layer -1, only effects on layer -1
    * are painted, under the slots.
    */
   public final void drawEffects(ScreenGraphics g, int layer) {
      for(int index = 0; index < this.effects.size(); ++index) {
         SteeringAgent effect = (SteeringAgent)this.effects.get(index);
         if (layer == 0 && effect.layer >= 0) {
            effect.paint(g);
         } else if (layer == -1 && effect.layer == -1) {
            effect.paint(g);
         }
      }

   }

   public void drawItemOverlay(ScreenGraphics g, Item item, int x, int y) {
   }

   /**
    * Marks a grid item that already sits in a slot; the last two slots are not checked, so with 5
    * slots only slots 0 to 2 are compared.
    */
   public void drawHighlight(ScreenGraphics g, int x, int y, Item item) {
      for(int slot = 0; slot < slots.length - 2; ++slot) {
         if (slots[slot] != null && slots[slot].code == item.code && slots[slot].kind == item.kind) {
            g.drawImage(BoardPainter.selectedMarkImage, x, y, 36);
         }
      }

   }

   /**
    * Clips to the grid frame and shifts by the scroll position, so cell coordinates below are
    * relative to the grid top: index 8 with 6 columns and 24-pixel cells is centred at (60, 36).
    */
   public void drawGrid(ScreenGraphics g) {
      g.setClip(this.gridX - 1, this.gridY + 1, this.gridWidth + 2, this.gridHeight - 1);
      g.translate(this.gridX, this.gridY);
      g.translate(0, -this.scrollBar.targetPosition);

      int index;
      for(index = 0; index < this.items.size(); ++index) {
         Item item;
         if ((item = (Item)this.items.get(index)).kind == 3) {
            item.drawGrade(g, index % this.columns * this.cellSize + this.cellSize / 2, index / this.columns * this.cellSize + this.cellSize / 2, this.cellSize);
         }

         item.drawIcon(g, index % this.columns * this.cellSize + this.cellSize / 2, index / this.columns * this.cellSize + this.cellSize / 2, this.cellSize);
         this.drawHighlight(g, index % this.columns * this.cellSize + 3, index / this.columns * this.cellSize + this.cellSize - 2, item);
         this.drawItemOverlay(g, item, index % this.columns * this.cellSize + this.cellSize / 2, index / this.columns * this.cellSize + this.cellSize / 2);
         int cellX = index % this.columns * this.cellSize + this.cellSize / 2;
         int cellY = index / this.columns * this.cellSize + this.cellSize / 2;
         int overlayX = cellX;
         Item checked = item;
         ScreenGraphics target = g;
         // items that the current filter mode does not accept are drawn dimmed
         int dimmed = 0;
         if (this.filterMode == 1) {
            if (checked.kind == -8) {
               dimmed = 0;
            } else if (checked.kind != 4 || checked.code < 44 || checked.code > 79 && checked.code < 221 || checked.code > 226 && checked.code < 241 || checked.code > 270 && checked.code < 362 || checked.code > 373 && checked.code < 493 || checked.code > 517) {
               dimmed = 1;
            }
         } else if (this.filterMode == 2) {
            if (checked.kind == -8) {
               dimmed = 0;
            } else if (checked.kind == 4) {
               // Filter 2 keeps kind -8, all kind 3 items and kind 4 items with codes 44 to 79,
               // 221 to 226, 241 to 270, 324 to 326 or 362 to 373.
               if (checked.code < 44 || checked.code > 79 && checked.code < 221 || checked.code > 226 && checked.code < 241 || checked.code > 270 && checked.code < 362 && checked.code != 324 && checked.code != 325 && checked.code != 326 || checked.code > 373) {
                  dimmed = 1;
               }
            } else if (checked.kind != 3) {
               dimmed = 1;
            }
         } else if (this.filterMode == 3) {
            if (checked.kind == -8) {
               dimmed = 0;
            } else if (checked.kind != 3) {
               dimmed = 1;
            }
         } else if (this.filterMode == 4) {
            // Filters 4 and 5 have no kind -8 exception: they keep kind 3 items plus kind 4 codes
            // 323 and 339 (filter 4) or 457 (filter 5).
            if (checked.kind != 3 && (checked.kind != 4 || checked.code != 323 && checked.code != 339)) {
               dimmed = 1;
            }
         } else if (this.filterMode == 5 && checked.kind != 3 && (checked.kind != 4 || checked.code != 457)) {
            dimmed = 1;
         }

         if (dimmed != 0) {
            target.drawRegion(BoardPainter.lockedCellImage, 0, 0, this.cellSize, this.cellSize, 0, overlayX, cellY, 3);
         }

         if (this.selectedIndex == index && this.phase == 0) {
            g.setColor(-1);
            g.drawRect(index % this.columns * this.cellSize + 1, index / this.columns * this.cellSize + 1, this.cellSize - 2, this.cellSize - 2);
            // A second, inner rectangle thickens the selection outside small screens.
            if (!GameCanvas.smallScreen) {
               g.drawRect(index % this.columns * this.cellSize + 2, index / this.columns * this.cellSize + 2, this.cellSize - 4, this.cellSize - 4);
            }
         }
      }

      // Pads the last row with locked cells past crowdLimit: 40 slots in 6 columns leave 4 in the
      // last row, so indices 40 and 41 are covered.
      if (Player2.crowdLimit % this.columns != 0) {
         for(index = Player2.crowdLimit; index < Player2.crowdLimit + (this.columns - Player2.crowdLimit % this.columns); ++index) {
            g.drawRegion(BoardPainter.lockedCellImage, 0, 0, this.cellSize - 1, this.cellSize - 1, 0, index % this.columns * this.cellSize + 1, index / this.columns * this.cellSize + 1, 0);
         }
      }

      g.setColor(-2701384);

      // Draws columns - 1 vertical divider lines and one horizontal line per row boundary,
      // including the top and bottom edges.
      for(index = 0; index < this.columns - 1; ++index) {
         int step = this.cellSize;
         g.fillRect(step + index * step, 1, 1, this.cellSize * ((Player2.crowdLimit - 1) / this.columns + 1));
      }

      for(index = 0; index <= (Player2.crowdLimit - 1) / this.columns + 1; ++index) {
         g.fillRect(1, index * this.cellSize, this.gridWidth - 1, 1);
      }

   }

   public final void drawBase(ScreenGraphics g) {
      super.drawAllSlots(g);
   }

   /**
    * Per-tick update: advances the parent, the scroll bar, the popup delay, the effects and the
    * pulse, then the base class and the animation state machine in updateTimers.
    */
   public void onTick() {
      if (this.parent != null) {
         this.parent.onTick();
      }

      int previousPosition = this.scrollBar.targetPosition;
      this.scrollBar.update();
      // Any scroll movement or drag hides the popup; when it stays still with an item selected,
      // the popup opens after blinkLimit ticks.
      if (this.scrollBar.targetPosition == previousPosition && !this.scrollBar.dragging) {
         if (this.selectedItem != null) {
            if (!this.popupShown) {
               ++this.idleCounter;
               if (this.idleCounter >= InfoPanel2.blinkLimit) {
                  this.popupShown = true;
                  this.updatePopup();
               }
            } else {
               this.idleCounter = 0;
            }
         }
      } else {
         this.popupShown = false;
      }

      for(int index = 0; index < this.effects.size(); ++index) {
         SteeringAgent effect;
         (effect = (SteeringAgent)this.effects.get(index)).advance();
         if (effect.finished) {
            this.effects.remove(effect);
            // Stepping back after a removal keeps the next effect from being skipped.
            --index;
         }
      }

      if (this.mode != 0) {
         // When no pulse is running, a pulse starts if randomBelow(7) returns less than 3, and
         // lasts 3 ticks when randomBelow(2) returns 0 or 6 when it returns 1.
         if (this.pulseTick == 0 && MathUtil.randomBelow(7) < 3) {
            this.pulsing = true;
            this.pulseDuration = (1 + MathUtil.randomBelow(2)) * 3;
         }

         if (this.pulsing) {
            ++this.pulseTick;
         }

         // This check also resets pulseTick when no pulse is running, because pulseDuration then
         // holds its last value or 0.
         if (this.pulseTick >= this.pulseDuration) {
            this.pulsing = false;
            this.pulseTick = 0;
         }
      }

      super.onTick();
      this.updateTimers();
   }

   public void updatePopup() {
      // The popup is centred on the grid's left edge, just under the selected row, with the scroll
      // offset taken into account.
      this.setPopupPosition(this.selectedItem, this.gridX, this.gridY + (this.selectedIndex / this.columns + 1) * this.cellSize - this.scrollBar.targetPosition + 4);
   }

   /**
    * Centres a box of the item's size (100x50 when item is null) on x and clamps it 8 pixels
    * inside the screen and above the bottom bar: a 100-pixel box at x = 20 starts at -30 and is
    * moved to 8.
    */
   public final void setPopupPosition(Item item, int x, int y) {
      int boxWidth = 100;
      int boxHeight = 50;
      if (item != null) {
         boxWidth = item.boxWidth;
         boxHeight = item.boxHeight;
      }

      this.popupX = x - boxWidth / 2;
      if (this.popupX + boxWidth > screenWidth - 8) {
         this.popupX = screenWidth - boxWidth - 8;
      }

      if (this.popupX < 8) {
         this.popupX = 8;
      }

      this.popupY = y;
      if (this.popupY + boxHeight > screenHeight - GameCanvas.bottomBarHeight - 8) {
         this.popupY = screenHeight - GameCanvas.bottomBarHeight - boxHeight - 8;
      }

      if (this.popupY < 8) {
         this.popupY = 8;
      }

   }

   /**
    * Key navigation, only in mode 0: left and right step by one, up steps a row only if a row
    * exists above, and down only if a full row of items exists below; selectIndex then clamps the
    * index.
    */
   public void activateSlot() {
      if (this.mode == 0) {
         boolean moved = false;
         if (GameCanvas.isSkillHeld(0)) {
            --this.selectedIndex;
            // The key is cleared after use so a held key moves the selection once per press.
            GameCanvas.clearSkillKeys(0);
            moved = true;
         } else if (GameCanvas.isSkillHeld(2)) {
            ++this.selectedIndex;
            GameCanvas.clearSkillKeys(2);
            moved = true;
         } else if (GameCanvas.isSkillHeld(1)) {
            if (this.selectedIndex >= this.columns) {
               this.selectedIndex -= this.columns;
            }

            GameCanvas.clearSkillKeys(1);
            moved = true;
         } else if (GameCanvas.isSkillHeld(3)) {
            if (this.selectedIndex < this.items.size() - this.columns) {
               this.selectedIndex += this.columns;
            }

            GameCanvas.clearSkillKeys(3);
            moved = true;
         }

         if (moved) {
            this.selectIndex();
         }

         super.activateSlot();
         this.updateCommandKeys();
      }
   }

   public final void updateBase() {
      super.activateSlot();
   }

   /**
    * Pointer handling, only in mode 0: a release inside the grid selects the cell under it.
    */
   public void updateSlotTimers() {
      if (this.mode == 0) {
         this.scrollBar.settle();
         if (GameCanvas.isPointerReleasedIn(this.gridX, this.gridY, this.gridWidth, this.gridHeight)) {
            int index;
            // Cell index from the pointer: an offset of (50, 40) with no scroll and 24-pixel cells
            // is column 2, row 1, so index 2 + 1 * 6 = 8.
            if ((index = (GameCanvas.pointerX - this.gridX) / this.cellSize + (GameCanvas.pointerY - this.gridY + this.scrollBar.targetPosition) / this.cellSize * this.columns) >= 0 && index < this.items.size()) {
               // Marks the release as consumed so the base class does not act on it too.
               GameCanvas.pointerReleased = false;
               if (index == this.selectedIndex) {
                  // Tapping the already selected cell triggers the use button, but only for items
                  // the put-in actions accept: kind 3, kind 7 that stacks or has category 3 or 7,
                  // and kind 4 codes 457, 323 and 339.
                  if (this.selectedItem != null && (this.selectedItem.kind == 3 || this.selectedItem.kind == 7 && (this.selectedItem.canStack() || this.selectedItem.category == 3 || this.selectedItem.category == 7) || this.selectedItem.kind == 4 && (this.selectedItem.code == 457 || this.selectedItem.code == 323 || this.selectedItem.code == 339)) && this.useButton != null) {
                     this.useButton.activate();
                  }
               } else {
                  this.popupShown = false;
                  this.selectedIndex = index;
                  this.setButtons(this.selectItem());
               }
            } else {
               // A release on an empty cell past the last item clears the selection and the
               // command buttons.
               this.popupShown = false;
               this.selectedIndex = -1;
               this.setButtons((ObjectList)null);
            }
         }

         if (this.buttons != null) {
            for(int buttonIndex = 0; buttonIndex < this.buttons.size(); ++buttonIndex) {
               ((MenuItem2)this.buttons.get(buttonIndex)).updateInput();
            }
         }

         super.updateSlotTimers();
      }
   }

   /**
    * Clamps selectedIndex to the item list, scrolls so the selected row sits about half a panel
    * height from the top when touch is allowed, and refreshes the command buttons.
    */
   public void selectIndex() {
      this.popupShown = false;
      this.selectedIndex = BoardPainter.clampIndex(this.selectedIndex, this.items.size() - 1, false);
      if (GameCanvas.isTouchAllowed()) {
         this.scrollBar.setPosition((this.selectedIndex / this.columns + 1) * this.cellSize - this.height / 2);
      }

      if (this.selectedIndex >= 0) {
         this.setButtons(this.selectItem());
      }

   }

   /**
    * Sets selectedItem from the grid and returns its sub-item commands; type 20 returns null right
    * after selecting.
    */
   public ObjectList selectItem() {
      ObjectList commands = null;
      Item item;
      if ((item = (Item)this.items.get(this.selectedIndex)) != null) {
         if (this.panelType == 20) {
            this.selectedItem = item;
            return null;
         }

         this.selectedItem = item;
         // The use button offers take-out when the item already sits in a slot from 1 upward, with
         // posY set to 0 instead of 1.
         this.useButton.text = GameTexts.putInItemLabel;
         this.useButton.posY = 1;
         if (this.hasItem(this.selectedItem.code, this.selectedItem.kind)) {
            this.useButton.text = GameTexts.takeOutItemLabel;
            this.useButton.posY = 0;
         }
      }

      if (this.selectedItem != null) {
         commands = this.selectedItem.getSubItems();
      }

      if (this.panelType == 15 || this.panelType == 18) {
         // An enhance level of 10, or level 0 for type 18, gives a cost value of 0.
         if (slots[0] != null && (slots[0].enhanceLevel == 10 || this.panelType == 18 && slots[0].enhanceLevel == 0)) {
            costValue = 0;
         } else if (this.panelType == 18) {
            // Type 18 uses the experience still missing, xpTotal - xpGained, and 20 less when slot
            // 3 is filled.
            costValue = this.xpTotal - this.xpGained;
            if (slots[3] != null) {
               costValue -= 20;
            }
         } else {
            // Type 15 starts at 80 and subtracts 15 per durability point of the item in slot 2 and
            // 20 for an item in slot 3, with the reduction capped at 80: durability 3 plus slot 3
            // gives 45 + 20 = 65, so the value is 15.
            int reduction = 0;
            if (slots[2] != null) {
               reduction = slots[2].durability * 15;
            }

            if (slots[3] != null) {
               reduction += 20;
            }

            if (reduction > 80) {
               reduction = 80;
            }

            costValue = 80 - reduction;
         }
      }

      return commands;
   }

   /**
    * Rebuilds the buttons from an item's commands: on touch screens the first two are placed in
    * positions 1 and 2 and become the touch first and action buttons, otherwise they become the
    * first and action soft keys.
    */
   public void setButtons(ObjectList commands) {
      this.actionButton = null;
      this.firstButton = null;
      this.buttons.clear();
      if (commands != null) {
         if (GameCanvas.touchEnabled) {
            // The command list itself becomes the drawn button list, so the buttons added below
            // are appended to it.
            this.buttons = commands;

            for(int index = 0; index < this.buttons.size(); ++index) {
               MenuItem2 command = (MenuItem2)this.buttons.get(index);
               if (index == 0) {
                  command = BoardPainter.placeButton(command, 1);
                  touchFirstButton = command;
               }

               if (index == 1) {
                  touchActionButton = BoardPainter.placeButton(command, 2);
               }
            }
         } else {
            for(int index = 0; index < commands.size(); ++index) {
               MenuItem2 command = (MenuItem2)commands.get(index);
               if (index == 0) {
                  this.firstButton = command;
               }

               if (index == 1) {
                  this.actionButton = command;
               }
            }
         }
      }

      // Close and upgrade buttons are then added according to panel type; types 18 and 22 draw
      // only the close button and keep upgrade as the secondary key.
      if (GameCanvas.touchEnabled) {
         MenuItem2 extraButton;
         if (this.panelType == 20) {
            this.buttons.add(this.closeButton);
            this.actionButton = this.sellButton;
            if (GameCanvas.isTouchAllowed()) {
               touchActionButton = this.closeButton;
               touchSecondaryButton = this.sellButton;
            }
         } else if (this.panelType != 18 && this.panelType != 22) {
            this.buttons.add(this.closeButton);
            this.buttons.add(this.sellButton);
            if ((extraButton = this.getHelpButton()) != null) {
               this.buttons.add(extraButton);
            }

            if (GameCanvas.isTouchAllowed()) {
               touchActionButton = this.closeButton;
               touchSecondaryButton = this.sellButton;
            }
         } else {
            this.buttons.add(this.closeButton);
            this.secondaryButton = this.sellButton;
            if (GameCanvas.isTouchAllowed()) {
               touchActionButton = this.closeButton;
               touchSecondaryButton = this.sellButton;
            }
         }
      } else if (this.panelType == 20) {
         this.actionButton = this.sellButton;
      } else {
         this.secondaryButton = this.backButton;
         this.actionButton = this.sellButton;
      }

   }

   public MenuItem2 getHelpButton() {
      return this.helpButton;
   }

   /**
    * Scans slots from 1 upward for an item with this code and kind; slot 0 is not checked.
    */
   public boolean hasItem(short code, byte kind) {
      for(int slot = 1; slot < slots.length; ++slot) {
         if (slots[slot] != null && slots[slot].code == code && slots[slot].kind == kind) {
            return true;
         }
      }

      return false;
   }

   /**
    * Refreshes the selection, then for slot 1 and slot 2 items still in the inventory with
    * durability above 0 sends put-in packets 5 and 6 with a value of 1.
    */
   public void consumeSelection() {
      this.popupShown = false;
      this.selectIndex();
      Item owned;
      if (slots[1] != null && (owned = Item.findByKindAndCode((byte)7, slots[1].code, this.items)) != null && owned.durability > 0) {
         PacketSender.getInstance().sendByteShortByte((byte)5, owned.code, (byte)1);
      }

      Item ownedSecond;
      if (slots[2] != null && (ownedSecond = Item.findByKindAndCode((byte)7, slots[2].code, this.items)) != null && ownedSecond.durability > 0) {
         PacketSender.getInstance().sendByteShortByte((byte)6, ownedSecond.code, (byte)1);
      }

   }

   /**
    * Fills the slots from 3 upward with the materials the recipe for slot 0's enhance level needs;
    * it does nothing when slot 0 is empty.
    */
   public final void fillRecipeSlots() {
      if (slots[0] != null) {
         SaveLoader recipe = recipes[slots[0].enhanceLevel];

         for(int slot = 3; slot < slots.length; ++slot) {
            slots[slot] = null;
         }

         int nextFree = 3;

         // Each recipe row holds {item code, required count, grade}; a grade of -1 matches any
         // grade of the slot 0 item.
         for(int row = 0; row < recipe.tiles.length; ++row) {
            // The template is looked up in the item cache by the code written as a string.
            Item template = (ItemTemplate)Item.cache.lookup(recipe.tiles[row][0] + "");
            if (slots[0].grade == recipe.tiles[row][2] || recipe.tiles[row][2] == -1) {
               // State 5 marks a material the inventory holds in sufficient quantity, 6 one that
               // is missing or short: a row asking for 3 when the owned durability is 2 gets 6.
               int state = 5;
               Item owned;
               if ((owned = Item.findByKindAndCode((byte)7, recipe.tiles[row][0], this.items)) == null || owned.durability < recipe.tiles[row][1]) {
                  state = 6;
               }

               Item material = new Item((byte)7, template.code, template.spriteId, recipe.tiles[row][1], (byte)state, (byte)0);
               slots[nextFree] = material;
               ++nextFree;
            }
         }
      }

   }

   /**
    * Advances the upgrade animation: modes 1 and 2 fly slot contents and finish with a burst, then
    * mode 3 counts 20 ticks before resetting to mode 0 and clearing or refreshing the slots.
    */
   public void updateTimers() {
      if (this.mode != 1 && this.mode != 2) {
         if (this.mode == 3) {
            ++this.timer;
            if (this.timer >= this.nextTime) {
               // Back to mode 0 with the counters reset and the result message shown as a notice.
               this.mode = 0;
               this.nextTime = 0;
               this.timer = 0;
               this.nextSlot = 1;
               GameCanvas.showNotice(this.message);
               if (this.panelType == 20) {
                  this.nextSlot = 0;

                  // Type 20 keeps its items but refreshes their counts from the inventory (0 when
                  // no longer owned) and shows them again; the result slot is left out.
                  for(int slot = 0; slot < slots.length - 1; ++slot) {
                     Item owned;
                     if ((owned = Item.findByKindAndCode(slots[slot].kind, slots[slot].code, this.items)) != null) {
                        slots[slot].durability = owned.durability;
                     } else {
                        slots[slot].durability = 0;
                     }

                     slots[slot].visible = true;
                  }

               } else if (this.panelType == 18) {
                  // Types 18 and 15 send a take-out packet for the slot 0 item and empty every
                  // slot.
                  PacketSender.getInstance().sendUpgradeDial((byte)4, slots[0].code, (byte)0, (byte)0);

                  for(int slot = 0; slot < slots.length; ++slot) {
                     slots[slot] = null;
                  }

               } else if (this.panelType == 15) {
                  PacketSender.getInstance().sendByteShortTwoBytes((byte)4, slots[0].code, (byte)0, (byte)0);

                  for(int slot = 0; slot < slots.length; ++slot) {
                     slots[slot] = null;
                  }

               } else if (this.panelType != 12) {
                  PacketSender.getInstance().sendByteShortByte((byte)4, slots[0].code, (byte)0);
                  this.consumeSelection();
               }
            }
         }
      } else {
         ++this.timer;
         this.updateAnimation();
         // One step every 5 ticks: while slots remain, the next filled one starts flying to the
         // target; after tick 50 nextSlot is pushed to the end so no more slots start.
         if (this.timer % 5 == 0) {
            if (this.nextSlot < slots.length) {
               if (this.timer > 50) {
                  this.nextSlot = slots.length;
               }

               if (this.panelType == 20) {
                  // materials fly into the last slot one after another
                  for(int slot = this.nextSlot; slot < slots.length - 1; ++slot) {
                     if (slots[slot] != null) {
                        this.addEffect((short)75, 0, this.slotRects[slot][0] + this.cellSize / 2, this.slotRects[slot][1] + this.cellSize / 2, this.slotRects[slots.length - 1][0] + this.cellSize / 2, this.slotRects[slots.length - 1][1] + this.cellSize / 2);
                        slots[slot].visible = false;
                        this.nextSlot = slot + 1;
                        // Waits for the last flight to land: a free area of 116 gives (58 - 15) /
                        // 5 = 8, so the next step is 19 ticks later.
                        this.nextTime = this.timer + 11 + ((this.width - this.padding * 3 - this.gridWidth) / 2 - 15) / 5;
                        break;
                     }
                  }
               } else {
                  // materials fly into the center slot one after another
                  for(int slot = this.nextSlot; slot < slots.length; ++slot) {
                     if (slots[slot] != null) {
                        this.addEffect((short)75, 0, this.slotRects[slot][0] + this.cellSize / 2, this.slotRects[slot][1] + this.cellSize / 2, this.slotRects[0][0] + this.cellSize / 2, this.slotRects[0][1] + this.cellSize / 2);
                        slots[slot].locked = true;
                        this.nextSlot = slot + 1;
                        this.nextTime = this.timer + 11 + ((this.width - this.padding * 3 - this.gridWidth) / 2 - 15) / 5;
                        break;
                     }
                  }
               }
            } else if (this.timer >= this.nextTime) {
               if (this.mode == 1) {
                  int effectFrame = 0;
                  // Server type 1 uses frames 2 and 3 of effect 79 instead of 0 and 1.
                  if (GameCanvas.serverType == 1) {
                     effectFrame = 2;
                  }

                  if (this.panelType == 20) {
                     // Type 20 plays the burst on its result slot, the others on slot 0; mode 1
                     // uses effect 76 and mode 2 effect 77.
                     this.addEffect((short)79, effectFrame, this.slotRects[this.slotRects.length - 1][0] + this.cellSize / 2, this.slotRects[this.slotRects.length - 1][1] + this.cellSize / 2, this.slotRects[this.slotRects.length - 1][0] + this.cellSize / 2, this.slotRects[this.slotRects.length - 1][1] + this.cellSize / 2);
                     this.addEffect((short)76, 0, this.slotRects[this.slotRects.length - 1][0] + this.cellSize / 2, this.slotRects[this.slotRects.length - 1][1] + this.cellSize / 2, this.slotRects[this.slotRects.length - 1][0] + this.cellSize / 2, this.slotRects[this.slotRects.length - 1][1] + this.cellSize / 2);
                  } else {
                     this.addEffect((short)79, effectFrame, this.slotRects[0][0] + this.cellSize / 2, this.slotRects[0][1] + this.cellSize / 2, this.slotRects[0][0] + this.cellSize / 2, this.slotRects[0][1] + this.cellSize / 2);
                     this.addEffect((short)76, 0, this.slotRects[0][0] + this.cellSize / 2, this.slotRects[0][1] + this.cellSize / 2, this.slotRects[0][0] + this.cellSize / 2, this.slotRects[0][1] + this.cellSize / 2);
                  }

                  this.addEffect((short)53, 0, this.slotRects[0][0] + this.cellSize / 2, this.slotRects[0][1] + this.cellSize / 2, this.slotRects[0][0] + this.cellSize / 2, this.slotRects[0][1] + this.cellSize / 2);
               } else if (this.mode == 2) {
                  int effectFrame = 1;
                  if (GameCanvas.serverType == 1) {
                     effectFrame = 3;
                  }

                  if (this.panelType == 20) {
                     this.addEffect((short)79, effectFrame, this.slotRects[this.slotRects.length - 1][0] + this.cellSize / 2, this.slotRects[this.slotRects.length - 1][1] + this.cellSize / 2, this.slotRects[this.slotRects.length - 1][0] + this.cellSize / 2, this.slotRects[this.slotRects.length - 1][1] + this.cellSize / 2);
                     this.addEffect((short)77, 0, this.slotRects[this.slotRects.length - 1][0] + this.cellSize / 2, this.slotRects[this.slotRects.length - 1][1] + this.cellSize / 2, this.slotRects[this.slotRects.length - 1][0] + this.cellSize / 2, this.slotRects[this.slotRects.length - 1][1] + this.cellSize / 2);
                  } else {
                     this.addEffect((short)79, effectFrame, this.slotRects[0][0] + this.cellSize / 2, this.slotRects[0][1] + this.cellSize / 2, this.slotRects[0][0] + this.cellSize / 2, this.slotRects[0][1] + this.cellSize / 2);
                     this.addEffect((short)77, 0, this.slotRects[0][0] + this.cellSize / 2, this.slotRects[0][1] + this.cellSize / 2, this.slotRects[0][0] + this.cellSize / 2, this.slotRects[0][1] + this.cellSize / 2);
                  }
               }

               // Effects keep playing during the 20-tick countdown of mode 3.
               this.mode = 3;
               this.timer = 0;
               this.nextTime = 20;
            }
         }
      }

   }

   /**
    * Called every animating tick: on ticks where tickCounter % 15 is 0 or 5, each ring slot sends
    * an effect (73, then 74) to the next one, with the last wrapping to slot 1; types 15, 18 and
    * 22 show effect 154 on slot 0 instead, and type 20 shows nothing.
    */
   public final void updateAnimation() {
      if (this.panelType != 20) {
         if (this.panelType != 15 && this.panelType != 18 && this.panelType != 22) {
            if (GameCanvas.tickCounter % 15 == 0) {
               for(int slot = 1; slot < this.slotRects.length; ++slot) {
                  if (slot == this.slotRects.length - 1) {
                     this.addEffect((short)73, slot - 1, this.slotRects[slot][0] + this.cellSize / 2, this.slotRects[slot][1] + this.cellSize / 2, this.slotRects[1][0] + this.cellSize / 2, this.slotRects[1][1] + this.cellSize / 2);
                  } else {
                     this.addEffect((short)73, slot - 1, this.slotRects[slot][0] + this.cellSize / 2, this.slotRects[slot][1] + this.cellSize / 2, this.slotRects[slot + 1][0] + this.cellSize / 2, this.slotRects[slot + 1][1] + this.cellSize / 2);
                  }
               }
            }

            if (GameCanvas.tickCounter % 15 == 5) {
               for(int slot = 1; slot < this.slotRects.length; ++slot) {
                  if (slot == this.slotRects.length - 1) {
                     this.addEffect((short)74, slot - 1, this.slotRects[slot][0] + this.cellSize / 2, this.slotRects[slot][1] + this.cellSize / 2, this.slotRects[1][0] + this.cellSize / 2, this.slotRects[1][1] + this.cellSize / 2);
                  } else {
                     this.addEffect((short)74, slot - 1, this.slotRects[slot][0] + this.cellSize / 2, this.slotRects[slot][1] + this.cellSize / 2, this.slotRects[slot + 1][0] + this.cellSize / 2, this.slotRects[slot + 1][1] + this.cellSize / 2);
                  }
               }
            }
         } else if (GameCanvas.tickCounter % 15 == 0 || GameCanvas.tickCounter % 15 == 5) {
            this.addEffect((short)154, 0, this.slotRects[0][0] + this.cellSize / 2, this.slotRects[0][1] + this.cellSize / 2, this.slotRects[0][0] + this.cellSize / 2, this.slotRects[0][1] + this.cellSize / 2);
         }

      }
   }

   /**
    * Queues an effect moving from the first point to the second; onTick advances it and
    * drawEffects paints it.
    */
   public final void addEffect(short effectId, int frame, int fromX, int fromY, int toX, int toY) {
      Actor effect = new Actor(effectId, (byte)frame, fromX, fromY, toX, toY, (byte)0, null);
      this.effects.add(effect);
   }

   /**
    * Two-slot variant of the animation: modes 1 and 3 fly slot 1 into slot 0 and play a result
    * effect, then modes 2 and 4 count 20 ticks, show the message and clean up according to panel
    * type.
    */
   public final void updateBrew() {
      if (this.mode != 1 && this.mode != 3) {
         if (this.mode == 2 || this.mode == 4) {
            ++this.timer;
            if (this.timer >= 20) {
               this.mode = 0;
               this.timer = 0;
               this.nextTime = 0;
               GameCanvas.showNotice(this.message);
               // Types 8 and 13 just empty slots 0 and 1; type 9 also refreshes the selection and
               // reports slot 0 before emptying them.
               if (this.panelType != 8 && this.panelType != 13) {
                  if (this.panelType == 9) {
                     this.consumeSelection();
                     if (slots[0] != null) {
                        PacketSender.getInstance().sendFourFieldsC((byte)9, slots[0].code, slots[0].kind, (short)1);
                     }

                     slots[0] = null;
                     slots[1] = null;
                  } else if (slots[0] != null) {
                     // Other types keep slot 0 and send it again when the item is still owned and
                     // meets the type's condition, otherwise they empty slot 0.
                     Item owned = Item.findByKindAndCode(slots[0].kind, slots[0].code, this.items);
                     if (this.panelType == 10 || this.panelType == 11) {
                        if (owned != null && this.mode == 4) {
                           PacketSender.getInstance().sendFiveFieldsB(this.panelType, (byte)1, slots[0].code, slots[0].kind, (short)1);
                        } else {
                           slots[0] = null;
                        }
                     } else if (owned != null && owned.effectIds != null && owned.extraRows > owned.effectIds.length) {
                        PacketSender.getInstance().sendFiveFieldsB(this.panelType, (byte)1, slots[0].code, slots[0].kind, (short)1);
                     } else {
                        slots[0] = null;
                     }
                  }
               } else {
                  slots[0] = null;
                  slots[1] = null;
               }
            }
         }
      } else {
         ++this.timer;
         // On the first tick a glow starts on slot 0, slot 1 flies in and is emptied, and the next
         // step waits 11 plus a fifth of four sixths of the free area: 116 gives 19 * 4 / 5 = 15,
         // so 26 ticks.
         if (this.nextTime == 0) {
            int startX = this.slotRects[0][0] + this.cellSize / 2;
            int startY = this.slotRects[0][1] + this.cellSize / 2;
            Actor glow = new Actor((short)30, (byte)0, startX, startY, 1000, (byte)0, null);
            this.effects.add(glow);
            this.addEffect((short)75, 0, this.slotRects[1][0] + this.cellSize / 2, this.slotRects[1][1] + this.cellSize / 2, this.slotRects[0][0] + this.cellSize / 2, this.slotRects[0][1] + this.cellSize / 2);
            slots[1] = null;
            this.nextTime = this.timer + 11 + ((this.width - this.padding * 3 - this.gridWidth) / 6 << 2) / 5;
         } else if (this.timer >= this.nextTime) {
            // Types 8, 9 and 13 choose their effect by mode: mode 3 plays 79 and 77 and goes
            // straight to the countdown, while mode 1 plays 79 and 76 and then the shared effect
            // 53.
            if (this.panelType == 8 || this.panelType == 9 || this.panelType == 13) {
               if (this.mode != 1) {
                  if (this.mode == 3) {
                     int effectFrame = 1;
                     if (GameCanvas.serverType == 1) {
                        effectFrame = 3;
                     }

                     this.addEffect((short)79, effectFrame, this.slotRects[0][0] + this.cellSize / 2, this.slotRects[0][1] + this.cellSize / 2, this.slotRects[0][0] + this.cellSize / 2, this.slotRects[0][1] + this.cellSize / 2);
                     this.addEffect((short)77, 0, this.slotRects[0][0] + this.cellSize / 2, this.slotRects[0][1] + this.cellSize / 2, this.slotRects[0][0] + this.cellSize / 2, this.slotRects[0][1] + this.cellSize / 2);
                  }

                  this.mode = 2;
                  this.timer = 0;
                  this.nextTime = 0;
                  return;
               }

               int effectFrame = 0;
               if (GameCanvas.serverType == 1) {
                  effectFrame = 2;
               }

               this.addEffect((short)79, effectFrame, this.slotRects[0][0] + this.cellSize / 2, this.slotRects[0][1] + this.cellSize / 2, this.slotRects[0][0] + this.cellSize / 2, this.slotRects[0][1] + this.cellSize / 2);
               this.addEffect((short)76, 0, this.slotRects[0][0] + this.cellSize / 2, this.slotRects[0][1] + this.cellSize / 2, this.slotRects[0][0] + this.cellSize / 2, this.slotRects[0][1] + this.cellSize / 2);
            }

            this.addEffect((short)53, 0, this.slotRects[0][0] + this.cellSize / 2, this.slotRects[0][1] + this.cellSize / 2, this.slotRects[0][0] + this.cellSize / 2, this.slotRects[0][1] + this.cellSize / 2);
            // All paths end in mode 2, which the branch above counts down.
            this.mode = 2;
            this.timer = 0;
            this.nextTime = 0;
         }
      }

   }

   public final void handleBaseClick() {
      super.updateSlotTimers();
   }

   /**
    * Stores the values that drawStats shows for panel types 20 and 18.
    */
   public static void setStats(int percent, int attack, int defense, int health) {
      statPercent = percent;
      statAttack = attack;
      statDefense = defense;
      statHealth = health;
   }

   /**
    * Drops the shared slot, recipe and cost data and the instance, setting currentType to 0 and
    * costMultiplier to 0, unlike resetStatics, which uses -1 and 1 and leaves instance set.
    */
   public static void clears() {
      slots = null;
      recipes = null;
      costs = null;
      levels = null;
      currentType = 0;
      instance = null;
      costMultiplier = 0;
      costValue = 0;
      statPercent = 0;
      statAttack = 0;
      statDefense = 0;
      statHealth = 0;
   }

   /**
    * Restores the static fields to their declared starting values.
    */
   public static void resetStatics() {
      slots = null;
      recipes = null;
      costs = null;
      levels = null;
      currentType = -1;
      costMultiplier = 1;
      costValue = 0;
      statPercent = 0;
      statAttack = 0;
      statDefense = 0;
      statHealth = 0;
   }

   /**
    * Records 104 in IntList and resets the static fields; the static block below runs it when the
    * class loads.
    */
   public static void cinitclone() {
      IntList.addValue(104);
      resetStatics();
   }

   static {
      // Registers 125 with Static before the statics are reset.
      Static.regClass(125);
      cinitclone();
   }
}
