/*
 * Drives a roaming actor that spawns at a fixed point, walks toward targets, follows queued
 * command controllers and can enter from just off-screen. reset() is the per-tick update: it moves
 * the actor, hands control to an active or pending controller, re-places it when stranded
 * off-screen, then runs the shared actor update chain. onEvent() and completeOrder() queue work as
 * pendingPath, which reset() turns into state 2. Drawing uses a placeholder until loadDefinition()
 * sets loaded.
 */
package game13;

public final class Wanderer extends Actor {
    public Wanderer(short id, int x, int y, ItemDefinition definition) {
        super(id, x, y);
        this.spawnTime = GameScreen3.lastClockMillis;
        this.kind = 1;
        this.maxIdleTicks = 6;
        this.infoId = definition.itemId;
        this.serverId = id;
        this.startX = x;
        this.startY = y;
        this.posX = x;
        this.posY = y;
        this.targetX = x;
        this.targetY = y;
        this.homeX = x;
        this.homeY = y;
        this.moveCounter = 0;
        this.moveTimer = 0;
        // The map's path mode picks the footprint: mode 4 gives 4 by 3 with collision width 100,
        // mode 6 gives 3 by 3, and any other mode gives 5 by 5, the last two with width 26.
        if (GameMap.pathMode == 4) {
            this.setSize(4, 3);
            this.collisionWidth = 100;
        } else if (GameMap.pathMode == 6) {
            this.setSize(3, 3);
            this.collisionWidth = 26;
        } else {
            this.setSize(5, 5);
            this.collisionWidth = 26;
        }

        this.sightRange = 60;
        this.idleLimit = MathUtil.randomRange(100, 150);
        this.turnChance = 80;
        this.orderTimeout = 3000;
        this.attackRange = 30;
        this.pathIndex = 0;
        // Only member definitions are loaded here; otherwise the actor stays unloaded and draws
        // the placeholder.
        if (definition.members) {
            this.loadDefinition(definition);
        }

        this.initState();
    }

    public final void drawPanel(GfxContext gfx) {
        if (!this.loaded) {
            gfx.drawImage(PanelPainter.cachedSprite46, this.posX, this.posY, 33);
        } else {
            // State 4 has its own two-part drawing, and no state draws anything once deathDone is
            // set.
            if (this.state == 4) {
                if (!this.deathDone) {
                    this.drawTurned(gfx, this.drawX - 1, this.drawY, this.rowOffset);
                    this.drawAt(gfx, this.drawX, this.drawY - this.offsetY);
                }
            } else if (!this.deathDone) {
                this.renderIcon(gfx, 0);
                this.render(gfx, this.rowOffset);
                this.renderEffects(gfx);
            }

        }
    }

    public final void reset() {
        this.tickTimers();
        // During a walk-in the actor moves freely by its velocity; once steering leaves it at
        // rest, it returns to a 5 by 5 footprint with collision on.
        if (this.ignoreCollision) {
            this.steer();
            this.posX += this.velX;
            this.posY += this.velY;
            if (this.velX == 0 && this.velY == 0) {
                this.setSize(5, 5);
                this.ignoreCollision = false;
            }
        } else if (this.moveStep > 5) {
            this.setSize(5, 5);
        }

        // While the actor is still walking in, the rest of the update is skipped, including the
        // base actor update.
        if (this.ignoreCollision) {
            return;
        }

        // A pause holds the actor still for that many ticks.
        if (this.pauseTimer > 0) {
            --this.pauseTimer;
            this.velX = 0;
            this.velY = 0;
        } else if (this.state != 4) {
            if (this.activeController != null) {
                if (this.state != 2) {
                    this.steer();
                }

                if (this.activeController.done) {
                    this.activeController = null;
                } else if (MathUtil.abs(this.posX - this.targetX) < this.moveStep
                        && MathUtil.abs(this.posY - this.targetY) < this.moveStep) {
                    this.activeController.tick();
                }
            } else if (this.state == 2 || this.state == 3 || this.pendingPath != null) {
                if (this.pendingPath != null && this.state != 2) {
                    this.state = 2;
                }
            } else if (!Actor3.isOnScreen(this) && !Actor3.isAreaFree(this.targetX, this.targetY, this.collisionWidth,
                    this.nameHeight) && GameMap.pathMode != 6) {
                this.posX = this.targetX;
                this.posY = this.targetY;
                this.targetX = this.homeX;
                this.targetY = this.homeY;
                this.velX = 0;
                this.velY = 0;
                if (this.state != 4) {
                    this.state = 0;
                }
            } else {
                this.resetMove();
            }

            // Terrain is read at the next position, which is the current position plus velocity.
            if (this.state != 2 && this.state != 3) {
                this.setTerrain(GameScreen3.friendList.getTileAt(this.posX + this.velX, this.posY + this.velY));
            }
        }

        this.updateKnockback();
        this.checkDespawn();
        super.reset();
        this.decayKnockback();
        this.applySlide();
        if (GameMap.pathMode != 6) {
            this.updateFacing2();
        }
        this.updateEffects9();
    }

    public final void onEvent(Command2 command, ObjectList args) {
        this.pendingPath = new Controller(command, this, args);
        this.clearTarget();
        // The new controller replaces any earlier queued one.
        this.state = 2;
    }

    public final void finishAnimation() {
        // Past the last idle frame, the animation ends in state 0 on the first walk frame.
        if (this.frameTick > this.idleFrames.length - 1) {
            this.state = 0;
            this.frameTick = 0;
            this.frame = this.walkFrames[this.frameTick];
        } else {
            this.frame = this.idleFrames[this.frameTick];
        }

    }

    public final void completeOrder() {
        if (this.activeController != null) {
            // The current order is re-queued as a fresh controller and the old one is flagged
            // done, so reset() drops it on the next tick.
            this.onEvent(this.activeController.command, this.activeController.args);
            this.activeController.done = true;
        }

    }

    public final void placeRandomly() {
        this.ignoreCollision = true;
        this.homeX = this.posX;
        this.homeY = this.posY;
        this.velX = 0;
        this.velY = 0;
        this.setSize(10, 10);
        int attempts = 0;

        // pick a walkable target near the start point, falling back to the start after 15 tries
        boolean found;
        // Offsets come from MathUtil.randomNonZero(48), and tiles 1 and -1 are rejected; the
        // sixteenth pass forces the start point even if its own candidate passed.
        do {
            this.targetX = this.startX + MathUtil.randomNonZero(48);
            this.targetY = this.startY + MathUtil.randomNonZero(48);
            int tile;
            found = (tile = GameScreen3.friendList.getTileAt(this.targetX, this.targetY)) != 1 && tile != -1;
            if (++attempts > 15) {
                found = true;
                this.targetX = this.startX;
                this.targetY = this.startY;
            }
        }
        while (!found);

        // The actor appears 30 pixels beyond the left or right screen edge, clamped to the map
        // width, on the target row.
        if (MathUtil.randomBelow(2) == 0) {
            this.posX = Screen.cache.originX - 30;
        } else {
            this.posX = Screen.cache.originX + GameScreen2.screenWidth + 30;
        }

        if (this.posX < 0) {
            this.posX = 0;
        }

        if (this.posX > GameScreen3.friendList.pixelWidth) {
            this.posX = GameScreen3.friendList.pixelWidth;
        }

        this.posY = this.targetY;
        // If the target area is occupied, the walk-in is cancelled and the actor is put straight
        // on the target.
        if (!Actor3.isAreaFree(this.targetX, this.targetY, this.collisionWidth, this.nameHeight)) {
            this.ignoreCollision = false;
            this.setSize(5, 5);
            this.posX = this.targetX;
            this.posY = this.targetY;
        }

    }

    public final void loadDefinition(ItemDefinition definition) {
        this.itemType = definition.type;
        this.displayName = definition.name;
        if (this.upgradeLevel > 0) {
            this.displayName = new StringBuffer(String.valueOf(definition.name)).append(GameStrings.rank)
                    .append(this.upgradeLevel).toString();
        }

        this.sellPrice = definition.value;
        this.value = definition.itemValue;
        this.cost = definition.cost;
        // category and sellPrice both take definition.value.
        this.category = definition.value;
        this.flag = definition.flag;
        // nameHeight is the height passed with collisionWidth to Actor3.isAreaFree.
        this.nameHeight = definition.iconId;
        this.setModelX(definition.modelX);
        this.setModelY(definition.modelY);
        this.setColorIndices(definition.colorIndices);
        // The six listed model ids use row offset 4 when drawn, and all others use 0.
        if (this.modelId != 778 && this.modelId != 781 && this.modelId != 784 && this.modelId != 788
                && this.modelId != 791 && this.modelId != 794) {
            this.rowOffset = 0;
        } else {
            this.rowOffset = 4;
        }

        this.loaded = true;
    }
}
