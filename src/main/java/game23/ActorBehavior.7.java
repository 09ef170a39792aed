/*
 * Each private method here is a per-tick update for one effect pattern, chosen in practice by the
 * variant field; all of them read stepCounter and maxSteps, but only the two restart methods reset
 * stepCounter. A typical pass moves posX/posY by moveX/moveY, adds Sprite pieces to the shared
 * sprites list, ages or steps every piece, and drops expired ones. The pass calls onStart when the
 * run is over, usually only once stepCounter has reached maxSteps and the list is empty, so pieces
 * already on screen finish their lifetimes first. Hits and follow-up effects go through
 * strikeTarget and GameScreen2.createProjectileAt, and both use stance and pendingTarget.
 */
package game23;

public final class ActorBehavior extends Steering {

    /**
     * Selects the sub-pattern inside a method; for example, 11 and 12 change how many rings
     * spawnRingBurst emits and which of them spawn projectiles.
     */
    private byte variant = 0;
    /**
     * Live pieces shared by every update method; most methods remove a piece once its age reaches
     * that method's cutoff.
     */
    private ObjectList sprites = new ObjectList();
    /**
     * Used only by spawnRingBurst: ring pieces that landed on tile 0 or 2 are kept here until age
     * 8, then every second expiring one spawns projectile 63.
     */
    private ObjectList extraSprites = new ObjectList();
    /**
     * Character whose x, y and bodyHeight place strikes and follow positions; the methods check it
     * for null before reading coordinates, although strikeTarget is sometimes called without that
     * check.
     */
    private Character2 target5;
    /**
     * Compared with GameCanvas.lastTimeMillis in the restart methods; once the gap reaches
     * duration, the cycle stops repeating.
     */
    private long startTime6;
    private int duration;
    /**
     * burstCount, burstSpeed and burstRange are passed unchanged to startBurst on every repeat,
     * together with turnRate.
     */
    private int burstCount = 0;
    private int burstSpeed;
    private int burstRange;
    private void spawnVolley()
    {
        posX += moveX;
        posY += moveY;
        if(stepCounter == 2 || stepCounter == 4 || stepCounter == 6)
            posX = facingIndex - delay * 24;
        if(stepCounter >= 7 && moveX <= 20)
            moveX += delay << 1;
        for(int i = 0; i < sprites.size(); i++)
        {
            Sprite sprite1;
            (sprite1 = (Sprite)sprites.get(i)).step();
            // When centerX is 0, a piece is forced back to frame 0 on the tick its age reaches 2.
            if(centerX == 0 && sprite1.age == 2)
                sprite1.frame = 0;
            if(sprite1.age >= sprite1.lifetime)
            {
                // Stepping i back after removal keeps the scan from skipping the entry that moves
                // into the freed slot; every removal loop below does the same.
                sprites.remove(sprite1);
                i--;
            }
        }

        if(stepCounter < maxSteps)
            if(centerX == 1)
            {
                // Builds a vertical column of offsets[stepCounter]+1 pieces centred on posY, 20
                // apart. For a value of 3, the y offsets are -30, -10, 10 and 30 and the lifetimes
                // are 2, 4, 4 and 2, so the inner pieces last longer.
                for(int j = 0; j <= offsets[stepCounter]; j++)
                {
                    Sprite sprite;
                    (sprite = new Sprite()).x = posX;
                    sprite.y = (posY - offsets[stepCounter] * 10) + j * 20;
                    // Values below 2 give lifetime 2 to all pieces. A value of 2 gives lifetimes
                    // 2, 4, 2. Values of 4 and above use 6 for j==2, 4 for j==1 or 3, and 2 for
                    // the rest, so with 4 the lifetimes are 2, 4, 6, 4, 2.
                    if(offsets[stepCounter] >= 2)
                        if(offsets[stepCounter] == 2)
                        {
                            if(j == 1)
                                sprite.lifetime = 4;
                            else
                                sprite.lifetime = 2;
                        } else
                        if(offsets[stepCounter] == 3)
                        {
                            if(j == 1 || j == 2)
                                sprite.lifetime = 4;
                            else
                                sprite.lifetime = 2;
                        } else
                        if(j == 2)
                            sprite.lifetime = 6;
                        else
                        if(j == 1 || j == 3)
                            sprite.lifetime = 4;
                        else
                            sprite.lifetime = 2;
                    else
                        sprite.lifetime = 2;
                    sprites.add(sprite);
                }

            } else
            if(offsets[stepCounter] == 2)
            {
                // When centerX is not 1, only steps whose offset equals 2 produce a piece: a
                // single frame-1 piece at the current position lasting 4 ticks.
                Sprite sprite;
                (sprite = new Sprite()).x = posX;
                sprite.y = posY;
                sprite.frame = 1;
                sprite.lifetime = 4;
                sprites.add(sprite);
            }
        // The effect ends only after the step limit is reached and every column piece has expired.
        if(stepCounter >= maxSteps && sprites.size() == 0)
            onStart();
    }

    private void updateStreamShots()
    {
        for(int i = 0; i < sprites.size(); i++)
        {
            Sprite sprite = (Sprite)sprites.get(i);
            Sprite target = sprite;
            // Pieces here are aged by hand instead of with step(), so they stay where they were
            // spawned and vanish at age 3.
            sprite.age++;
            if(target.age >= 3)
            {
                sprites.remove(target);
                i--;
            }
        }

        if(stepCounter >= maxSteps)
        {
            if(sprites.size() == 0)
                onStart();
        } else
        if((variant == 2 || variant == 3) && stepCounter % 2 == 0)
        {
            Sprite sprite = new Sprite(posX + TrigMath.randomNonZero(15),posY + TrigMath.randomNonZero(20));
            sprites.add(sprite);
        }
    }

    private void updateSweepAttack()
    {
        // The hit lands on the tick stepCounter equals maxSteps; because step 1 adds 2 to
        // maxSteps, this is two ticks later than the initial limit.
        if(stepCounter == maxSteps)
        {
            strikeTarget(1, target5);
            if(variant == 1)
                GameScreen2.createProjectileAt((short)25, 0, targetX, targetY, stance, pendingTarget);
            else
                GameScreen2.createProjectileAt((short)8, 0, targetX, targetY, stance, pendingTarget);
            GameScreen2.createProjectileAt((short)93, 2, targetX, targetY, stance, pendingTarget);
        }
        // The steps-done check comes before the step-1 block, so it compares against the limit as
        // it was before that block extends it on this tick.
        if(stepCounter >= maxSteps)
        {
            if(sprites.size() == 0)
                onStart();
        } else
        if(stepCounter > 0)
        {
            if(variant == 1)
            {
                Sprite sprite = new Sprite(posX, posY);
                sprites.add(sprite);
            }
            posX += moveX;
            posY += moveY;
        }
        // On step 1, the target point is moved to the target's y minus half its bodyHeight and the
        // shot is re-aimed with turnRate 14. The move for this tick has already been applied, so a
        // heading set by aimAt only shows from the next call.
        if(stepCounter == 1)
        {
            if(target5 != null)
                targetY = target5.y - target5.bodyHeight / 2;
            int i = targetX - posX;
            int j = targetY - posY;
            turnRate = 14;
            aimAt(i, j, null);
            maxSteps += 2;
        }
        for(int k = 0; k < sprites.size(); k++)
        {
            Sprite sprite = (Sprite)sprites.get(k);
            Sprite target1 = sprite;
            sprite.age++;
            if(target1.age >= 4)
            {
                sprites.remove(target1);
                k--;
            }
        }

    }

    private void spawnScatterShots()
    {
        // A piece is added on every even step before the limit, scattered up to 20 units on each
        // axis; only when tickCount is 138 does each piece get a random frame from
        // TrigMath.randomBelow(2).
        if(stepCounter < maxSteps && stepCounter % 2 == 0)
        {
            Sprite sprite;
            (sprite = new Sprite()).x = posX + TrigMath.randomNonZero(20);
            sprite.y = posY + TrigMath.randomNonZero(20);
            if(tickCount == 138)
                sprite.frame = TrigMath.randomBelow(2);
            sprites.add(sprite);
        }
        // This uses a strict greater-than, so the effect lasts at least one tick past maxSteps
        // even when no pieces remain.
        if(stepCounter > maxSteps && sprites.size() == 0)
            onStart();
        for(int i = 0; i < sprites.size(); i++)
        {
            Sprite sprite = (Sprite)sprites.get(i);
            Sprite target = sprite;
            sprite.age++;
            if(target.age >= 6)
            {
                sprites.remove(target);
                i--;
            }
        }

    }

    private void spawnRingBurst()
    {
        // onStart is called here, but the rest of the method still runs on this tick.
        if(stepCounter >= maxSteps)
            onStart();
        if(stepCounter == 0)
        {
           // Rings are ellipses: cos and sin values are multiplied by the radius and divided by
           // 1000. The first ring has 8 pieces, 45 degrees apart, with radii 45 by 35.
           int angle = 0;
            for(int i = 0; i < 8; i++)
            {
                Sprite sprite = new Sprite(posX + TrigMath.cos(angle) * 45 / 1000,posY + TrigMath.sin(angle) * 35 / 1000);
                sprites.add(sprite);
                angle += 45;
            }

        }
        int j = 0;
        if(stepCounter == 3)
        {
            int angle = 0;
       
            // The step-3 ring has 12 pieces, 30 degrees apart, with radii 75 by 45. For variants
            // 11 and 12, each piece on tile 0 or 2 also goes into extraSprites and spawns
            // projectile 110.
            for(int k = 0; k < 12; k++)
            {
                Sprite sprite1 = new Sprite(posX + TrigMath.cos(angle) * 75 / 1000,posY + TrigMath.sin(angle) * 45 / 1000);
                sprites.add(sprite1);
                int i1;
                if((variant == 11 || variant == 12) && ((i1 = GameCanvas.loginScreen.tileAt(sprite1.x, sprite1.y)) == 0 || i1 == 2))
                {
                    extraSprites.add(sprite1);
                    GameScreen2.createProjectileAt((short)110, 0, sprite1.x, sprite1.y, stance, pendingTarget);
                }
                angle += 30;
            }

        }
        if(stepCounter == 6 && variant != 12)
        {
            int angle = 0;
            // The step-6 ring has 24 pieces, 15 degrees apart; variant 12 skips it. Counter j
            // makes only every second qualifying piece spawn projectile 110.
            for(int l = 0; l < 24; l++)
            {
                j++;
                Sprite sprite2 = new Sprite(posX + TrigMath.cos(angle) * 85 / 1000,posY + TrigMath.sin(angle) * 55 / 1000);
                sprites.add(sprite2);
                int j1;
                if(variant == 11 && ((j1 = GameCanvas.loginScreen.tileAt(sprite2.x, sprite2.y)) == 0 || j1 == 2))
                {
                    extraSprites.add(sprite2);
                    if(j % 2 == 0)
                        GameScreen2.createProjectileAt((short)110, 0, sprite2.x, sprite2.y, stance, pendingTarget);
                }
                angle += 15;
                
            }

        }
        if(stepCounter == 10 && variant == 11)
        {
            int angle = 0;
            // The step-10 ring, used only by variant 11, has 32 pieces, 11 degrees apart, covering
            // angles 0 to 341 with radii 115 by 80.
            for(int i1 = 0; i1 < 32; i1++)
            {
                j++;
                Sprite sprite3 = new Sprite(posX + TrigMath.cos(angle) * 115 / 1000,posY + TrigMath.sin(angle) * 80 / 1000);
                sprites.add(sprite3);
                int k1;
                if(variant == 11 && ((k1 = GameCanvas.loginScreen.tileAt(sprite3.x, sprite3.y)) == 0 || k1 == 2))
                {
                    extraSprites.add(sprite3);
                    if(j % 2 == 0)
                        GameScreen2.createProjectileAt((short)110, 0, sprite3.x, sprite3.y, stance, pendingTarget);
                }
                angle += 11;
            }

        }
        for(int j1 = 0; j1 < sprites.size(); j1++)
        {
            Sprite sprite1 = (Sprite)sprites.get(j1);
            Sprite target = sprite1;
            sprite1.age++;
            if(target.age >= 3)
            {
                sprites.remove(target);
                j1--;
            }
        }

        // k2 counts expiries within this call only, so on each tick the first, third and fifth
        // expiring extra pieces spawn projectile 63.
        int k2 = 0;
        for(int k3 = 0; k3 < extraSprites.size(); k3++)
        {
            Sprite sprite4 = (Sprite)extraSprites.get(k3);
            Sprite target1 = sprite4;
            sprite4.age++;
            if(target1.age >= 8)
            {
                if(k2 % 2 == 0)
                    GameScreen2.createProjectileAt((short)63, 0, target1.x, target1.y, stance, pendingTarget);
                k2++;
                extraSprites.remove(target1);
                k3--;
            }
        }

    }

    private void restartCycle()
    {
        // The pieces are Movers here. They are stepped each tick and all discarded once the
        // burst's step limit is reached.
        for(int i = 0; i < sprites.size(); i++)
        {
            Mover mover;
            (mover = (Mover)sprites.get(i)).step();
            if(stepCounter >= maxSteps)
            {
                sprites.remove(mover);
                i--;
            }
        }

        if(stepCounter >= maxSteps)
        {
            // The repeat decision: if duration has elapsed since startTime6, the effect ends.
            // Otherwise a new burst of TrigMath.randomInRange(4, 6) steps starts from step 0 with
            // the same stored parameters.
            if(GameCanvas.lastTimeMillis - startTime6 >= duration)
            {
                sprites.clear();
                onStart();
            } else
            {
                maxSteps = TrigMath.randomInRange(4, 6);
                stepCounter = 0;
                startBurst(turnRate, burstSpeed, burstRange, 0, burstCount);
            }
        }
    }

    private void restartCycleWithOffset()
    {
        for(int i = 0; i < sprites.size(); i++)
        {
            Mover mover;
            (mover = (Mover)sprites.get(i)).step();
            if(stepCounter >= maxSteps)
            {
                sprites.remove(mover);
                i--;
            }
        }

        if(stepCounter >= maxSteps)
        {
            if(GameCanvas.lastTimeMillis - startTime6 >= duration)
            {
                sprites.clear();
                onStart();
            } else
            {
                maxSteps = TrigMath.randomInRange(4, 6);
                stepCounter = 0;
                // The only difference from restartCycle is the fourth startBurst argument, 10
                // instead of 0.
                startBurst(turnRate, burstSpeed, burstRange, 10, burstCount);
            }
        }
    }

    private void updateSingleSweep()
    {
        // Same flow as the sweep in updateSweepAttack without the variant checks: a trail piece is
        // left at every position before the move, the strike always uses projectile 25, and no
        // projectile 93 follows.
        if(stepCounter == maxSteps)
        {
            strikeTarget(1, target5);
            GameScreen2.createProjectileAt((short)25, 0, targetX, targetY, stance, pendingTarget);
        }
        if(stepCounter >= maxSteps)
        {
            if(sprites.size() == 0)
                onStart();
        } else
        if(stepCounter > 0)
        {
            Sprite sprite = new Sprite(posX, posY);
            sprites.add(sprite);
            posX += moveX;
            posY += moveY;
        }
        if(stepCounter == 1)
        {
            if(target5 != null)
                targetY = target5.y - target5.bodyHeight / 2;
            int i = targetX - posX;
            int j = targetY - posY;
            turnRate = 14;
            aimAt(i, j, null);
            maxSteps += 2;
        }
        for(int k = 0; k < sprites.size(); k++)
        {
            Sprite sprite = (Sprite)sprites.get(k);
            Sprite target = sprite;
            sprite.age++;
            if(target.age >= 4)
            {
                sprites.remove(target);
                k--;
            }
        }

    }

    private void updateTrailAttack()
    {
        // The strike and its projectiles happen only if a target exists. Variant 5 passes mode 4
        // for projectile 25 and mode 3 for projectile 93, which spawns at the shot's own position
        // instead of the target point.
        if(stepCounter == maxSteps && target5 != null)
        {
            strikeTarget(1, target5);
            if(variant == 5)
                GameScreen2.createProjectileAt((short)25, 4, targetX, targetY, stance, pendingTarget);
            else
                GameScreen2.createProjectileAt((short)25, 0, targetX, targetY, stance, pendingTarget);
        }
        if(stepCounter >= maxSteps)
        {
            if(stepCounter == maxSteps && target5 != null)
            {
                int mode = 0;
                if(variant == 5)
                    mode = 3;
                GameScreen2.createProjectileAt((short)93, mode, posX, posY, stance, pendingTarget);
            }
            if(sprites.size() == 0)
                onStart();
        } else
        {
            // Only nonzero variants leave trail pieces, and each lasts 3 ticks.
            if(variant > 0)
            {
                Sprite sprite = new Sprite(posX, posY);
                sprites.add(sprite);
            }
            posX += moveX;
            posY += moveY;
        }
        for(int i = 0; i < sprites.size(); i++)
        {
            Sprite sprite = (Sprite)sprites.get(i);
            Sprite target = sprite;
            sprite.age++;
            if(target.age >= 3)
            {
                sprites.remove(target);
                i--;
            }
        }

    }

    private void updateTargetedShot()
    {
        if(stepCounter == maxSteps)
        {
            strikeTarget(1, target5);
            if(target5 != null)
            {
                // The mode is 0 only when the hit step is below 3, since stepCounter / 3 is 0 only
                // for 0, 1 and 2; with maxSteps 5, for example, it is 1.
                GameScreen2.createProjectileAt((short)19, stepCounter / 3 == 0 ? 0 : 1, target5.x, target5.y - target5.bodyHeight / 2, stance, pendingTarget);
                GameScreen2.createProjectileAt((short)93, 0, target5.x, target5.y - target5.bodyHeight / 2, stance, pendingTarget);
                if(variant == 2)
                    GameScreen2.createProjectileAt((short)108, 6, target5.x, target5.y - target5.bodyHeight / 2, stance, pendingTarget);
            }
        }
        if(stepCounter >= maxSteps)
        {
            if(sprites.size() == 0)
                onStart();
        } else
        {
            // Variant 2 leaves a pair of pieces 16 above and 16 below the path on each tick and
            // adds projectile 108 at the hit.
            if(variant == 2)
            {
                Sprite sprite = new Sprite(posX, posY - 16);
                sprites.add(sprite);
                Sprite sprite1 = new Sprite(posX, posY + 16);
                sprites.add(sprite1);
            }
            posX += moveX;
            posY += moveY;
        }
        for(int i = 0; i < sprites.size(); i++)
        {
            Sprite sprite = (Sprite)sprites.get(i);
            Sprite target = sprite;
            sprite.age++;
            if(target.age >= 3)
            {
                sprites.remove(target);
                i--;
            }
        }

    }

    private void followTarget()
    {
        if(target5 != null)
        {
            // The x position always tracks the target. Variant 0 sits at half bodyHeight above the
            // target's y, variant 1 at bodyHeight plus 8 above it, and other variants keep their
            // y.
            posX = target5.x;
            if(variant == 0)
                posY = target5.y - target5.bodyHeight / 2;
            else
            if(variant == 1)
                posY = target5.y - target5.bodyHeight - 8;
        }
        if(stepCounter >= maxSteps)
            onStart();
    }

    private void ageBullets()
    {
        for(int i = 0; i < sprites.size(); i++)
        {
            Sprite sprite1;
            (sprite1 = (Sprite)sprites.get(i)).step();
            // Each tick after step(), vertical velocity rises by 1, so fall speed builds up. No
            // pieces are removed here.
            sprite1.velocityY++;
        }

        if(stepCounter >= maxSteps)
            onStart();
    }

    private void updateBulletLifetimes()
    {
        // On step 10, modeIndex is set to -1.
        if(stepCounter == 10)
            modeIndex = -1;
        for(int i = 0; i < sprites.size(); i++)
        {
            Sprite sprite1;
            (sprite1 = (Sprite)sprites.get(i)).step();
            // Before age reaches alpha, a piece accelerates downward. On the tick age equals alpha
            // it stops; if the tile under it is not 0 or 2, its age jumps to 100 so that the check
            // below removes it on the same tick.
            if(sprite1.age < sprite1.alpha)
                sprite1.velocityY++;
            else
            if(sprite1.age == sprite1.alpha)
            {
                sprite1.velocityX = 0;
                sprite1.velocityY = 0;
                int j;
                if((j = GameCanvas.loginScreen.tileAt(sprite1.x, sprite1.y)) == 0 || j == 2);
                else
                    sprite1.age = 100;
            }
            if(sprite1.age >= 100 || sprite1.age >= sprite1.lifetime)
            {
                sprites.remove(sprite1);
                i--;
            }
        }

        if(stepCounter >= maxSteps)
            onStart();
    }

    private void updateHomingBullets()
    {
        if(stepCounter == 10)
            modeIndex = -1;
        for(int i = 0; i < sprites.size(); i++)
        {
            Sprite sprite;
            (sprite = (Sprite)sprites.get(i)).step();
            if(sprite.rotation == 1)
            {
                // In rotation mode 1, the last two ticks count the frame up toward 2. With
                // lifetime 10, age 9 gives frame 1, and any out-of-range frame is clamped to 2.
                if(sprite.age > sprite.lifetime - 2)
                    sprite.frame = 2 - (sprite.lifetime - sprite.age);
                if(sprite.frame > 2 || sprite.frame < 0)
                    sprite.frame = 2;
            }
            if(sprite.age < sprite.alpha)
            {
                sprite.velocityY++;
            } else
            if(sprite.age == sprite.alpha)
            {
                sprite.velocityX = 0;
                sprite.velocityY = 0;
                int j;
                if((j = GameCanvas.loginScreen.tileAt(sprite.x, sprite.y)) == 0 || j == 2)
                {
                    // A stopped piece on tile 0 or 2 showing frame 2 or 3 switches to rotation
                    // mode 1 at frame 0 half of the time, except when tickCount is 115.
                    if(tickCount != 115 && TrigMath.randomBelow(2) == 0 && (sprite.frame == 2 || sprite.frame == 3))
                    {
                        sprite.rotation = 1;
                        sprite.frame = 0;
                    }
                } else
                {
                    sprite.age = 100;
                }
            }
            if(sprite.age >= 100 || sprite.age >= sprite.lifetime)
            {
                sprites.remove(sprite);
                i--;
            }
        }

        // The effect ends when steps are done and all pieces are gone, or unconditionally at step
        // 80.
        if(stepCounter >= maxSteps && sprites.size() == 0 || stepCounter >= 80)
            onStart();
    }

    private void updateBurstEmitter()
    {
        if(stepCounter <= maxSteps)
        {
            // While stepCounter is at most maxSteps, including the final tick, three jittered
            // pieces are added each tick, each starting at age TrigMath.randomBelow(3), so they
            // expire at different times.
            for(int i = 0; i < 3; i++)
            {
                Sprite sprite;
                (sprite = new Sprite(posX + TrigMath.randomNonZero(4), posY + TrigMath.randomNonZero(4))).age = TrigMath.randomBelow(3);
                sprites.add(sprite);
            }

            posX += moveX;
            posY += moveY;
        }
        if(stepCounter == maxSteps)
            GameScreen2.createProjectileAt((short)1, 0, targetX, targetY, stance, pendingTarget);
        if(stepCounter >= maxSteps && sprites.size() == 0)
            onStart();
        for(int i = 0; i < sprites.size(); i++)
        {
            Sprite sprite1 = (Sprite)sprites.get(i);
            Sprite target = sprite1;
            // Pieces drift down 2 units per tick and are removed at age 4; a piece that starts at
            // age 2 lasts 2 ticks.
            sprite1.y += 2;
            target.age++;
            if(target.age >= 4)
            {
                sprites.remove(target);
                i--;
            }
        }

    }

   
   
}
