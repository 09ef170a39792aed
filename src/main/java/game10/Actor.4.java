/*
 * Draws one visual effect actor per call. The integer in tickCount picks a drawing branch, and
 * each branch reads the animation counters, positions and sprite sheets held in the inherited
 * SteeringAgent fields. Most branches turn frame, frameDelay, variant or frameIndex into a sheet
 * cell and pass it to paintFrame or paintMirrored. Others walk the particles list and draw each
 * element at its own position, or draw lines and fills directly on ScreenGraphics. The lists and
 * tables declared here are only read inside paint, so they must be filled before the first paint
 * for the matching tickCount, and particles must hold the element type that the branch casts to.
 */
package game10;

/**
 * Final subclass of SteeringAgent. It adds the effect-specific lists, tables and flags below,
 * which paint reads together with the inherited position, timing and image fields.
 */
public final class Actor extends SteeringAgent {

   // per instance state fields
   private byte           variant               = 0;
   /**
    * Sub-sprites drawn by many branches. The element type depends on tickCount: MotionState in 7,
    * 96 and 126, Mover in 30 and 85, and MovingSprite elsewhere, so each branch casts to the type
    * it expects. Only 30 and 85 test entries for null. Entries are read by index and never added
    * or removed in paint.
    */
   private ObjectList     particles             = new ObjectList();
   /**
    * Second sprite list, read only by case 54. Its MovingSprite entries are drawn from the arm
    * sheet above the main particles.
    */
   private ObjectList     extraSprites          = new ObjectList();
   /**
    * Has a different role in each branch that reads it. In 13 and 23 it is a cell offset added
    * before the modulo, in 20 it is passed as the anchor argument, and in 161 it moves the phase
    * boundaries earlier by its value.
    */
   private int            animFrame             = 0;
   /**
    * Row of cellGrid that case 161 plays during its second phase.
    */
   private int            lastIndex             = 0;
   /**
    * Length in ticks of the second phase of case 161; the worked example is at that branch.
    */
   private int            interval;
   /**
    * Player3 whose x, y and height position the drawing in cases 69, 70, 83, 101, 130 and 131.
    * Only 101, 130 and 131 check it for null before use.
    */
   private Player3        target;
   /**
    * Starts true. When false, case 22 still draws its particles but leaves out the main body
    * sprite.
    */
   private boolean        enabled     = true;
   /**
    * Per-tick lookup table, indexed by frame or, in case 119, by a particle's frameCount. Most
    * branches read entries as sheet cells. 139 and 152 treat a negative entry as a blank tick, 124
    * gives the value 5 special drawing, 142 does the same for 4, and 121 reads entries as colors
    * for setColor. Branches 26, 88, 91/92, 103, 119 and 142 check the index against the length.
    */
   private int[]      frameMap;
   /**
    * Two-level cell table. In 136 the row for the current frame lists every cell stacked at one
    * point for that tick. In 161 row lastIndex lists the cells played one per tick.
    */
   private int[][]    cellGrid;
   /**
    * Vertical lift per tick for case 127. Ticks at or beyond its length draw with no lift.
    */
   private int[]      offsets;
   /**
    * Color table. Cases 30 and 85 give each consecutive pair of particles one entry (index i / 2)
    * and use color 0 once past the end. Cases 154 and 155 cycle through it with frame %
    * palette.length.
    */
   private int[]      palette;

   /**
    * Renders the current tick of this effect into g. Each branch either returns after drawing or
    * breaks, and nothing follows the switch inside the try, so break and return end the call the
    * same way. Nothing here advances frame or moves particles, so painting twice in one tick gives
    * the same picture. The exceptions are branches that draw random cells through
    * GameMath.randomBelow, and cases 121 and 140/167, which also overwrite the inherited
    * frameIndex.
    */
   public final void paint(ScreenGraphics g) {
      try {
         // tickCount alone selects the branch. Values with no case label, and 164 and 166, draw
         // nothing.
         switch (this.tickCount) {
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
               // The most common shape: the body sheet loops, showing one cell per frameDelay
               // ticks. With frameDelay 2 and four cells, frames 0-1 show cell 0, frames 2-3 cell
               // 1, frames 6-7 cell 3, and frame 8 wraps back to cell 0. A frameDelay of 0 throws
               // ArithmeticException, which the catch at the end absorbs.
               this.bodyImage.paintFrame(this.frame / this.frameDelay % this.bodyImage.frameCount, this.posX, this.posY, this.anchor, 3, g);
               return;
            case 2:
               // Body cells 0, 0, 1, 1 play during frames 0-3, drawn 5 pixels above posY. The arm
               // is indexed by the raw frame with no modulo, so its cell number rises by one every
               // tick.
               if (this.frame < 4) {
                  this.bodyImage.paintFrame(this.frame / 2, this.posX, this.posY - 5, 0, 3, g);
               }

               this.armImage.paintFrame(this.frame, this.posX, this.posY, 0, 33, g);
               return;
            case 6:
               // Coordinates in this branch are stored at 100 times drawing scale (posX / 100, p.x
               // / 100). For variant 3, head-sheet particles are drawn first, under the body. Each
               // uses the inherited row and bodyImage's column count, and the particle's own
               // frameCount picks the column.
               if (this.variant == 3) {
                  for(int i = 0; i < this.particles.size(); ++i) {
                     MovingSprite p = (MovingSprite)this.particles.get(i);
                     this.headImage.paintMirrored(this.row * this.bodyImage.columns + p.frameCount % this.bodyImage.columns, p.x / 100, p.y / 100, 0, 3, g);
                  }
               }

               // The cell is row * columns plus the animated column. With 4 columns, row 2 and
               // frame / frameDelay = 5, the column is 5 % 4 = 1 and the cell is 8 + 1 = 9.
               this.bodyImage.paintMirrored(this.row * this.bodyImage.columns + this.frame / this.frameDelay % this.bodyImage.columns, this.posX / 100, this.posY / 100, this.anchor, 3, g);
               // When an arm sheet exists, it flickers over the body with a random cell on every
               // paint.
               if (this.armImage != null) {
                  this.armImage.paintFrame(GameMath.randomBelow(this.armImage.frameCount), this.posX / 100, this.posY / 100, this.anchor, 3, g);
                  return;
               }
               break;
            case 7:
               // particles holds MotionState entries here. Each entry's side, x and y go to
               // drawLayer together with the body sheet.
               for(int i = 0; i < this.particles.size(); ++i) {
                  MotionState state = (MotionState)this.particles.get(i);
                  drawLayer(g, this.bodyImage, state.side, state.x, state.y);
               }

               return;
            case 9:
            case 45:
            case 52:
            case 58:
            case 65:
            case 68:
            case 170:
               // Same looping animation as the first group of labels, but passes 33 instead of 3
               // as the fifth argument.
               this.bodyImage.paintFrame(this.frame / this.frameDelay % this.bodyImage.frameCount, this.posX, this.posY, this.anchor, 33, g);
               return;
            case 11:
               // Each particle carries its own sheet and tick counter, so particles animate
               // independently of the actor's frame while sharing its frameDelay.
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p;
                  (p = (MovingSprite)this.particles.get(i)).sprite.paintFrame(p.frameCount / this.frameDelay % p.sprite.frameCount, p.x, p.y, 0, 3, g);
               }

               return;
            case 13:
               // Arm-sheet particles are drawn first, under the body. The body and the optional
               // head appear only while frame <= duration, so after that only the particles remain
               // on screen.
               if (this.armImage != null) {
                  for(int i = 0; i < this.particles.size(); ++i) {
                     MovingSprite p = (MovingSprite)this.particles.get(i);
                     this.armImage.paintFrame(p.frameCount % this.armImage.frameCount, p.x, p.y, this.anchor, 3, g);
                  }
               }

               if (this.frame <= this.duration) {
                  // animFrame shifts the starting cell. With frameDelay 1, animFrame 2 and 5
                  // cells, frame 0 shows cell 2 and frame 3 wraps to (3 + 2) % 5 = 0.
                  this.bodyImage.paintFrame((this.frame / this.frameDelay + this.animFrame) % this.bodyImage.frameCount, this.posX, this.posY, this.anchor, 3, g);
                  if (this.headImage != null) {
                     this.headImage.paintFrame(this.frame % this.headImage.frameCount, this.posX, this.posY, this.anchor, 3, g);
                     return;
                  }
               }
               break;
            case 14:
               // Four-tick flash: frame / frameDelay picks the cell with no modulo, and nothing is
               // drawn from frame 4 on.
               if (this.frame < 4) {
                  this.bodyImage.paintFrame(this.frame / this.frameDelay, this.posX, this.posY, 0, 33, g);
                  return;
               }
               break;
            case 16:
               // A single still cell: row * columns, plus the magnitude of variant as the column.
               this.bodyImage.paintMirrored(this.row * this.bodyImage.columns + GameMath.abs(this.variant), this.posX, this.posY, this.anchor, 3, g);
               return;
            case 17: {
               // The cell climbs 0, 1, 2 and holds at 2 until duration, then falls one step every
               // 3 ticks. With duration 10, frames 10-12 give 2, frames 13-15 give 1, frames 16-18
               // give 0, and frame 19 gives -1.
               int frameNo = this.frame;
               if (this.frame >= this.duration) {
                  frameNo = 2 - (this.frame - this.duration) / 3;
               } else if (frameNo > 2) {
                  frameNo = 2;
               }

               this.bodyImage.paintFrame(frameNo, this.posX, this.posY, 0, 3, g);
               return;
            }
            case 19:
               // The body plays only during frames 0-5. The arm starts two ticks later (with
               // frameDelay 1, frame 2 shows arm cell 0) and keeps looping after the body has
               // gone.
               if (this.frame < 6) {
                  this.bodyImage.paintFrame(this.frame / this.frameDelay % this.bodyImage.frameCount, this.posX, this.posY, this.anchor, 3, g);
               }

               if (this.frame > 1) {
                  this.armImage.paintFrame(((this.frame - 2) / this.frameDelay) % this.armImage.frameCount, this.posX, this.posY, this.anchor, 3, g);
                  return;
               }
               break;
            case 20:
               // Here animFrame is passed in the anchor slot instead of being added to the cell.
               this.bodyImage.paintFrame(this.frame / this.frameDelay % this.bodyImage.frameCount, this.posX, this.posY, this.animFrame, 3, g);
               return;
            case 21:
               // Particles show fixed cells chosen by their kind. The arm animation over the actor
               // plays only during frames 0-5.
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  this.bodyImage.paintFrame(p.kind, p.x, p.y, 0, 3, g);
               }

               if (this.frame < 6) {
                  this.armImage.paintFrame(this.frame / this.frameDelay % this.armImage.frameCount, this.posX, this.posY, this.anchor, 3, g);
                  return;
               }
               break;
            case 22:
               // Arm-sheet particles animate on their own counters. The body is drawn only while
               // enabled is true.
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  this.armImage.paintFrame(p.frameCount / this.frameDelay % this.armImage.frameCount, p.x, p.y, this.anchor, 3, g);
               }

               if (this.enabled) {
                  this.bodyImage.paintFrame(this.frame / this.frameDelay % this.bodyImage.frameCount, this.posX, this.posY, this.anchor, 3, g);
                  return;
               }
               break;
            case 23:
               // The head shows at the base point during frames 0-5, and the body shows at
               // posX/posY up to duration, both starting from the same animFrame offset. Particles
               // are drawn last, on top.
               if (this.frame < 6) {
                  this.headImage.paintFrame((this.frame / this.frameDelay + this.animFrame) % this.headImage.frameCount, this.baseX, this.baseY, this.anchor, 3, g);
               }

               if (this.frame <= this.duration) {
                  this.bodyImage.paintFrame((this.frame / this.frameDelay + this.animFrame) % this.bodyImage.frameCount, this.posX, this.posY, this.anchor, 3, g);
               }

               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  this.armImage.paintFrame(p.frameCount / this.frameDelay % this.armImage.frameCount, p.x, p.y, this.anchor, 3, g);
               }

               return;
            case 25:
               // Every variant shows the looping body. Variants 1, 2 and 3 add an arm flash during
               // frames 0-3, placed at baseX but posY, and only variant 2 also draws head-sheet
               // particles.
               this.bodyImage.paintFrame(this.frame / this.frameDelay % this.bodyImage.frameCount, this.posX, this.posY, this.anchor, 3, g);
               if (this.variant != 1 && this.variant != 2 && this.variant != 3) {
                  break;
               }

               if (this.frame < 4) {
                  this.armImage.paintFrame(this.frame % this.armImage.frameCount, this.baseX, this.posY, this.anchor, 3, g);
               }

               if (this.variant == 2) {
                  for(int i = 0; i < this.particles.size(); ++i) {
                     MovingSprite p = (MovingSprite)this.particles.get(i);
                     this.headImage.paintFrame(p.frameCount % this.headImage.frameCount, p.x, p.y, this.anchor, 3, g);
                  }
                  return;
               }
               break;
            case 26:
               // Draws two copies of the frameMap sequence one tick apart. The current entry uses
               // the actor's anchor, and the previous entry uses the other anchor (0 becomes 2,
               // anything else becomes 0). At frame 0 only the first copy draws. At frame ==
               // length only the trailing copy draws, showing frameMap[length - 1]. After that
               // nothing draws.
               if (this.frame < this.frameMap.length) {
                  this.bodyImage.paintFrame(this.frameMap[this.frame], this.posX, this.posY, this.anchor, 33, g);
               }

               if (this.frame > 0 && this.frame < this.frameMap.length + 1) {
                  this.bodyImage.paintFrame(this.frameMap[this.frame - 1], this.posX, this.posY, this.anchor == 0 ? 2 : 0, 33, g);
                  return;
               }
               break;
            case 27:
               // While frame <= duration, the cell climbs one step every two ticks and stops at
               // variant, so variant acts as the last cell index. With variant 2 the cells run 0,
               // 0, 1, 1, 2, 2, 2 and so on.
               if (this.frame <= this.duration) {
                  int frameNo;
                  if ((frameNo = this.frame / 2) > this.variant) {
                     frameNo = this.variant;
                  }

                  this.bodyImage.paintFrame(frameNo, this.posX, this.posY, this.anchor, 3, g);
               }

               if (this.variant == 2) {
                  for(int i = 0; i < this.particles.size(); ++i) {
                     MovingSprite p = (MovingSprite)this.particles.get(i);
                     this.armImage.paintFrame(p.frameCount % this.armImage.frameCount, p.x, p.y, this.anchor, 3, g);
                  }
                  return;
               }
               break;
            case 29:
               // Body cells 0, 0, 1, 1 play at the base point during frames 0-3. A still arm sits
               // at posX/posY from frame 2 until duration, and head-sheet particles are drawn over
               // both.
               if (this.frame >= 0 && this.frame < 4) {
                  this.bodyImage.paintFrame(this.frame / 2, this.baseX, this.baseY, this.anchor, 3, g);
               }

               if (this.frame < this.duration && this.frame > 1) {
                  this.armImage.paintFrame(0, this.posX, this.posY, this.anchor, 3, g);
               }

               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  this.headImage.paintFrame(p.frameCount % this.headImage.frameCount, p.x, p.y, this.anchor, 3, g);
               }

               return;
            case 30:
               // particles holds Mover entries here, with coordinates stored at 1000 times drawing
               // scale. Consecutive pairs share a palette color: particles 0 and 1 use palette[0],
               // and particles 2 and 3 use palette[1].
               for(int i = 0; i < this.particles.size(); ++i) {
                  Mover mover;
                  if ((mover = (Mover)this.particles.get(i)) != null) {
                     int color = 0;
                     if (i / 2 < this.palette.length) {
                        color = this.palette[i / 2];
                     }

                     g.setColor(color);
                     g.drawLine(mover.left / 1000, mover.top / 1000, mover.right / 1000, mover.bottom / 1000);
                     // A looping mover gets a second line one pixel to the right, which doubles
                     // its width.
                     if (mover.looping) {
                        g.drawLine(mover.left / 1000 + 1, mover.top / 1000, mover.right / 1000 + 1, mover.bottom / 1000);
                     }
                  }
               }

               return;
            case 31:
               // Particles are split by group. Group 1 draws from the body sheet, group 0 from the
               // arm sheet offset by kind, and any other group is skipped. Both advance one cell
               // every two ticks of the particle's own frameCount.
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p;
                  if ((p = (MovingSprite)this.particles.get(i)).group == 1) {
                     this.bodyImage.paintMirrored(p.frameCount / 2 % this.bodyImage.frameCount, p.x, p.y, 0, 33, g);
                  } else if (p.group == 0) {
                     this.armImage.paintMirrored((p.kind + p.frameCount / 2) % this.armImage.frameCount, p.x, p.y, 0, 3, g);
                  }
               }

               return;
            case 32:
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  // Same split as case 31, but the body animation runs backwards. Both modulo
                  // operations divide by the body's cell count, so when that count is 0 every
                  // particle is skipped, arm ones included. With 4 cells, frameCount / 2 = 1 gives
                  // (4 - 1) % 4 = 3, and 0 gives (4 - 0) % 4 = 0.
                  if (this.bodyImage.frameCount != 0) {
                     if (p.group == 1) {
                        this.bodyImage.paintMirrored((this.bodyImage.frameCount - p.frameCount / 2 % this.bodyImage.frameCount) % this.bodyImage.frameCount, p.x, p.y, 0, 33, g);
                     } else if (p.group == 0) {
                        this.armImage.paintMirrored((p.kind + p.frameCount / 2) % this.armImage.frameCount, p.x, p.y, 0, 3, g);
                     }
                  }
               }

               return;
            case 35:
               this.bodyImage.paintFrame(this.frame / this.frameDelay % this.bodyImage.frameCount, this.posX, this.posY, this.anchor, 3, g);
               return;
            case 37:
               // Head particles are drawn first. Next, body cells 0-2 play at the base point
               // during frames 0-5. Last, from frame 2 until duration, the arm climbs to cell 2
               // and holds there at posX/posY.
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  this.headImage.paintFrame(p.frameCount % this.headImage.frameCount, p.x, p.y, this.anchor, 3, g);
               }

               if (this.frame >= 0 && this.frame < 6) {
                  this.bodyImage.paintFrame(this.frame / 2, this.baseX, this.baseY, this.anchor, 3, g);
               }

               if (this.frame < this.duration && this.frame > 1) {
                  int frameNo;
                  if ((frameNo = this.frame / 2) > 2) {
                     frameNo = 2;
                  }

                  this.armImage.paintFrame(frameNo, this.posX, this.posY, this.anchor, 3, g);
                  return;
               }
               break;
            case 38:
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  this.bodyImage.paintFrame(p.frameCount % this.bodyImage.frameCount, p.x, p.y, this.anchor, 3, g);
               }

               return;
            case 39: {
               int frameNo;
               // The first three ticks step through cells 0-2. After that the cell flickers
               // randomly between 2 and 3 on each paint.
               if ((frameNo = this.frame) > 2) {
                  frameNo = 2 + GameMath.randomBelow(2);
               }

               this.bodyImage.paintFrame(frameNo, this.posX, this.posY, this.anchor, 3, g);
               return;
            }
            case 40:
               // On even frames the arm and the heads are drawn. Odd frames show only body cell 3,
               // so those layers blink. The heads drop 14 pixels per tick below posY + 12, so
               // frame 4 puts them 68 pixels down. Variants other than 1 and 2 get one centered
               // head. Variants 1 and 2 get a pair 12 pixels to either side, and variant 2 uses
               // cell 1 for the right one.
               if (this.frame % 2 == 0) {
                  this.armImage.paintFrame(0, this.posX, this.posY + 12, this.anchor, 3, g);
               }

               this.bodyImage.paintFrame(3, this.posX, this.posY, this.anchor, 3, g);
               if (this.frame % 2 == 0) {
                  if (this.variant != 1 && this.variant != 2) {
                     this.headImage.paintMirrored(0, this.posX, this.posY + 12 + this.frame * 14, this.anchor, 33, g);
                     return;
                  }

                  this.headImage.paintMirrored(0, this.posX - 12, this.posY + 12 + this.frame * 14, this.anchor, 33, g);
                  if (this.variant == 2) {
                     this.headImage.paintMirrored(1, this.posX + 12, this.posY + 12 + this.frame * 14, this.anchor, 33, g);
                     return;
                  }

                  this.headImage.paintMirrored(0, this.posX + 12, this.posY + 12 + this.frame * 14, this.anchor, 33, g);
                  return;
               }
               break;
            case 46:
            case 159:
               // During frames 0-5 the body disappears whenever frame % 3 == 2, that is on frames
               // 2 and 5, and from frame 6 it stays. The arm is drawn 5 pixels lower, showing cell
               // 0 on frames 2-4 and cell 1 on frames 5-7.
               if (this.frame % 3 <= 1 || this.frame >= 6) {
                  this.bodyImage.paintFrame(0, this.posX, this.posY, this.anchor, 33, g);
               }

               if (this.frame >= 2 && this.frame <= 7) {
                  this.armImage.paintFrame((this.frame - 2) / 3, this.posX, this.posY + 5, this.anchor, 33, g);
                  return;
               }
               break;
            case 47:
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  this.bodyImage.paintFrame(p.frameCount / this.frameDelay % this.bodyImage.frameCount, p.x, p.y, 0, 3, g);
               }

               return;
            case 48:
            case 50:
               // Body cells 0-4 play two ticks each during frames 0-9. Particles with kind 0 or 1
               // come from the arm sheet and higher kinds from the head sheet, both advancing
               // every two particle ticks.
               if (this.frame < 10) {
                  this.bodyImage.paintFrame(this.frame / 2, this.posX, this.posY, this.anchor, 3, g);
               }

               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p;
                  if ((p = (MovingSprite)this.particles.get(i)).kind < 2) {
                     this.armImage.paintFrame(p.frameCount / 2 % this.armImage.frameCount, p.x, p.y, 0, 3, g);
                  } else {
                     this.headImage.paintFrame(p.frameCount / 2 % this.headImage.frameCount, p.x, p.y, 0, 3, g);
                  }
               }

               return;
            case 49:
               drawLayer(g, this.bodyImage, this.frameIndex, this.posX, this.posY);
               return;
            case 51:
               // The arm and a random body cell flash only while frame < duration. bodyImage may
               // be null here, in which case only the arm draws.
               if (this.frame < this.duration) {
                  this.armImage.paintFrame(this.frame % this.armImage.frameCount, this.posX, this.posY, this.anchor, 3, g);
                  if (this.bodyImage != null) {
                     this.bodyImage.paintFrame(GameMath.randomBelow(this.bodyImage.frameCount), this.posX, this.posY, this.anchor, 3, g);
                     return;
                  }
               }
               break;
            case 54:
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  // The body cell for each particle depends on variant. Variants 1, 3, 10, 11 and
                  // 12 use fixed cell 3. Variants 4-7 use row frameIndex. Variant 8 alternates
                  // rows 2 and 3 by the parity of the particle's index. Variant 9 alternates rows
                  // frameIndex and frameIndex + 1. Any other variant loops over the whole sheet.
                  // Example for variant 8 with 4 columns: particle 1 with frameCount 6 gets (2 +
                  // 1) * 4 + 2 = 14.
                  if (this.variant != 1 && this.variant != 3 && this.variant != 10 && this.variant != 11 && this.variant != 12) {
                     if (this.variant >= 4 && this.variant <= 7) {
                        this.bodyImage.paintMirrored(this.frameIndex * this.bodyImage.columns + p.frameCount % this.bodyImage.columns, p.x, p.y, this.anchor, 3, g);
                     } else if (this.variant == 8) {
                        this.bodyImage.paintMirrored((2 + i % 2) * this.bodyImage.columns + p.frameCount % this.bodyImage.columns, p.x, p.y, this.anchor, 3, g);
                     } else if (this.variant == 9) {
                        this.bodyImage.paintMirrored((this.frameIndex + i % 2) * this.bodyImage.columns + p.frameCount % this.bodyImage.columns, p.x, p.y, this.anchor, 3, g);
                     } else {
                        this.bodyImage.paintFrame(p.frameCount % this.bodyImage.frameCount, p.x, p.y, this.anchor, 3, g);
                     }
                  } else {
                     this.bodyImage.paintFrame(3, p.x, p.y, this.anchor, 3, g);
                  }
               }

               // The extraSprites layer is drawn above the main particles, and only when an arm
               // sheet exists.
               if (this.armImage != null) {
                  for(int i = 0; i < this.extraSprites.size(); ++i) {
                     MovingSprite p = (MovingSprite)this.extraSprites.get(i);
                     this.armImage.paintFrame(p.frameCount / 2 % this.armImage.frameCount, p.x, p.y, this.anchor, 33, g);
                  }
                  return;
               }
               break;
            case 56:
               // Cells 0-2 appear at the target point during frames 0-2. The same cells then play
               // backwards at posX/posY: frame 3 shows 2, frame 4 shows 1 and frame 5 shows 0.
               if (this.frame < 3) {
                  this.bodyImage.paintFrame(this.frame, this.targetX, this.targetY, this.anchor, 33, g);
                  return;
               }

               this.bodyImage.paintFrame(5 - this.frame, this.posX, this.posY, this.anchor, 33, g);
               return;
            case 59:
            case 107:
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  this.bodyImage.paintFrame(p.kind, p.x, p.y, 0, 3, g);
               }

               return;
            case 60:
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  this.bodyImage.paintFrame(p.kind, p.x, p.y, 0, 3, g);
               }

               // Variant 2 plays the arm sheet through once, stopping when frame reaches its cell
               // count. Other variants play it only during frames 0-5.
               if (this.variant == 2) {
                  if (this.frame < this.armImage.frameCount) {
                     this.armImage.paintFrame(this.frame / this.frameDelay % this.armImage.frameCount, this.posX, this.posY, this.anchor, 3, g);
                     return;
                  }
                  break;
               }

               if (this.frame < 6) {
                  this.armImage.paintFrame(this.frame / this.frameDelay % this.armImage.frameCount, this.posX, this.posY, this.anchor, 3, g);
                  return;
               }
               break;
            case 62:
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p;
                  int frameNo = (p = (MovingSprite)this.particles.get(i)).kind;
                  // From frame duration - 3 onward, each particle's cell moves three places
                  // further along the sheet.
                  if (this.frame > this.duration - 4) {
                     frameNo += 3;
                  }

                  this.bodyImage.paintFrame(frameNo, p.x, p.y, this.anchor, 3, g);
               }

               return;
            case 63:
               paintScripted(g);
               return;
            case 64:
               this.bodyImage.paintFrame(this.frame / this.frameDelay, this.posX, this.posY, 0, 3, g);
               this.bodyImage.paintFrame(this.frame / this.frameDelay, this.posX, this.posY, 2, 3, g);
               return;
            case 66: {
               // Each variant owns a block of three cells. Frames 0-1 show cell 1, the middle
               // ticks show cell 0, and from frame duration - 3 the cell rises. With duration 20,
               // frames 17 and 18 give 2 - 1 = 1, and frames 19 and 20 give 2 - 0 = 2.
               int frameNo = 0;
               if (this.frame < 2) {
                  frameNo = 1;
               } else if (this.frame > this.duration - 4) {
                  frameNo = 2 - (this.duration - this.frame) / 2;
               }

               this.bodyImage.paintMirrored(this.variant * 3 + frameNo, this.posX, this.posY, this.anchor, 3, g);
               return;
            }
            case 69:
            case 70:
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  // Only the particle's y is used, as an offset from the target's y; every cell
                  // shares the target's x.
                  this.bodyImage.paintFrame(p.kind, this.target.x, this.target.y + p.y, this.anchor, 33, g);
               }

               return;
            case 72:
               this.bodyImage.paintFrame(GameMath.abs(this.variant), this.posX, this.posY, this.anchor, 3, g);
               return;
            case 73:
               // Draws one line from posX/posY to targetX/targetY. Cases 73 and 74 differ only in
               // the color value passed.
               g.setColor(0);
               g.drawLine(this.posX, this.posY, this.targetX, this.targetY);
               return;
            case 74:
               g.setColor(-1);
               g.drawLine(this.posX, this.posY, this.targetX, this.targetY);
               return;
            case 75:
            case 78:
               // Kind 0 particles use the arm sheet and the rest use the head sheet. The body then
               // alternates cells 0 and 1 every two ticks until frame reaches duration + 10.
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p;
                  if ((p = (MovingSprite)this.particles.get(i)).kind == 0) {
                     this.armImage.paintFrame(p.frameCount % this.armImage.frameCount, p.x, p.y, 0, 3, g);
                  } else {
                     this.headImage.paintFrame(p.frameCount % this.headImage.frameCount, p.x, p.y, 0, 3, g);
                  }
               }

               if (this.frame < this.duration + 10) {
                  this.bodyImage.paintFrame(this.frame / 2 % 2, this.posX, this.posY, 0, 3, g);
                  return;
               }
               break;
            case 76:
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p;
                  if ((p = (MovingSprite)this.particles.get(i)).kind == 0) {
                     this.bodyImage.paintFrame(p.frameCount % this.bodyImage.frameCount, p.x, p.y, 0, 3, g);
                  } else {
                     this.armImage.paintFrame(p.frameCount % this.armImage.frameCount, p.x, p.y, 0, 3, g);
                  }
               }

               return;
            case 79:
               // During frames 0-6 the odd frames are skipped, so the still cell frameIndex blinks
               // before it settles. From frame 7 it draws every tick. Case 177 repeats this.
               if (this.frame <= 6 && this.frame % 2 != 0) {
                  break;
               }

               this.bodyImage.paintFrame(this.frameIndex, this.posX, this.posY, 0, 3, g);
               return;
            case 82:
               // The arm sheet loops starting three cells in. The body is drawn over it only
               // during frames 0-3.
               this.armImage.paintFrame((this.frame / this.frameDelay + 3) % this.armImage.frameCount, this.posX, this.posY, this.anchor, 33, g);
               if (this.frame < 4) {
                  this.bodyImage.paintFrame(this.frame / this.frameDelay % this.bodyImage.frameCount, this.posX, this.posY, this.anchor, 33, g);
                  return;
               }
               break;
            case 83:
               if (this.frame < 6) {
                  // For frames 0-5 an arm flash is drawn at the target's vertical middle (its y
                  // minus half its height). Then each particle draws a body cell at the target,
                  // offset by the particle's y.
                  this.armImage.paintFrame(this.frame, this.target.x, this.target.y - this.target.height / 2, this.anchor, 3, g);
               }

               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  this.bodyImage.paintFrame(p.kind, this.target.x, this.target.y + p.y, this.anchor, 33, g);
               }

               return;
            case 84:
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  // Each particle's group value is passed as its anchor.
                  this.bodyImage.paintFrame(p.kind, p.x, p.y, p.group, 3, g);
               }

               return;
            case 85:
               for(int i = 0; i < this.particles.size(); ++i) {
                  Mover mover;
                  if ((mover = (Mover)this.particles.get(i)) != null) {
                     // The Mover stage picks the look. Stages below 4 draw from the body sheet,
                     // stages 4-7 from the arm sheet, and stage 8 and above draw a line colored as
                     // in case 30. Coordinates are again divided by 1000.
                     if (mover.stage < 4) {
                        this.bodyImage.paintFrame(mover.frameCount % this.bodyImage.frameCount, mover.left / 1000, mover.top / 1000, 0, 3, g);
                     } else if (mover.stage < 8) {
                        this.armImage.paintFrame(mover.frameCount % this.armImage.frameCount, mover.left / 1000, mover.top / 1000, 0, 3, g);
                     } else {
                        int color = 0;
                        if (i / 2 < this.palette.length) {
                           color = this.palette[i / 2];
                        }

                        g.setColor(color);
                        g.drawLine(mover.left / 1000, mover.top / 1000, mover.right / 1000, mover.bottom / 1000);
                        if (mover.looping) {
                           g.drawLine(mover.left / 1000 + 1, mover.top / 1000, mover.right / 1000 + 1, mover.bottom / 1000);
                        }
                     }
                  }
               }

               return;
            case 87:
               // Draws cell index 2 of the variant's three-cell block, at 1/100 scale.
               this.bodyImage.paintFrame(this.variant * 3 + 2, this.posX / 100, this.posY / 100, this.anchor, 3, g);
               return;
            case 88:
               // Copies one frame-wide slice straight from the sheet image. Source x is
               // frameMap[frame] * frameWidth and source y is 0, so only the top row of the sheet
               // can be reached. Nothing draws past the end of the table or when the image is
               // missing.
               if (this.frame < this.frameMap.length && this.bodyImage.getImage() != null) {
                  g.drawRegion(this.bodyImage.getImage(), this.frameMap[this.frame] * this.bodyImage.frameWidth, 0, this.bodyImage.frameWidth, this.bodyImage.frameHeight, 0, this.posX, this.posY, 33);
                  return;
               }
               break;
            case 91:
            case 92:
               if (this.frame < this.frameMap.length) {
                  this.bodyImage.paintFrame(this.frameMap[this.frame], this.posX, this.posY, this.anchor, 3, g);
                  return;
               }
               break;
            case 93:
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  this.bodyImage.paintFrame(p.kind, p.x, p.y, 0, 3, g);
               }

               return;
            case 96:
               for(int i = 0; i < this.particles.size(); ++i) {
                  MotionState state = (MotionState)this.particles.get(i);
                  // All MotionState entries share one animation: cells 0, 1 and 2, three ticks
                  // each, driven by the actor's frame.
                  this.bodyImage.paintFrame(this.frame / 3 % 3, state.x, state.y, 0, 3, g);
               }

               return;
            case 97:
               // Alternates every tick: odd frames show arm cell 0 and even frames show body cell
               // 0.
               if (this.frame % 2 == 1) {
                  this.armImage.paintFrame(0, this.posX, this.posY, this.anchor, 33, g);
                  return;
               }

               this.bodyImage.paintFrame(0, this.posX, this.posY, this.anchor, 33, g);
               return;
            case 98:
               // Body cells 0-3 play three ticks each during frames 0-11. Arm particles loop over
               // five cells whatever the arm sheet's size.
               if (this.frame < 12) {
                  this.bodyImage.paintMirrored(this.frame / 3, this.posX, this.posY, 0, 33, g);
               }

               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  this.armImage.paintFrame(p.frameCount % 5, p.x, p.y, 0, 3, g);
               }

               return;
            case 99:
               // During frames 0-7 a mirrored arm and the body play cells 0-3 together, two ticks
               // each. Head particles loop over five cells.
               if (this.frame < 8) {
                  this.armImage.paintMirrored(this.frame / 2, this.posX, this.posY, 0, 33, g);
                  this.bodyImage.paintFrame(this.frame / 2, this.posX, this.posY, 0, 33, g);
               }

               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  this.headImage.paintFrame(p.frameCount % 5, p.x, p.y, 0, 3, g);
               }

               return;
            case 101:
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  // Particle x and y are offsets from the target. With no target, nothing draws,
                  // although the loop still runs.
                  if (this.target != null) {
                     this.bodyImage.paintFrame(p.frameCount, this.target.x + p.x, this.target.y + p.y, 0, 3, g);
                  }
               }

               return;
            case 102:
               // Three stages. Frames 0-9 show body cells 0-4. Frames 10-25 cycle arm cells 0, 1,
               // 2 every two ticks, starting at 5 % 3 = 2 on frame 10. From frame 26 the arm
               // alternates cells 3 and 4.
               if (this.frame < 10) {
                  this.bodyImage.paintFrame(this.frame / 2 % this.bodyImage.frameCount, this.posX, this.posY, 0, 3, g);
                  return;
               }

               if (this.frame < 26) {
                  this.armImage.paintFrame(this.frame / 2 % 3, this.posX, this.posY, 0, 3, g);
                  return;
               }

               this.armImage.paintFrame(3 + this.frame / 2 % 2, this.posX, this.posY, 0, 3, g);
               return;
            case 103:
               if (this.frame < this.frameMap.length && this.frame >= 0) {
                  this.bodyImage.paintFrame(this.frameMap[this.frame], this.posX, this.posY, this.anchor, 33, g);
                  return;
               }
               break;
            case 104:
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  // x is offset by World.camera.x, while y is used unchanged.
                  this.bodyImage.paintFrame(p.frameCount, World.camera.x + p.x, p.y, 0, 3, g);
               }

               return;
            case 105:
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  this.bodyImage.paintFrame(p.kind, World.camera.x + p.x, p.y, 0, 3, g);
               }

               return;
            case 106:
               this.bodyImage.paintFrame(this.frame / 2 % this.bodyImage.frameCount, this.posX, this.posY, 0, 33, g);
               return;
            case 108:
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p;
                  if ((p = (MovingSprite)this.particles.get(i)).group != 0) {
                     // Each variant owns a block of four cells (variant << 2 equals variant * 4).
                     // group picks the sheet and kind picks the cell within the block.
                     this.armImage.paintMirrored(p.kind + (this.variant << 2), p.x, p.y, 0, 3, g);
                  } else {
                     this.bodyImage.paintMirrored(p.kind + (this.variant << 2), p.x, p.y, 0, 3, g);
                  }
               }

               return;
            case 109:
               // The same loop as the common group, but with 0 as the fifth argument.
               this.bodyImage.paintFrame(this.frame / this.frameDelay % this.bodyImage.frameCount, this.posX, this.posY, this.anchor, 0, g);
               return;
            case 110:
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p;
                  // Layer 1 particles use the arm sheet in blocks of three cells per variant.
                  // Other particles use the body sheet in blocks of four.
                  if ((p = (MovingSprite)this.particles.get(i)).layer == 1) {
                     this.armImage.paintMirrored(this.variant * 3 + p.kind, p.x, p.y, 0, 3, g);
                  } else {
                     this.bodyImage.paintMirrored((this.variant << 2) + p.kind, p.x, p.y, 0, 3, g);
                  }
               }

               return;
            case 111:
               // Draws five copies of body cell 0, stacked upward one frameHeight apart starting
               // from posY + 5. Each copy gets an anchor from GameMath.randomBelow(2) << 1, chosen
               // anew on every paint. The head animates 9 pixels below posY, and arm particles sit
               // at offsets from posX/posY.
               for(int i = 0; i < 5; ++i) {
                  this.bodyImage.paintFrame(0, this.posX, this.posY - i * this.bodyImage.frameHeight + 5, GameMath.randomBelow(2) << 1, 33, g);
               }

               this.headImage.paintFrame(this.frame / 2 % this.headImage.frameCount, this.posX, this.posY + 9, 0, 33, g);
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  this.armImage.paintMirrored(p.kind, this.posX + p.x, this.posY + p.y, this.anchor, 33, g);
               }

               return;
            case 112:
               this.bodyImage.paintMirrored((this.variant << 2) + this.frameIndex, this.posX, this.posY, this.anchor, 3, g);
               return;
            case 113:
               // Walks the particles from last to first, so lower indices end up drawn on top.
               // Coordinates are at 1000 times scale; kind picks the arm row and frameCount / 3
               // picks the column. The body then plays one cell every three ticks until its cells
               // run out.
               for(int i = this.particles.size() - 1; i >= 0; --i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  this.armImage.paintMirrored(p.kind * this.armImage.columns + p.frameCount / 3 % this.armImage.columns, p.x / 1000, p.y / 1000, 0, 33, g);
               }

               if (this.frame / 3 < this.bodyImage.frameCount) {
                  this.bodyImage.paintFrame(this.frame / 3, this.posX, this.posY, this.anchor, 33, g);
                  return;
               }
               break;
            case 115:
               this.armImage.paintFrame(0, this.posX, this.posY, 0, 33, g);
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  this.bodyImage.paintFrame(p.kind, p.x, p.y, 0, 3, g);
               }

               return;
            case 116:
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  this.bodyImage.paintFrame(p.frameCount % this.bodyImage.frameCount, p.x, p.y, 0, 3, g);
               }

               return;
            case 117:
               // Holds cell 0 except on frame duration - 1, which shows cell 1 (duration - frame =
               // 1).
               if (this.frame > this.duration - 2 && this.frame <= this.duration) {
                  this.bodyImage.paintFrame(this.duration - this.frame, this.posX, this.posY, 0, 3, g);
                  return;
               }

               this.bodyImage.paintFrame(0, this.posX, this.posY, 0, 3, g);
               return;
            case 119:
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p;
                  // The particle's frameCount indexes frameMap. A particle whose counter has run
                  // past the table is not drawn.
                  if ((p = (MovingSprite)this.particles.get(i)).frameCount < this.frameMap.length) {
                     this.bodyImage.paintMirrored(this.frameMap[p.frameCount], p.x, p.y, 0, 3, g);
                  }
               }

               return;
            case 120:
               if (this.frame < 10) {
                  this.bodyImage.paintFrame(this.frame / 2, this.posX, this.posY, this.anchor, 3, g);
               }

               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p;
                  // Like 48 and 50, but the particle's row picks the sheet row and frameCount / 2
                  // picks the column, wrapping at the row width. For example, row 1 with 4 columns
                  // and frameCount 9 gives 4 + (4 % 4) = 4.
                  if ((p = (MovingSprite)this.particles.get(i)).kind < 2) {
                     this.armImage.paintMirrored(p.row * this.armImage.columns + p.frameCount / 2 % this.armImage.columns, p.x, p.y, 0, 3, g);
                  } else {
                     this.headImage.paintMirrored(p.row * this.headImage.columns + p.frameCount / 2 % this.headImage.columns, p.x, p.y, 0, 3, g);
                  }
               }

               return;
            case 121:
               // Writes the inherited frameIndex as frame / 2, clamped to the last table entry, so
               // the final color holds once frame passes 2 * (length - 1). From frame 10 on, odd
               // frames draw nothing, which turns the fill into a flicker.
               this.frameIndex = this.frame / 2;
               if (this.frameIndex >= this.frameMap.length) {
                  this.frameIndex = this.frameMap.length - 1;
               }

               if (this.frame >= 10 && this.frame % 2 != 0) {
                  break;
               }

               // flash the whole screen in the mapped color
               g.setColor(this.frameMap[this.frameIndex]);
               g.fillRect(World.camera.x, World.camera.y, Screen.width, Screen.height);
               return;
            case 122:
               this.bodyImage.paintMirrored(this.frame / this.frameDelay, this.posX, this.posY, this.anchor, 3, g);
               return;
            case 123:
               this.bodyImage.paintMirrored(this.variant * this.bodyImage.columns + this.frame / this.frameDelay, this.posX, this.posY, this.anchor, 3, g);
               return;
            case 124:
               // An entry value of 5 draws two 30x21 pieces of the sheet image, taken from source
               // x 0 and source x 19 and placed 15 pixels left and right of posX. Any other entry
               // draws as a plain mirrored cell. frame is not checked against the table length
               // here.
               if (this.frameMap[this.frame] == 5) {
                  if (this.bodyImage.getImage() != null) {
                     g.drawRegion(this.bodyImage.getImage(), 0, 0, 30, 21, 0, this.posX - 15, this.posY, 3);
                     g.drawRegion(this.bodyImage.getImage(), 19, 0, 30, 21, 0, this.posX + 15, this.posY, 3);
                     return;
                  }
                  break;
               }

               this.bodyImage.paintMirrored(this.frameMap[this.frame], this.posX, this.posY, 0, 3, g);
               return;
            case 125: {
               int drawX = this.posX;
               // Shifts x by GameMath.randomOffset(3) during frames 0-2 and again during frames
               // 11-13.
               if (this.frame < 3 || this.frame > 10 && this.frame < 14) {
                  drawX += GameMath.randomOffset(3);
               }

               this.bodyImage.paintMirrored(this.frameMap[this.frame], drawX, this.posY, 0, 33, g);
               return;
            }
            case 126:
               // Each frameIndex owns two cells: the even cell for direction 0 or 3, and the next
               // odd cell otherwise, drawn at 1/100 scale. frameIndex 1 also adds the arm at the
               // base point. MotionState entries with side 0 use the arm sheet, and those with
               // side 1 use head cell 0.
               if (this.direction != 0 && this.direction != 3) {
                  this.bodyImage.paintFrame((this.frameIndex << 1) + 1, this.posX / 100, this.posY / 100, this.anchor, 3, g);
               } else {
                  this.bodyImage.paintFrame(this.frameIndex << 1, this.posX / 100, this.posY / 100, this.anchor, 3, g);
               }

               if (this.frameIndex == 1) {
                  this.armImage.paintFrame(this.frameIndex / 2 % this.armImage.frameCount, this.baseX, this.baseY, this.anchor, 3, g);
               }

               for(int i = 0; i < this.particles.size(); ++i) {
                  MotionState state;
                  if ((state = (MotionState)this.particles.get(i)).side == 0) {
                     this.armImage.paintFrame(state.frameCount / 2 % this.armImage.frameCount, state.x, state.y, this.anchor, 3, g);
                  }

                  if (state.side == 1) {
                     this.headImage.paintFrame(0, state.x, state.y, this.anchor, 3, g);
                  }
               }

               return;
            case 127: {
               int drawY = this.posY;
               // While frame is inside offsets, the sprite is raised by that tick's entry.
               if (this.frame < this.offsets.length) {
                  drawY -= this.offsets[this.frame];
               }

               // A variant % 10 of 4, 5, 6, 8 or 9 toggles between the pair of cells every three
               // ticks; other values, negatives included, hold the even cell.
               if (this.variant % 10 > 3 && this.variant % 10 != 7) {
                  this.bodyImage.paintMirrored((this.frameIndex << 1) + this.frame / 3 % 2, this.posX, drawY, 0, 3, g);
                  return;
               }

               this.bodyImage.paintMirrored(this.frameIndex << 1, this.posX, drawY, 0, 3, g);
               return;
            }
            case 128:
               // Still even cell for frameIndex, at 1/100 scale.
               this.bodyImage.paintFrame(this.frameIndex << 1, this.posX / 100, this.posY / 100, this.anchor, 3, g);
               return;
            case 130:
               if (this.target != null) {
                  for(int i = 0; i < this.particles.size(); ++i) {
                     MovingSprite p = (MovingSprite)this.particles.get(i);
                     this.bodyImage.paintMirrored(p.kind, this.target.x + p.x, this.target.y + p.y, 0, 33, g);
                  }
                  return;
               }
               break;
            case 131:
               if (this.target != null) {
                  // From cell 3 onward, cells loop every two ticks over one row width, drawn 4
                  // pixels below the target's y.
                  this.bodyImage.paintMirrored(3 + this.frame / 2 % this.bodyImage.columns, this.target.x, this.target.y + 4, 0, 33, g);
                  return;
               }
               break;
            case 132:
               // Variant 1 flickers over the first three columns of its row. Other variants count
               // down from column 3 as frame rises: frame 0 shows 3 and frame 3 shows 0.
               if (this.variant == 1) {
                  this.bodyImage.paintMirrored(this.variant * this.bodyImage.columns + GameMath.randomBelow(3), this.posX, this.posY, 0, 3, g);
                  return;
               }

               this.bodyImage.paintMirrored(this.variant * this.bodyImage.columns + (3 - this.frame), this.posX, this.posY, 0, 3, g);
               return;
            case 133: {
               // Cell 1 in the middle of the effect and cell 0 at the edges. With duration 10,
               // frames 0-1 and 8-10 show 0, and frames 2-7 show 1.
               int frameNo = 1;
               if (this.frame < 2 || this.frame > this.duration - 3) {
                  frameNo = 0;
               }

               this.bodyImage.paintFrame(frameNo, this.posX, this.posY, 0, 3, g);
               return;
            }
            case 134:
               // Between frame 2 and duration - 3, the body holds cell 1 and a random one of three
               // arm cells in the variant's row sits 38 pixels left and 40 up. Outside that window
               // body cell 0 is drawn alone.
               if (this.frame >= 2 && this.frame <= this.duration - 3) {
                  this.bodyImage.paintFrame(1, this.posX, this.posY, 0, 3, g);
                  this.armImage.paintMirrored(this.variant * this.armImage.columns + GameMath.randomBelow(3), this.posX - 38, this.posY - 40, 0, 0, g);
                  return;
               }

               this.bodyImage.paintFrame(0, this.posX, this.posY, 0, 3, g);
               return;
            case 136:
               // Every cell listed in cellGrid[frame] is drawn at the same point in list order, so
               // later cells cover earlier ones. Past the last row nothing draws.
               if (this.frame < this.cellGrid.length) {
                  for(int i = 0; i < this.cellGrid[this.frame].length; ++i) {
                     this.bodyImage.paintMirrored(this.cellGrid[this.frame][i], this.posX, this.posY, 0, 3, g);
                  }
                  return;
               }
               break;
            case 137:
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  // Each particle advances one cell every four of its own ticks.
                  this.bodyImage.paintFrame(p.frameCount / 4 % this.bodyImage.frameCount, p.x, p.y, this.anchor, 33, g);
               }

               return;
            case 138:
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  // kind << 2 picks a four-cell block, but the frameCount term wraps over the
                  // whole sheet's cell count, not over four.
                  this.bodyImage.paintMirrored((p.kind << 2) + p.frameCount % this.bodyImage.frameCount, p.x, p.y, this.anchor, 3, g);
               }

               return;
            case 139:
               // Negative table entries leave that tick blank.
               if (this.frameMap[this.frame] >= 0) {
                  this.bodyImage.paintMirrored(this.frameMap[this.frame], this.posX, this.posY, 0, 33, g);
                  return;
               }
               break;
            case 140:
            case 167: {
               // start from a random particle so the flicker order varies
               int start = GameMath.randomBelow(2);
               // index = n + start wraps to 0 at most once. With 3 particles and start 1 the visit
               // order is 1, 2, 0; with start 0 it is 0, 1, 2.
               for(int n = 0; n < this.particles.size(); ++n) {
                  int index;
                  if ((index = n + start) >= this.particles.size()) {
                     index = 0;
                  }

                  MovingSprite p;
                  if ((p = (MovingSprite)this.particles.get(index)).kind == 1) {
                     // On the last ticks (frame > duration - 2) cell 3 is fixed; before that the
                     // cell comes from GameMath.randomBelow(3). Case 167 still updates frameIndex
                     // for kind 1 particles but draws only the other kinds.
                     if (this.frame > this.duration - 2) {
                        this.frameIndex = 3;
                     } else {
                        this.frameIndex = GameMath.randomBelow(3);
                     }

                     if (this.tickCount == 140) {
                        this.bodyImage.paintMirrored(this.frameIndex, p.x, p.y, 0, 33, g);
                     }
                  } else {
                     if (this.frame > this.duration - 2) {
                        this.frameIndex = 3;
                     } else {
                        this.frameIndex = GameMath.randomBelow(3);
                     }

                     int shiftX = 0;
                     int shiftY = 0;
                     // Case 167 moves arm-sheet particles 10 pixels down and 10 pixels sideways:
                     // right for anchor 0, left for anchor 2, and not at all for other anchors.
                     if (this.tickCount == 167) {
                        if (this.anchor == 0) {
                           shiftX = 10;
                        } else if (this.anchor == 2) {
                           shiftX = -10;
                        }

                        shiftY = 10;
                     }

                     this.armImage.paintMirrored(this.frameIndex, p.x + shiftX, p.y + shiftY, 0, 33, g);
                  }
               }

               return;
            }
            case 141:
               // In the four-step cycle, steps 2 and 3 use paintMirrored and steps 0 and 1 use
               // paintTransformed.
               if (this.frame / this.frameDelay % 4 > 1) {
                  this.bodyImage.paintMirrored(this.frame / this.frameDelay % 4, this.posX, this.posY, this.anchor, 33, g);
                  return;
               }

               this.bodyImage.paintTransformed(this.frame / this.frameDelay % 4, this.posX, this.posY, this.anchor, 33, g);
               return;
            case 142:
               if (this.frame < this.frameMap.length && this.bodyImage.getImage() != null) {
                  // An entry value of 4 copies only the lower half of the cell. Source y is
                  // frameHeight - frameHeight / 2, so with a height of 21 the copy starts at row
                  // 11 and is 10 rows tall. Other entries copy the full cell from the top row, as
                  // in case 88.
                  if (this.frameMap[this.frame] == 4) {
                     g.drawRegion(this.bodyImage.getImage(), this.frameMap[this.frame] * this.bodyImage.frameWidth, this.bodyImage.frameHeight - this.bodyImage.frameHeight / 2, this.bodyImage.frameWidth, this.bodyImage.frameHeight / 2, 0, this.posX, this.posY, 33);
                     return;
                  }

                  g.drawRegion(this.bodyImage.getImage(), this.frameMap[this.frame] * this.bodyImage.frameWidth, 0, this.bodyImage.frameWidth, this.bodyImage.frameHeight, 0, this.posX, this.posY, 33);
                  return;
               }
               break;
            case 146:
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  // Cells 3, 4 and 5 in turn by particle ticks, with coordinates at 1000 times
                  // scale.
                  this.bodyImage.paintFrame(3 + p.frameCount % 3, p.x / 1000, p.y / 1000, this.anchor, 3, g);
               }

               return;
            case 147:
               paintOverlay(g);
               return;
            case 148:
               this.bodyImage.paintMirrored(0, this.posX, this.posY, 0, 3, g);
               return;
            case 149:
               this.bodyImage.paintMirrored(this.frame / this.frameDelay % this.bodyImage.frameCount, this.posX, this.posY, this.anchor, 33, g);
               return;
            case 151:
               this.bodyImage.paintMirrored(this.variant * this.bodyImage.columns + this.frame / this.frameDelay % this.bodyImage.columns, this.posX, this.posY, this.anchor, 3, g);
               return;
            case 152:
               // Taking frame modulo the table length makes the sequence repeat. Negative entries
               // skip that tick.
               if (this.frameMap[this.frame % this.frameMap.length] >= 0) {
                  this.bodyImage.paintFrame(this.frameMap[this.frame % this.frameMap.length], this.posX, this.posY, this.anchor, 33, g);
                  return;
               }
               break;
            case 153:
               this.bodyImage.paintFrame(this.frameIndex, this.posX, this.posY, 0, 33, g);
               // A still body cell, plus a random arm cell 4 pixels higher. On each paint, each
               // particle has an even chance of drawing a random one of the four head cells in its
               // kind's block.
               this.armImage.paintFrame(GameMath.randomBelow(4), this.posX, this.posY - 4, 0, 33, g);
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  if (GameMath.randomBelow(2) == 0) {
                     this.headImage.paintMirrored(GameMath.randomBelow(4) + (p.kind << 2), p.x, p.y, this.anchor, 3, g);
                  }
               }

               return;
            case 154:
               g.setColor(this.palette[this.frame % this.palette.length]);
               // Joins each particle to the next and the last back to the first, forming a closed
               // outline in this tick's palette color. A single particle draws a line to itself.
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  MovingSprite next;
                  if (i < this.particles.size() - 1) {
                     next = (MovingSprite)this.particles.get(i + 1);
                  } else {
                     next = (MovingSprite)this.particles.get(0);
                  }

                  g.drawLine(p.x, p.y, next.x, next.y);
               }

               return;
            case 155:
               g.setColor(this.palette[this.frame % this.palette.length]);
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  // Each particle's cell is its frameCount % 9 plus frame % the body's cell count.
                  this.bodyImage.paintMirrored(p.frameCount % 9 + this.frame % this.bodyImage.frameCount, p.x, p.y, 0, 3, g);
               }

               return;
            case 156:
               // The cell follows the shared GameState.globalFrame rather than this actor's frame,
               // so every actor in this branch shows the same cell. baseY is added to posY as an
               // offset.
               this.bodyImage.paintFrame(GameState.globalFrame, this.posX, this.posY + this.baseY, this.anchor, 33, g);
               return;
            case 157:
               // During frames 0-9, cells 0-2 loop every two ticks. From frame 10 the cell climbs
               // from 3 by one every two ticks without wrapping; frame 14 shows 5.
               if (this.frame >= 10) {
                  this.bodyImage.paintMirrored(3 + (this.frame - 10) / 2, this.posX, this.posY, this.anchor, 33, g);
                  return;
               }

               this.bodyImage.paintMirrored(this.frame / 2 % 3, this.posX, this.posY, this.anchor, 33, g);
               return;
            case 158:
               // Until frame 35, arm cell 0 sits at the base point offset by -3 * facing. The body
               // loops every three ticks, 5 pixels down. Until frame 30, the effect flickers
               // randomly at -13 * facing from the base and rises one pixel every 8 ticks.
               // Particles flicker as in case 153.
               if (this.frame < 35) {
                  this.armImage.paintFrame(0, this.baseX - this.facing * 3, this.baseY + 12, this.anchor, 33, g);
               }

               this.bodyImage.paintFrame(this.frame / 3 % this.bodyImage.frameCount, this.posX, this.posY + 5, this.anchor, 33, g);
               if (this.frame < 30) {
                  this.effectImage.paintFrame(GameMath.randomBelow(4), this.baseX - this.facing * 13, this.baseY + 6 - this.frame / 8, this.anchor, 3, g);
               }

               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  if (GameMath.randomBelow(2) == 0) {
                     this.headImage.paintMirrored(GameMath.randomBelow(4) + (p.kind << 2), p.x, p.y, this.anchor, 3, g);
                  }
               }

               return;
            case 160:
               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p;
                  // Hidden particles are skipped. Each visible particle passes its group as the
                  // anchor.
                  if (!(p = (MovingSprite)this.particles.get(i)).hidden) {
                     this.bodyImage.paintMirrored(this.variant * this.bodyImage.columns + p.kind, p.x, p.y, p.group, 3, g);
                  }
               }

               return;
            case 161:
               // Three phases, all moved earlier by animFrame. With animFrame 5 and interval 4,
               // frames 0-14 show body cell frameIndex, and frames 15-18 show arm cells from
               // cellGrid[lastIndex][0] to [3]. From frame 19 only the particles draw, at 1/100
               // scale.
               if (this.frame < 20 - this.animFrame) {
                  this.bodyImage.paintMirrored(this.variant * this.bodyImage.columns + this.frameIndex, this.posX, this.posY, 0, 3, g);
               } else if (this.frame < 20 + this.interval - this.animFrame) {
                  this.armImage.paintMirrored(this.variant * this.armImage.columns + this.cellGrid[this.lastIndex][this.frame - (20 - this.animFrame)], this.posX, this.posY, 0, 3, g);
               }

               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p = (MovingSprite)this.particles.get(i);
                  this.bodyImage.paintMirrored(this.variant * this.bodyImage.columns + p.kind, p.x / 100, p.y / 100, 0, 3, g);
               }

               return;
            case 162:
               // Layers on a long timeline. The body loops at 1/100 scale only during frames
               // 116-164.
               if (this.frame > 115 && this.frame < 165) {
                  this.bodyImage.paintFrame(this.frame / 3 % this.bodyImage.columns, this.posX / 100, this.posY / 100, this.anchor, 3, g);
               }

               // The arm is revealed by a source rectangle that grows 15 pixels per tick, from 30
               // at frame 20 to 90 at frame 24, and stays at 90 from frame 25. The head then
               // always draws, and the effect draws with a small random sideways jitter until
               // frame 60.
               if (this.frame >= 20 && this.frame < 25) {
                  if (this.armImage.getImage() != null) {
                     g.drawRegion(this.armImage.getImage(), 0, 0, this.armImage.frameWidth, 30 + (this.frame - 20) * 15, 0, this.baseX, this.baseY, 33);
                  }
               } else if (this.frame >= 25 && this.armImage.getImage() != null) {
                  g.drawRegion(this.armImage.getImage(), 0, 0, this.armImage.frameWidth, 90, 0, this.baseX, this.baseY, 33);
               }

               this.headImage.paintFrame(this.frame / 3 % this.headImage.columns, this.baseX, this.baseY + 5, this.anchor, 33, g);
               if (this.frame < 60) {
                  this.effectImage.paintFrame(0, this.posX + GameMath.randomOffset(2), this.posY, this.anchor, 3, g);
                  return;
               }
               break;
            case 163:
               // The body loops every three ticks over one row width, 6 pixels above the base
               // point.
               this.bodyImage.paintFrame(this.frame / 3 % this.bodyImage.columns, this.baseX, this.baseY - 6, this.anchor, 33, g);
               return;
            case 164:
               return;
            case 165:
               // Drawn at the owner's vertical middle, with stateFrame as the cell.
               this.bodyImage.paintFrame(this.stateFrame, this.owner.x, this.owner.y - this.owner.height / 2, 0, 3, g);
               return;
            case 166:
               return;
            case 168:
               // Same drawing as case 120.
               if (this.frame < 10) {
                  this.bodyImage.paintFrame(this.frame / 2, this.posX, this.posY, this.anchor, 3, g);
               }

               for(int i = 0; i < this.particles.size(); ++i) {
                  MovingSprite p;
                  if ((p = (MovingSprite)this.particles.get(i)).kind < 2) {
                     this.armImage.paintMirrored(p.row * this.armImage.columns + p.frameCount / 2 % this.armImage.columns, p.x, p.y, 0, 3, g);
                  } else {
                     this.headImage.paintMirrored(p.row * this.headImage.columns + p.frameCount / 2 % this.headImage.columns, p.x, p.y, 0, 3, g);
                  }
               }

               return;
            case 169:
               // Body cells 0-4, two ticks each, and nothing from frame 10.
               if (this.frame < 10) {
                  this.bodyImage.paintFrame(this.frame / 2, this.posX, this.posY, this.anchor, 3, g);
                  return;
               }
               break;
            case 172:
               this.bodyImage.paintMirrored(this.frame / 3, this.posX, this.posY, 0, 33, g);
               return;
            case 173:
               this.bodyImage.paintFrame(this.frame / 2, this.posX, this.posY, this.anchor, 3, g);
               return;
            case 174:
               // Follows the owner's position, looping every two ticks.
               this.bodyImage.paintFrame(this.frame / 2 % this.bodyImage.frameCount, this.owner.x, this.owner.y, 0, 33, g);
               return;
            case 175:
               // The effect sheet sits 83 pixels below posY. The effect and the head each get a
               // random anchor from GameMath.randomBelow(2) << 1. The arm blinks on even frames,
               // and body cell 3 is drawn last, on top.
               this.effectImage.paintFrame(this.frame / 2 % this.effectImage.frameCount, this.posX, this.posY + 73 + 10, GameMath.randomBelow(2) << 1, 33, g);
               this.headImage.paintFrame(0, this.posX, this.posY, GameMath.randomBelow(2) << 1, 17, g);
               if (this.frame % 2 == 0) {
                  this.armImage.paintFrame(0, this.posX, this.posY + 12, this.anchor, 3, g);
               }

               this.bodyImage.paintFrame(3, this.posX, this.posY, this.anchor, 3, g);
               return;
            case 176:
               // The raw frame is the cell, with no delay or modulo.
               this.bodyImage.paintFrame(this.frame, this.posX, this.posY, this.anchor, 3, g);
               return;
            case 177:
               if (this.frame <= 6 && this.frame % 2 != 0) {
                  break;
               }

               this.bodyImage.paintFrame(this.frameIndex, this.posX, this.posY, 0, 3, g);
               return;
            case 178:
               // From frame 16 the body loops 50 pixels above the target point. Head cell 0 sits
               // at the target, and the arm loops at posX/posY on every tick.
               if (this.frame > 15) {
                  this.bodyImage.paintFrame(this.frame % this.bodyImage.frameCount, this.targetX, this.targetY - 50, 0, 3, g);
               }

               this.headImage.paintFrame(0, this.targetX, this.targetY, 0, 3, g);
               this.armImage.paintFrame(this.frame % this.armImage.frameCount, this.posX, this.posY, 0, 3, g);
               return;
            default:
               return;
         }
      } catch (Exception e) {
         (new StringBuffer("loi End typeeff=")).append(this.tickCount);
         // An Exception raised while drawing is caught here. Examples are a ClassCastException
         // when particles holds another element type, an index past the end of frameMap or
         // cellGrid, a null sheet, or a zero frameDelay or cell count in a modulo. The remaining
         // layers of this call are skipped and the stack trace is printed, so no Exception leaves
         // paint.
         e.printStackTrace();
      }
   }
}
