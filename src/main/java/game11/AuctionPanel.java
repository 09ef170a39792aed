/*
 * Lists auction lots in a scrolling four-column table headed item name, auction price, buyout
 * price and time left, and turns taps or menu choices into auction commands through CommandSender.
 * The constructor builds three buttons and a wrapped name for each row, in lists indexed in step
 * with entries, so a change in the size of entries would leave them out of step. onUpdate counts
 * lot timers down once per second, updateBid applies one lot's new price and time, and both draw
 * and updateHover choose a lot's row button from its time left and its iconC flag. A static list
 * of floating text items is stepped in onUpdate and painted over the table in draw.
 */
package game11;

public final class AuctionPanel extends SelectionDialog {

   public static AuctionPanel instance;
   private ObjectList nameButtons = new ObjectList();
   private ObjectList bidButtons = new ObjectList();
   private ObjectList markButtons = new ObjectList();
   /**
    * Shared by every AuctionPanel; created by initCallbacks from the static initializer and set to
    * null by clears, after which draw, onUpdate and addCallback need initCallbacks to run again.
    */
   private static ObjectList callbacks;
   /**
    * Left edges of the four columns, relative to the panel's x and measured in ninths of the panel
    * width.
    */
   private int[] columnX = new int[4];
   /**
    * Extra vertical shift for the price and bid figures; 10 without pointer input, where the
    * wrapped item names are not drawn.
    */
   private int rowOffset = 0;
   private int iconSize = 29;
   /**
    * Time of the last countdown step, advanced only in whole seconds.
    */
   private long lastTickTime;
   /**
    * Wrapped item names, one array per row, indexed like entries.
    */
   private String[][] rowLabels;
   private int rowGap = 2;


   public static void initCallbacks() {
      AuctionPanel.callbacks = new ObjectList();
   }


   public AuctionPanel(ObjectList items) {
      super((byte)0, items, "", 320, 200);
      // panelX serves as the panel width here and in drawFrame. On pointer devices a width below
      // 250 is raised to 250, and half the increase goes into shift to move the left edge further
      // left: with screenWidth 400 and centerX 200 the width starts at 212, shift is 19 and index
      // becomes 200 - 125 - 19 = 56.
      this.panelX = GameView.screenWidth - 148 - 40;
      int shift = 0;
      if(MainCanvas.hasPointerEvents && this.panelX < 250) {
         shift = (250 - this.panelX) / 2;
         this.panelX = 250;
      }

      // Without pointer input the panel spans the screen less 20 pixels and moves 10 pixels down.
      if(!MainCanvas.hasPointerEvents) {
         this.panelX = GameView.screenWidth - 20;
         this.rowOffset = 10;
         this.screenX += 10;
      }

      // Columns start at 0, 3, 5 and 7 ninths: a 250-pixel width gives a unit of 27 and edges 0,
      // 81, 135 and 189.
      this.columnX[0] = 0;
      this.columnX[1] = this.panelX / 9 * 3;
      this.columnX[2] = this.columnX[1] + (this.panelX / 9 << 1);
      this.columnX[3] = this.columnX[2] + (this.panelX / 9 << 1);
      this.index = GameView.centerX - this.panelX / 2 - shift;
      this.anchorY = 35;
      this.panelHeight = 38;
      // The visible list area sits below the 35-pixel header, with panelWidth used as the panel
      // height.
      this.listHeight = this.panelWidth - this.anchorY - 10;
      this.emptyText = GameText.emptyWantedListMessage;
      this.lastTickTime = System.currentTimeMillis();
      this.selectButton.actionId = 10;
      this.widgets.clear();
      // Without pointer input the confirm button and the input field are ordinary widgets; with it
      // the input field is placed near the panel's top-right corner instead.
      if(!MainCanvas.hasPointerEvents) {
         this.widgets.add(this.confirmButton);
      }

      if(MainCanvas.hasPointerEvents) {
         this.inputField.placeAt(this.index + this.panelX, this.screenX + 11 + 8, InfoPanel.frameTop, "");
      } else {
         this.widgets.add(this.inputField);
      }

      this.attachWidgets(this.widgets);
      this.rowLabels = new String[this.entries.size()][];

      // Each row gets three buttons 26 pixels below its top: action 7 in the price column, action
      // 8 in the bid column, and action 9 on the same spot as action 7, so draw and updateHover
      // use at most one of those two per row. Action 7 starts dimmed when iconC is 1, and the name
      // wraps to the first column less the icon and 5 pixels.
      for(int row = 0; row < this.entries.size(); ++row) {
         SocialEntry entry = (SocialEntry)this.entries.get(row);
         Button button;
         (button = new Button(GameText.auctionPriceHeader, 7, row, this)).placeAt(this.index + this.columnX[1] + 26 + 10, this.screenX + this.anchorY + (this.panelHeight + this.rowGap) * row + 26, InterfaceDrawer.cachedFontAx, button.label);
         if(entry.iconC == 1) {
            button.setDimStyle();
         }

         this.nameButtons.add(button);
         (button = new Button(GameText.buyLabel, 8, row, this)).placeAt(this.index + this.columnX[2] + 26 + 10, this.screenX + this.anchorY + (this.panelHeight + this.rowGap) * row + 26, InterfaceDrawer.cachedFontAx, button.label);
         this.bidButtons.add(button);
         (button = new Button(GameText.receiveLabel, 9, row, this)).placeAt(this.index + this.columnX[1] + 26 + 10, this.screenX + this.anchorY + (this.panelHeight + this.rowGap) * row + 26, InterfaceDrawer.cachedFontAx, button.label);
         button.setHighlightStyle();
         this.markButtons.add(button);
         this.rowLabels[row] = Fonts.wrapFont.wrapLines(entry.extra.baseName, this.columnX[1] - 5 - this.iconSize);
      }

   }

   public final void onClick(int action, int row) {
      // entry is read before the switch, so row must be a valid index for every action, including
      // 2 and 10.
      SocialEntry entry = (SocialEntry)this.entries.get(row);
      switch(action) {
      case 2:
         CommandSender.getInstance().sendCmdType((byte)-91, (byte)4);
         break;
      // Actions 7, 8 and 9 send sub-codes 1, 3 and 2 with the lot uid narrowed to a byte; action
      // 10 opens player info for the selected row over this panel, and every action then reaches
      // SelectionDialog.
      case 7:
         CommandSender.getInstance().sendByteByteFour((byte)1, (byte)entry.uid);
         break;
      case 8:
         CommandSender.getInstance().sendByteByteFour((byte)3, (byte)entry.uid);
         break;
      case 9:
         CommandSender.getInstance().sendByteByteFour((byte)2, (byte)entry.uid);
         break;
      case 10:
         SocialEntry selected = (SocialEntry)this.entries.get(this.selectedRow);
         (new PlayerInfoPanel(this.kind, selected)).showOver(this);
      }

      super.onClick(action, row);
   }

   public final void onSelect() {
      // Opens a one-item menu holding only the info button; an empty list opens nothing.
      if(this.entries.size() != 0) {
         this.selectedEntry = (SocialEntry)this.entries.get(this.selectedRow);
         if(this.selectedEntry != null) {
            ObjectList options;
            (options = new ObjectList()).add(this.selectButton);
            MainCanvas.tutorialPanel.showMenu(options, 2, GameText.infoLabel);
         }

      }
   }

   public final void onConfirm() {
      ObjectList options = new ObjectList();
      String title = GameText.menuLabel;
      // The row menu is filled only without pointer input: info, the action-9 button when iconC is
      // 1, then the action-7 and action-8 buttons. With pointer input or no entries the menu is
      // still opened, but empty.
      if(this.entries.size() > 0) {
         this.selectedEntry = (SocialEntry)this.entries.get(this.selectedRow);
         if(this.selectedEntry != null && !MainCanvas.hasPointerEvents) {
            options.add(this.selectButton);
            if(this.selectedEntry.iconC == 1) {
               options.add((Button)this.markButtons.get(this.selectedRow));
            }

            Button nameButton = (Button)this.nameButtons.get(this.selectedRow);
            Button bidButton = (Button)this.bidButtons.get(this.selectedRow);
            options.add(nameButton);
            options.add(bidButton);
         }
      }

      MainCanvas.tutorialPanel.showMenu(options, 2, title);
   }

   public final void draw(Painter painter) {
      if(this.parent != null) {
         this.parent.draw(painter);
      }

      MainCanvas.resetGraphics(painter);
      this.drawFrame(painter);
      this.inputField.drawAt(painter, this.inputField.posX, this.inputField.posY);
      int rowX = this.index + 10;
      int rowY = this.screenX + this.anchorY;
      // The selection outline is painted before the rows, and the empty message replaces the rows
      // when there are no entries.
      this.drawSelection(painter);
      if(this.entries.size() != 0) {
         if(this.selectedRow >= 0) {
            this.drawRow(painter, rowX, rowY - 1, this.panelX - 20);
         }

         // A row is kept when its scrolled top lies between one row height above the list top and
         // one row height below the list bottom, so partly visible rows are still painted.
         for(int row = 0; row < this.entries.size(); ++row) {
            // only rows inside the visible scroll area are drawn
            if(rowY - this.scrollBar.target + this.panelHeight >= this.anchorY + this.screenX && rowY - this.scrollBar.target - this.panelHeight <= this.anchorY + this.listHeight + this.screenX) {
               this.drawEntry(painter, (SocialEntry)this.entries.get(row), rowX, rowY, row, this.panelX - 20);
            }

            rowY += this.panelHeight + this.rowGap;
         }
      } else {
         Fonts.FontRenderer.drawString(painter, this.emptyText, this.index + this.panelX / 2, this.screenX + (this.panelWidth - 20) / 2, 2);
      }

      MainCanvas.resetGraphics(painter);
      if(this.widgets != null) {
         for(int i = 0; i < this.widgets.size(); ++i) {
            Button widget;
            (widget = (Button)this.widgets.get(i)).drawAt(painter, widget.posX, widget.posY);
         }
      }

      if(this.rightButton != null) {
         this.rightButton.drawAt(painter, this.rightButton.posX, this.rightButton.posY);
      }

      InfoPanel.drawIndicator(painter, GameView.screenWidth - 78, 4 + GameScene.hudOffsetY);

      // Floating items are painted last so they sit over the table; null, locked or finished ones
      // are skipped.
      for(int i = 0; i < callbacks.size(); ++i) {
         SteeringBehavior callback;
         if((callback = (SteeringBehavior)callbacks.get(i)) != null && !callback.locked && !callback.finished) {
            callback.paint(painter);
         }
      }

   }

   public final void drawEntry(Painter painter, SocialEntry entry, int x, int y, int row, int width) {
      // A null entry leaves its slot blank. The icon is centred in an iconSize square inset 4
      // pixels, and wrapped names print 12 pixels apart only when rowOffset is 0.
      if(entry != null) {
         painter.setColor(-2573687);
         InterfaceDrawer.drawCornerBox(painter, x, y, width, this.panelHeight);
         entry.extra.drawIcon(painter, x + 4 + this.iconSize / 2, y + 4 + this.iconSize / 2, this.iconSize);
         if(this.rowOffset == 0 && this.rowLabels[row] != null) {
            int lineY = y + 5;

            for(int line = 0; line < this.rowLabels[row].length; ++line) {
               Fonts.wrapFont.drawString(painter, this.rowLabels[row][line], x + 2 + 33, lineY, 0);
               lineY += 12;
            }
         }

         int columnBase = x;
         // Without pointer input the columns are measured from the panel's left edge instead of
         // the row's x.
         if(!MainCanvas.hasPointerEvents) {
            columnBase = this.index;
         }

         InterfaceDrawer.cachedFontM.drawSprite(8, columnBase + this.columnX[1] + 2, y + 2 + this.rowOffset, 0, 0, painter);
         InterfaceDrawer.drawShadowTextFont(painter, (new StringBuffer(String.valueOf(entry.extra.currentPrice))).toString(), columnBase + this.columnX[1] + 15, y + 3 + this.rowOffset, 0, (byte)5);
         Fonts timeFont = Fonts.smallFont;
         if(MainCanvas.smallScreen) {
            timeFont = Fonts.FontRenderer;
         }

         // A time of -1 marks a lot that has not opened, shown as a dimmed label instead of a
         // countdown.
         if(entry.extra.timeLeft == -1) {
            Fonts.dimFont.drawString(painter, GameText.notOpenedLabel, columnBase + this.columnX[3] + (width - this.columnX[3]) / 2, y + 13, 2);
         } else {
            timeFont.drawString(painter, GameHud.formatTime(entry.extra.timeLeft), columnBase + this.columnX[3] + (width - this.columnX[3]) / 2, y + 13, 2);
         }

         // With no bids the bid column shows a dash placeholder.
         if(entry.extra.bidCount > 0) {
            InterfaceDrawer.cachedFontM.drawSprite(8, columnBase + this.columnX[2] + 2, y + 2 + this.rowOffset, 0, 0, painter);
            InterfaceDrawer.drawShadowTextFont(painter, (new StringBuffer(String.valueOf(entry.extra.bidCount))).toString(), columnBase + this.columnX[2] + 15, y + 3 + this.rowOffset, 0, (byte)5);
         } else {
            Fonts.FontRenderer.drawString(painter, "---", columnBase + this.columnX[2] + 26, y + 13, 2);
         }

         // On pointer devices a lot whose time is 0 or below, -1 included, with a nonzero iconC
         // shows the action-9 button only when iconC is 1; every other lot shows the action-7
         // button, and the action-8 button appears whenever there is at least one bid.
         if(MainCanvas.hasPointerEvents) {
            if(entry.extra.timeLeft <= 0 && entry.iconC != 0) {
               if(entry.iconC == 1) {
                  ((Button)this.markButtons.get(row)).draw(painter);
               }
            } else {
               ((Button)this.nameButtons.get(row)).draw(painter);
            }

            if(entry.extra.bidCount > 0) {
               ((Button)this.bidButtons.get(row)).draw(painter);
            }
         }

         // The ended marker is painted for a time of 0 or any negative value other than -1, just
         // right of the icon.
         if(entry.extra.timeLeft <= 0 && entry.extra.timeLeft != -1) {
            painter.drawImage(InterfaceDrawer.miscSpriteC, x + this.iconSize + 8, y + 1, 0);
         }

      }
   }

   public final void drawRow(Painter painter, int x, int y, int width) {
      painter.setColor(-4840926);
      // Outlines the selected row one pixel outside its box, offset from the list top by
      // selectedRow * (panelHeight + rowGap).
      painter.drawRect(x - 1, y + this.selectedRow * (this.panelHeight + this.rowGap), width + 1, this.panelHeight + 1);
   }

   public final void drawFrame(Painter painter) {
      // Each title is centred between its column's left edge and the next edge; the last column
      // runs to the panel width and is nudged 5 pixels left, and shorter titles are used without
      // pointer input.
      InterfaceDrawer.drawPanelBorder(painter, this.index, this.screenX, this.panelX, this.panelWidth, 0);
      painter.setColor(-805042);
      painter.fillRoundRect(this.index + 5, this.screenX + 12, this.panelX - 10, 16);
      InterfaceDrawer.drawOutlinedText(painter, MainCanvas.hasPointerEvents?GameText.itemNameHeader:GameText.itemNameShort, this.index + this.columnX[0] + (this.columnX[1] - this.columnX[0]) / 2, this.screenX + 14, 2, 6, 5);
      InterfaceDrawer.drawOutlinedText(painter, MainCanvas.hasPointerEvents?GameText.auctionPriceHeader:GameText.auctionPriceShort, this.index + this.columnX[1] + (this.columnX[2] - this.columnX[1]) / 2, this.screenX + 14, 2, 6, 5);
      InterfaceDrawer.drawOutlinedText(painter, MainCanvas.hasPointerEvents?GameText.buyoutPriceHeader:GameText.buyoutPriceShort, this.index + this.columnX[2] + (this.columnX[3] - this.columnX[2]) / 2, this.screenX + 14, 2, 6, 5);
      InterfaceDrawer.drawOutlinedText(painter, MainCanvas.hasPointerEvents?GameText.timeLeftHeader:GameText.timeLeftShort, this.index + this.columnX[3] + (this.panelX - this.columnX[3]) / 2 - 5, this.screenX + 14, 2, 6, 5);
   }

   public final void updateHover() {
      this.scrollBar.updatePrimary();
      // A soft button without a position is triggered by a tap in a bottom-bar zone two itemSize
      // wide and bottomBarHeight + 10 high, starting 5 pixels above the bar: left corner, right
      // corner, or centred for the centre button.
      if(MainCanvas.hasPointerEvents) {
         if(this.leftButton != null) {
            if(this.leftButton.isPositioned()) {
               this.leftButton.updateInput();
            } else if(MainCanvas.isPointerClickedIn(0, GameView.screenHeight - MainCanvas.bottomBarHeight - 5, MainCanvas.itemSize << 1, MainCanvas.bottomBarHeight + 10)) {
               this.leftButton.activate();
            }
         }

         if(this.rightButton != null) {
            if(this.rightButton.isPositioned()) {
               this.rightButton.updateInput();
            } else if(MainCanvas.isPointerClickedIn(GameView.screenWidth - (MainCanvas.itemSize << 1), GameView.screenHeight - MainCanvas.bottomBarHeight - 5, MainCanvas.itemSize << 1, MainCanvas.bottomBarHeight + 10)) {
               this.rightButton.activate();
            }
         }

         if(this.centerButton != null) {
            if(this.centerButton.isPositioned()) {
               this.centerButton.updateInput();
            } else if(MainCanvas.isPointerClickedIn(GameView.centerX - MainCanvas.itemSize, GameView.screenHeight - MainCanvas.bottomBarHeight - 5, MainCanvas.itemSize << 1, MainCanvas.bottomBarHeight + 10)) {
               this.centerButton.activate();
            }
         }
      }

      if(this.widgets != null) {
         for(int i = 0; i < this.widgets.size(); ++i) {
            ((Button)this.widgets.get(i)).updateInput();
         }
      }

      // Row buttons get input offset by the scroll target. A running lot, with time above 0, takes
      // the action-7 button and, if it has bids, action 8; other lots take only action 9, and only
      // when iconC is 1.
      for(int i = 0; i < this.entries.size(); ++i) {
         SocialEntry entry;
         if((entry = (SocialEntry)this.entries.get(i)).extra.timeLeft > 0) {
            ((Button)this.nameButtons.get(i)).updateInputScrolled(this.scrollBar.target);
            if(entry.extra.bidCount > 0) {
               ((Button)this.bidButtons.get(i)).updateInputScrolled(this.scrollBar.target);
            }
         } else if(entry.iconC == 1) {
            ((Button)this.markButtons.get(i)).updateInputScrolled(this.scrollBar.target);
         }
      }

      // The click is cleared before the row test, so no later handler sees it even when the row
      // falls outside the list.
      if(MainCanvas.pointerClicked && this.entries.size() > 0 && MainCanvas.isPointerAt(this.index, this.screenX + this.anchorY, this.panelX, this.listHeight)) {
         MainCanvas.pointerClicked = false;
         int row;
         // The row is the scrolled distance from the list top divided by the row pitch: with the
         // 38 + 2 pitch of 40, a tap 95 pixels down and a scroll of 40 gives (95 + 40) / 40 = row
         // 3.
         if((row = (MainCanvas.pointerY - (this.screenX + this.anchorY) + this.scrollBar.target) / (this.panelHeight + this.rowGap)) >= 0 && row < this.entries.size()) {
            // first tap selects the row, a second tap on it opens it
            if(this.selectedRow != row) {
               this.selectedRow = row;
               return;
            }

            this.onSelect();
         }
      }

   }

   /**
    * The range is the height of all rows less the visible height plus padding, so it is zero or
    * below when every row fits. The position then centres the selected row: row 4 with the pitch
    * of 40 and listHeight 120 gives 5 * 40 - 60 = 140.
    */
   public final void rebuildScroll() {
      int contentHeight = this.entries.size() * (this.panelHeight + this.rowGap) - this.listHeight + this.padding;
      this.scrollBar = new Scrollbar(this.index + 10, this.screenX + this.anchorY, this.panelX - 20, this.listHeight, contentHeight, true);
      this.scrollBar.setPosition((this.selectedRow + 1) * (this.panelHeight + this.rowGap) - this.listHeight / 2);
   }

   public final void onUpdate() {
      super.onUpdate();
      // counts every remaining time down once per second
      if(MainCanvas.lastFrameMillis - this.lastTickTime >= 1000L) {
         // Adding exactly one second, rather than taking the frame time, keeps late frames from
         // losing time: after a 3-second stall the countdown catches up one step per frame. Times
         // of 0 or -1 stay as they are.
         this.lastTickTime += 1000L;

         for(int i = 0; i < this.entries.size(); ++i) {
            SocialEntry entry;
            if((entry = (SocialEntry)this.entries.get(i)).extra.timeLeft > 0) {
               --entry.extra.timeLeft;
            }
         }
      }

      // Steps the floating items with the same skip of null, locked or finished ones used in draw.
      for(int i = 0; i < callbacks.size(); ++i) {
         SteeringBehavior callback;
         if((callback = (SteeringBehavior)callbacks.get(i)) != null && !callback.locked && !callback.finished) {
            callback.step();
         }
      }

   }

   public final void updateBid(byte id, short bidderId, int price, int time) {
      (new StringBuffer("id = ")).append(id).append(" Set new value dau gia = ").append(price).append(" time = ").append(time);

      // Only the first lot whose uid equals id is changed; an unknown id changes nothing.
      for(int i = 0; i < this.entries.size(); ++i) {
         SocialEntry entry;
         if((entry = (SocialEntry)this.entries.get(i)).uid == id) {
            // iconC becomes 1 with a dimmed action-7 button when the local player holds the bid,
            // and returns to 0 with the normal style otherwise; this flag later decides whether
            // the action-9 button is offered once the lot's time runs out.
            if(bidderId == GameScene.localPlayer.playerId) {
               entry.iconC = 1;
               ((Button)this.nameButtons.get(i)).setDimStyle();
            } else {
               entry.iconC = 0;
               ((Button)this.nameButtons.get(i)).resetStyle((byte)0);
            }

            entry.extra.currentPrice = price;
            entry.extra.timeLeft = time;
            return;
         }
      }

   }

   public static void addCallback(String text, int x, int y, Animation animation) {
      FloatingItem item = new FloatingItem(text, x, y, 10, animation, 8);
      int slot;
      // The item goes into the slot GameScene.findFreeSlot reports, and is appended when that slot
      // equals the list size, so the list grows only then.
      if((slot = GameScene.findFreeSlot(callbacks)) == callbacks.size()) {
         callbacks.add(item);
      } else {
         callbacks.set(item, slot);
      }

   }

   public static void clears() {
      AuctionPanel.instance = null;
      AuctionPanel.callbacks = null;
   }

   static {
		// Loading the class registers it, and cinitclone creates the shared floating-item list.
		Static.regClass(122);
		cinitclone();
	}
	
	
	public static void cinitclone() {
	    IntList.add(87);
	    initCallbacks();
	}



}
