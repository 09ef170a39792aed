/*
 * Drives the per-tick visuals and movement of skill effects around one actor, with one private
 * routine for each effect pattern. Each routine reads the counter gAi3 against fixed thresholds
 * and m_steps to decide when to spawn effects through GameScene2, when to move or freeze the
 * actor's scene item, and when to add, age or drop sprites and particles in three ObjectLists.
 * gAi1 is a cursor shared across ticks: it walks m_primaryEffects to reach one target at a time,
 * or startEntities in updateTargeting2. A routine finishes by calling onStart, either once gAi3
 * reaches m_steps or once m_duration has passed since m_actorStartTime. toggleDirection and
 * setTimedRandomValue are the only helpers the routines share.
 */
package game14;

public final class ActorScript extends SteeringAgent {
   /**
    * Cursor kept across ticks: the next index into m_primaryEffects for the missile, shooting and
    * homing routines, and the scan start within startEntities for updateTargeting2.
    */
   private int gAi1;
   /**
    * Together with gTarget2, the position the actor's scene item is moved to at step 24 of the
    * shooting and homing phases.
    */
   private int gTarget;
   private int gTarget2;
   /**
    * Character used in updateFormation for the proximity hit check and in updateMissiles as the
    * aim point once every listed target has been fired at.
    */
   private Character m_targetChar;
   /**
    * Working list for whichever routine is running; it holds MovingSprite or Particle items
    * depending on the routine, so the casts in each loop must match what that routine added.
    */
   private ObjectList m_actorSceneItems;
   /**
    * Holds homing shots in updateMissiles and the stationary trail sprites left behind in
    * updateBombs.
    */
   private ObjectList m_primaryProjectileSceneItems;
   /**
    * Particles here are only aged through m_stepCount, either in bulk (updateEffectTimers,
    * updateHitEffects) or one by one until removal (updateExplosions).
    */
   private ObjectList m_otherProjectileSceneItems;
   // Effect position; in updateWave the x part is kept in thousandths.
   private int m_effectX;
   /**
    * Vertical part of the effect position, kept in plain units rather than thousandths.
    */
   private int m_effectY;

   private void updateFormation() {
      // At step 4 every formation sprite is set to frame 2.
      if(this.gAi3 == 4) {
         for(int i = 0; i < this.m_actorSceneItems.size(); ++i) {
            ((MovingSprite)this.m_actorSceneItems.get(i)).frameIndex = 2;
         }
      }

      // Step 12 places the column beside the actor: 20 to the right when gAi2 is 0, otherwise 20
      // to the left, or at m_actorX if the actor is gone. Heights step by 4, so item 0 sits at
      // y-28 and item 3 at y-16.
      if(this.gAi3 == 12) {
         for(int i = 0; i < this.m_actorSceneItems.size(); ++i) {
            MovingSprite item = (MovingSprite)this.m_actorSceneItems.get(i);
            if(!this.isActorGone(1)) {
               if(this.gAi2 == 0) {
                  item.x = this.m_actorSceneItem.x + 20;
               } else {
                  item.x = this.m_actorSceneItem.x - 20;
               }
            } else {
               item.x = this.m_actorX;
            }

            item.y = this.m_actorSceneItem.y - 28 + (i << 2);
            item.velX = this.m_actorXVel;
         }
      }

      for(int i = 0; i < this.m_actorSceneItems.size(); ++i) {
         MovingSprite item;
         (item = (MovingSprite)this.m_actorSceneItems.get(i)).update();
         // Only item 0 is tested, and only on steps divisible by 4, so a hit fires at most once
         // every four steps, and only when that item is within 30 horizontally of m_targetChar.
         if(!this.isActorGone(2) && i == 0 && this.gAi3 % 4 == 0 && TrigMath.absValue(item.x - this.m_targetChar.x) < 30) {
            GameScene2.spawnEffect((short)1, 0, this.m_targetChar.x + TrigMath.randomNonZero(5), this.m_targetChar.y - this.m_targetChar.h / 2 + TrigMath.randomNonZero(5), this.gAi2, this.m_target1);
            this.setMovementMode(0, this.m_targetChar);
         }
      }

      // When the run ends the actor's push speed is cleared before onStart. Until then, from step
      // 12 onward the actor is pushed at m_actorXVel, the same velocity the formation sprites were
      // given.
      if(this.gAi3 >= this.m_steps) {
         if(!this.isActorGone(1)) {
            this.m_actorSceneItem.finished = true;
            this.m_actorSceneItem.pushSpeedX = 0;
         }

         this.onStart();
      } else {
         if(this.gAi3 >= 12 && !this.isActorGone(1)) {
            this.m_actorSceneItem.pushSpeedX = this.m_actorXVel;
         }

      }
   }

   private void updateMissiles() {
      // Shots are launched on steps 12, 16, 20 and so on while gAi3 is still below m_steps. Each
      // launch takes the next entry from m_primaryEffects; once gAi1 passes the end, shots go to
      // random points around m_targetChar instead.
      if(this.gAi3 > 10 && this.gAi3 < this.m_steps && this.gAi3 % 4 == 0) {
         if(this.gAi1 < this.m_primaryEffects.size()) {
            ObjectInfo info = (ObjectInfo)this.m_primaryEffects.get(this.gAi1);
            ++this.gAi1;
            if(info != null) {
               Character target = Character.findCharacter((int)info.gDataX, info.gDirectionY);
               Particle particle = this.setValueFromPoint(target.x - this.m_actorX, target.y - target.h / 2 - this.m_actorY, new Particle());
               particle.gStartY = TrigMath.randomBelow(3);
               particle.m_owner2 = target;
               this.m_primaryProjectileSceneItems.add(particle);
            }
         } else if(!this.isActorGone(2)) {
            Particle particle = this.setValueFromPoint(this.m_targetChar.x + TrigMath.randomNonZero(30) - this.m_actorX, this.m_targetChar.y + TrigMath.randomNonZero(30) - this.m_targetChar.h / 2 - this.m_actorY, new Particle());
            particle.gStartY = TrigMath.randomBelow(3);
            this.m_primaryProjectileSceneItems.add(particle);
         }
      }

      for(int i = 0; i < this.m_primaryProjectileSceneItems.size(); ++i) {
         Particle particle;
         (particle = (Particle)this.m_primaryProjectileSceneItems.get(i)).update();
         // A shot is spent once its step count reaches gParticleSpreadDegrees. A shot tied to a
         // character spawns the linked impact on that character's current position; an untied one
         // uses the particle's own m_currentSpeed/m_startSpeed as the position.
         if(particle.m_stepCount >= particle.gParticleSpreadDegrees) {
            if(particle.m_owner2 != null) {
               GameScene2.spawnLinkedEffect((short)55, 0, particle.m_owner2.x, particle.m_owner2.y - particle.m_owner2.h / 2, particle.m_owner2.m_charId, particle.m_owner2.m_charType, this.gAi2, this.m_target1);
            } else {
               GameScene2.spawnEffect((short)55, 0, particle.m_currentSpeed, particle.m_startSpeed, this.gAi2, this.m_target1);
            }

            this.m_primaryProjectileSceneItems.remove(particle);
            // Stepping i back after the removal keeps the element that slid into this index from
            // being skipped.
            --i;
         }
      }

      // The routine ends only after the last step and after every shot in flight has landed.
      if(this.gAi3 >= this.m_steps && this.m_primaryProjectileSceneItems.size() == 0) {
         this.onStart();
      }
   }

   private void moveBullets() {
      MovingSprite item;
      for(int i = 0; i < this.m_actorSceneItems.size(); ++i) {
         // Each sprite bounces between y 0 and y -30: moving down it flips at 0 or below, moving
         // up it flips at -30 or above. For example, velY 5 at y 0 becomes -5, and the sprite
         // moves to -5 on the same tick.
         if((item = (MovingSprite)this.m_actorSceneItems.get(i)).velY > 0 && item.y >= 0 || item.velY < 0 && item.y <= -30) {
            item.velY = -item.velY;
         }

         item.y += item.velY;
      }

      // At step 30 the actor's scene item is moved to gTlx, gTown.
      if(this.gAi3 == 30 && !this.isActorGone(1)) {
         this.m_actorSceneItem.x = this.gTlx;
         this.m_actorSceneItem.y = this.gTown;
      }

      if(this.gAi3 >= this.m_steps) {
         this.onStart();
      }

   }

   private void updateWave() {
      // Simple ballistic step: gravity is added to the fall velocity before the position moves, so
      // each tick's fall includes that tick's acceleration.
      this.m_fallVelY += this.m_gravity;
      this.m_effectX += this.m_fallVelX;
      this.m_effectY += this.m_fallVelY;
      // On the final step the effect point is reset to gTlx, with x scaled by 1000 to match its
      // thousandths storage. The landing effect spawns 10 below gTown.
      if(this.gAi3 == this.m_steps) {
         this.m_effectX = this.gTlx * 1000;
         this.m_effectY = this.gTown;
         GameScene2.spawnEffect((short)68, 0, this.gTlx, this.gTown + 10, this.gAi2, this.m_target1);
      }

      MovingSprite item;
      if(this.gAi3 < this.m_steps) {
         // The loop bound lets the body run exactly once, so one sprite is dropped at the current
         // effect point on each step before m_steps. It uses m_imageEast when randomBelow(3)
         // returns 0, otherwise m_imageSouth.
         for(int i = 0; i <= 0; ++i) {
            (item = new MovingSprite()).x = this.m_effectX / 1000;
            item.y = this.m_effectY;
            if(TrigMath.randomBelow(3) == 0) {
               item.sprite = this.m_imageEast;
            } else {
               item.sprite = this.m_imageSouth;
            }

            this.m_actorSceneItems.add(item);
         }
      } else if(this.m_actorSceneItems.size() == 0) {
         this.onStart();
      }

      // Each sprite lives 8 ticks. Aging happens after the new sprite is added, so it already
      // counts 1 on the tick it appears.
      for(int i = 0; i < this.m_actorSceneItems.size(); ++i) {
         item = (MovingSprite)this.m_actorSceneItems.get(i);
         ++item.gLightningEffectId;
         if(item.gLightningEffectId >= 8) {
            this.m_actorSceneItems.remove(item);
            --i;
         }
      }

   }

   private void updateEffectTimers() {
      // From step 11 on, every particle in the list is aged one count per call. The routine itself
      // ends only on elapsed time, not on gAi3.
      if(this.gAi3 > 10) {
         for(int i = 0; i < this.m_otherProjectileSceneItems.size(); ++i) {
            ++((Particle)this.m_otherProjectileSceneItems.get(i)).m_stepCount;
         }
      }

      if(GameCanvas.lastFrameTime - this.m_actorStartTime >= this.m_duration) {
         this.onStart();
      }
   }

   private void updateStartBanner() {
      if(this.gAi3 == 5 && !this.isActorGone(1)) {
         // The timed effect gets whatever remains of m_duration minus 200, cast to short. For
         // example, duration 3000 with 500 already elapsed gives 2300.
         GameScene2.spawnTimedEffect((short)30, 2, this.m_actorSceneItem.x, this.m_actorSceneItem.y - this.m_actorSceneItem.h / 2, (short)((int)(this.m_duration - (GameCanvas.lastFrameTime - this.m_actorStartTime) - 200L)), this.gAi2, this.m_target1);
      }

      if(GameCanvas.lastFrameTime - this.m_actorStartTime >= this.m_duration) {
         this.onStart();
      }

   }

   private void updateBombs() {
      if(this.gAi3 == 5 && !this.isActorGone(1)) {
         GameScene2.spawnTimedEffect((short)30, 2, this.m_actorSceneItem.x, this.m_actorSceneItem.y - this.m_actorSceneItem.h / 2, (short)((int)(this.m_duration - (GameCanvas.lastFrameTime - this.m_actorStartTime) - 200L)), this.gAi2, this.m_target1);
         // Also pins m_actorX/Y to where the actor stands at step 5, so both volleys start from
         // that spot even if the actor moves afterwards.
         this.m_actorX = this.m_actorSceneItem.x;
         this.m_actorY = this.m_actorSceneItem.y;
      }

      MovingSprite item;
      // Two volleys, at steps 20 and 40, each of four bolts stacked at y offsets -30, -10, 10 and
      // 30 from m_actorY, moving 40 per hop in the facing direction.
      if(this.gAi3 == 20 || this.gAi3 == 40) {
         for(int i = 0; i < 4; ++i) {
            (item = new MovingSprite()).x = this.m_actorX + this.m_facing * 20;
            item.y = this.m_actorY - 30 + i * 20;
            item.velX = this.m_facing * 40;
            this.m_actorSceneItems.add(item);
         }
      }

      for(int i = 0; i < this.m_primaryProjectileSceneItems.size(); ++i) {
         item = (MovingSprite)this.m_primaryProjectileSceneItems.get(i);
         ++item.gLightningEffectId;
         // Trails start fading after count 6 and advance one phase on each even count. A trail
         // whose phase starts at 0 reaches phase 3 at count 12 and is dropped.
         if(item.gLightningEffectId > 6 && item.gLightningEffectId % 2 == 0) {
            ++item.gAiphase;
         }

         if(item.gAiphase > 2) {
            this.m_primaryProjectileSceneItems.remove(item);
            --i;
         }
      }

      MovingSprite trail;
      for(int i = 0; i < this.m_actorSceneItems.size(); ++i) {
         item = (MovingSprite)this.m_actorSceneItems.get(i);
         ++item.gLightningEffectId;
         // A bolt only hops on counts 1, 4, 7, 10 and 13, leaving a trail sprite at the spot it
         // hops from.
         if(item.gLightningEffectId % 3 == 1) {
            (trail = new MovingSprite()).x = item.x;
            trail.y = item.y;
            this.m_primaryProjectileSceneItems.add(trail);
            item.x += item.velX;
         }

         if(item.gLightningEffectId > 13) {
            this.m_actorSceneItems.remove(item);
         }
      }

      if(GameCanvas.lastFrameTime - this.m_actorStartTime >= this.m_duration) {
         this.onStart();
      }

   }

   private void spawnBurst() {
      // Bursts come on steps 3, 9, 15, 21 and 27. gAi3/6 runs 0 to 4, so each column lands 40
      // further out: with m_facing 1 at step 15, x is m_actorX + 20 + 80.
      if(this.gAi3 < 30 && this.gAi3 % 6 == 3) {
         this.setTimedRandomValue(3, 5, 10, false);

         for(int i = 0; i < 4; ++i) {
            GameScene2.spawnEffect((short)52, 0, this.m_actorX + this.m_facing * 20 + this.m_facing * (this.gAi3 / 6) * 40, this.m_actorY - 30 + i * 20, this.gAi2, this.m_target1);
         }
      }

      if(this.gAi3 >= this.m_steps) {
         this.onStart();
      }

   }

   private void updateExplosions() {
      for(int i = 0; i < this.m_otherProjectileSceneItems.size(); ++i) {
         Particle particle;
         // A step count of 0 marks a particle not yet handled, so its two effects and the shake
         // roll happen on its first pass only. It is then dropped after 8 counts.
         if((particle = (Particle)this.m_otherProjectileSceneItems.get(i)).m_stepCount == 0) {
            this.setTimedRandomValue(2, 6, 10, false);
            GameScene2.spawnEffect((short)63, 0, particle.m_currentSpeed, particle.m_startSpeed, this.gAi2, this.m_target1);
            GameScene2.spawnEffect((short)59, 0, particle.m_currentSpeed, particle.m_startSpeed, this.gAi2, this.m_target1);
         }

         ++particle.m_stepCount;
         if(particle.m_stepCount >= 8) {
            this.m_otherProjectileSceneItems.remove(particle);
            --i;
         }
      }

      if(this.gAi3 >= this.m_steps && this.m_otherProjectileSceneItems.size() == 0) {
         this.onStart();
      }

   }

   private void updateHitEffects() {
      // Same as updateEffectTimers, but aging starts only after step 25.
      if(this.gAi3 > 25) {
         for(int i = 0; i < this.m_otherProjectileSceneItems.size(); ++i) {
            ++((Particle)this.m_otherProjectileSceneItems.get(i)).m_stepCount;
         }
      }

      if(GameCanvas.lastFrameTime - this.m_actorStartTime >= this.m_duration) {
         this.onStart();
      }

   }

   private void updateTargeting2() {
      if(this.gAi3 == 5) {
         GameScene2.spawnTimedEffect((short)30, 2, this.m_actorSceneItem.x, this.m_actorSceneItem.y - this.m_actorSceneItem.h / 2, (short)((int)(this.m_duration - (GameCanvas.lastFrameTime - this.m_actorStartTime) - 200L)), this.gAi2, this.m_target1);
      }

      // Only on ticks where randomBelow(6) returns 0 does the scan run. It starts at gAi1 and
      // picks the first other character within 220 of the actor. gAi1 is set one past that
      // character, wrapping to 0, so later scans move round the list instead of hitting the same
      // character each time.
      if(TrigMath.randomBelow(6) == 0) {
         for(int i = this.gAi1; i < GameScene2.startEntities.size(); ++i) {
            Character other = (Character)GameScene2.startEntities.get(i);
            if(this.gAi1 == GameScene2.startEntities.size() - 1) {
               this.gAi1 = 0;
            }

            if(other != this.m_actorSceneItem && Character.distanceBetween(this.m_actorSceneItem.x, this.m_actorSceneItem.y, other.x, other.y) <= 220) {
               this.gAi1 = i + 1;
               if(this.gAi1 >= GameScene2.startEntities.size()) {
                  this.gAi1 = 0;
               }

               GameScene2.spawnLinkedEffect((short)22, 0, other.x, other.y - other.h / 2, this.m_actorSceneItem.m_charId, this.m_actorSceneItem.m_charType, (byte)this.m_actorSceneItem.facing, this.m_target1);
               break;
            }
         }
      }

      // Ends on elapsed time or as soon as the actor is gone.
      if(GameCanvas.lastFrameTime - this.m_actorStartTime >= this.m_duration || this.isActorGone(1)) {
         this.onStart();
      }

   }

   private void spawnRings() {
      MovingSprite item;
      // Three expanding elliptical rings: 8 points every 45 degrees at step 2, 12 points every 30
      // degrees from 22 at step 8, and 16 points every 22 degrees from 45 at step 14. TrigMath
      // results are scaled by the radius and then divided by 1000, so x and y use different radii,
      // for example 43 and 23 for the first ring.
      if(this.gAi3 == 2) {
         int angle = 0;

         for(int i = 0; i < 8; ++i) {
            angle %= 360;
            item = new MovingSprite(this.m_actorX + TrigMath.cos(angle) * 43 / 1000, this.m_actorY + TrigMath.sin(angle) * 23 / 1000);
            this.m_actorSceneItems.add(item);
            GameScene2.spawnEffect((short)66, 0, item.x, item.y, this.gAi2, this.m_target1);
            angle += 45;
         }
      }

      if(this.gAi3 == 8) {
         int angle = 22;

         for(int i = 0; i < 12; ++i) {
            angle %= 360;
            item = new MovingSprite(this.m_actorX + TrigMath.cos(angle) * 65 / 1000, this.m_actorY + TrigMath.sin(angle) * 40 / 1000);
            this.m_actorSceneItems.add(item);
            GameScene2.spawnEffect((short)66, 0, item.x, item.y, this.gAi2, this.m_target1);
            angle += 30;
         }
      }

      if(this.gAi3 == 14) {
         int angle = 45;
         this.setTimedRandomValue(2, 6, 12, false);

         for(int i = 0; i < 16; ++i) {
            angle %= 360;
            item = new MovingSprite(this.m_actorX + TrigMath.cos(angle) * 100 / 1000, this.m_actorY + TrigMath.sin(angle) * 65 / 1000);
            this.m_actorSceneItems.add(item);
            GameScene2.spawnEffect((short)66, 0, item.x, item.y, this.gAi2, this.m_target1);
            angle += 22;
         }
      }

      // Ring points are tracked only for aging: each is dropped after 8 counts, the same lifetime
      // as in updateWave.
      for(int i = 0; i < this.m_actorSceneItems.size(); ++i) {
         item = (MovingSprite)this.m_actorSceneItems.get(i);
         ++item.gLightningEffectId;
         if(item.gLightningEffectId >= 8) {
            this.m_actorSceneItems.remove(item);
            --i;
         }
      }

      if(this.gAi3 >= this.m_steps) {
         this.onStart();
      }

   }

   private void updatePlayerState() {
      if(this.gAi3 < this.m_steps && !this.isActorGone(1)) {
         // Sets thinkSpeed as a ramp by step: 0, 40, ... 200 for steps 0 to 5; 480 and frozen for
         // 6 to 12; a move to gTlx, gTown with frozen cleared at 13; then (17 - gAi3) * 120,
         // giving 360, 240, 120 and 0 for steps 14 to 17; and 0 from 18 on.
         if(this.gAi3 < 6) {
            this.m_actorSceneItem.thinkSpeed = this.gAi3 * 40;
         }

         if(this.gAi3 >= 6 && this.gAi3 <= 12) {
            this.m_actorSceneItem.thinkSpeed = 480;
            this.m_actorSceneItem.frozen = true;
         }

         if(this.gAi3 == 13) {
            this.m_actorSceneItem.frozen = false;
            this.m_actorSceneItem.x = this.gTlx;
            this.m_actorSceneItem.y = this.gTown;
         }

         if(this.gAi3 > 13 && this.gAi3 < 18) {
            this.m_actorSceneItem.thinkSpeed = (17 - this.gAi3) * 120;
         }

         if(this.gAi3 >= 18) {
            this.m_actorSceneItem.thinkSpeed = 0;
         }

         // Landing at step 18: one effect 22 below the actor and two effects scattered
         // horizontally, with a 1-in-2 shake roll.
         if(this.gAi3 == 18) {
            this.setTimedRandomValue(2, 6, 10, false);
            GameScene2.spawnEffect((short)65, 0, this.m_actorSceneItem.x, this.m_actorSceneItem.y + 22, this.gAi2, this.m_target1);
            GameScene2.spawnEffect((short)59, 0, this.m_actorSceneItem.x + TrigMath.randomNonZero(10), this.m_actorSceneItem.y, this.gAi2, this.m_target1);
            GameScene2.spawnEffect((short)59, 0, this.m_actorSceneItem.x + TrigMath.randomNonZero(10), this.m_actorSceneItem.y, this.gAi2, this.m_target1);
         }

      } else {
         this.onStart();
      }
   }

   private void updateBonusItems() {
      // A plain sprite at step 15 and a phase-2 sprite at step 17, both at gTlx, gTown.
      // Termination here is by elapsed time, checked between the two spawns.
      if(this.gAi3 == 15) {
         MovingSprite item = new MovingSprite(this.gTlx, this.gTown);
         this.m_actorSceneItems.add(item);
      }

      if(GameCanvas.lastFrameTime - this.m_actorStartTime >= this.m_duration) {
         this.onStart();
      }

      if(this.gAi3 == 17) {
         MovingSprite item;
         (item = new MovingSprite(this.gTlx, this.gTown)).gAiphase = 2;
         this.m_actorSceneItems.add(item);
      }

      // On steps 19 and 21, sprites in phase 2 or 4 advance by two, so the step-17 sprite goes 2,
      // 4, 6. After step 25 every sprite's count ticks up each call instead.
      if(this.gAi3 == 19 || this.gAi3 == 21 || this.gAi3 > 25) {
         for(int i = 0; i < this.m_actorSceneItems.size(); ++i) {
            MovingSprite item = (MovingSprite)this.m_actorSceneItems.get(i);
            if(this.gAi3 >= 25) {
               ++item.gLightningEffectId;
            } else if(item.gAiphase == 2 || item.gAiphase == 4) {
               item.gAiphase += 2;
            }
         }
      }

   }

   private void updateShootingPhase() {
      MovingSprite item;
      if(this.gAi3 < this.m_steps && !this.isActorGone(1)) {
         // m_effectX drifts by the actor's velocity on every step of the phase. The velocity is
         // set at step 6 to 8, or -8 when gAi2 is 0, and returns to 0 at step 14.
         this.m_effectX += this.m_actorXVel;
         if(this.gAi3 == 6) {
            this.m_actorXVel = 8;
            if(this.gAi2 == 0) {
               this.m_actorXVel = -8;
            }

            this.m_actorSceneItem.pushSpeedX = this.m_actorXVel;
         }

         if(this.gAi3 == 10 && this.m_skillId == 217 && !GameCanvas.lowGraphic) {
            GameScene2.spawnEffect((short)137, 0, this.m_actorSceneItem.x, this.m_actorSceneItem.y + 10, this.gAi2, this.m_target1);
         }

         if(this.gAi3 == 12) {
            this.m_actorSceneItem.frozen = true;
         }

         if(this.gAi3 == 14) {
            this.m_actorXVel = 0;
            this.m_actorSceneItem.pushSpeedX = this.m_actorXVel;
            this.m_actorSceneItem.frozen = true;
         }

         // Step 20 marks every listed target that can still be found with effect 108 and a linked
         // effect 24.
         if(this.gAi3 == 20) {
            for(int i = 0; i < this.m_primaryEffects.size(); ++i) {
               ObjectInfo info;
               Character target;
               if((info = (ObjectInfo)this.m_primaryEffects.get(i)) != null && (target = Character.findCharacter((int)info.gDataX, info.gDirectionY)) != null) {
                  GameScene2.spawnEffect((short)108, 1, target.x, target.y - target.h / 2, this.gAi2, this.m_target1);
                  GameScene2.spawnLinkedEffect((short)24, 0, target.x, target.y, target.m_charId, target.m_charType, (byte)0, null);
               }
            }
         }

         // From step 16, on every step divisible by 3, the next listed target gets a marker
         // sprite. Each marker follows its owner's mid-height every tick until the phase ends.
         if(this.gAi3 >= 16 && this.gAi3 % 3 == 0 && this.gAi1 < this.m_primaryEffects.size()) {
            ObjectInfo info = (ObjectInfo)this.m_primaryEffects.get(this.gAi1);
            ++this.gAi1;
            Character target;
            if(info != null && (target = Character.findCharacter((int)info.gDataX, info.gDirectionY)) != null) {
               (item = new MovingSprite(target.x, target.y - target.h / 2)).owner = target;
               this.m_actorSceneItems.add(item);
            }
         }

         for(int i = 0; i < this.m_actorSceneItems.size(); ++i) {
            item = (MovingSprite)this.m_actorSceneItems.get(i);
            ++item.gLightningEffectId;
            item.x = item.owner.x;
            item.y = item.owner.y - item.owner.h / 2;
         }

         // At step 24 the direction flips and the actor is moved to gTarget, gTarget2; the effect
         // and firing points are then rebased on it. For example, with the actor x at 100: gAi2 0
         // gives effectX 85 and actorX 85; gAi2 2 gives effectX 37 and actorX 115.
         if(this.gAi3 == 24) {
            this.toggleDirection();
            this.m_actorSceneItem.facing = this.gAi2;
            this.m_actorSceneItem.x = this.gTarget;
            this.m_actorSceneItem.y = this.gTarget2;
            this.m_actorX = this.m_actorSceneItem.x;
            this.m_actorY = this.m_actorSceneItem.y - this.m_actorSceneItem.h / 2;
            this.m_effectX = this.m_actorX - 15;
            this.m_effectY = this.m_actorSceneItem.y - 22;
            int offsetX = -15;
            if(this.gAi2 == 2) {
               offsetX = 15;
               this.m_effectX = this.m_actorX - 63;
            }

            this.m_actorX += offsetX;
            this.m_actorY -= 5;
         }

         if(this.gAi3 == 26) {
            this.m_actorSceneItem.frozen = false;
         }
      } else {
         // Finish: a 1-in-10 shake for the local player only, then an effect 64 on each marker
         // (variant 1 for skill 185) and movement mode 1 for its owner, before onStart.
         this.setTimedRandomValue(10, 5, 10, true);

         for(int i = 0; i < this.m_actorSceneItems.size(); ++i) {
            item = (MovingSprite)this.m_actorSceneItems.get(i);
            int variant = 0;
            if(this.m_skillId == 185) {
               variant = 1;
            }

            GameScene2.spawnEffect((short)64, variant, item.x, item.y, this.gAi2, this.m_target1);
            this.setMovementMode(1, item.owner);
         }

         this.onStart();
      }

   }

   private void updateHomingPhase() {
      Particle particle;
      if(this.gAi3 < this.m_steps && !this.isActorGone(1)) {
         this.m_effectX += this.m_actorXVel;
         if(this.gAi3 == 6) {
            this.m_actorXVel = 8;
            if(this.gAi2 == 0) {
               this.m_actorXVel = -8;
            }

            this.m_actorSceneItem.pushSpeedX = this.m_actorXVel;
         }

         // Same timeline as updateShootingPhase, but effect 137 here does not depend on the skill
         // id, and targets receive homing particles instead of markers.
         if(this.gAi3 == 10 && !GameCanvas.lowGraphic) {
            GameScene2.spawnEffect((short)137, 1, this.m_actorSceneItem.x, this.m_actorSceneItem.y + 10, this.gAi2, this.m_target1);
         }

         if(this.gAi3 == 12) {
            this.m_actorSceneItem.frozen = true;
         }

         if(this.gAi3 == 14) {
            this.m_actorXVel = 0;
            this.m_actorSceneItem.pushSpeedX = this.m_actorXVel;
            this.m_actorSceneItem.frozen = true;
         }

         if(this.gAi3 == 20) {
            for(int i = 0; i < this.m_primaryEffects.size(); ++i) {
               ObjectInfo info;
               Character target;
               if((info = (ObjectInfo)this.m_primaryEffects.get(i)) != null && (target = Character.findCharacter((int)info.gDataX, info.gDirectionY)) != null) {
                  GameScene2.spawnEffect((short)108, 1, target.x, target.y - target.h / 2, this.gAi2, this.m_target1);
               }
            }
         }

         // Starting at step 12 (the first multiple of 3 from 10), each homing shot aims from
         // m_actorX and from the actor item's current y, or from m_actorY if the actor is gone.
         if(this.gAi3 >= 10 && this.gAi3 % 3 == 0 && this.gAi1 < this.m_primaryEffects.size()) {
            ObjectInfo info = (ObjectInfo)this.m_primaryEffects.get(this.gAi1);
            ++this.gAi1;
            Character target;
            if(info != null && (target = Character.findCharacter((int)info.gDataX, info.gDirectionY)) != null) {
               Particle fresh = new Particle();
               int startY = this.m_actorY;
               if(!this.isActorGone(1)) {
                  startY = this.m_actorSceneItem.y;
               }

               Particle homing = this.setValuesFromPoints(target.x - this.m_actorX, target.y - startY, fresh, this.m_actorX, startY, target.x, target.y);
               homing.m_owner2 = target;
               this.m_actorSceneItems.add(homing);
            }
         }

         for(int i = 0; i < this.m_actorSceneItems.size(); ++i) {
            (particle = (Particle)this.m_actorSceneItems.get(i)).update();
            // When a particle's step count reaches gParticleSpreadDegrees it has arrived: it stops
            // and records the target's position in m_currentSpeed/m_startSpeed, which the closing
            // burst uses as its spawn point.
            if(particle.m_stepCount == particle.gParticleSpreadDegrees) {
               this.setMovementMode(1, particle.m_owner2);
               particle.velX = 0;
               particle.velY = 0;
               particle.m_currentSpeed = particle.m_owner2.x;
               particle.m_startSpeed = particle.m_owner2.y;
            }

            // After arrival the target's thinkSpeed is re-rolled between 20 and 30 every tick, and
            // for the next three counts it is also put in movement mode -1. Particles are kept
            // until the phase ends.
            if(particle.m_stepCount > particle.gParticleSpreadDegrees) {
               particle.m_owner2.thinkSpeed = TrigMath.randomRange(20, 30);
               if(particle.m_stepCount < particle.gParticleSpreadDegrees + 4) {
                  this.setMovementMode(-1, particle.m_owner2);
               }
            }
         }

         if(this.gAi3 == 24) {
            this.toggleDirection();
            this.m_actorSceneItem.facing = this.gAi2;
            this.m_actorSceneItem.x = this.gTarget;
            this.m_actorSceneItem.y = this.gTarget2;
            this.m_actorX = this.m_actorSceneItem.x;
            this.m_actorY = this.m_actorSceneItem.y - this.m_actorSceneItem.h / 2;
            this.m_effectX = this.m_actorX - 15;
            this.m_effectY = this.m_actorSceneItem.y - 22;
            int offsetX = -15;
            if(this.gAi2 == 2) {
               offsetX = 15;
               this.m_effectX = this.m_actorX - 63;
            }

            this.m_actorX += offsetX;
            this.m_actorY -= 5;
         }

         if(this.gAi3 == 26) {
            this.m_actorSceneItem.frozen = false;
         }
      } else {
         this.setTimedRandomValue(10, 5, 10, true);

         for(int i = 0; i < this.m_actorSceneItems.size(); ++i) {
            particle = (Particle)this.m_actorSceneItems.get(i);
            // The burst is drawn at the recorded hit point, raised by half the target's current
            // height.
            GameScene2.spawnEffect((short)64, 2, particle.m_currentSpeed, particle.m_startSpeed - particle.m_owner2.h / 2, this.gAi2, this.m_target1);
            this.setMovementMode(1, particle.m_owner2);
         }

         this.onStart();
      }

   }

   private void toggleDirection() {
      // gAi2 flips between 2 and 0; any value other than 2, including 0, becomes 2.
      this.gAi2 = (byte)(this.gAi2 == 2?0:2);
   }

   // With a 1-in-chance roll, sets Camera.shakeTime to a random value between min and max;
   // when localOnly is set, only while the actor is present and is the local player.
   private void setTimedRandomValue(int chance, int min, int max, boolean localOnly) {
      // Because of short-circuiting, randomBelow is only called when the local-player test passes
      // (or localOnly is false), so skipped calls do not draw a random number.
      if((!localOnly || !this.isActorGone(1) && this.m_actorSceneItem == GameScene2.localPlayer) && TrigMath.randomBelow(chance) == 0) {
         Camera.shakeTime = TrigMath.randomRange(min, max);
      }

   }

   private void updateRingHoming() {
      // Step 15 marks each target that can still be found with linked effect 24 before any shot
      // leaves.
      if(this.gAi3 == 15) {
         for(int i = 0; i < this.m_primaryEffects.size(); ++i) {
            ObjectInfo info;
            Character target;
            if((info = (ObjectInfo)this.m_primaryEffects.get(i)) != null && (target = Character.findCharacter((int)info.gDataX, info.gDirectionY)) != null) {
               GameScene2.spawnLinkedEffect((short)24, 0, target.x, target.y, target.m_charId, target.m_charType, (byte)0, null);
            }
         }
      }

      // Shots go out on steps 21, 24, 27 and so on, one target per shot, until gAi1 runs past the
      // end of m_primaryEffects.
      if(this.gAi3 > 20 && this.gAi3 % 3 == 0 && this.gAi1 < this.m_primaryEffects.size()) {
         ObjectInfo info = (ObjectInfo)this.m_primaryEffects.get(this.gAi1);
         ++this.gAi1;
         Character target;
         if(info != null && (target = Character.findCharacter((int)info.gDataX, info.gDirectionY)) != null) {
            Particle fresh = new Particle();
            int startY = this.m_actorY;
            if(!this.isActorGone(1)) {
               startY = this.m_actorSceneItem.y;
            }

            Particle homing = this.setValuesFromPoints(target.x - this.m_actorX, target.y - startY, fresh, this.m_actorX, startY, target.x, target.y);
            homing.m_owner2 = target;
            this.m_actorSceneItems.add(homing);
         }
      }

      for(int i = 0; i < this.m_actorSceneItems.size(); ++i) {
         Particle particle;
         (particle = (Particle)this.m_actorSceneItems.get(i)).update();
         if(particle.m_stepCount == particle.gParticleSpreadDegrees) {
            this.setMovementMode(1, particle.m_owner2);
            particle.velX = 0;
            particle.velY = 0;
            particle.m_currentSpeed = particle.m_owner2.x;
            particle.m_startSpeed = particle.m_owner2.y;
         }

         // Same arrival handling as updateHomingPhase, except that a particle is removed 8 counts
         // after arriving, so the routine's list empties as hits finish.
         if(particle.m_stepCount > particle.gParticleSpreadDegrees) {
            particle.m_owner2.thinkSpeed = TrigMath.randomRange(20, 30);
            if(particle.m_stepCount < particle.gParticleSpreadDegrees + 4) {
               this.setMovementMode(-1, particle.m_owner2);
            }

            if(particle.m_stepCount >= particle.gParticleSpreadDegrees + 8) {
               this.m_actorSceneItems.remove(particle);
               --i;
            }
         }
      }

      if(this.gAi3 >= this.m_steps) {
         this.onStart();
      }

   }
}
