/*
 * Draws one frame of an effect whose kind is picked by the inherited tickCount, using up to four
 * inherited sprite sheets (spriteA to spriteD) placed at inherited coordinates. Most branches
 * derive the frame from stepCounter, speedMultiplier, maxSteps and the private variant field.
 * Branch-specific data is kept in private fields: the sprites and extraSprites lists of
 * particle-like objects, and int tables that map a step to a frame, colour or offset. All of that
 * state must already be filled in for the branch that tickCount selects, since render mostly reads
 * it; cases 121, 140 and 167 also overwrite the inherited centerX. Any exception raised while
 * drawing is caught and printed, so render never throws.
 */
package game23;

/**
 * Most of the state read in render (tickCount, stepCounter, positions, sheets, maxSteps, centerX,
 * origin and target coordinates) is inherited from Steering; the fields below only add per-branch
 * extras.
 */
public final class ActorBehavior extends Steering {
    /**
     * Sub-type selector read by many branches: some test it against fixed values, while others use
     * it as a sheet row (variant * columns, variant * 3 or variant << 2, i.e. variant * 4), as a
     * frame cap (case 27) or as a frame through TrigMath.abs (cases 16, 72).
     */
    private byte variant = 0;
    /**
     * Per-effect element list; its element class depends on the branch (Sprite in most,
     * MotionState in 7, 96 and 126, Mover in 30 and 85), and a wrong class makes the cast throw
     * into the catch at the end of render.
     */
    private ObjectList sprites = new ObjectList();
    /**
     * Second Sprite list, drawn only by case 54, and only when spriteB is set.
     */
    private ObjectList extraSprites = new ObjectList();
    /**
     * Added to the computed frame in cases 13 and 23, passed as the stance argument in case 20,
     * and subtracted from the first-phase length in case 161.
     */
    private int frameOffset = 0;
    /**
     * Selects which row of cells case 161 reads its second-phase frames from.
     */
    private int frameIndex = 0;
    /**
     * Length in steps of the second phase in case 161.
     */
    private int frameSpan2;
    /**
     * Anchor character for cases 69, 70, 83, 101, 130 and 131, which draw at its x and y; 101, 130
     * and 131 check it for null, while 69, 70 and 83 need it set.
     */
    private Character2 target5;
    /**
     * When false, case 22 hides the main body animation while its particles keep drawing.
     */
    private boolean visible = true;
    /**
     * Despite its name, this is a per-step table of frame numbers for cases 26, 88, 91, 92, 103,
     * 124, 125, 139, 142 and 152, a per-age frame table in case 119, and a table of colours in
     * case 121.
     */
    private int[] frameDelays;
    /**
     * Two-level frame table: case 136 draws every entry of row stepCounter on top of one another,
     * and case 161 reads row frameIndex column by column.
     */
    private int[][] cells;
    /**
     * Per-step upward lift subtracted from posY in case 127, and ignored once stepCounter passes
     * its end.
     */
    private int[] heights;
    /**
     * Colour table: cases 30 and 85 pick colors[index / 2] per line, and cases 154 and 155 cycle
     * through it with stepCounter % colors.length, so those two need it non-empty.
     */
    private int[] colors;

    // Draws this effect according to its effect type.
    public final void render(ScaledGraphics graphics) {
        // The whole switch is wrapped so that a null sheet, a bad cast, a zero divisor or an index
        // past a table only aborts this one render call.
        try {
            // tickCount acts as the effect-type selector here; a value with no case draws nothing.
            switch (tickCount) {
                // This group draws one looping animation: frame = stepCounter / speedMultiplier %
                // frameCount, e.g. stepCounter 7, speedMultiplier 2, frameCount 3 gives 3 % 3 =
                // frame 0, so speedMultiplier sets how many steps each frame holds.
                case 0:
                case 1:
                case 3:
                case 4:
                case 5:
                case 8:
                case 10:
                case 12:
                case 18:
                case 24:
                case 28:
                case 34:
                case 36:
                case 41:
                case 42:
                case 53:
                case 55:
                case 57:
                case 61:
                case 71:
                case 77:
                case 80:
                case 81:
                case 86:
                case 89:
                case 90:
                case 114:
                case 118:
                case 135:
                case 143:
                case 150:
                case 171:
                    spriteA.draw(stepCounter / speedMultiplier % spriteA.frameCount, posX, posY, stance, 3, graphics);
                    break;
                case 2:
                    // For the first four steps the overlay shows frames 0, 0, 1, 1, lifted 5
                    // pixels above posY.
                    if (stepCounter < 4) {
                        spriteA.draw(stepCounter / 2, posX, posY - 5, 0, 3, graphics);
                    }

                    // spriteB is indexed by the raw stepCounter with no wrap, so its frame count
                    // bounds how long this effect can run.
                    spriteB.draw(stepCounter, posX, posY, 0, 33, graphics);
                    break;
                case 6:
                    // Variant 3 adds a trail; each trail Sprite picks column age % columns within
                    // row pathIndex and is scaled down by 100 like the body.
                    if (variant == 3) {
                        for(int index = 0; index < sprites.size(); ++index) {
                            Sprite sprite = (Sprite) sprites.get(index);
                            spriteC.drawMirrored(
                                    pathIndex * spriteA.columns + sprite.age % spriteA.columns,
                                    sprite.x / 100,
                                    sprite.y / 100,
                                    0, 3, graphics
                            );
                        }
                    }
                    // Coordinates in this branch are kept at 100 times pixel scale; the frame is
                    // row pathIndex plus a looping column, e.g. pathIndex 2, columns 4,
                    // stepCounter 5, speedMultiplier 1 gives 8 + 1 = 9.
                    spriteA.drawMirrored(
                            pathIndex * spriteA.columns + stepCounter / speedMultiplier % spriteA.columns,
                            posX / 100,
                            posY / 100,
                            stance, 3, graphics
                    );
                    // The optional overlay picks a random frame on every render, so it flickers
                    // instead of animating.
                    if (spriteB != null) {
                        spriteB.draw(
                                TrigMath.randomBelow(spriteB.frameCount),
                                posX / 100,
                                posY / 100,
                                stance, 3, graphics
                        );
                    }
                    break;
                case 7:
                    // Each MotionState supplies its own start frame and position to the drawSprite
                    // helper.
                    for (int index = 0; index < sprites.size(); ++index) {
                        MotionState motion = (MotionState) sprites.get(index);
                        drawSprite(graphics, spriteA, motion.startFrame, motion.x, motion.y);
                    }
                    break;
                // Same looping animation as the large group, but drawn with the other anchor value
                // (33 instead of 3).
                case 9:
                case 45:
                case 52:
                case 58:
                case 65:
                case 68:
                case 170:
                    spriteA.draw(stepCounter / speedMultiplier % spriteA.frameCount, posX, posY, stance, 33, graphics);
                    break;
                case 11:
                    // Each Sprite carries its own sheet in owner, so one list can mix sheets; the
                    // frame loops on the particle's own age rather than on stepCounter.
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        sprite.owner.draw(
                                sprite.age / speedMultiplier % sprite.owner.frameCount,
                                sprite.x, sprite.y,
                                0, 3, graphics
                        );
                    }
                    break;
                case 13:
                    // Particles are drawn first so that the body drawn afterwards lands on top of
                    // them.
                    if (spriteB != null) {
                        for (int index = 0; index < sprites.size(); ++index) {
                            Sprite sprite = (Sprite) sprites.get(index);
                            spriteB.draw(
                                    sprite.age % spriteB.frameCount,
                                    sprite.x, sprite.y,
                                    stance, 3, graphics
                            );
                        }
                    }
                    // The body stops once stepCounter passes maxSteps while particles keep
                    // drawing; frameOffset shifts the loop start, e.g. stepCounter 0, frameOffset
                    // 2, frameCount 5 gives frame 2.
                    if (stepCounter <= maxSteps) {
                        spriteA.draw(
                                (stepCounter / speedMultiplier + frameOffset) % spriteA.frameCount,
                                posX, posY,
                                stance, 3, graphics
                        );
                        if (spriteC != null) {
                            spriteC.draw(
                                    stepCounter % spriteC.frameCount,
                                    posX, posY,
                                    stance, 3, graphics
                            );
                        }
                    }
                    break;
                case 14:
                    // Plays only the first four steps with no wrap, e.g. speedMultiplier 2 gives
                    // frames 0, 0, 1, 1.
                    if (stepCounter < 4) {
                        spriteA.draw(stepCounter / speedMultiplier, posX, posY, 0, 33, graphics);
                    }
                    break;
                case 16:
                    spriteA.drawMirrored(
                            pathIndex * spriteA.columns + TrigMath.abs(variant),
                            posX, posY,
                            stance, 3, graphics
                    );
                    break;
                case 17:
                    // Ramps up and holds, then ramps down once maxSteps is reached: with maxSteps
                    // 10, steps 0 to 2 show frames 0, 1, 2, steps 3 to 12 hold 2, and steps 13 and
                    // 16 give 1 and 0.
                    int pos = stepCounter;

                    if (stepCounter >= maxSteps) {
                        pos = 2 - (stepCounter - maxSteps) / 3;
                    } else if (pos > 2) {
                        pos = 2;
                    }

                    spriteA.draw(pos, posX, posY, 0, 3, graphics);
                    break;
                case 19:
                    // Two layered animations: spriteA for the first six steps, and spriteB from
                    // step 2 on, with its frame counted from step 2 so that it starts at frame 0.
                    if (stepCounter < 6) {
                        spriteA.draw(
                                stepCounter / speedMultiplier % spriteA.frameCount,
                                posX, posY,
                                stance, 3, graphics
                        );
                    }

                    if (stepCounter > 1) {
                        spriteB.draw(
                                (stepCounter - 2) / speedMultiplier % spriteB.frameCount,
                                posX, posY,
                                stance, 3, graphics
                        );
                    }
                    break;
                case 20:
                    // Here frameOffset fills the stance argument instead of the inherited stance.
                    spriteA.draw(
                            stepCounter / speedMultiplier % spriteA.frameCount,
                            posX, posY,
                            frameOffset, 3, graphics
                    );
                    break;
                case 21:
                    // Particles use a fixed frame each, with no age-based animation; a spriteB
                    // burst covers only the first six steps.
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        spriteA.draw(sprite.frame, sprite.x, sprite.y, 0, 3, graphics);
                    }
                    if (stepCounter < 6) {
                        spriteB.draw(
                                stepCounter / speedMultiplier % spriteB.frameCount,
                                posX, posY,
                                stance, 3, graphics
                        );
                    }
                    break;
                case 22:
                    // Particles animate on their own age; the body follows the visible flag.
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        spriteB.draw(
                                sprite.age / speedMultiplier % spriteB.frameCount,
                                sprite.x, sprite.y,
                                stance, 3, graphics
                        );
                    }
                    if (visible) {
                        spriteA.draw(
                                stepCounter / speedMultiplier % spriteA.frameCount,
                                posX, posY,
                                stance, 3, graphics
                        );
                    }
                    break;
                case 23:
                    // The opening burst is drawn at (originX, fadeTicks), so fadeTicks serves as
                    // the y paired with originX; both the burst and the body add frameOffset to
                    // their loop.
                    if (stepCounter < 6) {
                        spriteC.draw(
                                (stepCounter / speedMultiplier + frameOffset) % spriteC.frameCount,
                                originX, fadeTicks,
                                stance, 3, graphics
                        );
                    }
                    if (stepCounter <= maxSteps) {
                        spriteA.draw(
                                (stepCounter / speedMultiplier + frameOffset) % spriteA.frameCount,
                                posX, posY,
                                stance, 3, graphics
                        );
                    }
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        spriteB.draw(
                                sprite.age / speedMultiplier % spriteB.frameCount,
                                sprite.x, sprite.y,
                                stance, 3, graphics
                        );
                    }
                    break;
                case 25:
                    // The body always loops; variants 1 to 3 add a four-step spriteB flash at
                    // (originX, posY), and variant 2 also draws spriteC particles.
                    spriteA.draw(
                            stepCounter / speedMultiplier % spriteA.frameCount,
                            posX, posY,
                            stance, 3, graphics
                    );
                    if (variant == 1 || variant == 2 || variant == 3) {
                        if (stepCounter < 4) {
                            spriteB.draw(
                                    stepCounter % spriteB.frameCount,
                                    originX, posY,
                                    stance, 3, graphics
                            );
                        }
                        if (variant == 2) {
                            for (int index = 0; index < sprites.size(); ++index) {
                                Sprite sprite = (Sprite) sprites.get(index);
                                spriteC.draw(
                                        sprite.age % spriteC.frameCount,
                                        sprite.x, sprite.y,
                                        stance, 3, graphics
                                );
                            }
                        }
                    }
                    break;
                case 26:
                    // Table-driven: the current entry is drawn with the effect's stance.
                    if (stepCounter < frameDelays.length) {
                        spriteA.draw(frameDelays[stepCounter], posX, posY, stance, 33, graphics);
                    }
                    // The previous step's entry is drawn again with stance swapped between 0 and
                    // 2, so each entry shows on two steps; e.g. a 3-entry table draws entry 0 at
                    // step 0, entries 1 and 0 at step 1, and only entry 2 (swapped) at step 3.
                    if (stepCounter > 0 && stepCounter < frameDelays.length + 1) {
                        spriteA.draw(frameDelays[stepCounter - 1], posX, posY, stance == 0 ? 2 : 0, 33, graphics);
                    }
                    break;
                case 27:
                    // The frame advances every two steps and is capped at variant, e.g. variant 2
                    // gives 0, 0, 1, 1, 2, 2, 2 and so on until maxSteps.
                    if (stepCounter <= maxSteps) {
                        int frame = stepCounter / 2;

                        if (frame > variant) {
                            frame = variant;
                        }

                        spriteA.draw(frame, posX, posY, stance, 3, graphics);
                    }
                    // Only variant 2 draws the spriteB particle list.
                    if (variant == 2) {
                        for (int index = 0; index < sprites.size(); ++index) {
                            Sprite sprite = (Sprite) sprites.get(index);
                            spriteB.draw(
                                    sprite.age % spriteB.frameCount,
                                    sprite.x, sprite.y,
                                    stance, 3, graphics
                            );
                        }
                    }
                    break;
                case 29:
                    // A four-step burst at (originX, fadeTicks) shows frames 0, 0, 1, 1; spriteB
                    // frame 0 sits at the body from step 2 until one step before maxSteps.
                    if (stepCounter >= 0 && stepCounter < 4) {
                        spriteA.draw(stepCounter / 2, originX, fadeTicks, stance, 3, graphics);
                    }
                    if (stepCounter < maxSteps && stepCounter > 1) {
                        spriteB.draw(0, posX, posY, stance, 3, graphics);
                    }
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        spriteC.draw(
                                sprite.age % spriteC.frameCount,
                                sprite.x, sprite.y,
                                stance, 3, graphics
                        );
                    }
                    break;
                case 30:
                    for (int index = 0; index < sprites.size(); ++index) {
                        Mover laser = (Mover) sprites.get(index);
                        if (laser != null) {
                            int mode = 0;
                            if (index / 2 < colors.length) {
                                mode = colors[index / 2];
                            }

                            graphics.setColor(mode);
                            graphics.drawLine(laser.x / 1000, laser.y / 1000, laser.targetX / 1000, laser.targetY / 1000);
                            // A visible Mover gets a second line one pixel to the right, which
                            // thickens the beam to two pixels.
                            if (laser.visible) {
                                graphics.drawLine(laser.x / 1000 + 1, laser.y / 1000, laser.targetX / 1000 + 1, laser.targetY / 1000);
                            }
                        }
                    }
                    break;
                case 31:
                    // scaleX picks the sheet: 1 uses spriteA with the other anchor, 0 uses spriteB
                    // starting at the particle's frame, and any other value draws nothing.
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        if (sprite.scaleX == 1) {
                            spriteA.drawMirrored(
                                    sprite.age / 2 % spriteA.frameCount,
                                    sprite.x, sprite.y,
                                    0, 33, graphics
                            );
                        } else if (sprite.scaleX == 0) {
                            spriteB.drawMirrored(
                                    (sprite.frame + sprite.age / 2) % spriteB.frameCount,
                                    sprite.x, sprite.y,
                                    0, 3, graphics
                            );
                        }
                    }
                    break;
                case 32:
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        // The frameCount check keeps the modulo below from dividing by zero, and
                        // it also skips the spriteB branch when spriteA is empty.
                        if (spriteA.frameCount != 0) {
                            if (sprite.scaleX == 1) {
                                // Plays spriteA backwards: with frameCount 4, age / 2 of 0, 1, 2,
                                // 3 gives frames 0, 3, 2, 1, because the outer modulo turns 4 back
                                // into 0.
                                spriteA.drawMirrored(
                                        (spriteA.frameCount - sprite.age / 2 % spriteA.frameCount) % spriteA.frameCount,
                                        sprite.x, sprite.y, 0, 33, graphics
                                );
                            } else if (sprite.scaleX == 0) {
                                spriteB.drawMirrored(
                                        (sprite.frame + sprite.age / 2) % spriteB.frameCount,
                                        sprite.x, sprite.y,
                                        0, 3, graphics
                                );
                            }
                        }
                    }
                    break;
                case 35:
                    // Same looping body animation as the large group at the top of the switch.
                    spriteA.draw(
                            stepCounter / speedMultiplier % spriteA.frameCount,
                            posX, posY,
                            stance, 3, graphics
                    );
                    break;
                case 37:
                    // Particles are drawn first, under the origin burst and the body.
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        spriteC.draw(
                                sprite.age % spriteC.frameCount,
                                sprite.x, sprite.y,
                                stance, 3, graphics
                        );
                    }
                    // Six-step burst at (originX, fadeTicks) with frames 0, 0, 1, 1, 2, 2.
                    if (stepCounter >= 0 && stepCounter < 6) {
                        spriteA.draw(stepCounter / 2, originX, fadeTicks, stance, 3, graphics);
                    }
                    if (stepCounter < maxSteps && stepCounter > 1) {
                        // Between step 2 and maxSteps - 1, the frame grows every two steps and
                        // then holds at 2.
                        int frame = stepCounter / 2;

                        if (frame > 2) {
                            frame = 2;
                        }

                        spriteB.draw(frame, posX, posY, stance, 3, graphics);
                    }
                    break;
                case 38:
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        spriteA.draw(
                                sprite.age % spriteA.frameCount,
                                sprite.x, sprite.y,
                                stance, 3, graphics
                        );
                    }
                    break;
                case 39:
                    // Frames 0, 1, 2 play one per step, after which the frame is 2 plus a fresh
                    // TrigMath.randomBelow(2) pick on every render.
                    int shiftFrame = stepCounter;

                    if (shiftFrame > 2) {
                        shiftFrame = 2 + TrigMath.randomBelow(2);
                    }

                    spriteA.draw(shiftFrame, posX, posY, stance, 3, graphics);
                    break;
                case 40:
                    // spriteB blinks on even steps 12 pixels below the body; spriteA holds frame
                    // 3.
                    if (stepCounter % 2 == 0) {
                        spriteB.draw(0, posX, posY + 12, stance, 3, graphics);
                    }

                    spriteA.draw(3, posX, posY, stance, 3, graphics);
                    // The spriteC drop moves 14 pixels down per step, starting 12 below posY, e.g.
                    // step 4 draws at posY + 68 and only on even steps; variants 1 and 2 draw a
                    // pair 12 pixels either side, and variant 2 uses frame 1 for the right one.
                    if (stepCounter % 2 == 0) {
                        if (variant == 1 || variant == 2) {
                            spriteC.drawMirrored(
                                    0,
                                    posX - 12, posY + 12 + stepCounter * 14,
                                    stance, 33, graphics
                            );
                            spriteC.drawMirrored(
                                    variant == 2 ? 1 : 0,
                                    posX + 12, posY + 12 + stepCounter * 14,
                                    stance, 33, graphics
                            );
                        } else {
                            spriteC.drawMirrored(
                                    0,
                                    posX, posY + 12 + stepCounter * 14,
                                    stance, 33, graphics
                            );
                        }
                    }
                    break;
                case 46:
                case 159:
                    // spriteA blinks while stepCounter % 3 is 0 or 1 (hidden on steps 2 and 5) and
                    // stays on from step 6.
                    if (stepCounter % 3 <= 1 || stepCounter >= 6) {
                        spriteA.draw(0, posX, posY, stance, 33, graphics);
                    }

                    // From step 2 to step 7, spriteB shows frame 0 three times and then frame 1
                    // three times, 5 pixels lower.
                    if (stepCounter >= 2 && stepCounter <= 7) {
                        spriteB.draw((stepCounter - 2) / 3, posX, posY + 5, stance, 33, graphics);
                    }
                    break;
                case 47:
                    // Particles loop on their own age, slowed by speedMultiplier.
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        spriteA.draw(
                                sprite.age / speedMultiplier % spriteA.frameCount,
                                sprite.x, sprite.y,
                                0, 3, graphics
                        );
                    }
                    break;
                case 48:
                case 50:
                    // Ten-step opening with frames 0 to 4, two steps each; particles with frame
                    // below 2 use spriteB and the rest use spriteC, both advancing every two ages.
                    if (stepCounter < 10) {
                        spriteA.draw(stepCounter / 2, posX, posY, stance, 3, graphics);
                    }
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        if (sprite.frame < 2) {
                            spriteB.draw(
                                    sprite.age / 2 % spriteB.frameCount,
                                    sprite.x, sprite.y,
                                    0, 3, graphics
                            );
                        } else {
                            spriteC.draw(
                                    sprite.age / 2 % spriteC.frameCount,
                                    sprite.x, sprite.y,
                                    0, 3, graphics
                            );
                        }
                    }
                    break;
                case 49:
                    // centerX is passed to drawSprite as the frame.
                    drawSprite(graphics, spriteA, centerX, posX, posY);
                    break;
                case 51:
                    // Nothing is drawn from maxSteps on; spriteA is an optional overlay with a
                    // random frame on each render.
                    if (stepCounter < maxSteps) {
                        spriteB.draw(stepCounter % spriteB.frameCount, posX, posY, stance, 3, graphics);
                        if (spriteA != null) {
                            spriteA.draw(TrigMath.randomBelow(spriteA.frameCount), posX, posY, stance, 3, graphics);
                        }
                    }
                    break;
                case 54:
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        // Variants 1, 3, 10, 11 and 12 freeze every particle on frame 3.
                        if (variant == 1 || variant == 3 || variant == 10 || variant == 11 || variant == 12) {
                            spriteA.draw(
                                    3,
                                    sprite.x, sprite.y,
                                    stance, 3, graphics
                            );
                        } else if (variant >= 4 && variant <= 7) {
                            // Variants 4 to 7 take row centerX and cycle its columns by age.
                            spriteA.drawMirrored(
                                    centerX * spriteA.columns + sprite.age % spriteA.columns,
                                    sprite.x, sprite.y,
                                    stance, 3, graphics
                            );
                        } else if (variant == 8) {
                            // Variant 8 alternates rows 2 and 3 by list position, e.g. columns 4,
                            // index 3, age 6 gives 3 * 4 + 2 = 14.
                            spriteA.drawMirrored(
                                    (2 + index % 2) * spriteA.columns + sprite.age % spriteA.columns,
                                    sprite.x, sprite.y,
                                    stance, 3, graphics
                            );
                        } else if (variant == 9) {
                            // Variant 9 alternates between rows centerX and centerX + 1 by list
                            // position.
                            spriteA.drawMirrored(
                                    (centerX + index % 2) * spriteA.columns + sprite.age % spriteA.columns,
                                    sprite.x, sprite.y,
                                    stance, 3, graphics
                            );
                        } else {
                            spriteA.draw(
                                    sprite.age % spriteA.frameCount,
                                    sprite.x, sprite.y,
                                    stance, 3, graphics
                            );
                        }
                    }
                    // The second list is drawn after the first with the other anchor and animates
                    // at half the age rate.
                    if (spriteB != null) {
                        for (int index = 0; index < extraSprites.size(); ++index) {
                            Sprite sprite = (Sprite) extraSprites.get(index);
                            spriteB.draw(
                                    sprite.age / 2 % spriteB.frameCount,
                                    sprite.x, sprite.y,
                                    stance, 33, graphics
                            );
                        }
                    }
                    break;
                case 56:
                    // Steps 0 to 2 play frames 0, 1, 2 at the target; later steps play 5 -
                    // stepCounter at the body, i.e. frames 2, 1, 0 for steps 3 to 5, then negative
                    // values.
                    if (stepCounter < 3) {
                        spriteA.draw(stepCounter, targetX, targetY, stance, 33, graphics);
                    } else {
                        spriteA.draw(5 - stepCounter, posX, posY, stance, 33, graphics);
                    }
                    break;
                case 59:
                case 107:
                    // Each particle is drawn on its stored frame.
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        spriteA.draw(sprite.frame, sprite.x, sprite.y, 0, 3, graphics);
                    }
                    break;
                case 60:
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        spriteA.draw(sprite.frame, sprite.x, sprite.y, 0, 3, graphics);
                    }

                    // Variant 2 plays spriteB once through its frameCount steps; other variants
                    // show it only for the first six steps.
                    if (variant == 2) {
                        if (stepCounter < spriteB.frameCount) {
                            spriteB.draw(
                                    stepCounter / speedMultiplier % spriteB.frameCount,
                                    posX,
                                    posY,
                                    stance,
                                    3,
                                    graphics
                            );
                        }
                    } else if (stepCounter < 6) {
                        spriteB.draw(
                                stepCounter / speedMultiplier % spriteB.frameCount,
                                posX,
                                posY,
                                stance,
                                3,
                                graphics
                        );
                    }
                    break;
                case 62:
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        int frame = sprite.frame;

                        // In the last four steps (stepCounter above maxSteps - 4) every particle
                        // moves to the frame three further on, e.g. with maxSteps 20 that is from
                        // step 17.
                        if (stepCounter > maxSteps - 4) {
                            frame += 3;
                        }

                        spriteA.draw(frame, sprite.x, sprite.y, stance, 3, graphics);
                    }
                    break;
                case 63:
                    // Drawing is handed to the drawHead helper.
                    drawHead(graphics);
                    break;
                case 64:
                    // The same unwrapped frame is drawn twice, once with stance 0 and once with
                    // stance 2.
                    spriteA.draw(stepCounter / speedMultiplier, posX, posY, 0, 3, graphics);
                    spriteA.draw(stepCounter / speedMultiplier, posX, posY, 2, 3, graphics);
                    break;
                case 66:
                    // Phase 1 for the first two steps, 0 in the middle, then rising near the end:
                    // with maxSteps 12, steps 9 and 10 give 1 and steps 11 and 12 give 2; variant
                    // picks a row of three.
                    int phase = 0;

                    if (stepCounter < 2) {
                        phase = 1;
                    } else if (stepCounter > maxSteps - 4) {
                        phase = 2 - (maxSteps - stepCounter) / 2;
                    }

                    spriteA.drawMirrored(variant * 3 + phase, posX, posY, stance, 3, graphics);
                    break;
                case 69:
                case 70:
                    // Particles stack on target5: x is the target's, and the particle's y is an
                    // offset from the target's y.
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        spriteA.draw(sprite.frame, target5.x, target5.y + sprite.y, stance, 33, graphics);
                    }
                    break;
                case 72:
                    // The frame is the magnitude of variant.
                    spriteA.draw(TrigMath.abs(variant), posX, posY, stance, 3, graphics);
                    break;
                case 73:
                    // Cases 73 and 74 draw the same straight line from the body to the target,
                    // differing only in the colour value passed.
                    graphics.setColor(0);
                    graphics.drawLine(posX, posY, targetX, targetY);
                    break;
                case 74:
                    graphics.setColor(-1);
                    graphics.drawLine(posX, posY, targetX, targetY);
                    break;
                case 75:
                case 78:
                    // Particles use spriteB when frame is 0 and spriteC otherwise, both looping on
                    // age.
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        if (sprite.frame == 0) {
                            spriteB.draw(
                                    sprite.age % spriteB.frameCount,
                                    sprite.x, sprite.y,
                                    0, 3, graphics
                            );
                        } else {
                            spriteC.draw(
                                    sprite.age % spriteC.frameCount,
                                    sprite.x, sprite.y,
                                    0, 3, graphics
                            );
                        }
                    }
                    // The body alternates frames 0, 0, 1, 1 and keeps drawing for ten steps past
                    // maxSteps.
                    if (stepCounter < maxSteps + 10) {
                        spriteA.draw(
                                stepCounter / 2 % 2,
                                posX, posY, 0,
                                3, graphics
                        );
                    }
                    break;
                case 76:
                    // Same split as the previous case, but with spriteA and spriteB and no body.
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        if (sprite.frame == 0) {
                            spriteA.draw(
                                    sprite.age % spriteA.frameCount,
                                    sprite.x, sprite.y,
                                    0, 3, graphics
                            );
                        } else {
                            spriteB.draw(
                                    sprite.age % spriteB.frameCount,
                                    sprite.x, sprite.y,
                                    0, 3, graphics
                            );
                        }
                    }
                    break;
                case 79:
                    // Blinks on even steps through step 6, then stays on from step 7, holding
                    // frame centerX.
                    if (stepCounter > 6 || stepCounter % 2 == 0) {
                        spriteA.draw(
                                centerX,
                                posX, posY,
                                0, 3, graphics
                        );
                    }
                    break;
                case 82:
                    // spriteB loops starting three frames in; spriteA adds a four-step opening on
                    // top.
                    spriteB.draw(
                            (stepCounter / speedMultiplier + 3) % spriteB.frameCount,
                            posX, posY,
                            stance, 33, graphics
                    );

                    if (stepCounter < 4) {
                        spriteA.draw(
                                stepCounter / speedMultiplier % spriteA.frameCount,
                                posX, posY,
                                stance, 33, graphics
                        );
                    }
                    break;
                case 83:
                    // Six-step spriteB burst centred on target5's body, half its bodyHeight above
                    // its y.
                    if (stepCounter < 6) {
                        spriteB.draw(
                                stepCounter,
                                target5.x, target5.y - target5.bodyHeight / 2,
                                stance, 3, graphics
                        );
                    }
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        spriteA.draw(sprite.frame, target5.x, target5.y + sprite.y, stance, 33, graphics);
                    }
                    break;
                case 84:
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        // Each particle supplies its own stance through scaleX.
                        spriteA.draw(sprite.frame, sprite.x, sprite.y, sprite.scaleX, 3, graphics);
                    }
                    break;
                case 85:
                    for (int index = 0; index < sprites.size(); ++index) {
                        Mover laser = (Mover) sprites.get(index);
                        if (laser != null) {
                            // frame picks the look: below 4 spriteA, below 8 spriteB, else a
                            // coloured line, using the same thousandth-scale positions and index /
                            // 2 colour pick as case 30.
                            if (laser.frame < 4) {
                                spriteA.draw(
                                        laser.steps % spriteA.frameCount,
                                        laser.x / 1000, laser.y / 1000,
                                        0, 3, graphics
                                );
                            } else if (laser.frame < 8) {
                                spriteB.draw(
                                        laser.steps % spriteB.frameCount,
                                        laser.x / 1000, laser.y / 1000,
                                        0, 3, graphics
                                );
                            } else {
                                int mode = 0;
                                if (index / 2 < colors.length) {
                                    mode = colors[index / 2];
                                }

                                graphics.setColor(mode);
                                graphics.drawLine(laser.x / 1000, laser.y / 1000, laser.targetX / 1000, laser.targetY / 1000);
                                if (laser.visible) {
                                    graphics.drawLine(laser.x / 1000 + 1, laser.y / 1000, laser.targetX / 1000 + 1, laser.targetY / 1000);
                                }
                            }
                        }
                    }
                    break;
                case 87:
                    // Fixed frame variant * 3 + 2 at hundredth-scale position.
                    spriteA.draw(variant * 3 + 2, posX / 100, posY / 100, stance, 3, graphics);
                    break;
                case 88:
                    // The frame is cut straight from the sheet image as a horizontal strip: source
                    // x = entry * width, e.g. entry 3 and width 16 give x 48.
                    if (stepCounter < frameDelays.length && spriteA.getImage() != null) {
                        graphics.drawRegion(
                                spriteA.getImage(),
                                frameDelays[stepCounter] * spriteA.width, 0,
                                spriteA.width, spriteA.height, 0,
                                posX, posY,
                                33
                        );
                    }
                    break;
                case 91:
                case 92:
                    // Plain table lookup that stops once the table runs out.
                    if (stepCounter < frameDelays.length) {
                        spriteA.draw(frameDelays[stepCounter], posX, posY, stance, 3, graphics);
                    }
                    break;
                case 93:
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        spriteA.draw(sprite.frame, sprite.x, sprite.y, 0, 3, graphics);
                    }
                    break;
                case 96:
                    for (int index = 0; index < sprites.size(); ++index) {
                        // Every MotionState shows the same frame, cycling 0, 1, 2 every three
                        // steps.
                        MotionState motion = (MotionState) sprites.get(index);
                        spriteA.draw(stepCounter / 3 % 3, motion.x, motion.y, 0, 3, graphics);
                    }
                    break;
                case 97:
                    // Odd steps draw spriteB and even steps spriteA, swapping every step.
                    if (stepCounter % 2 == 1) {
                        spriteB.draw(0, posX, posY, stance, 33, graphics);
                    } else {
                        spriteA.draw(0, posX, posY, stance, 33, graphics);
                    }
                    break;
                case 98:
                    // Twelve-step opening with frames 0 to 3, three steps each; particles cycle
                    // five frames by age.
                    if (stepCounter < 12) {
                        spriteA.drawMirrored(stepCounter / 3, posX, posY, 0, 33, graphics);
                    }
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        spriteB.draw(sprite.age % 5, sprite.x, sprite.y, 0, 3, graphics);
                    }
                    break;
                case 99:
                    // For eight steps both sheets play frames 0 to 3 together, two steps each;
                    // particles then cycle spriteC over five frames.
                    if (stepCounter < 8) {
                        spriteB.drawMirrored(stepCounter / 2, posX, posY, 0, 33, graphics);
                        spriteA.draw(stepCounter / 2, posX, posY, 0, 33, graphics);
                    }
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        spriteC.draw(sprite.age % 5, sprite.x, sprite.y, 0, 3, graphics);
                    }
                    break;
                case 101:
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        // Particle positions are offsets from target5, and age is used as the
                        // frame with no wrap.
                        if (target5 != null) {
                            spriteA.draw(
                                    sprite.age,
                                    target5.x + sprite.x,
                                    target5.y + sprite.y,
                                    0, 3, graphics
                            );
                        }
                    }
                    break;
                case 102:
                    // Three phases: steps 0 to 9 play spriteA every two steps, steps 10 to 25
                    // cycle spriteB frames 0 to 2, and later steps alternate frames 3 and 4, e.g.
                    // step 30 gives 3 + 1 = 4.
                    if (stepCounter < 10) {
                        spriteA.draw(stepCounter / 2 % spriteA.frameCount, posX, posY, 0, 3, graphics);
                    } else if (stepCounter < 26) {
                        spriteB.draw(stepCounter / 2 % 3, posX, posY, 0, 3, graphics);
                    } else {
                        spriteB.draw(3 + stepCounter / 2 % 2, posX, posY, 0, 3, graphics);
                    }
                    break;
                case 103:
                    // Table lookup guarded at both ends of the table.
                    if (stepCounter < frameDelays.length && stepCounter >= 0) {
                        spriteA.draw(frameDelays[stepCounter], posX, posY, stance, 33, graphics);
                    }
                    break;
                case 104:
                    for (int index = 0; index < sprites.size(); ++index) {
                        // x is an offset from the camera's x while y is used as is, so these
                        // particles follow the camera horizontally.
                        Sprite sprite = (Sprite) sprites.get(index);
                        spriteA.draw(sprite.age, SharedResource.camera.x + sprite.x, sprite.y, 0, 3, graphics);
                    }
                    break;
                case 105:
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        spriteA.draw(sprite.frame, SharedResource.camera.x + sprite.x, sprite.y, 0, 3, graphics);
                    }
                    break;
                case 106:
                    // Loops every two steps with the other anchor.
                    spriteA.draw(stepCounter / 2 % spriteA.frameCount, posX, posY, 0, 33, graphics);
                    break;
                case 108:
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        // A non-zero scaleX picks spriteB; the row offset variant << 2 is variant
                        // * 4, e.g. variant 2 and frame 1 give 9.
                        if (sprite.scaleX != 0) {
                            spriteB.drawMirrored(
                                    sprite.frame + (variant << 2),
                                    sprite.x, sprite.y,
                                    0, 3, graphics
                            );
                        } else {
                            spriteA.drawMirrored(
                                    sprite.frame + (variant << 2),
                                    sprite.x, sprite.y,
                                    0, 3, graphics
                            );
                        }
                    }
                    break;
                case 109:
                    // Same loop as the main group but with anchor 0.
                    spriteA.draw(
                            stepCounter / speedMultiplier % spriteA.frameCount,
                            posX, posY,
                            stance, 0, graphics
                    );
                    break;
                case 110:
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        // rotation 1 picks spriteB with rows of three (variant * 3); otherwise
                        // spriteA with rows of four (variant << 2).
                        if (sprite.rotation == 1) {
                            spriteB.drawMirrored(
                                    variant * 3 + sprite.frame,
                                    sprite.x, sprite.y,
                                    0, 3, graphics
                            );
                        } else {
                            spriteA.drawMirrored(
                                    (variant << 2) + sprite.frame,
                                    sprite.x, sprite.y,
                                    0, 3, graphics
                            );
                        }
                    }
                    break;
                case 111:
                    // Stacks five copies upward, one sheet height apart and starting 5 pixels
                    // below posY, e.g. height 10 puts copy 4 at posY - 35; each copy's stance is
                    // TrigMath.randomBelow(2) doubled.
                    for (int put = 0; put < 5; ++put) {
                        spriteA.draw(
                                0, posX, posY - put * spriteA.height + 5,
                                TrigMath.randomBelow(2) << 1, 33, graphics
                        );
                    }

                    // The base loops every two steps, 9 pixels below the stack, and the spriteB
                    // particles are placed relative to the body.
                    spriteC.draw(
                            stepCounter / 2 % spriteC.frameCount,
                            posX, posY + 9,
                            0, 33, graphics
                    );

                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        spriteB.drawMirrored(sprite.frame, posX + sprite.x, posY + sprite.y, stance, 33, graphics);
                    }
                    break;
                case 112:
                    spriteA.drawMirrored(
                            (variant << 2) + centerX, posX, posY,
                            stance, 3, graphics
                    );
                    break;
                case 113:
                    // Walks the list backwards so that the first entry is drawn last, on top;
                    // positions are at thousandth scale, the row is the particle's frame and the
                    // column advances every three ages.
                    for (int index = sprites.size() - 1; index >= 0; --index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        spriteB.drawMirrored(
                                sprite.frame * spriteB.columns + sprite.age / 3 % spriteB.columns,
                                sprite.x / 1000, sprite.y / 1000,
                                0, 33, graphics
                        );
                    }
                    // The body plays once, three steps per frame, and stops when it runs out of
                    // frames.
                    if (stepCounter / 3 < spriteA.frameCount) {
                        spriteA.draw(stepCounter / 3, posX, posY, stance, 33, graphics);
                    }
                    break;
                case 115:
                    // The base frame is drawn first, with the particle pieces over it.
                    spriteB.draw(0, posX, posY, 0, 33, graphics);

                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        spriteA.draw(sprite.frame, sprite.x, sprite.y, 0, 3, graphics);
                    }
                    break;
                case 116:
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        // Particles loop on their own age.
                        spriteA.draw(
                                sprite.age % spriteA.frameCount,
                                sprite.x, sprite.y,
                                0, 3, graphics
                        );
                    }
                    break;
                case 117:
                    // Frame 0 throughout except the step just before maxSteps, which shows frame
                    // 1; at maxSteps itself the value is 0 again.
                    if (stepCounter > maxSteps - 2 && stepCounter <= maxSteps) {
                        spriteA.draw(maxSteps - stepCounter, posX, posY, 0, 3, graphics);
                    } else {
                        spriteA.draw(0, posX, posY, 0, 3, graphics);
                    }
                    break;
                case 119:
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        // Each particle indexes the table by its own age and disappears once its
                        // age passes the end of the table.
                        if (sprite.age < frameDelays.length) {
                            spriteA.drawMirrored(frameDelays[sprite.age], sprite.x, sprite.y, 0, 3, graphics);
                        }
                    }
                    break;
                case 120:
                    // Same as case 168: ten-step opening, then particles split by frame, with
                    // alpha choosing the row and the column advancing every two ages.
                    if (stepCounter < 10) {
                        spriteA.draw(stepCounter / 2, posX, posY, stance, 3, graphics);
                    }
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        if (sprite.frame < 2) {
                            spriteB.drawMirrored(
                                    sprite.alpha * spriteB.columns + sprite.age / 2 % spriteB.columns,
                                    sprite.x, sprite.y,
                                    0, 3, graphics
                            );
                        } else {
                            spriteC.drawMirrored(
                                    sprite.alpha * spriteC.columns + sprite.age / 2 % spriteC.columns,
                                    sprite.x, sprite.y,
                                    0, 3, graphics
                            );
                        }
                    }
                    break;
                case 121:
                    // Full-screen flash: the table entry at stepCounter / 2, clamped to the last
                    // index, is used as the fill colour, e.g. length 3 at step 8 gives index 2;
                    // the result is also left in centerX.
                    centerX = stepCounter / 2;

                    if (centerX >= frameDelays.length) {
                        centerX = frameDelays.length - 1;
                    }

                    // Fills every step for the first ten, then only on even steps, so the flash
                    // flickers as it ends.
                    if (stepCounter < 10 || stepCounter % 2 == 0) {
                        graphics.setColor(frameDelays[centerX]);
                        graphics.fillRect(SharedResource.camera.x, SharedResource.camera.y, GameScreen.screenWidth, GameScreen.screenHeight);
                    }
                    break;
                case 122:
                    // Mirrored frames advance without wrap, so the sheet must cover the whole run.
                    spriteA.drawMirrored(stepCounter / speedMultiplier, posX, posY, stance, 3, graphics);
                    break;
                case 123:
                    // Row variant, with the column advancing without wrap.
                    spriteA.drawMirrored(
                            variant * spriteA.columns + stepCounter / speedMultiplier,
                            posX, posY,
                            stance, 3, graphics
                    );
                    break;
                case 124:
                    // Table value 5 is special-cased: instead of a frame, two 30-by-21 regions
                    // from image x 0 and x 19 are drawn 15 pixels left and right of posX.
                    if (frameDelays[stepCounter] != 5) {
                        spriteA.drawMirrored(frameDelays[stepCounter], posX, posY, 0, 3, graphics);
                    } else if (spriteA.getImage() != null) {
                        graphics.drawRegion(spriteA.getImage(), 0, 0, 30, 21, 0, posX - 15, posY, 3);
                        graphics.drawRegion(spriteA.getImage(), 19, 0, 30, 21, 0, posX + 15, posY, 3);
                    }
                    break;
                case 125:
                    int drawX = posX;

                    // && binds tighter than ||, so the body shakes sideways by
                    // TrigMath.randomNonZero(3) during steps 0 to 2 and 11 to 13.
                    if (stepCounter < 3 || stepCounter > 10 && stepCounter < 14) {
                        drawX += TrigMath.randomNonZero(3);
                    }

                    spriteA.drawMirrored(frameDelays[stepCounter], drawX, posY, 0, 33, graphics);
                    break;
                case 126:
                    // heightOffset 0 or 3 picks the even frame centerX * 2, any other value the
                    // odd frame after it, e.g. centerX 2 gives 4 or 5.
                    if (heightOffset == 0 || heightOffset == 3) {
                        spriteA.draw(centerX << 1, posX / 100, posY / 100, stance, 3, graphics);
                    } else {
                        spriteA.draw((centerX << 1) + 1, posX / 100, posY / 100, stance, 3, graphics);
                    }

                    // The origin overlay shows only while centerX is 1, and centerX / 2 is then 0,
                    // so it always shows frame 0.
                    if (centerX == 1) {
                        spriteB.draw(
                                centerX / 2 % spriteB.frameCount,
                                originX, fadeTicks,
                                stance, 3, graphics
                        );
                    }

                    for (int index = 0; index < sprites.size(); ++index) {
                        MotionState motion = (MotionState) sprites.get(index);
                        // MotionState startFrame 0 animates spriteB on its frameTick, 1 draws
                        // spriteC frame 0, and other values draw nothing.
                        if (motion.startFrame == 0) {
                            spriteB.draw(
                                    motion.frameTick / 2 % spriteB.frameCount,
                                    motion.x, motion.y,
                                    stance, 3, graphics
                            );
                        }
                        if (motion.startFrame == 1) {
                            spriteC.draw(0, motion.x, motion.y, stance, 3, graphics);
                        }
                    }
                    break;
                case 127:
                    int drawY = posY;

                    // The body rises by the per-step entry from heights and stays at posY once the
                    // table runs out.
                    if (stepCounter < heights.length) {
                        drawY -= heights[stepCounter];
                    }

                    // variant % 10 of 0 to 3, or 7, holds frame centerX * 2; other values
                    // alternate with the next frame every three steps.
                    if (variant % 10 <= 3 || variant % 10 == 7) {
                        spriteA.drawMirrored(centerX << 1, posX, drawY, 0, 3, graphics);
                    } else {
                        spriteA.drawMirrored((centerX << 1) + stepCounter / 3 % 2, posX, drawY, 0, 3, graphics);
                    }
                    break;
                case 128:
                    // Even frame centerX * 2 at hundredth-scale position.
                    spriteA.draw(centerX << 1, posX / 100, posY / 100, stance, 3, graphics);
                    break;
                case 130:
                    if (target5 != null) {
                        for (int index = 0; index < sprites.size(); ++index) {
                            Sprite sprite = (Sprite) sprites.get(index);
                            // Particles are offsets from target5 and use their stored frames.
                            spriteA.drawMirrored(
                                    sprite.frame,
                                    target5.x + sprite.x, target5.y + sprite.y,
                                    0, 33, graphics
                            );
                        }
                    }
                    break;
                case 131:
                    if (target5 != null) {
                        // Loops from frame 3 onward every two steps, 4 pixels below target5.
                        spriteA.drawMirrored(3 + stepCounter / 2 % spriteA.columns, target5.x, target5.y + 4, 0, 33, graphics);
                    }
                    break;
                case 132:
                    // Variant 1 picks a random frame among the first three of its row; other
                    // variants count down one column per step, e.g. step 1 gives column 2.
                    if (variant == 1) {
                        spriteA.drawMirrored(
                                variant * spriteA.columns + TrigMath.randomBelow(3),
                                posX, posY,
                                0, 3, graphics
                        );
                    } else {
                        spriteA.drawMirrored(variant * spriteA.columns + (3 - stepCounter), posX, posY, 0, 3, graphics);
                    }
                    break;
                case 133:
                    // Pose 0 in the first two steps and from maxSteps - 2 on, e.g. maxSteps 10
                    // gives steps 0, 1, 8, 9 and 10; pose 1 otherwise.
                    int pose = 1;

                    if (stepCounter < 2 || stepCounter > maxSteps - 3) {
                        pose = 0;
                    }

                    spriteA.draw(pose, posX, posY, 0, 3, graphics);
                    break;
                case 134:
                    // Same pose timing as case 133, with a random spriteB frame from row variant
                    // added during pose 1, offset 38 left and 40 up.
                    if (stepCounter < 2 || stepCounter > maxSteps - 3) {
                        spriteA.draw(0, posX, posY, 0, 3, graphics);
                    } else {
                        spriteA.draw(1, posX, posY, 0, 3, graphics);
                        spriteB.drawMirrored(
                                variant * spriteB.columns + TrigMath.randomBelow(3),
                                posX - 38, posY - 40,
                                0, 0, graphics
                        );
                    }
                    break;
                case 136:
                    // Every entry in the row for this step is drawn at the same point, layering
                    // several frames into one image.
                    if (stepCounter < cells.length) {
                        for (int index = 0; index < cells[stepCounter].length; ++index) {
                            spriteA.drawMirrored(cells[stepCounter][index], posX, posY, 0, 3, graphics);
                        }
                    }
                    break;
                case 137:
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        // Particles animate at a quarter of their age.
                        spriteA.draw(
                                sprite.age / 4 % spriteA.frameCount,
                                sprite.x, sprite.y,
                                stance, 33, graphics
                        );
                    }
                    break;
                case 138:
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        // Each particle's frame picks a block of four frames (frame << 2), and age
                        // cycles inside it.
                        spriteA.drawMirrored(
                                (sprite.frame << 2) + sprite.age % spriteA.frameCount,
                                sprite.x, sprite.y,
                                stance, 3, graphics
                        );
                    }
                    break;
                case 139:
                    // Negative table entries leave that step blank.
                    if (frameDelays[stepCounter] >= 0) {
                        spriteA.drawMirrored(frameDelays[stepCounter], posX, posY, 0, 33, graphics);
                    }
                    break;
                case 140:
                case 167:
                    // A random start rotates the draw order: with three particles and start 1 they
                    // draw in the order 1, 2, 0, so overlapping pieces swap which one is on top.
                    int startOffset = TrigMath.randomBelow(2);

                    for (int index = 0; index < sprites.size(); ++index) {
                        int offsetX = 0;
                        int offsetY = 0;
                        int spriteIndex = index + startOffset;

                        if (spriteIndex >= sprites.size()) {
                            spriteIndex = 0;
                        }

                        Sprite sprite = (Sprite) sprites.get(spriteIndex);

                        // centerX is re-rolled for each particle and forced to 3 from maxSteps - 1
                        // on; case 140 draws frame-1 particles with spriteA, and case 167 skips
                        // them.
                        if (sprite.frame == 1) {
                            if (stepCounter > maxSteps - 2) {
                                centerX = 3;
                            } else {
                                centerX = TrigMath.randomBelow(3);
                            }
                            if (tickCount == 140) {
                                spriteA.drawMirrored(centerX, sprite.x, sprite.y, 0, 33, graphics);
                            }
                        } else {
                            if (stepCounter > maxSteps - 2) {
                                centerX = 3;
                            } else {
                                centerX = TrigMath.randomBelow(3);
                            }

                            // Case 167 shifts the other particles 10 pixels down and 10 sideways
                            // by stance; case 140 draws them with no offset.
                            if (tickCount == 167) {
                                if (stance == 0) {
                                    offsetX = 10;
                                } else if (stance == 2) {
                                    offsetX = -10;
                                }

                                offsetY = 10;
                            }

                            spriteB.drawMirrored(centerX, sprite.x + offsetX, sprite.y + offsetY, 0, 33, graphics);
                        }
                    }
                    break;
                case 141:
                    // Frames 0 to 3 cycle; 2 and 3 go through drawMirrored and 0 and 1 through
                    // drawFlipped.
                    if (stepCounter / speedMultiplier % 4 > 1) {
                        spriteA.drawMirrored(
                                stepCounter / speedMultiplier % 4,
                                posX, posY,
                                stance, 33, graphics
                        );
                    } else {
                        spriteA.drawFlipped(
                                stepCounter / speedMultiplier % 4,
                                posX, posY,
                                stance, 33, graphics
                        );
                    }
                    break;
                case 142:
                    if (stepCounter < frameDelays.length && spriteA.getImage() != null) {
                        // Table value 4 draws only the lower half of its strip frame: source y =
                        // height - height / 2, e.g. height 20 gives rows 10 to 19.
                        if (frameDelays[stepCounter] != 4) {
                            graphics.drawRegion(spriteA.getImage(), frameDelays[stepCounter] * spriteA.width, 0, spriteA.width, spriteA.height, 0, posX, posY, 33);
                        } else {
                            graphics.drawRegion(spriteA.getImage(), frameDelays[stepCounter] * spriteA.width, spriteA.height - spriteA.height / 2, spriteA.width, spriteA.height / 2, 0, posX, posY, 33);
                        }
                    }
                    break;
                case 146:
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        // Positions are at thousandth scale, and frames cycle 3, 4, 5 by age.
                        spriteA.draw(
                                3 + sprite.age % 3,
                                sprite.x / 1000, sprite.y / 1000,
                                stance, 3, graphics
                        );
                    }
                    break;
                case 147:
                    // Drawing is handed to the drawItems helper.
                    drawItems(graphics);
                    break;
                case 148:
                    spriteA.drawMirrored(0, posX, posY, 0, 3, graphics);
                    break;
                case 149:
                    spriteA.drawMirrored(
                            stepCounter / speedMultiplier % spriteA.frameCount,
                            posX, posY,
                            stance, 33, graphics
                    );
                    break;
                case 151:
                    // Row variant with a looping column.
                    spriteA.drawMirrored(
                            variant * spriteA.columns + stepCounter / speedMultiplier % spriteA.columns,
                            posX, posY,
                            stance, 3, graphics
                    );
                    break;
                case 152:
                    // The table repeats through the modulo, and negative entries leave a step
                    // blank.
                    if (frameDelays[stepCounter % frameDelays.length] >= 0) {
                        spriteA.draw(
                                frameDelays[stepCounter % frameDelays.length],
                                posX, posY,
                                stance, 33, graphics
                        );
                    }
                    break;
                case 153:
                    // The spriteB overlay is re-rolled on every render; each spriteC particle
                    // shows only when TrigMath.randomBelow(2) returns 0, and picks a random frame
                    // within its block of four.
                    spriteA.draw(centerX, posX, posY, 0, 33, graphics);
                    spriteB.draw(TrigMath.randomBelow(4), posX, posY - 4, 0, 33, graphics);
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        if (TrigMath.randomBelow(2) == 0) {
                            spriteC.drawMirrored(
                                    TrigMath.randomBelow(4) + (sprite.frame << 2),
                                    sprite.x, sprite.y,
                                    stance, 3, graphics
                            );
                        }
                    }
                    break;
                case 154:
                    // Joins particles into a closed outline, each one to the next and the last
                    // back to the first, e.g. three particles give edges 0-1, 1-2 and 2-0; the
                    // colour cycles with the step.
                    graphics.setColor(colors[stepCounter % colors.length]);
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        Sprite sprite2;

                        if (index < sprites.size() - 1) {
                            sprite2 = (Sprite) sprites.get(index + 1);
                        } else {
                            sprite2 = (Sprite) sprites.get(0);
                        }

                        graphics.drawLine(sprite.x, sprite.y, sprite2.x, sprite2.y);
                    }
                    break;
                case 155:
                    graphics.setColor(colors[stepCounter % colors.length]);
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        // Frame = age % 9 plus the step wrapped by frameCount, so particles with
                        // different ages stay out of phase.
                        spriteA.drawMirrored(
                                sprite.age % 9 + stepCounter % spriteA.frameCount,
                                sprite.x, sprite.y,
                                0, 3, graphics
                        );
                    }
                    break;
                case 156:
                    // The frame is GameCanvas.serverRegion, and fadeTicks is used as a downward
                    // offset.
                    spriteA.draw(GameCanvas.serverRegion, posX, posY + fadeTicks, stance, 33, graphics);
                    break;
                case 157:
                    // Steps 0 to 9 cycle frames 0 to 2 every two steps; from step 10 the frames
                    // count up from 3, two steps each, with no wrap.
                    if (stepCounter >= 10) {
                        spriteA.drawMirrored(3 + (stepCounter - 10) / 2, posX, posY, stance, 33, graphics);
                    } else {
                        spriteA.drawMirrored(stepCounter / 2 % 3, posX, posY, stance, 33, graphics);
                    }
                    break;
                case 158:
                    // spriteB sits near the origin for 35 steps, shifted by direction * 3.
                    if (stepCounter < 35) {
                        spriteB.draw(0, originX - direction * 3, fadeTicks + 12, stance, 33, graphics);
                    }

                    spriteA.draw(stepCounter / 3 % spriteA.frameCount, posX, posY + 5, stance, 33, graphics);
                    // For 30 steps spriteD flickers on a random frame, shifted by direction * 13
                    // and rising one pixel every eight steps.
                    if (stepCounter < 30) {
                        spriteD.draw(TrigMath.randomBelow(4), originX - direction * 13, fadeTicks + 6 - stepCounter / 8, stance, 3, graphics);
                    }

                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        if (TrigMath.randomBelow(2) == 0) {
                            spriteC.drawMirrored(
                                    TrigMath.randomBelow(4) + (sprite.frame << 2),
                                    sprite.x, sprite.y,
                                    stance, 3, graphics
                            );
                        }
                    }
                    break;
                case 160:
                    // Only particles whose visible flag is false are drawn; scaleX supplies the
                    // stance.
                    for (int index = 0; index < sprites.size(); ++index){
                        Sprite sprite = (Sprite) sprites.get(index);
                        if (!sprite.visible) {
                            spriteA.drawMirrored(
                                    variant * spriteA.columns + sprite.frame,
                                    sprite.x, sprite.y,
                                    sprite.scaleX, 3, graphics
                            );
                        }
                    }
                    break;
                case 161:
                    // Phase one holds frame centerX of row variant for 20 - frameOffset steps;
                    // phase two reads frameSpan2 columns of cells[frameIndex], e.g. frameOffset 5
                    // and frameSpan2 4 give spriteA on steps 0 to 14, columns 0 to 3 on steps 15
                    // to 18, and no body after that.
                    if (stepCounter < 20 - frameOffset) {
                        int cell = variant * spriteA.columns + centerX;

                        spriteA.drawMirrored(cell, posX, posY, 0, 3, graphics);
                    } else if (stepCounter < 20 + frameSpan2 - frameOffset) {
                        spriteB.drawMirrored(
                                variant * spriteB.columns + cells[frameIndex][stepCounter - (20 - frameOffset)],
                                posX, posY,
                                0, 3, graphics
                        );
                    }

                    // Particles are at hundredth scale and use row variant.
                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        spriteA.drawMirrored(
                                variant * spriteA.columns + sprite.frame,
                                sprite.x / 100, sprite.y / 100,
                                0, 3, graphics
                        );
                    }
                    break;
                case 162:
                    // The spriteA loop runs only on steps 116 to 164.
                    if (stepCounter > 115 && stepCounter < 165) {
                        spriteA.draw(
                                stepCounter / 3 % spriteA.columns,
                                posX / 100, posY / 100,
                                stance, 3, graphics
                        );
                    }
                    // The spriteB region grows 15 pixels per step from 30 at step 20 to 90 at step
                    // 24, then holds at 90 from step 25.
                    if (stepCounter >= 20 && stepCounter < 25) {
                        if (spriteB.getImage() != null) {
                            graphics.drawRegion(spriteB.getImage(), 0, 0, spriteB.width, 30 + (stepCounter - 20) * 15, 0, originX, fadeTicks, 33);
                        }
                    } else if (stepCounter >= 25 && spriteB.getImage() != null) {
                        graphics.drawRegion(spriteB.getImage(), 0, 0, spriteB.width, 90, 0, originX, fadeTicks, 33);
                    }
                    // spriteC loops at the origin throughout, and spriteD jitters sideways for the
                    // first 60 steps.
                    spriteC.draw(stepCounter / 3 % spriteC.columns, originX, fadeTicks + 5, stance, 33, graphics);
                    if (stepCounter < 60) {
                        spriteD.draw(0, posX + TrigMath.randomNonZero(2), posY, stance, 3, graphics);
                    }
                    break;
                case 163:
                    // Loops every three steps, 6 pixels above the origin.
                    spriteA.draw(stepCounter / 3 % spriteA.columns, originX, fadeTicks - 6, stance, 33, graphics);
                    break;
                case 165:
                    // cooldown is used as the frame, centred on pendingTarget's body.
                    spriteA.draw(cooldown, pendingTarget.x, pendingTarget.y - pendingTarget.bodyHeight / 2, 0, 3, graphics);
                    break;
                case 168:
                    // Same as case 120.
                    if (stepCounter < 10) {
                        spriteA.draw(stepCounter / 2, posX, posY, stance, 3, graphics);
                    }

                    for (int index = 0; index < sprites.size(); ++index) {
                        Sprite sprite = (Sprite) sprites.get(index);
                        if (sprite.frame < 2) {
                            spriteB.drawMirrored(
                                    sprite.alpha * spriteB.columns + sprite.age / 2 % spriteB.columns,
                                    sprite.x, sprite.y,
                                    0, 3, graphics
                            );
                        } else {
                            spriteC.drawMirrored(
                                    sprite.alpha * spriteC.columns + sprite.age / 2 % spriteC.columns,
                                    sprite.x, sprite.y,
                                    0, 3, graphics
                            );
                        }
                    }
                    break;
                case 169:
                    if (stepCounter < 10) {
                        spriteA.draw(stepCounter / 2, posX, posY, stance, 3, graphics);
                    }
                    break;
                case 172:
                    // Frames advance every three steps with no wrap.
                    spriteA.drawMirrored(stepCounter / 3, posX, posY, 0, 33, graphics);
                    break;
                case 173:
                    spriteA.draw(stepCounter / 2, posX, posY, stance, 3, graphics);
                    break;
                case 174:
                    // Loops at pendingTarget every two steps.
                    spriteA.draw(
                            stepCounter / 2 % spriteA.frameCount,
                            pendingTarget.x, pendingTarget.y,
                            0, 33, graphics
                    );
                    break;
                case 175:
                    // Like case 40 but with fixed layers: spriteD is 83 pixels below the body and
                    // spriteC is on the body, each with a random stance.
                    spriteD.draw(
                            stepCounter / 2 % spriteD.frameCount,
                            posX, posY + 73 + 10,
                            TrigMath.randomBelow(2) << 1, 33, graphics
                    );
                    spriteC.draw(0,
                            posX, posY,
                            TrigMath.randomBelow(2) << 1, 17, graphics
                            );

                    if (stepCounter % 2 == 0) {
                        spriteB.draw(0, posX, posY + 12, stance, 3, graphics);
                    }

                    spriteA.draw(3, posX, posY, stance, 3, graphics);
                    break;
                case 176:
                    // stepCounter is used directly as the frame.
                    spriteA.draw(stepCounter, posX, posY, stance, 3, graphics);
                    break;
                case 177:
                    // Same blink timing as case 79.
                    if (stepCounter > 6 || stepCounter % 2 == 0) {
                        spriteA.draw(centerX, posX, posY, 0, 3, graphics);
                    }
                    break;
                case 178:
                    // After step 15 spriteA loops 50 pixels above the target; spriteC marks the
                    // target and spriteB loops at the body.
                    if (stepCounter > 15) {
                        spriteA.draw(
                                stepCounter % spriteA.frameCount,
                                targetX, targetY - 50,
                                0, 3, graphics
                        );
                    }
                    spriteC.draw(0, targetX, targetY, 0, 3, graphics);
                    spriteB.draw(stepCounter % spriteB.frameCount, posX, posY, 0, 3, graphics);
            }
        } catch (Exception e) {
            new StringBuffer("loi End typeeff=").append(tickCount);
            // The stack trace is printed and render returns normally, dropping the rest of this
            // frame's drawing.
            e.printStackTrace();
        }
    }

}
