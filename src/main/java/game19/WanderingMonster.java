/*
 * Mob that roams near a start point. randomizeSpawn picks a free spot nearby, and when that spot
 * is blocked it parks the monster hidden just off screen so that reset walks it in. reset runs
 * each tick: it moves the monster, follows a pending move or a walk path, falls back toward home,
 * and then drives the shared update steps. Until applyDefinition copies an ItemDef in, ready stays
 * false and draw shows only a placeholder. State 2 means a walk path is being followed, and state
 * 4 takes its own drawing branch and skips the movement block.
 */
package game19;

public final class WanderingMonster extends Mob {

    public final void draw(ScreenGraphics screen) {
        if (!ready) {
            screen.drawImage(UiRenderer.placeholderSprite, this.x, this.y, 33);
            return;
        }
        // In state 4 only the pose and effects are drawn, at the body position shifted one pixel
        // left, and nothing is drawn once fadeDone is set.
        if (this.state == 4) {
            if (!fadeDone) {
                this.drawPose(screen, this.bodyX - 1, this.bodyY, drawMode);
                this.drawEffectsAt(screen, this.bodyX, this.bodyY - this.bodyOffsetY);
                return;
            }
        } else if (!fadeDone) {
            this.drawStatus(screen, 0);
            this.drawAll(screen, drawMode);
            this.drawEffects(screen);
        }
    }

    public final void reset() {
        this.updateAnim();
        // A hidden monster steps toward its target each tick; once both step components are zero
        // it shrinks its hit box to 5 and becomes visible, and no other movement runs while it is
        // hidden.
        if (this.hidden) {
            this.stepTowardTarget();
            this.x += this.dx;
            this.y += this.dy;
            if (this.dx == 0 && this.dy == 0) {
                this.setHitBox(5, 5);
                this.hidden = false;
            }
        } else if (this.moveStep > 5) {
            this.setHitBox(5, 5);
        }
        if (this.hidden) {
            return;
        }
        // pauseTicks freezes movement for that many ticks before any other movement logic runs.
        if (pauseTicks > 0) {
            pauseTicks--;
            dx = 0;
            dy = 0;
        } else if (state != 4) {
            if (pendingMove != null) {
                if (state != 2) {
                    this.stepTowardTarget();
                }
                if (pendingMove.done) {
                    pendingMove = null;
                } else if (MathUtil.abs(this.x - targetX) < moveStep && MathUtil.abs(this.y - targetY) < moveStep) {
                    pendingMove.advance();
                }
            } else if (state != 2 && state != 3 && walkPath == null) {
                // With no path, an unblocked target outside path mode 6 snaps the monster onto it
                // and points the target back at home; otherwise updateHome decides.
                if (!Character.isBlocked(this) && !Character.isBlockedAt(targetX, targetY, hitWidth, hitHeight) && MapRegion.pathMode != 6) {
                    this.x = targetX;
                    this.y = targetY;
                    this.targetX = this.homeX;
                    this.targetY = this.homeY;
                    this.dx = 0;
                    this.dy = 0;
                    if (state != 4) {
                        state = 0;
                    }
                } else {
                    this.updateHome();
                }
            } else if (walkPath != null && state != 2) {
                state = 2;
            }
            if (state != 2 && state != 3) {
                this.setWalkFlag(GameMain.worldMap.getWalkFlag(this.x + this.dx, this.y + this.dy));
            }
        }
        this.updateFade();
        this.updateDeath();
        super.reset();
        this.updateFall();
        this.updateDrift();
        if (MapRegion.pathMode != 6) {
            this.faceTarget();
        }
        this.updateStatusEffects();
    }

    /**
     * Builds an Effect from the command and arguments as the walk path, drops the current target
     * and enters state 2, which reset keeps while the path exists.
     */
    public final void cancelCommand(AttackAction command, ObjectList args) {
        walkPath = new Effect(command, this, args);
        clearTarget();
        state = 2;
    }

    public final void idle() {
        // Plays attackFrames indexed by stateTicks; past the last frame it returns to state 0 and
        // shows the first walk frame.
        if (stateTicks > attackFrames.length - 1) {
            state = 0;
            stateTicks = 0;
            frame = walkFrames[stateTicks];
            return;
        }

        this.frame = attackFrames[stateTicks];
    }

    public final void clearCommand() {
        // Jumps straight to the pending move's destination and marks it done so that reset
        // discards it on the next tick; nothing happens without a pending move.
        if (pendingMove != null) {
            moveTo(pendingMove.destX, pendingMove.destY);
            pendingMove.done = true;
        }
    }

    public final void randomizeSpawn() {
        hidden = true;
        homeX = x;
        homeY = y;
        dx = 0;
        dy = 0;
        this.setHitBox(10, 10);
        int attempts = 0;

        int valid;
        do {
            // Up to 16 random offsets around the start are tried while the walk flag there is 1 or
            // -1, after which the start point itself is used.
            targetX = startX + MathUtil.randomNonZero(48);
            targetY = startY + MathUtil.randomNonZero(48);
            int walk;
            valid = (walk = GameMain.worldMap.getWalkFlag(targetX, targetY)) != 1 && walk != -1 ? 1 : 0;
            if (++attempts > 15) {
                valid = 1;
                targetX = startX;
                targetY = startY;
            }
        }
        while (valid == 0);

        // enter from just outside the left or right edge of the screen
        if (MathUtil.randomBelow(2) == 0) {
            x = MenuScreen.cachedState.left - 30;
        } else {
            x = MenuScreen.cachedState.left + MainCanvas.screenWidth + 30;
        }

        if (x < 0) {
            x = 0;
        }

        if (x > GameMain.worldMap.pixelWidth) {
            x = GameMain.worldMap.pixelWidth;
        }

        y = targetY;

        // If the target area is free, the monster appears there at once, visible and with the
        // small hit box, so the off-screen entry is skipped.
        if (!Character.isBlockedAt(targetX, targetY, hitWidth, hitHeight)) {
            this.hidden = false;
            this.setHitBox(5, 5);
            this.x = targetX;
            this.y = targetY;
        }
    }

    public final void applyDefinition(ItemDef def) {
        flag = def.weightClass;
        name = def.name;
        if (tier > 0) {
            name = new StringBuffer(String.valueOf(def.name)).append(GameStrings.tierLabel).append(tier).toString();
        }

        hpBarFrame = def.value;
        stackType = def.stackType;
        equipSlot = def.equipSlot;
        maxHp = def.value;
        levelNumber = def.sizeX;
        hitHeight = def.modelId;
        this.setWeapon(def.offsetX);
        this.setHead(def.offsetY);
        this.setWearing(def.offsets);
        // Six listed appearance values select draw mode 4, and all others select mode 0.
        if (appearance != 778 && appearance != 781 && appearance != 784 && appearance != 788 && appearance != 791 && appearance != 794) {
            this.drawMode = 0;
        } else {
            this.drawMode = 4;
        }

        ready = true;
    }

    public WanderingMonster(short monsterId, int originX, int originY, ItemDef def) {
        super(monsterId, originX, originY);
        this.spawnTime = GameMain.lastTickMillis;
        this.type = 1;
        this.speed = 6;
        this.spawnId = def.id;
        id = monsterId;
        startX = originX;
        startY = originY;
        this.x = originX;
        this.y = originY;
        targetX = originX;
        targetY = originY;
        homeX = originX;
        homeY = originY;
        this.stuck = 0;
        this.pathIndex = 0;
        // Path mode 4 uses setHitBox(4, 3) with hitWidth 100, mode 6 uses setHitBox(3, 3), and any
        // other mode uses setHitBox(5, 5); every mode except 4 uses hitWidth 26.
        if (MapRegion.pathMode == 4) {
            this.setHitBox(4, 3);
            this.hitWidth = 100;
        } else if (MapRegion.pathMode == 6) {
            this.setHitBox(3, 3);
            this.hitWidth = 26;
        } else {
            this.setHitBox(5, 5);
            this.hitWidth = 26;
        }

        this.wanderRadius = 60;
        this.idleLimit = MathUtil.randomRange(100, 150);
        this.wanderRange = 80;
        this.timeout = 3000;
        this.attackRange = 30;
        this.attackCooldown = 0;
        // Without a loaded definition, ready stays false until applyDefinition is called later.
        if (def.loaded) {
            this.applyDefinition(def);
        }

        this.measureName();
    }
}
