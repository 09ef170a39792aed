/*
 * Displays a column of BattlePanel pages at x = column, highlighting selectedIndex and drawing and
 * ticking only the current page, plus a static list of floating label widgets shared by every
 * instance. In mode 0 the list is browsed: keys 1 and 3 or a pointer on a row change the page, and
 * keys 0 or 2 switch to mode 1, where input goes to the current page. The close button returns to
 * the previous screen from mode 0 and back to mode 0 from mode 1, and outside the menu its label
 * follows the mode. selectPage reads pages at selectedIndex, so setPages should fill the list
 * before enterFrom runs.
 */
package game20;

public final class PageMenu extends ScreenState {
   public ObjectList pages;
   public BattlePanel currentPage;
   private ActionButton closeButton;
   public byte mode;
   private byte flags;
   public int selectedIndex;
   public boolean highlighted;
   public int column;
   /**
    * When set, the next tick reloads the current page once.
    */
   public static boolean refreshPending;
   /**
    * Floating labels shared across instances; addWidget may reuse their slots.
    */
   private static ObjectList widgets;
   static {
      Static.regClass(106);
      cinitclone();
   }

   public static void resetStatics() {
      refreshPending = false;
      widgets = new ObjectList((byte)0);
   }

   public static void cinitclone() {
      IdRegistry.register(38);
      resetStatics();
   }

   public PageMenu(int column) {
      this.pages = new ObjectList((byte)0);
      this.currentPage = null;
      this.mode = 0;
      this.selectedIndex = 0;
      this.highlighted = false;
      this.column = 0;
      this.column = column;
      this.flags = 0;
      this.closeButton = new ActionButton(GameText.closeLabel, 0, this);
      // With w = panelWidth32, x = column + 22 + (w - 22)/2 - (3w/4)/2 + 3w/4; for w = 128 that is
      // column + 22 + 53 - 48 + 96 = column + 123.
      int buttonX = this.column + 22 + (BattlePanel.panelWidth32 - 22) / 2 - (BattlePanel.panelWidth32 / 4 * 3) / 2 + BattlePanel.panelWidth32 / 4 * 3;
      // The button gets an icon and position here only when the menu is open; otherwise it keeps
      // its text label.
      if (MainCanvas.menuOpen) {
         this.closeButton.setup(buttonX, BattlePanel.panelTop + 7 + 8, BattlePanel.closeIcon, "");
      }
      // Close serves as both the fallback and the default button until updateFocus changes the
      // focus.
      this.fallbackButton = this.closeButton;
      this.defaultButton = this.closeButton;
   }

   public final void enterFrom(ScreenState from) {
      // Without the menu, entry starts in list mode and takes its focus from the page; with the
      // menu, the page is selected and activated directly in page mode.
      if (!MainCanvas.menuOpen) {
         this.mode = 0;
         this.selectPage();
         this.updateFocus();
      } else {
         this.mode = 1;
         this.selectPage();
         this.currentPage.markActive();
      }

      super.enterFrom(from);
   }

   public final void resetState() {
      MainCanvas.screenMode = 2;
   }

   public final void onMouseUp(int buttonId, int value) {
      switch(buttonId) {
      case 0:
         // With the menu open, close leaves this screen, and it spawns a cloud when the last world
         // action is 16.
         if (MainCanvas.menuOpen) {
            this.previous.enterFrom(this.previous.previous);
            if (WorldScene.lastAction == 16) {
               WorldScene.spawnCloud(16, 1);
               return;
            }
            break;
         }

         if (this.mode == 0) {
            this.previous.enterFrom(this.previous.previous);
            return;
         }

         // In page mode, close steps back to list mode instead of leaving.
         if (this.mode == 1) {
            this.mode = 0;
         }
         break;
      default:
         break;
      }
   }

   public final void setPages(ObjectList pages) {
      this.pages = pages;
      // The first page is selected only when no page is current, so replacing the pages keeps the
      // existing currentPage.
      if (this.currentPage == null && this.pages.size() > 0) {
         this.currentPage = (BattlePanel)this.pages.get(0);
         this.selectedIndex = 0;
      }

   }

   public final void drawAll(Painter painter) {
      if (this.previous != null) {
         this.previous.drawAll(painter);
      }

      MainCanvas.drawBackground(painter);
      BattlePanel.drawHeader(painter, this.column, this.highlighted, (byte)0);
      BattlePanel.drawRows(painter, this.column, this.pages, this.selectedIndex);
      Hud.drawHudButton(painter, -Hud.screenButtonX + 8, 0);
      super.drawAll(painter);
      if (this.currentPage != null) {
         this.currentPage.drawAll(painter);
         // The close button is drawn here only for pages of unitType 2 while the menu is open;
         // super.drawAll runs before the page is drawn.
         if (this.currentPage.unitType == 2 && MainCanvas.menuOpen) {
            this.closeButton.draw(painter, this.closeButton.anchorX, this.closeButton.anchorY);
         }
      }

      for(int i = 0; i < widgets.size(); ++i) {
         SteeringBehaviour widget;
         if ((widget = (SteeringBehaviour)widgets.get(i)) != null && !widget.active && !widget.hidden) {
            widget.draw(painter);
         }
      }

   }

   public final void tick() {
      // Counts frames since the last selection change; activateShortcut resets it to 0.
      ++BattlePanel.idleTicks;
      if (this.previous != null) {
         this.previous.tick();
      }

      if (!MainCanvas.menuOpen) {
         if (this.mode == 0) {
            // Labels are compared by reference and reassigned only when they differ.
            if (this.closeButton.label != GameText.closeLabel) {
               this.closeButton.label = GameText.closeLabel;
            }
         } else if (this.mode == 1 && this.closeButton.label != GameText.backLabel) {
            this.closeButton.label = GameText.backLabel;
         }
      }

      if (this.currentPage != null) {
         this.currentPage.tick();
         // The flag is cleared before the reload, so each request reloads the page once.
         if (refreshPending) {
            refreshPending = false;
            this.currentPage.reload();
         }
      }

      for(int i = 0; i < widgets.size(); ++i) {
         SteeringBehaviour widget;
         if ((widget = (SteeringBehaviour)widgets.get(i)) != null && !widget.active && !widget.hidden) {
            widget.advance();
         }
      }

   }

   public final void activateShortcut() {
      if (this.mode == 0) {
         int previousIndex = this.selectedIndex;
         if (MainCanvas.isKeyTapped(1)) {
            --this.selectedIndex;
            MainCanvas.consumeKey(1);
         } else if (MainCanvas.isKeyTapped(3)) {
            ++this.selectedIndex;
            MainCanvas.consumeKey(3);
         }

         // Keys 0 and 2 enter page mode, and both are consumed whichever one was pressed.
         if (MainCanvas.isKeyTapped(0) || MainCanvas.isKeyTapped(2)) {
            this.mode = 1;
            this.currentPage.markActive();
            MainCanvas.consumeKey(0);
            MainCanvas.consumeKey(2);
         }

         // The stepped index goes through clampOrWrap with the flag true before the page changes,
         // and the idle counter restarts.
         if (previousIndex != this.selectedIndex) {
            BattlePanel.idleTicks = 0;
            this.selectedIndex = PanelRenderer.clampOrWrap(this.selectedIndex, this.pages.size() - 1, true);
            this.selectPage();
            this.updateFocus();
            this.currentPage.markActive();
         }
      } else {
         if (this.currentPage != null) {
            this.currentPage.updateInput();
         }

         // mode is read again after the page handles its input, and focus is refreshed if mode is
         // 0 by then.
         if (this.mode == 0) {
            this.updateFocus();
         }
      }

      super.activateShortcut();
      this.processInput();
   }

   public final void updateHover() {
      int rowX = this.column + 22 - BattlePanel.rowHeight / 2;
      int rowY;
      // Rows start at panelTop + 36 - rowHeight/2 unless the list would run past the panel bottom,
      // in which case the list is centred. For rowHeight 20, panelTop 0, panelHeight31 100 and 5
      // rows: 26 + 100 > 100, so rowY = 50 - 50 = 0.
      if ((rowY = BattlePanel.panelTop + 36 - BattlePanel.rowHeight / 2) + this.pages.size() * BattlePanel.rowHeight > BattlePanel.panelTop + BattlePanel.panelHeight31) {
         rowY = BattlePanel.panelTop + BattlePanel.panelHeight31 / 2 - this.pages.size() * BattlePanel.rowHeight / 2;
      }

      int rowSize = BattlePanel.rowHeight;
      if (MainCanvas.isPointerInRect(rowX, rowY, rowSize, rowSize * this.pages.size())) {
         // The pointer row is the offset from rowY divided by rowHeight; a pointer at y 45 with
         // rowY 0 picks row 2.
         int row = (MainCanvas.pointerY - rowY) / BattlePanel.rowHeight;
         int count = this.pages.size();
         if (row >= 0 && row < count) {
            // pointerReleased is cleared whenever the pointer lies over a valid row.
            MainCanvas.pointerReleased = false;
            if (row != this.selectedIndex) {
               this.selectedIndex = row;
               this.selectPage();
               this.currentPage.markActive();
            }

            if (!ScreenState.isActiveSelected()) {
               ScreenState.setActiveIndex((byte)1);
            }
         }
      }

      if (this.currentPage != null) {
         this.currentPage.updateHover();
      }

      super.updateHover();
   }

   public final void selectPage() {
      this.currentPage = (BattlePanel)this.pages.get(this.selectedIndex);
   }

   private void updateFocus() {
      // Focus is rebuilt each time: no secondary button, close as the fallback, and the page's
      // focused button as the focus, which stays null when no page is current.
      this.focusButton = null;
      this.secondaryButton = null;
      this.fallbackButton = this.closeButton;
      if (this.currentPage != null) {
         FrontParticle button = this.currentPage.focusedButton();
         this.focusButton = button;
      }

   }

   public static void addWidget(String text, int x, int y, SpriteFrames frames, int kind) {
      FloatingLabel label = new FloatingLabel(text, x, y, 10, frames, kind);
      int slot;
      // When findFreeSlot returns the list size there is no free slot, so the label is appended;
      // otherwise the label overwrites that slot.
      if ((slot = WorldScene.findFreeSlot(widgets)) == widgets.size()) {
         widgets.add(label);
      } else {
         widgets.set(label, slot);
      }

   }

   public final void setPageItems(byte pageId, ObjectList items) {
      // pageId must be within the list size; then the first page whose pageId matches gets the
      // items, and no match changes nothing.
      if (pageId >= 0 && pageId < this.pages.size()) {
         for(int i = 0; i < this.pages.size(); ++i) {
            BattlePanel page;
            if ((page = (BattlePanel)this.pages.get(i)).pageId == pageId) {
               page.setItems(items);
               return;
            }
         }

      }
   }

   public static void clears() {
      // clears leaves widgets null; resetStatics builds a new empty list.
      refreshPending = false;
      widgets = null;
   }
}
