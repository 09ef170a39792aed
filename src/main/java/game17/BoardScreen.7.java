/*
 * Per-frame update routines for one visual effect, each a variant chosen by mode. Most of them
 * move an anchor point (posX/posY) by its velocity, spawn Mover2 particles into bullets, age each
 * particle by stepCount and drop it past a fixed limit, then call onStart once frameCount reaches
 * maxSteps, usually only after bullets has drained. Several aim at limitX/limitY or at target and
 * emit hit marks through GameScreen.createHitMarkAt at the final frame. Every removal loop steps i
 * back after remove so the element shifted into slot i is not skipped.
 */
package game17;

public final class BoardScreen extends Steering {

    /**
     * Variant selector read by most routines, with values 1, 2, 3, 5, 11 and 12 tested; 0 is the
     * default.
     */
    private byte mode = 0;
    /**
     * Live particles for the current effect; most routines end the effect only once this list is
     * empty.
     */
    private ObjectList bullets = new ObjectList();
    /**
     * Ring points from spawnRings that landed on tile 0 or 2; they age separately and expire at 8
     * steps with a follow-up mark.
     */
    private ObjectList extraItems = new ObjectList();
    /**
     * May be null: most routines check it before reading x, y or height.
     */
    private Player3 target;
    /**
     * restartCycle and restartCycleAlt compare GameCanvas2.gameTime minus this value against
     * durationSeconds to decide when repetition stops.
     */
    private long startTime;
    private int durationSeconds;
    /**
     * Passed unchanged, with originX, damage and scale, to spawnRing when a cycle restarts.
     */
    private int count = 0;
    private int originX;
    private int damage;

    private void updateSpawnCycle() {
        this.posX += this.velocityX;
        this.posY += this.velocityY;
        // On frames 2, 4 and 6 posX snaps back to accelY - stateCode*24, e.g. accelY 100 and
        // stateCode 2 give 52.
        if (this.frameCount == 2 || this.frameCount == 4 || this.frameCount == 6) {
            this.posX = this.accelY - this.stateCode * 24;
        }
        // From frame 7, velocityX grows by stateCode*2 per frame while it is at most 20, so it can
        // end up one increment above 20.
        if (this.frameCount >= 7 && this.velocityX <= 20) {
            this.velocityX += this.stateCode << 1;
        }
        int i;
        int n;
        for (i = 0; i < this.bullets.size(); ++i) {
            Mover2 bullet = (Mover2) this.bullets.get(i);
            bullet.step();
            // With offsetX 0, a bullet's lastY is reset to 0 when it reaches step 2.
            if (this.offsetX == 0 && bullet.stepCount == 2) {
                bullet.lastY = 0;
            }
            // lastX serves as each bullet's lifetime in steps here.
            if (bullet.stepCount >= bullet.lastX) {
                this.bullets.remove(bullet);
                --i;
            }
        }
        // weights is indexed by frameCount only below maxSteps, so it needs at least maxSteps
        // entries.
        if (this.frameCount < this.maxSteps) {
            if (this.offsetX == 1) {
                // fan of bullets, the middle ones live longer
                for (n = 0; n <= this.weights[this.frameCount]; ++n) {
                    Mover2 bullet = new Mover2();
                    bullet.x = this.posX;
                    // A weight w gives w+1 bullets spaced 20 apart and centred on posY; w=2 puts
                    // them at posY-20, posY and posY+20, with lifetimes 2, 4, 2.
                    bullet.y = this.posY - this.weights[this.frameCount] * 10 + n * 20;
                    if (this.weights[this.frameCount] >= 2) {
                        if (this.weights[this.frameCount] == 2) {
                            if (n == 1) {
                                bullet.lastX = 4;
                            } else {
                                bullet.lastX = 2;
                            }
                        } else if (this.weights[this.frameCount] == 3) {
                            if (n == 1 || n == 2) {
                                bullet.lastX = 4;
                            } else {
                                bullet.lastX = 2;
                            }
                        } else if (n == 2) {
                            bullet.lastX = 6;
                        } else if (n == 1 || n == 3) {
                            bullet.lastX = 4;
                        } else {
                            bullet.lastX = 2;
                        }
                    } else {
                        bullet.lastX = 2;
                    }
                    this.bullets.add(bullet);
                }
            } else if (this.weights[this.frameCount] == 2) {
                Mover2 bullet = new Mover2();
                bullet.x = this.posX;
                bullet.y = this.posY;
                bullet.lastY = 1;
                bullet.lastX = 4;
                this.bullets.add(bullet);
            }
        }
        // Ends only after spawning has stopped and every bullet has expired.
        if (this.frameCount >= this.maxSteps && this.bullets.size() == 0) {
            this.onStart();
        }
    }

    private void updateShots() {
        int i;
        // Ageing runs before spawning, so a bullet made this frame starts ageing next call and
        // lasts three calls.
        for (i = 0; i < this.bullets.size(); ++i) {
            Mover2 bullet = (Mover2) this.bullets.get(i);
            bullet.stepCount += 1;
            if (bullet.stepCount >= 3) {
                this.bullets.remove(bullet);
                --i;
            }
        }
        if (this.frameCount >= this.maxSteps) {
            if (this.bullets.size() == 0) {
                this.onStart();
            }
        } else {
            // Only modes 2 and 3 spawn, on even frames, at a random offset from
            // MathUtil.randomNonZero(15) horizontally and randomNonZero(20) vertically.
            if ((this.mode == 2 || this.mode == 3) && this.frameCount % 2 == 0) {
                Mover2 bullet = new Mover2(this.posX + MathUtil.randomNonZero(15), this.posY + MathUtil.randomNonZero(20));
                this.bullets.add(bullet);
            }
        }
    }

    private void updateChargeShot() {
        // The impact frame turns towards target and places a mark at limitX/limitY: kind 25 in
        // mode 1, kind 8 otherwise, plus kind 93 variant 2 in every mode.
        if (this.frameCount == this.maxSteps) {
            this.applyTurn(1, this.target);
            if (this.mode == 1) {
                GameScreen.createHitMarkAt((short) 25, 0, this.limitX, this.limitY, this.turnState, this.targetB);
            } else {
                GameScreen.createHitMarkAt((short) 8, 0, this.limitX, this.limitY, this.turnState, this.targetB);
            }
            GameScreen.createHitMarkAt((short) 93, 2, this.limitX, this.limitY, this.turnState, this.targetB);
        }
        if (this.frameCount >= this.maxSteps) {
            if (this.bullets.size() == 0) {
                this.onStart();
            }
        } else if (this.frameCount > 0) {
            if (this.mode == 1) {
                Mover2 bullet = new Mover2(this.posX, this.posY);
                this.bullets.add(bullet);
            }
            this.posX += this.velocityX;
            this.posY += this.velocityY;
        }
        // This block runs after frame 1's move, so the aim offset is taken from the already-moved
        // anchor.
        if (this.frameCount == 1) {
            // aim at the middle of the target
            if (this.target != null) {
                this.limitY = this.target.y - this.target.height / 2;
            }
            final int n = this.limitX - this.posX;
            final int n2 = this.limitY - this.posY;
            // The remaining offset to limitX/limitY is handed to scaleInto with scale 14, and
            // maxSteps grows by 2 to allow two more frames of travel.
            this.scale = 14;
            this.scaleInto(n, n2, null);
            this.maxSteps += 2;
        }
        int i;
        for (i = 0; i < this.bullets.size(); ++i) {
            Mover2 bullet = (Mover2) this.bullets.get(i);
            bullet.stepCount += 1;
            // Trail particles here live 4 steps.
            if (bullet.stepCount >= 4) {
                this.bullets.remove(bullet);
                --i;
            }
        }
    }

    private void updateDrops() {
        int i;
        if (this.frameCount < this.maxSteps) {
            if (this.frameCount % 2 == 0) {
                Mover2 bullet = new Mover2();
                bullet.x = this.posX + MathUtil.randomNonZero(20);
                bullet.y = this.posY + MathUtil.randomNonZero(20);
                // When tickCounter is 138, each drop gets a random lastY from randomBelow(2).
                if (this.tickCounter == 138) {
                    bullet.lastY = MathUtil.randomBelow(2);
                }
                this.bullets.add(bullet);
            }
        }
        // Uses a strict > unlike the other routines, and runs before ageing, so the end is seen
        // one call after the last drop expires.
        if (this.frameCount > this.maxSteps && this.bullets.size() == 0) {
            this.onStart();
        }
        for (i = 0; i < this.bullets.size(); ++i) {
            Mover2 bullet = (Mover2) this.bullets.get(i);
            bullet.stepCount += 1;
            if (bullet.stepCount >= 6) {
                this.bullets.remove(bullet);
                --i;
            }
        }
    }

    private void spawnRings() {
        // onStart is called without returning, so the rest of this call still runs on the final
        // frame.
        if (this.frameCount >= this.maxSteps) {
            this.onStart();
        }
        // Frame 0 places 8 points 45 degrees apart, with a horizontal factor of 45 and a vertical
        // factor of 35.
        if (this.frameCount == 0) {
            int angle = 0;
            for (int i = 0; i < 8; ++i) {
                Mover2 ring = new Mover2(this.posX + MathUtil.cos(angle) * 45 / 1000,
                        this.posY + MathUtil.sin(angle) * 35 / 1000);
                this.bullets.add(ring);
                angle += 45;
            }
        }
        // n counts points across the later rings within this call only; it restarts at 0 on every
        // call.
        int n = 0;
        // Frame 3 places 12 points 30 degrees apart; in modes 11 and 12, points over tile 0 or 2
        // are also kept in extraItems with a kind-110 mark.
        if (this.frameCount == 3) {
            int angle = 0;
            for (int i = 0; i < 12; ++i) {
                Mover2 ring = new Mover2(this.posX + MathUtil.cos(angle) * 75 / 1000,
                        this.posY + MathUtil.sin(angle) * 45 / 1000);
                this.bullets.add(ring);
                if (this.mode == 11 || this.mode == 12) {
                    final int tile;
                    if ((tile = GameCanvas2.tileMap.tileAt(ring.x, ring.y)) == 0 || tile == 2) {
                        this.extraItems.add(ring);
                        GameScreen.createHitMarkAt((short) 110, 0, ring.x, ring.y, this.turnState, this.targetB);
                    }
                }
                angle += 30;
            }
        }
        // Frame 6 places 24 points 15 degrees apart, skipped in mode 12; in mode 11 a point on
        // tile 0 or 2 is kept, but gets a mark only when n is even, so at most every second point.
        if (this.frameCount == 6 && this.mode != 12) {
            int angle = 0;
            for (int i = 0; i < 24; ++i) {
                ++n;
                Mover2 ring = new Mover2(this.posX + MathUtil.cos(angle) * 85 / 1000,
                        this.posY + MathUtil.sin(angle) * 55 / 1000);
                this.bullets.add(ring);
                if (this.mode == 11) {
                    int tile = GameCanvas2.tileMap.tileAt(ring.x, ring.y);
                    if (tile == 0 || tile == 2) {
                        this.extraItems.add(ring);
                        if (n % 2 == 0) {
                            GameScreen.createHitMarkAt((short) 110, 0, ring.x, ring.y, this.turnState, this.targetB);
                        }
                    }
                }
                angle += 15;
            }
        }
        // Mode 11 alone adds a fourth ring on frame 10: 32 points 11 degrees apart, covering 0 to
        // 341 degrees.
        if (this.frameCount == 10 && this.mode == 11) {
            int angle = 0;
            for (int i = 0; i < 32; ++i) {
                ++n;
                Mover2 ring = new Mover2(this.posX + MathUtil.cos(angle) * 115 / 1000,
                        this.posY + MathUtil.sin(angle) * 80 / 1000);
                this.bullets.add(ring);
                if (this.mode == 11) {
                    int tile = GameCanvas2.tileMap.tileAt(ring.x, ring.y);
                    if (tile == 0 || tile == 2) {
                        this.extraItems.add(ring);
                        if (n % 2 == 0) {
                            GameScreen.createHitMarkAt((short) 110, 0, ring.x, ring.y, this.turnState, this.targetB);
                        }
                    }
                }
                angle += 11;
            }
        }
        int i;
        for (i = 0; i < this.bullets.size(); ++i) {
            Mover2 bullet = (Mover2) this.bullets.get(i);
            bullet.stepCount += 1;
            if (bullet.stepCount >= 3) {
                this.bullets.remove(bullet);
                --i;
            }
        }
        // hits counts expiries within this call, so the kind-63 mark goes to the first, third,
        // fifth expiring item and so on.
        int hits = 0;
        for (i = 0; i < this.extraItems.size(); ++i) {
            Mover2 item = (Mover2) this.extraItems.get(i);
            item.stepCount += 1;
            if (item.stepCount >= 8) {
                if (hits % 2 == 0) {
                    GameScreen.createHitMarkAt((short) 63, 0, item.x, item.y, this.turnState, this.targetB);
                }
                ++hits;
                this.extraItems.remove(item);
                --i;
            }
        }
    }

    private void restartCycle() {
        int i;
        for (i = 0; i < this.bullets.size(); ++i) {
            Mover mover;
            (mover = (Mover) this.bullets.get(i)).step();
            // Once the cycle's last frame is reached, every bullet is stepped once more and then
            // removed.
            if (this.frameCount >= this.maxSteps) {
                this.bullets.remove(mover);
                --i;
            }
        }
        if (this.frameCount >= this.maxSteps) {
            // When the elapsed gameTime reaches durationSeconds the effect ends; otherwise a new
            // cycle of 4 to 6 frames, as MathUtil.randomRange(4, 6) returns, starts from frame 0
            // with a fresh ring.
            if (GameCanvas2.gameTime - this.startTime >= this.durationSeconds) {
                this.bullets.clear();
                this.onStart();
                return;
            }
            this.maxSteps = MathUtil.randomRange(4, 6);
            this.frameCount = 0;
            this.spawnRing(this.scale, this.originX, this.damage, 0, this.count);
        }
    }

    private void restartCycleAlt() {
        int i;
        for (i = 0; i < this.bullets.size(); ++i) {
            Mover mover;
            (mover = (Mover) this.bullets.get(i)).step();
            if (this.frameCount >= this.maxSteps) {
                this.bullets.remove(mover);
                --i;
            }
        }
        if (this.frameCount >= this.maxSteps) {
            if (GameCanvas2.gameTime - this.startTime >= this.durationSeconds) {
                this.bullets.clear();
                this.onStart();
                return;
            }
            this.maxSteps = MathUtil.randomRange(4, 6);
            this.frameCount = 0;
            // Same cycle as restartCycle except that spawnRing gets 10 instead of 0 as its fourth
            // argument.
            this.spawnRing(this.scale, this.originX, this.damage, 10, this.count);
        }
    }

    private void updateApproach() {
        // Like updateChargeShot in mode 1: always a trail and always a kind-25 mark at the aim
        // point.
        if (this.frameCount == this.maxSteps) {
            this.applyTurn(1, this.target);
            GameScreen.createHitMarkAt((short) 25, 0, this.limitX, this.limitY, this.turnState, this.targetB);
        }
        if (this.frameCount >= this.maxSteps) {
            if (this.bullets.size() == 0) {
                this.onStart();
            }
        } else if (this.frameCount > 0) {
            Mover2 bullet = new Mover2(this.posX, this.posY);
            this.bullets.add(bullet);
            this.posX += this.velocityX;
            this.posY += this.velocityY;
        }
        // On frame 1 the aim point is re-centred on the target's middle and the approach is
        // stretched by two frames.
        if (this.frameCount == 1) {
            if (this.target != null) {
                this.limitY = this.target.y - this.target.height / 2;
            }
            final int n = this.limitX - this.posX;
            final int n2 = this.limitY - this.posY;
            this.scale = 14;
            this.scaleInto(n, n2, null);
            this.maxSteps += 2;
        }
        int i;
        for (i = 0; i < this.bullets.size(); ++i) {
            Mover2 bullet = (Mover2) this.bullets.get(i);
            bullet.stepCount += 1;
            if (bullet.stepCount >= 4) {
                this.bullets.remove(bullet);
                --i;
            }
        }
    }

    private void updateRetreat() {
        // Unlike the other impact routines, the turn and marks here happen only when target is
        // non-null.
        if (this.frameCount == this.maxSteps && this.target != null) {
            this.applyTurn(1, this.target);
            if (this.mode == 5) {
                GameScreen.createHitMarkAt((short) 25, 4, this.limitX, this.limitY, this.turnState, this.targetB);
            } else {
                GameScreen.createHitMarkAt((short) 25, 0, this.limitX, this.limitY, this.turnState, this.targetB);
            }
        }
        if (this.frameCount >= this.maxSteps) {
            // Adds a kind-93 mark at the anchor itself, variant 3 in mode 5 and 0 otherwise.
            if (this.frameCount == this.maxSteps && this.target != null) {
                int n6 = 0;
                if (this.mode == 5) {
                    n6 = 3;
                }
                GameScreen.createHitMarkAt((short) 93, n6, this.posX, this.posY, this.turnState, this.targetB);
            }
            if (this.bullets.size() == 0) {
                this.onStart();
            }
        } else {
            // Any mode above 0 leaves a trail particle, including on frame 0.
            if (this.mode > 0) {
                Mover2 bullet = new Mover2(this.posX, this.posY);
                this.bullets.add(bullet);
            }
            this.posX += this.velocityX;
            this.posY += this.velocityY;
        }
        int i;
        for (i = 0; i < this.bullets.size(); ++i) {
            Mover2 bullet = (Mover2) this.bullets.get(i);
            bullet.stepCount += 1;
            if (bullet.stepCount >= 3) {
                this.bullets.remove(bullet);
                --i;
            }
        }
    }

    private void updateDoubleShot() {
        if (this.frameCount == this.maxSteps) {
            this.applyTurn(1, this.target);
            if (this.target != null) {
                // frameCount equals maxSteps here, so frameCount/3 is 0, giving variant 0, only
                // when maxSteps is at most 2.
                GameScreen.createHitMarkAt((short) 19, (this.frameCount / 3 == 0) ? 0 : 1, this.target.x, this.target.y - this.target.height / 2, this.turnState, this.targetB);
                GameScreen.createHitMarkAt((short) 93, 0, this.target.x, this.target.y - this.target.height / 2, this.turnState, this.targetB);
                // Mode 2 adds a kind-108 variant-6 mark at the target's middle.
                if (this.mode == 2) {
                    GameScreen.createHitMarkAt((short) 108, 6, this.target.x, this.target.y - this.target.height / 2, this.turnState, this.targetB);
                }
            }
        }
        if (this.frameCount >= this.maxSteps) {
            if (this.bullets.size() == 0) {
                this.onStart();
            }
        } else {
            // Mode 2 trails a pair of particles 16 above and 16 below the anchor, which both live
            // 3 steps.
            if (this.mode == 2) {
                Mover2 upper = new Mover2(this.posX, this.posY - 16);
                this.bullets.add(upper);
                Mover2 lower = new Mover2(this.posX, this.posY + 16);
                this.bullets.add(lower);
            }
            this.posX += this.velocityX;
            this.posY += this.velocityY;
        }
        for (int i = 0; i < this.bullets.size(); ++i) {
            Mover2 bullet = (Mover2) this.bullets.get(i);
            bullet.stepCount += 1;
            if (bullet.stepCount >= 3) {
                this.bullets.remove(bullet);
                --i;
            }
        }
    }

    private void followTarget() {
        if (this.target != null) {
            this.posX = this.target.x;
            // Mode 0 pins to the target's vertical middle, mode 1 to 8 above its top edge, and
            // other modes keep posY and follow only in x.
            if (this.mode == 0) {
                this.posY = this.target.y - this.target.height / 2;
            } else {
                if (this.mode == 1) {
                    this.posY = this.target.y - this.target.height - 8;
                }
            }
        }
        if (this.frameCount >= this.maxSteps) {
            this.onStart();
        }
    }

    private void advanceAll() {
        int i;
        for (i = 0; i < this.bullets.size(); ++i) {
            Mover2 bullet = (Mover2) this.bullets.get(i);
            bullet.step();
            // velocityY grows by 1 after each step, a steady downward pull that the next step
            // uses.
            bullet.velocityY += 1;
        }
        // Ends at maxSteps whether or not particles remain, and nothing is removed here.
        if (this.frameCount >= this.maxSteps) {
            this.onStart();
        }
    }

    private void updateLifecycle() {
        // On frame 10 speedLimit is set to -1.
        if (this.frameCount == 10) {
            speedLimit = -1;
        }
        int i;
        for (i = 0; i < this.bullets.size(); ++i) {
            Mover2 bullet = (Mover2) this.bullets.get(i);
            bullet.step();
            // Before startTick a particle keeps falling faster; at startTick it stops dead.
            if (bullet.stepCount < bullet.startTick) {
                bullet.velocityY += 1;
            } else if (bullet.stepCount == bullet.startTick) {
                bullet.velocityX = 0;
                bullet.velocityY = 0;
                int tile;
                // Tiles other than 0 and 2 count as blocking.
                if ((tile = GameCanvas2.tileMap.tileAt(bullet.x, bullet.y)) != 0 && tile != 2) {
                    // landed on a blocking tile: mark for removal
                    bullet.stepCount = 100;
                }
            }
            // 100 is the forced-removal sentinel, checked together with the lifetime lastX.
            if (bullet.stepCount >= 100 || bullet.stepCount >= bullet.lastX) {
                this.bullets.remove(bullet);
                --i;
            }
        }
        if (this.frameCount >= this.maxSteps) {
            this.onStart();
        }
    }

    private void updateDecay() {
        if (this.frameCount == 10) {
            speedLimit = -1;
        }
        int i;
        for (i = 0; i < this.bullets.size(); ++i) {
            Mover2 bullet = (Mover2) this.bullets.get(i);
            bullet.step();
            // For particles flagged with score 1, lastY follows the last two steps of life: lastX
            // 10 and stepCount 9 give 2 - (10 - 9) = 1, and values outside 0..2 fall back to 2.
            if (bullet.score == 1) {
                if (bullet.stepCount > bullet.lastX - 2) {
                    bullet.lastY = 2 - (bullet.lastX - bullet.stepCount);
                }
                if (bullet.lastY > 2 || bullet.lastY < 0) {
                    bullet.lastY = 2;
                }
            }
            if (bullet.stepCount < bullet.startTick) {
                bullet.velocityY += 1;
            } else if (bullet.stepCount == bullet.startTick) {
                bullet.velocityX = 0;
                bullet.velocityY = 0;
                int tile;
                if ((tile = GameCanvas2.tileMap.tileAt(bullet.x, bullet.y)) != 0 && tile != 2) {
                    bullet.stepCount = 100;
                } else {
                    // Unless tickCounter is 115, a particle that lands on a free tile with lastY 2
                    // or 3 switches to score 1 and lastY 0 on a 1-in-2 roll.
                    if (this.tickCounter != 115) {
                        if (MathUtil.randomBelow(2) == 0 && (bullet.lastY == 2 || bullet.lastY == 3)) {
                            bullet.score = 1;
                            bullet.lastY = 0;
                        }
                    }
                }
            }
            if (bullet.stepCount >= 100 || bullet.stepCount >= bullet.lastX) {
                this.bullets.remove(bullet);
                --i;
            }
        }
        // Frame 80 ends the effect even if particles remain.
        if ((this.frameCount >= this.maxSteps && this.bullets.size() == 0) || this.frameCount >= 80) {
            this.onStart();
        }
    }

    private void updateBurst() {
        int i;
        // Spawning runs through maxSteps inclusive, three sparks per frame with small random
        // offsets from randomNonZero(4).
        if (this.frameCount <= this.maxSteps) {
            for (i = 0; i < 3; ++i) {
                Mover2 spark = new Mover2(this.posX + MathUtil.randomNonZero(4), this.posY + MathUtil.randomNonZero(4));
                // A random start age of 0 to 2 staggers lifetimes: a spark that starts at age 2
                // lasts 2 ageing passes and one that starts at 0 lasts 4.
                spark.stepCount = MathUtil.randomBelow(3);
                this.bullets.add(spark);
            }
            this.posX += this.velocityX;
            this.posY += this.velocityY;
        }
        if (this.frameCount == this.maxSteps) {
            // The final frame places a kind-1 mark at limitX/limitY.
            GameScreen.createHitMarkAt((short) 1, 0, this.limitX, this.limitY, this.turnState, this.targetB);
        }
        if (this.frameCount >= this.maxSteps && this.bullets.size() == 0) {
            this.onStart();
        }
        for (i = 0; i < this.bullets.size(); ++i) {
            Mover2 spark = (Mover2) this.bullets.get(i);
            // Sparks sink 2 units per frame, and those spawned this call already age once before
            // it returns.
            spark.y += 2;
            spark.stepCount++;
            if (spark.stepCount >= 4) {
                this.bullets.remove(spark);
                --i;
            }
        }
    }

}
