/*
 * Drives a game actor through two jobs: everyday AI targeting, and four numbered command modes
 * that move it to a point, play a hop and hand a PlayerSprite between the UI list and its own
 * mount field. updateAi sometimes sends the actor toward a random spawn point, or queues a chase
 * on the first nearby kind-1 actor, using the actions in spawnTargets in turn. onCommandAt sets up
 * a mode, and onTickHook then advances it one tick per call through phase 0 (approach and hop) and
 * phase 1 (leave or walk back). Modes 1 and 3 walk to the agent's own sprite, hide it and keep it
 * as mount, then move 120 right and go off screen. Modes 2 and 4 start 80 left of the command
 * point with a new mount, put it into the UI list at the hop, then return to the saved starting
 * spot. checkTimeout drops any mount still held after 120 ticks, using the stateTicks that
 * onTickHook counts.
 */
package game18;

public class Agent extends Actor {

    /**
     * Six rows of three number pairs, filled by initTable and set to null by clears; no method
     * shown here reads it.
     */
    public static short[][][] paramTable;

      public static void initTable() {
        paramTable = new short[][][]{{{4, 11}, {16, 10}, {24, 10}}, {{9, 9}, {16, 7}, {23, 8}}, {{11, 9}, {20, 8}, {16, 7}}, {{7, 9}, {15, 13}, {24, 10}}, {{11, 11}, {16, 9}, {21, 12}}, {{10, 11}, {17, 10}, {23, 12}}};
    }

    
    static{       
        // Runs once when the class loads: registers the class, then cinitclone fills paramTable.
        Static.regClass(55);
        cinitclone();}
    /**
     * Number of onTickHook calls since the last onCommandAt; checkTimeout gives up once it passes
     * 120.
     */
    private int stateTicks;
    public int idleTicks3 = 0;
    /**
     * Counts updateAi calls that did not take the random wander branch; a retarget scan runs once
     * it exceeds 80.
     */
    private int retargetTimer;
    /**
     * Position in spawnTargets used for the next chase, cycled round-robin.
     */
    private int spawnIndex;
    public int retries = 0;
    /**
     * Point the current command heads to; onCommandAt zeroes it first so modes 1 and 3 can tell
     * that no sprite was found.
     */
    public int homeX;
    public int homeY;
    /**
     * Ticks spent in the current phase; reset on each command and at the start of a mode 1 or mode
     * 3 hop.
     */
    public int phaseTicks;
    public byte facingAlt;
    public ObjectList bufferA = new ObjectList((byte) 0);
    public ObjectList bufferB = new ObjectList((byte) 0);

    public static void cinitclone() {
        Class229.add(68);
        initTable();
    }

    /**
     * Stops motion by zeroing velocity and making the current spot the target. States 2 and 4 are
     * kept, and any other state drops to 0.
     */
    public void resetAnim() {
        this.dy = 0;
        this.dx = 0;
        this.targetX = this.x;
        this.targetY = this.y;
        if(this.state != 2 && this.state != 4) {
            this.state = 0;
        }
    }

    public final void onEventEnd(Action action, ObjectList targets) {
        // resetAnim runs after the new Controller is stored, and state 2 is written last. Any
        // state resetAnim might leave is overridden, and updateAi's random wander stays off while
        // state is 2.
        this.path = new Controller(action, this, targets);
        this.resetAnim();
        this.state = 2;
    }

    public void onEventStart(Action action, ObjectList targets) {
        // The running controller is only reset, not cleared, so path stays non-null while the
        // ChaseBehavior is queued behind it.
        if(this.path != null) {
            this.path.onReset();
        }

        this.actionQueue.add(new ChaseBehavior(this, targets, action));

    }

    public void updateAi() {
        // Fires only on ticks where tickCounter plus this actor's timerOffset is a multiple of 75,
        // then one time in three. Spawn points are tile coordinates, so point (3,5) with tileSize
        // 16 becomes target (48,80). The early return skips retargetTimer on that call.
        if((MainCanvas.tickCounter + this.timerOffset) % 75 == 0 && Trig.randomBelow(3) == 0 && this.state != 2 && this.path != null) {
            int pointIndex = Trig.randomBelow(Actor.spawnPoints.length);
            this.targetX = Actor.spawnPoints[pointIndex][0] * TileMap.tileSize;
            this.targetY = Actor.spawnPoints[pointIndex][1] * TileMap.tileSize;
            return;
        }

        ++this.retargetTimer;
        // Runs on the 81st counted call. The target becomes the current spot even if no candidate
        // is found, so the actor stops either way.
        if(this.retargetTimer > 80 && this.spawnTargets != null) {
            this.retargetTimer = 0;
            this.targetX = this.x;
            this.targetY = this.y;
            ObjectList candidates = new ObjectList();

            // Takes only the first entity in list order that is within sightRange and has kind 1;
            // the return ends the scan after one chase is queued.
            for(int i = 0; i < GameScene.entities.size(); ++i) {
                Actor other = (Actor)GameScene.entities.get(i);
                if(Actor.distanceBetween(this.x, this.y, other.x, other.y) < HeroUnit.sightRange && other.kind == 1) {
                    MovementData movement = new MovementData(other.id, other.kind);
                    movement.setPosition(other.height / 10, other.hp - other.height / 10, 0);
                    candidates.add(movement);
                    this.onEventStart(new Action((short)-1, this.spawnTargets[this.spawnIndex]), candidates);
                    // With three spawnTargets the actions go 0, 1, 2, 0, and so on, one per
                    // successful scan.
                    ++this.spawnIndex;
                    if(this.spawnIndex >= this.spawnTargets.length) {
                        this.spawnIndex = 0;
                    }

                    return;
                }
            }
        }
    }

    public final void onTickHook() {
        if(this.mode == 1) {
            int ph = this.phase;
            if(ph == 0) {
                if(this.state == 5) {
                    // Jump arc by animTick: 0 gives 5, 1 gives 10, 2 and 3 give 12, 4 gives 7, 5
                    // gives 2.
                    if(this.animTick < 2) {
                        this.jumpHeight = (this.animTick + 1) * 5;
                    } else if(this.animTick != 2 && this.animTick != 3) {
                        if(this.animTick > 3) {
                            this.jumpHeight = 12 - (this.animTick - 3) * 5;
                        }
                    } else {
                        this.jumpHeight = 12;
                    }

                    // Landing sets x and y to home exactly, so the final spot does not depend on
                    // the rounded per-tick dx and dy. It then hides the agent's own sprite and
                    // keeps it as mount, or goes off screen if no sprite matches the id.
                    if(this.animTick == 6) {
                        this.x = this.homeX;
                        this.y = this.homeY;
                        this.targetX = this.x;
                        this.targetY = this.y;
                        this.jumpHeight = 0;
                        this.state = 0;
                        this.dx = 0;
                        this.dy = 0;
                        this.phase = 1;
                        this.setSpeed(3, 3);

                        for(int i = 0; i < GameScene.uiElements.size(); ++i) {
                            PlayerSprite ps = (PlayerSprite)GameScene.uiElements.get(i);
                            if(ps.id == this.id) {
                                ps.visible = false;
                                this.mount = ps;
                                break;
                            }
                        }

                        if(this.mount == null) {
                            this.onIdle();
                        }
                    }

                    // Facing is forced on every hop tick, not only when the hop starts.
                    this.facing = (byte)2;
                    this.facingAlt = (byte)2;
                } else {
                    ++this.phaseTicks;
                    // Hops when within 48 of home, or after more than 40 ticks of trying,
                    // whichever comes first. It only hops once its path is walked.
                    if((this.pathWaypoints == null) && (Actor.distanceBetween(this.x, this.y, this.homeX, this.homeY) <= 48 || this.phaseTicks > 40)) {
                        // Each axis gets one sixth of the gap, truncated toward zero. A home 60
                        // right and 30 up gives dx 10 and dy -5, and the landing snap covers any
                        // remainder.
                        this.dx = (this.homeX - this.x) / 6;
                        this.dy = (this.homeY - this.y) / 6;
                        this.animTick = 0;
                        this.state = 5;
                        this.facing = (byte)2;
                        this.facingAlt = (byte)2;
                        this.phaseTicks = 0;
                    }
                }
            } else if(ph == 1) {
                // phaseTicks was zeroed when the hop began and does not count during the hop, so
                // these thresholds run from landing. At 20 the target moves 120 right, and at 50
                // the agent goes off screen.
                ++this.phaseTicks;
                if(this.phaseTicks == 20) {
                    this.setPosition(this.x + 120, this.y);
                }

                if(this.phaseTicks == 50) {
                    this.onIdle();
                }
            }
        } else if(this.mode == 2) {
            int ph = this.phase;
            if(ph == 0) {
                if(this.state == 5) {
                    // This hop lands one tick earlier, at animTick 5. The agent then heads back to
                    // the spot saved in facingBias/facingBiasY.
                    if(this.animTick == 5) {
                        this.jumpHeight = 0;
                        this.state = 0;
                        this.dx = 0;
                        this.dy = 0;
                        this.phase = 1;
                        // Speed 7 for the walk back, against the 3 set for the approach.
                        this.setSpeed(7, 7);
                        this.setPosition(this.facingBias, this.facingBiasY);
                    } else if(this.animTick < 2) {
                        this.jumpHeight = (this.animTick + 1) * 5;
                    } else if(this.animTick != 2 && this.animTick != 3) {
                        if(this.animTick > 3) {
                            this.jumpHeight = 12 - (this.animTick - 3) * 5;
                        }
                    } else {
                        this.jumpHeight = 12;
                    }
                } else if(this.pathWaypoints == null) {
                    ++this.phaseTicks;
                    // Falls back after only 10 ticks, since the agent starts 80 away, outside the
                    // 72 radius. The hop is a fixed drop of 6 per tick, and the mount goes back
                    // into the UI list as the hop starts.
                    if(Actor.distanceBetween(this.x, this.y, this.homeX, this.homeY) <= 72 || this.phaseTicks >= 10) {
                        this.dx = 0;
                        this.dy = 6;
                        this.animTick = 0;
                        this.state = 5;
                        this.facing = (byte)2;
                        this.facingAlt = (byte)2;
                        if(this.mount != null) {
                            GameScene.addUiElement(this.mount, true);
                            this.mount = null;
                        }
                    }
                }
            } else if(ph == 1) {
                // Mode ends once the agent is back within 48 of its saved starting spot with no
                // path left.
                if(this.pathWaypoints == null && Actor.distanceBetween(this.x, this.y, this.facingBias, this.facingBiasY) <= 48) {
                    this.mode = (byte)0;
                }
            }
        } else if(this.mode == 3) {
            // Same sequence as mode 1, with a 72 hop radius; applyOffset aims the approach below
            // home instead of above it.
            int ph = this.phase;
            if(ph == 0) {
                if(this.state == 5) {
                    if(this.animTick < 2) {
                        this.jumpHeight = (this.animTick + 1) * 5;
                    } else if(this.animTick != 2 && this.animTick != 3) {
                        if(this.jumpHeight > 3) {
                            this.jumpHeight = 12 - (this.animTick - 3) * 5;
                        }
                    } else {
                        this.jumpHeight = 12;
                    }

                    if(this.animTick == 6) {
                        this.x = this.homeX;
                        this.y = this.homeY;
                        this.targetX = this.x;
                        this.targetY = this.y;
                        this.jumpHeight = 0;
                        this.state = 0;
                        this.dx = 0;
                        this.dy = 0;
                        this.phase = 1;
                        this.setSpeed(3, 3);

                        for(int i = 0; i < GameScene.uiElements.size(); ++i) {
                            PlayerSprite ps = (PlayerSprite)GameScene.uiElements.get(i);
                            if(ps.id == this.id) {
                                ps.visible = false;
                                this.mount = ps;
                                break;
                            }
                        }

                        if(this.mount == null) {
                            this.onIdle();
                        }
                    }

                    this.facing = (byte)2;
                    this.facingAlt = (byte)2;
                } else {
                    ++this.phaseTicks;
                    if((this.pathWaypoints == null) && (Actor.distanceBetween(this.x, this.y, this.homeX, this.homeY) <= 72 || this.phaseTicks > 40)) {
                        this.dx = (this.homeX - this.x) / 6;
                        this.dy = (this.homeY - this.y) / 6;
                        this.animTick = 0;
                        this.state = 5;
                        this.facing = (byte)2;
                        this.facingAlt = (byte)2;
                        this.phaseTicks = 0;
                    }
                }
            } else if(ph == 1) {
                ++this.phaseTicks;
                if(this.phaseTicks == 20) {
                    this.setPosition(this.x + 120, this.y);
                }

                if(this.phaseTicks == 50) {
                    this.onIdle();
                }
            }
        } else if(this.mode == 4) {
            // Like mode 2, but the hop rises at 12 per tick. There is no tick fallback, so the
            // agent must first come within 48 of the command point.
            int ph = this.phase;
            if(ph == 0) {
                if(this.state == 5) {
                    if(this.animTick < 2) {
                        this.jumpHeight = (this.animTick + 1) * 5;
                    } else if(this.animTick != 2 && this.animTick != 3) {
                        if(this.jumpHeight > 3) {
                            this.jumpHeight = 12 - (this.animTick - 3) * 5;
                        }
                    } else {
                        this.jumpHeight = 12;
                    }

                    if(this.animTick == 5) {
                        this.jumpHeight = 0;
                        this.state = 0;
                        this.dx = 0;
                        this.dy = 0;
                        this.phase = 1;
                        this.setSpeed(7, 7);
                        this.setPosition(this.facingBias, this.facingBiasY);
                    }
                } else if(this.pathWaypoints == null && Actor.distanceBetween(this.x, this.y, this.homeX, this.homeY) <= 48) {
                    this.dx = 0;
                    this.dy = -12;
                    this.animTick = 0;
                    this.state = 5;
                    this.facing = (byte)2;
                    this.facingAlt = (byte)2;
                    if(this.mount != null) {
                        GameScene.addUiElement(this.mount, true);
                        this.mount = null;
                    }
                }
            } else if(ph == 1) {
                if(this.pathWaypoints == null && Actor.distanceBetween(this.x, this.y, this.facingBias, this.facingBiasY) <= 48) {
                    this.mode = (byte)0;
                }
            }
        }

        // Counted on every call, in any mode including 0, so checkTimeout measures the time since
        // the last command.
        ++this.stateTicks;
    }

    public final void onCommandAt(byte newMode, int cmdX, int cmdY) {
        // All per-command state is cleared before the mode-specific setup, so a new command never
        // inherits a half-finished phase or an old home.
        this.mode = newMode;
        this.phaseTicks = 0;
        this.pathWaypoints = null;
        this.phase = 0;
        this.homeX = 0;
        this.homeY = 0;
        this.stateTicks = 0;
        if(this.mode == 1) {
            int ownId = this.id;

            for(int i = 0; i < GameScene.uiElements.size(); ++i) {
                PlayerSprite ps = (PlayerSprite)GameScene.uiElements.get(i);
                if(ps.id == ownId) {
                    // Home sits behind the sprite's offset: a sprite at x 200 with offset 16 gives
                    // 184 when facing 2, and 216 for any other facing.
                    this.homeX = ps.x - (ps.facing == 2 ? ps.spriteOffsetX : -ps.spriteOffsetX);
                    this.homeY = ps.y;
                    break;
                }
            }

            // A home of exactly 0 on either axis counts as not found; the agent then goes off
            // screen and the mode ends at once.
            if(this.homeX == 0 || this.homeY == 0) {
                this.onIdle();
                this.mode = (byte)0;
            } else {
                this.applyOffset();
            }
        } else if(this.mode == 2) {
            this.homeX = cmdX;
            this.homeY = cmdY;
            // The starting position is saved in facingBias/facingBiasY, because phase 1 walks back to
            // it. The agent then jumps to 80 left of the command point.
            this.facingBias = this.x;
            this.facingBiasY = this.y;
            this.y = this.homeY;
            this.x = this.homeX - 80;
            // The new mount copies the agent's frames. The existing sprite with the same id is
            // then taken out of uiElements, and the mount stands in for it until the hop adds it
            // back.
            this.mount = new PlayerSprite(this.id, this.x, this.y, (byte)this.facing);
            this.mount.setFrames(this.frameData, this.frameFlag);
            this.snapToGoal();

            for(int i = 0; i < GameScene.uiElements.size(); ++i) {
                PlayerSprite ps = (PlayerSprite)GameScene.uiElements.get(i);
                if(ps.id == this.id) {
                    GameScene.uiElements.remove(ps);
                    break;
                }
            }

            this.setSpeed(3, 3);
            this.verticalAccel = 4;
        } else if(this.mode == 3) {
            for(int i = 0; i < GameScene.uiElements.size(); ++i) {
                PlayerSprite ps = (PlayerSprite)GameScene.uiElements.get(i);
                if(ps.id == this.id) {
                    this.homeX = ps.x - (ps.facing == 2 ? ps.spriteOffsetX : -ps.spriteOffsetX);
                    this.homeY = ps.y;
                    break;
                }
            }

            // Same sprite search and zero test as mode 1, written with the branches swapped.
            if(this.homeX != 0 && this.homeY != 0) {
                this.applyOffset();
            } else {
                this.onIdle();
                this.mode = (byte)0;
            }
        } else if(this.mode == 4) {
            this.homeX = cmdX;
            this.homeY = cmdY;
            this.facingBias = this.x;
            this.facingBiasY = this.y;
            this.y = this.homeY;
            this.x = this.homeX - 80;
            // snapToGoal only changes the target, so calling it before the mount is built still
            // leaves the mount at the new x/y.
            this.snapToGoal();
            this.mount = new PlayerSprite(this.id, this.x, this.y, (byte)this.facing);
            this.mount.setFrames(this.frameData, this.frameFlag);

            for(int i = 0; i < GameScene.uiElements.size(); ++i) {
                PlayerSprite ps = (PlayerSprite)GameScene.uiElements.get(i);
                if(ps.id == this.id) {
                    GameScene.uiElements.remove(ps);
                    break;
                }
            }

            this.setSpeed(3, 3);
            this.verticalAccel = 4;
        }
    }

    

    public final void checkTimeout() {
        // Gives up on a carry after more than 120 ticks, unless pathMode is 4. Modes 1 and 3 go
        // idle. Modes 2 and 4 put the mount back into the UI list. The mode returns to 0 in every
        // case.
        if(this.mount != null && TileMap.pathMode != 4 && this.stateTicks > 120) {
            if(this.mode != 1 && this.mode != 3) {
                if(this.mode == 2 || this.mode == 4) {
                    this.setSpeed(7, 7);
                    GameScene.addUiElement(this.mount, true);
                    this.mount = null;
                    // stateTicks is reset only on this branch. In modes 1 and 3 the mode still
                    // becomes 0, so the timeout cannot fire for them again.
                    this.stateTicks = 0;
                }
            } else {
                this.onIdle();
            }

            this.mode = (byte)0;
        }
    }

    /**
     * Changes only the target; x and y stay where they are.
     */
    public void snapToGoal() {
        this.targetX = this.homeX;
        this.targetY = this.homeY;
    }

    /**
     * Only sets the offScreen flag; mode, mount and targets are left as they are.
     */
    public void onIdle() {
        this.offScreen = true;
    }

    public void applyOffset() {
        // Home (200,100) gives target (176,88) in mode 1 and (176,112) in mode 3; other modes
        // leave the target unchanged.
        if(this.mode == 1) {
            this.targetX = this.homeX - 24;
            this.targetY = this.homeY - 12;
        } else if(this.mode == 3) {
            this.targetX = this.homeX - 24;
            this.targetY = this.homeY + 12;
        }
    }

    /**
     * Moves the target only. The phase 1 steps in onTickHook use it to send the agent 120 right or
     * back to its saved spot.
     */
    public void setPosition(int newX, int newY) {
        this.targetX = newX;
        this.targetY = newY;
    }

    public final Button getTargetCommand() {
        // Returns cancelEntry only when isBlockedId() reports true, and null otherwise.
        if(MainCanvas.tileMap.isBlockedId()) {
            return GameScene.cancelEntry;
        }

        return null;
    }

    public static void clears() {
        // Anything reading paramTable after this sees null until initTable runs again.
        Agent.paramTable = null;
    }
}

/*
 * КАЖДОМУ МЕТОДУ ЧТО ДЕЛАЕТ КАЖДЫЙ

1. onTickHook() - обрабатывает состояния и команды
2. onEventStart() - добавляет поведение преследования цели ^
3. onEventEnd() - задает путь к цели и устанавливает состояние
4. updateAi() - управляет поиском целей и движением
5. onCommandAt() - устанавливает режим и ищет списки
6. checkTimeout() - сбрасывает режим, если время истекло
7. snapToGoal() - устанавливает цель на базу
8. onIdle() - переводит актера в неактивное состояние
9. applyOffset() - смещает цель относительно базы
10. setPosition() - задает целевые координаты
11. getTargetCommand() - возвращает кнопку отмены или null
12. clears() - очищает статическую таблицу параметров
 */
