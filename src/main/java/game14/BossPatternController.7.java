/*
 * Per-tick update routines for a boss attack pattern built on the inherited steering state. Each
 * routine moves the controller by its speed and spawns short-lived sprites into the bullets list,
 * or repositions the controller. It ages those sprites by frame count and drops each one past a
 * fixed or per-sprite limit. It calls onStart once steps reaches maxSteps, and most routines wait
 * until the list has emptied first. The variant byte picks sub-cases such as trails, effect ids
 * and ring counts. target3 supplies the aim point, and startTime with delay bounds how often the
 * timed routines restart their rings.
 */
package game14;

public final class BossPatternController extends SteeringAgent {
   //Fields
   private byte variant = 0;
   /**
    * Sprites or boxes owned by whichever routine is running; every routine walks this list each
    * call and removes expired entries by stepping the index back, so the slot is checked again
    * after a removal.
    */
   private ObjectList bullets = new ObjectList();
   /**
    * Wave sprites that landed on tile 0 or 2; updateWaves ages them separately and expires them at
    * frame 8 rather than 3.
    */
   private ObjectList markers = new ObjectList();
   /**
    * Aim target; routines read its posX, posY and height and skip the aim-dependent steps when it
    * is null.
    */
   private Character target3;
   /**
    * Start reference for the timed routines, compared against GameCanvas.currentTime together with
    * delay.
    */
   private long startTime;
   private int delay;
   /**
    * These three are passed to spawnRing each time a timed routine restarts a ring.
    */
   private int burstCount = 0;
   private int burstSize;
   private int burstSpread;


   //Private
   private void updateAndSpawn() {
      this.y += this.speedY;
      this.x += this.speedX;
      // On steps 2, 4 and 6 the position set by the move above is replaced; with turnCount 100 and
      // active 1, x becomes 100 - 24 = 76.
      if (this.steps == 2 || this.steps == 4 || this.steps == 6) {
         this.x = this.turnCount - this.active * 24;
      }

      // From step 7 speedX grows by active * 2 per call (active 1 adds 2) until it passes 20.
      if (this.steps >= 7 && this.speedX <= 20) {
         this.speedX += this.active << 1;
      }

      int j;
      for(j = 0; j < this.bullets.size(); ++j) {
         MovingSprite unit;
         (unit = (MovingSprite)this.bullets.get(j)).advanceFrame();
         // Without column spawning, a sprite has its fadeLimit cleared at exactly frame 2.
         if (this.unusedLimit == 0 && unit.frameCount == 2) {
            unit.fadeLimit = 0;
         }

         if (unit.frameCount >= unit.fadeStep) {
            this.bullets.remove(unit);
            --j;
         }
      }

      // waypoints is indexed by steps, so it needs at least maxSteps entries.
      if (this.steps < this.maxSteps) {
         int k;
         if (this.unusedLimit == 1) {
            // Spawns waypoints[steps] + 1 sprites 20 apart, centred on y: a value of 2 gives y -
            // 20, y and y + 20.
            for(k = 0; k <= this.waypoints[this.steps]; ++k) {
               MovingSprite unit;
               (unit = new MovingSprite()).posX = this.x;
               unit.posY = this.y - this.waypoints[this.steps] * 10 + k * 20;
               // Inner sprites live longer than the ends. For a value of 2 the lifetimes are
               // 2,4,2; for 3 they are 2,4,4,2; for 4 they are 2,4,6,4,2. Any k past 4 gets 2.
               if (this.waypoints[this.steps] >= 2) {
                  if (this.waypoints[this.steps] == 2) {
                     if (k == 1) {
                        unit.fadeStep = 4;
                     } else {
                        unit.fadeStep = 2;
                     }
                  } else if (this.waypoints[this.steps] == 3) {
                     if (k != 1 && k != 2) {
                        unit.fadeStep = 2;
                     } else {
                        unit.fadeStep = 4;
                     }
                  } else if (k == 2) {
                     unit.fadeStep = 6;
                  } else if (k != 1 && k != 3) {
                     unit.fadeStep = 2;
                  } else {
                     unit.fadeStep = 4;
                  }
               } else {
                  unit.fadeStep = 2;
               }

               this.bullets.add(unit);
            }
         } else {
            // In the other mode only a waypoint value of 2 spawns anything, a single sprite
            // lasting 4 frames.
            k = this.waypoints[this.steps];
            if (k == 2) {
               MovingSprite unit;
               (unit = new MovingSprite()).posX = this.x;
               unit.posY = this.y;
               unit.fadeLimit = 1;
               unit.fadeStep = 4;
               this.bullets.add(unit);
            }
         }
      }

      // The pattern ends only after the last sprite has expired.
      if (this.steps >= this.maxSteps && this.bullets.size() == 0) {
         this.onStart();
      }

   }

   /**
    * Sprites here live 3 frames; variants 2 and 3 add one at a random offset around the controller
    * on every even step.
    */
   private void advanceShots() {
      int j;
      MovingSprite unit;
      for(j = 0; j < this.bullets.size(); ++j) {
         unit = (MovingSprite)this.bullets.get(j);
         unit.frameCount++;
         if (unit.frameCount >= 3) {
            this.bullets.remove(unit);
            --j;
         }
      }

      // Once steps reaches maxSteps no more sprites spawn, and onStart waits for the list to
      // empty.
      if (this.steps >= this.maxSteps) {
         if (this.bullets.size() == 0) {
            this.onStart();
         }
      } else if ((this.variant == 2 || this.variant == 3) && this.steps % 2 == 0) {
         unit = new MovingSprite(this.x + TrigMath.randomNonZero(15), this.y + TrigMath.randomNonZero(20));
         this.bullets.add(unit);
      }

   }

   /**
    * Flies toward a point picked at step 1 and fires impact effects at that point on the step it
    * arrives.
    */
   private void updateAimed() {
      // Exact equality means the arrival effects fire once, even though later calls keep waiting
      // for the trail to empty.
      if (this.steps == this.maxSteps) {
         this.setMovementMode(1, this.target3);
         if (this.variant == 1) {
            EffectSpawner.spawnEffect((short)25, 0, this.minY, this.maxX, this.facing, this.previousTarget);
         } else {
            EffectSpawner.spawnEffect((short)8, 0, this.minY, this.maxX, this.facing, this.previousTarget);
         }

         EffectSpawner.spawnEffect((short)93, 2, this.minY, this.maxX, this.facing, this.previousTarget);
      }

      int i;
      if (this.steps >= this.maxSteps) {
         if (this.bullets.size() == 0) {
            this.onStart();
         }
      } else if (this.steps > 0) {
         // Variant 1 drops a trail sprite at the old position before moving.
         if (this.variant == 1) {
            MovingSprite particle = new MovingSprite(this.x, this.y);
            this.bullets.add(particle);
         }

         this.x += this.speedX;
         this.y += this.speedY;
      }

      // At step 1 the target's posY minus half its height becomes maxX. The offset from the
      // controller to (minY, maxX) goes to computeScaledSize with scale 14, and maxSteps grows by
      // two so the flight gets extra steps.
      if (this.steps == 1) {
         if (this.target3 != null) {
            this.maxX = this.target3.posY - this.target3.height / 2;
         }

         i = this.minY - this.x;
         int dy = this.maxX - this.y;
         this.scale = 14;
         this.computeScaledSize(i, dy, null);
         this.maxSteps += 2;
      }

      // Trail sprites live 4 frames.
      for(i = 0; i < this.bullets.size(); ++i) {
         MovingSprite unit;
         (unit = (MovingSprite)this.bullets.get(i)).frameCount++;
         if (unit.frameCount >= 4) {
            this.bullets.remove(unit);
            --i;
         }
      }

   }

   /**
    * Scatters sprites within a random offset of up to 20 on each axis on even steps; they live 6
    * frames.
    */
   private void updateSpread() {
      MovingSprite unit;
      if (this.steps < this.maxSteps && this.steps % 2 == 0) {
         (unit = new MovingSprite()).posX = this.x + TrigMath.randomNonZero(20);
         unit.posY = this.y + TrigMath.randomNonZero(20);
         // Only when tickCount is 138 does a sprite get a random fadeLimit from randomBelow(2).
         if (this.tickCount == 138) {
            unit.fadeLimit = TrigMath.randomBelow(2);
         }

         this.bullets.add(unit);
      }

      // Unlike the other routines this waits until steps is past maxSteps, so one extra step runs
      // before onStart.
      if (this.steps > this.maxSteps && this.bullets.size() == 0) {
         this.onStart();
      }

      for(int i = 0; i < this.bullets.size(); ++i) {
         (unit = (MovingSprite)this.bullets.get(i)).frameCount++;
         if (unit.frameCount >= 6) {
            this.bullets.remove(unit);
            --i;
         }
      }

   }

   /**
    * Fires expanding elliptical rings at steps 0, 3, 6 and 10. The ring sizes are 8, 12, 24 and
    * 32, spaced 45, 30, 15 and 11 degrees apart. Positions scale TrigMath cos and sin by the
    * radius and divide by 1000.
    */
   private void updateWaves() {
      MovingSprite unit;
      int ring;
      // onStart is called before the spawning and aging below, which still run in the same call.
      if (this.steps >= this.maxSteps) {
         this.onStart();
      }

      int j;
      int tile;
      int angle;
      if (this.steps == 0) {
         angle = 0;

         for(ring = 0; ring < 8; ++ring) {
            unit = new MovingSprite(this.x + TrigMath.cos(angle) * 45 / 1000, this.y + TrigMath.sin(angle) * 35 / 1000);
            this.bullets.add(unit);
            angle += 45;
         }
      }

      int count = 0;
      if (this.steps == 3) {
         j = 0;

         for(ring = 0; ring < 12; ++ring) {
            unit = new MovingSprite(this.x + TrigMath.cos(j) * 75 / 1000, this.y + TrigMath.sin(j) * 45 / 1000);
            this.bullets.add(unit);
            // Variants 11 and 12 keep sprites that land on tile 0 or 2 as markers, each with
            // effect 110.
            if (this.variant == 11 || this.variant == 12) {
               tile = GameCanvas.ruleSet.tileAt(unit.posX, unit.posY);
               if (tile == 0 || tile == 2) {
                  this.markers.add(unit);
                  EffectSpawner.spawnEffect((short)110, 0, unit.posX, unit.posY, this.facing, this.previousTarget);
               }
            }

            j += 30;
         }
      }

      // Variant 12 stops after the 12-sprite ring; only variant 11 reaches the 32-sprite ring at
      // step 10.
      if (this.steps == 6 && this.variant != 12) {
         j = 0;

         for(ring = 0; ring < 24; ++ring) {
            ++count;
            unit = new MovingSprite(this.x + TrigMath.cos(j) * 85 / 1000, this.y + TrigMath.sin(j) * 55 / 1000);
            this.bullets.add(unit);
            if (this.variant == 11) {
               tile = GameCanvas.ruleSet.tileAt(unit.posX, unit.posY);
               if (tile == 0 || tile == 2) {
                  this.markers.add(unit);
                  // count rises before the test, so every second qualifying sprite (the 2nd, 4th
                  // and so on) gets the effect.
                  if (count % 2 == 0) {
                     EffectSpawner.spawnEffect((short)110, 0, unit.posX, unit.posY, this.facing, this.previousTarget);
                  }
               }
            }

            j += 15;
         }
      }

      if (this.steps == 10 && this.variant == 11) {
         j = 0;

         for(ring = 0; ring < 32; ++ring) {
            ++count;
            unit = new MovingSprite(this.x + TrigMath.cos(j) * 115 / 1000, this.y + TrigMath.sin(j) * 80 / 1000);
            this.bullets.add(unit);
            if (this.variant == 11) {
               tile = GameCanvas.ruleSet.tileAt(unit.posX, unit.posY);
               if (tile == 0 || tile == 2) {
                  this.markers.add(unit);
                  if (count % 2 == 0) {
                     EffectSpawner.spawnEffect((short)110, 0, unit.posX, unit.posY, this.facing, this.previousTarget);
                  }
               }
            }

            j += 11;
         }
      }

      for(j = 0; j < this.bullets.size(); ++j) {
         (unit = (MovingSprite)this.bullets.get(j)).frameCount++;
         if (unit.frameCount >= 3) {
            this.bullets.remove(unit);
            --j;
         }
      }

      // count is reused to fire effect 63 on the 1st, 3rd and later markers that expire in this
      // call.
      count = 0;

      for(j = 0; j < this.markers.size(); ++j) {
         (unit = (MovingSprite)this.markers.get(j)).frameCount++;
         if (unit.frameCount >= 8) {
            if (count % 2 == 0) {
               EffectSpawner.spawnEffect((short)63, 0, unit.posX, unit.posY, this.facing, this.previousTarget);
            }

            ++count;
            this.markers.remove(unit);
            --j;
         }
      }

   }

   /**
    * Advances the boxes and clears them all when the round ends. If delay has not yet passed since
    * startTime, it starts another round of 4 to 6 steps by calling spawnRing; otherwise it ends
    * the pattern.
    */
   private void updateTimedReturn() {
      MovingBox shot;
      int ring;
      for(ring = 0; ring < this.bullets.size(); ++ring) {
         (shot = (MovingBox)this.bullets.get(ring)).advance();
         if (this.steps >= this.maxSteps) {
            this.bullets.remove(shot);
            --ring;
         }
      }

      if (this.steps >= this.maxSteps) {
         if (GameCanvas.currentTime - this.startTime >= this.delay) {
            this.bullets.removeAll();
            this.onStart();
         } else {
            // maxSteps is re-rolled and steps reset, so the ring repeats until the elapsed time
            // check passes.
            this.maxSteps = TrigMath.randomRange(4, 6);
            this.steps = 0;
            this.spawnRing(this.scale, this.burstSize, this.burstSpread, 0, this.burstCount);
         }
      }

   }

   /**
    * Same cycle as updateTimedReturn, except spawnRing gets 10 as its fourth argument instead of
    * 0.
    */
   private void updateTimedReturnAlt() {
      MovingBox shot;
      int ring;
      for(ring = 0; ring < this.bullets.size(); ++ring) {
         (shot = (MovingBox)this.bullets.get(ring)).advance();
         if (this.steps >= this.maxSteps) {
            this.bullets.remove(shot);
            --ring;
         }
      }

      if (this.steps >= this.maxSteps) {
         if (GameCanvas.currentTime - this.startTime >= this.delay) {
            this.bullets.removeAll();
            this.onStart();
         } else {
            this.maxSteps = TrigMath.randomRange(4, 6);
            this.steps = 0;
            this.spawnRing(this.scale, this.burstSize, this.burstSpread, 10, this.burstCount);
         }
      }

   }

   /**
    * Same flight as updateAimed with one arrival effect (25) and a trail on every step; trail
    * sprites live 4 frames.
    */
   private void updateDirect() {
      MovingSprite unit;
      if (this.steps == this.maxSteps) {
         this.setMovementMode(1, this.target3);
         EffectSpawner.spawnEffect((short)25, 0, this.minY, this.maxX, this.facing, this.previousTarget);
      }

      if (this.steps >= this.maxSteps) {
         if (this.bullets.size() == 0) {
            this.onStart();
         }
      } else if (this.steps > 0) {
         unit = new MovingSprite(this.x, this.y);
         this.bullets.add(unit);
         this.x += this.speedX;
         this.y += this.speedY;
      }

      // As in updateAimed, step 1 picks the aim point from target3, starts the flight toward
      // (minY, maxX) and adds two steps to maxSteps.
      if (this.steps == 1) {
         if (this.target3 != null) {
            this.maxX = this.target3.posY - this.target3.height / 2;
         }

         int dx = this.minY - this.x;
         int dy = this.maxX - this.y;
         this.scale = 14;
         this.computeScaledSize(dx, dy, null);
         this.maxSteps += 2;
      }

      for(int k = 0; k < this.bullets.size(); ++k) {
         (unit = (MovingSprite)this.bullets.get(k)).frameCount++;
         if (unit.frameCount >= 4) {
            this.bullets.remove(unit);
            --k;
         }
      }

   }

   /**
    * Flies by its current speed with no aim at step 1, leaving a trail for any variant above 0;
    * trail sprites live 3 frames.
    */
   private void updateFollowTarget() {
      // Both arrival effects need a target; variant 5 uses mode 4 for effect 25 and mode 3 for
      // effect 93.
      if (this.steps == this.maxSteps && this.target3 != null) {
         this.setMovementMode(1, this.target3);
         if (this.variant == 5) {
            EffectSpawner.spawnEffect((short)25, 4, this.minY, this.maxX, this.facing, this.previousTarget);
         } else {
            EffectSpawner.spawnEffect((short)25, 0, this.minY, this.maxX, this.facing, this.previousTarget);
         }
      }

      if (this.steps >= this.maxSteps) {
         if (this.steps == this.maxSteps && this.target3 != null) {
            int mode = 0;
            if (this.variant == 5) {
               mode = 3;
            }

            EffectSpawner.spawnEffect((short)93, mode, this.x, this.y, this.facing, this.previousTarget);
         }

         if (this.bullets.size() == 0) {
            this.onStart();
         }
      } else {
         if (this.variant > 0) {
            MovingSprite particle = new MovingSprite(this.x, this.y);
            this.bullets.add(particle);
         }

         this.x += this.speedX;
         this.y += this.speedY;
      }

      for(int i = 0; i < this.bullets.size(); ++i) {
         MovingSprite unit;
         (unit = (MovingSprite)this.bullets.get(i)).frameCount++;
         if (unit.frameCount >= 3) {
            this.bullets.remove(unit);
            --i;
         }
      }

   }

   /**
    * On arrival fires effects at the target's posY minus half its height, including effect 108 for
    * variant 2.
    */
   private void updateTwin() {
      if (this.steps == this.maxSteps) {
         this.setMovementMode(1, this.target3);
         if (this.target3 != null) {
            // The mode is 0 only when maxSteps is below 3, since steps equals maxSteps here.
            EffectSpawner.spawnEffect((short)19, this.steps / 3 == 0 ? 0 : 1, this.target3.posX, this.target3.posY - this.target3.height / 2, this.facing, this.previousTarget);
            EffectSpawner.spawnEffect((short)93, 0, this.target3.posX, this.target3.posY - this.target3.height / 2, this.facing, this.previousTarget);
            if (this.variant == 2) {
               EffectSpawner.spawnEffect((short)108, 6, this.target3.posX, this.target3.posY - this.target3.height / 2, this.facing, this.previousTarget);
            }
         }
      }

      if (this.steps >= this.maxSteps) {
         if (this.bullets.size() == 0) {
            this.onStart();
         }
      } else {
         MovingSprite shot;
         // Variant 2 drops a pair of sprites 16 above and 16 below the path each step.
         if (this.variant == 2) {
            shot = new MovingSprite(this.x, this.y - 16);
            this.bullets.add(shot);
            shot = new MovingSprite(this.x, this.y + 16);
            this.bullets.add(shot);
         }

         this.x += this.speedX;
         this.y += this.speedY;
      }

      for(int i = 0; i < this.bullets.size(); ++i) {
         MovingSprite unit;
         (unit = (MovingSprite)this.bullets.get(i)).frameCount++;
         if (unit.frameCount >= 3) {
            this.bullets.remove(unit);
            --i;
         }
      }

   }

   /**
    * Pins x to the target. Variant 0 sets y to the target's posY minus half its height; variant 1
    * sets it 8 above posY minus the full height; other variants leave y alone.
    */
   private void updateAnchor() {
      if (this.target3 != null) {
         this.x = this.target3.posX;
         if (this.variant == 0) {
            this.y = this.target3.posY - this.target3.height / 2;
         } else if (this.variant == 1) {
            this.y = this.target3.posY - this.target3.height - 8;
         }
      }

      // Ends without waiting on bullets.
      if (this.steps >= this.maxSteps) {
         this.onStart();
      }

   }

   /**
    * Never removes sprites; each velocityY grows by one per call, so they speed up steadily, and
    * the pattern ends at maxSteps regardless.
    */
   private void ageBullets() {
      for(int i = 0; i < this.bullets.size(); ++i) {
         MovingSprite unit;
         (unit = (MovingSprite)this.bullets.get(i)).advanceFrame();
         ++unit.velocityY;
      }

      if (this.steps >= this.maxSteps) {
         this.onStart();
      }

   }

   /**
    * Sprites speed up on y until frame maxHitPoints, then stop and test the tile under them.
    */
   private void updateTimed() {
      MovingSprite b;
      if (this.steps == 10) {
         this.selectedIndex = -1;
      }

      int i;
      for(i = 0; i < this.bullets.size(); ++i) {
         (b = (MovingSprite)this.bullets.get(i)).advanceFrame();
         int tile;
         // After frame maxHitPoints a sprite keeps its zero velocity until fadeStep.
         if (b.frameCount < b.maxHitPoints) {
            ++b.velocityY;
         } else if (b.frameCount == b.maxHitPoints) {
            b.velocityX = 0;
            b.velocityY = 0;
            tile = GameCanvas.ruleSet.tileAt(b.posX, b.posY);
            // Landing on any tile other than 0 or 2 sets frameCount to 100, so the check below
            // drops it in the same pass.
            if (tile != 0 && tile != 2) {
               b.frameCount = 100;
            }
         }

         if (b.frameCount >= 100 || b.frameCount >= b.fadeStep) {
            this.bullets.remove(b);
            --i;
         }
      }

      if (this.steps >= this.maxSteps) {
         this.onStart();
      }

   }

   /**
    * Like updateTimed, but a landed sprite may switch to a fading state. The pattern also ends at
    * step 80 even if sprites remain.
    */
   private void updateHoming() {
      MovingSprite b;
      if (this.steps == 10) {
         this.selectedIndex = -1;
      }

      int i;
      int tile;
      for(i = 0; i < this.bullets.size(); ++i) {
         (b = (MovingSprite)this.bullets.get(i)).advanceFrame();
         if (b.zOrder == 1) {
            // In the last frames fadeLimit follows the frames left: with fadeStep 10, frame 9
            // gives 2 - 1 = 1. Values outside 0 to 2 are clamped to 2.
            if (b.frameCount > b.fadeStep - 2) {
               b.fadeLimit = 2 - (b.fadeStep - b.frameCount);
            }

            if (b.fadeLimit > 2 || b.fadeLimit < 0) {
               b.fadeLimit = 2;
            }
         }

         if (b.frameCount < b.maxHitPoints) {
            ++b.velocityY;
         } else if (b.frameCount == b.maxHitPoints) {
            b.velocityX = 0;
            b.velocityY = 0;
            tile = GameCanvas.ruleSet.tileAt(b.posX, b.posY);
            if (tile != 0 && tile != 2) {
               b.frameCount = 100;
            } else if (this.tickCount != 115 && TrigMath.randomBelow(2) == 0 && (b.fadeLimit == 2 || b.fadeLimit == 3)) {
               b.zOrder = 1;
               b.fadeLimit = 0;
            }
         }

         if (b.frameCount >= 100 || b.frameCount >= b.fadeStep) {
            this.bullets.remove(b);
            --i;
         }
      }

      if (this.steps >= this.maxSteps && this.bullets.size() == 0 || this.steps >= 80) {
         this.onStart();
      }

   }

   /**
    * Sheds three sprites per step, through step maxSteps inclusive, at random offsets of up to 4.
    * Each starts at a random frame below 3, so they expire at different times.
    */
   private void updateBurst() {
      if (this.steps <= this.maxSteps) {
         for(int i = 0; i < 3; ++i) {
            MovingSprite unit;
            (unit = new MovingSprite(this.x + TrigMath.randomNonZero(4), this.y + TrigMath.randomNonZero(4))).frameCount = TrigMath.randomBelow(3);
            this.bullets.add(unit);
         }

         this.x += this.speedX;
         this.y += this.speedY;
      }

      if (this.steps == this.maxSteps) {
         // Effect 1 fires at (minY, maxX) on arrival; spawning also runs that step, so onStart
         // always waits for later calls.
         EffectSpawner.spawnEffect((short)1, 0, this.minY, this.maxX, this.facing, this.previousTarget);
      }

      if (this.steps >= this.maxSteps && this.bullets.size() == 0) {
         this.onStart();
      }

      for(int j = 0; j < this.bullets.size(); ++j) {
         MovingSprite unit;
         (unit = (MovingSprite)this.bullets.get(j)).posY += 2;
         unit.frameCount++;
         if (unit.frameCount >= 4) {
            this.bullets.remove(unit);
            --j;
         }
      }

   }
}
