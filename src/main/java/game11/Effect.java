/*
 * Runs one short visual effect chosen by a numeric id. The constructor picks sprites, timing and a
 * starting set of SpriteState particles for that id. Each tick, update moves, recycles, spawns or
 * removes particles. draw paints the effect at a given screen position, and drawOverlay paints a
 * second layer for a few ids. All particles share one list, and each id reads its own meaning into
 * their SpriteState fields: home position, frame offset, sprite choice and lifetime. Timed
 * animations step with MainCanvas.frameCounter divided by frameDivisor, and start must set the
 * timer before update can mark the effect expired.
 */
package game11;

public final class Effect {
   public short effectId;
   public short variant;
   /**
    * Set to -1 by the constructor for several ids and to 0 otherwise; only update's 2017 case
    * reads it, flipping it between -1 and 0.
    */
   public byte state;
   /**
    * Lifetime that update compares with the time elapsed since startTime; set by start.
    */
   public int duration;
   /**
    * Vertical shift added in draw for the single-sprite ids; setOffset can replace it using an
    * actor's height.
    */
   private int offsetY;
   /**
    * Fill colour for ids 1019 to 1023, set in the constructor and used by draw's fillRect.
    */
   private int color;
   // ticks elapsed since creation, drives the spawn timing of some effects
   private int frameCount;
   /**
    * In update, particles at this list index or beyond are removed instead of recycled; it stays 0
    * for ids that never set it.
    */
   private int spawnLimit = 0;
   /**
    * MainCanvas.lastFrameMillis at the time start ran, the base for the expiry check.
    */
   private long startTime;
   /**
    * Number of MainCanvas.frameCounter ticks per animation step: the constructor replaces this 1
    * with 6, and some ids then set their own value.
    */
   private byte frameDivisor = 1;
   /**
    * Main sheet for most ids; secondarySprite is the second sheet used by 2010 and 2054.
    */
   private Animation primarySprite;
   private Animation secondarySprite;
   /**
    * Separate animations for 2053, indexed through frameOrder.
    */
   private Animation[] sprites;
   /**
    * Set by update once the lifetime has run out; nothing here clears it again.
    */
   public boolean expired = false;
   public boolean looping = false;
   public ObjectList spareList = new ObjectList((byte) 0);
   /**
    * Particles of this effect; each id gives the SpriteState fields its own meaning.
    */
   private ObjectList particles = new ObjectList((byte) 0);
   public short anchorX;
   public short anchorY;
   public short anchorZ;
   /**
    * Maps each animation step to a frame, or for 2053 to an entry of sprites; its length is the
    * length of the cycle.
    */
   private int[] frameOrder;
   /**
    * Absolute position from the last draw for 2054; update moves originX by driftSpeed, and new
    * sparks and the streak spawn around the origin.
    */
   private int originX;
   private int originY;
   /**
    * Step added to 2054's originX and the velocityY given to its streak; 0 until update sets -25
    * at frameCount 8.
    */
   private int driftSpeed;

   /**
    * Builds the per-id setup. Ids not listed here keep a divisor of 6, no sprites and an empty
    * particle list, so draw and update do nothing for them except the expiry check.
    */
   public Effect(short id) {
      effectId = id;
      state = 0;
      // Default step is every 6 counter ticks; several ids lower it below.
      frameDivisor = 6;
      // Only 1002 uses count; the other particle ids use their own limit.
      int count = 12;
      switch (effectId) {
         // 1002 places particles at random spots with random start frames; each loops back to its
         // start after a lifetime drawn from nextRange(15, 20).
         case 1002:
            primarySprite = new Animation(110, 5, 5);
            if (MainCanvas.isLowGraphic()) {
               count = 6;
            }

            for (int index = 0; index < count; index++) {
               SpriteState particle;
               (particle = new SpriteState(MathUtil.nextSigned(22), 8 - MathUtil.nextInt(18))).damage = MathUtil.nextInt(primarySprite.frameCount);
               // The start point is kept in tileX/tileY so update can send the particle back there
               // once tickCount reaches maxHitPoints.
               particle.tileX = particle.x;
               particle.tileY = particle.y;
               particle.velocityX = 0;
               particle.velocityY = -MathUtil.nextRange(2, 4);
               particle.maxHitPoints = MathUtil.nextRange(15, 20);
               this.particles.add(particle);
            }
            break;
         case 1003:
            primarySprite = new Animation(90, 26, 19);
            break;
         case 1010:
         case 1011:
         case 1012:
         case 1013:
         case 1014: {
            // Ids 1010 to 1014 share one sheet, and initParticle picks the sprite row by id; the
            // low-graphics setting halves the count from 16 to 8.
            primarySprite = new Animation(176, 3, 25, 1);
            int limit = 16;
            if (MainCanvas.isLowGraphic()) {
               limit = 8;
            }

            // Stored so update knows which indexes may be recycled.
            spawnLimit = limit;

            for (int index = 0; index < limit; index++) {
               SpriteState particle = new SpriteState();
               this.initParticle(particle);
               // initParticle leaves velocity alone, so this -5 is set once here and survives
               // every recycle in update.
               particle.velocityY = -5;
               this.particles.add(particle);
            }
            break;
         }
         case 1019:
         case 1020:
         case 1021:
         case 1022:
         case 1023: {
            // Each id from 1019 to 1023 fills its particles with its own colour; these particles
            // are plain squares with no sprite.
            if (id == 1019) {
               color = -7886265;
            } else if (id == 1020) {
               color = -4816733;
            } else if (id == 1021) {
               color = -1992897;
            } else if (id == 1022) {
               color = -9466447;
            } else if (id == 1023) {
               color = -4970203;
            }

            int limit = 16;
            if (MainCanvas.isLowGraphic()) {
               limit = 8;
            }

            spawnLimit = limit;

            for (int index = 0; index < limit; index++) {
               SpriteState particle;
               (particle = new SpriteState()).x = MathUtil.nextSigned(15);
               particle.y = 10 - MathUtil.nextInt(40);
               // hitPoints is the square's side length, used by draw's fillRect.
               particle.hitPoints = 1 + MathUtil.nextInt(3);
               particle.velocityY = -4;
               particles.add(particle);
            }
            break;
         }
         case 2008: {
            primarySprite = new Animation(105, 5, 5);
            int limit = 16;
            if (MainCanvas.isLowGraphic()) {
               limit = 8;
            }

            for (int index = 0; index < limit; index++) {
               SpriteState particle = new SpriteState();
               int slot = index;
               particle.damage = MathUtil.nextInt(4);
               // Columns are 8 apart. Slot 0 gives -16 + (1 / 2 << 3) = -16, slots 1 and 2 give
               // -8, 3 and 4 give 0, 5 and 6 give 8, and slot 7 gives 16. Slots 8 to 15 repeat
               // this pattern through slot % 8.
               particle.x = -16 + ((slot % 8 + 1) / 2 << 3);
               particle.y = 0;
               // Odd slots start at y -50 with velocityY 3 and even slots start at 0 with -3, so
               // the two move toward each other within the 20-tick lifetime.
               if (slot % 2 == 1) {
                  particle.y = -50;
               }

               particle.tileX = particle.x;
               particle.tileY = particle.y;
               particle.velocityX = 0;
               if (slot % 2 == 1) {
                  particle.velocityY = 3;
               } else {
                  particle.velocityY = -3;
               }

               particle.maxHitPoints = 20;
               // The second eight start at y -25 with tickCount already at half of 20, so they run
               // half a cycle ahead. tileY still holds 0 or -50, so after their first reset they
               // go back to the normal start points.
               if (index >= 8) {
                  particle.y = -25;
                  particle.tickCount = particle.maxHitPoints / 2;
               }

               particles.add(particle);
            }
            break;
         }
         case 2010: {
            primarySprite = new Animation(105, 5, 5);
            secondarySprite = new Animation(110, 5, 5);
            int limit = 16;
            if (MainCanvas.isLowGraphic()) {
               limit = 8;
            }

            for (int index = 0; index < limit; index++) {
               SpriteState particle = new SpriteState();
               int slot = index;
               // slot / 2 is taken first, so slots pair up on columns: 0 and 1 give -16, 2 to 5
               // give -8, 6 to 9 give 0, 10 to 13 give 8, and 14 and 15 give 16.
               particle.x = -16 + ((slot / 2 + 1) / 2 << 3);
               particle.y = 0;
               // hitPoints picks the sprite in draw. Odd slots use secondarySprite, start at y -50
               // and have velocityY 5; even slots use primarySprite, start at 0 and have -5. Both
               // loop every 10 ticks.
               if (slot % 2 == 1) {
                  particle.hitPoints = 1;
                  particle.y = -50;
                  particle.damage = MathUtil.nextInt(secondarySprite.frameCount);
               } else {
                  particle.hitPoints = 0;
                  particle.damage = MathUtil.nextInt(primarySprite.frameCount);
               }

               particle.tileX = particle.x;
               particle.tileY = particle.y;
               particle.velocityX = 0;
               if (slot % 2 == 1) {
                  particle.velocityY = 5;
               } else {
                  particle.velocityY = -5;
               }

               particle.maxHitPoints = 10;
               particles.add(particle);
            }
            break;
         }
         // 2017 steps every 2 counter ticks and is shifted 5 by offsetY. draw adds a blank step to
         // its cycle, and update flips state on that step.
         case 2017:
            frameDivisor = 2;
            offsetY = 5;
            primarySprite = new Animation(180, 32, 63);
            break;
         // 2018, 2019 and 2020 share one sheet; in draw, each shows only during its own third of a
         // 24-tick cycle.
         case 2018:
         case 2019:
         case 2020:
            state = -1;
            frameDivisor = 3;
            primarySprite = new Animation(203, 33, 24);
            break;
         case 2028:
            primarySprite = new Animation(249, 42, 19);
            state = -1;
            break;
         case 2032:
            primarySprite = new Animation(248, 40, 15);
            state = -1;
            break;
         case 2035:
            primarySprite = new Animation(308, 43, 30);
            frameDivisor = 2;
            state = -1;
            break;
         // frameOrder 0, 1, 2, 1 plays the three frames forward and then back, instead of jumping
         // from the last frame to the first.
         case 2042:
            primarySprite = new Animation(250, 57, 57);
            frameDivisor = 4;
            int[] order;
            (order = new int[4])[1] = 1;
            order[2] = 2;
            order[3] = 1;
            frameOrder = order;
            offsetY = 10;
            break;
         // 2053 steps through six separate animations in order 0 to 5. Each gives frame 0 to draw
         // and frame 1 to drawOverlay.
         case 2053:
            sprites = new Animation[]{new Animation(360, 32, 40), new Animation(361, 32, 40), new Animation(362, 32, 40), new Animation(363, 32, 40), new Animation(364, 32, 40), new Animation(365, 32, 40)};
            frameDivisor = 2;
            state = -1;

            int[] data;
            (data = new int[6])[1] = 1;
            data[2] = 2;
            data[3] = 3;
            data[4] = 4;
            data[5] = 5;
            frameOrder = data;
            break;
         case 2054:
            // 2054 loads its two images through TileSheet.loadScaled. secondarySprite must be set
            // before spawnSparks runs, because each spark takes a random start frame from its
            // frame count.
            primarySprite = new Animation(TileSheet.loadScaled("/eff/n2.png"), 66, 15, 55);
            this.secondarySprite = new Animation(TileSheet.loadScaled("/eff/n3.png"), 67, 3, 25);
            this.spawnSparks();
         // 2054 falls through into 2057 and default, which only break.
         case 2057:
         default:
            break;
         case 2059:
            primarySprite = new Animation(401, 46, 21);
            state = -1;
            break;
         // 2067 and 2070 are plain looping animations, drawn in the same branch as 2035.
         case 2067:
            primarySprite = new Animation(425, 5);
            frameDivisor = 3;
            state = -1;
            break;
         case 2070:
            primarySprite = new Animation(424, 3);
            frameDivisor = 3;
            state = -1;
      }
   }

   /**
    * Adds ten sparks scattered around the stored origin. Each has hitPoints 0, so draw paints it
    * with secondarySprite, plus a velocityY of -2 minus nextInt(4), a random start frame and a
    * lifetime from nextRange(12, 20). The positions are absolute because draw's 2054 case does not
    * add its x and y.
    */
   private void spawnSparks() {
      for (int i = 0; i < 10; i++) {
         SpriteState spark;
         (spark = new SpriteState(originX + MathUtil.nextSigned(20), originY - MathUtil.nextInt(30) + 10)).velocityY = -2
                 - MathUtil.nextInt(4);
         spark.hitPoints = 0;
         spark.damage = MathUtil.nextInt(this.secondarySprite.frameCount);
         spark.maxHitPoints = MathUtil.nextRange(12, 20);
         this.particles.add(spark);
      }
   }

   /**
    * Records the current frame time and the lifetime. The expiry check in update reads both, so
    * start must run before the effect is updated. Example: started at 1000 with duration 500,
    * expired becomes true on the first update where the time exceeds 1500.
    */
   public final void start(int duration) {
      startTime = MainCanvas.lastFrameMillis;
      this.duration = duration;
   }

   /**
    * Only 1003 and 2053 depend on the actor: offsetY becomes -height / 2 + 5. Height 40 gives -15,
    * and height 41 also gives -15 by integer division. 1002 resets offsetY to 0, and other ids
    * keep the constructor's value.
    */
   public final void setOffset(Actor actor) {
      switch (effectId) {
         case 1002:
            offsetY = 0;
            break;
         case 1003:
            offsetY = -actor.height / 2 + 5;
            break;
         case 2053:
            offsetY = -actor.height / 2 + 5;
            break;
         default:
      }
   }

   /**
    * Paints the main layer around x, y. Particle ids add each particle's x, y to that point,
    * except 2054: its particles already hold absolute positions, and it records x, y as the origin
    * for the next update's spawns.
    */
   public final void draw(Painter painter, int x, int y) {
      switch (effectId) {
         case 1002:
         case 2008:
            for (int index = 0; index < particles.size(); index++) {
               SpriteState particle = (SpriteState) particles.get(index);
               // damage offsets each particle's start frame and tickCount advances it, wrapped by
               // frameCount. For example, damage 3 and tickCount 4 on 5 frames give frame 2.
               primarySprite.draw(
                       (particle.damage + particle.tickCount) % primarySprite.frameCount, x + particle.x, y + particle.y, 0, 3, painter);
            }
            break;
         case 1003:
            primarySprite.draw(MainCanvas.frameCounter / frameDivisor % primarySprite.frameCount, x, y + offsetY, 0, 3, painter);
            break;
         case 1010:
         case 1011:
         case 1012:
         case 1013:
         case 1014:
            for (int index = 0; index < particles.size(); index++) {
               SpriteState particle = (SpriteState) particles.get(index);
               // The drawAlt frame is damage plus five times hitPoints, so the row that
               // initParticle sets for each id holds five frames; 1012 with damage 2 draws frame
               // 17.
               primarySprite.drawAlt(particle.damage + particle.hitPoints * 5, x + particle.x, y + particle.y, 0, 3, painter);
            }
            break;
         case 1019:
         case 1020:
         case 1021:
         case 1022:
         case 1023:
            painter.setColor(color);

            for (int index = 0; index < particles.size(); index++) {
               SpriteState particle = (SpriteState) particles.get(index);
               painter.fillRect(x + particle.x, y + particle.y, particle.hitPoints, particle.hitPoints);
            }
            break;
         case 2010:
            for (int index = 0; index < particles.size(); index++) {
               SpriteState particle;
               // hitPoints 0 marks the even-slot particles drawn with primarySprite; the odd slots
               // carry 1 and use secondarySprite.
               if ((particle = (SpriteState) particles.get(index)).hitPoints == 0) {
                  primarySprite.draw(
                          (particle.damage + particle.tickCount) % primarySprite.frameCount, x + particle.x, y + particle.y, 0, 3, painter);
               } else {
                  secondarySprite.draw(
                          (particle.damage + particle.tickCount) % secondarySprite.frameCount,
                          x + particle.x,
                          y + particle.y,
                          0,
                          3,
                          painter);
               }
            }
            break;
         case 2017: {
            // one extra slot in the cycle leaves the effect blank for a frame
            int frame;
            // With N frames the counter wraps at N + 1, so the value N means the blank step. For
            // example, N = 4 and frameCounter 9 give 9 / 2 % 5 = 4, and nothing is drawn.
            if ((frame = MainCanvas.frameCounter / frameDivisor % (primarySprite.frameCount + 1))
                    < primarySprite.frameCount) {
               primarySprite.draw(frame, x, y + offsetY, 0, 33, painter);
            }
            break;
         }
         case 2018:
            // The three ids split a 24-tick cycle: 0 to 7 for 2018, 8 to 15 for 2020 and 16 to 23
            // for 2019. Each toggles between its own frame pair (0-1, 2-3 or 4-5) every 3 ticks.
            // Counter 10 shows 2020 with frame 2 + 10 / 3 % 2 = 3.
            if (MainCanvas.frameCounter % 24 < 8) {
               primarySprite.draw(
                       MainCanvas.frameCounter / frameDivisor % 2, x, y + offsetY, 0, 3, painter);
            }
            break;
         case 2019:
            if (MainCanvas.frameCounter % 24 >= 16) {
               primarySprite.draw(
                       4 + MainCanvas.frameCounter / frameDivisor % 2, x, y + offsetY, 0, 3, painter);
            }
            break;
         case 2020:
            if (MainCanvas.frameCounter % 24 >= 8 && MainCanvas.frameCounter % 24 < 16) {
               primarySprite.draw(
                       2 + MainCanvas.frameCounter / frameDivisor % 2, x, y + offsetY, 0, 3, painter);
            }
            break;
         case 2028:
            for (int index = 0; index < particles.size(); index++) {
               SpriteState particle = (SpriteState) particles.get(index);
               if (primarySprite.getSprite() != null) {
                  // Draws only the top 10 rows of the frame row chosen by damage; drawOverlay
                  // draws the next 9 rows. The y offsets of the two calls differ by 9, the lower
                  // strip's height. Nothing is drawn while the sheet has no image.
                  painter.drawRegion(
                          primarySprite.getSprite(),
                          0,
                          particle.damage * primarySprite.frameHeight,
                          primarySprite.frameWidth,
                          10,
                          0,
                          x + particle.x,
                          y + particle.y - 9 + 3,
                          33);
               }
            }
            break;
         case 2032:
            for (int index = 0; index < particles.size(); index++) {
               SpriteState particle = (SpriteState) particles.get(index);
               if (primarySprite.getSprite() != null) {
                  // Same split for 2032: 8 rows here and 7 in drawOverlay, with offsets 7 apart.
                  painter.drawRegion(
                          primarySprite.getSprite(),
                          0,
                          particle.damage * primarySprite.frameHeight,
                          primarySprite.frameWidth,
                          8,
                          0,
                          x + particle.x,
                          y + particle.y - 7 + 3,
                          33);
               }
            }
            break;
         case 2035:
         case 2067:
         case 2070:
            primarySprite.draw(MainCanvas.frameCounter / frameDivisor % primarySprite.frameCount, x, y + offsetY, 0, 3, painter);
            break;
         case 2042: {
            // frameOrder maps steps to frames. Counter 12 gives 12 / 4 % 4 = 3, which maps to
            // frame 1 on the way back.
            int frame = MainCanvas.frameCounter / frameDivisor % frameOrder.length;
            primarySprite.draw(frameOrder[frame], x, y + offsetY, 0, 33, painter);
            break;
         }
         case 2053: {
            int frame = MainCanvas.frameCounter / frameDivisor % frameOrder.length;
            // frameOrder is the identity here, so the step indexes sprites directly. draw and
            // drawOverlay compute the same step from the same counter value and so pick the same
            // animation.
            sprites[frameOrder[frame]].draw(0, x, y + offsetY, 0, 3, painter);
            break;
         }
         case 2054:
            for (int index = 0; index < particles.size(); index++) {
               SpriteState particle;
               // hitPoints 1 is the streak, drawn with primarySprite and advancing one frame every
               // two ticks; hitPoints 0 are sparks from secondarySprite. Coordinates are used as
               // stored, with no x, y added.
               if ((particle = (SpriteState) particles.get(index)).hitPoints == 1) {
                  primarySprite.drawAlt(
                          particle.tickCount / 2 % primarySprite.frameCount,
                          particle.x,
                          particle.y,
                          0,
                          33,
                          painter);
               } else if (particle.hitPoints == 0) {
                  secondarySprite.drawAlt(
                          (particle.damage + particle.tickCount / 2) % secondarySprite.frameCount,
                          particle.x,
                          particle.y,
                          0,
                          3,
                          painter);
               }
            }

            // Stores the draw position so update and spawnSparks place new particles in the same
            // absolute coordinates.
            originX = x;
            originY = y;
            break;
         case 2059:
            for (int index = 0; index < particles.size(); index++) {
               SpriteState particle = (SpriteState) particles.get(index);
               if (primarySprite.getSprite() != null) {
                  // 2059 splits each frame into a top 10 rows here and 11 rows in drawOverlay,
                  // with offsets 11 apart.
                  painter.drawRegion(
                          primarySprite.getSprite(),
                          0,
                          particle.damage * primarySprite.frameHeight,
                          primarySprite.frameWidth,
                          10,
                          0,
                          x + particle.x,
                          y + particle.y - 11 + 5,
                          33);
               }
            }
            break;
         default:
            break;
      }
   }

   /**
    * Paints the second layer for 2028, 2032, 2053 and 2059, and nothing for other ids. For the
    * strip ids it takes the rows below what draw painted, starting at damage * frameHeight plus
    * that part's height. It lines up with draw only when called with the same x, y.
    */
   public final void drawOverlay(Painter painter, int x, int y) {
      switch (effectId) {
         case 2028:
            for (int index = 0; index < particles.size(); index++) {
               SpriteState particle = (SpriteState) particles.get(index);
               if (primarySprite.getSprite() != null) {
                  // Starts 10 rows into the particle's frame, where draw stopped, and takes 9
                  // rows.
                  painter.drawRegion(
                          primarySprite.getSprite(),
                          0,
                          particle.damage * primarySprite.frameHeight + 10,
                          primarySprite.frameWidth,
                          9,
                          0,
                          x + particle.x,
                          y + particle.y + 3,
                          33);
               }
            }
            break;
         case 2032:
            for (int index = 0; index < particles.size(); index++) {
               SpriteState particle = (SpriteState) particles.get(index);
               if (primarySprite.getSprite() != null) {
                  painter.drawRegion(
                          primarySprite.getSprite(),
                          0,
                          particle.damage * primarySprite.frameHeight + 8,
                          primarySprite.frameWidth,
                          7,
                          0,
                          x + particle.x,
                          y + particle.y + 3,
                          33);
               }
            }
            break;
         case 2053:
            // Same step as draw's 2053 case, but frame 1 of the chosen animation.
            int frame = MainCanvas.frameCounter / frameDivisor % frameOrder.length;
            sprites[frameOrder[frame]].draw(1, x, y + offsetY, 0, 3, painter);
            break;
         case 2059:
            for (int index = 0; index < particles.size(); index++) {
               SpriteState particle = (SpriteState) particles.get(index);
               if (primarySprite.getSprite() != null) {
                  painter.drawRegion(
                          primarySprite.getSprite(),
                          0,
                          particle.damage * primarySprite.frameHeight + 10,
                          primarySprite.frameWidth,
                          11,
                          0,
                          x + particle.x,
                          y + particle.y + 5,
                          33);
               }
            }
      }
   }

   /**
    * Advances one tick. Per id, it moves, recycles, ages, spawns or removes particles, then checks
    * the timer set by start for every id.
    */
   public final void update() {
      switch (effectId) {
         case 1002:
         case 2008:
         case 2010:
            // Ids 1002, 2008 and 2010 loop their particles: once tickCount reaches maxHitPoints, a
            // particle returns to its tileX/tileY start with tickCount 0. The case falls into
            // default, which only breaks.
            for (int index = 0; index < particles.size(); index++) {
               SpriteState particle;
               (particle = (SpriteState) particles.get(index)).advance();
               if (particle.tickCount >= particle.maxHitPoints) {
                  particle.tickCount = 0;
                  particle.x = particle.tileX;
                  particle.y = particle.tileY;
               }
            }
         default:
            break;
         case 1010:
         case 1011:
         case 1012:
         case 1013:
         case 1014:
            for (int index = 0; index < particles.size(); index++) {
               SpriteState particle = (SpriteState) particles.get(index);
               SpriteState state = particle;
               particle.x += particle.velocityX;
               state.y += state.velocityY;
               // A particle at y -90 or beyond is dropped if its index is at or past spawnLimit,
               // otherwise re-rolled by initParticle, which keeps its velocity. One starting at y
               // 10 and moving -5 reaches -90 on its 20th update.
               if (state.y <= -90) {
                  if (index >= spawnLimit) {
                     particles.removeAt(index);
                     index--;
                  } else {
                     this.initParticle(state);
                  }
               }
            }
            break;
         case 1019:
         case 1020:
         case 1021:
         case 1022:
         case 1023:
            for (int index = 0; index < particles.size(); index++) {
               SpriteState particle = (SpriteState) particles.get(index);
               SpriteState state = particle;
               particle.x += particle.velocityX;
               state.y += state.velocityY;
               // Same recycling as above, but at -70, and the position and square size are
               // re-rolled inline. y 10 moving -4 per update reaches -70 on the 20th update.
               if (state.y <= -70) {
                  if (index >= spawnLimit) {
                     particles.removeAt(index);
                     index--;
                  } else {
                     state.x = MathUtil.nextSigned(15);
                     state.y = 10 - MathUtil.nextInt(40);
                     state.hitPoints = 1 + MathUtil.nextInt(3);
                  }
               }
            }
            break;
         case 2017:
            // True on each update that lands on the blank step draw leaves empty; state then
            // toggles between -1 and 0.
            if (MainCanvas.frameCounter / frameDivisor % (primarySprite.frameCount + 1)
                    == primarySprite.frameCount) {
               if (state != -1) {
                  state = -1;
               } else {
                  state = 0;
               }
            }
            break;
         case 2028:
         case 2032:
            // frameCount counts updates and drives the spawn schedule below.
            frameCount++;

            for (int index = 0; index < particles.size(); index++) {
               SpriteState particle;
               // Only spawned pieces carry hitPoints 1. Each ages by one per update and is removed
               // at maxHitPoints; index-- keeps the next element, which shifts down into this
               // slot, from being skipped.
               if ((particle = (SpriteState) particles.get(index)).hitPoints == 1) {
                  particle.tickCount++;
                  if (particle.tickCount >= particle.maxHitPoints) {
                     particles.remove(particle);
                     index--;
                  }
               }
            }

            // Every 12 updates, six pieces spawn on the even steps, 6 apart from y 4 to -26, with
            // sheet rows 0, 0, 1, 2, 3, 3 and lifetimes 8 down to 3, so pieces at smaller y vanish
            // sooner. frameCount 14 gives 14 % 12 = 2: a piece at y -2 lasting 7 updates.
            if (frameCount % 12 == 0) {
               SpriteState spawned;
               (spawned = new SpriteState()).y = 4;
               spawned.damage = 0;
               spawned.hitPoints = 1;
               spawned.maxHitPoints = 8;
               particles.add(spawned);
            } else if (frameCount % 12 == 2) {
               SpriteState spawned;
               (spawned = new SpriteState()).y = -2;
               spawned.damage = 0;
               spawned.hitPoints = 1;
               spawned.maxHitPoints = 7;
               particles.add(spawned);
            } else if (frameCount % 12 == 4) {
               SpriteState spawned;
               (spawned = new SpriteState()).y = -8;
               spawned.damage = 1;
               spawned.hitPoints = 1;
               spawned.maxHitPoints = 6;
               particles.add(spawned);
            } else if (frameCount % 12 == 6) {
               SpriteState spawned;
               (spawned = new SpriteState()).y = -14;
               spawned.damage = 2;
               spawned.hitPoints = 1;
               spawned.maxHitPoints = 5;
               particles.add(spawned);
            } else if (frameCount % 12 == 8) {
               SpriteState spawned;
               (spawned = new SpriteState()).y = -20;
               spawned.damage = 3;
               spawned.hitPoints = 1;
               spawned.maxHitPoints = 4;
               particles.add(spawned);
            } else if (frameCount % 12 == 10) {
               SpriteState spawned;
               (spawned = new SpriteState()).y = -26;
               spawned.damage = 3;
               spawned.hitPoints = 1;
               spawned.maxHitPoints = 3;
               particles.add(spawned);
            }
            break;
         case 2054:
            // frameCount counts updates since creation; it launches the streak at 6 and starts
            // moving it at 8.
            frameCount++;
            // Extra sparks every fifth global frame, placed around the origin from the last draw.
            if (MainCanvas.frameCounter % 5 == 0) {
               spawnSparks();
            }

            // The origin moves by driftSpeed each update, 0 until frameCount 8 and -25 after, but
            // draw overwrites it with its own position each time it runs.
            originX += driftSpeed;
            // At update 6 the streak appears at the origin with hitPoints 1 and a lifetime of 10.
            if (frameCount == 6) {
               SpriteState spawned;
               (spawned = new SpriteState(originX, originY)).velocityY = 0;
               spawned.hitPoints = 1;
               spawned.damage = 0;
               spawned.maxHitPoints = 10;
               particles.add(spawned);
            }

            if (frameCount == 8) {
               driftSpeed = -25;
            }

            for (int index = 0; index < particles.size(); index++) {
               SpriteState particle;
               (particle = (SpriteState) particles.get(index)).advance();
               if (particle.hitPoints == 1) {
                  // The streak's velocityY is set to driftSpeed on every update, so it gets -25
                  // from update 8 on.
                  particle.velocityY = driftSpeed;
               }

               // Sparks and the streak are removed once tickCount reaches their lifetime; index--
               // keeps the loop from skipping the element that moves into this slot.
               if (particle.tickCount >= particle.maxHitPoints) {
                  particles.remove(particle);
                  index--;
               }
            }

            // Bursts of four more sparks at updates 2, 5 and 8.
            if (frameCount < 10 && frameCount % 3 == 2) {
               for (int index = 0; index < 4; index++) {
                  SpriteState spark;
                  (spark = new SpriteState(originX + MathUtil.nextSigned(20), originY - MathUtil.nextInt(30) + 10)).velocityY = -2
                          - MathUtil.nextInt(4);
                  spark.hitPoints = 0;
                  spark.damage = MathUtil.nextInt(secondarySprite.frameCount);
                  spark.maxHitPoints = MathUtil.nextRange(12, 20);
                  particles.add(spark);
               }
            }
            break;
         case 2059:
            frameCount++;

            for (int index = 0; index < particles.size(); index++) {
               SpriteState particle;
               if ((particle = (SpriteState) particles.get(index)).hitPoints == 1) {
                  particle.tickCount++;
                  if (particle.tickCount >= particle.maxHitPoints) {
                     particles.remove(particle);
                     index--;
                  }
               }
            }

            // Same schedule, rows and lifetimes as 2028 and 2032, but every piece starts at y 4.
            if (frameCount % 12 == 0) {
               SpriteState spawned;
               (spawned = new SpriteState()).y = 4;
               spawned.damage = 0;
               spawned.hitPoints = 1;
               spawned.maxHitPoints = 8;
               particles.add(spawned);
            } else if (frameCount % 12 == 2) {
               SpriteState spawned;
               (spawned = new SpriteState()).y = 4;
               spawned.damage = 0;
               spawned.hitPoints = 1;
               spawned.maxHitPoints = 7;
               particles.add(spawned);
            } else if (frameCount % 12 == 4) {
               SpriteState spawned;
               (spawned = new SpriteState()).y = 4;
               spawned.damage = 1;
               spawned.hitPoints = 1;
               spawned.maxHitPoints = 6;
               particles.add(spawned);
            } else if (frameCount % 12 == 6) {
               SpriteState spawned;
               (spawned = new SpriteState()).y = 4;
               spawned.damage = 2;
               spawned.hitPoints = 1;
               spawned.maxHitPoints = 5;
               particles.add(spawned);
            } else if (frameCount % 12 == 8) {
               SpriteState spawned;
               (spawned = new SpriteState()).y = 4;
               spawned.damage = 3;
               spawned.hitPoints = 1;
               spawned.maxHitPoints = 4;
               particles.add(spawned);
            } else if (frameCount % 12 == 10) {
               SpriteState spawned;
               (spawned = new SpriteState()).y = 4;
               spawned.damage = 3;
               spawned.hitPoints = 1;
               spawned.maxHitPoints = 3;
               particles.add(spawned);
            }
      }

      // Runs for every id after the per-id work. The test is strictly greater, so an effect with
      // duration 500 started at 1000 is still live at 1500.
      if (MainCanvas.lastFrameMillis - startTime > duration) {
         expired = true;
      }
   }

   /**
    * Re-rolls a 1010 to 1014 particle's start frame, position and sprite row, and returns the same
    * object; its velocity is left as it was.
    */
   private SpriteState initParticle(SpriteState particle) {
      particle.damage = MathUtil.nextInt(5);
      particle.x = MathUtil.nextSigned(15);
      particle.y = 10 - MathUtil.nextInt(40);
      // Rows do not follow id order: 1012 takes row 3 and 1013 row 2, so draw's damage + hitPoints
      // * 5 gives frames from 15 for 1012 and from 10 for 1013.
      if (effectId == 1010) {
         particle.hitPoints = 0;
      } else if (effectId == 1011) {
         particle.hitPoints = 1;
      } else if (effectId == 1012) {
         particle.hitPoints = 3;
      } else if (effectId == 1013) {
         particle.hitPoints = 2;
      } else if (effectId == 1014) {
         particle.hitPoints = 4;
      }

      return particle;
   }
}
