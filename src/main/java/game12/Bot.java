/*
 * Drives a computer-controlled character on top of the inherited Character2 state. updateAi runs
 * periodic decisions: it picks a random wander point or, after a retry interval, queues a MoveTask
 * for the first kind-1 entity in sight. setMode, updateMode and checkTimeout form a scripted mode
 * machine with modes 1 to 4. setMode prepares the targets and may swap the same-id Player sprite
 * for a held ghost, updateMode advances phases 0 and 1 each tick, and checkTimeout drops a mode
 * after 120 ticks. These methods share the inherited goal, target, state, phase and ghost fields,
 * plus the static offsetTable built when the class loads.
 */
package game12;

public class Bot extends Character2 {
    public int waitTicks = 0;
    /**
     * Counts updateAi calls that skip the wander branch; it is cleared once it passes 80, so a
     * sight scan happens at most once every 81 such calls.
     */
    private int retryTicks;
    /**
     * Round-robin index into patrolPoints, advanced after each queued task and wrapped to 0; with
     * three points it yields 0, 1, 2, 0.
     */
    private int spawnIndex;
    public int pauseTicks = 0;
    public ObjectList pendingMoves = new ObjectList((byte) 0);
    public ObjectList moveQueue = new ObjectList((byte) 0);
    /**
     * Ticks since setMode; updateMode adds one per call in every mode, and checkTimeout compares
     * it against 120.
     */
    private int stateTicks;
    /**
     * Six groups of three coordinate pairs, filled once during class initialisation and released
     * by clears.
     */
    public static short[][][] offsetTable;

    static {
        Static.regClass(55);
        // Builds offsetTable while the class loads, so it exists before any instance or static
        // caller reads it.
        cinitclone();
    }

    public static void initOffsetTable() {
        offsetTable = new short[][][]{{{4, 11}, {16, 10}, {24, 10}}, {{9, 9}, {16, 7}, {23, 8}}, {{11, 9}, {20, 8}, {16, 7}}, {{7, 9}, {15, 13}, {24, 10}}, {{11, 11}, {16, 9}, {21, 12}}, {{10, 11}, {17, 10}, {23, 12}}};
    }

    public static void cinitclone() {
        Loader.addValue(68);
        initOffsetTable();
    }

    /**
     * Halts motion by zeroing velocity and pinning the goal to the current position; states 2 and
     * 4 are kept, and any other state falls back to 0.
     */
    public void stop() {
        this.velY = 0;
        this.velX = 0;
        this.goalX = this.posX;
        this.goalY = this.posY;
        if(this.state != 2 && this.state != 4) {
            this.state = 0;
        }

    }

    /**
     * Installs a new Controller and enters state 2, which stop() preserves and which also blocks
     * the wander branch of updateAi.
     */
    public final void attach(ActionEntry action, ObjectList targets) {
        this.activeController = new Controller(action, this, targets);
        this.stopMoving();
        this.state = 2;
    }

    /**
     * Resets any existing controller before queuing, so the new MoveTask is not mixed with the
     * controller's earlier work.
     */
    public void onEvent(ActionEntry action, ObjectList targets) {
        if(this.controller != null) {
            this.controller.reset();
        }

        this.taskQueue.add(new MoveTask(this, targets, action));
    }

    /**
     * The wander branch fires only when tick plus phaseOffset is a multiple of 75,
     * MathUtil.nextInt(3) returns 0, state is not 2 and a controller exists. For example, with
     * phaseOffset 5 it can fire at ticks 70, 145 and 220, and any call where this combined test
     * fails counts toward retryTicks instead.
     */
    public void updateAi() {
        if((MainCanvas.tickCounter + this.phaseOffset) % 75 == 0 && MathUtil.nextInt(3) == 0 && this.state != 2 && this.controller != null) {
            int index = MathUtil.nextInt(wanderPoints.length);
            this.goalX = wanderPoints[index][0];
            this.goalY = wanderPoints[index][1];
        } else {
            ++this.retryTicks;
            // Pins the goal in place, then scans entities in order; only the first one within
            // sightRange (a squared distance) and of kind 1 becomes a target, and the method
            // returns right after queuing it.
            if(this.retryTicks > 80 && patrolPoints != null) {
                this.retryTicks = 0;
                this.goalX = this.posX;
                this.goalY = this.posY;
                ObjectList targets = new ObjectList();

                for(int i = 0; i < GameScene2.entities.size(); ++i) {
                    Character2 other = (Character2)GameScene2.entities.get(i);
                    if(distanceSquaredTo(this.posX, this.posY, other.posX, other.posY) < GameConfig.sightRange && other.kind == 1) {
                        Unit unit;
                        (unit = new Unit(other.id, other.kind)).setCoords(other.spriteHeight / 10, other.baseY - other.spriteHeight / 10, 0);
                        targets.add(unit);
                        this.onEvent(new ActionEntry((short)-1, patrolPoints[this.spawnIndex]), targets);
                        ++this.spawnIndex;
                        if(this.spawnIndex >= patrolPoints.length) {
                            this.spawnIndex = 0;
                        }

                        return;
                    }
                }
            }
        }
    }

    public final void updateMode() {
        // Mode 1, phase 0: approach, then a lunge in state 5 that lasts until animFrame 6; phase 1
        // walks away and hides the bot.
        if(this.mode == 1) {
            if(this.phase == 0) {
                if(this.state == 5) {
                    // Knockback ramps up and back down: frames 0 and 1 give 5 and 10, frames 2 and
                    // 3 give 12, and frames 4 and 5 give 7 and 2.
                    if(this.animFrame < 2) {
                        this.knockback = (this.animFrame + 1) * 5;
                    } else if(this.animFrame == 2 || this.animFrame == 3) {
                        this.knockback = 12;
                    } else if(this.animFrame > 3) {
                        this.knockback = 12 - (this.animFrame - 3) * 5;
                    }

                    // At frame 6 the bot snaps onto the target, and the knockback computed for
                    // that frame is overwritten with 0.
                    if(this.animFrame == 6) {
                        this.posX = this.targetX;
                        this.posY = this.targetY;
                        this.goalX = this.posX;
                        this.goalY = this.posY;
                        this.knockback = 0;
                        this.state = 0;
                        this.velX = 0;
                        this.velY = 0;
                        this.phase = 1;
                        this.setHitbox(3, 3);

                        // Hides the Player that shares this id and keeps it as the ghost; if none
                        // is found the bot hides itself.
                        for(int i = 0; i < GameScene2.sprites.size(); ++i) {
                            Player player = (Player)GameScene2.sprites.get(i);
                            if(player.id == this.id) {
                                player.active3 = false;
                                this.ghost = player;
                                break;
                            }
                        }

                        if(this.ghost == null) {
                            this.markDone();
                        }
                    }

                    this.facing = 2;
                    this.facingLock = 2;
                } else {
                    ++this.phaseTicks;
                    // The lunge starts when within squared distance 48 or after 40 approach ticks.
                    // Velocity is a sixth of the remaining offset, truncated toward zero, so an
                    // offset of 60 by 30 gives 10 by 5. phaseTicks is reset here because it is not
                    // advanced while in state 5, so phase 1 counts from 0.
                    if(this.target == null && (distanceSquaredTo(this.posX, this.posY, this.targetX, this.targetY) <= 48 || this.phaseTicks > 40)) {
                        this.velX = (this.targetX - this.posX) / 6;
                        this.velY = (this.targetY - this.posY) / 6;
                        this.animFrame = 0;
                        this.state = 5;
                        this.facing = 2;
                        this.facingLock = 2;
                        this.phaseTicks = 0;
                    }
                }
            } else if(this.phase == 1) {
                ++this.phaseTicks;
                // Twenty ticks into phase 1 the goal moves 120 to the right; at 50 ticks the bot
                // hides.
                if(this.phaseTicks == 20) {
                    this.setTarget(this.posX + 120, this.posY);
                }

                if(this.phaseTicks == 50) {
                    this.markDone();
                }
            }
        } else if(this.mode == 2) {
            // Mode 2 starts 80 to the left of the target (see setMode). It drops straight down at
            // 6 per tick and ends its strike at frame 5, then returns to the saved point.
            if(this.phase == 0) {
                if(this.state == 5) {
                    if(this.animFrame == 5) {
                        this.knockback = 0;
                        this.state = 0;
                        this.velX = 0;
                        this.velY = 0;
                        this.phase = 1;
                        this.setHitbox(7, 7);
                        // Unlike modes 1 and 3, this path restores the larger hitbox and heads
                        // back to the position stored by setMode.
                        this.setTarget(this.returnX, this.returnY);
                    } else if(this.animFrame < 2) {
                        this.knockback = (this.animFrame + 1) * 5;
                    } else if(this.animFrame == 2 || this.animFrame == 3) {
                        this.knockback = 12;
                    } else if(this.animFrame > 3) {
                        this.knockback = 12 - (this.animFrame - 3) * 5;
                    }
                } else if(this.target == null) {
                    ++this.phaseTicks;
                    // This approach gives up after 10 ticks instead of 40, and the squared
                    // distance threshold is 72.
                    if(distanceSquaredTo(this.posX, this.posY, this.targetX, this.targetY) <= 72 || this.phaseTicks >= 10) {
                        this.velX = 0;
                        this.velY = 6;
                        this.animFrame = 0;
                        this.state = 5;
                        this.facing = 2;
                        this.facingLock = 2;
                        // Puts the held Player sprite back into the scene at the moment the strike
                        // begins, then releases it.
                        if(this.ghost != null) {
                            GameScene2.addSprite(this.ghost, true);
                            this.ghost = null;
                        }
                    }
                }
            } else if(this.phase == 1) {
                // Mode 0 is reached only after arriving back within squared distance 48 of the
                // return point with no target set.
                if(this.target == null && distanceSquaredTo(this.posX, this.posY, this.returnX, this.returnY) <= 48) {
                    this.mode = 0;
                }
            }
        } else if(this.mode == 3) {
            // Mode 3 mirrors mode 1 except for a squared approach threshold of 72 and a snap at
            // frame 6 that leaves the goal fields unchanged.
            if(this.phase == 0) {
                if(this.state == 5) {
                    if(this.animFrame < 2) {
                        this.knockback = (this.animFrame + 1) * 5;
                    } else if(this.animFrame == 2 || this.animFrame == 3) {
                        this.knockback = 12;
                    } else if(this.knockback > 3) {
                        this.knockback = 12 - (this.animFrame - 3) * 5;
                    }

                    if(this.animFrame == 6) {
                        this.posX = this.targetX;
                        this.posY = this.targetY;
                        this.knockback = 0;
                        this.state = 0;
                        this.velX = 0;
                        this.velY = 0;
                        this.phase = 1;
                        this.setHitbox(3, 3);

                        for(int i = 0; i < GameScene2.sprites.size(); ++i) {
                            Player player = (Player)GameScene2.sprites.get(i);
                            if(player.id == this.id) {
                                player.active3 = false;
                                this.ghost = player;
                                break;
                            }
                        }

                        if(this.ghost == null) {
                            this.markDone();
                        }
                    }

                    this.facing = 2;
                    this.facingLock = 2;
                } else {
                    ++this.phaseTicks;
                    if(this.target == null && (distanceSquaredTo(this.posX, this.posY, this.targetX, this.targetY) <= 72 || this.phaseTicks > 40)) {
                        this.velX = (this.targetX - this.posX) / 6;
                        this.velY = (this.targetY - this.posY) / 6;
                        this.animFrame = 0;
                        this.state = 5;
                        this.facing = 2;
                        this.facingLock = 2;
                        this.phaseTicks = 0;
                    }
                }
            } else if(this.phase == 1) {
                ++this.phaseTicks;
                if(this.phaseTicks == 20) {
                    this.setTarget(this.posX + 120, this.posY);
                }

                if(this.phaseTicks == 50) {
                    this.markDone();
                }
            }
        } else if(this.mode == 4) {
            // Mode 4 mirrors mode 2 but strikes upward at 12 per tick. It has no tick fallback, so
            // it waits until within squared distance 48.
            if(this.phase == 0) {
                if(this.state == 5) {
                    if(this.animFrame < 2) {
                        this.knockback = (this.animFrame + 1) * 5;
                    } else if(this.animFrame == 2 || this.animFrame == 3) {
                        this.knockback = 12;
                    } else if(this.knockback > 3) {
                        this.knockback = 12 - (this.animFrame - 3) * 5;
                    }

                    if(this.animFrame == 5) {
                        this.knockback = 0;
                        this.state = 0;
                        this.velX = 0;
                        this.velY = 0;
                        this.phase = 1;
                        this.setHitbox(7, 7);
                        this.setTarget(this.returnX, this.returnY);
                    }
                } else if(this.target == null && distanceSquaredTo(this.posX, this.posY, this.targetX, this.targetY) <= 48) {
                    this.velX = 0;
                    this.velY = -12;
                    this.animFrame = 0;
                    this.state = 5;
                    this.facing = 2;
                    this.facingLock = 2;
                    if(this.ghost != null) {
                        GameScene2.addSprite(this.ghost, true);
                        this.ghost = null;
                    }
                }
            } else if(this.phase == 1) {
                if(this.target == null && distanceSquaredTo(this.posX, this.posY, this.returnX, this.returnY) <= 48) {
                    this.mode = 0;
                }
            }
        }

        // Counted in every mode, including 0, so checkTimeout sees the total time since the last
        // setMode.
        ++this.stateTicks;
    }

    /**
     * Clears phase, target and tick state before setting up, so a mode can be restarted at any
     * time. x and y are read only by modes 2 and 4.
     */
    public final void setMode(byte newMode, int x, int y) {
        this.mode = newMode;
        this.phaseTicks = 0;
        this.target = null;
        this.phase = 0;
        this.targetX = 0;
        this.targetY = 0;
        this.stateTicks = 0;
        if(this.mode == 1) {
            for(int i = 0; i < GameScene2.sprites.size(); ++i) {
                Player player = (Player)GameScene2.sprites.get(i);
                if(player.id == this.id) {
                    // The target sits half a width behind the matching Player: posX 100 with
                    // halfWidth 8 gives 92 when facingLock is 2 and 108 otherwise.
                    this.targetX = player.posX - (player.facingLock == 2?player.halfWidth:-player.halfWidth);
                    this.targetY = player.posY;
                    break;
                }
            }

            // A zero coordinate stands for no matching Player, so a Player lying exactly on x or y
            // 0 also cancels the mode.
            if(this.targetX == 0 || this.targetY == 0) {
                this.markDone();
                this.mode = 0;
                return;
            }

            this.offsetTargetForMode();
        } else if(this.mode == 2) {
            // Keeps the current spot as the return point, teleports 80 to the left of the given
            // point, and builds a ghost Player at the new spot with the current frames.
            this.targetX = x;
            this.targetY = y;
            this.returnX = this.posX;
            this.returnY = this.posY;
            this.posY = this.targetY;
            this.posX = this.targetX - 80;
            this.ghost = new Player(this.id, this.posX, this.posY, (byte)this.facing);
            this.ghost.setFrames(this.frames, this.frameIndex);
            this.setTargetToGoal();

            // Removes the original Player with this id from the sprite list; the ghost is added
            // back when the strike starts or when the mode times out.
            for(int i = 0; i < GameScene2.sprites.size(); ++i) {
                Player player = (Player)GameScene2.sprites.get(i);
                if(player.id == this.id) {
                    GameScene2.sprites.remove(player);
                    break;
                }
            }

            this.setHitbox(3, 3);
            this.stage = 4;
        } else if(this.mode == 3) {
            for(int i = 0; i < GameScene2.sprites.size(); ++i) {
                Player player = (Player)GameScene2.sprites.get(i);
                if(player.id == this.id) {
                    this.targetX = player.posX - (player.facingLock == 2?player.halfWidth:-player.halfWidth);
                    this.targetY = player.posY;
                    break;
                }
            }

            if(this.targetX == 0 || this.targetY == 0) {
                this.markDone();
                this.mode = 0;
                return;
            }

            this.offsetTargetForMode();
        } else if(this.mode == 4) {
            this.targetX = x;
            this.targetY = y;
            this.returnX = this.posX;
            this.returnY = this.posY;
            this.posY = this.targetY;
            this.posX = this.targetX - 80;
            this.setTargetToGoal();
            this.ghost = new Player(this.id, this.posX, this.posY, (byte)this.facing);
            this.ghost.setFrames(this.frames, this.frameIndex);

            for(int i = 0; i < GameScene2.sprites.size(); ++i) {
                Player player = (Player)GameScene2.sprites.get(i);
                if(player.id == this.id) {
                    GameScene2.sprites.remove(player);
                    break;
                }
            }

            this.setHitbox(3, 3);
            this.stage = 4;
        }

    }

    // Abandons the current mode once it has run for more than 120 ticks.
    public final void checkTimeout() {
        // Only runs while a ghost is held. Modes 1 and 3 hide the bot; modes 2 and 4 get hitbox 7
        // back and add the ghost's sprite back before dropping it.
        if(this.ghost != null && GameState.pathMode != 4 && this.stateTicks > 120) {
            if(this.mode == 1 || this.mode == 3) {
                this.markDone();
            } else if(this.mode == 2 || this.mode == 4) {
                this.setHitbox(7, 7);
                GameScene2.addSprite(this.ghost, true);
                this.ghost = null;
                // Only the ghost-restoring path resets stateTicks; after a mode 1 or 3 timeout it
                // keeps counting.
                this.stateTicks = 0;
            }

            this.mode = 0;
        }
    }

    /**
     * Copies targetX/targetY into goalX/goalY; target fields stay as they are.
     */
    public void setTargetToGoal() {
        this.goalX = this.targetX;
        this.goalY = this.targetY;
    }

    /**
     * Marks the bot hidden; modes 1 and 3 call this to finish and also to abort.
     */
    public void markDone() {
        this.hidden = true;
    }

    /**
     * Aims 24 to the left of the target and 12 above it for mode 1 or 12 below it for mode 3;
     * other modes leave the goal unchanged.
     */
    public void offsetTargetForMode() {
        if(this.mode == 1) {
            this.goalX = this.targetX - 24;
            this.goalY = this.targetY - 12;
        } else if(this.mode == 3) {
            this.goalX = this.targetX - 24;
            this.goalY = this.targetY + 12;
        }

    }

    /**
     * Writes only the goal; targetX/targetY, which the lunge distance checks use, stay unchanged.
     */
    public void setTarget(int x, int y) {
        this.goalX = x;
        this.goalY = y;
    }

    /**
     * Returns menuEntry9 while the map renderer reports a blocked tile, and null otherwise.
     */
    public final MenuEntry getStatusIcon() {
        if(MainCanvas.mapRenderer.isBlockedTile()) {
            return GameScene2.menuEntry9;
        }
        return null;
    }

    /**
     * Releases offsetTable; initOffsetTable or cinitclone must run again before anything reads it.
     */
    public static void clears() {
        offsetTable = null;
    }
}
