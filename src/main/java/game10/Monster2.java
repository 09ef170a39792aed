/*
 * A world creature whose constructor places it on its spawn tile, sizes its bounds from
 * MapRegion.pathMode and copies stats from the definition if that definition is loaded. onTick
 * drives it each frame: paused repositioning, stun, running or queued actions, or snapping to its
 * target, then the shared updates. onEvent queues an Action2 and moves to state 2, and resetTarget
 * re-queues the current action. randomizePosition moves the creature to a screen edge with a new
 * walkable target. drawAllSlots picks a drawing path from defined, state and hidden.
 */
package game10;

public final class Monster2 extends Creature {

    /**
     * Spawn, current, target and home positions all start on the given tile.
     */
    public Monster2(short iconId_, int xTile_, int yTile_, ItemDefinition def_) {
        super(iconId_, xTile_, yTile_);
        this.spawnTime = GameCanvas.lastFrameTime;
        this.kind = (byte) 1;
        this.frameCount = (byte) 6;
        this.targetId = def_.itemId;
        this.id = iconId_;
        this.spawnX = xTile_;
        this.spawnY = yTile_;
        this.x = xTile_;
        this.y = yTile_;
        this.targetX = xTile_;
        this.targetY = yTile_;
        this.homeX = xTile_;
        this.homeY = yTile_;
        this.dropTimer = 0;
        this.fireCooldown = 0;
        if (MapRegion.pathMode == 4) {
            setBounds(4, 3);
            this.width = 100;
        } else if (MapRegion.pathMode == 6) {
            setBounds(3, 3);
            this.width = 26;
        } else {
            setBounds(5, 5);
            this.width = 26;
        }
        this.roamRadius = 60;
        this.moveDelay = MathUtil.randomRange(100, 150);
        this.wanderChance = 80;
        this.pathTimeout = 3000;
        this.chaseRange = 30;
        this.spawnDelay = 0;
        // Stats are copied only from a loaded definition, and loadDefinition is what sets defined,
        // which drawAllSlots checks before drawing the body.
        if (def_.loaded) {
            loadDefinition(def_);
        }
        initState();
    }

    public final void drawAllSlots(ScreenGraphics g) {
        // An undefined creature draws image46 only; state 4 draws the part one pixel left and the
        // badge drawOffset above; other states draw status, shadow and effects, and hidden
        // suppresses both of the latter paths.
        if (!this.defined) {
            g.drawImage(BoardPainter.image46, this.x, this.y, 33);
        } else if (this.state == 4) {
            if (!this.hidden) {
                drawPart(g, this.drawX - 1, this.drawY, this.renderMode);
                drawBadge(g, this.drawX, this.drawY - this.drawOffset);
            }
        } else if (!this.hidden) {
            drawStatus(g, 0);
            drawShadow(g, this.renderMode);
            drawEffects(g);
        }
    }

    public final void onTick() {
        updateMovement();
        // While paused, the creature moves by its velocity each tick after stepAction; once both
        // components are zero it returns to 5x5 bounds and resumes, and until then the rest of the
        // tick is skipped.
        if (this.paused) {
            stepAction();
            this.x += this.velocityX;
            this.y += this.velocityY;
            if (this.velocityX == 0 && this.velocityY == 0) {
                setBounds(5, 5);
                this.paused = false;
            }
        } else if (this.arriveDistance > 5) {
            setBounds(5, 5);
        }
        if (this.paused) {
            return;
        }
        // A stunned creature spends one stun tick and loses its velocity but still runs the shared
        // updates below.
        if (this.stunTicks > 0) {
            this.stunTicks--;
            this.velocityX = 0;
            this.velocityY = 0;
        } else if (this.state != 4) {
            // In state 2 the action is not stepped here; a finished action is dropped, and
            // otherwise it steps only when both axes are within arriveDistance of the target.
            if (this.currentAction != null) {
                if (this.state != 2) {
                    stepAction();
                }
                if (this.currentAction.done) {
                    this.currentAction = null;
                } else if (MathUtil.abs(this.x - this.targetX) < this.arriveDistance && MathUtil.abs(this.y - this.targetY) < this.arriveDistance) {
                    this.currentAction.step();
                }
            } else if (this.state == 2 || this.state == 3 || this.queuedAction != null) {
                if (this.queuedAction != null && this.state != 2) {
                    this.state = 2;
                }
            } else if (Player3.isOccupied(this) || Player3.isAreaBlocked(this.targetX, this.targetY, this.width, this.height) || MapRegion.pathMode == 6) {
                pickNewTarget();
            } else {
                this.x = this.targetX;
                this.y = this.targetY;
                this.targetX = this.homeX;
                this.targetY = this.homeY;
                this.velocityX = 0;
                this.velocityY = 0;
                if (this.state != 4) {
                    this.state = (byte) 0;
                }
            }
            // The tile under the next position is tracked only outside states 2 and 3.
            if (!(this.state == 2 || this.state == 3)) {
                setTile(GameCanvas.worldScreen.tileAt(this.x + this.velocityX, this.y + this.velocityY));
            }
        }
        updateFacing();
        expire();
        super.onTick();
        applyGravity();
        applyKnockback();
        // pathMode 6 skips aiming at the player.
        if (MapRegion.pathMode != 6) {
            aimAtPlayer();
        }
        updateEffects();
    }

    public final void onEvent(Action action_, ObjectList list_) {
        // The action is only stored in queuedAction; state 2 then keeps onTick in its waiting
        // branch, which does not step it.
        this.queuedAction = new Action2(action_, this, list_);
        setupAction();
        this.state = (byte) 2;
    }

    public final void advanceAnimation() {
        // Once frameTick passes the last walk frame, the animation ends: state and frameTick
        // return to 0 and the first death frame is shown. With 4 walk frames, ticks 0 to 3 show
        // walk frames and tick 4 ends it.
        if (this.frameTick > this.walkFrames.length - 1) {
            this.state = (byte) 0;
            this.frameTick = 0;
            this.frame = this.deathFrames[this.frameTick];
            return;
        }
        this.frame = this.walkFrames[this.frameTick];
    }

    public final void resetTarget() {
        // Re-queues the running action's owner and event list as a new Action2, then marks the old
        // action done so onTick drops it on its next pass.
        if (this.currentAction != null) {
            onEvent(this.currentAction.owner, this.currentAction.eventList);
            this.currentAction.done = true;
        }
    }

    public final void randomizePosition() {
        // paused makes onTick move the creature by velocity instead of running its usual logic,
        // until the velocity is zero.
        this.paused = true;
        this.homeX = this.x;
        this.homeY = this.y;
        this.velocityX = 0;
        this.velocityY = 0;
        setBounds(10, 10);
        boolean ok_ = false;
        int _attemptCount = 0;
        // pick a walkable tile near the spawn point, falling back to the spawn point itself
        while (!ok_) {
            // Each axis is offset by randomNonZero(48); tiles 1 and -1 reject a candidate, and on
            // the 16th try the spawn point is used whatever that try found.
            this.targetX = this.spawnX + MathUtil.randomNonZero(48);
            this.targetY = this.spawnY + MathUtil.randomNonZero(48);
            int tile_ = GameCanvas.worldScreen.tileAt(this.targetX, this.targetY);
            ok_ = (tile_ == 1 || tile_ == -1) ? false : true;
            _attemptCount++;
            if (_attemptCount > 15) {
                ok_ = true;
                this.targetX = this.spawnX;
                this.targetY = this.spawnY;
            }
        }
        // The creature starts 30 beyond the left or right camera edge, chosen at random, clamped
        // to the world's pixel width, on the target's row.
        int side_ = MathUtil.randomBelow(2);
        if (side_ == 0) {
            this.x = Camera.sharedResource.x - 30;
        } else {
            this.x = Camera.sharedResource.x + Canvas2.screenWidth + 30;
        }
        if (this.x < 0) {
            this.x = 0;
        }
        if (this.x > GameCanvas.worldScreen.pixelWidth) {
            this.x = GameCanvas.worldScreen.pixelWidth;
        }
        this.y = this.targetY;
        // If the target area is free, the creature appears there at once and unpauses; otherwise
        // it stays paused at the edge for onTick to handle.
        if (!Player3.isAreaBlocked(this.targetX, this.targetY, this.width, this.height)) {
            this.paused = false;
            setBounds(5, 5);
            this.x = this.targetX;
            this.y = this.targetY;
        }
    }

    public final void loadDefinition(ItemDefinition def_) {
        this.membersOnly = def_.membersOnly;
        this.name = def_.name;
        // A positive rank appends rankLabel and the rank to the name; weight fills both weight and
        // weightAlt, and damage becomes height.
        if (this.rank > 0) {
            this.name = new StringBuffer(String.valueOf(def_.name)).append(GameTexts.rankLabel).append(this.rank).toString();
        }
        this.weight = def_.weight;
        this.hasCustomStats = def_.hasCustomStats;
        this.equipSlot = def_.equipSlot;
        this.weightAlt = def_.weight;
        this.cost = def_.cost;
        this.height = def_.damage;
        setBonusA(def_.bonusA);
        setBonusB(def_.bonusB);
        setBonuses(def_.bonuses);
        // These six typeCode values select renderMode 4, which drawAllSlots passes to drawPart and
        // drawShadow; every other value uses 0.
        if (this.typeCode == 778 || this.typeCode == 781 || this.typeCode == 784 || this.typeCode == 788 || this.typeCode == 791 || this.typeCode == 794) {
            this.renderMode = (byte) 4;
        } else {
            this.renderMode = (byte) 0;
        }
        this.defined = true;
    }
}
