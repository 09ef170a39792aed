/*
 * Base for moving effects: holds position, step and heading state, plus empty hooks (onStart,
 * applyEffect, onStop, draw, drawAt) that subclasses can override. fitSize() and fitSizeTo() split
 * a displacement into equal steps, stored either here for advance() or in a Particle.
 * steerToward() homes on a Character with a limited turn rate and calls onStop() when done.
 * applyMode() and setPhaseTimer() set push, attack timer and state on a character.
 */
package game20;

public class SteeringBehaviour {
   public int tickCount = 0;
   public int startX;
   public int maxSteps;
   public int posX;
   public int posY;
   public int boundary;
   public int radiusLimit;
   public int moveCount;
   public int fixedStep;
   public int scale;
   public int stepX;
   public int stepY;
   public int offsetX;
   public int offsetY;
   public int pivotX;
   public int pivotY;
   public int phase = 0;
   public int clock;
   public byte direction = 0;
   public int width;
   public int height;
   public short frameIndex;
   public byte mode;
   public int delay = 0;
   public int totalDelay;
   public long startTime;
   public int[] path;
   public boolean active;
   public boolean hidden;
   public boolean paused = false;
   public SpriteFrames spriteA;
   public SpriteFrames spriteB;
   public SpriteFrames spriteC;
   public SpriteFrames spriteD;
   public SpriteFrames spriteE;
   public Character focusTarget;
   public Character lastTarget;
   public boolean reached;
   public byte layer = 1;
   public ObjectList effect;
   public int attempts = 0;
   public int heading;
   public int velocityX;
   public int velocityY;
   public int speed;
   /**
    * frameTable and frameKinds are parallel 24-entry tables read together by drawFrame();
    * speedTable is read by speedFor().
    */
   private int[] frameTable;
   private int[] frameKinds;
   private int[] speedTable;

   public SteeringBehaviour() {
      this.frameTable = new int[]{0, 0, 2, 1, 1, 2, 0, 0, 2, 1, 1, 2, 0, 0, 2, 1, 1, 2, 0, 0, 2, 1, 1, 2};
      this.frameKinds = new int[]{2, 2, 3, 3, 3, 4, 5, 5, 5, 5, 5, 1, 0, 0, 0, 0, 0, 7, 6, 6, 6, 6, 6, 2};
      this.speedTable = new int[]{12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 23, 22, 21, 20, 19, 18, 17, 16, 15, 14, 13};
   }

   public void onStart() {
   }

   public void applyEffect(ObjectList effects) {
   }

   public void onStop() {
   }

   public final Particle fitSize(int w, int h, Particle p) {
      // Zero extents become 1, so even an empty displacement yields at least one step and a
      // non-zero move.
      if (h == 0) h = 1;
      if (w == 0) w = 1;

      int steps;
      // Example: if Character.distance(300, 400) returns 500 and scale is 50, steps is 10 and each
      // step moves 30, 40; a distance below scale gives 0, which is raised to 1.
      if ((steps = Character.distance(w, h) / this.scale) == 0) {
         steps = 1;
      }

      int dx = w / steps;
      int dy = h / steps;
      if (MathUtil.abs(dx) > MathUtil.abs(w)) {
         dx = w;
      }

      if (MathUtil.abs(dy) > MathUtil.abs(h)) {
         dy = h;
      }

      // With a particle, it receives this object's position, boundary and radiusLimit plus the
      // step data; without one, the steps are stored here for advance() and null is returned.
      if (p != null) {
         p.x = this.posX;
         p.y = this.posY;
         p.dx = dx;
         p.dy = dy;
         p.radius = this.boundary;
         p.health = this.radiusLimit;
         p.height = steps;
      } else {
         this.maxSteps = steps;
         this.stepX = dx;
         this.stepY = dy;
      }

      return p;
   }

   /**
    * Same step split as fitSize(), but the particle's origin, radius and health come from the
    * arguments, and p must not be null.
    */
   public final Particle fitSizeTo(int w, int h, Particle p, int x, int y, int radius, int health) {
      if (h == 0) {
         h = 1;
      }

      if (w == 0) {
         w = 1;
      }

      int steps;
      if ((steps = Character.distance(w, h) / this.scale) == 0) {
         steps = 1;
      }

      int dx = w / steps;
      int dy = h / steps;
      if (MathUtil.abs(dx) > MathUtil.abs(w)) {
         dx = w;
      }

      if (MathUtil.abs(dy) > MathUtil.abs(h)) {
         dy = h;
      }

      p.x = x;
      p.y = y;
      p.dx = dx;
      p.dy = dy;
      p.radius = radius;
      p.health = health;
      p.height = steps;
      return p;
   }

   public final boolean steerToward(Character target) {
      if (target == null) {
         this.onStop();
         return true;
      } else {
         int dx = target.x - this.posX;
         // Aims at the target's y minus half its height.
         int dy = target.y - (target.height >> 1) - this.posY;
         ++this.attempts;
         // Finishes when within scale/1000 on both axes or after more than maxSteps calls;
         // onStop() runs and true is returned.
         if (MathUtil.abs(dx) < this.scale / 1000 && MathUtil.abs(dy) < this.scale / 1000 || this.attempts > this.maxSteps) {
            this.onStop();
            return true;
         } else {
            int angle;
            // Turn towards the target by at most 15 degrees per step
            if (MathUtil.abs((angle = MathUtil.atan2(dx, dy)) - this.heading) < 90 || dx * dx + dy * dy > 4096) {
               if (MathUtil.abs(angle - this.heading) < 15) {
                  this.heading = angle;
               } else if (angle - this.heading >= 0 && angle - this.heading < 180 || angle - this.heading < -180) {
                  this.heading = MathUtil.normalizeAngle(this.heading + 15);
               } else {
                  this.heading = MathUtil.normalizeAngle(this.heading - 15);
               }
            }

            // Speed grows by 2048 per call until it reaches scale, and may pass it by up to 2047.
            if (this.speed < this.scale) {
               this.speed += 2048;
            }

            this.velocityX = this.speed * MathUtil.cos(this.heading) >> 10;
            this.velocityY = this.speed * MathUtil.sin(this.heading) >> 10;
            // + binds tighter than >>, so the move is (dx + velocityX) >> 10, the sum divided by
            // 1024.
            this.posX += dx + this.velocityX >> 10;
            this.posY += dy + this.velocityY >> 10;
            return false;
         }
      }
   }

   public void advance() {
      // One straight step using the stepX and stepY that fitSize() stored when called with a null
      // particle.
      this.moveCount++;
      this.posX += this.stepX;
      this.posY += this.stepY;
   }

   public boolean isAlive() {
      return true;
   }

   public void draw(Painter painter) {
   }

   public void drawAt(Painter painter, int s, int e) {
   }

   public final void drawFrame(Painter painter, SpriteFrames sprite, int frame, int x, int y) {
      // frame must be 0 to 23; for example, frame 5 draws sprite frame 2 with kind 4.
      sprite.draw(this.frameTable[frame], x, y, this.frameKinds[frame], 3, painter);
   }

   public final int speedFor(int angle) {
      int index;
      // Angles up to 15 or above 345 return 12 directly, without the table.
      if (angle <= 15 || angle > 345) {
         index = 12;
         return index;
      } else {
         // Example: angle 100 gives 85 / 15 + 1 = 6, and speedTable[6] is 6; angles up to 345 keep
         // the index within 1 to 23.
         if ((index = (angle - 15) / 15 + 1) > 24) {
            index = 24;
         }

         return this.speedTable[index];
      }
   }

   public final void updateMode() {
      // mode is 2 left of boundary and 0 otherwise; applyMode() pushes negative for mode 0 and
      // positive for any other mode.
      this.mode = 0;
      if (this.posX < this.boundary) {
         this.mode = 2;
      }
   }

   public final void applyMode(int kind, Character character) {
      if (character != null && !character.isInteractable()) {
         // kind -1 clears the push; 0 only sets a timer of 12; 1 and 2 push by 4 or 6, signed by
         // mode, with timers 16 and 20. A timer is set only when it is 0, so a running one is not
         // restarted.
         if (kind == -1) {
            character.pushX = 0;
         }

         if (kind == 0) {
            if (character.attackTimer == 0) {
               character.attackTimer = 12;
            }
         } else if (kind == 1) {
            if (this.mode == 0) {
               character.pushX = -4;
            } else {
               character.pushX = 4;
            }

            if (character.attackTimer == 0) {
               character.attackTimer = 16;
            }
         } else if (kind == 2) {
            if (this.mode == 0) {
               character.pushX = -6;
            } else {
               character.pushX = 6;
            }

            if (character.attackTimer == 0) {
               character.attackTimer = 20;
            }
         }

         // Later rules override the push: path mode 4, or a team 1 character with hair style 8, 9
         // or 19, gets none.
         if (WorldMap.pathMode == 4) {
            character.pushX = 0;
         }

         if (character.team == 1 && (character.getHairStyle() == 9 || character.getHairStyle() == 8 || character.getHairStyle() == 19)) {
            character.pushX = 0;
         }

         // Characters not in state 2 or 4 and with hp above 0 restart state 3 from its beginning;
         // others get push and timer cleared.
         if (character.state != 4 && character.state != 2 && character.hp > 0) {
            character.state = 3;
            character.stateTimer = 0;
            character.resetToIdle();
         } else {
            character.pushX = 0;
            character.attackTimer = 0;
         }
      }
   }

   /**
    * Unlike applyMode(), the timer is overwritten even when running, and hp is not checked before
    * switching to state 3.
    */
   public static void setPhaseTimer(int timer, Character target) {
      if (target != null && !target.isInteractable()) {
         target.attackTimer = timer;
         if (target.state != 4 && target.state != 2) {
            target.state = 3;
            target.stateTimer = 0;
         }
      }
   }
}
