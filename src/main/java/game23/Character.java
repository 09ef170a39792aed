/*
 * Animates and draws a companion sprite that follows a target character found by id. The
 * constructor's init picks frame tables by variant and, if the target already exists, places the
 * sprite on it. onShow then moves the sprite each tick and calls retarget to choose a walkable
 * destination near the target. renderIfVisible picks a frame from the table row for the current
 * state and draws it with the target's label. The static frame tables are built once when the
 * class loads and are shared by every instance.
 */
package game23;

public final class Character extends Monster {

    static {
        Static.regClass(45);
        initStaticData();
    }

    /**
     * Each table has one row per state; each entry is a frame number, counted from the top of a
     * vertical sprite strip, shown at that frameIndex.
     */
    public static int[][] idleFrames5;
    private static int[][] walkFrames3;
    private static int[][] jumpFrames;
    private static int[][] fallFrames;
    public static int[][] climbFrames;
    private static int[] standFrames;
    public static int[] sequenceFrames;

    public static void initFrameTables() {
        int[][] frames5 = {
            {0,0,0,0,0,0,0,0,0, 1,1,1,1,1},  // row0
            {3,3,3, 4,4,4, 5,5,5, 6,6,6},    // row1
            {7,7,7,7,7, 8,8,8},              // row2
            {2,2,2,2,2,2,2,2,2,2},           // row3
            {2,2,2,2,2,2,2,2,2,2}            // row4
        };
        idleFrames5 = frames5;

        int[][] frames3 = {
            {0,0,0,0,0,0,0,0,0, 1,1,1,1,1},  // row0
            {1,1,1, 2,2,2, 1,1,1, 3,3,3},    // row1
            {1,1, 4,4,4,4,4,4},              // row2
            {1,1,1,1,1,1,1,1},               // row3
            {1,1,1,1,1,1,1,1}                // row4
        };
        walkFrames3 = frames3;

        int[][] frames6 = {
            {0,0,0,0,0,0, 1,1,1,1,1,1, 2,2,2,2,2,2, 1,1,1,1,1,1}, // row0
            {3,3,3,3,3,3, 4,4,4,4,4,4, 5,5,5,5,5,5},              // row1
            {0,0,0, 1,1,1, 2,2,2, 1,1,1},                          // row2
            {0,0,0, 1,1,1, 2,2,2, 1,1,1},                          // row3
            {0,0,0, 1,1,1, 2,2,2, 1,1,1}                           // row4
        };
        jumpFrames = frames6;

        int[][] frames3b = {
            {0,0,0,0,0,0, 1,1,1,1,1,1, 2,2,2,2,2,2},
            {0,0,0, 1,1,1, 2,2,2},
            {0,0,0, 1,1,1, 2,2,2},
            {0,0,0, 1,1,1, 2,2,2},
            {0,0,0, 1,1,1, 2,2,2}
        };
        fallFrames = frames3b;

        int[][] climb = {
            {0,0,0,0,0, 1,1,1,1,1},
            {2,2, 3,3, 4,4},
            {2,2, 3,3, 4,4},
            {2,2, 3,3, 4,4},
            {2,2, 3,3, 4,4}
        };
        climbFrames = climb;

        // Alternative idle sequence for variant 0, played in state 0 when randomFlag is set.
        standFrames = new int[]{0,0,0,0,0,0,0,0,0, 2,2,2,2,2};

        // Replaces climbFrames[0] as activeFrames for sprites 55 and 56 of variant 21, which use a
        // seven-frame strip.
        sequenceFrames = new int[]{
            5,5,5,5,5,5, 6,6,6,6,6,6, 5,5,5,5,5,5, 6,6,6,6,6,6,
            5,5,5,5,5,5, 6,6,6,6,6,6
        };
    }

    public static void initStaticData() {
        InitTracker.add(60);
        initFrameTables();
    }

    public Character(short newId, short newTargetId, short newSpriteId, byte newVariant) {
        targetId = newTargetId;
        init(newId, newSpriteId, newVariant);
    }

    public final void init(short newId, short newSpriteId, byte newVariant) {
        id = newId;
        variant = newVariant;
        spriteId = newSpriteId;
        frameWidth = -1;
        frameHeight = -1;
        healthValue = 5;
        // This is set before spawnAt, so the first placement is raised by 15 for variant 4, by 10
        // for variants 3 and 5, and by 0 otherwise; it is reset below and set again per variant.
        spawnOffset = newVariant == 4 ? 15 : (newVariant == 3 || newVariant == 5 ? 10 : 0);
        target = Character2.findCharacter(targetId, (byte)0);
        if (target != null) spawnAt();

        frameIndex = 0;
        radius = 10;
        state = 0;
        setSize(5, 5);
        renderLayer = 1;
        spawnOffset = 0;

        // Cases that return keep their own frameCount; variant 2, and variant 21 with any other
        // sprite, leave the switch and get a five-frame strip. An unlisted variant returns with no
        // frame table assigned here.
        switch (newVariant) {
            case 0:
                frameTable = idleFrames5;
                activeFrames = standFrames;
                frameCount = 9;
                return;
            case 1:
                frameTable = Monster2.chargeFrames;
                activeFrames = Monster2.chargeFrames[0];
                frameCount = 9;
                return;
            case 2:
                frameTable = walkFrames3;
                activeFrames = walkFrames3[0];
                break;
            case 3:
            case 5:
                frameTable = jumpFrames;
                activeFrames = jumpFrames[0];
                frameCount = 6;
                setSize(3, 3);
                barOffset = 10;
                renderLayer = -1;
                spawnOffset = 10;
                return;
            case 4:
                frameTable = fallFrames;
                activeFrames = fallFrames[0];
                frameCount = 3;
                barOffset = 20;
                spawnOffset = 15;
                return;
            case 21:
                setSize(6, 6);
                frameTable = climbFrames;
                activeFrames = climbFrames[0];
                if (newSpriteId == 55 || newSpriteId == 56) {
                    frameCount = 7;
                    activeFrames = sequenceFrames;
                    if (newSpriteId == 56) {
                        renderLayer = 0;
                        return;
                    }
                    return;
                }
                break;
            default:
                return;
        }
        frameCount = 5;
    }

    public final void renderIfVisible(ScaledGraphics g) {
        SpriteInfo sprite = SpriteCache.getSprite(spriteId, SpriteCache.fireImages, (short)1000);

        // Variants 3 and 5 set renderLayer to -1, so they draw no shadow.
        if (TileMap.pathMode != 4 && renderLayer >= 0) {
            drawShadow(g, x, -3, renderLayer);
        }

        if (target == null) return;

        if (TileMap.pathMode == 4 && target.state == 4) return;

        // The state picks the row, and a state past the last row falls back to row 0; a frameIndex
        // past the end of the sequence wraps to 0.
        int row = state;
        if (row > frameTable.length - 1) row = 0;

        if (randomFlag && state == 0) {
            if (frameIndex > activeFrames.length - 1) frameIndex = 0;
        } else {
            if (frameIndex > frameTable[row].length - 1) frameIndex = 0;
        }

        if (sprite.image != null) {
            // frameWidth starts at -1, so the strip is measured once the image has loaded. Each
            // frame is the image height divided by frameCount, e.g. a 180-pixel strip with
            // frameCount 9 gives 20-pixel frames.
            if (frameWidth < 0) {
                frameHeight = LoadedImage.scaledHeight(sprite.image.image) / frameCount;
                frameWidth = LoadedImage.scaledWidth(sprite.image.image);
            }

            int frame;
            if (randomFlag && state == 0) {
                frame = activeFrames[frameIndex];
            } else {
                frame = frameTable[row][frameIndex];
            }

            if (state != 4) {
                // Facing 2 selects transform 2. The sprite is raised by barOffset and by a tenth
                // of the target's verticalSpeed.
                g.drawRegion(sprite.image, 0, frame * frameHeight,
                        frameWidth, frameHeight,
                        facing == 2 ? 2 : 0,
                        x, y - barOffset - target.verticalSpeed / 10, 33);
            }
        }

        if (TileMap.pathMode != 4) {
            // The label sits 10 pixels above the frame's top edge; healthValue is passed last and
            // is 0 when following the local player.
            PanelRenderer.drawTextAtStyle(g, target.label,
                    x, y - barOffset - 1 - frameHeight - 10, 2, (int)healthValue);
        }
    }

    public final void onShow() {
        // Until a target is found, the lookup is retried only on every 100th frame and the sprite
        // does not move.
        if (target == null) {
            if (GameCanvas.frameCount % 100 == 0) {
                target = Character2.findCharacter(targetId, (byte)0);
                if (target != null) spawnAt();
            }
            return;
        }

        // At the start of each idle cycle, a 1-in-6 roll decides whether this cycle plays
        // activeFrames instead of the state-0 row.
        if (frameIndex == 0 && state == 0) {
            if (TrigMath.randomBelow(6) == 0) randomFlag = true;
            else randomFlag = false;
        }

        x += dx;
        y += dy;
        updateCounters(true);
        updateMovement();

        if (task == null) acquireTask();

        // Idle sprites reconsider their destination every tick; walking ones do so only once
        // within 24 of their current destination.
        if (state == 0) {
            retarget();
        } else if (state == 1 && Character2.distanceBetween(x, y, targetX, targetY) <= 24) {
            retarget();
        }

        // randomFlag only has meaning in the idle state.
        if (state != 0 && randomFlag) randomFlag = false;
    }

    private void retarget() {
        if (target.frozen != 0) return;

        // In path mode 4 the sprite snaps 30 pixels to the right of the target's mount when the
        // mount faces 0, otherwise 30 to the left. Its destination is set to that same point, so
        // it does not walk.
        if (TileMap.pathMode == 4) {
            if (target.mount != null) {
                if (target.mount.facing == 0) x = target.mount.x + 30;
                else x = target.mount.x - 30;
                y = target.mount.y + 1;
                jumpHeight = 5;
                targetX = x;
                targetY = y;
                facing = target.mount.facing;
            }
            if (state == 1) state = 0;
            return;
        }

        int distance = Character2.distanceBetween(x, y, target.x, target.y);
        int roll = TrigMath.randomBelow(100);
        boolean moving = false;

        // Speed tiers are checked from far to near and the first match wins: beyond 250 sets 14,
        // beyond 150 sets 8, beyond 100 sets moveSpeed. Closer than that it moves only on a roll
        // below 2, or below 25 when farther than 48. For example, a distance of 200 fails the
        // first test and sets 8.
        if (distance > 250) {
            setSize(14, 14);
            moving = true;
        }
        if (!moving && distance > 150) {
            setSize(8, 8);
            moving = true;
        }
        if (!moving && distance > 100) {
            setSize(moveSpeed, moveSpeed);
            moving = true;
        }
        if (!moving && roll < 2) {
            setSize(moveSpeed, moveSpeed);
            moving = true;
        }
        if (!moving && distance > 48 && roll < 25) {
            setSize(moveSpeed, moveSpeed);
            moving = true;
        }

        if (moving) {
            int attempts = 0;
            int tile;
            // distance and roll now hold the candidate point near the target
            do {
                attempts++;
                distance = target.x + TrigMath.randomSignedInRange(12, 48);
                roll = target.y + TrigMath.randomSignedInRange(12, 24);
                // While walking, attempts 1 to 4 aim at target.y - 12 and later attempts at
                // target.y + 12.
                if (state == 1) {
                    if (attempts < 5) roll = target.y - 12;
                    else roll = target.y + 12;
                }
                // Tiles 0 and 2 end the search; after 10 attempts the last candidate is used
                // whatever its tile.
                tile = GameCanvas.loginScreen.getWalkable(distance, roll);
            } while (tile != 0 && tile != 2 && attempts < 10);

            targetX = distance;
            targetY = roll;
        }
    }

    private void spawnAt() {
        // The destination equals the new position, so the sprite starts at rest.
        x = target.x;
        y = target.y - spawnOffset;
        targetX = target.x;
        targetY = target.y - spawnOffset;
        target.targetSet = true;
        if (target == GameScreen2.localPlayer) healthValue = 0;
    }

    public final void resetAnimation() {
        // A sprite already in state 2 or 4 is left alone, so its sequence is not restarted.
        if (state != 2 && state != 4) {
            state = 2;
            frameIndex = 0;
        }
    }

    public static void clears() {
        // After this, initFrameTables must run again before any instance is initialised or drawn,
        // since both read these tables.
        idleFrames5 = null;
        walkFrames3 = null;
        jumpFrames = null;
        fallFrames = null;
        climbFrames = null;
        standFrames = null;
        sequenceFrames = null;
    }

}
