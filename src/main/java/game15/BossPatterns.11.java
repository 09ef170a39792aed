/*
 * Runs the per-tick behaviour of several skill-effect patterns. Each update method reads
 * stepCount, which is advanced elsewhere, and spawns Particle or MovingEntity objects into the
 * shared shots and particles lists. It then advances those objects, drops the expired ones, and
 * calls onStart once the pattern reaches maxAttempts; some patterns also wait for their lists to
 * drain first. onStart applies the hit results held in listener to each character and draws their
 * numbers. It then clears both lists, sets blocked and puts stepCount to -1, ending the run. Which
 * object type each list holds depends on the pattern that filled it, so the casts only hold while
 * one pattern runs between two onStart calls.
 */
package game15;

public final class BossPatterns extends Steering {
    /**
     * Next listener entry to spawn at. updateTimedEvents and updateAttacks each advance it by one
     * on every spawning tick, including for null or missing entries, so one character is served
     * per tick.
     */
    private int spawnIndex;

    /**
     * Aim point for single-target shots, used when the listener does not supply several
     * characters.
     */
    private Character2 target;
    private ObjectList shots;
    private ObjectList particles;

    /**
     * Horizontal offsets from x, one picked at random for each pulse drawn in updateEffects4.
     */
    private short[] offsets3;

    /**
     * Countdown that holds back the late phase of updateEffects4 and updateBoss. It loses 120 per
     * tick and is clamped at 0, so 300 gives 180, 60 and then 0, which is a three-tick delay.
     */
    private int savedY;

    /**
     * Caps the step-16 flash at two plays. The check passes while the value is 0 or 1, and onStart
     * does not reset it.
     */
    private int flashCount;

    // per-tick update of this effect's shots
    private void updateShots4() {
        int i;
        for(i = 0; i < this.shots.size(); ++i) {
            Particle e = (Particle)this.shots.get(i);

            e.step();
            // originY serves as the flight length in ticks, so a shot lands once its tick count
            // reaches it.
            if(e.ticks >= e.originY) {
                GameScreen3.playEffect((short)103, 0, e.minX, e.maxX, this.direction, this.targetEntity);
                if(e.target != null) {
                    applyTurn(2, e.target);
                    GameScreen3.playEffect((short)8, 0, e.target.x, e.target.y - e.target.height / 2, this.direction, e.target);
                }
                this.shots.remove(e);
                // Stepping i back after the removal keeps the element that moved into slot i from
                // being skipped.
                --i;
            }
        }

        // Step 9 fires the volley only while isTargetGone(2) is false. With more than one listener
        // entry, one shot goes to each character found and the run lasts 25 steps.
        if(this.stepCount == 9 && !this.isTargetGone(2)) {
            if(this.listener.size() > 1) {
                maxAttempts = 25;

                for(i = 0; i < this.listener.size(); ++i) {
                    RenderData p = (RenderData)this.listener.get(i);
                    Character2 c = null;

                    if(p != null && (c = Character2.findByType((int)p.id, p.type)) != null) {
                        // fitSizeInto gets both the offset and the absolute start and end points.
                        // The returned object is the one stored.
                        Particle s = this.fitSizeInto(c.x - this.x, c.y - this.y, new Particle(), this.x, this.y, c.x, c.y);

                        s.originX = this.direction;
                        s.target = c;
                        this.shots.add(s);
                    }
                }
            } else {
                if(this.direction == 0) {
                    // The single shot aims 10 px beside the target, +10 when direction is 0 and
                    // -10 otherwise, and 5 px below its y.
                    this.minDistance = this.target.x + 10;
                } else {
                    this.minDistance = this.target.x - 10;
                }

                this.maxDistance = this.target.y + 5;

                Particle s = this.fitSize(this.minDistance - this.x, this.maxDistance - this.y, new Particle());

                s.originX = this.direction;
                s.target = this.target;
                this.shots.add(s);
                // The run end follows this shot's flight, so the hit lands before onStart. For
                // example, an originY of 8 ends the run at step 23.
                maxAttempts = 15 + s.originY;
            }
        }

        // Both branches above set maxAttempts at step 9. Before that, the value from an earlier
        // run or elsewhere decides when this check fires.
        if(this.stepCount >= maxAttempts) {
            onStart();
        }
    }

    // per-tick updates for the objects pattern
    private void updateObjects() {
        int i;

        // Two waves go out, one at step 1 and one at step 10, each aimed at the character's
        // mid-height (y - height/2). lifetime tags each wave as 0 or 1 so the landing code can
        // tell them apart.
        if(this.stepCount == 1 || this.stepCount == 10) {
            for(i = 0; i < this.listener.size(); ++i) {
                RenderData p = (RenderData)this.listener.get(i);

                if(p != null) {
                    Character2 c = Character2.findByType((int)p.id, p.type);

                    if(c != null) {
                        Particle e = new Particle();

                        e.target = c;
                        e = this.fitSize(c.x - this.x, c.y - c.height / 2 - this.y, e);
                        if(this.stepCount == 1) {
                            e.lifetime = 0;
                        }

                        if(this.stepCount == 10) {
                            e.lifetime = 1;
                        }

                        this.shots.add(e);
                    }
                }
            }
        }

        // The laugh line is spoken once, at step 6, only while isTargetGone(1) is false.
        if(this.stepCount == 6 && !this.isTargetGone(1)) {
            this.owner.sayText(GameStrings.hahaLabel);
        }

        for(i = 0; i < this.shots.size(); ++i) {
            Particle e = (Particle)this.shots.get(i);

            e.step();
            if(e.ticks >= e.originY) {
                // A first-wave landing leaves an object lasting 10 + 2*originY ticks, so an
                // originY of 5 gives 20. A second-wave landing lasts a random 12 to 20 ticks. ammo
                // keeps the wave number either way.
                if(e.lifetime == 0) {
                    MovingEntity p = new MovingEntity();

                    p.ammo = e.lifetime;
                    p.colorIndex = 10 + (e.originY << 1);
                    p.target = e.target;
                    this.particles.add(p);
                } else {
                    MovingEntity p = new MovingEntity();

                    p.ammo = e.lifetime;
                    p.colorIndex = MathUtil.randomRange(12, 20);
                    p.target = e.target;
                    this.particles.add(p);
                }

                this.shots.remove(e);
                --i;
            }
        }

        for(i = 0; i < this.particles.size(); ++i) {
            MovingEntity p = (MovingEntity)this.particles.get(i);

            p.advance();
            if(p.stepCount >= p.colorIndex) {
                this.particles.remove(p);
                --i;
            }
        }

        // The run waits for both lists to empty, so objects still in flight play out after
        // maxAttempts.
        if(this.stepCount >= maxAttempts && this.shots.size() == 0 && this.particles.size() == 0) {
            onStart();
        }
    }

    // per-tick updates for the timed effects pattern
    private void updateTimedEvents() {
        int i;
        RenderData p;

        // Steps 30 to 33 move the owner through yOffset -20, -10, 10 and 20. isSailor switches on
        // from step 32. Each frame is set once, on its exact step.
        if(this.stepCount >= 30) {
            if(!this.isTargetGone(1) && this.stepCount == 30) {
                this.owner.isCaptain = false;
                this.owner.isSailor = false;
                this.owner.yOffset = -20;
            }

            if(!this.isTargetGone(1) && this.stepCount == 31) {
                this.owner.isCaptain = false;
                this.owner.isSailor = false;
                this.owner.yOffset = -10;
            }

            if(!this.isTargetGone(1) && this.stepCount == 32) {
                this.owner.isCaptain = false;
                this.owner.isSailor = true;
                this.owner.yOffset = 10;
            }

            if(!this.isTargetGone(1) && this.stepCount == 33) {
                this.owner.isCaptain = false;
                this.owner.isSailor = true;
                this.owner.yOffset = 20;
            }
        } else if(this.stepCount >= 2 && this.stepCount < 30 && !this.isTargetGone(1)) {
            this.owner.isCaptain = true;
        }

        // From step 8 on, every fifth step (10, 15, 20 and so on) serves one listener entry. It
        // gets a 12-tick object at the character and a 20-tick object 10 px lower, and the
        // character is turned. maybeSetPitch runs on each of these ticks even when the entry
        // yields no character.
        if(this.stepCount >= 8 && this.stepCount % 5 == 0 && this.spawnIndex < this.listener.size()) {
            p = (RenderData)this.listener.get(this.spawnIndex++);
            if(p != null) {
                Character2 c = Character2.findByType((int)p.id, p.type);

                if(c != null) {
                    MovingEntity p2 = new MovingEntity();

                    p2.posX = c.x;
                    p2.posY = c.y;
                    p2.colorIndex = 12;
                    this.shots.add(p2);
                    p2 = new MovingEntity();
                    p2.posX = c.x;
                    p2.posY = c.y + 10;
                    p2.colorIndex = 20;
                    this.particles.add(p2);
                    this.applyTurn(2, c);
                }
            }

            this.maybeSetPitch(3, 5, 10, false);
        }

        for(i = 0; i < this.shots.size(); ++i) {
            MovingEntity p2 = (MovingEntity)this.shots.get(i);

            p2.advance();
            if(p2.stepCount >= p2.colorIndex) {
                this.shots.remove(p2);
                --i;
            }
        }

        for(i = 0; i < this.particles.size(); ++i) {
            MovingEntity p2 = (MovingEntity)this.particles.get(i);

            p2.advance();
            // ammo fades in over the first ticks and out over the last ones. For colorIndex 20 it
            // reads 0, 1, 2 at the start and 2, 1 at steps 18 and 19. Where both ranges overlap,
            // the fade-out value wins because it is written second.
            if(p2.stepCount < 3) {
                p2.ammo = p2.stepCount;
            }

            if(p2.stepCount > p2.colorIndex - 3) {
                p2.ammo = p2.colorIndex - p2.stepCount;
            }

            if(p2.stepCount >= p2.colorIndex) {
                this.particles.remove(p2);
                --i;
            }
        }

        if(this.stepCount >= maxAttempts) {
            // isCaptain is dropped before onStart so the owner does not keep the pose after the
            // run.
            if(!this.isTargetGone(1)) {
                this.owner.isCaptain = false;
            }

            onStart();
        }
    }

    // per-tick updates for the visual effects pattern
    private void updateEffects4() {
        int i;
        MovingEntity s;

        // The pulses are timed by the global frame counter rather than stepCount. Every 20 frames
        // each listener entry gets two pulses about 200 px above, with random horizontal offsets
        // and ±10 px of vertical jitter.
        if(GameMain.frameCounter % 20 == 0) {
            for(i = 0; i < this.listener.size(); ++i) {
                RenderData p = (RenderData)this.listener.get(i);

                if(p != null) {
                    GameScreen3.drawPulse(this.owner, p, this.x + this.offsets3[MathUtil.nextBelow(this.offsets3.length - 1)], this.y - 200 + MathUtil.randomSignedRange(-10, 10));
                    GameScreen3.drawPulse(this.owner, p, this.x + this.offsets3[MathUtil.nextBelow(this.offsets3.length - 1)], this.y - 200 + MathUtil.randomSignedRange(-10, 10));
                }
            }
        }

        if(this.stepCount == 16 && this.flashCount <= 1) {
            ++this.flashCount;
            GameScreen3.playEffect((short)164, 0, this.x, this.y, this.direction, this.targetEntity);
        }

        // Steps 10 and 16 each launch four objects from points 80 px left, 40 px above, 40 px
        // below and 80 px right of x,y. Positions are in tenths of a pixel, hence the *10, and
        // each velocity points back across the centre.
        if(this.stepCount == 10 || this.stepCount == 16) {
            for(i = 0; i < 4; ++i) {
                s = new MovingEntity();
                if(i == 0) {
                    s.posX = (this.x - 80) * 10;
                    s.posY = this.y * 10;
                    s.velocityX = MathUtil.randomRange(30, 50);
                    s.velocityY = MathUtil.randomRange(30, 50);
                } else if(i == 1) {
                    s.posX = this.x * 10;
                    s.posY = (this.y - 40) * 10;
                    s.velocityX = -MathUtil.randomRange(40, 60);
                    s.velocityY = MathUtil.randomRange(20, 40);
                } else if(i == 2) {
                    s.posX = this.x * 10;
                    s.posY = (this.y + 40) * 10;
                    s.velocityX = MathUtil.randomRange(40, 60);
                    s.velocityY = -MathUtil.randomRange(25, 45);
                } else if(i == 3) {
                    s.posX = (this.x + 80) * 10;
                    s.posY = this.y * 10;
                    s.velocityX = -MathUtil.randomRange(30, 50);
                    s.velocityY = -MathUtil.randomRange(30, 50);
                }

                // ammo alternates between bursts. The odd slots (above and right) are marked at
                // step 10 and the even slots (left and below) at step 16.
                if(i % 2 == 1 && this.stepCount == 10 || i % 2 == 0 && this.stepCount == 16) {
                    s.ammo = 1;
                }

                s.colorIndex = 22;
                this.particles.add(s);
            }
        }

        // When this ends the run, onStart has already emptied shots and set stepCount to -1. The
        // loop and the step-16 block below then do nothing this tick.
        if(this.stepCount >= maxAttempts && this.shots.size() == 0) {
            onStart();
        }

        // Shots here are counted by hand rather than advanced, and each one lasts 6 ticks.
        for(i = 0; i < this.shots.size(); ++i) {
            s = (MovingEntity)this.shots.get(i);
            ++s.stepCount;
            if(s.stepCount >= 6) {
                this.shots.remove(s);
                --i;
            }
        }

        if(this.stepCount > 16) {
            if(this.savedY > 0) {
                this.savedY -= 120;
                if(this.savedY < 0) {
                    this.savedY = 0;
                }
            }

            if(this.savedY == 0 && this.stepCount < maxAttempts) {
                // After step 16, once savedY reaches 0 and until maxAttempts, each tick spawns a
                // shot near the centre on a random coin flip. Cue 105 is set every fourth step.
                if(MathUtil.nextBelow(2) == 0) {
                    s = new MovingEntity(this.x + MathUtil.randomNonZeroSigned(20), this.y + 5 + MathUtil.randomNonZeroSigned(10));
                    this.shots.add(s);
                }

                if(this.stepCount % 4 == 0) {
                    TileMap.pendingCue = 105;
                }
            }
        }
    }

    // per-tick updates for the boss pattern
    private void updateBoss() {
        int i;

        // By operator precedence this reads stepCount == 10 || (stepCount == 16 && skillId ==
        // 237). Only skill 237 gets the second burst and the alternating ammo marks.
        if(this.stepCount == 10 || this.stepCount == 16 && this.skillId == 237) {
            for(i = 0; i < 4; ++i) {
                MovingEntity s = new MovingEntity();

                if(i == 0) {
                    s.posX = (this.x - 80) * 10;
                    s.posY = this.y * 10;
                    s.velocityX = MathUtil.randomRange(30, 50);
                    s.velocityY = MathUtil.randomRange(30, 50);
                } else if(i == 1) {
                    s.posX = this.x * 10;
                    s.posY = (this.y - 40) * 10;
                    s.velocityX = -MathUtil.randomRange(40, 60);
                    s.velocityY = MathUtil.randomRange(20, 40);
                } else if(i == 2) {
                    s.posX = this.x * 10;
                    s.posY = (this.y + 40) * 10;
                    s.velocityX = MathUtil.randomRange(40, 60);
                    s.velocityY = -MathUtil.randomRange(25, 45);
                } else if(i == 3) {
                    s.posX = (this.x + 80) * 10;
                    s.posY = this.y * 10;
                    s.velocityX = -MathUtil.randomRange(30, 50);
                    s.velocityY = -MathUtil.randomRange(30, 50);
                }

                if(this.skillId == 237 && (i % 2 == 1 && this.stepCount == 10 || i % 2 == 0 && this.stepCount == 16)) {
                    s.ammo = 1;
                }

                s.colorIndex = 22;
                this.particles.add(s);
            }
        }

        // Five steps before the end the target is turned and effect 112 plays just below the
        // centre.
        if(this.stepCount == maxAttempts - 5) {
            this.applyTurn(2, this.target);
            GameScreen3.playEffect((short)112, 0, this.x, this.y + 10, this.direction, this.targetEntity);
        }

        if(this.stepCount >= maxAttempts && this.shots.size() == 0) {
            onStart();
        }

        MovingEntity s;

        for(i = 0; i < this.shots.size(); ++i) {
            s = (MovingEntity)this.shots.get(i);
            ++s.stepCount;
            // Shots live for twice the east sprite's frame count, so their life follows that
            // animation's length.
            if(s.stepCount >= this.eastSprite.frameCount << 1) {
                this.shots.remove(s);
                --i;
            }
        }

        for(i = 0; i < this.particles.size(); ++i) {
            s = (MovingEntity)this.particles.get(i);
            s.advance();
            int flag;

            // Every fifth step of a particle's life, its pixel position (posX/10, posY/10) is
            // looked up on the tile map. Effect 63 plays only where the tile value is 0 or 2.
            if(s.stepCount % 5 == 0 && ((flag = GameMain.sessionManager.getTileAt(s.posX / 10, s.posY / 10)) == 0 || flag == 2)) {
                GameScreen3.playEffect((short)63, 0, s.posX / 10, s.posY / 10, this.direction, this.targetEntity);
            }

            if(s.stepCount >= s.colorIndex) {
                this.particles.remove(s);
                --i;
            }
        }

        if(this.stepCount > 16) {
            if(this.savedY > 0) {
                this.savedY -= 120;
                if(this.savedY < 0) {
                    this.savedY = 0;
                }
            }

            if(this.savedY == 0 && this.stepCount < maxAttempts) {
                // The boss phase adds effect 108 on every active tick, up to 240 px above the
                // centre, and effect 110 near the centre together with cue 105.
                GameScreen3.playEffect((short)108, 6, this.x, this.y - MathUtil.nextBelow(240), this.direction, this.targetEntity);
                if(MathUtil.nextBelow(2) == 0) {
                    s = new MovingEntity(this.x + MathUtil.randomNonZeroSigned(20), this.y + 5 + MathUtil.randomNonZeroSigned(10));
                    this.shots.add(s);
                }

                if(this.stepCount % 4 == 0) {
                    TileMap.pendingCue = 105;
                    GameScreen3.playEffect((short)110, 0, this.x + MathUtil.randomNonZeroSigned(15), this.y + 5 + MathUtil.randomNonZeroSigned(5), this.direction, this.targetEntity);
                }
            }
        }
    }

    // per-tick updates for the attacks pattern
    private void updateAttacks() {
        int i;
        int count;

        // Projectiles spawn through steps 10 to 20 inclusive. While listener entries remain, one
        // character per tick gets one or two projectiles. After that, the remaining ticks scatter
        // projectiles around target instead.
        if(this.stepCount >= 10 && this.stepCount <= 20) {
            RenderData p;

            if(this.spawnIndex < this.listener.size()) {
                p = (RenderData)this.listener.get(this.spawnIndex++);
                if(p != null) {
                    Character2 c = Character2.findByType((int)p.id, p.type);

                    if(c != null) {
                        count = 1 + MathUtil.nextBelow(2);

                        for(i = 0; i < count; ++i) {
                            Particle s = new Particle();

                            // Projectiles start 300 px to the right of the character and 400 px
                            // above it, or to the left when direction is 2.
                            s.x = c.x + 300;
                            if(this.direction == 2) {
                                s.x = c.x - 300;
                            }

                            s.y = c.y - 400;
                            // In this pattern minX and maxX hold the landing point's x and y,
                            // jittered near the character.
                            s.minX = c.x + MathUtil.randomNonZeroSigned(20);
                            s.maxX = c.y + MathUtil.randomNonZeroSigned(10);
                            Particle e = this.fitSizeInto(s.minX - s.x, s.maxX - s.y, s, s.x, s.y, s.minX, s.maxX);

                            // originX is the time the projectile lingers after landing, and
                            // lifetime is its starting animation frame.
                            e.originX = MathUtil.randomRange(16, 30);
                            e.minY = MathUtil.randomRange(10, 25);
                            e.lifetime = MathUtil.nextBelow(this.northSprite.frameCount);
                            if(i == 0) {
                                // The first projectile of each character is flagged so its landing
                                // always leaves debris.
                                e.size = 1;
                            }

                            // For skill 238, about half of the projectiles are marked through
                            // alpha. The debris they leave inherits the mark as ammo.
                            if(this.skillId == 238 && MathUtil.nextBelow(2) == 0) {
                                e.alpha = 1;
                            }

                            this.shots.add(e);
                        }
                    }
                }
            } else if(!this.isTargetGone(2)) {
                // Integer division makes this count 2 only when nextBelow(4) yields 3 or more, so
                // most ticks get one projectile. The wider ±160/±80 jitter spreads them around
                // target.
                count = 1 + MathUtil.nextBelow(4) / 3;

                for(i = 0; i < count; ++i) {
                    Particle s = new Particle();

                    s.x = this.target.x + 300;
                    if(this.direction == 2) {
                        s.x = this.target.x - 300;
                    }

                    s.y = this.target.y - 400;
                    s.minX = this.target.x + MathUtil.randomNonZeroSigned(160);
                    s.maxX = this.target.y + MathUtil.randomNonZeroSigned(80);
                    Particle e = this.fitSizeInto(s.minX - s.x, s.maxX - s.y, s, s.x, s.y, s.minX, s.maxX);

                    e.originX = MathUtil.randomRange(16, 30);
                    e.minY = MathUtil.randomRange(10, 25);
                    e.lifetime = MathUtil.nextBelow(this.northSprite.frameCount);
                    if(this.skillId == 238 && MathUtil.nextBelow(2) == 0) {
                        e.alpha = 1;
                    }

                    this.shots.add(e);
                }
            }
        }

        for(i = 0; i < this.shots.size(); ++i) {
            Particle p = (Particle)this.shots.get(i);

            p.step();
            // The equality test means the landing runs once. It stops the motion, snaps the
            // projectile onto the landing point and may spawn debris there.
            if(p.ticks == p.originY) {
                p.deltaX = 0;
                p.deltaY = 0;
                p.x = p.minX;
                p.y = p.maxX;

                MovingEntity s;

                if(MathUtil.nextBelow(3) == 0 || p.size == 1) {
                    s = new MovingEntity();
                    s.posX = p.x * 10;
                    s.posY = p.y * 10;
                    s.velocityX = MathUtil.randomNonZeroSigned(30);
                    s.velocityY = MathUtil.randomNonZeroSigned(30);
                    s.colorIndex = 14 + MathUtil.nextBelow(6);
                    s.ammo = p.alpha;
                    this.particles.add(s);
                    GameScreen3.playEffect((short)59, 0, p.x, p.y, this.direction, this.targetEntity);
                }

                // A tile value of -1 expires the projectile at once. Any other value plays the
                // impact effect 63.
                if(GameMain.sessionManager.getTileAt(p.x, p.y) == -1) {
                    p.expired = true;
                } else {
                    GameScreen3.playEffect((short)63, 0, p.x, p.y, this.direction, this.targetEntity);
                }
            }

            // The animation frame advances every second tick and wraps at the north sprite's cycle
            // length.
            if(p.ticks % 2 == 0) {
                ++p.lifetime;
                if(p.lifetime >= this.northSprite.cycleLength) {
                    p.lifetime = 0;
                }
            }

            // Without expiry, a projectile is removed originY + originX ticks after launch. With
            // originY 12 and originX 20 that is tick 32.
            if(p.ticks >= p.originY + p.originX || p.expired) {
                this.shots.remove(p);
                --i;
            }
        }

        for(i = 0; i < this.particles.size(); ++i) {
            MovingEntity p = (MovingEntity)this.particles.get(i);

            p.advance();

            // count is reused here to hold the tile value. Debris checks its tile every eighth
            // step.
            if(p.stepCount % 8 == 0 && ((count = GameMain.sessionManager.getTileAt(p.posX / 10, p.posY / 10)) == 0 || count == 2)) {
                GameScreen3.playEffect((short)63, 0, p.posX / 10, p.posY / 10, this.direction, this.targetEntity);
            }

            if(p.stepCount >= p.colorIndex) {
                this.particles.remove(p);
                --i;
            }
        }

        // The run ends only after maxAttempts and once all projectiles and debris have finished.
        if(this.stepCount >= maxAttempts && this.shots.size() == 0 && this.particles.size() == 0) {
            onStart();
        }
    }

    // plays the timed cues of this effect at fixed steps
    private void playCues() {
        if(this.stepCount == 1) {
            // Both owner cues sit at the owner's mid-body, corrected by yOffset. The step-4 cue
            // moves 10 px, to -10 when direction is 0.
            GameScreen3.playEffect((short)16, 0, this.owner.x, this.owner.y - this.owner.yOffset - this.owner.height / 2, this.direction, this.targetEntity);
        }

        if(this.stepCount == 2) {
            // The two target cues differ only in the facing byte passed, 0 at step 2 and 2 at step
            // 5.
            GameScreen3.playEffect((short)26, 1, this.target.x, this.target.y, (byte)0, this.targetEntity);
        }

        if(this.stepCount == 4) {
            int offset = 10;

            if(this.direction == 0) {
                offset = -10;
            }

            GameScreen3.playEffect((short)16, 1, this.owner.x + offset, this.owner.y - this.owner.yOffset - this.owner.height / 2, this.direction, this.targetEntity);
        }

        if(this.stepCount == 5) {
            GameScreen3.playEffect((short)26, 1, this.target.x, this.target.y, (byte)2, this.targetEntity);
        }

        if(this.stepCount >= maxAttempts) {
            onStart();
        }
    }

    /**
     * Arrival finishes the effect the same way a pattern's last step does.
     */
    public final void onArrive() {
        this.onStart();
    }

    // applies the effect to each hit character, shows the hit numbers, then resets this effect's state
    public final void onStart() {
        // Rain is cleared only for the local player's own effect, and only while rainEnabled is 1.
        if(this.owner == GameScreen3.localPlayer && GameScreen3.rainEnabled == 1) {
            GameScreen3.clearRain();
        }

        // A reversed effect skips all hit handling but still goes through the reset at the end.
        if(!this.reversed) {
            ObjectList p = this.listener;

            if(p != null && p.size() != 0) {
                RenderData d;
                int ptr;

                for(ptr = 0; ptr < p.size(); ++ptr) {
                    d = (RenderData)p.get(ptr);
                    Character2 c = Character2.findByType((int)d.id, d.type);

                    // Only characters that are found and for which canMove() is false receive the
                    // effect. applyEffect's result later picks style 16 for non-zero hits.
                    if(c != null && !c.canMove()) {
                        boolean flag = applyEffect(d, c, this.owner, this.targetEntity);

                        // The reaction is skipped while the character is stunned or in state 4.
                        if(c.stunTimer <= 0 && c.state != 4) {
                            c.onAttacked(this.owner);
                        }

                        // The number style defaults to 15. It becomes 13 for the local player's
                        // hits while isTargetGone(1) is false. An owner of type 1 overrides both
                        // with 14 and shows the value negated.
                        int action = 15;
                        if(!this.isTargetGone(1) && this.owner == GameScreen3.localPlayer) {
                            action = 13;
                        }

                        int value = d.posX;

                        if(this.owner.type == 1) {
                            action = 14;
                            value = -value;
                        }

                        // With low graphics on, numbers are drawn only when the local player dealt
                        // or took the hit.
                        if(this.owner == GameScreen3.localPlayer || c == GameScreen3.localPlayer || !GameMain.lowGraphic) {
                            // A zero hit always uses style 17, whatever action and the applyEffect
                            // result would give.
                            if(d.posX == 0) {
                                GameScreen3.drawHit(value, d.layer, c.x, c.y - c.height, (byte)17);
                            } else {
                                if(flag) {
                                    action = 16;
                                }

                                GameScreen3.drawHit(value, d.layer, c.x, c.y - c.height, (byte)action);
                            }

                            Character2 attacker = this.owner;
                            Character2 source = this.targetEntity;
                            int effectIndex = -1;

                            // look for effect 1058 among the hit's effects
                            if(d != null && c != null && attacker != null) {
                                for(int k = 0; k < d.effectIds.length; ++k) {
                                    if(d.effectIds[k] == 1058) {
                                        GameScreen3.playEffect((short)20, 0, c.x, c.y - c.height / 2, (byte)c.facing, source);
                                        effectIndex = k;
                                        break;
                                    }
                                }
                            }

                            // The 1058 entry's extra value is drawn only when it is positive,
                            // using style 25 and the index the search recorded.
                            if(effectIndex >= 0 && d.pointsB[effectIndex] > 0) {
                                GameScreen3.drawHit(d.pointsB[effectIndex], d.layer, c.x, c.y - c.height, (byte)25);
                            }
                        }
                    }
                }

                // After the loop, an owner other than the local player reacts to its own attack,
                // unless it is stunned or in state 4.
                if(this.owner != GameScreen3.localPlayer && this.owner.stunTimer <= 0 && this.owner.state != 4) {
                    this.owner.onAttacked(this.owner);
                }
            }
        }

        // The reset runs on every call, so any pattern ending here leaves both lists empty for the
        // next run. blocked is set and stepCount goes to -1.
        this.shots.clear();
        this.particles.clear();
        this.blocked = true;
        this.stepCount = -1;
    }

}
