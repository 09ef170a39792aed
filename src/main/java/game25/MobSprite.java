/*
 * Animates and moves a sprite that follows another mob, found by spawn id. init picks frame tables
 * and sheet layout from the variant. onTick re-finds a missing target, applies velocity and picks
 * new destinations near the target, and draw slices the current frame out of a vertically stacked
 * sheet. In game mode 4 the sprite instead sits beside the target's anchor and draws no shadow or
 * label. Every instance shares the static frame tables, which the static initializer builds.
 */
package game25;

public final class MobSprite extends Creature {
   public static int[][] walkFrames;
   private static int[][] attackFrames;
   private static int[][] mageFrames;
   private static int[][] rangeFrames;
   public static int[][] deathFrames2;
   private static int[] idleFrames;
   public static int[] frameIndices;

   static {
      Static.regClass(45);
      cinitclone();
   }

   /**
    * spawnId is set first because init looks up the target by it.
    */
   public MobSprite(short kindId, short spawnId, short imageId, byte variant) {
      this.spawnId = spawnId;
      this.init(kindId, imageId, variant);
   }

   /**
    * The image size fields are set to -1 so that draw measures the sheet again. frameCount is how
    * many frames the sheet stacks vertically, and the variant case below sets it.
    */
   public final void init(short kindId, short imageId, byte variant) {
      this.kind22 = kindId;
      this.variant = variant;
      this.imageId = imageId;
      this.frameHeight = -1;
      this.imageWidth = -1;
      this.nameStyle = 5;
      // This offset is used only by attachToTarget just below. It is then cleared and restored
      // only by the mage and ranged cases, so the attach must happen before that reset.
      this.spawnOffset = variant == 4 ? 15 : (variant == 3 || variant == 5 ? 10 : 0);
      this.target = Mob.findMob(this.spawnId, (byte)0);
      if (this.target != null) {
         this.attachToTarget();
      }

      this.frameIndex = 0;
      this.kind = 10;
      this.state = 0;
      this.setRadius(5, 5);
      this.facing7 = 1;
      this.spawnOffset = 0;
      // Variant 2, and variant 21 with images other than 55 and 56, break out to the shared
      // frameCount of 5. The other cases return with their own count.
      switch(variant) {
      case 0:
         this.frames = walkFrames;
         this.currentFrames = idleFrames;
         this.frameCount = 9;
         return;
      case 1:
         this.frames = Monster.swimDurations;
         this.currentFrames = Monster.swimDurations[0];
         this.frameCount = 9;
         return;
      case 2:
         this.frames = attackFrames;
         this.currentFrames = attackFrames[0];
         break;
      case 3:
      case 5:
         this.frames = mageFrames;
         this.currentFrames = mageFrames[0];
         this.frameCount = 6;
         this.setRadius(3, 3);
         this.drawOffset = 10;
         this.facing7 = -1;
         this.spawnOffset = 10;
         return;
      case 4:
         this.frames = rangeFrames;
         this.currentFrames = rangeFrames[0];
         this.frameCount = 3;
         this.drawOffset = 20;
         this.spawnOffset = 15;
         return;
      case 21:
         this.setRadius(6, 6);
         this.frames = deathFrames2;
         this.currentFrames = deathFrames2[0];
         // Images 55 and 56 use a seven-frame sheet and play frameIndices as their idle sequence.
         // Image 56 also passes facing 0 to the shadow.
         if (this.imageId != 55 && this.imageId != 56) {
            break;
         }

         this.frameCount = 7;
         this.currentFrames = frameIndices;
         if (this.imageId == 56) {
            this.facing7 = 0;
         }

         return;
      default:
         return;
      }

      this.frameCount = 5;
   }

   /**
    * Nothing past the shadow is drawn until a target is found.
    */
   public final void draw(Painter painter) {
      SpriteFrame frame = ImageCache.get(this.imageId, ImageCache.mobGroup, (short)1000);
      int row;
      if (GameMain.GameMode != 4 && this.facing7 >= 0) {
         this.drawShadow(painter, this.x, -3, this.facing7);
      }

      if (this.target == null) {
         return;
      }

      if (GameMain.GameMode == 4 && this.target.state == 4) {
         return;
      }

      if ((row = this.state) > this.frames.length - 1) {
         row = 0;
      }

      // Wraps frameIndex back to 0 once it runs past the sequence in use, which is either the idle
      // sequence or the state's row.
      if (this.idling && this.state == 0) {
         if (this.frameIndex > this.currentFrames.length - 1) {
            this.frameIndex = 0;
         }
      } else if (this.frameIndex > this.frames[row].length - 1) {
         this.frameIndex = 0;
      }

      if (frame.image != null) {
         // An imageWidth below 0 marks an unmeasured sheet. Example: a sheet scaled to 450 pixels
         // high with frameCount 9 gives frameHeight 50, so frame number 3 starts 150 pixels down.
         if (this.imageWidth < 0) {
            this.frameHeight = GameImage.scaledHeight(frame.image.image) / this.frameCount;
            this.imageWidth = GameImage.scaledWidth(frame.image.image);
         }

         int frameNumber;
         if (this.idling && this.state == 0) {
            frameNumber = this.currentFrames[this.frameIndex];
         } else {
            frameNumber = this.frames[row][this.frameIndex];
         }

         if (this.state != 4) {
            // State 4 is never drawn. The frame is raised by drawOffset and by a tenth of the
            // target's verticalSpeed. A flip of 2 is passed as the region transform, and any other
            // flip as 0.
            painter.drawRegion(frame.image, 0, frameNumber * this.frameHeight, this.imageWidth, this.frameHeight, this.flip == 2 ? 2 : 0, this.x, this.y - this.drawOffset - this.target.verticalSpeed / 10, 33);
         }
      }

      if (GameMain.GameMode != 4) {
         InterfacePanel.drawLabel(painter, this.target.name, this.x, this.y - this.drawOffset - 1 - this.frameHeight - 10, 2, (int)this.nameStyle);
      }
   }

   /**
    * Called from onTick to set where the sprite walks next. It does nothing while the target is
    * busy.
    */
   private void chooseDestination() {
      if (this.target.busy != 0) {
         return;
      }

      if (GameMain.GameMode == 4) {
         // The sprite stands 30 pixels to the right of the anchor when the anchor's flip is 0,
         // otherwise to its left. Its destination equals its position, so it stays put.
         if (this.target.anchor != null) {
            if (this.target.anchor.flip == 0) {
               this.x = this.target.anchor.x + 30;
            } else {
               this.x = this.target.anchor.x - 30;
            }

            this.y = this.target.anchor.y + 1;
            this.moveMode = 5;
            this.destX = this.x;
            this.destY = this.y;
            this.flip = this.target.anchor.flip;
         }

         if (this.state == 1) {
            this.state = 0;
         }

      } else {
         boolean shouldMove = false;
         int distance = Mob.distance(this.x, this.y, this.target.x, this.target.y);
         int roll = MathUtil.randomInt(100);
         // The distance tiers are checked farthest first, and only the first match applies. Closer
         // than 100, a roll below 2 always moves, and a roll below 25 moves when the distance is
         // over 48. Example: distance 60 with roll 10 moves; distance 40 with roll 10 stays.
         if (distance > 250) {
            this.setRadius(14, 14);
            shouldMove = true;
         }

         if (!shouldMove && distance > 150) {
            this.setRadius(8, 8);
            shouldMove = true;
         }

         if (!shouldMove && distance > 100) {
            this.setRadius(this.wanderRange, this.wanderRange);
            shouldMove = true;
         }

         if (!shouldMove && roll < 2) {
            this.setRadius(this.wanderRange, this.wanderRange);
            shouldMove = true;
         }

         if (!shouldMove && distance > 48 && roll < 25) {
            this.setRadius(this.wanderRange, this.wanderRange);
            shouldMove = true;
         }

         int attempts = 0;
         if (shouldMove) {
            int newX;
            int newY;
            int tile;
            // pick a spot near the target whose tile is 0 or 2, giving up after ten tries
            do {
               ++attempts;
               newX = this.target.x + MathUtil.randomSigned(12, 48);
               newY = this.target.y + MathUtil.randomSigned(12, 24);
               // While walking in state 1, y is forced 12 pixels above the target for the first
               // four tries and 12 below after that.
               if (this.state == 1) {
                  if (attempts < 5) {
                     newY = this.target.y - 12;
                  } else {
                     newY = this.target.y + 12;
                  }
               }
            } while((tile = GameState.friendList.getTile(newX, newY)) != 0 && tile != 2 && attempts < 10);

            // If all ten tries land on other tiles, the last candidate is still used.
            this.destX = newX;
            this.destY = newY;
         }

      }
   }

   /**
    * The destination equals the position, so the sprite starts still. Name style 0 replaces the
    * default 5 when the target is the local session.
    */
   private void attachToTarget() {
      this.x = this.target.x;
      this.y = this.target.y - this.spawnOffset;
      this.destX = this.target.x;
      this.destY = this.target.y - this.spawnOffset;
      this.target.attached = true;
      if (this.target == GameScreen.session) {
         this.nameStyle = 0;
      }

   }

   public final void onTick() {
      if (this.target == null) {
         // Without a target, the lookup is retried only on frames whose counter is a multiple of
         // 100.
         if (GameState.frameCounter % 100 == 0) {
            this.target = Mob.findMob(this.spawnId, (byte)0);
            if (this.target != null) {
               this.attachToTarget();
            }
         }

      } else {
         // Idling is decided only at the start of a standing cycle, with a 1-in-6 chance, so the
         // sequence never switches mid-animation.
         if (this.frameIndex == 0 && this.state == 0) {
            if (MathUtil.randomInt(6) == 0) {
               this.idling = true;
            } else {
               this.idling = false;
            }
         }

         this.x += this.velX;
         this.y += this.velY;
         this.updateMovement(true);
         this.updatePosition();
         if (this.currentTask == null) {
            this.takeNextTask();
         }

         // A standing sprite re-picks its destination every tick. A walking sprite re-picks only
         // once it is within 24 pixels of its destination.
         if (this.state == 0) {
            this.chooseDestination();
         } else if (this.state == 1 && Mob.distance(this.x, this.y, this.destX, this.destY) <= 24) {
            this.chooseDestination();
         }

         if (this.state != 0 && this.idling) {
            this.idling = false;
         }

      }
   }

   /**
    * Repeated calls do not restart the animation, and state 4 is left alone.
    */
   public final void resetState() {
      if (this.state != 2 && this.state != 4) {
         this.state = 2;
         this.frameIndex = 0;
      }

   }

   /**
    * buildTables must run again before init or draw touch these tables.
    */
   public static void clears() {
      walkFrames = (int[][])null;
      attackFrames = (int[][])null;
      mageFrames = (int[][])null;
      rangeFrames = (int[][])null;
      deathFrames2 = (int[][])null;
      idleFrames = null;
      frameIndices = null;
   }

   public static void cinitclone() {
      IntRegistry.register(60);
      buildTables();
   }

   /**
    * Each row is a sequence of frame numbers indexed by frameIndex, and repeating a number holds
    * that frame for more steps. The highest number in each table is one below its variant's
    * frameCount (walk 8 of 9, attack 4 of 5, mage 5 of 6, ranged 2 of 3, death 4 of 5), so frames
    * stay inside the sheet.
    */
   public static void buildTables() {
      walkFrames = new int[][]{new int[14], new int[]{3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6}, new int[]{7, 7, 7, 7, 7, 8, 8, 8}, {2, 2, 2, 2, 2, 2, 2, 2, 2, 2}, {2, 2, 2, 2, 2, 2, 2, 2, 2, 2}};
      walkFrames[0][9] = 1;
      walkFrames[0][10] = 1;
      walkFrames[0][11] = 1;
      walkFrames[0][12] = 1;
      walkFrames[0][13] = 1;
      attackFrames = new int[][]{new int[14], new int[]{1, 1, 1, 2, 2, 2, 1, 1, 1, 3, 3, 3}, new int[]{1, 1, 4, 4, 4, 4, 4, 4}, {1, 1, 1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1, 1, 1}};
      attackFrames[0][9] = 1;
      attackFrames[0][10] = 1;
      attackFrames[0][11] = 1;
      attackFrames[0][12] = 1;
      attackFrames[0][13] = 1;
      // The mage rows start as all zeros, and the writes below fill in the 1s and 2s. For example,
      // rows 2 to 4 become three 0s, three 1s, three 2s and three 1s.
      mageFrames = new int[][]{new int[24], new int[]{3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5}, new int[12], new int[12], new int[12]};
      mageFrames[2][3] = 1;
      mageFrames[2][4] = 1;
      mageFrames[2][5] = 1;
      mageFrames[2][6] = 2;
      mageFrames[2][7] = 2;
      mageFrames[2][8] = 2;
      mageFrames[2][9] = 1;
      mageFrames[2][10] = 1;
      mageFrames[2][11] = 1;
      mageFrames[3][3] = 1;
      mageFrames[3][4] = 1;
      mageFrames[3][5] = 1;
      mageFrames[3][6] = 2;
      mageFrames[3][7] = 2;
      mageFrames[3][8] = 2;
      mageFrames[3][9] = 1;
      mageFrames[3][10] = 1;
      mageFrames[3][11] = 1;
      mageFrames[4][3] = 1;
      mageFrames[4][4] = 1;
      mageFrames[4][5] = 1;
      mageFrames[4][6] = 2;
      mageFrames[4][7] = 2;
      mageFrames[4][8] = 2;
      mageFrames[4][9] = 1;
      mageFrames[4][10] = 1;
      mageFrames[4][11] = 1;
      mageFrames[0][6] = 1;
      mageFrames[0][7] = 1;
      mageFrames[0][8] = 1;
      mageFrames[0][9] = 1;
      mageFrames[0][10] = 1;
      mageFrames[0][11] = 1;
      mageFrames[0][12] = 2;
      mageFrames[0][13] = 2;
      mageFrames[0][14] = 2;
      mageFrames[0][15] = 2;
      mageFrames[0][16] = 2;
      mageFrames[0][17] = 2;
      mageFrames[0][18] = 1;
      mageFrames[0][19] = 1;
      mageFrames[0][20] = 1;
      mageFrames[0][21] = 1;
      mageFrames[0][22] = 1;
      mageFrames[0][23] = 1;
      rangeFrames = new int[][]{new int[18], new int[9], new int[9], new int[9], new int[9]};
      rangeFrames[0][6] = 1;
      rangeFrames[0][7] = 1;
      rangeFrames[0][8] = 1;
      rangeFrames[0][9] = 1;
      rangeFrames[0][10] = 1;
      rangeFrames[0][11] = 1;
      rangeFrames[0][12] = 2;
      rangeFrames[0][13] = 2;
      rangeFrames[0][14] = 2;
      rangeFrames[0][15] = 2;
      rangeFrames[0][16] = 2;
      rangeFrames[0][17] = 2;
      rangeFrames[1][3] = 1;
      rangeFrames[1][4] = 1;
      rangeFrames[1][5] = 1;
      rangeFrames[1][6] = 2;
      rangeFrames[1][7] = 2;
      rangeFrames[1][8] = 2;
      rangeFrames[2][3] = 1;
      rangeFrames[2][4] = 1;
      rangeFrames[2][5] = 1;
      rangeFrames[2][6] = 2;
      rangeFrames[2][7] = 2;
      rangeFrames[2][8] = 2;
      rangeFrames[3][3] = 1;
      rangeFrames[3][4] = 1;
      rangeFrames[3][5] = 1;
      rangeFrames[3][6] = 2;
      rangeFrames[3][7] = 2;
      rangeFrames[3][8] = 2;
      rangeFrames[4][3] = 1;
      rangeFrames[4][4] = 1;
      rangeFrames[4][5] = 1;
      rangeFrames[4][6] = 2;
      rangeFrames[4][7] = 2;
      rangeFrames[4][8] = 2;
      deathFrames2 = new int[][]{new int[10], {2, 2, 3, 3, 4, 4}, {2, 2, 3, 3, 4, 4}, {2, 2, 3, 3, 4, 4}, {2, 2, 3, 3, 4, 4}};
      deathFrames2[0][5] = 1;
      deathFrames2[0][6] = 1;
      deathFrames2[0][7] = 1;
      deathFrames2[0][8] = 1;
      deathFrames2[0][9] = 1;
      idleFrames = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 2, 2, 2, 2};
      // Thirty-six steps that alternate six of frame 5 with six of frame 6.
      frameIndices = new int[]{5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6};
   }
}
