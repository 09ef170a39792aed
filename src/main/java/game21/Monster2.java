/*
 * Monster2 is a map creature built from an item template. Its size and hit radius depend on the
 * map's path mode. Each tick runs a small state machine in this order: frozen entry movement, hit
 * stun, pending plans, idle snapping to its target, controller takeover, and then the shared
 * animation and behaviour updates. randomizePosition puts it in the frozen state, walking in from
 * off screen. onEvent and finishOrder hand control to a Controller by setting state 2.
 */
package game21;

public final class Monster2 extends Creature {
    
    public Monster2(short spawnId, int x, int y, ItemDefinition template) {
        super(spawnId, x, y);
        // Home, current, target and origin positions all start at the spawn point. Until something
        // moves it, the monster sits still at home.
        this.spawnTime = MainCanvas.lastTickTime;
        this.type = 1;
        this.animStep = 6;
        this.typeId = template.itemId;
        this.id = spawnId;
        this.homeX = x;
        this.homeY = y;
        this.posX = x;
        this.posY = y;
        this.targetX = x;
        this.targetY = y;
        this.originX = x;
        this.originY = y;
        this.hasTarget = 0;
        this.pauseTimer = 0;
        // Path mode 4 gets a 4x3 size with hit radius 100. Path mode 6 gets 3x3, and every other
        // mode 5x5, both with radius 26.
        if (MapRegion.pathMode == 4) {
            this.setSize(4, 3);
            this.hitRadius = 100;
        } else if (MapRegion.pathMode == 6) {
            this.setSize(3, 3);
            this.hitRadius = 26;
        } else {
            this.setSize(5, 5);
            this.hitRadius = 26;
        }
        this.roamRadius = 60;
        this.idleTime = MathUtil.randomRange(100, 150);
        this.roamChance = 80;
        this.followTimeout = 3000;
        this.followRange = 30;
        this.blockedTicks = 0;
        // An unloaded template skips initFromTemplate, which is where spawned is set. paint then
        // draws the placeholder image until the template data is applied.
        if (template.loaded) {
            this.initFromTemplate(template);
        }
        this.initBehaviours();
    }

    public final void paint(Painter g) {
        // The placeholder image is drawn at posX, posY with anchor 33.
        if (!spawned) {
            g.drawImage(PanelRenderer.spareSprite46, posX, posY, 33);
            return;
        }
        // State 4 draws a pose and carried items, offset one pixel left. Any other state draws the
        // selection, the sprite frame and the behaviours. Hidden monsters draw nothing in either
        // case.
        if (state == 4) {
            if (!hidden) {
                drawPose(g, drawX - 1, drawY, spriteFrame);
                drawWithItems(g, drawX, drawY - drawOffsetY);
            }
        } else if (!hidden) {
            drawSelection(g, 0);
            drawSpriteFrame(g, spriteFrame);
            drawBehaviours(g);
        }
    }

    public final void tick() {
        this.advanceFrame();
        // Frozen means walking in from randomizePosition. chooseDirection sets the velocity, and
        // once it reaches zero the monster is back at normal size and unfrozen.
        if (frozen) {
            this.chooseDirection();
            this.posX += this.velX;
            this.posY += this.velY;
            if (this.velX == 0 && this.velY == 0) {
                this.setSize(5, 5);
                this.frozen = false;
            }
        } else if (this.aggroRange > 5) {
            this.setSize(5, 5);
        }
        // While still frozen, the tick ends here, so base-class ticking, behaviours and facing are
        // all skipped.
        if (this.frozen) {
            return;
        }
        // Hit stun counts down one per tick and holds the monster still. Pending plans and idle
        // logic wait until it reaches zero.
        if (hitStun > 0) {
            hitStun--;
            velX = 0;
            velY = 0;
        } else if (state != 4) {
            if (pendingPlan != null) {
                if (state != 2) {
                    this.chooseDirection();
                }
                if (pendingPlan.done) {
                    pendingPlan = null;
                } else if (MathUtil.abs(posX - targetX) < aggroRange && MathUtil.abs(posY - targetY) < aggroRange) {
                    pendingPlan.advance();
                }
            } else if (state != 2 && state != 3 && controller == null) {
                // The jump to the target happens only when this unit and the target area are both
                // free, and never in path mode 6. Otherwise settle() handles the move.
                if (!AreaCheck.isUnitOccupied(this) && !AreaCheck.isOccupied(targetX, targetY, hitRadius, hitBonus) && MapRegion.pathMode != 6) {
                    posX = targetX;
                    posY = targetY;
                    // After arriving, the target falls back to the origin that randomizePosition
                    // saved.
                    targetX = originX;
                    targetY = originY;
                    velX = 0;
                    velY = 0;
                    if (state != 4) {
                        state = 0;
                    }
                } else {
                    this.settle();
                }
            } else if (controller != null && state != 2) {
                state = 2;
            }
            if (state != 2 && state != 3) {
                // Facing comes from the walk flag one velocity step ahead. States 2 and 3 keep
                // their current facing.
                this.setFacing(game21.MainCanvas.listScreen.getWalkFlag(posX + velX, posY + velY));
            }
        }
        this.updateFloatOffset();
        this.updateCorpse();
        super.tick();
        this.updateJump();
        this.applyKnockback();
        if (MapRegion.pathMode != 6) {
            this.updateFacing4();
        }
        this.tickBehaviours();
    }

    /**
     * Setting state 2 makes tick() skip its idle snapping and direction choice, so the controller
     * stays in charge.
     */
    public final void onEvent(Action action, ObjectList options) {
        controller = new Controller(action, this, options);
        this.stopAtTarget();
        state = 2;
    }

    public final void resetState() {
        // Past the end of walkFrames, the animation restarts in state 0 and shows deathFrames[0].
        // Otherwise the walk frame at spriteIndex is used.
        if (spriteIndex > walkFrames.length - 1) {
            state = 0;
            spriteIndex = 0;
            currentSprite = deathFrames[spriteIndex];
            return;
        }
        currentSprite = walkFrames[spriteIndex];
    }

    /**
     * Runs the pending plan's action right away and marks it done, so the next tick drops
     * pendingPlan.
     */
    public final void finishOrder() {
        if (pendingPlan != null) {
            this.onEvent(pendingPlan.action, pendingPlan.args);
            pendingPlan.done = true;
        }
    }

    /**
     * Freezing makes tick() drive the walk-in. The current position becomes the origin that the
     * monster later returns to, and the larger 10x10 size is used while entering.
     */
    public final void randomizePosition() {
        frozen = true;
        originX = posX;
        originY = posY;
        velX = 0;
        velY = 0;
        this.setSize(10, 10);
        int counter = 0;
        boolean n;
        do {
            targetX = homeX + MathUtil.randomNonZero(48);
            targetY = homeY + MathUtil.randomNonZero(48);
            int walkFlag = game21.MainCanvas.listScreen.getWalkFlag(targetX, targetY);
            n = walkFlag != 1 && walkFlag != -1;
            // At most 15 random candidates within 48 of home are tested against walk flags 1 and
            // -1. On the 16th attempt the target becomes home itself.
            if (++counter > 15) {
                n = true;
                targetX = homeX;
                targetY = homeY;
            }
        } while (!n);
        // Start just outside the left or right edge of the visible screen
        if (MathUtil.randomInt(2) == 0) {
            posX = BaseScreen.cachedBitmap.originX - 30;
        } else {
            posX = BaseScreen.cachedBitmap.originX + GameCanvas.screenWidth + 30;
        }
        // The entry point is clamped to the map's width: off-screen positions left of 0 become 0.
        if (posX < 0) {
            posX = 0;
        }
        if (posX > game21.MainCanvas.listScreen.pixelWidth) {
            posX = game21.MainCanvas.listScreen.pixelWidth;
        }
        posY = targetY;
        // If the target area is free, the monster is placed on it at once and unfrozen. Otherwise
        // it stays frozen and tick() walks it in from the screen edge.
        if (!AreaCheck.isOccupied(targetX, targetY, hitRadius, hitBonus)) {
            frozen = false;
            this.setSize(5, 5);
            posX = targetX;
            posY = targetY;
        }
    }

    public final void initFromTemplate(ItemDefinition template) {
        category = template.category;
        name = template.name;
        // A positive rankIndex appends the rank suffix and number to the template name.
        if (rankIndex > 0) {
            name = new StringBuffer(String.valueOf(template.name)).append(TextResources.RankSuffix).append(rankIndex).toString();
        }
        cost = template.cost;
        flags = template.flags;
        notedFlag = template.notedFlag;
        price = template.cost;
        weight = template.weight;
        hitBonus = template.bonus;
        this.setWeapon(template.offsetX);
        this.setHelmet(template.offsetY);
        this.applyWearing(template.equipSlots);
        // These six item kinds start on sprite frame 4, and all others on frame 0.
        if (itemKind != 778 && itemKind != 781 && itemKind != 784 && itemKind != 788 && itemKind != 791 && itemKind != 794) {
            spriteFrame = 0;
        } else {
            spriteFrame = 4;
        }
        // Marks the monster as ready, which switches paint from the placeholder to the real
        // sprite.
        spawned = true;
    }
}
