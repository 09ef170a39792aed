/*
 * Shows a scrolling list of entries, each with an icon and an action button, under a header that
 * shows a cost value. The constructor builds one slot widget per entry, in entry order, choosing
 * view, receive or received from the icon's action; slots and entries must stay index-aligned
 * because slot i belongs to row i. Slot widgets return action codes 7 to 9 through onRelease, and
 * markSlotActive turns a slot into its received form. Drawing and updateSlots share anchorY, gap,
 * listHeight and the scroll target, so drawn rows and taps line up.
 */
package game23;

public final class SkillSlotsPanel extends ListWindow {

   public static SkillSlotsPanel instance;
   private int cost;
   private ObjectList slots;
   /**
    * Box width of the first slot widget, kept to leave room for slot buttons when centring icons.
    */
   private int buttonWidth;
   private ScrollBar2 scroll;
   /**
    * Width reserved for each entry's icon when centring it and when clipping the hovered one.
    */
   private int labelWidth;

   static {
      Static.regClass(118);
      initClassState();
   }


   public SkillSlotsPanel(ObjectList entries, int cost) {
      super((byte)0, entries, GameText.topUpAchievementLabel, 200, 180);
      this.cost = 0;
      this.slots = new ObjectList();
      this.buttonWidth = 0;
      this.scroll = new ScrollBar2();
      this.labelWidth = 93;
      this.cost = cost;
      if(!GameCanvas.touchEnabled) {
         if(this.width > 160) {
            this.width = 160;
         }

         this.originX = GameScreen.centerX - this.width / 2;
      }

      this.anchorY = 55;
      this.gap = 53;
      // With a height of 180 this leaves 180 - 55 - 10 = 115 pixels of list.
      this.listHeight = this.height - this.anchorY - 10;
      this.buttons.clear();
      if(!GameCanvas.touchEnabled) {
         this.buttons.add(this.okButton);
      }

      if(GameCanvas.touchEnabled) {
         this.closeButton.place(this.originX + 20 + this.width - 36, this.originY + 16 + 8, ItemPanel.headerFont, "");
      } else {
         this.buttons.add(this.closeButton);
      }

      // The inherited use button becomes a view action with index -1, which onRelease reads as
      // "keep the current row".
      this.useButton.code = 7;
      this.useButton.param = -1;

      Widget widget;
      for(int i = 0; i < this.entries.size(); ++i) {
         Notice notice = (Notice)this.entries.get(i);
         // Icon action 0 gives view, 1 gives receive, and any other value the received state.
         if(notice.icon.action == 0) {
            widget = new Widget(GameText.viewLabel, 7, i, this);
         } else if(notice.icon.action == 1) {
            widget = new Widget(GameText.receiveLabel, 8, i, this);
            widget.setStyleRight();
         } else {
            widget = new Widget(GameText.receivedLabel, 9, i, this);
            widget.setStyleCenter();
         }

         // Row i's slot sits at originX + 150, 28 pixels into its row; updateSlots recomputes the
         // same y minus the scroll target.
         widget.place(this.originX + 150, this.originY + this.anchorY + this.gap * i + 28, PanelRenderer.buttonFont, widget.label);
         this.slots.add(widget);
         if(this.buttonWidth == 0) {
            this.buttonWidth = widget.boxWidth;
         }
      }

      this.onItemsChanged(this.buttons);
      this.scroll.setBounds(this.originX + this.width - 20 + this.indent, this.originY + this.anchorY - 1, this.listHeight - this.indent);
   }

   /**
    * The index must be a valid slot, which is also the matching entry row.
    */
   public final void markSlotActive(byte index) {
      Widget widget = (Widget)this.slots.get(index);
      widget.label = GameText.receivedLabel;
      widget.code = 9;
      widget.setStyleCenter();
   }

   public final void onRelease(int action, int index) {
      Notice notice;
      switch(action) {
      case 7:
         // Index -1 comes from the use button and keeps selectedRow; a slot's own index selects
         // its row first.
         if(index != -1) {
            this.selectedRow = index;
         }

         notice = (Notice)this.entries.get(this.selectedRow);
         StatusPanel panel = new StatusPanel(this.kind, notice);
         panel.enterFrom(GameCanvas.stateManager);
         break;
      case 8:
         this.selectedRow = index;
         notice = (Notice)this.entries.get(this.selectedRow);
         // Receive and received send the same one-byte message, the entry id narrowed to a byte.
         GameMessageSender.getInstance().sendByteOneB((byte)notice.id);
         break;
      case 9:
         this.selectedRow = index;
         notice = (Notice)this.entries.get(this.selectedRow);
         GameMessageSender.getInstance().sendByteOneB((byte)notice.id);
      }

      super.onRelease(action, index);
   }

   public final void onSelect() {
      if(this.entries.size() == 0) {
         return;
      }

      this.selectedEntry = (Notice)this.entries.get(this.selectedRow);
      if(this.selectedEntry != null) {
         ObjectList tabList = new ObjectList();
         tabList.add(this.useButton);
         GameCanvas.tipBox.show(tabList, 2, GameText.infoLabel);
      }

   }

   public final void onConfirm() {
      ObjectList buttons = new ObjectList();
      String effectText = GameText.menuLabel;
      if(this.entries.size() > 0) {
         this.selectedEntry = (Notice)this.entries.get(this.selectedRow);
         if(this.selectedEntry != null) {
            // Without touch the menu carries the row's slot widget; with touch it opens empty
            // under menuLabel.
            if(!GameCanvas.touchEnabled) {
               buttons.add((Widget)this.slots.get(this.selectedRow));
            }
         }
      }

      GameCanvas.tipBox.show(buttons, 2, effectText);
   }

   public final void renderIfVisible(ScaledGraphics g) {
      // The previous window is drawn first, so this panel appears on top of it.
      if(this.previous != null) {
         this.previous.renderIfVisible(g);
      }

      if(GameCanvas.mainScreen != GameCanvas.friendList) {
         GameCanvas.applyCamera(g);
         this.drawHeader(g);
         this.closeButton.draw(g, this.closeButton.x, this.closeButton.y);
         int x = this.originX + 20;
         int y = this.originY + this.anchorY;
         this.drawCursor(g);
         if(!this.showingAnimation) {
            if(this.selectedRow >= 0) {
               this.drawSelection(g, x, y - 1, this.width - 40);
            }

            for(int i = 0; i < this.entries.size(); ++i) {
               // Only rows within one gap of the visible band, after subtracting the scroll
               // target, are drawn. Example with listHeight 115 and target 0: row 3 (offset 159)
               // passes since 159 - 53 <= 115, row 4 (offset 212) does not.
               if(y - this.scrollBar.target + this.gap >= this.anchorY + this.originY && y - this.scrollBar.target - this.gap <= this.anchorY + this.listHeight + this.originY) {
                  this.drawEntry(g, (Notice)this.entries.get(i), x, y, i, this.width - 40);
               }

               y += this.gap;
            }
         } else {
            // The spinner advances one tile every 6 frames and wraps at the sheet's tile count.
            int arrowIndex = GameCanvas.frameCount / 6;
            arrowIndex %= Dialog.spinnerSheet.tileCount;
            Dialog.spinnerSheet.drawTile(arrowIndex, this.originX + this.width / 2, y + this.gap, 0, 3, g);
         }

         GameCanvas.applyCamera(g);
         if(this.scrollBar.maxPosition > 0) {
            this.scroll.draw(g);
         }

         Widget button;
         int i;
         if(this.buttons != null) {
            for(i = 0; i < this.buttons.size(); ++i) {
               button = (Widget)this.buttons.get(i);
               button.draw(g, button.x, button.y);
            }
         }

         if(this.fireImages != null) {
            this.fireImages.draw(g, this.fireImages.x, this.fireImages.y);
         }

      }
   }

   public final void drawEntry(ScaledGraphics g, Notice notice, int x, int y, int index, int boxWidth) {
      if(notice == null) {
         return;
      }

      g.setColor(-2573687);
      g.fillRect(x, y, boxWidth, 48);
      g.setColor(-5271191);
      g.fillRect(x + 2, y + 2, boxWidth - 4, 11);
      PanelRenderer.drawTextWithStyle(g, new StringBuffer(String.valueOf(GameText.topUpAccumulatedLabel)).append(" ").append(PvpScreen.formatNumber(notice.icon.lines)).append(" ").append(GameText.extolLabel).toString(), x + boxWidth / 2, y + 2, 2, (byte)5);
      Widget slot;
      if(GameCanvas.touchEnabled) {
         slot = (Widget)this.slots.get(index);
         slot.drawButton(g);
      }

      // centre the icon, leaving room for the slot button on touch screens
      int offset;
      // Example without touch at width 160: boxWidth 120 gives (120 - 93) / 2 = 13. With touch the
      // slot button width and 5 more are also taken out, and a negative result becomes 0.
      if(GameCanvas.touchEnabled) {
         offset = (boxWidth - this.labelWidth - this.buttonWidth - 5) / 2;
      } else {
         offset = (boxWidth - this.labelWidth) / 2;
      }

      if(offset < 0) {
         offset = 0;
      }

      // The icon is hovered only on the selected row and only while its top lies below the list
      // top and its bottom, 29 lower, above the list bottom; then drawing is clipped to the icon
      // area and the cursor is drawn.
      if(this.selectedRow != index || y - this.scrollBar.target + 16 <= this.originY + this.anchorY || y - this.scrollBar.target + 16 + 29 >= this.originY + this.anchorY + this.listHeight - this.indent) {
         notice.icon.hovered = false;
         notice.icon.draw(g, x + offset, y + 2 + 14);
         return;
      }

      g.setClip(x + offset, y, this.labelWidth + 1, this.gap);
      notice.icon.hovered = true;
      notice.icon.draw(g, x + offset, y + 2 + 14);
      this.drawCursor(g);
   }

   public final void drawSelection(ScaledGraphics g, int x, int y, int width) {
      g.setColor(-4840926);
      g.drawRect(x - 1, y + this.selectedRow * this.gap, width + 1, 49);
   }

   public final void drawHeader(ScaledGraphics g) {
      PanelRenderer.drawScrollPanel(g, this.originX, this.originY, this.width, this.height, 0);
      g.setColor(-805042);
      g.fillRoundRect(this.originX + 20, this.originY + 16, this.width - 40, 16);
      String heading = this.title;
      PanelRenderer.drawOutlinedText(g, heading, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
      PanelRenderer.drawOutlinedText(g, new StringBuffer(String.valueOf(GameText.extolLabel)).append(" :").toString(), this.originX + this.width / 2 - 2, this.originY + 37, 1, 1, 7);
      Fonts.regularFont.drawText(g, PvpScreen.formatNumber(this.cost), this.originX + this.width / 2 + 2, this.originY + 38, 0);
   }

   public final void onShow() {
      super.onShow();

      // Each show re-runs initStyles on every entry's icon and syncs the side scroll bar with the
      // list scroll.
      for(int i = 0; i < this.entries.size(); ++i) {
         ((Notice)this.entries.get(i)).icon.initStyles();
      }

      this.scroll.update(this.scrollBar.target, this.scrollBar.maxPosition);
   }

   public final void updateSlots() {
      this.scrollBar.updateDrag();
      int i;
      if(GameCanvas.touchEnabled) {
         if(this.moveImages != null) {
            if(this.moveImages.isPlaced()) {
               this.moveImages.update();
            } else if(GameCanvas.isPressed(0, GameScreen.screenHeight - GameCanvas.statusBarHeight - 5, GameCanvas.rowHeight << 1, GameCanvas.statusBarHeight + 10)) {
               this.moveImages.activate();
            }
         }

         if(this.fireImages != null) {
            if(this.fireImages.isPlaced()) {
               this.fireImages.update();
            } else if(GameCanvas.isPressed(GameScreen.screenWidth - (GameCanvas.rowHeight << 1), GameScreen.screenHeight - GameCanvas.statusBarHeight - 5, GameCanvas.rowHeight << 1, GameCanvas.statusBarHeight + 10)) {
               this.fireImages.activate();
            }
         }

         if(this.otherImages != null) {
            if(this.otherImages.isPlaced()) {
               this.otherImages.update();
            } else if(GameCanvas.isPressed(GameScreen.centerX - GameCanvas.rowHeight, GameScreen.screenHeight - GameCanvas.statusBarHeight - 5, GameCanvas.rowHeight << 1, GameCanvas.statusBarHeight + 10)) {
               this.otherImages.activate();
            }
         }
      }

      if(this.buttons != null) {
         for(i = 0; i < this.buttons.size(); ++i) {
            ((Widget)this.buttons.get(i)).update();
         }
      }

      for(i = 0; i < this.slots.size(); ++i) {
         int rowY = this.originY + this.anchorY + this.gap * i + 28 - this.scrollBar.target;
         ((Widget)this.slots.get(i)).checkMouse(this.originX + 150, rowY);
      }

      if(GameCanvas.releaseActive && this.entries.size() > 0 && GameCanvas.isPointerInside(this.originX, this.originY + this.anchorY, this.width, this.listHeight)) {
         GameCanvas.releaseActive = false;
         // Example: a tap 60 pixels below the list top with scroll target 50 gives (60 + 50) / 53
         // = row 2. The first tap on a row selects it; a tap on the already selected row opens
         // onSelect.
         i = (GameCanvas.pointerY - (this.originY + this.anchorY) + this.scrollBar.target) / this.gap;
         if(i >= 0 && i < this.entries.size()) {
            if(this.selectedRow != i) {
               this.selectedRow = i;
               return;
            }

            this.onSelect();
         }
      }

   }

   public final void createList() {
      // The scroll range is the total row height minus the visible height plus 2: 5 entries give
      // 265 - 115 + 2 = 152, and 2 entries give -7.
      int listHeight = this.entries.size() * this.gap - this.listHeight + 2;
      this.scrollBar = new ScrollBar(this.originX + 20, this.originY + this.anchorY, this.width - 40, this.listHeight, listHeight, true);
      // Starts scrolled so the selected row sits near mid-list: row 3 gives 4 * 53 - 57 = 155.
      this.scrollBar.setPosition((this.selectedRow + 1) * this.gap - this.listHeight / 2);
   }

   public static void initClass() {}

   public static void initClassState() {
      IntCollector.add(114);
      initClass();
   }

   public static void clearStatics() {
      instance = null;
   }
}
