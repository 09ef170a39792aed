/*
 * Sets up a monster that takes an animation table from an icon definition, updates its movement,
 * effects and particles each tick, and draws one frame at a time from a vertical sprite sheet.
 * applyDefinition copies stats and picks frameCount, frameTable, shadow and offsets from the
 * definition's rarity. Until it sets initialized, drawWidgets draws only a placeholder. reset runs
 * the per-tick behaviour and fills the effects list that drawWidgets renders. drawFrame cuts
 * frames using a width and height measured on the first draw. The static frame tables are shared
 * by every instance and built when the class loads.
 */
package game24;

public final class Monster2 extends Mob {
   /**
    * Set only for tier 12; while true, drawWidgets forces hoverOffset to 30, and drawFrame
    * subtracts that from the drawn y.
    */
   private boolean hitStunned = false;
   /**
    * 0 means no extra effects, 1 means effect 116 alternating between two variants every 15 ticks,
    * and 2 means effect 117 spawned at random; set in applyDefinition and used in reset.
    */
   private byte specialMode = 0;
   /**
    * Game.tick at which animIndex last advanced; together they animate the minimap item icon drawn
    * above a tier 19 monster with rosterSlide 58.
    */
   private int lastActionTick = 0;
   private int animIndex = 0;
   /**
    * Each table has five rows indexed by state, and each entry is the sheet frame index shown at
    * that frameTick, so a value repeated n times holds that frame for n ticks. For each tier, the
    * highest index in its table is frameCount minus one.
    */
   public static int[][] type0Frames;
   public static int[][] type1Frames;
   private static int[][] type2Frames;
   public static int[][] type3Frames;
   public static int[][] type4Frames;
   private static int[][] type5Frames;
   private static int[][] type6Frames;
   private static int[][] type8Frames;
   private static int[][] type9Frames;
   private static int[][] type10Frames;
   private static int[][] type11Frames;
   private static int[][] type14Frames;
   public static int[][] type15Frames;
   private static int[][] type16Frames;
   private static int[][] type17Frames;
   private static int[][] type18Frames;
   public static int[][] type19Frames;
   private static int[][] type20Frames;
   public static int[][] type21Frames;
   public static int[][] idleFrames;

   static {
      // Runs once when the class loads, so the tables exist before any constructor or
      // applyDefinition reads them.
      Static.regClass(39);
      initRegistry();
   }

   /**
    * Arrays made with new int[n] start as zeros, so only non-zero entries are assigned;
    * type3Frames row 0 becomes {0,0,0,0,1,1}: frame 0 for four ticks, then frame 1 for two.
    */
   public static void initTables9() {
      type3Frames = new int[][]{new int[6], new int[6], new int[8], new int[10], new int[6]};
      type3Frames[0][4] = 1;
      type3Frames[0][5] = 1;
      type3Frames[1][0] = 1;
      type3Frames[1][1] = 1;
      type3Frames[1][4] = 2;
      type3Frames[1][5] = 2;
      type3Frames[2] = new int[]{3, 3, 3, 3, 2, 2, 2, 2};
      type3Frames[3] = new int[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
      type3Frames[4] = new int[]{4, 4, 4, 4, 4, 4};
      type1Frames = new int[][]{new int[8], new int[6], new int[8], new int[10], new int[6]};
      type1Frames[0][5] = 1;
      type1Frames[0][6] = 1;
      type1Frames[0][7] = 1;
      type1Frames[1] = new int[]{2, 2, 3, 3, 4, 4};
      type1Frames[2] = new int[]{5, 5, 5, 5, 4, 4, 4, 4};
      type1Frames[3] = new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
      type1Frames[4] = new int[]{6, 6, 6, 6, 6, 6};
      type0Frames = new int[][]{new int[10], new int[6], new int[8], new int[10], new int[6]};
      type0Frames[0][7] = 1;
      type0Frames[0][8] = 1;
      type0Frames[0][9] = 1;
      type0Frames[1] = new int[]{1, 1, 1, 2, 2, 2};
      type0Frames[2] = new int[]{3, 3, 3, 3, 2, 2, 2, 2};
      type0Frames[3] = new int[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
      type0Frames[4] = new int[]{4, 4, 4, 4, 4, 4};
      type2Frames = new int[][]{new int[8], new int[8], new int[8], new int[10], new int[10]};
      type2Frames[0][5] = 1;
      type2Frames[0][6] = 1;
      type2Frames[0][7] = 1;
      type2Frames[1] = new int[]{2, 2, 3, 3, 4, 4, 5, 5};
      type2Frames[2] = new int[]{6, 6, 6, 6, 5, 5, 5, 5};
      type2Frames[3] = new int[]{7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
      type2Frames[4] = new int[]{7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
      type21Frames = new int[][]{new int[12], new int[14], new int[8], new int[10], new int[10]};
      type21Frames[0][7] = 1;
      type21Frames[0][8] = 1;
      type21Frames[0][9] = 1;
      type21Frames[0][10] = 1;
      type21Frames[0][11] = 1;
      type21Frames[1] = new int[]{2, 2, 2, 2, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5};
      type21Frames[2] = new int[]{6, 6, 6, 6, 5, 5, 5, 5};
      type21Frames[3] = new int[]{7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
      type21Frames[4] = new int[]{7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
      type4Frames = new int[][]{new int[10], new int[12], new int[8], new int[10], new int[10]};
      type4Frames[0][7] = 1;
      type4Frames[0][8] = 1;
      type4Frames[0][9] = 1;
      type4Frames[1] = new int[]{2, 2, 2, 3, 3, 3, 4, 4, 4, 1, 1, 1};
      type4Frames[2] = new int[]{5, 5, 5, 5, 4, 4, 4, 4};
      type4Frames[3] = new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
      type4Frames[4] = new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
      type5Frames = new int[][]{new int[10], new int[8], new int[8], new int[10], new int[6]};
      type5Frames[0][7] = 1;
      type5Frames[0][8] = 1;
      type5Frames[0][9] = 1;
      type5Frames[1] = new int[]{3, 3, 3, 3, 2, 2, 2, 2};
      type5Frames[2] = new int[]{3, 3, 3, 3, 4, 4, 4, 4};
      type5Frames[3] = new int[]{5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
      type5Frames[4] = new int[]{5, 5, 5, 5, 5, 5};
      type6Frames = new int[][]{new int[6], new int[6], new int[8], new int[10], new int[6]};
      type6Frames[0][4] = 1;
      type6Frames[0][5] = 1;
      type6Frames[1] = new int[]{3, 3, 2, 2, 1, 1};
      type6Frames[2] = new int[]{3, 3, 3, 3, 4, 4, 4, 4};
      type6Frames[3] = new int[]{5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
      type6Frames[4] = new int[]{5, 5, 5, 5, 5, 5};
      type9Frames = new int[][]{new int[12], new int[6], new int[7], new int[10], new int[6]};
      type9Frames[0][8] = 1;
      type9Frames[0][9] = 1;
      type9Frames[0][10] = 1;
      type9Frames[0][11] = 1;
      type9Frames[1][4] = 1;
      type9Frames[1][5] = 1;
      type9Frames[2] = new int[]{2, 2, 2, 3, 3, 3, 3};
      type9Frames[3] = new int[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
      type9Frames[4] = new int[]{4, 4, 4, 4, 4, 4};
      // Rows 0 to 2 stay all zeros, so tier 8 shows frame 0 in those states and frame 1 in states
      // 3 and 4.
      type8Frames = new int[][]{new int[6], new int[6], new int[6], new int[6], new int[6]};
      type8Frames[3] = new int[]{1, 1, 1, 1, 1, 1};
      type8Frames[4] = new int[]{1, 1, 1, 1, 1, 1};
      type10Frames = new int[][]{new int[6], new int[6], new int[6], new int[10], new int[10]};
      type10Frames[1][4] = 1;
      type10Frames[1][5] = 1;
      type10Frames[2] = new int[]{1, 1, 1, 2, 2, 2};
      type10Frames[3] = new int[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
      type10Frames[4] = new int[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
      type11Frames = new int[][]{new int[8], new int[8], new int[8], new int[10], new int[6]};
      type11Frames[0][5] = 1;
      type11Frames[0][6] = 1;
      type11Frames[0][7] = 1;
      type11Frames[1] = new int[]{2, 2, 3, 3, 4, 4, 3, 3};
      type11Frames[2] = new int[]{5, 5, 5, 5, 4, 4, 4, 4};
      type11Frames[3] = new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
      type11Frames[4] = new int[]{6, 6, 6, 6, 6, 6};
      // All five rows share one 16-tick pattern (frame 0 four times, then 1, 2, 3, 2, 1), so the
      // animation does not change with state.
      type14Frames = new int[][]{new int[16], new int[16], new int[16], new int[16], new int[16]};
      type14Frames[0][4] = 1;
      type14Frames[0][5] = 1;
      type14Frames[0][6] = 1;
      type14Frames[0][7] = 1;
      type14Frames[0][8] = 2;
      type14Frames[0][9] = 2;
      type14Frames[0][10] = 3;
      type14Frames[0][11] = 3;
      type14Frames[0][12] = 2;
      type14Frames[0][13] = 2;
      type14Frames[0][14] = 1;
      type14Frames[0][15] = 1;
      type14Frames[1][4] = 1;
      type14Frames[1][5] = 1;
      type14Frames[1][6] = 1;
      type14Frames[1][7] = 1;
      type14Frames[1][8] = 2;
      type14Frames[1][9] = 2;
      type14Frames[1][10] = 3;
      type14Frames[1][11] = 3;
      type14Frames[1][12] = 2;
      type14Frames[1][13] = 2;
      type14Frames[1][14] = 1;
      type14Frames[1][15] = 1;
      type14Frames[2][4] = 1;
      type14Frames[2][5] = 1;
      type14Frames[2][6] = 1;
      type14Frames[2][7] = 1;
      type14Frames[2][8] = 2;
      type14Frames[2][9] = 2;
      type14Frames[2][10] = 3;
      type14Frames[2][11] = 3;
      type14Frames[2][12] = 2;
      type14Frames[2][13] = 2;
      type14Frames[2][14] = 1;
      type14Frames[2][15] = 1;
      type14Frames[3][4] = 1;
      type14Frames[3][5] = 1;
      type14Frames[3][6] = 1;
      type14Frames[3][7] = 1;
      type14Frames[3][8] = 2;
      type14Frames[3][9] = 2;
      type14Frames[3][10] = 3;
      type14Frames[3][11] = 3;
      type14Frames[3][12] = 2;
      type14Frames[3][13] = 2;
      type14Frames[3][14] = 1;
      type14Frames[3][15] = 1;
      type14Frames[4][4] = 1;
      type14Frames[4][5] = 1;
      type14Frames[4][6] = 1;
      type14Frames[4][7] = 1;
      type14Frames[4][8] = 2;
      type14Frames[4][9] = 2;
      type14Frames[4][10] = 3;
      type14Frames[4][11] = 3;
      type14Frames[4][12] = 2;
      type14Frames[4][13] = 2;
      type14Frames[4][14] = 1;
      type14Frames[4][15] = 1;
      type15Frames = new int[][]{new int[8], new int[12], new int[10], new int[9], new int[9]};
      type15Frames[0][5] = 1;
      type15Frames[0][6] = 1;
      type15Frames[0][7] = 1;
      type15Frames[1] = new int[]{1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2};
      type15Frames[2] = new int[]{4, 4, 5, 5, 5, 6, 6, 7, 7, 7};
      type15Frames[3] = new int[]{8, 8, 8, 8, 8, 8, 8, 8, 8};
      type15Frames[4] = new int[]{8, 8, 8, 8, 8, 8, 8, 8, 8};
      type16Frames = new int[][]{new int[8], new int[12], new int[8], new int[8], new int[8]};
      type16Frames[1] = new int[]{1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2};
      type16Frames[2] = new int[]{3, 3, 3, 4, 4, 4, 4, 4};
      type16Frames[3] = new int[]{5, 5, 5, 5, 5, 5, 5, 5};
      type16Frames[4] = new int[]{5, 5, 5, 5, 5, 5, 5, 5};
      type17Frames = new int[][]{new int[8], new int[10], new int[10], new int[10], new int[10]};
      type17Frames[0][4] = 2;
      type17Frames[0][5] = 2;
      type17Frames[0][6] = 2;
      type17Frames[0][7] = 2;
      type17Frames[1] = new int[]{1, 1, 1, 2, 2, 3, 3, 3, 2, 2};
      type17Frames[2] = new int[]{1, 1, 1, 2, 2, 3, 3, 3, 2, 2};
      type17Frames[3] = new int[]{1, 1, 1, 2, 2, 3, 3, 3, 2, 2};
      type17Frames[4] = new int[]{1, 1, 1, 2, 2, 3, 3, 3, 2, 2};
      type18Frames = new int[][]{new int[8], new int[8], new int[8], new int[8], new int[8]};
      type18Frames[0][4] = 1;
      type18Frames[0][5] = 1;
      type18Frames[0][6] = 1;
      type18Frames[0][7] = 1;
      type18Frames[1] = new int[]{1, 1, 2, 2, 1, 1, 3, 3};
      type18Frames[2] = new int[]{1, 1, 2, 2, 1, 1, 3, 3};
      type18Frames[3] = new int[]{1, 1, 2, 2, 1, 1, 3, 3};
      type18Frames[4] = new int[]{1, 1, 2, 2, 1, 1, 3, 3};
      type19Frames = new int[][]{new int[4], new int[4], new int[4], new int[4], new int[4]};
      type19Frames[4] = new int[]{1, 1, 1, 1};
      // Every entry stays 0, which matches tier 20's frameCount of 1.
      type20Frames = new int[][]{new int[4], new int[4], new int[4], new int[4], new int[4]};
      idleFrames = new int[][]{{1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}};
   }

   /**
    * Calling this again replaces every table with new arrays, which restores them after clears.
    */
   public static void initRegistry() {
      IntegerRegistry.register(48);
      initTables9();
   }

   public Monster2(short id, int x, int y, IconDefinition definition) {
      super(id, x, y);
      this.game = Game.gameState;
      this.kind = 1;
      this.spawnTicks = 6;
      this.targetId = definition.itemId;
      this.speciesId = id;
      this.homeX = x;
      this.homeY = y;
      this.posX = x;
      this.posY = y;
      this.variantIndex = 0;
      // A negative size means the frame size is not yet measured; drawFrame fills in both values
      // on the first draw.
      this.height = -1;
      this.width = -1;
      this.maxHealth = 5;
      this.labelOffset = 0;
      // In path mode 4 the body is 3 by 3 and the label offset is -12; otherwise the body is 4 by
      // 4.
      if (TileMap.pathMode == 4) {
         this.setSize(3, 3);
         this.labelOffset = -12;
      } else {
         this.setSize(4, 4);
      }

      this.aggroRange = 60;
      // chaseTime also shifts the 30-tick phase of specialMode 1 effects in reset, so monsters
      // with different values do not fire together.
      this.chaseTime = MathUtil.randomRange(100, 150);
      this.wanderChance = 80;
      this.respawnDelay = 2000;
      this.attackRange = 30;
      // Without a loaded definition, applyDefinition must be called later before the real sprite
      // can be drawn.
      if (definition.loaded) {
         this.applyDefinition(definition);
      }

      this.initialize();
   }

   public final void drawWidgets(Painter painter) {
      if (!this.initialized) {
         painter.drawImage(InterfaceDrawer.sprite46, this.posX, this.posY, 33);
      } else {
         // A state with no row falls back to row 0. State 4 is exempt because every table built
         // here has five rows.
         int row = this.state;
         if (this.state > this.frameTable.length - 1 && this.state != 4) {
            row = 0;
         }

         // frameTick can run past a shorter row after a state change, so it wraps to 0 instead of
         // indexing out of bounds.
         if (this.frameTick > this.frameTable[row].length - 1) {
            this.frameTick = 0;
         }

         SpriteFrame frame;
         // A tier 19 monster in state 4 draws its shadow and frame here, ahead of the hidden
         // check. Its hoverOffset is then reset to 0 every draw.
         if (this.tier == 19) {
            if (this.state == 4) {
               if (this.shadowType >= 0) {
                  this.drawShadow(painter, this.posX, this.offsetY, this.shadowType);
               }

               if ((frame = Sprites.getFrame(this.rosterSlide, Sprites.sheetIndex, (short)1000)) != null && frame.image != null) {
                  this.drawFrame(painter, frame, row);
               }
            }

            this.hoverOffset = 0;
         }

         if (!this.hidden) {
            this.drawWithOffset(painter, -4);
            // tickCount / 2 selects trail frames 0 to 2, because reset removes a particle once
            // tickCount / 2 exceeds 2. spriteWidth holds the value reset chose from the variant.
            if (TileMap.pathMode == 4 && !Game.paused) {
               for(int i = 0; i < this.effects.size(); ++i) {
                  Particle2 particle = (Particle2)this.effects.get(i);
                  Vehicle.spriteSheetC.drawFrame(particle.tickCount / 2, particle.posX, particle.posY, particle.spriteWidth, 3, painter);
               }
            }

            frame = Sprites.getFrame(this.rosterSlide, Sprites.sheetIndex, (short)1000);
            // This overrides the hover reset above and lifts the frame 30 pixels.
            if (this.hitStunned) {
               this.hoverOffset = 30;
            }

            if (this.shadowType >= 0) {
               this.drawShadow(painter, this.posX, this.offsetY, this.shadowType);
            }

            SpriteFrame icon;
            if (frame.image != null) {
               this.drawFrame(painter, frame, row);
               // Only tier 19 with rosterSlide 58 shows the icon of the item in
               // GameScene.minimapData, 30 pixels above its position.
               if (this.tier == 19 && this.rosterSlide == 58 && GameScene.minimapData != null && (icon = Item2.getSmallIcon(GameScene.minimapData.itemId)) != null && icon.image != null) {
                  // A ratio of -1 means the icon is not yet measured, so refreshSizeAndRatio fills
                  // it in before use.
                  if (icon.ratio == -1) {
                     icon.refreshSizeAndRatio();
                  }

                  // ratio is the number of square frames stacked in the icon image; a ratio of 1
                  // or less is drawn as a still image.
                  if (icon.ratio <= 1) {
                     painter.drawImage(icon.image, this.posX, this.posY - 30, 3);
                  } else {
                     int delay;
                     // The last frame is held for more than 15 ticks and every other frame for
                     // more than 3. With ratio 4, frames 0, 1 and 2 advance after 4 ticks each,
                     // and frame 3 stays for 16 ticks before wrapping to 0.
                     if (this.animIndex >= icon.ratio - 1) {
                        delay = 15;
                     } else {
                        delay = 3;
                     }

                     // Using the absolute difference keeps the animation advancing even if
                     // Game.tick drops below lastActionTick.
                     if (MathUtil.abs(Game.tick - this.lastActionTick) > delay) {
                        ++this.animIndex;
                        if (this.animIndex >= icon.ratio) {
                           this.animIndex = 0;
                        }

                        this.lastActionTick = Game.tick;
                     }

                     // The source cell is width by width at y = animIndex * width; a 16-pixel icon
                     // on frame 2 reads from y = 32.
                     painter.drawRegion(icon.image, 0, this.animIndex * icon.width, icon.width, icon.width, 0, this.posX, this.posY - 30, 3);
                  }
               }
            }

            this.drawInfo(painter);
         }
      }
   }

   private void drawFrame(Painter painter, SpriteFrame frame, int row) {
      // Measured once from the sheet: height is the scaled sheet height divided by frameCount, so
      // a 160-pixel sheet with frameCount 5 gives 32-pixel frames. frameCount must therefore be
      // final before the first draw.
      if (this.width < 0) {
         this.height = LoadedImage.scaledHeight(frame.image.image) / this.frameCount;
         this.width = LoadedImage.scaledWidth(frame.image.image);
      }

      // With 32-pixel frames, frameIndex 3 starts at source y 96.
      int frameIndex = this.frameTable[row][this.frameTick];
      // Variant 2 uses transform 2, the same value reset gives to trail particles. Tier 19 always
      // uses 0.
      int transform = this.variantIndex == 2 ? 2 : 0;
      if (this.isSpecialType()) {
         transform = 0;
      }

      // while dying, the sprite blinks during the last frames
      if (this.state != 4 || this.deadTicks < this.deathDuration - 6 || this.deadTicks % 2 == 0 || this.isSpecialType()) {
         // With deathDuration 30, deadTicks 0 to 23 always draw, while 24 to 29 draw only on 24,
         // 26 and 28. Tier 19 never blinks.
         painter.drawRegion(frame.image, 0, frameIndex * this.height, this.width, this.height, transform, this.posX, this.posY - this.hoverOffset - this.knockbackTimer, 33);
      }

   }

   /**
    * A per-tick update despite its name: after super.reset it advances animation, timers, death
    * and knockback, then moves the monster, ages and spawns particles, and calls checkAggro last,
    * after all position changes.
    */
   public final void reset() {
      super.reset();
      this.updateAnimation();
      this.updateTimers();
      this.updateDeath();
      this.updateKnockback();
      this.setPaused(false);
      // A monster in state 4 spawns no effects and does not move, but the home leash, direction
      // and particle steps below still run.
      if (this.state != 4) {
         if (this.specialMode > 0) {
            if (this.specialMode == 1) {
               // Adding chaseTime offsets the 30-tick cycle for each monster. With chaseTime 120,
               // tick 30 gives 150 % 30 = 0 and spawns variant 0, and tick 45 gives 15 and spawns
               // variant 1.
               if ((Game.tick + this.chaseTime) % 30 == 0) {
                  GameScene.addEffectSimple((short)116, 0, this.posX, this.posY - this.height / 2, (byte)this.variantIndex, this);
               }

               if ((Game.tick + this.chaseTime) % 30 == 15) {
                  GameScene.addEffectSimple((short)116, 1, this.posX, this.posY - this.height / 2, (byte)this.variantIndex, this);
               }
            } else if (this.specialMode == 2 && (this.state == 1 || MathUtil.randomBelow(4) == 0) && MathUtil.randomBelow(2) == 0) {
               // The spawn chance is 1/2 per tick in state 1 and 1/8 otherwise, at an x shifted by
               // randomNonZero(10).
               GameScene.addEffectSimple((short)117, 0, this.posX + MathUtil.randomNonZero(10), this.posY, (byte)this.variantIndex, this);
            }
         }

         // In states 2 and 3 the monster does not move at all.
         if (this.state != 3 && this.state != 2) {
            // A stunned monster keeps zero velocity until stunTicks counts down to 0.
            if (this.stunTicks > 0) {
               --this.stunTicks;
               this.velocityX = 0;
               this.velocityY = 0;
            } else if (this.tier != 9 && this.tier != 8 && this.tier != 14 && this.tier != 20) {
               // With a pending task the monster wanders while pathTicks remain and then follows
               // the path; with no task it moves toward its target.
               if (this.hasPendingTask) {
                  if (this.pathTicks > 0) {
                     this.wander();
                  } else {
                     this.followPath();
                  }
               } else {
                  this.moveTowardTarget3();
               }
            } else {
               // Tiers 8, 9, 14 and 20 move only toward a set destination. They jump home only
               // when neither they nor their home point are in view, so the jump is never seen.
               if (this.destination != null) {
                  this.moveTo(this.destination.destX, this.destination.destY);
               }

               if (!Character.isVisibleInView(this) && !Character.isOnScreen(this.homeX, this.homeY, this.width, this.height)) {
                  this.posX = this.homeX;
                  this.posY = this.homeY;
               }
            }
         }
      }

      // The leash runs in every state: tier 19 is pinned to its home point, tiers 8, 9, 14 and 20
      // are pulled home once more than 50 from it, and other tiers are not leashed.
      if (this.tier != 9 && this.tier != 8 && this.tier != 14 && this.tier != 20) {
         if (this.tier == 19 && Character.distance(this.posX, this.posY, this.homeX, this.homeY) != 0) {
            this.posX = this.homeX;
            this.posY = this.homeY;
         }
      } else if (Character.distance(this.posX, this.posY, this.homeX, this.homeY) > 50) {
         this.posX = this.homeX;
         this.posY = this.homeY;
      }

      // Direction comes from whether the next position is walkable, so this step must come after
      // the velocity changes above.
      this.setDirection(Game.map.getWalkable(this.posX + this.velocityX, this.posY + this.velocityY));

      // Each particle ages one tick and is removed once tickCount / 2 passes 2, that is at
      // tickCount 6. The --i step keeps the loop from skipping the element that shifts into the
      // removed slot.
      for(int i = 0; i < this.effects.size(); ++i) {
         Particle2 particle;
         ++(particle = (Particle2)this.effects.get(i)).tickCount;
         if (particle.tickCount / 2 > 2) {
            this.effects.remove(particle);
            --i;
         }
      }

      Particle2 trail;
      // In path mode 4 and state 1, a trail particle is added at the next position every third
      // frameTick.
      if (TileMap.pathMode == 4 && !Game.paused && this.state == 1 && this.frameTick % 3 == 0) {
         (trail = new Particle2(this.posX + this.velocityX, this.posY + this.velocityY)).spriteWidth = this.variantIndex == 2 ? 2 : 0;
         this.effects.add(trail);
      }

      this.checkAggro();
   }

   /**
    * Per-item settings are applied first, and the rarity switch can override them. For example,
    * targetId 114 sets offsetY -2 and shadowType 0, but rarity 15 then changes them to -1 and 1.
    */
   public final void applyDefinition(IconDefinition definition) {
      this.tier = definition.rarity;
      this.rosterSlide = definition.bonus;
      this.name = definition.title;
      this.price = definition.price;
      this.category = definition.category;
      this.level = definition.level;
      this.weight = definition.weight;
      // Item 75 is checked through the definition's itemId and the rest through targetId, which
      // the constructor copies from that same field.
      if (definition.itemId == 75) {
         this.shadowType = 2;
         this.offsetY = -12;
         this.labelOffset = -4;
      } else if (this.targetId >= 115 && this.targetId <= 119 || this.targetId >= 128 && this.targetId <= 131 || this.targetId >= 168 && this.targetId <= 170 || this.targetId == 172) {
         this.effectMode = 1;
      } else if (this.targetId == 121) {
         this.effectMode = 2;
      } else if (this.targetId == 114) {
         this.offsetY = -2;
         this.shadowType = 0;
      }

      // Rarities 7 and 13, like any value without a case, leave frameCount and frameTable
      // unchanged.
      switch(definition.rarity) {
      case 0:
         this.frameCount = 5;
         this.frameTable = type0Frames;
         break;
      case 1:
         this.frameCount = 7;
         this.frameTable = type1Frames;
         break;
      case 2:
         this.frameCount = 8;
         this.frameTable = type2Frames;
         break;
      case 3:
         this.frameCount = 5;
         this.frameTable = type3Frames;
         break;
      case 4:
         this.frameCount = 7;
         this.frameTable = type4Frames;
         // Tier 4 with rosterSlide 35 is the only case that sets specialMode 1.
         if (this.rosterSlide == 35) {
            this.shadowType = 2;
            this.offsetY = -5;
            this.specialMode = (byte)1;
         }
         break;
      case 5:
         this.frameCount = 6;
         this.frameTable = type5Frames;
         break;
      case 6:
         this.frameCount = 6;
         this.frameTable = type6Frames;
         break;
      case 8:
         this.frameCount = 2;
         this.frameTable = type8Frames;
         break;
      case 9:
         this.frameCount = 5;
         this.frameTable = type9Frames;
         break;
      case 10:
         this.frameCount = 4;
         this.frameTable = type10Frames;
         break;
      case 11:
         this.frameCount = 7;
         this.frameTable = type11Frames;
         break;
      case 12:
         this.frameCount = 6;
         this.frameTable = type5Frames;
         // Tier 12 reuses tier 5's table and frame count, but hitStunned makes it draw 30 pixels
         // higher.
         this.hitStunned = true;
         this.shadowType = 0;
         break;
      case 14:
         this.frameCount = 4;
         this.frameTable = type14Frames;
         this.shadowType = 2;
         this.offsetY = -12;
         this.labelOffset = -4;
         // rosterSlide 34 restores a label offset of 0 and sets specialMode 2.
         if (this.rosterSlide == 34) {
            this.labelOffset = 0;
            this.shadowType = 2;
            this.offsetY = -5;
            this.specialMode = (byte)2;
         } else if (this.rosterSlide == 59) {
            this.shadowType = 1;
            this.offsetY = -1;
         }
         break;
      case 15:
         this.frameCount = 9;
         this.frameTable = type15Frames;
         this.offsetY = -1;
         this.shadowType = 1;
         break;
      case 16:
         this.frameCount = 6;
         this.frameTable = type16Frames;
         this.shadowType = 3;
         this.labelOffset = -5;
         break;
      case 17:
         this.frameCount = 4;
         this.frameTable = type17Frames;
         this.shadowType = 0;
         this.offsetY = -1;
         if (this.targetId == 98) {
            this.specialMode = (byte)2;
         }
         break;
      case 18:
         this.frameCount = 4;
         this.frameTable = type18Frames;
         this.shadowType = 0;
         this.offsetY = -1;
         if (this.targetId == 121) {
            this.offsetY = -6;
            this.shadowType = 2;
         }
         break;
      case 19:
         this.frameCount = 2;
         this.frameTable = type19Frames;
         this.shadowType = 0;
         this.offsetY = -1;
         if (this.rosterSlide == 58) {
            this.shadowType = 2;
            this.offsetY = -3;
         }
         break;
      case 20:
         this.frameCount = 1;
         this.frameTable = type20Frames;
         this.shadowType = 2;
         this.offsetY = -12;
         this.labelOffset = -4;
         break;
      case 21:
         // Tier 21 takes its table from Critter. rosterSlide 55 and 56 use seven frames with
         // Critter.diveFrames as avatarFrame, and 56 also uses shadowType 0.
         this.setSize(6, 6);
         this.frameTable = Critter.dieTimings;
         this.avatarFrame = Critter.dieTimings[0];
         this.shadowType = 1;
         if (this.rosterSlide != 55 && this.rosterSlide != 56) {
            this.frameCount = 5;
            this.offsetY = -2;
         } else {
            this.frameCount = 7;
            this.avatarFrame = Critter.diveFrames;
            if (this.rosterSlide == 56) {
               this.shadowType = 0;
            }
         }
      }

      // Set last, so drawWidgets leaves the placeholder only once frameTable and frameCount are in
      // place.
      this.initialized = true;
      (new StringBuffer("monster ")).append(this.name).append(" nFrame ").append(this.frameCount).append(" type ").append(this.tier);
   }

   /**
    * Only tier 19 counts as special: it is never mirrored and never blinks while dying.
    */
   public final boolean isSpecialType() {
      if (this.tier == 19) {
         return true;
      }
      return false;
   }

   public static void clears() {
      // An instance keeps the array it already references, but a later applyDefinition would
      // assign null unless initTables9 runs again first.
      type0Frames = type1Frames = type2Frames = type21Frames = type3Frames = type4Frames = type5Frames = type6Frames = type8Frames = type9Frames = type10Frames = type11Frames = type14Frames = type15Frames = type16Frames = type17Frames = type18Frames = type19Frames = type20Frames = idleFrames = null;
   }
}
