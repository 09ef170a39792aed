/*
 * Drives an agent on top of Player3. wander() sometimes sends it to a random hint spot, and on a
 * timer it queues an action against a nearby type-1 player. tick() runs a small per-mode state
 * machine that setMode() prepares. In modes 1 and 3 the agent walks near the HUD element sharing
 * its id, jumps onto it in six steps, hides and links it, then heads 120 to the right and
 * finishes. In modes 2 and 4 it is placed 80 to the left of a given point with a fresh linked
 * copy, jumps off, returns the copy to the HUD and walks back to where it was. modeTicks counts
 * tick() calls since setMode() so that checkTimeout() can end a mode after 120 ticks.
 */
package game17;

public class Agent extends Player3 {

    // Six groups of three short coordinate pairs
    public static short[][][] table;
    public int waitTicks;
    /**
     * Counts wander() calls that take the timer branch; once it exceeds 80 it is zeroed and a
     * nearby-player action is tried.
     */
    private int retargetTimer;
    /**
     * Position in spawnTypes for the next queued action, advanced after each use and wrapped to 0,
     * so with three types it cycles 0, 1, 2, 0.
     */
    private int spawnIndex;
    public int lastTick;
    public ObjectList moveQueue;
    public ObjectList spareQueue;
    /**
     * Ticks since the last setMode(), also zeroed by checkTimeout() for modes 2 and 4, and
     * compared against 120 there.
     */
    private int modeTicks;

    static {
        // Runs once at class load, so table is filled before any Agent is built.
        Static.regClass(55);
        initStaticData();
    }

    /**
     * Builds table from fresh arrays; after clearTable() it must run again before anything reads
     * table.
     */
    public static void initTable() {
        Agent.table = new short[][][]{new short[][]{{4, 11}, {16, 10}, {24, 10}}, new short[][]{{9, 9}, {16, 7}, {23, 8}}, new short[][]{{11, 9}, {20, 8}, {16, 7}}, new short[][]{{7, 9}, {15, 13}, {24, 10}}, new short[][]{{11, 11}, {16, 9}, {21, 12}}, new short[][]{{10, 11}, {17, 10}, {23, 12}}};
    }

    public static void initStaticData() {
        ValueTable.addValue(68);
        initTable();
    }

    public Agent() {
        this.waitTicks = 0;
        this.lastTick = 0;
        this.moveQueue = new ObjectList((byte) 0);
        this.spareQueue = new ObjectList((byte) 0);
    }

    /**
     * Stops the agent where it stands by zeroing velocity and setting the goal to the current
     * position; states 2 and 4 survive, so an action begun with begin() keeps state 2.
     */
    public void resetMotion() {
        this.velocityY = 0;
        this.velocityX = 0;
        this.goalX = this.x;
        this.goalY = this.y;
        if (this.state != 2 && this.state != 4) {
            this.state = 0;
        }
    }

    /**
     * Stores the new ActionSequence in sequence and ends in state 2, which makes wander() skip its
     * hint-spot branch and resetMotion() keep the state.
     */
    public final void begin(Action action, ObjectList list) {
        this.sequence = new ActionSequence(action, this, list);
        this.resetState();
        this.state = 2;
    }

    /**
     * Cancels currentSequence if one is running and appends a PathWalker for the action and target
     * list to walkers; the sequence field set by begin() is not touched.
     */
    public void enqueue(Action action, ObjectList list) {
        if (this.currentSequence != null) {
            this.currentSequence.cancel();
        }
        this.walkers.add(new PathWalker(this, list, action));
    }

    /**
     * Each call takes exactly one branch: the hint-spot branch when its whole condition holds,
     * otherwise the timer branch, so retargetTimer does not advance on frames where that condition
     * holds.
     */
    public void wander() {
        // Every 75 frames, sometimes head to a random hint spot
        if ((GameCanvas2.frameCounter + this.idleOffset) % 75 == 0 && MathUtil.randomBelow(3) == 0 && this.state != 2 && this.currentSequence != null) {
            // Each hintSpots entry gives x at index 0 and y at index 1.
            final int randomBelow = MathUtil.randomBelow(Player3.hintSpots.length);
            this.goalX = Player3.hintSpots[randomBelow][0];
            this.goalY = Player3.hintSpots[randomBelow][1];
        } else {
            ++this.retargetTimer;
            // Periodically queue an action against the first nearby player of type 1
            if (this.retargetTimer > 80 && this.spawnTypes != null) {
                // The timer restarts and the goal becomes the current position whether or not a
                // matching player is found, so the agent halts on every 81st call of this branch.
                this.retargetTimer = 0;
                this.goalX = this.x;
                this.goalY = this.y;
                // The loop returns after the first match, so the list holds at most one MapItem
                // and at most one action is queued per call.
                final ObjectList list = new ObjectList();
                for (int i = 0; i < GameScreen.players.size(); ++i) {
                    final Player3 player = (Player3) GameScreen.players.get(i);
                    if (Player3.distance(this.x, this.y, player.x, player.y) < Player2.sightRange && player.type == 1) {
                        final MapItem mapItem = new MapItem(player.id, player.type);
                        // For screenX 300 and screenY 500 the item gets coordinates 30 and 470,
                        // with 0 as the third value.
                        mapItem.setCoords(player.screenX / 10, player.screenY - player.screenX / 10, 0);
                        list.add(mapItem);
                        this.enqueue(new Action((short) -1, this.spawnTypes[this.spawnIndex]), list);
                        if (++this.spawnIndex >= this.spawnTypes.length) {
                            this.spawnIndex = 0;
                        }
                        return;
                    }
                }
            }
        }
    }

    /**
     * In state 5 the lift follows stepIndex, giving 5, 10, 12, 12, 7, 2 for steps 0 to 5; tick()
     * reads stepIndex and only ever resets it to 0.
     */
    @Override
    public final void tick() {
        // Modes 1 and 3 jump onto the linked element; modes 2 and 4 jump off and return
        if (this.mode == 1) {
            if (this.phase == 0) {
                if (this.state == 5) {
                    if (this.stepIndex < 2) {
                        this.lift = (this.stepIndex + 1) * 5;
                    } else if (this.stepIndex == 2 || this.stepIndex == 3) {
                        this.lift = 12;
                    } else if (this.stepIndex > 3) {
                        this.lift = 12 - 5 * (this.stepIndex - 3);
                    }
                    // At step 6 the formula would give -3, so lift is forced to 0; the position
                    // snaps to the target because the velocity was divided by 6 and truncated,
                    // e.g. a gap of 100 moves 16 per step, only 96 in six steps.
                    if (this.stepIndex == 6) {
                        this.x = this.targetX;
                        this.y = this.targetY;
                        this.goalX = this.x;
                        this.goalY = this.y;
                        this.lift = 0;
                        this.state = 0;
                        this.velocityX = 0;
                        this.velocityY = 0;
                        this.phase = 1;
                        this.setSpeed(3, 3);
                        // The first HUD element with the agent's own id is hidden and linked; if
                        // there is none the agent finishes at once.
                        for (int i = 0; i < GameScreen.hudElements.size(); ++i) {
                            final Player player = (Player) GameScreen.hudElements.get(i);
                            if (player.id == this.id) {
                                player.visible = false;
                                this.linkedPlayer = player;
                                break;
                            }
                        }
                        if (this.linkedPlayer == null) {
                            this.finish();
                        }
                    }
                    this.sprite = 2;
                    this.facing = 2;
                } else {
                    // phaseTicks advances only while waiting to jump; after 40 such ticks the jump
                    // starts even if the agent is still farther than 48 from the target.
                    ++this.phaseTicks;
                    if (this.target == null && (Player3.distance(this.x, this.y, this.targetX, this.targetY) <= 48 || this.phaseTicks > 40)) {
                        this.velocityX = (this.targetX - this.x) / 6;
                        this.velocityY = (this.targetY - this.y) / 6;
                        this.stepIndex = 0;
                        this.state = 5;
                        this.sprite = 2;
                        this.facing = 2;
                        // Zeroed here, and not advanced during the jump, so phase 1 counts from 0
                        // after landing.
                        this.phaseTicks = 0;
                    }
                }
            } else if (this.phase == 1) {
                // At 20 the goal moves 120 to the right, and at 50, 30 ticks later, the agent
                // finishes.
                ++this.phaseTicks;
                if (this.phaseTicks == 20) {
                    this.setTarget(this.x + 120, this.y);
                }
                if (this.phaseTicks == 50) {
                    this.finish();
                }
            }
        } else if (this.mode == 2) {
            if (this.phase == 0) {
                if (this.state == 5) {
                    // Mode 2 lands at step 5, one step before mode 1, and returns to the position
                    // saved by setMode() at speed 7.
                    if (this.stepIndex == 5) {
                        this.lift = 0;
                        this.state = 0;
                        this.velocityX = 0;
                        this.velocityY = 0;
                        this.phase = 1;
                        this.setSpeed(7, 7);
                        this.setTarget(this.prevX, this.prevY);
                    } else if (this.stepIndex < 2) {
                        this.lift = (this.stepIndex + 1) * 5;
                    } else if (this.stepIndex == 2 || this.stepIndex == 3) {
                        this.lift = 12;
                    } else if (this.stepIndex > 3) {
                        this.lift = 12 - 5 * (this.stepIndex - 3);
                    }
                } else if (this.target == null) {
                    ++this.phaseTicks;
                    // The jump starts within 72 of the target or after 10 waiting ticks; velocity
                    // (0, 6) moves only in y, and the linked copy goes back to the HUD as the jump
                    // starts.
                    if (Player3.distance(this.x, this.y, this.targetX, this.targetY) <= 72 || this.phaseTicks >= 10) {
                        this.velocityX = 0;
                        this.velocityY = 6;
                        this.stepIndex = 0;
                        this.state = 5;
                        this.sprite = 2;
                        this.facing = 2;
                        if (this.linkedPlayer != null) {
                            GameScreen.addHudElement(this.linkedPlayer, true);
                            this.linkedPlayer = null;
                        }
                    }
                }
            } else if (this.phase == 1 && this.target == null && Player3.distance(this.x, this.y, this.prevX, this.prevY) <= 48) {
                this.mode = 0;
            }
        } else if (this.mode == 3) {
            // Mode 3 takes the same steps as mode 1 but starts its jump within 72 of the target
            // instead of 48, and setMode() aims it at targetY + 12 instead of targetY - 12.
            if (this.phase == 0) {
                if (this.state == 5) {
                    if (this.stepIndex < 2) {
                        this.lift = (this.stepIndex + 1) * 5;
                    } else if (this.stepIndex == 2 || this.stepIndex == 3) {
                        this.lift = 12;
                    } else if (this.lift > 3) {
                        this.lift = 12 - 5 * (this.stepIndex - 3);
                    }
                    if (this.stepIndex == 6) {
                        this.x = this.targetX;
                        this.y = this.targetY;
                        this.lift = 0;
                        this.state = 0;
                        this.velocityX = 0;
                        this.velocityY = 0;
                        this.phase = 1;
                        this.setSpeed(3, 3);
                        for (int i = 0; i < GameScreen.hudElements.size(); ++i) {
                            final Player player2 = (Player) GameScreen.hudElements.get(i);
                            if (player2.id == this.id) {
                                player2.visible = false;
                                this.linkedPlayer = player2;
                                break;
                            }
                        }
                        if (this.linkedPlayer == null) {
                            this.finish();
                        }
                    }
                    this.sprite = 2;
                    this.facing = 2;
                } else {
                    ++this.phaseTicks;
                    if (this.target == null && (Player3.distance(this.x, this.y, this.targetX, this.targetY) <= 72 || this.phaseTicks > 40)) {
                        this.velocityX = (this.targetX - this.x) / 6;
                        this.velocityY = (this.targetY - this.y) / 6;
                        this.stepIndex = 0;
                        this.state = 5;
                        this.sprite = 2;
                        this.facing = 2;
                        this.phaseTicks = 0;
                    }
                }
            } else if (this.phase == 1) {
                ++this.phaseTicks;
                if (this.phaseTicks == 20) {
                    this.setTarget(this.x + 120, this.y);
                }
                if (this.phaseTicks == 50) {
                    this.finish();
                }
            }
        } else if (this.mode == 4) {
            // Mode 4 has no waiting timeout: the jump starts only within 48 of the target, with
            // velocity (0, -12), twice mode 2's step in the opposite y direction.
            if (this.phase == 0) {
                if (this.state == 5) {
                    if (this.stepIndex < 2) {
                        this.lift = (this.stepIndex + 1) * 5;
                    } else if (this.stepIndex == 2 || this.stepIndex == 3) {
                        this.lift = 12;
                    } else if (this.lift > 3) {
                        this.lift = 12 - 5 * (this.stepIndex - 3);
                    }
                    if (this.stepIndex == 5) {
                        this.lift = 0;
                        this.state = 0;
                        this.velocityX = 0;
                        this.velocityY = 0;
                        this.phase = 1;
                        this.setSpeed(7, 7);
                        this.setTarget(this.prevX, this.prevY);
                    }
                } else if (this.target == null && Player3.distance(this.x, this.y, this.targetX, this.targetY) <= 48) {
                    this.velocityX = 0;
                    this.velocityY = -12;
                    this.stepIndex = 0;
                    this.state = 5;
                    this.sprite = 2;
                    this.facing = 2;
                    if (this.linkedPlayer != null) {
                        GameScreen.addHudElement(this.linkedPlayer, true);
                        this.linkedPlayer = null;
                    }
                }
            } else if (this.phase == 1 && this.target == null && Player3.distance(this.x, this.y, this.prevX, this.prevY) <= 48) {
                this.mode = 0;
            }
        }
        // Counted on every tick, whatever the mode, including mode 0.
        ++this.modeTicks;
    }

    /**
     * Phase, timers and targets are cleared before branching; the zero target lets modes 1 and 3
     * detect that no HUD element matched, and the targetX and targetY arguments are read only by
     * modes 2 and 4.
     */
    public final void setMode(final byte mode, final int targetX, final int targetY) {
        this.mode = mode;
        this.phaseTicks = 0;
        this.target = null;
        this.phase = 0;
        this.targetX = 0;
        this.targetY = 0;
        this.modeTicks = 0;
        if (this.mode == 1) {
            for (int i = 0; i < GameScreen.hudElements.size(); ++i) {
                final Player player = (Player) GameScreen.hudElements.get(i);
                if (player.id == this.id) {
                    // Target is the element's x moved by halfSize against its facing: x 200 and
                    // halfSize 16 give 184 for facing 2 and 216 for any other facing.
                    this.targetX = player.x - ((player.facing == 2) ? player.halfSize : (-player.halfSize));
                    this.targetY = player.y;
                    break;
                }
            }
            // A zero coordinate, from no match or from an element standing at 0, ends the mode at
            // once.
            if (this.targetX == 0 || this.targetY == 0) {
                this.finish();
                this.mode = 0;
                return;
            }
            this.applyModeOffset();
        } else if (this.mode == 2) {
            this.targetX = targetX;
            this.targetY = targetY;
            // Saves the current position for the return trip, teleports 80 to the left of the
            // target at its y, and builds a Player copy with the agent's id, sprite and frames as
            // the linked element.
            this.prevX = this.x;
            this.prevY = this.y;
            this.y = this.targetY;
            this.x = this.targetX - 80;
            this.linkedPlayer = new Player(this.id, this.x, this.y, (byte) this.sprite);
            this.linkedPlayer.setFrames(this.frames, this.frameFlag);
            this.aimAtGoal();
            // Only the first HUD element with the same id is removed; tick() adds the copy back
            // when the jump starts.
            for (int j = 0; j < GameScreen.hudElements.size(); ++j) {
                final Player player2 = (Player) GameScreen.hudElements.get(j);
                if (player2.id == this.id) {
                    GameScreen.hudElements.remove(player2);
                    break;
                }
            }
            this.setSpeed(3, 3);
            this.moveStage = 4;
        } else if (this.mode == 3) {
            for (int k = 0; k < GameScreen.hudElements.size(); ++k) {
                final Player player3 = (Player) GameScreen.hudElements.get(k);
                if (player3.id == this.id) {
                    this.targetX = player3.x - ((player3.facing == 2) ? player3.halfSize : (-player3.halfSize));
                    this.targetY = player3.y;
                    break;
                }
            }
            if (this.targetX == 0 || this.targetY == 0) {
                this.finish();
                this.mode = 0;
                return;
            }
            this.applyModeOffset();
        } else if (this.mode == 4) {
            this.targetX = targetX;
            this.targetY = targetY;
            this.prevX = this.x;
            this.prevY = this.y;
            this.y = this.targetY;
            this.x = this.targetX - 80;
            this.aimAtGoal();
            this.linkedPlayer = new Player(this.id, this.x, this.y, (byte) this.sprite);
            this.linkedPlayer.setFrames(this.frames, this.frameFlag);
            for (int l = 0; l < GameScreen.hudElements.size(); ++l) {
                final Player player4 = (Player) GameScreen.hudElements.get(l);
                if (player4.id == this.id) {
                    GameScreen.hudElements.remove(player4);
                    break;
                }
            }
            this.setSpeed(3, 3);
            this.moveStage = 4;
        }
    }

    /**
     * Acts only when an element is linked, MapRegion.pathMode is not 4 and more than 120 ticks
     * have passed since setMode(); every call that passes this guard leaves mode at 0.
     */
    public final void checkTimeout() {
        if (this.linkedPlayer == null || MapRegion.pathMode == 4 || this.modeTicks <= 120) {
            return;
        }
        if (this.mode == 1 || this.mode == 3) {
            this.finish();
        } else if (this.mode == 2 || this.mode == 4) {
            // For modes 2 and 4 the linked element is added back to the HUD and dropped, and the
            // agent resumes at speed 7.
            this.setSpeed(7, 7);
            GameScreen.addHudElement(this.linkedPlayer, true);
            this.linkedPlayer = null;
            this.modeTicks = 0;
        }
        this.mode = 0;
    }

    public void aimAtGoal() {
        this.goalX = this.targetX;
        this.goalY = this.targetY;
    }

    public void finish() {
        this.finished = true;
    }

    /**
     * For target (184, 300), mode 1 aims at (160, 288) and mode 3 at (160, 312); other modes leave
     * the goal unchanged.
     */
    public void applyModeOffset() {
        if (this.mode == 1) {
            this.goalX = this.targetX - 24;
            this.goalY = this.targetY - 12;
        } else if (this.mode == 3) {
            this.goalX = this.targetX - 24;
            this.goalY = this.targetY + 12;
        }
    }

    public void setTarget(final int goalX, final int goalY) {
        this.goalX = goalX;
        this.goalY = goalY;
    }

    /**
     * Returns menuReset while the input reports a press, otherwise null.
     */
    public final Widget getHandle() {
        if (GameCanvas2.input.isPressed()) {
            return GameScreen.menuReset;
        }
        return null;
    }

    /**
     * Drops the only reference to the table arrays; initTable() rebuilds them.
     */
    public static void clearTable() {
        Agent.table = null;
    }
}
