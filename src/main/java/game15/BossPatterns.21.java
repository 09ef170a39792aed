package game15;

/**
 * Attack pattern steps of a boss fight.
 *
 * <p>Holds the shot spawners and the per-step update methods of the individual
 * attack patterns. Each update method is driven by {@code stepCount} and calls
 * {@code onStart()} once its pattern has finished.</p>
 */
public final class BossPatterns extends Steering {

        /** Index of the next {@code listener} entry targeted by {@code updateSpawnShots}. */
        private int spawnIndex;
        /**
         * Offset table; {@code updateRingAttack} adds entry {@code [4][0]} to {@link #x}
         * as the horizontal start of its shot and beam.
         */
        private int[][] anchorOffsets;
        /** The character the patterns aim at. */
        private Character2 target;
        /** Active shots of the running pattern. */
        private ObjectList shots;
        /** Short-lived trail entries left behind by the shots of {@code updateHomingShots2}. */
        private ObjectList particles;

        // -----------------------------------------------------------------------
        // Shot spawners: spawnWave, spawnBurst
        // -----------------------------------------------------------------------

        /**
         * Spawns a row of shots starting at ({@code startX}, {@code startY}), spaced 7 px apart.
         *
         * <p>Pattern 0 = shots spread horizontally with vertical velocity -7 (ammo 2,
         * colorIndex 5); pattern 1 = shots spread vertically with horizontal velocity -5
         * (ammo 3, colorIndex 5); patterns 2 and 3 = shots spread vertically with
         * horizontal velocity -3, or 3 when {@code direction} is 0 (ammo 0 and 1,
         * colorIndex 4). Each shot gets healthPoints 0 or 2 at random.</p>
         *
         * @param pattern row pattern type, 0 to 3
         * @param count number of shots to spawn
         */
        private void spawnWave(int pattern, int startX, int startY, int count) {
                // direction 2 spreads the row right of startX, any other value to the left.
                // Example: startX 100 and count 3 give 100, 107, 114 or 100, 93, 86. A count of 0
                // or a pattern outside 0-3 spawns nothing.
                if (pattern == 0) {
                        for (int i = 0; i < count; i++) {
                                MovingEntity spawn = new MovingEntity();
                                spawn.posY = startY;
                                if (direction == 2) spawn.posX = startX + (i * 7);
                                else spawn.posX = startX - (i * 7);
                                spawn.velocityY = -7;
                                spawn.ammo = 2;
                                spawn.colorIndex = 5;
                                spawn.healthPoints = MathUtil.nextBelow(2) == 0 ? 0 : 2;
                                shots.add(spawn);
                        }
                        return;
                }
                if (pattern == 1) {
                        for (int i = 0; i < count; i++) {
                                MovingEntity spawn = new MovingEntity();
                                spawn.posY = startY + (i * 7);
                                spawn.posX = startX;
                                spawn.velocityX = -5;
                                spawn.ammo = 3;
                                spawn.colorIndex = 5;
                                spawn.healthPoints = MathUtil.nextBelow(2) == 0 ? 0 : 2;
                                shots.add(spawn);
                        }
                        return;
                }
                if (pattern == 2) {
                        // Slow horizontal shots, direction taken from the facing
                        for (int i = 0; i < count; i++) {
                                MovingEntity spawn = new MovingEntity();
                                spawn.posY = startY + (i * 7);
                                spawn.posX = startX;
                                spawn.velocityX = -3;
                                // Only direction 0 makes the velocity positive; every other value
                                // keeps -3.
                                if (direction == 0) spawn.velocityX = 3;
                                spawn.ammo = 0;
                                spawn.colorIndex = 4;
                                spawn.healthPoints = MathUtil.nextBelow(2) == 0 ? 0 : 2;
                                shots.add(spawn);
                        }
                        return;
                }
                if (pattern == 3) {
                        // Same as pattern 2 with a different ammo type
                        for (int i = 0; i < count; i++) {
                                MovingEntity spawn = new MovingEntity();
                                spawn.posY = startY + (i * 7);
                                spawn.posX = startX;
                                spawn.velocityX = -3;
                                if (direction == 0) spawn.velocityX = 3;
                                spawn.ammo = 1;
                                spawn.colorIndex = 4;
                                spawn.healthPoints = MathUtil.nextBelow(2) == 0 ? 0 : 2;
                                shots.add(spawn);
                        }
                }
        }

        /**
         * Spawns two shots 15 px apart starting at ({@code startX}, {@code startY}).
         *
         * <p>Each shot gets healthPoints 0 or 2 at random and colorIndex 4.
         * Pattern 0 = shots spread horizontally with vertical velocity -7 (ammo 2),
         * the spread following {@code direction}; pattern 1 = shots spread vertically
         * with horizontal velocity -5 (ammo 3).</p>
         *
         * @param pattern spawn pattern: 0 or 1
         */
        private void spawnBurst(int pattern, int startX, int startY) {
                // Example: startX 100 gives 100 and 115 when direction is 2, otherwise 100 and 85.
                // A pattern outside 0-1 spawns nothing.
                if (pattern == 0) {
                        for (int pb = 0; pb < 2; pb++) {
                                MovingEntity es = new MovingEntity();
                                es.posY = startY;
                                if (direction == 2) es.posX = startX + (pb * 15);
                                else es.posX = startX - (pb * 15);
                                es.velocityY = -7;
                                es.ammo = 2;
                                es.colorIndex = 4;
                                es.healthPoints = MathUtil.nextBelow(2) == 0 ? 0 : 2;
                                shots.add(es);
                        }
                        return;
                }
                if (pattern == 1) {
                        for (int pb2 = 0; pb2 < 2; pb2++) {
                                MovingEntity es2 = new MovingEntity();
                                es2.posY = startY + (pb2 * 15);
                                es2.posX = startX;
                                es2.velocityX = -5;
                                es2.ammo = 3;
                                es2.colorIndex = 4;
                                es2.healthPoints = MathUtil.nextBelow(2) == 0 ? 0 : 2;
                                shots.add(es2);
                        }
                }
        }

        // -----------------------------------------------------------------------
        // Attack pattern update methods
        // -----------------------------------------------------------------------

        // Places the owner beside the start point, fires a falling row at step 5,
        // raises the owner and the target, fires a horizontal row at step 13 and
        // finishes once all shots are gone.
        private void updateEntrance2() {
                // x starts 14 px from minDistance on the side opposite the spread, and step 5
                // moves it back, so the falling row starts on minDistance. Example: minDistance
                // 200 and direction 2 give x 186 at step 2 and 200 at step 5.
                if (stepCount == 2) { x = minDistance + (direction == 2 ? -14 : 14); y = maxDistance - owner.height / 2; owner.x = x; owner.y = maxDistance; }

                if (stepCount == 4) owner.attacking = false;

                if (stepCount == 5) {
                        x += direction == 2 ? 14 : -14;
                        for (int pb = 0; pb < 3; pb++) {
                                MovingEntity es = new MovingEntity();
                                es.posY = y;
                                if (direction == 2) es.posX = x + pb * 7;
                                else es.posX = x - pb * 7;
                                es.velocityY = -10;
                                es.ammo = 2;
                                es.colorIndex = 5;
                                shots.add(es);
                        }
                }

                if (stepCount > 5) {
                        // Steps 6-10 raise the owner 0, 10, ..., 40 and the target 0, 12, ..., 48.
                        // Steps 11-14 hold 50 and 60 and push the owner sideways at -5, or 5 when
                        // direction is 0.
                        if (stepCount < 11) { owner.offsetY = 10 * (stepCount - 6); target.offsetY = 12 * (stepCount - 6); }
                        else if (stepCount < 15) {                                owner.offsetY = 50; target.offsetY = 60; owner.velX = -5;
                                if (direction == 0) owner.velX = 5; }
                }

                if (stepCount == 8) applyTurn(0, target);

                for (int i = 0; i < shots.size(); i++) {
                        MovingEntity es = (MovingEntity) shots.get(i);
                        es.advance();
                        // A shot is dropped once its own stepCount reaches its colorIndex: 5 for
                        // the falling row, 4 for the horizontal one. i-- keeps the element that
                        // slid into the freed slot from being skipped.
                        if (es.stepCount >= es.colorIndex) { shots.remove(es); i--; }
                }

                if (stepCount == 13) {
                        applyTurn(1, target);
                        for (int pb2 = 0; pb2 < 3; pb2++) {
                                MovingEntity es2 = new MovingEntity();
                                // owner.offsetY is 50 at step 13, so the row starts 50 px above y
                                // and runs downward: y-50, y-43, y-36.
                                es2.posY = y - owner.offsetY + pb2 * 7;
                                es2.posX = x;
                                es2.velocityX = -3;
                                if (direction == 0) es2.velocityX = 3;
                                es2.ammo = 0;
                                es2.colorIndex = 4;
                                shots.add(es2);
                        }
                }

                // offsetY is cleared before onStart() so the owner does not stay raised. The
                // pattern also waits for every shot to expire, not only for maxAttempts.
                if (stepCount >= maxAttempts && shots.size() == 0) { maybeSetPitch(3, 5, 10, false); owner.offsetY = 0; onStart(); }
        }

        // Owner rises and moves, lands on the start point at step 5 and hits the
        // target at step 6; ends once the steps run out or the target is gone.
        private void updateOpening() {
                // This check comes first and returns, so nothing below runs in the call that ends
                // the pattern. The owner is reset only while isTargetGone(1) is false;
                // applyTurn(0) and onStart() run either way.
                if (stepCount > maxAttempts || isTargetGone(1)) { if (!isTargetGone(1)) { owner.targetX = x; owner.attacking = false; owner.offsetY = 0; } applyTurn(0, target); onStart(); return; }

                // Rise while moving during the first steps
                if (stepCount < 5) {
                        owner.offsetY = 40 * stepCount;
                        owner.velX = stepDx;
                } else if (stepCount < 8) {
                        owner.attacking = true;
                        // Hit on the target
                        if (stepCount == 6) {
                                maybeSetPitch(2, 5, 10, false);
                                owner.offsetY = 0;
                                applyTurn(1, target);
                                GameScreen3.spawnEffect((short) 1, 0, minDistance + MathUtil.randomNonZeroSigned(5), target.y - target.height / 2 + MathUtil.randomNonZeroSigned(5), direction, targetEntity);
                                GameScreen3.spawnEffect((short) 90, 0, minDistance, target.y + 10, direction, targetEntity);
                        }
                }

                // This block comes after the rise/hit chain, so at step 5 the branch above has
                // already set attacking. Heights run 0, 40, 80, 120, 160 for steps 0-4, then 100
                // here and 0 at step 6.
                if (stepCount == 5) {
                        owner.x = minDistance;
                        owner.velX = 0;
                        owner.offsetY = 100;
                }
        }

        // Two hops of the owner, turning around at step 17, with hit effects on the
        // target at steps 8 and 13.
        private void updateSweep2() {
                // There is no return here, so the hop and turn steps below still run in the same
                // call after onStart().
                if (stepCount > maxAttempts || isTargetGone(1)) { if (!isTargetGone(1)) { owner.targetX = x; owner.offsetY = 0; owner.velX = 0; } onStart(); }

                // First hop
                if (stepCount < 3) { owner.offsetY = 10 * stepCount; owner.velX = stepDx; }
                else if (stepCount < 6) { owner.offsetY = 10 * (6 - stepCount); owner.velX = stepDx; }
                // First hop heights are 0, 10, 20 for steps 0-2 and 30, 20, 10 for steps 3-5, then
                // cleared here.
                if (stepCount == 6) { owner.offsetY = 0; owner.velX = 0; }

                // stepDx follows the new facing: 20 when it becomes 2, -20 when it becomes 0. The
                // second hop climbs 5, 10, 15, 20 over steps 18-21 and drops 15, 10, 5, 0 over
                // steps 22-25.
                if (stepCount == 17) { owner.facing = owner.facing == 0 ? 2 : 0; stepDx = 20; if (owner.facing == 0) stepDx = -20; applyTurn(0, target); }

                if (stepCount == 8 || stepCount == 13) GameScreen3.spawnEffect((short) 1, 0, minDistance + MathUtil.randomNonZeroSigned(5), target.y - target.height / 2 + MathUtil.randomNonZeroSigned(5), direction, targetEntity);

                // Second hop after turning around
                if (stepCount > 17) {
                        if (stepCount < 22) { owner.offsetY = 5 * (stepCount - 17); owner.velX = stepDx; }
                        else if (stepCount < 26) { owner.offsetY = 5 * (25 - stepCount); owner.velX = stepDx; }
                }
        }

        // At step 2 fires one shot at each listed character; every shot leaves a
        // trail and shows a hit effect on its character when it arrives.
        private void updateHomingShots2() {
                for (int i = 0; i < shots.size(); i++) {
                        Particle sw = (Particle) shots.get(i);
                        // Trail entry at the shot's position
                        MovingEntity tp = new MovingEntity(sw.x, sw.y);
                        tp.ammo = MathUtil.nextBelow(southSprite.width);
                        particles.add(tp);

                        sw.step();
                        // A shot has arrived once ticks reaches originY. The hit effect uses its
                        // character's current position, not the shot's end point.
                        if (sw.ticks >= sw.originY) {
                                // Hit effect on the shot's character
                                GameScreen3.spawnEffect((short) 1, 0, sw.target.x + MathUtil.randomNonZeroSigned(5), sw.target.y - sw.target.height / 2 + MathUtil.randomNonZeroSigned(5), direction, targetEntity);
                                shots.remove(sw); i--;
                        }
                }

                // Trail entries last two steps
                for (int i = 0; i < particles.size(); i++) {
                        MovingEntity tp = (MovingEntity) particles.get(i);
                        (tp).stepCount++;
                        if (tp.stepCount >= 2) { particles.remove(tp); i--; }
                }

                // One shot per listed character
                if (stepCount == 2) {
                        // Null entries and characters that cannot be found get no shot, so there
                        // can be fewer shots than listener.size().
                        for (int i = 0; i < listener.size(); i++) {
                                RenderData rec = (RenderData) listener.get(i);
                                if (rec == null) continue;
                                Character2 c = Character2.findByType((int) rec.id, rec.type);
                                if (c == null) continue;
                                Particle sw = new Particle();
                                Particle hs = fitSize(c.x - x, c.y - c.height / 2 - y, sw);
                                hs.target = c;
                                shots.add(hs);
                        }
                }

                if (stepCount >= maxAttempts && shots.size() == 0) onStart();
        }

        // Owner rises high, stays up, comes down on the start point and hits at step 13.
        private void updateChargeUp() {
                if (stepCount >= maxAttempts || isTargetGone(1)) { if (!isTargetGone(1)) owner.targetX = x; onStart(); return; }
                // Rise, hold, fall
                if (stepCount < 5) owner.offsetY = 70 * stepCount;
                else if (stepCount >= 5 && stepCount <= 10) owner.offsetY = 330;
                else if (stepCount <= 13) owner.offsetY = (13 - stepCount) * 110;

                // The owner is moved here at step 10, the last step at the held height of 330. The
                // fall over steps 11-13 goes 220, 110, 0.
                if (stepCount == 10) {
                        owner.x = minDistance;
                        owner.y = maxDistance;
                }
                // Landing hit
                if (stepCount == 13) {
                        maybeSetPitch(3, 5, 10, false);
                        owner.offsetY = 0;
                        // Only this hit is guarded by isTargetGone(2). Effect 9 and applyTurn(2)
                        // run either way.
                        if (!isTargetGone(2)) GameScreen3.spawnEffect((short) 1, 0, minDistance + MathUtil.randomNonZeroSigned(5), target.y - target.height / 2 + MathUtil.randomNonZeroSigned(5), direction, targetEntity);
                        GameScreen3.spawnEffect((short) 9, 0, minDistance, maxDistance, direction, targetEntity);
                        applyTurn(2, target);
                        // Extra effect when tickCounter is 22
                        if (tickCounter == 22) GameScreen3.spawnEffect((short) 45, 0, minDistance, maxDistance + 20, direction, targetEntity);
                }
        }

        // Hits all listed characters at step 12 and fires a horizontal shot, then a
        // beam at step 13.
        private void updateRingAttack() {
                if (stepCount == 12) {
                        // With two or more entries, each resolvable character is hit and null
                        // entries are skipped. With one entry or none, target is hit instead.
                        if (listener.size() > 1) {
                                for (int i = 0; i < listener.size(); i++) {
                                        RenderData aps = (RenderData) listener.get(i);
                                        if (aps == null) continue;
                                        Character2 t1 = Character2.findByType((int) aps.id, aps.type);
                                        if (t1 != null) applyTurn(1, t1);
                                }
                        } else {
                                applyTurn(1, target);
                        }
                        GameScreen3.spawnEffect((short) 8, 0, minDistance, maxDistance, direction, targetEntity);
                        // anchorOffsets needs at least five rows. colorIndex 12 is checked against
                        // the shot's stepCount below, so this shot lasts 12 steps.
                        MovingEntity cs = new MovingEntity(x + anchorOffsets[4][0], y + 30);
                        cs.velocityX = -10;
                        if (direction == 2) cs.velocityX = 10;
                        cs.colorIndex = 12;
                        shots.add(cs);
                }

                // Beam 12 steps long in the facing direction
                if (stepCount == 13) {
                        maybeSetPitch(1, 6, 12, false);
                        int sw1 = -10;
                        if (direction == 2) sw1 = 10;
                        // The beam ends 12 × sw1 from its start at the same height: 120 px ahead
                        // when direction is 2, 120 px back otherwise.
                        GameScreen3.spawnEffect((short) 62, 0, x + anchorOffsets[4][0], y + 30, x + anchorOffsets[4][0] + (sw1) * 12, y + 30, direction, targetEntity);
                }

                // Ammo type flickers until the last two steps of each shot
                for (int i = 0; i < shots.size(); i++) {
                        MovingEntity es2 = (MovingEntity) shots.get(i);
                        es2.advance();
                        // With colorIndex 12, ammo is 0 or 1 at random while stepCount is below
                        // 10, then stays at 2.
                        if (es2.stepCount < es2.colorIndex - 2) es2.ammo = MathUtil.nextBelow(2);
                        else es2.ammo = 2;
                        // This uses the pattern's stepCount, not the shot's, so every shot shows
                        // the effect on the same steps, one in three.
                        if (stepCount % 3 == 0) GameScreen3.spawnEffect((short) 59, 0, es2.posX, es2.posY, direction, targetEntity);
                        if (es2.stepCount >= es2.colorIndex) { shots.remove(es2); i--; }
                }

                if (stepCount >= maxAttempts && shots.size() == 0) onStart();
        }

        // A shot flies to the target (lifetime 0), on to the target's centre
        // (lifetime 1) and back to the start point (lifetime 2), hitting the target
        // on arrival.
        private void updateChaseShots() {
                // There is no return after onStart(), so the shot loop below still runs in the
                // call that ends the pattern. The screen byte is reset only while isTargetGone(1)
                // is false.
                if ((stepCount >= maxAttempts && shots.size() == 0) || isTargetGone(3)) { if (!isTargetGone(1) && owner.screen != null) owner.screen.setCurrentByte((byte) 0); onStart(); }

                // Launch the first shot toward the target
                if (stepCount == 2) { maybeSetPitch(3, 5, 10, false); owner.attacking = true; if (owner.screen != null) owner.screen.setCurrentByte((byte) 1); Particle sw = new Particle(); int hdx = target.x - x; int hdy = target.y - target.height / 2 - y; sw.target = target; Particle hs = fitSize(hdx, hdy, sw); hs.lifetime = 0; hs.originX = direction; shots.add(hs); }

                for (int i = 0; i < shots.size(); i++) {
                        Particle sw = (Particle) shots.get(i);
                        sw.step();
                        if (sw.ticks >= sw.originY) {
                                // Leg 2 ends the chase. For legs 0 and 1 the hit needs ticks to
                                // equal originY exactly, so it fires once per leg and not on every
                                // later tick.
                                if (sw.lifetime == 2) {
                                        owner.attacking = false;
                                        if (owner.screen != null) owner.screen.setCurrentByte((byte) 0);
                                        shots.remove(sw); i--;
                                } else if (sw.ticks == sw.originY) {
                                        // Hit on arrival
                                        GameScreen3.spawnEffect((short) 8, 0, minDistance, maxDistance, direction, targetEntity);
                                        applyTurn(1, target);
                                }
                        }
                        // Replace the shot with the next leg of its path
                        if (sw.lifetime == 0 && sw.ticks >= 8) {
                                // A leg-0 shot is swapped for leg 1 after 8 ticks, and a leg-1
                                // shot for leg 2 after 22 ticks, whether or not it has arrived.
                                // originX holds direction for legs 0 and 2 and the opposite side
                                // for leg 1.
                                Particle hsw = new Particle();
                                int asdx = target.x - sw.x;
                                int asdy = target.y - target.height / 2 - sw.y;
                                hsw.target = target;
                                Particle hs = fitSize(asdx, asdy, hsw, sw.x, sw.y, target.x, target.y - target.height / 2);
                                hs.lifetime = 1;
                                hs.originX = (direction == 0) ? 2 : 0;
                                shots.add(hs);
                                // The next leg is appended before the current shot is removed and
                                // i is stepped back, so the loop reaches the new shot later in
                                // this same pass and it already takes one step in the call that
                                // created it.
                                shots.remove(sw); i--;
                        } else if (sw.ticks >= 22 && sw.lifetime == 1) {
                                speedLimit = 20;
                                Particle hdsw = new Particle();
                                Particle hs = fitSize(x - sw.x, y - sw.y, hdsw, sw.x, sw.y, x, y);
                                hs.lifetime = 2;
                                hs.originX = direction;
                                shots.add(hs);
                                shots.remove(sw); i--;
                        }
                }
        }

        // Hits every listed character (or the target alone) at step 6.
        private void updateTimedVolley() {
                for (int i = 0; i < shots.size(); i++) {
                        MovingEntity ar = (MovingEntity) shots.get(i);
                        (ar).stepCount++;
                }

                if (stepCount == 6) {
                        maybeSetPitch(3, 5, 10, false);
                        // With two or more entries, each resolvable character gets its own effect
                        // at its centre and a hit. Otherwise target gets one at the start point.
                        if (listener.size() > 1) {
                                for (int i = 0; i < listener.size(); i++) {
                                        RenderData aps = (RenderData) listener.get(i);
                                        if (aps == null) continue;
                                        Character2 t1 = Character2.findByType((int) aps.id, aps.type);
                                        if (t1 != null) {
                                                GameScreen3.spawnEffect((short) 8, 0, t1.x, t1.y - t1.height / 2, direction, targetEntity);
                                                applyTurn(1, t1);
                                        }
                                }
                        } else {
                                GameScreen3.spawnEffect((short) 8, 0, minDistance, maxDistance, direction, targetEntity);
                                applyTurn(1, target);
                        }
                }

                // Unlike the other patterns, this end check does not wait for shots to be gone.
                if (stepCount >= maxAttempts) onStart();
        }

        // Owner hops over steps 10-16 and hits the target, an effect follows at
        // step 18 and a second hit at step 26.
        private void updateBarrage2() {
                if (stepCount >= maxAttempts || isTargetGone(1)) { onStart(); return; }

                // Hop heights are 0, 10, 20 for steps 10-12, then 30, 20, 10 for steps 13-15, and
                // 0 at step 16.
                if (stepCount >= 10 && stepCount <= 16) {
                        // Hop
                        if (stepCount < 13) { owner.offsetY = 10 * (stepCount - 10); owner.velX = stepDx; }
                        else if (stepCount < 16) { owner.offsetY = 10 * (16 - stepCount); owner.velX = stepDx; }

                        if (stepCount == 16) {
                                // (height / 3) << 1 is two thirds of the height. With height 60
                                // the effect sits at target.y - 30.
                                if (!isTargetGone(2)) GameScreen3.spawnEffect((short) 25, 0, target.x, target.y - (target.height / 3 << 1) + 10, direction, targetEntity);
                                owner.offsetY = 0;
                                owner.velX = 0;
                                applyTurn(1, target);
                        }
                }

                if (stepCount == 18)
                        GameScreen3.spawnEffect((short) 30, 0, x, y + 10, 200, direction, targetEntity);

                // Only the effect is guarded by isTargetGone(2). applyTurn runs here and at step
                // 16 regardless.
                if (stepCount == 26) {
                        if (!isTargetGone(2)) {
                                maybeSetPitch(2, 5, 10, false);
                                GameScreen3.spawnEffect((short) 25, 0, target.x, target.y - (target.height / 3 << 1) + 5, direction, targetEntity);
                        }
                        owner.offsetY = 0;
                        owner.velX = 0;
                        applyTurn(1, target);
                }
        }

        // Hits the target at steps 12 and 27 with an effect at step 15 in between.
        private void updateFinale() {
                if (stepCount == 12 || stepCount == 27) {
                        if (!isTargetGone(2)) {
                                maybeSetPitch(2, 5, 10, false);
                                GameScreen3.spawnEffect((short) 25, 0, target.x, target.y - (target.height / 3 << 1) + 10, direction, targetEntity);
                                applyTurn(0, target);
                        }
                }

                if (stepCount == 15)
                        GameScreen3.spawnEffect((short) 30, 0, x, y, 300, direction, targetEntity);

                if (stepCount >= maxAttempts && shots.size() == 0) onStart();
        }

        // From step 10 on, every 4th step fires either two shots at random points
        // ahead or, every 8th step while characters are left, one shot at the next
        // listed character.
        private void updateSpawnShots() {
                // Firing stops at maxAttempts, but shots keep moving until all have arrived.
                // Example: steps 12, 20 and 28 give random pairs, while 16, 24 and 32 aim at
                // listed characters as long as entries remain.
                if (stepCount >= 10 && stepCount < maxAttempts) {
                        if (stepCount % 4 == 0) {
                                // Every 8th step: shot at the next listed character
                                if (stepCount % 8 == 0 && spawnIndex < listener.size()) {
                                        RenderData aps = (RenderData) listener.get(spawnIndex++);
                                        if (aps != null) {
                                                Character2 t2 = Character2.findByType((int) aps.id, aps.type);
                                                if (t2 != null) {
                                                        Particle sw = new Particle();
                                                        int dx = t2.x - x;
                                                        int dy = t2.y - t2.height / 2 - y;
                                                        sw.target = t2;
                                                        Particle hs = fitSize(dx, dy, sw);
                                                        shots.add(hs);
                                                }
                                        }
                                        maybeSetPitch(3, 5, 10, false);
                                } else {
                                        // Two shots at random points in the facing direction
                                        for (int i = 0; i < 2; i++) {
                                                Particle sw = new Particle();
                                                // dx is 120 plus a random offset, mirrored to the
                                                // left when direction is 0. dy is a random offset
                                                // from the boss's own height.
                                                int dx = 120 + MathUtil.randomNonZeroSigned(30);
                                                int dy = MathUtil.randomNonZeroSigned(50);
                                                if (direction == 0) dx = -dx;
                                                Particle hs = fitSize(dx, dy, sw);
                                                shots.add(hs);
                                        }
                                }
                        }
                }

                // Move shots; on arrival show an impact and hit the shot's character, if any
                for (int i = 0; i < shots.size(); i++) {
                        Particle sw = (Particle) shots.get(i);
                        sw.step();
                        if (sw.ticks >= sw.originY) {
                                GameScreen3.spawnEffect((short) 61, 0, sw.x, sw.y, direction, targetEntity);
                                // Random shots have no target, so they only show the impact.
                                if (sw.target != null) {
                                        applyTurn(0, sw.target);
                                }
                                shots.remove(sw); i--;
                        }
                }

                if (stepCount >= maxAttempts && shots.size() == 0) onStart();
        }

        // Three shots at the target at steps 10, 14 and 18; each arrival hits with
        // a one-in-three chance.
        private void updateAimedShots() {
                if (stepCount == 10 || stepCount == 14 || stepCount == 18) {
                        // Nothing is fired on a step where isTargetGone(2) holds, so there can be
                        // fewer than three shots.
                        if (!isTargetGone(2)) {
                                Particle sw = new Particle();
                                Particle hs = fitSize(target.x - x, target.y - target.height / 2 - y, sw);
                                shots.add(hs);
                        }
                }

                for (int i = 0; i < shots.size(); i++) {
                        Particle sw = (Particle) shots.get(i);
                        sw.step();
                        if (sw.ticks >= sw.originY) {
                                GameScreen3.spawnEffect((short) 61, 0, sw.x, sw.y, direction, targetEntity);
                                // Each arrival is rolled on its own, so all three shots can miss.
                                if (MathUtil.nextBelow(3) == 0) applyTurn(0, target);
                                shots.remove(sw); i--;
                        }
                }

                if (stepCount >= maxAttempts && shots.size() == 0) onStart();
        }

        // One shot at the target four steps before the end; its impact effect
        // depends on tickCounter.
        private void updateSpreadShots2() {
                // The end check waits for this shot, so the pattern can run past maxAttempts until
                // it arrives.
                if (stepCount == maxAttempts - 4 && !isTargetGone(2)) {
                        Particle sw = new Particle();
                        Particle hs = fitSize(target.x - x, target.y - target.height / 2 - y, sw);
                        shots.add(hs);
                }

                for (int i = 0; i < shots.size(); i++) {
                        Particle sw = (Particle) shots.get(i);
                        sw.step();
                        int type = 0;
                        // tickCounter 150 gives effect 60 variant 1 and 113 gives variant 0. Any
                        // other value gives the pair 34 and 87.
                        if (tickCounter == 150) type = 1;
                        else if (tickCounter != 113) type = 2;
                        if (sw.ticks >= sw.originY) {
                                if (type < 2) {
                                        GameScreen3.spawnEffect((short) 60, type, sw.x, sw.y, direction, targetEntity);
                                } else {
                                        GameScreen3.spawnEffect((short) 34, 0, sw.x, sw.y, direction, targetEntity);
                                        GameScreen3.spawnEffect((short) 87, cellWidth, sw.x, sw.y, direction, targetEntity);
                                }
                                shots.remove(sw); i--;
                        }
                }

                if (stepCount >= maxAttempts && shots.size() == 0) onStart();
        }

        private void updateClosing() {
                // Hit with an effect every third step during the first ten steps
                if (stepCount < 10 && stepCount % 3 == 0) {
                        // With the check above, the hits come at steps 0, 3, 6 and 9.
                        applyTurn(0, target);
                        GameScreen3.spawnEffect((short) 1, 0, minDistance + MathUtil.randomNonZeroSigned(15), maxDistance + MathUtil.randomNonZeroSigned(15), direction, targetEntity);
                        maybeSetPitch(3, 5, 10, false);
                }
                if (stepCount >= maxAttempts) onStart();
        }
}
