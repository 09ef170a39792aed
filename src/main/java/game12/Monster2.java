/*
 * Runs a wandering monster: the constructor places it at its spawn point, sizes its hitbox and
 * aggro range from WorldMap.pathMode and applies a loaded definition, and reset is the per-tick
 * update that moves it, follows or drops its target and then hands over to the base class.
 * onCancel queues an attack that puts it in state 2, finishAction forwards a finished target into
 * that path, and randomizePosition makes it walk in from beside the view. renderWidgets draws only
 * a placeholder until applyDefinition has run.
 */
package game12;

public final class Monster2 extends Monster {

    /**
     * Spawn, current, target and home positions all start at the given point.
     */
    public Monster2(final short spawnKey, final int x, final int y, final ItemDefinition itemDefinition) {
        super(spawnKey, x, y);
        soundBank = MainCanvas.lastTickTime;
        animSpeed = 1;
        animCount = 6;
        tileSet = itemDefinition.itemId;
        this.spawnKey = spawnKey;
        spawnX = x;
        spawnY = y;
        posX = x;
        posY = y;
        targetX = x;
        targetY = y;
        homeX = x;
        homeY = y;
        moveTimer = 0;
        idleTimer = 0;
        // Path mode 4 gives a 4 by 3 hitbox and range 100, mode 6 a 3 by 3 hitbox and range 26,
        // and any other mode 5 by 5 and 26.
        if (WorldMap.pathMode == 4) {
            setHitbox(4, 3);
            aggroRange = 100;
        } else if (WorldMap.pathMode == 6) {
            setHitbox(3, 3);
            aggroRange = 26;
        } else {
            setHitbox(5, 5);
            aggroRange = 26;
        }
        idleDelay = 60;
        wanderDelay = MathUtil.nextIntInRange(100, 150);
        respawnDelay = 80;
        deathDelay = 3000;
        attackDelay = 30;
        attackCooldown = 0;
        // A definition that is not loaded yet leaves initialized false, so only the placeholder is
        // drawn.
        if (itemDefinition.loaded) {
            applyDefinition(itemDefinition);
        }
        initBehaviour();
    }

    public final void renderWidgets(final CanvasPainter canvasPainter) {
        if (!this.initialized) {
            canvasPainter.drawImage(InterfaceRenderer.placeholderSprite, this.posX, this.posY, 33);
            return;
        }
        // In state 4 the frame is drawn one column left and the overlay one frame height above.
        if (state == 4) {
            if (!hidden) {
                drawFrame(canvasPainter, frameX - 1, frameY, bodyStyle);
                drawOverlay(canvasPainter, frameX, frameY - frameHeight);
                return;
            }
        } else if (!hidden) {
            drawMarker(canvasPainter, 0);
            drawBody(canvasPainter, bodyStyle);

            drawEffects(canvasPainter);
        }
    }

    public final void reset() {
        tickTimers();

        // While respawning the monster steps toward its target each tick; when moveToward yields
        // no step it has arrived, so the normal hitbox is restored and respawning ends.
        if (respawning) {
            moveToward();

            posX += stepX;

            posY += stepY;

            if (stepX == 0 && stepY == 0) {
                setHitbox(5, 5);
                respawning = false;
            }
        } else if (chaseRange > 5) {
            setHitbox(5, 5);
        }
        // A respawning monster skips every later update this tick, including the base class reset.
        if (respawning) {
            return;
        }
        if (pauseTicks > 0) {
            --pauseTicks;
            stepX = 0;
            stepY = 0;
        } else if (state != 4) {
            // The target is dropped once done; otherwise it advances when the target position is
            // within chaseRange on both axes, so chaseRange 6 needs both gaps below 6.
            if (target != null) {
                if (state != 2) {
                    moveToward();
                }
                if (target.done) {
                    target = null;
                } else if (MathUtil.abs(posX - targetX) < chaseRange
                        && MathUtil.abs(posY - targetY) < chaseRange) {
                    target.advance();
                }
            } else if (state != 2 && state != 3 && pendingAttack == null) {
                // Away from the view the monster snaps to its current destination and is sent home
                // instead of picking a new point; path mode 6 always picks a new point.
                if (Character2.isNearScreen(this) ||
                        Character2.isNearViewport(targetX, targetY, aggroRange, wanderRadius)
                        || WorldMap.pathMode == 6) {
                    pickNewDestination();
                } else {
                    posX = targetX;
                    posY = targetY;
                    targetX = homeX;
                    targetY = homeY;
                    stepX = 0;
                    stepY = 0;
                    if (state != 4) {
                        state = 0;
                    }
                }
            } else if (pendingAttack != null && state != 2) {
                state = 2;
            }
            // The tile under the next position is applied only outside states 2 and 3.
            if (state != 2 && state != 3) {
                applyTile(MainCanvas.mapRenderer.getTileAt(posX + stepX, posY + stepY));
            }
        }
        updateDeath();
        checkRespawn();
        super.reset();
        decayKnockback();
        updateFrame();
        if (WorldMap.pathMode != 6) {
            faceTarget();
        }
        updateEffects();
    }

    public final void onCancel(final ActionEntry actionEntry, final ObjectList list) {

        // The queued attack makes the next reset keep state 2 instead of wandering.
        pendingAttack = new Controller(actionEntry, this, list);
        stopMoving();
        this.state = 2;

    }

    public final void advanceAnimation() {
        // Once animIndex passes the last action frame, such as index 4 with four frames, the
        // monster returns to state 0 and its first idle frame.
        if (animIndex > actionFrames.length - 1) {
            state = 0;
            animIndex = 0;
            animFrame = idleFrames[animIndex];
        } else {
            animFrame = actionFrames[animIndex];
        }
    }

    public final void finishAction() {
        if (target != null) {
            onCancel(target.entry, target.arguments);
            // Marking the target done makes the next reset clear it.
            target.done = true;
        }
    }

    public final void randomizePosition() {
        respawning = true;
        homeX = posX;
        homeY = posY;
        stepX = 0;
        stepY = 0;
        // The larger 10 by 10 hitbox lasts until the walk in ends inside reset.
        setHitbox(10, 10);
        int attempts = 0;
        boolean found;
        do {
            targetX = spawnX + MathUtil.nextSignedInt(48);
            targetY = spawnY + MathUtil.nextSignedInt(48);
            int tile = MainCanvas.mapRenderer.getTileAt(targetX, targetY);
            // Tiles 1 and -1 are rejected as destinations; the sixteenth draw is always overridden
            // by the spawn point.
            found = tile != 1 && tile != -1;
            // give up after a few tries and use the spawn point
            if (++attempts > 15) {
                found = true;
                targetX = spawnX;
                targetY = spawnY;
            }
        } while (!found);
        // The start point is 30 pixels beyond the left or right edge of the view at random,
        // clamped to the map's pixel width, on the destination's row.
        if (MathUtil.nextInt(2) == 0) {
            posX = Screen2.pendingDialog.x - 30;
        } else {
            posX = Screen2.pendingDialog.x + GameScreen.screenWidth + 30;
        }
        if (posX < 0) {
            posX = 0;
        }
        if (posX > MainCanvas.mapRenderer.pixelWidth) {
            posX = MainCanvas.mapRenderer.pixelWidth;
        }
        posY = targetY;
        // When the destination is out of view, the monster simply appears there without walking.
        if (!Character2.isNearViewport(targetX, targetY, aggroRange, wanderRadius)) {
            respawning = false;
            setHitbox(5, 5);
            posX = targetX;
            posY = targetY;
        }
    }

    public final void applyDefinition(final ItemDefinition def) {
        spriteId = def.category;
        label = def.name;
        // A positive rankLevel appends the rank suffix and number to the name.
        if (rankLevel > 0) {
            label = new StringBuffer(String.valueOf(def.name)).append(GameStrings.rankSuffix).append(rankLevel)
                    .toString();
        }
        hitPoints = def.price;
        attackBonus = def.hasModelOffsets;
        defenseBonus = def.equipSlot;
        maxHitPoints = def.price;
        combatLevel = def.maxStack;
        wanderRadius = def.modelId;
        setOffsetX(def.offsetX);
        setOffsetY(def.offsetY);
        setOffsets(def.offsets);

        // these monster types use the alternate body style
        if (typeId != 778 && typeId != 781 && typeId != 784 && typeId != 788 && typeId != 791
                && typeId != 794) {
            bodyStyle = 0;
        } else {
            bodyStyle = 4;
        }
        // From here on renderWidgets draws the full monster.
        initialized = true;
    }

}
