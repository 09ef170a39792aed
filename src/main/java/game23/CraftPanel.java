/*
 * Drives an item upgrade screen: the left half is a scrollable grid of the bag's items, and the
 * right half holds a set of slots, laid out either on a circle around a main slot (negative count)
 * or as a column of inputs ending in a result slot. Pointer and key input move a selection through
 * the grid, and button action codes sent to onAction turn the selected item or the main slot into
 * network requests. Slot contents live in the static slots array, which layoutSlots sizes to match
 * slotPositions. Once state leaves 0, updateProgress (run from onShow) or updateCraft steps a
 * timed animation that spawns effects, hides consumed slots and finally returns to state 0 with a
 * follow-up request. The input handlers do nothing outside state 0.
 */
package game23;

/**
 * Much of the panel's data is static (slots, recipes, the rate tables, the stat fields), so it is
 * shared by every instance and outlives the panel until resetStatics or clears runs.
 */
public class CraftPanel extends Screen2 {
   public int panelWidth;
   public int panelHeight;
   public int cellSize;
   public int panelX;
   public int panelY;
   public int padding;
   /**
    * Index into inventory of the highlighted cell, with -1 meaning none. It starts at 0 so that
    * layoutSlots selects the first item, except for kind 22, which sets -1 and opens with nothing
    * selected.
    */
   public int selectedIndex = 0;
   public int gridX;
   public int gridY;
   public int gridWidth;
   public int gridHeight;
   public int columns;
   private int tipX;
   private int tipY;
   /**
    * One {x, y} pair per slot, giving the top-left corner of the slot box. Index 0 is the main
    * slot in the circle layout, and the last index is the result slot in the list layout.
    */
   public int[][] slotPositions;
   /**
    * Set by onShow once the selection has stayed still for ItemPanel.idleLimit calls. It is
    * cleared on every selection change and whenever the scroll bar moves.
    */
   public boolean tooltipShown;
   public ScrollBar scrollBar;
   /**
    * Widgets painted by renderIfVisible and updated by updateSlots. In touch mode setChildren
    * replaces this reference with the list it is given.
    */
   public Resource children = new Resource();
   public Gear selectedItem;
   public Widget primaryButton;
   public Widget closeButton;
   public Widget actionButton;
   public Widget spareButton;
   private Widget infoButton;
   public Widget backButton;
   /**
    * Items placed in the upgrade slots, one per slotPositions entry. layoutSlots reallocates it,
    * so anything placed before layout is dropped.
    */
   public static Gear[] slots;
   public static FrameDef[] recipes;
   /**
    * Active visual effects. spawnEffect appends to it, paintEffects draws it in two layers, and
    * onShow advances each effect and removes it once paused.
    */
   public Resource effects = new Resource((byte)0);
   public String title = "";
   public String effectName = "";
   /**
    * 0 means idle and accepting input. updateProgress animates states 1 and 2 and counts state 3
    * down to a reset. updateCraft handles states 1 and 3 as the opening step and states 2 and 4 as
    * the closing countdown.
    */
   public int state = 0;
   /**
    * Ticks spent in the current state. Every state change sets it back to 0.
    */
   public int stateTimer = 0;
   /**
    * The selection border in paintInventory is drawn only while this is 0.
    */
   public int counter = 0;
   public int labelX;
   public byte type;
   /**
    * Indexed by the main slot's enhanceLevel. paintRate shows an entry divided by 10 as the base
    * chance, and the same entry divided by multiplier as the bonus.
    */
   public static short[] costTable;
   public static short[] rateTable;
   public static byte currentType;
   public SpriteSheet effectIcon;
   public static CraftPanel instance;
   /**
    * 0 dims nothing. Modes 1 to 5 decide which inventory cells paintInventory draws dimmed, and
    * kind 22 switches to mode 1 in layoutSlots.
    */
   public byte filterMode = 0;
   private PromptDialog dialog;
   public Resource inventory = new Resource();
   /**
    * Divisor for the bonus part of the chance text in paintRate. resetStatics sets it to 1.
    */
   public static int multiplier;
   /**
    * Rate shown by paintRate for kinds 15 and 18. refreshSelection recomputes it after each
    * selection.
    */
   private static int percent;
   /**
    * For kind 18, refreshSelection takes maxValue minus this value as the base percent.
    */
   public int progress = 0;
   public int progressMax = 0;
   public LoadedImage frameImage;
   public LoadedImage glowImage;
   /**
    * Frame counter for the upgrade sprite drawn while state is not 0. onShow advances it only
    * during a randomly started burst.
    */
   public int animTick = 0;
   private int animDuration = 0;
   private boolean animating = false;
   /**
    * Counts idle onShow calls toward the tooltip delay. It is a byte, so ItemPanel.idleLimit has
    * to be reachable within byte range.
    */
   private byte hoverTicks = 0;
   /**
    * Next slot index that updateProgress scans for an item to send flying. It resets to 1, or to 0
    * for kind 20, whose inputs start at index 0.
    */
   public int nextSlot = 1;
   /**
    * stateTimer value at which the current animation step ends. In updateCraft, 0 means the
    * opening step has not yet run.
    */
   public int stepEnd;
   /**
    * Set together by setStats. paintRate shows statBonus as the chance for kind 20, and the other
    * three as the attack, defense and speed figures for kinds 18 and 20.
    */
   public static int statBonus;
   public int maxValue = 0;
   public static int statAttack;
   public static int statDefense;
   public static int statSpeed;

   static {
      // Registration runs first, then the statics are reset, once when the class loads.
      Static.regClass(125);
      cinitclone();
   }

   /**
    * Puts the shared state back to its empty values. multiplier goes to 1 rather than 0 because
    * paintRate divides by it.
    */
   public static void resetStatics() {
      slots = null;
      recipes = null;
      costTable = null;
      rateTable = null;
      currentType = -1;
      multiplier = 1;
      percent = 0;
      statBonus = 0;
      statAttack = 0;
      statDefense = 0;
      statSpeed = 0;
   }

   public static void cinitclone() {
      // Records the initialisation and then resets the statics, so a reload starts from the same
      // values as a fresh class load.
      InitTracker.add(104);
      CraftPanel.resetStatics();
   }

   public CraftPanel() {
   }

   /**
    * kind selects the title, slot count, buttons and rate display. A negative count builds the
    * circular layout, and count ≥ 0 builds a list of count inputs plus one result slot. Layout
    * fields have to be set before layoutSlots, which reads them.
    */
   public CraftPanel(byte kind, int count) {
      this.type = kind;
      // The grid shows the player's bag list itself, so items added to or removed from it
      // elsewhere appear on the next paint.
      this.inventory = Player2.bagItems;
      currentType = this.type;
      this.state = 0;
      this.padding = 10;
      this.panelWidth = 290;
      this.panelHeight = 185;
      // Cell size grows from 24 to 28 on touch screens for bigger tap targets.
      this.cellSize = 24;
      if(GameCanvas.touchEnabled) {
         this.cellSize = 28;
      }

      if(this.panelWidth > ScreenMetrics.screenWidth) {
         this.panelWidth = ScreenMetrics.screenWidth;
      }

      // The panel may use the screen height minus a status bar's height at both top and bottom.
      if(this.panelHeight > ScreenMetrics.screenHeight - (GameCanvas.statusBarHeight << 1)) {
         this.panelHeight = ScreenMetrics.screenHeight - (GameCanvas.statusBarHeight << 1);
      }

      this.panelX = ScreenMetrics.centerX - this.panelWidth / 2;
      // Centered on screen, then shifted down 5 px to leave room for the title strip drawn above
      // panelY.
      this.panelY = ScreenMetrics.centerY - this.panelHeight / 2 + 5;
      this.gridWidth = this.panelWidth / 2;
      // Rounds the grid width down to whole cells. With width 290, 145 - 145 % 24 = 144 gives 6
      // columns; with touch cells, 145 - 145 % 28 = 140 gives 5 columns.
      this.gridWidth -= this.gridWidth % this.cellSize;
      // Example: 185 - 30 - 5 = 150 px of visible grid height.
      this.gridHeight = this.panelHeight - this.padding * 3 - 5;
      this.columns = this.gridWidth / this.cellSize;
      // Centers the grid in the left quarter of the panel, then nudges it 15 px right.
      this.gridX = this.panelX + this.panelWidth / 4 - this.gridWidth / 2 + 15;
      this.gridY = this.panelY + this.panelHeight / 2 - this.gridHeight / 2;
      // Total row height minus the visible height. With 30 bag slots and 6 columns: (29 / 6 + 1) ×
      // 24 − 150 = 120 − 150 = −30, so the content fits without scrolling.
      int contentHeight = ((Player2.slotCount - 1) / this.columns + 1) * this.cellSize - this.gridHeight;
      this.scrollBar = new ScrollBar(this.gridX, this.gridY, this.gridWidth, this.gridHeight, contentHeight, true);
      // The numeric codes are the action values that reach onAction: −1 closes, 2 sends the shop
      // request and 3 opens the button menu.
      this.closeButton = new Widget(GameText.closeLabel, -1, this);
      this.infoButton = new Widget(GameText.shopLabel, 2, this);
      this.backButton = new Widget(GameText.menuLabel, 3, this);
      if(GameCanvas.touchEnabled) {
         this.closeButton.place(this.panelX + this.panelWidth / 2 + 60, this.panelY - 15 + 10 + 8, ItemPanel.headerFont, "");
         this.children.add(this.closeButton);
         // Kinds 18 and 22 get no info button. Kinds 6 and 21 have it positioned but do not add it
         // to children, so it is never painted or updated for them.
         if(kind != 18 && kind != 22) {
            PanelRenderer.positionSlot(this.infoButton, 2);
            if(kind != 6 && kind != 21) {
               this.children.add(this.infoButton);
            }

            if(GameCanvas.isTouchAllowed()) {
               // actionButton has not been created yet at this point, because layoutSlots runs
               // later. pvpBars is assigned null here and gets the action button after layout.
               this.pvpIcons = this.closeButton;
               this.pvpBars = this.actionButton;
            }
         } else if(GameCanvas.isTouchAllowed()) {
            this.pvpIcons = this.closeButton;
            this.pvpBars = this.actionButton;
         }
      } else {
         // Without touch there is no separate button row, so the close label also carries the
         // upgrade wording.
         this.closeButton.label = GameText.closeLabel + " " + GameText.upgradeLabel;
         this.fireImages = this.backButton;
         this.moveImages = this.actionButton;
      }

      // The rate text in paintRate starts 4 px right of the grid.
      this.labelX = this.gridX + this.gridWidth + 4;
      this.layoutSlots(kind, count);
      if(GameCanvas.touchEnabled && GameCanvas.isTouchAllowed() && this.pvpBars == null) {
         this.pvpBars = this.actionButton;
      }
      // Kind 20 reuses the action button as a combine button. The relabelling has to come after
      // layoutSlots, which creates the button.
      if(kind == 20) {
         this.actionButton.label = GameText.combineLabel;
      }

   }

   public final void setMenuOffset() {
      GameCanvas.menuOffset = 2;
   }

   /**
    * Fills slotPositions, the title, the action widgets and a fresh slots array, and then selects
    * the first item. Both layouts work in the right-hand area: panelWidth − 3 × padding −
    * gridWidth, which is 116 px with the default sizes.
    */
   public void layoutSlots(byte kind, int count) {
      // Center of the right area plus 10 px. Example: panelX + 144 + 116 / 2 + 10 = panelX + 212.
      int startX = this.panelX + this.gridWidth + (this.panelWidth - this.padding * 3 - this.gridWidth) / 2 + 10;
      int startY = this.panelY + this.panelHeight / 2 - this.cellSize / 2 - 10;
      if(count < 0) {
         int angle = 270;
         int radius;
         // Half the right area minus 20, but never smaller than one cell. Example: 58 − 20 = 38
         // px, which is more than 24, so the radius is 38.
         if((radius = (this.panelWidth - this.padding * 3 - this.gridWidth) / 2 - 20) < this.cellSize) {
            radius = this.cellSize;
         }

         this.title = GameText.enhanceLabel;
         // Default ring: the main slot plus 4 surrounding slots. Kinds 15 and 22 use 6 slots, kind
         // 18 uses 7, and those three shift the center down a quarter cell.
         int slotCount = 5;
         this.slotPositions = new int[5][2];
         if(kind == 15) {
            slotCount = 6;
            this.slotPositions = new int[6][2];
            startY += this.cellSize / 4;
            this.title = GameText.superEnhanceLabel;
         }

         if(kind == 18) {
            slotCount = 7;
            this.slotPositions = new int[7][2];
            startY += this.cellSize / 4;
            this.title = GameText.dialEnhanceLabel;
         }

         if(kind == 22) {
            slotCount = 6;
            this.slotPositions = new int[6][2];
            startY += this.cellSize / 4;
            this.title = GameText.outfitUpgradeLabel;
            this.filterMode = 1;
            // Kind 22 opens with no selection, so the selectItem call at the end of layout is
            // skipped.
            this.selectedIndex = -1;
         }

         this.slotPositions[0][0] = startX;
         this.slotPositions[0][1] = startY;
         if(kind == 22) {
            // Kind 22 starts its ring at 180 degrees instead of 270.
            angle = 180;
         }

         // Material slots are placed on a circle around the main slot.
         for(int s = 1; s < this.slotPositions.length; ++s) {
            // Kinds 18 and 22 swap sine and cosine, which reflects the ring across the diagonal.
            // The division by 1000 treats the TrigMath results as thousandths.
            if(kind == 18 || kind == 22) {
               this.slotPositions[s][0] = startX + TrigMath.sin(TrigMath.normalizeAngle(angle)) * radius / 1000;
               this.slotPositions[s][1] = startY + TrigMath.cos(TrigMath.normalizeAngle(angle)) * radius / 1000;
            } else {
               this.slotPositions[s][0] = startX + TrigMath.cos(TrigMath.normalizeAngle(angle)) * radius / 1000;
               this.slotPositions[s][1] = startY + TrigMath.sin(TrigMath.normalizeAngle(angle)) * radius / 1000;
            }

            // The surrounding slots are spread evenly: 360 / 4 = 90 degrees for the default ring,
            // 72 for 6 slots and 60 for 7.
            angle += 360 / (this.slotPositions.length - 1);
         }

         // Each kind gets its own pair of action codes so that onAction can send the message
         // variant that kind uses: 0/1 by default, 4/5 for kind 15, 11/12 for kind 18 and 13/14
         // for kind 22.
         this.primaryButton = new Widget(GameText.putInMaterialLabel, 0, this);
         this.actionButton = new Widget(GameText.upgradeLabel, 1, this);
         if(kind == 15) {
            this.primaryButton = new Widget(GameText.putInMaterialLabel, 4, this);
            this.actionButton = new Widget(GameText.upgradeLabel, 5, this);
         }

         if(kind == 18) {
            this.primaryButton = new Widget(GameText.putInMaterialLabel, 11, this);
            this.actionButton = new Widget(GameText.upgradeLabel, 12, this);
         }

         if(kind == 22) {
            this.primaryButton = new Widget(GameText.putInMaterialLabel, 13, this);
            this.actionButton = new Widget(GameText.upgradeLabel, 14, this);
         }

         // On touch screens, kinds other than 18 and 22 show the action button under the main slot
         // at the panel's bottom edge.
         if(kind != 18 && kind != 22 && GameCanvas.touchEnabled) {
            this.actionButton.place(this.slotPositions[0][0] + this.cellSize / 2, this.panelY + this.panelHeight - Widget.defaultHeight / 2 - 10, (FontRenderer)null, this.actionButton.label);
            this.children.add(this.actionButton);
         }

         if(!GameCanvas.touchEnabled) {
            this.fireImages = this.backButton;
            this.moveImages = this.actionButton;
         }
      } else {
         // Input column starts one sixth into the right area. Example: panelX + 144 + 116 / 6 + 5
         // = panelX + 168.
         int baseX = this.panelX + this.gridWidth + (this.panelWidth - this.padding * 3 - this.gridWidth) / 6 + 5;
         int baseY = this.panelY + this.panelHeight / 2 - this.cellSize / 2 - 5;
         // The list layout has count input slots plus one result slot at the end. The loop first
         // gives the last slot a grid position and then overrides it.
         this.slotPositions = new int[count + 1][2];
         // Inputs are stacked vertically with a pitch of cellSize × 5 / 4 (30 px with 24 px
         // cells). For count 3 (odd), the first row starts at baseY − 30, so rows sit at −30, 0
         // and +30 and the middle one lines up with the result slot. Even counts center around the
         // panel middle instead.
         int parity = count % 2;
         int startRowY;
         if(count <= 3) {
            if(parity == 0) {
               startRowY = this.panelY + this.panelHeight / 2 - 5 - count / 2 * (this.cellSize + this.cellSize / 4);
            } else {
               startRowY = baseY - count / 2 * (this.cellSize + this.cellSize / 4);
            }
         } else {
            // More than three inputs start one row up and wrap into extra columns of three,
            // because column is index / 3 and row is index % 3.
            startRowY = baseY - (this.cellSize + this.cellSize / 4);
         }

         for(int index = 0; index < this.slotPositions.length; ++index) {
            this.slotPositions[index][0] = baseX + index / 3 * (this.cellSize + this.cellSize / 4);
            this.slotPositions[index][1] = startRowY + index % 3 * (this.cellSize + this.cellSize / 4);
            if(index == this.slotPositions.length - 1) {
               // The result slot sits four sixths of the right area past baseX (19 << 2 = 76 px in
               // the example), level with baseY.
               this.slotPositions[this.slotPositions.length - 1][0] = baseX + ((this.panelWidth - this.padding * 3 - this.gridWidth) / 6 << 2);
               this.slotPositions[this.slotPositions.length - 1][1] = baseY;
            }
         }

         // Code 10 in onAction sends the result slot's item.
         this.actionButton = new Widget(GameText.upgradeLabel, 10, this);
         this.moveImages = this.actionButton;
      }

      // Length always matches slotPositions, which paintSlots and the animations rely on when they
      // index both arrays together.
      slots = new Gear[this.slotPositions.length];
      if(this.selectedIndex >= 0) {
         this.selectItem();
      }

   }

   /**
    * Turns a widget's action code into a request. arg comes from the widget and, where it is
    * forwarded, is sent as a byte. Codes 0, 4 and 11 branch on the selected item: type 3 sends
    * command 4, a type 7 material sends 5, type 7 kind 3 sends 6, and (codes 4 and 11) type 7 kind
    * 7 sends 14.
    */
   public void onAction(int action, int arg) {
      switch(action) {
      case -1:
         // Closing returns to the screen this one was opened over, passing on that screen's own
         // previous link. With no previous screen it opens the main screen.
         if(this.previous != null) {
            this.previous.show(this.previous.previous);
            return;
         }

         GameCanvas.mainScreen.open();
         return;
      case 0:
         if(this.selectedItem != null) {
            if(this.selectedItem.type == 3) {
               Network.getInstance().sendByteShortByteAlt((byte)4, this.selectedItem.itemId, (byte)0);
               return;
            }

            if(this.selectedItem.type == 7 && this.selectedItem.isMaterial()) {
               Network.getInstance().sendByteShortByteAlt((byte)5, this.selectedItem.itemId, (byte)arg);
               return;
            }

            if(this.selectedItem.type == 7 && this.selectedItem.kind == 3) {
               Network.getInstance().sendByteShortByteAlt((byte)6, this.selectedItem.itemId, (byte)arg);
               return;
            }
         }
         break;
      case 1:
         // Upgrading needs an item in the main slot. Otherwise only a notice is shown and nothing
         // is sent.
         if(slots[0] == null) {
            GameCanvas.showNotice(GameText.selectItemFirstLabel);
            return;
         }

         Network.getInstance().sendByteShortByteAlt((byte)1, slots[0].itemId, (byte)0);
         return;
      case 2:
         // Code 2 (the info button) sends command 8 with no item.
         Network.getInstance().sendByteShortByteAlt((byte)8, (short)0, (byte)0);
         return;
      case 3:
         // Code 3 opens a menu holding only the info and close buttons.
         Resource list = new Resource();
         list.add(this.infoButton);
         list.add(this.closeButton);
         GameCanvas.menu.open(list, 2, GameText.upgradeLabel);
         return;
      case 4:
         if(this.selectedItem != null) {
            if(this.selectedItem.type == 3) {
               Network.getInstance().sendFourFieldsC((byte)4, this.selectedItem.itemId, (byte)0, (byte)0);
               return;
            }

            if(this.selectedItem.type == 7 && this.selectedItem.isMaterial()) {
               Network.getInstance().sendFourFieldsC((byte)5, this.selectedItem.itemId, (byte)arg, (byte)1);
               return;
            }

            if(this.selectedItem.type == 7 && this.selectedItem.kind == 3) {
               // With arg 0 the item is sent straight away. Otherwise a quantity prompt capped at
               // the item's maxCount opens, and its confirm button raises code 6.
               if(arg == 0) {
                  Network.getInstance().sendFourFieldsC((byte)6, this.selectedItem.itemId, (byte)0, (byte)0);
                  return;
               }

               this.dialog = new PromptDialog();
               Widget button = new Widget(GameText.putInMaterialLabel, 6, this);
               this.dialog.setup(GameText.quantityPromptLabel, button, false, this.selectedItem.maxCount);
               GameCanvas.showDialog(this.dialog);
               return;
            }

            if(this.selectedItem.type == 7 && this.selectedItem.kind == 7) {
               Network.getInstance().sendFourFieldsC((byte)14, this.selectedItem.itemId, (byte)arg, (byte)1);
               return;
            }
         }
         break;
      case 5:
         if(slots[0] == null) {
            GameCanvas.showNotice(GameText.selectItemFirstLabel);
            return;
         }

         Network.getInstance().sendFourFieldsC((byte)1, slots[0].itemId, (byte)0, (byte)0);
         return;
      // Codes 6, 7 and 8 are the prompt confirmations. Text that does not parse, or a negative
      // number, becomes 1, and the amount is narrowed to a byte when sent. The dialog closes even
      // when nothing was sent.
      case 6:
         if(this.selectedItem != null) {
            int amount;
            try {
               if((amount = Integer.parseInt(this.dialog.input.getText())) < 0) {
                  amount = 1;
               }
            } catch (Exception e) {
               amount = 1;
            }

            Network.getInstance().sendFourFieldsC((byte)6, this.selectedItem.itemId, (byte)1, (byte)amount);
         }

         GameCanvas.closeDialog();
         return;
      case 7:
         if(this.selectedItem != null) {
            int amount;
            try {
               if((amount = Integer.parseInt(this.dialog.input.getText())) < 0) {
                  amount = 1;
               }
            } catch (Exception e) {
               amount = 1;
            }

            // Uses the four-argument overload, as kind 18's other requests do.
            Network.getInstance().sendByteShortByteAlt((byte)5, this.selectedItem.itemId, (byte)1, (byte)amount);
         }

         GameCanvas.closeDialog();
         return;
      case 8:
         if(this.selectedItem != null) {
            int amount;
            try {
               if((amount = Integer.parseInt(this.dialog.input.getText())) < 0) {
                  amount = 1;
               }
            } catch (Exception e) {
               amount = 1;
            }

            Network.getInstance().sendByteShortByteAlt((byte)6, this.selectedItem.itemId, (byte)1, (byte)amount);
         }

         GameCanvas.closeDialog();
         return;
      // Sends the result slot's item id and type with command 20. This is the list layout's
      // action.
      case 10:
         Network.getInstance().sendFourFieldsB((byte)20, slots[slots.length - 1].itemId, slots[slots.length - 1].type, (short)0);
         return;
      // Code 11 is kind 18's version of code 4. Its materials also get a quantity prompt
      // (confirmed through code 7), and kind 3 items confirm through code 8.
      case 11:
         if(this.selectedItem != null) {
            if(this.selectedItem.type == 3) {
               Network.getInstance().sendByteShortByteAlt((byte)4, this.selectedItem.itemId, (byte)0, (byte)0);
               return;
            }

            if(this.selectedItem.type == 7 && this.selectedItem.isMaterial()) {
               if(arg == 0) {
                  Network.getInstance().sendByteShortByteAlt((byte)5, this.selectedItem.itemId, (byte)0, (byte)0);
                  return;
               }

               this.dialog = new PromptDialog();
               Widget button = new Widget(GameText.putInMaterialLabel, 7, this);
               this.dialog.setup(GameText.quantityPromptLabel, button, false, this.selectedItem.maxCount);
               GameCanvas.showDialog(this.dialog);
               return;
            }

            if(this.selectedItem.type == 7 && this.selectedItem.kind == 3) {
               if(arg == 0) {
                  Network.getInstance().sendByteShortByteAlt((byte)6, this.selectedItem.itemId, (byte)0, (byte)0);
                  return;
               }

               this.dialog = new PromptDialog();
               Widget button = new Widget(GameText.putInMaterialLabel, 8, this);
               this.dialog.setup(GameText.quantityPromptLabel, button, false, this.selectedItem.maxCount);
               GameCanvas.showDialog(this.dialog);
               return;
            }

            if(this.selectedItem.type == 7 && this.selectedItem.kind == 7) {
               Network.getInstance().sendByteShortByteAlt((byte)14, this.selectedItem.itemId, (byte)arg, (byte)1);
               return;
            }
         }
         break;
      case 12:
         if(slots[0] == null) {
            GameCanvas.showNotice(GameText.selectItemFirstLabel);
            return;
         }

         // Unlike the other codes this one ends with break, which has the same effect because
         // nothing follows the switch.
         Network.getInstance().sendByteShortByteAlt((byte)1, slots[0].itemId, (byte)0, (byte)0);
         break;
      default:
         break;
      }

   }

   /**
    * The screen underneath is drawn first, so this panel covers it. Effects are drawn in two
    * passes: layer −1 effects before the slots, and layer ≥ 0 effects last, above everything
    * including the info box.
    */
   public void renderIfVisible(ScaledGraphics canvas) {
      if(this.previous != null) {
         this.previous.renderIfVisible(canvas);
      }

      GameCanvas.resetGraphics(canvas);
      this.paintFrame(canvas);
      if(this.state == 0) {
         this.paintInventory(canvas);
      } else if(this.type != 22) {
         // The 58×50 upgrade sprite sheet is loaded on first use. The frame is animTick modulo the
         // frame count, so any tick value stays in range. Kind 22 draws nothing here while
         // animating.
         if(this.effectIcon == null) {
            this.effectIcon = new SpriteSheet(LoadedImage.load("/interface/effupgrade.png"), 58, 50);
         }

         this.effectIcon.drawFrame(this.animTick % this.effectIcon.frameCount, this.gridX + this.gridWidth / 2 + 10, this.gridY + this.gridHeight / 2, 0, 3, canvas);
      }

      GameCanvas.resetGraphics(canvas);
      InfoBox.translate(canvas, -InfoBox.originX + 8, -InfoBox.originY + 3);
      this.paintEffects(canvas, -1);
      this.paintExtra(canvas);
      this.paintSlots(canvas);
      this.paintRate(canvas);
      if(this.children != null && GameCanvas.showsButtons()) {
         for(int index = 0; index < this.children.size(); ++index) {
            Widget button;
            (button = (Widget)this.children.get(index)).paint(canvas, button.x, button.y);
         }
      }

      // The tooltip is shown only in the idle state, in the position last computed by
      // scrollToSelected.
      if(this.tooltipShown && this.state == 0 && this.selectedItem != null) {
         ItemPanel.drawTooltip(canvas, this.selectedItem, null, (byte)0, this.tipX, this.tipY, this.selectedItem.panelWidth, this.selectedItem.panelHeight, false, null, 0);
      }

      super.renderIfVisible(canvas);
      InfoBox.paint(canvas, ScreenMetrics.centerX - InfoBox.width / 2, 0 + TopBar.height, true, 0);
      this.paintOverlay(canvas);
      this.paintEffects(canvas, 0);
   }

   /**
    * Kinds 20 and 18 show a percentage plus a box with three stat icons and values. Kind 15 shows
    * its percent only once the main slot is filled. Other kinds show a chance from costTable for
    * the main slot's level.
    */
   public void paintRate(ScaledGraphics canvas) {
      if(this.type == 20) {
         FontRenderer.labelFont.draw(canvas, GameText.chanceLabel + statBonus + "%", this.labelX, this.gridY, 0);
         int boxX = this.gridX + this.gridWidth + 20;
         int boxY = this.gridY + this.gridHeight - 20;
         PanelRenderer.drawBox(canvas, boxX, boxY, InfoBox.width - 50, 30, (byte)1, 4);
         boxY += 9;
         PanelRenderer.statIcons.drawFrame(0, boxX + InfoBox.padding + PanelRenderer.statIcons.frameWidth / 2 - 3, boxY, 0, 3, canvas);
         PanelRenderer.statIcons.drawFrame(1, boxX + InfoBox.padding + PanelRenderer.statIcons.frameWidth / 2 + 45, boxY, 0, 3, canvas);
         PanelRenderer.statIcons.drawFrame(7, boxX + InfoBox.padding + PanelRenderer.statIcons.frameWidth / 2 - 3, boxY + 15, 0, 3, canvas);
         FontRenderer.attackFont.draw(canvas, " " + PanelRenderer.formatMoney((long)statAttack), boxX + InfoBox.padding + PanelRenderer.statIcons.frameWidth - 4, boxY - 5, 0);
         FontRenderer.defenseFont.draw(canvas, " " + PanelRenderer.formatShort((long)statDefense), boxX + InfoBox.padding + PanelRenderer.statIcons.frameWidth + 45, boxY - 5, 0);
         FontRenderer.speedFont.draw(canvas, " " + PanelRenderer.formatMoney((long)statSpeed), boxX + InfoBox.padding + PanelRenderer.statIcons.frameWidth - 4, boxY - 5 + 15, 0);
         return;
      }

      if(this.type == 18) {
         FontRenderer.labelFont.draw(canvas, GameText.rateLabel + percent + "%", this.labelX, this.gridY, 0);
         int boxX = this.gridX + this.gridWidth + 20;
         int boxY = this.gridY + this.gridHeight - 20;
         PanelRenderer.drawBox(canvas, boxX, boxY, InfoBox.width - 50, 30, (byte)1, 4);
         boxY += 9;
         PanelRenderer.statIcons.drawFrame(0, boxX + InfoBox.padding + PanelRenderer.statIcons.frameWidth / 2 - 3, boxY, 0, 3, canvas);
         PanelRenderer.statIcons.drawFrame(1, boxX + InfoBox.padding + PanelRenderer.statIcons.frameWidth / 2 + 45, boxY, 0, 3, canvas);
         PanelRenderer.statIcons.drawFrame(7, boxX + InfoBox.padding + PanelRenderer.statIcons.frameWidth / 2 - 3, boxY + 15, 0, 3, canvas);
         FontRenderer.attackFont.draw(canvas, " " + PanelRenderer.formatMoney((long)statAttack), boxX + InfoBox.padding + PanelRenderer.statIcons.frameWidth - 4, boxY - 5, 0);
         FontRenderer.defenseFont.draw(canvas, " " + PanelRenderer.formatShort((long)statDefense), boxX + InfoBox.padding + PanelRenderer.statIcons.frameWidth + 45, boxY - 5, 0);
         FontRenderer.speedFont.draw(canvas, " " + PanelRenderer.formatMoney((long)statSpeed), boxX + InfoBox.padding + PanelRenderer.statIcons.frameWidth - 4, boxY - 5 + 15, 0);
         return;
      }

      if(this.type == 15 && slots[0] != null) {
         FontRenderer.labelFont.draw(canvas, GameText.rateLabel + percent + "%", this.labelX, this.gridY, 0);
         return;
      }

      // The length check keeps levels beyond the table from being looked up, so nothing is drawn
      // for them.
      if(slots[0] != null && slots[0].enhanceLevel < costTable.length) {
         if(slots[1] != null) {
            // With a second slot filled, a bonus is added. Example: an entry of 400 with
            // multiplier 20 reads "40% + 20%".
            FontRenderer.labelFont.draw(canvas, GameText.chanceLabel + costTable[slots[0].enhanceLevel] / 10 + "% + " + costTable[slots[0].enhanceLevel] / multiplier + "%", this.labelX, this.gridY, 0);
            return;
         }

         FontRenderer.labelFont.draw(canvas, GameText.chanceLabel + costTable[slots[0].enhanceLevel] / 10 + "%", this.labelX, this.gridY, 0);
      }

   }

   public void paintExtra(ScaledGraphics canvas) {
   }

   public void paintOverlay(ScaledGraphics canvas) {
   }

   /**
    * The panel is drawn 17 px taller so that the title strip above panelY belongs to it.
    */
   public void paintFrame(ScaledGraphics canvas) {
      PanelRenderer.drawPanel(canvas, this.panelX, this.panelY - 17, this.panelWidth, this.panelHeight + 17, 0);
      PanelRenderer.drawBox(canvas, this.gridX, this.gridY, this.gridWidth, this.gridHeight, (byte)0, 3);
      canvas.setColor(-2573687);
      canvas.fillRect(this.panelX + this.panelWidth / 2 - 60, this.panelY - 15 + 10, 120, 16);
      PanelRenderer.drawTitle(canvas, this.title, this.panelX + this.panelWidth / 2, this.panelY - 15 + 12, 2, 6, 5);
      // Kinds 15, 18 and 22 add an ornament image drawn four times with transforms 0 to 3, one per
      // corner, and a glow centered on the main slot. Both images are loaded once and then kept.
      if(this.type == 15 || this.type == 18 || this.type == 22) {
         if(this.frameImage == null) {
            this.frameImage = LoadedImage.load("/interface/u_hoavan.png");
            this.glowImage = LoadedImage.load("/interface/u_tron.png");
         }

         canvas.drawRegion(this.frameImage, 0, 0, 35, 35, 0, this.panelX + this.panelWidth - 35 - 10, this.panelY + this.panelHeight - 35 - 10, 0);
         canvas.drawRegion(this.frameImage, 0, 0, 35, 35, 1, this.panelX + this.panelWidth - 35 - 10, this.panelY - 5, 0);
         canvas.drawRegion(this.frameImage, 0, 0, 35, 35, 2, this.panelX + 10, this.panelY + this.panelHeight - 35 - 10, 0);
         canvas.drawRegion(this.frameImage, 0, 0, 35, 35, 3, this.panelX + 10, this.panelY - 5, 0);
         canvas.drawImage(this.glowImage, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, 3);
      }

      if(this.type == 21) {
         IconEntry frame;
         // Kind 21 shows the current companion's icon above the main slot. The name uses the
         // highlight font only when the companion has bonuses.
         if((frame = IconCache.find(Companion.current.iconId, (short)0)) != null && frame.image != null) {
            canvas.drawImage(frame.image, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] - this.cellSize / 6, 33);
         }

         if(Companion.current.bonuses.size() > 0) {
            FontRenderer.highlightFont.draw(canvas, Companion.current.name, this.slotPositions[0][0] + this.cellSize / 2, this.gridY, 2);
         } else {
            FontRenderer.labelFont.draw(canvas, Companion.current.name, this.slotPositions[0][0] + this.cellSize / 2, this.gridY, 2);
         }

         if(slots[0] != null && slots[0].description != null) {
            String[] lines;
            // The main slot's description is wrapped at 120 px. One line is centered below the
            // slot, and two or more lines show only the first two, 5 px above and below that
            // point.
            if((lines = FontRenderer.smallFont.wrap(slots[0].description, 120)).length == 1) {
               FontRenderer.smallFont.draw(canvas, slots[0].description, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize * 5 / 4, 2);
               return;
            }

            if(lines.length > 1) {
               FontRenderer.smallFont.draw(canvas, lines[0], this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize * 5 / 4 - 5, 2);
               FontRenderer.smallFont.draw(canvas, lines[1], this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize * 5 / 4 + 5, 2);
            }
         }
      }

   }

   /**
    * Boxes are drawn for every slot, and items only when present and not hidden. updateProgress
    * hides items once they have flown to the main slot. Kind 20 shows a count, while it is
    * visible, instead of a level.
    */
   public void paintSlots(ScaledGraphics canvas) {
      for(int index = 0; index < this.slotPositions.length; ++index) {
         PanelRenderer.drawBox(canvas, this.slotPositions[index][0], this.slotPositions[index][1], this.cellSize, this.cellSize, (byte)1, 3);
         if(slots[index] != null && !slots[index].hidden) {
            slots[index].paint(canvas, this.slotPositions[index][0] + this.cellSize / 2, this.slotPositions[index][1] + this.cellSize / 2, this.cellSize - 1);
            if(this.type == 20) {
               if(slots[index].visible) {
                  slots[index].paintCount(canvas, this.slotPositions[index][0] + this.cellSize / 2, this.slotPositions[index][1] + this.cellSize / 2, this.cellSize, slots[index].column, slots[index].current);
               }
            } else {
               slots[index].paintLevel(canvas, this.slotPositions[index][0] + this.cellSize / 2, this.slotPositions[index][1] + this.cellSize / 2, this.cellSize, slots[index].column);
            }
         }
      }

      this.paintSlotsExtra(canvas);
   }

   public void paintSlotsExtra(ScaledGraphics canvas) {
   }

   /**
    * Layer −1 draws only effects with layer −1, and layer 0 draws every effect with layer ≥ 0. Any
    * other value draws nothing.
    */
   public final void paintEffects(ScaledGraphics canvas, int layer) {
      for(int index = 0; index < this.effects.size(); ++index) {
         Steering effect = (Steering)this.effects.get(index);
         // Called with layer == -1, only layer -1 effects draw. Called with 0, only effects with
         // layer ≥ 0 draw.
         if(layer == 0 && effect.layer >= 0) {
            effect.draw(canvas);
         } else if(layer == -1 && effect.layer == -1) {
            effect.draw(canvas);
         }
      }

   }

   /**
    * Puts the used mark on an inventory cell whose item, matched by id and type, already sits in a
    * slot. The last two slots are not checked.
    */
   public void paintUsedMark(ScaledGraphics canvas, int x, int y, Gear item) {
      for(int slot = 0; slot < slots.length - 2; ++slot) {
         if(slots[slot] != null && slots[slot].itemId == item.itemId && slots[slot].type == item.type) {
            canvas.drawImage(PanelRenderer.usedMark, x, y, 36);
         }
      }

   }

   /**
    * Draws in grid-local coordinates: clipped to the grid and shifted up by the scroll position.
    * Cell i sits at column i % columns and row i / columns. Example: with 6 columns, index 13 is
    * centered at (1 × 24 + 12, 2 × 24 + 12) = (36, 60).
    */
   public void paintInventory(ScaledGraphics canvas) {
      canvas.setClip(this.gridX - 1, this.gridY + 1, this.gridWidth + 2, this.gridHeight - 1);
      canvas.translate(this.gridX, this.gridY);
      canvas.translate(0, -this.scrollBar.position);

      for(int index = 0; index < this.inventory.size(); ++index) {
         Gear item;
         // Type 3 items get a full paint under their icon, and every item gets the icon, used mark
         // and subclass extras.
         if((item = (Gear)this.inventory.get(index)).type == 3) {
            item.paint(canvas, index % this.columns * this.cellSize + this.cellSize / 2, index / this.columns * this.cellSize + this.cellSize / 2, this.cellSize);
         }

         item.paintIcon(canvas, index % this.columns * this.cellSize + this.cellSize / 2, index / this.columns * this.cellSize + this.cellSize / 2, this.cellSize);
         this.paintUsedMark(canvas, index % this.columns * this.cellSize + 3, index / this.columns * this.cellSize + this.cellSize - 2, item);
         this.paintItemExtra(canvas, item, index % this.columns * this.cellSize + this.cellSize / 2, index / this.columns * this.cellSize + this.cellSize / 2);
         int cx = index % this.columns * this.cellSize + this.cellSize / 2;
         int cy = index / this.columns * this.cellSize + this.cellSize / 2;
         // Items the current filter mode does not accept are drawn dimmed.
         boolean disabled = false;
         // Mode 1 accepts type −8, or type 4 with id in 44–79, 221–226, 241–270, 362–373 or
         // 493–517. Mode 2 accepts type −8, type 3, or type 4 in 44–79, 221–226, 241–270, 324–326
         // or 362–373. Mode 3 accepts −8 or 3. Mode 4 accepts type 3 or type 4 ids 323 and 339.
         // Mode 5 accepts type 3 or type 4 id 457.
         if(this.filterMode == 1) {
            if(item.type != -8 && (item.type != 4 || item.itemId < 44 || item.itemId > 79 && item.itemId < 221 || item.itemId > 226 && item.itemId < 241 || item.itemId > 270 && item.itemId < 362 || item.itemId > 373 && item.itemId < 493 || item.itemId > 517)) {
               disabled = true;
            }
         } else if(this.filterMode == 2) {
            if(item.type != -8) {
               if(item.type == 4) {
                  if(item.itemId < 44 || item.itemId > 79 && item.itemId < 221 || item.itemId > 226 && item.itemId < 241 || item.itemId > 270 && item.itemId < 362 && item.itemId != 324 && item.itemId != 325 && item.itemId != 326 || item.itemId > 373) {
                     disabled = true;
                  }
               } else if(item.type != 3) {
                  disabled = true;
               }
            }
         } else if(this.filterMode == 3) {
            if(item.type != -8 && item.type != 3) {
               disabled = true;
            }
         } else if(this.filterMode == 4) {
            if(item.type != 3 && (item.type != 4 || item.itemId != 323 && item.itemId != 339)) {
               disabled = true;
            }
         } else if(this.filterMode == 5 && item.type != 3 && (item.type != 4 || item.itemId != 457)) {
            disabled = true;
         }

         if(disabled) {
            canvas.drawRegion(PanelRenderer.dimImage, 0, 0, this.cellSize, this.cellSize, 0, cx, cy, 3);
         }

         // The selection border is doubled unless simple graphics are on.
         if(this.selectedIndex == index && this.counter == 0) {
            canvas.setColor(-1);
            canvas.drawRect(index % this.columns * this.cellSize + 1, index / this.columns * this.cellSize + 1, this.cellSize - 2, this.cellSize - 2);
            if(!GameCanvas.simpleGraphics) {
               canvas.drawRect(index % this.columns * this.cellSize + 2, index / this.columns * this.cellSize + 2, this.cellSize - 4, this.cellSize - 4);
            }
         }
      }

      // Fills out the last row with dim cells past the bag's capacity. Example: 20 slots with 6
      // columns gives 20 % 6 = 2, so indices 20 to 23 are dimmed.
      if(Player2.slotCount % this.columns != 0) {
         for(int index = Player2.slotCount; index < Player2.slotCount + (this.columns - Player2.slotCount % this.columns); ++index) {
            canvas.drawRegion(PanelRenderer.dimImage, 0, 0, this.cellSize - 1, this.cellSize - 1, 0, index % this.columns * this.cellSize + 1, index / this.columns * this.cellSize + 1, 0);
         }
      }

      canvas.setColor(-2701384);

      // Vertical separators run the full height of all rows, one between each pair of columns. The
      // horizontal loop then draws rows + 1 lines, so both the top and the bottom are closed.
      for(int index = 0; index < this.columns - 1; ++index) {
         canvas.fillArea(this.cellSize + index * this.cellSize, 1, 1, this.cellSize * ((Player2.slotCount - 1) / this.columns + 1));
      }

      for(int index = 0; index <= (Player2.slotCount - 1) / this.columns + 1; ++index) {
         canvas.fillArea(1, index * this.cellSize, this.gridWidth - 1, 1);
      }

   }

   public void paintItemExtra(ScaledGraphics canvas, Gear item, int x, int y) {
   }

   /**
    * Updates the screen underneath first, then scrolling and hover, effects, the upgrade sprite
    * burst, the base class and finally the upgrade state machine.
    */
   public void onShow() {
      if(this.previous != null) {
         this.previous.onShow();
      }

      int previousTarget = this.scrollBar.position;
      this.scrollBar.applyMomentum();
      // The hover count grows only while the scroll position is unchanged and no drag is active.
      // After ItemPanel.idleLimit such calls the tooltip appears under the selection. Any movement
      // hides it.
      if(this.scrollBar.position == previousTarget && !this.scrollBar.dragging) {
         if(this.selectedItem != null) {
            if(!this.tooltipShown) {
               ++this.hoverTicks;
               if(this.hoverTicks >= ItemPanel.idleLimit) {
                  this.tooltipShown = true;
                  this.scrollToSelected();
               }
            } else {
               this.hoverTicks = 0;
            }
         }
      } else {
         this.tooltipShown = false;
      }

      Steering effect;
      for(int index = 0; index < this.effects.size(); ++index) {
         (effect = (Steering)this.effects.get(index)).advance();
         // The index is stepped back after a removal so that the effect that shifted into this
         // position is not skipped.
         if(effect.paused) {
            this.effects.remove(effect);
            --index;
         }
      }

      if(this.state != 0) {
         // While an upgrade runs and no burst is active, a roll of randomBelow(7) under 3 starts a
         // burst whose length is a multiple of 3 ticks.
         if(this.animTick == 0 && TrigMath.randomBelow(7) < 3) {
            this.animating = true;
            this.animDuration = (1 + TrigMath.randomBelow(2)) * 3;
         }

         if(this.animating) {
            ++this.animTick;
         }

         // At the end of a burst the tick goes back to 0, which also puts the sprite back to frame
         // 0.
         if(this.animTick >= this.animDuration) {
            this.animating = false;
            this.animTick = 0;
         }
      }

      super.onShow();
      this.updateProgress();
   }

   /**
    * Anchors the tooltip one row below the selected cell, in screen coordinates. Example: row 2
    * with 24 px cells and no scroll gives gridY + 3 × 24 + 4 = gridY + 76.
    */
   public void scrollToSelected() {
      this.setTooltipPos(this.selectedItem, this.gridX, this.gridY + (this.selectedIndex / this.columns + 1) * this.cellSize - this.scrollBar.position + 4);
   }

   /**
    * Centers the tooltip on x and keeps it 8 px inside the screen and above the status bar.
    * Without an item it assumes 100×50. Example: a 320 px screen with x = 300 gives 250, which
    * clamps to 320 − 100 − 8 = 212.
    */
   public final void setTooltipPos(Gear item, int x, int y) {
      int itemWidth = 100;
      int itemHeight = 50;
      if(item != null) {
         itemWidth = item.panelWidth;
         itemHeight = item.panelHeight;
      }

      this.tipX = x - itemWidth / 2;
      if(this.tipX + itemWidth > ScreenMetrics.screenWidth - 8) {
         this.tipX = ScreenMetrics.screenWidth - itemWidth - 8;
      }

      if(this.tipX < 8) {
         this.tipX = 8;
      }

      this.tipY = y;
      if(this.tipY + itemHeight > ScreenMetrics.screenHeight - GameCanvas.statusBarHeight - 8) {
         this.tipY = ScreenMetrics.screenHeight - GameCanvas.statusBarHeight - itemHeight - 8;
      }

      if(this.tipY < 8) {
         this.tipY = 8;
      }

   }

   /**
    * Lets subclasses reach the base class's render without this class's drawing.
    */
   public final void drawFrameBase(ScaledGraphics canvas) {
      super.renderIfVisible(canvas);
   }

   /**
    * Moves the selection by keys in the idle state: keys 0 and 2 step by one, keys 1 and 3 by a
    * row. Each key is released after use, so one press moves once. Index bounds are applied
    * afterwards by selectItem.
    */
   public void activateSlot() {
      if(this.state != 0) {
         return;
      } else {
         boolean moved = false;
         if(GameCanvas.isMoveKeyDown(0)) {
            --this.selectedIndex;
            GameCanvas.releaseMoveKey(0);
            moved = true;
         } else if(GameCanvas.isMoveKeyDown(2)) {
            ++this.selectedIndex;
            GameCanvas.releaseMoveKey(2);
            moved = true;
         } else if(GameCanvas.isMoveKeyDown(1)) {
            // Moving up is ignored on the first row.
            if(this.selectedIndex >= this.columns) {
               this.selectedIndex -= this.columns;
            }

            GameCanvas.releaseMoveKey(1);
            moved = true;
         } else if(GameCanvas.isMoveKeyDown(3)) {
            // Moving down needs a full row of items below. Example: 14 items with 6 columns lets
            // index 7 move to 13 but keeps index 8 where it is.
            if(this.selectedIndex < this.inventory.size() - this.columns) {
               this.selectedIndex += this.columns;
            }

            GameCanvas.releaseMoveKey(3);
            moved = true;
         }

         if(moved) {
            this.selectItem();
         }

         super.activateSlot();
         this.handleSoftKeys();
      }
   }

   /**
    * Runs only the base class's update, skipping this panel's key handling.
    */
   public final void updateBase() {
      super.activateSlot();
   }

   public void updateSlots() {
      if(this.state != 0) {
         return;
      } else {
         this.scrollBar.updateDrag();
         if(GameCanvas.isPressed(this.gridX, this.gridY, this.gridWidth, this.gridHeight)) {
            // Turns the pointer into a cell index, counting the scroll. Example: 30 px right and
            // 50 px down with scroll 20 and 24 px cells gives 30 / 24 = 1 and 70 / 24 = 2, so
            // index 1 + 2 × 6 = 13.
            int index = (GameCanvas.pointerX - this.gridX) / this.cellSize + (GameCanvas.pointerY - this.gridY + this.scrollBar.position) / this.cellSize * this.columns;
            int itemCount = this.inventory.size();
            if(index >= 0 && index < itemCount) {
               GameCanvas.releaseActive = false;
               // A second tap on the selected cell triggers the primary button, but only for item
               // kinds that can go into the slots.
               if(index == this.selectedIndex) {
                  if(this.selectedItem != null && (this.selectedItem.type == 3 || this.selectedItem.type == 7 && (this.selectedItem.isMaterial() || this.selectedItem.kind == 3 || this.selectedItem.kind == 7) || this.selectedItem.type == 4 && (this.selectedItem.itemId == 457 || this.selectedItem.itemId == 323 || this.selectedItem.itemId == 339)) && this.primaryButton != null) {
                     this.primaryButton.activate();
                  }
               } else {
                  this.tooltipShown = false;
                  this.selectedIndex = index;
                  this.setChildren(this.refreshSelection());
               }
            } else {
               // Tapping an empty cell inside the grid clears the selection and its buttons.
               this.tooltipShown = false;
               this.selectedIndex = -1;
               this.setChildren((Resource)null);
            }
         }

         if(this.children != null) {
            for(int index = 0; index < this.children.size(); ++index) {
               ((Widget)this.children.get(index)).update();
            }
         }

         super.updateSlots();
      }
   }

   /**
    * Clamps the index into the inventory, and with touch scrolls so the selected row sits about
    * mid-panel. Example: index 13 with 6 columns gives (2 + 1) × 24 − 92 = −20.
    */
   public void selectItem() {
      this.tooltipShown = false;
      this.selectedIndex = PanelRenderer.clampIndex(this.selectedIndex, this.inventory.size() - 1, false);
      if(GameCanvas.isTouchAllowed()) {
         this.scrollBar.setPosition((this.selectedIndex / this.columns + 1) * this.cellSize - this.panelHeight / 2);
      }

      if(this.selectedIndex >= 0) {
         this.setChildren(this.refreshSelection());
      }

   }

   /**
    * Makes the selected cell's item current and sets up the primary button. It reads "take out"
    * with param 0 when a slot at index 1 or above holds the item, otherwise "put in" with param 1.
    * It returns the item's own sub-item widgets for setChildren. Kind 20 only records the item and
    * returns no widgets.
    */
   public Resource refreshSelection() {
      Object list = null;
      Gear picked;
      if((picked = (Gear)this.inventory.get(this.selectedIndex)) != null) {
         if(this.type == 20) {
            this.selectedItem = picked;
            return null;
         }

         this.selectedItem = picked;
         this.primaryButton.label = GameText.putInMaterialLabel;
         this.primaryButton.param = 1;
         if(this.hasItem(this.selectedItem.itemId, this.selectedItem.type)) {
            this.primaryButton.label = GameText.takeOutMaterialLabel;
            this.primaryButton.param = 0;
         }
      }

      if(this.selectedItem != null) {
         list = this.selectedItem.getSubItems();
      }

      if(this.type == 15 || this.type == 18) {
         CraftPanel self = this;
         // The percent is 0 when the main slot is at level 10, or for kind 18 at level 0.
         if(slots[0] != null && (slots[0].enhanceLevel == 10 || self.type == 18 && slots[0].enhanceLevel == 0)) {
            percent = 0;
         } else if(self.type == 18) {
            // Kind 18: maxValue − progress, less 20 when the fourth slot is filled.
            percent = self.maxValue - self.progress;
            if(slots[3] != null) {
               percent -= 20;
            }
         } else {
            // Kind 15: 80 minus 15 per unit in the third slot and 20 for a filled fourth slot,
            // with the penalty capped at 80. Example: 3 units plus the fourth slot gives 80 − 65 =
            // 15, and 6 units gives 80 − 80 = 0.
            int penalty = 0;
            if(slots[2] != null) {
               penalty = slots[2].current * 15;
            }

            if(slots[3] != null) {
               penalty += 20;
            }

            if(penalty > 80) {
               penalty = 80;
            }

            percent = 80 - penalty;
         }
      }

      return (Resource)list;
   }

   /**
    * Rebuilds the soft key and button bindings for a new selection. In touch mode children becomes
    * the given list itself, so the buttons appended below go into that list. The clear at the
    * start empties whatever list children currently refers to. A null list leaves only the
    * standard buttons.
    */
   public void setChildren(Resource list) {
      this.moveImages = null;
      this.optionButton = null;
      this.children.clear();
      Widget button;
      if(list != null) {
         if(GameCanvas.touchEnabled) {
            this.children = list;

            for(int index = 0; index < this.children.size(); ++index) {
               button = (Widget)this.children.get(index);
               if(index == 0) {
                  // The first two widgets are placed in fixed button positions 1 and 2 and bound
                  // to the two touch shortcuts.
                  button = PanelRenderer.positionSlot(button, 1);
                  this.pvpBars = button;
               }

               if(index == 1) {
                  this.pvpIcons = PanelRenderer.positionSlot(button, 2);
               }
            }
         } else {
            for(int index = 0; index < list.size(); ++index) {
               button = (Widget)list.get(index);
               if(index == 0) {
                  this.optionButton = button;
               }

               if(index == 1) {
                  this.moveImages = button;
               }
            }
         }
      }

      if(GameCanvas.touchEnabled) {
         if(this.type == 20) {
            this.children.add(this.closeButton);
            this.moveImages = this.actionButton;
            if(GameCanvas.isTouchAllowed()) {
               this.pvpIcons = this.closeButton;
               this.extraButton = this.actionButton;
               return;
            }
         } else if(this.type != 18 && this.type != 22) {
            this.children.add(this.closeButton);
            this.children.add(this.actionButton);
            // The info button comes from getInfoButton, so subclasses can supply a different one
            // or none.
            if((button = this.getInfoButton()) != null) {
               this.children.add(button);
            }

            if(GameCanvas.isTouchAllowed()) {
               this.pvpIcons = this.closeButton;
               this.extraButton = this.actionButton;
               return;
            }
         } else {
            this.children.add(this.closeButton);
            this.fireImages = this.actionButton;
            if(GameCanvas.isTouchAllowed()) {
               this.pvpIcons = this.closeButton;
               this.extraButton = this.actionButton;
               return;
            }
         }
      } else {
         if(this.type == 20) {
            this.moveImages = this.actionButton;
            return;
         }

         this.fireImages = this.backButton;
         this.moveImages = this.actionButton;
         return;
      }

   }

   public Widget getInfoButton() {
      return this.infoButton;
   }

   /**
    * Searches the slots from index 1, skipping the main slot, for an item with the same id and
    * type.
    */
   public boolean hasItem(short code, byte category) {
      for(int index = 1; index < slots.length; ++index) {
         if(slots[index] != null && slots[index].itemId == code && slots[index].type == category) {
            return true;
         }
      }

      return false;
   }

   /**
    * After the selection is refreshed, each of the first two material slots is sent again (command
    * 5 for slot 1, command 6 for slot 2, each with byte 1), but only if the bag still holds a
    * positive count of that material.
    */
   public void consumeCharges() {
      this.tooltipShown = false;
      this.selectItem();
      Gear found;
      if(slots[1] != null && (found = Gear.findByKindAndId((byte)7, slots[1].itemId, this.inventory)) != null && found.current > 0) {
         Network.getInstance().sendByteShortByteAlt((byte)5, found.itemId, (byte)1);
      }

      Gear foundSecond;
      if(slots[2] != null && (foundSecond = Gear.findByKindAndId((byte)7, slots[2].itemId, this.inventory)) != null && foundSecond.current > 0) {
         Network.getInstance().sendByteShortByteAlt((byte)6, foundSecond.itemId, (byte)1);
      }

   }

   /**
    * Fills the slots from index 3 upward with the materials needed at the main slot's level. Each
    * recipe part is {id, count, column}, and a part is used when its column matches the main
    * item's or is −1. Example: a part needing 3 of an item the bag holds 2 of is built with state
    * 6 instead of 5.
    */
   public final void loadRecipe() {
      if(slots[0] != null) {
         FrameDef recipe = recipes[slots[0].enhanceLevel];

         int slot;
         for(slot = 3; slot < slots.length; ++slot) {
            slots[slot] = null;
         }

         slot = 3;

         for(int ingredient = 0; ingredient < recipe.parts.length; ++ingredient) {
            // The template is found by the part id's decimal string in the symbol cache.
            Gear template = (GearTemplate)Gear.symbolCache.get(recipe.parts[ingredient][0] + "");
            if(slots[0].column == recipe.parts[ingredient][2] || recipe.parts[ingredient][2] == -1) {
               byte itemState = 5;
               Gear owned;
               if((owned = Gear.findByKindAndId((byte)7, recipe.parts[ingredient][0], this.inventory)) == null || owned.current < recipe.parts[ingredient][1]) {
                  itemState = 6;
               }

               Gear built = new Gear((byte)7, template.itemId, template.spriteId, recipe.parts[ingredient][1], itemState, (byte)0);
               slots[slot++] = built;
            }
         }

      }
   }

   /**
    * States 1 and 2 fly one filled slot every 5 ticks toward its target: the main slot, or the
    * result slot for kind 20. Once all slots have gone, the step end brings the closing effects
    * and state 3. State 3 waits 20 ticks, shows effectName and sends the kind's follow-up request.
    */
   public void updateProgress() {
      if(this.state != 1 && this.state != 2) {
         if(this.state == 3) {
            ++this.stateTimer;
            if(this.stateTimer >= this.stepEnd) {
               this.state = 0;
               this.stepEnd = 0;
               this.stateTimer = 0;
               this.nextSlot = 1;
               GameCanvas.showNotice(this.effectName);
               if(this.type == 20) {
                  this.nextSlot = 0;

                  // Kind 20 reads each input's current count back from the bag, 0 if it is gone,
                  // and shows the inputs again.
                  for(int index = 0; index < slots.length - 1; ++index) {
                     Gear found;
                     if((found = Gear.findByKindAndId(slots[index].type, slots[index].itemId, this.inventory)) != null) {
                        slots[index].current = found.current;
                     } else {
                        slots[index].current = 0;
                     }

                     slots[index].visible = true;
                  }

                  return;
               }

               if(this.type == 18) {
                  Network.getInstance().sendByteShortByteAlt((byte)4, slots[0].itemId, (byte)0, (byte)0);

                  for(int index = 0; index < slots.length; ++index) {
                     slots[index] = null;
                  }

                  return;
               }

               if(this.type == 15) {
                  Network.getInstance().sendFourFieldsC((byte)4, slots[0].itemId, (byte)0, (byte)0);

                  for(int index = 0; index < slots.length; ++index) {
                     slots[index] = null;
                  }

                  return;
               }

               // Kind 12 sends no follow-up. The remaining kinds send command 4 for the main item
               // and re-send the materials.
               if(this.type != 12) {
                  Network.getInstance().sendByteShortByteAlt((byte)4, slots[0].itemId, (byte)0);
                  this.consumeCharges();
               }

               return;
            }
         }

      } else {
         ++this.stateTimer;
         this.animateParticles();
         if(this.stateTimer % 5 == 0) {
            int index;
            if(this.nextSlot < slots.length) {
               // After 50 ticks, any slots not yet flown are skipped so that the animation cannot
               // run on indefinitely.
               if(this.stateTimer > 50) {
                  this.nextSlot = slots.length;
               }

               if(this.type == 20) {
                  for(index = this.nextSlot; index < slots.length - 1; ++index) {
                     if(slots[index] != null) {
                        this.spawnEffect((short)75, 0, this.slotPositions[index][0] + this.cellSize / 2, this.slotPositions[index][1] + this.cellSize / 2, this.slotPositions[slots.length - 1][0] + this.cellSize / 2, this.slotPositions[slots.length - 1][1] + this.cellSize / 2);
                        slots[index].visible = false;
                        this.nextSlot = index + 1;
                        // Each flight adds 11 ticks plus a distance term. Example: (116 / 2 − 15)
                        // / 5 = 8, so the step ends 19 ticks later.
                        this.stepEnd = this.stateTimer + 11 + ((this.panelWidth - this.padding * 3 - this.gridWidth) / 2 - 15) / 5;
                        return;
                     }
                  }
               } else {
                  for(index = this.nextSlot; index < slots.length; ++index) {
                     if(slots[index] != null) {
                        this.spawnEffect((short)75, 0, this.slotPositions[index][0] + this.cellSize / 2, this.slotPositions[index][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                        slots[index].hidden = true;
                        this.nextSlot = index + 1;
                        this.stepEnd = this.stateTimer + 11 + ((this.panelWidth - this.padding * 3 - this.gridWidth) / 2 - 15) / 5;
                        return;
                     }
                  }
               }
            } else if(this.stateTimer >= this.stepEnd) {
               if(this.state == 1) {
                  index = 0;
                  // Region 1 uses effect variants 2 and 3 where other regions use 0 and 1. States
                  // 1 and 2 also differ in their second effect (76 versus 77), and only state 1
                  // adds effect 53.
                  if(GameCanvas.serverRegion == 1) {
                     index = 2;
                  }

                  if(this.type == 20) {
                     this.spawnEffect((short)79, index, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                     this.spawnEffect((short)76, 0, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                  } else {
                     this.spawnEffect((short)79, index, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                     this.spawnEffect((short)76, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                  }

                  this.spawnEffect((short)53, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
               } else if(this.state == 2) {
                  index = 1;
                  if(GameCanvas.serverRegion == 1) {
                     index = 3;
                  }

                  if(this.type == 20) {
                     this.spawnEffect((short)79, index, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                     this.spawnEffect((short)77, 0, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                  } else {
                     this.spawnEffect((short)79, index, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                     this.spawnEffect((short)77, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                  }
               }

               this.state = 3;
               this.stateTimer = 0;
               this.stepEnd = 20;
               return;
            }

         }
      }
   }

   /**
    * Kind 20 gets no particles. Kinds 15, 18 and 22 spawn effect 154 at the main slot on frames 0
    * and 5 of every 15. The other kinds chain effects 73 (frame 0) and 74 (frame 5) from each ring
    * slot to the next, with the last slot leading back to slot 1.
    */
   public final void animateParticles() {
      if(this.type == 20) {
         return;
      } else {
         int index;
         if(this.type != 15 && this.type != 18 && this.type != 22) {
            if(GameCanvas.frameCount % 15 == 0) {
               for(index = 1; index < this.slotPositions.length; ++index) {
                  if(index == this.slotPositions.length - 1) {
                     this.spawnEffect((short)73, index - 1, this.slotPositions[index][0] + this.cellSize / 2, this.slotPositions[index][1] + this.cellSize / 2, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2);
                  } else {
                     this.spawnEffect((short)73, index - 1, this.slotPositions[index][0] + this.cellSize / 2, this.slotPositions[index][1] + this.cellSize / 2, this.slotPositions[index + 1][0] + this.cellSize / 2, this.slotPositions[index + 1][1] + this.cellSize / 2);
                  }
               }
            }

            if(GameCanvas.frameCount % 15 == 5) {
               for(index = 1; index < this.slotPositions.length; ++index) {
                  if(index == this.slotPositions.length - 1) {
                     this.spawnEffect((short)74, index - 1, this.slotPositions[index][0] + this.cellSize / 2, this.slotPositions[index][1] + this.cellSize / 2, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2);
                  } else {
                     this.spawnEffect((short)74, index - 1, this.slotPositions[index][0] + this.cellSize / 2, this.slotPositions[index][1] + this.cellSize / 2, this.slotPositions[index + 1][0] + this.cellSize / 2, this.slotPositions[index + 1][1] + this.cellSize / 2);
                  }
               }

               return;
            }
         } else if(GameCanvas.frameCount % 15 == 0 || GameCanvas.frameCount % 15 == 5) {
            this.spawnEffect((short)154, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
         }

      }
   }

   /**
    * Adds an effect moving from (x, y) toward (x2, y2). Effects spawned here draw and advance with
    * the panel until they pause.
    */
   public final void spawnEffect(short code, int variant, int x, int y, int x2, int y2) {
      ActorBehavior effect = new ActorBehavior(code, (byte)variant, x, y, x2, y2, (byte)0, (SpriteInstance)null);
      this.effects.add(effect);
   }

   /**
    * Upgrade animation for the single-input kinds. States 1 and 3 first fly slot 1 into the main
    * slot and empty it. At the step end they spawn the closing effects and move to state 2. States
    * 2 and 4 wait 20 ticks, return to idle and send the kind's follow-up.
    */
   public final void updateCraft() {
      if(this.state != 1 && this.state != 3) {
         if(this.state == 2 || this.state == 4) {
            ++this.stateTimer;
            if(this.stateTimer >= 20) {
               // Captured before the reset, because kinds 10 and 11 resend only when the countdown
               // came from state 4.
               boolean fromState4 = this.state == 4;
               this.state = 0;
               this.stateTimer = 0;
               this.stepEnd = 0;
               GameCanvas.showNotice(this.effectName);
               if(this.type != 8 && this.type != 13) {
                  if(this.type == 9) {
                     this.consumeCharges();
                     if(slots[0] != null) {
                        Network.getInstance().sendFourFieldsB((byte)9, slots[0].itemId, slots[0].type, (short)1);
                     }

                     slots[0] = null;
                     slots[1] = null;
                     return;
                  } else {
                     if(slots[0] != null) {
                        Gear found = Gear.findByKindAndId(slots[0].type, slots[0].itemId, this.inventory);
                        if(this.type == 10 || this.type == 11) {
                           if(found != null && fromState4) {
                              Network.getInstance().sendFiveFieldsMinus((byte)this.type, (byte)1, slots[0].itemId, slots[0].type, (short)1);
                              return;
                           }

                           slots[0] = null;
                           return;
                        }

                        // Other kinds resend the main item only while the bag's copy has more
                        // extra rows than symbols. Otherwise the main slot is emptied.
                        if(found != null && found.symbols != null && found.extraRows > found.symbols.length) {
                           Network.getInstance().sendFiveFieldsMinus((byte)this.type, (byte)1, slots[0].itemId, slots[0].type, (short)1);
                           return;
                        }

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
         ++this.stateTimer;
         if(this.stepEnd == 0) {
            int centerX = this.slotPositions[0][0] + this.cellSize / 2;
            int centerY = this.slotPositions[0][1] + this.cellSize / 2;
            CraftPanel self = this;
            ActorBehavior effect = new ActorBehavior((short)30, (byte)0, centerX, centerY, 1000, (byte)0, (SpriteInstance)null);
            self.effects.add(effect);
            this.spawnEffect((short)75, 0, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
            slots[1] = null;
            // Example: (116 / 6 << 2) / 5 = 76 / 5 = 15, so the flight lasts 26 ticks.
            this.stepEnd = this.stateTimer + 11 + ((this.panelWidth - this.padding * 3 - this.gridWidth) / 6 << 2) / 5;
            return;
         }

         if(this.stateTimer >= this.stepEnd) {
            // Kinds 8, 9 and 13 from state 3 spawn effects 79 and 77 and skip effect 53. From
            // state 1 they add effects 79 and 76 before the effect 53 that every kind gets.
            if(this.type == 8 || this.type == 9 || this.type == 13) {
               if(this.state != 1) {
                  if(this.state == 3) {
                     int variant = 1;
                     if(GameCanvas.serverRegion == 1) {
                        variant = 3;
                     }

                     this.spawnEffect((short)79, variant, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                     this.spawnEffect((short)77, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                  }

                  this.state = 2;
                  this.stateTimer = 0;
                  this.stepEnd = 0;
                  return;
               }

               int variant = 0;
               if(GameCanvas.serverRegion == 1) {
                  variant = 2;
               }

               this.spawnEffect((short)79, variant, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
               this.spawnEffect((short)76, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
            }

            this.spawnEffect((short)53, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
            this.state = 2;
            this.stateTimer = 0;
            this.stepEnd = 0;
         }

      }
   }

   /**
    * Runs only the base class's slot update, skipping this panel's pointer handling.
    */
   public final void superTick() {
      super.updateSlots();
   }

   public static void setStats(int bonus, int attack, int defense, int speed) {
      statBonus = bonus;
      statAttack = attack;
      statDefense = defense;
      statSpeed = speed;
   }

   /**
    * Drops all shared state, including the panel instance. Unlike resetStatics it sets currentType
    * and multiplier to 0.
    */
   public static void clears() {
      slots = null;
      recipes = null;
      costTable = null;
      rateTable = null;
      currentType = 0;
      instance = null;
      multiplier = 0;
      percent = 0;
      statBonus = 0;
      statAttack = 0;
      statDefense = 0;
      statSpeed = 0;
   }
}
