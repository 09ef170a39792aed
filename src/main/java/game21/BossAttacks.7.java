/*
 * Per-tick update routines for a boss's attack visuals and projectiles. Each routine reads the
 * inherited tick counter moveTicks, which none of them increments, against scaleFactor. It moves
 * the attack by velX/velY, spawns short-lived entries into particles, ages them, and removes each
 * at a fixed lifetime. Once the spawn window is over, usually after the list has drained, it calls
 * reset(). variant selects sub-behaviour inside several routines. target supplies the aim point
 * and the impact position. bufferB holds ring points for delayed impacts. startTime and duration
 * bound how long the ring routines keep repeating.
 */
package game21;

public final class BossAttacks extends Seeker {

  /**
   * Sub-mode switch read by most routines: 1 adds a trail to the homing shot, 2 doubles the twin
   * trail, 5 changes the targeted shot's effect arguments, and 11/12 make ring points leave
   * impacts.
   */
  private byte variant = 0;
  /**
   * Live trail entries, aged and dropped at a per-routine lifetime; the two repeating-ring
   * routines read its elements as Effect and call step() rather than advance().
   */
  private ObjectList particles = new ObjectList();
  /**
   * Ring points that landed on tile 0 or 2; they are aged separately and spawn effect 63 when they
   * reach tickCount 8.
   */
  private ObjectList bufferB = new ObjectList();
  private Character target;
  /**
   * Compared against MainCanvas.lastTickTime to decide whether a repeating ring spawns again.
   */
  private long startTime;
  private int duration;
  /**
   * ringSpeed, ringStep and ringRadius are passed unchanged, with maxSpeed, to every
   * spawnOrbitRing call.
   */
  private int ringSpeed;
  private int ringStep = 0;
  private int ringRadius;

  // Moves forward and spawns a vertical column of particles sized by columnCounts
  private void updateColumnBurst() {
    posX += velX;
    posY += velY;
    // Ticks 2, 4 and 6 snap posX back, overriding the velocity step just applied: turnRate 200 and
    // modeCode 1 give posX 176.
    if (moveTicks == 2 || moveTicks == 4 || moveTicks == 6)
      posX = turnRate - modeCode * 24;
    // From tick 7, velX grows by modeCode*2 while it is at most 20, so it can overshoot: velX 20
    // with modeCode 1 ends at 22 and stops growing.
    if (moveTicks >= 7 && velX <= 20)
      velX += modeCode << 1;
    for (int i = 0; i < particles.size(); i++) {
      Particle c;
      (c = (Particle) particles.get(i)).advance();
      if (pattern == 0 && c.tickCount == 2)
        c.hitRight = 0;
      if (c.tickCount >= c.speedCap) {
        particles.remove(c);
        // Step back after a removal so the element that shifts into slot i is not skipped; every
        // aging loop below does the same.
        i--;
      }
    }
    // columnCounts is indexed by moveTicks, so it needs at least scaleFactor entries.
    if (moveTicks < scaleFactor) {
      if (pattern == 1) {
        // The bound is inclusive, so a count of n spawns n+1 particles 20 apart around posY; a
        // count of 2 gives y offsets -20, 0 and +20.
        for (int i = 0; i <= columnCounts[moveTicks]; i++) {
          Particle c;
          (c = new Particle()).x = posX;
          c.y = posY - columnCounts[moveTicks] * 10 + i * 20;
          // Inner particles get a larger speedCap and are removed later. Count 2 gives caps 2,4,2
          // and count 3 gives 2,4,4,2. Count 4 or more gives 2,4,6,4,2, with any further ones at
          // 2.
          if (columnCounts[moveTicks] >= 2) {
            if (columnCounts[moveTicks] == 2) {
              if (i == 1)
                c.speedCap = 4;
              else
                c.speedCap = 2;
            }
            else if (columnCounts[moveTicks] == 3) {
              if (i == 1 || i == 2)
                c.speedCap = 4;
              else
                c.speedCap = 2;
            }
            else if (i == 2)
              c.speedCap = 6;
            else if (i == 1 || i == 3)
              c.speedCap = 4;
            else
              c.speedCap = 2;
          }
          else {
            c.speedCap = 2;
          }
          particles.add(c);
        }
      }
      else {
        // This pattern emits one particle only on ticks whose count is exactly 2; its hitRight is
        // cleared at tickCount 2 by the loop above.
        if (columnCounts[moveTicks] == 2) {
          Particle c;
          (c = new Particle()).x = posX;
          c.y = posY;
          c.hitRight = 1;
          c.speedCap = 4;
          particles.add(c);
        }
      }
    }
    // The attack ends only after the spawn window has passed and every particle has been removed.
    if (moveTicks >= scaleFactor && particles.size() == 0)
      reset();
  }

  /**
   * Ages first and then spawns, so a new particle starts at tickCount 0 and is removed three ticks
   * later. Variants 2 and 3 add one jittered particle on even ticks.
   */
  private void updateScatterTrail() {
    for (int i = 0; i < particles.size(); i++) {
      Particle c = (Particle) particles.get(i);
      Particle c1 = c;
      c.tickCount++;
      if (c1.tickCount >= 3) {
        particles.remove(c1);
        i--;
      }
    }

    // Once the window is over, no further particles are spawned while the remainder drain.
    if (moveTicks >= scaleFactor) {
      if (particles.size() == 0)
        reset();
      return;
    }
    if (variant == 2 || variant == 3) {
      if (moveTicks % 2 == 0) {
        Particle c = new Particle(posX + MathUtil.randomNonZero(15), posY + MathUtil.randomNonZero(20));
        particles.add(c);
      }
    }
  }

  private void updateHomingShot() {
    // On the arrival tick the target is locked and the impact effects are drawn at accelX/accelY.
    if (moveTicks == scaleFactor) {
      lockTarget(1, target);
      if (variant == 1)
        BattleScreen.spawnEffect((short) 25, 0, accelX, accelY, facing, lastTarget);
      else
        BattleScreen.spawnEffect((short) 8, 0, accelX, accelY, facing, lastTarget);
      BattleScreen.spawnEffect((short) 93, 2, accelX, accelY, facing, lastTarget);
    }

    if (moveTicks >= scaleFactor) {
      if (particles.size() == 0)
        reset();
    }
    else if (moveTicks > 0) {
      if (variant == 1) {
        Particle c = new Particle(posX, posY);
        particles.add(c);
      }
      posX += velX;
      posY += velY;
    }

    if (moveTicks == 1) {
      // Aim at the middle of the target's body
      if (target != null)
        accelY = target.posY - target.height / 2;
      // The vector to the aim point, with maxSpeed 14, goes to aimAt. Adding 2 to scaleFactor
      // gives the shot two extra ticks of flight after re-aiming.
      int i = accelX - posX;
      int i1 = accelY - posY;
      maxSpeed = 14;
      aimAt(i, i1, null);
      scaleFactor += 2;
    }

    // Trail particles live four ticks here.
    for (int i = 0; i < particles.size(); i++) {
      Particle c = (Particle) particles.get(i);
      Particle c1 = c;
      c.tickCount++;
      if (c1.tickCount >= 4) {
        particles.remove(c1);
        i--;
      }
    }
  }

  private void updateRandomSpray() {
    if (moveTicks < scaleFactor && moveTicks % 2 == 0) {
      Particle c;
      (c = new Particle()).x = posX + MathUtil.randomNonZero(20);
      c.y = posY + MathUtil.randomNonZero(20);
      // Only when stepX is 138 does a spray particle get a random hitRight from
      // MathUtil.randomInt(2).
      if (stepX == 138)
        c.hitRight = MathUtil.randomInt(2);
      particles.add(c);
    }

    // The strict > waits at least one tick past scaleFactor, and this check runs before this
    // tick's aging.
    if (moveTicks > scaleFactor && particles.size() == 0)
      reset();
    for (int i = 0; i < particles.size(); i++) {
      Particle c = (Particle) particles.get(i);
      Particle c1 = c;
      c.tickCount++;
      if (c1.tickCount >= 6) {
        particles.remove(c1);
        i--;
      }
    }
  }

  // Expanding elliptical rings; points landing on open ground leave delayed impacts
  private void updateRingExplosion() {
    // reset() does not return, so the rest of this tick's update still runs.
    if (moveTicks >= scaleFactor)
      reset();
    if (moveTicks == 0) {
      int i = 0;
      // Eight points with the angle advancing 45 each, scaled by 45 horizontally and 35 vertically
      // over 1000, trace a flattened ring.
      for (int i1 = 0; i1 < 8; i1++) {
        Particle c = new Particle(posX + MathUtil.cos(i) * 45 / 1000, posY + MathUtil.sin(i) * 35 / 1000);
        particles.add(c);
        i += 45;
      }
    }

    int i = 0;
    // Second ring: 12 points, 30 apart, with factors 75 and 45. For variants 11 and 12, points on
    // tile 0 or 2 are buffered and get effect 110 at once.
    if (moveTicks == 3) {
      int i1 = 0;
      for (int i2 = 0; i2 < 12; i2++) {
        Particle c = new Particle(posX + MathUtil.cos(i1) * 75 / 1000, posY + MathUtil.sin(i1) * 45 / 1000);
        particles.add(c);
        int i3;
        if ((variant == 11 || variant == 12) &&
            ((i3 = MainCanvas.listScreen.getTileAt(c.x, c.y)) == 0 || i3 == 2)) {
          bufferB.add(c);
          BattleScreen.spawnEffect((short) 110, 0, c.x, c.y, facing, lastTarget);
        }
        i1 += 30;
      }
    }

    // Third ring: 24 points, 15 apart. i counts every point, not only open ones, so only open
    // points at even i spawn effect 110 now, yet all open points are buffered.
    if (moveTicks == 6 && variant != 12) {
      int i1 = 0;
      for (int i2 = 0; i2 < 24; i2++) {
        i++;
        Particle c = new Particle(posX + MathUtil.cos(i1) * 85 / 1000, posY + MathUtil.sin(i1) * 55 / 1000);
        particles.add(c);
        int i3;
        if (variant == 11 &&
            ((i3 = MainCanvas.listScreen.getTileAt(c.x, c.y)) == 0 || i3 == 2)) {
          bufferB.add(c);
          if (i % 2 == 0)
            BattleScreen.spawnEffect((short) 110, 0, c.x, c.y, facing, lastTarget);
        }
        i1 += 15;
      }
    }

    // Variant 11 alone gets a fourth ring of 32 points, 11 apart, using the same parity rule for
    // effect 110.
    if (moveTicks == 10 && variant == 11) {
      int i1 = 0;
      for (int i2 = 0; i2 < 32; i2++) {
        i++;
        Particle c = new Particle(posX + MathUtil.cos(i1) * 115 / 1000, posY + MathUtil.sin(i1) * 80 / 1000);
        particles.add(c);
        int i3;
        if (variant == 11 &&
            ((i3 = MainCanvas.listScreen.getTileAt(c.x, c.y)) == 0 || i3 == 2)) {
          bufferB.add(c);
          if (i % 2 == 0)
            BattleScreen.spawnEffect((short) 110, 0, c.x, c.y, facing, lastTarget);
        }
        i1 += 11;
      }
    }

    for (int i1 = 0; i1 < particles.size(); i1++) {
      Particle c = (Particle) particles.get(i1);
      Particle c1 = c;
      c.tickCount++;
      if (c1.tickCount >= 3) {
        particles.remove(c1);
        i1--;
      }
    }

    // i1 counts points expiring in this call, so effect 63 plays for the first, third, fifth and
    // so on of them.
    int i1 = 0;
    for (int i2 = 0; i2 < bufferB.size(); i2++) {
      Particle c = (Particle) bufferB.get(i2);
      Particle c1 = c;
      c.tickCount++;
      if (c1.tickCount >= 8) {
        if (i1 % 2 == 0)
          BattleScreen.spawnEffect((short) 63, 0, c1.x, c1.y, facing, lastTarget);
        i1++;
        bufferB.remove(c1);
        i2--;
      }
    }
  }

  // Re-spawns the orbit ring until the total duration has elapsed
  private void updateRepeatingRing() {
    // Once moveTicks reaches scaleFactor, every Effect in the list is stepped and then dropped.
    for (int i = 0; i < particles.size(); i++) {
      Effect c;
      (c = (Effect) particles.get(i)).step();
      if (moveTicks >= scaleFactor) {
        particles.remove(c);
        i--;
      }
    }

    if (moveTicks >= scaleFactor) {
      // The ring keeps respawning until duration has passed since startTime. Each repeat draws a
      // new 4–6 tick span and restarts moveTicks at 0.
      if (MainCanvas.lastTickTime - startTime >= duration) {
        particles.clear();
        reset();
      }
      else {
        scaleFactor = MathUtil.randomRange(4, 6);
        moveTicks = 0;
        spawnOrbitRing(maxSpeed, ringSpeed, ringRadius, 0, ringStep);
      }
    }
  }

  /**
   * Same cycle as updateRepeatingRing, except spawnOrbitRing gets 10 as its fourth argument
   * instead of 0.
   */
  private void updateRepeatingRingOffset() {
    for (int i = 0; i < particles.size(); i++) {
      Effect c;
      (c = (Effect) particles.get(i)).step();
      if (moveTicks >= scaleFactor) {
        particles.remove(c);
        i--;
      }
    }

    if (moveTicks >= scaleFactor) {
      if (MainCanvas.lastTickTime - startTime >= duration) {
        particles.clear();
        reset();
      }
      else {
        scaleFactor = MathUtil.randomRange(4, 6);
        moveTicks = 0;
        spawnOrbitRing(maxSpeed, ringSpeed, ringRadius, 10, ringStep);
      }
    }
  }

  /**
   * Like the homing shot, but the trail is always laid and only effect 25 plays at arrival.
   */
  private void updateTrailShot() {
    if (moveTicks == scaleFactor) {
      lockTarget(1, target);
      BattleScreen.spawnEffect((short) 25, 0, accelX, accelY, facing, lastTarget);
    }

    if (moveTicks >= scaleFactor) {
      if (particles.size() == 0)
        reset();
    }
    else if (moveTicks > 0) {
      Particle c = new Particle(posX, posY);
      particles.add(c);
      posX += velX;
      posY += velY;
    }

    if (moveTicks == 1) {
      if (target != null)
        accelY = target.posY - target.height / 2;
      int i = accelX - posX;
      int i1 = accelY - posY;
      maxSpeed = 14;
      aimAt(i, i1, null);
      scaleFactor += 2;
    }

    for (int i = 0; i < particles.size(); i++) {
      Particle c = (Particle) particles.get(i);
      Particle c1 = c;
      c.tickCount++;
      if (c1.tickCount >= 4) {
        particles.remove(c1);
        i--;
      }
    }
  }

  private void updateTargetedShot() {
    // With a null target, no lock and no effects happen, but the shot still resets once the trail
    // drains.
    if (moveTicks == scaleFactor && target != null) {
      lockTarget(1, target);
      if (variant == 5)
        BattleScreen.spawnEffect((short) 25, 4, accelX, accelY, facing, lastTarget);
      else
        BattleScreen.spawnEffect((short) 25, 0, accelX, accelY, facing, lastTarget);
    }

    if (moveTicks >= scaleFactor) {
      if (moveTicks == scaleFactor && target != null) {
        int i = 0;
        // Variant 5 changes the effect arguments: effect 25 gets 4 and effect 93 gets 3, where
        // other variants pass 0.
        if (variant == 5)
          i = 3;
        BattleScreen.spawnEffect((short) 93, i, posX, posY, facing, lastTarget);
      }

      if (particles.size() == 0)
        reset();
    }
    else {
      // Movement starts at tick 0 here and is never re-aimed, so the shot follows velX/velY as
      // they stand.
      if (variant > 0) {
        Particle c = new Particle(posX, posY);
        particles.add(c);
      }
      posX += velX;
      posY += velY;
    }

    for (int i = 0; i < particles.size(); i++) {
      Particle c = (Particle) particles.get(i);
      Particle c1 = c;
      c.tickCount++;
      if (c1.tickCount >= 3) {
        particles.remove(c1);
        i--;
      }
    }
  }

  private void updateTwinTrailShot() {
    if (moveTicks == scaleFactor) {
      lockTarget(1, target);
      if (target != null) {
        // moveTicks/3 is 0 only when scaleFactor is below 3, so the effect-19 argument is 0 for
        // very short flights and 1 otherwise.
        BattleScreen.spawnEffect((short) 19, moveTicks / 3 == 0 ? 0 : 1, target.posX, target.posY - target.height / 2, facing, lastTarget);
        BattleScreen.spawnEffect((short) 93, 0, target.posX, target.posY - target.height / 2, facing, lastTarget);
        if (variant == 2)
          BattleScreen.spawnEffect((short) 108, 6, target.posX, target.posY - target.height / 2, facing, lastTarget);
      }
    }

    if (moveTicks >= scaleFactor) {
      if (particles.size() == 0)
        reset();
    }
    else {
      // Variant 2 lays two trail lines, 16 pixels above and below the shot.
      if (variant == 2) {
        Particle c = new Particle(posX, posY - 16);
        particles.add(c);
        Particle c1 = new Particle(posX, posY + 16);
        particles.add(c1);
      }

      posX += velX;
      posY += velY;
    }

    for (int i = 0; i < particles.size(); i++) {
      Particle c = (Particle) particles.get(i);
      Particle c1 = c;
      c.tickCount++;
      if (c1.tickCount >= 3) {
        particles.remove(c1);
        i--;
      }
    }
  }

  private void followTarget() {
    if (target != null) {
      posX = target.posX;
      // Variant 0 sits at mid-body. Variant 1 sits 8 pixels past posY - height. Other variants
      // follow only X.
      if (variant == 0)
        posY = target.posY - target.height / 2;
      else if (variant == 1)
        posY = target.posY - target.height - 8;
    }
    if (moveTicks >= scaleFactor)
      reset();
  }

  private void updateRising() {
    for (int i = 0; i < particles.size(); i++) {
      Particle c;
      (c = (Particle) particles.get(i)).advance();
      // dy grows by one every tick, and nothing is removed until reset().
      c.dy++;
    }

    if (moveTicks >= scaleFactor)
      reset();
  }

  // Particles fall until hitBottom, then stop; those landing on a blocked tile are discarded
  private void updateFallingDebris() {
    if (moveTicks == 10)
      idleTicks = -1;

    for (int i = 0; i < particles.size(); i++) {
      Particle c;
      (c = (Particle) particles.get(i)).advance();
      // Particles accelerate until tickCount reaches hitBottom and freeze there. If the tile there
      // is not 0 or 2, tickCount is forced to 100 so the check below drops the particle in this
      // same pass.
      if (c.tickCount < c.hitBottom)
        c.dy++;
      else if (c.tickCount == c.hitBottom) {
        c.dx = 0;
        c.dy = 0;
        int i1;
        if ((i1 = MainCanvas.listScreen.getTileAt(c.x, c.y)) != 0 && i1 != 2)
          c.tickCount = 100;
      }

      if (c.tickCount >= 100 || c.tickCount >= c.speedCap) {
        particles.remove(c);
        i--;
      }
    }

    if (moveTicks >= scaleFactor)
      reset();
  }

  private void updateFallingSparks() {
    if (moveTicks == 10)
      idleTicks = -1;

    for (int i = 0; i < particles.size(); i++) {
      Particle c;
      (c = (Particle) particles.get(i)).advance();
      // For frameCount-1 particles, hitRight follows the remaining life over the last two ticks:
      // speedCap 10 gives 1 at tickCount 9 and 2 at 10. Values outside 0..2 are clamped to 2.
      if (c.frameCount == 1) {
        if (c.tickCount > c.speedCap - 2)
          c.hitRight = 2 - (c.speedCap - c.tickCount);
        if (c.hitRight > 2 || c.hitRight < 0)
          c.hitRight = 2;
      }
      if (c.tickCount < c.hitBottom)
        c.dy++;
      else if (c.tickCount == c.hitBottom) {
        c.dx = 0;
        c.dy = 0;
        int i1;
        if ((i1 = MainCanvas.listScreen.getTileAt(c.x, c.y)) != 0 && i1 != 2)
          c.tickCount = 100;
        else if (stepX != 115 && MathUtil.randomInt(2) == 0 &&
                 (c.hitRight == 2 || c.hitRight == 3)) {
          c.frameCount = 1;
          c.hitRight = 0;
        }
      }

      if (c.tickCount >= 100 || c.tickCount >= c.speedCap) {
        particles.remove(c);
        i--;
      }
    }

    // There is a hard stop at 80 ticks even if particles remain.
    if (moveTicks >= scaleFactor && particles.size() == 0 ||
        moveTicks >= 80)
      reset();
  }

  private void updateDustTrail() {
    // The inclusive bound also spawns on the arrival tick. Three jittered particles per tick get a
    // random starting age, so they expire at staggered times.
    if (moveTicks <= scaleFactor) {
      for (int i = 0; i < 3; i++) {
        Particle c;
        (c = new Particle(posX + MathUtil.randomNonZero(4), posY + MathUtil.randomNonZero(4))).tickCount = MathUtil.randomInt(3);
        particles.add(c);
      }
      posX += velX;
      posY += velY;
    }

    if (moveTicks == scaleFactor)
      BattleScreen.spawnEffect((short) 1, 0, accelX, accelY, facing, lastTarget);
    if (moveTicks >= scaleFactor && particles.size() == 0)
      reset();
    for (int i = 0; i < particles.size(); i++) {
      Particle c = (Particle) particles.get(i);
      Particle c1 = c;
      // Each dust particle sinks 2 pixels per tick until it reaches age 4.
      c.y += 2;
      c1.tickCount++;
      if (c1.tickCount >= 4) {
        particles.remove(c1);
        i--;
      }
    }
  }
}
