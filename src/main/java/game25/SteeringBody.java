/*
 * Base for a moving body with several empty hooks for subclasses. fitScale and fitScaleWith split
 * a displacement into equal integer steps sized by scale and write the per-step velocity either
 * into this body or into a Particle. advance then applies that velocity once per call. steerToward
 * homes in on a mob, turning in 15-degree steps. applyTurn and setTurnState push reaction offsets
 * onto a hit mob, and drawPose and frameFor map a direction to sprite frames through 24-entry
 * tables.
 */
package game25;

public class SteeringBody {
   public int frameCounter = 0;
   public int targetSpeed;
   public int maxSteps;
   public int posX;
   public int posY;
   public int turnRate;
   public int turnLimit;
   public int stepCount;
   public int attempts;
   public int scale;
   public int velX;
   public int velY;
   public int heading;
   public int gait;
   public int offsetX;
   public int offsetY;
   public int phase = 0;
   public int angleStep;
   public byte facingByte = 0;
   public int pivotX;
   public int pivotY;
   public short spriteFrame;
   public byte facing;
   public int turnCounter = 0;
   public int elapsed;
   public long lastTimeMs;
   public int[] pathSteps;
   public boolean blocked;
   public boolean arrived;
   public boolean active = false;
   public SpriteSheet headSprite;
   public SpriteSheet bodySprite;
   public SpriteSheet leftSprite;
   public SpriteSheet rightSprite;
   public SpriteSheet tailSprite;
   public Mob target;
   public Mob lastTarget;
   public boolean flip;
   public byte weight = 1;
   public ObjectList path;
   public int pauseTicks = 0;
   public int angle;
   public int dx;
   public int dy;
   public int speedMul;
   /**
    * Each of the three tables has 24 entries, one per 15-degree direction sector.
    */
   private int[] gaitTable = new int[]{0, 0, 2, 1, 1, 2, 0, 0, 2, 1, 1, 2, 0, 0, 2, 1, 1, 2, 0, 0, 2, 1, 1, 2};
   private int[] poseTable = new int[]{2, 2, 3, 3, 3, 4, 5, 5, 5, 5, 5, 1, 0, 0, 0, 0, 0, 7, 6, 6, 6, 6, 6, 2};
   private int[] angleTable = new int[]{12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 23, 22, 21, 20, 19, 18, 17, 16, 15, 14, 13};

   public SteeringBody() {
   }

   public void draw(Painter painter) {
   }

   public void drawAt(Painter painter, int x, int y) {
   }

   public boolean isAlive() {
      return true;
   }

   public void advance() {
      this.stepCount++;
      this.posX = this.posX + this.velX;
      this.posY = this.posY + this.velY;
   }

   public void attachPath(ObjectList list) {
   }

   public final Particle fitScale(int deltaX, int deltaY, Particle particle) {
      // Zero deltas are raised to 1 here; scale must be nonzero or the division below throws
      // ArithmeticException.
      if (deltaY == 0) {
         deltaY = 1;
      }

      if (deltaX == 0) {
         deltaX = 1;
      }

      int steps;
      // For a delta of (300,400) and scale 100, hypot is 500, giving 5 steps of (60,80). A scale
      // larger than the distance gives 1 step covering the whole delta.
      if ((steps = Mob.hypot(deltaX, deltaY) / this.scale) == 0) {
         steps = 1;
      }

      int stepX = deltaX / steps;
      int stepY = deltaY / steps;
      if (MathUtil.abs(stepX) > MathUtil.abs(deltaX)) {
         stepX = deltaX;
      }

      if (MathUtil.abs(stepY) > MathUtil.abs(deltaY)) {
         stepY = deltaY;
      }

      // With a particle, it starts at this body's position, takes its size from turnRate and
      // turnLimit, and stores the step count in startY. Without one, this body's own motion is set
      // and null is returned.
      if (particle != null) {
         particle.positionX = this.posX;
         particle.positionY = this.posY;
         particle.velocityX = stepX;
         particle.velocityY = stepY;
         particle.width = this.turnRate;
         particle.height = this.turnLimit;
         particle.startY = steps;
      } else {
         this.maxSteps = steps;
         this.velX = stepX;
         this.velY = stepY;
      }

      return particle;
   }

   /**
    * Same split as fitScale, but the start point and size are passed in; particle must not be
    * null.
    */
   public final Particle fitScaleWith(int deltaX, int deltaY, Particle particle, int startX, int startY, int width, int height) {
      if (deltaY == 0) {
         deltaY = 1;
      }

      if (deltaX == 0) {
         deltaX = 1;
      }

      int steps;
      if ((steps = Mob.hypot(deltaX, deltaY) / this.scale) == 0) {
         steps = 1;
      }

      int stepX = deltaX / steps;
      int stepY = deltaY / steps;
      if (MathUtil.abs(stepX) > MathUtil.abs(deltaX)) {
         stepX = deltaX;
      }

      if (MathUtil.abs(stepY) > MathUtil.abs(deltaY)) {
         stepY = deltaY;
      }

      particle.positionX = startX;
      particle.positionY = startY;
      particle.velocityX = stepX;
      particle.velocityY = stepY;
      particle.width = width;
      particle.height = height;
      particle.startY = steps;
      return particle;
   }

   /**
    * Returns true when finished and calls onReset: for a null target, once within scale/1000 on
    * both axes, or once pauseTicks passes maxSteps. It aims at the target's vertical middle, posY
    * minus half its height.
    */
   public final boolean steerToward(Mob target) {
      if (target == null) {
         this.onReset();
         return true;
      } else {
         int deltaX = target.posX - this.posX;
         int deltaY = target.posY - (target.height >> 1) - this.posY;
         this.pauseTicks++;
         if ((MathUtil.abs(deltaX) >= this.scale / 1000 || MathUtil.abs(deltaY) >= this.scale / 1000) && this.pauseTicks <= this.maxSteps) {
            // Turn toward the target by at most 15 degrees per step.
            int targetAngle;
            // A target 90 degrees or more off the current heading is turned toward only when it is
            // more than 64 units away, since 64 squared is 4096.
            if (MathUtil.abs((targetAngle = MathUtil.atan2(deltaX, deltaY)) - this.angle) < 90 || deltaX * deltaX + deltaY * deltaY > 4096) {
               if (MathUtil.abs(targetAngle - this.angle) < 15) {
                  this.angle = targetAngle;
               } else if ((targetAngle - this.angle < 0 || targetAngle - this.angle >= 180) && targetAngle - this.angle >= -180) {
                  this.angle = MathUtil.normalizeAngle(this.angle - 15);
               } else {
                  this.angle = MathUtil.normalizeAngle(this.angle + 15);
               }
            }

            // Speed grows by 2048 per call until it reaches scale.
            if (this.speedMul < this.scale) {
               this.speedMul += 2048;
            }

            this.dx = this.speedMul * MathUtil.cos(this.angle) >> 10;
            this.dy = this.speedMul * MathUtil.sin(this.angle) >> 10;
            // The shift applies to the sum, so each move is (delta + dx) / 1024, rounded toward
            // negative infinity.
            int stepX = deltaX + this.dx >> 10;
            this.posX += stepX;
            int stepY = deltaY + this.dy >> 10;
            this.posY += stepY;
            return false;
         } else {
            this.onReset();
            return true;
         }
      }
   }

   public void onArrive() {
   }

   public void onReset() {
   }

   /**
    * Level -1 zeroes the sideways offset; levels 0, 1 and 2 give vertical offsets 12, 16 and 20,
    * but only when none is already set. Levels 1 and 2 also push sideways by 4 or 6, with the sign
    * chosen by facing.
    */
   public final void applyTurn(int level, Mob mob) {
      if (mob != null && !mob.isInactive()) {
         if (level == -1) {
            mob.horizontalOffset = 0;
         }

         if (level == 0) {
            if (mob.verticalOffset == 0) {
               mob.verticalOffset = 12;
            }
         } else if (level == 1) {
            if (this.facing == 0) {
               mob.horizontalOffset = -4;
            } else {
               mob.horizontalOffset = 4;
            }

            if (mob.verticalOffset == 0) {
               mob.verticalOffset = 16;
            }
         } else if (level == 2) {
            if (this.facing == 0) {
               mob.horizontalOffset = -6;
            } else {
               mob.horizontalOffset = 6;
            }

            if (mob.verticalOffset == 0) {
               mob.verticalOffset = 20;
            }
         }

         if (TileMap.modeFlag == 4) {
            mob.horizontalOffset = 0;
         }

         // Mode 4 and monster types 8, 9 and 19 never get a sideways push.
         if (mob.kind == 1 && (mob.getMonsterType() == 9 || mob.getMonsterType() == 8 || mob.getMonsterType() == 19)) {
            mob.horizontalOffset = 0;
         }

         // Mobs in state 4 or 2, or with no hp, keep their state but lose both offsets.
         if (mob.state != 4 && mob.state != 2 && mob.hp > 0) {
            mob.state = 3;
            mob.stateTicks = 0;
            mob.onKnockback();
         } else {
            mob.horizontalOffset = 0;
            mob.verticalOffset = 0;
         }
      }
   }

   public static void setTurnState(int offset, Mob mob) {
      // Unlike applyTurn, this overwrites any existing vertical offset and does not check hp.
      if (mob != null && !mob.isInactive()) {
         mob.verticalOffset = offset;
         if (mob.state != 4 && mob.state != 2) {
            mob.state = 3;
            mob.stateTicks = 0;
         }
      }
   }

   public final void drawPose(Painter painter, SpriteSheet sheet, int direction, int x, int y) {
      // direction must be 0 to 23 to index the tables.
      sheet.drawFrame(this.gaitTable[direction], x, y, this.poseTable[direction], 3, painter);
   }

   // Maps an angle in degrees to a frame index in 15-degree steps.
   public final int frameFor(int degrees) {
      // For 100 degrees, (100-15)/15+1 is 6, and angleTable[6] is 6. For 345 degrees the index is
      // 23, which gives 13. Anything up to 15 or above 345 gives 12.
      return degrees > 15 && degrees <= 345 ? this.angleTable[(degrees - 15) / 15 + 1 <= 24 ? (degrees - 15) / 15 + 1 : 24] : 12;
   }

   public final void updateFacing() {
      // Facing becomes 2 left of turnRate and 0 otherwise; applyTurn pushes negative only for
      // facing 0.
      this.facing = 0;
      if (this.posX < this.turnRate) {
         this.facing = 2;
      }
   }
}
