/*
 * A centred modal list dialog that subclasses fill in through the drawEntry, onSelect, onConfirm,
 * prepare and onEntryClicked hooks. The constructor sizes the panel from the screen and lays out
 * the bottom button row. enterFrom then runs prepare and refreshSelection, which rebuilds the drag
 * scroller from the current entry count. Each frame, activateSlot handles key navigation and
 * updateSlots handles drag, button input and pointer taps on rows. Both write selectedRow,
 * focusIndex and the scroll position that drawPanel reads. onRelease maps button action codes to
 * packets, screen changes or the subclass hooks.
 */
package game19;

public class ListDialog extends ButtonLayout {
   public String message = "";
   public int listHeight = 0;
   public ObjectList buttons = new ObjectList();
   public DragScroller scrollArea;
   public Contact selectedEntry;
   /**
    * Counts down in reset after a pointer tap sets it to 5. While it is positive, drawPanel shows
    * the row highlight even on devices without virtual keys.
    */
   private int highlightTimer = 0;
   public int padding = 5;
   public int selectedRow = 0;
   /**
    * Index into buttons of the button that key navigation hovers and key 5 activates.
    */
   public int focusIndex;
   public ObjectList entries;
   public String title = "";
   public Button confirmButton;
   public Button closeButton;
   public Button selectButton;
   public Button cancelButton;
   public Button helpButton;
   public Button backButton;
   public Button actionButton;
   public int cursorY;
   public boolean animating = false;
   public boolean pressPending = false;

   public ListDialog(byte kind, ObjectList entries, String title, int maxWidth, int maxHeight) {
      super(kind);
      this.entries = entries;
      this.message = GameStrings.emptyFriendListMessage;
      this.title = title;
      // The width is the screen width less 30, capped at maxWidth. The height is capped so it fits
      // below the top bar. The panel is then centred on the screen.
      this.width = MainCanvas.screenWidth - 30;
      this.spacing = 34;
      if(this.width > maxWidth) {
         this.width = maxWidth;
      }

      this.height = maxHeight;
      if(this.height > MainCanvas.screenHeight - GameMain.topBarHeight) {
         this.height = MainCanvas.screenHeight - GameMain.topBarHeight;
      }

      this.originX = MainCanvas.centerX - this.width / 2;
      this.originY = MainCanvas.centerY - this.height / 2;
      // The list area is what remains after the top bar, a 10 pixel gap and one button row. For
      // example, a height of 180 with a 20 pixel top bar and 20 pixel buttons leaves 130.
      this.listHeight = this.height - GameMain.topBarHeight - 10 - Button.defaultHeight;
      this.confirmButton = new Button(GameStrings.functionsLabel, 0, 0, this);
      this.closeButton = new Button(GameStrings.closeLabel, 2, 0, this);
      this.backButton = new Button(GameStrings.transferLabel, -1, 0, this);
      this.actionButton = new Button(GameStrings.menuLabel, 100, 0, this);
      this.buttons.clear();
      this.buttons.add(this.confirmButton);
      // With a pointer, the close button moves into the title bar at the right and is drawn
      // separately as firstButton. Without a pointer, it joins the bottom row and can be reached
      // with keys.
      if(GameMain.hasPointer) {
         this.closeButton.setLayout(this.originX + 20 + this.width - 40, this.originY + GameMain.topBarHeight / 2 - 2 + 8, HudScreen.fontRegular, "");
         this.firstButton = this.closeButton;
      } else {
         this.buttons.add(this.closeButton);
      }

      this.focusIndex = 0;
      this.scrollArea = new DragScroller();
      this.layoutButtonsAt(0, this.buttons);
      // These buttons are created after layoutButtonsAt, so they are not placed in the bottom row.
      // They exist to be added to menus such as the one in ItemDialog2.
      this.selectButton = new Button(GameStrings.selectLabel, 4, 0, this);
      this.cancelButton = new Button(GameStrings.cancelLabel, 5, 0, this);
      this.helpButton = new Button(GameStrings.helpLabel, 6, 0, this);
      this.primaryButton = this.closeButton;
      this.tertiaryButton = this.actionButton;
      this.secondaryButton = this.confirmButton;
   }

   public void onRelease(int action, int value) {
      switch(action) {
      // Actions -1, 4, 5 and 6 act on selectedEntry and do nothing while no entry has been
      // selected.
      case -1:
         if(this.selectedEntry != null) {
            PacketSender2.getInstance().sendInt(this.selectedEntry.key);
            return;
         }
         break;
      case 0:
         this.onConfirm();
         return;
      case 1:
         this.onSelect();
         return;
      case 2:
         // Close returns to the screen this dialog was entered from, passing along that screen's
         // own predecessor. If there is no predecessor, it reinitialises the HUD instead.
         if(this.previous != null) {
            this.previous.enterFrom(this.previous.previous);
            return;
         }

         GameMain.hud.initResources();
         return;
      case 4:
         if(this.selectedEntry != null) {
            GameView.sendChatText(this.selectedEntry.name);
            return;
         }
         break;
      case 5:
         if(this.selectedEntry != null) {
            GameMain.loginScreen.openWithDetails(this.selectedEntry.name, "", "", (byte)0, true);
            GameMain.loginScreen.enterFrom(GameMain.hud);
            return;
         }
         break;
      case 6:
         if(this.selectedEntry != null) {
            PacketSender2.getInstance().sendByteInt((byte)0, this.selectedEntry.key);
            return;
         }
         break;
      // After onSelect, this case falls through into default and returns.
      case 100:
         this.onSelect();
      default:
         return;
      }

   }

   public void rebuildScrollArea() {
      // The range is the full height of the rows minus the visible list height, plus padding at
      // both ends. For example, 5 rows at 34 pixels with a 100 pixel list and padding 5 give 170 -
      // 100 + 10 = 80. Few rows make this value negative.
      int scrollRange = this.entries.size() * this.spacing - this.listHeight + (this.padding << 1);
      this.scrollArea = new DragScroller(this.originX, this.originY + GameMain.topBarHeight, this.width, this.listHeight, scrollRange, true);
   }

   public final void enterFrom(MenuScreen previousScreen) {
      super.enterFrom(previousScreen);
      // A subclass override of prepare runs before the scroll range and selection are recomputed,
      // so any entries it changes are counted.
      this.prepare();
      this.refreshSelection();
   }

   public void prepare() {
   }

   public void drawPanel(ScreenGraphics g) {
      // The previous screen is drawn first so this dialog appears on top of it. That layer is
      // still drawn even when the early return below skips the dialog itself.
      if(this.previous != null) {
         this.previous.drawPanel(g);
      }

      if(GameMain.mainScreen == GameMain.loginScreen) {
         return;
      }

      GameMain.prepareGraphics(g);
      this.drawTitle(g);
      g.setClip(this.originX, this.originY + GameMain.topBarHeight + this.padding, this.width, this.listHeight - this.padding);
      // Translating by the negative scroll target moves every row drawn below by the drag
      // position, and the clip hides rows outside the list area.
      g.translate(0, -this.scrollArea.target);
      int rowX = this.originX + 30;
      int rowY = this.originY + GameMain.topBarHeight + 10;
      if(this.animating) {
         // The animation advances one frame every 6 ticks. For example, a frame counter of 40 with
         // 4 frames gives 40 / 6 = 6, and 6 % 4 = 2.
         DialogWidget.animation.drawFrame(GameMain.frameCounter / 6 % DialogWidget.animation.frameCount, this.originX + this.width / 2, rowY + this.spacing, 0, 3, g);
      } else if(this.entries.size() == 0) {
         Fonts.fontRenderer.drawText(g, this.message, this.originX + this.width / 2, this.originY + this.height / 2, 2);
      } else {
         // The highlight is drawn before the rows so the row text appears over it.
         if(this.selectedRow >= 0 && (GameMain.usesVirtualKeys() || this.highlightTimer > 0)) {
            this.drawHighlight(g, rowX, rowY - 2, this.width - 40);
         }

         for(int i = 0; i < this.entries.size(); ++i) {
            this.drawEntry(g, (Contact)this.entries.get(i), rowX, rowY, i, this.width - 60);
            rowY += this.spacing;
         }
      }

      GameMain.prepareGraphics(g);
      if(this.buttons != null) {
         // rowX is reused here as the button loop index.
         for(rowX = 0; rowX < this.buttons.size(); ++rowX) {
            Button button;
            (button = (Button)this.buttons.get(rowX)).drawAt(g, button.posX, button.posY);
         }
      }

      if(this.firstButton != null) {
         this.firstButton.drawAt(g, this.firstButton.posX, this.firstButton.posY);
      }

   }

   public void drawTitle(ScreenGraphics g) {
      this.drawBackground(g, this.originX, this.originY, this.width, this.height);
      g.setColor(-805042);
      g.fillRoundRect(this.originX + 20, this.originY + GameMain.topBarHeight / 2 - 2, this.width - 40, 16);
      Fonts.titleFont.drawText(g, this.title, this.originX + this.width / 2, this.originY + GameMain.topBarHeight / 2, 2);
   }

   public void drawHighlight(ScreenGraphics g, int x, int y, int width) {
      x -= 10;
      g.setColor(-4147789);
      // The bar is placed by selectedRow times spacing within the already translated graphics, so
      // it scrolls together with the rows. Its left edge sits 10 pixels left of x, inset by half
      // the padding.
      g.fillRect(x + this.padding / 2, y + this.selectedRow * this.spacing, width - this.padding / 2, this.spacing);
   }

   public void drawEntry(ScreenGraphics g, Contact contact, int x, int y, int index, int width) {
   }

   public void reset() {
      this.scrollArea.applyMomentum();
      if(this.previous != null) {
         this.previous.reset();
      }

      // The highlight countdown pauses while a menu or overlay is open, so the tapped row stays
      // marked under the popup.
      if(!GameMain.activeMenu.active && GameMain.overlay == null && this.highlightTimer > 0) {
         --this.highlightTimer;
      }

   }

   public void activateSlot() {
      if(this.buttons != null) {
         int count = this.buttons.size();
         if(GameMain.usesVirtualKeys() && count > 0) {
            int index = this.focusIndex;
            // Left and right actions (0 and 2) move focus across the bottom buttons. clearAction
            // consumes each action so a held key moves focus only once.
            if(GameMain.isActionDown(0)) {
               --this.focusIndex;
               GameMain.clearAction(0);
            } else if(GameMain.isActionDown(2)) {
               ++this.focusIndex;
               GameMain.clearAction(2);
            }

            // The hovered flags are rewritten only when the clamped index actually changed, so at
            // either end of the row the button states stay as they are.
            this.focusIndex = UiRenderer.clampIndex(this.focusIndex, count - 1, false);
            if(index != this.focusIndex && GameMain.usesVirtualKeys()) {
               for(index = 0; index < count; ++index) {
                  Button button = (Button)this.buttons.get(index);
                  if(index == this.focusIndex) {
                     button.hovered = true;
                  } else {
                     button.hovered = false;
                  }
               }
            }
         }
      }

      boolean moved = false;
      if(GameMain.isActionDown(1)) {
         --this.selectedRow;
         GameMain.clearAction(1);
         moved = true;
      } else if(GameMain.isActionDown(3)) {
         ++this.selectedRow;
         GameMain.clearAction(3);
         moved = true;
      }

      if(moved) {
         // The row is clamped to the last entry and the view is scrolled so that row sits near the
         // middle. For example, row 3 with spacing 34 and a 130 pixel list gives 4 * 34 - 65 = 71.
         this.selectedRow = UiRenderer.clampIndex(this.selectedRow, this.entries.size() - 1, false);
         this.scrollArea.setPosition((this.selectedRow + 1) * this.spacing - this.listHeight / 2);
      }

      // Key 5 activates the focused button only while focusIndex is within the current button
      // list.
      if(GameMain.keyPressed[5]) {
         GameMain.clearKey(5);
         if(this.buttons != null && this.focusIndex < this.buttons.size()) {
            ((Button)this.buttons.get(this.focusIndex)).activate();
         }
      }

      this.handleInput();
   }

   public void updateSlots() {
      this.scrollArea.updateY();
      super.updateSlots();
      if(this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            ((Button)this.buttons.get(i)).updateInput();
         }
      }

      if(GameMain.pointerReleased && this.entries.size() > 0 && GameMain.isPointerInside(this.originX, this.originY + GameMain.topBarHeight, this.width, this.listHeight)) {
         // Clearing the release flag consumes the tap so no other handler also processes it.
         GameMain.pointerReleased = false;
         // map the pointer position to a list row
         int row;
         // The pointer's offset below the list top plus the scroll target, divided by the row
         // spacing, gives the row. For example, 80 pixels down with a target of 34 and spacing 34
         // gives 114 / 34 = 3.
         if((row = (GameMain.pointerY - (this.originY + GameMain.topBarHeight) + this.scrollArea.target) / this.spacing) >= 0 && row < this.entries.size()) {
            if(this.pressPending) {
               // While a press is pending, a tap within 15 pixels either side of the row's right
               // edge goes to onEntryClicked instead of selecting the row. The condition excludes
               // the first row.
               if(GameMain.pointerX < this.originX + 30 + (this.width - 60) + 15 && GameMain.pointerX > this.originX + 30 + (this.width - 60) - 15 && row > 0) {
                  this.onEntryClicked((Contact)this.entries.get(row));
                  return;
               }

               this.selectedRow = row;
               this.onSelect();
               this.highlightTimer = 5;
               return;
            }

            this.selectedRow = row;
            this.onSelect();
            this.highlightTimer = 5;
         }
      }

   }

   public final void refreshSelection() {
      this.rebuildScrollArea();
      if(!GameMain.hasPointer) {
         // Only without a pointer: an empty list sets the row to -1, which the following check
         // leaves unchanged. A row past the end goes back to 0.
         if(this.entries.size() == 0) {
            this.selectedRow = -1;
         }

         if(this.selectedRow >= this.entries.size()) {
            this.selectedRow = 0;
         }
      }

   }

   /**
    * Only sets the clip, starting at cursorY, and the scroll translation; it draws nothing itself.
    */
   public final void drawCursor(ScreenGraphics g) {
      GameMain.prepareGraphics(g);
      g.setClip(this.originX, this.originY + this.cursorY - 1, this.width, this.listHeight - this.padding);
      g.translate(0, -this.scrollArea.target);
   }

   public void onSelect() {
   }

   public void onConfirm() {
   }

   public void onEntryClicked(Contact contact) {
   }
}
