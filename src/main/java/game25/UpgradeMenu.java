/*
 * Runs an upgrade and combining screen: the constructor sizes a panel with a scrolling inventory
 * grid on the left, and layoutSlots lays out the upgrade slots on the right and allocates the
 * static slots array that every other method indexes. Pointer clicks (updateButtons) and direction
 * keys (pressKeyButton) move selectedIndex. selectSlot and prepareSelection then set selectedItem,
 * and setWidgets rebuilds the buttons. onRelease turns each widget action code into a
 * PacketSender3 request. In state 0 the grid is shown; states 1 and 2 play a fly-in animation in
 * updateAnimation and state 3 counts down before returning to 0, while updateResult drives a
 * second state sequence that also uses state 4. The static fields outlive any one instance and are
 * reset by resetStatics or clears.
 */
package game25;

public class UpgradeMenu extends BaseScreen {
   public int panelWidth;
   public int panelHeight;
   public int slotSize;
   public int panelX;
   public int panelY;
   public int padding;
   /**
    * Index into items of the highlighted grid cell; -1 means nothing is selected, and selectSlot
    * keeps it within the list through clampIndex.
    */
   public int selectedIndex = 0;
   public int gridX;
   public int gridY;
   public int gridWidth;
   public int gridHeight;
   public int columns;
   private int tooltipX;
   private int tooltipY;
   /**
    * Top-left x and y of each upgrade slot. Index 0 is the main slot; in the grid layout the last
    * entry is the result slot. Its length fixes the length of slots.
    */
   public int[][] slotPositions;
   public boolean tooltipShown;
   public Scrollbar scrollBar;
   public ObjectList widgets = new ObjectList();
   public Item selectedItem;
   public Widget actionButton;
   public Widget closeButton;
   public Widget confirmButton;
   public Widget helpButton;
   private Widget extraButton;
   public Widget cancelButton;
   /**
    * Static and parallel to slotPositions, so slots[i] is drawn at slotPositions[i]. Because it is
    * static, every open menu shares one array.
    */
   public static Item[] slots;
   /**
    * Indexed by the level of the item in slots[0] when applyRecipe builds the ingredient slots.
    */
   public static LevelData[] recipes;
   public ObjectList effects = new ObjectList((byte)0);
   public String title = "";
   public String soundName = "";
   /**
    * 0 shows the inventory grid and accepts input. 1 and 2 run the fly-in animation in
    * updateAnimation, and 3 counts down to the reset. updateResult also steps through states 1 to
    * 4.
    */
   public int state = 0;
   /**
    * Ticks spent in the current state, compared against stateEndTime and the fixed limits in the
    * update methods.
    */
   public int stateTimer = 0;
   public int selectionBlink = 0;
   public int titleX;
   public byte type;
   /**
    * Indexed by slots[0].level in drawStats, which shows each entry divided by 10, and by divisor
    * when a second slot is filled.
    */
   public static short[] bonusTable;
   public static short[] costTable;
   public static byte currentType;
   public SpriteSheet upgradeEffect;
   public static UpgradeMenu instance;
   /**
    * 0 greys out nothing in drawGrid; 1 to 5 each grey out the inventory items that mode does not
    * accept. The layout code sets 1 for kind 22.
    */
   public byte filterMode = 0;
   private PromptDialog dialog;
   public ObjectList items = new ObjectList();
   /**
    * resetStatics sets this to 1; drawStats divides bonus values by it.
    */
   public static int divisor;
   /**
    * Written by prepareSelection for types 15 and 18 and drawn after the subsidy label by
    * drawStats.
    */
   private static int progressPercent;
   public int baseValue = 0;
   public int extraValue = 0;
   public GameImage cornerImage;
   public GameImage cornerOverlay;
   /**
    * While state is not 0, picks the frame of the upgrade sprite sheet drawn in place of the grid.
    */
   public int animTick = 0;
   private int animDuration = 0;
   private boolean animating = false;
   /**
    * Counts idle ticks with the scroll still, until the tooltip appears at HudPanel.idleLimit.
    */
   private byte hoverTimer = 0;
   /**
    * Next slot whose item should fly into the target slot during the animation; 1 skips the main
    * slot, and type 20 restarts at 0.
    */
   public int nextSlotIndex = 1;
   /**
    * Tick of stateTimer at which the current animation phase ends.
    */
   public int stateEndTime;
   public static int percentA;
   /**
    * Together with baseValue, gives the type 18 subsidy percentage in prepareSelection.
    */
   public int maxValue = 0;
   /**
    * statA, statB and statC are filled by setStats and shown in the stat box for types 20 and 18.
    */
   public static int statA;
   public static int statB;
   public static int statC;
   static {
      // Runs once when the class loads: it registers the class, then cinitclone puts the static
      // fields in their starting state.
      Static.regClass(125);
      cinitclone();
   }

   /**
    * Puts every shared static back to its default. currentType stays -1 until a constructor stores
    * its kind.
    */
   public static void resetStatics() {
      slots = null;
      recipes = null;
      bonusTable = null;
      costTable = null;
      currentType = -1;
      divisor = 1;
      progressPercent = 0;
      percentA = 0;
      statA = 0;
      statB = 0;
      statC = 0;
   }

   public static void cinitclone() {
      // Registers a value with IntRegistry, then clears the statics, so loading the class always
      // starts from the defaults.
      IntRegistry.add(104);
      resetStatics();
   }

   public UpgradeMenu() {
   }

   /**
    * kind picks the slot layout, the title and the action codes of the buttons. A negative count
    * asks for the circular layout; otherwise count is the number of input slots in the grid
    * layout. items is set to the same list object as Player.inventory, so changes to the inventory
    * show here.
    */
   public UpgradeMenu(byte kind, int count) {
      this.type = kind;
      this.items = Player.inventory;
      currentType = kind;
      this.state = 0;
      this.padding = 10;
      this.panelWidth = 290;
      this.panelHeight = 185;
      this.slotSize = 24;
      // Pointer devices get 28-pixel slots in place of 24, making cells easier to tap.
      if (GameMain.hasPointerEvents) {
         this.slotSize = 28;
      }

      // The panel is shrunk to fit the screen. Its height also leaves room for two header heights
      // (headerHeight << 1).
      if (this.panelWidth > LoopCanvas.screenWidth) {
         this.panelWidth = LoopCanvas.screenWidth;
      }

      if (this.panelHeight > LoopCanvas.screenHeight - (GameMain.headerHeight << 1)) {
         this.panelHeight = LoopCanvas.screenHeight - (GameMain.headerHeight << 1);
      }

      // Centred on the canvas, nudged 5 pixels down to leave room for the title strip drawn above
      // panelY.
      this.panelX = LoopCanvas.centerX - this.panelWidth / 2;
      this.panelY = LoopCanvas.centerY - this.panelHeight / 2 + 5;
      this.gridWidth = this.panelWidth / 2;
      // Rounds gridWidth down to a whole number of slots. With panelWidth 290 the half is 145:
      // slot 24 gives 144 (6 columns) and slot 28 gives 140 (5 columns).
      this.gridWidth -= this.gridWidth % this.slotSize;
      // With the default height of 185 and padding of 10, this is 185 - 30 - 5 = 150 pixels of
      // visible grid.
      this.gridHeight = this.panelHeight - this.padding * 3 - 5;
      this.columns = this.gridWidth / this.slotSize;
      this.gridX = this.panelX + this.panelWidth / 4 - this.gridWidth / 2 + 15;
      this.gridY = this.panelY + this.panelHeight / 2 - this.gridHeight / 2;
      // Total height of all inventory rows minus the visible height. For example, 40 items in 6
      // columns make 7 rows of 24 pixels, which is 168 - 150 = 18 pixels of scrolling.
      int scrollRange = ((Player.inventorySize - 1) / this.columns + 1) * this.slotSize - this.gridHeight;
      this.scrollBar = new Scrollbar(this.gridX, this.gridY, this.gridWidth, this.gridHeight, scrollRange, true);
      // The action codes -1, 2 and 3 passed here are the ones onRelease switches on for close,
      // shop and menu.
      this.closeButton = new Widget(GameText.closeLabel, -1, this);
      this.extraButton = new Widget(GameText.shopLabel, 2, this);
      this.cancelButton = new Widget(GameText.menuLabel, 3, this);
      if (GameMain.hasPointerEvents) {
         this.closeButton.configure(this.panelX + this.panelWidth / 2 + 60, this.panelY - 15 + 10 + 8, HudPanel.pvpTimerStyle, "");
         this.widgets.add(this.closeButton);
         // Kinds 18 and 22 skip the shop button entirely, and kinds 6 and 21 style it but do not
         // add it to the visible widgets.
         if (kind != 18 && kind != 22) {
            InterfacePanel.styleButton(this.extraButton, 2);
            if (kind != 6 && kind != 21) {
               this.widgets.add(this.extraButton);
            }

            if (GameMain.canShowTouchUi()) {
               // confirmButton is still unset at this point because layoutSlots creates it later.
               // The check after layoutSlots fills rightSideButton when it is still null.
               this.leftSideButton = this.closeButton;
               this.rightSideButton = this.confirmButton;
            }
         } else if (GameMain.canShowTouchUi()) {
            this.leftSideButton = this.closeButton;
            this.rightSideButton = this.confirmButton;
         }
      } else {
         // Without pointer input the close label becomes the close label plus the upgrade label,
         // and the soft keys map to cancel and confirm. layoutSlots sets them again once
         // confirmButton exists.
         this.closeButton.text = new StringBuffer(String.valueOf(GameText.closeLabel)).append(" ").append(GameText.upgradeLabel).toString();
         this.secondaryButton = this.cancelButton;
         this.primaryButton = this.confirmButton;
      }

      // x where drawStats writes its percentage text, 4 pixels right of the grid.
      this.titleX = this.gridX + this.gridWidth + 4;
      // Must run after the panel and grid geometry above are set, because it places slots in the
      // free area right of the grid and creates confirmButton.
      this.layoutSlots(kind, count);
      if (GameMain.hasPointerEvents && GameMain.canShowTouchUi() && this.rightSideButton == null) {
         this.rightSideButton = this.confirmButton;
      }
      // Only kind 20 relabels the confirm button as combine, and it relies on layoutSlots having
      // created the button.
      if (kind == 20) {
         this.confirmButton.text = GameText.combineLabel;
      }

   }

   public final void requestRedraw() {
      // Sets the shared repaint flag to 2 and draws nothing itself.
      GameMain.repaintFlag = 2;
   }

   /**
    * Builds slotPositions, the action and confirm widgets for the chosen kind, and the shared
    * slots array, then selects the first grid cell unless the selection is -1.
    */
   public void layoutSlots(byte kind, int count) {
      int slotCount = 0;
      // The free width right of the grid is panelWidth - 3 * padding - gridWidth, for example 290
      // - 30 - 144 = 116. startX is the middle of that area plus 10.
      int startX = this.panelX + this.gridWidth + (this.panelWidth - this.padding * 3 - this.gridWidth) / 2 + 10;
      int startY = this.panelY + this.panelHeight / 2 - this.slotSize / 2 - 10;
      int angleOrParity;
      int radiusOrIndex;
      // A negative count selects the circular layout, with a main slot and satellites around it.
      // Otherwise count input slots are laid out in a grid, plus one result slot.
      if (count < 0) {
         // Angle in degrees of the first satellite slot.
         angleOrParity = 270;
         // Radius is half the free width minus 20, for example 116 / 2 - 20 = 38, and never
         // smaller than one slot.
         radiusOrIndex = (this.panelWidth - this.padding * 3 - this.gridWidth) / 2 - 20;
         if (radiusOrIndex < this.slotSize) {
            radiusOrIndex = this.slotSize;
         }

         this.title = GameText.strengthenLabel;
         // By default there are 5 slots, the main one and 4 satellites. Kind 15 uses 6, kind 18
         // uses 7 and kind 22 uses 6, and these larger rings sit a quarter slot lower.
         slotCount = 5;
         this.slotPositions = new int[slotCount][2];
         if (kind == 15) {
            slotCount = 6;
            this.slotPositions = new int[slotCount][2];
            startY += this.slotSize / 4;
            this.title = GameText.superStrengthenLabel;
         }

         if (kind == 18) {
            slotCount = 7;
            this.slotPositions = new int[slotCount][2];
            startY += this.slotSize / 4;
            this.title = GameText.dialStrengthenLabel;
         }

         if (kind == 22) {
            slotCount = 6;
            this.slotPositions = new int[slotCount][2];
            startY += this.slotSize / 4;
            this.title = GameText.fashionUpgradeLabel;
            // Kind 22 starts with the first inventory filter and no selection, so the selectSlot
            // call at the end is skipped.
            this.filterMode = 1;
            this.selectedIndex = -1;
         }

         // The main slot is placed at the centre point, and the satellites are measured from it.
         this.slotPositions[0][0] = startX;
         this.slotPositions[0][1] = startY;
         if (kind == 22) {
            angleOrParity = 180;
         }

         // remaining slots are spread on a circle around the main slot
         for(int slot = 1; slot < this.slotPositions.length; ++slot) {
            // The sin and cos results are divided by 1000, so they are read as values scaled by
            // 1000. Kinds 18 and 22 swap sin and cos, which mirrors the ring across the diagonal.
            if (kind != 18 && kind != 22) {
               this.slotPositions[slot][0] = startX + MathUtil.cos(MathUtil.normalizeAngle(angleOrParity)) * radiusOrIndex / 1000;
               this.slotPositions[slot][1] = startY + MathUtil.sin(MathUtil.normalizeAngle(angleOrParity)) * radiusOrIndex / 1000;
            } else {
               this.slotPositions[slot][0] = startX + MathUtil.sin(MathUtil.normalizeAngle(angleOrParity)) * radiusOrIndex / 1000;
               this.slotPositions[slot][1] = startY + MathUtil.cos(MathUtil.normalizeAngle(angleOrParity)) * radiusOrIndex / 1000;
            }

            // The angle steps evenly. With 5 slots the step is 90, placing satellites at 270, 360,
            // 450 and 540 before normalizeAngle; with 7 slots it is 60.
            angleOrParity += 360 / (this.slotPositions.length - 1);
         }

         // Each kind gets its own pair of action codes for put-in and upgrade: 0 and 1 by default,
         // 4 and 5 for kind 15, 11 and 12 for kind 18, and 13 and 14 for kind 22.
         this.actionButton = new Widget(GameText.putInLabel, 0, this);
         this.confirmButton = new Widget(GameText.upgradeLabel, 1, this);
         if (kind == 15) {
            this.actionButton = new Widget(GameText.putInLabel, 4, this);
            this.confirmButton = new Widget(GameText.upgradeLabel, 5, this);
         }

         if (kind == 18) {
            this.actionButton = new Widget(GameText.putInLabel, 11, this);
            this.confirmButton = new Widget(GameText.upgradeLabel, 12, this);
         }

         if (kind == 22) {
            this.actionButton = new Widget(GameText.putInLabel, 13, this);
            this.confirmButton = new Widget(GameText.upgradeLabel, 14, this);
         }

         // On pointer devices the upgrade button is drawn centred under the main slot, 10 pixels
         // above the panel's bottom edge, except for kinds 18 and 22.
         if (kind != 18 && kind != 22 && GameMain.hasPointerEvents) {
            this.confirmButton.configure(this.slotPositions[0][0] + this.slotSize / 2, this.panelY + this.panelHeight - Widget.defaultHeight / 2 - 10, null, this.confirmButton.text);
            this.widgets.add(this.confirmButton);
         }

         if (!GameMain.hasPointerEvents) {
            this.secondaryButton = this.cancelButton;
            this.primaryButton = this.confirmButton;
         }
      } else {
         // Grid layout: the first input column sits one sixth of the free width right of the grid.
         // Rows are 5/4 of a slot apart, which is 30 pixels for 24-pixel slots.
         startX = this.panelX + this.gridWidth + (this.panelWidth - this.padding * 3 - this.gridWidth) / 6 + 5;
         startY = this.panelY + this.panelHeight / 2 - this.slotSize / 2 - 5;
         // One extra entry holds the result slot.
         slotCount = count + 1;
         this.slotPositions = new int[slotCount][2];
         // Reuses the variable as the parity of count. Odd counts centre the middle row on startY,
         // while even counts centre on the panel's middle.
         angleOrParity = count % 2;
         int startRowY;
         // With at most 3 inputs the column is centred vertically. With more inputs, each column
         // starts one row step above startY.
         if (count <= 3) {
            if (angleOrParity == 0) {
               // For example, count 2 with 24-pixel slots starts 1 * 30 pixels above the panel
               // middle minus 5, so the two rows straddle the centre line.
               startRowY = this.panelY + this.panelHeight / 2 - 5 - count / 2 * (this.slotSize + this.slotSize / 4);
            } else {
               startRowY = startY - count / 2 * (this.slotSize + this.slotSize / 4);
            }
         } else {
            startRowY = startY - (this.slotSize + this.slotSize / 4);
         }

         // inputs fill a 3-row grid; the last slot holds the result
         for(radiusOrIndex = 0; radiusOrIndex < this.slotPositions.length; ++radiusOrIndex) {
            // Input i goes to column i / 3 and row i % 3. Input 4, for instance, lands in column
            // 1, row 1, which is 30 pixels right of and 30 pixels below the first input.
            this.slotPositions[radiusOrIndex][0] = startX + radiusOrIndex / 3 * (this.slotSize + this.slotSize / 4);
            this.slotPositions[radiusOrIndex][1] = startRowY + radiusOrIndex % 3 * (this.slotSize + this.slotSize / 4);
            if (radiusOrIndex == this.slotPositions.length - 1) {
               // The result slot sits four sixths of the free width to the right of the input
               // column. It is vertically centred on startY.
               this.slotPositions[this.slotPositions.length - 1][0] = startX + ((this.panelWidth - this.padding * 3 - this.gridWidth) / 6 << 2);
               this.slotPositions[this.slotPositions.length - 1][1] = startY;
            }
         }

         // Action code 10 sends the combine request for the result slot in onRelease.
         this.confirmButton = new Widget(GameText.upgradeLabel, 10, this);
         this.primaryButton = this.confirmButton;
      }

      // slots is static and shared, and it is sized from the layout just built. Every slots index
      // used elsewhere relies on this length: 5 to 7 slots for the circle, or count + 1 for the
      // grid.
      slots = new Item[this.slotPositions.length];
      // Skipped when the layout cleared the selection (kind 22), so no item is picked at start.
      if (this.selectedIndex >= 0) {
         this.selectSlot();
      }

   }

   /**
    * Dispatches on the action codes given to the widgets. In the put-in cases arg is forwarded as
    * a flag byte; prepareSelection sets the action button's actionParam to 1 for put in and 0 for
    * take out.
    */
   public void onRelease(int action, int arg) {
      switch (action) {
         // The close action goes to the HUD panel when one is attached, and otherwise dismisses
         // the chat panel.
         case -1:
            if (hudPanel != null) {
               hudPanel.onClose(hudPanel.label);
            } else {
               GameMain.chatPanel.dismiss();
            }
            break;
         case 0:
            // The first matching test wins, so a kind 7 item that is both countable and category 3
            // sends code 5, not 6. Items of other kinds send nothing.
            if (this.selectedItem != null) {
               if (this.selectedItem.kind == 3) {
                  PacketSender3.getInstance().sendByteShortByteB((byte)4, this.selectedItem.itemId, (byte)0);
               } else if (this.selectedItem.kind == 7 && this.selectedItem.isCountable()) {
                  PacketSender3.getInstance().sendByteShortByteB((byte)5, this.selectedItem.itemId, (byte)arg);
               } else if (this.selectedItem.kind == 7 && this.selectedItem.category == 3) {
                  PacketSender3.getInstance().sendByteShortByteB((byte)6, this.selectedItem.itemId, (byte)arg);
               }
            }
            break;
         case 1:
            // Upgrading needs an item in the main slot. The early return skips the packet and
            // leaves the menu unchanged.
            if (slots[0] == null) {
               GameMain.showMessage(GameText.upgradeItemRequiredMessage);
               return;
            }

            PacketSender3.getInstance().sendByteShortByteB((byte)1, slots[0].itemId, (byte)0);
            break;
         case 2:
            PacketSender3.getInstance().sendByteShortByteB((byte)8, (short)0, (byte)0);
            break;
         case 3:
            // On key devices the menu action opens a small popup offering the shop and close
            // buttons.
            ObjectList list = new ObjectList();
            list.add(this.extraButton);
            list.add(this.closeButton);
            GameMain.menuPanel.openMenu(list, 2, GameText.upgradeLabel);
            break;
         case 4:
            if (this.selectedItem != null) {
               if (this.selectedItem.kind == 3) {
                  PacketSender3.getInstance().sendByteShortByteByte((byte)4, this.selectedItem.itemId, (byte)0, (byte)0);
               } else if (this.selectedItem.kind == 7 && this.selectedItem.isCountable()) {
                  PacketSender3.getInstance().sendByteShortByteByte((byte)5, this.selectedItem.itemId, (byte)arg, (byte)1);
               } else if (this.selectedItem.kind == 7 && this.selectedItem.category == 3) {
                  // An arg of 0 sends directly. Any other value first asks for a quantity, which
                  // is then sent by action 6.
                  if (arg == 0) {
                     PacketSender3.getInstance().sendByteShortByteByte((byte)6, this.selectedItem.itemId, (byte)0, (byte)0);
                  } else {
                     this.dialog = new PromptDialog();
                     Widget button = new Widget(GameText.putInLabel, 6, this);
                     this.dialog.setupInput(GameText.quantityLabel, button, false, this.selectedItem.displayName);
                     GameMain.setActiveDialog(this.dialog);
                  }
               } else if (this.selectedItem.kind == 7 && this.selectedItem.category == 7) {
                  PacketSender3.getInstance().sendByteShortByteByte((byte)14, this.selectedItem.itemId, (byte)arg, (byte)1);
               }
            }
            break;
         case 5:
            if (slots[0] == null) {
               GameMain.showMessage(GameText.upgradeItemRequiredMessage);
               return;
            }

            PacketSender3.getInstance().sendByteShortByteByte((byte)1, slots[0].itemId, (byte)0, (byte)0);
            break;
         case 6:
            if (this.selectedItem != null) {
               int amount;
               try {
                  // A blank or non-numeric entry and any negative number all become 1, while 0 is
                  // kept. The (byte) cast keeps only the low 8 bits, so an entry of 200 is sent as
                  // -56.
                  amount = Integer.parseInt(this.dialog.textField.getText());
                  if (amount < 0) {
                     amount = 1;
                  }
               } catch (Exception ex) {
                  amount = 1;
               }

               PacketSender3.getInstance().sendByteShortByteByte((byte)6, this.selectedItem.itemId, (byte)1, (byte)amount);
            }

            GameMain.closeActiveDialog();
            break;
         case 7:
            if (this.selectedItem != null) {
               int amount;
               try {
                  // Same quantity parsing as action 6, but the result goes through the dial sender
                  // with code 5 for countable items.
                  amount = Integer.parseInt(this.dialog.textField.getText());
                  if (amount < 0) {
                     amount = 1;
                  }
               } catch (Exception ex) {
                  amount = 1;
               }

               PacketSender3.getInstance().sendUpgradeDial((byte)5, this.selectedItem.itemId, (byte)1, (byte)amount);
            }

            GameMain.closeActiveDialog();
            break;
         case 8:
            if (this.selectedItem != null) {
               int amount;
               try {
                  // Same parsing again; the dial sender uses code 6 here, the category 3
                  // counterpart of action 7.
                  amount = Integer.parseInt(this.dialog.textField.getText());
                  if (amount < 0) {
                     amount = 1;
                  }
               } catch (Exception ex) {
                  amount = 1;
               }

               PacketSender3.getInstance().sendUpgradeDial((byte)6, this.selectedItem.itemId, (byte)1, (byte)amount);
            }

            GameMain.closeActiveDialog();
            break;
         case 10:
            // Sends the id and kind of the result slot, so that slot must be filled before the
            // combine button works. This case then falls through to the break of default.
            PacketSender3.getInstance().sendFourD((byte)20, slots[slots.length - 1].itemId, slots[slots.length - 1].kind, (short)0);
         case 9:
         default:
            break;
         // Dial version of action 4: kinds and categories map to codes 4, 5, 6 and 14 in the same
         // order, but through sendUpgradeDial.
         case 11:
            if (this.selectedItem != null) {
               if (this.selectedItem.kind == 3) {
                  PacketSender3.getInstance().sendUpgradeDial((byte)4, this.selectedItem.itemId, (byte)0, (byte)0);
               } else if (this.selectedItem.kind == 7 && this.selectedItem.isCountable()) {
                  // An arg of 0 sends directly. Otherwise a quantity prompt opens, and it is sent
                  // by action 7 for countable items or action 8 for category 3.
                  if (arg == 0) {
                     PacketSender3.getInstance().sendUpgradeDial((byte)5, this.selectedItem.itemId, (byte)0, (byte)0);
                  } else {
                     this.dialog = new PromptDialog();
                     Widget button = new Widget(GameText.putInLabel, 7, this);
                     this.dialog.setupInput(GameText.quantityLabel, button, false, this.selectedItem.displayName);
                     GameMain.setActiveDialog(this.dialog);
                  }
               } else if (this.selectedItem.kind == 7 && this.selectedItem.category == 3) {
                  if (arg == 0) {
                     PacketSender3.getInstance().sendUpgradeDial((byte)6, this.selectedItem.itemId, (byte)0, (byte)0);
                  } else {
                     this.dialog = new PromptDialog();
                     Widget button = new Widget(GameText.putInLabel, 8, this);
                     this.dialog.setupInput(GameText.quantityLabel, button, false, this.selectedItem.displayName);
                     GameMain.setActiveDialog(this.dialog);
                  }
               } else if (this.selectedItem.kind == 7 && this.selectedItem.category == 7) {
                  PacketSender3.getInstance().sendUpgradeDial((byte)14, this.selectedItem.itemId, (byte)arg, (byte)1);
               }
            }
            break;
         case 12:
            // As with actions 1 and 5, the dial upgrade needs an item in the main slot.
            if (slots[0] == null) {
               GameMain.showMessage(GameText.upgradeItemRequiredMessage);
               return;
            }

            PacketSender3.getInstance().sendUpgradeDial((byte)1, slots[0].itemId, (byte)0, (byte)0);
      }

   }

   /**
    * Draws in layers: HUD, frame, then the grid (state 0) or the upgrade animation. Then come
    * hints, the under-slot effects, the overlay hook, slots, stats, widgets and tooltip, followed
    * by the base screen, rank bar, foreground hook and finally the effects drawn on top.
    */
   public void paint(Painter g) {
      if (hudPanel != null) {
         hudPanel.paint(g);
      }

      GameMain.applyCameraOffset(g);
      this.drawFrame(g);
      if (this.state == 0) {
         this.drawGrid(g);
      } else if (this.type != 22) {
         // The sprite sheet, cut into 58 by 50 frames, is loaded on first use and kept. Type 22
         // draws nothing in the grid area while animating.
         if (this.upgradeEffect == null) {
            this.upgradeEffect = new SpriteSheet(GameImage.loadScaled("/interface/effupgrade.png"), 58, 50);
         }

         // animTick modulo the frame count loops the frames, centred in the grid area.
         this.upgradeEffect.drawFrame(this.animTick % this.upgradeEffect.frameCount, this.gridX + this.gridWidth / 2 + 10, this.gridY + this.gridHeight / 2, 0, 3, g);
      }

      GameMain.applyCameraOffset(g);
      BattleScreen.paintHint(g, -BattleScreen.menuLeftX + 8, -BattleScreen.menuTopY + 3);
      this.drawEffects(g, -1);
      this.drawOverlay(g);
      this.drawSlots(g);
      this.drawStats(g);
      // Widgets are hidden while a dialog is open, so they cannot be drawn over it.
      if (this.widgets != null && GameMain.isNoDialogOpen()) {
         for(int index = 0; index < this.widgets.size(); ++index) {
            Widget button = (Widget)this.widgets.get(index);
            button.drawAtOrigin(g, button.originX, button.originY);
         }
      }

      // The item tooltip shows only while idle in state 0, once onTick has set tooltipShown.
      if (this.tooltipShown && this.state == 0 && this.selectedItem != null) {
         HudPanel.drawItemCell(g, this.selectedItem, null, (byte)0, this.tooltipX, this.tooltipY, this.selectedItem.lineWidth, this.selectedItem.textHeight, false, null, 0);
      }

      super.paint(g);
      BattleScreen.paintRankBar(g, LoopCanvas.centerX - BattleScreen.barWidth / 2, 0 + GameScreen.panelOffset, true, 0);
      this.drawForeground(g);
      this.drawEffects(g, 0);
   }

   public void drawStats(Painter g) {
      // Types 20 and 18 share the same boxed stat panel; only the header line differs: ratio with
      // percentA for type 20, subsidy with progressPercent for type 18.
      if (this.type == 20) {
         Fonts.normalFont.drawText(g, new StringBuffer(String.valueOf(GameText.ratioLabel)).append(percentA).append("%").toString(), this.titleX, this.gridY, 0);
         int boxX = this.gridX + this.gridWidth + 20;
         int boxY = this.gridY + this.gridHeight - 20;
         InterfacePanel.drawPanelFrame(g, boxX, boxY, BattleScreen.barWidth - 50, 30, (byte)1, 4);
         boxY += 9;
         // Icon frames 0 and 1 sit side by side on the first row and frame 7 sits 15 pixels below,
         // each followed by its formatted value.
         InterfacePanel.statIcons.drawFrame(0, boxX + BattleScreen.labelOffset + InterfacePanel.statIcons.frameWidth / 2 - 3, boxY, 0, 3, g);
         InterfacePanel.statIcons.drawFrame(1, boxX + BattleScreen.labelOffset + InterfacePanel.statIcons.frameWidth / 2 + 45, boxY, 0, 3, g);
         InterfacePanel.statIcons.drawFrame(7, boxX + BattleScreen.labelOffset + InterfacePanel.statIcons.frameWidth / 2 - 3, boxY + 15, 0, 3, g);
         Fonts.valueFontA.drawText(g, new StringBuffer(" ").append(InterfacePanel.formatCount((long)statA)).toString(), boxX + BattleScreen.labelOffset + InterfacePanel.statIcons.frameWidth - 4, boxY - 5, 0);
         Fonts.valueFontB.drawText(g, new StringBuffer(" ").append(InterfacePanel.formatDecimal((long)statB)).toString(), boxX + BattleScreen.labelOffset + InterfacePanel.statIcons.frameWidth + 45, boxY - 5, 0);
         Fonts.valueFontC.drawText(g, new StringBuffer(" ").append(InterfacePanel.formatCount((long)statC)).toString(), boxX + BattleScreen.labelOffset + InterfacePanel.statIcons.frameWidth - 4, boxY - 5 + 15, 0);
      } else if (this.type == 18) {
         Fonts.normalFont.drawText(g, new StringBuffer(String.valueOf(GameText.subsidyPrefix)).append(progressPercent).append("%").toString(), this.titleX, this.gridY, 0);
         int boxX = this.gridX + this.gridWidth + 20;
         int boxY = this.gridY + this.gridHeight - 20;
         InterfacePanel.drawPanelFrame(g, boxX, boxY, BattleScreen.barWidth - 50, 30, (byte)1, 4);
         boxY += 9;
         InterfacePanel.statIcons.drawFrame(0, boxX + BattleScreen.labelOffset + InterfacePanel.statIcons.frameWidth / 2 - 3, boxY, 0, 3, g);
         InterfacePanel.statIcons.drawFrame(1, boxX + BattleScreen.labelOffset + InterfacePanel.statIcons.frameWidth / 2 + 45, boxY, 0, 3, g);
         InterfacePanel.statIcons.drawFrame(7, boxX + BattleScreen.labelOffset + InterfacePanel.statIcons.frameWidth / 2 - 3, boxY + 15, 0, 3, g);
         Fonts.valueFontA.drawText(g, new StringBuffer(" ").append(InterfacePanel.formatCount((long)statA)).toString(), boxX + BattleScreen.labelOffset + InterfacePanel.statIcons.frameWidth - 4, boxY - 5, 0);
         Fonts.valueFontB.drawText(g, new StringBuffer(" ").append(InterfacePanel.formatDecimal((long)statB)).toString(), boxX + BattleScreen.labelOffset + InterfacePanel.statIcons.frameWidth + 45, boxY - 5, 0);
         Fonts.valueFontC.drawText(g, new StringBuffer(" ").append(InterfacePanel.formatCount((long)statC)).toString(), boxX + BattleScreen.labelOffset + InterfacePanel.statIcons.frameWidth - 4, boxY - 5 + 15, 0);
      } else if (this.type == 15 && slots[0] != null) {
         Fonts.normalFont.drawText(g, new StringBuffer(String.valueOf(GameText.subsidyPrefix)).append(progressPercent).append("%").toString(), this.titleX, this.gridY, 0);
      } else if (slots[0] != null && slots[0].level < bonusTable.length) {
         if (slots[1] != null) {
            Fonts.normalFont.drawText(g, new StringBuffer(String.valueOf(GameText.ratioLabel)).append(bonusTable[slots[0].level] / 10).append("% + ").append(bonusTable[slots[0].level] / divisor).append("%").toString(), this.titleX, this.gridY, 0);
         } else {
            Fonts.normalFont.drawText(g, new StringBuffer(String.valueOf(GameText.ratioLabel)).append(bonusTable[slots[0].level] / 10).append("%").toString(), this.titleX, this.gridY, 0);
         }
      }

   }

   /**
    * Does nothing in this class; paint calls it after the under-slot effects and before the slots.
    */
   public void drawOverlay(Painter g) {
   }

   /**
    * Does nothing in this class; paint calls it after the rank bar.
    */
   public void drawForeground(Painter g) {
   }

   public void drawFrame(Painter g) {
      // The box starts 17 pixels above panelY so the title strip sits inside it.
      InterfacePanel.drawBox(g, this.panelX, this.panelY - 17, this.panelWidth, this.panelHeight + 17, 0);
      InterfacePanel.drawPanelFrame(g, this.gridX, this.gridY, this.gridWidth, this.gridHeight, (byte)0, 3);
      g.setColor(-2573687);
      g.fillRoundRect(this.panelX + this.panelWidth / 2 - 60, this.panelY - 15 + 10, 120, 16);
      InterfacePanel.drawTitle(g, this.title, this.panelX + this.panelWidth / 2, this.panelY - 15 + 12, 2, 6, 5);
      // Types 15, 18 and 22 get ornament images in all four corners, with transforms 0 to 3
      // flipping the same 35-pixel image. A round overlay is centred on the main slot. Both images
      // load once and are kept.
      if (this.type == 15 || this.type == 18 || this.type == 22) {
         if (this.cornerImage == null) {
            this.cornerImage = GameImage.loadScaled("/interface/u_hoavan.png");
            this.cornerOverlay = GameImage.loadScaled("/interface/u_tron.png");
         }

         g.drawRegion(this.cornerImage, 0, 0, 35, 35, 0, this.panelX + this.panelWidth - 35 - 10, this.panelY + this.panelHeight - 35 - 10, 0);
         g.drawRegion(this.cornerImage, 0, 0, 35, 35, 1, this.panelX + this.panelWidth - 35 - 10, this.panelY - 5, 0);
         g.drawRegion(this.cornerImage, 0, 0, 35, 35, 2, this.panelX + 10, this.panelY + this.panelHeight - 35 - 10, 0);
         g.drawRegion(this.cornerImage, 0, 0, 35, 35, 3, this.panelX + 10, this.panelY - 5, 0);
         g.drawSprite(this.cornerOverlay, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2, 3);
      }

      // Type 21 takes its picture and label from CraftPanel.current. The label uses the highlight
      // font while that panel has buttons.
      if (this.type == 21) {
         SpriteFrame frame;
         if ((frame = ImageCache.getFrame(CraftPanel.current.selectedId, (short)0)) != null && frame.image != null) {
            g.drawSprite(frame.image, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] - this.slotSize / 6, 33);
         }

         if (CraftPanel.current.buttons.size() > 0) {
            Fonts.highlightFont.drawText(g, CraftPanel.current.label, this.slotPositions[0][0] + this.slotSize / 2, this.gridY, 2);
         } else {
            Fonts.normalFont.drawText(g, CraftPanel.current.label, this.slotPositions[0][0] + this.slotSize / 2, this.gridY, 2);
         }

         if (slots[0] != null && slots[0].cachedText != null) {
            String[] lines;
            // The cached text is wrapped at 120 pixels. One line is centred under the main slot,
            // and for longer text only the first two lines are drawn, 5 pixels above and below
            // that point.
            if ((lines = Fonts.smallFont.wrap(slots[0].cachedText, 120)).length == 1) {
               Fonts.smallFont.drawText(g, slots[0].cachedText, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize * 5 / 4, 2);
            } else if (lines.length > 1) {
               Fonts.smallFont.drawText(g, lines[0], this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize * 5 / 4 - 5, 2);
               Fonts.smallFont.drawText(g, lines[1], this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize * 5 / 4 + 5, 2);
            }
         }
      }

   }

   /**
    * Every slot gets a frame. Its item is skipped once the animation has marked it selected,
    * meaning it has flown into the main slot. Type 20 draws the body with count only while the
    * item is visible.
    */
   public void drawSlots(Painter g) {
      for(int index = 0; index < this.slotPositions.length; ++index) {
         InterfacePanel.drawPanelFrame(g, this.slotPositions[index][0], this.slotPositions[index][1], this.slotSize, this.slotSize, (byte)1, 3);
         if (slots[index] != null && !slots[index].isSelected) {
            slots[index].drawBase(g, this.slotPositions[index][0] + this.slotSize / 2, this.slotPositions[index][1] + this.slotSize / 2, this.slotSize - 1);
            if (this.type == 20) {
               if (slots[index].isVisible) {
                  slots[index].drawBody(g, this.slotPositions[index][0] + this.slotSize / 2, this.slotPositions[index][1] + this.slotSize / 2, this.slotSize, slots[index].slot, slots[index].count);
               }
            } else {
               slots[index].drawGlyphs(g, this.slotPositions[index][0] + this.slotSize / 2, this.slotPositions[index][1] + this.slotSize / 2, this.slotSize, slots[index].slot);
            }
         }
      }

      // Does nothing in this class; it runs after all slots are drawn.
      this.drawExtras(g);
   }

   public void drawExtras(Painter g) {
   }

   /**
    * Pass -1 draws only bodies whose turnCounter is -1, under the slots. Pass 0 draws only those
    * with turnCounter ≥ 0.
    */
   public final void drawEffects(Painter g, int layer) {
      for(int index = 0; index < this.effects.size(); ++index) {
         SteeringBody effect = (SteeringBody)this.effects.get(index);
         if (layer == 0 && effect.turnCounter >= 0) {
            effect.draw(g);
         } else if (layer == -1 && effect.turnCounter == -1) {
            effect.draw(g);
         }
      }

   }

   /**
    * Marks a grid cell when its item (same id and kind) is already in a slot. The loop stops at
    * slots.length - 2, so the last two slots are not checked; with 5 slots, only 0 to 2 are.
    */
   public void drawHighlight(Painter g, int x, int y, Item item) {
      for(int slot = 0; slot < slots.length - 2; ++slot) {
         if (slots[slot] != null && slots[slot].itemId == item.itemId && slots[slot].kind == item.kind) {
            g.drawSprite(InterfacePanel.usedMark, x, y, 36);
         }
      }

   }

   public void drawGrid(Painter g) {
      // Clips to the grid with a 1-pixel margin and moves the origin to the grid's top-left,
      // shifted up by the scroll. After that, cells are drawn at plain column and row offsets.
      g.setClip(this.gridX - 1, this.gridY + 1, this.gridWidth + 2, this.gridHeight - 1);
      g.translate(this.gridX, this.gridY);
      g.translate(0, -this.scrollBar.targetPosition);

      for(int index = 0; index < this.items.size(); ++index) {
         Item item = (Item)this.items.get(index);
         if (item.kind == 3) {
            // A cell's centre is column * slotSize + slotSize / 2 with column = index % columns.
            // Index 7 in 6 columns with 24-pixel slots is centred at (36, 36).
            item.drawBase(g, index % this.columns * this.slotSize + this.slotSize / 2, index / this.columns * this.slotSize + this.slotSize / 2, this.slotSize);
         }

         item.draw(g, index % this.columns * this.slotSize + this.slotSize / 2, index / this.columns * this.slotSize + this.slotSize / 2, this.slotSize);
         this.drawHighlight(g, index % this.columns * this.slotSize + 3, index / this.columns * this.slotSize + this.slotSize - 2, item);
         this.drawItemOverlay(g, item, index % this.columns * this.slotSize + this.slotSize / 2, index / this.columns * this.slotSize + this.slotSize / 2);
         int cx = index % this.columns * this.slotSize + this.slotSize / 2;
         int cy = index / this.columns * this.slotSize + this.slotSize / 2;
         // grey out items the current filter mode does not accept
         boolean disabled = false;
         // Mode 1 accepts kind -8 and kind 4 items with ids 44-79, 221-226, 241-270, 362-373 or
         // 493-517.
         if (this.filterMode == 1) {
            if (item.kind == -8) {
               disabled = false;
            } else if (item.kind != 4 || item.itemId < 44 || item.itemId > 79 && item.itemId < 221 || item.itemId > 226 && item.itemId < 241 || item.itemId > 270 && item.itemId < 362 || item.itemId > 373 && item.itemId < 493 || item.itemId > 517) {
               disabled = true;
            }
         } else if (this.filterMode == 2) {
            if (item.kind == -8) {
               disabled = false;
            } else if (item.kind == 4) {
               if (item.itemId < 44 || item.itemId > 79 && item.itemId < 221 || item.itemId > 226 && item.itemId < 241 || item.itemId > 270 && item.itemId < 362 && item.itemId != 324 && item.itemId != 325 && item.itemId != 326 || item.itemId > 373) {
                  disabled = true;
               }
            } else if (item.kind != 3) {
               disabled = true;
            }
         } else if (this.filterMode == 3) {
            if (item.kind == -8) {
               disabled = false;
            } else if (item.kind != 3) {
               disabled = true;
            }
         } else if (this.filterMode == 4) {
            if (item.kind != 3 && (item.kind != 4 || item.itemId != 323 && item.itemId != 339)) {
               disabled = true;
            }
         } else if (this.filterMode == 5) {
            if (item.kind != 3 && (item.kind != 4 || item.itemId != 457)) {
               disabled = true;
            }
         }

         if (disabled) {
            g.drawRegion(InterfacePanel.lockedOverlay, 0, 0, this.slotSize, this.slotSize, 0, cx, cy, 3);
         }

         // The white selection frame is drawn only while selectionBlink is 0. Screens that are not
         // small get a second, inner frame.
         if (this.selectedIndex == index && this.selectionBlink == 0) {
            g.setColor(-1);
            g.drawRect(index % this.columns * this.slotSize + 1, index / this.columns * this.slotSize + 1, this.slotSize - 2, this.slotSize - 2);
            if (!GameMain.smallScreen) {
               g.drawRect(index % this.columns * this.slotSize + 2, index / this.columns * this.slotSize + 2, this.slotSize - 4, this.slotSize - 4);
            }
         }
      }

      int index;
      // Greys out the cells after the last inventory slot so the last row looks full. For example,
      // 40 slots in 6 columns leave 40 % 6 = 4 cells used, so cells 40 and 41 are locked.
      if (Player.inventorySize % this.columns != 0) {
         for(index = Player.inventorySize; index < Player.inventorySize + (this.columns - Player.inventorySize % this.columns); ++index) {
            g.drawRegion(InterfacePanel.lockedOverlay, 0, 0, this.slotSize - 1, this.slotSize - 1, 0, index % this.columns * this.slotSize + 1, index / this.columns * this.slotSize + 1, 0);
         }
      }

      g.setColor(-2701384);

      // Draws columns - 1 vertical lines between cells and one horizontal line per row boundary,
      // over the full height of the inventory.
      for(index = 0; index < this.columns - 1; ++index) {
         g.fillRect(this.slotSize + index * this.slotSize, 1, 1, this.slotSize * ((Player.inventorySize - 1) / this.columns + 1));
      }

      for(index = 0; index <= (Player.inventorySize - 1) / this.columns + 1; ++index) {
         g.fillRect(1, index * this.slotSize, this.gridWidth - 1, 1);
      }

   }

   /**
    * Does nothing in this class; drawGrid calls it for each cell with the cell centre.
    */
   public void drawItemOverlay(Painter g, Item item, int x, int y) {
   }

   public void onTick() {
      if (hudPanel != null) {
         hudPanel.onTick();
      }

      // The tooltip logic only runs while the scroll position did not change this tick and no drag
      // is in progress; any scroll motion hides the tooltip.
      int previousTarget = this.scrollBar.targetPosition;
      this.scrollBar.applyMomentum();
      if (this.scrollBar.targetPosition == previousTarget && !this.scrollBar.dragging) {
         if (this.selectedItem != null && !this.tooltipShown) {
            // Counts idle ticks until the limit, then shows the tooltip once. While it is shown,
            // the counter is held at 0 so the next selection waits the full time again.
            ++this.hoverTimer;
            if (this.hoverTimer >= HudPanel.idleLimit) {
               this.tooltipShown = true;
               this.showTooltipForSelection();
            }
         } else if (this.selectedItem != null) {
            this.hoverTimer = 0;
         }
      } else {
         this.tooltipShown = false;
      }

      for(int index = 0; index < this.effects.size(); ++index) {
         SteeringBody effect = (SteeringBody)this.effects.get(index);
         effect.advance();
         if (effect.arrived) {
            // Removing shifts later entries down, so the index steps back to avoid skipping the
            // next effect.
            this.effects.remove(effect);
            --index;
         }
      }

      if (this.state != 0) {
         // While state is not 0, a new burst may start only when animTick is back at 0. It then
         // runs for (1 + randomInt(2)) * 3 ticks before animTick resets.
         if (this.animTick == 0 && MathUtil.randomInt(7) < 3) {
            this.animating = true;
            this.animDuration = (1 + MathUtil.randomInt(2)) * 3;
         }

         if (this.animating) {
            ++this.animTick;
         }

         if (this.animTick >= this.animDuration) {
            this.animating = false;
            this.animTick = 0;
         }
      }

      // The base tick runs first, then updateAnimation advances the fly-in states every frame.
      super.onTick();
      this.updateAnimation();
   }

   public void showTooltipForSelection() {
      // Places the tooltip just below the selected cell's row in screen space: gridY plus (row +
      // 1) slots, minus the scroll, plus 4.
      this.positionTooltip(this.selectedItem, this.gridX, this.gridY + (this.selectedIndex / this.columns + 1) * this.slotSize - this.scrollBar.targetPosition + 4);
   }

   /**
    * Centres the box on x and keeps it 8 pixels inside the screen. A null item uses a 100 by 50
    * box. For example, with a 240-wide screen, x = 220 and width 100, the box starts at 170, which
    * overflows 232, so it moves to 132.
    */
   public final void positionTooltip(Item item, int x, int y) {
      int itemWidth = 100;
      int itemHeight = 50;
      if (item != null) {
         itemWidth = item.lineWidth;
         itemHeight = item.textHeight;
      }

      this.tooltipX = x - itemWidth / 2;
      if (this.tooltipX + itemWidth > LoopCanvas.screenWidth - 8) {
         this.tooltipX = LoopCanvas.screenWidth - itemWidth - 8;
      }

      if (this.tooltipX < 8) {
         this.tooltipX = 8;
      }

      this.tooltipY = y;
      // The bottom limit also keeps the tooltip above a strip one header tall at the foot of the
      // screen.
      if (this.tooltipY + itemHeight > LoopCanvas.screenHeight - GameMain.headerHeight - 8) {
         this.tooltipY = LoopCanvas.screenHeight - GameMain.headerHeight - itemHeight - 8;
      }

      if (this.tooltipY < 8) {
         this.tooltipY = 8;
      }

   }

   /**
    * Draws only the base screen, bypassing this class's paint.
    */
   public final void drawBase(Painter g) {
      super.paint(g);
   }

   public void pressKeyButton() {
      // Key input is ignored while an animation state runs.
      if (this.state != 0) {
         return;
      }

      boolean moved = false;
      // Directions 0 and 2 step the selection by one cell, while 1 and 3 step by a whole row. Each
      // clears its key so one press moves once, and selectSlot then clamps the result.
      if (GameMain.isDirectionHeld(0)) {
         --this.selectedIndex;
         GameMain.clearDirectionKeys(0);
         moved = true;
      } else if (GameMain.isDirectionHeld(2)) {
         ++this.selectedIndex;
         GameMain.clearDirectionKeys(2);
         moved = true;
      } else if (GameMain.isDirectionHeld(1)) {
         if (this.selectedIndex >= this.columns) {
            this.selectedIndex -= this.columns;
         }

         GameMain.clearDirectionKeys(1);
         moved = true;
      } else if (GameMain.isDirectionHeld(3)) {
         // Moves down only when a full row exists below; in the last row the selection stays put.
         if (this.selectedIndex < this.items.size() - this.columns) {
            this.selectedIndex += this.columns;
         }

         GameMain.clearDirectionKeys(3);
         moved = true;
      }

      if (moved) {
         this.selectSlot();
      }

      // The base key handling and refreshLayout run even when the selection did not move.
      super.pressKeyButton();
      this.refreshLayout();
   }

   public final void updateBase() {
      // Runs only the base key handling, without this class's selection logic.
      super.pressKeyButton();
   }

   public void updateButtons() {
      // Pointer input is ignored during animations.
      if (this.state != 0) {
         return;
      }

      this.scrollBar.updateOnTick();
      if (GameMain.isPointerClicked(this.gridX, this.gridY, this.gridWidth, this.gridHeight)) {
         // Maps the click to a cell by adding the scroll to y. For example, with 24-pixel slots, 6
         // columns and scroll 18, a click 50 right and 30 down gives column 2 and row 48 / 24 = 2,
         // so index 2 + 12 = 14.
         int index = (GameMain.pointerX - this.gridX) / this.slotSize + (GameMain.pointerY - this.gridY + this.scrollBar.targetPosition) / this.slotSize * this.columns;
         int itemCount = this.items.size();
         if (index >= 0 && index < itemCount) {
            // Consumes the click only when it hits an item, so clicks past the last item inside
            // the grid clear the selection instead.
            GameMain.pointerClicked = false;
            if (index == this.selectedIndex) {
               // Tapping the already selected item fires the action button, but only for the item
               // kinds that onRelease can put into a slot.
               if (this.selectedItem != null && (this.selectedItem.kind == 3 || this.selectedItem.kind == 7 && (this.selectedItem.isCountable() || this.selectedItem.category == 3 || this.selectedItem.category == 7) || this.selectedItem.kind == 4 && (this.selectedItem.itemId == 457 || this.selectedItem.itemId == 323 || this.selectedItem.itemId == 339)) && this.actionButton != null) {
                  this.actionButton.activate();
               }
            } else {
               this.tooltipShown = false;
               this.selectedIndex = index;
               this.setWidgets(this.prepareSelection());
            }
         } else {
            this.tooltipShown = false;
            this.selectedIndex = -1;
            this.setWidgets((ObjectList)null);
         }
      }

      if (this.widgets != null) {
         for(int index = 0; index < this.widgets.size(); ++index) {
            ((Widget)this.widgets.get(index)).updateInput();
         }
      }

      super.updateButtons();
   }

   public void selectSlot() {
      this.tooltipShown = false;
      // Clamps against items.size() - 1, then on touch UIs scrolls so the selected row sits near
      // the middle of the panel.
      this.selectedIndex = InterfacePanel.clampIndex(this.selectedIndex, this.items.size() - 1, false);
      if (GameMain.canShowTouchUi()) {
         this.scrollBar.setPosition((this.selectedIndex / this.columns + 1) * this.slotSize - this.panelHeight / 2);
      }

      if (this.selectedIndex >= 0) {
         this.setWidgets(this.prepareSelection());
      }

   }

   /**
    * Reads the item at selectedIndex, so callers must have a valid index. It updates selectedItem
    * and the put-in or take-out label, returns the item's reward list for setWidgets, and
    * recomputes the subsidy percentage for types 15 and 18.
    */
   public ObjectList prepareSelection() {
      ObjectList list = null;
      Item picked;
      if ((picked = (Item)this.items.get(this.selectedIndex)) != null) {
         if (this.type == 20) {
            // Type 20 returns before touching the action button or the subsidy, since that layout
            // creates no action button.
            this.selectedItem = picked;
            return null;
         }

         this.selectedItem = picked;
         this.actionButton.text = GameText.putInLabel;
         this.actionButton.actionParam = 1;
         // If the item already sits in a non-main slot, the button flips to take out with
         // actionParam 0.
         if (this.hasItem(this.selectedItem.itemId, this.selectedItem.kind)) {
            this.actionButton.text = GameText.takeOutLabel;
            this.actionButton.actionParam = 0;
         }
      }

      if (this.selectedItem != null) {
         list = this.selectedItem.getRewards();
      }

      if (this.type == 15 || this.type == 18) {
         // A main item at level 10, or a type 18 main item at level 0, shows a 0 subsidy.
         if (slots[0] != null && (slots[0].level == 10 || this.type == 18 && slots[0].level == 0)) {
            progressPercent = 0;
         } else if (this.type == 18) {
            progressPercent = this.maxValue - this.baseValue;
            if (slots[3] != null) {
               progressPercent -= 20;
            }
         } else {
            // Type 15 starts from 80 and subtracts 15 per unit in slot 2 plus 20 when slot 3 is
            // filled, with the penalty capped at 80. For example, 3 units and slot 3 give 80 - 65
            // = 15; 5 units give 80 - 80 = 0.
            int penalty = 0;
            if (slots[2] != null) {
               penalty = slots[2].count * 15;
            }

            if (slots[3] != null) {
               penalty += 20;
            }

            if (penalty > 80) {
               penalty = 80;
            }

            progressPercent = 80 - penalty;
         }
      }

      return list;
   }

   /**
    * Rebuilds the button set from list, then appends the standard buttons for the type. On pointer
    * devices the list object itself becomes widgets, so the adds below go into the caller's list.
    */
   public void setWidgets(ObjectList list) {
      this.primaryButton = null;
      this.tertiaryButton = null;
      this.widgets.clear();
      Widget button;
      int index;
      if (list != null) {
         if (GameMain.hasPointerEvents) {
            this.widgets = list;

            for(index = 0; index < this.widgets.size(); ++index) {
               button = (Widget)this.widgets.get(index);
               // The first listed button becomes the right-side button and the second the
               // left-side one, each restyled. On key devices they map to the tertiary and primary
               // soft keys instead.
               if (index == 0) {
                  button = InterfacePanel.styleButton(button, 1);
                  this.rightSideButton = button;
               }

               if (index == 1) {
                  this.leftSideButton = InterfacePanel.styleButton(button, 2);
               }
            }
         } else {
            for(index = 0; index < list.size(); ++index) {
               button = (Widget)list.get(index);
               if (index == 0) {
                  this.tertiaryButton = button;
               }

               if (index == 1) {
                  this.primaryButton = button;
               }
            }
         }
      }

      // Types 18 and 22 do not show confirm among the widgets, since they map it to the secondary
      // soft key. Other pointer types add close and confirm, and type 20 adds only close.
      if (GameMain.hasPointerEvents) {
         if (this.type == 20) {
            this.widgets.add(this.closeButton);
            this.primaryButton = this.confirmButton;
            if (GameMain.canShowTouchUi()) {
               this.leftSideButton = this.closeButton;
               this.extraSideButton = this.confirmButton;
            }
         } else if (this.type != 18 && this.type != 22) {
            this.widgets.add(this.closeButton);
            this.widgets.add(this.confirmButton);
            Widget extra;
            if ((extra = this.getExtraButton()) != null) {
               this.widgets.add(extra);
            }

            if (GameMain.canShowTouchUi()) {
               this.leftSideButton = this.closeButton;
               this.extraSideButton = this.confirmButton;
            }
         } else {
            this.widgets.add(this.closeButton);
            this.secondaryButton = this.confirmButton;
            if (GameMain.canShowTouchUi()) {
               this.leftSideButton = this.closeButton;
               this.extraSideButton = this.confirmButton;
            }
         }
      } else if (this.type == 20) {
         this.primaryButton = this.confirmButton;
      } else {
         this.secondaryButton = this.cancelButton;
         this.primaryButton = this.confirmButton;
      }

   }

   public Widget getExtraButton() {
      return this.extraButton;
   }

   public boolean hasItem(short itemId, byte kind) {
      // Starts at index 1, so the main slot never counts as already holding the item.
      for(int index = 1; index < slots.length; ++index) {
         if (slots[index] != null && slots[index].itemId == itemId && slots[index].kind == kind) {
            return true;
         }
      }

      return false;
   }

   /**
    * Re-sends put-in requests for the items in slots 1 and 2, code 5 and code 6 respectively. A
    * request goes out only while the inventory still holds a kind 7 item with that id and a count
    * above 0.
    */
   public void useSecondaryItems() {
      this.tooltipShown = false;
      this.selectSlot();
      Item found;
      if (slots[1] != null && (found = Item.findByKindAndId((byte)7, slots[1].itemId, this.items)) != null && found.count > 0) {
         PacketSender3.getInstance().sendByteShortByteB((byte)5, found.itemId, (byte)1);
      }

      Item foundSecond;
      if (slots[2] != null && (foundSecond = Item.findByKindAndId((byte)7, slots[2].itemId, this.items)) != null && foundSecond.count > 0) {
         PacketSender3.getInstance().sendByteShortByteB((byte)6, foundSecond.itemId, (byte)1);
      }

   }

   public final void applyRecipe() {
      if (slots[0] != null) {
         // recipes must have an entry for the main item's level. Slots from 3 up are cleared first
         // so leftovers from an earlier recipe do not stay.
         LevelData recipe = recipes[slots[0].level];

         for(int clearIndex = 3; clearIndex < slots.length; ++clearIndex) {
            slots[clearIndex] = null;
         }

         int slot = 3;

         // Each recipe row holds an item id, the amount needed and a slot filter. A row applies
         // when the filter equals the main item's slot or is -1. Matching rows fill slots 3, 4 and
         // so on, so their count must fit in slots.
         for(int ingredient = 0; ingredient < recipe.frameData.length; ++ingredient) {
            Item template = (ActorEntry)Item.spriteCache2.lookup(new StringBuffer().append(recipe.frameData[ingredient][0]).toString());
            if (slots[0].slot == recipe.frameData[ingredient][2] || recipe.frameData[ingredient][2] == -1) {
               // The built item gets state 5 when the inventory holds at least the needed amount,
               // and 6 when it is missing or short.
               byte itemState = 5;
               Item owned;
               if ((owned = Item.findByKindAndId((byte)7, recipe.frameData[ingredient][0], this.items)) == null || owned.count < recipe.frameData[ingredient][1]) {
                  itemState = 6;
               }

               Item built = new Item((byte)7, template.itemId, template.subId, recipe.frameData[ingredient][1], (byte)itemState, (byte)0);
               slots[slot] = built;
               ++slot;
            }
         }

      }
   }

   public void updateAnimation() {
      // States 1 and 2 animate; state 3 counts toward stateEndTime and then performs the
      // type-specific finish.
      if (this.state != 1 && this.state != 2) {
         if (this.state == 3) {
            ++this.stateTimer;
            if (this.stateTimer >= this.stateEndTime) {
               this.state = 0;
               this.stateEndTime = 0;
               this.stateTimer = 0;
               this.nextSlotIndex = 1;
               GameMain.showMessage(this.soundName);
               // Type 20 restores each input's shown count from the current inventory, 0 when the
               // item is gone, and makes the inputs visible again.
               if (this.type == 20) {
                  this.nextSlotIndex = 0;

                  for(int index = 0; index < slots.length - 1; ++index) {
                     Item found;
                     if ((found = Item.findByKindAndId(slots[index].kind, slots[index].itemId, this.items)) != null) {
                        slots[index].count = found.count;
                     } else {
                        slots[index].count = 0;
                     }

                     slots[index].isVisible = true;
                  }

                  return;
               }

               if (this.type == 18) {
                  // Types 18 and 15 re-send code 4 for the main item and empty every slot. Types
                  // other than 12 re-send it and then re-send the secondary items.
                  PacketSender3.getInstance().sendUpgradeDial((byte)4, slots[0].itemId, (byte)0, (byte)0);

                  for(int index = 0; index < slots.length; ++index) {
                     slots[index] = null;
                  }

                  return;
               }

               if (this.type == 15) {
                  PacketSender3.getInstance().sendByteShortByteByte((byte)4, slots[0].itemId, (byte)0, (byte)0);

                  for(int index = 0; index < slots.length; ++index) {
                     slots[index] = null;
                  }

                  return;
               }

               if (this.type != 12) {
                  PacketSender3.getInstance().sendByteShortByteB((byte)4, slots[0].itemId, (byte)0);
                  this.useSecondaryItems();
               }
            }

            return;
         }
      } else {
         ++this.stateTimer;
         // Effects are emitted every tick, but a new item is launched only on every fifth tick.
         this.emitEffects();
         if (this.stateTimer % 5 != 0) {
            return;
         }

         if (this.nextSlotIndex < slots.length) {
            // After 50 ticks no more items are launched. The phase also ends there if no filled
            // slots remain to launch.
            if (this.stateTimer > 50) {
               this.nextSlotIndex = slots.length;
            }

            int index;
            int target;
            if (this.type == 20) {
               // Type 20 flies each filled input into the result slot and hides it; other types
               // fly each filled slot into slot 0 and mark it selected so drawSlots skips it.
               for(index = this.nextSlotIndex; index < slots.length - 1; ++index) {
                  if (slots[index] != null) {
                     target = slots.length - 1;
                     this.addEffect((short)75, 0, this.slotPositions[index][0] + this.slotSize / 2, this.slotPositions[index][1] + this.slotSize / 2, this.slotPositions[target][0] + this.slotSize / 2, this.slotPositions[target][1] + this.slotSize / 2);
                     slots[index].isVisible = false;
                     this.nextSlotIndex = index + 1;
                     // The end time allows for travel across the free area. With 116 free pixels,
                     // (58 - 15) / 5 = 8, so the phase ends 19 ticks after the last launch.
                     this.stateEndTime = this.stateTimer + 11 + ((this.panelWidth - this.padding * 3 - this.gridWidth) / 2 - 15) / 5;
                     break;
                  }
               }

               return;
            }

            for(index = this.nextSlotIndex; index < slots.length; ++index) {
               if (slots[index] != null) {
                  target = 0;
                  this.addEffect((short)75, 0, this.slotPositions[index][0] + this.slotSize / 2, this.slotPositions[index][1] + this.slotSize / 2, this.slotPositions[target][0] + this.slotSize / 2, this.slotPositions[target][1] + this.slotSize / 2);
                  slots[index].isSelected = true;
                  this.nextSlotIndex = index + 1;
                  this.stateEndTime = this.stateTimer + 11 + ((this.panelWidth - this.padding * 3 - this.gridWidth) / 2 - 15) / 5;
                  break;
               }
            }

            return;
         }

         // When the last item lands, state 1 plays effects 79 and 76 and state 2 plays 79 and 77.
         // The variant shifts by 2 when serverVariant is 1, and the burst sits on the result slot
         // for type 20 and on slot 0 otherwise.
         if (this.stateTimer >= this.stateEndTime) {
            int variant;
            if (this.state == 1) {
               variant = 0;
               if (GameMain.serverVariant == 1) {
                  variant = 2;
               }

               if (this.type == 20) {
                  this.addEffect((short)79, variant, this.slotPositions[this.slotPositions.length - 1][0] + this.slotSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.slotSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.slotSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.slotSize / 2);
                  this.addEffect((short)76, 0, this.slotPositions[this.slotPositions.length - 1][0] + this.slotSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.slotSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.slotSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.slotSize / 2);
               } else {
                  this.addEffect((short)79, variant, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2);
                  this.addEffect((short)76, 0, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2);
               }

               this.addEffect((short)53, 0, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2);
            } else if (this.state == 2) {
               variant = 1;
               if (GameMain.serverVariant == 1) {
                  variant = 3;
               }

               if (this.type == 20) {
                  this.addEffect((short)79, variant, this.slotPositions[this.slotPositions.length - 1][0] + this.slotSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.slotSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.slotSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.slotSize / 2);
                  this.addEffect((short)77, 0, this.slotPositions[this.slotPositions.length - 1][0] + this.slotSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.slotSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.slotSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.slotSize / 2);
               } else {
                  this.addEffect((short)79, variant, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2);
                  this.addEffect((short)77, 0, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2);
               }
            }

            // State 3 then holds the result on screen for 20 ticks.
            this.state = 3;
            this.stateTimer = 0;
            this.stateEndTime = 20;
            return;
         }
      }

   }

   public final void emitEffects() {
      // Type 20 emits no ambient effects.
      if (this.type == 20) {
         return;
      }

      if (this.type != 15 && this.type != 18 && this.type != 22) {
         // For the default ring types, at frame phases 0 and 5 of every 15, each satellite sends a
         // code 73 or 74 effect to the next one, and the last one wraps back to slot 1.
         if (GameMain.frameCounter % 15 == 0) {
            for(int index = 1; index < this.slotPositions.length; ++index) {
               if (index == this.slotPositions.length - 1) {
                  this.addEffect((short)73, index - 1, this.slotPositions[index][0] + this.slotSize / 2, this.slotPositions[index][1] + this.slotSize / 2, this.slotPositions[1][0] + this.slotSize / 2, this.slotPositions[1][1] + this.slotSize / 2);
               } else {
                  this.addEffect((short)73, index - 1, this.slotPositions[index][0] + this.slotSize / 2, this.slotPositions[index][1] + this.slotSize / 2, this.slotPositions[index + 1][0] + this.slotSize / 2, this.slotPositions[index + 1][1] + this.slotSize / 2);
               }
            }
         }

         if (GameMain.frameCounter % 15 == 5) {
            for(int index = 1; index < this.slotPositions.length; ++index) {
               if (index == this.slotPositions.length - 1) {
                  this.addEffect((short)74, index - 1, this.slotPositions[index][0] + this.slotSize / 2, this.slotPositions[index][1] + this.slotSize / 2, this.slotPositions[1][0] + this.slotSize / 2, this.slotPositions[1][1] + this.slotSize / 2);
               } else {
                  this.addEffect((short)74, index - 1, this.slotPositions[index][0] + this.slotSize / 2, this.slotPositions[index][1] + this.slotSize / 2, this.slotPositions[index + 1][0] + this.slotSize / 2, this.slotPositions[index + 1][1] + this.slotSize / 2);
               }
            }
         }
      } else if (GameMain.frameCounter % 15 == 0 || GameMain.frameCounter % 15 == 5) {
         // Types 15, 18 and 22 instead pulse a single code 154 effect on the main slot twice per
         // 15 frames.
         this.addEffect((short)154, 0, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2);
      }

   }

   public final void addEffect(short code, int variant, int x, int y, int x2, int y2) {
      // drawEffects and onTick read these entries back as SteeringBody, so anything added to
      // effects must be one.
      BossController effect = new BossController(code, (byte)variant, x, y, x2, y2, (byte)0, null);
      this.effects.add(effect);
   }

   /**
    * A second state sequence. States 1 and 3 fly slot 1 into the main slot and show success or
    * failure. States 2 and 4 wait 20 ticks, return to 0, and then clear slots or re-request
    * depending on type.
    */
   public final void updateResult() {
      if (this.state != 1 && this.state != 3) {
         if (this.state == 2 || this.state == 4) {
            ++this.stateTimer;
            Item found;
            if (this.stateTimer >= 20) {
               this.state = 0;
               this.stateTimer = 0;
               this.stateEndTime = 0;
               GameMain.showMessage(this.soundName);
               // Types 8 and 13 just clear slots 0 and 1. Type 9 first re-sends the secondary
               // items and a code 9 request for the main item.
               if (this.type != 8 && this.type != 13) {
                  if (this.type == 9) {
                     this.useSecondaryItems();
                     if (slots[0] != null) {
                        PacketSender3.getInstance().sendFourD((byte)9, slots[0].itemId, slots[0].kind, (short)1);
                     }

                     slots[0] = null;
                     slots[1] = null;
                     return;
                  }

                  if (slots[0] != null) {
                     found = Item.findByKindAndId(slots[0].kind, slots[0].itemId, this.items);
                     // Types 10 and 11 clear the main slot unless the follow-up request is sent.
                     // Other types re-send only while the item found in the inventory has more
                     // corners than entries in its text array.
                     if (this.type == 10 || this.type == 11) {
                        if (found != null && this.state == 4) {
                           PacketSender3.getInstance().sendUpgradeRequest(this.type, (byte)1, slots[0].itemId, slots[0].kind, (short)1);
                           return;
                        }

                        slots[0] = null;
                        return;
                     }

                     if (found != null && found.text != null && found.cornerCount > found.text.length) {
                        PacketSender3.getInstance().sendUpgradeRequest(this.type, (byte)1, slots[0].itemId, slots[0].kind, (short)1);
                        return;
                     }

                     slots[0] = null;
                  }

                  return;
               }

               slots[0] = null;
               slots[1] = null;
            }
         }

      } else {
         ++this.stateTimer;
         // On the first tick, stateEndTime is still 0: this starts the effects, launches slot 1
         // toward slot 0, empties slot 1, and sets the end time. With 116 free pixels that is 11 +
         // 76 / 5 = 26 ticks later.
         if (this.stateEndTime == 0) {
            int centerX = this.slotPositions[0][0] + this.slotSize / 2;
            int centerY = this.slotPositions[0][1] + this.slotSize / 2;
            BossController effect = new BossController((short)30, (byte)0, centerX, centerY, 1000, (byte)0, null);
            this.effects.add(effect);
            this.addEffect((short)75, 0, this.slotPositions[1][0] + this.slotSize / 2, this.slotPositions[1][1] + this.slotSize / 2, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2);
            slots[1] = null;
            this.stateEndTime = this.stateTimer + 11 + ((this.panelWidth - this.padding * 3 - this.gridWidth) / 6 << 2) / 5;
            return;
         }

         if (this.stateTimer >= this.stateEndTime) {
            int variant;
            // Types 8, 9 and 13 show a success burst for state 1 and a failure burst for state 3;
            // the failure path moves to state 2 without effect 53. Every other type skips the
            // burst and goes to effect 53 and state 2.
            if (this.type == 8 || this.type == 9 || this.type == 13) {
               if (this.state != 1) {
                  if (this.state == 3) {
                     variant = 1;
                     if (GameMain.serverVariant == 1) {
                        variant = 3;
                     }

                     this.addEffect((short)79, variant, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2);
                     this.addEffect((short)77, 0, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2);
                  }

                  this.state = 2;
                  this.stateTimer = 0;
                  this.stateEndTime = 0;
                  return;
               }

               variant = 0;
               if (GameMain.serverVariant == 1) {
                  variant = 2;
               }

               this.addEffect((short)79, variant, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2);
               this.addEffect((short)76, 0, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2);
            }

            this.addEffect((short)53, 0, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2, this.slotPositions[0][0] + this.slotSize / 2, this.slotPositions[0][1] + this.slotSize / 2);
            this.state = 2;
            this.stateTimer = 0;
            this.stateEndTime = 0;
         }
      }
   }

   public final void updateBaseInput() {
      // Runs only the base button handling, skipping the grid and widget input above.
      super.updateButtons();
   }

   /**
    * Stores the ratio and the three values shown in the stat box for types 20 and 18.
    */
   public static void setStats(int percent, int valueA, int valueB, int valueC) {
      percentA = percent;
      statA = valueA;
      statB = valueB;
      statC = valueC;
   }

   /**
    * Like resetStatics, but it also drops instance, and it sets currentType and divisor to 0
    * rather than -1 and 1.
    */
   public static void clears() {
      slots = null;
      recipes = null;
      bonusTable = null;
      costTable = null;
      currentType = 0;
      instance = null;
      divisor = 0;
      progressPercent = 0;
      percentA = 0;
      statA = 0;
      statB = 0;
      statC = 0;
   }
}
