/*
 * Keeps seven static on/off block flags, lets the player toggle them with direction and fire keys
 * or by tapping rows, and answers isAllowed queries from them. initLayout must run before
 * isAllowed can return anything but false: it creates the flags and the Done button. The selected
 * row index lives in extraHeight, which key input, pointer input and the highlight in draw all
 * share.
 */
package game16;

public final class SpamFilterPanel extends Dialog {
  /**
   * Limits isAllowed to sending its request once, until resetWarned or clears runs.
   */
  public static boolean spamWarned = false;
  private static int[] spamFlags;
  private int optionHeight;

  public SpamFilterPanel() {}

  public static void resetWarned() {
    spamWarned = false;
  }

  public static void cinitclone() {
    Loader.addValue(124);
    resetWarned();
  }

  /**
   * Flag 0 starts off and flags 1 to 6 start on, so by default isAllowed blocks indices 1 to 6.
   */
  public final void initLayout() {
    spamFlags = new int[7];

    for(int i = 0; i < spamFlags.length; ++i) {
      if (i != 0) {
        spamFlags[i] = 1;
      }
    }

    this.x = 180;
    this.targetWidth = this.x;
    this.optionHeight = 24;
    this.rowHeight = 26;
    // With x fixed at 180, rowHeight always ends up as 20.
    if (this.x < 210) {
      this.rowHeight = 20;
    }

    this.y = 190;
    this.width = GameCanvas.centerX - (this.x >> 1);
    this.height = GameCanvas.centerY - (this.y >> 1) + 10;
    // padding widens the highlight bar in draw on both sides.
    if (GameCanvas2.hasPointerEvents) {
      this.padding = 28;
    }

    this.buttons = new ItemList();
    game16.Widget btn = new game16.Widget(UiText.DoneButton, 15, this);
    if (GameCanvas2.hasPointerEvents) {
      btn.configure(this.width + this.x + 3, this.height - 5, MenuPanel.fontNormal, "");
      this.pvpIcons = btn;
    } else {
      btn = Draw.positionButton(btn, 2);
      this.fireImages = btn;
    }

    this.buttons.add(btn);
  }

  public final void draw(Painter g) {
    GameCanvas2.setClipToScreen(g);
    int infoY = this.height + (this.optionHeight >> 1);
    int infoX = this.width + 15;
    Draw.drawPanel(g, GameCanvas.centerX - (this.currentWidth >> 1), this.height - 7, this.currentWidth, this.y, 0);
    g.setClip(GameCanvas.centerX - (this.currentWidth >> 1), 0, this.currentWidth, GameCanvas.screenHeight);
    if (GameCanvas2.canUseTouch()) {
      // highlight the selected option row
      int highlightY = infoY - (this.optionHeight >> 2) - 1;
      int highlightWidth = this.x - 36;
      int highlightX = infoX + 3;
      g.setColor(-2458);
      // The bar follows extraHeight, moving down one optionHeight per row.
      g.fillRect(highlightX - this.padding, highlightY + this.extraHeight * this.optionHeight, highlightWidth + (this.padding << 1), this.optionHeight);
    }

    // Row labels come from UiText.BlockOptions but row states are read from spamFlags, so the
    // labels array may hold at most seven entries.
    for(int i = 0; i < UiText.BlockOptions.length; ++i) {
      int boxX = infoX + 5;
      Fonts.bodyFont.drawText(g, UiText.BlockOptions[i], boxX + 14, infoY, 0);
      g.drawRegion(Draw.checkboxImage, 0, 0, 20, 20, 0, boxX, infoY + 6, 3);
      if (spamFlags[i] == 1) {
        Draw.checkbox.draw(2, boxX, infoY + 5, 0, 3, g);
      } else {
        Draw.checkbox.draw(1, boxX, infoY + 5, 0, 3, g);
      }

      infoY += this.optionHeight;
    }

    this.drawTip(g);
    GameCanvas2.setClipToScreen(g);
    if (this.buttons != null) {
      for(int i = 0; i < this.buttons.size(); ++i) {
        game16.Widget btn = (game16.Widget)this.buttons.get(i);
        btn.draw(g, btn.posX, btn.posY);
      }
    }

  }


  /**
   * Moves the selection within 0 to 6 without wrapping; key 5 flips the selected flag.
   */
  public final void handleInput() {
    if (GameCanvas2.isDirectionKeyHeld(1)) {
      if (this.extraHeight > 0) {
        --this.extraHeight;
      }

      GameCanvas2.clearDirectionKeys(1);
    } else if (GameCanvas2.isDirectionKeyHeld(3)) {
      if (this.extraHeight < spamFlags.length - 1) {
        ++this.extraHeight;
      }

      GameCanvas2.clearDirectionKeys(3);
    } else if (GameCanvas2.keyHeld[5]) {
      GameCanvas2.clearHeldKey(5);
      if (spamFlags[this.extraHeight] == 1) {
        spamFlags[this.extraHeight] = 0;
      } else {
        spamFlags[this.extraHeight] = 1;
      }
    }

  }

  public final void updateContent() {
    int infoY = this.height + 5;
    int infoX = this.width;

    for(int i = 0; i < spamFlags.length; ++i) {
      // Rows are hit-tested top-down in optionHeight steps from height + 5. With height 100, a tap
      // at y 135 misses row 0 (105 to 128) and toggles row 1.
      if (GameCanvas2.isPointerClicked(infoX + 5, infoY, this.x - 25, this.optionHeight)) {
        if (spamFlags[i] == 1) {
          spamFlags[i] = 0;
        } else {
          spamFlags[i] = 1;
        }

        // The tap is consumed and super.updateContent is skipped for this frame, so one tap
        // toggles exactly one row.
        GameCanvas2.pointerClicked = false;
        super.setTip(UiText.BlockDescriptions[i]);
        this.extraHeight = i;
        return;
      }

      infoY += this.optionHeight;
    }

    super.updateContent();
  }

  /**
   * Checks run in order. With no flags, or an index outside 0 to 6, the answer is false; flag 0
   * set allows everything; the index's own flag set blocks. With flag 1 unset, a name found in
   * Player2.bankItems is blocked once ItemUseScreen is initialized; before that the call allows
   * the name and sends a single byte-int request.
   */
  public static boolean isAllowed(int index, String name) {
    if (spamFlags == null) {
      return false;
    } else if (index >= 0 && index < spamFlags.length) {
      if (spamFlags[0] == 1) {
        return true;
      } else if (spamFlags[index] == 1) {
        return false;
      } else if (index == 1) {
        if (ItemUseScreen.initialized) {
          for(int j = 0; j < Player2.bankItems.size(); ++j) {
            if (((ChatEntry)Player2.bankItems.get(j)).name.compareTo(name) == 0) {
              return false;
            }
          }

          return true;
        } else {
          if (!spamWarned) {
            PacketSender.getInstance().sendByteInt((byte)2, 0);
            spamWarned = true;
          }

          return true;
        }
      } else if (spamFlags[index] == 0) {
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  /**
   * Stores only the last flag, as a single byte under SUB_SPAM; nothing is written while the flags
   * are null.
   */
  public static void sendSpamSettings() {
    if (spamFlags == null) {
      ;
    } else {
      byte[] data = new byte[1];
      data[0] = (byte)spamFlags[spamFlags.length - 1];
      MathUtil.writeFile("SUB_SPAM", data);
    }
  }

  /**
   * After this, isAllowed returns false until initLayout recreates the flags.
   */
  public static void clears() {
    spamFlags = null;
    spamWarned = false;
  }

  static {
    Static.regClass(4);
    cinitclone();
  }
}
