/*
 * A modal prompt dialog that collects user text in one of two layouts: a wrapped message above a
 * single text field, or a column of labelled text boxes with an optional hint and a scroll bar
 * when they do not fit. The constructor must run first, because it sets the shared static spacing
 * and the default button; then showTextInput or showOptions builds the layout. After that, onShow
 * is the per-frame step: it runs activateSlot and updateSlots, and renderIfVisible draws the
 * current state. Confirming through onPress action 0 sends every entered string with optionCode,
 * closes the dialogs and shows a waiting message.
 */
package game23;

public final class PromptDialog extends MenuItemBase {
   /**
    * Used only by the single-field layout; onPress reads it only when optionBoxes is null.
    */
   public Config textField;
   private Widget closeButton;
   /**
    * One box per prompt, in the same order as labels, and their texts are sent in that order.
    */
   public Config[] optionBoxes;
   /**
    * Chooses the layout that rendering, key handling and focus movement work on.
    */
   private boolean multiChoice = false;
   private String title;
   private String[] wrappedLines;
   /**
    * Shared by every instance: the constructor sets them, while resetCounters and clears set them
    * back to zero, so layout sizes depend on what has run last.
    */
   private static int extraHeightA;
   private static int topPadding;
   /**
    * Set only by showOptions; onPress sends it as the tag for the collected strings.
    */
   private short optionCode;
   private Fonts textFont = Fonts.bodyFont;
   /**
    * Fallback when showOptions gets a null button; each constructor call replaces it.
    */
   private static Widget defaultButton;
   /**
    * Non-null only when showOptions had to shrink the dialog to fit the screen, and drawing, input
    * and focus code branch on it.
    */
   private ScrollBar scrollbar;

   static {
      Static.regClass(9);
      initStatics();
   }

   public static void resetCounters() {
      extraHeightA = 0;
      topPadding = 0;
   }

   public static void initStatics() {
      IntCollector.add(113);
      resetCounters();
   }

   /**
    * On touch screens, extraHeightA reserves a strip below the content, one button height plus 5,
    * where the OK button is placed.
    */
   public PromptDialog() {
      this.closeButton = new Widget(GameText.closeLabel, -1);
      defaultButton = new Widget(GameText.doneLabel, 0);
      topPadding = 15;
      if (GameCanvas.touchEnabled) {
         extraHeightA = Widget.defaultHeight + 5;
      }

   }

   /**
    * Action -1 closes GameCanvas.dialog if one is set, otherwise the overlay; action 0 submits the
    * entered text.
    */
   public final void onPress(int action, int arg) {
      switch(action) {
      case -1:
         if (GameCanvas.dialog != null) {
            GameCanvas.dialog = null;
            break;
         }

         GameCanvas.overlay = null;
         break;
      case 0:
         String[] values;
         // The option boxes take precedence over textField whenever they exist.
         if (this.optionBoxes != null) {
            values = new String[this.optionBoxes.length];

            for(int i = 0; i < this.optionBoxes.length; ++i) {
               values[i] = this.optionBoxes[i].getText();
            }
         } else {
            if (this.textField == null) {
               // With nothing to read, this returns before super.onPress runs.
               return;
            }

            values = new String[1];
            values[0] = this.textField.getText();
         }

         // The strings are sent before the dialogs close, and the waiting message is then shown
         // over the cleared screen.
         GameMessageSender.getInstance().sendStringArray(this.optionCode, values);
         GameCanvas.closeAllDialogs();
         GameCanvas.showWaiting(GameText.pleaseWaitMsg, true);
      }

      super.onPress(action, arg);
   }

   /**
    * Builds the single-field layout and clears any scroll bar and multi-choice state left from a
    * previous showOptions.
    */
   public final void showTextInput(String message, Widget okButton, boolean restrictedInput, String titleText) {
      this.scrollbar = null;
      this.multiChoice = false;
      this.moveImages = null;
      this.fireImages = null;
      this.otherImages = null;
      if (okButton == null) {
         GameCanvas.dialog = null;
      }

      // The width is the screen width less 30, capped at 200; for example, a 176-wide screen gives
      // 146 and a 320-wide one gives 200.
      this.width = GameScreen.screenWidth - 30;
      if (this.width > 200) {
         this.width = 200;
      }

      this.labels = this.textFont.wrapText(message, this.width - 20);
      this.title = titleText;
      // Each wrapped line takes 15 pixels; for example, 3 lines with rowHeight 20 and
      // statusBarHeight 20 give 45+10+20+20 = 95, before the touch strip and top padding are
      // added.
      this.height = 15 * this.labels.length + 10 + Config.rowHeight() + GameCanvas.statusBarHeight;
      this.height += extraHeightA + topPadding;
      this.x = GameScreen.centerX - this.width / 2;
      // Anchors the dialog so its bottom edge sits 2*statusBarHeight-15 above the screen bottom,
      // whatever its height.
      this.y = GameScreen.screenHeight - (GameCanvas.statusBarHeight << 1) - this.height + 15;
      // Places the field just above the reserved touch strip, leaving 8 pixels between it and the
      // row.
      this.textField = new Config(this.x + 10, this.y + this.height - extraHeightA - (Config.rowHeight() + 8), this.width - 20);
      this.textField.setMaxLength(100);
      if (restrictedInput) {
         this.textField.setMode(1);
      }

      this.textField.setText("");
      // With touch, the OK and close buttons are placed on screen; without it, they are only
      // assigned, and focus goes to the field at once.
      if (GameCanvas.touchEnabled) {
         okButton.place(this.x + this.width / 2, this.y + this.height - Widget.defaultHeight / 2 - 5, (Fonts)null, okButton.label);
         this.closeButton.place(this.x + this.width - 13, this.y + 13, ItemPanel.headerFont, "");
         this.fireImages = this.closeButton;
         this.moveImages = okButton;
         this.textField.prompt = message;
         if (GameCanvas.isTouchAllowed()) {
            this.textField.setFocused(true);
         }

         this.pvpIcons = this.fireImages;
         this.moveImagesBackup = this.moveImages;
      } else {
         this.otherImages = okButton;
         this.moveImages = this.closeButton;
         this.textField.setFocused(true);
         this.fireImages = this.textField.focusWidget;
      }

   }

   /**
    * Builds the multi-field layout: one box per prompt, optional hint lines below them, and a
    * scroll bar if the total height is too tall for the screen.
    */
   public final void showOptions(String[] prompts, String titleText, short code, Widget okButton, String hint) {
      if (okButton == null) {
         okButton = defaultButton;
      }

      this.scrollbar = null;
      this.wrappedLines = null;
      this.optionCode = code;
      this.multiChoice = true;
      this.moveImages = null;
      this.fireImages = null;
      this.otherImages = null;
      this.width = GameScreen.screenWidth - 30;
      if (this.width > 160) {
         this.width = 160;
      }

      this.optionBoxes = new Config[prompts.length];
      this.labels = prompts;
      this.title = titleText;
      // Each prompt row is rowHeight+18 tall; for example, 4 prompts with rowHeight 20 and
      // statusBarHeight 20 give 38*4+6+20 = 178.
      this.height = (Config.rowHeight() + 18) * this.labels.length + 6 + GameCanvas.statusBarHeight;
      this.height += extraHeightA + topPadding;
      if (hint != null && hint.length() > 0) {
         this.wrappedLines = Fonts.hintFont.wrapText(hint, this.width - 10);
         this.height += GameCanvas.lineHeight * this.wrappedLines.length;
      }

      // full content height when it has to be clipped to the screen; 0 if it fits
      int fullHeight = 0;
      // Touch screens lose one status bar height and key screens lose two. For example, a height
      // of 400 on a 320 screen with a 20 bar clamps to 280 without touch, and the 400 is kept as
      // fullHeight.
      if (GameCanvas.touchEnabled) {
         if (this.height > GameScreen.screenHeight - GameCanvas.statusBarHeight) {
            fullHeight = this.height;
            this.height = GameScreen.screenHeight - GameCanvas.statusBarHeight;
         }
      } else if (this.height > GameScreen.screenHeight - (GameCanvas.statusBarHeight << 1)) {
         fullHeight = this.height;
         this.height = GameScreen.screenHeight - (GameCanvas.statusBarHeight << 1);
      }

      this.x = GameScreen.centerX - this.width / 2;
      this.y = GameScreen.screenHeight - (GameCanvas.statusBarHeight << 1) - this.height + 15;
      if (fullHeight > 0) {
         if (GameCanvas.touchEnabled) {
            this.y = GameScreen.screenHeight - GameCanvas.statusBarHeight - this.height + 15;
         } else {
            this.y = GameScreen.screenHeight - (GameCanvas.statusBarHeight << 1) - this.height + 15;
         }

         // The scroll range is the clipped-off height; in the example above, 400-280 = 120.
         this.scrollbar = new ScrollBar(this.x, this.y, this.width, this.height, fullHeight - this.height, true);
      }

      for(int i = 0; i < this.optionBoxes.length; ++i) {
         // Box i sits i rows below the top padding and status bar, which matches the label
         // positions used when drawing.
         this.optionBoxes[i] = new Config(this.x + 10, this.y + 8 + (Config.rowHeight() + 18) * i + topPadding + GameCanvas.statusBarHeight, this.width - 20);
         this.optionBoxes[i].setText("");
      }

      if (GameCanvas.touchEnabled) {
         this.closeButton.place(this.x + this.width - 13, this.y + 13, ItemPanel.headerFont, "");
         this.fireImages = this.closeButton;
         okButton.place(this.x + this.width / 2, this.y + this.height - Widget.defaultHeight / 2 - 3, (Fonts)null, okButton.label);
         this.moveImages = okButton;
         if (GameCanvas.isTouchAllowed()) {
            this.optionBoxes[0].setFocused(true);
            this.pvpIcons = this.fireImages;
            this.moveImagesBackup = this.moveImages;
         }
      } else {
         this.otherImages = okButton;
         this.moveImages = this.closeButton;
      }

      // Without touch, the first box always starts focused, and its focus widget is assigned to
      // fireImages.
      if (!GameCanvas.touchEnabled) {
         this.optionBoxes[0].setFocused(true);
         this.fireImages = this.optionBoxes[0].focusWidget;
      }

   }

   /**
    * Draws the frame and title, then the content of the active layout (scrolled and clipped when a
    * scroll bar exists), then the inherited controls.
    */
   public final void renderIfVisible(ScaledGraphics g) {
      GameCanvas.applyCamera(g);
      PanelRenderer.drawCornerFrame(g, this.x, this.y, this.width, this.height, (byte)2, 4);
      g.setColor(-805042);
      g.fillRoundRect(this.x + 15, this.y + 5, this.width - 25, 16);
      Fonts.titleFont.drawText(g, this.title, this.x + this.width / 2, this.y + 7, 2);
      // Rows are measured from here, and the same origin is used by updateSlots for hit testing.
      int contentTop = this.y + topPadding + GameCanvas.statusBarHeight;
      if (this.scrollbar != null) {
         if (GameCanvas.touchEnabled) {
            g.setClip(this.x, contentTop - GameCanvas.statusBarHeight / 2, this.width, this.height - (GameCanvas.statusBarHeight << 1) - GameCanvas.statusBarHeight / 2);
         } else {
            g.setClip(this.x, contentTop - GameCanvas.statusBarHeight / 2, this.width, this.height - GameCanvas.statusBarHeight - GameCanvas.statusBarHeight / 2);
         }

         // Content shifts up by the current scroll target, so row 0 lies at the clip top when
         // target is 0.
         g.translate(0, -this.scrollbar.target);
      }

      int i;
      if (this.multiChoice) {
         for(i = 0; i < this.optionBoxes.length; ++i) {
            this.textFont.drawText(g, this.labels[i], GameScreen.screenWidth / 2, contentTop - 5 + i * (Config.rowHeight() + 18), 2);
            this.optionBoxes[i].drawBox(g);
         }

         if (this.wrappedLines != null) {
            i = contentTop - 5 + this.optionBoxes.length * (Config.rowHeight() + 18);

            for(int line = 0; line < this.wrappedLines.length; ++line) {
               Fonts.smallFont.drawText(g, this.wrappedLines[line], this.x + 5, i + line * GameCanvas.lineHeight, 0);
            }
         }
      } else {
         for(i = 0; i < this.labels.length; ++i) {
            this.textFont.drawText(g, this.labels[i], GameScreen.screenWidth / 2, contentTop + i * 15 - 5, 2);
         }

         this.textField.draw(g);
      }

      // The camera setup from the top is applied again only when a scroll translate was applied,
      // before the controls are drawn.
      if (this.scrollbar != null) {
         GameCanvas.applyCamera(g);
      }

      super.drawControls(g);
   }

   /**
    * The key goes only to the first focused box; if none is focused, it is dropped.
    */
   public final void onSelect(int key) {
      if (this.multiChoice) {
         for(int i = 0; i < this.optionBoxes.length; ++i) {
            if (this.optionBoxes[i].isFocused()) {
               this.optionBoxes[i].handleKey(key);
               break;
            }
         }
      } else {
         this.textField.handleKey(key);
      }

   }

   /**
    * Focus changes run first and pointer input second; then momentum scrolling and each field's
    * tick advance.
    */
   public final void onShow() {
      this.activateSlot();
      this.updateSlots();
      if (this.multiChoice) {
         if (this.scrollbar != null) {
            this.scrollbar.applyMomentum();
         }

         for(int i = 0; i < this.optionBoxes.length; ++i) {
            this.optionBoxes[i].tick();
         }
      } else if (this.textField != null) {
         this.textField.tick();
         if (!GameCanvas.touchEnabled && this.fireImages != this.textField.focusWidget) {
            this.fireImages = this.textField.focusWidget;
         }
      }

      super.onShow();
   }

   public final void activateSlot() {
      int i;
      if (this.multiChoice) {
         // Key flag 8 moves focus to the next box and wraps from the last box to the first,
         // resetting the scroll to 0.
         if (GameCanvas.keyTyped[8]) {
            for(i = 0; i < this.optionBoxes.length; ++i) {
               if (this.optionBoxes[i].isFocused()) {
                  this.optionBoxes[i].setFocused(false);
                  if (i < this.optionBoxes.length - 1) {
                     this.optionBoxes[i + 1].setFocused(true);
                     if (!GameCanvas.touchEnabled) {
                        this.fireImages = this.optionBoxes[i + 1].focusWidget;
                     }

                     if (this.scrollbar != null) {
                        // This scrolls so the new box sits about a quarter of the dialog height
                        // from the top; for example, moving to box 3 with row 38 and height 200
                        // gives 114-50 = 64.
                        this.scrollbar.setPosition((i + 1) * (Config.rowHeight() + 18) - this.height / 4);
                     }
                  } else {
                     this.optionBoxes[0].setFocused(true);
                     if (!GameCanvas.touchEnabled) {
                        this.fireImages = this.optionBoxes[0].focusWidget;
                     }

                     if (this.scrollbar != null) {
                        this.scrollbar.setPosition(0);
                     }
                  }
                  break;
               }
            }

            // Clearing the flag makes one key press move focus only once.
            GameCanvas.clearKeyTyped(8);
         } else if (GameCanvas.keyTyped[2]) {
            for(i = 0; i < this.optionBoxes.length; ++i) {
               if (this.optionBoxes[i].isFocused()) {
                  this.optionBoxes[i].setFocused(false);
                  if (i > 0) {
                     this.optionBoxes[i - 1].setFocused(true);
                     if (!GameCanvas.touchEnabled) {
                        this.fireImages = this.optionBoxes[i - 1].focusWidget;
                     }

                     if (this.scrollbar != null) {
                        this.scrollbar.setPosition((i - 1) * (Config.rowHeight() + 18) - this.height / 4);
                     }
                  } else {
                     this.optionBoxes[this.optionBoxes.length - 1].setFocused(true);
                     if (!GameCanvas.touchEnabled) {
                        this.fireImages = this.optionBoxes[this.optionBoxes.length - 1].focusWidget;
                     }

                     if (this.scrollbar != null) {
                        this.scrollbar.setPosition(this.scrollbar.maxPosition);
                     }
                  }
                  break;
               }
            }

            GameCanvas.clearKeyTyped(2);
         }
      }

      // Inherited slot handling runs after the focus move, then updateFocus picks up the new
      // state.
      super.activateSlot();
      this.updateFocus();
   }

   /**
    * Without a scroll bar, each box handles its own input. With one, the bar handles drag and the
    * boxes only receive the scroll offset.
    */
   public final void updateSlots() {
      if (this.multiChoice) {
         if (this.scrollbar == null) {
            for(int i = 0; i < this.optionBoxes.length; ++i) {
               this.optionBoxes[i].handleInput();
            }
         } else {
            this.scrollbar.updateDrag();
            int contentTop = this.y + topPadding + GameCanvas.statusBarHeight / 2;
            // The offset is passed on only when the pointer is inside the visible content area.
            if (GameCanvas.isPointerInside(this.x, contentTop, this.width, this.height - (GameCanvas.statusBarHeight << 1))) {
               for(int i = 0; i < this.optionBoxes.length; ++i) {
                  this.optionBoxes[i].setScrollOffset(this.scrollbar.target);
               }
            }
         }
      } else if (this.textField != null) {
         this.textField.handleInput();
      }

      super.updateSlots();
   }

   /**
    * Does what resetCounters does and also drops the default button until the next construction.
    */
   public static void clears() {
      extraHeightA = 0;
      topPadding = 0;
      defaultButton = null;
   }
}
