/*
 * Creature is a Monster that takes its stats from an ItemDef template and, on each wrap tick,
 * moves toward a target, runs a queued task or command, or falls back to its spawn point. What
 * onKey draws depends on whether the template has loaded and on whether state is 4. onAction
 * attaches a CommandRunner and forces state 2. randomizeSpawn places the creature just outside the
 * view edge and marks it disabled until it reaches a free point near its base.
 */
package game23;

public final class Creature extends Monster {
    public Creature(short uid, int x, int y, ItemDef def) {
        super(uid, x, y);
        spawnTime = GameCanvas.lastTimeMillis;
        type = 1;
        stepLimit = 6;
        targetId = def.itemId;
        id = uid;
        baseX = x;
        baseY = y;
        this.x = x;
        this.y = y;
        targetX = x;
        targetY = y;
        spawnX = x;
        spawnY = y;
        aggroTimer = 0;
        chaseCounter = 0;
        // Body size depends on TileMap.pathMode: mode 4 gives 4x3 with width 100, mode 6 gives
        // 3x3, and any other mode gives 5x5. Modes other than 4 use width 26.
        if (TileMap.pathMode == 4) {
            setSize(4, 3);
            bodyWidth = 100;
        } else if (TileMap.pathMode == 6) {
            setSize(3, 3);
            bodyWidth = 26;
        } else {
            setSize(5, 5);
            bodyWidth = 26;
        }
        wanderRadius = 60;
        moveDelay = TrigMath.randomInRange(100, 150);
        idleChance = 80;
        taskTimeout = 3000;
        attackRange = 30;
        deathTimer = 0;
        // If the definition is not loaded, templateLoaded stays false and onKey draws only the
        // placeholder until applyTemplate runs.
        if (def.loaded) applyTemplate(def);
        computeNameWidth();
    }
    
    public final void onKey(ScaledGraphics g) {
        if (!templateLoaded) {
            g.drawImage(PanelRenderer.placeholderSprite, x, y, 33);
            return;
        }
        // The invisible flag suppresses body and effect drawing in every state. Only the unloaded
        // placeholder ignores it.
        if (state == 4) {
            if (!invisible) {
                drawBody(g, bodyX - 1, bodyY, shadowAlpha);
                drawWalking(g, bodyX, bodyY - bodyOffset);
            }
        } else if (!invisible) {
            drawMarker(g, 0);
            drawAura(g, shadowAlpha);
            drawBehaviors(g);
        }
    }
    
    public final void wrap() {
        updateLocation();
        // The disabled flag is set by randomizeSpawn. The creature slides toward its target until
        // a step yields no movement on either axis, then gets its normal 5x5 size back and becomes
        // active.
        if (disabled) {
            stepTowardTarget();
            x += dx;
            y += dy;
            if (dx == 0 && dy == 0) {
                setSize(5, 5);
                disabled = false;
            }
        } else if (moveSpeed > 5) {
            setSize(5, 5);
        }
        // A creature that is still disabled skips the rest of the tick, including pathing, respawn
        // checks and super.wrap.
        if (disabled) return;
        // A positive pauseTicks freezes the creature in place for that many ticks before task or
        // idle logic resumes.
        if (pauseTicks > 0) {
            pauseTicks--;
            dx = 0;
            dy = 0;
        } else if (state != 4) {
            if (currentTask != null) {
                if (state != 2) stepTowardTarget();
                if (currentTask.done) currentTask = null;
                else if (TrigMath.abs(x - targetX) < moveSpeed && TrigMath.abs(y - targetY) < moveSpeed) {
                    currentTask.run();
                }
            } else if (state == 2 || state == 3 || runner != null) {
                // While a CommandRunner exists, state is pinned to 2 so the creature neither
                // settles nor returns to its spawn point.
                if (runner != null && state != 2) state = 2;
            } else if (Character2.isBlocked(this) || Character2.isAreaBlocked(targetX, targetY, bodyWidth, bodyHeight) || TileMap.pathMode == 6) {
                settleAtTarget();
            } else {
                // With nothing blocking, the creature snaps onto its target and aims the next move
                // back at its spawn point.
                x = targetX;
                y = targetY;
                targetX = spawnX;
                targetY = spawnY;
                dx = 0;
                dy = 0;
                if (state != 4) state = 0;
            }
            // Facing is taken from the walkability value at the position after this tick's step.
            // States 2 and 3 keep their current direction.
            if (state != 2 && state != 3) setDirection(GameCanvas.loginScreen.getWalkable(x + dx, y + dy));
        }
        updatePathing();
        checkRespawn();
        super.wrap();
        decayJump();
        applyKnockback();
        if (TileMap.pathMode != 6) updateFacing();
        updateBehaviors();
    }
    
    public final void onAction(Command2 command, ObjectList args) {
        // Any current target is cleared so the runner, not the previous destination, drives the
        // creature.
        runner = new CommandRunner(command, this, args);
        clearTarget();
        state = 2;
    }
    
    public final void nextStage() {
        // Once frameIndex passes the last attack frame, the creature returns to state 0 and walk
        // frame 0. For example, with 3 attack frames, index 3 ends the attack.
        if (frameIndex > attackFrames.length - 1) {
            state = 0;
            frameIndex = 0;
            frame = walkFrames[frameIndex];
        } else frame = attackFrames[frameIndex];
    }
    
    /**
     * Marking the task done lets the next wrap tick drop currentTask, after the command has been
     * handed to onAction.
     */
    public final void finishTask() {
        if (currentTask != null) {
            onAction(currentTask.command, currentTask.args);
            currentTask.done = true;
        }
    }
    
    public final void randomizeSpawn() {
        disabled = true;
        spawnX = x;
        spawnY = y;
        dx = 0;
        dy = 0;
        // The enlarged 10x10 size holds while the creature is disabled and is reset to 5x5 on
        // arrival.
        setSize(10, 10);
        int attempts = 0;
        boolean found;
        do {
            targetX = baseX + TrigMath.randomNonZero(48);
            targetY = baseY + TrigMath.randomNonZero(48);
            int walkable;
            found = (walkable = GameCanvas.loginScreen.getWalkable(targetX, targetY)) != 1 && walkable != -1;
            // Candidates that getWalkable reports as 1 or -1 are rejected. The first fifteen picks
            // are random offsets around the base point; if all fail, the sixteenth is replaced by
            // the base point itself.
            if (++attempts > 15) {
                found = true;
                targetX = baseX;
                targetY = baseY;
            }
        } while (!found);
        // A coin flip starts the creature 30 pixels left of sharedResource.x or 30 pixels past its
        // right side plus screenWidth, clamped to 0 through the map pixel width.
        if (TrigMath.randomBelow(2) == 0) x = GameScreen.sharedResource.x - 30;
        else x = GameScreen.sharedResource.x + ScreenMetrics.screenWidth + 30;
        if (x < 0) x = 0;
        if (x > GameCanvas.loginScreen.pixelWidth) x = GameCanvas.loginScreen.pixelWidth;
        y = targetY;
        // If the target area is free, the creature jumps straight there and stays active.
        // Otherwise it stays disabled and wrap walks it in.
        if (!Character2.isAreaBlocked(targetX, targetY, bodyWidth, bodyHeight)) {
            disabled = false;
            setSize(5, 5);
            x = targetX;
            y = targetY;
        }
    }
    
    public final void applyTemplate(ItemDef npc) {
        quality = npc.quality;
        name = npc.name;
        // A positive tier appends the tier label and number to the template name.
        if (tier > 0) name = npc.name + GameText.tierLabel + tier;
        maxHealth = npc.price;
        itemType = npc.type;
        tradeable = npc.tradeable;
        // The template price is used as both maxHealth and starting health, and inventoryModel
        // becomes bodyHeight.
        health = npc.price;
        category = npc.category;
        bodyHeight = npc.inventoryModel;
        setActionX(npc.actionX);
        setActionY(npc.actionY);
        setActionOffsets(npc.actionOffsets);
        // Only these six pose values get shadowAlpha 4; every other pose gets 0.
        if (pose == 778 || pose == 781 || pose == 784 || pose == 788 || pose == 791 || pose == 794) {
            shadowAlpha = 4;
        } else shadowAlpha = 0;
        templateLoaded = true;
    }
}
