/*
 * Renders one visual effect per frame by switching on the inherited tickCount value, which picks
 * one of many drawing recipes built from the inherited up, down, left and right sprites, the
 * position fields and the step counter stepCount. Most recipes derive a frame or cell index from
 * stepCount, often divided by layer and wrapped by a sprite's frameCount, so the same arithmetic
 * serves looping and one-shot animations. Particle-style recipes walk the shapes list, and
 * extraShapes in one case, casting each entry to Mover, Particle or Motion and drawing it at its
 * own coordinates. Per-step tables in frameOffsets, frameSequences, heights and colors, together
 * with variant and phaseOffset, adjust a recipe, and they must be filled before render reaches a
 * recipe that reads them. Render mostly reads state, but a few recipes write lastStep, and any
 * exception is caught so one failing effect does not end the frame.
 */
package unnamed;

/**
 * Adds the per-type drawing recipes on top of Chaser, whose inherited fields (stepCount, layer,
 * posX, posY, direction, the four sprites and others) supply the timing and placement that render
 * reads.
 */
public final class ActorBehavior extends Chaser {
    /**
     * Sub-style selector read by many recipes: a flag in cases 6, 25, 27, 40, 54, 60 and 127, a
     * sprite-sheet row in 123, 151, 160 and 161, a multiplier of 3 in 66, 87 and 110, a multiplier
     * of 4 through a left shift in 108, 110 and 112, and a frame index through MathUtil.abs in 16
     * and 72.
     */
    private byte variant = 0;
    /**
     * Particle list walked by the multi-part recipes; render casts its entries to Mover, Particle
     * or Motion depending on tickCount, so an entry of another class makes the cast throw and the
     * outer handler ends that frame's drawing.
     */
    private ObjectList shapes = new ObjectList();
    /**
     * Second particle list, read only by case 54, where its Movers are drawn from downSprite at
     * half their own step rate after the shapes list has been drawn.
     */
    private ObjectList extraShapes = new ObjectList();
    /**
     * Added to the frame index in cases 13 and 23, passed as the direction argument in case 20,
     * and subtracted from the 20-step first phase of case 161, where it moves every later phase
     * boundary earlier.
     */
    private int phaseOffset = 0;
    /**
     * Row of frameSequences that case 161 plays during its second phase.
     */
    private int offsetY4 = 0;
    /**
     * Length, in steps, of case 161's second phase, which draws downSprite cells from
     * frameSequences.
     */
    private int rangeCount;
    /**
     * Actor that the target-relative recipes (69, 70, 83, 101, 130, 131) draw around, using its
     * posX, posY and bodyHeight; only cases 101, 130 and 131 check it for null first.
     */
    private Actor target;
    /**
     * When false, case 22 skips the main upSprite frame but still draws its particles.
     */
    private boolean enabled = true;
    /**
     * Per-step table of frame or cell indices for the table-driven recipes (26, 88, 91, 92, 103,
     * 119, 124, 125, 139, 142, 152); case 121 reads the same array as a list of colours instead.
     */
    private int[] frameOffsets;
    /**
     * Table of cell-index lists: case 136 draws every cell in the row for the current step, and
     * case 161 reads row offsetY4 during its second phase.
     */
    private int[][] frameSequences;
    /**
     * Per-step upward offsets subtracted from posY in case 127 while stepCount is still inside the
     * array.
     */
    private int[] heights;
    /**
     * Colour table: cases 30 and 85 give each pair of lines one entry, and cases 154 and 155 cycle
     * through it by stepCount.
     */
    private int[] colors;

    // Draws this effect according to its type.
    public final void render(Painter painter) {
        // Every recipe reaches a return or a break, and nothing follows the switch inside the try,
        // so break and return have the same effect: drawing ends for this frame.
        try {
            // tickCount holds the effect type here, so each case label is one effect recipe; any
            // value without a case falls to default and draws nothing.
            switch (tickCount) {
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
                    // Shared looping recipe: layer sets how many steps each frame is held. With
                    // layer 2 and a four-frame sprite, step 5 gives 5/2=2, and step 9 gives 4%4=0,
                    // so the animation wraps back to its first frame.
                    upSprite.drawFrame(stepCount / layer % upSprite.frameCount, posX, posY, direction, 3, painter);
                    return;
                case 2:
                    // For the first four steps a short overlay plays two frames (0,0,1,1) five
                    // pixels above the effect, while downSprite is indexed straight by stepCount
                    // with no wrap.
                    if (stepCount < 4) {
                        upSprite.drawFrame(stepCount / 2, posX, posY - 5, 0, 3, painter);
                    }
                    downSprite.drawFrame(stepCount, posX, posY, 0, 33, painter);
                    return;
                case 6:
                    // In variant 3 the particles are drawn from leftSprite in the same sheet row
                    // tempo as the main sprite, each cycling through that row by its own
                    // stepCount.
                    if (variant == 3) {
                        for (int i = 0; i < shapes.size(); i++) {
                            Mover particle = (Mover) shapes.get(i);
                            // Cell index is row times framesPerRow plus column; with four cells
                            // per row, tempo 2 and a particle at step 5, the cell is 8+1=9.
                            leftSprite.drawCell(tempo * upSprite.framesPerRow + particle.stepCount % upSprite.framesPerRow,
                                    particle.x / 100, particle.y / 100, 0, 3, painter);
                        }
                    }
                    // Positions in this recipe are held at a hundredfold scale and divided by 100
                    // to get pixels, so a posX of 1250 draws at 12.
                    upSprite.drawCell(tempo * upSprite.framesPerRow + stepCount / layer % upSprite.framesPerRow,
                            posX / 100, posY / 100, direction, 3, painter);
                    // The optional downSprite overlay gets a frame from
                    // MathUtil.randomBelow(frameCount), so it changes on each render rather than
                    // following stepCount.
                    if (downSprite != null) {
                        downSprite.drawFrame(MathUtil.randomBelow(downSprite.frameCount), posX / 100, posY / 100,
                                direction, 3, painter);
                        return;
                    }
                    break;
                case 7:
                    // Each Particle is passed to drawSprite with its lifetime value as the third
                    // argument rather than a frame computed here.
                    for (int i = 0; i < shapes.size(); i++) {
                        Particle particle = (Particle) shapes.get(i);
                        drawSprite(painter, upSprite, particle.lifetime, particle.posX, particle.posY);
                    }
                    return;
                case 9:
                case 45:
                case 52:
                case 58:
                case 65:
                case 68:
                case 170:
                    upSprite.drawFrame(stepCount / layer % upSprite.frameCount, posX, posY, direction, 33, painter);
                    return;
                case 11:
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        // Each Mover carries its own sprite, so particles in one effect may use
                        // different sheets; they share the layer divisor of the owning effect.
                        particle.sprite.drawFrame(particle.stepCount / layer % particle.sprite.frameCount, particle.x,
                                particle.y, 0, 3, painter);
                    }
                    return;
                case 13:
                    // Particle trails are drawn only when a downSprite was supplied, and before
                    // the main sprite so the main sprite is painted over them.
                    if (downSprite != null) {
                        for (int i = 0; i < shapes.size(); i++) {
                            Mover particle = (Mover) shapes.get(i);
                            downSprite.drawFrame(particle.stepCount % downSprite.frameCount, particle.x, particle.y,
                                    direction, 3, painter);
                        }
                    }
                    // The main frame and the optional leftSprite overlay stop being drawn after
                    // maxSteps, while the particles above keep drawing.
                    if (stepCount <= maxSteps) {
                        // phaseOffset shifts the start of the loop; with phaseOffset 1, a
                        // three-frame sprite and layer 1, step 0 shows frame 1 and step 2 wraps to
                        // frame 0.
                        upSprite.drawFrame((stepCount / layer + phaseOffset) % upSprite.frameCount, posX, posY,
                                direction, 3, painter);
                        if (leftSprite != null) {
                            leftSprite.drawFrame(stepCount % leftSprite.frameCount, posX, posY, direction, 3, painter);
                            return;
                        }
                    }
                    break;
                case 14:
                    // Plays only the first four steps; from step 4 on nothing is drawn.
                    if (stepCount < 4) {
                        upSprite.drawFrame(stepCount / layer, posX, posY, 0, 33, painter);
                        return;
                    }
                    break;
                case 16:
                    // abs keeps a negative variant from becoming a negative column inside row
                    // tempo.
                    upSprite.drawCell(tempo * upSprite.framesPerRow + MathUtil.abs(variant), posX, posY, direction, 3,
                            painter);
                    return;
                case 17:
                    {
                        // Frame rises with the step up to 2, is held at 2, then counts down by one
                        // every three steps once maxSteps is reached. With maxSteps 10: steps
                        // 0,1,2 show 0,1,2; steps 3 to 9 show 2; step 13 shows 1 and step 16 shows
                        // 0.
                        int frameNumber = stepCount;
                        if (stepCount >= maxSteps) {
                            frameNumber = 2 - (stepCount - maxSteps) / 3;
                        } else if (frameNumber > 2) {
                            frameNumber = 2;
                        }
                        upSprite.drawFrame(frameNumber, posX, posY, 0, 3, painter);
                        return;
                    }
                case 19:
                    // upSprite covers steps 0 to 5, and downSprite starts at step 2 with its own
                    // count starting from 0, so the two overlap for steps 2 to 5.
                    if (stepCount < 6) {
                        upSprite.drawFrame(stepCount / layer % upSprite.frameCount, posX, posY, direction, 3, painter);
                    }
                    if (stepCount > 1) {
                        downSprite.drawFrame((stepCount - 2) / layer % downSprite.frameCount, posX, posY, direction, 3,
                                painter);
                        return;
                    }
                    break;
                case 20:
                    // phaseOffset is passed in the direction slot here, so the effect's own
                    // direction field is not used.
                    upSprite.drawFrame(stepCount / layer % upSprite.frameCount, posX, posY, phaseOffset, 3, painter);
                    return;
                case 21:
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        // Each particle's width field is used directly as a frame index, giving
                        // every particle a fixed picture.
                        upSprite.drawFrame(particle.width, particle.x, particle.y, 0, 3, painter);
                    }
                    // The burst on downSprite shows only during the first six steps; the particles
                    // continue after it.
                    if (stepCount < 6) {
                        downSprite.drawFrame(stepCount / layer % downSprite.frameCount, posX, posY, direction, 3, painter);
                        return;
                    }
                    break;
                case 22:
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        downSprite.drawFrame(particle.stepCount / layer % downSprite.frameCount, particle.x, particle.y,
                                direction, 3, painter);
                    }
                    // Particles are drawn first and the main frame is layered on top only while
                    // enabled is set.
                    if (enabled) {
                        upSprite.drawFrame(stepCount / layer % upSprite.frameCount, posX, posY, direction, 3, painter);
                        return;
                    }
                    break;
                case 23:
                    // leftSprite is placed at the inherited width and height fields, used here as
                    // a second position, and only for the first six steps.
                    if (stepCount < 6) {
                        leftSprite.drawFrame((stepCount / layer + phaseOffset) % leftSprite.frameCount, width, height,
                                direction, 3, painter);
                    }
                    if (stepCount <= maxSteps) {
                        upSprite.drawFrame((stepCount / layer + phaseOffset) % upSprite.frameCount, posX, posY,
                                direction, 3, painter);
                    }
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        downSprite.drawFrame(particle.stepCount / layer % downSprite.frameCount, particle.x, particle.y,
                                direction, 3, painter);
                    }
                    return;
                case 25:
                    upSprite.drawFrame(stepCount / layer % upSprite.frameCount, posX, posY, direction, 3, painter);
                    // The main frame is drawn for every variant; only variants 1, 2 and 3 add more
                    // layers.
                    if (variant != 1 && variant != 2 && variant != 3) {
                        break;
                    }
                    // The four-step downSprite flash uses width as its x coordinate and keeps posY
                    // as its y.
                    if (stepCount < 4) {
                        downSprite.drawFrame(stepCount % downSprite.frameCount, width, posY, direction, 3, painter);
                    }
                    // Only variant 2 adds the leftSprite particles.
                    if (variant == 2) {
                        for (int i = 0; i < shapes.size(); i++) {
                            Mover particle = (Mover) shapes.get(i);
                            leftSprite.drawFrame(particle.stepCount % leftSprite.frameCount, particle.x, particle.y,
                                    direction, 3, painter);
                        }
                        return;
                    }
                    break;
                case 26:
                    // Two passes over frameOffsets, one step apart: the current entry in the
                    // effect's direction and the previous entry mirrored (direction 0 becomes 2,
                    // anything else becomes 0). With three entries, step 0 draws entry 0, step 1
                    // draws entries 1 and 0, step 3 draws only entry 2 mirrored.
                    if (stepCount < frameOffsets.length) {
                        upSprite.drawFrame(frameOffsets[stepCount], posX, posY, direction, 33, painter);
                    }
                    if (stepCount > 0 && stepCount < frameOffsets.length + 1) {
                        upSprite.drawFrame(frameOffsets[stepCount - 1], posX, posY, direction == 0 ? 2 : 0, 33, painter);
                        return;
                    }
                    break;
                case 27:
                    // The frame climbs one every two steps but is capped at variant; with variant
                    // 2, steps 0-1 show 0, steps 2-3 show 1 and steps 4 to maxSteps show 2.
                    if (stepCount <= maxSteps) {
                        int frame;
                        if ((frame = stepCount / 2) > variant) {
                            frame = variant;
                        }
                        upSprite.drawFrame(frame, posX, posY, direction, 3, painter);
                    }
                    if (variant == 2) {
                        for (int i = 0; i < shapes.size(); i++) {
                            Mover particle = (Mover) shapes.get(i);
                            downSprite.drawFrame(particle.stepCount % downSprite.frameCount, particle.x, particle.y,
                                    direction, 3, painter);
                        }
                        return;
                    }
                    break;
                case 29:
                    // The opening burst at (width, height) plays frames 0,0,1,1 in steps 0 to 3.
                    if (stepCount >= 0 && stepCount < 4) {
                        upSprite.drawFrame(stepCount / 2, width, height, direction, 3, painter);
                    }
                    // downSprite frame 0 is held from step 2 until one step before maxSteps.
                    if (stepCount < maxSteps && stepCount > 1) {
                        downSprite.drawFrame(0, posX, posY, direction, 3, painter);
                    }
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        leftSprite.drawFrame(particle.stepCount % leftSprite.frameCount, particle.x, particle.y,
                                direction, 3, painter);
                    }
                    return;
                case 30:
                    for (int i = 0; i < shapes.size(); i++) {
                        Motion line = (Motion) shapes.get(i);
                        if (line != null) {
                            int color = 0;
                            if (i / 2 < colors.length) {
                                color = colors[i / 2];
                            }
                            painter.setColor(color);
                            // Motion coordinates are kept at a thousandfold scale and divided by
                            // 1000 into pixels.
                            painter.drawLine(line.left / 1000, line.top / 1000, line.right / 1000, line.bottom / 1000);
                            // An active line gets a second copy one pixel to the right, which
                            // doubles its width.
                            if (line.active) {
                                painter.drawLine(line.left / 1000 + 1, line.top / 1000, line.right / 1000 + 1,
                                        line.bottom / 1000);
                            }
                        }
                    }
                    return;
                case 31:
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        // particle.frameCount picks the sheet: 1 selects the upSprite loop at half
                        // speed, 0 selects downSprite with width as a start offset, and any other
                        // value draws nothing.
                        if (particle.frameCount == 1) {
                            upSprite.drawCell(particle.stepCount / 2 % upSprite.frameCount, particle.x, particle.y, 0,
                                    33, painter);
                        } else if (particle.frameCount == 0) {
                            downSprite.drawCell((particle.width + particle.stepCount / 2) % downSprite.frameCount,
                                    particle.x, particle.y, 0, 3, painter);
                        }
                    }
                    return;
                case 32:
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        // The frameCount guard keeps the modulo below from dividing by zero when
                        // upSprite has no frames.
                        if (upSprite.frameCount != 0) {
                            if (particle.frameCount == 1) {
                                // Plays upSprite backwards: with four frames, half-steps 0,1,2,3
                                // map to (4-0)%4=0, (4-1)%4=3, then 2, then 1.
                                upSprite.drawCell((upSprite.frameCount - particle.stepCount / 2 % upSprite.frameCount) % upSprite.frameCount,
                                        particle.x, particle.y, 0, 33, painter);
                            } else if (particle.frameCount == 0) {
                                downSprite.drawCell((particle.width + particle.stepCount / 2) % downSprite.frameCount,
                                        particle.x, particle.y, 0, 3, painter);
                            }
                        }
                    }
                    return;
                case 35:
                    upSprite.drawFrame(stepCount / layer % upSprite.frameCount, posX, posY, direction, 3, painter);
                    return;
                case 37:
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        leftSprite.drawFrame(particle.stepCount % leftSprite.frameCount, particle.x, particle.y,
                                direction, 3, painter);
                    }
                    if (stepCount >= 0 && stepCount < 6) {
                        // The opening burst at (width, height) covers steps 0 to 5 with frames
                        // 0,0,1,1,2,2.
                        upSprite.drawFrame(stepCount / 2, width, height, direction, 3, painter);
                    }
                    if (stepCount < maxSteps && stepCount > 1) {
                        // downSprite climbs one frame every two steps, is capped at frame 2, and
                        // shows from step 2 until one step before maxSteps.
                        int frame;
                        if ((frame = stepCount / 2) > 2) {
                            frame = 2;
                        }
                        downSprite.drawFrame(frame, posX, posY, direction, 3, painter);
                        return;
                    }
                    break;
                case 38:
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        upSprite.drawFrame(particle.stepCount % upSprite.frameCount, particle.x, particle.y, direction,
                                3, painter);
                    }
                    return;
                case 39:
                    {
                        int frame;
                        if ((frame = stepCount) > 2) {
                            // From step 3 on, the frame is 2 plus the value
                            // MathUtil.randomBelow(2) returns, chosen afresh on each render.
                            frame = 2 + MathUtil.randomBelow(2);
                        }
                        upSprite.drawFrame(frame, posX, posY, direction, 3, painter);
                        return;
                    }
                case 40:
                    // downSprite and the leftSprite column are drawn on even steps only, so they
                    // flicker while upSprite frame 3 stays steady.
                    if (stepCount % 2 == 0) {
                        downSprite.drawFrame(0, posX, posY + 12, direction, 3, painter);
                    }
                    upSprite.drawFrame(3, posX, posY, direction, 3, painter);
                    if (stepCount % 2 == 0) {
                        if (variant != 1 && variant != 2) {
                            // The leftSprite cell moves 14 pixels further down per step, so at
                            // step 2 it sits at posY+12+28=posY+40.
                            leftSprite.drawCell(0, posX, posY + 12 + stepCount * 14, direction, 33, painter);
                            return;
                        }
                        // Variants 1 and 2 draw two copies 12 pixels either side of posX; variant
                        // 2 uses cell 1 on the right, variant 1 uses cell 0 on both sides.
                        leftSprite.drawCell(0, posX - 12, posY + 12 + stepCount * 14, direction, 33, painter);
                        if (variant == 2) {
                            leftSprite.drawCell(1, posX + 12, posY + 12 + stepCount * 14, direction, 33, painter);
                            return;
                        }
                        leftSprite.drawCell(0, posX + 12, posY + 12 + stepCount * 14, direction, 33, painter);
                        return;
                    }
                    break;
                case 46:
                case 159:
                    // upSprite blinks off on steps 2 and 5 (where stepCount%3 is 2) and stays on
                    // from step 6.
                    if (stepCount % 3 <= 1 || stepCount >= 6) {
                        upSprite.drawFrame(0, posX, posY, direction, 33, painter);
                    }
                    // downSprite runs from step 2 to 7, with (stepCount-2)/3 giving frame 0 for
                    // steps 2-4 and frame 1 for steps 5-7.
                    if (stepCount >= 2 && stepCount <= 7) {
                        downSprite.drawFrame((stepCount - 2) / 3, posX, posY + 5, direction, 33, painter);
                        return;
                    }
                    break;
                case 47:
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        upSprite.drawFrame(particle.stepCount / layer % upSprite.frameCount, particle.x, particle.y, 0,
                                3, painter);
                    }
                    return;
                case 48:
                case 50:
                    if (stepCount < 10) {
                        upSprite.drawFrame(stepCount / 2, posX, posY, direction, 3, painter);
                    }
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        // A particle's width value picks its sheet: below 2 draws from downSprite,
                        // 2 or more from leftSprite, both at half the particle's step rate.
                        if (particle.width < 2) {
                            downSprite.drawFrame(particle.stepCount / 2 % downSprite.frameCount, particle.x, particle.y,
                                    0, 3, painter);
                        } else {
                            leftSprite.drawFrame(particle.stepCount / 2 % leftSprite.frameCount, particle.x, particle.y,
                                    0, 3, painter);
                        }
                    }
                    return;
                case 49:
                    drawSprite(painter, upSprite, lastStep, posX, posY);
                    return;
                case 51:
                    if (stepCount < maxSteps) {
                        downSprite.drawFrame(stepCount % downSprite.frameCount, posX, posY, direction, 3, painter);
                        if (upSprite != null) {
                            upSprite.drawFrame(MathUtil.randomBelow(upSprite.frameCount), posX, posY, direction, 3,
                                    painter);
                            return;
                        }
                    }
                    break;
                case 54:
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        // Variants 1, 3, 10, 11 and 12 draw every particle with fixed frame 3;
                        // others choose a row as below.
                        if (variant != 1 && variant != 3 && variant != 10 && variant != 11 && variant != 12) {
                            // Variants 4 to 7 draw from row lastStep, variant 8 alternates rows 2
                            // and 3 by particle index, and variant 9 alternates rows lastStep and
                            // lastStep+1; other variants use the plain frame loop.
                            if (variant >= 4 && variant <= 7) {
                                upSprite.drawCell(lastStep * upSprite.framesPerRow
                                        + particle.stepCount % upSprite.framesPerRow, particle.x, particle.y, direction,
                                        3, painter);
                            } else if (variant == 8) {
                                upSprite.drawCell((2 + i % 2) * upSprite.framesPerRow
                                        + particle.stepCount % upSprite.framesPerRow, particle.x, particle.y, direction,
                                        3, painter);
                            } else if (variant == 9) {
                                upSprite.drawCell((lastStep + i % 2) * upSprite.framesPerRow
                                        + particle.stepCount % upSprite.framesPerRow, particle.x, particle.y, direction,
                                        3, painter);
                            } else {
                                upSprite.drawFrame(particle.stepCount % upSprite.frameCount, particle.x, particle.y,
                                        direction, 3, painter);
                            }
                        } else {
                            upSprite.drawFrame(3, particle.x, particle.y, direction, 3, painter);
                        }
                    }
                    if (downSprite != null) {
                        // extraShapes is drawn only when downSprite exists, after shapes, so its
                        // particles appear above them.
                        for (int i = 0; i < extraShapes.size(); i++) {
                            Mover particle = (Mover) extraShapes.get(i);
                            downSprite.drawFrame(particle.stepCount / 2 % downSprite.frameCount, particle.x, particle.y,
                                    direction, 33, painter);
                        }
                        return;
                    }
                    break;
                case 56:
                    // Steps 0-2 play frames 0-2 at (threshold, offsetY); after that the effect
                    // jumps to posX,posY and plays back down, step 3 giving frame 2, step 4 frame
                    // 1 and step 5 frame 0.
                    if (stepCount < 3) {
                        upSprite.drawFrame(stepCount, threshold, offsetY, direction, 33, painter);
                        return;
                    }
                    upSprite.drawFrame(5 - stepCount, posX, posY, direction, 33, painter);
                    return;
                case 59:
                case 107:
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        upSprite.drawFrame(particle.width, particle.x, particle.y, 0, 3, painter);
                    }
                    return;
                case 60:
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        upSprite.drawFrame(particle.width, particle.x, particle.y, 0, 3, painter);
                    }
                    if (variant == 2) {
                        // Variant 2 plays downSprite once through all its frames; other variants
                        // stop it after step 5.
                        if (stepCount < downSprite.frameCount) {
                            downSprite.drawFrame(stepCount / layer % downSprite.frameCount, posX, posY, direction, 3,
                                    painter);
                            return;
                        }
                        break;
                    }
                    if (stepCount < 6) {
                        downSprite.drawFrame(stepCount / layer % downSprite.frameCount, posX, posY, direction, 3, painter);
                        return;
                    }
                    break;
                case 62:
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        int frame = particle.width;
                        // During the last three steps before maxSteps and any later step, each
                        // particle's frame moves three on; with maxSteps 20 this starts at step
                        // 17.
                        if (stepCount > maxSteps - 4) {
                            frame += 3;
                        }
                        upSprite.drawFrame(frame, particle.x, particle.y, direction, 3, painter);
                    }
                    return;
                case 63:
                    drawCursor(painter);
                    return;
                case 64:
                    upSprite.drawFrame(stepCount / layer, posX, posY, 0, 3, painter);
                    upSprite.drawFrame(stepCount / layer, posX, posY, 2, 3, painter);
                    return;
                case 66:
                    {
                        int frame = 0;
                        // Frame 1 for the first two steps, 0 in the middle, then rising near the
                        // end: with maxSteps 10, steps 7 and 8 give 2-1=1 and steps 9 and 10 give
                        // 2.
                        if (stepCount < 2) {
                            frame = 1;
                        } else if (stepCount > maxSteps - 4) {
                            frame = 2 - (maxSteps - stepCount) / 2;
                        }
                        // Each variant owns three consecutive cells, so variant 2 uses cells 6, 7
                        // and 8.
                        upSprite.drawCell(variant * 3 + frame, posX, posY, direction, 3, painter);
                        return;
                    }
                case 69:
                case 70:
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        // Particles are anchored to the target actor, reading posX and posY from
                        // it without a null check, with each particle's y as a vertical offset and
                        // its width as the frame.
                        upSprite.drawFrame(particle.width, target.posX, target.posY + particle.y, direction, 33, painter);
                    }
                    return;
                case 72:
                    upSprite.drawFrame(MathUtil.abs(variant), posX, posY, direction, 3, painter);
                    return;
                case 73:
                    painter.setColor(0);
                    // A straight line from the effect position to (threshold, offsetY) in colour
                    // 0; case 74 draws the same line in colour -1.
                    painter.drawLine(posX, posY, threshold, offsetY);
                    return;
                case 74:
                    painter.setColor(-1);
                    painter.drawLine(posX, posY, threshold, offsetY);
                    return;
                case 75:
                case 78:
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        if (particle.width == 0) {
                            downSprite.drawFrame(particle.stepCount % downSprite.frameCount, particle.x, particle.y, 0,
                                    3, painter);
                        } else {
                            leftSprite.drawFrame(particle.stepCount % leftSprite.frameCount, particle.x, particle.y, 0,
                                    3, painter);
                        }
                    }
                    // The main sprite alternates frames 0 and 1 every two steps and keeps going
                    // until ten steps past maxSteps.
                    if (stepCount < maxSteps + 10) {
                        upSprite.drawFrame(stepCount / 2 % 2, posX, posY, 0, 3, painter);
                        return;
                    }
                    break;
                case 76:
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        if (particle.width == 0) {
                            upSprite.drawFrame(particle.stepCount % upSprite.frameCount, particle.x, particle.y, 0, 3,
                                    painter);
                        } else {
                            downSprite.drawFrame(particle.stepCount % downSprite.frameCount, particle.x, particle.y, 0,
                                    3, painter);
                        }
                    }
                    return;
                case 79:
                    // Steps 1, 3 and 5 draw nothing, giving a brief flicker before frame lastStep
                    // stays on from step 6.
                    if (stepCount <= 6 && stepCount % 2 != 0) {
                        break;
                    }
                    upSprite.drawFrame(lastStep, posX, posY, 0, 3, painter);
                    return;
                case 82:
                    // downSprite starts three frames into its loop, and the upSprite overlay adds
                    // only for steps 0 to 3.
                    downSprite.drawFrame((stepCount / layer + 3) % downSprite.frameCount, posX, posY, direction, 33,
                            painter);
                    if (stepCount < 4) {
                        upSprite.drawFrame(stepCount / layer % upSprite.frameCount, posX, posY, direction, 33, painter);
                        return;
                    }
                    break;
                case 83:
                    if (stepCount < 6) {
                        // The burst is centred halfway up the target actor's bodyHeight and shows
                        // during the first six steps.
                        downSprite.drawFrame(stepCount, target.posX, target.posY - target.bodyHeight / 2, direction, 3,
                                painter);
                    }
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        upSprite.drawFrame(particle.width, target.posX, target.posY + particle.y, direction, 33, painter);
                    }
                    return;
                case 84:
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        upSprite.drawFrame(particle.width, particle.x, particle.y, particle.frameCount, 3, painter);
                    }
                    return;
                case 85:
                    for (int i = 0; i < shapes.size(); i++) {
                        Motion line = (Motion) shapes.get(i);
                        if (line != null) {
                            // A Motion's stage picks how it is drawn: below 4 an upSprite frame, 4
                            // to 7 a downSprite frame, 8 or more a coloured line as in case 30.
                            if (line.stage < 4) {
                                upSprite.drawFrame(line.frame % upSprite.frameCount, line.left / 1000, line.top / 1000,
                                        0, 3, painter);
                            } else if (line.stage < 8) {
                                downSprite.drawFrame(line.frame % downSprite.frameCount, line.left / 1000,
                                        line.top / 1000, 0, 3, painter);
                            } else {
                                int color = 0;
                                if (i / 2 < colors.length) {
                                    color = colors[i / 2];
                                }
                                painter.setColor(color);
                                painter.drawLine(line.left / 1000, line.top / 1000, line.right / 1000,
                                        line.bottom / 1000);
                                if (line.active) {
                                    painter.drawLine(line.left / 1000 + 1, line.top / 1000, line.right / 1000 + 1,
                                            line.bottom / 1000);
                                }
                            }
                        }
                    }
                    return;
                case 87:
                    upSprite.drawFrame(variant * 3 + 2, posX / 100, posY / 100, direction, 3, painter);
                    return;
                case 88:
                    // The source region starts at frameOffsets[stepCount] times frameWidth, which
                    // treats the image as one horizontal strip of frames; nothing is drawn if the
                    // image is missing or the table has run out.
                    if (stepCount < frameOffsets.length && upSprite.getImage() != null) {
                        painter.drawRegion(upSprite.getImage(), frameOffsets[stepCount] * upSprite.frameWidth, 0,
                                upSprite.frameWidth, upSprite.frameHeight, 0, posX, posY, 33);
                        return;
                    }
                    break;
                case 91:
                case 92:
                    if (stepCount < frameOffsets.length) {
                        upSprite.drawFrame(frameOffsets[stepCount], posX, posY, direction, 3, painter);
                        return;
                    }
                    break;
                case 93:
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        upSprite.drawFrame(particle.width, particle.x, particle.y, 0, 3, painter);
                    }
                    return;
                case 96:
                    for (int i = 0; i < shapes.size(); i++) {
                        Particle particle = (Particle) shapes.get(i);
                        upSprite.drawFrame(stepCount / 3 % 3, particle.posX, particle.posY, 0, 3, painter);
                    }
                    return;
                case 97:
                    if (stepCount % 2 == 1) {
                        downSprite.drawFrame(0, posX, posY, direction, 33, painter);
                        return;
                    }
                    upSprite.drawFrame(0, posX, posY, direction, 33, painter);
                    return;
                case 98:
                    if (stepCount < 12) {
                        upSprite.drawCell(stepCount / 3, posX, posY, 0, 33, painter);
                    }
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        // Particle frames wrap at a fixed count of 5 instead of the sheet's
                        // frameCount.
                        downSprite.drawFrame(particle.stepCount % 5, particle.x, particle.y, 0, 3, painter);
                    }
                    return;
                case 99:
                    if (stepCount < 8) {
                        downSprite.drawCell(stepCount / 2, posX, posY, 0, 33, painter);
                        upSprite.drawFrame(stepCount / 2, posX, posY, 0, 33, painter);
                    }
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        leftSprite.drawFrame(particle.stepCount % 5, particle.x, particle.y, 0, 3, painter);
                    }
                    return;
                case 101:
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        // A null target skips all particles, since their x and y are offsets from
                        // the target's position.
                        if (target != null) {
                            upSprite.drawFrame(particle.stepCount, target.posX + particle.x, target.posY + particle.y, 0,
                                    3, painter);
                        }
                    }
                    return;
                case 102:
                    // Three phases: upSprite for steps 0-9, downSprite frames 0-2 looping for
                    // steps 10-25, then frames 3 and 4 alternating every two steps from step 26.
                    if (stepCount < 10) {
                        upSprite.drawFrame(stepCount / 2 % upSprite.frameCount, posX, posY, 0, 3, painter);
                        return;
                    }
                    if (stepCount < 26) {
                        downSprite.drawFrame(stepCount / 2 % 3, posX, posY, 0, 3, painter);
                        return;
                    }
                    downSprite.drawFrame(3 + stepCount / 2 % 2, posX, posY, 0, 3, painter);
                    return;
                case 103:
                    if (stepCount < frameOffsets.length && stepCount >= 0) {
                        upSprite.drawFrame(frameOffsets[stepCount], posX, posY, direction, 33, painter);
                        return;
                    }
                    break;
                case 104:
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover orb = (Mover) shapes.get(i);
                        // Orb x positions are offsets from MenuPanel2.cachedSprites.x, while y is
                        // used as stored.
                        upSprite.drawFrame(orb.stepCount, MenuPanel2.cachedSprites.x + orb.x, orb.y, 0, 3, painter);
                    }
                    return;
                case 105:
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover orb = (Mover) shapes.get(i);
                        upSprite.drawFrame(orb.width, MenuPanel2.cachedSprites.x + orb.x, orb.y, 0, 3, painter);
                    }
                    return;
                case 106:
                    upSprite.drawFrame(stepCount / 2 % upSprite.frameCount, posX, posY, 0, 33, painter);
                    return;
                case 108:
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        if (particle.frameCount != 0) {
                            // Cell index is width plus variant times four; variant 2 with width 1
                            // gives cell 9. A nonzero particle frameCount selects downSprite.
                            downSprite.drawCell(particle.width + (variant << 2), particle.x, particle.y, 0, 3, painter);
                        } else {
                            upSprite.drawCell(particle.width + (variant << 2), particle.x, particle.y, 0, 3, painter);
                        }
                    }
                    return;
                case 109:
                    upSprite.drawFrame(stepCount / layer % upSprite.frameCount, posX, posY, direction, 0, painter);
                    return;
                case 110:
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        // spriteId 1 selects downSprite with three cells per variant; other
                        // particles use upSprite with four cells per variant.
                        if (particle.spriteId == 1) {
                            downSprite.drawCell(variant * 3 + particle.width, particle.x, particle.y, 0, 3, painter);
                        } else {
                            upSprite.drawCell((variant << 2) + particle.width, particle.x, particle.y, 0, 3, painter);
                        }
                    }
                    return;
                case 111:
                    // Five upSprite copies are stacked upward, each one frameHeight higher, and
                    // each gets a new direction argument from the random value shifted left by
                    // one.
                    for (int i = 0; i < 5; i++) {
                        upSprite.drawFrame(0, posX, posY - i * upSprite.frameHeight + 5, MathUtil.randomBelow(2) << 1,
                                33, painter);
                    }
                    leftSprite.drawFrame(stepCount / 2 % leftSprite.frameCount, posX, posY + 9, 0, 33, painter);
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        downSprite.drawCell(particle.width, posX + particle.x, posY + particle.y, direction, 33, painter);
                    }
                    return;
                case 112:
                    upSprite.drawCell((variant << 2) + lastStep, posX, posY, direction, 3, painter);
                    return;
                case 113:
                    // Particles are walked from last to first, so earlier list entries are painted
                    // over later ones.
                    for (int i = shapes.size() - 1; i >= 0; i--) {
                        Mover particle = (Mover) shapes.get(i);
                        // Each particle's width picks a sheet row and its step count, slowed by
                        // three, picks the column; coordinates are at thousandfold scale.
                        downSprite.drawCell(particle.width * downSprite.framesPerRow
                                + particle.stepCount / 3 % downSprite.framesPerRow, particle.x / 1000,
                                particle.y / 1000, 0, 33, painter);
                    }
                    // The main sprite plays once at a third of the step rate and disappears when
                    // stepCount/3 reaches its frame count.
                    if (stepCount / 3 < upSprite.frameCount) {
                        upSprite.drawFrame(stepCount / 3, posX, posY, direction, 33, painter);
                        return;
                    }
                    break;
                case 115:
                    downSprite.drawFrame(0, posX, posY, 0, 33, painter);
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        upSprite.drawFrame(particle.width, particle.x, particle.y, 0, 3, painter);
                    }
                    return;
                case 116:
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        upSprite.drawFrame(particle.stepCount % upSprite.frameCount, particle.x, particle.y, 0, 3,
                                painter);
                    }
                    return;
                case 117:
                    // Only at step maxSteps-1 is frame 1 shown; at maxSteps it returns to frame 0,
                    // the same as every earlier step.
                    if (stepCount > maxSteps - 2 && stepCount <= maxSteps) {
                        upSprite.drawFrame(maxSteps - stepCount, posX, posY, 0, 3, painter);
                        return;
                    }
                    upSprite.drawFrame(0, posX, posY, 0, 3, painter);
                    return;
                case 119:
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        // frameOffsets is indexed by each particle's own step, so particles that
                        // started at different times show different frames.
                        if (particle.stepCount < frameOffsets.length) {
                            upSprite.drawCell(frameOffsets[particle.stepCount], particle.x, particle.y, 0, 3, painter);
                        }
                    }
                    return;
                case 120:
                    if (stepCount < 10) {
                        upSprite.drawFrame(stepCount / 2, posX, posY, direction, 3, painter);
                    }
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        if (particle.width < 2) {
                            downSprite.drawCell(particle.startFrame * downSprite.framesPerRow
                                    + particle.stepCount / 2 % downSprite.framesPerRow, particle.x, particle.y, 0, 3,
                                    painter);
                        } else {
                            leftSprite.drawCell(particle.startFrame * leftSprite.framesPerRow
                                    + particle.stepCount / 2 % leftSprite.framesPerRow, particle.x, particle.y, 0, 3,
                                    painter);
                        }
                    }
                    return;
                case 121:
                    // lastStep is written here, so this recipe changes shared state: it becomes
                    // the colour index, one per two steps, clamped to the last entry of
                    // frameOffsets.
                    lastStep = stepCount / 2;
                    if (lastStep >= frameOffsets.length) {
                        lastStep = frameOffsets.length - 1;
                    }
                    // From step 10 on, odd steps draw nothing, so the full-screen fill flashes.
                    if (stepCount >= 10 && stepCount % 2 != 0) {
                        break;
                    }
                    // frameOffsets holds colours here; the rectangle covers Screen.width by
                    // Screen.height from the MenuPanel2.cachedSprites position.
                    painter.setColor(frameOffsets[lastStep]);
                    painter.fillRect(MenuPanel2.cachedSprites.x, MenuPanel2.cachedSprites.y, Screen.width,
                            Screen.height);
                    return;
                case 122:
                    upSprite.drawCell(stepCount / layer, posX, posY, direction, 3, painter);
                    return;
                case 123:
                    upSprite.drawCell(variant * upSprite.framesPerRow + stepCount / layer, posX, posY, direction, 3,
                            painter);
                    return;
                case 124:
                    // An entry of 5 draws two 30 by 21 regions from the image, cut at source x 0
                    // and 19 and placed 15 pixels left and right of posX; other entries draw that
                    // cell directly.
                    if (frameOffsets[stepCount] == 5) {
                        if (upSprite.getImage() != null) {
                            painter.drawRegion(upSprite.getImage(), 0, 0, 30, 21, 0, posX - 15, posY, 3);
                            painter.drawRegion(upSprite.getImage(), 19, 0, 30, 21, 0, posX + 15, posY, 3);
                            return;
                        }
                        break;
                    }
                    upSprite.drawCell(frameOffsets[stepCount], posX, posY, 0, 3, painter);
                    return;
                case 125:
                    {
                        int drawX = posX;
                        // Horizontal jitter from MathUtil.randomOffset(3) is applied on steps 0-2
                        // and 11-13 only.
                        if (stepCount < 3 || stepCount > 10 && stepCount < 14) {
                            drawX += MathUtil.randomOffset(3);
                        }
                        upSprite.drawCell(frameOffsets[stepCount], drawX, posY, 0, 33, painter);
                        return;
                    }
                case 126:
                    // Each lastStep owns a frame pair: spanX of 0 or 3 selects the even frame, any
                    // other spanX the odd one.
                    if (spanX != 0 && spanX != 3) {
                        upSprite.drawFrame((lastStep << 1) + 1, posX / 100, posY / 100, direction, 3, painter);
                    } else {
                        upSprite.drawFrame(lastStep << 1, posX / 100, posY / 100, direction, 3, painter);
                    }
                    if (lastStep == 1) {
                        downSprite.drawFrame(lastStep / 2 % downSprite.frameCount, width, height, direction, 3, painter);
                    }
                    for (int i = 0; i < shapes.size(); i++) {
                        Particle particle = (Particle) shapes.get(i);
                        if (particle.lifetime == 0) {
                            downSprite.drawFrame(particle.age / 2 % downSprite.frameCount, particle.posX, particle.posY,
                                    direction, 3, painter);
                        }
                        if (particle.lifetime == 1) {
                            leftSprite.drawFrame(0, particle.posX, particle.posY, direction, 3, painter);
                        }
                    }
                    return;
                case 127:
                    {
                        int drawY = posY;
                        // The sprite is raised by heights[stepCount] while the step is inside the
                        // table and rests at posY afterwards.
                        if (stepCount < heights.length) {
                            drawY -= heights[stepCount];
                        }
                        // A variant whose last decimal digit is 4, 5, 6, 8 or 9 alternates between
                        // the two cells of its pair every three steps; others hold the first cell.
                        if (variant % 10 > 3 && variant % 10 != 7) {
                            upSprite.drawCell((lastStep << 1) + stepCount / 3 % 2, posX, drawY, 0, 3, painter);
                            return;
                        }
                        upSprite.drawCell(lastStep << 1, posX, drawY, 0, 3, painter);
                        return;
                    }
                case 128:
                    upSprite.drawFrame(lastStep << 1, posX / 100, posY / 100, direction, 3, painter);
                    return;
                case 130:
                    if (target != null) {
                        for (int i = 0; i < shapes.size(); i++) {
                            Mover particle = (Mover) shapes.get(i);
                            upSprite.drawCell(particle.width, target.posX + particle.x, target.posY + particle.y, 0, 33,
                                    painter);
                        }
                        return;
                    }
                    break;
                case 131:
                    if (target != null) {
                        upSprite.drawCell(3 + stepCount / 2 % upSprite.framesPerRow, target.posX, target.posY + 4, 0,
                                33, painter);
                        return;
                    }
                    break;
                case 132:
                    if (variant == 1) {
                        upSprite.drawCell(variant * upSprite.framesPerRow + MathUtil.randomBelow(3), posX, posY, 0, 3,
                                painter);
                        return;
                    }
                    upSprite.drawCell(variant * upSprite.framesPerRow + (3 - stepCount), posX, posY, 0, 3, painter);
                    return;
                case 133:
                    {
                        int frame = 1;
                        // Frame 0 for the first two steps and the last three steps before
                        // maxSteps, frame 1 in between.
                        if (stepCount < 2 || stepCount > maxSteps - 3) {
                            frame = 0;
                        }
                        upSprite.drawFrame(frame, posX, posY, 0, 3, painter);
                        return;
                    }
                case 134:
                    // In the middle window the downSprite cell row is picked by variant, its
                    // column by MathUtil.randomBelow(3), drawn at a fixed offset of -38,-40.
                    if (stepCount >= 2 && stepCount <= maxSteps - 3) {
                        upSprite.drawFrame(1, posX, posY, 0, 3, painter);
                        downSprite.drawCell(variant * downSprite.framesPerRow + MathUtil.randomBelow(3), posX - 38,
                                posY - 40, 0, 0, painter);
                        return;
                    }
                    upSprite.drawFrame(0, posX, posY, 0, 3, painter);
                    return;
                case 136:
                    if (stepCount < frameSequences.length) {
                        // Every cell listed for the current step is drawn in order at the same
                        // spot, so later entries paint over earlier ones.
                        for (int i = 0; i < frameSequences[stepCount].length; i++) {
                            upSprite.drawCell(frameSequences[stepCount][i], posX, posY, 0, 3, painter);
                        }
                        return;
                    }
                    break;
                case 137:
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        upSprite.drawFrame(particle.stepCount / 4 % upSprite.frameCount, particle.x, particle.y,
                                direction, 33, painter);
                    }
                    return;
                case 138:
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        // Each particle's width picks a block of four cells, and its step, wrapped
                        // by frameCount, is added within that block.
                        upSprite.drawCell((particle.width << 2) + particle.stepCount % upSprite.frameCount, particle.x,
                                particle.y, direction, 3, painter);
                    }
                    return;
                case 139:
                    // A negative table entry draws nothing for that step.
                    if (frameOffsets[stepCount] >= 0) {
                        upSprite.drawCell(frameOffsets[stepCount], posX, posY, 0, 33, painter);
                        return;
                    }
                    break;
                case 140:
                case 167:
                    {
                        // The random offset rotates which particle is drawn first; with offset 1
                        // and three particles the order is 1, 2, 0 because any index past the end
                        // becomes 0.
                        int offset = MathUtil.randomBelow(2);
                        for (int j = 0; j < shapes.size(); j++) {
                            int index;
                            if ((index = j + offset) >= shapes.size()) {
                                index = 0;
                            }
                            Mover particle = (Mover) shapes.get(index);
                            if (particle.width == 1) {
                                if (stepCount > maxSteps - 2) {
                                    lastStep = 3;
                                } else {
                                    lastStep = MathUtil.randomBelow(3);
                                }
                                // lastStep is reused as the cell: random during the run and fixed
                                // at 3 from step maxSteps-1. Type 140 draws width-1 particles from
                                // upSprite; type 167 skips them.
                                if (tickCount == 140) {
                                    upSprite.drawCell(lastStep, particle.x, particle.y, 0, 33, painter);
                                }
                            } else {
                                if (stepCount > maxSteps - 2) {
                                    lastStep = 3;
                                } else {
                                    lastStep = MathUtil.randomBelow(3);
                                }
                                int tx = 0;
                                int ty = 0;
                                // Type 167 shifts the downSprite cell 10 pixels down and 10 pixels
                                // sideways, right for direction 0, left for direction 2.
                                if (tickCount == 167) {
                                    if (direction == 0) {
                                        tx = 10;
                                    } else if (direction == 2) {
                                        tx = -10;
                                    }
                                    ty = 10;
                                }
                                downSprite.drawCell(lastStep, particle.x + tx, particle.y + ty, 0, 33, painter);
                            }
                        }
                        return;
                    }
                case 141:
                    // Within a four-frame cycle, frames 2 and 3 go through drawCell and frames 0
                    // and 1 through drawFrameDirect.
                    if (stepCount / layer % 4 > 1) {
                        upSprite.drawCell(stepCount / layer % 4, posX, posY, direction, 33, painter);
                        return;
                    }
                    upSprite.drawFrameDirect(stepCount / layer % 4, posX, posY, direction, 33, painter);
                    return;
                case 142:
                    if (stepCount < frameOffsets.length && upSprite.getImage() != null) {
                        // An entry of 4 draws only the lower half of that frame; with frameHeight
                        // 20 the region starts at y 10 and is 10 high.
                        if (frameOffsets[stepCount] == 4) {
                            painter.drawRegion(upSprite.getImage(), frameOffsets[stepCount] * upSprite.frameWidth,
                                    upSprite.frameHeight - upSprite.frameHeight / 2, upSprite.frameWidth,
                                    upSprite.frameHeight / 2, 0, posX, posY, 33);
                            return;
                        }
                        painter.drawRegion(upSprite.getImage(), frameOffsets[stepCount] * upSprite.frameWidth, 0,
                                upSprite.frameWidth, upSprite.frameHeight, 0, posX, posY, 33);
                        return;
                    }
                    break;
                case 146:
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        upSprite.drawFrame(3 + particle.stepCount % 3, particle.x / 1000, particle.y / 1000, direction,
                                3, painter);
                    }
                    return;
                case 147:
                    drawLayers(painter);
                    return;
                case 148:
                    upSprite.drawCell(0, posX, posY, 0, 3, painter);
                    return;
                case 149:
                    upSprite.drawCell(stepCount / layer % upSprite.frameCount, posX, posY, direction, 33, painter);
                    return;
                case 151:
                    upSprite.drawCell(variant * upSprite.framesPerRow + stepCount / layer % upSprite.framesPerRow, posX,
                            posY, direction, 3, painter);
                    return;
                case 152:
                    // The table index wraps with the step, so the pattern repeats; negative
                    // entries leave that step blank.
                    if (frameOffsets[stepCount % frameOffsets.length] >= 0) {
                        upSprite.drawFrame(frameOffsets[stepCount % frameOffsets.length], posX, posY, direction, 33,
                                painter);
                        return;
                    }
                    break;
                case 153:
                    upSprite.drawFrame(lastStep, posX, posY, 0, 33, painter);
                    downSprite.drawFrame(MathUtil.randomBelow(4), posX, posY - 4, 0, 33, painter);
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        // Each particle appears on only some renders, chosen by
                        // MathUtil.randomBelow(2), with a random cell inside its four-cell block.
                        if (MathUtil.randomBelow(2) == 0) {
                            leftSprite.drawCell(MathUtil.randomBelow(4) + (particle.width << 2), particle.x, particle.y,
                                    direction, 3, painter);
                        }
                    }
                    return;
                case 154:
                    // The colour steps through the table once per step, and each particle is
                    // joined to the next, the last one back to the first, making a closed outline:
                    // with three particles, 0-1, 1-2 and 2-0.
                    painter.setColor(colors[stepCount % colors.length]);
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        Mover next;
                        if (i < shapes.size() - 1) {
                            next = (Mover) shapes.get(i + 1);
                        } else {
                            next = (Mover) shapes.get(0);
                        }
                        painter.drawLine(particle.x, particle.y, next.x, next.y);
                    }
                    return;
                case 155:
                    painter.setColor(colors[stepCount % colors.length]);
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        // Each particle's cell adds its own step modulo 9 to the shared stepCount
                        // wrapped by frameCount.
                        upSprite.drawCell(particle.stepCount % 9 + stepCount % upSprite.frameCount, particle.x,
                                particle.y, 0, 3, painter);
                    }
                    return;
                case 156:
                    // The frame comes from MainCanvas.serverType, not from the effect's step.
                    upSprite.drawFrame(MainCanvas.serverType, posX, posY + height, direction, 33, painter);
                    return;
                case 157:
                    // Steps 0-9 loop cells 0-2, two steps each; from step 10 the cell climbs from
                    // 3 by one per two steps with no wrap.
                    if (stepCount >= 10) {
                        upSprite.drawCell(3 + (stepCount - 10) / 2, posX, posY, direction, 33, painter);
                        return;
                    }
                    upSprite.drawCell(stepCount / 2 % 3, posX, posY, direction, 33, painter);
                    return;
                case 158:
                    if (stepCount < 35) {
                        // bgColor scales horizontal offsets from width: 3 pixels per unit for the
                        // downSprite, 13 for the rightSprite flame, which also drifts up one pixel
                        // every eight steps.
                        downSprite.drawFrame(0, width - bgColor * 3, height + 12, direction, 33, painter);
                    }
                    upSprite.drawFrame(stepCount / 3 % upSprite.frameCount, posX, posY + 5, direction, 33, painter);
                    if (stepCount < 30) {
                        rightSprite.drawFrame(MathUtil.randomBelow(4), width - bgColor * 13, height + 6 - stepCount / 8,
                                direction, 3, painter);
                    }
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        if (MathUtil.randomBelow(2) == 0) {
                            leftSprite.drawCell(MathUtil.randomBelow(4) + (particle.width << 2), particle.x, particle.y,
                                    direction, 3, painter);
                        }
                    }
                    return;
                case 160:
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        // Hidden particles are skipped; the others take their cell from width
                        // inside the variant row and pass frameCount as the direction argument.
                        if (!particle.hidden) {
                            upSprite.drawCell(variant * upSprite.framesPerRow + particle.width, particle.x, particle.y,
                                    particle.frameCount, 3, painter);
                        }
                    }
                    return;
                case 161:
                    // Phase one draws the static cell until step 20-phaseOffset; phase two runs
                    // for rangeCount steps through frameSequences[offsetY4]. With phaseOffset 5
                    // and rangeCount 4, steps 0-14 are phase one and steps 15-18 read entries 0-3.
                    if (stepCount < 20 - phaseOffset) {
                        upSprite.drawCell(variant * upSprite.framesPerRow + lastStep, posX, posY, 0, 3, painter);
                    } else if (stepCount < 20 + rangeCount - phaseOffset) {
                        downSprite.drawCell(variant * downSprite.framesPerRow
                                + frameSequences[offsetY4][stepCount - (20 - phaseOffset)], posX, posY, 0, 3, painter);
                    }
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        upSprite.drawCell(variant * upSprite.framesPerRow + particle.width, particle.x / 100,
                                particle.y / 100, 0, 3, painter);
                    }
                    return;
                case 162:
                    // The upSprite loop shows only between steps 116 and 164, at
                    // hundredfold-scaled coordinates.
                    if (stepCount > 115 && stepCount < 165) {
                        upSprite.drawFrame(stepCount / 3 % upSprite.framesPerRow, posX / 100, posY / 100, direction, 3,
                                painter);
                    }
                    // The revealed height grows 15 pixels per step from 30: step 20 shows 30, step
                    // 24 shows 90, and from step 25 it stays at 90.
                    if (stepCount >= 20 && stepCount < 25) {
                        if (downSprite.getImage() != null) {
                            painter.drawRegion(downSprite.getImage(), 0, 0, downSprite.frameWidth,
                                    30 + (stepCount - 20) * 15, 0, width, height, 33);
                        }
                    } else if (stepCount >= 25 && downSprite.getImage() != null) {
                        painter.drawRegion(downSprite.getImage(), 0, 0, downSprite.frameWidth, 90, 0, width, height, 33);
                    }
                    leftSprite.drawFrame(stepCount / 3 % leftSprite.framesPerRow, width, height + 5, direction, 33,
                            painter);
                    if (stepCount < 60) {
                        rightSprite.drawFrame(0, posX + MathUtil.randomOffset(2), posY, direction, 3, painter);
                        return;
                    }
                    break;
                case 163:
                    upSprite.drawFrame(stepCount / 3 % upSprite.framesPerRow, width, height - 6, direction, 33, painter);
                    return;
                case 164:
                    // Types 164 and 166 draw nothing.
                    return;
                case 165:
                    // Drawn halfway up lastTarget's body using effectFrame, so the frame follows
                    // that field rather than stepCount.
                    upSprite.drawFrame(effectFrame, lastTarget.posX, lastTarget.posY - lastTarget.bodyHeight / 2, 0, 3,
                            painter);
                    return;
                case 166:
                    return;
                case 168:
                    if (stepCount < 10) {
                        upSprite.drawFrame(stepCount / 2, posX, posY, direction, 3, painter);
                    }
                    for (int i = 0; i < shapes.size(); i++) {
                        Mover particle = (Mover) shapes.get(i);
                        if (particle.width < 2) {
                            downSprite.drawCell(particle.startFrame * downSprite.framesPerRow
                                    + particle.stepCount / 2 % downSprite.framesPerRow, particle.x, particle.y, 0, 3,
                                    painter);
                        } else {
                            leftSprite.drawCell(particle.startFrame * leftSprite.framesPerRow
                                    + particle.stepCount / 2 % leftSprite.framesPerRow, particle.x, particle.y, 0, 3,
                                    painter);
                        }
                    }
                    return;
                case 169:
                    if (stepCount < 10) {
                        upSprite.drawFrame(stepCount / 2, posX, posY, direction, 3, painter);
                        return;
                    }
                    break;
                case 172:
                    upSprite.drawCell(stepCount / 3, posX, posY, 0, 33, painter);
                    return;
                case 173:
                    upSprite.drawFrame(stepCount / 2, posX, posY, direction, 3, painter);
                    return;
                case 174:
                    upSprite.drawFrame(stepCount / 2 % upSprite.frameCount, lastTarget.posX, lastTarget.posY, 0, 33,
                            painter);
                    return;
                case 175:
                    // Two layers get a random direction argument on each render, and downSprite
                    // shows on even steps only, under the steady upSprite frame 3.
                    rightSprite.drawFrame(stepCount / 2 % rightSprite.frameCount, posX, posY + 73 + 10,
                            MathUtil.randomBelow(2) << 1, 33, painter);
                    leftSprite.drawFrame(0, posX, posY, MathUtil.randomBelow(2) << 1, 17, painter);
                    if (stepCount % 2 == 0) {
                        downSprite.drawFrame(0, posX, posY + 12, direction, 3, painter);
                    }
                    upSprite.drawFrame(3, posX, posY, direction, 3, painter);
                    return;
                case 176:
                    upSprite.drawFrame(stepCount, posX, posY, direction, 3, painter);
                    return;
                case 177:
                    if (stepCount <= 6 && stepCount % 2 != 0) {
                        break;
                    }
                    upSprite.drawFrame(lastStep, posX, posY, 0, 3, painter);
                    return;
                case 178:
                    // The upper sprite appears 50 pixels above (threshold, offsetY) only after
                    // step 15; leftSprite sits at that point throughout.
                    if (stepCount > 15) {
                        upSprite.drawFrame(stepCount % upSprite.frameCount, threshold, offsetY - 50, 0, 3, painter);
                    }
                    leftSprite.drawFrame(0, threshold, offsetY, 0, 3, painter);
                    downSprite.drawFrame(stepCount % downSprite.frameCount, posX, posY, 0, 3, painter);
                    return;
                // Unlisted types are silently skipped.
                default:
                    return;
            }
        } catch (Exception ex) {
            new StringBuffer("loi End typeeff=").append(tickCount);
            // Any runtime failure inside a recipe, such as a null sprite, a table index out of
            // range, a failed cast or a modulo by zero frames, ends drawing for this frame, prints
            // the stack trace and returns normally to the caller.
            ex.printStackTrace();
        }
    }
}
