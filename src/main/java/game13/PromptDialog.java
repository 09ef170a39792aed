/*
 * Runs a modal dialog in one of two modes: showTextInput lays out wrapped text above one input
 * box, and showChoices lays out one input row per label, with optional prompt text and a scroll
 * bar when the rows overflow the screen. The listMode flag set by those calls decides which
 * controls drawPanel, onAction, reset, activateSlot and drawSlotIcons work on. A show method must
 * run before drawing or input, since those paths read labels, options or inputBox. Action 0 sends
 * the entered strings with requestType through MessageSender. Static layout values are shared by
 * every instance and written by the constructor, resetLayout and clears.
 */
package game13;

public final class PromptDialog
    extends Widget2 {
  /**
   * In pointer mode this sits at the box's top-right corner and becomes focusWidget; in key mode
   * it becomes focusButton instead.
   */
  private Widget closeButton;
  private String title;
  /**
   * Wrapped prompt lines drawn below the last choice row; null when showChoices gets no prompt.
   */
  private String[] messageLines;
  /**
   * Sent with the values on submit; only showChoices assigns it.
   */
  private short requestType;
  /**
   * True after showChoices and false after showTextInput.
   */
  private boolean listMode = false;
  public Menu[] options;
  public Menu inputBox;
  /**
   * Non-null only when showChoices finds content taller than the space allowed, so a null here
   * means every row is visible.
   */
  private ScrollBar scrollBar;
  private Fonts textFont = Fonts.bodyFont;
  static {
    Static.regClass(9);
    cinitclone();
  }
/**
 * Static, so every dialog shares it; the constructor sets it to 15, and it is added to the box
 * height and to each row offset.
 */
private static int headerHeight;
  /**
   * Room for the touch button row, set only when pointer events exist.
   */
  private static int extraSpacing;
  /**
   * Replaced on every construction and used by showChoices when the caller passes no leftButton.
   */
  private static Widget defaultButton;
  public static void resetLayout() {
    PromptDialog.extraSpacing = 0;
    headerHeight = 0;
  }
public static void cinitclone() {
    IntValueHolder.addValue(113);
    resetLayout();
  }
/**
 * Writes statics, so constructing a second dialog changes the defaultButton and spacing the first
 * one uses.
 */
public PromptDialog() {
    this.closeButton = new Widget(GameStrings.close, -1);
    defaultButton = new Widget(GameStrings.done, 0);
    headerHeight = 15;
    if (GameScreen3.hasPointerEvents) {
      extraSpacing = Widget.defaultHeight + 5;
    }
  }
  // action 0 submits the entered values, -1 cancels the dialog
  public final void onMove(int action, int parameter) {
    switch (action) {
      case 0:
        String[] values;
        int i;
        // Choice rows take priority and give one string per row in order; with neither rows nor an
        // input box the method returns early, skipping super.onMove.
        if (this.options != null) {
          values = new String[this.options.length];
          for (i = 0; i < this.options.length; ++i) {
            values[i] = this.options[i].getText();
          }
        } else {
          if (this.inputBox == null) {
            return;
          }
          values = new String[1];
          values[0] = this.inputBox.getText();
        }
        // Send first, then clear dialogs, then show the wait notice, so the clear does not remove
        // the notice.
        MessageSender.getInstance().sendStringArray(this.requestType, values);
        GameScreen3.clearDialogs();
        GameScreen3.showNotice(GameStrings.pleaseWait, true);

        break;

      case -1:
        // Cancel empties the dialog slot if one is set, otherwise the popup slot.
        if (GameScreen3.activeDialog != null) {
          GameScreen3.activeDialog = null;
        } else {
          GameScreen3.activePopup = null;
        }
        break;

      default:
        break;
    }
    super.onMove(action, parameter);
  }

  public final void showTextInput(String message, Widget leftButton, boolean isNumeric, String value) {
    this.scrollBar = null;
    this.listMode = false;
    this.focusButton = null;
    this.focusWidget = null;
    this.altButton = null;
    // Without a left button the text prompt replaces any active dialog.
    if (leftButton == null) {
      GameScreen3.activeDialog = null;
    }
    // Box width is the screen width minus 30, capped at 200; a 240-wide screen gives 210, then
    // 200, and text wraps at 180.
    this.posX = ScreenSize.screenWidth - 30;
    if (this.posX > 200) {
      this.posX = 200;
    }
    this.labels = this.textFont.wrap(message, this.posX - 20);
    this.title = value;
    // Box height is 15 per wrapped line plus padding, input row and header; 3 lines with
    // lineHeight 20 and header 20 give 45+10+20+20=95, before spacing is added.
    this.posY = (this.labels.length * 15) + 10 + Menu.lineHeight() + GameScreen3.headerHeight;
    this.posY += extraSpacing + headerHeight;
    // The left edge centers the box; the top edge is measured up from the bottom so the box ends
    // 2*header-15 above the screen bottom.
    this.width = ScreenSize.centerX - (this.posX / 2);
    this.height = (ScreenSize.screenHeight - ((GameScreen3.headerHeight << 1)) - this.posY) + 15;
    // The input box sits at the bottom of the box, above the touch button space, lineHeight+8 from
    // that point.
    this.inputBox = new Menu(10 + this.width, (this.height + this.posY) - extraSpacing - (Menu
        .lineHeight() + 8), this.posX - 20);
    this.inputBox.setMaxLength(100);
    // Style 1 is applied only for numeric entry; length is capped at 100 in both cases.
    if (isNumeric) {
      this.inputBox.setStyle(1);
    }
    this.inputBox.setText("");
    // Pointer mode makes the close button the widget and the caller's button the action; key mode
    // puts the caller's button in altButton and focuses the input box.
    if (GameScreen3.hasPointerEvents) {
      if (leftButton != null) {
        leftButton.configure((this.posX / 2) + this.width, (this.posY + this.height) -
                             (Widget.defaultHeight / 2) - 5, null, leftButton.text);
      }
      this.closeButton.configure((this.posX + this.width) - 13, this.height + 13, CardPanel
                                 .smallSprite, "");
      this.focusWidget = this.closeButton;
      this.focusButton = leftButton;
      this.inputBox.prompt = message;
      if (GameScreen3.isLayoutVisible()) {
        this.inputBox.setFocused(true);
      }
      this.savedWidget = this.focusWidget;
      this.savedButton = this.focusButton;
    } else {
      this.altButton = leftButton;
      this.focusButton = this.closeButton;
      this.inputBox.setFocused(true);
      this.focusWidget = this.inputBox.widget;
    }
  }

  public final void showChoices(String[] choices, String title, short type, Widget leftButton, String
                          prompt) {
    int i;
    if (leftButton == null) {
      leftButton = defaultButton;
    }
    this.scrollBar = null;
    this.messageLines = null;
    this.requestType = type;
    this.listMode = true;
    this.focusButton = null;
    this.focusWidget = null;
    this.altButton = null;
    this.posX = ScreenSize.screenWidth - 30;
    if (this.posX > 160) {
      this.posX = 160;
    }
    // The choice strings double as the row labels, so labels and options have equal length.
    this.options = new Menu[choices.length];
    this.labels = choices;
    this.title = title;
    // Each row takes lineHeight+18; 4 choices with lineHeight 20 and header 20 give 6+152+20=178.
    this.posY = (6 + (this.labels.length * ((Menu.lineHeight() + 18)))) +
        GameScreen3.headerHeight;
    this.posY += extraSpacing + PromptDialog.headerHeight;
    // A non-empty prompt is wrapped at width-10 and adds rowHeight per line.
    if (prompt != null && prompt.length() > 0) {
      this.messageLines = Fonts.smallFont.wrap(prompt, this.posX - 10);
      this.posY += GameScreen3.rowHeight * this.messageLines.length;
    }
    // full content height when it does not fit on the screen and needs scrolling
    int innerHeight = 0;
    // Pointer mode lets the box reach screenHeight-header, key mode only screenHeight-2*header; on
    // overflow innerHeight keeps the full height and posY is clipped.
    if (GameScreen3.hasPointerEvents) {
      if (this.posY > ScreenSize.screenHeight - GameScreen3.headerHeight) {
        innerHeight = this.posY;
        this.posY = ScreenSize.screenHeight - GameScreen3.headerHeight;
      }
    } else if (this.posY > ScreenSize.screenHeight - ((GameScreen3.headerHeight << 1))) {
      innerHeight = this.posY;
      this.posY = ScreenSize.screenHeight - ((GameScreen3.headerHeight << 1));
    }
    this.width = ScreenSize.centerX - (this.posX / 2);
    this.height = (ScreenSize.screenHeight - ((GameScreen3.headerHeight << 1)) - this.posY) + 15;
    // The scroll range is the hidden part, innerHeight minus the clipped height.
    if (innerHeight > 0) {
      if (GameScreen3.hasPointerEvents) {
        this.height = (ScreenSize.screenHeight - GameScreen3.headerHeight - this.posY) + 15;
      } else {
        this.height = (ScreenSize.screenHeight - ((GameScreen3.headerHeight << 1)) - this.posY) + 15;
      }
      this.scrollBar = new ScrollBar(this.width, this.height, this.posX, this.posY, (innerHeight -
          this.posY), true);
    }
    // Row i starts at the box top plus both header offsets plus i*(lineHeight+18), matching the
    // labels drawn in drawPanel.
    for (i = 0; i < this.options.length; ++i) {
      this.options[i] = new Menu(10 + this.width,
                                 (8 + this.height + (i * (Menu.lineHeight() + 18))) + headerHeight
                                 + GameScreen3.headerHeight, this.posX - 20);
      this.options[i].setText("");
    }
    // Key mode always focuses options[0], so there choices must hold at least one entry; pointer
    // mode focuses it only when the layout is visible.
    if (GameScreen3.hasPointerEvents) {
      this.closeButton.configure((this.posX + this.width) - 13, this.height + 13, CardPanel
                                 .smallSprite, "");
      this.focusWidget = this.closeButton;
      leftButton.configure((this.posX / 2) + this.width, (this.posY + this.height) -
                           (Widget.defaultHeight / 2) - 3, null, leftButton.text);
      this.focusButton = leftButton;
      if (GameScreen3.isLayoutVisible()) {
        this.options[0].setFocused(true);
        this.savedWidget = this.focusWidget;
        this.savedButton = this.focusButton;
      }
    } else {
      this.altButton = leftButton;
      this.focusButton = this.closeButton;
    }
    if (!GameScreen3.hasPointerEvents) {
      this.options[0].setFocused(true);
      this.focusWidget = this.options[0].widget;
    }
  }

  public final void drawPanel(GfxContext g) {
    GameScreen3.setupViewport(g);
    PanelPainter.drawTwoToneBox(g, this.width, this.height, this.posX, this.posY, (byte) 2, 4);
    g.setColor(0xfff3b74e);
    g.fillRoundRect(this.width + 15, this.height + 5, this.posX - 25, 16);
    Fonts.titleFont.drawText(g, this.title, this.width + (this.posX / 2), this.height + 7, 2);
    // First content line, below the title strip.
    int startY = this.height + headerHeight + GameScreen3.headerHeight;
    // While scrolling, drawing is clipped to the content area and shifted up by the scroll target;
    // the viewport setup before drawFrame undoes both.
    if (this.scrollBar != null) {
      if (GameScreen3.hasPointerEvents) {
        g.setClip(this.width, startY - (GameScreen3.headerHeight / 2), this.posX, (this.posY -
            ((GameScreen3.headerHeight << 1))) - (GameScreen3.headerHeight / 2));
      } else {
        g.setClip(this.width, startY - (GameScreen3.headerHeight / 2), this.posX, (this.posY -
            GameScreen3.headerHeight) - (GameScreen3.headerHeight / 2));
      }
      g.translate(0, -this.scrollBar.target);
    }
    int i;
    if (this.listMode) {
      // Each label is centered on the screen just above its row.
      for (i = 0; i < this.options.length; ++i) {
        this.textFont.drawText(g, this.labels[i],
                               ScreenSize.screenWidth / 2,
                               (startY - 5) + (i * (Menu.lineHeight() + 18)),
                               2);
        this.options[i].drawRow(g);
      }
      if (this.messageLines != null) {
        int y = ((startY - 5) + (this.options.length * (Menu.lineHeight() + 18)));
        for (i = 0; i < this.messageLines.length; ++i) {
          Fonts.listFont.drawText(g, this.messageLines[i] ,
                                  this.width +
                                  5, y + (i * GameScreen3.rowHeight), 0);
        }
      }
    } else {
      // Lines are 15 apart, matching the 15 per line reserved in showTextInput.
      for (i = 0; i < this.labels.length; ++i) {
        this.textFont.drawText(g, this.labels[i], ScreenSize.screenWidth / 2, (startY + (i * 15)) - 5, 2);
      }
      this.inputBox.draw(g);
    }
    if (this.scrollBar != null) {

      GameScreen3.setupViewport(g);
    }
    // The frame is drawn after the viewport is restored, so it is neither clipped nor shifted.
    super.drawFrame(g);
  }

  public final void onAction(int n) {
    int i;
    // Only the first focused row gets the key; if none is focused the key is dropped.
    if (this.listMode) {
      for (i = 0; i < this.options.length; ++i) {
        if (this.options[i].isFocused()) {
          this.options[i].handleKey(n);
          return;
        }
      }
    } else {
      this.inputBox.handleKey(n);
    }
  }

  public final void reset() {
    // Focus moves and row ticks run before the per-control updates and super.reset.
    activateSlot();
    drawSlotIcons();
    int i;
    if (this.listMode) {
      if (this.scrollBar != null) {
        this.scrollBar.smooth();
      }
      for (i = 0; i < this.options.length; ++i) {
        this.options[i].update();
      }
    } else if (this.inputBox != null) {
      this.inputBox.update();
      // In key mode focus is pulled back to the input box on every update.
      if (!GameScreen3.hasPointerEvents && this.focusWidget != this.inputBox.widget) {
        this.focusWidget = this.inputBox.widget;
      }
    }
    super.reset();
  }

  public final void activateSlot() {
    if (this.listMode) {
      int i;
      // Key 8 moves focus down and key 2 up, both wrapping; each clears its hold so one press
      // moves one row, and break stops after the first focused row.
      if (GameScreen3.keyHeld[8]) {
        for (i = 0; i < this.options.length; ++i) {
          if (this.options[i].isFocused()) {
            this.options[i].setFocused(false);
            if (i < this.options.length - 1) {
              this.options[i + 1].setFocused(true);
              if (!GameScreen3.hasPointerEvents) {
                this.focusWidget = this.options[i + 1].widget;
              }
              if (this.scrollBar != null) {
                // Scrolls so the focused row sits about a quarter box height from the top; row 3
                // with lineHeight 20 and height 200 gives 3*38-50=64.
                this.scrollBar.setValue(((i + 1) * (Menu.lineHeight() + 18)) - (this.posY / 4));
              }
            } else {
              this.options[0].setFocused(true);
              if (!GameScreen3.hasPointerEvents) {
                this.focusWidget = this.options[0].widget;
              }
              if (this.scrollBar != null) {
                this.scrollBar.setValue(0);
              }
            }
            break;
          }
        }
        GameScreen3.clearKeyHold(8);
      } else if (GameScreen3.keyHeld[2]) {
        for (i = 0; i < this.options.length; ++i) {
          if (this.options[i].isFocused()) {
            this.options[i].setFocused(false);
            if (i > 0) {
              this.options[i - 1].setFocused(true);
              if (!GameScreen3.hasPointerEvents) {
                this.focusWidget = this.options[i - 1].widget;
              }
              if (this.scrollBar != null) {
                this.scrollBar.setValue(((i - 1) * (Menu.lineHeight() + 18)) - (this.posY / 4));
              }
            } else {
              this.options[this.options.length - 1].setFocused(true);
              if (!GameScreen3.hasPointerEvents) {
                this.focusWidget = this.options[this.options.length - 1].widget;
              }
              if (this.scrollBar != null) {
                // Wrapping to the last row scrolls to the end.
                this.scrollBar.setValue(this.scrollBar.maxValue);
              }
            }
            break;
          }
        }
        GameScreen3.clearKeyHold(2);
      }
    }
    super.activateSlot();
    // Focus is refreshed after super has handled the slot, using the row chosen above.
    refreshFocus();
  }

  public final void drawSlotIcons() {
    int i;
    if (this.listMode) {
      // Without a scroll bar the rows tick; with one, the bar updates and the rows get its offset
      // only while the pointer is over the content area.
      if (this.scrollBar == null) {
        for (i = 0; i < this.options.length; ++i) {
          this.options[i].tick();
        }
      } else {
        this.scrollBar.updateFast();
        // i is reused as the top y of the scrolled content area.
        i = this.height + this.headerHeight + (GameScreen3.headerHeight / 2);
        if (GameScreen3.isPointerAt(this.width, i, this.posX, this.posY - ((GameScreen3.headerHeight << 1)))) {
          for (int j = 0; j < this.options.length; ++j) {
            this.options[j].setScroll(this.scrollBar.target);
          }
        }
      }
    } else if (this.inputBox != null) {
      this.inputBox.tick();
    }
    super.drawSlotIcons();
  }
/**
 * Zeroes the shared spacing and drops defaultButton until the next construction.
 */
public static void clears() {
    extraSpacing=0;
    headerHeight=0;
    defaultButton=null;

  }

}
