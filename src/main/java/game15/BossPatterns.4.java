/*
 * Renders the per-frame visuals of one boss attack pattern, chosen by the integer held in the
 * inherited tickCounter, onto the given Painter. The single draw method switches on that id, and
 * most branches combine up to three sources of position: the effect's own x and y, the owner
 * character, and the lockedTarget field. Items in the three lists (spawnedBullets, spawned,
 * sparks) are drawn from the inherited sprite sheets northSprite, southSprite, eastSprite,
 * westSprite and idleSprite. Animation frames come from stepCount, an item's own stepCount or
 * ticks, or the global counters in GameMain, usually wrapped by a sheet's maxAttempts or columns.
 * draw only reads this state, so every field a branch uses must already hold that pattern's data
 * before the call.
 */
package game15;

/**
 * Pattern-specific state lives here, while position, direction, owner, sprite sheets, stepCount
 * and the frame tables such as cellCosts come from Steering; draw mixes both freely.
 */
public final class BossPatterns extends Steering {
   /**
    * Per-step offsets for pattern 168: the row is stepCount / 2 for steps 0 to 11, so at least six
    * rows are needed; column 1 is the x offset (negated when mirrored) and column 2 is the y
    * offset.
    */
   private int[][] swingOffsets;
   /**
    * Rows of x, y offsets for sub-parts of an effect; pattern 5 reads rows 0 to 2 and scales x by
    * priority, pattern 120 reads rows 0 to 4 unscaled.
    */
   private int[][] partOffsets;
   /**
    * Offset table whose column layout depends on the pattern: 224 and 301 read columns 0 and 1 as
    * x and y; 245, 251, 249 and 252 read column 0 as a frame index and columns 1 and 2 as x and y
    * offsets.
    */
   private int[][] trailOffsets;
   /**
    * Step limit for patterns 23, 57, 64, 66, 206 and 207, which draw their main tile only while
    * stepCount is below this value.
    */
   private int counter;
   /**
    * Extra sheets used only by pattern 140: index 2 for its particles, index 1 for the random
    * drops and index 0 for the marker above the target, so at least three entries are required.
    */
   private TileSprite[] effectSheets;
   /**
    * Character that patterns 59, 60, 140, 278, 279 and 291 anchor to; 59 and 60 check
    * isTargetGone(2) before reading it.
    */
   private Character2 lockedTarget;
   /**
    * Main item list; whether its entries are MovingEntity or Particle depends on the pattern, and
    * each branch casts them accordingly, so a list filled for a different pattern makes the cast
    * throw and the rest of that frame's drawing is dropped.
    */
   private ObjectList spawnedBullets;
   /**
    * Second item list, cast to MovingEntity in most branches and to Particle in 106, 281 and 301;
    * several branches draw it before or after spawnedBullets to control which layer ends up on
    * top.
    */
   private ObjectList spawned;
   /**
    * Particle list read only by patterns 10006, 10007, 10011 and 10024.
    */
   private ObjectList sparks;
   /**
    * Second anchor coordinate whose use varies: far end of the beam in 40, a stored point in 30,
    * 75, 122, 123, 167, 219 and 291, an offset from the owner or x in 101 and 116, and a value
    * scaled by 1000 in 205 and 10012.
    */
   private int savedX;
   /**
    * Partner of savedX; in 169, 171 and 10028 it is instead a vertical length: it lifts or sizes
    * the drawn column, and a value of 0 also enables the base sprite in 169 and 10028.
    */
   private int savedY;
   /**
    * Left copy drawn by pattern 303 at its own x, y with frame leftCloneFrame.
    */
   private Particle leftClone;
   /**
    * Right copy drawn by pattern 303 at its own x, y with frame rightCloneFrame.
    */
   private Particle rightClone;
   private int leftCloneFrame;
   private int rightCloneFrame;

   // Draws the effects of the active pattern; any drawing error is ignored.
   public final void draw(Painter painter) {
      // Any Exception thrown inside a branch (a failed cast, a null sheet, an index past an offset
      // table, a division by zero) ends the whole call; layers already drawn in that branch stay
      // on screen and later ones are skipped for this frame only.
      try {
         // Several ids share a branch, and some shared branches test tickCounter again to vary a
         // detail (for example 9 against 53 and 163, or 242 against 209); ids with no case, plus
         // 233, 401 and 10030, draw nothing.
         switch(this.tickCounter) {
         case -1:
            // Each bullet advances one frame every two of its own steps and wraps: with stepCount
            // 7 and a 4-frame sheet, 7 / 2 = 3 and 3 % 4 = 3.
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               this.southSprite.drawTile(bullet.stepCount / 2 % this.southSprite.maxAttempts, bullet.posX, bullet.posY, 0, 3, painter);
            }
            return;
         case 0:
         case 36:
         case 61:
         case 71:
         case 76:
         case 81:
         case 143:
         case 145:
         case 146:
         case 148:
            // Frame = stepCount / speedMultiplier wrapped by maxAttempts, so speedMultiplier is
            // the number of steps each frame is held; stepCount 10, speedMultiplier 3 and 4 frames
            // give 3 % 4 = 3. A speedMultiplier of 0 throws, and the catch then skips the draw.
            this.northSprite.drawTile(this.stepCount / this.speedMultiplier % this.northSprite.maxAttempts, this.x, this.y, this.direction, 3, painter);
            return;
         case 1:
         case 37:
            // Draws the effect body first and the bullets after it, so bullets appear on top;
            // bullets use their own stepCount for the frame but the effect's direction for
            // orientation.
            this.northSprite.drawTile(this.stepCount / this.speedMultiplier % this.northSprite.maxAttempts, this.x, this.y, this.direction, 3, painter);

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               this.southSprite.drawTile(bullet.stepCount % this.southSprite.maxAttempts, bullet.posX, bullet.posY, this.direction, 3, painter);
            }
            return;
         case 2:
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               // Bullet ammo is passed straight to drawIndex as the frame, so each ammo value must
               // be a valid index into northSprite.
               this.northSprite.drawIndex(bullet.ammo, bullet.posX, bullet.posY, 0, 33, painter);
            }
            return;
         case 3:
         case 229:
         case 262:
         case 263:
         case 264:
            // Bullet positions here are kept at 1000 times pixel scale and divided on every draw,
            // so posX 152000 is drawn at x 152; spawned entities in the same branch use plain
            // pixel positions.
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               // Ammo 0 selects southSprite and any other ammo value selects northSprite; the two
               // arms follow the same timing rule but loop over a different number of frames.
               if(bullet.ammo == 0) {
                  int frame;
                  // While more than three steps of the bullet's turnDelay remain, it loops frames
                  // 0 and 1; in the last three steps it counts up to the sheet's final column:
                  // columns 5 and turnDelay 20 give frames 2, 3 and 4 at steps 17, 18 and 19.
                  if(bullet.stepCount < bullet.turnDelay - 3) {
                     frame = bullet.stepCount % 2;
                  } else {
                     frame = this.southSprite.columns - (bullet.turnDelay - bullet.stepCount);
                  }

                  this.southSprite.drawOffset(frame, bullet.posX / 1000, bullet.posY / 1000, 0, 3, painter);
               } else {
                  int frame;
                  if(bullet.stepCount < bullet.turnDelay - 3) {
                     // Adding score to stepCount shifts each bullet's place in the three-frame
                     // loop, so bullets with different scores do not flash in step.
                     frame = (bullet.stepCount + bullet.score) % 3;
                  } else {
                     frame = this.northSprite.columns - (bullet.turnDelay - bullet.stepCount);
                  }

                  this.northSprite.drawOffset(frame, bullet.posX / 1000, bullet.posY / 1000, 0, 3, painter);
               }
            }

            // Spawned entities with ammo 0 loop through all southSprite columns, ammo 1 uses three
            // eastSprite frames held two steps each, and other ammo values are not drawn.
            for(int i = 0; i < this.spawned.size(); ++i) {
               MovingEntity entity = (MovingEntity)this.spawned.get(i);
               if(entity.ammo == 0) {
                  this.southSprite.drawOffset(entity.stepCount % this.southSprite.columns, entity.posX, entity.posY, 0, 3, painter);
               } else if(entity.ammo == 1) {
                  this.eastSprite.drawOffset(entity.stepCount / 2 % 3, entity.posX, entity.posY, 0, 33, painter);
               }
            }

            // The narrower range is tested first: steps 13 to 23 show the westSprite overlay, and
            // only steps 8 to 12 and 24 to 28 fall through to the northSprite one; reversing the
            // tests would hide the westSprite overlay.
            if(this.stepCount >= 13 && this.stepCount <= 23) {
               this.westSprite.drawOffset(this.stepCount / 2 % 3, this.x, this.y + 8, 0, 33, painter);
            } else if(this.stepCount >= 8 && this.stepCount <= 28) {
               this.northSprite.drawOffset(this.stepCount % 5, this.x, this.y + 3, 0, 33, painter);
            }
            return;
         case 4:
         case 230:
            // cellCosts serves as a per-step frame script; the bounds test leaves out the overlay
            // once stepCount runs past the table, instead of throwing and losing the rest of the
            // frame.
            if(this.stepCount >= 0 && this.stepCount < this.cellCosts.length) {
               this.eastSprite.drawTile(this.cellCosts[this.stepCount], this.x, this.y + 4, 0, 33, painter);
            }

            for(int i = 0; i < this.spawned.size(); ++i) {
               MovingEntity entity = (MovingEntity)this.spawned.get(i);
               this.westSprite.drawTile(entity.stepCount / 2 % this.westSprite.maxAttempts, entity.posX, entity.posY, 0, 3, painter);
            }

            // A bullet stays hidden until its stepCount reaches its score, which staggers when
            // bullets appear.
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               if(bullet.stepCount >= bullet.score) {
                  if(bullet.ammo == 0) {
                     this.northSprite.drawTile(0, bullet.posX, bullet.posY, 0, 3, painter);
                  } else if(bullet.ammo == 1 && this.northSprite.getSprite() != null) {
                     // Ammo 1 draws only the top of the first northSprite frame, cut short by
                     // healthPoints rows: height 40 and healthPoints 10 show the top 30 rows at
                     // the bullet's position.
                     painter.drawRegion(this.northSprite.getSprite(), 0, 0, this.northSprite.width, this.northSprite.height - bullet.healthPoints, 0, bullet.posX, bullet.posY, 33);
                  }
               }
            }
            return;
         case 5:
         case 231:
            for(int i = 0; i < this.spawned.size(); ++i) {
               MovingEntity entity = (MovingEntity)this.spawned.get(i);
               this.westSprite.drawTile(entity.stepCount / 2 % this.westSprite.maxAttempts, entity.posX, entity.posY, 0, 3, painter);
            }

            // Three timed phases: steps 10 to 15 show north frame 0 at part 0, steps 16 and 17
            // show north frame 1 at part 1, and steps 18 to 26 show south frames 0 to 2 at part 2
            // ((stepCount - 18) / 3). The x offsets are multiplied by priority, so its sign picks
            // the side.
            if(this.stepCount >= 10 && this.stepCount <= 15) {
               this.northSprite.drawTile(0, this.x + this.partOffsets[0][0] * this.priority, this.y + this.partOffsets[0][1], this.direction, 3, painter);
            }

            if(this.stepCount > 15 && this.stepCount <= 17) {
               this.northSprite.drawTile(1, this.x + this.partOffsets[1][0] * this.priority, this.y + this.partOffsets[1][1], this.direction, 3, painter);
            }

            if(this.stepCount > 17 && this.stepCount <= 26) {
               this.southSprite.drawTile((this.stepCount - 18) / 3, this.x + this.partOffsets[2][0] * this.priority, this.y + this.partOffsets[2][1], this.direction, 3, painter);
            }
            return;
         case 6:
         case 232:
            if(this.stepCount >= 20 && this.stepCount <= 24) {
               this.northSprite.drawTile((this.stepCount - 30) / 2, this.x, this.y, this.direction, 3, painter);
            }

            // Spawned entities with ammo 1 use westSprite frames 3, 4 and 5 in turn; every other
            // entity loops eastSprite by stepCount.
            for(int i = 0; i < this.spawned.size(); ++i) {
               MovingEntity entity = (MovingEntity)this.spawned.get(i);
               if(entity.ammo == 1) {
                  this.westSprite.drawTile(3 + entity.stepCount % 3, entity.posX, entity.posY, 0, 3, painter);
               } else {
                  this.eastSprite.drawTile(entity.stepCount % this.eastSprite.maxAttempts, entity.posX, entity.posY, 0, 3, painter);
               }
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               // Particles use half their lifetime as the frame, so the frame changes once per two
               // lifetime units and is not wrapped.
               this.southSprite.drawTile(particle.lifetime / 2, particle.x, particle.y, this.direction, 3, painter);
            }
            return;
         case 7:
         case 141:
            // Each particle's lifetime is passed to drawSprite as the frame argument, at the
            // particle's own position.
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               this.drawSprite(painter, this.northSprite, particle.lifetime, particle.x, particle.y);
            }
            return;
         case 9:
         case 53:
         case 163:
            // During the first three steps only the effect's own frames 0, 1 and 2 are drawn, and
            // the branch returns before any particle is drawn.
            if(this.stepCount < 3) {
               this.northSprite.drawTile(this.stepCount, this.x, this.y, this.direction, 3, painter);
               return;
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               // Particles read row offsetY of southSprite: index = offsetY * columns + ticks %
               // columns, so offsetY 2, 4 columns and ticks 5 give 9.
               this.southSprite.drawIndex(this.offsetY * this.southSprite.columns + particle.ticks % this.southSprite.columns, particle.x, particle.y, 0, 3, painter);
               // Ids 53 and 163 add a random eastSprite frame on each particle every frame; id 9
               // leaves it out.
               if(this.tickCounter != 9) {
                  this.eastSprite.drawTile(MathUtil.nextBelow(this.eastSprite.maxAttempts), particle.x, particle.y, 0, 3, painter);
               }
            }
            return;
         case 10:
         case 234:
            // isTargetGone(1) guards every read of owner in this block; the spawned and bullet
            // layers below do not need the owner and are drawn either way.
            if(!this.isTargetGone(1)) {
               if(this.stepCount >= 7) {
                  // From step 7 the owner overlay frame is (stepCount - 7) / 2, which is not
                  // wrapped, so it advances one frame per two steps.
                  this.northSprite.drawTile((this.stepCount - 7) / 2, this.owner.x, this.owner.y, this.direction, 33, painter);
               }

               if(this.stepCount >= 7 && this.stepCount <= 16) {
                  this.southSprite.drawTile((this.stepCount - 11) / 2 % this.southSprite.maxAttempts, this.owner.x, this.owner.y - this.owner.bodyOffset + 5, this.direction, 33, painter);
               }

               if(this.stepCount >= 24 && this.stepCount <= 29) {
                  this.southSprite.drawTile((2 - (this.stepCount - 34)) / 2 % this.southSprite.maxAttempts, this.owner.x, this.owner.y - this.owner.bodyOffset + 5, this.direction, 33, painter);
               }
            }

            // Spawned entities with ammo 1 use idleSprite frames 3 to 5; all others loop
            // westSprite frames.
            for(int i = 0; i < this.spawned.size(); ++i) {
               MovingEntity entity = (MovingEntity)this.spawned.get(i);
               if(entity.ammo == 1) {
                  this.idleSprite.drawTile(3 + entity.stepCount % 3, entity.posX, entity.posY, 0, 3, painter);
               } else {
                  this.westSprite.drawTile(entity.stepCount % this.westSprite.maxAttempts, entity.posX, entity.posY, 0, 3, painter);
               }
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               this.eastSprite.drawTile(particle.ticks / 2 % this.eastSprite.maxAttempts, particle.x, particle.y, this.direction, 3, painter);
            }
            return;
         case 11:
            // Steps 4 to 11 draw two layers at the point given by startY (as x) and animFrame (as
            // y), one from row offsetY of eastSprite and one random westSprite frame, plus a
            // southSprite frame at the effect itself.
            if(this.stepCount > 3 && this.stepCount < 12) {
               this.eastSprite.drawIndex(this.offsetY * this.eastSprite.columns + this.stepCount % this.eastSprite.columns, this.startY, this.animFrame, this.direction, 3, painter);
               this.westSprite.drawTile(MathUtil.nextBelow(this.westSprite.maxAttempts), this.startY, this.animFrame, this.direction, 3, painter);
               this.southSprite.drawTile(this.stepCount % this.southSprite.maxAttempts, this.x, this.y, 0, 33, painter);
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               // Particles loop northSprite frames by their own ticks.
               this.northSprite.drawTile(particle.ticks % this.northSprite.maxAttempts, particle.x, particle.y, 0, 33, painter);
            }
            return;
         case 12:
         case 49:
         case 50:
         case 188:
         case 220:
         case 293:
            // These ids share one layered drawing routine; the branch only delegates to it.
            this.drawAttackLayers(painter);
            return;
         case 13:
         case 258:
            // The owner overlays use two short windows: steps 9 to 11 count frames up 0, 1, 2 and
            // steps 18 to 20 count them back down 2, 1, 0.
            if(!this.isTargetGone(1)) {
               if(this.stepCount >= 7 && this.stepCount <= 12) {
                  this.northSprite.drawTile((this.stepCount - 7) / 2, this.owner.x, this.owner.y, this.direction, 33, painter);
               }

               if(this.stepCount >= 9 && this.stepCount <= 11) {
                  this.southSprite.drawTile((this.stepCount - 9) % this.southSprite.maxAttempts, this.owner.x, this.owner.y - this.owner.bodyOffset + 5, this.direction, 33, painter);
               }

               if(this.stepCount >= 18 && this.stepCount <= 20) {
                  this.southSprite.drawTile((2 - (this.stepCount - 18)) % this.southSprite.maxAttempts, this.owner.x, this.owner.y - this.owner.bodyOffset + 5, this.direction, 33, painter);
               }
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               // Id 13 draws eastSprite frame 0 on each particle, while 258 draws a fixed 62-row
               // strip from the top of the eastSprite image.
               if(this.tickCounter == 13) {
                  this.eastSprite.drawTile(0, particle.x, particle.y, this.direction, 3, painter);
               } else if(this.eastSprite.getSprite() != null) {
                  painter.drawRegion(this.eastSprite.getSprite(), 0, 0, this.eastSprite.width, 62, 0, particle.x, particle.y, 33);
               }
            }

            for(int i = 0; i < this.spawned.size(); ++i) {
               MovingEntity entity = (MovingEntity)this.spawned.get(i);
               this.westSprite.drawTile(entity.stepCount % this.westSprite.maxAttempts, entity.posX, entity.posY, 0, 3, painter);
            }
            return;
         case 16:
         case 51:
            // Drawn only while stepCount is below maxAttempts; the northSprite layer is checked
            // for null and its column is picked at random each frame, which makes it flicker.
            if(this.stepCount < this.maxAttempts) {
               this.southSprite.drawIndex(this.offsetY * this.southSprite.columns + this.stepCount % this.southSprite.columns, this.x, this.y, this.direction, 3, painter);
               if(this.northSprite != null) {
                  this.northSprite.drawIndex(this.offsetY * this.northSprite.columns + MathUtil.nextBelow(this.northSprite.columns), this.x, this.y, this.direction, 3, painter);
               }
            }
            return;
         case 18:
            // Entities loop southSprite frames every two steps; particles below always use frame 0
            // and pass cellWidth as the direction value.
            for(int i = 0; i < this.spawned.size(); ++i) {
               MovingEntity entity = (MovingEntity)this.spawned.get(i);
               this.southSprite.drawTile(entity.stepCount / 2 % this.southSprite.maxAttempts, entity.posX, entity.posY, this.direction, 3, painter);
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               this.northSprite.drawTile(0, particle.x, particle.y, this.cellWidth, 3, painter);
            }
            return;
         case 19:
            // Drawn on the owner for steps 1 to 12 only, advancing one frame every two steps.
            if(!this.isTargetGone(1) && this.stepCount > 0 && this.stepCount <= 12) {
               this.northSprite.drawTile(this.stepCount / 2 % this.northSprite.maxAttempts, this.owner.x, this.owner.y, 0, 33, painter);
            }
            return;
         case 20:
            // Steps 17 to 24 map to frames 0 to 3, two steps each.
            if(this.stepCount >= 17 && this.stepCount <= 24) {
               this.northSprite.drawTile((this.stepCount - 17) / 2, this.x, this.y, this.direction, 33, painter);
            }
            return;
         case 22:
         case 98:
            // Two windows on the owner, shifted up by bodyOffset: southSprite during steps 0 to 4
            // and northSprite during steps 10 to 14.
            if(!this.isTargetGone(1)) {
               if(this.stepCount < 5) {
                  this.southSprite.drawTile(this.stepCount % this.southSprite.maxAttempts, this.owner.x, this.owner.y - this.owner.bodyOffset, 0, 33, painter);
               }

               if(this.stepCount >= 10 && this.stepCount <= 14) {
                  this.northSprite.drawTile(this.stepCount % this.northSprite.maxAttempts, this.owner.x, this.owner.y - this.owner.bodyOffset, 0, 33, painter);
               }
            }
            return;
         case 23:
            // Tile 3 is shown at the effect position until stepCount reaches counter.
            if(this.stepCount < this.counter) {
               this.northSprite.drawTile(3, this.x, this.y, 0, 3, painter);
            }
            return;
         case 25:
         case 235:
            // Delegates to drawSmall for both ids.
            this.drawSmall(painter);
            return;
         case 26:
         case 236:
            // Delegates to drawTop for both ids.
            this.drawTop(painter);
            return;
         case 27:
            // Switches sheets every two steps: steps 0 and 1 use northSprite, 2 and 3 use
            // southSprite, and so on, with cellWidth as the frame argument.
            if(this.stepCount % 4 < 2) {
               this.drawSprite(painter, this.northSprite, this.cellWidth, this.x, this.y);
            } else {
               this.drawSprite(painter, this.southSprite, this.cellWidth, this.x, this.y);
            }
            return;
         case 28:
            // Frame advances every two steps and wraps on the sheet size.
            this.northSprite.drawTile(this.stepCount / 2 % this.northSprite.maxAttempts, this.x, this.y, 0, 3, painter);
            return;
         case 29:
            // Follows the owner each frame, 5 pixels below its position.
            this.northSprite.drawTile(this.stepCount % this.northSprite.maxAttempts, this.owner.x, this.owner.y + 5, this.direction, 33, painter);
            return;
         case 30:
            // The first three steps animate at the effect position; from step 3 on a single
            // southSprite tile stays at the stored savedX, savedY point.
            if(this.stepCount < 3) {
               this.northSprite.drawTile(this.stepCount / this.speedMultiplier % this.northSprite.maxAttempts, this.x, this.y, this.direction, 3, painter);
            } else {
               this.southSprite.drawTile(0, this.savedX, this.savedY, this.direction, 3, painter);
            }
            return;
         case 31:
         case 55:
         case 56:
         case 191:
         case 223:
         case 313:
            // While stepCount is below maxAttempts the effect draws from row offsetY of
            // southSprite, with an eastSprite layer only when that sheet exists; the eastSprite
            // frame is wrapped using southSprite's maxAttempts.
            if(this.stepCount < this.maxAttempts) {
               this.southSprite.drawIndex(this.offsetY * this.southSprite.columns + this.stepCount % this.southSprite.columns, this.x, this.y, this.direction, 3, painter);
               if(this.eastSprite != null) {
                  this.eastSprite.drawTile(this.stepCount % this.southSprite.maxAttempts, this.x, this.y, this.direction, 3, painter);
               }
            }

            // Every particle gets a northSprite frame by its ticks and, when eastSprite exists, a
            // matching eastSprite frame wrapped by eastSprite's own size.
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               this.northSprite.drawTile(particle.ticks % this.northSprite.maxAttempts, particle.x, particle.y, this.direction, 3, painter);
               if(this.eastSprite != null) {
                  this.eastSprite.drawTile(particle.ticks % this.eastSprite.maxAttempts, particle.x, particle.y, this.direction, 3, painter);
               }
            }
            return;
         case 32:
            // Ammo 0 bullets show a still frame 0; all others animate southSprite every two steps.
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               if(bullet.ammo == 0) {
                  this.northSprite.drawTile(0, bullet.posX, bullet.posY, this.direction, 33, painter);
               } else {
                  this.southSprite.drawTile(bullet.stepCount / 2 % this.southSprite.maxAttempts, bullet.posX, bullet.posY, this.direction, 33, painter);
               }
            }
            return;
         case 34:
            // Step 0 draws at the effect position lowered by half the owner's bodyHeight, step 1
            // draws on the owner; both require owner to be non-null.
            if(this.stepCount <= 1 && this.owner != null) {
               if(this.stepCount == 0) {
                  this.southSprite.drawTile(this.stepCount, this.x, this.y + this.owner.bodyHeight / 2, this.direction, 33, painter);
               } else {
                  this.southSprite.drawTile(this.stepCount, this.owner.x, this.owner.y, this.direction, 33, painter);
               }
            }

            // From step 7 a marker sits 16 pixels to one side of the owner at about mid-body
            // height; direction 0 moves it to the other side with -16.
            if(this.stepCount >= 7 && this.owner != null) {
               int offset = 16;
               if(this.direction == 0) {
                  offset = -16;
               }

               this.northSprite.drawTile(2, this.owner.x + offset, this.owner.y - this.owner.bodyHeight / 2 + 2, this.direction, 3, painter);
            }
            return;
         case 35:
            // Same marker logic as 34 with an earlier start at step 5; only step 0 gets the
            // southSprite tile.
            if(this.stepCount == 0 && this.owner != null) {
               this.southSprite.drawTile(0, this.x, this.y + this.owner.bodyHeight / 2, this.direction, 33, painter);
            }

            if(this.stepCount >= 5 && this.owner != null) {
               int offset = 16;
               if(this.direction == 0) {
                  offset = -16;
               }

               this.northSprite.drawTile(2, this.owner.x + offset, this.owner.y - this.owner.bodyHeight / 2 + 2, this.direction, 3, painter);
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               // Bullet frame is stepCount / 2 without wrapping, so bullets must expire before
               // they pass the sheet's last frame.
               this.southSprite.drawTile(bullet.stepCount / 2, bullet.posX, bullet.posY, this.direction, 33, painter);
            }
            return;
         case 39:
            // Every particle shows fixed frame 2.
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               this.northSprite.drawTile(2, particle.x, particle.y, this.direction, 33, painter);
            }
            return;
         case 40:
            // Draws three stacked bars centred on y (6, 4 and 2 pixels tall), each narrower one
            // painted over the previous one. Direction 0 starts at x and spans savedX - x, the
            // other side starts at savedX; x 100 and savedX 180 give an 80-pixel bar from x 100.
            if(this.direction == 0) {
               painter.setColor(-820712);
               painter.fillRect(this.x, this.y - 3, this.savedX - this.x, 6);
               painter.setColor(-791797);
               painter.fillRect(this.x, this.y - 2, this.savedX - this.x, 4);
               painter.setColor(-1);
               painter.fillRect(this.x, this.y - 1, this.savedX - this.x, 2);
            } else {
               painter.setColor(-820712);
               painter.fillRect(this.savedX, this.y - 3, this.x - this.savedX, 6);
               painter.setColor(-791797);
               painter.fillRect(this.savedX, this.y - 2, this.x - this.savedX, 4);
               painter.setColor(-1);
               painter.fillRect(this.savedX, this.y - 1, this.x - this.savedX, 2);
            }
            return;
         case 45:
            // Each particle draws frame 1 and uses its originX as the direction value.
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               this.northSprite.drawTile(1, particle.x, particle.y, particle.originX, 3, painter);
            }
            return;
         case 52:
         case 189:
         case 221:
         case 311:
            // The overlay frame is 12 plus a random column; ids 221 and 311 subtract 4 on about
            // half the frames, choosing the earlier row at random.
            if(this.stepCount < this.maxAttempts) {
               this.southSprite.drawIndex(this.offsetY * this.southSprite.columns + this.stepCount % this.southSprite.columns, this.x, this.y, this.direction, 3, painter);
               int frame = 12 + MathUtil.nextBelow(this.northSprite.columns);
               if((this.tickCounter == 221 || this.tickCounter == 311) && MathUtil.nextBelow(2) == 0) {
                  frame -= 4;
               }

               this.northSprite.drawIndex(frame, this.x, this.y, this.direction, 3, painter);
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               // Bullet frame = 12 - ammo * 4 + stepCount, so each ammo value starts four frames
               // earlier: ammo 1 at stepCount 2 gives 10.
               this.northSprite.drawIndex(12 - (bullet.ammo << 2) + bullet.stepCount, bullet.posX, bullet.posY, this.direction, 3, painter);
            }
            return;
         case 54:
            // Particles with lifetime 0 show still frame 0; the rest loop three eastSprite frames
            // every two ticks, each facing by its originX.
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               if(particle.lifetime == 0) {
                  this.northSprite.drawTile(0, particle.x, particle.y, particle.originX, 3, painter);
               } else {
                  this.eastSprite.drawTile(particle.ticks / 2 % 3, particle.x, particle.y, particle.originX, 3, painter);
               }
            }

            // A spawned entity draws on its target only while that target exists and canMove() is
            // false, centred at half the target's bodyHeight; ammo picks a still northSprite frame
            // or an animated southSprite one, and healthPoints is used as the direction value.
            for(int i = 0; i < this.spawned.size(); ++i) {
               MovingEntity entity = (MovingEntity)this.spawned.get(i);
               if(entity.target != null && !entity.target.canMove()) {
                  if(entity.ammo == 0) {
                     this.northSprite.drawTile(2, entity.target.x, entity.target.y - entity.target.bodyHeight / 2, entity.healthPoints, 3, painter);
                  } else if(entity.ammo == 1) {
                     this.southSprite.drawTile(entity.stepCount / 2 % this.southSprite.maxAttempts, entity.target.x, entity.target.y - entity.target.bodyHeight / 2 + 5, entity.healthPoints, 33, painter);
                  }
               }
            }
            return;
         case 57:
         case 64:
         case 66:
            // Shows frame 0 at the effect position until stepCount reaches counter.
            if(this.stepCount < this.counter) {
               this.northSprite.drawTile(0, this.x, this.y, 0, 3, painter);
            }
            return;
         case 58:
            // Always shows still frame 2 at the effect position.
            this.northSprite.drawTile(2, this.x, this.y, 0, 3, painter);
            return;
         case 59:
            // isTargetGone(2) guards lockedTarget; the first six steps show frames 0, 1 and 2,
            // then frame 3 blinks on for two steps out of every four.
            if(!this.isTargetGone(2)) {
               if(this.stepCount < 6) {
                  this.northSprite.drawTile(this.stepCount / 2, this.lockedTarget.x, this.lockedTarget.y - this.lockedTarget.bodyHeight / 2, 0, 3, painter);
               } else if(this.stepCount % 4 < 2) {
                  this.northSprite.drawTile(3, this.lockedTarget.x, this.lockedTarget.y - this.lockedTarget.bodyHeight / 2, 0, 3, painter);
               }
            }
            return;
         case 60:
            // Frames 4, 5 and 6 play for three steps each, then frame 7 stays on for three steps
            // out of every four.
            if(!this.isTargetGone(2)) {
               if(this.stepCount < 9) {
                  this.northSprite.drawTile(4 + this.stepCount / 3, this.lockedTarget.x, this.lockedTarget.y - this.lockedTarget.bodyHeight / 2, 0, 3, painter);
               } else if(this.stepCount % 4 < 3) {
                  this.northSprite.drawTile(7, this.lockedTarget.x, this.lockedTarget.y - this.lockedTarget.bodyHeight / 2, 0, 3, painter);
               }
            }
            return;
         case 62:
            // minDistance and maxDistance are passed as the x and y of the drawn frame.
            this.northSprite.drawTile(this.stepCount / this.speedMultiplier % this.northSprite.maxAttempts, this.minDistance, this.maxDistance, 0, 33, painter);
            return;
         case 63:
         case 190:
         case 222:
         case 312:
            // Two three-step windows, 10 to 12 and 20 to 22; stepCount % 10 gives frames 0, 1 and
            // 2 in each.
            if(this.stepCount >= 20 && this.stepCount < 23 || this.stepCount >= 10 && this.stepCount < 13) {
               this.northSprite.drawTile(this.stepCount % 10, this.x, this.y, this.direction, 3, painter);
            }

            // Only ids 222 and 312 also draw the spawned entities, with frame stepCount / 2 not
            // wrapped.
            if(this.tickCounter == 222 || this.tickCounter == 312) {
               for(int i = 0; i < this.spawned.size(); ++i) {
                  MovingEntity entity = (MovingEntity)this.spawned.get(i);
                  this.westSprite.drawTile(entity.stepCount / 2, entity.posX, entity.posY, 0, 3, painter);
               }
            }

            // Each particle draws from row offsetY of southSprite and adds a random eastSprite
            // frame on top.
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               this.southSprite.drawIndex(this.offsetY * this.southSprite.columns + particle.ticks % this.southSprite.columns, particle.x, particle.y, 0, 3, painter);
               this.eastSprite.drawTile(MathUtil.nextBelow(this.eastSprite.maxAttempts), particle.x, particle.y, 0, 3, painter);
            }
            return;
         case 65:
         case 107:
            // Steps 0 to 3 show frames 0 and 1, two steps each; nothing is drawn afterwards.
            if(this.stepCount < 4) {
               this.northSprite.drawTile(this.stepCount / 2, this.x, this.y, this.direction, 33, painter);
            }
            return;
         case 67:
         case 68:
         case 69:
         case 194:
         case 226:
            // drawSprite runs from step 10 through maxAttempts inclusive, with cellWidth as its
            // frame argument.
            if(this.stepCount >= 10 && this.stepCount <= this.maxAttempts) {
               this.drawSprite(painter, this.northSprite, this.cellWidth, this.x, this.y);
            }
            return;
         case 70:
            // Frames 0 and 1 for the first four steps, then a southSprite loop for the rest.
            if(this.stepCount < 4) {
               this.northSprite.drawTile(this.stepCount / 2, this.x, this.y, this.direction, 33, painter);
            } else {
               this.southSprite.drawTile(this.stepCount % this.southSprite.maxAttempts, this.x, this.y, this.direction, 33, painter);
            }
            return;
         case 72:
         case 92:
            // Always shows still frame 3.
            this.northSprite.drawTile(3, this.x, this.y, this.direction, 3, painter);
            return;
         case 73:
         case 74:
            // Frame 0 appears only during steps 0 and 1.
            if(this.stepCount < 2) {
               this.northSprite.drawTile(0, this.x, this.y, this.direction, 3, painter);
            }
            return;
         case 75:
            // A southSprite tile marks savedX, savedY during steps 0 and 1, while the effect
            // itself always shows the frame given by cellWidth.
            if(this.stepCount < 2) {
               this.southSprite.drawTile(0, this.savedX, this.savedY, this.direction, 3, painter);
            }

            this.northSprite.drawTile(this.cellWidth, this.x, this.y, this.direction, 3, painter);
            return;
         case 77:
            // From step 8 on, two still tiles are drawn with the southSprite one 15 pixels below
            // the northSprite one.
            if(this.stepCount > 7) {
               int drawX = this.x;
               int drawY = this.y;
               this.northSprite.drawTile(0, drawX, drawY, this.direction, 3, painter);
               drawY += 15;
               this.southSprite.drawTile(0, drawX, drawY, this.direction, 3, painter);
            }
            return;
         case 82:
         case 144:
            // Same animation as the shared body branch, but only while stepCount is at most
            // maxAttempts.
            if(this.stepCount <= this.maxAttempts) {
               this.northSprite.drawTile(this.stepCount / this.speedMultiplier % this.northSprite.maxAttempts, this.x, this.y, this.direction, 3, painter);
            }
            return;
         case 84:
         case 181:
         case 213:
         case 272:
            // All four ids delegate to drawHealthEffects.
            this.drawHealthEffects(painter);
            return;
         case 85:
         case 182:
         case 214:
         case 273:
            // All four ids delegate to drawProjectiles.
            this.drawProjectiles(painter);
            return;
         case 86:
         case 157:
         case 183:
         case 215:
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               // Reveals a frame from the bottom up: visible rows = ticks * h / 3 + h / 3, capped
               // at h. With h 30 and ticks 1 that is 20 rows, taken from source y 10 plus the row
               // of frame ticks % maxAttempts; from ticks 2 the full height shows.
               int visibleHeight = particle.ticks * this.northSprite.height / 3 + this.northSprite.height / 3;
               if(visibleHeight > this.northSprite.height) {
                  visibleHeight = this.northSprite.height;
               }

               if(this.northSprite.getSprite() != null) {
                  painter.drawRegion(this.northSprite.getSprite(), 0, this.northSprite.height - visibleHeight + particle.ticks % this.northSprite.maxAttempts * this.northSprite.height, this.northSprite.width, visibleHeight, 0, particle.x, particle.y, 33);
               }
            }
            return;
         case 87:
         case 184:
         case 216:
            // Four two-step bursts of frames 0 and 1 at steps 13 to 14, 23 to 24, 29 to 30 and 35
            // to 36, drawn 10 pixels above the owner.
            if(this.stepCount > 12 && this.stepCount < 15) {
               this.northSprite.drawTile(this.stepCount - 13, this.owner.x, this.owner.y - 10, this.direction, 33, painter);
            } else if(this.stepCount > 22 && this.stepCount < 25) {
               this.northSprite.drawTile(this.stepCount - 23, this.owner.x, this.owner.y - 10, this.direction, 33, painter);
            } else if(this.stepCount > 28 && this.stepCount < 31) {
               this.northSprite.drawTile(this.stepCount - 29, this.owner.x, this.owner.y - 10, this.direction, 33, painter);
            } else if(this.stepCount > 34 && this.stepCount < 37) {
               this.northSprite.drawTile(this.stepCount - 35, this.owner.x, this.owner.y - 10, this.direction, 33, painter);
            }
            return;
         case 93:
            // Frames 0 to 2 at steps 3 to 5, the reverse 2 to 0 at steps 9 to 11 (11 - stepCount),
            // and frames 0 and 1 at steps 27 and 28.
            if(this.stepCount > 2 && this.stepCount < 6) {
               this.northSprite.drawTile(this.stepCount - 3, this.owner.x, this.owner.y - 10, this.direction, 33, painter);
            }

            if(this.stepCount > 8 && this.stepCount < 12) {
               this.northSprite.drawTile(11 - this.stepCount, this.owner.x, this.owner.y - 10, this.direction, 33, painter);
            }

            if(this.stepCount > 26 && this.stepCount < 29) {
               this.northSprite.drawTile(this.stepCount - 27, this.owner.x, this.owner.y - 10, this.direction, 33, painter);
            }
            return;
         case 94:
            // Steps 0 to 3 and 4 to 7 show the same frames 0, 0, 1, 1; the second half is drawn
            // with direction 2 when direction is 0 and with 0 otherwise, which swaps the facing.
            if(this.stepCount <= 3) {
               this.northSprite.drawTile(this.stepCount / 2, this.x, this.y, this.direction, 33, painter);
            }

            if(this.stepCount > 3 && this.stepCount <= 7) {
               this.northSprite.drawTile((this.stepCount - 4) / 2, this.x, this.y, this.direction == 0?2:0, 33, painter);
            }
            return;
         case 95:
            // The effect shows frames 0 and 1 three pixels low during the first two steps, and
            // particles use their lifetime as the frame.
            if(this.stepCount < 2) {
               this.northSprite.drawTile(this.stepCount, this.x, this.y + 3, this.direction, 3, painter);
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               this.northSprite.drawTile(particle.lifetime, particle.x, particle.y, this.direction, 3, painter);
            }
            return;
         case 96:
            this.drawBars(painter);
            return;
         case 97:
            // Particles with lifetime 0 use northSprite and all others southSprite, both animated
            // by the effect's stepCount instead of their own.
            if(this.stepCount < 4) {
               this.eastSprite.drawTile(this.stepCount, this.x, this.y, this.direction, 3, painter);
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               if(particle.lifetime == 0) {
                  this.northSprite.drawTile(this.stepCount % this.northSprite.maxAttempts, particle.x, particle.y, this.direction, 3, painter);
               } else {
                  this.southSprite.drawTile(this.stepCount % this.southSprite.maxAttempts, particle.x, particle.y, this.direction, 3, painter);
               }
            }
            return;
         case 99: {
            // For the first eight steps frame = stepCount % 4 is drawn twice: once at y + 5 - 2 *
            // frame and again 20 pixels higher with mirror value 1, or 3 when direction is 2.
            // Frame 2 lands at y + 1 and y - 19.
            int frame = this.stepCount % 4;
            if(frame < 4 && this.stepCount < 8) {
               this.northSprite.drawTile(frame, this.x, this.y - (frame << 1) + 5, this.direction, 3, painter);
               int mirror = 1;
               if(this.direction == 2) {
                  mirror = 3;
               }

               this.northSprite.drawTile(frame, this.x, this.y - (frame << 1) - 15, mirror, 3, painter);
            }
            return;
         }
         case 100:
            // Frame 0 shows on the owner during steps 5 to 11.
            if(this.stepCount >= 5 && this.stepCount <= 11) {
               this.northSprite.drawTile(0, this.owner.x, this.owner.y, this.direction, 33, painter);
            }
            return;
         case 101:
            // Same double draw as 99 anchored on the owner at mid-body, shifted sideways by
            // savedX, with frame (stepCount - 2) % 4, so step 6 starts at frame 0.
            if(this.stepCount >= 6 && this.stepCount <= 15) {
               int frame = (this.stepCount - 2) % 4;
               this.northSprite.drawTile(frame, this.owner.x + this.savedX, this.owner.y - this.owner.bodyHeight / 2 - (frame << 1) + 5, this.direction, 3, painter);
               int mirror = 1;
               if(this.direction == 2) {
                  mirror = 3;
               }

               this.northSprite.drawTile(frame, this.owner.x + this.savedX, this.owner.y - this.owner.bodyHeight / 2 - (frame << 1) - 15, mirror, 3, painter);
            }
            return;
         case 102:
            // Shows eastSprite frames 0 to 3 during the first four steps, then only the particle
            // and entity layers.
            if(this.stepCount < 4) {
               this.eastSprite.drawTile(this.stepCount, this.x, this.y, this.direction, 3, painter);
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               this.northSprite.drawTile(particle.ticks % this.northSprite.maxAttempts, particle.x, particle.y, this.direction, 3, painter);
            }

            for(int i = 0; i < this.spawned.size(); ++i) {
               MovingEntity entity = (MovingEntity)this.spawned.get(i);
               // Adding ammo to stepCount offsets each entity's frame loop.
               this.southSprite.drawTile((entity.stepCount + entity.ammo) % this.southSprite.maxAttempts, entity.posX, entity.posY, this.direction, 3, painter);
            }
            return;
         case 103:
            // Ammo is used as the frame, and ammo 2 always draws with direction value 5 instead of
            // the effect's direction.
            if(this.stepCount < 4) {
               this.southSprite.drawTile(0, this.x, this.y, this.direction, 33, painter);
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               byte drawDirection = this.direction;
               if(bullet.ammo == 2) {
                  drawDirection = 5;
               }

               this.northSprite.drawTile(bullet.ammo, bullet.posX, bullet.posY, drawDirection, 3, painter);
            }
            return;
         case 104:
            // The effect tile flashes on odd steps below 8 only.
            if(this.stepCount < 8 && this.stepCount % 2 == 1) {
               this.southSprite.drawTile(0, this.x, this.y, this.direction, 33, painter);
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               // Ammo 4 draws a still southSprite tile; other bullets use ammo as the frame and
               // healthPoints as the direction, except that ammo 2 forces direction 5 and ammo 3
               // uses frame 2.
               if(bullet.ammo == 4) {
                  this.southSprite.drawTile(0, bullet.posX, bullet.posY, this.direction, 33, painter);
               } else {
                  int drawDirection = bullet.healthPoints;
                  int frame = bullet.ammo;
                  if(bullet.ammo == 2) {
                     drawDirection = 5;
                  } else if(bullet.ammo == 3) {
                     frame = 2;
                  }

                  this.northSprite.drawTile(frame, bullet.posX, bullet.posY, drawDirection, 3, painter);
               }
            }
            return;
         case 106:
            // Bullets are always visible for the first ten steps, then only when stepCount % 4 is
            // 2 or 3, which makes them blink; frames loop three steps offset by ammo.
            if(this.stepCount < 10 || this.stepCount % 4 > 1) {
               for(int i = 0; i < this.spawnedBullets.size(); ++i) {
                  MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
                  this.northSprite.drawTile((this.stepCount / 2 + bullet.ammo) % 3, bullet.posX, bullet.posY, this.direction, 3, painter);
               }
            }

            // spawned holds Particles here; each draws a body 4 pixels up and, on even ticks, a
            // second tile 4 pixels down.
            for(int i = 0; i < this.spawned.size(); ++i) {
               Particle particle = (Particle)this.spawned.get(i);
               this.northSprite.drawTile((this.stepCount + particle.lifetime) % 3, particle.x, particle.y - 4, this.direction, 3, painter);
               if(particle.ticks % 2 == 0) {
                  this.southSprite.drawTile(0, particle.x, particle.y + 4, this.direction, 3, painter);
               }
            }
            return;
         case 108:
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               // healthPoints sets how many steps each frame lasts: ammo 1, healthPoints 3 and
               // stepCount 7 give 1 + 2 = 3. healthPoints 0 would throw, and the catch then drops
               // the rest of the frame.
               this.northSprite.drawTile((bullet.ammo + this.stepCount / bullet.healthPoints) % this.northSprite.maxAttempts, bullet.posX, bullet.posY, this.direction, 3, painter);
            }
            return;
         case 109:
            // Delegates to drawHitLayers.
            this.drawHitLayers(painter);
            return;
         case 110:
            // Delegates to drawEffectLayers.
            this.drawEffectLayers(painter);
            return;
         case 111:
            // Delegates to drawMarkers.
            this.drawMarkers(painter);
            return;
         case 112:
         case 270:
            // Plays the effect's own animation at speedMultiplier steps per frame.
            this.northSprite.drawTile(this.stepCount / this.speedMultiplier % this.northSprite.maxAttempts, this.x, this.y, this.direction, 3, painter);
            return;
         case 113:
         case 150:
            // All particles show the same frame, taken from the effect's stepCount.
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               this.northSprite.drawTile(this.stepCount % this.northSprite.maxAttempts, particle.x, particle.y, this.direction, 3, painter);
            }
            return;
         case 114:
         case 115:
            // All particles show still frame 4.
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               this.northSprite.drawTile(4, particle.x, particle.y, this.direction, 3, painter);
            }
            return;
         case 116:
            // Two windows of frames 0 and 1 at steps 11 to 16 and 26 to 31, three steps each,
            // drawn savedX pixels to the side of x.
            if(this.stepCount >= 11 && this.stepCount <= 16) {
               this.northSprite.drawTile((this.stepCount - 11) / 3, this.x + this.savedX, this.y, this.direction, 3, painter);
            } else if(this.stepCount >= 26 && this.stepCount <= 31) {
               this.northSprite.drawTile((this.stepCount - 26) / 3, this.x + this.savedX, this.y, this.direction, 3, painter);
            }
            return;
         case 117:
            // Delegates to drawFlags.
            this.drawFlags(painter);
            return;
         case 118:
            // When listener holds more than one entry, each bullet is drawn at its own place with
            // healthPoints as direction; otherwise only the effect itself is drawn.
            if(this.listener.size() > 1) {
               for(int i = 0; i < this.spawnedBullets.size(); ++i) {
                  MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
                  this.northSprite.drawTile(bullet.stepCount / 2, bullet.posX, bullet.posY, bullet.healthPoints, 3, painter);
               }
            } else {
               this.northSprite.drawTile(this.stepCount / 2, this.x, this.y, this.direction, 3, painter);
            }
            return;
         case 119:
            // Each particle draws a top tile and another 30 pixels below; on even steps a random
            // one of two eastSprite frames appears 25 pixels to the left for originX 0 or to the
            // right for originX 2, and any other originX gets none.
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               this.northSprite.drawTile(0, particle.x, particle.y, particle.originX, 3, painter);
               this.southSprite.drawTile(0, particle.x, particle.y + 30, particle.originX, 3, painter);
               if(this.stepCount % 2 == 0) {
                  if(particle.originX == 0) {
                     this.eastSprite.drawTile(MathUtil.nextBelow(2), particle.x - 25, particle.y, 0, 3, painter);
                  } else if(particle.originX == 2) {
                     this.eastSprite.drawTile(MathUtil.nextBelow(2), particle.x + 25, particle.y, 2, 3, painter);
                  }
               }
            }
            return;
         case 120:
            // Steps 0 to 9 show a single south tile at part 2; steps 10 to 11 pair north 0 at part
            // 0 with south 1 at part 3; steps 12 to 13 pair north 1 at part 1 with south 2 at part
            // 4. These offsets are not multiplied by priority.
            if(this.stepCount <= 9) {
               this.southSprite.drawTile(0, this.x + this.partOffsets[2][0], this.y + this.partOffsets[2][1], this.direction, 3, painter);
            } else if(this.stepCount >= 10 && this.stepCount <= 11) {
               this.northSprite.drawTile(0, this.x + this.partOffsets[0][0], this.y + this.partOffsets[0][1], this.direction, 3, painter);
               this.southSprite.drawTile(1, this.x + this.partOffsets[3][0], this.y + this.partOffsets[3][1], this.direction, 3, painter);
            } else if(this.stepCount >= 12 && this.stepCount <= 13) {
               this.northSprite.drawTile(1, this.x + this.partOffsets[1][0], this.y + this.partOffsets[1][1], this.direction, 3, painter);
               this.southSprite.drawTile(2, this.x + this.partOffsets[4][0], this.y + this.partOffsets[4][1], this.direction, 3, painter);
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               this.eastSprite.drawTile(bullet.ammo, bullet.posX, bullet.posY, this.direction, 33, painter);
            }
            return;
         case 121:
            // Animation starts at step 13.
            if(this.stepCount >= 13) {
               this.northSprite.drawTile(this.stepCount / 2 % this.northSprite.maxAttempts, this.x, this.y, this.direction, 3, painter);
            }
            return;
         case 122:
            // From step 16 the effect animates and a two-frame southSprite marker alternates at
            // the stored savedX, savedY point.
            if(this.stepCount >= 16) {
               this.northSprite.drawTile(this.stepCount / 2 % this.northSprite.maxAttempts, this.x, this.y, this.direction, 3, painter);
               this.southSprite.drawTile(this.stepCount / 2 % 2, this.savedX, this.savedY, this.direction, 0, painter);
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               this.eastSprite.drawTile(particle.ticks % this.eastSprite.maxAttempts, particle.x, particle.y, this.direction, 33, painter);
            }
            return;
         case 123:
         case 185:
         case 217:
         case 283:
            // An idleSprite flash on the owner appears during steps 9 to 11 and 24 to 26,
            // bracketing the gap when the main layers below are hidden.
            if(this.stepCount >= 9 && this.stepCount <= 11 || this.stepCount >= 24 && this.stepCount <= 26) {
               this.idleSprite.drawTile(0, this.owner.x, this.owner.y, this.direction, 33, painter);
            }

            // The main layers show up to step 11 and from step 26; ids 185, 217 and 283 draw by
            // index shifted 5 pixels by priority, and 217 and 283 start two frames later.
            if(this.stepCount <= 11 || this.stepCount >= 26) {
               if(this.tickCounter != 185 && this.tickCounter != 217 && this.tickCounter != 283) {
                  this.northSprite.drawTile(this.stepCount / 2 % this.northSprite.maxAttempts, this.x, this.y, this.direction, 3, painter);
               } else {
                  int frame = this.stepCount / 2 % this.northSprite.maxAttempts;
                  if(this.tickCounter == 217 || this.tickCounter == 283) {
                     frame += 2;
                  }

                  this.northSprite.drawIndex(frame, this.x + this.priority * 5, this.y, this.direction, 3, painter);
               }

               this.southSprite.drawTile(this.stepCount / 2 % 2, this.savedX, this.savedY, this.direction, 0, painter);
            }

            // Id 283 draws particles; the other ids draw bullets in two layers, westSprite at
            // steps 0 to 5 and eastSprite three steps later at 3 to 8, each covering three frames
            // of two steps.
            if(this.tickCounter == 283) {
               for(int i = 0; i < this.spawnedBullets.size(); ++i) {
                  Particle particle = (Particle)this.spawnedBullets.get(i);
                  this.eastSprite.drawTile(particle.ticks % this.eastSprite.maxAttempts, particle.x, particle.y, this.direction, 33, painter);
               }
            } else {
               for(int i = 0; i < this.spawnedBullets.size(); ++i) {
                  MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
                  if(bullet.stepCount >= 3 && (bullet.stepCount - 3) / 2 < 3) {
                     this.eastSprite.drawTile((bullet.stepCount - 3) / 2, bullet.posX, bullet.posY, this.direction, 3, painter);
                  }

                  if(bullet.stepCount / 2 < 3) {
                     this.westSprite.drawTile(bullet.stepCount / 2, bullet.posX, bullet.posY, this.direction, 3, painter);
                  }
               }
            }
            return;
         case 124:
         case 186:
         case 218:
            // Frame 0 shows on the owner during steps 0 to 5, raised by bodyOffset.
            if(this.stepCount >= 0 && this.stepCount <= 5) {
               this.northSprite.drawTile(0, this.owner.x, this.owner.y - this.owner.bodyOffset, this.direction, 33, painter);
            }
            return;
         case 125:
         case 162:
         case 187:
            // Shown for as long as the owner is visible, regardless of stepCount.
            if(this.owner.visible) {
               this.northSprite.drawTile(0, this.owner.x, this.owner.y - this.owner.bodyOffset, this.direction, 33, painter);
            }
            return;
         case 126:
         case 159:
         case 192:
            // Tile 2 is drawn at the effect position once for each entry in spawnedBullets.
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               this.northSprite.drawTile(2, this.x, this.y, 0, 3, painter);
            }

            if(this.owner.visible) {
               this.southSprite.drawTile(0, this.owner.x, this.owner.y - this.owner.bodyOffset, this.direction, 33, painter);
            }
            return;
         case 127:
         case 193:
         case 225:
         case 302:
            // Only id 302 reads spawnedBullets entry 0, with frame stepCount / 3 held at the last
            // frame once it would run past the sheet; direction ^ 2 swaps the values 0 and 2.
            if(this.tickCounter == 302 && this.stepCount > 2 && this.stepCount < 15) {
               Particle particle = (Particle)this.spawnedBullets.get(0);
               this.westSprite.drawTile(this.stepCount / 3 < this.westSprite.maxAttempts?this.stepCount / 3:this.westSprite.maxAttempts - 1, particle.x, particle.y, this.direction ^ 2, 3, painter);
            }

            if(this.stepCount >= 7 && this.stepCount <= 15) {
               // Steps 7 to 15 draw a marker 40 pixels to one side of the owner (sign from
               // priority), 10 pixels above mid-body.
               this.northSprite.drawTile(this.stepCount / 2 % this.northSprite.maxAttempts, this.owner.x + this.priority * 40, this.owner.y - this.owner.bodyHeight / 2 - 10, this.direction, 3, painter);
            }

            if(this.stepCount >= 15) {
               this.eastSprite.drawTile(0, this.x, this.y + 50, this.direction, 3, painter);
               // From step 15 a southSprite frame is read from cellCosts, wrapped by its length,
               // so the table loops; eastSprite frame 0 sits 50 pixels below.
               this.southSprite.drawTile(this.cellCosts[this.stepCount / 2 % this.cellCosts.length], this.x, this.y, this.direction, 3, painter);
            }
            return;
         case 133:
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               // Each particle shakes by a random non-zero offset from
               // MathUtil.randomNonZeroSigned(3) on both axes every frame, facing by originX.
               this.northSprite.drawTile((particle.lifetime + particle.ticks / 2) % this.northSprite.maxAttempts, particle.x + MathUtil.randomNonZeroSigned(3), particle.y + MathUtil.randomNonZeroSigned(3), particle.originX, 3, painter);
            }

            if(this.stepCount >= 2 && this.stepCount <= 4) {
               this.southSprite.drawTile(this.stepCount - 7, this.x + this.priority * 17, this.y, this.direction == 2?0:2, 3, painter);
            }

            if(this.stepCount >= 10 && this.stepCount <= 12) {
               this.southSprite.drawTile(this.stepCount - 15, this.x + this.priority * 17, this.y, this.direction == 2?0:2, 3, painter);
            }
            return;
         case 134:
         case 135:
            if(this.westSprite != null) {
               for(int i = 0; i < this.spawned.size(); ++i) {
                  MovingEntity entity = (MovingEntity)this.spawned.get(i);
                  this.westSprite.drawTile(1 + entity.stepCount / 2, entity.posX, entity.posY, 0, 3, painter);
               }
            }

            // A particle with minY equal to 1 draws from eastSprite by lifetime; the others draw
            // from northSprite with the frame offset by ticks / 2; both shake by up to 5 pixels.
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               if(particle.minY == 1) {
                  this.eastSprite.drawIndex(particle.lifetime % this.eastSprite.maxAttempts, particle.x + MathUtil.randomNonZeroSigned(5), particle.y + MathUtil.randomNonZeroSigned(5), particle.originX, 3, painter);
               } else {
                  this.northSprite.drawTile((particle.lifetime + particle.ticks / 2) % this.northSprite.maxAttempts, particle.x + MathUtil.randomNonZeroSigned(5), particle.y + MathUtil.randomNonZeroSigned(5), particle.originX, 3, painter);
               }
            }

            if(this.stepCount >= 2 && this.stepCount <= 4) {
               this.southSprite.drawTile(this.stepCount - 7, this.x + this.priority * 17, this.y, this.direction == 2?0:2, 3, painter);
            }

            if(this.stepCount >= 5 && this.stepCount <= 7) {
               this.southSprite.drawTile(this.stepCount - 15, this.x + this.priority * 17, this.y, this.direction == 2?0:2, 3, painter);
            }

            // The third flash window also reads owner.bodyOffset, so it alone is guarded by
            // isTargetGone(1).
            if(!this.isTargetGone(1) && this.stepCount >= 10 && this.stepCount <= 13) {
               this.southSprite.drawTile(this.stepCount - 15, this.x + this.priority * 17, this.y - this.owner.bodyOffset, this.direction == 2?0:2, 3, painter);
            }
            return;
         case 136:
            // Only exact steps draw: southSprite on steps 4, 10 and 14, northSprite on 1, 3, 11
            // and 13, each on the owner.
            if(this.stepCount == 4 || this.stepCount == 10 || this.stepCount == 14) {
               this.southSprite.drawTile(0, this.owner.x, this.owner.y, this.direction, 33, painter);
            }

            if(this.stepCount == 1 || this.stepCount == 3 || this.stepCount == 11 || this.stepCount == 13) {
               this.northSprite.drawTile(0, this.owner.x, this.owner.y, 0, 33, painter);
            }
            return;
         case 137:
         case 138:
            // Same single-step flashes as 136 on different steps: southSprite at 2, 13 and 18,
            // northSprite at 3, 12 and 19.
            if(this.stepCount == 2 || this.stepCount == 13 || this.stepCount == 18) {
               this.southSprite.drawTile(0, this.owner.x, this.owner.y, this.direction, 33, painter);
            }

            if(this.stepCount == 3 || this.stepCount == 12 || this.stepCount == 19) {
               this.northSprite.drawTile(0, this.owner.x, this.owner.y, 0, 33, painter);
            }
            return;
         case 139:
            if(this.stepCount > 2 && this.stepCount < 16) {
               // Steps 3 to 15 draw at the startY, animFrame point (used as x and y) and at the
               // effect; each particle adds a random westSprite frame up to 10 pixels off.
               this.eastSprite.drawIndex(this.offsetY * this.eastSprite.columns + this.stepCount % this.eastSprite.columns, this.startY, this.animFrame, this.direction, 3, painter);
               this.westSprite.drawTile(MathUtil.nextBelow(this.westSprite.maxAttempts), this.startY, this.animFrame, this.direction, 3, painter);
               this.southSprite.drawTile(this.stepCount % this.southSprite.maxAttempts, this.x, this.y, 0, 33, painter);
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               this.northSprite.drawTile(particle.ticks % this.northSprite.maxAttempts, particle.x, particle.y, 0, 33, painter);
               this.westSprite.drawTile(MathUtil.nextBelow(this.westSprite.maxAttempts), particle.x + MathUtil.randomNonZeroSigned(10), particle.y - MathUtil.nextBelow(10), 0, 33, painter);
            }
            return;
         case 140:
            // The startY, animFrame layers show at steps 3 to 17, and particles use effectSheets
            // entry 2.
            if(this.stepCount > 2 && this.stepCount < 18) {
               this.eastSprite.drawIndex(this.offsetY * this.eastSprite.columns + this.stepCount % this.eastSprite.columns, this.startY, this.animFrame, this.direction, 3, painter);
               this.westSprite.drawTile(MathUtil.nextBelow(this.westSprite.maxAttempts), this.startY, this.animFrame, this.direction, 3, painter);
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               this.effectSheets[2].drawTile(particle.ticks % this.effectSheets[2].maxAttempts, particle.x, particle.y, 0, 3, painter);
            }

            // During steps 32 to 36, on about three frames in four, a count of drops from
            // MathUtil.randomRange(1, 5) is drawn 70 pixels above lockedTarget, each shifted
            // sideways by MathUtil.randomSignedRange(0, 25).
            if(this.stepCount >= 32 && this.stepCount <= 36 && !this.isTargetGone(2) && MathUtil.nextBelow(4) != 0) {
               int dropCount = MathUtil.randomRange(1, 5);

               for(int j = 0; j < dropCount; ++j) {
                  int dropX = MathUtil.randomSignedRange(0, 25) + this.lockedTarget.x;
                  this.effectSheets[1].drawTile(MathUtil.nextBelow(this.effectSheets[1].maxAttempts), dropX, this.lockedTarget.y - 70, 0, 0, painter);
               }
            }

            // A marker 60 pixels above lockedTarget uses effectSheets[0]: frame 0 at steps 20 to
            // 23 and 36 to 38, frame 1 at 24 to 27, frame 2 at 28 to 35.
            if(this.stepCount >= 20 && this.stepCount <= 38) {
               if(this.stepCount >= 24 && this.stepCount < 36) {
                  if(this.stepCount < 28) {
                     this.effectSheets[0].drawTile(1, this.lockedTarget.x, this.lockedTarget.y - 60, 0, 33, painter);
                  } else if(this.stepCount < 36) {
                     this.effectSheets[0].drawTile(2, this.lockedTarget.x, this.lockedTarget.y - 60, 0, 33, painter);
                  }
               } else {
                  this.effectSheets[0].drawTile(0, this.lockedTarget.x, this.lockedTarget.y - 60, 0, 33, painter);
               }
            }
            return;
         case 142:
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               // Particle coordinates here are stored at 10 times pixel scale, and each frame adds
               // the effect's stepCount to the particle's lifetime.
               this.northSprite.drawTile((particle.lifetime + this.stepCount) % this.northSprite.maxAttempts, particle.x / 10, particle.y / 10, particle.originX, 3, painter);
            }
            return;
         case 147:
            // Always shows still frame 5.
            this.northSprite.drawTile(5, this.x, this.y, this.direction, 3, painter);
            return;
         case 149: {
            int frame = this.stepCount;
            // Clamps the frame so steps 0, 1 and 2 play once and the effect then holds on frame 2.
            if(frame > 2) {
               frame = 2;
            }

            this.northSprite.drawTile(frame, this.x, this.y, this.direction, 3, painter);
            return;
         }
         case 151:
         case 152:
         case 153:
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               // cellWidth picks a group of three frames and the particles alternate between its
               // first two every two steps: cellWidth 2 at step 3 gives 6 + 1 = 7.
               this.northSprite.drawTile(this.cellWidth * 3 + this.stepCount / 2 % 2, particle.x, particle.y, this.direction, 3, painter);
            }
            return;
         case 154:
            // Frame changes every step and wraps on the sheet size.
            this.northSprite.drawTile(this.stepCount % this.northSprite.maxAttempts, this.x, this.y, this.direction, 3, painter);
            return;
         case 155:
            // The northSprite loop is hidden during steps 2 to 5, shifted by startY along x.
            if(this.stepCount < 2 || this.stepCount > 5) {
               this.northSprite.drawTile(this.stepCount % this.northSprite.maxAttempts, this.x + this.startY, this.y, this.direction, 3, painter);
            }

            if(this.stepCount < 6 && this.stepCount > 1) {
               // The added 1 after step 3 gives southSprite frames 0, 1, 1, 0 for steps 2 to 5.
               this.southSprite.drawTile((this.stepCount + (this.stepCount > 3?1:0)) % 2, this.x + this.startY, this.y, 0, 3, painter);
            }
            return;
         case 158:
         case 177:
            // Frame 0 shows on the owner during steps 20 to 25.
            if(this.stepCount >= 20 && this.stepCount <= 25) {
               this.northSprite.drawTile(0, this.owner.x, this.owner.y - this.owner.bodyOffset, this.direction, 33, painter);
            }
            return;
         case 160:
            // Delegates to drawBlast.
            this.drawBlast(painter);
            return;
         case 161:
            // Delegates to drawTimedEffects.
            this.drawTimedEffects(painter);
            return;
         case 164:
         case 227:
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               // healthPoints 0 selects northSprite and any other value southSprite, both using
               // ammo as the frame.
               if(bullet.healthPoints == 0) {
                  this.northSprite.drawTile(bullet.ammo, bullet.posX, bullet.posY, this.direction, 3, painter);
               } else {
                  this.southSprite.drawTile(bullet.ammo, bullet.posX, bullet.posY, this.direction, 3, painter);
               }
            }
            return;
         case 165:
         case 166: {
            // frame = stepCount / 2 % 6, and only frames 0 and 1 are drawn, so the effect is
            // visible for 4 steps out of every 12.
            int frame = this.stepCount / 2 % 6;
            if(frame < 2) {
               this.northSprite.drawTile(frame, this.x, this.y, this.direction, 33, painter);
            }
            return;
         }
         case 167:
            // Spawned entities show the eastSprite frame equal to their ammo; bullets advance one
            // westSprite index every three steps.
            for(int i = 0; i < this.spawned.size(); ++i) {
               MovingEntity entity = (MovingEntity)this.spawned.get(i);
               this.eastSprite.drawTile(entity.ammo, entity.posX, entity.posY, 0, 33, painter);
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               this.westSprite.drawIndex(bullet.stepCount / 3, bullet.posX, bullet.posY, 0, 33, painter);
            }

            if(this.stepCount >= 4 && this.stepCount <= 5) {
               // At steps 4 and 5 the idleSprite image is drawn at full height, then half height
               // (height / (stepCount - 3)).
               painter.drawRegion(this.idleSprite.getSprite(), 0, 0, this.idleSprite.width, this.idleSprite.height / (this.stepCount - 3), 0, this.savedX, this.savedY, 33);
            }

            // From step 5 eastSprite frame 3 holds, and in the last four steps it counts down:
            // maxAttempts 20 gives frames 3, 2, 1, 0 at steps 17 to 20.
            if(this.stepCount > 4) {
               if(this.stepCount > this.maxAttempts - 4) {
                  this.eastSprite.drawTile(this.maxAttempts - this.stepCount, this.savedX, this.savedY, 0, 33, painter);
               } else {
                  this.eastSprite.drawTile(3, this.savedX, this.savedY, 0, 33, painter);
               }
            }

            // southSprite frames 0 to 3 play at the saved point during the first eight steps.
            if(this.stepCount < 8) {
               this.southSprite.drawTile(this.stepCount / 2, this.savedX, this.savedY, 0, 33, painter);
            }
            return;
         case 168:
            if(this.stepCount < 12) {
               // The swing row is stepCount / 2, so each row stays for two steps.
               int offsetX = this.swingOffsets[this.stepCount / 2][1];
               int offsetY = this.swingOffsets[this.stepCount / 2][2];
               int mirror = 0;
               // When the owner is present and its state is 2, the swing is mirrored: direction 2
               // and the x offset negated.
               if(!this.isTargetGone(1) && this.owner.state == 2) {
                  mirror = 2;
                  offsetX = -this.swingOffsets[this.stepCount / 2][1];
               }

               this.northSprite.drawIndex(this.stepCount / 2 % this.northSprite.maxAttempts, this.x + offsetX, this.y + offsetY, mirror, 3, painter);
            }
            return;
         case 169:
         case 237:
            // During the first 20 steps a random idleSprite frame flickers on the owner at
            // mid-body.
            if(this.stepCount <= 20 && !this.isTargetGone(1)) {
               this.idleSprite.drawTile(MathUtil.nextBelow(this.idleSprite.maxAttempts), this.owner.x, this.owner.y - this.owner.bodyHeight / 2 + 3, 0, 3, painter);
            }

            // Odd-indexed spawned entities are drawn here, before the column; even-indexed ones
            // are drawn after it, so they appear in front.
            for(int i = 0; i < this.spawned.size(); ++i) {
               if(i % 2 == 1) {
                  MovingEntity entity = (MovingEntity)this.spawned.get(i);
                  // Entity positions are at 10 times pixel scale; the row comes from ammo and the
                  // column from the global frame counter, and four copies of that row's first
                  // frame are stacked upward 73 pixels apart, each randomly mirrored.
                  this.southSprite.drawIndex(entity.ammo * this.southSprite.columns + GameMain.frameCounter / 2 % this.southSprite.columns, entity.posX / 10, entity.posY / 10, 0, 3, painter);

                  for(int j = 0; j < 4; ++j) {
                     this.northSprite.drawIndex(entity.ammo * this.northSprite.columns, entity.posX / 10, entity.posY / 10 - j * 73, MathUtil.nextBelow(2) == 0?0:2, 33, painter);
                  }
               }
            }

            if(this.stepCount > 16) {
               // shift alternates 0 and 2 each frame; the column is six filled rectangles 360
               // tall, starting 350 above y and raised by savedY. The outer three are 32, 28 and
               // 24 wide, and the inner three shrink by 2 * shift and move right by shift; x 100
               // puts the outer rectangle at 84.
               int shift = GameMain.frameCounter % 2 << 1;
               // The base sprite under the column is drawn only while savedY is 0.
               if(this.savedY == 0) {
                  this.westSprite.drawIndex(GameMain.frameCounter / 3 % this.westSprite.maxAttempts, this.x, this.y + 7, 0, 3, painter);
               }

               painter.setColor(-16369695);
               painter.fillRect(this.x - 20 - -4, this.y - 350 - this.savedY, 32, 360);
               painter.setColor(-16745233);
               painter.fillRect(this.x - 18 - -4, this.y - 350 - this.savedY, 28, 360);
               painter.setColor(-5116164);
               painter.fillRect(this.x - 16 - -4, this.y - 350 - this.savedY, 24, 360);
               painter.setColor(-16745233);
               painter.fillRect(this.x - 14 - -4 + shift, this.y - 350 - this.savedY, 20 - (shift << 1), 360);
               painter.setColor(-5116164);
               painter.fillRect(this.x - 12 - -4 + shift, this.y - 350 - this.savedY, 16 - (shift << 1), 360);
               painter.setColor(-262402);
               painter.fillRect(this.x - 10 - -4 + shift, this.y - 350 - this.savedY, 12 - (shift << 1), 360);
            }

            // Bullets draw between the two spawned passes, with frame stepCount / 2.
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               this.eastSprite.drawTile(bullet.stepCount / 2, bullet.posX, bullet.posY, 0, 3, painter);
            }

            for(int i = 0; i < this.spawned.size(); ++i) {
               if(i % 2 == 0) {
                  MovingEntity entity = (MovingEntity)this.spawned.get(i);
                  this.southSprite.drawIndex(entity.ammo * this.southSprite.columns + GameMain.frameCounter / 2 % this.southSprite.columns, entity.posX / 10, entity.posY / 10, 0, 3, painter);

                  for(int j = 0; j < 4; ++j) {
                     this.northSprite.drawIndex(entity.ammo * this.northSprite.columns, entity.posX / 10, entity.posY / 10 - j * 73, MathUtil.nextBelow(2) == 0?0:2, 33, painter);
                  }
               }
            }
            return;
         case 170:
         case 238:
            // Same owner flicker as 169 for the first 20 steps.
            if(this.stepCount <= 20 && !this.isTargetGone(1)) {
               this.idleSprite.drawTile(MathUtil.nextBelow(this.idleSprite.maxAttempts), this.owner.x, this.owner.y - this.owner.bodyHeight / 2 + 3, 0, 3, painter);
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               int mirror = 0;
               if(this.direction == 2) {
                  mirror = 2;
               }

               // Before a particle's ticks reach originY it is drawn as frame alpha * columns +
               // lifetime; afterwards, for eight more ticks, only the top minY rows of that frame
               // are drawn. In both phases ticks % 5 == 2 skips the draw, which makes it flicker.
               if(particle.ticks >= particle.originY) {
                  if(this.northSprite.getSprite() != null && particle.ticks % 5 != 2 && particle.ticks < particle.originY + 8) {
                     painter.drawRegion(this.northSprite.getSprite(), particle.alpha * this.northSprite.width, particle.lifetime * this.northSprite.height, this.northSprite.width, particle.minY, mirror, particle.x, particle.y, 33);
                  }
               } else if(particle.ticks % 5 != 2) {
                  this.northSprite.drawIndex(particle.alpha * this.northSprite.columns + particle.lifetime, particle.x, particle.y, mirror, 3, painter);
               }
            }

            // Spawned entities use the same 10-times position scale and four-copy stack as 169,
            // but with westSprite and eastSprite.
            for(int i = 0; i < this.spawned.size(); ++i) {
               MovingEntity entity = (MovingEntity)this.spawned.get(i);
               this.westSprite.drawIndex(entity.ammo * this.westSprite.columns + GameMain.frameCounter / 2 % this.westSprite.columns, entity.posX / 10, entity.posY / 10, 0, 3, painter);

               for(int j = 0; j < 4; ++j) {
                  this.eastSprite.drawIndex(entity.ammo * this.eastSprite.columns, entity.posX / 10, entity.posY / 10 - j * 73, MathUtil.nextBelow(2) == 0?0:2, 33, painter);
               }
            }
            return;
         case 171:
         case 239:
            // The owner layer shows for steps 0 to 19, except steps 9 to 12.
            if(this.stepCount < 20 && !this.isTargetGone(1) && (this.stepCount <= 8 || this.stepCount >= 13)) {
               this.westSprite.drawTile(this.stepCount / 2 % this.westSprite.maxAttempts, this.owner.x, this.owner.y + this.owner.bodyOffset, this.direction, 33, painter);
            }

            // Bullets are split across two passes around the column: ammo 0 with score 2 or more
            // and ammo 1 with score 3 go behind, and the rest go in front, so each ammo 0 or 1
            // bullet is drawn exactly once. Positions are at 1000 times pixel scale.
            for(int i = this.spawnedBullets.size() - 1; i >= 0; --i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               if(bullet.ammo == 0 && bullet.score >= 2) {
                  this.northSprite.drawTile(bullet.stepCount / 2 % this.northSprite.maxAttempts, bullet.posX / 1000, bullet.posY / 1000, 0, 33, painter);
               } else if(bullet.ammo == 1 && bullet.score == 3) {
                  this.southSprite.drawTile(bullet.stepCount / 2 % this.southSprite.maxAttempts, bullet.posX / 1000, bullet.posY / 1000, 0, 33, painter);
               }
            }

            // The column is savedY pixels tall and ends at y, drawn at steps 7 to maxAttempts - 1
            // with the same six-rectangle shimmer as 169.
            if(this.stepCount > 6 && this.stepCount < this.maxAttempts) {
               int shift = GameMain.frameCounter % 2 << 1;
               this.eastSprite.drawTile(GameMain.frameCounter / 3 % this.eastSprite.maxAttempts, this.x, this.y - 3, 0, 3, painter);
               painter.setColor(-54784);
               painter.fillRect(this.x - 20 - -4, this.y - this.savedY, 32, this.savedY);
               painter.setColor(-31744);
               painter.fillRect(this.x - 18 - -4, this.y - this.savedY, 28, this.savedY);
               painter.setColor(-12032);
               painter.fillRect(this.x - 16 - -4, this.y - this.savedY, 24, this.savedY);
               painter.setColor(-31744);
               painter.fillRect(this.x - 14 - -4 + shift, this.y - this.savedY, 20 - (shift << 1), this.savedY);
               painter.setColor(-12032);
               painter.fillRect(this.x - 12 - -4 + shift, this.y - this.savedY, 16 - (shift << 1), this.savedY);
               painter.setColor(-131);
               painter.fillRect(this.x - 10 - -4 + shift, this.y - this.savedY, 12 - (shift << 1), this.savedY);
            }

            for(int i = this.spawnedBullets.size() - 1; i >= 0; --i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               if(bullet.ammo == 0 && bullet.score < 2) {
                  this.northSprite.drawTile(bullet.stepCount / 2 % this.northSprite.maxAttempts, bullet.posX / 1000, bullet.posY / 1000, 0, 33, painter);
               } else if(bullet.ammo == 1 && bullet.score != 3) {
                  this.southSprite.drawTile(bullet.stepCount / 2 % this.southSprite.maxAttempts, bullet.posX / 1000, bullet.posY / 1000, 0, 33, painter);
               }
            }
            return;
         case 172:
         case 240:
            // Same timing as the owner layer of 171, using northSprite.
            if(this.stepCount < 20 && !this.isTargetGone(1) && (this.stepCount <= 8 || this.stepCount >= 13)) {
               this.northSprite.drawTile(this.stepCount / 2 % this.northSprite.maxAttempts, this.owner.x, this.owner.y + this.owner.bodyOffset, this.direction, 33, painter);
            }
            return;
         case 173:
            // Delegates to drawBadges.
            this.drawBadges(painter);
            return;
         case 174:
            // Frame 0 during steps 4 and 5, then frame 1 through maxAttempts, placed 36 pixels to
            // the owner's side and facing as the owner does.
            if(this.stepCount >= 4 && this.stepCount <= this.maxAttempts && !this.isTargetGone(1)) {
               int frame = 1;
               if(this.stepCount < 6) {
                  frame = 0;
               }

               this.northSprite.drawTile(frame, this.owner.x + this.priority * 36, this.owner.y - 25, this.owner.facing, 3, painter);
            }
            return;
         case 175:
            // Delegates to drawReversed.
            this.drawReversed(painter);
            return;
         case 178:
            // Delegates to drawMarkers2.
            this.drawMarkers2(painter);
            return;
         case 179:
         case 241:
            // The effect tile flashes at steps 1 to 2 and 24 to 25, shifted 5 pixels by priority.
            if(this.stepCount > 0 && this.stepCount <= 2 || this.stepCount >= 24 && this.stepCount <= 25) {
               this.northSprite.drawTile(0, this.x + this.priority * 5, this.y, this.direction, 3, painter);
            }

            // Spawned entities with ammo 0 are drawn before the bullets and those with ammo 1
            // after them; cellWidth 1 selects the idleSprite variant, and healthPoints sets the
            // direction.
            for(int i = 0; i < this.spawned.size(); ++i) {
               MovingEntity entity = (MovingEntity)this.spawned.get(i);
               if(entity.ammo == 0) {
                  if(this.cellWidth == 1) {
                     this.idleSprite.drawIndex(entity.stepCount / 2 % this.idleSprite.maxAttempts, entity.posX, entity.posY, entity.healthPoints, 3, painter);
                  } else {
                     this.southSprite.drawIndex((entity.stepCount + entity.ammo) % this.southSprite.maxAttempts, entity.posX, entity.posY, entity.healthPoints, 3, painter);
                  }
               }
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               // With cellWidth 1 each bullet gets a southSprite frame, a westSprite tile 60
               // pixels below and, on even steps, an eastSprite frame from row variantIndex 10
               // pixels to the side.
               if(this.cellWidth == 1) {
                  this.southSprite.drawTile(bullet.stepCount % this.southSprite.maxAttempts, bullet.posX, bullet.posY, bullet.healthPoints, 3, painter);
                  this.westSprite.drawTile(0, bullet.posX, bullet.posY + 60, bullet.healthPoints, 3, painter);
                  if(bullet.stepCount % 2 == 0) {
                     this.eastSprite.drawIndex(this.variantIndex * this.eastSprite.columns + bullet.stepCount / 3 % this.eastSprite.columns, bullet.posX + this.priority * 10, bullet.posY + 5, bullet.healthPoints, 3, painter);
                  }
               } else {
                  this.southSprite.drawIndex(bullet.stepCount % this.southSprite.maxAttempts, bullet.posX, bullet.posY, bullet.healthPoints, 3, painter);
               }
            }

            for(int i = 0; i < this.spawned.size(); ++i) {
               MovingEntity entity = (MovingEntity)this.spawned.get(i);
               if(entity.ammo == 1 && this.cellWidth == 1) {
                  this.idleSprite.drawIndex(entity.stepCount / 2 % this.idleSprite.maxAttempts, entity.posX, entity.posY, entity.healthPoints, 3, painter);
               }
            }
            return;
         case 195:
            // Positions are at 10 times pixel scale; four copies stack upward at 73-pixel spacing
            // starting 73 above the bullet, and nextBelow(2) << 1 picks mirror value 0 or 2 at
            // random.
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);

               for(int j = 0; j < 4; ++j) {
                  this.northSprite.drawTile(0, bullet.posX / 10, bullet.posY / 10 - 73 - j * 73, MathUtil.nextBelow(2) << 1, 0, painter);
               }

               this.southSprite.drawTile(bullet.stepCount / 2 % this.southSprite.maxAttempts, bullet.posX / 10 + 15, bullet.posY / 10 + 4, MathUtil.nextBelow(2) << 1, 33, painter);
            }
            return;
         case 196:
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               this.northSprite.drawTile(bullet.stepCount % this.northSprite.maxAttempts, bullet.posX, bullet.posY, this.direction, 3, painter);
            }

            // Spawned entities with ammo 0 loop eastSprite; others draw the same southSprite frame
            // twice, 50 pixels up, one at x - 50 with direction 0 and one at x with direction 2.
            for(int i = 0; i < this.spawned.size(); ++i) {
               MovingEntity entity = (MovingEntity)this.spawned.get(i);
               if(entity.ammo == 0) {
                  this.eastSprite.drawTile(entity.stepCount % this.eastSprite.maxAttempts, entity.posX, entity.posY, this.direction, 3, painter);
               } else {
                  this.southSprite.drawTile(entity.stepCount / 2 % this.southSprite.maxAttempts, entity.posX - 50, entity.posY - 50, 0, 0, painter);
                  this.southSprite.drawTile(entity.stepCount / 2 % this.southSprite.maxAttempts, entity.posX, entity.posY - 50, 2, 0, painter);
               }
            }
            return;
         case 197: {
            // The beam widens by 15 pixels every two steps from 30 and is capped at 76: steps 0 to
            // 7 give 30, 45, 60 and 75, and later steps 76.
            int beamWidth = 30 + this.stepCount / 2 * 15;
            int shiftX = 0;
            if(beamWidth > 76) {
               beamWidth = 76;
            }

            // For direction 0 the beam is moved left by its own width so it extends from x in that
            // direction; it is 27 pixels tall, starting 13 above y.
            if(this.direction == 0) {
               shiftX = beamWidth;
            }

            if(this.northSprite.getSprite() != null) {
               painter.drawRegion(this.northSprite.getSprite(), 0, 0, beamWidth, 27, this.direction, this.x - shiftX, this.y - 13, 0);
            }
            return;
         }
         case 198:
            // Frames 0 and 1 for four steps each during the first eight steps; particles use their
            // lifetime as the frame.
            if(this.stepCount < 8) {
               this.northSprite.drawTile(this.stepCount / 4, this.x, this.y, this.direction, 3, painter);
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               this.northSprite.drawTile(particle.lifetime, particle.x, particle.y, 0, 3, painter);
            }
            return;
         case 199:
            // Drawn only while the owner is present and visible.
            if(!this.isTargetGone(1) && this.owner.visible) {
               this.northSprite.drawTile(0, this.x, this.y, this.direction, 33, painter);
            }
            return;
         case 200:
            // For the first 20 steps the tile bobs: y - (stepCount % 4 / 2) * 3 + 2 gives y + 2
            // for two steps, then y - 1.
            if(this.stepCount < 20) {
               this.southSprite.drawTile(this.stepCount / 2 % this.southSprite.maxAttempts, this.x + 4 * this.priority, this.y - this.stepCount % 4 / 2 * 3 + 2, this.direction, 3, painter);
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               this.northSprite.drawTile((particle.lifetime + particle.ticks) % this.northSprite.maxAttempts, particle.x, particle.y, this.direction, 3, painter);
            }
            return;
         case 202:
            // Particles alternate frames 0 and 1 every two ticks.
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               this.northSprite.drawTile(particle.ticks / 2 % 2, particle.x, particle.y, 0, 3, painter);
            }

            if(!this.isTargetGone(1)) {
               // Over the owner, frames 0 to 4 play at steps 0 to 9, placed 15 pixels above its
               // full bodyHeight; steps 10 and 11 then hold frame 2, 20 pixels to its side.
               if(this.stepCount < 10) {
                  this.northSprite.drawTile(this.stepCount / 2, this.x, this.owner.y - this.owner.bodyHeight - 15, 0, 3, painter);
               } else if(this.stepCount < 12) {
                  this.northSprite.drawTile(2, this.x + this.priority * 20, this.owner.y - this.owner.bodyHeight / 2 - 20, 0, 3, painter);
               }
            }
            return;
         case 203:
            // Same visibility rule as 199.
            if(!this.isTargetGone(1) && this.owner.visible) {
               this.northSprite.drawTile(0, this.x, this.y, this.direction, 33, painter);
            }
            return;
         case 204:
            // Each bullet loops southSprite and adds a still eastSprite tile 60 pixels below,
            // facing by healthPoints.
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               this.southSprite.drawTile(bullet.stepCount % this.southSprite.maxAttempts, bullet.posX, bullet.posY, bullet.healthPoints, 3, painter);
               this.eastSprite.drawTile(0, bullet.posX, bullet.posY + 60, bullet.healthPoints, 3, painter);
            }
            return;
         case 205:
            // savedX and savedY are offsets at 1000 times pixel scale, shown from step 11 through
            // maxAttempts.
            if(this.stepCount > 10 && this.stepCount <= this.maxAttempts) {
               this.northSprite.drawTile(0, this.x + this.savedX / 1000, this.y + this.savedY / 1000, 0, 3, painter);
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               // Bullets start at frame 1 and advance every three steps.
               this.northSprite.drawTile(1 + bullet.stepCount / 3, bullet.posX, bullet.posY, 0, 3, painter);
            }
            return;
         case 206:
            // drawSprite with cellWidth as its frame runs until stepCount reaches counter.
            if(this.stepCount < this.counter) {
               this.drawSprite(painter, this.northSprite, this.cellWidth, this.x, this.y);
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               this.southSprite.drawTile(bullet.stepCount / 2 % this.southSprite.maxAttempts, bullet.posX, bullet.posY, 0, 3, painter);
            }
            return;
         case 207:
            // Still tile 3 runs until stepCount reaches counter, while bullets animate every two
            // steps.
            if(this.stepCount < this.counter) {
               this.northSprite.drawTile(3, this.x, this.y, 0, 3, painter);
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               this.southSprite.drawTile(bullet.stepCount / 2 % this.southSprite.maxAttempts, bullet.posX, bullet.posY, 0, 3, painter);
            }
            return;
         case 208:
            this.drawFront(painter);
            return;
         case 209:
         case 242:
            // Id 242 draws a second copy of the owner's body 120 pixels to one side during its
            // first 11 steps, facing the other way.
            if(this.tickCounter == 242 && this.owner != null && this.stepCount < 11) {
               this.owner.drawBody(painter, this.owner.x + this.priority * 120, this.owner.y, this.owner.bodyFrame, this.owner.facing == 0?2:0, true);
            }

            // With cellWidth 1 each bullet also gets a random southSprite column underneath, drawn
            // only when that sheet and its frames are loaded.
            if(this.cellWidth == 1) {
               for(int i = 0; i < this.spawnedBullets.size(); ++i) {
                  MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
                  if(this.southSprite != null && this.southSprite.frames != null) {
                     this.southSprite.drawIndex(MathUtil.nextBelow(this.southSprite.columns), bullet.posX, bullet.posY, 0, 3, painter);
                  }

                  // Bullet frames start at index 6 and are offset by ammo.
                  this.northSprite.drawIndex(6 + bullet.ammo, bullet.posX, bullet.posY, 0, 3, painter);
               }
            } else {
               for(int i = 0; i < this.spawnedBullets.size(); ++i) {
                  MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
                  this.northSprite.drawIndex(6 + bullet.ammo, bullet.posX, bullet.posY, 0, 3, painter);
               }
            }

            // The effect frame is 6 plus the cellCosts entry for this step, so cellCosts needs at
            // least maxAttempts entries.
            if(this.stepCount < this.maxAttempts) {
               this.northSprite.drawIndex(6 + this.cellCosts[this.stepCount], this.x, this.y, this.direction, 3, painter);
            }
            return;
         case 210:
         case 243:
            this.drawAuras(painter);
            return;
         case 211:
         case 244:
            this.drawHit(painter);
            return;
         case 212:
         case 271:
         case 274:
         case 275:
            // Spawned entities loop northSprite frames by their own stepCount.
            for(int i = 0; i < this.spawned.size(); ++i) {
               MovingEntity entity = (MovingEntity)this.spawned.get(i);
               this.northSprite.drawTile(entity.stepCount % this.northSprite.maxAttempts, entity.posX, entity.posY, 0, 3, painter);
            }
            return;
         case 219:
         case 292:
            // Single-step markers: step 4 at the effect, step 24 at savedX, savedY.
            if(this.stepCount == 4) {
               this.southSprite.drawTile(0, this.x, this.y, this.direction, 3, painter);
            }

            if(this.stepCount == 24) {
               this.southSprite.drawTile(0, this.savedX, this.savedY, this.direction, 33, painter);
            }

            // A negative cellCosts entry means no frame on that step; the index is not
            // bounds-checked, so the table must cover every step this pattern reaches.
            if(this.cellCosts[this.stepCount] >= 0) {
               this.northSprite.drawTile(this.cellCosts[this.stepCount], this.x, this.y + 5, this.direction, 33, painter);
            }
            return;
         case 224:
            // Frame 0 flashes at steps 1 and 15 only.
            if(this.stepCount == 1 || this.stepCount == 15) {
               this.northSprite.drawTile(0, this.x, this.y, 0, 33, painter);
            }

            if(this.owner.visible) {
               // The trail row is (stepCount - 2) / 2, so step 6 reads row 2; columns 0 and 1 are
               // added to x and y.
               this.southSprite.drawTile(this.stepCount / 2 % this.southSprite.maxAttempts, this.x + this.trailOffsets[(this.stepCount - 2) / 2][0], this.y + this.trailOffsets[(this.stepCount - 2) / 2][1], this.direction, 33, painter);
            }
            return;
         case 228:
         case 259:
         case 260:
         case 261:
            for(int i = 0; i < this.spawned.size(); ++i) {
               MovingEntity entity = (MovingEntity)this.spawned.get(i);
               // Spawned entities pass their stepCount straight to drawOffset, and bullets pass
               // their ammo.
               this.eastSprite.drawOffset(entity.stepCount, entity.posX, entity.posY, 0, 3, painter);
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               this.northSprite.drawOffset(bullet.ammo, bullet.posX, bullet.posY, 0, 33, painter);
            }

            // Steps 4 to 12 draw on the owner, 20 pixels behind it (sign from priority) and 15
            // above its bodyOffset, facing as the owner does.
            if(!this.isTargetGone(1) && this.stepCount >= 4 && this.stepCount <= 12) {
               this.southSprite.drawOffset(this.stepCount % this.southSprite.columns, this.owner.x - this.priority * 20, this.owner.y - this.owner.bodyOffset - 15, this.owner.facing, 3, painter);
            }
            return;
         case 233:
            return;
         case 245:
         case 251:
            // Both the step window and the explicit length check keep the trail row stepCount - 8
            // inside trailOffsets; column 0 is the frame, column 1 plus 20 is scaled by priority
            // for x, and column 2 lifts y.
            if(!this.isTargetGone(1) && this.stepCount >= 8 && this.stepCount <= 19 && this.stepCount - 8 < this.trailOffsets.length) {
               this.northSprite.drawIndex(this.trailOffsets[this.stepCount - 8][0], this.owner.x + this.priority * (this.trailOffsets[this.stepCount - 8][1] + 20), this.owner.y - this.owner.bodyHeight / 2 - this.trailOffsets[this.stepCount - 8][2] - this.owner.bodyOffset, this.owner.facing, 3, painter);
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               this.southSprite.drawTile(bullet.stepCount / 2 % this.southSprite.maxAttempts, bullet.posX, bullet.posY, bullet.healthPoints, 3, painter);
            }
            return;
         case 246:
         case 253:
            // Drawn from step 10 to maxAttempts - 4, skipping every third step where stepCount % 3
            // is 2.
            if(this.stepCount >= 10 && this.stepCount <= this.maxAttempts - 4 && this.stepCount % 3 != 2) {
               this.southSprite.drawTile(this.stepCount / 2 % this.southSprite.maxAttempts, this.x, this.y + 3, this.direction, 3, painter);
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               // Ammo 0 shows frame 0; ammo 1 shows the first frame cut short by healthPoints
               // rows; ammo 2 and 3 take the same crop from frame rows 1 and 2.
               if(bullet.ammo == 0) {
                  this.northSprite.drawTile(0, bullet.posX, bullet.posY, 0, 3, painter);
               } else if(bullet.ammo == 1) {
                  if(this.northSprite.getSprite() != null) {
                     painter.drawRegion(this.northSprite.getSprite(), 0, 0, this.northSprite.width, this.northSprite.height - bullet.healthPoints, 0, bullet.posX, bullet.posY, 33);
                  }
               } else if((bullet.ammo == 2 || bullet.ammo == 3) && this.northSprite.getSprite() != null) {
                  painter.drawRegion(this.northSprite.getSprite(), 0, (bullet.ammo - 1) * this.northSprite.height, this.northSprite.width, this.northSprite.height - bullet.healthPoints, 0, bullet.posX, bullet.posY, 33);
               }
            }
            return;
         case 247:
         case 254:
            // At steps 5, 6 and 7 the region grows by a quarter of the sheet width each step, so a
            // 40-pixel sheet shows 10, 20 and 30 pixels.
            if(this.stepCount >= 5 && this.stepCount <= 7) {
               if(this.northSprite.getSprite() != null) {
                  painter.drawRegion(this.northSprite.getSprite(), 0, 0, this.northSprite.width / 4 * (this.stepCount - 4), this.northSprite.height, this.direction, this.x, this.y, 3);
               }

               if(!this.isTargetGone(1)) {
                  this.eastSprite.drawTile(0, this.x - this.priority * 10, this.owner.y - this.owner.bodyHeight + 10, this.direction, 3, painter);
               }
            }

            // Steps 7, 8, 14 and 15 draw a frame 14 pixels behind x, with the owner marker again
            // when the owner is present.
            if(this.stepCount == 7 || this.stepCount == 8 || this.stepCount == 14 || this.stepCount == 15) {
               this.northSprite.drawTile(this.stepCount / 2 % this.northSprite.maxAttempts, this.x - this.priority * 14, this.y, this.direction, 3, painter);
               if(!this.isTargetGone(1)) {
                  this.eastSprite.drawTile(0, this.x - this.priority * 10, this.owner.y - this.owner.bodyHeight + 10, this.direction, 3, painter);
               }
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               // Id 254 adds up to two random westSprite sparks per particle, each on about half
               // the frames, one before and one after the particle so they land on both layers;
               // positions are at 10 times pixel scale.
               if(this.tickCounter == 254 && MathUtil.nextBelow(2) == 0) {
                  this.westSprite.drawTile(MathUtil.nextBelow(5), particle.x / 10 + MathUtil.randomNonZeroSigned(5) + this.priority * 5, particle.y / 10 - 8, particle.facing, 3, painter);
               }

               this.northSprite.drawTile(particle.ticks / 2 % this.northSprite.maxAttempts, particle.x / 10, particle.y / 10, particle.facing, 3, painter);
               if(this.tickCounter == 254 && MathUtil.nextBelow(2) == 0) {
                  this.westSprite.drawTile(MathUtil.nextBelow(5), particle.x / 10 + MathUtil.randomNonZeroSigned(5) + this.priority * 20, particle.y / 10 - 8, particle.facing, 3, painter);
               }
            }

            for(int i = 0; i < this.spawned.size(); ++i) {
               MovingEntity entity = (MovingEntity)this.spawned.get(i);
               // Spawned entities with turnDelay 5 use westSprite; all others use southSprite.
               if(entity.turnDelay == 5) {
                  this.westSprite.drawTile(entity.stepCount % this.westSprite.maxAttempts, entity.posX, entity.posY, 0, 3, painter);
               } else {
                  this.southSprite.drawTile(entity.stepCount % this.southSprite.maxAttempts, entity.posX, entity.posY, 0, 3, painter);
               }
            }
            return;
         case 248:
         case 255:
            // southSprite flashes on the owner at steps 5, 6, 10, 11 and 14, and northSprite plays
            // during steps 15 to 19.
            if(!this.isTargetGone(1)) {
               if(this.stepCount == 5 || this.stepCount == 6 || this.stepCount == 10 || this.stepCount == 11 || this.stepCount == 14) {
                  this.southSprite.drawTile(0, this.owner.x, this.owner.y - this.owner.bodyOffset, 0, 33, painter);
               }

               if(this.stepCount >= 15 && this.stepCount <= 19) {
                  this.northSprite.drawTile(this.stepCount / 2 % this.northSprite.maxAttempts, this.owner.x, this.owner.y - this.owner.bodyOffset, 0, 33, painter);
               }
            }
            return;
         case 249:
         case 252:
            // eastSprite flashes on the owner at steps 6, 8, 19 and 21.
            if(!this.isTargetGone(1) && (this.stepCount == 6 || this.stepCount == 8 || this.stepCount == 19 || this.stepCount == 21)) {
               this.eastSprite.drawTile(0, this.owner.x, this.owner.y, 0, 33, painter);
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               // The trail row wraps by trailOffsets.length; score scales the row's x offset plus
               // 20, and liftY raises both layers.
               int offsetIndex = (bullet.stepCount + bullet.ammo) % this.trailOffsets.length;
               this.southSprite.drawIndex(bullet.stepCount % this.southSprite.maxAttempts, bullet.posX, bullet.posY - bullet.liftY, bullet.healthPoints, 3, painter);
               this.northSprite.drawIndex(this.trailOffsets[offsetIndex][0], bullet.posX + bullet.score * (this.trailOffsets[offsetIndex][1] + 20), bullet.posY - this.trailOffsets[offsetIndex][2] - bullet.liftY, bullet.healthPoints, 3, painter);
            }
            return;
         case 250:
            // Delegates to drawCounters.
            this.drawCounters(painter);
            return;
         case 266:
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               // Particles appear one after another: entry i shows once stepCount exceeds 3 + 4 *
               // i, so entry 0 from step 4 and entry 1 from step 8.
               if(this.stepCount > 3 + (i << 2)) {
                  Particle particle = (Particle)this.spawnedBullets.get(i);
                  int mirror = 0;
                  if(this.direction == 2) {
                     mirror = 2;
                  }

                  this.northSprite.drawTile(0, particle.x, particle.y, mirror, 3, painter);
               }
            }
            return;
         case 267:
            // From step 3 every particle shows 5 pixels up, mirrored when direction is 2.
            if(this.stepCount > 2) {
               for(int i = 0; i < this.spawnedBullets.size(); ++i) {
                  Particle particle = (Particle)this.spawnedBullets.get(i);
                  int mirror = 0;
                  if(this.direction == 2) {
                     mirror = 2;
                  }

                  this.northSprite.drawTile(0, particle.x, particle.y - 5, mirror, 3, painter);
               }
            }
            return;
         case 268:
            if(this.stepCount >= 2 && this.stepCount <= 11 || this.stepCount >= 16 && this.stepCount <= 25) {
               // Uses the global blink counter, so it flashes in time with other blinking effects,
               // during steps 2 to 11 and 16 to 25.
               this.northSprite.drawTile(GameMain.blinkCounter % 2, this.savedX, this.y + 3, 0, 3, painter);
            }
            return;
         case 269:
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               // Bullets alternate frames 0 and 1 by the global blink counter.
               this.northSprite.drawTile(GameMain.blinkCounter % 2, bullet.posX, bullet.posY, this.direction, 3, painter);
            }
            return;
         case 276:
         case 277:
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               // Particle frame is lifetime + ticks, so particles with different lifetimes start
               // out of phase.
               this.northSprite.drawTile((particle.lifetime + particle.ticks) % this.northSprite.maxAttempts, particle.x, particle.y, this.direction, 3, painter);
            }
            return;
         case 278:
         case 279:
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               // Bullet positions are offsets from lockedTarget's x and the effect's y; the index
               // is ammo + healthPoints * 5, treating each healthPoints value as a group of five
               // frames.
               this.northSprite.drawIndex(bullet.ammo + bullet.healthPoints * 5, this.lockedTarget.x + bullet.posX, this.y + bullet.posY, 0, 3, painter);
            }

            for(int i = 0; i < this.spawned.size(); ++i) {
               MovingEntity entity = (MovingEntity)this.spawned.get(i);
               // Spawned entities use groups of four frames: ammo + healthPoints * 4.
               this.southSprite.drawIndex(entity.ammo + (entity.healthPoints << 2), this.lockedTarget.x + entity.posX, this.y + entity.posY, 0, 3, painter);
            }
            return;
         case 280:
            this.southSprite.drawTile(this.stepCount % this.southSprite.maxAttempts, this.x, this.y, 0, 3, painter);
            // The still northSprite tile is placed at minDistance, maxDistance used as x and y.
            this.northSprite.drawTile(0, this.minDistance, this.maxDistance, 0, 3, painter);
            return;
         case 281:
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               Particle particle = (Particle)this.spawnedBullets.get(i);
               // Same bottom-up reveal as 86.
               int visibleHeight = particle.ticks * this.northSprite.height / 3 + this.northSprite.height / 3;
               if(visibleHeight > this.northSprite.height) {
                  visibleHeight = this.northSprite.height;
               }

               if(this.northSprite.getSprite() != null) {
                  painter.drawRegion(this.northSprite.getSprite(), 0, this.northSprite.height - visibleHeight + particle.ticks % this.northSprite.maxAttempts * this.northSprite.height, this.northSprite.width, visibleHeight, 0, particle.x, particle.y, 33);
               }
            }

            for(int i = 0; i < this.spawned.size(); ++i) {
               // Spawned particles appear in turn: entry i shows once stepCount exceeds 8 + 4 * i.
               if(this.stepCount > 8 + (i << 2)) {
                  Particle particle = (Particle)this.spawned.get(i);
                  int mirror = 0;
                  if(this.direction == 2) {
                     mirror = 2;
                  }

                  this.eastSprite.drawTile(this.stepCount % this.eastSprite.maxAttempts, particle.x, particle.y, mirror, 3, painter);
               }
            }
            return;
         case 282:
            // Same four owner bursts as 87.
            if(this.stepCount > 12 && this.stepCount < 15) {
               this.northSprite.drawTile(this.stepCount - 13, this.owner.x, this.owner.y - 10, this.direction, 33, painter);
            } else if(this.stepCount > 22 && this.stepCount < 25) {
               this.northSprite.drawTile(this.stepCount - 23, this.owner.x, this.owner.y - 10, this.direction, 33, painter);
            } else if(this.stepCount > 28 && this.stepCount < 31) {
               this.northSprite.drawTile(this.stepCount - 29, this.owner.x, this.owner.y - 10, this.direction, 33, painter);
            } else if(this.stepCount > 34 && this.stepCount < 37) {
               this.northSprite.drawTile(this.stepCount - 35, this.owner.x, this.owner.y - 10, this.direction, 33, painter);
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               // Same ammo mapping as 104 without the ammo 4 case, drawn from southSprite.
               int drawDirection = bullet.healthPoints;
               int frame = bullet.ammo;
               if(bullet.ammo == 2) {
                  drawDirection = 5;
               } else if(bullet.ammo == 3) {
                  frame = 2;
               }

               this.southSprite.drawTile(frame, bullet.posX, bullet.posY, drawDirection, 3, painter);
            }
            return;
         case 291:
            // southSprite marks savedX, savedY at step 4 only.
            if(this.stepCount == 4) {
               this.southSprite.drawTile(0, this.savedX, this.savedY, this.direction, 33, painter);
            }

            // Reads cellCosts as in 219; a negative entry skips the frame, which is drawn 30
            // pixels behind lockedTarget.
            if(this.cellCosts[this.stepCount] >= 0) {
               this.northSprite.drawTile(this.cellCosts[this.stepCount], this.lockedTarget.x - this.priority * 30, this.lockedTarget.y + 5, this.direction, 33, painter);
            }
            return;
         case 301:
            // Same flash and trail as 224.
            if(this.stepCount == 1 || this.stepCount == 15) {
               this.northSprite.drawTile(0, this.x, this.y, 0, 33, painter);
            }

            if(this.owner.visible) {
               this.southSprite.drawTile(this.stepCount / 2 % this.southSprite.maxAttempts, this.x + this.trailOffsets[(this.stepCount - 2) / 2][0], this.y + this.trailOffsets[(this.stepCount - 2) / 2][1], this.direction, 33, painter);
            }

            for(int i = 0; i < this.spawned.size(); ++i) {
               // Spawned particles show one by one (entry i once stepCount exceeds 4 * i); the
               // mirror here is 2 when direction is 0, the opposite choice from 266 and 281.
               if(this.stepCount > i << 2) {
                  Particle particle = (Particle)this.spawned.get(i);
                  int mirror = 0;
                  if(this.direction == 0) {
                     mirror = 2;
                  }

                  this.eastSprite.drawTile(this.stepCount % this.eastSprite.maxAttempts, particle.x, particle.y, mirror, 3, painter);
               }
            }
            return;
         case 303:
            if(this.stepCount >= 10 && this.stepCount <= this.maxAttempts) {
               // The main effect and both copies draw together from step 10 through maxAttempts,
               // each with its own frame.
               this.drawSprite(painter, this.northSprite, this.cellWidth, this.x, this.y);
               this.drawSprite(painter, this.northSprite, this.leftCloneFrame, this.leftClone.x, this.leftClone.y);
               this.drawSprite(painter, this.northSprite, this.rightCloneFrame, this.rightClone.x, this.rightClone.y);
            }
            return;
         case 401:
            return;
         case 402:
            // Draws only the non-zero-ammo bullets of the 3 branch, with the same end-of-life
            // frame count-up and 1000-times position scale.
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               if(bullet.ammo != 0) {
                  int frame;
                  if(bullet.stepCount < bullet.turnDelay - 3) {
                     frame = (bullet.stepCount + bullet.score) % 3;
                  } else {
                     frame = this.northSprite.columns - (bullet.turnDelay - bullet.stepCount);
                  }

                  this.northSprite.drawOffset(frame, bullet.posX / 1000, bullet.posY / 1000, 0, 3, painter);
               }
            }
            return;
         case 10001:
            // Delegates to drawStartEffect.
            this.drawStartEffect(painter);
            return;
         case 10002:
            // The first six steps use the effect's x but lift it by the owner's bodyOffset, so
            // owner must be set; steps 13 to 18 draw on the owner itself.
            if(this.stepCount < 6) {
               this.northSprite.drawTile(this.stepCount % this.northSprite.maxAttempts, this.x, this.y - this.owner.bodyOffset, this.direction, 33, painter);
            }

            if(this.stepCount >= 13 && this.stepCount <= 18) {
               this.southSprite.drawTile(this.stepCount % this.southSprite.maxAttempts, this.owner.x, this.owner.y - this.owner.bodyOffset, this.direction, 33, painter);
            }
            return;
         case 10003:
            // Delegates to drawHighlights.
            this.drawHighlights(painter);
            return;
         case 10004:
            // The effect shows two frames over the first four steps, and bullets animate every two
            // steps.
            if(this.stepCount < 4) {
               this.southSprite.drawTile(this.stepCount / 2 % this.southSprite.maxAttempts, this.x, this.y, this.direction, 3, painter);
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               this.northSprite.drawTile(bullet.stepCount / 2 % this.northSprite.maxAttempts, bullet.posX, bullet.posY, this.direction, 33, painter);
            }
            return;
         case 10006:
         case 10011:
            // Each spark draws one frame four times, with direction values 0, 2, 1 and 3 each
            // paired with its own anchor value; lifetime picks the frame pair and ticks / 3 % 2
            // switches between them. A 3-by-3 square of color 0 is then filled on the spark's
            // centre.
            for(int i = 0; i < this.sparks.size(); ++i) {
               Particle spark = (Particle)this.sparks.get(i);
               this.southSprite.drawTile(spark.lifetime + spark.ticks / 3 % 2, spark.x, spark.y, 0, 40, painter);
               this.southSprite.drawTile(spark.lifetime + spark.ticks / 3 % 2, spark.x, spark.y, 2, 36, painter);
               this.southSprite.drawTile(spark.lifetime + spark.ticks / 3 % 2, spark.x, spark.y, 1, 24, painter);
               this.southSprite.drawTile(spark.lifetime + spark.ticks / 3 % 2, spark.x, spark.y, 3, 0, painter);
               painter.setColor(0);
               painter.fillRect(spark.x - 1, spark.y - 1, 3, 3);
            }
            return;
         case 10007:
            for(int i = 0; i < this.sparks.size(); ++i) {
               Particle spark = (Particle)this.sparks.get(i);
               // Each spark draws one frame from both northSprite and southSprite, advancing every
               // two ticks.
               this.northSprite.drawTile(spark.ticks / 2 % this.northSprite.maxAttempts, spark.x, spark.y, this.direction, 33, painter);
               this.southSprite.drawTile(spark.ticks / 2 % this.southSprite.maxAttempts, spark.x, spark.y, this.direction, 3, painter);
            }
            return;
         case 10008:
            for(int i = 0; i < this.spawned.size(); ++i) {
               MovingEntity entity = (MovingEntity)this.spawned.get(i);
               // Spawned entities show the frame equal to their ammo.
               this.northSprite.drawTile(entity.ammo, entity.posX, entity.posY, this.direction, 3, painter);
            }
            return;
         case 10010:
         case 10013:
            // Timed by the global frame counter rather than stepCount, and drawn at the owner's
            // mid-body.
            this.northSprite.drawTile(GameMain.frameCounter / this.speedMultiplier % this.northSprite.maxAttempts, this.owner.x, this.owner.y - this.owner.bodyHeight / 2, this.direction, 3, painter);
            return;
         case 10012:
            if(this.stepCount <= this.maxAttempts) {
               // savedX is divided by 1000 but savedY is used as a plain pixel value; the marker
               // shows until stepCount passes maxAttempts.
               this.northSprite.drawTile(1, this.savedX / 1000, this.savedY, this.direction, 3, painter);
            }

            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               // Each bullet draws from its own sprite sheet, not one of the effect's sheets, with
               // frame stepCount / 2.
               bullet.sprite.drawTile(bullet.stepCount / 2, bullet.posX, bullet.posY, this.direction, 3, painter);
            }
            return;
         case 10015:
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               // Bullets keep the owner's x and use posY as a vertical offset from it.
               this.northSprite.drawTile(bullet.ammo, this.owner.x, this.owner.y + bullet.posY, this.direction, 33, painter);
            }
            return;
         case 10017:
            // Like 10010 but anchored a quarter of the owner's bodyHeight above its position.
            this.northSprite.drawTile(GameMain.frameCounter / this.speedMultiplier % this.northSprite.maxAttempts, this.owner.x, this.owner.y - this.owner.bodyHeight / 4, this.direction, 3, painter);
            return;
         case 10018:
            for(int i = 0; i < this.spawnedBullets.size(); ++i) {
               MovingEntity bullet = (MovingEntity)this.spawnedBullets.get(i);
               // Bullets show the frame equal to their ammo.
               this.northSprite.drawTile(bullet.ammo, bullet.posX, bullet.posY, this.direction, 33, painter);
            }
            return;
         case 10020:
         case 10021:
         case 10022:
         case 10026:
            // Same owner-centred loop as 10010.
            this.northSprite.drawTile(GameMain.frameCounter / this.speedMultiplier % this.northSprite.maxAttempts, this.owner.x, this.owner.y - this.owner.bodyHeight / 2, this.direction, 3, painter);
            return;
         case 10024:
            // The owner loop plus the four-way spark draw of 10006, without the centre square.
            this.northSprite.drawTile(GameMain.frameCounter / this.speedMultiplier % this.northSprite.maxAttempts, this.owner.x, this.owner.y - this.owner.bodyHeight / 2, this.direction, 3, painter);

            for(int i = 0; i < this.sparks.size(); ++i) {
               Particle spark = (Particle)this.sparks.get(i);
               this.southSprite.drawTile(spark.lifetime + spark.ticks / 3 % 2, spark.x, spark.y, 0, 40, painter);
               this.southSprite.drawTile(spark.lifetime + spark.ticks / 3 % 2, spark.x, spark.y, 2, 36, painter);
               this.southSprite.drawTile(spark.lifetime + spark.ticks / 3 % 2, spark.x, spark.y, 1, 24, painter);
               this.southSprite.drawTile(spark.lifetime + spark.ticks / 3 % 2, spark.x, spark.y, 3, 0, painter);
            }
            return;
         case 10025:
            // Frame advances every two steps at the effect position.
            this.northSprite.drawTile(this.stepCount / 2 % this.northSprite.maxAttempts, this.x, this.y, this.direction, 3, painter);
            return;
         case 10028:
            // Same column layout as 169 from step 17, painted with a different set of colors.
            if(this.stepCount > 16) {
               int shift = GameMain.frameCounter % 2 << 1;
               if(this.savedY == 0) {
                  this.westSprite.drawIndex(GameMain.frameCounter / 3 % this.westSprite.maxAttempts, this.x, this.y + 7, 0, 3, painter);
               }

               painter.setColor(-15263716);
               painter.fillRect(this.x - 20 - -4, this.y - 350 - this.savedY, 32, 360);
               painter.setColor(-14868960);
               painter.fillRect(this.x - 18 - -4, this.y - 350 - this.savedY, 28, 360);
               painter.setColor(-9736336);
               painter.fillRect(this.x - 16 - -4, this.y - 350 - this.savedY, 24, 360);
               painter.setColor(-14276565);
               painter.fillRect(this.x - 14 - -4 + shift, this.y - 350 - this.savedY, 20 - (shift << 1), 360);
               painter.setColor(-7236459);
               painter.fillRect(this.x - 12 - -4 + shift, this.y - 350 - this.savedY, 16 - (shift << 1), 360);
               painter.setColor(-262402);
               painter.fillRect(this.x - 10 - -4 + shift, this.y - 350 - this.savedY, 12 - (shift << 1), 360);
            }
            return;
         case 10030:
            return;
         default:
            return;
         }
      } catch (Exception e) {
      }
   }
}
