/*
 * Sets up one phase each of a scripted actor's behaviour. Each start method writes directly into
 * inherited fields: the image slots, maxSteps, scale, position, and speed or delta values. Some of
 * them also spawn shots through GameScene2 or add MovingSprite and Particle objects to the
 * projectiles list. The variant a method picks depends on tickCount, and the direction of its
 * nudges and offsets depends on facing or on the sign of active. Methods that move target relative
 * to target2 first ask isActorGone so they do not touch a missing or dead character.
 */
package game14;

/**
 * No start method resets fields it does not assign, so any image slot, scale or speed value it
 * leaves alone keeps whatever the previous phase set.
 */
public final class ActorScript extends SteeringAgent
{

    /**
     * Written only by the roll and the two bomb methods. Roll stores the actor's own position
     * after its shift; the bomb methods store the target's position when the bomb is released.
     */
    private int savedX;

    private int savedY;

    /**
     * Rebuilt as a fresh array by the fireball method (two rows) and the sweep method (five rows).
     * Each row is an {x, y} pair.
     */
    private int[][] offsets;

    /**
     * Used as an anchor: target or the actor is placed relative to its position, and grab, lunge
     * and cast copy its posY into maxX. It may be null or dead, which isActorGone(2 or 3) detects.
     */
    private Character target2;

    /**
     * The shown code only ever appends to this list, never reads or clears it.
     */
    private ObjectList projectiles;

    /**
     * Its meaning depends on the last start method. Jump, hover, pursuit and slash store an
     * absolute x. Charge, dive, roll, throw and charge dash store a signed offset such as ±15 or
     * ±30. Fall stores x multiplied by 1000.
     */
    private int savedX2;

    /**
     * Holds an absolute y in jump, hover, pursuit, fall and slash, but a fixed -25 offset in
     * charge dash.
     */
    private int savedY2;

    private void startShootAttack()
    {
        // This compares references, so the camera is locked only when target is the very object
        // held in GameScene2.session. No shown method unlocks it.
        if (target == GameScene2.session)
        {
            GameScene2.setCameraLocked(true);
        }
        // The target is repositioned only when both characters are alive; otherwise it stays put
        // and the shot below still spawns. Example: with target2.posX = 100, target goes to 130,
        // or to 70 when facing is 2.
        if (!isActorGone(3))
        {
            target.posX = target2.posX + 30;
            if (facing == 2)
            {
                target.posX = target2.posX - 30;
            }
            target.posY = target2.posY;
        }
        // The shot spawns 15 past x only when facing is 0, and 15 before x for every other facing
        // value.
        int offset = -15;
        if (facing == 0)
        {
            offset = 15;
        }
        GameScene2.spawnProjectile((short)30, 0, 
                                   x + offset, y, 300, facing, previousTarget);
        imageNorth = new Animation(4, 20, 20);
        imageEast = new Animation(8, 40, 47, 40, 47);
        imageSouth = new Animation(11, 40, 50);
        maxSteps = 34;
    }

    private void startCrouchAttack()
    {
        if (target == GameScene2.session)
        {
            GameScene2.setCameraLocked(true);
        }
        // Same target placement as the shoot attack, but no shot is spawned.
        if (!isActorGone(3))
        {
            target.posX = target2.posX + 30;
            if (facing == 2)
            {
                target.posX = target2.posX - 30;
            }
            target.posY = target2.posY;
        }
        imageNorth = new Animation(4, 20, 20);
        imageEast = new Animation(8, 40, 47, 40, 47);
        imageSouth = new Animation(11, 40, 50);
        // Only ticks 213 and 272 assign imageWest; on other ticks it keeps the previous phase's
        // animation.
        if (tickCount == 213 || tickCount == 272)
        {
            imageWest = new Animation(316, 44, 47);
        }
        maxSteps = 24;
    }

    private void startJumpStart()
    {
        // savedX2 records a point half as far out as the move. Example with facing 0 and x = 100:
        // savedX2 becomes 90 and x becomes 80. savedY2 is always 12 above y.
        if (facing == 0)
        {
            savedX2 = x - 10;
            x = x - 20;
        }
        else
        {
            savedX2 = x + 10;
            x = x + 20;
        }
        savedY2 = y - 12;
        imageNorth = new Animation(114, 16, 13);
        imageEast = new Animation(35, 34, 27);
        maxSteps = 6;
        // The sign of speedX follows active, not facing.
        speedX = 3 * active;
    }

    private void startSlideStage()
    {
        maxSteps = 5;
        imageNorth = new Animation(120, 50, 25);
        // Ticks 143 and 149 replace the default image; the two ticks are distinct, so at most one
        // override applies.
        if (tickCount == 143)
        {
            imageNorth = new Animation(2, 53, 29);
        }
        if (tickCount == 149)
        {
            imageNorth = new Animation(68, 28, 44);
        }
        speedScale = 1;
        // The 10-unit shift and speedX of ±8 always point the same way: negative when facing is 0,
        // positive otherwise.
        if (facing == 0)
        {
            x -= 10;
        }
        else
        {
            x += 10;
        }
        if (facing == 0)
        {
            speedX = -8;
            return;
        }
        speedX = 8;
    }

    private void startDashAttack()
    {
        speedScale = 1;
        if (facing == 0)
        {
            x -= 10;
        }
        else
        {
            x += 10;
        }
        // deltaX takes the same sign as the position shift just applied.
        if (facing == 0)
        {
            deltaX = -12;
        }
        else
        {
            deltaX = 12;
        }
        scale = 12;
        imageNorth = new Animation(120, 50, 25);
        if (tickCount == 144)
        {
            imageNorth = new Animation(2, 53, 29);
        }
        // Receives the horizontal distance minY - x and the vertical distance maxX - y, both
        // measured after the shift. Null is passed instead of a Particle and the return value is
        // dropped.
        computeScaledSize(minY - x, maxX - y, null);
    }

    private void startBurstAttack()
    {
        maxSteps = 26;
        // Tick 227 selects the alternate image pair; every other tick uses the default pair.
        if (tickCount == 227)
        {
            imageNorth = new Animation(317, 90, 50);
            imageEast = new Animation(334, 75, 42);
        }
        else
        {
            imageNorth = new Animation(1, 80, 40);
            imageEast = new Animation(62, 48, 34);
        }
        // With both characters alive, target is placed 48 units from target2 on the side opposite
        // active's sign, and the actor moves onto it at half its height. Example: target2.posX =
        // 200 and active = 1 give target.posX = 152, x = 152, y = target.posY - target.height / 2.
        if (!isActorGone(3))
        {
            target.posX = target2.posX - (active * 48);
            target.posY = target2.posY;
            x = target.posX;
            y = target.posY - (target.height / 2);
        }
        // The two sprites start 15 units past the possibly updated x in active's direction. Their
        // x velocity has active's sign, and fade rate and frame are randomised per sprite.
        for (int i = 0; i < 2; i++)
        {
            MovingSprite p = new MovingSprite();
            p.posX = x + (active * 15);
            p.posY = y;
            p.velocityX = active * (5 + TrigMath.randomBelow(2));
            p.velocityY = TrigMath.randomNonZero(2);
            p.fadeStep = 6 + TrigMath.randomBelow(3);
            p.spriteFrame = TrigMath.randomBelow(3) == 0 ? 0 : 1;
            projectiles.add(p);
        }
    }

    private void startShieldBash()
    {
        // The shot goes 20 ahead of x, or 20 behind when facing is 2. No image slot is set here,
        // so the previous phase's animations stay.
        int offset = 20;
        if (facing == 2)
        {
            offset = -20;
        }
        GameScene2.spawnProjectile((short)30, 0, 
                                   x + offset, y, 300, facing, previousTarget);
        maxSteps = 8;
    }

    private void startKneelState()
    {
        maxSteps = 5;
        imageNorth = new Animation(186, 19, 22);
        imageEast = new Animation(187, 20, 20);
        imageSouth = new Animation(120, 50, 25);
        scale = 14;
        // The shift is -14 unless facing is 2. Block stance and step back apply the same rule.
        int offset = -14;
        if (facing == 2)
        {
            offset = 14;
        }
        x += offset;
    }

    private void startHoverState()
    {
        imageNorth = new Animation(125, 60, 44, 60, 44);
        imageEast = new Animation(126, 45, 45);
        imageSouth = new Animation(3, 30, 50);
        imageWest = new Animation(128, 16, 16);
        scale = 24;
        // Hover does not move the actor; it stores the shifted point, plus 14 in y, in
        // savedX2/savedY2.
        int offset = -14;
        if (facing == 2)
        {
            offset = 14;
        }
        savedX2 = x + offset;
        savedY2 = y + 14;
        maxSteps = 49;
    }

    private void startFlinchState()
    {
        maxSteps = 5;
        // Same rule as kneel, but with a 25-unit shift.
        int offset = -25;
        if (facing == 2)
        {
            offset = 25;
        }
        x += offset;
        imageNorth = new Animation(124, 27, 22);
        scale = 10;
    }

    private void startRecoilState()
    {
        maxSteps = 8;
        imageNorth = new Animation(120, 50, 25);
        int offset = -25;
        if (facing == 2)
        {
            offset = 25;
        }
        x += offset;
        // Recoil also moves y by +10 after the 25-unit horizontal shift.
        y += 10;
    }

    private void startGrabState()
    {
        imageNorth = new Animation(45, 80, 25);
        imageEast = new Animation(8, 40, 47, 40, 47);
        maxSteps = 18;
        // busy is set here; sweep, taunt and scan are the shown methods that clear it.
        target.busy = true;
        // maxX takes target2's vertical position, then the actor's y snaps to target's posY.
        maxX = target2.posY;
        y = target.posY;
    }

    private void startBlockStance()
    {
        maxSteps = 5;
        imageNorth = new Animation(131, 20, 10);
        imageEast = new Animation(27, 12, 12);
        imageSouth = new Animation(120, 50, 25);
        scale = 14;
        int offset = -14;
        if (facing == 2)
        {
            offset = 14;
        }
        x += offset;
    }

    private void startChargeState()
    {
        imageNorth = new Animation(120, 50, 25);
        maxSteps = 27;
        savedX2 = -15;
        if (facing == 2)
        {
            savedX2 = 15;
        }
        // Integer division truncates. Example: minY = 200, x = 100, facing 0 gives savedX2 = -15
        // and speedX = (200 - 85) / 5 = 23.
        speedX = (minY - (x + savedX2)) / 5;
    }

    private void startApproachState()
    {
        imageNorth = new Animation(130, 48, 39);
        maxSteps = 12;
        // No offset is used here. Example: minY = 150 and x = 100 give speedX 10.
        speedX = (minY - x) / 5;
    }

    private void startStepBack()
    {
        maxSteps = 10;
        imageNorth = new Animation(120, 50, 25);
        int offset = -14;
        if (facing == 2)
        {
            offset = 14;
        }
        x += offset;
    }

    private void startLungeState()
    {
        imageNorth = new Animation(129, 40, 80);
        imageEast = new Animation(76, 32, 70);
        maxX = target2.posY;
        maxSteps = 15;
    }

    private void startThrowState()
    {
        maxSteps = 32;
        imageNorth = new Animation(144, 37, 55);
        // The ±30 offset is only stored; x is unchanged. y is raised before the spawn, so the shot
        // uses the new y.
        savedX2 = -30;
        if (facing == 2)
        {
            savedX2 = 30;
        }
        y -= 5;
        GameScene2.spawnProjectile((short)30, 0, 
                                   x, y, 300, facing, previousTarget);
    }

    private void startKickState()
    {
        scale = 14;
        imageNorth = new Animation(20, 10, 10);
        maxSteps = 40;
        y -= 5;
        int offset = 10;
        if (facing == 2)
        {
            offset = -10;
        }
        x += offset;
        // The shot uses the already shifted x and y. Punch performs the same shift without a shot.
        GameScene2.spawnProjectile((short)30, 0, 
                                   x, y, 300, facing, previousTarget);
    }

    private void startPunchState()
    {
        scale = 14;
        imageNorth = new Animation(20, 10, 10);
        maxSteps = 20;
        y -= 5;
        int offset = 10;
        if (facing == 2)
        {
            offset = -10;
        }
        x += offset;
    }

    private void startSpecialState()
    {
        scale = 14;
        imageNorth = new Animation(81, 24, 24);
        // Ticks 150 to 153 pick the image, and 151, 152 and 153 also set unusedLimit to 0, 1 and
        // 2.
        if (tickCount == 150)
        {
            imageNorth = new Animation(83, 14, 14);
        }
        else if (tickCount == 151)
        {
            imageNorth = new Animation(80, 30, 15);
            unusedLimit = 0;
        }
        else if (tickCount == 152)
        {
            imageNorth = new Animation(80, 30, 15);
            unusedLimit = 1;
        }
        else if (tickCount == 153)
        {
            imageNorth = new Animation(80, 30, 15);
            unusedLimit = 2;
        }
        maxSteps = 24;
        y -= 10;
        int offset = 10;
        if (facing == 2)
        {
            offset = -10;
        }
        // Only tick 113 spawns a shot, passing 600 and keeping maxSteps at 24. Every other tick
        // shortens the phase to 8 steps with scale 16. The spawn sees the raised y but not the x
        // shift, which is applied afterwards.
        if (tickCount == 113)
        {
            GameScene2.spawnProjectile((short)30, 0, 
                                       x, y, 600, facing, previousTarget);
        }
        else
        {
            maxSteps = 8;
            scale = 16;
        }
        x += offset;
    }

    private void startFireballState()
    {
        maxSteps = 30;
        imageNorth = new Animation(137, 75, 65);
        offsets = new int[2][];
        offsets[0] = new int[2];
        offsets[1] = new int[2];
        offsets[0][0] = 0;
        offsets[0][1] = -37;
        offsets[1][0] = -28;
        offsets[1][1] = -28;
        // Only row 1's x is flipped for facing 2; row 0 has x 0, so it needs no flip.
        int offset = 25;
        if (facing == 2)
        {
            offsets[1][0] = 28;
            offset = -25;
        }
        GameScene2.spawnProjectile((short)30, 0, 
                                   x + offset, y, 300, facing, previousTarget);
    }

    private void startDiveState()
    {
        imageNorth = new Animation(134, 30, 42);
        imageEast = new Animation(135, 20, 20);
        scale = 12;
        int offset = 10;
        savedX2 = 15;
        targetHeading = -10;
        // When facing is 0 the three values become -10, -15 and +10, otherwise +10, +15 and -10.
        // targetHeading always has the opposite sign to the shift.
        if (facing == 0)
        {
            offset = -10;
            savedX2 = -15;
            targetHeading = 10;
        }
        x += offset;
        y -= 5;
        maxSteps = 22;
    }

    private void startRollState()
    {
        imageNorth = new Animation(134, 30, 42);
        imageEast = new Animation(136, 16, 12);
        imageSouth = new Animation(131, 20, 10);
        scale = 8;
        int offset = 10;
        savedX2 = 15;
        targetHeading = -10;
        if (facing == 0)
        {
            offset = -10;
            savedX2 = -15;
            targetHeading = 10;
        }
        x += offset;
        y -= 5;
        maxSteps = 22;
        // Saved after the shift and the rise, so savedX and savedY equal the new position.
        savedX = x;
        savedY = y;
    }

    private void startDoubleShotState()
    {
        target.invulnerable = false;
        maxSteps = 30;
        imageNorth = new Animation(133, 36, 44);
        // The two sprites sit 15 on either side of x, with y offsets of opposite sign. lifetime 0
        // and 1 tell them apart. speedX is -8 unless facing is 2.
        int offset = 3;
        speedX = -8;
        if (facing == 2)
        {
            offset = -3;
            speedX = 8;
        }
        MovingSprite p1 = new MovingSprite(x - 15, y + offset);
        p1.lifetime = 0;
        p1.spriteFrame = 4;
        projectiles.add(p1);
        MovingSprite p2 = new MovingSprite(x + 15, y - offset);
        p2.lifetime = 1;
        p2.spriteFrame = 4;
        projectiles.add(p2);
    }

    private void startLeapState()
    {
        imageNorth = new Animation(132, 60, 35);
        int dx = 25;
        int dy = 10;
        if (facing == 0)
        {
            dx = -25;
        }
        // Ticks 65 and 70 use a displacement of 28 and 13 instead of 25 and 10 and set pathLength
        // to -1; tick 70 also sets scale 16 and imageEast. Example for a default tick with facing
        // 0: x decreases by 25 and y increases by 10.
        if (tickCount == 65 || tickCount == 70)
        {
            imageNorth = new Animation(215, 60, 35);
            if (tickCount == 70)
            {
                scale = 16;
                imageEast = new Animation(216, 18, 18);
            }
            dx = 28;
            if (facing == 0)
            {
                dx = -28;
            }
            dy = 13;
            pathLength = -1;
        }
        maxSteps = 6;
        x += dx;
        y += dy;
    }

    private void startSpreadShotState()
    {
        maxSteps = 34;
        scale = 12;
        imageNorth = new Animation(78, 22, 28);
        imageEast = new Animation(20, 10, 10);
        // Two sprites 18 on either side of x and 10 above y, each with its own random lifetime.
        MovingSprite p1 = new MovingSprite(x - 18, y - 10);
        p1.lifetime = TrigMath.randomBelow(3);
        projectiles.add(p1);
        MovingSprite p2 = new MovingSprite(x + 18, y - 10);
        p2.lifetime = TrigMath.randomBelow(3);
        projectiles.add(p2);
    }

    private void startBackstepState()
    {
        maxSteps = 10;
        int offset = 15;
        if (facing == 0)
        {
            offset = -15;
        }
        // The shot lands on the side opposite the step. Example with facing 0 and x = 100: offset
        // is -15, the shot spawns at 115, and x becomes 85.
        GameScene2.spawnProjectile((short)30, 0, 
                                   x - offset, y, 300, facing, previousTarget);
        x += offset;
    }

    private void startPursuitState()
    {
        imageNorth = new Animation(45, 80, 25);
        imageEast = new Animation(8, 40, 47, 40, 47);
        maxSteps = 38;
        // y snaps to the target first, so savedX2/savedY2 record the snapped start point.
        y = target.posY;
        savedX2 = x;
        savedY2 = y;
    }

    private void startSweepAttack()
    {
        imageNorth = new Animation(148, 104, 85);
        imageEast = new Animation(149, 73, 73);
        imageSouth = new Animation(150, 66, 70, 42, 45);
        target.busy = false;
        offsets = new int[5][];
        offsets[0] = new int[2];
        offsets[1] = new int[2];
        offsets[2] = new int[2];
        offsets[3] = new int[2];
        offsets[4] = new int[2];
        offsets[0][0] = -15;
        offsets[0][1] = -30;
        offsets[1][0] = -30;
        offsets[1][1] = 10;
        offsets[2][0] = 38;
        offsets[2][1] = -30;
        offsets[3][0] = -30;
        offsets[3][1] = -20;
        offsets[4][0] = -20;
        offsets[4][1] = 20;
        if (facing == 2)
        {
            // Mirrors every x component for facing 2. Example: row 2 becomes {-38, -30}, so the
            // shot spawns at x - 38, y - 30.
            for (int i = 0; i < offsets.length; i++)
            {
                offsets[i][0] = -offsets[i][0];
            }
        }
        GameScene2.spawnProjectile((short)30, 0, 
                                   x + offsets[2][0], y + offsets[2][1], 
                                   350, facing, previousTarget);
        maxSteps = 20;
    }

    private void startTauntState()
    {
        imageNorth = new Animation(146, 96, 24);
        imageEast = new Animation(147, 48, 12);
        imageSouth = new Animation(256, 80, 40);
        target.busy = false;
        maxSteps = 40;
        scale = 30;
    }

    private void startScanAttack()
    {
        imageNorth = new Animation(145, 80, 80, 60, 60);
        maxSteps = 12;
        target.busy = false;
        // Sprites are created only when effect holds more than one entry. Null entries and
        // unresolved characters are skipped. Each sprite sits at the character's mid-height and
        // gets frame 2 when the actor's x is less than the sprite's posX, otherwise frame 0. With
        // one entry or none, the actor is shifted instead.
        if (effect.size() > 1)
        {
            for (int i = 0; i < effect.size(); i++)
            {
                ObjectInfo info = (ObjectInfo)effect.get(i);
                if (info != null)
                {
                    Character c = Character.findCharacter((int)info.itemId, info.kind);
                    if (c != null)
                    {
                        MovingSprite p2 = new MovingSprite(c.posX, c.posY - 
                                                           (c.height / 2));
                        if (x < p2.posX)
                        {
                            p2.spriteFrame = 2;
                        }
                        else
                        {
                            p2.spriteFrame = 0;
                        }
                        projectiles.add(p2);
                    }
                }
            }
        }
        else
        {
            int scanOffset = -15;
            if (facing == 2)
            {
                scanOffset = 15;
            }
            x += scanOffset;
            y -= 10;
        }
    }

    private void startChargeDashState()
    {
        imageNorth = new Animation(144, 37, 55);
        maxSteps = 30;
        // savedY2 is -25 for every facing, and x is never shifted, so the shot spawns at the
        // current position.
        savedX2 = -25;
        savedY2 = -25;
        if (facing == 2)
        {
            savedX2 = 25;
        }
        speedX = (minY - (x + savedX2)) / 5;
        GameScene2.spawnProjectile((short)30, 0, 
                                   x, y, 300, facing, previousTarget);
    }

    private void startVolleyState()
    {
        maxSteps = 40;
        imageNorth = new Animation(179, 54, 25);
        // Five sprites with only y, vertical velocity and lifetime set; posX is whatever the
        // no-argument constructor gives.
        for (int i = 0; i < 5; i++)
        {
            MovingSprite p = new MovingSprite();
            p.posY = -TrigMath.randomBelow(30);
            p.velocityY = TrigMath.randomSigned(3, 8);
            p.lifetime = TrigMath.randomBelow(3);
            projectiles.add(p);
        }
    }

    private void startFallState()
    {
        targetHeading = 4;
        sweepAngle = 6;
        int total = 0;
        // total = -4 * (1 + 2 + ... + 6) = -84.
        for (int i = 1; i <= sweepAngle; i++)
        {
            total -= i * targetHeading;
        }
        imageNorth = new Animation(83, 14, 14);
        imageEast = new Animation(51, 9, 9);
        imageSouth = new Animation(52, 5, 5);
        x = target.posX;
        y = target.posY - (target.height / 2);
        // horizontal position and speed are kept in thousandths
        savedX2 = x * 1000;
        savedY2 = y;
        // Example: maxX - y = 20 gives remaining = -104. Adding 4, 8, ... 28 reaches +8 at j = 7,
        // so stepsNeeded = 5 + 7 = 12. If 59 rounds never reach zero, stepsNeeded stays 5.
        int remaining = total - (maxX - y);
        int stepsNeeded = sweepAngle - 1;
        if (remaining < 0)
        {
            int j;
            for (j = 1; j < 60; j++)
            {
                remaining += j * targetHeading;
                if (remaining >= 0)
                {
                    stepsNeeded += j;
                    break;
                }
            }
        }
        deltaY = -(targetHeading * sweepAngle);
        // stepsNeeded is at least 5, so this never divides by zero. Example: minY - x = 60 with 12
        // steps gives deltaX = 5000, which is 5 units per step in thousandths.
        deltaX = (minY - x) * 1000 / stepsNeeded;
        maxSteps = stepsNeeded;
    }

    private void startSlashState()
    {
        imageNorth = new Animation(165, 27, 50);
        imageEast = new Animation(167, 78, 22);
        imageSouth = new Animation(166, 50, 60);
        maxSteps = 36;
        scale = 12;
        GameScene2.spawnProjectile((short)30, 0, 
                                   x, y, 500, facing, previousTarget);
        int offset = -15;
        // savedX2 is taken from x before the shift: x + 15, or x - 63 when facing is 2. savedY2
        // sits 22 above target's posY.
        savedX2 = x + 15;
        savedY2 = target.posY - 22;
        if (facing == 2)
        {
            offset = 15;
            savedX2 = x - 63;
        }
        x += offset;
        y -= 5;
    }

    private void startStabState()
    {
        imageNorth = new Animation(165, 27, 50);
        maxSteps = 30;
        GameScene2.spawnProjectile((short)30, 0, 
                                   x, y, 400, facing, previousTarget);
        int offset = -15;
        if (facing == 2)
        {
            offset = 15;
        }
        x += offset;
        y -= 5;
    }

    private void startLandState()
    {
        imageNorth = new Animation(188, 9, 16);
        scale = 12;
        // Uses target's posY but target2's height.
        y = target.posY - target2.height / 2;
        if (facing == 0)
        {
            x -= 15;
        }
        else
        {
            x += 15;
        }
        // Same distance rule as the dash attack, measured after the 15-unit shift.
        computeScaledSize(minY - x, maxX - y, null);
    }

    private void startSummonState()
    {
        scale = 12;
        maxSteps = 34;
        // The shot spawns 25 units along active's sign and 5 above y, before the tick-dependent
        // images are chosen.
        GameScene2.spawnProjectile((short)30, 0, 
                                   x + active * 25, y - 5, 400, 
                                   facing, previousTarget);
        imageNorth = new Animation(185, 55, 25);
        if (tickCount == 193)
        {
            imageEast = new Animation(285, 111, 90);
            // Index 0 of each waypoints array is left at its default 0.
            waypoints = new int[4];
            waypoints[1] = 1;
            waypoints[2] = 2;
            waypoints[3] = 1;
        }
        else if (tickCount == 225)
        {
            maxSteps = 40;
            imageNorth = new Animation(333, 55, 25);
            imageEast = new Animation(332, 111, 90);
            waypoints = new int[4];
            waypoints[1] = 1;
            waypoints[2] = 2;
            waypoints[3] = 1;
        }
        else if (tickCount == 302)
        {
            imageNorth = new Animation(419, 2);
            imageEast = new Animation(404, 3);
            waypoints = new int[4];
            waypoints[1] = 1;
            waypoints[2] = 2;
            waypoints[3] = 1;
            imageWest = new Animation(405, 3);
            // Example: active = 1 and x = 100 give mx = 50 and mnx = -50.
            int mx = x - 50 * active;
            int mnx = mx - x;
            projectiles.add(computeScaledSizeTo(mnx, 0, new Particle(), x, y, mx, y));
        }
        else
        {
            imageEast = new Animation(184, 111, 70, 79, 50);
            waypoints = new int[2];
            waypoints[1] = 1;
        }
        imageSouth = new Animation(251, 52, 21);
    }

    private void startBombThrowState()
    {
        imageNorth = new Animation(53, 9, 9);
        imageEast = new Animation(183, 20, 54);
        scale = 24;
        maxSteps = 25;
        y -= 6;
        if (facing == 0)
        {
            x -= 30;
        }
        else
        {
            x += 30;
        }
        // Distances are measured from the shifted position, and the same shifted x and y are
        // passed to spawnShot. savedX/savedY then record the target's position. Bomb toss repeats
        // this with 16 steps instead of 25.
        Particle p = computeScaledSize(minY - x, maxX - y, new Particle());
        p.lifetime = 1;
        GameScene2.spawnShot((short)1, 0, x, y, facing, 
                             previousTarget);
        projectiles.add(p);
        savedX = target.posX;
        savedY = target.posY;
    }

    private void startBombToss()
    {
        imageNorth = new Animation(53, 9, 9);
        imageEast = new Animation(183, 20, 54);
        scale = 24;
        maxSteps = 16;
        y -= 6;
        if (facing == 0)
        {
            x -= 30;
        }
        else
        {
            x += 30;
        }
        Particle p = computeScaledSize(minY - x, maxX - y, new Particle());
        p.lifetime = 1;
        GameScene2.spawnShot((short)1, 0, x, y, facing, 
                             previousTarget);
        projectiles.add(p);
        savedX = target.posX;
        savedY = target.posY;
    }

    private void startHurtState()
    {
        // The shot spawns half the target's height above the snapped y.
        y = target.posY;
        imageNorth = new Animation(183, 20, 54);
        maxSteps = 44;
        GameScene2.spawnProjectile((short)30, 0, 
                                   x, y - target.height / 2, 300, facing, 
                                   previousTarget);
    }

    private void startIdleRecover()
    {
        y = target.posY;
        imageNorth = new Animation(183, 20, 54);
        maxSteps = 24;
    }

    private void startDeathState()
    {
        imageNorth = new Animation(183, 20, 54);
        // Tick 177 selects the alternate image.
        if (tickCount == 177)
        {
            imageNorth = new Animation(265, 20, 54);
        }
        maxSteps = 50;
        GameScene2.spawnProjectile((short)30, 0, 
                                   x, y, 300, facing, previousTarget);
    }

    private void startStunState()
    {
        imageNorth = new Animation(183, 20, 54);
        maxSteps = 16;
    }

    // who: 1 checks target, 2 checks target2, 3 checks both
    private boolean isActorGone(int who)
    {
        // Any value other than 1, 2 or 3 falls through and returns false.
        if (who == 1)
        {
            if (target == null || target.isDead())
            {
                return true;
            }
        }
        else if (who == 2)
        {
            if (target2 == null || target2.isDead())
            {
                return true;
            }
        }
        else if (who == 3)
        {
            if (target == null || target.isDead() || target2 == null || target2.isDead())
            {
                return true;
            }
        }
        return false;
    }

    private void startCastState()
    {
        // Ticks 259 to 261 map to mode 1 to 3, which goes to the five-argument Animation
        // constructor. Other ticks use the four-argument form, and only tick 228 also sets
        // imageEast and imageSouth.
        if (tickCount == 259 || tickCount == 260 || tickCount == 261)
        {
            if (tickCount == 259)
            {
                mode = 1;
            }
            else if (tickCount == 260)
            {
                mode = 2;
            }
            else if (tickCount == 261)
            {
                mode = 3;
            }
            imageEast = new Animation(336, 74, 30, (byte)3, mode);
            imageSouth = new Animation(78, 22, 28, (byte)5, mode);
            imageNorth = new Animation(7, 34, 64, (byte)2, mode);
        }
        else
        {
            imageNorth = new Animation(7, 34, 64, 2);
            if (tickCount == 228)
            {
                imageEast = new Animation(336, 74, 30, 3);
                imageSouth = new Animation(78, 22, 28, 5);
            }
        }
        maxSteps = 30;
        GameScene2.spawnProjectile((short)30, 0, 
                                   x, y, 250, facing, previousTarget);
        // maxX is copied from target2 after the shot is spawned.
        maxX = target2.posY;
    }

}
