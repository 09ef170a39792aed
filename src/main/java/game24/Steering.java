/*
 * Base type for objects that travel across the screen, holding position, step and heading state
 * plus three 24-entry lookup tables built in the constructor. Movement runs one of two ways.
 * computeViewport with a null particle stores a per-call step, which advance then adds to the
 * position. moveToward turns the heading gradually and accelerates until close enough or out of
 * attempts, then calls onArrive. applyMode and setWait push a Character into state 3, and the
 * empty methods are hooks for subclasses.
 */
package game24;

public class Steering {
   public int tickCount = 0;
   public int accel;
   public int speed;
   public int posX;
   public int posY;
   public int thresholdX;
   public int offsetY;
   public int moveCount;
   public int sweepAngle;
   public int scaleDivisor;
   public int stepX;
   public int stepY;
   public int drift;
   public int turns;
   public int wait;
   public int waypointIndex;
   public int bias = 0;
   public int pauseTicks;
   public byte phase = 0;
   public int dx;
   public int dy;
   public short jitter;
   public byte side;
   public int offsetAngle = 0;
   public int ticksLeft;
   public long startMillis;
   public int[] pathSteps;
   public boolean reached;
   public boolean blocked;
   public boolean paused = false;
   public SpriteSheet lineA;
   public SpriteSheet lineB;
   public SpriteSheet lineC;
   public SpriteSheet lineD;
   public SpriteSheet lineE;
   public Character target;
   public Character lastTarget;
   public boolean finished;
   public byte direction = 1;
   public ObjectList path;
   public int attempts = 0;
   public int heading;
   public int velX;
   public int velY;
   public int power;
   private int[] arr;
   private int[] arr2;
   private int[] arrz;

   /**
    * renderFrame reads arr and arr2 at one index and delayFor reads arrz, so all three hold 24
    * entries; entries left unset are 0.
    */
   public Steering() {
      int[] values;
      (values = new int[24])[2] = 2;
      values[3] = 1;
      values[4] = 1;
      values[5] = 2;
      values[8] = 2;
      values[9] = 1;
      values[10] = 1;
      values[11] = 2;
      values[14] = 2;
      values[15] = 1;
      values[16] = 1;
      values[17] = 2;
      values[20] = 2;
      values[21] = 1;
      values[22] = 1;
      values[23] = 2;
      this.arr = values;
      (values = new int[24])[0] = 2;
      values[1] = 2;
      values[2] = 3;
      values[3] = 3;
      values[4] = 3;
      values[5] = 4;
      values[6] = 5;
      values[7] = 5;
      values[8] = 5;
      values[9] = 5;
      values[10] = 5;
      values[11] = 1;
      values[17] = 7;
      values[18] = 6;
      values[19] = 6;
      values[20] = 6;
      values[21] = 6;
      values[22] = 6;
      values[23] = 2;
      this.arr2 = values;
      (values = new int[24])[0] = 12;
      values[1] = 11;
      values[2] = 10;
      values[3] = 9;
      values[4] = 8;
      values[5] = 7;
      values[6] = 6;
      values[7] = 5;
      values[8] = 4;
      values[9] = 3;
      values[10] = 2;
      values[11] = 1;
      values[13] = 23;
      values[14] = 22;
      values[15] = 21;
      values[16] = 20;
      values[17] = 19;
      values[18] = 18;
      values[19] = 17;
      values[20] = 16;
      values[21] = 15;
      values[22] = 14;
      values[23] = 13;
      this.arrz = values;
   }

   public void draw(Painter painter) {
   }

   public void drawAt(Painter painter, int x, int y) {
   }

   public boolean isActive() {
      return true;
   }

   public void advance() {
      ++this.moveCount;
      this.posX += this.stepX;
      this.posY += this.stepY;
   }

   public void setListener(ObjectList list) {
   }

   /**
    * Splits a vector into equal steps: steps is magnitude divided by scaleDivisor (at least 1),
    * and each axis step is the integer quotient. For example, magnitude 500 with scaleDivisor 100
    * and delta (300,400) gives 5 steps of (60,80). A given particle receives this position as
    * start, the step, (thresholdX, offsetY) as end, and the count in velocityY. With null, the
    * results go to speed, stepX and stepY, and null is returned.
    */
   public final Particle computeViewport(int deltaX, int deltaY, Particle particle) {
      // A zero component is replaced by 1, so straight horizontal or vertical moves still get a
      // one-unit delta on the other axis.
      if(deltaY == 0) {
         deltaY = 1;
      }

      if(deltaX == 0) {
         deltaX = 1;
      }

      int steps;
      if((steps = Character.magnitude(deltaX, deltaY) / this.scaleDivisor) == 0) {
         steps = 1;
      }

      int stepWidth = deltaX / steps;
      int stepHeight = deltaY / steps;
      if(MathUtil.abs(stepWidth) > MathUtil.abs(deltaX)) {
         stepWidth = deltaX;
      }

      if(MathUtil.abs(stepHeight) > MathUtil.abs(deltaY)) {
         stepHeight = deltaY;
      }

      if(particle != null) {
         particle.startX = this.posX;
         particle.startY = this.posY;
         particle.width = stepWidth;
         particle.height = stepHeight;
         particle.endX = this.thresholdX;
         particle.endY = this.offsetY;
         particle.velocityY = steps;
      } else {
         this.speed = steps;
         this.stepX = stepWidth;
         this.stepY = stepHeight;
      }

      return particle;
   }

   /**
    * Same arithmetic as computeViewport, but start and end points come from the arguments, and
    * particle must not be null.
    */
   public final Particle fillViewport(int deltaX, int deltaY, Particle particle, int startX, int startY, int endX, int endY) {
      if(deltaY == 0) {
         deltaY = 1;
      }

      if(deltaX == 0) {
         deltaX = 1;
      }

      int steps;
      if((steps = Character.magnitude(deltaX, deltaY) / this.scaleDivisor) == 0) {
         steps = 1;
      }

      int stepWidth = deltaX / steps;
      int stepHeight = deltaY / steps;
      if(MathUtil.abs(stepWidth) > MathUtil.abs(deltaX)) {
         stepWidth = deltaX;
      }

      if(MathUtil.abs(stepHeight) > MathUtil.abs(deltaY)) {
         stepHeight = deltaY;
      }

      particle.startX = startX;
      particle.startY = startY;
      particle.width = stepWidth;
      particle.height = stepHeight;
      particle.endX = endX;
      particle.endY = endY;
      particle.velocityY = steps;
      return particle;
   }

   /**
    * Returns true, after calling onArrive, on a null goal, when both deltas fall below
    * scaleDivisor / 1000, or once attempts exceeds speed. The goal point is the goal's position
    * raised by half its height.
    */
   public final boolean moveToward(Character goal) {
      if(goal == null) {
         this.onArrive();
         return true;
      } else {
         int deltaX = goal.posX - this.posX;
         int deltaY = goal.posY - (goal.height >> 1) - this.posY;
         ++this.attempts;
         if(MathUtil.abs(deltaX) < this.scaleDivisor / 1000 && MathUtil.abs(deltaY) < this.scaleDivisor / 1000 || this.attempts > this.speed) {
            this.onArrive();
            return true;
         } else {
            // Turn toward the goal by at most 15 degrees per step
            int angle;
            // The heading is adjusted only while the goal lies within 90 degrees of it or more
            // than 64 units away (squared distance above 4096). For example, heading 0 and angle
            // 40 turns to 15; the positive direction is chosen for differences in [0,180) or below
            // -180.
            if(MathUtil.abs((angle = MathUtil.atan2(deltaX, deltaY)) - this.heading) < 90 || deltaX * deltaX + deltaY * deltaY > 4096) {
               if(MathUtil.abs(angle - this.heading) < 15) {
                  this.heading = angle;
               } else if(angle - this.heading >= 0 && angle - this.heading < 180 || angle - this.heading < -180) {
                  this.heading = MathUtil.normalizeAngle(this.heading + 15);
               } else {
                  this.heading = MathUtil.normalizeAngle(this.heading - 15);
               }
            }

            // Power grows by 2048 per step until it reaches or passes scaleDivisor, so speed ramps
            // up over the first calls.
            if(this.power < this.scaleDivisor) {
               this.power += 2048;
            }

            this.velX = this.power * MathUtil.cos(this.heading) >> 10;
            this.velY = this.power * MathUtil.sin(this.heading) >> 10;
            // The position moves by (delta + velocity) >> 10 on each axis, scaling the summed
            // value down by 1024.
            deltaX += this.velX;
            deltaY += this.velY;
            deltaX >>= 10;
            this.posX += deltaX;
            deltaY >>= 10;
            this.posY += deltaY;
            return false;
         }
      }
   }

   public void onStart() {
   }

   public void onArrive() {
   }

   /**
    * Does nothing for a null or free character. Modes 1 and 2 shift offsetX by 4 or 6 (negative
    * when side is 0). Modes 0 to 2 set animTimer to 12, 16 or 20, but only when it is 0. Path mode
    * 4 and faction-1 characters of type 9, 8 or 19 keep offsetX at 0.
    */
   public final void applyMode(int mode, Character character) {
      if(character != null && !character.isFree()) {
         if(mode == -1) {
            character.offsetX = 0;
         }

         if(mode == 0) {
            if(character.animTimer == 0) {
               character.animTimer = 12;
            }
         } else if(mode == 1) {
            if(this.side == 0) {
               character.offsetX = -4;
            } else {
               character.offsetX = 4;
            }

            if(character.animTimer == 0) {
               character.animTimer = 16;
            }
         } else if(mode == 2) {
            if(this.side == 0) {
               character.offsetX = -6;
            } else {
               character.offsetX = 6;
            }

            if(character.animTimer == 0) {
               character.animTimer = 20;
            }
         }

         if(Navigation.pathMode == 4) {
            character.offsetX = 0;
         }

         if(character.faction == 1 && (character.getTypeCode() == 9 || character.getTypeCode() == 8 || character.getTypeCode() == 19)) {
            character.offsetX = 0;
         }

         // A living character outside states 4 and 2 enters state 3 with a fresh timer and gets
         // onHit; otherwise the offset and timer are cleared.
         if(character.state != 4 && character.state != 2 && character.health > 0) {
            character.state = 3;
            character.stateTimer = 0;
            character.onHit();
         } else {
            character.offsetX = 0;
            character.animTimer = 0;
         }
      }
   }

   /**
    * Unlike applyMode, it overwrites animTimer unconditionally and never calls onHit or checks
    * health.
    */
   public static void setWait(int ticks, Character character) {
      if(character == null || character.isFree()) {
         return;
      }

      character.animTimer = ticks;
      if(character.state != 4 && character.state != 2) {
         character.state = 3;
         character.stateTimer = 0;
      }

   }

   /**
    * frame must lie in 0 to 23, as it indexes arr and arr2 directly.
    */
   public final void renderFrame(Painter painter, SpriteSheet sheet, int frame, int x, int y) {
      sheet.drawFrame(this.arr[frame], x, y, this.arr2[frame], 3, painter);
   }

   /**
    * Angles up to 15 or above 345 give 12. Others map to index (angle - 15) / 15 + 1, between 1
    * and 23; e.g. 100 gives 85 / 15 + 1 = 6 and returns arrz[6].
    */
   public final int delayFor(int angle) {
      if(angle > 15 && angle <= 345) {
         int index;
         if((index = (angle - 15) / 15 + 1) > 24) {
            index = 24;
         }

         return this.arrz[index];
      } else {
         return 12;
      }
   }

   /**
    * side becomes 2 when left of thresholdX and 0 otherwise; applyMode treats any nonzero side as
    * the positive offset.
    */
   public final void updateDirection() {
      this.side = 0;
      if(this.posX < this.thresholdX) {
         this.side = 2;
      }

   }
}
