/*
 * A sprite that follows the character found by targetId. onEffect picks animation tables and
 * layout values by mode. tick re-finds a missing target, picks random destinations near the target
 * or, when WorldMap.pathMode is 4, places the sprite beside the target's leader. drawAll cuts one
 * cell from a vertical sprite strip and labels it with the target's name. The shared static tables
 * are built by the static initializer through buildTables and nulled by clears.
 */
package game20;

public final class Walker extends Creature {
   /**
    * Animation tables are indexed as [state][frameIndex]; each entry names a cell of the sprite
    * strip, and repeated entries hold that cell for several frame steps.
    */
   public static int[][] walkFrames;
   private static int[][] runFrames;
   private static int[][] fightFrames;
   private static int[][] deathFrames;
   public static int[][] sleepFrames;
   private static int[] idleSequence;
   public static int[] sleepSequence;

   public Walker(short rosterList, short targetId, short rosterSlide, byte mode) {
   // targetId must be set before onEffect, which looks the character up by it.
   this.targetId = targetId;
   this.onEffect(rosterList, rosterSlide, mode);
   }

   public final void onEffect(short rosterList, short rosterSlide, byte mode) {
   this.rosterList = rosterList;
   this.mode = mode;
   this.rosterSlide = rosterSlide;
   // -1 makes drawAll measure the cell size from the sprite on its first draw.
   this.frameHeight = this.frameWidth = -1;
   this.markerOffset = 5;
   // This value only affects the snapToTarget2 call below, since it is reset to 0 afterwards;
   // modes 3, 5 and 4 set the same values again in the switch.
   this.anchorOffset = mode == 4 ? 15 : (mode == 3 || mode == 5 ? 10 : 0);
   this.target = Character.findCharacter(this.targetId, (byte)0);
   if(this.target != null) {
      this.snapToTarget2();
   }

   this.frameIndex = 0;
   this.moveSpeed = 10;
   this.state = 0;
   this.setBodyBox(5, 5);
   this.shadowAlpha = 1;
   this.anchorOffset = 0;
   // Modes 0, 1, 3, 4, 5 and mode 21 with rosterSlide 55 or 56 return with their own divisor; mode
   // 2 and any other mode 21 break out to get divisor 5; unknown modes keep the current divisor.
   switch(mode) {
   case 0:
      this.avatarTick = walkFrames;
      // In mode 0, avatarFrame is the idle sequence that drawAll plays while wanderFlag is set in
      // state 0.
      this.avatarFrame = idleSequence;
      this.frameDivisor = 9;
      return;
   case 1:
      this.avatarTick = Monster.frameMapType15;
      this.avatarFrame = Monster.frameMapType15[0];
      this.frameDivisor = 9;
      return;
   case 2:
      this.avatarTick = runFrames;
      this.avatarFrame = runFrames[0];
      break;
   case 3:
   case 5:
      this.avatarTick = fightFrames;
      this.avatarFrame = fightFrames[0];
      this.frameDivisor = 6;
      this.setBodyBox(3, 3);
      this.labelGap = 10;
      this.shadowAlpha = -1;
      this.anchorOffset = 10;
      return;
   case 4:
      this.avatarTick = deathFrames;
      this.avatarFrame = deathFrames[0];
      this.frameDivisor = 3;
      this.labelGap = 20;
      this.anchorOffset = 15;
      return;
   case 21:
      this.setBodyBox(6, 6);
      this.avatarTick = sleepFrames;
      this.avatarFrame = sleepFrames[0];
      // Only rosterSlide 55 and 56 use the seven-cell strip and sleepSequence; 56 also sets
      // shadowAlpha to 0.
      if(this.rosterSlide != 55 && this.rosterSlide != 56) {
         break;
      }
      this.frameDivisor = 7;
      this.avatarFrame = sleepSequence;
      if(this.rosterSlide == 56) {
         this.shadowAlpha = 0;
      }
      return;
   default:
      return;
   }

   // Reached only through a break, that is, mode 2 or mode 21 with another rosterSlide.
   this.frameDivisor = 5;
   }

   public final void drawAll(Painter painter) {
   // frame.sprite may be null, and then the sprite cell is skipped while the name label is still
   // drawn.
   FrameRef frame = ImageLoader.getFrame(this.rosterSlide, ImageLoader.fireImages, (short)1000);
   // A negative shadowAlpha, as set for modes 3 and 5, turns the shadow off.
   if(WorldMap.pathMode != 4 && this.shadowAlpha >= 0) {
      this.drawShadow(painter, this.x, -3, this.shadowAlpha);
   }

   if(this.target == null) {
      return;
   } else if(WorldMap.pathMode == 4 && this.target.state == 4) {
      return;
   } else {
      int row;
      // A state past the table's last row falls back to row 0; the built tables have five rows, so
      // states 0 to 4 map directly.
      if((row = this.state) > this.avatarTick.length - 1) {
         row = 0;
      }

      // The frame index wraps to 0 against the length of whichever sequence will be read:
      // avatarFrame while wandering in state 0, otherwise the state's row.
      if(this.wanderFlag && this.state == 0) {
         if(this.frameIndex > this.avatarFrame.length - 1) {
            this.frameIndex = 0;
         }
      } else if(this.frameIndex > this.avatarTick[row].length - 1) {
         this.frameIndex = 0;
      }

      if(frame.sprite != null) {
         // The cell height is the strip height divided by frameDivisor; for example, a 90-pixel
         // strip with divisor 9 gives 10-pixel cells, and cell 2 starts at y 20. Both sizes are
         // measured only once.
         if(this.frameWidth < 0) {
            this.frameHeight = Picture.heightOf(frame.sprite.image) / this.frameDivisor;
            this.frameWidth = Picture.widthOf(frame.sprite.image);
         }

         int cell;
         if(this.wanderFlag && this.state == 0) {
            cell = this.avatarFrame[this.frameIndex];
         } else {
            cell = this.avatarTick[row][this.frameIndex];
         }

         if(this.state != 4) {
            // Nothing is drawn in state 4. Facing 2 selects drawing mode 2, and the sprite is
            // raised by labelGap plus a tenth of the target's bodyHeight.
            painter.drawRegion(frame.sprite, 0, cell * this.frameHeight, this.frameWidth, this.frameHeight, this.facing == 2 ? 2 : 0, this.x, this.y - this.labelGap - this.target.bodyHeight / 10, 33);
         }
      }

      if(WorldMap.pathMode != 4) {
         // The name sits labelGap + frameHeight + 11 above y, so it clears the drawn cell;
         // markerOffset is 0 when the target is the local player.
         PanelRenderer.drawTextOutline(painter, this.target.displayName, this.x, this.y - this.labelGap - 1 - this.frameHeight - 10, 2, (int)this.markerOffset);
      }

   }
   }

   public final void tick() {
   if(this.target == null) {
      // While the target is missing, the lookup is retried only on every 100th frame.
      if(MainCanvas.frameCounter % 100 == 0) {
         this.target = Character.findCharacter(this.targetId, (byte)0);
         if(this.target != null) {
            this.snapToTarget2();
         }
      }

   } else {
      // At the start of each cycle in state 0 there is a one-in-six chance to play the idle
      // sequence instead of the row.
      if(this.frameIndex == 0 && this.state == 0) {
         if(MathUtil.randomBelow(6) == 0) {
            this.wanderFlag = true;
         } else {
            this.wanderFlag = false;
         }
      }

      this.x += this.dx;
      this.y += this.dy;
      this.advanceWalkFrame(true);
      this.moveTowardTarget();
      // A new action is taken only when none is queued.
      if(this.nextAction == null) {
         this.takeNextAction();
      }

      // In state 0 a destination is reconsidered every tick, while in state 1 this happens only
      // once the sprite is within 24 of its destination.
      if(this.state == 0) {
         this.pickDestination();
      } else if(this.state == 1 && Character.distanceBetween(this.x, this.y, this.destX, this.destY) <= 24) {
         this.pickDestination();
      }

      if(this.state != 0 && this.wanderFlag) {
         this.wanderFlag = false;
      }

   }
   }

   private void pickDestination() {
   // While the target is frozen, the destination is left unchanged.
   if(this.target.frozen == 0) {
      // In path mode 4 the sprite stands 30 to one side of the leader, picked by the leader's
      // facing, and 1 below it. The destination is set to the same spot, so it does not drift.
      if(WorldMap.pathMode == 4) {
         if(this.target.leader != null) {
            if(this.target.leader.facing == 0) {
               this.x = this.target.leader.x + 30;
            } else {
               this.x = this.target.leader.x - 30;
            }

            this.y = this.target.leader.y + 1;
            this.idleTimer = 5;
            this.destX = this.x;
            this.destY = this.y;
            this.facing = this.target.leader.facing;
         }

         if(this.state == 1) {
            this.state = 0;
         }
      } else {
         boolean moving = false;
         // Thresholds are tried in order: beyond 250 gives box 14, beyond 150 gives box 8, and
         // beyond 100 gives wanderRadius. Otherwise there is a 2% chance, or 25% when beyond 48.
         // For example, at distance 60 with roll 30 the sprite does not move, while with roll 10
         // it does.
         int distance = Character.distanceBetween(this.x, this.y, this.target.x, this.target.y);
         int roll = MathUtil.randomBelow(100);
         if(distance > 250) {
            this.setBodyBox(14, 14);
            moving = true;
         }

         if(!moving && distance > 150) {
            this.setBodyBox(8, 8);
            moving = true;
         }

         if(!moving && distance > 100) {
            this.setBodyBox(this.wanderRadius, this.wanderRadius);
            moving = true;
         }

         if(!moving && roll < 2) {
            this.setBodyBox(this.wanderRadius, this.wanderRadius);
            moving = true;
         }

         if(!moving && distance > 48 && roll < 25) {
            this.setBodyBox(this.wanderRadius, this.wanderRadius);
            moving = true;
         }

         int attempts = 0;
         if(moving) {
            // retry random spots near the target until a walkable tile is found or 10 tries are used
            while(true) {
               ++attempts;
               int candidateX = this.target.x + MathUtil.randomRangeSigned(12, 48);
               int candidateY = this.target.y + MathUtil.randomRangeSigned(12, 24);
               // In state 1 the vertical offset is fixed at 12 above the target for the first four
               // attempts and 12 below after that.
               if(this.state == 1) {
                  if(attempts < 5) {
                     candidateY = this.target.y - 12;
                  } else {
                     candidateY = this.target.y + 12;
                  }
               }

               int tile;
               // Tiles 0 and 2 are accepted, and the tenth attempt is taken whatever the tile, so
               // the loop always ends.
               if((tile = MainCanvas.worldMap.getTileAt(candidateX, candidateY)) == 0 || tile == 2 || attempts >= 10) {
                  this.destX = candidateX;
                  this.destY = candidateY;
                  break;
               }
            }
         }

      }
   }
   }

   /**
    * Puts the sprite and its destination on the target, raised by anchorOffset, so it starts at
    * rest. It also flags the target for refresh and drops the label offset for the local player.
    */
   private void snapToTarget2() {
   this.x = this.target.x;
   this.y = this.target.y - this.anchorOffset;
   this.destX = this.target.x;
   this.destY = this.target.y - this.anchorOffset;
   this.target.needsRefresh = true;
   if(this.target == WorldScene.localPlayer) {
      this.markerOffset = 0;
   }

   }

   /**
    * Switches to state 2 from the first cell unless the sprite is already in state 2 or 4, so
    * repeated calls do not restart the animation.
    */
   public final void onTick() {
   if(this.state != 2 && this.state != 4) {
      this.state = 2;
      this.frameIndex = 0;
   }

   }

   /**
    * After this, buildTables must run again before any Walker is built or drawn, since onEffect
    * and drawAll index these tables.
    */
   public static void clears() {
   walkFrames = null;
   runFrames = null;
   fightFrames = null;
   deathFrames = null;
   sleepFrames = null;
   idleSequence = null;
   sleepSequence = null;
   }

   /**
    * Every table has five rows indexed by state, and its cell values must stay below the
    * frameDivisor of the strip they are read with. For example, walk cells reach 8 with divisor 9,
    * fight cells reach 5 with divisor 6, death cells reach 2 with divisor 3, run and sleep cells
    * reach 4 with divisor 5, and sleepSequence reaches 6 with divisor 7.
    */
   public static void buildTables() {
   int[] walkFirst = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1};
   byte rows = 5;
   int[][] table = new int[rows][];
   table[0] = walkFirst;
   table[1] = new int[]{3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6};
   table[2] = new int[]{7, 7, 7, 7, 7, 8, 8, 8};
   table[3] = new int[]{2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
   table[4] = new int[]{2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
   walkFrames = table;
   int[] runFirst = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1};
   rows = 5;
   table = new int[rows][];
   table[0] = runFirst;
   table[1] = new int[]{1, 1, 1, 2, 2, 2, 1, 1, 1, 3, 3, 3};
   table[2] = new int[]{1, 1, 4, 4, 4, 4, 4, 4};
   table[3] = new int[]{1, 1, 1, 1, 1, 1, 1, 1};
   table[4] = new int[]{1, 1, 1, 1, 1, 1, 1, 1};
   runFrames = table;
   int[] fightFirst = new int[]{0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1};
   rows = 5;
   table = new int[rows][];
   table[0] = fightFirst;
   table[1] = new int[]{3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5};
   table[2] = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1};
   table[3] = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1};
   table[4] = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1};
   fightFrames = table;
   int[] deathFirst = new int[]{0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2};
   rows = 5;
   table = new int[rows][];
   table[0] = deathFirst;
   table[1] = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2};
   table[2] = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2};
   table[3] = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2};
   table[4] = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2};
   deathFrames = table;
   int[] sleepFirst = new int[]{0, 0, 0, 0, 0, 1, 1, 1, 1, 1};
   int[] sleepRow1 = new int[]{2, 2, 3, 3, 4, 4};
   int[] sleepRow2 = new int[]{2, 2, 3, 3, 4, 4};
   int[] sleepRow3 = new int[]{2, 2, 3, 3, 4, 4};
   int[] sleepRow4 = new int[]{2, 2, 3, 3, 4, 4};
   rows = 5;
   table = new int[rows][];
   table[0] = sleepFirst;
   table[1] = sleepRow1;
   table[2] = sleepRow2;
   table[3] = sleepRow3;
   table[4] = sleepRow4;
   sleepFrames = table;
   int[] idle = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 2, 2, 2, 2};
   idleSequence = idle;
   int[] sleepSeq = new int[]{5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6};
   sleepSequence = sleepSeq;
   }

   /**
    * Called from the static initializer, so the tables exist as soon as the class loads.
    */
   public static void initStatics() {
   IdRegistry.register(60);
   buildTables();
   }

   static {
   Static.regClass(45);
   initStatics();
   }
}
