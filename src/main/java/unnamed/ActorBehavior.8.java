/*
 * Runs one short visual effect that owns a list of particles. An init method sets sprites, layer
 * and step limit and fills the list, and an update method ages the particles each step and drops
 * the expired ones. The effect ends through finish, which locks it and sets stepCount to -1.
 * onExit either calls finish at once or, when tickCount is 22, clears active so the homing update
 * stops steering, waits for its particles to drain, then spawns effect 91. Some init methods pass
 * points to others through inherited fields: initBlast stores the origin in width and height for
 * spawnShards, and initRain stores its start point in threshold and offsetY, which initBeam
 * measures from.
 */
package unnamed;

public final class ActorBehavior extends Chaser {
    /**
     * Picks the sprite set and sizes in most init methods; initImpact may reset it to 0 under
     * reduced effects.
     */
    private byte variant = 0;
    /**
     * Holds Mover or Hitbox entries; the update loops cast every entry to Mover, so a Hitbox left
     * in the list would throw ClassCastException there.
     */
    private ObjectList particles = new ObjectList();
    /**
     * Read without a null check by attachToTarget and initRain, and steered toward by updateHoming
     * from step 10 on.
     */
    private Character target;
    /**
     * Cleared only by onExit when tickCount is 22; updateHoming then stops moving and only drains
     * its particles.
     */
    private boolean active = true;
    /**
     * Reallocated on every spawnShards call with one color per shard pair, picked from row
     * paletteIndex of cachedTables.
     */
    private int[] colors;
    private int paletteIndex;
    /**
     * Must hold, at row paletteIndex, at least three entries before spawnShards runs, since it
     * reads columns 0 to 2.
     */
    private static int[][] cachedTables;

    /**
     * Ages each particle by one and drops those that reach their own lifeTicks, adds a single
     * flash at step 2, and finishes once the step limit is reached and the list is empty.
     */
    private void updateBurst() {
        for (int i = 0; i < this.particles.size(); ++i) {
            Mover particle;
            Mover current = particle = (Mover)this.particles.get(i);
            ++particle.stepCount;
            if(current.stepCount >= current.lifeTicks) {
                // Removal shifts later entries left, so i is stepped back to read the entry that
                // moved into this index; with three particles and index 1 expiring, the old index
                // 2 is checked next as index 1.
                this.particles.remove(current);
                --i;
            }
        }

        // The flash lives 6 ticks and takes its sprite from variant + 1, so variant 0 uses sprite
        // 1.
        if(this.stepCount == 2) {
            Mover flash;
            (flash = new Mover()).x = this.posX;
            flash.y = this.posY;
            flash.lifeTicks = 6;
            flash.sprite = new Sprite(this.variant + 1, 55, 55);
            this.particles.add(flash);
        }

        // Both conditions are needed so the effect does not end while the flash is still on
        // screen.
        if(this.stepCount >= this.maxSteps && this.particles.size() == 0) {
            this.finish();
        }

    }

    /**
     * Runs in phases: through step 5 it moves by its velocity, at step 5 it stops, at step 10 it
     * switches to steering toward target, and after active is cleared it waits for its particles
     * to drain.
     */
    private void updateHoming() {
        int i;
        if(this.active) {
            // On even steps three trail particles are added near the current point, with a random
            // starting age so they do not all expire on the same step.
            if(this.stepCount % 2 == 0) {
                for(i = 0; i < 3; ++i) {
                    Mover trail;
                    (trail = new Mover(this.posX + GameMath.randomNonZero(4), this.posY + GameMath.randomNonZero(4))).stepCount = GameMath.randomBelow(3);
                    this.particles.add(trail);
                }
            }

            // The move happens before the stop check below, so step 5 still applies the velocity
            // once more before it is zeroed.
            if(this.stepCount <= 5) {
                this.posX += this.velX;
                this.posY += this.velY;
            }

            if(this.stepCount == 5) {
                this.velX = 0;
                this.velY = 0;
            }

            // Sets up the steering phase once: a 60-step limit, speed 4096, and a heading of 180
            // when direction is 0 and 0 otherwise.
            if(this.stepCount == 10) {
                this.maxSteps = 60;
                this.scale = 10000;
                this.layer = 2;
                this.heading = 0;
                switch(this.direction) {
                    case 0:
                        this.heading = 180;
                        break;
                    case 2:
                        this.heading = 0;
                }

                this.speed = 4096;
                this.velX = 0;
                this.velY = 0;
                this.attempts = 0;
                // The shift by 10 divides by 1024; for example a cosine value of 512 gives 4096 *
                // 512 >> 10 = 2048.
                this.deltaX = this.speed * GameMath.cos(this.heading) >> 10;
                this.deltaY = this.speed * GameMath.sin(this.heading) >> 10;
            }

            if(this.stepCount >= 10) {
                this.steerToward(this.target);
            }
        } else if(this.particles.size() == 0) {
            this.finish();
            GameWorld.spawnEffect((short)91, 0, this.posX, this.posY, this.direction, this.lastTarget);
        }

        // Runs in every phase, so trails keep sinking 2 units a step and expire at age 6 whatever
        // their lifeTicks, which is what lets the inactive branch above eventually finish.
        for(i = 0; i < this.particles.size(); ++i) {
            Mover particle;
            Mover current = particle = (Mover)this.particles.get(i);
            particle.y += 2;
            ++particle.stepCount;
            if(current.stepCount >= 6) {
                this.particles.remove(current);
                --i;
            }
        }

    }

    /**
     * Tick code 22 gets the soft stop that lets trails fade; any other code ends the effect at
     * once.
     */
    public final void onExit() {
        if(this.tickCount == 22) {
            this.active = false;
        } else {
            this.finish();
        }
    }

    // Marks the effect as done.
    public final void finish() {
        this.locked = true;
        // The value -1 is also what spawnShards checks to decide whether to clear leftover
        // particles.
        this.stepCount = -1;
    }

    /**
     * Places the effect at the target's x and, by variant, at a height on the target's body; any
     * other variant only sets x.
     */
    private void attachToTarget() {
        this.posX = this.target.posX;
        // Half the body height above posY: with posY 100 and bodyHeight 40 this gives 80.
        if(this.variant == 0) {
            this.upSprite = new Sprite(55, 32, 30);
            this.maxSteps = 6;
            this.layer = 1;
            this.posY = this.target.posY - this.target.bodyHeight / 2;
        } else if(this.variant == 1) {
            this.upSprite = new Sprite(56, 28, 15);
            this.maxSteps = 8;
            this.layer = 2;
            this.posY = this.target.posY - this.target.bodyHeight - 8;
        }

    }

    private void initBlast() {
        this.leftSprite = new Sprite(50, 48, 48, 32, 32);
        this.layer = 2;
        this.upSprite = new Sprite(0, 14, 14);
        this.downSprite = new Sprite(52, 5, 5);
        // Saves the current point as the origin that spawnShards measures its shards from, so this
        // must run before spawnShards.
        this.width = this.posX;
        this.height = this.posY;
    }

    /**
     * Variants other than 0 and 1 keep whatever sprites were already set but still get the launch
     * velocity.
     */
    private void initLaunch() {
        switch(this.variant) {
            case 0:
                this.upSprite = new Sprite(51, 9, 9);
                this.downSprite = new Sprite(52, 5, 5);
                break;
            case 1:
                this.upSprite = new Sprite(53, 9, 9);
                this.downSprite = new Sprite(54, 5, 5);
        }

        // The horizontal speed is flipped for direction 0, so direction picks the side it is
        // thrown toward.
        this.velX = GameMath.randomRange(2, 7);
        if(this.direction == 0) {
            this.velX = -this.velX;
        }

        // Vertical speed is always negative, so the launch starts moving toward smaller y.
        this.velY = -GameMath.randomRange(6, 10);
        this.maxSteps = 30;
    }

    private void initSplash() {
        // Under reduced effects the splash ends at once and adds no particles.
        if(MainCanvas.isReducedEffects()) {
            this.finish();
        } else {
            this.layer = 2;
            this.upSprite = new Sprite(48, 12, 11);
            this.downSprite = new Sprite(30, 38, 38);
            this.maxSteps = GameMath.randomRange(12, 16);
            int count = GameMath.randomRange(3, 7);

            for(int i = 0; i < count; ++i) {
                Mover drop;
                (drop = new Mover()).x = this.posX + GameMath.randomNonZero(5);
                drop.y = this.posY + GameMath.randomNonZero(7);
                // width holds a random frame index within upSprite, so upSprite must be set first.
                drop.width = GameMath.randomBelow(this.upSprite.frameCount);
                drop.frameCount = GameMath.randomBelow(2);
                drop.velocityY = -GameMath.randomRange(6, 9);
                drop.velocityX = GameMath.randomRange(1, 4);
                // Even indices get the negated speed; with five drops, drops 0, 2 and 4 get
                // negative x speed and 1 and 3 positive.
                if(i % 2 == 0) {
                    drop.velocityX = -drop.velocityX;
                }

                this.particles.add(drop);
            }
        }

    }

    /**
     * Variant 1 adds 50 to the lower bounds and 100 to the upper: variant 0 gives x from 150 to
     * 400 and y from -700 to -1000, variant 1 gives 200 to 500 and -750 to -1100.
     */
    private void randomizeVelocity() {
        int extra = 0;
        if(this.variant == 1) {
            extra = 50;
        }

        this.velX = GameMath.randomSignedRange(extra + 150, 400 + (extra << 1));
        this.velY = -GameMath.randomRange(extra + 700, 1000 + (extra << 1));
    }

    // Spawns pairs of roughly opposite shards spread around the origin.
    private void spawnShards(int minSpeed, int minLength, int maxLength, int weightRange, int count) {
        // A finished effect discards its old particles; otherwise new shards are appended to what
        // is already there.
        if(this.stepCount == -1) {
            this.particles.clear();
        }

        this.colors = new int[count];
        // Widens an empty or inverted length range so randomRange always gets at least one unit of
        // span.
        if(maxLength <= minLength) {
            maxLength = minLength + 1;
        }

        int i;
        for(i = 0; i < count; ++i) {
            // Half the time a random one of the first three colors is used, otherwise always
            // column 2, so column 2 is picked most often.
            if(GameMath.randomBelow(2) == 0) {
                this.colors[i] = cachedTables[this.paletteIndex][GameMath.randomBelow(3)];
            } else {
                this.colors[i] = cachedTables[this.paletteIndex][2];
            }
        }

        for(i = 0; i < count; ++i) {
            Hitbox shard = new Hitbox();
            // Each pair gets its own 180/count-degree sector with 5 degrees trimmed from each
            // edge; with count 6 and i 1 the range is 35 to 55.
            int minAngle = 5 + 180 / count * i;
            int maxAngle;
            // With many shards the trimmed sector can vanish: count 20 gives 5 to 4, which is
            // raised to 5 to 6.
            if((maxAngle = 180 / count + 180 / count * i - 5) <= minAngle) {
                maxAngle = minAngle + 1;
            }

            int length = GameMath.randomRange(minLength, maxLength);
            int speed = GameMath.randomRange(minSpeed, minSpeed + 3);
            int angle = GameMath.randomRange(minAngle, maxAngle);
            // Gap between the origin and the inner end of each shard; count 8 pushes the shards
            // much further out.
            int offset = GameMath.randomRange(13, 23);
            if(count == 8) {
                offset = GameMath.randomRange(50, 70);
            }

            // The same flag is given to both shards of a pair.
            boolean flag = GameMath.randomBelow(4) == 0;
            int normalized = GameMath.normalizeAngle(angle % 360);
            // The last two values scale the sin/cos direction by speed, while both points are
            // placed against that direction at distances length + offset and offset from the
            // origin (width, height).
            shard.set(this.width - GameMath.sin(normalized) * (length + offset), this.height - GameMath.cos(normalized) * (length + offset), this.width - GameMath.sin(normalized) * offset, this.height - GameMath.cos(normalized) * offset, GameMath.sin(normalized) * speed, GameMath.cos(normalized) * speed, flag);
            // Weight is set only when more than one value is possible; otherwise the shard keeps
            // its default.
            if(weightRange > 1) {
                shard.weight = GameMath.randomBelow(weightRange);
            }

            this.particles.add(shard);
            shard = new Hitbox();
            // The partner shard is turned by 180 degrees plus a small signed random amount, so
            // each pair points roughly in opposite directions.
            normalized = GameMath.normalizeAngle((normalized + (180 + GameMath.randomSignedRange(2, 5))) % 360);
            shard.set(this.width - GameMath.sin(normalized) * (length + offset), this.height - GameMath.cos(normalized) * (length + offset), this.width - GameMath.sin(normalized) * offset, this.height - GameMath.cos(normalized) * offset, GameMath.sin(normalized) * speed, GameMath.cos(normalized) * speed, flag);
            if(weightRange > 1) {
                shard.weight = GameMath.randomBelow(weightRange);
            }

            this.particles.add(shard);
        }

    }

    /**
     * Requires a non-null target.
     */
    private void initRain(int count) {
        this.upSprite = new Sprite(179, 54, 25);

        for(int i = 0; i < count; ++i) {
            Mover drop;
            (drop = new Mover()).y = -GameMath.randomBelow(30);
            drop.velocityY = GameMath.randomSignedRange(3, 8);
            drop.width = 3 + GameMath.randomBelow(3);
            this.particles.add(drop);
        }

        // The start point must be saved before posX and posY are moved onto the target, or it
        // would be lost.
        this.threshold = this.posX;
        this.offsetY = this.posY;
        this.posX = this.target.posX;
        this.posY = this.target.posY;
    }

    private void initDebris() {
        this.maxSteps = GameMath.randomRange(24, 40);
        this.upSprite = new Sprite(139, 10, 10);
        int count = GameMath.randomRange(4, 8);
        this.maxSteps = GameMath.randomRange(34, 60);
        // tickCount picks the debris kind: 107 gives fewer, short-lived pieces, 110 a four-frame
        // sprite pair, and 115 many long-lived pieces.
        if(this.tickCount == 107) {
            this.upSprite = new Sprite(162, 10, 20);
            count = GameMath.randomRange(3, 5);
            this.maxSteps = GameMath.randomRange(10, 16);
        } else if(this.tickCount == 110) {
            this.upSprite = new Sprite(227, 10, 10, 4);
            this.downSprite = new Sprite(226, 13, 11, 3);
            this.maxSteps = GameMath.randomRange(34, 60);
        } else if(this.tickCount == 115) {
            count = GameMath.randomRange(10, 14);
            this.upSprite = new Sprite(262, 20, 15);
            this.downSprite = new Sprite(261, 61, 33);
            this.maxSteps = GameMath.randomRange(104, 130);
        }

        for(int i = 0; i < count; ++i) {
            Mover piece;
            (piece = new Mover()).x = this.posX + GameMath.randomNonZero(5);
            piece.y = this.posY + GameMath.randomNonZero(7);
            piece.width = GameMath.randomBelow(this.upSprite.frameCount);
            piece.startFrame = GameMath.randomRange(12, 16);
            piece.frameCount = GameMath.randomBelow(2);
            piece.velocityY = GameMath.randomSignedRange(2, 5) - 6;
            piece.velocityX = GameMath.randomBelow(5);
            // Default pieces live exactly as long as the effect; the 115 branch below replaces
            // this with a longer life.
            piece.lifeTicks = this.maxSteps;
            if(this.tickCount == 110) {
                piece.width = GameMath.randomBelow(4);
                piece.lifeTicks = this.maxSteps;
            } else if(this.tickCount == 115) {
                piece.y -= 15;
                if(i == 0) {
                    piece.width = 3;
                } else {
                    piece.width = GameMath.randomBelow(3);
                }

                piece.startFrame = GameMath.randomRange(8, 12);
                piece.lifeTicks = piece.startFrame + GameMath.randomRange(70, 100);
                piece.velocityX = 1 + GameMath.randomBelow(5);
                this.zoom = -1;
            } else if(this.tickCount == 107) {
                piece.frameCount = GameMath.randomBelow(2);
                piece.velocityY = GameMath.randomSignedRange(2, 5);
                piece.velocityX = GameMath.randomRange(2, 5);
            }

            // Applied after the kind-specific speeds, so every kind spreads pieces to both sides.
            if(i % 2 == 0) {
                piece.velocityX = -piece.velocityX;
            }

            this.particles.add(piece);
        }

    }

    private void initSmoke() {
        this.maxSteps = GameMath.randomRange(10, 14);
        int count = GameMath.randomRange(5, 9);
        // Variant 1 gives fewer and shorter-lived puffs, variant 2 only swaps sprites, and any
        // other variant uses the default set.
        if(this.variant == 1) {
            count = GameMath.randomRange(3, 7);
            this.maxSteps = GameMath.randomRange(6, 10);
            this.downSprite = new Sprite(79, 25, 25);
            this.upSprite = new Sprite(142, 10, 10);
        } else if(this.variant == 2) {
            this.downSprite = new Sprite(87, 35, 35, 28, 28);
            this.upSprite = new Sprite(214, 8, 8);
        } else {
            this.downSprite = new Sprite(141, 50, 54, 36, 39);
            this.upSprite = new Sprite(142, 10, 10);
        }

        for(int i = 0; i < count; ++i) {
            Mover puff;
            (puff = new Mover()).x = this.posX + GameMath.randomNonZero(20);
            puff.y = this.posY + GameMath.randomNonZero(20);
            puff.width = GameMath.randomBelow(this.upSprite.frameCount);
            puff.frameCount = GameMath.randomBelow(2);
            puff.velocityY = GameMath.randomSignedRange(1, 4);
            puff.velocityX = GameMath.randomRange(1, 4);
            if(i % 2 == 0) {
                puff.velocityX = -puff.velocityX;
            }

            this.particles.add(puff);
        }

    }

    private void initImpact() {
        this.upSprite = new Sprite(27, 24, 32);
        this.maxSteps = 10;
        // Under reduced effects variants 4 and up, including 8 to 13, fall back to the plain
        // variant 0 sprite.
        if(MainCanvas.isReducedEffects() && this.variant >= 4) {
            this.variant = 0;
        }

        // Variants 1, 11 and 12 share the larger sprite pair and a 14-step limit; variant 0 and
        // any other unlisted variant keep the default sprite.
        if(this.variant != 1 && this.variant != 11 && this.variant != 12) {
            if(this.variant == 2) {
                this.upSprite = new Sprite(225, 24, 32);
            } else if(this.variant == 3) {
                this.upSprite = new Sprite(85, 34, 34, 28, 28);
            } else if(this.variant >= 4 && this.variant <= 7) {
                // Maps variants 4 to 7 onto lastStep 0 to 3, so variant 6 gives 2, the same value
                // variant 9 sets.
                this.lastStep = this.variant - 4;
                this.upSprite = new Sprite(273, 24, 24, 4);
            } else if(this.variant == 8) {
                this.upSprite = new Sprite(273, 24, 24, 4);
            } else if(this.variant == 9) {
                this.lastStep = 2;
                this.upSprite = new Sprite(273, 24, 24, 4);
            } else if(this.variant == 10) {
                this.upSprite = new Sprite(99, 32, 32);
            } else if(this.variant == 13) {
                this.upSprite = new Sprite(104, 3);
            }
        } else {
            this.upSprite = new Sprite(99, 32, 32);
            this.downSprite = new Sprite(138, 62, 64, 47, 48);
            this.maxSteps = 14;
        }

        // Every impact variant adds the same three dust particles within 15 units of the hit
        // point.
        for(int i = 0; i < 3; ++i) {
            Mover dust = new Mover(this.posX + GameMath.randomNonZero(15), this.posY + GameMath.randomNonZero(15));
            this.particles.add(dust);
        }

    }

    private void initSparks() {
        this.upSprite = new Sprite(113, 25, 25);
        this.downSprite = new Sprite(52, 5, 5);
        this.maxSteps = 16;
        this.layer = 2;

        for(int i = 0; i < 10; ++i) {
            Mover spark;
            (spark = new Mover(this.posX + GameMath.randomNonZero(3), this.posY + GameMath.randomNonZero(3))).velocityX = GameMath.randomNonZero(5);
            // The vertical speed is -5 plus a small random amount, so most sparks start moving
            // toward smaller y; random starting ages stagger when they expire.
            spark.velocityY = -5 + GameMath.randomNonZero(5);
            spark.stepCount = GameMath.randomBelow(4);
            this.particles.add(spark);
        }

    }

    private void initBeam() {
        this.upSprite = new Sprite(112, 20, 14);
        this.scale = 12;
        // Vector from the current point to the point saved in threshold and offsetY.
        int dx = this.threshold - this.posX;
        int dy = this.offsetY - this.posY;
        this.computeSize(dx, dy, null);
        // lastStep is set from the angle of that vector through lookupSize.
        this.lastStep = this.lookupSize(GameMath.atan2(dx, dy));
    }

    private void initShatter() {
        if(this.variant == 1) {
            this.upSprite = new Sprite(107, 50, 54, 38, 41);
        } else {
            this.upSprite = new Sprite(108, 38, 38, 32, 32);
        }

        this.downSprite = new Sprite(110, 5, 5);
        this.leftSprite = new Sprite(109, 9, 9);
        this.maxSteps = 30;
        this.layer = 2;

        for(int i = 0; i < 30; ++i) {
            Mover shard;
            (shard = new Mover(this.posX + GameMath.randomNonZero(3), this.posY + GameMath.randomNonZero(3))).velocityX = GameMath.randomNonZero(5);
            shard.velocityY = -5 + GameMath.randomNonZero(5);
            shard.stepCount = GameMath.randomBelow(4);
            // lastStep is not set in this method, so the frame range depends on whatever value it
            // already holds; for other values frames run from 0 to variant + 1.
            if(this.lastStep == 1) {
                shard.width = GameMath.randomBelow(this.downSprite.frameCount);
            } else {
                shard.width = GameMath.randomBelow(2 + this.variant);
            }

            this.particles.add(shard);
        }

    }

    private void initShatterRandom() {
        if(this.variant == 1) {
            this.lastStep = 1;
        } else if(this.variant == 2) {
            this.lastStep = 0;
        } else {
            // Variants 1 and 2 fix the sprite set; any other variant picks one of the two at
            // random.
            this.lastStep = GameMath.randomBelow(2);
        }

        if(this.lastStep == 0) {
            this.upSprite = new Sprite(108, 38, 38, 32, 32);
            this.downSprite = new Sprite(110, 5, 5);
            this.leftSprite = new Sprite(109, 9, 9);
        } else {
            this.upSprite = new Sprite(113, 25, 25);
            this.downSprite = new Sprite(221, 5, 5, 4);
            this.leftSprite = new Sprite(220, 9, 9, 4);
        }

        this.maxSteps = 30;
        this.layer = 2;

        for(int i = 0; i < 30; ++i) {
            Mover shard;
            (shard = new Mover(this.posX + GameMath.randomNonZero(3), this.posY + GameMath.randomNonZero(3))).velocityX = GameMath.randomNonZero(6);
            shard.velocityY = -7 + GameMath.randomNonZero(5);
            shard.stepCount = GameMath.randomBelow(4);
            // Only the second sprite set gets random start frames.
            if(this.lastStep == 1) {
                shard.startFrame = GameMath.randomBelow(9);
            }

            shard.width = GameMath.randomBelow(3);
            this.particles.add(shard);
        }

    }

    private void initShatterVariant() {
        // A nonzero variant is used directly as lastStep; 0 picks 1 or 2 for their own sets or 0
        // for the last one.
        if(this.variant != 0) {
            this.lastStep = this.variant;
        } else {
            this.lastStep = GameMath.randomBelow(3);
        }

        // Any lastStep other than 1 or 2, including variants above 2, uses the final sprite set.
        if(this.lastStep == 1) {
            this.upSprite = new Sprite(19, 5);
            this.downSprite = new Sprite(110, 5, 5);
            this.leftSprite = new Sprite(109, 9, 9);
        } else if(this.lastStep == 2) {
            this.upSprite = new Sprite(50, 3);
            this.downSprite = new Sprite(109, 9, 9);
            this.leftSprite = new Sprite(220, 9, 9, 4);
        } else {
            this.upSprite = new Sprite(113, 25, 25);
            this.downSprite = new Sprite(221, 5, 5, 4);
            this.leftSprite = new Sprite(51, 9, 9);
        }

        this.maxSteps = 30;
        this.layer = 2;

        for(int i = 0; i < 30; ++i) {
            Mover shard;
            (shard = new Mover(this.posX + GameMath.randomNonZero(3), this.posY + GameMath.randomNonZero(3))).velocityX = GameMath.randomNonZero(6);
            shard.velocityY = -7 + GameMath.randomNonZero(5);
            shard.stepCount = GameMath.randomBelow(4);
            if(this.lastStep == 1) {
                shard.startFrame = GameMath.randomBelow(9);
            }

            shard.width = GameMath.randomBelow(3);
            this.particles.add(shard);
        }

    }
}
