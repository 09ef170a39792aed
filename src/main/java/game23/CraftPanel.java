package game23;

public class CraftPanel extends Screen2 {
   public int panelWidth;
   public int panelHeight;
   public int cellSize;
   public int panelX;
   public int panelY;
   public int padding;
   public int selectedIndex = 0;
   public int gridX;
   public int gridY;
   public int gridWidth;
   public int gridHeight;
   public int columns;
   private int tipX;
   private int tipY;
   public int[][] slotPositions;
   public boolean tooltipShown;
   public ScrollBar scrollBar;
   public Resource children = new Resource();
   public Gear selectedItem;
   public Widget primaryButton;
   public Widget closeButton;
   public Widget actionButton;
   public Widget spareButton;
   private Widget infoButton;
   public Widget backButton;
   public static Gear[] slots;
   public static FrameDef[] recipes;
   public Resource effects = new Resource((byte)0);
   public String title = "";
   public String effectName = "";
   public int state = 0;
   public int stateTimer = 0;
   public int counter = 0;
   public int labelX;
   public byte type;
   public static short[] costTable;
   public static short[] rateTable;
   public static byte currentType;
   public SpriteSheet effectIcon;
   public static CraftPanel instance;
   public byte filterMode = 0;
   private PromptDialog dialog;
   public Resource inventory = new Resource();
   public static int multiplier;
   private static int percent;
   public int progress = 0;
   public int progressMax = 0;
   public LoadedImage frameImage;
   public LoadedImage glowImage;
   public int animTick = 0;
   private int animDuration = 0;
   private boolean animating = false;
   private byte hoverTicks = 0;
   public int nextSlot = 1;
   public int stepEnd;
   public static int statBonus;
   public int maxValue = 0;
   public static int statAttack;
   public static int statDefense;
   public static int statSpeed;

   static {
      Static.regClass(125);
      cinitclone();
   }

   /**
    * These are the default statics. multiplier stays at 1 because paintRate divides by it.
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
      // The class is registered at load time, and its statics start from resetStatics.
      InitTracker.add(104);
      CraftPanel.resetStatics();
   }

   public CraftPanel() {
   }

   public CraftPanel(byte var1, int var2) {
      this.type = var1;
      // The panel works on the player's bag list itself, not on a copy.
      this.inventory = Player2.bagItems;
      currentType = this.type;
      this.state = 0;
      this.padding = 10;
      this.panelWidth = 290;
      this.panelHeight = 185;
      this.cellSize = 24;
      if(GameCanvas.touchEnabled) {
         this.cellSize = 28;
      }

      if(this.panelWidth > ScreenMetrics.screenWidth) {
         this.panelWidth = ScreenMetrics.screenWidth;
      }

      // The shift doubles the status bar height, so a bar's worth of space stays free above and
      // below the panel.
      if(this.panelHeight > ScreenMetrics.screenHeight - (GameCanvas.statusBarHeight << 1)) {
         this.panelHeight = ScreenMetrics.screenHeight - (GameCanvas.statusBarHeight << 1);
      }

      this.panelX = ScreenMetrics.centerX - this.panelWidth / 2;
      this.panelY = ScreenMetrics.centerY - this.panelHeight / 2 + 5;
      this.gridWidth = this.panelWidth / 2;
      // gridWidth is trimmed to a whole number of cells so that columns * cellSize equals it
      // exactly. With 24 px cells, 145 becomes 144 and gives 6 columns. With 28 px touch cells, it
      // becomes 140 and gives 5.
      this.gridWidth -= this.gridWidth % this.cellSize;
      this.gridHeight = this.panelHeight - this.padding * 3 - 5;
      this.columns = this.gridWidth / this.cellSize;
      this.gridX = this.panelX + this.panelWidth / 4 - this.gridWidth / 2 + 15;
      this.gridY = this.panelY + this.panelHeight / 2 - this.gridHeight / 2;
      // The scroll range is the height of all rows minus the visible height, and the row count is
      // ceil(slotCount / columns). With 40 slots and 6 columns that is 7 * 24 - 150 = 18. The
      // range is negative when every row fits.
      int var3 = ((Player2.slotCount - 1) / this.columns + 1) * this.cellSize - this.gridHeight;
      this.scrollBar = new ScrollBar(this.gridX, this.gridY, this.gridWidth, this.gridHeight, var3, true);
      this.closeButton = new Widget(GameText.closeLabel, -1, this);
      this.infoButton = new Widget(GameText.shopLabel, 2, this);
      this.backButton = new Widget(GameText.menuLabel, 3, this);
      if(GameCanvas.touchEnabled) {
         this.closeButton.place(this.panelX + this.panelWidth / 2 + 60, this.panelY - 15 + 10 + 8, ItemPanel.headerFont, "");
         this.children.add(this.closeButton);
         // Types 18 and 22 get only the close button. Types 6 and 21 position the info button but
         // leave it out of the children.
         if(var1 != 18 && var1 != 22) {
            PanelRenderer.positionSlot(this.infoButton, 2);
            if(var1 != 6 && var1 != 21) {
               this.children.add(this.infoButton);
            }

            if(GameCanvas.isTouchAllowed()) {
               this.pvpIcons = this.closeButton;
               this.pvpBars = this.actionButton;
            }
         } else if(GameCanvas.isTouchAllowed()) {
            this.pvpIcons = this.closeButton;
            this.pvpBars = this.actionButton;
         }
      } else {
         // Without touch, the close label also shows the upgrade label.
         this.closeButton.label = GameText.closeLabel + " " + GameText.upgradeLabel;
         this.fireImages = this.backButton;
         this.moveImages = this.actionButton;
      }

      this.labelX = this.gridX + this.gridWidth + 4;
      this.layoutSlots(var1, var2);
      if(GameCanvas.touchEnabled && GameCanvas.isTouchAllowed() && this.pvpBars == null) {
         this.pvpBars = this.actionButton;
      }
      // layoutSlots creates actionButton, so it can only be relabelled after that call.
      if(var1 == 20) {
         this.actionButton.label = GameText.combineLabel;
      }

   }

   public final void setMenuOffset() {
      GameCanvas.menuOffset = 2;
   }

   public void layoutSlots(byte var1, int var2) {
      int var3 = this.panelX + this.gridWidth + (this.panelWidth - this.padding * 3 - this.gridWidth) / 2 + 10;
      int var4 = this.panelY + this.panelHeight / 2 - this.cellSize / 2 - 10;
      if(var2 < 0) {
         // Slot 0 is the main item. The other slots sit on a circle around it, with a radius of
         // half the free side width minus 20, but never smaller than one cell.
         int var5 = 270;
         int var6;
         if((var6 = (this.panelWidth - this.padding * 3 - this.gridWidth) / 2 - 20) < this.cellSize) {
            var6 = this.cellSize;
         }

         this.title = GameText.enhanceLabel;
         int var7 = 5;
         this.slotPositions = new int[5][2];
         // Layouts with more slots are shifted down a quarter cell, which is 6 px with 24 px
         // cells.
         if(var1 == 15) {
            var7 = 6;
            this.slotPositions = new int[6][2];
            var4 += this.cellSize / 4;
            this.title = GameText.superEnhanceLabel;
         }

         if(var1 == 18) {
            var7 = 7;
            this.slotPositions = new int[7][2];
            var4 += this.cellSize / 4;
            this.title = GameText.dialEnhanceLabel;
         }

         if(var1 == 22) {
            var7 = 6;
            this.slotPositions = new int[6][2];
            var4 += this.cellSize / 4;
            this.title = GameText.outfitUpgradeLabel;
            // Type 22 starts with nothing selected, so the selectItem call at the end of layout is
            // skipped, and the inventory uses filter mode 1.
            this.filterMode = 1;
            this.selectedIndex = -1;
         }

         this.slotPositions[0][0] = var3;
         this.slotPositions[0][1] = var4;
         if(var1 == 22) {
            var5 = 180;
         }

         // Material slots are placed on a circle around the main slot.
         for(int var8 = 1; var8 < this.slotPositions.length; ++var8) {
            if(var1 == 18 || var1 == 22) {
               // TrigMath results are multiplied by the radius and divided by 1000, so they are
               // treated as thousandths. Types 18 and 22 swap sin and cos, which mirrors the ring
               // compared with the other types.
               this.slotPositions[var8][0] = var3 + TrigMath.sin(TrigMath.normalizeAngle(var5)) * var6 / 1000;
               this.slotPositions[var8][1] = var4 + TrigMath.cos(TrigMath.normalizeAngle(var5)) * var6 / 1000;
            } else {
               this.slotPositions[var8][0] = var3 + TrigMath.cos(TrigMath.normalizeAngle(var5)) * var6 / 1000;
               this.slotPositions[var8][1] = var4 + TrigMath.sin(TrigMath.normalizeAngle(var5)) * var6 / 1000;
            }

            // Material slots are spread evenly around the circle. 4 materials give 90° steps, 5
            // give 72°, and 6 give 60°.
            var5 += 360 / (this.slotPositions.length - 1);
         }

         // Each widget id has a matching case in onAction. Types 15 and 18 get their own put-in
         // and upgrade ids because they use different send calls.
         this.primaryButton = new Widget(GameText.putInMaterialLabel, 0, this);
         this.actionButton = new Widget(GameText.upgradeLabel, 1, this);
         if(var1 == 15) {
            this.primaryButton = new Widget(GameText.putInMaterialLabel, 4, this);
            this.actionButton = new Widget(GameText.upgradeLabel, 5, this);
         }

         if(var1 == 18) {
            this.primaryButton = new Widget(GameText.putInMaterialLabel, 11, this);
            this.actionButton = new Widget(GameText.upgradeLabel, 12, this);
         }

         if(var1 == 22) {
            this.primaryButton = new Widget(GameText.putInMaterialLabel, 13, this);
            this.actionButton = new Widget(GameText.upgradeLabel, 14, this);
         }

         if(var1 != 18 && var1 != 22 && GameCanvas.touchEnabled) {
            // Types 18 and 22 never add the action button to the touch children.
            this.actionButton.place(this.slotPositions[0][0] + this.cellSize / 2, this.panelY + this.panelHeight - Widget.defaultHeight / 2 - 10, (FontRenderer)null, this.actionButton.label);
            this.children.add(this.actionButton);
         }

         if(!GameCanvas.touchEnabled) {
            this.fireImages = this.backButton;
            this.moveImages = this.actionButton;
         }
      } else {
         int var9 = this.panelX + this.gridWidth + (this.panelWidth - this.padding * 3 - this.gridWidth) / 6 + 5;
         int var10 = this.panelY + this.panelHeight / 2 - this.cellSize / 2 - 5;
         // The list layout has var2 input slots plus one result slot at the end. The loop first
         // gives the last slot a grid position and then overrides it.
         this.slotPositions = new int[var2 + 1][2];
         int var11 = var2 % 2;
         int var12;
         if(var2 <= 3) {
            if(var11 == 0) {
               // With up to 3 inputs the column is centred vertically. With more, it starts one
               // step above the centre. One step is cellSize * 5 / 4, which is 30 px with 24 px
               // cells.
               var12 = this.panelY + this.panelHeight / 2 - 5 - var2 / 2 * (this.cellSize + this.cellSize / 4);
            } else {
               var12 = var10 - var2 / 2 * (this.cellSize + this.cellSize / 4);
            }
         } else {
            var12 = var10 - (this.cellSize + this.cellSize / 4);
         }

         for(int var13 = 0; var13 < this.slotPositions.length; ++var13) {
            // Inputs fill columns of three, top to bottom, and then move one step to the right.
            this.slotPositions[var13][0] = var9 + var13 / 3 * (this.cellSize + this.cellSize / 4);
            this.slotPositions[var13][1] = var12 + var13 % 3 * (this.cellSize + this.cellSize / 4);
            if(var13 == this.slotPositions.length - 1) {
               // The result slot sits four sixths of the side width to the right. With a 116 px
               // side, that is 19 * 4 = 76 px.
               this.slotPositions[this.slotPositions.length - 1][0] = var9 + ((this.panelWidth - this.padding * 3 - this.gridWidth) / 6 << 2);
               this.slotPositions[this.slotPositions.length - 1][1] = var10;
            }
         }

         this.actionButton = new Widget(GameText.upgradeLabel, 10, this);
         this.moveImages = this.actionButton;
      }

      // slots is static and is rebuilt on every layout, so slot contents from an earlier panel do
      // not carry over.
      slots = new Gear[this.slotPositions.length];
      if(this.selectedIndex >= 0) {
         this.selectItem();
      }

   }

   public void onAction(int var1, int var2) {
      switch(var1) {
      case -1:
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
               Network.getInstance().sendByteShortByteAlt((byte)5, this.selectedItem.itemId, (byte)var2);
               return;
            }

            if(this.selectedItem.type == 7 && this.selectedItem.kind == 3) {
               Network.getInstance().sendByteShortByteAlt((byte)6, this.selectedItem.itemId, (byte)var2);
               return;
            }
         }
         break;
      case 1:
         if(slots[0] == null) {
            GameCanvas.showNotice(GameText.selectItemFirstLabel);
            return;
         }

         Network.getInstance().sendByteShortByteAlt((byte)1, slots[0].itemId, (byte)0);
         return;
      case 2:
         Network.getInstance().sendByteShortByteAlt((byte)8, (short)0, (byte)0);
         return;
      case 3:
         Resource var3 = new Resource();
         var3.add(this.infoButton);
         var3.add(this.closeButton);
         GameCanvas.menu.open(var3, 2, GameText.upgradeLabel);
         return;
      case 4:
         if(this.selectedItem != null) {
            if(this.selectedItem.type == 3) {
               Network.getInstance().sendFourFieldsC((byte)4, this.selectedItem.itemId, (byte)0, (byte)0);
               return;
            }

            if(this.selectedItem.type == 7 && this.selectedItem.isMaterial()) {
               Network.getInstance().sendFourFieldsC((byte)5, this.selectedItem.itemId, (byte)var2, (byte)1);
               return;
            }

            if(this.selectedItem.type == 7 && this.selectedItem.kind == 3) {
               if(var2 == 0) {
                  Network.getInstance().sendFourFieldsC((byte)6, this.selectedItem.itemId, (byte)0, (byte)0);
                  return;
               }

               this.dialog = new PromptDialog();
               Widget var4 = new Widget(GameText.putInMaterialLabel, 6, this);
               this.dialog.setup(GameText.quantityPromptLabel, var4, false, this.selectedItem.maxCount);
               GameCanvas.showDialog(this.dialog);
               return;
            }

            if(this.selectedItem.type == 7 && this.selectedItem.kind == 7) {
               Network.getInstance().sendFourFieldsC((byte)14, this.selectedItem.itemId, (byte)var2, (byte)1);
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
      case 6:
         if(this.selectedItem != null) {
            int var5;
            try {
               // Input that is negative or not a number counts as 1. The value is sent as a byte,
               // so only its low 8 bits go out; 300 is sent as 44.
               if((var5 = Integer.parseInt(this.dialog.input.getText())) < 0) {
                  var5 = 1;
               }
            } catch (Exception var11) {
               var5 = 1;
            }

            Network.getInstance().sendFourFieldsC((byte)6, this.selectedItem.itemId, (byte)1, (byte)var5);
         }

         GameCanvas.closeDialog();
         return;
      case 7:
         if(this.selectedItem != null) {
            int var6;
            try {
               if((var6 = Integer.parseInt(this.dialog.input.getText())) < 0) {
                  var6 = 1;
               }
            } catch (Exception var10) {
               var6 = 1;
            }

            Network.getInstance().sendByteShortByteAlt((byte)5, this.selectedItem.itemId, (byte)1, (byte)var6);
         }

         GameCanvas.closeDialog();
         return;
      case 8:
         if(this.selectedItem != null) {
            int var7;
            try {
               if((var7 = Integer.parseInt(this.dialog.input.getText())) < 0) {
                  var7 = 1;
               }
            } catch (Exception var9) {
               var7 = 1;
            }

            Network.getInstance().sendByteShortByteAlt((byte)6, this.selectedItem.itemId, (byte)1, (byte)var7);
         }

         GameCanvas.closeDialog();
         return;
      case 10:
         Network.getInstance().sendFourFieldsB((byte)20, slots[slots.length - 1].itemId, slots[slots.length - 1].type, (short)0);
         return;
      case 11:
         if(this.selectedItem != null) {
            if(this.selectedItem.type == 3) {
               Network.getInstance().sendByteShortByteAlt((byte)4, this.selectedItem.itemId, (byte)0, (byte)0);
               return;
            }

            if(this.selectedItem.type == 7 && this.selectedItem.isMaterial()) {
               if(var2 == 0) {
                  Network.getInstance().sendByteShortByteAlt((byte)5, this.selectedItem.itemId, (byte)0, (byte)0);
                  return;
               }

               this.dialog = new PromptDialog();
               Widget var8 = new Widget(GameText.putInMaterialLabel, 7, this);
               this.dialog.setup(GameText.quantityPromptLabel, var8, false, this.selectedItem.maxCount);
               GameCanvas.showDialog(this.dialog);
               return;
            }

            if(this.selectedItem.type == 7 && this.selectedItem.kind == 3) {
               if(var2 == 0) {
                  Network.getInstance().sendByteShortByteAlt((byte)6, this.selectedItem.itemId, (byte)0, (byte)0);
                  return;
               }

               this.dialog = new PromptDialog();
               Widget var12 = new Widget(GameText.putInMaterialLabel, 8, this);
               this.dialog.setup(GameText.quantityPromptLabel, var12, false, this.selectedItem.maxCount);
               GameCanvas.showDialog(this.dialog);
               return;
            }

            if(this.selectedItem.type == 7 && this.selectedItem.kind == 7) {
               Network.getInstance().sendByteShortByteAlt((byte)14, this.selectedItem.itemId, (byte)var2, (byte)1);
               return;
            }
         }
         break;
      case 12:
         if(slots[0] == null) {
            GameCanvas.showNotice(GameText.selectItemFirstLabel);
            return;
         }

         Network.getInstance().sendByteShortByteAlt((byte)1, slots[0].itemId, (byte)0, (byte)0);
         break;
      default:
         break;
      }

   }

   public void renderIfVisible(ScaledGraphics var1) {
      // The previous screen is drawn first so that this panel appears on top of it.
      if(this.previous != null) {
         this.previous.renderIfVisible(var1);
      }

      GameCanvas.resetGraphics(var1);
      this.paintFrame(var1);
      // State 0 shows the inventory grid. Other states replace it with the upgrade animation,
      // except for type 22, which shows nothing there.
      if(this.state == 0) {
         this.paintInventory(var1);
      } else if(this.type != 22) {
         if(this.effectIcon == null) {
            // The sprite sheet is loaded on first use with 58 x 50 frames.
            this.effectIcon = new SpriteSheet(LoadedImage.load("/interface/effupgrade.png"), 58, 50);
         }

         // animTick selects the frame, so the sheet only moves while onShow is animating.
         this.effectIcon.drawFrame(this.animTick % this.effectIcon.frameCount, this.gridX + this.gridWidth / 2 + 10, this.gridY + this.gridHeight / 2, 0, 3, var1);
      }

      GameCanvas.resetGraphics(var1);
      // The shift aligns what follows with InfoBox's origin, plus a small offset.
      InfoBox.translate(var1, -InfoBox.originX + 8, -InfoBox.originY + 3);
      this.paintEffects(var1, -1);
      this.paintExtra(var1);
      this.paintSlots(var1);
      this.paintRate(var1);
      if(this.children != null && GameCanvas.showsButtons()) {
         for(int var2 = 0; var2 < this.children.size(); ++var2) {
            Widget var3;
            (var3 = (Widget)this.children.get(var2)).paint(var1, var3.x, var3.y);
         }
      }

      // The item tooltip is shown only while browsing, in state 0.
      if(this.tooltipShown && this.state == 0 && this.selectedItem != null) {
         ItemPanel.drawTooltip(var1, this.selectedItem, null, (byte)0, this.tipX, this.tipY, this.selectedItem.panelWidth, this.selectedItem.panelHeight, false, null, 0);
      }

      // The base screen and the info box draw after the slots, so they sit above them. Effects
      // with layer ≥ 0 go last, above everything.
      super.renderIfVisible(var1);
      InfoBox.paint(var1, ScreenMetrics.centerX - InfoBox.width / 2, 0 + TopBar.height, true, 0);
      this.paintOverlay(var1);
      this.paintEffects(var1, 0);
   }

   public void paintRate(ScaledGraphics var1) {
      if(this.type == 20) {
         FontRenderer.labelFont.draw(var1, GameText.chanceLabel + statBonus + "%", this.labelX, this.gridY, 0);
         int var2 = this.gridX + this.gridWidth + 20;
         int var3 = this.gridY + this.gridHeight - 20;
         PanelRenderer.drawBox(var1, var2, var3, InfoBox.width - 50, 30, (byte)1, 4);
         var3 += 9;
         PanelRenderer.statIcons.drawFrame(0, var2 + InfoBox.padding + PanelRenderer.statIcons.frameWidth / 2 - 3, var3, 0, 3, var1);
         PanelRenderer.statIcons.drawFrame(1, var2 + InfoBox.padding + PanelRenderer.statIcons.frameWidth / 2 + 45, var3, 0, 3, var1);
         PanelRenderer.statIcons.drawFrame(7, var2 + InfoBox.padding + PanelRenderer.statIcons.frameWidth / 2 - 3, var3 + 15, 0, 3, var1);
         FontRenderer.attackFont.draw(var1, " " + PanelRenderer.formatMoney((long)statAttack), var2 + InfoBox.padding + PanelRenderer.statIcons.frameWidth - 4, var3 - 5, 0);
         FontRenderer.defenseFont.draw(var1, " " + PanelRenderer.formatShort((long)statDefense), var2 + InfoBox.padding + PanelRenderer.statIcons.frameWidth + 45, var3 - 5, 0);
         FontRenderer.speedFont.draw(var1, " " + PanelRenderer.formatMoney((long)statSpeed), var2 + InfoBox.padding + PanelRenderer.statIcons.frameWidth - 4, var3 - 5 + 15, 0);
         return;
      }

      if(this.type == 18) {
         FontRenderer.labelFont.draw(var1, GameText.rateLabel + percent + "%", this.labelX, this.gridY, 0);
         int var4 = this.gridX + this.gridWidth + 20;
         int var5 = this.gridY + this.gridHeight - 20;
         PanelRenderer.drawBox(var1, var4, var5, InfoBox.width - 50, 30, (byte)1, 4);
         var5 += 9;
         PanelRenderer.statIcons.drawFrame(0, var4 + InfoBox.padding + PanelRenderer.statIcons.frameWidth / 2 - 3, var5, 0, 3, var1);
         PanelRenderer.statIcons.drawFrame(1, var4 + InfoBox.padding + PanelRenderer.statIcons.frameWidth / 2 + 45, var5, 0, 3, var1);
         PanelRenderer.statIcons.drawFrame(7, var4 + InfoBox.padding + PanelRenderer.statIcons.frameWidth / 2 - 3, var5 + 15, 0, 3, var1);
         FontRenderer.attackFont.draw(var1, " " + PanelRenderer.formatMoney((long)statAttack), var4 + InfoBox.padding + PanelRenderer.statIcons.frameWidth - 4, var5 - 5, 0);
         FontRenderer.defenseFont.draw(var1, " " + PanelRenderer.formatShort((long)statDefense), var4 + InfoBox.padding + PanelRenderer.statIcons.frameWidth + 45, var5 - 5, 0);
         FontRenderer.speedFont.draw(var1, " " + PanelRenderer.formatMoney((long)statSpeed), var4 + InfoBox.padding + PanelRenderer.statIcons.frameWidth - 4, var5 - 5 + 15, 0);
         return;
      }

      if(this.type == 15 && slots[0] != null) {
         FontRenderer.labelFont.draw(var1, GameText.rateLabel + percent + "%", this.labelX, this.gridY, 0);
         return;
      }

      // The bounds check keeps costTable from being indexed past its end for high enhance levels.
      // Without a main item, nothing is drawn.
      if(slots[0] != null && slots[0].enhanceLevel < costTable.length) {
         if(slots[1] != null) {
            // The base chance is the table value in tenths of a percent, and the bonus is the same
            // value divided by multiplier. With a table value of 450 and a multiplier of 10, this
            // shows "45% + 45%".
            FontRenderer.labelFont.draw(var1, GameText.chanceLabel + costTable[slots[0].enhanceLevel] / 10 + "% + " + costTable[slots[0].enhanceLevel] / multiplier + "%", this.labelX, this.gridY, 0);
            return;
         }

         FontRenderer.labelFont.draw(var1, GameText.chanceLabel + costTable[slots[0].enhanceLevel] / 10 + "%", this.labelX, this.gridY, 0);
      }

   }

   public void paintExtra(ScaledGraphics var1) {
   }

   public void paintOverlay(ScaledGraphics var1) {
   }

   public void paintFrame(ScaledGraphics var1) {
      // The frame starts 17 px above panelY to make room for the title strip.
      PanelRenderer.drawPanel(var1, this.panelX, this.panelY - 17, this.panelWidth, this.panelHeight + 17, 0);
      PanelRenderer.drawBox(var1, this.gridX, this.gridY, this.gridWidth, this.gridHeight, (byte)0, 3);
      var1.setColor(-2573687);
      var1.fillRect(this.panelX + this.panelWidth / 2 - 60, this.panelY - 15 + 10, 120, 16);
      PanelRenderer.drawTitle(var1, this.title, this.panelX + this.panelWidth / 2, this.panelY - 15 + 12, 2, 6, 5);
      if(this.type == 15 || this.type == 18 || this.type == 22) {
         if(this.frameImage == null) {
            this.frameImage = LoadedImage.load("/interface/u_hoavan.png");
            this.glowImage = LoadedImage.load("/interface/u_tron.png");
         }

         // The same 35 px ornament is drawn in all four corners, with transforms 0 to 3.
         var1.drawRegion(this.frameImage, 0, 0, 35, 35, 0, this.panelX + this.panelWidth - 35 - 10, this.panelY + this.panelHeight - 35 - 10, 0);
         var1.drawRegion(this.frameImage, 0, 0, 35, 35, 1, this.panelX + this.panelWidth - 35 - 10, this.panelY - 5, 0);
         var1.drawRegion(this.frameImage, 0, 0, 35, 35, 2, this.panelX + 10, this.panelY + this.panelHeight - 35 - 10, 0);
         var1.drawRegion(this.frameImage, 0, 0, 35, 35, 3, this.panelX + 10, this.panelY - 5, 0);
         var1.drawImage(this.glowImage, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, 3);
      }

      if(this.type == 21) {
         IconEntry var2;
         if((var2 = IconCache.find(Companion.current.iconId, (short)0)) != null && var2.image != null) {
            var1.drawImage(var2.image, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] - this.cellSize / 6, 33);
         }

         if(Companion.current.bonuses.size() > 0) {
            FontRenderer.highlightFont.draw(var1, Companion.current.name, this.slotPositions[0][0] + this.cellSize / 2, this.gridY, 2);
         } else {
            FontRenderer.labelFont.draw(var1, Companion.current.name, this.slotPositions[0][0] + this.cellSize / 2, this.gridY, 2);
         }

         if(slots[0] != null && slots[0].description != null) {
            String[] var3;
            // A description that wraps to more than two lines shows only its first two.
            if((var3 = FontRenderer.smallFont.wrap(slots[0].description, 120)).length == 1) {
               FontRenderer.smallFont.draw(var1, slots[0].description, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize * 5 / 4, 2);
               return;
            }

            if(var3.length > 1) {
               FontRenderer.smallFont.draw(var1, var3[0], this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize * 5 / 4 - 5, 2);
               FontRenderer.smallFont.draw(var1, var3[1], this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize * 5 / 4 + 5, 2);
            }
         }
      }

   }

   public void paintSlots(ScaledGraphics var1) {
      for(int var2 = 0; var2 < this.slotPositions.length; ++var2) {
         PanelRenderer.drawBox(var1, this.slotPositions[var2][0], this.slotPositions[var2][1], this.cellSize, this.cellSize, (byte)1, 3);
         if(slots[var2] != null && !slots[var2].hidden) {
            slots[var2].paint(var1, this.slotPositions[var2][0] + this.cellSize / 2, this.slotPositions[var2][1] + this.cellSize / 2, this.cellSize - 1);
            if(this.type == 20) {
               if(slots[var2].visible) {
                  slots[var2].paintCount(var1, this.slotPositions[var2][0] + this.cellSize / 2, this.slotPositions[var2][1] + this.cellSize / 2, this.cellSize, slots[var2].column, slots[var2].current);
               }
            } else {
               slots[var2].paintLevel(var1, this.slotPositions[var2][0] + this.cellSize / 2, this.slotPositions[var2][1] + this.cellSize / 2, this.cellSize, slots[var2].column);
            }
         }
      }

      this.paintSlotsExtra(var1);
   }

   public void paintSlotsExtra(ScaledGraphics var1) {
   }

   public final void paintEffects(ScaledGraphics var1, int var2) {
      for(int var3 = 0; var3 < this.effects.size(); ++var3) {
         Steering var4 = (Steering)this.effects.get(var3);
         // Called with var2 == -1, only layer -1 effects draw. Called with 0, only effects with
         // layer ≥ 0 draw.
         if(var2 == 0 && var4.layer >= 0) {
            var4.draw(var1);
         } else if(var2 == -1 && var4.layer == -1) {
            var4.draw(var1);
         }
      }

   }

   public void paintUsedMark(ScaledGraphics var1, int var2, int var3, Gear var4) {
      // The last two slots are not checked, so items placed only there get no used mark.
      for(int var5 = 0; var5 < slots.length - 2; ++var5) {
         if(slots[var5] != null && slots[var5].itemId == var4.itemId && slots[var5].type == var4.type) {
            var1.drawImage(PanelRenderer.usedMark, var2, var3, 36);
         }
      }

   }

   public void paintInventory(ScaledGraphics var1) {
      var1.setClip(this.gridX - 1, this.gridY + 1, this.gridWidth + 2, this.gridHeight - 1);
      var1.translate(this.gridX, this.gridY);
      var1.translate(0, -this.scrollBar.position);

      for(int var2 = 0; var2 < this.inventory.size(); ++var2) {
         Gear var3;
         if((var3 = (Gear)this.inventory.get(var2)).type == 3) {
            var3.paint(var1, var2 % this.columns * this.cellSize + this.cellSize / 2, var2 / this.columns * this.cellSize + this.cellSize / 2, this.cellSize);
         }

         var3.paintIcon(var1, var2 % this.columns * this.cellSize + this.cellSize / 2, var2 / this.columns * this.cellSize + this.cellSize / 2, this.cellSize);
         this.paintUsedMark(var1, var2 % this.columns * this.cellSize + 3, var2 / this.columns * this.cellSize + this.cellSize - 2, var3);
         this.paintItemExtra(var1, var3, var2 % this.columns * this.cellSize + this.cellSize / 2, var2 / this.columns * this.cellSize + this.cellSize / 2);
         int var4 = var2 % this.columns * this.cellSize + this.cellSize / 2;
         int var5 = var2 / this.columns * this.cellSize + this.cellSize / 2;
         // Items the current filter mode does not accept are drawn dimmed.
         boolean var6 = false;
         if(this.filterMode == 1) {
            // In mode 1, anything that is neither type -8 nor a type 4 item inside the listed id
            // ranges is dimmed. Dimmed items are still drawn and can still be selected.
            if(var3.type != -8 && (var3.type != 4 || var3.itemId < 44 || var3.itemId > 79 && var3.itemId < 221 || var3.itemId > 226 && var3.itemId < 241 || var3.itemId > 270 && var3.itemId < 362 || var3.itemId > 373 && var3.itemId < 493 || var3.itemId > 517)) {
               var6 = true;
            }
         } else if(this.filterMode == 2) {
            if(var3.type != -8) {
               if(var3.type == 4) {
                  // Mode 2 is like mode 1 but drops the last range and keeps ids 324, 325 and 326.
                  // It also leaves type 3 items undimmed.
                  if(var3.itemId < 44 || var3.itemId > 79 && var3.itemId < 221 || var3.itemId > 226 && var3.itemId < 241 || var3.itemId > 270 && var3.itemId < 362 && var3.itemId != 324 && var3.itemId != 325 && var3.itemId != 326 || var3.itemId > 373) {
                     var6 = true;
                  }
               } else if(var3.type != 3) {
                  var6 = true;
               }
            }
         } else if(this.filterMode == 3) {
            if(var3.type != -8 && var3.type != 3) {
               var6 = true;
            }
         } else if(this.filterMode == 4) {
            if(var3.type != 3 && (var3.type != 4 || var3.itemId != 323 && var3.itemId != 339)) {
               var6 = true;
            }
         } else if(this.filterMode == 5 && var3.type != 3 && (var3.type != 4 || var3.itemId != 457)) {
            var6 = true;
         }

         if(var6) {
            var1.drawRegion(PanelRenderer.dimImage, 0, 0, this.cellSize, this.cellSize, 0, var4, var5, 3);
         }

         // The selection frame is hidden while counter is non-zero. Simple graphics skip the inner
         // second line.
         if(this.selectedIndex == var2 && this.counter == 0) {
            var1.setColor(-1);
            var1.drawRect(var2 % this.columns * this.cellSize + 1, var2 / this.columns * this.cellSize + 1, this.cellSize - 2, this.cellSize - 2);
            if(!GameCanvas.simpleGraphics) {
               var1.drawRect(var2 % this.columns * this.cellSize + 2, var2 / this.columns * this.cellSize + 2, this.cellSize - 4, this.cellSize - 4);
            }
         }
      }

      if(Player2.slotCount % this.columns != 0) {
         // The unused cells at the end of the last row are dimmed. With 40 slots and 6 columns,
         // cells 40 and 41 are covered.
         for(int var7 = Player2.slotCount; var7 < Player2.slotCount + (this.columns - Player2.slotCount % this.columns); ++var7) {
            var1.drawRegion(PanelRenderer.dimImage, 0, 0, this.cellSize - 1, this.cellSize - 1, 0, var7 % this.columns * this.cellSize + 1, var7 / this.columns * this.cellSize + 1, 0);
         }
      }

      var1.setColor(-2701384);

      for(int var8 = 0; var8 < this.columns - 1; ++var8) {
         // There are columns - 1 inner vertical lines and rows + 1 horizontal lines, sized from
         // slotCount rather than from the item count.
         var1.fillArea(this.cellSize + var8 * this.cellSize, 1, 1, this.cellSize * ((Player2.slotCount - 1) / this.columns + 1));
      }

      for(int var9 = 0; var9 <= (Player2.slotCount - 1) / this.columns + 1; ++var9) {
         var1.fillArea(1, var9 * this.cellSize, this.gridWidth - 1, 1);
      }

   }

   public void paintItemExtra(ScaledGraphics var1, Gear var2, int var3, int var4) {
   }

   public void onShow() {
      if(this.previous != null) {
         this.previous.onShow();
      }

      int var1 = this.scrollBar.position;
      this.scrollBar.applyMomentum();
      if(this.scrollBar.position == var1 && !this.scrollBar.dragging) {
         if(this.selectedItem != null) {
            // The tooltip opens only after the list has held still for idleLimit ticks with an
            // item selected. Any scroll movement or drag hides it again.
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

      Steering var3;
      for(int var5 = 0; var5 < this.effects.size(); ++var5) {
         (var3 = (Steering)this.effects.get(var5)).advance();
         if(var3.paused) {
            // Paused effects are removed while iterating. Stepping the index back keeps the next
            // element from being skipped.
            this.effects.remove(var3);
            --var5;
         }
      }

      if(this.state != 0) {
         // While not idle, an animation starts from a fresh tick when randomBelow(7) < 3. It lasts
         // (1 + randomBelow(2)) * 3 ticks, which is 3 or 6 when the draw is 0 or 1.
         if(this.animTick == 0 && TrigMath.randomBelow(7) < 3) {
            this.animating = true;
            this.animDuration = (1 + TrigMath.randomBelow(2)) * 3;
         }

         if(this.animating) {
            ++this.animTick;
         }

         if(this.animTick >= this.animDuration) {
            this.animating = false;
            this.animTick = 0;
         }
      }

      super.onShow();
      this.updateProgress();
   }

   public void scrollToSelected() {
      this.setTooltipPos(this.selectedItem, this.gridX, this.gridY + (this.selectedIndex / this.columns + 1) * this.cellSize - this.scrollBar.position + 4);
   }

   public final void setTooltipPos(Gear var1, int var2, int var3) {
      // These are the default tooltip sizes used when no item is given.
      int var4 = 100;
      int var5 = 50;
      if(var1 != null) {
         var4 = var1.panelWidth;
         var5 = var1.panelHeight;
      }

      this.tipX = var2 - var4 / 2;
      // The right and bottom edges are clamped before the left and top, so an oversized tooltip
      // keeps an 8 px margin at the top-left. For example, a width of 100, a screen width of 240
      // and an anchor of 220 give tipX = 132.
      if(this.tipX + var4 > ScreenMetrics.screenWidth - 8) {
         this.tipX = ScreenMetrics.screenWidth - var4 - 8;
      }

      if(this.tipX < 8) {
         this.tipX = 8;
      }

      this.tipY = var3;
      if(this.tipY + var5 > ScreenMetrics.screenHeight - GameCanvas.statusBarHeight - 8) {
         this.tipY = ScreenMetrics.screenHeight - GameCanvas.statusBarHeight - var5 - 8;
      }

      if(this.tipY < 8) {
         this.tipY = 8;
      }

   }

   public final void drawFrameBase(ScaledGraphics var1) {
      super.renderIfVisible(var1);
   }

   public void activateSlot() {
      if(this.state != 0) {
         return;
      } else {
         boolean var1 = false;
         if(GameCanvas.isMoveKeyDown(0)) {
            --this.selectedIndex;
            GameCanvas.releaseMoveKey(0);
            var1 = true;
         } else if(GameCanvas.isMoveKeyDown(2)) {
            ++this.selectedIndex;
            GameCanvas.releaseMoveKey(2);
            var1 = true;
         } else if(GameCanvas.isMoveKeyDown(1)) {
            // Up and down move a whole row, but only when that row exists. Left and right move by
            // one and rely on selectItem to clamp.
            if(this.selectedIndex >= this.columns) {
               this.selectedIndex -= this.columns;
            }

            GameCanvas.releaseMoveKey(1);
            var1 = true;
         } else if(GameCanvas.isMoveKeyDown(3)) {
            if(this.selectedIndex < this.inventory.size() - this.columns) {
               this.selectedIndex += this.columns;
            }

            GameCanvas.releaseMoveKey(3);
            var1 = true;
         }

         if(var1) {
            this.selectItem();
         }

         super.activateSlot();
         this.handleSoftKeys();
      }
   }

   public final void updateBase() {
      super.activateSlot();
   }

   public void updateSlots() {
      if(this.state != 0) {
         return;
      } else {
         this.scrollBar.updateDrag();
         if(GameCanvas.isPressed(this.gridX, this.gridY, this.gridWidth, this.gridHeight)) {
            // This converts the pointer to an inventory index, with the scroll offset added to y.
            // A tap past the last item clears the selection and the buttons.
            int var1 = (GameCanvas.pointerX - this.gridX) / this.cellSize + (GameCanvas.pointerY - this.gridY + this.scrollBar.position) / this.cellSize * this.columns;
            int var2 = this.inventory.size();
            if(var1 >= 0 && var1 < var2) {
               GameCanvas.releaseActive = false;
               if(var1 == this.selectedIndex) {
                  // Tapping the already selected item triggers the put-in/take-out button, but
                  // only for item kinds that can go into a slot.
                  if(this.selectedItem != null && (this.selectedItem.type == 3 || this.selectedItem.type == 7 && (this.selectedItem.isMaterial() || this.selectedItem.kind == 3 || this.selectedItem.kind == 7) || this.selectedItem.type == 4 && (this.selectedItem.itemId == 457 || this.selectedItem.itemId == 323 || this.selectedItem.itemId == 339)) && this.primaryButton != null) {
                     this.primaryButton.activate();
                  }
               } else {
                  this.tooltipShown = false;
                  this.selectedIndex = var1;
                  this.setChildren(this.refreshSelection());
               }
            } else {
               this.tooltipShown = false;
               this.selectedIndex = -1;
               this.setChildren((Resource)null);
            }
         }

         if(this.children != null) {
            for(int var3 = 0; var3 < this.children.size(); ++var3) {
               ((Widget)this.children.get(var3)).update();
            }
         }

         super.updateSlots();
      }
   }

   public void selectItem() {
      this.tooltipShown = false;
      // Keyboard moves can go out of range, and clampIndex brings the index back to the inventory
      // bounds.
      this.selectedIndex = PanelRenderer.clampIndex(this.selectedIndex, this.inventory.size() - 1, false);
      if(GameCanvas.isTouchAllowed()) {
         // On touch, the list scrolls so that the selected row sits about half a panel height from
         // the top.
         this.scrollBar.setPosition((this.selectedIndex / this.columns + 1) * this.cellSize - this.panelHeight / 2);
      }

      if(this.selectedIndex >= 0) {
         this.setChildren(this.refreshSelection());
      }

   }

   public Resource refreshSelection() {
      Object var1 = null;
      Gear var2;
      if((var2 = (Gear)this.inventory.get(this.selectedIndex)) != null) {
         if(this.type == 20) {
            this.selectedItem = var2;
            return null;
         }

         this.selectedItem = var2;
         this.primaryButton.label = GameText.putInMaterialLabel;
         this.primaryButton.param = 1;
         // param 1 means put in and param 0 means take out. onAction passes it on as the last
         // byte, and for some kinds a non-zero value opens a quantity prompt.
         if(this.hasItem(this.selectedItem.itemId, this.selectedItem.type)) {
            this.primaryButton.label = GameText.takeOutMaterialLabel;
            this.primaryButton.param = 0;
         }
      }

      if(this.selectedItem != null) {
         var1 = this.selectedItem.getSubItems();
      }

      if(this.type == 15 || this.type == 18) {
         CraftPanel var3 = this;
         // Types 15 and 18 recompute the shared percent on every selection. It is 0 when the main
         // item is at level 10, and 0 for type 18 at level 0. Type 18 uses maxValue - progress,
         // minus 20 if slot 3 is filled.
         if(slots[0] != null && (slots[0].enhanceLevel == 10 || var3.type == 18 && slots[0].enhanceLevel == 0)) {
            percent = 0;
         } else if(var3.type == 18) {
            percent = var3.maxValue - var3.progress;
            if(slots[3] != null) {
               percent -= 20;
            }
         } else {
            // Type 15 subtracts 15 per unit in slot 2 plus 20 for slot 3, capped at 80. For
            // example, 3 units and slot 3 filled give 45 + 20 = 65, so percent is 15. Six units
            // alone give 90, which caps at 80, so percent is 0.
            int var4 = 0;
            if(slots[2] != null) {
               var4 = slots[2].current * 15;
            }

            if(slots[3] != null) {
               var4 += 20;
            }

            if(var4 > 80) {
               var4 = 80;
            }

            percent = 80 - var4;
         }
      }

      return (Resource)var1;
   }

   public void setChildren(Resource var1) {
      this.moveImages = null;
      this.optionButton = null;
      // Children are cleared before a new list is adopted. On touch, the given list itself becomes
      // children and receives the close, action and info buttons.
      this.children.clear();
      Widget var2;
      if(var1 != null) {
         if(GameCanvas.touchEnabled) {
            this.children = var1;

            for(int var3 = 0; var3 < this.children.size(); ++var3) {
               var2 = (Widget)this.children.get(var3);
               if(var3 == 0) {
                  // Only the first two sub-item widgets get soft-key positions. Any others are
                  // kept without a position.
                  var2 = PanelRenderer.positionSlot(var2, 1);
                  this.pvpBars = var2;
               }

               if(var3 == 1) {
                  this.pvpIcons = PanelRenderer.positionSlot(var2, 2);
               }
            }
         } else {
            for(int var4 = 0; var4 < var1.size(); ++var4) {
               var2 = (Widget)var1.get(var4);
               if(var4 == 0) {
                  this.optionButton = var2;
               }

               if(var4 == 1) {
                  this.moveImages = var2;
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
            if((var2 = this.getInfoButton()) != null) {
               this.children.add(var2);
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

   public boolean hasItem(short var1, byte var2) {
      // Slot 0 holds the main item and is not counted as a placed material.
      for(int var3 = 1; var3 < slots.length; ++var3) {
         if(slots[var3] != null && slots[var3].itemId == var1 && slots[var3].type == var2) {
            return true;
         }
      }

      return false;
   }

   public void consumeCharges() {
      this.tooltipShown = false;
      this.selectItem();
      Gear var1;
      // Slots 1 and 2 are put in again, with the same messages used when placing them, as long as
      // the player still holds at least one.
      if(slots[1] != null && (var1 = Gear.findByKindAndId((byte)7, slots[1].itemId, this.inventory)) != null && var1.current > 0) {
         Network.getInstance().sendByteShortByteAlt((byte)5, var1.itemId, (byte)1);
      }

      Gear var2;
      if(slots[2] != null && (var2 = Gear.findByKindAndId((byte)7, slots[2].itemId, this.inventory)) != null && var2.current > 0) {
         Network.getInstance().sendByteShortByteAlt((byte)6, var2.itemId, (byte)1);
      }

   }

   public final void loadRecipe() {
      if(slots[0] != null) {
         // recipes is indexed by the main item's enhance level, so it must have an entry for every
         // level an item can reach.
         FrameDef var1 = recipes[slots[0].enhanceLevel];

         int var3;
         for(var3 = 3; var3 < slots.length; ++var3) {
            slots[var3] = null;
         }

         var3 = 3;

         for(int var5 = 0; var5 < var1.parts.length; ++var5) {
            // Each part row is read as id, count and column. A column of -1 matches any main item.
            Gear var2 = (GearTemplate)Gear.symbolCache.get(var1.parts[var5][0] + "");
            if(slots[0].column == var1.parts[var5][2] || var1.parts[var5][2] == -1) {
               byte var4 = 5;
               Gear var6;
               // Status 5 means the inventory holds enough of the part and 6 means it does not.
               // Only the status differs; the count shown is the recipe's.
               if((var6 = Gear.findByKindAndId((byte)7, var1.parts[var5][0], this.inventory)) == null || var6.current < var1.parts[var5][1]) {
                  var4 = 6;
               }

               Gear var7 = new Gear((byte)7, var2.itemId, var2.spriteId, var1.parts[var5][1], var4, (byte)0);
               // The matching parts must fit into slots 3 onwards, or the index runs past the
               // array.
               slots[var3++] = var7;
            }
         }

      }
   }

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

                  // Type 20 leaves every slot except the last one in place and refreshes its count
                  // from the inventory, or sets it to 0 if the item is gone. Every slot in
                  // 0..length-2 must be non-null here.
                  for(int var5 = 0; var5 < slots.length - 1; ++var5) {
                     Gear var4;
                     if((var4 = Gear.findByKindAndId(slots[var5].type, slots[var5].itemId, this.inventory)) != null) {
                        slots[var5].current = var4.current;
                     } else {
                        slots[var5].current = 0;
                     }

                     slots[var5].visible = true;
                  }

                  return;
               }

               // Types 18 and 15 re-send message 4 for the main item and then empty every slot, so
               // the next attempt starts from a blank layout.
               if(this.type == 18) {
                  Network.getInstance().sendByteShortByteAlt((byte)4, slots[0].itemId, (byte)0, (byte)0);

                  for(int var3 = 0; var3 < slots.length; ++var3) {
                     slots[var3] = null;
                  }

                  return;
               }

               if(this.type == 15) {
                  Network.getInstance().sendFourFieldsC((byte)4, slots[0].itemId, (byte)0, (byte)0);

                  for(int var2 = 0; var2 < slots.length; ++var2) {
                     slots[var2] = null;
                  }

                  return;
               }

               // Type 12 only shows the notice. The other types re-send message 4 and then top up
               // the material slots through consumeCharges.
               if(this.type != 12) {
                  Network.getInstance().sendByteShortByteAlt((byte)4, slots[0].itemId, (byte)0);
                  this.consumeCharges();
               }

               return;
            }
         }

      } else {
         // States 1 and 2 share one animation. Every 5 ticks, the next filled slot after nextSlot
         // sends a flying effect into the target slot and is hidden. Once nextSlot passes the end
         // and stateTimer reaches stepEnd, the result effects spawn and the panel moves to state 3
         // for 20 ticks.
         ++this.stateTimer;
         this.animateParticles();
         if(this.stateTimer % 5 == 0) {
            int var1;
            if(this.nextSlot < slots.length) {
               // After 50 ticks, any slots not yet animated are skipped, so a full ring cannot
               // stretch the sequence without limit.
               if(this.stateTimer > 50) {
                  this.nextSlot = slots.length;
               }

               if(this.type == 20) {
                  for(var1 = this.nextSlot; var1 < slots.length - 1; ++var1) {
                     if(slots[var1] != null) {
                        this.spawnEffect((short)75, 0, this.slotPositions[var1][0] + this.cellSize / 2, this.slotPositions[var1][1] + this.cellSize / 2, this.slotPositions[slots.length - 1][0] + this.cellSize / 2, this.slotPositions[slots.length - 1][1] + this.cellSize / 2);
                        slots[var1].visible = false;
                        this.nextSlot = var1 + 1;
                        // Only the last spawn's stepEnd counts, and it gives that flight time to
                        // land. With a 290 px panel and 24 px cells the side area is 290 - 30 -
                        // 144 = 116, so (58 - 15) / 5 = 8 and the step ends 19 ticks after the
                        // spawn.
                        this.stepEnd = this.stateTimer + 11 + ((this.panelWidth - this.padding * 3 - this.gridWidth) / 2 - 15) / 5;
                        return;
                     }
                  }
               } else {
                  for(var1 = this.nextSlot; var1 < slots.length; ++var1) {
                     if(slots[var1] != null) {
                        this.spawnEffect((short)75, 0, this.slotPositions[var1][0] + this.cellSize / 2, this.slotPositions[var1][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                        slots[var1].hidden = true;
                        this.nextSlot = var1 + 1;
                        // Same timing as the result-slot path above, but here material slots fly
                        // into slot 0 and are marked hidden rather than invisible.
                        this.stepEnd = this.stateTimer + 11 + ((this.panelWidth - this.padding * 3 - this.gridWidth) / 2 - 15) / 5;
                        return;
                     }
                  }
               }
            } else if(this.stateTimer >= this.stepEnd) {
               if(this.state == 1) {
                  var1 = 0;
                  // The effect variant is 0 or 2 for state 1 and 1 or 3 for state 2, depending on
                  // whether serverRegion is 1.
                  if(GameCanvas.serverRegion == 1) {
                     var1 = 2;
                  }

                  if(this.type == 20) {
                     this.spawnEffect((short)79, var1, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                     this.spawnEffect((short)76, 0, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                  } else {
                     this.spawnEffect((short)79, var1, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                     this.spawnEffect((short)76, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                  }

                  this.spawnEffect((short)53, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
               } else if(this.state == 2) {
                  var1 = 1;
                  if(GameCanvas.serverRegion == 1) {
                     var1 = 3;
                  }

                  if(this.type == 20) {
                     this.spawnEffect((short)79, var1, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                     this.spawnEffect((short)77, 0, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                  } else {
                     this.spawnEffect((short)79, var1, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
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

   public final void animateParticles() {
      if(this.type == 20) {
         return;
      } else {
         int var1;
         if(this.type != 15 && this.type != 18 && this.type != 22) {
            if(GameCanvas.frameCount % 15 == 0) {
               for(var1 = 1; var1 < this.slotPositions.length; ++var1) {
                  // Each material slot sends a spark to the next one, and the last wraps back to
                  // slot 1. Effect 73 fires on frame 0 mod 15 and effect 74 on frame 5.
                  if(var1 == this.slotPositions.length - 1) {
                     this.spawnEffect((short)73, var1 - 1, this.slotPositions[var1][0] + this.cellSize / 2, this.slotPositions[var1][1] + this.cellSize / 2, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2);
                  } else {
                     this.spawnEffect((short)73, var1 - 1, this.slotPositions[var1][0] + this.cellSize / 2, this.slotPositions[var1][1] + this.cellSize / 2, this.slotPositions[var1 + 1][0] + this.cellSize / 2, this.slotPositions[var1 + 1][1] + this.cellSize / 2);
                  }
               }
            }

            if(GameCanvas.frameCount % 15 == 5) {
               for(var1 = 1; var1 < this.slotPositions.length; ++var1) {
                  if(var1 == this.slotPositions.length - 1) {
                     this.spawnEffect((short)74, var1 - 1, this.slotPositions[var1][0] + this.cellSize / 2, this.slotPositions[var1][1] + this.cellSize / 2, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2);
                  } else {
                     this.spawnEffect((short)74, var1 - 1, this.slotPositions[var1][0] + this.cellSize / 2, this.slotPositions[var1][1] + this.cellSize / 2, this.slotPositions[var1 + 1][0] + this.cellSize / 2, this.slotPositions[var1 + 1][1] + this.cellSize / 2);
                  }
               }

               return;
            }
         } else if(GameCanvas.frameCount % 15 == 0 || GameCanvas.frameCount % 15 == 5) {
            // Types 15, 18 and 22 use a single effect on the main slot instead of the ring sparks.
            this.spawnEffect((short)154, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
         }

      }
   }

   public final void spawnEffect(short var1, int var2, int var3, int var4, int var5, int var6) {
      ActorBehavior var7 = new ActorBehavior(var1, (byte)var2, var3, var4, var5, var6, (byte)0, (SpriteInstance)null);
      this.effects.add(var7);
   }

   public final void updateCraft() {
      if(this.state != 1 && this.state != 3) {
         if(this.state == 2 || this.state == 4) {
            ++this.stateTimer;
            // States 2 and 4 hold for 20 ticks before the panel returns to state 0 and the
            // per-type follow-up message is sent.
            if(this.stateTimer >= 20) {
               boolean var9 = this.state == 4;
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
                        Gear var1 = Gear.findByKindAndId(slots[0].type, slots[0].itemId, this.inventory);
                        if(this.type == 10 || this.type == 11) {
                           if(var1 != null && var9) {
                              Network.getInstance().sendFiveFieldsMinus((byte)this.type, (byte)1, slots[0].itemId, slots[0].type, (short)1);
                              return;
                           }

                           slots[0] = null;
                           return;
                        }

                        // The main item is re-sent only while its extraRows is greater than its
                        // symbol count. Otherwise the slot is emptied.
                        if(var1 != null && var1.symbols != null && var1.extraRows > var1.symbols.length) {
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
         // stepEnd == 0 marks the first tick of state 1 or 3. Slot 1 flies into slot 0 and is
         // cleared, and the wait is set from the side width. With a 116 px side, 116 / 6 = 19,
         // shifted left 2 gives 76, and 76 / 5 = 15, so stepEnd is stateTimer + 26.
         if(this.stepEnd == 0) {
            int var3 = this.slotPositions[0][0] + this.cellSize / 2;
            int var2 = this.slotPositions[0][1] + this.cellSize / 2;
            int var4 = var3;
            CraftPanel var5 = this;
            ActorBehavior var6 = new ActorBehavior((short)30, (byte)0, var4, var2, 1000, (byte)0, (SpriteInstance)null);
            var5.effects.add(var6);
            this.spawnEffect((short)75, 0, this.slotPositions[1][0] + this.cellSize / 2, this.slotPositions[1][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
            slots[1] = null;
            this.stepEnd = this.stateTimer + 11 + ((this.panelWidth - this.padding * 3 - this.gridWidth) / 6 << 2) / 5;
            return;
         }

         if(this.stateTimer >= this.stepEnd) {
            // For types 8, 9 and 13, state 3 spawns effects 79 and 77 and goes straight to state
            // 2. State 1 spawns 79 and 76 and then falls through to the shared effect 53. All
            // other types only get 53.
            if(this.type == 8 || this.type == 9 || this.type == 13) {
               if(this.state != 1) {
                  if(this.state == 3) {
                     int var7 = 1;
                     if(GameCanvas.serverRegion == 1) {
                        var7 = 3;
                     }

                     this.spawnEffect((short)79, var7, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                     this.spawnEffect((short)77, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                  }

                  this.state = 2;
                  this.stateTimer = 0;
                  this.stepEnd = 0;
                  return;
               }

               int var8 = 0;
               if(GameCanvas.serverRegion == 1) {
                  var8 = 2;
               }

               this.spawnEffect((short)79, var8, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
               this.spawnEffect((short)76, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
            }

            this.spawnEffect((short)53, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
            this.state = 2;
            this.stateTimer = 0;
            this.stepEnd = 0;
         }

      }
   }

   public final void superTick() {
      super.updateSlots();
   }

   /**
    * These values are shown by paintRate for types 18 and 20.
    */
   public static void setStats(int var0, int var1, int var2, int var3) {
      statBonus = var0;
      statAttack = var1;
      statDefense = var2;
      statSpeed = var3;
   }

   /**
    * Unlike resetStatics, this also drops the instance and sets currentType and multiplier to 0.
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
