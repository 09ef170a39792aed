package game15;

/**
 * Each row pairs an entry's target with an action button chosen by target.kind: 0 gives code 7
 * (view), 1 gives code 8 (receive), and any other kind gives code 9 (claimed). The header shows
 * the value passed to the constructor.
 */
public final class ListPanel2 extends ListPanel {
   private int value = 0;
   private HpBar scrollBar13 = new HpBar();
   private int valueWidth = 93;
   private ObjectList rows = new ObjectList();
   private int rowWidth = 0;
   public static ListPanel2 instance;

   public ListPanel2(ObjectList var1, int var2) {
      super((byte)0, var1, GameStrings.cardRechargeAchievementLabel, 200, 180);
      this.value = var2;
      if (!GameMain.touchEnabled) {
         // Without touch the panel is at most 160 wide and is re-centred, because the width
         // changed after the base constructor placed it.
         if (this.width > 160) {
            this.width = 160;
         }

         this.originX = GameScreen2.centerX - this.width / 2;
      }

      this.rowOffsetY = 55;
      this.padding = 53;
      // The list area is what remains below the header, less a 10 px margin. With a height of 180
      // this is 180 - 55 - 10 = 115.
      this.listHeight = this.height - this.rowOffsetY - 10;
      // Only the buttons added below stay. Without touch these are OK and close; with touch the
      // close button is drawn on its own and placed in the header.
      this.buttons.clear();
      if (!GameMain.touchEnabled) {
         this.buttons.add(this.okButton);
      }

      if (GameMain.touchEnabled) {
         this.closeButton.configure(this.originX + 20 + this.width - 36, this.originY + 16 + 8, ItemPanel.headerFont, "");
      } else {
         this.buttons.add(this.closeButton);
      }

      // A parameter of -1 makes code 7 keep the current selectedRow instead of taking a row index.
      this.infoButton.actionCode = 7;
      this.infoButton.actionParam = -1;

      for(int var3 = 0; var3 < this.items.size(); ++var3) {
         ChatEntry var4 = (ChatEntry)this.items.get(var3);
         Widget var5;
         if (var4.target.kind == 0) {
            var5 = new Widget(GameStrings.viewLabel, 7, var3, this);
         } else if (var4.target.kind == 1) {
            var5 = new Widget(GameStrings.receiveLabel, 8, var3, this);
            var5.setModeRight();
         } else {
            var5 = new Widget(GameStrings.claimedLabel, 9, var3, this);
            var5.setModeCenter();
         }

         // The button's y is originY + rowOffsetY + padding * index + 28. Row 2 is at originY + 55
         // + 106 + 28 = originY + 189. updateHover repeats this formula minus the scroll offset,
         // so the two must change together.
         var5.configure(this.originX + 150, this.originY + this.rowOffsetY + this.padding * var3 + 28, PanelRenderer.icon117, var5.text);
         this.rows.add(var5);
         // The width of the first button is reused for every row when centring the target on touch
         // screens.
         if (this.rowWidth == 0) {
            this.rowWidth = var5.boxWidth;
         }
      }

      this.layoutCards(this.buttons);
      this.scrollBar13.setup(this.originX + this.width - 20 + this.rowPadding, this.originY + this.rowOffsetY - 1, this.listHeight - this.rowPadding);
   }

   /**
    * This turns the given row's button into the claimed state: its label, action code 9 and
    * centred mode. The index must be within rows.
    */
   public final void highlight(byte var1) {
      Widget var2 = (Widget)this.rows.get(var1);
      var2.text = GameStrings.claimedLabel;
      var2.actionCode = 9;
      var2.setModeCenter();
   }

   public final void onRelease(int var1, int var2) {
      switch(var1) {
      case 7:
         // The info button sends -1, so the row that is already selected is used.
         if (var2 != -1) {
            this.selectedRow = var2;
         }

         ChatEntry var3 = (ChatEntry)this.items.get(this.selectedRow);
         (new TeamPanel(this.kind, var3)).linkTo(GameMain.hud);
         break;
      case 8:
         this.selectedRow = var2;
         ChatEntry var5 = (ChatEntry)this.items.get(this.selectedRow);
         // The id is cut to its low 8 bits, so 200 would be sent as -56. Codes 8 and 9 send the
         // same request.
         PacketSender2.getInstance().sendBytePairE((byte)var5.entryId);
         break;
      case 9:
         this.selectedRow = var2;
         ChatEntry var4 = (ChatEntry)this.items.get(this.selectedRow);
         PacketSender2.getInstance().sendBytePairE((byte)var4.entryId);
      }

      // This runs for every code, including the three handled above.
      super.onRelease(var1, var2);
   }

   public final void onSelect() {
      // An empty list returns before get(selectedRow) could fail.
      if (this.items.size() == 0) {
         return;
      }

      this.selectedItem = (ChatEntry)this.items.get(this.selectedRow);
      if (this.selectedItem != null) {
         ObjectList var1 = new ObjectList();
         var1.add(this.infoButton);
         GameMain.miniMap.showMenu(var1, (byte)2, GameStrings.infoLabel);
      }

   }

   /**
    * The menu holds the selected row's own action button only without touch. With touch that
    * button is on screen, and the menu opens empty.
    */
   public final void onConfirm() {
      ObjectList var1 = new ObjectList();
      String var2 = GameStrings.menuLabel;
      if (this.items.size() > 0) {
         this.selectedItem = (ChatEntry)this.items.get(this.selectedRow);
         if (this.selectedItem != null && !GameMain.touchEnabled) {
            var1.add((Widget)this.rows.get(this.selectedRow));
         }
      }

      GameMain.miniMap.showMenu(var1, (byte)2, var2);
   }

   public final void paint(Painter var1) {
      // Any linked panel is painted first, so this one is drawn over it.
      if (this.next != null) {
         this.next.paint(var1);
      }

      if (GameMain.mainScene != GameMain.loginScene) {
         GameMain.applyCamera(var1);
         this.paintTitle(var1);
         this.closeButton.drawAt(var1, this.closeButton.posX, this.closeButton.posY);
         int var2 = this.originX + 20;
         int var3 = this.originY + this.rowOffsetY;
         this.paintSelection(var1);
         if (!this.showingPreview) {
            if (this.selectedRow >= 0) {
               this.paintRowBackground(var1, var2, var3 - 1, this.width - 40);
            }

            // only rows inside the visible scroll window are drawn
            for(int var4 = 0; var4 < this.items.size(); var3 += this.padding) {
               // A row is drawn only if it overlaps the visible window, with one row height of
               // slack on each side.
               if (var3 - this.scrollBar.target + this.padding >= this.rowOffsetY + this.originY && var3 - this.scrollBar.target - this.padding <= this.rowOffsetY + this.listHeight + this.originY) {
                  this.paintRow(var1, (ChatEntry)this.items.get(var4), var2, var3, var4, this.width - 40);
               }

               ++var4;
            }
         } else {
            // While the preview is showing, the animation advances one frame every 6 ticks in
            // place of the rows.
            Popup.animation.drawTile(GameMain.frameCounter / 6 % Popup.animation.frameCount, this.originX + this.width / 2, var3 + this.padding, 0, 3, var1);
         }

         // The camera is applied again before the fixed parts, because painting a row can set a
         // clip.
         GameMain.applyCamera(var1);
         // The bar is drawn only when the content is taller than the window.
         if (this.scrollBar.maxOffset > 0) {
            this.scrollBar13.draw(var1);
         }

         Widget var7;
         if (this.buttons != null) {
            for(int var6 = 0; var6 < this.buttons.size(); ++var6) {
               var7 = (Widget)this.buttons.get(var6);
               var7.drawAt(var1, var7.posX, var7.posY);
            }
         }

         if (this.rightButton != null) {
            this.rightButton.drawAt(var1, this.rightButton.posX, this.rightButton.posY);
         }

      }
   }

   public final void paintRow(Painter var1, ChatEntry var2, int var3, int var4, int var5, int var6) {
      if (var2 != null) {
         // The row is a 48 px block with an 11 px band at the top for the label.
         var1.setColor(-2573687);
         var1.fillRect(var3, var4, var6, 48);
         var1.setColor(-5271191);
         var1.fillRect(var3 + 2, var4 + 2, var6 - 4, 11);
         String var7 = GameStrings.rechargeAccumulatedLabel + " " + GameScreen.formatLevel(var2.target.level) + " " + GameStrings.extolLabel;
         PanelRenderer.drawTextStyled(var1, var7, var3 + var6 / 2, var4 + 2, 2, (byte)5);
         if (GameMain.touchEnabled) {
            ((Widget)this.rows.get(var5)).drawButton(var1);
         }

         int var8;
         if (GameMain.touchEnabled) {
            // This centres the target in the row. On touch, the button width and a 5 px gap are
            // also reserved. Without touch, a 120 px row gives (120 - 93) / 2 = 13.
            var8 = (var6 - this.valueWidth - this.rowWidth - 5) / 2;
         } else {
            var8 = (var6 - this.valueWidth) / 2;
         }

         // If the row is too narrow, the target starts at the row's left edge rather than outside
         // it.
         if (var8 < 0) {
            var8 = 0;
         }

         // The hovered look applies only to the selected row, and only while its target lies fully
         // inside the list window. Otherwise the target is drawn plain.
         if (this.selectedRow != var5 || var4 - this.scrollBar.target + 16 <= this.originY + this.rowOffsetY || var4 - this.scrollBar.target + 16 + 29 >= this.originY + this.rowOffsetY + this.listHeight - this.rowPadding) {
            var2.target.hovered = false;
            var2.target.draw(var1, var3 + var8, var4 + 2 + 14);
         } else {
            // The clip is limited to the target box so the hovered drawing cannot spill over.
            var1.setClip(var3 + var8, var4, this.valueWidth + 1, this.padding);
            var2.target.hovered = true;
            var2.target.draw(var1, var3 + var8, var4 + 2 + 14);
            this.paintSelection(var1);
         }
      }
   }

   public final void paintRowBackground(Painter var1, int var2, int var3, int var4) {
      var1.setColor(-4840926);
      // This draws a 49 px outline around the 48 px row at selectedRow * padding.
      var1.drawRect(var2 - 1, var3 + this.selectedRow * this.padding, var4 + 1, 49);
   }

   public final void paintTitle(Painter var1) {
      PanelRenderer.drawPaperPanel(var1, this.originX, this.originY, this.width, this.height, 0);
      var1.setColor(-805042);
      var1.fillRoundRect(this.originX + 20, this.originY + 16, this.width - 40, 16);
      PanelRenderer.drawOutlinedText(var1, this.title, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
      PanelRenderer.drawOutlinedText(var1, GameStrings.extolLabel + " :", this.originX + this.width / 2 - 2, this.originY + 37, 1, 1, 7);
      Fonts.textFont.drawText(var1, GameScreen.formatLevel(this.value), this.originX + this.width / 2 + 2, this.originY + 38, 0);
   }

   /**
    * Besides the base reset, every target is reset and the side bar is synced with the scroll
    * position.
    */
   public final void reset() {
      super.reset();

      for(int var1 = 0; var1 < this.items.size(); ++var1) {
         ((ChatEntry)this.items.get(var1)).target.reset();
      }

      this.scrollBar13.updateFill(this.scrollBar.target, this.scrollBar.maxOffset);
   }

   public final void updateHover() {
      this.scrollBar.updateVertical();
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

      int var1;
      Widget var2;
      if (this.buttons != null) {
         for(var1 = 0; var1 < this.buttons.size(); ++var1) {
            var2 = (Widget)this.buttons.get(var1);
            var2.updateInput();
         }
      }

      for(var1 = 0; var1 < this.rows.size(); ++var1) {
         int var3 = this.originY + this.rowOffsetY + this.padding * var1 + 28 - this.scrollBar.target;
         ((Widget)this.rows.get(var1)).updateHoverAt(this.originX + 150, var3);
      }

      if (GameMain.pointerReleased && this.items.size() > 0 && GameMain.isPointerAt(this.originX, this.originY + this.rowOffsetY, this.width, this.listHeight)) {
         // The release is consumed so no other handler acts on it.
         GameMain.pointerReleased = false;
         // The row under the pointer is found from the scrolled y. With the pointer 30 px into the
         // list and a scroll of 80: (30 + 80) / 53 = 2.
         var1 = (GameMain.pointerY - (this.originY + this.rowOffsetY) + this.scrollBar.target) / this.padding;
         if (var1 >= 0 && var1 < this.items.size()) {
            // first tap selects the row, a second tap on it opens its menu
            if (this.selectedRow != var1) {
               this.selectedRow = var1;
            } else {
               this.onSelect();
            }
         }
      }

   }

   public final void createScrollBar() {
      // The maximum scroll is the content height minus the window, plus 2. For 5 rows in 115 px:
      // 265 - 115 + 2 = 152.
      int var1 = this.items.size() * this.padding - this.listHeight + 2;
      this.scrollBar = new ScrollPhysics(this.originX + 20, this.originY + GameMain.menuBarHeight, this.width - 40, this.listHeight, var1, true);
      // The initial offset puts the end of the selected row at the middle of the window.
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
      Static.regClass(118);
      registerStatics();
   }
}
