/*
 * Configures a boss's attack moves: each private setup or spawn method handles one move and
 * overwrites the inherited sprite slots (northSprite, southSprite, eastSprite, westSprite),
 * spriteIndex, position and motion fields for it. Many methods branch on tickCounter to pick
 * alternate sprites, and on direction to mirror horizontal offsets. Some first snap the owner next
 * to target, but only when isTargetGone(3) is false. Others call GameScreen3.spawnEffect or push
 * MovingEntity or Particle objects into the shared shots list, so shots must be non-null before
 * those run. savedX, savedY, timer, midY and spriteVariants hold per-move values that a setup
 * leaves for later use.
 */
package game15;

public final class BossPatterns extends Steering {

    private Character2 target;

    /**
     * Collects every projectile and particle the setups create; each spawning method appends to it
     * and none clears it.
     */
    private ObjectList shots;

    private int timer;

    private int savedX;

    private int savedY;

    private int midY;

    /**
     * Pairs of x,y offsets, rebuilt by setupSweep (two pairs) and setupBarrage (five pairs); for
     * direction 2 the x parts are negated.
     */
    private int[][] spriteVariants;

    private void setupIdle() {
        // The owner is placed only when isTargetGone(3) is false, meaning owner and target are
        // both non-null and neither reports canMove(); it is put 30 to the right of target, or 30
        // to the left when direction is 2.
        if (owner == GameScreen3.localPlayer) GameScreen3.setFollowCamera(true); 
        if (!isTargetGone(3)) {
            owner.x = target.x + 30;
            if (direction == 2) owner.x = target.x - 30; 
            owner.y = target.y;
        } 
        // The effect is placed from this object's own x and y, not from the owner that was just
        // moved.
        int offset = -15;
        if (direction == 0) offset = 15; 
        GameScreen3.spawnEffect((short)30, 0, x + offset, y, 300, direction, targetEntity);
        northSprite = new TileSprite(4, 20, 20);
        southSprite = new TileSprite(8, 40, 47, 40, 47);
        eastSprite = new TileSprite(11, 40, 50);
        spriteIndex = 34;
    }

    private void setupGuard() {
        if (owner == GameScreen3.localPlayer) GameScreen3.setFollowCamera(true); 
        if (!isTargetGone(3)) {
            owner.x = target.x + 30;
            if (direction == 2) owner.x = target.x - 30; 
            owner.y = target.y;
        } 
        northSprite = new TileSprite(4, 20, 20);
        southSprite = new TileSprite(8, 40, 47, 40, 47);
        eastSprite = new TileSprite(11, 40, 50);
        // Only tickCounter values 213 and 272 get a westSprite; every other value leaves
        // westSprite as it was.
        if (tickCounter == 213 || tickCounter == 272)
            westSprite = new TileSprite(316, 44, 47); 
        spriteIndex = 24;
    }

    private void setupJump() {
        // savedX ends up 10 ahead of the new x in the direction of travel: with x 100 and
        // direction 0, savedX becomes 90 and x becomes 80.
        if (direction == 0) {
            savedX = x - 10;
            x -= 20;
        } else {
            savedX = x + 10;
            x += 20;
        }
        savedY = y - 12;
        northSprite = new TileSprite(114, 16, 13);
        southSprite = new TileSprite(35, 34, 27);
        spriteIndex = 6;
        stepDx = 3 * priority;
    }

    private void setupCrouch() {
        spriteIndex = 5;
        northSprite = new TileSprite(120, 50, 25);
        // The two special tickCounter values swap only the north sprite; the shift and stepDx
        // below are the same for every value.
        if (tickCounter == 143) northSprite = new TileSprite(2, 53, 29); 
        if (tickCounter == 149) northSprite = new TileSprite(68, 28, 44); 
        speedMultiplier = 1;
        if (direction == 0) {
            x -= 10;
        } else {
            x += 10;
        }
        if (direction == 0) {
            stepDx = -8;
        } else {
            stepDx = 8;
        }
    }

    private void setupDash() {
        speedMultiplier = 1;
        if (direction == 0) {
            x -= 10;
        } else {
            x += 10;
        }
        if (direction == 0) {
            velocityX = -12;
        } else {
            velocityX = 12;
        }
        speedLimit = 12;
        northSprite = new TileSprite(120, 50, 25);
        if (tickCounter == 144) northSprite = new TileSprite(2, 53, 29); 
        // fitSize runs after the 10-pixel shift, so both deltas are measured from the moved x.
        fitSize(minDistance - x, maxDistance - y, null);
    }

    private void setupProjectiles() {
        spriteIndex = 26;
        if (tickCounter == 227) {
            northSprite = new TileSprite(317, 90, 50);
            southSprite = new TileSprite(334, 75, 42);
        } else {
            northSprite = new TileSprite(1, 80, 40);
            southSprite = new TileSprite(62, 48, 34);
        }
        if (!isTargetGone(3)) {
            // priority scales the offset: with priority 1 the owner sits 48 left of target, and x
            // and y then follow the owner, with y raised by half its height.
            owner.x = target.x - priority * 48;
            owner.y = target.y;
            x = owner.x;
            y = owner.y - owner.height / 2;
        }
        // Two particles start 15 times priority from x, each with its own random speed, vertical
        // drift, color and healthPoints (0 when nextBelow(3) returns 0, otherwise 1).
        for (int i = 0; i < 2; i++) {
            MovingEntity particle = new MovingEntity();
            particle.posX = x + priority * 15;
            particle.posY = y;
            particle.velocityX = priority * (5 + MathUtil.nextBelow(2));
            particle.velocityY = MathUtil.randomNonZeroSigned(2);
            particle.colorIndex = 6 + MathUtil.nextBelow(3);
            particle.healthPoints = MathUtil.nextBelow(3) == 0 ? 0 : 1;
            shots.add(particle);
        }
    }

    private void setupShield() {
        int offset = 20;
        if (direction == 2) offset = -20; 
        GameScreen3.spawnEffect((short)30, 0, x + offset, y, 300, direction, targetEntity);
        spriteIndex = 8;
    }

    private void setupHurt() {
        spriteIndex = 5;
        northSprite = new TileSprite(186, 19, 22);
        southSprite = new TileSprite(187, 20, 20);
        eastSprite = new TileSprite(120, 50, 25);
        speedLimit = 14;
        int offset = -14;
        if (direction == 2) offset = 14; 
        // The offset is applied directly to x here, whereas setupFall stores the same offset in
        // savedX and leaves x unmoved.
        x += offset;
    }

    private void setupFall() {
        northSprite = new TileSprite(125, 60, 44, 60, 44);
        southSprite = new TileSprite(126, 45, 45);
        eastSprite = new TileSprite(3, 30, 50);
        westSprite = new TileSprite(128, 16, 16);
        speedLimit = 24;
        int offset = -14;
        if (direction == 2) offset = 14; 
        // With x 100 and direction 2, savedX becomes 114 and savedY becomes y plus 14; x and y
        // themselves stay where they are.
        savedX = x + offset;
        savedY = y + 14;
        spriteIndex = 49;
    }

    private void setupRecoil() {
        spriteIndex = 5;
        int offset = -25;
        if (direction == 2) offset = 25; 
        x += offset;
        northSprite = new TileSprite(124, 27, 22);
        speedLimit = 10;
    }

    private void setupStagger() {
        spriteIndex = 8;
        northSprite = new TileSprite(120, 50, 25);
        int offset = -25;
        if (direction == 2) offset = 25; 
        x += offset;
        y += 10;
    }

    private void setupEngage() {
        northSprite = new TileSprite(45, 80, 25);
        southSprite = new TileSprite(8, 40, 47, 40, 47);
        spriteIndex = 18;
        // Marks the owner as held; setupBarrage, setupStun and gatherTargets set it back to false.
        owner.held = true;
        // target is dereferenced without a null check here and in setupWindup, setupRush and
        // applySkillVariant, so target must be set before any of them runs.
        maxDistance = target.y;
        y = owner.y;
    }

    private void setupRecover() {
        spriteIndex = 5;
        northSprite = new TileSprite(131, 20, 10);
        southSprite = new TileSprite(27, 12, 12);
        eastSprite = new TileSprite(120, 50, 25);
        speedLimit = 14;
        int offset = -14;
        if (direction == 2) offset = 14; 
        x += offset;
    }

    private void setupApproach() {
        northSprite = new TileSprite(120, 50, 25);
        spriteIndex = 27;
        savedX = -15;
        if (direction == 2) savedX = 15; 
        // Integer division truncates toward zero: with minDistance 200, x 100 and savedX -15 the
        // step is 115 / 5 = 23; with direction 2 it is 85 / 5 = 17.
        stepDx = (minDistance - (x + savedX)) / 5;
    }

    private void setupCharge() {
        northSprite = new TileSprite(130, 48, 39);
        spriteIndex = 12;
        stepDx = (minDistance - x) / 5;
    }

    private void setupRetreat() {
        spriteIndex = 10;
        northSprite = new TileSprite(120, 50, 25);
        int offset = -14;
        if (direction == 2) offset = 14; 
        x += offset;
    }

    private void setupWindup() {
        northSprite = new TileSprite(129, 40, 80);
        southSprite = new TileSprite(76, 32, 70);
        maxDistance = target.y;
        spriteIndex = 15;
    }

    private void setupThrow() {
        spriteIndex = 32;
        northSprite = new TileSprite(144, 37, 55);
        savedX = -30;
        if (direction == 2) savedX = 30; 
        y -= 5;
        GameScreen3.spawnEffect((short)30, 0, x, y, 300, direction, targetEntity);
    }

    private void setupLunge() {
        speedLimit = 14;
        northSprite = new TileSprite(20, 10, 10);
        spriteIndex = 40;
        y -= 5;
        int offset = 10;
        if (direction == 2) offset = -10; 
        x += offset;
        GameScreen3.spawnEffect((short)30, 0, x, y, 300, direction, targetEntity);
    }

    private void setupBackstep() {
        speedLimit = 14;
        northSprite = new TileSprite(20, 10, 10);
        spriteIndex = 20;
        y -= 5;
        int offset = 10;
        if (direction == 2) offset = -10; 
        x += offset;
    }

    private void setupBurst() {
        speedLimit = 14;
        northSprite = new TileSprite(81, 24, 24);
        // tickCounter values 151 to 153 share one sprite and differ only in cellWidth (0, 1, 2);
        // values 150 to 153 also skip the effect below, so they get spriteIndex 8 and speedLimit
        // 16.
        if (tickCounter == 150) {
            northSprite = new TileSprite(83, 14, 14);
        } else if (tickCounter == 151) {
            northSprite = new TileSprite(80, 30, 15);
            cellWidth = 0;
        } else if (tickCounter == 152) {
            northSprite = new TileSprite(80, 30, 15);
            cellWidth = 1;
        } else if (tickCounter == 153) {
            northSprite = new TileSprite(80, 30, 15);
            cellWidth = 2;
        }
        spriteIndex = 24;
        y -= 10;
        int offset = 10;
        if (direction == 2) offset = -10;
        // Only tickCounter 113 spawns the longer effect, using the raised y but the x from before
        // the shift below.
        if (tickCounter == 113) {
            GameScreen3.spawnEffect((short)30, 0, x, y, 600, direction, targetEntity);
        } else {
            spriteIndex = 8;
            speedLimit = 16;
        }
        x += offset;
    }

    private void setupSweep() {
        spriteIndex = 30;
        northSprite = new TileSprite(137, 75, 65);
        spriteVariants = new int[2][];
        spriteVariants[0] = new int[2];
        spriteVariants[1] = new int[2];
        spriteVariants[0][0] = 0;
        spriteVariants[0][1] = -37;
        spriteVariants[1][0] = -28;
        spriteVariants[1][1] = -28;
        int offset = 25;
        // Only the second pair is mirrored because the first pair's x is 0.
        if (direction == 2) {
            spriteVariants[1][0] = 28;
            offset = -25;
        }
        GameScreen3.spawnEffect((short)30, 0, x + offset, y, 300, direction, targetEntity);
    }

    private void setupLeap() {
        northSprite = new TileSprite(134, 30, 42);
        southSprite = new TileSprite(135, 20, 20);
        speedLimit = 12;
        int offset = 10;
        savedX = 15;
        stepSize = -10;
        if (direction == 0) {
            offset = -10;
            savedX = -15;
            stepSize = 10;
        }
        x += offset;
        y -= 5;
        spriteIndex = 22;
    }

    private void setupRoll() {
        northSprite = new TileSprite(134, 30, 42);
        southSprite = new TileSprite(136, 16, 12);
        eastSprite = new TileSprite(131, 20, 10);
        speedLimit = 8;
        int offset = 10;
        savedX = 15;
        stepSize = -10;
        if (direction == 0) {
            offset = -10;
            savedX = -15;
            stepSize = 10;
        }
        x += offset;
        y -= 5;
        spriteIndex = 22;
        // timer and midY record the position after the shift, where setupPull records the owner's
        // position instead.
        timer = x;
        midY = y;
    }

    private void spawnPair() {
        // Deactivates the owner and emits two bullets placed symmetrically about x, 15 to each
        // side with opposite vertical offsets, tagged with ammo 0 and 1.
        owner.active = false;
        spriteIndex = 30;
        northSprite = new TileSprite(133, 36, 44);
        int offset = 3;
        stepDx = -8;
        if (direction == 2) {
            offset = -3;
            stepDx = 8;
        }
        MovingEntity bullet = new MovingEntity(x - 15, y + offset);
        bullet.ammo = 0;
        bullet.healthPoints = 4;
        shots.add(bullet);
        bullet = new MovingEntity(x + 15, y - offset);
        bullet.ammo = 1;
        bullet.healthPoints = 4;
        shots.add(bullet);
    }

    private void setupSlam() {
        northSprite = new TileSprite(132, 60, 35);
        int offsetX = 25;
        int offsetY = 10;
        if (direction == 0) offsetX = -25; 
        // tickCounter 65 and 70 use a wider offset (28, 13) and set pivot to -1; only 70 also
        // raises speedLimit and sets a south sprite.
        if (tickCounter == 65 || tickCounter == 70) {
            northSprite = new TileSprite(215, 60, 35);
            if (tickCounter == 70) {
                speedLimit = 16;
                southSprite = new TileSprite(216, 18, 18);
            }
            offsetX = 28;
            if (direction == 0) offsetX = -28; 
            offsetY = 13;
            pivot = -1;
        }
        spriteIndex = 6;
        x += offsetX;
        y += offsetY;
    }

    private void spawnShots() {
        spriteIndex = 34;
        speedLimit = 12;
        northSprite = new TileSprite(78, 22, 28);
        southSprite = new TileSprite(20, 10, 10);
        // Both bullets start 18 to either side of x and 10 above y, each with its own random ammo
        // value.
        MovingEntity bullet = new MovingEntity(x - 18, y - 10);
        bullet.ammo = MathUtil.nextBelow(3);
        shots.add(bullet);
        bullet = new MovingEntity(x + 18, y - 10);
        bullet.ammo = MathUtil.nextBelow(3);
        shots.add(bullet);
    }

    private void setupKnockback() {
        spriteIndex = 10;
        int offset = 15;
        if (direction == 0) offset = -15; 
        // The effect goes on the opposite side of x from the shift applied afterwards: with x 100
        // and direction 0, the effect is at 115 and x becomes 85.
        GameScreen3.spawnEffect((short)30, 0, x - offset, y, 300, direction, targetEntity);
        x += offset;
    }

    private void setupGrab() {
        northSprite = new TileSprite(45, 80, 25);
        southSprite = new TileSprite(8, 40, 47, 40, 47);
        spriteIndex = 38;
        y = owner.y;
        savedX = x;
        savedY = y;
    }

    private void setupBarrage() {
        northSprite = new TileSprite(148, 104, 85);
        southSprite = new TileSprite(149, 73, 73);
        eastSprite = new TileSprite(150, 66, 70, 42, 45);
        owner.held = false;
        spriteVariants = new int[5][];
        spriteVariants[0] = new int[2];
        spriteVariants[1] = new int[2];
        spriteVariants[2] = new int[2];
        spriteVariants[3] = new int[2];
        spriteVariants[4] = new int[2];
        spriteVariants[0][0] = -15;
        spriteVariants[0][1] = -30;
        spriteVariants[1][0] = -30;
        spriteVariants[1][1] = 10;
        spriteVariants[2][0] = 38;
        spriteVariants[2][1] = -30;
        spriteVariants[3][0] = -30;
        spriteVariants[3][1] = -20;
        spriteVariants[4][0] = -20;
        spriteVariants[4][1] = 20;
        // Mirroring runs before the effect is spawned, so the effect uses the mirrored third pair:
        // with x 100 and y 50 it lands at 138,20, or at 62,20 when direction is 2.
        if (direction == 2)
            for (int i = 0; i < spriteVariants.length; i++)
                spriteVariants[i][0] = -spriteVariants[i][0];  
        GameScreen3.spawnEffect((short)30, 0, x + spriteVariants[2][0], y + spriteVariants[2][1], 350, direction, targetEntity);
        spriteIndex = 20;
    }

    private void setupStun() {
        northSprite = new TileSprite(146, 96, 24);
        southSprite = new TileSprite(147, 48, 12);
        eastSprite = new TileSprite(256, 80, 40);
        owner.held = false;
        spriteIndex = 40;
        speedLimit = 30;
    }

    private void gatherTargets() {
        northSprite = new TileSprite(145, 80, 80, 60, 60);
        spriteIndex = 12;
        owner.held = false;
        // With more than one listener entry, each entry that resolves through
        // Character2.findByType gets a particle at that character's vertical center; null or
        // unresolved entries are skipped.
        if (listener.size() > 1) {
            for (int i = 0; i < listener.size(); i++) {
                RenderListener entry;
                Character2 character;
                if ((entry = (RenderListener) listener.get(i)) != null && (
                        character = Character2.findByType((int)entry.id, entry.type)) != null) {
                    MovingEntity particle = new MovingEntity(character.x, character.y - character.height / 2);
                    // healthPoints records the side: 2 when the character is to the right of x, 0
                    // otherwise.
                    if (x < particle.posX) {
                        particle.healthPoints = 2;
                    } else {
                        particle.healthPoints = 0;
                    } 
                    shots.add(particle);
                } 
            } 
        } else {
            // With one listener entry or none, nothing is gathered and the boss is nudged instead.
            int offset = -15;
            if (direction == 2) offset = 15; 
            x += offset;
            y -= 10;
        } 
    }

    private void setupDrain() {
        northSprite = new TileSprite(144, 37, 55);
        spriteIndex = 30;
        savedX = -25;
        savedY = -25;
        if (direction == 2) savedX = 25; 
        stepDx = (minDistance - (x + savedX)) / 5;
        GameScreen3.spawnEffect((short)30, 0, x, y, 300, direction, targetEntity);
    }

    private void setupScatter() {
        spriteIndex = 40;
        northSprite = new TileSprite(179, 54, 25);
        for (int i = 0; i < 5; i++) {
            MovingEntity particle = new MovingEntity();
            particle.posY = -MathUtil.nextBelow(30);
            particle.velocityY = MathUtil.randomSignedRange(3, 8);
            particle.ammo = MathUtil.nextBelow(3);
            shots.add(particle);
        } 
    }

    private void setupPursuit() {
        stepSize = 4;
        gridCount = 6;
        // Height gained over the rising frames of the arc
        int rise = 0;
        // The total rise is 4 times (1 + 2 + ... + 6) = 84, so rise starts at -84.
        for (byte step = 1; step <= gridCount; step++) rise -= step * stepSize; 
        northSprite = new TileSprite(83, 14, 14);
        southSprite = new TileSprite(51, 9, 9);
        eastSprite = new TileSprite(52, 5, 5);
        x = owner.x;
        y = owner.y - owner.height / 2;
        // savedX keeps x in thousandths, matching velocityX below, which is also scaled by 1000.
        savedX = x * 1000;
        savedY = y;
        // Subtracting the height difference to the destination: when maxDistance equals y, rise
        // stays -84.
        rise -= maxDistance - y;
        // Extra falling frames needed to come down to the destination height
        byte time = (byte)(gridCount - 1);
        // Each falling step adds step times 4: from -84 the running sums reach 0 at step 6 (4
        // times 21 = 84), so time becomes 5 + 6 = 11. If rise is already at least 0, or stays
        // negative through step 59, time stays 5, which keeps the division below nonzero.
        if (rise < 0)
            for (byte step = 1; step < 60; step++) {
                rise += step * stepSize;
                if (rise >= 0) {
                    time = (byte)(time + step);
                    break;
                } 
            }  
        velocityY = -(stepSize * gridCount);
        // Horizontal speed in thousandths spreads the distance to minDistance over the computed
        // frame count, which is also stored in spriteIndex.
        velocityX = (minDistance - x) * 1000 / time;
        spriteIndex = time;
    }

    private void setupDive() {
        northSprite = new TileSprite(165, 27, 50);
        southSprite = new TileSprite(167, 78, 22);
        eastSprite = new TileSprite(166, 50, 60);
        spriteIndex = 36;
        speedLimit = 12;
        GameScreen3.spawnEffect((short)30, 0, x, y, 500, direction, targetEntity);
        int offset = -15;
        // savedX is taken from x before the shift and is not symmetric: with x 100 it is 115 for
        // direction 0 and 37 for direction 2, while x becomes 85 or 115.
        savedX = x + 15;
        savedY = owner.y - 22;
        if (direction == 2) {
            offset = 15;
            savedX = x - 63;
        }
        x += offset;
        y -= 5;
    }

    private void setupStrike() {
        northSprite = new TileSprite(165, 27, 50);
        spriteIndex = 30;
        GameScreen3.spawnEffect((short)30, 0, x, y, 400, direction, targetEntity);
        int offset = -15;
        if (direction == 2) offset = 15; 
        x += offset;
        y -= 5;
    }

    private void setupRush() {
        northSprite = new TileSprite(188, 9, 16);
        speedLimit = 12;
        // The vertical position subtracts half of target's height from the owner's y.
        y = owner.y - target.height / 2;
        if (direction == 0) {
            x -= 15;
        } else {
            x += 15;
        }
        fitSize(minDistance - x, maxDistance - y, null);
    }

    private void setupCombo() {
        speedLimit = 12;
        spriteIndex = 34;
        GameScreen3.spawnEffect((short)30, 0, x + priority * 25, y - 5, 400, direction, targetEntity);
        northSprite = new TileSprite(185, 55, 25);
        if (tickCounter == 193) {
            southSprite = new TileSprite(285, 111, 90);
            cellCosts = new int[] { 0, 1, 2, 1 };
        } else if (tickCounter == 225) {
            spriteIndex = 40;
            northSprite = new TileSprite(333, 55, 25);
            southSprite = new TileSprite(332, 111, 90);
            cellCosts = new int[] { 0, 1, 2, 1 };
        } else if (tickCounter == 302) {
            northSprite = new TileSprite(419, 2);
            southSprite = new TileSprite(404, 3);
            cellCosts = new int[] { 0, 1, 2, 1 };
            westSprite = new TileSprite(405, 3);
            // deltaX is -50 times priority: with priority 1 and x 200, the particle is fitted from
            // 200 to 150 along the same y.
            int offsetX = x - 50 * priority, deltaX = offsetX - x;
            shots.add(fitSizeInto(deltaX, 0, new Particle(), x, y, offsetX, y));
        } else {
            // Any tickCounter other than 193, 225 and 302 gets this sprite and a two-entry
            // cellCosts; the three special values use four entries.
            southSprite = new TileSprite(184, 111, 70, 79, 50);
            cellCosts = new int[] { 0, 1 };
        } 
        eastSprite = new TileSprite(251, 52, 21);
    }

    private void setupPull() {
        northSprite = new TileSprite(53, 9, 9);
        southSprite = new TileSprite(183, 20, 54);
        speedLimit = 24;
        spriteIndex = 25;
        y -= 6;
        if (direction == 0) {
            x -= 30;
        } else {
            x += 30;
        }
        // The particle is fitted from the shifted position toward minDistance and maxDistance and
        // given lifetime 1 before it is queued.
        Particle bullet = fitSize(minDistance - x, maxDistance - y, new Particle());
        bullet.lifetime = 1;
        GameScreen3.spawnShortEffect((short)1, 0, x, y, direction, targetEntity);
        shots.add(bullet);
        timer = owner.x;
        midY = owner.y;
    }

    private void setupPullAlt() {
        northSprite = new TileSprite(53, 9, 9);
        southSprite = new TileSprite(183, 20, 54);
        speedLimit = 24;
        // Differs from setupPull only in spriteIndex.
        spriteIndex = 16;
        y -= 6;
        if (direction == 0) {
            x -= 30;
        } else {
            x += 30;
        }
        Particle bullet = fitSize(minDistance - x, maxDistance - y, new Particle());
        bullet.lifetime = 1;
        GameScreen3.spawnShortEffect((short)1, 0, x, y, direction, targetEntity);
        shots.add(bullet);
        timer = owner.x;
        midY = owner.y;
    }

    private void setupSlide() {
        y = owner.y;
        northSprite = new TileSprite(183, 20, 54);
        spriteIndex = 44;
        GameScreen3.spawnEffect((short)30, 0, x, y - owner.height / 2, 300, direction, targetEntity);
    }

    private void setupWait() {
        y = owner.y;
        northSprite = new TileSprite(183, 20, 54);
        spriteIndex = 24;
    }

    private void setupGuardUp() {
        northSprite = new TileSprite(183, 20, 54);
        if (tickCounter == 177) northSprite = new TileSprite(265, 20, 54); 
        spriteIndex = 50;
        GameScreen3.spawnEffect((short)30, 0, x, y, 300, direction, targetEntity);
    }

    private void setupRest() {
        northSprite = new TileSprite(183, 20, 54);
        spriteIndex = 16;
    }

    // mode 1 checks the owner, 2 the target, 3 either of them
    private boolean isTargetGone(int mode) {
        // Modes 1 and 2 report true when the checked character is null or canMove() is true; mode
        // 3 reports true unless both are non-null and neither can move; any other mode returns
        // false.
        if (mode == 1 && (owner == null || owner.canMove())) return true; 
        if (mode == 2 && (target == null || target.canMove())) return true; 
        return !(mode != 3 || (owner != null && !owner.canMove() && target != null &&
                !target.canMove()));
    }

    private void applySkillVariant() {
        // tickCounter 259, 260 and 261 map to moveMode 1, 2 and 3, which is passed to all three
        // sprites; every other value leaves moveMode unchanged and builds the sprites without it.
        if (tickCounter == 259 || tickCounter == 260 || tickCounter == 261) {
            if (tickCounter == 259) {
                moveMode = 1;
            } else if (tickCounter == 260) {
                moveMode = 2;
            } else if (tickCounter == 261) {
                moveMode = 3;
            } 
            southSprite = new TileSprite(336, 74, 30, (byte)3, moveMode);
            eastSprite = new TileSprite(78, 22, 28, (byte)5, moveMode);
            northSprite = new TileSprite(7, 34, 64, (byte)2, moveMode);
        } else {
            northSprite = new TileSprite(7, 34, 64, (byte)2);
            // Outside the three moveMode values, only tickCounter 228 replaces the south and east
            // sprites; others keep the previous ones.
            if (tickCounter == 228) {
                southSprite = new TileSprite(336, 74, 30, (byte)3);
                eastSprite = new TileSprite(78, 22, 28, (byte)5);
            } 
        } 
        spriteIndex = 30;
        GameScreen3.spawnEffect((short)30, 0, x, y, 250, direction, targetEntity);
        maxDistance = target.y;
    }
}
