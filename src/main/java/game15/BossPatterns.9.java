/*
 * Runs a boss's scripted attack patterns, one private update method per pattern, each driven by
 * the inherited stepCount and called once per step. Most patterns resolve the RenderData entries
 * in listener to characters with Character2.findByType, skipping null entries and failed lookups,
 * then play GameScreen3 effects and call applyTurn on each hit character. Moving projectiles are
 * kept in the shared shots list, and debris or centre rings in particles; each method casts those
 * entries to the one type it expects. A pattern calls onStart once stepCount reaches maxAttempts,
 * and patterns with projectiles also wait until shots is empty so that no hit is cut short.
 */
package game15;

public final class BossPatterns extends Steering {
   /**
    * Index of the next listener entry to consume; patterns with untargeted filler spawn use it to
    * count how many targets they already handled, and none of these methods resets it.
    */
   private int spawnIndex;
   /**
    * Fallback aim point once the listener entries are used up; several patterns read its fields
    * without a null check, so it must be set before they reach that branch.
    */
   private Character2 target;
   /**
    * Holds Particle objects for updateShotList, updateTrails, updateBeams and updateStrikes, and
    * MovingEntity objects for the other patterns, so it must hold only the type the running
    * pattern casts to.
    */
   private ObjectList shots;
   /**
    * Secondary list of MovingEntity effects (debris and centre rings), advanced and expired by
    * stepCount against colorIndex.
    */
   private ObjectList particles;
   /**
    * Owner position saved by updatePlayerBoost at step 2 and written back at step 11, together
    * with savedY.
    */
   private int savedX;
   private int savedY;
   /**
    * True only between the step-2 move and the step-11 restore in updatePlayerBoost, so the
    * restore never runs unless a move happened.
    */
   private boolean ownerMoved;

   /**
    * Fires on steps 12, 15, 18 and so on; while listener entries remain it hits one entry per
    * firing, and afterwards it places random strikes near target.
    */
   private void updateAttackWave() {
      if (this.stepCount > 10 && this.stepCount % 3 == 0) {
         int variant = 0;
         // The effect variant is 1 only on a step where tickCounter is exactly 240.
         if (this.tickCounter == 240) {
            variant = 1;
         }

         RenderData entry;
         Character2 character;
         if (this.spawnIndex < this.listener.size()) {
            entry = (RenderData)this.listener.get(this.spawnIndex);
            // spawnIndex advances even when the entry is null or does not resolve, so each firing
            // uses up exactly one entry.
            ++this.spawnIndex;
            if (entry != null) {
               character = Character2.findByType(entry.id, entry.type);
               if (character != null) {
                  GameScreen3.playEffect((short)113, variant, character.x, character.y, this.direction, this.targetEntity);
                  this.applyTurn(2, character);
               }
            }
         } else if (MathUtil.nextBelow(2) == 0) {
            GameScreen3.playEffect((short)113, variant, this.target.x + MathUtil.randomNonZeroSigned(160), this.target.y + MathUtil.randomNonZeroSigned(80), this.direction, this.targetEntity);
         }

         this.maybeSetPitch(3, 5, 10, false);
      }

      // This check is independent of the spawning above, so the final step can still spawn a
      // strike before onStart runs.
      if (this.stepCount >= this.maxAttempts) {
         this.onStart();
      }

   }

   /**
    * Unlike most patterns, the final step only calls onStart and spawns nothing.
    */
   private void updateTargetMarks() {
      if (this.stepCount >= this.maxAttempts) {
         this.onStart();
      } else {
         // Steps 0, 4, 8 and so on mark every resolved character with applyTurn(1), and show an
         // effect unless isTargetGone(2).
         if (this.stepCount % 4 == 0) {
            for(int i = 0; i < this.listener.size(); ++i) {
               RenderData entry = (RenderData)this.listener.get(i);
               Character2 character;
               if (entry != null) {
                  character = Character2.findByType(entry.id, entry.type);
                  if (character != null) {
                     this.applyTurn(1, character);
                     if (!this.isTargetGone(2)) {
                        // The effect is centred on the character's body: for y 100 and height 40
                        // it lands near y 80, plus or minus MathUtil.randomNonZeroSigned(10).
                        GameScreen3.playEffect((short)1, 0, character.x + MathUtil.randomNonZeroSigned(10), character.y - character.height / 2 + MathUtil.randomNonZeroSigned(10), this.direction, this.targetEntity);
                     }
                  }
               }
            }
         }

      }
   }

   /**
    * Launches one Particle per resolved character at step 2, hits each one when the particle's
    * ticks reach originY, and keeps it on screen 6 more ticks.
    */
   private void updateShotList() {
      for(int i = 0; i < this.shots.size(); ++i) {
         Particle particle = (Particle)this.shots.get(i);
         particle.step();
         // originY is used as the arrival tick; the hit fires once because ticks is checked for
         // equality.
         if (particle.ticks == particle.originY) {
            GameScreen3.playEffect((short)1, 0, particle.x + MathUtil.randomNonZeroSigned(10), particle.y + MathUtil.randomNonZeroSigned(10), this.direction, this.targetEntity);
            this.applyTurn(1, particle.target);
         }

         if (particle.ticks >= particle.originY + 6) {
            this.shots.remove(particle);
            // Stepping back after a removal stops the loop from skipping the entry that moved into
            // slot i.
            --i;
         }
      }

      if (this.stepCount == 2) {
         for(int i = 0; i < this.listener.size(); ++i) {
            RenderData entry = (RenderData)this.listener.get(i);
            if (entry != null) {
               Character2 character = Character2.findByType(entry.id, entry.type);
               if (character != null) {
                  Particle particle = new Particle();
                  particle.x = this.x;
                  particle.y = this.y;
                  // fitSize receives the offset from the caster to the character's mid-height and
                  // returns the particle to keep, so the local is replaced by its result.
                  particle = this.fitSize(character.x - particle.x, character.y - character.height / 2 - particle.y, particle);
                  particle.target = character;
                  particle.originX = 0;
                  // originX is 2 when the caster stands left of the character and 0 otherwise.
                  if (this.x < character.x) {
                     particle.originX = 2;
                  }

                  this.shots.add(particle);
               }
            }
         }
      }

      if (this.stepCount >= this.maxAttempts && this.shots.size() == 0) {
         this.onStart();
      }

   }

   /**
    * While isTargetGone(1) is false, the owner moves with speedLimit * level on steps 4 to 10
    * inclusive and stands still otherwise; speedLimit 3 and level 1 give velX 3.
    */
   private void updateStatusBar() {
      if (!this.isTargetGone(1)) {
         if (this.stepCount >= 4 && this.stepCount <= 10) {
            this.owner.velX = this.speedLimit * this.level;
         } else {
            this.owner.velX = 0;
         }
      }

      if (this.stepCount >= this.maxAttempts) {
         // The closing effect sits at target's mid-height, also raised by target.lift.
         if (!this.isTargetGone(2)) {
            GameScreen3.playEffect((short)10, 0, this.target.x, this.target.y - this.target.lift - this.target.height / 2, this.direction, this.targetEntity);
         }

         this.onStart();
      }

   }

   /**
    * Sparks fade in, hold and fade out through ammo, and their lifetime in steps is colorIndex.
    */
   private void updateSparkList() {
      for(int i = 0; i < this.shots.size(); ++i) {
         MovingEntity spark = (MovingEntity)this.shots.get(i);
         spark.advance();
         // For colorIndex 35, ammo runs 0, 0, 1, 1 on steps 0 to 3, stays 2 through step 33, is 1
         // at step 34, and the spark is removed at step 35.
         if (spark.stepCount < 4) {
            spark.ammo = spark.stepCount / 2;
         } else if (spark.stepCount >= 4 && spark.stepCount <= spark.colorIndex - 2) {
            spark.ammo = 2;
         } else {
            spark.ammo = spark.colorIndex - spark.stepCount;
         }

         if (spark.stepCount >= spark.colorIndex) {
            this.shots.removeAt(i);
            --i;
         }
      }

      if (this.stepCount == 2) {
         for(int i = 0; i < this.listener.size(); ++i) {
            RenderData entry = (RenderData)this.listener.get(i);
            if (entry != null) {
               Character2 character = Character2.findByType(entry.id, entry.type);
               if (character != null) {
                  MovingEntity spark = new MovingEntity();
                  spark.posX = character.x;
                  // Sparks sit 4 below the character's y, at its feet rather than its mid-height.
                  spark.posY = character.y + 4;
                  // Lifetime is 30 plus MathUtil.nextBelow(12); a roll of 5 gives 35 steps.
                  spark.colorIndex = 30 + MathUtil.nextBelow(12);
                  GameScreen3.playEffect((short)10, 0, character.x, character.y - character.lift - character.height / 2, this.direction, this.targetEntity);
                  this.shots.add(spark);
               }
            }
         }

         // Four extra sparks scatter around target whenever it is set, even if no character
         // resolved.
         if (this.target != null) {
            for(int i = 0; i < 4; ++i) {
               MovingEntity spark = new MovingEntity();
               spark.posX = this.target.x + MathUtil.randomNonZeroSigned(160);
               spark.posY = this.target.y + 4 + MathUtil.randomNonZeroSigned(80);
               spark.colorIndex = 30 + MathUtil.nextBelow(12);
               this.shots.add(spark);
            }
         }
      }

      if (this.stepCount >= this.maxAttempts && this.shots.size() == 0) {
         this.onStart();
      }

   }

   /**
    * Sets the horizontal step at step 10, fires four effect-62 lines at step 15, and moves
    * cellWidth through its stages; other patterns read cellWidth as shared state.
    */
   private void updateIntroPhase() {
      if (this.stepCount == 10 && !this.isTargetGone(2)) {
         // If isTargetGone(2) is true at step 10, stepDx keeps whatever value it already had.
         this.stepDx = this.level * this.speedLimit;
      }

      if (this.stepCount == 15) {
         // The four lines start 10 * level apart horizontally and 10 apart vertically, and each
         // ends at x + stepDx * 20 at its own height; with x 100, level 1 and stepDx 4 they start
         // at 100, 110, 120 and 130 and all end at 180.
         GameScreen3.playEffect((short)62, 0, this.x, this.y - 30, this.x + this.stepDx * 20, this.y - 30, this.direction, this.targetEntity);
         GameScreen3.playEffect((short)62, 0, this.x + 10 * this.level, this.y - 20, this.x + this.stepDx * 20, this.y - 20, this.direction, this.targetEntity);
         GameScreen3.playEffect((short)62, 0, this.x + 20 * this.level, this.y - 10, this.x + this.stepDx * 20, this.y - 10, this.direction, this.targetEntity);
         GameScreen3.playEffect((short)62, 0, this.x + 30 * this.level, this.y, this.x + this.stepDx * 20, this.y, this.direction, this.targetEntity);
      }

      // Stages: steps 0 to 9 give -1, steps 10 to 13 give 0, steps 14 to 29 give 1, steps 30 to 34
      // give 2, and from step 35 cellWidth stays 2.
      if (this.stepCount < 10) {
         this.cellWidth = -1;
      } else if (this.stepCount < 14) {
         this.cellWidth = 0;
      } else if (this.stepCount < 30) {
         this.cellWidth = 1;
      } else if (this.stepCount < 35) {
         this.cellWidth = 2;
      }

      if (this.stepCount >= this.maxAttempts) {
         this.onStart();

         // After onStart, every resolved character still gets applyTurn(2) on this step.
         for(int i = 0; i < this.listener.size(); ++i) {
            RenderData entry = (RenderData)this.listener.get(i);
            if (entry != null) {
               Character2 character = Character2.findByType(entry.id, entry.type);
               if (character != null) {
                  this.applyTurn(2, character);
               }
            }
         }
      }

   }

   /**
    * Drops one shot onto target at step 4, hits when the shot reaches step 10, and scatters debris
    * into particles on ticks where tickCounter is 241.
    */
   private void updateExplosions() {
      // The owner is shielded on steps 2 to 25 inclusive.
      if (this.stepCount > 1 && this.stepCount < 26) {
         this.owner.shielded = true;
      } else {
         this.owner.shielded = false;
      }

      int i;
      for(i = 0; i < this.particles.size(); ++i) {
         MovingEntity particle = (MovingEntity)this.particles.get(i);
         particle.advance();
         // cellWidth is only read here; it holds whatever stage the last setter left.
         if (this.cellWidth == 1) {
            particle.ammo = MathUtil.nextBelow(2);
         }

         if (particle.stepCount >= particle.colorIndex) {
            this.particles.remove(particle);
            --i;
         }
      }

      for(i = 0; i < this.shots.size(); ++i) {
         MovingEntity shot = (MovingEntity)this.shots.get(i);
         shot.advance();
         // With cellWidth 1, two debris pieces spawn near the shot's next position (position plus
         // velocity), 5 lower, with an upward speed and 10-step life; otherwise one piece spawns
         // at the shot with a 3-step life.
         if (this.tickCounter == 241) {
            MovingEntity debris = new MovingEntity(shot.posX, shot.posY);
            if (this.cellWidth == 1) {
               debris.posX = shot.posX + shot.velocityX + MathUtil.randomNonZeroSigned(5);
               debris.posY = shot.posY + shot.velocityY + 5 + MathUtil.randomNonZeroSigned(15);
               debris.colorIndex = 10;
               debris.velocityX = MathUtil.randomNonZeroSigned(2);
               debris.velocityY = -MathUtil.randomSignedRange(2, 5);
               MovingEntity extraDebris = new MovingEntity(shot.posX + shot.velocityX + MathUtil.randomNonZeroSigned(5), shot.posY + shot.velocityY + 5 + MathUtil.randomNonZeroSigned(15));
               extraDebris.colorIndex = 10;
               extraDebris.velocityX = MathUtil.randomNonZeroSigned(2);
               extraDebris.velocityY = -MathUtil.randomSignedRange(2, 5);
               this.particles.add(extraDebris);
            } else {
               debris.colorIndex = 3;
               debris.ammo = MathUtil.nextBelow(3);
            }

            this.particles.add(debris);
         }

         // Vertical speed drops by 1 per step up to shot step 10 and by 2 per step after that.
         if (shot.stepCount > 10) {
            shot.velocityY -= 2;
         } else {
            shot.velocityY--;
         }

         // cellWidth 1 selects the pair of effects 118 and 54; any other stage plays effect 1.
         if (shot.stepCount == 10 && !this.isTargetGone(2)) {
            if (this.cellWidth == 1) {
               GameScreen3.playEffect((short)118, 0, this.target.x, this.target.y - this.target.height / 2, this.direction, this.targetEntity);
               GameScreen3.playEffect((short)54, 0, this.target.x, this.target.y - this.target.height / 2, this.direction, this.targetEntity);
            } else {
               GameScreen3.playEffect((short)1, 0, this.target.x, this.target.y - this.target.height / 2, this.direction, this.targetEntity);
            }

            this.applyTurn(2, this.target);
         }

         if (shot.stepCount >= shot.colorIndex) {
            this.shots.remove(shot);
            --i;
         }
      }

      if (this.stepCount == 4) {
         MovingEntity shot = new MovingEntity();
         // minDistance and maxDistance serve as the aim point when isTargetGone(2) is true.
         int aimX = this.minDistance;
         int aimY = this.maxDistance;
         if (!this.isTargetGone(2)) {
            aimX = this.target.x;
            aimY = this.target.y - this.target.height / 2;
         }

         // The shot starts 240 * level to one side and 55 above the aim point; 240 is ten steps of
         // the velocityX of 24 * level, matching the hit check at shot step 10.
         shot.posX = aimX - this.level * 240;
         shot.velocityX = 24 * this.level;
         shot.posY = aimY - 55;
         shot.velocityY = 9;
         shot.flipped = this.direction;
         shot.colorIndex = 20;
         this.shots.add(shot);
      }

      if (this.stepCount >= this.maxAttempts && this.shots.size() == 0) {
         this.onStart();
      }

   }

   /**
    * Spawns swarmers from listener entries on even steps from 12 until maxAttempts, then random
    * ones near target once the entries are used up.
    */
   private void updateSwarm() {
      for(int i = 0; i < this.shots.size(); ++i) {
         MovingEntity swarmer = (MovingEntity)this.shots.get(i);
         swarmer.advance();
         if (swarmer.stepCount >= swarmer.colorIndex) {
            this.shots.removeAt(i);
            --i;
         }
      }

      if (this.stepCount > 10 && this.stepCount < this.maxAttempts && this.stepCount % 2 == 0) {
         if (this.spawnIndex < this.listener.size()) {
            for(int i = 0; i < this.listener.size(); ++i) {
               // Each pass reads the entry at spawnIndex, not i, and advances spawnIndex, so one
               // call consumes entries in order.
               RenderData entry = (RenderData)this.listener.get(this.spawnIndex);
               if (entry != null) {
                  Character2 character = Character2.findByType(entry.id, entry.type);
                  if (character != null) {
                     // Swarm positions are kept at ten times the screen scale
                     MovingEntity swarmer = new MovingEntity();
                     swarmer.posX = character.x * 10;
                     swarmer.posY = (character.y + 4) * 10;
                     // Velocities use the same tenfold scale, so a roll of 30 moves 3 screen units
                     // per step.
                     swarmer.velocityX = MathUtil.randomNonZeroSigned(30);
                     swarmer.velocityY = MathUtil.randomNonZeroSigned(30);
                     // Swarmers spawned on characters live 15 plus MathUtil.nextBelow(6) steps;
                     // those near target live 10 plus that roll.
                     swarmer.colorIndex = 15 + MathUtil.nextBelow(6);
                     GameScreen3.playEffect((short)10, 0, character.x, character.y - character.lift - character.height / 2, this.direction, this.targetEntity);
                     this.applyTurn(2, character);
                     this.shots.add(swarmer);
                  }
               }

               ++this.spawnIndex;
            }
         } else {
            MovingEntity swarmer = new MovingEntity();
            swarmer.posX = (this.target.x + MathUtil.randomNonZeroSigned(100)) * 10;
            swarmer.posY = (this.target.y + MathUtil.randomNonZeroSigned(80)) * 10;
            swarmer.velocityX = MathUtil.randomNonZeroSigned(30);
            swarmer.velocityY = MathUtil.randomNonZeroSigned(30);
            swarmer.colorIndex = 10 + MathUtil.nextBelow(6);
            this.shots.add(swarmer);
         }
      }

      if (this.stepCount >= this.maxAttempts && this.shots.size() == 0) {
         this.onStart();
      }

   }

   /**
    * Draws growing elliptical rings of points around the caster, adds centre pulses at steps 15
    * and 18, and hits every entry at step 22; onStart is checked first, but the rest of the step
    * still runs.
    */
   private void updateSpawnRings() {
      if (this.stepCount >= this.maxAttempts) {
         this.onStart();
      }

      int i;
      MovingEntity ring;
      MovingEntity entity;
      for(i = 0; i < this.shots.size(); ++i) {
         entity = (MovingEntity)this.shots.get(i);
         ring = entity;
         // Ring points are counted up directly rather than through advance, so they do not move
         // and each lasts 3 steps.
         ++entity.stepCount;
         if (ring.stepCount >= 3) {
            this.shots.remove(ring);
            --i;
         }
      }

      for(i = 0; i < this.particles.size(); ++i) {
         entity = (MovingEntity)this.particles.get(i);
         ring = entity;
         ++entity.stepCount;
         if (ring.stepCount >= ring.colorIndex) {
            this.particles.remove(ring);
            --i;
         }
      }

      // Rings of points around the caster; the trig values are scaled by 1000
      int angle;
      if (this.stepCount == 0 || this.stepCount == 9) {
         angle = 0;

         for(i = 0; i < 8; ++i) {
            // Multiplying before dividing keeps precision: a scaled cosine of 707 gives 707 * 30 /
            // 1000 = 21.
            ring = new MovingEntity(this.x + MathUtil.cos(angle) * 30 / 1000, this.y + MathUtil.sin(angle) * 25 / 1000);
            this.shots.add(ring);
            angle += 45;
         }
      }

      if (this.stepCount == 3 || this.stepCount == 12) {
         angle = 0;

         for(i = 0; i < 12; ++i) {
            ring = new MovingEntity(this.x + MathUtil.cos(angle) * 40 / 1000, this.y + MathUtil.sin(angle) * 30 / 1000);
            this.shots.add(ring);
            angle += 30;
         }
      }

      if (this.stepCount == 15) {
         angle = 0;

         for(i = 0; i < 16; ++i) {
            ring = new MovingEntity(this.x + MathUtil.cos(angle) * 55 / 1000, this.y + MathUtil.sin(angle) * 35 / 1000);
            this.shots.add(ring);
            // 16 points 22 degrees apart cover 352 degrees, leaving an 8-degree gap before the
            // first point.
            angle += 22;
         }

         ring = new MovingEntity(this.x, this.y);
         ring.ammo = 0;
         // Both centre pulses live 4 steps; ammo 0 marks the step-15 pulse and ammo 1 the step-18
         // one.
         ring.colorIndex = 4;
         this.particles.add(ring);
      }

      if (this.stepCount == 18) {
         ring = new MovingEntity(this.x, this.y);
         ring.ammo = 1;
         ring.colorIndex = 4;
         this.particles.add(ring);
      }

      if (this.stepCount == 22) {
         for(i = 0; i < this.listener.size(); ++i) {
            RenderData entry = (RenderData)this.listener.get(i);
            if (entry != null) {
               // The findByType result goes to applyTurn without the null check used in the other
               // patterns.
               this.applyTurn(2, Character2.findByType(entry.id, entry.type));
            }
         }

         GameScreen3.playEffect((short)121, 0, this.x, this.y, this.direction, this.targetEntity);
      }

   }

   /**
    * At step 4, stepDx becomes level << 3, which is level * 8, and every resolved character is hit
    * and gets effect 42 anchored to itself instead of targetEntity.
    */
   private void updateHitFlash() {
      if (this.stepCount == 4) {
         this.stepDx = this.level << 3;

         for(int i = 0; i < this.listener.size(); ++i) {
            RenderData entry = (RenderData)this.listener.get(i);
            if (entry != null) {
               Character2 character = Character2.findByType(entry.id, entry.type);
               if (character != null) {
                  this.applyTurn(2, character);
                  GameScreen3.playEffect((short)42, 0, character.x, character.y, this.direction, character);
               }
            }
         }
      }

      if (this.stepCount >= this.maxAttempts) {
         this.onStart();
      }

   }

   /**
    * Sends trails at step 8, one per resolved character, then untargeted ones until five in total;
    * each trail ends in effect 122 on arrival.
    */
   private void updateTrails() {
      for(int i = 0; i < this.shots.size(); ++i) {
         Particle particle = (Particle)this.shots.get(i);
         particle.step();
         // lifetime alternates between 2 and 3 with the parity of ticks.
         particle.lifetime = 2 + particle.ticks % 2;
         if (particle.ticks >= particle.originY) {
            GameScreen3.playEffect((short)122, 0, particle.x, particle.y, this.direction, this.targetEntity);
            this.shots.removeAt(i);
            --i;
         }
      }

      if (this.stepCount == 8) {
         int i;
         for(i = 0; i < this.listener.size(); ++i) {
            RenderData entry = (RenderData)this.listener.get(i);
            if (entry != null) {
               Character2 character = Character2.findByType(entry.id, entry.type);
               if (character != null) {
                  Particle particle = new Particle();
                  particle.x = this.x;
                  particle.y = this.y;
                  particle = this.fitSize(character.x - particle.x, character.y - character.height / 2 - particle.y, particle);
                  particle.target = character;
                  particle.lifetime = 1;
                  // At least 3 ticks of flight, even when the character stands very close.
                  if (particle.originY < 3) {
                     particle.originY = 3;
                  }

                  this.shots.add(particle);
               }
            }

            // spawnIndex counts every entry, null ones too, so with 3 entries and spawnIndex
            // starting at 0 the filler loop adds 2 trails.
            ++this.spawnIndex;
         }

         // Fill up to five trails with untargeted ones
         for(i = this.spawnIndex; i < 5; ++i) {
            Particle particle = new Particle();
            particle.x = this.x;
            particle.y = this.y;
            // Filler trails fly about 110 * level ahead, within MathUtil.randomNonZeroSigned(50)
            // horizontally and (40) vertically.
            particle = this.fitSize(110 * this.level + MathUtil.randomNonZeroSigned(50), MathUtil.randomNonZeroSigned(40), particle);
            particle.target = null;
            particle.lifetime = 1;
            if (particle.originY < 3) {
               particle.originY = 3;
            }

            this.shots.add(particle);
         }
      }

      if (this.stepCount >= this.maxAttempts && this.shots.size() == 0) {
         this.onStart();
      }

   }

   private void updatePlayerBoost() {
      // The owner is shielded on steps 0 to 3 and 9 to 12 and unshielded on all other steps.
      if (this.stepCount >= 4 && (this.stepCount < 9 || this.stepCount >= 13)) {
         this.owner.shielded = false;
      } else {
         this.owner.shielded = true;
      }

      // The owner's position is saved only here, at step 2. It is restored at step 11 whenever the
      // owner was moved at step 2.
      if (this.stepCount == 2) {
         this.ownerMoved = !this.isTargetGone(3);
      }

      if (this.stepCount == 2 && this.ownerMoved) {
         this.savedX = this.owner.x;
         this.savedY = this.owner.y;
         // The owner is placed 30 * level to the side of target, and the caster's own x and y
         // follow it.
         this.owner.x = this.target.x - this.level * 30;
         this.owner.y = this.target.y;
         this.x = this.owner.x;
         this.y = this.owner.y;
      }

      if (this.stepCount == 11 && this.ownerMoved) {
         this.ownerMoved = false;
         this.owner.x = this.savedX;
         this.owner.y = this.savedY;
         this.x = this.owner.x;
         this.y = this.owner.y;
      }

      if (this.stepCount == 7) {
         // The step-7 strike reads target without a guard, so target must be set at that step.
         GameScreen3.playEffect((short)123, 1, this.target.x + MathUtil.randomNonZeroSigned(15), this.target.y - this.target.height / 2 - 10 + MathUtil.randomNonZeroSigned(15), this.direction, this.targetEntity);
         this.applyTurn(2, this.target);
      }

      if (this.stepCount >= this.maxAttempts) {
         this.onStart();
      }

   }

   /**
    * Fires beams on steps 10, 12, 14, 16 and 18, then sets owner.frozen at step 20; a beam with a
    * target hits it on arrival and lingers 3 more ticks.
    */
   private void updateBeams() {
      for(int i = 0; i < this.shots.size(); ++i) {
         Particle particle = (Particle)this.shots.get(i);
         particle.step();
         if (particle.ticks == particle.originY && particle.target != null) {
            GameScreen3.playEffect((short)123, 3, particle.x, particle.y, this.direction, this.targetEntity);
            this.applyTurn(2, particle.target);
         }

         if (particle.ticks >= particle.originY + 3) {
            this.shots.removeAt(i);
            --i;
         }
      }

      if (this.stepCount >= 10 && this.stepCount % 2 == 0 && this.stepCount < 20) {
         RenderData entry;
         Character2 character;
         Particle beam;
         if (this.spawnIndex < this.listener.size()) {
            for(int i = 0; i < this.listener.size(); ++i) {
               entry = (RenderData)this.listener.get(i);
               if (entry != null) {
                  character = Character2.findByType(entry.id, entry.type);
                  if (character != null) {
                     beam = new Particle();
                     beam.x = this.x;
                     beam.y = this.y;
                     beam = this.fitSize(character.x - beam.x, character.y - character.height / 2 - beam.y, beam);
                     beam.target = character;
                     beam.lifetime = MathUtil.nextBelow(4);
                     this.shots.add(beam);
                  }

                  // Here spawnIndex advances only for non-null entries, so with one null among 3
                  // entries it stops at 2 and the targeted branch runs again on the next even
                  // step.
                  ++this.spawnIndex;
               }
            }
         } else {
            beam = new Particle();
            beam.x = this.x;
            beam.y = this.y;
            Particle fitted = this.fitSize(150 * this.level + MathUtil.randomNonZeroSigned(50), MathUtil.randomNonZeroSigned(40), beam);
            fitted.target = null;
            fitted.lifetime = MathUtil.nextBelow(4);
            // Untargeted beams aim about 150 * level ahead and fly 5 extra ticks past the fitted
            // arrival.
            fitted.originY += 5;
            this.shots.add(fitted);
         }
      }

      if (this.stepCount == 20) {
         // frozen is only set here; none of these methods clears it.
         this.owner.frozen = true;
      }

      if (this.stepCount >= this.maxAttempts && this.shots.size() == 0) {
         this.onStart();
      }

   }

   /**
    * Launches strikes at step 10 like updateTrails, marks every odd tick of flight with effect 66,
    * and resolves each strike on arrival.
    */
   private void updateStrikes() {
      for(int i = 0; i < this.shots.size(); ++i) {
         Particle strike = (Particle)this.shots.get(i);
         strike.step();
         if (strike.ticks % 2 == 1) {
            GameScreen3.playEffect((short)66, 0, strike.x, strike.y, this.direction, this.targetEntity);
         }

         if (strike.ticks == strike.originY) {
            int tile;
            // Only tile values 0 and 2 from sessionManager.tileAt show the impact pair, with
            // effect 125 placed 8 below the strike.
            if ((tile = GameMain.sessionManager.tileAt(strike.x, strike.y)) == 0 || tile == 2) {
               GameScreen3.playEffect((short)124, 0, strike.x, strike.y, this.direction, this.targetEntity);
               GameScreen3.playEffect((short)125, 0, strike.x, strike.y + 8, this.direction, this.targetEntity);
            }

            if (strike.target != null) {
               this.applyTurn(2, strike.target);
            }

            this.shots.removeAt(i);
            --i;
         }
      }

      int i;
      if (this.stepCount == 10) {
         for(i = 0; i < this.listener.size(); ++i) {
            RenderData entry = (RenderData)this.listener.get(i);
            if (entry != null) {
               Character2 character = Character2.findByType(entry.id, entry.type);
               if (character != null) {
                  Particle strike = new Particle();
                  strike.x = this.x;
                  strike.y = this.y;
                  strike = this.fitSize(character.x - strike.x, character.y - character.height / 2 - strike.y, strike);
                  strike.target = character;
                  strike.lifetime = 1;
                  if (strike.originY < 3) {
                     strike.originY = 3;
                  }

                  this.shots.add(strike);
               }
            }

            ++this.spawnIndex;
         }

         // Fill up to five strikes with untargeted ones
         for(i = this.spawnIndex; i < 5; ++i) {
            Particle strike = new Particle();
            strike.x = this.x;
            strike.y = this.y;
            // Filler offsets come from MathUtil.randomSignedRange(60, 140) and are not scaled by
            // level, unlike the filler in updateTrails.
            strike = this.fitSize(MathUtil.randomSignedRange(60, 140), MathUtil.randomNonZeroSigned(60), strike);
            strike.target = null;
            strike.lifetime = 1;
            if (strike.originY < 3) {
               strike.originY = 3;
            }

            this.shots.add(strike);
         }
      }

      if (this.stepCount >= this.maxAttempts && this.shots.size() == 0) {
         this.onStart();
      }

   }
}
