/*
 * Builds and runs a menu panel that slides in from the left edge of the screen and shows one icon
 * row per available action. enter() rebuilds the rows and then registers the shared instance as
 * the active dialog. A settings row comes first, followed by rows from itemTypes that pass the
 * player-state checks. animate() moves slideOffset toward 0 while open and toward -width while
 * closing, and clears active once the panel has slid out. While the panel is open, animate() also
 * forwards to drawSlotIcons for pointer taps, and update() moves the selection with keys. onDrag
 * maps the action ids given to the row widgets onto client-state buttons or pop-up lists.
 */
package game13;

public final class InventoryScreen2 extends SelectionMenu {
   private static InventoryScreen2 instance;
   public static Animation[] icons;
   public static SizedImage background;
   public static SizedImage frameImage;
   private ScrollBar scroller;
   private boolean closing;
   /**
    * Pixels that slideOffset moves on each animate() call, both when opening and when closing.
    */
   private int slideSpeed;
   /**
    * Horizontal shift added to left when drawing. enter() starts it at -40, and it reaches 0 once
    * the panel is fully open.
    */
   private int slideOffset;
   public static int[][] itemTypes;
   /**
    * Colour pairs for the right-hand edge lines: indices 0 and 1 while the panel is settled, 2 and
    * 3 while it is sliding (draw picks them as frame<<1 and (frame<<1)+1).
    */
   private int[] frameColors;

   // Each row is {action id, icon index}
   public static void initItemTypes() {
      // The first row, new int[2], is {0, 0}, so action 0 is drawn with icon 0.
      itemTypes = new int[][]{new int[2], {12, 12}, {7, 7}, {2, 2}, {14, 14}, {15, 15}, {13, 13}, {3, 3}, {5, 5}, {6, 6}, {9, 8}, {11, 11}, {8, 9}};
   }

   static {
      Static.regClass(128);
      initStatics();
   }

   public InventoryScreen2() {
      this.closing = false;
      this.slideSpeed = 10;
      this.frameColors = new int[]{-7387904, -1, -1, -5360};
   }

   public static void initStatics() {
      IntValueHolder.addValue(30);
      initItemTypes();
   }

   /**
    * Lazily creates the single shared instance. Both enter() and clearStatics() work with this
    * same static field.
    */
   public static InventoryScreen2 getInstance() {
      if (instance == null) {
         instance = new InventoryScreen2();
      }

      return instance;
   }

   public final void enter() {
      this.reset8();
      this.closing = false;
      this.selfItem = new Widget("", -1, this);
      // An index of -1 means no row is highlighted, since draw() only highlights the row whose
      // index equals selectedIndex.
      if (GameScreen3.isLayoutVisible()) {
         this.selectedIndex = 0;
      } else {
         this.selectedIndex = -1;
      }

      this.items = new ObjectList();
      // The settings widget always sits at row 0, ahead of every table row, so table rows start at
      // index 1.
      this.items.add(GameUpdater.createSettingItem());

      // Action 6 is kept only while Player2.goldBag is non-empty, and action 10 only while the
      // local player has a transformTarget. Ids 0 to 5, 7 to 9 and 11 to 15 always pass.
      for(int i = 0; i < itemTypes.length; ++i) {
         // Some entries only appear when their feature is available
         if (itemTypes[i][0] <= 5 || itemTypes[i][0] == 6 && Player2.goldBag.size() > 0 || itemTypes[i][0] == 7 || itemTypes[i][0] == 8 || itemTypes[i][0] == 9 || itemTypes[i][0] == 12 || itemTypes[i][0] == 11 || itemTypes[i][0] == 10 && GameWorld.localPlayer.transformTarget != null || itemTypes[i][0] == 13 || itemTypes[i][0] == 14 || itemTypes[i][0] == 15) {
            int type = itemTypes[i][0];
            String label;
            // Ids outside the range of menuLabels fall back to the generic GameStrings.select
            // label.
            if (type >= 0 && type < GameStrings.menuLabels.length) {
               label = GameStrings.menuLabels[type];
            } else {
               label = GameStrings.select;
            }

            Widget item;
            (item = new Widget(label, itemTypes[i][0], this)).setSprite(icons[itemTypes[i][1]]);
            this.items.add(item);
         }
      }

      // width (60) is both the panel width and the height of each background tile in draw().
      this.width = 60;
      this.slideOffset = -40;
      this.rowHeight = 50;
      this.left = 0;
      // In touch mode the panel moves 30 pixels right. draw() then paints an extra strip to the
      // left of the panel to fill the gap.
      if (GameScreen3.touchMode) {
         this.left = 30;
      }

      this.top = 0;
      // Scroll range is the total row height minus the screen height. For example, 14 rows of 50
      // on a 320-pixel screen gives 700 - 320 = 380.
      this.scroller = new ScrollBar(this.left, this.top, this.rowHeight, GameScreen2.screenHeight, this.items.size() * this.rowHeight - GameScreen2.screenHeight, true);
      this.clearInput();
      this.active = true;
      // Registers the singleton from getInstance(), which is the same object as this only when
      // enter() was called on that instance.
      GameScreen3.setActiveDialog(getInstance());
      this.mainWidget = this.selfItem;
   }

   /**
    * Action -1 starts the slide-out instead of closing at once. Actions 0 and 3 open a two-entry
    * list on touchPadAlt, and every other listed id activates one client-state button.
    */
   public final void onDrag(int action, int unused) {
      Object list;
      switch(action) {
      case -1:
         this.closing = true;
         return;
      case 0:
         list = new ObjectList();
         ((ObjectList)list).add(GameScreen3.clientState.firstItems);
         ((ObjectList)list).add(GameScreen3.clientState.firstButton);
         GameScreen3.touchPadAlt.openList((ObjectList)list, 2, GameStrings.list);
         return;
      case 1:
         GameScreen3.clientState.firstButton.activate();
         return;
      case 2:
         GameScreen3.clientState.cancelButton.activate();
         return;
      case 3:
         list = new ObjectList();
         ((ObjectList)list).add(GameScreen3.clientState.secondItems);
         ((ObjectList)list).add(GameScreen3.clientState.secondButton);
         GameScreen3.touchPadAlt.openList((ObjectList)list, 2, GameStrings.selectFlag);
         return;
      case 4:
         GameScreen3.clientState.secondButton.activate();
         return;
      case 5:
         GameScreen3.clientState.thirdButton.activate();
         return;
      case 6:
         GameScreen3.clientState.fourthButton.activate();
         return;
      case 7:
         GameScreen3.clientState.fifthButton.activate();
         return;
      case 8:
         GameScreen3.clientState.sixthButton.activate();
         return;
      case 9:
         GameScreen3.clientState.seventhButton.activate();
         return;
      case 10:
         GameScreen3.clientState.eighthButton.activate();
         return;
      case 11:
         GameScreen3.isLocked();
         GameScreen3.clientState.ninthButton.activate();
         return;
      case 12:
         GameScreen3.clientState.tenthButton.activate();
         return;
      case 13:
         GameScreen3.clientState.eleventhButton.activate();
         return;
      case 14:
         GameScreen3.clientState.twelfthButton.activate();
         break;
      case 15:
         GameScreen3.clientState.thirteenthButton.activate();
      }

   }

   public final void draw(GfxContext g) {
      GameScreen3.setupViewport(g);
      int x = this.left + this.slideOffset;

      // Tiles the background every width pixels, using screenHeight/width + 1 tiles so the bottom
      // is covered. For example, a height of 320 gives rows 0 to 5, covering 360 pixels.
      for(int row = 0; row <= GameScreen2.screenHeight / this.width; ++row) {
         g.drawImage(background, x, row * this.width, 0);
      }

      if (GameScreen3.touchMode) {
         for(int row = 0; row <= GameScreen2.screenHeight / this.width; ++row) {
            g.drawImage(background, x - 60, row * this.width, 0);
         }
      }

      // Frame handle switches appearance while the panel is sliding
      int frame = this.slideOffset != 0 ? 1 : 0;
      // Draws the 13x24 handle image, taken from row frame*24 of frameImage, at the panel's right
      // edge and centred vertically.
      g.drawRegion(frameImage, 0, frame * 24, 13, 24, 0, x + this.width, GameScreen2.screenHeight / 2 - 12, 0);
      // Draws two 1-pixel columns above and below the handle with the first colour of the pair,
      // then two with the second colour one pixel further left.
      g.setColor(this.frameColors[frame << 1]);
      g.fillRect(x + this.width + 1, 0, 1, GameScreen2.screenHeight / 2 - 12);
      g.fillRect(x + this.width + 1, GameScreen2.screenHeight / 2 + 12, 1, GameScreen2.screenHeight / 2 - 12);
      g.setColor(this.frameColors[(frame << 1) + 1]);
      g.fillRect(x + this.width, 0, 1, GameScreen2.screenHeight / 2 - 11);
      g.fillRect(x + this.width, GameScreen2.screenHeight / 2 + 11, 1, GameScreen2.screenHeight / 2 - 11);
      // Shifts everything drawn afterwards up by the scroll position, so the rows below are laid
      // out in list coordinates.
      g.translate(0, -this.scroller.target);

      for(int i = 0; i < this.items.size(); ++i) {
         Widget item = (Widget)this.items.get(i);
         int highlight = 0;
         if (this.selectedIndex == i) {
            highlight = 1;
         }

         // Centres the icon in its 50-pixel row, 5 pixels above the middle, and puts the label 7
         // pixels below the middle.
         item.drawSprite(g, x + this.width / 2, this.top + this.rowHeight / 2 + i * this.rowHeight - 5, (byte)highlight);
         Fonts.labelFont.drawString(g, item.text, x + this.width / 2, this.top + this.rowHeight / 2 + 7 + i * this.rowHeight, 2);
      }

   }

   public final void animate() {
      // With slideSpeed 10, a panel at offset 0 passes -60 after 7 calls, and only then does it
      // stop being active.
      if (this.closing) {
         slideOffset -= this.slideSpeed;
         if (slideOffset < -this.width) {
            this.active = false;
         }

         return;
      } else {
         // Opening from -40 takes 4 calls of +10. The offset lands exactly on 0 because -40 is a
         // multiple of the step.
         if (slideOffset < 0) {
            slideOffset += this.slideSpeed;
         }

         this.scroller.smooth();
         this.drawSlotIcons();
      }
   }

   public final void drawSlotIcons() {
      if (GameScreen3.pointerTap) {
         // A tap outside the panel column starts the slide-out.
         if (!GameScreen3.isPointerAt(this.left, this.top, this.width, GameScreen2.screenHeight)) {
            this.closing = true;
         } else {
            int row;
            // The row is found from the pointer's y plus the scroll position. For example, a
            // target of 100 and a pointerY of 130 give 230/50 = row 4.
            if ((row = (this.scroller.target + GameScreen3.pointerY) / this.rowHeight) >= 0 && row < this.items.size()) {
               ((Widget)this.items.get(row)).activate();
               // Activating a row turns the panel off at once, with no slide-out.
               this.active = false;
            }
         }
      }

      this.scroller.updateFast();
      super.drawSlotIcons();
   }

   public final void update() {
      int previous = this.selectedIndex;
      // Move keys 0 and 1 step up and take precedence over keys 2 and 3, which step down. Only one
      // step happens per call, and the keys are cleared so a held key does not repeat.
      if (!GameScreen3.isMoveKeyHeld(0) && !GameScreen3.isMoveKeyHeld(1)) {
         if (GameScreen3.isMoveKeyHeld(2) || GameScreen3.isMoveKeyHeld(3)) {
            ++this.selectedIndex;
            GameScreen3.clearMoveKeys(2);
            GameScreen3.clearMoveKeys(3);
         }
      } else {
         --this.selectedIndex;
         GameScreen3.clearMoveKeys(0);
         GameScreen3.clearMoveKeys(1);
      }

      this.selectedIndex = PanelPainter.clampIndex(this.selectedIndex, this.items.size() - 1, false);
      if (GameScreen3.keyHeld[5]) {
         GameScreen3.clearKeyHold(5);
         // Re-checked here because selectedIndex may still be -1 when no row was picked.
         if (this.selectedIndex < this.items.size() && this.selectedIndex >= 0) {
            ((Widget)this.items.get(this.selectedIndex)).activate();
            this.active = false;
         }
      }

      if (previous != this.selectedIndex && GameScreen3.isLayoutVisible()) {
         // Scrolls so the selected row's bottom edge sits at mid-screen. For example, index 3 on a
         // 320-pixel screen gives 4*50 - 160 = 40.
         this.scroller.setValue((this.selectedIndex + 1) * this.rowHeight - GameScreen2.screenHeight / 2);
      }

      this.updateButtons();
   }

   /**
    * initItemTypes() must run again before enter() is called, because it dereferences itemTypes.
    */
   public static void clearStatics() {
      instance = null;
      icons = null;
      background = null;
      frameImage = null;
      itemTypes = null;
   }
}
