/*
 * Draws one frame of a running effect on each call by switching on the inherited effectType. Most
 * branches turn the inherited tick into a frame or cell index, usually tick / frameDelay wrapped
 * by a frame or column count, and draw mainAnim, subAnim, extraAnim or overlayAnim at the effect's
 * own position, its origin, its target or an actor it is attached to. Other branches walk the
 * parts list (and extraParts in one case), drawing each element from its own tick, frame and
 * position. The private fields below only steer that choice of frames, except in cases 121, 140
 * and 167, which overwrite the inherited frame field while drawing. A runtime exception in any
 * branch is caught and printed, so one bad effect cannot stop the caller's paint loop.
 */
package game21;

/**
 * Draws the current effect: picks the frames of its animations by effect type and tick.
 */
public final class BossAttacks extends Seeker {
    /**
     * Sub-style selector read by many branches: as a sheet row (variant * columns) in 6-like cell
     * cases, as a block base (variant * 3 or variant << 2) in 66, 87, 108, 110 and 112, as a frame
     * cap in 27, and as the input to Utils.frameForLevel in 16 and 72. Starts at 0, so unchanged
     * effects use the first row or block.
     */
    private byte variant = 0;
    /**
     * Holds the moving sub-elements of an effect, and what it holds depends on effectType:
     * EffectPart in most cases, Projectile in 7, 96 and 126, Bolt in 30 and 85. Each branch casts
     * without checking, so a mismatched element throws ClassCastException, which the catch at the
     * end absorbs.
     */
    private ObjectList parts = new ObjectList();
    /**
     * A second element list read only by case 54, and only when subAnim is present; its parts are
     * drawn after, and so over, those in parts.
     */
    private ObjectList extraParts = new ObjectList();
    /**
     * Overloaded per case: added to the animation step in 13 and 23, passed as the flip argument
     * in 20, and subtracted from the 20-tick threshold in 161 to start the second phase earlier.
     */
    private int offset = 0;
    /**
     * Row of frameSequences that case 161 plays once its first phase ends.
     */
    private int sequenceIndex = 0;
    /**
     * Number of ticks case 161 spends playing frameSequences[sequenceIndex]; after that window
     * nothing of the main effect is drawn.
     */
    private int sequenceLength;
    /**
     * Actor whose position anchors cases 69, 70, 83, 101, 130 and 131; the part offsets in those
     * cases are relative to it. Only 101, 130 and 131 check it for null before use.
     */
    private Actor attachedActor;
    /**
     * Only read by case 22: when false, the trailing parts are still drawn but the main animation
     * is not.
     */
    private boolean showMain = true;
    /**
     * Tick-indexed script of frame or cell numbers for cases 26, 88, 91, 92, 103, 119, 124, 125,
     * 139, 142 and 152. In 139 and 152 a negative entry means draw nothing that tick, in 124 and
     * 142 particular values select a custom region, and in 121 the entries are used as colors
     * instead of frames.
     */
    private int[] frameSequence;
    /**
     * Table of frame lists: case 136 draws every cell of row tick on top of each other, and case
     * 161 plays one row, chosen by sequenceIndex, over time.
     */
    private int[][] frameSequences;
    /**
     * Per-tick vertical lifts used by case 127; ticks past its length get no lift.
     */
    private int[] offsets;
    /**
     * Color table: cases 30 and 85 give one entry to each pair of bolts (index i / 2), while 154
     * and 155 cycle through it by tick.
     */
    private int[] colors;

    /**
     * Paints the current effect without advancing it; the tick, position and parts are read as
     * they are. Each branch either returns or breaks, and a break simply reaches the end of the
     * method, so the two exits behave the same. Only cases 121, 140 and 167 change state, by
     * writing frame.
     */
    public final void draw(Painter g) {
        try {
            switch (effectType) {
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
                    // Plain looping animation: the frame advances once every frameDelay ticks and
                    // wraps at frameCount. With frameDelay 2 and frameCount 4, tick 9 gives 9 / 2
                    // = 4 and 4 % 4 = 0, back at the first frame. A frameDelay of 0 would throw
                    // ArithmeticException, caught below.
                    mainAnim.drawFrame(tick / frameDelay % mainAnim.frameCount, x, y, flip, 3, g);
                    return;
                case 2:
                    // Only ticks 0 to 3 draw the main animation, 5 units above y, using frames 0,
                    // 0, 1, 1; the sub animation is indexed by the raw tick with no wrap, so it
                    // relies on drawFrame for ticks past its frame count.
                    if (tick < 4) {
                        mainAnim.drawFrame(tick / 2, x, y - 5, 0, 3, g);
                    }
                    // Drawn after the main frame so it lands on top, with anchor value 33 rather
                    // than the 3 used above.
                    subAnim.drawFrame(tick, x, y, 0, 33, g);
                    return;
                case 6:
                    // Variant 3 adds a trail: each part is drawn from extraAnim in the effect's
                    // current row, its cell chosen by the part's own tick. The column wrap uses
                    // mainAnim.columns, so both sheets are expected to share the same layout.
                    if (variant == 3) {
                        for (int i = 0; i < parts.size(); i++) {
                            EffectPart part = (EffectPart) parts.get(i);
                            // Parts here, like the effect itself in this case, keep coordinates
                            // scaled by 100; dividing converts them to drawing coordinates,
                            // truncating toward zero.
                            extraAnim.drawCell(row * mainAnim.columns + part.tick % mainAnim.columns, part.x / 100,
                                    part.y / 100, 0, 3, g);
                        }
                    }
                    // Cell index stays inside the effect's row: row * columns + (step % columns).
                    // With row 2, columns 5, frameDelay 1 and tick 7 the cell is 10 + 2 = 12.
                    mainAnim.drawCell(row * mainAnim.columns + tick / frameDelay % mainAnim.columns, x / 100,
                            y / 100, flip, 3, g);
                    if (subAnim != null) {
                        // A random frame on every paint makes the overlay flicker rather than
                        // animate in order.
                        subAnim.drawFrame(Utils.random(subAnim.frameCount), x / 100, y / 100, flip, 3, g);
                        return;
                    }
                    break;
                case 7:
                    // Projectiles are drawn through drawValue with their state as the value, so
                    // their look follows their state, not the tick.
                    for (int i = 0; i < parts.size(); i++) {
                        Projectile projectile = (Projectile) parts.get(i);
                        drawValue(g, mainAnim, projectile.state, projectile.x, projectile.y);
                    }
                    return;
                case 9:
                case 45:
                case 52:
                case 58:
                case 65:
                case 68:
                case 170:
                    // Same looping rule as the first group, but with anchor value 33 instead of 3.
                    mainAnim.drawFrame(tick / frameDelay % mainAnim.frameCount, x, y, flip, 33, g);
                    return;
                case 11:
                    // Each part carries its own animation, so one effect can mix different
                    // sprites; only frameDelay is shared with the effect.
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part;
                        (part = (EffectPart) parts.get(i)).anim
                                .drawFrame(part.tick / frameDelay % part.anim.frameCount, part.x, part.y, 0, 3, g);
                    }
                    return;
                case 13:
                    // Parts are drawn first so the main body, drawn next, sits on top of them;
                    // their frame is part.tick wrapped without frameDelay.
                    if (subAnim != null) {
                        for (int i = 0; i < parts.size(); i++) {
                            EffectPart part = (EffectPart) parts.get(i);
                            subAnim.drawFrame(part.tick % subAnim.frameCount, part.x, part.y, flip, 3, g);
                        }
                    }
                    // The main body disappears after endTick while any remaining parts keep
                    // drawing; offset shifts the starting frame, e.g. offset 1 with frameCount 4
                    // starts on frame 1.
                    if (tick <= endTick) {
                        mainAnim.drawFrame((tick / frameDelay + offset) % mainAnim.frameCount, x, y, flip, 3, g);
                        if (extraAnim != null) {
                            extraAnim.drawFrame(tick % extraAnim.frameCount, x, y, flip, 3, g);
                            return;
                        }
                    }
                    break;
                case 14:
                    // Visible only on ticks 0 to 3, and the step is not wrapped, so frameDelay
                    // must make tick / frameDelay stay under the frame count for those ticks.
                    if (tick < 4) {
                        mainAnim.drawFrame(tick / frameDelay, x, y, 0, 33, g);
                        return;
                    }
                    break;
                case 16:
                    // Column comes from the level mapping of variant, so the look is fixed by
                    // variant and does not animate with tick.
                    mainAnim.drawCell(row * mainAnim.columns + Utils.frameForLevel(variant), x, y, flip, 3, g);
                    return;
                case 17:
                    {
                        // Rise, hold, fall: before endTick the frame is tick capped at 2 (0, 1, 2,
                        // 2, ...); from endTick it counts back down one step every 3 ticks. With
                        // endTick 10: tick 10 gives 2, tick 13 gives 1, tick 16 gives 0.
                        int frameNo = tick;
                        if (tick >= endTick) {
                            frameNo = 2 - (tick - endTick) / 3;
                        } else if (frameNo > 2) {
                            frameNo = 2;
                        }
                        mainAnim.drawFrame(frameNo, x, y, 0, 3, g);
                        return;
                    }
                case 19:
                    // The main burst shows on ticks 0 to 5, and the follow-up starts at tick 2
                    // with its own count from 0 (tick - 2), so the two overlap for ticks 2 to 5.
                    if (tick < 6) {
                        mainAnim.drawFrame(tick / frameDelay % mainAnim.frameCount, x, y, flip, 3, g);
                    }
                    if (tick > 1) {
                        subAnim.drawFrame((tick - 2) / frameDelay % subAnim.frameCount, x, y, flip, 3, g);
                        return;
                    }
                    break;
                case 20:
                    // Here offset is passed in the flip position, so it selects the orientation
                    // instead of shifting the frame.
                    mainAnim.drawFrame(tick / frameDelay % mainAnim.frameCount, x, y, offset, 3, g);
                    return;
                case 21:
                    // Parts show fixed frames set on each part, not animated here; the sub
                    // animation at the effect position appears only for ticks 0 to 5.
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        mainAnim.drawFrame(part.frame, part.x, part.y, 0, 3, g);
                    }
                    if (tick < 6) {
                        subAnim.drawFrame(tick / frameDelay % subAnim.frameCount, x, y, flip, 3, g);
                        return;
                    }
                    break;
                case 22:
                    // Trailing parts are drawn before the head so the head stays on top.
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        subAnim.drawFrame(part.tick / frameDelay % subAnim.frameCount, part.x, part.y, flip, 3, g);
                    }
                    // When showMain is off only the trail is visible.
                    if (showMain) {
                        mainAnim.drawFrame(tick / frameDelay % mainAnim.frameCount, x, y, flip, 3, g);
                        return;
                    }
                    break;
                case 23:
                    // The extra animation plays at the origin for the first 6 ticks, the main body
                    // at the moving position until endTick, and the parts are always drawn.
                    if (tick < 6) {
                        extraAnim.drawFrame((tick / frameDelay + offset) % extraAnim.frameCount, originX, originY, flip,
                                3, g);
                    }
                    if (tick <= endTick) {
                        mainAnim.drawFrame((tick / frameDelay + offset) % mainAnim.frameCount, x, y, flip, 3, g);
                    }
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        subAnim.drawFrame(part.tick / frameDelay % subAnim.frameCount, part.x, part.y, flip, 3, g);
                    }
                    return;
                case 25:
                    // Every variant shows the main loop; only variants 1, 2 and 3 add the 4-tick
                    // sub burst at originX (with the current y), and only variant 2 also draws
                    // parts.
                    mainAnim.drawFrame(tick / frameDelay % mainAnim.frameCount, x, y, flip, 3, g);
                    if (variant != 1 && variant != 2 && variant != 3) {
                        break;
                    }
                    if (tick < 4) {
                        subAnim.drawFrame(tick % subAnim.frameCount, originX, y, flip, 3, g);
                    }
                    if (variant == 2) {
                        for (int i = 0; i < parts.size(); i++) {
                            EffectPart part = (EffectPart) parts.get(i);
                            extraAnim.drawFrame(part.tick % extraAnim.frameCount, part.x, part.y, flip, 3, g);
                        }
                        return;
                    }
                    break;
                case 26:
                    // The script is drawn twice, the second copy one tick behind and with flip
                    // swapped between 0 and 2. With a 4-entry script: tick 0 draws entry 0; tick 2
                    // draws entry 2 plus swapped entry 1; tick 4 draws only swapped entry 3; tick
                    // 5 draws nothing.
                    if (tick < frameSequence.length) {
                        mainAnim.drawFrame(frameSequence[tick], x, y, flip, 33, g);
                    }
                    if (tick > 0 && tick < frameSequence.length + 1) {
                        mainAnim.drawFrame(frameSequence[tick - 1], x, y, flip == 0 ? 2 : 0, 33, g);
                        return;
                    }
                    break;
                case 27:
                    if (tick <= endTick) {
                        int frameNo;
                        // Frames advance every 2 ticks but never pass variant. With variant 2 the
                        // frames are 0, 0, 1, 1, 2, 2, 2 and so on until endTick.
                        if ((frameNo = tick / 2) > variant) {
                            frameNo = variant;
                        }
                        mainAnim.drawFrame(frameNo, x, y, flip, 3, g);
                    }
                    if (variant == 2) {
                        for (int i = 0; i < parts.size(); i++) {
                            EffectPart part = (EffectPart) parts.get(i);
                            subAnim.drawFrame(part.tick % subAnim.frameCount, part.x, part.y, flip, 3, g);
                        }
                        return;
                    }
                    break;
                case 29:
                    // The launch animation plays at the origin for ticks 0 to 3 (frames 0, 0, 1,
                    // 1); the projectile's single frame shows from tick 2 until just before
                    // endTick.
                    if (tick >= 0 && tick < 4) {
                        mainAnim.drawFrame(tick / 2, originX, originY, flip, 3, g);
                    }
                    if (tick < endTick && tick > 1) {
                        subAnim.drawFrame(0, x, y, flip, 3, g);
                    }
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        extraAnim.drawFrame(part.tick % extraAnim.frameCount, part.x, part.y, flip, 3, g);
                    }
                    return;
                case 30:
                    // Bolt endpoints are scaled by 1000 and divided down here. Bolts share colors
                    // in pairs: with 5 bolts and 2 colors, bolts 0 and 1 use colors[0], bolts 2
                    // and 3 use colors[1], and bolt 4 falls back to color 0.
                    for (int i = 0; i < parts.size(); i++) {
                        Bolt bolt;
                        // Null entries are allowed in the list and are skipped without drawing.
                        if ((bolt = (Bolt) parts.get(i)) != null) {
                            int color = 0;
                            if (i / 2 < colors.length) {
                                color = colors[i / 2];
                            }
                            g.setColor(color);
                            g.drawLine(bolt.startX / 1000, bolt.startY / 1000, bolt.endX / 1000, bolt.endY / 1000);
                            // A thick bolt is drawn as two lines one unit apart horizontally.
                            if (bolt.thick) {
                                g.drawLine(bolt.startX / 1000 + 1, bolt.startY / 1000, bolt.endX / 1000 + 1,
                                        bolt.endY / 1000);
                            }
                        }
                    }
                    return;
                case 31:
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part;
                        // Kind 1 parts use the main sheet and kind 0 the sub sheet; parts of any
                        // other kind are not drawn.
                        if ((part = (EffectPart) parts.get(i)).kind == 1) {
                            mainAnim.drawCell(part.tick / 2 % mainAnim.frameCount, part.x, part.y, 0, 33, g);
                        } else if (part.kind == 0) {
                            subAnim.drawCell((part.frame + part.tick / 2) % subAnim.frameCount, part.x, part.y, 0, 3,
                                    g);
                        }
                    }
                    return;
                case 32:
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        // A zero frame count skips all parts here, which also keeps the modulo
                        // below from dividing by zero.
                        if (mainAnim.frameCount != 0) {
                            if (part.kind == 1) {
                                // Plays the main sheet backwards: with frameCount 4, part.tick 0,
                                // 2, 4, 6 gives steps 0, 1, 2, 3 and cells (4 - step) % 4 = 0, 3,
                                // 2, 1.
                                mainAnim.drawCell((mainAnim.frameCount - part.tick / 2 % mainAnim.frameCount) % mainAnim.frameCount, part.x,
                                        part.y, 0, 33, g);
                            } else if (part.kind == 0) {
                                subAnim.drawCell((part.frame + part.tick / 2) % subAnim.frameCount, part.x, part.y, 0,
                                        3, g);
                            }
                        }
                    }
                    return;
                case 35:
                    mainAnim.drawFrame(tick / frameDelay % mainAnim.frameCount, x, y, flip, 3, g);
                    return;
                case 37:
                    // Parts are drawn first, beneath the launch and body animations that follow.
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        extraAnim.drawFrame(part.tick % extraAnim.frameCount, part.x, part.y, flip, 3, g);
                    }
                    if (tick >= 0 && tick < 6) {
                        mainAnim.drawFrame(tick / 2, originX, originY, flip, 3, g);
                    }
                    if (tick < endTick && tick > 1) {
                        int frameNo;
                        // The body animates every 2 ticks and holds on frame 2 from tick 4 until
                        // endTick.
                        if ((frameNo = tick / 2) > 2) {
                            frameNo = 2;
                        }
                        subAnim.drawFrame(frameNo, x, y, flip, 3, g);
                        return;
                    }
                    break;
                case 38:
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        mainAnim.drawFrame(part.tick % mainAnim.frameCount, part.x, part.y, flip, 3, g);
                    }
                    return;
                case 39:
                    {
                        int frameNo;
                        // Frames 0, 1, 2 on the first three ticks, then a random pick of 2 or 3
                        // each paint, so it flickers after the opening.
                        if ((frameNo = tick) > 2) {
                            frameNo = 2 + Utils.random(2);
                        }
                        mainAnim.drawFrame(frameNo, x, y, flip, 3, g);
                        return;
                    }
                case 40:
                    // The lower sub frame and the extraAnim cells show only on even ticks, giving
                    // a blink, while frame 3 of the main animation is drawn on every tick.
                    if (tick % 2 == 0) {
                        subAnim.drawFrame(0, x, y + 12, flip, 3, g);
                    }
                    mainAnim.drawFrame(3, x, y, flip, 3, g);
                    if (tick % 2 == 0) {
                        if (variant != 1 && variant != 2) {
                            // The cell moves 14 units further down each tick: at tick 4 it is at y
                            // + 12 + 56. Variants 1 and 2 split it into two copies 12 units either
                            // side of x.
                            extraAnim.drawCell(0, x, y + 12 + tick * 14, flip, 33, g);
                            return;
                        }
                        extraAnim.drawCell(0, x - 12, y + 12 + tick * 14, flip, 33, g);
                        if (variant == 2) {
                            // Variant 2 uses cell 1 for the right copy, while variant 1 repeats
                            // cell 0 on both sides.
                            extraAnim.drawCell(1, x + 12, y + 12 + tick * 14, flip, 33, g);
                            return;
                        }
                        extraAnim.drawCell(0, x + 12, y + 12 + tick * 14, flip, 33, g);
                        return;
                    }
                    break;
                case 46:
                case 159:
                    // The main frame is hidden on ticks 2 and 5 only (tick % 3 == 2 before tick
                    // 6), then stays visible. The sub animation covers ticks 2 to 7 with frames
                    // (tick - 2) / 3: 0, 0, 0, 1, 1, 1.
                    if (tick % 3 <= 1 || tick >= 6) {
                        mainAnim.drawFrame(0, x, y, flip, 33, g);
                    }
                    if (tick >= 2 && tick <= 7) {
                        subAnim.drawFrame((tick - 2) / 3, x, y + 5, flip, 33, g);
                        return;
                    }
                    break;
                case 47:
                    // Each part animates from its own tick, using the effect's frameDelay.
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        mainAnim.drawFrame(part.tick / frameDelay % mainAnim.frameCount, part.x, part.y, 0, 3, g);
                    }
                    return;
                case 48:
                case 50:
                    // The opening plays every 2 ticks for ticks 0 to 9 (frames 0 to 4); parts with
                    // frame below 2 use the sub sheet and the rest the extra sheet.
                    if (tick < 10) {
                        mainAnim.drawFrame(tick / 2, x, y, flip, 3, g);
                    }
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part;
                        if ((part = (EffectPart) parts.get(i)).frame < 2) {
                            subAnim.drawFrame(part.tick / 2 % subAnim.frameCount, part.x, part.y, 0, 3, g);
                        } else {
                            extraAnim.drawFrame(part.tick / 2 % extraAnim.frameCount, part.x, part.y, 0, 3, g);
                        }
                    }
                    return;
                case 49:
                    // The whole look is delegated to drawValue with the inherited frame as the
                    // value.
                    drawValue(g, mainAnim, frame, x, y);
                    return;
                case 51:
                    // The random-frame overlay is drawn only when mainAnim exists, and nothing at
                    // all is drawn from endTick on.
                    if (tick < endTick) {
                        subAnim.drawFrame(tick % subAnim.frameCount, x, y, flip, 3, g);
                        if (mainAnim != null) {
                            mainAnim.drawFrame(Utils.random(mainAnim.frameCount), x, y, flip, 3, g);
                            return;
                        }
                    }
                    break;
                case 54:
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        // Variants 1, 3, 10, 11 and 12 draw a fixed frame 3. Variants 4 to 7 take
                        // their row from frame, 8 alternates rows 2 and 3 by part index parity, 9
                        // alternates rows frame and frame + 1, and any other variant animates by
                        // part.tick.
                        if (variant != 1 && variant != 3 && variant != 10 && variant != 11 && variant != 12) {
                            if (variant >= 4 && variant <= 7) {
                                mainAnim.drawCell(frame * mainAnim.columns + part.tick % mainAnim.columns, part.x,
                                        part.y, flip, 3, g);
                            } else if (variant == 8) {
                                mainAnim.drawCell((2 + i % 2) * mainAnim.columns + part.tick % mainAnim.columns,
                                        part.x, part.y, flip, 3, g);
                            } else if (variant == 9) {
                                mainAnim.drawCell((frame + i % 2) * mainAnim.columns + part.tick % mainAnim.columns,
                                        part.x, part.y, flip, 3, g);
                            } else {
                                mainAnim.drawFrame(part.tick % mainAnim.frameCount, part.x, part.y, flip, 3, g);
                            }
                        } else {
                            mainAnim.drawFrame(3, part.x, part.y, flip, 3, g);
                        }
                    }
                    if (subAnim != null) {
                        // The extra parts are drawn only when subAnim is set, and at half speed
                        // (part.tick / 2).
                        for (int i = 0; i < extraParts.size(); i++) {
                            EffectPart part = (EffectPart) extraParts.get(i);
                            subAnim.drawFrame(part.tick / 2 % subAnim.frameCount, part.x, part.y, flip, 33, g);
                        }
                        return;
                    }
                    break;
                case 56:
                    // For ticks 0 to 2 the frames 0, 1, 2 play at the target; afterwards the
                    // effect switches to its own position and plays back 5 - tick: tick 3 gives 2,
                    // tick 4 gives 1, tick 5 gives 0.
                    if (tick < 3) {
                        mainAnim.drawFrame(tick, toX, toY, flip, 33, g);
                        return;
                    }
                    mainAnim.drawFrame(5 - tick, x, y, flip, 33, g);
                    return;
                case 59:
                case 107:
                    // Parts show the frames stored on them; nothing here depends on tick.
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        mainAnim.drawFrame(part.frame, part.x, part.y, 0, 3, g);
                    }
                    return;
                case 60:
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        mainAnim.drawFrame(part.frame, part.x, part.y, 0, 3, g);
                    }
                    // Variant 2 keeps the sub animation visible while tick is below its frame
                    // count; the other variants stop it after tick 5.
                    if (variant == 2) {
                        if (tick < subAnim.frameCount) {
                            subAnim.drawFrame(tick / frameDelay % subAnim.frameCount, x, y, flip, 3, g);
                            return;
                        }
                        break;
                    }
                    if (tick < 6) {
                        subAnim.drawFrame(tick / frameDelay % subAnim.frameCount, x, y, flip, 3, g);
                        return;
                    }
                    break;
                case 62:
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part;
                        int frameNo = (part = (EffectPart) parts.get(i)).frame;
                        // During the last ticks before endTick every part switches to its frame +
                        // 3; with endTick 20 that happens from tick 17.
                        if (tick > endTick - 4) {
                            frameNo += 3;
                        }
                        mainAnim.drawFrame(frameNo, part.x, part.y, flip, 3, g);
                    }
                    return;
                case 63:
                    // This effect's drawing is delegated entirely to paintCursor.
                    paintCursor(g);
                    return;
                case 64:
                    // The same frame is drawn twice, with flip 0 and flip 2 (the two values case
                    // 26 swaps between), over the same point. The step is not wrapped by
                    // frameCount.
                    mainAnim.drawFrame(tick / frameDelay, x, y, 0, 3, g);
                    mainAnim.drawFrame(tick / frameDelay, x, y, 2, 3, g);
                    return;
                case 66:
                    {
                        // Step 1 on ticks 0 and 1, 0 in the middle, and near the end 2 - (endTick
                        // - tick) / 2. With endTick 12, ticks 9 to 12 give 1, 1, 2, 2; the cell is
                        // variant * 3 + step.
                        int step = 0;
                        if (tick < 2) {
                            step = 1;
                        } else if (tick > endTick - 4) {
                            step = 2 - (endTick - tick) / 2;
                        }
                        mainAnim.drawCell(variant * 3 + step, x, y, flip, 3, g);
                        return;
                    }
                case 69:
                case 70:
                    // Parts follow the attached actor: the actor gives x and the base y, and each
                    // part supplies only a vertical offset and a frame.
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        mainAnim.drawFrame(part.frame, attachedActor.x, attachedActor.y + part.y, flip, 33, g);
                    }
                    return;
                case 72:
                    // One frame chosen from variant through the level mapping; static over time.
                    mainAnim.drawFrame(Utils.frameForLevel(variant), x, y, flip, 3, g);
                    return;
                case 73:
                    // A single line from the effect position to its target, drawn in color 0; case
                    // 74 draws the same line with color -1.
                    g.setColor(0);
                    g.drawLine(x, y, toX, toY);
                    return;
                case 74:
                    g.setColor(-1);
                    g.drawLine(x, y, toX, toY);
                    return;
                case 75:
                case 78:
                    // Parts with frame 0 animate from the sub sheet and all others from the extra
                    // sheet; the main body alternates frames 0 and 1 every 2 ticks.
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part;
                        if ((part = (EffectPart) parts.get(i)).frame == 0) {
                            subAnim.drawFrame(part.tick % subAnim.frameCount, part.x, part.y, 0, 3, g);
                        } else {
                            extraAnim.drawFrame(part.tick % extraAnim.frameCount, part.x, part.y, 0, 3, g);
                        }
                    }
                    // The main body keeps drawing for 10 ticks past endTick.
                    if (tick < endTick + 10) {
                        mainAnim.drawFrame(tick / 2 % 2, x, y, 0, 3, g);
                        return;
                    }
                    break;
                case 76:
                    // Parts with frame 0 use the main sheet, the others the sub sheet, each
                    // animated by the part's own tick.
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part;
                        if ((part = (EffectPart) parts.get(i)).frame == 0) {
                            mainAnim.drawFrame(part.tick % mainAnim.frameCount, part.x, part.y, 0, 3, g);
                        } else {
                            subAnim.drawFrame(part.tick % subAnim.frameCount, part.x, part.y, 0, 3, g);
                        }
                    }
                    return;
                case 79:
                    // Blinks at the start: ticks 1, 3 and 5 draw nothing, while even ticks and
                    // every tick after 6 draw the fixed frame.
                    if (tick <= 6 && tick % 2 != 0) {
                        break;
                    }
                    mainAnim.drawFrame(frame, x, y, 0, 3, g);
                    return;
                case 82:
                    // The background loop starts three frames into subAnim; the main overlay shows
                    // only on ticks 0 to 3.
                    subAnim.drawFrame((tick / frameDelay + 3) % subAnim.frameCount, x, y, flip, 33, g);
                    if (tick < 4) {
                        mainAnim.drawFrame(tick / frameDelay % mainAnim.frameCount, x, y, flip, 33, g);
                        return;
                    }
                    break;
                case 83:
                    // The sub burst is centered on the middle of the actor's height for ticks 0 to
                    // 5; parts hang off the actor at their own y offsets.
                    if (tick < 6) {
                        subAnim.drawFrame(tick, attachedActor.x, attachedActor.y - attachedActor.height / 2, flip, 3,
                                g);
                    }
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        mainAnim.drawFrame(part.frame, attachedActor.x, attachedActor.y + part.y, flip, 33, g);
                    }
                    return;
                case 84:
                    // Each part's kind is passed as its flip, so parts can face different ways.
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        mainAnim.drawFrame(part.frame, part.x, part.y, part.kind, 3, g);
                    }
                    return;
                case 85:
                    // A bolt's stage picks how it is shown: below 4 a main-sheet sprite, 4 to 7 a
                    // sub-sheet sprite, from 8 a colored line as in case 30.
                    for (int i = 0; i < parts.size(); i++) {
                        Bolt bolt;
                        if ((bolt = (Bolt) parts.get(i)) != null) {
                            if (bolt.stage < 4) {
                                mainAnim.drawFrame(bolt.tick % mainAnim.frameCount, bolt.startX / 1000,
                                        bolt.startY / 1000, 0, 3, g);
                            } else if (bolt.stage < 8) {
                                subAnim.drawFrame(bolt.tick % subAnim.frameCount, bolt.startX / 1000,
                                        bolt.startY / 1000, 0, 3, g);
                            } else {
                                int color = 0;
                                if (i / 2 < colors.length) {
                                    color = colors[i / 2];
                                }
                                g.setColor(color);
                                g.drawLine(bolt.startX / 1000, bolt.startY / 1000, bolt.endX / 1000, bolt.endY / 1000);
                                if (bolt.thick) {
                                    g.drawLine(bolt.startX / 1000 + 1, bolt.startY / 1000, bolt.endX / 1000 + 1,
                                            bolt.endY / 1000);
                                }
                            }
                        }
                    }
                    return;
                case 87:
                    // Fixed third frame of the variant's block of 3; positions are scaled by 100
                    // as in case 6.
                    mainAnim.drawFrame(variant * 3 + 2, x / 100, y / 100, flip, 3, g);
                    return;
                case 88:
                    // Bypasses drawFrame and cuts the region straight from the sheet image: the
                    // frame given by frameSequence[tick] sits at x = frame * frameWidth, row 0,
                    // full frame height.
                    if (tick < frameSequence.length && mainAnim.getImage() != null) {
                        g.drawRegion(mainAnim.getImage(), frameSequence[tick] * mainAnim.frameWidth, 0,
                                mainAnim.frameWidth, mainAnim.frameHeight, 0, x, y, 33);
                        return;
                    }
                    break;
                case 91:
                case 92:
                    // Plays the script once and draws nothing once tick passes its end.
                    if (tick < frameSequence.length) {
                        mainAnim.drawFrame(frameSequence[tick], x, y, flip, 3, g);
                        return;
                    }
                    break;
                case 93:
                    // Static per-part frames, drawn with no flip.
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        mainAnim.drawFrame(part.frame, part.x, part.y, 0, 3, g);
                    }
                    return;
                case 96:
                    // All projectiles share one loop driven by the effect tick: frames 0, 1, 2,
                    // changing every 3 ticks.
                    for (int i = 0; i < parts.size(); i++) {
                        Projectile projectile = (Projectile) parts.get(i);
                        mainAnim.drawFrame(tick / 3 % 3, projectile.x, projectile.y, 0, 3, g);
                    }
                    return;
                case 97:
                    // Odd ticks show the sub sprite and even ticks the main one, alternating every
                    // tick.
                    if (tick % 2 == 1) {
                        subAnim.drawFrame(0, x, y, flip, 33, g);
                        return;
                    }
                    mainAnim.drawFrame(0, x, y, flip, 33, g);
                    return;
                case 98:
                    // Cells 0 to 3 over the first 12 ticks (3 ticks each); parts cycle a fixed
                    // five frames, whatever subAnim's frame count.
                    if (tick < 12) {
                        mainAnim.drawCell(tick / 3, x, y, 0, 33, g);
                    }
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        subAnim.drawFrame(part.tick % 5, part.x, part.y, 0, 3, g);
                    }
                    return;
                case 99:
                    // The sub cell and main frame advance together every 2 ticks for the first 8
                    // ticks; parts cycle five frames of extraAnim.
                    if (tick < 8) {
                        subAnim.drawCell(tick / 2, x, y, 0, 33, g);
                        mainAnim.drawFrame(tick / 2, x, y, 0, 33, g);
                    }
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        extraAnim.drawFrame(part.tick % 5, part.x, part.y, 0, 3, g);
                    }
                    return;
                case 101:
                    // Part coordinates are offsets from the attached actor, and each part's tick
                    // is used directly as its frame.
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        if (attachedActor != null) {
                            mainAnim.drawFrame(part.tick, attachedActor.x + part.x, attachedActor.y + part.y, 0,
                                    3, g);
                        }
                    }
                    return;
                case 102:
                    // Three phases: ticks 0 to 9 the main animation at half speed, ticks 10 to 25
                    // sub frames 0 to 2 looping, and from tick 26 sub frames 3 and 4 alternating.
                    if (tick < 10) {
                        mainAnim.drawFrame(tick / 2 % mainAnim.frameCount, x, y, 0, 3, g);
                        return;
                    }
                    if (tick < 26) {
                        subAnim.drawFrame(tick / 2 % 3, x, y, 0, 3, g);
                        return;
                    }
                    subAnim.drawFrame(3 + tick / 2 % 2, x, y, 0, 3, g);
                    return;
                case 103:
                    // Unlike 91 and 92 this also rejects negative ticks before indexing the
                    // script.
                    if (tick < frameSequence.length && tick >= 0) {
                        mainAnim.drawFrame(frameSequence[tick], x, y, flip, 33, g);
                        return;
                    }
                    break;
                case 104:
                    // Part x is measured from the camera's x while y is used as is, so the parts
                    // keep their horizontal place on screen as the camera scrolls.
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        mainAnim.drawFrame(part.tick, GameScreen.camera.x + part.x, part.y, 0, 3, g);
                    }
                    return;
                case 105:
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        mainAnim.drawFrame(part.frame, GameScreen.camera.x + part.x, part.y, 0, 3, g);
                    }
                    return;
                case 106:
                    mainAnim.drawFrame(tick / 2 % mainAnim.frameCount, x, y, 0, 33, g);
                    return;
                case 108:
                    // Each variant owns a block of four cells (variant << 2); part kind 0 uses the
                    // main sheet, any other kind the sub sheet.
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part;
                        if ((part = (EffectPart) parts.get(i)).kind != 0) {
                            subAnim.drawCell(part.frame + (variant << 2), part.x, part.y, 0, 3, g);
                        } else {
                            mainAnim.drawCell(part.frame + (variant << 2), part.x, part.y, 0, 3, g);
                        }
                    }
                    return;
                case 109:
                    // Same loop as the first group but with anchor value 0.
                    mainAnim.drawFrame(tick / frameDelay % mainAnim.frameCount, x, y, flip, 0, g);
                    return;
                case 110:
                    // Group 1 parts index the sub sheet in blocks of 3 per variant; all others
                    // index the main sheet in blocks of 4.
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part;
                        if ((part = (EffectPart) parts.get(i)).group == 1) {
                            subAnim.drawCell(variant * 3 + part.frame, part.x, part.y, 0, 3, g);
                        } else {
                            mainAnim.drawCell((variant << 2) + part.frame, part.x, part.y, 0, 3, g);
                        }
                    }
                    return;
                case 111:
                    // Stacks five copies of frame 0 upward, one frame height apart, each with a
                    // random flip of 0 or 2 on every paint.
                    for (int i = 0; i < 5; i++) {
                        mainAnim.drawFrame(0, x, y - i * mainAnim.frameHeight + 5, Utils.random(2) << 1, 33, g);
                    }
                    extraAnim.drawFrame(tick / 2 % extraAnim.frameCount, x, y + 9, 0, 33, g);
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        subAnim.drawCell(part.frame, x + part.x, y + part.y, flip, 33, g);
                    }
                    return;
                case 112:
                    // Static cell from the variant's block of four, offset by frame.
                    mainAnim.drawCell((variant << 2) + frame, x, y, flip, 3, g);
                    return;
                case 113:
                    // Walks the list backwards so the first part is drawn last and ends up on top.
                    // Parts use coordinates scaled by 1000, a sheet row taken from part.frame and
                    // a column stepping every 3 ticks.
                    for (int i = parts.size() - 1; i >= 0; i--) {
                        EffectPart part = (EffectPart) parts.get(i);
                        subAnim.drawCell(part.frame * subAnim.columns + part.tick / 3 % subAnim.columns, part.x / 1000,
                                part.y / 1000, 0, 33, g);
                    }
                    // The main animation plays once, every 3 ticks, and stops after its last
                    // frame.
                    if (tick / 3 < mainAnim.frameCount) {
                        mainAnim.drawFrame(tick / 3, x, y, flip, 33, g);
                        return;
                    }
                    break;
                case 115:
                    // The sub sprite sits under the parts, which are drawn after it with their
                    // stored frames.
                    subAnim.drawFrame(0, x, y, 0, 33, g);
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        mainAnim.drawFrame(part.frame, part.x, part.y, 0, 3, g);
                    }
                    return;
                case 116:
                    // Every part loops the main animation from its own tick.
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        mainAnim.drawFrame(part.tick % mainAnim.frameCount, part.x, part.y, 0, 3, g);
                    }
                    return;
                case 117:
                    // Frame 0 for the whole life except tick endTick - 1, which shows frame 1.
                    if (tick > endTick - 2 && tick <= endTick) {
                        mainAnim.drawFrame(endTick - tick, x, y, 0, 3, g);
                        return;
                    }
                    mainAnim.drawFrame(0, x, y, 0, 3, g);
                    return;
                case 119:
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part;
                        // Each part plays the shared script from its own tick and vanishes once
                        // the tick passes the script's end.
                        if ((part = (EffectPart) parts.get(i)).tick < frameSequence.length) {
                            mainAnim.drawCell(frameSequence[part.tick], part.x, part.y, 0, 3, g);
                        }
                    }
                    return;
                case 120:
                    if (tick < 10) {
                        mainAnim.drawFrame(tick / 2, x, y, flip, 3, g);
                    }
                    // Opening plays every 2 ticks for ticks 0 to 9; parts pick a sheet by frame
                    // (below 2 sub, otherwise extra) and a row by part.row, stepping every 2 ticks
                    // inside that row.
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part;
                        if ((part = (EffectPart) parts.get(i)).frame < 2) {
                            subAnim.drawCell(part.row * subAnim.columns + part.tick / 2 % subAnim.columns, part.x,
                                    part.y, 0, 3, g);
                        } else {
                            extraAnim.drawCell(part.row * extraAnim.columns + part.tick / 2 % extraAnim.columns,
                                    part.x, part.y, 0, 3, g);
                        }
                    }
                    return;
                case 121:
                    // Full-screen flash: frame steps through the script every 2 ticks and sticks
                    // on the last entry. With 3 entries ticks 0 and 1 use entry 0, ticks 2 and 3
                    // entry 1, and tick 4 onward entry 2; from tick 10 odd ticks skip the fill so
                    // the flash flickers.
                    frame = tick / 2;
                    if (frame >= frameSequence.length) {
                        frame = frameSequence.length - 1;
                    }
                    if (tick >= 10 && tick % 2 != 0) {
                        break;
                    }
                    g.setColor(frameSequence[frame]);
                    // The rectangle starts at the camera position and is the screen size, so it
                    // covers the whole view.
                    g.fillRect(GameScreen.camera.x, GameScreen.camera.y, ScreenInfo.width, ScreenInfo.height);
                    return;
                case 122:
                    // Cell index grows with time and is not wrapped, so the effect must end before
                    // the sheet runs out.
                    mainAnim.drawCell(tick / frameDelay, x, y, flip, 3, g);
                    return;
                case 123:
                    // Steps along the variant's row, unwrapped.
                    mainAnim.drawCell(variant * mainAnim.columns + tick / frameDelay, x, y, flip, 3, g);
                    return;
                case 124:
                    // Script value 5 is drawn as two 30 by 21 regions of the sheet, at x - 15 and
                    // x + 15; the tick is used as an index with no bounds check, so a tick past
                    // the script throws and is caught.
                    if (frameSequence[tick] == 5) {
                        if (mainAnim.getImage() != null) {
                            g.drawRegion(mainAnim.getImage(), 0, 0, 30, 21, 0, x - 15, y, 3);
                            g.drawRegion(mainAnim.getImage(), 19, 0, 30, 21, 0, x + 15, y, 3);
                            return;
                        }
                        break;
                    }
                    mainAnim.drawCell(frameSequence[tick], x, y, 0, 3, g);
                    return;
                case 125:
                    {
                        // Shakes sideways by Utils.randomRange(3) on ticks 0 to 2 and 11 to 13,
                        // and holds still otherwise.
                        int drawX = x;
                        if (tick < 3 || tick > 10 && tick < 14) {
                            drawX += Utils.randomRange(3);
                        }
                        mainAnim.drawCell(frameSequence[tick], drawX, y, 0, 33, g);
                        return;
                    }
                case 126:
                    // Frames come in pairs per frame value: direction 0 or 3 takes the even frame
                    // (frame * 2), any other direction the odd one. With frame 2 that is frame 4
                    // or 5.
                    if (direction != 0 && direction != 3) {
                        mainAnim.drawFrame((frame << 1) + 1, x / 100, y / 100, flip, 3, g);
                    } else {
                        mainAnim.drawFrame(frame << 1, x / 100, y / 100, flip, 3, g);
                    }
                    // The sub animation at the origin is drawn only while frame is 1; frame / 2 is
                    // then 0, so it always shows its first frame.
                    if (frame == 1) {
                        subAnim.drawFrame(frame / 2 % subAnim.frameCount, originX, originY, flip, 3, g);
                    }
                    for (int i = 0; i < parts.size(); i++) {
                        Projectile projectile;
                        // State 0 projectiles animate from the sub sheet and state 1 ones show
                        // extraAnim's first frame; other states are not drawn.
                        if ((projectile = (Projectile) parts.get(i)).state == 0) {
                            subAnim.drawFrame(projectile.tick / 2 % subAnim.frameCount, projectile.x, projectile.y,
                                    flip, 3, g);
                        }
                        if (projectile.state == 1) {
                            extraAnim.drawFrame(0, projectile.x, projectile.y, flip, 3, g);
                        }
                    }
                    return;
                case 127:
                    {
                        int drawY = y;
                        // offsets lifts the cell tick by tick until it runs out, then the cell
                        // rests at y.
                        if (tick < offsets.length) {
                            drawY -= offsets[tick];
                        }
                        // variant % 10 of 4, 5, 6, 8 or 9 alternates the pair of cells for frame
                        // every 3 ticks; other values show only the even cell. Variant 14
                        // animates, 17 does not.
                        if (variant % 10 > 3 && variant % 10 != 7) {
                            mainAnim.drawCell((frame << 1) + tick / 3 % 2, x, drawY, 0, 3, g);
                            return;
                        }
                        mainAnim.drawCell(frame << 1, x, drawY, 0, 3, g);
                        return;
                    }
                case 128:
                    // Even frame of the pair for frame, at coordinates scaled by 100.
                    mainAnim.drawFrame(frame << 1, x / 100, y / 100, flip, 3, g);
                    return;
                case 130:
                    // Nothing is drawn without an actor; parts are cells placed relative to it.
                    if (attachedActor != null) {
                        for (int i = 0; i < parts.size(); i++) {
                            EffectPart part = (EffectPart) parts.get(i);
                            mainAnim.drawCell(part.frame, attachedActor.x + part.x, attachedActor.y + part.y, 0,
                                    33, g);
                        }
                        return;
                    }
                    break;
                case 131:
                    if (attachedActor != null) {
                        // Cells from index 3 onward cycle every 2 ticks, 4 units below the actor's
                        // position.
                        mainAnim.drawCell(3 + tick / 2 % mainAnim.columns, attachedActor.x, attachedActor.y + 4, 0, 33,
                                g);
                        return;
                    }
                    break;
                case 132:
                    // Variant 1 flickers through three random cells of row 1; the others count
                    // down through the row, 3 - tick, so tick 0 shows cell 3 and tick 3 cell 0.
                    if (variant == 1) {
                        mainAnim.drawCell(variant * mainAnim.columns + Utils.random(3), x, y, 0, 3, g);
                        return;
                    }
                    mainAnim.drawCell(variant * mainAnim.columns + (3 - tick), x, y, 0, 3, g);
                    return;
                case 133:
                    {
                        // Frame 0 at the start and end and frame 1 in between. With endTick 10,
                        // ticks 0, 1 and 8 onward show frame 0.
                        int frameNo = 1;
                        if (tick < 2 || tick > endTick - 3) {
                            frameNo = 0;
                        }
                        mainAnim.drawFrame(frameNo, x, y, 0, 3, g);
                        return;
                    }
                case 134:
                    // While active the body shows frame 1 and a random cell from the variant's row
                    // flickers at a fixed offset of (-38, -40) with anchor value 0.
                    if (tick >= 2 && tick <= endTick - 3) {
                        mainAnim.drawFrame(1, x, y, 0, 3, g);
                        subAnim.drawCell(variant * subAnim.columns + Utils.random(3), x - 38, y - 40, 0, 0,
                                g);
                        return;
                    }
                    mainAnim.drawFrame(0, x, y, 0, 3, g);
                    return;
                case 136:
                    // All cells listed for this tick are drawn at the same point, layered in list
                    // order.
                    if (tick < frameSequences.length) {
                        for (int i = 0; i < frameSequences[tick].length; i++) {
                            mainAnim.drawCell(frameSequences[tick][i], x, y, 0, 3, g);
                        }
                        return;
                    }
                    break;
                case 137:
                    // Parts animate at quarter speed from their own ticks.
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        mainAnim.drawFrame(part.tick / 4 % mainAnim.frameCount, part.x, part.y, flip, 33, g);
                    }
                    return;
                case 138:
                    // Each part's frame picks a block of four cells and its tick steps inside it,
                    // wrapped by the main frame count.
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        mainAnim.drawCell((part.frame << 2) + part.tick % mainAnim.frameCount, part.x, part.y, flip,
                                3, g);
                    }
                    return;
                case 139:
                    // A negative script entry hides the effect for that tick; the tick is not
                    // bounds-checked here.
                    if (frameSequence[tick] >= 0) {
                        mainAnim.drawCell(frameSequence[tick], x, y, 0, 33, g);
                        return;
                    }
                    break;
                case 140:
                case 167:
                    {
                        // Drawing starts at part 0 or 1 at random, and the index wraps to 0 past
                        // the end, so each part is drawn once but the order rotates to vary the
                        // overlap. The shared frame field is rewritten for every part.
                        int start = Utils.random(2);
                        for (int n = 0; n < parts.size(); n++) {
                            int index;
                            if ((index = n + start) >= parts.size()) {
                                index = 0;
                            }
                            EffectPart part;
                            if ((part = (EffectPart) parts.get(index)).frame == 1) {
                                // Random cell 0 to 2 each paint until tick reaches endTick - 1,
                                // then cell 3 for the ending.
                                if (tick > endTick - 2) {
                                    frame = 3;
                                } else {
                                    frame = Utils.random(3);
                                }
                                // Parts with frame 1 are drawn only for effect 140; in 167 they
                                // are skipped.
                                if (effectType == 140) {
                                    mainAnim.drawCell(frame, part.x, part.y, 0, 33, g);
                                }
                            } else {
                                if (tick > endTick - 2) {
                                    frame = 3;
                                } else {
                                    frame = Utils.random(3);
                                }
                                int shiftX = 0;
                                int shiftY = 0;
                                // Effect 167 shifts sub parts 10 down and 10 sideways, toward +x
                                // when flip is 0 and toward -x when flip is 2.
                                if (effectType == 167) {
                                    if (flip == 0) {
                                        shiftX = 10;
                                    } else if (flip == 2) {
                                        shiftX = -10;
                                    }
                                    shiftY = 10;
                                }
                                subAnim.drawCell(frame, part.x + shiftX, part.y + shiftY, 0, 33, g);
                            }
                        }
                        return;
                    }
                case 141:
                    // Phases 2 and 3 of every 4-step cycle are drawn by cell, phases 0 and 1
                    // through drawFrameDirect.
                    if (tick / frameDelay % 4 > 1) {
                        mainAnim.drawCell(tick / frameDelay % 4, x, y, flip, 33, g);
                        return;
                    }
                    mainAnim.drawFrameDirect(tick / frameDelay % 4, x, y, flip, 33, g);
                    return;
                case 142:
                    if (tick < frameSequence.length && mainAnim.getImage() != null) {
                        // Script value 4 draws only the bottom half of its column (starting at
                        // frameHeight - frameHeight / 2); other values draw the full frame.
                        if (frameSequence[tick] == 4) {
                            g.drawRegion(mainAnim.getImage(), frameSequence[tick] * mainAnim.frameWidth,
                                    mainAnim.frameHeight - mainAnim.frameHeight / 2, mainAnim.frameWidth,
                                    mainAnim.frameHeight / 2, 0, x, y, 33);
                            return;
                        }
                        g.drawRegion(mainAnim.getImage(), frameSequence[tick] * mainAnim.frameWidth, 0,
                                mainAnim.frameWidth, mainAnim.frameHeight, 0, x, y, 33);
                        return;
                    }
                    break;
                case 146:
                    // Parts loop frames 3 to 5 by their own tick, at coordinates scaled by 1000.
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        mainAnim.drawFrame(3 + part.tick % 3, part.x / 1000, part.y / 1000, flip, 3, g);
                    }
                    return;
                case 147:
                    // This effect's drawing is delegated entirely to paintDots.
                    paintDots(g);
                    return;
                case 148:
                    mainAnim.drawCell(0, x, y, 0, 3, g);
                    return;
                case 149:
                    // Looping by cell rather than by frame, wrapped by frameCount.
                    mainAnim.drawCell(tick / frameDelay % mainAnim.frameCount, x, y, flip, 33, g);
                    return;
                case 151:
                    // Same row stepping as 123, but wrapped by the column count so it loops.
                    mainAnim.drawCell(variant * mainAnim.columns + tick / frameDelay % mainAnim.columns, x, y,
                            flip, 3, g);
                    return;
                case 152:
                    // The script loops (tick is wrapped by its length) and negative entries hide
                    // the effect on those ticks.
                    if (frameSequence[tick % frameSequence.length] >= 0) {
                        mainAnim.drawFrame(frameSequence[tick % frameSequence.length], x, y, flip, 33, g);
                        return;
                    }
                    break;
                case 153:
                    // Each part shows on about half the paints, with a random cell from its block
                    // of four.
                    mainAnim.drawFrame(frame, x, y, 0, 33, g);
                    subAnim.drawFrame(Utils.random(4), x, y - 4, 0, 33, g);
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        if (Utils.random(2) == 0) {
                            extraAnim.drawCell(Utils.random(4) + (part.frame << 2), part.x, part.y, flip, 3,
                                    g);
                        }
                    }
                    return;
                case 154:
                    // Joins the parts into a closed outline, the last part linking back to the
                    // first: with 3 parts it draws 0-1, 1-2 and 2-0. The color cycles by tick; an
                    // empty colors array throws on the modulo and is caught.
                    g.setColor(colors[tick % colors.length]);
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        EffectPart next;
                        if (i < parts.size() - 1) {
                            next = (EffectPart) parts.get(i + 1);
                        } else {
                            next = (EffectPart) parts.get(0);
                        }
                        g.drawLine(part.x, part.y, next.x, next.y);
                    }
                    return;
                case 155:
                    // The color is set but only sprite cells are drawn: part.tick % 9 plus a
                    // tick-driven step wrapped by frameCount.
                    g.setColor(colors[tick % colors.length]);
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        mainAnim.drawCell(part.tick % 9 + tick % mainAnim.frameCount, part.x, part.y, 0, 3, g);
                    }
                    return;
                case 156:
                    // Frame comes from the shared GameState.sharedFrame, so every such effect
                    // shows the same frame; originY acts as a vertical offset from y.
                    mainAnim.drawFrame(GameState.sharedFrame, x, y + originY, flip, 33, g);
                    return;
                case 157:
                    // Cells 0 to 2 loop every 2 ticks for the first 10 ticks, then cells 3 onward
                    // play once at the same speed.
                    if (tick >= 10) {
                        mainAnim.drawCell(3 + (tick - 10) / 2, x, y, flip, 33, g);
                        return;
                    }
                    mainAnim.drawCell(tick / 2 % 3, x, y, flip, 33, g);
                    return;
                case 158:
                    // The ground sprite shows for 35 ticks and the rising overlay for 30, placed
                    // relative to the origin by side (3 and 13 units per side step); the overlay
                    // climbs one unit every 8 ticks.
                    if (tick < 35) {
                        subAnim.drawFrame(0, originX - side * 3, originY + 12, flip, 33, g);
                    }
                    mainAnim.drawFrame(tick / 3 % mainAnim.frameCount, x, y + 5, flip, 33, g);
                    if (tick < 30) {
                        overlayAnim.drawFrame(Utils.random(4), originX - side * 13, originY + 6 - tick / 8, flip,
                                3, g);
                    }
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        if (Utils.random(2) == 0) {
                            extraAnim.drawCell(Utils.random(4) + (part.frame << 2), part.x, part.y, flip, 3,
                                    g);
                        }
                    }
                    return;
                case 160:
                    // Finished parts (done) are skipped; kind serves as each part's flip.
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part;
                        if (!(part = (EffectPart) parts.get(i)).done) {
                            mainAnim.drawCell(variant * mainAnim.columns + part.frame, part.x, part.y, part.kind, 3,
                                    g);
                        }
                    }
                    return;
                case 161:
                    // Two phases: until tick 20 - offset a static cell, then for sequenceLength
                    // ticks cells from frameSequences[sequenceIndex], then nothing. With offset 5
                    // and length 4: ticks 0 to 14 static, 15 to 18 entries 0 to 3, 19 onward
                    // blank. Parts are drawn in every phase.
                    if (tick < 20 - offset) {
                        mainAnim.drawCell(variant * mainAnim.columns + frame, x, y, 0, 3, g);
                    } else if (tick < 20 + sequenceLength - offset) {
                        subAnim.drawCell(variant * subAnim.columns + frameSequences[sequenceIndex][tick - (20 - offset)],
                                x, y, 0, 3, g);
                    }
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part = (EffectPart) parts.get(i);
                        mainAnim.drawCell(variant * mainAnim.columns + part.frame, part.x / 100, part.y / 100, 0, 3,
                                g);
                    }
                    return;
                case 162:
                    // Timeline: the main loop shows on ticks 116 to 164. From tick 20 the sub
                    // image is revealed from the top, 30 + (tick - 20) * 15 high (30, 45, 60, 75,
                    // 90), then stays 90 high.
                    if (tick > 115 && tick < 165) {
                        mainAnim.drawFrame(tick / 3 % mainAnim.columns, x / 100, y / 100, flip, 3, g);
                    }
                    if (tick >= 20 && tick < 25) {
                        if (subAnim.getImage() != null) {
                            g.drawRegion(subAnim.getImage(), 0, 0, subAnim.frameWidth, 30 + (tick - 20) * 15, 0,
                                    originX, originY, 33);
                        }
                    } else if (tick >= 25 && subAnim.getImage() != null) {
                        g.drawRegion(subAnim.getImage(), 0, 0, subAnim.frameWidth, 90, 0, originX, originY, 33);
                    }
                    // The extra loop wraps by column count rather than frame count.
                    extraAnim.drawFrame(tick / 3 % extraAnim.columns, originX, originY + 5, flip, 33, g);
                    if (tick < 60) {
                        // Jitters sideways by Utils.randomRange(2) until tick 60.
                        overlayAnim.drawFrame(0, x + Utils.randomRange(2), y, flip, 3, g);
                        return;
                    }
                    break;
                case 163:
                    // Loop wraps by column count, drawn 6 above the origin.
                    mainAnim.drawFrame(tick / 3 % mainAnim.columns, originX, originY - 6, flip, 33, g);
                    return;
                case 164:
                    // Effects 164 and 166 draw nothing here.
                    return;
                case 165:
                    // Drawn at the vertical middle of the owner, using subFrame instead of any
                    // tick-based frame.
                    mainAnim.drawFrame(subFrame, owner.x, owner.y - owner.height / 2, 0, 3, g);
                    return;
                case 166:
                    return;
                case 168:
                    if (tick < 10) {
                        mainAnim.drawFrame(tick / 2, x, y, flip, 3, g);
                    }
                    for (int i = 0; i < parts.size(); i++) {
                        EffectPart part;
                        if ((part = (EffectPart) parts.get(i)).frame < 2) {
                            subAnim.drawCell(part.row * subAnim.columns + part.tick / 2 % subAnim.columns, part.x,
                                    part.y, 0, 3, g);
                        } else {
                            extraAnim.drawCell(part.row * extraAnim.columns + part.tick / 2 % extraAnim.columns,
                                    part.x, part.y, 0, 3, g);
                        }
                    }
                    return;
                case 169:
                    if (tick < 10) {
                        mainAnim.drawFrame(tick / 2, x, y, flip, 3, g);
                        return;
                    }
                    break;
                case 172:
                    mainAnim.drawCell(tick / 3, x, y, 0, 33, g);
                    return;
                case 173:
                    mainAnim.drawFrame(tick / 2, x, y, flip, 3, g);
                    return;
                case 174:
                    // Follows the owner's position, not the effect's own.
                    mainAnim.drawFrame(tick / 2 % mainAnim.frameCount, owner.x, owner.y, 0, 33, g);
                    return;
                case 175:
                    // Layered from back to front: overlay 83 below, extra sprite with random flip
                    // and anchor value 17, the sub sprite on even ticks, then main frame 3 on top.
                    overlayAnim.drawFrame(tick / 2 % overlayAnim.frameCount, x, y + 73 + 10, Utils.random(2) << 1, 33,
                            g);
                    extraAnim.drawFrame(0, x, y, Utils.random(2) << 1, 17, g);
                    if (tick % 2 == 0) {
                        subAnim.drawFrame(0, x, y + 12, flip, 3, g);
                    }
                    mainAnim.drawFrame(3, x, y, flip, 3, g);
                    return;
                case 176:
                    // The tick is the frame index, unwrapped.
                    mainAnim.drawFrame(tick, x, y, flip, 3, g);
                    return;
                case 177:
                    if (tick <= 6 && tick % 2 != 0) {
                        break;
                    }
                    mainAnim.drawFrame(frame, x, y, 0, 3, g);
                    return;
                case 178:
                    // After tick 15 an extra loop appears 50 above the target; the target marker
                    // and the sub loop at the effect position show throughout.
                    if (tick > 15) {
                        mainAnim.drawFrame(tick % mainAnim.frameCount, toX, toY - 50, 0, 3, g);
                    }
                    extraAnim.drawFrame(0, toX, toY, 0, 3, g);
                    subAnim.drawFrame(tick % subAnim.frameCount, x, y, 0, 3, g);
                    return;
                // Any other effect type draws nothing.
                default:
                    return;
            }
        } catch (Exception e) {
            // A runtime exception from any branch (bad cast, index past an array end, null
            // animation, a zero divisor) is caught here, its stack trace printed, and the rest of
            // this frame's drawing skipped.
            new StringBuffer("loi End typeeff=").append(effectType);
            e.printStackTrace();
        }
    }
}
