/*
 * Models a spawned monster whose per-tick reset drives movement, queued and active events,
 * animation and aggro checks, and whose draw chooses between a placeholder, a state-4 frame and
 * the normal body. Position, target, spawn and last-position fields are shared: reset moves toward
 * or snaps onto the target, randomizeStart picks a target near the spawn and places the monster
 * just off screen, and onEvent or cancelTask switch it to state 2. applyTemplate is the only shown
 * code that sets initialized, which draw needs before rendering anything but the placeholder.
 */
package game24;

public final class Monster extends Creature {

    public Monster(short speciesId, int x, int y, MonsterTemplate template) {
        super(speciesId, x, y);
        this.spawnTime = Game.gameTime;
        this.kind = 1;
        this.frameCount = 6;
        this.targetId = template.itemId;
        this.speciesId = speciesId;
        this.spawnX = x;
        this.spawnY = y;
        this.posX = x;
        this.posY = y;
        this.targetX = x;
        this.targetY = y;
        this.lastX = x;
        this.lastY = y;
        this.pathIndex = 0;
        this.stepCount = 0;
        // Path mode picks body size and leash range: mode 4 gives 4 by 3 and 100, mode 6 gives 3
        // by 3 and 26, any other mode 5 by 5 and 26.
        if (TileMap.pathMode == 4) {
            this.setSize(4, 3);
            this.leashRange = 100;
        } else if (TileMap.pathMode == 6) {
            this.setSize(3, 3);
            this.leashRange = 26;
        } else {
            this.setSize(5, 5);
            this.leashRange = 26;
        }

        this.aggroRange = 60;
        // Each monster draws its own chase time in the 100 to 150 range, so monsters created
        // together need not share it.
        this.chaseTime = MathUtil.randomRange(100, 150);
        this.wanderChance = 80;
        this.respawnDelay = 3000;
        this.attackRange = 30;
        this.waitTimer = 0;
        // Without a loaded template the monster is not marked initialized here, and draw keeps
        // showing the placeholder until applyTemplate is called.
        if (template.loaded) {
            this.applyTemplate(template);
        }

        this.initStats();
    }

    public final void draw(Painter painter) {
        if (!this.initialized) {
            painter.drawImage(Assets.placeholderImage, this.posX, this.posY, 33);
        } else if (this.state == 4) {
            if (!this.hidden) {
                this.drawFrame(painter, this.animX - 1, this.animY, this.glowTimer);
                this.drawOverlay(painter, this.animX, this.animY - this.animOffset);
            }
        } else if (!this.hidden) {
            this.drawBody(painter, 0);
            this.drawGlow(painter, this.glowTimer);
            this.drawOverlay(painter);
        }

    }

    public final void reset() {
        this.updateTimers();
        // While isDead is set the monster slides by its velocity each tick; once velocity reaches
        // zero it returns to 5 by 5 and the normal block below runs in the same tick.
        if (this.isDead) {
            this.moveTowardTarget();
            this.posX += this.velocityX;
            this.posY += this.velocityY;
            if (this.velocityX == 0 && this.velocityY == 0) {
                this.setSize(5, 5);
                this.isDead = false;
            }
        } else if (this.walkSpeed > 5) {
            this.setSize(5, 5);
        }

        if (!this.isDead) {
            // A positive cooldown freezes movement and skips event and target handling for this
            // tick, but the updates after this block still run.
            if (this.cooldownTicks > 0) {
                --this.cooldownTicks;
                this.velocityX = 0;
                this.velocityY = 0;
            } else if (this.state != 4) {
                if (this.queuedEvent != null) {
                    if (this.state != 2) {
                        this.moveTowardTarget();
                    }

                    if (this.queuedEvent.done) {
                        this.queuedEvent = null;
                    } else if (MathUtil.abs(this.posX - this.targetX) < this.walkSpeed && MathUtil.abs(this.posY - this.targetY) < this.walkSpeed) {
                        this.queuedEvent.update();
                    }
                } else if (this.state != 2 && this.state != 3 && this.activeEvent == null) {
                    // A blocked target area, or path mode 6, makes the monster wander; otherwise
                    // it snaps onto its target and swaps the target back to the last position, so
                    // an idle monster alternates between the two points.
                    if (Collision.isBlockedBy(this) || Collision.isAreaBlocked(this.targetX, this.targetY, this.leashRange, this.height) || TileMap.pathMode == 6) {
                        this.moveRandom();
                    } else {
                        this.posX = this.targetX;
                        this.posY = this.targetY;
                        this.targetX = this.lastX;
                        this.targetY = this.lastY;
                        this.velocityX = 0;
                        this.velocityY = 0;
                        if (this.state != 4) {
                            this.state = 0;
                        }
                    }
                } else if (this.activeEvent != null && this.state != 2) {
                    this.state = 2;
                }

                if (this.state != 2 && this.state != 3) {
                    // Direction comes from the walkable value at the point the next step would
                    // reach.
                    this.setDirection(Game.tileMap.getWalkable(this.posX + this.velocityX, this.posY + this.velocityY));
                }
            }

            this.updateTarget();
            this.updateMove();
            super.reset();
            this.updateDirection();
            this.updateAnimation();
            // Path mode 6 skips aggro checks, matching its always-wander branch above.
            if (TileMap.pathMode != 6) {
                this.checkAggro();
            }

            this.updateEffects();
        }
    }

    public final void onEvent(ActionEvent event, ObjectList args) {
        // A new holder replaces any active event, and state 2 then bypasses the idle branch and
        // the direction update in reset.
        this.activeEvent = new EventHolder(event, this, args);
        this.beginChase();
        this.state = 2;
    }

    public final void advanceFrame() {
        // Once frameTick passes the last animation frame, the monster returns to state 0 and shows
        // its first idle frame.
        if (this.frameTick > this.animFrames.length - 1) {
            this.state = 0;
            this.frameTick = 0;
            this.frame = this.idleFrames[this.frameTick];
        } else {
            this.frame = this.animFrames[this.frameTick];
        }

    }

    public final void cancelTask() {
        if (this.queuedEvent != null) {
            // The queued event is re-issued as the active event before being marked done, so reset
            // drops it on a later tick.
            this.onEvent(this.queuedEvent.event, this.queuedEvent.args);
            this.queuedEvent.done = true;
        }
    }

    public final void randomizeStart() {
        // Setting isDead makes reset slide the monster toward its target each tick instead of
        // running the normal logic.
        this.isDead = true;
        this.lastX = this.posX;
        this.lastY = this.posY;
        this.velocityX = 0;
        this.velocityY = 0;
        this.setSize(10, 10);
        int attempts = 0;

        // pick a target near the spawn point, falling back to the spawn itself
        boolean found;
        int walkable;
        do {
            this.targetX = this.spawnX + MathUtil.randomNonZero(48);
            this.targetY = this.spawnY + MathUtil.randomNonZero(48);
            found = (walkable = Game.tileMap.getWalkable(this.targetX, this.targetY)) != 1 && walkable != -1;
            // A walkable value of 1 or -1 rejects a point; the sixteenth attempt always falls back
            // to the spawn point, even if that attempt found a valid one.
            if (++attempts > 15) {
                found = true;
                this.targetX = this.spawnX;
                this.targetY = this.spawnY;
            }
        } while (!found);

        // enter from just outside the visible screen
        if (MathUtil.randomBelow(2) == 0) {
            // Start 30 pixels beyond the left or right screen edge with even odds, then clamp to
            // the map width.
            this.posX = MenuScreen.cache.anchorX - 30;
        } else {
            this.posX = MenuScreen.cache.anchorX + GameScreen.screenWidth + 30;
        }

        if (this.posX < 0) {
            this.posX = 0;
        }

        if (this.posX > Game.tileMap.pixelWidth) {
            this.posX = Game.tileMap.pixelWidth;
        }

        this.posY = this.targetY;
        // If the target area is free, the entrance is skipped and the monster appears directly on
        // its target.
        if (!Collision.isAreaBlocked(this.targetX, this.targetY, this.leashRange, this.height)) {
            this.isDead = false;
            this.setSize(5, 5);
            this.posX = this.targetX;
            this.posY = this.targetY;
        }
    }

    public final void applyTemplate(MonsterTemplate template) {
        this.rarity = template.rarity;
        this.name = template.title;
        if (this.rank > 0) {
            // A positive rank appends the rank label and number to the template title.
            this.name = new StringBuffer(String.valueOf(template.title)).append(Strings.rankLabel).append(this.rank).toString();
        }

        this.price = template.price;
        this.category = template.category;
        this.weight = template.weight;
        this.basePrice = template.price;
        this.level = template.level;
        this.height = template.stackLimit;
        this.setOffsetX(template.offsetX);
        this.setOffsetY(template.offsetY);
        this.setModelColors(template.modelColors);
        // These six model ids start with glow timer 4; all others get 0.
        if (this.modelId == 778 || this.modelId == 781 || this.modelId == 784 || this.modelId == 788 || this.modelId == 791 || this.modelId == 794) {
            this.glowTimer = 4;
        } else {
            this.glowTimer = 0;
        }

        this.initialized = true;
    }
}
