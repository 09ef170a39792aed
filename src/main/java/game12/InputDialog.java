/*
 * Shows a centred modal box in one of two forms: a single text entry with wrapped hint lines
 * (showInput), or a titled list of labelled text fields with optional detail text (showChoices).
 * Each show method resets the shared widget state, derives the box geometry from the screen size
 * and static padding, builds the fields and wires the buttons. It picks a touch or key layout from
 * MainCanvas.touchEnabled. After that, each frame reset drives key handling, widget ticks and
 * field updates, and renderWidgets draws the result. Confirming with code 0 sends every field's
 * text under actionCode, closes the dialog and shows a wait message.
 */
package game12;

public final class InputDialog extends MenuItem2 {
   /**
    * Used only while listMode is false; showInput replaces it on each call.
    */
   public TextField2 inputField;
   private MenuEntry closeButton;
   /**
    * One field per choice label while listMode is true; showInput sets it to null, and onPress
    * uses that null to tell the two forms apart.
    */
   public TextField2[] optionFields;
   /**
    * Selects which of optionFields or inputField the render, tick, key and update paths work on.
    */
   private boolean listMode = false;
   private String title;
   private String[] wrappedLines;
   /**
    * Static and so shared by every dialog; set in the constructor only on touch screens, otherwise
    * it keeps its last value, which is 0 after resetPadding or clears.
    */
   private static int topPadding;
   /**
    * Separate from MainCanvas.headerHeight; both are added to the box height and to the first
    * row's y position.
    */
   private static int headerHeight;
   /**
    * Sent with the collected strings on confirm; only showChoices assigns it, so a showInput
    * dialog sends whatever code is left over.
    */
   private short actionCode;
   private Fonts textRenderer = Fonts.bodyFont;
   private static MenuEntry defaultButton;
   /**
    * Non-null only when showChoices found the list taller than the screen allows; its presence
    * turns on clipping, translation and scroll-driven ticking.
    */
   private ScrollPhysics scrollBar;

   public static void resetPadding() {
      topPadding = 0;
      headerHeight = 0;
   }

   public InputDialog() {
      // Code -1 is handled in onPress as the close action.
      this.closeButton = new MenuEntry(GameStrings.closeLabel, -1);
      // Static, so each new dialog replaces the shared fallback button that showChoices uses when
      // given none.
      defaultButton = new MenuEntry(GameStrings.doneLabel, 0);
      headerHeight = 15;
      if(MainCanvas.touchEnabled) {
         // Reserves room above the fields for a touch button; for example a box height of 30 gives
         // a padding of 35.
         topPadding = MenuEntry.defaultBoxHeight + 5;
      }

   }

   public final void onPress(int i, int extra) {
      switch(i) {
      case -1:
         // Closing drops the top-level dialog if there is one, otherwise the sub-dialog.
         if(MainCanvas.activeDialog != null) {
            MainCanvas.activeDialog = null;
         } else {
            MainCanvas.subDialog = null;
         }
         break;
      case 0:
         String[] values;
         // Choice mode gathers one string per field in order; single-input mode sends a
         // one-element array.
         if(this.optionFields != null) {
            values = new String[this.optionFields.length];

            for(int index = 0; index < this.optionFields.length; ++index) {
               values[index] = this.optionFields[index].getText();
            }
         } else {
            if(this.inputField == null) {
               // With no fields built yet, confirming does nothing and also skips super.onPress.
               return;
            }

            values = new String[1];
            values[0] = this.inputField.getText();
         }

         MessageSender.getInstance().sendStringArray(this.actionCode, values);

         MainCanvas.closeDialog();
         MainCanvas.showMessage(GameStrings.pleaseWaitMsg, true);
      }

      // Codes other than -1 and 0, and both handled codes after the switch, also reach the parent
      // handler.
      super.onPress(i, extra);
   }

   public final void showInput(String hint, MenuEntry button, boolean password, String title) {
      this.scrollBar = null;
      this.listMode = false;
      this.optionFields = null;
      this.primaryButton = null;
      this.focusWidget = null;
      this.submitButton = null;
      if(button == null) {
         MainCanvas.activeDialog = null;
      }

      // itemX is used here as the box width: screen width minus 30, capped at 200, so a 176-wide
      // screen gives 146 and a 320-wide screen gives 200.
      this.itemX = GameScreen.screenWidth - 30;
      if(this.itemX > 200) {
         this.itemX = 200;
      }

      this.labels = this.textRenderer.wrap(hint, this.itemX - 20);
      this.title = title;
      // Height is 15 per wrapped hint line, plus 10, one field line, the canvas header, and then
      // the static paddings on the next line.
      this.itemY = 15 * this.labels.length + 10 + TextField2.getLineHeight() + MainCanvas.headerHeight;
      this.itemY += topPadding + headerHeight;
      // itemWidth and itemHeight serve as the box's left and top: left centres the box, and top
      // sits the box's height above the bottom header area plus 15.
      this.itemWidth = GameScreen.centerX - this.itemX / 2;
      this.itemHeight = GameScreen.screenHeight - (MainCanvas.headerHeight << 1) - this.itemY + 15;
      // The entry field goes at the box bottom, above topPadding and one line height plus 8, inset
      // 10 on each side.
      this.inputField = new TextField2(this.itemWidth + 10, this.itemHeight + this.itemY - topPadding - (TextField2.getLineHeight() + 8), this.itemX - 20);
      this.inputField.setMaxLength(100);
      if(password) {
         this.inputField.setMode(1);
      }

      this.inputField.setText("");
      if(MainCanvas.touchEnabled) {
         if(button != null) {
            // The supplied button is centred along the box bottom; the close button sits 13 in
            // from the top-right corner.
            button.configure(this.itemWidth + this.itemX / 2, this.itemHeight + this.itemY - MenuEntry.defaultBoxHeight / 2 - 5, (CanvasPainter)null, button.label);
         }
         this.closeButton.configure(this.itemWidth + this.itemX - 13, this.itemHeight + 13, ItemSlotPanel.fontSmall, "");
         this.focusWidget = this.closeButton;
         this.primaryButton = button;
         this.inputField.hint = hint;
         if(MainCanvas.isTouchMode()) {
            this.inputField.setFocused(true);
         }

         // Remembers the touch focus and primary button so the parent can restore them.
         this.savedFocus = this.focusWidget;
         this.savedPrimary = this.primaryButton;
      } else {
         // In key mode the caller's button becomes the submit action, close becomes primary, and
         // keyboard focus goes straight to the entry field.
         this.submitButton = button;
         this.primaryButton = this.closeButton;
         this.inputField.setFocused(true);
         this.focusWidget = this.inputField.focusHandle;
      }

   }

   /**
    * choices needs at least one entry, because field 0 is always given focus; a null button falls
    * back to defaultButton, which clears sets to null.
    */
   public final void showChoices(String[] choices, String title, short code, MenuEntry button, String detail) {
      if(button == null) {
         button = defaultButton;
      }

      this.scrollBar = null;
      this.wrappedLines = null;
      this.actionCode = code;
      this.listMode = true;
      this.primaryButton = null;
      this.focusWidget = null;
      this.submitButton = null;
      this.itemX = GameScreen.screenWidth - 30;
      if(this.itemX > 160) {
         this.itemX = 160;
      }

      this.optionFields = new TextField2[choices.length];
      this.labels = choices;
      this.title = title;
      // Each choice row is one field line plus 18 pixels; the same pitch places, draws and scrolls
      // the rows.
      this.itemY = (TextField2.getLineHeight() + 18) * this.labels.length + 6 + MainCanvas.headerHeight;
      this.itemY += topPadding + headerHeight;
      if(detail != null && detail.length() > 0) {
         // Detail text wraps 10 pixels narrower than the box and adds one canvas line per wrapped
         // line.
         this.wrappedLines = Fonts.wrapFont.wrap(detail, this.itemX - 10);
         this.itemY += MainCanvas.lineHeight * this.wrappedLines.length;
      }

      // Clamp the height to the screen and remember the full height for scrolling
      int fullHeight = 0;
      // Touch layouts may use the screen minus one header and key layouts minus two; for example a
      // 300-high box on a 320 screen with 20-pixel headers clamps to 280 in key mode, keeping
      // fullHeight 300.
      if(MainCanvas.touchEnabled) {
         if(this.itemY > GameScreen.screenHeight - MainCanvas.headerHeight) {
            fullHeight = this.itemY;
            this.itemY = GameScreen.screenHeight - MainCanvas.headerHeight;
         }
      } else if(this.itemY > GameScreen.screenHeight - (MainCanvas.headerHeight << 1)) {
         fullHeight = this.itemY;
         this.itemY = GameScreen.screenHeight - (MainCanvas.headerHeight << 1);
      }

      this.itemWidth = GameScreen.centerX - this.itemX / 2;
      this.itemHeight = GameScreen.screenHeight - (MainCanvas.headerHeight << 1) - this.itemY + 15;
      if(fullHeight > 0) {
         if(MainCanvas.touchEnabled) {
            this.itemHeight = GameScreen.screenHeight - MainCanvas.headerHeight - this.itemY + 15;
         } else {
            this.itemHeight = GameScreen.screenHeight - (MainCanvas.headerHeight << 1) - this.itemY + 15;
         }

         // Scroll range is the part that does not fit on screen
         this.scrollBar = new ScrollPhysics(this.itemWidth, this.itemHeight, this.itemX, this.itemY, fullHeight - this.itemY, true);
      }

      for(int i = 0; i < this.optionFields.length; ++i) {
         // Rows start 8 below the box top plus both header heights and step by the row pitch per
         // index.
         this.optionFields[i] = new TextField2(this.itemWidth + 10, this.itemHeight + 8 + (TextField2.getLineHeight() + 18) * i + headerHeight + MainCanvas.headerHeight, this.itemX - 20);
         this.optionFields[i].setText("");
      }

      if(MainCanvas.touchEnabled) {
         this.closeButton.configure(this.itemWidth + this.itemX - 13, this.itemHeight + 13, ItemSlotPanel.fontSmall, "");
         this.focusWidget = this.closeButton;
         button.configure(this.itemWidth + this.itemX / 2, this.itemHeight + this.itemY - MenuEntry.defaultBoxHeight / 2 - 3, (CanvasPainter)null, button.label);
         this.primaryButton = button;
         if(MainCanvas.isTouchMode()) {
            this.optionFields[0].setFocused(true);
            this.savedFocus = this.focusWidget;
            this.savedPrimary = this.primaryButton;
         }
      } else {
         this.submitButton = button;
         this.primaryButton = this.closeButton;
      }

      // Key mode always puts focus on the first field, whether or not touch mode also did.
      if(!MainCanvas.touchEnabled) {
         this.optionFields[0].setFocused(true);
         this.focusWidget = this.optionFields[0].focusHandle;
      }

   }

   public final void renderWidgets(CanvasPainter g) {
      MainCanvas.renderFrame(g);

      InterfaceRenderer.drawLevelBox(g, this.itemWidth, this.itemHeight, this.itemX, this.itemY, (byte)2, 4);

      // Title strip is inset 15 from the left with width itemX minus 25 and height 16, with the
      // title centred across the box.
      g.setColor(-805042);
      g.fillRoundRect(this.itemWidth + 15, this.itemHeight + 5, this.itemX - 25, 16);
      Fonts.titleFont.drawText(g, this.title, this.itemWidth + this.itemX / 2, this.itemHeight + 7, 2);
      // Baseline for the first content row; labels draw 5 pixels above it.
      int y = this.itemHeight + headerHeight + MainCanvas.headerHeight;
      if(this.scrollBar != null) {
         if(MainCanvas.touchEnabled) {
            // When scrolling, drawing is clipped to the visible list band and shifted up by the
            // current scroll target.
            g.setClip(this.itemWidth, y - MainCanvas.headerHeight / 2, this.itemX, this.itemY - (MainCanvas.headerHeight << 1) - MainCanvas.headerHeight / 2);
         } else {
            g.setClip(this.itemWidth, y - MainCanvas.headerHeight / 2, this.itemX, this.itemY - MainCanvas.headerHeight - MainCanvas.headerHeight / 2);
         }

         g.translate(0, -this.scrollBar.target);
      }

      int i;
      if(this.listMode) {
         for(i = 0; i < this.optionFields.length; ++i) {
            this.textRenderer.drawText(g, this.labels[i], GameScreen.screenWidth / 2, y - 5 + i * (TextField2.getLineHeight() + 18), 2);
            this.optionFields[i].renderOption(g);
         }

         if(this.wrappedLines != null) {
            // Detail lines start right after the last choice row, at the same row pitch.
            int textY = y - 5 + this.optionFields.length * (TextField2.getLineHeight() + 18);

            for(i = 0; i < this.wrappedLines.length; ++i) {
               Fonts.hintFont.drawText(g, this.wrappedLines[i], this.itemWidth + 5, textY + i * MainCanvas.lineHeight, 0);
            }
         }
      } else {
         for(i = 0; i < this.labels.length; ++i) {
            this.textRenderer.drawText(g, this.labels[i], GameScreen.screenWidth / 2, y + i * 15 - 5, 2);
         }

         this.inputField.render(g);
      }

      if(this.scrollBar != null) {
         MainCanvas.renderFrame(g);
      }

      super.renderControls(g);
   }

   /**
    * In list mode the key goes only to the first focused field; with none focused it is dropped.
    */
   public final void onItemChosen(int key) {
      if(this.listMode) {
         for(int i = 0; i < this.optionFields.length; ++i) {
            if(this.optionFields[i].isFocused()) {
               this.optionFields[i].handleKey(key);
               return;
            }
         }
      } else {
         this.inputField.handleKey(key);
      }

   }

   /**
    * Per-frame step: keys first, then widget ticks, then scroll inertia and field updates, then
    * the parent step.
    */
   public final void reset() {
      this.handleKeyPrimary();
      this.tickWidgets();
      if(this.listMode) {
         if(this.scrollBar != null) {
            this.scrollBar.applyInertia();
         }

         for(int i = 0; i < this.optionFields.length; ++i) {
            this.optionFields[i].update();
         }
      } else if(this.inputField != null) {
         this.inputField.update();
         // Key mode pins focus back to the entry field's handle every frame.
         if(!MainCanvas.touchEnabled && this.focusWidget != this.inputField.focusHandle) {
            this.focusWidget = this.inputField.focusHandle;
         }
      }

      super.reset();
   }

   public final void handleKeyPrimary() {
      int i;
      if(this.listMode) {
         // Key slot 8 moves focus to the next field, wrapping from the last to the first; the key
         // is cleared afterwards so one press moves only once.
         if(MainCanvas.keyPressed[8]) {
            for(i = 0; i < this.optionFields.length; ++i) {
               if(this.optionFields[i].isFocused()) {
                  this.optionFields[i].setFocused(false);
                  if(i < this.optionFields.length - 1) {
                     this.optionFields[i + 1].setFocused(true);
                     if(!MainCanvas.touchEnabled) {
                        this.focusWidget = this.optionFields[i + 1].focusHandle;
                     }

                     if(this.scrollBar != null) {
                        // Scrolls so the newly focused row sits about a quarter of the box height
                        // below the top.
                        this.scrollBar.setOffset((i + 1) * (TextField2.getLineHeight() + 18) - this.itemY / 4);
                     }
                  } else {
                     this.optionFields[0].setFocused(true);
                     if(!MainCanvas.touchEnabled) {
                        this.focusWidget = this.optionFields[0].focusHandle;
                     }

                     if(this.scrollBar != null) {
                        this.scrollBar.setOffset(0);
                     }
                  }
                  break;
               }
            }

            MainCanvas.clearKeyAt(8);
         } else if(MainCanvas.keyPressed[2]) {
            for(i = 0; i < this.optionFields.length; ++i) {
               if(this.optionFields[i].isFocused()) {
                  this.optionFields[i].setFocused(false);
                  if(i > 0) {
                     this.optionFields[i - 1].setFocused(true);
                     if(!MainCanvas.touchEnabled) {
                        this.focusWidget = this.optionFields[i - 1].focusHandle;
                     }

                     if(this.scrollBar != null) {
                        this.scrollBar.setOffset((i - 1) * (TextField2.getLineHeight() + 18) - this.itemY / 4);
                     }
                  } else {
                     this.optionFields[this.optionFields.length - 1].setFocused(true);
                     if(!MainCanvas.touchEnabled) {
                        this.focusWidget = this.optionFields[this.optionFields.length - 1].focusHandle;
                     }

                     if(this.scrollBar != null) {
                        this.scrollBar.setOffset(this.scrollBar.areaHeight);
                     }
                  }
                  break;
               }
            }

            MainCanvas.clearKeyAt(2);
         }
      }

      // The parent key handling runs after the list navigation.
      super.handleKeyPrimary();
      this.handleKeySecondary();
   }

   public final void tickWidgets() {
      if(this.listMode) {
         // Without scrolling each field ticks itself; with scrolling, fields get the scroll target
         // only while the pointer is over the visible list band.
         if(this.scrollBar == null) {
            for(int i = 0; i < this.optionFields.length; ++i) {
               this.optionFields[i].tick();
            }
         } else {
            this.scrollBar.updateVertical();
            int y = this.itemHeight + headerHeight + MainCanvas.headerHeight / 2;
            if(MainCanvas.isPointerInside(this.itemWidth, y, this.itemX, this.itemY - (MainCanvas.headerHeight << 1))) {
               // y is reused here as the loop index.
               for(y = 0; y < this.optionFields.length; ++y) {
                  this.optionFields[y].setScrollOffset(this.scrollBar.target);
               }
            }
         }
      } else if(this.inputField != null) {
         this.inputField.tick();
      }

      super.tickWidgets();
   }

   /**
    * Also drops defaultButton, so showChoices needs an explicit button until another dialog is
    * constructed.
    */
   public static void clears() {
      topPadding = 0;
      headerHeight = 0;
      defaultButton = null;
   }

   public static void initStaticState() {
      // Also zeroes both paddings through resetPadding.
      Loader.addValue(113);
      resetPadding();
   }

   static {
      // Runs once at class load, so the static paddings start at zero before any constructor sets
      // them.
      Static.regClass(9);
      initStaticState();
   }

}
