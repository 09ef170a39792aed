/*
 * Base class for objects that move across the scene, with empty painting, attachment, start and
 * stop hooks that subclasses can override. fillScaleInfo and fillParticle split a displacement
 * into equal per-step increments sized by scaleDivisor, and advanceToward homes in on an actor by
 * turning the heading at most 15 degrees per call, stopping through onStop when close or after
 * turnLimit calls. applyAction and setMode put an actor into state 3 with a jump height and push.
 * Three 24-entry tables filled in the constructor choose a frame, a draw argument and a speed
 * value by direction or angle.
 */
package game18;

public class SteeringAgent {
   public int tickCount = 0;
   public int boundsLeft;
   public int turnLimit;
   public int posX;
   public int posY;
   public int minX;
   public int minY;
   public int stepCounter;
   public int spanX;
   public int scaleDivisor;
   public int velX;
   public int velY;
   public int boundsTop;
   public int maxX;
   public int boundsBottom;
   public int boundsRight;
   public int life;
   public int cooldown;
   public int pauseTicks = 0;
   public int delayLeft;
   public byte phase = 0;
   public int delayRight;
   public int baseWidth;
   public short skin;
   public byte facing;
   public int pathIndex = 0;
   public int posY_terrain;
   public long seed;
   public int[] routeSteps;
   public boolean arrived;
   public boolean blocked;
   public boolean alive = false;
   public FrameSequence nodeSouth;
   public FrameSequence nodeWest;
   public FrameSequence nodeCenter;
   public FrameSequence nodeEast;
   public FrameSequence nodeNorth;
   public Actor targetEntity;
   public Actor anchorEntity;
   public boolean reversed;
   public byte speedTier = 1;
   public ObjectList owner;
   public int stuckCount = 0;
   public int heading;
   public int dx;
   public int dy;
   public int speed;

   public void paint(Canvas2D canvas) {
   }

   public boolean isActive() {
      return true;
   }

   public void step() {
      ++this.stepCounter;
      this.posX += this.velX;
      this.posY += this.velY;
   }

   public void attach(ObjectList list) {
   }

   /**
    * Zero deltas become 1 and steps is at least 1, so nothing divides by zero; if Actor.distance
    * gives 50 and scaleDivisor is 10, steps is 5 and a delta of (30, 40) gives increments of (6,
    * 8). With a null particle, the results go into this agent's turnLimit and velocity and null is
    * returned.
    */
   public final Particle fillScaleInfo(int deltaX, int deltaY, Particle particle) {
      if (deltaY == 0) {
         deltaY = 1;
      }

      if (deltaX == 0) {
         deltaX = 1;
      }

      int steps;
      if ((steps = Actor.distance(deltaX, deltaY) / this.scaleDivisor) == 0) {
         steps = 1;
      }

      int stepX = deltaX / steps;
      int stepY = deltaY / steps;
      if (Trig.abs(stepX) > Trig.abs(deltaX)) {
         stepX = deltaX;
      }

      if (Trig.abs(stepY) > Trig.abs(deltaY)) {
         stepY = deltaY;
      }

      if (particle != null) {
         particle.positionX = this.posX;
         particle.positionY = this.posY;
         particle.velocityX = stepX;
         particle.velocityY = stepY;
         particle.accelX = this.minX;
         particle.accelY = this.minY;
         particle.targetY = steps;
      } else {
         this.turnLimit = steps;
         this.velX = stepX;
         this.velY = stepY;
      }

      return particle;
   }

   /**
    * Same step arithmetic as fillScaleInfo, but the origin and destination come from the
    * arguments, and particle must not be null.
    */
   public final Particle fillParticle(int deltaX, int deltaY, Particle particle, int originX, int originY, int destX, int destY) {
      if (deltaY == 0) {
         deltaY = 1;
      }

      if (deltaX == 0) {
         deltaX = 1;
      }

      int steps;
      if ((steps = Actor.distance(deltaX, deltaY) / this.scaleDivisor) == 0) {
         steps = 1;
      }

      int stepX = deltaX / steps;
      int stepY = deltaY / steps;
      if (Trig.abs(stepX) > Trig.abs(deltaX)) {
         stepX = deltaX;
      }

      if (Trig.abs(stepY) > Trig.abs(deltaY)) {
         stepY = deltaY;
      }

      particle.positionX = originX;
      particle.positionY = originY;
      particle.velocityX = stepX;
      particle.velocityY = stepY;
      particle.accelX = destX;
      particle.accelY = destY;
      particle.targetY = steps;
      return particle;
   }

   /**
    * Returns true once it has stopped. It aims at half the target's height above its y, and
    * stuckCount grows on every call, so turnLimit caps how many calls a chase lasts.
    */
   public final boolean advanceToward(Actor target) {
      if (target == null) {
         this.onStop();
         return true;
      } else {
         int deltaX = target.x - this.posX;
         int deltaY = target.y - (target.height >> 1) - this.posY;
         ++this.stuckCount;
         if ((Trig.abs(deltaX) < this.scaleDivisor / 1000 && Trig.abs(deltaY) < this.scaleDivisor / 1000)
                 || this.stuckCount > this.turnLimit) {
            this.onStop();
            return true;
         } else {
            int angle;
            // Turns only when the target lies within 90 degrees of the heading or more than 64
            // units away (64 squared is 4096). Example: heading 350 and angle 10 give a difference
            // of -340, below -180, so the heading moves +15 to 5.
            if (Trig.abs((angle = Trig.atan2Degrees(deltaX, deltaY)) - this.heading) < 90 || deltaX * deltaX + deltaY * deltaY > 4096) {
               if (Trig.abs(angle - this.heading) < 15) {
                  this.heading = angle;
               } else if (angle - this.heading >= 0 && angle - this.heading < 180 || angle - this.heading < -180) {
                  this.heading = Trig.normalizeAngle(this.heading + 15);
               } else {
                  this.heading = Trig.normalizeAngle(this.heading - 15);
               }
            }

            // Speed grows by 2048 per call until it reaches scaleDivisor, and may overshoot it by
            // up to 2047.
            if (this.speed < this.scaleDivisor) {
               this.speed += 2048;
            }

            this.dx = this.speed * Trig.cos(this.heading) >> 10;
            this.dy = this.speed * Trig.sin(this.heading) >> 10;
            // Addition binds before the shift, so the step is the remaining offset plus the
            // heading vector, divided by 1024.
            int moveX = deltaX + this.dx >> 10;
            this.posX += moveX;
            int moveY = deltaY + this.dy >> 10;
            this.posY += moveY;
            return false;
         }
      }
   }

   public void onStart() {
   }

   public void onStop() {
   }

   /**
    * Action -1 clears the push; actions 0, 1 and 2 set a jump height of 12, 16 or 20 unless the
    * actor is already jumping, and 1 and 2 push 4 or 6 units, negative when facing is 0. Path mode
    * 4 and kind 1 subkinds 8, 9 and 19 cancel the push; actors in state 4 or 2, or with no hp,
    * lose push and jump and are left as they are.
    */
   public final void applyAction(int action, Actor actor) {
      if (actor == null || actor.isGone()) {
         return;
      }
      if (action == -1) {
         actor.pushOffset = 0;
      }
      if (action == 0) {
         if (actor.jumpHeight == 0) {
            actor.jumpHeight = 12;
         }
      } else if (action == 1) {
         if (this.facing == 0) {
            actor.pushOffset = -4;
         } else {
            actor.pushOffset = 4;
         }
         if (actor.jumpHeight == 0) {
            actor.jumpHeight = 16;
         }
      } else if (action == 2) {
         if (this.facing == 0) {
            actor.pushOffset = -6;
         } else {
            actor.pushOffset = 6;
         }
         if (actor.jumpHeight == 0) {
            actor.jumpHeight = 20;
         }
      }
      if (TileMap.pathMode == 4) {
         actor.pushOffset = 0;
      }
      if (actor.kind == 1 && (actor.getSubKind() == 9 || actor.getSubKind() == 8 || actor.getSubKind() == 19)) {
         actor.pushOffset = 0;
      }
      if (actor.state == 4 || actor.state == 2 || actor.hp <= 0) {
         actor.pushOffset = 0;
         actor.jumpHeight = 0;
         return;
      }
      actor.state = 3;
      actor.animTick = 0;
      actor.resetAnim();
   }

   /**
    * Unlike applyAction, the jump height is written even when the actor is in state 4 or 2.
    */
   public static void setMode(int jumpHeight, Actor actor) {
      if (actor == null || actor.isGone()) {
         return;
      }
      actor.jumpHeight = jumpHeight;
      if (actor.state == 4 || actor.state == 2) {
         return;
      }
      actor.state = 3;
      actor.animTick = 0;
   }

   /**
    * direction must lie in 0 to 23, since it indexes both 24-entry tables.
    */
   public final void drawFrame(Canvas2D canvas, FrameSequence sequence, int direction, int x, int y) {
      sequence.drawFrame(this.stepTable[direction], x, y, this.costTable[direction], 3, canvas);
   }

   private int[] stepTable = new int[24];

   private int[] costTable = new int[24];

   private int[] speedTable = new int[24];

   /**
    * Angles of 15 or less, or above 345, return 12 directly; otherwise 16 gives index 1 (value 11)
    * and 100 gives index 6 (value 6).
    */
   public final int lookupSpeed(int angle) {
      int index;
      if (angle > 15 && angle <= 345) {
         if ((index = (angle - 15) / 15 + 1) > 24) {
            index = 24;
         }
         return this.speedTable[index];
      } else {
         return 12;
      }
   }

   /**
    * Facing is 2 when posX lies left of minX, else 0; applyAction treats only 0 as facing the
    * negative direction.
    */
   public final void updateFlags() {
      this.facing = 0;
      if (this.posX < this.minX) {
         this.facing = 2;
      }

   }

   /**
    * Entries not set here stay 0, e.g. speedTable[12].
    */
   public SteeringAgent() {
      this.stepTable[2] = 2;
      this.stepTable[3] = 1;
      this.stepTable[4] = 1;
      this.stepTable[5] = 2;
      this.stepTable[8] = 2;
      this.stepTable[9] = 1;
      this.stepTable[10] = 1;
      this.stepTable[11] = 2;
      this.stepTable[14] = 2;
      this.stepTable[15] = 1;
      this.stepTable[16] = 1;
      this.stepTable[17] = 2;
      this.stepTable[20] = 2;
      this.stepTable[21] = 1;
      this.stepTable[22] = 1;
      this.stepTable[23] = 2;
      this.costTable[0] = 2;
      this.costTable[1] = 2;
      this.costTable[2] = 3;
      this.costTable[3] = 3;
      this.costTable[4] = 3;
      this.costTable[5] = 4;
      this.costTable[6] = 5;
      this.costTable[7] = 5;
      this.costTable[8] = 5;
      this.costTable[9] = 5;
      this.costTable[10] = 5;
      this.costTable[11] = 1;
      this.costTable[17] = 7;
      this.costTable[18] = 6;
      this.costTable[19] = 6;
      this.costTable[20] = 6;
      this.costTable[21] = 6;
      this.costTable[22] = 6;
      this.costTable[23] = 2;
      this.speedTable[0] = 12;
      this.speedTable[1] = 11;
      this.speedTable[2] = 10;
      this.speedTable[3] = 9;
      this.speedTable[4] = 8;
      this.speedTable[5] = 7;
      this.speedTable[6] = 6;
      this.speedTable[7] = 5;
      this.speedTable[8] = 4;
      this.speedTable[9] = 3;
      this.speedTable[10] = 2;
      this.speedTable[11] = 1;
      this.speedTable[13] = 23;
      this.speedTable[14] = 22;
      this.speedTable[15] = 21;
      this.speedTable[16] = 20;
      this.speedTable[17] = 19;
      this.speedTable[18] = 18;
      this.speedTable[19] = 17;
      this.speedTable[20] = 16;
      this.speedTable[21] = 15;
      this.speedTable[22] = 14;
      this.speedTable[23] = 13;
   }

   public void paintAt(Canvas2D canvas, int x, int y) {
   }
}
