/*
 * Drives a character through a small tick-driven state machine that moves it onto or away from a
 * Mount. setMode picks mode 1 to 4 and sets the target, home point and hitbox. updateMode, called
 * each tick, then steps the state 5 hop by frame and phase until the unit is finished or the mode
 * returns to 0, while checkTimeout ends a mode that has held a mount for over 120 ticks. Modes 1
 * and 3 hide and hold an existing Mount with the same id; modes 2 and 4 build a new one and add it
 * back to GameScene.drawables as the hop starts. updateAi separately picks wander points and
 * queues a ChaseBehavior toward a nearby type 1 actor.
 */
package game16;

public class MobileUnit extends game16.Character {
    /**
     * Six groups of three short pairs, filled by initTable; clears sets it to null, so initTable
     * must run again before it is read.
     */
    public static short[][][] spawnTable;
    public int pendingCount = 0;
    public int frameCount;
    public game16.ItemList waypoints;
    public game16.ItemList trail;

    static {
        // The table is built as soon as the class loads, through cinitclone.
        game16.Static.regClass(55);
        cinitclone();
    }

    public static void initTable() {
        spawnTable = new short[][][]{new short[][]{new short[]{4, 11}, new short[]{16, 10}, new short[]{24, 10}}, new short[][]{new short[]{9, 9}, new short[]{16, 7}, new short[]{23, 8}}, new short[][]{new short[]{11, 9}, new short[]{20, 8}, new short[]{16, 7}}, new short[][]{new short[]{7, 9}, new short[]{15, 13}, new short[]{24, 10}}, new short[][]{new short[]{11, 11}, new short[]{16, 9}, new short[]{21, 12}}, new short[][]{new short[]{10, 11}, new short[]{17, 10}, new short[]{23, 12}}};
    }

    public static void cinitclone() {
        game16.Loader.addValue(68);
        initTable();
    }

    /**
     * Ticks since the last setMode; updateMode adds one on every call whatever the mode, and
     * checkTimeout reads it.
     */
    private int modeTicks = 0;
    /**
     * Counts updateAi calls that fall through the wander check; reset once it passes 80.
     */
    private int idleTicks = 0;
    /**
     * Index of the next routes entry handed to onPacketIn; wraps to 0 at routes.length.
     */
    private int nextIndex = 0;

    public MobileUnit() {
        this.frameCount = 0;
        this.waypoints = new game16.ItemList((byte) 0);
        this.trail = new game16.ItemList((byte) 0);
    }

    public void resetMovement() {
        this.velX = this.velY = 0;
        this.drawY = this.posY;
        this.drawX = this.posX;
        // States 2 and 4 survive a reset; any other state goes back to 0.
        if (this.state != 2 && this.state != 4) {
            this.state = (byte) 0;
        }
    }

    public final void onPacketOut(game16.Level level, game16.ItemList path) {
        this.controller = new game16.Controller(level, this, path);
        stopMovement();
        // State 2 is set after stopMovement, and resetMovement keeps state 2, so a later reset
        // does not clear it.
        this.state = (byte) 2;
    }

    public void onPacketIn(game16.Level move, game16.ItemList path) {
        // Any current pathing is ticked once before the chase behaviour is queued.
        if (this.pathing != null) {
            this.pathing.tick();
        }
        this.actionQueue.add(new game16.ChaseBehavior(this, path, move));
    }

    public final void updateMode() {
        // Each mode is a two-phase machine: phase 0 waits for the approach condition and then runs
        // the state 5 hop, and phase 1 handles what follows the landing.
        if (this.mode == 1) {
            if (this.phase == 0) {
                if (this.state == 5) {
                    // The hop height follows the frame: frames 0 and 1 give 5 and 10, frames 2 and
                    // 3 give 12, then it drops by 5 per frame, so frame 4 gives 7, frame 5 gives 2
                    // and frame 6 gives -3.
                    if (this.frame < 2) {
                        this.verticalSpeed = (this.frame + 1) * 5;
                    } else if (this.frame == 2 || this.frame == 3) {
                        this.verticalSpeed = 12;
                    } else if (this.frame > 3) {
                        this.verticalSpeed = 12 - ((this.frame - 3) * 5);
                    }
                    // Frame 6 lands the unit exactly on the target, then the Mount in drawables
                    // with the same id is hidden and held; without one the unit finishes at once.
                    if (this.frame == 6) {
                        this.posX = this.targetX;
                        this.posY = this.targetY;
                        this.drawX = this.posX;
                        this.drawY = this.posY;
                        this.verticalSpeed = 0;
                        this.state = (byte) 0;
                        this.velY = 0;
                        this.velX = 0;
                        this.phase = (byte) 1;
                        setHitbox(3, 3);
                        // Every drawables entry is cast to Mount, so a non-Mount entry there
                        // throws ClassCastException.
                        for (int i = 0; i < game16.GameScene.drawables.size(); i++) {
                            game16.Mount ch = (game16.Mount) game16.GameScene.drawables.get(i);
                            if (ch.id == this.id) {
                                ch.visible = false;
                                this.mount = ch;
                                break;
                            }
                        }
                        if (this.mount == null) {
                            markFinished();
                        }
                    }
                    this.facing = 2;
                    this.animMode = (byte) 2;
                } else {
                    this.phaseTicks++;
                    // The hop starts once there is no target and the unit is within 48 of the
                    // target or has waited more than 40 ticks. Velocity is a sixth of the gap,
                    // truncated: a gap of 60 and -30 gives velX 10 and velY -5. phaseTicks is
                    // reset so phase 1 counts from zero.
                    if (this.target == null && (distance(this.posX, this.posY, this.targetX, this.targetY) <= 48 || this.phaseTicks > 40)) {
                        this.velX = (this.targetX - this.posX) / 6;
                        this.velY = (this.targetY - this.posY) / 6;
                        this.frame = 0;
                        this.state = (byte) 5;
                        this.facing = 2;
                        this.animMode = (byte) 2;
                        this.phaseTicks = 0;
                    }
                }
            } else if (this.phase == 1) {
                // After landing, tick 20 points drawX 120 to the right of posX and tick 50
                // finishes the unit.
                this.phaseTicks++;
                if (this.phaseTicks == 20) {
                    setPosition(this.posX + 120, this.posY);
                }
                if (this.phaseTicks == 50) {
                    markFinished();
                }
            }
        } else if (this.mode == 2) {
            if (this.phase == 0) {
                if (this.state == 5) {
                    // Mode 2 ends its hop one frame earlier, and this check comes first, so frame
                    // 5 never sets a height; phase 1 starts with the 7 by 7 hitbox and the draw
                    // point aimed at the home point saved by setMode.
                    if (this.frame == 5) {
                        this.verticalSpeed = 0;
                        this.state = (byte) 0;
                        this.velY = 0;
                        this.velX = 0;
                        this.phase = (byte) 1;
                        setHitbox(7, 7);
                        setPosition(this.homeX, this.homeY);
                    } else if (this.frame < 2) {
                        this.verticalSpeed = (this.frame + 1) * 5;
                    } else if (this.frame == 2 || this.frame == 3) {
                        this.verticalSpeed = 12;
                    } else if (this.frame > 3) {
                        this.verticalSpeed = 12 - ((this.frame - 3) * 5);
                    }
                } else if (this.target == null) {
                    this.phaseTicks++;
                    // The trigger distance here is 72 with a 10 tick fallback; the hop moves only
                    // in y, 6 per tick, and the Mount built in setMode is added to drawables and
                    // released as the hop starts.
                    if (distance(this.posX, this.posY, this.targetX, this.targetY) <= 72 || this.phaseTicks >= 10) {
                        this.velY = 6;
                        this.velX = 0;
                        this.frame = 0;
                        this.state = (byte) 5;
                        this.facing = 2;
                        this.animMode = (byte) 2;
                        if (this.mount != null) {
                            game16.GameScene.addDrawable(this.mount, true);
                            this.mount = null;
                        }
                    }
                }
            } else if (this.phase == 1 && this.target == null && distance(this.posX, this.posY, this.homeX, this.homeY) <= 48) {
                this.mode = (byte) 0;
            }
        } else if (this.mode == 3) {
            // Mode 3 follows mode 1 with a 72 trigger distance; at landing it sets posX and posY
            // but leaves drawX and drawY as they were.
            if (this.phase == 0) {
                if (this.state == 5) {
                    if (this.frame < 2) {
                        this.verticalSpeed = (this.frame + 1) * 5;
                    } else if (this.frame == 2 || this.frame == 3) {
                        this.verticalSpeed = 12;
                    } else if (this.verticalSpeed > 3) {
                        this.verticalSpeed = 12 - ((this.frame - 3) * 5);
                    }
                    if (this.frame == 6) {
                        this.posX = this.targetX;
                        this.posY = this.targetY;
                        this.verticalSpeed = 0;
                        this.state = (byte) 0;
                        this.velY = 0;
                        this.velX = 0;
                        this.phase = (byte) 1;
                        setHitbox(3, 3);
                        for (int i2 = 0; i2 < game16.GameScene.drawables.size(); i2++) {
                            game16.Mount ch2 = (game16.Mount) game16.GameScene.drawables.get(i2);
                            if (ch2.id == this.id) {
                                ch2.visible = false;
                                this.mount = ch2;
                                break;
                            }
                        }
                        if (this.mount == null) {
                            markFinished();
                        }
                    }
                    this.facing = 2;
                    this.animMode = (byte) 2;
                } else {
                    this.phaseTicks++;
                    if (this.target == null && (distance(this.posX, this.posY, this.targetX, this.targetY) <= 72 || this.phaseTicks > 40)) {
                        this.velX = (this.targetX - this.posX) / 6;
                        this.velY = (this.targetY - this.posY) / 6;
                        this.frame = 0;
                        this.state = (byte) 5;
                        this.facing = 2;
                        this.animMode = (byte) 2;
                        this.phaseTicks = 0;
                    }
                }
            } else if (this.phase == 1) {
                this.phaseTicks++;
                if (this.phaseTicks == 20) {
                    setPosition(this.posX + 120, this.posY);
                }
                if (this.phaseTicks == 50) {
                    markFinished();
                }
            }
        } else if (this.mode == 4) {
            if (this.phase == 0) {
                if (this.state == 5) {
                    if (this.frame < 2) {
                        this.verticalSpeed = (this.frame + 1) * 5;
                    } else if (this.frame == 2 || this.frame == 3) {
                        this.verticalSpeed = 12;
                    } else if (this.verticalSpeed > 3) {
                        this.verticalSpeed = 12 - ((this.frame - 3) * 5);
                    }
                    // Mode 4 checks frame 5 after the height step, so the height set for that
                    // frame is cleared straight away.
                    if (this.frame == 5) {
                        this.verticalSpeed = 0;
                        this.state = (byte) 0;
                        this.velY = 0;
                        this.velX = 0;
                        this.phase = (byte) 1;
                        setHitbox(7, 7);
                        setPosition(this.homeX, this.homeY);
                    }
                } else if (this.target == null && distance(this.posX, this.posY, this.targetX, this.targetY) <= 48) {
                    this.velY = -12;
                    this.velX = 0;
                    this.frame = 0;
                    this.state = (byte) 5;
                    this.facing = 2;
                    this.animMode = (byte) 2;
                    if (this.mount != null) {
                        game16.GameScene.addDrawable(this.mount, true);
                        this.mount = null;
                    }
                }
            } else if (this.phase == 1 && this.target == null && distance(this.posX, this.posY, this.homeX, this.homeY) <= 48) {
                this.mode = (byte) 0;
            }
        }
        // Counted on every call, including mode 0.
        this.modeTicks++;
    }

    public final void setMode(byte newMode, int x, int y) {
        // Target, phase, ticks and target point are cleared before any mode-specific set-up; a
        // mode outside 1 to 4 keeps just this cleared state.
        this.mode = newMode;
        this.phaseTicks = 0;
        this.target = null;
        this.phase = (byte) 0;
        this.targetX = 0;
        this.targetY = 0;
        this.modeTicks = 0;
        if (this.mode == 1) {
            int i = 0;
            while (true) {
                if (i >= game16.GameScene.drawables.size()) {
                    break;
                }
                game16.Mount ch = (game16.Mount) game16.GameScene.drawables.get(i);
                if (ch.id == this.id) {
                    // The target sits beside the mount: facingOffset is subtracted when its
                    // animMode is 2 and added otherwise, so a mount at x 200 with offset 16 gives
                    // 184 or 216.
                    this.targetX = ch.posX - (ch.animMode == 2 ? ch.facingOffset : -ch.facingOffset);
                    this.targetY = ch.posY;
                    break;
                }
                i++;
            }
            // A zero coordinate counts as not found, so a mount lying on x or y 0 also finishes
            // the unit and drops it back to mode 0.
            if (this.targetX == 0 || this.targetY == 0) {
                markFinished();
                this.mode = (byte) 0;
                return;
            }
            offsetToTarget();
        } else if (this.mode == 2) {
            this.targetX = x;
            this.targetY = y;
            // The current position becomes home, and the unit moves to 80 left of the target at
            // the target's y, so a target of (300, 150) puts it at (220, 150).
            this.homeX = this.posX;
            this.homeY = this.posY;
            this.posY = this.targetY;
            this.posX = this.targetX - 80;
            // A new Mount is built at that spot with the unit's facing and parts, and any Mount
            // with the same id is taken out of drawables; updateMode adds the new one back when
            // the hop begins.
            this.mount = new game16.Mount(this.id, this.posX, this.posY, (byte) this.facing);
            this.mount.setParts(this.parts, this.partsFlag);
            snapToTarget();
            int i2 = 0;
            while (true) {
                if (i2 >= game16.GameScene.drawables.size()) {
                    break;
                }
                game16.Mount ch2 = (game16.Mount) game16.GameScene.drawables.get(i2);
                if (ch2.id == this.id) {
                    game16.GameScene.drawables.remove(ch2);
                    break;
                }
                i2++;
            }
            setHitbox(3, 3);
            this.pendingStep = 4;
        } else if (this.mode == 3) {
            int i3 = 0;
            while (true) {
                if (i3 >= game16.GameScene.drawables.size()) {
                    break;
                }
                game16.Mount ch3 = (game16.Mount) game16.GameScene.drawables.get(i3);
                if (ch3.id == this.id) {
                    this.targetX = ch3.posX - (ch3.animMode == 2 ? ch3.facingOffset : -ch3.facingOffset);
                    this.targetY = ch3.posY;
                    break;
                }
                i3++;
            }
            if (this.targetX == 0 || this.targetY == 0) {
                markFinished();
                this.mode = (byte) 0;
                return;
            }
            offsetToTarget();
        } else if (this.mode == 4) {
            this.targetX = x;
            this.targetY = y;
            this.homeX = this.posX;
            this.homeY = this.posY;
            this.posY = this.targetY;
            this.posX = this.targetX - 80;
            // Same set-up as mode 2; snapToTarget only writes drawX and drawY, so calling it
            // before the Mount is built leaves the Mount's position unchanged.
            snapToTarget();
            this.mount = new game16.Mount(this.id, this.posX, this.posY, (byte) this.facing);
            this.mount.setParts(this.parts, this.partsFlag);
            int i4 = 0;
            while (true) {
                if (i4 >= game16.GameScene.drawables.size()) {
                    break;
                }
                game16.Mount ch4 = (game16.Mount) game16.GameScene.drawables.get(i4);
                if (ch4.id == this.id) {
                    game16.GameScene.drawables.remove(ch4);
                    break;
                }
                i4++;
            }
            setHitbox(3, 3);
            this.pendingStep = 4;
        }
    }

    /**
     * Runs only while a mount is held and pathMode is not 4. After more than 120 ticks, modes 1
     * and 3 finish the unit, while modes 2 and 4 add the mount back, drop it and restore the 7 by 7
     * hitbox; both go back to mode 0.
     */
    public final void checkTimeout() {
        if (this.mount != null && game16.TileMap.pathMode != 4) {
            if (this.modeTicks > 120) {
                if (this.mode == 1 || this.mode == 3) {
                    markFinished();
                } else if (this.mode == 2 || this.mode == 4) {
                    setHitbox(7, 7);
                    game16.GameScene.addDrawable(this.mount, true);
                    this.mount = null;
                    this.modeTicks = 0;
                }
                this.mode = (byte) 0;
            }
        }
    }

    public void snapToTarget() {
        // Only the draw point is written; posX and posY are left alone, as in setPosition.
        this.drawX = this.targetX;
        this.drawY = this.targetY;
    }

    public void markFinished() {
        this.finished = true;
    }

    public void offsetToTarget() {
        // Mode 1 aims 24 left of the target and 12 less in y, mode 3 24 left and 12 more in y;
        // other modes change nothing.
        if (this.mode == 1) {
            this.drawX = this.targetX - 24;
            this.drawY = this.targetY - 12;
        } else if (this.mode == 3) {
            this.drawX = this.targetX - 24;
            this.drawY = this.targetY + 12;
        }
    }

    public void setPosition(int nx, int ny) {
        this.drawX = nx;
        this.drawY = ny;
    }

    public final game16.MenuEntry findPanel() {
        // The cancel entry is returned only while paused; otherwise null means no panel.
        if (game16.GameCanvas.pauseState.isPaused()) {
            return game16.GameScene.cancelMenuEntry;
        }
        return null;
    }

    public static void clears() {
        spawnTable = null;
    }

    public void updateAi() {
        // Adding idleCounter to the shared timer shifts, per unit, which ticks hit a multiple of
        // 75; on such a tick, on a one-in-three draw, a unit not in state 2 and with pathing gets
        // a random wanderTargets point and returns without counting idleTicks.
        if ((game16.GameCanvas.theTimer + this.idleCounter) % 75 == 0 && game16.MathUtil.nextInt(3) == 0 && this.state != 2 && this.pathing != null) {
            int i = game16.MathUtil.nextInt(game16.Character.wanderTargets.length);
            this.drawX = game16.Character.wanderTargets[i][0];
            this.drawY = game16.Character.wanderTargets[i][1];
            return;
        }
        this.idleTicks++;
        // On the 81st counted call, when routes exist, the counter restarts whether or not an
        // actor is found, and the draw point is pinned to the current position.
        if (this.idleTicks > 80 && this.routes != null) {
            this.idleTicks = 0;
            this.drawX = this.posX;
            this.drawY = this.posY;
            game16.ItemList wps = new game16.ItemList();
            for (int i2 = 0; i2 < game16.GameScene.actors.size(); i2++) {
                game16.Character other = (game16.Character) game16.GameScene.actors.get(i2);
                // Only the first type 1 actor within sightRange is used; its Path gets height/10
                // and baseY minus that, so height 50 and baseY 200 give 5 and 195.
                if (game16.Character.distance(this.posX, this.posY, other.posX, other.posY) < game16.Player.sightRange && other.type == 1) {
                    game16.Path nodes = new game16.Path(other.id, other.type);
                    nodes.setCoords(other.height / 10, other.baseY - (other.height / 10), 0);
                    wps.add(nodes);
                    // Routes are used in turn: with three routes and nextIndex 2, routes[2] is
                    // sent and nextIndex wraps to 0.
                    onPacketIn(new game16.Level((short) -1, this.routes[this.nextIndex]), wps);
                    this.nextIndex++;
                    if (this.nextIndex >= this.routes.length) {
                        this.nextIndex = 0;
                    }
                    return;
                }
            }
        }
    }
}
