/*
 * Builds and runs a slide-in side menu. open() fills the item list from the fixed itemTypes table,
 * skipping some entries depending on game state, sets up a vertical Scroller2 and makes the single
 * shared instance the current screen. Each frame, animate() slides the panel in by scrollSpeed
 * pixels and, while it is open, passes pointer input to updateSlotTimers(); update() handles key
 * navigation. Activating an item ends in onMove(), which maps the item id to a player command or
 * to a two-entry overlay list. Closing slides the panel back out and clears active once it has
 * moved past its own width.
 */
package game10;

public final class MainMenuScreen2 extends Menu {
   private static MainMenuScreen2 instance;
   public static TileAnimation[] itemImages;
   public static ScaledImage tileImage;
   public static ScaledImage frameImage;
   private Scroller2 scroller;
   private boolean closing = false;
   private int scrollSpeed = 10;
   private int scrollOffset2;
   public static int[][] itemTypes;
   /**
    * Two colour pairs for the panel edge lines: indices 0 and 1 while the panel rests fully open,
    * 2 and 3 while it slides; render() picks the pair with state << 1.
    */
   private int[] borderColors = new int[]{-7387904, -1, -1, -5360};

   static {
      Static.regClass(128);
      initStatics();
   }

   /**
    * Each row is {action id, index into itemImages}. The id becomes the MenuItem2 id passed back
    * to onMove() and also indexes GameTexts.menuItems for the label. The first row is {0, 0}.
    */
   public static void initItemTypes() {
      itemTypes = new int[][]{
         new int[2],
         new int[]{12, 12},
         new int[]{7, 7},
         new int[]{2, 2},
         new int[]{14, 14},
         new int[]{15, 15},
         new int[]{13, 13},
         new int[]{3, 3},
         new int[]{5, 5},
         new int[]{6, 6},
         new int[]{9, 8},
         new int[]{11, 11},
         new int[]{8, 9}
      };
   }

   public static void initStatics() {
      IntList.addValue(30);
      initItemTypes();
   }

   /**
    * Creates the instance lazily; open() registers this same instance as the screen.
    */
   public static MainMenuScreen2 getInstance() {
      if (instance == null) {
         instance = new MainMenuScreen2();
      }

      return instance;
   }

   @Override
   public final void open() {
      resetState();
      this.closing = false;
      // The close item carries id -1, which onMove() turns into closing; it also becomes the
      // alternate left button at the end of open().
      this.closeItem = new MenuItem2("", -1, this);
      // With touch the first row starts selected; otherwise nothing is selected until a key moves
      // the index.
      if (GameCanvas.isTouchAllowed()) {
         this.selectedIndex = 0;
      } else {
         this.selectedIndex = -1;
      }

      this.items = new ObjectList();
      // The settings tab always takes row 0, so table entries start at row 1 for both pointer and
      // key indexing.
      this.items.add(AutoPlayManager.createSettingTab());

      for (int i = 0; i < itemTypes.length; i++) {
         int actionId = 0;
         // Ids up to 5 and ids 7, 8, 9, 11, 12, 13, 14 and 15 are always shown. Id 6 appears only
         // while Player2.pendingDrops is non-empty, and id 10 only while a pendingConvert exists.
         // Skipped rows shift every later row up by one.
         if (itemTypes[i][0] <= 5
            || itemTypes[i][0] == 6 && Player2.pendingDrops.size() > 0
            || itemTypes[i][0] == 7
            || itemTypes[i][0] == 8
            || itemTypes[i][0] == 9
            || itemTypes[i][0] == 12
            || itemTypes[i][0] == 11
            || itemTypes[i][0] == 10 && GameScene.gameState.pendingConvert != null
            || itemTypes[i][0] == 13
            || itemTypes[i][0] == 14
            || itemTypes[i][0] == 15) {
            actionId = itemTypes[i][0];
            // Falls back to the generic select label when the id has no entry in the menu text
            // table.
            String text =
               actionId >= 0 && actionId < GameTexts.menuItems.length ? GameTexts.menuItems[actionId] : GameTexts.selectLabel;
            MenuItem2 item = new MenuItem2(text, itemTypes[i][0], this);
            item.setSprite(itemImages[itemTypes[i][1]]);
            this.items.add(item);
         }
      }

      this.width = 60;
      // The panel starts 40 pixels left of its resting place; animate() adds 10 per frame, so it
      // reaches 0 after four frames.
      this.scrollOffset2 = -40;
      this.rowHeight = 50;
      this.posX = 0;
      // The flag shifts the panel 30 pixels right, and render() then also draws a second tile
      // column 60 pixels to its left.
      if (GameCanvas.taithoFlag) {
         this.posX = 30;
      }

      this.posY = 0;
      // The scroll range is the total row height minus one screen; for example, 9 items on a
      // 320-pixel screen give 450 - 320 = 130.
      this.scroller = new Scroller2(
         this.posX, this.posY, this.rowHeight, FrameCanvas.screenHeight, this.items.size() * this.rowHeight - FrameCanvas.screenHeight, true
      );
      this.clearInput();
      this.active = true;
      GameCanvas.setScreen(getInstance());
      this.altLeftButton = this.closeItem;
   }

   @Override
   public final void onMove(int id, int value) {
      // Ids 0 and 3 open a two-entry chooser in the shared overlay instead of acting directly;
      // every other listed id activates one player command.
      switch (id) {
         case -1:
            this.closing = true;
            break;
         case 0:
            ObjectList list = new ObjectList();
            list.add(GameCanvas.playerInfo.cmdA);
            list.add(GameCanvas.playerInfo.cmdB);
            GameCanvas.menuOverlay.openList(list, 2, GameTexts.listLabel);
            break;
         case 1:
            GameCanvas.playerInfo.cmdB.activate();
            break;
         case 2:
            GameCanvas.playerInfo.cmdC.activate();
            break;
         case 3:
            ObjectList list2 = new ObjectList();
            list2.add(GameCanvas.playerInfo.flagA);
            list2.add(GameCanvas.playerInfo.flagB);
            GameCanvas.menuOverlay.openList(list2, 2, GameTexts.selectFlagLabel);
            break;
         case 4:
            GameCanvas.playerInfo.flagB.activate();
            break;
         case 5:
            GameCanvas.playerInfo.cmdD.activate();
            break;
         case 6:
            GameCanvas.playerInfo.cmdE.activate();
            break;
         case 7:
            GameCanvas.playerInfo.cmdF.activate();
            break;
         case 8:
            GameCanvas.playerInfo.cmdG.activate();
            break;
         case 9:
            GameCanvas.playerInfo.cmdH.activate();
            break;
         case 10:
            GameCanvas.playerInfo.cmdI.activate();
            break;
         case 11:
            GameCanvas.isWapMode();
            GameCanvas.playerInfo.cmdJ.activate();
            break;
         case 12:
            GameCanvas.playerInfo.cmdK.activate();
            break;
         case 13:
            GameCanvas.playerInfo.cmdL.activate();
            break;
         case 14:
            GameCanvas.playerInfo.cmdM.activate();
            break;
         case 15:
            GameCanvas.playerInfo.cmdN.activate();
      }
   }

   @Override
   public final void render(ScreenGraphics g) {
      GameCanvas.translateCamera(g);
      int boxX = this.posX + this.scrollOffset2;

      // Tiles are stacked at steps of width (60), plus one extra so the column reaches the bottom;
      // a 320-pixel screen draws 320 / 60 + 1 = 6 tiles.
      for (int y = 0; y <= FrameCanvas.screenHeight / this.width; y++) {
         g.drawImage(tileImage, boxX, y * this.width, 0);
      }

      if (GameCanvas.taithoFlag) {
         for (int y = 0; y <= FrameCanvas.screenHeight / this.width; y++) {
            g.drawImage(tileImage, boxX - 60, y * this.width, 0);
         }
      }

      // state is 0 only when the panel sits at its resting position; it selects both the frame
      // image row and the border colour pair.
      int state = 0;
      if (this.scrollOffset2 != 0) {
         state = 1;
      }

      // A 13x24 tab from frameImage sits on the panel's right edge at mid-screen; the 1-pixel
      // lines below leave a gap around it.
      g.drawRegion(frameImage, 0, state * 24, 13, 24, 0, boxX + this.width, FrameCanvas.screenHeight / 2 - 12, 0);
      g.setColor(this.borderColors[state << 1]);
      g.fillRect(boxX + this.width + 1, 0, 1, FrameCanvas.screenHeight / 2 - 12);
      g.fillRect(boxX + this.width + 1, FrameCanvas.screenHeight / 2 + 12, 1, FrameCanvas.screenHeight / 2 - 12);
      g.setColor(this.borderColors[(state << 1) + 1]);
      g.fillRect(boxX + this.width, 0, 1, FrameCanvas.screenHeight / 2 - 11);
      g.fillRect(boxX + this.width, FrameCanvas.screenHeight / 2 + 11, 1, FrameCanvas.screenHeight / 2 - 11);
      // Rows are drawn in content coordinates, and this translation moves them up by the scroll
      // position.
      g.translate(0, -this.scroller.targetPosition);

      for (int i = 0; i < this.items.size(); i++) {
         MenuItem2 item = (MenuItem2)this.items.get(i);
         int flag = 0;
         if (this.selectedIndex == i) {
            flag = 1;
         }

         // The sprite sits 5 pixels above the row centre and the label 7 pixels below it; flag 1
         // marks the selected row.
         item.drawSprite(g, boxX + this.width / 2, this.posY + this.rowHeight / 2 + i * this.rowHeight - 5, (byte)flag);
         Fonts.buttonFont.drawString(g, item.text, boxX + this.width / 2, this.posY + this.rowHeight / 2 + 7 + i * this.rowHeight, 2);
      }
   }

   @Override
   public final void updateSlotTimers() {
      // A release outside the hit area (width wide, screen tall) closes the menu. Inside it,
      // pointer Y plus scroll picks the row. For example, scroll 100 and pointerY 130 give 230 /
      // 50 = row 4.
      if (GameCanvas.pointerReleased) {
         if (!GameCanvas.isPointerAt(this.posX, this.posY, this.width, FrameCanvas.screenHeight)) {
            this.closing = true;
         } else {
            int index = (this.scroller.targetPosition + GameCanvas.pointerY) / this.rowHeight;
            if (index >= 0 && index < this.items.size()) {
               ((MenuItem2)this.items.get(index)).activate();
               this.active = false;
            }
         }
      }

      this.scroller.update();
      super.updateSlotTimers();
   }

   @Override
   public final void animate() {
      // Input is processed only while not closing, so a closing panel ignores taps and keys routed
      // through updateSlotTimers().
      if (!this.closing) {
         if (this.scrollOffset2 < 0) {
            this.scrollOffset2 += this.scrollSpeed;
         }

         this.scroller.settle();
         this.updateSlotTimers();
      } else {
         this.scrollOffset2 -= this.scrollSpeed;
         // Ends only once the offset passes -width; from 0 that takes seven steps of 10, reaching
         // -70.
         if (this.scrollOffset2 < -this.width) {
            this.active = false;
         }
      }
   }

   public final void update() {
      int oldIndex = this.selectedIndex;
      // Keys are cleared after one step, so a held key moves the selection by one row per press.
      if (GameCanvas.isSkillHeld(0) || GameCanvas.isSkillHeld(1)) {
         this.selectedIndex--;
         GameCanvas.clearSkillKeys(0);
         GameCanvas.clearSkillKeys(1);
      } else if (GameCanvas.isSkillHeld(2) || GameCanvas.isSkillHeld(3)) {
         this.selectedIndex++;
         GameCanvas.clearSkillKeys(2);
         GameCanvas.clearSkillKeys(3);
      }

      this.selectedIndex = BoardPainter.clampIndex(this.selectedIndex, this.items.size() - 1, false);
      // Key 5 activates the selected row and deactivates the menu; the range check skips
      // activation when nothing is selected (-1).
      if (GameCanvas.keyState[5]) {
         GameCanvas.clearKey(5);
         if (this.selectedIndex < this.items.size() && this.selectedIndex >= 0) {
            ((MenuItem2)this.items.get(this.selectedIndex)).activate();
            this.active = false;
         }
      }

      // Keeps the selected row near mid-screen; for example, index 3 on a 320-pixel screen scrolls
      // to 4 * 50 - 160 = 40.
      if (oldIndex != this.selectedIndex && GameCanvas.isTouchAllowed()) {
         this.scroller.setPosition((this.selectedIndex + 1) * this.rowHeight - FrameCanvas.screenHeight / 2);
      }

      this.refreshState();
   }

   /**
    * Drops the instance and shared images; itemTypes must be rebuilt with initItemTypes() before
    * open() runs again, since open() reads its length.
    */
   public static void clearStatics() {
      instance = null;
      itemImages = null;
      tileImage = null;
      frameImage = null;
      itemTypes = null;
   }
}
