/*
 * Drives several timed, step-by-step scripted sequences for an actor: each private method handles
 * one call of one sequence, reads the step counter activeStep against timeOut, and spawns visual
 * effects through GameScene2 at points worked out from target, target2 and the anchor point x/y.
 * The projectiles list is the shared in-flight state: methods add Particle or MovingSprite
 * entries, step them each call, and drop them once they arrive or expire. Most sequences hand off
 * to onStart() once the step limit is reached and the list is empty. tickCount picks which effect
 * variant a sequence uses.
 */
package game14;

public final class ActorScript extends SteeringAgent {

    /**
     * Read position in the effect list for updateAimedShots; each fired shot advances it by one,
     * so each listed entry is targeted at most once.
     */
    private int spawnIndex;
    /**
     * savedX and savedY are written back to target's position by updateEffectsB and updateEffectsC
     * to undo the earlier jump.
     */
    private int savedX;
    private int savedY;
    /**
     * Second character that sequences aim at, hit or move through setMovementMode; code that reads
     * both it and target is guarded by isActorGone(3).
     */
    private Character target2;
    /**
     * One list shared by all sequences; playPhaseFour casts entries to MovingSprite and the others
     * to Particle, so a list left holding the other type when a different sequence runs throws
     * ClassCastException on the cast.
     */
    private ItemList projectiles;
    /**
     * Horizontal base for the shot origin x in updateAimedShots and updateRingShots2, which place
     * x 20 to one side of it depending on target's facing.
     */
    private int savedX2;

    /**
     * Fires fixed-step effects: step 7 at the top of target (posY minus height), steps 4 and 16 a
     * pair of effects, steps 5 and 17 an effect owned by target2, then ends after timeOut once
     * projectiles is empty.
     */
    private void playPhaseOne() {
        if (activeStep == 7 && !isActorGone(1)) {
            GameScene2.spawnTimedEffect((short) 30, 0, target.posX, (target.posY - target.height), 250, facing, previousTarget);
        }

        if ((activeStep == 4 || activeStep == 16) && !isActorGone(1)) {
            // Mirrored by facing: with facing 0 the second effect sits at x − 20, otherwise at x +
            // 20, both 10 above target's vertical middle.
            int muzzleOffset = 20;
            if (facing == 0) muzzleOffset = -muzzleOffset;
            if (!isActorGone(1)) {
                GameScene2.spawnEffect((short) 16, 0, x, target.posY - target.height / 2 - 10, facing, previousTarget);
                GameScene2.spawnEffect((short) 16, 1, x + muzzleOffset, target.posY - target.height / 2 - 10, facing, previousTarget);
            }
        }

        if (!isActorGone(3)) {
            if ((activeStep == 5 || activeStep == 17)) {
                int hitSide = 0;
                // hitSide is 2 when target stands left of target2 and 0 otherwise; for example
                // posX 100 against 180 gives 2.
                if (target.posX < target2.posX) hitSide = 2;
                int missileOffset = 18;
                if (facing == 0) missileOffset = -missileOffset;
                GameScene2.spawnOwnedEffect((short) 27, 1,
                        target.posX + missileOffset, target.posY - target.offsetY - target.height / 2,
                        target2.typeId, target2.kind, (byte) hitSide, previousTarget);
            }
        }

        // Finish once the time is up and no projectile is left
        if (activeStep >= timeOut && projectiles.size() == 0) {
            // The closing effect uses minY as the x argument and maxX as the y argument, matching
            // how updateEffectsA aims at the same pair.
            GameScene2.spawnEffect((short) 1, 0, minY, maxX, facing, previousTarget);
            onStart();
        }
    }

    /**
     * Three beats at steps 5, 10 and 15, each setting a movement mode on target2 (0, 0, then 1),
     * spawning two effects at target2's middle and one muzzle effect near x; ends at timeOut
     * without waiting for projectiles.
     */
    private void playPhaseTwo() {
        if (activeStep == 5) {
            int signalX = 20;
            if (facing == 0) signalX = -signalX;

            setMovementMode(0, target2);
            if (!isActorGone(2)) {
                GameScene2.spawnEffect((short) 10, 0, target2.posX, target2.posY - target2.height / 2, facing, previousTarget);
                GameScene2.spawnEffect((short) 93, 0, target2.posX, target2.posY - target2.height / 2, facing, previousTarget);
            }
            if (!isActorGone(1)) {
                // −10 + 5 puts this 5 above target's middle; the step 10 muzzle below sits 5 below
                // it and 30 out instead of 20, with variant 2.
                GameScene2.spawnEffect((short) 16, 1, x + signalX, target.posY - target.height / 2 - 10 + 5, facing, previousTarget);
            }
        }

        if (activeStep == 10) {
            int signalX = 30;
            if (facing == 0) signalX = -signalX;

            setMovementMode(0, target2);
            if (!isActorGone(2)) {
                GameScene2.spawnEffect((short) 10, 0, target2.posX, target2.posY - target2.height / 2, facing, previousTarget);
                GameScene2.spawnEffect((short) 93, 0, target2.posX, target2.posY - target2.height / 2, facing, previousTarget);
            }
            if (!isActorGone(1)) {
                GameScene2.spawnEffect((short) 16, 2, x + signalX, target.posY - target.height / 2 + 5, facing, previousTarget);
            }
        }

        if (activeStep == 15) {
            int signalX = 20;
            if (facing == 0) signalX = -signalX;

            setMovementMode(1, target2);
            if (!isActorGone(2)) {
                GameScene2.spawnEffect((short) 19, 0, target2.posX, target2.posY - target2.height / 2, facing, previousTarget);
                GameScene2.spawnEffect((short) 93, 0, target2.posX, target2.posY - target2.height / 2, facing, previousTarget);
            }
            if (!isActorGone(1)) {
                GameScene2.spawnEffect((short) 16, 1, x + signalX, target.posY - target.height / 2 - 10 + 5, facing, previousTarget);
            }
        }

        if (activeStep >= timeOut) {
            onStart();
        }
    }

    /**
     * A dash followed by a strike at step 7; when time runs out or target is gone it calls
     * onStart() but does not return, so the velocity code below still runs in that same call.
     */
    private void playPhaseThree() {
        if (activeStep >= timeOut || isActorGone(1)) {
            onStart();
            // The camera is unlocked only when target is the GameScene2.session character.
            if (target == GameScene2.session) {
                GameScene2.setCameraLocked(false);
            }
        }

        // Dash in the facing direction for the first steps
        if (activeStep < 7) {
            // During steps below 7 target moves three times its speed toward its facing: speed 4
            // gives velocityX −12 for facing 0 and +12 otherwise; from step 7 it stops.
            if (facing == 0) {
                target.velocityX = -target.speed * 3;
            } else {
                target.velocityX = target.speed * 3;
            }
        } else {
            target.velocityX = 0;
        }

        if (activeStep == 7) {
            setMovementMode(1, target2);
            int attackOffset = 20;
            if (facing == 0) attackOffset = -attackOffset;

            // Hit effects are scattered around target2: horizontal jitter from randomNonZero(15)
            // and a rise of up to three quarters of its height, computed as height / 4 * 3 in
            // integer math.
            GameScene2.spawnEffect((short) 1, 0,
                    target2.posX + TrigMath.randomNonZero(15), target2.posY - TrigMath.randomRange(0, (target2.height / 4 * 3)),
                    facing, previousTarget);
            GameScene2.spawnEffect((short) 93, 0,
                    target2.posX + TrigMath.randomNonZero(15), target2.posY - TrigMath.randomRange(0, (target2.height / 4 * 3)),
                    facing, previousTarget);
            GameScene2.spawnEffect((short) 0, 0,
                    target.posX + attackOffset, target.posY - target.height / 2 + 2,
                    facing, previousTarget);
        }
    }

    /**
     * Like playPhaseThree but with a six-step dash that leaves afterimages and a strike at step 6;
     * here the end check returns at once, so no movement or afterimage update happens after
     * onStart().
     */
    private void playPhaseFour() {
        if (activeStep >= timeOut || isActorGone(1)) {
            onStart();
            if (target == GameScene2.session) {
                GameScene2.setCameraLocked(false);
            }
            return;
        }

        // Dash in the facing direction for the first steps
        if (activeStep < 6) {
            if (facing == 0) {
                target.velocityX = -target.speed * 3;
            } else {
                target.velocityX = target.speed * 3;
            }
            // Spawn afterimage every 2 ticks
            if (activeStep % 2 == 1) {
                // Odd steps below 6 (1, 3, 5) each add an afterimage half a velocity step behind
                // target: speed 4 gives velocityX 12, so it sits 6 pixels back.
                MovingSprite after = new MovingSprite(target.posX - target.velocityX / 2, target.posY);
                projectiles.add(after);
            }
        } else {
            target.velocityX = 0;
        }

        // Update afterimages
        for (int i = 0; i < projectiles.size(); ++i) {
            MovingSprite sprite = (MovingSprite) projectiles.get(i);
            ++sprite.frameCount;
            // Integer division makes this true once frameCount reaches 6, so each afterimage lasts
            // six updates.
            if (sprite.frameCount / 2 >= 3) {
                projectiles.remove(sprite);
                // Stepping the index back re-reads the slot the removed entry occupied, so the
                // entry after it is not skipped when the list closes the gap.
                --i;
            }
        }

        // Step 6 coincides with the first call after the dash, when velocityX has just been
        // zeroed.
        if (activeStep == 6) {
            setMovementMode(2, target2);
            int burstOffset = 20;
            if (facing == 0) burstOffset = -burstOffset;

            GameScene2.spawnEffect((short) 8, 0,
                    target2.posX, target2.posY - target.height / 2,
                    facing, previousTarget);
            GameScene2.spawnEffect((short) 0, 0,
                    target.posX + burstOffset, target.posY - target.height / 2 + 2,
                    facing, previousTarget);
        }
    }

    /**
     * Fires one shot every third step at the next character listed in effect, moves all shots, and
     * on arrival spawns a tickCount-specific impact; ends only after activeStep passes timeOut and
     * every shot has landed.
     */
    private void updateAimedShots() {
        if (!isActorGone(1)) {
            if (target.facing == 0) {
                // The shot origin follows target's facing each call while target exists; if target
                // is gone x keeps its last value.
                x = savedX2 - 20;
            } else {
                x = savedX2 + 20;
            }
        }

        // Every third step, fire one projectile at the next listed character
        if (activeStep > 5 && (tickCount == 55 || tickCount == 31 || activeStep >= 10)
                && activeStep % 3 == 0 && activeStep <= timeOut) {
            if (spawnIndex < effect.size()) {
                ObjectInfo itemInfo = (ObjectInfo) effect.get(spawnIndex);
                ++spawnIndex;

                Character enemy = null;
                Particle projectile;
                // spawnIndex has already advanced, so a null entry or a character that can't be
                // found uses up its turn without firing.
                if (itemInfo != null && (enemy = Character.findCharacter((int) itemInfo.itemId, itemInfo.kind)) != null) {
                    int aimY = enemy.height / 2;

                    // These variants aim 20 above the enemy's head instead of at its middle,
                    // matching the higher impact point used for owned impacts below.
                    if (tickCount == 56 || tickCount == 191 || tickCount == 223) {
                        aimY = enemy.height + 20;
                    }

                    (projectile = computeScaledSize(enemy.posX - x, enemy.posY - aimY - y, new Particle())).target = enemy;
                    projectiles.add(projectile);
                }
            } else if (tickCount == 223 && !GameCanvas.lowGraphic) {
                Particle projectile = computeScaledSize(TrigMath.randomNonZero(100), -50 + TrigMath.randomNonZero(60),
                        new Particle());
                projectiles.add(projectile);
            }
        }

        // Update projectiles
        int index;
        Particle projectile;
        for (index = 0; index < projectiles.size(); ++index) {
            (projectile = (Particle) projectiles.get(index)).step();
            // A shot has arrived once its ticks reach originY; it then gets its impact effects and
            // is removed in the same pass.
            if (projectile.ticks >= projectile.originY) {
                if (tickCount == 31) {
                    GameScene2.spawnEffect((short) 38, 0,
                            projectile.positionX, projectile.positionY, facing, previousTarget);
                } else if (tickCount == 55) {
                    GameScene2.spawnEffect((short) 41, 0,
                            projectile.positionX, projectile.positionY, facing, previousTarget);
                } else if (tickCount == 56 || tickCount == 191 || tickCount == 191 || tickCount == 223) {
                    setTimedRandomValue(5, 5, 10, true);

                    // shakeMode picks the variant of effect 39: 0 for tickCount 56, 1 for 191, 2
                    // for 223.
                    int shakeMode = 0;
                    if (tickCount == 191) shakeMode = 1;
                    else if (tickCount == 223) shakeMode = 2;

                    // Untargeted random shots burst where they are; targeted ones attach the
                    // effect to the enemy, 20 above its head.
                    if (projectile.target == null) {
                        GameScene2.spawnEffect((short) 39, shakeMode,
                                projectile.positionX, projectile.positionY, facing, previousTarget);
                    } else {
                        GameScene2.spawnOwnedEffect((short) 39, shakeMode,
                                projectile.target.posX, projectile.target.posY - projectile.target.height - 20,
                                projectile.target.typeId, projectile.target.kind, (byte) 0, previousTarget);
                    }
                }

                GameScene2.spawnEffect((short) 93, 1, projectile.positionX, projectile.positionY, facing, previousTarget);
                projectiles.remove(projectile);
                --index;
            }
        }

        // Strictly greater than timeOut, because shots are still fired on the step equal to
        // timeOut.
        if (activeStep > timeOut && projectiles.size() == 0) {
            onStart();
        }
    }

    /**
     * Fills an ellipse above target with shots over steps 10 to 19, moves them, and when the last
     * lands after timeOut spawns hit effects on every character listed in effect.
     */
    private void updateRingShots2() {
        if (!isActorGone(1)) {
            if (target.facing == 0) {
                x = savedX2 - 20;
            } else {
                x = savedX2 + 20;
            }
        }

        if (activeStep == 10) {
            // An extra untargeted shot straight up, so step 10 adds two shots.
            Particle projectile = computeScaledSize(0, -(target.height + 50),
                    new Particle());
            projectiles.add(projectile);
        }

        // Steps 10..19 place projectiles on an ellipse above the target (fixed-point cos/sin)
        if (activeStep >= 10 && activeStep <= 19) {
            int centerY = target.height + 50;
            // The angle advances 36 degrees per step: step 10 gives 0, step 12 gives 72, step 19
            // gives 324, one full turn over ten steps, with a horizontal radius of 100 and a
            // vertical radius of 30 around height + 50 above the origin.
            int targetX = 100 * TrigMath.cos((activeStep - 10) * 360 / 10) / 1000;
            int targetY = -centerY + 30 * TrigMath.sin((activeStep - 10) * 360 / 10) / 1000;

            Particle projectile = computeScaledSizeTo(
                    targetX, targetY,
                    new Particle(), x, y, targetX - x, targetY - y);
            // Marking these with target selects shakeMode 2 on arrival; the untargeted step 10
            // shot gets 3.
            projectile.target = target;
            projectiles.add(projectile);
        }

        for (int i = 0; i < projectiles.size(); ++i) {
            Particle projectile = (Particle) projectiles.get(i);
            projectile.step();
            if (projectile.ticks >= projectile.originY) {
                setTimedRandomValue(5, 5, 10, true);

                int shakeMode = 2;
                if (projectile.target == null) shakeMode = 3;

                GameScene2.spawnEffect((short) 39, shakeMode, projectile.positionX, projectile.positionY, facing, previousTarget);
                GameScene2.spawnEffect((short) 93, 1, projectile.positionX, projectile.positionY, facing, previousTarget);
                projectiles.remove(projectile);
                --i;
            }
        }

        if (activeStep > timeOut && projectiles.size() == 0) {
            // Each listed character that can still be found gets four effects at its middle, with
            // that character passed as the last argument instead of previousTarget.
            for (int i = 0; i < effect.size(); ++i) {
                ObjectInfo itemInfo = (ObjectInfo) effect.get(i);
                Character enemy;
                if (itemInfo != null && (enemy = Character.findCharacter((int) itemInfo.itemId, itemInfo.kind)) != null) {
                    GameScene2.spawnEffect((short) 42, 0, enemy.posX, enemy.posY - enemy.height / 2, facing, enemy);
                    GameScene2.spawnEffect((short) 41, 0, enemy.posX, enemy.posY - enemy.height / 2, facing, enemy);
                    GameScene2.spawnEffect((short) 8, 0, enemy.posX, enemy.posY - enemy.height / 2, facing, enemy);
                    GameScene2.spawnEffect((short) 108, 8, enemy.posX, enemy.posY - enemy.height / 2, facing, enemy);
                }
            }
            onStart();
        }
    }

    /**
     * Strikes target2 every fifth step until timeOut; the early return means no strike is spawned
     * on the final step.
     */
    private void castSpells() {
        if (activeStep >= timeOut) {
            onStart();

            return;
        }

        // Steps 5, 10, 15 and so on, only while target2 is present.
        if (activeStep > 4 && activeStep % 5 == 0 && !isActorGone(2)) {
            if (tickCount == 16) {
                setMovementMode(0, target2);
                // The rise is random up to height / 4 * 3 with integer division: height 50 gives
                // 12 * 3 = 36, not 37.
                GameScene2.spawnEffect((short) 3, 0, target2.posX + TrigMath.randomNonZero(15),
                        target2.posY - TrigMath.randomRange(0, (target2.height / 4 * 3)), facing, previousTarget);
            } else if (tickCount == 51) {
                setMovementMode(1, target2);
                GameScene2.spawnEffect((short) 1, 0, target2.posX + TrigMath.randomNonZero(15),
                        target2.posY - TrigMath.randomRange(0, (target2.height / 4 * 3)), facing, previousTarget);
            }
            // Every strike gets this effect; for tickCount values other than 16 and 51 it is the
            // only one and no movement mode is set.
            GameScene2.spawnEffect((short) 93, 1, target2.posX + TrigMath.randomNonZero(15),
                    target2.posY - TrigMath.randomRange(0, (target2.height / 4 * 3)), facing, previousTarget);
        }
    }

    /**
     * Moves target by speedX/speedY until timeOut, then stops it, clears suspended, resets the
     * animator mode, fires one shot effect and calls onStart(), all in a single call.
     */
    private void updateMoveAndShoot() {
        if (activeStep < timeOut && !isActorGone(1)) {
            target.velocityX = speedX;
            target.velocityY = speedY;

            // Stop when the next position is blocked
            if (TileMap.isUnitStep(GameCanvas.ruleSet.costAt(target.posX + target.velocityX, target.posY + target.velocityY))) {
                target.velocityX = 0;
                target.velocityY = 0;
            }
        } else {
            if (!isActorGone(1)) {
                target.velocityX = 0;
                target.velocityY = 0;

                target.suspended = false;
                // The animator can be null, so the mode reset is skipped then.
                if (target.animator != null) {
                    target.animator.setMode((byte) 0);
                }
            }

            int shootX = 30;
            if (facing == 0) {
                shootX = -shootX;
            }

            if (!isActorGone(1)) {
                // tickCount 29 sets movement mode 2 and fires effect 26 only 5 above target's
                // posY; other variants use effect 19 at target's middle and mode 1.
                if (tickCount == 29) {
                    setMovementMode(2, target2);

                    GameScene2.spawnEffect((short) 26, 0, target.posX + shootX, target.posY - 5, facing, previousTarget);
                } else {
                    GameScene2.spawnEffect((short) 19, 0, target.posX + shootX, target.posY - target.height / 2, facing, previousTarget);

                    setMovementMode(1, target2);
                }

                GameScene2.spawnEffect((short) 93, 0, target.posX + shootX, target.posY - target.height / 2, facing, previousTarget);
            }

            // Runs even when target is gone, so the sequence still ends.
            onStart();
        }
    }

    /**
     * Sends one shot at step 3 from x/y toward the point (minY, maxX) and bursts it there on
     * arrival.
     */
    private void updateEffectsA() {
        // Checked before the shots are moved, so the call that removes the last shot does not end
        // the sequence; the next call does.
        if (activeStep >= timeOut && projectiles.size() == 0) {
            onStart();
        }

        for (int i = 0; i < projectiles.size(); ++i) {
            Particle particle = (Particle) projectiles.get(i);
            particle.step();
            if (particle.ticks >= particle.originY) {
                // Lifetime 0 and 1 both spawn effects at the minY/maxX point with
                // randomNonZero(20) jitter; any other lifetime is removed without effects.
                if (particle.lifetime == 0) {
                    GameScene2.spawnEffect((short) 1, 0, this.minY + TrigMath.randomNonZero(20), this.maxX + TrigMath.randomNonZero(20), this.facing, this.previousTarget);
                    GameScene2.spawnEffect((short) 35, 0, this.minY, this.maxX, this.facing, this.previousTarget);
                } else if (particle.lifetime == 1) {
                    GameScene2.spawnEffect((short) 1, 0, this.minY + TrigMath.randomNonZero(20), this.maxX + TrigMath.randomNonZero(20), this.facing, this.previousTarget);
                    GameScene2.spawnEffect((short) 35, 0, this.minY, this.maxX, this.facing, this.previousTarget);
                }

                this.projectiles.remove(particle);
                --i;
            }
        }

        if (activeStep == 3) {
            // The offset from x/y to the aimed point sets the shot's path; lifetime 1 selects the
            // burst branch above.
            Particle particle2 = computeScaledSize(this.minY - x, this.maxX - y, new Particle());
            particle2.lifetime = 1;
            GameScene2.spawnEffect((short) 1, 0, this.x, this.y, this.facing, this.previousTarget);
            this.projectiles.add(particle2);
        }
    }

    /**
     * Shoots at target2, leaps away and later returns to the saved spot, suspending target around
     * each move; ends when time is up and shots are gone, or at once when target is gone.
     */
    private void updateEffectsB() {
        // && binds tighter than ||, so a gone target ends the sequence whether or not shots
        // remain; there is no return, so the rest still runs this call.
        if (activeStep >= timeOut && projectiles.size() == 0 || isActorGone(1)) {
            onStart();
        }

        Particle particle2;
        for (int i = 0; i < projectiles.size(); ++i) {
            particle2 = (Particle) this.projectiles.get(i);
            particle2.step();
            if (particle2.ticks >= particle2.originY) {
                this.setTimedRandomValue(5, 5, 10, true);
                if (particle2.lifetime == 0) {
                    GameScene2.spawnEffect((short) 1, 0, particle2.startX + TrigMath.randomNonZero(20), particle2.startY + TrigMath.randomNonZero(20), this.facing, this.previousTarget);
                    GameScene2.spawnEffect((short) 35, 0, particle2.startX, particle2.startY, this.facing, this.previousTarget);
                } else if (particle2.lifetime == 1) {
                    GameScene2.spawnEffect((short) 1, 0, particle2.startX + TrigMath.randomNonZero(20), particle2.startY + TrigMath.randomNonZero(20), this.facing, this.previousTarget);
                    GameScene2.spawnEffect((short) 35, 0, particle2.startX, particle2.startY, this.facing, this.previousTarget);
                }

                this.projectiles.remove(particle2);
                --i;
            }
        }

        // Timeline: shots at 3, 10, 13 and 20; suspend at 5 and 15; leap at 7; unsuspend at 9 and
        // 19; return to the saved spot at 17.
        if (activeStep == 5 || activeStep == 15) {
            target.suspended = true;
        }

        if (activeStep == 7) {
            // Shifts target back by active * 10 and vertically by 20 * randomSigned(1, 2), then
            // re-anchors x/y at target's middle, 6 higher and 30 toward its facing.
            target.posX -= active * 10;
            this.target.posY += 20 * TrigMath.randomSigned(1, 2);
            this.y = this.target.posY - this.target.height / 2;
            this.x = this.target.posX;
            this.y -= 6;
            if (this.facing == 0) {
                this.x -= 30;
            } else {
                this.x += 30;
            }
        }

        if (activeStep == 9 || activeStep == 19) {
            target.suspended = false;
        }

        // Return to the saved position
        if (activeStep == 17) {
            // Undoes the step 7 leap using savedX/savedY, then re-anchors x/y the same way.
            target.posX = this.savedX;
            target.posY = this.savedY;
            this.y = this.target.posY - this.target.height / 2;
            this.x = this.target.posX;
            this.y -= 6;
            if (this.facing == 0) {
                this.x -= 30;
            } else {
                this.x += 30;
            }
        }

        if ((activeStep == 3 || activeStep == 10 || activeStep == 13 || activeStep == 20 || activeStep == 13) && !isActorGone(3)) {
            int shootX = 30;
            if (this.facing == 0) {
                shootX = -30;
            }

            // The shot runs from a muzzle 30 toward facing to target2's middle: target at 100
            // facing 1 gives muzzle 130, so target2 at 200 gives hitX 70.
            int hitX = this.target2.posX - (this.target.posX + shootX);
            int hitY = this.target2.posY - this.target2.height / 2 - (this.target.posY - this.target.height / 2);
            particle2 = this.computeScaledSizeTo(hitX, hitY, new Particle(), this.target.posX + shootX, this.target.posY - this.target.height / 2, this.target2.posX, this.target2.posY - this.target2.height / 2);
            // Lifetime 1 makes arrival spawn the jittered burst at the shot's start coordinates.
            particle2.lifetime = 1;
            GameScene2.spawnEffect((short) 1, 0, this.x, this.y, this.facing, this.previousTarget);
            this.projectiles.add(particle2);
        }
    }

    /**
     * Same leap-and-return pattern as updateEffectsB with a shorter timeline: shots at 3, 10 and
     * 13, suspend at 5 and 14, leap at 7, unsuspend at 9, return at 15.
     */
    private void updateEffectsC() {
        if (activeStep >= timeOut && projectiles.size() == 0 || isActorGone(1)) {
            onStart();
        }

        Particle particle2;
        for (int i = 0; i < projectiles.size(); ++i) {
            particle2 = (Particle) this.projectiles.get(i);
            particle2.step();
            if (particle2.ticks >= particle2.originY) {
                this.setTimedRandomValue(5, 5, 10, true);
                // tickCount 192 replaces the normal burst with effect 25 and effect 108 variant 7
                // on every arrival.
                if (tickCount == 192) {
                    GameScene2.spawnEffect((short) 25, 4, particle2.startX + TrigMath.randomNonZero(20), particle2.startY + TrigMath.randomNonZero(20), this.facing, this.previousTarget);
                    GameScene2.spawnEffect((short) 108, 7, particle2.startX, particle2.startY, this.facing, this.previousTarget);
                } else {
                    GameScene2.spawnEffect((short) 1, 0, particle2.startX + TrigMath.randomNonZero(20), particle2.startY + TrigMath.randomNonZero(20), this.facing, this.previousTarget);
                    // Only the step 10 shot carries lifetime 2, adding effect 108 variant 5 to its
                    // burst.
                    if (particle2.lifetime == 2) {
                        GameScene2.spawnEffect((short) 108, 5, particle2.startX, particle2.startY, this.facing, this.previousTarget);
                    }
                }

                GameScene2.spawnEffect((short) 35, 0, particle2.startX, particle2.startY, this.facing, this.previousTarget);
                this.projectiles.remove(particle2);
                --i;
            }
        }

        if (activeStep == 5 || activeStep == 14) {
            target.suspended = true;
        }

        if (activeStep == 7) {
            target.posX -= active * 10;
            target.posY += 20 * TrigMath.randomSigned(1, 2);
            y = target.posY - target.height / 2;
            x = target.posX;
            y -= 6;

            if (facing == 0) {
                x -= 30;
            } else {
                x += 30;
            }
        }

        // Return to the saved position
        if (activeStep == 15) {
            // Step 15 both restores the position here and clears suspended below, so target moves
            // back and resumes in the same call.
            target.posX = savedX;
            target.posY = savedY;
            y = target.posY - target.height / 2;
            x = target.posX;
            y -= 6;

            if (facing == 0) {
                x -= 30;
            } else {
                x += 30;
            }
        }

        if ((activeStep == 9 || activeStep == 15)) {
            target.suspended = false;
        }

        if ((activeStep == 3 || activeStep == 10 || activeStep == 13) && !isActorGone(3)) {
            int shootX = 30;
            if (facing == 0) {
                shootX = -shootX;
            }

            int hitX = target2.posX - (target.posX + shootX);
            int hitY = target2.posY - target2.height / 2 - (target.posY - target.height / 2);

            particle2 = computeScaledSizeTo(hitX, hitY, new Particle(),
                    target.posX + shootX, target.posY - target.height / 2, target2.posX, target2.posY - target2.height / 2);
            particle2.lifetime = 1;

            // Step 10 is the only shot marked lifetime 2; the ones at steps 3 and 13 keep 1.
            if (activeStep == 10) {
                particle2.lifetime = 2;
            }

            GameScene2.spawnEffect((short) 1, 0, x, y, facing, previousTarget);
            projectiles.add(particle2);
        }
    }

}
