/*
 * Shows a framed board of item slots, fills each slot's count from setCounts' arguments and
 * animates the board once every requirement is met. setSlots must run first: it centres the frame,
 * stores the slot rows and sizes the count array that setCounts and draw index. setCounts spreads
 * incoming quantities over slots with matching image ids and sets the ready flag. That flag
 * switches draw from the pending slots to the completed ones plus a glow, and makes update spawn
 * and expire AnimatedSprite2 effects. The two extra buttons send the panel's style byte with 0 or
 * 1.
 */
package game16;

public final class BoardPanel extends Dialog {
  /**
   * Shared by every instance; draw uses the tiled frame for any panel whose style differs from it
   * and drawBorder otherwise. resetStyle sets it to 4 and clears sets it to 0.
   */
  private static byte lastStyle = 4;
  private byte style;
  /**
   * One row per slot: [0] image id, also matched by setCounts; [1] number of frames stacked
   * vertically in the sprite; [2] and [3] offsets from the frame centre; [4] drawRegion anchor;
   * [5] required count; [6] and [7] offsets of the count label.
   */
  private short[][] slots;
  /**
   * Parallel to slots: how much of each slot's requirement is filled, capped at slots[i][5].
   */
  private byte[] counts;
  private Widget prevButton;
  private Widget nextButton;
  /**
   * True once every slot's count reaches its requirement; it gates completed-slot drawing, the
   * glow and effect spawning.
   */
  private boolean ready;
  private ItemList effects;

  public BoardPanel() {
    this.style = 0;
    this.ready = false;
    this.effects = new ItemList();
  }

  /**
   * thumbStyle is echoed in both button packets and compared with lastStyle in draw.
   */
  public BoardPanel(byte thumbStyle) {
    this.style = 0;
    this.ready = false;
    this.effects = new ItemList();
    this.style = thumbStyle;
  }

  public static void resetStyle() {
    lastStyle = 4;
  }

  /**
   * Runs from the static initialiser after Static.regClass(5).
   */
  public static void cinitclone() {
    Loader.addValue(95);
    resetStyle();
  }

  /**
   * Here x and y hold the frame's width and height, while width and height hold its top-left
   * corner, so a 220 x 200 frame centred on the canvas starts at centerX - 110, centerY - 100.
   * Call before draw or setCounts: this allocates counts, zeroed, with one entry per slot row.
   */
  public final void setSlots(short[][] remSlots) {
    this.x = 220;
    this.y = 200;
    this.width = GameCanvas.centerX - (this.x >> 1);
    this.height = GameCanvas.centerY - (this.y >> 1);
    this.slots = remSlots;
    this.buttons.clear();
    this.counts = new byte[this.slots.length];
    this.prevButton = new Widget(UiText.DecorationTab, 0, this);
    this.nextButton = new Widget(UiText.ExchangeGiftButton, 1, this);
    this.okButton = new Widget(UiText.CloseButton, -1, this);
    // Pointer devices get on-screen buttons: close near the top-right corner, next at the
    // bottom-left and prev at the bottom-right. Otherwise the three widgets go into the soft-key
    // slots instead of the buttons list.
    if (GameCanvas2.hasPointerEvents) {
      this.okButton.configure(this.width + this.x - 13, this.height + 11, MenuPanel.fontNormal, "");
      this.buttons.add(this.okButton);
      if (this.nextButton != null) {
        this.nextButton.configure(GameCanvas2.itemHeight - 3, GameCanvas.screenHeight - Widget.defaultHeight / 2 + 2, null, this.nextButton.text);
        this.buttons.add(this.nextButton);
      }

      if (this.prevButton != null) {
        this.prevButton.configure(GameCanvas.screenWidth - GameCanvas2.itemHeight + 3, GameCanvas.screenHeight - Widget.defaultHeight / 2 + 2, null, this.prevButton.text);
        this.buttons.add(this.prevButton);
      }

      this.pvpIcons = this.okButton;
      this.nextButtonAlias = this.nextButton;
      this.pvpBars = this.prevButton;
    } else {
      this.moveImages = this.prevButton;
      this.otherImages = this.nextButton;
      this.fireImages = this.okButton;
    }

    // Leftover effects and a stale ready flag from an earlier slot set are dropped, so the new
    // board starts in the pending state.
    this.effects.clear();
    this.ready = false;
  }

  /**
   * Ids come from the widgets built in setSlots: -1 closes, 0 and 1 pair the style byte with 0 or
   * 1 respectively.
   */
  public final void handleAction(int actionId, int param) {
    switch (actionId) {
    case -1:
      GameCanvas2.closeAllDialogs();
      return;
    case 0:
      PacketSender.getInstance().sendBytePairCmdB(this.style, (byte)0);
      return;
    case 1:
      PacketSender.getInstance().sendBytePairCmdB(this.style, (byte)1);
    default:
    }
  }

  public final void draw(Painter g) {
    GameCanvas2.setClipToScreen(g);
    // start and startX are the frame's centre; all slot offsets and the glow positions are
    // measured from it.
    int start = this.height + (this.y >> 1);
    int startX = this.width + (this.x >> 1);
    // The tiled frame has edge tiles every 25 px with four corner tiles, a 36 px background tiled
    // inside a clip inset by 20 px, then a second trim layer on a 40 px step inset by 25. With a
    // frame width of 220, edgeRight is 195, so top and bottom edge tiles go at 25, 50 … 175, and
    // trimRight is 155 with trim tiles at 65, 105 and 145.
    if (this.style != lastStyle) {
      int left = this.width;
      int top = this.height;
      int frameWidth = this.x;
      int frameHeight = this.y;
      g.translate(left, top);
      int edgeRight = frameWidth - 25;
      int edgeBottom = frameHeight - 25;

      for(int pos = 25; pos < edgeRight; pos += 25) {
        g.drawImage(Draw.frameTiles[6], pos, edgeBottom, 0);
        g.drawImage(Draw.frameTiles[1], pos, 0, 0);
      }

      for(int pos = 25; pos < edgeBottom; pos += 25) {
        g.drawImage(Draw.frameTiles[3], 0, pos, 0);
        g.drawImage(Draw.frameTiles[4], edgeRight, pos, 0);
      }

      g.drawImage(Draw.frameTiles[7], edgeRight, edgeBottom, 0);
      g.drawImage(Draw.frameTiles[5], 0, edgeBottom, 0);
      g.drawImage(Draw.frameTiles[2], edgeRight, 0, 0);
      g.drawImage(Draw.frameTiles[0], 0, 0, 0);
      int innerRight = frameWidth - 20;
      int innerBottom = frameHeight - 20;
      // The clip keeps the last background tiles from spilling past the inner edge.
      g.setClip(20, 20, innerRight - 20, innerBottom - 20);

      for(int row = 20; row < innerBottom; row += 36) {
        for(int col = 20; col < innerRight; col += 36) {
          g.drawImage(Draw.frameTiles[8], col, row, 0);
        }
      }

      GameCanvas2.setClipToScreen(g);
      g.translate(left, top);
      int trimRight = frameWidth - 25 - 40;
      int trimBottom = frameHeight - 25 - 40;

      for(int pos = 65; pos < trimRight; pos += 40) {
        g.drawImage(Draw.frameTiles[15], pos, trimBottom, 0);
        g.drawImage(Draw.frameTiles[10], pos, 25, 0);
      }

      for(int pos = 65; pos < trimBottom; pos += 40) {
        g.drawImage(Draw.frameTiles[12], 25, pos, 0);
        g.drawImage(Draw.frameTiles[13], trimRight, pos, 0);
      }

      g.drawImage(Draw.frameTiles[16], trimRight, trimBottom, 0);
      g.drawImage(Draw.frameTiles[14], 25, trimBottom, 0);
      g.drawImage(Draw.frameTiles[11], trimRight, 25, 0);
      g.drawImage(Draw.frameTiles[9], 25, 25, 0);
      g.translate(-left, -top);
    } else {
      this.drawBorder(g, this.width, this.height, this.x, this.y);
    }

    // Effects are drawn before the slots so the items paint over them.
    if (this.ready) {
      for(int i = 0; i < this.effects.size(); ++i) {
        AnimatedSprite2 effect = (AnimatedSprite2)this.effects.get(i);
        effect.drawBackground(g);
      }
    }

    // Reverse order makes lower-index slots paint last, over higher ones. A slot with a negative
    // requirement is drawn only when ready, and one with a requirement of zero or more only while
    // pending.
    for(int i = this.slots.length - 1; i >= 0; --i) {
      Sprite sprite = ImageLoader.getSprite(this.slots[i][0], ImageLoader.itemImages, (short)9000);
      if (sprite != null && sprite.image != null) {
        if (this.ready && this.slots[i][5] < 0) {
          // Frames are stacked vertically and cycled by frameTick: a 60 px sprite with 3 frames
          // gives 20 px frames, and at frameTick 7 the region starts at y 20.
          int frameHeight = sprite.height / this.slots[i][1];
          g.drawRegion(sprite.image, 0, GameCanvas2.frameTick % this.slots[i][1] * frameHeight, sprite.width, frameHeight, 0, startX + this.slots[i][2], start + this.slots[i][3], this.slots[i][4]);
        } else if (!this.ready && this.slots[i][5] >= 0) {
          if (this.slots[i][1] > 2) {
            int frameHeight = sprite.height / this.slots[i][1];
            g.drawRegion(sprite.image, 0, GameCanvas2.frameTick % this.slots[i][1] * frameHeight, sprite.width, frameHeight, 0, startX + this.slots[i][2], start + this.slots[i][3], this.slots[i][4]);
          } else {
            // One- or two-frame slots are static; a two-frame slot shows its second frame once its
            // count equals its requirement.
            int frameHeight = sprite.height / this.slots[i][1];
            int frame = 0;
            if (this.slots[i][1] == 2 && this.counts[i] == this.slots[i][5]) {
              frame = 1;
            }

            g.drawRegion(sprite.image, 0, frame * frameHeight, sprite.width, frameHeight, 0, startX + this.slots[i][2], start + this.slots[i][3], this.slots[i][4]);
            // Progress such as "2/5" is shown only for requirements above one that are not yet
            // met.
            if (this.slots[i][5] > 1 && this.counts[i] < this.slots[i][5]) {
              Fonts.bodyFont.drawText(g, (new StringBuffer()).append(this.counts[i]).append("/").append(this.slots[i][5]).toString(), startX + this.slots[i][2] + this.slots[i][6], start + this.slots[i][3] + this.slots[i][7], 2);
            }
          }
        }
      }
    }

    Sprite glow;
    if (this.ready && (glow = ImageLoader.getSprite((short)192, ImageLoader.effectImages, (short)24000)) != null && glow.image != null) {
      int frameHeight = glow.height / 2;
      // The two-frame glow flips every second tick and is drawn on both sides of the centre, 58 px
      // above it.
      g.drawRegion(glow.image, 0, GameCanvas2.frameTick / 2 % 2 * frameHeight, glow.width, frameHeight, 0, startX - 71, start - 58, 3);
      g.drawRegion(glow.image, 0, GameCanvas2.frameTick / 2 % 2 * frameHeight, glow.width, frameHeight, 0, startX + 70, start - 58, 3);
    }

    GameCanvas2.setClipToScreen(g);
    if (this.buttons != null) {
      for(int i = 0; i < this.buttons.size(); ++i) {
        Widget btn = (Widget)this.buttons.get(i);
        btn.draw(g, btn.posX, btn.posY);
      }
    }

    super.drawFrame(g);
  }


  public final void update() {
    super.update();
    // Every sixth frame while ready, MathUtil.nextInt(5) decides how many effects spawn, each at a
    // random point at least 50 px inside the frame edges.
    if (this.ready && GameCanvas2.frameCounter % 6 == 0) {
      int count = MathUtil.nextInt(5);

      for(int n = 0; n < count; ++n) {
        int px = MathUtil.nextRange(this.width + 50, this.width + this.x - 50);
        int py = MathUtil.nextRange(this.height + 50, this.height + this.y - 50);
        this.effects.add(new AnimatedSprite2(px, py));
      }
    }

    // Finished effects are removed in place; stepping i back stops the element that slides into
    // the freed index from being skipped.
    for(int i = 0; i < this.effects.size(); ++i) {
      AnimatedSprite2 effect = (AnimatedSprite2)this.effects.get(i);
      effect.advance();
      if (effect.done) {
        this.effects.remove(effect);
        --i;
      }
    }

  }

  /**
   * Matching is by image id (slots[j][0]); several slots with the same id share one incoming
   * quantity in slot order. The caller's counts array is consumed, because each entry is reduced
   * by what was assigned. Example: slots needing 3 and 2 of id 7, with 4 received, get 3 and then
   * the remaining 1. An empty id list only clears ready and leaves earlier counts in place.
   */
  public final void setCounts(short[] slotIds, byte[] counts) {
    if (slotIds.length == 0) {
      this.ready = false;
    } else {
      for(int i = 0; i < slotIds.length; ++i) {
        for(int j = 0; j < this.slots.length; ++j) {
          if (this.slots[j][0] == slotIds[i]) {
            if (counts[i] > this.slots[j][5]) {
              this.counts[j] = (byte)this.slots[j][5];
            } else {
              this.counts[j] = counts[i];
            }

            counts[i] = (byte)(counts[i] - this.counts[j]);
            if (counts[i] == 0) {
              break;
            }
          }
        }
      }

      // Ready only when every slot's count reaches its requirement; one short slot keeps the board
      // pending.
      boolean ready = true;

      for(int k = 0; k < this.slots.length; ++k) {
        if (this.counts[k] < this.slots[k][5]) {
          ready = false;
          break;
        }
      }

      this.ready = ready;
    }
  }

  /**
   * Sets lastStyle to 0 rather than resetStyle's 4, so afterwards only style-0 panels use
   * drawBorder.
   */
  public static void clears() {
    lastStyle = 0;
  }

  static {
    // Registration runs before cinitclone, which also sets lastStyle to 4 when the class loads.
    Static.regClass(5);
    cinitclone();
  }
}
