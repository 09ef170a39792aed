/*
 * Sets up and runs the timed moves of an actor that works on a main character (target) and a
 * second one (target2). Each setup routine picks Animation frames, often by tickCount, and sets
 * the step budget maxSteps and the scale; many also spawn an opening effect through
 * GameScene2.spawnEffect. Each update routine reads the shared steps counter, fires effects or
 * projectiles on fixed steps and advances the projectiles list; when steps reaches maxSteps it
 * calls onStart. Most wait until that list is empty first. minY and maxX hold the aim point's x
 * and y, and isActorGone guards reads of target and target2 in most places.
 */
package game14;

// Setup routines for the actor's frames, offsets and timing, and the per-frame update
// routines for its effects and projectiles.
public final class ActorScript extends SteeringAgent {

    /**
     * Set to 0 or 1 by stepAndAimTarget, recording whether the aim x was pushed down or up by 6.
     */
    private int effectParam;
    /**
     * Index of the next effect entry that updateProjectiles handles; it advances every third step
     * even when the lookup finds no character.
     */
    private int spawnIndex;
    /**
     * savedX and savedY take the target's position at setupLaunch time.
     */
    private int savedX;
    private int savedY;
    /**
     * Three {x, y} pairs filled by setupOffsetTargets; the first and third y values follow
     * target.bobOffset.
     */
    private int[][] offsets;
    private Character target2;
    /**
     * Holds MovingSprite objects in updateProjectiles and Particle objects in the other update
     * routines, so the casts need each move to add only the type its own routine expects.
     */
    private ObjectList projectiles;
    /**
     * Set by stepSidewaysWide and setupLaunch from the actor's x at that moment.
     */
    private int savedX2;
    private int savedY2;
    /**
     * Angles and radius used by alignToTargetPosition to place a ring of effects.
     */
    private int[] angles;
    private int radius;

private void setupFramesByLevel()
    {
        // mode defaults to 0; only the three tickCount values below pick 1, 2 or 3. The same mode
        // goes to all four animations.
        mode = 0;
        if(tickCount == 0x106)
        {
            mode = 1;
        } else
        if(tickCount == 0x107)
        {
            mode = 2;
        } else
        if(tickCount == 0x108)
        {
            mode = 3;
        }
        imageNorth = new Animation(32, 45, 45, (byte)5, mode);
        imageEast = new Animation(78, 22, 28, (byte)5, mode);
        imageSouth = new Animation(224, 22, 28, (byte)5, mode);
        imageWest = new Animation(38, 50, 80, (byte)3, mode);
        maxSteps = 30;
        scale = 12;
        // Snaps to the target's ground line so the opening effect below appears half a body height
        // above it.
        y = target.posY;
        GameScene2.spawnEffect((short)30, 0, x, y - target.bodyHeight / 2, 1200, facing, previousTarget);
    }

    private void alignToTargetPosition()
    {
        Character character = null;
        ObjectInfo objectinfo;
        // Moves the actor only when the first effect entry exists and resolves to a character;
        // otherwise x and y keep their values.
        if((objectinfo = (ObjectInfo)effect.get(0)) != null && (character = Character.findCharacter((int)objectinfo.itemId, objectinfo.kind)) != null)
        {
            x = character.posX;
            y = character.posY;
        }
        for(int i = 0; i < angles.length; i++)
        {
            // Places effect 166 on an oval twice as wide as it is tall, with the results of cos
            // and sin divided by 1024. For example, if radius is 20 and cos returns 1024, the
            // effect sits 40 to the right of x.
            GameScene2.spawnEffect((short)166, 0, (radius * 2 * TrigMath.cos(angles[i])) / 1024 + x, (TrigMath.sin(angles[i]) * radius) / 1024 + y, facing, previousTarget);
        }

    }

    private void setupFrameTable()
    {
        imageNorth = new Animation(37, 31, 74);
        imageSouth = new Animation(40, 63, 20);
        imageWest = new Animation(41, 40, 40);
        y = target.posY;
        GameScene2.spawnEffect((short)30, 0, x, y - target.bodyHeight / 2, 1200, facing, previousTarget);
        // The 41 entries become waypoints. Indices 4 to 7 and 38 to 40 are never set and stay 0 by
        // array default. The values run -1 ×4, 0 ×4, 1 ×4, 2 ×4, 3 ×15, 2 ×4, 1 ×3, 0 ×3.
        int ai[] = new int[41];
        ai[0] = -1;
        ai[1] = -1;
        ai[2] = -1;
        ai[3] = -1;
        ai[8] = 1;
        ai[9] = 1;
        ai[10] = 1;
        ai[11] = 1;
        ai[12] = 2;
        ai[13] = 2;
        ai[14] = 2;
        ai[15] = 2;
        ai[16] = 3;
        ai[17] = 3;
        ai[18] = 3;
        ai[19] = 3;
        ai[20] = 3;
        ai[21] = 3;
        ai[22] = 3;
        ai[23] = 3;
        ai[24] = 3;
        ai[25] = 3;
        ai[26] = 3;
        ai[27] = 3;
        ai[28] = 3;
        ai[29] = 3;
        ai[30] = 3;
        ai[31] = 2;
        ai[32] = 2;
        ai[33] = 2;
        ai[34] = 2;
        ai[35] = 1;
        ai[36] = 1;
        ai[37] = 1;
        waypoints = ai;
        maxSteps = 30;
    }

    private void setupOffsetTargets()
    {
        imageNorth = new Animation(5, 80, 50);
        imageWest = new Animation(41, 40, 40);
        imageEast = new Animation(43, 84, 110);
        // Each row is an {x, y} pair relative to the target; rows 0 and 2 add the target's current
        // bobOffset, so they only hold the value at setup time.
        offsets = new int[3][];
        offsets[0] = new int[2];
        offsets[1] = new int[2];
        offsets[2] = new int[2];
        offsets[0][0] = -40;
        offsets[0][1] = -35 + target.bobOffset;
        offsets[1][0] = 20;
        offsets[1][1] = -67;
        offsets[2][0] = 47;
        offsets[2][1] = -50 + target.bobOffset;
        maxSteps = 30;
        scale = 10;
        y = target.posY;
        GameScene2.spawnEffect((short)30, 0, x, y - target.bodyHeight / 2, 1200, facing, previousTarget);
    }

    private void setupStrikeFrames()
    {
        imageNorth = new Animation(58, 40, 27);
        imageEast = new Animation(57, 42, 50, 32, 38);
        imageSouth = new Animation(61, 24, 30);
        // imageWest is replaced only for this tickCount; any other value keeps whatever imageWest
        // already held.
        if(tickCount == 232)
        {
            imageWest = new Animation(85, 34, 34, 28, 28);
        }
        maxSteps = 30;
        scale = 12;
    }

    private void setupBlastFrames()
    {
        imageNorth = new Animation(64, 50, 45);
        imageEast = new Animation(63, 71, 60, 50, 40);
        imageSouth = new Animation(65, 59, 65);
        imageWest = new Animation(61, 24, 30);
        // Same pattern as setupStrikeFrames, but here only imageIdle depends on tickCount.
        if(tickCount == 234)
        {
            imageIdle = new Animation(85, 34, 34, 28, 28);
        }
        maxSteps = 30;
        scale = 26;
    }

    private void setupChargeFrames()
    {
        imageNorth = new Animation(64, 50, 45);
        imageEast = new Animation(63, 71, 60, 51, 43);
        imageSouth = new Animation(86, 32, 79);
        imageWest = new Animation(61, 24, 30);
        GameScene2.spawnEffect((short)30, 0, x, y, 100, facing, previousTarget);
        maxSteps = 20;
        scale = 26;
    }

    private void setupFlashFrames()
    {
        imageNorth = new Animation(86, 32, 79);
        imageEast = new Animation(87, 35, 35, 28, 28);
        GameScene2.spawnEffect((short)30, 0, x, y, 100, facing, previousTarget);
        // unusedLimit is 5, or 6 when facing is 2.
        unusedLimit = 5;
        if(facing == 2)
        {
            unusedLimit = 6;
        }
        maxSteps = 20;
        scale = 14;
    }

    private void setDurationShort()
    {
        maxSteps = 6;
    }

    private void setupIdleFrames()
    {
        imageNorth = new Animation(212, 33, 24);
        maxSteps = 24;
    }

    private void setupSweepFrames()
    {
        imageNorth = new Animation(211, 35, 22);
        imageEast = new Animation(32, 45, 45, 34, 34);
        imageSouth = new Animation(160, 9, 14);
        maxSteps = 20;
        scale = 16;
    }

    private void setupRingFrames()
    {
        imageNorth = new Animation(211, 35, 22);
        GameScene2.spawnEffect((short)30, 0, x, y, 300, facing, previousTarget);
        maxSteps = 20;
        scale = 16;
    }

    private void stepSidewaysWide()
    {
        imageNorth = new Animation(20, 10, 10);
        // Facing 0 moves left; every other facing value moves right. speedX takes the matching
        // sign.
        if(facing == 0)
        {
            x -= 25;
            speedX = -48;
        } else
        {
            x += 25;
            speedX = 48;
        }
        y += 7;
        // Records the shifted x, after the 25-pixel step.
        savedX2 = x;
        maxSteps = 20;
    }

    private void stepSidewaysNarrow()
    {
        imageNorth = new Animation(20, 10, 10);
        if(facing == 0)
        {
            x -= 5;
        } else
        {
            x += 5;
        }
        y += 7;
        maxSteps = 25;
        scale = 14;
    }

    private void stepDownward()
    {
        imageNorth = new Animation(209, 32, 46);
        if(facing == 0)
        {
            x -= 10;
        } else
        {
            x += 10;
        }
        y -= 5;
        speedScale = 2;
        speedY = -3;
        maxSteps = 4;
    }

    private void aimAtTarget()
    {
        // Dereferences target and target2 without an isActorGone check, so both must be present
        // when this setup runs.
        pathLength = -1;
        imageNorth = new Animation(208, 50, 57);
        imageEast = new Animation(144, 37, 55);
        scale = 14;
        y = target.posY;
        maxX = target2.posY;
        if(target.actionHandler != null)
        {
            // Puts the target's action handler into action 1; updateRetreat sets it back to 0 when
            // it finishes.
            target.actionHandler.setAction((byte)1);
        }
        // Passes the vector from the actor (x, y) to the aim point (minY, maxX).
        computeScaledSize(minY - x, maxX - y, null);
    }

    private void stepAndAimTarget()
    {
        imageNorth = new Animation(207, 14, 14);
        scale = 14;
        if(facing == 0)
        {
            x -= 5;
        } else
        {
            x += 5;
        }
        y -= 20;
        // A coin flip nudges the aim x by 6 either way, and effectParam records which way it went.
        if(TrigMath.randomBelow(2) == 0)
        {
            effectParam = 0;
            minY += 6;
        } else
        {
            effectParam = 1;
            minY -= 6;
        }
        // If target2 is gone, maxX keeps its old value but still gets the +14 below. For example,
        // target2 at posY 100 with bodyHeight 40 gives 80 + 14 = 94.
        if(!isActorGone(2))
        {
            maxX = target2.posY - target2.bodyHeight / 2;
        }
        maxX += 14;
        computeScaledSize(minY - x, maxX - y, null);
    }

    private void fireAtTarget()
    {
        imageNorth = new Animation(205, 20, 20);
        imageEast = new Animation(206, 20, 20);
        scale = 18;
        if(facing == 0)
        {
            x -= 10;
        } else
        {
            x += 10;
        }
        y -= 10;
        int i = minY - x;
        int j = maxX - y;
        // The same deltas give the aim angle, and frameForAngle turns it into the value stored in
        // unusedLimit.
        int k = TrigMath.atan2(i, j);
        computeScaledSize(i, j, null);
        unusedLimit = frameForAngle(k);
    }

    private void setupLaunch()
    {
        // Facing is copied from the target before the facing-based offsets below use it.
        facing = (byte)target.facing;
        if(tickCount == 185 || tickCount == 217)
        {
            imageNorth = new Animation(280, 50, 74, 2);
        } else
        {
            imageNorth = new Animation(165, 27, 50);
        }
        imageEast = new Animation(167, 78, 22);
        imageSouth = new Animation(16, 55, 55);
        imageWest = new Animation(17, 55, 55);
        imageIdle = new Animation(8, 40, 47, 40, 47);
        maxSteps = 30;
        scale = 12;
        // Comes after the common assignments so that for tickCount 283 it overrides imageNorth and
        // imageSouth.
        if(tickCount == 283)
        {
            imageNorth = new Animation(421, 50, 74, 2);
            imageSouth = new Animation(409, 4);
        }
        int xOffset = -15;
        savedX = target.posX;
        savedY = target.posY;
        // savedX2 is taken from x before the shift below. With x = 100: facing 2 gives savedX2 27
        // and x 115; any other facing gives savedX2 95 and x 85.
        savedX2 = x - 5;
        savedY2 = target.posY - 22;
        target.hopHeight = 0;
        if(facing == 2)
        {
            xOffset = 15;
            savedX2 = x - 73;
        }
        x += xOffset;
        y -= 5;
    }

    private void setupHold()
    {
        maxSteps = 24;
        scale = 12;
        imageNorth = new Animation(8, 40, 47, 40, 47);
    }

    private void updateProjectiles()
    {
        // On every third step, one entry of the effect list is handled, until all entries have
        // been used.
        if(target2 != null && steps % 3 == 0 && spawnIndex < effect.size())
        {
            Character character = null;
            ObjectInfo objectinfo;
            if((objectinfo = (ObjectInfo)effect.get(spawnIndex)) != null && (character = Character.findCharacter((int)objectinfo.itemId, objectinfo.kind)) != null)
            {
                int i = 0;
                // The direction byte is 2 when the character is to the right of the target, else
                // 0.
                if(target.posX < character.posX)
                {
                    i = 2;
                }
                int j = 12;
                if(facing == 0)
                {
                    j = -12;
                }
                int k = 0;
                if(tickCount == 37)
                {
                    k = 2;
                }
                // The start y is (posY - hopHeight) - (bodyHeight / 3) * 2 + 10, because << 1
                // applies after the division. bodyHeight 60 gives posY - hopHeight - 30.
                GameScene2.spawnEffect((short)13, k, target.posX + j, (target.posY - target.hopHeight) - (target.bodyHeight / 3 << 1) + 10, character.typeId, character.kind, (byte)i, previousTarget);
            }
            spawnIndex++;
        }
        // After the step budget runs out, the move stays active until every sprite has expired.
        if(steps >= maxSteps)
        {
            if(projectiles.size() == 0)
            {
                onStart();
            }
        } else
          if(tickCount == 37 && steps % 2 == 0)
          {
              // Only tickCount 37 adds sprites, on even steps, near the actor with random offsets.
              MovingSprite c = new MovingSprite(x + TrigMath.randomNonZero(15), y + TrigMath.randomNonZero(20));
              projectiles.add(c);
          }
        for(int l = 0; l < projectiles.size(); l++)
        {
            MovingSprite c;
            (c = (MovingSprite)projectiles.get(l)).frameCount++;
            // Each sprite lasts three calls. The l-- after removal makes sure the element that
            // shifted into slot l is not skipped.
            if(c.frameCount >= 3) {
                projectiles.remove(c);
                l--;
            }
        }

    }

    private void updateStartPhase()
    {
        if(steps == 1)
        {
            // Places the opening effect 15 pixels ahead in the facing direction.
            int i = 15;
            if(facing == 0)
            {
                i = -15;
            }
            GameScene2.spawnEffect((short)30, 0, x + i, y - target.bodyHeight / 2, 300, facing, previousTarget);
        }
        if(steps == 8)
        {
            if(target != null)
            {
                int j = 27;
                if(facing == 0)
                {
                    j = -27;
                }
                // Only tickCounts 47 and 48 fire on step 8; they pick effect variant 0 or 1 and
                // pass target2's typeId and kind.
                if(tickCount == 47 || tickCount == 48)
                {
                    int k = 0;
                    if(tickCount == 48)
                    {
                        k = 1;
                    }
                    if(!isActorGone(2))
                    {
                        GameScene2.spawnEffect((short)37, k, x + j, y - target.bodyHeight / 2, target2.typeId, target2.kind, facing, previousTarget);
                    }
                }
            }
        }
        if(steps >= maxSteps)
        {
            // Clears the target's hopTicks before handing control back through onStart.
            target.hopTicks = 0;
            onStart();
        }
    }

    private void updateFinishPhase()
    {
        if(!isActorGone(1))
        {
            // Re-applied on every step so that the target stays frozen in state 2 with the actor's
            // speedX until the move ends.
            target.frozen = true;
            target.state = 2;
            target.savedSpeedX = speedX;
        }
        if(steps >= maxSteps)
        {
            if(!isActorGone(1))
            {
                target.frozen = false;
                target.state = 0;
            }
            // The effect sits 20 pixels behind the facing direction: -20 when facing is not 0, +20
            // when it is 0.
            GameScene2.spawnEffect((short)86, 0, x + (facing != 0 ? -20 : 20), y, facing, previousTarget);
            GameScene2.spawnEffect((short)9, 0, minY, maxX + 25, facing, previousTarget);
            onStart();
        }
    }

    private void updateRetreat()
    {
        if(steps < 2)
        {
            // Heading is -3 on step 0 and 0 on step 1.
            targetHeading = -3 + steps * 3;
        }
        if(steps == 4)
        {
            // Moves the player-controlled actor to the destination point
            if(!isActorGone(1) && target == GameScene2.session)
            {
                int i = x;
                int j = minY;
                int k = y;
                // The target ends at (minY, maxX + imageNorth.height / 2) on every path through
                // this block. For example, maxX 100 and height 46 give posY 123. imageNorth must
                // be set.
                int l = maxX + imageNorth.height / 2;
                int i1 = k;
                int j1 = j;
                int k1 = i;
                SteeringAgent c = this;
                if(target == GameScene2.session)
                {
                    if(Character.distanceBetween(k1, i1, k1, i1) <= 30)
                    {
                        c.target.posX = j1;
                        c.target.posY = l;
                    }
                    int k2;
                    if((k2 = TrigMath.absValue(k1 - j1)) < TrigMath.absValue(i1 - l))
                    {
                        k2 = TrigMath.absValue(i1 - l);
                    }
                    int l2;
                    // The step count is the larger of |dx| and |dy| divided by 20, and at least 1.
                    // For example, dx 50 and dy 30 give 2 steps.
                    if((l2 = k2 / 20) == 0)
                    {
                        l2 = 1;
                    }
                    int i3 = (j1 - k1) / l2;
                    int j3 = (j1 - k1) / l2;
                    for(int k3 = 0; k3 < l2; k3++)
                    {
                        c.target.posX += i3;
                        c.target.posY += j3;
                    }

                    c.target.posX = j1;
                    c.target.posY = l;
                } else
                {
                    c.target.posX = j1;
                    c.target.posY = l;
                }
            }
            targetHeading = 0;
            // The actor itself jumps to the aim point on step 4.
            x = minY;
            y = maxX;
        }
        if(steps > 5)
        {
            int l1 = steps - 5;
            // From step 6 on, heading falls by 3 per step: step 6 gives 0, step 7 gives -3, step 8
            // gives -6.
            targetHeading = 3 - l1 * 3;
        }
        if(steps >= maxSteps)
        {
            if(!isActorGone(1))
            {
                // Releases the freeze and puts the handler back to action 0, undoing what
                // aimAtTarget and earlier phases set.
                target.frozen = false;
                if(target.actionHandler != null)
                {
                    target.actionHandler.setAction((byte)0);
                }
            }
            if(!isActorGone(2))
            {
                GameScene2.spawnEffect((short)9, 0, target2.posX, target2.posY + 25, facing, previousTarget);
            }
            GameScene2.spawnEffect((short)86, 0, x + (facing != 0 ? 10 : -10), y - 25, facing, previousTarget);
            onStart();
        }
    }

    private void updateArrowVolley()
    {
        for(int i = 0; i < projectiles.size(); i++)
        {
            Particle c;
            (c = (Particle)projectiles.get(i)).step();
            // originY serves as the particle's lifetime: once ticks reaches it, the particle is
            // dropped and an impact effect plays where it is.
            if(c.ticks >= c.originY)
            {
                projectiles.remove(c);
                GameScene2.spawnEffect((short)1, 0, c.startX, c.startY, facing, previousTarget);
                i--;
            }
        }

        // Three arrows in total, each aimed fresh at target2 with a random vertical offset.
        if(steps == 10 || steps == 13 || steps == 15)
        {
            if(!isActorGone(2))
            {
                minY = target2.posX;
                maxX = (target2.posY - target2.bodyHeight / 2) + TrigMath.randomNonZero(8);
            }
            updateFacing();
            if(!isActorGone(1))
            {
                // The target takes the actor's updated facing so the two stay turned the same way.
                target.lastFacing = facing;
            }
            int j = minY - x;
            int k = maxX - y;
            int l = TrigMath.atan2(j, k);
            Particle c;
            (c = computeScaledSize(j, k, new Particle())).angle = frameForAngle(l);
            projectiles.add(c);
            GameScene2.spawnEffect((short)3, 0, x, y, facing, previousTarget);
            GameScene2.spawnEffect((short)93, 2, x, y, facing, previousTarget);
        }
        if(steps >= maxSteps)
        {
            if(projectiles.size() == 0)
            {
                onStart();
            }
        }
    }

    private void updateMultiShot()
    {
        for(int i = 0; i < projectiles.size(); i++)
        {
            Particle c;
            (c = (Particle)projectiles.get(i)).step();
            if(c.ticks >= c.originY)
            {
                GameScene2.spawnEffect((short)81, 0, c.startX, c.startY, facing, previousTarget);
                GameScene2.spawnEffect((short)1, 0, c.startX, c.startY, facing, previousTarget);
                projectiles.remove(c);
                i--;
            }
        }

        // Four volleys; steps 9 and 19 fire two shots each, so six particles in all.
        if(steps == 4 || steps == 9 || steps == 14 || steps == 19)
        {
            // isActorGone(3) guards both the aim refresh and the move to 22 pixels beside the
            // target, 6 above its middle. If it returns true, the old aim and position are reused.
            if(!isActorGone(3))
            {
                minY = target2.posX;
                maxX = target2.posY - target2.bodyHeight / 2 + TrigMath.randomNonZero(8);
                y = target.posY - target.bodyHeight / 2 - 6;
                if(facing == 0)
                {
                    x = target.posX - 22;
                } else
                {
                    x = target.posX + 22;
                }
            }
            GameScene2.spawnEffect((short)3, 0, x, y, facing, previousTarget);
            updateFacing();
            if(!isActorGone(1))
            {
                target.lastFacing = facing;
            }
            int j = 1;
            if(steps == 9 || steps == 19)
            {
                j = 2;
            }
            for(int k = 0; k < j; k++)
            {
                if(k == 1)
                {
                    // The second shot starts 10 pixels higher. y stays raised until the next
                    // volley resets it.
                    y -= 10;
                }
                int l = minY - x;
                int i1 = maxX - y;
                int j1 = TrigMath.atan2(l, i1);
                Particle c;
                (c = computeScaledSize(l, i1, new Particle())).angle = frameForAngle(j1);
                projectiles.add(c);
            }

        }
        if(steps >= maxSteps)
        {
            if(projectiles.size() == 0)
            {
                onStart();
            }
        }
    }

    private void updateBurstParticles()
    {
        if(steps == 10)
        {
            if(!isActorGone(2))
            {
                GameScene2.spawnEffect((short)108, 1, target2.posX, target2.posY - target2.bodyHeight / 2, facing, previousTarget);
            }
        }
        for(int i = 0; i < projectiles.size(); i++)
        {
            Particle c;
            (c = (Particle)projectiles.get(i)).step();
            if(c.ticks >= c.originY)
            {
                projectiles.remove(c);
                i--;
            }
        }

        // Bursts fire on steps 6, 9, 12, 15 and 18.
        if(steps > 4 && steps % 3 == 0 && steps <= 19)
        {
            GameScene2.spawnEffect((short)3, 0, x, y, facing, previousTarget);
            int j = TrigMath.randomRange(6, 9);
            for(int k = 0; k < j; k++)
            {
                Particle c = new Particle();
                // Positions are kept in tenths of a pixel.
                c.positionX = x * 10;
                c.positionY = y * 10;
                c.velocityX = scale * 10 * stage + TrigMath.randomNonZero(7);
                // Spreads the burst evenly around 0. With j = 6, velocityY runs -39, -26, -13, 0,
                // 13, 26.
                c.velocityY = (-(j * 13) / 2 + k * 13);
                c.angle = 0;
                // Each particle lives 16 ticks; originX carries the facing.
                c.originY = 16;
                c.originX = facing;
                projectiles.add(c);
            }

            setTimedRandomValue(5, 5, 10, true);
        }
        if(steps >= maxSteps)
        {
            if(projectiles.size() == 0)
            {
                onStart();
            }
        }
    }

    private void updateTripleBurst()
    {
        if(steps == 3)
        {
            GameScene2.spawnEffect((short)3, 0, x, y, facing, previousTarget);
        }
        // Two steps before the end and again at the end, effects 1 and 93 play at points jittered
        // separately around the aim point.
        if(steps == maxSteps - 2)
        {
            GameScene2.spawnEffect((short)1, 0, minY + TrigMath.randomNonZero(12), maxX + TrigMath.randomNonZero(12), facing, previousTarget);
            GameScene2.spawnEffect((short)93, 1, minY + TrigMath.randomNonZero(12), maxX + TrigMath.randomNonZero(12), facing, previousTarget);
        }
        if(steps >= maxSteps)
        {
            GameScene2.spawnEffect((short)1, 0, minY + TrigMath.randomNonZero(12), maxX + TrigMath.randomNonZero(12), facing, previousTarget);
            GameScene2.spawnEffect((short)93, 1, minY + TrigMath.randomNonZero(12), maxX + TrigMath.randomNonZero(12), facing, previousTarget);
            onStart();
        }
    }

    private void updateFinalBlast()
    {
        if(steps == 1)
        {
            GameScene2.spawnEffect((short)5, 0, x, y, facing, previousTarget);
        }
        if(steps >= maxSteps)
        {
            GameScene2.spawnEffect((short)1, 0, minY + TrigMath.randomNonZero(12), maxX + TrigMath.randomNonZero(12), facing, previousTarget);
            // tickCount 64 adds effect 12; tickCount 66 also calls hitTarget on target2 before its
            // effect. Any other value plays only effects 1 and 93.
            if(tickCount == 64)
            {
                GameScene2.spawnEffect((short)12, 1, minY + TrigMath.randomNonZero(12), maxX + TrigMath.randomNonZero(12), facing, previousTarget);
            } else
            if(tickCount == 66)
            {
                hitTarget(1, target2);
                GameScene2.spawnEffect((short)4, 2, minY + TrigMath.randomNonZero(12), maxX + TrigMath.randomNonZero(12), facing, previousTarget);
            }
            GameScene2.spawnEffect((short)93, 2, minY + TrigMath.randomNonZero(12), maxX + TrigMath.randomNonZero(12), facing, previousTarget);
            onStart();
        }
    }

    private void updateHomingHits()
    {
        // Nothing happens on steps 0 and 1. After that, the move ends as soon as the list is
        // empty, without checking maxSteps.
        if(steps > 1)
        {
            for(int i = 0; i < projectiles.size(); i++)
            {
                Particle c;
                (c = (Particle)projectiles.get(i)).step();
                if(c.ticks >= c.originY)
                {
                    // Every particle that lands hits target2 once. Its extra effect and the
                    // variant of effect 6 depend on tickCount: 53 and 163 use variant 1.
                    hitTarget(1, target2);
                    int j = 0;
                    if(tickCount == 9)
                    {
                        GameScene2.spawnEffect((short)3, 0, minY, maxX, facing, previousTarget);
                    } else
                    if(tickCount == 53)
                    {
                        GameScene2.spawnEffect((short)38, 1, minY, maxX, facing, previousTarget);
                        j = 1;
                    } else
                    if(tickCount == 163)
                    {
                        setTimedRandomValue(5, 5, 10, true);
                        GameScene2.spawnEffect((short)42, 0, minY, maxX, facing, previousTarget);
                        j = 1;
                    }
                    GameScene2.spawnEffect((short)6, j, minY, maxX, facing, previousTarget);
                    GameScene2.spawnEffect((short)93, 1, minY, maxX, facing, previousTarget);
                    projectiles.remove(c);
                    i--;
                }
            }

            if(projectiles.size() == 0)
            {
                onStart();
            }
            return;
        }
    }
}
