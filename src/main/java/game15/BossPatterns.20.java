/*
 * Runs a boss's attack patterns one step at a time: each private run method is called once per
 * step, reads the inherited stepCount and acts at fixed step numbers by spawning GameScreen3
 * effects, firing Particle shots through addBullet and hitting characters through applyTurn.
 * Victims come from the listener list, where each RenderData is resolved through
 * Character2.findByType and skipped when the entry or its character is null. minDistance and
 * maxDistance serve as the target point's x and y, and maxAttempts as the step from which a
 * pattern winds down; the aimed patterns push it back by 10 once their shot is fired. Projectiles
 * in flight sit in shots and particles, are stepped on every call and are removed a fixed number
 * of ticks after ticks reaches originY, and every pattern ends by calling onStart.
 */
package game15;

public final class BossPatterns extends Steering {
  /**
   * Row cursor into offsets2 for the wave attacks, and listener cursor for runDelayedShots.
   */
  private int spawnIndex;
  private int baseX;
  /**
   * Effect table filled at step 1 of the wave attacks; each row is read as x offset, y offset and
   * effect variant.
   */
  private int[][] offsets2;
  private Character2 target;
  /**
   * Projectiles stepped by the run methods; in updateEffects2 it holds MovingEntity objects
   * instead of Particle.
   */
  private ObjectList shots;
  private ObjectList particles;
  /**
   * Origin kept by runSpreadAttack at step 2 and read back after each jittered shot, and by
   * runDelayedShots and updateEffects2 as a fixed position.
   */
  private int savedX;
  private int savedY;
  /**
   * Side shots of runSecondWaveAttack, stepped only between step 10 and maxAttempts.
   */
  private Particle leftArm;
  private Particle pointB;
  /**
   * Angle indices from lookupAngle for the two side shots.
   */
  private int indexA;
  private int indexB;

  private void runWaveAttack() {
    if (stepCount == 1) {
      // each row: x offset, y offset, effect variant
      offsets2 = new int[][] {{34, -30, 1}, {67, -44, 1}, {100, -42, 2}, {126, -17, 1}} ;
    }
    if (stepCount == 10) {
      // If the target is gone at step 10, maxAttempts stays unchanged and the burst starts at the
      // old limit.
      if (!isTargetGone(3)) {
        int dx = minDistance - x;
        // Aims 50 above the top of the target: its y minus its height.
        int dy = maxDistance - target.height - y - 50;
        addBullet(dx, dy, null);
        cellWidth = lookupAngle(MathUtil.atan2(dx, dy));
        // Delays the burst by 10 steps so the shot fired here can travel first.
        maxAttempts += 10;
      }
    }
    int i;
    if (stepCount == maxAttempts) {
      maybeSetPitch(5, 5, 10, true);
      GameScreen3.spawnEffect((short) 120, 0, x, y, direction, targetEntity);

      for (i = 0; i < listener.size(); ++i) {
        RenderData data;
        if ((data = (RenderData) listener.get(i)) != null) {
          Character2 victim;
          if ((victim = Character2.findByType((int) data.id, data.type)) != null) {
            GameScreen3.spawnEffect((short) 93, 2, victim.x + MathUtil.randomNonZeroSigned(10), victim.y - victim.height + MathUtil.randomNonZeroSigned(10), direction, targetEntity);
          }
        }
      }

      spawnIndex = 0;
      // Zeroing the step deltas stops movement while the row effects play out.
      stepDx = 0;
      stepDy = 0;
    }

    // Worked example: with maxAttempts 30, rows 0 to 3 spawn at steps 31, 33, 35 and 37, and at 37
    // spawnIndex reaches 4 so onStart runs.
    if (stepCount > maxAttempts && stepCount % 2 == 1) {
      if (!GameMain.lowGraphic) {
        // mirrored on both sides
        for (i = 0; i < 2; ++i) {
          GameScreen3.spawnEffect((short) 120, offsets2[spawnIndex][2], x + offsets2[spawnIndex][0] * (i == 0 ? 1 : -1), y + offsets2[spawnIndex][1], direction, targetEntity);
        }
      }

      // Advances even in low-graphics mode, so the pattern ends on the same step with or without
      // effects.
      ++spawnIndex;
      if (spawnIndex >= offsets2.length) {
        onStart();
      }
    }

  }

  private void runSecondWaveAttack() {
    if (stepCount == 1) {
      // Variants are drawn by MathUtil.randomRange at step 1, so each run may show a different
      // mix; the offsets reach 160 px, further than in runWaveAttack.
      offsets2 = new int[][] {{40, -60, MathUtil.randomRange(2, 4)}, {80, -25, MathUtil.randomRange(1, 3)}, {120, -60, MathUtil.randomRange(2, 4)}, {160, -25, MathUtil.randomRange(2, 4)}} ;
    }

    int i;
    int dy;
    if (stepCount == 10) {
      if (!isTargetGone(3)) {
        i = minDistance - x;
        dy = maxDistance - target.height - y - 50;
        addBullet(i, dy, null);
        cellWidth = lookupAngle(MathUtil.atan2(i, dy));
        maxAttempts += 10;
        // Set before the two side shots are created, so they are built with this limit.
        speedLimit = 14;
        // Side shots aim 80 px right and left of the target point, at the same height as the
        // centre shot.
        this.leftArm = addBullet(minDistance + 80 - x, dy, new Particle());
        this.pointB = addBullet(minDistance - 80 - x, dy, new Particle());
        this.indexA = lookupAngle(MathUtil.atan2(minDistance + 80 - x, dy));
        this.indexB = lookupAngle(MathUtil.atan2(minDistance - 80 - x, dy));
      }
    }

    // Both side shots must have been created at step 10; they are advanced only until the burst
    // starts.
    if (stepCount > 10 && stepCount < maxAttempts) {
      this.leftArm.step();
      this.pointB.step();
    }

    if (stepCount == maxAttempts) {
      maybeSetPitch(5, 5, 10, true);
      GameScreen3.spawnEffect((short) 168, 1, x, y, direction, targetEntity);

      for (i = 0; i < listener.size(); ++i) {
        RenderData data;
        if ((data = (RenderData) listener.get(i)) != null) {
          Character2 victim;
          if ((victim = Character2.findByType((int) data.id, data.type)) != null) {
            GameScreen3.spawnEffect((short) 93, 2, victim.x + MathUtil.randomNonZeroSigned(10), victim.y - victim.height + MathUtil.randomNonZeroSigned(10), direction, targetEntity);
          }
        }
      }

      spawnIndex = 0;
      stepDx = 0;
      stepDy = 0;
    }

    if (stepCount > maxAttempts && stepCount % 2 == 1) {
      if (!GameMain.lowGraphic) {
        for (i = 0; i < 2; ++i) {
          GameScreen3.spawnEffect((short) 168, offsets2[spawnIndex][2], x + offsets2[spawnIndex][0] * (i == 0 ? 1 : -1), y + offsets2[spawnIndex][1], direction, targetEntity);
        }
      }

      ++spawnIndex;
      if (spawnIndex >= offsets2.length) {
        onStart();
      }
    }

  }

  private void runFinalBurst() {
    if (stepCount == 10) {
      if (!isTargetGone(3)) {
        int dx = minDistance - x;
        int dy = maxDistance - target.height - y - 30;
        addBullet(dx, dy, null);
        cellWidth = lookupAngle(MathUtil.atan2(dx, dy));
        // At tickCounter 69 and 194 the opening effect is skipped, since those cases spawn their
        // own paired effects at the burst.
        if (tickCounter != 69 && tickCounter != 194) {
          GameScreen3.spawnEffect((short) 5, 0, x, y, direction, targetEntity);
        }

        maxAttempts += 10;
      }
    }

    int variant;
    // Runs once: every branch below ends in onStart and return, so the burst happens on the first
    // step at or past maxAttempts.
    if (stepCount >= maxAttempts) {
      // tickCounter picks the variant of the central effect: 1 for 68, 2 for 69 and 194, 0
      // otherwise.
      variant = 0;
      if (tickCounter == 68) {
        variant = 1;
      } else if (tickCounter == 69) {
        maybeSetPitch(5, 5, 10, true);
        variant = 2;
        GameScreen3.spawnEffect((short) 48, 0, x - 30 + MathUtil.randomNonZeroSigned(10), y - 30 + MathUtil.randomNonZeroSigned(10), direction, targetEntity);
        GameScreen3.spawnEffect((short) 48, 0, x + 30 + MathUtil.randomNonZeroSigned(10), y - 30 + MathUtil.randomNonZeroSigned(10), direction, targetEntity);
      } else if (tickCounter == 194) {
        maybeSetPitch(5, 5, 10, true);
        variant = 2;
        GameScreen3.spawnEffect((short) 120, 0, x - 30 + MathUtil.randomNonZeroSigned(10), y - 30 + MathUtil.randomNonZeroSigned(10), direction, targetEntity);
        GameScreen3.spawnEffect((short) 120, 0, x + 30 + MathUtil.randomNonZeroSigned(10), y - 30 + MathUtil.randomNonZeroSigned(10), direction, targetEntity);
        GameScreen3.spawnEffect((short) 120, 0, x - 60 + MathUtil.randomNonZeroSigned(10), y + MathUtil.randomNonZeroSigned(10), direction, targetEntity);
        GameScreen3.spawnEffect((short) 120, 0, x + 60 + MathUtil.randomNonZeroSigned(10), y + MathUtil.randomNonZeroSigned(10), direction, targetEntity);
      }

      GameScreen3.spawnEffect((short) 48, variant, x, y, direction, targetEntity);

      for (int i = 0; i < listener.size(); ++i) {
        RenderData data;
        Character2 victim;
        if ((data = (RenderData) listener.get(i)) != null && (victim = Character2.findByType((int) data.id, data.type)) != null) {
          // tickCounter 67 gives one hit of kind 0, 68 a hit of kind 1 with two scattered effects,
          // 69 a kind 2 hit on the first listed victim only.
          if (tickCounter == 67) {
            applyTurn(0, victim);
            GameScreen3.spawnEffect((short) 1, 0, victim.x, victim.y - victim.height / 2, direction, targetEntity);
          } else if (tickCounter == 68) {
            applyTurn(1, victim);
            GameScreen3.spawnEffect((short) 1, 0, victim.x + MathUtil.randomNonZeroSigned(10), victim.y - victim.height / 2 + MathUtil.randomNonZeroSigned(10), direction, targetEntity);
            GameScreen3.spawnEffect((short) 1, 0, victim.x + MathUtil.randomNonZeroSigned(10), victim.y - victim.height / 2 + MathUtil.randomNonZeroSigned(10), direction, targetEntity);
          } else if (tickCounter == 69) {
            // i counts listener entries, not found victims, so a null first entry means no victim
            // gets the kind 2 hit.
            if (i == 0) {
              applyTurn(2, victim);
            } else {
              // chain from this position to each further victim
              GameScreen3.spawnLinkedEffect((short) 49, 0, x, y, victim.id, victim.type, direction, targetEntity);
            }
          }

          // Every resolved victim gets this effect at mid-body whatever tickCounter is.
          GameScreen3.spawnEffect((short) 93, 2, victim.x + MathUtil.randomNonZeroSigned(10), victim.y - victim.height / 2 + MathUtil.randomNonZeroSigned(10), direction, targetEntity);
        }
      }

      onStart();
      return;
    }
  }

  private void updateCompanion() {
    int offset;
    // Runs while the step limit is ahead and the target exists; once either fails the owner is
    // hidden and the pattern ends.
    if (stepCount < maxAttempts && !isTargetGone(1)) {
      // Owner shows for steps 3 to 11 and 26 to 30 and is hidden in between and outside.
      if (stepCount >= 3 && stepCount <= 11 || stepCount >= 26 && stepCount <= 30) {
        owner.visible = true;
      } else {
        owner.visible = false;
      }

      if (stepCount == 8) {
        offset = 20;
        // Placed 20 px to one side of the target point, mirrored to -20 when direction is 2.
        if (direction == 2) {
          offset = -20;
        }

        owner.x = minDistance + offset;
        owner.y = maxDistance;
      }

      if (stepCount == 12) {
        GameScreen3.spawnEffect((short) 1, 0, minDistance + MathUtil.randomNonZeroSigned(10), maxDistance - 5 + MathUtil.randomNonZeroSigned(10), direction, targetEntity);
      }

      if (stepCount == 20) {
        GameScreen3.spawnEffect((short) 1, 0, minDistance + MathUtil.randomNonZeroSigned(10), maxDistance - 5 + MathUtil.randomNonZeroSigned(10), direction, targetEntity);
        // Only step 20 hits; step 12 spawns the effect alone.
        applyTurn(0, target);
      }

      // Returns the owner to the boss's own position before it shows again on the last visible
      // steps.
      if (stepCount == 30) {
        owner.x = x;
        owner.y = y;
      }

    } else {
      if (!isTargetGone(1)) {
        owner.visible = false;
      }

      onStart();
    }
  }

  private void runFlashSequence() {
    // Two hits of kind 0 on the target, four steps apart, then the pattern waits for maxAttempts.
    if (stepCount == 2) {
      GameScreen3.spawnEffect((short) 1, 0, minDistance + MathUtil.randomNonZeroSigned(10), maxDistance + MathUtil.randomNonZeroSigned(10), direction, targetEntity);
      applyTurn(0, target);
    }

    if (stepCount == 6) {
      GameScreen3.spawnEffect((short) 1, 0, minDistance + MathUtil.randomNonZeroSigned(10), maxDistance + MathUtil.randomNonZeroSigned(10), direction, targetEntity);
      applyTurn(0, target);
    }

    if (stepCount >= maxAttempts) {
      onStart();
    }
  }

  private void runBouncingShots() {
    if (stepCount == 2) {
      // owner.screen gets byte 1 for the duration and byte 0 once both legs are done.
      if (!isTargetGone(1) && owner.screen != null) {
        owner.screen.setCurrentByte((byte) 1);
      }

      Particle outbound = new Particle();
      int dx = minDistance - x;
      int dy = maxDistance - y;
      // lifetime marks the leg: 1 for the outbound shot, 2 for the return.
      outbound.kind = direction;
      outbound.lifetime = 1;
      addBullet(dx, dy, outbound);
      shots.add(outbound);
    }

    for (int i = 0; i < shots.size(); ++i) {
      Particle shot;
      (shot = (Particle) shots.get(i)).step();
      // ticks reaching originY means the shot has arrived.
      if (shot.ticks >= shot.originY) {
        if (shot.lifetime == 1) {
          // first leg arrived: swap start and end, then fly back
          Particle returning = new Particle();
          GameScreen3.spawnEffect((short) 1, 0, minDistance, maxDistance, direction, targetEntity);
          applyTurn(1, target);
          // Swaps the boss position with the target point, so the return shot starts at the target
          // and aims back at the old position.
          int oldX = x;
          int oldY = y;
          x = minDistance;
          y = maxDistance;
          minDistance = oldX;
          maxDistance = oldY;
          int backDx = minDistance - x;
          int backDy = maxDistance - y;
          returning.kind = direction;
          returning.lifetime = 2;
          addBullet(backDx, backDy, returning);
          shots.add(returning);
        }

        // Both legs are removed on arrival; only leg 1 spawns a successor.
        shots.remove(shot);
        // Steps back one index because removal shifts later shots down.
        --i;
      }
    }

    // Ends only after maxAttempts and once no leg is still in flight.
    if (stepCount >= maxAttempts && shots.size() == 0) {
      if (!isTargetGone(1) && owner.screen != null) {
        owner.screen.setCurrentByte((byte) 0);
      }

      onStart();
    }

  }

  private void runDelayedShots() {
    if (stepCount == 18) {
      // Spawned at savedX and savedY, so those must be set by an earlier pattern.
      GameScreen3.spawnTimedEffect((short) 30, 0, savedX, savedY, 300, direction, targetEntity);
    }

    int i;
    if (stepCount == 28) {
      maybeSetPitch(2, 6, 10, false);
      Particle blank = new Particle();
      // Beam travels 260 px left, or right when direction is 2, from the boss x.
      i = -260;
      if (direction == 2) {
        i = 260;
      }

      Particle beam;
      (beam = addBullet(i, 0, blank)).y = savedY;
      shots.add(beam);
    }

    // Checked before this step's movement, so it sees the list as left by the previous call.
    if (stepCount >= maxAttempts && shots.size() == 0) {
      onStart();
    }

    for (i = 0; i < shots.size(); ++i) {
      Particle shot;
      (shot = (Particle) shots.get(i)).step();
      if (shot.ticks >= shot.originY) {
        shots.remove(shot);
        --i;
      }
    }

    // hit one listed victim every other step
    if (stepCount > 28 && stepCount % 2 == 0 && spawnIndex < listener.size()) {
      RenderData data = (RenderData) listener.get(spawnIndex);
      ++spawnIndex;
      Character2 victim;
      if (data != null && (victim = Character2.findByType((int) data.id, data.type)) != null) {
        applyTurn(1, victim);
        GameScreen3.spawnEffect((short) 48, 1, victim.x, victim.y - victim.height / 2, direction, targetEntity);
      }
    }
  }

  private void runTrackingShots() {
    int i;
    // Stepping comes before creation, so shots made at step 2 first move on the next call.
    for (i = 0; i < shots.size(); ++i) {
      Particle shot;
      (shot = (Particle) shots.get(i)).step();
      if (shot.ticks >= shot.originY) {
        // The arrival effect is placed at the victim's current position, not where the shot was
        // aimed.
        GameScreen3.spawnEffect((short) 1, 0, shot.target.x + MathUtil.randomNonZeroSigned(5), shot.target.y - shot.target.height / 2 + MathUtil.randomNonZeroSigned(5), direction, targetEntity);
        shots.remove(shot);
        --i;
      }
    }

    if (stepCount == 2) {
      for (i = 0; i < listener.size(); ++i) {
        RenderData data;
        Character2 victim;
        if ((data = (RenderData) listener.get(i)) != null && (victim = Character2.findByType((int) data.id, data.type)) != null) {
          Particle blank = new Particle();
          Particle shot;
          (shot = this.addBullet(victim.x - x, victim.y - victim.height / 2 - y, blank)).target = victim;
          // lifetime takes its value from MathUtil.nextBelow(2).
          shot.lifetime = MathUtil.nextBelow(2);
          shots.add(shot);
        }
      }
    }

    if (stepCount >= maxAttempts && shots.size() == 0) {
      onStart();
    }
  }

  private void runWarningSequence() {
    if (stepCount == 18) {
      // First effect 45 px left of the boss, or right when direction is 2.
      int offset = -45;
      if (direction == 2) {
        offset = 45;
      }

      GameScreen3.spawnEffect((short) 57, 0, x + offset, y + 12, direction, targetEntity);
    }

    if (stepCount > 18 && stepCount < 28 && stepCount % 2 == 1) {
      // each odd step moves the effect 30 further out
      int offset = -40 - ((stepCount - 18) / 2 + 1) * 30;
      if (direction == 2) {
        offset = 40 + ((stepCount - 18) / 2 + 1) * 30;
      }

      GameScreen3.spawnEffect((short) 58, 0, x + offset, y + 30, direction, targetEntity);
      GameScreen3.spawnEffect((short) 59, 0, x + offset, y + 30, direction, targetEntity);
      maybeSetPitch(2, 5, 10, false);
    }

    if (stepCount >= maxAttempts) {
      onStart();
    }
  }

  private void runScatterAttack() {
    int j;
    if (stepCount == 2) {
      // baseX is shifted by savedX once, at step 2.
      baseX += savedX;
    }

    if (stepCount == 10) {
      // isTargetGone(2) is checked before target is read, since the carrier aims at its mid-body.
      if (!isTargetGone(2)) {
        maybeSetPitch(3, 5, 10, false);
        Particle blank = new Particle();
        Particle carrier = addBullet(target.x - x, target.y - target.height / 2 - y, blank);
        GameScreen3.spawnEffect((short) 12, 1, x, y, direction, targetEntity);
        shots.add(carrier);
      }
    }

    int i;
    Particle fragment;
    for (i = 0; i < shots.size(); ++i) {
      Particle carrier;
      (carrier = (Particle) shots.get(i)).step();
      if (carrier.ticks >= carrier.originY) {
        // carrier arrived: burst into fragments from its position
        x = carrier.x;
        y = carrier.y;

        for (j = 0; j < listener.size(); ++j) {
          RenderData data;
          Character2 victim;
          if ((data = (RenderData) listener.get(j)) != null && (victim = Character2.findByType((int) data.id, data.type)) != null) {
            // Each aimed fragment gets its own speedLimit of 8 plus MathUtil.nextBelow(5).
            speedLimit = 8 + MathUtil.nextBelow(5);
            Particle blank = new Particle();
            Particle aimed;
            (aimed = this.addBullet(victim.x - x, victim.y - victim.height / 2 - y, blank)).target = victim;
            particles.add(aimed);
          }
        }

        GameScreen3.spawnEffect((short) 57, 0, x, y, direction, targetEntity);
        // Filler count is 8 minus shots.size(), which still includes the arriving carrier since it
        // is removed only afterwards.
        if (particles.size() < 8) {
          for (j = 0; j < 8 - shots.size(); ++j) {
            speedLimit = 8 + MathUtil.nextBelow(5);
            Particle blank = new Particle();
            fragment = this.addBullet(MathUtil.randomNonZeroSigned(120), MathUtil.randomNonZeroSigned(50), blank);
            particles.add(fragment);
          }
        }

        shots.remove(carrier);
        --i;
      }
    }

    for (i = 0; i < particles.size(); ++i) {
      (fragment = (Particle) particles.get(i)).step();
      // Hits land only on the exact arrival tick and only for fragments with a target; random
      // filler fragments just fly.
      if (fragment.ticks == fragment.originY && fragment.target != null) {
        GameScreen3.spawnEffect((short) 1, 0, fragment.x + MathUtil.randomNonZeroSigned(5), fragment.y + MathUtil.randomNonZeroSigned(5), direction, targetEntity);
        applyTurn(0, fragment.target);
      }

      // Fragments linger 8 ticks past arrival before removal.
      if (fragment.ticks > fragment.originY + 8) {
        particles.remove(fragment);
        --i;
      }
    }

    // Both lists must be empty, so the pattern outlasts maxAttempts until every fragment is gone.
    if (stepCount >= maxAttempts && particles.size() == 0 && shots.size() == 0) {
      onStart();
    }
  }

  private void runSpreadAttack() {
    int j;
    int dx;
    if (stepCount == 2) {
      // Shifts the boss by savedX, then stores the shifted position as the origin that each shot
      // below returns to.
      x += savedX;
      savedX = x;
      savedY = y;
    }

    int i;
    if (stepCount == 10) {
      for (i = 0; i < listener.size(); ++i) {
        RenderData data;
        Character2 victim;
        if ((data = (RenderData) listener.get(i)) != null && (victim = Character2.findByType((int) data.id, data.type)) != null) {
          for (j = 0; j < 2; ++j) {
            Particle blank = new Particle();
            // Jitters the muzzle: x moves forward by up to MathUtil.nextBelow(10) for direction 0,
            // backward otherwise, and y by MathUtil.randomNonZeroSigned(25).
            if (direction == 0) {
              x += MathUtil.nextBelow(10);
            } else {
              x -= MathUtil.nextBelow(10);
            }

            y += MathUtil.randomNonZeroSigned(25);
            dx = victim.x - x;
            int dy = victim.y - victim.height / 2 - y;
            Particle shot = addBullet(dx, dy, blank);
            // lifetime holds the angle index of this shot's heading.
            shot.lifetime = lookupAngle(MathUtil.atan2(dx, dy));
            GameScreen3.spawnEffect((short) 3, 0, x, y, direction, targetEntity);
            // only the first of each pair deals the hit
            if (j == 0) {
              shot.target = victim;
            }

            shots.add(shot);
            // Restores the origin so each jitter starts from the same point instead of adding up.
            x = savedX;
            y = savedY;
          }
        }
      }

      if (shots.size() < 8) {
        // shots.size() grows inside this loop, so fewer than 8 shots result: with 2 shots already,
        // i stops at 3 after adding 3, for 5 in total.
        for (i = 0; i < 8 - shots.size(); ++i) {
          Particle blank = new Particle();
          if (direction == 0) {
            x += MathUtil.nextBelow(10);
          } else {
            x -= MathUtil.nextBelow(10);
          }

          y += MathUtil.randomNonZeroSigned(25);
          // j is reused as the horizontal distance, 120 plus MathUtil.randomNonZeroSigned(30), and
          // dx as the vertical one.
          j = 120 + MathUtil.randomNonZeroSigned(30);
          dx = MathUtil.randomNonZeroSigned(50);
          // Negated for direction 0, so filler shots fly the opposite way to the muzzle jitter.
          if (direction == 0) {
            j = -j;
          }

          Particle shot = addBullet(j, dx, blank);
          shot.lifetime = lookupAngle(MathUtil.atan2(j, dx));
          GameScreen3.spawnEffect((short) 3, 0, x, y, direction, targetEntity);
          shots.add(shot);
          x = savedX;
          y = savedY;
        }
      }
    }

    for (i = 0; i < shots.size(); ++i) {
      Particle shot;
      (shot = (Particle) shots.get(i)).step();
      if (shot.ticks == shot.originY && shot.target != null) {
        GameScreen3.spawnEffect((short) 1, 0, shot.x + MathUtil.randomNonZeroSigned(5), shot.y + MathUtil.randomNonZeroSigned(5), direction, targetEntity);
        applyTurn(0, shot.target);
      }

      // Shots stay 10 ticks past arrival before removal.
      if (shot.ticks > shot.originY + 10) {
        shots.remove(shot);
        --i;
      }
    }

    if (stepCount >= maxAttempts && shots.size() == 0) {
      onStart();
    }
  }

  private void updateEffects2() {
    // Ends when the time is up with no entity left, or at once if the target is gone; the rest of
    // the method still runs on that call.
    if (stepCount >= maxAttempts && shots.size() == 0 || isTargetGone(1)) {
      if (!isTargetGone(1)) {
        owner.visible = false;
      }

      onStart();
    }

    int i;
    if (stepCount <= 8) {
      // shake sideways
      if (stepCount == 0 || stepCount == 4) {
        owner.x = x + 3;
      }

      if (stepCount == 2 || stepCount == 8) {
        owner.x = x - 3;
      }
    } else if (stepCount < maxAttempts) {
      if (stepCount == 10) {
        // Step 10 always spawns wave type 0; later multiples of 4 pick the type from
        // MathUtil.nextBelow(4), each with a kind 0 hit on the target.
        spawnWave(0, minDistance + MathUtil.randomNonZeroSigned(30), maxDistance - 10 + MathUtil.randomNonZeroSigned(30), MathUtil.randomRange(2, 5));
        applyTurn(0, target);
      } else if (stepCount % 4 == 0) {
        spawnWave(MathUtil.nextBelow(4), minDistance + MathUtil.randomNonZeroSigned(30), maxDistance - 10 + MathUtil.randomNonZeroSigned(30), MathUtil.randomRange(2, 5));
        applyTurn(0, target);
      }

      // Flicker: a visible owner hides when MathUtil.nextBelow(5) returns 0, a hidden one
      // reappears near the target point when MathUtil.nextBelow(3) returns 0.
      if (owner.visible) {
        if (MathUtil.nextBelow(5) == 0) {
          owner.visible = false;
        }
      } else if (MathUtil.nextBelow(3) == 0) {
        owner.visible = true;
        owner.x = minDistance + MathUtil.randomNonZeroSigned(30);
        owner.y = maxDistance + MathUtil.randomNonZeroSigned(30);
      }

      if (MathUtil.nextBelow(5) == 0) {
        MovingEntity entity;
        (entity = new MovingEntity()).posX = minDistance + MathUtil.randomNonZeroSigned(30);
        entity.posY = maxDistance + MathUtil.randomNonZeroSigned(30);
        entity.ammo = 4;
        // colorIndex is the removal threshold for elapsed in the loop below.
        entity.colorIndex = 3;
        entity.healthPoints = MathUtil.nextBelow(2) == 0 ? 0 : 2;
        shots.add(entity);
        maybeSetPitch(3, 5, 10, false);
      }
    }

    // Two steps before the end a final entity appears at the saved position, with colorIndex 2 and
    // healthPoints taken from direction.
    if (stepCount == maxAttempts - 2) {
      MovingEntity entity;
      (entity = new MovingEntity()).posX = savedX;
      entity.posY = savedY;
      entity.ammo = 4;
      entity.colorIndex = 2;
      entity.healthPoints = direction;
      shots.add(entity);
    }

    if (stepCount == maxAttempts) {
      owner.visible = false;
      // The owner is hidden and parked at the saved position once the step limit is reached.
      owner.x = savedX;
      owner.y = savedY;
    }

    for (i = 0; i < shots.size(); ++i) {
      MovingEntity entity;
      (entity = (MovingEntity) shots.get(i)).advance();
      // Each entity is dropped once its elapsed count reaches its colorIndex, and the index steps
      // back to cover the shifted list.
      if (entity.elapsed >= entity.colorIndex) {
        shots.remove(entity);
        --i;
      }
    }

  }
}
