/*
 * A short-lived sprite object that appears at a clamped position, moves through an initial motion,
 * can then fly once toward an owner or a fixed screen point, and disappears after its trip or 60
 * seconds. The first constructor gives a random upward toss that gravity bends back down
 * (movementMode 0). The second gives a straight glide toward a destination (movementMode 1).
 * reset() advances the motion, lifetime, flash and charge countdown by one frame. drawPanel() and
 * drawAt() choose a sprite by kind and load it lazily. trigger() either opens a reward popup or
 * reports the object to the server by serverId and kind.
 */
package game13;

public final class Actor2 extends Actor3 {
   /**
    * Clock reading in milliseconds at construction; reset() compares against it to enforce the
    * lifeSeconds limit.
    */
   private long startTime;
   /**
    * Frames spent on the current flight; once it reaches travelFrames the object is marked
    * offscreen.
    */
   private int elapsedFrames;
   /**
    * Countdown of initial-motion frames; the homing branch in reset() starts only when it has
    * reached zero or below.
    */
   private int delayFrames;
   private int travelFrames;
   private int flashFrames;
   /**
    * 0 applies gravity during the initial motion, 1 keeps the velocity constant.
    */
   private byte movementMode;
   public byte level;
   public int bonus;
   private boolean moving;
   /**
    * Set by the inventory flight, whose coordinates are relative to Screen.cache.offsetX, so
    * drawPanel adds that offset back.
    */
   private boolean fixedPosition = false;
   public static ImageHandle sharedIcon;

   public static void initStatic() {
   }

   /**
    * Clamps the start point to a 48-pixel margin inside the friendList area. For example, x = 10
    * becomes 48, and on a 480-wide area x = 470 becomes 432. The initial velocity is a random
    * sideways speed between 1 and 5 with either sign, plus an upward speed of 3 to 10 that reset()
    * reduces by 2 each frame.
    */
   public Actor2(short serverId, byte kind, String displayName, int x, int y, short itemId, byte nameFont) {
      this.serverId = serverId;
      this.kind = kind;
      this.displayName = displayName;
      if (x < 48) {
         x = 48;
      }

      if (x > GameScreen3.friendList.pixelWidth - 48) {
         x = GameScreen3.friendList.pixelWidth - 48;
      }

      if (y < 48) {
         y = 48;
      }

      if (y > GameScreen3.friendList.pixelHeight - 48) {
         y = GameScreen3.friendList.pixelHeight - 48;
      }

      this.posX = x;
      this.posY = y;
      this.itemId = itemId;
      this.nameFont = nameFont;
      this.nameHeight = -1;
      this.spriteWidth = -1;
      this.velX = MathUtil.randomRangeSigned(1, 5);
      this.velY = -MathUtil.randomRange(3, 10);
      this.delayFrames = MathUtil.randomRange(5, 12);
      this.moveStep = 16;
      this.bobSpeed = 4;
      this.labelOffset = 0;
      // Kind 4 with item 10 or 286 draws its under-sprite 20 pixels lower and shows no name in
      // battle mode 1.
      if (this.kind == 4 && (itemId == 10 || itemId == 286)) {
         this.labelOffset = 20;
      }

      this.startTime = GameScreen3.lastClockMillis;
      this.lifeSeconds = 60;
      this.flashing = false;
      this.movementMode = 0;
   }

   /**
    * Computes a constant per-frame step toward (destX, destY) and uses delayFrames as the step
    * count. For example, if approxDistance returns 40 with moveStep 8, that gives 5 steps, and dx
    * = 30, dy = -12 yield a velocity of (6, -2). Integer division truncates the step, so the
    * object can stop a few pixels short of the destination.
    */
   public Actor2(short serverId, byte kind, String displayName, int x, int y, short itemId, byte nameFont, int destX, int destY) {
      this.serverId = serverId;
      this.kind = kind;
      this.displayName = displayName;
      if (x < 48) {
         x = 48;
      }

      if (x > GameScreen3.friendList.pixelWidth - 48) {
         x = GameScreen3.friendList.pixelWidth - 48;
      }

      if (y < 48) {
         y = 48;
      }

      if (y > GameScreen3.friendList.pixelHeight - 48) {
         y = GameScreen3.friendList.pixelHeight - 48;
      }

      this.posX = x;
      this.posY = y;
      this.itemId = itemId;
      this.nameFont = nameFont;
      this.nameHeight = -1;
      this.spriteWidth = -1;
      this.moveStep = 8;
      this.startTime = GameScreen3.lastClockMillis;
      this.lifeSeconds = 60;
      this.flashing = false;
      this.movementMode = 1;
      int dy = destY - y;
      int dx = destX - x;
      // A zero offset on either axis is replaced by 1 before the distance is estimated.
      if (dy == 0) {
         dy = 1;
      }

      if (dx == 0) {
         dx = 1;
      }

      int steps;
      // The step count is at least 1, which keeps the divisions below away from zero.
      if ((steps = approxDistance(dx, dy) / this.moveStep) == 0) {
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

      this.delayFrames = steps;
      this.velX = stepX;
      this.velY = stepY;
   }

   /**
    * Set only once a sprite with an image has been seen, so loading is retried on each draw until
    * the image arrives.
    */
   private boolean spriteLoaded = false;
   private Animation animation = null;

   /**
    * Draws the sprite bottom-centred at posX, posY with anchor 33, then the name or the charge
    * countdown depending on BattleScreen.mode.
    */
   public final void drawPanel(GfxContext gfx) {
      if (this.fixedPosition) {
         this.drawAt(gfx, Screen.cache.offsetX + this.posX, this.posY);
      } else {
         ImageHandle handle = this.pickSprite();
         if (!this.spriteLoaded) {
            this.loadSprite(handle);
         }

         // Width and height are cached once the image is available; -1 from the constructors marks
         // them as not yet measured.
         if (handle != null && handle.image != null) {
            if (this.spriteWidth < 0) {
               this.spriteWidth = SizedImage.scaledWidth(handle.image.image);
            }

            if (this.nameHeight < 0) {
               this.nameHeight = SizedImage.scaledHeight(handle.image.image);
            }

            int baseY = this.posY;
            // The extra PanelPainter sprite appears only after the initial motion has run out. It
            // rises with the wobble offset and sits 4 pixels above the base, plus labelOffset.
            if (this.delayFrames <= 0) {
               gfx.drawImage(
                  PanelPainter.cachedSprite20, this.posX, baseY - this.bobOffset / 10 - 4 + this.labelOffset, 33
               );
            }

            if (this.animation != null) {
               // Each animation frame is held for 3 ticks of the global frame counter.
               int frame = GameScreen3.frameCounter / 3 % this.animation.frameCount;
               Animation anim = this.animation;
               anim.draw(frame > anim.frameCount - 1 ? 0 : frame, this.posX, this.posY, 0, 3, gfx);
            } else if (this.bobOffset / 10 != 0) {
               gfx.drawRegion(
                  handle.image, 0, 0, this.spriteWidth, this.nameHeight + this.bobOffset / 10, 0, this.posX, baseY, 33
               );
            } else {
               gfx.drawImage(handle.image, this.posX, baseY, 33);
            }
         }

         if (BattleScreen.mode == 1) {
            if (!(this.kind == 4 && (this.itemId == 10 || this.itemId == 286))) {
               byte font = 0;
               if (this.kind == 3) {
                  font = this.nameFont;
               }

               this.drawName(gfx, font, 0);
               return;
            }
         } else if (this.charges > 0) {
            StringBuffer text = new StringBuffer("( ").append(this.charges);
            PanelPainter.drawOutlinedText(
               gfx,
               text.append(" )").toString(),
               this.posX,
               this.posY - this.knockback - this.nameHeight - 18,
               2,
               6,
               7
            );
         }
      }
   }

   /**
    * Draws centred at an explicit point with anchor 3 instead of the object's own position,
    * loading the sprite first if needed.
    */
   public final void drawAt(GfxContext gfx, int x, int y) {
      ImageHandle handle;
      if ((handle = this.pickSprite()) != null && handle.image != null) {
         if (!this.spriteLoaded) {
            this.loadSprite(handle);
         }

         if (this.animation != null) {
            int frame = GameScreen3.frameCounter / 3 % this.animation.frameCount;
            Animation anim = this.animation;
            anim.draw(frame > anim.frameCount - 1 ? 0 : frame, x, y, 0, 3, gfx);
         } else {
            if (this.nameHeight == 0) {
               this.nameHeight = SizedImage.scaledHeight(handle.image.image);
            }

            gfx.drawImage(handle.image, x, y, 3);
         }
      }
   }

   /**
    * A strip at least twice as tall as it is wide becomes square frames of its width. For example,
    * 32×128 qualifies because 64 >= 32. nameHeight is then set to one frame's height, so text
    * placement uses a single frame.
    */
   private void loadSprite(ImageHandle handle) {
      if (handle != null && handle.image != null) {
         int width = SizedImage.scaledWidth(handle.image.image);
         // a strip at least twice as tall as wide is treated as square animation frames
         if (SizedImage.scaledHeight(handle.image.image) / 2 >= width) {
            this.animation = new Animation(handle.image, width, width);
            this.nameHeight = width;
         }

         this.spriteLoaded = true;
      }
   }

   /**
    * Stacks text upward from the sprite top in 10-pixel rows: the name at 18 pixels (only when
    * mode is 0), the charges at 28 and the label at 38. Nothing is drawn while action 0 is
    * blocked.
    */
   public final void drawName(GfxContext gfx, byte font, int mode) {
      if (!GameWorld.isActionBlocked((byte)0)) {
         if (mode == 0) {
            PanelPainter.primaryFont(this.nameFont)
               .drawShadowText(gfx, this.displayName, this.posX, this.posY - this.knockback - this.nameHeight - 18, 2);
         }

         if (this.charges > 0) {
            StringBuffer text = new StringBuffer("( ").append(this.charges);
            PanelPainter.drawOutlinedText(
               gfx,
               text.append(" )").toString(),
               this.posX,
               this.posY - this.knockback - this.nameHeight - 28,
               2,
               6,
               7
            );
            PanelPainter.drawOutlinedText(
               gfx,
               this.label,
               this.posX,
               this.posY - this.knockback - this.nameHeight - 38,
               2,
               5,
               7
            );
         }
      }
   }

   /**
    * Maps kind to an ImageCache table: 3, 4, 5, 7, 109 and 105 each use their own table, 99 uses
    * sharedIcon, and any other kind or a negative itemId yields null, so nothing is drawn.
    */
   private ImageHandle pickSprite() {
      if (this.itemId < 0) {
         return null;
      } else if (this.kind == 99) {
         return sharedIcon;
      } else if (this.kind == 3) {
         return ImageCache.getImage(this.itemId, ImageCache.otherImages, (short)3000);
      } else if (this.kind == 4) {
         return ImageCache.getImage(this.itemId, ImageCache.pvpIcons, (short)2000);
      } else if (this.kind == 5) {
         return ImageCache.getImage(this.itemId, ImageCache.petImages, (short)6000);
      } else if (this.kind == 7) {
         return ImageCache.getImage(this.itemId, ImageCache.skinImages, (short)6500);
      } else if (this.kind == 109) {
         return ImageCache.getImage(this.itemId, ImageCache.effectImages, (short)23000);
      } else {
         return this.kind == 105 ? ImageCache.getImage(this.itemId, ImageCache.mountImages, (short)20000) : null;
      }
   }

   public final void drawStatusBars(GfxContext gfx, int x, int y) {
      PanelPainter.drawShadowTextStyled(gfx, this.displayName, x + 48, y, 1, this.nameFont);
   }

   /**
    * The per-frame update. It runs the initial motion, then starts at most one flight, then
    * handles flashing, lifetime, wobble and charges. An object marked offscreen is no longer
    * updated.
    */
   public final void reset() {
      if (!this.offscreen) {
         if (this.delayFrames > 0) {
            this.posX += this.velX;
            this.posY += this.velY;
            // Gravity adds 2 per frame. A toss at velY -6 rises 6, 4, 2, then 0 pixels and then
            // falls.
            if (this.movementMode == 0) {
               this.velY++;
               this.velY++;
            }

            this.delayFrames--;
         }

         // While tutorial step 8 is active, the pending hint is handled on each frame in which
         // delayFrames is zero.
         if (this.delayFrames == 0 && GameWorld.tutorialStep == 8) {
            TutorialHint.handlePending(false);
         }

         // During a flight the velocity stays fixed, so the path does not follow a target that
         // moves after the flight starts.
         if (this.moving) {
            this.elapsedFrames++;
            this.posX += this.velX;
            this.posY += this.velY;
            if (this.elapsedFrames >= this.travelFrames) {
               this.offscreen = true;
            }
         } else if (this.delayFrames <= 0) {
            // Flights use an 8-pixel step, replacing the 16 set by the tossing constructor.
            if (this.delayFrames == 0) {
               this.moveStep = 8;
            }

            // The flight length is steps + 1 frames, and the object goes offscreen when
            // elapsedFrames reaches it.
            if (this.owner != null) {
               // fly towards the owner's centre
               this.targetX = this.owner.posX;
               this.targetY = this.owner.posY - this.owner.nameHeight / 2;
               int dx = this.targetX - this.posX;
               int dy;
               if ((dy = this.targetY - this.posY) == 0) {
                  dy = 1;
               }

               if (dx == 0) {
                  dx = 1;
               }

               int steps;
               if ((steps = approxDistance(dx, dy) / this.moveStep) == 0) {
                  steps = 1;
               }

               this.velX = dx / steps;
               this.velY = dy / steps;
               if (MathUtil.abs(this.velX) > MathUtil.abs(dx)) {
                  this.velX = dx;
               }

               if (MathUtil.abs(this.velY) > MathUtil.abs(dy)) {
                  this.velY = dy;
               }

               this.elapsedFrames = 0;
               this.travelFrames = steps + 1;
               this.delayFrames = 0;
               this.moving = true;
            }

            // Checked after the owner branch, so when both are set this flight's velocity and
            // target replace the owner's.
            if (this.inventory != null) {
               // fly towards the critter's screen position
               if (this.inventory.side == 0) {
                  this.targetX = GameScreen2.centerX - 40;
               } else {
                  this.targetX = GameScreen2.centerX + 100;
               }

               this.targetY = 60;
               // posX switches to coordinates relative to the screen offset so that it matches the
               // screen-space target above.
               this.posX = this.posX - Screen.cache.offsetX;
               int dx = this.targetX - this.posX;
               int dy;
               if ((dy = this.targetY - this.posY) == 0) {
                  dy = 1;
               }

               if (dx == 0) {
                  dx = 1;
               }

               int steps;
               if ((steps = approxDistance(dx, dy) / this.moveStep) == 0) {
                  steps = 1;
               }

               this.velX = dx / steps;
               this.velY = dy / steps;
               if (MathUtil.abs(this.velX) > MathUtil.abs(dx)) {
                  this.velX = dx;
               }

               if (MathUtil.abs(this.velY) > MathUtil.abs(dy)) {
                  this.velY = dy;
               }

               this.elapsedFrames = 0;
               this.travelFrames = steps + 1;
               this.delayFrames = 0;
               this.moving = true;
               this.fixedPosition = true;
            }
         }

         // A flash started by trigger() lasts 41 frames, because the counter resets once it passes
         // 40.
         if (this.flashing) {
            this.flashFrames++;
            if (this.flashFrames > 40) {
               this.flashing = false;
               this.flashFrames = 0;
            }
         }

         // Whole seconds are compared, so 59 999 ms counts as 59 and the object stays.
         if ((GameScreen3.lastClockMillis - this.startTime) / 1000L >= this.lifeSeconds) {
            this.offscreen = true;
         }

         if (GameMap.pathMode == 4) {
            this.wobble();
         }

         // One charge is removed per elapsed second. Adding 1000 to lastTick keeps the cadence,
         // and a backlog is worked off one charge per frame.
         if (this.charges > 0 && GameScreen3.lastClockMillis - this.lastTick > 1000L) {
            this.charges--;
            this.lastTick += 1000L;
         }
      }
   }

   /**
    * Each frame has a 1-in-40 chance of picking a random direction. The direction is forced
    * downward once bobOffset is above 0 and upward once it is below -50, and the offset moves 4
    * per frame.
    */
   public final void wobble() {
      if (MathUtil.randomBelow(40) == 0) {
         if (MathUtil.randomBelow(2) == 0) {
            this.bobSpeed = 4;
         } else {
            this.bobSpeed = -4;
         }
      }

      if (this.bobOffset > 0 && this.bobSpeed > 0) {
         this.bobSpeed = -4;
      } else if (this.bobOffset < -50 && this.bobSpeed < 0) {
         this.bobSpeed = 4;
      }

      this.bobOffset += this.bobSpeed;
   }

   public final void triggerDefault() {
      this.trigger(2);
   }

   /**
    * With an empty label and options present, a reward popup opens and the object goes offscreen.
    * Otherwise the object's serverId and kind are sent and it flashes. The action argument is not
    * read.
    */
   public final void trigger(int action) {
      if (!this.offscreen) {
         if (this.label == "" && this.options != null) {
            PopupMenu popup;
            (popup = new PopupMenu())
               .open((byte)1, this.displayName, GameStrings.rewardLabel, this.options, (short)-1);
            GameScreen3.setActiveDialog(popup);
            this.offscreen = true;
         } else {
            MessageSender.getInstance().sendShortByteAlt(this.serverId, this.kind);
            this.flashing = true;
         }
      }
   }

   public static void cinitclone() {
      IntValueHolder.addValue(127);
      initStatic();
   }

   public static void clears() {
      // Drops the shared kind-99 icon; pickSprite returns null for that kind until it is set
      // again.
      sharedIcon = null;
   }

   static {
      Static.regClass(49);
      cinitclone();
   }
}
