/*
 * Auction list dialog: each MessageEntry row shows an icon, a wrapped name, the current bid
 * (target.lineSpacing), the buyout price (target.padX) and the remaining time (target.padY), plus
 * per-row buttons whose codes 7, 8 and 9 onDrag turns into packets. The constructor splits the
 * width into four columns and fills bidButtons, buyNowButtons, autoBidButtons and itemLines with
 * one element per item; every later method indexes them by row. onReset counts the times down once
 * per second and steps the shared floating effects, updateBid applies incoming bid changes, and
 * addEffect puts new effects into free slots. Pointer devices act through in-row buttons and taps,
 * and key devices act through the menus that onSelect and onConfirm open.
 */
package game18;

public final class AuctionListScreen extends ListDialog {

   public static AuctionListScreen instance;
   private ObjectList bidButtons = new ObjectList();
   private ObjectList buyNowButtons = new ObjectList();
   private ObjectList autoBidButtons = new ObjectList();
   /**
    * Shared by every instance: created by initStatics and set to null by clears, so draw, onReset
    * and addEffect rely on initStatics having run since the last clears.
    */
   private static ObjectList effects;
   private int[] columnX = new int[4];
   private int rowOffset = 0;
   private int iconSize = 29;
   private long lastTickTime;
   private String[][] itemLines;
   private int rowGap = 2;


   public static void initStatics() {
      effects = new ObjectList();
   }

   public AuctionListScreen(ObjectList entries) {
      super((byte)0, entries, "", 320, 200);

      int leftShift = 0;
      // The dialog widens to at least 250 with a pointer. leftShift is half the growth and later
      // shifts left further, so the extra width grows to the left. With screenWidth 400, width is
      // 212, leftShift is 19 and left is centerX - 125 - 19.
      this.width = GameCanvas.screenWidth - 148 - 40;
      if(MainCanvas.hasPointerEvents && this.width < 250) {
         leftShift = (250 - this.width) / 2;
         this.width = 250;
      }

      if(!MainCanvas.hasPointerEvents) {
         this.width = GameCanvas.screenWidth - 20;
         // Without a pointer the price icons move 10 pixels down, and paintRow skips the wrapped
         // names because rowOffset is no longer 0.
         this.rowOffset = 10;
         this.top += 10;
      }

      // Columns use ninths of the width: 3 for the name, 2 for the bid, 2 for the buyout and the
      // rest for the time. With width 250, width / 9 is 27 and the offsets are 0, 81, 135 and 189,
      // leaving 61 pixels for the time.
      this.columnX[0] = 0;
      this.columnX[1] = this.width / 9 * 3;
      this.columnX[2] = this.columnX[1] + (this.width / 9 << 1);
      this.columnX[3] = this.columnX[2] + (this.width / 9 << 1);
      this.left = GameCanvas.centerX - this.width / 2 - leftShift;
      // highlightRow is the list's top offset, and the visible list area runs from there to 10
      // pixels above the bottom.
      this.highlightRow = 35;
      this.spacing = 38;
      this.listAreaHeight = this.height - this.highlightRow - 10;
      this.caption = UiText.emptyListLabelText;
      this.lastTickTime = System.currentTimeMillis();
      // 10 is the code that onDrag handles by opening a MessageScreen for the selected row.
      this.detailButton.menuCode = 10;
      this.controls.clear();
      int row;
      if(!MainCanvas.hasPointerEvents) {
         this.controls.add(this.okButton);
      }

      if(MainCanvas.hasPointerEvents) {
         // With a pointer the close button sits at the top-right corner and is drawn separately in
         // draw instead of being laid out with the controls.
         this.closeButton.configure(this.left + this.width, this.top + 11 + 8, InfoPanel.fontSmall, "");
      } else {
         this.controls.add(this.closeButton);
      }

      this.layoutRow(this.controls);
      this.itemLines = new String[this.items.size()][];
      row = 0;

      while(true) {
         if(row < this.items.size()) {
            MessageEntry entry = (MessageEntry)this.items.get(row);
            Button button = new Button(UiText.auctionPriceLabel, 7, row, this);
            // Every row is 40 pixels apart (spacing + rowGap), so row 2's button sits at top + 35
            // + 80 + 26 = top + 141. The bid and receive buttons share one position, and paintRow
            // draws only one of them.
            button.configure(this.left + this.columnX[1] + 26 + 10, this.top + this.highlightRow + (this.spacing + this.rowGap) * row + 26, PanelRenderer.textureSlot117, button.label);
            // blue == 1 marks entries where updateBid saw the local player's id as bidder.
            if(entry.blue == 1) {
               button.setShadowMode();
            }

            this.bidButtons.add(button);
            button = new Button(UiText.buyLabel, 8, row, this);
            button.configure(this.left + this.columnX[2] + 26 + 10, this.top + this.highlightRow + (this.spacing + this.rowGap) * row + 26, PanelRenderer.textureSlot117, button.label);
            this.buyNowButtons.add(button);
            button = new Button(UiText.receiveLabel, 9, row, this);
            button.configure(this.left + this.columnX[1] + 26 + 10, this.top + this.highlightRow + (this.spacing + this.rowGap) * row + 26, PanelRenderer.textureSlot117, button.label);
            button.setAccentMode();
            this.autoBidButtons.add(button);
            // Names wrap to the name column minus the icon and a 5-pixel gap: 81 - 5 - 29 = 47
            // pixels when width is 250.
            this.itemLines[row] = Fonts.textFont.wrapText(entry.target.baseName, this.columnX[1] - 5 - this.iconSize);
            ++row;
            continue;
         }

         return;
      }
   }

   /**
    * action is the action code and row the row index. items.get(row) runs for every code, so row
    * must be a valid row even when the case ignores it. Entry ids go out as a byte, so only their
    * low 8 bits are sent.
    */
   public final void onDrag(int action, int row) {
      MessageEntry entry = (MessageEntry)this.items.get(row);
      switch(action) {
      case 2:
         OutgoingPackets.getInstance().sendCmdType((byte)-91, (byte)4);
         break;
      case 7:
         OutgoingPackets.getInstance().sendTwoBytesD((byte)1, (byte)entry.id); //Đấu giá
         break;
      case 8:
         OutgoingPackets.getInstance().sendTwoBytesD((byte)3, (byte)entry.id); //Mua ngay
         break;
      case 9:
         OutgoingPackets.getInstance().sendTwoBytesD((byte)2, (byte)entry.id); //Nhận hàng
         break;
      // Uses selectedRow, not row.
      case 10:
         MessageEntry selectedEntry = (MessageEntry)this.items.get(this.selectedRow);
         (new MessageScreen(this.kind, selectedEntry)).openFrom(this);
      }

      // The parent dialog also sees every action code, including the ones handled above.
      super.onDrag(action, row);
   }

   public final void onSelect() {
      if(this.items.size() == 0) {
         return;
      }

      this.selectedItem = (MessageEntry)this.items.get(this.selectedRow);
      if(this.selectedItem != null) {
         ObjectList buttons;
         (buttons = new ObjectList()).add(this.detailButton);
         // Tapping an already selected row lands here and offers only the detail button.
         MainCanvas.secondaryListMenu.openMenu(buttons, 2, UiText.infoLabel);
      }

   }

   public final void onConfirm() {
      ObjectList buttons = new ObjectList();
      String title = UiText.menuLabel;
      if(this.items.size() > 0) {
         this.selectedItem = (MessageEntry)this.items.get(this.selectedRow);
         // Pointer devices, and an empty list, get an empty menu; key devices get detail, then
         // receive when the player holds the bid (blue == 1), then bid and buy now for the
         // selected row.
         if(this.selectedItem != null && !MainCanvas.hasPointerEvents) {
            buttons.add(this.detailButton);
            if(this.selectedItem.blue == 1) {
               buttons.add((Button)this.autoBidButtons.get(this.selectedRow));
            }

            Button bidButton = (Button)this.bidButtons.get(this.selectedRow);
            Button buyNowButton = (Button)this.buyNowButtons.get(this.selectedRow);
            buttons.add(bidButton);
            buttons.add(buyNowButton);
         }
      }

      MainCanvas.secondaryListMenu.openMenu(buttons, 2, title);
   }

   public final void draw(Canvas2D canvas) {
      if(this.parent != null) {
         this.parent.draw(canvas);
      }

      MainCanvas.resetClipToScreen(canvas);
      // Layers are painted back to front: frame and titles, close button, highlight, rows,
      // controls, right widget, resource panel, then effects on top.
      this.paintHeader(canvas);
      this.closeButton.draw(canvas, this.closeButton.posX, this.closeButton.posY);
      int rowX = this.left + 10;
      int rowY = this.top + this.highlightRow;
      this.paintHighlight(canvas);
      // An empty list shows the caption centred in place of rows.
      if(this.items.size() == 0) {
         Fonts.FontRenderer.drawText(canvas, this.caption, this.left + this.width / 2, this.top + (this.height - 20) / 2, 2);
      } else {
         if(this.selectedRow >= 0) {
            this.paintSelection(canvas, rowX, rowY - 1, this.width - 20);
         }

         MessageEntry entry;
         // rowY advances for every row, including skipped ones, so each painted row keeps its
         // index-based y.
         for(int row = 0; row < this.items.size(); rowY += this.spacing + this.rowGap) {
            // only rows inside the visible list area are painted
            if(rowY - this.scrollBar.target + this.spacing >= this.highlightRow + this.top && rowY - this.scrollBar.target - this.spacing <= this.highlightRow + this.listAreaHeight + this.top) {
               entry = (MessageEntry)this.items.get(row);
               this.paintRow(canvas, entry, rowX, rowY, row, this.width - 20);
            }
            ++row;
         }
      }

      MainCanvas.resetClipToScreen(canvas);
      if(this.controls != null) {
         for(int i = 0; i < this.controls.size(); ++i) {
            Button button = (Button)this.controls.get(i);
            button.draw(canvas, button.posX, button.posY);
         }
      }

      if(this.rightWidget != null) {
         this.rightWidget.draw(canvas, this.rightWidget.posX, this.rightWidget.posY);
      }

      InfoPanel.drawResourcePanel(canvas, GameCanvas.screenWidth - 78, 4 + GameScene.panelOffsetY);
      int i1;
      for(i1 = 0; i1 < effects.size(); ++i1) {
         SteeringAgent effect;
         // The same filter as onReset: only non-null effects that are neither blocked nor arrived
         // are painted.
         if((effect = (SteeringAgent)effects.get(i1)) != null && !effect.blocked && !effect.arrived) {
            effect.paint(canvas);
         }
      }
   }

   /**
    * x and y are the row origin, index the row index, rowWidth the row width.
    */
   public final void paintRow(Canvas2D g, MessageEntry entry, int x, int y, int index, int rowWidth) {
      if(entry == null) {
         return;
      }

      g.setColor(0xffd8ba89);
      PanelRenderer.drawCornerBox(g, x, y, rowWidth, this.spacing);
      entry.target.drawIcon(g, x + 4 + this.iconSize / 2, y + 4 + this.iconSize / 2, this.iconSize);
      if(this.rowOffset == 0 && this.itemLines[index] != null) {
         int lineY = y + 5;

         for(int line = 0; line < this.itemLines[index].length; ++line) {
            Fonts.textFont.drawText(g, this.itemLines[index][line], x + 2 + 33, lineY, 0);
            lineY += 12;
         }
      }

      // Key devices measure columns from the dialog's left edge, while pointer devices measure
      // from the row origin, which is 10 pixels further right.
      int columnLeft = !MainCanvas.hasPointerEvents?this.left:x;
      PanelRenderer.textureSlot80.drawFrame(8, columnLeft + this.columnX[1] + 2, y + 2 + this.rowOffset, 0, 0, g);
      // The bid amount is drawn next to texture frame 8, the same icon the buyout column uses.
      PanelRenderer.drawStringStyled(g, (new StringBuffer(String.valueOf(entry.target.lineSpacing))).toString(), columnLeft + this.columnX[1] + 15, y + 3 + this.rowOffset, 0, (byte)5);
      Fonts timeFont = Fonts.statusFont;
      if(MainCanvas.smallScreen) {
         timeFont = Fonts.FontRenderer;
      }

      // A time of -1 shows the notOpenedLabel text instead of a formatted time.
      if(entry.target.padY == -1) {
         Fonts.textFont.drawText(g, UiText.notOpenedLabel, columnLeft + this.columnX[3] + (rowWidth - this.columnX[3]) / 2, y + 13, 2);
      } else {
         timeFont.drawText(g, MapScreen.formatTime(entry.target.padY), columnLeft + this.columnX[3] + (rowWidth - this.columnX[3]) / 2, y + 13, 2);
      }

      // Without a buyout price the column shows "---".
      if(entry.target.padX > 0) {
         PanelRenderer.textureSlot80.drawFrame(8, columnLeft + this.columnX[2] + 2, y + 2 + this.rowOffset, 0, 0, g);
         PanelRenderer.drawStringStyled(g, (new StringBuffer(String.valueOf(entry.target.padX))).toString(), columnLeft + this.columnX[2] + 15, y + 3 + this.rowOffset, 0, (byte)5);
      } else {
         Fonts.FontRenderer.drawText(g, "---", columnLeft + this.columnX[2] + 26, y + 13, 2);
      }

      if(MainCanvas.hasPointerEvents) {
         // The bid button is drawn while time remains or blue is 0; once time is up with blue
         // nonzero, the receive button shows only for blue == 1. Buy now shows whenever a buyout
         // price exists.
         if(entry.target.padY <= 0 && entry.blue != 0) {
            if(entry.blue == 1) {
               ((Button)this.autoBidButtons.get(index)).drawFrame(g);
            }
         } else {
            ((Button)this.bidButtons.get(index)).drawFrame(g);
         }

         if(entry.target.padX > 0) {
            ((Button)this.buyNowButtons.get(index)).drawFrame(g);
         }
      }

      // The sprite beside the icon marks rows whose time has reached 0 or below, except the -1
      // not-opened case.
      if(entry.target.padY <= 0 && entry.target.padY != -1) {
         g.drawImage(PanelRenderer.spriteSlot130, x + this.iconSize + 8, y + 1, 0);
      }

   }

   public final void paintSelection(Canvas2D canvas, int x, int y, int width) {
      canvas.setColor(0xffb62222);
      // Uses the same 40-pixel row pitch as draw, so the frame wraps the selected row one pixel
      // outside its box.
      canvas.drawRect(x - 1, y + this.selectedRow * (this.spacing + this.rowGap), width + 1, this.spacing + 1);
   }

   public final void paintHeader(Canvas2D g) {
      PanelRenderer.drawCurvedFrame(g, this.left, this.top, this.width, this.height, 0);
      g.setColor(0xfff3b74e);
      g.fillRoundRect(this.left + 5, this.top + 12, this.width - 10, 16);
      // Each title is centred in its column, with long labels on pointer devices and short ones on
      // key devices.
      PanelRenderer.drawGlowText(g, MainCanvas.hasPointerEvents?UiText.itemNameLabel:UiText.itemNameShortLabel, this.left + this.columnX[0] + (this.columnX[1] - this.columnX[0]) / 2, this.top + 14, 2, 6, 5);
      PanelRenderer.drawGlowText(g, MainCanvas.hasPointerEvents?UiText.auctionPriceLabel:UiText.auctionPriceShortLabel, this.left + this.columnX[1] + (this.columnX[2] - this.columnX[1]) / 2, this.top + 14, 2, 6, 5);
      PanelRenderer.drawGlowText(g, MainCanvas.hasPointerEvents?UiText.buyoutPriceLabel:UiText.buyoutShortLabel, this.left + this.columnX[2] + (this.columnX[3] - this.columnX[2]) / 2, this.top + 14, 2, 6, 5);
      // The time title sits 5 pixels left of its column centre.
      PanelRenderer.drawGlowText(g, MainCanvas.hasPointerEvents?UiText.timeRemainingLabel:UiText.timeShortLabel, this.left + this.columnX[3] + (this.width - this.columnX[3]) / 2 - 5, this.top + 14, 2, 6, 5);
   }

   public final void updateWidgets() {
      this.scrollBar.trackDragPrimary();
      int index;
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
         for(index = 0; index < this.controls.size(); ++index) {
            ((Button)this.controls.get(index)).handleInput();
         }
      }

      // Row buttons take input with the scroll offset so hit areas follow the scrolled rows. Bid
      // and buy now respond only while time remains, and receive responds only to the holder
      // afterwards.
      for(index = 0; index < this.items.size(); ++index) {
         MessageEntry entry;
         if((entry = (MessageEntry)this.items.get(index)).target.padY > 0) {
            ((Button)this.bidButtons.get(index)).handleInputOffset(this.scrollBar.target);
            if(entry.target.padX > 0) {
               ((Button)this.buyNowButtons.get(index)).handleInputOffset(this.scrollBar.target);
            }
         } else if(entry.blue == 1) {
            ((Button)this.autoBidButtons.get(index)).handleInputOffset(this.scrollBar.target);
         }
      }

      if(MainCanvas.pointerTapped && this.items.size() > 0 && MainCanvas.isPointerIn(this.left, this.top + this.highlightRow, this.width, this.listAreaHeight)) {
         // The tap is consumed here so no other handler reacts to it.
         MainCanvas.pointerTapped = false;
         // Row index from the tap: with pointerY at top + 35 + 95 and scroll target 30, (95 + 30)
         // / 40 = 3.
         if((index = (MainCanvas.pointerY - (this.top + this.highlightRow) + this.scrollBar.target) / (this.spacing + this.rowGap)) >= 0 && index < this.items.size()) {
            // first tap selects a row, a second tap on the same row opens it
            if(this.selectedRow != index) {
               this.selectedRow = index;
               return;
            }

            this.onSelect();
         }
      }

   }

   public final void layoutList() {
      // Scroll range is all rows at 40 pixels each minus the visible height plus rowMargin.
      int scrollRange = this.items.size() * (this.spacing + this.rowGap) - this.listAreaHeight + this.rowMargin;
      this.scrollBar = new DragScroller(this.left + 10, this.top + this.highlightRow, this.width - 20, this.listAreaHeight, scrollRange, true);
      // Centres the selected row: with selectedRow 0 and listAreaHeight 155 the target is 40 - 77
      // = -37.
      this.scrollBar.setValue((this.selectedRow + 1) * (this.spacing + this.rowGap) - this.listAreaHeight / 2);
   }

   public final void onReset() {
      super.onReset();
      int i;
      // count the remaining times down once per second
      if(MainCanvas.lastTickMillis - this.lastTickTime >= 1000L) {
         // Adding 1000 rather than setting the current time lets missed seconds catch up, one per
         // call.
         this.lastTickTime += 1000L;

         for(i = 0; i < this.items.size(); ++i) {
            MessageEntry entry;
            // Only positive times count down, so 0 and -1 (not opened) stay as they are.
            if((entry = (MessageEntry) this.items.get(i)).target.padY > 0) {
               --entry.target.padY;
            }
         }
      }

      for(i = 0; i < effects.size(); ++i) {
         SteeringAgent effect;
         if((effect = (SteeringAgent)effects.get(i)) != null && !effect.blocked && !effect.arrived) {
            effect.step();
         }
      }
   }

   /**
    * entryId is the entry id, bidderId the bidder's id, bid the new bid and timeLeft the new
    * time. Only the first matching entry changes, and an unknown id changes nothing.
    */
   public final void updateBid(byte entryId, short bidderId, int bid, int timeLeft) {
      (new StringBuffer("id = ")).append(entryId).append(" Set new value dau gia = ").append(bid).append(" time = ").append(timeLeft);

      for(int row = 0; row < this.items.size(); ++row) {
         MessageEntry entry;
         if((entry = (MessageEntry) this.items.get(row)).id == entryId) {
            // blue and the bid button's look follow whether the local player is now the highest
            // bidder, matching how the constructor styles rows with blue == 1.
            if(bidderId == GameScene.localPlayer.id) {
               entry.blue = 1;
               ((Button)this.bidButtons.get(row)).setShadowMode();
            } else {
               entry.blue = 0;
               ((Button)this.bidButtons.get(row)).setPlainMode((byte)0);
            }

            // The bid goes into the column paintRow draws as the bid, and the new time is what
            // onReset counts down from.
            entry.target.lineSpacing = bid;
            entry.target.padY = timeLeft;
            return;
         }
      }

   }

   public static void addEffect(String text, int x, int y, FrameSequence icon) {
      FloatingLabel label = new FloatingLabel(text, x, y, 10, icon, 8);
      // When firstInactiveIndex returns the list size there is no free slot, so the label is
      // appended; otherwise it overwrites that inactive slot.
      int slot = GameScene.firstInactiveIndex(effects);
      if(slot == effects.size()) {
         effects.add(label);
      } else {
         effects.set(label, slot);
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
