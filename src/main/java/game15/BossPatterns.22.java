/*
 * Each private update method drives one timed boss attack pattern, acting at fixed values of the
 * inherited stepCount. Each one calls onStart once its own step, elapsed-time or empty-list
 * condition holds. The methods keep their projectiles in the shared lists shots, particles and
 * bulletList, move or age them on each call, and remove expired entries by index with a decrement
 * so the next element is not skipped. Several patterns walk the listener targets one at a time
 * through spawnIndex, skipping null entries and characters that cannot be resolved. The owner's
 * position, velocity, angle and paused flag are written directly, mostly only when isTargetGone(1)
 * is false, and maybeSetPitch and toggleSide are small helpers shared by the patterns.
 */
package game15;

public final class BossPatterns extends Steering
{
    /**
     * Cursor for the next entry to handle: an index into listener in the launcher, chain, tether
     * and homing patterns, and into GameState3.players in updateTargeting. Patterns advance it one
     * entry at a time and stop once it reaches the list size.
     */
    private int spawnIndex;
    /**
     * baseX and homeY are the x and y the owner is moved back to at step 24 of updateChain and
     * updateTether.
     */
    private int baseX;
    private int homeY;
    /**
     * Character aimed at by the orbit and launcher patterns; the shown code reads it only after
     * isTargetGone(2) has returned false.
     */
    private Character2 target;
    /**
     * Main projectile list. Depending on the pattern it holds MovingEntity or Particle objects, so
     * each method's cast must match what that pattern added.
     */
    private ObjectList shots;
    /**
     * Secondary list: homing Particles in updateLaunchers and trail copies in updateSplash.
     */
    private ObjectList particles;
    /**
     * Particles whose ticks are aged by updateFlashes, updateTimedEffects and updateEffectTimers.
     */
    private ObjectList bulletList;
    /**
     * updateFallingShots keeps savedX scaled by 1000 and divides it back on use, while the chain
     * and tether patterns use it as an unscaled x offset.
     */
    private int savedX;
    private int savedY;

    private void updateOrbit()
    {
        // At step 4 every shot gets 2 health points; at step 12 the shots are lined up beside the
        // owner and given stepDx as their x velocity.
        if (this.stepCount == 4) {
            for (int i = 0; i < this.shots.size(); i++) {
                ((MovingEntity) this.shots.get(i)).healthPoints = 2;
            }
        }
        if (this.stepCount == 12) {
            for (int i = 0; i < this.shots.size(); i++) {
                MovingEntity moveEntity2 = (MovingEntity) this.shots.get(i);
                // With the owner present, the column starts 20 px from the owner, on the right
                // when direction is 0 and on the left otherwise; without the owner it starts at
                // this.x.
                if (!isTargetGone(1)) {
                    if (this.direction == 0) {
                        moveEntity2.posX = this.owner.x + 20;
                    } else {
                        moveEntity2.posX = this.owner.x - 20;
                    }
                } else {
                    moveEntity2.posX = this.x;
                }
                // Shots are stacked 4 px apart starting 28 px above the owner: shot 0 sits at y-28
                // and shot 3 at y-16.
                moveEntity2.posY = this.owner.y - 28 + (i << 2);
                moveEntity2.velocityX = this.stepDx;
            }
        }
        for (int i = 0; i < this.shots.size(); i++) {
            MovingEntity moveEntity3 = (MovingEntity) this.shots.get(i);
            moveEntity3.advance();
            // Only the lead shot hits, on every fourth step, and only while it is within 30 px
            // horizontally of the target. The hit effect is jittered by randomNonZeroSigned(5)
            // around the target's mid-height.
            if (!isTargetGone(2) && i == 0 && this.stepCount % 4 == 0 && MathUtil.abs(moveEntity3.posX - this.target.x) < 30) {
                GameState3.spawnEffect((short) 1, 0, this.target.x + MathUtil.randomNonZeroSigned(5),
                        this.target.y - this.target.height / 2 + MathUtil.randomNonZeroSigned(5), this.direction, this.targetEntity);
                applyTurn(0, this.target);
            }
        }
        // On finishing, the owner's x velocity is zeroed and it is halted before onStart runs,
        // since the step-12-onward branch below had kept setting that velocity to stepDx.
        if (this.stepCount >= this.maxAttempts) {
            if (!isTargetGone(1)) {
                this.owner.halted = true;
                this.owner.velX = 0;
            }
            onStart();
            return;
        }
        // This is re-applied on every step from 12 on so the owner keeps pace with the shots.
        if (this.stepCount >= 12 && !isTargetGone(1)) {
            this.owner.velX = this.stepDx;
        }
    }

    private void updateLaunchers()
    {
        // Launch steps are 12, 16, 20 and so on, for as long as stepCount stays below maxAttempts.
        if (this.stepCount > 10 && this.stepCount < this.maxAttempts && this.stepCount % 4 == 0) {
            if (this.spawnIndex < this.listener.size()) {
                Target entry2 = (Target) this.listener.get(this.spawnIndex);
                this.spawnIndex++;
                // A null entry or an unresolved character still uses up its spawnIndex slot, so
                // that launch step fires nothing.
                if (entry2 != null) {
                    Character2 targetChar2 = Character2.findByType((int) entry2.id, entry2.type);
                    if (targetChar2 != null) {
                        // fitSize is given the offset from this boss point to the target's
                        // mid-height.
                        Particle moveEntity = fitSize(targetChar2.x - this.x, targetChar2.y - targetChar2.height / 2 - this.y, new Particle());
                        moveEntity.lifetime = MathUtil.nextBelow(3);
                        moveEntity.target = targetChar2;
                        this.particles.add(moveEntity);
                    }
                }
            } else if (!isTargetGone(2)) {
                Particle moveEntity2 = fitSize(this.target.x + MathUtil.randomNonZeroSigned(30) - this.x,
                        this.target.y + MathUtil.randomNonZeroSigned(30) - this.target.height / 2 - this.y, new Particle());
                moveEntity2.lifetime = MathUtil.nextBelow(3);
                this.particles.add(moveEntity2);
            }
        }
        for (int i = 0; i < this.particles.size(); i++) {
            Particle moveEntity3 = (Particle) this.particles.get(i);
            moveEntity3.step();
            // Arrival is when ticks reaches originY. A homed particle bursts at its target's
            // current mid-height and passes the target's id and type; a free particle bursts where
            // it is.
            if (moveEntity3.ticks >= moveEntity3.originY) {
                if (moveEntity3.target != null) {
                    GameState3.spawnEffect((short) 55, 0, moveEntity3.target.x, moveEntity3.target.y - moveEntity3.target.height / 2,
                            moveEntity3.target.id, moveEntity3.target.type, this.direction, this.targetEntity);
                } else {
                    GameState3.spawnEffect((short) 55, 0, moveEntity3.x, moveEntity3.y, this.direction, this.targetEntity);
                }
                this.particles.remove(moveEntity3);
                // The index steps back after removal so the element that shifted into slot i is
                // not skipped.
                i--;
            }
        }
        // The pattern ends only once stepCount is past maxAttempts and every particle still in
        // flight has burst.
        if (this.stepCount >= this.maxAttempts && this.particles.size() == 0) {
            onStart();
        }
    }

    private void updateBounce()
    {
        // Each shot bounces vertically between y 0 and y -30.
        for (int i = 0; i < this.shots.size(); i++) {
            MovingEntity moveEntity3 = (MovingEntity) this.shots.get(i);
            // The velocity flips before the move, so a shot can overshoot a bound by up to one
            // step. For example, a shot at -2 with velocity 5 moves to 3, then flips and moves
            // back to -2.
            if ((moveEntity3.velocityY > 0 && moveEntity3.posY >= 0) || (moveEntity3.velocityY < 0 && moveEntity3.posY <= -30)) {
                moveEntity3.velocityY = -moveEntity3.velocityY;
            }
            moveEntity3.posY += moveEntity3.velocityY;
        }
        // At step 30 the owner snaps back to the anchor point.
        if (this.stepCount == 30) {
            if (!isTargetGone(1)) {
                this.owner.x = this.anchorX;
                this.owner.y = this.anchorY;
            }
        }
        if (this.stepCount >= this.maxAttempts) {
            onStart();
        }
    }

    private void updateFallingShots()
    {
        // startY is added to velocityY on every call, which acts as a constant downward
        // acceleration on the drop point.
        this.velocityY += this.startY;
        // velocityX is added to the 1000-scaled savedX, so a velocityX of 500 moves the drop point
        // half a pixel per step.
        this.savedX += this.velocityX;
        this.savedY += this.velocityY;
        // At exactly maxAttempts the drop point is reset to the anchor, and effect 68 spawns 10 px
        // below the anchor.
        if (this.stepCount == this.maxAttempts) {
            // savedX is kept scaled by 1000
            this.savedX = this.anchorX * 1000;
            this.savedY = this.anchorY;
            GameState3.spawnEffect((short) 68, 0, this.anchorX, this.anchorY + 10, this.direction, this.targetEntity);
        }
        if (this.stepCount < this.maxAttempts) {
            // The loop body runs once, giving one new shot per step at the current drop point.
            for (int i = 0; i <= 0; i++) {
                MovingEntity moveEntity = new MovingEntity();
                moveEntity.posX = this.savedX / 1000;
                moveEntity.posY = this.savedY;
                // The shot uses southSprite when nextBelow(3) returns 0, and eastSprite otherwise.
                if (MathUtil.nextBelow(3) == 0) {
                    moveEntity.sprite = this.southSprite;
                } else {
                    moveEntity.sprite = this.eastSprite;
                }
                this.shots.add(moveEntity);
            }
        } else if (this.shots.size() == 0) {
            onStart();
        }
        for (int i2 = 0; i2 < this.shots.size(); i2++) {
            MovingEntity moveEntity2 = (MovingEntity) this.shots.get(i2);
            MovingEntity moveEntity3 = moveEntity2;
            moveEntity2.stepCount++;
            // A shot is removed when its stepCount reaches 8, and the index steps back after the
            // removal.
            if (moveEntity3.stepCount >= 8) {
                this.shots.remove(moveEntity3);
                i2--;
            }
        }
    }

    private void updateTimedEffects()
    {
        // From step 11 on, every bulletList particle ages by one tick per call.
        if (this.stepCount > 10) {
            for (int i = 0; i < this.bulletList.size(); i++) {
                ((Particle) this.bulletList.get(i)).ticks++;
            }
        }
        // The pattern ends on wall-clock time: once GameMain.lastTickMillis has moved at least
        // weight past lastUpdateTime.
        if ((GameMain.lastTickMillis - this.lastUpdateTime) >= this.weight) {
            onStart();
        }
    }

    private void updateCountdown()
    {
        if (this.stepCount == 5 && !isTargetGone(1)) {
            // Effect 30 is passed the remaining time, computed as weight minus elapsed minus 200
            // and cast to short. With weight 3000 and 500 elapsed, it receives 2300.
            GameState3.spawnEffect((short) 30, 2, this.owner.x, this.owner.y - this.owner.height / 2, (short) ((this.weight - (GameMain.lastTickMillis - this.lastUpdateTime)) - 200L), this.direction, this.targetEntity);
        }
        if ((GameMain.lastTickMillis - this.lastUpdateTime) >= this.weight) {
            onStart();
        }
    }

    private void updateSplash()
    {
        // Besides showing the countdown effect, step 5 fixes the waves' origin at the owner's
        // position.
        if (this.stepCount == 5 && !isTargetGone(1)) {
            GameState3.spawnEffect((short) 30, 2, this.owner.x, this.owner.y - this.owner.height / 2, (short) ((this.weight - (GameMain.lastTickMillis - this.lastUpdateTime)) - 200L), this.direction, this.targetEntity);
            this.x = this.owner.x;
            this.y = this.owner.y;
        }
        // Two waves of four shots are created, one at step 20 and one at step 40.
        if (this.stepCount == 20 || this.stepCount == 40) {
            for (int i = 0; i < 4; i++) {
                MovingEntity moveEntity = new MovingEntity();
                // With priority 1, each shot starts 20 px right of x and hops 40 px at a time. The
                // four shots sit at y-30, y-10, y+10 and y+30.
                moveEntity.posX = this.x + this.priority * 20;
                moveEntity.posY = this.y - 30 + i * 20;
                moveEntity.velocityX = this.priority * 40;
                this.shots.add(moveEntity);
            }
        }
        // Trail copies age one step per call, raise ammo on each even step from 8 on (8, 10, 12
        // and so on), and are removed once ammo exceeds 2.
        for (int i2 = 0; i2 < this.particles.size(); i2++) {
            MovingEntity moveEntity2 = (MovingEntity) this.particles.get(i2);
            MovingEntity moveEntity3 = moveEntity2;
            moveEntity2.stepCount++;
            if (moveEntity3.stepCount > 6 && moveEntity3.stepCount % 2 == 0) {
                moveEntity3.ammo++;
            }
            if (moveEntity3.ammo > 2) {
                this.particles.remove(moveEntity3);
                i2--;
            }
        }
        for (int i3 = 0; i3 < this.shots.size(); i3++) {
            MovingEntity moveEntity4 = (MovingEntity) this.shots.get(i3);
            MovingEntity moveEntity5 = moveEntity4;
            moveEntity4.stepCount++;
            // A shot hops when its stepCount is 1, 4, 7, 10 or 13, and it is removed once its
            // stepCount passes 13.
            if (moveEntity5.stepCount % 3 == 1) {
                // leave a trail copy behind, then move on
                MovingEntity copy = new MovingEntity();
                copy.posX = moveEntity5.posX;
                copy.posY = moveEntity5.posY;
                this.particles.add(copy);
                moveEntity5.posX += moveEntity5.velocityX;
            }
            if (moveEntity5.stepCount > 13) {
                this.shots.remove(moveEntity5);
                i3--;
            }
        }
        if ((GameMain.lastTickMillis - this.lastUpdateTime) >= this.weight) {
            onStart();
        }
    }

    private void updateVolley2()
    {
        // A column of four effect-52 bursts fires on steps 3, 9, 15, 21 and 27.
        if (this.stepCount < 30 && this.stepCount % 6 == 3) {
            maybeSetPitch(3, 5, 10, false);
            for (int i = 0; i < 4; i++) {
                // stepCount / 6 counts the volleys fired so far. At step 15 with priority 1, the x
                // offset is 20 + 2 * 40 = 100 px.
                GameState3.spawnEffect((short) 52, 0, this.x + this.priority * 20 + this.priority * (this.stepCount / 6) * 40,
                        this.y - 30 + i * 20, this.direction, this.targetEntity);
            }
        }
        if (this.stepCount >= this.maxAttempts) {
            onStart();
        }
    }

    private void updateFlashes()
    {
        // Each particle flashes effects 63 and 59 on its first tick (ticks 0), then ages one tick
        // per call and is dropped when it reaches 8 ticks.
        for (int i = 0; i < this.bulletList.size(); i++) {
            Particle bullet10 = (Particle) this.bulletList.get(i);
            if (bullet10.ticks == 0) {
                maybeSetPitch(2, 6, 10, false);
                GameState3.spawnEffect((short) 63, 0, bullet10.x, bullet10.y, this.direction, this.targetEntity);
                GameState3.spawnEffect((short) 59, 0, bullet10.x, bullet10.y, this.direction, this.targetEntity);
            }
            bullet10.ticks++;
            if (bullet10.ticks >= 8) {
                this.bulletList.remove(bullet10);
                i--;
            }
        }
        // The pattern ends only once stepCount is past maxAttempts and bulletList is empty.
        if (this.stepCount >= this.maxAttempts && this.bulletList.size() == 0) {
            onStart();
        }
    }

    private void updateEffectTimers()
    {
        // Works like updateTimedEffects, except that ageing starts only after step 25.
        if (this.stepCount > 25) {
            for (int i = 0; i < this.bulletList.size(); i++) {
                ((Particle) this.bulletList.get(i)).ticks++;
            }
        }
        if ((GameMain.lastTickMillis - this.lastUpdateTime) >= this.weight) {
            onStart();
        }
    }

    private void updateTargeting()
    {
        if (this.stepCount == 5) {
            GameState3.spawnEffect((short) 30, 2, this.owner.x, this.owner.y - this.owner.height / 2, (short) ((this.weight - (GameMain.lastTickMillis - this.lastUpdateTime)) - 200L), this.direction, this.targetEntity);
        }
        // When nextBelow(6) returns 0, the scan runs from spawnIndex looking for the first player
        // other than the owner within distance 220. That player gets effect 22, which carries the
        // owner's id, type and facing.
        if (MathUtil.nextBelow(6) == 0) {
            // resume the scan where the previous hit left off
            for (int i2 = this.spawnIndex; i2 < GameState3.players.size(); i2++)
            {
                Character2 target = (Character2) GameState3.players.get(i2);
                // If the scan starts at the last player, spawnIndex is reset to 0 for later calls,
                // while this scan still checks that last player.
                if (this.spawnIndex == GameState3.players.size() - 1) {
                    this.spawnIndex = 0;
                }
                if (target != this.owner && Character2.distanceBetween(this.owner.x, this.owner.y, target.x, target.y) <= 220) {
                    // The cursor wraps to 0 after the end: with 5 players, a hit on index 4 makes
                    // the next scan start at 0.
                    this.spawnIndex = i2 + 1;
                    if (this.spawnIndex >= GameState3.players.size()) {
                        this.spawnIndex = 0;
                    }
                    GameState3.spawnEffect((short) 22, 0, target.x, target.y - target.height / 2, this.owner.id, this.owner.type, (byte) this.owner.facing, this.targetEntity);
                    break;
                }
            }
        }
        // The pattern ends on elapsed time, or as soon as isTargetGone(1) returns true.
        if ((GameMain.lastTickMillis - this.lastUpdateTime) >= this.weight || isTargetGone(1)) {
            onStart();
        }
    }

    /**
     * Rings of bursts placed on ellipses around (x, y).
     */
    private void updateBurst2()
    {
        // The three rings are 8 points at step 2 (radii 43 by 23), 12 points at step 8 (65 by 40)
        // and 16 points at step 14 (100 by 65). Each point also spawns effect 66.
        if (this.stepCount == 2) {
            int angle = 0;
            for (int i = 0; i < 8; i++) {
                // The modulo keeps the angle in 0 to 359 before it is passed to cos and sin.
                angle %= 360;
                // Each trig result is multiplied by the radius and divided by 1000, so a cos value
                // of 1000 puts the point 43 px right of x.
                MovingEntity moveEntity = new MovingEntity(this.x + MathUtil.cos(angle) * 43 / 1000,
                        this.y + MathUtil.sin(angle) * 23 / 1000);
                this.shots.add(moveEntity);
                GameState3.spawnEffect((short) 66, 0, moveEntity.posX, moveEntity.posY, this.direction, this.targetEntity);
                angle += 45;
            }
        }
        if (this.stepCount == 8) {
            int angle2 = 22;
            for (int i2 = 0; i2 < 12; i2++) {
                angle2 %= 360;
                MovingEntity moveEntity2 = new MovingEntity(this.x + MathUtil.cos(angle2) * 65 / 1000,
                        this.y + MathUtil.sin(angle2) * 40 / 1000);
                this.shots.add(moveEntity2);
                GameState3.spawnEffect((short) 66, 0, moveEntity2.posX, moveEntity2.posY, this.direction, this.targetEntity);
                angle2 += 30;
            }
        }
        if (this.stepCount == 14) {
            int angle3 = 45;
            maybeSetPitch(2, 6, 12, false);
            for (int i3 = 0; i3 < 16; i3++) {
                angle3 %= 360;
                MovingEntity moveEntity3 = new MovingEntity(this.x + MathUtil.cos(angle3) * 100 / 1000,
                        this.y + MathUtil.sin(angle3) * 65 / 1000);
                this.shots.add(moveEntity3);
                GameState3.spawnEffect((short) 66, 0, moveEntity3.posX, moveEntity3.posY, this.direction, this.targetEntity);
                // Steps of 22 degrees starting at 45 bring the last point to 375, which the modulo
                // wraps to 15.
                angle3 += 22;
            }
        }
        // Each ring point is removed once its stepCount reaches 8.
        for (int i4 = 0; i4 < this.shots.size(); i4++) {
            MovingEntity moveEntity4 = (MovingEntity) this.shots.get(i4);
            MovingEntity moveEntity5 = moveEntity4;
            moveEntity4.stepCount++;
            if (moveEntity5.stepCount >= 8) {
                this.shots.remove(moveEntity5);
                i4--;
            }
        }
        if (this.stepCount >= this.maxAttempts) {
            onStart();
        }
    }

    private void updateMovement()
    {
        // The owner is animated only while stepCount is below maxAttempts and the owner is
        // present.
        if (this.stepCount < this.maxAttempts && !isTargetGone(1)) {
            if (this.stepCount < 6) {
                // Steps 0 to 5 set the angle to 0, 40, 80 and so on up to 200.
                this.owner.angle = this.stepCount * 40;
            }
            if (this.stepCount >= 6 && this.stepCount <= 12) {
                this.owner.angle = 480;
                this.owner.paused = true;
            }
            // Step 13 unpauses the owner and moves it to the anchor, with the angle still at 480
            // from the held phase.
            if (this.stepCount == 13) {
                this.owner.paused = false;
                this.owner.x = this.anchorX;
                this.owner.y = this.anchorY;
            }
            if (this.stepCount > 13 && this.stepCount < 18) {
                // Steps 14 to 17 give angles of 360, 240, 120 and 0.
                this.owner.angle = (17 - this.stepCount) * 120;
            }
            if (this.stepCount >= 18) {
                this.owner.angle = 0;
            }
            // Step 18 spawns effect 65 22 px below the owner, plus two effect-59 puffs at x
            // offsets from randomNonZeroSigned(10).
            if (this.stepCount == 18) {
                maybeSetPitch(2, 6, 10, false);
                GameState3.spawnEffect((short) 65, 0, this.owner.x, this.owner.y + 22, this.direction, this.targetEntity);
                GameState3.spawnEffect((short) 59, 0, this.owner.x + MathUtil.randomNonZeroSigned(10), this.owner.y, this.direction, this.targetEntity);
                GameState3.spawnEffect((short) 59, 0, this.owner.x + MathUtil.randomNonZeroSigned(10), this.owner.y, this.direction, this.targetEntity);
            }
            return;
        }
        // This runs once the step limit is hit or isTargetGone(1) returns true.
        onStart();
    }

    private void updateSpawnPhases()
    {
        // Step 15 adds a plain shot at the anchor, and step 17 adds a second shot with ammo 2.
        if (this.stepCount == 15) {
            MovingEntity moveEntity = new MovingEntity(this.anchorX, this.anchorY);
            this.shots.add(moveEntity);
        }
        // The time check sits between the spawn steps, so when it fires onStart runs and the rest
        // of this call still executes.
        if ((GameMain.lastTickMillis - this.lastUpdateTime) >= this.weight) {
            onStart();
        }
        if (this.stepCount == 17) {
            MovingEntity moveEntity2 = new MovingEntity(this.anchorX, this.anchorY);
            moveEntity2.ammo = 2;
            this.shots.add(moveEntity2);
        }
        // On steps 19 and 21, shots whose ammo is 2 or 4 gain 2, so the second shot goes from 2 to
        // 4 to 6. From step 26 on, every shot ages one step per call instead.
        if (this.stepCount == 19 || this.stepCount == 21 || this.stepCount > 25) {
            for (int i = 0; i < this.shots.size(); i++) {
                MovingEntity moveEntity3 = (MovingEntity) this.shots.get(i);
                if (this.stepCount >= 25) {
                    moveEntity3.stepCount++;
                } else if (moveEntity3.ammo == 2 || moveEntity3.ammo == 4) {
                    moveEntity3.ammo += 2;
                }
            }
            return;
        }
    }

    private void updateChain()
    {
        // This branch runs while stepCount is below maxAttempts and the owner is present. At step
        // 6 the owner dashes at 8 px per step (-8 when direction is 0), it pauses at step 12, and
        // it stops at step 14.
        if (this.stepCount < this.maxAttempts && !isTargetGone(1)) {
            // savedX drifts by stepDx each step until it is overwritten at step 24.
            this.savedX += this.stepDx;
            if (this.stepCount == 6) {
                this.stepDx = 8;
                if (this.direction == 0) {
                    this.stepDx = -8;
                }
                this.owner.velX = this.stepDx;
            }
            // Effect 137 shows only when tickCounter is 217 and low-graphics mode is off.
            if (this.stepCount == 10 && this.tickCounter == 217 && !GameMain.lowGraphic) {
                GameState3.spawnEffect((short) 137, 0, this.owner.x, this.owner.y + 10, this.direction, this.targetEntity);
            }
            if (this.stepCount == 12) {
                this.owner.paused = true;
            }
            if (this.stepCount == 14) {
                this.stepDx = 0;
                this.owner.velX = this.stepDx;
                this.owner.paused = true;
            }
            // At step 20 every resolvable listener target gets effect 108 at mid-height and effect
            // 24 at its feet.
            if (this.stepCount == 20) {
                for (int i5 = 0; i5 < this.listener.size(); i5++) {
                    Target target5 = (Target) this.listener.get(i5);
                    if (target5 != null) {
                        Character2 targetChar = Character2.findByType((int) target5.id, target5.type);
                        if (targetChar != null) {
                            GameState3.spawnEffect((short) 108, 1, targetChar.x, targetChar.y - targetChar.height / 2, this.direction, this.targetEntity);
                            GameState3.spawnEffect((short) 24, 0, targetChar.x, targetChar.y, targetChar.id, targetChar.type, (byte) 0, null);
                        }
                    }
                }
            }
            // The first marker is added at step 18, then one more every third step (21, 24 and so
            // on), one listener target per marker.
            if (this.stepCount >= 16 && this.stepCount % 3 == 0 && this.spawnIndex < this.listener.size()) {
                Target target6 = (Target) this.listener.get(this.spawnIndex);
                this.spawnIndex++;
                if (target6 != null) {
                    Character2 targetChar2 = Character2.findByType((int) target6.id, target6.type);
                    if (targetChar2 != null) {
                        MovingEntity moveEntity = new MovingEntity(targetChar2.x, targetChar2.y - targetChar2.height / 2);
                        moveEntity.target = targetChar2;
                        this.shots.add(moveEntity);
                    }
                }
            }
            for (int i6 = 0; i6 < this.shots.size(); i6++) {
                MovingEntity moveEntity2 = (MovingEntity) this.shots.get(i6);
                MovingEntity moveEntity3 = moveEntity2;
                // Markers follow their targets on every step, taking the target's current position
                // at mid-height.
                moveEntity2.stepCount++;
                moveEntity3.posX = moveEntity3.target.x;
                moveEntity3.posY = moveEntity3.target.y - moveEntity3.target.height / 2;
            }
            if (this.stepCount == 24) {
                toggleSide();
                this.owner.facing = this.direction;
                this.owner.x = this.baseX;
                this.owner.y = this.homeY;
                this.x = this.owner.x;
                this.y = this.owner.y - this.owner.height / 2;
                // At step 24, with the owner at x 200: if the new direction is 2, savedX becomes
                // 137 and x becomes 215; otherwise savedX becomes 185 and x becomes 185. In both
                // cases y ends 5 px above the owner's mid-height.
                this.savedX = this.x - 15;
                this.savedY = this.owner.y - 22;
                int i7 = -15;
                if (this.direction == 2) {
                    i7 = 15;
                    this.savedX = this.x - 63;
                }
                this.x += i7;
                this.y -= 5;
            }
            if (this.stepCount == 26) {
                this.owner.paused = false;
            }
            return;
        }
        // The finish uses the gated pitch roll. Every marked target then gets effect 64 (variant 1
        // when tickCounter is 185, otherwise 0) and applyTurn(1).
        maybeSetPitch(10, 5, 10, true);
        for (int i12 = 0; i12 < this.shots.size(); i12++) {
            MovingEntity moveEntity3 = (MovingEntity) this.shots.get(i12);
            int fx6 = 0;
            if (this.tickCounter == 185) {
                fx6 = 1;
            }
            GameState3.spawnEffect((short) 64, fx6, moveEntity3.posX, moveEntity3.posY, this.direction, this.targetEntity);
            applyTurn(1, moveEntity3.target);
        }
        onStart();
    }

    private void updateTether()
    {
        // This follows updateChain's timeline, except that particles are fired at targets instead
        // of pinned markers, and step 20 shows only effect 108.
        if (this.stepCount < this.maxAttempts && !isTargetGone(1)) {
            this.savedX += this.stepDx;
            if (this.stepCount == 6) {
                this.stepDx = 8;
                if (this.direction == 0) {
                    this.stepDx = -8;
                }
                this.owner.velX = this.stepDx;
            }
            if (this.stepCount == 10 && !GameMain.lowGraphic) {
                GameState3.spawnEffect((short) 137, 1, this.owner.x, this.owner.y + 10, this.direction, this.targetEntity);
            }
            if (this.stepCount == 12) {
                this.owner.paused = true;
            }
            if (this.stepCount == 14) {
                this.stepDx = 0;
                this.owner.velX = this.stepDx;
                this.owner.paused = true;
            }
            if (this.stepCount == 20) {
                for (int i7 = 0; i7 < this.listener.size(); i7++) {
                    Target target10 = (Target) this.listener.get(i7);
                    if (target10 != null) {
                        Character2 targetChar3 = Character2.findByType((int) target10.id, target10.type);
                        if (targetChar3 != null) {
                            GameState3.spawnEffect((short) 108, 1, targetChar3.x, targetChar3.y - targetChar3.height / 2, this.direction, this.targetEntity);
                        }
                    }
                }
            }
            // Particles are launched on steps 12, 15, 18 and so on, one listener target each.
            if (this.stepCount >= 10 && this.stepCount % 3 == 0 && this.spawnIndex < this.listener.size()) {
                Target target11 = (Target) this.listener.get(this.spawnIndex);
                this.spawnIndex++;
                if (target11 != null) {
                    Character2 targetChar4 = Character2.findByType((int) target11.id, target11.type);
                    if (targetChar4 != null) {
                        Particle moveEntity7 = new Particle();
                        // The particle starts at (x, y), with y replaced by the owner's y when the
                        // owner is present, and fitSizeInto aims it at the target's x and y.
                        int startX5 = this.x;
                        int startY5 = this.y;
                        if (!isTargetGone(1)) {
                            startY5 = this.owner.y;
                        }
                        Particle moveEntity8 = fitSizeInto(targetChar4.x - startX5, targetChar4.y - startY5, moveEntity7, startX5, startY5, targetChar4.x, targetChar4.y);
                        moveEntity8.target = targetChar4;
                        this.shots.add(moveEntity8);
                    }
                }
            }
            for (int i8 = 0; i8 < this.shots.size(); i8++) {
                Particle moveEntity9 = (Particle) this.shots.get(i8);
                moveEntity9.step();
                // applyTurn(1) fires only on the exact arrival tick.
                if (moveEntity9.ticks == moveEntity9.originY) {
                    // arrived: pin the particle onto its target
                    applyTurn(1, moveEntity9.target);
                    moveEntity9.velocityX = 0;
                    moveEntity9.velocityY = 0;
                    moveEntity9.x = moveEntity9.target.x;
                    moveEntity9.y = moveEntity9.target.y;
                }
                // After arrival the target's angle is rerolled each call with randomRange(20, 30),
                // and applyTurn(-1) runs on the three ticks originY+1 to originY+3.
                if (moveEntity9.ticks > moveEntity9.originY) {
                    moveEntity9.target.angle = MathUtil.randomRange(20, 30);
                    if (moveEntity9.ticks < moveEntity9.originY + 4) {
                        applyTurn(-1, moveEntity9.target);
                    }
                }
            }
            if (this.stepCount == 24) {
                toggleSide();
                this.owner.facing = this.direction;
                this.owner.x = this.baseX;
                this.owner.y = this.homeY;
                this.x = this.owner.x;
                this.y = this.owner.y - this.owner.height / 2;
                this.savedX = this.x - 15;
                this.savedY = this.owner.y - 22;
                int i9 = -15;
                if (this.direction == 2) {
                    i9 = 15;
                    this.savedX = this.x - 63;
                }
                this.x += i9;
                this.y -= 5;
            }
            if (this.stepCount == 26) {
                this.owner.paused = false;
            }
            return;
        }
        maybeSetPitch(10, 5, 10, true);
        // Tether particles are never removed during this pattern, so each one still gets effect 64
        // at its target's mid-height and applyTurn(1) here.
        for (int i14 = 0; i14 < this.shots.size(); i14++) {
            Particle moveEntity10 = (Particle) this.shots.get(i14);
            GameState3.spawnEffect((short) 64, 2, moveEntity10.x, moveEntity10.y - moveEntity10.target.height / 2, this.direction, this.targetEntity);
            applyTurn(1, moveEntity10.target);
        }
        onStart();
    }

    /**
     * Flip facing side for the chain/tether pattern.
     */
    private void toggleSide()
    {
        // Any direction other than 2 becomes 2, and 2 becomes 0.
        this.direction = (byte) (this.direction == 2 ? 0 : 2);
    }

    /**
     * With a 1-in-chance roll, sets TileMap.pitch to a random value between min and max.
     * When gated, only the local player's owner triggers it.
     */
    private void maybeSetPitch(int chance, int min, int max, boolean gated)
    {
        // Ungated calls roll for any owner. Gated calls also require that isTargetGone(1) is false
        // and that the owner is GameState3.localPlayer.
        if (!gated || (!isTargetGone(1) && this.owner == GameState3.localPlayer)) {
            if (MathUtil.nextBelow(chance) == 0) {
                TileMap.pitch = MathUtil.randomRange(min, max);
            }
        }
    }

    private void updateHomingWave()
    {
        // At step 15 every resolvable listener target is marked with effect 24.
        if (this.stepCount == 15) {
            for (int i3 = 0; i3 < this.listener.size(); i3++) {
                Target target3 = (Target) this.listener.get(i3);
                if (target3 != null) {
                    Character2 targetChar = Character2.findByType((int) target3.id, target3.type);
                    if (targetChar != null) {
                        GameState3.spawnEffect((short) 24, 0, targetChar.x, targetChar.y, targetChar.id, targetChar.type, (byte) 0, null);
                    }
                }
            }
        }
        // Particles are launched on steps 21, 24, 27 and so on, one listener target each.
        if (this.stepCount > 20 && this.stepCount % 3 == 0 && this.spawnIndex < this.listener.size()) {
            Target target4 = (Target) this.listener.get(this.spawnIndex);
            this.spawnIndex++;
            if (target4 != null) {
                Character2 targetChar2 = Character2.findByType((int) target4.id, target4.type);
                if (targetChar2 != null) {
                    Particle moveEntity = new Particle();
                    int laserX5 = this.x;
                    int laserY5 = this.y;
                    if (!isTargetGone(1)) {
                        laserY5 = this.owner.y;
                    }
                    Particle moveEntity2 = fitSizeInto(targetChar2.x - laserX5, targetChar2.y - laserY5, moveEntity, laserX5, laserY5, targetChar2.x, targetChar2.y);
                    moveEntity2.target = targetChar2;
                    this.shots.add(moveEntity2);
                }
            }
        }
        for (int i4 = 0; i4 < this.shots.size(); i4++) {
            Particle moveEntity3 = (Particle) this.shots.get(i4);
            moveEntity3.step();
            // On arrival a particle behaves as in updateTether: applyTurn(1) fires once and the
            // particle stops on its target.
            if (moveEntity3.ticks == moveEntity3.originY) {
                applyTurn(1, moveEntity3.target);
                moveEntity3.velocityX = 0;
                moveEntity3.velocityY = 0;
                moveEntity3.x = moveEntity3.target.x;
                moveEntity3.y = moveEntity3.target.y;
            }
            if (moveEntity3.ticks > moveEntity3.originY) {
                moveEntity3.target.angle = MathUtil.randomRange(20, 30);
                if (moveEntity3.ticks < moveEntity3.originY + 4) {
                    applyTurn(-1, moveEntity3.target);
                }
                // Removal at originY+8 means each target is held, with its angle rerolled, from
                // tick originY+1 through originY+7.
                if (moveEntity3.ticks >= moveEntity3.originY + 8) {
                    this.shots.remove(moveEntity3);
                    i4--;
                }
            }
        }
        // The pattern ends at maxAttempts even if some particles are still in flight.
        if (this.stepCount >= this.maxAttempts) {
            onStart();
        }
    }
}
