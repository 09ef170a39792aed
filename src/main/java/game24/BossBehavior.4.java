/*
 * Renders one visual effect per call, choosing among many drawing recipes by the numeric effect
 * type held in tickCount. Every recipe works from the same shared state: the frame strips lineA to
 * lineD, the tick counter moveCount, the effect position posX/posY, the flip value side, and this
 * class's per-effect data (level, pattern, frameSets, trail, palette and the item lists). Recipes
 * that show many pieces walk objects, casting each entry to the item class that effect stores
 * (Particle2, Particle or Mover). draw only reads this state, apart from cases 121, 140 and 167,
 * which write sweepAngle. Any exception raised while drawing is caught at the end, so a bad effect
 * never escapes draw.
 */
package game24;

public final class BossBehavior extends Steering {
    /**
     * Variant selector for the current effect. Depending on the case it picks a frame row (level *
     * stride), caps a frame index (case 27), or chooses between branches (cases 25, 40, 54, 60,
     * 127). Cases 16 and 72 pass it through MathUtil.abs, so a negative byte value picks the same
     * frame as its positive counterpart.
     */
    private byte level = 0;
    /**
     * Items of a multi-piece effect. The class of the stored entries depends on the effect type:
     * most cases cast to Particle2, cases 7, 96 and 126 cast to Particle, and cases 30 and 85 cast
     * to Mover. An entry of the wrong class makes the cast throw, and the catch at the end of draw
     * absorbs that.
     */
    private ObjectList objects = new ObjectList();
    /**
     * Second item layer, read inside draw by case 54, which draws these entries with lineB on top
     * of the main items.
     */
    private ObjectList extraParticles = new ObjectList();
    /**
     * Used in several roles: a frame offset added to the tick-based frame in cases 13 and 23, the
     * transform value in case 20, and in case 161 the number of ticks by which the first phase is
     * shortened.
     */
    private int difficulty = 0;
    /**
     * Row index into frameSets that case 161 uses to pick which frame sequence its second phase
     * plays.
     */
    private int offsetY3 = 0;
    /**
     * Length in ticks of the second phase of case 161, the window in which lineB plays a frameSets
     * row.
     */
    private int extraCount;
    /**
     * Character whose position anchors the drawing in cases 69, 70, 83, 101, 130 and 131; item
     * coordinates are then read as offsets from it. Cases 101, 130 and 131 skip drawing while it
     * is null; 69, 70 and 83 dereference it directly.
     */
    private Character target7;
    /**
     * When false, case 22 draws only its items and leaves out the main lineA sprite.
     */
    private boolean active = true;
    /**
     * Per-tick table. In most cases an entry is a frame index looked up by moveCount (or by an
     * item's tickCount in case 119); negative entries mean no frame in cases 139 and 152, and in
     * case 124 the value 5 triggers a special two-piece draw. Case 121 uses its entries as colours
     * instead.
     */
    private int[] pattern;
    /**
     * Per-tick lists of frame indices. Case 136 draws every frame listed in frameSets[moveCount]
     * layered in order; case 161 reads one row, frameSets[offsetY3], as a sequence played one
     * entry per tick.
     */
    private int[][] frameSets;
    /**
     * Per-tick vertical offsets for case 127; entry moveCount is subtracted from posY, so positive
     * values lift the sprite, and once moveCount passes the table end no offset applies.
     */
    private int[] trail;
    /**
     * Colour table. Cases 30 and 85 give each pair of Mover items one entry (index i / 2) and fall
     * back to colour 0 past the end; cases 154 and 155 cycle through it with moveCount %
     * palette.length.
     */
    private int[] palette;

    /**
     * Draws this effect according to its type.
     */
    public final void draw(Painter painter) {
        // Any exception from a recipe (a bad cast, an index outside pattern or frameSets, a null
        // strip) ends the draw for this call and is reported by the catch below.
        try {
            // tickCount is the effect type here, not a time counter; each label is one recipe, and
            // types with no label fall to the default and draw nothing.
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
                case 35:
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
                    // Plain looping animation: each frame lasts direction ticks and the strip
                    // wraps. With direction 2 and a 4-frame strip, moveCount 9 gives 9 / 2 = 4,
                    // and 4 % 4 = 0, back to the first frame.
                    lineA.drawFrame(moveCount / direction % lineA.frameCount, posX, posY, side, 3, painter);
                    break;

                case 2:
                    // A burst of lineA plays only during the first 4 ticks, two ticks per frame
                    // (frames 0 and 1), drawn 5 pixels above the effect point.
                    if (moveCount < 4)
                        lineA.drawFrame(moveCount / 2, posX, posY - 5, 0, 3, painter);
                    // lineB is indexed by moveCount without wrapping, so the effect relies on
                    // moveCount staying below lineB's frame count.
                    lineB.drawFrame(moveCount, posX, posY, 0, 33, painter);
                    break;

                case 6:
                    // Level 3 adds trailing items drawn from lineC, each using row ticksLeft and
                    // its own tickCount as column.
                    if (level == 3) {
                        for (int i = 0; i < objects.size(); i++) {
                            Particle2 item = (Particle2) objects.get(i);
                            // Frame index is row * stride + column. With ticksLeft 1, stride 4 and
                            // item tickCount 6, the frame is 4 + 6 % 4 = 6. Item coordinates are
                            // stored in hundredths of a pixel, hence the division by 100.
                            lineC.drawFrameScaled(ticksLeft * lineA.stride + item.tickCount % lineA.stride,
                                    item.posX / 100, item.posY / 100, 0, 3, painter);
                        }
                    }
                    // The main sprite uses the same row and column scheme as the items, also from
                    // coordinates in hundredths.
                    lineA.drawFrameScaled(ticksLeft * lineA.stride + moveCount / direction % lineA.stride, posX / 100,
                            posY / 100, side, 3, painter);
                    // A random frame each call makes this layer flicker rather than animate in
                    // order.
                    if (lineB != null)
                        lineB.drawFrame(MathUtil.randomBelow(lineB.frameCount), posX / 100, posY / 100, side, 3, painter);
                    break;

                case 7:
                    for (int i = 0; i < objects.size(); i++) {
                        Particle item = (Particle) objects.get(i);
                        // Each Particle passes its life value as the frame selector together with
                        // its own x and y to renderFrame.
                        renderFrame(painter, lineA, item.life, item.x, item.y);
                    }
                    break;

                case 9:
                case 45:
                case 52:
                case 58:
                case 65:
                case 68:
                case 170:
                    // Same looping formula as the first group of types; these types differ from it
                    // only in the anchor value passed to drawFrame.
                    lineA.drawFrame(moveCount / direction % lineA.frameCount, posX, posY, side, 33, painter);
                    break;

                case 11:
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item;
                        (item = (Particle2) objects.get(i)).renderer.drawFrame(item.tickCount / direction % item.renderer.frameCount, item.posX, item.posY, 0, 3, painter);
                    }
                    break;

                case 13:
                    // lineB is optional here; with no strip the items are simply not drawn.
                    if (lineB != null) {
                        for (int i = 0; i < objects.size(); i++) {
                            Particle2 item = (Particle2) objects.get(i);
                            lineB.drawFrame(item.tickCount % lineB.frameCount, item.posX, item.posY, side, 3, painter);
                        }
                    }
                    // The main sprite disappears once moveCount passes speed; difficulty shifts
                    // where in the strip the animation starts.
                    if (moveCount <= speed) {
                        lineA.drawFrame((moveCount / direction + difficulty) % lineA.frameCount, posX, posY, side, 3, painter);
                        // lineC is an optional overlay on the main sprite, looping one frame per
                        // tick.
                        if (lineC != null)
                            lineC.drawFrame(moveCount % lineC.frameCount, posX, posY, side, 3, painter);
                    }
                    break;

                case 14:
                    // Plays four ticks of lineA at direction ticks per frame, with no wrap, then
                    // draws nothing.
                    if (moveCount < 4)
                        lineA.drawFrame(moveCount / direction, posX, posY, 0, 33, painter);
                    break;

                case 16:
                    // Row ticksLeft of a stride-wide sheet, column |level|; the position is in
                    // whole pixels here, unlike cases 6 and 87.
                    lineA.drawFrameScaled((ticksLeft * lineA.stride) + MathUtil.abs(level), posX, posY, side, 3, painter);
                    break;

                case 17: {
                    // Builds up to frame 2, holds there, then counts back down after speed. With
                    // speed 10: moveCount 1 gives frame 1, moveCount 5 is capped to 2, moveCount
                    // 13 gives 2 - 3 / 3 = 1, and moveCount 16 gives 0.
                    int frame = moveCount;
                    if (moveCount >= speed)
                        frame = 2 - (moveCount - speed) / 3;
                    else if (frame > 2)
                        frame = 2;
                    lineA.drawFrame(frame, posX, posY, 0, 3, painter);
                    break;
                }

                case 19:
                    // lineA plays only in the first 6 ticks; lineB starts from moveCount 2, so the
                    // two strips overlap for ticks 2 to 5.
                    if (moveCount < 6)
                        lineA.drawFrame(moveCount / direction % lineA.frameCount, posX, posY, side, 3, painter);
                    if (moveCount > 1)
                        lineB.drawFrame((moveCount - 2) / direction % lineB.frameCount, posX, posY, side, 3, painter);
                    break;

                case 20:
                    // difficulty is passed where other cases pass side, so this effect's
                    // orientation is fixed by difficulty rather than by the facing.
                    lineA.drawFrame(moveCount / direction % lineA.frameCount, posX, posY, difficulty, 3, painter);
                    break;

                case 21:
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item = (Particle2) objects.get(i);
                        // alpha is used directly as the frame index for each item, so items stay
                        // on a fixed frame chosen elsewhere.
                        lineA.drawFrame(item.alpha, item.posX, item.posY, 0, 3, painter);
                    }

                    if (moveCount < 6)
                        lineB.drawFrame(moveCount / direction % lineB.frameCount, posX, posY, side, 3, painter);
                    break;

                case 22:
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item = (Particle2) objects.get(i);
                        lineB.drawFrame(item.tickCount / direction % lineB.frameCount, item.posX, item.posY, side, 3, painter);
                    }
                    // The main sprite draws only while active is true; the items keep animating
                    // either way.
                    if (active)
                        lineA.drawFrame(moveCount / direction % lineA.frameCount, posX, posY, side, 3, painter);
                    break;

                case 23:
                    // lineC is drawn at a second point (turns, wait) during the first 6 ticks, the
                    // main sprite at posX/posY until moveCount passes speed, and the lineB items
                    // after both, so they sit on top.
                    if (moveCount < 6)
                        lineC.drawFrame((moveCount / direction + difficulty) % lineC.frameCount, turns, wait, side, 3, painter);
                    if (moveCount <= speed)
                        lineA.drawFrame((moveCount / direction + difficulty) % lineA.frameCount, posX, posY, side, 3, painter);
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item = (Particle2) objects.get(i);
                        lineB.drawFrame(item.tickCount / direction % lineB.frameCount, item.posX, item.posY, side, 3, painter);
                    }
                    break;

                case 25:
                    lineA.drawFrame(moveCount / direction % lineA.frameCount, posX, posY, side, 3, painter);
                    // Only levels 1 to 3 add layers beyond the base sprite; every other level
                    // stops here.
                    if (level != 1 && level != 2 && level != 3)
                        break;
                    if (moveCount < 4)
                        lineB.drawFrame(moveCount % lineB.frameCount, turns, posY, side, 3, painter);
                    if (level == 2) {
                        for (int i = 0; i < objects.size(); i++) {
                            Particle2 item = (Particle2) objects.get(i);
                            lineC.drawFrame(item.tickCount % lineC.frameCount, item.posX, item.posY, side, 3, painter);
                        }
                    }
                    break;

                case 26:
                    // Draws the current pattern frame with the effect's own facing.
                    if (moveCount < pattern.length)
                        lineA.drawFrame(pattern[moveCount], posX, posY, side, 33, painter);
                    // Also redraws the previous tick's frame mirrored (side 0 becomes 2, anything
                    // else becomes 0), giving a trailing reflected copy; at moveCount equal to
                    // pattern.length only this trailing copy remains.
                    if (moveCount > 0 && moveCount < pattern.length + 1)
                        lineA.drawFrame(pattern[moveCount - 1], posX, posY, side != 0 ? 0 : 2, 33, painter);
                    break;

                case 27:
                    if (moveCount <= speed) {
                        int frameIndex = (moveCount / 2);
                        // Two ticks per frame but never beyond frame level: with level 1,
                        // moveCount 6 would give 3 and is cut to 1.
                        if (frameIndex > level)
                            frameIndex = level;
                        lineA.drawFrame(frameIndex, posX, posY, side, 3, painter);
                    }
                    if (level == 2) {
                        for (int i = 0; i < objects.size(); i++) {
                            Particle2 item = (Particle2) objects.get(i);
                            lineB.drawFrame(item.tickCount % lineB.frameCount, item.posX, item.posY, side, 3, painter);
                        }
                    }
                    break;

                case 29:
                    // First 4 ticks play frames 0 and 1 of lineA at the second point (turns,
                    // wait); lineB frame 0 holds at the main point from tick 2 until speed.
                    if (moveCount >= 0 && moveCount < 4)
                        lineA.drawFrame(moveCount / 2, turns, wait, side, 3, painter);
                    if (moveCount < speed && moveCount > 1)
                        lineB.drawFrame(0, posX, posY, side, 3, painter);
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item = (Particle2) objects.get(i);
                        lineC.drawFrame(item.tickCount % lineC.frameCount, item.posX, item.posY, side, 3, painter);
                    }
                    break;

                case 30:
                    for (int i = 0; i < objects.size(); i++) {
                        Mover item = (Mover) objects.get(i);
                        if (item != null) {
                            // Mover coordinates are in thousandths of a pixel. Items 0 and 1 share
                            // palette[0], items 2 and 3 share palette[1], and so on; pairs beyond
                            // the palette fall back to colour 0.
                            int color = 0;
                            if (i / 2 < palette.length)
                                color = palette[i / 2];
                            painter.setColor(color);
                            painter.drawLine(item.x1 / 1000, item.y1 / 1000, item.x2 / 1000, item.y2 / 1000);
                            // A flipped Mover gets a second line one pixel to the right, doubling
                            // the stroke width.
                            if (item.flipped)
                                painter.drawLine(item.x1 / 1000 + 1, item.y1 / 1000, item.x2 / 1000 + 1,
                                        item.y2 / 1000);
                        }
                    }
                    break;

                case 31:
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item;
                        // spriteWidth chooses the strip: 1 uses lineA, 0 uses lineB with alpha as
                        // a starting frame offset; any other value draws nothing for that item.
                        if ((item = (Particle2) objects.get(i)).spriteWidth == 1)
                            lineA.drawFrameScaled(item.tickCount / 2 % lineA.frameCount, item.posX, item.posY, 0, 33, painter);
                        else if (item.spriteWidth == 0)
                            lineB.drawFrameScaled((item.alpha + item.tickCount / 2) % lineB.frameCount, item.posX, item.posY,
                                    0, 3, painter);
                    }
                    break;

                case 32:
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item;
                        item = (Particle2) objects.get(i);
                        // The frameCount check keeps the modulo below from dividing by zero when
                        // lineA has no frames.
                        if (lineA.frameCount != 0) {
                            if (item.spriteWidth == 1)
                                lineA.drawFrameScaled((lineA.frameCount - item.tickCount / 2 % lineA.frameCount) % lineA.frameCount,
                                        item.posX, item.posY, 0, 33, painter);
                            else if (item.spriteWidth == 0)
                                lineB.drawFrameScaled((item.alpha + item.tickCount / 2)
                                                % lineB.frameCount, item.posX, item.posY, 0, 3, painter);
                        }
                    }
                    break;

                case 37:
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item = (Particle2) objects.get(i);
                        lineC.drawFrame(item.tickCount % lineC.frameCount, item.posX, item.posY, side, 3, painter);
                    }

                    // First 6 ticks show lineA frames 0 to 2 at the second point (turns, wait).
                    if (moveCount >= 0 && moveCount < 6) {
                        int frameIndex = (moveCount / 2);
                        lineA.drawFrame(frameIndex, turns, wait, side, 3, painter);
                    }
                    if (moveCount < speed && moveCount > 1) {
                        int frameIndex2 = (moveCount / 2);
                        // lineB advances every two ticks but holds at frame 2 until moveCount
                        // reaches speed.
                        if (frameIndex2 > 2)
                            frameIndex2 = 2;
                        lineB.drawFrame(frameIndex2, posX, posY, side, 3, painter);
                    }
                    break;

                case 38:
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item = (Particle2) objects.get(i);
                        lineA.drawFrame(item.tickCount % lineA.frameCount, item.posX, item.posY, side, 3, painter);
                    }
                    break;

                case 39: {
                    int frameIndex = moveCount;
                    // After the first three ticks the frame alternates at random between 2 and 3.
                    if (frameIndex > 2)
                        frameIndex = 2 + MathUtil.randomBelow(2);
                    lineA.drawFrame(frameIndex, posX, posY, side, 3, painter);
                    break;
                }

                case 40:
                    // On even ticks only, lineB frame 0 sits 12 pixels below the fixed lineA frame
                    // 3, so it blinks.
                    if (moveCount % 2 == 0)
                        lineB.drawFrame(0, posX, posY + 12, side, 3, painter);
                    lineA.drawFrame(3, posX, posY, side, 3, painter);
                    // The lineC drop moves 14 pixels further down each tick and shows only on even
                    // ticks. Levels 1 and 2 draw two copies 12 pixels either side of centre, level
                    // 2 giving the right copy frame 1; other levels draw one centred copy.
                    if (moveCount % 2 == 0)
                        if (level == 1 || level == 2) {
                            lineC.drawFrameScaled(0, posX - 12, posY + 12 + moveCount * 14, side, 33, painter);
                            if (level == 2)
                                lineC.drawFrameScaled(1, posX + 12, posY + 12 + moveCount * 14, side, 33, painter);
                            else
                                lineC.drawFrameScaled(0, posX + 12, posY + 12 + moveCount * 14, side, 33, painter);
                        } else {
                            lineC.drawFrameScaled(0, posX, posY + 12 + moveCount * 14, side, 33, painter);
                        }
                    break;

                case 46:
                case 159:
                    // lineA is hidden whenever moveCount % 3 is 2, but only before tick 6: it
                    // blinks off at ticks 2 and 5.
                    if (moveCount % 3 <= 1 || moveCount >= 6)
                        lineA.drawFrame(0, posX, posY, side, 33, painter);
                    // lineB covers ticks 2 to 7, 5 pixels lower: ticks 2 to 4 show frame 0, ticks
                    // 5 to 7 frame 1.
                    if (moveCount >= 2 && moveCount <= 7)
                        lineB.drawFrame((moveCount - 2) / 3, posX, posY + 5, side, 33, painter);
                    break;

                case 47:
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item;
                        item = (Particle2) objects.get(i);
                        lineA.drawFrame(item.tickCount / direction % lineA.frameCount, item.posX, item.posY, 0, 3, painter);
                    }
                    break;

                case 48:
                case 50:
                    // For the first 10 ticks lineA plays frames 0 to 4, two ticks each; items with
                    // alpha below 2 use lineB and the rest use lineC.
                    if (moveCount < 10)
                        lineA.drawFrame(moveCount / 2, posX, posY, side, 3, painter);
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item;
                        if ((item = (Particle2) objects.get(i)).alpha < 2)
                            lineB.drawFrame(item.tickCount / 2 % lineB.frameCount, item.posX, item.posY, 0, 3, painter);
                        else
                            lineC.drawFrame(item.tickCount / 2 % lineC.frameCount, item.posX, item.posY, 0, 3, painter);
                    }
                    break;

                case 49:
                    // The whole draw is delegated to renderFrame with sweepAngle as the frame
                    // selector.
                    renderFrame(painter, lineA, sweepAngle, posX, posY);
                    break;

                case 51:
                    // Both layers show only while moveCount is below speed; lineA is optional and
                    // picks a random frame each call.
                    if (moveCount < speed) {
                        lineB.drawFrame(moveCount % lineB.frameCount, posX, posY, side, 3, painter);
                        if (lineA != null)
                            lineA.drawFrame(MathUtil.randomBelow(lineA.frameCount), posX, posY, side, 3, painter);
                    }
                    break;

                case 54:
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item = (Particle2) objects.get(i);
                        // The level chooses the item frame: levels 1, 3, 10, 11 and 12 hold frame
                        // 3; 4 to 7 animate row sweepAngle; 8 alternates rows 2 and 3 by item
                        // index parity; 9 alternates rows sweepAngle and sweepAngle + 1 the same
                        // way; any other level loops the whole strip.
                        if (level == 1 || level == 3 || level == 10 || level == 11 || level == 12)
                            lineA.drawFrame(3, item.posX, item.posY, side, 3, painter);
                        else if (level >= 4 && level <= 7)
                            lineA.drawFrameScaled((sweepAngle * lineA.stride) + (item.tickCount % lineA.stride), item.posX, item.posY, side, 3, painter);
                        else if (level == 8)
                            lineA.drawFrameScaled((2 + i % 2) * lineA.stride + item.tickCount % lineA.stride, item.posX, item.posY, side, 3, painter);
                        else if (level == 9)
                            lineA.drawFrameScaled((sweepAngle + i % 2) * lineA.stride + item.tickCount % lineA.stride, item.posX, item.posY, side, 3, painter);
                        else
                            lineA.drawFrame(item.tickCount % lineA.frameCount, item.posX, item.posY, side, 3, painter);
                    }

                    if (lineB != null) {
                        // The second list is drawn after the main items, so its entries appear on
                        // top, at half speed (tickCount / 2).
                        for (int i = 0; i < extraParticles.size(); i++) {
                            Particle2 item = (Particle2) extraParticles.get(i);
                            lineB.drawFrame(item.tickCount / 2 % lineB.frameCount, item.posX, item.posY, side, 33, painter);
                        }
                    }
                    break;

                case 56:
                    // Ticks 0 to 2 show frames 0 to 2 at the threshold point (thresholdX,
                    // offsetY); from tick 3 the sprite jumps to posX/posY and plays backward, 5 -
                    // moveCount giving 2, 1, 0 at ticks 3, 4 and 5.
                    if (moveCount < 3)
                        lineA.drawFrame(moveCount, thresholdX, offsetY, side, 33, painter);
                    else
                        lineA.drawFrame(5 - moveCount, posX, posY, side, 33, painter);
                    break;

                case 59:
                case 107:
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item;
                        item = (Particle2) objects.get(i);
                        lineA.drawFrame(item.alpha, item.posX, item.posY, 0, 3, painter);
                    }
                    break;

                case 60:
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item;
                        item = (Particle2) objects.get(i);
                        lineA.drawFrame(item.alpha, item.posX, item.posY, 0, 3, painter);
                    }

                    // At level 2 lineB plays each of its frames once; other levels show it for the
                    // first 6 ticks only.
                    if (level == 2) {
                        if (moveCount < lineB.frameCount)
                            lineB.drawFrame(moveCount / direction % lineB.frameCount, posX, posY, side, 3, painter);
                        break;
                    }
                    if (moveCount < 6)
                        lineB.drawFrame(moveCount / direction % lineB.frameCount, posX, posY, side, 3, painter);
                    break;

                case 62:
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item = (Particle2) objects.get(i);
                        int frame = item.alpha;
                        // During the last four ticks before speed each item shifts three frames
                        // on, to a second set of frames.
                        if (moveCount > speed - 4)
                            frame += 3;
                        lineA.drawFrame(frame, item.posX, item.posY, side, 3, painter);
                    }
                    break;

                case 63:
                    // This type is drawn entirely by drawCustomEffect.
                    drawCustomEffect(painter);
                    break;

                case 64:
                    // The same frame is drawn twice, with transform 0 and 2, forming a mirrored
                    // pair around the same point.
                    lineA.drawFrame(moveCount / direction, posX, posY, 0, 3, painter);
                    lineA.drawFrame(moveCount / direction, posX, posY, 2, 3, painter);
                    break;

                case 66: {
                    // Frame 1 for the first 2 ticks, 0 in the middle, then rising to 2 toward the
                    // end. With speed 20: moveCount 17 gives 2 - 3 / 2 = 1, moveCount 19 gives 2.
                    // The final index adds a 3-frame row chosen by level, so level 2 and frame 1
                    // draw frame 7.
                    int frame = 0;
                    if (moveCount < 2)
                        frame = 1;
                    else if (moveCount > speed - 4)
                        frame = 2 - (speed - moveCount) / 2;
                    lineA.drawFrameScaled(level * 3 + frame, posX, posY, side, 3, painter);
                    break;
                }

                case 69:
                case 70:
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item = (Particle2) objects.get(i);
                        // Items hang on target7: its x is used as is and item.posY is a vertical
                        // offset from its y; item.posX is not used.
                        lineA.drawFrame(item.alpha, target7.posX, target7.posY + item.posY, side, 33, painter);
                    }
                    break;

                case 72:
                    // |level| picks a fixed frame, so this effect does not animate by itself.
                    lineA.drawFrame(MathUtil.abs(level), posX, posY, side, 3, painter);
                    break;

                case 73:
                    painter.setColor(0);
                    // Draws a line from the effect point to the threshold point; case 74 is
                    // identical except for the colour value.
                    painter.drawLine(posX, posY, thresholdX, offsetY);
                    break;

                case 74:
                    painter.setColor(-1);
                    painter.drawLine(posX, posY, thresholdX, offsetY);
                    break;

                case 75:
                case 78:
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item;
                        if ((item = (Particle2) objects.get(i)).alpha == 0)
                            lineB.drawFrame(item.tickCount % lineB.frameCount, item.posX, item.posY, 0, 3, painter);
                        else
                            lineC.drawFrame(item.tickCount % lineC.frameCount, item.posX, item.posY, 0, 3, painter);
                    }

                    // The lineA core toggles between frames 0 and 1 every two ticks and stays for
                    // 10 ticks past speed.
                    if (moveCount < speed + 10)
                        lineA.drawFrame(moveCount / 2 % 2, posX, posY, 0, 3, painter);
                    break;

                case 76:
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item;
                        if ((item = (Particle2) objects.get(i)).alpha == 0)
                            lineA.drawFrame(item.tickCount % lineA.frameCount, item.posX, item.posY, 0, 3, painter);
                        else
                            lineB.drawFrame(item.tickCount % lineB.frameCount, item.posX, item.posY, 0, 3, painter);
                    }
                    break;

                case 79:
                    // Blinks during the first 7 ticks (shown on even ticks only), then stays
                    // visible; sweepAngle fixes the frame.
                    if (moveCount > 6 || moveCount % 2 == 0)
                        lineA.drawFrame(sweepAngle, posX, posY, 0, 3, painter);
                    break;

                case 82:
                    // lineB starts three frames into its strip; the lineA flash covers only the
                    // first 4 ticks.
                    lineB.drawFrame((moveCount / direction + 3) % lineB.frameCount, posX, posY, side, 33, painter);
                    if (moveCount < 4)
                        lineA.drawFrame(moveCount / direction % lineA.frameCount, posX, posY, side, 33, painter);
                    break;

                case 83:
                    // lineB plays one frame per tick, no wrap, for the first 6 ticks at the
                    // vertical middle of target7 (its y minus half its height).
                    if (moveCount < 6) {
                        lineB.drawFrame(moveCount, target7.posX, target7.posY - target7.height / 2, side, 3, painter);
                    }
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item = (Particle2) objects.get(i);
                        lineA.drawFrame(item.alpha, target7.posX, target7.posY + item.posY, side, 33, painter);
                    }
                    break;

                case 84:
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item = (Particle2) objects.get(i);
                        // spriteWidth serves as the transform for each item, so items can be
                        // mirrored individually.
                        lineA.drawFrame(item.alpha, item.posX, item.posY, item.spriteWidth, 3, painter);
                    }
                    break;

                case 85:
                    for (int i = 0; i < objects.size(); i++) {
                        Mover item = (Mover) objects.get(i);
                        // A Mover goes through three looks as its ticks count up: lineA for ticks
                        // 0 to 3, lineB for 4 to 7, then a coloured line, coloured and widened as
                        // in case 30.
                        if (item != null)
                            if (item.ticks < 4)
                                lineA.drawFrame(item.steps % lineA.frameCount, item.x1 / 1000, item.y1 / 1000, 0, 3, painter);
                            else if (item.ticks < 8) {
                                lineB.drawFrame(item.steps % lineB.frameCount, item.x1 / 1000, item.y1 / 1000, 0, 3, painter);
                            } else {
                                int color = 0;
                                if (i / 2 < palette.length)
                                    color = palette[i / 2];
                                painter.setColor(color);
                                painter.drawLine(item.x1 / 1000, item.y1 / 1000, item.x2 / 1000, item.y2 / 1000);
                                if (item.flipped)
                                    painter.drawLine(item.x1 / 1000 + 1, item.y1 / 1000, item.x2 / 1000 + 1,
                                            item.y2 / 1000);
                            }
                    }
                    break;

                case 87:
                    // Fixed frame 2 of the row for level, from coordinates in hundredths.
                    lineA.drawFrame((level * 3) + 2, posX / 100, posY / 100, side, 3, painter);
                    break;

                case 88:
                    // Draws straight from lineA's image: pattern gives a cell number and the
                    // source x is width times that number, so cells are read as laid out left to
                    // right in one row.
                    if (moveCount < pattern.length && lineA.getImage() != null) {
                        painter.drawRegion(lineA.getImage(), lineA.width * pattern[moveCount], 0, lineA.width,
                                lineA.height, 0, posX, posY, 33);
                    }
                    break;

                case 91:
                case 92:
                    // Plays pattern one entry per tick and stops drawing once it runs out.
                    if (moveCount < pattern.length) {
                        lineA.drawFrame(pattern[moveCount], posX, posY, side, 3, painter);
                    }
                    break;

                case 93:
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item = (Particle2) objects.get(i);
                        lineA.drawFrame(item.alpha, item.posX, item.posY, 0, 3, painter);
                    }
                    break;

                case 96:
                    for (int i = 0; i < objects.size(); i++) {
                        Particle item = (Particle) objects.get(i);
                        // All Particle items share the same frame, cycling through 0 to 2 every
                        // three ticks, at their own positions.
                        lineA.drawFrame((moveCount / 3) % 3, item.x, item.y, 0, 3, painter);
                    }
                    break;

                case 97:
                    // Alternates strips every tick: lineB on odd ticks, lineA on even ones.
                    if (moveCount % 2 == 1) {
                        lineB.drawFrame(0, posX, posY, side, 33, painter);
                    } else {
                        lineA.drawFrame(0, posX, posY, side, 33, painter);
                    }
                    break;

                case 98:
                    // lineA plays four frames, three ticks each, over the first 12 ticks; items
                    // cycle a fixed 5-frame loop of lineB regardless of its frame count.
                    if (moveCount < 12)
                        lineA.drawFrameScaled(moveCount / 3, posX, posY, 0, 33, painter);
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item = (Particle2) objects.get(i);
                        lineB.drawFrame(item.tickCount % 5, item.posX, item.posY, 0, 3, painter);
                    }
                    break;

                case 99:
                    // For the first 8 ticks lineB and lineA play together, two ticks per frame;
                    // items loop 5 frames of lineC.
                    if (moveCount < 8) {
                        lineB.drawFrameScaled(moveCount / 2, posX, posY, 0, 33, painter);
                        lineA.drawFrame(moveCount / 2, posX, posY, 0, 33, painter);
                    }
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item = (Particle2) objects.get(i);
                        lineC.drawFrame(item.tickCount % 5, item.posX, item.posY, 0, 3, painter);
                    }
                    break;

                case 101:
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item = (Particle2) objects.get(i);
                        // Item coordinates are offsets from target7 and item.tickCount is the
                        // frame, unwrapped; nothing is drawn while target7 is null.
                        if (target7 != null) {
                            lineA.drawFrame(item.tickCount, target7.posX
                                    + item.posX, target7.posY + item.posY, 0, 3, painter);
                        }
                    }
                    break;

                case 102:
                    // The first 10 ticks show lineA, two ticks per frame; lineB is not drawn in
                    // that window because of the break.
                    if (moveCount < 10) {
                        lineA.drawFrame(moveCount / 2 % lineA.frameCount, posX, posY, 0, 3, painter);
                        break;
                    }
                    // Ticks 10 to 25 cycle lineB frames 0 to 2; from tick 26 it alternates frames
                    // 3 and 4 every two ticks.
                    if (moveCount < 26)
                        lineB.drawFrame(moveCount / 2 % 3, posX, posY, 0, 3, painter);
                    else
                        lineB.drawFrame(3 + moveCount / 2 % 2, posX, posY, 0, 3, painter);
                    break;

                case 103:
                    // Same as cases 91 and 92 but with an extra lower bound, so negative moveCount
                    // values draw nothing.
                    if (moveCount < pattern.length && moveCount >= 0)
                        lineA.drawFrame(pattern[moveCount], posX, posY, side, 33, painter);
                    break;

                case 104:
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item = (Particle2) objects.get(i);
                        // Item x is offset by MenuScreen.cache.x while y is used directly;
                        // item.tickCount is the frame, unwrapped.
                        lineA.drawFrame(item.tickCount, MenuScreen.cache.x + item.posX, item.posY, 0, 3, painter);
                    }
                    break;

                case 105:
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item;
                        item = (Particle2) objects.get(i);
                        lineA.drawFrame(item.alpha, MenuScreen.cache.x + item.posX, item.posY, 0, 3, painter);
                    }
                    break;

                case 106:
                    lineA.drawFrame(moveCount / 2 % lineA.frameCount, posX, posY, 0, 33, painter);
                    break;

                case 108:
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item = (Particle2) objects.get(i);
                        // Non-zero spriteWidth routes the item to lineB; both strips use rows of
                        // four frames per level, with alpha as the column.
                        if (item.spriteWidth != 0)
                            lineB.drawFrameScaled(item.alpha + (level << 2), item.posX, item.posY, 0, 3, painter);
                        else
                            lineA.drawFrameScaled(item.alpha + (level << 2), item.posX, item.posY, 0, 3, painter);
                    }
                    break;

                case 109:
                    // Same loop as the first group of types but with anchor value 0.
                    lineA.drawFrame(moveCount / direction % lineA.frameCount, posX, posY, side, 0, painter);
                    break;

                case 110:
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item = (Particle2) objects.get(i);
                        // Priority 1 items use lineB with rows of 3 per level; others use lineA
                        // with rows of 4.
                        if (item.priority == 1)
                            lineB.drawFrameScaled((level * 3) + item.alpha, item.posX, item.posY, 0, 3,
                                    painter);
                        else
                            lineA.drawFrameScaled((level << 2) + item.alpha, item.posX, item.posY, 0, 3,
                                    painter);
                    }
                    break;

                case 111:
                    // Stacks five copies of frame 0 upward, one strip height apart, starting 5
                    // pixels below posY; each copy gets transform 0 or 2 at random, so the column
                    // flickers between mirror images.
                    for (int i = 0; i < 5; i++) {
                        lineA.drawFrame(0, posX, posY - i * (lineA.height) + 5, MathUtil.randomBelow(2) << 1, 33, painter);
                    }
                    // A looping lineC piece sits 9 pixels below the column; items are drawn
                    // relative to the effect point rather than at absolute positions.
                    lineC.drawFrame((moveCount / 2) % lineC.frameCount, posX, posY + 9, 0, 33, painter);
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item = (Particle2) objects.get(i);
                        lineB.drawFrameScaled(item.alpha,
                                posX + item.posX, posY + item.posY, side, 33, painter);
                    }
                    break;

                case 112:
                    // Row of four per level, with sweepAngle as the column.
                    lineA.drawFrameScaled(sweepAngle + (level << 2), posX, posY, side, 3, painter);
                    break;

                case 113:
                    // Walks the list backward, so item 0 is drawn last and ends up on top. Item
                    // coordinates are in thousandths; alpha picks the row and tickCount / 3 the
                    // column.
                    for (int i = objects.size() - 1; i >= 0; i--) {
                        Particle2 item = (Particle2) objects.get(i);
                        lineB.drawFrameScaled((item.alpha * lineB.stride) + (item.tickCount / 3) % lineB.stride,
                                item.posX / 1000, item.posY / 1000, 0, 33, painter);
                    }

                    // The lineA burst plays three ticks per frame and stops once moveCount / 3
                    // reaches the frame count.
                    if (moveCount / 3 < lineA.frameCount)
                        lineA.drawFrame(moveCount / 3, posX, posY, side, 33, painter);
                    break;

                case 115:
                    // lineB frame 0 is drawn first as a base under the items.
                    lineB.drawFrame(0, posX, posY, 0, 33, painter);
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item = (Particle2) objects.get(i);
                        lineA.drawFrame(item.alpha, item.posX, item.posY, 0, 3, painter);
                    }
                    break;

                case 116:
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item;
                        item = (Particle2) objects.get(i);
                        lineA.drawFrame(item.tickCount % lineA.frameCount, item.posX, item.posY, 0, 3, painter);
                    }
                    break;

                case 117:
                    // Shows frame 1 only at moveCount = speed - 1 (speed - moveCount is 1); at
                    // speed itself it gives frame 0, and every other tick also shows frame 0.
                    if (moveCount > speed - 2 && moveCount <= speed)
                        lineA.drawFrame(speed - moveCount, posX, posY, 0, 3, painter);
                    else
                        lineA.drawFrame(0, posX, posY, 0, 3, painter);
                    break;

                case 119:
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item;
                        // Each item plays pattern by its own tickCount and vanishes once its count
                        // passes the end of the table.
                        if ((item = (Particle2) objects.get(i)).tickCount < pattern.length)
                            lineA.drawFrameScaled(pattern[item.tickCount], item.posX, item.posY, 0, 3, painter);
                    }
                    break;

                case 120:
                case 168:
                    if (moveCount < 10)
                        lineA.drawFrame(moveCount / 2, posX, posY, side, 3, painter);
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item;
                        // Items with alpha below 2 use lineB, others lineC; row picks the row in
                        // the sheet and the column advances every two ticks.
                        if ((item = (Particle2) objects.get(i)).alpha < 2)
                            lineB.drawFrameScaled((item.row * lineB.stride) + (item.tickCount / 2) % lineB.stride, item.posX, item.posY, 0, 3, painter);
                        else
                            lineC.drawFrameScaled((item.row * lineC.stride) + ((item.tickCount / 2) % lineC.stride), item.posX, item.posY, 0, 3, painter);
                    }
                    break;

                case 121:
                    // Writes sweepAngle as the step through pattern, two ticks per step, clamped
                    // to the last entry. Here pattern holds colours, not frames.
                    sweepAngle = moveCount / 2;
                    if (sweepAngle >= pattern.length)
                        sweepAngle = pattern.length - 1;
                    // Fills the full screen rectangle starting at MenuScreen.cache.x/y. It shows
                    // every tick for the first 10, then only on even ticks, so the flash flickers:
                    // at moveCount 12 it fills with pattern[6] (or the last entry), at 13 it draws
                    // nothing.
                    if (moveCount < 10 || moveCount % 2 == 0) {
                        painter.setColor(pattern[sweepAngle]);
                        painter.fillRect(MenuScreen.cache.x, MenuScreen.cache.y, GameScreen.screenWidth, GameScreen.screenHeight);
                    }
                    break;

                case 122:
                    lineA.drawFrameScaled(moveCount / direction, posX, posY, side, 3, painter);
                    break;

                case 123:
                    // Row level of a stride-wide sheet; the column advances every direction ticks
                    // without wrapping.
                    lineA.drawFrameScaled((level * lineA.stride) + moveCount / direction, posX, posY, side, 3, painter);
                    break;

                case 124:
                    // Any entry other than 5 is an ordinary frame index.
                    if (pattern[moveCount] != 5) {
                        lineA.drawFrameScaled(pattern[moveCount], posX, posY, 0, 3, painter);
                        break;
                    }
                    // Entry 5 is drawn as two 30 by 21 regions of lineA's image, taken from x 0
                    // and x 19, placed 15 pixels left and right of posX.
                    if (lineA.getImage() != null) {
                        painter.drawRegion(lineA.getImage(), 0, 0, 30, 21, 0, posX - 15, posY, 3);
                        painter.drawRegion(lineA.getImage(), 19, 0, 30, 21, 0, posX + 15, posY, 3);
                    }
                    break;

                case 125: {
                    int x = posX;
                    // The sprite jitters horizontally during ticks 0 to 2 and again during ticks
                    // 11 to 13.
                    if (moveCount < 3 || moveCount > 10 && moveCount < 14)
                        x += MathUtil.randomNonZero(3);
                    lineA.drawFrameScaled(pattern[moveCount], x, posY, 0, 33, painter);
                    break;
                }

                case 126:
                    // Frames come in pairs per sweepAngle: heading 0 or 3 uses the even frame 2 *
                    // sweepAngle, any other heading the odd frame after it.
                    if (heading != 0 && heading != 3) {
                        lineA.drawFrame(1 + (sweepAngle << 1), posX / 100, posY / 100, side, 3, painter);
                    } else {
                        lineA.drawFrame((sweepAngle << 1), posX / 100, posY / 100, side, 3, painter);
                    }
                    if (sweepAngle == 1)
                        lineB.drawFrame((sweepAngle / 2) % lineB.frameCount, turns, wait, side, 3, painter);
                    for (int i = 0; i < objects.size(); i++) {
                        Particle item = (Particle) objects.get(i);
                        // A Particle with life 0 animates lineB at half speed, life 1 shows lineC
                        // frame 0; other life values draw nothing.
                        if (item.life == 0)
                            lineB.drawFrame((item.frame / 2) % lineB.frameCount, item.x, item.y, side, 3, painter);
                        if (item.life == 1)
                            lineC.drawFrame(0, item.x, item.y, side, 3, painter);
                    }
                    break;

                case 127: {
                    int y = posY;
                    // Lifts the sprite by trail[moveCount] while the table lasts, then keeps it at
                    // posY.
                    if (moveCount < trail.length)
                        y -= trail[moveCount];
                    // Levels whose last decimal digit is above 3, except 7, toggle between the two
                    // frames of the pair every three ticks; others hold the even frame. Level 14
                    // animates; levels 17 and 12 do not.
                    if (level % 10 > 3 && level % 10 != 7)
                        lineA.drawFrameScaled(moveCount / 3 % 2 + (sweepAngle << 1), posX, y, 0, 3, painter);
                    else
                        lineA.drawFrameScaled((sweepAngle << 1), posX, y, 0, 3, painter);
                    break;
                }

                case 128:
                    // Even frame of the sweepAngle pair, from coordinates in hundredths.
                    lineA.drawFrame((sweepAngle << 1), posX / 100, posY / 100, side, 3, painter);
                    break;

                case 130:
                    if (target7 != null) {
                        for (int i = 0; i < objects.size(); i++) {
                            Particle2 item = (Particle2) objects.get(i);
                            // Item coordinates are offsets from target7, and alpha is the frame;
                            // skipped entirely while target7 is null.
                            lineA.drawFrameScaled(item.alpha, target7.posX + item.posX, target7.posY + item.posY, 0, 33,
                                    painter);
                        }
                    }
                    break;

                case 131:
                    if (target7 != null)
                        lineA.drawFrameScaled(3 + moveCount / 2 % lineA.stride, target7.posX, target7.posY + 4, 0, 33,
                                painter);
                    break;

                case 132:
                    // Level 1 flickers at random among the first three frames of its row; other
                    // levels count down, frame 3 - moveCount, so moveCount 1 gives frame 2.
                    if (level == 1)
                        lineA.drawFrameScaled(level * lineA.stride + MathUtil.randomBelow(3), posX, posY, 0, 3, painter);
                    else
                        lineA.drawFrameScaled(level * lineA.stride + (3 - moveCount), posX, posY, 0, 3, painter);
                    break;

                case 133: {
                    // Frame 0 for the first 2 ticks and the last 3 ticks before speed, frame 1 in
                    // between; with speed 10 that is frame 1 for ticks 2 to 7.
                    int frame = 1;
                    if (moveCount < 2 || moveCount > speed - 3)
                        frame = 0;
                    lineA.drawFrame(frame, posX, posY, 0, 3, painter);
                    break;
                }

                case 134:
                    // Uses the same middle window as case 133 and, during it, adds a flickering
                    // lineB overlay 38 pixels left and 40 up, from the row chosen by level.
                    if (moveCount >= 2 && moveCount <= speed - 3) {
                        lineA.drawFrame(1, posX, posY, 0, 3, painter);
                        lineB.drawFrameScaled(level * lineB.stride + MathUtil.randomBelow(3), posX - 38, posY - 40, 0, 0,
                                painter);
                    } else {
                        lineA.drawFrame(0, posX, posY, 0, 3, painter);
                    }
                    break;

                case 136:
                    // All frames listed for this tick are drawn at one point in list order, so
                    // later entries cover earlier ones; past the last list nothing is drawn.
                    if (moveCount < frameSets.length) {
                        for (int i = 0; i < (frameSets[moveCount]).length; i++)
                            lineA.drawFrameScaled(frameSets[moveCount][i], posX, posY, 0, 3, painter);
                    }
                    break;

                case 137:
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item = (Particle2) objects.get(i);
                        lineA.drawFrame((item.tickCount / 4) % lineA.frameCount, item.posX, item.posY, side, 33, painter);
                    }
                    break;

                case 138:
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item = (Particle2) objects.get(i);
                        // alpha picks a block of four frames and tickCount % frameCount is added
                        // to it.
                        lineA.drawFrameScaled((item.alpha << 2) + item.tickCount % lineA.frameCount, item.posX, item.posY, side, 3, painter);
                    }
                    break;

                case 139:
                    // Negative entries mark ticks with no frame.
                    if (pattern[moveCount] >= 0)
                        lineA.drawFrameScaled(pattern[moveCount], posX, posY, 0, 33, painter);
                    break;

                case 140:
                case 167: {
                    // A random offset of 0 or 1 rotates the drawing order. With offset 1 the loop
                    // visits items 1, 2, ... and the last index wraps to 0, so each item is still
                    // drawn exactly once.
                    int offset = MathUtil.randomBelow(2);
                    for (int i = 0; i < objects.size(); i++) {
                        int j = i + offset;
                        if (j >= objects.size())
                            j = 0;
                        Particle2 item;
                        if ((item = (Particle2) objects.get(j)).alpha == 1) {
                            // Writes sweepAngle as the frame: frame 3 in the last two ticks before
                            // speed, otherwise a random frame 0 to 2.
                            if (moveCount > speed - 2)
                                sweepAngle = 3;
                            else
                                sweepAngle = MathUtil.randomBelow(3);
                            // Type 140 draws alpha 1 items with lineA; type 167 shares the frame
                            // choice but draws nothing for them.
                            if (tickCount == 140)
                                lineA.drawFrameScaled(sweepAngle, item.posX, item.posY, 0, 33, painter);
                        } else {
                            if (moveCount > speed - 2)
                                sweepAngle = 3;
                            else
                                sweepAngle = MathUtil.randomBelow(3);
                            int dx = 0;
                            int dy = 0;
                            // Type 167 shifts the lineB items 10 pixels down and 10 pixels toward
                            // the facing: right for side 0, left for side 2, no shift for other
                            // values.
                            if (tickCount == 167) {
                                if (side == 0)
                                    dx = 10;
                                else if (side == 2)
                                    dx = -10;
                                dy = 10;
                            }
                            lineB.drawFrameScaled(sweepAngle, item.posX + dx, item.posY + dy, 0, 33, painter);
                        }
                    }
                    break;
                }

                case 141:
                    // The loop runs over frames 0 to 3; frames 2 and 3 go through drawFrameScaled
                    // and frames 0 and 1 through drawFrameEx.
                    if (moveCount / direction % 4 > 1)
                        lineA.drawFrameScaled(moveCount / direction % 4, posX, posY, side, 33, painter);
                    else
                        lineA.drawFrameEx(moveCount / direction % 4, posX, posY, side, 33, painter);
                    break;

                case 142:
                    if (moveCount < pattern.length && lineA.getImage() != null) {
                        // Entry 4 draws only the lower half of its cell: the source y is height -
                        // height / 2, so an odd height of 21 starts at 11 and copies 10 rows.
                        if (pattern[moveCount] == 4) {
                            painter.drawRegion(lineA.getImage(), pattern[moveCount] * lineA.width, (lineA.height -
                                    lineA.height / 2), lineA.width, lineA.height / 2, 0, posX, posY, 33);
                        } else {
                            painter.drawRegion(lineA.getImage(), lineA.width * pattern[moveCount], 0, lineA.width,
                                    lineA.height, 0, posX, posY, 33);
                        }
                    }
                    break;

                case 146:
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item = (Particle2) objects.get(i);
                        // Coordinates in thousandths; each item cycles frames 3 to 5.
                        lineA.drawFrame(3 + item.tickCount % 3, item.posX / 1000, item.posY / 1000, side, 3, painter);
                    }
                    break;

                case 147:
                    // This type is drawn entirely by drawItems.
                    drawItems(painter);
                    break;

                case 148:
                    lineA.drawFrameScaled(0, posX, posY, 0, 3, painter);
                    break;

                case 149:
                    lineA.drawFrameScaled(moveCount / direction % lineA.frameCount, posX, posY, side, 33, painter);
                    break;

                case 151:
                    lineA.drawFrameScaled(level * lineA.stride + moveCount / direction % lineA.stride, posX, posY,
                            side, 3, painter);
                    break;

                case 152:
                    // pattern is read cyclically; negative entries leave a gap tick.
                    if (pattern[moveCount % pattern.length] >= 0)
                        lineA.drawFrame(pattern[moveCount % pattern.length], posX, posY, side, 33, painter);
                    break;

                case 153:
                    lineA.drawFrame(sweepAngle, posX, posY, 0, 33, painter);
                    // lineB adds a random frame 0 to 3 four pixels above the fixed lineA frame.
                    lineB.drawFrame(MathUtil.randomBelow(4), posX, posY - 4, 0, 33, painter);
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item2 = (Particle2) objects.get(i);
                        // Each item shows on about half the calls, with a random frame from the
                        // four-frame block chosen by alpha.
                        if (MathUtil.randomBelow(2) == 0)
                            lineC.drawFrameScaled(MathUtil.randomBelow(4) + (item2.alpha << 2), item2.posX, item2.posY, side, 3, painter);
                    }
                    break;

                case 154:
                    // Links the items into a closed loop: each item joins the next and the last
                    // joins back to item 0. The colour steps through palette once per tick; with a
                    // single item the line starts and ends at the same point.
                    painter.setColor(palette[moveCount % palette.length]);
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item = (Particle2) objects.get(i);
                        Particle2 item2;
                        if (i < objects.size() - 1)
                            item2 = (Particle2) objects.get(i + 1);
                        else
                            item2 = (Particle2) objects.get(0);
                        painter.drawLine(item.posX, item.posY, item2.posX, item2.posY);
                    }
                    break;

                case 155:
                    painter.setColor(palette[moveCount % palette.length]);
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item = (Particle2) objects.get(i);
                        // Frame is tickCount % 9 plus moveCount % frameCount, so each item's
                        // sequence is shifted by the shared tick.
                        lineA.drawFrameScaled(item.tickCount % 9 + moveCount % lineA.frameCount, item.posX, item.posY, 0, 3, painter);
                    }
                    break;

                case 156:
                    // Frame comes from the shared FrameClock.frame rather than this effect's
                    // counter; wait is added to posY as an offset.
                    lineA.drawFrame(FrameClock.frame, posX, posY + wait, side, 33, painter);
                    break;

                case 157:
                    if (moveCount >= 10)
                        lineA.drawFrameScaled(3 + (moveCount - 10) / 2, posX, posY, side, 33, painter);
                    else
                        lineA.drawFrameScaled(moveCount / 2 % 3, posX, posY, side, 33, painter);
                    break;

                case 158:
                    // For the first 35 ticks lineB marks a point offset from (turns, wait) by
                    // three bias steps across and 12 pixels down.
                    if (moveCount < 35)
                        lineB.drawFrame(0, turns - bias * 3, wait + 12, side,
                                33, painter);
                    lineA.drawFrame((moveCount / 3) % lineA.frameCount, posX,
                            posY + 5, side, 33, painter);
                    // For the first 30 ticks lineD flickers at a point 13 bias steps across,
                    // rising one pixel every 8 ticks from wait + 6.
                    if (moveCount < 30)
                        lineD.drawFrame(MathUtil.randomBelow(4), turns - bias * 13, wait + 6 - moveCount / 8, side,
                                3, painter);
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item = (Particle2) objects.get(i);
                        if (MathUtil.randomBelow(2) == 0)
                            lineC.drawFrameScaled(MathUtil.randomBelow(4)
                                            + (item.alpha << 2), item.posX, item.posY, side, 3,
                                    painter);
                    }
                    break;

                case 160:
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item = (Particle2) objects.get(i);
                        // Only items whose visible flag is false are drawn here, each with its own
                        // spriteWidth as the transform.
                        if (!item.visible) {
                            lineA.drawFrameScaled((level * lineA.stride) + item.alpha, item.posX, item.posY, item.spriteWidth, 3, painter);
                        }
                    }
                    break;

                case 161:
                    // First phase lasts 20 - difficulty ticks showing a fixed frame sweepAngle of
                    // the level row. The second lasts extraCount ticks and plays
                    // frameSets[offsetY3] from its start: with difficulty 4 and extraCount 3,
                    // ticks 0 to 15 show lineA, ticks 16 to 18 show entries 0 to 2, and later
                    // ticks show neither.
                    if (moveCount < 20 - difficulty) {
                        lineA.drawFrameScaled((level * lineA.stride) + sweepAngle, posX, posY, 0, 3, painter);
                    } else if (moveCount < 20 + extraCount - difficulty) {
                        lineB.drawFrameScaled((level * lineB.stride) + frameSets[offsetY3][moveCount - (20 - difficulty)], posX, posY, 0, 3, painter);
                    }
                    for (int i = 0; i < objects.size(); i++) {
                        Particle2 item = (Particle2) objects.get(i);
                        // Items are always drawn, from coordinates in hundredths, with alpha as
                        // the column of the level row.
                        lineA.drawFrameScaled((level * lineA.stride) + item.alpha, (item.posX / 100), (item.posY / 100), 0, 3, painter);
                    }
                    break;

                case 162:
                    // lineA appears only from tick 116 to tick 164, at posX/posY in hundredths.
                    if (moveCount > 115 && moveCount < 165) {
                        lineA.drawFrame((moveCount / 3) % lineA.stride, posX / 100, posY / 100, side, 3, painter);
                    }
                    // The lineB image is revealed downward from its top edge: the copied height is
                    // 30, 45, 60, 75 and 90 for ticks 20 to 24, then stays at 90 from tick 25.
                    if (moveCount >= 20 && moveCount < 25) {
                        if (lineB.getImage() != null) {
                            painter.drawRegion(lineB.getImage(), 0, 0, lineB.width, 30 + (moveCount - 20) * 15, 0, turns, wait, 33);
                        }
                    } else if (moveCount >= 25 && lineB.getImage() != null) {
                        painter.drawRegion(lineB.getImage(), 0, 0, lineB.width, 90, 0, turns, wait, 33);
                    }
                    // lineC loops at the second point, 5 pixels lower; lineD shakes horizontally
                    // at the main point for the first 60 ticks.
                    lineC.drawFrame((moveCount / 3) % lineC.stride, turns, wait + 5, side, 33, painter);

                    if (moveCount < 60)
                        lineD.drawFrame(0, posX + MathUtil.randomNonZero(2), posY, side, 3, painter);
                    break;

                case 163:
                    // Loops lineA at the second point, 6 pixels higher, three ticks per frame.
                    lineA.drawFrame((moveCount / 3) % lineA.stride, turns, wait - 6, side, 33, painter);
                    break;

                // Types 164 and 166 deliberately draw nothing.
                case 164:
                    break;

                case 165:
                    // Draws a fixed frame, overlayFrame, at the vertical middle of overlayTarget
                    // (its y minus half its height).
                    lineA.drawFrame(overlayFrame, overlayTarget.posX, overlayTarget.posY - overlayTarget.height / 2, 0,
                            3, painter);
                    break;

                case 166:
                    break;

                case 169:
                    if (moveCount < 10)
                        lineA.drawFrame(moveCount / 2, posX, posY, side, 3, painter);
                    break;

                case 172:
                    lineA.drawFrameScaled(moveCount / 3, posX, posY, 0, 33, painter);
                    break;

                case 173:
                    lineA.drawFrame(moveCount / 2, posX, posY, side, 3, painter);
                    break;

                case 174:
                    // Loops lineA at overlayTarget's position rather than the effect's own.
                    lineA.drawFrame(moveCount / 2 % lineA.frameCount, overlayTarget.posX, overlayTarget.posY, 0, 33,
                            painter);
                    break;

                case 175:
                    // lineD sits 83 pixels below the point and lineC on it, each mirrored at
                    // random every call; the rest repeats the blinking lineB and fixed lineA frame
                    // 3 of case 40.
                    lineD.drawFrame(moveCount / 2 % lineD.frameCount, posX, posY + 73 + 10, MathUtil.randomBelow(2) << 1,
                            33, painter);
                    lineC.drawFrame(0, posX, posY, MathUtil.randomBelow(2) << 1, 17, painter);
                    if (moveCount % 2 == 0)
                        lineB.drawFrame(0, posX, posY + 12, side, 3, painter);
                    lineA.drawFrame(3, posX, posY, side, 3, painter);
                    break;

                case 176:
                    // moveCount is used directly as the frame index, one frame per tick, without
                    // wrapping.
                    lineA.drawFrame(moveCount, posX, posY, side, 3, painter);
                    break;

                case 177:
                    // Same blink-then-hold behaviour as case 79.
                    if (moveCount > 6 || moveCount % 2 == 0)
                        lineA.drawFrame(sweepAngle, posX, posY, 0, 3, painter);
                    break;

                case 178:
                    // After tick 15 lineA loops 50 pixels above the threshold point; lineC marks
                    // that point and lineB loops at posX/posY.
                    if (moveCount > 15)
                        lineA.drawFrame(moveCount % lineA.frameCount, thresholdX, offsetY - 50, 0, 3, painter);
                    lineC.drawFrame(0, thresholdX, offsetY, 0, 3, painter);
                    lineB.drawFrame(moveCount % lineB.frameCount, posX, posY, 0, 3, painter);
                    break;

                // Types with no recipe draw nothing.
                default:
                    break;
            }
        } catch (Exception e) {
            // Only the stack trace is printed; the effect type is appended to a buffer here, and
            // draw returns normally so the rest of the frame can still be painted.
            StringBuffer sb = new StringBuffer();
            sb.append("loi End typeeff=");
            sb.append(tickCount);
            e.printStackTrace();
        }
    }
}
