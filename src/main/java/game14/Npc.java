/*
 * Runs a roaming map character built on Monster. It is placed at its base point, sized by
 * TileMap.pathMode, and filled in from an ItemDef once that definition is loaded. clearState is
 * the per-frame update: it handles the frozen spawn walk, stun, scripted moves, dialogue and idle
 * wandering, and then runs the shared updates. onMessage opens a dialogue and sets state 2, which
 * pauses both movement stepping and facing changes. randomizeSpawn and finishMove set up movement
 * that clearState then carries out, and applyDefinition sets defined, which switches drawOverlay
 * from the placeholder to full drawing.
 */
package game14;

public final class Npc extends Monster {

    public Npc(short kind, int baseX, int baseY, ItemDef def) {
        super(kind, baseX, baseY);
        // Position, destination and home all start at the base point, so a new NPC is at rest
        // where it spawned.
        this.spawnTick = GameState2.lastFrameTime;
        this.kind = 1;
        this.stepCount = 6;
        this.targetId = def.id;
        this.rosterList = kind;
        this.baseX = baseX;
        this.baseY = baseY;
        this.posX = baseX;
        this.posY = baseY;
        this.destX = baseX;
        this.destY = baseY;
        this.homeX = baseX;
        this.homeY = baseY;
        this.moveIndex = 0;
        this.walkStep = 0;
        // Path mode 4 uses a 4 by 3 size and a hit radius of 100; mode 6 uses 3 by 3; every other
        // mode uses 5 by 5; modes other than 4 use radius 26.
        if (TileMap.pathMode == 4) {
            this.setSize(4, 3);
            this.hitRadius = 100;
        } else if (TileMap.pathMode == 6) {
            this.setSize(3, 3);
            this.hitRadius = 26;
        } else {
            this.setSize(5, 5);
            this.hitRadius = 26;
        }

        this.roamRadius = 60;
        this.idleDelay = TrigMath.randomRange(100, 150);
        this.wanderRange = 80;
        this.timeoutTicks = 3000;
        this.attackRange = 30;
        this.hitFlash = 0;
        // An unloaded definition leaves defined false; applyDefinition must be called later for
        // the NPC to be drawn normally.
        if (def.loaded) {
            this.applyDefinition(def);
        }

        this.setupStats();
    }

    public final void drawOverlay(Painter g) {
        // Until a definition is applied, only a placeholder image is drawn at posX and posY with
        // anchor 33.
        if (!this.defined) {
            g.drawImage(WidgetRenderer.cachedSprite46, this.posX, this.posY, 33);
        } else if (this.state == 4) {
            if (!this.hidden) {
                this.drawBody(g, this.dispX - 1, this.dispY, this.drawSize);
                this.drawLabel(g, this.dispX, this.dispY - this.dispOffset);
            }
        } else if (!this.hidden) {
            this.drawStatusIcon(g, 0);
            this.drawShadow(g, this.drawSize);
            this.drawEffects(g);
        }
    }

    public final void clearState() {
        this.tickDelays();
        // A frozen NPC moves by its velocity each frame until both components reach zero, then
        // returns to its normal 5 by 5 size and unfreezes.
        if (this.frozen) {
            this.stepMove();
            this.posX += this.velX;
            this.posY += this.velY;
            if (this.velX == 0 && this.velY == 0) {
                this.setSize(5, 5);
                this.frozen = false;
            }
        } else if (this.arriveDist > 5) {
            this.setSize(5, 5);
        }

        // While it is still frozen, the rest of the update, including stun, AI and shared updates,
        // is skipped for this frame.
        if (this.frozen) {
            return;
        }

        if (this.stunTicks > 0) {
            --this.stunTicks;
            this.velX = 0;
            this.velY = 0;
        } else if (this.state != 4) {
            // During dialogue (state 2) a scripted move is not stepped, but it is still checked;
            // the next waypoint is taken only once both axes are within arriveDist of the
            // destination.
            if (this.moveTask != null) {
                if (this.state != 2) {
                    this.stepMove();
                }

                if (this.moveTask.finished) {
                    this.moveTask = null;
                } else if (TrigMath.absValue(this.posX - this.destX) < this.arriveDist && TrigMath.absValue(this.posY - this.destY) < this.arriveDist) {
                    this.moveTask.step();
                }
            } else if (this.state != 2 && this.state != 3 && this.dialogue == null) {
                // Outside path mode 6, with neither the NPC nor its destination area blocked, it
                // jumps straight to the destination and resets the destination to home; otherwise
                // it wanders.
                if (!Character.isBlocked(this) && !Character.isAreaBlocked(this.destX, this.destY, this.hitRadius, this.modelId) && TileMap.pathMode != 6) {
                    this.posX = this.destX;
                    this.posY = this.destY;
                    this.destX = this.homeX;
                    this.destY = this.homeY;
                    this.velX = 0;
                    this.velY = 0;
                    if (this.state != 4) {
                        this.state = 0;
                    }
                } else {
                    this.wander();
                }
            } else if (this.dialogue != null && this.state != 2) {
                this.state = 2;
            }

            if (this.state != 2 && this.state != 3) {
                // Facing is chosen from the walkability code of the tile the NPC is about to step
                // onto.
                this.setFacing(GameState2.ruleSet.walkableAt(this.posX + this.velX, this.posY + this.velY));
            }
        }

        this.resetPath();
        this.checkRespawn();
        super.clearState();
        this.updateVisuals();
        this.updateStatus();
        if (TileMap.pathMode != 6) {
            // Chasing is turned off in path mode 6.
            this.chase();
        }

        this.tickEffects();
    }

    public final void onMessage(Action action, ObjectList extra) {
        // Replaces any current dialogue; state 2 then keeps clearState from stepping moves or
        // changing facing.
        this.dialogue = new Dialogue(action, this, extra);
        this.startDialogue();
        this.state = 2;
    }

    public final void advanceAnimation() {
        // Once animIndex runs past the last walk frame, the NPC returns to idle state 0 and shows
        // idle frame 0.
        if (this.animIndex > this.walkFrames.length - 1) {
            this.state = 0;
            this.animIndex = 0;
            this.currentFrame = this.idleFrames[this.animIndex];
        } else {
            this.currentFrame = this.walkFrames[this.animIndex];
        }

    }

    public final void finishMove() {
        if (this.moveTask != null) {
            // Jumps to the task's target and marks the task finished, so the next clearState drops
            // it.
            this.moveTo(this.moveTask.destX, this.moveTask.destY);
            this.moveTask.finished = true;
        }

    }

    /**
     * Places the NPC for a fresh spawn: it picks a walkable destination near base, puts the NPC
     * off-screen on a random side at that height, and freezes it so clearState can walk it in.
     */
    public final void randomizeSpawn() {
        this.frozen = true;
        this.homeX = this.posX;
        this.homeY = this.posY;
        this.velX = 0;
        this.velY = 0;
        this.setSize(10, 10);
        int tries = 0;

        boolean valid;
        do {
            this.destX = this.baseX + TrigMath.randomNonZero(48);
            this.destY = this.baseY + TrigMath.randomNonZero(48);
            int i;
            // Walkability codes 1 and -1 are rejected; after 16 failed tries the base point is
            // used instead.
            valid = (i = GameState2.ruleSet.walkableAt(this.destX, this.destY)) != 1 && i != -1;
            ++tries;
            if (tries > 15) {
                valid = true;
                this.destX = this.baseX;
                this.destY = this.baseY;
            }
        } while (!valid);

        if (TrigMath.randomBelow(2) == 0) {
            // Starts 30 pixels beyond the left or right edge of the visible screen, then is
            // clamped to the map's pixel width.
            this.posX = MenuScreen.sharedPanel.left - 30;
        } else {
            this.posX = MenuScreen.sharedPanel.left + Screen.screenWidth + 30;
        }

        if (this.posX < 0) {
            this.posX = 0;
        }

        if (this.posX > GameState2.ruleSet.pixelWidth) {
            this.posX = GameState2.ruleSet.pixelWidth;
        }

        this.posY = this.destY;
        // If the destination area is already clear, the off-screen start is skipped and the NPC
        // appears at the destination, unfrozen.
        if (!Character.isAreaBlocked(this.destX, this.destY, this.hitRadius, this.modelId)) {
            this.frozen = false;
            this.setSize(5, 5);
            this.posX = this.destX;
            this.posY = this.destY;
        }
    }

    public final void applyDefinition(ItemDef def) {
        this.category = def.category;
        this.name = def.name;
        if (this.level > 0) {
            // A positive level adds the level suffix and number after the definition name.
            this.name = new StringBuffer(String.valueOf(def.name)).append(TextResources.LevelSuffix).append(this.level).toString();
        }

        this.expiry = def.expiry;
        this.hasOptions = def.hasOptions;
        this.stackable = def.stackable;
        // The definition's expiry value is stored in both expiry and expiryTicks.
        this.expiryTicks = def.expiry;
        this.cost = def.cost;
        this.modelId = def.modelId;
        this.applyOptionA(def.optionA);
        this.applyOptionB(def.optionB);
        this.applyOptions(def.options);
        // Only these six sprite ids get draw size 4; all others use 0.
        if (this.spriteId != 778 && this.spriteId != 781 && this.spriteId != 784 && this.spriteId != 788 && this.spriteId != 791 && this.spriteId != 794) {
            this.drawSize = 0;
        } else {
            this.drawSize = 4;
        }

        this.defined = true;
    }
}
