/*
 * Runs the timed steps of several boss attack patterns, one private update method per pattern,
 * each keyed on the inherited stepCount. A typical update first ages and prunes the particles
 * list, then steps every shot, adds trail sparks and resolves shots whose ticks reach originY into
 * spawned effects. It then launches new shots or changes the owner's state at fixed step numbers.
 * The shots and particles lists are shared by all patterns, and tickCounter values with
 * GameMain.lowGraphic unlock extra visuals. Every pattern calls onStart once stepCount reaches
 * maxAttempts, and some also wait for their lists to empty.
 */
package game15;

public final class BossPatterns extends Steering {
    /**
     * Projectiles in flight: Particle objects in most patterns, but MovingEntity objects in
     * updateRainAttack, so each update casts to the type it adds.
     */
    private ObjectList shots;
    /**
     * Short-lived MovingEntity sparks, embers and trail markers that each update ages and removes
     * by its own expiry rule.
     */
    private ObjectList particles;
    private Character2 target;

    /**
     * Particles expire on a fixed age, each shot sheds a spark every step, and one shot launched
     * at step 18 resolves into effects on the exact step its ticks equal its originY.
     */
    private void updateSpawnWave() {
        for (int i = 0; i < this.particles.size(); i++) {
            MovingEntity particle = (MovingEntity) this.particles.get(i);
            particle.advance();
            // Integer halving means a particle is dropped once its own stepCount reaches 10, since
            // 10 / 2 and 11 / 2 both give 5.
            if (particle.stepCount / 2 >= 5) {
                this.particles.remove(particle);
                // Removing shifts later elements down one slot, so the index steps back to avoid
                // skipping the element that moved into slot i.
                i--;
            }
        }
        for (int i = 0; i < this.shots.size(); i++) {
            Particle p = (Particle) this.shots.get(i);
            p.step();
            MovingEntity spark = new MovingEntity(p.x, p.y);
            spark.velocityX = MathUtil.randomNonZeroSigned(3);
            spark.velocityY = -MathUtil.randomRange(3, 7);
            this.particles.add(spark);
            // This is an equality test, so a shot resolves only on the single step where ticks
            // matches originY.
            if (p.ticks == p.originY) {
                if (!this.isTargetGone(2)) {
                    this.applyTurn(1, this.target);
                }
                // tickCounter 231 adds two extra effects: close to the target (Manhattan distance
                // under 60) they flank the impact at ±30, otherwise they trail behind it along the
                // facing.
                if (this.tickCounter == 231) {
                    if (!this.isTargetGone(3) &&
                        Character2.manhattanDistance(this.owner.x, this.owner.y, this.target.x, this.target.y) < 60) {
                        GameScreen3.spawnEffect((short) 142, 1, p.x - 30, p.y + 8, this.direction, this.targetEntity);
                        GameScreen3.spawnEffect((short) 142, 1, p.x + 30, p.y + 8, this.direction, this.targetEntity);
                    } else {
                        // vy becomes the sign of the shot's vertical speed (-1, 0 or 1). For
                        // example, velocityY -4 gives vy -1, placing the two effects at p.y + 23
                        // and p.y + 15.
                        int vy = 1;
                        if (p.velocityY < 0) {
                            vy = -1;
                        }
                        if (p.velocityY == 0) {
                            vy = 0;
                        }
                        // priority scales the horizontal offset: with priority 1 the effects sit
                        // 40 and 20 units to the left of the impact, and a negative priority
                        // mirrors them to the right.
                        GameScreen3.spawnEffect((short) 142, 0, p.x - 40 * this.priority, p.y + 8 - vy * 15, this.direction, this.targetEntity);
                        GameScreen3.spawnEffect((short) 142, 1, p.x - 20 * this.priority, p.y + 8 - vy * 7, this.direction, this.targetEntity);
                    }
                }
                GameScreen3.spawnEffect((short) 88, 0, p.x, p.y + 8, this.direction, this.targetEntity);
                this.maybeSetPitch(2, 6, 12, true);
                this.shots.remove(p);
                i--;
            }
        }
        // For the first 15 steps, random wind-up sparks rise from around the boss body.
        if (this.stepCount <= 15 && MathUtil.nextBelow(4) == 0) {
            MovingEntity spark = new MovingEntity();
            spark.posX = this.x + MathUtil.randomNonZeroSigned(15);
            spark.posY = this.y - MathUtil.nextBelow(20);
            spark.velocityX = MathUtil.randomNonZeroSigned(3);
            spark.velocityY = -MathUtil.randomRange(3, 7);
            this.particles.add(spark);
        }
        // The target's position is latched into originX/originY once; if the target is gone, the
        // previous origin is kept as the aim point.
        if (this.stepCount == 18) {
            if (!this.isTargetGone(2)) {
                this.originX = this.target.x;
                this.originY = this.target.y;
            }
            Particle spawn = new Particle();
            // The shot starts 75 units ahead of the boss along priority. For example, x 100,
            // priority 1 and originX 300 give a start x of 175 and a horizontal delta of 125. The
            // returned object replaces spawn, so what fitSizeInto returns is what gets stored.
            spawn = this.fitSizeInto(this.originX - (this.x + this.priority * 75), this.originY - this.y, spawn, this.x + this.priority * 75, this.y, this.originX, this.originY);
            this.shots.add(spawn);
            this.maybeSetPitch(2, 6, 12, true);
            // The two identical effect calls spawn two instances at the launch point.
            GameScreen3.spawnEffect((short) 110, 2, spawn.x, spawn.y, this.direction, this.targetEntity);
            GameScreen3.spawnEffect((short) 110, 2, spawn.x, spawn.y, this.direction, this.targetEntity);
        }
        // Only the particle list is checked here, so the pattern can restart while a shot is still
        // listed.
        if (this.stepCount >= this.maxAttempts && this.particles.size() == 0) {
            this.onStart();
        }
    }

    /**
     * Embers live until their stepCount reaches colorIndex, which serves as their lifespan. One
     * aimed shot launched at step 24 can stay pinned at its end point until its lifetime counter
     * catches up with listener.frameCount.
     */
    private void updateSweepAttack() {
        for (int i = 0; i < this.particles.size(); i++) {
            MovingEntity ember = (MovingEntity) this.particles.get(i);
            ember.advance();
            // colorIndex is the lifespan here; a spark given colorIndex 5 is removed on the step
            // its stepCount reaches 5.
            if (ember.stepCount >= ember.colorIndex) {
                this.particles.remove(ember);
                i--;
            }
        }
        for (int i = 0; i < this.shots.size(); i++) {
            Particle p = (Particle) this.shots.get(i);
            p.step();
            // With tickCounter 232 and full graphics, a stationary glow with lifespan 7 is left on
            // every even step.
            if (this.tickCounter == 232 && this.stepCount % 2 == 0 && !GameMain.lowGraphic) {
                MovingEntity glow = new MovingEntity();
                glow.posX = p.x;
                glow.posY = p.y;
                glow.colorIndex = 7;
                glow.ammo = 1;
                this.particles.add(glow);
            }
            MovingEntity spark = new MovingEntity();
            spark.posX = p.x + MathUtil.randomNonZeroSigned(5);
            spark.posY = p.y;
            spark.velocityX = 0;
            spark.velocityY = -MathUtil.randomRange(1, 4);
            spark.colorIndex = MathUtil.randomRange(4, 7);
            this.particles.add(spark);
            // lifetime counts steps and is compared against listener.frameCount below to decide
            // when the shot resolves.
            p.lifetime++;
            // Once arrived, the shot is held at minX/minY with zero velocity, so it stays in place
            // while lifetime keeps counting.
            if (p.ticks >= p.originY) {
                p.velocityX = 0;
                p.velocityY = 0;
                p.x = p.minX;
                p.y = p.minY;
            } else if (p.lifetime / 2 > this.listener.frameCount - 1) {
                p.lifetime = this.listener.frameCount - 1 << 1;
            }
            // Both the arrival and the lifetime test must hold; a short flight with a small
            // lifetime lingers at the end point until lifetime reaches frameCount.
            if (p.ticks >= p.originY && p.lifetime >= this.listener.frameCount) {
                if (!this.isTargetGone(2)) {
                    this.applyTurn(2, this.target);
                }
                GameScreen3.spawnEffect((short) 18, 0, p.x, p.y, this.direction, this.targetEntity);
                GameScreen3.spawnEffect((short) 108, 4, p.x, p.y, this.direction, this.targetEntity);
                GameScreen3.spawnEffect((short) 54, 3, this.originX, this.originY, this.direction, this.targetEntity);
                if (this.tickCounter == 232) {
                    GameScreen3.spawnEffect((short) 146, 0, this.originX, this.originY, this.direction, this.targetEntity);
                }
                this.shots.remove(p);
                i--;
            }
        }
        // Embers form three phases: sparse ones in steps 0 to 10 and 21 to 25, and from 11 to 20 a
        // denser, faster, longer-lived stream set 10 units back along priority.
        if (this.stepCount <= 10 || (this.stepCount > 20 && this.stepCount < 26)) {
            if (MathUtil.nextBelow(4) == 0) {
                MovingEntity ember = new MovingEntity();
                ember.posX = this.x + MathUtil.randomNonZeroSigned(15);
                ember.posY = this.y + MathUtil.nextBelow(20);
                ember.velocityX = MathUtil.randomNonZeroSigned(3);
                ember.velocityY = -MathUtil.randomRange(3, 7);
                ember.colorIndex = MathUtil.randomRange(6, 10);
                this.particles.add(ember);
            }
        } else if (this.stepCount <= 20 && MathUtil.nextBelow(2) == 0) {
            MovingEntity ember = new MovingEntity();
            ember.posX = this.x + MathUtil.randomNonZeroSigned(15) - this.priority * 10;
            ember.posY = this.y + MathUtil.nextBelow(20);
            ember.velocityX = MathUtil.randomNonZeroSigned(4);
            ember.velocityY = -MathUtil.randomRange(4, 8);
            ember.colorIndex = MathUtil.randomRange(8, 14);
            this.particles.add(ember);
        }
        if (this.stepCount == 24) {
            if (!this.isTargetGone(2)) {
                this.originX = this.target.x;
                // The aim point is the target's body centre: half its bodyHeight above its y.
                this.originY = this.target.y - this.target.bodyHeight / 2;
            }
            Particle proj = new Particle();
            proj = this.fitSizeInto(this.originX - this.x, this.originY - this.y, proj, this.x, this.y, this.originX, this.originY);
            this.shots.add(proj);
            this.maybeSetPitch(5, 6, 12, true);
        }
        // The restart waits until both lists are empty, so lingering embers delay onStart past
        // maxAttempts.
        if (this.stepCount >= this.maxAttempts && this.shots.size() == 0 && this.particles.size() == 0) {
            this.onStart();
        }
    }

    /**
     * The owner becomes unhittable at step 8 and frozen at step 10. Barrages drop on every
     * referenced character at steps 15 and 20, and at 12 and 17 when tickCounter is 234 with full
     * graphics. Step 26 restores the owner and zeroes its attackCount.
     */
    private void updateBurstAttack() {
        for (int i = 0; i < this.particles.size(); i++) {
            MovingEntity ember = (MovingEntity) this.particles.get(i);
            ember.advance();
            if (ember.stepCount >= ember.colorIndex) {
                this.particles.remove(ember);
                i--;
            }
        }
        for (int i = 0; i < this.shots.size(); i++) {
            Particle p = (Particle) this.shots.get(i);
            p.step();
            if (this.tickCounter == 234 && !GameMain.lowGraphic) {
                MovingEntity glow = new MovingEntity();
                glow.posX = p.x;
                glow.posY = p.y;
                glow.colorIndex = 3;
                glow.ammo = 1;
                this.particles.add(glow);
            }
            MovingEntity spark = new MovingEntity();
            spark.posX = p.x;
            spark.posY = p.y;
            spark.velocityX = 0;
            spark.velocityY = -MathUtil.randomRange(1, 3);
            spark.colorIndex = MathUtil.randomRange(3, 6);
            this.particles.add(spark);
            // Impact shakes the map with a random amount from randomRange(6, 12) and spawns three
            // effects at the impact point.
            if (p.ticks >= p.originY) {
                this.maybeSetPitch(5, 6, 12, true);
                TileMap.shakeAmount = MathUtil.randomRange(6, 12);
                GameScreen3.spawnEffect((short) 18, 0, p.x, p.y, this.direction, this.targetEntity);
                GameScreen3.spawnEffect((short) 63, 0, p.x, p.y, this.direction, this.targetEntity);
                GameScreen3.spawnEffect((short) 110, 0, p.x, p.y, this.direction, this.targetEntity);
                this.shots.remove(p);
                i--;
            }
        }
        if (this.stepCount <= 5 && MathUtil.nextBelow(3) == 0) {
            MovingEntity ember = new MovingEntity();
            ember.posX = this.x + MathUtil.randomNonZeroSigned(15);
            ember.posY = this.y + MathUtil.nextBelow(20);
            ember.velocityX = MathUtil.randomNonZeroSigned(3);
            ember.velocityY = -MathUtil.randomRange(3, 7);
            ember.colorIndex = MathUtil.randomRange(6, 10);
            this.particles.add(ember);
        }
        if (this.stepCount == 8 && !this.isTargetGone(1)) {
            // This owner-state change and the others in this method are skipped when
            // isTargetGone(1) is true.
            this.owner.hittable = false;
        }
        if (this.stepCount == 10 && !this.isTargetGone(1)) {
            this.owner.frozen = true;
        }
        if (this.stepCount == 15 || this.stepCount == 20 ||
            ((this.stepCount == 12 || this.stepCount == 17) && this.tickCounter == 234 && !GameMain.lowGraphic)) {
            // Each barrage launches from one shared point about 160 units above the boss and 40
            // units back along priority, jittered so successive volleys differ.
            int barrageX = this.x - this.priority * 40 + MathUtil.randomNonZeroSigned(30);
            int barrageY = this.y - 160 + MathUtil.randomNonZeroSigned(20);
            // One shot goes to each referenced character that findByType still resolves; null refs
            // and missing characters are skipped.
            for (int i = 0; i < this.targetRefs.size(); i++) {
                RenderData ref = (RenderData) this.targetRefs.get(i);
                if (ref != null) {
                    Character2 ch = Character2.findByType((int) ref.id, ref.type);
                    if (ch != null) {
                        Particle proj = new Particle();
                        int dx = MathUtil.randomNonZeroSigned(15);
                        int dy = MathUtil.randomNonZeroSigned(10);
                        // Each shot aims at the character's position plus a random offset, so
                        // shots aimed at the same character don't land on one pixel.
                        proj = this.fitSizeInto(ch.x + dx - barrageX, ch.y + dy - barrageY, proj, barrageX, barrageY, ch.x + dx, ch.y + dy);
                        this.shots.add(proj);
                    }
                }
            }
        }
        if (this.stepCount == 26 && !this.isTargetGone(1)) {
            this.owner.attackCount = 0;
            this.owner.frozen = false;
            this.owner.hittable = true;
        }
        // stepCount is compared with >=, so the pattern restarts on the first step at or after
        // maxAttempts on which both lists are empty.
        if (this.stepCount >= this.maxAttempts && this.shots.size() == 0 && this.particles.size() == 0) {
            this.onStart();
        }
    }

    /**
     * A lighter form of the burst: guard changes at steps 9 and 11, one volley at step 15, and the
     * owner restored at step 18.
     */
    private void updateScatterAttack() {
        for (int i = 0; i < this.particles.size(); i++) {
            MovingEntity ember = (MovingEntity) this.particles.get(i);
            ember.advance();
            if (ember.stepCount >= ember.colorIndex) {
                this.particles.remove(ember);
                i--;
            }
        }
        for (int i = 0; i < this.shots.size(); i++) {
            Particle p = (Particle) this.shots.get(i);
            p.step();
            MovingEntity spark = new MovingEntity();
            spark.posX = p.x;
            spark.posY = p.y;
            spark.velocityX = 0;
            spark.velocityY = -MathUtil.randomRange(1, 3);
            spark.colorIndex = MathUtil.randomRange(3, 6);
            this.particles.add(spark);
            if (p.ticks >= p.originY) {
                this.maybeSetPitch(5, 5, 10, false);
                GameScreen3.spawnEffect((short) 18, 0, p.x, p.y, this.direction, this.targetEntity);
                this.shots.remove(p);
                i--;
            }
        }
        if (this.stepCount <= 7 && MathUtil.nextBelow(4) == 0) {
            MovingEntity ember = new MovingEntity();
            ember.posX = this.x + MathUtil.randomNonZeroSigned(15);
            ember.posY = this.y + MathUtil.nextBelow(20);
            ember.velocityX = MathUtil.randomNonZeroSigned(3);
            ember.velocityY = -MathUtil.randomRange(3, 7);
            ember.colorIndex = MathUtil.randomRange(6, 10);
            this.particles.add(ember);
        }
        if (this.stepCount == 9 && !this.isTargetGone(1)) {
            this.owner.hittable = false;
        }
        if (this.stepCount == 11 && !this.isTargetGone(1)) {
            this.owner.frozen = true;
        }
        if (this.stepCount == 15) {
            int barrageY = this.y - 160 + MathUtil.randomNonZeroSigned(20);
            for (int i = 0; i < this.targetRefs.size(); i++) {
                RenderData ref = (RenderData) this.targetRefs.get(i);
                if (ref != null) {
                    Character2 ch = Character2.findByType((int) ref.id, ref.type);
                    if (ch != null) {
                        Particle proj = new Particle();
                        int dx = MathUtil.randomNonZeroSigned(15);
                        int dy = MathUtil.randomNonZeroSigned(10);
                        // Each shot starts directly above its character at the character's own x,
                        // so the horizontal delta is only the jitter dx and the shot falls nearly
                        // straight down.
                        proj = this.fitSizeInto(ch.x + dx - ch.x, ch.y + dy - barrageY, proj, ch.x, barrageY, ch.x + dx, ch.y + dy);
                        this.shots.add(proj);
                    }
                }
            }
        }
        if (this.stepCount == 18 && !this.isTargetGone(1)) {
            this.owner.attackCount = 0;
            this.owner.frozen = false;
            this.owner.hittable = true;
        }
        if (this.stepCount >= this.maxAttempts && this.shots.size() == 0 && this.particles.size() == 0) {
            this.onStart();
        }
    }

    /**
     * Trail markers here never move; only their stepCount rises. Shots launched at step 8 are
     * removed with an impact effect on the exact step their ticks equal originY.
     */
    private void updateHomingAttack() {
        for (int i = 0; i < this.particles.size(); i++) {
            MovingEntity ember = (MovingEntity) this.particles.get(i);
            ember.stepCount++;
            // A trail lives twice frameCount steps; with frameCount 4 it is removed on its eighth
            // step.
            if (ember.stepCount / 2 >= this.listener.frameCount) {
                this.particles.remove(ember);
                i--;
            }
        }
        for (int i = 0; i < this.shots.size(); i++) {
            Particle p = (Particle) this.shots.get(i);
            p.step();
            // Trails are added only on even boss steps, halving the trail density.
            if (this.stepCount % 2 == 0) {
                MovingEntity trail = new MovingEntity();
                trail.posX = p.x;
                trail.posY = p.y;
                this.particles.add(trail);
            }
            if (p.ticks == p.originY) {
                GameScreen3.spawnEffect((short) 18, 0, p.x, p.y, this.direction, this.targetEntity);
                this.shots.remove(p);
                i--;
            }
        }
        if (this.stepCount == 8) {
            for (int i = 0; i < this.targetRefs.size(); i++) {
                RenderData ref = (RenderData) this.targetRefs.get(i);
                if (ref != null) {
                    Character2 ch = Character2.findByType((int) ref.id, ref.type);
                    if (ch != null) {
                        Particle proj = new Particle();
                        // Each shot aims at the body centre of its character, half its bodyHeight
                        // above its y.
                        proj = this.fitSizeInto(ch.x - this.x, ch.y - ch.bodyHeight / 2 - this.y, proj, this.x, this.y, ch.x, ch.y - ch.bodyHeight / 2);
                        this.shots.add(proj);
                    }
                }
            }
        }
        if (this.stepCount >= this.maxAttempts && this.shots.size() == 0 && this.particles.size() == 0) {
            this.onStart();
        }
    }

    /**
     * One effect appears beside the owner at step 3, and at the end the owner is marked defeated
     * before the pattern restarts.
     */
    private void updateFinalStrike2() {
        if (this.stepCount == 3 && !this.isTargetGone(1)) {
            int effectX = 20;
            // Direction 0 places the effect 20 units to the left; any other value places it 20
            // units to the right.
            if (this.direction == 0) {
                effectX = -20;
            }
            GameScreen3.spawnEffect((short) 72, 2, this.x + effectX, this.owner.y - this.owner.bodyHeight / 2, this.direction, this.targetEntity);
        }
        if (this.stepCount >= this.maxAttempts) {
            if (!this.isTargetGone(1)) {
                this.owner.defeated = true;
            }
            // This runs even when the owner is gone, so the final effect always appears near the
            // latched origin.
            GameScreen3.spawnEffect((short) 1, 0, this.originX + MathUtil.randomNonZeroSigned(15), this.originY + MathUtil.randomNonZeroSigned(15), this.direction, this.targetEntity);
            this.onStart();
        }
    }

    /**
     * At step 16 every resolvable referenced character gets two effects and applyTurn(1), then the
     * map shakes and the owner is shifted 4 units down.
     */
    private void updateRecoverEffect() {
        if (this.stepCount == 16) {
            for (int i = 0; i < this.targetRefs.size(); i++) {
                RenderData ref = (RenderData) this.targetRefs.get(i);
                if (ref != null) {
                    Character2 ch = Character2.findByType((int) ref.id, ref.type);
                    if (ch != null) {
                        GameScreen3.spawnEffect((short) 63, 0, ch.x, ch.y, this.direction, this.targetEntity);
                        GameScreen3.spawnEffect((short) 59, 0, ch.x, ch.y, this.direction, this.targetEntity);
                        this.applyTurn(1, ch);
                    }
                }
            }
            TileMap.shakeAmount = 10;
            if (!this.isTargetGone(1)) {
                this.owner.y += 4;
            }
        }
        if (this.stepCount >= this.maxAttempts) {
            this.onStart();
        }
    }

    /**
     * Acts only at the end: onStart runs first, then each resolvable referenced character gets one
     * effect and applyTurn(1).
     */
    private void updateAftermath() {
        if (this.stepCount >= this.maxAttempts) {
            this.onStart();
            for (int i = 0; i < this.targetRefs.size(); i++) {
                RenderData ref = (RenderData) this.targetRefs.get(i);
                if (ref != null) {
                    Character2 ch = Character2.findByType((int) ref.id, ref.type);
                    if (ch != null) {
                        // The effect is placed 10 units above the character plus randomRange(0,
                        // bodyHeight / 4 * 3) higher. For example, bodyHeight 40 gives an extra
                        // rise of up to 30 from randomRange(0, 30).
                        GameScreen3.spawnEffect((short) 4, 0, ch.x + MathUtil.randomNonZeroSigned(15), ch.y - MathUtil.randomRange(0, ch.bodyHeight / 4 * 3) - 10, this.direction, this.targetEntity);
                        this.applyTurn(1, ch);
                    }
                }
            }
            return;
        }
    }

    /**
     * At step 9 the owner jumps 48 units behind the target, the owner is unfrozen at step 12, and
     * the strike lands at step 15; expired entries are removed by index.
     */
    private void updateLaserSweep() {
        for (int i = 0; i < this.particles.size(); i++) {
            MovingEntity ember = (MovingEntity) this.particles.get(i);
            ember.advance();
            if (ember.stepCount >= ember.colorIndex) {
                this.particles.removeAt(i);
                i--;
            }
        }
        for (int i = 0; i < this.shots.size(); i++) {
            Particle p = (Particle) this.shots.get(i);
            p.step();
            // A trail marker with lifespan 4 is dropped on every even tick of the shot.
            if (p.ticks % 2 == 0) {
                MovingEntity trail = new MovingEntity(p.x, p.y);
                trail.colorIndex = 4;
                this.particles.add(trail);
            }
            if (p.ticks >= p.originY) {
                this.shots.removeAt(i);
                i--;
            }
        }
        if (this.stepCount == 9 && !this.isTargetGone(2)) {
            // With tickCounter 235 and full graphics, a Particle is built in coordinates scaled by
            // 10, giving a finer-grained streak from the old owner position to the new one.
            if (this.tickCounter == 235 && !GameMain.lowGraphic) {
                int dx = this.target.x - this.priority * 48 - this.owner.x;
                int dy = this.target.y - this.owner.y;
                Particle barrel = new Particle(this.owner.x * 10, this.owner.y * 10);
                this.fitSizeInto(dx * 10, dy * 10, barrel, this.owner.x * 10, this.owner.y * 10, (this.target.x - this.priority * 48) * 10, this.target.y);
                this.shots.add(barrel);
            }
            // The owner is moved after the streak is built, so the streak starts from the position
            // before the jump.
            this.owner.x = this.target.x - this.priority * 48;
            this.owner.y = this.target.y;
        }
        if (this.stepCount == 12 && !this.isTargetGone(1)) {
            this.owner.frozen = false;
        }
        if (this.stepCount == 15) {
            if (!this.isTargetGone(2)) {
                this.maybeSetPitch(10, 5, 10, true);
                // With several referenced characters, each one gets its own effects, passed as
                // that character; with one, a denser cluster is placed on the main target.
                if (this.targetRefs.size() > 1) {
                    for (int i = 0; i < this.targetRefs.size(); i++) {
                        RenderData ref = (RenderData) this.targetRefs.get(i);
                        if (ref != null) {
                            Character2 ch = Character2.findByType((int) ref.id, ref.type);
                            if (ch != null) {
                                GameScreen3.spawnEffect((short) 63, 0, ch.x + 10, ch.y, this.direction, ch);
                                GameScreen3.spawnEffect((short) 98, 0, ch.x, ch.y + 5, this.direction, ch);
                                GameScreen3.spawnEffect((short) 110, 0, ch.x, ch.y + 5, this.direction, ch);
                                GameScreen3.spawnEffect((short) 108, 5, ch.x, ch.y - ch.bodyHeight / 2, this.direction, ch);
                                this.applyTurn(1, ch);
                            }
                        }
                    }
                } else {
                    GameScreen3.spawnEffect((short) 63, 0, this.target.x, this.target.y, this.direction, this.targetEntity);
                    GameScreen3.spawnEffect((short) 63, 0, this.target.x - 10, this.target.y, this.direction, this.targetEntity);
                    GameScreen3.spawnEffect((short) 63, 0, this.target.x + 10, this.target.y, this.direction, this.targetEntity);
                    GameScreen3.spawnEffect((short) 98, 0, this.target.x, this.target.y + 5, this.direction, this.targetEntity);
                    GameScreen3.spawnEffect((short) 59, 0, this.target.x, this.target.y + 5, this.direction, this.targetEntity);
                    GameScreen3.spawnEffect((short) 110, 0, this.target.x, this.target.y + 5, this.direction, this.targetEntity);
                    GameScreen3.spawnEffect((short) 108, 5, this.target.x, this.target.y - this.target.bodyHeight / 2, this.direction, this.targetEntity);
                }
                if (this.tickCounter == 235 && !GameMain.lowGraphic) {
                    GameScreen3.spawnEffect((short) 54, 10, this.target.x, this.target.y, this.direction, this.targetEntity);
                }
            }
            this.applyTurn(2, this.target);
        }
        if (this.stepCount >= this.maxAttempts) {
            if (!this.isTargetGone(1)) {
                this.owner.frozen = false;
            }
            this.onStart();
        }
    }

    private void updateRainAttack() {
        // Here shots holds MovingEntity sparks, one on each even step up to maxAttempts - 3. For
        // example, with maxAttempts 20 the last spark is emitted at step 16.
        if (this.stepCount % 2 == 0 && this.stepCount <= this.maxAttempts - 3) {
            MovingEntity shot = new MovingEntity(this.x + MathUtil.randomNonZeroSigned(10), this.y + 10 + MathUtil.randomNonZeroSigned(10));
            shot.velocityX = MathUtil.randomNonZeroSigned(3);
            shot.velocityY = -MathUtil.randomRange(3, 5);
            shot.colorIndex = MathUtil.randomRange(10, 14);
            this.shots.add(shot);
        }
        // The end check runs before this step's sparks are advanced, so it sees the list as left
        // by the previous step.
        if (this.stepCount >= this.maxAttempts && this.shots.size() == 0) {
            this.onStart();
        }
        for (int i = 0; i < this.shots.size(); i++) {
            MovingEntity s = (MovingEntity) this.shots.get(i);
            s.advance();
            // colorIndex is again the lifespan, from randomRange(10, 14).
            if (s.stepCount >= s.colorIndex) {
                this.shots.remove(s);
                i--;
            }
        }
        if (this.stepCount == 13 && !this.isTargetGone(1)) {
            int rate = 1;
            // rate is the effect's second argument: 11 with tickCounter 236 and full graphics,
            // otherwise 1.
            if (this.tickCounter == 236 && !GameMain.lowGraphic) {
                rate = 11;
            }
            GameScreen3.spawnEffect((short) 54, rate, this.owner.x, this.owner.y - this.owner.bodyHeight / 2, this.direction, this.targetEntity);
        }
        if (this.stepCount == 15) {
            for (int i = 0; i < this.targetRefs.size(); i++) {
                RenderData ref = (RenderData) this.targetRefs.get(i);
                if (ref != null) {
                    Character2 ch = Character2.findByType((int) ref.id, ref.type);
                    if (ch != null) {
                        // This effect is placed at the main target on each pass, so it repeats
                        // once per resolvable character, while the other two follow each
                        // character.
                        GameScreen3.spawnEffect((short) 63, 0, this.target.x, this.target.y, this.direction, this.targetEntity);
                        GameScreen3.spawnEffect((short) 99, 0, ch.x, ch.y, this.direction, this.targetEntity);
                        GameScreen3.spawnEffect((short) 59, 0, ch.x, ch.y, this.direction, this.targetEntity);
                        this.applyTurn(1, ch);
                    }
                }
            }
            return;
        }
    }

    /**
     * Spawns one effect on the target's body centre and applies applyTurn(1) to it at step 5,
     * clears effectTimer at step 8, and restarts at maxAttempts.
     */
    private void updateEndPhase() {
        if (this.stepCount == 5 && !this.isTargetGone(2)) {
            GameScreen3.spawnEffect((short) 57, 0, this.target.x, this.target.y - this.target.bodyHeight / 2, this.direction, this.targetEntity);
            this.applyTurn(1, this.target);
        }
        if (this.stepCount == 8) {
            this.effectTimer = 0;
        }
        if (this.stepCount >= this.maxAttempts) {
            this.onStart();
        }
    }
}
