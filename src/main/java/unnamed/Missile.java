/*
 * Moves and draws an object that first flies out from its spawn point and then, once given a
 * target, travels in a straight line to it. One constructor tosses it on a random upward arc with
 * gravity for a delay from MathUtil.randomRange(5, 12); the other flies it in equal steps toward a
 * fixed point. update runs that launch, then aims at the target Character or at a Fighter's screen
 * spot and flies a computed number of steps before setting leftScreen, which is also set when
 * lifetime runs out. drawWidgets picks the image by kind through selectImage, turns tall strips
 * into an Animation once, and adds a shadow, sway cropping and text labels.
 */
package unnamed;

public final class Missile
    extends Character {

  /**
   * Set to lastFrameTime at construction; update ends the missile once lifetime (60) thousands of
   * those units have passed.
   */
  private long spawnTime;
  /**
   * Steps taken in flight; while aiming it briefly holds the computed step total.
   */
  private int stepCount;
  /**
   * Launch ticks still to run. It counts down to 0 and stays there, and reaching 0 is what lets
   * aiming begin.
   */
  private int launchDelay;
  /**
   * One more than the step total computed when aiming; flight ends when stepCount reaches it.
   */
  private int stepLimit;
  private int flashTimer;

  /**
   * 0 adds gravity of 2 per launch tick; 1 flies straight.
   */
  private byte arcMode;
  public byte slot;
  public int bonus;

  private boolean flying;
  /**
   * Set when aiming at a Fighter: posX then holds a position relative to cachedSprites.offsetX,
   * and drawWidgets adds the offset back.
   */
  private boolean drawFixed = false;

  public static CachedImage sharedImage;
  private Animation animation = null;
  /**
   * Makes loadImage's strip check run only once per missile, even when no Animation results.
   */
  private boolean animationSet = false;

  static {
    Static.regClass(49);
    cinitclone();
  }

  public static void staticInit() {
  }

  public static void cinitclone() {
    RuntimeInit.init(127);
    staticInit();
  }

  public Missile(short mId, byte mProductName, String mName, int mX, int mY,
                 short mImageId, byte mStyle) {
    id = mId;
    kind = mProductName;
    name = mName;
    // The spawn point is held at least 48 pixels inside the bounds given by questPanel.keyActive
    // and pointerPressedFlag.
    if (mX < 48) {
      mX = 48;
    }
    if (mX > MainCanvas.questPanel.keyActive - 48) {
      mX = MainCanvas.questPanel.keyActive - 48;
    }
    if (mY < 48) {
      mY = 48;
    }
    if (mY > MainCanvas.questPanel.pointerPressedFlag - 48) {
      mY = MainCanvas.questPanel.pointerPressedFlag - 48;
    }
    posX = mX;
    posY = mY;
    imageId = mImageId;
    style = mStyle;
    bodyHeight = -1;
    bodyWidth = -1;
    // A random sideways speed and an upward speed; the gravity added in update bends the path into
    // an arc over launchDelay ticks.
    velX = MathUtil.randomSignedRange(1, 5);
    velY = -MathUtil.randomRange(3, 10);
    launchDelay = MathUtil.randomRange(5, 12);
    stepSize = 16;
    bobStep = 4;
    yOffset = 0;
    // Kind 4 with image 10 or 286 has its shadow drawn 20 pixels lower and gets no drawInfo labels
    // in mode 1.
    if (mProductName == 4) {
      if (mImageId == 10 || mImageId == 286) {
        yOffset = 20;
      }
    }
    spawnTime = MainCanvas.lastFrameTime;
    lifetime = 60;
    flash = false;
    arcMode = 0;
  }

  public Missile(short mId, byte mProductName, String mName, int mX, int mY,
                 short mImageId, byte mStyle, int mDestX, int mDestY) {
    id = mId;
    kind = mProductName;
    name = mName;
    if (mX < 48) {
      mX = 48;
    }
    if (mX > MainCanvas.questPanel.keyActive - 48) {
      mX = MainCanvas.questPanel.keyActive - 48;
    }
    if (mY < 48) {
      mY = 48;
    }
    if (mY > MainCanvas.questPanel.pointerPressedFlag - 48) {
      mY = MainCanvas.questPanel.pointerPressedFlag - 48;
    }
    posX = mX;
    posY = mY;
    imageId = mImageId;
    style = mStyle;
    bodyHeight = -1;
    bodyWidth = -1;
    stepSize = 8;
    spawnTime = MainCanvas.lastFrameTime;
    lifetime = 60;
    flash = false;
    arcMode = 1;

    // straight flight towards the destination
    int dy = mDestY - posY;
    int dx = mDestX - posX;
    if (dy == 0) {
      dy = 1;
    }
    if (dx == 0) {
      dx = 1;
    }
    int steps;
    if ( (steps = distance(dx, dy) / stepSize) == 0) {
      steps = 1;
    }
    int stepX = dx / steps;
    int stepY = dy / steps;
    if (MathUtil.abs(stepX) > MathUtil.abs(dx)) {
      stepX = dx;
    }
    if (MathUtil.abs(stepY) > MathUtil.abs(dy)) {
      stepY = dy;
    }
    launchDelay = steps;
    velX = stepX;
    velY = stepY;
  }

  public final void drawWidgets(Painter g) {
    // Fixed mode skips the shadow and labels and draws through drawAt at the scrolled position.
    if (drawFixed) {
      drawAt(g, GameMain.cachedSprites.offsetX + posX, posY);
      return;
    }

    CachedImage temp;
    if ( (temp = selectImage()) != null) {
      // loadImage is tried on each draw until the cache supplies an image.
      if (animationSet == false) {
        loadImage(temp);
      }
      if (temp.image != null) {
        if (bodyWidth < 0) {
          bodyWidth = GameImage.scaledWidth(temp.image.image);
        }
        if (bodyHeight < 0) {
          bodyHeight = GameImage.scaledHeight(temp.image.image);
        }
        int i1 = posY;
        // The shadow appears only after launch, lifted by the sway and shifted by yOffset.
        if (launchDelay <= 0) {
          g.drawImage(InterfaceRenderer.shadowSprite, posX, i1 - bobOffset / 10 - 4 + yOffset, 33);
        }

        if (animation != null) {
          // The animation frame advances every third canvas frame.
          int i2 = MainCanvas.frameCounter / 3 % animation.frameCount;
          animation.drawFrame( (i2 > (animation.frameCount - 1)) ? 0 : i2,
                              posX, posY, 0, 3, g);
        }
        else if ( (bobOffset / 10) != 0) {
          g.drawRegion(temp.image, 0, 0, bodyWidth,
                       bodyHeight + bobOffset / 10,
                       0, posX, i1, 33);
        }
        else {
          g.drawImage(temp.image, posX, i1, 33);
        }
      }
      // In mode 1 the labels come from drawInfo, except for the kind-4 images 10 and 286; in other
      // modes only a positive count is drawn above the image.
      if (GameScreen.mode == 1) {
        if (! ( (kind == 4) && (imageId == 10 || imageId == 286))) {
          byte b1 = 0;
          if (kind == 3) {
            b1 = style;
          }
          drawInfo(g, b1, 0);
          return;
        }
      }
      else if (count > 0) {
        InterfaceRenderer.drawTextColored(g, "( " + count + " )",
            posX, posY - bodyOffset - bodyHeight - 18, 2, 6, 7);
      }
    }
  }

  /**
   * Draws at the given point, with no shadow, sway or labels.
   */
  public final void drawAt(Painter g, int i1, int i2) {
    CachedImage temp;
    if ( (temp = selectImage()) != null && temp.image != null) {
      if (animationSet == false) {
        loadImage(temp);
      }

      if (animation != null) {
        int k = 0;
        if ( (k = MainCanvas.frameCounter / 3 % animation.frameCount) >
            (animation.frameCount - 1)) {
          k = 0;
        }
        animation.drawFrame(k, i1, i2, 0, 3, g);
      }
      else {
        if (bodyHeight == 0) {
          bodyHeight = GameImage.scaledHeight(temp.image.image);
        }
        g.drawImage(temp.image, i1, i2, 3);
      }
    }
  }

  /**
   * Example: a 32 × 128 image has 128 / 2 = 64 ≥ 32, so it becomes 32 × 32 frames, while a 32 × 48
   * image stays a still image. bodyHeight is set to the width in both cases.
   */
  private void loadImage(CachedImage image) {
    if (image == null || image.image == null) {
      return;
    }
    int i2 = GameImage.scaledWidth(image.image.image);
    int i1 = GameImage.scaledHeight(image.image.image);
    // a strip at least twice as tall as wide holds square animation frames
    if (i1 / 2 >= i2) {
      animation = new Animation(image.image, i2, i2);
    }
    animationSet = true;
    bodyHeight = i2;
  }

  public final void drawInfo(Painter g, byte b1, int i1) {
    // Nothing is drawn while GameWorld.isMenuLocked(0) holds. The labels stack upward from the
    // image top: the name 18 pixels above, the count at 28 and the speech at 38, and only i1 of 0
    // draws the name.
    if (GameWorld.isMenuLocked((byte) 0)) {
      return;
    }
    if (i1 == 0) {
      InterfaceRenderer.fontForStyle(style).drawString(g, name,
          posX, posY - bodyOffset - bodyHeight - 18, 2);
    }
    if (count > 0) {
      InterfaceRenderer.drawTextColored(g, "( " + count + " )",
          posX, posY - bodyOffset - bodyHeight - 28, 2, 6, 7);
      InterfaceRenderer.drawTextColored(g, speech,
          posX, posY - bodyOffset - bodyHeight - 38, 2, 5, 7);
    }
  }

  /**
   * A negative imageId means no image, and kind 99 uses the one static image. Kinds 3, 4, 5, 7,
   * 109 and 105 each look up their own ImageCache table with their own number, and any other kind
   * draws nothing.
   */
  private CachedImage selectImage() {
    if (imageId < 0) {
      return null;
    }
    if (kind == 99) {
      return sharedImage;
    }

    if (kind == 3) {
      return ImageCache.fetchFrom(imageId, ImageCache.kind3Images, (short) 3000);
    }
    else if (kind == 4) {
      return ImageCache.fetchFrom(imageId, ImageCache.kind4Images, (short) 2000);
    }
    else if (kind == 5) {
      return ImageCache.fetchFrom(imageId, ImageCache.kind5Images, (short) 6000);
    }
    else if (kind == 7) {
      return ImageCache.fetchFrom(imageId, ImageCache.kind7Images, (short) 6500);
    }
    else if (kind == 109) {
      return ImageCache.fetchFrom(imageId, ImageCache.kind109Images, (short) 23000);
    }
    else if (kind == 105) {
      return ImageCache.fetchFrom(imageId, ImageCache.kind105Images, (short) 20000);
    }
    else {
      return null;
    }
  }

  public final void drawName(Painter g, int i1, int i2) {
    InterfaceRenderer.drawTextStyled(g, name, i1 + 48, i2, 1, style);
  }

  public final void update() {
    if (leftScreen) {
      return;
    }
    // Launch phase: velocity is applied for launchDelay ticks, with gravity added for the toss.
    if (launchDelay > 0) {
      posX += velX;
      posY += velY;
      if (arcMode == 0) {
        velY += 2;
      }
      launchDelay--;
    }
    // Fires on every tick that launchDelay is 0 while lastMenuType is 8.
    if (launchDelay == 0 && GameWorld.lastMenuType == 8) {
      TutorialStep.onScreenChange(false);
    }
    // In flight the velocity fixed when aiming is applied until stepLimit is reached, and then the
    // missile is marked gone.
    if (flying) {
      stepCount++;
      posX += velX;
      posY += velY;
      if (stepCount >= stepLimit) {
        leftScreen = true;
      }
    }
    else if (launchDelay <= 0) {
      if (launchDelay == 0) {
        stepSize = 8;
      }
      // Aims at the vertical middle of the target, using the same zero guards and step split as
      // the second constructor.
      if (target != null) {
        targetX = target.posX;
        targetY = target.posY - target.bodyHeight / 2;
        int i2;

        if ( (i2 = targetX - posX) == 0) {
          i2 = 1;
        }
        int i1;
        if ( (i1 = targetY - posY) == 0) {
          i1 = 1;
        }
        if ( (stepCount = distance(i2, i1) / stepSize) == 0) {
          stepCount = 1;
        }

        velX = i2 / stepCount;
        velY = i1 / stepCount;

        if (MathUtil.abs(velX) > MathUtil.abs(i2)) {
          velX = i2;
        }
        if (MathUtil.abs(velY) > MathUtil.abs(i1)) {
          velY = i1;
        }
        i2 = stepCount;
        stepCount = 0;
        stepLimit = i2 + 1;
        launchDelay = 0;
        flying = true;
      }
      // A Fighter target goes to a fixed screen point per side (centerX - 40 or centerX + 100, y
      // 60); when target is also set, this aim replaces that one.
      if (targetFighter != null) {
        if (targetFighter.side == 0) {
          targetX = GameLoop.centerX - 40;
        }
        else {
          targetX = GameLoop.centerX + 100;
        }
        targetY = 60;
        // Making posX relative here, while drawFixed adds offsetX back when drawing, leaves the
        // on-screen position unchanged at the switch.
        posX -= GameMain.cachedSprites.offsetX;
        int i1;
        if ( (i1 = targetX - posX) == 0) {
          i1 = 1;
        }
        int i2;
        if ( (i2 = targetY - posY) == 0) {
          i2 = 1;
        }
        if ( (stepCount = distance(i1, i2) / stepSize) == 0) {
          stepCount = 1;
        }

        velX = i1 / stepCount;
        velY = i2 / stepCount;

        if (MathUtil.abs(velX) > MathUtil.abs(i1)) {
          velX = i1;
        }
        if (MathUtil.abs(velY) > MathUtil.abs(i2)) {
          velY = i2;
        }
        i1 = stepCount;
        stepCount = 0;
        stepLimit = i1 + 1;
        launchDelay = 0;
        flying = true;
        drawFixed = true;
      }
    }
    // A flash lasts 40 update ticks.
    if (flash) {
      flashTimer++;
      if (flashTimer > 40) {
        flash = false;
        flashTimer = 0;
      }
    }
    if ( (MainCanvas.lastFrameTime - spawnTime) / 1000L >= lifetime) {
      leftScreen = true;
    }
    if (GameMap.pathMode == 4) {
      bob();
    }
    // count drops once per 1000 units; advancing lastTick by exactly 1000 instead of setting it to
    // now keeps the countdown from drifting.
    if (count > 0 && MainCanvas.lastFrameTime - lastTick > 1000L) {
      count--;
      lastTick += 1000L;
    }
  }

  /**
   * Each call has a 1 in 40 chance to pick a random direction, and then the bounds override it:
   * moving up past 0 turns down, and moving down below -50 turns up.
   */
  public final void bob() {
    if (MathUtil.randomBelow(40) == 0) {
      if (MathUtil.randomBelow(2) == 0) {
        bobStep = 4;
      }
      else {
        bobStep = -4;
      }
    }
    if (bobOffset > 0 && bobStep > 0) {
      bobStep = -4;
    }
    else if (bobOffset < -50 && bobStep < 0) {
      bobStep = 4;
    }
    bobOffset += bobStep;
  }

  public final void explode() {
    explodeAt(2);
  }

  public final void explodeAt(int i1) {
    // Does nothing once the missile is gone. When options are present and the speech test passes,
    // the reward dialog opens and the missile ends at once. Otherwise MessageSender sends a status
    // update with id and kind and the flash starts, which update clears after 40 ticks.
    if (leftScreen == true) {
      return;
    }
    else if (speech == "" && options != null) {
      DialogBox dialog1;
      (dialog1 = new DialogBox()).
          setup( (byte) 1, name, TextResources.textRewardColon, options,
                (short) -1);
      MainCanvas.setDialog(dialog1);
      leftScreen = true;
      return;
    }
    MessageSender.getInstance().sendStatusUpdate(id, kind);
    flash = true;
  }

  public static void clears() {
    // Afterwards selectImage returns nothing for kind-99 missiles, so they draw nothing.
    sharedImage = null;
  }

}
