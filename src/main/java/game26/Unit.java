/*
 * Base class for a moving combat object. Its paint, attack, death and buff hooks are empty for
 * subclasses to override. move steps by velocity, and configureParticle scales a direction so its
 * size per step is about maxSpeed. moveTowards homes on a Character2 with limited turning and
 * acceleration, and calls onDeath when it arrives, runs out of steps or loses its target.
 * applyState applies hit stun and knockback to a target, and the 24-entry tables map a direction
 * to animation frames.
 */
package game26;

public class Unit {
    public void paint(GraphicsWrapper g) {
    }

    public void paintAt(GraphicsWrapper g, int x, int y) {
    }

    public boolean isActive() {
        return true;
    }

    public void move() {
        ++frameCounter;
        posX += velocityX;
        posY += velocityY;
    }

    public void updateBuffs(ObjectList changes) {
    }

    /**
     * Divides the vector (speed, scale) into mag equal steps, where mag is vectorLength divided by
     * maxSpeed, at least 1. For example, if vectorLength returns 500 for (300, 400) and maxSpeed
     * is 100, mag is 5 and the step is (60, 80). With out null, the step becomes this unit's
     * velocity and mag becomes maxSteps; otherwise the results go into out. maxSpeed must be
     * non-zero because it is a divisor.
     */
    public final Particle configureParticle(int speed, int scale, Particle out) {
        // Zero components are replaced by 1 so that the length and the division never see a zero
        // vector.
        if (scale == 0) {
            scale = 1;
        }

        if (speed == 0) {
            speed = 1;
        }

        int mag;
        if ((mag = Character2.vectorLength(speed, scale) / maxSpeed) == 0) {
            mag = 1;
        }

        int stepX = speed / mag;
        int stepY = scale / mag;

        if (MathUtil.abs(stepX) > MathUtil.abs(speed)) {
            stepX = speed;
        }

        if (MathUtil.abs(stepY) > MathUtil.abs(scale)) {
            stepY = scale;
        }

        if (out != null) {
            out.x = posX;
            out.y = posY;
            out.width = stepX;
            out.height = stepY;
            out.offsetX = minX;
            out.offsetY = hitRadius;
            out.scale = mag;
        } else {
            maxSteps = mag;
            velocityX = stepX;
            velocityY = stepY;
        }

        return out;
    }

    /**
     * Performs the same step calculation as configureParticle, but always writes into out, which
     * must be non-null, and takes position and offsets from the arguments.
     */
    public final Particle configureParticleFull(int speed, int scale, Particle out,
                                                int x, int y, int offsetX, int offsetY) {
        if (scale == 0) {
            scale = 1;
        }

        if (speed == 0) {
            speed = 1;
        }

        int mag;
        if ((mag = Character2.vectorLength(speed, scale) / maxSpeed) == 0) {
            mag = 1;
        }

        int stepX = speed / mag;
        int stepY = scale / mag;

        if (MathUtil.abs(stepX) > MathUtil.abs(speed)) {
            stepX = speed;
        }

        if (MathUtil.abs(stepY) > MathUtil.abs(scale)) {
            stepY = scale;
        }

        out.x = x;
        out.y = y;
        out.width = stepX;
        out.height = stepY;
        out.offsetX = offsetX;
        out.offsetY = offsetY;
        out.scale = mag;

        return out;
    }

    /**
     * Returns true once homing has ended, after onDeath has run. It ends on a null target, on
     * arriving within maxSpeed/1000 on both axes, or once pathStepCount exceeds maxSteps.
     * Otherwise it moves one step and returns false.
     */
    public final boolean moveTowards(Character2 target) {
        if (target == null) {
            onDeath();
            return true;
        }

        int dx = target.x - posX;
        // Aims at the vertical middle of the target, its y minus half its height.
        int dy = (target.y - (target.height >> 1)) - posY;

        ++pathStepCount;

        if ((MathUtil.abs(dx) < maxSpeed / 1000 && MathUtil.abs(dy) < maxSpeed / 1000) || pathStepCount > maxSteps) {
            onDeath();
            return true;
        }

        // Turn towards the target by at most 15 degrees per step.
        int desiredHeading = MathUtil.atan2(dx, dy);
        // Turning happens only while the target is within 90 degrees of the heading or more than
        // 64 units away (squared distance 4096).
        if ((MathUtil.abs(desiredHeading - heading) < 90) || (dx * dx + dy * dy > 4096)) {
            if (MathUtil.abs(desiredHeading - heading) < 15) {
                heading = desiredHeading;
            } else if ((desiredHeading - heading >= 0 && desiredHeading - heading < 180)
                    || desiredHeading - heading < -180) {
                heading = MathUtil.normalizeAngle(heading + 15);
            } else {
                heading = MathUtil.normalizeAngle(heading - 15);
            }
        }

        if (speed < maxSpeed) {
            // Accelerates by 2048 per step until reaching maxSpeed, and can overshoot it by up to
            // 2047.
            speed += 2048;
        }

        deltaX = speed * MathUtil.cos(heading) >> 10;
        deltaY = speed * MathUtil.sin(heading) >> 10;

        // Addition binds tighter than shift, so the sum of dx and deltaX is shifted right by 10.
        int moveX = dx + deltaX >> 10;
        posX += moveX;

        int moveY = dy + deltaY >> 10;
        posY += moveY;
        return false;
    }

    public void onAttack() {
    }

    public void onDeath() {
    }

    /**
     * Applies a hit only to a non-null target whose isOnScreen is false. State -1 clears
     * knockback. States 0, 1 and 2 set stun to 12, 16 or 20 when none is running, and states 1 and
     * 2 add a knockback of 4 or 6, negative when facing is 0.
     */
    public final void applyState(int state, Character2 target) {
        if ((target != null && !target.isOnScreen())) {
            if (state == -1) {
                target.knockback = 0;
            }

            if (state == 0) {
                if (target.hitStun == 0) {
                    target.hitStun = 12;
                }
            } else if (state == 1) {
                if (facing == 0) {
                    target.knockback = -4;
                } else {
                    target.knockback = 4;
                }

                if (target.hitStun == 0) {
                    target.hitStun = 16;
                }
            } else if (state == 2) {
                if (facing == 0) {
                    target.knockback = -6;
                } else {
                    target.knockback = 6;
                }

                if (target.hitStun == 0) {
                    target.hitStun = 20;
                }
            }

            // Knockback is cancelled when WorldMap.modeB is 4, and for type-1 targets whose level
            // is 8, 9 or 19.
            if (WorldMap.modeB == 4) {
                target.knockback = 0;
            }

            if (target.type == 1) {
                if (target.getLevel() == 9 || target.getLevel() == 8
                        || target.getLevel() == 19) {
                    target.knockback = 0;
                }
            }

            // A living target whose state is not 4 or 2 enters state 3 and stops moving. Any other
            // target has knockback and stun both cleared.
            if (target.state != 4 && target.state != 2 && target.hp > 0) {
                target.state = 3;
                target.stateTime = 0;
                target.stopMoving();
            } else {
                target.knockback = 0;
                target.hitStun = 0;
            }
        }
    }

    /**
     * Unlike applyState, this overwrites any stun already running, ignores hp and does not stop
     * movement.
     */
    public static void setStateValue(int value, Character2 target) {
        if ((target != null && !target.isOnScreen())) {
            target.hitStun = value;
            if (target.state != 4 && target.state != 2) {
                target.state = 3;
                target.stateTime = 0;
            }
        }
    }

    /**
     * dir indexes both 24-entry tables, so it must be between 0 and 23.
     */
    public final void drawAnimationFrame(GraphicsWrapper g, Animation anim, int dir, int x, int y) {
        anim.drawFrame(frameTableA[dir], x, y, frameTableB[dir], 3, g);
    }

    /**
     * Angles up to 15 or above 345 give 12. Other angles fall into 15-degree buckets that index
     * angleTable. For example, 100 gives (85 / 15) + 1 = 6, and angleTable[6] is 6.
     */
    public final int lookupAngleValue(int angle) {
        int value = 12;
        if (angle > 15 && angle <= 345) {
            if ((value = (angle - 15) / 15 + 1) > 24) {
                value = 24;
            }

            value = angleTable[value];
        }

        return value;
    }

    /**
     * Faces 2 when posX is left of minX and 0 otherwise. applyState treats 0 as knockback in the
     * negative direction.
     */
    public final void resetFacing() {
        facing = 0;
        if (posX < minX) {
            facing = 2;
        }
    }

    public int type;
    public int stage;
    public int idleTime;
    public int attackCooldown;
    public int unitId;
    public int hitRadius;
    public int width;
    public int ownerId;
    public int health;
    public int maxHealth = 0;
    public Animation deathAnimation;
    public Animation idleAnimation;
    public Animation attackAnimation;
    public Animation walkAnimation;
    public short weaponId;
    public Animation castAnimation;
    public boolean isAlive;
    public int velocityX;
    public int velocityY;
    public int team;
    public byte tier = 1;
    public int speed;
    public byte facing;
    public int frameCounter;
    public int basePower;
    public long lastActionTime;
    public int[] pathNodes;
    public int posX;
    public int posY;
    public Character2 target;
    public int minX;
    public int attackDamage;
    public int maxSpeed;
    public ObjectList buffs;
    public int maxSteps;
    public byte direction = 0;
    public boolean isDead;
    public boolean isVisible;
    public int animationFrame = 0;
    public boolean isSelected = false;
    public Character2 lastTarget;
    public int pathStepCount = 0;
    public int heading;
    public int deltaX;
    public int deltaY;
    /**
     * Frame values per direction index, passed as the first argument of drawFrame.
     */
    private int[] frameTableA = new int[]{
            0, 0, 2, 1,
            1, 2, 0, 0,
            2, 1, 1, 2,
            0, 0, 2, 1,
            1, 2, 0, 0,
            2, 1, 1, 2
    };
    /**
     * Second frame value per direction index, passed to drawFrame alongside frameTableA.
     */
    private int[] frameTableB = new int[]{
            2, 2, 3, 3,
            3, 4, 5, 5,
            5, 5, 5, 1,
            0, 0, 0, 0,
            0, 7, 6, 6,
            6, 6, 6, 2
    };
    /**
     * Maps angle buckets 0 to 23 to direction indices counting down from 12 and wrapping past 0 to
     * 23.
     */
    private int[] angleTable = new int[]{
            12, 11, 10, 9,
            8, 7, 6, 5,
            4, 3, 2, 1,
            0, 23, 22, 21,
            20, 19, 18, 17,
            16, 15, 14, 13
    };
}
