/*
 * A paged item screen. It shows a roster of ItemSlotPanel pages on the left, the selected page's
 * content, and a close/back button. Floating text effects live in a static list shared by all
 * instances. In mode 0 the keys move through the roster, and in mode 1 input goes to the current
 * page; touch devices start in mode 1 and pick pages by tapping roster rows. renderWidgets and
 * reset forward to the parent and the current page, then walk the static widget list, so
 * resetState must have created it.
 */
package game12;

public final class PageScreen extends Screen2 {

   public ObjectList pages;
   /**
    * Shared by every PageScreen. addWidget fills it, reusing slots where it can, and clears sets
    * it to null.
    */
   private static ObjectList widgets;
   public ItemSlotPanel currentPage;
   private MenuEntry pageFrame;
   public byte mode;
   private byte frameState;
   public int pageIndex;
   public boolean wrapIndex;
   public int originX;
   /**
    * One-shot flag: the next reset clears it and calls onHide on the current page.
    */
   public static boolean active;

   public static void resetState() {
      active = false;
      widgets = new ObjectList((byte)0);
   }

   public static void cinitclone() {
      Loader.addValue(38);
      resetState();
   }

   public PageScreen(int x) {
      this.pages = new ObjectList((byte)0);
      this.currentPage = null;
      this.mode = 0;
      this.pageIndex = 0;
      this.wrapIndex = false;
      this.originX = 0;
      int[] slotOrder = new int[6];
      slotOrder[1] = 1;
      slotOrder[2] = 2;
      slotOrder[3] = 5;
      slotOrder[4] = 3;
      slotOrder[5] = 4;
      this.originX = x;
      this.frameState = 0;
      this.pageFrame = new MenuEntry(GameStrings.closeLabel, 0, this);
      // Right end of a region three quarters of panelWidth3 wide, centred in the area right of the
      // 22-pixel roster column. For panelWidth3 = 200 this is originX + 22 + 89 - 75 + 150 =
      // originX + 186.
      int frameX = this.originX + 22 + (ItemSlotPanel.panelWidth3 - 22) / 2
         - ItemSlotPanel.panelWidth3 / 4 * 3 / 2
         + ItemSlotPanel.panelWidth3 / 4 * 3;
      if (MainCanvas.touchEnabled) {
         this.pageFrame.configure(frameX, ItemSlotPanel.panelY + 7 + 8, ItemSlotPanel.fontSmall, "");
      }

      this.rightWidget = this.pageFrame;
      this.lowerWidget = this.pageFrame;
   }

   /**
    * Keypad starts in roster mode with soft keys built by refreshPage; touch goes straight into
    * the page. Both paths read the page at pageIndex through selectPage, so pages must already
    * hold it.
    */
   public final void attachTo(Screen2 previous) {
      if (!MainCanvas.touchEnabled) {
         this.mode = 0;
         this.selectPage();
         this.refreshPage();
      } else {
         this.mode = 1;
         this.selectPage();
         this.currentPage.resetTimer();
      }

      super.attachTo(previous);
   }

   public final void resetTimer() {
      MainCanvas.pendingState = 2;
   }

   /**
    * Only id 0, the pageFrame button, is handled. On keypad it steps back one level: mode 1
    * returns to the roster, and mode 0 returns the parent to its own parent. On touch it always
    * does the latter.
    */
   public final void onRelease(int id, int value) {
      switch(id) {
         case 0:
            if (MainCanvas.touchEnabled) {
               this.parent.attachTo(this.parent.parent);
               if (GameScene2.selectedIndex == 16) {
                  GameScene2.addNotice(16, 1);
               }
            } else if (this.mode == 0) {
               this.parent.attachTo(this.parent.parent);
            } else if (this.mode == 1) {
               this.mode = 0;
            }
         default:
      }
   }

   /**
    * A current page chosen earlier is kept; only when none is set does the first page become
    * current at index 0.
    */
   public final void setPages(ObjectList list) {
      this.pages = list;
      if (this.currentPage == null && this.pages.size() > 0) {
         this.currentPage = (ItemSlotPanel)this.pages.get(0);
         this.pageIndex = 0;
      }
   }

   public final void renderWidgets(CanvasPainter painter) {
      if (this.parent != null) {
         this.parent.renderWidgets(painter);
      }

      MainCanvas.renderFrame(painter);
      ItemSlotPanel.drawPanel(painter, this.originX, this.wrapIndex, (byte)0);
      ItemSlotPanel.drawRoster(painter, this.originX, this.pages, this.pageIndex);
      BattleScreen.paintBadge(painter, -BattleScreen.buttonX + 8, 0);
      super.renderWidgets(painter);
      if (this.currentPage != null) {
         this.currentPage.renderWidgets(painter);
         // The frame button is configured only on touch and drawn only for pages of kind 2.
         if (this.currentPage.kind == 2 && MainCanvas.touchEnabled) {
            this.pageFrame.draw(painter, this.pageFrame.x, this.pageFrame.y);
         }
      }

      for (int i = 0; i < widgets.size(); i++) {
         SteeringAgent agent;
         // Agents that are enabled or paused are skipped. reset uses the same test, so only the
         // agents drawn here are ticked there.
         if ((agent = (SteeringAgent)widgets.get(i)) != null && !agent.enabled && !agent.paused) {
            agent.paint(painter);
         }
      }
   }

   public final void reset() {
      ++ItemSlotPanel.blinkTimer;
      if (this.parent != null) {
         this.parent.reset();
      }

      if (!MainCanvas.touchEnabled) {
         if (this.mode == 0) {
            // The label changes only on keypad, where the button closes in mode 0 and goes back in
            // mode 1, mirroring onRelease.
            if (this.pageFrame.label != GameStrings.closeLabel) {
               this.pageFrame.label = GameStrings.closeLabel;
            }
         } else if (this.mode == 1 && this.pageFrame.label != GameStrings.backLabel) {
            this.pageFrame.label = GameStrings.backLabel;
         }
      }

      if (this.currentPage != null) {
         this.currentPage.reset();
         if (active) {
            active = false;
            this.currentPage.onHide();
         }
      }

      for (int i = 0; i < widgets.size(); i++) {
         SteeringAgent agent;
         if ((agent = (SteeringAgent)widgets.get(i)) != null && !agent.enabled && !agent.paused) {
            agent.tick();
         }
      }
   }

   public final void handleKeyPrimary() {
      if (this.mode == 0) {
         int previousIndex = this.pageIndex;
         if (MainCanvas.isKeyHeld(1)) {
            --this.pageIndex;
            MainCanvas.consumeKey(1);
         } else if (MainCanvas.isKeyHeld(3)) {
            ++this.pageIndex;
            MainCanvas.consumeKey(3);
         }

         // Key 0 or 2 enters the page; the soft keys stay as they are until a later refreshPage.
         if (MainCanvas.isKeyHeld(0) || MainCanvas.isKeyHeld(2)) {
            this.mode = 1;
            this.currentPage.resetTimer();
            MainCanvas.consumeKey(0);
            MainCanvas.consumeKey(2);
         }

         // On a page change, blinkTimer restarts at 0 and the index is bounded by the last page
         // through clampValue before selectPage reads it.
         if (previousIndex != this.pageIndex) {
            ItemSlotPanel.blinkTimer = 0;
            this.pageIndex = InterfaceRenderer.clampValue(this.pageIndex, this.pages.size() - 1, true);
            this.selectPage();
            this.refreshPage();
            this.currentPage.resetTimer();
         }
      } else {
         if (this.currentPage != null) {
            this.currentPage.handleKeyPrimary();
         }

         // If the page's key handling has put this screen back in mode 0, the soft keys are
         // rebuilt for roster selection.
         if (this.mode == 0) {
            this.refreshPage();
         }
      }

      super.handleKeyPrimary();
      this.handleKeySecondary();
   }

   public final void tickWidgets() {
      int listX = this.originX + 22 - ItemSlotPanel.rowHeight / 2;
      int listY;
      // Roster rows start 36 pixels below panelY and are centred in the panel instead if they
      // would run past its bottom. Example: panelY 20, panelHeight2 100, rowHeight 20 and six
      // pages give 46 + 120 = 166 > 120, so listY becomes 20 + 50 - 60 = 10.
      if ((listY = ItemSlotPanel.panelY + 36 - ItemSlotPanel.rowHeight / 2) + this.pages.size() * ItemSlotPanel.rowHeight
         > ItemSlotPanel.panelY + ItemSlotPanel.panelHeight2) {
         // the list does not fit below the header, so centre it in the panel
         listY = ItemSlotPanel.panelY + ItemSlotPanel.panelHeight2 / 2
            - this.pages.size() * ItemSlotPanel.rowHeight / 2;
      }

      int rowHeight = ItemSlotPanel.rowHeight;
      if (MainCanvas.isPointerInRect(listX, listY, rowHeight, rowHeight * this.pages.size())) {
         // The row comes from the pointer's offset below listY. Clearing pointerClicked consumes
         // the tap before the current page and the base class run their own ticks.
         int row = (MainCanvas.pointerY - listY) / ItemSlotPanel.rowHeight;
         int count = this.pages.size();
         if (row >= 0 && row < count) {
            MainCanvas.pointerClicked = false;
            if (row != this.pageIndex) {
               this.pageIndex = row;
               this.selectPage();
               this.currentPage.resetTimer();
            }

            if (!Screen2.isAnyOn()) {
               Screen2.setCurrentValue((byte)1);
            }
         }
      }

      if (this.currentPage != null) {
         this.currentPage.tickWidgets();
      }

      super.tickWidgets();
   }

   public final void selectPage() {
      this.currentPage = (ItemSlotPanel)this.pages.get(this.pageIndex);
   }

   /**
    * Soft-key layout: the left key is the current page's popup, the centre is empty, and the right
    * is the close/back button.
    */
   private void refreshPage() {
      this.leftWidget = null;
      this.centreWidget = null;
      this.rightWidget = this.pageFrame;
      if (this.currentPage != null) {
         this.leftWidget = this.currentPage.getPopup();
      }
   }

   public static void addWidget(String text, int x, int y, SpriteAnimation animation, int duration) {
      FloatingItem item = new FloatingItem(text, x, y, 10, animation, duration);
      int slot;
      // A result equal to the list size means append; any other value is overwritten in place.
      if ((slot = GameScene2.findPendingIndex(widgets)) == widgets.size()) {
         widgets.add(item);
      } else {
         widgets.set(item, slot);
      }
   }

   public final void setPageItems(byte slotId, ObjectList items) {
      // slotId is bounded by the page count, but the match is made on each panel's selected field,
      // and only the first match gets the items.
      if (slotId >= 0 && slotId < this.pages.size()) {
         ItemSlotPanel panel;
         for (int i = 0; i < this.pages.size(); i++) {
            if ((panel = (ItemSlotPanel)this.pages.get(i)).selected == slotId) {
               panel.setItems(items);
               return;
            }
         }
      }
   }

   /**
    * After this, widgets is null, so resetState must run again before renderWidgets, reset or
    * addWidget use it.
    */
   public static void clears() {
      active = false;
      widgets = null;
   }

   static {
      // Running cinitclone at class load creates the widget list before any instance uses it.
      Static.regClass(106);
      cinitclone();
   }
}
