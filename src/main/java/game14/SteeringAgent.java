package game14;

public class SteeringAgent {

    public int x;
    public int y;
    public int scale;
    public int heading;
    public int stepCount;
    public int maxSteps;
    public int speedX;
    public int speedY;
    public int targetHeading;
    public int sweepAngle;
    public int stuckCount;
    public int unusedLimit;
    public int stepSize;
    public int currentSpeed;
    public int currentAngle;
    public int lastTurn;
    public int pathIndex;
    public int steps;
    public int minY;
    public int maxX;
    public int pathLength;
    public int pauseTicks;
    public int tickCount;
    public int active;
    public int turnCount;
    public short subType;
    public byte mode;
    public byte facing;
    public byte speedScale;
    public Animation imageNorth;
    public Animation imageEast;
    public Animation imageSouth;
    public Animation imageWest;
    public Animation imageIdle;
    public Character target;
    public Character previousTarget;
    public ObjectList effect;
    public int[] waypoints;
    public int deltaX;
    public int deltaY;
    /**
     * Frame-indexed tables: drawFrame passes turnRates and turnRadii entries to Animation.draw,
     * and frameForAngle maps through speedCurve.
     */
    private int[] turnRates;
    private int[] turnRadii;
    private int[] speedCurve;
    public boolean arrived;
    public boolean moving;
    public boolean blocked;
    public boolean visible;
    public long lastMoveTime;
    
    {
        visible = false;
        mode = 0;
        facing = 0;
        // scale is not set here; it must be non-zero before computeScaledSize runs, since that
        // method divides by it.
        speedScale = 1;
        tickCount = 0;
        stepCount = 0;
        active = 0;
        pathLength = 0;
        // Entries not assigned below stay 0.
        final int[] turnRates = new int[24];
        turnRates[2] = 2;
        turnRates[3] = 1;
        turnRates[4] = 1;
        turnRates[5] = 2;
        turnRates[8] = 2;
        turnRates[9] = 1;
        turnRates[10] = 1;
        turnRates[11] = 2;
        turnRates[14] = 2;
        turnRates[15] = 1;
        turnRates[16] = 1;
        turnRates[17] = 2;
        turnRates[20] = 2;
        turnRates[21] = 1;
        turnRates[22] = 1;
        turnRates[23] = 2;
        this.turnRates = turnRates;
        final int[] turnRadii = new int[24];
        turnRadii[0] = 2;
        turnRadii[1] = 2;
        turnRadii[2] = 3;
        turnRadii[3] = 3;
        turnRadii[4] = 3;
        turnRadii[5] = 4;
        turnRadii[6] = 5;
        turnRadii[7] = 5;
        turnRadii[8] = 5;
        turnRadii[9] = 5;
        turnRadii[10] = 5;
        turnRadii[11] = 1;
        turnRadii[17] = 7;
        turnRadii[18] = 6;
        turnRadii[19] = 6;
        turnRadii[20] = 6;
        turnRadii[21] = 6;
        turnRadii[22] = 6;
        turnRadii[23] = 2;
        this.turnRadii = turnRadii;
        final int[] speedCurve = new int[24];
        speedCurve[0] = 12;
        speedCurve[1] = 11;
        speedCurve[2] = 10;
        speedCurve[3] = 9;
        speedCurve[4] = 8;
        speedCurve[5] = 7;
        speedCurve[6] = 6;
        speedCurve[7] = 5;
        speedCurve[8] = 4;
        speedCurve[9] = 3;
        speedCurve[10] = 2;
        speedCurve[11] = 1;
        speedCurve[13] = 23;
        speedCurve[14] = 22;
        speedCurve[15] = 21;
        speedCurve[16] = 20;
        speedCurve[17] = 19;
        speedCurve[18] = 18;
        speedCurve[19] = 17;
        speedCurve[20] = 16;
        speedCurve[21] = 15;
        speedCurve[22] = 14;
        speedCurve[23] = 13;
        this.speedCurve = speedCurve;
    }
    
    public boolean isActive() {
        return true;
    }

    /**
     * Takes one step along speedX and speedY. It does not check maxSteps, so stopping is left to
     * the caller.
     */
    public void advance() {
        ++steps;
        x += speedX;
        y += speedY;
    }

    public void draw(final Painter painter) {
    }

    public void drawAt(final Painter painter, final int n, final int drawY) {
    }

    public void onStart() {
    }

    public void applyEffect(final ObjectList list) {
    }

    public void onStop() {
    }

    /**
     * Zero components become 1, so the direction is never zero. The step count is magnitude
     * divided by scale, at least 1, and each velocity component is its displacement divided by
     * that count. For example, dx 300, dy 400, scale 100 and a magnitude of 500 give 5 steps of
     * (60, 80). Integer division can leave a shortfall: dx 301 still moves 300. With a null
     * particle the results go into maxSteps, speedX and speedY; otherwise the particle is seeded
     * from this agent's position, with minY and maxX as its start.
     */
    public final Particle computeScaledSize(final int dx, final int dy, final Particle particle) {
        int ny;
        if ((ny = dy) == 0) {
            ny = 1;
        }
        int nx;
        if ((nx = dx) == 0) {
            nx = 1;
        }
        int stepTotal = Character.magnitude(nx, ny) / scale;
        if (stepTotal == 0) {
            stepTotal = 1;
        }
        int vx = nx / stepTotal;
        int vy = ny / stepTotal;
        if (TrigMath.absValue(vx) > TrigMath.absValue(nx)) {
            vx = nx;
        }
        if (TrigMath.absValue(vy) > TrigMath.absValue(ny)) {
            vy = ny;
        }
        if (particle != null) {
            particle.positionX = x;
            particle.positionY = y;
            particle.velocityX = vx;
            particle.velocityY = vy;
            particle.startX = minY;
            particle.startY = maxX;
            particle.originY = stepTotal;
        } else {
            maxSteps = stepTotal;
            speedX = vx;
            speedY = vy;
        }
        return particle;
    }

    /**
     * Uses the same step maths, but the particle must be non-null, its position and start come
     * from the arguments, and this agent is left unchanged.
     */
    public final Particle computeScaledSizeTo(final int dx, final int dy, final Particle particle, final int fromX, final int fromY, final int baseX, final int baseY) {
        int ny;
        if ((ny = dy) == 0) {
            ny = 1;
        }
        int nx;
        if ((nx = dx) == 0) {
            nx = 1;
        }
        int stepTotal = Character.magnitude(nx, ny) / scale;
        if (stepTotal == 0) {
            stepTotal = 1;
        }
        int vx = nx / stepTotal;
        int vy = ny / stepTotal;
        if (TrigMath.absValue(vx) > TrigMath.absValue(nx)) {
            vx = nx;
        }
        if (TrigMath.absValue(vy) > TrigMath.absValue(ny)) {
            vy = ny;
        }
        particle.positionX = fromX;
        particle.positionY = fromY;
        particle.velocityX = vx;
        particle.velocityY = vy;
        particle.startX = baseX;
        particle.startY = baseY;
        particle.originY = stepTotal;
        return particle;
    }
    
    /**
     * Returns true once finished, after calling onStop, and false while still moving. The aim
     * point is the target's vertical middle, posY minus half its height.
     */
    public final boolean steerToward(final Character aTarget) {
        if (aTarget == null) {
            onStop();
            return true;
        }
        final int dx = aTarget.posX - x;
        final int dy = aTarget.posY - (aTarget.height >> 1) - y;
        ++stepCount;
        // Finishes when both axes are within scale/1000 (for example, 20 units at scale 20000), or
        // after maxSteps calls; && binds tighter than ||.
        if (TrigMath.absValue(dx) < scale / 1000 && TrigMath.absValue(dy) < scale / 1000 || stepCount > maxSteps) {
            onStop();
            return true;
        }
        int angle;
        // turn towards the target by at most 15 degrees per step
        if (TrigMath.absValue((angle = TrigMath.atan2(dx, dy)) - currentAngle) < 90 || (dx * dx + dy * dy) > 64 * 64) {
            if (TrigMath.absValue(angle - currentAngle) < 15) {
                currentAngle = angle;
            } else if (angle - currentAngle >= 0 && angle - currentAngle < 180 || angle - currentAngle < -180) {
                currentAngle = TrigMath.normalizeAngle(currentAngle + 15);
            } else {
                currentAngle = TrigMath.normalizeAngle(currentAngle - 15);
            }
        }
        // Speed ramps up by 2048 per call until it reaches scale, and can overshoot it by up to
        // 2047.
        if (currentSpeed < scale) {
            currentSpeed += 2048;
        }
        deltaX = currentSpeed * TrigMath.cos(currentAngle) >> 10;
        deltaY = currentSpeed * TrigMath.sin(currentAngle) >> 10;
        // The shift applies to the whole sum, because + binds tighter than >>, so the position
        // moves by the raw offset plus the heading term, scaled down together.
        x += dx + deltaX >> 10;
        y += dy + deltaY >> 10;
        return false;
    }

    /**
     * frame must be 0 to 23. Any Animation can be passed; the parameter named imageWest shadows
     * the field.
     */
    public final void drawFrame(final Painter painter, final Animation imageWest, final int frame, final int drawX, final int drawY) {
        imageWest.draw(turnRates[frame], drawX, drawY, turnRadii[frame], 3, painter);
    }

    /**
     * Angles above 15 and up to 345 fall into buckets of 15 degrees, which speedCurve then maps;
     * all other angles give 12. For example, 100 gives bucket 6, which maps to 6, and 345 gives
     * bucket 23, which maps to 13.
     */
    public final int frameForAngle(final int n) {
        int length;
        if (n > 15 && n <= 345) {
            length = (n - 15) / 15 + 1;
            if (length > 24) {
                length = 24;
            }
            length = speedCurve[length];
        } else {
            length = 12;
        }
        return length;
    }

    /**
     * facing is 2 when x is left of minY and 0 otherwise; setMovementMode pushes targets towards
     * negative X when facing is 0.
     */
    public final void updateFacing() {
        facing = 0;
        if (x < minY) {
            facing = 2;
        }
    }

    /**
     * Mode -1 only zeroes the X push. Mode 0 sets a time of 12 with no push, mode 1 pushes 4 for
     * 16, and mode 2 pushes 6 for 20. A time is only set when the current one is 0, so an ongoing
     * knockback is not extended. Path mode 4 and kind-1 targets of model type 8, 9 or 19 cancel
     * the push. A living target not in state 2 or 4 enters state 3 with its timer reset; otherwise
     * both knockback fields are cleared.
     */
    public final void setMovementMode(final int moveMode, final Character aTarget) {
        if (aTarget != null && !aTarget.isDisabled()) {
            if (moveMode == -1) {
                aTarget.knockbackX = 0;
            }
            if (moveMode == 0) {
                if (aTarget.knockbackTime == 0) {
                    aTarget.knockbackTime = 12;
                }
            } else if (moveMode == 1) {
                if (facing == 0) {
                    aTarget.knockbackX = -4;
                } else {
                    aTarget.knockbackX = 4;
                }
                if (aTarget.knockbackTime == 0) {
                    aTarget.knockbackTime = 16;
                }
            } else if (moveMode == 2) {
                if (facing == 0) {
                    aTarget.knockbackX = -6;
                } else {
                    aTarget.knockbackX = 6;
                }
                if (aTarget.knockbackTime == 0) {
                    aTarget.knockbackTime = 20;
                }
            }
            if (TileMap.pathMode == 4) {
                aTarget.knockbackX = 0;
            }
            if (aTarget.kind == 1 && (aTarget.getModelType() == 9 || aTarget.getModelType() == 8 || aTarget.getModelType() == 19)) {
                aTarget.knockbackX = 0;
            }
            if (aTarget.state != 4 && aTarget.state != 2 && aTarget.hp > 0) {
                aTarget.state = 3;
                aTarget.stateTimer = 0;
                aTarget.refreshState();
                return;
            }
            aTarget.knockbackX = 0;
            aTarget.knockbackTime = 0;
        }
    }

    /**
     * The argument overwrites knockbackTime unconditionally, unlike setMovementMode. State 3 is
     * applied without the hp check and without refreshState.
     */
    public static void setMoveStatus(final int lastMoveTime, final Character aTarget) {
        if (aTarget != null && !aTarget.isDisabled()) {
            aTarget.knockbackTime = lastMoveTime;
            if (aTarget.state != 4 && aTarget.state != 2) {
                aTarget.state = 3;
                aTarget.stateTimer = 0;
            }
        }
    }
}
