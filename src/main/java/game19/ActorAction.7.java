/*
 * Per-tick update routines for an attack effect, each driving short-lived particles from the
 * inherited step counter. Most routines move an origin by its velocity, spawn Mover2 particles on
 * chosen steps, and age particles by ticks until a lifetime is reached. At or past maxIter they
 * call onStart, often only once the particles list has emptied. Aimed routines also call
 * applyAction on the target and spawn projectiles at lastX/lastY on the step equal to maxIter.
 * variant selects sub-behaviour throughout. stepCount is read and reset here but never
 * incremented, so it has to advance between calls.
 */
package game19;

public final class ActorAction extends Pursuit {
   /**
    * Sub-mode selector that each routine compares against its own set of values, for example 2 or
    * 3 in updateShots and 11 or 12 in spawnRings.
    */
   private byte variant = 0;
   /**
    * Particles shared by whichever routine is running. Every loop that drops an entry steps its
    * index back by one so the slot is read again after removal.
    */
   private ObjectList particles = new ObjectList();
   /**
    * Ring points in spawnRings that landed on tile 0 or 2. They outlive the normal ring points (8
    * ticks against 3) and spawn projectile 63 when they expire.
    */
   private ObjectList bufferB = new ObjectList();
   /**
    * Target of applyAction and the aim point for the aimed routines. Most routines check it for
    * null, but fireAtTarget, fireAimed and fireDoubleLane pass it to applyAction without a check.
    */
   private Character target;
   /**
    * Start of the timed attack in the same clock as GameMain.lastTickMillis. Rounds repeat until
    * delay3 milliseconds have passed since this moment.
    */
   private long startTime4;
   private int delay3;
   private int count2 = 0;
   /**
    * originX and originY, together with scaleDiv and count2, are passed unchanged to spawnRing
    * each time a timed attack round restarts.
    */
   private int originX;
   private int originY;

   private void spawnShots() {
      // The origin keeps moving every step, even after spawning stops, until the routine hands off
      // to onStart.
      this.posX += this.velX;
      this.posY += this.velY;
      if (this.stepCount == 2 || this.stepCount == 4 || this.stepCount == 6) {
         // On steps 2, 4 and 6 the origin's x is snapped back to 24 pixels behind accumY along
         // heading. The in-between steps drift by velX only.
         this.posX = this.accumY - this.heading * 24;
      }

      if (this.stepCount >= 7 && this.velX <= 20) {
         // From step 7 on, velX grows by twice heading per step while it is at most 20. With
         // heading 1, a velX of 20 becomes 22 and then stops growing.
         this.velX += this.heading << 1;
      }

      int index;
      for(index = 0; index < this.particles.size(); ++index) {
         Mover2 shot;
         (shot = (Mover2)this.particles.get(index)).advance();
         // In scale 0 mode, a shot's maxHealth is zeroed once its ticks reach 2.
         if (this.scale == 0 && shot.ticks == 2) {
            shot.maxHealth = 0;
         }

         if (shot.ticks >= shot.health) {
            this.particles.remove(shot);
            --index;
         }
      }

      if (this.stepCount < this.maxIter) {
         Mover2 spawned;
         if (this.scale == 1) {
            index = 0;

            // a vertical fan of shots; the middle ones last longer
            while(index <= this.weights[this.stepCount]) {
               spawned = new Mover2();
               spawned.posX = this.posX;
               // index is post-incremented here, so in the health checks below, index - 1 is the
               // current shot's slot. With weights 3, slots 0 to 3 sit at y offsets -30, -10, 10
               // and 30 with health 2, 4, 4, 2. With weights 4, five shots at -40 to 40 get 2, 4,
               // 6, 4, 2.
               spawned.posY = this.posY - this.weights[this.stepCount] * 10 + index++ * 20;
               if (this.weights[this.stepCount] >= 2) {
                  if (this.weights[this.stepCount] == 2) {
                     if (index - 1 == 1) {
                        spawned.health = 4;
                     } else {
                        spawned.health = 2;
                     }
                  } else if (this.weights[this.stepCount] == 3) {
                     if (index - 1 != 1 && index - 1 != 2) {
                        spawned.health = 2;
                     } else {
                        spawned.health = 4;
                     }
                  } else if (index - 1 == 2) {
                     spawned.health = 6;
                  } else if (index - 1 != 1 && index - 1 != 3) {
                     spawned.health = 2;
                  } else {
                     spawned.health = 4;
                  }
               } else {
                  spawned.health = 2;
               }

               this.particles.add(spawned);
            }
         } else if (this.weights[this.stepCount] == 2) {
            spawned = new Mover2();
            spawned.posX = this.posX;
            spawned.posY = this.posY;
            spawned.maxHealth = 1;
            spawned.health = 4;
            this.particles.add(spawned);
         }
      }

      // Finishing waits for both the step limit and every shot in flight to expire.
      if (this.stepCount >= this.maxIter && this.particles.size() == 0) {
         this.onStart();
      }
   }

   private void updateShots() {
      int index;
      for(index = 0; index < this.particles.size(); ++index) {
         Mover2 shot = (Mover2)this.particles.get(index);
         // Shots here live three updates and are then dropped.
         shot.ticks += 1;
         if (shot.ticks >= 3) {
            this.particles.remove(shot);
            --index;
         }
      }

      if (this.stepCount >= this.maxIter) {
         if (this.particles.size() == 0) {
            this.onStart();
            return;
         }
      } else if ((this.variant == 2 || this.variant == 3) && this.stepCount % 2 == 0) {
         // Only variants 2 and 3 leave a randomly jittered shot, and only on even steps.
         Mover2 spawned = new Mover2(this.posX + MathUtil.randomNonZero(15), this.posY + MathUtil.randomNonZero(20));
         this.particles.add(spawned);
      }

   }

   private void fireAtTarget() {
      if (this.stepCount == this.maxIter) {
         // On the final step the action lands and the hit projectiles appear at lastX/lastY.
         // Variant 1 uses projectile 25 and other variants use 8, with projectile 93 always added.
         this.applyAction(1, this.target);
         if (this.variant == 1) {
            GameView.spawnProjectile((short)25, 0, this.lastX, this.lastY, direction, this.goal);
         } else {
            GameView.spawnProjectile((short)8, 0, this.lastX, this.lastY, direction, this.goal);
         }

         GameView.spawnProjectile((short)93, 2, this.lastX, this.lastY, direction, this.goal);
      }

      if (this.stepCount >= this.maxIter) {
         if (this.particles.size() == 0) {
            this.onStart();
         }
      } else if (this.stepCount > 0) {
         Mover2 trail;
         if (this.variant == 1) {
            trail = new Mover2(this.posX, this.posY);
            this.particles.add(trail);
         }

         this.posX += this.velX;
         this.posY += this.velY;
      }

      if (this.stepCount == 1) {
         // aim at the middle of the target's body
         if (this.target != null) {
            this.lastY = this.target.y - this.target.hitHeight / 2;
         }

         int dx = this.lastX - this.posX;
         int dy = this.lastY - this.posY;
         this.scaleDiv = 14;
         // computeSize runs after this step's move, so whatever it sets takes effect from step 2.
         // maxIter is then extended by 2 on top of its result.
         this.computeSize(dx, dy, null);
         this.maxIter += 2;
      }

      for(int index = 0; index < this.particles.size(); ++index) {
         Mover2 shot = (Mover2)this.particles.get(index);
         shot.ticks += 1;
         if (shot.ticks >= 4) {
            this.particles.remove(shot);
            --index;
         }
      }

   }

   private void scatterShots() {
      Mover2 shot;
      // A jittered shot is added on every even step before the limit. When counter is 138, its
      // maxHealth comes from randomBelow(2).
      if (this.stepCount < this.maxIter && this.stepCount % 2 == 0) {
         shot = new Mover2();
         shot.posX = this.posX + MathUtil.randomNonZero(20);
         shot.posY = this.posY + MathUtil.randomNonZero(20);
         if (this.counter == 138) {
            shot.maxHealth = MathUtil.randomBelow(2);
         }

         this.particles.add(shot);
      }

      // This test uses > rather than >=, so the routine runs at least one step past maxIter before
      // onStart.
      if (this.stepCount > this.maxIter && this.particles.size() == 0) {
         this.onStart();
      }

      for(int index = 0; index < this.particles.size(); ++index) {
         shot = (Mover2)this.particles.get(index);
         shot.ticks += 1;
         if (shot.ticks >= 6) {
            this.particles.remove(shot);
            --index;
         }
      }

   }

   private void spawnRings() {
      Mover2 ring;
      // onStart is called here, but the rest of this method still runs in the same call, so aging
      // and bufferB expiry continue this step.
      if (this.stepCount >= this.maxIter) {
         this.onStart();
      }

      if (this.stepCount == 0) {
         int angle = 0;

         for(int count = 0; count < 8; ++count) {
            // cos and sin results are divided by 1000 and so act as thousandths. Step 0 places 8
            // points 45 degrees apart on an ellipse 45 wide and 35 tall around the origin.
            ring = new Mover2(this.posX + MathUtil.cos(angle) * 45 / 1000, this.posY + MathUtil.sin(angle) * 35 / 1000);
            this.particles.add(ring);
            angle += 45;
         }
      }

      int spawnedCount = 0;
      if (this.stepCount == 3) {
         int angle = 0;

         for(int count = 0; count < 12; ++count) {
            ring = new Mover2(this.posX + MathUtil.cos(angle) * 75 / 1000, this.posY + MathUtil.sin(angle) * 45 / 1000);
            this.particles.add(ring);
            int tile;
            // On step 3, 12 points sit 30 degrees apart on a 75 by 45 ellipse. For variants 11 and
            // 12, points over tile 0 or 2 also go into bufferB and spawn projectile 110.
            if ((this.variant == 11 || this.variant == 12) && ((tile = GameMain.worldMap.tileAt(ring.posX, ring.posY)) == 0 || tile == 2)) {
               this.bufferB.add(ring);
               GameView.spawnProjectile((short)110, 0, ring.posX, ring.posY, direction, this.goal);
            }

            angle += 30;
         }
      }

      // On step 6, except in variant 12, 24 points sit 15 degrees apart on an 85 by 55 ellipse.
      // spawnedCount is raised before the check, so only points 2, 4, 6 and so on that pass the
      // tile test spawn projectile 110.
      if (this.stepCount == 6 && this.variant != 12) {
         int angle = 0;

         for(int count = 0; count < 24; ++count) {
            ++spawnedCount;
            ring = new Mover2(this.posX + MathUtil.cos(angle) * 85 / 1000, this.posY + MathUtil.sin(angle) * 55 / 1000);
            this.particles.add(ring);
            int tile;
            if (this.variant == 11 && ((tile = GameMain.worldMap.tileAt(ring.posX, ring.posY)) == 0 || tile == 2)) {
               this.bufferB.add(ring);
               if (spawnedCount % 2 == 0) {
                  GameView.spawnProjectile((short)110, 0, ring.posX, ring.posY, direction, this.goal);
               }
            }

            angle += 15;
         }
      }

      // The outermost ring, 32 points 11 degrees apart on a 115 by 80 ellipse, appears only in
      // variant 11 on step 10.
      if (this.stepCount == 10 && this.variant == 11) {
         int angle = 0;

         for(int count = 0; count < 32; ++count) {
            ++spawnedCount;
            Mover2 outerRing = new Mover2(this.posX + MathUtil.cos(angle) * 115 / 1000, this.posY + MathUtil.sin(angle) * 80 / 1000);
            this.particles.add(outerRing);
            int tile;
            if (this.variant == 11 && ((tile = GameMain.worldMap.tileAt(outerRing.posX, outerRing.posY)) == 0 || tile == 2)) {
               this.bufferB.add(outerRing);
               if (spawnedCount % 2 == 0) {
                  GameView.spawnProjectile((short)110, 0, outerRing.posX, outerRing.posY, direction, this.goal);
               }
            }

            angle += 11;
         }
      }

      int removedCount;
      for(int index = 0; index < this.particles.size(); ++index) {
         Mover2 shot = (Mover2)this.particles.get(index);
         shot.ticks += 1;
         if (shot.ticks >= 3) {
            this.particles.remove(shot);
            --index;
         }
      }

      // removedCount restarts every call, so projectile 63 is spawned for the first, third, fifth
      // and so on bufferB entry expiring in this call.
      removedCount = 0;

      for(int index = 0; index < this.bufferB.size(); ++index) {
         Mover2 shot = (Mover2)this.bufferB.get(index);
         shot.ticks += 1;
         if (shot.ticks >= 8) {
            if (removedCount % 2 == 0) {
               GameView.spawnProjectile((short)63, 0, shot.posX, shot.posY, direction, this.goal);
            }

            ++removedCount;
            this.bufferB.remove(shot);
            --index;
         }
      }

   }

   private void updateTimedAttack() {
      int index;
      for(index = 0; index < this.particles.size(); ++index) {
         Mover mover;
         (mover = (Mover)this.particles.get(index)).step();
         // Every mover is stepped once more before the whole round is removed at the limit.
         if (this.stepCount >= this.maxIter) {
            this.particles.remove(mover);
            --index;
         }
      }

      if (this.stepCount >= this.maxIter) {
         // Once the total duration is over, everything is cleared and control passes to onStart.
         // Otherwise a new round of 4 to 6 steps starts at the same origin.
         if (GameMain.lastTickMillis - this.startTime4 >= (long)this.delay3) {
            this.particles.clear();
            this.onStart();
            return;
         }

         // start another round until the total duration has passed
         this.maxIter = MathUtil.randomRange(4, 6);
         this.stepCount = 0;
         this.spawnRing(this.scaleDiv, this.originX, this.originY, 0, this.count2);
      }

   }

   /**
    * Identical to updateTimedAttack except that the new ring is spawned with 10 instead of 0 as
    * its fourth argument.
    */
   private void updateTimedAttackTen() {
      int index;
      for(index = 0; index < this.particles.size(); ++index) {
         Mover mover;
         (mover = (Mover)this.particles.get(index)).step();
         if (this.stepCount >= this.maxIter) {
            this.particles.remove(mover);
            --index;
         }
      }

      if (this.stepCount >= this.maxIter) {
         if (GameMain.lastTickMillis - this.startTime4 >= (long)this.delay3) {
            this.particles.clear();
            this.onStart();
            return;
         }

         this.maxIter = MathUtil.randomRange(4, 6);
         this.stepCount = 0;
         this.spawnRing(this.scaleDiv, this.originX, this.originY, 10, this.count2);
      }

   }

   private void fireAimed() {
      // The same as fireAtTarget's hit, but always with projectile 25, with no projectile 93, and
      // with a trail left by every variant.
      if (this.stepCount == this.maxIter) {
         this.applyAction(1, this.target);
         GameView.spawnProjectile((short)25, 0, this.lastX, this.lastY, direction, this.goal);
      }

      if (this.stepCount >= this.maxIter) {
         if (this.particles.size() == 0) {
            this.onStart();
         }
      } else if (this.stepCount > 0) {
         Mover2 trail = new Mover2(this.posX, this.posY);
         this.particles.add(trail);
         this.posX += this.velX;
         this.posY += this.velY;
      }

      if (this.stepCount == 1) {
         if (this.target != null) {
            this.lastY = this.target.y - this.target.hitHeight / 2;
         }

         int dx = this.lastX - this.posX;
         int dy = this.lastY - this.posY;
         this.scaleDiv = 14;
         this.computeSize(dx, dy, null);
         this.maxIter += 2;
      }

      for(int index = 0; index < this.particles.size(); ++index) {
         Mover2 shot = (Mover2)this.particles.get(index);
         shot.ticks += 1;
         if (shot.ticks >= 4) {
            this.particles.remove(shot);
            --index;
         }
      }

   }

   private void fireWithSound() {
      // Nothing is applied or spawned at the limit when there is no target. Variant 5 passes 4 to
      // projectile 25 and 3 as the effect type of projectile 93, where other variants pass 0.
      if (this.stepCount == this.maxIter && this.target != null) {
         this.applyAction(1, this.target);
         if (this.variant == 5) {
            GameView.spawnProjectile((short)25, 4, this.lastX, this.lastY, direction, this.goal);
         } else {
            GameView.spawnProjectile((short)25, 0, this.lastX, this.lastY, direction, this.goal);
         }
      }

      if (this.stepCount >= this.maxIter) {
         if (this.stepCount == this.maxIter && this.target != null) {
            int effectType = 0;
            if (this.variant == 5) {
               effectType = 3;
            }

            GameView.spawnProjectile((short)93, effectType, this.posX, this.posY, direction, this.goal);
         }

         if (this.particles.size() == 0) {
            this.onStart();
         }
      } else {
         Mover2 trail;
         if (this.variant > 0) {
            trail = new Mover2(this.posX, this.posY);
            this.particles.add(trail);
         }

         this.posX += this.velX;
         this.posY += this.velY;
      }

      for(int index = 0; index < this.particles.size(); ++index) {
         Mover2 shot = (Mover2)this.particles.get(index);
         shot.ticks += 1;
         if (shot.ticks >= 3) {
            this.particles.remove(shot);
            --index;
         }
      }

   }

   private void fireDoubleLane() {
      if (this.stepCount == this.maxIter) {
         this.applyAction(1, this.target);
         if (this.target != null) {
            // stepCount equals maxIter here, so the second argument is 0 only when maxIter is 0 to
            // 2. For example, maxIter 5 gives 5 / 3 = 1.
            GameView.spawnProjectile((short)19, this.stepCount / 3 == 0 ? 0 : 1, this.target.x, this.target.y - this.target.hitHeight / 2, direction, this.goal);
            GameView.spawnProjectile((short)93, 0, this.target.x, this.target.y - this.target.hitHeight / 2, direction, this.goal);
            if (this.variant == 2) {
               GameView.spawnProjectile((short)108, 6, this.target.x, this.target.y - this.target.hitHeight / 2, direction, this.goal);
            }
         }
      }

      if (this.stepCount >= this.maxIter) {
         if (this.particles.size() == 0) {
            this.onStart();
         }
      } else {
         Mover2 trail;
         // Variant 2 leaves two parallel trails, 16 pixels above and below the path.
         if (this.variant == 2) {
            trail = new Mover2(this.posX, this.posY - 16);
            this.particles.add(trail);
            trail = new Mover2(this.posX, this.posY + 16);
            this.particles.add(trail);
         }

         this.posX += this.velX;
         this.posY += this.velY;
      }

      for(int index = 0; index < this.particles.size(); ++index) {
         Mover2 shot = (Mover2)this.particles.get(index);
         shot.ticks += 1;
         if (shot.ticks >= 3) {
            this.particles.remove(shot);
            --index;
         }
      }

   }

   private void followTarget() {
      // The effect sticks to the target each step. Variant 0 sits at mid-body, variant 1 sits 8
      // pixels above its top, and other variants keep their own posY.
      if (this.target != null) {
         this.posX = this.target.x;
         if (this.variant == 0) {
            this.posY = this.target.y - this.target.hitHeight / 2;
         } else if (this.variant == 1) {
            this.posY = this.target.y - this.target.hitHeight - 8;
         }
      }

      if (this.stepCount >= this.maxIter) {
         this.onStart();
      }

   }

   private void ageAllShots() {
      for(int index = 0; index < this.particles.size(); ++index) {
         Mover2 shot;
         (shot = (Mover2)this.particles.get(index)).advance();
         // Each shot's stepY grows by one per tick. Shots are never removed here, and the end
         // depends only on the step limit.
         ++shot.stepY;
      }

      if (this.stepCount >= this.maxIter) {
         this.onStart();
      }

   }

   private void updateFading() {
      if (this.stepCount == 10) {
         // At step 10, delay is set to -1.
         this.delay = -1;
      }

      for(int index = 0; index < this.particles.size(); ++index) {
         Mover2 shot;
         (shot = (Mover2)this.particles.get(index)).advance();
         // While ticks are below armor the shot keeps gaining stepY. On the tick that equals armor
         // it lands, as the next comment explains.
         if (shot.ticks < shot.armor) {
            ++shot.stepY;
         } else if (shot.ticks == shot.armor) {
            // landed: stop, and drop it at once unless the ground tile allows it
            shot.stepX = 0;
            shot.stepY = 0;
            int tile;
            if ((tile = GameMain.worldMap.tileAt(shot.posX, shot.posY)) != 0 && tile != 2) {
               // A ticks value of 100 marks the shot for removal in the check below within the
               // same pass.
               shot.ticks = 100;
            }
         }

         if (shot.ticks >= 100 || shot.ticks >= shot.health) {
            this.particles.remove(shot);
            --index;
         }
      }

      if (this.stepCount >= this.maxIter) {
         this.onStart();
      }

   }

   private void updateRetarget() {
      if (this.stepCount == 10) {
         this.delay = -1;
      }

      for(int index = 0; index < this.particles.size(); ++index) {
         Mover2 shot;
         (shot = (Mover2)this.particles.get(index)).advance();
         if (shot.cooldown == 1) {
            // For a shot already switched over (cooldown 1), the second-to-last tick sets
            // maxHealth from the ticks remaining. For example, health 10 at ticks 9 gives 2 - 1 =
            // 1. The clamp below keeps maxHealth within 0 to 2.
            if (shot.ticks > shot.health - 2) {
               shot.maxHealth = 2 - (shot.health - shot.ticks);
            }

            if (shot.maxHealth > 2 || shot.maxHealth < 0) {
               shot.maxHealth = 2;
            }
         }

         if (shot.ticks < shot.armor) {
            ++shot.stepY;
         } else if (shot.ticks == shot.armor) {
            shot.stepX = 0;
            shot.stepY = 0;
            int tile;
            if ((tile = GameMain.worldMap.tileAt(shot.posX, shot.posY)) != 0 && tile != 2) {
               shot.ticks = 100;
            } else if (this.counter != 115 && MathUtil.randomBelow(2) == 0 && (shot.maxHealth == 2 || shot.maxHealth == 3)) {
               shot.cooldown = 1;
               shot.maxHealth = 0;
            }
         }

         if (shot.ticks >= 100 || shot.ticks >= shot.health) {
            this.particles.remove(shot);
            --index;
         }
      }

      // Step 80 ends the routine even if shots are still alive, which caps how long landed shots
      // can keep it running.
      if (this.stepCount >= this.maxIter && this.particles.size() == 0 || this.stepCount >= 80) {
         this.onStart();
      }

   }

   private void burstParticles() {
      int index;
      Mover2 shot;
      // The step equal to maxIter still spawns three shots, so the empty-list check below cannot
      // pass on that step.
      if (this.stepCount <= this.maxIter) {
         for(index = 0; index < 3; ++index) {
            shot = new Mover2(this.posX + MathUtil.randomNonZero(4), this.posY + MathUtil.randomNonZero(4));
            // A random start age shortens lifetimes unevenly against the limit of 4. A shot
            // starting at 2 is gone after two updates.
            shot.ticks = MathUtil.randomBelow(3);
            this.particles.add(shot);
         }

         this.posX += this.velX;
         this.posY += this.velY;
      }

      if (this.stepCount == this.maxIter) {
         GameView.spawnProjectile((short)1, 0, this.lastX, this.lastY, direction, this.goal);
      }

      if (this.stepCount >= this.maxIter && this.particles.size() == 0) {
         this.onStart();
      }

      for(index = 0; index < this.particles.size(); ++index) {
         shot = (Mover2)this.particles.get(index);
         // Burst shots sink 2 pixels per update as they age.
         shot.posY += 2;
         shot.ticks += 1;
         if (shot.ticks >= 4) {
            this.particles.remove(shot);
            --index;
         }
      }

   }
}
