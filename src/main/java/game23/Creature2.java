/*
 * Drives a Character2 through four scripted jump sequences tied to an Enemy widget with the same
 * id, plus periodic wandering and target pickup. setMode picks the mode (1–4), sets destX/destY
 * and resets the per-sequence counters. updateBehavior then advances that mode once per call:
 * approach, a six-frame jump, then a follow-up phase. checkStuck ends a sequence that still holds
 * a mount after 120 updates. updateSpawning separately either retargets to a random spawn point or
 * queues a ChaseBehavior at the first nearby type-1 entity.
 */
package game23;

public class Creature2 extends Character2 {
    public int unitCount = 0;
    /**
     * Counts updateSpawning calls that pass the wander check; it is reset to 0 once it exceeds 80.
     */
    private int dialogTimer;
    /**
     * Index into spawnTypes for the next queued command; it wraps back to 0 at spawnTypes.length.
     */
    private int dialogId;
    public int moveCount = 0;
    public ObjectList waypoints = new ObjectList((byte) 0);
    public ObjectList visited = new ObjectList((byte) 0);
    /**
     * Counts updateBehavior calls since the last setMode; checkStuck compares it against 120.
     */
    private int stateTicks;
    public static short[][][] frameTable;

    static {
        // initStatics runs after regClass, so frameTable is already filled once the class has
        // loaded.
        Static.regClass(55);
        initStatics();
    }

    public static void initFrameTable() {
        short[] timing1 = {4, 11};
        short[] timing2 = {16, 10};
        short[] timing3 = {24, 10};
        short[] timing4 = {9, 9};
        short[] timing5 = {16, 7};
        short[] timing6 = {23, 8};
        short[] timing7 = {11, 9};
        short[] timing8 = {20, 8};
        short[] timing9 = {16, 7};
        short[] timing10 = {7, 9};
        short[] timing11 = {15, 13};
        short[] timing12 = {24, 10};
        short[] timing13 = {11, 11};
        short[] timing14 = {16, 9};
        short[] timing15 = {21, 12};
        short[] timing16 = {10, 11};
        short[] timing17 = {17, 10};
        short[] timing18 = {23, 12};
        // Six rows of three {a, b} pairs, read as frameTable[row][col][0 or 1]; for example
        // frameTable[1][2] is timing6, {23, 8}.
        frameTable = new short[][][]{
            {timing1, timing2, timing3},
            {timing4, timing5, timing6},
            {timing7, timing8, timing9},
            {timing10, timing11, timing12},
            {timing13, timing14, timing15},
            {timing16, timing17, timing18}
        };
    }

    public static void initStatics() {
        IntCollector.add(68);
        initFrameTable();
    }

    /**
     * Stops movement by zeroing velocity and pinning the target to the current position.
     */
    public void resetMotion() {
        dy = 0;
        dx = 0;
        targetX = x;
        targetY = y;
        // States 2 and 4 survive the reset; state 2 is the one assignPath sets.
        if (state != 2 && state != 4) {
            state = 0;
        }
    }

    /**
     * Hands the path to a new CommandRunner and sets state 2, which also blocks the random
     * spawn-point retargeting in updateSpawning.
     */
    public final void assignPath(Command2 command, ObjectList path) {
        runner = new CommandRunner(command, this, path);
        clearTarget();
        state = 2;
    }

    public void queueCommand(Command2 command, ObjectList path) {
        // The running command is cancelled before the new ChaseBehavior is queued behind it.
        if (currentCommand != null) {
            currentCommand.cancel();
        }
        behaviorQueue.add(new ChaseBehavior(this, path, command));
    }

    /**
     * Runs one of two mutually exclusive branches per call: random retargeting, or the timed scan
     * for a target.
     */
    public void updateSpawning() {
        // Because && short-circuits, randomBelow is only drawn on frames where frameCount +
        // focusTimer is a multiple of 75.
        if ((GameCanvas.frameCount + focusTimer) % 75 == 0
                && TrigMath.randomBelow(3) == 0
                && state != 2
                && currentCommand != null) {
            int pointIndex = TrigMath.randomBelow(Character2.spawnPoints.length);
            targetX = Character2.spawnPoints[pointIndex][0];
            targetY = Character2.spawnPoints[pointIndex][1];
            // Returning here skips the dialogTimer increment for this call.
            return;
        }
        dialogTimer++;
        // The timer must exceed 80, so the scan runs on every 81st counted call and only when
        // spawnTypes is set.
        if (dialogTimer <= 80 || spawnTypes == null) return;
        dialogTimer = 0;
        // The creature halts before scanning and stays halted even if no entity qualifies.
        targetX = x;
        targetY = y;
        ObjectList targets = new ObjectList();
        for (int i = 0; i < GameScreen2.entities.size(); i++) {
            Character2 entity = (Character2) GameScreen2.entities.get(i);
            // Only entities of type 1 closer than Player2.sightRange qualify, and the return below
            // stops at the first match.
            if (Character2.distance(x, y, entity.x, entity.y) < Player2.sightRange
                    && entity.type == 1) {
                SpriteData sprite = new SpriteData(entity.id, entity.type);
                // The centre sits width/10 in from the left and width/10 above the bottom; an
                // entity 40 wide and 100 high gives (4, 96).
                sprite.setCenter(entity.width / 10,
                        entity.height - entity.width / 10, 0);
                targets.add(sprite);
                // Each queued command uses the next spawnTypes entry, cycling through them across
                // scans.
                queueCommand(new Command2((short) -1, spawnTypes[dialogId]), targets);
                dialogId++;
                if (dialogId >= spawnTypes.length) {
                    dialogId = 0;
                }
                return;
            }
        }
    }

    /**
     * Modes 1 and 3 approach destX/destY, jump onto it and hide the matching widget as mount.
     * Modes 2 and 4 jump away, re-add the mount and walk back to prevX/prevY.
     */
    public final void updateBehavior() {
        Creature2 me;
        if (mode == 1) {
            me = this;
            if (me.phase == 0) {
                if (me.state == 5) {
                    // The jump height rises and falls by frameIndex: 5, 10, 12, 12, 7, 2, then it
                    // is forced to 0 on landing at frame 6.
                    if (me.frameIndex < 2) {
                        me.jumpHeight = (me.frameIndex + 1) * 5;
                    } else if (me.frameIndex == 2 || me.frameIndex == 3) {
                        me.jumpHeight = 12;
                    } else if (me.frameIndex > 3) {
                        me.jumpHeight = 12 - (me.frameIndex - 3) * 5;
                    }
                    if (me.frameIndex == 6) {
                        // Position is snapped to the destination, so any remainder from the
                        // integer division of dx/dy does not matter.
                        me.x = me.destX;
                        me.y = me.destY;
                        me.targetX = me.x;
                        me.targetY = me.y;
                        me.jumpHeight = 0;
                        me.state = 0;
                        me.dx = 0;
                        me.dy = 0;
                        me.phase = 1;
                        me.setAnimation(3, 3);
                        // The first widget sharing this id is hidden and becomes the mount; if
                        // none exists, tick ends the sequence.
                        for (int i = 0; i < GameScreen2.widgets.size(); i++) {
                            Enemy w = (Enemy) GameScreen2.widgets.get(i);
                            if (w.id == me.id) {
                                w.visible = false;
                                me.mount = w;
                                break;
                            }
                        }
                        if (me.mount == null) me.tick();
                    }
                    me.facing = 2;
                    me.direction = 2;
                } else {
                    me.phaseTicks++;
                    // The jump starts within 48 pixels of the destination, or after 40 waiting
                    // ticks even if still far, unless a blocker is set.
                    if (me.blocker == null
                            && (Character2.distance(me.x, me.y, me.destX, me.destY) <= 48
                            || me.phaseTicks > 40)) {
                        // Velocity is a sixth of the gap; a 100-pixel gap gives 16.
                        me.dx = (me.destX - me.x) / 6;
                        me.dy = (me.destY - me.y) / 6;
                        me.frameIndex = 0;
                        me.state = 5;
                        me.facing = 2;
                        me.direction = 2;
                        me.phaseTicks = 0;
                    }
                }
            } else if (me.phase == 1) {
                me.phaseTicks++;
                // phaseTicks restarted at 0 when the jump began and did not advance during it, so
                // these ticks count from landing.
                if (me.phaseTicks == 20) me.setTarget(me.x + 120, me.y);
                if (me.phaseTicks == 50) me.tick();
            }
        } else if (mode == 2) {
            me = this;
            if (me.phase == 0) {
                if (me.state == 5) {
                    // Landing is checked before the height curve, so on frame 5 the height goes
                    // straight to 0 and the walk back to prevX/prevY begins.
                    if (me.frameIndex == 5) {
                        me.jumpHeight = 0;
                        me.state = 0;
                        me.dx = 0;
                        me.dy = 0;
                        me.phase = 1;
                        me.setAnimation(7, 7);
                        me.setTarget(me.prevX, me.prevY);
                    } else if (me.frameIndex < 2) {
                        me.jumpHeight = (me.frameIndex + 1) * 5;
                    } else if (me.frameIndex == 2 || me.frameIndex == 3) {
                        me.jumpHeight = 12;
                    } else if (me.frameIndex > 3) {
                        me.jumpHeight = 12 - (me.frameIndex - 3) * 5;
                    }
                } else if (me.blocker == null) {
                    me.phaseTicks++;
                    // This mode waits at most 10 ticks or until within 72 pixels.
                    if (Character2.distance(me.x, me.y, me.destX, me.destY) <= 72
                            || me.phaseTicks >= 10) {
                        me.dx = 0;
                        // Unlike modes 1 and 3, the jump here has fixed velocity (0, 6) and no
                        // snap to a destination.
                        me.dy = 6;
                        me.frameIndex = 0;
                        me.state = 5;
                        me.facing = 2;
                        me.direction = 2;
                        // The mount made in setMode goes back into the widgets as the jump starts.
                        if (me.mount != null) {
                            GameScreen2.addWidget(me.mount, true);
                            me.mount = null;
                        }
                    }
                }
            } else if (me.phase == 1
                    && me.blocker == null
                    && Character2.distance(me.x, me.y, me.prevX, me.prevY) <= 48) {
                // Mode 0 ends the sequence once the creature is back within 48 pixels of where
                // setMode found it.
                me.mode = 0;
            }
        } else if (mode == 3) {
            // Follows the same steps as mode 1, but the jump may start within 72 pixels instead of
            // 48.
            me = this;
            if (me.phase == 0) {
                if (me.state == 5) {
                    if (me.frameIndex < 2) {
                        me.jumpHeight = (me.frameIndex + 1) * 5;
                    } else if (me.frameIndex == 2 || me.frameIndex == 3) {
                        me.jumpHeight = 12;
                    } else if (me.jumpHeight > 3) {
                        me.jumpHeight = 12 - (me.frameIndex - 3) * 5;
                    }
                    if (me.frameIndex == 6) {
                        me.x = me.destX;
                        me.y = me.destY;
                        me.targetX = me.x;
                        me.targetY = me.y;
                        me.jumpHeight = 0;
                        me.state = 0;
                        me.dx = 0;
                        me.dy = 0;
                        me.phase = 1;
                        me.setAnimation(3, 3);
                        for (int i = 0; i < GameScreen2.widgets.size(); i++) {
                            Enemy w = (Enemy) GameScreen2.widgets.get(i);
                            if (w.id == me.id) {
                                w.visible = false;
                                me.mount = w;
                                break;
                            }
                        }
                        if (me.mount == null) me.tick();
                    }
                    me.facing = 2;
                    me.direction = 2;
                } else {
                    me.phaseTicks++;
                    if (me.blocker == null
                            && (Character2.distance(me.x, me.y, me.destX, me.destY) <= 72
                            || me.phaseTicks > 40)) {
                        me.dx = (me.destX - me.x) / 6;
                        me.dy = (me.destY - me.y) / 6;
                        me.frameIndex = 0;
                        me.state = 5;
                        me.facing = 2;
                        me.direction = 2;
                        me.phaseTicks = 0;
                    }
                }
            } else if (me.phase == 1) {
                me.phaseTicks++;
                if (me.phaseTicks == 20) me.setTarget(me.x + 120, me.y);
                if (me.phaseTicks == 50) me.tick();
            }
        } else if (mode == 4) {
            // Like mode 2, but the jump has velocity (0, -12) and starts only within 48 pixels;
            // there is no tick-count fallback, so phaseTicks is not advanced.
            me = this;
            if (me.phase == 0) {
                if (me.state == 5) {
                    if (me.frameIndex < 2) {
                        me.jumpHeight = (me.frameIndex + 1) * 5;
                    } else if (me.frameIndex == 2 || me.frameIndex == 3) {
                        me.jumpHeight = 12;
                    } else if (me.jumpHeight > 3) {
                        me.jumpHeight = 12 - (me.frameIndex - 3) * 5;
                    }
                    if (me.frameIndex == 5) {
                        me.jumpHeight = 0;
                        me.state = 0;
                        me.dx = 0;
                        me.dy = 0;
                        me.phase = 1;
                        me.setAnimation(7, 7);
                        me.setTarget(me.prevX, me.prevY);
                    }
                } else if (me.blocker == null
                        && Character2.distance(me.x, me.y, me.destX, me.destY) <= 48) {
                    me.dx = 0;
                    me.dy = -12;
                    me.frameIndex = 0;
                    me.state = 5;
                    me.facing = 2;
                    me.direction = 2;
                    if (me.mount != null) {
                        GameScreen2.addWidget(me.mount, true);
                        me.mount = null;
                    }
                }
            } else if (me.phase == 1
                    && me.blocker == null
                    && Character2.distance(me.x, me.y, me.prevX, me.prevY) <= 48) {
                me.mode = 0;
            }
        }
        // Counted on every call whatever the mode, so checkStuck's timeout runs from setMode.
        stateTicks++;
    }

    /**
     * The targetX/targetY parameters shadow the fields; only modes 2 and 4 use them, as the jump
     * destination.
     */
    public final void setMode(byte mode, int targetX, int targetY) {
        this.mode = mode;
        phaseTicks = 0;
        blocker = null;
        phase = 0;
        // A destX or destY of 0 after the widget search is read as "no widget found".
        this.destX = 0;
        this.destY = 0;
        stateTicks = 0;
        if (this.mode == 1) {
            for (int i = 0; i < GameScreen2.widgets.size(); i++) {
                Enemy w = (Enemy) GameScreen2.widgets.get(i);
                if (w.id == this.id) {
                    // The destination is half a width behind the widget: at w.x = 200 with
                    // halfWidth 30, direction 2 gives 170 and any other direction gives 230.
                    this.destX = w.x - (w.direction == 2 ? w.halfWidth : -w.halfWidth);
                    this.destY = w.y;
                    break;
                }
            }
            // A widget lying on x = 0 or y = 0 is treated the same as a missing one, and the
            // sequence ends at once.
            if (this.destX != 0 && this.destY != 0) {
                offsetToDestination();
            } else {
                tick();
                this.mode = 0;
            }
        } else if (this.mode == 2) {
            this.destX = targetX;
            this.destY = targetY;
            this.prevX = x;
            this.prevY = y;
            y = this.destY;
            // The creature is moved to 80 pixels left of the destination and prevX/prevY keeps
            // where it stood, for the walk back in phase 1.
            x = this.destX - 80;
            // The new mount replaces the widget with this id, which is removed below and re-added
            // by updateBehavior or checkStuck.
            mount = new Enemy(this.id, x, y, (byte) this.facing);
            mount.setFrames(frames, variant);
            moveToDestination();
            for (int i = 0; i < GameScreen2.widgets.size(); i++) {
                Enemy w = (Enemy) GameScreen2.widgets.get(i);
                if (w.id == this.id) {
                    GameScreen2.widgets.remove(w);
                    break;
                }
            }
            setAnimation(3, 3);
            // Modes 2 and 4 also set stage to 4; modes 1 and 3 leave stage unchanged.
            stage = 4;
        } else if (this.mode == 3) {
            // Finds the destination exactly as mode 1 does; only offsetToDestination's y offset
            // differs.
            for (int i = 0; i < GameScreen2.widgets.size(); i++) {
                Enemy w = (Enemy) GameScreen2.widgets.get(i);
                if (w.id == this.id) {
                    this.destX = w.x - (w.direction == 2 ? w.halfWidth : -w.halfWidth);
                    this.destY = w.y;
                    break;
                }
            }
            if (this.destX != 0 && this.destY != 0) {
                offsetToDestination();
            } else {
                tick();
                this.mode = 0;
            }
        } else if (this.mode == 4) {
            this.destX = targetX;
            this.destY = targetY;
            this.prevX = x;
            this.prevY = y;
            y = this.destY;
            x = this.destX - 80;
            moveToDestination();
            mount = new Enemy(this.id, x, y, (byte) this.facing);
            mount.setFrames(frames, variant);
            for (int i = 0; i < GameScreen2.widgets.size(); i++) {
                Enemy w = (Enemy) GameScreen2.widgets.get(i);
                if (w.id == this.id) {
                    GameScreen2.widgets.remove(w);
                    break;
                }
            }
            setAnimation(3, 3);
            stage = 4;
        }
    }

    /**
     * Acts only while a mount is held, TileMap.pathMode is not 4, and more than 120 updates have
     * passed since setMode.
     */
    public final void checkStuck() {
        if (mount == null || TileMap.pathMode == 4 || stateTicks <= 120) return;
        if (mode == 1 || mode == 3) {
            tick();
        } else if (mode == 2 || mode == 4) {
            // In modes 2 and 4 the mount is re-added to the widgets.
            setAnimation(7, 7);
            GameScreen2.addWidget(mount, true);
            mount = null;
            stateTicks = 0;
        }
        // Every path that gets this far ends the sequence, including modes other than 1–4.
        mode = 0;
    }

    /**
     * Walks straight to destX/destY; modes 2 and 4 use this, while modes 1 and 3 use
     * offsetToDestination instead.
     */
    public void moveToDestination() {
        targetX = destX;
        targetY = destY;
    }

    /**
     * Used to end a sequence early or finish one: it only sets offscreen.
     */
    public void tick() {
        offscreen = true;
    }

    /**
     * The approach point is 24 pixels left of the destination, 12 above it for mode 1 and 12 below
     * for mode 3; other modes leave the target as it is.
     */
    public void offsetToDestination() {
        if (mode == 1) {
            targetX = destX - 24;
            targetY = destY - 12;
        } else if (mode == 3) {
            targetX = destX - 24;
            targetY = destY + 12;
        }
    }

    public void setTarget(int tx, int ty) {
        this.targetX = tx;
        this.targetY = ty;
    }

    /**
     * Returns GameScreen2.menuSpeedAlt only while the login screen is visible, otherwise null.
     */
    public final Widget getPendingItem() {
        if (GameCanvas.loginScreen.isVisible()) {
            return GameScreen2.menuSpeedAlt;
        }
        return null;
    }

    /**
     * Drops the shared table; initFrameTable must run again before frameTable is read.
     */
    public static void clearFrameTable() {
        frameTable = null;
    }
}
