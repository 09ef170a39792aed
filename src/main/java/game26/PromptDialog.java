/*
 * A modal prompt widget with two modes: openText shows wrapped text above one input field, and
 * openChoice shows a column of labelled input fields with an optional note, scrolling when it does
 * not fit. Action 0 collects the field texts and sends them through Network with the stored action
 * code, then closes all dialogs and shows a wait message. Layout depends on
 * PirateGame.hasPointerEvents: with a pointer, close and confirm buttons are placed on the frame;
 * without one, buttons and the focused field go into the inherited image slots. Each frame, update
 * runs activateSelected, then updateHover, then the per-field updates, and render draws the frame,
 * title, labels, fields and note using the static sizes headerHeight and contentOffset.
 */
package game26;

public final class PromptDialog extends MenuWidget {
   /**
    * True after openChoice and false after openText; render, onSelect, update, updateHover and
    * activateSelected all branch on it.
    */
   private boolean isChoice = false;
   private String title;
   /**
    * Its text is sent on confirm only when optionFields is null.
    */
   public Settings inputField;
   private ActionButton closeButton;
   /**
    * Wrapped lines of openChoice's note, drawn under the last field; null when no note was given.
    */
   private String[] messageLines;
   /**
    * One field per label, built by openChoice; when non-null, onPress sends all of their texts in
    * label order.
    */
   public Settings[] optionFields;
   private Fonts textFont;
   /**
    * Height kept free at the bottom for the button row; it is non-zero only when the constructor
    * ran with pointer events.
    */
   private static int headerHeight;
   /**
    * Gap between the title bar and the first content row, shared by every instance.
    */
   private static int contentOffset;
   /**
    * Sent as the message code with the field texts; only openChoice assigns it.
    */
   private short actionCode;
   /**
    * Confirm button that openChoice falls back on when none is passed; each constructor call
    * replaces it.
    */
   private static ActionButton defaultButton;
   /**
    * Created only when the content is taller than the room on screen.
    */
   private Scroller2 scrollBar;

   /**
    * Zeroes the shared layout sizes; the next constructor call sets them again.
    */
   public static void resetLayout() {
      headerHeight = 0;
      contentOffset = 0;
   }

   public static void initStatics() {
      ValueTable.addValue(113);
      resetLayout();
   }

   /**
    * The close button carries action -1 and the done button action 0, the two cases onPress
    * handles.
    */
   public PromptDialog() {
      this.textFont = Fonts.bodyFont;
      this.closeButton = new ActionButton(strings.closeLabel, -1);
      defaultButton = new ActionButton(strings.doneLabel, 0);
      contentOffset = 15;
      if (PirateGame.hasPointerEvents) {
         headerHeight = ActionButton.defaultHeight + 5;
      }
   }

   /**
    * Action -1 closes the current dialog if there is one, otherwise the overlay. Action 0 submits
    * the fields; if neither fields nor an input exist it returns without calling the base handler.
    */
   public final void onPress(int action, int param) {
      switch(action) {
      case -1:
         if (PirateGame.currentDialog != null) {
            PirateGame.currentDialog = null;
         } else {
            PirateGame.overlayDialog = null;
         }
         break;
      case 0:
         String[] values;
         if (this.optionFields != null) {
            values = new String[this.optionFields.length];

            for(int i = 0; i < this.optionFields.length; ++i) {
               values[i] = this.optionFields[i].getText();
            }
         } else {
            if (this.inputField == null) {
               return;
            }

            (values = new String[1])[0] = this.inputField.getText();
         }

         // Sending happens before the dialogs close, and the wait message then replaces them.
         Network.getInstance().sendStringArray(this.actionCode, values);
         PirateGame.closeAllDialogs();
         PirateGame.showMessage(strings.pleaseWaitMessage, true);
         break;
      default:
         break;
      }

      super.onPress(action, param);
   }

   public final void openText(String message, ActionButton confirmButton, boolean useInputType, String dialogTitle) {
      this.scrollBar = null;
      this.isChoice = false;
      this.moveImages = null;
      this.fireImages = null;
      this.otherImages = null;
      if (confirmButton == null) {
         PirateGame.currentDialog = null;
      }

      // Screen width minus a 15-pixel margin on each side, capped at 200: a 176-wide screen gives
      // 146, a 240-wide screen gives 200.
      this.width = LoopCanvas.screenWidth - 30;
      if (this.width > 200) {
         this.width = 200;
      }

      // Wrapping at width minus 20 leaves 10 pixels on each side.
      this.options = this.textFont.wrap(message, this.width - 20);
      this.title = dialogTitle;
      // Each wrapped line takes 15 pixels, plus 10 padding, one input row and the top bar: 3 lines
      // with a row height of 20 and a top bar of 10 give 45+10+20+10 = 85.
      this.height = 15 * this.options.length + 10 + Settings.getRowHeight() + PirateGame.topBarHeight;
      this.height += headerHeight + contentOffset;
      this.posX = LoopCanvas.centerX - this.width / 2;
      // Places the dialog's bottom two top-bar heights above the screen bottom, moved down 15
      // pixels.
      this.posY = LoopCanvas.screenHeight - (PirateGame.topBarHeight << 1) - this.height + 15;
      // The input sits one row plus 8 pixels above the dialog bottom, above the button area
      // reserved by headerHeight.
      this.inputField = new Settings(this.posX + 10, this.posY + this.height - headerHeight - (Settings.getRowHeight() + 8), this.width - 20);
      this.inputField.setMaxLength(100);
      if (useInputType) {
         this.inputField.setInputType(1);
      }

      this.inputField.setText("");
      // The confirm button is centred on the bottom edge and the close button sits 13 pixels
      // inside the top-right corner; pvpIcons and savedMoveImages keep copies of these two slots.
      if (PirateGame.hasPointerEvents) {
         confirmButton.setLayout(this.posX + this.width / 2, this.posY + this.height - ActionButton.defaultHeight / 2 - 5, null, confirmButton.label);
         this.closeButton.setLayout(this.posX + this.width - 13, this.posY + 13, GameScreen.fontSmall, "");
         this.otherImages = this.closeButton;
         this.moveImages = confirmButton;
         this.inputField.title = message;
         if (PirateGame.shouldFocusInput()) {
            this.inputField.setFocused(true);
         }

         this.pvpIcons = this.otherImages;
         this.savedMoveImages = this.moveImages;
      } else {
         this.fireImages = confirmButton;
         this.moveImages = this.closeButton;
         this.inputField.setFocused(true);
         this.otherImages = this.inputField.focusTarget;
      }

   }

   /**
    * labels must not be empty, because optionFields[0] is focused further down.
    */
   public final void openChoice(String[] labels, String dialogTitle, short action, ActionButton confirmButton, String note) {
      if (confirmButton == null) {
         confirmButton = defaultButton;
      }

      this.scrollBar = null;
      this.messageLines = null;
      this.actionCode = action;
      this.isChoice = true;
      this.moveImages = null;
      this.fireImages = null;
      this.otherImages = null;
      this.width = LoopCanvas.screenWidth - 30;
      if (this.width > 160) {
         this.width = 160;
      }

      this.optionFields = new Settings[labels.length];
      this.options = labels;
      this.title = dialogTitle;
      // Each field row takes the row height plus 18: 4 labels with a row height of 20 and a top
      // bar of 10 give 38*4+6+10 = 168, before the header and offset are added.
      this.height = (Settings.getRowHeight() + 18) * this.options.length + 6 + PirateGame.topBarHeight;
      this.height += headerHeight + contentOffset;
      if (note != null && note.length() > 0) {
         this.messageLines = Fonts.wrapFont.wrap(note, this.width - 10);
         // The note adds one line height per wrapped line; it is wrapped to width minus 10.
         this.height += PirateGame.lineHeight * this.messageLines.length;
      }

      // full content height when it does not fit on screen and needs scrolling
      int fullHeight = 0;
      // With a pointer the room is the screen minus one top bar, otherwise minus two. fullHeight
      // keeps the unclamped height, so the scroll range is fullHeight minus height: 300 of content
      // on a 220 screen with a 10 top bar gives 210 and a range of 90.
      if (PirateGame.hasPointerEvents) {
         if (this.height > LoopCanvas.screenHeight - PirateGame.topBarHeight) {
            fullHeight = this.height;
            this.height = LoopCanvas.screenHeight - PirateGame.topBarHeight;
         }
      } else if (this.height > LoopCanvas.screenHeight - (PirateGame.topBarHeight << 1)) {
         fullHeight = this.height;
         this.height = LoopCanvas.screenHeight - (PirateGame.topBarHeight << 1);
      }

      this.posX = LoopCanvas.centerX - this.width / 2;
      this.posY = LoopCanvas.screenHeight - (PirateGame.topBarHeight << 1) - this.height + 15;
      
      if (fullHeight > 0) {
         // With a pointer the clamped dialog is anchored one top bar above the bottom, so it can
         // fill the screen; the other branch keeps the usual anchor.
         if (PirateGame.hasPointerEvents) {
            this.posY = LoopCanvas.screenHeight - PirateGame.topBarHeight - this.height + 15;
         } else {
            this.posY = LoopCanvas.screenHeight - (PirateGame.topBarHeight << 1) - this.height + 15;
         }

         this.scrollBar = new Scroller2(this.posX, this.posY, this.width, this.height, fullHeight - this.height, true);
      }

      // Field i is placed at posY + 8 + i*(row height + 18) + contentOffset + topBarHeight, the
      // same pitch render uses for its labels.
      for(int i = 0; i < this.optionFields.length; ++i) {
    	  this.optionFields[i] = new Settings(this.posX + 10, 
    	  this.posY + 8 + (Settings.getRowHeight() + 18) * i + contentOffset + PirateGame.topBarHeight, this.width - 20);
         this.optionFields[i].setText("");
      }

      if (PirateGame.hasPointerEvents) {
         this.closeButton.setLayout(this.posX + this.width - 13, this.posY + 13, GameScreen.fontSmall, "");
         this.otherImages = this.closeButton;
         confirmButton.setLayout(this.posX + this.width / 2, this.posY + this.height - ActionButton.defaultHeight / 2 - 3, null, confirmButton.label);
         this.moveImages = confirmButton;
         // With a pointer the first field gets focus only when shouldFocusInput allows it, and
         // only then are the slot copies saved.
         if (PirateGame.shouldFocusInput()) {
            this.optionFields[0].setFocused(true);
            this.pvpIcons = this.otherImages;
            this.savedMoveImages = this.moveImages;
         }
      } else {
         this.fireImages = confirmButton;
         this.moveImages = this.closeButton;
      }

      // Without a pointer the first field is always focused, and its focus target fills the third
      // slot.
      if (!PirateGame.hasPointerEvents) {
         this.optionFields[0].setFocused(true);
         this.otherImages = this.optionFields[0].focusTarget;
      }

   }

   /**
    * When a scroller exists, the content is clipped to the area below the title and shifted up by
    * the scroller's target offset. The second translateGraphics call then restores the origin, so
    * the base widget's buttons draw unscrolled.
    */
   public final void render(GraphicsWrapper g) {
	   
      PirateGame.translateGraphics(g);
      InterfaceDrawer.drawFrame(g, this.posX, this.posY, this.width, this.height, (byte)2, 4);
      g.setColor(-805042);
      g.fillRoundRect(this.posX + 15, this.posY + 5, this.width - 25, 16);
      Fonts.titleFont.drawAligned(g, this.title, this.posX + this.width / 2, this.posY + 7, 2);
      // Content starts below the contentOffset gap and one top bar.
      int top = this.posY + contentOffset + PirateGame.topBarHeight;
      if (this.scrollBar != null) {
         if (PirateGame.hasPointerEvents) {
            g.setClip(this.posX, top - PirateGame.topBarHeight / 2, this.width, this.height - (PirateGame.topBarHeight << 1) - PirateGame.topBarHeight / 2);
         } else {
            g.setClip(this.posX, top - PirateGame.topBarHeight / 2, this.width, this.height - PirateGame.topBarHeight - PirateGame.topBarHeight / 2);
         }

         g.translate(0, -this.scrollBar.targetOffset);
      }

      if (this.isChoice) {
         int i;
         for(i = 0; i < this.optionFields.length; ++i) {
            // Labels are centred on the screen and drawn 5 pixels above their field's row.
            this.textFont.drawAligned(g, this.options[i], LoopCanvas.screenWidth / 2, top - 5 + i * (Settings.getRowHeight() + 18), 2);
            this.optionFields[i].paint(g);
         }

         if (this.messageLines != null) {
            // The note starts one row pitch after the last field.
            int linesTop = top - 5 + this.optionFields.length * (Settings.getRowHeight() + 18);

            for(int line = 0; line < this.messageLines.length; ++line) {
               Fonts.lineFont.drawAligned(g, this.messageLines[line], this.posX + 5, linesTop + line * PirateGame.lineHeight, 0);
            }
         }
      } else {
         for(int i = 0; i < this.options.length; ++i) {
            // The 15-pixel line pitch matches the height formula in openText.
            this.textFont.drawAligned(g, this.options[i], LoopCanvas.screenWidth / 2, top + i * 15 - 5, 2);
         }

         this.inputField.draw(g);
      }

      if (this.scrollBar != null) {
         PirateGame.translateGraphics(g);
      }

      super.drawWidget(g);
   }

   /**
    * Only the first focused field receives the key; if none is focused the key is dropped.
    */
   public final void onSelect(int key) {
      if (this.isChoice) {
         for(int i = 0; i < this.optionFields.length; ++i) {
            if (this.optionFields[i].isFocused()) {
               this.optionFields[i].handleKey(key);
               return;
            }
         }
      } else {
         this.inputField.handleKey(key);
      }

   }

   /**
    * Focus movement and hover run before the fields update, and the base update runs last.
    */
   public final void update() {
      this.activateSelected();
      this.updateHover();
      if (this.isChoice) {
         if (this.scrollBar != null) {
            this.scrollBar.applySpring();
         }

         for(int i = 0; i < this.optionFields.length; ++i) {
            this.optionFields[i].update();
         }
      } else if (this.inputField != null) {
         this.inputField.update();
         // The input's focus target can change during its update, so the third slot is resynced
         // afterwards.
         if (!PirateGame.hasPointerEvents && this.otherImages != this.inputField.focusTarget) {
            this.otherImages = this.inputField.focusTarget;
         }
      }

      super.update();
   }

   /**
    * Key 8 moves focus to the next field, wrapping to the first, and key 2 to the previous,
    * wrapping to the last. The key flag is cleared even when no field was focused, so one press
    * moves focus at most once. The scroller keeps the new row about a quarter of the height from
    * the top: moving to index 3 with a row height of 20 and a height of 200 gives 3*38-50 = 64.
    */
   public final void activateSelected() {
      if (this.isChoice) {
         int index;
         if (PirateGame.keyHit[8]) {
            for(index = 0; index < this.optionFields.length; ++index) {
               if (this.optionFields[index].isFocused()) {
                  this.optionFields[index].setFocused(false);
                  if (index < this.optionFields.length - 1) {
                     this.optionFields[index + 1].setFocused(true);
                     if (!PirateGame.hasPointerEvents) {
                        this.otherImages = this.optionFields[index + 1].focusTarget;
                     }

                     if (this.scrollBar != null) {
                        this.scrollBar.setOffset((index + 1) * (Settings.getRowHeight() + 18) - this.height / 4);
                     }
                  } else {
                     this.optionFields[0].setFocused(true);
                     if (!PirateGame.hasPointerEvents) {
                        this.otherImages = this.optionFields[0].focusTarget;
                     }

                     if (this.scrollBar != null) {
                        this.scrollBar.setOffset(0);
                     }
                  }
                  break;
               }
            }

            PirateGame.clearKeyHit(8);
         } else if (PirateGame.keyHit[2]) {
            for(index = 0; index < this.optionFields.length; ++index) {
               if (this.optionFields[index].isFocused()) {
                  this.optionFields[index].setFocused(false);
                  if (index > 0) {
                     this.optionFields[index - 1].setFocused(true);
                     if (!PirateGame.hasPointerEvents) {
                        this.otherImages = this.optionFields[index - 1].focusTarget;
                     }
                     if (this.scrollBar != null) {
                        this.scrollBar.setOffset((index - 1) * (Settings.getRowHeight() + 18) - this.height / 4);
                     }
                  } else {
                     this.optionFields[this.optionFields.length - 1].setFocused(true);
                     if (!PirateGame.hasPointerEvents) {
                        this.otherImages = this.optionFields[this.optionFields.length - 1].focusTarget;
                     }
                     if (this.scrollBar != null) {
                        this.scrollBar.setOffset(this.scrollBar.maxOffset);
                     }
                  }
                  break;
               }
            }

            PirateGame.clearKeyHit(2);
         }
      }

      // Runs in both modes, after any focus change.
      super.activateSelected();
      this.refreshState();
   }

   /**
    * Without a scroller each field tracks hover itself. With one, the scroller tracks the pointer,
    * and the fields take its offset only while the pointer is inside the content area.
    */
   public final void updateHover() {
      if (this.isChoice) {
         if (this.scrollBar == null) {
            for(int i = 0; i < this.optionFields.length; ++i) {
               this.optionFields[i].updateHover();
            }
         } else {
            this.scrollBar.updateTrackingPrimary();
            int top = this.posY + contentOffset + PirateGame.topBarHeight / 2;
            if (PirateGame.isPointerInside(this.posX, top, this.width, this.height - (PirateGame.topBarHeight << 1))) {
               for(int i = 0; i < this.optionFields.length; ++i) {
                  this.optionFields[i].scrollTo(this.scrollBar.targetOffset);
               }
            }
         }
      } else if (this.inputField != null) {
         this.inputField.updateHover();
      }

      super.updateHover();
   }

   /**
    * Drops the shared default button as well as the layout sizes; the next constructor creates the
    * button again.
    */
   public static void clears() {
      headerHeight = 0;
      contentOffset = 0;
      defaultButton = null;
   }

   static {
      // Runs once when the class loads, registering it and zeroing the shared layout sizes.
      Static.regClass(9);
      initStatics();
   }
}
