/*
 * Runs one tick of an effect whose kind is the inherited tickCount value, dispatched by one large
 * switch in advance. Each call first increments stepCount. The selected case then moves x and y by
 * the velocities, follows or changes a Player, spawns further effects through GameWorld.addEffect
 * or Background.spawn, and ages the Mover or Particle objects held in particles. Most cases call
 * onEnter once stepCount reaches maxSteps, some with extra ticks or only after particles empties.
 * Cases 96, 130, 131, 150, 152 and 156 instead compare MainCanvas.lastFrameTime with startTime and
 * duration, and case 69/83 compares it with seed and lifeTime.
 */
package unnamed;

public final class ActorBehavior extends Chaser {
    /**
     * Sub-kind of the effect. It picks a branch in cases 6, 39, 73/74, 75/78, 102, 113, 127 and
     * 132. It defaults to 0, which takes the first or plain branch in most of those cases.
     */
    private byte variant = 0;
    /**
     * Child objects owned by this effect. Depending on the case they are Mover or Particle
     * instances, and each case casts every element to the one type it expects. The list must
     * therefore hold only that type while the case runs.
     */
    private ObjectList particles = new ObjectList();
    /**
     * Only case 161 reads this. It moves both the end of the jitter phase and the burst step
     * earlier by the same amount.
     */
    private int phaseOffset = 0;
    /**
     * Only case 161 reads this: the number of ticks between the end of the jitter phase and the
     * burst. With phaseOffset 0 and rangeCount 5, jitter runs until step 19 and the burst fires at
     * step 25.
     */
    private int rangeCount;
    /**
     * The Player that several cases follow, reposition or change. Most cases check it for null,
     * but cases 49, 56 (at its end), 70 and 162 read it directly, so it must be set for those
     * kinds.
     */
    private Player target;
    /**
     * Case 88 indexes this with stepCount while velY is still 0, so it then needs more than
     * maxSteps entries. Case 119 uses its length as each emitted mover's lifetime.
     */
    private int[] frameOffsets;
    /**
     * Compared with MainCanvas.lastFrameTime. Case 96 uses the raw difference, cases 130, 131, 150
     * and 152 divide it by 1000, and case 156 divides it by 100. duration must be given in the
     * unit of the case that reads it.
     */
    private long startTime;
    private int duration;
    /**
     * Sequence of frame values that case 166 plays through, one per tick, using frameIndex as the
     * cursor.
     */
    private int[] frames;
    private int frameIndex;

    // Advances the effect by one tick; what happens depends on the effect type.
    public final void advance() {
        // Incremented before dispatch, so every check below sees the count including this tick. If
        // the count starts at zero, a test such as stepCount == 5 fires on the fifth call.
        this.stepCount++;
        // tickCount selects the effect kind and is never changed here. The stepCount/maxSteps pair
        // is the usual clock.
        switch (this.tickCount) {
            case 0:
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
                // Straight-line movers. The clamp below applies only when threshold and offsetY
                // are both nonzero. Once x passes threshold, x is pinned there and y creeps down
                // by 5 per tick until it reaches offsetY + 20. For example, with threshold 300,
                // offsetY 100 and y 110, x stays at 300 while y goes to 115, then 120, then stops
                // because 120 is not below 120.
                this.x += this.velX;
                this.y += this.velY;
                if (this.x > this.threshold && this.threshold != 0 && this.offsetY != 0) {
                    this.x = this.threshold;
                    if (this.y < this.offsetY + 20) {
                        this.y += 5;
                    }
                }
                // This end test is repeated in most cases: the effect hands off to onEnter on the
                // tick that stepCount reaches maxSteps, and returns right after so no further work
                // runs.
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 6:
                // Variant 3 leaves a trail. Each trail mover's own stepCount advances once per
                // tick, and the mover is dropped once that count reaches leftSprite.frameCount.
                if (this.variant == 3) {
                    int i = 0;
                    while (i < this.particles.size()) {
                        Mover m = (Mover) this.particles.get(i);
                        m.stepCount++;
                        if (m.stepCount >= leftSprite.frameCount) {
                            this.particles.removeAt(i);
                            // After removeAt the next element shifts into index i. Stepping i back
                            // keeps the i++ below from skipping it. Every aging loop in this
                            // method uses this idiom.
                            i--;
                        }
                        i++;
                    }
                    // A new trail point is added every third tick while the effect is still alive,
                    // and never when MainCanvas.lowGraphic is set.
                    if (this.stepCount < this.maxSteps && this.stepCount % 3 == 0 && !MainCanvas.lowGraphic) {
                        this.particles.add(new Mover(this.x, this.y));
                    }
                }
                this.x += this.velX;
                this.y += this.velY;
                // subX acts as vertical acceleration here, giving an arc. With velY -10 and subX
                // 2, the effect rises by 10, 8, 6 and so on, then starts falling.
                this.velY += this.subX;
                // For variant 3 the effect outlives maxSteps until its last trail point expires,
                // so the trail never vanishes all at once.
                if (this.stepCount >= this.maxSteps && (this.variant != 3 || this.particles.size() == 0)) {
                    if (this.tickCount == 128) {
                        GameWorld.addEffect((short) 92, 0, this.x / 100, this.y / 100, this.direction, this.lastTarget);
                    }
                    onEnter();
                    return;
                }
                return;
            case 7:
                int i2 = 0;
                // The index advances only when a particle is kept, because remove shifts the next
                // particle into the same slot. A particle is spent once its age reaches baseY, and
                // a Background spawn then marks where it ended, at accX/accY.
                while (i2 < this.particles.size()) {
                    Particle p = (Particle) this.particles.get(i2);
                    p.update();
                    if (p.age < p.baseY) {
                        i2++;
                    } else {
                        this.particles.remove(p);
                        Background.spawn((short) 1, 0, p.accX, p.accY, this.direction, this.lastTarget);
                    }
                }
                // Fires four shots, on steps 10, 13, 16 and 19.
                if (this.stepCount == 10 || this.stepCount == 13 || this.stepCount == 16 || this.stepCount == 19) {
                    // The aim point is seeded 140 to the left of x when focusTarget.side is 0, or
                    // 140 to the right otherwise, at the current height. updateAim runs before the
                    // deltas are read, so it can replace threshold and offsetY.
                    this.threshold = this.x + (this.focusTarget.side == 0 ? -140 : 140);
                    this.offsetY = this.y;
                    updateAim();
                    int stepX = this.threshold - this.x;
                    int stepY = this.offsetY - this.y;
                    // The delta sets up the new Particle through computeSize, and the angle of the
                    // same delta selects its lifetime through lookupSize.
                    int angle = MathUtil.atan2(stepX, stepY);
                    Particle p2 = computeSize(stepX, stepY, new Particle());
                    p2.lifetime = lookupSize(angle);
                    this.particles.add(p2);
                    Background.spawn((short) 3, 0, this.x, this.y, this.direction, this.lastTarget);
                }
                // Ends only after the last shot has expired, even if maxSteps came earlier.
                if (this.stepCount >= this.maxSteps && this.particles.size() == 0) {
                    onEnter();
                    return;
                }
                return;
            case 11:
                // Delegating kinds return right after their helper, so no end check is done here
                // for them.
                updateBullets();
                return;
            case 13:
                updateSpread();
                return;
            case 14:
            case 18:
                this.y += this.velY;
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 15:
                // Three spawns at steps 5, 10 and 15. The horizontal offset is mirrored when
                // direction is 0. With focusTarget.posY 200 and bodyHeight 40, the body centre is
                // 180, so the first and third spawns sit at y 175 and the middle one at 185, 30
                // rather than 20 to the side.
                if (this.stepCount == 5) {
                    int c = 20;
                    if (this.direction == 0) {
                        c = -20;
                    }
                    Background.spawn((short) 16, 1, this.x + c, (this.focusTarget.posY - (this.focusTarget.bodyHeight / 2)) - 10 + 5, this.direction, this.lastTarget);
                }
                if (this.stepCount == 10) {
                    int c2 = 30;
                    if (this.direction == 0) {
                        c2 = -30;
                    }
                    Background.spawn((short) 16, 2, this.x + c2, this.focusTarget.posY - (this.focusTarget.bodyHeight / 2) + 5, this.direction, this.lastTarget);
                }
                if (this.stepCount == 15) {
                    int c3 = 20;
                    if (this.direction == 0) {
                        c3 = -20;
                    }
                    Background.spawn((short) 16, 1, this.x + c3, (this.focusTarget.posY - (this.focusTarget.bodyHeight / 2)) - 10 + 5, this.direction, this.lastTarget);
                }
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 16:
            case 72:
                this.x += this.velX;
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 17:
                // Runs six ticks past maxSteps before ending.
                if (this.stepCount >= this.maxSteps + 6) {
                    onEnter();
                    return;
                }
                return;
            case 21:
            case 105:
                ageBullets();
                return;
            case 22:
                updateAttack();
                return;
            case 23:
                updateBurst();
                return;
            case 24:
                followTarget();
                return;
            case 25:
                tickBullets();
                return;
            case 27:
                updateTwinShots();
                return;
            case 28:
                this.y += this.velY;
                // onEnter is called without returning, so on the final tick the spawn and follow
                // steps below still run.
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                }
                // Spawns kind 50 on steps 3, 9 and 15 only, at a random horizontal spread around
                // x.
                if (this.stepCount % 6 == 3 && this.stepCount < 16) {
                    GameWorld.addEffect((short) 50, 0, this.x + MathUtil.randomNonZero(20), this.y, this.direction, this.lastTarget);
                }
                // While the target exists and its state is not 4, the effect snaps to the target's
                // body centre. That overwrites the velY move made above.
                if (this.target != null && this.target.state != 4) {
                    this.x = this.target.posX;
                    this.y = this.target.posY - (this.target.bodyHeight / 2);
                    return;
                }
                return;
            case 29:
                updateAimed();
                return;
            case 30:
            case 144:
            case 145:
                restartCycle();
                return;
            case 31:
                this.y += this.velY;
                // Step 6 adds one tracking mover, marked with frameCount 1, whose velocityY is
                // copied from this.velY on every later tick.
                if (this.stepCount == 6) {
                    Mover m2 = new Mover(this.x, this.y);
                    m2.velocityY = 0;
                    m2.frameCount = 1;
                    m2.width = 0;
                    m2.lifeTicks = 10;
                    this.particles.add(m2);
                }
                if (this.stepCount == 8) {
                    // From step 8 the column shoots upward at 25 per tick. The tracking mover gets
                    // the new speed only after its next update, because the copy below runs after
                    // update.
                    this.velY = -25;
                }
                int i3 = 0;
                while (i3 < this.particles.size()) {
                    Mover m3 = (Mover) this.particles.get(i3);
                    m3.update();
                    if (m3.frameCount == 1) {
                        m3.velocityY = this.velY;
                    }
                    if (m3.stepCount >= m3.lifeTicks) {
                        this.particles.remove(m3);
                        i3--;
                    }
                    i3++;
                }
                // Puff bursts on steps 2, 5 and 8: four movers each, with random horizontal
                // spread, random width index below sprite.variantCount and a random lifetime from
                // randomRange(12, 20).
                if (this.stepCount < 10 && this.stepCount % 3 == 2) {
                    for (int i4 = 0; i4 < 4; i4++) {
                        Mover m4 = new Mover(this.x + MathUtil.randomNonZero(20), (this.y - MathUtil.randomBelow(30)) + 10);
                        m4.velocityY = -2 - MathUtil.randomBelow(4);
                        m4.frameCount = 0;
                        m4.width = MathUtil.randomBelow(sprite.variantCount);
                        m4.lifeTicks = MathUtil.randomRange(12, 20);
                        this.particles.add(m4);
                    }
                }
                if (this.stepCount >= this.maxSteps && this.particles.size() == 0) {
                    onEnter();
                    return;
                }
                return;
            case 32:
                // Mirror of case 31, falling from above. From step 6 the effect pins itself to the
                // target's feet, and at step 5 its own vertical speed is zeroed.
                if (this.target != null && this.stepCount > 5) {
                    this.x = this.target.posX;
                    this.y = this.target.posY;
                }
                // Emits on steps 1 and 2, then on every step that leaves remainder 2 after
                // dividing by 3, as long as stepCount is below maxSteps. New movers start about 72
                // above y and fall with velocity 2 plus randomBelow(4).
                if (this.stepCount < this.maxSteps && (this.stepCount % 3 == 2 || this.stepCount < 3)) {
                    for (int i5 = 0; i5 < 4; i5++) {
                        Mover m5 = new Mover(this.x + MathUtil.randomNonZero(20), (this.y + MathUtil.randomBelow(30)) - 72);
                        m5.velocityY = 2 + MathUtil.randomBelow(4);
                        m5.frameCount = 0;
                        m5.width = MathUtil.randomBelow(sprite.variantCount);
                        m5.lifeTicks = MathUtil.randomRange(12, 20);
                        this.particles.add(m5);
                    }
                }
                if (this.stepCount == 5) {
                    this.velY = 0;
                }
                this.y += this.velY;
                int i6 = 0;
                while (i6 < this.particles.size()) {
                    Mover m6 = (Mover) this.particles.get(i6);
                    m6.update();
                    if (m6.frameCount == 1) {
                        m6.velocityY = this.velY;
                    }
                    if (m6.stepCount >= m6.lifeTicks) {
                        this.particles.remove(m6);
                        i6--;
                    }
                    i6++;
                }
                if (this.stepCount >= this.maxSteps && this.particles.size() == 0) {
                    onEnter();
                    return;
                }
                return;
            case 33:
                // Every fifth tick a Background spawn is placed 28 in front of lastTarget,
                // mirrored when direction is 0. The height is posY minus jumpHeight minus twice a
                // third of bodyHeight, plus 10. The third is integer-divided before doubling:
                // bodyHeight 46 gives 15, then 30.
                if (this.stepCount % 5 == 0) {
                    int c4 = 28;
                    if (this.direction == 0) {
                        c4 = -28;
                    }
                    Background.spawn((short) 25, 2, this.lastTarget.posX + c4, (this.lastTarget.posY - this.lastTarget.jumpHeight) - ((this.lastTarget.bodyHeight / 3) << 1) + 10, this.direction, this.lastTarget);
                }
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 35:
                // Neither adds nor removes particles here. It ends once maxSteps has passed and
                // the list is empty.
                if (this.stepCount >= this.maxSteps && this.particles.size() == 0) {
                    onEnter();
                    return;
                }
                return;
            case 36:
                // Moves on steps up to and including maxSteps and ends one tick later, so the
                // velocity is applied maxSteps times.
                if (this.stepCount <= this.maxSteps) {
                    this.x += this.velX;
                    this.y += this.velY;
                }
                if (this.stepCount > this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 37:
                updateApproach();
                return;
            case 38:
            case 138:
                spawnRandomShots();
                return;
            case 39:
                // Rides 20 above the target's head.
                if (this.target != null) {
                    this.x = this.target.posX;
                    this.y = (this.target.posY - this.target.bodyHeight) - 20;
                }
                if (this.stepCount > this.maxSteps) {
                    // onEnter runs before the follow-up spawns are queued. With a target, the
                    // follow-up is kind 40, or 175 for variant 3, placed above the head and given
                    // the target's id and kind. Effect 108 sub-kind 8 is also added at the body
                    // centre. Without a target, the follow-up uses the effect's own position and
                    // direction.
                    onEnter();
                    if (this.target != null) {
                        if (this.variant != 3) {
                            GameWorld.addEffect((short) 40, this.variant, this.target.posX, (this.target.posY - this.target.bodyHeight) - 20, this.target.id, this.target.kind, this.variant, this.lastTarget);
                        } else {
                            GameWorld.addEffect((short) 175, 0, this.target.posX, (this.target.posY - this.target.bodyHeight) - 20, this.target.id, this.target.kind, this.variant, this.lastTarget);
                        }
                        GameWorld.addEffect((short) 108, 8, this.target.posX, this.target.posY - (this.target.bodyHeight / 2), (byte) 0, this.lastTarget);
                        return;
                    } else if (this.variant != 3) {
                        GameWorld.addEffect((short) 40, this.variant, this.x, this.y, this.direction, this.lastTarget);
                        return;
                    } else {
                        GameWorld.addEffect((short) 175, 0, this.x, this.y, this.direction, this.lastTarget);
                        return;
                    }
                } else {
                    return;
                }
            case 40:
                if (this.target != null) {
                    this.x = this.target.posX;
                    this.y = (this.target.posY - this.target.bodyHeight) - 20;
                    if (this.stepCount == 4) {
                        GameWorld.addEffect((short) 38, 0, this.target.posX, this.target.posY - (this.target.bodyHeight / 2), this.direction, this.lastTarget);
                    }
                }
                int project;
                // The tile lookup runs only on step 4 and only without lowGraphic, because the
                // assignment sits behind the short-circuit tests. It probes 85 below y. Tile types
                // 0 and 2 get a row of three spawns 75 below y, at x-10, x and x+10.
                if (this.stepCount == 4 && !MainCanvas.lowGraphic && ((project = MainCanvas.questPanel.getTileType(this.x, this.y + 85)) == 0 || project == 2)) {
                    GameWorld.addEffect((short) 63, 0, this.x - 10, this.y + 75, this.direction, this.lastTarget);
                    GameWorld.addEffect((short) 110, 0, this.x, this.y + 75, this.direction, this.lastTarget);
                    GameWorld.addEffect((short) 63, 0, this.x + 10, this.y + 75, this.direction, this.lastTarget);
                }
                if (this.stepCount > this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 41:
                // Only variant 1 does anything here. On its first tick it jumps above the target's
                // head and spawns kind 39 there with the target's id and kind. Other variants just
                // wait past maxSteps.
                if (this.variant == 1 && this.stepCount == 1 && this.target != null) {
                    this.x = this.target.posX;
                    this.y = (this.target.posY - this.target.bodyHeight) - 20;
                    GameWorld.addEffect((short) 39, 0, this.target.posX, (this.target.posY - this.target.bodyHeight) - 20, this.target.id, this.target.kind, (byte) 0, this.lastTarget);
                }
                if (this.stepCount > this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 44:
                // Same placement rule as case 33, but every fourth tick, 25 to the side, and
                // around focusTarget instead of lastTarget.
                if (this.stepCount % 4 == 0) {
                    int c5 = 25;
                    if (this.direction == 0) {
                        c5 = -25;
                    }
                    Background.spawn((short) 35, 0, this.focusTarget.posX + c5, (this.focusTarget.posY - this.focusTarget.jumpHeight) - ((this.focusTarget.bodyHeight / 3) << 1) + 10, this.direction, this.lastTarget);
                }
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 47:
                int i7 = 0;
                // Ends as soon as every mover has reached its lifeTicks, whatever maxSteps is. An
                // empty list ends it on the first tick.
                while (i7 < this.particles.size()) {
                    Mover m7 = (Mover) this.particles.get(i7);
                    m7.update();
                    if (m7.stepCount >= m7.lifeTicks) {
                        this.particles.remove(m7);
                        i7--;
                    }
                    i7++;
                }
                if (this.particles.size() == 0) {
                    onEnter();
                    return;
                }
                return;
            case 48:
            case 50:
            case 120:
                int i8 = 0;
                while (i8 < this.particles.size()) {
                    Mover m8 = (Mover) this.particles.get(i8);
                    m8.update();
                    // Gravity of 1 per tick is added after the move, so it affects the next tick.
                    // These movers are never removed here, and the effect ends on maxSteps alone.
                    m8.velocityY++;
                    i8++;
                }
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 49:
                this.x += this.velX;
                this.y += this.velY;
                // On arrival it spawns kind 50 at the target's body centre and calls setMode(2,
                // target) before onEnter. target must be set for this kind.
                if (this.stepCount >= this.maxSteps) {
                    GameWorld.addEffect((short) 50, 0, this.target.posX, this.target.posY - (this.target.bodyHeight / 2), this.direction, this.lastTarget);
                    setMode(2, this.target);
                    onEnter();
                    return;
                }
                return;
            case 51:
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 54:
                updateTrail();
                return;
            case 55:
                if (this.target != null) {
                    // Follows the target's feet point, with posY used unchanged.
                    this.x = this.target.posX;
                    this.y = this.target.posY;
                }
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 56:
                // On step 3 the target is moved onto the effect, with both its current and its
                // target coordinates set. The move is skipped when the target is missing or its
                // state is 4.
                if (this.stepCount == 3 && this.target != null && this.target.state != 4) {
                    this.target.posX = this.x;
                    this.target.posY = this.y;
                    this.target.targetX = this.x;
                    this.target.targetY = this.y;
                }
                if (this.stepCount >= this.maxSteps) {
                    // The target's hidden flag is cleared on the final tick, so target must be set
                    // by then.
                    this.target.hidden = false;
                    onEnter();
                    return;
                }
                return;
            case 59:
                expireBullets();
                return;
            case 60:
            case 107:
                int i9 = 0;
                while (i9 < this.particles.size()) {
                    ((Mover) this.particles.get(i9)).update();
                    i9++;
                }
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 62:
                // Drops a mover at the current position on every odd step up to maxSteps - 20.
                // Width 0 marks the first drop, 2 the drop on step maxSteps - 20 and 1 the rest.
                // Width 2 appears only when maxSteps - 20 is odd: maxSteps 31 gives drops on steps
                // 1 to 11 with the last one marked, while maxSteps 30 gives no width 2.
                if (this.stepCount <= this.maxSteps - 20 && this.stepCount % 2 == 1) {
                    Mover m9 = new Mover(this.x, this.y);
                    if (this.stepCount == 1) {
                        m9.width = 0;
                    } else if (this.stepCount == this.maxSteps - 20) {
                        m9.width = 2;
                    } else {
                        m9.width = 1;
                    }
                    this.particles.add(m9);
                }
                this.x += this.velX;
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 69:
            case 83:
                // Ends by elapsed frame time measured from seed, not by stepCount. onEnter does
                // not return here, so the bob below still runs on the last tick.
                if (MainCanvas.lastFrameTime - this.seed >= this.lifeTime) {
                    onEnter();
                }
                int j = 0;
                while (j < this.particles.size()) {
                    Mover m10 = (Mover) this.particles.get(j);
                    // Each mover bobs between y -30 and 0, flipping direction once it reaches or
                    // passes an edge. A mover at y -2 moving +3 goes to 1, flips, then goes back
                    // to -2.
                    if (m10.velocityY > 0 && m10.y >= 0 || m10.velocityY < 0 && m10.y <= -30) {
                        m10.velocityY = -m10.velocityY;
                    }
                    m10.y += m10.velocityY;
                    j++;
                }
                return;
            case 70:
                int i10 = 0;
                while (i10 < this.particles.size()) {
                    Mover m11 = (Mover) this.particles.get(i10);
                    if (m11.velocityY > 0 && m11.y >= 0 || m11.velocityY < 0 && m11.y <= -30) {
                        m11.velocityY = -m11.velocityY;
                    }
                    m11.y += m11.velocityY;
                    i10++;
                }
                // At step 30 the target is moved to the point held in threshold and offsetY.
                // target must be set for this kind.
                if (this.stepCount == 30) {
                    this.target.posX = this.threshold;
                    this.target.posY = this.offsetY;
                }
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 73:
            case 74:
                // Each variant shifts one pair of coordinates by subX per tick: x with offsetY, or
                // threshold with y. Variants outside 0 to 4 move nothing and only wait for
                // maxSteps.
                if (this.variant == 3) {
                    this.x += this.subX;
                    this.offsetY += this.subX;
                } else if (this.variant == 0) {
                    this.threshold -= this.subX;
                    this.y += this.subX;
                } else if (this.variant == 1) {
                    this.x -= this.subX;
                    this.offsetY -= this.subX;
                } else if (this.variant == 2) {
                    this.threshold += this.subX;
                    this.y -= this.subX;
                } else if (this.variant == 4) {
                    this.threshold += this.subX;
                    this.y += this.subX;
                }
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 75:
            case 78:
                // The effect holds still for its first 10 ticks, then keeps moving even past
                // maxSteps.
                if (this.stepCount > 10) {
                    this.x += this.velX;
                    this.y += this.velY;
                }
                // Sparks are emitted every tick until maxSteps + 10, except for variant 1, which
                // emits none. Variant 0 emits one per tick and other variants emit randomRange(1,
                // 4).
                if (!(this.variant == 1 || this.stepCount >= this.maxSteps + 10)) {
                    int particleCount = MathUtil.randomRange(1, 4);
                    if (this.variant == 0) {
                        particleCount = 1;
                    }
                    for (int i11 = 0; i11 < particleCount; i11++) {
                        Mover m12 = new Mover(this.x + MathUtil.randomNonZero(4), this.y + MathUtil.randomNonZero(4));
                        m12.width = MathUtil.randomBelow(3);
                        m12.velocityY = MathUtil.randomBelow(3) - 1;
                        m12.velocityX = MathUtil.randomNonZero(2);
                        m12.lifeTicks = MathUtil.randomBelow(4) + 8;
                        this.particles.add(m12);
                    }
                }
                int i12 = 0;
                while (i12 < this.particles.size()) {
                    Mover m13 = (Mover) this.particles.get(i12);
                    m13.update();
                    m13.velocityY++;
                    if (m13.stepCount >= m13.lifeTicks) {
                        this.particles.remove(m13);
                        i12--;
                    }
                    i12++;
                }
                // Ends only after maxSteps + 10 ticks and once all sparks have expired.
                if (this.stepCount >= this.maxSteps + 10 && this.particles.size() == 0) {
                    onEnter();
                    return;
                }
                return;
            case 76:
                int i13 = 0;
                while (i13 < this.particles.size()) {
                    Mover m14 = (Mover) this.particles.get(i13);
                    m14.update();
                    if (m14.stepCount >= m14.lifeTicks) {
                        this.particles.remove(m14);
                        i13--;
                    }
                    i13++;
                }
                if (this.particles.size() == 0) {
                    onEnter();
                    return;
                }
                return;
            case 79:
                this.y += this.velY;
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 84:
                int i14 = 0;
                while (i14 < this.particles.size()) {
                    Mover m15 = (Mover) this.particles.get(i14);
                    m15.update();
                    // Overtime fade-out. Once past its lifeTicks, a mover takes width 2 two ticks
                    // later, width 3 four ticks later, and is removed at six. With lifeTicks 10
                    // that happens at stepCount 12, 14 and 16.
                    if (m15.stepCount > m15.lifeTicks) {
                        if (m15.stepCount - m15.lifeTicks == 2) {
                            m15.width = 2;
                        }
                        if (m15.stepCount - m15.lifeTicks == 4) {
                            m15.width = 3;
                        }
                        if (m15.stepCount - m15.lifeTicks == 6) {
                            this.particles.remove(m15);
                            i14--;
                        }
                    }
                    i14++;
                }
                if (this.particles.size() == 0 && this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 85:
                restartCycleDelayed();
                return;
            case 87:
            case 128:
                // Same arc as case 6 without a trail. x and y are divided by 100 for the
                // follow-up, so this kind holds them at a hundredfold scale: x 12345 spawns at
                // 123.
                this.x += this.velX;
                this.y += this.velY;
                this.velY += this.subX;
                if (this.stepCount >= this.maxSteps) {
                    new StringBuffer("vo day 1 typesub = ").append(this.variant);
                    if (this.tickCount == 128) {
                        new StringBuffer("vo day 2 typesub = ").append(this.variant);
                        // For tickCount 128 the follow-up is kind 4 when variant exceeds 20 and
                        // kind 92 otherwise. Kind 87 spawns nothing at the end.
                        if (this.variant > 20) {
                            GameWorld.addEffect((short) 4, 0, this.x / 100, this.y / 100, this.direction, this.lastTarget);
                        } else {
                            GameWorld.addEffect((short) 92, 0, this.x / 100, this.y / 100, this.direction, this.lastTarget);
                        }
                    }
                    onEnter();
                    return;
                }
                return;
            case 88:
                // The effect stays still until the entry of frameOffsets for the current step
                // equals 4, then falls at 3 per tick. The move comes before the check, so the fall
                // starts one tick after the match.
                this.y += this.velY;
                if (this.velY == 0 && this.frameOffsets[this.stepCount] == 4) {
                    this.velY = 3;
                }
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 93:
                int i15 = 0;
                while (i15 < this.particles.size()) {
                    Mover m16 = (Mover) this.particles.get(i15);
                    m16.update();
                    m16.velocityY++;
                    if (m16.stepCount >= m16.lifeTicks) {
                        this.particles.remove(m16);
                        i15--;
                    }
                    i15++;
                }
                // Unlike most aging cases, maxSteps is not checked: the effect ends as soon as the
                // list is empty.
                if (this.stepCount > 0 && this.particles.size() == 0) {
                    onEnter();
                    return;
                }
                return;
            case 95:
                int i16 = 0;
                while (i16 < this.particles.size()) {
                    Mover m17 = (Mover) this.particles.get(i16);
                    m17.update();
                    // Wraps each mover back down to its own height value once it rises more than
                    // 60 above it. With height 100, a mover passing y 40 returns to 100. This case
                    // has no end check and never calls onEnter.
                    if (m17.y < m17.height - 60) {
                        m17.y = m17.height;
                    }
                    i16++;
                }
                return;
            case 96:
                int i17 = 0;
                while (i17 < this.particles.size()) {
                    Particle p3 = (Particle) this.particles.get(i17);
                    p3.age++;
                    // A particle flies until its age reaches baseY, then parks on the target's
                    // body centre.
                    if (p3.age < p3.baseY) {
                        p3.posX += p3.velX;
                        p3.posY += p3.velY;
                    } else {
                        if (this.target != null) {
                            p3.velX = 0;
                            p3.velY = 0;
                            p3.posX = this.target.posX;
                            p3.posY = this.target.posY - (this.target.bodyHeight / 2);
                        }
                        // A missing target, a state of 4 or isActive() returning true drops all
                        // particles and ends the effect. The loop then stops, because size() is
                        // now 0.
                        if (this.target == null || this.target.state == 4 || this.target.isActive()) {
                            this.particles.clear();
                            onEnter();
                        }
                    }
                    i17++;
                }
                // On timeout each remaining particle spawns three kind-4 effects in a zigzag, at
                // offsets (-20,-20), (0,0) and (20,-20) from the particle. The raw time difference
                // is compared with duration.
                if (MainCanvas.lastFrameTime - this.startTime >= this.duration) {
                    int n = 0;
                    while (n < this.particles.size()) {
                        Particle p4 = (Particle) this.particles.get(n);
                        int j2 = 0;
                        while (j2 < 3) {
                            GameWorld.addEffect((short) 4, 0, (p4.posX - 20) + (j2 * 20), (p4.posY - 20) + ((j2 % 2) * 20), this.direction, this.lastTarget);
                            j2++;
                        }
                        n++;
                    }
                    this.particles.clear();
                    onEnter();
                    return;
                }
                return;
            case 97:
                this.x += this.velX;
                this.y += this.velY;
                // Exactly on step maxSteps, and only with a target, kind 35 is spawned at the
                // target's body centre. The effect then lingers five more ticks.
                if (this.stepCount == this.maxSteps && this.target != null) {
                    GameWorld.addEffect((short) 35, 0, this.target.posX, this.target.posY - (this.target.bodyHeight / 2), this.direction, this.lastTarget);
                }
                if (this.stepCount >= this.maxSteps + 5) {
                    onEnter();
                    return;
                }
                return;
            case 98:
            case 99:
                // Adds one mover every third tick until maxSteps - 5. Each mover lives five of its
                // own ticks.
                if (this.stepCount % 3 == 0 && this.stepCount <= this.maxSteps - 5) {
                    this.particles.add(new Mover(this.x + MathUtil.randomNonZero(30), this.y + MathUtil.randomNonZero(10)));
                }
                // The end check runs before the aging loop and does not return, so aging still
                // happens on the final tick.
                if (this.stepCount >= this.maxSteps && this.particles.size() == 0) {
                    onEnter();
                }
                int i41 = 0;
                while (i41 < this.particles.size()) {
                    Mover m44 = (Mover) this.particles.get(i41);
                    m44.stepCount++;
                    if (m44.stepCount >= 5) {
                        this.particles.remove(m44);
                        i41--;
                    }
                    i41++;
                }
                return;
            case 101:
            case 104:
                // Two bursts, on steps 3 and 6, each of randomRange(4, 7) rising movers. Removal
                // uses a strict greater-than, so these live one tick past lifeTicks.
                if (this.stepCount == 3 || this.stepCount == 6) {
                    int rc = MathUtil.randomRange(4, 7);
                    for (int i18 = 0; i18 < rc; i18++) {
                        Mover m18 = new Mover(this.x + MathUtil.randomNonZero(20), this.y + MathUtil.randomNonZero(10));
                        m18.lifeTicks = MathUtil.randomRange(8, 11);
                        m18.velocityY = -MathUtil.randomRange(5, 7);
                        this.particles.add(m18);
                    }
                }
                int i19 = 0;
                while (i19 < this.particles.size()) {
                    Mover m19 = (Mover) this.particles.get(i19);
                    m19.update();
                    if (m19.stepCount > m19.lifeTicks) {
                        this.particles.remove(m19);
                        i19--;
                    }
                    i19++;
                }
                if (this.particles.size() == 0 && this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 102:
                if (this.target != null) {
                    // Pinned 6 right of the target for variant 0 and 6 left for other variants, 14
                    // below the body centre.
                    if (this.variant == 0) {
                        this.x = this.target.posX + 6;
                    } else {
                        this.x = this.target.posX - 6;
                    }
                    this.y = (this.target.posY - (this.target.bodyHeight / 2)) + 14;
                }
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 103:
                if (this.stepCount == 15) {
                    // layer drops to -1 from step 15 on.
                    this.layer = -1;
                }
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 106:
                // Every tick that the target's state is 4, the target is reset to state 2 with
                // action 10.
                if (this.target != null && this.target.state == 4) {
                    this.target.state = 2;
                    this.target.action = 10;
                }
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 108:
                int i20 = 0;
                while (i20 < this.particles.size()) {
                    Mover m20 = (Mover) this.particles.get(i20);
                    // Gravity is added on even values of the mover's own counter before the move,
                    // so velocity grows by 1 every second tick.
                    if (m20.stepCount % 2 == 0) {
                        m20.velocityY++;
                    }
                    m20.update();
                    i20++;
                }
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 110:
            case 115:
                updateHoming();
                return;
            case 111:
                if (this.target != null) {
                    // Follows the target's feet. Movers are created around 0,0, so they hold
                    // offsets from the effect rather than absolute positions.
                    this.x = this.target.posX;
                    this.y = this.target.posY;
                }
                int i21 = 0;
                while (i21 < this.particles.size()) {
                    Mover m21 = (Mover) this.particles.get(i21);
                    m21.update();
                    // A mover is removed once it rises past -210. Three new ones with fast upward
                    // speed are added on every odd step until the end.
                    if (m21.y < -210) {
                        this.particles.removeAt(i21);
                        i21--;
                    }
                    i21++;
                }
                if (this.stepCount % 2 == 1) {
                    for (int i22 = 0; i22 < 3; i22++) {
                        Mover m22 = new Mover(MathUtil.randomNonZero(20), (-5) + MathUtil.randomBelow(10));
                        m22.velocityY = -MathUtil.randomRange(12, 20);
                        m22.width = MathUtil.randomBelow(sprite.variantCount);
                        this.particles.add(m22);
                    }
                }
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 112:
                // lastStep stays 0 until the last six steps, then climbs to 3. With maxSteps 20,
                // steps 14 to 20 give 0, 1, 1, 2, 2, 3, 3.
                if (this.stepCount >= this.maxSteps - 6) {
                    this.lastStep = 3 - ((this.maxSteps - this.stepCount) / 2);
                } else {
                    this.lastStep = 0;
                }
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 113:
                if (this.stepCount == 1) {
                    GameWorld.addEffect((short) 63, 3, this.x, this.y, this.direction, this.lastTarget);
                }
                // Steps 1 to 7 each emit a ring of movers. Variant 0 gives 4, variant 1 gives 5
                // with index 0 marked by width 1, and variant 2 gives 8 with even indices marked.
                if (this.stepCount < 8) {
                    int count = 4;
                    int specialI = -1;
                    if (this.variant == 1) {
                        count = 5;
                        specialI = 0;
                    } else if (this.variant == 2) {
                        count = 8;
                    }
                    // Spokes are evenly spaced from a random start: 8 movers are 45 degrees apart,
                    // starting below 45. The ring grows by subX horizontally and subX - 4
                    // vertically per step and turns 5 degrees per step. The mover positions are
                    // scaled by 1000.
                    int interAngle = 360 / count;
                    int sAngle = MathUtil.randomBelow(interAngle);
                    int i23 = 0;
                    while (i23 < count) {
                        Mover m23 = new Mover();
                        m23.x = (this.x * 1000) + (MathUtil.cos(MathUtil.normalizeAngle(sAngle + (interAngle * i23)) + (this.stepCount * 5)) * this.stepCount * this.subX);
                        m23.y = (this.y * 1000) + (MathUtil.sin(MathUtil.normalizeAngle(sAngle + (interAngle * i23)) + (this.stepCount * 5)) * this.stepCount * (this.subX - 4));
                        m23.frameCount = 0;
                        m23.startFrame = 1;
                        if (this.variant == 2) {
                            if (i23 % 2 == 0) {
                                m23.width = 1;
                            }
                        } else if (specialI == i23) {
                            m23.width = 1;
                        }
                        this.particles.add(m23);
                        i23++;
                    }
                }
                int i24 = 0;
                while (i24 < this.particles.size()) {
                    Mover m24 = (Mover) this.particles.get(i24);
                    m24.stepCount++;
                    // On a mover's first tick its tile is probed. Types 0 and 2 spawn kind 66,
                    // with sub-kind 0 for marked movers. Any other type sets visible, which
                    // removes the mover in the check below that same tick. Independently, when
                    // randomBelow(6) returns 0, kind 110 is spawned there.
                    if (m24.stepCount == 1) {
                        if (m24.frameCount == 0) {
                            int proj = MainCanvas.questPanel.getTileType(m24.x / 1000, m24.y / 1000);
                            if (proj == 0 || proj == 2) {
                                GameWorld.addEffect((short) 66, m24.width == 1 ? 0 : 1, m24.x / 1000, m24.y / 1000, this.direction, this.lastTarget);
                            } else {
                                m24.visible = true;
                            }
                        }
                        if (MathUtil.randomBelow(6) == 0) {
                            GameWorld.addEffect((short) 110, m24.width == 1 ? 0 : 1, m24.x / 1000, m24.y / 1000, this.direction, this.lastTarget);
                        }
                    }
                    // A mover lasts three ticks per sprite frame: with sprite.frameCount 4 it is
                    // removed at stepCount 12.
                    if (m24.stepCount / 3 >= sprite.frameCount || m24.visible) {
                        this.particles.remove(m24);
                        i24--;
                    }
                    i24++;
                }
                if (this.stepCount >= this.maxSteps && this.particles.size() == 0) {
                    onEnter();
                    return;
                }
                return;
            case 114:
                this.x += this.velX;
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 116:
                int i25 = 0;
                while (i25 < this.particles.size()) {
                    Mover m25 = (Mover) this.particles.get(i25);
                    m25.update();
                    if (m25.stepCount >= m25.lifeTicks) {
                        this.particles.remove(m25);
                        i25--;
                    }
                    i25++;
                }
                // Two emitters run side by side. Every fifth tick, half the time, a long-lived
                // riser with 12 to 18 ticks of life is added. Every fourth tick a short one with 4
                // to 7 ticks is added.
                if (this.stepCount % 5 == 1 && this.stepCount < this.maxSteps && MathUtil.randomBelow(2) == 0) {
                    Mover m26 = new Mover();
                    m26.x = this.x + MathUtil.randomNonZero(10);
                    m26.y = this.y + MathUtil.randomBelow(20);
                    m26.velocityX = MathUtil.randomNonZero(3);
                    m26.velocityY = -MathUtil.randomRange(3, 7);
                    m26.lifeTicks = MathUtil.randomRange(12, 18);
                    this.particles.add(m26);
                }
                if (this.stepCount % 4 == 1 && this.stepCount < this.maxSteps) {
                    Mover m27 = new Mover();
                    m27.x = this.x + MathUtil.randomNonZero(15);
                    m27.y = this.y + MathUtil.randomBelow(20);
                    m27.velocityX = MathUtil.randomNonZero(3);
                    m27.velocityY = -MathUtil.randomRange(3, 7);
                    m27.lifeTicks = MathUtil.randomRange(4, 7);
                    this.particles.add(m27);
                }
                if (this.stepCount >= this.maxSteps && this.particles.size() == 0) {
                    onEnter();
                    return;
                }
                return;
            case 117:
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 119:
                int i26 = 0;
                while (i26 < this.particles.size()) {
                    Mover m28 = (Mover) this.particles.get(i26);
                    m28.update();
                    if (m28.stepCount >= m28.lifeTicks) {
                        this.particles.removeAt(i26);
                        i26--;
                    }
                    i26++;
                }
                // Every third tick, a mover is launched at 6 per tick, leftward when direction is
                // 0 and rightward otherwise. Its life equals the length of frameOffsets.
                if (this.stepCount % 3 == 0 && this.stepCount < this.maxSteps) {
                    Mover m29 = new Mover();
                    m29.x = this.x;
                    m29.y = this.y;
                    if (this.direction == 0) {
                        m29.velocityX = -6;
                    } else {
                        m29.velocityX = 6;
                    }
                    m29.lifeTicks = this.frameOffsets.length;
                    this.particles.add(m29);
                }
                if (this.stepCount >= this.maxSteps && this.particles.size() == 0) {
                    onEnter();
                    return;
                }
                return;
            case 126:
                int i27 = 0;
                while (i27 < this.particles.size()) {
                    Particle p5 = (Particle) this.particles.get(i27);
                    p5.update();
                    if (p5.age < p5.baseY) {
                        i27++;
                    } else {
                        this.particles.removeAt(i27);
                    }
                }
                // State machine in spanX. The blocks run in the order 2, 1, 0, so a transition
                // made lower down takes effect only on the next tick. x and y are held at a
                // hundredfold scale here.
                if (this.spanX == 2 && this.particles.size() == 0) {
                    this.spanX = 3;
                    Particle p6 = new Particle();
                    p6.lifetime = 1;
                    p6.baseY = 8;
                    p6.posX = this.x / 100;
                    p6.posY = this.y / 100;
                    p6.velY = -4;
                    this.particles.add(p6);
                    GameWorld.addEffect((short) 108, 7, (this.x / 100) - 4, this.y / 100, this.direction, this.lastTarget);
                    GameWorld.addEffect((short) 108, 7, (this.x / 100) + 4, this.y / 100, this.direction, this.lastTarget);
                }
                if (this.spanX == 1) {
                    this.lastStep++;
                    // After eight ticks of hovering, lastTarget's position 15 above its feet is
                    // stored in width and height. A particle then runs from the effect toward that
                    // point: x 15000 with posX 120 gives dX 30. lastTarget.captured is set at the
                    // same moment.
                    if (this.lastStep == 8) {
                        this.spanX = 2;
                        this.width = this.lastTarget.posX;
                        this.height = this.lastTarget.posY - 15;
                        Particle p7 = new Particle();
                        int dX = (this.x / 100) - this.width;
                        int dY = (this.y / 100) - this.height;
                        p7.lifetime = 0;
                        computeSizeInto(dX, dY, p7, this.width, this.height, this.x / 100, this.y / 100);
                        this.particles.add(p7);
                        this.lastTarget.captured = true;
                    }
                }
                if (this.spanX == 0) {
                    this.x += this.velX;
                    this.y += this.velY;
                    this.velY += this.subX;
                    // The rise ends at the apex, when velY is no longer negative. Motion stops,
                    // subX is reset to 6 and lastStep restarts for phase 1.
                    if (this.velY >= 0) {
                        this.velX = 0;
                        this.velY = 0;
                        this.subX = 6;
                        this.spanX = 1;
                        GameWorld.addEffect((short) 85, 0, this.x / 100, this.y / 100, 500, this.direction, this.lastTarget);
                        this.lastStep = 0;
                    }
                }
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 127:
                // For the first three ticks lastTarget is held in action 33, facing the effect's
                // direction.
                if (this.stepCount < 4) {
                    this.lastTarget.action = 33;
                    this.lastTarget.facing = this.direction;
                }
                this.x += this.velX;
                this.y += this.velY;
                if (this.stepCount >= this.maxSteps) {
                    // The end result is chosen by variant. 20 or more spawns kind 128. Otherwise a
                    // last digit above 3 other than 7 sets the target's bubble text, with one
                    // string for variants of 10 or more and another below 10. Any other variant
                    // spawns kind 128 if it is at least 10, else kind 126. So 14 sets text, 17 and
                    // 12 spawn 128, and 2 spawns 126.
                    if (this.variant >= 20) {
                        new StringBuffer("vo day 02 typesub = ").append(this.variant);
                        GameWorld.addEffect((short) 128, this.variant, this.x, this.y, (byte) 0, this.target);
                    } else if (this.variant % 10 > 3 && this.variant % 10 != 7) {
                        if (this.target != null) {
                            if (this.variant >= 10) {
                                this.target.bubbleText = TextResources.textGruu;
                            } else {
                                this.target.bubbleText = TextResources.textGauGau;
                            }
                        }
                    } else {
                        new StringBuffer("vo day 00 typesub = ").append(this.variant);
                        if (this.variant >= 10) {
                            new StringBuffer("vo day 01 typesub = ").append(this.variant);
                            GameWorld.addEffect((short) 128, this.variant, this.x, this.y, (byte) 0, this.target);
                        } else {
                            new StringBuffer("vo day 02 typesub = ").append(this.variant);
                            GameWorld.addEffect((short) 126, this.variant, this.x, this.y, (byte) 0, this.target);
                        }
                    }
                    onEnter();
                    return;
                }
                return;
            case 130:
                int i28 = 0;
                while (i28 < this.particles.size()) {
                    Mover m30 = (Mover) this.particles.get(i28);
                    m30.x += m30.velocityX;
                    m30.y += m30.velocityY;
                    // These movers hold offsets from the effect and are removed once they reach y
                    // -60. Five new ones appear every tenth tick.
                    if (m30.y <= -60) {
                        this.particles.removeAt(i28);
                        i28--;
                    }
                    i28++;
                }
                if (this.stepCount % 10 == 0) {
                    for (int i29 = 0; i29 < 5; i29++) {
                        Mover m31 = new Mover();
                        m31.x = MathUtil.randomNonZero(15);
                        m31.y = 10 - MathUtil.randomBelow(40);
                        m31.frameCount = 1 + MathUtil.randomBelow(3);
                        m31.velocityY = -4;
                        m31.width = MathUtil.randomBelow(12);
                        this.particles.add(m31);
                    }
                }
                // Ends on elapsed time counted in thousands or when the target is gone, never on
                // maxSteps.
                if ((MainCanvas.lastFrameTime - this.startTime) / 1000L >= this.duration || this.target == null) {
                    onEnter();
                    return;
                }
                return;
            case 131:
            case 152:
                if ((MainCanvas.lastFrameTime - this.startTime) / 1000L >= this.duration || this.target == null) {
                    onEnter();
                    return;
                }
                return;
            case 132:
                this.x += this.velX;
                // For variant 1, velX falls by 2 each tick once it is at most 20. With direction 2
                // the +2 cancels it and velX stays fixed. The position moves before the change.
                if (this.variant == 1 && this.velX <= 20) {
                    this.velX -= 2;
                    if (this.direction == 2) {
                        this.velX += 2;
                    }
                }
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 135:
                this.x += this.velX;
                // Halving after each move gives a quickly stopping slide: velX 20 moves 20, 10, 5,
                // 2 and 1, then stops, 38 in total.
                this.velX /= 2;
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 137:
                int i30 = 0;
                while (i30 < this.particles.size()) {
                    Mover m32 = (Mover) this.particles.get(i30);
                    // The effect itself stays put. Its velX only drags the movers, which expire at
                    // their lifeTicks.
                    m32.x += this.velX;
                    m32.stepCount++;
                    if (m32.stepCount >= m32.lifeTicks) {
                        this.particles.removeAt(i30);
                        i30--;
                    }
                    i30++;
                }
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 140:
            case 167:
                int i31 = 0;
                while (i31 < this.particles.size()) {
                    Mover m33 = (Mover) this.particles.get(i31);
                    // Each mover snaps to within 3 of the effect whenever randomBelow(3) returns
                    // 0, which makes it jitter around the centre.
                    if (MathUtil.randomBelow(3) == 0) {
                        m33.x = this.x + MathUtil.randomNonZero(3);
                        m33.y = this.y + MathUtil.randomNonZero(3);
                    }
                    i31++;
                }
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 143:
                this.y += this.velY;
                // Rising motion that decays by 1 per tick: velY -3 moves 3, 2 and 1 upward, then
                // stops.
                if (this.velY < 0) {
                    this.velY++;
                }
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 146:
                int i32 = 0;
                while (i32 < this.particles.size()) {
                    ((Mover) this.particles.get(i32)).update();
                    i32++;
                }
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 147:
                spawnWave();
                return;
            case 150:
                if (this.target != null) {
                    this.x = this.target.posX;
                    this.y = this.target.posY - this.target.bodyHeight;
                }
                if ((MainCanvas.lastFrameTime - this.startTime) / 1000L >= this.duration || this.target == null) {
                    onEnter();
                    return;
                }
                return;
            case 153:
                // Timeline: lastStep becomes 1 at step 20 and 2 at step 40. The upward drift
                // starts at step 50 (velY -1) and doubles at step 60.
                if (this.stepCount == 20) {
                    this.lastStep = 1;
                } else if (this.stepCount == 40) {
                    this.lastStep = 2;
                } else if (this.stepCount == 50) {
                    this.velY = -1;
                } else if (this.stepCount == 60) {
                    this.velY = -2;
                }
                // Sideways jitter is rarer before step 50, when randomBelow(10) must return 0, and
                // more frequent after, with randomBelow(6). On other ticks velX is 0.
                if (this.stepCount >= 50) {
                    if (MathUtil.randomBelow(6) == 0) {
                        this.velX = MathUtil.randomSignedRange(1, 2);
                    } else {
                        this.velX = 0;
                    }
                } else if (MathUtil.randomBelow(10) == 0) {
                    this.velX = MathUtil.randomSignedRange(1, 2);
                } else {
                    this.velX = 0;
                }
                int k = 0;
                while (k < this.particles.size()) {
                    Mover m34 = (Mover) this.particles.get(k);
                    m34.update();
                    // Movers wrap horizontally within a window that starts at
                    // MenuPanel2.cachedSprites.x and is GameLoop.screenWidth wide.
                    if (m34.x < MenuPanel2.cachedSprites.x) {
                        m34.x += GameLoop.screenWidth;
                    } else if (m34.x > MenuPanel2.cachedSprites.x + GameLoop.screenWidth) {
                        m34.x -= GameLoop.screenWidth;
                    }
                    if (m34.stepCount >= m34.lifeTicks) {
                        this.particles.removeAt(k);
                        k--;
                    }
                    k++;
                }
                if (this.stepCount >= 140 && this.stepCount <= 180) {
                    // From step 140 to 180, each 10-pixel column has a one-in-four chance per tick
                    // of spawning a faller at 5 per tick. Its life is about a fifth of the screen
                    // height in ticks, so it falls roughly one screen. screenWidth 240 gives 23
                    // columns.
                    for (int i33 = 0; i33 < (GameLoop.screenWidth / 10) - 1; i33++) {
                        if (MathUtil.randomBelow(4) == 0) {
                            Mover m35 = new Mover(MenuPanel2.cachedSprites.x + 5 + (i33 * 10) + MathUtil.randomBelow(3), this.y);
                            m35.velocityY = 5;
                            m35.velocityX = MathUtil.randomNonZero(2);
                            m35.lifeTicks = (GameLoop.screenHeight / 5) + MathUtil.randomNonZero(10);
                            m35.width = MathUtil.randomBelow(9);
                            this.particles.add(m35);
                        }
                    }
                }
                this.x += this.velX;
                this.y += this.velY;
                if (this.stepCount >= this.maxSteps && this.particles.size() == 0) {
                    onEnter();
                    return;
                }
                return;
            case 154:
            case 155:
                int i34 = 0;
                while (i34 < this.particles.size()) {
                    Mover m36 = (Mover) this.particles.get(i34);
                    // Movers orbit the effect. The angle is kept in frameCount and grows by 30 per
                    // tick. The radius is subX scaled down by 1000 and shrinks by 2 per tick after
                    // positions are set.
                    m36.x = (MathUtil.cos(MathUtil.normalizeAngle(m36.frameCount)) * this.subX / 1000) + this.x;
                    m36.y = (MathUtil.sin(MathUtil.normalizeAngle(m36.frameCount)) * this.subX / 1000) + this.y;
                    m36.frameCount += 30;
                    i34++;
                }
                this.subX -= 2;
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 156:
                // Times out in units of 100, or when the target is lost. There is no return, so
                // the lines below still run on that tick.
                if ((MainCanvas.lastFrameTime - this.startTime) / 100L >= this.duration || this.target == null) {
                    onEnter();
                }
                if (this.target != null) {
                    this.x = this.target.posX;
                    this.y = this.target.posY - this.target.bodyHeight;
                }
                // height grows by velY while velY decays toward 0, giving a rise that slows to a
                // stop. velY -4 adds -4, -3, -2 and -1.
                this.height += this.velY;
                if (this.velY < 0) {
                    this.velY++;
                    return;
                }
                return;
            case 157:
                this.x += this.velX;
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 158:
                // Puffs trail behind at x - yawRate*5 every third tick, and every tick from step
                // 30, when a second stream ahead of the effect joins in.
                if (this.stepCount % 3 == 0 || this.stepCount >= 30) {
                    GameWorld.addEffect((short) 108, (byte) MathUtil.randomRange(7, 9), this.x - (this.yawRate * 5), this.y + 5, (byte) 0, this.lastTarget);
                }
                if (this.stepCount >= 30) {
                    GameWorld.addEffect((short) 108, (byte) MathUtil.randomRange(7, 9), this.x + (this.yawRate * 5), this.y - 5, (byte) 0, this.lastTarget);
                }
                // Steps 30 to 36 apply seven kicks: velY drops by 21 in total and velX by seven
                // times yawRate.
                if (this.stepCount >= 30 && this.stepCount <= 36) {
                    this.velY -= 3;
                    this.velX -= this.yawRate;
                }
                int k2 = 0;
                while (k2 < this.particles.size()) {
                    Mover m37 = (Mover) this.particles.get(k2);
                    m37.update();
                    if (m37.x < MenuPanel2.cachedSprites.x) {
                        m37.x += GameLoop.screenWidth;
                    } else if (m37.x > MenuPanel2.cachedSprites.x + GameLoop.screenWidth) {
                        m37.x -= GameLoop.screenWidth;
                    }
                    if (m37.stepCount >= m37.lifeTicks) {
                        this.particles.removeAt(k2);
                        k2--;
                    }
                    k2++;
                }
                if (this.stepCount == 50) {
                    this.layer = 0;
                }
                // Steps 40 to 48 spawn five kind-120 effects, screenWidth/5 apart near the top of
                // the window, except under lowGraphic. They run from the left edge, or from the
                // right when direction is 2. With screenWidth 240 the left run sits at 20, 68,
                // 116, 164 and 212 from the edge.
                if (this.stepCount >= 40 && this.stepCount <= 48 && this.stepCount % 2 == 0 && !MainCanvas.lowGraphic) {
                    int cnt = (this.stepCount - 40) / 2;
                    int ix = MenuPanel2.cachedSprites.x + 20 + (cnt * (GameLoop.screenWidth / 5));
                    if (this.direction == 2) {
                        ix = (MenuPanel2.cachedSprites.x + GameLoop.screenWidth) - 20 - (cnt * (GameLoop.screenWidth / 5));
                    }
                    GameWorld.addEffect((short) 120, 0, ix, MenuPanel2.cachedSprites.y + 50, this.direction, this.lastTarget);
                }
                // Steps 50, 52 and 54 add a second row a third of the screen apart, without the
                // lowGraphic check.
                if (this.stepCount >= 50 && this.stepCount <= 54 && this.stepCount % 2 == 0) {
                    int cnt2 = (this.stepCount - 50) / 2;
                    int ix2 = MenuPanel2.cachedSprites.x + 40 + (cnt2 * (GameLoop.screenWidth / 3));
                    if (this.direction == 2) {
                        ix2 = (MenuPanel2.cachedSprites.x + GameLoop.screenWidth) - 20 - (cnt2 * (GameLoop.screenWidth / 3));
                    }
                    GameWorld.addEffect((short) 120, 0, ix2, MenuPanel2.cachedSprites.y + 30, this.direction, this.lastTarget);
                }
                if (this.stepCount >= 40 && this.stepCount <= 90) {
                    for (int i35 = 0; i35 < (GameLoop.screenWidth / 10) - 1; i35++) {
                        if (MathUtil.randomBelow(4) == 0) {
                            // Same column rain as case 153, but over steps 40 to 90 and starting
                            // 10 above the window top.
                            Mover m38 = new Mover(MenuPanel2.cachedSprites.x + 5 + (i35 * 10) + MathUtil.randomBelow(3), MenuPanel2.cachedSprites.y - 10);
                            m38.velocityY = 5;
                            m38.velocityX = MathUtil.randomNonZero(2);
                            m38.lifeTicks = (GameLoop.screenHeight / 5) + MathUtil.randomNonZero(10);
                            m38.width = MathUtil.randomBelow(9);
                            this.particles.add(m38);
                        }
                    }
                }
                this.x += this.velX;
                this.y += this.velY;
                if (this.stepCount >= this.maxSteps && this.particles.size() == 0) {
                    onEnter();
                    return;
                }
                return;
            case 160:
                int i36 = 0;
                while (i36 < this.particles.size()) {
                    Mover m39 = (Mover) this.particles.get(i36);
                    m39.x += m39.velocityX;
                    m39.y += m39.velocityY;
                    // The velocity is set after the move, so it applies next tick. Movers drift
                    // upward except on steps 6 to 12, when they sink.
                    if (this.stepCount >= 6 && this.stepCount <= 12) {
                        m39.velocityY = 1;
                    } else {
                        m39.velocityY = -1;
                    }
                    if (this.stepCount > 10) {
                        // After step 10 the first and last movers are flagged visible and the
                        // middle ones take a random width of 2 or 3 each tick.
                        if (i36 == 0 || i36 == this.particles.size() - 1) {
                            m39.visible = true;
                        } else {
                            m39.width = 2 + MathUtil.randomBelow(2);
                        }
                    } else if (this.stepCount > 14 && i36 == 1) {
                        m39.visible = true;
                    }
                    i36++;
                }
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 161:
                int i37 = 0;
                while (i37 < this.particles.size()) {
                    Mover m40 = (Mover) this.particles.get(i37);
                    m40.update();
                    if (m40.stepCount >= m40.lifeTicks) {
                        this.particles.removeAt(i37);
                        i37--;
                    }
                    i37++;
                }
                // Jitter phase: velX flips sign when randomBelow(4) returns 0. Afterwards velX
                // decays by 1 toward 0, and velY decays only while negative.
                if (this.stepCount < 20 - this.phaseOffset) {
                    if (MathUtil.randomBelow(4) == 0) {
                        this.velX = -this.velX;
                    }
                } else {
                    if (this.velX > 0) {
                        this.velX--;
                    }
                    if (this.velX < 0) {
                        this.velX++;
                    }
                    if (this.velY < 0) {
                        this.velY++;
                    }
                }
                // One burst of 7 + randomBelow(3) movers. They are placed at a hundredfold scale
                // around the effect with random velocities, and live 6 + randomBelow(3) ticks.
                if (this.stepCount == 20 + this.rangeCount - this.phaseOffset) {
                    int hitCount = 7 + MathUtil.randomBelow(3);
                    for (int i38 = 0; i38 < hitCount; i38++) {
                        Mover m41 = new Mover();
                        m41.x = (this.x * 100) + MathUtil.randomNonZero(200);
                        m41.y = (this.y * 100) + MathUtil.randomNonZero(200);
                        m41.velocityX = MathUtil.randomNonZero(200);
                        m41.velocityY = MathUtil.randomNonZero(200);
                        m41.width = 2 + MathUtil.randomBelow(2);
                        m41.lifeTicks = 6 + MathUtil.randomBelow(3);
                        this.particles.add(m41);
                    }
                }
                this.x += this.velX;
                this.y += this.velY;
                if (this.stepCount >= this.maxSteps && this.particles.size() == 0) {
                    onEnter();
                    return;
                }
                return;
            case 162:
                if (this.stepCount == 20) {
                    this.velY = 0;
                }
                // target must be set for this kind. Kind 10 is spawned at the target's centre,
                // lifted by its jumpHeight, on steps 100, 105 and 110.
                if (this.stepCount == 100 || this.stepCount == 105 || this.stepCount == 110) {
                    GameWorld.addEffect((short) 10, 0, this.target.posX, (this.target.posY - this.target.jumpHeight) - (this.target.bodyHeight / 2), this.direction, this.target);
                }
                if (this.stepCount > 30 && this.stepCount < 120) {
                    // Lifts the target over steps 31 to 119, with jumpHeight = (stepCount - 20) /
                    // 10, going from 1 up to 9.
                    this.target.jumpHeight = (this.stepCount - 20) / 10;
                }
                this.y += this.velY;
                this.x += this.velX;
                // At step 114, after this tick's move, the effect jumps to the target's centre
                // scaled by 100. It then launches at 50 per tick in the direction the target
                // faces, with velY -15.
                if (this.stepCount == 114) {
                    this.x = this.target.posX * 100;
                    this.y = (this.target.posY - this.target.jumpHeight - (this.target.bodyHeight / 2)) * 100;
                    this.velX = 50;
                    if (this.target.facing == 0) {
                        this.velX = -50;
                    }
                    this.velY = -15;
                }
                if (this.stepCount >= this.maxSteps) {
                    // On the final tick, if the target is the local player, introShown is set, the
                    // main menu opens in mode 1 over the chat panel with the first entry selected,
                    // and the player's movement and input are reset. Snow is cleared in every
                    // case.
                    if (this.target == GameWorld.localPlayer) {
                        Hero.introShown = true;
                        MainCanvas.mainMenu.mode = 1;
                        MainCanvas.mainMenu.show(MainCanvas.chatPanel);
                        MainCanvas.mainMenu.selectedIndex = 0;
                        GameWorld.localPlayer.stopMoving();
                        MainCanvas.resetInput();
                    }
                    GameWorld.clearSnow();
                    onEnter();
                    return;
                }
                return;
            case 163:
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 164:
                // frame cycles 0, 1, 2.
                this.frame++;
                if (this.frame > 2) {
                    this.frame = 0;
                }
                // Each mover's stepCount is its state. At 0 it flies. Above 0 it counts down and
                // is removed when the count reaches 11, ten ticks after being set to 1. Below 0 it
                // is ignored. The effect ends once no mover is at 0 or above.
                boolean done = true;
                int i39 = 0;
                while (i39 < this.particles.size()) {
                    Mover m42 = (Mover) this.particles.get(i39);
                    if (m42.stepCount == 0) {
                        done = false;
                        // When maxSteps is reached, movers still flying switch to the countdown
                        // instead of moving.
                        if (this.stepCount >= this.maxSteps) {
                            m42.stepCount = 1;
                        } else {
                            m42.x += m42.velocityX;
                            m42.y += m42.velocityY;
                        }
                    } else if (m42.stepCount > 0) {
                        m42.stepCount++;
                        if ((m42.stepCount - 1) / 2 >= 5) {
                            m42.stepCount = -1;
                            this.particles.remove(m42);
                            i39--;
                        }
                        done = false;
                    }
                    i39++;
                }
                if (done) {
                    onEnter();
                    return;
                }
                return;
            case 165:
                // frame cycles 0 to 3, advancing only on even MainCanvas.frameCounter values.
                if (MainCanvas.frameCounter % 2 == 0) {
                    this.frame++;
                }
                if (this.frame > 3) {
                    this.frame = 0;
                }
                // Lives only while lastTarget.status is 5.
                if (this.lastTarget.status != 5) {
                    onEnter();
                    return;
                }
                return;
            case 166:
                // Incremented before use, so frames[0] is not shown on the first tick. On the tick
                // the end of frames is passed, the index wraps to 0 and onEnter runs; the check
                // below then still sets frame to frames[0].
                this.frameIndex++;
                if (this.frameIndex >= this.frames.length) {
                    this.frameIndex = 0;
                    onEnter();
                }
                if (this.frameIndex < this.frames.length) {
                    this.frame = this.frames[this.frameIndex];
                    return;
                }
                return;
            case 168:
                int i40 = 0;
                while (i40 < this.particles.size()) {
                    Mover m43 = (Mover) this.particles.get(i40);
                    m43.update();
                    // Gravity of 1 per tick after each move. Movers are not removed here, and the
                    // effect ends on maxSteps alone.
                    m43.velocityY++;
                    i40++;
                }
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 175:
                if (this.target != null) {
                    this.x = this.target.posX;
                    this.y = (this.target.posY - this.target.bodyHeight) - 20;
                    if (this.stepCount == 4) {
                        GameWorld.addEffect((short) 38, 0, this.target.posX, this.target.posY - (this.target.bodyHeight / 2), this.direction, this.lastTarget);
                    }
                }
                int tile;
                // Same as case 40, but only two spawns at y+75, both at x, with the same
                // short-circuited tile probe.
                if (this.stepCount == 4 && !MainCanvas.lowGraphic && ((tile = MainCanvas.questPanel.getTileType(this.x, this.y + 85)) == 0 || tile == 2)) {
                    GameWorld.addEffect((short) 63, 0, this.x, this.y + 75, this.direction, this.lastTarget);
                    GameWorld.addEffect((short) 110, 0, this.x, this.y + 75, this.direction, this.lastTarget);
                }
                if (this.stepCount > this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            case 177:
                this.y += this.velY;
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
            default:
                // Kinds not listed above only count down to maxSteps.
                if (this.stepCount >= this.maxSteps) {
                    onEnter();
                    return;
                }
                return;
        }
    }
}
