/*
 * Runs timed skill animations for an actor. Each private update method is a per-step script keyed
 * on the inherited steps counter: it spawns Particle or MovingSprite objects into the projectiles
 * and particles lists, advances them on every call, and drops each one when its tick or frame
 * count runs out. When steps reaches maxSteps (and, for some scripts, once both lists have
 * drained), the script calls onStart. onStart applies each entry of the effect list to its
 * character, shows hit numbers, empties both lists, sets blocked and puts steps back to -1. onStop
 * takes the same path, so a stopped script still resolves its hits.
 */
package game14;

public final class ActorScript extends SteeringAgent {
    /**
     * Index of the next effect entry that updatePhase2 or updateShots4 will consume; the shown
     * code only ever increases it.
     */
    private int spawnIndex;
    /**
     * Single target the scripts aim at when they do not walk the effect list; several scripts read
     * its position without a null check.
     */
    private Character target2;
    /**
     * Shared working list: updateWaves2, updateEffects and updateShots4 store Particle objects
     * here, while the other scripts store MovingSprite objects, so each script casts entries to
     * the type it added itself.
     */
    private ObjectList projectiles;
    private ObjectList particles;
    /**
     * Horizontal offsets that updateSparks3 picks from at random when placing its sparks around x.
     */
    private short[] offsets2;
    /**
     * Countdown that the sparks and explosion scripts drain by 120 per step after step 16; extra
     * drain spawning waits until it reaches zero.
     */
    private int savedY2;
    /**
     * Counts how many times effect 164 has played at step 16; the shown code never lowers it, so
     * the effect plays at most twice over the object's life.
     */
    private int burstCount;

    /**
     * Steps travelling particles and plays an impact when each one finishes. At step 9 it launches
     * one particle per effect target, or a single one at target2. It ends by calling onStart when
     * steps reaches maxSteps, without waiting for particles still in flight.
     */
    private void updateWaves2() {
        for (int i = 0; i < this.projectiles.size(); ++i) {
            Particle particle;
            (particle = (Particle) this.projectiles.get(i)).step();
            // originY is read as the tick on which a particle finishes; it is only set by the
            // computeScaledSize helpers, so it stays whatever they produced.
            if (particle.ticks >= particle.originY) {
                GameScene2.playEffect((short) 103, 0, particle.startX, particle.startY, this.facing, this.previousTarget);
                if (particle.target != null) {
                    this.setMovementMode(2, particle.target);
                    GameScene2.playEffect((short) 8, 0, particle.target.posX, particle.target.posY - particle.target.bodyHeight / 2, this.facing, particle.target);
                }

                this.projectiles.remove(particle);
                // Stepping i back after a removal keeps the loop on the same slot, so the entry
                // that moves into it when the list closes the gap is still visited.
                --i;
            }
        }

        // The launch happens only on exactly step 9 and is skipped entirely if actor 2 is gone, in
        // which case only the maxSteps check below can end the script.
        if (this.steps == 9 && !this.isActorGone(2)) {
            if (this.effect.size() > 1) {
                this.maxSteps = 25;

                for (int i = 0; i < this.effect.size(); ++i) {
                    ObjectInfo info;
                    Character character;
                    if ((info = (ObjectInfo) this.effect.get(i)) != null
                            && (character = Character.findCharacter((int) info.itemId, info.kind)) != null) {
                        // Each multi-target particle runs from the actor's own position to the
                        // character's feet, and the total length is fixed at 25 steps whatever the
                        // particles' travel times.
                        Particle particle = this.computeScaledSizeTo(character.posX - this.x, character.posY - this.y, new Particle(), this.x, this.y, character.posX, character.posY);
                        particle.originX = this.facing;
                        particle.target = character;
                        this.projectiles.add(particle);
                    }
                }
            } else {
                // The aim point sits 10 px beside target2 and 5 px below it, and the side depends
                // on facing. For example, with facing 0 and target2 at (200, 150), minY becomes
                // 210 and maxX becomes 155.
                if (this.facing == 0) {
                    this.minY = this.target2.posX + 10;
                } else {
                    this.minY = this.target2.posX - 10;
                }

                this.maxX = this.target2.posY + 5;
                Particle particle = this.computeScaledSize(this.minY - this.x, this.maxX - this.y, new Particle());
                particle.originX = this.facing;
                particle.target = this.target2;
                this.projectiles.add(particle);
                // The script lasts 15 steps beyond the particle's travel time; a particle with
                // originY 12 gives maxSteps 27.
                this.maxSteps = 15 + particle.originY;
            }
        }

        if (this.steps >= this.maxSteps) {
            this.onStart();
        }
    }

    /**
     * Fires two rounds of particles at every target's mid-body, on step 1 and step 10. When each
     * particle lands it becomes a sprite attached to the target. The script finishes only after
     * maxSteps has passed and both lists are empty, so it can run beyond maxSteps while animations
     * drain.
     */
    private void updateEffects() {
        if (this.steps == 1 || this.steps == 10) {
            for (int i = 0; i < this.effect.size(); ++i) {
                ObjectInfo info;
                Character character;
                if ((info = (ObjectInfo) this.effect.get(i)) != null
                        && (character = Character.findCharacter((int) info.itemId, info.kind)) != null) {
                    Particle particle = new Particle();
                    particle.target = character;
                    // The aim point is raised by half the body height so particles meet the
                    // character's middle rather than its feet.
                    particle = this.computeScaledSize(character.posX - this.x, character.posY - character.bodyHeight / 2 - this.y, particle);
                    // lifetime is used here only as a round tag, 0 for the first volley and 1 for
                    // the second; it is copied to the landing sprite's duration below.
                    if (this.steps == 1) {
                        particle.lifetime = 0;
                    }

                    if (this.steps == 10) {
                        particle.lifetime = 1;
                    }

                    this.projectiles.add(particle);
                }
            }
        }

        if (this.steps == 6 && !this.isActorGone(1)) {
            this.actor.say(TextResources.HaHa);
        }

        // Finished projectiles turn into sprites on their targets
        for (int i = 0; i < this.projectiles.size(); ++i) {
            Particle p;
            (p = (Particle) this.projectiles.get(i)).step();
            if (p.ticks >= p.originY) {
                // First-round landings linger for twice the travel time plus 10 frames; for
                // example, originY 8 gives fadeStep 26. Second-round landings use a random 12 to
                // 20.
                if (p.lifetime == 0) {
                    MovingSprite sprite;
                    (sprite = new MovingSprite()).duration = p.lifetime;
                    sprite.fadeStep = (p.originY << 1) + 10;
                    sprite.owner = p.target;
                    this.particles.add(sprite);
                } else {
                    MovingSprite sprite;
                    (sprite = new MovingSprite()).duration = p.lifetime;
                    sprite.fadeStep = TrigMath.randomRange(12, 20);
                    sprite.owner = p.target;
                    this.particles.add(sprite);
                }

                this.projectiles.remove(p);
                --i;
            }
        }

        for (int i = 0; i < this.particles.size(); ++i) {
            MovingSprite sprite;
            (sprite = (MovingSprite) this.particles.get(i)).advanceFrame();
            if (sprite.frameCount >= sprite.fadeStep) {
                this.particles.remove(sprite);
                --i;
            }
        }

        // Both lists must be empty before onStart runs, so a long-lived landing sprite delays the
        // hit resolution past maxSteps.
        if (this.steps >= this.maxSteps && this.projectiles.size() == 0 && this.particles.size() == 0) {
            this.onStart();
        }
    }

    /**
     * Makes the actor hop over steps 30 to 33 and holds isCaptain on from steps 2 to 29. Every
     * fifth step from step 10 it takes the next effect target, marks it with two sprites, moves
     * toward it and shakes the screen. It ends at maxSteps after clearing isCaptain.
     */
    private void updatePhase2() {
        // jumpOffset runs through -20, -10, 10 and 20 on steps 30 to 33, and isCrewmate switches
        // on halfway; steps past 33 change nothing here.
        if (this.steps >= 30) {
            if (!this.isActorGone(1) && this.steps == 30) {
                this.actor.isCaptain = false;
                this.actor.isCrewmate = false;
                this.actor.jumpOffset = -20;
            }
            if (!this.isActorGone(1) && this.steps == 31) {
                this.actor.isCaptain = false;
                this.actor.isCrewmate = false;
                this.actor.jumpOffset = -10;
            }
            if (!this.isActorGone(1) && this.steps == 32) {
                this.actor.isCaptain = false;
                this.actor.isCrewmate = true;
                this.actor.jumpOffset = 10;
            }
            if (!this.isActorGone(1) && this.steps == 33) {
                this.actor.isCaptain = false;
                this.actor.isCrewmate = true;
                this.actor.jumpOffset = 20;
            }
        } else if (this.steps >= 2 && this.steps < 30 && !this.isActorGone(1)) {
            this.actor.isCaptain = true;
        }

        // Because of the >= 8 and multiple-of-5 test, targets are taken on steps 10, 15, 20 and so
        // on, one per slot, until the effect list runs out.
        if (this.steps >= 8 && this.steps % 5 == 0 && this.spawnIndex < this.effect.size()) {
            ObjectInfo info = (ObjectInfo) this.effect.get(this.spawnIndex);
            // The index advances before the null and lookup checks, so an entry whose character
            // cannot be found is skipped for good rather than retried.
            ++this.spawnIndex;
            Character character;
            if (info != null && (character = Character.findCharacter((int) info.itemId, info.kind)) != null) {
                MovingSprite track;
                (track = new MovingSprite()).posX = character.posX;
                track.posY = character.posY;
                track.fadeStep = 12;
                this.projectiles.add(track);
                MovingSprite trail;
                (trail = new MovingSprite()).posX = character.posX;
                trail.posY = character.posY + 10;
                trail.fadeStep = 20;
                this.particles.add(trail);
                this.setMovementMode(2, character);
            }

            // The shake fires for every consumed slot, even when the target lookup failed.
            this.startShake(3, 5, 10, false);
        }

        for (int i = 0; i < this.projectiles.size(); ++i) {
            MovingSprite sprite = (MovingSprite) this.projectiles.get(i);
            sprite.advanceFrame();
            if (sprite.frameCount >= sprite.fadeStep) {
                this.projectiles.remove(sprite);
                --i;
            }
        }

        for (int i = 0; i < this.particles.size(); ++i) {
            MovingSprite sprite = (MovingSprite) this.particles.get(i);
            sprite.advanceFrame();
            // The trail fades in and out through duration: it rises 0, 1, 2 over the first frames,
            // and near the end counts down. With fadeStep 20, frame 18 gives 2 and frame 19 gives
            // 1.
            if (sprite.frameCount < 3) {
                sprite.duration = sprite.frameCount;
            }

            if (sprite.frameCount > sprite.fadeStep - 3) {
                sprite.duration = sprite.fadeStep - sprite.frameCount;
            }

            if (sprite.frameCount >= sprite.fadeStep) {
                this.particles.remove(sprite);
                --i;
            }
        }

        // isCaptain is cleared here because the step range above would otherwise leave it set when
        // the script ends before step 30.
        if (this.steps >= this.maxSteps) {
            if (!this.isActorGone(1)) {
                this.actor.isCaptain = false;
            }

            this.onStart();
        }
    }

    /**
     * Showers sparks over the effect targets and launches two crossing bursts of four sprites on
     * steps 10 and 16. After step 16, once savedY2 has drained, it spawns small sprites near the
     * actor. It ends when steps reaches maxSteps and the projectiles list is empty.
     */
    private void updateSparks3() {
        // This timer uses the global GameCanvas.frameCount rather than steps, so spark timing
        // depends on how many frames the whole canvas has drawn.
        if (GameCanvas.frameCount % 20 == 0) {
            for (int i = 0; i < this.effect.size(); ++i) {
                ObjectInfo info;
                if ((info = (ObjectInfo) this.effect.get(i)) != null) {
                    GameScene2.showEffectFor(this.actor, info, this.x + this.offsets2[TrigMath.randomBelow(this.offsets2.length - 1)], this.y - 200 + TrigMath.randomSigned(-10, 10));
                    GameScene2.showEffectFor(this.actor, info, this.x + this.offsets2[TrigMath.randomBelow(this.offsets2.length - 1)], this.y - 200 + TrigMath.randomSigned(-10, 10));
                }
            }
        }

        // Step 16 can occur on more than one call if steps is held, and burstCount caps the effect
        // at two plays.
        if (this.steps == 16 && this.burstCount <= 1) {
            ++this.burstCount;
            GameScene2.playEffect((short) 164, 0, this.x, this.y, this.facing, this.previousTarget);
        }

        // The four sprites start 80 px left, 40 px above, 40 px below and 80 px right of the
        // actor, each with velocity signs pointing back across the centre.
        if (this.steps == 10 || this.steps == 16) {
            for (int i = 0; i < 4; ++i) {
                MovingSprite sprite = new MovingSprite();
                if (i == 0) {
                    // Sprite coordinates are stored scaled by 10, matching the divide-by-10
                    // applied before tile lookups elsewhere in this class.
                    sprite.posX = 10 * (this.x - 80);
                    sprite.posY = this.y * 10;
                    sprite.velocityX = TrigMath.randomRange(30, 50);
                    sprite.velocityY = TrigMath.randomRange(30, 50);
                } else if (i == 1) {
                    sprite.posX = this.x * 10;
                    sprite.posY = 10 * (this.y - 40);
                    sprite.velocityX = -TrigMath.randomRange(40, 60);
                    sprite.velocityY = TrigMath.randomRange(20, 40);
                } else if (i == 2) {
                    sprite.posX = this.x * 10;
                    sprite.posY = 10 * (this.y + 40);
                    sprite.velocityX = TrigMath.randomRange(40, 60);
                    sprite.velocityY = -TrigMath.randomRange(25, 45);
                } else if (i == 3) {
                    sprite.posX = 10 * (this.x + 80);
                    sprite.posY = this.y * 10;
                    sprite.velocityX = -TrigMath.randomRange(30, 50);
                    sprite.velocityY = -TrigMath.randomRange(30, 50);
                }

                // The flag alternates between bursts: odd-indexed sprites get duration 1 on step
                // 10, and even-indexed sprites get it on step 16.
                if (i % 2 == 1 && this.steps == 10 || i % 2 == 0 && this.steps == 16) {
                    sprite.duration = 1;
                }

                sprite.fadeStep = 22;
                this.particles.add(sprite);
            }
        }

        // Only the projectiles list must be empty here, because onStart clears whatever remains in
        // particles.
        if (this.steps >= this.maxSteps && this.projectiles.size() == 0) {
            this.onStart();
        }

        for (int i = 0; i < this.projectiles.size(); ++i) {
            MovingSprite sprite = (MovingSprite) this.projectiles.get(i);
            // These sprites are counted up by hand rather than advanced with advanceFrame, and
            // each lasts exactly 6 calls.
            ++sprite.frameCount;
            if (sprite.frameCount >= 6) {
                this.projectiles.remove(sprite);
                --i;
            }
        }

        // Drains savedY2 by 120 per step, clamped at zero. For example, 300 becomes 180, then 60,
        // then 0, so spawning starts on the third step after step 16.
        if (this.steps > 16) {
            if (this.savedY2 > 0) {
                this.savedY2 -= 120;
                if (this.savedY2 < 0) {
                    this.savedY2 = 0;
                }
            }

            if (this.savedY2 == 0 && this.steps < this.maxSteps) {
                if (TrigMath.randomBelow(2) == 0) {
                    MovingSprite sprite = new MovingSprite(this.x + TrigMath.randomNonZero(20), this.y + 5 + TrigMath.randomNonZero(10));
                    this.projectiles.add(sprite);
                }

                if (this.steps % 4 == 0) {
                    // Every fourth step while spawning, the shared static TileMap.lastX is set to
                    // 105.
                    TileMap.lastX = 105;
                }
            }
        }
    }

    /**
     * Launches the four-sprite burst, moves toward target2 five steps before the end, and spawns
     * sprites and effects near the actor after step 16 once savedY2 has drained. It ends when
     * steps reaches maxSteps and the projectiles list is empty.
     */
    private void updateExplosions4() {
        // && binds tighter than ||, so the burst fires on step 10 for every id but on step 16 only
        // when id is 237.
        if (this.steps == 10 || this.steps == 16 && this.id == 237) {
            for (int i = 0; i < 4; ++i) {
                MovingSprite sprite = new MovingSprite();
                if (i == 0) {
                    sprite.posX = 10 * (this.x - 80);
                    sprite.posY = this.y * 10;
                    sprite.velocityX = TrigMath.randomRange(30, 50);
                    sprite.velocityY = TrigMath.randomRange(30, 50);
                } else if (i == 1) {
                    sprite.posX = this.x * 10;
                    sprite.posY = 10 * (this.y - 40);
                    sprite.velocityX = -TrigMath.randomRange(40, 60);
                    sprite.velocityY = TrigMath.randomRange(20, 40);
                } else if (i == 2) {
                    sprite.posX = this.x * 10;
                    sprite.posY = 10 * (this.y + 40);
                    sprite.velocityX = TrigMath.randomRange(40, 60);
                    sprite.velocityY = -TrigMath.randomRange(25, 45);
                } else if (i == 3) {
                    sprite.posX = 10 * (this.x + 80);
                    sprite.posY = this.y * 10;
                    sprite.velocityX = -TrigMath.randomRange(30, 50);
                    sprite.velocityY = -TrigMath.randomRange(30, 50);
                }

                // Only id 237 gets the alternating duration flag; for other ids every sprite keeps
                // its default duration.
                if (this.id == 237 && (i % 2 == 1 && this.steps == 10 || i % 2 == 0 && this.steps == 16)) {
                    sprite.duration = 1;
                }

                sprite.fadeStep = 22;
                this.particles.add(sprite);
            }
        }

        // If maxSteps is below 5 this step is never reached, and the movement toward target2 does
        // not happen.
        if (this.steps == this.maxSteps - 5) {
            this.setMovementMode(2, this.target2);
            GameScene2.playEffect((short) 112, 0, this.x, this.y + 10, this.facing, this.previousTarget);
        }

        if (this.steps >= this.maxSteps && this.projectiles.size() == 0) {
            this.onStart();
        }

        for (int i = 0; i < this.projectiles.size(); ++i) {
            MovingSprite sprite = (MovingSprite) this.projectiles.get(i);
            ++sprite.frameCount;
            // Each near-actor sprite lives for twice the hit animation's frame count; for example,
            // 4 frames keeps it for 8 calls.
            if (sprite.frameCount >= this.hitAnimation.frames << 1) {
                this.projectiles.remove(sprite);
                --i;
            }
        }

        for (int i = 0; i < this.particles.size(); ++i) {
            MovingSprite sprite;
            (sprite = (MovingSprite) this.particles.get(i)).advanceFrame();
            int cell;
            // Every fifth frame, a sprite whose scaled-down position lands on a cell value of 0 or
            // 2 plays effect 63 there.
            if (sprite.frameCount % 5 == 0 && ((cell = GameCanvas.ruleSet.cellAt(sprite.posX / 10, sprite.posY / 10)) == 0 || cell == 2)) {
                GameScene2.playEffect((short) 63, 0, sprite.posX / 10, sprite.posY / 10, this.facing, this.previousTarget);
            }

            if (sprite.frameCount >= sprite.fadeStep) {
                this.particles.remove(sprite);
                --i;
            }
        }

        if (this.steps > 16) {
            if (this.savedY2 > 0) {
                this.savedY2 -= 120;
                if (this.savedY2 < 0) {
                    this.savedY2 = 0;
                }
            }

            if (this.savedY2 == 0 && this.steps < this.maxSteps) {
                // The effect height is randomised upward from the actor by up to the range passed
                // to randomBelow.
                GameScene2.playEffect((short) 108, 6, this.x, this.y - TrigMath.randomBelow(240), this.facing, this.previousTarget);
                if (TrigMath.randomBelow(2) == 0) {
                    MovingSprite sprite = new MovingSprite(this.x + TrigMath.randomNonZero(20), this.y + 5 + TrigMath.randomNonZero(10));
                    this.projectiles.add(sprite);
                }

                if (this.steps % 4 == 0) {
                    TileMap.lastX = 105;
                    GameScene2.playEffect((short) 110, 0, this.x + TrigMath.randomNonZero(15), this.y + 5 + TrigMath.randomNonZero(5), this.facing, this.previousTarget);
                }
            }
        }
    }

    /**
     * On steps 10 to 20 it rains shots from high to one side onto effect targets, taking one
     * target per step. Once the targets run out, it drops shots around target2 instead. Each shot
     * stops at its aim point, may leave a debris sprite, lingers, and is removed. The script ends
     * only when both lists are empty after maxSteps.
     */
    private void updateShots4() {
        if (this.steps >= 10 && this.steps <= 20) {
            // One effect entry is consumed per step in the window, so at most 11 targets are
            // covered; after that the else branch supplies the remaining shots.
            if (this.spawnIndex < this.effect.size()) {
                ObjectInfo info = (ObjectInfo) this.effect.get(this.spawnIndex);
                ++this.spawnIndex;
                Character character;
                if (info != null && (character = Character.findCharacter((int) info.itemId, info.kind)) != null) {
                    int count = 1 + TrigMath.randomBelow(2);

                    for (int j = 0; j < count; ++j) {
                        Particle shot = new Particle();
                        // Each shot starts 300 px to the side and 400 px above the target; the
                        // side flips when facing is 2.
                        shot.positionX = character.posX + 300;
                        if (this.facing == 2) {
                            shot.positionX = character.posX - 300;
                        }
                        shot.positionY = character.posY - 400;
                        shot.startX = character.posX + TrigMath.randomNonZero(20);
                        shot.startY = character.posY + TrigMath.randomNonZero(10);
                        // The aim point is the target's position with small random offsets, and
                        // the path is computed from the start to that point.
                        shot = this.computeScaledSizeTo(shot.startX - shot.positionX, shot.startY - shot.positionY, shot, shot.positionX, shot.positionY, shot.startX, shot.startY);
                        // originX is the number of ticks the shot lingers after arriving, drawn
                        // from 16 to 30.
                        shot.originX = TrigMath.randomRange(16, 30);
                        shot.endX = TrigMath.randomRange(10, 25);
                        // lifetime is used as the shot's animation frame, starting at a random
                        // frame so that shots do not animate in step.
                        shot.lifetime = TrigMath.randomBelow(this.shotAnimation.frames);
                        // The first shot for each target gets duration 1, which forces a debris
                        // sprite when it lands.
                        if (j == 0) {
                            shot.duration = 1;
                        }
                        // For id 238, half the shots carry stage 1, which is passed on to their
                        // debris sprite's duration.
                        if (this.id == 238 && TrigMath.randomBelow(2) == 0) {
                            shot.stage = 1;
                        }

                        this.projectiles.add(shot);
                    }
                }
            } else if (!this.isActorGone(2)) {
                // The integer division adds a second shot only when randomBelow(4) returns 3 or
                // more.
                int count = 1 + TrigMath.randomBelow(4) / 3;

                for (int j = 0; j < count; ++j) {
                    Particle shot = new Particle();
                    shot.positionX = this.target2.posX + 300;
                    if (this.facing == 2) {
                        shot.positionX = this.target2.posX - 300;
                    }

                    shot.positionY = this.target2.posY - 400;
                    // Shots around target2 spread much wider, up to 160 px across and 80 px down,
                    // than the per-target shots above.
                    shot.startX = this.target2.posX + TrigMath.randomNonZero(160);
                    shot.startY = this.target2.posY + TrigMath.randomNonZero(80);
                    shot = this.computeScaledSizeTo(shot.startX - shot.positionX, shot.startY - shot.positionY, shot, shot.positionX, shot.positionY, shot.startX, shot.startY);
                    shot.originX = TrigMath.randomRange(16, 30);
                    shot.endX = TrigMath.randomRange(10, 25);
                    shot.lifetime = TrigMath.randomBelow(this.shotAnimation.frames);
                    if (this.id == 238 && TrigMath.randomBelow(2) == 0) {
                        shot.stage = 1;
                    }

                    this.projectiles.add(shot);
                }
            }
        }

        for (int i = 0; i < this.projectiles.size(); ++i) {
            Particle shot;
            (shot = (Particle) this.projectiles.get(i)).step();
            // The equality test makes the arrival logic run exactly once per shot, on the tick it
            // finishes travelling; after that the shot is pinned to its aim point.
            if (shot.ticks == shot.originY) {
                shot.velocityX = 0;
                shot.velocityY = 0;
                shot.positionX = shot.startX;
                shot.positionY = shot.startY;
                // Besides the forced first shot, roughly one arrival in three spawns a debris
                // sprite, scaled by 10 like the other sprites.
                if (TrigMath.randomBelow(3) == 0 || shot.duration == 1) {
                    MovingSprite sprite;
                    (sprite = new MovingSprite()).posX = shot.positionX * 10;
                    sprite.posY = shot.positionY * 10;
                    sprite.velocityX = TrigMath.randomNonZero(30);
                    sprite.velocityY = TrigMath.randomNonZero(30);
                    sprite.fadeStep = 14 + TrigMath.randomBelow(6);
                    sprite.duration = shot.stage;
                    this.particles.add(sprite);
                    GameScene2.playEffect((short) 59, 0, shot.positionX, shot.positionY, this.facing, this.previousTarget);
                }

                // A cell value of -1 at the aim point marks the shot active, which removes it
                // below on the same call, with no effect 63 and no lingering.
                if (GameCanvas.ruleSet.cellAt(shot.positionX, shot.positionY) == -1) {
                    shot.active = true;
                } else {
                    GameScene2.playEffect((short) 63, 0, shot.positionX, shot.positionY, this.facing, this.previousTarget);
                }
            }

            // The animation frame advances every second tick and wraps to 0 at
            // shotAnimation.cycle.
            if (shot.ticks % 2 == 0) {
                ++shot.lifetime;
                if (shot.lifetime >= this.shotAnimation.cycle) {
                    shot.lifetime = 0;
                }
            }

            // A shot is removed after its travel ticks plus its linger ticks; originY 12 and
            // originX 20 remove it on tick 32.
            if (shot.ticks >= shot.originY + shot.originX || shot.active) {
                this.projectiles.remove(shot);
                --i;
            }
        }

        for (int i = 0; i < this.particles.size(); ++i) {
            MovingSprite sprite;
            (sprite = (MovingSprite) this.particles.get(i)).advanceFrame();
            int cell;
            // Debris checks its tile every eighth frame, less often than the explosion sprites,
            // which check every fifth.
            if (sprite.frameCount % 8 == 0 && ((cell = GameCanvas.ruleSet.cellAt(sprite.posX / 10, sprite.posY / 10)) == 0 || cell == 2)) {
                GameScene2.playEffect((short) 63, 0, sprite.posX / 10, sprite.posY / 10, this.facing, this.previousTarget);
            }

            if (sprite.frameCount >= sprite.fadeStep) {
                this.particles.remove(sprite);
                --i;
            }
        }

        // Requiring both lists to be empty lets every shot and every piece of debris finish before
        // hits resolve.
        if (this.steps >= this.maxSteps && this.projectiles.size() == 0 && this.particles.size() == 0) {
            this.onStart();
        }
    }

    /**
     * Plays a fixed sequence of effects on steps 1, 2, 4 and 5, alternating between the actor's
     * body centre and target2's feet. It ends at maxSteps.
     */
    private void drawPhaseEffects()
    {
        if (this.steps == 1) {
            // Subtracting jumpOffset keeps the effect on the actor while it is raised or lowered
            // by updatePhase2.
            GameScene2.playEffect((short) 16, 0, this.actor.posX, this.actor.posY - this.actor.jumpOffset - this.actor.bodyHeight / 2, this.facing, this.previousTarget);
        }

        if (this.steps == 2) {
            GameScene2.playEffect((short) 26, 1, this.target2.posX, this.target2.posY, (byte) 0, this.previousTarget);
        }

        if (this.steps == 4) {
            // The second actor effect shifts 10 px to the side that facing selects: -10 when
            // facing is 0, and +10 otherwise.
            int offset = 10;
            if (this.facing == 0) {
                offset = -10;
            }

            GameScene2.playEffect((short) 16, 1, this.actor.posX + offset, this.actor.posY - this.actor.jumpOffset - this.actor.bodyHeight / 2, this.facing, this.previousTarget);
        }

        if (this.steps == 5) {
            GameScene2.playEffect((short) 26, 1, this.target2.posX, this.target2.posY, (byte) 2, this.previousTarget);
        }

        if (this.steps >= this.maxSteps) {
            this.onStart();
        }
    }

    /**
     * Stopping resolves the script exactly as finishing does, so hits are still applied if it is
     * cut short.
     */
    public final void onStop() {
        this.onStart();
    }

    /**
     * Resolves the script: unless arrived is set, each effect entry is applied to its character
     * with a hit effect, then both lists are emptied and the step counter is reset. Every update
     * method ends by calling this.
     */
    public final void onStart() {
        // Snow is cleared only when the acting character is the session character and weatherOn is
        // 1.
        if (this.actor == GameScene2.session && GameScene2.weatherOn == 1) {
            GameScene2.clearSnow();
        }

        // When arrived is true the whole hit pass is skipped, but the cleanup after it still runs.
        if (!this.arrived) {
            ObjectList targets = this.effect;
            if (targets != null && targets.size() != 0) {
                for (int i = 0; i < targets.size(); ++i) {
                    ObjectInfo info;
                    Character character;
                    // Entries whose character is not found, or is already defeated, get no
                    // commands and no numbers.
                    if ((character = Character.findCharacter((int) (info = (ObjectInfo) targets.get(i)).itemId, info.kind)) != null
                            && !character.isDefeated()) {
                        // applyEffectCommands runs before the hit reaction, and its result picks
                        // the critical hit type below.
                        boolean critical = this.applyEffectCommands(info, character, this.actor, this.previousTarget);
                        // The hit reaction is skipped for characters still stunned or in state 4.
                        if (character.stunTicks <= 0 && character.state != 4) {
                            character.takeHit(this.actor);
                        }

                        // hitType starts at 15 and becomes 13 when the actor is the session
                        // character. An actor of kind 1 overrides both with 14 and a negated
                        // amount; for example, info.posX 40 shows as -40 with type 14.
                        int hitType = 15;
                        if (!this.isActorGone(1) && this.actor == GameScene2.session) {
                            hitType = 13;
                        }

                        int amount = info.posX;
                        if (this.actor.kind == 1) {
                            hitType = 14;
                            amount = -amount;
                        }

                        // With low graphics on, numbers appear only for hits that involve the
                        // session character, as actor or as target.
                        if (this.actor == GameScene2.session || character == GameScene2.session || !GameCanvas.lowGraphic) {
                            // A zero amount always uses type 17, ignoring the actor kind and the
                            // critical flag.
                            if (info.posX == 0) {
                                GameScene2.spawnHitEffect(amount, info.direction, character.posX, character.posY - character.bodyHeight, (byte) 17);
                            } else {
                                // A critical hit replaces type 13, 14 or 15 with 16, but the
                                // negated amount for kind 1 stays.
                                if (critical) {
                                    hitType = 16;
                                }

                                GameScene2.spawnHitEffect(amount, info.direction, character.posX, character.posY - character.bodyHeight, (byte) hitType);
                            }

                            // The first command 1058 plays an effect on the target and selects the extra amount
                            int commandIndex = -1;
                            if (info != null && character != null && this.actor != null) {
                                // Only the first 1058 in pathXs counts; its index selects the
                                // matching extraAmounts entry, so the two arrays are read as
                                // parallel.
                                for (int j = 0; j < info.pathXs.length; ++j) {
                                    if (info.pathXs[j] == 1058) {
                                        GameScene2.playEffect((short) 20, 0, character.posX, character.posY - character.bodyHeight / 2, (byte) character.animFrame, this.previousTarget);
                                        commandIndex = j;
                                        break;
                                    }
                                }
                            }

                            // An extra number of type 25 appears only when that command's amount
                            // is positive.
                            if (commandIndex >= 0 && info.extraAmounts[commandIndex] > 0) {
                                GameScene2.spawnHitEffect(info.extraAmounts[commandIndex], info.direction, character.posX, character.posY - character.bodyHeight, (byte) 25);
                            }
                        }
                    }
                }

                // After all targets, a non-session actor that is not stunned and not in state 4
                // also gets the hit reaction, with itself as the source.
                if (this.actor != GameScene2.session && this.actor.stunTicks <= 0 && this.actor.state != 4) {
                    this.actor.takeHit(this.actor);
                }
            }
        }

        // This cleanup runs whether or not hits were applied, so no sprite from a finished script
        // carries into the next one.
        this.projectiles.removeAll();
        this.particles.removeAll();
        this.blocked = true;
        // Setting steps to -1 puts it below every step number the scripts test, and blocked is set
        // alongside.
        this.steps = -1;
    }
}
