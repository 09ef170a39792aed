/*
 * Animated player figure that layers mount parts, a held-item icon, a status bar and short-lived
 * effect animations around one position. onReset advances the effects, counts down a 40-update
 * cooldown and applies a random vertical bob through jumpHeight; once the cooldown reaches zero, y
 * is taken from PacketHandlers.lastSpawnX. draw paints the behind effects and mount part 0 first,
 * then parts 1 and 2 with the icon and overlay, then part 3, the bar and the front effects.
 * Effects are MovingEntity objects whose level picks the layer: -1 draws behind, zero or more
 * draws in front.
 */
package game18;

public final class PlayerSprite extends Sprite {
  /**
   * Held-item icon id taken from an Actor's displayItem; a negative value means no icon is drawn.
   */
  public short iconId = -1;
  private boolean refreshNeeded = true;
  public boolean shown = true;
  public boolean flashing = false;
  /**
   * Horizontal shift of the body toward the facing side: facing 2 adds it, and any other facing
   * subtracts it.
   */
  public int spriteOffsetX = 12;
  /**
   * Vertical offset for the bar, shadow and effects; clearBodyOffset sets 12 and clears sets 0.
   */
  public static int bodyOffsetY;
  private byte overlayVariant = 2;

  public static ScalableImage shadowImage;
  public static ScalableImage normalBar;
  public static ScalableImage dangerBar;
  public static ScalableImage normalBarAlt;
  public static FrameSequence spriteSheet;
  public static FrameSequence effectSheet;
  public static FrameSequence extraSheet1;
  public static FrameSequence extraSheet2;
  public static FrameSequence spriteSheetAlt;

  public ObjectList effects = new ObjectList((byte) 0);
  public int bounceX;
  public int bounceY;
  public int bounceDuration;
  public int bounceSpeed;
  /**
   * Mount part frames, one per layer 0 to 3; null skips every mount part and also the icon.
   */
  public short[] partFrames = { 0, 1, 2, 3 };

  public static void clearBodyOffset() {
    bodyOffsetY = 12;
  }

  /**
   * Updates left before onReset may snap y to the spawn value; the constructor and respawn set it
   * to 40.
   */
  private int cooldown;
  /**
   * lastFrameTick and frameIndex track the icon animation in drawFrames.
   */
  private int lastFrameTick;
  private int frameIndex;

  static {
    Static.regClass(12);
    cinitclone();
  }

  public static void cinitclone() {
    Class229.add(85);
    clearBodyOffset();
  }

  /**
   * Facing is normalized to 2 or 0, and x is shifted by spriteOffsetX toward that side: x 100
   * facing 2 stores 112, and facing 1 stores 88. depth follows y + extentY, here y - 50.
   */
  public PlayerSprite(short id, int x, int y, byte facing) {
    cooldown = 40;
    lastFrameTick = 0;
    frameIndex = 0;
    width = 100;
    height = 70;
    extentY = -50;
    verticalAccel = 3;
    this.id = id;
    this.y = y;
    depth = y + extentY;
    jumpHeight = 0;
    this.facing = (byte) (facing == 2 ? 2 : 0);
    this.x = x + (facing == 2 ? spriteOffsetX : -spriteOffsetX);
    spriteKind = 1;
    refreshIcon();
  }

  /**
   * Takes the icon from the Actor with this id, except while the battle screen is current; with no
   * actor or item, iconId keeps its previous value.
   */
  public final void refreshIcon() {
    Actor c;
    if ((c = Actor.findActorAt(id, (byte) 0)) != null) {
      if (c.displayItem != null && MainCanvas.currentScreen != MainCanvas.battleScreen) {
        iconId = c.displayItem.parentCode;
      }
    }
  }

  public final void setFrames(short[] frames, byte variant) {
    partFrames = frames;
    overlayVariant = variant;
  }

  public final void draw(Canvas2D g) {
    if (shown) {
      drawEffects(g);
      drawFrames(g);
      drawStatus(g);
    }
  }

  /**
   * depth is recomputed after the possible y override, so it matches the final y.
   */
  public final void onReset() {
    updateEffects();
    updateBob();
    if (cooldown <= 0) {
      y = PacketHandlers.lastSpawnX;
    }
    depth = y + extentY;
  }

  /**
   * jumpHeight takes velX as passed. The bounce is reset at this spot and the cooldown restarts,
   * so y stays put for 39 onReset calls and snaps on the 40th, because updateEffects decrements
   * before the check.
   */
  public final void respawn(int x, int y, int velX, byte facing) {
    this.y = y;
    jumpHeight = velX;
    this.facing = (byte) (facing == 2 ? 2 : 0);
    this.x = x + (facing == 2 ? spriteOffsetX : -spriteOffsetX);
    setBounce(0, 0);
    cooldown = 40;
  }

  // Effects without a level are drawn behind the sprite.
  public final void drawEffects(Canvas2D g) {
    for (int i = 0; i < effects.size(); i++) {
      MovingEntity effect;
      if ((effect = (MovingEntity) effects.get(i)).level == -1) {
        // Type 2 uses effectSheet at the effect's stored position. Type -1 ignores its position
        // and follows the sprite 37 px ahead. The rest use spriteSheet, or spriteSheetAlt while
        // SkyLevel.started. The frame is ticks / speed wrapped by frameCount, so a speed-3 effect
        // shows frame 4 at tick 12 on a longer sheet.
        if (effect.life == 2) {
          effectSheet.drawFrame(effect.ticks / effect.speed
                          % effectSheet.frameCount, effect.posX,
                  effect.posY, effect.spriteX, 3, g);
        } else if (effect.life == -1) {
          FrameSequence sheet = spriteSheet;
          if (SkyLevel.started) {
            sheet = spriteSheetAlt;
          }
          sheet.drawFrame(effect.ticks / effect.speed % sheet.frameCount,
                  x + (facing == 2 ? 37 : -37),
                  y + jumpHeight / 2 + bodyOffsetY - 3, facing, 3, g);
        } else {
          FrameSequence sheet = spriteSheet;
          if (SkyLevel.started) {
            sheet = spriteSheetAlt;
          }
          sheet.drawFrame(effect.ticks / effect.speed % sheet.frameCount,
                  effect.posX,
                  effect.posY, effect.spriteX, 3, g);
        }
      }
    }
    // Mount part 0 is drawn after the behind effects and before parts 1 and 2.
    if (partFrames != null) {
      Mount.drawEffect(g, partFrames[0], 0, x, y, jumpHeight, facing);
    }
  }

  public final void drawFrames(Canvas2D g) {
    short iconId = this.iconId;
    Canvas2D g2 = g;
    if (this.partFrames != null) {
      Mount.drawEffect(g2, this.partFrames[1], 1, this.x, this.y, this.jumpHeight, this.facing);
      Mount.drawEffect(g2, this.partFrames[2], 2, this.x, this.y, this.jumpHeight, this.facing);
      SpriteFrame frame;
      if (iconId >= 0 &&
              (frame = GameItem.loadLargeImage(iconId)) != null &&
              frame.image != null) {
        // The icon sits 16 px ahead of the body on the facing side and pulls back 1 px on
        // alternate 6-tick spans: tick 6 gives bob 1 and an offset of 15 when facing 2, -15
        // otherwise.
        int bob = MainCanvas.tickCounter / 6 % 2;
        int bobOffset = -(16 - bob);
        if (this.facing == 2) {
          bobOffset = 16 - bob;
        }
        // A frameCount of -1 marks an unloaded frame, so load runs before frameCount is read
        // again.
        if (frame.frameCount == -1) {
          frame.load();
        }
        // Multi-frame icons are square frames stacked vertically, so frame n starts at source y =
        // n * frameWidth.
        if (frame.frameCount <= 1) {
          g2.drawImage(frame.image, this.x + bobOffset, this.y - 30 - this.jumpHeight, 3);
        } else {
          // The last frame is held longer before the animation loops.
          int frameDelay;
          if (this.frameIndex >= frame.frameCount - 1) {
            frameDelay = 15;
          } else {
            frameDelay = 3;
          }
          // Advances once more than the delay has passed, so a middle frame shows for 4 ticks and
          // the last for 16. abs lets a counter that has fallen below lastFrameTick still trigger
          // an advance.
          if (Trig.abs(MainCanvas.tickCounter - this.lastFrameTick) > frameDelay) {
            this.frameIndex++;
            if (this.frameIndex >= frame.frameCount) {
              this.frameIndex = 0;
            }
            this.lastFrameTick = MainCanvas.tickCounter;
          }
          g2.drawRegion(frame.image, 0, this.frameIndex * frame.frameWidth,
                  frame.frameWidth, frame.frameWidth, 0, this.x + bobOffset, this.y
                          - 30 - this.jumpHeight, 3);
        }
      }
      // The overlay layer is variant + 100, with -1 mapped to 3 so it becomes layer 103.
      byte variant = this.overlayVariant;
      if (this.overlayVariant == -1) {
        variant = 3;
      }
      Mount.drawEffect(g2, (short) 0,
              variant + 100, this.x, this.y, this.jumpHeight, this.facing);
    }
  }

  /**
   * The 59x39 shadow region is mirrored by facing and rises with jumpHeight, like the body.
   */
  public final void paintShadow(Canvas2D g) {
    g.drawRegion(shadowImage, 0, 0, 59, 39, facing, x, y
            + bodyOffsetY - 6 - jumpHeight, 33);
  }

  /**
   * Passes MainCanvas.nightValue as the mode only while the overlay is active, and 0 otherwise; a
   * nonzero mode selects the danger bar.
   */
  public final void drawStatus(Canvas2D g) {
    byte mode = 0;
    if (MainCanvas.overlay != null && MainCanvas.overlay.active) {
      mode = MainCanvas.nightValue;
    }
    drawBar(g, mode);
  }

  public final void drawBar(Canvas2D g, byte variant) {
    if (partFrames != null) {
      Mount.drawEffect(g, partFrames[3], 3, x, y, jumpHeight, facing);
    }
    // Bar images hold two 78x12 frames stacked vertically that alternate every 12 ticks: tick 30
    // reads y 0 and tick 40 reads y 12. Low-graphic mode skips the bar.
    if (!MainCanvas.lowGraphic) {
      byte barMode = variant;
      Canvas2D g2 = g;
      if (barMode == 0) {
        if (SkyLevel.started) {
          // In the sky level the bar is hidden while the local player's phase is 2.
          if (GameScene.localPlayer.phase != 2) {
            g2.drawRegion(normalBarAlt, 0,
                    12 * (MainCanvas.tickCounter / 12 % 2),
                    78, 12, this.facing, this.x, this.y + bodyOffsetY + 2, 3);
          }
        } else {
          g2.drawRegion(normalBar, 0, 12
                          * (MainCanvas.tickCounter / 12 % 2),
                  78, 12, this.facing, this.x, this.y + bodyOffsetY + 2, 3);
        }
      } else {
        g2.drawRegion(dangerBar, 0, 12
                        * (MainCanvas.tickCounter / 12 % 2),
                78, 12, this.facing, this.x, this.y + bodyOffsetY + 2, 3);
      }
    }
    // Front effects are skipped whenever the mode equals MainCanvas.nightValue, which includes
    // every call drawStatus makes while the overlay is active.
    if (variant == MainCanvas.nightValue) {
      return;
    }
    for (int i = 0; i < effects.size(); i++) {
      MovingEntity effect;
      if ((effect = (MovingEntity) effects.get(i)).level >= 0) {
        if (effect.life == 2) {
          effectSheet.drawFrame(effect.ticks / effect.speed
                          % effectSheet.frameCount, effect.posX,
                  effect.posY, effect.spriteX, 3, g);
        } else if (effect.life == -1) {
          FrameSequence sheet = spriteSheet;
          if (SkyLevel.started) {
            sheet = spriteSheetAlt;
          }
          sheet.drawFrame(effect.ticks / effect.speed % sheet.frameCount,
                  x + (facing == 2 ? 37 : -37),
                  y + jumpHeight / 2 + bodyOffsetY - 3, facing, 3, g);
        } else {
          FrameSequence sheet = spriteSheet;
          if (SkyLevel.started) {
            sheet = spriteSheetAlt;
          }
          sheet.drawFrame(effect.ticks / effect.speed % sheet.frameCount,
                  effect.posX,
                  effect.posY, effect.spriteX, 3, g);
        }
      }
    }
  }

  /**
   * Moves each effect by velX and ages it one tick. spriteY holds the lifetime, so an effect ends
   * once ticks reaches it. After a removal, i steps back so slot i is read again.
   */
  public final void updateEffects() {
    for (int i = 0; i < effects.size(); i++) {
      MovingEntity p = (MovingEntity) effects.get(i);
      p.posX += p.velX;
      p.ticks++;
      if (p.ticks >= p.spriteY) {
        effects.remove(p);
        i--;
      }
    }
    if (cooldown > 0) {
      cooldown--;
    }
  }

  /**
   * When Trig.randomBelow(40) returns 0, picks a fresh acceleration of plus or minus 3. It then
   * flips the acceleration at the edges, so once verticalSpeed is inside -33..3 it stays there.
   * jumpHeight = speed / 10 truncates to -3..0, so -29 gives -2.
   */
  public final void updateBob() {
    if (Trig.randomBelow(40) == 0) {
      if (Trig.randomBelow(2) == 0) {
        verticalAccel = 3;
      } else {
        verticalAccel = -3;
      }
    }
    if (verticalSpeed > 0 && verticalAccel > 0) {
      verticalAccel = -3;
    } else if (verticalSpeed < -30 && verticalAccel < 0) {
      verticalAccel = 3;
    }
    verticalSpeed += verticalAccel;
    jumpHeight = verticalSpeed / 10;
  }

  /**
   * Lifetime is 7 * speed ticks (21 for speed 3), which gives seven frames. Type -1 starts at the
   * sprite, type 0 starts Trig.randomInRange(20, 48) px ahead, type 1 starts at spriteOffsetX plus
   * Trig.randomNonZero(30), and type 2 starts at spriteOffsetX with level -1 so it draws behind.
   * flags goes into spriteX, the drawFrame slot that facing fills elsewhere. refreshNeeded is set
   * even when low-graphic mode skips creation.
   */
  public final void spawnEffect(int x, int y, int type,
                                byte flags, int velX) {
    refreshNeeded = true;
    if (!MainCanvas.lowGraphic) {
      MovingEntity effect;
      (effect = new MovingEntity()).life = type;
      if (type == -1) {
        effect.posX = this.x;
        effect.posY = this.y;
        effect.velX = velX;
        effect.speed = 3;
      } else if (type == 0) {
        int offset = Trig.randomInRange(20, 48);
        effect.posX = x + (facing == 2 ? offset : -offset);
        effect.posY = y + bodyOffsetY - 3 + jumpHeight / 2;
        effect.velX = velX;
        effect.speed = 2;
      } else if (type == 1) {
        int offset = Trig.randomNonZero(30);
        effect.posX = x + (facing == 2 ? spriteOffsetX : -spriteOffsetX)
                + offset;
        effect.posY = y + bodyOffsetY - 3 + jumpHeight / 2;
        effect.velX = velX;
        effect.speed = 3;
      } else if (type == 2) {
        effect.posX = x + (facing == 2 ? spriteOffsetX : -spriteOffsetX);
        effect.posY = y + bodyOffsetY - 4 + jumpHeight / 2;
        effect.velX = velX;
        effect.speed = 3;
        effect.level = -1;
      }
      effect.spriteX = flags;
      effect.spriteY = 7 * effect.speed;
      effects.add(effect);
    }
  }

  /**
   * After any spawn since the last call, moves every current effect to level -1, the behind layer;
   * refreshNeeded is cleared either way.
   */
  public final void clearEffectFlags() {
    if (refreshNeeded) {
      for (int i = 0; i < effects.size(); i++) {
        ((MovingEntity) effects.get(i)).level = -1;
      }
    }
    refreshNeeded = false;
  }

  /**
   * With spriteOffsetX 12, bounceX lands 32 px left of x when facing 2 and 28 px left otherwise,
   * plus dx. Duration 60 and speed 8 restart on each call.
   */
  public final void setBounce(int dx, int dy) {
    bounceX = x - (facing == 2 ? spriteOffsetX - 10 : -spriteOffsetX + 10) - 30
            + dx;
    bounceDuration = 60;
    bounceY = y + dy;
    bounceSpeed = 8;
  }

  /**
   * Overlap test against the camera at Screen.cache. The width is centred on x + attackOffset, and
   * the height extends up from y + jumpHeight + 10; touching an edge counts as visible.
   */
  public final boolean isInView() {
    return x + attackOffset + width / 2 >= Screen.cache.curX
            && x + attackOffset - width / 2 <= Screen.cache.curX + GameCanvas.screenWidth
            && y + jumpHeight + 10 >= Screen.cache.curY
            && y + jumpHeight + 10 - height <= Screen.cache.curY + GameCanvas.screenHeight;
  }

  /**
   * bodyOffsetY becomes 0 here, not the 12 that clearBodyOffset sets, and every sheet and bar
   * image is set to null.
   */
  public static void clears() {
    bodyOffsetY = 0;
    shadowImage = null;
    normalBar = null;
    dangerBar = null;
    normalBarAlt = null;
    spriteSheet = null;
    effectSheet = null;
    extraSheet1 = null;
    extraSheet2 = null;
    spriteSheetAlt = null;
  }
}
