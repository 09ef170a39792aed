/*
 * Runs scripted arrival and departure sequences for an agent, plus periodic retargeting and task
 * hand-off through inherited Character2 machinery. setMode chooses one of four modes and sets the
 * home point. Modes 1 and 3 take it from the HUD-layer character with the same id. Modes 2 and 4
 * take it from the given coordinates, spawn a linked Character copy and drop the HUD entry. Each
 * call to updateMode then advances phase 0 (approach home, then a state-5 sequence whose bob
 * follows the step counter) and phase 1 (exit or return), counting stateTimer, which checkTimeout
 * uses to abort sequences that hold a link too long.
 */
package game26;

public class AgentBehavior extends Character2 {
    public static short[][][] frameTable;
    public int frameIndex = 0;

    // Drives the scripted arrive/leave sequence for the current mode (1-4).
    public final void updateMode() {
        // Phase and phaseTimer are reset only by setMode, so this method assumes setMode ran
        // first. In state 5, bob rises and falls with step: steps 0..5 give 5, 10, 12, 12, 7, 2.
        if (this.mode == 1) {
            if (this.phase == 0) {
                if (this.state == 5) {
                    if (this.step < 2) {
                        this.bob = (this.step + 1) * 5;
                    } else if (this.step == 2 || this.step == 3) {
                        this.bob = 12;
                    } else if (this.step > 3) {
                        this.bob = 12 - ((this.step - 3) * 5);
                    }
                    // At step 6 the bob formula would give -3, so it is replaced by 0 as the agent
                    // snaps exactly to home and stops.
                    if (this.step == 6) {
                        this.x = this.homeX;
                        this.y = this.homeY;
                        this.targetX = this.x;
                        this.targetY = this.y;
                        this.bob = 0;
                        this.state = 0;
                        this.velocityX = 0;
                        this.velocityY = 0;
                        this.phase = 1;
                        setOffset(3, 3);
                        // Only the first HUD character with a matching id is hidden and linked. If
                        // none exists, the agent is marked finished at once instead of entering a
                        // link-dependent phase 1.
                        for (int i = 0; i < game26.GameScene2.hudLayers.size(); i++) {
                            Character ch = (Character) game26.GameScene2.hudLayers.get(i);
                            if (ch.id == this.id) {
                                ch.isShown = false;
                                this.linkedCharacter = ch;
                                break;
                            }
                        }
                        if (this.linkedCharacter == null) {
                            setFinished();
                        }
                    }
                    this.animIndex = 2;
                    this.facing = 2;
                } else {
                    // phaseTimer counts only outside state 5, so it works as a give-up limit for
                    // the approach. After 41 ticks the move starts even if home is still more than
                    // 48 away.
                    this.phaseTimer += 1;
                    if (this.target == null) {
                        if (Character2.distance(this.x, this.y, this.homeX, this.homeY) <= 48 || this.phaseTimer > 40) {
                            // Velocity covers one sixth of the remaining gap, with Java integer
                            // division truncating toward zero. For example, x 240 and homeX 300
                            // give velocityX 10, while a gap of -5 gives 0.
                            this.velocityX = (this.homeX - this.x) / 6;
                            this.velocityY = (this.homeY - this.y) / 6;
                            this.step = 0;
                            this.state = 5;
                            this.animIndex = 2;
                            this.facing = 2;
                            this.phaseTimer = 0;
                        }
                    }
                }
            } else if (this.phase == 1) {
                // phaseTimer was reset to 0 when state 5 began. So at tick 20 the target moves 120
                // pixels right, and at tick 50 the agent is marked off-screen.
                this.phaseTimer += 1;
                if (this.phaseTimer == 20) {
                    setPosition(this.x + 120, this.y);
                }
                if (this.phaseTimer == 50) {
                    setFinished();
                }
            }
        } else if (this.mode == 2) {
            if (this.phase == 0) {
                if (this.state == 5) {
                    // Mode 2 ends its sequence at step 5, not 6. It returns the target to the
                    // position saved by setMode rather than snapping to home.
                    if (this.step == 5) {
                        this.bob = 0;
                        this.state = 0;
                        this.velocityX = 0;
                        this.velocityY = 0;
                        this.phase = 1;
                        setOffset(7, 7);
                        setPosition(this.prevX, this.prevY);
                    } else if (this.step < 2) {
                        this.bob = (this.step + 1) * 5;
                    } else if (this.step == 2 || this.step == 3) {
                        this.bob = 12;
                    } else if (this.step > 3) {
                        this.bob = 12 - ((this.step - 3) * 5);
                    }
                } else if (this.target == null) {
                    // The threshold is a 72-pixel radius or 10 ticks. The agent then moves
                    // straight down at 6 per tick and gives the linked copy back to the scene.
                    this.phaseTimer += 1;
                    if (Character2.distance(this.x, this.y, this.homeX, this.homeY) <= 72 || this.phaseTimer >= 10) {
                        this.velocityX = 0;
                        this.velocityY = 6;
                        this.step = 0;
                        this.state = 5;
                        this.animIndex = 2;
                        this.facing = 2;
                        if (this.linkedCharacter != null) {
                            game26.GameScene2.releaseCharacter(this.linkedCharacter, true);
                            this.linkedCharacter = null;
                        }
                    }
                }
            } else if (this.phase == 1 && this.target == null && Character2.distance(this.x, this.y, this.prevX, this.prevY) <= 48) {
                this.mode = (byte) 0;
            }
        } else if (this.mode == 3) {
            if (this.phase == 0) {
                if (this.state == 5) {
                    if (this.step < 2) {
                        this.bob = (this.step + 1) * 5;
                    } else if (this.step == 2 || this.step == 3) {
                        this.bob = 12;
                    } else if (this.bob > 3) {
                        this.bob = 12 - ((this.step - 3) * 5);
                    }
                    if (this.step == 6) {
                        this.x = this.homeX;
                        this.y = this.homeY;
                        this.bob = 0;
                        this.state = 0;
                        this.velocityX = 0;
                        this.velocityY = 0;
                        this.phase = 1;
                        setOffset(3, 3);
                        for (int i = 0; i < game26.GameScene2.hudLayers.size(); i++) {
                            Character ch = (Character) game26.GameScene2.hudLayers.get(i);
                            if (ch.id == this.id) {
                                ch.isShown = false;
                                this.linkedCharacter = ch;
                                break;
                            }
                        }
                        if (this.linkedCharacter == null) {
                            setFinished();
                        }
                    }
                    this.animIndex = 2;
                    this.facing = 2;
                } else {
                    this.phaseTimer += 1;
                    if (this.target == null) {
                        // The approach mirrors mode 1 but uses a 72-pixel radius.
                        if (Character2.distance(this.x, this.y, this.homeX, this.homeY) <= 72 || this.phaseTimer > 40) {
                            this.velocityX = (this.homeX - this.x) / 6;
                            this.velocityY = (this.homeY - this.y) / 6;
                            this.step = 0;
                            this.state = 5;
                            this.animIndex = 2;
                            this.facing = 2;
                            this.phaseTimer = 0;
                        }
                    }
                }
            } else if (this.phase == 1) {
                this.phaseTimer += 1;
                if (this.phaseTimer == 20) {
                    setPosition(this.x + 120, this.y);
                }
                if (this.phaseTimer == 50) {
                    setFinished();
                }
            }
        } else if (this.mode == 4) {
            if (this.phase == 0) {
                if (this.state == 5) {
                    if (this.step < 2) {
                        this.bob = (this.step + 1) * 5;
                    } else if (this.step == 2 || this.step == 3) {
                        this.bob = 12;
                    } else if (this.bob > 3) {
                        this.bob = 12 - ((this.step - 3) * 5);
                    }
                    if (this.step == 5) {
                        this.bob = 0;
                        this.state = 0;
                        this.velocityX = 0;
                        this.velocityY = 0;
                        this.phase = 1;
                        setOffset(7, 7);
                        setPosition(this.prevX, this.prevY);
                    }
                } else if (this.target == null && Character2.distance(this.x, this.y, this.homeX, this.homeY) <= 48) {
                    this.velocityX = 0;
                    this.velocityY = -12;
                    this.step = 0;
                    this.state = 5;
                    this.animIndex = 2;
                    this.facing = 2;
                    if (this.linkedCharacter != null) {
                        game26.GameScene2.releaseCharacter(this.linkedCharacter, true);
                        this.linkedCharacter = null;
                    }
                }
            } else if (this.phase == 1 && this.target == null && Character2.distance(this.x, this.y, this.prevX, this.prevY) <= 48) {
                this.mode = (byte) 0;
            }
        }
        // Incremented on every call whatever the mode, including mode 0. checkTimeout compares it
        // against 120.
        this.stateTimer += 1;
    }

    /**
     * Every call clears target, phase, home and timers first. A mode that cannot find its HUD
     * character therefore starts from home (0, 0) and aborts.
     */
    public final void setMode(byte newMode, int x, int y) {
        this.mode = newMode;
        this.phaseTimer = 0;
        this.target = null;
        this.phase = 0;
        this.homeX = 0;
        this.homeY = 0;
        this.stateTimer = 0;
        if (this.mode == 1) {
            for (int i = 0; i < game26.GameScene2.hudLayers.size(); i++) {
                Character ch = (Character) game26.GameScene2.hudLayers.get(i);
                if (ch.id == this.id) {
                    // Home sits one half-width behind the HUD character on the side it faces away
                    // from. With x 200 and halfWidth 16, facing 2 gives 184 and any other facing
                    // gives 216.
                    this.homeX = ch.x - (ch.facing == 2 ? ch.halfWidth : -ch.halfWidth);
                    this.homeY = ch.y;
                    break;
                }
            }
            // No matching HUD character leaves home at 0, so the agent is finished and the mode
            // cleared before any offset is applied.
            if (this.homeX == 0 || this.homeY == 0) {
                setFinished();
                this.mode = (byte) 0;
                return;
            }
            applyModeOffset();
        } else if (this.mode == 2) {
            this.homeX = x;
            this.homeY = y;
            // The current position is saved so phase 1 can return here. The agent then jumps to 80
            // pixels left of the given point at its y.
            this.prevX = this.x;
            this.prevY = this.y;
            this.y = this.homeY;
            this.x = this.homeX - 80;
            // The copy shares this agent's id, animation and frame data. It is released back to
            // the scene in updateMode or checkTimeout.
            this.linkedCharacter = new Character(this.id, this.x, this.y, (byte) this.animIndex);
            this.linkedCharacter.setFrames(this.frameData, this.frameMode);
            syncPosition();
            // Only the first HUD entry with this id is removed, and the loop breaks right away, so
            // removing during iteration skips nothing.
            for (int i = 0; i < game26.GameScene2.hudLayers.size(); i++) {
                Character ch = (Character) game26.GameScene2.hudLayers.get(i);
                if (ch.id == this.id) {
                    game26.GameScene2.hudLayers.remove(ch);
                    break;
                }
            }
            setOffset(3, 3);
            this.pendingState = 4;
        } else if (this.mode == 3) {
            for (int i = 0; i < game26.GameScene2.hudLayers.size(); i++) {
                Character ch = (Character) game26.GameScene2.hudLayers.get(i);
                if (ch.id == this.id) {
                    this.homeX = ch.x - (ch.facing == 2 ? ch.halfWidth : -ch.halfWidth);
                    this.homeY = ch.y;
                    break;
                }
            }
            if (this.homeX == 0 || this.homeY == 0) {
                setFinished();
                this.mode = (byte) 0;
                return;
            }
            applyModeOffset();
        } else if (this.mode == 4) {
            this.homeX = x;
            this.homeY = y;
            this.prevX = this.x;
            this.prevY = this.y;
            this.y = this.homeY;
            this.x = this.homeX - 80;
            syncPosition();
            this.linkedCharacter = new Character(this.id, this.x, this.y, (byte) this.animIndex);
            this.linkedCharacter.setFrames(this.frameData, this.frameMode);
            for (int i = 0; i < game26.GameScene2.hudLayers.size(); i++) {
                Character ch = (Character) game26.GameScene2.hudLayers.get(i);
                if (ch.id == this.id) {
                    game26.GameScene2.hudLayers.remove(ch);
                    break;
                }
            }
            setOffset(3, 3);
            this.pendingState = 4;
        }
    }

    /**
     * Fires only while a link is held, GameState.modeB is not 4, and more than 120 ticks have
     * passed. In every such case the mode is reset to 0.
     */
    public final void checkTimeout() {
        if (this.linkedCharacter != null && game26.GameState.modeB != 4 && this.stateTimer > 120) {
            if (this.mode == 1 || this.mode == 3) {
                // Modes 1 and 3 keep the hidden HUD character linked and just mark the agent
                // off-screen.
                setFinished();
            } else if (this.mode == 2 || this.mode == 4) {
                // Modes 2 and 4 hand the copy back to the scene before dropping the link.
                setOffset(7, 7);
                game26.GameScene2.releaseCharacter(this.linkedCharacter, true);
                this.linkedCharacter = null;
                this.stateTimer = 0;
            }
            this.mode = (byte) 0;
        }
    }

    /**
     * Sends the agent toward home without changing its current position.
     */
    public void syncPosition() {
        this.targetX = this.homeX;
        this.targetY = this.homeY;
    }

    /**
     * Only raises the offScreen flag; removing the agent is left to whatever reads that flag.
     */
    public void setFinished() {
        this.offScreen = true;
    }

    /**
     * Parks the approach target 24 left of home: 12 lower in y for mode 1, 12 higher for mode 3.
     * Other modes leave the target unchanged.
     */
    public void applyModeOffset() {
        if (this.mode == 1) {
            this.targetX = this.homeX - 24;
            this.targetY = this.homeY - 12;
        } else if (this.mode == 3) {
            this.targetX = this.homeX - 24;
            this.targetY = this.homeY + 12;
        }
    }

    /**
     * Sets only the target; the actual x and y change elsewhere as the agent moves.
     */
    public void setPosition(int x, int y) {
        this.targetX = x;
        this.targetY = y;
    }

    /**
     * Builds six groups, each holding three coordinate pairs.
     */
    public static void initFrameTable() {
        frameTable = new short[][][]{new short[][]{new short[]{4, 11}, new short[]{16, 10}, new short[]{24, 10}}, new short[][]{new short[]{9, 9}, new short[]{16, 7}, new short[]{23, 8}}, new short[][]{new short[]{11, 9}, new short[]{20, 8}, new short[]{16, 7}}, new short[][]{new short[]{7, 9}, new short[]{15, 13}, new short[]{24, 10}}, new short[][]{new short[]{11, 11}, new short[]{16, 9}, new short[]{21, 12}}, new short[][]{new short[]{10, 11}, new short[]{17, 10}, new short[]{23, 12}}};
    }

    /**
     * Pins the target to the current position so no further motion is requested. States 2 and 4
     * are kept, and any other state drops to idle 0.
     */
    public void stopMoving() {
        this.velocityY = 0;
        this.velocityX = 0;
        this.targetX = this.x;
        this.targetY = this.y;
        if (this.state == 2 || this.state == 4) {
            return;
        }
        this.state = 0;
    }

    static {
        // Runs once when the class loads, so frameTable is filled before any instance is used.
        Static.regClass(55);
        staticinitclone();
    }

    public static void staticinitclone() {
        InitTracker.add(68);
        initFrameTable();
    }

    /**
     * After this, frameTable reads as null until initFrameTable runs again.
     */
    public static void clears() {
        frameTable = null;
    }

    /**
     * Wraps the request in a CloneTarget bound to this agent and clears the current path. It
     * enters state 2, which retarget and stopMoving both leave alone.
     */
    public final void start(ActionRequest target, ObjectList spawnIds) {
        this.cloneTask = new CloneTarget(target, this, spawnIds);
        clearPath();
        this.state = (byte) 2;
    }

    /**
     * Any running action is cancelled before the new MoveTask is queued, so the new task does not
     * run alongside it.
     */
    public void enqueue(ActionRequest task, ObjectList spawnIds) {
        if (this.activeAction != null) {
            this.activeAction.cancel();
        }
        this.taskQueue.add(new MoveTask(this, spawnIds, task));
    }

    public void retarget() {
        // The random jump is tried only on frames where frameCounter plus phaseOffset is a
        // multiple of 75. Then it needs a 1 in 3 draw, a state other than 2, and an active action;
        // it picks one of the spawn points.
        if ((game26.PirateGame.frameCounter + this.phaseOffset) % 75 == 0 && game26.MathUtil.nextIntBelow(3) == 0 && this.state != 2 && this.activeAction != null) {
            int i = game26.MathUtil.nextIntBelow(Character2.spawnPoints.length);
            this.targetX = Character2.spawnPoints[i][0];
            this.targetY = Character2.spawnPoints[i][1];
        } else {
            // On every other call this counter advances. After 81 such calls, and only if the
            // spawnIds array is set, the agent stops in place and scans for a nearby entity.
            this.retargetTimer += 1;
            if (this.retargetTimer > 80 && this.spawnIds != null) {
                this.retargetTimer = 0;
                this.targetX = this.x;
                this.targetY = this.y;
                ObjectList spawnIds = new ObjectList();
                for (int i = 0; i < game26.GameScene2.entities.size(); i++) {
                    Character2 entity = (Character2) game26.GameScene2.entities.get(i);
                    // Only the first type-1 entity within Player.sightRange is used, and the
                    // method returns right after queuing it.
                    if (Character2.distance(this.x, this.y, entity.x, entity.y) < Player.sightRange && entity.type == 1) {
                        MapObject spawn = new MapObject(entity.id, entity.type);
                        // Coordinates derive from offsetY by integer division. For example,
                        // offsetY 45 and baseY 100 give 4 and 96.
                        spawn.setCoords(entity.offsetY / 10, entity.baseY - (entity.offsetY / 10), 0);
                        spawnIds.add(spawn);
                        // The request is built from the field array this.spawnIds, while the local
                        // spawnIds list carries the single MapObject.
                        enqueue(new ActionRequest((short) -1, this.spawnIds[this.spawnIndex]), spawnIds);
                        this.spawnIndex += 1;
                        // spawnIndex cycles through the array. With length 3, index 2 advances to
                        // 3 and wraps to 0.
                        if (this.spawnIndex >= this.spawnIds.length) {
                            this.spawnIndex = 0;
                            return;
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * Returns the scene's home button only while the game overlay is open, and null otherwise.
     */
    public final ActionButton getOverlay() {
        if (game26.PirateGame.overlay.isOpen()) {
            return game26.GameScene2.homeButton;
        }
        return null;
    }

    /**
     * Counts calls to retarget that skip the random jump, and resets after exceeding 80.
     */
    private int retargetTimer;
    /**
     * Index into spawnIds for the next queued request, kept within the array length by retarget.
     */
    private int spawnIndex;
    public int spawnTotal = 0;
    public ObjectList queueA = new ObjectList((byte) 0);
    public ObjectList queueB = new ObjectList((byte) 0);
    /**
     * Ticks since setMode, advanced by updateMode and reset by setMode or a mode 2 or 4 timeout.
     */
    private int stateTimer;
}
