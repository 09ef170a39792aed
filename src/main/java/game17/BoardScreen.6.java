/*
 * Steps one tick of a timed board effect. advance() increments frameCount and branches on
 * tickCounter. Each branch moves the effect by its velocity, follows target, targetA or targetB,
 * and spawns further effects through GameScreen and Background. Many branches also keep a list of
 * small movers in bullets: Mover2 objects in most branches, Particle objects in cases 7, 96 and
 * 126. Because of the casts, a branch must only read a list filled in that branch's own format.
 * Most branches call onStart once frameCount reaches maxSteps; some also wait for the list to
 * empty, some end on elapsed time from GameCanvas2.lastUpdateMillis, and some tick values are
 * handed to other methods such as updateBullets or restartCycle.
 */
package game17;

/**
 * Position, velocity, limits, frameCount, maxSteps, scale, turnState and the targetA and targetB
 * references are not declared here; this class adds the mover list and a few per-branch counters
 * on top of them.
 */
public final class BoardScreen extends Steering {

    /**
     * Selects a variant inside several branches, for example a trail of movers in case 6 when it
     * is 3, the moving axis in cases 73 and 74, and the follow-up effect chosen in cases 39 and
     * 127.
     */
    private byte mode = 0;

    // list of bullets
    private ObjectList bullets = new ObjectList();

    /**
     * Read only by case 161, where it pulls both the end of the random sway and the burst frame
     * earlier by the same amount.
     */
    private int frameIndex = 0;

    /**
     * Read only by case 161, where it delays the burst frame past the end of the sway.
     */
    private int depth;

    // current player being targeted
    private Player3 target;

    // animation frame indices
    private int[] frameIndices;

    // start of the animation
    private long startTime;

    // total duration of the animation
    private int durationSeconds;

    // animation frames
    private int[] animFrames;

    /**
     * Cursor into animFrames for case 166; it is set back to 0 when it runs past the end of the
     * array.
     */
    private int frameIndex2;

    /**
     * Called once per tick; each branch either finishes its own work and breaks, or returns early
     * after onStart or after delegating to another method.
     */
    public final void advance() {
        // The increment comes before dispatch, so a branch testing frameCount == 1 runs on the
        // first tick after frameCount was 0.
        this.frameCount++; // increment the frame count

        // The branch is chosen by tickCounter; mode only picks a variant inside a branch.
        int state = this.tickCounter; // get the current phase

        switch (state) {

            case 0: // simple linear advance
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 8:
            case 9:
            case 10:
            case 12:
            case 19:
            case 20:
            case 26:
            case 34:
            case 42:
            case 45:
            case 46:
            case 52:
            case 53:
            case 57:
            case 58:
            case 61:
            case 63:
            case 64:
            case 65:
            case 66:
            case 68:
            case 71:
            case 77:
            case 80:
            case 81:
            case 82:
            case 86:
            case 89:
            case 90:
            case 91:
            case 92:
            case 100:
            case 109:
            case 118:
            case 121:
            case 122:
            case 123:
            case 124:
            case 125:
            case 133:
            case 134:
            case 136:
            case 139:
            case 141:
            case 148:
            case 149:
            case 151:
            case 159:
            case 170:
            case 171:
            case 178:
                // Straight-line motion. When both limits are nonzero and posX passes limitX, posX
                // is clamped; for example limitX 300, posX 295 and velocityX 10 give 305, which is
                // set back to 300.
                this.posX += this.velocityX;
                this.posY += this.velocityY;
                if (this.posX > this.limitX && this.limitX != 0 && this.limitY != 0) {
                    this.posX = this.limitX;
                    // While clamped, posY creeps by 5 per tick until it reaches limitY + 20, so
                    // the clamped effect settles just below the limit point.
                    if (this.posY < this.limitY + 20) {
                        this.posY += 5;
                    }
                }
                // The return skips the shared break, so nothing else runs on the finishing tick.
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 6: {
                // Only mode 3 keeps a trail. Each entry's stepCount counts ticks directly here,
                // and entries are dropped once it reaches modelC.maxAge.
                if (this.mode == 3) {
                    // update particles
                    for (int i = 0; i < bullets.size(); i++) {
                        Mover2 p = (Mover2)bullets.get(i);
                        p.stepCount++;
                        if (p.stepCount >= this.modelC.maxAge) {
                            // Stepping the index back after removeAt re-reads the slot the next
                            // entry has just moved into; without it that entry would skip a tick.
                            bullets.removeAt(i);
                            i--;
                        }
                    }
                    // spawn new particles
                    if (this.frameCount < this.maxSteps && this.frameCount % 3 == 0 && !GameCanvas2.lowGraphic) {
                        Mover2 np = new Mover2((int) this.posX, (int) this.posY);
                        bullets.add(np);
                    }
                }

                this.posX += this.velocityX;
                this.posY += this.velocityY;
                // velocityY is increased by scale each tick, so the path curves toward positive y
                // when scale is positive.
                this.velocityY += this.scale;

                // In mode 3 the effect outlives maxSteps until every trail entry has aged out;
                // other modes end at maxSteps.
                if (this.frameCount >= this.maxSteps && (this.mode != 3 || bullets.size() == 0)) {
                    if (this.tickCounter == 128) {
                        GameScreen.spawnEffectSimple((short) 92, 0, (int)(this.posX / 100), (int)(this.posY / 100), this.turnState, this.targetB);
                    }
                    onStart();
                    return;
                }
            } break;

            case 7: {
                // Particle entries are dropped once age reaches startY, and each dropped one
                // leaves a Background effect at its minX and minY.
                for (int i = 0; i < bullets.size(); i++) {
                    Particle p = (Particle)bullets.get(i);
                    p.step();
                    if (p.age >= p.startY) {
                        bullets.remove(p);
                        Background.spawnBackgroundEffect((short) 1, 0, p.minX, p.minY, this.turnState, this.targetB);
                        i--;
                    }
                }

                // Four shots are fired, three frames apart. Each one first moves the aim point
                // limitX to 140 px on the side set by targetA.facing.
                if (this.frameCount == 10 || this.frameCount == 13 || this.frameCount == 16 || this.frameCount == 19) {
                    // For example, posX 500 with facing 0 gives limitX 360, so dx is -140 and dy
                    // is 0.
                    this.limitX = (int) (this.posX + (this.targetA.facing == 0 ? -140 : 140));
                    this.limitY = (int) (this.posY);
                    updateTurnState();

                    int dx = this.limitX - (int) this.posX;
                    int dy = this.limitY - (int) this.posY;
                    int angle = MathUtil.atan2(dx, dy);

                    // scaleInto fills a new Particle from the offset, and angleStep turns the
                    // MathUtil.atan2 result into the value stored as its lifetime.
                    Particle par = scaleInto(dx, dy, new Particle());
                    par.lifetime = angleStep(angle);

                    bullets.add(par);
                    Background.spawnBackgroundEffect((short) 3, 0, (int) this.posX, (int) this.posY, this.turnState, this.targetB);
                }

                // The branch ends only after maxSteps and after the last shot's particle has been
                // dropped.
                if (this.frameCount >= this.maxSteps && bullets.size() == 0) {
                    onStart();
                    return;
                }
            } break;

            case 11:
                updateBullets();
                return;

            case 13:
                updateRetreat();
                return;

            case 14:
            case 18:
                // Cases 14 and 18 move vertically only and end at maxSteps.
                this.posY += this.velocityY;
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 15: {
                // Effect 16 is spawned three times, on frames 5, 10 and 15. The horizontal offset
                // flips sign when turnState is 0, and the middle spawn sits 30 px out and 10 px
                // lower than the other two.
                if (this.frameCount == 5) {
                    int xoff = 20;
                    if (this.turnState == 0) {
                        xoff = -20;
                    }
                    // The y is targetA's vertical middle minus 5; for example y 200 and height 40
                    // give 200 - 20 - 10 + 5 = 175.
                    Background.spawnBackgroundEffect((short) 16, 1, (int) this.posX + xoff, ((this.targetA.y - (this.targetA.height / 2)) - 10) + 5, this.turnState, this.targetB);
                }
                if (this.frameCount == 10) {
                    int xoff = 30;
                    if (this.turnState == 0) {
                        xoff = -30;
                    }
                    Background.spawnBackgroundEffect((short) 16, 2, (int) this.posX + xoff, ((this.targetA.y - (this.targetA.height / 2)) + 5), this.turnState, this.targetB);
                }
                if (this.frameCount == 15) {
                    int xoff = 20;
                    if (this.turnState == 0) {
                        xoff = -20;
                    }
                    Background.spawnBackgroundEffect((short) 16, 1, (int) this.posX + xoff, ((this.targetA.y - (this.targetA.height / 2)) - 10) + 5, this.turnState, this.targetB);
                }
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
            } break;

            case 16:
            case 72:
                this.posX += this.velocityX;
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 17:
                // This branch lingers 6 frames past maxSteps before finishing.
                if (this.frameCount >= this.maxSteps + 6) {
                    onStart();
                    return;
                }
                break;

            case 21:
            case 105:
                advanceAll();
                return;

            case 22:
                runPhase();
                return;

            case 23:
                updateBurst();
                return;

            case 24:
                followTarget();
                return;

            case 25:
                updateShots();
                return;

            case 27:
                updateDoubleShot();
                return;

            case 28: {
                this.posY += this.velocityY;
                // Unlike most branches, onStart is not followed by a return here, so the spawn and
                // follow steps below still run on the finishing tick.
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                }
                // The condition holds on frames 3, 9 and 15, giving three puffs at a random
                // horizontal offset from the effect.
                if (this.frameCount % 6 == 3 && this.frameCount < 16) {
                    GameScreen.spawnEffectSimple((short) 50, 0, (int) this.posX + MathUtil.randomNonZero(20), (int) this.posY, this.turnState, this.targetB);
                }
                // While target exists and its state is not 4, the effect is pinned to the target's
                // vertical middle, overriding the velocity step above.
                if (this.target != null && this.target.state != 4) {
                    this.posX = this.target.x;
                    this.posY = this.target.y - this.target.height / 2;
                    return;
                }
            } break;

            case 29:
                updateApproach();
                return;

            case 30:
            case 144:
            case 145:
                restartCycle();
                return;

            case 31: {
                // velocityY keeps moving the effect; from frame 8 it is -25.
                this.posY += this.velocityY;
                if (this.frameCount == 6) {
                    // This single mover is marked with speed 1 so that the loop below keeps
                    // copying the effect's velocityY into it; its lastX of 10 bounds its life.
                    Mover2 par = new Mover2((int) this.posX, (int) this.posY);
                    par.velocityY = 0;
                    par.speed = 1;
                    par.lastY = 0;
                    par.lastX = 10;
                    bullets.add(par);
                }
                if (this.frameCount == 8) {
                    // From this frame the effect and the speed-1 mover leave together at -25 per
                    // tick.
                    this.velocityY = -25;
                }

                // particles with speed 1 follow the vertical velocity
                for (int i = 0; i < bullets.size(); i++) {
                    Mover2 ep = (Mover2)bullets.get(i);
                    ep.step();
                    // Only speed-1 entries copy the effect's velocity; the randomly spawned
                    // entries keep their own.
                    if (ep.speed == 1) {
                        ep.velocityY = this.velocityY;
                    }
                    // lastX is the lifetime bound compared with stepCount, so entries whose
                    // stepCount has reached it are removed.
                    if (ep.stepCount >= ep.lastX) {
                        bullets.remove(ep);
                        i--;
                    }
                }

                // Frames 2, 5 and 8 pass this test, each adding four movers scattered within 20 px
                // sideways and up to 30 px above posY + 10.
                if (this.frameCount < 10 && this.frameCount % 3 == 2) {
                    for (int i = 0; i < 4; i++) {
                        Mover2 np = new Mover2((int) this.posX + MathUtil.randomNonZero(20), ((int) this.posY - MathUtil.randomBelow(30)) + 10);
                        np.velocityY = -2 - MathUtil.randomBelow(4);
                        np.speed = 0;
                        // lastY picks a variant below modelB.variantCount; the lifetime lastX
                        // comes from MathUtil.randomRange(12, 20).
                        np.lastY = MathUtil.randomBelow(this.modelB.variantCount);
                        np.lastX = MathUtil.randomRange(12, 20);

                        bullets.add(np);
                    }
                }

                if (this.frameCount >= this.maxSteps && bullets.size() == 0) {
                    onStart();
                    return;
                }
            } break;

            case 32: {
                // After frame 5 the effect is pinned to the target's base point.
                if (this.target != null && this.frameCount > 5) {
                    this.posX = this.target.x;
                    this.posY = this.target.y;
                }

                // Spawning happens on the first two ticks and then on every frame whose remainder
                // by 3 is 2, until maxSteps.
                if (this.frameCount < this.maxSteps && (this.frameCount % 3 == 2 || this.frameCount < 3)) {
                    for (int i = 0; i < 4; i++) {
                        // Movers start around 72 px above the effect and get a positive velocityY,
                        // the mirror of case 31, so they travel toward positive y.
                        Mover2 np = new Mover2((int) this.posX + MathUtil.randomNonZero(20), (((int) this.posY + MathUtil.randomBelow(30)) - 72));
                        np.velocityY = 2 + MathUtil.randomBelow(4);
                        np.speed = 0;
                        np.lastY = MathUtil.randomBelow(this.modelB.variantCount);
                        np.lastX = MathUtil.randomRange(12, 20);

                        bullets.add(np);
                    }
                }
                // Zeroing velocityY at frame 5 stops the effect's own vertical drift once it
                // starts following the target.
                if (this.frameCount == 5) {
                    this.velocityY = 0;
                }

                this.posY += this.velocityY;

                // particles with speed 1 follow the vertical velocity
                for (int i = 0; i < bullets.size(); i++) {
                    Mover2 ep = (Mover2)bullets.get(i);
                    ep.step();
                    if (ep.speed == 1) {
                        ep.velocityY = this.velocityY;
                    }
                    if (ep.stepCount >= ep.lastX) {
                        bullets.remove(ep);
                        i--;
                    }
                }

                if (this.frameCount >= this.maxSteps && bullets.size() == 0) {
                    onStart();
                    return;
                }
            } break;

            case 33: {
                // Effect 25 is spawned every fifth frame near targetB, on the side set by
                // turnState.
                if (this.frameCount % 5 == 0) {
                    int xoff = 28;
                    if (this.turnState == 0) {
                        xoff = -28;
                    }

                    // The y is two thirds of the way up targetB after stackOffset, plus 10; for
                    // example y 200, stackOffset 0 and height 60 give 200 - 40 + 10 = 170.
                    Background.spawnBackgroundEffect((short) 25, 2, this.targetB.x + xoff, (this.targetB.y - this.targetB.stackOffset) - ((this.targetB.height / 3) << 1) + 10, this.turnState, this.targetB);
                }
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
            } break;

            case 35:
                if (this.frameCount >= this.maxSteps && bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;

            case 36:
                // Movement continues through frame maxSteps, and the branch finishes one frame
                // later because the end test is strictly greater than maxSteps.
                if (this.frameCount <= this.maxSteps) {
                    this.posX += this.velocityX;
                    this.posY += this.velocityY;
                }
                if (this.frameCount > this.maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 37:
                updateChargeShot();
                return;

            case 38:
            case 138:
                updateDrops();
                return;

            case 39: {
                // The effect hovers 20 px above the top of target each tick.
                if (this.target != null) {
                    this.posX = this.target.x;
                    this.posY = this.target.y - this.target.height - 20;
                }

                // On finishing, the follow-up is effect 40 with mode as its variant, or effect 175
                // when mode is 3.
                if (this.frameCount > this.maxSteps) {
                    onStart();

                    if (this.target != null) {
                        // With a target, spawnEffectTimed receives the target's id and type, and a
                        // second effect 108 is placed at the target's middle.
                        if (this.mode != 3) {
                            GameScreen.spawnEffectTimed((short) 40, this.mode, this.target.x, (this.target.y - this.target.height) - 20, this.target.id, this.target.type, this.mode, this.targetB);
                        } else {
                            GameScreen.spawnEffectTimed((short) 175, 0, this.target.x, (this.target.y - this.target.height) - 20, this.target.id, this.target.type, this.mode, this.targetB);
                        }
                        GameScreen.spawnEffectSimple((short) 108, 8, this.target.x, this.target.y - (this.target.height / 2), (byte) 0, this.targetB);
                    } else {
                        // Without a target, the follow-up is placed at the effect's own last
                        // position instead.
                        if (this.mode != 3) {
                            GameScreen.spawnEffectSimple((short) 40, this.mode, (int) this.posX, (int) this.posY, this.turnState, this.targetB);
                        } else {
                            GameScreen.spawnEffectSimple((short) 175, 0, (int) this.posX, (int) this.posY, this.turnState, this.targetB);
                        }
                    }
                    return;
                }
            } break;

            case 40: {
                // The effect hovers above target like case 39, and on frame 4 it also drops effect
                // 38 at the target's middle.
                if (this.target != null) {
                    this.posX = this.target.x;
                    this.posY = this.target.y - this.target.height - 20;
                    if (this.frameCount == 4) {
                        GameScreen.spawnEffectSimple((short) 38, 0, this.target.x, this.target.y - (this.target.height / 2), this.turnState, this.targetB);
                    }
                }
                if (this.frameCount == 4 && !GameCanvas2.lowGraphic) {
                    // The tile 85 px below the effect is probed. Tiles 0 or 2 get three effects
                    // spread 10 px apart; the probe is skipped in low-graphics mode.
                    int lt = GameCanvas2.tileMap.tileAt((int) this.posX, (int) this.posY + 85);
                    if (lt == 0 || lt == 2) {
                        GameScreen.spawnEffectSimple((short) 63, 0, (int) this.posX - 10, ((int) this.posY + 85) - 10, this.turnState, this.targetB);
                        GameScreen.spawnEffectSimple((short) 110, 0, (int) this.posX, ((int) this.posY + 85) - 10, this.turnState, this.targetB);
                        GameScreen.spawnEffectSimple((short) 63, 0, (int) this.posX + 10, ((int) this.posY + 85) - 10, this.turnState, this.targetB);
                    }
                }
                if (this.frameCount > this.maxSteps) {
                    onStart();
                    return;
                }
            } break;

            case 41: {
                // Only mode 1 relocates to the target and attaches effect 39 to it, once, on frame
                // 1; other modes just wait past maxSteps.
                if (this.mode == 1 && this.frameCount == 1 && this.target != null) {
                    this.posX = this.target.x;
                    this.posY = this.target.y - this.target.height - 20;
                    GameScreen.spawnEffectTimed((short) 39, 0, this.target.x, (this.target.y - this.target.height) - 20, this.target.id, this.target.type, (byte) 0, this.targetB);
                }
                if (this.frameCount > this.maxSteps) {
                    onStart();
                    return;
                }
            } break;

            case 44:
                // Effect 35 is spawned every fourth frame near targetA, using the same two-thirds
                // height rule as case 33 with a 25 px side offset.
                if (this.frameCount % 4 == 0) {
                    int xoff = 25;
                    if (this.turnState == 0) {
                        xoff = -25;
                    }

                    Background.spawnBackgroundEffect((short) 35, 0, this.targetA.x + xoff, (this.targetA.y - this.targetA.stackOffset) - ((this.targetA.height / 3) << 1) + 10, this.turnState, this.targetB);
                }
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 47:
                // update particles
                for (int i = 0; i < bullets.size(); i++) {
                    Mover2 p = (Mover2)bullets.get(i);
                    p.step();
                    if (p.stepCount >= p.lastX) {
                        bullets.remove(p);
                        i--;
                    }
                }
                // This branch ignores maxSteps and ends as soon as the list is empty, including on
                // a tick where it was already empty.
                if (bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;

            case 48:
            case 50:
            case 120:
                // Cases 48, 50 and 120 step every mover and add 1 to its velocityY each tick.
                // Nothing is removed, so the list is left as it is when the branch ends.
                for (int i = 0; i < bullets.size(); i++) {
                    Mover2 p = (Mover2)bullets.get(i);
                    p.step();
                    p.velocityY++;
                }

                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 49:
                this.posX += this.velocityX;
                this.posY += this.velocityY;
                if (this.frameCount >= this.maxSteps) {
                    // On finishing, effect 50 lands at target's middle and applyTurn(2, target)
                    // runs; this branch reads target without a null check.
                    GameScreen.spawnEffectSimple((short) 50, 0, (int) this.target.x, this.target.y - (int) (this.target.height / 2), this.turnState, this.targetB);
                    applyTurn(2, this.target);
                    onStart();
                    return;
                }
                break;

            case 51:
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 54:
                spawnRings();
                return;

            case 55:
                if (this.target != null) {
                    this.posX = this.target.x;
                    this.posY = this.target.y;
                }
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 56:
                // On frame 3 a target whose state is not 4 is moved onto the effect, and its
                // anchor is moved with it.
                if (this.frameCount == 3 && this.target != null && this.target.state != 4) {
                    this.target.x = (int) this.posX;
                    this.target.y = (int) this.posY;
                    this.target.anchorX = (int) this.posX;
                    this.target.anchorY = (int) this.posY;
                }
                if (this.frameCount >= this.maxSteps) {
                    // On finishing, target.busy is cleared before onStart.
                    this.target.busy = false;
                    onStart();
                    return;
                }
                break;

            case 59:
                updateLifecycle();
                return;

            case 60:
            case 107:
                // update particles
                for (int i = 0; i < bullets.size(); i++) {
                    Mover2 p = (Mover2)bullets.get(i);
                    p.step();
                }

                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 62:
                // spawn new particles
                if (this.frameCount <= this.maxSteps - 20 && this.frameCount % 2 == 1) {
                    Mover2 np = new Mover2((int) this.posX, (int) this.posY);
                    if (this.frameCount == 1) {
                        np.lastY = 0;
                    } else if (this.frameCount == this.maxSteps - 20) {
                        np.lastY = 2;
                    } else {
                        np.lastY = 1;
                    }
                    bullets.add(np);
                }

                this.posX += this.velocityX;
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 69:
            case 83:
                // Cases 69 and 83 end on elapsed milliseconds since lastTime reaching priority.
                // There is no return after onStart, so the bounce below still runs, and the branch
                // returns either way.
                if (GameCanvas2.lastUpdateMillis - this.lastTime >= this.priority) {
                    onStart();
                }

                // bounce every particle between 0 and -30
                for (int j = 0; j < bullets.size(); j++) {
                    Mover2 ep = (Mover2)bullets.get(j);

                    // Direction flips only after y has crossed 0 or -30, so y can overshoot by up
                    // to one step. For example y -2 with velocity 3 becomes 1; the next tick flips
                    // to -3 and gives -2.
                    if ((ep.velocityY > 0 && ep.y >= 0) || (ep.velocityY < 0 && ep.y <= -30)) {
                        ep.velocityY = -ep.velocityY;
                    }

                    ep.y += ep.velocityY;
                }
                return;

            case 70:
                // bounce every particle between 0 and -30
                for (int j = 0; j < bullets.size(); j++) {
                    Mover2 ep = (Mover2)bullets.get(j);

                    if ((ep.velocityY > 0 && ep.y >= 0) || (ep.velocityY < 0 && ep.y <= -30)) {
                        ep.velocityY = -ep.velocityY;
                    }

                    ep.y += ep.velocityY;
                }

                // On frame 30 the target is moved to the limitX and limitY point; this reads
                // target without a null check.
                if (this.frameCount == 30) {
                    this.target.x = (int) this.limitX;
                    this.target.y = (int) this.limitY;
                }

                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 73:
            case 74:
                // mode picks which coordinates change by scale each tick: modes 3 and 1 move posX
                // and limitY in opposite directions, modes 0, 2 and 4 move limitX and posY, and
                // any other mode changes nothing before the maxSteps test.
                if (this.mode == 3) {
                    this.posX += this.scale;
                    this.limitY += this.scale;
                } else if (this.mode == 0) {
                    this.limitX -= this.scale;
                    this.posY += this.scale;
                } else if (this.mode == 1) {
                    this.posX -= this.scale;
                    this.limitY -= this.scale;
                } else if (this.mode == 2) {
                    this.limitX += this.scale;
                    this.posY -= this.scale;
                } else if (this.mode == 4) {
                    this.limitX += this.scale;
                    this.posY += this.scale;
                }
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 75:
            case 78: {
                // The effect holds still for its first 10 frames and only then starts to move.
                if (this.frameCount > 10) {
                    this.posX += this.velocityX;
                    this.posY += this.velocityY;
                }

                // spawn new particles
                if (this.mode != 1 && this.frameCount < (this.maxSteps + 10)) {
                    // Mode 0 adds exactly one spark per tick; other modes draw the count from
                    // MathUtil.randomRange(1, 4).
                    int nextact = MathUtil.randomRange(1, 4);
                    if (this.mode == 0) {
                        nextact = 1;
                    }

                    for (int i = 0; i < nextact; i++) {
                        Mover2 np = new Mover2((int) this.posX + MathUtil.randomNonZero(4), (int) this.posY + MathUtil.randomNonZero(4));
                        np.lastY = MathUtil.randomBelow(3);
                        np.velocityY = -1 + MathUtil.randomBelow(3);
                        np.velocityX = MathUtil.randomNonZero(2);
                        // Each spark lives 8 plus MathUtil.randomBelow(4) steps, and its velocityY
                        // grows by one each tick in the loop below.
                        np.lastX = 8 + MathUtil.randomBelow(4);

                        bullets.add(np);
                    }
                }

                // update particles
                for (int i = 0; i < bullets.size(); i++) {
                    Mover2 p = (Mover2)bullets.get(i);
                    p.step();

                    p.velocityY++;
                    if (p.stepCount >= p.lastX) {
                        bullets.remove(p);
                        i--;
                    }
                }

                // The finish waits both for the extended spawn window and for the last spark to be
                // removed.
                if (this.frameCount >= (this.maxSteps + 10) && bullets.size() == 0) {
                    onStart();
                    return;
                }
            } break;

            case 76:
                // update particles
                for (int i = 0; i < bullets.size(); i++) {
                    Mover2 p = (Mover2)bullets.get(i);
                    p.step();

                    if (p.stepCount >= p.lastX) {
                        bullets.remove(p);
                        i--;
                    }
                }
                // Like case 47, this branch ends as soon as the list is empty, without checking
                // maxSteps.
                if (bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;

            case 79:
                this.posY += this.velocityY;
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 84:
                for (int i = 0; i < bullets.size(); i++) {
                    Mover2 p = (Mover2)bullets.get(i);
                    p.step();
                    // Past its lastX, a mover passes through two more lastY stages before removal.
                    // With lastX 10, stepCount 12 sets lastY 2, 14 sets 3, and 16 removes it; 11,
                    // 13 and 15 change nothing.
                    if (p.stepCount > p.lastX) {
                        if (p.stepCount - p.lastX == 2) {
                            p.lastY = 2;
                        }
                        if (p.stepCount - p.lastX == 4) {
                            p.lastY = 3;
                        }
                        if (p.stepCount - p.lastX == 6) {
                            bullets.remove(p);
                            i--;
                        }
                    }
                }
                if (bullets.size() == 0 && this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 85:
                restartCycleAlt();
                return;

            case 87:
            case 128:
                this.posX += this.velocityX;
                this.posY += this.velocityY;
                this.velocityY += this.scale;

                if (this.frameCount >= this.maxSteps) {
                    new StringBuffer("vo day 1 typesub = ").append(this.mode);
                    // This inner test is true only for case 128, so case 87 ends without the
                    // follow-up effect.
                    if (this.tickCounter == 128) {
                        new StringBuffer("vo day 2 typesub = ").append(this.mode);
                        // posX and posY are divided by 100 here, so this branch keeps its position
                        // in hundredths; for example posX 45000 places the follow-up at 450. A
                        // mode above 20 chooses effect 4, any other effect 92.
                        if (this.mode > 20) {
                            GameScreen.spawnEffectSimple((short) 4, 0, (int) this.posX / 100, (int) this.posY / 100, this.turnState, this.targetB);
                        } else {
                            GameScreen.spawnEffectSimple((short) 92, 0, (int) this.posX / 100, (int) this.posY / 100, this.turnState, this.targetB);
                        }
                    }
                    onStart();
                    return;
                }
                break;

            case 88: {
                this.posY += this.velocityY;

                // frameIndices is indexed by frameCount, so it needs more entries than the highest
                // frameCount reached here or the lookup throws ArrayIndexOutOfBoundsException.
                // Descent at 3 per tick starts on the first tick whose entry is 4.
                if (this.velocityY == 0 && this.frameIndices[this.frameCount] == 4) {
                    this.velocityY = 3;
                }

                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
            } break;

            case 93:
                // update particles
                for (int i = 0; i < bullets.size(); i++) {
                    Mover2 p = (Mover2)bullets.get(i);
                    p.step();
                    p.velocityY++;
                    if (p.stepCount >= p.lastX) {
                        bullets.remove(p);
                        i--;
                    }
                }

                // The list is stepped with growing velocityY, and the branch ends once it is empty
                // after the first frame, regardless of maxSteps.
                if (this.frameCount > 0 && bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;

            case 95:
                // update particles
                for (int i = 0; i < bullets.size(); i++) {
                    Mover2 p = (Mover2)bullets.get(i);
                    p.step();
                    // A mover that climbs more than 60 above its own height value is snapped back
                    // to it. This branch has no end test of its own.
                    if (p.y < p.height - 60) {
                        p.y = p.height;
                    }
                }
                return;

            case 96: {
                // update particles
                for (int i = 0; i < bullets.size(); i++) {
                    Particle p = (Particle)bullets.get(i);
                    p.age++;
                    // Each Particle drifts by its velocity until age reaches startY, then pins to
                    // the target's middle.
                    if (p.age < p.startY) {
                        p.positionX += p.velocityX;
                        p.positionY += p.velocityY;
                    } else {
                        if (this.target != null) {
                            p.velocityX = 0;
                            p.velocityY = 0;
                            p.positionX = this.target.x;
                            p.positionY = this.target.y - (this.target.height / 2);
                        }
                        // A missing target, a target in state 4 or a collidable target empties the
                        // list and ends the branch; the loop then stops because size has dropped
                        // to 0.
                        if (this.target == null || this.target.state == 4 || this.target.isCollidable()) {
                            bullets.clear();
                            onStart();
                        }
                    }
                }
                // The timeout subtracts startTime from lastUpdateMillis and compares the result
                // with durationSeconds without dividing.
                if (GameCanvas2.lastUpdateMillis - this.startTime >= this.durationSeconds) {
                    for (int i = 0; i < bullets.size(); i++) {
                        Particle p = (Particle)bullets.get(i);
                        for (int j = 0; j < 3; j++) {
                            // Each remaining Particle bursts into three effect 4 spawns at offsets
                            // (-20, -20), (0, 0) and (20, -20) from its position.
                            GameScreen.spawnEffectSimple((short) 4, 0, (int) p.positionX - 20 + (j * 20), (int) p.positionY - 20 + ((j % 2) * 20), this.turnState, this.targetB);
                        }
                    }
                    bullets.clear();
                    onStart();
                    return;
                }
            } break;

            case 97:
                this.posX += this.velocityX;
                this.posY += this.velocityY;
                // Effect 35 is spawned at the target on exactly frame maxSteps, and the branch
                // lingers 5 more frames.
                if (this.frameCount == this.maxSteps) {
                    if (this.target != null) {
                        GameScreen.spawnEffectSimple((short) 35, 0, this.target.x, this.target.y - (this.target.height / 2), this.turnState, this.targetB);
                    }
                }
                if (this.frameCount >= this.maxSteps + 5) {
                    onStart();
                    return;
                }
                break;

            case 98:
            case 99: {
                // A spark is added every third frame up to 5 frames before maxSteps, within 30 px
                // sideways and 10 px vertically of the effect.
                if (this.frameCount % 3 == 0 && this.frameCount <= this.maxSteps - 5) {
                    Mover2 np = new Mover2((int) this.posX + MathUtil.randomNonZero(30), (int) this.posY + MathUtil.randomNonZero(10));
                    bullets.add(np);
                }

                // onStart here is not followed by a return. The list is still updated on this
                // tick, and the branch returns either way.
                if (this.frameCount >= this.maxSteps && bullets.size() == 0) {
                    onStart();
                }
                // update particles
                for (int i = 0; i < bullets.size(); i++) {
                    Mover2 p = (Mover2)bullets.get(i);
                    p.stepCount++;
                    // Each spark lasts five ticks, counted here directly on stepCount without
                    // calling step.
                    if (p.stepCount >= 5) {
                        bullets.remove(p);
                        i--;
                    }
                }
                return;
            }

            case 101:
            case 104: {
                // spawn new particles
                if (this.frameCount == 3 || this.frameCount == 6) {
                    int amnt = MathUtil.randomRange(4, 7);
                    for (int i = 0; i < amnt; i++) {
                        Mover2 np = new Mover2((int) this.posX + MathUtil.randomNonZero(20), (int) this.posY + MathUtil.randomNonZero(10));
                        np.lastX = MathUtil.randomRange(8, 11);
                        np.velocityY = -MathUtil.randomRange(5, 7);

                        bullets.add(np);
                    }
                }

                for (int i = 0; i < bullets.size(); i++) {
                    Mover2 p = (Mover2)bullets.get(i);
                    p.step();
                    // The strict comparison keeps a mover one tick longer than the >= test used
                    // elsewhere.
                    if (p.stepCount > p.lastX) {
                        bullets.remove(p);
                        i--;
                    }
                }

                if (bullets.size() == 0 && this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
            } break;

            case 102: {
                if (this.target != null) {
                    // mode 0 sits 6 px to one side of the target and any other mode 6 px to the
                    // other side, 14 px below the target's middle.
                    if (this.mode == 0) {
                        this.posX = this.target.x + 6;
                    } else {
                        this.posX = this.target.x - 6;
                    }
                    this.posY = this.target.y - (this.target.height / 2) + 14;
                }
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
            } break;

            case 103:
                if (this.frameCount == 15) {
                    // speedLimit is set to -1 on frame 15; the branch otherwise just waits for
                    // maxSteps.
                    this.speedLimit = -1;
                }
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 106:
                if (this.target != null) {
                    // Each tick a target in state 4 is switched to state 2 with timer 10.
                    if (this.target.state == 4) {
                        this.target.state = 2;
                        this.target.timer = 10;
                    }
                }
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 108: {
                // update particles
                for (int i = 0; i < bullets.size(); i++) {
                    Mover2 p = (Mover2)bullets.get(i);
                    // velocityY grows only when stepCount is even, so it grows by one every other
                    // tick.
                    if (p.stepCount % 2 == 0) {
                        p.velocityY++;
                    }
                    p.step();
                }

                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
            } break;

            case 110:
            case 115:
                updateDecay();
                return;

            case 111: {
                if (this.target != null) {
                    this.posX = this.target.x;
                    this.posY = this.target.y;
                }
                // update particles
                for (int i = 0; i < bullets.size(); i++) {
                    Mover2 p = (Mover2)bullets.get(i);
                    p.step();

                    // Mover coordinates here are relative to the effect, which follows the target,
                    // and movers are removed once y goes below -210.
                    if (p.y < -210) {
                        bullets.removeAt(i);
                        i--;
                    }
                }

                // spawn new particles
                if (this.frameCount % 2 == 1) {
                    for (int i = 0; i < 3; i++) {
                        // Three movers are added on each odd frame, within 20 px of the origin
                        // sideways, with velocityY between -12 and -20.
                        Mover2 np = new Mover2(MathUtil.randomNonZero(20), -5 + MathUtil.randomBelow(10));
                        np.velocityY = -MathUtil.randomRange(12, 20);
                        np.lastY = MathUtil.randomBelow(this.modelB.variantCount);

                        bullets.add(np);
                    }
                }

                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
            } break;

            case 112: {
                // offsetX ramps up over the final 6 frames. With maxSteps 20, frames 14 to 20 give
                // 0, 1, 1, 2, 2, 3, 3 because of integer division.
                if (this.frameCount >= this.maxSteps - 6) {
                    this.offsetX = 3 - ((this.maxSteps - this.frameCount) / 2);
                } else {
                    this.offsetX = 0;
                }
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
            } break;

            case 113: {
                if (this.frameCount == 1) {
                    GameScreen.spawnEffectSimple((short) 63, 3, (int) this.posX, this.posY, this.turnState, this.targetB);
                }
                if (this.frameCount < 8) {
                    // The ring has 4 slots by default, 5 in mode 1 and 8 in mode 2. This gives a
                    // slot spacing of 90, 72 or 45, and the start angle is drawn below one
                    // spacing.
                    int nextax = 4;
                    int saver = -1;
                    if (this.mode == 1) {
                        nextax = 5;
                        saver = 0;
                    } else if (this.mode == 2) {
                        nextax = 8;
                    }

                    // random start angle for the ring
                    int start = MathUtil.randomBelow(360 / nextax);

                    // spawn one particle per ring slot, coordinates scaled by 1000
                    for (int j = 0; j < nextax; j++) {
                        Mover2 ep = new Mover2();
                        // Coordinates are scaled by 1000. The ring turns by 5 per frame, and its
                        // horizontal spread is frameCount times scale while the vertical spread
                        // uses scale - 4, so the ring is wider than tall.
                        ep.x = (int) this.posX * 1000 + (MathUtil.cos(MathUtil.normalizeAngle(start + ((360 / nextax) * j)) + (this.frameCount * 5)) * (this.frameCount * this.scale));
                        ep.y = (int) this.posY * 1000 + (MathUtil.sin(MathUtil.normalizeAngle(start + ((360 / nextax) * j)) + (this.frameCount * 5)) * (this.frameCount * (this.scale - 4)));

                        ep.speed = 0;
                        ep.startTick = 1;
                        // lastY 1 marks every even slot in mode 2 and slot 0 in mode 1. In other
                        // modes saver stays -1, so no slot is marked.
                        if (this.mode == 2) {
                            if (j % 2 == 0) {
                                ep.lastY = 1;
                            }
                        } else if (saver == j) {
                            ep.lastY = 1;
                        }

                        bullets.add(ep);
                    }
                }

                for (int i = 0; i < bullets.size(); i++) {
                    Mover2 ep = (Mover2)bullets.get(i);
                    ep.stepCount++;
                    if (ep.stepCount == 1) {
                        if (ep.speed == 0) {
                            // On a mover's first tick the tile at its unscaled position is probed.
                            // Tiles 0 or 2 spawn effect 66, with variant 0 for marked movers and 1
                            // otherwise.
                            int t = GameCanvas2.tileMap.tileAt(ep.x / 1000, ep.y / 1000);
                            if (t == 0 || t == 2) {
                                GameScreen.spawnEffectSimple((short) 66, ep.lastY == 1 ? 0 : 1, ep.x / 1000, ep.y / 1000, this.turnState, this.targetB);
                            } else {
                                // Any other tile sets visible, and the test below then removes the
                                // mover on this same tick.
                                ep.visible = true;
                            }
                        }
                        if (MathUtil.randomBelow(6) == 0) {
                            GameScreen.spawnEffectSimple((short) 110, ep.lastY == 1 ? 0 : 1, ep.x / 1000, ep.y / 1000, this.turnState, this.targetB);
                        }
                    }
                    // Remaining movers are dropped once a third of their stepCount reaches
                    // modelB.frameLimit.
                    if (ep.stepCount / 3 >= this.modelB.frameLimit || ep.visible) {
                        bullets.remove(ep);
                        i--;
                    }
                }
                if (this.frameCount >= this.maxSteps && bullets.size() == 0) {
                    onStart();
                    return;
                }
            } break;

            case 114:
                this.posX += this.velocityX;
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 116: {
                for (int i = 0; i < bullets.size(); i++) {
                    Mover2 ep = (Mover2)bullets.get(i);
                    ep.step();
                    if (ep.stepCount >= ep.lastX) {
                        bullets.remove(ep);
                        i--;
                    }
                }
                // On frames where frameCount % 5 is 1, a coin flip may add a longer-lived mover
                // lasting 12 to 18 steps.
                if (this.frameCount % 5 == 1 && this.frameCount < this.maxSteps) {
                    if (MathUtil.randomBelow(2) == 0) {
                        Mover2 ep = new Mover2();
                        ep.x = (int) this.posX + MathUtil.randomNonZero(10);
                        ep.y = (int) this.posY + MathUtil.randomBelow(20);
                        ep.velocityX = MathUtil.randomNonZero(3);
                        ep.velocityY = -MathUtil.randomRange(3, 7);
                        ep.lastX = MathUtil.randomRange(12, 18);
                        bullets.add(ep);
                    }
                }
                // On frames where frameCount % 4 is 1, a short-lived mover lasting 4 to 7 steps is
                // always added, so frame 1 can add one of each kind.
                if (this.frameCount % 4 == 1 && this.frameCount < this.maxSteps) {
                    Mover2 ep = new Mover2();
                    ep.x = (int) this.posX + MathUtil.randomNonZero(15);
                    ep.y = (int) this.posY + MathUtil.randomBelow(20);
                    ep.velocityX = MathUtil.randomNonZero(3);
                    ep.velocityY = -MathUtil.randomRange(3, 7);
                    ep.lastX = MathUtil.randomRange(4, 7);
                    bullets.add(ep);
                }
                if (this.frameCount >= this.maxSteps && bullets.size() == 0) {
                    onStart();
                    return;
                }
            } break;

            case 117:
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 119:
                // update particles
                for (int i = 0; i < bullets.size(); i++) {
                    Mover2 p = (Mover2)bullets.get(i);
                    p.step();
                    if (p.stepCount >= p.lastX) {
                        bullets.removeAt(i);
                        i--;
                    }
                }
                // Every third frame a mover is launched 6 px per tick sideways, toward negative x
                // when turnState is 0.
                if (this.frameCount % 3 == 0 && this.frameCount < this.maxSteps) {
                    Mover2 np = new Mover2();
                    np.x = (int) this.posX;
                    np.y = (int) this.posY;
                    if (this.turnState == 0) {
                        np.velocityX = -6;
                    } else {
                        np.velocityX = 6;
                    }
                    // Its lifetime equals the number of entries in frameIndices.
                    np.lastX = this.frameIndices.length;
                    bullets.add(np);
                }
                if (this.frameCount >= this.maxSteps && bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;

            case 126: {
                // update particles
                for (int i = 0; i < bullets.size(); i++) {
                    Particle p = (Particle)bullets.get(i);
                    p.step();
                    if (p.age >= p.startY) {
                        bullets.removeAt(i);
                        i--;
                    }
                }

                // spanY is the stage counter. The stages are tested in the order 2, 1, 0, so a
                // stage entered on this tick first runs on the next one.
                if (this.spanY == 2 && bullets.size() == 0) {
                    this.spanY = 3;
                    Particle par = new Particle();
                    par.lifetime = 1;
                    par.startY = 8;
                    par.positionX = (int) this.posX / 100;
                    par.positionY = (int) this.posY / 100;
                    par.velocityY = -4;
                    bullets.add(par);

                    GameScreen.spawnEffectSimple((short) 108, 7, ((int) this.posX / 100) - 4, ((int) this.posY / 100), this.turnState, this.targetB);
                    GameScreen.spawnEffectSimple((short) 108, 7, ((int) this.posX / 100) + 4, ((int) this.posY / 100), this.turnState, this.targetB);
                }
                // Stage 1 counts offsetX up from 0. At 8 it records targetB's point (15 px above
                // y) in accelY and spanX and sends a Particle from the effect toward it.
                if (this.spanY == 1) {
                    this.offsetX++;
                    if (this.offsetX == 8) {
                        this.spanY = 2;
                        this.accelY = this.targetB.x;
                        this.spanX = this.targetB.y - 15;
                        Particle par = new Particle();

                        // offset from the target point to this effect, in pixels
                        int deltaX = ((int) this.posX / 100) - this.accelY;
                        // The offset is in pixels because the effect's own position is kept in
                        // hundredths and is divided by 100 first.
                        int deltaY = ((int) this.posY / 100) - this.spanX;

                        par.lifetime = 0;

                        scaleIntoRect(deltaX, deltaY, par, this.accelY, this.spanX, (int) this.posX / 100, (int) this.posY / 100);
                        bullets.add(par);

                        // targetB.effectFlag is raised once the Particle is launched toward it.
                        this.targetB.effectFlag = true;
                    }
                }
                // Stage 0 is ballistic flight; scale is added to velocityY each tick.
                if (this.spanY == 0) {
                    this.posX += this.velocityX;
                    this.posY += this.velocityY;

                    this.velocityY += this.scale; // add gravity

                    // Once velocityY is no longer negative, the effect stops, sets scale to 6,
                    // spawns effect 85 and resets offsetX for stage 1.
                    if (this.velocityY >= 0) {
                        this.velocityX = 0;
                        this.velocityY = 0;
                        this.scale = 6;
                        this.spanY = 1;

                        GameScreen.spawnEffect((short) 85, 0, (int) this.posX / 100, (int) this.posY / 100, 500, this.turnState, this.targetB);
                        this.offsetX = 0;
                    }
                }
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
            } break;

            case 127:
                // While frameCount is below 4, targetB's timer is held at 33 and its aimDirection
                // is set to turnState.
                if (this.frameCount < 4) {
                    this.targetB.timer = 33;
                    this.targetB.aimDirection = this.turnState;
                }
                this.posX += this.velocityX;
                this.posY += this.velocityY;
                if (this.frameCount >= this.maxSteps) {
                    // mode 20 or more spawns effect 128. Below 20, a last digit above 3 other than
                    // 7 sets target.cryText, choosing gruu for 10 or more: 14 sets gruuCryText, 5
                    // sets gauCryText, 17 spawns effect 128, 2 spawns effect 126.
                    if (this.mode >= 20) {
                        new StringBuffer("vo day 02 typesub = ").append(this.mode);
                        GameScreen.spawnEffectSimple((short) 128, this.mode, (int) this.posX, (int) this.posY, (byte) 0, this.target);
                    } else {
                        if (this.mode % 10 > 3 && this.mode % 10 != 7) {
                            if (this.target != null) {
                                if (this.mode >= 10) {
                                    this.target.cryText = UiStrings.gruuCryText;
                                } else {
                                    this.target.cryText = UiStrings.gauCryText;
                                }
                            }
                        } else {
                            new StringBuffer("vo day 00 typesub = ").append(this.mode);
                            if (this.mode >= 10) {
                                new StringBuffer("vo day 01 typesub = ").append(this.mode);
                                GameScreen.spawnEffectSimple((short) 128, this.mode, (int) this.posX, (int) this.posY, (byte) 0, this.target);
                            } else {
                                new StringBuffer("vo day 02 typesub = ").append(this.mode);
                                GameScreen.spawnEffectSimple((short) 126, this.mode, (int) this.posX, (int) this.posY, (byte) 0, this.target);
                            }
                        }
                    }
                    onStart();
                    return;
                }
                break;

            case 130: {
                // update particles
                for (int i = 0; i < bullets.size(); i++) {
                    Mover2 p = (Mover2)bullets.get(i);
                    p.x += p.velocityX;
                    p.y += p.velocityY;

                    // Movers are relative to the effect, drift by their velocity and are dropped
                    // once y reaches -60.
                    if (p.y <= -60) {
                        bullets.removeAt(i);
                        i--;
                    }
                }

                // spawn new particles
                if (this.frameCount % 10 == 0) {
                    // Every tenth frame five movers are added near the origin with velocityY -4.
                    for (int i = 0; i < 5; i++) {
                        Mover2 np = new Mover2();
                        np.x = MathUtil.randomNonZero(15);
                        np.y = 10 - MathUtil.randomBelow(40);
                        np.speed = 1 + MathUtil.randomBelow(3);
                        np.velocityY = -4;
                        np.lastY = MathUtil.randomBelow(12);

                        bullets.add(np);
                    }
                }

                // Elapsed time is divided by 1000, so durationSeconds counts whole seconds; with
                // startTime 0, a lastUpdateMillis of 2500 gives 2 and ends a 2-second run. A
                // missing target ends it at once.
                if (((GameCanvas2.lastUpdateMillis - this.startTime) / 1000L >= this.durationSeconds || this.target == null)) {
                    onStart();
                    return;
                }
            } break;

            case 131:
            case 152: {
                // Cases 131 and 152 only wait for the same seconds timer or for target to
                // disappear.
                if (((GameCanvas2.lastUpdateMillis - this.startTime) / 1000L >= this.durationSeconds) || this.target == null) {
                    onStart();
                    return;
                }
            } break;

            case 132:
                this.posX += this.velocityX;
                // In mode 1, while velocityX is at most 20, it drops by 2 each tick unless
                // turnState is 2, where the +2 cancels it; for example 10 becomes 8, 6 and so on.
                if (this.mode == 1 && this.velocityX <= 20) {
                    this.velocityX -= 2;
                    if (this.turnState == 2) {
                        this.velocityX += 2;
                    }
                }
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 135: // horizontal move, speed halves each frame
                this.posX += this.velocityX;
                // Halving each tick lets the push fade quickly; for example 16 moves the effect by
                // 16, 8, 4, 2 and so on.
                this.velocityX /= 2;
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 137:
                // Movers slide with the effect's own velocityX rather than their own and are
                // dropped when stepCount reaches lastX.
                for (int i = 0; i < bullets.size(); i++) {
                    Mover2 ep = (Mover2)bullets.get(i);
                    ep.x += this.velocityX;
                    ep.stepCount++;
                    if (ep.stepCount >= ep.lastX) {
                        bullets.removeAt(i);
                        i--;
                    }
                }
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 140:
            case 167:
                for (int i = 0; i < bullets.size(); i++) {
                    Mover2 ep = (Mover2)bullets.get(i);
                    // Each tick a mover has a one in three chance to jump to a small random offset
                    // from the effect, producing a jitter.
                    if (MathUtil.randomBelow(3) == 0) {
                        ep.x = (int) this.posX + MathUtil.randomNonZero(3);
                        ep.y = (int) this.posY + MathUtil.randomNonZero(3);
                    }
                }
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 143:
                this.posY += this.velocityY;
                // A negative velocityY moves toward zero by one per tick; for example -4 moves the
                // effect by -4, -3, -2, -1 and then it stops.
                if (this.velocityY < 0) {
                    this.velocityY++;
                }
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 146:
                for (int i = 0; i < bullets.size(); i++) {
                    Mover2 ep = (Mover2)bullets.get(i);
                    ep.step();
                }
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 147:
                updateSpawnCycle();
                return;

            case 150:
                if (this.target != null) {
                    this.posX = this.target.x;
                    this.posY = this.target.y - this.target.height;
                }
                // The effect sits on top of target and ends on the seconds timer or when target is
                // gone.
                if (((GameCanvas2.lastUpdateMillis - this.startTime) / 1000L >= this.durationSeconds) || this.target == null) {
                    onStart();
                    return;
                }
                break;

            case 153: {
                // A fixed schedule: offsetX becomes 1 at frame 20 and 2 at frame 40, and velocityY
                // becomes -1 at frame 50 and -2 at frame 60.
                if (this.frameCount == 20) {
                    this.offsetX = 1;
                } else if (this.frameCount == 40) {
                    this.offsetX = 2;
                } else if (this.frameCount == 50) {
                    this.velocityY = -1;
                } else if (this.frameCount == 60) {
                    this.velocityY = -2;
                }
                // Horizontal sway is random: one tick in ten before frame 50 and one in six after
                // it get a velocity from MathUtil.randomSignedRange(1, 2), and every other tick it
                // is 0.
                if (this.frameCount >= 50) {
                    if (MathUtil.randomBelow(6) == 0) {
                        this.velocityX = MathUtil.randomSignedRange(1, 2);
                    } else {
                        this.velocityX = 0;
                    }
                } else {
                    if (MathUtil.randomBelow(10) == 0) {
                        this.velocityX = MathUtil.randomSignedRange(1, 2);
                    } else {
                        this.velocityX = 0;
                    }
                }
                for (int i = 0; i < bullets.size(); i++) {
                    Mover2 ep = (Mover2)bullets.get(i);
                    ep.step();
                    // wrap particles horizontally around the visible screen
                    if (ep.x < Screen.cachedView.x) {
                        // Wrapping shifts by exactly one screen width, so a mover that jumps more
                        // than a width in one tick stays off screen.
                        ep.x += TouchGameCanvas.screenWidth;
                    } else if (ep.x > Screen.cachedView.x + TouchGameCanvas.screenWidth) {
                        ep.x -= TouchGameCanvas.screenWidth;
                    }

                    if (ep.stepCount >= ep.lastX) {
                        bullets.removeAt(i);
                        i--;
                    }
                }

                if (this.frameCount >= 140 && this.frameCount <= 180) {
                    // From frame 140 to 180 a row of movers is seeded across the view in 10 px
                    // columns, each with a one in four chance; a width of 240 gives 23 columns
                    // starting at view.x + 5.
                    for (int i = 0; i < (TouchGameCanvas.screenWidth / 10) - 1; i++) {
                        if (MathUtil.randomBelow(4) == 0) {
                            Mover2 ep = new Mover2(Screen.cachedView.x + 5 + (i * 10) + MathUtil.randomBelow(3), (int) this.posY);
                            ep.velocityY = 5;
                            ep.velocityX = MathUtil.randomNonZero(2);
                            // Lifetime is a fifth of the screen height plus a random offset of up
                            // to 10.
                            ep.lastX = (TouchGameCanvas.screenHeight / 5) + MathUtil.randomNonZero(10);
                            ep.lastY = MathUtil.randomBelow(9);

                            bullets.add(ep);
                        }
                    }
                }

                this.posX += this.velocityX;
                this.posY += this.velocityY;

                if (this.frameCount >= this.maxSteps && bullets.size() == 0) {
                    onStart();
                    return;
                }
            } break;

            case 154:
            case 155: {
                // particles circle around the effect with a shrinking radius
                for (int i = 0; i < bullets.size(); i++) {
                    Mover2 ep = (Mover2)bullets.get(i);
                    ep.x = (MathUtil.cos(MathUtil.normalizeAngle(ep.speed)) * this.scale / 1000) + (int) this.posX;
                    ep.y = (MathUtil.sin(MathUtil.normalizeAngle(ep.speed)) * this.scale / 1000) + (int) this.posY;
                    ep.speed += 30;
                }
                this.scale -= 2;
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
            } break;

            case 156: {
                // Elapsed milliseconds are divided by 100, so durationSeconds counts tenths of a
                // second in this branch; onStart has no return here.
                if (((GameCanvas2.lastUpdateMillis - this.startTime) / 100L >= this.durationSeconds) || this.target == null) {
                    onStart();
                }
                if (this.target != null) {
                    this.posX = this.target.x;
                    this.posY = this.target.y - this.target.height;
                }
                // spanX accumulates velocityY while a negative velocityY rises toward 0 by one per
                // tick, then stops changing.
                this.spanX += this.velocityY;
                if (this.velocityY < 0) {
                    this.velocityY++;
                    return;
                }
            } break;

            case 157:
                this.posX += this.velocityX;
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 158:
                // stateCode sets the side of the trailing effect 108 spawns. They appear every
                // third frame before frame 30 and every frame from 30, when a second trail on the
                // other side also starts.
                if (this.frameCount % 3 == 0 || this.frameCount >= 30) {
                    GameScreen.spawnEffectSimple((short) 108, (byte) MathUtil.randomRange(7, 9), (int) this.posX - (this.stateCode * 5), (int) this.posY + 5, (byte) 0, this.targetB);
                }
                if (this.frameCount >= 30) {
                    GameScreen.spawnEffectSimple((short) 108, (byte) MathUtil.randomRange(7, 9), (int) this.posX + (this.stateCode * 5), (int) this.posY - 5, (byte) 0, this.targetB);
                }
                // Frames 30 to 36 push velocityY down by 3 and velocityX by stateCode each tick, a
                // sharp launch.
                if (this.frameCount >= 30 && this.frameCount <= 36) {
                    this.velocityY -= 3;
                    this.velocityX -= this.stateCode;
                }
                for (int i = 0; i < bullets.size(); i++) {
                    Mover2 ep = (Mover2)bullets.get(i);
                    ep.step();
                    // wrap particles horizontally around the visible screen
                    if (ep.x < Screen.cachedView.x) {
                        ep.x += TouchGameCanvas.screenWidth;
                    } else if (ep.x > Screen.cachedView.x + TouchGameCanvas.screenWidth) {
                        ep.x -= TouchGameCanvas.screenWidth;
                    }

                    if (ep.stepCount >= ep.lastX) {
                        bullets.removeAt(i);
                        i--;
                    }
                }
                if (this.frameCount == 50) {
                    this.speedLimit = 0;
                }
                if (this.frameCount >= 40 && this.frameCount <= 48 && this.frameCount % 2 == 0 && !GameCanvas2.lowGraphic) {
                    // Frames 40 to 48 place five effect 120 spawns a fifth of the screen apart.
                    // With width 240 they fall at view.x + 20, 68, 116, 164 and 212, mirrored from
                    // the right edge when turnState is 2.
                    int xoff = Screen.cachedView.x + 20 + ((this.frameCount - 40) / 2) * (TouchGameCanvas.screenWidth / 5);
                    if (this.turnState == 2) {
                        xoff = Screen.cachedView.x + TouchGameCanvas.screenWidth - 20 - ((this.frameCount - 40) / 2) * (TouchGameCanvas.screenWidth / 5);
                    }
                    GameScreen.spawnEffectSimple((short) 120, 0, xoff, Screen.cachedView.y + 50, this.turnState, this.targetB);
                }
                // Frames 50 to 54 add three more, a third of the screen apart and 20 px higher.
                if (this.frameCount >= 50 && this.frameCount <= 54 && this.frameCount % 2 == 0) {
                    int xoff = Screen.cachedView.x + 40 + ((this.frameCount - 50) / 2) * (TouchGameCanvas.screenWidth / 3);
                    if (this.turnState == 2) {
                        xoff = Screen.cachedView.x + TouchGameCanvas.screenWidth - 20 - ((this.frameCount - 50) / 2) * (TouchGameCanvas.screenWidth / 3);
                    }
                    GameScreen.spawnEffectSimple((short) 120, 0, xoff, Screen.cachedView.y + 30, this.turnState, this.targetB);
                }
                // From frame 40 to 90 movers rain in from just above the top of the view, using
                // the same column rule as case 153.
                if (this.frameCount >= 40 && this.frameCount <= 90) {
                    for (int i = 0; i < (TouchGameCanvas.screenWidth / 10) - 1; i++) {
                        if (MathUtil.randomBelow(4) == 0) {
                            Mover2 ep = new Mover2(Screen.cachedView.x + 5 + (i * 10) + MathUtil.randomBelow(3), Screen.cachedView.y - 10);
                            ep.velocityY = 5;
                            ep.velocityX = MathUtil.randomNonZero(2);
                            ep.lastX = (TouchGameCanvas.screenHeight / 5) + MathUtil.randomNonZero(10);
                            ep.lastY = MathUtil.randomBelow(9);
                            bullets.add(ep);
                        }
                    }
                }

                this.posX += this.velocityX;
                this.posY += this.velocityY;

                if (this.frameCount >= this.maxSteps && bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;

            case 160: {
                for (int i = 0; i < bullets.size(); i++) {
                    Mover2 ep = (Mover2)bullets.get(i);
                    ep.x += ep.velocityX;
                    ep.y += ep.velocityY;

                    // All movers drift by +1 in y during frames 6 to 12 and by -1 otherwise.
                    if (this.frameCount >= 6 && this.frameCount <= 12) {
                        ep.velocityY = 1;
                    } else {
                        ep.velocityY = -1;
                    }

                    // After frame 10 the first and last movers are marked visible and the rest get
                    // a random lastY of 2 or 3; after frame 14 the second mover is also marked.
                    if (this.frameCount > 10) {
                        if (i == 0 || i == bullets.size() - 1) {
                            ep.visible = true;
                        } else {
                            ep.lastY = 2 + MathUtil.randomBelow(2);
                        }
                    }
                    if (this.frameCount > 14 && i == 1) {
                        ep.visible = true;
                    }
                }
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
            } break;

            case 161:
                for (int i = 0; i < bullets.size(); i++) {
                    Mover2 ep = (Mover2)bullets.get(i);
                    ep.step();
                    if (ep.stepCount >= ep.lastX) {
                        bullets.removeAt(i);
                        i--;
                    }
                }
                // Before frame 20 - frameIndex, velocityX flips sign with a one in four chance
                // each tick. After that, both velocities decay by one per tick toward 0, and
                // velocityY only while negative.
                if (this.frameCount < 20 - this.frameIndex) {
                    if (MathUtil.randomBelow(4) == 0) {
                        this.velocityX = -this.velocityX;
                    }
                } else {
                    if (this.velocityX > 0) {
                        this.velocityX--;
                    }
                    if (this.velocityX < 0) {
                        this.velocityX++;
                    }
                    if (this.velocityY < 0) {
                        this.velocityY++;
                    }
                }
                // The burst comes depth frames after the sway ends; with frameIndex 0 and depth 5
                // the sway stops at frame 20 and the burst fires at frame 25.
                if (this.frameCount == 20 + this.depth - this.frameIndex) {
                    int amnt = 7 + MathUtil.randomBelow(3);
                    for (int j = 0; j < amnt; j++) {
                        Mover2 ep = new Mover2();
                        // Burst movers use coordinates scaled by 100 and live 6 to 8 steps.
                        ep.x = (int) this.posX * 100 + MathUtil.randomNonZero(200);
                        ep.y = (int) this.posY * 100 + MathUtil.randomNonZero(200);
                        ep.velocityX = MathUtil.randomNonZero(200);
                        ep.velocityY = MathUtil.randomNonZero(200);
                        ep.lastY = 2 + MathUtil.randomBelow(2);
                        ep.lastX = 6 + MathUtil.randomBelow(3);
                        bullets.add(ep);
                    }
                }

                this.posX += this.velocityX;
                this.posY += this.velocityY;

                if (this.frameCount >= this.maxSteps && bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;

            case 162:
                // On frame 20 vertical motion stops, and on frames 100, 105 and 110 effect 10
                // lands on target. This branch reads target without a null check.
                if (this.frameCount == 20) {
                    this.velocityY = 0;
                }
                if (this.frameCount == 100 || this.frameCount == 105 || this.frameCount == 110) {
                    GameScreen.spawnEffectSimple((short) 10, 0, this.target.x, (this.target.y - this.target.stackOffset) - (this.target.height / 2), this.turnState, this.target);
                }
                if (this.frameCount > 30 && this.frameCount < 120) {
                    // Between frames 31 and 119 target.stackOffset grows with time, from (31 - 20)
                    // / 10 = 1 up to 9.
                    this.target.stackOffset = (this.frameCount - 20) / 10;
                }

                this.posY += this.velocityY;
                this.posX += this.velocityX;

                if (this.frameCount == 114) {
                    // On frame 114 the effect jumps to the target's raised middle in coordinates
                    // scaled by 100. It is launched with velocityX 50, or -50 when
                    // target.aimDirection is 0, and velocityY -15.
                    this.posX = this.target.x * 100;
                    this.posY = (this.target.y - this.target.stackOffset - (this.target.height / 2)) * 100;
                    this.velocityX = 50;
                    if (this.target.aimDirection == 0) {
                        this.velocityX = -50;
                    }
                    this.velocityY = -15;
                }
                if (this.frameCount >= this.maxSteps) {
                    // Only when target is the same object as GameScreen.gameState does the finish
                    // also switch the main menu to state 1 and clear entities and input.
                    if (this.target == GameScreen.gameState) {
                        Player2.startSet = true;
                        GameCanvas2.mainMenu.menuState = 1;

                        GameCanvas2.mainMenu.setScreen(GameCanvas2.gameState);
                        GameCanvas2.mainMenu.selection = 0;
                        GameScreen.gameState.clearEntities();
                        GameCanvas2.resetInput();
                    }
                    // clearRain runs on every finish of this branch, whichever target it had.
                    GameScreen.clearRain();
                    onStart();
                    return;
                }
                break;

            case 163:
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 164: {
                // turnLimit cycles 0, 1, 2 once per tick.
                this.turnLimit++;
                if (this.turnLimit > 2) {
                    this.turnLimit = 0;
                }
                boolean finaler = true;
                for (int i = 0; i < bullets.size(); i++) {
                    Mover2 ep = (Mover2)bullets.get(i);
                    // A mover with stepCount 0 is still flying; at maxSteps it is switched to 1,
                    // which starts its countdown.
                    if (ep.stepCount == 0) {
                        finaler = false;
                        if (this.frameCount >= this.maxSteps) {
                            ep.stepCount = 1;
                        } else {
                            ep.x += ep.velocityX;
                            ep.y += ep.velocityY;
                        }
                    } else if (ep.stepCount > 0) {
                        ep.stepCount++;
                        // Counting movers are removed once (stepCount - 1) / 2 reaches 5, at
                        // stepCount 11, ten ticks after the switch.
                        if ((ep.stepCount - 1) / 2 >= 5) {
                            ep.stepCount = -1;
                            bullets.remove(ep);
                            i--;
                        }
                        finaler = false;
                    }
                }

                // finaler stays true only when no mover has a stepCount of 0 or more, including an
                // empty list.
                if (finaler) {
                    onStart();
                    return;
                }
            } break;

            case 165:
                // turnLimit advances on even global frames and wraps after 3, cycling 0 to 3 at
                // half speed.
                if (GameCanvas2.frameCounter % 2 == 0) {
                    this.turnLimit++;
                }
                if (this.turnLimit > 3) {
                    this.turnLimit = 0;
                }
                // The branch lasts only while targetB.animState is 5 and ignores maxSteps.
                if (this.targetB.animState != 5) {
                    onStart();
                    return;
                }
                break;

            case 166:
                // Each tick copies the next animFrames entry into turnLimit. Running past the end
                // resets the cursor to 0 and calls onStart, and an empty array copies nothing.
                this.frameIndex2++;
                if (this.frameIndex2 >= this.animFrames.length) {
                    this.frameIndex2 = 0;
                    onStart();
                }
                // After a wrap this copies entry 0, so the first frame is shown again on the
                // finishing tick.
                if (this.frameIndex2 < this.animFrames.length) {
                    this.turnLimit = this.animFrames[this.frameIndex2];
                }
                return;

            case 168:
                // Same as case 48: every mover is stepped and its velocityY grows by one, with no
                // removal.
                for (int i = 0; i < bullets.size(); i++) {
                    Mover2 p = (Mover2)bullets.get(i);
                    p.step();
                    p.velocityY++;
                }
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
                break;

            case 175: {
                if (this.target != null) {
                    this.posX = this.target.x;
                    this.posY = this.target.y - this.target.height - 20;

                    if (this.frameCount == 4) {
                        GameScreen.spawnEffectSimple((short) 38, 0, this.target.x, this.target.y - (this.target.height / 2), this.turnState, this.targetB);
                    }
                }

                // Like case 40, but a floor tile 0 or 2 gets two effects 75 px below the effect
                // instead of three spread ones.
                if (this.frameCount == 4 && !GameCanvas2.lowGraphic) {
                    int lt = GameCanvas2.tileMap.tileAt((int) this.posX, (int) this.posY + 85);
                    if (lt == 0 || lt == 2) {
                        GameScreen.spawnEffectSimple((short) 63, 0, (int) this.posX, (int) this.posY + 75, this.turnState, this.targetB);
                        GameScreen.spawnEffectSimple((short) 110, 0, (int) this.posX, (int) this.posY + 75, this.turnState, this.targetB);
                    }
                }

                if (this.frameCount > this.maxSteps) {
                    onStart();
                    return;
                }
            } break;

            case 177:
                // Vertical move only, ending at maxSteps.
                this.posY += this.velocityY;
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                    return;
                }
                break;

            default:
                // Any tickCounter not listed above has no motion and only waits for maxSteps.
                if (this.frameCount >= this.maxSteps) {
                    onStart();
                }
                break;
        }
    }
}
