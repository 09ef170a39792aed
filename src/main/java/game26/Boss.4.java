/*
 * Draws one visual effect per call, choosing a drawing recipe by the integer effectType in a
 * single switch inside paint. Each recipe reads the current frame tick, one or more sprite handles
 * (sprite, spriteB, spriteC, spriteD), positions, the transform, and, for many types, the
 * particles or marks lists, the lookup arrays frameOffsets, frameTable, heights and colors, and
 * the variant byte. paint never fills those lists or arrays and never advances frame, so any type
 * that reads them needs them set before it is drawn. paint changes only subFrame, in cases 121,
 * 140 and 167. Any exception thrown while drawing is caught and printed, which ends that call
 * without drawing the rest of the effect.
 */
package game26;

/**
 * Adds the per-effect lists, tables and selectors that paint's recipes read on top of the Unit
 * state.
 */
public final class Boss extends Unit {

    /**
     * Small selector that many recipes read in different ways: as a sprite row (variant *
     * columns), as a block of four frames (variant << 2) or of three (variant * 3), as a frame cap
     * in case 27, or to pick a sub-branch in cases 6, 25, 40, 54, 60 and 127. It starts at 0.
     */
    private byte variant = 0;
    /**
     * Per-effect items drawn one by one. Depending on effectType, entries are cast to MoveData,
     * Particle or Position, so the list must hold the type its effect expects. A wrong type fails
     * the cast, and the catch in paint then stops that draw.
     */
    private ObjectList particles = new ObjectList();
    /**
     * Second item list, read only by case 54 and only when spriteB is set. It is drawn after the
     * particles, so marks land on top of them.
     */
    private ObjectList marks = new ObjectList();
    /**
     * Used as a frame shift, not a position. Cases 13 and 23 add it to the frame index, case 20
     * passes it as the transform argument, and case 161 subtracts it from its 20-tick threshold.
     */
    private int offsetX = 0;
    /**
     * Row of frameTable that case 161 reads its second phase from.
     */
    private int index = 0;
    /**
     * Length in ticks of case 161's second phase. As an unset int field it is 0, and then that
     * phase draws nothing.
     */
    private int range;
    /**
     * Actor whose position cases 69, 70, 83, 101, 130 and 131 draw relative to. Cases 101, 130 and
     * 131 skip drawing when it is null.
     */
    private Actor target;
    /**
     * When false, case 22 still draws its particles but leaves out the main sprite.
     */
    private boolean active = true;
    /**
     * Per-tick lookup table, usually indexed by frame and, in case 119, by each particle's
     * frameIndex. Most cases treat entries as sprite frame numbers. Case 121 uses them as fill
     * colours, and cases 139 and 152 skip a tick whose entry is negative.
     */
    private int[] frameOffsets;
    /**
     * Two-level table. Case 136 draws every index in row frame, stacking the layers. Case 161
     * reads row index at its phase offset.
     */
    private int[][] frameTable;
    /**
     * Per-tick amounts that case 127 subtracts from y. Ticks past the end of the array get no
     * offset.
     */
    private int[] heights;
    /**
     * Colour list for the line-drawing cases. Cases 30 and 85 pick colors[i / 2], so each
     * consecutive pair of items shares a colour. Cases 154 and 155 cycle through it once per tick.
     */
    private int[] colors;

    /**
     * Draws the effect once for the current tick. Types without a case draw nothing. Many looping
     * recipes use frame / frameRate % frameCount: with frameRate 2 and 5 frames, tick 13 shows
     * frame 6 % 5 = 1. Index expressions without a trailing % rely on frame staying inside the
     * sprite's frame range.
     */
    public final void paint(GraphicsWrapper g) {
        try {
            // The whole switch runs inside the try. An out-of-range index, a null sprite or a
            // failed cast in any recipe stops the rest of this effect's drawing for the call, but
            // the exception does not escape paint.
            switch (this.effectType) {

                // Plain looping animation of the main sprite with anchor 3. Listing another type
                // here gives it exactly this recipe.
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
                    // 标准逐帧渲染
                    this.sprite.drawFrame(this.frame / this.frameRate % this.sprite.frameCount, this.x, this.y, this.transform, 3, g);
                    break;

                // Same loop as the group above, but with anchor 33 instead of 3.
                case 9:
                case 45:
                case 52:
                case 58:
                case 65:
                case 68:
                case 170:
                    // 底部对齐渲染
                    this.sprite.drawFrame(this.frame / this.frameRate % this.sprite.frameCount, this.x, this.y, this.transform, 33, g);
                    break;

                case 2:
                    // For ticks 0 to 3, sprite shows frames 0 and 1 for two ticks each, drawn at y
                    // - 5. spriteB takes the raw tick as its frame number with no wrap, so frame
                    // must stay below spriteB's frame count.
                    if (this.frame < 4) this.sprite.drawFrame(this.frame / 2, this.x, this.y - 5, 0, 3, g);
                    this.spriteB.drawFrame(this.frame, this.x, this.y, 0, 33, g);
                    break;

                case 6:
                    // Variant 3 adds a trail. Each particle is drawn from spriteC in row rowIndex,
                    // with its frameIndex wrapped to the column count, and the trail goes under
                    // the body.
                    if (this.variant == 3) {
                        int i;
                        for (i = 0; i < this.particles.size(); ++i) {
                            MoveData p = (MoveData) this.particles.get(i);

                            this.spriteC.drawFrameVariant(this.rowIndex * this.sprite.columns + p.frameIndex % this.sprite.columns, p.x / 100, p.y / 100, 0, 3, g);

                        }
                    }

                    // Positions in this case are stored multiplied by 100, so x 12345 draws at
                    // 123. The frame number is row rowIndex plus a looping column. For example,
                    // rowIndex 2, 4 columns, tick 9 and frameRate 2 give 2 * 4 + 4 % 4 = 8.
                    this.sprite.drawFrameVariant(this.rowIndex * this.sprite.columns + this.frame / this.frameRate % this.sprite.columns, this.x / 100, this.y / 100, this.transform, 3, g);

                    // The optional spriteB overlay picks a random frame on every paint, so it
                    // flickers instead of animating.
                    if (this.spriteB != null) {
                        this.spriteB.drawFrame(MathUtil.nextIntBelow(this.spriteB.frameCount), this.x / 100, this.y / 100, this.transform, 3, g);
                    }
                    break;

                case 7:
                    // Each Particle is passed to drawBeam with its own kind and position, all
                    // using the main sprite.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        Particle p = (Particle) this.particles.get(i);
                        this.drawBeam(g, this.sprite, p.kind, p.x, p.y);
                    }

                    break;

                case 11:
                    // 居中渲染 - 粒子效果
                    for (int i = 0; i < this.particles.size(); ++i) {
                        // Each MoveData carries its own sprite and frame counter, so particles in
                        // one effect can use different images. The effect's frameRate still slows
                        // all of them.
                        MoveData p = (MoveData) this.particles.get(i);

                        p.sprite.drawFrame(p.frameIndex / this.frameRate % p.sprite.frameCount, p.x, p.y, 0, 3, g);

                    }

                    break;

                case 13:
                    // 居中渲染 - 粒子 + 多层贴花
                    if (this.spriteB != null) {
                        // spriteB particles are drawn first, so the body and the spriteC layer
                        // land on top of them.
                        for (int i = 0; i < this.particles.size(); ++i) {
                            MoveData p = (MoveData) this.particles.get(i);

                            this.spriteB.drawFrame(p.frameIndex % this.spriteB.frameCount, p.x, p.y, this.transform, 3, g);

                        }
                    }

                    // Past duration the body and the spriteC layer stop, but the particles keep
                    // drawing. With offsetX 2, frameRate 1 and 4 frames, tick 3 shows frame (3 +
                    // 2) % 4 = 1.
                    if (this.frame <= this.duration) {
                        // 使用 offsetX 作为帧序列起始偏移
                        this.sprite.drawFrame((this.frame / this.frameRate + this.offsetX) % this.sprite.frameCount, this.x, this.y, this.transform, 3, g);
                        if (this.spriteC != null) {
                            // spriteC ignores frameRate and advances one frame every tick.
                            this.spriteC.drawFrame(this.frame % this.spriteC.frameCount, this.x, this.y, this.transform, 3, g);
                        }
                    }
                    break;

                case 14:
                    // 仅前4帧渲染
                    if (this.frame < 4) {
                        // No wrap here. With frameRate 2, ticks 0 to 3 show frames 0 and 1. With
                        // frameRate 1 they show frames 0 to 3, so sprite needs at least four
                        // frames.
                        this.sprite.drawFrame(this.frame / this.frameRate, this.x, this.y, 0, 33, g);
                    }
                    break;

                case 16:
                    // Static frame at row rowIndex and column |variant|, so a negative variant
                    // selects the same column as its positive value.
                    this.sprite.drawFrameVariant(this.rowIndex * this.sprite.columns + MathUtil.abs(this.variant), this.x, this.y, this.transform, 3, g);
                    break;

                case 17: {
                    // 居中渲染
                    int idx = this.frame;
                    // Opens on frames 0, 1 and 2 and holds frame 2 until duration. After that it
                    // steps back one frame every 3 ticks: with duration 10, tick 13 gives 2 - 3 /
                    // 3 = 1 and tick 16 gives 0.
                    if (idx >= this.duration) idx = 2 - (this.frame - this.duration) / 3;
                    else if (idx > 2) idx = 2;
                    this.sprite.drawFrame(idx, this.x, this.y, 0, 3, g);
                    break;
                }

                case 19:
                    // 居中渲染 - 两层贴花
                    if (this.frame < 6) this.sprite.drawFrame(this.frame / this.frameRate % this.sprite.frameCount, this.x, this.y, this.transform, 3, g);
                    // spriteB starts two ticks after sprite and counts from its own frame 0. The
                    // layers overlap from tick 2 to 5, and sprite stops after tick 5.
                    if (this.frame > 1) {
                        this.spriteB.drawFrame((this.frame - 2) / this.frameRate % this.spriteB.frameCount, this.x, this.y, this.transform, 3, g);
                    }
                    break;

                // offsetX is passed in the transform slot, so every paint of this type uses the
                // same transform value stored in offsetX, while this.transform is ignored.
                case 20:
                    // 渲染 - 贴花循环动画
                    this.sprite.drawFrame(this.frame / this.frameRate % this.sprite.frameCount, this.x, this.y, this.offsetX, 3, g);
                    break;

                case 21:
                    // 居中渲染 - 粒子 + 贴花
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MoveData p = (MoveData) this.particles.get(i);
                        // Each particle's kind is used directly as the sprite frame number, with
                        // no animation.
                        this.sprite.drawFrame(p.kind, p.x, p.y, 0, 3, g);
                    }
                    // The spriteB burst shows only for the first six ticks and is drawn over the
                    // particles.
                    if (this.frame < 6) {
                        this.spriteB.drawFrame(this.frame / this.frameRate % this.spriteB.frameCount, this.x, this.y, this.transform, 3, g);
                    }
                    break;

                case 22:
                    // 居中渲染 - 粒子 + 主体动画
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MoveData p = (MoveData) this.particles.get(i);

                        this.spriteB.drawFrame(p.frameIndex / this.frameRate % this.spriteB.frameCount, p.x, p.y, this.transform, 3, g);

                    }
                    // Particles keep drawing whatever active is. Clearing it hides only the body.
                    if (this.active) {
                        this.sprite.drawFrame(this.frame / this.frameRate % this.sprite.frameCount, this.x, this.y, this.transform, 3, g);
                    }
                    break;

                case 23:
                    // For six ticks spriteC is drawn at drawX and drawY rather than x and y, with
                    // the same offsetX shift as the body.
                    if (this.frame < 6) {
                        this.spriteC.drawFrame((this.frame / this.frameRate + this.offsetX) % this.spriteC.frameCount, this.drawX, this.drawY, this.transform, 3, g);

                    }
                    if (this.frame <= this.duration) {
                        this.sprite.drawFrame((this.frame / this.frameRate + this.offsetX) % this.sprite.frameCount, this.x, this.y, this.transform, 3, g);

                    }
                    // spriteB particles are drawn last here, so they land above both body layers.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MoveData p = (MoveData) this.particles.get(i);
                        this.spriteB.drawFrame(p.frameIndex / this.frameRate % this.spriteB.frameCount, p.x, p.y, this.transform, 3, g);

                    }
                    break;

                case 25:
                    // 居中渲染 - 贴花 + 粒子
                    this.sprite.drawFrame(this.frame / this.frameRate % this.sprite.frameCount, this.x, this.y, this.transform, 3, g);

                    // Only variants 1, 2 and 3 add layers. Any other variant stops after the body.
                    if (this.variant != 1 && this.variant != 2 && this.variant != 3) {
                        break;
                    }
                    // spriteB uses drawX but keeps y, and advances one frame per tick for the
                    // first four ticks.
                    if (this.frame < 4) {
                        this.spriteB.drawFrame(this.frame % this.spriteB.frameCount, this.drawX, this.y, this.transform, 3, g);

                    }
                    // Only variant 2 adds spriteC particles.
                    if (this.variant == 2) {
                        for (int i = 0; i < this.particles.size(); ++i) {
                            MoveData p = (MoveData) this.particles.get(i);
                            this.spriteC.drawFrame(p.frameIndex % this.spriteC.frameCount, p.x, p.y, this.transform, 3, g);

                        }
                    }
                    break;

                case 26:
                    // 底部对齐渲染 - 逐帧数组动画
                    if (this.frame < this.frameOffsets.length) {
                        // Each tick draws table entry frame with the current transform. It also
                        // draws the previous tick's entry with the other of transforms 0 and 2, so
                        // the second layer lags by one tick and lasts one tick past the table.
                        // With a 3-entry table, tick 3 draws only entry 2, with the swapped
                        // transform.
                        this.sprite.drawFrame(this.frameOffsets[this.frame], this.x, this.y, this.transform, 33, g);
                    }
                    if (this.frame > 0 && this.frame < this.frameOffsets.length + 1) {
                        this.sprite.drawFrame(this.frameOffsets[this.frame - 1], this.x, this.y, (this.transform == 0) ? 2 : 0, 33, g);
                    }
                    break;

                case 27:
                    // 居中渲染
                    if (this.frame <= this.duration) {
                        // The frame advances every 2 ticks but is capped at variant, so variant
                        // doubles as the last frame index. With variant 2, every tick from 4 on
                        // shows frame 2.
                        int idx = this.frame / 2;
                        if (idx > this.variant) idx = this.variant;
                        this.sprite.drawFrame(idx, this.x, this.y, this.transform, 3, g);
                    }
                    // Variant 2 also adds spriteB particles, and these keep drawing past duration.
                    if (this.variant == 2) {
                        for (int i = 0; i < this.particles.size(); ++i) {
                            MoveData p = (MoveData) this.particles.get(i);
                            this.spriteB.drawFrame(p.frameIndex % this.spriteB.frameCount, p.x, p.y, this.transform, 3, g);

                        }
                    }
                    break;

                case 29:
                    // For ticks 0 to 3, sprite frames 0 and 1 play at drawX and drawY. spriteB's
                    // frame 0 then shows at x and y from tick 2 until just before duration.
                    if (this.frame >= 0 && this.frame < 4) {
                        this.sprite.drawFrame(this.frame / 2, this.drawX, this.drawY, this.transform, 3, g);

                    }
                    // The particles use spriteC and loop one frame per frameIndex step, ignoring
                    // frameRate.
                    if (this.frame < this.duration && this.frame > 1) {
                        this.spriteB.drawFrame(0, this.x, this.y, this.transform, 3, g);
                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MoveData p = (MoveData) this.particles.get(i);
                        this.spriteC.drawFrame(p.frameIndex % this.spriteC.frameCount, p.x, p.y, this.transform, 3, g);

                    }
                    break;

                case 30:
                    // 线段渲染
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Position pos;
                        if ((pos = (Position) this.particles.get(i)) != null) {
                            // Positions are stored multiplied by 1000, and each item is drawn as a
                            // line from its pos to its target. Null entries are skipped. Items 0
                            // and 1 use colors[0], items 2 and 3 use colors[1], and items past the
                            // table use colour 0.
                            int color = 0;
                            if (i / 2 < this.colors.length) {
                                color = this.colors[i / 2];
                            }
                            g.setColor(color);
                            g.drawLine(pos.posX / 1000, pos.posY / 1000, pos.targetX / 1000, pos.targetY / 1000);
                            // visible adds a second line one unit to the right of the first, which
                            // thickens the stroke.
                            if (pos.visible) {
                                g.drawLine(pos.posX / 1000 + 1, pos.posY / 1000, pos.targetX / 1000 + 1, pos.targetY / 1000);
                            }
                        }
                    }
                    break;

                case 31:
                    // 粒子+动画贴花混合
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final MoveData p = (MoveData) this.particles.get(i);
                        // State 1 plays sprite at half speed with anchor 33. State 0 draws spriteB
                        // starting at frame kind, so kind 2, frameIndex 7 and 5 frames give (2 +
                        // 3) % 5 = 0. Any other state draws nothing.
                        if (p.state == 1) {
                            this.sprite.drawFrameVariant(p.frameIndex / 2 % this.sprite.frameCount, p.x, p.y, 0, 33, g);
                        } else if (p.state == 0) {
                            this.spriteB.drawFrameVariant((p.kind + p.frameIndex / 2) % this.spriteB.frameCount, p.x, p.y, 0, 3, g);

                        }
                    }
                    break;

                case 32:
                    // 反向动画贴花
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final MoveData p = (MoveData) this.particles.get(i);
                        // Checking sprite.frameCount first keeps the modulo below from dividing by
                        // zero. When the count is 0, no particle of either state is drawn.
                        if (this.sprite.frameCount != 0) {
                            if (p.state == 1) {
                                // Plays the state 1 animation backwards. With 4 frames, frameIndex
                                // 0, 2, 4 and 6 give frames 0, 3, 2 and 1, because the outer % 4
                                // turns 4 - 0 back into 0.
                                this.sprite.drawFrameVariant((this.sprite.frameCount - p.frameIndex / 2 % this.sprite.frameCount) % this.sprite.frameCount, p.x, p.y, 0, 33, g);

                            } else if (p.state == 0) {
                                this.spriteB.drawFrameVariant((p.kind + p.frameIndex / 2) % this.spriteB.frameCount, p.x, p.y, 0, 3, g);

                            }
                        }
                    }
                    break;

                case 35:
                    // 居中渲染
                    this.sprite.drawFrame(this.frame / this.frameRate % this.sprite.frameCount, this.x, this.y, this.transform, 3, g);
                    break;

                case 37:
                    // 居中渲染 - 贴花+粒子
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MoveData p = (MoveData) this.particles.get(i);
                        // Particles go first here, so the flash and the body cover them.
                        this.spriteC.drawFrame(p.frameIndex % this.spriteC.frameCount, p.x, p.y, this.transform, 3, g);

                    }
                    // For ticks 0 to 5, sprite frames 0 to 2 play at drawX and drawY, two ticks
                    // each.
                    if (this.frame >= 0 && this.frame < 6) {
                        this.sprite.drawFrame(this.frame / 2, this.drawX, this.drawY, this.transform, 3, g);

                    }
                    // spriteB at x and y climbs one frame every 2 ticks from tick 2 and holds
                    // frame 2 until just before duration.
                    if (this.frame < this.duration && this.frame > 1) {
                        int idx = this.frame / 2;
                        if (idx > 2) idx = 2;
                        this.spriteB.drawFrame(idx, this.x, this.y, this.transform, 3, g);

                    }
                    break;

                case 38:
                    // 居中渲染 - 纯粒子效果
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MoveData p = (MoveData) this.particles.get(i);
                        this.sprite.drawFrame(p.frameIndex % this.sprite.frameCount, p.x, p.y, this.transform, 3, g);

                    }
                    break;

                case 39: {
                    // 超过第2帧后随机选择帧（2或3）
                    int idx = this.frame;
                    if (idx > 2) {
                        idx = 2 + MathUtil.nextIntBelow(2);
                    }
                    this.sprite.drawFrame(idx, this.x, this.y, this.transform, 3, g);
                    break;
                }

                case 40:
                    // 动画 + 多条贴花
                    if (this.frame % 2 == 0) {
                        // spriteB shows only on even ticks, at y + 12, so it blinks. The body that
                        // follows always uses fixed frame 3.
                        this.spriteB.drawFrame(0, this.x, this.y + 12, this.transform, 3, g);
                    }

                    this.sprite.drawFrame(3, this.x, this.y, this.transform, 3, g);

                    if (this.frame % 2 == 0) {
                        // Variants 1 and 2 draw two spriteC streaks 12 to either side of x, and
                        // variant 2 uses frame 1 for the right one. Any other variant draws one
                        // centred streak. Every streak's y grows by 14 per tick, so tick 4 places
                        // them at y + 12 + 56 = y + 68.
                        if (this.variant == 1 || this.variant == 2) {
                            this.spriteC.drawFrameVariant(0, this.x - 12, this.y + 12 + this.frame * 14, this.transform, 33, g);

                            if (this.variant == 2) {
                                this.spriteC.drawFrameVariant(1, this.x + 12, this.y + 12 + this.frame * 14, this.transform, 33, g);
                                break;
                            }
                            this.spriteC.drawFrameVariant(0, this.x + 12, this.y + 12 + this.frame * 14, this.transform, 33, g);
                            break;

                        } else {
                            this.spriteC.drawFrameVariant(0, this.x, this.y + 12 + this.frame * 14, this.transform, 33, g);
                            break;
                        }
                    }
                    break;

                case 46:
                case 159:
                    // During ticks 0 to 5 sprite blinks, drawn when frame % 3 is 0 or 1, which
                    // means ticks 0, 1, 3 and 4. From tick 6 it stays on.
                    if (this.frame % 3 <= 1 || this.frame >= 6) {
                        this.sprite.drawFrame(0, this.x, this.y, this.transform, 33, g);
                    }
                    // Over ticks 2 to 7, spriteB shows frame 0 for three ticks and then frame 1
                    // for three ticks, at y + 5.
                    if (this.frame >= 2 && this.frame <= 7) {
                        this.spriteB.drawFrame((this.frame - 2) / 3, this.x, this.y + 5, this.transform, 33, g);

                        break;
                    }
                    break;

                case 47:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MoveData p = (MoveData) this.particles.get(i);
                        this.sprite.drawFrame(p.frameIndex / this.frameRate % this.sprite.frameCount, p.x, p.y, 0, 3, g);

                    }
                    break;

                case 48:
                case 50:
                    // Opening animation of five sprite frames at two ticks each. After it ends,
                    // only the particles remain.
                    if (this.frame < 10) {
                        this.sprite.drawFrame(this.frame / 2, this.x, this.y, this.transform, 3, g);

                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final MoveData p = (MoveData) this.particles.get(i);
                        // A particle whose kind is below 2 uses spriteB, and any other uses
                        // spriteC. Both animate at half speed.
                        if (p.kind < 2) {
                            this.spriteB.drawFrame(p.frameIndex / 2 % this.spriteB.frameCount, p.x, p.y, 0, 3, g);

                        } else {
                            this.spriteC.drawFrame(p.frameIndex / 2 % this.spriteC.frameCount, p.x, p.y, 0, 3, g);

                        }
                    }
                    break;

                case 49:
                    // A single beam drawn through drawBeam, with subFrame as the kind.
                    this.drawBeam(g, this.sprite, this.subFrame, this.x, this.y);
                    break;

                case 51:
                    // 居中渲染
                    if (this.frame < this.duration) {
                        // Until duration, spriteB loops one frame per tick. When sprite is set, a
                        // random sprite frame is laid over it on every paint.
                        this.spriteB.drawFrame(this.frame % this.spriteB.frameCount, this.x, this.y, this.transform, 3, g);
                        if (this.sprite != null) {
                            this.sprite.drawFrame(MathUtil.nextIntBelow(this.sprite.frameCount), this.x, this.y, this.transform, 3, g);
                        }
                    }
                    break;

                case 54:
                    // 按 variant 选择粒子帧
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MoveData p = (MoveData) this.particles.get(i);
                        // Variants 1, 3, 10, 11 and 12 show fixed frame 3. Variants 4 to 7 use row
                        // subFrame, variant 8 alternates rows 2 and 3 between even and odd
                        // particles, and variant 9 alternates rows subFrame and subFrame + 1.
                        // Others loop the whole sprite. For example, variant 8, 4 columns,
                        // particle 3 with frameIndex 6 gives (2 + 1) * 4 + 2 = 14.
                        if (this.variant == 1 || this.variant == 3 || this.variant == 10 || this.variant == 11 || this.variant == 12) {
                            this.sprite.drawFrame(3, p.x, p.y, this.transform, 3, g);
                        } else if (this.variant >= 4 && this.variant <= 7) {
                            this.sprite.drawFrameVariant(this.subFrame * this.sprite.columns + p.frameIndex % this.sprite.columns, p.x, p.y, this.transform, 3, g);

                        } else if (this.variant == 8) {
                            this.sprite.drawFrameVariant((2 + i % 2) * this.sprite.columns + p.frameIndex % this.sprite.columns, p.x, p.y, this.transform, 3, g);

                        } else if (this.variant == 9) {
                            this.sprite.drawFrameVariant((this.subFrame + i % 2) * this.sprite.columns + p.frameIndex % this.sprite.columns, p.x, p.y, this.transform, 3, g);

                        } else {
                            this.sprite.drawFrame(p.frameIndex % this.sprite.frameCount, p.x, p.y, this.transform, 3, g);

                        }
                    }
                    // marks are drawn only when spriteB exists, with anchor 33 at half speed,
                    // after every particle.
                    if (this.spriteB != null) {
                        for (int i = 0; i < this.marks.size(); ++i) {
                            final MoveData p;
                            this.spriteB.drawFrame((p = (MoveData) this.marks.get(i)).frameIndex / 2 % this.spriteB.frameCount, p.x, p.y, this.transform, 33, g);

                        }
                    }
                    break;

                case 56:
                    // Ticks 0 to 2 draw frames 0 to 2 at altX and altY. After that the effect
                    // moves to x and y and plays back down: tick 3 shows 2, tick 4 shows 1 and
                    // tick 5 shows 0.
                    if (this.frame < 3) {
                        this.sprite.drawFrame(this.frame, this.altX, this.altY, this.transform, 33, g);
                    } else {
                        this.sprite.drawFrame(5 - this.frame, this.x, this.y, this.transform, 33, g);
                    }
                    break;

                case 59:
                case 107:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MoveData p = (MoveData) this.particles.get(i);
                        // The particle's kind is the frame, with no animation and a fixed
                        // transform 0.
                        this.sprite.drawFrame(p.kind, p.x, p.y, 0, 3, g);

                    }
                    break;

                case 60:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MoveData p = (MoveData) this.particles.get(i);
                        this.sprite.drawFrame(p.kind, p.x, p.y, 0, 3, g);

                    }
                    // For variant 2, spriteB runs until the tick reaches its frame count. Any
                    // other variant shows it only for the first six ticks.
                    if (this.variant == 2) {
                        if (this.frame < this.spriteB.frameCount) {
                            this.spriteB.drawFrame(this.frame / this.frameRate % this.spriteB.frameCount, this.x, this.y, this.transform, 3, g);
                        }
                    } else {
                        if (this.frame < 6) {
                            this.spriteB.drawFrame(this.frame / this.frameRate % this.spriteB.frameCount, this.x, this.y, this.transform, 3, g);

                        }
                    }
                    break;

                case 62:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MoveData p = (MoveData) this.particles.get(i);
                        int idx = p.kind;
                        // From tick duration - 3 on, for example tick 17 when duration is 20, each
                        // particle switches from frame kind to frame kind + 3.
                        if (this.frame > this.duration - 4) idx += 3;
                        this.sprite.drawFrame(idx, p.x, p.y, this.transform, 3, g);

                    }
                    break;

                case 63:
                    // Drawing is handed to drawCursor.
                    this.drawCursor(g);
                    break;

                case 64:
                    // 双向渲染
                    this.sprite.drawFrame(this.frame / this.frameRate, this.x, this.y, 0, 3, g);

                    // The same frame is drawn twice at one point, with transforms 0 and 2. There
                    // is no wrap, so frame / frameRate must stay below frameCount.
                    this.sprite.drawFrame(this.frame / this.frameRate, this.x, this.y, 2, 3, g);

                    break;

                case 66: {
                    // The column is 1 for ticks 0 and 1, 0 in the middle, and 2 - (duration -
                    // frame) / 2 near the end. With duration 10, ticks 7 to 10 give 1, 1, 2 and 2.
                    // The row is variant, three columns wide.
                    int value = 0;
                    if (this.frame < 2) {
                        value = 1;
                    } else if (this.frame > this.duration - 4) {
                        value = 2 - (this.duration - this.frame) / 2;
                    }
                    this.sprite.drawFrameVariant(this.variant * 3 + value, this.x, this.y, this.transform, 3, g);

                    break;
                }

                case 69:
                case 70:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MoveData p = (MoveData) this.particles.get(i);
                        // Every particle is drawn at the target's x, offset only by its own y, so
                        // the particles stack vertically on the target with anchor 33.
                        this.sprite.drawFrame(p.kind, this.target.x, this.target.y + p.y, this.transform, 33, g);

                    }
                    break;

                case 72:
                    // 简单图标显示
                    this.sprite.drawFrame(MathUtil.abs(this.variant), this.x, this.y, this.transform, 3, g);

                    break;

                case 73:
                    // Single line from x and y to altX and altY in colour value 0. Case 74 is
                    // identical except for the value -1.
                    int c73 = 0;
                    g.setColor(c73);
                    g.drawLine(this.x, this.y, this.altX, this.altY);
                    break;

                case 74:
                    int c74 = -1;
                    g.setColor(c74);
                    g.drawLine(this.x, this.y, this.altX, this.altY);
                    break;

                case 75:
                case 78:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final MoveData p;
                        // A particle whose kind is 0 uses spriteB, and any other uses spriteC.
                        if ((p = (MoveData) this.particles.get(i)).kind == 0) {
                            this.spriteB.drawFrame(p.frameIndex % this.spriteB.frameCount, p.x, p.y, 0, 3, g);

                        } else {
                            this.spriteC.drawFrame(p.frameIndex % this.spriteC.frameCount, p.x, p.y, 0, 3, g);

                        }
                    }
                    // The body alternates frames 0 and 1 every two ticks and keeps drawing until
                    // ten ticks past duration.
                    if (this.frame < this.duration + 10) {
                        this.sprite.drawFrame(this.frame / 2 % 2, this.x, this.y, 0, 3, g);

                    }
                    break;

                case 76:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final MoveData p;
                        // A particle whose kind is 0 uses sprite, and any other uses spriteB.
                        // There is no body layer here.
                        if ((p = (MoveData) this.particles.get(i)).kind == 0) {
                            this.sprite.drawFrame(p.frameIndex % this.sprite.frameCount, p.x, p.y, 0, 3, g);

                        } else {
                            this.spriteB.drawFrame(p.frameIndex % this.spriteB.frameCount, p.x, p.y, 0, 3, g);

                        }
                    }
                    break;

                case 79:
                    // 前6帧内奇数帧不渲染
                    if (this.frame > 6 || this.frame % 2 == 0) {
                        // The frame comes from subFrame, not from the tick.
                        this.sprite.drawFrame(this.subFrame, this.x, this.y, 0, 3, g);
                    }
                    break;

                case 82:
                    // 底部对齐渲染 - 两层动画叠加
                    this.spriteB.drawFrame((this.frame / this.frameRate + 3) % this.spriteB.frameCount, this.x, this.y, this.transform, 33, g);

                    // spriteB loops from frame 3 onward, (frame / frameRate + 3) wrapped, and the
                    // sprite burst drawn over it lasts four ticks.
                    if (this.frame < 4) {
                        this.sprite.drawFrame(this.frame / this.frameRate % this.sprite.frameCount, this.x, this.y, this.transform, 33, g);

                    }
                    break;

                case 83:
                    // For six ticks the spriteB flash shows one frame per tick, centred at the
                    // target's x and half its height above target.y.
                    if (this.frame < 6) {
                        this.spriteB.drawFrame(this.frame, this.target.x, this.target.y - this.target.height / 2, this.transform, 3, g);

                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MoveData p = (MoveData) this.particles.get(i);
                        this.sprite.drawFrame(p.kind, this.target.x, this.target.y + p.y, this.transform, 33, g);

                    }
                    break;

                case 84:
                    // 居中渲染 - 多粒子效果
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MoveData p = (MoveData) this.particles.get(i);
                        // Each particle's state is passed as the transform, so particles can
                        // differ in transform.
                        this.sprite.drawFrame(p.kind, p.x, p.y, p.state, 3, g);

                    }
                    break;

                case 85:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Position pos;
                        if ((pos = (Position) this.particles.get(i)) != null) {
                            // The sprite is chosen by the item's frames count: below 4 uses
                            // sprite, 4 to 7 uses spriteB, and ticks picks the frame. From 8 on,
                            // the item becomes a coloured line from pos to target, as in case 30.
                            if (pos.frames < 4) {
                                this.sprite.drawFrame(pos.ticks % this.sprite.frameCount, pos.posX / 1000, pos.posY / 1000, 0, 3, g);

                            } else if (pos.frames < 8) {
                                this.spriteB.drawFrame(pos.ticks % this.spriteB.frameCount, pos.posX / 1000, pos.posY / 1000, 0, 3, g);

                            } else {
                                int color = 0;
                                if (i / 2 < this.colors.length) {
                                    color = this.colors[i / 2];
                                }
                                g.setColor(color);
                                g.drawLine(pos.posX / 1000, pos.posY / 1000, pos.targetX / 1000, pos.targetY / 1000);
                                if (pos.visible) {
                                    g.drawLine(pos.posX / 1000 + 1, pos.posY / 1000, pos.targetX / 1000 + 1, pos.targetY / 1000);
                                }
                            }
                        }
                    }
                    break;

                case 87:
                    // Always the third frame of row variant, at a position stored multiplied by
                    // 100.
                    sprite.drawFrame(variant * 3 + 2, x / 100, y / 100, transform, 3, g);
                    break;

                case 88:
                    // 底部对齐渲染
                    if (this.frame < this.frameOffsets.length && this.sprite.getImage() != null) {
                        // Copies one frame-width slice straight from the sheet. Entry k starts at
                        // k * frameWidth, so with frameWidth 16, entry 3 starts at image x 48.
                        // Nothing draws while getImage returns null.
                        g.drawRegion(this.sprite.getImage(), this.frameOffsets[this.frame] * this.sprite.frameWidth, 0, this.sprite.frameWidth, this.sprite.frameHeight, 0, this.x, this.y, 33);
                    }
                    break;

                case 91:
                case 92:
                    // 居中渲染 - 逐帧数组动画
                    if (this.frame < this.frameOffsets.length) {
                        this.sprite.drawFrame(this.frameOffsets[this.frame], this.x, this.y, this.transform, 3, g);

                    }
                    break;

                case 93:
                    // 居中渲染 - 粒子效果
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MoveData p = (MoveData) this.particles.get(i);
                        this.sprite.drawFrame(p.kind, p.x, p.y, 0, 3, g);

                    }
                    break;

                case 96:
                    // 居中渲染 - 粒子效果
                    for (int i = 0; i < this.particles.size(); ++i) {
                        Particle p = (Particle) this.particles.get(i);
                        // Every particle shows the same frame, cycling 0, 1, 2 every three ticks.
                        this.sprite.drawFrame(this.frame / 3 % 3, p.x, p.y, 0, 3, g);

                    }
                    break;

                case 97:
                    // 底部对齐渲染 - 奇偶帧交替
                    if (this.frame % 2 == 1) {
                        // Odd ticks show spriteB frame 0 and even ticks sprite frame 0, so the two
                        // swap every tick.
                        this.spriteB.drawFrame(0, this.x, this.y, this.transform, 33, g);

                        break;
                    }
                    this.sprite.drawFrame(0, this.x, this.y, this.transform, 33, g);

                    break;

                case 98:
                    // sprite plays four frames at three ticks each for ticks 0 to 11. The
                    // particles wrap frameIndex at a fixed 5, not at spriteB's frame count.
                    if (this.frame < 12) {
                        this.sprite.drawFrameVariant(this.frame / 3, this.x, this.y, 0, 33, g);

                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MoveData p = (MoveData) this.particles.get(i);
                        // spriteB must have at least five frames for this wrap.
                        this.spriteB.drawFrame(p.frameIndex % 5, p.x, p.y, 0, 3, g);

                    }
                    break;

                case 99:
                    // For eight ticks spriteB and sprite play the same frame number in step, with
                    // spriteB underneath.
                    if (this.frame < 8) {
                        this.spriteB.drawFrameVariant(this.frame / 2, this.x, this.y, 0, 33, g);
                        this.sprite.drawFrame(this.frame / 2, this.x, this.y, 0, 33, g);

                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MoveData p = (MoveData) this.particles.get(i);
                        this.spriteC.drawFrame(p.frameIndex % 5, p.x, p.y, 0, 3, g);

                    }
                    break;

                case 101:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MoveData p = (MoveData) this.particles.get(i);
                        // Particle positions are offsets from the target. When target is null the
                        // particles are skipped but the loop still runs.
                        if (this.target != null) {
                            this.sprite.drawFrame(p.frameIndex, this.target.x + p.x, this.target.y + p.y, 0, 3, g);

                        }
                    }
                    break;

                case 102:
                    // 居中渲染 - 分段动画
                    if (this.frame < 10) {
                        // Three phases: ticks 0 to 9 loop sprite, ticks 10 to 25 show spriteB
                        // frames by frame / 2 % 3, and later ticks alternate spriteB frames 3 and
                        // 4.
                        this.sprite.drawFrame(this.frame / 2 % this.sprite.frameCount, this.x, this.y, 0, 3, g);

                    } else if (this.frame < 26) {
                        this.spriteB.drawFrame(this.frame / 2 % 3, this.x, this.y, 0, 3, g);

                        break;
                    } else {
                        this.spriteB.drawFrame(3 + this.frame / 2 % 2, this.x, this.y, 0, 3, g);

                    }
                    break;

                case 103:
                    // 底部对齐渲染 - 逐帧数组动画
                    if (this.frame < this.frameOffsets.length && this.frame >= 0) {
                        // The frame >= 0 test lets a negative tick draw nothing instead of failing
                        // the array read.
                        this.sprite.drawFrame(this.frameOffsets[this.frame], this.x, this.y, this.transform, 33, g);

                    }
                    break;

                case 104:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MoveData p = (MoveData) this.particles.get(i);
                        // Particle x is relative to the cached screen origin, while y is used as
                        // stored.
                        this.sprite.drawFrame(p.frameIndex, Screen.cachedResource.originX + p.x, p.y, 0, 3, g);

                    }
                    break;

                case 105:
                    // 居中渲染 - 粒子效果
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MoveData p = (MoveData) this.particles.get(i);
                        // Same origin-relative x as case 104, but the frame is the particle's
                        // kind.
                        this.sprite.drawFrame(p.kind, Screen.cachedResource.originX + p.x, p.y, 0, 3, g);

                    }
                    break;

                case 106:
                    // 底部对齐渲染
                    this.sprite.drawFrame(this.frame / 2 % this.sprite.frameCount, this.x, this.y, 0, 33, g);

                    break;

                case 108:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MoveData p = (MoveData) this.particles.get(i);
                        if (p.state != 0) {
                            // Each variant owns a block of four frames, so variant 2 with kind 1
                            // gives 1 + 8 = 9. A nonzero state draws it from spriteB and state 0
                            // from sprite.
                            this.spriteB.drawFrameVariant(p.kind + (this.variant << 2), p.x, p.y, 0, 3, g);

                        } else {
                            this.sprite.drawFrameVariant(p.kind + (this.variant << 2), p.x, p.y, 0, 3, g);

                        }
                    }
                    break;

                case 109:
                    // Same loop as the first group, but with anchor 0.
                    this.sprite.drawFrame(this.frame / this.frameRate % this.sprite.frameCount, this.x, this.y, this.transform, 0, g);

                    break;

                case 110:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MoveData p = (MoveData) this.particles.get(i);
                        // With flag 1 the frame comes from spriteB in blocks of three, otherwise
                        // from sprite in blocks of four. Variant 2 with kind 1 gives 7 and 9
                        // respectively.
                        if (p.flag == 1) {
                            this.spriteB.drawFrameVariant(this.variant * 3 + p.kind, p.x, p.y, 0, 3, g);

                        } else {
                            this.sprite.drawFrameVariant((this.variant << 2) + p.kind, p.x, p.y, 0, 3, g);

                        }
                    }
                    break;

                case 111:
                    // 底部对齐渲染 - 多层动画叠加
                    for (int i = 0; i < 5; ++i) {
                        // Five copies of sprite frame 0 are stacked upward one frameHeight apart,
                        // starting at y + 5. Each copy gets transform 0 or 2 at random on every
                        // paint.
                        this.sprite.drawFrame(0, this.x, this.y - i * this.sprite.frameHeight + 5, MathUtil.nextIntBelow(2) << 1, 33, g);

                    }
                    this.spriteC.drawFrame(this.frame / 2 % this.spriteC.frameCount, this.x, this.y + 9, 0, 33, g);

                    // Particle coordinates here are offsets from the effect's x and y.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MoveData p = (MoveData) this.particles.get(i);
                        this.spriteB.drawFrameVariant(p.kind, this.x + p.x, this.y + p.y, this.transform, 33, g);

                    }
                    break;

                // Four frames per variant, plus subFrame: variant 1 with subFrame 2 shows frame 6.
                case 112:
                    // 渲染 - 变体贴花
                    this.sprite.drawFrameVariant((this.variant << 2) + this.subFrame, this.x, this.y, this.transform, 3, g);

                    break;

                case 113:
                    // 底部对齐渲染
                    for (int i = this.particles.size() - 1; i >= 0; --i) {
                        final MoveData p = (MoveData) this.particles.get(i);
                        // The loop runs from the last entry down, so earlier entries draw last and
                        // end up on top. Positions are stored multiplied by 1000, and each
                        // particle uses row kind, advancing one column every 3 steps.
                        this.spriteB.drawFrameVariant(p.kind * this.spriteB.columns + p.frameIndex / 3 % this.spriteB.columns, p.x / 1000, p.y / 1000, 0, 33, g);

                    }
                    // sprite plays once, three ticks per frame, and stops when frame / 3 reaches
                    // its frame count.
                    if (this.frame / 3 < this.sprite.frameCount) {
                        this.sprite.drawFrame(this.frame / 3, this.x, this.y, this.transform, 33, g);

                    }
                    break;

                case 115:
                    // spriteB frame 0 is the base, and the particles' kind frames go on top.
                    this.spriteB.drawFrame(0, this.x, this.y, 0, 33, g);

                    for (int i = 0; i < this.particles.size(); ++i) {
                        MoveData p = (MoveData) this.particles.get(i);
                        this.sprite.drawFrame(p.kind, p.x, p.y, 0, 3, g);

                    }
                    break;

                case 116:
                    // 居中渲染 - 粒子动画贴花
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MoveData p = (MoveData) this.particles.get(i);
                        this.sprite.drawFrame(p.frameIndex % this.sprite.frameCount, p.x, p.y, 0, 3, g);

                    }
                    break;

                case 117:
                    // 居中渲染
                    if (this.frame > this.duration - 2 && this.frame <= this.duration) {
                        // Shows frame 0 except at ticks duration - 1 and duration. With duration
                        // 10, tick 9 shows frame 1 and tick 10 shows frame 0.
                        this.sprite.drawFrame(this.duration - this.frame, this.x, this.y, 0, 3, g);
                    } else {
                        this.sprite.drawFrame(0, this.x, this.y, 0, 3, g);

                    }
                    break;

                case 119:
                    // 居中渲染 - 粒子按帧表渲染
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MoveData p = (MoveData) this.particles.get(i);
                        // Each particle's frameIndex indexes frameOffsets, and particles past the
                        // table's end are skipped.
                        if (p.frameIndex < this.frameOffsets.length) {
                            this.sprite.drawFrameVariant(this.frameOffsets[p.frameIndex], p.x, p.y, 0, 3, g);

                        }
                    }
                    break;

                case 120:
                    if (this.frame < 10) {
                        this.sprite.drawFrame(this.frame / 2, this.x, this.y, this.transform, 3, g);

                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final MoveData p;
                        if ((p = (MoveData) this.particles.get(i)).kind < 2) {
                            this.spriteB.drawFrameVariant(p.offset * this.spriteB.columns + p.frameIndex / 2 % this.spriteB.columns, p.x, p.y, 0, 3, g);

                        } else {
                            this.spriteC.drawFrameVariant(p.offset * this.spriteC.columns + p.frameIndex / 2 % this.spriteC.columns, p.x, p.y, 0, 3, g);

                        }
                    }
                    break;

                case 121: {
                    // 全屏颜色填充
                    if ((this.subFrame = this.frame / 2) >= this.frameOffsets.length) {
                        // subFrame is overwritten with frame / 2 and clamped to the last entry.
                        // That entry is then used as the colour for a fill covering the whole
                        // screen from the cached origin.
                        this.subFrame = this.frameOffsets.length - 1;
                    }
                    // The fill happens every tick below 10 and afterwards only on even ticks. With
                    // 3 entries, tick 11 clamps subFrame from 5 to 2, but the tick is odd, so
                    // nothing is filled.
                    if (this.frame < 10 || this.frame % 2 == 0) {
                        g.setColor(this.frameOffsets[this.subFrame]);
                        g.fillRect(Screen.cachedResource.originX, Screen.cachedResource.originY, LoopCanvas.screenWidth, LoopCanvas.screenHeight);
                        break;
                    }
                    break;
                }

                // No wrap here: frame / frameRate is used directly, so it must stay within the
                // sprite's frames.
                case 122:
                    // 渲染 - 逐帧贴花动画
                    this.sprite.drawFrameVariant(this.frame / this.frameRate, this.x, this.y, this.transform, 3, g);

                    break;

                // Row variant, column frame / frameRate without a wrap, so the column must stay
                // below columns.
                case 123:
                    // 渲染 - 行列变体动画
                    this.sprite.drawFrameVariant(this.variant * this.sprite.columns + this.frame / this.frameRate, this.x, this.y, this.transform, 3, g);

                    break;

                case 124:
                    // 居中渲染 - 逐帧渲染（帧5拆为左右两块）
                    if (this.frameOffsets[this.frame] == 5) {
                        if (this.sprite.getImage() != null) {
                            // Entry 5 is drawn as two fixed 30 by 21 regions from the image, taken
                            // at source x 0 and 19 and placed 15 either side of x. Every other
                            // entry draws normally.
                            g.drawRegion(this.sprite.getImage(), 0, 0, 30, 21, 0, this.x - 15, this.y, 3);
                            g.drawRegion(this.sprite.getImage(), 19, 0, 30, 21, 0, this.x + 15, this.y, 3);
                        }
                    } else {
                        this.sprite.drawFrameVariant(this.frameOffsets[this.frame], this.x, this.y, 0, 3, g);

                    }
                    break;

                case 125: {
                    // 随机X偏移
                    int rx = this.x;
                    // Ticks 0 to 2 and 11 to 13 shift x by a nonzero random amount each paint,
                    // which makes the effect shake.
                    if (this.frame < 3 || (this.frame > 10 && this.frame < 14)) {
                        rx += MathUtil.nonZeroRandom(3);
                    }
                    this.sprite.drawFrameVariant(this.frameOffsets[this.frame], rx, this.y, 0, 33, g);

                    break;
                }

                case 126:
                    // 居中渲染
                    if (this.kind != 0 && this.kind != 3) {
                        // Kinds 0 and 3 use the even frame 2 * subFrame, and other kinds use the
                        // odd frame after it, so subFrame 2 gives 4 or 5. The position is stored
                        // multiplied by 100.
                        this.sprite.drawFrame((this.subFrame << 1) + 1, this.x / 100, this.y / 100, this.transform, 3, g);
                    } else {
                        this.sprite.drawFrame(this.subFrame << 1, this.x / 100, this.y / 100, this.transform, 3, g);
                    }

                    // With subFrame equal to 1, subFrame / 2 is 0, so this always shows spriteB
                    // frame 0 at drawX and drawY.
                    if (this.subFrame == 1) {
                        this.spriteB.drawFrame(this.subFrame / 2 % this.spriteB.frameCount, this.drawX, this.drawY, this.transform, 3, g);

                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final Particle p;
                        // Particle kind 0 animates spriteB at half speed and kind 1 shows spriteC
                        // frame 0. Other kinds are not drawn.
                        if ((p = (Particle) this.particles.get(i)).kind == 0) {
                            this.spriteB.drawFrame(p.frame / 2 % this.spriteB.frameCount, p.x, p.y, this.transform, 3, g);

                        }
                        if (p.kind == 1) {
                            this.spriteC.drawFrame(0, p.x, p.y, this.transform, 3, g);

                        }
                    }
                    break;

                case 127: {
                    // 按帧高度表上移
                    int drawY = this.y;
                    // The table offset is subtracted from y, so the effect moves up or down by a
                    // per-tick amount.
                    if (this.frame < this.heights.length) {
                        drawY -= this.heights[this.frame];
                    }
                    // For a non-negative variant whose last decimal digit is 4, 5, 6, 8 or 9, the
                    // two frames of pair subFrame alternate every three ticks. Other variants hold
                    // the first frame of the pair.
                    if ((int) this.variant % 10 > 3 && (int) this.variant % 10 != 7) {
                        this.sprite.drawFrameVariant((this.subFrame << 1) + this.frame / 3 % 2, this.x, drawY, 0, 3, g);

                        break;
                    }
                    this.sprite.drawFrameVariant(this.subFrame << 1, this.x, drawY, 0, 3, g);

                    break;
                }

                case 128:
                    // 居中渲染
                    this.sprite.drawFrame(this.subFrame << 1, this.x / 100, this.y / 100, this.transform, 3, g);

                    break;

                case 130:
                    // 底部对齐渲染 - 粒子
                    if (this.target != null) {
                        // Particles are offsets from the target and use their kind as the frame.
                        // Nothing draws when target is null.
                        for (int i = 0; i < this.particles.size(); ++i) {
                            MoveData p = (MoveData) this.particles.get(i);
                            this.sprite.drawFrameVariant(p.kind, this.target.x + p.x, this.target.y + p.y, 0, 33, g);

                        }
                    }
                    break;

                case 131:
                    // 底部对齐渲染
                    if (this.target != null) {
                        // Frames start at 3 and advance every two ticks, wrapped by the column
                        // count. With 4 columns, tick 5 gives 3 + 2 = 5.
                        this.sprite.drawFrameVariant(3 + this.frame / 2 % this.sprite.columns, this.target.x, this.target.y + 4, 0, 33, g);

                    }
                    break;

                case 132:
                    // 渲染 - 行列变体（逆向递减）
                    if (this.variant == 1) {
                        // Variant 1 picks one of the first three columns of its row at random on
                        // each paint.
                        this.sprite.drawFrameVariant(this.variant * this.sprite.columns + MathUtil.nextIntBelow(3), this.x, this.y, 0, 3, g);

                    } else {
                        // Other variants count down one column per tick, 3 - frame, within row
                        // variant.
                        this.sprite.drawFrameVariant(this.variant * this.sprite.columns + (3 - this.frame), this.x, this.y, 0, 3, g);

                    }
                    break;

                case 133: {
                    // 居中渲染
                    int idx = 1;
                    // Frame 0 for the first two ticks and from tick duration - 2 on, for example
                    // from tick 8 when duration is 10. Frame 1 in between.
                    if (this.frame < 2 || this.frame > this.duration - 3) {
                        idx = 0;
                    }
                    this.sprite.drawFrame(idx, this.x, this.y, 0, 3, g);

                    break;
                }

                case 134: {
                    // Same middle window as case 133, but it also overlays a random spriteB column
                    // from row variant. That overlay sits at x - 38, y - 40 with anchor 0.
                    if (this.frame >= 2 && this.frame <= this.duration - 3) {
                        this.sprite.drawFrame(1, this.x, this.y, 0, 3, g);

                        this.spriteB.drawFrameVariant(this.variant * this.spriteB.columns + MathUtil.nextIntBelow(3), this.x - 38, this.y - 40, 0, 0, g);

                        break;
                    }
                    this.sprite.drawFrame(0, this.x, this.y, 0, 3, g);

                    break;
                }

                case 136:
                    // 居中渲染 - 多层动画叠加（逐帧索引表驱动）
                    if (this.frame < this.frameTable.length) {
                        // Each row can hold any number of layers, drawn in order so later entries
                        // go on top. Ticks past the table draw nothing.
                        for (int i = 0; i < this.frameTable[this.frame].length; ++i) {
                            this.sprite.drawFrameVariant(this.frameTable[this.frame][i], this.x, this.y, 0, 3, g);

                        }
                    }
                    break;

                case 137:
                    // 底部对齐渲染 - 粒子
                    for (int i = 0; i < this.particles.size(); ++i) {
                        MoveData p = (MoveData) this.particles.get(i);
                        // Particles advance one frame every four frameIndex steps, with anchor 33.
                        this.sprite.drawFrame(p.frameIndex / 4 % this.sprite.frameCount, p.x, p.y, this.transform, 33, g);

                    }
                    break;

                case 138:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final MoveData p;
                        // Each particle uses a block of four frames chosen by kind, but wraps
                        // frameIndex by frameCount, not by 4.
                        this.sprite.drawFrameVariant(((p = (MoveData) this.particles.get(i)).kind << 2) + p.frameIndex % this.sprite.frameCount, p.x, p.y, this.transform, 3, g);

                    }
                    break;

                case 139:
                    // 底部对齐渲染 - 逐帧偏移表动画（负值跳过不渲染）
                    if (this.frameOffsets[this.frame] >= 0) {
                        // A negative entry leaves that tick blank. The index is frame itself, so
                        // frame must stay below the table length.
                        this.sprite.drawFrameVariant(this.frameOffsets[this.frame], this.x, this.y, 0, 33, g);

                    }
                    break;

                case 140:
                case 167: {
                    // 随机起始偏移渲染粒子
                    final int n = MathUtil.nextIntBelow(2);
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final MoveData p;
                        if ((p = (MoveData) this.particles.get((i + n < this.particles.size()) ? (i + n) : 0)).kind == 1) {
                            // subFrame is overwritten per particle: a random 0 to 2 normally, and
                            // fixed at 3 once frame passes duration - 2. Kind 1 particles draw
                            // only for type 140.
                            if (this.frame > this.duration - 2) this.subFrame = 3;
                            else this.subFrame = MathUtil.nextIntBelow(3);
                            if (this.effectType == 140) {
                                this.sprite.drawFrameVariant(this.subFrame, p.x, p.y, 0, 33, g);
                            }
                        } else {
                            if (this.frame > this.duration - 2) this.subFrame = 3;
                            else this.subFrame = MathUtil.nextIntBelow(3);
                            int dx = 0, dy = 0;
                            // Type 167 draws only non-kind-1 particles, shifted 10 right for
                            // transform 0 or 10 left for transform 2, and 10 further in y.
                            if (this.effectType == 167) {
                                if (this.transform == 0) {
                                    dx = 10;
                                } else if (this.transform == 2) {
                                    dx = -10;
                                }
                                dy = 10;
                            }
                            this.spriteB.drawFrameVariant(this.subFrame, p.x + dx, p.y + dy, 0, 33, g);

                        }
                    }
                    break;
                }

                case 141:
                    // 底部对齐
                    if (this.frame / this.frameRate % 4 > 1) {
                        // Of the four looping columns, 2 and 3 go through drawFrameVariant and 0
                        // and 1 through drawFrameAlt.
                        this.sprite.drawFrameVariant(this.frame / this.frameRate % 4, this.x, this.y, this.transform, 33, g);
                    } else {
                        this.sprite.drawFrameAlt(this.frame / this.frameRate % 4, this.x, this.y, this.transform, 33, g);
                    }
                    break;

                case 142:
                    // 底部对齐渲染
                    if (this.frame < this.frameOffsets.length && this.sprite.getImage() != null) {
                        // Entry 4 draws only the lower half of its frame. With frameHeight 20, the
                        // source starts at y 10 and is 10 high.
                        if (this.frameOffsets[this.frame] == 4) {
                            g.drawRegion(this.sprite.getImage(), this.frameOffsets[this.frame] * this.sprite.frameWidth, this.sprite.frameHeight - this.sprite.frameHeight / 2, this.sprite.frameWidth, this.sprite.frameHeight / 2, 0, this.x, this.y, 33);
                        } else {
                            g.drawRegion(this.sprite.getImage(), this.frameOffsets[this.frame] * this.sprite.frameWidth, 0, this.sprite.frameWidth, this.sprite.frameHeight, 0, this.x, this.y, 33);
                        }
                    }
                    break;

                case 146:
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final MoveData p;
                        // Frames 3 to 5, chosen by frameIndex % 3, at positions stored multiplied
                        // by 1000.
                        this.sprite.drawFrame(3 + (p = (MoveData) this.particles.get(i)).frameIndex % 3, p.x / 1000, p.y / 1000, this.transform, 3, g);

                    }
                    break;

                case 147:
                    // Drawing is handed to drawTileSprites.
                    this.drawTileSprites(g);
                    break;

                case 148:
                    // 居中渲染
                    this.sprite.drawFrameVariant(0, this.x, this.y, 0, 3, g);

                    break;

                case 149:
                    // 渲染 - 变体逐帧动画
                    this.sprite.drawFrameVariant(this.frame / this.frameRate % this.sprite.frameCount, this.x, this.y, this.transform, 33, g);

                    break;

                case 151:
                    // 渲染 - 行列变体循环动画
                    this.sprite.drawFrameVariant(this.variant * this.sprite.columns + this.frame / this.frameRate % this.sprite.columns, this.x, this.y, this.transform, 3, g);

                    break;

                case 152:
                    // 底部对齐渲染 - 逐帧偏移表循环动画（负值跳过不渲染）
                    if (this.frameOffsets[this.frame % this.frameOffsets.length] >= 0) {
                        // The table repeats through frame % length, and negative entries leave
                        // that tick blank.
                        this.sprite.drawFrame(this.frameOffsets[this.frame % this.frameOffsets.length], this.x, this.y, this.transform, 33, g);

                    }
                    break;

                case 153: {
                    // 多层贴花
                    this.sprite.drawFrame(this.subFrame, this.x, this.y, 0, 33, g);

                    // spriteB shows a random frame from 0 to 3 at y - 4 on every paint.
                    this.spriteB.drawFrame(MathUtil.nextIntBelow(4), this.x, this.y - 4, 0, 33, g);

                    for (int i = 0; i < this.particles.size(); ++i) {
                        final MoveData p;
                        // Each particle is drawn on only about half the paints, with a random
                        // frame from the block of four chosen by its kind, so the particles
                        // sparkle.
                        if (MathUtil.nextIntBelow(2) == 0) {
                            this.spriteC.drawFrameVariant(MathUtil.nextIntBelow(4) + ((p = (MoveData) this.particles.get(i)).kind << 2), p.x, p.y, this.transform, 3, g);

                        }
                    }
                    break;
                }

                case 154:
                    // 连续线段（首尾相连）
                    g.setColor(this.colors[this.frame % this.colors.length]);
                    // Joins the particles into a closed outline: each point connects to the next,
                    // and the last connects back to the first. The colour steps through colors
                    // once per tick. A single particle draws a line to itself.
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final MoveData p = (MoveData) this.particles.get(i);
                        MoveData next;
                        if (i < this.particles.size() - 1) {
                            next = (MoveData) this.particles.get(i + 1);
                        } else {
                            next = (MoveData) this.particles.get(0);
                        }
                        g.drawLine(p.x, p.y, next.x, next.y);
                    }
                    break;

                case 155:
                    g.setColor(this.colors[this.frame % this.colors.length]);
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final MoveData p = (MoveData) this.particles.get(i);
                        // The frame is frameIndex % 9 plus frame % frameCount, with no final wrap.
                        // frameIndex 12, tick 7 and 4 frames give 3 + 3 = 6.
                        this.spriteB.drawFrameVariant(p.frameIndex % 9 + this.frame % this.spriteB.frameCount, p.x, p.y, 0, 3, g);

                    }
                    break;

                // The frame index is PirateGame.isAltServer, and drawY is added to y as an offset,
                // not used as a position.
                case 156:
                    // 底部对齐渲染 - 直接渲染+偏移
                    this.sprite.drawFrame(PirateGame.isAltServer, this.x, this.y + this.drawY, this.transform, 33, g);
                    break;

                case 157:
                    // 底部对齐渲染 - 两段动画
                    if (this.frame >= 10) {
                        // The first ten ticks loop frames 0 to 2 every two ticks. From tick 10,
                        // the frame counts up from 3 by one every two ticks, with no wrap.
                        this.sprite.drawFrameVariant(3 + (this.frame - 10) / 2, this.x, this.y, this.transform, 33, g);
                    } else {
                        this.sprite.drawFrameVariant(this.frame / 2 % 3, this.x, this.y, this.transform, 33, g);
                    }
                    break;

                case 158:
                    // 多层粒子+贴花动画
                    if (this.frame < 35) {
                        // spriteB is drawn stride * 3 left of drawX, 12 lower, until tick 35.
                        this.spriteB.drawFrame(0, this.drawX - this.stride * 3, this.drawY + 12, this.transform, 33, g);

                    }
                    // The body loops at three ticks per frame, at y + 5.
                    this.sprite.drawFrame(this.frame / 3 % this.sprite.frameCount, this.x, this.y + 5, this.transform, 33, g);

                    if (this.frame < 30) {
                        // Until tick 30, spriteD shows a random frame stride * 13 left of drawX,
                        // rising one unit every eight ticks.
                        this.spriteD.drawFrame(MathUtil.nextIntBelow(4), this.drawX - this.stride * 13, this.drawY + 6 - this.frame / 8, this.transform, 3, g);

                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final MoveData p;
                        // As in case 153, each particle appears on about half the paints, with a
                        // random frame in the block of four chosen by its kind.
                        if (MathUtil.nextIntBelow(2) == 0) {
                            this.spriteC.drawFrameVariant(MathUtil.nextIntBelow(4) + ((p = (MoveData) this.particles.get(i)).kind << 2), p.x, p.y, this.transform, 3, g);

                        }
                    }
                    break;

                case 160:
                    // 跳过隐藏粒子
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final MoveData p;
                        // Hidden particles are skipped. Visible ones use column kind of row
                        // variant, with their state passed as the transform.
                        if (!(p = (MoveData) this.particles.get(i)).hidden) {
                            this.sprite.drawFrameVariant(this.variant * this.sprite.columns + p.kind, p.x, p.y, p.state, 3, g);

                        }
                    }
                    break;

                case 161:
                    // 按帧表分段渲染
                    if (this.frame < 20 - this.offsetX) {
                        // Phases are keyed to 20 - offsetX. Before it, sprite shows column
                        // subFrame. For range ticks after it, spriteB shows columns from
                        // frameTable row index. With offsetX 5 and range 4, ticks 15 to 18 read
                        // entries 0 to 3, and later ticks show only the particles.
                        this.sprite.drawFrameVariant(this.variant * this.sprite.columns + this.subFrame, this.x, this.y, 0, 3, g);

                    } else if (this.frame < 20 + this.range - this.offsetX) {
                        this.spriteB.drawFrameVariant(this.variant * this.spriteB.columns + this.frameTable[this.index][this.frame - (20 - this.offsetX)], this.x, this.y, 0, 3, g);

                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final MoveData p;
                        // Particle positions here are stored multiplied by 100, and the column is
                        // the particle's kind.
                        this.sprite.drawFrameVariant(this.variant * this.sprite.columns + (p = (MoveData) this.particles.get(i)).kind, p.x / 100, p.y / 100, 0, 3, g);

                    }
                    break;

                case 162:
                    // sprite shows only from tick 116 to tick 164, with the position stored
                    // multiplied by 100.
                    if (this.frame > 115 && this.frame < 165) {
                        this.sprite.drawFrame(this.frame / 3 % this.sprite.columns, this.x / 100, this.y / 100, this.transform, 3, g);
                    }
                    // 第20帧起逐步拉长显示高度，第25帧后固定为90
                    if (this.frame >= 20 && this.frame < 25) {
                        // The visible height is 30 plus 15 per tick, so ticks 20 to 24 give 30,
                        // 45, 60, 75 and 90. It then stays at 90 with no jump.
                        if (this.spriteB.getImage() != null) {
                            g.drawRegion(this.spriteB.getImage(), 0, 0, this.spriteB.frameWidth, 30 + (this.frame - 20) * 15, 0, this.drawX, this.drawY, 33);
                        }
                    } else if (this.frame >= 25 && this.spriteB.getImage() != null) {
                        g.drawRegion(this.spriteB.getImage(), 0, 0, this.spriteB.frameWidth, 90, 0, this.drawX, this.drawY, 33);
                    }
                    // spriteC loops every three ticks at drawX and drawY + 5 for the whole effect.
                    this.spriteC.drawFrame(this.frame / 3 % this.spriteC.columns, this.drawX, this.drawY + 5, this.transform, 33, g);
                    if (this.frame < 60) {
                        // Until tick 60, spriteD frame 0 shakes by a nonzero random x offset each
                        // paint.
                        this.spriteD.drawFrame(0, this.x + MathUtil.nonZeroRandom(2), this.y, this.transform, 3, g);
                    }
                    break;

                // Loops at three ticks per frame, wrapped by the column count, at drawX and 6
                // above drawY.
                case 163:
                    // 底部对齐渲染
                    this.sprite.drawFrame(this.frame / 3 % this.sprite.columns, this.drawX, this.drawY - 6, this.transform, 33, g);

                    break;

                // Returning here has the same effect as a break, since paint has nothing after the
                // switch.
                case 164:
                    // 空实现
                    return;

                // The frame comes from offset, and the effect is centred at the anchor actor's x
                // and half its height above anchor.y.
                case 165:
                    // 中心渲染
                    this.sprite.drawFrame(this.offset, this.anchor.x, this.anchor.y - this.anchor.height / 2, 0, 3, g);

                    break;

                case 166:
                    // 空实现
                    return;

                case 168:
                    // Same recipe as case 120: a five-frame opening, then particles split between
                    // spriteB and spriteC by kind, each using row offset.
                    if (this.frame < 10) {
                        this.sprite.drawFrame(this.frame / 2, this.x, this.y, this.transform, 3, g);

                    }
                    for (int i = 0; i < this.particles.size(); ++i) {
                        final MoveData p;
                        if ((p = (MoveData) this.particles.get(i)).kind < 2) {
                            this.spriteB.drawFrameVariant(p.offset * this.spriteB.columns + p.frameIndex / 2 % this.spriteB.columns, p.x, p.y, 0, 3, g);

                        } else {
                            this.spriteC.drawFrameVariant(p.offset * this.spriteC.columns + p.frameIndex / 2 % this.spriteC.columns, p.x, p.y, 0, 3, g);

                        }
                    }
                    break;

                case 169:
                    // 前10帧逐帧动画
                    if (this.frame < 10) {
                        this.sprite.drawFrame(this.frame / 2, this.x, this.y, this.transform, 3, g);

                    }
                    break;

                case 172:
                    // 简单渲染
                    this.sprite.drawFrameVariant(this.frame / 3, this.x, this.y, 0, 33, g);

                    break;

                case 173:
                    // 简单逐帧动画
                    this.sprite.drawFrame(this.frame / 2, this.x, this.y, this.transform, 3, g);

                    break;

                // Follows the anchor actor's position each paint instead of using x and y.
                case 174:
                    // 底部对齐-循环动画
                    this.sprite.drawFrame(this.frame / 2 % this.sprite.frameCount, this.anchor.x, this.anchor.y, 0, 33, g);

                    break;

                case 175:
                    // spriteD loops at two ticks per frame, 83 below y, with a random transform of
                    // 0 or 2.
                    this.spriteD.drawFrame(this.frame / 2 % this.spriteD.frameCount, this.x, this.y + 73 + 10, MathUtil.nextIntBelow(2) << 1, 33, g);

                    // spriteC frame 0 uses anchor 17 and its own random transform. The rest
                    // matches case 40's blinking spriteB and fixed body frame 3.
                    this.spriteC.drawFrame(0, this.x, this.y, MathUtil.nextIntBelow(2) << 1, 17, g);

                    if (this.frame % 2 == 0) {
                        this.spriteB.drawFrame(0, x, y + 12, transform, 3, g);
                    }
                    sprite.drawFrame(3, x, y, transform, 3, g);
                    break;

                // The raw tick is the frame number, with no rate and no wrap.
                case 176:
                    // 每帧独立渲染
                    sprite.drawFrame(frame, x, y, transform, 3, g);
                    break;

                case 177:
                    // 前6帧内奇数帧不渲染
                    if (frame <= 6 && frame % 2 != 0) {
                        // Ticks 1, 3 and 5 are skipped, so the effect blinks through tick 6 and
                        // then stays on, showing frame subFrame.
                        break;
                    }
                    sprite.drawFrame(subFrame, x, y, 0, 3, g);
                    break;

                // After tick 15, sprite loops one frame per tick at altX and 50 above altY.
                case 178:
                    // 中心渲染 - 多层贴花动画
                    if (frame > 15) {
                        sprite.drawFrame(frame % sprite.frameCount, altX, altY - 50, 0, 3, g);
                    }
                    // spriteC frame 0 always marks altX and altY, and spriteB loops at x and y on
                    // top of it.
                    spriteC.drawFrame(0, altX, altY, 0, 3, g);
                    spriteB.drawFrame(frame % spriteB.frameCount, x, y, 0, 3, g);
                    break;
            }
        } catch (Exception e2) {
            new StringBuffer("loi End typeeff=").append(this.effectType);
            // After the trace is printed, paint returns normally. This method leaves the effect's
            // state untouched here, so the same failure can occur again on the next paint.
            e2.printStackTrace();
        }
    }
}
