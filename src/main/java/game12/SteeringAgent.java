/*
 * Base type for moving effects. tick advances the position by stepX and stepY, and computeSize
 * splits a displacement into per-tick steps of roughly unitScale each, stored either on this agent
 * or on a Particle. steerToward homes on a character by turning heading at most 15 degrees per
 * call and ramping speedScale, and returns true once it stops. setMode and setMoveMode apply
 * knockback and sliding to a hit character. drawLayer and lookupDelay map a 24-direction index to
 * animation frames. paint, paintAt, apply, onStart and onStop do nothing here and exist for
 * subclasses.
 */
package game12;

public class SteeringAgent  {
    public int phase = 0;
    public int baseSpeed;
    public int maxSteps;
    public int posX;
    public int posY;
    public int limitX;
    public int limitY;
    public int tickCount;
    public int pathCount;
    public int unitScale;
    public int stepX;
    public int stepY;
    public int spread;
    public int rank;
    public int frameDelay;
    public int frameLimit;
    public int anchorX = 0;
    public int anchorY;
    public byte layer = 0;
    public int offsetX;
    public int offsetY;
    public short weight;
    public byte facing;
    public int lockState = 0;
    public int radius;
    public long lastTime;
    public int[] scratch;
    public boolean enabled;
    public boolean paused;
    public boolean locked = false;
    public SpriteAnimation primaryLayer;
    public SpriteAnimation secondLayer;
    public SpriteAnimation thirdLayer;
    public SpriteAnimation fourthLayer;
    public SpriteAnimation fifthLayer;
    public Character2 anchorTarget;
    public Character2 focusTarget;
    public boolean arrived;
    public byte scaleStep = 1;
    public ObjectList route;
    public int stepCount = 0;
    public int heading;
    public int velocityDx;
    public int velocityDy;
    public int speedScale;

    public SteeringAgent() {
    }

    public void paint(CanvasPainter painter) {
        
    }

    public void paintAt(CanvasPainter painter, int x, int y) {
        
    }

    public boolean isActive() {
        return true;
    }

    public void tick() {
        this.tickCount++;
        this.posX += this.stepX;
        this.posY += this.stepY;
    }

    
    public void apply(ObjectList linked) {
        
    }

    
    /**
     * Zero components become 1, and steps is distance divided by unitScale with a minimum of 1.
     * For example, dx 300, dy 400 and unitScale 100 give 5 steps if distance returns 500, so the
     * per-step velocity is (60, 80). With a null particle the results go to maxSteps, stepX and
     * stepY and null is returned. Otherwise the particle gets this agent's position, limitX and
     * limitY as its start, and the step count in accelY.
     */
    public final Particle computeSize(int dx, int dy, Particle particle) {
        int steps;
        if (dy == 0) {
            dy = 1;
        }

        if (dx == 0) {
            dx = 1;
        }

        if ((steps = Character2.distance(dx, dy) / this.unitScale) == 0) {
            steps = 1;
        }

        int velX = dx / steps;
        int velY = dy / steps;
        if (MathUtil.abs(velX) > MathUtil.abs(dx)) {
            velX = dx;
        }

        if (MathUtil.abs(velY) > MathUtil.abs(dy)) {
            velY = dy;
        }

        if (particle != null) {
            particle.posX = this.posX;
            particle.posY = this.posY;
            particle.velX = velX;
            particle.velY = velY;
            particle.startX = this.limitX;
            particle.startY = this.limitY;
            particle.accelY = steps;
        } else {
            this.maxSteps = steps;
            this.stepX = velX;
            this.stepY = velY;
        }

        return particle;
    }

    
    /**
     * Performs the same split as computeSize, but particle must be non-null, and its position and
     * start come from the arguments.
     */
    public final Particle computeSizeAt(int dx, int dy, Particle particle, int x, int y, int startX, int startY) {
        int steps;
        if (dy == 0) {
            dy = 1;
        }

        if (dx == 0) {
            dx = 1;
        }

        if ((steps = Character2.distance(dx, dy) / this.unitScale) == 0) {
            steps = 1;
        }

        int velX = dx / steps;
        int velY = dy / steps;
        if (MathUtil.abs(velX) > MathUtil.abs(dx)) {
            velX = dx;
        }

        if (MathUtil.abs(velY) > MathUtil.abs(dy)) {
            velY = dy;
        }

        particle.posX = x;
        particle.posY = y;
        particle.velX = velX;
        particle.velY = velY;
        particle.startX = startX;
        particle.startY = startY;
        particle.accelY = steps;
        return particle;
    }

    
    /**
     * Aims at the destination's position raised by half its height. The agent stops, calling
     * onStop and returning true, when both offsets fall below unitScale / 1000 or when stepCount
     * exceeds maxSteps.
     */
    public final boolean steerToward(Character2 destination) {
        if (destination == null) {
            this.onStop();
            return true;
        } else {
            int dx = destination.posX - this.posX;
            int dy = destination.posY - (destination.height >> 1) - this.posY;
            this.stepCount++;
            if ((MathUtil.abs(dx) >= this.unitScale / 1000 || MathUtil.abs(dy) >= this.unitScale / 1000) && this.stepCount <= this.maxSteps) {
                int angle;
                // Heading changes only when the target direction is within 90 degrees of it or the
                // squared distance exceeds 4096; otherwise the agent keeps its course. It snaps
                // when within 15 degrees, and otherwise turns 15 degrees toward the shorter side,
                // where the below -180 case handles wraparound.
                if (MathUtil.abs((angle = MathUtil.atan2(dx, dy)) - this.heading) < 90 || dx * dx + dy * dy > 4096) {
                    if (MathUtil.abs(angle - this.heading) < 15) {
                        this.heading = angle;
                    } else if (angle - this.heading >= 0 && angle - this.heading < 180 || angle - this.heading < -180) {
                        this.heading = MathUtil.normalizeAngle(this.heading + 15);
                    } else {
                        this.heading = MathUtil.normalizeAngle(this.heading - 15);
                    }
                }

                // Grows by 2048 per call while below unitScale, so it can end up to 2047 above
                // unitScale.
                if (this.speedScale < this.unitScale) {
                    this.speedScale += 2048;
                }

                // Shifting right by 10 scales the trig products down. Because + binds tighter than
                // >>, each move below is (offset + velocity) >> 10, so both the remaining gap and
                // the velocity push the position.
                this.velocityDx = this.speedScale * MathUtil.cos(this.heading) >> 10;
                this.velocityDy = this.speedScale * MathUtil.sin(this.heading) >> 10;
                int moveStep = dx + this.velocityDx >> 10;
                this.posX += moveStep;
                moveStep = dy + this.velocityDy >> 10;
                this.posY += moveStep;
                return false;
            } else {
                this.onStop();
                return true;
            }
        }
    }

    
    public void onStart() {
        
    }

    
    public void onStop() {
        
    }

    
    /**
     * Mode -1 clears the slide. Mode 0 sets knockback 12. Mode 1 sets slide ±4 with knockback 16,
     * and mode 2 sets ±6 with knockback 20. Knockback is set only when it is currently 0, and the
     * slide is negative when facing is 0. Slide is forced to 0 when pathMode is 4 or for monster
     * kinds 8, 9 and 19.
     */
    public final void setMode(int mode, Character2 target) {
        if (target != null && !target.isStationary()) {
            if (mode == -1) {
                target.slideSpeed = 0;
            }

            if (mode == 0) {
                if (target.knockback == 0) {
                    target.knockback = 12;
                }
            } else if (mode == 1) {
                if (this.facing == 0) {
                    target.slideSpeed = -4;
                } else {
                    target.slideSpeed = 4;
                }

                if (target.knockback == 0) {
                    target.knockback = 16;
                }
            } else if (mode == 2) {
                if (this.facing == 0) {
                    target.slideSpeed = -6;
                } else {
                    target.slideSpeed = 6;
                }

                if (target.knockback == 0) {
                    target.knockback = 20;
                }
            }

            if (WorldMap.pathMode == 4) {
                target.slideSpeed = 0;
            }

            if (target.kind == 1 && (target.getMonsterKind() == 9 || target.getMonsterKind() == 8 || target.getMonsterKind() == 19)) {
                target.slideSpeed = 0;
            }

            // A live target not in state 4 or 2 enters state 3 with its timer reset and is
            // stopped. Any other target has both slide and knockback cleared.
            if (target.state != 4 && target.state != 2 && target.health > 0) {
                target.state = 3;
                target.stateTimer = 0;
                target.stop();
            } else {
                target.slideSpeed = 0;
                target.knockback = 0;
            }
        }
    }

    /**
     * Unlike setMode, this overwrites knockback unconditionally, ignores health and does not call
     * stop.
     */
    public static void setMoveMode(int knockback, Character2 target) {
        if (target != null && !target.isStationary()) {
            target.knockback = knockback;
            if (target.state != 4 && target.state != 2) {
                target.state = 3;
                target.stateTimer = 0;
            }
        }
    }

    
    
    /**
     * Indexed by the 24 direction values from lookupDelay; slotMapA and slotMapB supply the first
     * and fourth drawFrame arguments.
     */
    private int[] slotMapA = new int[]{0, 0, 2, 1, 1, 2, 0, 0, 2, 1, 1, 2, 0, 0, 2, 1, 1, 2, 0, 0, 2, 1, 1, 2};

    private int[] slotMapB = new int[]{2, 2, 3, 3, 3, 4, 5, 5, 5, 5, 5, 1, 0, 0, 0, 0, 0, 7, 6, 6, 6, 6, 6, 2};

    /**
     * Reverses the direction order around index 12.
     */
    private int[] slotMapC = new int[]{12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 23, 22, 21, 20, 19, 18, 17, 16, 15, 14, 13};

    
    public final void drawLayer(CanvasPainter painter, SpriteAnimation animation, int slot, int x, int y) {
        animation.drawFrame(this.slotMapA[slot], x, y, this.slotMapB[slot], 3, painter);
    }

    
    // Maps an angle in degrees to one of 24 directional frames, 15 degrees apart.
    public final int lookupDelay(int angle) {
        // Angles in (15, 345] use sector (angle - 15) / 15 + 1. For example, 100 gives sector 6
        // and frame slotMapC[6] = 6, and 16 gives sector 1 and frame 11. Angles at or below 15, or
        // above 345, give frame 12.
        int frame;
        if (angle > 15 && angle <= 345) {
            int sector;
            if ((sector = (angle - 15) / 15 + 1) > 24) {
                sector = 24;
            }

            frame = this.slotMapC[sector];
        } else {
            frame = 12;
        }

        return frame;
    }

    
    /**
     * facing is 2 when posX is left of limitX, otherwise 0; setMode treats 0 as pushing toward
     * negative x.
     */
    public final void updateFacing() {
        this.facing = 0;
        if (this.posX < this.limitX) {
            this.facing = 2;
        }

    }
}
