/*
 * Base dialog for a scrollable list of SocialEntry rows with a title strip, a button row, and both
 * keypad and pointer navigation; subclasses fill in drawEntry, onSelect, onConfirm, onEntryChosen
 * and onRefresh. The constructor fixes the size and creates the buttons. Each activateFrom calls
 * onRefresh, then clampSelection, which rebuilds the scroll bar from the current entry count. draw
 * renders the parent, then the frame, then a spinner, the rows with a highlight, or the empty
 * message. triggerOption and updateHover move selectedRow and focusRow and call onSelect, whose
 * option buttons return through onClick by action code.
 */
package game11;

public class SelectionDialog extends ButtonLayout {
   public String emptyText = "";
   public int listHeight = 0;
   public ObjectList widgets = new ObjectList();
   public Scrollbar scrollBar;
   public SocialEntry selectedEntry;
   /**
    * flashTimer is set to 5 on a row tap and counts down in onUpdate; while it is above zero, draw
    * shows the selection highlight even without touch UI.
    */
   private int flashTimer = 0;
   public int padding = 5;
   /**
    * selectedRow indexes entries and is -1 when a keypad device has an empty list; focusRow
    * indexes widgets.
    */
   public int selectedRow = 0;
   public int focusRow;
   public ObjectList entries;
   public String title = "";
   public Button confirmButton;
   public Button inputField;
   public Button selectButton;
   public Button deleteButton;
   public Button backButton;
   public Button closeButton;
   public Button cancelButton;
   /**
    * anchorY is read only by drawSelection, as the top of its clip.
    */
   public int anchorY;
   public boolean animating = false;
   /**
    * When true, updateHover gives taps near a row's right end their own handling.
    */
   public boolean detailOnClick = false;

   public SelectionDialog(byte type, ObjectList entries, String title, int maxWidth, int maxHeight) {
      super(type);
      this.entries = entries;
      this.emptyText = GameText.emptyListMessage;
      this.title = title;
      this.width = GameView.screenWidth - 30;
      this.spacing = 34;
      // Width is screen width minus 30, capped at maxWidth; a 240-pixel screen with maxWidth 200
      // gives 200.
      if (this.width > maxWidth) {
         this.width = maxWidth;
      }

      this.height = maxHeight;
      if (this.height > GameView.screenHeight - MainCanvas.bottomBarHeight) {
         this.height = GameView.screenHeight - MainCanvas.bottomBarHeight;
      }

      this.originX = GameView.centerX - this.width / 2;
      this.originY = GameView.centerY - this.height / 2;
      // For example, height 180 with bottomBarHeight 20 and a button height of 20 gives 180 - 20 -
      // 10 - 20 = 130 pixels of list.
      this.listHeight = this.height - MainCanvas.bottomBarHeight - 10 - Button.defaultHeight;
      this.confirmButton = new Button(GameText.functionsLabel, 0, 0, this);
      this.inputField = new Button(GameText.closeLabel, 2, 0, this);
      this.closeButton = new Button(GameText.teleportLabel, -1, 0, this);
      this.cancelButton = new Button(GameText.menuLabel, 100, 0, this);
      this.widgets.clear();
      this.widgets.add(this.confirmButton);
      // With pointer input, inputField becomes an overlay placed near the top right instead of
      // joining widgets, so keypad focus cycles only over the buttons in widgets.
      if (MainCanvas.hasPointerEvents) {
         this.inputField.placeAt(this.originX + 20 + this.width - 40, this.originY + MainCanvas.bottomBarHeight / 2 - 2 + 8, InfoPanel.frameTop, "");
         this.overlayButton = this.inputField;
      } else {
         this.widgets.add(this.inputField);
      }

      this.focusRow = 0;
      this.scrollBar = new Scrollbar();
      this.addWidgets(0, this.widgets);
      // These three are created after addWidgets, so they are not laid out here; subclasses such
      // as ActionMenu put them into their option menus.
      this.selectButton = new Button(GameText.infoLabel, 4, 0, this);
      this.deleteButton = new Button(GameText.chatLabel, 5, 0, this);
      this.backButton = new Button(GameText.addFriendLabel, 6, 0, this);
      this.defaultButton = this.inputField;
      this.submitButton = this.confirmButton;
      this.cancelTarget = this.cancelButton;
   }

   public void onClick(int action, int arg) {
      // The entry-dependent actions -1, 4, 5 and 6 do nothing when no entry is selected; the codes
      // match those given to the buttons in the constructor.
      switch (action) {
         case -1:
            if (this.selectedEntry != null) {
               CommandSender.getInstance().sendInt(this.selectedEntry.uid);
            }
            break;
         case 0:
            this.onConfirm();
            break;
         case 1:
            this.onSelect();
            break;
         case 2:
            // Action 2 returns to the parent dialog, passing the parent's own parent as the
            // previous screen, or closes the game screen when there is no parent.
            if (this.parent != null) {
               this.parent.activateFrom(this.parent.parent);
            } else {
               MainCanvas.gameState.closeScreen();
            }
            break;
         case 4:
            if (this.selectedEntry != null) {
               GameScene.openProfile(this.selectedEntry.name);
            }
            break;
         case 5:
            if (this.selectedEntry != null) {
               MainCanvas.background.openDetails(this.selectedEntry.name, "", "", (byte)0, true);
               // While MainCanvas.background is the current screen, this dialog's draw renders
               // nothing but its parent.
               MainCanvas.background.setScreen(MainCanvas.gameState);
            }
            break;
         case 6:
            if (this.selectedEntry != null) {
               CommandSender.getInstance().sendByteInt((byte)0, this.selectedEntry.uid);
            }
            break;
         case 100:
            this.onSelect();
      }
   }

   public void rebuildScroll() {
      // 8 entries at spacing 34 with listHeight 130 and padding 5 give 272 - 130 + 10 = 152; a
      // list shorter than the visible area gives a negative range.
      int scrollRange = this.entries.size() * this.spacing - this.listHeight + (this.padding << 1);
      this.scrollBar = new Scrollbar(this.originX, this.originY + MainCanvas.bottomBarHeight, this.width, this.listHeight, scrollRange, true);
   }

   public final void activateFrom(BaseScreen2 previous) {
      super.activateFrom(previous);
      // onRefresh runs first, so clampSelection rebuilds the scroll range and checks selectedRow
      // against the refreshed entries.
      this.onRefresh();
      this.clampSelection();
   }

   public void onRefresh() {
   }

   public void draw(Painter painter) {
      if (this.parent != null) {
         this.parent.draw(painter);
      }

      if (MainCanvas.currentScreen != MainCanvas.background) {
         MainCanvas.drawScene(painter);
         this.drawFrame(painter);
         // The clip starts padding below the title bar and the translate scrolls the content; rows
         // start 10 below the bar.
         painter.setClip(
            this.originX, this.originY + MainCanvas.bottomBarHeight + this.padding, this.width, this.listHeight - this.padding
         );
         painter.translate(0, -this.scrollBar.target);
         int rowX = this.originX + 30;
         int rowY = this.originY + MainCanvas.bottomBarHeight + 10;
         if (this.animating) {
            // The spinner moves on one frame every 6 ticks and wraps at frameCount.
            MessagePanel2.spinnerSprite.drawFrame((MainCanvas.frameCounter / 6) % MessagePanel2.spinnerSprite.frameCount,
                                                  this.originX + this.width / 2,
                                                  rowY + this.spacing,
                                                  0,
                                                  3,
                                                  painter);
         } else if (this.entries.size() != 0) {
            // The highlight is drawn before the entries, so they paint over it.
            if (this.selectedRow >= 0 && (MainCanvas.canShowTouchUi() || this.flashTimer > 0)) {
               this.drawRow(painter, rowX, rowY - 2, this.width - 40);
            }

            for (int index = 0; index < this.entries.size(); index++) {
               this.drawEntry(painter, (SocialEntry)this.entries.get(index), rowX, rowY, index, this.width - 60);
               rowY += this.spacing;
            }
         } else {
            Fonts.FontRenderer.drawText(painter, this.emptyText, this.originX + this.width / 2, this.originY + this.height / 2, 2);
         }

         MainCanvas.drawScene(painter);
         if (this.widgets != null) {
            for (int index = 0; index < this.widgets.size(); index++) {
               Button button;
               (button = (Button)this.widgets.get(index)).draw(painter, button.posX, button.posY);
            }
         }

         // overlayButton is drawn last, on top of the other buttons.
         if (this.overlayButton != null) {
            this.overlayButton.draw(painter, this.overlayButton.posX, this.overlayButton.posY);
         }
      }
   }

   public void drawFrame(Painter painter) {
      this.drawBackdrop(painter, this.originX, this.originY, this.width, this.height);
      painter.setColor(-805042);
      int titleY = this.originY + MainCanvas.bottomBarHeight / 2;
      int titleX = this.originX + 20;
      painter.fillRoundRect(titleX, titleY - 2, this.width - 40, 16);
      Fonts.titleFont.drawText(painter, this.title, this.originX + this.width / 2, this.originY + MainCanvas.bottomBarHeight / 2, 2);
   }

   public void drawRow(Painter painter, int x, int y, int rowWidth) {
      // Shifting x left by 10 makes the band start at originX + 20 + padding / 2 when draw passes
      // originX + 30.
      x -= 10;
      painter.setColor(-4147789);
      painter.fillRect(x + this.padding / 2, y + this.selectedRow * this.spacing, rowWidth - this.padding / 2, this.spacing);
   }

   public void drawEntry(Painter painter, SocialEntry entry, int x, int y, int index, int maxWidth) {
   }

   public void onUpdate() {
      this.scrollBar.step();
      if (this.parent != null) {
         this.parent.onUpdate();
      }

      // The countdown pauses while the menu panel is active or a dialog is open, so the tap
      // highlight lasts beyond those pop-ups.
      if (!MainCanvas.menuPanel.active && MainCanvas.dialog == null && this.flashTimer > 0) {
         this.flashTimer--;
      }
   }

   public void triggerOption() {
      if (this.widgets != null) {
         int buttonCount = this.widgets.size();
         if (MainCanvas.canShowTouchUi() && buttonCount > 0) {
            int previousRow = this.focusRow;
            if (MainCanvas.isKeyGroupHeld(0)) {
               this.focusRow--;
               MainCanvas.clearKeyGroup(0);
            } else if (MainCanvas.isKeyGroupHeld(2)) {
               this.focusRow++;
               MainCanvas.clearKeyGroup(2);
            }

            this.focusRow = InterfaceDrawer.wrapClamp(this.focusRow, buttonCount - 1, false);
            if (previousRow != this.focusRow && MainCanvas.canShowTouchUi()) {
               for (int index = 0; index < buttonCount; index++) {
                  Button button = (Button)this.widgets.get(index);
                  if (index == this.focusRow) {
                     button.hovered = true;
                  } else {
                     button.hovered = false;
                  }
               }
            }
         }
      }

      boolean scrolled = false;
      if (MainCanvas.isKeyGroupHeld(1)) {
         this.selectedRow--;
         MainCanvas.clearKeyGroup(1);
         scrolled = true;
      } else if (MainCanvas.isKeyGroupHeld(3)) {
         this.selectedRow++;
         MainCanvas.clearKeyGroup(3);
         scrolled = true;
      }

      if (scrolled) {
         // The row is bounded by the last entry index, and the scroll target centres it: row 4
         // with spacing 34 and listHeight 130 gives 5 * 34 - 65 = 105.
         this.selectedRow = InterfaceDrawer.wrapClamp(this.selectedRow, this.entries.size() - 1, false);
         this.scrollBar.setPosition((this.selectedRow + 1) * this.spacing - this.listHeight / 2);
      }

      if (MainCanvas.keyDown[5]) {
         MainCanvas.releaseKeyDown(5);
         if (this.widgets != null && this.focusRow < this.widgets.size()) {
            ((Button)this.widgets.get(this.focusRow)).activate();
         }
      }

      this.refreshLayout();
   }

   public void updateHover() {
      this.scrollBar.updatePrimary();
      super.updateHover();
      if (this.widgets != null) {
         for (int index = 0; index < this.widgets.size(); index++) {
            ((Button)this.widgets.get(index)).updateInput();
         }
      }

      // Only a click inside the list area is handled here, and it is consumed by clearing
      // pointerClicked.
      if (MainCanvas.pointerClicked
         && this.entries.size() > 0
         && MainCanvas.isPointerAt(this.originX, this.originY + MainCanvas.bottomBarHeight, this.width, this.listHeight)) {
         MainCanvas.pointerClicked = false;
         int row;
         // The row index adds the scroll target to the tap's offset below the title bar: a tap 80
         // pixels down with target 34 and spacing 34 gives (80 + 34) / 34 = 3.
         if ((row = (MainCanvas.pointerY - (this.originY + MainCanvas.bottomBarHeight) + this.scrollBar.target) / this.spacing) >= 0
            && row < this.entries.size()) {
            if (this.detailOnClick) {
               // a tap near the right end of a row (not the first) picks the entry directly
               int detailX = this.originX + 30 + (this.width - 60);
               // The band reaches 15 pixels on either side of originX + width - 30, with both
               // edges excluded.
               int detailRight = detailX + 15;
               int detailLeft = detailX - 15;
               if (MainCanvas.pointerX < detailRight && MainCanvas.pointerX > detailLeft && row > 0) {
                  this.onEntryChosen((SocialEntry)this.entries.get(row));
                  return;
               }

               this.selectedRow = row;
               this.onSelect();
               // flashTimer keeps the highlight on screen for five counted updates after the tap.
               this.flashTimer = 5;
            } else {
               this.selectedRow = row;
               this.onSelect();
               this.flashTimer = 5;
            }
         }
      }
   }

   public final void clampSelection() {
      this.rebuildScroll();
      // Only keypad devices are clamped: an empty list sets -1 and a row past the end resets to 0,
      // while pointer devices keep the last tapped row.
      if (!MainCanvas.hasPointerEvents) {
         if (this.entries.size() == 0) {
            this.selectedRow = -1;
         }

         if (this.selectedRow >= this.entries.size()) {
            this.selectedRow = 0;
         }
      }
   }

   public void onSelect() {
   }

   public void onConfirm() {
   }

   public void onEntryChosen(SocialEntry entry) {
   }

   /**
    * Sets the clip to the list area from anchorY - 1 and applies the scroll translate, leaving
    * both in place for the drawing that follows.
    */
   public final void drawSelection(Painter painter) {
      MainCanvas.drawScene(painter);
      painter.setClip(this.originX, this.originY + this.anchorY - 1, this.width, this.listHeight - this.padding);
      painter.translate(0, -this.scrollBar.target);
   }
}
