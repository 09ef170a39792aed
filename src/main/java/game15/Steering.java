/*
 * Tracks a moving point and steers it. fitSize and fitSizeInto split an offset into equal steps
 * capped by speedLimit and store them in a Particle, or for fitSize with null in stepDx, stepDy
 * and maxAttempts, which advance then applies. steerToward homes on a Character2 one call at a
 * time, turning heading by at most 15 per call and speeding up to speedLimit, and calls onArrive
 * when done. applyTurn and setIdleTicks set the slide offset, cooldown and state of a character
 * whose canMove is false. drawSprite and lookupAngle map direction indexes through three 24-entry
 * tables.
 */
package game15;

/** Moves a point toward a target entity or along fixed steps. */
public class Steering {

    public int tickCounter = 0;
    public int startX;
    /** Tick limit after which steerToward gives up. */
    public int maxAttempts;
    /** The current X screen-coordinate of the steerer. */
    public int x;
    /** The current Y screen-coordinate of the steerer. */
    public int y;
    public int minDistance;
    public int maxDistance;
    public int stepCount;
    public int cellWidth;
    /** The maximum speed at which this path accelerates to. */
    public int speedLimit;
    public int stepDx;
    public int stepDy;
    public int gridCount;
    public int pathIndex;
    public int waypointCount;
    public int turnRate;
    public int priority = 0;
    public int lifetime;
    public byte moveMode = 0;
    public int startY;
    public int animFrame;
    public short weight;
    public byte direction;
    public int offsetX = 0;
    public int offsetY;
    public long lastUpdateTime;
    public int[] cellCosts;
    public boolean active;
    public boolean blocked;
    public boolean forceMove = false;
    public TileSprite northSprite;
    public TileSprite southSprite;
    public TileSprite eastSprite;
    public TileSprite westSprite;
    public TileSprite idleSprite;
    public Character2 owner;
    /**
     * Direction in the units returned by MathUtil.atan2, which steerToward compares with 15, 90
     * and 180.
     */
    public Character2 targetEntity;
    public boolean reversed;
    public byte speedMultiplier = 1;
    public Config listener;
    /**
     * Raised by each steerToward call and never reset here; exceeding maxAttempts ends steering.
     */
    public int attemptCount = 0;
    public int heading;
    public int velocityX;
    public int velocityY;
    /**
     * Raised by 2048 per steerToward call while below speedLimit, so it can overshoot by up to
     * 2047.
     */
    public int speed;
    /**
     * Per direction index 0 to 23, the first value passed to drawTile.
     */
    private int[] turnTable = new int[]{

            0, 0, 2, 1, 1, 2, 0, 0, 2, 1, 1, 2, 0, 0, 2, 1, 1, 2, 0, 0, 2, 1, 1, 2
    };
    /**
     * Per direction index 0 to 23, the frame value passed to drawTile.
     */
    private int[] spriteTable
            = new int[]{
            2, 2, 3, 3, 3, 4, 5, 5, 5, 5, 5, 1, 0, 0, 0, 0, 0,
            7, 6, 6, 6, 6, 6, 2
    };
    /**
     * Maps the angle buckets of lookupAngle to direction indexes.
     */
    private int[] angleTable
            = new int[]{

            12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 23, 22, 21, 20, 19, 18, 17, 16, 15, 14, 13
    };

    public void draw(Painter g) {
    }

    public void drawAt(Painter g, int x1, int y1) {
    }

    public boolean canMove() {
        return true;
    }

    /**
     * Move this particle to its next visual location along its defined
     * trajectory.
     */
    public void advance() {
        stepCount++;
        x += stepDx;
        y += stepDy;
    }

    public void setListener(Config i) {
    }

    /**
     * Splits the offset (i, j) into equal steps no longer than speedLimit and stores them in the
     * particle, or in this object when particle is null.
     *
     * @return the given particle
     */
    public final Particle fitSize(int i, int j, Particle particle) {
        // Zero components become 1 before the step count is derived from them.
        if (j == 0) {
            j = 1;
        }
        if (i == 0) {
            i = 1;
        }
        int k;
        // speedLimit must be nonzero; if distanceTo gives 5000 with speedLimit 1000, k is 5 and
        // offset (3000, 4000) becomes steps of (600, 800).
        if ((k = Character2.distanceTo(i, j) / speedLimit) == 0) {
            k = 1;
        }
        int fitWidth = i / k;
        int fitHeight = j / k;
        if (MathUtil.abs(fitWidth) > MathUtil.abs(i)) {
            fitWidth = i;
        }
        if (MathUtil.abs(fitHeight) > MathUtil.abs(j)) {
            fitHeight = j;
        }
        // The particle starts at this point with minDistance and maxDistance as its x bounds and
        // the step count k in originY.
        if (particle != null) {
            particle.x = x;
            particle.y = y;
            particle.velocityX = fitWidth;
            particle.velocityY = fitHeight;
            particle.minX = minDistance;
            particle.maxX = maxDistance;
            particle.originY = k;
        } else {
            // With no particle, the step count caps steerToward and the step is what advance
            // applies.
            maxAttempts = k;
            stepDx = fitWidth;
            stepDy = fitHeight;
        }
        return particle;
    }

    /**
     * Same split as fitSize, but the particle is always written and must not be null, with start
     * (p, l) and bounds (k, m) taken from the arguments.
     */
    public final Particle fitSizeInto(int i, int j, Particle particle, int p, int l, int k, int m) {
        if (j == 0) {
            j = 1;
        }
        if (i == 0) {
            i = 1;
        }
        int k1;
        if ((k1 = Character2.distanceTo(i, j) / speedLimit) == 0) {
            k1 = 1;
        }
        int fitWidth = i / k1;
        int fitHeight = j / k1;
        if (MathUtil.abs(fitWidth) > MathUtil.abs(i)) {
            fitWidth = i;
        }
        if (MathUtil.abs(fitHeight) > MathUtil.abs(j)) {
            fitHeight = j;
        }
        particle.x = p;
        particle.y = l;
        particle.velocityX = fitWidth;
        particle.velocityY = fitHeight;
        particle.minX = k;
        particle.maxX = m;
        particle.originY = k1;
        return particle;
    }

    /**
     * Returns true once finished, after calling onArrive, and false while still moving.
     */
    public final boolean steerToward(Character2 state) {
        if (state == null) {
            onArrive();
            return true;
        }
        int dx = state.x - x;
        // Aims at the target's vertical middle, half its height above state.y.
        int dy = state.y - (state.height >> 1) - y;
        attemptCount++;
        // Done when both offsets are below speedLimit/1000, e.g. within 8 px for a speedLimit of
        // 8000, or when the attempt limit is passed.
        if ((MathUtil.abs(dx) < speedLimit / 1000 && MathUtil.abs(dy) < speedLimit / 1000) || attemptCount > maxAttempts) {
            onArrive();
            return true;
        }
        int angle;
        // A close target more than 90 behind the heading is not turned toward; beyond 4096 squared
        // units, 64 px, the steerer always turns.
        if (MathUtil.abs((angle = MathUtil.atan2(dx, dy)) - heading) < 90 ||
                dx * dx + dy * dy > 256 << 4) {
            if (MathUtil.abs(angle - heading) < 15) {
                heading = angle;
            } else if ((angle - heading >= 0
                    && angle - heading < 180) ||
                    angle - heading < -180) {
                heading = MathUtil.normalizeAngle(heading +
                        15);
            } else {
                heading = MathUtil.normalizeAngle(heading -
                        15);
            }
        }
        if (speed < speedLimit) {
            speed += 256 << 3;
        }
        velocityX =
                speed * MathUtil.cos(heading) >> 10;
        velocityY =
                speed * MathUtil.sin(heading) >> 10;
        // + binds tighter than >>, so this is (dx + velocityX) >> 10.
        int k = dx + velocityX >> 10;
        x += k;
        int l = dy + velocityY >> 10;
        y += l;
        return false;
    }

    public void onStart() {
    }

    public void onArrive() {
    }

    /**
     * Acts only on a non-null character whose canMove is false; cooldown is set only when it is 0,
     * so a running cooldown is not extended.
     */
    public final void applyTurn(int actionCode, Character2 state) {
        if (state != null && !state.canMove()) {
            if (actionCode == -1) {
                state.slideOffset = 0;
            }
            if (actionCode == 0) {
                if (state.cooldown == 0) {
                    state.cooldown = 12;
                }
            } else if (actionCode == 1) {
                // Direction 0 slides toward negative x; any other direction slides toward positive
                // x.
                if (direction == 0) {
                    state.slideOffset = -4;
                } else {
                    state.slideOffset = 4;
                }
                if (state.cooldown == 0) {
                    state.cooldown = 16;
                }
            } else if (actionCode == 2) {
                if (direction == 0) {
                    state.slideOffset = -6;
                } else {
                    state.slideOffset = 6;
                }
                if (state.cooldown == 0) {
                    state.cooldown = 20;
                }
            }
            if (TileMap.worldState == 4) {
                state.slideOffset = 0;
            }
            if (state.type == 1 && (state.getLevel() == 9 || state.getLevel() == 8 || state.getLevel() == 19)) {
                state.slideOffset = 0;
            }
            // States 4 and 2, or no hp, clear the offset and cooldown and leave the state
            // unchanged.
            if (state.state == 4 || state.state == 2 || state.hp <= 0) {
                state.slideOffset = 0;
                state.cooldown = 0;
                return;
            }
            // Otherwise the character enters state 3 with its timer restarted.
            state.state = 3;
            state.stateTimer = 0;
            state.resetMotion();
            return;
        } else {
            return;
        }
    }

    /**
     * Unlike applyTurn, this always overwrites cooldown, and states 4 and 2 keep their state.
     */
    public static void setIdleTicks(int ticks, Character2 mob) {
        if (mob != null && !mob.canMove()) {
            mob.cooldown = ticks;
            if (mob.state == 4 || mob.state == 2) {
                return;
            }
            mob.state = 3;
            mob.stateTimer = 0;
        }
    }

    /**
     * Draws one frame of the tile sprite for the given direction index.
     *
     * @param painter the drawing context used to render
     * @param tile    the sprite to draw
     * @param state0  the direction index
     * @param cx      the x coordinate to use
     * @param cy      the y coordinate to use
     */
    public final void drawSprite(Painter painter, TileSprite tile, int state0, int cx, int cy) {
        // state0 must lie in 0 to 23, the length of both tables.
        tile.drawTile(turnTable[state0], cx, cy, spriteTable[state0], 3, painter);
    }

    /**
     * Angles in (15, 345] use bucket (angle-15)/15+1, so 100 gives bucket 6 and value 6; the
     * largest, 345, gives bucket 23, and all other angles give 12.
     */
    public final int lookupAngle(int angle) {
        int a;
        if (angle > 15 && angle <= 345) {
            int j;
            if ((j = (angle - 15) / 15 + 1) > 24) {
                j = 24;
            }
            a = angleTable[j];
        } else {
            a = 12;
        }
        return a;
    }

    public final void updateDirection() {
        // Direction 2 when x is left of minDistance, otherwise 0.
        direction = 0;
        if (x < minDistance) {
            direction = 2;
        }
    }
}
