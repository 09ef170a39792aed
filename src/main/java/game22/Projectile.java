/*
 * An object placed in the world area, clamped at least 48 px inside it, which first hops out along
 * a gravity arc or slides in a straight line for launchDelay ticks. Once landed, reset (the
 * per-tick update) sends it flying toward its owner or a fixed battle point, and removes it when
 * that flight ends or after lifetimeSeconds. drawInfo and paintAt draw it with an image chosen by
 * kind through pickSprite. On the first draw, setupAnimation decides whether that image is an
 * animation strip. Selecting it either opens a MenuDialog over its parts or sends its id and kind
 * through Network.
 */
package game22;

public final class Projectile extends Creature4 {
  /**
   * Set once the flight toward the battle point starts. drawInfo then draws through paintAt,
   * adding the view offset back to posX.
   */
  private boolean anchored;
  private long spawnTime;
  private FrameSequence animation;
  /**
   * Set by setupAnimation so the strip check runs once.
   */
  private boolean spriteLoaded;
  private int elapsedFrames;
  /**
   * Ticks of launch motion left. Zero or below means landed.
   */
  private int launchDelay;
  private int travelFrames;
  /**
   * 0 adds gravity to the launch, 1 keeps a straight line.
   */
  private byte arcMode;
  public int slot;
  private int flashTimer3;
  private boolean moving;
  public byte kind17;
  public static SpriteFrame sharedSprite;

  static {
    Static.regClass(0x31);
    cinitclone();
  }

  public static void loadStatics() {
  }

  public static void cinitclone() {
    IntList.add(127);
    loadStatics();
  }

  public Projectile(short id, byte kind, String name, int x, int y, short regionId, byte style) {
    this.anchored = false;
    this.animation = null;
    this.spriteLoaded = false;
    this.id = id;
    this.kind = kind;
    this.name = name;
    if (x < 48) {
      x = 48;
    }
    if (x > MainCanvas.friendPanel.areaWidth - 48) {
      x = MainCanvas.friendPanel.areaWidth - 48;
    }
    if (y < 48) {
      y = 48;
    }
    if (y > MainCanvas.friendPanel.areaHeight - 48) {
      y = MainCanvas.friendPanel.areaHeight - 48;
    }
    this.posX = x;
    this.posY = y;
    this.regionId = regionId;
    this.styleIndex = style;
    this.height = -1;
    this.width = -1;
    // velY is negative, and reset adds 2 per launch tick. With velY -6 over 6 ticks the moves are
    // -6, -4, -2, 0, 2, 4, a net lift of 6 px.
    this.velX = MathUtils.randomSignedInRange(1, 5);
    this.velY = -MathUtils.randomInRange(3, 10);
    this.launchDelay = MathUtils.randomInRange(5, 12);
    this.walkSpeed = 16;
    this.bobStep = 4;
    this.layer = 0;
    // Kind 4 in regions 10 or 286 is drawn 20 px lower, and drawInfo shows no name for it.
    if ((kind == 4) && ((regionId == 10) || (regionId == 286))) {
      this.layer = 20;
    }
    this.spawnTime = MainCanvas.lastTimeMillis;
    this.lifetimeSeconds = 60;
    this.animLock = false;
    this.arcMode = 0;
  }

  public Projectile(short id, byte kind, String name, int x, int y, short regionId, byte style, int destX, int destY) {
    this.anchored = false;
    this.animation = null;
    this.spriteLoaded = false;
    this.id = id;
    this.kind = kind;
    this.name = name;
    if (x < 48) {
      x = 48;
    }
    if (x > MainCanvas.friendPanel.areaWidth - 48) {
      x = MainCanvas.friendPanel.areaWidth - 48;
    }
    if (y < 48) {
      y = 48;
    }
    if (y > MainCanvas.friendPanel.areaHeight - 48) {
      y = MainCanvas.friendPanel.areaHeight - 48;
    }
    this.posX = x;
    this.posY = y;
    this.regionId = regionId;
    this.styleIndex = style;
    this.height = -1;
    this.width = -1;
    this.walkSpeed = 8;
    this.spawnTime = MainCanvas.lastTimeMillis;
    this.lifetimeSeconds = 60;
    this.animLock = false;
    this.arcMode = 1;
    int dy = destY - y;
    int dx = destX - x;
    // Zero deltas become 1 so a path always has a direction.
    if (dy == 0) {
      dy = 1;
    }
    if (dx == 0) {
      dx = 1;
    }
    int steps;
    // At least one step avoids dividing by zero. If distanceSq gave 40 at walkSpeed 8, there would
    // be 5 steps of dx/5 and dy/5.
    if ((steps = Creature4.distanceSq(dx, dy) / this.walkSpeed) == 0) {
      steps = 1;
    }
    int stepX = dx / steps;
    int stepY = dy / steps;
    // Stops a single step from going past the whole distance.
    if (MathUtils.abs(stepX) > MathUtils.abs(dx)) {
      stepX = dx;
    }
    if (MathUtils.abs(stepY) > MathUtils.abs(dy)) {
      stepY = dy;
    }
    this.launchDelay = steps;
    this.velX = stepX;
    this.velY = stepY;
  }

  public final void drawInfo(Painter g) {
    if (this.anchored) {
      this.paintAt(g, MenuScreen.cachedView.offsetX + this.posX, this.posY);
      return;
    }
    final SpriteFrame sprite = this.pickSprite();
    if (!this.spriteLoaded) {
      this.setupAnimation(sprite);
    }
    if (sprite != null && sprite.image != null) {
      // Width and height start at -1 and are measured on the first draw that has an image.
      if (this.width < 0) {
        this.width = Picture.scaledWidth(sprite.image.image);
      }
      if (this.height < 0) {
        this.height = Picture.scaledHeight(sprite.image.image);
      }
      final int y = this.posY;
      // The extra image from InterfaceDrawer.spriteSlot20 appears only after the launch has
      // finished.
      if (this.launchDelay <= 0) {
        g.drawImage(InterfaceDrawer.spriteSlot20, this.posX, y - this.bobOffset / 10 - 4 + this.layer, 33);
      }
      if (this.animation != null) {
        // Animation frames advance once every 3 game frames.
        int frame = MainCanvas.frameCounter / 3 % this.animation.frameCount;
        if (frame > this.animation.frameCount - 1) {
          frame = 0;
        }
        this.animation.drawFrame(frame, this.posX, this.posY, 0, 3, g);
      }
      else if (this.bobOffset / 10 != 0) {
        // A non-zero bob (from tickMount, down to about -52) trims up to 5 rows off the bottom,
        // since bobOffset/10 is negative.
        g.drawRegion(sprite.image, 0, 0, this.width, this.height + this.bobOffset / 10, 0, this.posX, y, 33);
      }
      else {
        g.drawImage(sprite.image, this.posX, y, 33);
      }
    }
    if (GameMapScreen.gameMode == 1) {
      // Kind 3 uses its own styleIndex for the name font; every other kind uses style 0.
      if (!(this.kind == 4 && (this.regionId == 10 || this.regionId == 286))) {
        byte b = 0;
        if (this.kind == 3) {
          b = this.styleIndex;
        }
        this.drawNameAndStatus(g, b, 0);
      }
    }
    else if (this.loopCount > 0) {
      InterfaceDrawer.drawTextShadow8(g, new StringBuffer("( ").append(this.loopCount).append(" )").toString(), this.posX, this.posY - this.panic - this.height - 18, 2, 6, 7);
    }
  }

  public final void paintAt(final Painter g, final int x, final int y) {
    final SpriteFrame sprite;
    if ((sprite = this.pickSprite()) == null || sprite.image == null) {
      return;
    }
    if (!this.spriteLoaded) {
      this.setupAnimation(sprite);
    }
    if (this.animation != null) {
      int frameCounter = MainCanvas.frameCounter / 3 % this.animation.frameCount;
      if (frameCounter > this.animation.frameCount - 1) {
        frameCounter = 0;
      }
      this.animation.drawFrame(frameCounter, x, y, 0, 3, g);
      return;
    }
    if (this.height == 0) {
      this.height = Picture.scaledHeight(sprite.image.image);
    }
    g.drawImage(sprite.image, x, y, 3);
  }

  private void setupAnimation(final SpriteFrame spriteFrame) {
    if (spriteFrame != null && spriteFrame.image != null) {
      final int frameSize = Picture.scaledWidth(spriteFrame.image.image);
      // A strip at least twice as tall as wide is treated as square animation frames
      if (Picture.scaledHeight(spriteFrame.image.image) / 2 >= frameSize) {
        // A strip at least twice as tall as wide qualifies: 24×96 does, while 24×40 does not,
        // since 40 / 2 = 20 is less than 24.
        this.animation = new FrameSequence(spriteFrame.image, frameSize, frameSize);
      }
      this.spriteLoaded = true;
      // height becomes one frame's height, the image width, whether or not a strip was found.
      this.height = frameSize;
    }
  }

  public final void drawNameAndStatus(final Painter g, final byte styleIndex, final int n) {
    if (WorldScreen.isHidden((byte)0)) {
      return;
    }
    // n 0 draws the name. The loop counter and tag stack 10 px apart above it whenever loopCount
    // is positive.
    if (n == 0) {
      InterfaceDrawer.fontForStyle(styleIndex).drawShadowText(g, this.name, this.posX, this.posY - this.panic - this.height - 18, 2);
    }
    if (this.loopCount > 0) {
      InterfaceDrawer.drawTextShadow8(g, new StringBuffer("( ").append(this.loopCount).append(" )").toString(), this.posX, this.posY - this.panic - this.height - 28, 2, 6, 7);
      InterfaceDrawer.drawTextShadow8(g, this.tag, this.posX, this.posY - this.panic - this.height - 38, 2, 5, 7);
    }
  }

  private SpriteFrame pickSprite() {
    // A negative region, or any kind not listed, gives null, and nothing is drawn. Each other kind
    // looks up its own ImageCache table.
    if (this.regionId < 0) {
      return null;
    }
    if (this.kind == 99) {
      return Projectile.sharedSprite;
    }
    if (this.kind == 3) {
      return ImageCache.get(this.regionId, ImageCache.otherImages, (short)3000);
    }
    if (this.kind == 4) {
      return ImageCache.get(this.regionId, ImageCache.pvpIcons, (short)2000);
    }
    if (this.kind == 5) {
      return ImageCache.get(this.regionId, ImageCache.equipImages, (short)6000);
    }
    if (this.kind == 7) {
      return ImageCache.get(this.regionId, ImageCache.costumeImages, (short)6500);
    }
    if (this.kind == 109) {
      return ImageCache.get(this.regionId, ImageCache.mountImages, (short)23000);
    }
    if (this.kind == 105) {
      return ImageCache.get(this.regionId, ImageCache.petImages, (short)20000);
    }
    return null;
  }

  public final void drawNameAt(final Painter g, final int x, final int y) {
    InterfaceDrawer.drawTextInStyle(g, this.name, x + 48, y, 1, this.styleIndex);
  }

  public final void onLevel(int actionCode) {
    if (this.removed) {
      return;
    }
    // When parts exist and tag is the empty literal, a dialog opens and the object is marked
    // removed. Otherwise the id and kind are sent, and animLock blocks repeats until reset clears
    // it.
    if (this.tag == "" && this.parts != null) {
      final MenuDialog p5;
      (p5 = new MenuDialog()).init((byte)1, this.name, GameTextTable.bonusLabel, this.parts, (short)(-1));
      MainCanvas.setScreen(p5);
      this.removed = true;
      return;
    }
    Network.getInstance().sendShortByteAlt(this.id, this.kind);
    this.animLock = true;
  }

  public final void reset() {
    if (this.removed) {
      return;
    }
    // Launch motion, with gravity only for arcMode 0.
    if (this.launchDelay > 0) {
      this.posX += this.velX;
      this.posY += this.velY;
      if (this.arcMode == 0) {
        this.velY += 2;
      }
      this.launchDelay--;
    }
    // This runs on every tick that launchDelay stays 0 while WorldScreen.phase is 8.
    if (this.launchDelay == 0 && WorldScreen.phase == 8) {
      TutorialHint.advanceTutorial(false);
    }
    // A flight lasts travelFrames ticks and then removes the object.
    if (this.moving) {
      this.elapsedFrames++;
      this.posX += this.velX;
      this.posY += this.velY;
      if (this.elapsedFrames >= this.travelFrames) {
        this.removed = true;
      }
    }
    else if (this.launchDelay <= 0) {
      if (this.launchDelay == 0) {
        // Homing always uses walkSpeed 8, slower than the 16 the first constructor sets.
        this.walkSpeed = 8;
      }
      // Aims at the owner's vertical middle, using the same step split as the second constructor.
      // If equipment is also set, the block below overwrites this path.
      if (this.owner != null) {
        this.targetX = this.owner.posX;
        this.targetY = this.owner.posY - this.owner.height / 2;
        final int dx = this.targetX - this.posX;
        int dy;
        if ((dy = this.targetY - this.posY) == 0) {
          dy = 1;
        }
        int dx_ = dx;
        if (dx_ == 0) {
          dx_ = 1;
        }
        int speed;
        if ((speed = Creature4.distanceSq(dx_, dy) / this.walkSpeed) == 0) {
          speed = 1;
        }
        this.velX = dx_ / speed;
        this.velY = dy / speed;
        if (MathUtils.abs(this.velX) > MathUtils.abs(dx_)) {
          this.velX = dx_;
        }
        if (MathUtils.abs(this.velY) > MathUtils.abs(dy)) {
          this.velY = dy;
        }
        this.elapsedFrames = 0;
        this.travelFrames = speed + 1;
        this.launchDelay = 0;
        this.moving = true;
      }
      // Heads for a fixed screen point for the equipment's team. posX is first converted to screen
      // space by subtracting the view offset, which anchored lets drawInfo undo.
      if (this.equipment != null) {
        if (this.equipment.team == 0) {
          this.targetX = GameCanvas.centerX - 40;
        }
        else {
          this.targetX = GameCanvas.centerX + 100;
        }
        this.targetY = 60;
        this.posX -= MenuScreen.cachedView.offsetX;
        final int dx2 = this.targetX - this.posX;
        int dy2;
        if ((dy2 = this.targetY - this.posY) == 0) {
          dy2 = 1;
        }
        int dx_2 = dx2;
        if (dx_2 == 0) {
          dx_2 = 1;
        }
        int speed2;
        if ((speed2 = Creature4.distanceSq(dx_2, dy2) / this.walkSpeed) == 0) {
          speed2 = 1;
        }
        this.velX = dx_2 / speed2;
        this.velY = dy2 / speed2;
        if (MathUtils.abs(this.velX) > MathUtils.abs(dx_2)) {
          this.velX = dx_2;
        }
        if (MathUtils.abs(this.velY) > MathUtils.abs(dy2)) {
          this.velY = dy2;
        }
        this.elapsedFrames = 0;
        this.travelFrames = speed2 + 1;
        this.launchDelay = 0;
        this.moving = true;
        this.anchored = true;
      }
    }
    // animLock clears on the 41st tick after being set.
    if (this.animLock) {
      this.flashTimer3++;
      if (this.flashTimer3 > 40) {
        this.animLock = false;
        this.flashTimer3 = 0;
      }
    }
    // The object expires lifetimeSeconds, set to 60, after spawnTime.
    if ((MainCanvas.lastTimeMillis - this.spawnTime) / 1000L >= this.lifetimeSeconds) {
      this.removed = true;
    }
    if (TileMap.pathMode == 4) {
      this.tickMount();
    }
    // lastDecayTime moves up by exactly 1000, so missed seconds are counted down one per tick.
    if (this.loopCount > 0 && MainCanvas.lastTimeMillis - this.lastDecayTime > 1000L) {
      this.loopCount--;
      this.lastDecayTime += 1000L;
    }
  }

  public final void tickMount() {
    // One chance in 40 per tick picks a new direction. The bob then bounces between its limits in
    // steps of 4, from 0 with step 4 up to 4, and down to about -52.
    if (MathUtils.randomBelow(40) == 0) {
      if (MathUtils.randomBelow(2) == 0) {
        this.bobStep = 4;
      }
      else {
        this.bobStep = -4;
      }
    }
    if (this.bobOffset > 0 && this.bobStep > 0) {
      this.bobStep = -4;
    }
    else if (this.bobOffset < -50 && this.bobStep < 0) {
      this.bobStep = 4;
    }
    this.bobOffset += this.bobStep;
  }

  public final void onSelected() {
    // Selecting the object acts the same as onLevel with code 2.
    this.onLevel(2);
  }

  public static void clears() {
    // Drops the image shared by every kind 99 object.
    Projectile.sharedSprite = null;
  }
}
