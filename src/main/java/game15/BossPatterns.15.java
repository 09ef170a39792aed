/*
 * Runs a boss's timed attack patterns, one private routine per pattern, each meant to be called
 * once per step. Each routine reads the inherited step counter `stepCount` to decide when to spawn
 * shots, play effects, hide or move the owner, and uses `tickCounter` to pick variant effects. The
 * routines share the `shots` and `particles` lists, `target`, `savedX` and the spawn counters.
 * Each routine advances its live shots and drops expired ones, then calls `onStart` once
 * `stepCount` reaches `maxAttempts`; most routines also wait until their list is empty.
 */
package game15;

public final class BossPatterns extends Steering {
    /**
     * Next position in `targets` for `updateRingShots`. Ambient shots also advance it, so its
     * parity keeps alternating `lifetime` between 0 and 1.
     */
    private int spawnIndex;
    private Character2 target;
    /**
     * Holds `Bullet` objects in most routines, but `MovingEntity` objects in `updateSequence` and
     * `updateTargetAttack`, so it must contain whatever type the running routine casts to.
     */
    private ObjectList shots;
    /**
     * Trail and spark entities, each aged by its own counter (`stepCount` or `ammo`) until it
     * reaches a limit.
     */
    private ObjectList particles;
    /**
     * Recomputed in the spread routines as `x + 30 * priority`; in `updateFormation` it is the
     * teleport destination.
     */
    private int savedX;
    /**
     * `updateSequence` recycles missiles at list positions below this value and discards the rest.
     */
    private int burstCount;

    private void updateShots() {
        // Fires two shots toward (`minDistance`, `maxDistance`). Each shot first raises `y` by 5,
        // and that change stays on the field. The second shot is flagged with `lifetime` 1, which
        // later selects the heavier hit effects.
        if (stepCount == 12 || stepCount == 22) {
            y += 5;
            Bullet bullet = fitSize(minDistance - x, maxDistance - y, new Bullet());
            if (stepCount == 22) {
                bullet.lifetime = 1;
            }
            shots.add(bullet);
        }
        // In the 222 and 312 variants, trail particles age by one per call. A particle is removed
        // once `stepCount / 2` reaches the frame count, so each frame shows for two calls; with 6
        // frames a particle goes at count 12. The `i--` revisits the slot that the next element
        // shifted into.
        if (tickCounter == 222 || tickCounter == 312) {
            for (int i = 0; i < particles.size(); i++) {
                MovingEntity entity = (MovingEntity)particles.get(i);
                entity.stepCount++;
                if (entity.stepCount / 2 >= westSprite.frameCount) {
                    particles.removeAt(i);
                    i--;
                }
            }
        }
        if (stepCount > 1) {
            for (int i = 0; i < shots.size(); i++) {
                Bullet bullet = (Bullet)shots.get(i);
                // New trail particles are added after the aging pass above, so they start aging on
                // the next call.
                if ((tickCounter == 222 || tickCounter == 312) && !GameMain.lowGraphic) {
                    MovingEntity entity = new MovingEntity(bullet.x, bullet.y);
                    particles.add(entity);
                }
                bullet.step();
                // Impact uses a strict `>` here, while the other routines use `>=`, so a shot here
                // lives one tick past `originY`.
                if (bullet.ticks > bullet.originY) {
                    applyTurn(1, target);
                    // Selects the strength of effect 6 from the variant: 1 by default, 2 for 190,
                    // and 3 for 222 or 312.
                    int distanceLevel = 1;
                    if (tickCounter == 190) {
                        distanceLevel = 2;
                    } else if (tickCounter == 222 || tickCounter == 312) {
                        distanceLevel = 3;
                    }
                    maybeSetPitch(5, 5, 10, true);
                    if (bullet.lifetime == 1) {
                        int hitType = 2;
                        if (tickCounter == 190 || tickCounter == 222 || tickCounter == 312) {
                            hitType = 8;
                            GameScreen3.playEffect((short)108, 3, minDistance, maxDistance, direction, targetEntity);
                        }
                        GameScreen3.playEffect((short)54, hitType, minDistance, maxDistance, direction, targetEntity);
                    } else if (!GameMain.lowGraphic) {
                        if (tickCounter == 222) {
                            GameScreen3.playEffect((short)139, 0, minDistance, maxDistance, direction, targetEntity);
                        }
                        if (tickCounter == 312) {
                            GameScreen3.playEffect((short)139, 1, target.x, target.y, direction, targetEntity);
                        }
                    }
                    GameScreen3.playEffect((short)42, 0, minDistance, maxDistance, direction, targetEntity);
                    GameScreen3.playEffect((short)6, distanceLevel, minDistance, maxDistance, direction, targetEntity);
                    GameScreen3.playEffect((short)108, 8, minDistance, maxDistance, direction, targetEntity);
                    shots.remove(bullet);
                    i--;
                }
            }
        }
        // A shot that is still flying when `stepCount` reaches `maxAttempts` delays the restart
        // until it has been removed.
        if (stepCount >= maxAttempts && shots.size() == 0) {
            onStart();
        }
    }

    private void updateHomingShots() {
        // Aims one shot at the target's offset as it is at step 10, and only if `isTargetGone(2)`
        // is false.
        if (stepCount == 10) {
            if (!isTargetGone(2)) {
                Bullet bullet = fitSize(target.x - x, target.y - y, new Bullet());
                shots.add(bullet);
            }
        }
        for (int i = 0; i < shots.size(); i++) {
            Bullet bullet = (Bullet)shots.get(i);
            bullet.step();
            if (bullet.ticks >= bullet.originY) {
                shots.remove(bullet);
                i--;
            }
        }
        if (stepCount >= maxAttempts && shots.size() == 0) {
            if (!isTargetGone(2)) {
                // The effects land at the target's mid-height; for example, y 200 and height 60
                // give 170.
                GameScreen3.playEffect((short)8, 0, target.x, target.y - target.height / 2, direction, targetEntity);
                GameScreen3.playEffect((short)93, 1, target.x, target.y - target.height / 2, direction, targetEntity);
            }
            onStart();
        }
    }

    private void updateBurstShots() {
        // Hides the owner for steps 2 to 16 while `isTargetGone(1)` is false. Every other step
        // makes it visible again, so it reappears at step 17.
        if (stepCount >= 2 && stepCount <= 16) {
            if (!isTargetGone(1)) {
                owner.visible = false;
            }
        } else {
            owner.visible = true;
        }
        // The single shot fires at step 14, while the owner is still hidden.
        if (stepCount == 14) {
            if (!isTargetGone(2)) {
                Bullet bullet = fitSize(target.x - x, target.y - y, new Bullet());
                shots.add(bullet);
            }
        }
        for (int i = 0; i < shots.size(); i++) {
            Bullet bullet = (Bullet)shots.get(i);
            bullet.step();
            if (bullet.ticks >= bullet.originY) {
                shots.remove(bullet);
                i--;
            }
        }
        if (stepCount >= maxAttempts && shots.size() == 0) {
            if (!isTargetGone(2)) {
                GameScreen3.playEffect((short)41, 0, target.x, target.y - target.height / 2, direction, targetEntity);
                GameScreen3.playEffect((short)8, 0, target.x, target.y - target.height / 2, direction, targetEntity);
            }
            onStart();
        }
    }

    private void updateRaidPhase() {
        if (stepCount >= 2 && stepCount <= 16) {
            if (!isTargetGone(1)) {
                owner.visible = false;
            }
        } else {
            owner.visible = true;
        }
        // On steps 24 to 34, flashes appear near the target's x (within 25 either side) unless
        // `nextBelow(4)` returns 0.
        if (stepCount >= 24 && stepCount <= 34 && !isTargetGone(2) && MathUtil.nextBelow(4) != 0) {
            int flashCount = MathUtil.randomRange(1, 3);
            for (int i = 0; i < flashCount; ++i) {
                GameScreen3.playEffect((short)90, 1, MathUtil.randomSignedRange(0, 25) + target.x, target.y - 10, direction, targetEntity);
            }
        }
        // Existing shots move before the shots of steps 10 and 16 are added, so a new shot first
        // moves on the next call.
        for (int i = 0; i < shots.size(); i++) {
            Bullet bullet = (Bullet)shots.get(i);
            bullet.step();
            if (bullet.ticks >= bullet.originY) {
                shots.remove(bullet);
                i--;
            }
        }
        if (stepCount == 10 || stepCount == 16) {
            if (!isTargetGone(3)) {
                // Aims 60 above the target's base and uses the overload that takes explicit start
                // and end points: the owner's mid-height and 70 above the target.
                Bullet bullet = fitSize(target.x - x, target.y - 60 - y, new Bullet(), x, owner.y - owner.height / 2, target.x, target.y - 70);
                bullet.lifetime = 1;
                shots.add(bullet);
            }
        }
        if (stepCount >= maxAttempts && shots.size() == 0) {
            if (!isTargetGone(2)) {
                maybeSetPitch(5, 5, 10, true);
                GameScreen3.playEffect((short)41, 0, target.x, target.y - target.height / 2, direction, targetEntity);
                GameScreen3.playEffect((short)8, 0, target.x, target.y - target.height / 2, direction, targetEntity);
                GameScreen3.playEffect((short)108, 8, target.x, target.y - target.height / 2, direction, targetEntity);
            }
            onStart();
        }
    }

    private void updateRingShots() {
        if (stepCount == 4) {
            maybeSetPitch(5, 5, 10, true);
        }
        // From step 6 until `maxAttempts`, this may change the owner's pose on half the calls,
        // picking a random nonzero signed value and copying it into `startY`.
        if (stepCount >= 6 && stepCount <= maxAttempts) {
            if (!isTargetGone(1) && MathUtil.nextBelow(2) == 0) {
                owner.pose = MathUtil.randomNonZeroSigned(2);
                startY = owner.pose;
            }
            // Spawns one shot every third step: 6, 9, 12 and so on.
            if (stepCount % 3 == 0) {
                if (spawnIndex < targets.size()) {
                    Target targetSpawn = (Target)targets.get(spawnIndex);
                    // The index advances before the null and lookup checks, so a missing entry or
                    // mob simply skips that slot.
                    ++spawnIndex;
                    if (targetSpawn != null) {
                        Character2 mob;
                        if ((mob = Character2.findByType((int)targetSpawn.id, targetSpawn.type)) != null) {
                            int baseX = mob.x - x;
                            // Aims at the mob's position, raised by half the owner's height.
                            int baseY = mob.y - owner.height / 2 - y;
                            Bullet stem = new Bullet();
                            int spawnY = y;
                            // Jitters the spawn height only for the `fitSize` call; `y` is
                            // restored right after, so the offset does not build up.
                            y += MathUtil.randomNonZeroSigned(15);
                            Bullet targeted = fitSize(baseX, baseY, stem);
                            y = spawnY;
                            // An `originX` of 1 marks a targeted shot, and only those play the
                            // burst effects on impact. `minY` adds 5 ticks of flight past impact
                            // in the 220 and 293 variants.
                            targeted.originX = 1;
                            targeted.minY = 0;
                            if (tickCounter == 220 || tickCounter == 293) {
                                targeted.minY = 5;
                            }
                            targeted.lifetime = spawnIndex % 2;
                            shots.add(targeted);
                        }
                    }
                } else if (!GameMain.lowGraphic) {
                    // no targets left: fire ambient shots around the owner
                    ++spawnIndex;
                    // Ambient shots aim about 140 times `priority` sideways; for example,
                    // `priority` 1 with jitter -7 gives 133.
                    int offsetX = priority * 140 + MathUtil.randomNonZeroSigned(20);
                    int offsetY = MathUtil.randomNonZeroSigned(80);
                    Bullet stem = new Bullet();
                    int spawnY = y;
                    y += MathUtil.randomNonZeroSigned(15);
                    Bullet ambient = fitSize(offsetX, offsetY, stem);
                    y = spawnY;
                    ambient.originX = 0;
                    if (tickCounter == 220 || tickCounter == 293) {
                        ambient.minY = 5;
                    }
                    ambient.lifetime = spawnIndex % 2;
                    shots.add(ambient);
                }
            }
        }
        // Waits on `particles`, not `shots`. Each live shot adds a trail particle on every step,
        // so this waits for the shots and their trails to clear. The check runs before this call's
        // aging and spawning.
        if (stepCount >= maxAttempts && particles.size() == 0) {
            if (!isTargetGone(1)) {
                owner.pose = 0;
            }
            onStart();
        }
        for(int i = 0; i < particles.size(); i++) {
            MovingEntity particle = (MovingEntity)particles.get(i);
            particle.stepCount++;
            // Here each frame lasts one call, unlike the halved count in `updateShots`.
            if (particle.stepCount >= westSprite.frameCount) {
                particles.remove(particle);
                i--;
            }
        }
        for(int i = 0; i < shots.size(); i++) {
            Bullet bullet = (Bullet)shots.get(i);
            bullet.step();
            MovingEntity entity = new MovingEntity(bullet.x, bullet.y);
            // The trail particle takes the shot's alternating `lifetime` value in `ammo`.
            entity.ammo = bullet.lifetime;
            particles.add(entity);
            if (bullet.ticks == bullet.originY && bullet.originX == 1) {
                GameScreen3.playEffect((short)35, 0, bullet.x, bullet.y, direction, targetEntity);
                int burstSound = 7;
                if (tickCounter == 293) {
                    burstSound = 0;
                }
                GameScreen3.playEffect((short)108, burstSound, bullet.x, bullet.y, direction, targetEntity);
            }
            // A shot keeps flying, and leaving trails, for `minY` ticks after its impact tick.
            if (bullet.ticks >= bullet.originY + bullet.minY) {
                shots.remove(bullet);
                i--;
            }
        }
    }

    private void updateSpreadShots() {
        for (int i = 0; i < shots.size(); ++i) {
            // Shot `i` starts moving once `stepCount` passes 3 + 4i: step 4 for the first, 8 for
            // the second, 12 for the third. The index is the current list position, so after a
            // removal the remaining shots move up and face lower thresholds.
            if (stepCount > 3 + (i << 2)) {
                Bullet shot = (Bullet)shots.get(i);
                shot.step();
                // Only the shot at the head of the list plays the impact effects, at its
                // `minX`/`maxX` point.
                if (i == 0 & shot.ticks == shot.originY) {
                    GameScreen3.playEffect((short)19, 0, shot.minX, shot.maxX, direction, targetEntity);
                    GameScreen3.playEffect((short)108, 8, shot.minX, shot.maxX, direction, targetEntity);
                }
                // A shot stays for 15 ticks after impact before it is removed.
                if (shot.ticks >= shot.originY + 15) {
                    shots.removeAt(i);
                    --i;
                }
            }
        }
        if (stepCount >= maxAttempts && shots.size() == 0) {
            GameScreen3.playEffect((short)1, 0, minDistance, maxDistance, direction, targetEntity);
            onStart();
        }
    }

    private void updateWideSpread() {
        // Spawns from a point 30 times `priority` to the side, aiming at (`minDistance`,
        // `maxDistance`). Step 2 adds two shots angled by ±8, and step 4 adds the centre shot.
        savedX = x + 30 * priority;
        int dx = savedX - x;
        if (stepCount == 2) {
            shots.add(fitSize(dx, -8, new Bullet(), savedX, y, minDistance, maxDistance));
            shots.add(fitSize(dx, 8, new Bullet(), savedX, y, minDistance, maxDistance));
        }
        if (stepCount == 4) {
            shots.add(fitSize(dx, 0, new Bullet(), savedX, y, minDistance, maxDistance));
        }
        for (int i = 0; i < shots.size(); ++i) {
            Bullet shot = (Bullet)shots.get(i);
            shot.step();
            if (i == 0 & shot.ticks == shot.originY) {
                GameScreen3.playEffect((short)123, 3, shot.minX, shot.maxX, direction, targetEntity);
                GameScreen3.playEffect((short)108, 3, shot.minX, shot.maxX, direction, targetEntity);
            }
            // A shot lingers 25 ticks past impact before it is removed.
            if (shot.ticks >= shot.originY + 25) {
                shots.removeAt(i);
                --i;
            }
        }
        if (stepCount >= maxAttempts && shots.size() == 0) {
            GameScreen3.playEffect((short)1, 0, minDistance, maxDistance, direction, targetEntity);
            onStart();
        }
    }

    private void updateFragments() {
        // Fans out five shots from the side point: ±14 at step 2, ±8 at step 4, and a straight
        // shot at step 6.
        savedX = x + 30 * priority;
        int dx = savedX - x;
        if (stepCount == 2) {
            shots.add(fitSize(dx, -14, new Bullet(), savedX, y, minDistance, maxDistance));
            shots.add(fitSize(dx, 14, new Bullet(), savedX, y, minDistance, maxDistance));
        }
        if (stepCount == 4) {
            shots.add(fitSize(dx, -8, new Bullet(), savedX, y, minDistance, maxDistance));
            shots.add(fitSize(dx, 8, new Bullet(), savedX, y, minDistance, maxDistance));
        }
        if (stepCount == 6) {
            shots.add(fitSize(dx, 0, new Bullet(), savedX, y, minDistance, maxDistance));
        }
        for (int i = 0; i < shots.size(); ++i) {
            Bullet shot = (Bullet)shots.get(i);
            shot.step();
            if (i == 0 & shot.ticks == shot.originY) {
                GameScreen3.playEffect((short)19, 0, shot.minX, shot.maxX, direction, targetEntity);
                GameScreen3.playEffect((short)108, 7, shot.minX, shot.maxX, direction, targetEntity);
            }
            if (shot.ticks >= shot.originY + 25) {
                shots.removeAt(i);
                --i;
            }
        }
        if (stepCount >= maxAttempts && shots.size() == 0) {
            GameScreen3.playEffect((short)1, 0, minDistance, maxDistance, direction, targetEntity);
            onStart();
        }
    }

    private void updateSequence() {
        if (stepCount == 5) {
            GameScreen3.playEffect((short)19, 0, target.x, target.y - target.height / 2, direction, targetEntity);
        }
        for (int i = 0; i < shots.size(); ++i) {
            // Missiles move by their velocity each call. Once `posY` reaches 40, a missile below
            // `burstCount` is re-randomized and releases a spark; the others are dropped.
            MovingEntity missile = (MovingEntity)shots.get(i);
            missile.posX += missile.velocityX;
            missile.posY += missile.velocityY;
            if (missile.posY >= 40) {
                if (i >= burstCount) {
                    shots.removeAt(i);
                    --i;
                } else {
                    randomizeBullet(missile);
                    MovingEntity spark = new MovingEntity();
                    spark.posX = MathUtil.randomNonZeroSigned(40);
                    spark.posY = MathUtil.randomNonZeroSigned(30);
                    spark.healthPoints = 5;
                    if (tickCounter == 279) {
                        // In the 279 variant, the spark's `healthPoints` is random instead of 5.
                        spark.healthPoints = MathUtil.nextBelow(10);
                    }
                    spark.ammo = 0;
                    // A spark lives through three aging passes, counting the one in its spawn
                    // call: `ammo` goes to 1, 2, then 3, and it is removed at 3.
                    spark.level = 3;
                    particles.add(spark);
                }
            }
        }
        for (int i = 0; i < particles.size(); ++i) {
            MovingEntity spark = (MovingEntity)particles.get(i);
            ++spark.ammo;
            if (spark.ammo >= spark.level) {
                particles.removeAt(i);
                --i;
            }
        }
        // Finishes on step count alone, whatever is left in `shots` or `particles`.
        if (stepCount >= maxAttempts) {
            onStart();
        }
    }

    private void updateEntrance() {
        // Shots start moving after step 2; step 4 plays the launch effects at the head shot's
        // `minX`/`maxX`.
        if (stepCount > 2) {
            for (int i = 0; i < shots.size(); ++i) {
                Bullet shot = (Bullet)shots.get(0);
                shot.step();
                if (stepCount == 4) {
                    GameScreen3.playEffect((short)35, 0, shot.minX, shot.maxX, direction, targetEntity);
                    GameScreen3.playEffect((short)108, 5, shot.minX, shot.maxX, direction, targetEntity);
                }
            }
        }
        if (stepCount >= maxAttempts) {
            GameScreen3.playEffect((short)1, 0, minDistance, maxDistance, direction, targetEntity);
            onStart();
        }
    }

    private void updateFormation() {
        // Teleport sequence: step 6 hides the owner at its old spot, step 15 fixes the destination
        // 40 times `priority` beside the target, and step 20 moves the owner there, flips its side
        // and shows it again.
        if (stepCount == 1) {
            savedX = x;
        }
        if (stepCount == 15) {
            savedX = target.x + 40 * priority;
        }
        if (stepCount == 6) {
            owner.hidden = true;
            GameScreen3.playEffect((short)80, 0, owner.x, y, direction, targetEntity);
        }
        if (stepCount == 20) {
            owner.x = savedX;
            toggleSide();
            owner.facing = direction;
            GameScreen3.playEffect((short)80, 0, owner.x, y, direction, targetEntity);
            owner.hidden = false;
        }
        // Step 23 strikes at the target, three steps after the owner reappears.
        if (stepCount == 23) {
            GameScreen3.playEffect((short)123, 2, target.x, y, direction, targetEntity);
        }
        if (stepCount >= maxAttempts) {
            onStart();
        }
    }

    /**
     * Stores a position-only entity in `shots`; `updateTargetAttack` later reads it back by list
     * index.
     */
    private void addMarker(int x, int y) {
        MovingEntity marker = new MovingEntity();
        marker.posX = x;
        marker.posY = y;
        shots.add(marker);
    }

    private void updateTargetAttack() {
        // Adds six markers at steps 2, 6, 8, 12, 16 and 20, at list indices 0 to 5. This assumes
        // `shots` was empty when the pattern started.
        if (stepCount >= 2 && stepCount <= 20) {
            if (stepCount == 2) {
                addMarker(x, y);
            }
            if (stepCount == 6) {
                addMarker(target.x + 90 * priority, y - 60);
            }
            if (stepCount == 8) {
                addMarker(target.x - 90 * priority, y - 60);
            }
            if (stepCount == 12) {
                addMarker(target.x + 90 * priority, y + 60);
            }
            if (stepCount == 16) {
                addMarker(target.x - 90 * priority, y + 60);
            }
            if (stepCount == 20) {
                addMarker(target.x + 40 * priority, y);
            }
        }
        // Blinks at steps 4, 8, 12, 16, 20 and 24 and reads marker (step - 4) / 4. For example,
        // step 8 reads index 1, added at step 6; step 24 reads index 5. Step 25 is excluded
        // because 21 is not a multiple of 4.
        if (stepCount >= 4 && stepCount <= 25 && (stepCount - 4) % 4 == 0) {
            MovingEntity marker = (MovingEntity)shots.get((stepCount - 4) / 4);
            owner.hidden = true;
            GameScreen3.playEffect((short)80, 0, marker.posX, marker.posY, direction, targetEntity);
        }
        // After the last blink, the owner reappears 40 times `priority` beside the target; the
        // strike at step 23 comes before this.
        if (stepCount == 25) {
            owner.x = target.x + 40 * priority;
            toggleSide();
            owner.facing = direction;
            owner.hidden = false;
            GameScreen3.playEffect((short)80, 0, owner.x, y, direction, targetEntity);
        }
        if (stepCount == 23) {
            GameScreen3.playEffect((short)123, 2, target.x, y, direction, targetEntity);
        }
        if (stepCount >= maxAttempts) {
            onStart();
        }
    }

    private void updateStrike() {
        // Hits every fourth step while the target exists and has a positive height. Each hit lands
        // within 15 of the target's x and up to three quarters of its height above the base;
        // height 50 gives 50 / 4 * 3 = 36.
        if (target != null && target.height > 0 && stepCount % 4 == 0) {
            if (tickCounter == 14) {
                applyTurn(0, target);
            }
            if (!isTargetGone(2)) {
                GameScreen3.playEffect((short)1, 0, target.x + MathUtil.randomNonZeroSigned(15), target.y - MathUtil.randomRange(0, target.height / 4 * 3), direction, targetEntity);
                GameScreen3.playEffect((short)93, 2, target.x + MathUtil.randomNonZeroSigned(15), target.y - MathUtil.randomRange(0, target.height / 4 * 3), direction, targetEntity);
            }
            if (tickCounter == 44) {
                applyTurn(1, target);
                if (!isTargetGone(2)) {
                    GameScreen3.playEffect((short)1, 0, target.x + MathUtil.randomNonZeroSigned(15), target.y - MathUtil.randomRange(0, target.height / 4 * 3), direction, targetEntity);
                }
                int burstOffset = 25;
                // The flash sits 25 in front of the owner, mirrored when `direction` is 0.
                if (direction == 0) {
                    burstOffset = -25;
                }
                if (!isTargetGone(1)) {
                    // `owner.height / 3 << 1` is (height / 3) * 2, so height 90 puts the flash at
                    // `owner.y - lift - 50`.
                    GameScreen3.playEffect((short)35, 0, owner.x + burstOffset, owner.y - owner.lift - (owner.height / 3 << 1) + 10, direction, targetEntity);
                }
            }
        }
        if (stepCount >= maxAttempts) {
            onStart();
        }
    }

    private void updateCharge() {
        if (stepCount == 4 || stepCount == 10) {
            if (!isTargetGone(1)) {
                GameScreen3.playEffect((short)30, 0, owner.x, owner.y - owner.height / 2, 200, direction, targetEntity);
            }
        }
        // Lifts the owner in steps of 14: 14, 28, 42 and 56 on steps 1 to 4.
        if (stepCount > 0 && stepCount <= 4 && !isTargetGone(1)) {
            owner.lift = stepCount * 14;
        }
        // Holds the owner at 56 for steps 5 to 13.
        if (stepCount >= 5 && stepCount <= 13 && !isTargetGone(1)) {
            owner.lift = 56;
        }
        if (stepCount >= 14 && stepCount <= 17 && !isTargetGone(1)) {
            // Lowers the owner on steps 14 to 17 as (17 - step) * 14, reaching 0 at step 17.
            owner.lift = (17 - stepCount) * 14;
        }
        if (stepCount == 5 || stepCount == 11) {
            int sideOffset = 20;
            if (direction == 0) {
                sideOffset = -20;
            }
            if (!isTargetGone(1)) {
                // Both effects are raised by the current lift, so they follow the airborne owner.
                GameScreen3.playEffect((short)16, 0, x, owner.y - owner.height / 2 - 10 - owner.lift, direction, targetEntity);
                GameScreen3.playEffect((short)16, 1, x + sideOffset, owner.y - owner.height / 2 - 10 - owner.lift, direction, targetEntity);
            }
        }
        // Fires at the target on steps 6 and 12, the step after each pair of effect 16. `side` is
        // 2 when the owner is left of the target and 0 otherwise, and the muzzle is 18 forward,
        // mirrored for `direction` 0.
        if (!isTargetGone(3) && (stepCount == 6 || stepCount == 12)) {
            maybeSetPitch(5, 5, 10, true);
            int side = 0;
            if (owner.x < target.x) {
                side = 2;
            }
            int ox = 18;
            if (direction == 0) {
                ox = -18;
            }
            GameScreen3.playEffect((short)27, 2, owner.x + ox, owner.y - owner.lift - owner.height / 2, target.id, target.type, (byte)side, targetEntity);
        }
        if (stepCount >= maxAttempts && shots.size() == 0) {
            if (!isTargetGone(1)) {
                // Resets the lift in case the pattern ends early; the ramp reaches 0 at step 17 on
                // its own.
                owner.lift = 0;
            }
            GameScreen3.playEffect((short)1, 0, minDistance, maxDistance, direction, targetEntity);
            onStart();
        }
    }

    /**
     * A single-shot variant of `updateCharge` with no lift ramp. Step 1 plays the charge-up effect
     * with 300, step 11 the paired effects, and step 12 the shot.
     */
    private void updateCharge2() {
        if (stepCount == 1) {
            if (!isTargetGone(1)) {
                GameScreen3.playEffect((short)30, 0, owner.x, owner.y - owner.height / 2, 300, direction, targetEntity);
            }
        }
        if (stepCount == 11) {
            int sideOffset = 20;
            if (direction == 0) {
                sideOffset = -20;
            }
            if (!isTargetGone(1)) {
                GameScreen3.playEffect((short)16, 0, x, owner.y - owner.height / 2 - 10, direction, targetEntity);
                GameScreen3.playEffect((short)16, 1, x + sideOffset, owner.y - owner.height / 2 - 10, direction, targetEntity);
            }
        }
        if (!isTargetGone(3) && stepCount == 12) {
            int side = 0;
            if (owner.x < target.x) {
                side = 2;
            }
            int ox = 18;
            if (direction == 0) {
                ox = -18;
            }
            // Still subtracts `owner.lift`, so the shot follows any lift left over from an earlier
            // pattern.
            GameScreen3.playEffect((short)27, 0, owner.x + ox, owner.y - owner.lift - owner.height / 2, target.id, target.type, (byte)side, targetEntity);
        }
        if (stepCount >= maxAttempts && shots.size() == 0) {
            GameScreen3.playEffect((short)1, 0, minDistance, maxDistance, direction, targetEntity);
            onStart();
        }
    }

}
