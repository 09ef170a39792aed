/*
 * An object placed on the map that first travels freely for delayTicks ticks. It can then home in
 * on a target Player3, or fly to a fixed screen point tied to a source fighter's side. It is
 * removed after its step count, after lifetimeSeconds, or through dispose. The first constructor
 * throws it upward with random speed and gravity, while the second sends it in a straight line
 * toward a destination. update advances motion, flash, hover and stack-count timers; paint picks
 * the image from a type-specific cache and draws it either as one picture or, for tall strip
 * images, as a looping animation.
 */
package game17;

public final class Projectile extends Player3 {
   /**
    * Creation time in GameCanvas2.lastUpdateMillis terms, compared against lifetimeSeconds in
    * update.
    */
   private long spawnTime;
   private int elapsedSteps;
   /**
    * Ticks of free travel left before landing; in mode 1 it equals the straight-line step count.
    */
   private int delayTicks;
   /**
    * Moves made and moves allowed once homing starts; when elapsedSteps reaches totalSteps the
    * object is removed.
    */
   private int totalSteps;
   private int flashTicks;
   /**
    * 0 for the thrown variant with gravity, 1 for the straight-line variant.
    */
   private byte mode;
   public byte flags;
   public int score;
   private boolean moving;
   /**
    * Set when flying to a fighter's screen point; paint then uses drawAt and skips the shadow,
    * clipping and labels.
    */
   private boolean flyingToTarget = false;
   public static AnimationFrame emptyFrame;
   /**
    * Built once by loadFrame for strip images; frameLoaded stops that check from repeating.
    */
   private TiledSprite animation = null;
   private boolean frameLoaded = false;

   public static void warmUp() {
   }

   public static void cinitclone() {
      Loader.addValue(127);
      warmUp();
   }

   public Projectile(short id, byte type, String name, int x, int y, short spriteId, byte fontStyle) {
      this.id = id;
      this.type = type;
      this.name = name;
      // Positions are clamped 48 px inside the map edges, e.g. x 470 on a 480-wide map becomes
      // 432.
      if(x < 48) {
         x = 48;
      }

      if(x > GameCanvas2.currentMap.pixelWidth - 48) {
         x = GameCanvas2.currentMap.pixelWidth - 48;
      }

      if(y < 48) {
         y = 48;
      }

      if(y > GameCanvas2.currentMap.pixelHeight - 48) {
         y = GameCanvas2.currentMap.pixelHeight - 48;
      }

      this.x = x;
      this.y = y;
      this.spriteId = spriteId;
      this.fontStyle = fontStyle;
      // Negative sizes mark them unknown until paint reads them from the first loaded image.
      this.height = -1;
      this.cachedWidth = -1;
      // Thrown upward: velocityY starts negative and update adds 2 per tick, so an initial -6
      // moves -6, -4, -2, 0, 2 and so on for delayTicks ticks.
      this.velocityX = MathUtil.randomSignedRange(1, 5);
      this.velocityY = -MathUtil.randomRange(3, 10);
      this.delayTicks = MathUtil.randomRange(5, 12);
      this.walkSpeed = 16;
      this.hoverStep = 4;
      this.offsetY = 0;
      // Type 4 with sprite 10 or 286 is drawn 20 px lower, and paint also leaves the info label
      // off it.
      if(this.type == 4 && (spriteId == 10 || spriteId == 286)) {
         this.offsetY = 20;
      }

      this.spawnTime = GameCanvas2.lastUpdateMillis;
      this.lifetimeSeconds = 60;
      this.flashing = false;
      this.mode = 0;
   }

   public Projectile(short id, byte type, String name, int x, int y, short spriteId, byte fontStyle, int destX, int destY) {
      this.id = id;
      this.type = type;
      this.name = name;
      if(x < 48) {
         x = 48;
      }

      if(x > GameCanvas2.currentMap.pixelWidth - 48) {
         x = GameCanvas2.currentMap.pixelWidth - 48;
      }

      if(y < 48) {
         y = 48;
      }

      if(y > GameCanvas2.currentMap.pixelHeight - 48) {
         y = GameCanvas2.currentMap.pixelHeight - 48;
      }

      this.x = x;
      this.y = y;
      this.spriteId = spriteId;
      this.fontStyle = fontStyle;
      this.height = -1;
      this.cachedWidth = -1;
      this.walkSpeed = 8;
      this.spawnTime = GameCanvas2.lastUpdateMillis;
      this.lifetimeSeconds = 60;
      this.flashing = false;
      this.mode = 1;
      int dy = destY - y;
      int dx = destX - x;
      if(dy == 0) {
         dy = 1;
      }

      if(dx == 0) {
         dx = 1;
      }

      int steps;
      // Steps are the distance divided by walkSpeed 8, with a minimum of 1. Where the distance is
      // 100 for dx 80 and dy 60, that gives 12 steps and a velocity of 6, 5. Integer division
      // drops the remainder, so the object ends 8 px short in x.
      if((steps = Player3.distance(dx, dy) / this.walkSpeed) == 0) {
         steps = 1;
      }

      int stepX = dx / steps;
      int stepY = dy / steps;
      if(MathUtil.abs(stepX) > MathUtil.abs(dx)) {
         stepX = dx;
      }

      if(MathUtil.abs(stepY) > MathUtil.abs(dy)) {
         stepY = dy;
      }

      // The straight flight reuses the free-travel phase: update moves by this velocity for
      // delayTicks ticks, with no gravity because mode is 1.
      this.delayTicks = steps;
      this.velocityX = stepX;
      this.velocityY = stepY;
   }

   public final void paint(GraphicsWrapper g) {
      // After switching to a fighter's screen point, the object is drawn through drawAt at offsetX
      // + x, with no shadow or labels.
      if(this.flyingToTarget) {
         this.drawAt(g, WorldView.cachedView.offsetX + this.x, this.y);
      } else {
         AnimationFrame frame = this.frameFor();
         if(!this.frameLoaded) {
            this.loadFrame(frame);
         }

         if(frame != null && frame.image != null) {
            // The constructors set these to -1, so they are filled from the image on first paint;
            // loadFrame may already have set height.
            if(this.cachedWidth < 0) {
               this.cachedWidth = Picture.getScaledWidth(frame.image.image);
            }

            if(this.height < 0) {
               this.height = Picture.getScaledHeight(frame.image.image);
            }

            // The shadow appears only once free travel has ended, shifted by a tenth of
            // hoverOffset.
            if(this.delayTicks <= 0) {
               g.drawImage(DrawUtil.shadowImage, this.x, this.y - this.hoverOffset / 10 - 4 + this.offsetY, 33);
            }

            if(this.animation != null) {
               int frameNumber;
               // The strip frame advances every 3 game frames and loops, e.g. frameCounter 30 with
               // 4 frames shows frame 10 % 4 = 2.
               if((frameNumber = GameCanvas2.frameCounter / 3 % this.animation.frameCount) > this.animation.frameCount - 1) {
                  frameNumber = 0;
               }

               this.animation.draw(frameNumber, this.x, this.y, 0, 3, g);
            } else if(this.hoverOffset / 10 != 0) {
               g.drawRegion(frame.image, 0, 0, this.cachedWidth, this.height + this.hoverOffset / 10, 0, this.x, this.y, 33);
            } else {
               g.drawImage(frame.image, this.x, this.y, 33);
            }
         }

         // In view mode 1 the name and stack info are drawn, with the font style used only for
         // type 3; otherwise only a positive stack count is shown.
         if(ViewSettings.viewMode == 1) {
            boolean specialSprite;
            if(!(specialSprite = this.type == 4 && (this.spriteId == 10 || this.spriteId == 286))) {
               byte style = 0;
               if(this.type == 3) {
                  style = this.fontStyle;
               }

               this.drawInfo(g, style, 0);
               return;
            }
         } else if(this.stackCount > 0) {
            DrawUtil.drawOutlinedText(g, (new StringBuffer()).append("( ").append(this.stackCount).append(" )").toString(), this.x, this.y - this.nameHeight - this.height - 18, 2, 6, 7);
            return;
         }
      }

   }

   public final void drawAt(GraphicsWrapper g, int drawX, int drawY) {
      AnimationFrame frame;
      if((frame = this.frameFor()) != null && frame.image != null) {
         if(!this.frameLoaded) {
            this.loadFrame(frame);
         }

         if(this.animation != null) {
            int frameNumber;
            if((frameNumber = GameCanvas2.frameCounter / 3 % this.animation.frameCount) > this.animation.frameCount - 1) {
               frameNumber = 0;
            }

            this.animation.draw(frameNumber, drawX, drawY, 0, 3, g);
         } else {
            if(this.height == 0) {
               this.height = Picture.getScaledHeight(frame.image.image);
            }

            g.drawImage(frame.image, drawX, drawY, 3);
         }
      }

   }

   // images at least twice as tall as wide are treated as vertical strips of square frames
   private void loadFrame(AnimationFrame frame) {
      if(frame != null && frame.image != null) {
         int frameSize = Picture.getScaledWidth(frame.image.image);
         // E.g. a 32x96 image becomes a strip of 32x32 tiles, while 32x48 stays a single image.
         if(Picture.getScaledHeight(frame.image.image) / 2 >= frameSize) {
            this.animation = new TiledSprite(frame.image, frameSize, frameSize);
         }

         // Marked loaded even when no strip is made, so the size test runs only once; a null frame
         // leaves the flag unset and the test is retried on the next paint.
         this.frameLoaded = true;
         // For strips, the height used to place the shadow and labels is one tile, not the whole
         // image.
         this.height = this.animation != null ? frameSize : Picture.getScaledHeight(frame.image.image);
      }
   }

   public final void drawInfo(GraphicsWrapper g, byte style, int skipName) {
      // Nothing is drawn while GameScreen.isActionBlocked(0) holds; a nonzero skipName hides only
      // the name.
      if(!GameScreen.isActionBlocked((byte)0)) {
         if(skipName == 0) {
            DrawUtil.getFontByStyle(style).draw(g, this.name, this.x, this.y - this.nameHeight - this.height - 18, 2);
         }

         // The count and caption stack above the name, 10 and 20 px higher.
         if(this.stackCount > 0) {
            DrawUtil.drawOutlinedText(g, (new StringBuffer()).append("( ").append(this.stackCount).append(" )").toString(), this.x, this.y - this.nameHeight - this.height - 28, 2, 6, 7);
            DrawUtil.drawOutlinedText(g, this.caption, this.x, this.y - this.nameHeight - this.height - 38, 2, 5, 7);
         }
      }

   }

   /**
    * Maps the type to an image group and base id in ImageCache. A negative spriteId or any type
    * not listed yields null, which paint treats as nothing to draw; type 99 shares the static
    * emptyFrame.
    */
   private AnimationFrame frameFor() {
      if(this.spriteId < 0) {
         return null;
      } else if(this.type == 99) {
         return emptyFrame;
      } else if(this.type == 3) {
         return ImageCache.lookup(this.spriteId, ImageCache.otherImages, (short)3000);
      } else if(this.type == 4) {
         return ImageCache.lookup(this.spriteId, ImageCache.pvpIcons, (short)2000);
      } else if(this.type == 5) {
         return ImageCache.lookup(this.spriteId, ImageCache.classImages, (short)6000);
      } else if(this.type == 7) {
         return ImageCache.lookup(this.spriteId, ImageCache.skillImages, (short)6500);
      } else if(this.type == 109) {
         return ImageCache.lookup(this.spriteId, ImageCache.effectImages, (short)23000);
      } else {
         return this.type == 105?ImageCache.lookup(this.spriteId, ImageCache.iconImages, (short)20000):null;
      }
   }

   public final void drawLabel(GraphicsWrapper g, int drawX, int drawY) {
      DrawUtil.drawShadowTextColored(g, this.name, drawX + 48, drawY, 1, this.fontStyle);
   }

   public final void update() {
      if(!this.removed) {
         // Free travel: one velocity step per tick, with gravity only in mode 0.
         if(this.delayTicks > 0) {
            this.x += this.velocityX;
            this.y += this.velocityY;
            if(this.mode == 0) {
               this.velocityY += 2;
            }

            --this.delayTicks;
         }

         // Fires on every tick that delayTicks is zero while the scene mode is 8, including each
         // tick of a homing flight.
         if(this.delayTicks == 0 && GameScreen.currentMode == 8) {
            TutorialStep.onSceneChanged(false);
         }

         // A homing flight makes totalSteps moves, one per tick, and then removes the object.
         if(this.moving) {
            ++this.elapsedSteps;
            this.x += this.velocityX;
            this.y += this.velocityY;
            if(this.elapsedSteps >= this.totalSteps) {
               this.removed = true;
            }
         } else if(this.delayTicks <= 0) {
            if(this.delayTicks == 0) {
               this.walkSpeed = 8;
            }

            // Aims at the vertical middle of the target.
            if(this.target != null) {
               this.targetX = this.target.x;
               this.targetY = this.target.y - this.target.height / 2;
               int dx = this.targetX - this.x;
               int dy;
               if((dy = this.targetY - this.y) == 0) {
                  dy = 1;
               }

               if(dx == 0) {
                  dx = 1;
               }

               int steps;
               if((steps = Player3.distance(dx, dy) / this.walkSpeed) == 0) {
                  steps = 1;
               }

               this.velocityX = dx / steps;
               this.velocityY = dy / steps;
               if(MathUtil.abs(this.velocityX) > MathUtil.abs(dx)) {
                  this.velocityX = dx;
               }

               if(MathUtil.abs(this.velocityY) > MathUtil.abs(dy)) {
                  this.velocityY = dy;
               }

               this.elapsedSteps = 0;
               // Allows steps + 1 moves, e.g. 13 moves for 12 steps.
               this.totalSteps = steps + 1;
               this.delayTicks = 0;
               this.moving = true;
            }

            // Checked after the target branch, so when both are set, this flight to the fighter's
            // screen point replaces the target path.
            if(this.sourcePlayer != null) {
               if(this.sourcePlayer.side == 0) {
                  this.targetX = TouchGameCanvas.centerX - 40;
               } else {
                  this.targetX = TouchGameCanvas.centerX + 100;
               }

               this.targetY = 60;
               // x is turned from world into screen terms here to match the fixed targets; from
               // now on paint draws it at offsetX + x.
               this.x -= WorldView.cachedView.offsetX;
               int dx = this.targetX - this.x;
               int dy;
               if((dy = this.targetY - this.y) == 0) {
                  dy = 1;
               }

               if(dx == 0) {
                  dx = 1;
               }

               int steps;
               if((steps = Player3.distance(dx, dy) / this.walkSpeed) == 0) {
                  steps = 1;
               }

               this.velocityX = dx / steps;
               this.velocityY = dy / steps;
               if(MathUtil.abs(this.velocityX) > MathUtil.abs(dx)) {
                  this.velocityX = dx;
               }

               if(MathUtil.abs(this.velocityY) > MathUtil.abs(dy)) {
                  this.velocityY = dy;
               }

               this.elapsedSteps = 0;
               this.totalSteps = steps + 1;
               this.delayTicks = 0;
               this.moving = true;
               this.flyingToTarget = true;
            }
         }

         if(this.flashing) {
            ++this.flashTicks;
            // A flash lasts 41 ticks and then stops by itself.
            if(this.flashTicks > 40) {
               this.flashing = false;
               this.flashTicks = 0;
            }
         }

         // Removed once lifetimeSeconds (60 from either constructor) have passed since spawnTime,
         // whatever the motion.
         if((GameCanvas2.lastUpdateMillis - this.spawnTime) / 1000L >= (long)this.lifetimeSeconds) {
            this.removed = true;
         }

         if(MapRegion.pathMode == 4) {
            this.wobble();
         }

         // The stack count drops by one per second; advancing lastDecayTime by exactly 1000 keeps
         // that rhythm even when updates come late.
         if(this.stackCount > 0 && GameCanvas2.lastUpdateMillis - this.lastDecayTime > 1000L) {
            --this.stackCount;
            this.lastDecayTime += 1000L;
         }

      }
   }

   /**
    * Starting from 0 with 4 px moves, hoverOffset stays between -52 and 4: it reverses at either
    * end and, on one tick in 40, picks a random direction.
    */
   public final void wobble() {
      if(MathUtil.randomBelow(40) == 0) {
         if(MathUtil.randomBelow(2) == 0) {
            this.hoverStep = 4;
         } else {
            this.hoverStep = -4;
         }
      }

      if(this.hoverOffset > 0 && this.hoverStep > 0) {
         this.hoverStep = -4;
      } else if(this.hoverOffset < -50 && this.hoverStep < 0) {
         this.hoverStep = 4;
      }

      this.hoverOffset += this.hoverStep;
   }

   public final void kill() {
      this.dispose(2);
   }

   /**
    * Does nothing once the object is removed. With the empty caption literal and menu items
    * present, it opens an NpcDialog of the menu items and removes the object locally. Otherwise it
    * sends the id and type through RequestSender and starts the flash, leaving the object in
    * place.
    */
   public final void dispose(int reason) {
      if(!this.removed) {
         if(this.caption == "" && this.menuItems != null) {
            NpcDialog dialog;
            (dialog = new NpcDialog()).initDialog((byte)1, this.name, UiStrings.bonusLabel, this.menuItems, (short)-1);
            GameCanvas2.showDialog(dialog);
            this.removed = true;
         } else {
            RequestSender.getInstance().sendShortByteAlt(this.id, this.type);
            this.flashing = true;
         }
      }

   }

   /**
    * Drops the shared empty frame.
    */
   public static void clears() {
      emptyFrame = null;
   }

   static {
      Static.regClass(49);
      cinitclone();
   }
}
