/*
 * Runs a particle effect that follows a target character. One of the spawn or init methods sets
 * the sprite frames, duration, mode and motion for the current variant or tick count, and fills
 * the shared particle list. updateSprites or updateStage then ages those particles each stage and
 * removes them when they expire. Both end the effect through onStart, which sets finished and
 * resets stage to -1, once stage has reached duration and the list is empty. When tickCount is 22,
 * onStop clears active; updateStage then stops moving and spawning, lets the remaining particles
 * drain, and finishes with an overlay.
 */
package game16;

public final class AnimatedSprite2 extends SteeringAgent {

    /**
     * Chooses sprite sets and random ranges in most spawn methods, and it offsets the frame index
     * in updateSprites. spawnTriple may overwrite it with 0 on low-graphics devices.
     */
    private byte variant = 0;
    /**
     * Holds MovingSprite and Bounds entries. The update loops cast every entry to MovingSprite, so
     * they expect only those entries in the list.
     */
    private ItemList particles = new ItemList();
    private Character2 target;
    /**
     * Cleared only by onStop when tickCount is 22. While true, updateStage moves, spawns and
     * steers; once false, it only drains particles and then finishes.
     */
    private boolean active = true;
    /**
     * Indexed first by kind and then by slot; spawnRing reads slots 0 to 2 of row kind, so each
     * row used must have at least three entries.
     */
    private static int[][] palettes;
    /**
     * Rebuilt on every spawnRing call with one palette value per ray pair.
     */
    private int[] angles;
    private int kind;

    /**
     * Ages particles by one tick and drops each one whose lifetime has run out. It adds one 6-tick
     * particle at stage 2, and it finishes the effect once the stage passes duration and nothing
     * is left to draw.
     */
    private void updateSprites()
    {
        for (int i = 0; i < particles.size(); i++)
        {
            MovingSprite particle = (MovingSprite) particles.get(i);
            particle.ticks++;
            if (particle.ticks >= particle.lifetime)
            {
                particles.remove(particle);
                // Removing shifts later entries down by one, so the index steps back; otherwise
                // the entry right after a removed one would be skipped this tick.
                i--;
            }
        }
        if (stage == 2)
        {
            MovingSprite particle = new MovingSprite();
            particle.posX = x;
            particle.posY = y;
            particle.lifetime = 6;
            // The frame source depends on the variant, so variant 0 uses index 1 and variant 1
            // uses index 2.
            particle.model = new SpriteFrames(variant + 1, 55, 55);
            particles.add(particle);
        }
        // Both conditions are needed, so particles spawned late, such as the stage-2 one, can
        // still play out after the stage has passed duration.
        if ((stage >= duration) &&
                (particles.size() == 0))
        {
            onStart();
        }
    }

    /**
     * Three phases run while active: stages 0 to 5 move by stepX/stepY, stages 6 to 9 hold still,
     * and from stage 10 on the sprite steers toward the target. Every even stage scatters a trail
     * of three particles. All particles fall 2 units a tick and expire after 6 ticks.
     */
    private void updateStage()
    {
        if (active)
        {
            if (stage % 2 == 0)
            {
                for (int i = 0; i < 3; i++)
                {
                    MovingSprite particle = new MovingSprite(x + MathUtil.nextNonZero(4),
                            y + MathUtil.nextNonZero(4));
                    // The random start tick of 0 to 2 staggers the trail, so the three particles
                    // do not all vanish on the same tick.
                    particle.ticks = MathUtil.nextInt(3);
                    particles.add(particle);
                }
            }
            if (stage <= 5)
            {
                x += stepX;
                y += stepY;
            }
            // Runs after the stage-5 move, so the last step is still applied before the velocity
            // is zeroed.
            if (stage == 5)
            {
                stepX = 0;
                stepY = 0;
            }
            if (stage == 10)
            {
                duration = 60;
                speedDivisor = 10000;
                mode = 2;
                heading = 0;
                // Facing 2 keeps heading 0 and facing 0 turns it to 180; any other facing keeps
                // the 0 set just above.
                switch (facing)
                {
                    case 2:
                        heading = 0;
                        break;
                    case 0:
                        heading = 180;
                }

                speed = 4096;
                stepX = 0;
                stepY = 0;
                attempts = 0;
                // The >> 10 divides the fixed-point product by 1024, scaling the speed of 4096
                // down to the unit used by deltaX and deltaY.
                deltaX = MathUtil.cos(heading) * speed >> 10;
                deltaY = MathUtil.sin(heading) * speed >> 10;
            }
            if (stage >= 10)
            {
                steerTowards(target);
            }
        }
        else if (particles.size() == 0)
        {
            // Reached only after onStop has cleared active and the last particle has expired, so
            // the overlay appears once the trail is gone.
            onStart();
            GameScene2.createOverlayFull((short) 91, 0, x, y, facing, extent);
        }
        for (int i = 0; i < particles.size(); i++)
        {
            MovingSprite particle = (MovingSprite) particles.get(i);
            particle.posY += 2;
            particle.ticks++;
            if (particle.ticks >= 6)
            {
                particles.remove(particle);
                i--;
            }
        }
    }

    /**
     * Tick count 22 gets a soft stop: the sprite keeps drawing until its particles drain. Any
     * other tick count finishes at once.
     */
    public final void onStop()
    {
        if (tickCount == 22)
        {
            active = false;
        }
        else
        {
            onStart();
        }
    }

    /**
     * A stage of -1 also tells spawnRing to clear leftover particles on its next call.
     */
    public final void onStart()
    {
        finished = true;
        stage = -1;
    }

    /**
     * Places the sprite on the target: x always matches the target, and y is set only for variant
     * 0 (half the target height up) or variant 1 (8 units above the top). Other variants keep
     * their current y.
     */
    private void initVariant()
    {
        x = target.posX;
        if (variant == 0)
        {
            mainSprite = new SpriteFrames(55, 32, 30);
            duration = 6;
            mode = 1;
            y = (target.posY - target.height / 2);
        }
        else if (variant == 1)
        {
            mainSprite = new SpriteFrames(56, 28, 15);
            duration = 8;
            mode = 2;
            y = (target.posY - target.height - 8);
        }
    }

    /**
     * Records the current position as the anchor that spawnRing builds its rays around, so it must
     * run before spawnRing.
     */
    private void initLayout()
    {
        tertiarySprite = new SpriteFrames(50, 48, 48, 32, 32);
        mode = 2;
        mainSprite = new SpriteFrames(0, 14, 14);
        secondarySprite = new SpriteFrames(52, 5, 5);
        anchorX = x;
        anchorY = y;
    }

    /**
     * Launches the sprite up and outward. stepX is drawn from the 2 to 7 range and flipped to
     * negative when facing is 0, and stepY is always negative.
     */
    private void initVelocity()
    {
        switch (variant)
        {
            case 0:
                mainSprite = new SpriteFrames(51, 9, 9);
                secondarySprite = new SpriteFrames(52, 5, 5);
                break;
            case 1:
                mainSprite = new SpriteFrames(53, 9, 9);
                secondarySprite = new SpriteFrames(54, 5, 5);
        }
        stepX = MathUtil.nextRange(2, 7);
        if (facing == 0)
        {
            stepX = -stepX;
        }
        stepY = (-MathUtil.nextRange(6, 10));
        duration = 30;
    }

    /**
     * Low-graphics devices skip the effect entirely by finishing at once. Otherwise a small
     * cluster is scattered around the sprite, with upward vertical speed.
     */
    private void spawnSwarm()
    {
        if (DeviceInfo.isLowGraphic())
        {
            onStart();
        }
        else
        {
            mode = 2;
            mainSprite = new SpriteFrames(48, 12, 11);
            secondarySprite = new SpriteFrames(30, 38, 38);
            duration = MathUtil.nextRange(12, 16);
            int count = MathUtil.nextRange(3, 7);
            for (int i = 0; i < count; i++)
            {
                MovingSprite particle = new MovingSprite();
                particle.posX = (x + MathUtil.nextNonZero(5));
                particle.posY = (y + MathUtil.nextNonZero(7));
                particle.frame = MathUtil.nextInt(mainSprite.frameCount);
                particle.direction = MathUtil.nextInt(2);
                particle.velocityY = (-MathUtil.nextRange(6, 9));
                particle.velocityX = (MathUtil.nextRange(1, 4));
                // Even-indexed particles go left and odd ones go right, so the cluster spreads
                // both ways.
                if (i % 2 == 0)
                {
                    particle.velocityX = (-particle.velocityX);
                }
                particles.add(particle);
            }
        }
    }

    /**
     * Variant 1 shifts both ranges. For example, offset 50 gives stepX bounds of 200 and 500 with
     * a random sign, and stepY bounds of 750 and 1100, negated so the sprite moves upward.
     */
    private void randomizeVelocity()
    {
        int offset = 0;
        if (variant == 1)
        {
            offset = 50;
        }
        stepX = MathUtil.nextSignedRange(150 + offset, 400 + (offset << 1));
        stepY = (-MathUtil.nextRange(700 + offset, 1000 + (offset << 1)));
    }

    // Spawns pairs of opposite rays around the anchor, one pair per slice of the half circle.
    private void spawnRing(int baseSpeed, int minRadius, int maxRadius, int extraRange, int particleCount)
    {
        // A stage of -1 means the previous effect has finished, so its leftover entries are
        // dropped before the new rays are added.
        if (stage == -1)
        {
            particles.clear();
        }
        angles = new int[particleCount];
        // Forces a non-empty radius range, so equal or reversed bounds become min and min+1.
        if (maxRadius <= minRadius)
        {
            maxRadius = (minRadius + 1);
        }
        for (int i = 0; i < particleCount; i++)
        {
            // Slot 2 is picked with probability 1/2 + 1/2 × 1/3 = 2/3, so it is the most common
            // value.
            if (MathUtil.nextInt(2) == 0)
            {
                angles[i] = palettes[kind][MathUtil.nextInt(3)];
            }
            else
            {
                angles[i] = palettes[kind][2];
            }
        }
        for (int i = 0; i < particleCount; i++)
        {
            Bounds bound = new Bounds();
            // Each ray pair gets a slice of 180/particleCount degrees with a 5-degree margin on
            // both sides. With 4 rays, i = 1 gives 50 to 85. With 20 rays, the slice is 9, so i =
            // 0 gives 5 to 4, which the clamp below turns into 5 to 6.
            int startAngle = 5 + 180 / particleCount * i;
            int endAngle = 180 / particleCount + 180 / particleCount * i - 5;
            if (endAngle <= startAngle)
            {
                endAngle = (startAngle + 1);
            }
            int radius = MathUtil.nextRange(minRadius, maxRadius);
            int speed = MathUtil.nextRange(baseSpeed, baseSpeed + 3);
            int angle = MathUtil.nextRange(startAngle, endAngle);
            int thickness = MathUtil.nextRange(13, 23);
            // A count of exactly 8 selects much thicker rays of 50 to 70 instead of 13 to 23.
            if (particleCount == 8)
            {
                thickness = MathUtil.nextRange(50, 70);
            }
            boolean flipped = MathUtil.nextInt(4) == 0;
            int angleDeg = MathUtil.normalizeAngle(angle % 360);
            // The ray runs from the outer point at radius + thickness to the inner point at
            // thickness along the same angle, and its velocity points along that angle scaled by
            // speed.
            bound.setBounds(anchorX - MathUtil.sin(angleDeg) * (radius + thickness), anchorY - MathUtil.cos(angleDeg) * (radius + thickness), anchorX - MathUtil.sin(angleDeg) * thickness,
                    anchorY - MathUtil.cos(angleDeg) * thickness, MathUtil.sin(angleDeg) * speed, MathUtil.cos(angleDeg) * speed, flipped);
            if (extraRange > 1)
            {
                bound.extra = MathUtil.nextInt(extraRange);
            }
            particles.add(bound);
            Bounds mirror = new Bounds();
            // The mirror ray points the opposite way, offset by a random 2 to 5 degrees either
            // side of 180, and shares the flipped flag and radius of its partner.
            int mirrorAngle = MathUtil.normalizeAngle((angleDeg + (180 + MathUtil.nextSignedRange(2, 5))) % 360);
            mirror.setBounds(anchorX - MathUtil.sin(mirrorAngle) * (radius + thickness), anchorY - MathUtil.cos(mirrorAngle) * (radius + thickness), anchorX - MathUtil.sin(mirrorAngle) * thickness,
                    anchorY - MathUtil.cos(mirrorAngle) * thickness, MathUtil.sin(mirrorAngle) * speed, MathUtil.cos(mirrorAngle) * speed, flipped);
            if (extraRange > 1)
            {
                mirror.extra = MathUtil.nextInt(extraRange);
            }
            particles.add(mirror);
        }
    }

    /**
     * Drops count particles from above with frames 3 to 5. It then jumps the sprite onto the
     * target, after saving where it was.
     */
    private void prepareEntry(int count)
    {
        mainSprite = new SpriteFrames(179, 54, 25);
        for (int i = 0; i < count; i++)
        {
            MovingSprite particle = new MovingSprite();
            particle.posY = (-MathUtil.nextInt(30));
            particle.velocityY = (MathUtil.nextSignedRange(3, 8));
            particle.frame = (3 + MathUtil.nextInt(3));
            particles.add(particle);
        }
        // aimAtTarget reads these saved coordinates to orient the sprite along the path from the
        // old position.
        prevX = x;
        prevY = y;
        x = target.posX;
        y = target.posY;
    }

    /**
     * Default waves use duration 34 to 60 and 4 to 8 particles. Tick counts 107, 110 and 115
     * replace the sprites, count and duration, and the per-particle settings below differ for
     * each.
     */
    private void spawnWave()
    {
        duration = MathUtil.nextRange(24, 40);
        mainSprite = new SpriteFrames(139, 10, 10);
        int count = MathUtil.nextRange(4, 8);
        duration = MathUtil.nextRange(34, 60);
        if (tickCount == 107)
        {
            mainSprite = new SpriteFrames(162, 10, 20);
            count = MathUtil.nextRange(3, 5);
            duration = MathUtil.nextRange(10, 16);
        }
        else if (tickCount == 110)
        {
            mainSprite = new SpriteFrames(227, 10, 10, 4);
            secondarySprite = new SpriteFrames(226, 13, 11, 3);
            duration = MathUtil.nextRange(34, 60);
        }
        else if (tickCount == 115)
        {
            count = MathUtil.nextRange(10, 14);
            mainSprite = new SpriteFrames(262, 20, 15);
            secondarySprite = new SpriteFrames(261, 61, 33);
            duration = MathUtil.nextRange(104, 130);
        }
        for (int i = 0; i < count; i++)
        {
            MovingSprite particle = new MovingSprite();
            particle.posX = (x + MathUtil.nextNonZero(5));
            particle.posY = (y + MathUtil.nextNonZero(7));
            particle.frame = MathUtil.nextInt(mainSprite.frameCount);
            particle.size = MathUtil.nextRange(12, 16);
            particle.direction = MathUtil.nextInt(2);
            // Subtracting 6 biases the default vertical speed upward.
            particle.velocityY = (MathUtil.nextSignedRange(2, 5) - 6);
            particle.velocityX = MathUtil.nextInt(5);
            // Tying each particle's lifetime to the effect duration lets the wave expire together
            // with the effect.
            particle.lifetime = duration;
            if (tickCount == 110)
            {
                particle.frame = MathUtil.nextInt(4);
                particle.lifetime = duration;
            }
            else if (tickCount == 115)
            {
                particle.posY -= 15;
                if (i == 0)
                {
                    particle.frame = 3;
                }
                else
                {
                    particle.frame = MathUtil.nextInt(3);
                }
                particle.size = MathUtil.nextRange(8, 12);
                // These particles live longer than the effect's other lifetimes: size 8 to 12 plus
                // 70 to 100 ticks.
                particle.lifetime = (particle.size + MathUtil.nextRange(70, 100));
                particle.velocityX = (1 + MathUtil.nextInt(5));
                tag = -1;
            }
            else if (tickCount == 107)
            {
                particle.direction = MathUtil.nextInt(2);
                particle.velocityY = MathUtil.nextSignedRange(2, 5);
                // Tick count 107 drops the upward bias, so these particles drift up or down at
                // random.
                particle.velocityX = MathUtil.nextRange(2, 5);
            }
            if (i % 2 == 0)
            {
                particle.velocityX = (-particle.velocityX);
            }
            particles.add(particle);
        }
    }

    /**
     * Scatters 5 to 9 particles within 20 units for 10 to 14 stages. Variant 1 makes this smaller
     * and shorter, and variants 0 and 2 differ only in their sprites.
     */
    private void spawnScatter()
    {
        duration = MathUtil.nextRange(10, 14);
        int count = MathUtil.nextRange(5, 9);
        if (variant == 1)
        {
            count = MathUtil.nextRange(3, 7);
            duration = MathUtil.nextRange(6, 10);
            secondarySprite = new SpriteFrames(79, 25, 25);
            mainSprite = new SpriteFrames(142, 10, 10);
        }
        else if (variant == 2)
        {
            secondarySprite = new SpriteFrames(87, 35, 35, 28, 28);
            mainSprite = new SpriteFrames(214, 8, 8);
        }
        else
        {
            secondarySprite = new SpriteFrames(141, 50, 54, 36, 39);
            mainSprite = new SpriteFrames(142, 10, 10);
        }
        for (int i = 0; i < count; i++)
        {
            MovingSprite particle = new MovingSprite();
            particle.posX = (x + MathUtil.nextNonZero(20));
            particle.posY = (y + MathUtil.nextNonZero(20));
            particle.frame = MathUtil.nextInt(mainSprite.frameCount);
            particle.direction = MathUtil.nextInt(2);
            particle.velocityY = (MathUtil.nextSignedRange(1, 4));
            particle.velocityX = (MathUtil.nextRange(1, 4));
            if (i % 2 == 0)
            {
                particle.velocityX = (-particle.velocityX);
            }
            particles.add(particle);
        }
    }

    /**
     * Places three particles within 15 units and picks a sprite per variant. Variant 0 and any
     * variant not listed keep the default sprite set on the first line.
     */
    private void spawnTriple()
    {
        mainSprite = new SpriteFrames(27, 24, 32);
        duration = 10;
        // On low-graphics devices, variants 4 and up fall back to variant 0. The field itself is
        // changed, so later reads see 0.
        if ((DeviceInfo.isLowGraphic()) && (variant >= 4))
        {
            variant = 0;
        }
        if ((variant == 1) || (variant == 11) || (variant == 12))
        {
            mainSprite = new SpriteFrames(99, 32, 32);
            secondarySprite = new SpriteFrames(138, 62, 64, 47, 48);
            duration = 14;
        }
        else if (variant == 2)
        {
            mainSprite = new SpriteFrames(225, 24, 32);
        }
        else if (variant == 3)
        {
            mainSprite = new SpriteFrames(85, 34, 34, 28, 28);
        }
        else if ((variant >= 4) && (variant <= 7))
        {
            // Variants 4 to 7 map to subtype 0 to 3 on the shared four-frame sprite.
            subtype = (variant - 4);
            mainSprite = new SpriteFrames(273, 24, 24, 4);
        }
        else if (variant == 8)
        {
            mainSprite = new SpriteFrames(273, 24, 24, 4);
        }
        else if (variant == 9)
        {
            subtype = 2;
            mainSprite = new SpriteFrames(273, 24, 24, 4);
        }
        else if (variant == 10)
        {
            mainSprite = new SpriteFrames(99, 32, 32);
        }
        else if (variant == 13)
        {
            mainSprite = new SpriteFrames(104, 3);
        }
        for (int i = 0; i < 3; i++)
        {
            MovingSprite particle = new MovingSprite(x + MathUtil.nextNonZero(15), y + MathUtil.nextNonZero(15));
            particles.add(particle);
        }
    }

    /**
     * Ten particles burst from the centre with upward-biased vertical speed. Start ticks of 0 to 3
     * stagger their animation.
     */
    private void spawnBurst2()
    {
        mainSprite = new SpriteFrames(113, 25, 25);
        secondarySprite = new SpriteFrames(52, 5, 5);
        duration = 16;
        mode = 2;
        for (int i = 0; i < 10; i++)
        {
            MovingSprite particle = new MovingSprite(x + MathUtil.nextNonZero(3), y + MathUtil.nextNonZero(3));
            particle.velocityX = (MathUtil.nextNonZero(5));
            particle.velocityY = (-5 + MathUtil.nextNonZero(5));
            particle.ticks = MathUtil.nextInt(4);
            particles.add(particle);
        }
    }

    /**
     * Turns the sprite toward the position saved by prepareEntry and sets subtype to the direction
     * index for that angle.
     */
    private void aimAtTarget()
    {
        mainSprite = new SpriteFrames(112, 20, 14);
        speedDivisor = 12;
        int dx = prevX - x;
        int dy = prevY - y;
        calculateDirection(dx, dy, null);
        subtype = directionForAngle(MathUtil.angle(dx, dy));
    }

    /**
     * Thirty particles burst outward. subtype is read but not set here, so its value comes from
     * earlier setup.
     */
    private void spawnFleet()
    {
        if (variant == 1)
        {
            mainSprite = new SpriteFrames(107, 50, 54, 38, 41);
        }
        else
        {
            mainSprite = new SpriteFrames(108, 38, 38, 32, 32);
        }
        secondarySprite = new SpriteFrames(110, 5, 5);
        tertiarySprite = new SpriteFrames(109, 9, 9);
        duration = 30;
        mode = 2;
        for (int i = 0; i < 30; i++)
        {
            MovingSprite particle = new MovingSprite(x + MathUtil.nextNonZero(3), y + MathUtil.nextNonZero(3));
            particle.velocityX = (MathUtil.nextNonZero(5));
            particle.velocityY = (-5 + MathUtil.nextNonZero(5));
            particle.ticks = MathUtil.nextInt(4);
            if (subtype == 1)
            {
                particle.frame = (MathUtil.nextInt(secondarySprite.frameCount));
            }
            else
            {
                // Without subtype 1, frames come from 0 up to variant + 1, so higher variants
                // allow more frames.
                particle.frame = (MathUtil.nextInt(2 + variant));
            }
            particles.add(particle);
        }
    }

    /**
     * Variant 1 forces subtype 1 and variant 2 forces subtype 0; any other variant picks 0 or 1 at
     * random. The subtype then selects the sprite set and whether particles get a random size.
     */
    private void spawnSwarmVariant()
    {
        if (variant == 1)
        {
            subtype = 1;
        }
        else if (variant == 2)
        {
            subtype = 0;
        }
        else
        {
            subtype = MathUtil.nextInt(2);
        }
        if (subtype == 0)
        {
            mainSprite = new SpriteFrames(108, 38, 38, 32, 32);
            secondarySprite = new SpriteFrames(110, 5, 5);
            tertiarySprite = new SpriteFrames(109, 9, 9);
        }
        else
        {
            mainSprite = new SpriteFrames(113, 25, 25);
            secondarySprite = new SpriteFrames(221, 5, 5, 4);
            tertiarySprite = new SpriteFrames(220, 9, 9, 4);
        }
        duration = 30;
        mode = 2;
        for (int i = 0; i < 30; i++)
        {
            MovingSprite particle = new MovingSprite(x + MathUtil.nextNonZero(3), y + MathUtil.nextNonZero(3));
            particle.velocityX = (MathUtil.nextNonZero(6));
            particle.velocityY = (-7 + MathUtil.nextNonZero(5));
            particle.ticks = MathUtil.nextInt(4);
            if (subtype == 1)
            {
                particle.size = (MathUtil.nextInt(9));
            }
            particle.frame = (MathUtil.nextInt(3));
            particles.add(particle);
        }
    }

    /**
     * A non-zero variant becomes the subtype directly, and variant 0 picks 0 to 2 at random. Any
     * subtype other than 1 or 2, including variants of 3 and above, uses the last sprite set.
     */
    private void spawnGroup()
    {
        if (variant != 0)
        {
            subtype = variant;
        }
        else
        {
            subtype = MathUtil.nextInt(3);
        }
        if (subtype == 1)
        {
            mainSprite = new SpriteFrames(19, 5);
            secondarySprite = new SpriteFrames(110, 5, 5);
            tertiarySprite = new SpriteFrames(109, 9, 9);
        }
        else if (subtype == 2)
        {
            mainSprite = new SpriteFrames(50, 3);
            secondarySprite = new SpriteFrames(109, 9, 9);
            tertiarySprite = new SpriteFrames(220, 9, 9, 4);
        }
        else
        {
            mainSprite = new SpriteFrames(113, 25, 25);
            secondarySprite = new SpriteFrames(221, 5, 5, 4);
            tertiarySprite = new SpriteFrames(51, 9, 9);
        }
        duration = 30;
        mode = 2;
        for (int i = 0; i < 30; i++)
        {
            MovingSprite particle = new MovingSprite(x + MathUtil.nextNonZero(3), y + MathUtil.nextNonZero(3));
            particle.velocityX = (MathUtil.nextNonZero(6));
            particle.velocityY = (-7 + MathUtil.nextNonZero(5));
            particle.ticks = MathUtil.nextInt(4);
            if (subtype == 1)
            {
                // Only subtype 1 gets a random size of 0 to 8, matching the same rule in
                // spawnSwarmVariant.
                particle.size = (MathUtil.nextInt(9));
            }
            particle.frame = (MathUtil.nextInt(3));
            particles.add(particle);
        }
    }
}
