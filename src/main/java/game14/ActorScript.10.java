/*
 * Runs a set of timed skill animations for an actor. Each private update method is a per-tick
 * routine keyed on the inherited steps counter. Routines spawn sprites or particles into the
 * shared projectiles list, advance and cull them, fire scene effects through GameScene2, and apply
 * movement modes to characters at fixed steps. Many actions fire only when steps equals an exact
 * value. Every routine finishes by calling onStart once steps reaches MAX_TIME, and most also wait
 * until projectiles has drained. spawnIndex, savedX2, savedY2 and hitCount carry scratch state
 * between ticks of a routine.
 */
package game14;

public final  class ActorScript extends SteeringAgent {

    /**
     * Position in effect reached so far by updateLinks, updateIntro and updateBalls. Entries that
     * resolve to no character still advance it, so those later calls fall back to random targets
     * once it reaches effect.size().
     */
    private int spawnIndex;
    /**
     * Step at which updateSparks2 stops laying trail sprites and spawns its impact effect instead.
     */
    private int limit;
    private boolean active5;
    /**
     * Secondary character struck by several routines via setMovementMode(2, target2), usually only
     * when isActorGone(2) is false.
     */
    private Character target2;
    /**
     * Shared list of live projectiles. updateLinks and updateBalls cast its elements to Particle
     * and the other routines cast to MovingSprite, so a routine must only run while the list holds
     * its own element type.
     */
    private ObjectList projectiles;
    /**
     * Scratch coordinates whose meaning depends on the routine. They hold the target's
     * pre-teleport position in updateCursor, spiral offsets in thousandths in updateWaves, and an
     * anchor that updateShots3 reads back as savedX2.
     */
    private int savedX2;
    private int savedY2;
    /**
     * Running count of ring waves in updateRain; its parity alternates the sprite frame of each
     * wave.
     */
    private int hitCount;

    /**
     * Chain strike: at step 11 it launches up to five particles, homing ones at the characters in
     * effect and random ones for the rest. Each particle is stepped and bursts a few ticks after
     * its arrival tick.
     */
    private void updateLinks() {
        for (int i = 0; i < projectiles.size(); i++) {
            final Particle n = (Particle) projectiles.get(i);

            n.step();

            // originY is used here as the arrival tick; after it, a targeted particle rides its
            // target at chest height (posY minus half of heightPx).
            if (n.ticks > n.originY) {
                if (n.target != null) {
                    n.positionX = n.target.posX;
                    n.positionY = n.target.posY - (n.target.heightPx / 2);
                }
            }

            // Five ticks after arrival the particle bursts with effect 123 and applies movement
            // mode 2 to its target; i-- keeps the index on the element that shifted into slot i.
            if (n.ticks > n.originY + 5) {
                GameScene2.spawnEffect((short) 123, 0, n.positionX, n.positionY, facing, previousTarget);
                setMovementMode(2, n.target);
                projectiles.removeAt(i);
                i--;
            }

            // On exactly the arrival tick, an untargeted particle bursts and is removed at once,
            // while a targeted one stops and snaps onto the target.
            if (n.ticks == n.originY) {
                if (n.target == null) {
                    GameScene2.spawnEffect((short) 123, 0, n.positionX, n.positionY, facing, previousTarget);
                    projectiles.removeAt(i);
                    i--;
                } else {
                    n.velocityY = 0;
                    n.velocityX = 0;
                    n.positionX = n.target.posX;
                    n.positionY = n.target.posY - (n.target.heightPx / 2);
                }
            }
        }

        // One homing particle per effect entry, launched 30px in front of target (active gives the
        // sign) and 10px above its chest. spawnIndex counts every entry, resolved or not.
        if (steps == 11 && !isActorGone(1)) {
            for (int j = 0; j < effect.size(); j++) {
                ObjectInfo ob = (ObjectInfo) effect.get(j);
                Character tp;
                if (ob != null && (tp = Character.findCharacter((int) ob.itemId, ob.kind)) != null) {
                    final Particle n = new Particle();
                    n.positionX = target.posX + active * 30;
                    n.positionY = target.posY - (target.heightPx / 2) - 10;

                    Particle p = computeScaledSize(tp.posX - n.positionX, tp.posY - (tp.heightPx / 2) - n.positionY, n);
                    p.target = tp;
                    p.lifetime = 1;
                    projectiles.add(p);
                }
                spawnIndex++;
            }

            // Tops the volley up to five: with two effect entries, three random particles are
            // added; with five or more, none.
            for (int j = spawnIndex; j < 5; j++) {
                final Particle n = new Particle();
                n.positionX = target.posX + active * 30;
                n.positionY = target.posY - (target.heightPx / 2) - 10;

                Particle p = computeScaledSize(TrigMath.randomSigned(60, 140), TrigMath.randomNonZero(60), n);
                p.target = null;

                p.lifetime = 0;

                // Random particles get an arrival tick of at least 3, so none bursts before its
                // third step.
                if (p.originY < 3) {
                    p.originY = 3;
                }
                projectiles.add(p);
            }
        }

        // Waits for the last particle to burst so no projectile is dropped mid-flight.
        if (steps >= MAX_TIME && projectiles.size() == 0) {
            onStart();
        }
    }

    /**
     * Blink strike: target stays hidden for steps 0–3. At step 2 it is teleported beside target2,
     * and at step 14 the hit lands. This routine ends at MAX_TIME without waiting for projectiles.
     */
    private void updateCursor() {
        if (steps < 4) {
            target.hidden = true;
        } else {
            target.hidden = false;
        }

        if (steps == 2 && !isActorGone(3)) {
            // Remembers where target stood before the teleport.
            savedX2 = target.posX;
            savedY2 = target.posY;

            if (!isActorGone(2)) {
                // Places target 30px on the near side of target2 (opposite to active) and moves
                // this agent along with it.
                target.posX = target2.posX - active * 30;
                target.posY = target2.posY;
                x = target.posX;
                y = target.posY;
            }

            GameScene2.spawnEffectAt((short) 30, 0, x, y - target.heightPx / 2 - 10, 140, facing, previousTarget);
        }

        if (steps == 14) {
            // Hit effect jittered by up to 15px around target2's chest, then movement mode 2 on
            // target2.
            GameScene2.spawnEffect((short) 123, 0, target2.posX + TrigMath.randomNonZero(15), target2.posY - target2.heightPx / 2 - 15 + TrigMath.randomNonZero(15), facing, previousTarget);
            setMovementMode(2, target2);
        }

        if (steps >= MAX_TIME) {
            onStart();
        }
    }

    /**
     * Lob: one sprite launched at step 10 that accelerates downward and hits target2 on its tenth
     * frame.
     */
    private void updateBombs3() {
        for (int i = 0; i < projectiles.size(); i++) {
            MovingSprite n = (MovingSprite) projectiles.get(i);
            n.advanceFrame();

            // Gravity is 1 per frame through frame 10 and 2 per frame after, so the starting
            // velocityY of 9 reverses by the hit frame.
            if (n.frameCount > 10) {
                n.velocityY -= 2;
            } else {
                n.velocityY--;
            }

            if (n.frameCount == 10 && !isActorGone(2)) {
                GameScene2.spawnEffect((short) 123, 0, target2.posX, target2.posY - target2.heightPx / 2, facing, previousTarget);
                setMovementMode(2, target2);
            }

            if (n.frameCount >= n.fadeStep) {
                projectiles.remove(n);
                i--;
            }
        }

        if (steps == 10) {
            MovingSprite s = new MovingSprite();
            int m = minY;
            int n = maxX;
            if (!isActorGone(2)) {
                m = target2.posX;
                n = target2.posY - (target2.heightPx / 2);
            }
            // Starts 240px behind the aim point, which is ten frames of the 24px horizontal speed
            // set below, matching the frame-10 hit check. minY and maxX are the fallback aim when
            // actor 2 is gone.
            s.posX = m - active * 240;
            s.velocityX = active * 24;
            s.posY = n - 55;
            s.velocityY = 9;
            s.spriteFrame = facing;
            s.fadeStep = 20;
            projectiles.add(s);

        }

        if (steps >= MAX_TIME && projectiles.size() == 0) {
            onStart();
        }
    }

    /**
     * Spiral: from step 11 a sprite is dropped each tick on a widening elliptical spiral around
     * the agent, and at step 20 movement mode 1 is applied to every resolved effect target.
     */
    private void updateWaves() {
        for (int i = 0; i < projectiles.size(); i++) {
            MovingSprite n = (MovingSprite) projectiles.get(i);
            n.frameCount++;
            if (n.frameCount >= n.fadeStep) {
                projectiles.removeAt(i);
                i--;
            }
        }

        if (steps == 10) {
            // Shifts the origin 20px forward, plus 30px back when facing is 0, and starts drifting
            // at 5 per tick in the active direction.
            x += active * 20;
            if (facing == 0) {
                x -= 30;
            }
            scale = 5;
            speedX = active * scale;
        }
        if (steps > 10) {
            // The angle steps back 30° per tick and wraps every 12 steps. The radius grows 3 every
            // four steps; for example, at step 12 deg is 360 and n is 26 + 3*3 = 35.
            int deg = 360 - (steps % 12) * 30;
            int n = 26 + (steps / 4 * 3);

            // The horizontal radius is two thirds of n (35 gives 23). Both offsets are divided by
            // 1000 when placed, so they are kept in thousandths here.
            savedX2 = (2 * n / 3) * TrigMath.cos(TrigMath.normalizeAngle(deg));
            savedY2 = (n * TrigMath.sin(TrigMath.normalizeAngle(deg)));

            if (steps < MAX_TIME) {
                MovingSprite s = new MovingSprite(x + (savedX2 / 1000), y + (savedY2 / 1000));
                s.fadeStep = 12;
                projectiles.add(s);
            }
        }

        if (steps == 20) {
            for (int i = 0; i < effect.size(); i++) {
                ObjectInfo ob = (ObjectInfo) effect.get(i);
                Character tp;
                if (ob != null && (tp = Character.findCharacter((int) ob.itemId, ob.kind)) != null) {
                    setMovementMode(1, tp);
                }
            }
        }

        if (steps >= MAX_TIME && projectiles.size() == 0) {
            onStart();
        }
    }

    /**
     * Dash trail: a 6-frame sprite is laid at the agent's position each step before limit, and the
     * impact effect lands at step limit.
     */
    private void updateSparks2() {
        for (int i = 0; i < projectiles.size(); i++) {
            MovingSprite n = (MovingSprite) projectiles.get(i);
            n.advanceFrame();
            if (n.frameCount >= n.fadeStep) {
                projectiles.removeAt(i);
                i--;
            }
        }

        if (steps == limit) {
            // Impact is jittered by up to 12px around minY, maxX as they stand.
            GameScene2.spawnEffect((short) 1, 0, minY + TrigMath.randomNonZero(12), maxX + TrigMath.randomNonZero(12), facing, previousTarget);
        } else if (steps < limit) {
            MovingSprite n = new MovingSprite();
            n.posX = x;
            n.posY = y;
            n.fadeStep = 6;
            projectiles.add(n);
        }

        if (steps >= MAX_TIME && projectiles.size() == 0) {
            onStart();
        }
    }

    /**
     * Pulsing ring: a 5-tick sprite each step until MAX_TIME, then effect 25 at minY, maxX.
     * Because of the drain check, the routine ends about five ticks after MAX_TIME.
     */
    private void updateRings2() {

        for (int i = 0; i < projectiles.size(); i++) {
            MovingSprite n = (MovingSprite) projectiles.get(i);
            n.frameCount++;
            if (n.frameCount >= n.fadeStep) {
                projectiles.removeAt(i);
                i--;
            }
        }

        if (steps < MAX_TIME) {
            MovingSprite n = new MovingSprite(x, y);
            n.fadeStep = 5;
            projectiles.add(n);
        }

        if (steps == MAX_TIME) {
            GameScene2.spawnEffect((short) 25, 4, minY, maxX, facing, previousTarget);
        }

        if (steps >= MAX_TIME && projectiles.size() == 0) {
            onStart();
        }

    }

    /**
     * Slash combo: the agent snaps near savedX2 on steps 2, 4 and 6, then accelerates and strikes
     * target2 at step 8. Meanwhile, each step draws sprites whose shape comes from
     * waypoints[steps].
     */
    private void updateShots3() {

        if (steps == 2 || steps == 4 || steps == 6) {
            // Keeps the agent 24px behind savedX2 against the active direction during the wind-up.
            x = savedX2 - (active * 24);
        }

        if (steps >= 7 && speedX <= 20) {
            speedX += active * 2;
        }

        if (steps == 8) {
            setMovementMode(2, target2);

            GameScene2.spawnEffectAt((short) 132, (byte) variant,
                    x + (active * 10),
                    target.posY
                    - (target.heightPx / 2) - 5, 0, facing, previousTarget);
        }

        for (int i = 0; i < projectiles.size(); i++) {
            MovingSprite n = (MovingSprite) projectiles.get(i);
            n.advanceFrame();

            // For variant 0, sprites are spawned with fadeLimit 1 and drop to 0 on their second
            // frame.
            if (variant == 0 && n.frameCount == 2) {
                n.fadeLimit = 0;
            }

            if (n.frameCount >= n.fadeStep) {
                projectiles.remove(n);
                i--;
            }
        }

        // waypoints is indexed by steps for every step below MAX_TIME, so it needs at least
        // MAX_TIME entries.
        if (steps < MAX_TIME) {

            if (variant == 1) {
                // Variant 1 draws a vertical column of waypoints[steps]+1 sprites spaced 20px and
                // centred on y. With a value of 2, the sprites sit at y-20, y and y+20.
                for (int f = 0; f <= waypoints[steps]; f++) {
                    MovingSprite n = new MovingSprite();
                    n.posX = x;
                    n.posY = y - waypoints[steps] * 10 + f * 20;

                    // Inner sprites of the column live longer than the ends. At 2 the middle gets
                    // 4; at 3 the two middles get 4; above 3 the centre (f 2) gets 6 and its
                    // neighbours get 4. Everything else lasts 2.
                    if (waypoints[steps] >= 2) {
                        if (waypoints[steps] == 2) {
                            if (f == 1) {
                                n.fadeStep = 4;
                            } else {
                                n.fadeStep = 2;
                            }
                        } else if (waypoints[steps] == 3) {
                            if (f == 1 || f == 2) {
                                n.fadeStep = 4;
                            } else {
                                n.fadeStep = 2;
                            }
                        } else {
                            if (f == 2) {
                                n.fadeStep = 6;
                            } else if (f == 1 || f == 3) {
                                n.fadeStep = 4;
                            } else {
                                n.fadeStep = 2;
                            }
                        }
                    } else {
                        n.fadeStep = 2;
                    }

                    projectiles.add(n);
                }
            } else {
                // Variant 0 only emits a single 4-frame sprite on steps whose waypoint value is 2.
                if (waypoints[steps] == 2) {
                    MovingSprite n = new MovingSprite();
                    n.posX = x;
                    n.posY = y;
                    n.fadeLimit = 1;
                    n.fadeStep = 4;
                    projectiles.add(n);
                }
            }
        }
        if (steps >= MAX_TIME && projectiles.size() == 0) {
            onStart();
        }
    }

    /**
     * Summoned strike: the agent is positioned on screen at step 15, the blow lands at step 22,
     * then every even step up to 32 hits the remaining effect targets or scatters effect 134
     * randomly.
     */
    private void updateIntro() {

        if (steps >= 2 && steps <= 22) {
            setTimedRandomValue(2, 5, 12, true);
        }

        if (steps == 15) {
            // Converts target's map position into a screen offset, halving the vertical part, and
            // places the agent about 30px right of screen centre plus that offset. savedX2 and
            // savedY2 sit about 90px left of it.
            final int xo = target.posX - GameScene2.map.posX;
            final int yo = ((target.posY - GameScene2.map.posY) / 2);

            x = GameLoopCanvas.centerX + 30 + TrigMath.randomNonZero(10) + xo;
            y = GameLoopCanvas.centerY + TrigMath.randomNonZero(10) + yo;

            savedX2 = x - 90 + TrigMath.randomNonZero(10);
            savedY2 = y + TrigMath.randomNonZero(10);
        }

        if (steps == 22) {
            GameScene2.spawnEffect((short) 133, 0, target.posX, target.posY, facing, previousTarget);

            // tickCount 243 selects the stronger form, which adds effect 113 here and can raise
            // the level of the later hits.
            if (tickCount == 243) {
                GameScene2.spawnEffect((short) 113, 2, target.posX, target.posY, facing, previousTarget);
            }
            target.posY += 3;
        }

        int level = 0;

        if (steps >= 22 && steps % 2 == 0 && steps <= 32) {
            // Once every effect entry has been consumed, the hits fall on random points around
            // target instead.
            if (spawnIndex >= effect.size()) {
                if (tickCount == 243 && TrigMath.randomBelow(2) == 0) {
                    level = 1;
                }
                GameScene2.spawnEffect(
                        (short) 134,
                        level,
                        target.posX + TrigMath.randomSigned(110, 140),
                        target.posY + TrigMath.randomSigned(10, 40),
                        facing, previousTarget);
            } else {
                // Entries are read from spawnIndex onward, advancing it each pass. Once level
                // becomes 1, it stays 1 for the rest of that tick's hits.
                for (int i = 0; i < effect.size(); i++) {
                    ObjectInfo ob = (ObjectInfo) effect.get(spawnIndex);
                    if (tickCount == 243 && TrigMath.randomBelow(2) == 0) {
                        level = 1;
                    }
                    Character tp;
                    if (ob != null && (tp = Character.findCharacter((int) ob.itemId, ob.kind)) != null) {
                        setMovementMode(2, tp);
                        GameScene2.spawnEffect(
                                (short) 134,
                                level,
                                tp.posX,
                                tp.posY,
                                facing, previousTarget);
                    }
                    spawnIndex++;
                }
            }
        }

        if (steps >= MAX_TIME && projectiles.size() == 0) {
            onStart();
        }
    }

    /**
     * Rain: for steps 0–6, four drops converge on the agent; for steps 7–19, rings of four drops
     * expand outward while effects fall from above. Drop positions are in thousandths of a pixel,
     * hence the /1000 when they are read.
     */
    private void updateRain() {
        for (int t = 0; t < projectiles.size(); t++) {
            MovingSprite s = (MovingSprite) projectiles.get(t);
            s.frameCount++;

            // On its first frame a frame-0 drop probes the terrain. Terrain other than 0 and 2
            // marks it selected, so it is removed below; otherwise it splashes effect 63, variant
            // 0 or 3 by fadeLimit.
            if (s.frameCount == 1) {
                if (s.spriteFrame == 0) {
                    final int ter;
                    if ((ter = GameCanvas.ruleSet.terrainAt(s.posX / 1000, s.posY / 1000)) != 0 && ter != 2) {
                        s.selected = true;
                    } else {
                        if (s.fadeLimit == 0) {
                            GameScene2.spawnEffect((short) 63, 0, s.posX / 1000, s.posY / 1000, facing, previousTarget);
                        }
                        if (s.fadeLimit == 1) {
                            GameScene2.spawnEffect((short) 63, 3, s.posX / 1000, s.posY / 1000, facing, previousTarget);
                        }
                    }
                }

                if (TrigMath.randomBelow(6) == 0) {
                    GameScene2.spawnEffect((short) 110, s.fadeLimit, s.posX / 1000, s.posY / 1000, facing, previousTarget);
                }
            }

            // A drop lives for twice imageNorth.lifeLimit frames unless it was marked selected by
            // the terrain check.
            if ((s.frameCount / 2) >= imageNorth.lifeLimit || s.selected) {
                projectiles.remove(s);
                t--;
            }
        }

        if (steps < 7)
        {
            // tickCount 239 rotates the pattern by 10° per step.
            int ag = 0;

            if (tickCount == 239) {
                ag = steps * 10;
            }

            MovingSprite a = new MovingSprite();
            // Radius shrinks as (6 - steps): six units at step 0 and zero at step 6. scale widens
            // it horizontally and scale - 4 flattens it vertically. maxHitPoints 0–3 tags the four
            // diagonals.
            a.posX = x * 1000 + (6 - steps) * TrigMath.cos(35 + ag) * scale;
            a.posY = y * 1000 + (6 - steps) * (TrigMath.sin(35 + ag) * (scale - 4));
            a.spriteFrame = steps % 2;
            a.maxHitPoints = 0;
            projectiles.add(a);

            MovingSprite b = new MovingSprite();
            b.posX = x * 1000 + (6 - steps) * TrigMath.cos(145 + ag) * scale;
            b.posY = y * 1000 + (6 - steps) * (TrigMath.sin(145 + ag) * (scale - 4));
            b.spriteFrame = steps % 2;
            b.maxHitPoints = 1;
            projectiles.add(b);

            MovingSprite c = new MovingSprite();
            c.posX = x * 1000 + (6 - steps) * TrigMath.cos(215 + ag) * scale;
            c.posY = y * 1000 + (6 - steps) * (TrigMath.sin(215 + ag) * (scale - 4));
            c.spriteFrame = steps % 2;
            c.maxHitPoints = 2;
            projectiles.add(c);

            MovingSprite d = new MovingSprite();
            d.posX = x * 1000 + (6 - steps) * TrigMath.cos(TrigMath.normalizeAngle(325 + ag)) * scale;
            d.posY = y * 1000 + (6 - steps) * (TrigMath.sin(TrigMath.normalizeAngle(325 + ag)) * (scale - 4));
            d.spriteFrame = steps % 2;
            d.maxHitPoints = 3;
            projectiles.add(d);

            final int ter;

            if (a.frameCount % 2 == 1 && ((ter = GameCanvas.ruleSet.terrainAt(a.posX / 10, a.posY / 10)) == 0 || ter == 2)) {
                GameScene2.spawnEffect((short) 63, 0, a.posX / 10, a.posY / 10, facing, previousTarget);
            }

            if (steps % 4 == 2) {
                if (active5) {
                }
            }
        }
        else if (steps < 20) {
            if (steps == 7 && !isActorGone(2)) {
                setMovementMode(2, target2);
            }

            // Each tick of the second phase drops effect 108 at a random height up to 240px above
            // the agent.
            GameScene2.spawnEffect((short) 108, 7, x, y - TrigMath.randomBelow(240), facing, previousTarget);

            if (TrigMath.randomBelow(3) == 0) {
                GameScene2.spawnEffect((short) 110, 1, x, y, facing, previousTarget);
            }

            // savedY2 climbs 60 per tick and is clamped at 480.
            savedY2 += 60;
            if (savedY2 > 480) {
                savedY2 = 480;
            }

            if (steps % 2 == 1) {
                int ag = 0;

                if (tickCount == 239) {
                    // With tickCount 239, each ring turns 5° further than the last.
                    ag = ((steps - 7) / 2) * 5;
                }

                hitCount++;

                MovingSprite a = new MovingSprite();
                // Ring radius grows by one unit every two steps: (steps-5)/2 gives 1 at step 7 and
                // 7 at step 19. fadeLimit 1 makes these drops splash with variant 3.
                a.posX = x * 1000 + TrigMath.cos(TrigMath.normalizeAngle(ag)) * ((steps - 5) / 2) * scale;
                a.posY = y * 1000 + TrigMath.sin(TrigMath.normalizeAngle(ag)) * ((steps - 5) / 2) * (scale - 4);
                a.fadeLimit = 1;
                a.spriteFrame = hitCount % 2;
                a.maxHitPoints = 0;
                projectiles.add(a);

                MovingSprite b = new MovingSprite();
                b.posX = x * 1000 + TrigMath.cos(90 + ag) * ((steps - 5) / 2) * scale;
                b.posY = y * 1000 + TrigMath.sin(90 + ag) * ((steps - 5) / 2) * (scale - 4);
                b.fadeLimit = 1;
                b.maxHitPoints = 1;
                b.spriteFrame = hitCount % 2;
                projectiles.add(b);

                MovingSprite c = new MovingSprite();
                c.posX = x * 1000 + TrigMath.cos(180 + ag) * ((steps - 5) / 2) * scale;
                c.posY = y * 1000 + TrigMath.sin(180 + ag) * ((steps - 5) / 2) * (scale - 4);
                c.fadeLimit = 1;
                c.spriteFrame = hitCount % 2;
                c.maxHitPoints = 2;
                projectiles.add(c);

                MovingSprite d = new MovingSprite();
                d.posX = x * 1000 + TrigMath.cos(TrigMath.normalizeAngle(270 + ag)) * ((steps - 5) / 2) * scale;
                d.posY = y * 1000 + TrigMath.sin(TrigMath.normalizeAngle(270 + ag)) * ((steps - 5) / 2) * (scale - 4);
                d.fadeLimit = 1;
                d.maxHitPoints = 3;
                d.spriteFrame = hitCount % 2;
                projectiles.add(d);
            }
        }

        // Final blow on target2 five steps before the end.
        if (steps == MAX_TIME - 5) {
            setMovementMode(2, target2);
            GameScene2.spawnEffect((short) 112, 1, x, y, facing, previousTarget);
        }

        // This routine ends at MAX_TIME without waiting for drops; until then every fourth step
        // sets TileMap.lastX to 105 and adds effect 59.
        if (steps >= MAX_TIME) {
            onStart();
        } else {
            if (steps % 4 == 0) {
                TileMap.lastX = 105;
                GameScene2.spawnEffect((short) 59, 0, x + TrigMath.randomNonZero(15), y + 5 + TrigMath.randomNonZero(5), facing, previousTarget);
            }
        }
    }

    /**
     * Carry: while running, target is pinned to the agent in moveState 4 and short-lived sprites
     * trail every odd step. At MAX_TIME target is released and a landing sprite is placed 24px
     * above minY, maxX.
     */
    private void updateTrail() {

        if (steps < MAX_TIME) {

            if (!isActorGone(1)) {
                target.posX = x;
                target.posY = y;
                target.moveState = 4;
            }

            if (steps % 2 == 1) {
                MovingSprite n = new MovingSprite(x, y);
                n.fadeLimit = 0;
                projectiles.add(n);
            }
        }

        for (int i = 0; i < projectiles.size(); i++) {
            MovingSprite n = (MovingSprite) projectiles.get(i);
            n.frameCount++;
            // Trail sprites last four ticks regardless of their fadeStep.
            if (n.frameCount >= 4) {
                projectiles.remove(n);
                i--;
            }
        }

        if (steps == MAX_TIME) {
            // Releases target: clears its drag state, stops the agent, and returns moveState to 0.
            target.dragState.reset((byte) 0);
            speedX = speedY = 0;
            if (!isActorGone(1)) {
                target.moveState = 0;
            }

            MovingSprite n = new MovingSprite(minY, maxX - 24);
            n.fadeLimit = 1;
            projectiles.add(n);
        }

        if (steps >= MAX_TIME && projectiles.size() == 0) {
            onStart();
        }
    }

    /**
     * Volley: from step 9, every third step up to MAX_TIME fires one particle. Each is aimed at
     * the next effect target's chest, or thrown randomly once targets run out, and bursts with
     * effect 57 on arrival.
     */
    private void updateBalls() {
        if (steps == 4) {
            GameScene2.spawnEffectAt((short) 30, 0, x, y, 200, facing, previousTarget);
        }

        if (steps >= 9 && steps <= MAX_TIME && steps % 3 == 0) {
            if (spawnIndex < effect.size()) {
                ObjectInfo ob = (ObjectInfo) effect.get(spawnIndex);
                // The index advances even when the entry does not resolve, so that step fires
                // nothing.
                spawnIndex++;
                Character tp;
                if (ob != null && (tp = Character.findCharacter((int) ob.itemId, ob.kind)) != null) {
                    final Particle n = new Particle();
                    Particle p = computeScaledSize(tp.posX - x, tp.posY - (tp.heightPx / 2) - y, n);

                    projectiles.add(p);
                }
            } else {
                final Particle n = new Particle();
                // Random throw is 120±30px forward (negated when facing is 0) and ±50px
                // vertically.
                int xd = 120 + TrigMath.randomNonZero(30);
                int yd = TrigMath.randomNonZero(50);

                if (facing == 0) {
                    xd = -xd;
                }

                Particle p = computeScaledSize(xd, yd, n);

                projectiles.add(p);
            }
        }

        for (int l = 0; l < projectiles.size(); l++) {
            final Particle n = (Particle) projectiles.get(l);
            // New particles are stepped in the same tick they are spawned, because spawning runs
            // before this loop.
            n.step();

            if (n.ticks >= n.originY) {
                GameScene2.spawnEffect((short) 57, 0, n.positionX, n.positionY, facing, previousTarget);
                projectiles.remove(n);
                l--;
            }
        }

        if (steps >= MAX_TIME && projectiles.size() == 0) {
            onStart();
        }
    }

}
