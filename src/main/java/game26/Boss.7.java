/*
 * Drives a boss's attack patterns one tick at a time: each private update routine advances the
 * boss position, spawns short-lived MoveData entries into bullets, ages them by their timer and
 * drops the expired ones. The routines share the inherited frame and endTick counters. Most call
 * onAttack only once frame has reached endTick and bullets is empty, so trailing entries play out
 * first. The variant field picks sub-behaviours such as trails, effect ids and ring counts, while
 * marks holds ring points on tiles 0 or 2 that burst later. restartCycle and restartCycleAlt
 * instead repeat spawnBeams until duration has elapsed since startTime.
 */
package game26;

public final class Boss extends Unit
{
    
    /**
     * Sub-pattern selector read by most routines; for example 2 adds twin trails in
     * updateSpreadShot, and 11 or 12 enable ground marks in spawnRing.
     */
    private byte variant = 0;
    
    /**
     * Passed unchanged as the last argument of every spawnBeams call in the restart routines.
     */
    private int selected = 0;
    
    /**
     * Live entries of the current pattern; most routines end the attack only after this list
     * empties, and the restart routines read the same entries as Position.
     */
    private ObjectList bullets = new ObjectList();
    
    /**
     * Ring points from spawnRing whose tile is 0 or 2; aged in their own loop and removed with an
     * effect 63 burst once their timer reaches 8.
     */
    private ObjectList marks = new ObjectList();
    
    /**
     * Point that lockOn and the tracking routines aim at; routines that check it for null keep
     * their previous targetY when it is absent.
     */
    private Character2 target;
    
    /**
     * Subtracted from PirateGame.lastTimeMillis in the restart routines, so beam rounds repeat
     * until at least duration has passed since this time.
     */
    private long startTime;
    
    private int duration;
    
    /**
     * baseX and baseY are the origin handed to spawnBeams on every restart.
     */
    private int baseX;
    
    private int baseY;
    
    private void updateMovement()
    {
        posX += velX;
        posY += velY;
        // On frames 2, 4 and 6 x snaps back to anchorX minus 24 spacings, e.g. anchorX 200 with
        // spacing 3 gives 128, discarding that tick's velX step.
        if(frame == 2 || frame == 4 || frame == 6)
            posX = anchorX - spacing * 24;
        // From frame 7 velX grows by twice spacing per tick until it passes 20, e.g. with spacing
        // 3 it goes from 17 to 23 and then stops growing.
        if(frame >= 7 && velX <= 20)
            velX += spacing << 1;
        // After a removal i is stepped back so the loop looks at the same index again once the
        // list has shrunk.
        for(int i = 0; i < bullets.size(); i++)
        {
            MoveData moveManager = (MoveData)bullets.get(i);
            moveManager.step();
            // In mode 0 every entry that reaches timer 2 switches to kind 0.
            if(mode == 0 && moveManager.timer == 2)
                moveManager.kind = 0;
            if(moveManager.timer >= moveManager.maxTimer)
            {
                bullets.remove(moveManager);
                i--;
            }
        }

        // counts is indexed by frame only while frame is below endTick, so endTick must not exceed
        // the length of counts.
        if(frame < endTick)
            if(mode == 1)
            {
                // Mode 1 fires a vertical column of counts[frame]+1 entries, spaced 20 apart and
                // centred on posY, with the middle ones living longer. For a count of 3 that is
                // four entries at posY-30, -10, +10 and +30 with maxTimer 2, 4, 4, 2. Any count
                // above 3 takes the last else, so a count of 4 gives five entries with 2, 4, 6, 4,
                // 2. Counts of 0 or 1 give maxTimer 2 throughout.
                for(int j = 0; j <= counts[frame]; j++)
                {
                    MoveData moveManager1 = new MoveData();
                    moveManager1.x = posX;
                    moveManager1.y = posY - counts[frame] * 10 + j * 20;
                    if(counts[frame] >= 2)
                        if(counts[frame] == 2)
                        {
                            if(j == 1)
                                moveManager1.maxTimer = 4;
                            else
                                moveManager1.maxTimer = 2;
                        } else
                        if(counts[frame] == 3)
                        {
                            if(j == 1 || j == 2)
                                moveManager1.maxTimer = 4;
                            else
                                moveManager1.maxTimer = 2;
                        } else
                        if(j == 2)
                            moveManager1.maxTimer = 6;
                        else
                        if(j == 1 || j == 3)
                            moveManager1.maxTimer = 4;
                        else
                            moveManager1.maxTimer = 2;
                    else
                        moveManager1.maxTimer = 2;
                    bullets.add(moveManager1);
                }

            } else
            if(counts[frame] == 2)
            {
                MoveData moveManager2 = new MoveData();
                moveManager2.x = posX;
                moveManager2.y = posY;
                moveManager2.kind = 1;
                moveManager2.maxTimer = 4;
                bullets.add(moveManager2);
            }
        if(frame >= endTick && bullets.size() == 0)
            onAttack();
    }

    private void updateBurst()
    {
        // Aging runs before spawning, so an entry made this tick is first aged on the next call
        // and is gone at timer 3.
        for(int i = 0; i < bullets.size(); i++)
        {
            MoveData moveManager = (MoveData)bullets.get(i);
            moveManager.timer++;
            if(moveManager.timer >= 3)
            {
                bullets.remove(moveManager);
                i--;
            }
        }

        if(frame >= endTick)
        {
            if(bullets.size() == 0)
                onAttack();
        } else
        if((variant == 2 || variant == 3) && frame % 2 == 0)
        {
            MoveData moveManager1 = new MoveData(posX + MathUtil.nonZeroRandom(15), posY + MathUtil.nonZeroRandom(20));
            bullets.add(moveManager1);
        }
    }

    private void updateChargeShots()
    {
        // On the lock-on tick effect 25 plays for variant 1 and effect 8 for the others, followed
        // by effect 93 with parameter 2 at the target point.
        if(frame == endTick)
        {
            lockOn(1, target);
            if(variant == 1)
                GameScene2.spawnEffect((short)25, 0, targetX, targetY, screenX, screenY);
            else
                GameScene2.spawnEffect((short)8, 0, targetX, targetY, screenX, screenY);
            GameScene2.spawnEffect((short)93, 2, targetX, targetY, screenX, screenY);
        }
        if(frame >= endTick)
        {
            if(bullets.size() == 0)
                onAttack();
        } else
        if(frame > 0)
        {
            if(variant == 1)
            {
                MoveData moveManager = new MoveData(posX, posY);
                bullets.add(moveManager);
            }
            posX += velX;
            posY += velY;
        }
        if(frame == 1)
        {
            // Only targetY is refreshed from the target's current position and height; targetX
            // keeps its earlier value.
            if(target != null)
                targetY = target.y - target.height / 2;
            int xDiff = targetX - posX;
            int yDiff = targetY - posY;
            // speed is set to 14 before aimAt receives the x and y distances, and endTick is then
            // pushed back by 2, e.g. 8 becomes 10, which also delays the lock-on check above.
            speed = 14;
            aimAt(xDiff, yDiff, null);
            endTick += 2;
        }
        // Trail entries, which only variant 1 leaves, vanish at timer 4.
        for(int i = 0; i < bullets.size(); i++)
        {
            MoveData moveManager1 = (MoveData)bullets.get(i);
            moveManager1.timer++;
            if(moveManager1.timer >= 4)
            {
                bullets.remove(moveManager1);
                i--;
            }
        }

    }

    private void updateSpawnTimer()
    {
        // On every even frame before endTick one entry is dropped, jittered by nonZeroRandom(20)
        // each way; for type 138 its kind comes from MathUtil.nextIntBelow(2).
        if(frame < endTick && frame % 2 == 0)
        {
            MoveData moveManager = new MoveData();
            moveManager.x = posX + MathUtil.nonZeroRandom(20);
            moveManager.y = posY + MathUtil.nonZeroRandom(20);
            if(type == 138)
                moveManager.kind = MathUtil.nextIntBelow(2);
            bullets.add(moveManager);
        }
        // The strict comparison means this pattern cannot end on the endTick frame itself, and it
        // also waits until every entry has reached timer 6.
        if(frame > endTick && bullets.size() == 0)
            onAttack();
        for(int i = 0; i < bullets.size(); i++)
        {
            MoveData moveManager1 = (MoveData)bullets.get(i);
            moveManager1.timer++;
            if(moveManager1.timer >= 6)
            {
                bullets.remove(moveManager1);
                i--;
            }
        }

    }

    private void spawnRing()
    {
        // This routine ends at endTick without waiting for bullets or marks to empty, and the rest
        // of the tick still runs after onAttack.
        if(frame >= endTick)
            onAttack();
        // Frame 0 places 8 points on an ellipse with radii 45 by 35, with angleUnits rising 45 per
        // point to cover 360 units. The cos and sin results are scaled down by 1000, e.g. a cos of
        // 500 gives an x offset of 500*45/1000 = 22.
        if(frame == 0)
        {
            int angleUnits = 0;
            for(int k = 0; k < 8; k++)
            {
                MoveData moveManager = new MoveData(posX + MathUtil.cos(angleUnits) * 45 / 1000, posY + MathUtil.sin(angleUnits) * 35 / 1000);
                bullets.add(moveManager);
                angleUnits += 45;
            }

        }
        // ringPos numbers the points of the frame 6 or frame 10 ring, so that only every second
        // marked point in that ring shows effect 110.
        int ringPos = 0;
        // Frame 3 ring: 12 points with radii 75 by 45, 30 units apart; for variants 11 and 12 each
        // point on tile 0 or 2 is marked and shows effect 110.
        if(frame == 3)
        {
            int angleUnits1 = 0;
            for(int k1 = 0; k1 < 12; k1++)
            {
                MoveData moveManager1 = new MoveData(posX + MathUtil.cos(angleUnits1) * 75 / 1000, posY + MathUtil.sin(angleUnits1) * 45 / 1000);
                bullets.add(moveManager1);
                if(variant == 11 || variant == 12)
                {
                    int type = PirateGame.terrain.tileAt(moveManager1.x, moveManager1.y);
                    if(type == 0 || type == 2)
                    {
                        marks.add(moveManager1);
                        GameScene2.spawnEffect((short)110, 0, moveManager1.x, moveManager1.y, screenX, screenY);
                    }
                }
                angleUnits1 += 30;
            }

        }
        // Frame 6 ring: 24 points with radii 85 by 55, 15 units apart; it is skipped for variant
        // 12 and marks points only for variant 11.
        if(frame == 6 && variant != 12)
        {
            int angleUnits2 = 0;
            for(int k2 = 0; k2 < 24; k2++)
            {
                ringPos++;
                MoveData moveManager2 = new MoveData(posX + MathUtil.cos(angleUnits2) * 85 / 1000, posY + MathUtil.sin(angleUnits2) * 55 / 1000);
                bullets.add(moveManager2);
                if(variant == 11)
                {
                    int type1 = PirateGame.terrain.tileAt(moveManager2.x, moveManager2.y);
                    if(type1 == 0 || type1 == 2)
                    {
                        marks.add(moveManager2);
                        if(ringPos % 2 == 0)
                            GameScene2.spawnEffect((short)110, 0, moveManager2.x, moveManager2.y, screenX, screenY);
                    }
                }
                angleUnits2 += 15;
            }

        }
        // Frame 10 ring, only for variant 11: 32 points with radii 115 by 80, 11 units apart,
        // covering 352 units.
        if(frame == 10 && variant == 11)
        {
            int angleUnits3 = 0;
            for(int k3 = 0; k3 < 32; k3++)
            {
                ringPos++;
                MoveData moveManager3 = new MoveData(posX + MathUtil.cos(angleUnits3) * 115 / 1000, posY + MathUtil.sin(angleUnits3) * 80 / 1000);
                bullets.add(moveManager3);
                if(variant == 11)
                {
                    int type2 = PirateGame.terrain.tileAt(moveManager3.x, moveManager3.y);
                    if(type2 == 0 || type2 == 2)
                    {
                        marks.add(moveManager3);
                        if(ringPos % 2 == 0)
                            GameScene2.spawnEffect((short)110, 0, moveManager3.x, moveManager3.y, screenX, screenY);
                    }
                }
                angleUnits3 += 11;
            }

        }
        // A marked point is the same object in marks, so after it leaves bullets at timer 3 it
        // stays in marks until its burst at 8.
        for(int k4 = 0; k4 < bullets.size(); k4++)
        {
            MoveData moveManager4 = (MoveData)bullets.get(k4);
            moveManager4.timer++;
            if(moveManager4.timer >= 3)
            {
                bullets.remove(moveManager4);
                k4--;
            }
        }

        // marks left on open ground burst after a delay, every other one with an effect
        int timer = 0;
        for(int k5 = 0; k5 < marks.size(); k5++)
        {
            MoveData moveManager5 = (MoveData)marks.get(k5);
            moveManager5.timer++;
            if(moveManager5.timer >= 8)
            {
                if(timer % 2 == 0)
                    GameScene2.spawnEffect((short)63, 0, moveManager5.x, moveManager5.y, screenX, screenY);
                timer++;
                marks.remove(moveManager5);
                k5--;
            }
        }

    }

    private void restartCycle()
    {
        // Entries are stepped as Position, and on any tick at or past endTick all of them are
        // removed in this same pass.
        for(int i = 0; i < bullets.size(); i++)
        {
            Position pos = (Position)bullets.get(i);
            pos.step();
            if(frame >= endTick)
            {
                bullets.remove(pos);
                i--;
            }
        }

        if(frame >= endTick)
        {
            // Once the elapsed time reaches duration, the remaining entries are cleared and the
            // attack ends. Otherwise a new round starts with endTick from MathUtil.randomRange(4,
            // 6), frame reset to 0 and a fresh spawnBeams call.
            if(PirateGame.lastTimeMillis - startTime >= duration)
            {
                bullets.clear();
                onAttack();
            } else
            {
                endTick = MathUtil.randomRange(4, 6);
                frame = 0;
                spawnBeams(speed, baseX, baseY, 0, selected);
            }
        }
    }

    /**
     * Same as restartCycle, except that spawnBeams gets 10 as its fourth argument instead of 0.
     */
    private void restartCycleAlt()
    {
        for(int i = 0; i < bullets.size(); i++)
        {
            Position pos = (Position)bullets.get(i);
            pos.step();
            if(frame >= endTick)
            {
                bullets.remove(pos);
                i--;
            }
        }

        if(frame >= endTick)
        {
            if(PirateGame.lastTimeMillis - startTime >= duration)
            {
                bullets.clear();
                onAttack();
            } else
            {
                endTick = MathUtil.randomRange(4, 6);
                frame = 0;
                spawnBeams(speed, baseX, baseY, 10, selected);
            }
        }
    }

    private void updateLaser()
    {
        // Same flow as updateChargeShots with variant 1 fixed: effect 25 on lock-on, a trail entry
        // on every moving tick, and a re-aim at frame 1 at speed 14 with endTick pushed back by 2,
        // but without effect 93.
        if(frame == endTick)
        {
            lockOn(1, target);
            GameScene2.spawnEffect((short)25, 0, targetX, targetY, screenX, screenY);
        }
        if(frame >= endTick)
        {
            if(bullets.size() == 0)
                onAttack();
        } else
        if(frame > 0)
        {
            MoveData moveManager = new MoveData(posX, posY);
            bullets.add(moveManager);
            posX += velX;
            posY += velY;
        }
        if(frame == 1)
        {
            if(target != null)
                targetY = target.y - target.height / 2;
            int i = targetX - posX;
            int j = targetY - posY;
            speed = 14;
            aimAt(i, j, null);
            endTick += 2;
        }
        for(int k = 0; k < bullets.size(); k++)
        {
            MoveData moveManager1 = (MoveData)bullets.get(k);
            moveManager1.timer++;
            if(moveManager1.timer >= 4)
            {
                bullets.remove(moveManager1);
                k--;
            }
        }

    }

    private void updateHomingShot()
    {
        // Lock-on and both effects require a non-null target. Variant 5 uses parameter 4 for
        // effect 25 and parameter 3 for effect 93, which plays at the boss's own position.
        if(frame == endTick && target != null)
        {
            lockOn(1, target);
            if(variant == 5)
                GameScene2.spawnEffect((short)25, 4, targetX, targetY, screenX, screenY);
            else
                GameScene2.spawnEffect((short)25, 0, targetX, targetY, screenX, screenY);
        }
        if(frame >= endTick)
        {
            if(frame == endTick && target != null)
            {
                int j = 0;
                if(variant == 5)
                    j = 3;
                GameScene2.spawnEffect((short)93, j, posX, posY, screenX, screenY);
            }
            if(bullets.size() == 0)
                onAttack();
        } else
        {
            // Unlike the charge routines, movement already happens at frame 0 and there is no
            // re-aim; any variant above 0 leaves a trail.
            if(variant > 0)
            {
                MoveData moveManager = new MoveData(posX, posY);
                bullets.add(moveManager);
            }
            posX += velX;
            posY += velY;
        }
        for(int i = 0; i < bullets.size(); i++)
        {
            MoveData moveManager1 = (MoveData)bullets.get(i);
            moveManager1.timer++;
            if(moveManager1.timer >= 3)
            {
                bullets.remove(moveManager1);
                i--;
            }
        }

    }

    private void updateSpreadShot()
    {
        if(frame == endTick)
        {
            lockOn(1, target);
            if(target != null)
            {
                // frame equals endTick here, so the effect 19 parameter is 1 when endTick is 3 or
                // more and 0 when it is between 0 and 2; variant 2 adds effect 108 at the same
                // point.
                GameScene2.spawnEffect((short)19, frame / 3 != 0 ? 1 : 0, target.x, target.y - target.height / 2, screenX, screenY);
                GameScene2.spawnEffect((short)93, 0, target.x, target.y - target.height / 2, screenX, screenY);
                if(variant == 2)
                    GameScene2.spawnEffect((short)108, 6, target.x, target.y - target.height / 2, screenX, screenY);
            }
        }
        if(frame >= endTick)
        {
            if(bullets.size() == 0)
                onAttack();
        } else
        {
            // Variant 2 leaves paired trail entries 16 above and 16 below the path, each gone at
            // timer 3.
            if(variant == 2)
            {
                MoveData moveManager = new MoveData(posX, posY - 16);
                bullets.add(moveManager);
                MoveData moveManager1 = new MoveData(posX, posY + 16);
                bullets.add(moveManager1);
            }
            posX += velX;
            posY += velY;
        }
        for(int i = 0; i < bullets.size(); i++)
        {
            MoveData moveManager2 = (MoveData)bullets.get(i);
            moveManager2.timer++;
            if(moveManager2.timer >= 3)
            {
                bullets.remove(moveManager2);
                i--;
            }
        }

    }

    private void followTarget()
    {
        // Variant 0 sits at target.y minus half the height, variant 1 at target.y - target.height
        // - 8, and other variants copy only x; the attack ends at endTick whatever bullets holds.
        if(target != null)
        {
            posX = target.x;
            if(variant == 0)
                posY = target.y - target.height / 2;
            else
            if(variant == 1)
                posY = target.y - target.height - 8;
        }
        if(frame >= endTick)
            onAttack();
    }

    private void ageBullets()
    {
        // speedY of each entry grows by 1 per tick; nothing is removed here, and entries left at
        // endTick stay in the list.
        for(int i = 0; i < bullets.size(); i++)
        {
            MoveData moveManager = (MoveData)bullets.get(i);
            moveManager.step();
            moveManager.speedY++;
        }

        if(frame >= endTick)
            onAttack();
    }

    private void updateStrike()
    {
        if(frame == 10)
            lockedIndex = -1;
        for(int i = 0; i < bullets.size(); i++)
        {
            MoveData moveManager = (MoveData)bullets.get(i);
            moveManager.step();
            // accelerate until the landing time, then stop; shots not landing on tiles 0 or 2 are dropped
            if(moveManager.timer < moveManager.landTime)
                moveManager.speedY++;
            else
            if(moveManager.timer == moveManager.landTime)
            {
                moveManager.frameId = 0;
                moveManager.speedY = 0;
                int type = PirateGame.terrain.tileAt(moveManager.x, moveManager.y);
                if(type == 0 || type == 2)
                    ;
                else
                    moveManager.timer = 100;
            }
            // Timer 100 works as a removal marker that takes effect regardless of maxTimer; the
            // attack still ends at endTick even if entries remain.
            if(moveManager.timer >= 100 || moveManager.timer >= moveManager.maxTimer)
            {
                bullets.remove(moveManager);
                i--;
            }
        }

        if(frame >= endTick)
            onAttack();
    }

    private void updateAimedShots()
    {
        if(frame == 10)
            lockedIndex = -1;
        for(int i = 0; i < bullets.size(); i++)
        {
            MoveData moveManager = (MoveData)bullets.get(i);
            moveManager.step();
            // A flagged entry derives its kind from the ticks left: with maxTimer 10, timer 9
            // gives kind 1 and timer 10 gives kind 2. Any kind outside 0 to 2 is forced to 2.
            if(moveManager.flag == 1)
            {
                if(moveManager.timer > moveManager.maxTimer - 2)
                    moveManager.kind = 2 - (moveManager.maxTimer - moveManager.timer);
                if(moveManager.kind > 2 || moveManager.kind < 0)
                    moveManager.kind = 2;
            }
            if(moveManager.timer < moveManager.landTime)
                moveManager.speedY++;
            else
            if(moveManager.timer == moveManager.landTime)
            {
                moveManager.frameId = 0;
                moveManager.speedY = 0;
                int tile = PirateGame.terrain.tileAt(moveManager.x, moveManager.y);
                // Landing off tiles 0 and 2 marks the entry for removal with timer 100. On those
                // tiles, when type is not 115 and MathUtil.nextIntBelow(2) returns 0, a landed
                // entry of kind 2 or 3 becomes flagged with kind 0.
                if(tile != 0 && tile != 2)
                    moveManager.timer = 100;
                else
                if(type != 115 && MathUtil.nextIntBelow(2) == 0 && (moveManager.kind == 2 || moveManager.kind == 3))
                {
                    moveManager.flag = 1;
                    moveManager.kind = 0;
                }
            }
            if(moveManager.timer >= 100 || moveManager.timer >= moveManager.maxTimer)
            {
                bullets.remove(moveManager);
                i--;
            }
        }

        // The attack ends once frame has reached endTick and every entry is gone, or at frame 80
        // whatever remains.
        if((frame >= endTick && bullets.size() == 0) || (frame >= 80))
            onAttack();
    }

    private void updateDrain()
    {
        // Up to and including endTick, three entries per tick scatter by nonZeroRandom(4) and
        // start at a timer from nextIntBelow(3), so they vanish at different ages when the timer
        // reaches 4.
        if(frame <= endTick)
        {
            for(int i = 0; i < 3; i++)
            {
                MoveData moveManager = new MoveData(posX + MathUtil.nonZeroRandom(4), posY + MathUtil.nonZeroRandom(4));
                moveManager.timer = MathUtil.nextIntBelow(3);
                bullets.add(moveManager);
            }

            posX += velX;
            posY += velY;
        }
        if(frame == endTick)
            GameScene2.spawnEffect((short)1, 0, targetX, targetY, screenX, screenY);
        if(frame >= endTick && bullets.size() == 0)
            onAttack();
        for(int i = 0; i < bullets.size(); i++)
        {
            MoveData moveManager1 = (MoveData)bullets.get(i);
            // Every entry drifts 2 in y per tick as it ages.
            moveManager1.y += 2;
            moveManager1.timer++;
            if(moveManager1.timer >= 4)
            {
                bullets.remove(moveManager1);
                i--;
            }
        }

    }
}
