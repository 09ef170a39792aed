/*
 * Runs a set of boss attack patterns, each a private per-call update over the shared objects list
 * and, for rings, the extraParticles list. Most routines share a shape: while currentPage is below
 * pageCount they spawn objects at originX/originY and advance that origin by stepX/stepY. Every
 * call also ages or steps the live objects and removes the expired ones. On or after the final
 * page they may call applyMode and emit effects, then call onStart to end the pattern. The level
 * field picks the variant inside each routine: offsets, effect ids, extra spawns and lifetimes.
 */
package game24;

public final class BossBehavior extends Steering {

    /**
     * Variant selector read by almost every routine; each routine only branches on the specific
     * values it tests, and any other value falls through to its default path.
     */
    private byte level = 0;

    /**
     * Holds Particle2 instances for most routines, but restartLevelA and restartLevelB cast its
     * entries to Mover, so the element type depends on which routine drives this instance.
     */
    private ObjectList objects = new ObjectList();          // main live projectile/particle collection

    /**
     * Ring points from spawnFormation that landed on tile 0 or 2; the same Particle2 instances are
     * also in objects, so they are shared between both lists.
     */
    private ObjectList extraParticles = new ObjectList();  // secondary effect collection

    /**
     * May be null; every routine that reads its position checks for null first, but applyMode
     * receives it unchecked in several places.
     */
    private Character target7;

    /**
     * startTime and delay bound the repeated ring rounds in the restart routines: rounds keep
     * restarting until Game.gameTime - startTime reaches delay.
     */
    private long startTime;

    private int delay;

    private int phase7 = 0;

    private int anchorX;

    private int anchorY;


    /**
     * The origin moves every call. On pages 2, 4 and 6 originX snaps back to turns - bias * 24,
     * and from page 7 stepX grows by 2 * bias per call until it passes 20.
     */
    private void spawnEnemies() {
        originX = (originX + stepX);
        originY = (originY + stepY);
        if (currentPage == 2 || currentPage == 4 || currentPage == 6)
            originX = (turns - bias * 24);
        if (currentPage >= 7 && stepX <= 20)
            stepX += bias << 1;
        Particle2 particle;
        for (int i = 0; i < objects.size(); i++) {
            (particle = (Particle2) objects.get(i)).step();
            if (frame == 0 && particle.tickCount == 2)
                particle.alpha = 0;
            // scale doubles as the lifetime here: a particle is dropped once its tickCount reaches
            // its scale.
            if (particle.tickCount >= particle.scale) {
                objects.remove(particle);
                // Stepping the index back keeps the loop from skipping the element that shifts
                // into the removed slot. With three items, removing index 1 moves the old index 2
                // to 1, and i-- then i++ revisits 1.
                i--;
            }
        }
        if (currentPage < pageCount) {
            if (frame == 1) {
                // Spawns pageIcons[currentPage] + 1 particles in a vertical column centred on
                // originY, spaced 20 apart. For a count value of 2 the offsets are -20, 0 and +20.
                for (int i = 0; i <= pageIcons[currentPage]; i++) {
                    (particle = new Particle2()).posX = originX;
                    particle.posY = (originY - pageIcons[currentPage] * 10) + i * 20;
                    // Larger scale, and so longer life, goes to the middle of the column. Value 2
                    // gives 2,4,2; value 3 gives 2,4,4,2; value 4 or more gives 2,4,6,4,2 on the
                    // first five, then 2 for the rest. Values below 2 give every particle 2.
                    if (pageIcons[currentPage] >= 2) {
                        if (pageIcons[currentPage] == 2) {
                            if (i == 1)
                                particle.scale = 4;
                            else
                                particle.scale = 2;
                        } else if (pageIcons[currentPage] == 3) {
                            if (i == 1 || i == 2)
                                particle.scale = 4;
                            else
                                particle.scale = 2;
                        } else if (i == 2)
                            particle.scale = 6;
                        else if (i == 1 || i == 3)
                            particle.scale = 4;
                        else
                            particle.scale = 2;
                    } else {
                        particle.scale = 2;
                    }
                    objects.add(particle);
                }

            } else if (pageIcons[currentPage] == 2) {
                (particle = new Particle2()).posX = originX;
                particle.posY = originY;
                particle.alpha = 1;
                particle.scale = 4;
                objects.add(particle);
            }
        }
        // The pattern ends only after the last page has passed and every spawned particle has
        // expired.
        if (currentPage >= pageCount && objects.size() == 0)
            onStart();
    }

    private void spawnDrops() {
        Particle2 particle;
        // Fixed lifetime of three calls regardless of scale.
        for (int i = 0; i < objects.size(); i++) {
            (particle = (Particle2) objects.get(i)).tickCount++;
            if (particle.tickCount >= 3) {
                objects.remove(particle);
                i--;
            }
        }

        if (currentPage >= pageCount) {
            if (objects.size() == 0)
                onStart();
        } else if (level == 2 || level == 3) {
            // Only levels 2 and 3 drop particles, one on every even page, jittered around the
            // origin by MathUtil.randomNonZero.
            if (currentPage % 2 == 0) {
                particle = new Particle2(originX + MathUtil.randomNonZero(15), originY + MathUtil.randomNonZero(20));
                objects.add(particle);
            }
        }
    }

    private void updatePhaseOne() {
        Particle2 particle;
        // The finishing effects fire only on the call where currentPage equals pageCount. Level 1
        // uses effect 25, the rest effect 8, and effect 93 variant 2 always follows.
        if (currentPage == pageCount) {
            applyMode(1, target7);
            if (level == 1)
                GameScene.createSizedEffect((short) 25, 0, thresholdX, offsetY, side, lastTarget);
            else
                GameScene.createSizedEffect((short) 8, 0, thresholdX, offsetY, side, lastTarget);
            GameScene.createSizedEffect((short) 93, 2, thresholdX, offsetY, side, lastTarget);
        }
        if (currentPage >= pageCount) {
            if (objects.size() == 0)
                onStart();
        } else {
            // No trail is laid on page 0. From page 1 the origin advances before the aiming block
            // below reads it.
            if (currentPage > 0) {
                if (level == 1) {
                    particle = new Particle2(originX, originY);
                    objects.add(particle);
                }
                originX = (originX + stepX);
                originY = (originY + stepY);
            }
        }
        // On page 1 the shot is aimed from the already advanced origin toward (thresholdX,
        // offsetY). When target7 exists, offsetY becomes its vertical midpoint. The page count is
        // then extended by two.
        if (currentPage == 1) {
            if (target7 != null)
                offsetY = target7.posY - target7.height / 2;
            int dx = thresholdX - originX;
            int dy = offsetY - originY;
            scaleDivisor = 14;
            computeViewport(dx, dy, null);
            pageCount += 2;
        }

        for (int i = 0; i < objects.size(); i++) {
            particle = (Particle2) objects.get(i);
            particle.tickCount++;
            if (particle.tickCount >= 4) {
                objects.remove(particle);
                i--;
            }
        }
    }

    private void spawnPellets() {
        // One pellet every even page, jittered by MathUtil.randomNonZero(20) on each axis. When
        // the inherited tickCount is 138, alpha is also taken from MathUtil.randomBelow(2).
        if (currentPage < pageCount) {
            if (currentPage % 2 == 0) {
                Particle2 particle;
                (particle = new Particle2()).posX = originX + MathUtil.randomNonZero(20);
                particle.posY = originY + MathUtil.randomNonZero(20);
                if (tickCount == 138)
                    particle.alpha = MathUtil.randomBelow(2);
                objects.add(particle);
            }
        }
        // This routine ends on a strictly greater page than pageCount, one page later than the
        // routines that test >=.
        if (currentPage > pageCount && objects.size() == 0)
            onStart();
        for (int i = 0; i < objects.size(); i++) {
            Particle2 particle;
            (particle = (Particle2) objects.get(i)).tickCount++;
            if (particle.tickCount >= 6) {
                objects.remove(particle);
                i--;
            }
        }

    }

    private void spawnFormation() {
        // onStart is called here, but the rest of the method still runs on the same call, so
        // pending rings still spawn and objects still age.
        if (currentPage >= pageCount)
            onStart();
        int i;
        if (currentPage == 0) {
            i = 0;
            // Eight points are spaced 45 apart in the angle argument on an ellipse 45 wide and 35
            // tall. MathUtil.cos and sin results are divided by 1000, so they are treated as
            // fixed-point values scaled by 1000.
            for (int n = 0; n < 8; n++) {
                Particle2 particle = new Particle2(originX + (MathUtil.cos(i) * 45) / 1000, originY + (MathUtil.sin(i) * 35) / 1000);
                objects.add(particle);
                i += 45;
            }
        }
        int n = 0;
        int k;
        // Page 3 builds a 12-point ring every 30, with radii 75 and 45. For levels 11 and 12,
        // points on tile 0 or 2 also go into extraParticles with effect 110.
        if (currentPage == 3) {
            i = 0;
            for (int n2 = 0; n2 < 12; n2++) {
                Particle2 particle = new Particle2(originX + (MathUtil.cos(i) * 75) / 1000, originY + (MathUtil.sin(i) * 45) / 1000);
                objects.add(particle);
                if (level == 11 || level == 12)
                    if ((k = Game.terrain.tileAt(particle.posX, particle.posY)) == 0 || k == 2) {
                        extraParticles.add(particle);
                        GameScene.createSizedEffect((short) 110, 0, particle.posX, particle.posY, side, lastTarget);
                    }
                i += 30;
            }
        }
        // Page 6 builds a 24-point ring, except on level 12. Only level 11 checks tiles, and n even
        // limits effect 110 to every second ring point, counting all 24.
        if (currentPage == 6 && level != 12) {
            i = 0;
            for (int n2 = 0; n2 < 24; n2++) {
                n++;
                Particle2 particle = new Particle2(originX + (MathUtil.cos(i) * 85) / 1000, originY + (MathUtil.sin(i) * 55) / 1000);
                objects.add(particle);
                if (level == 11)
                    if ((k = Game.terrain.tileAt(particle.posX, particle.posY)) == 0 || k == 2) {
                        extraParticles.add(particle);
                        if (n % 2 == 0)
                            GameScene.createSizedEffect((short) 110, 0, particle.posX, particle.posY, side, lastTarget);
                    }
                i += 15;
            }
        }
        // Page 10 on level 11 builds a 32-point ring every 11, with radii 115 and 80.
        if (currentPage == 10 && level == 11) {
            i = 0;
            for (int n2 = 0; n2 < 32; n2++) {
                n++;
                Particle2 particle = new Particle2(originX + (MathUtil.cos(i) * 115) / 1000, originY + (MathUtil.sin(i) * 80) / 1000);
                objects.add(particle);
                if (level == 11)
                    if ((k = Game.terrain.tileAt(particle.posX, particle.posY)) == 0 || k == 2) {
                        extraParticles.add(particle);
                        if (n % 2 == 0)
                            GameScene.createSizedEffect((short) 110, 0, particle.posX, particle.posY, side, lastTarget);
                    }
                i += 11;
            }
        }
        // Ring points live three calls in objects. A point also held in extraParticles gets its
        // tickCount bumped by both loops while it is still in objects.
        for (int i2 = 0; i2 < objects.size(); i2++) {
            Particle2 particle = (Particle2) objects.get(i2);
            particle.tickCount++;
            if (particle.tickCount >= 3) {
                objects.remove(particle);
                i2--;
            }
        }

        Particle2 particle;
        int j = 0;
        // Lingering points expire at tickCount 8. j counts this call's removals, so effect 63
        // plays on only every other one.
        for (int j2 = 0; j2 < extraParticles.size(); j2++) {
            (particle = (Particle2) extraParticles.get(j2)).tickCount++;
            if (particle.tickCount >= 8) {
                if (j % 2 == 0)
                    GameScene.createSizedEffect((short) 63, 0, particle.posX, particle.posY, side, lastTarget);
                j++;
                extraParticles.remove(particle);
                j2--;
            }
        }
    }

    private void restartLevelA() {
        Mover mover;
        // Once the page passes pageCount, every Mover is stepped once more and then removed in the
        // same pass, emptying the list.
        for (int i = 0; i < objects.size(); i++) {
            (mover = (Mover) objects.get(i)).step();
            if (currentPage >= pageCount) {
                objects.remove(mover);
                i--;
            }
        }

        // When the delay has run out, the pattern ends. Otherwise a new round starts with a fresh
        // page count from MathUtil.randomRange(4, 6), page 0, and a new ring at the anchor.
        if (currentPage >= pageCount) {
            if (Game.gameTime - startTime >= delay) {
                objects.clear();
                onStart();
            } else {
                pageCount = MathUtil.randomRange(4, 6);
                currentPage = 0;
                spawnRing(scaleDivisor, anchorX, anchorY, 0, phase7);
            }
        }
    }

    private void restartLevelB() {
        Mover mover;
        for (int i = 0; i < objects.size(); i++) {
            (mover = (Mover) objects.get(i)).step();
            if (currentPage >= pageCount) {
                objects.remove(mover);
                i--;
            }
        }

        if (currentPage >= pageCount) {
            if (Game.gameTime - startTime >= delay) {
                objects.clear();
                onStart();
            } else {
                pageCount = MathUtil.randomRange(4, 6);
                currentPage = 0;
                // Same as restartLevelA except that spawnRing gets 10 as its fourth argument
                // instead of 0.
                spawnRing(scaleDivisor, anchorX, anchorY, 10, phase7);
            }
        }
    }

    private void updateStartPhase() {
        // A level-free version of updatePhaseOne: it always lays a trail from page 1 on and always
        // finishes with effect 25. Trail particles live four calls.
        if (currentPage == pageCount) {
            applyMode(1, target7);
            GameScene.createSizedEffect((short) 25, 0, thresholdX, offsetY, side, lastTarget);
        }
        if (currentPage >= pageCount) {
            if (objects.size() == 0)
                onStart();
        } else if (currentPage > 0) {
            Particle2 particle = new Particle2(originX, originY);
            objects.add(particle);
            originX = originX + stepX;
            originY = originY + stepY;
        }
        // Aims from the advanced origin toward the target's midpoint and adds two pages, as in
        // updatePhaseOne.
        if (currentPage == 1) {
            if (target7 != null)
                offsetY = target7.posY - target7.height / 2;
            int dx = thresholdX - originX;
            int dy = offsetY - originY;
            scaleDivisor = 14;
            computeViewport(dx, dy, null);
            pageCount += 2;
        }

        for (int i = 0; i < objects.size(); i++) {
            Particle2 particle = (Particle2) objects.get(i);
            particle.tickCount++;
            if (particle.tickCount >= 4) {
                objects.remove(particle);
                i--;
            }
        }
    }

    private void updateFinalPhase() {
        Particle2 particle;
        // Unlike the other finishing routines, applyMode and the finishing effects run only when
        // target7 is non-null.
        if (currentPage == pageCount && target7 != null) {
            applyMode(1, target7);
            if (level == 5)
                GameScene.createSizedEffect((short) 25, 4, thresholdX, offsetY, side, lastTarget);
            else
                GameScene.createSizedEffect((short) 25, 0, thresholdX, offsetY, side, lastTarget);
        }

        if (currentPage >= pageCount) {
            // Effect 93 fires at the current origin, not the target point. Level 5 uses variant 3
            // and all others variant 0.
            if (currentPage == pageCount && target7 != null) {
                int type = 0;
                if (level == 5)
                    type = 3;
                GameScene.createSizedEffect((short) 93, type, originX, originY, side, lastTarget);
            }
            if (objects.size() == 0)
                onStart();
        } else {
            // Level 0 moves the origin without leaving a trail.
            if (level > 0) {
                particle = new Particle2(originX, originY);
                objects.add(particle);
            }
            originX = originX + stepX;
            originY = originY + stepY;
        }
        for (int i = 0; i < objects.size(); i++) {
            particle = (Particle2) objects.get(i);
            particle.tickCount++;
            if (particle.tickCount >= 3) {
                objects.remove(particle);
                i--;
            }
        }

    }

    private void updateDualPhase() {
        Particle2 particle;
        if (currentPage == pageCount) {
            applyMode(1, target7);
            if (target7 != null) {
                // The variant here is 1 whenever currentPage, which equals pageCount at this
                // point, divided by 3 is non-zero. For example, pageCount 3 or more gives 1 and
                // pageCount 2 gives 0.
                GameScene.createSizedEffect((short) 19, currentPage / 3 != 0 ? 1 : 0, target7.posX, target7.posY - target7.height / 2, side, lastTarget);
                GameScene.createSizedEffect((short) 93, 0, target7.posX, target7.posY - target7.height / 2, side, lastTarget);
                if (level == 2)
                    GameScene.createSizedEffect((short) 108, 6, target7.posX, target7.posY - target7.height / 2, side, lastTarget);
            }
        }
        if (currentPage >= pageCount) {
            if (objects.size() == 0)
                onStart();
        } else {
            // Level 2 lays a pair of particles, 16 above and 16 below the origin.
            if (level == 2) {
                particle = new Particle2(originX, originY - 16);
                objects.add(particle);
                particle = new Particle2(originX, originY + 16);
                objects.add(particle);
            }
            originX = originX + stepX;
            originY = originY + stepY;
        }

        for (int i = 0; i < objects.size(); i++) {
            particle = (Particle2) objects.get(i);
            particle.tickCount++;
            if (particle.tickCount >= 3) {
                objects.remove(particle);
                i--;
            }
        }

    }

    private void followTarget() {
        if (target7 != null) {
            // Level 0 tracks the target's vertical midpoint and level 1 a point 8 above its top.
            // Other levels copy only posX.
            originX = target7.posX;
            if (level == 0)
                originY = target7.posY - target7.height / 2;
            else if (level == 1)
                originY = target7.posY - target7.height - 8;
        }
        // Ends on the page limit without waiting for objects to expire.
        if (currentPage >= pageCount)
            onStart();
    }

    private void ageObjects() {
        for (int i = 0; i < objects.size(); i++) {
            Particle2 particle;
            (particle = (Particle2) objects.get(i)).step();
            particle.velocityY++;
        }

        if (currentPage >= pageCount)
            onStart();
    }

    private void updateLifecycle() {
        // On page 10, offsetAngle is set to -1.
        if (currentPage == 10)
            offsetAngle = -1;
        int k;
        Particle2 particle;
        for (int i = 0; i < objects.size(); i++) {
            (particle = (Particle2) objects.get(i)).step();
            // A particle keeps accelerating vertically until its tickCount reaches sheetHeight. On
            // that tick it stops dead.
            if (particle.tickCount < particle.sheetHeight)
                particle.velocityY++;
            else if (particle.tickCount == particle.sheetHeight) {
                particle.velocityX = 0;
                particle.velocityY = 0;
                // A particle that stops on any tile other than 0 or 2 gets tickCount 100, so the
                // check below removes it on this same call.
                if ((k = Game.terrain.tileAt(particle.posX, particle.posY)) != 0 && k != 2)
                    particle.tickCount = 100;
            }
            if (particle.tickCount >= 100 || particle.tickCount >= particle.scale) {
                objects.remove(particle);
                i--;
            }
        }

        if (currentPage >= pageCount)
            onStart();
    }

    private void updateFlaggedLifecycle() {
        if (currentPage == 10)
            offsetAngle = -1;
        int k;
        Particle2 particle;
        for (int i = 0; i < objects.size(); i++) {
            (particle = (Particle2) objects.get(i)).step();
            // Particles flagged with priority 1 fade over their last two ticks. alpha = 2 - (scale
            // - tickCount), so with scale 10 a tickCount of 9 gives alpha 1. Any result outside
            // 0..2 is forced to 2.
            if (particle.priority == 1) {
                if (particle.tickCount > particle.scale - 2)
                    particle.alpha = 2 - (particle.scale - particle.tickCount);
                if (particle.alpha > 2 || particle.alpha < 0)
                    particle.alpha = 2;
            }
            if (particle.tickCount < particle.sheetHeight)
                particle.velocityY++;
            else if (particle.tickCount == particle.sheetHeight) {
                particle.velocityX = 0;
                particle.velocityY = 0;
                if ((k = Game.terrain.tileAt(particle.posX, particle.posY)) != 0 && k != 2)
                    particle.tickCount = 100;
                else if (((tickCount != 115) && (MathUtil.randomBelow(2) == 0) && (particle.alpha == 2 || particle.alpha == 3))) {
                    particle.priority = 1;
                    particle.alpha = 0;
                }
            }
            if (particle.tickCount >= 100 || particle.tickCount >= particle.scale) {
                objects.remove(particle);
                i--;
            }
        }

        // Page 80 is a hard stop that ends the pattern even if particles remain.
        if ((currentPage >= pageCount && objects.size() == 0) || currentPage >= 80)
            onStart();
    }

    private void updateSpawnBurst() {
        Particle2 particle;
        // The test is inclusive, so the final page also spawns. Each call adds three jittered
        // particles with a random starting tickCount from MathUtil.randomBelow(3), which staggers
        // their expiry.
        if (currentPage <= pageCount) {
            for (int i = 0; i < 3; i++) {
                (particle = new Particle2(originX + MathUtil.randomNonZero(4), originY + MathUtil.randomNonZero(4))).tickCount = MathUtil.randomBelow(3);
                objects.add(particle);
            }
            originX = originX + stepX;
            originY = originY + stepY;
        }
        if (currentPage == pageCount)
            GameScene.createSizedEffect((short) 1, 0, thresholdX, offsetY, side, lastTarget);
        if (currentPage >= pageCount && objects.size() == 0)
            onStart();

        for (int i = 0; i < objects.size(); i++) {
            (particle = (Particle2) objects.get(i)).posY += 2;
            particle.tickCount++;
            if (particle.tickCount >= 4) {
                objects.remove(particle);
                i--;
            }
        }

    }

}
