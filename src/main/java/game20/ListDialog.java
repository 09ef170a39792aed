/*
 * Shows a scrollable list of SocialEntry rows inside a centred panel with a title band and a row
 * of action buttons, and routes every button action through onMouseUp. Subclasses supply the
 * per-row drawing and the reactions (drawRow, onSelectRow, onConfirm, onDoubleClick, afterShow);
 * the base methods here are empty hooks. Keys move a button cursor (keys 0/2) and the selected row
 * (keys 1/3), and pointer taps pick a row by its vertical position. enterFrom runs afterShow and
 * then refresh, so the scroller is rebuilt and the selection clamped each time the dialog is
 * shown.
 */
package game20;

public class ListDialog extends LayoutPanel {
   /**
    * Ticks left during which the row highlight stays visible without pointer input; a tap sets it
    * to 5 and tick counts it down.
    */
   private int hoverTimer = 0;
   public Scroller scrollBar;
   public int selectedRow = 0;
   public int listHeight = 0;
   public int dropOffset;
   public int padding = 5;
   public String title = "";
   public ObjectList entries;
   public ObjectList buttons = new ObjectList();
   public ActionButton okButton;
   public ActionButton cancelButton;
   public ActionButton helpButton;
   public ActionButton filterField;
   public String emptyText = "";
   public SocialEntry selected;
   public boolean showSprite = false;
   public int buttonCursor;
   public boolean doubleClickMode = false;
   public ActionButton useButton;
   public ActionButton deleteButton;
   public ActionButton infoButton;

   /**
    * Width is the screen width minus 30, capped at maxWidth (screen 240, max 200 gives 200);
    * height is maxHeight, capped so the panel leaves bottomMargin free. The number given to each
    * ActionButton is the action code that onMouseUp switches on.
    */
   public ListDialog(byte id, ObjectList entries, String title, int maxWidth, int maxHeight) {
      super(id);
      this.entries = entries;
      this.emptyText = GameText.emptyListMessage;
      this.title = title;
      this.width = GameCanvas.screenWidth - 30;
      this.gap = 34;
      if (this.width > maxWidth) {
         this.width = maxWidth;
      }

      this.height = maxHeight;
      if (this.height > GameCanvas.screenHeight - MainCanvas.bottomMargin) {
         this.height = GameCanvas.screenHeight - MainCanvas.bottomMargin;
      }

      this.originX = GameCanvas.centerX - this.width / 2;
      this.originY = GameCanvas.centerY - this.height / 2;
      // Room left for rows once the title band (bottomMargin), 10 pixels and one button height are
      // taken off the panel height.
      this.listHeight = this.height - MainCanvas.bottomMargin - 10 - ActionButton.defaultHeight;
      this.okButton = new ActionButton(GameText.functionsLabel, 0, 0, this);
      this.filterField = new ActionButton(GameText.closeLabel, 2, 0, this);
      this.cancelButton = new ActionButton(GameText.teleportLabel, -1, 0, this);
      this.helpButton = new ActionButton(GameText.menuLabel, 100, 0, this);
      this.buttons.clear();
      this.buttons.add(this.okButton);
      // In mobile layout filterField becomes a close icon at the right end of the title band and
      // is drawn as defaultButton rather than sitting in the buttons row.
      if (MainCanvas.mobileLayout) {
         this.filterField.setup(
            this.originX + 20 + this.width - 40,
            this.originY + MainCanvas.bottomMargin / 2 - 2 + 8,
            BattlePanel.closeIcon,
            ""
         );
         this.defaultButton = this.filterField;
      } else {
         this.buttons.add(this.filterField);
      }

      this.buttonCursor = 0;
      this.scrollBar = new Scroller();
      this.add(0, this.buttons);
      this.useButton = new ActionButton(GameText.infoLabel, 4, 0, this);
      this.deleteButton = new ActionButton(GameText.chatLabel, 5, 0, this);
      this.infoButton = new ActionButton(GameText.addFriendLabel, 6, 0, this);
      this.focusButton = this.filterField;
      this.secondaryButton = this.helpButton;
      this.primaryButton = this.okButton;
   }

   /**
    * Codes -1, 4, 5 and 6 act only when a row has been selected; 1 and 100 both run onSelectRow.
    */
   public void onMouseUp(int action, int value) {
      switch (action) {
         case -1:
            if (this.selected != null) {
               PacketSender2.getInstance().sendInt(this.selected.key);
            }
            break;
         case 0:
            this.onConfirm();
            break;
         case 1:
            this.onSelectRow();
            break;
         case 2:
            // Goes back to the screen this dialog was opened over, handing it its own predecessor,
            // or to the world screen when there is none.
            if (this.previous != null) {
               this.previous.enterFrom(this.previous.previous);
            } else {
               MainCanvas.worldScreen.activate();
            }
            break;
         case 4:
            if (this.selected != null) {
               WorldScene.showPlayerInfo(this.selected.name);
            }
            break;
         case 5:
            if (this.selected != null) {
               MainCanvas.dialogScreen.openDialog(this.selected.name, "", "", (byte)0, true);
               MainCanvas.dialogScreen.enterFrom(MainCanvas.worldScreen);
            }
            break;
         case 6:
            if (this.selected != null) {
               PacketSender2.getInstance().sendByteInt((byte)0, this.selected.key);
            }
            break;
         case 100:
            this.onSelectRow();
      }
   }

   /**
    * Scroll range is total row height minus visible height plus padding on both ends: 5 rows, gap
    * 34, listHeight 100, padding 5 gives 170 - 100 + 10 = 80.
    */
   public void rebuildScrollBar() {
      int contentHeight = this.entries.size() * this.gap - this.listHeight + (this.padding << 1);
      this.scrollBar = new Scroller(
         this.originX, this.originY + MainCanvas.bottomMargin, this.width, this.listHeight, contentHeight, true
      );
   }

   public final void enterFrom(ScreenState from) {
      super.enterFrom(from);
      this.afterShow();
      this.refresh();
   }

   public void afterShow() {
   }

   /**
    * Draws the screen underneath first so the dialog appears layered over it.
    */
   public void drawAll(Painter painter) {
      if (this.previous != null) {
         this.previous.drawAll(painter);
      }

      // Drawing of the dialog itself is skipped when loginScreen and dialogScreen are the same
      // screen.
      if (MainCanvas.loginScreen != MainCanvas.dialogScreen) {
         MainCanvas.bindPainter(painter);
         this.drawTitle(painter);
         // Clipping starts below the title band and the translation by the scroll position lets
         // rows be drawn at list coordinates while only the visible part shows.
         painter.setClipRect(
            this.originX,
            this.originY + MainCanvas.bottomMargin + this.padding,
            this.width,
            this.listHeight - this.padding
         );
         painter.translate(0, -this.scrollBar.position);
         int rowX = this.originX + 30;
         int rowY = this.originY + MainCanvas.bottomMargin + 10;
         if (this.showSprite) {
            // The frame index changes every 6 frames and wraps at frameCount.
            Sprites.animatedIcon.drawFrameAt(
               MainCanvas.frameCounter / 6 % Sprites.animatedIcon.frameCount,
               this.originX + this.width / 2,
               rowY + this.gap,
               0,
               3,
               painter
            );
         } else if (this.entries.size() != 0) {
            // The highlight appears for any selected row under pointer input, and otherwise only
            // while hoverTimer is still running after a tap.
            if (this.selectedRow >= 0 && (MainCanvas.usesPointerInput() || this.hoverTimer > 0)) {
               this.drawRowHighlight(painter, rowX, rowY - 2, this.width - 40);
            }

            for (int row = 0; row < this.entries.size(); row++) {
               this.drawRow(
                  painter, (SocialEntry)this.entries.get(row), rowX, rowY, row, this.width - 60
               );
               rowY += this.gap;
            }
         } else {
            Fonts.fontRenderer.drawString(
               painter,
               this.emptyText,
               this.originX + this.width / 2,
               this.originY + this.height / 2,
               2
            );
         }

         MainCanvas.bindPainter(painter);
         if (this.buttons != null) {
            for (int index = 0; index < this.buttons.size(); index++) {
               ActionButton button;
               (button = (ActionButton)this.buttons.get(index)).draw(painter, button.anchorX, button.anchorY);
            }
         }

         // defaultButton is drawn separately because in mobile layout it is not in the buttons
         // list.
         if (this.defaultButton != null) {
            this.defaultButton.draw(
               painter, this.defaultButton.anchorX, this.defaultButton.anchorY
            );
         }
      }
   }

   public void drawTitle(Painter painter) {
      drawScrollPanel(painter, this.originX, this.originY, this.width, this.height);
      painter.setColor(-805042);
      painter.fillRoundRect(
         this.originX + 20,
         this.originY + MainCanvas.bottomMargin / 2 - 2,
         this.width - 40,
         16
      );
      Fonts.titleFont.drawString(
         painter, this.title, this.originX + this.width / 2, this.originY + MainCanvas.bottomMargin / 2, 2
      );
   }

   /**
    * The highlight is shifted 10 pixels left of the row text and placed selectedRow rows down: row
    * 2 with gap 34 starts 68 pixels below y.
    */
   public void drawRowHighlight(Painter painter, int x, int y, int rowWidth) {
      x -= 10;
      painter.setColor(-4147789);
      painter.fillRect(x + this.padding / 2, y + this.selectedRow * this.gap, rowWidth - this.padding / 2, this.gap);
   }

   public void drawRow(Painter painter, SocialEntry entry, int x, int y, int row, int rowWidth) {
   }

   /**
    * Sets the same scrolled clip as the list but with its top at dropOffset instead of below the
    * title band.
    */
   public final void drawDropBar(Painter painter) {
      MainCanvas.bindPainter(painter);
      painter.setClipRect(this.originX, this.originY + this.dropOffset - 1, this.width, this.listHeight - this.padding);
      painter.translate(0, -this.scrollBar.position);
   }

   public void tick() {
      this.scrollBar.stepPhysics();
      if (this.previous != null) {
         this.previous.tick();
      }

      // The highlight countdown pauses while the active screen is open or another dialog is
      // showing.
      if (!MainCanvas.activeScreen.isOpen
         && MainCanvas.activeDialog == null
         && this.hoverTimer > 0) {
         this.hoverTimer--;
      }
   }

   public void activateShortcut() {
      if (this.buttons != null) {
         int count = this.buttons.size();
         int previousCursor;
         // Button cursor keys are read only under pointer input and with at least one button;
         // hover flags are rewritten only when the cursor actually moved, leaving exactly the
         // cursor's button hovered.
         if (MainCanvas.usesPointerInput() && count > 0) {
            previousCursor = this.buttonCursor;
            if (MainCanvas.isKeyHeld(0)) {
               this.buttonCursor--;
               MainCanvas.consumeKey(0);
            } else if (MainCanvas.isKeyHeld(2)) {
               this.buttonCursor++;
               MainCanvas.consumeKey(2);
            }

            this.buttonCursor = PanelRenderer.clampOrWrap(this.buttonCursor, count - 1, false);
            if (previousCursor != this.buttonCursor && MainCanvas.usesPointerInput()) {
               int index = 0;

               while (true) {
                  if (index >= count) {
                     break;
                  }

                  ActionButton button = (ActionButton)this.buttons.get(index);
                  if (index == this.buttonCursor) {
                     button.hovered = true;
                  } else {
                     button.hovered = false;
                  }

                  index++;
               }
            }
         }
      }

      boolean moved = false;
      if (MainCanvas.isKeyHeld(1)) {
         this.selectedRow--;
         MainCanvas.consumeKey(1);
         moved = true;
      } else if (MainCanvas.isKeyHeld(3)) {
         this.selectedRow++;
         MainCanvas.consumeKey(3);
         moved = true;
      }

      if (moved) {
         this.selectedRow =
            PanelRenderer.clampOrWrap(this.selectedRow, this.entries.size() - 1, false);
         // Scrolls so the selected row sits about mid-list: row 3, gap 34, listHeight 100 gives (4
         // * 34) - 50 = 86.
         this.scrollBar.setPosition((this.selectedRow + 1) * this.gap - this.listHeight / 2);
      }

      if (MainCanvas.keyPressed[5]) {
         MainCanvas.clearKeyPressed(5);
         // The bounds check keeps a stale cursor from indexing past the buttons list, for example
         // after the list shrank.
         if (this.buttons != null && this.buttonCursor < this.buttons.size()) {
            ((ActionButton)this.buttons.get(this.buttonCursor)).activate();
         }
      }

      this.refreshSelection();
   }

   public void updateHover() {
      this.scrollBar.updateOnTick();
      super.updateHover();
      if (this.buttons != null) {
         for (int index = 0; index < this.buttons.size(); index++) {
            ((ActionButton)this.buttons.get(index)).handleInput();
         }
      }

      // A pointer release inside the list area is consumed here and turned into a row index.
      if (MainCanvas.pointerReleased && this.entries.size() > 0
         && MainCanvas.isPointerInRect(
            this.originX, this.originY + MainCanvas.bottomMargin, this.width, this.listHeight
         )) {
         MainCanvas.pointerReleased = false;
         int row;
         // Row index is the offset from the list top plus the scroll position, divided by the row
         // height: pointer 90 below the top with scroll 40 gives 130 / 34 = 3.
         if ((row = (MainCanvas.pointerY - (this.originY + MainCanvas.bottomMargin) + this.scrollBar.position)
               / this.gap)
               >= 0
            && row < this.entries.size()) {
            // Row 0 never takes the edge action; it is always selected normally.
            if (this.doubleClickMode) {
               // A tap near the row's right edge triggers the secondary action instead of selecting.
               if (MainCanvas.pointerX < this.originX + 30 + (this.width - 60) + 15
                  && MainCanvas.pointerX > this.originX + 30 + (this.width - 60) - 15
                  && row > 0) {
                  this.onDoubleClick((SocialEntry)this.entries.get(row));
                  return;
               }

               this.selectedRow = row;
               this.onSelectRow();
               // Restarts the highlight countdown so the tapped row stays highlighted for 5 ticks
               // when pointer input is off.
               this.hoverTimer = 5;
            } else {
               this.selectedRow = row;
               this.onSelectRow();
               this.hoverTimer = 5;
            }
         }
      }
   }

   /**
    * Under mobile layout the selection is left untouched; otherwise an empty list clears it to -1
    * and an index past the end resets to 0.
    */
   public final void refresh() {
      this.rebuildScrollBar();
      if (!MainCanvas.mobileLayout) {
         if (this.entries.size() == 0) {
            this.selectedRow = -1;
         }

         if (this.selectedRow >= this.entries.size()) {
            this.selectedRow = 0;
         }
      }
   }

   public void onSelectRow() {
   }

   public void onConfirm() {
   }

   public void onDoubleClick(SocialEntry entry) {
   }
}
