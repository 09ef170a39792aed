/*
 * Draws one visual effect per call, choosing the drawing routine by the effect type held in the
 * inherited tickCounter field and reading the effect's current tick from frameCount. Most branches
 * turn frameCount into a frame or tile of up to four models, modelA to modelD, often dividing by
 * lod and wrapping by a model's frameTotal or columns. Sprites are placed at posX/posY or at other
 * points such as accelY/spanX, limitX/limitY, a target or the view. Branches with several pieces
 * walk the bullets list and cast each entry to Mover2, Particle or Mover depending on the type, so
 * that list must hold the class the active type expects. Fields such as mode, frameIndices,
 * colors, arcHeights and frameTable act as per-effect parameters; only offsetX is written here, by
 * types 121, 140 and 167.
 */
package game17;

public final class BoardScreen extends Steering {
    /**
     * Per-effect variant selector: branches compare it with fixed values, use it as a row (mode *
     * columns, mode << 2, mode * 3), cap a frame with it or take its last digit; being a byte it
     * stays within -128..127, and types 16 and 72 pass it through GameMath.abs before use.
     */
    private byte mode = 0;
    /**
     * Pieces of a multi-part effect; entries are cast to Mover2, Particle or Mover depending on
     * the effect type, so a list filled with another class makes the cast throw, and the catch at
     * the end of drawDebug reports it.
     */
    private ObjectList bullets = new ObjectList();
    /**
     * Second piece list, read only by effect type 54, where each entry is cast to Mover2 and drawn
     * with modelB when modelB is set.
     */
    private ObjectList extraItems = new ObjectList();
    /**
     * Frame offset added before wrapping in types 13 and 23, passed in the transform slot in type
     * 20, and subtracted from the 20-tick threshold that ends the first stage of type 161.
     */
    private int frameIndex = 0;
    /**
     * Row of frameTable read during the modelB stage of effect type 161.
     */
    private int phase = 0;
    /**
     * Length in ticks of the modelB stage of effect type 161, counted from where its modelA stage
     * ends.
     */
    private int depth;
    /**
     * Anchor for effects drawn relative to a player: types 69, 70, 83, 101, 130 and 131 add its x
     * and y to piece offsets, and type 83 also uses its height.
     */
    private Player3 target;
    /**
     * Gates the main modelA sprite of effect type 22; that type's bullets are drawn whether it is
     * set or not.
     */
    private boolean active9 = true;
    /**
     * Colour table: types 30 and 85 give each pair of movers one entry (index i / 2), while types
     * 154 and 155 cycle through it by frameCount.
     */
    private int[] colors;
    /**
     * Per-tick lookup table; depending on the type its entries are frame numbers, tile numbers or,
     * in type 121, colours passed to setColor.
     */
    private int[] frameIndices;
    /**
     * Vertical lift per tick for effect type 127, subtracted from posY.
     */
    private int[] arcHeights;
    /**
     * Two-level table: type 136 draws every tile listed in row frameCount, and type 161 reads row
     * phase as a tile sequence.
     */
    private int[][] frameTable;

    // Draws the current effect, chosen by its effect type.
    public final void drawDebug(GraphicsWrapper g) {
        // Any exception thrown by a branch, such as a failed cast of a list entry or an index past
        // the end of a table, is caught at the bottom, so it does not reach the caller.
        try {
            // The effect type is read from tickCounter; values with no case fall to default and
            // draw nothing.
            switch(this.tickCounter) {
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
                    // Plain looping animation: with lod 2 and a four-frame model, frameCount 0..7
                    // gives frames 0,0,1,1,2,2,3,3 and then repeats. lod is used as a divisor, so
                    // a zero value would throw.
                    this.modelA.drawFrame(this.frameCount / this.lod % this.modelA.frameTotal, this.posX, this.posY, this.turnState, 3, g);
                    return;
                case 2:
                    // A short lead-in uses modelA frames 0,0,1,1 for frameCount 0..3, five units
                    // above posY, while modelB below is drawn on every tick with frameCount as the
                    // frame, unwrapped.
                    if(this.frameCount < 4) {
                        this.modelA.drawFrame(this.frameCount / 2, this.posX, this.posY - 5, 0, 3, g);
                    }

                    this.modelB.drawFrame(this.frameCount, this.posX, this.posY, 0, 33, g);
                    return;
                case 6:
                    // Only mode 3 adds bullets behind the main sprite; the tile index is built
                    // from modelA.columns even though modelC draws it.
                    if(this.mode == 3) {
                        for(int i = 0; i < this.bullets.size(); ++i) {
                            Mover2 bullet = (Mover2)this.bullets.get(i);
                            // Bullet positions here are at one hundred times draw scale, hence the
                            // division by 100; the row is animRow and the column cycles with each
                            // bullet's stepCount.
                            this.modelC.drawTile(this.animRow * this.modelA.columns + bullet.stepCount % this.modelA.columns, bullet.x / 100, bullet.y / 100, 0, 3, g);
                        }
                    }

                    // The main sprite uses the same divided-by-100 position, with row animRow and
                    // column frameCount / lod wrapped by columns.
                    this.modelA.drawTile(this.animRow * this.modelA.columns + this.frameCount / this.lod % this.modelA.columns, this.posX / 100, this.posY / 100, this.turnState, 3, g);
                    if(this.modelB != null) {
                        // When modelB is set, it overlays a frame taken from GameMath.randomBelow
                        // on each call rather than one that follows frameCount.
                        this.modelB.drawFrame(GameMath.randomBelow(this.modelB.frameTotal), this.posX / 100, this.posY / 100, this.turnState, 3, g);
                        return;
                    }
                    // break leaves the switch, and because nothing follows it inside the try, this
                    // ends the call just as return does; many cases below use the same pattern.
                    break;
                case 7:
                    // Particles are drawn through drawModel, which receives each particle's
                    // lifetime in the slot where type 49 passes offsetX.
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Particle particle = (Particle)this.bullets.get(i);
                        drawModel(g, this.modelA, particle.lifetime, particle.positionX, particle.positionY);
                    }

                    return;
                case 9:
                case 45:
                case 52:
                case 58:
                case 65:
                case 68:
                case 170:
                    // Same looping animation as the first group of types; only the argument before
                    // g differs, 33 instead of 3.
                    this.modelA.drawFrame(this.frameCount / this.lod % this.modelA.frameTotal, this.posX, this.posY, this.turnState, 33, g);
                    return;
                case 11:
                    // Each bullet carries its own model, so pieces of one effect can use different
                    // sprites; the frame wraps by that bullet model's own frameTotal.
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet;
                        (bullet = (Mover2)this.bullets.get(i)).model.drawFrame(bullet.stepCount / this.lod % bullet.model.frameTotal, bullet.x, bullet.y, 0, 3, g);
                    }

                    return;
                case 13:
                    // Bullets are skipped when modelB is missing, while the main sprite below
                    // still follows its own rule.
                    if(this.modelB != null) {
                        for(int i = 0; i < this.bullets.size(); ++i) {
                            Mover2 bullet = (Mover2)this.bullets.get(i);
                            this.modelB.drawFrame(bullet.stepCount % this.modelB.frameTotal, bullet.x, bullet.y, this.turnState, 3, g);
                        }
                    }

                    // The main sprite shows only while frameCount is at most maxSteps, and
                    // frameIndex shifts its start frame: lod 2, frameIndex 3, eight frames and
                    // frameCount 10 give (5 + 3) % 8 = 0.
                    if(this.frameCount <= this.maxSteps) {
                        this.modelA.drawFrame((this.frameCount / this.lod + this.frameIndex) % this.modelA.frameTotal, this.posX, this.posY, this.turnState, 3, g);
                        // The modelC overlay advances with frameCount, which is not divided by lod
                        // here.
                        if(this.modelC != null) {
                            this.modelC.drawFrame(this.frameCount % this.modelC.frameTotal, this.posX, this.posY, this.turnState, 3, g);
                            return;
                        }
                    }
                    break;
                case 14:
                    // Drawn only in the first four ticks, so with lod 2 frames 0,0,1,1 appear and
                    // nothing is drawn afterwards.
                    if(this.frameCount < 4) {
                        this.modelA.drawFrame(this.frameCount / this.lod, this.posX, this.posY, 0, 33, g);
                        return;
                    }
                    break;
                case 16:
                    // The column comes from GameMath.abs(mode) rather than from frameCount, so
                    // this sprite does not animate with time.
                    this.modelA.drawTile(this.animRow * this.modelA.columns + GameMath.abs(this.mode), this.posX, this.posY, this.turnState, 3, g);
                    return;
                case 17:
                    {
                        // The frame follows frameCount, capped at 2, until maxSteps, and then
                        // steps back one frame every 3 ticks: with maxSteps 10, frameCount 10, 13
                        // and 16 give frames 2, 1 and 0.
                        int frame = this.frameCount;
                        if(this.frameCount >= this.maxSteps) {
                            frame = 2 - (this.frameCount - this.maxSteps) / 3;
                        } else if(frame > 2) {
                            frame = 2;
                        }

                        this.modelA.drawFrame(frame, this.posX, this.posY, 0, 3, g);
                        return;
                    }
                case 19:
                    // modelA plays for the first six ticks, and modelB starts two ticks later with
                    // (frameCount - 2) / lod, so the two layers overlap from frameCount 2 to 5.
                    if(this.frameCount < 6) {
                        this.modelA.drawFrame(this.frameCount / this.lod % this.modelA.frameTotal, this.posX, this.posY, this.turnState, 3, g);
                    }

                    if(this.frameCount > 1) {
                        this.modelB.drawFrame((this.frameCount - 2) / this.lod % this.modelB.frameTotal, this.posX, this.posY, this.turnState, 3, g);
                        return;
                    }
                    break;
                case 20:
                    // frameIndex is passed in the transform slot here instead of turnState.
                    this.modelA.drawFrame(this.frameCount / this.lod % this.modelA.frameTotal, this.posX, this.posY, this.frameIndex, 3, g);
                    return;
                case 21:
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        // Each bullet shows the fixed frame stored in its lastY field.
                        this.modelA.drawFrame(bullet.lastY, bullet.x, bullet.y, 0, 3, g);
                    }

                    // The modelB flash lasts only for the first six ticks.
                    if(this.frameCount < 6) {
                        this.modelB.drawFrame(this.frameCount / this.lod % this.modelB.frameTotal, this.posX, this.posY, this.turnState, 3, g);
                        return;
                    }
                    break;
                case 22:
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        this.modelB.drawFrame(bullet.stepCount / this.lod % this.modelB.frameTotal, bullet.x, bullet.y, this.turnState, 3, g);
                    }

                    // active9 hides the main sprite without stopping the bullets drawn just above
                    // it.
                    if(this.active9) {
                        this.modelA.drawFrame(this.frameCount / this.lod % this.modelA.frameTotal, this.posX, this.posY, this.turnState, 3, g);
                        return;
                    }
                    break;
                case 23:
                    if(this.frameCount < 6) {
                        // modelC is placed at accelY/spanX rather than posX/posY and shows only
                        // for the first six ticks.
                        this.modelC.drawFrame((this.frameCount / this.lod + this.frameIndex) % this.modelC.frameTotal, this.accelY, this.spanX, this.turnState, 3, g);
                    }

                    // frameIndex offsets the main sprite's start frame as in type 13, and the
                    // sprite stops after maxSteps.
                    if(this.frameCount <= this.maxSteps) {
                        this.modelA.drawFrame((this.frameCount / this.lod + this.frameIndex) % this.modelA.frameTotal, this.posX, this.posY, this.turnState, 3, g);
                    }

                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        this.modelB.drawFrame(bullet.stepCount / this.lod % this.modelB.frameTotal, bullet.x, bullet.y, this.turnState, 3, g);
                    }

                    return;
                case 25:
                    this.modelA.drawFrame(this.frameCount / this.lod % this.modelA.frameTotal, this.posX, this.posY, this.turnState, 3, g);
                    // Only modes 1, 2 and 3 add layers; any other mode ends once the main sprite
                    // is drawn.
                    if(this.mode != 1 && this.mode != 2 && this.mode != 3) {
                        break;
                    }

                    if(this.frameCount < 4) {
                        // This layer takes x from accelY but y from posY.
                        this.modelB.drawFrame(this.frameCount % this.modelB.frameTotal, this.accelY, this.posY, this.turnState, 3, g);
                    }

                    // Only mode 2 draws bullets, with modelC frames cycling by stepCount.
                    if(this.mode == 2) {
                        for(int i = 0; i < this.bullets.size(); ++i) {
                            Mover2 bullet = (Mover2)this.bullets.get(i);
                            this.modelC.drawFrame(bullet.stepCount % this.modelC.frameTotal, bullet.x, bullet.y, this.turnState, 3, g);
                        }

                        return;
                    }
                    break;
                case 26:
                    // Two copies per tick: the current table frame, and the previous one trailing
                    // a tick behind with turnState swapped between 0 and 2 (any non-zero value
                    // becomes 0). For a four-entry table, frameCount 4 draws only the trailing
                    // copy and 5 draws nothing.
                    if(this.frameCount < this.frameIndices.length) {
                        this.modelA.drawFrame(this.frameIndices[this.frameCount], this.posX, this.posY, this.turnState, 33, g);
                    }

                    if(this.frameCount > 0 && this.frameCount < this.frameIndices.length + 1) {
                        this.modelA.drawFrame(this.frameIndices[this.frameCount - 1], this.posX, this.posY, this.turnState == 0?2:0, 33, g);
                        return;
                    }
                    break;
                case 27:
                    if(this.frameCount <= this.maxSteps) {
                        int frame;
                        // The frame is frameCount / 2 capped at mode: with mode 2, ticks 0..5 give
                        // 0,0,1,1,2,2, and it then holds at 2 until maxSteps.
                        if((frame = this.frameCount / 2) > this.mode) {
                            frame = this.mode;
                        }

                        this.modelA.drawFrame(frame, this.posX, this.posY, this.turnState, 3, g);
                    }

                    // Bullets are drawn only in mode 2.
                    if(this.mode == 2) {
                        for(int i = 0; i < this.bullets.size(); ++i) {
                            Mover2 bullet = (Mover2)this.bullets.get(i);
                            this.modelB.drawFrame(bullet.stepCount % this.modelB.frameTotal, bullet.x, bullet.y, this.turnState, 3, g);
                        }

                        return;
                    }
                    break;
                case 29:
                    // Three layers with different windows: modelA at accelY/spanX for ticks 0..3
                    // (frames 0,0,1,1), modelB frame 0 at posX/posY from tick 2 until just before
                    // maxSteps, and bullets on every tick.
                    if(this.frameCount >= 0 && this.frameCount < 4) {
                        this.modelA.drawFrame(this.frameCount / 2, this.accelY, this.spanX, this.turnState, 3, g);
                    }

                    if(this.frameCount < this.maxSteps && this.frameCount > 1) {
                        this.modelB.drawFrame(0, this.posX, this.posY, this.turnState, 3, g);
                    }

                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        this.modelC.drawFrame(bullet.stepCount % this.modelC.frameTotal, bullet.x, bullet.y, this.turnState, 3, g);
                    }

                    return;
                case 30:
                    // Movers here keep positions at one thousand times draw scale and are drawn as
                    // line segments from their current position back to their origin.
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover mover;
                        // Null entries in the list are skipped.
                        if((mover = (Mover)this.bullets.get(i)) != null) {
                            int color = 0;
                            // Each colour covers two consecutive movers: with three colours,
                            // movers 0..5 use entries 0,0,1,1,2,2, and mover 6 onward falls back
                            // to colour 0.
                            if(i / 2 < this.colors.length) {
                                color = this.colors[i / 2];
                            }

                            g.setColor(color);
                            g.drawLine(mover.posX / 1000, mover.posY / 1000, mover.originX / 1000, mover.originY / 1000);
                            // Movers with looping set get a second line one unit to the right,
                            // which doubles the line's width.
                            if(mover.looping) {
                                g.drawLine(mover.posX / 1000 + 1, mover.posY / 1000, mover.originX / 1000 + 1, mover.originY / 1000);
                            }
                        }
                    }

                    return;
                case 31:
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet;
                        // speed selects the model: 1 draws modelA at half rate, 0 draws modelB
                        // with lastY as a start offset, and any other value draws nothing.
                        if((bullet = (Mover2)this.bullets.get(i)).speed == 1) {
                            this.modelA.drawTile(bullet.stepCount / 2 % this.modelA.frameTotal, bullet.x, bullet.y, 0, 33, g);
                        } else if(bullet.speed == 0) {
                            this.modelB.drawTile((bullet.lastY + bullet.stepCount / 2) % this.modelB.frameTotal, bullet.x, bullet.y, 0, 3, g);
                        }
                    }

                    return;
                case 32:
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        // The frameTotal check keeps the modulo below from dividing by zero, which
                        // would throw.
                        if(this.modelA.frameTotal != 0) {
                            if(bullet.speed == 1) {
                                // Plays modelA backwards: with four frames, stepCount 0, 2 and 4
                                // give frames 0, 3 and 2; the outer % turns the 4 produced at
                                // stepCount 0 into 0.
                                this.modelA.drawTile((this.modelA.frameTotal - bullet.stepCount / 2 % this.modelA.frameTotal) % this.modelA.frameTotal, bullet.x, bullet.y, 0, 33, g);
                            } else if(bullet.speed == 0) {
                                this.modelB.drawTile((bullet.lastY + bullet.stepCount / 2) % this.modelB.frameTotal, bullet.x, bullet.y, 0, 3, g);
                            }
                        }
                    }

                    return;
                case 35:
                    // Same looping animation as the first group of types, with turnState and the
                    // argument 3.
                    this.modelA.drawFrame(this.frameCount / this.lod % this.modelA.frameTotal, this.posX, this.posY, this.turnState, 3, g);
                    return;
                case 37:
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        this.modelC.drawFrame(bullet.stepCount % this.modelC.frameTotal, bullet.x, bullet.y, this.turnState, 3, g);
                    }

                    // modelA at accelY/spanX runs for ticks 0..5 as frames 0..2, two ticks each.
                    if(this.frameCount >= 0 && this.frameCount < 6) {
                        this.modelA.drawFrame(this.frameCount / 2, this.accelY, this.spanX, this.turnState, 3, g);
                    }

                    // modelB shows from tick 2 until before maxSteps and is capped at frame 2 from
                    // tick 4 onward.
                    if(this.frameCount < this.maxSteps && this.frameCount > 1) {
                        int frame;
                        if((frame = this.frameCount / 2) > 2) {
                            frame = 2;
                        }

                        this.modelB.drawFrame(frame, this.posX, this.posY, this.turnState, 3, g);
                        return;
                    }
                    break;
                case 38:
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        // Bullets advance by stepCount without the lod divisor.
                        this.modelA.drawFrame(bullet.stepCount % this.modelA.frameTotal, bullet.x, bullet.y, this.turnState, 3, g);
                    }

                    return;
                case 39:
                    {
                        int frame;
                        // The first three ticks play frames 0, 1 and 2; after that the frame is 2
                        // plus GameMath.randomBelow(2), so it can change from call to call.
                        if((frame = this.frameCount) > 2) {
                            frame = 2 + GameMath.randomBelow(2);
                        }

                        this.modelA.drawFrame(frame, this.posX, this.posY, this.turnState, 3, g);
                        return;
                    }
                case 40:
                    // Only on even ticks does modelB appear 12 below posY and are the modelC tiles
                    // drawn; odd ticks show only modelA frame 3, so those layers flicker.
                    if(this.frameCount % 2 == 0) {
                        this.modelB.drawFrame(0, this.posX, this.posY + 12, this.turnState, 3, g);
                    }

                    this.modelA.drawFrame(3, this.posX, this.posY, this.turnState, 3, g);
                    if(this.frameCount % 2 == 0) {
                        // Modes 1 and 2 draw a pair of tiles 12 to each side instead of one
                        // centred tile; mode 2 uses tile 1 on the right, and mode 1 uses tile 0 on
                        // both sides.
                        if(this.mode != 1 && this.mode != 2) {
                            // modelC tiles move down 14 per tick from posY + 12, so tick 2 puts
                            // them at posY + 40.
                            this.modelC.drawTile(0, this.posX, this.posY + 12 + this.frameCount * 14, this.turnState, 33, g);
                            return;
                        }

                        this.modelC.drawTile(0, this.posX - 12, this.posY + 12 + this.frameCount * 14, this.turnState, 33, g);
                        if(this.mode == 2) {
                            this.modelC.drawTile(1, this.posX + 12, this.posY + 12 + this.frameCount * 14, this.turnState, 33, g);
                            return;
                        }

                        this.modelC.drawTile(0, this.posX + 12, this.posY + 12 + this.frameCount * 14, this.turnState, 33, g);
                        return;
                    }
                    break;
                case 46:
                case 159:
                    // modelA blinks early: it is visible at ticks 0, 1, 3 and 4, hidden at 2 and
                    // 5, and steady from tick 6.
                    if(this.frameCount % 3 <= 1 || this.frameCount >= 6) {
                        this.modelA.drawFrame(0, this.posX, this.posY, this.turnState, 33, g);
                    }

                    // modelB runs for ticks 2..7 at three ticks per frame: ticks 2..4 show frame 0
                    // and ticks 5..7 show frame 1.
                    if(this.frameCount >= 2 && this.frameCount <= 7) {
                        this.modelB.drawFrame((this.frameCount - 2) / 3, this.posX, this.posY + 5, this.turnState, 33, g);
                        return;
                    }
                    break;
                case 47:
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        this.modelA.drawFrame(bullet.stepCount / this.lod % this.modelA.frameTotal, bullet.x, bullet.y, 0, 3, g);
                    }

                    return;
                case 48:
                case 50:
                    // The lead sprite shows only for the first ten ticks, as frames 0..4.
                    if(this.frameCount < 10) {
                        this.modelA.drawFrame(this.frameCount / 2, this.posX, this.posY, this.turnState, 3, g);
                    }

                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet;
                        // lastY below 2 uses modelB, and 2 or more uses modelC.
                        if((bullet = (Mover2)this.bullets.get(i)).lastY < 2) {
                            this.modelB.drawFrame(bullet.stepCount / 2 % this.modelB.frameTotal, bullet.x, bullet.y, 0, 3, g);
                        } else {
                            this.modelC.drawFrame(bullet.stepCount / 2 % this.modelC.frameTotal, bullet.x, bullet.y, 0, 3, g);
                        }
                    }

                    return;
                case 49:
                    // Draws through drawModel with offsetX in the slot where type 7 passes a
                    // particle lifetime.
                    this.drawModel(g, this.modelA, this.offsetX, this.posX, this.posY);
                    return;
                case 51:
                    // Both layers show only before maxSteps; modelA, when present, overlays a
                    // frame from GameMath.randomBelow on each call.
                    if(this.frameCount < this.maxSteps) {
                        this.modelB.drawFrame(this.frameCount % this.modelB.frameTotal, this.posX, this.posY, this.turnState, 3, g);
                        if(this.modelA != null) {
                            this.modelA.drawFrame(GameMath.randomBelow(this.modelA.frameTotal), this.posX, this.posY, this.turnState, 3, g);
                            return;
                        }
                    }
                    break;
                case 54:
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        // Modes 1, 3, 10, 11 and 12 hold every bullet on frame 3. Modes 4..7 use
                        // row offsetX, mode 8 alternates rows 2 and 3 by bullet parity, mode 9
                        // alternates rows offsetX and offsetX + 1, and remaining modes loop
                        // through all frames.
                        if(this.mode != 1 && this.mode != 3 && this.mode != 10 && this.mode != 11 && this.mode != 12) {
                            if(this.mode >= 4 && this.mode <= 7) {
                                this.modelA.drawTile(this.offsetX * this.modelA.columns + bullet.stepCount % this.modelA.columns, bullet.x, bullet.y, this.turnState, 3, g);
                            } else if(this.mode == 8) {
                                this.modelA.drawTile((2 + i % 2) * this.modelA.columns + bullet.stepCount % this.modelA.columns, bullet.x, bullet.y, this.turnState, 3, g);
                            } else if(this.mode == 9) {
                                this.modelA.drawTile((this.offsetX + i % 2) * this.modelA.columns + bullet.stepCount % this.modelA.columns, bullet.x, bullet.y, this.turnState, 3, g);
                            } else {
                                this.modelA.drawFrame(bullet.stepCount % this.modelA.frameTotal, bullet.x, bullet.y, this.turnState, 3, g);
                            }
                        } else {
                            this.modelA.drawFrame(3, bullet.x, bullet.y, this.turnState, 3, g);
                        }
                    }

                    // extraItems animate at half rate and are drawn only when modelB exists.
                    if(this.modelB != null) {
                        for(int i = 0; i < this.extraItems.size(); ++i) {
                            Mover2 item = (Mover2)this.extraItems.get(i);
                            this.modelB.drawFrame(item.stepCount / 2 % this.modelB.frameTotal, item.x, item.y, this.turnState, 33, g);
                        }

                        return;
                    }
                    break;
                case 56:
                    // The first three ticks count up at limitX/limitY; from tick 3 the frame is 5
                    // - frameCount at posX/posY, so ticks 3, 4 and 5 show frames 2, 1 and 0 as the
                    // animation reverses at the second point.
                    if(this.frameCount < 3) {
                        this.modelA.drawFrame(this.frameCount, this.limitX, this.limitY, this.turnState, 33, g);
                        return;
                    }

                    this.modelA.drawFrame(5 - this.frameCount, this.posX, this.posY, this.turnState, 33, g);
                    return;
                case 59:
                case 107:
                    // Each bullet shows its stored lastY frame.
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        this.modelA.drawFrame(bullet.lastY, bullet.x, bullet.y, 0, 3, g);
                    }

                    return;
                case 60:
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        this.modelA.drawFrame(bullet.lastY, bullet.x, bullet.y, 0, 3, g);
                    }

                    // Mode 2 runs the modelB flash once through its frameTotal ticks; other modes
                    // stop it after six ticks.
                    if(this.mode == 2) {
                        if(this.frameCount < this.modelB.frameTotal) {
                            this.modelB.drawFrame(this.frameCount / this.lod % this.modelB.frameTotal, this.posX, this.posY, this.turnState, 3, g);
                            return;
                        }
                        break;
                    }

                    if(this.frameCount < 6) {
                        this.modelB.drawFrame(this.frameCount / this.lod % this.modelB.frameTotal, this.posX, this.posY, this.turnState, 3, g);
                        return;
                    }
                    break;
                case 62:
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet;
                        int frame = (bullet = (Mover2)this.bullets.get(i)).lastY;
                        // For the final ticks, from maxSteps - 3 onward, each bullet switches to
                        // the frame three higher; with maxSteps 20 this starts at tick 17.
                        if(this.frameCount > this.maxSteps - 4) {
                            frame += 3;
                        }

                        this.modelA.drawFrame(frame, bullet.x, bullet.y, this.turnState, 3, g);
                    }

                    return;
                case 63:
                    // Drawing for this type is handed to paintHead.
                    this.paintHead(g);
                    return;
                case 64:
                    // The same frame is drawn twice, with transform values 0 and 2, the pair that
                    // type 26 swaps between.
                    this.modelA.drawFrame(this.frameCount / this.lod, this.posX, this.posY, 0, 3, g);
                    this.modelA.drawFrame(this.frameCount / this.lod, this.posX, this.posY, 2, 3, g);
                    return;
                case 66:
                    {
                        int frame = 0;
                        // Tile column: 1 for ticks 0 and 1, 0 in the middle, then rising near the
                        // end. With maxSteps 20, ticks 17..20 give 1, 1, 2, 2, and each mode owns
                        // three tiles (mode * 3 + frame).
                        if(this.frameCount < 2) {
                            frame = 1;
                        } else if(this.frameCount > this.maxSteps - 4) {
                            frame = 2 - (this.maxSteps - this.frameCount) / 2;
                        }

                        this.modelA.drawTile(this.mode * 3 + frame, this.posX, this.posY, this.turnState, 3, g);
                        return;
                    }
                case 69:
                case 70:
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        // Pieces follow the target: x is the target's x, and y is the target's y
                        // plus the bullet's y, so bullet.x is not used here.
                        this.modelA.drawFrame(bullet.lastY, this.target.x, this.target.y + bullet.y, this.turnState, 33, g);
                    }

                    return;
                case 72:
                    // The frame comes from GameMath.abs(mode), not from time.
                    this.modelA.drawFrame(GameMath.abs(this.mode), this.posX, this.posY, this.turnState, 3, g);
                    return;
                case 73:
                    // A plain line between posX/posY and limitX/limitY; types 73 and 74 differ
                    // only in the colour value passed.
                    g.setColor(0);
                    g.drawLine(this.posX, this.posY, this.limitX, this.limitY);
                    return;
                case 74:
                    g.setColor(-1);
                    g.drawLine(this.posX, this.posY, this.limitX, this.limitY);
                    return;
                case 75:
                case 78:
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet;
                        // lastY 0 picks modelB, and any other value picks modelC.
                        if((bullet = (Mover2)this.bullets.get(i)).lastY == 0) {
                            this.modelB.drawFrame(bullet.stepCount % this.modelB.frameTotal, bullet.x, bullet.y, 0, 3, g);
                        } else {
                            this.modelC.drawFrame(bullet.stepCount % this.modelC.frameTotal, bullet.x, bullet.y, 0, 3, g);
                        }
                    }

                    // The main sprite alternates frames 0 and 1 every two ticks and keeps showing
                    // for ten ticks past maxSteps.
                    if(this.frameCount < this.maxSteps + 10) {
                        this.modelA.drawFrame(this.frameCount / 2 % 2, this.posX, this.posY, 0, 3, g);
                        return;
                    }
                    break;
                case 76:
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet;
                        // Same split as types 75 and 78, but with modelA and modelB and no main
                        // sprite.
                        if((bullet = (Mover2)this.bullets.get(i)).lastY == 0) {
                            this.modelA.drawFrame(bullet.stepCount % this.modelA.frameTotal, bullet.x, bullet.y, 0, 3, g);
                        } else {
                            this.modelB.drawFrame(bullet.stepCount % this.modelB.frameTotal, bullet.x, bullet.y, 0, 3, g);
                        }
                    }

                    return;
                case 79:
                    // During the first six ticks, odd ticks (1, 3, 5) draw nothing, so the offsetX
                    // frame blinks before staying on.
                    if(this.frameCount <= 6 && this.frameCount % 2 != 0) {
                        break;
                    }

                    this.modelA.drawFrame(this.offsetX, this.posX, this.posY, 0, 3, g);
                    return;
                case 82:
                    // modelB starts three frames into its cycle and runs on every tick; modelA
                    // overlays it only for ticks 0..3.
                    this.modelB.drawFrame((this.frameCount / this.lod + 3) % this.modelB.frameTotal, this.posX, this.posY, this.turnState, 33, g);
                    if(this.frameCount < 4) {
                        this.modelA.drawFrame(this.frameCount / this.lod % this.modelA.frameTotal, this.posX, this.posY, this.turnState, 33, g);
                        return;
                    }
                    break;
                case 83:
                    if(this.frameCount < 6) {
                        // A six-tick flash, centred half the target's height above its y.
                        this.modelB.drawFrame(this.frameCount, this.target.x, this.target.y - this.target.height / 2, this.turnState, 3, g);
                    }

                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        this.modelA.drawFrame(bullet.lastY, this.target.x, this.target.y + bullet.y, this.turnState, 33, g);
                    }

                    return;
                case 84:
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        this.modelA.drawFrame(bullet.lastY, bullet.x, bullet.y, bullet.speed, 3, g);
                    }

                    return;
                case 85:
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover mover;
                        if((mover = (Mover)this.bullets.get(i)) != null) {
                            // Each mover's own frameCount picks how it is drawn: below 4 with
                            // modelA, below 8 with modelB, and after that as a coloured line as in
                            // type 30; the mover's ticks drive the sprite frame.
                            if(mover.frameCount < 4) {
                                this.modelA.drawFrame(mover.ticks % this.modelA.frameTotal, mover.posX / 1000, mover.posY / 1000, 0, 3, g);
                            } else if(mover.frameCount < 8) {
                                this.modelB.drawFrame(mover.ticks % this.modelB.frameTotal, mover.posX / 1000, mover.posY / 1000, 0, 3, g);
                            } else {
                                int color = 0;
                                if(i / 2 < this.colors.length) {
                                    color = this.colors[i / 2];
                                }

                                g.setColor(color);
                                g.drawLine(mover.posX / 1000, mover.posY / 1000, mover.originX / 1000, mover.originY / 1000);
                                if(mover.looping) {
                                    g.drawLine(mover.posX / 1000 + 1, mover.posY / 1000, mover.originX / 1000 + 1, mover.originY / 1000);
                                }
                            }
                        }
                    }

                    return;
                case 87:
                    // Fixed frame mode * 3 + 2 at the divided-by-100 position.
                    this.modelA.drawFrame(this.mode * 3 + 2, this.posX / 100, this.posY / 100, this.turnState, 3, g);
                    return;
                case 88:
                    // Copies a region straight from modelA's image as a single row of frames, so
                    // entry n starts at n * frameWidth, y 0; nothing is drawn once the table runs
                    // out or getImage returns null.
                    if(this.frameCount < this.frameIndices.length && this.modelA.getImage() != null) {
                        g.drawRegion(this.modelA.getImage(), this.frameIndices[this.frameCount] * this.modelA.frameWidth, 0, this.modelA.frameWidth, this.modelA.frameHeight, 0, this.posX, this.posY, 33);
                        return;
                    }
                    break;
                case 91:
                case 92:
                    // Frames come from frameIndices by tick, and nothing is drawn past the table's
                    // end.
                    if(this.frameCount < this.frameIndices.length) {
                        this.modelA.drawFrame(this.frameIndices[this.frameCount], this.posX, this.posY, this.turnState, 3, g);
                        return;
                    }
                    break;
                case 93:
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        this.modelA.drawFrame(bullet.lastY, bullet.x, bullet.y, 0, 3, g);
                    }

                    return;
                case 96:
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Particle particle = (Particle)this.bullets.get(i);
                        // All particles share one frame, frameCount / 3 % 3, so they animate in
                        // step.
                        this.modelA.drawFrame(this.frameCount / 3 % 3, particle.positionX, particle.positionY, 0, 3, g);
                    }

                    return;
                case 97:
                    if(this.frameCount % 2 == 1) {
                        this.modelB.drawFrame(0, this.posX, this.posY, this.turnState, 33, g);
                        return;
                    }

                    this.modelA.drawFrame(0, this.posX, this.posY, this.turnState, 33, g);
                    return;
                case 98:
                    // The modelA tile steps every three ticks for twelve ticks (tiles 0..3), and
                    // bullets cycle five frames through a fixed % 5 rather than modelB's
                    // frameTotal.
                    if(this.frameCount < 12) {
                        this.modelA.drawTile(this.frameCount / 3, this.posX, this.posY, 0, 33, g);
                    }

                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        this.modelB.drawFrame(bullet.stepCount % 5, bullet.x, bullet.y, 0, 3, g);
                    }

                    return;
                case 99:
                    // The modelB tile and the modelA frame advance together every two ticks for
                    // eight ticks.
                    if(this.frameCount < 8) {
                        this.modelB.drawTile(this.frameCount / 2, this.posX, this.posY, 0, 33, g);
                        this.modelA.drawFrame(this.frameCount / 2, this.posX, this.posY, 0, 33, g);
                    }

                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        this.modelC.drawFrame(bullet.stepCount % 5, bullet.x, bullet.y, 0, 3, g);
                    }

                    return;
                case 101:
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        // Bullet coordinates are offsets from the target; with no target nothing
                        // is drawn, though the loop still runs.
                        if(this.target != null) {
                            this.modelA.drawFrame(bullet.stepCount, this.target.x + bullet.x, this.target.y + bullet.y, 0, 3, g);
                        }
                    }

                    return;
                case 102:
                    // Three phases: ticks 0..9 play modelA, ticks 10..25 loop modelB frames 0..2,
                    // and from tick 26 modelB alternates frames 3 and 4 every two ticks.
                    if(this.frameCount < 10) {
                        this.modelA.drawFrame(this.frameCount / 2 % this.modelA.frameTotal, this.posX, this.posY, 0, 3, g);
                        return;
                    }

                    if(this.frameCount < 26) {
                        this.modelB.drawFrame(this.frameCount / 2 % 3, this.posX, this.posY, 0, 3, g);
                        return;
                    }

                    this.modelB.drawFrame(3 + this.frameCount / 2 % 2, this.posX, this.posY, 0, 3, g);
                    return;
                case 103:
                    // The frameCount >= 0 test also keeps a negative tick from indexing the table.
                    if(this.frameCount < this.frameIndices.length && this.frameCount >= 0) {
                        this.modelA.drawFrame(this.frameIndices[this.frameCount], this.posX, this.posY, this.turnState, 33, g);
                        return;
                    }
                    break;
                case 104:
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        // x is relative to the view's posX, while y is used as is.
                        this.modelA.drawFrame(bullet.stepCount, Screen.cachedView.posX + bullet.x, bullet.y, 0, 3, g);
                    }

                    return;
                case 105:
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        // Same view-relative placement as type 104, but each bullet shows its
                        // lastY frame instead of its stepCount.
                        this.modelA.drawFrame(bullet.lastY, Screen.cachedView.posX + bullet.x, bullet.y, 0, 3, g);
                    }

                    return;
                case 106:
                    // Loops at half rate with transform 0 and the argument 33.
                    this.modelA.drawFrame(this.frameCount / 2 % this.modelA.frameTotal, this.posX, this.posY, 0, 33, g);
                    return;
                case 108:
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet;
                        if((bullet = (Mover2)this.bullets.get(i)).speed != 0) {
                            // Rows are four tiles wide (mode << 2 equals mode * 4), lastY picks
                            // the column, and a non-zero speed picks modelB over modelA.
                            this.modelB.drawTile(bullet.lastY + (this.mode << 2), bullet.x, bullet.y, 0, 3, g);
                        } else {
                            this.modelA.drawTile(bullet.lastY + (this.mode << 2), bullet.x, bullet.y, 0, 3, g);
                        }
                    }

                    return;
                case 109:
                    // Same loop as the first group, but with 0 as the argument before g.
                    this.modelA.drawFrame(this.frameCount / this.lod % this.modelA.frameTotal, this.posX, this.posY, this.turnState, 0, g);
                    return;
                case 110:
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet;
                        // score 1 uses modelB with three tiles per mode; any other score uses
                        // modelA with four tiles per mode.
                        if((bullet = (Mover2)this.bullets.get(i)).score == 1) {
                            this.modelB.drawTile(this.mode * 3 + bullet.lastY, bullet.x, bullet.y, 0, 3, g);
                        } else {
                            this.modelA.drawTile((this.mode << 2) + bullet.lastY, bullet.x, bullet.y, 0, 3, g);
                        }
                    }

                    return;
                case 111:
                    // Five modelA segments are stacked upward, each frameHeight above the previous
                    // one and starting 5 below posY; each gets a transform of
                    // GameMath.randomBelow(2) shifted left by one.
                    for(int i = 0; i < 5; ++i) {
                        this.modelA.drawFrame(0, this.posX, this.posY - i * this.modelA.frameHeight + 5, GameMath.randomBelow(2) << 1, 33, g);
                    }

                    this.modelC.drawFrame(this.frameCount / 2 % this.modelC.frameTotal, this.posX, this.posY + 9, 0, 33, g);

                    // Bullet x and y are offsets from posX/posY.
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        this.modelB.drawTile(bullet.lastY, this.posX + bullet.x, this.posY + bullet.y, this.turnState, 33, g);
                    }

                    return;
                case 112:
                    this.modelA.drawTile((this.mode << 2) + this.offsetX, this.posX, this.posY, this.turnState, 3, g);
                    return;
                case 113:
                    // Iterates from the last entry down, so entry 0 is drawn last and ends up on
                    // top; positions are at one thousand times draw scale.
                    for(int i = this.bullets.size() - 1; i >= 0; --i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        // Row lastY, with the column advancing once every three steps.
                        this.modelB.drawTile(bullet.lastY * this.modelB.columns + bullet.stepCount / 3 % this.modelB.columns, bullet.x / 1000, bullet.y / 1000, 0, 33, g);
                    }

                    // modelA plays once at one frame per three ticks and stops when frameCount / 3
                    // reaches frameTotal.
                    if(this.frameCount / 3 < this.modelA.frameTotal) {
                        this.modelA.drawFrame(this.frameCount / 3, this.posX, this.posY, this.turnState, 33, g);
                        return;
                    }
                    break;
                case 115:
                    // modelB frame 0 is drawn first, as the base under the bullets.
                    this.modelB.drawFrame(0, this.posX, this.posY, 0, 33, g);

                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        this.modelA.drawFrame(bullet.lastY, bullet.x, bullet.y, 0, 3, g);
                    }

                    return;
                case 116:
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        this.modelA.drawFrame(bullet.stepCount % this.modelA.frameTotal, bullet.x, bullet.y, 0, 3, g);
                    }

                    return;
                case 117:
                    // Frame 0, except for the last two ticks up to maxSteps, which show maxSteps -
                    // frameCount: frame 1 at maxSteps - 1 and frame 0 at maxSteps.
                    if(this.frameCount > this.maxSteps - 2 && this.frameCount <= this.maxSteps) {
                        this.modelA.drawFrame(this.maxSteps - this.frameCount, this.posX, this.posY, 0, 3, g);
                        return;
                    }

                    this.modelA.drawFrame(0, this.posX, this.posY, 0, 3, g);
                    return;
                case 119:
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet;
                        // Each bullet looks up its own tile by its stepCount, and bullets past the
                        // table's end are not drawn.
                        if((bullet = (Mover2)this.bullets.get(i)).stepCount < this.frameIndices.length) {
                            this.modelA.drawTile(this.frameIndices[bullet.stepCount], bullet.x, bullet.y, 0, 3, g);
                        }
                    }

                    return;
                case 120:
                    if(this.frameCount < 10) {
                        this.modelA.drawFrame(this.frameCount / 2, this.posX, this.posY, this.turnState, 3, g);
                    }

                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet;
                        // lastY below 2 picks modelB, otherwise modelC; turnLimit selects the row
                        // and stepCount at half rate the column.
                        if((bullet = (Mover2)this.bullets.get(i)).lastY < 2) {
                            this.modelB.drawTile(bullet.turnLimit * this.modelB.columns + bullet.stepCount / 2 % this.modelB.columns, bullet.x, bullet.y, 0, 3, g);
                        } else {
                            this.modelC.drawTile(bullet.turnLimit * this.modelC.columns + bullet.stepCount / 2 % this.modelC.columns, bullet.x, bullet.y, 0, 3, g);
                        }
                    }

                    return;
                case 121:
                    // offsetX is overwritten with frameCount / 2, clamped to the last table index,
                    // so with a four-entry table it reaches 3 at tick 6 and stays there.
                    this.offsetX = this.frameCount / 2;
                    if(this.offsetX >= this.frameIndices.length) {
                        this.offsetX = this.frameIndices.length - 1;
                    }

                    // From tick 10, odd ticks skip the fill, so the final colour flickers.
                    if(this.frameCount >= 10 && this.frameCount % 2 != 0) {
                        break;
                    }

                    // Here frameIndices holds colours, and the fill covers a full screen size
                    // starting at the view's position.
                    g.setColor(this.frameIndices[this.offsetX]);
                    g.fillRect(Screen.cachedView.posX, Screen.cachedView.posY, TouchGameCanvas.screenWidth, TouchGameCanvas.screenHeight);
                    return;
                case 122:
                    // The tile advances with frameCount / lod, with no wrap.
                    this.modelA.drawTile(this.frameCount / this.lod, this.posX, this.posY, this.turnState, 3, g);
                    return;
                case 123:
                    // Row mode, with the column advancing by frameCount / lod and no wrap.
                    this.modelA.drawTile(this.mode * this.modelA.columns + this.frameCount / this.lod, this.posX, this.posY, this.turnState, 3, g);
                    return;
                case 124:
                    // frameCount indexes frameIndices directly here, so it must stay below the
                    // table length. Entry 5 is special: it draws two image regions 15 to either
                    // side of posX instead of a tile.
                    if(this.frameIndices[this.frameCount] == 5) {
                        // When getImage returns null, the special entry draws nothing.
                        if(this.modelA.getImage() != null) {
                            g.drawRegion(this.modelA.getImage(), 0, 0, 30, 21, 0, this.posX - 15, this.posY, 3);
                            g.drawRegion(this.modelA.getImage(), 19, 0, 30, 21, 0, this.posX + 15, this.posY, 3);
                            return;
                        }
                        break;
                    }

                    this.modelA.drawTile(this.frameIndices[this.frameCount], this.posX, this.posY, 0, 3, g);
                    return;
                case 125:
                    {
                        int x = this.posX;
                        // Horizontal jitter from GameMath.randomNonZero(3) is added during ticks
                        // 0..2 and 11..13.
                        if(this.frameCount < 3 || this.frameCount > 10 && this.frameCount < 14) {
                            x += GameMath.randomNonZero(3);
                        }

                        this.modelA.drawTile(this.frameIndices[this.frameCount], x, this.posY, 0, 33, g);
                        return;
                    }
                case 126:
                    // stateCode 0 or 3 picks the even frame offsetX * 2, and any other state picks
                    // the odd frame after it.
                    if(this.stateCode != 0 && this.stateCode != 3) {
                        this.modelA.drawFrame((this.offsetX << 1) + 1, this.posX / 100, this.posY / 100, this.turnState, 3, g);
                    } else {
                        this.modelA.drawFrame(this.offsetX << 1, this.posX / 100, this.posY / 100, this.turnState, 3, g);
                    }

                    // With offsetX equal to 1, the frame offsetX / 2 % frameTotal is 0, drawn at
                    // accelY/spanX.
                    if(this.offsetX == 1) {
                        this.modelB.drawFrame(this.offsetX / 2 % this.modelB.frameTotal, this.accelY, this.spanX, this.turnState, 3, g);
                    }

                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Particle particle;
                        // Particles with lifetime 0 animate from their age at half rate with
                        // modelB, lifetime 1 shows modelC frame 0, and any other lifetime draws
                        // nothing.
                        if((particle = (Particle)this.bullets.get(i)).lifetime == 0) {
                            this.modelB.drawFrame(particle.age / 2 % this.modelB.frameTotal, particle.positionX, particle.positionY, this.turnState, 3, g);
                        }

                        if(particle.lifetime == 1) {
                            this.modelC.drawFrame(0, particle.positionX, particle.positionY, this.turnState, 3, g);
                        }
                    }

                    return;
                case 127:
                    {
                        int y = this.posY;
                        // arcHeights lifts the sprite by a per-tick amount. Past the end of
                        // the table no lift is applied.
                        if(this.frameCount < this.arcHeights.length) {
                            y -= this.arcHeights[this.frameCount];
                        }

                        // The last digit of mode decides the animation: 4, 5, 6, 8 and 9 toggle
                        // between two tiles every three ticks, while the rest hold the even tile.
                        // For example, mode 14 animates and mode 17 does not.
                        if(this.mode % 10 > 3 && this.mode % 10 != 7) {
                            this.modelA.drawTile((this.offsetX << 1) + this.frameCount / 3 % 2, this.posX, y, 0, 3, g);
                            return;
                        }

                        this.modelA.drawTile(this.offsetX << 1, this.posX, y, 0, 3, g);
                        return;
                    }
                case 128:
                    // Even frame from offsetX at the divided-by-100 position.
                    this.modelA.drawFrame(this.offsetX << 1, this.posX / 100, this.posY / 100, this.turnState, 3, g);
                    return;
                case 130:
                    // This type needs a target; without one it draws nothing.
                    if(this.target != null) {
                        for(int i = 0; i < this.bullets.size(); ++i) {
                            Mover2 bullet = (Mover2)this.bullets.get(i);
                            this.modelA.drawTile(bullet.lastY, this.target.x + bullet.x, this.target.y + bullet.y, 0, 33, g);
                        }

                        return;
                    }
                    break;
                case 131:
                    if(this.target != null) {
                        // The tile starts at 3 and cycles through the columns every two ticks,
                        // placed 4 below the target's y.
                        this.modelA.drawTile(3 + this.frameCount / 2 % this.modelA.columns, this.target.x, this.target.y + 4, 0, 33, g);
                        return;
                    }
                    break;
                case 132:
                    // Mode 1 takes its column from GameMath.randomBelow(3); other modes count down
                    // with 3 - frameCount, so tick 0 shows column 3 and tick 3 column 0.
                    if(this.mode == 1) {
                        this.modelA.drawTile(this.mode * this.modelA.columns + GameMath.randomBelow(3), this.posX, this.posY, 0, 3, g);
                        return;
                    }

                    this.modelA.drawTile(this.mode * this.modelA.columns + (3 - this.frameCount), this.posX, this.posY, 0, 3, g);
                    return;
                case 133:
                    {
                        // Frame 1 shows only in the middle: with maxSteps 10, ticks 0, 1 and 8..10
                        // show frame 0.
                        int frame = 1;
                        if(this.frameCount < 2 || this.frameCount > this.maxSteps - 3) {
                            frame = 0;
                        }

                        this.modelA.drawFrame(frame, this.posX, this.posY, 0, 3, g);
                        return;
                    }
                case 134:
                    // Same middle window as type 133, adding a modelB tile 38 to the left and 40
                    // up, with 0 as its last argument.
                    if(this.frameCount >= 2 && this.frameCount <= this.maxSteps - 3) {
                        this.modelA.drawFrame(1, this.posX, this.posY, 0, 3, g);
                        this.modelB.drawTile(this.mode * this.modelB.columns + GameMath.randomBelow(3), this.posX - 38, this.posY - 40, 0, 0, g);
                        return;
                    }

                    this.modelA.drawFrame(0, this.posX, this.posY, 0, 3, g);
                    return;
                case 136:
                    // Row frameCount of frameTable lists tiles drawn on top of each other at
                    // posX/posY; rows may differ in length, and nothing is drawn past the last
                    // row.
                    if(this.frameCount < this.frameTable.length) {
                        for(int i = 0; i < this.frameTable[this.frameCount].length; ++i) {
                            this.modelA.drawTile(this.frameTable[this.frameCount][i], this.posX, this.posY, 0, 3, g);
                        }

                        return;
                    }
                    break;
                case 137:
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        // Each bullet animates at quarter rate.
                        this.modelA.drawFrame(bullet.stepCount / 4 % this.modelA.frameTotal, bullet.x, bullet.y, this.turnState, 33, g);
                    }

                    return;
                case 138:
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        // Rows are four tiles wide (lastY << 2), and the column is stepCount
                        // wrapped by frameTotal.
                        this.modelA.drawTile((bullet.lastY << 2) + bullet.stepCount % this.modelA.frameTotal, bullet.x, bullet.y, this.turnState, 3, g);
                    }

                    return;
                case 139:
                    // A negative entry marks a tick with nothing drawn; frameCount must stay below
                    // the table length.
                    if(this.frameIndices[this.frameCount] >= 0) {
                        this.modelA.drawTile(this.frameIndices[this.frameCount], this.posX, this.posY, 0, 33, g);
                        return;
                    }
                    break;
                case 140:
                case 167:
                    {
                        // The start offset from GameMath.randomBelow(2) shifts which bullet is
                        // visited first.
                        int start = GameMath.randomBelow(2);

                        for(int i = 0; i < this.bullets.size(); ++i) {
                            int index;
                            // Only the index that overflows wraps: with start 1 and three bullets
                            // the order is 1, 2, 0, and with start 0 it is 0, 1, 2.
                            if((index = i + start) >= this.bullets.size()) {
                                index = 0;
                            }

                            Mover2 bullet;
                            if((bullet = (Mover2)this.bullets.get(index)).lastY == 1) {
                                // offsetX is rewritten for each bullet: tile 3 for the last two
                                // ticks before maxSteps, otherwise a value from
                                // GameMath.randomBelow(3).
                                if(this.frameCount > this.maxSteps - 2) {
                                    this.offsetX = 3;
                                } else {
                                    this.offsetX = GameMath.randomBelow(3);
                                }

                                // Bullets with lastY 1 are drawn only in type 140, and type 167
                                // skips them.
                                if(this.tickCounter == 140) {
                                    this.modelA.drawTile(this.offsetX, bullet.x, bullet.y, 0, 33, g);
                                }
                            } else {
                                if(this.frameCount > this.maxSteps - 2) {
                                    this.offsetX = 3;
                                } else {
                                    this.offsetX = GameMath.randomBelow(3);
                                }

                                int dx = 0;
                                int dy = 0;
                                // Type 167 moves the other bullets 10 down and, by turnState, 10
                                // along x (+10 for 0, -10 for 2, no shift for other values).
                                if(this.tickCounter == 167) {
                                    if(this.turnState == 0) {
                                        dx = 10;
                                    } else if(this.turnState == 2) {
                                        dx = -10;
                                    }

                                    dy = 10;
                                }

                                this.modelB.drawTile(this.offsetX, bullet.x + dx, bullet.y + dy, 0, 33, g);
                            }
                        }

                        return;
                    }
                case 141:
                    // A cycle of four: positions 2 and 3 use drawTile, while 0 and 1 use
                    // drawTileFlipped.
                    if(this.frameCount / this.lod % 4 > 1) {
                        this.modelA.drawTile(this.frameCount / this.lod % 4, this.posX, this.posY, this.turnState, 33, g);
                        return;
                    }

                    this.modelA.drawTileFlipped(this.frameCount / this.lod % 4, this.posX, this.posY, this.turnState, 33, g);
                    return;
                case 142:
                    if(this.frameCount < this.frameIndices.length && this.modelA.getImage() != null) {
                        // Entry 4 draws only the lower half of its frame: the source y is
                        // frameHeight - frameHeight / 2, so a frame 21 high copies rows 11..20,
                        // which is 10 rows.
                        if(this.frameIndices[this.frameCount] == 4) {
                            g.drawRegion(this.modelA.getImage(), this.frameIndices[this.frameCount] * this.modelA.frameWidth, this.modelA.frameHeight - this.modelA.frameHeight / 2, this.modelA.frameWidth, this.modelA.frameHeight / 2, 0, this.posX, this.posY, 33);
                            return;
                        }

                        g.drawRegion(this.modelA.getImage(), this.frameIndices[this.frameCount] * this.modelA.frameWidth, 0, this.modelA.frameWidth, this.modelA.frameHeight, 0, this.posX, this.posY, 33);
                        return;
                    }
                    break;
                case 146:
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        // Frames 3..5 cycle by stepCount, and positions are at one thousand times
                        // draw scale.
                        this.modelA.drawFrame(3 + bullet.stepCount % 3, bullet.x / 1000, bullet.y / 1000, this.turnState, 3, g);
                    }

                    return;
                case 147:
                    // Drawing for this type is handed to paintBody.
                    this.paintBody(g);
                    return;
                case 148:
                    // A single fixed tile with no animation.
                    this.modelA.drawTile(0, this.posX, this.posY, 0, 3, g);
                    return;
                case 149:
                    // Loops like the first group, but through drawTile with the argument 33.
                    this.modelA.drawTile(this.frameCount / this.lod % this.modelA.frameTotal, this.posX, this.posY, this.turnState, 33, g);
                    return;
                case 151:
                    // Row mode, with the column looping at frameCount / lod wrapped by columns.
                    this.modelA.drawTile(this.mode * this.modelA.columns + this.frameCount / this.lod % this.modelA.columns, this.posX, this.posY, this.turnState, 3, g);
                    return;
                case 152:
                    // The table repeats through %, so any non-negative frameCount is a valid
                    // index, and negative entries draw nothing.
                    if(this.frameIndices[this.frameCount % this.frameIndices.length] >= 0) {
                        this.modelA.drawFrame(this.frameIndices[this.frameCount % this.frameIndices.length], this.posX, this.posY, this.turnState, 33, g);
                        return;
                    }
                    break;
                case 153:
                    this.modelA.drawFrame(this.offsetX, this.posX, this.posY, 0, 33, g);
                    // modelB overlays 4 above posY with a frame from GameMath.randomBelow(4).
                    this.modelB.drawFrame(GameMath.randomBelow(4), this.posX, this.posY - 4, 0, 33, g);

                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        // A bullet is drawn only when GameMath.randomBelow(2) returns 0, using a
                        // tile from randomBelow(4) inside the block of four that starts at lastY
                        // << 2.
                        if(GameMath.randomBelow(2) == 0) {
                            this.modelC.drawTile(GameMath.randomBelow(4) + (bullet.lastY << 2), bullet.x, bullet.y, this.turnState, 3, g);
                        }
                    }

                    return;
                case 154:
                    // The colour cycles by tick, and every bullet is joined to the next with the
                    // last joined back to the first, giving a closed outline. A single bullet
                    // gives a zero-length line, and an empty list draws nothing.
                    g.setColor(this.colors[this.frameCount % this.colors.length]);

                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        Mover2 next;
                        if(i < this.bullets.size() - 1) {
                            next = (Mover2)this.bullets.get(i + 1);
                        } else {
                            next = (Mover2)this.bullets.get(0);
                        }

                        g.drawLine(bullet.x, bullet.y, next.x, next.y);
                    }

                    return;
                case 155:
                    // The colour is set by tick before the tiles are drawn; the tile index
                    // stepCount % 9 plus frameCount % frameTotal is not wrapped as a whole.
                    g.setColor(this.colors[this.frameCount % this.colors.length]);

                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        this.modelA.drawTile(bullet.stepCount % 9 + this.frameCount % this.modelA.frameTotal, bullet.x, bullet.y, 0, 3, g);
                    }

                    return;
                case 156:
                    // The frame comes from the shared AnimationClock.frame rather than this
                    // effect's frameCount, and y is moved down by spanX.
                    this.modelA.drawFrame(AnimationClock.frame, this.posX, this.posY + this.spanX, this.turnState, 33, g);
                    return;
                case 157:
                    // Tiles 0..2 loop for ten ticks, then play on from tile 3 at one tile per two
                    // ticks: tick 10 shows 3 and tick 12 shows 4.
                    if(this.frameCount >= 10) {
                        this.modelA.drawTile(3 + (this.frameCount - 10) / 2, this.posX, this.posY, this.turnState, 33, g);
                        return;
                    }

                    this.modelA.drawTile(this.frameCount / 2 % 3, this.posX, this.posY, this.turnState, 33, g);
                    return;
                case 158:
                    if(this.frameCount < 35) {
                        // Side layers are placed from accelY/spanX and pushed by facing: 3 units
                        // per facing for modelB during the first 35 ticks, and 13 for modelD
                        // during the first 30 ticks. The modelD layer also rises one unit every
                        // eight ticks.
                        this.modelB.drawFrame(0, this.accelY - this.facing * 3, this.spanX + 12, this.turnState, 33, g);
                    }

                    this.modelA.drawFrame(this.frameCount / 3 % this.modelA.frameTotal, this.posX, this.posY + 5, this.turnState, 33, g);
                    if(this.frameCount < 30) {
                        this.modelD.drawFrame(GameMath.randomBelow(4), this.accelY - this.facing * 13, this.spanX + 6 - this.frameCount / 8, this.turnState, 3, g);
                    }

                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        if(GameMath.randomBelow(2) == 0) {
                            this.modelC.drawTile(GameMath.randomBelow(4) + (bullet.lastY << 2), bullet.x, bullet.y, this.turnState, 3, g);
                        }
                    }

                    return;
                case 160:
                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet;
                        // Only bullets whose visible flag is false are drawn, with speed passed as
                        // the transform.
                        if(!(bullet = (Mover2)this.bullets.get(i)).visible) {
                            this.modelA.drawTile(this.mode * this.modelA.columns + bullet.lastY, bullet.x, bullet.y, bullet.speed, 3, g);
                        }
                    }

                    return;
                case 161:
                    // Stage one shows a fixed modelA tile until tick 20 - frameIndex, and stage
                    // two runs for depth ticks from frameTable[phase]. With frameIndex 5 and depth
                    // 4, modelA shows for ticks 0..14 and modelB table entries 0..3 for ticks
                    // 15..18; after that only bullets remain.
                    if(this.frameCount < 20 - this.frameIndex) {
                        this.modelA.drawTile(this.mode * this.modelA.columns + this.offsetX, this.posX, this.posY, 0, 3, g);
                    } else if(this.frameCount < 20 + this.depth - this.frameIndex) {
                        this.modelB.drawTile(this.mode * this.modelB.columns + this.frameTable[this.phase][this.frameCount - (20 - this.frameIndex)], this.posX, this.posY, 0, 3, g);
                    }

                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet = (Mover2)this.bullets.get(i);
                        // Bullets use positions at one hundred times draw scale and show tile
                        // lastY in row mode.
                        this.modelA.drawTile(this.mode * this.modelA.columns + bullet.lastY, bullet.x / 100, bullet.y / 100, 0, 3, g);
                    }

                    return;
                case 162:
                    // modelA shows only for ticks 116..164.
                    if(this.frameCount > 115 && this.frameCount < 165) {
                        this.modelA.drawFrame(this.frameCount / 3 % this.modelA.columns, this.posX / 100, this.posY / 100, this.turnState, 3, g);
                    }

                    // modelB is revealed from the top down: the region height 30 + (frameCount -
                    // 20) * 15 gives 30, 45, 60, 75 and 90 for ticks 20..24, then stays at 90.
                    if(this.frameCount >= 20 && this.frameCount < 25) {
                        if(this.modelB.getImage() != null) {
                            g.drawRegion(this.modelB.getImage(), 0, 0, this.modelB.frameWidth, 30 + (this.frameCount - 20) * 15, 0, this.accelY, this.spanX, 33);
                        }
                    } else if(this.frameCount >= 25 && this.modelB.getImage() != null) {
                        g.drawRegion(this.modelB.getImage(), 0, 0, this.modelB.frameWidth, 90, 0, this.accelY, this.spanX, 33);
                    }

                    this.modelC.drawFrame(this.frameCount / 3 % this.modelC.columns, this.accelY, this.spanX + 5, this.turnState, 33, g);
                    // modelD jitters horizontally by GameMath.randomNonZero(2) for the first 60
                    // ticks.
                    if(this.frameCount < 60) {
                        this.modelD.drawFrame(0, this.posX + GameMath.randomNonZero(2), this.posY, this.turnState, 3, g);
                        return;
                    }
                    break;
                case 163:
                    // Loops by columns rather than frameTotal, drawn 6 above spanX.
                    this.modelA.drawFrame(this.frameCount / 3 % this.modelA.columns, this.accelY, this.spanX - 6, this.turnState, 33, g);
                    return;
                case 164:
                    // Types 164 and 166 draw nothing.
                    return;
                case 165:
                    // turnLimit is the frame, placed half of targetB's height above its y.
                    this.modelA.drawFrame(this.turnLimit, this.targetB.x, this.targetB.y - this.targetB.height / 2, 0, 3, g);
                    return;
                case 166:
                    return;
                case 168:
                    if(this.frameCount < 10) {
                        this.modelA.drawFrame(this.frameCount / 2, this.posX, this.posY, this.turnState, 3, g);
                    }

                    for(int i = 0; i < this.bullets.size(); ++i) {
                        Mover2 bullet;
                        if((bullet = (Mover2)this.bullets.get(i)).lastY < 2) {
                            // Same layout as type 120: lastY below 2 uses modelB, and turnLimit
                            // picks the row.
                            this.modelB.drawTile(bullet.turnLimit * this.modelB.columns + bullet.stepCount / 2 % this.modelB.columns, bullet.x, bullet.y, 0, 3, g);
                        } else {
                            this.modelC.drawTile(bullet.turnLimit * this.modelC.columns + bullet.stepCount / 2 % this.modelC.columns, bullet.x, bullet.y, 0, 3, g);
                        }
                    }

                    return;
                case 169:
                    if(this.frameCount < 10) {
                        // The sprite shows only for the first ten ticks, as frames 0..4, with
                        // nothing afterwards.
                        this.modelA.drawFrame(this.frameCount / 2, this.posX, this.posY, this.turnState, 3, g);
                        return;
                    }
                    break;
                case 172:
                    // The tile steps every three ticks, with no wrap.
                    this.modelA.drawTile(this.frameCount / 3, this.posX, this.posY, 0, 33, g);
                    return;
                case 173:
                    // Frames advance every two ticks, with no wrap.
                    this.modelA.drawFrame(this.frameCount / 2, this.posX, this.posY, this.turnState, 3, g);
                    return;
                case 174:
                    // Placed at targetB rather than at posX/posY.
                    this.modelA.drawFrame(this.frameCount / 2 % this.modelA.frameTotal, this.targetB.x, this.targetB.y, 0, 33, g);
                    return;
                case 175:
                    // modelD, 83 below posY, and modelC at posY each get a transform of
                    // GameMath.randomBelow(2) << 1; modelB flickers on even ticks, and modelA
                    // frame 3 is drawn last, on top.
                    this.modelD.drawFrame(this.frameCount / 2 % this.modelD.frameTotal, this.posX, this.posY + 73 + 10, GameMath.randomBelow(2) << 1, 33, g);
                    this.modelC.drawFrame(0, this.posX, this.posY, GameMath.randomBelow(2) << 1, 17, g);
                    if(this.frameCount % 2 == 0) {
                        this.modelB.drawFrame(0, this.posX, this.posY + 12, this.turnState, 3, g);
                    }

                    this.modelA.drawFrame(3, this.posX, this.posY, this.turnState, 3, g);
                    return;
                case 176:
                    // frameCount is used directly as the frame, with no wrap.
                    this.modelA.drawFrame(this.frameCount, this.posX, this.posY, this.turnState, 3, g);
                    return;
                case 177:
                    // Blinks during the first six ticks in the same way as type 79.
                    if(this.frameCount <= 6 && this.frameCount % 2 != 0) {
                        break;
                    }

                    this.modelA.drawFrame(this.offsetX, this.posX, this.posY, 0, 3, g);
                    return;
                case 178:
                    // modelA appears 50 above limitX/limitY only after tick 15, while modelC at
                    // that point and modelB at posX/posY show on every tick.
                    if(this.frameCount > 15) {
                        this.modelA.drawFrame(this.frameCount % this.modelA.frameTotal, this.limitX, this.limitY - 50, 0, 3, g);
                    }

                    this.modelC.drawFrame(0, this.limitX, this.limitY, 0, 3, g);
                    this.modelB.drawFrame(this.frameCount % this.modelB.frameTotal, this.posX, this.posY, 0, 3, g);
                    return;
                // Unknown effect types draw nothing.
                default:
                    return;
            }

        } catch (Exception e) {
            new StringBuffer("loi End typeeff=").append(this.tickCounter);
            // The exception is printed and not rethrown, so a failing effect only loses its
            // drawing for this call.
            e.printStackTrace();
        }
    }
}
