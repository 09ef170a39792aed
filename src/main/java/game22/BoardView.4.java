/*
 * Draws one visual effect per call to draw. The inherited tickCount selects the drawing routine,
 * and the inherited moveCounter drives the animation. Most routines work out a frame index from
 * moveCounter, weight, variant or a per-tick table, then pass it with a position to one of up to
 * four sprite layers. Multi-part effects walk bullets, whose elements are cast to SpriteState,
 * MovingPoint or Hitbox depending on the type. Some routines take positions from target, targetB
 * or MenuScreen.cachedView. The fields declared here hold per-effect tables and options that draw
 * only reads. Cases 121, 140 and 167 do overwrite the inherited unitSize while drawing.
 */
package game22;

/**
 * Position, timing and layer fields such as posX, posY, moveCounter, weight, turnDirection and
 * layerA through layerD come from PathSteerer. Only the fields declared below belong to this
 * class.
 */
public final class BoardView extends PathSteerer {
    /**
     * Sub-style selector read by many routines. For example, it caps the frame in case 27, picks
     * the frame row in cases 16, 123 and 151, and picks one of several branches in cases 54 and
     * 127.
     */
    private byte variant = 0;
    /**
     * Per-item state for multi-part effects. The routine that reads it decides the element type:
     * SpriteState in most cases, MovingPoint in 7, 96 and 126, and Hitbox in 30 and 85. A
     * mismatched element throws a ClassCastException, which the handler at the end of draw
     * catches.
     */
    private ObjectList bullets = new ObjectList();
    /**
     * Secondary item list. Only case 54 draws it, through layerB, and only when layerB is not
     * null.
     */
    private ObjectList extraItems = new ObjectList();
    /**
     * Phase offset added to the animation step in cases 13 and 23, and passed as the fourth
     * drawFrame argument in case 20. In case 161 it shortens the first phase, which lasts 20 -
     * frameIndex ticks.
     */
    private int frameIndex = 0;
    /**
     * Row of frameLinks used by the second phase of case 161.
     */
    private int index = 0;
    /**
     * Length in ticks of the second phase of case 161.
     */
    private int count;
    /**
     * Creature whose posX and posY anchor the items of cases 69, 70, 83, 101, 130 and 131. Cases
     * 101, 130 and 131 skip drawing when it is null; cases 69, 70 and 83 need it set before they
     * run.
     */
    private Creature4 target;
    /**
     * Gates the main sprite of case 22 only. When false, that case draws just its items.
     */
    private boolean active10 = true;
    /**
     * Per-tick table indexed by moveCounter in most users, with a per-item ticks index in case
     * 119. Cases 121, 139 and 152 treat its entries differently: 121 reads them as colours, and
     * 139 and 152 skip drawing for negative entries.
     */
    private int[] frameCodes;
    /**
     * Two-level table. Case 136 reads row moveCounter and draws every frame listed in it. Case 161
     * reads row index and steps through its columns during the second phase.
     */
    private int[][] frameLinks;
    /**
     * Per-tick vertical lift for case 127. The entry for the current tick is subtracted from posY
     * while moveCounter is within the array.
     */
    private int[] offsets;
    /**
     * Colour table. Cases 30 and 85 give each pair of items one entry, and cases 154 and 155 cycle
     * through it by moveCounter.
     */
    private int[] colors;

    // Paints the layers and sprites that belong to the current effect type.
    public final void draw(Painter painter) {
        // Any exception raised inside a routine is caught at the bottom, such as a null layer, a
        // failed cast, an index past a table or a modulo by a zero frameCount. The rest of that
        // routine is then skipped for this frame and draw returns normally.
        try {
            // The common animation step is moveCounter / weight % frameCount, so weight must not
            // be zero. For example, with weight 2 and frameCount 4, moveCounter 0 to 7 gives
            // frames 0,0,1,1,2,2,3,3, and then the cycle repeats.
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
                    // Shared plain looping routine for all the types listed above. Each one plays
                    // every frame of layerA in turn at the effect position.
                    layerA.drawFrame(moveCounter / weight % layerA.frameCount, posX, posY, turnDirection, 3, painter);
                    break;
                case 2:
                    // Only the first four ticks show layerA, which moves up 5 units and gives
                    // frames 0,0,1,1. layerB then steps one frame per tick with no wrap, so
                    // moveCounter must stay inside its frame range.
                    if (moveCounter < 4) {
                        layerA.drawFrame(moveCounter / 2, posX, posY - 5, 0, 3, painter);
                    }
                    layerB.drawFrame(moveCounter, posX, posY, 0, 33, painter);
                    break;
                case 6:
                    // Positions in this routine are divided by 100, so posX, posY and the item
                    // coordinates are held at a hundredfold scale. Frame numbers are spawnDelay *
                    // columns + column, which picks a block of columns frames chosen by
                    // spawnDelay.
                    if (variant == 3) {
                        for (int i = 0; i < bullets.size(); i++) {
                            SpriteState s = (SpriteState) bullets.get(i);
                            // Items are drawn on layerC, but their column arithmetic uses
                            // layerA.columns. The two layers must therefore share a column count
                            // for the frames to line up.
                            layerC.drawFrameScaled(spawnDelay * layerA.columns + s.ticks % layerA.columns, s.x / 100,
                                    s.y / 100, 0, 3, painter);
                        }
                    }
                    layerA.drawFrameScaled(spawnDelay * layerA.columns + moveCounter / weight % layerA.columns,
                            posX / 100, posY / 100, turnDirection, 3, painter);
                    // layerB is optional here. When present it shows a random frame each call,
                    // giving a flicker on top of the main sprite.
                    if (layerB != null) {
                        layerB.drawFrame(MathUtils.randomBelow(layerB.frameCount), posX / 100, posY / 100,
                                turnDirection, 3, painter);
                    }
                    break;
                case 7:
                    // Each MovingPoint passes its frameLimit as the third argument of drawLayer,
                    // next to its own position.
                    for (int i = 0; i < bullets.size(); i++) {
                        MovingPoint p = (MovingPoint) bullets.get(i);
                        drawLayer(painter, layerA, p.frameLimit, p.positionX, p.positionY);
                    }
                    break;
                case 9:
                case 45:
                case 52:
                case 58:
                case 65:
                case 68:
                case 170:
                    // Same looping formula as the first group, but the fifth drawFrame argument is
                    // 33 instead of 3.
                    layerA.drawFrame(moveCounter / weight % layerA.frameCount, posX, posY, turnDirection, 33, painter);
                    break;
                case 11:
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        // Each SpriteState carries its own drawable and tick count, so items of
                        // this type can use different layers and animate independently.
                        s.drawable.drawFrame(s.ticks / weight % s.drawable.frameCount, s.x, s.y, 0, 3, painter);
                    }
                    break;
                case 13:
                    // When layerB is present, item frames loop by item ticks alone, without the
                    // weight divisor used for the main sprite.
                    if (layerB != null) {
                        for (int i = 0; i < bullets.size(); i++) {
                            SpriteState s = (SpriteState) bullets.get(i);
                            layerB.drawFrame(s.ticks % layerB.frameCount, s.x, s.y, turnDirection, 3, painter);
                        }
                    }
                    // The main sprite and the optional layerC overlay stop once moveCounter passes
                    // maxSteps. The items above keep drawing after that.
                    if (moveCounter <= maxSteps) {
                        layerA.drawFrame((moveCounter / weight + frameIndex) % layerA.frameCount, posX, posY,
                                turnDirection, 3, painter);
                        if (layerC != null) {
                            layerC.drawFrame(moveCounter % layerC.frameCount, posX, posY, turnDirection, 3, painter);
                        }
                    }
                    break;
                case 14:
                    // Plays frames moveCounter / weight for the first four ticks only. With weight
                    // 2, that gives frames 0,0,1,1.
                    if (moveCounter < 4) {
                        layerA.drawFrame(moveCounter / weight, posX, posY, 0, 33, painter);
                    }
                    break;
                case 16:
                    // The column comes from MathUtils.frameOf(variant), and the row block from
                    // spawnDelay, as in case 6.
                    layerA.drawFrameScaled(spawnDelay * layerA.columns + MathUtils.frameOf(variant), posX, posY,
                            turnDirection, 3, painter);
                    break;
                case 17: {
                    // Frame ramps 0,1,2, holds at 2, then from maxSteps counts down one frame
                    // every three ticks. For example, with maxSteps 10: ticks 0 to 2 give 0 to 2,
                    // ticks 3 to 12 give 2, ticks 13 to 15 give 1, and ticks 16 to 18 give 0.
                    int frame = moveCounter;
                    if (moveCounter >= maxSteps) {
                        frame = 2 - (moveCounter - maxSteps) / 3;
                    } else if (frame > 2) {
                        frame = 2;
                    }
                    layerA.drawFrame(frame, posX, posY, 0, 3, painter);
                    break;
                }
                case 19:
                    // layerA plays for the first six ticks. layerB starts at tick 2 with its own
                    // frame 0, so it runs two ticks behind layerA.
                    if (moveCounter < 6) {
                        layerA.drawFrame(moveCounter / weight % layerA.frameCount, posX, posY, turnDirection, 3, painter);
                    }
                    if (moveCounter > 1) {
                        layerB.drawFrame((moveCounter - 2) / weight % layerB.frameCount, posX, posY, turnDirection, 3,
                                painter);
                    }
                    break;
                case 20:
                    // frameIndex goes in the fourth drawFrame argument here rather than
                    // turnDirection.
                    layerA.drawFrame(moveCounter / weight % layerA.frameCount, posX, posY, frameIndex, 3, painter);
                    break;
                case 21:
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        // The frame number is taken straight from each item's offsetX, so these
                        // items do not animate on their own. layerB then adds a six-tick overlay
                        // at the effect position.
                        layerA.drawFrame(s.offsetX, s.x, s.y, 0, 3, painter);
                    }
                    if (moveCounter < 6) {
                        layerB.drawFrame(moveCounter / weight % layerB.frameCount, posX, posY, turnDirection, 3, painter);
                    }
                    break;
                case 22:
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        layerB.drawFrame(s.ticks / weight % layerB.frameCount, s.x, s.y, turnDirection, 3, painter);
                    }
                    // active10 can hide the main sprite while the items carry on.
                    if (active10) {
                        layerA.drawFrame(moveCounter / weight % layerA.frameCount, posX, posY, turnDirection, 3, painter);
                    }
                    break;
                case 23:
                    // The overlay on layerC is anchored at (shiftY, routeIndex) rather than posX,
                    // posY, and it uses the same frameIndex phase as the main sprite.
                    if (moveCounter < 6) {
                        layerC.drawFrame((moveCounter / weight + frameIndex) % layerC.frameCount, shiftY, routeIndex,
                                turnDirection, 3, painter);
                    }
                    if (moveCounter <= maxSteps) {
                        layerA.drawFrame((moveCounter / weight + frameIndex) % layerA.frameCount, posX, posY,
                                turnDirection, 3, painter);
                    }
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        layerB.drawFrame(s.ticks / weight % layerB.frameCount, s.x, s.y, turnDirection, 3, painter);
                    }
                    break;
                case 25:
                    layerA.drawFrame(moveCounter / weight % layerA.frameCount, posX, posY, turnDirection, 3, painter);
                    // Variants 1, 2 and 3 add a four-tick layerB overlay at x = shiftY. Only
                    // variant 2 also draws the items on layerC.
                    if (variant == 1 || variant == 2 || variant == 3) {
                        if (moveCounter < 4) {
                            layerB.drawFrame(moveCounter % layerB.frameCount, shiftY, posY, turnDirection, 3, painter);
                        }
                        if (variant == 2) {
                            for (int i = 0; i < bullets.size(); i++) {
                                SpriteState s = (SpriteState) bullets.get(i);
                                layerC.drawFrame(s.ticks % layerC.frameCount, s.x, s.y, turnDirection, 3, painter);
                            }
                        }
                    }
                    break;
                case 26:
                    // Cross-fades two table frames. The current code is drawn with turnDirection.
                    // The previous tick's code is drawn with the fourth argument swapped: 0
                    // becomes 2, and anything else becomes 0. The second draw runs one tick
                    // longer, up to moveCounter == frameCodes.length.
                    if (moveCounter < frameCodes.length) {
                        layerA.drawFrame(frameCodes[moveCounter], posX, posY, turnDirection, 33, painter);
                    }
                    if (moveCounter > 0 && moveCounter < frameCodes.length + 1) {
                        layerA.drawFrame(frameCodes[moveCounter - 1], posX, posY, turnDirection == 0 ? 2 : 0, 33,
                                painter);
                    }
                    break;
                case 27:
                    if (moveCounter <= maxSteps) {
                        // Steps one frame every two ticks, capped at variant. With variant 2,
                        // ticks 0 to 5 give 0,0,1,1,2,2, and the frame then stays at 2 until
                        // maxSteps.
                        int frame = moveCounter / 2;
                        if (frame > variant) {
                            frame = variant;
                        }
                        layerA.drawFrame(frame, posX, posY, turnDirection, 3, painter);
                    }
                    if (variant == 2) {
                        for (int i = 0; i < bullets.size(); i++) {
                            SpriteState s = (SpriteState) bullets.get(i);
                            layerB.drawFrame(s.ticks % layerB.frameCount, s.x, s.y, turnDirection, 3, painter);
                        }
                    }
                    break;
                case 29:
                    // layerA shows frames 0 and 1 over ticks 0 to 3 at (shiftY, routeIndex).
                    // layerB holds frame 0 at the effect position from tick 2 until just before
                    // maxSteps.
                    if (moveCounter >= 0 && moveCounter < 4) {
                        layerA.drawFrame(moveCounter / 2, shiftY, routeIndex, turnDirection, 3, painter);
                    }
                    if (moveCounter < maxSteps && moveCounter > 1) {
                        layerB.drawFrame(0, posX, posY, turnDirection, 3, painter);
                    }
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        layerC.drawFrame(s.ticks % layerC.frameCount, s.x, s.y, turnDirection, 3, painter);
                    }
                    break;
                case 30:
                    // Draws each Hitbox as a line in colour colors[i / 2], so items 0 and 1 share
                    // the first entry. Items past twice the table length get colour 0. Coordinates
                    // are divided by 1000, and an active box gets a second line one unit to the
                    // right.
                    for (int i = 0; i < bullets.size(); i++) {
                        Hitbox h = (Hitbox) bullets.get(i);
                        if (h != null) {
                            int c = 0;
                            if (i / 2 < colors.length) {
                                c = colors[i / 2];
                            }
                            painter.setColor(c);
                            painter.drawLine(h.left / 1000, h.top / 1000, h.right / 1000, h.bottom / 1000);
                            if (h.active) {
                                painter.drawLine(h.left / 1000 + 1, h.top / 1000, h.right / 1000 + 1, h.bottom / 1000);
                            }
                        }
                    }
                    break;
                case 31:
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        // hitPoints chooses the layer: 1 plays layerA at half speed, and 0 plays
                        // layerB from the item's offsetX phase. Other values draw nothing.
                        if (s.hitPoints == 1) {
                            layerA.drawFrameScaled(s.ticks / 2 % layerA.frameCount, s.x, s.y, 0, 33, painter);
                        } else if (s.hitPoints == 0) {
                            layerB.drawFrameScaled((s.offsetX + s.ticks / 2) % layerB.frameCount, s.x, s.y, 0, 3,
                                    painter);
                        }
                    }
                    break;
                case 32:
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        // Only layerA.frameCount is checked for zero before the modulo.
                        // layerB.frameCount must still be non-zero for items with hitPoints 0.
                        if (layerA.frameCount != 0) {
                            if (s.hitPoints == 1) {
                                // Plays layerA backwards. With frameCount 4, ticks / 2 of 0,1,2,3
                                // gives frames 0,3,2,1. The outer modulo maps the wrap value 4
                                // back to 0.
                                layerA.drawFrameScaled((layerA.frameCount - s.ticks / 2 % layerA.frameCount) % layerA.frameCount, s.x, s.y,
                                        0, 33, painter);
                            } else if (s.hitPoints == 0) {
                                layerB.drawFrameScaled((s.offsetX + s.ticks / 2) % layerB.frameCount, s.x, s.y, 0, 3,
                                        painter);
                            }
                        }
                    }
                    break;
                case 35:
                    layerA.drawFrame(moveCounter / weight % layerA.frameCount, posX, posY, turnDirection, 3, painter);
                    break;
                case 37:
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        layerC.drawFrame(s.ticks % layerC.frameCount, s.x, s.y, turnDirection, 3, painter);
                    }
                    // layerA runs frames 0 to 2 over ticks 0 to 5 at (shiftY, routeIndex). layerB,
                    // from tick 2 to maxSteps, shows moveCounter / 2 capped at 2.
                    if (moveCounter >= 0 && moveCounter < 6) {
                        layerA.drawFrame(moveCounter / 2, shiftY, routeIndex, turnDirection, 3, painter);
                    }
                    if (moveCounter < maxSteps && moveCounter > 1) {
                        int f = moveCounter / 2;
                        if (f > 2) {
                            f = 2;
                        }
                        layerB.drawFrame(f, posX, posY, turnDirection, 3, painter);
                    }
                    break;
                case 38:
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        layerA.drawFrame(s.ticks % layerA.frameCount, s.x, s.y, turnDirection, 3, painter);
                    }
                    break;
                case 39: {
                    int f = moveCounter;
                    // After tick 2 the frame becomes 2 plus MathUtils.randomBelow(2), picked fresh
                    // on each call.
                    if (f > 2) {
                        f = 2 + MathUtils.randomBelow(2);
                    }
                    layerA.drawFrame(f, posX, posY, turnDirection, 3, painter);
                    break;
                }
                case 40:
                    // layerB is drawn 12 units below on even ticks only, so it blinks. The layerC
                    // parts move down 14 units per tick: at moveCounter 4 they sit 12 + 56 = 68
                    // units below posY.
                    if (moveCounter % 2 == 0) {
                        layerB.drawFrame(0, posX, posY + 12, turnDirection, 3, painter);
                    }
                    layerA.drawFrame(3, posX, posY, turnDirection, 3, painter);
                    if (moveCounter % 2 == 0) {
                        // Variants 1 and 2 draw two layerC parts 12 units either side of posX.
                        // Variant 2 uses frame 1 for the right-hand one. Any other variant draws a
                        // single centred part.
                        if (variant == 1 || variant == 2) {
                            layerC.drawFrameScaled(0, posX - 12, posY + 12 + moveCounter * 14, turnDirection, 33,
                                    painter);
                            if (variant == 2) {
                                layerC.drawFrameScaled(1, posX + 12, posY + 12 + moveCounter * 14, turnDirection, 33,
                                        painter);
                            } else {
                                layerC.drawFrameScaled(0, posX + 12, posY + 12 + moveCounter * 14, turnDirection, 33,
                                        painter);
                            }
                        } else {
                            layerC.drawFrameScaled(0, posX, posY + 12 + moveCounter * 14, turnDirection, 33, painter);
                        }
                    }
                    break;
                case 46:
                case 159:
                    // layerA is hidden on ticks 2 and 5, because moveCounter % 3 == 2 there, and
                    // shown on every tick from 6 on. layerB covers ticks 2 to 7, with frame
                    // (moveCounter - 2) / 3 giving 0,0,0,1,1,1.
                    if (moveCounter % 3 <= 1 || moveCounter >= 6) {
                        layerA.drawFrame(0, posX, posY, turnDirection, 33, painter);
                    }
                    if (moveCounter >= 2 && moveCounter <= 7) {
                        layerB.drawFrame((moveCounter - 2) / 3, posX, posY + 5, turnDirection, 33, painter);
                    }
                    break;
                case 47:
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        layerA.drawFrame(s.ticks / weight % layerA.frameCount, s.x, s.y, 0, 3, painter);
                    }
                    break;
                case 48:
                case 50:
                    if (moveCounter < 10) {
                        layerA.drawFrame(moveCounter / 2, posX, posY, turnDirection, 3, painter);
                    }
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        // Items with offsetX 0 or 1 use layerB, and larger values use layerC. Both
                        // play at half speed.
                        if (s.offsetX < 2) {
                            layerB.drawFrame(s.ticks / 2 % layerB.frameCount, s.x, s.y, 0, 3, painter);
                        } else {
                            layerC.drawFrame(s.ticks / 2 % layerC.frameCount, s.x, s.y, 0, 3, painter);
                        }
                    }
                    break;
                case 49:
                    // unitSize goes in as the third argument of drawLayer, in place of the
                    // frameLimit used by case 7.
                    drawLayer(painter, layerA, unitSize, posX, posY);
                    break;
                case 51:
                    // layerA is optional and shows a random frame each call over the stepping
                    // layerB frame. Both stop at maxSteps.
                    if (moveCounter < maxSteps) {
                        layerB.drawFrame(moveCounter % layerB.frameCount, posX, posY, turnDirection, 3, painter);
                        if (layerA != null) {
                            layerA.drawFrame(MathUtils.randomBelow(layerA.frameCount), posX, posY, turnDirection, 3,
                                    painter);
                        }
                    }
                    break;
                case 54:
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        // Variants 1, 3, 10, 11 and 12 draw every item with fixed frame 3.
                        // Variants 4 to 7 pick the row block from unitSize. Variant 8 alternates
                        // rows 2 and 3 by item parity. Variant 9 alternates rows unitSize and
                        // unitSize + 1. Any other variant loops the whole layer.
                        if (variant != 1 && variant != 3 && variant != 10 && variant != 11 && variant != 12) {
                            if (variant >= 4 && variant <= 7) {
                                layerA.drawFrameScaled(unitSize * layerA.columns + s.ticks % layerA.columns, s.x, s.y,
                                        turnDirection, 3, painter);
                            } else if (variant == 8) {
                                layerA.drawFrameScaled((2 + i % 2) * layerA.columns + s.ticks % layerA.columns, s.x,
                                        s.y, turnDirection, 3, painter);
                            } else if (variant == 9) {
                                layerA.drawFrameScaled((unitSize + i % 2) * layerA.columns + s.ticks % layerA.columns,
                                        s.x, s.y, turnDirection, 3, painter);
                            } else {
                                layerA.drawFrame(s.ticks % layerA.frameCount, s.x, s.y, turnDirection, 3, painter);
                            }
                        } else {
                            layerA.drawFrame(3, s.x, s.y, turnDirection, 3, painter);
                        }
                    }
                    if (layerB != null) {
                        for (int i = 0; i < extraItems.size(); i++) {
                            SpriteState s = (SpriteState) extraItems.get(i);
                            layerB.drawFrame(s.ticks / 2 % layerB.frameCount, s.x, s.y, turnDirection, 33, painter);
                        }
                    }
                    break;
                case 56:
                    // Ticks 0 to 2 draw frames 0 to 2 at (minDistance, boundX). Later ticks draw
                    // frame 5 - moveCounter at the effect position, giving 2, 1 and 0 on ticks 3,
                    // 4 and 5.
                    if (moveCounter < 3) {
                        layerA.drawFrame(moveCounter, minDistance, boundX, turnDirection, 33, painter);
                    } else {
                        layerA.drawFrame(5 - moveCounter, posX, posY, turnDirection, 33, painter);
                    }
                    break;
                case 59:
                case 107:
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        layerA.drawFrame(s.offsetX, s.x, s.y, 0, 3, painter);
                    }
                    break;
                case 60:
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        layerA.drawFrame(s.offsetX, s.x, s.y, 0, 3, painter);
                    }
                    // Variant 2 lets layerB run through its frames while moveCounter stays below
                    // layerB.frameCount. Other variants show it for the first six ticks only.
                    if (variant == 2) {
                        if (moveCounter < layerB.frameCount) {
                            layerB.drawFrame(moveCounter / weight % layerB.frameCount, posX, posY, turnDirection, 3,
                                    painter);
                        }
                    } else if (moveCounter < 6) {
                        layerB.drawFrame(moveCounter / weight % layerB.frameCount, posX, posY, turnDirection, 3,
                                painter);
                    }
                    break;
                case 62:
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        int frame = s.offsetX;
                        // During the last three ticks before maxSteps and after it, each item's
                        // frame moves three frames further into layerA. With maxSteps 20 this
                        // starts at moveCounter 17.
                        if (moveCounter > maxSteps - 4) {
                            frame += 3;
                        }
                        layerA.drawFrame(frame, s.x, s.y, turnDirection, 3, painter);
                    }
                    break;
                case 63:
                    drawMarker(painter);
                    break;
                case 64:
                    // The same frame is drawn twice, once with fourth argument 0 and once with 2,
                    // with no modulo. moveCounter / weight must stay below layerA.frameCount.
                    layerA.drawFrame(moveCounter / weight, posX, posY, 0, 3, painter);
                    layerA.drawFrame(moveCounter / weight, posX, posY, 2, 3, painter);
                    break;
                case 66: {
                    int dy = 0;
                    // dy is 1 on the first two ticks and 0 in the middle. Near the end it is 2 -
                    // (maxSteps - moveCounter) / 2. With maxSteps 20, ticks 17 and 18 give 1, and
                    // tick 19 onward gives 2. The frame is variant * 3 + dy.
                    if (moveCounter < 2) {
                        dy = 1;
                    } else if (moveCounter > maxSteps - 4) {
                        dy = 2 - (maxSteps - moveCounter) / 2;
                    }
                    layerA.drawFrameScaled(variant * 3 + dy, posX, posY, turnDirection, 3, painter);
                    break;
                }
                case 69:
                case 70:
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        // Items sit at target's x, offset vertically by their own y, so the column
                        // follows target as it moves.
                        layerA.drawFrame(s.offsetX, target.posX, target.posY + s.y, turnDirection, 33, painter);
                    }
                    break;
                case 72:
                    layerA.drawFrame(MathUtils.frameOf(variant), posX, posY, turnDirection, 3, painter);
                    break;
                case 73:
                    // Draws a plain line from the effect position to (minDistance, boundX). Case
                    // 74 does the same with colour -1 instead of 0.
                    painter.setColor(0);
                    painter.drawLine(posX, posY, minDistance, boundX);
                    break;
                case 74:
                    painter.setColor(-1);
                    painter.drawLine(posX, posY, minDistance, boundX);
                    break;
                case 75:
                case 78:
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        // offsetX 0 selects layerB, and any other value selects layerC. The layerA
                        // sprite alternates frames 0 and 1 every two ticks until maxSteps + 10.
                        if (s.offsetX == 0) {
                            layerB.drawFrame(s.ticks % layerB.frameCount, s.x, s.y, 0, 3, painter);
                        } else {
                            layerC.drawFrame(s.ticks % layerC.frameCount, s.x, s.y, 0, 3, painter);
                        }
                    }
                    if (moveCounter < maxSteps + 10) {
                        layerA.drawFrame(moveCounter / 2 % 2, posX, posY, 0, 3, painter);
                    }
                    break;
                case 76:
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        if (s.offsetX == 0) {
                            layerA.drawFrame(s.ticks % layerA.frameCount, s.x, s.y, 0, 3, painter);
                        } else {
                            layerB.drawFrame(s.ticks % layerB.frameCount, s.x, s.y, 0, 3, painter);
                        }
                    }
                    break;
                case 79:
                    // Blinks during the first six ticks, drawing only on even ones, then stays
                    // visible from tick 7. The frame is fixed at unitSize.
                    if (moveCounter > 6 || moveCounter % 2 == 0) {
                        layerA.drawFrame(unitSize, posX, posY, 0, 3, painter);
                    }
                    break;
                case 82:
                    // layerB is offset three frames ahead of layerA's phase. layerA only overlays
                    // it for the first four ticks.
                    layerB.drawFrame((moveCounter / weight + 3) % layerB.frameCount, posX, posY, turnDirection, 33,
                            painter);
                    if (moveCounter < 4) {
                        layerA.drawFrame(moveCounter / weight % layerA.frameCount, posX, posY, turnDirection, 33,
                                painter);
                    }
                    break;
                case 83:
                    if (moveCounter < 6) {
                        // The six-tick layerB burst is centred half of target's height above
                        // target's posY. The items are then stacked on target as in case 69.
                        layerB.drawFrame(moveCounter, target.posX, target.posY - target.height / 2, turnDirection, 3,
                                painter);
                    }
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        layerA.drawFrame(s.offsetX, target.posX, target.posY + s.y, turnDirection, 33, painter);
                    }
                    break;
                case 84:
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        // hitPoints is passed as the fourth drawFrame argument here, so each item
                        // can be drawn with its own setting.
                        layerA.drawFrame(s.offsetX, s.x, s.y, s.hitPoints, 3, painter);
                    }
                    break;
                case 85:
                    for (int i = 0; i < bullets.size(); i++) {
                        Hitbox h = (Hitbox) bullets.get(i);
                        if (h != null) {
                            // A Hitbox's duration picks its look. Below 4 it shows a layerA frame,
                            // below 8 a layerB frame, and from 8 on a coloured line as in case 30.
                            // Frames are drawn at the box's left and top divided by 1000.
                            if (h.duration < 4) {
                                layerA.drawFrame(h.frames % layerA.frameCount, h.left / 1000, h.top / 1000, 0, 3,
                                        painter);
                            } else if (h.duration < 8) {
                                layerB.drawFrame(h.frames % layerB.frameCount, h.left / 1000, h.top / 1000, 0, 3,
                                        painter);
                            } else {
                                int c = 0;
                                if (i / 2 < colors.length) {
                                    c = colors[i / 2];
                                }
                                painter.setColor(c);
                                painter.drawLine(h.left / 1000, h.top / 1000, h.right / 1000, h.bottom / 1000);
                                if (h.active) {
                                    painter.drawLine(h.left / 1000 + 1, h.top / 1000, h.right / 1000 + 1,
                                            h.bottom / 1000);
                                }
                            }
                        }
                    }
                    break;
                case 87:
                    // Fixed frame 2 inside the three-frame block for variant, at a position
                    // divided by 100.
                    layerA.drawFrame(variant * 3 + 2, posX / 100, posY / 100, turnDirection, 3, painter);
                    break;
                case 88:
                    // Cuts the source region by hand: x = frameCodes[moveCounter] * width, and the
                    // full frame height. This needs layerA's image to hold its frames side by side
                    // in one row.
                    if (moveCounter < frameCodes.length && layerA.getImage() != null) {
                        painter.drawRegion(layerA.getImage(), frameCodes[moveCounter] * layerA.width, 0, layerA.width,
                                layerA.height, 0, posX, posY, 33);
                    }
                    break;
                case 91:
                case 92:
                    if (moveCounter < frameCodes.length) {
                        layerA.drawFrame(frameCodes[moveCounter], posX, posY, turnDirection, 3, painter);
                    }
                    break;
                case 93:
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        layerA.drawFrame(s.offsetX, s.x, s.y, 0, 3, painter);
                    }
                    break;
                case 96:
                    for (int i = 0; i < bullets.size(); i++) {
                        MovingPoint p = (MovingPoint) bullets.get(i);
                        // Every point shares the same frame, moveCounter / 3 % 3, so the points
                        // animate together.
                        layerA.drawFrame(moveCounter / 3 % 3, p.positionX, p.positionY, 0, 3, painter);
                    }
                    break;
                case 97:
                    // Alternates between layerA and layerB frame 0 on each tick.
                    if (moveCounter % 2 == 1) {
                        layerB.drawFrame(0, posX, posY, turnDirection, 33, painter);
                    } else {
                        layerA.drawFrame(0, posX, posY, turnDirection, 33, painter);
                    }
                    break;
                case 98:
                    // layerA runs frames 0 to 3 over the first 12 ticks. Item frames wrap at a
                    // fixed 5 rather than at the layer's frameCount.
                    if (moveCounter < 12) {
                        layerA.drawFrameScaled(moveCounter / 3, posX, posY, 0, 33, painter);
                    }
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        layerB.drawFrame(s.ticks % 5, s.x, s.y, 0, 3, painter);
                    }
                    break;
                case 99:
                    if (moveCounter < 8) {
                        layerB.drawFrameScaled(moveCounter / 2, posX, posY, 0, 33, painter);
                        layerA.drawFrame(moveCounter / 2, posX, posY, 0, 33, painter);
                    }
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        layerC.drawFrame(s.ticks % 5, s.x, s.y, 0, 3, painter);
                    }
                    break;
                case 101:
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        // The null check on target is repeated for each item, so with no target
                        // the loop draws nothing.
                        if (target != null) {
                            layerA.drawFrame(s.ticks, target.posX + s.x, target.posY + s.y, 0, 3, painter);
                        }
                    }
                    break;
                case 102:
                    // Three phases: layerA on ticks 0 to 9; layerB frames 0 to 2 cycling every two
                    // ticks on ticks 10 to 25; then layerB frames 3 and 4 alternating from tick
                    // 26.
                    if (moveCounter < 10) {
                        layerA.drawFrame(moveCounter / 2 % layerA.frameCount, posX, posY, 0, 3, painter);
                    } else if (moveCounter < 26) {
                        layerB.drawFrame(moveCounter / 2 % 3, posX, posY, 0, 3, painter);
                    } else {
                        layerB.drawFrame(3 + moveCounter / 2 % 2, posX, posY, 0, 3, painter);
                    }
                    break;
                case 103:
                    if (moveCounter < frameCodes.length && moveCounter >= 0) {
                        layerA.drawFrame(frameCodes[moveCounter], posX, posY, turnDirection, 33, painter);
                    }
                    break;
                case 104:
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        // Item x is added to MenuScreen.cachedView.tickCount, while item y is used
                        // as stored.
                        layerA.drawFrame(s.ticks, MenuScreen.cachedView.tickCount + s.x, s.y, 0, 3, painter);
                    }
                    break;
                case 105:
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        layerA.drawFrame(s.offsetX, MenuScreen.cachedView.tickCount + s.x, s.y, 0, 3, painter);
                    }
                    break;
                case 106:
                    layerA.drawFrame(moveCounter / 2 % layerA.frameCount, posX, posY, 0, 33, painter);
                    break;
                case 108:
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        if (s.hitPoints != 0) {
                            // Each variant owns a block of four frames (variant << 2 is variant *
                            // 4). The item's offsetX picks the frame inside the block, and
                            // non-zero hitPoints switch to layerB.
                            layerB.drawFrameScaled(s.offsetX + (variant << 2), s.x, s.y, 0, 3, painter);
                        } else {
                            layerA.drawFrameScaled(s.offsetX + (variant << 2), s.x, s.y, 0, 3, painter);
                        }
                    }
                    break;
                case 109:
                    layerA.drawFrame(moveCounter / weight % layerA.frameCount, posX, posY, turnDirection, 0, painter);
                    break;
                case 110:
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        // Items with cooldown 1 use layerB with three-frame blocks, variant * 3.
                        // Others use layerA with four-frame blocks, variant * 4.
                        if (s.cooldown == 1) {
                            layerB.drawFrameScaled(variant * 3 + s.offsetX, s.x, s.y, 0, 3, painter);
                        } else {
                            layerA.drawFrameScaled((variant << 2) + s.offsetX, s.x, s.y, 0, 3, painter);
                        }
                    }
                    break;
                case 111:
                    // Stacks five copies of frame 0 upward, each layerA.height higher. Each copy
                    // gets its own random fourth argument: randomBelow(2) shifted left by one.
                    for (int i = 0; i < 5; i++) {
                        layerA.drawFrame(0, posX, posY - i * layerA.height + 5, MathUtils.randomBelow(2) << 1, 33,
                                painter);
                    }
                    layerC.drawFrame(moveCounter / 2 % layerC.frameCount, posX, posY + 9, 0, 33, painter);
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        layerB.drawFrameScaled(s.offsetX, posX + s.x, posY + s.y, turnDirection, 33, painter);
                    }
                    break;
                case 112:
                    layerA.drawFrameScaled((variant << 2) + unitSize, posX, posY, turnDirection, 3, painter);
                    break;
                case 113:
                    // Walks the items from last to first, so item 0 is drawn after all the others.
                    // Item positions are divided by 1000, and the row block comes from offsetX.
                    for (int i = bullets.size() - 1; i >= 0; i--) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        layerB.drawFrameScaled(s.offsetX * layerB.columns + s.ticks / 3 % layerB.columns, s.x / 1000,
                                s.y / 1000, 0, 33, painter);
                    }
                    // The layerA frame advances every three ticks and stops once moveCounter / 3
                    // reaches frameCount.
                    if (moveCounter / 3 < layerA.frameCount) {
                        layerA.drawFrame(moveCounter / 3, posX, posY, turnDirection, 33, painter);
                    }
                    break;
                case 115:
                    layerB.drawFrame(0, posX, posY, 0, 33, painter);
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        layerA.drawFrame(s.offsetX, s.x, s.y, 0, 3, painter);
                    }
                    break;
                case 116:
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        layerA.drawFrame(s.ticks % layerA.frameCount, s.x, s.y, 0, 3, painter);
                    }
                    break;
                case 117:
                    // Frame 1 shows only at moveCounter == maxSteps - 1, and frame 0 on every
                    // other tick, including maxSteps itself.
                    if (moveCounter > maxSteps - 2 && moveCounter <= maxSteps) {
                        layerA.drawFrame(maxSteps - moveCounter, posX, posY, 0, 3, painter);
                    } else {
                        layerA.drawFrame(0, posX, posY, 0, 3, painter);
                    }
                    break;
                case 119:
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        // Each item indexes the table by its own ticks and stops drawing once it
                        // runs past the end.
                        if (s.ticks < frameCodes.length) {
                            layerA.drawFrameScaled(frameCodes[s.ticks], s.x, s.y, 0, 3, painter);
                        }
                    }
                    break;
                case 120:
                    if (moveCounter < 10) {
                        layerA.drawFrame(moveCounter / 2, posX, posY, turnDirection, 3, painter);
                    }
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        // As in case 48, but with scaled frames and a row chosen per item by
                        // rangeValue.
                        if (s.offsetX < 2) {
                            layerB.drawFrameScaled(s.rangeValue * layerB.columns + s.ticks / 2 % layerB.columns, s.x,
                                    s.y, 0, 3, painter);
                        } else {
                            layerC.drawFrameScaled(s.rangeValue * layerC.columns + s.ticks / 2 % layerC.columns, s.x,
                                    s.y, 0, 3, painter);
                        }
                    }
                    break;
                case 121:
                    // Writes the inherited unitSize: moveCounter / 2, capped at the last table
                    // index. frameCodes holds colours here. The fill starts at
                    // MenuScreen.cachedView.tickCount and startX and spans the screen size. From
                    // tick 10 it only fills on even ticks.
                    unitSize = moveCounter / 2;
                    if (unitSize >= frameCodes.length) {
                        unitSize = frameCodes.length - 1;
                    }
                    if (moveCounter < 10 || moveCounter % 2 == 0) {
                        painter.setColor(frameCodes[unitSize]);
                        painter.fillRect(MenuScreen.cachedView.tickCount, MenuScreen.cachedView.startX,
                                GameCanvas.screenWidth, GameCanvas.screenHeight);
                    }
                    break;
                case 122:
                    // No modulo here, so moveCounter / weight must stay within layerA's frames.
                    layerA.drawFrameScaled(moveCounter / weight, posX, posY, turnDirection, 3, painter);
                    break;
                case 123:
                    layerA.drawFrameScaled(variant * layerA.columns + moveCounter / weight, posX, posY, turnDirection,
                            3, painter);
                    break;
                case 124:
                    // The table entry for the current tick must exist, since moveCounter is not
                    // range-checked here. Code 5 is drawn as two 30 by 21 regions from source x 0
                    // and 19, placed 15 units either side of posX.
                    if (frameCodes[moveCounter] == 5) {
                        if (layerA.getImage() != null) {
                            painter.drawRegion(layerA.getImage(), 0, 0, 30, 21, 0, posX - 15, posY, 3);
                            painter.drawRegion(layerA.getImage(), 19, 0, 30, 21, 0, posX + 15, posY, 3);
                        }
                    } else {
                        layerA.drawFrameScaled(frameCodes[moveCounter], posX, posY, 0, 3, painter);
                    }
                    break;
                case 125: {
                    int dx = posX;
                    // On ticks 0 to 2 and 11 to 13 the x position is jittered by
                    // MathUtils.randomSigned(3), shaking the frame.
                    if (moveCounter < 3 || moveCounter > 10 && moveCounter < 14) {
                        dx += MathUtils.randomSigned(3);
                    }
                    layerA.drawFrameScaled(frameCodes[moveCounter], dx, posY, 0, 33, painter);
                    break;
                }
                case 126:
                    // Frames come in pairs per unitSize: routeLength 0 or 3 uses the even frame,
                    // anything else the odd one. With unitSize 2 that is frame 4 or 5. Positions
                    // are divided by 100.
                    if (routeLength != 0 && routeLength != 3) {
                        layerA.drawFrame((unitSize << 1) + 1, posX / 100, posY / 100, turnDirection, 3, painter);
                    } else {
                        layerA.drawFrame(unitSize << 1, posX / 100, posY / 100, turnDirection, 3, painter);
                    }
                    // A layerB overlay at (shiftY, routeIndex) is drawn only when unitSize is 1.
                    if (unitSize == 1) {
                        layerB.drawFrame(unitSize / 2 % layerB.frameCount, shiftY, routeIndex, turnDirection, 3,
                                painter);
                    }
                    for (int i = 0; i < bullets.size(); i++) {
                        MovingPoint p = (MovingPoint) bullets.get(i);
                        // A point's frameLimit picks its look: 0 animates on layerB from its own
                        // frameIndex, 1 shows layerC frame 0, and other values draw nothing.
                        if (p.frameLimit == 0) {
                            layerB.drawFrame(p.frameIndex / 2 % layerB.frameCount, p.positionX, p.positionY,
                                    turnDirection, 3, painter);
                        }
                        if (p.frameLimit == 1) {
                            layerC.drawFrame(0, p.positionX, p.positionY, turnDirection, 3, painter);
                        }
                    }
                    break;
                case 127: {
                    int ay = posY;
                    // Lifts the sprite by the table entry for this tick while one exists. Variants
                    // whose last decimal digit is 4, 5, 6, 8 or 9 alternate the pair of frames
                    // every three ticks. For example, variant 14 animates and variant 17 holds the
                    // even frame.
                    if (moveCounter < offsets.length) {
                        ay -= offsets[moveCounter];
                    }
                    if (variant % 10 > 3 && variant % 10 != 7) {
                        layerA.drawFrameScaled((unitSize << 1) + moveCounter / 3 % 2, posX, ay, 0, 3, painter);
                    } else {
                        layerA.drawFrameScaled(unitSize << 1, posX, ay, 0, 3, painter);
                    }
                    break;
                }
                case 128:
                    layerA.drawFrame(unitSize << 1, posX / 100, posY / 100, turnDirection, 3, painter);
                    break;
                case 130:
                    // Items are placed relative to target, with their x and y as offsets.
                    if (target != null) {
                        for (int i = 0; i < bullets.size(); i++) {
                            SpriteState s = (SpriteState) bullets.get(i);
                            layerA.drawFrameScaled(s.offsetX, target.posX + s.x, target.posY + s.y, 0, 33, painter);
                        }
                    }
                    break;
                case 131:
                    if (target != null) {
                        // Starts three frames into layerA, cycling over layerA.columns frames
                        // every two ticks, 4 units below target's position.
                        layerA.drawFrameScaled(3 + moveCounter / 2 % layerA.columns, target.posX, target.posY + 4, 0,
                                33, painter);
                    }
                    break;
                case 132:
                    // Variant 1 picks one of three columns at random in its row. Other variants
                    // count the column down as 3 - moveCounter, which reaches 0 at tick 3.
                    if (variant == 1) {
                        layerA.drawFrameScaled(variant * layerA.columns + MathUtils.randomBelow(3), posX, posY, 0, 3,
                                painter);
                    } else {
                        layerA.drawFrameScaled(variant * layerA.columns + (3 - moveCounter), posX, posY, 0, 3, painter);
                    }
                    break;
                case 133: {
                    // Frame 1 is held from tick 2 to maxSteps - 3, with frame 0 before and after.
                    // With maxSteps 10: ticks 0 and 1 give 0, ticks 2 to 7 give 1, and tick 8
                    // onward gives 0.
                    int f = 1;
                    if (moveCounter < 2 || moveCounter > maxSteps - 3) {
                        f = 0;
                    }
                    layerA.drawFrame(f, posX, posY, 0, 3, painter);
                    break;
                }
                case 134:
                    // In the same window as case 133, it also draws a random layerB column from
                    // the variant's row, offset by (-38, -40), with fifth argument 0.
                    if (moveCounter >= 2 && moveCounter <= maxSteps - 3) {
                        layerA.drawFrame(1, posX, posY, 0, 3, painter);
                        layerB.drawFrameScaled(variant * layerB.columns + MathUtils.randomBelow(3), posX - 38,
                                posY - 40, 0, 0, painter);
                    } else {
                        layerA.drawFrame(0, posX, posY, 0, 3, painter);
                    }
                    break;
                case 136:
                    // Draws every frame listed in the row for this tick on top of one another.
                    // Rows may differ in length.
                    if (moveCounter < frameLinks.length) {
                        for (int i = 0; i < frameLinks[moveCounter].length; i++) {
                            layerA.drawFrameScaled(frameLinks[moveCounter][i], posX, posY, 0, 3, painter);
                        }
                    }
                    break;
                case 137:
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        layerA.drawFrame(s.ticks / 4 % layerA.frameCount, s.x, s.y, turnDirection, 33, painter);
                    }
                    break;
                case 138:
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        // Frame is offsetX * 4 plus ticks modulo the full frameCount. The ticks
                        // part can therefore run past a four-frame block when frameCount is larger
                        // than 4.
                        layerA.drawFrameScaled((s.offsetX << 2) + s.ticks % layerA.frameCount, s.x, s.y, turnDirection,
                                3, painter);
                    }
                    break;
                case 139:
                    // The table entry must exist for this tick. Negative entries leave the tick
                    // blank.
                    if (frameCodes[moveCounter] >= 0) {
                        layerA.drawFrameScaled(frameCodes[moveCounter], posX, posY, 0, 33, painter);
                    }
                    break;
                case 140:
                case 167: {
                    // Start the pass at a random item, wrapping back to the first one.
                    int start = MathUtils.randomBelow(2);
                    for (int i = 0; i < bullets.size(); i++) {
                        int n = i + start;
                        // The wrap only folds the single out-of-range index back to 0. With start
                        // 1 and three items, the order is 1, 2, 0.
                        if (n >= bullets.size()) {
                            n = 0;
                        }
                        SpriteState s = (SpriteState) bullets.get(n);
                        // Both branches write the inherited unitSize: 3 in the last two ticks,
                        // otherwise a random value. In type 167, items with offsetX 1 change
                        // unitSize but are not drawn.
                        if (s.offsetX == 1) {
                            if (moveCounter > maxSteps - 2) {
                                unitSize = 3;
                            } else {
                                unitSize = MathUtils.randomBelow(3);
                            }
                            if (tickCount == 140) {
                                layerA.drawFrameScaled(unitSize, s.x, s.y, 0, 33, painter);
                            }
                        } else {
                            if (moveCounter > maxSteps - 2) {
                                unitSize = 3;
                            } else {
                                unitSize = MathUtils.randomBelow(3);
                            }
                            int dx = 0;
                            int dy = 0;
                            // Type 167 shifts the other items 10 units down, and 10 units right or
                            // left for turnDirection 0 or 2. Type 140 draws them unshifted.
                            if (tickCount == 167) {
                                if (turnDirection == 0) {
                                    dx = 10;
                                } else if (turnDirection == 2) {
                                    dx = -10;
                                }
                                dy = 10;
                            }
                            layerB.drawFrameScaled(unitSize, s.x + dx, s.y + dy, 0, 33, painter);
                        }
                    }
                    break;
                }
                case 141:
                    // Steps 2 and 3 of the four-step cycle use drawFrameScaled, and steps 0 and 1
                    // use drawFrameAlt.
                    if (moveCounter / weight % 4 > 1) {
                        layerA.drawFrameScaled(moveCounter / weight % 4, posX, posY, turnDirection, 33, painter);
                    } else {
                        layerA.drawFrameAlt(moveCounter / weight % 4, posX, posY, turnDirection, 33, painter);
                    }
                    break;
                case 142:
                    if (moveCounter < frameCodes.length && layerA.getImage() != null) {
                        // Table code 4 draws only the lower half of its frame. With height 21, the
                        // source starts at y 11 and is 10 rows tall.
                        if (frameCodes[moveCounter] == 4) {
                            painter.drawRegion(layerA.getImage(), frameCodes[moveCounter] * layerA.width,
                                    layerA.height - layerA.height / 2, layerA.width, layerA.height / 2, 0, posX, posY,
                                    33);
                        } else {
                            painter.drawRegion(layerA.getImage(), frameCodes[moveCounter] * layerA.width, 0,
                                    layerA.width, layerA.height, 0, posX, posY, 33);
                        }
                    }
                    break;
                case 146:
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        // Frames 3 to 5 cycle per item, at positions divided by 1000.
                        layerA.drawFrame(3 + s.ticks % 3, s.x / 1000, s.y / 1000, turnDirection, 3, painter);
                    }
                    break;
                case 147:
                    drawSprites(painter);
                    break;
                case 148:
                    layerA.drawFrameScaled(0, posX, posY, 0, 3, painter);
                    break;
                case 149:
                    layerA.drawFrameScaled(moveCounter / weight % layerA.frameCount, posX, posY, turnDirection, 33,
                            painter);
                    break;
                case 151:
                    layerA.drawFrameScaled(variant * layerA.columns + moveCounter / weight % layerA.columns, posX,
                            posY, turnDirection, 3, painter);
                    break;
                case 152:
                    // The table is indexed modulo its length, so it loops for as long as the
                    // effect runs. Negative entries are skipped.
                    if (frameCodes[moveCounter % frameCodes.length] >= 0) {
                        layerA.drawFrame(frameCodes[moveCounter % frameCodes.length], posX, posY, turnDirection, 33,
                                painter);
                    }
                    break;
                case 153:
                    layerA.drawFrame(unitSize, posX, posY, 0, 33, painter);
                    // Each item is drawn on about half the calls, chosen at random per item, with
                    // a random frame from its four-frame block.
                    layerB.drawFrame(MathUtils.randomBelow(4), posX, posY - 4, 0, 33, painter);
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        if (MathUtils.randomBelow(2) == 0) {
                            layerC.drawFrameScaled(MathUtils.randomBelow(4) + (s.offsetX << 2), s.x, s.y,
                                    turnDirection, 3, painter);
                        }
                    }
                    break;
                case 154:
                    // Links each item to the next and the last back to the first, giving a closed
                    // outline. The colour cycles through colors by tick. A single item produces a
                    // line from itself to itself.
                    painter.setColor(colors[moveCounter % colors.length]);
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        SpriteState n;
                        if (i < bullets.size() - 1) {
                            n = (SpriteState) bullets.get(i + 1);
                        } else {
                            n = (SpriteState) bullets.get(0);
                        }
                        painter.drawLine(s.x, s.y, n.x, n.y);
                    }
                    break;
                case 155:
                    painter.setColor(colors[moveCounter % colors.length]);
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        // Sets a cycling colour but draws frames, offset by both the item's ticks
                        // modulo 9 and moveCounter.
                        layerA.drawFrameScaled(s.ticks % 9 + moveCounter % layerA.frameCount, s.x, s.y, 0, 3, painter);
                    }
                    break;
                case 156:
                    // The frame number comes from MainCanvas.frameTick, and routeIndex is used as
                    // a vertical offset.
                    layerA.drawFrame(MainCanvas.frameTick, posX, posY + routeIndex, turnDirection, 33, painter);
                    break;
                case 157:
                    // Frames 0 to 2 cycle every two ticks for the first ten ticks. From tick 10
                    // the frame climbs one step per two ticks from 3.
                    if (moveCounter >= 10) {
                        layerA.drawFrameScaled(3 + (moveCounter - 10) / 2, posX, posY, turnDirection, 33, painter);
                    } else {
                        layerA.drawFrameScaled(moveCounter / 2 % 3, posX, posY, turnDirection, 33, painter);
                    }
                    break;
                case 158:
                    if (moveCounter < 35) {
                        // Parts anchored at (shiftY, routeIndex) shift sideways by facing: 3 units
                        // per step for layerB and 13 for layerD. layerD rises one unit every eight
                        // ticks and stops at tick 30.
                        layerB.drawFrame(0, shiftY - facing * 3, routeIndex + 12, turnDirection, 33, painter);
                    }
                    layerA.drawFrame(moveCounter / 3 % layerA.frameCount, posX, posY + 5, turnDirection, 33, painter);
                    if (moveCounter < 30) {
                        layerD.drawFrame(MathUtils.randomBelow(4), shiftY - facing * 13, routeIndex + 6 - moveCounter / 8,
                                turnDirection, 3, painter);
                    }
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        if (MathUtils.randomBelow(2) == 0) {
                            layerC.drawFrameScaled(MathUtils.randomBelow(4) + (s.offsetX << 2), s.x, s.y,
                                    turnDirection, 3, painter);
                        }
                    }
                    break;
                case 160:
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        // Only items whose visible flag is false are drawn. Each uses its
                        // hitPoints as the fourth drawFrame argument.
                        if (!s.visible) {
                            layerA.drawFrameScaled(variant * layerA.columns + s.offsetX, s.x, s.y, s.hitPoints, 3,
                                    painter);
                        }
                    }
                    break;
                case 161:
                    // First phase: 20 - frameIndex ticks of the unitSize frame. Second phase:
                    // count ticks stepping along frameLinks[index]. With frameIndex 5 and count 4,
                    // ticks 0 to 14 use layerA, ticks 15 to 18 use columns 0 to 3, and later ticks
                    // show only the items.
                    if (moveCounter < 20 - frameIndex) {
                        layerA.drawFrameScaled(variant * layerA.columns + unitSize, posX, posY, 0, 3, painter);
                    } else if (moveCounter < 20 + count - frameIndex) {
                        layerB.drawFrameScaled(
                                variant * layerB.columns + frameLinks[index][moveCounter - (20 - frameIndex)], posX,
                                posY, 0, 3, painter);
                    }
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        layerA.drawFrameScaled(variant * layerA.columns + s.offsetX, s.x / 100, s.y / 100, 0, 3,
                                painter);
                    }
                    break;
                case 162:
                    // layerA is drawn only for ticks 116 to 164, at positions divided by 100.
                    if (moveCounter > 115 && moveCounter < 165) {
                        layerA.drawFrame(moveCounter / 3 % layerA.columns, posX / 100, posY / 100, turnDirection, 3,
                                painter);
                    }
                    // The layerB region grows 15 rows per tick from 30 at tick 20 to 90 at tick
                    // 24, then stays at 90 from tick 25.
                    if (moveCounter >= 20 && moveCounter < 25) {
                        if (layerB.getImage() != null) {
                            painter.drawRegion(layerB.getImage(), 0, 0, layerB.width, 30 + (moveCounter - 20) * 15, 0,
                                    shiftY, routeIndex, 33);
                        }
                    } else if (moveCounter >= 25 && layerB.getImage() != null) {
                        painter.drawRegion(layerB.getImage(), 0, 0, layerB.width, 90, 0, shiftY, routeIndex, 33);
                    }
                    layerC.drawFrame(moveCounter / 3 % layerC.columns, shiftY, routeIndex + 5, turnDirection, 33,
                            painter);
                    // layerD is jittered sideways by MathUtils.randomSigned(2) for the first 60
                    // ticks.
                    if (moveCounter < 60) {
                        layerD.drawFrame(0, posX + MathUtils.randomSigned(2), posY, turnDirection, 3, painter);
                    }
                    break;
                case 163:
                    layerA.drawFrame(moveCounter / 3 % layerA.columns, shiftY, routeIndex - 6, turnDirection, 33,
                            painter);
                    break;
                // Types 164 and 166, like any type without a case, draw nothing.
                case 164:
                    break;
                case 165:
                    // Uses the inherited offsetX as the frame number, drawn half of targetB's
                    // height above its posY.
                    layerA.drawFrame(offsetX, targetB.posX, targetB.posY - targetB.height / 2, 0, 3, painter);
                    break;
                case 166:
                    break;
                case 168:
                    if (moveCounter < 10) {
                        layerA.drawFrame(moveCounter / 2, posX, posY, turnDirection, 3, painter);
                    }
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState s = (SpriteState) bullets.get(i);
                        if (s.offsetX < 2) {
                            layerB.drawFrameScaled(s.rangeValue * layerB.columns + s.ticks / 2 % layerB.columns, s.x,
                                    s.y, 0, 3, painter);
                        } else {
                            layerC.drawFrameScaled(s.rangeValue * layerC.columns + s.ticks / 2 % layerC.columns, s.x,
                                    s.y, 0, 3, painter);
                        }
                    }
                    break;
                case 169:
                    if (moveCounter < 10) {
                        layerA.drawFrame(moveCounter / 2, posX, posY, turnDirection, 3, painter);
                    }
                    break;
                case 172:
                    layerA.drawFrameScaled(moveCounter / 3, posX, posY, 0, 33, painter);
                    break;
                case 173:
                    layerA.drawFrame(moveCounter / 2, posX, posY, turnDirection, 3, painter);
                    break;
                case 174:
                    layerA.drawFrame(moveCounter / 2 % layerA.frameCount, targetB.posX, targetB.posY, 0, 33, painter);
                    break;
                case 175:
                    // Draws layerD 83 units below posY. layerD and layerC each get a random fourth
                    // argument per call. layerB blinks on even ticks, and layerA shows fixed frame
                    // 3 on top.
                    layerD.drawFrame(moveCounter / 2 % layerD.frameCount, posX, posY + 73 + 10,
                            MathUtils.randomBelow(2) << 1, 33, painter);
                    layerC.drawFrame(0, posX, posY, MathUtils.randomBelow(2) << 1, 17, painter);
                    if (moveCounter % 2 == 0) {
                        layerB.drawFrame(0, posX, posY + 12, turnDirection, 3, painter);
                    }
                    layerA.drawFrame(3, posX, posY, turnDirection, 3, painter);
                    break;
                case 176:
                    // Steps one frame per tick with no modulo, so moveCounter must stay within
                    // layerA's frames.
                    layerA.drawFrame(moveCounter, posX, posY, turnDirection, 3, painter);
                    break;
                case 177:
                    if (moveCounter > 6 || moveCounter % 2 == 0) {
                        layerA.drawFrame(unitSize, posX, posY, 0, 3, painter);
                    }
                    break;
                case 178:
                    // From tick 16, layerA loops 50 units above (minDistance, boundX). layerC
                    // marks that point every tick, and layerB loops at the effect position.
                    if (moveCounter > 15) {
                        layerA.drawFrame(moveCounter % layerA.frameCount, minDistance, boundX - 50, 0, 3, painter);
                    }
                    layerC.drawFrame(0, minDistance, boundX, 0, 3, painter);
                    layerB.drawFrame(moveCounter % layerB.frameCount, posX, posY, 0, 3, painter);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            new StringBuffer("loi End typeeff=").append(tickCount);
            e.printStackTrace();
        }
    }
}
