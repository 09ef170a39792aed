/*
 * Draws the visual layer of an effect actor by switching on the inherited tickCount and painting
 * frames from the inherited animations (imageNorth, imageEast, imageSouth, imageWest, imageIdle)
 * and from the element lists held here. Inside a branch, timing comes from the inherited steps
 * counter, which is turned into a frame index by dividing it and taking a remainder against an
 * animation's frameCount or columns. Elements in projectiles, particles and dropList carry their
 * own counters (frameCount, ticks, lifetime, fadeLimit) and positions. Many ids share one branch
 * through grouped case labels, and some branches call helper methods such as drawTrail or
 * drawDigits. The inline branches only read fields, apart from painting and calling TrigMath's
 * random helpers, so every field a branch uses must already hold values that fit that id before
 * draw runs.
 */
package game14;

/**
 * Adds the per-effect data that the draw switch reads on top of the inherited actor state: offset
 * tables, a step limit, extra animations, a second actor, three element lists, a saved point and
 * the pieces used by case 303.
 */
public final class ActorScript extends SteeringAgent {
    /**
     * Rows are indexed by steps / 2 in case 168, so steps 0 to 11 read rows 0 to 5. Column 1 is an
     * x offset, negated when that case mirrors, and column 2 is a y offset.
     */
    private int[][] frameOffsets;
    /**
     * Rows of x,y offsets from the actor position. Case 5 reads rows 0 to 2 and multiplies the x
     * value by direction, while case 120 reads rows 0 to 4 without that multiplication, so the
     * same table cannot serve both layouts.
     */
    private int[][] offsets;
    /**
     * Read in two layouts. Cases 224 and 301 take columns 0 and 1 as x,y offsets at row (steps -
     * 2) / 2. Cases 245/251 and 249/252 take column 0 as a sequence index, column 1 as a
     * horizontal distance and column 2 as a vertical lift.
     */
    private int[][] dropOffsets;
    /**
     * Step threshold: cases 23, 57, 64, 66, 206 and 207 draw their fixed frame only while steps is
     * below it, so a limit of 0 hides that frame from the start.
     */
    private int limit;
    /**
     * Extra animations read only by case 140: index 0 is drawn above target2, index 1 for the
     * random drops and index 2 for each projectile, so the array needs at least three entries when
     * that id runs.
     */
    private Animation[] sprites;
    /**
     * Second actor whose position anchors cases 59, 60, 140, 278, 279 and 291. Cases 59, 60 and
     * 140 check isActorGone(2) before using it, while the others read it directly.
     */
    private Actor2 target2;
    /**
     * Main element list; depending on the id, its entries are cast to MovingSprite or to Particle.
     * Whatever fills the list must store the type that the id's branch casts to, otherwise the
     * cast throws and the surrounding catch ends that call.
     */
    private ObjectList projectiles;
    /**
     * Second element list, drawn before or after projectiles depending on the branch. Most
     * branches cast its entries to MovingSprite, but cases 106, 281 and 301 cast them to Particle.
     */
    private ObjectList particles;
    /**
     * Element list read only by ids 10006, 10007, 10011 and 10024, always cast to Particle.
     */
    private ObjectList dropList;

    /**
     * Horizontal half of a stored point with several uses: an absolute x in cases 30, 75, 122,
     * 123, 167, 219 and 268, an offset added to x or target.posX in 101 and 116, the far end of
     * the bars in 40, and a value divided by 1000 in 205 and 10012.
     */
    private int savedX2;
    /**
     * Vertical half of the stored point. Besides its use as an absolute y, cases 169 and 10028
     * subtract it to lift the drawn column, case 171 uses it as that column's height, and case 205
     * divides it by 1000 while 10012 uses it unscaled.
     */
    private int savedY2;

    /**
     * Particle whose position places the second drawFrame call in case 303; it must be set before
     * that id draws.
     */
    private Particle leftPoint;
    /**
     * Particle whose position places the third drawFrame call in case 303.
     */
    private Particle markerB;
    /**
     * Frame argument passed to drawFrame for the leftPoint copy in case 303.
     */
    private int indexA;
    /**
     * Frame argument passed to drawFrame for the markerB copy in case 303.
     */
    private int currentAngle2;

    // Draws the current effect; which sprites and lists are drawn depends on the effect id.
    public final void draw(Painter painter) {
        // Every branch runs inside this try, so an exception thrown while drawing is caught and
        // dropped. This covers a ClassCastException from a list entry of the other type, an
        // ArrayIndexOutOfBoundsException from an offset table or waypoints, an ArithmeticException
        // from a zero divisor, and a NullPointerException from an absent target. The rest of the
        // branch is skipped for that call and nothing reaches the caller.
        try {
            // Ids with no case label fall to default and draw nothing. Cases 233, 401 and 10030
            // break out of the switch and reach the end with the same result.
            switch (tickCount) {
                // Each projectile is drawn with imageEast at its own position. Halving frameCount
                // advances the animation every second tick: a frameCount of 7 gives 3 before the
                // remainder against imageEast.frameCount.
                case -1:
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        imageEast.draw(mover.frameCount / 2 % imageEast.frameCount, mover.posX, mover.posY, 0, 3, painter);
                    }
                    return;
                // One looping imageNorth animation at the actor position. Dividing steps by
                // speedScale slows it, so with speedScale 2, steps 9 gives frame 4 modulo
                // frameCount. A speedScale of 0 would throw, and the catch would swallow it.
                case 0:
                case 36:
                case 61:
                case 71:
                case 76:
                case 81:
                case 143:
                case 145:
                case 146:
                case 148: {
                    imageNorth.draw(steps / speedScale % imageNorth.frameCount, x, y, movePositions, 3, painter);
                    return;
                }
                // Same actor animation as the previous group, plus every projectile on imageEast
                // at its full frameCount rate (no halving). movePositions is passed as the fourth
                // argument, so the projectiles use the actor's setting.
                case 1:
                case 37: {
                    imageNorth.draw(steps / speedScale % imageNorth.frameCount, x, y, movePositions, 3, painter);
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        imageEast.draw(mover.frameCount % imageEast.frameCount, mover.posX, mover.posY, movePositions, 3, painter);
                    }
                    return;
                }
                // The projectile's fadeLimit is passed directly as the sequence index, so each
                // projectile keeps one fixed frame no matter how many steps have run.
                case 2: {
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        imageNorth.drawSequence(mover.fadeLimit, mover.posX, mover.posY, 0, 33, painter);
                    }
                    return;
                }
                // Projectile positions in this group are divided by 1000 before drawing, while the
                // particle positions below are used as they are. The fadeLimit of each projectile
                // chooses between the imageEast and imageNorth grids.
                case 3:
                case 229:
                case 262:
                case 263:
                case 264: {
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        int spriteIndex;
                        if (mover.fadeLimit == 0) {
                            // While frameCount is below fadeStep - 3, the first two columns
                            // alternate. In the last ticks the index counts up to the final
                            // column: with fadeStep 20 and 4 columns, frameCount 17, 18 and 19
                            // give 1, 2 and 3.
                            if (mover.frameCount < mover.fadeStep - 3)
                                spriteIndex = mover.frameCount % 2;
                            else
                                spriteIndex = imageEast.columns - (mover.fadeStep - mover.frameCount);
                            imageEast.drawGrid(spriteIndex, mover.posX / 1000, mover.posY / 1000,
                                    0, 3, painter);
                        } else {
                            // Same closing rule on imageNorth, but the three-frame loop is shifted
                            // by maxHitPoints. Two projectiles at the same frameCount with
                            // maxHitPoints 0 and 1 therefore show frames one apart.
                            if (mover.frameCount < mover.fadeStep - 3)
                                spriteIndex = (mover.frameCount + mover.maxHitPoints) % 3;
                            else
                                spriteIndex = imageNorth.columns - (mover.fadeStep - mover.frameCount);
                            imageNorth.drawGrid(spriteIndex, mover.posX / 1000, mover.posY / 1000,
                                    0, 3, painter);
                        }
                    }
                    // A particle with fadeLimit 0 loops through every imageEast column. With
                    // fadeLimit 1 it uses three imageSouth columns at half speed, and any other
                    // fadeLimit value draws nothing.
                    for (int i = 0; i < particles.size(); i++) {
                        MovingSprite mover = (MovingSprite) particles.get(i);
                        if (mover.fadeLimit == 0)
                            imageEast.drawGrid(mover.frameCount % imageEast.columns, mover.posX, mover.posY,
                                    0, 3, painter);
                        else if (mover.fadeLimit == 1)
                            imageSouth.drawGrid(mover.frameCount / 2 % 3, mover.posX, mover.posY,
                                    0, 33, painter);
                    }
                    // The two windows do not overlap. Steps 13 to 23 draw imageWest 8 below the
                    // actor (steps 16 gives 16 / 2 % 3 = 2). Steps 8 to 12 and 24 to 28 draw
                    // imageNorth 3 below (steps 10 gives column 0).
                    if (steps >= 13 && steps <= 23)
                        imageWest.drawGrid(steps / 2 % 3, x, y + 8, 0, 33, painter);
                    else if (steps >= 8 && steps <= 28)
                        imageNorth.drawGrid(steps % 5, x, y + 3, 0, 33, painter);
                    return;
                }
                // Actor frames come from the waypoints table indexed by steps. The bounds check
                // skips the draw once steps runs past the table, so the table length sets how long
                // this part shows.
                case 4:
                case 230: {
                    if (steps >= 0 && steps < waypoints.length)
                        imageSouth.draw(waypoints[steps], x, y + 4, 0, 33, painter);
                    for (int i = 0; i < particles.size(); i++) {
                        MovingSprite mover = (MovingSprite) particles.get(i);
                        imageWest.draw(mover.frameCount / 2 % imageWest.frameCount, mover.posX, mover.posY,
                                0, 3, painter);
                    }
                    // A projectile stays hidden until its frameCount reaches maxHitPoints. After
                    // that, fadeLimit 0 draws the whole first frame, and fadeLimit 1 draws the
                    // bitmap trimmed from the bottom by spriteFrame rows: height 40 with
                    // spriteFrame 10 shows the top 30 rows.
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        if (mover.frameCount >= mover.maxHitPoints) {
                            if (mover.fadeLimit == 0)
                                imageNorth.draw(0, mover.posX, mover.posY, 0, 3, painter);
                            else if (mover.fadeLimit == 1 && imageNorth.getBitmap() != null)
                                painter.drawRegion(imageNorth.getBitmap(), 0, 0,
                                        imageNorth.width, imageNorth.height - mover.spriteFrame,
                                        0, mover.posX, mover.posY, 33);
                        }
                    }
                    return;
                }
                // Three phases placed with the offsets table, with x mirrored by direction. Steps
                // 10 to 15 draw imageNorth frame 0 at row 0, steps 16 and 17 draw frame 1 at row
                // 1, and steps 18 to 26 draw imageEast frames (steps - 18) / 3 at row 2, so steps
                // 24 shows frame 2.
                case 5:
                case 231: {
                    for (int i = 0; i < particles.size(); i++) {
                        MovingSprite mover = (MovingSprite) particles.get(i);
                        imageWest.draw(mover.frameCount / 2 % imageWest.frameCount, mover.posX, mover.posY,
                                0, 3, painter);
                    }
                    if (steps >= 10 && steps <= 15)
                        imageNorth.draw(0, x + offsets[0][0] * direction,
                                y + offsets[0][1], movePositions, 3, painter);
                    if (steps > 15 && steps <= 17)
                        imageNorth.draw(1, x + offsets[1][0] * direction,
                                y + offsets[1][1], movePositions, 3, painter);
                    if (steps > 17 && steps <= 26)
                        imageEast.draw((steps - 18) / 3, x + offsets[2][0] * direction,
                                y + offsets[2][1], movePositions, 3, painter);
                    return;
                }
                case 6:
                case 232: {
                    if (steps >= 20 && steps <= 24)
                        imageNorth.draw((steps - 30) / 2, x, y, movePositions, 3, painter);
                    // A particle with fadeLimit 1 loops through imageWest frames 3 to 5. Every
                    // other particle loops through all imageSouth frames.
                    for (int i = 0; i < particles.size(); i++) {
                        MovingSprite mover = (MovingSprite) particles.get(i);
                        if (mover.fadeLimit == 1)
                            imageWest.draw(3 + mover.frameCount % 3, mover.posX, mover.posY, 0, 3, painter);
                        else
                            imageSouth.draw(mover.frameCount % imageSouth.frameCount,
                                    mover.posX, mover.posY, 0, 3, painter);
                    }
                    // In this group projectiles are read as Particle, and half their lifetime is
                    // the frame index, so a projectile's frame follows its lifetime rather than
                    // the shared steps.
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        imageEast.draw(particle.lifetime / 2, particle.positionX,
                                particle.positionY, movePositions, 3, painter);
                    }
                    return;
                }
                // Each projectile is drawn by drawFrame, with its lifetime as the frame argument
                // and its own position.
                case 7:
                case 141: {
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        drawFrame(painter, imageNorth, particle.lifetime,
                                particle.positionX, particle.positionY);
                    }
                    return;
                }
                // The first three steps draw imageNorth frames 0 to 2 at the actor. After that
                // each projectile plays row pathIndex of the imageEast sheet: with 4 columns,
                // pathIndex 2 and ticks 7, the index is 8 + 3 = 11.
                case 9:
                case 53:
                case 163: {
                    if (steps < 3)
                        imageNorth.draw(steps, x, y, movePositions, 3, painter);
                    else {
                        for (int i = 0; i < projectiles.size(); i++) {
                            Particle particle = (Particle) projectiles.get(i);
                            imageEast.drawSequence(pathIndex * imageEast.columns + particle.ticks % imageEast.columns,
                                    particle.positionX, particle.positionY, 0, 3, painter);
                            // Ids 53 and 163, but not 9, add a random imageSouth frame over each
                            // projectile. This draw picks a new frame on every call.
                            if (tickCount != 9) {
                                imageSouth.draw(TrigMath.randomBelow(imageSouth.frameCount),
                                        particle.positionX, particle.positionY, 0, 3, painter);
                            }
                        }
                    }
                    return;
                }
                case 10:
                case 234: {
                    // The target layers are skipped once isActorGone(1) reports the target gone.
                    // imageNorth has no upper step bound here and runs (steps - 7) / 2, so steps 7
                    // and 8 give 0 and steps 9 and 10 give 1.
                    if (!isActorGone(1)) {
                        if (steps >= 7)
                            imageNorth.draw((steps - 7) / 2, target.posX, target.posY,
                                    movePositions, 33, painter);
                        // Drawn at the target's head height (posY - labelOffset + 5) during steps
                        // 7 to 16.
                        if (steps >= 7 && steps <= 16)
                            imageEast.draw((steps - 11) / 2 % imageEast.frameCount,
                                    target.posX, target.posY - target.labelOffset + 5,
                                    movePositions, 33, painter);
                        // The second head window, steps 24 to 29, uses a formula that shrinks as
                        // steps grows: steps 24 gives (2 + 10) / 2 = 6 and steps 29 gives 3,
                        // before the remainder against imageEast.frameCount.
                        if (steps >= 24 && steps <= 29)
                            imageEast.draw((2 - (steps - 34)) / 2 % imageEast.frameCount,
                                    target.posX, target.posY - target.labelOffset + 5,
                                    movePositions, 33, painter);
                    }
                    // A particle with fadeLimit 1 takes imageIdle frames 3 to 5. Every other
                    // particle loops through imageWest at full speed.
                    for (int i = 0; i < particles.size(); i++) {
                        MovingSprite mover = (MovingSprite) particles.get(i);
                        if (mover.fadeLimit == 1)
                            imageIdle.draw(3 + mover.frameCount % 3, mover.posX, mover.posY, 0, 3, painter);
                        else
                            imageWest.draw(mover.frameCount % imageWest.frameCount, mover.posX, mover.posY, 0, 3, painter);
                    }
                    // Projectiles are read as Particle and animated from their own ticks at half
                    // speed.
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        imageSouth.draw(particle.ticks / 2 % imageSouth.frameCount,
                                particle.positionX, particle.positionY, movePositions, 3, painter);
                    }
                    return;
                }
                // During steps 4 to 11, the inherited targetHeading and sweepAngle are passed in
                // the coordinate slots for the imageSouth row and a random imageWest frame, while
                // imageEast plays at the actor itself.
                case 11: {
                    if (steps > 3 && steps < 12) {
                        imageSouth.drawSequence(pathIndex * imageSouth.columns + steps % imageSouth.columns,
                                targetHeading, sweepAngle, movePositions, 3, painter);
                        imageWest.draw(TrigMath.randomBelow(imageWest.frameCount),
                                targetHeading, sweepAngle, movePositions, 3, painter);
                        imageEast.draw(steps % imageEast.frameCount, x, y, 0, 33, painter);
                    }
                    // Every projectile loops imageNorth from its own ticks, at its own position.
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        imageNorth.draw(particle.ticks % imageNorth.frameCount,
                                particle.positionX, particle.positionY, 0, 33, painter);
                    }
                    return;
                }
                // These ids share one routine, drawTrail, which paints the whole effect.
                case 12:
                case 49:
                case 50:
                case 188:
                case 220:
                case 293: {
                    drawTrail(painter);
                    return;
                }
                // The target frames run in three windows: imageNorth during steps 7 to 12,
                // imageEast 9 to 11 forward, and imageEast 18 to 20 backward (steps 18, 19, 20
                // give 2, 1, 0).
                case 13:
                case 258: {
                    if (!isActorGone(1)) {
                        if (steps >= 7 && steps <= 12)
                            imageNorth.draw((steps - 7) / 2, target.posX, target.posY,
                                    movePositions, 33, painter);
                        if (steps >= 9 && steps <= 11)
                            imageEast.draw((steps - 9) % imageEast.frameCount,
                                    target.posX, target.posY - target.labelOffset + 5,
                                    movePositions, 33, painter);
                        if (steps >= 18 && steps <= 20)
                            imageEast.draw((2 - (steps - 18)) % imageEast.frameCount,
                                    target.posX, target.posY - target.labelOffset + 5,
                                    movePositions, 33, painter);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // Id 13 draws frame 0 for each projectile. Id 258 copies only the top 62
                        // rows of imageSouth's bitmap, and only when that bitmap is present.
                        if (tickCount == 13)
                            imageSouth.draw(0, particle.positionX, particle.positionY,
                                    movePositions, 3, painter);
                        else if (imageSouth.getBitmap() != null)
                            painter.drawRegion(imageSouth.getBitmap(), 0, 0,
                                    imageSouth.width, 62, 0, particle.positionX,
                                    particle.positionY, 33);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        MovingSprite mover = (MovingSprite) particles.get(i);
                        imageWest.draw(mover.frameCount % imageWest.frameCount, mover.posX, mover.posY, 0, 3, painter);
                    }
                    return;
                }
                case 16:
                case 51: {
                    // Until steps reaches maxSteps, row pathIndex of imageEast loops by steps. A
                    // random column of the same imageNorth row is laid over it, and that overlay
                    // is skipped when imageNorth is null.
                    if (steps < maxSteps) {
                        imageEast.drawSequence(pathIndex * imageEast.columns + steps % imageEast.columns,
                                x, y, movePositions, 3, painter);
                        if (imageNorth != null)
                            imageNorth.drawSequence(pathIndex * imageNorth.columns + TrigMath.randomBelow(imageNorth.columns),
                                    x, y, movePositions, 3, painter);
                    }
                    return;
                }
                case 18: {
                    // Particles loop imageEast at half speed. Projectiles show frame 0 with
                    // unusedLimit as the fourth argument, where other branches pass movePositions.
                    for (int i = 0; i < particles.size(); i++) {
                        MovingSprite mover = (MovingSprite) particles.get(i);
                        imageEast.draw(mover.frameCount / 2 % imageEast.frameCount, mover.posX, mover.posY, movePositions, 3, painter);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        imageNorth.draw(0, particle.positionX, particle.positionY,
                                unusedLimit, 3, painter);
                    }
                    return;
                }
                // Only during steps 1 to 12, and only while the target exists, imageNorth plays at
                // half speed at the target position.
                case 19: {
                    if (!isActorGone(1) && steps > 0 && steps <= 12)
                        imageNorth.draw(steps / 2 % imageNorth.frameCount, target.posX, target.posY, 0, 33, painter);
                    return;
                }
                case 20: {
                    // Steps 17 to 24 map to frames 0 to 3, two steps per frame.
                    if (steps >= 17 && steps <= 24) {
                        imageNorth.draw((steps - 17) / 2, x, y, movePositions, 33, painter);
                    }
                    return;
                }
                // Both layers sit at the target's head height. imageEast shows during steps 0 to 4
                // and imageNorth during steps 10 to 14, both indexed by steps modulo their frame
                // count.
                case 22:
                case 98: {
                    if (!isActorGone(1)) {
                        if (steps < 5)
                            imageEast.draw(steps % imageEast.frameCount, target.posX,
                                    target.posY - target.labelOffset, 0, 33, painter);
                        if (steps >= 10 && steps <= 14)
                            imageNorth.draw(steps % imageNorth.frameCount, target.posX,
                                    target.posY - target.labelOffset, 0, 33, painter);
                    }
                    return;
                }
                // Frame 3 is held at the actor until steps reaches limit.
                case 23: {
                    if (steps < limit)
                        imageNorth.draw(3, x, y, 0, 3, painter);
                    return;
                }
                // These ids share drawDigits, which paints the whole effect.
                case 25:
                case 235: {
                    drawDigits(painter);
                    return;
                }
                // These ids share drawAnimatedSprites, which paints the whole effect.
                case 26:
                case 236: {
                    drawAnimatedSprites(painter);
                    return;
                }
                // The two animations swap every two steps: steps 0 and 1 use imageNorth, steps 2
                // and 3 use imageEast, and the pattern repeats, each with unusedLimit as the frame
                // argument of drawFrame.
                case 27: {
                    if (steps % 4 < 2)
                        drawFrame(painter, imageNorth, unusedLimit, x, y);
                    else
                        drawFrame(painter, imageEast, unusedLimit, x, y);
                    return;
                }
                // Half-speed loop at the actor, with 0 as the fourth argument in place of
                // movePositions.
                case 28: {
                    imageNorth.draw(steps / 2 % imageNorth.frameCount, x, y, 0, 3, painter);
                    return;
                }
                // Loops at full speed 5 below the target, so a target must be present for this id.
                case 29: {
                    imageNorth.draw(steps % imageNorth.frameCount, target.posX, target.posY + 5,
                            movePositions, 33, painter);
                    return;
                }
                // During the first three steps the actor animation plays. After that only
                // imageEast frame 0 at the saved point remains.
                case 30: {
                    if (steps < 3)
                        imageNorth.draw(steps / speedScale % imageNorth.frameCount, x, y, movePositions, 3, painter);
                    else
                        imageEast.draw(0, savedX2, savedY2, movePositions, 3, painter);
                    return;
                }
                case 31:
                case 55:
                case 56:
                case 191:
                case 223:
                case 313: {
                    if (steps < maxSteps) {
                        imageEast.drawSequence(pathIndex * imageEast.columns + steps % imageEast.columns,
                                x, y, movePositions, 3, painter);
                        if (imageSouth != null)
                            imageSouth.draw(steps % imageEast.frameCount, x, y, movePositions, 3, painter);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        imageNorth.draw(particle.ticks % imageNorth.frameCount,
                                particle.positionX, particle.positionY, movePositions, 3, painter);
                        if (imageSouth != null)
                            imageSouth.draw(particle.ticks % imageSouth.frameCount,
                                    particle.positionX, particle.positionY, movePositions, 3, painter);
                    }
                    return;
                }
                case 32: {
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        if (mover.fadeLimit == 0)
                            imageNorth.draw(0, mover.posX, mover.posY, movePositions, 33, painter);
                        else
                            imageEast.draw(mover.frameCount / 2 % imageEast.frameCount,
                                    mover.posX, mover.posY, movePositions, 33, painter);
                    }
                    return;
                }
                case 34: {
                    // Step 0 draws imageEast frame 0 at the actor, lowered by half the target
                    // height. Step 1 draws frame 1 at the target itself. Both need a non-null
                    // target.
                    if (steps <= 1 && target != null) {
                        if (steps == 0)
                            imageEast.draw(steps, x, y + target.height / 2, movePositions, 33, painter);
                        else
                            imageEast.draw(steps, target.posX, target.posY, movePositions, 33, painter);
                    }
                    // From step 7 on, imageNorth frame 2 is placed 16 units to one side of the
                    // target, 2 below its upper half: movePositions 0 turns the offset into -16,
                    // and any other value keeps +16.
                    if (steps >= 7 && target != null) {
                        int offsetX = 16;
                        if (movePositions == 0)
                            offsetX = -offsetX;
                        imageNorth.draw(2, target.posX + offsetX, target.posY - target.height / 2 + 2,
                                movePositions, 3, painter);
                    }
                    return;
                }
                case 35: {
                    // Like case 34, but the opening frame shows only at step 0 and the side marker
                    // from step 5. Each projectile then uses half its frameCount with no
                    // remainder, so its frameCount must stay under twice the frame total.
                    if (steps == 0 && target != null)
                        imageEast.draw(0, x, y + target.height / 2, movePositions, 33, painter);
                    if (steps >= 5 && target != null) {
                        int offsetX = 16;
                        if (movePositions == 0)
                            offsetX = -offsetX;
                        imageNorth.draw(2, target.posX + offsetX, target.posY - target.height / 2 + 2,
                                movePositions, 3, painter);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        imageEast.draw(mover.frameCount / 2, mover.posX, mover.posY,
                                movePositions, 33, painter);
                    }
                    return;
                }
                // Every projectile shows imageNorth frame 2 at its position.
                case 39: {
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        imageNorth.draw(2, particle.positionX, particle.positionY, movePositions, 33, painter);
                    }
                    return;
                }
                case 40: {
                    // Three fills of heights 6, 4 and 2 centred on y, each drawn over the last, so
                    // the thinnest band ends up on top. In this branch each fill starts at x and
                    // has width savedX2 - x.
                    if (movePositions == 0) {
                        painter.setColor(-820712);
                        painter.fillRect(x, y - 3, savedX2 - x, 6);
                        painter.setColor(-791797);
                        painter.fillRect(x, y - 2, savedX2 - x, 4);
                        painter.setColor(-1);
                        painter.fillRect(x, y - 1, savedX2 - x, 2);
                    } else {
                        // In this branch savedX2 is passed as the left edge and x as the width of
                        // each fill.
                        painter.setColor(-820712);
                        painter.fillRect(savedX2, y - 3, x, 6);
                        painter.setColor(-791797);
                        painter.fillRect(savedX2, y - 2, x, 4);
                        painter.setColor(-1);
                        painter.fillRect(savedX2, y - 1, x, 2);
                    }
                    return;
                }
                // Each projectile shows frame 1, with its own originX as the fourth argument.
                case 45: {
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        imageNorth.draw(1, particle.positionX, particle.positionY, particle.originX, 3, painter);
                    }
                    return;
                }
                case 52:
                case 189:
                case 221:
                case 311: {
                    // While steps is below maxSteps, the actor plays row pathIndex of imageEast,
                    // with a random imageNorth sequence index on top starting at 12. For ids 221
                    // and 311 that index is lowered by 4 half the time: with 4 columns, the range
                    // is 12 to 15 or 8 to 11.
                    if (steps < maxSteps) {
                        imageEast.drawSequence(pathIndex * imageEast.columns + steps % imageEast.columns,
                                x, y, movePositions, 3, painter);
                        int frame = 12 + TrigMath.randomBelow(imageNorth.columns);
                        if ((tickCount == 221 || tickCount == 311) && TrigMath.randomBelow(2) == 0)
                            frame -= 4;
                        imageNorth.drawSequence(frame, x, y, movePositions, 3, painter);
                    }
                    // The projectile index is 12 minus four times fadeLimit plus frameCount, so
                    // fadeLimit 1 with frameCount 2 gives 10.
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        imageNorth.drawSequence(12 - (mover.fadeLimit << 2) + mover.frameCount, mover.posX, mover.posY, movePositions, 3, painter);
                    }
                    return;
                }
                case 54: {
                    // A projectile with lifetime 0 shows imageNorth frame 0. Any other lifetime
                    // cycles three imageSouth frames from ticks at half speed. Both use originX as
                    // the fourth argument.
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        if (particle.lifetime == 0)
                            imageNorth.draw(0, particle.positionX, particle.positionY, particle.originX, 3, painter);
                        else
                            imageSouth.draw(particle.ticks / 2 % 3, particle.positionX,
                                    particle.positionY, particle.originX, 3, painter);
                    }
                    // Each particle follows its owner rather than its own position, and is skipped
                    // when the owner is null or removed. fadeLimit 0 draws at the owner's
                    // mid-height and fadeLimit 1 draws 5 lower; both pass spriteFrame as the
                    // fourth argument.
                    for (int i = 0; i < particles.size(); i++) {
                        MovingSprite mover = (MovingSprite) particles.get(i);
                        if (mover.owner == null || mover.owner.isRemoved())
                            continue;
                        if (mover.fadeLimit == 0)
                            imageNorth.draw(2, mover.owner.posX, mover.owner.posY - mover.owner.height / 2,
                                    mover.spriteFrame, 3, painter);
                        else if (mover.fadeLimit == 1)
                            imageEast.draw(mover.frameCount / 2 % imageEast.frameCount, mover.owner.posX,
                                    mover.owner.posY - mover.owner.height / 2 + 5, mover.spriteFrame,
                                    33, painter);
                    }
                    return;
                }
                // Frame 0 is held at the actor until steps reaches limit.
                case 57:
                case 64:
                case 66: {
                    if (steps < limit)
                        imageNorth.draw(0, x, y, 0, 3, painter);
                    return;
                }
                // Frame 2 is always drawn at the actor, with no step condition.
                case 58: {
                    imageNorth.draw(2, x, y, 0, 3, painter);
                    return;
                }
                // Needs target2 present. Steps 0 to 5 show frames 0 to 2 at its mid-height. After
                // that frame 3 blinks, shown when steps % 4 is 0 or 1, so steps 6 and 7 are hidden
                // and 8 and 9 shown.
                case 59: {
                    if (!isActorGone(2)) {
                        if (steps < 6)
                            imageNorth.draw(steps / 2, target2.posX, target2.posY - target2.height / 2, 0, 3, painter);
                        else if (steps % 4 < 2)
                            imageNorth.draw(3, target2.posX, target2.posY - target2.height / 2, 0, 3, painter);
                    }
                    return;
                }
                // Steps 0 to 8 show frames 4 to 6, three steps each. After that frame 7 is shown
                // three steps out of every four, hidden only when steps % 4 is 3.
                case 60: {
                    if (!isActorGone(2)) {
                        if (steps < 9)
                            imageNorth.draw(4 + steps / 3, target2.posX, target2.posY - target2.height / 2,
                                    0, 3, painter);
                        else if (steps % 4 < 3)
                            imageNorth.draw(7, target2.posX, target2.posY - target2.height / 2, 0, 3, painter);
                    }
                    return;
                }
                // Plays at the inherited targetX/targetY instead of the actor position, slowed by
                // speedScale.
                case 62: {
                    imageNorth.draw(steps / speedScale % imageNorth.frameCount, targetX, targetY, 0, 33, painter);
                    return;
                }
                case 63:
                case 190:
                case 222:
                case 312: {
                    // Both windows take steps % 10, so steps 10 to 12 and 20 to 22 each show
                    // frames 0, 1 and 2.
                    if ((steps >= 20 && steps < 23) || (steps >= 10 && steps < 13))
                        imageNorth.draw(steps % 10, x, y, movePositions, 3, painter);
                    // Only ids 222 and 312 draw the particles, at half their frameCount with no
                    // remainder.
                    if (tickCount == 222 || tickCount == 312) {
                        for (int i = 0; i < particles.size(); i++) {
                            MovingSprite mover = (MovingSprite) particles.get(i);
                            imageWest.draw(mover.frameCount / 2, mover.posX, mover.posY, 0, 3, painter);
                        }
                    }
                    // Each projectile plays its row pathIndex of imageEast from its ticks, with a
                    // random imageSouth frame picked anew on every call.
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        imageEast.drawSequence(pathIndex * imageEast.columns + particle.ticks % imageEast.columns,
                                particle.positionX, particle.positionY, 0, 3, painter);
                        imageSouth.draw(TrigMath.randomBelow(imageSouth.frameCount),
                                particle.positionX, particle.positionY, 0, 3, painter);
                    }
                    return;
                }
                // During steps 0 to 3, frames 0, 0, 1, 1.
                case 65:
                case 107: {
                    if (steps < 4)
                        imageNorth.draw(steps / 2, x, y, movePositions, 33, painter);
                    return;
                }
                // drawFrame with unusedLimit runs from step 10 up to and including maxSteps.
                case 67:
                case 68:
                case 69:
                case 194:
                case 226: {
                    if (steps >= 10 && steps <= maxSteps)
                        drawFrame(painter, imageNorth, unusedLimit, x, y);
                    return;
                }
                // Steps 0 to 3 show imageNorth frames 0, 0, 1, 1. From step 4 on, imageEast loops
                // by steps.
                case 70: {
                    if (steps < 4)
                        imageNorth.draw(steps / 2, x, y, movePositions, 33, painter);
                    else
                        imageEast.draw(steps % imageEast.frameCount, x, y, movePositions, 33, painter);
                    return;
                }
                // Frame 3 is always drawn at the actor.
                case 72:
                case 92: {
                    imageNorth.draw(3, x, y, movePositions, 3, painter);
                    return;
                }
                // Frame 0 shows for steps 0 and 1 only.
                case 73:
                case 74: {
                    if (steps < 2)
                        imageNorth.draw(0, x, y, movePositions, 3, painter);
                    return;
                }
                // imageEast sits at the saved point for the first two steps. imageNorth is drawn
                // on every call, with unusedLimit as its frame index.
                case 75: {
                    if (steps < 2)
                        imageEast.draw(0, savedX2, savedY2, movePositions, 3, painter);
                    imageNorth.draw(unusedLimit, x, y, movePositions, 3, painter);
                    return;
                }
                // After step 7 two frames are stacked, with imageEast 15 below imageNorth.
                case 77: {
                    int drawX = x;
                    int drawY = y;
                    if (steps > 7) {
                        imageNorth.draw(0, drawX, drawY, movePositions, 3, painter);
                        drawY += 15;
                        imageEast.draw(0, drawX, drawY, movePositions, 3, painter);
                    }
                    return;
                }
                // The actor loop runs up to and including maxSteps.
                case 82:
                case 144: {
                    if (steps <= maxSteps)
                        imageNorth.draw(steps / speedScale % imageNorth.frameCount, x, y, movePositions, 3, painter);
                    return;
                }
                // These ids share drawSpecialEffects, which paints the whole effect.
                case 84:
                case 181:
                case 213:
                case 272: {
                    drawSpecialEffects(painter);
                    return;
                }
                // These ids share drawMarkers, which paints the whole effect.
                case 85:
                case 182:
                case 214:
                case 273: {
                    drawMarkers(painter);
                    return;
                }
                case 86:
                case 157:
                case 183:
                case 215: {
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // The revealed height grows by a third of the frame height per tick and is
                        // capped at the full height. With height 30, ticks 0, 1 and 2 give 10, 20
                        // and 30, and ticks 3 gives 40, capped to 30.
                        int height = particle.ticks * imageNorth.height / 3 + imageNorth.height / 3;
                        if (height > imageNorth.height)
                            height = imageNorth.height;
                        // The source y treats the bitmap as frames stacked in rows of
                        // imageNorth.height. It picks row ticks % frameCount and copies only the
                        // bottom `height` rows of that row, so each element is revealed from its
                        // base upward.
                        if (imageNorth.getBitmap() != null)
                            painter.drawRegion(imageNorth.getBitmap(), 0, imageNorth.height - height +
                                    particle.ticks % imageNorth.frameCount * imageNorth.height,
                                    imageNorth.width, height, 0, particle.positionX,
                                    particle.positionY, 33);
                    }
                    return;
                }
                case 87:
                case 184:
                case 216: {
                    // Four two-step windows each play frames 0 and 1 just above the target: steps
                    // 13–14, 23–24, 29–30 and 35–36. Steps outside them draw nothing.
                    if (steps > 12 && steps < 15)
                        imageNorth.draw(steps - 13, target.posX, target.posY - 10, movePositions, 33, painter);
                    else if (steps > 22 && steps < 25)
                        imageNorth.draw(steps - 23, target.posX, target.posY - 10, movePositions, 33, painter);
                    else if (steps > 28 && steps < 31)
                        imageNorth.draw(steps - 29, target.posX, target.posY - 10, movePositions, 33, painter);
                    else if (steps > 34 && steps < 37)
                        imageNorth.draw(steps - 35, target.posX, target.posY - 10, movePositions, 33, painter);
                    return;
                }
                case 93: {
                    // Steps 3 to 5 play frames 0 to 2 forward, steps 9 to 11 play them backward
                    // (11 - steps gives 2, 1, 0), and steps 27 and 28 show frames 0 and 1.
                    if (steps > 2 && steps < 6)
                        imageNorth.draw(steps - 3, target.posX, target.posY - 10, movePositions, 33, painter);
                    if (steps > 8 && steps < 12)
                        imageNorth.draw(11 - steps, target.posX, target.posY - 10, movePositions, 33, painter);
                    if (steps > 26 && steps < 29)
                        imageNorth.draw(steps - 27, target.posX, target.posY - 10, movePositions, 33, painter);
                    return;
                }
                case 94: {
                    // Steps 0 to 3 show frames 0, 0, 1, 1. Steps 4 to 7 repeat them with the
                    // fourth argument swapped: movePositions 0 becomes 2, and any other value
                    // becomes 0.
                    if (steps <= 3)
                        imageNorth.draw(steps / 2, x, y, movePositions, 33, painter);
                    if (steps > 3 && steps <= 7)
                        imageNorth.draw((steps - 4) / 2, x, y,
                                movePositions == 0 ? 2 : 0, 33, painter);
                    return;
                }
                case 95: {
                    // The actor shows frames 0 and 1 for the first two steps, 3 below. Each
                    // projectile then uses its lifetime as the frame.
                    if (steps < 2)
                        imageNorth.draw(steps, x, y + 3, movePositions, 3, painter);
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        imageNorth.draw(particle.lifetime, particle.positionX, particle.positionY, movePositions, 3, painter);
                    }
                    return;
                }
                case 96: {
                    drawHealthBars(painter);
                    return;
                }
                case 97: {
                    // imageSouth shows frame `steps` for steps 0 to 3. Projectiles choose
                    // imageNorth when lifetime is 0 and imageEast otherwise, but both use the
                    // shared steps for their frame, so all projectiles of a kind stay in step.
                    if (steps < 4)
                        imageSouth.draw(steps, x, y, movePositions, 3, painter);
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        if (particle.lifetime == 0)
                            imageNorth.draw(steps % imageNorth.frameCount, particle.positionX,
                                    particle.positionY, movePositions, 3, painter);
                        else
                            imageEast.draw(steps % imageEast.frameCount, particle.positionX,
                                    particle.positionY, movePositions, 3, painter);
                    }
                    return;
                }
                case 99: {
                    // Only steps below 8 draw. offset = steps % 4 raises the pair by two per step:
                    // steps 6 gives offset 2, so the copies sit at y + 1 and y - 19.
                    if ((steps % 4) < 4 && steps < 8) {
                        int offset = steps % 4;
                        imageNorth.draw(offset, x, y - (offset << 1) + 5, movePositions, 3, painter);
                        int mirror = 1;
                        // The upper copy passes 1 as its fourth argument, or 3 when movePositions
                        // is 2.
                        if (movePositions == 2)
                            mirror = 3;
                        imageNorth.draw(offset, x, y - (offset << 1) - 15, mirror, 3, painter);
                    }
                    return;
                }
                case 100: {
                    // imageNorth frame 0 shows at the target during steps 5 to 11.
                    if (steps >= 5 && steps <= 11) {
                        imageNorth.draw(0, target.posX, target.posY, movePositions, 33, painter);
                    }
                    return;
                }
                case 101: {
                    // Like case 99, but placed at the target's upper half, shifted sideways by
                    // savedX2, for steps 6 to 15. (steps - 2) % 4 makes steps 6 give offset 0 and
                    // steps 9 give offset 3.
                    if (steps >= 6 && steps <= 15) {
                        int offset = (steps - 2) % 4;
                        imageNorth.draw(offset, target.posX + savedX2,
                                target.posY - target.height / 2 - (offset << 1) + 5,
                                movePositions, 3, painter);
                        int mirror = 1;
                        if (movePositions == 2)
                            mirror = 3;
                        imageNorth.draw(offset, target.posX + savedX2,
                                target.posY - target.height / 2 - (offset << 1) - 15,
                                mirror, 3, painter);
                    }
                    return;
                }
                case 102: {
                    // imageSouth shows frame `steps` for steps 0 to 3. Projectiles loop from their
                    // ticks, and particles loop from frameCount shifted by fadeLimit.
                    if (steps < 4)
                        imageSouth.draw(steps, x, y, movePositions, 3, painter);
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        imageNorth.draw(particle.ticks % imageNorth.frameCount,
                                particle.positionX, particle.positionY, movePositions, 3, painter);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        MovingSprite mover = (MovingSprite) particles.get(i);
                        imageEast.draw((mover.frameCount + mover.fadeLimit) % imageEast.frameCount,
                                mover.posX, mover.posY, movePositions, 3, painter);
                    }
                    return;
                }
                case 103: {
                    // imageEast frame 0 shows at the actor for steps 0 to 3. Each projectile's
                    // fadeLimit is its frame index, and fadeLimit 2 also replaces the fourth
                    // argument with 5.
                    if (steps < 4)
                        imageEast.draw(0, x, y, movePositions, 33, painter);
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        byte mirror = movePositions;
                        if (mover.fadeLimit == 2)
                            mirror = 5;
                        imageNorth.draw(mover.fadeLimit, mover.posX, mover.posY, mirror, 3, painter);
                    }
                    return;
                }
                case 104: {
                    // The actor frame shows only on odd steps below 8: 1, 3, 5 and 7.
                    if (steps < 8 && steps % 2 == 1)
                        imageEast.draw(0, x, y, movePositions, 33, painter);
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        // fadeLimit 4 draws imageEast frame 0. The other values draw imageNorth
                        // with fadeLimit as the frame and spriteFrame as the fourth argument,
                        // except that 2 passes 5 instead and 3 reuses frame 2.
                        if (mover.fadeLimit == 4)
                            imageEast.draw(0, mover.posX, mover.posY, movePositions, 33, painter);
                        else {
                            int mirror = mover.spriteFrame;
                            int spriteIndex = mover.fadeLimit;
                            if (mover.fadeLimit == 2)
                                mirror = 5;
                            else if (mover.fadeLimit == 3)
                                spriteIndex = 2;
                            imageNorth.draw(spriteIndex, mover.posX, mover.posY, mirror, 3, painter);
                        }
                    }
                    return;
                }
                case 106: {
                    // Projectiles show steadily for the first 10 steps, then only when steps % 4
                    // is 2 or 3. Their frame (steps / 2 + fadeLimit) % 3 staggers neighbours by
                    // fadeLimit.
                    if (steps < 10 || steps % 4 > 1) {
                        for (int i = 0; i < projectiles.size(); i++) {
                            MovingSprite mover = (MovingSprite) projectiles.get(i);
                            imageNorth.draw((steps / 2 + mover.fadeLimit) % 3, mover.posX,
                                    mover.posY, movePositions, 3, painter);
                        }
                    }
                    // Particles are read as Particle in this id. Each draws imageNorth 4 above its
                    // point, and on even ticks also imageEast frame 0 4 below.
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        imageNorth.draw((steps + particle.lifetime) % 3, particle.positionX,
                                particle.positionY - 4, movePositions, 3, painter);
                        if (particle.ticks % 2 == 0)
                            imageEast.draw(0, particle.positionX, particle.positionY + 4,
                                    movePositions, 3, painter);
                    }
                    return;
                }
                case 108: {
                    // spriteFrame divides steps, so each projectile's speed is set by its own
                    // spriteFrame: with spriteFrame 3, steps 10 and fadeLimit 1, the frame is 1 +
                    // 3 = 4 modulo the frame total. A spriteFrame of 0 throws and the catch ends
                    // the call.
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        imageNorth.draw((mover.fadeLimit + steps / mover.spriteFrame) % imageNorth.frameCount,
                                mover.posX, mover.posY, movePositions, 3, painter);
                    }
                    return;
                }
                // drawTargetEffects paints the whole effect.
                case 109: {
                    drawTargetEffects(painter);
                    return;
                }
                // drawEffects paints the whole effect.
                case 110: {
                    drawEffects(painter);
                    return;
                }
                // drawSideEffect paints the whole effect.
                case 111: {
                    drawSideEffect(painter);
                    return;
                }
                // The actor animation is slowed by speedScale and drawn with no step condition.
                case 112:
                case 270: {
                    imageNorth.draw(steps / speedScale % imageNorth.frameCount, x, y, movePositions, 3, painter);
                    return;
                }
                // All projectiles share frame steps % frameCount, so they animate together.
                case 113:
                case 150: {
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        imageNorth.draw(steps % imageNorth.frameCount, particle.positionX,
                                particle.positionY, movePositions, 3, painter);
                    }
                    return;
                }
                // Each projectile shows frame 4.
                case 114:
                case 115: {
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        imageNorth.draw(4, particle.positionX, particle.positionY,
                                movePositions, 3, painter);
                    }
                    return;
                }
                case 116: {
                    // Two windows each show frames 0 and 1 for three steps apiece, at x + savedX2:
                    // steps 11 to 13 give 0 and 14 to 16 give 1, and likewise 26 to 31.
                    if (steps >= 11 && steps <= 16) {
                        imageNorth.draw((steps - 11) / 3, x + savedX2, y, movePositions, 3, painter);
                        return;
                    }
                    if (steps >= 26 && steps <= 31) {
                        imageNorth.draw((steps - 26) / 3, x + savedX2, y, movePositions, 3, painter);
                        return;
                    }
                    return;
                }
                case 117: {
                    drawBodyFrames(painter);
                    return;
                }
                case 118: {
                    // When the inherited effect list holds more than one entry, only the
                    // projectiles draw, at half their frameCount with spriteFrame as the fourth
                    // argument. Otherwise the actor shows steps / 2 with no remainder.
                    if (effect.size() > 1) {
                        for (int i = 0; i < projectiles.size(); i++) {
                            MovingSprite mover = (MovingSprite) projectiles.get(i);
                            imageNorth.draw(mover.frameCount / 2, mover.posX, mover.posY, mover.spriteFrame, 3, painter);
                        }
                    } else {
                        imageNorth.draw(steps / 2, x, y, movePositions, 3, painter);
                    }
                    return;
                }
                case 119: {
                    // Each projectile stacks imageNorth and imageEast, the latter 30 below, both
                    // with originX as the fourth argument.
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        imageNorth.draw(0, particle.positionX, particle.positionY,
                                particle.originX, 3, painter);
                        imageEast.draw(0, particle.positionX, particle.positionY + 30,
                                particle.originX, 3, painter);
                        // On even steps, one of the first two imageSouth frames is drawn at
                        // random, 25 to the left when originX is 0 or 25 to the right with fourth
                        // argument 2 when originX is 2. Other originX values skip it.
                        if (steps % 2 == 0) {
                            if (particle.originX == 0)
                                imageSouth.draw(TrigMath.randomBelow(2), particle.positionX - 25,
                                        particle.positionY, 0, 3, painter);
                            else if (particle.originX == 2)
                                imageSouth.draw(TrigMath.randomBelow(2), particle.positionX + 25,
                                        particle.positionY, 2, 3, painter);
                        }
                    }
                    return;
                }
                case 120: {
                    // The actor pieces change by step range. Steps 0 to 9 show imageEast 0 at row
                    // 2. Steps 10 and 11 show imageNorth 0 at row 0 plus imageEast 1 at row 3.
                    // Steps 12 and 13 show imageNorth 1 at row 1 plus imageEast 2 at row 4. After
                    // step 13 only the projectiles remain.
                    if (steps <= 9)
                        imageEast.draw(0, x + offsets[2][0],
                                y + offsets[2][1], movePositions, 3, painter);
                    else if (steps >= 10 && steps <= 11) {
                        imageNorth.draw(0, x + offsets[0][0],
                                y + offsets[0][1], movePositions, 3, painter);
                        imageEast.draw(1, x + offsets[3][0],
                                y + offsets[3][1], movePositions, 3, painter);
                    } else if (steps >= 12 && steps <= 13) {
                        imageNorth.draw(1, x + offsets[1][0],
                                y + offsets[1][1], movePositions, 3, painter);
                        imageEast.draw(2, x + offsets[4][0],
                                y + offsets[4][1], movePositions, 3, painter);
                    }
                    // Each projectile's fadeLimit picks its imageSouth frame.
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        imageSouth.draw(mover.fadeLimit, mover.posX, mover.posY,
                                movePositions, 33, painter);
                    }
                    return;
                }
                case 121: {
                    // The actor animation appears only from step 13 on, at half speed.
                    if (steps >= 13) {
                        imageNorth.draw(steps / 2 % imageNorth.frameCount, x, y, movePositions, 3, painter);
                        return;
                    }
                    return;
                }
                case 122: {
                    // From step 16, the actor loops at half speed and the saved point swaps
                    // between imageEast frames 0 and 1 every two steps. Projectiles loop
                    // imageSouth from ticks at all times.
                    if (steps >= 16) {
                        imageNorth.draw(steps / 2 % imageNorth.frameCount, x, y, movePositions, 3, painter);
                        imageEast.draw(steps / 2 % 2, savedX2, savedY2, movePositions, 0, painter);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        imageSouth.draw(particle.ticks % imageSouth.frameCount,
                                particle.positionX, particle.positionY, movePositions, 33, painter);
                    }
                    return;
                }
                case 123:
                case 185:
                case 217:
                case 283: {
                    // imageIdle frame 0 flashes at the target during steps 9 to 11 and 24 to 26.
                    if ((steps >= 9 && steps <= 11) || (steps >= 24 && steps <= 26))
                        imageIdle.draw(0, target.posX, target.posY, movePositions, 33, painter);
                    // The actor layer is hidden for steps 12 to 25. Ids 185, 217 and 283 use
                    // drawSequence 5 units ahead in direction, and 217 and 283 add 2 to the index:
                    // with 4 frames, steps 6 gives 3 and then 5.
                    if (steps <= 11 || steps >= 26) {
                        if (tickCount == 185 || tickCount == 217 || tickCount == 283) {
                            int index = steps / 2 % imageNorth.frameCount;
                            if (tickCount == 217 || tickCount == 283)
                                index += 2;
                            imageNorth.drawSequence(index, x + direction * 5, y, movePositions, 3, painter);
                        } else
                            imageNorth.draw(steps / 2 % imageNorth.frameCount, x, y, movePositions, 3, painter);
                        imageEast.draw(steps / 2 % 2, savedX2, savedY2, movePositions, 0, painter);
                    }
                    // Only id 283 reads projectiles as Particle. The other ids read them as
                    // MovingSprite.
                    if (tickCount == 283) {
                        for (int i = 0; i < projectiles.size(); i++) {
                            Particle particle = (Particle) projectiles.get(i);
                            imageSouth.draw(particle.ticks % imageSouth.frameCount, particle.positionX, particle.positionY, movePositions, 33, painter);
                        }
                    } else {
                        for (int i = 0; i < projectiles.size(); i++) {
                            MovingSprite mover = (MovingSprite) projectiles.get(i);
                            // Two staggered three-frame runs per projectile. imageWest shows
                            // frameCount / 2 for frameCount 0 to 5, and imageSouth shows
                            // (frameCount - 3) / 2 for frameCount 3 to 8. At frameCount 4 they
                            // show imageSouth 0 and imageWest 2.
                            if (mover.frameCount >= 3 && (mover.frameCount - 3) / 2 < 3)
                                imageSouth.draw((mover.frameCount - 3) / 2, mover.posX, mover.posY, movePositions, 3, painter);
                            if (mover.frameCount / 2 < 3)
                                imageWest.draw(mover.frameCount / 2, mover.posX, mover.posY, movePositions, 3, painter);
                        }
                    }
                    return;
                }
                case 124:
                case 186:
                case 218: {
                    // Frame 0 shows at the target's head height for steps 0 to 5.
                    if (steps >= 0 && steps <= 5)
                        imageNorth.draw(0, target.posX, target.posY - target.labelOffset, movePositions, 33, painter);
                    return;
                }
                case 125:
                case 162:
                case 187: {
                    // Shown while the target is visible. There is no isActorGone check, so target
                    // must be non-null for these ids.
                    if (target.visible)
                        imageNorth.draw(0, target.posX, target.posY - target.labelOffset, movePositions, 33, painter);
                    return;
                }
                case 126:
                case 159:
                case 192: {
                    // Frame 2 is drawn once for each projectile, all at the actor's x,y. The
                    // target's head marker is added while the target is visible.
                    for (int i = 0; i < projectiles.size(); i++) {
                        imageNorth.draw(2, x, y,
                                0, 3, painter);
                    }
                    if (target.visible)
                        imageEast.draw(0, target.posX, target.posY - target.labelOffset, movePositions, 33, painter);
                    return;
                }
                case 127:
                case 193:
                case 225:
                case 302: {
                    // Only id 302, for steps 3 to 14, draws imageWest at the first projectile, so
                    // that list needs at least one entry. The frame steps / 3 is capped at the
                    // last frame: with 3 frames, steps 9 gives 3, capped to 2. movePositions ^ 2
                    // swaps 0 and 2 in the fourth argument.
                    if (tickCount == 302) {
                        if (steps > 2 && steps < 15) {
                            Particle particle = (Particle) projectiles.get(0);
                            imageWest.draw(steps / 3 < imageWest.frameCount ? steps / 3 :
                                            imageWest.frameCount - 1, particle.positionX,
                                    particle.positionY, movePositions ^ 2, 3, painter);
                        }
                    }
                    // During steps 7 to 15, imageNorth plays 40 units ahead of the target in
                    // direction and 10 above its mid-height.
                    if (steps >= 7 && steps <= 15)
                        imageNorth.draw(steps / 2 % imageNorth.frameCount,
                                target.posX + direction * 40, target.posY - target.height / 2 - 10,
                                movePositions, 3, painter);
                    // From step 15, imageSouth sits 50 below the actor. imageEast takes its frame
                    // from waypoints at (steps / 2) % waypoints.length, so the table repeats.
                    if (steps >= 15) {
                        imageSouth.draw(0, x, y + 50, movePositions, 3, painter);
                        imageEast.draw(waypoints[steps / 2 % waypoints.length], x, y, movePositions, 3, painter);
                    }
                    return;
                }
                case 133: {
                    // Every call jitters each projectile by TrigMath.randomNonZero(3) on each
                    // axis. The frame is lifetime plus half of ticks, and originX is the fourth
                    // argument.
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        imageNorth.draw((particle.lifetime + particle.ticks / 2) % imageNorth.frameCount,
                                particle.positionX + TrigMath.randomNonZero(3),
                                particle.positionY + TrigMath.randomNonZero(3),
                                particle.originX, 3, painter);
                    }
                    // Both windows draw 17 units ahead with the fourth argument swapped (2 becomes
                    // 0, anything else becomes 2). Steps 2 and 10 give the same index, as do 3 and
                    // 11, and 4 and 12.
                    if (steps >= 2 && steps <= 4)
                        imageEast.draw(steps - 7, x + direction * 17, y,
                                movePositions == 2 ? 0 : 2, 3, painter);
                    if (steps >= 10 && steps <= 12)
                        imageEast.draw(steps - 15, x + direction * 17, y,
                                movePositions == 2 ? 0 : 2, 3, painter);
                    return;
                }
                case 134:
                case 135: {
                    // The particle layer is skipped when imageWest is null. Otherwise particles
                    // start at frame 1 and advance every two ticks.
                    if (imageWest != null) {
                        for (int i = 0; i < particles.size(); i++) {
                            MovingSprite mover = (MovingSprite) particles.get(i);
                            imageWest.draw(1 + mover.frameCount / 2, mover.posX, mover.posY, 0, 3, painter);
                        }
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        // A projectile with endX 1 plays imageSouth by lifetime. Other projectiles
                        // loop imageNorth from lifetime plus half of ticks. Both are jittered by
                        // TrigMath.randomNonZero(5) on every call.
                        if (particle.endX == 1)
                            imageSouth.drawSequence(particle.lifetime % imageSouth.frameCount,
                                    particle.positionX + TrigMath.randomNonZero(5),
                                    particle.positionY + TrigMath.randomNonZero(5), particle.originX, 3, painter);
                        else
                            imageNorth.draw((particle.lifetime + particle.ticks / 2) % imageNorth.frameCount,
                                    particle.positionX + TrigMath.randomNonZero(5),
                                    particle.positionY + TrigMath.randomNonZero(5), particle.originX, 3, painter);
                    }
                    if (steps >= 2 && steps <= 4)
                        imageEast.draw(steps - 7, x + direction * 17, y,
                                movePositions == 2 ? 0 : 2, 3, painter);
                    if (steps >= 5 && steps <= 7)
                        imageEast.draw(steps - 15, x + direction * 17, y,
                                movePositions == 2 ? 0 : 2, 3, painter);
                    // This third window reuses the actor x but lifts y by the target's
                    // labelOffset, so it needs the target present.
                    if (!isActorGone(1) && steps >= 10 && steps <= 13) {
                        imageEast.draw(steps - 15, x + direction * 17,
                                y - target.labelOffset,
                                movePositions == 2 ? 0 : 2, 3, painter);
                    }
                    return;
                }
                case 136: {
                    // imageEast flashes at the target on steps 4, 10 and 14, and imageNorth on
                    // steps 1, 3, 11 and 13.
                    if (steps == 4 || steps == 10 || steps == 14)
                        imageEast.draw(0, target.posX, target.posY, movePositions, 33, painter);
                    if (steps == 1 || steps == 3 || steps == 11 || steps == 13)
                        imageNorth.draw(0, target.posX, target.posY, 0, 33, painter);
                    return;
                }
                case 137:
                case 138: {
                    // imageEast flashes on steps 2, 13 and 18, and imageNorth on steps 3, 12 and
                    // 19, both at the target.
                    if (steps == 2 || steps == 13 || steps == 18)
                        imageEast.draw(0, target.posX, target.posY, movePositions, 33, painter);
                    if (steps == 3 || steps == 12 || steps == 19)
                        imageNorth.draw(0, target.posX, target.posY, 0, 33, painter);
                    return;
                }
                case 139: {
                    // Like case 11, but over steps 3 to 15. Each projectile also gets a random
                    // imageWest frame, offset by TrigMath.randomNonZero(10) sideways and raised by
                    // TrigMath.randomBelow(10).
                    if (steps > 2 && steps < 16) {
                        imageSouth.drawSequence(pathIndex * imageSouth.columns + steps % imageSouth.columns,
                                targetHeading, sweepAngle, movePositions, 3, painter);
                        imageWest.draw(TrigMath.randomBelow(imageWest.frameCount),
                                targetHeading, sweepAngle, movePositions, 3, painter);
                        imageEast.draw(steps % imageEast.frameCount, x, y, 0, 33, painter);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        imageNorth.draw(particle.ticks % imageNorth.frameCount,
                                particle.positionX, particle.positionY, 0, 33, painter);
                        imageWest.draw(TrigMath.randomBelow(imageWest.frameCount),
                                particle.positionX + TrigMath.randomNonZero(10),
                                particle.positionY - TrigMath.randomBelow(10),
                                0, 33, painter);
                    }
                    return;
                }
                case 140: {
                    // During steps 3 to 17, the imageSouth row and a random imageWest frame are
                    // drawn at targetHeading, sweepAngle. Projectiles use sprites[2], looped from
                    // their ticks.
                    if (steps > 2 && steps < 18) {
                        imageSouth.drawSequence(pathIndex * imageSouth.columns + steps % imageSouth.columns,
                                targetHeading, sweepAngle, movePositions, 3, painter);
                        imageWest.draw(TrigMath.randomBelow(imageWest.frameCount),
                                targetHeading, sweepAngle, movePositions, 3, painter);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        sprites[2].draw(particle.ticks % sprites[2].frameCount,
                                particle.positionX, particle.positionY, 0, 3, painter);
                    }
                    // During steps 32 to 36, while target2 exists and TrigMath.randomBelow(4) is
                    // not 0, TrigMath.randomRange(1, 5) copies of a random sprites[1] frame are
                    // drawn 70 above target2 at randomly spread x positions.
                    if (steps >= 32 && steps <= 36 && !isActorGone(2) &&
                            TrigMath.randomBelow(4) != 0) {
                        int drops = TrigMath.randomRange(1, 5);
                        for (int i = 0; i < drops; i++) {
                            int drawX = TrigMath.randomSigned(0, 25) + target2.posX;
                            sprites[1].draw(TrigMath.randomBelow(sprites[1].frameCount), drawX,
                                    target2.posY - 70, 0, 0, painter);
                        }
                    }
                    // From step 20 to 38, sprites[0] sits 60 above target2: frame 0 for steps 20
                    // to 23 and 36 to 38, frame 1 for 24 to 27, and frame 2 for 28 to 35.
                    if (steps >= 20 && steps <= 38) {
                        if (steps >= 24 && steps < 36) {
                            if (steps < 28)
                                sprites[0].draw(1, target2.posX, target2.posY - 60, 0, 33, painter);
                            else if (steps < 36)
                                sprites[0].draw(2, target2.posX, target2.posY - 60, 0, 33, painter);
                        } else
                            sprites[0].draw(0, target2.posX, target2.posY - 60, 0, 33, painter);
                    }
                    return;
                }
                case 142: {
                    // Projectile positions are divided by 10 before drawing. The frame adds the
                    // shared steps to each lifetime, so each projectile keeps its phase while all
                    // advance together.
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        imageNorth.draw((particle.lifetime + steps) % imageNorth.frameCount,
                                particle.positionX / 10, particle.positionY / 10,
                                particle.originX, 3, painter);
                    }
                    return;
                }
                // Frame 5 is always drawn at the actor.
                case 147: {
                    imageNorth.draw(5, x, y, movePositions, 3, painter);
                    return;
                }
                case 149: {
                    // The index follows steps and stops at 2: steps 0, 1, 2, 3 give frames 0, 1,
                    // 2, 2.
                    int index = steps > 2 ? 2 : steps;
                    imageNorth.draw(index, x, y, movePositions, 3, painter);
                    return;
                }
                case 151:
                case 152:
                case 153: {
                    // unusedLimit picks a group of three frames, and the two-step alternation
                    // picks the first or second of that group. With unusedLimit 2, steps 5 gives 6
                    // and steps 6 gives 7.
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        imageNorth.draw(unusedLimit * 3 + steps / 2 % 2,
                                particle.positionX, particle.positionY, movePositions, 3, painter);
                    }
                    return;
                }
                case 154: {
                    imageNorth.draw(steps % imageNorth.frameCount, x, y, movePositions, 3, painter);
                    return;
                }
                case 155: {
                    // Both layers sit at x + targetHeading. imageNorth is hidden for steps 2 to 5,
                    // while imageEast shows then. Its index (steps + (steps > 3 ? 1 : 0)) % 2
                    // gives 0, 1, 1, 0 for steps 2 to 5.
                    if (steps < 2 || steps > 5)
                        imageNorth.draw(steps % imageNorth.frameCount, x + targetHeading,
                                y, movePositions, 3, painter);
                    if (steps < 6 && steps > 1) {
                        imageEast.draw((steps + (steps > 3 ? 1 : 0)) % 2, x + targetHeading, y, 0, 3, painter);
                    }
                    return;
                }
                case 158:
                case 177: {
                    // Frame 0 shows at the target's head height for steps 20 to 25.
                    if (steps >= 20 && steps <= 25)
                        imageNorth.draw(0, target.posX, target.posY - target.labelOffset, movePositions, 33, painter);
                    return;
                }
                // drawProjectiles paints the whole effect.
                case 160: {
                    drawProjectiles(painter);
                    return;
                }
                // drawLabels paints the whole effect.
                case 161: {
                    drawLabels(painter);
                    return;
                }
                case 164:
                case 227: {
                    // A projectile's spriteFrame chooses the animation (0 picks imageNorth,
                    // anything else imageEast), and its fadeLimit is the frame.
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        if (mover.spriteFrame == 0)
                            imageNorth.draw(mover.fadeLimit, mover.posX, mover.posY, movePositions, 3, painter);
                        else
                            imageEast.draw(mover.fadeLimit, mover.posX, mover.posY, movePositions, 3, painter);
                    }
                    return;
                }
                case 165:
                case 166: {
                    // steps / 2 % 6 repeats every 12 steps, and only index 0 or 1 draws, so steps
                    // 0 to 3 of each 12 show frames 0, 0, 1, 1 and the other eight steps show
                    // nothing.
                    int index = steps / 2 % 6;
                    if (index < 2)
                        imageNorth.draw(index, x, y, movePositions, 33, painter);
                    return;
                }
                case 167: {
                    // Particles show a fixed imageSouth frame from fadeLimit. Projectiles advance
                    // through imageWest one sequence index every three ticks.
                    for (int i = 0; i < particles.size(); i++) {
                        MovingSprite mover = (MovingSprite) particles.get(i);
                        imageSouth.draw(mover.fadeLimit, mover.posX, mover.posY, 0, 33, painter);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        imageWest.drawSequence(mover.frameCount / 3, mover.posX, mover.posY, 0, 33, painter);
                    }
                    // At steps 4 and 5, the imageIdle bitmap is copied at the saved point with
                    // height imageIdle.height / (steps - 3): the full height at step 4 and half at
                    // step 5.
                    if (steps >= 4 && steps <= 5)
                        painter.drawRegion(imageIdle.getBitmap(), 0, 0, imageIdle.width,
                                imageIdle.height / (steps - 3), 0, savedX2, savedY2, 33);
                    // From step 5, imageSouth holds frame 3 at the saved point, then counts down
                    // over the last steps. With maxSteps 30, steps 27, 28, 29 and 30 give 3, 2, 1
                    // and 0.
                    if (steps > 4) {
                        if (steps > maxSteps - 4)
                            imageSouth.draw(maxSteps - steps, savedX2, savedY2, 0, 33, painter);
                        else
                            imageSouth.draw(3, savedX2, savedY2, 0, 33, painter);
                    }
                    // imageEast frames 0 to 3 play at the saved point during the first 8 steps,
                    // two steps per frame.
                    if (steps < 8)
                        imageEast.draw(steps / 2, savedX2, savedY2, 0, 33, painter);
                    return;
                }
                case 168: {
                    // Steps 0 to 11 read frameOffsets rows 0 to 5; steps 7 reads row 3. When the
                    // target exists and its mode is 2, the x offset is negated and 2 is passed as
                    // the fourth argument, mirroring the placement.
                    if (steps < 12) {
                        int drawX = frameOffsets[steps / 2][1];
                        int drawY = frameOffsets[steps / 2][2];
                        int mirror = 0;
                        if (!isActorGone(1) && target.mode == 2) {
                            mirror = 2;
                            drawX = -frameOffsets[steps / 2][1];
                        }
                        imageNorth.drawSequence(steps / 2 % imageNorth.frameCount, x + drawX, y + drawY, mirror, 3, painter);
                    }
                    return;
                }
                case 169:
                case 237: {
                    // For steps 0 to 20, while the target exists, a random imageIdle frame is
                    // drawn 3 below its mid-height.
                    if (steps <= 20 && !isActorGone(1)) {
                        imageIdle.draw(TrigMath.randomBelow(imageIdle.frameCount), target.posX,
                                target.posY - target.height / 2 + 3, 0, 3, painter);
                    }
                    // Only odd-indexed particles draw in this first pass. Even ones draw in the
                    // last pass after the column and projectiles, so each later draw covers the
                    // earlier ones. Each particle loops row fadeLimit of imageEast from
                    // GameCanvas.frameCount rather than steps, and stacks four imageNorth copies
                    // 73 apart, each randomly given 0 or 2 as its fourth argument.
                    for (int i = 0; i < particles.size(); i++) {
                        if (i % 2 == 1) {
                            MovingSprite mover = (MovingSprite) particles.get(i);
                            imageEast.drawSequence(mover.fadeLimit * imageEast.columns +
                                            GameCanvas.frameCount / 2 % imageEast.columns,
                                    mover.posX / 10, mover.posY / 10, 0, 3, painter);
                            for (int j = 0; j < 4; j++) {
                                imageNorth.drawSequence(mover.fadeLimit * imageNorth.columns,
                                        mover.posX / 10, mover.posY / 10 - j * 73,
                                        TrigMath.randomBelow(2) == 0 ? 0 : 2, 33, painter);
                            }
                        }
                    }
                    // After step 16, six fills form a column 360 tall, starting 350 above y and
                    // raised further by savedY2. The double minus adds 4, so the outer band spans
                    // x - 16 to x + 16 and every band is centred on x. offset alternates between 0
                    // and 2 with GameCanvas.frameCount, narrowing the inner three bands by 4 on
                    // alternate frames.
                    if (steps > 16) {
                        int offset = (GameCanvas.frameCount % 2) << 1;
                        // The base sprite at y + 7 is drawn only while savedY2 is 0, that is,
                        // before the column has been lifted.
                        if (savedY2 == 0)
                            imageWest.drawSequence(GameCanvas.frameCount / 3 % imageWest.frameCount,
                                    x, y + 7, 0, 3, painter);
                        painter.setColor(-16369695);
                        painter.fillRect(x - 20 - -4, y - 350 - savedY2, 32, 360);
                        painter.setColor(-16745233);
                        painter.fillRect(x - 18 - -4, y - 350 - savedY2, 28, 360);
                        painter.setColor(-5116164);
                        painter.fillRect(x - 16 - -4, y - 350 - savedY2, 24, 360);
                        painter.setColor(-16745233);
                        painter.fillRect(x - 14 - -4 + offset, y - 350 - savedY2, 20 - (offset << 1), 360);
                        painter.setColor(-5116164);
                        painter.fillRect(x - 12 - -4 + offset, y - 350 - savedY2, 16 - (offset << 1), 360);
                        painter.setColor(-262402);
                        painter.fillRect(x - 10 - -4 + offset, y - 350 - savedY2, 12 - (offset << 1), 360);
                    }
                    // Projectiles are drawn between the column and the even-indexed particles, at
                    // half their frameCount with no remainder.
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        imageSouth.draw(mover.frameCount / 2, mover.posX, mover.posY, 0, 3, painter);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        if (i % 2 == 0) {
                            MovingSprite mover = (MovingSprite) particles.get(i);
                            imageEast.drawSequence(mover.fadeLimit * imageEast.columns +
                                            GameCanvas.frameCount / 2 % imageEast.columns,
                                    mover.posX / 10, mover.posY / 10, 0, 3, painter);
                            for (int j = 0; j < 4; j++) {
                                imageNorth.drawSequence(mover.fadeLimit * imageNorth.columns,
                                        mover.posX / 10, mover.posY / 10 - j * 73,
                                        TrigMath.randomBelow(2) == 0 ? 0 : 2, 33, painter);
                            }
                        }
                    }
                    return;
                }
                case 170:
                case 238: {
                    // For steps 0 to 20, while the target exists, a random imageIdle frame is
                    // drawn 3 below its mid-height.
                    if (steps <= 20 && !isActorGone(1)) {
                        imageIdle.draw(TrigMath.randomBelow(imageIdle.frameCount), target.posX,
                                target.posY - target.height / 2 + 3, 0, 3, painter);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        int mirror = 0;
                        if (movePositions == 2)
                            mirror = 2;
                        // Before a projectile's ticks reach originY, it plays sequence index stage
                        // * columns + lifetime. For the next 8 ticks, a cropped region is copied
                        // instead, at column stage and row lifetime of the bitmap with endX as its
                        // height. After that nothing is drawn. Both phases skip ticks where ticks
                        // % 5 is 2, which makes the element blink.
                        if (particle.ticks >= particle.originY) {
                            if (imageNorth.getBitmap() != null && particle.ticks % 5 != 2 &&
                                    particle.ticks < particle.originY + 8) {
                                painter.drawRegion(imageNorth.getBitmap(), particle.stage *
                                        imageNorth.width, particle.lifetime * imageNorth.height,
                                        imageNorth.width, particle.endX, mirror,
                                        particle.positionX, particle.positionY, 33);
                            }
                        } else if (particle.ticks % 5 != 2) {
                            imageNorth.drawSequence(particle.stage * imageNorth.columns + particle.lifetime,
                                    particle.positionX, particle.positionY, mirror, 3, painter);
                        }
                    }
                    // As in case 169, each particle loops a sheet row from GameCanvas.frameCount
                    // and stacks four copies 73 apart, here using imageWest and imageSouth.
                    for (int i = 0; i < particles.size(); i++) {
                        MovingSprite mover = (MovingSprite) particles.get(i);
                        imageWest.drawSequence(mover.fadeLimit * imageWest.columns +
                                        GameCanvas.frameCount / 2 % imageWest.columns,
                                mover.posX / 10, mover.posY / 10, 0, 3, painter);
                        for (int j = 0; j < 4; j++) {
                            imageSouth.drawSequence(mover.fadeLimit * imageSouth.columns,
                                    mover.posX / 10, mover.posY / 10 - j * 73,
                                    TrigMath.randomBelow(2) == 0 ? 0 : 2, 33, painter);
                        }
                    }
                    return;
                }
                case 171:
                case 239: {
                    // Below step 20, while the target exists, imageWest plays below its label line
                    // except during steps 9 to 12.
                    if (steps < 20 && !isActorGone(1)) {
                        if (steps <= 8 || steps >= 13)
                            imageWest.draw(steps / 2 % imageWest.frameCount, target.posX,
                                    target.posY + target.labelOffset, movePositions, 33, painter);
                    }
                    // Projectiles are drawn in two passes, in reverse list order, around the
                    // column. This first pass, behind it, covers fadeLimit 0 with maxHitPoints of
                    // at least 2 and fadeLimit 1 with maxHitPoints exactly 3. Positions are
                    // divided by 1000.
                    for (int i = projectiles.size() - 1; i >= 0; i--) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        if (mover.fadeLimit == 0 && mover.maxHitPoints >= 2)
                            imageNorth.draw(mover.frameCount / 2 % imageNorth.frameCount,
                                    mover.posX / 1000, mover.posY / 1000, 0, 33, painter);
                        else if (mover.fadeLimit == 1 && mover.maxHitPoints == 3)
                            imageEast.draw(mover.frameCount / 2 % imageEast.frameCount,
                                    mover.posX / 1000, mover.posY / 1000, 0, 33, painter);
                    }
                    // From step 7 until maxSteps, a column grows upward from y with height
                    // savedY2, using the same centred band layout and alternating inner offset as
                    // case 169, over an imageSouth loop at its base.
                    if (steps > 6 && steps < maxSteps) {
                        int offset = (GameCanvas.frameCount % 2) << 1;
                        imageSouth.draw(GameCanvas.frameCount / 3 % imageSouth.frameCount,
                                x, y - 3, 0, 3, painter);
                        painter.setColor(-54784);
                        painter.fillRect(x - 20 - -4, y - savedY2, 32, savedY2);
                        painter.setColor(-31744);
                        painter.fillRect(x - 18 - -4, y - savedY2, 28, savedY2);
                        painter.setColor(-12032);
                        painter.fillRect(x - 16 - -4, y - savedY2, 24, savedY2);
                        painter.setColor(-31744);
                        painter.fillRect(x - 14 - -4 + offset, y - savedY2, 20 - (offset << 1), savedY2);
                        painter.setColor(-12032);
                        painter.fillRect(x - 12 - -4 + offset, y - savedY2, 16 - (offset << 1), savedY2);
                        painter.setColor(-131);
                        painter.fillRect(x - 10 - -4 + offset, y - savedY2, 12 - (offset << 1), savedY2);
                    }
                    // The second pass, drawn over the column, covers the complementary
                    // projectiles: fadeLimit 0 with maxHitPoints below 2 and fadeLimit 1 with any
                    // maxHitPoints other than 3. Other fadeLimit values appear in neither pass.
                    for (int i = projectiles.size() - 1; i >= 0; i--) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        if (mover.fadeLimit == 0 && mover.maxHitPoints < 2)
                            imageNorth.draw(mover.frameCount / 2 % imageNorth.frameCount,
                                    mover.posX / 1000, mover.posY / 1000, 0, 33, painter);
                        else if (mover.fadeLimit == 1 && mover.maxHitPoints != 3)
                            imageEast.draw(mover.frameCount / 2 % imageEast.frameCount,
                                    mover.posX / 1000, mover.posY / 1000, 0, 33, painter);
                    }
                    return;
                }
                case 172:
                case 240: {
                    // Like the target layer of case 171, but on imageNorth and without any
                    // projectiles.
                    if (steps < 20 && !isActorGone(1)) {
                        if (steps <= 8 || steps >= 13)
                            imageNorth.draw(steps / 2 % imageNorth.frameCount, target.posX,
                                    target.posY + target.labelOffset, movePositions, 33, painter);
                    }
                    return;
                }
                // drawCounters paints the whole effect.
                case 173: {
                    drawCounters(painter);
                    return;
                }
                case 174: {
                    // From step 4 to maxSteps, while the target exists, a marker sits 36 units
                    // ahead of it and 25 above, with the target's facing as the fourth argument:
                    // frame 0 for steps 4 and 5, then frame 1.
                    if (steps >= 4 && steps <= maxSteps && !isActorGone(1)) {
                        int index = 1;
                        if (steps < 6)
                            index = 0;
                        imageNorth.draw(index, target.posX + direction * 36,
                                target.posY - 25, target.facing, 3, painter);
                    }
                    // drawReversedBackSprites paints the whole effect.
                    return;
                }
                case 175: {
                    drawReversedBackSprites(painter);
                    return;
                }
                // drawBackSprites paints the whole effect.
                case 178: {
                    drawBackSprites(painter);
                    return;
                }
                case 179:
                case 241: {
                    // Frame 0 flashes 5 units ahead of the actor on steps 1 and 2 and again on 24
                    // and 25.
                    if ((steps > 0 && steps <= 2) || (steps >= 24 && steps <= 25)) {
                        imageNorth.draw(0, x + direction * 5, y, movePositions, 3, painter);
                    }
                    // The draw order layers the elements: particles with fadeLimit 0 first, then
                    // projectiles, then particles with fadeLimit 1 on top. With unusedLimit 1 the
                    // particles use imageIdle at half speed. Otherwise fadeLimit 0 particles use
                    // imageEast and fadeLimit 1 particles draw nothing.
                    for (int i = 0; i < particles.size(); i++) {
                        MovingSprite mover = (MovingSprite) particles.get(i);
                        if (mover.fadeLimit == 0) {
                            if (unusedLimit == 1)
                                imageIdle.drawSequence(mover.frameCount / 2 % imageIdle.frameCount, mover.posX, mover.posY, mover.spriteFrame, 3, painter);
                            else
                                imageEast.drawSequence((mover.frameCount + mover.fadeLimit) %
                                        imageEast.frameCount, mover.posX, mover.posY, mover.spriteFrame, 3, painter);
                        }
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        // With unusedLimit 1, each projectile draws imageEast, imageWest frame 0
                        // 60 below, and, on even frameCount, an imageSouth column from row
                        // lifetimeValue, 10 ahead in direction and 5 down. Otherwise only an
                        // imageEast sequence is drawn.
                        if (unusedLimit == 1) {
                            imageEast.draw(mover.frameCount % imageEast.frameCount, mover.posX, mover.posY, mover.spriteFrame, 3, painter);
                            imageWest.draw(0, mover.posX, mover.posY + 60, mover.spriteFrame, 3, painter);
                            if (mover.frameCount % 2 == 0)
                                imageSouth.drawSequence(lifetimeValue *
                                                imageSouth.columns + mover.frameCount / 3 % imageSouth.columns,
                                        mover.posX + direction * 10, mover.posY + 5,
                                        mover.spriteFrame, 3, painter);
                        } else {
                            imageEast.drawSequence(mover.frameCount % imageEast.frameCount, mover.posX, mover.posY,
                                    mover.spriteFrame, 3, painter);
                        }
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        MovingSprite mover = (MovingSprite) particles.get(i);
                        if (mover.fadeLimit == 1) {
                            if (unusedLimit == 1)
                                imageIdle.drawSequence(mover.frameCount / 2 % imageIdle.frameCount, mover.posX, mover.posY, mover.spriteFrame, 3, painter);
                        }
                    }
                    return;
                }
                case 195: {
                    // Each projectile's position is divided by 10. Four imageNorth copies are
                    // stacked 73 apart, starting 73 above it, and each gets a random fourth
                    // argument of 0 or 2 from randomBelow(2) << 1, so every call changes them.
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        for (int j = 0; j < 4; j++) {
                            imageNorth.draw(0, mover.posX / 10, mover.posY / 10 - 73 - j * 73,
                                    TrigMath.randomBelow(2) << 1, 0, painter);
                        }
                        // An imageEast frame follows 15 to the right and 4 down, also randomly 0
                        // or 2 in the fourth argument.
                        imageEast.draw(mover.frameCount / 2 % imageEast.frameCount, mover.posX / 10 + 15,
                                mover.posY / 10 + 4, TrigMath.randomBelow(2) << 1, 33, painter);
                    }
                    return;
                }
                case 196: {
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        imageNorth.draw(mover.frameCount % imageNorth.frameCount,
                                mover.posX, mover.posY, movePositions, 3, painter);
                    }
                    // Particles with fadeLimit 0 loop imageSouth at their point. The others draw
                    // two imageEast copies 50 above: one 50 to the left with fourth argument 0,
                    // and one at posX with fourth argument 2.
                    for (int i = 0; i < particles.size(); i++) {
                        MovingSprite mover = (MovingSprite) particles.get(i);
                        if (mover.fadeLimit == 0)
                            imageSouth.draw(mover.frameCount % imageSouth.frameCount,
                                    mover.posX, mover.posY, movePositions, 3, painter);
                        else {
                            imageEast.draw(mover.frameCount / 2 % imageEast.frameCount,
                                    mover.posX - 50, mover.posY - 50, 0, 0, painter);
                            imageEast.draw(mover.frameCount / 2 % imageEast.frameCount,
                                    mover.posX, mover.posY - 50, 2, 0, painter);
                        }
                    }
                    return;
                }
                case 197: {
                    // The copied width grows by 15 every two steps from 30 and is capped at 76:
                    // steps 0, 2, 4 and 6 give 30, 45, 60 and 75, and steps 8 would give 90,
                    // capped to 76.
                    int width = 30 + steps / 2 * 15;
                    int offsetX = 0;
                    if (width > 76)
                        width = 76;
                    // With movePositions 0, the region ends at x, because its left edge moves left
                    // by the width. Otherwise it starts at x.
                    if (movePositions == 0)
                        offsetX = width;
                    if (imageNorth.getBitmap() != null)
                        painter.drawRegion(imageNorth.getBitmap(), 0, 0, width, 27,
                                movePositions, x - offsetX, y - 13, 0);
                    return;
                }
                case 198: {
                    // Steps 0 to 7 show frames 0 and 1, four steps each. Each projectile uses its
                    // lifetime as the frame.
                    if (steps < 8)
                        imageNorth.draw(steps / 4, x, y, movePositions, 3, painter);
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        imageNorth.draw(particle.lifetime, particle.positionX, particle.positionY, 0, 3, painter);
                    }
                    return;
                }
                case 199: {
                    // Frame 0 shows at the actor only while the target exists and is visible.
                    if (!isActorGone(1) && target.visible) {
                        imageNorth.draw(0, x, y, movePositions, 33, painter);
                    }
                    return;
                }
                case 200: {
                    // For the first 20 steps, imageEast sits 4 ahead in direction and bobs: (steps
                    // % 4) / 2 * 3 is 0 or 3, so y alternates between y + 2 and y - 1 every two
                    // steps.
                    if (steps < 20) {
                        imageEast.draw((steps / 2 % imageEast.frameCount),
                                x + 4 * direction, y - (steps % 4) / 2 * 3 + 2,
                                movePositions, 3, painter);
                    }
                    // Each projectile loops from lifetime plus ticks.
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        imageNorth.draw(((particle.lifetime + particle.ticks) %
                                        imageNorth.frameCount), particle.positionX,
                                particle.positionY, movePositions, 3, painter);
                    }
                    return;
                }
                case 202: {
                    // Projectiles alternate frames 0 and 1 every two ticks.
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        imageNorth.draw(particle.ticks / 2 % 2, particle.positionX,
                                particle.positionY, 0, 3, painter);
                    }
                    // While the target exists, steps 0 to 9 show frames 0 to 4 at the actor's x,
                    // 15 above the top of the target. Steps 10 and 11 show frame 2, 20 ahead and
                    // 20 above its mid-height.
                    if (!isActorGone(1)) {
                        if (steps < 10) {
                            imageNorth.draw(steps / 2, x, target.posY - target.height - 15,
                                    0, 3, painter);
                        } else if (steps < 12) {
                            imageNorth.draw(2, x + direction * 20,
                                    target.posY - target.height / 2 - 20, 0, 3, painter);
                        }
                    }
                    return;
                }
                // Frame 0 shows at the actor only while the target exists and is visible.
                case 203: {
                    if (!isActorGone(1) && target.visible)
                        imageNorth.draw(0, x, y, movePositions, 33, painter);
                    return;
                }
                case 204: {
                    // Each projectile draws imageEast, plus imageSouth frame 0 60 below it, both
                    // with its spriteFrame as the fourth argument.
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        imageEast.draw(mover.frameCount % imageEast.frameCount, mover.posX,
                                mover.posY, mover.spriteFrame, 3, painter);
                        imageSouth.draw(0, mover.posX, mover.posY + 60,
                                mover.spriteFrame, 3, painter);
                    }
                    return;
                }
                case 205: {
                    // From step 11 to maxSteps, the saved point is divided by 1000 and added to
                    // the actor position, so savedX2 2500 moves the frame 2 units. Projectile
                    // frames run 1 + frameCount / 3, so frameCount 0 to 2 show 1 and 3 to 5 show
                    // 2.
                    if (steps > 10 && steps <= maxSteps)
                        imageNorth.draw(0, x + savedX2 / 1000, y + savedY2 / 1000, 0, 3, painter);
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite bolt = (MovingSprite) projectiles.get(i);
                        imageNorth.draw(1 + bolt.frameCount / 3, bolt.posX, bolt.posY, 0, 3, painter);
                    }
                    return;
                }
                case 206: {
                    // drawFrame with unusedLimit shows until steps reaches limit. Projectiles loop
                    // imageEast at half speed.
                    if (steps < limit)
                        drawFrame(painter, imageNorth, unusedLimit, x, y);
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        imageEast.draw(mover.frameCount / 2 % imageEast.frameCount,
                                mover.posX, mover.posY, 0, 3, painter);
                    }
                    return;
                }
                case 207: {
                    // Frame 3 holds until steps reaches limit. Projectiles loop imageEast at half
                    // speed.
                    if (steps < limit) {
                        imageNorth.draw(3, x, y, 0, 3, painter);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        imageEast.draw(mover.frameCount / 2 % imageEast.frameCount,
                                mover.posX, mover.posY, 0, 3, painter);
                    }
                    return;
                }
                // drawShadows paints the whole effect.
                case 208: {
                    drawShadows(painter);
                    return;
                }
                case 209:
                case 242: {
                    // For id 242, during the first 11 steps, the target actor is drawn again 120
                    // units ahead in direction, with facing 0 swapped to 2 and any other facing
                    // swapped to 0.
                    if (tickCount == 242) {
                        if (target != null && steps < 11)
                            target.draw(painter, target.posX + direction * 120, target.posY,
                                    target.frameSet, target.facing == 0 ? 2 : 0,
                                    true);
                    }
                    // With unusedLimit 1, each projectile first gets a random imageEast column,
                    // skipped when imageEast or its sprite is null. Every projectile then shows
                    // imageNorth at sequence index 6 + fadeLimit.
                    if (unusedLimit == 1) {
                        for (int i = 0; i < projectiles.size(); i++) {
                            MovingSprite mover = (MovingSprite) projectiles.get(i);
                            if (imageEast != null && imageEast.sprite != null)
                                imageEast.drawSequence(TrigMath.randomBelow(imageEast.columns),
                                        mover.posX, mover.posY, 0, 3, painter);
                            imageNorth.drawSequence(6 + mover.fadeLimit, mover.posX, mover.posY,
                                    0, 3, painter);
                        }
                    } else {
                        for (int i = 0; i < projectiles.size(); i++) {
                            MovingSprite mover = (MovingSprite) projectiles.get(i);
                            imageNorth.drawSequence(6 + mover.fadeLimit, mover.posX, mover.posY,
                                    0, 3, painter);
                        }
                    }
                    // The actor's sequence index is 6 plus waypoints[steps], so waypoints must
                    // hold at least maxSteps entries.
                    if (steps < maxSteps)
                        imageNorth.drawSequence(6 + waypoints[steps], x, y, movePositions, 3, painter);
                    return;
                }
                case 210:
                case 243: {
                    drawBanners(painter);
                    return;
                }
                case 211:
                case 244: {
                    drawFrontSprites(painter);
                    return;
                }
                // Every particle loops imageNorth from its frameCount at its position.
                case 212:
                case 271:
                case 274:
                case 275: {
                    for (int i = 0; i < particles.size(); i++) {
                        MovingSprite mover = (MovingSprite) particles.get(i);
                        imageNorth.draw(mover.frameCount % imageNorth.frameCount,
                                mover.posX, mover.posY, 0, 3, painter);
                    }
                    return;
                }
                case 219:
                case 292: {
                    // Single-step flashes: imageEast at the actor on step 4 and at the saved point
                    // on step 24. A negative waypoints entry hides the imageNorth frame for that
                    // step.
                    if (steps == 4)
                        imageEast.draw(0, x, y, movePositions, 3, painter);
                    if (steps == 24)
                        imageEast.draw(0, savedX2, savedY2, movePositions, 33, painter);
                    if (waypoints[steps] >= 0)
                        imageNorth.draw(waypoints[steps], x, y + 5, movePositions, 33, painter);
                    return;
                }
                case 224: {
                    // imageNorth flashes on steps 1 and 15. While the target is visible, imageEast
                    // follows dropOffsets row (steps - 2) / 2, so steps 2 and 3 read row 0 and
                    // steps 4 and 5 read row 1.
                    if (steps == 1 || steps == 15)
                        imageNorth.draw(0, x, y, 0, 33, painter);
                    if (target.visible)
                        imageEast.draw(steps / 2 % imageEast.frameCount,
                                x + dropOffsets[(steps - 2) / 2][0],
                                y + dropOffsets[(steps - 2) / 2][1], movePositions, 33, painter);
                    return;
                }
                case 228:
                case 259:
                case 260:
                case 261: {
                    // Particles use their frameCount as the imageSouth grid index and projectiles
                    // use their fadeLimit on imageNorth. Neither takes a remainder, so the grids
                    // must be large enough for those values.
                    for (int i = 0; i < particles.size(); i++) {
                        MovingSprite mover = (MovingSprite) particles.get(i);
                        imageSouth.drawGrid(mover.frameCount, mover.posX, mover.posY, 0, 3, painter);
                    }
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        imageNorth.drawGrid(mover.fadeLimit, mover.posX, mover.posY, 0, 33, painter);
                    }
                    // During steps 4 to 12, while the target exists, imageEast plays 20 units
                    // behind it in direction and 15 above its label line, with the target's facing
                    // as the fourth argument.
                    if (!isActorGone(1)) {
                        if (steps >= 4 && steps <= 12)
                            imageEast.drawGrid(steps % imageEast.columns,
                                    target.posX - direction * 20,
                                    target.posY - target.labelOffset - 15,
                                    target.facing, 3, painter);
                    }
                    return;
                }
                case 233: {
                    // This id draws nothing.
                    break;
                }
                case 245:
                case 251: {
                    if (!isActorGone(1)) {
                        // During steps 8 to 19, within dropOffsets' length, row steps - 8 supplies
                        // the sequence index (column 0), the distance ahead of the target (column
                        // 1 plus 20) and the lift (column 2), measured from the target's
                        // mid-height less labelOffset.
                        if (steps >= 8 && steps <= 19 && steps - 8 < dropOffsets.length) {
                            imageNorth.drawSequence(dropOffsets[steps - 8][0],
                                    target.posX + direction * (dropOffsets[steps - 8][1] + 20),
                                    target.posY - target.height / 2 - dropOffsets[steps - 8][2] - target.labelOffset,
                                    target.facing, 3, painter);
                        }
                    }
                    // Each projectile loops imageEast at half speed, with its spriteFrame as the
                    // fourth argument.
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        imageEast.draw(mover.frameCount / 2 % imageEast.frameCount,
                                mover.posX, mover.posY, mover.spriteFrame, 3, painter);
                    }
                    return;
                }
                case 246:
                case 253: {
                    // From step 10 until four steps before maxSteps, imageEast shows 3 below the
                    // actor, skipped whenever steps % 3 is 2, so it flickers.
                    if (steps >= 10 && steps <= maxSteps - 4 && steps % 3 != 2)
                        imageEast.draw(steps / 2 % imageEast.frameCount, x, y + 3,
                                movePositions, 3, painter);
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        // fadeLimit 0 draws frame 0. Values 1 to 3 copy rows from the stacked
                        // bitmap, starting at row fadeLimit - 1 (for 2 and 3) or at the top (for
                        // 1), each trimmed from the bottom by spriteFrame rows.
                        if (mover.fadeLimit == 0)
                            imageNorth.draw(0, mover.posX, mover.posY, 0, 3, painter);
                        else if (mover.fadeLimit == 1) {
                            if (imageNorth.getBitmap() != null)
                                painter.drawRegion(imageNorth.getBitmap(), 0, 0, imageNorth.width, imageNorth.height - mover.spriteFrame, 0, mover.posX, mover.posY, 33);
                        } else if (mover.fadeLimit == 2 || mover.fadeLimit == 3) {
                            if (imageNorth.getBitmap() != null)
                                painter.drawRegion(imageNorth.getBitmap(), 0, (mover.fadeLimit - 1) * imageNorth.height, imageNorth.width, imageNorth.height - mover.spriteFrame, 0, mover.posX, mover.posY, 33);
                        }
                    }
                    return;
                }
                case 247:
                case 254: {
                    // During steps 5 to 7, the copied width grows in quarters of imageNorth.width:
                    // with width 80, it is 20, 40 and 60. imageSouth is added 10 behind in
                    // direction near the target's top.
                    if (steps >= 5 && steps <= 7) {
                        if (imageNorth.getBitmap() != null)
                            painter.drawRegion(imageNorth.getBitmap(), 0, 0,
                                    imageNorth.width / 4 * (steps - 4), imageNorth.height,
                                    movePositions, x, y, 3);
                        if (!isActorGone(1))
                            imageSouth.draw(0, x - direction * 10, target.posY - target.height + 10, movePositions, 3, painter);
                    }
                    // imageNorth shows 14 behind the actor on steps 7, 8, 14 and 15, and on the
                    // same steps imageSouth is added near the target's top.
                    if (steps == 7 || steps == 8 || steps == 14 || steps == 15) {
                        imageNorth.draw(steps / 2 % imageNorth.frameCount,
                                x - direction * 14, y, movePositions, 3, painter);
                        if (!isActorGone(1))
                            imageSouth.draw(0, x - direction * 10, target.posY - target.height + 10,
                                    movePositions, 3, painter);
                    }
                    // Projectile positions are divided by 10, and flipMode is their fourth
                    // argument. For id 254, each projectile may also get a random spark before and
                    // after its frame, each with a one-in-two chance per call, 5 or 20 ahead in
                    // direction.
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        if (tickCount == 254 && TrigMath.randomBelow(2) == 0)
                            imageWest.draw(TrigMath.randomBelow(5),
                                    particle.positionX / 10 + TrigMath.randomNonZero(5) +
                                            direction * 5, particle.positionY / 10 - 8,
                                    particle.flipMode, 3, painter);
                        imageNorth.draw(particle.ticks / 2 % imageNorth.frameCount,
                                particle.positionX / 10, particle.positionY / 10,
                                particle.flipMode, 3, painter);
                        if (tickCount == 254 && TrigMath.randomBelow(2) == 0)
                            imageWest.draw(TrigMath.randomBelow(5),
                                    particle.positionX / 10 + TrigMath.randomNonZero(5) +
                                            direction * 20, particle.positionY / 10 - 8,
                                    particle.flipMode, 3, painter);
                    }
                    // Particles with fadeStep 5 loop imageWest and all others loop imageEast.
                    for (int i = 0; i < particles.size(); i++) {
                        MovingSprite particle = (MovingSprite) particles.get(i);
                        if (particle.fadeStep == 5) {
                            imageWest.draw(particle.frameCount % imageWest.frameCount,
                                    particle.posX, particle.posY, 0, 3, painter);
                        } else
                            imageEast.draw(particle.frameCount % imageEast.frameCount,
                                    particle.posX, particle.posY, 0, 3, painter);
                    }
                    return;
                }
                case 248:
                case 255: {
                    if (!isActorGone(1)) {
                        // While the target exists, imageEast flashes at its label line on steps 5,
                        // 6, 10, 11 and 14, and imageNorth plays there during steps 15 to 19.
                        if (steps == 5 || steps == 6 || steps == 10 || steps == 11 || steps == 14)
                            imageEast.draw(0, target.posX, target.posY - target.labelOffset, 0, 33, painter);
                        if (steps >= 15 && steps <= 19)
                            imageNorth.draw(steps / 2 % imageNorth.frameCount,
                                    target.posX, target.posY - target.labelOffset, 0, 33, painter);
                    }
                    return;
                }
                case 249:
                case 252: {
                    // imageSouth flashes at the target on steps 6, 8, 19 and 21, while it exists.
                    if (!isActorGone(1) && (steps == 6 || steps == 8 || steps == 19 || steps == 21))
                        imageSouth.draw(0, target.posX, target.posY, 0, 33, painter);
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        // Each projectile steps through the dropOffsets rows from frameCount plus
                        // fadeLimit: frameCount 5, fadeLimit 2 and 4 rows give row 3. maxHitPoints
                        // multiplies the horizontal distance, and heightOffset lifts both layers.
                        int drop = (mover.frameCount + mover.fadeLimit) % dropOffsets.length;
                        imageEast.drawSequence(mover.frameCount % imageEast.frameCount,
                                mover.posX, mover.posY - mover.heightOffset, mover.spriteFrame, 3, painter);
                        imageNorth.drawSequence(dropOffsets[drop][0],
                                mover.posX + mover.maxHitPoints * (dropOffsets[drop][1] + 20),
                                mover.posY - dropOffsets[drop][2] - mover.heightOffset, mover.spriteFrame, 3, painter);
                    }
                    return;
                }
                // drawExtraSprites paints the whole effect.
                case 250: {
                    drawExtraSprites(painter);
                    return;
                }
                case 266: {
                    for (int i = 0; i < projectiles.size(); i++) {
                        // Projectiles appear one by one: entry i draws once steps exceeds 3 + 4i,
                        // so entry 0 shows from step 4 and entry 1 from step 8. The fourth
                        // argument is 2 when movePositions is 2 and 0 otherwise.
                        if (steps > 3 + (i << 2)) {
                            Particle particle = (Particle) projectiles.get(i);
                            int mirror = 0;
                            if (movePositions == 2)
                                mirror = 2;
                            imageNorth.draw(0, particle.positionX, particle.positionY,
                                    mirror, 3, painter);
                        }
                    }
                    return;
                }
                case 267: {
                    // After step 2, every projectile shows frame 0, 5 above its point, with 2 as
                    // the fourth argument only when movePositions is 2.
                    if (steps > 2) {
                        for (int i = 0; i < projectiles.size(); i++) {
                            Particle particle = (Particle) projectiles.get(i);
                            int mirror = 0;
                            if (movePositions == 2)
                                mirror = 2;
                            imageNorth.draw(0, particle.positionX, particle.positionY - 5,
                                    mirror, 3, painter);
                        }
                    }
                    return;
                }
                case 268: {
                    // During steps 2 to 11 and 16 to 25, frames 0 and 1 alternate with the parity
                    // of GameCanvas.frameTick, at savedX2 and y + 3.
                    if ((steps >= 2 && steps <= 11) || (steps >= 16 && steps <= 25))
                        imageNorth.draw((GameCanvas.frameTick % 2), savedX2, y + 3, 0, 3, painter);
                    return;
                }
                case 269: {
                    // Every projectile alternates frames 0 and 1 with GameCanvas.frameTick.
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        imageNorth.draw((GameCanvas.frameTick % 2), mover.posX, mover.posY, movePositions, 3, painter);
                    }
                    return;
                }
                case 276:
                case 277: {
                    // Each projectile loops from lifetime plus ticks.
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        imageNorth.draw((particle.lifetime + particle.ticks) %
                                imageNorth.frameCount, particle.positionX, particle.positionY,
                                movePositions, 3, painter);
                    }
                    return;
                }
                case 278:
                case 279: {
                    // Element positions here are offsets from target2's x and the actor's y.
                    // Projectiles use sequence index fadeLimit + spriteFrame * 5, and particles
                    // use fadeLimit + spriteFrame * 4.
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        imageNorth.drawSequence(mover.fadeLimit + mover.spriteFrame * 5, target2.posX +
                                mover.posX, y + mover.posY, 0, 3, painter);
                    }
                    for (int i = 0; i < particles.size(); i++) {
                        MovingSprite mover = (MovingSprite) particles.get(i);
                        imageEast.drawSequence(mover.fadeLimit + (mover.spriteFrame << 2),
                                target2.posX + mover.posX, y + mover.posY, 0, 3, painter);
                    }
                    return;
                }
                case 280: {
                    // imageEast loops at the actor, and imageNorth frame 0 marks targetX, targetY.
                    imageEast.draw(steps % imageEast.frameCount, x, y, 0, 3, painter);
                    imageNorth.draw(0, targetX, targetY, 0, 3, painter);
                    return;
                }
                case 281: {
                    // Projectiles use the same bottom-up reveal as case 86.
                    for (int i = 0; i < projectiles.size(); i++) {
                        Particle particle = (Particle) projectiles.get(i);
                        int height = particle.ticks * imageNorth.height / 3 + imageNorth.height / 3;
                        if (height > imageNorth.height)
                            height = imageNorth.height;
                        if (imageNorth.getBitmap() != null)
                            painter.drawRegion(imageNorth.getBitmap(), 0, imageNorth.height -
                                            height + particle.ticks % imageNorth.frameCount * imageNorth.height,
                                    imageNorth.width, height, 0, particle.positionX,
                                    particle.positionY, 33);
                    }
                    // Particles, read as Particle, appear one by one: entry i draws once steps
                    // exceeds 8 + 4i, so entry 0 shows from step 9 and entry 1 from step 13.
                    for (int i = 0; i < particles.size(); i++) {
                        if (steps > 8 + (i << 2)) {
                            Particle particle = (Particle) particles.get(i);
                            int mirror = 0;
                            if (movePositions == 2)
                                mirror = 2;
                            imageSouth.draw(steps % imageSouth.frameCount, particle.positionX,
                                    particle.positionY, mirror, 3, painter);
                        }
                    }
                    return;
                }
                case 282: {
                    // The target frames use the same four two-step windows as case 87.
                    if (steps > 12 && steps < 15)
                        imageNorth.draw(steps - 13, target.posX, target.posY - 10, movePositions, 33, painter);
                    else if (steps > 22 && steps < 25)
                        imageNorth.draw(steps - 23, target.posX, target.posY - 10, movePositions, 33, painter);
                    else if (steps > 28 && steps < 31)
                        imageNorth.draw(steps - 29, target.posX, target.posY - 10, movePositions, 33, painter);
                    else if (steps > 34 && steps < 37)
                        imageNorth.draw(steps - 35, target.posX, target.posY - 10, movePositions, 33, painter);
                    // Projectiles follow case 104's choice of frame and fourth argument, except
                    // that they are drawn on imageEast.
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        int mirror = mover.spriteFrame;
                        int spriteIndex = mover.fadeLimit;
                        if (mover.fadeLimit == 2) {
                            mirror = 5;
                        } else if (mover.fadeLimit == 3) {
                            spriteIndex = 2;
                        }
                        imageEast.draw(spriteIndex, mover.posX, mover.posY, mirror, 3, painter);
                    }
                    return;
                }
                case 291: {
                    // imageEast flashes at the saved point on step 4. A non-negative waypoints
                    // entry draws that imageNorth frame 30 behind target2 in direction and 5 below
                    // it.
                    if (steps == 4)
                        imageEast.draw(0, savedX2, savedY2, movePositions, 33, painter);
                    if (waypoints[steps] >= 0)
                        imageNorth.draw(waypoints[steps], target2.posX - direction *
                                30, target2.posY + 5, movePositions, 33, painter);
                    return;
                }
                case 301: {
                    // The first two layers match case 224. Particles then appear one by one, entry
                    // i once steps exceeds 4i, with 2 as the fourth argument when movePositions is
                    // 0, the reverse of cases 266 and 281.
                    if (steps == 1 || steps == 15)
                        imageNorth.draw(0, x, y, 0, 33, painter);
                    if (target.visible)
                        imageEast.draw(steps / 2 % imageEast.frameCount,
                                x + dropOffsets[(steps - 2) / 2][0],
                                y + dropOffsets[(steps - 2) / 2][1], movePositions, 33, painter);
                    for (int i = 0; i < particles.size(); i++) {
                        if (steps > (i << 2)) {
                            Particle particle = (Particle) particles.get(i);
                            int mirror = 0;
                            if (movePositions == 0)
                                mirror = 2;
                            imageSouth.draw(steps % imageSouth.frameCount,
                                    particle.positionX, particle.positionY, mirror, 3, painter);
                        }
                    }
                    return;
                }
                case 303: {
                    // From step 10 to maxSteps, three copies are drawn: at the actor with
                    // unusedLimit, at leftPoint with indexA and at markerB with currentAngle2, so
                    // both particles must be set.
                    if (steps >= 10 && steps <= maxSteps) {
                        drawFrame(painter, imageNorth, unusedLimit, x, y);
                        drawFrame(painter, imageNorth, indexA, leftPoint.positionX, leftPoint.positionY);
                        drawFrame(painter, imageNorth, currentAngle2, markerB.positionX, markerB.positionY);
                    }
                    return;
                }
                case 401: {
                    // This id draws nothing.
                    break;
                }
                case 402: {
                    // Only projectiles with a non-zero fadeLimit draw, using the imageNorth
                    // closing rule from case 3 and positions divided by 1000.
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        if (mover.fadeLimit != 0) {
                            int spriteIndex;
                            if (mover.frameCount < mover.fadeStep - 3)
                                spriteIndex = (mover.frameCount + mover.maxHitPoints) % 3;
                            else
                                spriteIndex = imageNorth.columns - (mover.fadeStep - mover.frameCount);
                            imageNorth.drawGrid(spriteIndex, mover.posX / 1000, mover.posY / 1000, 0, 3, painter);
                        }
                    }
                    return;
                }
                case 10001: {
                    // drawOverlays paints the whole effect.
                    drawOverlays(painter);
                    return;
                }
                case 10002: {
                    // For the first 6 steps, imageNorth plays at the actor's x, with y raised by
                    // the target's labelOffset. During steps 13 to 18, imageEast plays at the
                    // target's label line.
                    if (steps < 6)
                        imageNorth.draw(steps % imageNorth.frameCount, x, y - target.labelOffset,
                                movePositions, 33, painter);
                    if (steps >= 13 && steps <= 18)
                        imageEast.draw(steps % imageEast.frameCount, target.posX,
                                target.posY - target.labelOffset, movePositions, 33, painter);
                    return;
                }
                case 10003: {
                    // drawCasting paints the whole effect.
                    drawCasting(painter);
                    return;
                }
                case 10004: {
                    // imageEast plays at the actor for steps 0 to 3. Projectiles loop imageNorth
                    // at half speed.
                    if (steps < 4)
                        imageEast.draw(steps / 2 % imageEast.frameCount, x, y, movePositions, 3, painter);
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        imageNorth.draw(mover.frameCount / 2 % imageNorth.frameCount,
                                mover.posX, mover.posY, movePositions, 33, painter);
                    }
                    return;
                }
                case 10011:
                case 10006: {
                    // The frame is lifetime plus (ticks / 3) % 2, so it alternates between
                    // lifetime and lifetime + 1 every three ticks. It is drawn four times at the
                    // same point with fourth arguments 0, 2, 1 and 3, and then a 3 by 3 fill in
                    // colour 0 is centred on the point.
                    for (int i = 0; i < dropList.size(); i++) {
                        Particle particle = (Particle) dropList.get(i);
                        imageEast.draw(particle.lifetime + particle.ticks / 3 % 2,
                                particle.positionX, particle.positionY, 0, 40, painter);
                        imageEast.draw(particle.lifetime + particle.ticks / 3 % 2,
                                particle.positionX, particle.positionY, 2, 36, painter);
                        imageEast.draw(particle.lifetime + particle.ticks / 3 % 2,
                                particle.positionX, particle.positionY, 1, 24, painter);
                        imageEast.draw(particle.lifetime + particle.ticks / 3 % 2,
                                particle.positionX, particle.positionY, 3, 0, painter);
                        painter.setColor(0);
                        painter.fillRect(particle.positionX - 1, particle.positionY - 1, 3, 3);
                    }
                    return;
                }
                case 10007: {
                    // Every drop shows imageNorth and imageEast, both at half speed from its
                    // ticks.
                    for (int i = 0; i < dropList.size(); i++) {
                        Particle particle = (Particle) dropList.get(i);
                        imageNorth.draw(particle.ticks / 2 % imageNorth.frameCount, particle.positionX,
                                particle.positionY, movePositions, 33, painter);
                        imageEast.draw(particle.ticks / 2 % imageEast.frameCount, particle.positionX,
                                particle.positionY, movePositions, 3, painter);
                    }
                    return;
                }
                case 10008: {
                    // Every particle uses its fadeLimit as the frame.
                    for (int i = 0; i < particles.size(); i++) {
                        MovingSprite mover = (MovingSprite) particles.get(i);
                        imageNorth.draw(mover.fadeLimit, mover.posX, mover.posY,
                                movePositions, 3, painter);
                    }
                    return;
                }
                case 10010:
                case 10013: {
                    // The clock here is the global GameCanvas.frameCount rather than steps, so the
                    // loop keeps running at the target's mid-height regardless of the effect's
                    // progress.
                    imageNorth.draw(GameCanvas.frameCount / speedScale % imageNorth.frameCount,
                            target.posX, target.posY - target.height / 2,
                            movePositions, 3, painter);
                    return;
                }
                case 10012: {
                    // Up to maxSteps, frame 1 is drawn at savedX2 / 1000 across and savedY2
                    // unscaled down. Each projectile is drawn with its own sprite rather than the
                    // shared animations.
                    if (steps <= maxSteps)
                        imageNorth.draw(1, savedX2 / 1000, savedY2, movePositions, 3, painter);
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        mover.sprite.draw(mover.frameCount / 2, mover.posX, mover.posY,
                                movePositions, 3, painter);
                    }
                    return;
                }
                case 10015: {
                    // Every projectile is drawn at the target's x, with its posY used as a
                    // vertical offset from the target and its fadeLimit as the frame.
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        imageNorth.draw(mover.fadeLimit, target.posX,
                                target.posY + mover.posY, movePositions, 33, painter);
                    }
                    return;
                }
                case 10017: {
                    // Like case 10010, but placed a quarter of the target's height above its base.
                    imageNorth.draw(GameCanvas.frameCount / speedScale % imageNorth.frameCount,
                            target.posX, target.posY - target.height / 4,
                            movePositions, 3, painter);
                    return;
                }
                case 10018: {
                    // Every projectile uses its fadeLimit as the frame.
                    for (int i = 0; i < projectiles.size(); i++) {
                        MovingSprite mover = (MovingSprite) projectiles.get(i);
                        imageNorth.draw(mover.fadeLimit, mover.posX, mover.posY,
                                movePositions, 33, painter);
                    }
                    return;
                }
                case 10020:
                case 10021:
                case 10022:
                case 10026: {
                    // Global-clock loop at the target's mid-height, as in case 10010.
                    imageNorth.draw(GameCanvas.frameCount / speedScale % imageNorth.frameCount,
                            target.posX, target.posY - target.height / 2, movePositions, 3, painter);
                    return;
                }
                case 10024: {
                    // Combines the target loop of case 10010 with the four-way drop drawing of
                    // case 10006, without the small centre fill.
                    imageNorth.draw(GameCanvas.frameCount / speedScale % imageNorth.frameCount,
                            target.posX, target.posY - target.height / 2,
                            movePositions, 3, painter);
                    for (int i = 0; i < dropList.size(); i++) {
                        Particle particle = (Particle) dropList.get(i);
                        imageEast.draw(particle.lifetime + particle.ticks / 3 % 2,
                                particle.positionX, particle.positionY, 0, 40, painter);
                        imageEast.draw(particle.lifetime + particle.ticks / 3 % 2,
                                particle.positionX, particle.positionY, 2, 36, painter);
                        imageEast.draw(particle.lifetime + particle.ticks / 3 % 2,
                                particle.positionX, particle.positionY, 1, 24, painter);
                        imageEast.draw(particle.lifetime + particle.ticks / 3 % 2,
                                particle.positionX, particle.positionY, 3, 0, painter);
                    }
                    return;
                }
                case 10025: {
                    // The actor loops at half speed.
                    imageNorth.draw(steps / 2 % imageNorth.frameCount, x, y, movePositions, 3, painter);
                    return;
                }
                case 10028: {
                    // The same centred column as case 169, with its own colours and with no
                    // particles or projectiles.
                    if (steps > 16) {
                        int offset = (GameCanvas.frameCount % 2) << 1;
                        if (savedY2 == 0)
                            imageWest.drawSequence(GameCanvas.frameCount / 3 % imageWest.frameCount,
                                    x, y + 7, 0, 3, painter);
                        painter.setColor(-15263716);
                        painter.fillRect(x - 20 - -4, y - 350 - savedY2, 32, 360);
                        painter.setColor(-14868960);
                        painter.fillRect(x - 18 - -4, y - 350 - savedY2, 28, 360);
                        painter.setColor(-9736336);
                        painter.fillRect(x - 16 - -4, y - 350 - savedY2, 24, 360);
                        painter.setColor(-14276565);
                        painter.fillRect(x - 14 - -4 + offset, y - 350 - savedY2, 20 - (offset << 1), 360);
                        painter.setColor(-7236459);
                        painter.fillRect(x - 12 - -4 + offset, y - 350 - savedY2, 16 - (offset << 1), 360);
                        painter.setColor(-262402);
                        painter.fillRect(x - 10 - -4 + offset, y - 350 - savedY2, 12 - (offset << 1), 360);
                    }
                    return;
                }
                case 10030: {
                    // This id draws nothing.
                    break;
                }
                // Any id without a case label draws nothing.
                default:
                    return;
            }
        } catch (Exception ignored) {
        }
    }

}
