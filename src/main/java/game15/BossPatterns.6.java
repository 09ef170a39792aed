/*
 * Runs one frame of a boss's current attack pattern each time advance is called: tickCounter picks
 * the pattern, and stepCount, checked against maxAttempts, marks how far that pattern has got.
 * Many patterns are handed to their own update method. The rest are written inline here: at chosen
 * steps they spawn effects through GameScreen3.spawnEffect, apply applyTurn to the target, and
 * call onStart when the pattern is over. The shots and particles lists hold short-lived
 * MovingEntity or Particle objects that the inline patterns age, move and drop, and several
 * patterns finish only once shots is empty as well as past maxAttempts. Inline patterns also drive
 * the owner character directly, setting its busy flag, moving it next to target and raising or
 * lowering its lift.
 */
package game15;

public final class BossPatterns extends Steering {
  /**
   * Short-lived objects of the running pattern. The inline patterns here cast its elements to
   * MovingEntity, except 247 and 254, which store Particle objects in it.
   */
  private ObjectList shots;
  /**
   * Trail pieces emitted by the Particle shots of patterns 247 and 254; each is removed once its
   * stepCount reaches its colorIndex.
   */
  private ObjectList particles;
  /**
   * Only its length is read here: pattern 249/252 uses it as the lifetime, in steps, of each
   * per-target shot.
   */
  private int[][] offsets2;
  /**
   * Passed as the variant argument of effect 102 when pattern 28 ends.
   */
  private int effectMode;
  /**
   * Character the patterns aim at. Its position, height and lift place effects, and applyTurn
   * receives it. Many inline uses are guarded by isTargetGone checks.
   */
  private Character2 target;
  /**
   * Fed to lookupAngle in pattern -1 to set cellWidth while that pattern is still steering.
   */
  private int angle;
  /**
   * savedX and savedY are where pattern 219 puts the owner back at step 24.
   */
  private int savedX;
  private int savedY;
  /**
   * If the owner exists and reports isBusy() or has state 4, the pattern is cut short through
   * onStart before super.advance runs. Otherwise super.advance is called first, then the switch on
   * tickCounter. A break and a return act the same inside that switch because nothing follows it.
   */
  public final void advance() {
    if ((owner != null) && (owner.isBusy() || (owner.state == 4))) {
      onStart();
      return;
    }
    else {
      super.advance();
      // one tick of the pattern selected by tickCounter
      switch (tickCounter) {
      // Steers while stepCount is below maxAttempts, then waits for the shot list to drain. It
      // ends only when stepCount is strictly above maxAttempts, which leaves the tick where the
      // two are equal free to spawn effect 108 once.
      case -1:
        if (stepCount < maxAttempts) {
          steerTowardTarget();
          cellWidth = lookupAngle(angle);
        }
        if ((shots.size() == 0) && (stepCount > maxAttempts)) {
          onStart();
        }
        // Shots age one step per tick and are dropped once stepCount / 2 exceeds 3. With integer
        // division that happens at stepCount 8, since 7 / 2 is 3. Stepping i back after a remove
        // keeps the element that slid into slot i from being skipped.
        for (int i = 0; i < shots.size(); i++) {
          MovingEntity c;
          c = (MovingEntity) shots.get(i);
          c.stepCount++;
          if (c.stepCount / 2 > 3) {
            shots.remove(c);
            i--;
          }
        }
        if (stepCount == maxAttempts) {
          GameScreen3.spawnEffect((short) 108, 0, x, y + 10, direction,
              targetEntity);
        }
        return;
      case 0:
        steerToward(target);
        return;
      case 1:
      case 37:
        updateProjectiles();
        return;
      case 2:
        updateStageOne();
        return;
      case 3:
      case 229:
      case 262:
      case 263:
      case 264:
        updateStageThree();
        return;
      case 4:
      case 230:
        updateStageFive();
        return;
      case 5:
      case 231:
        updateSpawnWave();
        return;
      case 6:
      case 232:
        updateSweepAttack();
        return;
      case 7:
        updateVolleyOne();
        return;
      case 9:
      case 53:
      case 163:
        updateHits();
        return;
      case 10:
      case 234:
        updateBurstAttack();
        return;
      case 11:
        updateHomingShots();
        return;
      case 12:
      case 188:
      case 220:
      case 293:
        spawnWave();
        return;
      case 13:
      case 258:
        updateScatterAttack();
        return;
      case 14:
      case 44:
        updateTargetAttack();
        return;
      case 15:
      case 38:
        drawSummon();
        return;
      case 16:
      case 51:
        drawCharge();
        return;
      case 17:
      case 165:
      case 166:
        // Waits for maxAttempts steps, then clears owner.busy unless isTargetGone(1) reports true,
        // and calls onStart in either case.
        if (stepCount >= maxAttempts) {
          if (!isTargetGone(1)) {
            owner.busy = false;
          }
          onStart();
          return;
        }
        break;
      case 18:
        updateHomingAttack();
        return;
      case 19:
        updateStrike();
        return;
      case 20:
        updateRecoverEffect();
        return;
      case 21:
      case 33:
      case 176:
        updateSpecialEffects();
        return;
      case 22:
      case 98:
        updateChargeUp();
        return;
      case 23:
        updateAftermath();
        return;
      case 24:
      case 80:
        // Hits land at steps 2, 7 and 12. Each one marks the owner when isTargetGone(1) is false
        // and spawns effect 1 near pointsX, pointsY with random jitter. Only pattern 24 adds
        // effect 4 on the target.
        if ((stepCount == 7) || (stepCount == 2) || (stepCount == 12)) {
          if (!isTargetGone(1)) {
            owner.marked = true;
          }
          GameScreen3.spawnEffect((short) 1, 0, pointsX
              + MathUtil.randomNonZeroSigned(15), pointsY
              + MathUtil.randomNonZeroSigned(15), direction, targetEntity);
          if ((tickCounter == 24) && !isTargetGone(2)) {
            // The height term is target.height / 4 * 3 with the division done first, so a height
            // of 42 gives 10 * 3 = 30, not 31. The effect sits a randomRange(0, 30) amount plus 10
            // above target.y.
            GameScreen3.spawnEffect((short) 4, 0, target.x
                + MathUtil.randomNonZeroSigned(15),
                target.y - MathUtil.randomRange(0, target.height / 4 * 3) - 10,
                direction, targetEntity);
          }
        }
        if (stepCount >= maxAttempts) {
          onStart();
          return;
        }
        break;
      case 25:
      case 235:
        updateLaserSweep();
        return;
      case 26:
      case 236:
        updateRainAttack();
        return;
      case 27:
        // Does nothing until stepCount reaches maxAttempts. Then, unless isTargetGone(2), it
        // applies turn 0 and spawns effect 36 at the target's mid-height, and it finishes either
        // way.
        if (stepCount >= maxAttempts) {
          if (!isTargetGone(2)) {
            applyTurn(0, target);
            GameScreen3.spawnEffect((short) 36, 0, target.x, target.y
                - target.height / 2, direction, targetEntity);
          }
          onStart();
          return;
        }
        break;
      case 28:
        if (stepCount >= maxAttempts) {
          if (!isTargetGone(2)) {
            applyTurn(0, target);
            // This spawnEffect call also takes the target's id and type, with effectMode as the
            // variant and null as the last argument.
            GameScreen3.spawnEffect((short) 102, effectMode, pointsX, pointsY,
                target.id, target.type, direction, null);
          }
          onStart();
          return;
        }
        break;
      case 29:
        drawApproach();
        return;
      case 30:
        if (stepCount >= maxAttempts) {
          GameScreen3.spawnEffect((short) 3, 0, x, y, direction, targetEntity);
          onStart();
          return;
        }
        break;
      case 31:
      case 55:
      case 56:
      case 191:
      case 223:
        drawVolley();
        return;
      case 32:
        updateTrail();
        return;
      case 34:
        drawWindup();
        return;
      case 35:
        drawLaunch();
        return;
      case 36:
        if (stepCount >= maxAttempts) {
          applyTurn(1, target);
          onStart();
          return;
        }
        break;
      case 39:
        updateShots3();
        return;
      case 40:
        updateEndPhase();
        return;
      case 41:
        playCues();
        return;
      case 42:
        updateCharge();
        return;
      case 43:
        drawWarmup();
        return;
      case 45:
        updateShots4();
        return;
      case 46:
        if (stepCount >= maxAttempts) {
          onStart();
          return;
        }
        break;
      case 47:
      case 48:
        updatePhaseOne();
        return;
      case 49:
      case 50:
        spawnFromQueue();
        return;
      case 52:
      case 189:
      case 221:
      case 311:
        updateParticles();
        return;
      case 54:
        updateObjects();
        return;
      case 57:
        updateEnd();
        return;
      case 58:
        drawBurst();
        return;
      case 59:
      case 60:
      case 62:
        // These patterns only wait for maxAttempts steps and then end.
        if (stepCount >= maxAttempts) {
          onStart();
          return;
        }
        break;
      case 61:
        if (stepCount >= maxAttempts) {
          GameScreen3.spawnEffect((short) 60, 2, pointsX, pointsY, direction,
              targetEntity);
          onStart();
          return;
        }
        break;
      case 63:
      case 190:
      case 222:
      case 312:
        updateShots();
        return;
      case 64:
      case 66:
        updateFinish();
        return;
      case 65:
        if (stepCount >= maxAttempts) {
          // The finishing blow: maybeSetPitch, three effects stacked at pointsX, pointsY, and turn
          // 2 on the target before onStart.
          maybeSetPitch(3, 5, 10, false);
          GameScreen3.spawnEffect((short) 35, 0, pointsX, pointsY, direction,
              targetEntity);
          GameScreen3.spawnEffect((short) 21, 0, pointsX, pointsY, direction,
              targetEntity);
          GameScreen3.spawnEffect((short) 107, 0, pointsX, pointsY, direction,
              targetEntity);
          applyTurn(2, target);
          onStart();
          return;
        }
        break;
      case 67:
      case 68:
      case 69:
      case 194:
        runFinalBurst();
        return;
      case 70:
        // At step 4 the boss lunges 20 units along priority and 10 up, refits toward pointsX,
        // pointsY, and adds 4 to maxAttempts so the end check waits longer. With maxAttempts 10,
        // the pattern then ends at step 14 instead of step 10.
        if (stepCount == 4) {
          x += priority * 20;
          y -= 10;
          fitSize(pointsX - x, pointsY - y, null);
          maxAttempts += 4;
        }
        if (stepCount >= maxAttempts) {
          GameScreen3.spawnEffect((short) 4, 0, pointsX
              + MathUtil.randomNonZeroSigned(15), pointsY
              + MathUtil.randomNonZeroSigned(15), direction, targetEntity);
          onStart();
          return;
        }
        break;
      case 71:
      case 72:
      case 75:
      case 92:
      case 145:
      case 146:
      case 147:
      case 148:
        // The hit comes only at the end: at maxAttempts it marks the owner when isTargetGone(1) is
        // false, spawns a jittered effect 1 and finishes.
        if (stepCount >= maxAttempts) {
          if (!isTargetGone(1)) {
            owner.marked = true;
          }
          GameScreen3.spawnEffect((short) 1, 0, pointsX
              + MathUtil.randomNonZeroSigned(15), pointsY
              + MathUtil.randomNonZeroSigned(15), direction, targetEntity);
          onStart();
          return;
        }
        break;
      case 73:
      case 78:
        // Hits come at steps 0 and 5, separately from the end check.
        if ((stepCount == 5) || (stepCount == 0)) {
          if (!isTargetGone(1)) {
            owner.marked = true;
          }
          GameScreen3.spawnEffect((short) 1, 0, pointsX
              + MathUtil.randomNonZeroSigned(15), pointsY
              + MathUtil.randomNonZeroSigned(15), direction, targetEntity);
        }
        if (stepCount >= maxAttempts) {
          onStart();
          return;
        }
        break;
      case 74:
        updateFinalStrike2();
        return;
      case 76:
        if (stepCount >= maxAttempts) {
          GameScreen3.spawnEffect((short) 8, 0, pointsX, pointsY, direction,
              targetEntity);
          onStart();
          return;
        }
        break;
      case 77:
        updateCollapse();
        return;
      case 79:
        // Hits come at steps 0 and 6, separately from the end check.
        if ((stepCount == 6) || (stepCount == 0)) {
          if (!isTargetGone(1)) {
            owner.marked = true;
          }
          GameScreen3.spawnEffect((short) 1, 0, pointsX
              + MathUtil.randomNonZeroSigned(15), pointsY
              + MathUtil.randomNonZeroSigned(15), direction, targetEntity);
        }
        if (stepCount >= maxAttempts) {
          onStart();
          return;
        }
        break;
      case 81:
      case 143:
      case 149:
        updateRetreat();
        return;
      case 82:
      case 144:
        updateFinalStrike();
        return;
      case 83:
      case 180:
      case 212:
        updateEffectSequence();
        return;
      case 84:
      case 181:
      case 213:
      case 272:
        updateJump();
        return;
      case 85:
      case 182:
        updateBarrage();
        return;
      case 86:
      case 183:
      case 215:
        animateThrust();
        return;
      case 87:
      case 184:
      case 216:
        animateOverhead();
        return;
      case 88:
        showStrikeLabels();
        return;
      case 89:
        showFinalStrike();
        return;
      case 90:
      case 91:
        // Uses a strict comparison, so it ends one step later than the >= patterns: with
        // maxAttempts 8, the effect and onStart happen at step 9.
        if (stepCount > maxAttempts) {
          GameScreen3.spawnEffect((short) 3, 0, pointsX, pointsY, direction,
              targetEntity);
          onStart();
          return;
        }
        break;
      case 93:
        updateCompanion();
        return;
      case 94:
        runFlashSequence();
        return;
      case 95:
        runBouncingShots();
        return;
      case 96:
        runDelayedShots();
        return;
      case 97:
        runTrackingShots();
        return;
      case 99:
        // Effect 3 plays at steps 2 and 8. The end also uses a strict comparison, with turn 0
        // applied as it finishes.
        if ((stepCount == 2) || (stepCount == 8)) {
          GameScreen3.spawnEffect((short) 3, 0, pointsX, pointsY, direction,
              targetEntity);
        }
        if (stepCount > maxAttempts) {
          applyTurn(0, target);
          onStart();
          return;
        }
        break;
      case 100:
        updateOpening();
        return;
      case 101:
        updateSweep2();
        return;
      case 102:
        updateHomingShots2();
        return;
      case 103:
        updateEntrance2();
        return;
      case 104:
        updateEffects2();
        return;
      case 105:
      case 107:
        if (stepCount >= maxAttempts) {
          maybeSetPitch(3, 5, 10, false);
          GameScreen3.spawnEffect((short) 35, 0, x, y, direction, targetEntity);
          applyTurn(1, target);
          onStart();
          return;
        }
        break;
      case 106:
        updateLaunchers();
        return;
      case 108:
        updateOrbit();
        return;
      case 109:
        runSpreadAttack();
        return;
      case 110:
        runScatterAttack();
        return;
      case 111:
        runWarningSequence();
        return;
      case 112:
      case 270:
        updateClosing();
        return;
      case 113:
      case 150:
      case 151:
      case 152:
      case 153:
        updateSpreadShots2();
        return;
      case 114:
        updateAimedShots();
        return;
      case 115:
        updateSpawnShots();
        return;
      case 116:
        updateFinale();
        return;
      case 117:
        updateBarrage2();
        return;
      case 118:
        updateTimedVolley();
        return;
      case 119:
        updateChaseShots();
        return;
      case 120:
        updateRingAttack();
        return;
      case 121:
        drawItems();
        return;
      case 122:
        updateHomingWave();
        return;
      case 123:
      case 185:
      case 217:
        updateChain();
        return;
      case 124:
      case 186:
      case 218:
        addTurnEffects();
        return;
      case 125:
      case 187:
        updatePatternB();
        return;
      case 126:
      case 192:
        drawSpiral();
        return;
      case 127:
      case 193:
      case 225:
        updateCharge2();
        return;
      case 128:
        // Effect 8 plays at steps 0 and 8 with jitter, before the plain end check.
        if ((stepCount == 0) || (stepCount == 8)) {
          GameScreen3.spawnEffect((short) 8, 0, pointsX
              + MathUtil.randomNonZeroSigned(15), pointsY
              + MathUtil.randomNonZeroSigned(15), direction, targetEntity);
        }
        if (stepCount >= maxAttempts) {
          onStart();
          return;
        }
        break;
      case 129:
      case 130:
        // Same timing idea with a third burst: effect 8 plays at steps 0, 8 and 14.
        if ((stepCount == 0) || (stepCount == 8) || (stepCount == 14)) {
          GameScreen3.spawnEffect((short) 8, 0, pointsX
              + MathUtil.randomNonZeroSigned(15), pointsY
              + MathUtil.randomNonZeroSigned(15), direction, targetEntity);
        }
        if (stepCount >= maxAttempts) {
          onStart();
          return;
        }
        break;
      case 131:
      case 132:
        drawPrompts();
        return;
      case 133:
        updateEntities();
        return;
      case 134:
      case 135:
        updateShots2();
        return;
      case 136:
        updatePlayerMotion();
        return;
      case 137:
      case 138:
        updateSpecialMoves();
        return;
      case 139:
        updateBurstShots();
        return;
      case 140:
        updateRaidPhase();
        return;
      case 141:
        updateVolleyTwo();
        return;
      case 142:
        updateBurst();
        return;
      case 154:
        updateSlide();
        return;
      case 155:
        updateApproach();
        return;
      case 156:
        updateAttackSequence();
        return;
      case 157:
        animateFlight();
        return;
      case 158:
      case 177:
        updatePatternC();
        return;
      case 159:
        drawSpiralTrail();
        return;
      case 160:
        updateFlip();
        return;
      case 161:
        animateStab();
        return;
      case 162:
        updatePatternA();
        return;
      case 164:
      case 227:
        // Each shot advances, then ammo counts animation frames. It wraps to 0 at the frame count
        // of primaryAnim when healthPoints is 0, or of secondaryAnim otherwise, so the two shot
        // kinds cycle different animations.
        for (int i = 0; i < shots.size(); i++) {
          MovingEntity c;
          c = (MovingEntity) shots.get(i);
          c.advance();
          c.ammo++;
          if (c.healthPoints == 0) {
            if (c.ammo >= primaryAnim.frameCount) {
              c.ammo = 0;
            }
          }
          else if (c.ammo >= secondaryAnim.frameCount) {
            c.ammo = 0;
          }
          // A shot expires once its stepCount reaches its colorIndex. When MathUtil.nextBelow(2)
          // returns 1 at that moment, the target takes turn 0.
          if (c.stepCount >= c.colorIndex) {
            if (MathUtil.nextBelow(2) == 1) {
              applyTurn(0, target);
            }
            shots.remove(c);
            i--;
          }
        }
        // A new shot is fired every third step from step 0 while at least 5 steps remain; with
        // maxAttempts 20 that is steps 0, 3, 6, 9, 12 and 15. It starts 15 units ahead of the boss
        // along priority, and its velocityX has the same sign.
        if ((stepCount <= maxAttempts - 5) && (stepCount % 3 == 0)) {
          MovingEntity c;
          c = new MovingEntity();
          c.posX = x + priority * 15;
          c.posY = y;
          c.velocityX = priority * (5 + MathUtil.nextBelow(2));
          if (tickCounter == 227) {
            c.velocityX = priority * (5 + MathUtil.nextBelow(2));
          }
          c.velocityY = MathUtil.randomNonZeroSigned(2);
          c.colorIndex = 6 + MathUtil.nextBelow(3);
          c.healthPoints = (MathUtil.nextBelow(3) == 0 ? 0 : 1);
          shots.add(c);
          if ((MathUtil.nextBelow(2) == 0) && !isTargetGone(2)) {
            GameScreen3.spawnEffect((short) 108, 1, target.x, target.y - target.height / 2, direction,
                targetEntity);
          }
        }
        // The pattern outlives maxAttempts until the last shot has expired.
        if ((stepCount >= maxAttempts) && (shots.size() == 0)) {
          onStart();
          return;
        }
        break;
      case 167:
        updateTimedEvents();
        return;
      case 168:
        updateAttackWave();
        return;
      case 169:
      case 237:
        updateBoss();
        return;
      case 170:
      case 238:
        updateAttacks();
        return;
      case 171:
      case 239:
        updateIntroScene();
        return;
      case 172:
      case 240:
        updateTargetMarks();
        return;
      case 173:
        updateShotList();
        return;
      case 174:
        updateStatusBar();
        return;
      case 175:
        updateSparkList();
        return;
      case 178:
        updateIntroPhase();
        return;
      case 179:
      case 241:
        updateExplosions();
        return;
      case 195:
        updateSwarm();
        return;
      case 196:
        updateSpawnRings();
        return;
      case 197:
        updateHitFlash();
        return;
      case 198:
        updateTrails();
        return;
      case 199:
        updatePlayerBoost();
        return;
      case 200:
        updateBeams();
        return;
      case 201:
        updateStrikes();
        return;
      case 202:
        updateEnemies();
        return;
      case 203:
        updateTargeting2();
        return;
      case 204:
        updateBullets2();
        return;
      case 205:
        updateSpiral();
        return;
      case 206:
      case 207:
        updateBeams2();
        return;
      case 208:
        updateRain();
        return;
      case 209:
      case 242:
        updateWalls();
        return;
      case 210:
      case 243:
        updateSceneShift();
        return;
      case 211:
      case 244:
        spawnRing();
        return;
      case 214:
      case 273:
        updateVolley();
        return;
      case 219:
        if ((stepCount >= maxAttempts) || isTargetGone(3)) {
          owner.busy = false;
          onStart();
        }
        // At steps 5 and 14 the owner is snapped onto the target if their Manhattan distance is
        // under 160. Here and at steps 9 and 19, the side is toggled, priority is set to 1 when
        // direction is 2 and to -1 otherwise, the owner faces direction, and the boss is placed 30
        // units from the target on the priority side.
        if ((stepCount == 5) || (stepCount == 14)) {
          if (Character2.manhattanDistance(owner.x, owner.y, target.x, target.y) < 160) {
            owner.x = target.x;
            owner.y = target.y;
          }
          owner.busy = true;
          toggleSide();
          priority = -1;
          if (direction == 2) {
            priority = 1;
          }
          owner.facing = direction;
          x = target.x + priority * 30;
          y = target.y;
        }
        if ((stepCount == 9) || (stepCount == 19)) {
          owner.busy = true;
          toggleSide();
          priority = -1;
          if (direction == 2) {
            priority = 1;
          }
          owner.facing = direction;
          x = target.x + priority * 30;
          y = target.y;
        }
        // Four strikes come at steps 6, 11, 15 and 20. Effect 36 uses variant 1 on steps 6 and 15
        // and 0 on the other two, and each strike applies turn 1.
        if ((stepCount == 6) || (stepCount == 11) || (stepCount == 15) || (stepCount == 20)) {
          int i = 0;
          if ((stepCount == 6) || (stepCount == 15)) {
            i = 1;
          }
          GameScreen3.spawnEffect((short) 108, 7, target.x - priority * 5,
              target.y - target.height / 2 + MathUtil.randomNonZeroSigned(10), direction,
              targetEntity);
          maybeSetPitch(5, 5, 10, true);
          GameScreen3.spawnEffect((short) 36, i, target.x - priority * 5,
              target.y - target.height / 2 + MathUtil.randomNonZeroSigned(10), direction,
              targetEntity);
          GameScreen3.spawnEffect((short) 25, 4, target.x - priority * 5,
              target.y - target.height / 2 + MathUtil.randomNonZeroSigned(10), direction,
              targetEntity);
          applyTurn(1, target);
        }
        // At step 24 the owner is released and put back at savedX, savedY.
        if (stepCount == 24) {
          owner.busy = false;
          owner.x = savedX;
          owner.y = savedY;
          return;
        }
        break;
      case 224:
      case 301:
        updateEffectTimers();
        return;
      case 226:
        updateSweep();
        return;
      case 228:
      case 259:
      case 260:
      case 261:
        updateFlight();
        return;
      case 233:
        return;
      case 245:
      case 251:
        // Afterimages age and are dropped with removeAt once stepCount reaches colorIndex, which
        // is 6 for both kinds made below.
        for (int i = 0; i < shots.size(); i++) {
          MovingEntity c;
          c = (MovingEntity) shots.get(i);
          c.stepCount++;
          if (c.stepCount >= c.colorIndex) {
            shots.removeAt(i);
            i--;
          }
        }
        // Step 6 marks the owner busy and leaves an afterimage 30 units ahead of it, with the
        // owner's side stored in healthPoints.
        if ((stepCount == 6) && !isTargetGone(1)) {
          owner.busy = true;
          MovingEntity c;
          c = new MovingEntity(owner.x + priority * 30, owner.y - owner.height / 2);
          c.colorIndex = 6;
          c.healthPoints = owner.side;
          shots.add(c);
        }
        // Step 7 moves the owner to the far side of the target (target.x - priority * 30) when
        // targetEntity is within 260 Manhattan units of it. A second afterimage is left another 30
        // units beyond, at 60 from the target.
        if ((stepCount == 7) && (Character2.manhattanDistance(targetEntity.x, targetEntity.y, target.x, target.y) < 260)
            && !isTargetGone(3)) {
          owner.x = target.x - priority * 30;
          owner.y = target.y;
          MovingEntity c;
          c = new MovingEntity(owner.x - priority * 30, owner.y - owner.height / 2);
          c.colorIndex = 6;
          c.healthPoints = owner.side;
          shots.add(c);
        }
        if ((stepCount == 8) && !isTargetGone(1)) {
          owner.busy = false;
        }
        // Pattern 251 lifts owner and target together from step 8 to step 20. (stepCount - 8) / 3
        // * 12 gives 0 at steps 8 to 10, 12 at steps 11 to 13, and so on up to 48 at step 20.
        if ((tickCounter == 251) && (stepCount >= 8) && (stepCount <= 20) && !isTargetGone(3)) {
          owner.lift = (stepCount - 8) / 3 * 12;
          target.lift = owner.lift;
        }
        // Hit effects at steps 9, 12, 15 and 18 follow the lifted target; only steps 9 and 15
        // apply a turn.
        if (!isTargetGone(2) && ((stepCount == 9) || (stepCount == 12) || (stepCount == 15) || (stepCount == 18))) {
          GameScreen3.spawnEffect((short) 10, 0, target.x, target.y - target.lift - target.height / 2, direction,
              targetEntity);
          if ((stepCount == 9) || (stepCount == 15)) {
            applyTurn(1, target);
          }
        }
        if ((stepCount >= maxAttempts) && (shots.size() == 0)) {
          onStart();
          return;
        }
        break;
      case 246:
      case 253:
        // Each drop runs a state machine in ammo. In state 0 it moves until stepCount equals
        // colorIndex, then it stops, takes a hold time score from randomRange(16, 24), spawns
        // impact effects and turns its own target. State 1 lasts until colorIndex + score, then
        // stepCount is reset; state 2 lasts 4 steps and state 3 lasts 2 before removal. Every test
        // is an equality, so each threshold must be hit exactly.
        for (int i = 0; i < shots.size(); i++) {
          MovingEntity c;
          c = (MovingEntity) shots.get(i);
          c.advance();
          if ((c.ammo == 0) && (c.stepCount == c.colorIndex)) {
            c.ammo = 1;
            c.velocityX = 0;
            c.velocityY = 0;
            c.score = MathUtil.randomRange(16, 24);
            GameScreen3.spawnEffect((short) 133, 1, c.posX, c.posY, direction, targetEntity);
            GameScreen3.spawnEffect((short) 59, 0, c.posX, c.posY + 5, direction, targetEntity);
            if (c.target != null) {
              applyTurn(1, c.target);
            }
          }
          if ((c.ammo == 1) && (c.stepCount == c.colorIndex + c.score)) {
            c.ammo = 2;
            c.stepCount = 0;
          }
          if ((c.ammo == 2) && (c.stepCount == 4)) {
            c.ammo = 3;
            c.stepCount = 0;
          }
          if ((c.ammo == 3) && (c.stepCount == 2)) {
            shots.remove(c);
            i--;
          }
        }
        // At step 12 one drop is aimed at every hit target that findByType still resolves. A
        // colorIndex of i + 4 staggers them one step apart in list order.
        if (stepCount == 12) {
          for (int i = 0; i < hitTargets.size(); i++) {
            RenderData c;
            c = (RenderData) hitTargets.get(i);
            Character2 c1;
            if ((c != null)
                && ((c1 = Character2.findByType((int) c.id, c.type)) != null)) {
              MovingEntity c2;
              c2 = new MovingEntity();
              c2.velocityY = MathUtil.randomRange(30, 40);
              c2.healthPoints = MathUtil.randomRange(14, 26);
              c2.colorIndex = i + 4;
              c2.posX = c1.x;
              c2.posY = c1.y + MathUtil.nextBelow(5);
              // Pattern 253 adds two flanking drops 25 units left and right (c1.x - 25 + i1 * 50),
              // with colorIndex one and two higher. Their height is taken from c2.posY before c2's
              // own offset is applied below.
              if (tickCounter == 253) {
                for (int i1 = 0; i1 < 2; i1++) {
                  MovingEntity c3;
                  c3 = new MovingEntity();
                  c3.velocityY = MathUtil.randomRange(30, 40);
                  c3.healthPoints = c2.healthPoints + 10;
                  c3.colorIndex = i + 5 + i1;
                  c3.posX = c1.x - 25 + i1 * 50;
                  c3.posY = c2.posY - c3.velocityY * c3.colorIndex;
                  c3.ammo = 0;
                  shots.add(c3);
                }
              }
              // Starting velocityY * colorIndex above the landing point makes colorIndex steps of
              // velocityY span the gap. With velocityY 35 and colorIndex 4, the drop begins 140
              // units up.
              c2.posY += -c2.velocityY * c2.colorIndex;
              c2.ammo = 0;
              c2.target = c1;
              shots.add(c2);
            }
          }
          // Extra drops scattered around the target are numbered after all hit targets, so their
          // colorIndex is larger. They are kept only where GameMain.tileMap.cellValue is 0 at the
          // landing point.
          if (!isTargetGone(1)) {
            int i;
            i = MathUtil.randomRange(1, 3);
            for (int i1 = 0; i1 < i; i1++) {
              MovingEntity c;
              c = new MovingEntity();
              c.velocityY = MathUtil.randomRange(30, 40);
              c.healthPoints = MathUtil.randomRange(14, 26);
              c.colorIndex = 4 + hitTargets.size() + i1;
              c.posX = target.x + MathUtil.randomNonZeroSigned(100);
              c.posY = target.y + MathUtil.randomNonZeroSigned(80);
              c.ammo = 0;
              if (GameMain.tileMap.cellValue(c.posX, c.posY) == 0) {
                c.posY += -(c.velocityY * c.colorIndex) + MathUtil.nextBelow(5);
                shots.add(c);
              }
            }
          }
        }
        if ((stepCount >= maxAttempts) && (shots.size() == 0)) {
          onStart();
          return;
        }
        break;
      case 247:
      case 254:
        // Trail particles age and are dropped at their colorIndex, which is 4, or 5 for some
        // particles in pattern 254.
        for (int i = 0; i < particles.size(); i++) {
          MovingEntity c;
          c = (MovingEntity) particles.get(i);
          c.stepCount++;
          if (c.stepCount >= c.colorIndex) {
            particles.remove(c);
            i--;
          }
        }
        // Shots here are Particle objects in coordinates scaled by 10, hence the * 10 when they
        // are made and the / 10 when effects are placed. While ticks stays below originY + 10,
        // each one emits randomRange(1, 4) trail particles set back by a tenth of its velocity;
        // after that it is removed.
        for (int i = 0; i < shots.size(); i++) {
          Particle c;
          c = (Particle) shots.get(i);
          c.step();
          if (c.ticks < c.originY + 10) {
            int i1;
            i1 = MathUtil.randomRange(1, 4);
            for (int i2 = 0; i2 < i1; i2++) {
              MovingEntity c1;
              c1 = new MovingEntity(c.x / 10 + MathUtil.randomNonZeroSigned(4) - c.velocityX / 10,
                  c.y / 10 + MathUtil.randomNonZeroSigned(4) - c.velocityY / 10);
              c1.colorIndex = 4;
              if ((tickCounter == 254) && (i2 == 0) && (MathUtil.nextBelow(3) == 0)) {
                c1.colorIndex = 5;
              }
              particles.add(c1);
            }
          }
          else {
            shots.remove(c);
            i--;
          }
          // On the tick where ticks equals originY, the target takes turn 1 and effect 8 appears
          // at the shot's position, plus effect 108 in pattern 254.
          if ((c.ticks == c.originY) && !isTargetGone(2)) {
            applyTurn(1, target);
            GameScreen3.spawnEffect((short) 8, 0, c.x / 10, c.y / 10, direction, targetEntity);
            if (tickCounter == 254) {
              GameScreen3.spawnEffect((short) 108, 1, c.x / 10, c.y / 10 + MathUtil.randomNonZeroSigned(10),
                  direction, targetEntity);
            }
          }
        }
        // Launches happen at steps 10 and 15. fitSizeInto aims from the boss at the target's
        // mid-height in units scaled by 10, and kind is 2 when the target lies to the right
        // (positive i) and 0 otherwise.
        if ((stepCount == 10) || (stepCount == 15)) {
          Particle c;
          c = new Particle(x * 10, y * 10);
          if (!isTargetGone(2)) {
            int i;
            i = target.x - x;
            Particle c1;
            c1 = fitSizeInto(i * 10, ((target.y - target.height / 2) - y) * 10, c, x * 10, y * 10, target.x * 10,
                (target.y - target.height / 2) * 10);
            c1.kind = 0;
            if (i > 0) {
              c1.kind = 2;
            }
            shots.add(c1);
          }
        }
        if ((stepCount >= maxAttempts) && (shots.size() == 0)) {
          onStart();
          return;
        }
        break;
      case 248:
      case 255:
        // At step 12 the owner is moved onto the target, 5 units below it, if within 260 Manhattan
        // units, and raised to lift 400. Steps 15 to 19 lower it by 80 each while lift is not
        // negative, taking it from 400 to 0 over those five steps. Step 19 forces lift to 0 and
        // plays the impact.
        if (!isTargetGone(1)) {
          if ((stepCount == 6) || (stepCount == 11)) {
            owner.busy = true;
          }
          if (stepCount == 7) {
            owner.busy = false;
          }
          if ((stepCount == 12) && (Character2.manhattanDistance(owner.x, owner.y, target.x, target.y) < 260)) {
            owner.x = target.x;
            owner.y = target.y + 5;
            owner.lift = 400;
          }
          if (stepCount == 14) {
            owner.busy = false;
            owner.lift = 400;
          }
          if ((stepCount >= 15) && (stepCount <= 19)) {
            if (tickCounter == 255) {
              GameScreen3.spawnEffect((short) 108, 5, owner.x, owner.y - owner.lift, direction,
                  targetEntity);
              GameScreen3.spawnEffect((short) 108, 5, owner.x, owner.y - owner.lift + 40, direction,
                  targetEntity);
            }
            if (owner.lift >= 0) {
              owner.lift -= 80;
            }
          }
          if (stepCount == 19) {
            owner.lift = 0;
            applyTurn(1, target);
            GameScreen3.spawnEffect((short) 148, 0, owner.x, owner.y, direction, targetEntity);
            if (tickCounter == 255) {
              GameScreen3.spawnEffect((short) 54, 12, owner.x, owner.y, direction, targetEntity);
            }
            GameScreen3.spawnEffect((short) 45, 0, owner.x, owner.y + 25, direction, targetEntity);
          }
        }
        // Strict comparison: the pattern ends one step after maxAttempts.
        if (stepCount > maxAttempts) {
          onStart();
          return;
        }
        break;
      case 249:
      case 252:
        // Each shot follows its own target. Pattern 252 raises that target by (stepCount - 1) / 3
        // * 12. Hits land at shot steps 1, 4, 7 and 10, with turns on 1 and 7, and each shot lasts
        // offsets2.length steps.
        for (int i = 0; i < shots.size(); i++) {
          MovingEntity c;
          c = (MovingEntity) shots.get(i);
          c.stepCount++;
          if (tickCounter == 252) {
            c.originY = (c.stepCount - 1) / 3 * 12;
            c.target.lift = c.originY;
          }
          if ((c.stepCount == 1) || (c.stepCount == 4) || (c.stepCount == 7) || (c.stepCount == 10)) {
            GameScreen3.spawnEffect((short) 10, 0, c.target.x, c.target.y - c.target.lift - c.target.height / 2,
                direction, targetEntity);
            if ((c.stepCount == 1) || (c.stepCount == 7)) {
              applyTurn(1, c.target);
            }
          }
          if (c.stepCount >= c.colorIndex) {
            shots.removeAt(i);
            i--;
          }
        }
        if ((stepCount == 7) && !isTargetGone(1)) {
          owner.busy = true;
        }
        // At step 8 one shot is made per resolved hit target. healthPoints is 0 or 2 from
        // nextBelow(2) << 1, and score is -1 or 1 to match. posX = c1.x - 30 * score puts the shot
        // 30 units right of the target for score -1 and 30 units left for score 1. ammo starts at
        // MathUtil.nextBelow(4) times 3.
        if (stepCount == 8) {
          for (int i = 0; i < hitTargets.size(); i++) {
            RenderData c;
            c = (RenderData) hitTargets.get(i);
            Character2 c1;
            if ((c != null)
                && ((c1 = Character2.findByType((int) c.id, c.type)) != null)) {
              MovingEntity c2;
              c2 = new MovingEntity();
              c2.healthPoints = MathUtil.nextBelow(2) << 1;
              c2.score = -1;
              if (c2.healthPoints == 2) {
                c2.score = 1;
              }
              int i1;
              i1 = 30 * c2.score;
              c2.posX = c1.x - i1;
              c2.colorIndex = offsets2.length;
              c2.posY = c1.y - c1.height / 2;
              c2.ammo = MathUtil.nextBelow(4) * 3;
              c2.target = c1;
              shots.add(c2);
            }
          }
        }
        if (!isTargetGone(2)
            && ((stepCount == 9) || (stepCount == 12) || (stepCount == 15) || (stepCount == 18))) {
          MathUtil.nextBelow(2);
        }
        if ((stepCount == 20) && !isTargetGone(1)) {
          owner.busy = false;
        }
        if ((stepCount >= maxAttempts) && (shots.size() == 0)) {
          onStart();
          return;
        }
        break;
      case 250:
        updateEffects();
        return;
      case 266:
        updateRingShots();
        return;
      case 267:
        updateSequence();
        return;
      case 268:
        updateEntrance();
        return;
      case 269:
        updateFormation();
        return;
      case 271:
        updateSparkles();
        return;
      case 274:
      case 275:
        updateDrops();
        return;
      case 276:
        updateSpreadShots();
        return;
      case 277:
        updateWideSpread();
        return;
      case 278:
      case 279:
        updateFragments();
        return;
      case 280:
        // The boss may not pass left of pointsX. On each tick it is held there, it also moves down
        // 5 units while y is below pointsY + 20.
        if (x > pointsX) {
          x = pointsX;
          if (y < pointsY + 20) {
            y += 5;
          }
        }
        if (stepCount == 15) {
          GameScreen3.spawnEffect((short) 178, 0, pointsX, pointsY - 55, direction, targetEntity);
        }
        if (stepCount == 10) {
          GameScreen3.spawnEffect((short) 119, 4, owner.x + 20, owner.y - owner.height / 2 + 2, direction,
              targetEntity);
        }
        if (stepCount >= maxAttempts) {
          onStart();
          return;
        }
        break;
      case 281:
        updateFallout();
        return;
      case 282:
        updateBeamSweep();
        return;
      case 283:
        updateTether();
        return;
      case 291:
        if ((stepCount >= maxAttempts) || isTargetGone(3)) {
          owner.busy = false;
          onStart();
        }
        // At steps 0, 8, 15 and 25 the boss is placed 30 units from the target on the priority
        // side, with no snap or side toggle. Effect 119 plays at steps 8 and 15.
        if ((stepCount == 0) || (stepCount == 8) || (stepCount == 15) || (stepCount == 25)) {
          owner.busy = true;
          priority = -1;
          if (direction == 2) {
            priority = 1;
          }
          owner.facing = direction;
          x = target.x + priority * 30;
          y = target.y;
          if ((stepCount == 8) || (stepCount == 15)) {
            GameScreen3.spawnEffect((short) 119, 4, target.x + priority * 10, target.y - target.height / 2 - 5,
                direction, targetEntity);
          }
        }
        if ((stepCount == 6) || (stepCount == 11) || (stepCount == 15) || (stepCount == 20)) {
          int i = 0;
          if ((stepCount == 6) || (stepCount == 15)) {
            i = 1;
          }
          GameScreen3.spawnEffect((short) 108, 7, target.x - priority * 5,
              target.y - target.height / 2 + MathUtil.randomNonZeroSigned(10), direction,
              targetEntity);
          maybeSetPitch(5, 5, 10, true);
          GameScreen3.spawnEffect((short) 36, i, target.x - priority * 5,
              target.y - target.height / 2 + MathUtil.randomNonZeroSigned(10), direction,
              targetEntity);
          GameScreen3.spawnEffect((short) 25, 4, target.x - priority * 5,
              target.y - target.height / 2 + MathUtil.randomNonZeroSigned(10), direction,
              targetEntity);
          applyTurn(1, target);
        }
        return;
      case 292:
        if ((stepCount >= maxAttempts) || isTargetGone(3)) {
          owner.busy = false;
          onStart();
        }
        // Repositions at steps 0, 8, 15 and 25, snapping the owner onto the target when it is
        // within 160 Manhattan units and toggling the side each time.
        if ((stepCount == 0) || (stepCount == 8) || (stepCount == 15) || (stepCount == 25)) {
          if (Character2.manhattanDistance(owner.x, owner.y, target.x, target.y) < 160) {
            owner.x = target.x;
            owner.y = target.y;
          }
          owner.busy = true;
          toggleSide();
          priority = -1;
          if (direction == 2) {
            priority = 1;
          }
          owner.facing = direction;
          x = target.x + priority * 30;
          y = target.y;
        }
        // The boss rises by 12, 24, 36, 48 and 60 units over steps 15 to 19 (180 in all) and comes
        // back down by the same amounts over steps 20 to 24. At step 15 the repositioning above
        // runs first, so the rise starts from target.y.
        if ((stepCount >= 15) && (stepCount <= 19)) {
          y -= 12 * (stepCount - 14);
          owner.busy = true;
        }
        if ((stepCount >= 20) && (stepCount <= 24)) {
          y += 12 * (stepCount - 19);
          owner.busy = true;
        }
        if (stepCount == 25) {
          GameScreen3.spawnEffect((short) 172, 0, target.x, y + 5, direction, targetEntity);
        }
        if ((stepCount == 6) || (stepCount == 11) || (stepCount == 15) || (stepCount == 20)) {
          int i = 0;
          if ((stepCount == 6) || (stepCount == 15)) {
            i = 1;
          }
          GameScreen3.spawnEffect((short) 108, 7, target.x - priority * 5,
              target.y - target.height / 2 + MathUtil.randomNonZeroSigned(10), direction,
              targetEntity);
          maybeSetPitch(5, 5, 10, true);
          GameScreen3.spawnEffect((short) 36, i, target.x - priority * 5,
              target.y - target.height / 2 + MathUtil.randomNonZeroSigned(10), direction,
              targetEntity);
          GameScreen3.spawnEffect((short) 25, 4, target.x - priority * 5,
              target.y - target.height / 2 + MathUtil.randomNonZeroSigned(10), direction,
              targetEntity);
          applyTurn(1, target);
        }
        return;
      case 302:
        updateGlide();
        return;
      case 303:
        runSecondWaveAttack();
        return;
      case 313:
        drawRing();
        return;
      case 401:
        return;
      case 402:
        updateStageFour();
        return;
      default:
        // tickCounter values of 10001 and above are matched in this second switch.
        switch (tickCounter) {
        case 10001:
          updateSpawnPhases();
          return;
        case 10002:
          updateMovement();
          return;
        case 10003:
        case 10017:
        case 10020:
        case 10021:
        case 10022:
        case 10026:
          // These end after a time-based wait: once GameMain.lastTickMillis minus lastUpdateTime
          // reaches weight, rather than after a step count.
          if (GameMain.lastTickMillis - lastUpdateTime >= weight) {
            onStart();
            return;
          }
          break;
        case 10004:
          updateBurst2();
          return;
        case 10005:
          updateTargeting();
          return;
        case 10006:
          updateStatusTimers();
          return;
        case 10007:
          updateFlashes();
          return;
        case 10008:
          updateSplash();
          return;
        case 10009:
          updateVolley2();
          return;
        case 10010:
        case 10013:
          updateCountdown();
          return;
        case 10011:
        case 10024:
          updateTimedEffects();
          return;
        case 10012:
          updateFallingShots();
          return;
        case 10015:
          updateBounce();
          return;
        case 10018:
          updateEffects3();
          return;
        case 10019:
          // Pushes the owner along priority at 15 per tick and zeroes velX at the end, both only
          // when isTargetGone(1) is false.
          if (!isTargetGone(1)) {
            owner.velX = priority * 15;
          }
          if (stepCount >= maxAttempts) {
            if (!isTargetGone(1)) {
              owner.velX = 0;
            }
            onStart();
            return;
          }
          break;
        case 10023:
          updateTargets();
          return;
        case 10025:
          if (stepCount >= maxAttempts) {
            GameScreen3.spawnEffect((short) 57, 0, pointsX, pointsY, direction, targetEntity);
            onStart();
            return;
          }
          break;
        case 10027:
          if (stepCount >= maxAttempts) {
            onStart();
            return;
          }
          break;
        case 10028:
          updateEffects4();
          break;
        case 10030:
          updateOrbiters();
          return;
        default:
          break;
        }
        break;
      }
    }
  }
}
