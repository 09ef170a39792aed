/*
 * Per-tick step routines for several boss attack patterns. Each routine advances the entries held
 * in two ObjectLists, sweepQueue for moving shots and laserQueue for short-lived particles or
 * markers, and removes entries that have run out of ticks. It adds new volleys when the inherited
 * cooldown counter hits set values and fires screen effects through GameScreen3.spawnEffect. It
 * calls finishPattern once cooldown has reached pulseInterval and the queues it watches are empty.
 * Most routines only read cooldown; runHoming is the one that writes it, jumping it to
 * pulseInterval to end the homing phase. keyTimer picks variants (3, 228, 230, 244, -1), and
 * isMapLimited guards the changes made to owner fields.
 */
package game15;

public final class BossPatterns extends BattleEffect {
    /**
     * Character the homing shot chases; runParabolicFire and runFrozenAiming also copy its x and y
     * into refX/refY at cooldown 14, without a null check there.
     */
    private Character2 keyHits;
    /**
     * Moving shots of the current pattern; runParticleQueue reads its entries as Particle, the
     * other routines as MovingEntity.
     */
    private ObjectList sweepQueue;
    /**
     * Short-lived particles, trails and glows; in runMultiSpiral its entries serve as spiral
     * centres instead and are never aged there.
     */
    private ObjectList laserQueue;
    /**
     * Owner position captured together with refX/refY at cooldown 14 in the rain patterns.
     */
    private int refSourceX;
    private int refSourceY;
    /**
     * stepX and fireTick are the homing shot's per-tick velocity components,
     * speed*cos(heading)>>10 and speed*sin(heading)>>10.
     */
    private int stepX;
    private int fireTick;
    /**
     * Current homing direction in degrees, moved toward the target by at most 15 per call.
     */
    private int heading;
    /**
     * Per-orb angles in degrees; each drawn step adds 15, and the value is held at 360 once it
     * passes it.
     */
    private int[] orbAngles;
    /**
     * Orb radius, grown by 5 on every call of runOrbitingOrbs whether or not orbs are drawn.
     */
    private int innerR;
    /**
     * Call counter of runOrbitingOrbs; each multiple of 5 triggers finishPattern.
     */
    private int churnStep;
    /**
     * Only its parity is used: orbs are emitted on calls that leave it even, so every second call.
     */
    private int outerR;

    // Homing shot: turns towards keyHits by at most 15 degrees per tick and leaves a trail of points.
    private void runHoming() {
        // With keyTimer -1 the trail point records the position before the move and is added even
        // when homing has stopped; other keyTimer values add it after the move, and only while
        // homing.
        if (this.keyTimer == -1) {
            MovingEntity req = new MovingEntity();
            req.x = this.posX;
            req.y = this.posY;
            this.sweepQueue.add(req);
        }
        // Homing runs only while the target exists, is not reserved and cooldown is below
        // pulseInterval; otherwise cooldown is forced to pulseInterval at the end, which is the
        // end state the other routines test.
        if (this.keyHits != null && !this.keyHits.reserved && this.cooldown < this.pulseInterval) {
            int rDx = this.keyHits.x - this.posX;
            // Aims half the target's height above its y rather than at y itself.
            int rDy = this.keyHits.y - (this.keyHits.height >> 1) - this.posY;
            // spinOffset counts homing steps, so the chase gives up after pulseInterval steps even
            // if the target keeps away.
            this.spinOffset++;
            // Reaching within 16 pixels on both axes counts as a hit and ends homing the same way
            // as running out of steps.
            if (MathUtil.abs(rDx) < 16 && MathUtil.abs(rDy) < 16 || this.spinOffset > this.pulseInterval) {
                this.cooldown = this.pulseInterval;
                return;
            }
            int angle = MathUtil.atan2(rDx, rDy);
            // The turn is skipped only when the target is both 90 degrees or more off the heading
            // and within 64 pixels (4096 is 64 squared), so a close target that has been passed is
            // not chased round a tight circle.
            if (MathUtil.abs(angle - this.heading) < 90 || rDx * rDx + rDy * rDy > 4096) {
                // Close enough to snap: an angle 10 degrees off becomes the heading directly.
                if (MathUtil.abs(angle - this.heading) < 15) {
                    this.heading = angle;
                } else if (angle - this.heading >= 0 && angle - this.heading < 180 || angle - this.heading < -180) {
                    this.heading = MathUtil.normalizeAngle(this.heading + 15);
                } else {
                    this.heading = MathUtil.normalizeAngle(this.heading - 15);
                }
            }
            // Acceleration: from 0, speed goes 3096, 6192, 9288 and then stops growing because
            // 9288 is not below 8192.
            if (this.speed < 8192) {
                this.speed += 3096;
            }
            this.stepX = this.speed * MathUtil.cos(this.heading) >> 10;
            this.fireTick = this.speed * MathUtil.sin(this.heading) >> 10;
            // The + binds tighter than >>, so the offset to the target is added to the scaled
            // velocity before the shift; rDx then adds only rDx/1024 of a pixel, and the move is
            // mostly stepX>>10.
            int moveX = rDx + this.stepX >> 10;
            this.posX += moveX;
            int moveY = rDy + this.fireTick >> 10;
            this.posY += moveY;
            if (this.keyTimer != -1) {
                MovingEntity req = new MovingEntity();
                req.x = this.posX;
                req.y = this.posY;
                this.sweepQueue.add(req);
            }
            return;
        }
        this.cooldown = this.pulseInterval;
    }

    private void runParticleQueue() {
        // Each laserQueue particle ages one tick and is dropped at maxTicks; removeAt followed by
        // i-- keeps the entry shifted into slot i from being skipped.
        for (int i = 0; i < this.laserQueue.size(); i++) {
            MovingEntity particle = (MovingEntity)this.laserQueue.get(i);
            particle.ticks++;
            if (particle.ticks >= particle.maxTicks) {
                this.laserQueue.removeAt(i);
                i--;
            }
        }
        for (int i = 0; i < this.sweepQueue.size(); i++) {
            Particle ray = (Particle)this.sweepQueue.get(i);
            ray.step();
            // originY serves as the ray's lifetime and originX as the direction passed to effect
            // 25 on expiry.
            if (ray.ticks >= ray.originY) {
                GameScreen3.spawnEffect((short)25, 4, ray.x, ray.y, (byte)ray.originX, this.targetEntity);
                this.sweepQueue.removeAt(i);
                i--;
            } else {
                // Each live ray leaves a 5-tick ghost every call, so laserQueue can only be empty
                // once no ray survived the call.
                MovingEntity ghost = new MovingEntity(ray.x, ray.y);
                ghost.maxTicks = 5;
                this.laserQueue.add(ghost);
            }
        }
        // Only laserQueue is tested, which is enough because any surviving ray added a ghost just
        // above.
        if (this.cooldown >= this.pulseInterval && this.laserQueue.size() == 0) {
            finishPattern();
        }
    }

    private void spawnExpandingRing() {
        // Ring particles age here; a mode 1 particle is reset to mode 0 after 6 ticks, and any
        // particle is removed once ticks/3 reaches 4 (ticks 12), so mode 1 lives 18 ticks and mode
        // 0 lives 12.
        for (int i = 0; i < this.laserQueue.size(); i++) {
            MovingEntity particle = (MovingEntity)this.laserQueue.get(i);
            particle.ticks++;
            if (particle.mode == 1 && particle.ticks >= 6) {
                particle.mode = 0;
                particle.ticks = 0;
            }
            if (particle.ticks / 3 >= 4) {
                this.laserQueue.remove(particle);
                i--;
            }
        }
        // Rings are emitted on the even cooldown values 12 to 30, ten emissions in all.
        if (this.cooldown >= 12 && this.cooldown % 2 == 0 && this.cooldown <= 30) {
            // wave steps every 4 ticks: cooldown 12 and 14 give wave 0 (4 particles, radius 30,
            // step 25); cooldown 28 and 30 give wave 4 (8 particles, radius 170, step 12), so each
            // arc spans roughly 100 degrees.
            int wave = (this.cooldown - 12) / 4;
            int count = wave + 4;
            int radius = 30 + wave * 35;
            int step = 100 / count;

            // Even ticks alternate between the lower and the upper half of the ring.
            if (this.cooldown % 4 == 0) {
                // With 4 particles the angles are 230, 205, 180, 155, walking downward by step.
                int startAngle = 180 + count * step / 2;
                for (int i = 0; i < count; i++) {
                    MovingEntity particle = new MovingEntity();
                    particle.x = this.posX + MathUtil.cos(MathUtil.normalizeAngle(startAngle)) * radius / 1000;
                    particle.y = this.posY + MathUtil.sin(MathUtil.normalizeAngle(startAngle)) * radius / 1000;
                    // keyTimer 244 marks particles as mode 1, which gives them the 6 extra ticks
                    // of life above.
                    if (this.keyTimer == 244) {
                        particle.mode = 1;
                    }
                    int t = GameMain.sessionManager.getTileState(particle.x, particle.y);
                    // Only positions whose tile state is 0 or 2 keep a particle and get effects;
                    // others are dropped silently, so a ring can have gaps.
                    if (t == 0 || t == 2) {
                        this.laserQueue.add(particle);
                        // Effect 110 appears on every second particle of the arc, effect 63 on
                        // each one, 5 pixels lower.
                        if (i % 2 == 0) GameScreen3.spawnEffect((short)110, 0, particle.x, particle.y, this.direction, this.targetEntity);
                        GameScreen3.spawnEffect((short)63, 0, particle.x, particle.y + 5, this.direction, this.targetEntity);
                    }
                    startAngle -= step;
                }
            }
            if (this.cooldown % 4 == 2) {
                // The opposite arc sits 15 further out than the same wave's first arc.
                radius += 15;
                // With 4 particles the angles are 310, 335, 360, 385, passed through
                // normalizeAngle.
                int startAngle = 360 - count * step / 2;
                for (int i = 0; i < count; i++) {
                    MovingEntity particle = new MovingEntity();
                    particle.x = this.posX + MathUtil.cos(MathUtil.normalizeAngle(startAngle)) * radius / 1000;
                    particle.y = this.posY + MathUtil.sin(MathUtil.normalizeAngle(startAngle)) * radius / 1000;
                    if (this.keyTimer == 244) {
                        particle.mode = 1;
                    }
                    int t = GameMain.sessionManager.getTileState(particle.x, particle.y);
                    if (t == 0 || t == 2) {
                        this.laserQueue.add(particle);
                        if (i % 2 == 0) GameScreen3.spawnEffect((short)110, 0, particle.x, particle.y, this.direction, this.targetEntity);
                        GameScreen3.spawnEffect((short)63, 0, particle.x, particle.y + 5, this.direction, this.targetEntity);
                    }
                    startAngle += step;
                }
            }
        }
        // The last ring's particles must all expire before the pattern ends.
        if (this.cooldown >= this.pulseInterval && this.laserQueue.size() == 0) {
            finishPattern();
        }
    }

    private void runParabolicFire() {
        for (int i = 0; i < this.sweepQueue.size(); i++) {
            MovingEntity ball = (MovingEntity)this.sweepQueue.get(i);
            ball.update();
            // A landed ball spawns effect 2, and one time in four also the 110 and 63 pair.
            if (ball.ticks >= ball.maxTicks) {
                MathUtil.nextBelow(2);
                this.sweepQueue.remove(ball);
                GameScreen3.spawnEffect((short)2, 0, ball.x, ball.y, this.direction, this.targetEntity);
                if (MathUtil.nextBelow(4) == 0) {
                    GameScreen3.spawnEffect((short)110, 1, ball.x, ball.y, this.direction, this.targetEntity);
                    GameScreen3.spawnEffect((short)63, 0, ball.x, ball.y + 5, this.direction, this.targetEntity);
                }
                i--;
            }
        }
        if (this.cooldown >= 7 && this.cooldown <= 12 && !isMapLimited(1)) {
            // Over cooldown 7 to 12 this ramps owner.targetIndex 30, 60, ..., 180.
            this.owner.targetIndex = (this.cooldown - 6) * 30;
        }
        if (this.cooldown >= 14 && this.cooldown <= 26) {
            // The target point is captured once at cooldown 14 so that later rain falls where the
            // target stood, not where it moves.
            if (this.cooldown == 14 && !isMapLimited(3)) {
                this.refY = this.keyHits.y;
                this.refX = this.keyHits.x;
                this.refSourceX = this.owner.x;
                this.refSourceY = this.owner.y;
            }
            if (!isMapLimited(1)) this.owner.locked = true;
            // Rain volleys fall on odd cooldown 17, 19, 21, 23 and 25, five volleys in all.
            if (this.cooldown > 15 && this.cooldown % 2 == 1 && this.cooldown <= 25) {
                int count = MathUtil.randomRange(2, 4);
                for (int j = 0; j < count; j++) {
                    MovingEntity rain = new MovingEntity();
                    rain.velY = MathUtil.randomRange(25, 35);
                    rain.x = this.refX + MathUtil.randomSignedRange(0, 50);
                    // The start height is offset by three steps of velY, matching maxTicks 3, plus
                    // up to 20 pixels of jitter and 5.
                    rain.y = this.refY - rain.velY * 3 + MathUtil.randomSignedRange(0, 20) + 5;
                    // mode holds a random frame index of northSprite.
                    rain.mode = MathUtil.nextBelow(this.northSprite.frameCount);
                    rain.maxTicks = 3;
                    this.sweepQueue.add(rain);
                }
            }
            // Inside 14 to 26 this is true at cooldown 19 and 25.
            if (this.cooldown % 6 == 1) {
                steerToward(0, this.keyHits);
                aimAtTarget(1, 6, 12, false);
            }
        }
        if (this.cooldown == 27 && !isMapLimited(1)) {
            this.owner.targetIndex = 80;
            this.owner.locked = false;
        }
        // After the reset to 80 at cooldown 27, targetIndex drops to 60, 40, 20 over cooldown 28
        // to 30.
        if (this.cooldown > 27 && this.cooldown <= 30 && !isMapLimited(1)) {
            this.owner.targetIndex = 80 - (this.cooldown - 27) * 20;
        }
        // Ends at pulseInterval whether or not rain is still in sweepQueue.
        if (this.cooldown >= this.pulseInterval) {
            if (!isMapLimited(1)) this.owner.locked = false;
            finishPattern();
        }
    }

    private void runFrozenAiming() {
        // Smoke particles rise by velY each tick and live for as many ticks as wallSprite has
        // frames.
        for (int i = 0; i < this.laserQueue.size(); i++) {
            MovingEntity particle = (MovingEntity)this.laserQueue.get(i);
            particle.ticks++;
            particle.y += particle.velY;
            if (particle.ticks >= this.wallSprite.frameCount) {
                this.laserQueue.removeAt(i);
                i--;
            }
        }
        for (int i = 0; i < this.sweepQueue.size(); i++) {
            MovingEntity ball = (MovingEntity)this.sweepQueue.get(i);
            // Every ball adds smoke 30 pixels above itself every tick, including its final tick,
            // since this comes before update and removal.
            MovingEntity smoke = new MovingEntity(ball.x, ball.y - 30);
            smoke.velY = -4;
            this.laserQueue.add(smoke);
            ball.update();
            if (ball.ticks >= ball.maxTicks) {
                MathUtil.nextBelow(2);
                this.sweepQueue.remove(ball);
                // Half of the landings use effect 141 at effectLevel+1 (level 0 when keyTimer is
                // 228), the rest effect 2; a separate coin flip adds the 110 and 63 pair.
                if (MathUtil.nextBelow(2) == 0) {
                    byte b = (byte)(this.effectLevel + 1);
                    if (this.keyTimer == 228) {
                        b = 0;
                    }
                    GameScreen3.spawnEffect((short)141, b, ball.x, ball.y, this.direction, this.targetEntity);
                } else {
                    GameScreen3.spawnEffect((short)2, 0, ball.x, ball.y, this.direction, this.targetEntity);
                }
                if (MathUtil.nextBelow(2) == 0) {
                    GameScreen3.spawnEffect((short)110, 1, ball.x, ball.y, this.direction, this.targetEntity);
                    GameScreen3.spawnEffect((short)63, 0, ball.x, ball.y + 5, this.direction, this.targetEntity);
                }
                i--;
            }
        }
        // owner.hidden is cleared throughout 4 to 26 and set again at 27.
        if (this.cooldown >= 4 && this.cooldown <= 26) {
            this.owner.hidden = false;
        }
        if (this.cooldown >= 7 && this.cooldown <= 12 && !isMapLimited(1)) {
            // Same ramp as the parabolic pattern but steeper: 40, 80, ..., 240.
            this.owner.targetIndex = (this.cooldown - 6) * 40;
        }
        if (this.cooldown >= 14 && this.cooldown <= 26) {
            if (this.cooldown == 14 && !isMapLimited(3)) {
                this.refY = this.keyHits.y;
                this.refX = this.keyHits.x;
                this.refSourceX = this.owner.x;
                this.refSourceY = this.owner.y;
            }
            if (!isMapLimited(1)) this.owner.locked = true;
            if (this.cooldown > 15 && this.cooldown % 2 == 1 && this.cooldown <= 25) {
                int count = MathUtil.randomRange(2, 4);
                for (int j = 0; j < count; j++) {
                    MovingEntity rain = new MovingEntity();
                    rain.velY = MathUtil.randomRange(25, 35);
                    rain.x = this.refX + MathUtil.randomSignedRange(0, 50);
                    rain.y = this.refY - rain.velY * 3 + MathUtil.randomSignedRange(0, 20) + 5;
                    rain.mode = MathUtil.nextBelow(this.northSprite.frameCount);
                    rain.maxTicks = 3;
                    this.sweepQueue.add(rain);
                }
            }
            if (this.cooldown % 6 == 1) {
                steerToward(0, this.keyHits);
                aimAtTarget(1, 6, 12, false);
            }
        }
        if (this.cooldown == 27 && !isMapLimited(1)) {
            this.owner.targetIndex = 80;
            this.owner.locked = false;
            this.owner.hidden = true;
        }
        if (this.cooldown > 27 && this.cooldown <= 30 && !isMapLimited(1)) {
            this.owner.targetIndex = 80 - (this.cooldown - 27) * 20;
        }
        if (this.cooldown >= this.pulseInterval) {
            if (!isMapLimited(1)) this.owner.locked = false;
            finishPattern();
        }
    }

    private void runFlameAndMeteor() {
        for (int i = 0; i < this.laserQueue.size(); i++) {
            MovingEntity flame = (MovingEntity)this.laserQueue.get(i);
            flame.update();
            // Mode 0 entries ignore maxTicks and expire at 10 ticks (ticks/2 reaching 5); glow
            // entries set no mode or maxTicks.
            if (flame.mode == 0) {
                if (flame.ticks / 2 >= 5) {
                    this.laserQueue.remove(flame);
                    i--;
                }
            } else if (flame.ticks >= flame.maxTicks) {
                this.laserQueue.remove(flame);
                i--;
            }
        }

        for (int i = 0; i < this.sweepQueue.size(); i++) {
            MovingEntity shot = (MovingEntity)this.sweepQueue.get(i);
            shot.update();
            // Only meteors (mode 1) leave trails, one on every fourth cooldown tick; the shot
            // position is divided by 1000 back to pixels.
            if (shot.mode == 1 && this.cooldown % 4 == 0) {
                MovingEntity trail = new MovingEntity();
                trail.x = shot.x / 1000;
                trail.y = shot.y / 1000;
                trail.mode = 1;
                trail.maxTicks = MathUtil.randomRange(8, 10);
                trail.ticks = MathUtil.nextBelow(3);
                // Adding the random start offset to maxTicks keeps the gap between ticks and
                // maxTicks at the 8 to 10 drawn, while the trails start out of step with each
                // other.
                trail.maxTicks += trail.ticks;
                this.laserQueue.add(trail);
            }
            if (shot.ticks >= shot.maxTicks) {
                this.sweepQueue.remove(shot);
                i--;
            }
        }

        // Glow sparks rise from near the boss during the first 10 ticks of the pattern, on about
        // half of them.
        if (this.cooldown <= 10 && MathUtil.nextBelow(2) == 0) {
            MovingEntity glow = new MovingEntity();
            glow.x = this.posX + MathUtil.randomNonZeroSigned(10);
            glow.y = this.posY - 10 - MathUtil.nextBelow(20);
            glow.velX = MathUtil.randomNonZeroSigned(3);
            glow.velY = -MathUtil.randomRange(3, 7);
            this.laserQueue.add(glow);
        }

        // Shot positions are kept in thousandths of a pixel.
        if (this.cooldown == 15) {
            int count = 12;
            // keyTimer 3 gets the smaller burst of 12; any other value gets 16.
            if (this.keyTimer != 3) count = 16;
            int startAngle = 0;
            for (int i = 0; i < count; i++) {
                startAngle %= 360;
                MovingEntity flame = new MovingEntity(this.posX * 1000, this.posY * 1000);
                flame.velX = MathUtil.cos(startAngle) * this.animStepMax;
                // Halving the vertical speed flattens the ring into an ellipse twice as wide as it
                // is tall.
                flame.velY = MathUtil.sin(startAngle) * (this.animStepMax / 2);
                flame.maxTicks = 7;
                flame.mode = 0;
                this.sweepQueue.add(flame);
                // 360/count is integer division: with 16 shots the step is 22, giving 0, 22, ...,
                // 330, so the last gap is 30.
                startAngle += 360 / count;
            }
        }

        if (this.cooldown == 20) {
            aimAtTarget(1, 6, 12, true);
            // Starting at 15 offsets this ring from the cooldown 15 ring; with 20 meteors the step
            // is 18.
            int startAngle = 15;
            int count = 16;
            if (this.keyTimer != 3) count = 20;
            for (int i = 0; i < count; i++) {
                startAngle %= 360;
                MovingEntity meteor = new MovingEntity(this.posX * 1000, this.posY * 1000);
                meteor.velX = MathUtil.cos(startAngle) * this.animStepMax;
                meteor.velY = MathUtil.sin(startAngle) * (this.animStepMax / 2);
                meteor.maxTicks = 12;
                meteor.ammo = MathUtil.nextBelow(this.northSprite.frameCount);
                meteor.mode = 1;
                this.sweepQueue.add(meteor);
                startAngle += 360 / count;
            }
        }

        // A third ring of 24 meteors every 15 degrees from 30, lasting 16 ticks, fires only for
        // keyTimer values other than 3.
        if (this.keyTimer != 3 && this.cooldown == 23) {
            aimAtTarget(1, 6, 12, true);
            int startAngle = 30;
            for (int i = 0; i < 24; i++) {
                startAngle %= 360;
                MovingEntity meteor = new MovingEntity(this.posX * 1000, this.posY * 1000);
                meteor.velX = MathUtil.cos(startAngle) * this.animStepMax;
                meteor.velY = MathUtil.sin(startAngle) * (this.animStepMax / 2);
                meteor.maxTicks = 16;
                meteor.ammo = MathUtil.nextBelow(this.northSprite.frameCount);
                meteor.mode = 1;
                this.sweepQueue.add(meteor);
                startAngle += 15;
            }
        }

        if (this.cooldown == 26) {
            for (int i = 0; i < this.attackerRefs.size(); i++) {
                RenderData attacker = (RenderData)this.attackerRefs.get(i);
                if (attacker == null) continue;
                steerToward(1, Character2.findByType((int)attacker.id, attacker.type));
            }
        }

        // Unlike the other routines, this waits for both queues to drain.
        if (this.cooldown >= this.pulseInterval && this.sweepQueue.size() == 0 && this.laserQueue.size() == 0) {
            if (!isMapLimited(1)) this.owner.locked = false;
            finishPattern();
        }
    }

    private void runMultiSpiral() {
        for (int i = 0; i < this.sweepQueue.size(); i++) {
            MovingEntity spiral = (MovingEntity)this.sweepQueue.get(i);
            spiral.update();
            if (spiral.ticks >= spiral.maxTicks) {
                this.sweepQueue.remove(spiral);
                i--;
            }
        }

        // Each entry of laserQueue is the centre of one spiral.
        if (this.cooldown == 7) {
            int count = 12;
            if (this.keyTimer != 3) count = 16;
            int startAngle = 0;
            // startAngle is not reset per centre: with 12 per centre 12*30 ends on 360, but with
            // 16 the steps total 352, so each next centre's spiral is turned by that remainder.
            for (int i = 0; i < this.laserQueue.size(); i++) {
                MovingEntity o = (MovingEntity)this.laserQueue.get(i);
                for (int n = 0; n < count; n++) {
                    startAngle %= 360;
                    // Centres are in pixels and are scaled by 1000 into the shot coordinate space.
                    MovingEntity spiral = new MovingEntity(o.x * 1000, o.y * 1000);
                    spiral.velX = MathUtil.cos(startAngle) * this.animStepMax;
                    spiral.velY = MathUtil.sin(startAngle) * (this.animStepMax / 2);
                    spiral.maxTicks = 7;
                    spiral.mode = 0;
                    this.sweepQueue.add(spiral);
                    startAngle += 360 / count;
                }
            }
        }

        if (this.cooldown == 12) {
            aimAtTarget(1, 6, 12, true);
            int startAngle = 15;
            int count = 16;
            if (this.keyTimer != 3) count = 20;
            for (int i = 0; i < this.laserQueue.size(); i++) {
                MovingEntity o = (MovingEntity)this.laserQueue.get(i);
                for (int n = 0; n < count; n++) {
                    startAngle %= 360;
                    MovingEntity spiral = new MovingEntity(o.x * 1000, o.y * 1000);
                    spiral.velX = MathUtil.cos(startAngle) * this.animStepMax;
                    spiral.velY = MathUtil.sin(startAngle) * (this.animStepMax / 2);
                    spiral.maxTicks = 12;
                    spiral.ammo = MathUtil.nextBelow(this.northSprite.frameCount);
                    spiral.mode = 1;
                    this.sweepQueue.add(spiral);
                    startAngle += 360 / count;
                }
            }
        }

        if (this.cooldown == 26) {
            for (int i = 0; i < this.attackerRefs.size(); i++) {
                RenderData attacker = (RenderData)this.attackerRefs.get(i);
                if (attacker == null) continue;
                steerToward(1, Character2.findByType((int)attacker.id, attacker.type));
            }
        }

        // Only spirals are waited for, since the centres in laserQueue never expire here.
        if (this.cooldown >= this.pulseInterval && this.sweepQueue.size() == 0) {
            if (!isMapLimited(1)) this.owner.locked = false;
            finishPattern();
        }
    }

    private void runOrbitingOrbs() {
        this.innerR += 5;
        this.outerR++;
        if (this.outerR % 2 == 0) {
            for (int i = 0; i < this.orbAngles.length; i++) {
                // x is doubled, so the orbs trace an ellipse twice as wide as it is tall around
                // posX/posY.
                int x1 = 2 * (MathUtil.cos(this.orbAngles[i]) * this.innerR) / 1024 + this.posX;
                int y1 = MathUtil.sin(this.orbAngles[i]) * this.innerR / 1024 + this.posY;
                GameScreen3.spawnEffect((short)166, 0, x1, y1, this.direction, this.targetEntity);
                this.orbAngles[i] += 15;
                if (this.orbAngles[i] > 360) this.orbAngles[i] = 360;
                if (this.orbAngles[i] > 360) this.orbAngles[i] = 360;
            }
        }
        this.churnStep++;
        // With churnStep starting at 0 the fifth call finishes; if outerR also starts at 0, orbs
        // were drawn on the second and fourth calls.
        if (this.churnStep % 5 == 0) finishPattern();
    }

    private void runStarBurst() {
        // Glyphs move via update and are dropped at maxTicks.
        for (int i = 0; i < this.laserQueue.size(); i++) {
            MovingEntity glyph = (MovingEntity)this.laserQueue.get(i);
            glyph.update();
            if (glyph.ticks >= glyph.maxTicks) {
                this.laserQueue.remove(glyph);
                i--;
            }
        }

        for (int i = 0; i < this.sweepQueue.size(); i++) {
            MovingEntity star = (MovingEntity)this.sweepQueue.get(i);
            // A star only starts moving once its tick count reaches its start delay.
            if (star.ticks >= star.ammo) {
                // With keyTimer 230 a moving star leaves a rising glyph 25 pixels above it.
                if (this.keyTimer == 230) {
                    MovingEntity glyph = new MovingEntity(star.x, star.y - 25);
                    glyph.velY = -4;
                    glyph.ticks = MathUtil.nextBelow(2);
                    glyph.maxTicks = 6;
                    this.laserQueue.add(glyph);
                }
                star.update();
            } else {
                star.ticks++;
            }

            // Mode 0 is the fall: at maxTicks the star stops (velY 0), switches to mode 1 with a
            // new 10 to 12 tick life and restarts ticks at 0, firing effect 17 with a 20 to 30
            // parameter.
            if (star.mode == 0) {
                if (star.ticks >= star.maxTicks) {
                    star.velY = 0;
                    star.mode = 1;
                    star.maxTicks = MathUtil.randomRange(10, 12);
                    star.ticks = 0;
                    GameScreen3.spawnEffect((short)17, MathUtil.randomRange(20, 30), star.x, star.y, this.direction, this.targetEntity);
                    if (MathUtil.nextBelow(2) == 0) GameScreen3.spawnEffect((short)110, 2, star.x, star.y, this.direction, this.targetEntity);
                }
            } else if (star.mode == 1 && star.ticks == star.maxTicks) {
                GameScreen3.spawnEffect((short)14, 0, star.x, star.y, this.direction, this.targetEntity);
                this.sweepQueue.remove(star);
                i--;
            }
        }

        // About one cooldown tick in four up to 25 adds a decorative glyph near the boss.
        if (this.cooldown <= 25 && MathUtil.nextBelow(4) == 0) {
            MovingEntity glyph = new MovingEntity();
            glyph.x = this.posX + MathUtil.randomNonZeroSigned(15);
            glyph.y = this.posY - MathUtil.nextBelow(20);
            glyph.velX = MathUtil.randomNonZeroSigned(3);
            glyph.velY = -MathUtil.randomRange(3, 7);
            glyph.maxTicks = 10;
            this.laserQueue.add(glyph);
        }

        // keyTimer 230 adds one extra star on each of cooldown 16 to 19, delayed 10 ticks, so its
        // life is 15 to 17 ticks of which the first 10 are waiting.
        if (this.keyTimer == 230 && this.cooldown >= 16 && this.cooldown < 20) {
            MovingEntity star = new MovingEntity();
            star.velY = MathUtil.randomRange(30, 40);
            star.height = MathUtil.randomRange(25, 35);
            star.ammo = 10;
            star.x = this.owner.x + MathUtil.randomNonZeroSigned(GameScreen2.screenWidth / 2);
            // velY<<2 is velY*4, and the star starts a further 60 above that.
            star.y = this.owner.y - (star.velY << 2) - 60;
            star.mode = 0;
            star.maxTicks = 5 + star.ammo + MathUtil.nextBelow(3);
            this.sweepQueue.add(star);
        }

        // Attackers that cannot be resolved to a character get no star.
        if (this.cooldown == 20) {
            for (int i = 0; i < this.attackerRefs.size(); i++) {
                RenderData attacker = (RenderData)this.attackerRefs.get(i);
                if (attacker == null) continue;
                Character2 character2 = Character2.findByType((int)attacker.id, attacker.type);
                if (character2 == null) continue;
                MovingEntity star = new MovingEntity();
                star.velY = MathUtil.randomRange(30, 40);
                star.height = MathUtil.randomRange(25, 35);
                star.maxTicks = 4;
                star.x = character2.x;
                // The star starts maxTicks (4) steps of velY above the character, plus 0 to 4
                // pixels.
                star.y = character2.y - star.velY * star.maxTicks + MathUtil.nextBelow(5);
                star.mode = 0;
                this.sweepQueue.add(star);
            }

            if (!isMapLimited(1)) {
                for (int i = 0; i < 5; i++) {
                    MovingEntity star = new MovingEntity();
                    star.velY = MathUtil.randomRange(30, 40);
                    star.height = MathUtil.randomRange(25, 35);
                    // Five staggered stars with start delays 0, 3, 6, 9 and 12, spread across half
                    // the screen width on either side of the owner.
                    star.ammo = i * 3;
                    star.x = this.owner.x + MathUtil.randomNonZeroSigned(GameScreen2.screenWidth / 2);
                    star.y = this.owner.y - (star.velY << 2) - 60;
                    star.mode = 0;
                    star.maxTicks = 5 + star.ammo + MathUtil.nextBelow(3);
                    this.sweepQueue.add(star);
                }
            }
        }

        if (this.cooldown == 24) {
            aimAtTarget(1, 6, 12, true);
            for (int i = 0; i < this.attackerRefs.size(); i++) {
                RenderData attacker = (RenderData)this.attackerRefs.get(i);
                if (attacker == null) continue;
                steerToward(1, Character2.findByType((int)attacker.id, attacker.type));
            }
        }

        // Ends only after every star has finished both phases.
        if (this.cooldown >= this.pulseInterval && this.sweepQueue.size() == 0) {
            finishPattern();
        }
    }

}
