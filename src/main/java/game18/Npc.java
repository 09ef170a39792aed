/*
 * Builds shared animation tables for companion NPCs and drives one NPC that follows an actor found
 * by its server id. Construction calls sendEvent, which picks a frame table, a default idle
 * sequence and a sprite-sheet row count from the mode. It then places the NPC on its owner when
 * one exists. Each tick, update binds a missing owner, moves the NPC and picks wander targets
 * through chooseDestination. Draw then selects a sheet row from the table indexed by state and
 * animTick. The tables are static and shared by every instance, and clears nulls them.
 */
package game18;

public final class Npc extends Mob {
    /**
     * Each table is indexed by state (row) and animTick (column), and each value is a sprite-sheet
     * row number that draw multiplies by the frame height.
     */
    public static int[][] idleFrames;
    private static int[][] walkFrames;
    private static int[][] attackFrames;
    private static int[][] castFrames;
    public static int[][] deathFrames;
    private static int[] idleTimings;
    public static int[] frameDelays;

    static {
        Static.regClass(45);
        // Runs once on class load, so the tables exist before any constructor reaches sendEvent.
        initStatics();
    }

    //frame templates
    public static void buildTables() {
        // Row 0 starts as 14 zeros and indices 9 to 13 are set to 1, giving nine frames of row 0
        // followed by five frames of row 1.
        idleFrames = new int[][]{new int[14], {3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6}, {7, 7, 7, 7, 7, 8, 8, 8},
                new int[]{2, 2, 2, 2, 2, 2, 2, 2, 2, 2}, new int[]{2, 2, 2, 2, 2, 2, 2, 2, 2, 2}};
        idleFrames[0][9] = 1;
        idleFrames[0][10] = 1;
        idleFrames[0][11] = 1;
        idleFrames[0][12] = 1;
        idleFrames[0][13] = 1;
        walkFrames = new int[][]{new int[14], {1, 1, 1, 2, 2, 2, 1, 1, 1, 3, 3, 3}, {1, 1, 4, 4, 4, 4, 4, 4},
                new int[]{1, 1, 1, 1, 1, 1, 1, 1}, new int[]{1, 1, 1, 1, 1, 1, 1, 1}};
        walkFrames[0][9] = 1;
        walkFrames[0][10] = 1;
        walkFrames[0][11] = 1;
        walkFrames[0][12] = 1;
        walkFrames[0][13] = 1;
        // Row 0 becomes six 0s, six 1s, six 2s and six 1s (24 entries). Rows 2 to 4 become three
        // 0s, three 1s, three 2s and three 1s (12 entries).
        attackFrames = new int[][]{new int[24], {3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5}, new int[12],
                new int[12], new int[12]};
        attackFrames[0][6] = 1;
        attackFrames[0][7] = 1;
        attackFrames[0][8] = 1;
        attackFrames[0][9] = 1;
        attackFrames[0][10] = 1;
        attackFrames[0][11] = 1;
        attackFrames[0][12] = 2;
        attackFrames[0][13] = 2;
        attackFrames[0][14] = 2;
        attackFrames[0][15] = 2;
        attackFrames[0][16] = 2;
        attackFrames[0][17] = 2;
        attackFrames[0][18] = 1;
        attackFrames[0][19] = 1;
        attackFrames[0][20] = 1;
        attackFrames[0][21] = 1;
        attackFrames[0][22] = 1;
        attackFrames[0][23] = 1;
        attackFrames[2][3] = 1;
        attackFrames[2][4] = 1;
        attackFrames[2][5] = 1;
        attackFrames[2][6] = 2;
        attackFrames[2][7] = 2;
        attackFrames[2][8] = 2;
        attackFrames[2][9] = 1;
        attackFrames[2][10] = 1;
        attackFrames[2][11] = 1;
        attackFrames[3][3] = 1;
        attackFrames[3][4] = 1;
        attackFrames[3][5] = 1;
        attackFrames[3][6] = 2;
        attackFrames[3][7] = 2;
        attackFrames[3][8] = 2;
        attackFrames[3][9] = 1;
        attackFrames[3][10] = 1;
        attackFrames[3][11] = 1;
        attackFrames[4][3] = 1;
        attackFrames[4][4] = 1;
        attackFrames[4][5] = 1;
        attackFrames[4][6] = 2;
        attackFrames[4][7] = 2;
        attackFrames[4][8] = 2;
        attackFrames[4][9] = 1;
        attackFrames[4][10] = 1;
        attackFrames[4][11] = 1;
        // Row 0 becomes six 0s, six 1s and six 2s, and rows 1 to 4 become three 0s, three 1s and
        // three 2s.
        castFrames = new int[][]{new int[18], new int[9], new int[9], new int[9], new int[9]};
        castFrames[0][6] = 1;
        castFrames[0][7] = 1;
        castFrames[0][8] = 1;
        castFrames[0][9] = 1;
        castFrames[0][10] = 1;
        castFrames[0][11] = 1;
        castFrames[0][12] = 2;
        castFrames[0][13] = 2;
        castFrames[0][14] = 2;
        castFrames[0][15] = 2;
        castFrames[0][16] = 2;
        castFrames[0][17] = 2;
        castFrames[1][3] = 1;
        castFrames[1][4] = 1;
        castFrames[1][5] = 1;
        castFrames[1][6] = 2;
        castFrames[1][7] = 2;
        castFrames[1][8] = 2;
        castFrames[2][3] = 1;
        castFrames[2][4] = 1;
        castFrames[2][5] = 1;
        castFrames[2][6] = 2;
        castFrames[2][7] = 2;
        castFrames[2][8] = 2;
        castFrames[3][3] = 1;
        castFrames[3][4] = 1;
        castFrames[3][5] = 1;
        castFrames[3][6] = 2;
        castFrames[3][7] = 2;
        castFrames[3][8] = 2;
        castFrames[4][3] = 1;
        castFrames[4][4] = 1;
        castFrames[4][5] = 1;
        castFrames[4][6] = 2;
        castFrames[4][7] = 2;
        castFrames[4][8] = 2;
        // Row 0 becomes five 0s then five 1s, and the other rows hold the same six-entry literal.
        deathFrames = new int[][]{new int[10], {2, 2, 3, 3, 4, 4}, {2, 2, 3, 3, 4, 4}, {2, 2, 3, 3, 4, 4}, {2, 2, 3, 3, 4, 4}};
        deathFrames[0][5] = 1;
        deathFrames[0][6] = 1;
        deathFrames[0][7] = 1;
        deathFrames[0][8] = 1;
        deathFrames[0][9] = 1;
        // Mode 0's default sequence: nine frames of row 0 then five of row 2, read by draw only
        // when idleOnly is set in state 0.
        idleTimings = new int[14];
        idleTimings[9] = 2;
        idleTimings[10] = 2;
        idleTimings[11] = 2;
        idleTimings[12] = 2;
        idleTimings[13] = 2;
        // Used as the default sequence for sprite kinds 55 and 56 in mode 21, where the sheet is
        // split into 7 rows, so only rows 5 and 6 are shown, in runs of six.
        frameDelays = new int[]{5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 6,
                6, 6, 6, 6, 6};

    }

    public static void initStatics() {
        Class229.add(60);
        buildTables();
    }

    /**
     * serverId is set before sendEvent because sendEvent uses it to look up the owner actor.
     */
    public Npc(short spawnSlot, short npcId, short kind, byte mode) {
        this.serverId = npcId;
        sendEvent(spawnSlot, kind, mode);
    }

    //sets up npc at specified spawn slot w/ mode
    public final void sendEvent(short spawnSlot, short kind, byte mode) {
        // Resets the NPC for a spawn slot, sprite kind and mode. frameDivisor is the number of
        // rows the sprite sheet is split into. For example, a sheet scaled to 90 pixels with
        // divisor 9 gives 10-pixel frames, so frame 3 starts at y 30.
        this.id = spawnSlot;
        this.mode = mode;
        this.spriteKind = kind;
        // The -1 sentinels make draw measure the sprite again, because the sprite kind or the
        // divisor may have changed.
        this.height = -1;
        this.width = -1;
        this.nameColor = 5;
        // The result may be null; update then retries the lookup every 100 ticks.
        this.owner = Actor.findActorAt(this.serverId, (byte) 0);
        this.animTick = 0;
        this.kind = 10;
        this.state = 0;
        this.setSpeed(5, 5);
        this.drawPriority = 1;
        this.attackOffset = 0;
        // Any mode not listed leaves frameTable, defaultFrames and frameDivisor as they were.
        switch (this.mode) {
            case 0:
                this.frameTable = idleFrames;
                this.defaultFrames = idleTimings;
                this.frameDivisor = 9;
                break;
            case 1:
                this.frameTable = FrameMonster.framesType15;
                this.defaultFrames = FrameMonster.framesType15[0];
                this.frameDivisor = 9;
                break;
            case 2:
                this.frameTable = walkFrames;
                this.defaultFrames = walkFrames[0];
                this.frameDivisor = 5;
                break;
            case 3:
            case 5:
                this.frameTable = attackFrames;
                this.defaultFrames = attackFrames[0];
                this.frameDivisor = 6;
                this.setSpeed(3, 3);
                this.heightOffset = 10;
                // A negative priority makes draw skip the ground marker.
                this.drawPriority = -1;
                this.attackOffset = 10;
                break;
            case 4:
                this.frameTable = castFrames;
                this.defaultFrames = castFrames[0];
                this.frameDivisor = 3;
                this.heightOffset = 20;
                this.attackOffset = 15;
                break;
            case 21:
                this.setSpeed(6, 6);
                this.frameTable = deathFrames;
                this.defaultFrames = deathFrames[0];
                // Sprite kinds 55 and 56 use a 7-row sheet with frameDelays as the default
                // sequence. Kind 56 also draws its marker at priority 0.
                if (this.spriteKind == 55 || this.spriteKind == 56) {
                    this.frameDivisor = 7;
                    this.defaultFrames = frameDelays;
                    if (this.spriteKind == 56) this.drawPriority = 0;
                } else {
                    this.frameDivisor = 5;
                }
                break;
        }
        // snapToSpawn runs after the switch, so it uses this mode's attackOffset.
        if (this.owner != null) {
            snapToSpawn();
        }
    }

    // npc-specific draw, with mode-based frame selection and priority handling
    public final void draw(Canvas2D c) {
        ScalableImage sprite;
        // The sprite is fetched on every draw, so a sheet that is still loading is picked up once
        // its image becomes available.
        final SpriteFrame img = SpriteCache.getSprite(this.spriteKind, SpriteCache.sprites1000, (short) 1000);
        // The marker is drawn before the owner check, so an NPC that is still unbound shows only
        // its marker.
        if (TileMap.pathMode != 4 && this.drawPriority >= 0) {
            drawMarker(c, this.x, -3, this.drawPriority);
        }
        if (this.owner == null) {
            return;
        }
        // In path mode 4 the NPC is hidden entirely while its owner is in state 4.
        if (TileMap.pathMode == 4 && this.owner.state == 4) {
            return;
        }
        int frameSet;
        // A state beyond the table's rows falls back to row 0. For example, state 5 with the
        // five-row idleFrames uses row 0.
        if ((frameSet = this.state) > frameTable.length-1) {
            frameSet = 0;
        }

        // Wraps animTick to the length of the sequence about to be read, keeping the index in
        // range. For example, animTick 14 on the 14-entry idleTimings becomes 0.
        if (this.idleOnly && this.state == 0) {
            if (this.animTick > defaultFrames.length-1) {
                this.animTick = 0;
            }
        } else if (this.animTick > this.frameTable[frameSet].length-1) {
            this.animTick = 0;
        }

        // While the image is missing, no body is drawn but the name still is, placed using the -1
        // height.
        if ((sprite = img.image) != null) {
            if (this.width < 0) {
                // Measured only once after each sendEvent, thanks to the width sentinel.
                this.height = ScalableImage.getScaledHeight(sprite.image) / frameDivisor;
                this.width = ScalableImage.getScaledWidth(sprite.image);
            }

            int frame;
            if (this.idleOnly &&  this.state == 0) {
                frame = this.defaultFrames[this.animTick];

            } else {
                frame = this.frameTable[frameSet][this.animTick];
            }
            // State 4 draws no body, only the name.
            if (this.state != 4) {
                // The source row starts at frame * height. The body is lifted by heightOffset and
                // by a tenth of the owner's verticalSpeed, and facing 2 selects transform 2.
                c.drawRegion(sprite, 0, frame * this.height, this.width, this.height,
                        this.facing == 2 ? 2 : 0, this.x,
                        this.y - this.heightOffset - this.owner.verticalSpeed / 10, 33);
            }
        }

        if (TileMap.pathMode != 4) {
            // The name sits 11 pixels above the top of the frame.
            PanelRenderer.drawStringWithBorder(c, this.owner.name, this.x,
                    this.y - this.heightOffset - 1 - this.height - 10, 2, (int) this.nameColor);
        }
    }

    // per-tick update: rebinds the owner actor when missing, otherwise moves and wanders
    public final void update() {
        if (this.owner == null) {
            // An NPC without an owner retries the lookup only on ticks divisible by 100, and it
            // does not move meanwhile.
            if (MainCanvas.tickCounter % 100 == 0) {
                this.owner = Actor.findActorAt(this.serverId, (byte) 0);
                if (this.owner != null) {
                    this.snapToSpawn();
                }
            }

        } else {

            // idleOnly is chosen again only at the start of an idle cycle, and it is set when
            // randomBelow(6) returns 0.
            if (this.animTick == 0 && this.state == 0) {
                if (Trig.randomBelow(6) == 0) {
                    this.idleOnly = true;
                } else {
                    this.idleOnly = false;
                }
            }
            // Velocity is applied before the animation advances and before moveTowardTarget runs.
            this.x += this.dx;
            this.y += this.dy;
            this.advanceAnim(true);
            moveTowardTarget();
            // A new command is pulled only when no action is running.
            if (this.currentAction == null) {
                this.pollNextCommand();
            }
            // An idle NPC considers a new target on every tick, while a walking NPC does so only
            // once it is within 24 of its target.
            if (this.state == 0) {
                this.chooseDestination();
            } else if (this.state == 1 && Actor.distanceBetween(this.x, this.y, this.targetX, this.targetY) <= 24) {
                this.chooseDestination();
            }
            // Once the NPC leaves state 0, draw goes back to the state's frameTable row.
            if (this.state != 0 && this.idleOnly) {
                this.idleOnly = false;
            }
        }
    }

    // npc wandering logic - adjust walk speed based on distance from the owner actor, pick a new target near it
    private void chooseDestination() {
        // While the owner is move-locked, neither position nor target changes.
        if (this.owner.moveLocked != 0) {
            return;
        }
        // path mode 4: stay beside the owner's mount
        if (TileMap.pathMode == 4) {
            // The NPC sits 30 pixels to one side of the mount, chosen by the mount's facing; for
            // example, mount x 100 facing 0 gives x 130. The target is set to that position so no
            // walk follows, and a walking state drops back to idle.
            if (this.owner.mount != null) {
                if (this.owner.mount.facing == 0) {
                    this.x = this.owner.mount.x + 30;
                } else {
                    this.x = this.owner.mount.x - 30;
                }

                this.y = this.owner.mount.y + 1;
                this.jumpHeight = 5;
                this.targetX = this.x;
                this.targetY = this.y;
                this.facing = this.owner.mount.facing;
            }
            if (this.state == 1) {
                this.state = 0;
            }
            return;
        }
        // Picks a speed tier by distance from the owner: over 250 uses 14, over 150 uses 8, and
        // over 100 uses the NPC's own speed. Nearer than that, it moves only when roll is below 2,
        // or when the distance is over 48 and roll is below 25. For example, distance 60 with roll
        // 10 moves, but distance 40 with roll 10 does not.
        int moved = 0;
        int dist = Actor.distanceBetween(this.x, this.y, this.owner.x, this.owner.y);
        int roll = Trig.randomBelow(100);
        if (dist > 250) {
            this.setSpeed(14, 14);
            moved = 1;
        }
        if (moved == 0 && dist > 150) {
            this.setSpeed(8, 8);
            moved = 1;
        }
        if (moved == 0 && dist > 100) {
            this.setSpeed(this.speed, this.speed);
            moved = 1;
        }
        if (moved == 0 && roll < 2) {
            this.setSpeed(this.speed, this.speed);
            moved = 1;
        }
        if (moved == 0 && dist > 48 && roll < 25) {
            this.setSpeed(this.speed, this.speed);
            moved = 1;
        }
        int tries = 0;
        if (moved != 0) {
            int candX;
            int candY;
            int flag;
            // Tries up to ten candidates around the owner and stops at walk flag 0 or 2. After ten
            // tries the last candidate is used whatever its flag.
            do {
                ++tries;
                candX = this.owner.x + Trig.randomSignedInRange(12, 48);
                candY = this.owner.y + Trig.randomSignedInRange(12, 24);
                // When walking, tries 1 to 4 fix the y offset at 12 above the owner, and tries 5
                // to 10 fix it at 12 below.
                if (this.state == 1) {
                    if (tries < 5) {
                        candY = this.owner.y - 12;
                    } else {
                        candY = this.owner.y + 12;
                    }
                }
            } while ((flag = MainCanvas.tileMap.getWalkFlag(candX, candY)) != 0 && flag != 2 && tries < 10);

            this.targetX = candX;
            this.targetY = candY;
        }
    }

    // positions npc near assigned actor with attack offset
    private void snapToSpawn() {
        this.x = this.owner.x;
        // The mode's attackOffset raises the NPC above its owner. For example, an owner at y 200
        // in attack mode places the NPC at y 190.
        this.y = this.owner.y - this.attackOffset;
        this.targetX = this.owner.x;
        this.targetY = this.owner.y - this.attackOffset;
        this.owner.hasSpawned = true;
        // The local player's companion gets name colour 0; others keep the 5 set in sendEvent.
        if (this.owner == GameScene.localPlayer) {
            this.nameColor = 0;
        }
    }

    public final void onHitHook() {
        // Only switches to state 2 and restarts the animation when not already in state 2 or 4, so
        // repeated hits don't restart it.
        if (state != 2 && state != 4) {
            this.state = 2;
            this.animTick = 0;
        }
    }

    public static void clears() {
        // After this, buildTables must run again before sendEvent uses modes 0, 2, 3, 4, 5 or 21,
        // and before such NPCs are drawn.
        idleFrames = null;
        walkFrames = null;
        attackFrames = null;
        castFrames = null;
        deathFrames = null;
        idleTimings = null;
        frameDelays = null;
    }
}
