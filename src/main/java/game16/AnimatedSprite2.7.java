/*
 * Drives a multi-tick effect animation in which the effect point moves by stepX and stepY and
 * spawns short-lived sub-sprites. Each update method handles one style of effect: trails, rising
 * shot columns, rings and scattered particles, falling shots that land on the clock panel, and
 * repeating hitbox bursts. Each call ages the sprites in attackEntities and drops those past a
 * limit. Most methods call onStart() once tickCount has reached stepsRemaining and the list is
 * empty, so lingering sprites finish before the effect ends. Several methods fire impact overlays
 * through GameScene2 exactly on the tick where tickCount equals stepsRemaining.
 */
package game16;

// Manages an effect animation: trails, rings of particles, impacts and their overlays
public final class AnimatedSprite2 extends SteeringAgent {
    /**
     * Selects a variant inside the active update method, such as whether a trail is drawn, which
     * overlay frame is used, or which rings are spawned.
     */
    private byte kind = 0;
    /**
     * Live sub-sprites for the current effect; most methods cast entries to MovingSprite, while
     * the cycle methods cast them to Hitbox, so one effect must not mix the two.
     */
    private ItemList attackEntities = new ItemList();
    /**
     * Ring shots kept after they leave attackEntities so they can play a delayed overlay; an entry
     * is the same object as in attackEntities, so while it is in both lists its ticks rise by two
     * per call.
     */
    private ItemList bufferList = new ItemList();
    private Character2 targetCharacter;
    /**
     * Start time compared against GameCanvas2.lastTimeMillis; bursts keep restarting until at
     * least elapsed milliseconds have passed since it.
     */
    private long timeMillis;
    private int elapsed;
    /**
     * Passed unchanged as the last argument on each burst restart, together with speedDivisor,
     * offsetX and offsetY.
     */
    private int intAux1 = 0;
    private int offsetX;
    private int offsetY;

    private void moveAndUpdateShot() {
        x += stepX;
        y += stepY;
        // On ticks 2, 4 and 6 the horizontal move is undone by snapping x back to 24 units behind
        // baseX along factor, so the shot shakes in place before it accelerates.
        if (tickCount == 2 || tickCount == 4 || tickCount == 6) {
            x = baseX - factor * 24;
        }
        // From tick 7 the speed grows by 2 per call in the factor direction; the check runs before
        // the add, so stepX can end up above 20 by one increment.
        if (tickCount >= 7 && stepX <= 20) {
            stepX += 2 * factor;
        }
        for (int i = 0; i < attackEntities.size(); i++) {
            MovingSprite shot = (MovingSprite) attackEntities.get(i);
            shot.step();
            // In state 0 each shot switches to kind 0 when its ticks reach 2.
            if (state == 0 && shot.ticks == 2) {
                shot.kind = 0;
            }
            if (shot.ticks >= shot.lifetime) {
                attackEntities.remove(shot);
                // Step back after a removal so the element that shifted into this slot is not
                // skipped; the other aging loops below do the same.
                i--;
            }
        }
        if (tickCount < stepsRemaining) {
            if (state == 1) {
                // The table value for this tick gives the column size, and the loop is inclusive,
                // so a value n spawns n + 1 shots; tickCount must stay a valid index for every
                // tick below stepsRemaining.
                for (int i = 0; i <= AI4_pvpPositions[tickCount]; i++) {
                    MovingSprite shot = new MovingSprite();
                    shot.posX = x;
                    // Shots are 20 apart and centred on y: for n = 2 they sit at y - 20, y and y +
                    // 20.
                    shot.posY = y - AI4_pvpPositions[tickCount] * 10 + i * 20;
                    if (AI4_pvpPositions[tickCount] >= 2) {
                        // Inner shots live longer than outer ones: for n = 3 the middle two get 4
                        // ticks and the ends 2; for n of 4 or more, index 2 gets 6, indices 1 and
                        // 3 get 4, and the rest 2.
                        if (AI4_pvpPositions[tickCount] == 2) {
                            if (i == 1) {
                                // center
                                shot.lifetime = 4;
                            } else {
                                shot.lifetime = 2;
                            }
                        } else if (AI4_pvpPositions[tickCount] == 3) {
                            if (i == 1 || i == 2) {
                                shot.lifetime = 4;
                            } else {
                                shot.lifetime = 2;
                            }
                        } else {
                            if (i == 2) {
                                shot.lifetime = 6;
                            } else if (i == 1 || i == 3) {
                                shot.lifetime = 4;
                            } else {
                                shot.lifetime = 2;
                            }
                        }
                    } else {
                        shot.lifetime = 2;
                    }

                    attackEntities.add(shot);
                }
            } else {
                // Outside state 1 only ticks whose table value is 2 spawn a single kind 1 shot.
                if (AI4_pvpPositions[tickCount] == 2) {
                    MovingSprite shot = new MovingSprite();
                    shot.posX = x;
                    shot.posY = y;
                    shot.kind = 1;
                    shot.lifetime = 4;
                    attackEntities.add(shot);
                }
            }
        }

        // Finishes only after the last spawn tick and once every shot has run out its lifetime.
        if (tickCount >= stepsRemaining && attackEntities.size() == 0) {
            onStart();
        }
    }

    private void updateSceneElements() {
        for (int i = 0; i < attackEntities.size(); i++) {
            MovingSprite ms = (MovingSprite) attackEntities.get(i);
            // Particles expire after 3 ticks; from tickCount stepsRemaining onward nothing new
            // spawns, so the list drains and onStart() fires.
            MovingSprite m = ms;
            ms.ticks++;
            if (m.ticks >= 3) {
                attackEntities.remove(m);
                i--;
            }
        }
        if (tickCount >= stepsRemaining) {
            if (attackEntities.size() == 0) {
                onStart();
                return;
            }
        } else if ((kind == 2 || kind == 3) && tickCount % 2 == 0) {
            MovingSprite ms = new MovingSprite(x + MathUtil.nextNonZero(15), y + MathUtil.nextNonZero(20));
            attackEntities.add(ms);
        }
    }

    private void animateImpact() {
        // Impact frame: the target animation plays, then overlay 25 for kind 1 or overlay 8
        // otherwise, plus overlay 93 frame 2, all at xOverlay and yOverlay.
        if (tickCount == stepsRemaining) {
            applyAnimation(1, targetCharacter);
            if (kind == 1) {
                GameScene2.createOverlayFull((short) 25, 0, xOverlay, yOverlay, movePositions, depth);
            } else
                GameScene2.createOverlayFull((short) 8, 0, xOverlay, yOverlay, movePositions, depth);
            GameScene2.createOverlayFull((short) 93, 2, xOverlay, yOverlay, movePositions, depth);
        }
        if (tickCount >= stepsRemaining) {
            if (attackEntities.size() == 0) {
                onStart();
            }
        } else {

            // Tick 0 leaves the point in place; kind 1 drops a trail sprite at the position before
            // each move.
            if (tickCount > 0) {
                if (kind == 1) {
                    // trail
                    MovingSprite shot = new MovingSprite(x, y);
                    attackEntities.add(shot);
                }
                x += stepX;
                y += stepY;
            }
        }

        // On tick 1 the aim is corrected to the target's vertical centre and a new step is
        // computed with divisor 14; the move on this tick has already used the old step.
        if (tickCount == 1) {
            if (targetCharacter != null) {
                yOverlay = targetCharacter.posY - targetCharacter.height / 2;
            }
            int deltaX = xOverlay - x;
            int deltaY = yOverlay - y;
            speedDivisor = 14;
            computeStep(deltaX, deltaY, null);
            // Adds two ticks of travel so the shot can cover the re-aimed distance before impact.
            stepsRemaining += 2;
        }
        for (int i = 0; i < attackEntities.size(); i++) {
            MovingSprite shot = (MovingSprite) attackEntities.get(i);
            shot.ticks++;
            // Trail sprites last 4 ticks.
            if (shot.ticks >= 4) {
                attackEntities.remove(shot);
                i--;
            }
        }
    }

    private void scheduleExtraShot() {
        // Spawns one sparkle every even tick while the effect runs, jittered up to 20 on each
        // axis; for effectId 138 its kind is picked at random.
        if (tickCount < stepsRemaining && tickCount % 2 == 0) {
            // extra shots
            MovingSprite ms2 = new MovingSprite();
            ms2.posX = x + MathUtil.nextNonZero(20);
            ms2.posY = y + MathUtil.nextNonZero(20);
            if (effectId == 138) {
                ms2.kind = MathUtil.nextInt(2);
            }
            attackEntities.add(ms2);
        }
        // Uses a strict comparison, so this finishes at least one tick later than methods that
        // test with >=.
        if (tickCount > stepsRemaining && attackEntities.size() == 0) {
            onStart();
        }
        for (int i = 0; i < attackEntities.size(); i++) {
            MovingSprite ms = (MovingSprite) attackEntities.get(i);
            MovingSprite m = ms;
            ms.ticks++;
            // Sparkles last 6 ticks, so the list drains within a few ticks after spawning stops.
            if (m.ticks >= 6) {
                attackEntities.remove(m);
                i--;
            }
        }
    }

    private void updateEntityGroups() {
        // onStart() is called here as soon as the run ends, yet the rest of the method still runs
        // on this call.
        if (tickCount >= stepsRemaining) {
            onStart();
        }
        if (tickCount == 0) {
            // small ring
            int num = 8;
            final int off = 45;
            for (int a = 0; a < num; a++) {
                // 8 points 45 degrees apart; the divide by 1000 rescales the MathUtil cos and sin
                // results, giving radius 45 horizontally and 35 vertically.
                MovingSprite shot = new MovingSprite(x + (MathUtil.cos(a * 360 / num) * off) / 1000, y + (MathUtil.sin(a * 360 / num) * (off - 10)) / 1000);
                attackEntities.add(shot);
            }
        }

        // counts spawned shots so that only every second one plays an overlay
        int spawned = 0;
        // Tick 3 places 12 points every 30 degrees on a 75 by 45 ellipse.
        if (tickCount == 3) {
            // large ring
            final int off_x = 75;
            final int off_y = 45;
            for (int a = 0; a < 360; a += 360 / 12) {
                MovingSprite shot = new MovingSprite(x + (MathUtil.cos(a) * off_x) / 1000, y + (MathUtil.sin(a) * off_y) / 1000);
                attackEntities.add(shot);
                int type;
                // For kinds 11 and 12 each point on a cell with state 0 or 2 is buffered for the
                // later overlay and shows overlay 110 at once.
                if ((kind == 11 || kind == 12) && ((type = GameCanvas2.clockPanel.cellState(shot.posX, shot.posY)) == 0 || type == 2)) {
                    bufferList.add(shot);
                    GameScene2.createOverlayFull((short) 110, 0, shot.posX, shot.posY, movePositions, depth);
                }
            }
        }

        if (tickCount == 6 && kind != 12) {
            int xbase = 85;
            int ybase = 55;
            // This ring has 24 points every 15 degrees on an 85 by 55 ellipse. Only kind 11 buffers
            // them here.
            for (int a = 0; a < 360; a += 360 / 24) {
                // spawned counts every ring point, buffered or not, so overlays appear only on
                // buffered points whose count is even.
                spawned++;
                MovingSprite shot = new MovingSprite(x + (MathUtil.cos(a) * xbase) / 1000, y + (MathUtil.sin(a) * ybase) / 1000);
                attackEntities.add(shot);
                int type;
                if (kind == 11 && ((type = GameCanvas2.clockPanel.cellState(shot.posX, shot.posY)) == 0 || type == 2)) {
                    bufferList.add(shot);
                    if (spawned % 2 == 0)
                        GameScene2.createOverlayFull((short) 110, 0, shot.posX, shot.posY, movePositions, depth);
                }
            }
        }

        // Kind 11 adds a 32-point ring stepped by 11 degrees, covering 0 to 341 degrees on a 115
        // by 80 ellipse.
        if (tickCount == 10 && kind == 11) {
            int xbase = 115;
            int ybase = 80;
            int a = 0;
            for (int n = 0; n < 32; n++) {
                spawned++;
                MovingSprite shot = new MovingSprite(x + (MathUtil.cos(a) * xbase) / 1000, y + (MathUtil.sin(a) * ybase) / 1000);
                attackEntities.add(shot);
                int type;
                if (kind == 11 && ((type = GameCanvas2.clockPanel.cellState(shot.posX, shot.posY)) == 0 || type == 2)) {
                    bufferList.add(shot);
                    if (spawned % 2 == 0) {
                        GameScene2.createOverlayFull((short) 110, 0, shot.posX, shot.posY, movePositions, depth);
                    }
                }
                a += 11;
            }
        }

        for (int i = 0; i < attackEntities.size(); i++) {
            MovingSprite shot = (MovingSprite) attackEntities.get(i);
            shot.ticks++;
            // Ring points stay visible for 3 ticks.
            if (shot.ticks >= 3) {
                attackEntities.remove(shot);
                i--;
            }
        }

        // count restarts on each call, so among the buffered shots expiring on one tick only the
        // first, third and so on play overlay 63.
        int count = 0;
        for (int i = 0; i < bufferList.size(); i++) {
            MovingSprite shot = (MovingSprite) bufferList.get(i);
            shot.ticks++;
            if (shot.ticks >= 8) {
                if (count % 2 == 0)
                    GameScene2.createOverlayFull((short) 63, 0, shot.posX, shot.posY, movePositions, depth);
                count++;
                bufferList.remove(shot);
                i--;
            }
        }
    }

    private void updateExtraAndCycle() {
        for (int i = 0; i < attackEntities.size(); i++) {
            // Entries here must be Hitbox objects; each is stepped and all are dropped once the
            // burst length is reached.
            Hitbox hitbox = (Hitbox) attackEntities.get(i);
            hitbox.step();
            if (tickCount >= stepsRemaining) {
                attackEntities.remove(hitbox);
                i--;
            }
        }
        if (tickCount >= stepsRemaining) {
            // When the time budget is spent the effect ends; otherwise a new burst starts with a
            // random length from MathUtil.nextRange(4, 6) and tickCount reset.
            if (GameCanvas2.lastTimeMillis - timeMillis >= elapsed) {
                attackEntities.clear();
                onStart();
                return;
            }
            stepsRemaining = MathUtil.nextRange(4, 6);
            tickCount = 0;
            // Restarts with 0 as the fourth argument; the shifted variant below passes 10 there.
            restartBurst(speedDivisor, offsetX, offsetY, 0, intAux1);
        }
    }

    /**
     * Same cycle as updateExtraAndCycle, differing only in the fourth restartBurst argument.
     */
    private void updateExtraAndCycleShifted() {
        for (int i = 0; i < attackEntities.size(); i++) {
            Hitbox hitbox = (Hitbox) attackEntities.get(i);
            hitbox.step();
            if (tickCount >= stepsRemaining) {
                attackEntities.remove(hitbox);
                i--;
            }
        }
        if (tickCount >= stepsRemaining) {
            if (GameCanvas2.lastTimeMillis - timeMillis >= elapsed) {
                attackEntities.clear();
                onStart();
                return;
            }
            stepsRemaining = MathUtil.nextRange(4, 6);
            tickCount = 0;
            restartBurst(speedDivisor, offsetX, offsetY, 10, intAux1);
        }
    }

    private void animateTrailImpact() {
        // Impact plays the target animation with a single overlay 25 at the aim point.
        if (tickCount == stepsRemaining) {
            applyAnimation(1, targetCharacter);
            GameScene2.createOverlayFull((short) 25, 0, xOverlay, yOverlay, movePositions, depth);
        }
        if (tickCount >= stepsRemaining) {
            if (attackEntities.size() == 0) {
                onStart();
            }
        } else if (tickCount > 0) {
            // trail
            MovingSprite shot = new MovingSprite(x, y);
            attackEntities.add(shot);
            x += stepX;
            y += stepY;
        }

        // Re-aims at the target's vertical centre on tick 1, in the same way as animateImpact,
        // including the two extra ticks.
        if (tickCount == 1) {
            if (targetCharacter != null) {
                yOverlay = targetCharacter.posY - targetCharacter.height / 2;
            }
            int deltaX = xOverlay - x;
            int deltaY = yOverlay - y;
            speedDivisor = 14;
            computeStep(deltaX, deltaY, null);
            stepsRemaining += 2;
        }
        for (int i = 0; i < attackEntities.size(); i++) {
            MovingSprite shot = (MovingSprite) attackEntities.get(i);
            shot.ticks++;
            if (shot.ticks >= 4) {
                attackEntities.remove(shot);
                i--;
            }
        }
    }

    private void updateTargetedShot() {
        // The impact frame needs a live target; kind 5 uses overlay 25 frame 4 where other kinds
        // use frame 0.
        if (tickCount == stepsRemaining && targetCharacter != null) {
            applyAnimation(1, targetCharacter);
            if (kind == 5) {
                GameScene2.createOverlayFull((short) 25, 4, xOverlay, yOverlay, movePositions, depth);
            } else {
                GameScene2.createOverlayFull((short) 25, 0, xOverlay, yOverlay, movePositions, depth);
            }
        }
        if (tickCount >= stepsRemaining) {
            // A second overlay, 93, plays at the shot's own position, with frame 3 for kind 5 and
            // frame 0 otherwise.
            if (tickCount == stepsRemaining && targetCharacter != null) {
                int frame = 0;
                if (kind == 5) {
                    frame = 3;
                }
                GameScene2.createOverlayFull((short) 93, frame, x, y, movePositions, depth);
            }
            if (attackEntities.size() == 0) {
                onStart();
            }
        } else {
            // Any positive kind leaves a trail sprite, which lasts 3 ticks.
            if (kind > 0) {
                // trail
                MovingSprite shot = new MovingSprite(x, y);
                attackEntities.add(shot);
            }
            x += stepX;
            y += stepY;
        }
        for (int i = 0; i < attackEntities.size(); i++) {
            MovingSprite shot = (MovingSprite) attackEntities.get(i);
            shot.ticks++;
            if (shot.ticks >= 3) {
                attackEntities.remove(shot);
                i--;
            }
        }
    }

    private void updateTwinTrailShot() {
        if (tickCount == stepsRemaining) {
            applyAnimation(1, targetCharacter);
            if (targetCharacter != null) {
                // The frame is 0 only when stepsRemaining is below 3: with stepsRemaining 2, 2 / 3
                // is 0, while with 5 it is 1.
                GameScene2.createOverlayFull((short) 19, tickCount / 3 == 0 ? 0 : 1, targetCharacter.posX,
                        targetCharacter.posY - targetCharacter.height / 2, movePositions, depth);
                GameScene2.createOverlayFull((short) 93, 0, targetCharacter.posX,
                        targetCharacter.posY - targetCharacter.height / 2, movePositions, depth);
                // Kind 2 adds overlay 108 frame 6 on the target as well.
                if (kind == 2) {
                    GameScene2.createOverlayFull((short) 108, 6, targetCharacter.posX,
                            targetCharacter.posY - targetCharacter.height / 2, movePositions, depth);
                }
            }
        }
        if (tickCount >= stepsRemaining) {
            if (attackEntities.size() == 0) {
                onStart();
            }
        } else {
            // Kind 2 lays two parallel trail sprites 16 units either side of the path on every
            // moving tick.
            if (kind == 2) {
                // two trails above and below the shot
                MovingSprite upper = new MovingSprite(x, y - 16);
                attackEntities.add(upper);
                MovingSprite lower = new MovingSprite(x, y + 16);
                attackEntities.add(lower);
            }
            x += stepX;
            y += stepY;
        }
        for (int i = 0; i < attackEntities.size(); i++) {
            MovingSprite shot = (MovingSprite) attackEntities.get(i);
            shot.ticks++;
            if (shot.ticks >= 3) {
                attackEntities.remove(shot);
                i--;
            }
        }
    }

    private void trackTarget() {
        if (targetCharacter != null) {
            x = targetCharacter.posX;
            // Kind 0 sits at the target's vertical centre and kind 1 at posY minus height minus 8;
            // other kinds follow only in x.
            if (kind == 0) {
                y = targetCharacter.posY - targetCharacter.height / 2;
            } else if (kind == 1) {
                y = targetCharacter.posY - targetCharacter.height - 8;
            }
        }
        // Ends on the tick count alone, since this method never spawns sprites.
        if (tickCount >= stepsRemaining) {
            onStart();
        }
    }

    private void advanceShotTrajectory() {
        for (int i = 0; i < attackEntities.size(); i++) {
            MovingSprite s = (MovingSprite) attackEntities.get(i);
            s.step();
            // Vertical speed rises by one every tick, so sprites follow a curved fall; none are
            // removed here, and the effect ends on the tick count alone.
            s.velocityY++;
        }
        if (tickCount >= stepsRemaining) {
            onStart();
        }
    }

    private void updateClockPhases() {
        if (tickCount == 10) {
            xAux3 = -1;
        }
        for (int i = 0; i < attackEntities.size(); i++) {
            MovingSprite ms = (MovingSprite) attackEntities.get(i);
            ms.step();
            // Sprites fall until impactTick, then stop on that tick.
            if (ms.ticks < ms.impactTick) {
                ms.velocityY++;
            } else if (ms.ticks == ms.impactTick) {
                ms.velocityX = 0;
                ms.velocityY = 0;
                int type;
                // Landing on a cell whose state is 0 or 2 keeps the sprite until its lifetime; any
                // other state sets ticks to 100 so the check below removes it on the same call.
                if ((type = GameCanvas2.clockPanel.cellState(ms.posX, ms.posY)) == 0 || type == 2) {
                } else {
                    ms.ticks = 100;
                }
            }
            if (ms.ticks >= 100 || ms.ticks >= ms.lifetime) {
                attackEntities.remove(ms);
                i--;
            }
        }
        if (tickCount >= stepsRemaining) {
            onStart();
        }
    }

    private void updateSurroundingVisuals() {
        if (tickCount == 10) {
            xAux3 = -1;
        }
        for (int i = 0; i < attackEntities.size(); i++) {
            MovingSprite ms = (MovingSprite) attackEntities.get(i);
            MovingSprite m = ms;
            ms.step();
            if (m.retargeted == 1) {
                // A retargeted sprite changes kind over its last ticks as 2 minus the ticks left:
                // with lifetime 10, tick 9 gives kind 1 and tick 10 gives kind 2.
                if (m.ticks > m.lifetime - 2) {
                    m.kind = 2 - (m.lifetime - m.ticks);
                }
                // Keeps a retargeted sprite's kind within 0 to 2 while its ticks are outside that
                // final window.
                if (m.kind > 2 || m.kind < 0) {
                    m.kind = 2;
                }
            }
            if (m.ticks < m.impactTick) {
                m.velocityY++;
            } else if (m.ticks == m.impactTick) {
                m.velocityX = 0;
                m.velocityY = 0;
                int type;
                if ((type = GameCanvas2.clockPanel.cellState(m.posX, m.posY)) == 0 || type == 2) {
                    // On an open cell, sprites of kind 2 or 3 are retargeted when nextInt(2)
                    // returns 0, except for effectId 115.
                    if (effectId != 115 && MathUtil.nextInt(2) == 0)
                        if ((m.kind == 2 || m.kind == 3)) {
                            // activate retarget
                            m.retargeted = 1;
                            m.kind = 0;
                        }
                } else {
                    m.ticks = 100;
                }
            }
            if (m.ticks >= 100 || m.ticks >= m.lifetime) {
                attackEntities.remove(m);
                i--;
            }
        }

        // Ends once the sprites are gone after the run, or at tick 80 even if some remain.
        if ((tickCount >= stepsRemaining && attackEntities.size() == 0) || tickCount >= 80) {
            onStart();
        }
    }

    private void updateCycleAndBurst() {
        // Uses <=, so sprites spawn and the point moves on the arrival tick as well.
        if (tickCount <= stepsRemaining) {
            for (int i = 0; i < 3; i++) {
                MovingSprite ms = new MovingSprite(x + MathUtil.nextNonZero(4), y + MathUtil.nextNonZero(4));
                // A random starting age staggers expiry so the three puffs from one tick do not
                // all vanish together.
                ms.ticks = MathUtil.nextInt(3);
                attackEntities.add(ms);
            }
            x += stepX;
            y += stepY;
        }
        if (tickCount == stepsRemaining) {
            GameScene2.createOverlayFull((short) 1, 0, xOverlay, yOverlay, movePositions, depth);
        }
        // This runs before the aging loop below, so sprites removed on this call are only seen as
        // gone on the next call.
        if (tickCount >= stepsRemaining && attackEntities.size() == 0) {
            onStart();
        }
        for (int i = 0; i < attackEntities.size(); i++) {
            MovingSprite ms = (MovingSprite) attackEntities.get(i);
            MovingSprite m = ms;
            // Puffs drift by 2 in y each tick and expire at 4 ticks.
            ms.posY += 2;
            m.ticks++;
            if (m.ticks >= 4) {
                attackEntities.remove(m);
                i--;
            }
        }
    }
}
