/*
 * Animates a Monster that shadows a character found by typeId, drawing one frame of a vertical
 * sprite strip on each paint. Static step tables are built when the class loads, and they list the
 * frame number for each animation step. init picks a table, a frame sequence and a strip divisor
 * from kind. reset moves the critter, retries the target lookup while none is found, and through
 * wander2 picks new destinations near the target; paint then draws the shadow, the frame and the
 * target's name. clears drops the tables, so loadSteps must run again before init or paint reads
 * them.
 */
package game15;

public final class Critter extends Monster {
    /**
     * Each table has five rows, and paint picks one row by mode. Each entry is a frame number in
     * the sprite strip, and a repeated entry holds that frame for several steps.
     */
    public static int[][] idleSteps;
    private static int[][] walkSteps;
    private static int[][] attackSteps;
    private static int[][] deathSteps;
    public static int[][] hitSteps;
    /**
     * Single-row sequence that kind 0 plays in mode 0 while shortStep is set, in place of the idle
     * table row.
     */
    private static int[] defaultSteps;
    /**
     * Frame sequence for kind 21 with emote 55 or 56: six steps of frame 5, then six of frame 6,
     * three times over.
     */
    public static int[] runSteps;

    static {
        // Running initStatics from the static block fills the tables before any instance can read
        // them.
        Static.regClass(45);
        initStatics();
    }

    /**
     * Rows made with new int[n] start as all zeros, so only the nonzero slots are set; for
     * example, idleSteps[0] is nine steps of frame 0 followed by five of frame 1. Each call
     * replaces every array with a new one, which also restores the tables after clears.
     */
    public static void loadSteps() {
        idleSteps = new int[5][];
        int[] row = new int[14];
        row[9] = 1;
        row[10] = 1;
        row[11] = 1;
        row[12] = 1;
        row[13] = 1;
        idleSteps[0] = row;
        idleSteps[1] = new int[]{3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6};
        idleSteps[2] = new int[]{7, 7, 7, 7, 7, 8, 8, 8};
        idleSteps[3] = new int[]{2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
        idleSteps[4] = new int[]{2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
        walkSteps = new int[5][];
        row = new int[14];
        row[9] = 1;
        row[10] = 1;
        row[11] = 1;
        row[12] = 1;
        row[13] = 1;
        walkSteps[0] = row;
        walkSteps[1] = new int[]{1, 1, 1, 2, 2, 2, 1, 1, 1, 3, 3, 3};
        walkSteps[2] = new int[]{1, 1, 4, 4, 4, 4, 4, 4};
        walkSteps[3] = new int[]{1, 1, 1, 1, 1, 1, 1, 1};
        walkSteps[4] = new int[]{1, 1, 1, 1, 1, 1, 1, 1};
        attackSteps = new int[5][];
        // Row 0 runs 24 steps: six of frame 0, six of frame 1, six of frame 2, then six of frame
        // 1.
        row = new int[24];
        row[6] = 1;
        row[7] = 1;
        row[8] = 1;
        row[9] = 1;
        row[10] = 1;
        row[11] = 1;
        row[12] = 2;
        row[13] = 2;
        row[14] = 2;
        row[15] = 2;
        row[16] = 2;
        row[17] = 2;
        row[18] = 1;
        row[19] = 1;
        row[20] = 1;
        row[21] = 1;
        row[22] = 1;
        row[23] = 1;
        attackSteps[0] = row;
        attackSteps[1] = new int[]{3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5};
        // Rows 2 to 4 are separate arrays with the same content: three steps each of frames 0, 1,
        // 2 and 1.
        row = new int[12];
        row[3] = 1;
        row[4] = 1;
        row[5] = 1;
        row[6] = 2;
        row[7] = 2;
        row[8] = 2;
        row[9] = 1;
        row[10] = 1;
        row[11] = 1;
        attackSteps[2] = row;
        row = new int[12];
        row[3] = 1;
        row[4] = 1;
        row[5] = 1;
        row[6] = 2;
        row[7] = 2;
        row[8] = 2;
        row[9] = 1;
        row[10] = 1;
        row[11] = 1;
        attackSteps[3] = row;
        row = new int[12];
        row[3] = 1;
        row[4] = 1;
        row[5] = 1;
        row[6] = 2;
        row[7] = 2;
        row[8] = 2;
        row[9] = 1;
        row[10] = 1;
        row[11] = 1;
        attackSteps[4] = row;
        deathSteps = new int[5][];
        // Death rows end by holding frame 2: row 0 for six steps, and rows 1 to 4 for three.
        row = new int[18];
        row[6] = 1;
        row[7] = 1;
        row[8] = 1;
        row[9] = 1;
        row[10] = 1;
        row[11] = 1;
        row[12] = 2;
        row[13] = 2;
        row[14] = 2;
        row[15] = 2;
        row[16] = 2;
        row[17] = 2;
        deathSteps[0] = row;
        row = new int[9];
        row[3] = 1;
        row[4] = 1;
        row[5] = 1;
        row[6] = 2;
        row[7] = 2;
        row[8] = 2;
        deathSteps[1] = row;
        row = new int[9];
        row[3] = 1;
        row[4] = 1;
        row[5] = 1;
        row[6] = 2;
        row[7] = 2;
        row[8] = 2;
        deathSteps[2] = row;
        row = new int[9];
        row[3] = 1;
        row[4] = 1;
        row[5] = 1;
        row[6] = 2;
        row[7] = 2;
        row[8] = 2;
        deathSteps[3] = row;
        row = new int[9];
        row[3] = 1;
        row[4] = 1;
        row[5] = 1;
        row[6] = 2;
        row[7] = 2;
        row[8] = 2;
        deathSteps[4] = row;
        hitSteps = new int[5][];
        row = new int[10];
        row[5] = 1;
        row[6] = 1;
        row[7] = 1;
        row[8] = 1;
        row[9] = 1;
        hitSteps[0] = row;
        hitSteps[1] = new int[]{2, 2, 3, 3, 4, 4};
        hitSteps[2] = new int[]{2, 2, 3, 3, 4, 4};
        hitSteps[3] = new int[]{2, 2, 3, 3, 4, 4};
        hitSteps[4] = new int[]{2, 2, 3, 3, 4, 4};
        defaultSteps = new int[14];
        defaultSteps[9] = 2;
        defaultSteps[10] = 2;
        defaultSteps[11] = 2;
        defaultSteps[12] = 2;
        defaultSteps[13] = 2;
        runSteps = new int[]{5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6};
    }

    public static void initStatics() {
        IntList.add(60);
        loadSteps();
    }

    /**
     * typeId is set before init because init looks up the target with it.
     */
    public Critter(short spawnX, short typeId, short emoteId, byte kind) {
        this.typeId = typeId;
        this.init(spawnX, emoteId, kind);
    }

    public final void init(short spawnX, short emoteId, byte kind) {
        this.spawnX = spawnX;
        this.kind = kind;
        this.emoteId = emoteId;
        // A negative frame size means the frame is not yet measured; paint measures it on the
        // first draw that has an image.
        this.frameHeight = -1;
        this.frameWidth = -1;
        this.visibility = 5;
        this.target = Character2.findByType(this.typeId, (byte) 0);
        // snapToTarget uses this offset during init: 15 for kind 4, 10 for kinds 3 and 5, and 0
        // otherwise. It is cleared below and set again per kind.
        this.anchorOffset = this.kind == 4 ? 15 : (this.kind == 3 || this.kind == 5 ? 10 : 0);
        if (this.target != null) {
            this.snapToTarget();
        }

        this.stepIndex = 0;
        this.attackRange = 10;
        this.mode = 0;
        this.setSize(5, 5);
        this.shadowSize = 1;
        this.anchorOffset = 0;
        // Kinds 0, 1, 3, 4, 5, and kind 21 with emote 55 or 56, return with their own divisor.
        // Kind 2 and every other kind 21 fall through to divisor 5. Any other kind returns and
        // leaves stepTable and stepFrames as they were.
        switch (this.kind) {
            case 0:
                this.stepTable = idleSteps;
                this.stepFrames = defaultSteps;
                // The divisor splits the strip height into equal frames: a 90-pixel-tall image
                // with divisor 9 gives 10-pixel frames, so frame 3 is read from y 30.
                this.stepDivisor = 9;
                return;
            case 1:
                this.stepTable = Monster3.frameTableType15;
                this.stepFrames = Monster3.frameTableType15[0];
                this.stepDivisor = 9;
                return;
            case 2:
                this.stepTable = walkSteps;
                this.stepFrames = walkSteps[0];
                break;
            case 5:
            case 3:
                this.stepTable = attackSteps;
                this.stepFrames = attackSteps[0];
                this.stepDivisor = 6;
                this.setSize(3, 3);
                this.heightOffset = 10;
                this.shadowSize = -1;
                this.anchorOffset = 10;
                return;
            case 4:
                this.stepTable = deathSteps;
                this.stepFrames = deathSteps[0];
                this.stepDivisor = 3;
                this.heightOffset = 20;
                this.anchorOffset = 15;
                return;
            case 21:
                this.setSize(6, 6);
                this.stepTable = hitSteps;
                this.stepFrames = hitSteps[0];
                if (this.emoteId == 55 || this.emoteId == 56) {
                    this.stepDivisor = 7;
                    this.stepFrames = runSteps;
                    if (this.emoteId == 56) {
                        this.shadowSize = 0;
                    }
                    return;
                }
                break;
            default:
                return;
        }
        this.stepDivisor = 5;
    }

    /**
     * The shadow is drawn before the target check, so it appears even while no target has been
     * found; the sprite and the name need a target.
     */
    public final void paint(Painter painter) {
        SpriteHandle sprite = ImageLoader.getSprite(this.emoteId, ImageLoader.frames, (short) 1000);
        if (TileMap.mapType != 4 && this.shadowSize >= 0) {
            this.drawShadowAt(painter, this.posX, -3, this.shadowSize);
        }

        if (this.target == null) {
            return;
        }

        if (TileMap.mapType == 4 && this.target.mode == 4) {
            return;
        }

        int tableRow;
        // A mode beyond the table's last row falls back to row 0.
        if ((tableRow = this.mode) > this.stepTable.length - 1) {
            tableRow = 0;
        }

        // The step index wraps to 0 once it passes the end of whichever sequence is about to be
        // read: stepFrames for a short step in mode 0, and the table row otherwise.
        if (this.shortStep && this.mode == 0) {
            if (this.stepIndex > this.stepFrames.length - 1) {
                this.stepIndex = 0;
            }
        } else if (this.stepIndex > this.stepTable[tableRow].length - 1) {
            this.stepIndex = 0;
        }

        if (sprite.image != null) {
            // The size is measured only once; if the image is not yet loaded, it stays -1 until a
            // later paint.
            if (this.frameWidth < 0) {
                this.frameHeight = ScaledImage.scaledHeight(sprite.image.bitmap) / this.stepDivisor;
                this.frameWidth = ScaledImage.scaledWidth(sprite.image.bitmap);
            }

            int frame;
            if (this.shortStep && this.mode == 0) {
                frame = this.stepFrames[this.stepIndex];
            } else {
                frame = this.stepTable[tableRow][this.stepIndex];
            }

            // In mode 4 the frame is skipped, but the name below is still drawn. The sprite is
            // raised by heightOffset plus a tenth of the target's height.
            if (this.mode != 4) {
                painter.drawRegion(sprite.image, 0, frame * this.frameHeight, this.frameWidth, this.frameHeight, this.facing == 2 ? 2 : 0, this.posX, this.posY - this.heightOffset - this.target.height / 10, 33);
            }
        }

        if (TileMap.mapType != 4) {
            // The name sits above the frame, at posY minus heightOffset, frameHeight, 1 and a
            // further 10.
            PanelRenderer.drawTextOutline(painter, this.target.name, this.posX, this.posY - this.heightOffset - 1 - this.frameHeight - 10, 2, (int) this.visibility);
        }
    }

    /**
     * Without a target, the lookup is retried only when frameCounter is a multiple of 100, and
     * nothing else happens on that call.
     */
    public final void reset() {
        if (this.target == null) {
            if (GameMain.frameCounter % 100 == 0) {
                this.target = Character2.findByType(this.typeId, (byte) 0);
                if (this.target != null) {
                    this.snapToTarget();
                }
            }

        } else {
            // At the start of a sequence in mode 0, the short stepFrames sequence is chosen for
            // this run when nextBelow(6) returns 0.
            if (this.stepIndex == 0 && this.mode == 0) {
                if (MathUtil.nextBelow(6) == 0) {
                    this.shortStep = true;
                } else {
                    this.shortStep = false;
                }
            }

            this.posX += this.velX;
            this.posY += this.velY;
            this.setActive(true);
            this.moveTowardTarget();
            // A new action is taken from the queue only when no path is queued.
            if (this.pathQueue == null) {
                this.dequeueAction();
            }

            // Mode 0 picks a new destination on every call; mode 1 picks one only after coming
            // within 24 of its current destination.
            if (this.mode == 0) {
                this.wander2();
            } else if (this.mode == 1) {
                if (Character2.distanceBetween(this.posX, this.posY, this.destX, this.destY) <= 24) {
                    this.wander2();
                }
            }

            // Leaving mode 0 drops the short step, so paint reads the table row for the new mode.
            if (this.mode != 0 && this.shortStep) {
                this.shortStep = false;
            }

        }
    }

    private void wander2() {
        // Nothing is done while the target is stunned.
        if (this.target.stunned != 0) {
            return;
        }
        // On map type 4 with a mount, the critter is placed 30 to one side of the mount according
        // to the mount's facing, with its destination set to that same spot. Mode 1 is also
        // dropped back to 0 there.
        if (TileMap.mapType == 4) {
            if (this.target.mount != null) {
                if (this.target.mount.facing == 0) {
                    this.posX = this.target.mount.posX + 30;
                } else {
                    this.posX = this.target.mount.posX - 30;
                }
                this.posY = this.target.mount.posY + 1;
                this.riderTicks = 5;
                this.destX = this.posX;
                this.destY = this.posY;
                this.facing = this.target.mount.facing;
            }
            if (this.mode == 1) {
                this.mode = 0;
            }
            return;
        }

        boolean moved = false;
        int distance = Character2.distanceBetween(this.posX, this.posY, this.target.posX, this.target.posY);
        int roll = MathUtil.nextBelow(100);
        // The tiers are checked in order, and only the first match calls setSize: beyond 250 uses
        // 14, beyond 150 uses 8, and beyond 100 uses wanderRange. Nearer than that, a move happens
        // when roll is under 2, or when roll is under 25 and distance exceeds 48. For example,
        // distance 60 with roll 10 fails the under-2 test but passes the last one.
        if (distance > 250) {
            this.setSize(14, 14);
            moved = true;
        }

        if (!moved && distance > 150) {
            this.setSize(8, 8);
            moved = true;
        }

        if (!moved && distance > 100) {
            this.setSize(this.wanderRange, this.wanderRange);
            moved = true;
        }

        if (!moved && roll < 2) {
            this.setSize(this.wanderRange, this.wanderRange);
            moved = true;
        }

        if (!moved && distance > 48 && roll < 25) {
            this.setSize(this.wanderRange, this.wanderRange);
            moved = true;
        }

        int tries = 0;
        if (moved) {
            int candX;
            int candY;
            int cell;
            // pick a free spot near the target, giving up after ten tries
            do {
                ++tries;
                candX = this.target.posX + MathUtil.randomSignedRange(12, 48);
                candY = this.target.posY + MathUtil.randomSignedRange(12, 24);
                // In mode 1 the vertical offset is replaced by a fixed 12 above the target for the
                // first four tries, and 12 below after that.
                if (this.mode == 1) {
                    if (tries < 5) {
                        candY = this.target.posY - 12;
                    } else {
                        candY = this.target.posY + 12;
                    }
                }
            } while ((cell = GameMain.sessionManager.checkBlocked(candX, candY)) != 0 && cell != 2 && tries < 10);
            // If all ten tries return a cell other than 0 or 2, the last candidate is still used.
            this.destX = candX;
            this.destY = candY;
        }

    }

    /**
     * The destination equals the position, so the critter starts at rest on the anchored spot. The
     * target is marked attached, and for the local player visibility is set to 0, the value paint
     * passes when drawing the name.
     */
    private void snapToTarget() {
        this.posX = this.target.posX;
        this.posY = this.target.posY - this.anchorOffset;
        this.destX = this.target.posX;
        this.destY = this.target.posY - this.anchorOffset;
        this.target.attached = true;
        if (this.target == GameScreen3.localPlayer) {
            this.visibility = 0;
        }

    }

    /**
     * Modes 2 and 4 are left alone, so a running mode-2 or mode-4 sequence is not restarted from
     * step 0.
     */
    public final void beginFollow() {
        if (this.mode != 2 && this.mode != 4) {
            this.mode = 2;
            this.stepIndex = 0;
        }

    }

    /**
     * Until loadSteps runs again, init throws NullPointerException for kinds 2, 3, 4, 5 and 21,
     * and kind 0 receives null tables.
     */
    public static void clears() {
        idleSteps = null;
        walkSteps = null;
        attackSteps = null;
        deathSteps = null;
        hitSteps = null;
        defaultSteps = null;
        runSteps = null;
    }
}
