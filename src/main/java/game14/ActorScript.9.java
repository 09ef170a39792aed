/*
 * Runs a family of step-driven effect routines for a scripted actor, each reading the inherited
 * steps counter and the effect list of ObjectInfo entries. Each entry is turned into a Character
 * through Character.findCharacter, and the routine then plays visuals through
 * GameScene2.playEffect and applies setMovementMode to the characters it hits. The projectiles and
 * particles lists hold live Particle or MovingSprite objects, which a routine advances on each
 * call and drops when their counters run out, while spawnIndex tracks how far spawning has walked
 * through the effect list across calls. Every routine calls onStart once steps reaches maxSteps,
 * and most also wait until projectiles is empty. savedX2 and savedY2 keep the main target's
 * position while updateViewport moves it beside the enemy.
 */
package game14;

/** Controller for scripted visual effects and their particles. */
public final class ActorScript extends SteeringAgent {
  /**
   * Position in the effect list reached by the spawning routines; this class only ever increments
   * it, so entries already spent are skipped on later calls.
   */
  private int spawnIndex;
  /**
   * Main target for scatter positions and final hits; it is read but never assigned in this class,
   * and only updateSparks checks it for null before use.
   */
  private Character target2;
  /**
   * Holds Particle or MovingSprite objects depending on the routine that fills it; each routine
   * casts every element to its own type, so one routine's contents must not be left for a routine
   * expecting the other type.
   */
  private ObjectList projectiles;
  /**
   * Secondary MovingSprite list for trail and flash sprites, used by updateDebris and updateRings
   * and pruned separately from projectiles.
   */
  private ObjectList particles;
  /**
   * Main target's position saved at step 2 of updateViewport and written back at step 11.
   */
  private int savedX2;
  private int savedY2;

  /** Spawns ring effects on each target in turn, then at random around the main target. */
  private void updateShots2() {
    // Spawns only on every third step after step 10, for example 12, 15, 18 and so on.
    if(this.steps > 10 && this.steps % 3 == 0) {
      int a;
      a = 0;
      // The second playEffect argument is 1 only on a call where tickCount is exactly 240,
      // otherwise 0.
      if(this.tickCount == 240) {
        a = 1;
      }

      // One entry is used per spawn, so three entries go out on steps 12, 15 and 18. The index
      // advances before the null check, so a null entry still uses up a spawn slot.
      if(this.spawnIndex < this.effect.size()) {
        ObjectInfo block;
        Character target2;

        block = (ObjectInfo)this.effect.get(this.spawnIndex);
        this.spawnIndex++;
        if(block != null) {
          target2 = Character.findCharacter(
            (int)block.itemId, block.kind);
          if(target2 != null) {
            GameScene2
            .playEffect(
              (short)113,
              a,
              target2.posX,
              target2.posY,
              this.facing,
              this.previousTarget);
            this.setMovementMode(2, target2);
          }

        }
      } else if(TrigMath.randomBelow(2) == 0) {
        GameScene2
        .playEffect(
          (short)113,
          a,
          this.target2.posX
          + TrigMath.randomNonZero(160),
          this.target2.posY
          + TrigMath.randomNonZero(80),
          this.facing,
          this.previousTarget);
      }

      // Runs on every spawning step, whichever branch was taken and even when no effect played.
      this.setTimedRandomValue(3, 5, 10,
        false);
    }

    // The end check comes after spawning, so the step that reaches maxSteps can still spawn if it
    // passes the step test above.
    if(this.steps >= this.maxSteps) {
      this.onStart();
    }
  }

  /** Every fourth step, hits each effect target and plays an effect on it. */
  private void drawTargets() {
    // On the final step nothing is drawn; the routine only ends.
    if(this.steps >= this.maxSteps) {
      this.onStart();

    } else {
      // Every fourth step loops over all entries, so each target is hit repeatedly for the whole
      // run rather than once.
      if(this.steps % 4 == 0) {
        for(int i = 0; i < this.effect.size(); i++) {
          ObjectInfo block;

          block = (ObjectInfo)this.effect.get(i);
          if(block != null) {
            Character target2;

            target2 = Character.findCharacter(
              (int)block.itemId, block.kind);
            if(target2 != null) {
              int id;

              // Mode 1 is applied to each target even when isActorGone(2) holds back the effect.
              this.setMovementMode(1, target2);
              if(!this.isActorGone(2)) {
                id = 1;
                // The effect is centred on the target's mid-body, posY minus half of heightPx,
                // with a small jitter on both axes.
                GameScene2
                .playEffect(
                  (short)id,
                  0,
                  target2.posX
                  + TrigMath.randomNonZero(10),
                  target2.posY - target2.heightPx / 2
                  + TrigMath.randomNonZero(10),
                  this.facing,
                  this.previousTarget);
              }
            }
          }
        }

      }
    }
  }

  /** Moves projectiles towards the effect targets and hits them on arrival. */
  private void updateProjectiles3() {
    // Each Particle steps once per call. When ticks equals originY it plays the hit and applies
    // mode 1, then stays six more ticks, so an originY of 5 hits at tick 5 and is removed at tick
    // 11.
    for(int i = 0; i < this.projectiles.size(); i++) {
      Particle a;

      a = (Particle)this.projectiles.get(i);
      a.step();
      if(a.ticks != a.originY) {

      } else {
        GameScene2
        .playEffect(
          (short)1,
          0,
          a.positionX
          + TrigMath.randomNonZero(10),
          a.positionY
          + TrigMath.randomNonZero(10),
          this.facing,
          this.previousTarget);
        this.setMovementMode(1, a.target);
      }

      if(a.ticks >= a.originY + 6) {
        // Decrementing i keeps the element that shifted into slot i from being skipped.
        this.projectiles.remove(a);
        i--;
      }
    }

    // Projectiles are created only on step 2, one per resolved target, all starting from this
    // actor's x and y.
    if(this.steps == 2) {
      for(int j = 0; j < this.effect.size(); j++) {
        ObjectInfo block;

        block = (ObjectInfo)this.effect.get(j);
        if(block != null) {
          Character target2;

          target2 = Character.findCharacter(
            (int)block.itemId, block.kind);
          if(target2 != null) {
            Particle a;

            a = new Particle();
            a.positionX = this.x;
            a.positionY = this.y;
            // computeScaledSize gets the offset from the start to the target's mid-body and
            // returns the Particle to keep, so target and originX are set on that returned object.
            a = this.computeScaledSize(
              target2.posX - a.positionX,
              target2.posY
              - target2.heightPx / 2 - a.positionY,
              a);
            a.target = target2;
            a.originX = 0;
            // originX becomes 2 when the target lies to the right of this actor, otherwise it
            // stays 0.
            if(this.x < target2.posX) {
              a.originX = 2;
            }

            this.projectiles.addLast(a);
          }
        }
      }
    }

    // The run can pass maxSteps and end only once the last projectile has been removed.
    if(this.steps >= this.maxSteps
    && this.projectiles.size() == 0) {
      this.onStart();
    }
  }

  /** Sets the target's glow during the early steps and plays a final hit effect. */
  private void updateHud() {
    // While actor 1 remains, glowLevel is scale * active on steps 4 to 10 inclusive and is reset
    // to 0 on every other step.
    if(!this.isActorGone(1)) {
      if(this.steps >= 4 && this.steps <= 10) {
        this.target.glowLevel = this.scale * this.active;

      } else {
        this.target.glowLevel = 0;
      }
    }

    if(this.steps >= this.maxSteps) {
      // The final hit sits at the main target's mid-body, raised further by its lift.
      if(!this.isActorGone(2)) {
        GameScene2
        .playEffect(
          (short)10,
          0,
          this.target2.posX,
          this.target2.posY
          - this.target2.lift
          - this.target2.heightPx / 2,
          this.facing,
          this.previousTarget);
      }

      // Ends whether or not the final effect played.
      this.onStart();
    }
  }

  /** Updates fading sparks spawned on each target and around the main target. */
  private void updateSparks() {
    // fadeLimit ramps up, holds and ramps down: with fadeStep 34, frameCount 0 to 3 gives 0, 0, 1,
    // 1, frames 4 to 32 give 2, frame 33 gives 1, and at 34 the sprite is removed.
    for(int i = 0; i < this.projectiles.size(); i++) {
      MovingSprite a;

      a = (MovingSprite)this.projectiles.get(i);
      a.advanceFrame();
      if(a.frameCount < 4) {
        a.fadeLimit = a.frameCount / 2;

      } else if(a.frameCount >= 4
      && a.frameCount <= a.fadeStep - 2) {
        a.fadeLimit = 2;

      } else {
        a.fadeLimit = a.fadeStep - a.frameCount;
      }

      if(a.frameCount >= a.fadeStep) {
        this.projectiles.removeAt(i);
        i--;
      }
    }

    // On step 2 each resolved target gets a spark at posY + 4 lasting 30 plus randomBelow(12)
    // frames, together with a hit effect at its raised mid-body.
    if(this.steps == 2) {
      for(int j = 0; j < this.effect.size(); j++) {
        ObjectInfo block;

        block = (ObjectInfo)this.effect.get(j);
        if(block != null) {
          Character target2;

          target2 = Character.findCharacter(
            (int)block.itemId, block.kind);
          if(target2 != null) {
            MovingSprite a;

            a = new MovingSprite();
            a.posX = target2.posX;
            a.posY = target2.posY + 4;
            a.fadeStep = 30 + TrigMath.randomBelow(12);
            GameScene2
            .playEffect(
              (short)10,
              0,
              target2.posX,
              target2.posY
              - target2.lift
              - target2.heightPx / 2,
              this.facing,
              this.previousTarget);
            this.projectiles.addLast(a);
          }
        }
      }

      // Four more sparks are scattered around the main target, which is skipped when target2 is
      // null.
      if(this.target2 != null) {
        for(int k = 0; k < 4; k++) {
          MovingSprite a;

          a = new MovingSprite();
          a.posX = this.target2.posX
            + TrigMath.randomNonZero(160);
          a.posY = this.target2.posY + 4
            + TrigMath.randomNonZero(80);
          a.fadeStep = 30 + TrigMath.randomBelow(12);
          this.projectiles.addLast(a);
        }
      }
    }

    if(this.steps >= this.maxSteps
    && this.projectiles.size() == 0) {
      this.onStart();
    }
  }

  /** Fires four beams, steps the animation phase and hits all targets at the end. */
  private void updatePhase() {
    // speedX is fixed at step 10; if isActorGone(2) holds then, it keeps its earlier value.
    if(this.steps == 10 && !this.isActorGone(2)) {
      this.speedX = this.active * this.scale;
    }

    // At step 15 four beams start on a diagonal, each 10 * active further along and 10 pixels
    // lower, and all end at x + speedX * 20 on their own row; with active 1 and scale 2 they end
    // 40 pixels to the right.
    if(this.steps == 15) {
      int a;

      a = 62;
      GameScene2
      .playEffect(
        (short)a,
        0,
        this.x,
        this.y - 30,
        this.x + this.speedX * 20,
        this.y - 30,
        this.facing,
        this.previousTarget);
      GameScene2
      .playEffect(
        (short)a,
        0,
        this.x + 10 * this.active,
        this.y - 20,
        this.x + this.speedX * 20,
        this.y - 20,
        this.facing,
        this.previousTarget);
      GameScene2
      .playEffect(
        (short)a,
        0,
        this.x + 20 * this.active,
        this.y - 10,
        this.x + this.speedX * 20,
        this.y - 10,
        this.facing,
        this.previousTarget);
      GameScene2
      .playEffect(
        (short)a,
        0,
        this.x + 30 * this.active,
        this.y,
        this.x + this.speedX * 20,
        this.y,
        this.facing,
        this.previousTarget);
    }

    // unusedLimit is -1 before step 10, 0 for steps 10 to 13, 1 for 14 to 29 and 2 for 30 to 34,
    // and it keeps the value 2 from step 35 on.
    if(this.steps < 10) {
      this.unusedLimit = -1;

    } else if(this.steps < 14) {
      this.unusedLimit = 0;

    } else if(this.steps < 30) {
      this.unusedLimit = 1;

    } else if(this.steps < 35) {
      this.unusedLimit = 2;
    }

    // On the final step onStart runs first, then every resolved target is hit with mode 2 at once.
    if(this.steps >= this.maxSteps) {
      this.onStart();

      for(int i = 0; i < this.effect.size(); i++) {
        ObjectInfo block;

        block = (ObjectInfo)this.effect.get(i);
        if(block != null) {
          Character target2;

          target2 = Character.findCharacter(
            (int)block.itemId, block.kind);
          if(target2 != null) {
            this.setMovementMode(2, target2);
          }
        }
      }

    }
  }

  /** Moves a falling sprite onto the main target, leaving a trail of particles. */
  private void updateDebris() {
    // The main target's body is hidden on steps 2 to 25.
    if(this.steps > 1 && this.steps < 26) {
      this.target.hideBody = true;

    } else {
      this.target.hideBody = false;
    }

    for(int i = 0; i < this.particles.size(); i++) {
      MovingSprite a;

      a = (MovingSprite)this.particles.get(i);
      a.advanceFrame();
      // Only while unusedLimit is 1 is each trail sprite's fadeLimit rolled again on every call;
      // otherwise it keeps its spawn value.
      switch(this.unusedLimit) {
        case 1:
          a.fadeLimit = TrigMath.randomBelow(2);
          break;
      }

      if(a.frameCount >= a.fadeStep) {
        this.particles.remove(a);
        i--;
      }
    }

    // The single falling sprite is created at step 4; each call it drops velocityY by 1, or by 2
    // after frame 10, and it strikes at frame 10.
    for(int j = 0; j < this.projectiles.size(); j++) {
      MovingSprite a;

      a = (MovingSprite)this.projectiles.get(j);
      a.advanceFrame();
      // Trail sprites spawn only on a call where tickCount is exactly 241. With unusedLimit 1 two
      // sprites with fadeStep 10 appear near the sprite's next position; otherwise one sprite with
      // fadeStep 3 appears at its current position.
      if(this.tickCount != 241) {

      } else {
        MovingSprite a1;

        a1 = new MovingSprite(a.posX, a.posY);
        switch(this.unusedLimit) {
          case 1:
            a1.posX = a.posX + a.velocityX
              + TrigMath.randomNonZero(5);
            a1.posY = a.posY + a.velocityY + 5
              + TrigMath.randomNonZero(15);
            a1.fadeStep = 10;
            a1.velocityX = TrigMath.randomNonZero(2);
            // velocityY is the negated result of randomSigned(2, 5), with a small randomNonZero
            // horizontal drift.
            a1.velocityY = -TrigMath.randomSigned(2, 5);
            MovingSprite a2;

            a2 = new MovingSprite(
              a.posX + a.velocityX
                + TrigMath.randomNonZero(5),
              a.posY + a.velocityY + 5
                + TrigMath.randomNonZero(15));
            a2.fadeStep = 10;
            a2.velocityX = TrigMath.randomNonZero(2);
            a2.velocityY = -TrigMath.randomSigned(2, 5);
            this.particles.addLast(a2);
            break;

          default:
            a1.fadeStep = 3;
            a1.fadeLimit = TrigMath.randomBelow(3);
            break;
        }

        this.particles.addLast(a1);
      }

      if(a.frameCount > 10) {
        MovingSprite a3;
        a3 = a;
        a3.velocityY -= 2;

      } else {
        MovingSprite a3;
        a3 = a;
        a3.velocityY--;
      }

      // At frame 10, when actor 2 is present, unusedLimit 1 plays effects 118 and 54 and any other
      // value plays effect 1; mode 2 is applied in both cases.
      if(a.frameCount == 10 && !this.isActorGone(2)) {
        switch(this.unusedLimit) {
          case 1:
            GameScene2
            .playEffect(
              (short)118,
              0,
              this.target2.posX,
              this.target2.posY
              - this.target2.heightPx / 2,
              this.facing,
              this.previousTarget);
            GameScene2
            .playEffect(
              (short)54,
              0,
              this.target2.posX,
              this.target2.posY
              - this.target2.heightPx / 2,
              this.facing,
              this.previousTarget);
            break;

          default:
            GameScene2
            .playEffect(
              (short)1,
              0,
              this.target2.posX,
              this.target2.posY
              - this.target2.heightPx / 2,
              this.facing,
              this.previousTarget);
            break;
        }

        this.setMovementMode(2, this.target2);
      }

      if(a.frameCount >= a.fadeStep) {
        this.projectiles.remove(a);
        j--;
      }
    }

    if(this.steps == 4) {
      MovingSprite a;

      a = new MovingSprite();
      int r;
      int b;

      // destX and destY are the fallback aim when actor 2 is gone.
      r = this.destX;
      b = this.destY;
      if(!this.isActorGone(2)) {
        r = this.target2.posX;
        b = this.target2.posY
          - this.target2.heightPx / 2;
      }

      // Starts 240 * active pixels behind the aim and 55 above it; a target at (500, 300) with
      // heightPx 40 and active 1 gives a start at (260, 225).
      a.posX = r - this.active * 240;
      a.velocityX = 24 * this.active;
      a.posY = b - 55;
      a.velocityY = 9;
      a.spriteFrame = this.facing;
      a.fadeStep = 20;
      this.projectiles.addLast(a);
    }

    if(this.steps >= this.maxSteps
    && this.projectiles.size() == 0) {
      this.onStart();
    }
  }

  /** Spawns bursts on each target in turn, then at random around the main target. */
  private void updateBursts() {
    for(int i = 0; i < this.projectiles.size(); i++) {
      MovingSprite a;

      a = (MovingSprite)this.projectiles.get(i);
      a.advanceFrame();
      if(a.frameCount >= a.fadeStep) {
        this.projectiles.removeAt(i);
        i--;
      }
    }

    // Spawns on even steps after step 10 and before maxSteps.
    if(this.steps > 10 && this.steps < this.maxSteps
    && this.steps % 2 == 0) {
      if(this.spawnIndex < this.effect.size()) {
        // The inner pass advances spawnIndex once per entry, so starting from 0 every entry bursts
        // on the first spawning step, step 12, and later steps take the random branch.
        for(int j = 0; j < this.effect.size(); j++) {
          ObjectInfo block;

          block = (ObjectInfo)this.effect.get(this.spawnIndex);
          if(block != null) {
            Character target2;

            target2 = Character.findCharacter(
              (int)block.itemId, block.kind);
            if(target2 != null) {
              MovingSprite a;

              a = new MovingSprite();
              // Positions here are stored at ten times the pixel coordinate, so a target at (120,
              // 80) gives (1200, 840).
              a.posX = target2.posX * 10;
              a.posY = (target2.posY + 4) * 10;
              a.velocityX = TrigMath.randomNonZero(30);
              a.velocityY = TrigMath.randomNonZero(30);
              a.fadeStep = 15
                + TrigMath.randomBelow(6);
              GameScene2
              .playEffect(
                (short)10,
                0,
                target2.posX,
                target2.posY
                - target2.lift
                - target2.heightPx / 2,
                this.facing,
                this.previousTarget);
              this.setMovementMode(2, target2);
              this.projectiles.addLast(a);
            }
          }
          this.spawnIndex++;
        }

      } else {
        MovingSprite a;

        a = new MovingSprite();
        a.posX = (this.target2.posX
          + TrigMath.randomNonZero(100)) * 10;
        a.posY = (this.target2.posY
          + TrigMath.randomNonZero(80)) * 10;
        a.velocityX = TrigMath.randomNonZero(30);
        a.velocityY = TrigMath.randomNonZero(30);
        // Random scatter bursts live 10 plus randomBelow(6) frames, five fewer than bursts on
        // targets.
        a.fadeStep = 10 + TrigMath.randomBelow(6);
        this.projectiles.addLast(a);
      }
    }

    if(this.steps >= this.maxSteps
    && this.projectiles.size() == 0) {
      this.onStart();
    }
  }

  /** Updates expanding rings around a focal actor. */
  private void updateRings() {
    // onStart is checked before the lists are updated and does not wait for them to empty.
    if(this.steps >= this.maxSteps) {
      this.onStart();
    }

    for(int i = 0; i < this.projectiles.size(); i++) {
      MovingSprite a;

      a = ((MovingSprite)this.projectiles.get(i));
      MovingSprite a2;

      a2 = a;
      // frameCount is raised directly rather than through advanceFrame, so each ring point lasts
      // three calls.
      a2.frameCount++;
      if(a.frameCount >= 3) {
        this.projectiles.remove(a);
        i--;
      }
    }

    for(int j = 0; j < this.particles.size(); j++) {
      MovingSprite a;

      a = (MovingSprite)this.particles.get(j);
      MovingSprite a2;

      a2 = a;
      a2.frameCount++;
      if(a.frameCount >= a.fadeStep) {
        this.particles.remove(a);
        j--;
      }
    }

    int a;

    // Builds elliptical rings: the angle steps 45 for 8 points, 30 for 12 and 22 for 16 (covering
    // 352), with TrigMath.cos and sin results scaled by the radius and divided by 1000.
    if(this.steps == 0 || this.steps == 9) {
      a = 0;
      for(int oY = 0; oY < 8; oY++) {
        MovingSprite a3;

        a3 = new MovingSprite(this.x
          + ((1 * TrigMath.cos(a) * 30) / 1000),
          this.y + ((1 * TrigMath.sin(a) * 25) / 1000));
        this.projectiles.addLast(a3);
        a += 45;
      }
    }

    if(this.steps == 3 || this.steps == 12) {
      a = 0;
      for(int oY = 0; oY < 12; oY++) {
        MovingSprite a3;

        a3 = new MovingSprite(this.x
          + ((1 * TrigMath.cos(a) * 40) / 1000),
          this.y + ((1 * TrigMath.sin(a) * 30) / 1000));
        this.projectiles.addLast(a3);
        a += 30;
      }
    }

    if(this.steps == 15) {
      a = 0;
      for(int oY = 0; oY < 16; oY++) {
        MovingSprite a3;

        a3 = new MovingSprite(this.x
          + ((1 * TrigMath.cos(a) * 55) / 1000),
          this.y + ((1 * TrigMath.sin(a) * 35) / 1000));
        this.projectiles.addLast(a3);
        a += 22;
      }

      // Steps 15 and 18 each add a centre flash lasting 4 calls, with fadeLimit 0 and then 1.
      MovingSprite a4;

      a4 = new MovingSprite(
        this.x, this.y);
      a4.fadeLimit = 0;
      a4.fadeStep = 4;
      this.particles.addLast(a4);
    }

    if(this.steps == 18) {
      MovingSprite a4;

      a4 = new MovingSprite(
        this.x, this.y);
      a4.fadeLimit = 1;
      a4.fadeStep = 4;
      this.particles.addLast(a4);
    }

    // At step 22 every entry's character is passed to mode 2 and effect 121 plays at this actor.
    if(this.steps == 22) {
      for(int j = 0; j < this.effect.size(); j++) {
        ObjectInfo block;

        block = (ObjectInfo)this.effect.get(j);
        if(block != null) {
          Character target2;

          target2 = Character.findCharacter(
            (int)block.itemId, block.kind);
          this.setMovementMode(2, target2);
        }
      }

      GameScene2
      .playEffect(
        (short)121,
        0,
        this.x,
        this.y,
        this.facing,
        this.previousTarget);
    }
  }

  /** Hits every target with a beam effect at step 4. */
  private void updateLaser() {
    if(this.steps == 4) {
      // speedX becomes active shifted left by 3, that is active * 8.
      this.speedX = this.active << 3;
      for(int i = 0; i < this.effect.size(); i++) {
        ObjectInfo block;

        block = (ObjectInfo)this.effect.get(i);
        if(block != null) {
          Character target2;

          target2 = Character.findCharacter(
            (int)block.itemId, block.kind);
          if(target2 != null) {
            this.setMovementMode(2, target2);
            // Unlike the other routines, the hit character itself is passed as the last playEffect
            // argument.
            GameScene2
            .playEffect(
              (short)42,
              0,
              target2.posX,
              target2.posY,
              this.facing,
              target2);
          }
        }
      }
    }

    if(this.steps >= this.maxSteps) {
      this.onStart();
    }
  }

  /** Fires projectiles at each target and fills up to five with random shots. */
  private void updateMissiles2() {
    for(int i = 0; i < this.projectiles.size(); i++) {
      Particle a;

      a = (Particle)this.projectiles.get(i);
      a.step();
      // lifetime alternates between 2 and 3 with the parity of ticks; on reaching originY the
      // projectile plays effect 122 and is removed in the same call.
      a.lifetime = 2 + (a.ticks % 2);
      if(a.ticks < a.originY) {

      } else {
        GameScene2
        .playEffect(
          (short)122,
          0,
          a.positionX,
          a.positionY,
          this.facing,
          this.previousTarget);
        this.projectiles.removeAt(i);
        i--;
      }
    }

    // At step 8 one projectile flies to each resolved target, and spawnIndex counts every entry,
    // null ones included.
    if(this.steps == 8) {
      for(int j = 0; j < this.effect.size(); j++) {
        ObjectInfo block;

        block = (ObjectInfo)this.effect.get(j);
        if(block != null) {
          Character target2;

          target2 = Character.findCharacter(
            (int)block.itemId, block.kind);
          if(target2 != null) {
            Particle a;

            a = new Particle();
            a.positionX = this.x;
            a.positionY = this.y;
            a = this.computeScaledSize(
              target2.posX - a.positionX,
              target2.posY
              - target2.heightPx / 2 - a.positionY,
              a);
            a.target = target2;
            a.lifetime = 1;
            // Travel time is raised to at least 3 ticks, so even a target right beside this actor
            // is reached no sooner.
            if(a.originY < 3) {
              a.originY = 3;
            }

            this.projectiles.addLast(a);
          }
        }

        this.spawnIndex++;
      }

      // Fills up to five shots in total, so three entries leave two random shots aimed 110 *
      // active ahead; when spawnIndex is already 5 or more, none are added.
      for(int j = this.spawnIndex; j < 5; j++) {
        Particle a;

        a = new Particle();
        a.positionX = this.x;
        a.positionY = this.y;
        a = this.computeScaledSize(
          110
            * this.active
            + TrigMath.randomNonZero(50),
          TrigMath.randomNonZero(40),
          a);
        a.target = null;
        a.lifetime = 1;
        if(a.originY < 3) {
          a.originY = 3;
        }

        this.projectiles.addLast(a);
      }
    }

    if(this.steps >= this.maxSteps
    && this.projectiles.size() == 0) {
      this.onStart();
    }
  }

  /** Moves the main actor beside the target for the strike and back afterwards. */
  private void updateViewport() {
    // The body shows on steps 4 to 8 and from step 13 on, and is hidden on steps 0 to 3 and 9 to
    // 12.
    if(this.steps >= 4 && this.steps < 9 || this.steps >= 13) {
      this.target.hideBody = false;

    } else {
      this.target.hideBody = true;
    }

    // At step 2 the main target is moved 30 pixels on the near side of target2 and this actor
    // follows it; step 11 puts both back at the saved position.
    if(this.steps == 2 && !this.isActorGone(3)) {
      this.savedX2 = this.target.posX;
      this.savedY2 = this.target.posY;
      this.target.posX = this.target2.posX
        - this.active * 30;
      this.target.posY = this.target2.posY;
      this.x = this.target.posX;
      this.y = this.target.posY;
    }

    if(this.steps == 11 && !this.isActorGone(3)) {
      this.target.posX = this.savedX2;
      this.target.posY = this.savedY2;
      this.x = this.target.posX;
      this.y = this.target.posY;
    }

    // The step 7 strike lands 10 pixels above target2's mid-body, with jitter, and applies mode 2.
    if(this.steps == 7) {
      GameScene2
      .playEffect(
        (short)123,
        1,
        this.target2.posX
        + TrigMath.randomNonZero(15),
        this.target2.posY
        - this.target2.heightPx / 2 - 10
        + TrigMath.randomNonZero(15),
        this.facing,
        this.previousTarget);
      this.setMovementMode(2, this.target2);
    }

    if(this.steps >= this.maxSteps) {
      this.onStart();
    }
  }

  /** Fires timed missiles at the targets and explodes them on arrival. */
  private void updateExplosions3() {
    for(int i = 0; i < this.projectiles.size(); i++) {
      Particle a;

      a = (Particle)this.projectiles.get(i);
      a.step();
      // Only aimed projectiles explode on arrival; filler shots with no target simply expire 3
      // ticks after originY.
      if(a.ticks == a.originY && a.target != null) {
        GameScene2
        .playEffect(
          (short)123,
          3,
          a.positionX,
          a.positionY,
          this.facing,
          this.previousTarget);
        this.setMovementMode(2, a.target);
      }

      if(a.ticks >= a.originY + 3) {
        this.projectiles.removeAt(i);
        i--;
      }
    }

    // Spawns on even steps 10 to 18, and step 20 then marks the main target's scriptDone.
    if(this.steps >= 10
    && this.steps % 2 == 0 && this.steps < 20) {
      if(this.spawnIndex < this.effect.size()) {
        for(int j = 0; j < this.effect.size(); j++) {
          ObjectInfo block;

          block = (ObjectInfo)this.effect.get(j);
          // spawnIndex counts only non-null entries, so a list containing a null is fired again in
          // full on the next spawning step.
          if(block != null) {
            Character target2;

            target2 = Character.findCharacter(
              (int)block.itemId, block.kind);
            if(target2 != null) {
              Particle a;

              a = new Particle();
              a.positionX = this.x;
              a.positionY = this.y;
              a = this.computeScaledSize(
                target2.posX - a.positionX,
                target2.posY
                - target2.heightPx / 2 - a.positionY,
                a);
              a.target = target2;
              a.lifetime = TrigMath.randomBelow(4);
              this.projectiles.addLast(a);
            }
            this.spawnIndex++;
          }
        }

      } else {
        Particle a;

        a = new Particle();
        a.positionX = this.x;
        a.positionY = this.y;
        a = this.computeScaledSize(
          150
            * this.active
            + TrigMath.randomNonZero(50),
          TrigMath.randomNonZero(40),
          a);
        a.target = null;
        a.lifetime = TrigMath.randomBelow(4);
        // Filler missiles arrive five ticks later than the computed travel time.
        a.originY += 5;
        this.projectiles.addLast(a);
      }
    }

    if(this.steps == 20) {
      this.target.scriptDone = true;
    }

    if(this.steps >= this.maxSteps
    && this.projectiles.size() == 0) {
      this.onStart();
    }
  }

  /** Drops strikes on the targets; on ground tiles 0 and 2 they leave impact effects. */
  private void updateStrikes() {
    for(int i = 0; i < this.projectiles.size(); i++) {
      Particle a;

      a = (Particle)this.projectiles.get(i);
      a.step();
      // A trail effect plays on every odd tick while the projectile is in flight.
      if(a.ticks % 2 == 1) {
        GameScene2
        .playEffect(
          (short)66,
          0,
          a.positionX,
          a.positionY,
          this.facing,
          this.previousTarget);
      }

      if(a.ticks == a.originY) {
        int tile;

        // On arrival the terrain tile under the point decides the impact; only tiles 0 and 2 get
        // effect 124 there and effect 125 eight pixels lower.
        tile = GameWorld.terrain.tileAt(a.positionX, a.positionY);
        if(tile == 0 || tile == 2) {
          GameScene2
          .playEffect(
            (short)124,
            0,
            a.positionX,
            a.positionY,
            this.facing,
            this.previousTarget);
          GameScene2
          .playEffect(
            (short)125,
            0,
            a.positionX,
            a.positionY + 8,
            this.facing,
            this.previousTarget);
        }

        // Filler strikes carry no target, so only aimed ones apply mode 2; every strike is removed
        // on arrival.
        if(a.target != null) {
          this.setMovementMode(2, a.target);
        }

        this.projectiles.removeAt(i);
        i--;
      }
    }

    // At step 10 one strike per resolved target is created, then filler strikes bring the total up
    // to five, spread by randomSigned(60, 140) horizontally and randomNonZero(60) vertically.
    if(this.steps == 10) {
      for(int j = 0; j < this.effect.size(); j++) {
        ObjectInfo block;

        block = (ObjectInfo)this.effect.get(j);
        if(block != null) {
          Character target2;

          target2 = Character.findCharacter(
            (int)block.itemId, block.kind);
          if(target2 != null) {
            Particle a;

            a = new Particle();
            a.positionX = this.x;
            a.positionY = this.y;
            a = this.computeScaledSize(
              target2.posX - a.positionX,
              target2.posY
              - target2.heightPx / 2 - a.positionY,
              a);
            a.target = target2;
            a.lifetime = 1;
            if(a.originY < 3) {
              a.originY = 3;
            }

            this.projectiles.addLast(a);
          }
        }

        this.spawnIndex++;
      }

      for(int j = this.spawnIndex; j < 5; j++) {
        Particle a;

        a = new Particle();
        a.positionX = this.x;
        a.positionY = this.y;
        a = this.computeScaledSize(
          TrigMath.randomSigned(60, 140),
          TrigMath.randomNonZero(60),
          a);
        a.target = null;
        a.lifetime = 1;
        if(a.originY < 3) {
          a.originY = 3;
        }

        this.projectiles.addLast(a);
      }
    }

    if(this.steps >= this.maxSteps
    && this.projectiles.size() == 0) {
      this.onStart();
    }
  }

}
