/*
 * Sets up one action of an actor: each init method assigns sprite animations, step limits, scale
 * and position, and some also spawn effects, markers or particles. They read the target, target2,
 * active, facing and previousTarget fields inherited from SteeringAgent and write shared fields
 * such as maxSteps, imageNorth, imageEast and y. Some methods pick a variant by comparing
 * tickCount against fixed values. Within initFrameTable the order of saving x, spawning and
 * shifting x decides where the effect appears.
 */
package game14;

// Actor script setup routines. Each init method prepares sprites, timing and
// spawned effects for one action, selected by tickCount.

public final class ActorScript extends SteeringAgent {

   private int[][] dropOffsets; // per-drop 2D spread offsets
   private GameCharacter target2;
   private ObjectList markers;
   private ObjectList particles;
   private int savedX2; // stored base X
   private int dx; // X velocity derived from angle
   private int dy; // Y velocity derived from angle
   private int angle; // movement direction in degrees

   /**
    * Picks one of four axis-aligned directions at random, for example randomBelow(4) returning 2
    * gives 180 degrees, then derives dx and dy from it.
    */
   private void initRotation() {
      switch(TrigMath.randomBelow(4)) {
         case 0 :
            this.angle = 90;
            break;
         case 1 :
            this.angle = 270;
            break;
         case 2 :
            this.angle = 180;
            break;
         case 3 :
            this.angle = 0;
      }

      // currentSpeed must be set before the two lines below, which scale it by the sine and
      // cosine.
      this.currentSpeed = 4096;
      this.speedX = 0; // clear X velocity
      this.speedY = 0; // clear Y velocity
      this.stepCount = 0; // reset step counter
      this.dx = this.currentSpeed * TrigMath.cos(this.angle) >> 10; // fixed-point, 10 fractional bits
      this.dy = this.currentSpeed * TrigMath.sin(this.angle) >> 10;
   } // END initRotation()

   
   private void addItemMarkers() { // spawn a marker towards each listed object
      this.imageNorth = new Animation(100, 15, 20);
      this.y = this.target.posY - 55; // displayed above the target's head
      if (this.target.effects == 58) { // bigger version for effect 58
         this.imageNorth = new Animation(366, 15, 20);
         this.y = this.target.posY - 80;
      }

      this.scale = 20;
      // Entries that are null, or whose lookup finds no character, are skipped, so markers can
      // hold fewer entries than effect.
      for (int i = 0; i < this.effect.size(); ++i) {
         ObjectInfo c;
         GameCharacter c1;
         if ((c = (ObjectInfo)this.effect.get(i)) != null && (c1 = GameCharacter.lookup((int)c.itemId, c.kind)) != null
         ) {
            Particle c2 = new Particle(this.x, this.y);
            // For an object at posX 150, posY 200 with height 40, the particle is aimed at (150,
            // 180).
            computeScaledSizeTo(c1.posX - this.x, c1.posY - c1.height / 2 - this.y, c2, this.x, this.y, // aim at the middle of the object's body
                  c1.posX, c1.posY - c1.height / 2);
            c2.direction = 0;
            // Direction stays 0 when the object is level with or left of the actor, and becomes 2
            // only when it lies strictly to the right.
            if (c1.posX > this.x) {
               c2.direction = 2;
            }

            this.markers.add(c2);
         }
      }

   } // END addItemMarkers()

   
   private void initSprites() {
      this.imageNorth = new Animation(356, 40, 80);
      this.imageEast = new Animation(183, 20, 54);
      this.maxX = this.target2.posY; // maxX = target Y to fall to
      this.maxSteps = 22;
   } // END initSprites()

   private void initSpecial() {
      this.maxSteps = 20;
      this.y = this.target.posY; // spawns at the same height as the target
      this.imageNorth = new Animation(200, 54, 70, 40, 52);
      this.target.held = true;
      // Only tickCount 235 gets the larger scale and a second animation; other callers keep
      // imageEast unchanged.
      if (this.tickCount == 235) {
         this.scale = 120;
         this.imageEast = new Animation(118, 62, 64);
      }

   } // END initSpecial()

   private void initPositions() {
      this.imageNorth = new Animation(183, 20, 54);
      this.imageEast = new Animation(330, 46, 49);
      this.dropOffsets = new int[][]{{-5, -15}, {5, 15}, {15, -5}, {-15, 5}, {-10, -10}, {10, 10}}; // spread for each of the 6 drops
      this.y = this.target.posY;
      this.maxSteps = 18;
      this.scale = 24;
      if (this.tickCount == 301) {
         // With x 100 and active 1, savedX2 is 130 and i below is 30.
         this.savedX2 = this.x + 30 * this.active; // X shifted forward based on which way the actor is facing
         this.imageSouth = new Animation(416, 4);
         int i = this.savedX2 - this.x; // horizontal distance to the shifted X

         // The two particles travel the same horizontal distance, started at three quarters and
         // half of the target's height above its feet; height / 4 * 3 uses integer division, so
         // height 42 gives 30.
         this.particles.add(computeScaledSizeTo(i, 0, new Particle(), this.x, this.y - this.target.height / 4 * 3, this.minY, this.maxX));
         this.particles.add(computeScaledSizeTo(i, 0, new Particle(), this.x, this.y - this.target.height / 2, this.minY, this.maxX));
      }

   } // END initPositions()

   private void initShoot() {
      this.imageNorth = new Animation(118, 62, 64);
      if (this.tickCount == 244) {
         this.imageEast = new Animation(138, 62, 64);
      }

      this.maxSteps = 30;
      // Two effects are spawned 20 pixels apart, centred on x at the target's mid-height.
      GameScene2.spawnEffect((short)30, 0, this.x + 10, this.target.posY - this.target.height / 2, 600, this.facing, this.previousTarget);
      GameScene2.spawnEffect((short)30, 0, this.x - 10, this.target.posY - this.target.height / 2, 600, this.facing, this.previousTarget);
      this.y = this.target.posY;
   }

   private void initWalk() {
      this.imageNorth = new Animation(310, 73, 59);
      this.imageEast = new Animation(311, 149, 179);
      GameScene2.spawnEffect((short)30, 0, this.x + 10, this.target.posY - this.target.height / 2, 400, this.facing, this.previousTarget);
      GameScene2.spawnEffect((short)30, 0, this.x - 10, this.target.posY - this.target.height / 2, 400, this.facing, this.previousTarget);
      this.maxSteps = 50;
      // The action lasts 70 steps instead of 50 when the target is GameScene2.session.
      if (this.target == GameScene2.session) {
         this.maxSteps = 70;
      }

   }

   private void initFrameTable() {
      this.imageNorth = new Animation(274, 23, 74, 3);
      this.unusedLimit = 0;
      this.speedX = this.active * 12;
      // x is saved before the spawn so the effect uses the original position; with x 200 and
      // active 1 the effect lands at 220 and x becomes 176.
      this.savedX2 = this.x; // store base X
      GameScene2.spawnEffect((short) 30, 0, this.x + this.active * 20, this.target.posY - this.target.height / 2, 400, this.facing, this.previousTarget);
      this.x = this.savedX2 - this.active * 24; // shift X back by 24px
      this.maxSteps = 20;
      // The first matching status effect wins because of the break; unusedLimit stays 0 when the
      // list is null or has no match.
      if (this.target.statusEffects != null) {
         for (int i = 0; i < this.target.statusEffects.size(); i++) {
            EffectSprite c;
            if ((c = (EffectSprite) this.target.statusEffects.get(i)).effectType == 2040
               || c.effectType == 2064) {
               this.imageEast = new Animation(273, 24, 24, 4);
               this.unusedLimit = 1;
               break;
            }

            if (c.effectType == 2061) {
               this.imageEast = new Animation(273, 24, 24, 4);
               this.unusedLimit = 3;
               break;
            }
         }
      }

      // The frame sequence is 23 entries long with no status match and 20 entries long otherwise,
      // reaching index 4 only in the second case.
      if (this.unusedLimit == 0) {
         this.waypoints = new int[]{1, 0, 1, 0, 1, 0, 0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
      } else {
         this.waypoints = new int[]{1, 0, 1, 0, 1, 0, 0, 1, 2, 2, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4};
      }

      if (this.tickCount == 242) {
         // This uses the already shifted x, so with the numbers above the effect appears at 176 +
         // 120 = 296.
         GameScene2.spawnEffect((short) 147, (byte) this.unusedLimit, this.x + this.active * 120, this.target.posY - this.target.height / 2, 400, this.facing, this.previousTarget);
      }
   }

   private void initIdle() {
      this.imageNorth = new Animation(100, 15, 20);
      this.scale = 20;
      this.y = this.target.posY - 55; // placed above head
      // Passes the offset from the current position to the point held in minY and maxX.
      this.computeScaledSize(this.minY - this.x, this.maxX - this.y, null);
   }

   private void initJump() {
      this.imageNorth = new Animation(118, 62, 64, 47, 48);
      this.maxX = this.target2.posY + 5; // target Y plus 5px
      // Combined with only 8 steps, this gives the shortest action in this class.
      this.speedScale = 2;
      this.maxSteps = 8;
   }

   private void initHurt() {
      this.scale = 16;
      this.imageNorth = new Animation(213, 15, 15);
      this.computeScaledSize(this.minY - this.x, this.maxX - this.y, null);
   }
}
