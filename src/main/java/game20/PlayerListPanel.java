/*
 * Shows a list of entry cards, each with its own action button, under a header that displays a
 * gold total. The button's label and action id follow the entry's linkedPlayer.target. `rows`
 * holds those buttons and is built once in the constructor in the same order as `entries`, so
 * rows.get(i) belongs to entries.get(i), and onConfirm and drawRow index it by row. Each tick, the
 * side bar `scrollBar22` copies the main Scroller's position and is drawn only when scrolling is
 * possible. In updateHover, a pointer release maps to a row: the first tap selects it and a second
 * tap on the same row opens the option menu.
 */
package game20;

public final class PlayerListPanel extends ListDialog {
   public static PlayerListPanel instance;
   /**
    * Amount drawn in the header through formatCount.
    */
   private int gold = 0;
   private ObjectList rows = new ObjectList();
   /**
    * Becomes the boxWidth of the first row button whose width is nonzero. It widens the space
    * reserved on mobile when centring the card label.
    */
   private int firstRowId = 0;
   private ScrollBar scrollBar22 = new ScrollBar();
   /**
    * Width of the area the linked player's label is centred and clipped in.
    */
   private int labelWidth = 93;

   static {
      Static.regClass(115);
      cinitclone();
   }

   public PlayerListPanel(ObjectList entries, int gold) {
      super((byte)0, entries, GameText.titleLabel, 200, 180);
      this.gold = gold;
      // Outside mobile layout the width is capped at 160 and the dialog recentred. For example,
      // width 200 becomes 160 with originX at centerX - 80.
      if(!MainCanvas.mobileLayout) {
         if(this.width > 160) {
            this.width = 160;
         }

         this.originX = GameCanvas.centerX - this.width / 2;
      }

      // Rows start 55 px below the top and are 53 px apart, so the list height is the dialog
      // height less 65.
      this.dropOffset = 55;
      this.gap = 53;
      this.listHeight = this.height - this.dropOffset - 10;
      this.buttons.clear();
      if(!MainCanvas.mobileLayout) {
         this.buttons.add(this.okButton);
      }

      if(MainCanvas.mobileLayout) {
         this.filterField.setup(this.originX + 20 + this.width - 36, this.originY + 16 + 8, BattlePanel.searchIcon, "");
      } else {
         this.buttons.add(this.filterField);
      }

      // Param -1 tells action 7 to keep the current selectedRow instead of taking a row index.
      this.useButton.actionId = 7;
      this.useButton.actionParam = -1;

      // Target 0 gives a view button (action 7), target 1 a centred receive button (8), and any
      // other value a flat pending button (9). The param of each button is its row index.
      for(int index = 0; index < this.entries.size(); ++index) {
         SocialEntry entry;
         ActionButton button;
         if((entry = (SocialEntry)this.entries.get(index)).linkedPlayer.target == 0) {
            button = new ActionButton(GameText.viewLabel, 7, index, this);
         } else if(entry.linkedPlayer.target == 1) {
            (button = new ActionButton(GameText.receiveLabel, 8, index, this)).setStyleCentered();
         } else {
            (button = new ActionButton(GameText.pendingLabel, 9, index, this)).setStyleFlat();
         }

         // Button y is originY + 55 + 53 * index + 28, so row 2 sits at originY + 189. updateHover
         // recomputes this with the scroll offset.
         button.setup(this.originX + 150, this.originY + this.dropOffset + this.gap * index + 28, PanelRenderer.texture117, button.label);
         this.rows.add(button);
         if(this.firstRowId == 0) {
            this.firstRowId = button.boxWidth;
         }
      }

      this.layoutChildren(this.buttons);
      // The side bar sits at the right edge, beside the list.
      this.scrollBar22.init(this.originX + this.width - 20 + this.padding, this.originY + this.dropOffset - 1, this.listHeight - this.padding);
   }

   /**
    * Switches a row's button to the pending state built for targets other than 0 and 1. The row
    * must be a valid index into `rows`.
    */
   public final void highlightRow(byte row) {
      ActionButton button;
      (button = (ActionButton)this.rows.get(row)).label = GameText.pendingLabel;
      button.actionId = 9;
      button.setStyleFlat();
   }

   /**
    * Action 7 opens the detail dialog over the game screen for the chosen row. Actions 8 and 9
    * send the entry key cast to byte, so only its low 8 bits go out. Every case then continues to
    * super.onMouseUp.
    */
   public final void onMouseUp(int action, int param) {
      switch(action) {
      case 7:
         if(param != -1) {
            this.selectedRow = param;
         }

         SocialEntry viewedEntry = (SocialEntry)this.entries.get(this.selectedRow);
         (new AuctionDetailDialog(this.kind, viewedEntry)).enterFrom(MainCanvas.gameScreen);
         break;
      case 8:
         this.selectedRow = param;
         SocialEntry receiveEntry = (SocialEntry)this.entries.get(this.selectedRow);
         PacketSender2.getInstance().sendByteShortC((byte)receiveEntry.key);
         break;
      case 9:
         this.selectedRow = param;
         SocialEntry pendingEntry = (SocialEntry)this.entries.get(this.selectedRow);
         PacketSender2.getInstance().sendByteShortC((byte)pendingEntry.key);
      }

      super.onMouseUp(action, param);
   }

   /**
    * Reads selectedRow without a range check, so it assumes the row is valid whenever the list is
    * non-empty.
    */
   public final void onSelectRow() {
      if(this.entries.size() != 0) {
         this.selected = (SocialEntry)this.entries.get(this.selectedRow);
         if(this.selected != null) {
            ObjectList options;
            (options = new ObjectList()).add(this.useButton);
            MainCanvas.optionMenu.open(options, 2, GameText.infoLabel);
         }
      }
   }

   /**
    * The menu always opens under the menu title. Outside mobile layout it lists the selected row's
    * button; otherwise it is empty.
    */
   public final void onConfirm() {
      ObjectList options = new ObjectList();
      String title = GameText.menuLabel;
      if(this.entries.size() > 0) {
         this.selected = (SocialEntry)this.entries.get(this.selectedRow);
         if(this.selected != null && !MainCanvas.mobileLayout) {
            options.add((ActionButton)this.rows.get(this.selectedRow));
         }
      }

      MainCanvas.optionMenu.open(options, 2, title);
   }

   public final void drawAll(Painter painter) {
      // The previous dialog is drawn first so this one appears over it. Nothing of this panel is
      // drawn while loginScreen is the chat panel.
      if(this.previous != null) {
         this.previous.drawAll(painter);
      }

      if(MainCanvas.loginScreen != MainCanvas.chatPanel) {
         MainCanvas.drawLayer(painter);
         this.drawTitle(painter);
         this.filterField.draw(painter, this.filterField.anchorX, this.filterField.anchorY);
         int rowX = this.originX + 20;
         int rowY = this.originY + this.dropOffset;
         this.drawDropBar(painter);
         if(!this.showSprite) {
            if(this.selectedRow >= 0) {
               this.drawRowHighlight(painter, rowX, rowY - 1, this.width - 40);
            }

            for(int index = 0; index < this.entries.size(); ++index) {
               // A row is drawn only if, after subtracting the scroll position, it lies within one
               // gap of the visible window, so partly visible rows at both ends still render.
               if(rowY - this.scrollBar.targetPosition + this.gap >= this.dropOffset + this.originY && rowY - this.scrollBar.targetPosition - this.gap <= this.dropOffset + this.listHeight + this.originY) {
                  this.drawRow(painter, (SocialEntry)this.entries.get(index), rowX, rowY, index, this.width - 40);
               }

               rowY += this.gap;
            }
         } else {
            // While showSprite is set, a loading icon replaces the rows. Its frame advances once
            // every 6 frames and wraps at frameCount.
            LoadingAnimation.animatedIcon.draw(MainCanvas.frameCounter / 6 % LoadingAnimation.animatedIcon.frameCount, this.originX + this.width / 2, rowY + this.gap, 0, 3, painter);
         }

         MainCanvas.drawLayer(painter);
         // The side bar appears only when the main scroller has a positive range, meaning the rows
         // are taller than the list.
         if(this.scrollBar.maxPosition > 0) {
            this.scrollBar22.draw(painter);
         }

         if(this.buttons != null) {
            for(int buttonIndex = 0; buttonIndex < this.buttons.size(); ++buttonIndex) {
               ActionButton button;
               (button = (ActionButton)this.buttons.get(buttonIndex)).draw(painter, button.anchorX, button.anchorY);
            }
         }

         if(this.rightButton != null) {
            this.rightButton.draw(painter, this.rightButton.anchorX, this.rightButton.anchorY);
         }

      }
   }

   public final void drawRow(Painter painter, SocialEntry entry, int x, int y, int index, int rowWidth) {
      if(entry != null) {
         painter.setColor(-2573687);
         // Each card is 48 px tall with an 11 px strip at its top carrying the title, the count
         // and the ruby label, centred.
         painter.fillRect(x, y, rowWidth, 48);
         painter.setColor(-5271191);
         painter.fillRect(x + 2, y + 2, rowWidth - 4, 11);
         PanelRenderer.drawStyledText(painter, new StringBuffer(String.valueOf(GameText.titleLabel)).append(" ").append(BattleScreen.formatCount(entry.linkedPlayer.lines)).append(" ").append(GameText.rubyLabel).toString(), x + rowWidth / 2, y + 2, 2, (byte)5);
         if(MainCanvas.mobileLayout) {
            ((ActionButton)this.rows.get(index)).drawFrame(painter);
         }

         int labelOffset;
         if(MainCanvas.mobileLayout) {
            // Centres the label within the row, also leaving room for the row button plus 5 px on
            // mobile. For example, rowWidth 120 outside mobile gives (120 - 93) / 2 = 13. A
            // negative result is clamped to 0.
            labelOffset = (rowWidth - this.labelWidth - this.firstRowId - 5) / 2;
         } else {
            labelOffset = (rowWidth - this.labelWidth) / 2;
         }

         if(labelOffset < 0) {
            labelOffset = 0;
         }

         // The selected row is drawn hovered and clipped to the label area only when its scrolled
         // top + 16 and + 45 both lie inside the list window. The drop bar is drawn again after
         // it. Every other row is drawn with hovered off.
         if(this.selectedRow == index && y - this.scrollBar.targetPosition + 16 > this.originY + this.dropOffset && y - this.scrollBar.targetPosition + 16 + 29 < this.originY + this.dropOffset + this.listHeight - this.padding) {
            painter.setClipRect(x + labelOffset, y, this.labelWidth + 1, this.gap);
            entry.linkedPlayer.hovered = true;
            entry.linkedPlayer.draw(painter, x + labelOffset, y + 2 + 14);
            this.drawDropBar(painter);
         } else {
            entry.linkedPlayer.hovered = false;
            entry.linkedPlayer.draw(painter, x + labelOffset, y + 2 + 14);
         }
      }
   }

   public final void drawRowHighlight(Painter painter, int x, int y, int rowWidth) {
      painter.setColor(-4840926);
      // The outline is 49 px tall, one pixel taller than the 48 px card, at the selected row's
      // offset.
      painter.drawRect(x - 1, y + this.selectedRow * this.gap, rowWidth + 1, 49);
   }

   public final void drawTitle(Painter painter) {
      PanelRenderer.drawPanel(painter, this.originX, this.originY, this.width, this.height, 0);
      painter.setColor(-805042);
      // A title strip, the centred title, then the ruby label ending just left of centre and the
      // gold amount starting just right of it.
      painter.fillRoundRect(this.originX + 20, this.originY + 16, this.width - 40, 16);
      PanelRenderer.drawTextWithOutline(painter, this.title, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
      PanelRenderer.drawTextWithOutline(painter, new StringBuffer(String.valueOf(GameText.rubyLabel)).append(" :").toString(), this.originX + this.width / 2 - 2, this.originY + 37, 1, 1, 7);
      Fonts.font.drawText(painter, BattleScreen.formatCount(this.gold), this.originX + this.width / 2 + 2, this.originY + 38, 0);
   }

   public final void tick() {
      super.tick();

      // initConstants runs on every linked player on every tick. The side bar then mirrors the
      // main scroller's position and range.
      for(int index = 0; index < this.entries.size(); ++index) {
         ((SocialEntry)this.entries.get(index)).linkedPlayer.initConstants();
      }

      this.scrollBar22.updateScroll(this.scrollBar.targetPosition, this.scrollBar.maxPosition);
   }

   public final void updateHover() {
      this.scrollBar.updateOnTick();
      // On mobile, each soft button handles its own input when it is positioned. Otherwise a
      // pointer in its bottom-screen zone activates it: the left corner, the right corner or the
      // centre, each 2 * itemHeight wide.
      if(MainCanvas.mobileLayout) {
         if(this.leftButton != null) {
            if(this.leftButton.isPositioned()) {
               this.leftButton.handleInput();
            } else if(MainCanvas.isInsideRect(0, GameCanvas.screenHeight - MainCanvas.bottomMargin - 5, MainCanvas.itemHeight << 1, MainCanvas.bottomMargin + 10)) {
               this.leftButton.activate();
            }
         }

         if(this.rightButton != null) {
            if(this.rightButton.isPositioned()) {
               this.rightButton.handleInput();
            } else if(MainCanvas.isInsideRect(GameCanvas.screenWidth - (MainCanvas.itemHeight << 1), GameCanvas.screenHeight - MainCanvas.bottomMargin - 5, MainCanvas.itemHeight << 1, MainCanvas.bottomMargin + 10)) {
               this.rightButton.activate();
            }
         }

         if(this.centerButton != null) {
            if(this.centerButton.isPositioned()) {
               this.centerButton.handleInput();
            } else if(MainCanvas.isInsideRect(GameCanvas.centerX - MainCanvas.itemHeight, GameCanvas.screenHeight - MainCanvas.bottomMargin - 5, MainCanvas.itemHeight << 1, MainCanvas.bottomMargin + 10)) {
               this.centerButton.activate();
            }
         }
      }

      if(this.buttons != null) {
         for(int index = 0; index < this.buttons.size(); ++index) {
            ((ActionButton)this.buttons.get(index)).handleInput();
         }
      }

      // Row button hit areas are moved by the scroll position each tick, so they track the drawn
      // rows.
      for(int row = 0; row < this.rows.size(); ++row) {
         int rowY = this.originY + this.dropOffset + this.gap * row + 28 - this.scrollBar.targetPosition;
         ((ActionButton)this.rows.get(row)).handleMouse(this.originX + 150, rowY);
      }

      // The release is consumed. The row is (pointerY - list top + scroll) / gap: with list top
      // 100, pointerY 160 and scroll 53 that gives 113 / 53 = 2. Tapping a new row only selects
      // it; tapping the selected row opens its menu.
      if(MainCanvas.pointerReleased && this.entries.size() > 0 && MainCanvas.isInsideBox(this.originX, this.originY + this.dropOffset, this.width, this.listHeight)) {
         MainCanvas.pointerReleased = false;
         int clickedRow;
         if((clickedRow = (MainCanvas.pointerY - (this.originY + this.dropOffset) + this.scrollBar.targetPosition) / this.gap) >= 0 && clickedRow < this.entries.size()) {
            if(this.selectedRow != clickedRow) {
               this.selectedRow = clickedRow;
               return;
            }

            this.onSelectRow();
         }
      }

   }

   public final void rebuildScrollBar() {
      // The range is entries * gap - listHeight + 2: for example 5 * 53 - 115 + 2 = 152. The start
      // position centres the row below the selected one, (selectedRow + 1) * gap - listHeight / 2.
      int maxScroll = this.entries.size() * this.gap - this.listHeight + 2;
      this.scrollBar = new Scroller(this.originX + 20, this.originY + this.dropOffset, this.width - 40, this.listHeight, maxScroll, true);
      this.scrollBar.setPosition((this.selectedRow + 1) * this.gap - this.listHeight / 2);
   }

   public static void initStatic() {
   }

   /**
    * Registers the class, then runs initStatic, which sets nothing.
    */
   public static void cinitclone() {
      IdRegistry.register(110);
      initStatic();
   }

   public static void clears() {
      instance = null;
   }
}
