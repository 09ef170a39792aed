/*
 * Runs a boss's visual attack effects, each of which fills one shared list with particles or
 * hitboxes and then counts frames until the effect ends. Setup methods pick animations, a frame
 * budget (maxSteps), a speed scale and a spawn pattern from the variant byte or the inherited
 * pathLength, and some of them save positions that a later method reads back. The update methods
 * age every particle, drop the expired ones and move or steer the boss. An effect ends through
 * onStart, which blocks the agent and resets the step counter to -1; spawnRing reads that -1 as a
 * sign to clear leftover entries before it builds a new ring.
 */
package game14;

/**
 * Effect controller built on the steering base class, whose step counter, speeds and image slots
 * it sets directly.
 */
public final class BossPatternController extends SteeringAgent {
    /**
     * Chooses art, particle counts and lifetimes in most setup methods; configureVariant resets it
     * to 0 on low graphics when it is 4 or more.
     */
    private byte variant;
    /**
     * Holds MovingSprite particles, or Hitbox entries when spawnRing fills it; both update loops
     * cast every entry to MovingSprite.
     */
    private ObjectList bullets = new ObjectList();
    /**
     * Supplies the position used by setupForVariant and spawnSwoopers, and is the homing target in
     * updatePhase from step 10 on.
     */
    private Enemy target3;
    /**
     * Cleared only by onStop when pathLength is 22; updatePhase then stops moving and waits for
     * its puffs to expire before ending.
     */
    private boolean active6 = true;
    /**
     * Colour table indexed by burstType and then a column from 0 to 2; it must be filled before
     * spawnRing runs.
     */
    private static int[][] cache;
    /**
     * One colour per ring sector, allocated again on each spawnRing call.
     */
    private int[] colors;
    private int burstType;

    private void updateBullets() {
        int i = 0;
        while (i < this.bullets.size()) {
            MovingSprite trail = (MovingSprite) this.bullets.get(i);
            // Stepping back one index before the increment keeps the loop on the entry that slides
            // into a removed slot; with three entries and a removal at index 1, i goes 1→0→1, so
            // the former index 2 is checked next.
            int i2 = i - 1;
            trail.frameCount++;
            // fadeStep is each particle's lifetime in frames, counted by frameCount.
            if (trail.frameCount >= trail.fadeStep) {
                this.bullets.remove(trail);
                i = i2;
            }
            i++;
        }
        // Exactly one trail is added, at step 2, and it lasts six frames; its animation id is
        // variant + 1.
        if (this.steps == 2) {
            MovingSprite trail = new MovingSprite();
            trail.posX = this.x;
            trail.posY = this.y;
            trail.fadeStep = 6;
            trail.sprite = new Animation(this.variant + 1, 55, 55);
            this.bullets.add(trail);
        }
        // The effect ends only once the step budget is used up and the last trail has faded, so it
        // can run past maxSteps.
        if (this.steps >= this.maxSteps && this.bullets.size() == 0) {
            onStart();
        }
    }

    private void updatePhase() {
        if (this.active6) {
            if (this.steps % 2 == 0) {
                // Three puffs every even step; the head start from randomBelow(3) lets them reach
                // the six-frame limit below at different times.
                for (int i = 0; i < 3; i++) {
                    MovingSprite trail = new MovingSprite(this.x + TrigMath.randomNonZero(4), this.y + TrigMath.randomNonZero(4));
                    trail.frameCount = TrigMath.randomBelow(3);
                    this.bullets.add(trail);
                }
            }
            // The boss drifts for steps 0 to 5 and then holds still until homing starts at step
            // 10.
            if (this.steps <= 5) {
                this.x += this.speedX;
                this.y += this.speedY;
            }
            if (this.steps == 5) {
                this.speedX = 0;
                this.speedY = 0;
            }
            if (this.steps == 10) {
                this.maxSteps = 60;
                this.scale = 10000;
                this.speedScale = 2;
                this.previousTarget = 0;
                // Facing 0 launches the homing run at angle 180; facing 2 and every other facing
                // use angle 0.
                switch (this.facing) {
                    case 0:
                        this.previousTarget = 180;
                        break;
                    case 2:
                        this.previousTarget = 0;
                        break;
                    default:
                        break;
                }
                this.targetSpeed = 4096;
                this.speedX = 0;
                this.speedY = 0;
                this.stepCount = 0;
                // The product of targetSpeed and the trig value is shifted right by 10, which
                // divides it by 1024 to give the starting velocity components.
                this.velocityDecay = (this.targetSpeed * TrigMath.cos(this.previousTarget)) >> 10;
                this.velocityY = (this.targetSpeed * TrigMath.sin(this.previousTarget)) >> 10;
            }
            if (this.steps >= 10) {
                steerToward(this.target3);
            }
        } else if (this.bullets.size() == 0) {
            onStart();
            GameScene2.spawn((short) 91, 0, this.x, this.y, this.facing, this.targetX);
        }
        // trail particles drift downwards and expire after six frames
        int i = 0;
        while (i < this.bullets.size()) {
            MovingSprite trail = (MovingSprite) this.bullets.get(i);
            int i2 = i - 1;
            trail.posY += 2;
            trail.frameCount++;
            if (trail.frameCount >= 6) {
                this.bullets.remove(trail);
                i = i2;
            }
            i++;
        }
    }

    public final void onStop() {
        // pathLength 22 gets a soft stop that lets updatePhase drain its particles; any other
        // value ends the effect at once.
        if (this.pathLength == 22) {
            this.active6 = false;
        } else {
            onStart();
        }
    }

    public final void onStart() {
        // steps is set to -1 so the next spawnRing call clears the list before it builds a new
        // ring.
        this.blocked = true;
        this.steps = -1;
    }

    private void setupForVariant() {
        // Example with posY 100 and bodyHeight 40: variant 0 puts y at 80, variant 1 puts it at
        // 52; other variants keep the old y and images.
        this.x = this.target3.posX;
        if (this.variant == 0) {
            this.imageNorth = new Animation(55, 32, 30);
            this.maxSteps = 6;
            this.speedScale = 1;
            this.y = this.target3.posY - (this.target3.bodyHeight / 2);
        } else if (this.variant == 1) {
            this.imageNorth = new Animation(56, 28, 15);
            this.maxSteps = 8;
            this.speedScale = 2;
            this.y = (this.target3.posY - this.target3.bodyHeight) - 8;
        }
    }

    private void setupSpiral() {
        this.imageSouth = new Animation(50, 48, 48, 32, 32);
        this.speedScale = 2;
        this.imageNorth = new Animation(0, 14, 14);
        this.imageEast = new Animation(52, 5, 5);
        // Saves the current position as the centre that spawnRing reads, so this setup must run
        // before a ring is spawned.
        this.turnCount = this.x;
        this.lastTurn = this.y;
    }

    private void setupBurst() {
        // Variants other than 0 and 1 keep whatever images were set before.
        switch (this.variant) {
            case 0:
                this.imageNorth = new Animation(51, 9, 9);
                this.imageEast = new Animation(52, 5, 5);
                break;
            case 1:
                this.imageNorth = new Animation(53, 9, 9);
                this.imageEast = new Animation(54, 5, 5);
                break;
        }
        // Horizontal speed is drawn with bounds 2 and 7 and negated for facing 0; the vertical
        // speed is always negated.
        this.speedX = TrigMath.randomRange(2, 7);
        if (this.facing == 0) {
            this.speedX = -this.speedX;
        }
        this.speedY = -TrigMath.randomRange(6, 10);
        this.maxSteps = 30;
    }

    private void spawnScatter() {
        // Low graphics skips the effect entirely and ends it at once.
        if (GameCanvas.isLowGraphic()) {
            onStart();
            return;
        }
        this.speedScale = 2;
        this.imageNorth = new Animation(48, 12, 11);
        this.imageEast = new Animation(30, 38, 38);
        this.maxSteps = TrigMath.randomRange(12, 16);
        int count = TrigMath.randomRange(3, 7);
        for (int i = 0; i < count; i++) {
            MovingSprite trail = new MovingSprite();
            trail.posX = this.x + TrigMath.randomNonZero(5);
            trail.posY = this.y + TrigMath.randomNonZero(7);
            trail.fadeLimit = TrigMath.randomBelow(this.imageNorth.frameCount);
            trail.spriteFrame = TrigMath.randomBelow(2);
            trail.velocityY = -TrigMath.randomRange(6, 9);
            trail.velocityX = TrigMath.randomRange(1, 4);
            // Even indices are mirrored to the left so the particles fan out both ways.
            if (i % 2 == 0) {
                trail.velocityX = -trail.velocityX;
            }
            this.bullets.add(trail);
        }
    }

    private void randomizeSpeed() {
        // Variant 1 sets base to 50, which widens the bounds: speedX uses 200 and 500, and speedY
        // uses 750 and 1100 before it is negated.
        int base = 0;
        if (this.variant == 1) {
            base = 50;
        }
        this.speedX = TrigMath.randomSigned(150 + base, 400 + (base << 1));
        this.speedY = -TrigMath.randomRange(700 + base, 1000 + (base << 1));
    }

    // Spawns pairs of roughly opposite hitboxes around the stored centre, one pair per sector of the half circle.
    private void spawnRing(int minSpeed, int minRadius, int maxRadius, int maxDelay, int count) {
        // A finished effect leaves steps at -1; in any other state the new ring is added on top of
        // the existing entries.
        if (this.steps == -1) {
            this.bullets.removeAll();
        }
        this.colors = new int[count];
        // Makes sure the radius range is not empty.
        if (maxRadius <= minRadius) {
            maxRadius = minRadius + 1;
        }
        for (int i = 0; i < count; i++) {
            // Each sector has a half chance of a random column and otherwise takes column 2, so
            // column 2 comes up most often.
            if (TrigMath.randomBelow(2) == 0) {
                this.colors[i] = cache[this.burstType][TrigMath.randomBelow(3)];
            } else {
                this.colors[i] = cache[this.burstType][2];
            }
        }
        for (int i = 0; i < count; i++) {
            Hitbox bullet = new Hitbox();
            // The sector width is 180 / count with 5 degrees trimmed from each edge; with count 6
            // the width is 30, so sector 1 spans angles 35 to 55.
            int oreint2 = 5 + ((180 / count) * i);
            int oreint3 = ((180 / count) + ((180 / count) * i)) - 5;
            // When count is so large that the width falls to zero, this keeps the angle range
            // non-empty.
            if (oreint3 <= oreint2) {
                oreint3 = oreint2 + 1;
            }
            // speed, drawn from the radius bounds, is the length of the segment; dist, drawn from
            // minSpeed, scales the velocity; dir is the gap from the centre, which widens to 50 to
            // 70 when count is 8.
            int speed = TrigMath.randomRange(minRadius, maxRadius);
            int dist = TrigMath.randomRange(minSpeed, minSpeed + 3);
            int angle = TrigMath.randomRange(oreint2, oreint3);
            int dir = TrigMath.randomRange(13, 23);
            if (count == 8) {
                dir = TrigMath.randomRange(50, 70);
            }
            // One pair in four, on average, is flagged active, and both hitboxes of a pair share
            // the flag.
            boolean active = TrigMath.randomBelow(4) == 0;
            angle = TrigMath.normalizeAngle(angle % 360);
            // The two endpoints lie at the segment length plus the gap and at the gap alone from
            // the centre, along (-sin, -cos); the velocity has the opposite sign to that offset.
            bullet.setBounds(this.turnCount - (TrigMath.sin(angle) * (speed + dir)), this.lastTurn - (TrigMath.cos(angle) * (speed + dir)), this.turnCount - (TrigMath.sin(angle) * dir), this.lastTurn - (TrigMath.cos(angle) * dir), TrigMath.sin(angle) * dist, TrigMath.cos(angle) * dist, active);
            // A maxDelay above 1 staggers the pieces' starting frames.
            if (maxDelay > 1) {
                bullet.frameCount = TrigMath.randomBelow(maxDelay);
            }
            this.bullets.add(bullet);
            bullet = new Hitbox();
            // The partner's angle is turned 180 degrees plus a small signed jitter, which places
            // it roughly opposite the first hitbox.
            angle = TrigMath.normalizeAngle((angle + (180 + TrigMath.randomSigned(2, 5))) % 360);
            bullet.setBounds(this.turnCount - (TrigMath.sin(angle) * (speed + dir)), this.lastTurn - (TrigMath.cos(angle) * (speed + dir)), this.turnCount - (TrigMath.sin(angle) * dir), this.lastTurn - (TrigMath.cos(angle) * dir), TrigMath.sin(angle) * dist, TrigMath.cos(angle) * dist, active);
            if (maxDelay > 1) {
                bullet.frameCount = TrigMath.randomBelow(maxDelay);
            }
            this.bullets.add(bullet);
        }
    }

    private void spawnSwoopers(int count) {
        this.imageNorth = new Animation(179, 54, 25);
        for (int i = 0; i < count; i++) {
            MovingSprite trail = new MovingSprite();
            trail.posY = -TrigMath.randomBelow(30);
            trail.velocityY = TrigMath.randomSigned(3, 8);
            trail.fadeLimit = 3 + TrigMath.randomBelow(3);
            this.bullets.add(trail);
        }
        // Saves the old position before jumping to target3; aimAtTarget later reads these two
        // fields back as its aim point.
        this.movePositions = this.x;
        this.moveStatus = this.y;
        this.x = this.target3.posX;
        this.y = this.target3.posY;
    }

    /**
     * The default is 4 to 8 particles; pathLength 107, 110 and 115 override count, art and
     * duration, and the last maxSteps assignment wins.
     */
    private void spawnBossVolley() {
        this.maxSteps = TrigMath.randomRange(24, 40);
        this.imageNorth = new Animation(139, 10, 10);
        int count = TrigMath.randomRange(4, 8);
        this.maxSteps = TrigMath.randomRange(34, 60);
        if (this.pathLength == 107) {
            this.imageNorth = new Animation(162, 10, 20);
            count = TrigMath.randomRange(3, 5);
            this.maxSteps = TrigMath.randomRange(10, 16);
        } else if (this.pathLength == 110) {
            this.imageNorth = new Animation(227, 10, 10, 4);
            this.imageEast = new Animation(226, 13, 11, 3);
            this.maxSteps = TrigMath.randomRange(34, 60);
        } else if (this.pathLength == 115) {
            count = TrigMath.randomRange(10, 14);
            this.imageNorth = new Animation(262, 20, 15);
            this.imageEast = new Animation(261, 61, 33);
            this.maxSteps = TrigMath.randomRange(104, 130);
        }
        for (int i = 0; i < count; i++) {
            MovingSprite trail = new MovingSprite();
            trail.posX = this.x + TrigMath.randomNonZero(5);
            trail.posY = this.y + TrigMath.randomNonZero(7);
            trail.fadeLimit = TrigMath.randomBelow(this.imageNorth.frameCount);
            trail.maxHitPoints = TrigMath.randomRange(12, 16);
            trail.spriteFrame = TrigMath.randomBelow(2);
            trail.velocityY = TrigMath.randomSigned(2, 5) - 6;
            trail.velocityX = TrigMath.randomBelow(5);
            // By default each particle lives as long as the effect's frame budget.
            trail.fadeStep = this.maxSteps;
            if (this.pathLength == 110) {
                trail.fadeLimit = TrigMath.randomBelow(4);
                trail.fadeStep = this.maxSteps;
            } else if (this.pathLength == 115) {
                trail.posY -= 15;
                if (i == 0) {
                    trail.fadeLimit = 3;
                } else {
                    trail.fadeLimit = TrigMath.randomBelow(3);
                }
                trail.maxHitPoints = TrigMath.randomRange(8, 12);
                // For 115, the lifetime is the particle's own hit-point value plus 70 to 100
                // frames, so it is set apart from maxSteps.
                trail.fadeStep = trail.maxHitPoints + TrigMath.randomRange(70, 100);
                trail.velocityX = 1 + TrigMath.randomBelow(5);
                this.spriteFrame = -1;
            } else if (this.pathLength == 107) {
                trail.spriteFrame = TrigMath.randomBelow(2);
                trail.velocityY = TrigMath.randomSigned(2, 5);
                trail.velocityX = TrigMath.randomRange(2, 5);
            }
            // Alternate particles are mirrored horizontally.
            if (i % 2 == 0) {
                trail.velocityX = -trail.velocityX;
            }
            this.bullets.add(trail);
        }
    }

    private void spawnSpread() {
        this.maxSteps = TrigMath.randomRange(10, 14);
        int count = TrigMath.randomRange(5, 9);
        // Variant 1 gives fewer, shorter-lived particles, variant 2 swaps the art, and any other
        // variant uses the defaults.
        if (this.variant == 1) {
            count = TrigMath.randomRange(3, 7);
            this.maxSteps = TrigMath.randomRange(6, 10);
            this.imageEast = new Animation(79, 25, 25);
            this.imageNorth = new Animation(142, 10, 10);
        } else if (this.variant == 2) {
            this.imageEast = new Animation(87, 35, 35, 28, 28);
            this.imageNorth = new Animation(214, 8, 8);
        } else {
            this.imageEast = new Animation(141, 50, 54, 36, 39);
            this.imageNorth = new Animation(142, 10, 10);
        }
        for (int i = 0; i < count; i++) {
            MovingSprite trail = new MovingSprite();
            trail.posX = this.x + TrigMath.randomNonZero(20);
            trail.posY = this.y + TrigMath.randomNonZero(20);
            trail.fadeLimit = TrigMath.randomBelow(this.imageNorth.frameCount);
            trail.spriteFrame = TrigMath.randomBelow(2);
            trail.velocityY = TrigMath.randomSigned(1, 4);
            trail.velocityX = TrigMath.randomRange(1, 4);
            if (i % 2 == 0) {
                trail.velocityX = -trail.velocityX;
            }
            this.bullets.add(trail);
        }
    }

    private void configureVariant() {
        // The defaults set here apply to any variant that none of the branches below matches.
        this.imageNorth = new Animation(27, 24, 32);
        this.maxSteps = 10;
        // On low graphics, every variant from 4 up, including 8 to 13, falls back to variant 0.
        if (GameCanvas.isLowGraphic() && this.variant >= 4) {
            this.variant = 0;
        }
        if (this.variant == 1 || this.variant == 11 || this.variant == 12) {
            this.imageNorth = new Animation(99, 32, 32);
            this.imageEast = new Animation(138, 62, 64, 47, 48);
            this.maxSteps = 14;
        } else if (this.variant == 2) {
            this.imageNorth = new Animation(225, 24, 32);
        } else if (this.variant == 3) {
            this.imageNorth = new Animation(85, 34, 34, 28, 28);
        } else if (this.variant >= 4 && this.variant <= 7) {
            // Variants 4 to 7 map to unusedLimit 0 to 3 and share one animation.
            this.unusedLimit = this.variant - 4;
            this.imageNorth = new Animation(273, 24, 24, 4);
        } else if (this.variant == 8) {
            this.imageNorth = new Animation(273, 24, 24, 4);
        } else if (this.variant == 9) {
            this.unusedLimit = 2;
            this.imageNorth = new Animation(273, 24, 24, 4);
        } else if (this.variant == 10) {
            this.imageNorth = new Animation(99, 32, 32);
        } else if (this.variant == 13) {
            this.imageNorth = new Animation(104, 3);
        }
        for (int i = 0; i < 3; i++) {
            this.bullets.add(new MovingSprite(this.x + TrigMath.randomNonZero(15), this.y + TrigMath.randomNonZero(15)));
        }
    }

    private void spawnSparkle() {
        this.imageNorth = new Animation(113, 25, 25);
        this.imageEast = new Animation(52, 5, 5);
        this.maxSteps = 16;
        this.speedScale = 2;
        // Ten particles start with random frame offsets so they don't animate in step.
        for (int i = 0; i < 10; i++) {
            MovingSprite trail = new MovingSprite(this.x + TrigMath.randomNonZero(3), this.y + TrigMath.randomNonZero(3));
            trail.velocityX = TrigMath.randomNonZero(5);
            trail.velocityY = -5 + TrigMath.randomNonZero(5);
            trail.frameCount = TrigMath.randomBelow(4);
            this.bullets.add(trail);
        }
    }

    private void aimAtTarget() {
        this.imageNorth = new Animation(112, 20, 14);
        this.scale = 12;
        // The aim vector runs from the current position to the point saved by spawnSwoopers; its
        // angle, converted to a direction index, is stored in unusedLimit.
        int d2 = this.movePositions - this.x;
        int d3 = this.moveStatus - this.y;
        setDirection(d2, d3, null);
        this.unusedLimit = directionForAngle(TrigMath.atan2(d2, d3));
    }

    private void spawnHomingSwarm() {
        if (this.variant == 1) {
            this.imageNorth = new Animation(107, 50, 54, 38, 41);
        } else {
            this.imageNorth = new Animation(108, 38, 38, 32, 32);
        }
        this.imageEast = new Animation(110, 5, 5);
        this.imageSouth = new Animation(109, 9, 9);
        this.maxSteps = 30;
        this.speedScale = 2;
        for (int i = 0; i < 30; i++) {
            MovingSprite trail = new MovingSprite(this.x + TrigMath.randomNonZero(3), this.y + TrigMath.randomNonZero(3));
            trail.velocityX = TrigMath.randomNonZero(5);
            trail.velocityY = -5 + TrigMath.randomNonZero(5);
            trail.frameCount = TrigMath.randomBelow(4);
            // This reads unusedLimit as left by an earlier setup: 1 picks a frame from imageEast,
            // and any other value picks one of variant + 2 values.
            if (this.unusedLimit == 1) {
                trail.fadeLimit = TrigMath.randomBelow(this.imageEast.frameCount);
            } else {
                trail.fadeLimit = TrigMath.randomBelow(this.variant + 2);
            }
            this.bullets.add(trail);
        }
    }

    private void spawnOrbitSwarm() {
        // Variant 1 forces the alternate art set, variant 2 forces the first one, and any other
        // variant picks one at random.
        if (this.variant == 1) {
            this.unusedLimit = 1;
        } else if (this.variant == 2) {
            this.unusedLimit = 0;
        } else {
            this.unusedLimit = TrigMath.randomBelow(2);
        }
        if (this.unusedLimit == 0) {
            this.imageNorth = new Animation(108, 38, 38, 32, 32);
            this.imageEast = new Animation(110, 5, 5);
            this.imageSouth = new Animation(109, 9, 9);
        } else {
            this.imageNorth = new Animation(113, 25, 25);
            this.imageEast = new Animation(221, 5, 5, 4);
            this.imageSouth = new Animation(220, 9, 9, 4);
        }
        this.maxSteps = 30;
        this.speedScale = 2;
        for (int i = 0; i < 30; i++) {
            MovingSprite trail = new MovingSprite(this.x + TrigMath.randomNonZero(3), this.y + TrigMath.randomNonZero(3));
            trail.velocityX = TrigMath.randomNonZero(6);
            trail.velocityY = -7 + TrigMath.randomNonZero(5);
            trail.frameCount = TrigMath.randomBelow(4);
            // Only the alternate set gives particles a random maxHitPoints.
            if (this.unusedLimit == 1) {
                trail.maxHitPoints = TrigMath.randomBelow(9);
            }
            trail.fadeLimit = TrigMath.randomBelow(3);
            this.bullets.add(trail);
        }
    }

    private void spawnMixedSwarm() {
        // A non-zero variant is copied straight into unusedLimit, so variants 3 and up fall
        // through to the last art set.
        if (this.variant != 0) {
            this.unusedLimit = this.variant;
        } else {
            this.unusedLimit = TrigMath.randomBelow(3);
        }
        if (this.unusedLimit == 1) {
            this.imageNorth = new Animation(19, 5);
            this.imageEast = new Animation(110, 5, 5);
            this.imageSouth = new Animation(109, 9, 9);
        } else if (this.unusedLimit == 2) {
            this.imageNorth = new Animation(50, 3);
            this.imageEast = new Animation(109, 9, 9);
            this.imageSouth = new Animation(220, 9, 9, 4);
        } else {
            this.imageNorth = new Animation(113, 25, 25);
            this.imageEast = new Animation(221, 5, 5, 4);
            this.imageSouth = new Animation(51, 9, 9);
        }
        this.maxSteps = 30;
        this.speedScale = 2;
        for (int i = 0; i < 30; i++) {
            MovingSprite trail = new MovingSprite(this.x + TrigMath.randomNonZero(3), this.y + TrigMath.randomNonZero(3));
            trail.velocityX = TrigMath.randomNonZero(6);
            trail.velocityY = -7 + TrigMath.randomNonZero(5);
            trail.frameCount = TrigMath.randomBelow(4);
            if (this.unusedLimit == 1) {
                trail.maxHitPoints = TrigMath.randomBelow(9);
            }
            trail.fadeLimit = TrigMath.randomBelow(3);
            this.bullets.add(trail);
        }
    }
}
