/*
 * Runs the per-step attack routines of a scripted actor, each keyed on the inherited step counter
 * `steps`, while `tickCount` picks a variant inside a routine. Most routines launch Particle shots
 * into `projectiles` through plotTrajectory or plotTrajectoryTo, advance them with step(), fire
 * GameScene2 effects where they land, and drop each shot once its ticks reach originY, sometimes
 * plus a linger margin. `particles` holds short-lived MovingSprite trails or sparks that age by a
 * counter and are removed past a limit. A routine usually ends by calling onStart once steps
 * reaches maxSteps, often only after `projectiles` is empty. Each routine casts the shared lists
 * to the type it expects.
 */
package game14;

public final class ActorScript extends SteeringAgent {

   /**
    * Next index into the inherited `effect` list read by updateSpawnWave. It keeps rising past the
    * list's end to count extra shots, and its parity sets each shot's lifetime.
    */
   private int spawnIndex;
   private Character target2;
   /**
    * Holds Particle shots in flight. In updateDebrisFall it holds moving debris, and in
    * updatePathShots it holds waypoints added by addWaypoint.
    */
   private ObjectList projectiles;
   /**
    * Holds MovingSprite trails and sparks, each removed once its own age counter passes a limit.
    */
   private ObjectList particles;
   /**
    * Horizontal destination point. Drop and spread shots recompute it every step as x + 30 *
    * stage, so with stage 1 it is x + 30.
    */
   private int destX;
   /**
    * In updateDebrisFall, debris at list indices below this count is recycled when it lands;
    * debris at or above it is removed.
    */
   private int burstCount;

   /**
    * Launches a shot toward (aimX, aimY) at steps 12 and 22 and moves shots from step 2 on. On
    * landing it fires effects sized by tickCount.
    */
   private void updateShots() {
      if (this.steps == 12 || this.steps == 22) {
         // y grows by 5 at each launch and is never restored here, so by step 22 it is 10 more
         // than before step 12.
         this.y += 5;
         Particle p = this.plotTrajectory(this.aimX - this.x,
            this.aimY - this.y,
            new Particle());
         // Only the step-22 shot gets lifetime 1, which chooses the heavier effect branch when it
         // lands.
         if (this.steps == 22) {
            p.lifetime = 1;
         }

         this.projectiles.add(p);
      }

      int s;
      MovingSprite move;
      // Trails age only under tickCount 222 or 312. Dividing by 2 keeps each trail for twice
      // imageWest.frameLimit steps: a limit of 4 removes it when frameCount reaches 8.
      if (this.tickCount == 222 || this.tickCount == 312) {
         for (s = 0; s < this.particles.size(); ++s) {
            move = (MovingSprite)this.particles.get(s);
            ++move.frameCount;
            if (move.frameCount / 2 >= this.imageWest.frameLimit) {
               this.particles.removeAt(s);
               // Stepping back after removeAt keeps the element that shifted into slot s from
               // being skipped.
               --s;
            }
         }
      }

      int basePower;
      Particle shot;
      if (this.steps > 1) {
         for (s = 0; s < this.projectiles.size(); ++s) {
            shot = (Particle)this.projectiles.get(s);
            // A trail sprite is dropped at the shot's position before it steps, and only when
            // lowGraphic is off.
            if ((this.tickCount == 222 || this.tickCount == 312) && !GameCanvas.lowGraphic) {
               move = new MovingSprite(shot.positionX, shot.positionY);
               this.particles.add(move);
            }

            shot.step();
            // Landing here uses a strict greater-than, unlike the other routines' >=, so a shot
            // lands one tick later than there.
            if (shot.ticks > shot.originY) {
               this.setMovementMode(1, this.target2);
               // Power is 1 by default, 2 for tickCount 190 and 3 for 222 or 312. It is passed as
               // the variant of effect 6 below.
               basePower = 1;
               if (this.tickCount == 190) {
                  basePower = 2;
               } else if (this.tickCount == 222 || this.tickCount == 312) {
                  basePower = 3;
               }

               this.setTimedRandomValue(5, 5, 10, true);
               if (shot.lifetime == 1) {
                  // For the lifetime-1 shot the amount goes from 2 to 8 under the three listed
                  // tickCounts, which also add an extra effect.
                  int amount = 2;
                  if (this.tickCount == 190 || this.tickCount == 222 || this.tickCount == 312) {
                     amount = 8;
                     GameScene2.playEffect((short)108, 3, this.aimX, this.aimY, this.facing, this.previousTarget);
                  }

                  GameScene2.playEffect((short)54, amount, this.aimX, this.aimY, this.facing, this.previousTarget);
               } else if (!GameCanvas.lowGraphic) {
                  if (this.tickCount == 222) {
                     GameScene2.playEffect((short)139, 0, this.aimX, this.aimY, this.facing, this.previousTarget);
                  }

                  if (this.tickCount == 312) {
                     GameScene2.playEffect((short)139, 1, this.target2.posX, this.target2.posY, this.facing, this.previousTarget);
                  }
               }

               GameScene2.playEffect((short)42, 0, this.aimX, this.aimY, this.facing, this.previousTarget);
               GameScene2.playEffect((short)6, basePower, this.aimX, this.aimY, this.facing, this.previousTarget);
               GameScene2.playEffect((short)108, 8, this.aimX, this.aimY, this.facing, this.previousTarget);
               this.projectiles.remove(shot);
               // The shot was removed by reference, so the index steps back to revisit the slot it
               // left.
               --s;
            }
         }
      }

      // Ending waits for every shot to land, so the routine may run past maxSteps while a shot is
      // still in the air.
      if (this.steps >= this.maxSteps && this.projectiles.size() == 0) {
         this.onStart();
      }

   }

   /**
    * Fires one shot at step 10 toward target2's position at that moment, if actor 2 is present.
    * Once all shots land it plays effects at target2's mid-height: posY 100 with height 40 gives
    * 80.
    */
   private void updateTrackingShots() {
      int i;
      if (this.steps == 10 && !this.isActorGone(2)) {
         Particle shot = this.plotTrajectory(this.target2.posX - this.x,
            this.target2.posY - this.y,
            new Particle());
         this.projectiles.add(shot);
      }

      for (i = 0; i < this.projectiles.size(); ++i) {
         Particle shot = (Particle)this.projectiles.get(i);
         shot.step();
         // A shot is removed on the tick its ticks reaches originY, with no linger.
         if (shot.ticks >= shot.originY) {
            this.projectiles.remove(shot);
            --i;
         }
      }

      if (this.steps >= this.maxSteps && this.projectiles.size() == 0) {
         if (!this.isActorGone(2)) {
            GameScene2.playEffect((short)8, 0, this.target2.posX, this.target2.posY - this.target2.height / 2, this.facing, this.previousTarget);
            GameScene2.playEffect((short)93, 1, this.target2.posX, this.target2.posY - this.target2.height / 2, this.facing, this.previousTarget);
         }

         this.onStart();
      }

   }

   /**
    * Hides the target from step 2 to step 16 inclusive and shows it on every other step. One shot
    * leaves at step 14, and finishing effects play at target2's mid-height.
    */
   private void updateSweepShots() {
      int i;
      if (this.steps >= 2 && this.steps <= 16) {
         if (!this.isActorGone(1)) {
            this.target.visible = false;
         }
      } else {
         this.target.visible = true;
      }

      if (this.steps == 14 && !this.isActorGone(2)) {
         Particle shot = this.plotTrajectory(this.target2.posX - this.x,
            this.target2.posY - this.y,
            new Particle());
         this.projectiles.add(shot);
      }

      for (i = 0; i < this.projectiles.size(); ++i) {
         Particle shot = (Particle)this.projectiles.get(i);
         shot.step();
         if (shot.ticks >= shot.originY) {
            this.projectiles.remove(shot);
            --i;
         }
      }

      if (this.steps >= this.maxSteps && this.projectiles.size() == 0) {
         if (!this.isActorGone(2)) {
            GameScene2.playEffect((short)41, 0, this.target2.posX, this.target2.posY - this.target2.height / 2, this.facing, this.previousTarget);
            GameScene2.playEffect((short)8, 0, this.target2.posX, this.target2.posY - this.target2.height / 2, this.facing, this.previousTarget);
         }

         this.onStart();
      }

   }

   /**
    * Hides the target during steps 2 to 16, scatters impact effects near target2 during steps 24
    * to 34, and arcs shots at steps 10 and 16. Finishing effects play only once no shot remains.
    */
   private void updateBurstShots() {
      int i;
      if (this.steps >= 2 && this.steps <= 16) {
         if (!this.isActorGone(1)) {
            this.target.visible = false;
         }
      } else {
         this.target.visible = true;
      }

      // Fires on a step only when randomBelow(4) is non-zero. It emits randomRange(1, 3) copies of
      // effect 90, each shifted sideways by randomSigned(0, 25), at target2's posY - 10.
      if (this.steps >= 24 && this.steps <= 34 && !this.isActorGone(2) && TrigMath.randomBelow(4) != 0) {
         i = TrigMath.randomRange(1, 3);

         for (int power = 0; power < i; ++power) {
            GameScene2.playEffect((short)90, 1, TrigMath.randomSigned(0, 25) + this.target2.posX, this.target2.posY - 10, this.facing, this.previousTarget);
         }
      }

      // i is reused from the burst count above; the loop resets it to 0.
      for (i = 0; i < this.projectiles.size(); ++i) {
         Particle shot = (Particle)this.projectiles.get(i);
         shot.step();
         if (shot.ticks >= shot.originY) {
            this.projectiles.remove(shot);
            --i;
         }
      }

      // These shots are added after the stepping loop, so a shot made at step 10 first moves at
      // step 11. Each starts at the actor's x at the target's mid-height and ends 70 above
      // target2's posY.
      if ((this.steps == 10 || this.steps == 16) && !this.isActorGone(3)) {
         Particle shot = this.plotTrajectoryTo(this.target2.posX - this.x,
            this.target2.posY - 60 - this.y,
            new Particle(), this.x, this.target.posY - this.target.height / 2,
            this.target2.posX, this.target2.posY - 70);
         shot.lifetime = 1;
         this.projectiles.add(shot);
      }

      if (this.steps >= this.maxSteps && this.projectiles.size() == 0) {
         if (!this.isActorGone(2)) {
            // Finishing effects and the timed random value apply only if target2 is still present.
            // onStart runs either way.
            this.setTimedRandomValue(5, 5, 10, true);
            GameScene2.playEffect((short)41, 0, this.target2.posX, this.target2.posY - this.target2.height / 2, this.facing, this.previousTarget);
            GameScene2.playEffect((short)8, 0, this.target2.posX, this.target2.posY - this.target2.height / 2, this.facing, this.previousTarget);
            GameScene2.playEffect((short)108, 8, this.target2.posX, this.target2.posY - this.target2.height / 2, this.facing, this.previousTarget);
         }

         this.onStart();
      }

   }

   /**
    * After the timed value is set at step 4, it fires every third step from step 6 to maxSteps. It
    * takes one character from `effect` per volley, then adds extra shots to random points. Each
    * shot leaves a trail every step, and ending waits for the trails.
    */
   private void updateSpawnWave() {
      int baseX;
      int baseY;
      if (this.steps == 4) {
         this.setTimedRandomValue(5, 5, 10, true);
      }

      Particle shot;
      if (this.steps >= 6 && this.steps <= this.maxSteps) {
         // On about half of the steps, when randomBelow(2) is 0, the target's turnRate is set to
         // randomNonZero(2) and copied into targetHeading.
         if (!this.isActorGone(1) && TrigMath.randomBelow(2) == 0) {
            this.target.turnRate = TrigMath.randomNonZero(2);
            this.targetHeading = this.target.turnRate;
         }

         // With maxSteps of 15 this fires at steps 6, 9, 12 and 15.
         if (this.steps % 3 == 0) {
            if (this.spawnIndex < this.effect.size()) {
               ObjectInfo info = (ObjectInfo)this.effect.get(this.spawnIndex);
               ++this.spawnIndex;
               // A null entry or an unfound character still uses up its index, so that volley
               // fires no shot.
               if (info != null) {
                  Character found = Character.findCharacter((int)info.itemId, info.kind);
                  if (found != null) {
                     baseX = found.posX - this.x;
                     // The vertical aim subtracts half of this actor's target height, not the
                     // found character's height.
                     baseY = found.posY - this.target.height / 2 - this.y;
                     Particle blank = new Particle();
                     int savedY = this.y;
                     // jitter the launch height for this one shot only
                     this.y += TrigMath.randomNonZero(15);
                     shot = this.plotTrajectory(baseX, baseY, blank);
                     // Restoring y right after plotting means the random jitter moves only this
                     // shot's launch point.
                     this.y = savedY;
                     // originX 1 marks a shot aimed at a character; only those fire impact effects
                     // below. endX is the number of extra ticks a shot lingers after originY,
                     // either 0 or 5.
                     shot.originX = 1;
                     shot.endX = 0;
                     if (this.tickCount == 220 || this.tickCount == 293) {
                        shot.endX = 5;
                     }

                     // Parity is taken after the increment, so the first shot (index 1) gets
                     // lifetime 1 and the second gets 0.
                     shot.lifetime = this.spawnIndex % 2;
                     this.projectiles.add(shot);
                  }
               }
            } else if (!GameCanvas.lowGraphic) {
               ++this.spawnIndex;
               baseX = this.stage * 140 + TrigMath.randomNonZero(20);
               baseY = TrigMath.randomNonZero(80);
               Particle blank = new Particle();
               int savedY = this.y;
               this.y += TrigMath.randomNonZero(15);
               shot = this.plotTrajectory(baseX, baseY, blank);
               this.y = savedY;
               shot.originX = 0;
               if (this.tickCount == 220 || this.tickCount == 293) {
                  shot.endX = 5;
               }

               shot.lifetime = this.spawnIndex % 2;
               this.projectiles.add(shot);
            }
         }
      }

      // The end test reads `particles`, not `projectiles`, and runs before this step's ageing and
      // stepping loops. Those loops still run once after onStart is called.
      if (this.steps >= this.maxSteps && this.particles.size() == 0) {
         if (!this.isActorGone(1)) {
            this.target.turnRate = 0;
         }

         this.onStart();
      }

      int i;
      for (i = 0; i < this.particles.size(); ++i) {
         MovingSprite sprite = (MovingSprite)this.particles.get(i);
         ++sprite.frameCount;
         // Unlike updateShots, frameCount is compared to frameLimit without halving.
         if (sprite.frameCount >= this.imageWest.frameLimit) {
            this.particles.remove(sprite);
            --i;
         }
      }

      for (i = 0; i < this.projectiles.size(); ++i) {
         Particle current = (Particle)this.projectiles.get(i);
         current.step();
         MovingSprite trail;
         (trail = new MovingSprite(current.positionX, current.positionY)).fadeLimit = current.lifetime;
         this.particles.add(trail);
         // Equality makes the impact fire exactly once, on the landing tick. The variant is 7, or
         // 0 under tickCount 293.
         if (current.ticks == current.originY && current.originX == 1) {
            GameScene2.playEffect((short)35, 0, current.positionX, current.positionY, this.facing, this.previousTarget);
            int variant = 7;
            if (this.tickCount == 293) {
               variant = 0;
            }

            GameScene2.playEffect((short)108, variant, current.positionX, current.positionY, this.facing, this.previousTarget);
         }

         // A shot with originY 12 and endX 5 stays in the list until ticks reaches 17.
         if (current.ticks >= current.originY + current.endX) {
            this.projectiles.remove(current);
            --i;
         }
      }

   }

   /**
    * Adds no shots; it moves whatever `projectiles` already holds. The shot at index s starts only
    * once steps passes 3 + 4s: index 0 after step 3, index 1 after step 7, index 2 after step 11.
    */
   private void updateChainShots() {
      for (int s = 0; s < this.projectiles.size(); ++s) {
         if (this.steps > 3 + (s << 2)) {
            Particle shot = (Particle)this.projectiles.get(s);
            shot.step();
            // The impact effects play only for the shot at list index 0 at that moment, on the
            // tick it reaches originY, at its startX and startY.
            boolean hitX = s == 0;
            boolean hitY = shot.ticks == shot.originY;
            if (hitX & hitY) {
               GameScene2.playEffect((short)19, 0, shot.startX, shot.startY, this.facing, this.previousTarget);
               GameScene2.playEffect((short)108, 8, shot.startX, shot.startY, this.facing, this.previousTarget);
            }

            // A shot lingers 15 ticks after landing before it is removed.
            if (shot.ticks >= shot.originY + 15) {
               this.projectiles.removeAt(s);
               --s;
            }
         }
      }

      if (this.steps >= this.maxSteps && this.projectiles.size() == 0) {
         GameScene2.playEffect((short)1, 0, this.aimX, this.aimY, this.facing, this.previousTarget);
         this.onStart();
      }

   }

   /**
    * dt is always 30 * stage because destX is rebuilt from x every step. At step 2 two shots leave
    * with vertical offsets -8 and 8, and at step 4 one leaves at 0. All pass through (destX, y) on
    * their way to the aim point.
    */
   private void updateDropShots() {
      this.destX = this.x + 30 * this.stage;
      int dt = this.destX - this.x;
      if (this.steps == 2) {
         this.projectiles.add(this.plotTrajectoryTo(dt, -8, new Particle(), this.destX, this.y, this.aimX, this.aimY));
         this.projectiles.add(this.plotTrajectoryTo(dt, 8, new Particle(), this.destX, this.y, this.aimX, this.aimY));
      }

      if (this.steps == 4) {
         this.projectiles.add(this.plotTrajectoryTo(dt, 0, new Particle(), this.destX, this.y, this.aimX, this.aimY));
      }

      for (int s = 0; s < this.projectiles.size(); ++s) {
         Particle shot = (Particle)this.projectiles.get(s);
         shot.step();
         boolean hitX = s == 0;
         boolean hitY = shot.ticks == shot.originY;
         if (hitX & hitY) {
            GameScene2.playEffect((short)123, 3, shot.startX, shot.startY, this.facing, this.previousTarget);
            GameScene2.playEffect((short)108, 3, shot.startX, shot.startY, this.facing, this.previousTarget);
         }

         // A shot lingers 25 ticks past originY. The impact effects follow whichever shot is first
         // in the list.
         if (shot.ticks >= shot.originY + 25) {
            this.projectiles.removeAt(s);
            --s;
         }
      }

      if (this.steps >= this.maxSteps && this.projectiles.size() == 0) {
         GameScene2.playEffect((short)1, 0, this.aimX, this.aimY, this.facing, this.previousTarget);
         this.onStart();
      }

   }

   /**
    * Builds a five-shot fan: offsets ±14 at step 2, ±8 at step 4 and 0 at step 6. Shots pass
    * through (destX, y) toward the aim point and linger 25 ticks after landing.
    */
   private void updateSpreadShots() {
      this.destX = this.x + 30 * this.stage;
      int dt = this.destX - this.x;
      if (this.steps == 2) {
         this.projectiles.add(this.plotTrajectoryTo(dt, -14, new Particle(), this.destX, this.y, this.aimX, this.aimY));
         this.projectiles.add(this.plotTrajectoryTo(dt, 14, new Particle(), this.destX, this.y, this.aimX, this.aimY));
      }

      if (this.steps == 4) {
         this.projectiles.add(this.plotTrajectoryTo(dt, -8, new Particle(), this.destX, this.y, this.aimX, this.aimY));
         this.projectiles.add(this.plotTrajectoryTo(dt, 8, new Particle(), this.destX, this.y, this.aimX, this.aimY));
      }

      if (this.steps == 6) {
         this.projectiles.add(this.plotTrajectoryTo(dt, 0, new Particle(), this.destX, this.y, this.aimX, this.aimY));
      }

      for (int s = 0; s < this.projectiles.size(); ++s) {
         Particle shot = (Particle)this.projectiles.get(s);
         shot.step();
         boolean hitX = s == 0;
         boolean hitY = shot.ticks == shot.originY;
         if (hitX & hitY) {
            GameScene2.playEffect((short)19, 0, shot.startX, shot.startY, this.facing, this.previousTarget);
            GameScene2.playEffect((short)108, 7, shot.startX, shot.startY, this.facing, this.previousTarget);
         }

         if (shot.ticks >= shot.originY + 25) {
            this.projectiles.removeAt(s);
            --s;
         }
      }

      if (this.steps >= this.maxSteps && this.projectiles.size() == 0) {
         GameScene2.playEffect((short)1, 0, this.aimX, this.aimY, this.facing, this.previousTarget);
         this.onStart();
      }

   }

   /**
    * Here `projectiles` holds debris moved by its own velocityX and velocityY, not Particles. A
    * posY of 40 or more counts as landing.
    */
   private void updateDebrisFall() {
      if (this.steps == 5) {
         GameScene2.playEffect((short)19, 0, this.target2.posX, this.target2.posY - this.target2.height / 2, this.facing, this.previousTarget);
      }

      for (int i = 0; i < this.projectiles.size(); ++i) {
         MovingSprite debris = (MovingSprite)this.projectiles.get(i);
         debris.posX += debris.velocityX;
         debris.posY += debris.velocityY;
         if (debris.posY >= 40) {
            // Debris at an index below burstCount is re-randomized and sends up a spark; other
            // debris is removed, so only the first burstCount pieces keep falling.
            if (i >= this.burstCount) {
               this.projectiles.removeAt(i);
               --i;
            } else {
               this.randomizeParticle(debris);
               MovingSprite spark = new MovingSprite();
               spark.posX = TrigMath.randomNonZero(40);
               spark.posY = TrigMath.randomNonZero(30);
               spark.spriteFrame = 5;
               // Sparks use frame 5, or randomBelow(10) under tickCount 279.
               if (this.tickCount == 279) {
                  spark.spriteFrame = TrigMath.randomBelow(10);
               }

               // fadeLimit serves as the spark's age from 0 and hitPoints as its lifespan, so each
               // spark is removed after 3 steps.
               spark.fadeLimit = 0;
               spark.hitPoints = 3;
               this.particles.add(spark);
            }
         }
      }

      int i;
      for (i = 0; i < this.particles.size(); ++i) {
         MovingSprite spark = (MovingSprite)this.particles.get(i);
         ++spark.fadeLimit;
         if (spark.fadeLimit >= spark.hitPoints) {
            this.particles.removeAt(i);
            --i;
         }
      }

      // Ending does not wait for the remaining debris or sparks.
      if (this.steps >= this.maxSteps) {
         this.onStart();
      }

   }

   private void updateRingShots() {
      if (this.steps > 2) {
         for (int s = 0; s < this.projectiles.size(); ++s) {
            Particle shot = (Particle)this.projectiles.get(0);
            shot.step();
            if (this.steps == 4) {
               GameScene2.playEffect((short)35, 0, shot.startX, shot.startY, this.facing, this.previousTarget);
               GameScene2.playEffect((short)108, 5, shot.startX, shot.startY, this.facing, this.previousTarget);
            }
         }
      }

      // Ending ignores how many shots remain in `projectiles`.
      if (this.steps >= this.maxSteps) {
         GameScene2.playEffect((short)1, 0, this.aimX, this.aimY, this.facing, this.previousTarget);
         this.onStart();
      }

   }

   /**
    * Makes the target vanish at step 6 and reappear at step 20 at destX, which step 15 sets to
    * target2.posX + 40 * stage. If steps never reaches 15, the step-1 default of the current x is
    * used.
    */
   private void updatePhaseMove() {
      if (this.steps == 1) {
         this.destX = this.x;
      }

      if (this.steps == 15) {
         this.destX = this.target2.posX + 40 * this.stage;
      }

      if (this.steps == 6) {
         this.target.hidden = true;
         GameScene2.playEffect((short)80, 0, this.target.posX, this.y, this.facing, this.previousTarget);
      }

      if (this.steps == 20) {
         this.target.posX = this.destX;
         // Direction is flipped before facing is copied so that the target takes the new facing.
         this.toggleDirection();
         this.target.facing = this.facing;
         GameScene2.playEffect((short)80, 0, this.target.posX, this.y, this.facing, this.previousTarget);
         this.target.hidden = false;
      }

      if (this.steps == 23) {
         GameScene2.playEffect((short)123, 2, this.target2.posX, this.y, this.facing, this.previousTarget);
      }

      if (this.steps >= this.maxSteps) {
         this.onStart();
      }

   }

   /**
    * Stores a position-only MovingSprite as a waypoint in `projectiles`.
    */
   private void addWaypoint(int px, int py) {
      MovingSprite ms;
      (ms = new MovingSprite()).posX = px;
      ms.posY = py;
      this.projectiles.add(ms);
   }

   /**
    * Adds six waypoints at steps 2, 6, 8, 12, 16 and 20, at ±90 * stage around target2 and ±60
    * from y. Every fourth step from step 4 it plays the vanish effect at one waypoint. The target
    * reappears at step 25.
    */
   private void updatePathShots() {
      MovingSprite wp;
      if (this.steps >= 2 && this.steps <= 20) {
         if (this.steps == 2) {
            this.addWaypoint(this.x, this.y);
         }

         if (this.steps == 6) {
            this.addWaypoint(this.target2.posX + 90 * this.stage, this.y - 60);
         }

         if (this.steps == 8) {
            this.addWaypoint(this.target2.posX - 90 * this.stage, this.y - 60);
         }

         if (this.steps == 12) {
            this.addWaypoint(this.target2.posX + 90 * this.stage, this.y + 60);
         }

         if (this.steps == 16) {
            this.addWaypoint(this.target2.posX - 90 * this.stage, this.y + 60);
         }

         if (this.steps == 20) {
            this.addWaypoint(this.target2.posX + 40 * this.stage, this.y);
         }
      }

      // The index is (steps - 4) / 4, giving 0 to 5 at steps 4 to 24. Step 12 reads index 2, which
      // step 8 added. Additions come first in the same step, so each index exists when read.
      if (this.steps >= 4 && this.steps <= 25 && (this.steps - 4) % 4 == 0) {
         wp = (MovingSprite)this.projectiles.get((this.steps - 4) / 4);
         this.target.hidden = true;
         GameScene2.playEffect((short)80, 0, wp.posX, wp.posY, this.facing, this.previousTarget);
      }

      // The target reappears at the same x as the last waypoint.
      if (this.steps == 25) {
         this.target.posX = this.target2.posX + 40 * this.stage;
         this.toggleDirection();
         this.target.facing = this.facing;
         this.target.hidden = false;
         GameScene2.playEffect((short)80, 0, this.target.posX, this.y, this.facing, this.previousTarget);
      }

      if (this.steps == 23) {
         GameScene2.playEffect((short)123, 2, this.target2.posX, this.y, this.facing, this.previousTarget);
      }

      if (this.steps >= this.maxSteps) {
         this.onStart();
      }

   }

   private void updateSmokeEffects() {
      // Runs every fourth step and only when target2 exists with positive height. The height / 4 *
      // 3 term rounds down first: height 50 gives 12 * 3 = 36.
      if (this.target2 != null && this.target2.height > 0 && this.steps % 4 == 0) {
         // tickCount 14 sets movement mode 0 on each qualifying step; tickCount 44 sets mode 1 and
         // adds a strike effect.
         if (this.tickCount == 14) {
            this.setMovementMode(0, this.target2);
         }

         if (!this.isActorGone(2)) {
            GameScene2.playEffect((short)1, 0, this.target2.posX + TrigMath.randomNonZero(15), this.target2.posY - TrigMath.randomRange(0, this.target2.height / 4 * 3), this.facing, this.previousTarget);
            GameScene2.playEffect((short)93, 2, this.target2.posX + TrigMath.randomNonZero(15), this.target2.posY - TrigMath.randomRange(0, this.target2.height / 4 * 3), this.facing, this.previousTarget);
         }

         if (this.tickCount == 44) {
            this.setMovementMode(1, this.target2);
            if (!this.isActorGone(2)) {
               GameScene2.playEffect((short)1, 0, this.target2.posX + TrigMath.randomNonZero(15), this.target2.posY - TrigMath.randomRange(0, this.target2.height / 4 * 3), this.facing, this.previousTarget);
            }

            int colX = 25;
            // The side offset of 25 changes sign when facing is 0.
            if (this.facing == 0) {
               colX = -25;
            }

            if (!this.isActorGone(1)) {
               // (height / 3) << 1 is twice a third, rounded down: height 60 gives 40. jumpOffset
               // is taken from that height and 10 is added.
               GameScene2.playEffect((short)35, 0, this.target.posX + colX, this.target.posY - this.target.jumpOffset - (this.target.height / 3 << 1) + 10, this.facing, this.previousTarget);
            }
         }
      }

      if (this.steps >= this.maxSteps) {
         this.onStart();
      }

   }

   /**
    * Swings twice, at steps 4 to 6 and 10 to 12, while lifting the target by jumpOffset. On steps
    * 6 and 12 a hit effect carries target2's typeId and kind.
    */
   private void updateSwipeAttack() {
      if ((this.steps == 4 || this.steps == 10) && !this.isActorGone(1)) {
         GameScene2.playEffect((short)30, 0, this.target.posX, this.target.posY - this.target.height / 2, 200, this.facing, this.previousTarget);
      }

      // jumpOffset climbs 14 per step to 56 at step 4, holds through step 13, then drops: step 14
      // gives 42 and step 17 gives 0.
      if (this.steps > 0 && this.steps <= 4 && !this.isActorGone(1)) {
         this.target.jumpOffset = this.steps * 14;
      }

      if (this.steps >= 5 && this.steps <= 13 && !this.isActorGone(1)) {
         this.target.jumpOffset = 56;
      }

      if (this.steps >= 14 && this.steps <= 17 && !this.isActorGone(1)) {
         this.target.jumpOffset = (17 - this.steps) * 14;
      }

      if (this.steps == 5 || this.steps == 11) {
         int colX = 20;
         if (this.facing == 0) {
            colX = -20;
         }

         if (!this.isActorGone(1)) {
            GameScene2.playEffect((short)16, 0, this.x, this.target.posY - this.target.height / 2 - 10 - this.target.jumpOffset, this.facing, this.previousTarget);
            GameScene2.playEffect((short)16, 1, this.x + colX, this.target.posY - this.target.height / 2 - 10 - this.target.jumpOffset, this.facing, this.previousTarget);
         }
      }

      if (!this.isActorGone(3) && (this.steps == 6 || this.steps == 12)) {
         this.setTimedRandomValue(5, 5, 10, true);
         // The byte passed is 2 when the target is left of target2 (smaller posX) and 0 otherwise.
         // The offset of ±18 follows facing.
         int colX1 = 0;
         if (this.target.posX < this.target2.posX) {
            colX1 = 2;
         }

         int colX2 = 18;
         if (this.facing == 0) {
            colX2 = -18;
         }

         GameScene2.playEffect((short)27, 2, this.target.posX + colX2, this.target.posY - this.target.jumpOffset - this.target.height / 2, this.target2.typeId, this.target2.kind, (byte)colX1, this.previousTarget);
      }

      if (this.steps >= this.maxSteps && this.projectiles.size() == 0) {
         if (!this.isActorGone(1)) {
            // jumpOffset is reset so the target does not stay lifted after the routine ends.
            this.target.jumpOffset = 0;
         }

         GameScene2.playEffect((short)1, 0, this.aimX, this.aimY, this.facing, this.previousTarget);
         this.onStart();
      }

   }

   /**
    * Single-strike variant of the swipe with no lift: a lead effect at step 1, slash effects at
    * step 11 and the hit effect, variant 0, at step 12.
    */
   private void updateDashAttack() {
      if (this.steps == 1 && !this.isActorGone(1)) {
         GameScene2.playEffect((short)30, 0, this.target.posX, this.target.posY - this.target.height / 2, 300, this.facing, this.previousTarget);
      }

      if (this.steps == 11) {
         int colX = 20;
         if (this.facing == 0) {
            colX = -20;
         }

         if (!this.isActorGone(1)) {
            GameScene2.playEffect((short)16, 0, this.x, this.target.posY - this.target.height / 2 - 10, this.facing, this.previousTarget);
            GameScene2.playEffect((short)16, 1, this.x + colX, this.target.posY - this.target.height / 2 - 10, this.facing, this.previousTarget);
         }
      }

      if (!this.isActorGone(3) && this.steps == 12) {
         int colX1 = 0;
         if (this.target.posX < this.target2.posX) {
            colX1 = 2;
         }

         int colX2 = 18;
         if (this.facing == 0) {
            colX2 = -18;
         }

         GameScene2.playEffect((short)27, 0, this.target.posX + colX2, this.target.posY - this.target.jumpOffset - this.target.height / 2, this.target2.typeId, this.target2.kind, (byte)colX1, this.previousTarget);
      }

      if (this.steps >= this.maxSteps && this.projectiles.size() == 0) {
         GameScene2.playEffect((short)1, 0, this.aimX, this.aimY, this.facing, this.previousTarget);
         this.onStart();
      }

   }
}
