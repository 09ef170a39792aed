/*
 * A modal dialog with two modes: showPrompt builds one text field under wrapped subtitle lines,
 * and showChoices builds one labelled text field per entry, with an optional footer and a Scroller
 * when the rows overflow the screen. In both modes the inherited fields are used with this layout:
 * left holds the box width, top its height, width its x origin and height its y origin. Each tick
 * runs shortcut keys, hover, field ticks and then super.tick. Pressing the button with id 0 sends
 * every field's text, tagged with choiceType, through Dispatcher and shows a wait message.
 */
package game20;

public final class PromptDialog extends Widget {
   /**
    * Single field for prompt mode; onMouseDown uses it only when options is null.
    */
   public MainScreen input;
   private ActionButton closeButton;
   /**
    * One field per label in list mode; onMouseDown sends these whenever the array is non-null,
    * ahead of input.
    */
   public MainScreen[] options;
   private boolean listMode = false;
   private String title;
   private String[] hintLines;
   /**
    * Static, so shared by every instance; it is nonzero only in compact layout, where it reserves
    * room for the bottom button row.
    */
   private static int padTop;
   private static int padBottom;
   private short choiceType;
   private Fonts font;
   /**
    * Static default submit button used by showChoices when none is passed; each constructor
    * replaces it and clears() nulls it.
    */
   private static ActionButton okButton;
   private Scroller scrollBar;

   public static void resetPadding() {
      padTop = 0;
      padBottom = 0;
   }

   public static void cinitclone() {
      IdRegistry.register(113);
      resetPadding();
   }

   static {
      Static.regClass(9);
      cinitclone();
   }

   public PromptDialog() {
      this.font = Fonts.regularFont;
      this.closeButton = new ActionButton(GameText.closeLabel, -1);
      // Assigning padBottom here changes the spacing for every PromptDialog, not only this one.
      okButton = new ActionButton(GameText.doneLabel, 0);
      padBottom = 15;
      if (MainCanvas.compactLayout) {
         padTop = ActionButton.defaultHeight + 5;
      }

   }

   /**
    * Id -1 closes the top popup: popupScreen if set, otherwise secondPopup. Id 0 submits. Every id
    * reaches super.onMouseDown, except a submit when neither options nor input exists.
    */
   public final void onMouseDown(int id, int index) {
      switch(id) {
      case -1:
         if (MainCanvas.popupScreen != null) {
            MainCanvas.popupScreen = null;
         } else {
            MainCanvas.secondPopup = null;
         }
         break;
      case 0:
         String[] results;
         if (this.options != null) {
            results = new String[this.options.length];

            for(int i = 0; i < this.options.length; ++i) {
               results[i] = this.options[i].getText();
            }
         } else {
            if (this.input == null) {
               return;
            }

            results = new String[1];
            results[0] = this.input.getText();
         }

         // Only showChoices sets choiceType; a prompt submit sends the value from the last
         // showChoices call, or 0 if there was none.
         Dispatcher.getInstance().sendShortStrings(this.choiceType, results);
         MainCanvas.clearPending();
         MainCanvas.showMessage(GameText.pleaseWaitMessage, true);
      }

      super.onMouseDown(id, index);
   }

   /**
    * A null submitButton clears popupScreen; the compact branch below still calls setup on it.
    */
   public final void showPrompt(String subtitle, ActionButton submitButton, boolean singleLine, String title) {
      this.scrollBar = null;
      this.listMode = false;
      this.moveImages = null;
      this.fireImages = null;
      this.otherImages = null;
      if (submitButton == null) {
         MainCanvas.popupScreen = null;
      }

      // Box width is the screen minus 30, capped at 200: a 320-wide screen gives 200, a 180-wide
      // screen gives 150.
      this.left = GameCanvas.screenWidth - 30;
      if (this.left > 200) {
         this.left = 200;
      }

      this.labels = this.font.wrap(subtitle, this.left - 20);
      this.title = title;
      // Box height: e.g. two subtitle lines, row height 20 and bottom margin 10 give 10 + 30 + 20
      // + 10 = 70, before padding.
      this.top = 10 + this.labels.length * 15 + MainScreen.getRowHeight() + MainCanvas.bottomMargin;
      this.top += padTop + padBottom;
      // Centres the box horizontally; with centerX 160 and width 200 the origin is 60. The y
      // origin puts the box above the bottom margins, shifted down by 15.
      this.width = GameCanvas.centerX - this.left / 2;
      this.height = GameCanvas.screenHeight - (MainCanvas.bottomMargin << 1) - this.top + 15;
      // The field sits 10 px in from the left edge and one row plus 8 px above the box bottom,
      // less padTop, which keeps it clear of the compact button row.
      this.input = new MainScreen(this.width + 10, this.height + this.top - padTop - (MainScreen.getRowHeight() + 8), this.left - 20);
      this.input.setMaxLength(100);
      if (singleLine) {
         this.input.setMode(1);
      }

      this.input.setText("");
      // Compact layout puts submit at the bottom centre and close at the top-right corner.
      // Otherwise both go into button slots and fireImages follows the field's focus object.
      if (MainCanvas.compactLayout) {
         submitButton.setup(this.width + this.left / 2, this.height + this.top - ActionButton.defaultHeight / 2 - 5, (byte[][])null, submitButton.label);
         this.closeButton.setup(this.width + this.left - 13, this.height + 13, BattlePanel.closeIcon, "");
         this.fireImages = this.closeButton;
         this.moveImages = submitButton;
         this.input.promptText = subtitle;
         if (MainCanvas.usesPointerInput()) {
            this.input.setFocused(true);
         }

         this.pvpIcons = this.fireImages;
         this.focusImages = this.moveImages;
      } else {
         this.otherImages = submitButton;
         this.moveImages = this.closeButton;
         this.input.setFocused(true);
         this.fireImages = this.input.inputFocus;
      }

   }

   public final void showChoices(String[] labels, String title, short choiceType, ActionButton submitButton, String footer) {
      if (submitButton == null) {
         submitButton = okButton;
      }

      this.scrollBar = null;
      this.hintLines = null;
      this.choiceType = choiceType;
      this.listMode = true;
      this.moveImages = null;
      this.fireImages = null;
      this.otherImages = null;
      this.left = GameCanvas.screenWidth - 30;
      if (this.left > 160) {
         this.left = 160;
      }

      this.options = new MainScreen[labels.length];
      this.labels = labels;
      this.title = title;
      // Each row takes 18 px of label plus one field row; 6 px and the margin are added once.
      this.top = 6 + (18 + MainScreen.getRowHeight()) * this.labels.length + MainCanvas.bottomMargin;
      this.top += padTop + padBottom;
      if (footer != null && footer.length() > 0) {
         this.hintLines = Fonts.wrapFont.wrap(footer, this.left - 10);
         this.top += MainCanvas.lineHeight * this.hintLines.length;
      }

      // When the box is taller than the screen allows, scrollerExtra keeps the full content height
      // and top is clamped. The Scroller then gets the overflow, scrollerExtra - top.
      int scrollerExtra = 0;
      if (MainCanvas.compactLayout) {
         if (this.top > GameCanvas.screenHeight - MainCanvas.bottomMargin) {
            scrollerExtra = this.top;
            this.top = GameCanvas.screenHeight - MainCanvas.bottomMargin;
         }
      } else if (this.top > GameCanvas.screenHeight - (MainCanvas.bottomMargin << 1)) {
         scrollerExtra = this.top;
         this.top = GameCanvas.screenHeight - (MainCanvas.bottomMargin << 1);
      }

      this.width = GameCanvas.centerX - this.left / 2;
      // Compact layout subtracts a single bottom margin when scrolling, so the origin recomputed
      // below differs; the non-compact branch gives the same value.
      this.height = GameCanvas.screenHeight - (MainCanvas.bottomMargin << 1) - this.top + 15;
      if (scrollerExtra > 0) {
         if (MainCanvas.compactLayout) {
            this.height = GameCanvas.screenHeight - MainCanvas.bottomMargin - this.top + 15;
         } else {
            this.height = GameCanvas.screenHeight - (MainCanvas.bottomMargin << 1) - this.top + 15;
         }

         this.scrollBar = new Scroller(this.width, this.height, this.left, this.top, scrollerExtra - this.top, true);
      }

      for(int i = 0; i < this.options.length; ++i) {
         // Row i's field y = origin + 8 + i * (18 + row height) + padBottom + margin, matching the
         // label positions used in drawAll.
         this.options[i] = new MainScreen(this.width + 10, this.height + 8 + (18 + MainScreen.getRowHeight()) * i + padBottom + MainCanvas.bottomMargin, this.left - 20);
         this.options[i].setText("");
      }

      if (MainCanvas.compactLayout) {
         this.closeButton.setup(this.width + this.left - 13, this.height + 13, BattlePanel.closeIcon, "");
         this.fireImages = this.closeButton;
         submitButton.setup(this.width + this.left / 2, this.height + this.top - ActionButton.defaultHeight / 2 - 3, (byte[][])null, submitButton.label);
         this.moveImages = submitButton;
         // Compact layout focuses the first field only with pointer input; non-compact layout
         // always does so below.
         if (MainCanvas.usesPointerInput()) {
            this.options[0].setFocused(true);
            this.pvpIcons = this.fireImages;
            this.focusImages = this.moveImages;
         }
      } else {
         this.otherImages = submitButton;
         this.moveImages = this.closeButton;
      }

      if (!MainCanvas.compactLayout) {
         this.options[0].setFocused(true);
         this.fireImages = this.options[0].inputFocus;
      }

   }

   public final void drawAll(Painter g) {
      MainCanvas.paintBackground(g);
      PanelRenderer.drawSlotFrame(g, this.width, this.height, this.left, this.top, (byte)2, 4);
      g.setColor(-805042);
      g.fillRoundRect(this.width + 15, this.height + 5, this.left - 25, 16);
      Fonts.titleFont.drawText(g, this.title, this.width + this.left / 2, this.height + 7, 2);
      // Top of the content area; labels, fields and footer are laid out from this y.
      int mark = this.height + padBottom + MainCanvas.bottomMargin;
      // With a scroller, drawing is clipped to the box interior and shifted up by the current
      // scroll position.
      if (this.scrollBar != null) {
         if (MainCanvas.compactLayout) {
            g.setClipRect(this.width, mark - MainCanvas.bottomMargin / 2, this.left, this.top - (MainCanvas.bottomMargin << 1) - MainCanvas.bottomMargin / 2);
         } else {
            g.setClipRect(this.width, mark - MainCanvas.bottomMargin / 2, this.left, this.top - MainCanvas.bottomMargin - MainCanvas.bottomMargin / 2);
         }

         g.translate(0, -this.scrollBar.targetPosition);
      }

      int y;
      int i;
      if (this.listMode) {
         for(y = 0; y < this.options.length; ++y) {
            // Labels sit 5 px above their row start, centred on the screen, in steps of row height
            // + 18.
            this.font.drawText(g, this.labels[y], GameCanvas.screenWidth / 2, mark - 5 + y * (MainScreen.getRowHeight() + 18), 2);
            this.options[y].draw(g);
         }

         if (this.hintLines != null) {
            // The footer starts just below the last row.
            y = mark - 5 + this.options.length * (MainScreen.getRowHeight() + 18);

            for(i = 0; i < this.hintLines.length; ++i) {
               Fonts.hintFont.drawText(g, this.hintLines[i], this.width + 5, y + i * MainCanvas.lineHeight, 0);
            }
         }
      } else {
         for(y = 0; y < this.labels.length; ++y) {
            this.font.drawText(g, this.labels[y], GameCanvas.screenWidth / 2, mark + y * 15 - 5, 2);
         }

         this.input.render(g);
      }

      if (this.scrollBar != null) {
         MainCanvas.paintBackground(g);
      }

      super.drawControls(g);
   }

   /**
    * Only the first focused field receives the key; if none is focused, the key is dropped in list
    * mode.
    */
   public final void onSelect(int keyCode) {
      if (this.listMode) {
         for(int i = 0; i < this.options.length; ++i) {
            if (this.options[i].isFocused()) {
               this.options[i].handleKey(keyCode);
               break;
            }
         }
      } else {
         this.input.handleKey(keyCode);
      }

   }

   /**
    * Shortcuts run before hover, so focus moves made by keys are in place before fields tick.
    */
   public final void tick() {
      this.activateShortcut();
      this.updateHover();
      if (this.listMode) {
         if (this.scrollBar != null) {
            this.scrollBar.stepPhysics();
         }

         for(int i = 0; i < this.options.length; ++i) {
            this.options[i].tick();
         }
      } else if (this.input != null) {
         this.input.tick();
         // Non-compact layout keeps fireImages equal to the field's current focus object, which
         // the field may replace while ticking.
         if (!MainCanvas.compactLayout && this.fireImages != this.input.inputFocus) {
            this.fireImages = this.input.inputFocus;
         }
      }

      super.tick();
   }

   /**
    * Key 8 moves focus to the next field and key 2 to the previous one, wrapping at both ends. The
    * key is consumed even when no field has focus.
    */
   public final void activateShortcut() {
      int i;
      if (this.listMode) {
         if (MainCanvas.keyPressed[8]) {
            for(i = 0; i < this.options.length; ++i) {
               if (this.options[i].isFocused()) {
                  this.options[i].setFocused(false);
                  if (i < this.options.length - 1) {
                     this.options[i + 1].setFocused(true);
                     if (!MainCanvas.compactLayout) {
                        this.fireImages = this.options[i + 1].inputFocus;
                     }

                     if (this.scrollBar != null) {
                        // Scrolls so the new row sits a quarter box height below the top: with a
                        // row stride of 38 and a box of 200, row 3 gives 114 - 50 = 64.
                        this.scrollBar.setPosition((i + 1) * (MainScreen.getRowHeight() + 18) - this.top / 4);
                     }
                  } else {
                     this.options[0].setFocused(true);
                     if (!MainCanvas.compactLayout) {
                        this.fireImages = this.options[0].inputFocus;
                     }

                     if (this.scrollBar != null) {
                        this.scrollBar.setPosition(0);
                     }
                  }
               break;
                  }
            }

            MainCanvas.consumeKey(8);
         } else if (MainCanvas.keyPressed[2]) {
            for(i = 0; i < this.options.length; ++i) {
               if (this.options[i].isFocused()) {
                  this.options[i].setFocused(false);
                  if (i > 0) {
                     this.options[i - 1].setFocused(true);
                     if (!MainCanvas.compactLayout) {
                        this.fireImages = this.options[i - 1].inputFocus;
                     }

                     if (this.scrollBar != null) {
                        this.scrollBar.setPosition((i - 1) * (MainScreen.getRowHeight() + 18) - this.top / 4);
                     }
                  } else {
                     this.options[this.options.length - 1].setFocused(true);
                     if (!MainCanvas.compactLayout) {
                        this.fireImages = this.options[this.options.length - 1].inputFocus;
                     }

                     if (this.scrollBar != null) {
                        // Wrapping from the first field to the last scrolls to the end.
                        this.scrollBar.setPosition(this.scrollBar.maxPosition);
                     }
                  }
               break;
                  }
            }

            MainCanvas.consumeKey(2);
         }
      }

      super.activateShortcut();
      this.syncSelection();
   }

   /**
    * Without a scroller each field handles hover itself. With one, the scroller updates first and
    * fields get its offset only while the pointer is inside the visible area.
    */
   public final void updateHover() {
      if (this.listMode) {
         if (this.scrollBar == null) {
            for(int i = 0; i < this.options.length; ++i) {
               this.options[i].updateHover();
            }
         } else {
            this.scrollBar.updateOnTick();
            int y = this.height + padBottom + MainCanvas.bottomMargin / 2;
            if (MainCanvas.isInside(this.width, y, this.left, this.top - (MainCanvas.bottomMargin << 1))) {
               for(int i = 0; i < this.options.length; ++i) {
                  this.options[i].setScrollOffset(this.scrollBar.targetPosition);
               }
            }
         }
      } else if (this.input != null) {
         this.input.updateHover();
      }

      super.updateHover();
   }

   /**
    * Resets all static state, including the default button, which a later constructor call builds
    * again.
    */
   public static void clears() {
      padTop = 0;
      padBottom = 0;
      okButton = null;
   }
}
