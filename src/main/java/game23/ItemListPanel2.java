/*
 * Shows a centred, scrollable panel listing the entries of Player2.proficiencyList, each with a
 * score label and a progress bar, beneath the player's points and free points. A single shared
 * instance comes from getInstance, and rebuildScroller must run before rendering or input handling
 * because every later method reads the scroller. Key presses and pointer taps move a selected
 * index, and choosing an entry sends that entry's x value through GameMessageSender. Action 0 from
 * the close widget returns to the previous state.
 */
package game23;

public final class ItemListPanel2 extends Screen2 {

   /**
    * Sized from the screen with a 5-pixel margin each side, then capped at 180 by the constructor.
    */
   private int panelWidth = GameScreen.screenWidth - 10;
   /**
    * Capped at 240 by the constructor and may shrink further in rebuildScroller.
    */
   private int panelHeight = GameScreen.screenHeight - 10;
   private int panelX;
   private int panelY;
   private int rowHeight = 24;
   /**
    * Index into Player2.proficiencyList, kept within 0 to size-1 by activateSlot after key moves.
    */
   private int selectedIndex;
   private static ItemListPanel2 instance;
   private ScrollBar scroller;
   private Widget header;


   static {
      Static.regClass(124);
      cinitclone();
   }

   /**
    * Lazily creates the shared panel; clears() drops it, so the next call rebuilds it from the
    * current screen size.
    */
   public static ItemListPanel2 getInstance() {
      if(instance == null) {
         instance = new ItemListPanel2();
      }

      return instance;
   }

   public ItemListPanel2() {
      // Caps both sizes, then centres the panel on GameScreen.centerX and centerY.
      if(this.panelWidth > 180) {
         this.panelWidth = 180;
      }

      if(this.panelHeight > 240) {
         this.panelHeight = 240;
      }

      this.panelX = GameScreen.centerX - this.panelWidth / 2;
      this.panelY = GameScreen.centerY - this.panelHeight / 2;
      this.rowHeight = 24;
      // Rows are 24 pixels with touch and 20 pixels without.
      if(!GameCanvas.touchEnabled) {
         this.rowHeight = 20;
      }

      this.header = new Widget(GameText.closeLabel, 0, this);
      if(GameCanvas.touchEnabled) {
         // Only touch mode places the close widget, near the panel's top-right corner.
         this.header.place(this.panelX - 14 + this.panelWidth, this.panelY + 14, ItemPanel.bodyFont, "");
      }

      // The same header widget is stored in both inherited fields.
      this.fireImages = this.header;
      this.pvpIcons = this.header;
   }

   public final void onRelease(int action, int param) {
      switch(action) {
      case 0:
         GameCanvas.stateManager.goBack();
         return;
      default:
      }
   }

   public final void rebuildScroller() {
      // Shrink the panel to fit the list plus the header rows
      if(this.panelHeight > (Player2.proficiencyList.size() + 2) * this.rowHeight + this.rowHeight / 4) {
         this.panelHeight = (Player2.proficiencyList.size() + 2) * this.rowHeight + this.rowHeight / 4;
      }

      int x = this.panelX;
      // The list area starts two status-bar heights below the panel top and loses the same height
      // from the panel's height.
      int y = this.panelY + (GameCanvas.statusBarHeight << 1);
      int width = this.panelWidth;
      int height = this.panelHeight - (GameCanvas.statusBarHeight << 1);
      Player2.proficiencyList.size();
      // The scroll range is the full list height minus the visible list height, so a list shorter
      // than the view gives a value of zero or less.
      this.scroller = new ScrollBar(x, y, width, height, Player2.proficiencyList.size() * this.rowHeight - (this.panelHeight - (GameCanvas.statusBarHeight << 1)), true);
   }

   public final void renderIfVisible(Graphics2 g) {
      // The previous screen is drawn first so this panel appears over it.
      if(this.previous != null) {
         this.previous.renderIfVisible(g);
      }

      GameCanvas.applyCamera(g);
      PanelRenderer.drawFrameBlue(g, this.panelX, this.panelY, this.panelWidth, this.panelHeight);
      int y = this.panelY + this.rowHeight;
      int iconOffset = 25;
      if(!GameCanvas.lowGraphics) {
         iconOffset = PanelRenderer.regionIcons.frameWidth / 2;
         PanelRenderer.sideIcons.drawFrame(0, this.panelX + this.panelWidth / 2 - iconOffset - 12, y, 0, 3, g);
         PanelRenderer.sideIcons.drawFrame(1, this.panelX + this.panelWidth / 2 + iconOffset + 12, y, 0, 3, g);
         PanelRenderer.regionIcons.drawFrame(GameCanvas.serverRegion == 0?0:1, this.panelX + this.panelWidth / 2, y, 0, 3, g);
      } else {
         Fonts.regular.drawString(g, GameText.proficiencyLabel, this.panelX + this.panelWidth / 2, y, 2);
      }

      Fonts.pointsFont.drawString(g, (new StringBuffer()).append(GameScreen2.localPlayer.points).toString(), this.panelX + this.panelWidth / 2 - iconOffset - 12 + 1, y - 5, 2);
      Fonts.freePointsFont.drawString(g, (new StringBuffer()).append(Player2.freePoints).toString(), this.panelX + this.panelWidth / 2 + iconOffset + 12 + 1, y - 5, 2);
      int rowY = y + (this.rowHeight + this.rowHeight / 4);
      if(Player2.proficiencyList != null) {
         g.setClip(this.panelX, rowY - this.rowHeight / 4, this.panelWidth, this.panelHeight - (GameCanvas.statusBarHeight << 1) - this.rowHeight / 4);
         // A scroll offset is applied only when the scroller has a nonzero range.
         if(this.scroller.maxPosition != 0) {
            g.translate(0, -this.scroller.target);
         }

         // Only draw the rows that can be visible at the current scroll offset
         int first;
         // Starts two rows above the first visible row, never below 0; for example, target 100
         // with 24-pixel rows gives 100/24-2 = 2.
         if((first = this.scroller.target / this.rowHeight - 2) < 0) {
            first = 0;
         }

         rowY += first * this.rowHeight;

         int last;
         // Draws one panel's worth of rows plus one; continuing the example, a 240 panel gives
         // 240/24+1+2 = 13, capped at the list size.
         if((last = this.panelHeight / this.rowHeight + 1 + first) >= Player2.proficiencyList.size()) {
            last = Player2.proficiencyList.size();
         }

         while(first < last) {
            Point3 entry = (Point3)Player2.proficiencyList.get(first);
            Fonts.regular.drawString(g, (new StringBuffer()).append(Gear.definitions[entry.x].score).append(": ").toString(), this.panelX + 80, rowY - 4, 1);
            boolean highlighted = false;
            // The highlight also depends on GameCanvas.isTouchAllowed().
            if(first == this.selectedIndex && GameCanvas.isTouchAllowed()) {
               highlighted = true;
            }

            PvpScreen.drawProgressBar(g, this.panelX + 80, rowY - 4, this.panelWidth - 90, entry.y, entry.z, highlighted);
            rowY += this.rowHeight;
            ++first;
         }
      }

      GameCanvas.applyCamera(g);
      if(!GameCanvas.lowGraphics && PanelRenderer.blueFrameSprites != null) {
         g.drawImage(PanelRenderer.blueFrameSprites[8], this.panelX + this.panelWidth - 36, this.panelY + this.panelHeight - 36, 0);
      }

      if(GameCanvas.touchEnabled) {
         this.header.draw(g, this.header.x, this.header.y);
      } else {
         super.drawControls(g);
      }

   }

   public final void onShow() {
      if(this.scroller.maxPosition > 0) {
         this.scroller.applyMomentum();
      }

      if(this.previous != null) {
         this.previous.onShow();
      }

   }

   public final void activateSlot() {
      boolean moved = false;
      // Move key 1 steps up and key 3 steps down; each key is released once read, so one press
      // moves one row.
      if(GameCanvas.isMoveKeyDown(1)) {
         --this.selectedIndex;
         GameCanvas.releaseMoveKey(1);
         moved = true;
      } else if(GameCanvas.isMoveKeyDown(3)) {
         ++this.selectedIndex;
         GameCanvas.releaseMoveKey(3);
         moved = true;
      } else if(GameCanvas.keyTyped[5]) {
         GameCanvas.clearKeyTyped(5);
         selectItem(this.selectedIndex);
      }

      if(moved) {
         // Clamps to the last entry and, by that bound, at the low end too.
         this.selectedIndex = PanelRenderer.clampIndex(this.selectedIndex, Player2.proficiencyList.size() - 1, false);
         if(this.scroller.maxPosition > 0) {
            // Keep the selected row centred in the view
            this.scroller.setPosition(this.selectedIndex * this.rowHeight - this.scroller.height / 2);
         }
      }

      super.activateSlot();
   }

   public final void updateSlots() {
      if(this.scroller.maxPosition > 0) {
         this.scroller.updateDrag();
      }

      super.updateSlots();
      if(GameCanvas.releaseActive) {
         // The list's first row sits one and a half rows below the panel top.
         int listTop = this.panelY + (this.rowHeight << 1) - this.rowHeight / 2;
         if(GameCanvas.isPointerInside(this.panelX, this.panelY, this.panelWidth, this.panelHeight)) {
            int row;
            // Maps the tap to a row through the scroll offset; with listTop 76, target 30 and
            // pointerY 100, (100-46)/24 = 2.
            if(GameCanvas.pointerY >= listTop - this.scroller.target && (row = (GameCanvas.pointerY - (listTop - this.scroller.target)) / this.rowHeight) >= 0 && row < Player2.proficiencyList.size()) {
               this.selectedIndex = row;
               // A tap always moves the selection but sends a choice only when free points remain.
               if(Player2.freePoints > 0) {
                  selectItem(this.selectedIndex);
               }
            }

            // The release is consumed only for taps inside the panel, leaving outside taps for
            // other handlers.
            GameCanvas.releaseActive = false;
         }
      }

   }

   private static void selectItem(int index) {
      // Out-of-range indices are ignored, so nothing is sent.
      if(index >= 0 && index < Player2.proficiencyList.size()) {
         Point3 entry = (Point3)Player2.proficiencyList.get(index);
         GameMessageSender.getInstance().sendZeroShortB((short)entry.x);
      }

   }

   public static void initStatics() {}

   public static void cinitclone() {
      IntCollector.add(50);
      initStatics();
   }

   public static void clears() {
      // Forces getInstance to build a fresh panel next time.
      instance = null;
   }
}
