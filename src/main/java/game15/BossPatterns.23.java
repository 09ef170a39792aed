/*
 * Runs a boss's attack patterns as step-by-step routines, each acting at fixed values of stepCount
 * on the shared owner, target, position (x, y), direction and priority fields. Most routines call
 * onStart() once stepCount reaches maxAttempts; updateEffects3 ends on elapsed time instead. Some
 * routines also wait until every shot has expired. tickCounter chooses between effect variants in
 * several patterns. The shots and particles lists persist between steps, so a routine's shots keep
 * moving until they expire. updateEffects3 reads shots as MovingEntity while the other routines
 * read them as Particle, so the element type depends on which routine filled the list.
 */
package game15;

public final class BossPatterns extends Steering
{
    private Character2 target;
    private ObjectList shots;
    private ObjectList particles;

    /**
     * At step 15 each listener entry is resolved to a Character2 by id and type, and an effect is
     * spawned at that character's feet. At step 23 an effect is spawned at mid-height and
     * applyTurn(0, ...) is applied. Null entries and ids that resolve to no character are skipped.
     */
    private void drawItems()
    {
        if (stepCount == 15)
        {
            for (int i = 0; i < listener.size(); i++)
            {
                RenderData ce = (RenderData)listener.get(i);
                if (ce != null)
                {
                    Character2 player = Character2.findByType((int)ce.id, ce.type);
                    if (player != null)
                    {
                        GameScreen3.spawnEffect((short)24, 0, player.x, player.y, player.id, player.type, (byte)0,
                                null);
                    }
                }
            }
        }
        
        if (stepCount == 23)
        {
            for (int i = 0; i < listener.size(); i++)
            {
                RenderData ce = (RenderData)listener.get(i);
                if (ce != null)
                {
                    Character2 player = Character2.findByType((int)ce.id, ce.type);
                    if (player != null)
                    {
                        GameScreen3.spawnEffect((short)11, 0, player.x, player.y - player.height / 2,
                                direction, targetEntity);
                        applyTurn(0, player);
                    }
                }
            }
        }
        
        if (stepCount >= maxAttempts)
        {
            onStart();
        }
    }

    /**
     * Acts on steps 1, 5 and 10. The owner-side effect is placed 20 px ahead of x (-20 when
     * direction is 0). Its variant is 2 on step 5 and 1 on steps 1 and 10.
     */
    private void drawPrompts()
    {
        if (stepCount == 1 || stepCount == 5 || stepCount == 10)
        {
            int offset = 20;
            if (direction == 0)
            {
                offset = -20;
            }
            // applyTurn runs before either isTargetGone check, so it is applied on each of the
            // three steps even when no effect is spawned.
            applyTurn(0, target);
            if (!isTargetGone(2))
            {
                GameScreen3.spawnEffect((short)35, 0, target.x, target.y - target.height / 2, direction,
                        targetEntity);
            }
    
            if (!isTargetGone(1))
            {
                GameScreen3.spawnEffect((short)72, (stepCount == 5) ? 2 : 1, x + offset, owner.y
                        - owner.height / 2, direction, targetEntity);
            }
        }
        
        if (stepCount >= maxAttempts)
        {
            onStart();
        }
    }

    /**
     * Moves each live shot one step and drops it once ticks reaches lifetime. Two aimed shots are
     * added on steps 3 and 11, so up to four can be alive at once.
     */
    private void updateEntities()
    {
        // Update active shots.
        for (int i = 0; i < shots.size(); i++)
        {
            Particle bullet = (Particle)shots.get(i);
            bullet.step();
            
            if (bullet.ticks >= bullet.lifetime)
            {
                GameScreen3.spawnEffect((short)93, 0, bullet.x, bullet.y, direction, targetEntity);
                GameScreen3.spawnEffect((short)8, 0, bullet.x, bullet.y, direction, targetEntity);                
                // After a removal, the next shot shifts down into index i; the decrement makes the
                // loop revisit that index instead of skipping it.
                shots.remove(bullet);
                i--;
            }
        }

        // Spawn two shots aimed at the target.
        if ((stepCount == 3 || stepCount == 11) && !isTargetGone(2))
        {
            for (int i = 0; i < 2; i++)
            {
                Particle p = new Particle(x, y);
                // The aim vector runs from (x, y) to the target's mid-height, and the Particle
                // returned by fitSize replaces p.
                p = fitSize(target.x - x, target.y - target.height / 2 - y, p);
                p.variant = MathUtil.nextBelow(3);
                p.originX = direction;
                shots.add(p);
            }
        }

        // Finish once every shot has expired.
        if (stepCount >= maxAttempts && shots.size() == 0)
        {
            onStart();
        }

    }
    
    private void updateShots2()
    {
        // Update active shots.
        for (int i = 0; i < shots.size(); i++)
        {
            Particle bullet = (Particle)shots.get(i);
            bullet.step();
            
            if (bullet.ticks >= bullet.lifetime)
            {
                GameScreen3.spawnEffect((short)8, 0, bullet.x, bullet.y, direction, targetEntity);
                GameScreen3.spawnEffect((short)108, 4, bullet.x, bullet.y, direction, targetEntity);
                shots.remove(bullet);
                i--;
            }
            else 
            {
                // With tickCounter 135, each live shot drops one MovingEntity at its position on
                // every step, which leaves a trail.
                if (tickCounter == 135)
                {
                    MovingEntity p = new MovingEntity(bullet.x, bullet.y);
                    particles.add(p);
                }
            }
        }
        
        // Each trail entity's stepCount is advanced here, and the entity is removed once it
        // reaches 4; i is decremented after removal for the same reason as in the shot loop.
        for (int i = 0; i < particles.size(); i++)
        {
            MovingEntity p = (MovingEntity)particles.get(i);
            p.stepCount++;
            if (p.stepCount >= 4)
            {
                particles.remove(p);
                i--;
            }
        }
        
        // Raise and lower the owner's altitude.
        if (stepCount >= 10 && stepCount <= 13 && !isTargetGone(1))
        {
            owner.altitude = (stepCount - 9) << 3;
        }
        
        if (stepCount >= 14 && stepCount <= 16 && !isTargetGone(1))
        {
            owner.altitude = 32;
        }
        
        if (stepCount >= 17 && stepCount <= 20 && !isTargetGone(1))
        {
            owner.altitude = (20 - stepCount) << 3;
        }
        
        // Spawn two shots aimed at the target.
        if ((stepCount == 3 || stepCount == 6) && !isTargetGone(2))
        {
            for (int i = 0; i < 2; i++)
            {
                Particle p = new Particle(x, y);
                p = fitSize(target.x - x, target.y - target.height / 2 - y, p);
                p.variant = MathUtil.nextBelow(3);
                p.originX = direction;
                if (tickCounter == 135)
                {
                    p.minY = 1;
                }
                shots.add(p);
            }
        }

        // Spawn a shot from the raised owner toward the target.
        if (stepCount == 15 && !isTargetGone(3))
        {
            Particle p = new Particle(x, y);
            p = fitSizeInto(target.x - x, target.y - target.height / 2 - (y - owner.altitude), p, x, y
                    - owner.altitude, target.x, target.y - target.height / 2);
            p.minY = 1;
            p.variant = MathUtil.nextBelow(4);
            p.originX = direction;
            shots.add(p);
        }
        
        // Finish once every shot has expired.
        if (stepCount >= maxAttempts && shots.size() == 0)
        {
            // The altitude is cleared here because shots may still be alive after step 20, when
            // the ramp ends.
            if (!isTargetGone(1))
            {
                owner.altitude = 0;
            }
            onStart();
        }
        
    }

    /**
     * The owner is flagged attacking on steps 0 to 4 and 11 to 15, and cleared on every other
     * step.
     */
    private void updatePlayerMotion()
    {
        if (stepCount <= 4 || (stepCount >= 11 && stepCount <= 15))
        {
            if (!isTargetGone(1))
            {
                owner.attacking = true;
            }
        }
        else if (!isTargetGone(1))
        {
            owner.attacking = false;
        }

        // Travel toward target.
        if (stepCount == 2 && !isTargetGone(3))
        {
            int offset = target.x - 20;
            if (direction == 0)
            {
                offset = target.x + 20;
            }
            owner.x = offset;
            owner.y = target.y;
        }

        // Travel back to original position.
        if (stepCount == 12 && !isTargetGone(1))
        {
            owner.x = x;
            owner.y = y;
        }

        // Hit effects land within ±15 px of target.x and up to three quarters of the height above
        // its feet; for height 50 that is 50/4*3 = 36 px.
        if (target != null && target.height > 0)
        {
            if (stepCount == 6 || stepCount == 9)
            {
                if (!isTargetGone(2))
                {
                    GameScreen3.spawnEffect((short)1, 0, target.x
                            + MathUtil.randomNonZeroSigned(15), target.y
                            - MathUtil.randomRange(0, target.height / 4 * 3), direction, targetEntity);
                    
                    GameScreen3.spawnEffect((short)93, 2, target.x
                            + MathUtil.randomNonZeroSigned(15), target.y
                            - MathUtil.randomRange(0, target.height / 4 * 3), direction, targetEntity);
                    
                }
            }
        }

        // The owner is put back at (x, y) even though step 12 already did this, covering a run
        // that finishes without passing through step 12.
        if (stepCount >= maxAttempts)
        {
            if (!isTargetGone(1))
            {
                owner.x = x;
                owner.y = y;
            }
            onStart();
        }

    }

    /**
     * Attacking is set on steps 0 to 4, 8 to 13 and 19.
     */
    private void updateSpecialMoves()
    {
        if (stepCount <= 4 || (stepCount >= 8 && stepCount <= 13) || stepCount == 19)
        {
            if (!isTargetGone(1))
            {
                owner.attacking = true;
            }
        }
        else if (!isTargetGone(1))
        {
            owner.attacking = false;
        }

        // Travel toward target.
        if (stepCount == 2 && !isTargetGone(3))
        {
            int offset = target.x - 20;
            if (direction == 0)
            {
                offset = target.x + 20;
            }
            owner.x = offset;
            owner.y = target.y;
            owner.facing = direction;
        }

        // Travel to the other side of the target.
        if (stepCount == 12 && !isTargetGone(3))
        {
            int offset = target.x + 20;
            if (direction == 0)
            {
                offset = target.x - 20;
            }
            owner.x = offset;
            owner.y = target.y;
            owner.facing = direction == 0 ? 2 : 0;
        }

        // Travel back to original position.
        if (stepCount == 19 && !isTargetGone(1))
        {
            owner.x = x;
            owner.y = y;
            owner.facing = direction;
        }

        if (target != null && target.height > 0)
        {
            // There are four hits, on steps 4, 6, 14 and 16. The slash effect is placed 25 px
            // toward owner.facing and (height/3)*2 - 10 above the feet, less altitude; for height
            // 60 that is 30 px up.
            if (stepCount == 4 || stepCount == 6 || stepCount == 14 || stepCount == 16)
            {
                if (!isTargetGone(3))
                {
                    if (owner.height > 0)
                    {
                        int offset = 25;
                        if (owner.facing == 0)
                        {
                            offset = -25;
                        }
                        GameScreen3.spawnEffect((short)36, 0, owner.x + offset, owner.y
                                - owner.altitude - (owner.height / 3 << 1) + 10, direction, targetEntity);
                    }

                    // tickCounter 137 selects a different impact effect and skips both the 10 px
                    // raise and the maybeSetPitch call.
                    if (tickCounter == 137)
                    {
                        GameScreen3.spawnEffect((short)1, 0, target.x
                                + MathUtil.randomNonZeroSigned(15), target.y
                                - MathUtil.randomRange(0, target.height / 4 * 3), direction, targetEntity);
                    }
                    else
                    {
                        GameScreen3.spawnEffect((short)4, 0, target.x
                                + MathUtil.randomNonZeroSigned(15), target.y
                                - MathUtil.randomRange(0, target.height / 4 * 3) - 10, direction, targetEntity);
                        
                        maybeSetPitch(5, 5, 10, true);
                    }
                }
            }
        }

        if (stepCount >= maxAttempts)
        {
            if (!isTargetGone(1))
            {
                owner.x = x;
                owner.y = y;
                owner.facing = direction;
                owner.attacking = false;
            }
            onStart();
        }

    }

    /**
     * On step 1, applyTurn(-1, ...) and an effect are applied to every player of type 0 within
     * distance 60 of the owner.
     */
    private void updateTargets()
    {
        if (stepCount == 1 && !isTargetGone(1))
        {
            for (int i = 0; i < GameScreen3.players.size(); i++)
            {
                Character2 player = (Character2)GameScreen3.players.get(i);
                if (player.type == 0
                        && Character2.distanceBetween(player.x, player.y, owner.x, owner.y) <= 60)
                {
                    applyTurn(-1, player);
                    GameScreen3.spawnEffect((short)3, 0, player.x, player.y - player.height / 2,
                            direction, targetEntity);
                }
            }
        }

        if (stepCount >= maxAttempts)
        {
            onStart();
        }
    }

    /**
     * The end check comes first and returns, so no other step logic runs on the final step.
     */
    private void updateCharge2()
    {
        if (stepCount >= maxAttempts)
        {
            onStart();
            return;
        }

        // Records the target's mid-height point in minDistance/maxDistance and moves the start
        // point 6 up and 30 px forward (left when direction is 0). It then sets a step sign toward
        // the recorded point: ±12 horizontally and ±2 vertically. For example, x 100 and target.x
        // 200 give stepDx 12.
        if (stepCount == 15)
        {
            minDistance = target.x;
            maxDistance = target.y - target.height / 2;
            y -= 6;
            if (direction == 0)
            {
                x -= 30;
            }
            else
            {
                x += 30;
            }

            if (minDistance > x)
            {
                stepDx = 12;
            }
            else
            {
                stepDx = -12;
            }

            if (maxDistance > y)
            {
                stepDy = 2;
            }
            else
            {
                stepDy = -2;
            }

            updateDirection();
            
            GameScreen3.spawnEffect((short)57, 0, x, y, direction, targetEntity);
            maybeSetPitch(5, 5, 10, true);
        }
        
        if (stepCount > 15)
        {
            if (stepCount < maxAttempts)
            {
                if (tickCounter == 225)
                {
                    if (!GameMain.lowGraphic)
                    {
                        GameScreen3.spawnEffect((short)140, 0, x, y + 40, direction, targetEntity);
                    }
                }
            }
        }

        // The impact lands 10 steps before maxAttempts, or 16 steps before it when tickCounter is
        // 225. With maxAttempts 40 that is step 30 or step 24.
        if ((tickCounter != 225 && stepCount == maxAttempts - 10)
                || (tickCounter == 225 && stepCount == maxAttempts - 16))
        {
            applyTurn(2, target);
            
            if (!isTargetGone(2))
            {
                GameScreen3.spawnEffect((short)4, 2, target.x
                        + MathUtil.randomNonZeroSigned(12), target.y
                        - target.height / 2 + MathUtil.randomNonZeroSigned(12), direction, targetEntity);
                GameScreen3.spawnEffect((short)108, 7, target.x, target.y - target.height / 2,
                        direction, targetEntity);
            }
        }

    }

    /**
     * Same launch setup as updateCharge2, but the trail effect is spawned on every step after 15,
     * with no tickCounter check. The impact fires on both maxAttempts - 10 and maxAttempts - 16.
     */
    private void updateFlight()
    {
        if (stepCount >= maxAttempts)
        {
            owner.attacking = false;
            onStart();
            return;
        }

        if (stepCount == 15)
        {
            minDistance = target.x;
            maxDistance = target.y - target.height / 2;
            y -= 6;
            if (direction == 0)
            {
                x -= 30;
            }
            else
            {
                x += 30;
            }

            if (minDistance > x)
            {
                stepDx = 12;
            }
            else
            {
                stepDx = -12;
            }

            if (maxDistance > y)
            {
                stepDy = 2;
            }
            else
            {
                stepDy = -2;
            }

            updateDirection();
            
            GameScreen3.spawnEffect((short)168, 2, x, y, direction, targetEntity);
            maybeSetPitch(5, 5, 10, true);
        }

        if (stepCount > 15)
        {
            if (stepCount < maxAttempts)
            {
                if (!GameMain.lowGraphic)
                {
                    GameScreen3.spawnEffect((short)167, 0, x, y + 40, direction, targetEntity);
                }
            }
        }

        if ((stepCount == maxAttempts - 10) || (stepCount == maxAttempts - 16))
        {
            applyTurn(2, target);
            
            if (!isTargetGone(2))
            {
                GameScreen3.spawnEffect((short)4, 2, target.x
                        + MathUtil.randomNonZeroSigned(12), target.y
                        - target.height / 2 + MathUtil.randomNonZeroSigned(12), direction, targetEntity);
                GameScreen3.spawnEffect((short)108, 7, target.x, target.y - target.height / 2,
                        direction, targetEntity);
            }
        }

        // Home toward a particular target.
        if (stepCount > 2 && stepCount < 6)
        {
            Particle bullet = (Particle)shots.get(0);

            if (bullet.x < bullet.minX)
            {
                if (bullet.velocityX < 4)
                {
                    bullet.velocityX++;
                }
            }
            else
            {
                if (bullet.velocityX > -4)
                {
                    bullet.velocityX--;
                }
            }
            if (bullet.y < bullet.maxX)
            {
                if (bullet.velocityY < 4)
                {
                    bullet.velocityY++;
                }
            }
            else
            {
                if (bullet.velocityY > -4)
                {
                    bullet.velocityY--;
                }
            }

            int dx = bullet.minX - bullet.x;
            int dy = bullet.maxX - bullet.y;

            // Once the shot is within minY of the goal on both axes, it stops; otherwise it moves
            // by the just-adjusted velocity.
            if (MathUtil.abs(dx) < bullet.minY && MathUtil.abs(dy) < bullet.minY)
            {
                bullet.velocityX = 0;
                bullet.velocityY = 0;
            }
            else
            {
                bullet.x += bullet.velocityX;
                bullet.y += bullet.velocityY;
            }

        }

        // Attacking is true only on steps 3 to 14 and is cleared on every other step, including
        // the final one.
        if (stepCount > 2 && stepCount < 15)
        {
            owner.attacking = true;
        }
        else
        {
            owner.attacking = false;
        }
    }

    private void updateEffects3()
    {
        // Every 12 steps spawn an entity beside the owner.
        if (stepCount > 12 && stepCount % 12 == 0)
        {
            MovingEntity p = new MovingEntity();
            p.velocityX = priority * 15;
            if (!isTargetGone(1))
            {
                p.posY = owner.y;
                p.posX = owner.x + p.velocityX;
            }
            else
            {
                p.posY = y;
                p.posX = x + p.velocityX;
            }
            shots.add(p);
        }

        // Advance spawned entities and drop finished ones.
        for (int i = 0; i < shots.size(); i++)
        {
            MovingEntity p = (MovingEntity)shots.get(i);
            p.advance();
            // Once an entity's stepCount exceeds 6 after advance(), ammo rises by one per step.
            // The entity is dropped when ammo reaches 3.
            if (p.stepCount > 6)
            {
                p.ammo++;
            }

            if (p.ammo >= 3)
            {
                shots.remove(p);
                i--;
            }
        }

        // End set of moves.
        if ((GameMain.lastTickMillis - lastUpdateTime) >= weight)
        {
            onStart();
        }
    }
    
    private void updatePatternA()
    {
        if (stepCount < maxAttempts && !isTargetGone(3))
        {
            // For non-negative stepCount, the first test holds for every remainder except 0 and 1.
            // Attacking is therefore true only on steps 10, 11, 20, 21, 30 and 31.
            if ((stepCount % 10 <= 9 && stepCount % 10 > 1) || stepCount <= 5 || stepCount >= 35)
            {
                owner.attacking = false;
            }
            else
            {
                owner.attacking = true;
            }
            
            // At step 10 the current priority is kept. At steps 20 and 30 the side is toggled
            // first, and priority becomes 1 when direction is 2 and -1 otherwise. The owner is
            // then placed 30 px from the target on the side opposite priority.
            if ((stepCount == 10 || stepCount == 20) || stepCount == 30)
            {
                if (stepCount > 10)
                {
                    toggleSide();
                    priority = -1;
                    if (direction == 2)
                    {
                        priority = 1;
                    }
                    owner.facing = direction;
                }
                owner.x = target.x - priority * 30;
                owner.y = target.y;
            }
            
            // Hits land on steps 12, 17, 22, 27, 32 and 37: the slash 25 px toward priority, and
            // the impact 5 px back from the target's centre.
            if (stepCount < 40 && stepCount >= 10 && ((stepCount % 10 == 2) || (stepCount % 10 == 7)))
            {
                maybeSetPitch(5, 5, 10, true);

                GameScreen3.spawnEffect((short)36, 0, owner.x + priority * 25, owner.y
                        - owner.altitude - (owner.height / 3 << 1) + 10, direction, targetEntity);
                
                GameScreen3.spawnEffect((short)25, 0, target.x - priority * 5, target.y
                        - target.height / 2 + MathUtil.randomNonZeroSigned(10), direction, targetEntity);
                applyTurn(0, target);
            }
            
            // Step 42 toggles the side once more and puts the owner back at (x, y).
            if (stepCount == 42)
            {
                owner.attacking = true;
                toggleSide();
                priority = -1;
                if ((direction == 2))
                {
                    priority = 1;
                }
                owner.facing = direction;
                owner.x = x;
                owner.y = y;
            }
        }
        else
        {
            if (!isTargetGone(1))
            {
                owner.attacking = false;
            }
            onStart();
        }
        
    }
    
    private void updatePatternB()
    {
        if (stepCount < maxAttempts && !isTargetGone(3))
        {
            // For non-negative stepCount, attacking is true only on steps 10, 11, 20 and 21.
            if ((stepCount%10 <= 9 && stepCount%10 > 1 ) || stepCount <= 5 || stepCount >= 25)
            {
                owner.attacking = false;
            }
            else
            {
                owner.attacking = true;
            }
            
            // Unlike updatePatternA, the side is toggled at each reposition, including the first
            // one at step 1.
            if (stepCount == 1 || (stepCount == 10 || stepCount == 20))
            {
                toggleSide();
                priority = -1;
                if (direction == 2)
                {
                    priority = 1;
                }
                owner.facing = direction;
                owner.x = target.x - priority * 30;
                owner.y = target.y;
            }
            
            // Hits land on steps 2, 7, 12, 17 and 22. Effect 108 is added on the steps ending in
            // 2, and on every hit when tickCounter is 187. That tick value also changes the
            // impact's variant to 4 and adds effect 119.
            if (stepCount < 24 && ((stepCount%10 == 2) || (stepCount%10 == 7)))
            {
                if ((stepCount%10 == 2) || (tickCounter == 187))
                {
                    GameScreen3.spawnEffect((short)108, 7, target.x - priority * 5, target.y - target.height / 2
                        + MathUtil.randomNonZeroSigned(10), direction, targetEntity);
                }
                
                maybeSetPitch(5, 5, 10, true);

                GameScreen3.spawnEffect((short)36, 0, owner.x + priority * 25, owner.y
                        - owner.altitude - (owner.height / 3 << 1) + 10, direction, targetEntity);
                
                int action = 0;
                if (tickCounter == 187)
                {
                    action = 4;
                }
                GameScreen3.spawnEffect((short)25, action, target.x - priority * 5, target.y
                        - target.height / 2 + MathUtil.randomNonZeroSigned(10), direction, targetEntity);
                
                
                if (tickCounter == 187)
                {
                    GameScreen3.spawnEffect((short)119, 2, owner.x + priority * 25,
                            owner.y - owner.height / 2 + 2, (byte)owner.facing, targetEntity);        
                }
                
                applyTurn(0, target);
            }
            
            // Step 22 is also a hit step; the hit above runs first, using the owner's position
            // beside the target, before the owner is returned to (x, y).
            if (stepCount == 22)
            {
                owner.attacking = true;
                toggleSide();
                priority = -1;
                if ((direction == 2))
                {
                    priority = 1;
                }
                owner.facing = direction;
                owner.x = x;
                owner.y = y;
            }
        }
        else
        {
            if (!isTargetGone(1))
            {
                owner.attacking = false;
            }
            onStart();
        }
        
    }
    
    /**
     * Uses the existing priority for the first approach at step 10, with hits on steps 12 and 17.
     * tickCounter 177 swaps the slash effect for effects 19 and 108.
     */
    private void updatePatternC()
    {
        if (stepCount < maxAttempts && !isTargetGone(3))
        {
            if (stepCount == 10)
            {
                owner.x = target.x - priority * 30;
                owner.y = target.y;
            }
            
            if (stepCount == 12 || stepCount == 17)
            {
                if (tickCounter == 177)
                {
                    GameScreen3.spawnEffect((short)19, 0, owner.x + priority * 25, owner.y
                            - owner.altitude - (owner.height / 3 << 1) + 10, direction, targetEntity);
                    GameScreen3.spawnEffect((short)108, 1, owner.x + priority * 25, owner.y
                            - owner.altitude - (owner.height / 3 << 1) + 10, direction, targetEntity);
                }
                else
                {
                    GameScreen3.spawnEffect((short)36, 0, owner.x + priority * 25, owner.y
                            - owner.altitude - (owner.height / 3 << 1) + 10, direction, targetEntity);
                }
                
                GameScreen3.spawnEffect((short)25, 0, target.x - priority * 5, target.y
                        - target.height / 2 + MathUtil.randomNonZeroSigned(10), direction, targetEntity);
            }
            
            if (stepCount == 20)
            {
                velocityY = 35;
                owner.attacking = true;
            }
            
            // Over steps 20 to 27, target.altitude takes the previous animFrame while animFrame
            // grows by 35, 30, 25, 20, 15, 10, 5 and 0, which adds 140 in total.
            if (stepCount >= 20 && stepCount <= 27)
            {
                target.altitude = animFrame;
                animFrame += velocityY;
                if (velocityY > 0)
                {
                    velocityY -= 5;
                }
                applyTurn(-1, target);
            }
            
            if (stepCount == 25)
            {
                owner.attacking = false;
            }
            
            // At step 23 the owner rises to altitude 105 and switches to the other side of the
            // target.
            if (stepCount == 23)
            {
                owner.altitude = 105;
                toggleSide();
                priority = -1;
                if ((direction == 2))
                {
                    priority = 1;
                }
                owner.facing = direction;
                owner.x = target.x - priority * 30;
                GameScreen3.spawnEffect((short)30, 0, owner.x - priority * 5, owner.y
                        - owner.height / 2 - owner.altitude, 400, direction, targetEntity);
            }
            
            if (stepCount  >= 23 && stepCount <= 40)
            {
                owner.altitude = 105;
                // From step 27 this assignment runs after the launch block, so 105 replaces the
                // animFrame value in the same step.
                if (stepCount  >= 27)
                {
                    target.altitude = 105;
                }
                
                applyTurn(-1, target);
            }
            
            if (stepCount == 40)
            {
                maybeSetPitch(5, 5, 10, true);
                if (tickCounter == 177)
                {
                    GameScreen3.spawnEffect((short)19, 0, owner.x + priority * 25, owner.y
                            - owner.altitude - (owner.height / 3 << 1) + 10, direction, targetEntity);
                    GameScreen3.spawnEffect((short)108, 1, owner.x + priority * 25, owner.y
                            - owner.altitude - (owner.height / 3 << 1) + 10, direction, targetEntity);
                }
                else
                {
                    GameScreen3.spawnEffect((short)36, 0, owner.x + priority * 25, owner.y
                            - owner.altitude - (owner.height / 3 << 1) + 10, direction, targetEntity);
                    
                    GameScreen3.spawnEffect((short)35, 0, target.x - priority * 5, target.y
                        - target.altitude - target.height / 2, direction, targetEntity);
                }
                
                // The fall restarts from 120 with speed 10. The speed grows by 5 per step, so over
                // steps 41 to 46 animFrame reads 110, 95, 75, 50, 20 and -15; the last value is
                // clamped to 0.
                velocityY = 10;
                animFrame = 120;
            }
            
            if (stepCount >= 41 && stepCount <= 46)
            {
                animFrame -= velocityY;
                target.altitude = animFrame;
                velocityY += 5;
                if (target.altitude < 0)
                {
                    target.altitude = 0;
                }
                // While it falls, the target is pushed horizontally at priority * 15. This push is
                // cleared from step 48 on, or when the pattern ends.
                target.velX = priority * 15;
                owner.decayKnockback();
            }
            
            if (stepCount > 47)
            {
                target.velX = 0;
            }
        }
        else
        {
            if (!isTargetGone(3))
            {
                owner.attacking = false;
                target.velX = 0;
            }
            onStart();
        }
        
    }


}
