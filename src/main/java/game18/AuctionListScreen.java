package game18;

/**
 * Auction list dialog. Each row shows the item icon and name, the current bid, the bid count and
 * the time left. Three parallel button lists hold one button per row, at the same index as the row
 * in items.
 */
public final class AuctionListScreen extends ListDialog {

   public static AuctionListScreen instance;
   /**
    * Built only in the constructor, one per item. paintRow, updateWidgets and onConfirm index
    * these lists by row, so they must stay as long as items.
    */
   private ObjectList bidButtons = new ObjectList();
   private ObjectList buyNowButtons = new ObjectList();
   private ObjectList autoBidButtons = new ObjectList();
   /**
    * Shared by all instances. clears() nulls it, and draw, onReset and addEffect dereference it
    * directly, so initStatics must run again before any of them.
    */
   private static ObjectList effects;
   private int[] columnX = new int[4];
   private int rowOffset = 0;
   private int iconSize = 29;
   private long lastTickTime;
   /**
    * Wrapped item names, one array per row. They are computed once, at a width of columnX[1] - 5 -
    * iconSize.
    */
   private String[][] itemLines;
   private int rowGap = 2;


   public static void initStatics() {
      effects = new ObjectList();
   }

   public AuctionListScreen(ObjectList var1) {
      super((byte)0, var1, "", 320, 200);

      int var3 = 0;
      // The dialog widens to at least 250 with a pointer. var3 is half the growth and later shifts
      // left further, so the extra width grows to the left. With screenWidth 400, width is 212,
      // var3 is 19 and left is centerX - 125 - 19.
      this.width = GameCanvas.screenWidth - 148 - 40;
      if(MainCanvas.hasPointerEvents && this.width < 250) {
         var3 = (250 - this.width) / 2;
         this.width = 250;
      }

      // Key-only layout: near full width, with rows and the top pushed down 10 pixels.
      if(!MainCanvas.hasPointerEvents) {
         this.width = GameCanvas.screenWidth - 20;
         this.rowOffset = 10;
         this.top += 10;
      }

      // Columns are in ninths: name 3/9, bid 2/9, count 2/9, and the rest is time. The division
      // happens first, so width 275 gives a step of 30 and columns at 0, 90, 150 and 210.
      this.columnX[0] = 0;
      this.columnX[1] = this.width / 9 * 3;
      this.columnX[2] = this.columnX[1] + (this.width / 9 << 1);
      this.columnX[3] = this.columnX[2] + (this.width / 9 << 1);
      this.left = GameCanvas.centerX - this.width / 2 - var3;
      this.highlightRow = 35;
      this.spacing = 38;
      this.listAreaHeight = this.height - this.highlightRow - 10;
      this.caption = UiText.emptyListLabelText;
      this.lastTickTime = System.currentTimeMillis();
      // Action code 10 reaches onDrag, which opens the detail screen for selectedRow.
      this.detailButton.menuCode = 10;
      this.controls.clear();
      int var2;
      if(!MainCanvas.hasPointerEvents) {
         this.controls.add(this.okButton);
      }

      // With a pointer the close button sits at the top-right of the frame. Otherwise it joins OK
      // in the bottom control row.
      if(MainCanvas.hasPointerEvents) {
         this.closeButton.configure(this.left + this.width, this.top + 11 + 8, InfoPanel.fontSmall, "");
      } else {
         this.controls.add(this.closeButton);
      }

      this.layoutRow(this.controls);
      // Each row gets buttons with action codes 7, 8 and 9, matching the cases in onDrag. The row
      // pitch is spacing + rowGap = 40, so row 2 is at top + 35 + 80 + 26. The bid and receive
      // buttons share one spot, and only one of them is drawn or handled per row.
      this.itemLines = new String[this.items.size()][];
      var2 = 0;

      while(true) {
         if(var2 < this.items.size()) {
            MessageEntry var4 = (MessageEntry)this.items.get(var2);
            Button var5 = new Button(UiText.auctionPriceLabel, 7, var2, this);
            var5.configure(this.left + this.columnX[1] + 26 + 10, this.top + this.highlightRow + (this.spacing + this.rowGap) * var2 + 26, PanelRenderer.textureSlot117, var5.label);
            // blue == 1 marks entries where updateBid saw the local player's id as bidder.
            if(var4.blue == 1) {
               var5.setShadowMode();
            }

            this.bidButtons.add(var5);
            var5 = new Button(UiText.buyLabel, 8, var2, this);
            var5.configure(this.left + this.columnX[2] + 26 + 10, this.top + this.highlightRow + (this.spacing + this.rowGap) * var2 + 26, PanelRenderer.textureSlot117, var5.label);
            this.buyNowButtons.add(var5);
            var5 = new Button(UiText.receiveLabel, 9, var2, this);
            var5.configure(this.left + this.columnX[1] + 26 + 10, this.top + this.highlightRow + (this.spacing + this.rowGap) * var2 + 26, PanelRenderer.textureSlot117, var5.label);
            var5.setAccentMode();
            this.autoBidButtons.add(var5);
            this.itemLines[var2] = Fonts.textFont.wrapText(var4.target.baseName, this.columnX[1] - 5 - this.iconSize);
            ++var2;
            continue;
         }

         return;
      }
   }

   /**
    * var1 is the action code and var2 the row. items.get(var2) runs for every code, so var2 must
    * be a valid row even when the case ignores it. Entry ids go out as a byte, so only their low 8
    * bits are sent.
    */
   public final void onDrag(int var1, int var2) {
      MessageEntry var3 = (MessageEntry)this.items.get(var2);
      switch(var1) {
      case 2:
         OutgoingPackets.getInstance().sendCmdType((byte)-91, (byte)4);
         break;
      case 7:
         OutgoingPackets.getInstance().sendTwoBytesD((byte)1, (byte)var3.id); //Đấu giá
         break;
      case 8:
         OutgoingPackets.getInstance().sendTwoBytesD((byte)3, (byte)var3.id); //Mua ngay
         break;
      case 9:
         OutgoingPackets.getInstance().sendTwoBytesD((byte)2, (byte)var3.id); //Nhận hàng
         break;
      // Uses selectedRow, not var2.
      case 10:
         MessageEntry var5 = (MessageEntry)this.items.get(this.selectedRow);
         (new MessageScreen(this.kind, var5)).openFrom(this);
      }

      super.onDrag(var1, var2);
   }

   /**
    * An empty list returns before items.get(selectedRow).
    */
   public final void onSelect() {
      if(this.items.size() == 0) {
         return;
      }

      this.selectedItem = (MessageEntry)this.items.get(this.selectedRow);
      if(this.selectedItem != null) {
         ObjectList var1;
         (var1 = new ObjectList()).add(this.detailButton);
         MainCanvas.secondaryListMenu.openMenu(var1, 2, UiText.infoLabel);
      }

   }

   /**
    * Only key-only devices get row actions in the menu. Receive is added only when blue == 1. With
    * a pointer the popup still opens, but it is empty.
    */
   public final void onConfirm() {
      ObjectList var1 = new ObjectList();
      String var2 = UiText.menuLabel;
      if(this.items.size() > 0) {
         this.selectedItem = (MessageEntry)this.items.get(this.selectedRow);
         if(this.selectedItem != null && !MainCanvas.hasPointerEvents) {
            var1.add(this.detailButton);
            if(this.selectedItem.blue == 1) {
               var1.add((Button)this.autoBidButtons.get(this.selectedRow));
            }

            Button var3 = (Button)this.bidButtons.get(this.selectedRow);
            Button var4 = (Button)this.buyNowButtons.get(this.selectedRow);
            var1.add(var3);
            var1.add(var4);
         }
      }

      MainCanvas.secondaryListMenu.openMenu(var1, 2, var2);
   }

   public final void draw(Canvas2D canvas) {
      if(this.parent != null) {
         this.parent.draw(canvas);
      }

      MainCanvas.resetClipToScreen(canvas);
      this.paintHeader(canvas);
      this.closeButton.draw(canvas, this.closeButton.posX, this.closeButton.posY);
      int var1 = this.left + 10;
      int var2 = this.top + this.highlightRow;
      this.paintHighlight(canvas);
      if(this.items.size() == 0) {
         Fonts.FontRenderer.drawText(canvas, this.caption, this.left + this.width / 2, this.top + (this.height - 20) / 2, 2);
      } else {
         if(this.selectedRow >= 0) {
            this.paintSelection(canvas, var1, var2 - 1, this.width - 20);
         }

         MessageEntry var5;
         // var2 advances for every row, including skipped ones, so each painted row keeps its
         // index-based y.
         for(int var4 = 0; var4 < this.items.size(); var2 += this.spacing + this.rowGap) {
            // only rows inside the visible list area are painted
            if(var2 - this.scrollBar.target + this.spacing >= this.highlightRow + this.top && var2 - this.scrollBar.target - this.spacing <= this.highlightRow + this.listAreaHeight + this.top) {
               var5 = (MessageEntry)this.items.get(var4);
               this.paintRow(canvas, var5, var1, var2, var4, this.width - 20);
            }
            ++var4;
         }
      }

      MainCanvas.resetClipToScreen(canvas);
      if(this.controls != null) {
         for(int i = 0; i < this.controls.size(); ++i) {
            Button var6 = (Button)this.controls.get(i);
            var6.draw(canvas, var6.posX, var6.posY);
         }
      }

      if(this.rightWidget != null) {
         this.rightWidget.draw(canvas, this.rightWidget.posX, this.rightWidget.posY);
      }

      InfoPanel.drawResourcePanel(canvas, GameCanvas.screenWidth - 78, 4 + GameScene.panelOffsetY);
      int i1;
      for(i1 = 0; i1 < effects.size(); ++i1) {
         SteeringAgent var5;
         if((var5 = (SteeringAgent)effects.get(i1)) != null && !var5.blocked && !var5.arrived) {
            var5.paint(canvas);
         }
      }
   }

   /**
    * var3 and var4 are the row origin, var5 the row index, var6 the row width.
    */
   public final void paintRow(Canvas2D g, MessageEntry var2, int var3, int var4, int var5, int var6) {
      if(var2 == null) {
         return;
      }

      g.setColor(0xffd8ba89);
      PanelRenderer.drawCornerBox(g, var3, var4, var6, this.spacing);
      var2.target.drawIcon(g, var3 + 4 + this.iconSize / 2, var4 + 4 + this.iconSize / 2, this.iconSize);
      // Names are drawn only in the pointer layout (rowOffset 0), with 12 pixels per line.
      if(this.rowOffset == 0 && this.itemLines[var5] != null) {
         int var8 = var4 + 5;

         for(int var9 = 0; var9 < this.itemLines[var5].length; ++var9) {
            Fonts.textFont.drawText(g, this.itemLines[var5][var9], var3 + 2 + 33, var8, 0);
            var8 += 12;
         }
      }

      // Column positions start from the dialog left in the key-only layout and from the row x with
      // a pointer.
      int var10 = !MainCanvas.hasPointerEvents?this.left:var3;
      PanelRenderer.textureSlot80.drawFrame(8, var10 + this.columnX[1] + 2, var4 + 2 + this.rowOffset, 0, 0, g);
      PanelRenderer.drawStringStyled(g, (new StringBuffer(String.valueOf(var2.target.lineSpacing))).toString(), var10 + this.columnX[1] + 15, var4 + 3 + this.rowOffset, 0, (byte)5);
      Fonts var7 = Fonts.statusFont;
      if(MainCanvas.smallScreen) {
         var7 = Fonts.FontRenderer;
      }

      // A timeLeft of -1 shows notOpenedLabel instead of a formatted time.
      if(var2.target.padY == -1) {
         Fonts.textFont.drawText(g, UiText.notOpenedLabel, var10 + this.columnX[3] + (var6 - this.columnX[3]) / 2, var4 + 13, 2);
      } else {
         var7.drawText(g, MapScreen.formatTime(var2.target.padY), var10 + this.columnX[3] + (var6 - this.columnX[3]) / 2, var4 + 13, 2);
      }

      // Zero bids show "---" in the count column.
      if(var2.target.padX > 0) {
         PanelRenderer.textureSlot80.drawFrame(8, var10 + this.columnX[2] + 2, var4 + 2 + this.rowOffset, 0, 0, g);
         PanelRenderer.drawStringStyled(g, (new StringBuffer(String.valueOf(var2.target.padX))).toString(), var10 + this.columnX[2] + 15, var4 + 3 + this.rowOffset, 0, (byte)5);
      } else {
         Fonts.FontRenderer.drawText(g, "---", var10 + this.columnX[2] + 26, var4 + 13, 2);
      }

      if(MainCanvas.hasPointerEvents) {
         // Once time is up and blue is set, the bid button is hidden. Receive appears only for
         // blue == 1. The buy button needs at least one bid.
         if(var2.target.padY <= 0 && var2.blue != 0) {
            if(var2.blue == 1) {
               ((Button)this.autoBidButtons.get(var5)).drawFrame(g);
            }
         } else {
            ((Button)this.bidButtons.get(var5)).drawFrame(g);
         }

         if(var2.target.padX > 0) {
            ((Button)this.buyNowButtons.get(var5)).drawFrame(g);
         }
      }

      // Ended auctions (0 or below, but not -1) get the marker sprite beside the icon.
      if(var2.target.padY <= 0 && var2.target.padY != -1) {
         g.drawImage(PanelRenderer.spriteSlot130, var3 + this.iconSize + 8, var4 + 1, 0);
      }

   }

   public final void paintSelection(Canvas2D canvas, int x, int y, int width) {
      canvas.setColor(0xffb62222);
      // Uses the same 40-pixel row pitch as paintRow.
      canvas.drawRect(x - 1, y + this.selectedRow * (this.spacing + this.rowGap), width + 1, this.spacing + 1);
   }

   public final void paintHeader(Canvas2D g) {
      PanelRenderer.drawCurvedFrame(g, this.left, this.top, this.width, this.height, 0);
      g.setColor(0xfff3b74e);
      g.fillRoundRect(this.left + 5, this.top + 12, this.width - 10, 16);
      PanelRenderer.drawGlowText(g, MainCanvas.hasPointerEvents?UiText.itemNameLabel:UiText.itemNameShortLabel, this.left + this.columnX[0] + (this.columnX[1] - this.columnX[0]) / 2, this.top + 14, 2, 6, 5);
      PanelRenderer.drawGlowText(g, MainCanvas.hasPointerEvents?UiText.auctionPriceLabel:UiText.auctionPriceShortLabel, this.left + this.columnX[1] + (this.columnX[2] - this.columnX[1]) / 2, this.top + 14, 2, 6, 5);
      PanelRenderer.drawGlowText(g, MainCanvas.hasPointerEvents?UiText.buyoutPriceLabel:UiText.buyoutShortLabel, this.left + this.columnX[2] + (this.columnX[3] - this.columnX[2]) / 2, this.top + 14, 2, 6, 5);
      PanelRenderer.drawGlowText(g, MainCanvas.hasPointerEvents?UiText.timeRemainingLabel:UiText.timeShortLabel, this.left + this.columnX[3] + (this.width - this.columnX[3]) / 2 - 5, this.top + 14, 2, 6, 5);
   }

   public final void updateWidgets() {
      this.scrollBar.trackDragPrimary();
      int var1;
      if(MainCanvas.hasPointerEvents) {
         if(this.leftWidget != null) {
            if(this.leftWidget.hasPosition()) {
               this.leftWidget.handleInput();
            } else if(MainCanvas.isClickedIn(0, GameCanvas.screenHeight - MainCanvas.topBarHeight - 5, MainCanvas.rowHeight << 1, MainCanvas.topBarHeight + 10)) {
               this.leftWidget.performAction();
            }
         }

         if(this.rightWidget != null) {
            if(this.rightWidget.hasPosition()) {
               this.rightWidget.handleInput();
            } else if(MainCanvas.isClickedIn(GameCanvas.screenWidth - (MainCanvas.rowHeight << 1), GameCanvas.screenHeight - MainCanvas.topBarHeight - 5, MainCanvas.rowHeight << 1, MainCanvas.topBarHeight + 10)) {
               this.rightWidget.performAction();
            }
         }

         if(this.centerWidget != null) {
            if(this.centerWidget.hasPosition()) {
               this.centerWidget.handleInput();
            } else if(MainCanvas.isClickedIn(GameCanvas.centerX - MainCanvas.rowHeight, GameCanvas.screenHeight - MainCanvas.topBarHeight - 5, MainCanvas.rowHeight << 1, MainCanvas.topBarHeight + 10)) {
               this.centerWidget.performAction();
            }
         }
      }

      if(this.controls != null) {
         for(var1 = 0; var1 < this.controls.size(); ++var1) {
            ((Button)this.controls.get(var1)).handleInput();
         }
      }

      // Bid and buy take input only while timeLeft > 0, and buy also needs bids. After that, only
      // receive is active, and only for blue == 1. Offsets follow the scroll position.
      for(var1 = 0; var1 < this.items.size(); ++var1) {
         MessageEntry var3;
         if((var3 = (MessageEntry)this.items.get(var1)).target.padY > 0) {
            ((Button)this.bidButtons.get(var1)).handleInputOffset(this.scrollBar.target);
            if(var3.target.padX > 0) {
               ((Button)this.buyNowButtons.get(var1)).handleInputOffset(this.scrollBar.target);
            }
         } else if(var3.blue == 1) {
            ((Button)this.autoBidButtons.get(var1)).handleInputOffset(this.scrollBar.target);
         }
      }

      // Clearing pointerTapped consumes the tap. Row = (pointerY - list top + scroll) / 40, so 85
      // pixels below the list top with no scroll gives row 2.
      if(MainCanvas.pointerTapped && this.items.size() > 0 && MainCanvas.isPointerIn(this.left, this.top + this.highlightRow, this.width, this.listAreaHeight)) {
         MainCanvas.pointerTapped = false;
         if((var1 = (MainCanvas.pointerY - (this.top + this.highlightRow) + this.scrollBar.target) / (this.spacing + this.rowGap)) >= 0 && var1 < this.items.size()) {
            // first tap selects a row, a second tap on the same row opens it
            if(this.selectedRow != var1) {
               this.selectedRow = var1;
               return;
            }

            this.onSelect();
         }
      }

   }

   /**
    * The scroll range is rows * 40 - listAreaHeight + rowMargin, which is negative when all rows
    * fit. The initial value centers the selected row.
    */
   public final void layoutList() {
      int var1 = this.items.size() * (this.spacing + this.rowGap) - this.listAreaHeight + this.rowMargin;
      this.scrollBar = new DragScroller(this.left + 10, this.top + this.highlightRow, this.width - 20, this.listAreaHeight, var1, true);
      this.scrollBar.setValue((this.selectedRow + 1) * (this.spacing + this.rowGap) - this.listAreaHeight / 2);
   }

   public final void onReset() {
      super.onReset();
      int var3;
      // count the remaining times down once per second
      if(MainCanvas.lastTickMillis - this.lastTickTime >= 1000L) {
         // Advancing by exactly 1000 keeps the cadence. After a stall, one second is caught up per
         // call. Only positive times decrement, so 0 and -1 stay as they are.
         this.lastTickTime += 1000L;

         for(var3 = 0; var3 < this.items.size(); ++var3) {
            MessageEntry var4;
            if((var4 = (MessageEntry) this.items.get(var3)).target.padY > 0) {
               --var4.target.padY;
            }
         }
      }

      for(var3 = 0; var3 < effects.size(); ++var3) {
         SteeringAgent var5;
         if((var5 = (SteeringAgent)effects.get(var3)) != null && !var5.blocked && !var5.arrived) {
            var5.step();
         }
      }
   }

   /**
    * var1 is the entry id, var2 the bidder's id, var3 the new bid and var4 the new time. Only
    * the first matching entry changes, and an unknown id changes nothing.
    */
   public final void updateBid(byte var1, short var2, int var3, int var4) {
      (new StringBuffer("id = ")).append(var1).append(" Set new value dau gia = ").append(var3).append(" time = ").append(var4);

      for(int var5 = 0; var5 < this.items.size(); ++var5) {
         MessageEntry var6;
         if((var6 = (MessageEntry) this.items.get(var5)).id == var1) {
            if(var2 == GameScene.localPlayer.id) {
               var6.blue = 1;
               ((Button)this.bidButtons.get(var5)).setShadowMode();
            } else {
               var6.blue = 0;
               ((Button)this.bidButtons.get(var5)).setPlainMode((byte)0);
            }

            var6.target.lineSpacing = var3;
            var6.target.padY = var4;
            return;
         }
      }

   }

   public static void addEffect(String var0, int var1, int var2, FrameSequence var3) {
      FloatingLabel var4 = new FloatingLabel(var0, var1, var2, 10, var3, 8);
      // A free slot is reused. When the returned index equals the size, the effect is appended
      // instead.
      int var5 = GameScene.firstInactiveIndex(effects);
      if(var5 == effects.size()) {
         effects.add(var4);
      } else {
         effects.set(var4, var5);
      }
   }

   public static void clears() {
      instance = null;
      effects = null;
   }

   static {
      Static.regClass(122);
      cinitclone();
   }

   public static void cinitclone() {
      Class229.add(87);
      initStatics();
   }
}
