/*
 * A scrolling list panel in which each ChatEntry row draws its target object and carries its own
 * action button, under a header that shows value through GameScreen.formatLevel. The constructor
 * builds one button per item into rows, at the same index, choosing view (action 7), receive
 * (action 8) or claimed (action 9) from the target's kind, with the row index as arg. onRelease
 * opens a TeamPanel for action 7 and sends the entry id for 8 and 9, and highlight later moves a
 * row's button into the claimed state. paint, paintRow and updateHover share one row geometry: row
 * top = originY + rowOffsetY + padding * index, shifted up by scrollBar.target, with the button at
 * x originX + 150 and 28 px below the row top. scrollBar13 is a second bar that reset keeps in
 * step with scrollBar and paint draws only when the list can scroll.
 */
package game15;

public final class ListPanel2 extends ListPanel {
   /**
    * Amount shown in the header next to the label.
    */
   private int value = 0;
   private HpBar scrollBar13 = new HpBar();
   /**
    * Width of the target drawing, used to centre it in a row and to clip the selected row.
    */
   private int valueWidth = 93;
   /**
    * One button per item, at the same index as items.
    */
   private ObjectList rows = new ObjectList();
   /**
    * Box width of the first row button only, used to make room for the button on touch screens.
    */
   private int rowWidth = 0;
   public static ListPanel2 instance;

   public ListPanel2(ObjectList list, int value) {
      super((byte)0, list, GameStrings.cardRechargeAchievementLabel, 200, 180);
      this.value = value;
      if (!GameMain.touchEnabled) {
         // Without touch the panel is capped at 160 px wide and centred again on the screen.
         if (this.width > 160) {
            this.width = 160;
         }

         this.originX = GameScreen2.centerX - this.width / 2;
      }

      // Rows are 53 px apart starting 55 px below the origin, and the list fills the rest of the
      // panel minus a 10 px margin.
      this.rowOffsetY = 55;
      this.padding = 53;
      this.listHeight = this.height - this.rowOffsetY - 10;
      this.buttons.clear();
      if (!GameMain.touchEnabled) {
         this.buttons.add(this.okButton);
      }

      // On touch the close button sits in the header area; without touch it is a listed button.
      if (GameMain.touchEnabled) {
         this.closeButton.configure(this.originX + 20 + this.width - 36, this.originY + 16 + 8, ItemPanel.headerFont, "");
      } else {
         this.buttons.add(this.closeButton);
      }

      // Giving the info button arg -1 makes onRelease keep the current selectedRow.
      this.infoButton.actionCode = 7;
      this.infoButton.actionParam = -1;

      for(int index = 0; index < this.items.size(); ++index) {
         ChatEntry entry = (ChatEntry)this.items.get(index);
         Widget button;
         // Target kind 0 gets view, kind 1 gets receive aligned right, and every other kind gets
         // the centred claimed button.
         if (entry.target.kind == 0) {
            button = new Widget(GameStrings.viewLabel, 7, index, this);
         } else if (entry.target.kind == 1) {
            button = new Widget(GameStrings.receiveLabel, 8, index, this);
            button.setModeRight();
         } else {
            button = new Widget(GameStrings.claimedLabel, 9, index, this);
            button.setModeCenter();
         }

         // The position ignores scrolling here; updateHover moves each button to its scrolled y
         // every update.
         button.configure(this.originX + 150, this.originY + this.rowOffsetY + this.padding * index + 28, PanelRenderer.icon117, button.text);
         this.rows.add(button);
         if (this.rowWidth == 0) {
            this.rowWidth = button.boxWidth;
         }
      }

      this.layoutCards(this.buttons);
      // The visible bar is placed at the right edge beside the list, as tall as the list less
      // rowPadding.
      this.scrollBar13.setup(this.originX + this.width - 20 + this.rowPadding, this.originY + this.rowOffsetY - 1, this.listHeight - this.rowPadding);
   }

   /**
    * Switches a row button to the claimed label and action 9. index must be a valid position in
    * rows.
    */
   public final void highlight(byte index) {
      Widget button = (Widget)this.rows.get(index);
      button.text = GameStrings.claimedLabel;
      button.actionCode = 9;
      button.setModeCenter();
   }

   public final void onRelease(int action, int arg) {
      switch(action) {
      case 7:
         // Arg -1 comes from the info button and keeps the current selection; row buttons pass
         // their own index.
         if (arg != -1) {
            this.selectedRow = arg;
         }

         ChatEntry viewEntry = (ChatEntry)this.items.get(this.selectedRow);
         (new TeamPanel(this.kind, viewEntry)).linkTo(GameMain.hud);
         break;
      case 8:
         this.selectedRow = arg;
         ChatEntry receiveEntry = (ChatEntry)this.items.get(this.selectedRow);
         // Only the low byte of entryId is sent. Receive and claim send the same packet; they
         // differ only in the button shown.
         PacketSender2.getInstance().sendBytePairE((byte)receiveEntry.entryId);
         break;
      case 9:
         this.selectedRow = arg;
         ChatEntry claimEntry = (ChatEntry)this.items.get(this.selectedRow);
         PacketSender2.getInstance().sendBytePairE((byte)claimEntry.entryId);
      }

      // Every action, handled or not, then goes to ListPanel.onRelease.
      super.onRelease(action, arg);
   }

   /**
    * Opens a one-item menu with the info button, which views the selected row.
    */
   public final void onSelect() {
      if (this.items.size() == 0) {
         return;
      }

      this.selectedItem = (ChatEntry)this.items.get(this.selectedRow);
      if (this.selectedItem != null) {
         ObjectList toAdd = new ObjectList();
         toAdd.add(this.infoButton);
         GameMain.miniMap.showMenu(toAdd, (byte)2, GameStrings.infoLabel);
      }

   }

   /**
    * Without touch the menu shows the selected row's own button; on touch it opens empty, since
    * row buttons are tapped directly.
    */
   public final void onConfirm() {
      ObjectList toAdd = new ObjectList();
      String title = GameStrings.menuLabel;
      if (this.items.size() > 0) {
         this.selectedItem = (ChatEntry)this.items.get(this.selectedRow);
         if (this.selectedItem != null && !GameMain.touchEnabled) {
            toAdd.add((Widget)this.rows.get(this.selectedRow));
         }
      }

      GameMain.miniMap.showMenu(toAdd, (byte)2, title);
   }

   /**
    * The linked panel is painted first so this one is drawn over it; nothing is drawn while the
    * main scene is the login scene.
    */
   public final void paint(Painter painter) {
      if (this.next != null) {
         this.next.paint(painter);
      }

      if (GameMain.mainScene != GameMain.loginScene) {
         GameMain.applyCamera(painter);
         this.paintTitle(painter);
         this.closeButton.drawAt(painter, this.closeButton.posX, this.closeButton.posY);
         int rowX = this.originX + 20;
         int rowY = this.originY + this.rowOffsetY;
         this.paintSelection(painter);
         // In preview mode an animation replaces the rows, advancing one frame every 6 counter
         // ticks.
         if (!this.showingPreview) {
            if (this.selectedRow >= 0) {
               this.paintRowBackground(painter, rowX, rowY - 1, this.width - 40);
            }

            // only rows inside the visible scroll window are drawn
            for(int index = 0; index < this.items.size(); rowY += this.padding) {
               // A row is drawn when its scrolled top lies within one padding of the list window,
               // so partly visible rows at either edge are kept.
               if (rowY - this.scrollBar.target + this.padding >= this.rowOffsetY + this.originY && rowY - this.scrollBar.target - this.padding <= this.rowOffsetY + this.listHeight + this.originY) {
                  this.paintRow(painter, (ChatEntry)this.items.get(index), rowX, rowY, index, this.width - 40);
               }

               ++index;
            }
         } else {
            Popup.animation.drawTile(GameMain.frameCounter / 6 % Popup.animation.frameCount, this.originX + this.width / 2, rowY + this.padding, 0, 3, painter);
         }

         // The camera is applied again because paintRow may have set a clip for the selected row.
         GameMain.applyCamera(painter);
         if (this.scrollBar.maxOffset > 0) {
            this.scrollBar13.draw(painter);
         }

         Widget button;
         if (this.buttons != null) {
            for(int index = 0; index < this.buttons.size(); ++index) {
               button = (Widget)this.buttons.get(index);
               button.drawAt(painter, button.posX, button.posY);
            }
         }

         if (this.rightButton != null) {
            this.rightButton.drawAt(painter, this.rightButton.posX, this.rightButton.posY);
         }

      }
   }

   /**
    * Draws a 48 px card with an 11 px strip on top holding the label built from the target level.
    */
   public final void paintRow(Painter painter, ChatEntry entry, int rowX, int rowY, int row, int innerWidth) {
      if (entry != null) {
         painter.setColor(-2573687);
         painter.fillRect(rowX, rowY, innerWidth, 48);
         painter.setColor(-5271191);
         painter.fillRect(rowX + 2, rowY + 2, innerWidth - 4, 11);
         String label = GameStrings.rechargeAccumulatedLabel + " " + GameScreen.formatLevel(entry.target.level) + " " + GameStrings.extolLabel;
         PanelRenderer.drawTextStyled(painter, label, rowX + innerWidth / 2, rowY + 2, 2, (byte)5);
         if (GameMain.touchEnabled) {
            ((Widget)this.rows.get(row)).drawButton(painter);
         }

         int offset;
         // Centres the target drawing. Example with innerWidth 120, valueWidth 93 and a 20 px
         // button: touch gives (120 - 93 - 20 - 5) / 2 = 1, no touch gives (120 - 93) / 2 = 13.
         if (GameMain.touchEnabled) {
            offset = (innerWidth - this.valueWidth - this.rowWidth - 5) / 2;
         } else {
            offset = (innerWidth - this.valueWidth) / 2;
         }

         // Narrow rows clamp the offset so the target never starts left of the card.
         if (offset < 0) {
            offset = 0;
         }

         // The selected row is drawn hovered only when its target area, 16 to 45 px below the
         // scrolled row top, lies wholly inside the list window; otherwise it is drawn like any
         // other row.
         if (this.selectedRow != row || rowY - this.scrollBar.target + 16 <= this.originY + this.rowOffsetY || rowY - this.scrollBar.target + 16 + 29 >= this.originY + this.rowOffsetY + this.listHeight - this.rowPadding) {
            entry.target.hovered = false;
            entry.target.draw(painter, rowX + offset, rowY + 2 + 14);
         } else {
            // The clip limits the hovered target and the selection overlay to the target's box.
            painter.setClip(rowX + offset, rowY, this.valueWidth + 1, this.padding);
            entry.target.hovered = true;
            entry.target.draw(painter, rowX + offset, rowY + 2 + 14);
            this.paintSelection(painter);
         }
      }
   }

   /**
    * Outlines the selected row's 48 px card with a 49 px tall frame.
    */
   public final void paintRowBackground(Painter painter, int rowX, int rowY, int innerWidth) {
      painter.setColor(-4840926);
      painter.drawRect(rowX - 1, rowY + this.selectedRow * this.padding, innerWidth + 1, 49);
   }

   /**
    * Draws the paper panel, a rounded title bar with the title, and a line pairing a label with
    * the formatted value.
    */
   public final void paintTitle(Painter painter) {
      PanelRenderer.drawPaperPanel(painter, this.originX, this.originY, this.width, this.height, 0);
      painter.setColor(-805042);
      painter.fillRoundRect(this.originX + 20, this.originY + 16, this.width - 40, 16);
      PanelRenderer.drawOutlinedText(painter, this.title, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
      PanelRenderer.drawOutlinedText(painter, GameStrings.extolLabel + " :", this.originX + this.width / 2 - 2, this.originY + 37, 1, 1, 7);
      Fonts.textFont.drawText(painter, GameScreen.formatLevel(this.value), this.originX + this.width / 2 + 2, this.originY + 38, 0);
   }

   /**
    * Each target is reset, then the visible bar's fill is synced to the current scroll offset and
    * range.
    */
   public final void reset() {
      super.reset();

      for(int index = 0; index < this.items.size(); ++index) {
         ((ChatEntry)this.items.get(index)).target.reset();
      }

      this.scrollBar13.updateFill(this.scrollBar.target, this.scrollBar.maxOffset);
   }

   public final void updateHover() {
      this.scrollBar.updateVertical();
      // On touch each soft button uses its own input when positioned; otherwise holding the
      // pointer in its bottom-left, bottom-right or bottom-centre strip activates it.
      if (GameMain.touchEnabled) {
         if (this.leftButton != null) {
            if (this.leftButton.isPositioned()) {
               this.leftButton.updateInput();
            } else if (GameMain.isPointerHeldInRect(0, GameScreen2.screenHeight - GameMain.menuBarHeight - 5, GameMain.itemRowHeight << 1, GameMain.menuBarHeight + 10)) {
               this.leftButton.activate();
            }
         }

         if (this.rightButton != null) {
            if (this.rightButton.isPositioned()) {
               this.rightButton.updateInput();
            } else if (GameMain.isPointerHeldInRect(GameScreen2.screenWidth - (GameMain.itemRowHeight << 1), GameScreen2.screenHeight - GameMain.menuBarHeight - 5, GameMain.itemRowHeight << 1, GameMain.menuBarHeight + 10)) {
               this.rightButton.activate();
            }
         }

         if (this.centerButton != null) {
            if (this.centerButton.isPositioned()) {
               this.centerButton.updateInput();
            } else if (GameMain.isPointerHeldInRect(GameScreen2.centerX - GameMain.itemRowHeight, GameScreen2.screenHeight - GameMain.menuBarHeight - 5, GameMain.itemRowHeight << 1, GameMain.menuBarHeight + 10)) {
               this.centerButton.activate();
            }
         }
      }

      int index;
      Widget button;
      if (this.buttons != null) {
         for(index = 0; index < this.buttons.size(); ++index) {
            button = (Widget)this.buttons.get(index);
            button.updateInput();
         }
      }

      // Row buttons are moved to their scrolled position so hover tests line up with what paint
      // draws.
      for(index = 0; index < this.rows.size(); ++index) {
         int buttonY = this.originY + this.rowOffsetY + this.padding * index + 28 - this.scrollBar.target;
         ((Widget)this.rows.get(index)).updateHoverAt(this.originX + 150, buttonY);
      }

      // A release inside the list area is consumed here. Example: release 40 px below the list top
      // with target 100 and padding 53 gives (40 + 100) / 53 = row 2.
      if (GameMain.pointerReleased && this.items.size() > 0 && GameMain.isPointerAt(this.originX, this.originY + this.rowOffsetY, this.width, this.listHeight)) {
         GameMain.pointerReleased = false;
         index = (GameMain.pointerY - (this.originY + this.rowOffsetY) + this.scrollBar.target) / this.padding;
         if (index >= 0 && index < this.items.size()) {
            // first tap selects the row, a second tap on it opens its menu
            if (this.selectedRow != index) {
               this.selectedRow = index;
            } else {
               this.onSelect();
            }
         }
      }

   }

   /**
    * The range is total row height minus the window plus 2. Example: 5 rows, listHeight 115 gives
    * 5 * 53 - 115 + 2 = 152. The initial offset aims to centre the selected row in the window.
    */
   public final void createScrollBar() {
      int scrollRange = this.items.size() * this.padding - this.listHeight + 2;
      this.scrollBar = new ScrollPhysics(this.originX + 20, this.originY + GameMain.menuBarHeight, this.width - 40, this.listHeight, scrollRange, true);
      this.scrollBar.setOffset((this.selectedRow + 1) * this.padding - this.listHeight / 2);
   }

   public static void clearStatics() {
      instance = null;
   }

   public static void registerStatics() {
      IntList.add(114);
      initStatics();
   }

   public static void initStatics() {
   }

   static {
      // Runs when the class loads: registers the class under 118 and adds 114 to IntList.
      Static.regClass(118);
      registerStatics();
   }
}
