/*
 * Runs a short-lived animated effect on top of Steering. Private setup routines pick sprite
 * models, a step limit (maxSteps) and a first batch of particles kept in bullets. updateBullets
 * and runPhase then age those particles each frame and remove them when they expire. The effect
 * ends through onStart, which sets blocked and resets frameCount to -1; this happens once the
 * limit is reached and the list is empty, or when onStop ends it. Many routines branch on proj,
 * while onStop and spawnSpray branch on tickCounter; spawnRing centres its shards on accelY/spanX,
 * which setupSprites copies from the position.
 */
package game17;

public final class BoardScreen extends Steering {
   /**
    * Variant selector read by many setup routines; initVariant sets it back to 0 on low graphics
    * when it is 4 or more.
    */
   private byte proj = 0;
   /**
    * Holds the effect's particles: spawnRing adds Mover instances, and the other routines add
    * Mover2.
    */
   private ObjectList bullets = new ObjectList();
   private Player3 player;
   /**
    * Stays true until onStop sees tickCounter 22; runPhase then stops steering and only waits for
    * its trails to run out.
    */
   private boolean isActive = true;
   /**
    * Rows are picked by patternIndex; spawnRing reads columns 0 to 2 of the chosen row.
    */
   private static int[][] palette;
   /**
    * Per-shard palette picks, rebuilt with length count on every spawnRing call.
    */
   private int[] pattern;
   private int patternIndex;

   /**
    * Ages each Mover2 by one step and drops it once stepCount reaches its lastX, so lastX is its
    * lifetime; decrementing i re-checks the same index after a removal.
    */
   private void updateBullets() {
      for(int i = 0; i < this.bullets.size(); ++i) {
         Mover2 bullet;
         ++(bullet = (Mover2)this.bullets.get(i)).stepCount;
         if(bullet.stepCount >= bullet.lastX) {
            this.bullets.remove(bullet);
            --i;
         }
      }

      // Frame 2 adds one flash particle with lifetime 6, whose sprite index is proj + 1.
      if(this.frameCount == 2) {
         Mover2 flash;
         (flash = new Mover2()).x = this.posX;
         flash.y = this.posY;
         flash.lastX = 6;
         flash.model = new TiledSprite(this.proj + 1, 55, 55);
         this.bullets.add(flash);
      }

      // Both conditions are needed, so the effect outlives maxSteps until its last particle
      // expires.
      if(this.frameCount >= this.maxSteps && this.bullets.size() == 0) {
         this.onStart();
         return;
      }

   }

   /**
    * Handles the homing phase: launch, pause, then steering toward the player. Trails are added
    * every even frame and aged in the loop at the end, which runs whether or not the effect is
    * active.
    */
   private void runPhase() {
      if(this.isActive) {
         if(this.frameCount % 2 == 0) {
            for(int i = 0; i < 3; ++i) {
               Mover2 trail;
               (trail = new Mover2(this.posX + MathUtil.randomNonZero(4), this.posY + MathUtil.randomNonZero(4))).stepCount = MathUtil.randomBelow(3);
               this.bullets.add(trail);
            }
         }

         // Launch velocity is applied up to and including frame 5, then zeroed, so the object
         // holds still from frame 6 to frame 9.
         if(this.frameCount <= 5) {
            this.posX += this.velocityX;
            this.posY += this.velocityY;
         }

         if(this.frameCount == 5) {
            this.velocityX = 0;
            this.velocityY = 0;
         }

         // At frame 10 the homing phase begins with a step limit of 60. turnState 0 gives heading
         // 180, turnState 2 gives 0, and any other value keeps 0. The step vector is stepLength
         // 4096 times the sin/cos value, shifted right by 10 (a division by 1024).
         if(this.frameCount == 10) {
            this.maxSteps = 60;
            this.scale = 10000;
            this.lod = 2;
            // start moving horizontally, facing the current turn direction
            this.phase = 0;
            switch(this.turnState) {
            case 0:
               this.phase = 180;
               break;
            case 2:
               this.phase = 0;
               break;
            default:
               break;
            }
            this.stepLength = 4096;
            this.velocityX = 0;
            this.velocityY = 0;
            this.turnSpeed = 0;
            this.stepX = this.stepLength * MathUtil.cos(this.phase) >> 10;
            this.stepY = this.stepLength * MathUtil.sin(this.phase) >> 10;
         }

         // From frame 10 on, steering toward the player is refreshed every frame.
         if(this.frameCount >= 10) {
            this.steerTowards(this.player);
         }
      } else if(this.bullets.size() == 0) {
         this.onStart();
         GameScreen.createHitMarkAt((short)91, 0, this.posX, this.posY, this.turnState, this.targetB);
      }

      // Trails sink 2 units per frame and are removed at age 6; a trail that starts at age 2
      // survives four updates (3, 4, 5, then removed at 6).
      for(int i = 0; i < this.bullets.size(); ++i) {
         Mover2 trail = (Mover2)this.bullets.get(i);
         trail.y += 2;
         ++trail.stepCount;
         if(trail.stepCount >= 6) {
            this.bullets.remove(trail);
            --i;
         }
      }
   }

   /**
    * tickCounter 22 only clears isActive, so runPhase can let its trails fade and place the hit
    * mark; any other value ends the effect at once.
    */
   public final void onStop() {
      if(this.tickCounter == 22) {
         this.isActive = false;
      } else {
         this.onStart();
      }
   }

   /**
    * Finishes the effect; updateBullets, runPhase, onStop and spawnScatter call it. spawnRing
    * treats frameCount -1 as its cue to clear old particles.
    */
   public final void onStart() {
      this.blocked = true;
      this.frameCount = -1;
   }

    /**
     * Anchors the effect at the player's x. proj 0 sits half the player's height above player.y,
     * and proj 1 sits the full height plus 8 above. With player.y 100 and height 40 that gives 80
     * and 52. Other proj values change only posX and leave the model, maxSteps and posY as they
     * were.
     */
    private void placeAtStart() {
      this.posX = this.player.x;
      if(this.proj == 0) {
         this.modelA = new TiledSprite(55, 32, 30);
         this.maxSteps = 6;
         this.lod = 1;
         this.posY = this.player.y - this.player.height / 2;
      } else {
         if(this.proj == 1) {
            this.modelA = new TiledSprite(56, 28, 15);
            this.maxSteps = 8;
            this.lod = 2;
            this.posY = this.player.y - this.player.height - 8;
         }

      }
   }

    /**
     * Besides the models, copies the current position into accelY and spanX, which spawnRing reads
     * as the ring centre.
     */
    private void setupSprites() {
      this.modelC = new TiledSprite(50, 48, 48, 32, 32);
      this.lod = 2;
      this.modelA = new TiledSprite(0, 14, 14);
      this.modelB = new TiledSprite(52, 5, 5);
      this.accelY = this.posX;
      this.spanX = this.posY;
   }

    /**
     * proj 0 and 1 choose model pairs; other values keep the models already set. velocityX is
     * drawn between 2 and 7 and negated when turnState is 0; velocityY is negative, between 6 and
     * 10 in size.
     */
    private void setupMotion() {
      switch(this.proj) {
      case 0:
         this.modelA = new TiledSprite(51, 9, 9);
         this.modelB = new TiledSprite(52, 5, 5);
         break;
      case 1:
         this.modelA = new TiledSprite(53, 9, 9);
         this.modelB = new TiledSprite(54, 5, 5);
      }

      this.velocityX = MathUtil.randomRange(2, 7);
      if(this.turnState == 0) {
         this.velocityX = -this.velocityX;
      }

      this.velocityY = -MathUtil.randomRange(6, 10);
      this.maxSteps = 30;
   }

    private void spawnScatter() {
      // On low graphics the effect ends at once, without spawning pieces.
      if(GameCanvas2.isLowGraphic()) {
         this.onStart();
      } else {
         this.lod = 2;
         this.modelA = new TiledSprite(48, 12, 11);
         this.modelB = new TiledSprite(30, 38, 38);
         this.maxSteps = MathUtil.randomRange(12, 16);
         int count = MathUtil.randomRange(3, 7);

         for(int i = 0; i < count; ++i) {
            Mover2 piece;
            (piece = new Mover2()).x = this.posX + MathUtil.randomNonZero(5);
            piece.y = this.posY + MathUtil.randomNonZero(7);
            // Start frame is drawn from modelA.frameCount, so modelA has to be assigned before
            // this loop runs.
            piece.lastY = MathUtil.randomBelow(this.modelA.frameCount);
            piece.speed = MathUtil.randomBelow(2);
            piece.velocityY = -MathUtil.randomRange(6, 9);
            piece.velocityX = MathUtil.randomRange(1, 4);
            // Even indices flip velocityX, so pieces alternate between left and right.
            if(i % 2 == 0) {
               piece.velocityX = -piece.velocityX;
            }

            this.bullets.add(piece);
         }

      }
   }

    /**
     * proj 1 adds a bonus of 50, giving velocityX a signed range of 200 to 500 and velocityY from
     * -750 to -1100. Every other proj uses 150 to 400 and -700 to -1000, because bonus << 1
     * doubles the bonus.
     */
    private void randomizeVelocity() {
      int bonus = 0;
      if(this.proj == 1) {
         bonus = 50;
      }

      this.velocityX = MathUtil.randomSignedRange(bonus + 150, 400 + (bonus << 1));
      this.velocityY = -MathUtil.randomRange(bonus + 700, 1000 + (bonus << 1));
   }

    // Spawns pairs of shards on opposite sides of the centre, one pair per arc segment.
    private void spawnRing(int speed, int minDistance, int maxDistance, int frameRange, int count) {
      // A frameCount of -1 means the previous run finished, so leftover particles are cleared
      // before new shards are added.
      if(this.frameCount == -1) {
         this.bullets.clear();
      }

      this.pattern = new int[count];
      // Forces a non-empty distance range when the caller passes equal or reversed bounds.
      if(maxDistance <= minDistance) {
         maxDistance = minDistance + 1;
      }

      // Each slot has an even chance of a random column from 0 to 2 or of column 2 itself, so
      // column 2 comes up most often.
      for(int i = 0; i < count; ++i) {
         if(MathUtil.randomBelow(2) == 0) {
            this.pattern[i] = palette[this.patternIndex][MathUtil.randomBelow(3)];
         } else {
            this.pattern[i] = palette[this.patternIndex][2];
         }
      }

      for(int i = 0; i < count; ++i) {
         Mover shard = new Mover();
         // The half-circle is split into count equal segments, with a 5-degree margin at each end.
         // With count 4 a segment is 45 degrees and i = 1 gives arcStart 50 and arcEnd 85. At
         // count 18 or more (180 / count ≤ 10) the end would not exceed the start, so it is bumped
         // to arcStart + 1.
         int arcStart = 5 + 180 / count * i;
         int arcEnd;
         if((arcEnd = 180 / count + 180 / count * i - 5) <= arcStart) {
            arcEnd = arcStart + 1;
         }

         int distance = MathUtil.randomRange(minDistance, maxDistance);
         int shardSpeed = MathUtil.randomRange(speed, speed + 3);
         int angle = MathUtil.randomRange(arcStart, arcEnd);
         int radius = MathUtil.randomRange(13, 23);
         // count 8 uses a much larger inner radius (50 to 70 instead of 13 to 23).
         if(count == 8) {
            radius = MathUtil.randomRange(50, 70);
         }

         boolean flipped = MathUtil.randomBelow(4) == 0;
         int direction = MathUtil.normalizeAngle(angle % 360);
         // The first point lies distance + radius out from the centre along minus sin/cos, and the
         // second lies only radius out. The velocity, sin and cos times shardSpeed, points from
         // the first point toward the second.
         shard.setup(this.accelY - MathUtil.sin(direction) * (distance + radius), this.spanX - MathUtil.cos(direction) * (distance + radius), this.accelY - MathUtil.sin(direction) * radius, this.spanX - MathUtil.cos(direction) * radius, MathUtil.sin(direction) * shardSpeed, MathUtil.cos(direction) * shardSpeed, flipped);
         // A frameRange above 1 gives each shard a random start frame, which staggers their
         // animation.
         if(frameRange > 1) {
            shard.frameCount = MathUtil.randomBelow(frameRange);
         }

         this.bullets.add(shard);
         Mover opposite = new Mover();
         // The partner shard is mirrored by 180 degrees plus a signed 2 to 5 degree wobble; with
         // the same distance, speed and flip, the pair covers both halves of the circle.
         int oppositeDirection = MathUtil.normalizeAngle((direction + (180 + MathUtil.randomSignedRange(2, 5))) % 360);
         opposite.setup(this.accelY - MathUtil.sin(oppositeDirection) * (distance + radius), this.spanX - MathUtil.cos(oppositeDirection) * (distance + radius), this.accelY - MathUtil.sin(oppositeDirection) * radius, this.spanX - MathUtil.cos(oppositeDirection) * radius, MathUtil.sin(oppositeDirection) * shardSpeed, MathUtil.cos(oppositeDirection) * shardSpeed, flipped);
         if(frameRange > 1) {
            opposite.frameCount = MathUtil.randomBelow(frameRange);
         }

         this.bullets.add(opposite);
      }

   }

    /**
     * Drops start up to 30 units above the origin, with signed vertical speeds of 3 to 8.
     */
    private void spawnDrops(int count) {
      this.modelA = new TiledSprite(179, 54, 25);

      for(int i = 0; i < count; ++i) {
         Mover2 drop;
         (drop = new Mover2()).y = -MathUtil.randomBelow(30);
         drop.velocityY = MathUtil.randomSignedRange(3, 8);
         drop.lastY = 3 + MathUtil.randomBelow(3);
         this.bullets.add(drop);
      }

      // Stores the old position in limitX/limitY before moving onto the player; aimAtTarget later
      // measures its direction from the position to this stored point.
      this.limitX = this.posX;
      this.limitY = this.posY;
      this.posX = this.player.x;
      this.posY = this.player.y;
   }

    private void spawnSpray() {
      // By default, count is 4 to 8 and maxSteps ends up between 34 and 60. tickCounter values
      // 107, 110 and 115 then override the models, count and limit.
      this.maxSteps = MathUtil.randomRange(24, 40);
      this.modelA = new TiledSprite(139, 10, 10);
      int count = MathUtil.randomRange(4, 8);
      this.maxSteps = MathUtil.randomRange(34, 60);
      if(this.tickCounter == 107) {
         this.modelA = new TiledSprite(162, 10, 20);
         count = MathUtil.randomRange(3, 5);
         this.maxSteps = MathUtil.randomRange(10, 16);
      } else if(this.tickCounter == 110) {
         this.modelA = new TiledSprite(227, 10, 10, 4);
         this.modelB = new TiledSprite(226, 13, 11, 3);
         this.maxSteps = MathUtil.randomRange(34, 60);
      } else if(this.tickCounter == 115) {
         count = MathUtil.randomRange(10, 14);
         this.modelA = new TiledSprite(262, 20, 15);
         this.modelB = new TiledSprite(261, 61, 33);
         this.maxSteps = MathUtil.randomRange(104, 130);
      }

      for(int i = 0; i < count; ++i) {
         Mover2 drop;
         (drop = new Mover2()).x = this.posX + MathUtil.randomNonZero(5);
         drop.y = this.posY + MathUtil.randomNonZero(7);
         drop.lastY = MathUtil.randomBelow(this.modelA.frameCount);
         drop.startTick = MathUtil.randomRange(12, 16);
         drop.speed = MathUtil.randomBelow(2);
         drop.velocityY = MathUtil.randomSignedRange(2, 5) - 6;
         drop.velocityX = MathUtil.randomBelow(5);
         // lastX is the lifetime field that updateBullets compares stepCount against; for
         // tickCounter 115 it is instead startTick plus 70 to 100.
         drop.lastX = this.maxSteps;
         if(this.tickCounter == 110) {
            drop.lastY = MathUtil.randomBelow(4);
            drop.lastX = this.maxSteps;
         } else if(this.tickCounter == 115) {
            drop.y -= 15;
            // For tickCounter 115 the first drop always gets frame 3, while the others get a
            // random frame from 0 to 2.
            if(i == 0) {
               drop.lastY = 3;
            } else {
               drop.lastY = MathUtil.randomBelow(3);
            }

            drop.startTick = MathUtil.randomRange(8, 12);
            drop.lastX = drop.startTick + MathUtil.randomRange(70, 100);
            drop.velocityX = 1 + MathUtil.randomBelow(5);
            this.speedLimit = -1;
         } else if(this.tickCounter == 107) {
            drop.speed = MathUtil.randomBelow(2);
            drop.velocityY = MathUtil.randomSignedRange(2, 5);
            drop.velocityX = MathUtil.randomRange(2, 5);
         }

         // Even indices reverse the horizontal drift, so the spray fans out both ways.
         if(i % 2 == 0) {
            drop.velocityX = -drop.velocityX;
         }

         this.bullets.add(drop);
      }

   }

    private void spawnSwarm() {
      this.maxSteps = MathUtil.randomRange(10, 14);
      int count = MathUtil.randomRange(5, 9);
      // proj 1 uses fewer members and a shorter limit. proj 2 swaps only the models, and any other
      // proj keeps the defaults.
      if(this.proj == 1) {
         count = MathUtil.randomRange(3, 7);
         this.maxSteps = MathUtil.randomRange(6, 10);
         this.modelB = new TiledSprite(79, 25, 25);
         this.modelA = new TiledSprite(142, 10, 10);
      } else if(this.proj == 2) {
         this.modelB = new TiledSprite(87, 35, 35, 28, 28);
         this.modelA = new TiledSprite(214, 8, 8);
      } else {
         this.modelB = new TiledSprite(141, 50, 54, 36, 39);
         this.modelA = new TiledSprite(142, 10, 10);
      }

      for(int i = 0; i < count; ++i) {
         Mover2 member;
         (member = new Mover2()).x = this.posX + MathUtil.randomNonZero(20);
         member.y = this.posY + MathUtil.randomNonZero(20);
         member.lastY = MathUtil.randomBelow(this.modelA.frameCount);
         member.speed = MathUtil.randomBelow(2);
         member.velocityY = MathUtil.randomSignedRange(1, 4);
         member.velocityX = MathUtil.randomRange(1, 4);
         if(i % 2 == 0) {
            member.velocityX = -member.velocityX;
         }

         this.bullets.add(member);
      }

   }

    private void initVariant() {
      this.modelA = new TiledSprite(27, 24, 32);
      this.maxSteps = 10;
      // On low graphics, proj 4 and up is reduced to 0, which keeps the first model and a limit of
      // 10.
      if(GameCanvas2.isLowGraphic() && this.proj >= 4) {
         this.proj = 0;
      }

      // proj 1, 11 and 12 share a model pair and a limit of 14. proj 4 to 7 map to offsetX 0 to 3
      // and proj 9 to offsetX 2, all on one four-argument sprite; proj 8 leaves offsetX unchanged.
      // proj values not listed keep the default model.
      if(this.proj != 1 && this.proj != 11 && this.proj != 12) {
         if(this.proj == 2) {
            this.modelA = new TiledSprite(225, 24, 32);
         } else if(this.proj == 3) {
            this.modelA = new TiledSprite(85, 34, 34, 28, 28);
         } else if(this.proj >= 4 && this.proj <= 7) {
            this.offsetX = this.proj - 4;
            this.modelA = new TiledSprite(273, 24, 24, 4);
         } else if(this.proj == 8) {
            this.modelA = new TiledSprite(273, 24, 24, 4);
         } else if(this.proj == 9) {
            this.offsetX = 2;
            this.modelA = new TiledSprite(273, 24, 24, 4);
         } else if(this.proj == 10) {
            this.modelA = new TiledSprite(99, 32, 32);
         } else if(this.proj == 13) {
            this.modelA = new TiledSprite(104, 3);
         }
      } else {
         this.modelA = new TiledSprite(99, 32, 32);
         this.modelB = new TiledSprite(138, 62, 64, 47, 48);
         this.maxSteps = 14;
      }

      // Three puffs are scattered within about 15 units of the position.
      for(int i = 0; i < 3; ++i) {
         Mover2 puff = new Mover2(this.posX + MathUtil.randomNonZero(15), this.posY + MathUtil.randomNonZero(15));
         this.bullets.add(puff);
      }

   }

    private void spawnSparks() {
      this.modelA = new TiledSprite(113, 25, 25);
      this.modelB = new TiledSprite(52, 5, 5);
      this.maxSteps = 16;
      this.lod = 2;

      // Ten sparks burst out with small random velocities biased by -5 vertically, and random
      // starting ages stagger their expiry.
      for(int i = 0; i < 10; ++i) {
         Mover2 spark;
         (spark = new Mover2(this.posX + MathUtil.randomNonZero(3), this.posY + MathUtil.randomNonZero(3))).velocityX = MathUtil.randomNonZero(5);
         spark.velocityY = -5 + MathUtil.randomNonZero(5);
         spark.stepCount = MathUtil.randomBelow(4);
         this.bullets.add(spark);
      }

   }

    /**
     * Builds the vector from the position to limitX/limitY (saved by spawnDrops), scales it
     * through scaleInto with scale 12, and turns its atan2 angle into a direction index stored in
     * offsetX.
     */
    private void aimAtTarget() {
      this.modelA = new TiledSprite(112, 20, 14);
      this.scale = 12;
      int dx = this.limitX - this.posX;
      int dy = this.limitY - this.posY;
      this.scaleInto(dx, dy, null);
      this.offsetX = this.angleToDirection(MathUtil.atan2(dx, dy));
   }

    private void spawnCloud() {
      if(this.proj == 1) {
         this.modelA = new TiledSprite(107, 50, 54, 38, 41);
      } else {
         this.modelA = new TiledSprite(108, 38, 38, 32, 32);
      }

      this.modelB = new TiledSprite(110, 5, 5);
      this.modelC = new TiledSprite(109, 9, 9);
      this.maxSteps = 30;
      this.lod = 2;

      for(int i = 0; i < 30; ++i) {
         Mover2 particle;
         (particle = new Mover2(this.posX + MathUtil.randomNonZero(3), this.posY + MathUtil.randomNonZero(3))).velocityX = MathUtil.randomNonZero(5);
         particle.velocityY = -5 + MathUtil.randomNonZero(5);
         particle.stepCount = MathUtil.randomBelow(4);
         // offsetX is whatever an earlier routine left behind. When it is 1, frames come from
         // modelB's frame count; otherwise from randomBelow(2 + proj), so a higher proj widens the
         // choice.
         if(this.offsetX == 1) {
            particle.lastY = MathUtil.randomBelow(this.modelB.frameCount);
         } else {
            particle.lastY = MathUtil.randomBelow(2 + this.proj);
         }

         this.bullets.add(particle);
      }

   }

    private void spawnVariantShots() {
      // proj 1 forces the second model set and proj 2 the first; any other proj picks one at
      // random.
      if(this.proj == 1) {
         this.offsetX = 1;
      } else if(this.proj == 2) {
         this.offsetX = 0;
      } else {
         this.offsetX = MathUtil.randomBelow(2);
      }

      if(this.offsetX == 0) {
         this.modelA = new TiledSprite(108, 38, 38, 32, 32);
         this.modelB = new TiledSprite(110, 5, 5);
         this.modelC = new TiledSprite(109, 9, 9);
      } else {
         this.modelA = new TiledSprite(113, 25, 25);
         this.modelB = new TiledSprite(221, 5, 5, 4);
         this.modelC = new TiledSprite(220, 9, 9, 4);
      }

      this.maxSteps = 30;
      this.lod = 2;

      for(int i = 0; i < 30; ++i) {
         Mover2 particle;
         (particle = new Mover2(this.posX + MathUtil.randomNonZero(3), this.posY + MathUtil.randomNonZero(3))).velocityX = MathUtil.randomNonZero(6);
         particle.velocityY = -7 + MathUtil.randomNonZero(5);
         particle.stepCount = MathUtil.randomBelow(4);
         // Only the second set gets a random startTick delay, which makes its particles appear one
         // after another.
         if(this.offsetX == 1) {
            particle.startTick = MathUtil.randomBelow(9);
         }

         particle.lastY = MathUtil.randomBelow(3);
         this.bullets.add(particle);
      }

   }

    private void spawnBySubtype() {
      // A non-zero proj is copied to offsetX, and proj 0 picks randomly with randomBelow(3).
      // offsetX 1 and 2 each have their own model trio; 0 or any value of 3 or more falls to the
      // last one.
      if(this.proj != 0) {
         this.offsetX = this.proj;
      } else {
         this.offsetX = MathUtil.randomBelow(3);
      }

      if(this.offsetX == 1) {
         this.modelA = new TiledSprite(19, 5);
         this.modelB = new TiledSprite(110, 5, 5);
         this.modelC = new TiledSprite(109, 9, 9);
      } else if(this.offsetX == 2) {
         this.modelA = new TiledSprite(50, 3);
         this.modelB = new TiledSprite(109, 9, 9);
         this.modelC = new TiledSprite(220, 9, 9, 4);
      } else {
         this.modelA = new TiledSprite(113, 25, 25);
         this.modelB = new TiledSprite(221, 5, 5, 4);
         this.modelC = new TiledSprite(51, 9, 9);
      }

      this.maxSteps = 30;
      this.lod = 2;

      for(int i = 0; i < 30; ++i) {
         Mover2 particle;
         (particle = new Mover2(this.posX + MathUtil.randomNonZero(3), this.posY + MathUtil.randomNonZero(3))).velocityX = MathUtil.randomNonZero(6);
         particle.velocityY = -7 + MathUtil.randomNonZero(5);
         particle.stepCount = MathUtil.randomBelow(4);
         // Particles follow the same spread and delay rule as in spawnVariantShots, where only
         // offsetX 1 staggers startTick.
         if(this.offsetX == 1) {
            particle.startTick = MathUtil.randomBelow(9);
         }

         particle.lastY = MathUtil.randomBelow(3);
         this.bullets.add(particle);
      }

   }
}
