/*
 * Defines one kind of world creature: its stats, its sprite layout and how it is drawn and moved
 * each tick. initFrameTables builds shared animation tables once at class load. onEvent copies a
 * definition's stats and picks one table and a frame count by type. update then advances state,
 * movement, effects and a dust trail each tick, and draw turns the current state and step into one
 * slice of a vertically stacked sprite strip. clears drops the shared tables; initFrameTables must
 * run again before any later onEvent can assign them.
 */
package game20;

public final class Monster extends Creature {
   /**
    * When set, draw lifts the body 30 pixels through hoverY; onEvent sets it only for type 12.
    */
   private boolean enraged = false;
   /**
    * Selects the ambient effect update spawns: 0 none, 1 two alternating effects on a 30-tick
    * cycle, 2 effects gated by random draws.
    */
   private byte auraKind = 0;
   /**
    * Tick of the last quest-icon frame change; used with frameIndex only by the icon animation in
    * draw.
    */
   private int lastFrameTick = 0;
   private int frameIndex = 0;
   /**
    * Each table has one row per animState, and each entry is the strip frame shown at that frame
    * step; repeating an index holds that frame for several steps.
    */
   public static int[][] frameMapType3;
   public static int[][] frameMapType1;
   public static int[][] frameMapType0;
   private static int[][] frameMapType2;
   public static int[][] frameMapType13;
   public static int[][] frameMapType4;
   private static int[][] frameMapType5;
   private static int[][] frameMapType6;
   private static int[][] frameMapType9;
   private static int[][] frameMapType8;
   private static int[][] frameMapType10;
   private static int[][] frameMapType11;
   private static int[][] frameMapType14;
   public static int[][] frameMapType15;
   private static int[][] frameMapType16;
   private static int[][] frameMapType17;
   private static int[][] frameMapType18;
   public static int[][] frameMapType19;
   private static int[][] frameMapType20;
   public static int[][] frameMapType7;

   static {
      // Runs registration and builds the frame tables once, when the class loads, so onEvent
      // always finds them filled unless clears has run.
      Static.regClass(39);
      Monster.cinitclone();
   }

   /**
    * Starts at the spawn point, which also becomes home, the point update returns to and snaps
    * back to. draw shows the placeholder image until onEvent has run, so an unloaded definition
    * leaves the monster drawable but blank.
    */
   public Monster(short rosterList1, int posX1, int posY1, ItemDefinition definition1){
      super(rosterList1, posX1, posY1);
      this.spawnTime = MainCanvas.lastTimeMillis;
      this.speed = 1;
      this.idleTicks = 6;
      this.spawnId = definition1.itemId;
      this.rosterList = rosterList1;
      this.homeX = posX1;
      this.homeY = posY1;
      this.posX = posX1;
      this.posY = posY1;
      this.facing = 0;
      this.targetIdle = -1;
      // Both -1 values mark the sprite as not yet measured; drawBody fills them from the image on
      // first draw.
      this.frameWidth = -1;
      this.tier = 5;
      this.bodyOffsetY = 0;
      // Path mode 4 uses a smaller body box raised 12 pixels; every other mode uses 4 by 4 with no
      // offset.
      if(WorldMap.pathMode == 4){
         this.setBodyBox(3, 3);
         this.bodyOffsetY = -12;
      } else {
         this.setBodyBox(4, 4);
      }
      this.range = 60;
      // Besides the idle delay, this random value offsets the aura cycle in update, so monsters
      // spawned together emit out of step.
      this.idleDelay = MathUtil.randomRange(100, 150);
      this.restChance = 80;
      this.actionTimeout = 2000;
      this.reachDistance = 30;
      if(definition1.loaded){
         // Types 12 and 21 in onEvent override state set above (enraged, body box), so this call
         // must stay after the defaults.
         this.onEvent(definition1);
      }
      this.initState();
   }

   /**
    * Registers the id and builds the tables; the static block calls it, and calling it again after
    * clears rebuilds them.
    */
   public static void cinitclone(){
      IdRegistry.register(48);
      Monster.initFrameTables();
   }

   // one row per animation state, each entry is a frame index of the sprite strip
   public static void initFrameTables(){
      // Rows left as new int[n] are all zero until entries are set, so this row reads
      // {0,0,0,0,1,1}: four steps of frame 0, then two of frame 1.
      int[][] iArray = new int[5][];
      int[] iArray2 = new int[6];
      iArray2[4] = 1;
      iArray2[5] = 1;
      iArray[0] = iArray2;
      int[] iArray3 = new int[6];
      iArray3[0] = 1;
      iArray3[1] = 1;
      iArray3[4] = 2;
      iArray3[5] = 2;
      iArray[1] = iArray3;
      // The highest index in each table is one less than the frameCount onEvent pairs with it;
      // here 4 with frameCount 5 for type 3.
      iArray[2] = new int[]{3, 3, 3, 3, 2, 2, 2, 2};
      iArray[3] = new int[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
      iArray[4] = new int[]{4, 4, 4, 4, 4, 4};
      frameMapType3 = iArray;
      int[][] nArray = new int[5][];
      int[] nArray2 = new int[8];
      nArray2[5] = 1;
      nArray2[6] = 1;
      nArray2[7] = 1;
      nArray[0] = nArray2;
      nArray[1] = new int[]{2, 2, 3, 3, 4, 4};
      nArray[2] = new int[]{5, 5, 5, 5, 4, 4, 4, 4};
      nArray[3] = new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
      nArray[4] = new int[]{6, 6, 6, 6, 6, 6};
      frameMapType1 = nArray;
      int[][] nArray3 = new int[5][];
      int[] nArray4 = new int[10];
      nArray4[7] = 1;
      nArray4[8] = 1;
      nArray4[9] = 1;
      nArray3[0] = nArray4;
      nArray3[1] = new int[]{1, 1, 1, 2, 2, 2};
      nArray3[2] = new int[]{3, 3, 3, 3, 2, 2, 2, 2};
      nArray3[3] = new int[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
      nArray3[4] = new int[]{4, 4, 4, 4, 4, 4};
      frameMapType0 = nArray3;
      int[][] nArray5 = new int[5][];
      int[] nArray6 = new int[8];
      nArray6[5] = 1;
      nArray6[6] = 1;
      nArray6[7] = 1;
      nArray5[0] = nArray6;
      nArray5[1] = new int[]{2, 2, 3, 3, 4, 4, 5, 5};
      nArray5[2] = new int[]{6, 6, 6, 6, 5, 5, 5, 5};
      nArray5[3] = new int[]{7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
      nArray5[4] = new int[]{7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
      frameMapType2 = nArray5;
      int[][] nArray7 = new int[5][];
      int[] nArray8 = new int[12];
      nArray8[7] = 1;
      nArray8[8] = 1;
      nArray8[9] = 1;
      nArray8[10] = 1;
      nArray8[11] = 1;
      nArray7[0] = nArray8;
      nArray7[1] = new int[]{2, 2, 2, 2, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5};
      nArray7[2] = new int[]{6, 6, 6, 6, 5, 5, 5, 5};
      nArray7[3] = new int[]{7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
      nArray7[4] = new int[]{7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
      frameMapType13 = nArray7;
      int[][] nArray9 = new int[5][];
      int[] nArray10 = new int[10];
      nArray10[7] = 1;
      nArray10[8] = 1;
      nArray10[9] = 1;
      nArray9[0] = nArray10;
      nArray9[1] = new int[]{2, 2, 2, 3, 3, 3, 4, 4, 4, 1, 1, 1};
      nArray9[2] = new int[]{5, 5, 5, 5, 4, 4, 4, 4};
      nArray9[3] = new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
      nArray9[4] = new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
      frameMapType4 = nArray9;
      int[][] nArray11 = new int[5][];
      int[] nArray12 = new int[10];
      nArray12[7] = 1;
      nArray12[8] = 1;
      nArray12[9] = 1;
      nArray11[0] = nArray12;
      nArray11[1] = new int[]{3, 3, 3, 3, 2, 2, 2, 2};
      nArray11[2] = new int[]{3, 3, 3, 3, 4, 4, 4, 4};
      nArray11[3] = new int[]{5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
      nArray11[4] = new int[]{5, 5, 5, 5, 5, 5};
      frameMapType5 = nArray11;
      int[][] nArray13 = new int[5][];
      int[] nArray14 = new int[6];
      nArray14[4] = 1;
      nArray14[5] = 1;
      nArray13[0] = nArray14;
      nArray13[1] = new int[]{3, 3, 2, 2, 1, 1};
      nArray13[2] = new int[]{3, 3, 3, 3, 4, 4, 4, 4};
      nArray13[3] = new int[]{5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
      nArray13[4] = new int[]{5, 5, 5, 5, 5, 5};
      frameMapType6 = nArray13;
      int[][] nArray15 = new int[5][];
      int[] nArray16 = new int[12];
      nArray16[8] = 1;
      nArray16[9] = 1;
      nArray16[10] = 1;
      nArray16[11] = 1;
      nArray15[0] = nArray16;
      int[] nArray17 = new int[6];
      nArray17[4] = 1;
      nArray17[5] = 1;
      nArray15[1] = nArray17;
      nArray15[2] = new int[]{2, 2, 2, 3, 3, 3, 3};
      nArray15[3] = new int[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
      nArray15[4] = new int[]{4, 4, 4, 4, 4, 4};
      frameMapType9 = nArray15;
      // Type 8 uses only frames 0 and 1: the first three rows stay all 0 and the last two are all
      // 1.
      int[] nArray18 = new int[6];
      int[] nArray19 = new int[6];
      int[] nArray20 = new int[6];
      int[] nArray21 = new int[6];
      nArray21[0] = 1;
      nArray21[1] = 1;
      nArray21[2] = 1;
      nArray21[3] = 1;
      nArray21[4] = 1;
      nArray21[5] = 1;
      frameMapType8 = new int[][]{nArray18, nArray19, nArray20, nArray21, new int[]{1, 1, 1, 1, 1, 1}};
      int[][] nArray22 = new int[5][];
      int[] nArray23 = new int[6];
      nArray22[0] = nArray23;
      int[] nArray24 = new int[6];
      nArray24[4] = 1;
      nArray24[5] = 1;
      nArray22[1] = nArray24;
      nArray22[2] = new int[]{1, 1, 1, 2, 2, 2};
      nArray22[3] = new int[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
      nArray22[4] = new int[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
      frameMapType10 = nArray22;
      int[][] nArray25 = new int[5][];
      int[] nArray26 = new int[8];
      nArray26[5] = 1;
      nArray26[6] = 1;
      nArray26[7] = 1;
      nArray25[0] = nArray26;
      nArray25[1] = new int[]{2, 2, 3, 3, 4, 4, 3, 3};
      nArray25[2] = new int[]{5, 5, 5, 5, 4, 4, 4, 4};
      nArray25[3] = new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
      nArray25[4] = new int[]{6, 6, 6, 6, 6, 6};
      frameMapType11 = nArray25;
      int[][] nArray27 = new int[5][];
      // Sixteen steps of the same 0,1,2,3,2,1 sway, shared in shape by all five rows, so type 14
      // looks the same whatever its state.
      int[] nArray28 = new int[16];
      nArray28[4] = 1;
      nArray28[5] = 1;
      nArray28[6] = 1;
      nArray28[7] = 1;
      nArray28[8] = 2;
      nArray28[9] = 2;
      nArray28[10] = 3;
      nArray28[11] = 3;
      nArray28[12] = 2;
      nArray28[13] = 2;
      nArray28[14] = 1;
      nArray28[15] = 1;
      nArray27[0] = nArray28;
      int[] nArray29 = new int[16];
      nArray29[4] = 1;
      nArray29[5] = 1;
      nArray29[6] = 1;
      nArray29[7] = 1;
      nArray29[8] = 2;
      nArray29[9] = 2;
      nArray29[10] = 3;
      nArray29[11] = 3;
      nArray29[12] = 2;
      nArray29[13] = 2;
      nArray29[14] = 1;
      nArray29[15] = 1;
      nArray27[1] = nArray29;
      int[] nArray30 = new int[16];
      nArray30[4] = 1;
      nArray30[5] = 1;
      nArray30[6] = 1;
      nArray30[7] = 1;
      nArray30[8] = 2;
      nArray30[9] = 2;
      nArray30[10] = 3;
      nArray30[11] = 3;
      nArray30[12] = 2;
      nArray30[13] = 2;
      nArray30[14] = 1;
      nArray30[15] = 1;
      nArray27[2] = nArray30;
      int[] nArray31 = new int[16];
      nArray31[4] = 1;
      nArray31[5] = 1;
      nArray31[6] = 1;
      nArray31[7] = 1;
      nArray31[8] = 2;
      nArray31[9] = 2;
      nArray31[10] = 3;
      nArray31[11] = 3;
      nArray31[12] = 2;
      nArray31[13] = 2;
      nArray31[14] = 1;
      nArray31[15] = 1;
      nArray27[3] = nArray31;
      int[] nArray32 = new int[16];
      nArray32[4] = 1;
      nArray32[5] = 1;
      nArray32[6] = 1;
      nArray32[7] = 1;
      nArray32[8] = 2;
      nArray32[9] = 2;
      nArray32[10] = 3;
      nArray32[11] = 3;
      nArray32[12] = 2;
      nArray32[13] = 2;
      nArray32[14] = 1;
      nArray32[15] = 1;
      nArray27[4] = nArray32;
      frameMapType14 = nArray27;
      int[][] nArray33 = new int[5][];
      int[] nArray34 = new int[8];
      nArray34[5] = 1;
      nArray34[6] = 1;
      nArray34[7] = 1;
      nArray33[0] = nArray34;
      nArray33[1] = new int[]{1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2};
      nArray33[2] = new int[]{4, 4, 5, 5, 5, 6, 6, 7, 7, 7};
      nArray33[3] = new int[]{8, 8, 8, 8, 8, 8, 8, 8, 8};
      nArray33[4] = new int[]{8, 8, 8, 8, 8, 8, 8, 8, 8};
      frameMapType15 = nArray33;
      // Type 16 has an all-zero first row of eight steps and never shows frame 0 outside it.
      frameMapType16 = new int[][]{new int[8], new int[]{1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2}, new int[]{3, 3, 3, 4, 4, 4, 4, 4},
        new int[]{5, 5, 5, 5, 5, 5, 5, 5}, new int[]{5, 5, 5, 5, 5, 5, 5, 5}};
      int[][] nArray40 = new int[5][];
      int[] nArray41 = new int[8];
      nArray41[4] = 2;
      nArray41[5] = 2;
      nArray41[6] = 2;
      nArray41[7] = 2;
      nArray40[0] = nArray41;
      nArray40[1] = new int[]{1, 1, 1, 2, 2, 3, 3, 3, 2, 2};
      nArray40[2] = new int[]{1, 1, 1, 2, 2, 3, 3, 3, 2, 2};
      nArray40[3] = new int[]{1, 1, 1, 2, 2, 3, 3, 3, 2, 2};
      nArray40[4] = new int[]{1, 1, 1, 2, 2, 3, 3, 3, 2, 2};
      frameMapType17 = nArray40;
      int[][] nArray42 = new int[5][];
      int[] nArray43 = new int[8];
      nArray43[4] = 1;
      nArray43[5] = 1;
      nArray43[6] = 1;
      nArray43[7] = 1;
      nArray42[0] = nArray43;
      nArray42[1] = new int[]{1, 1, 2, 2, 1, 1, 3, 3};
      nArray42[2] = new int[]{1, 1, 2, 2, 1, 1, 3, 3};
      nArray42[3] = new int[]{1, 1, 2, 2, 1, 1, 3, 3};
      nArray42[4] = new int[]{1, 1, 2, 2, 1, 1, 3, 3};
      frameMapType18 = nArray42;
      int[] nArray44 = new int[4];
      int[] nArray45 = new int[4];
      int[] nArray46 = new int[4];
      int[] nArray47 = new int[4];
      // Type 19 shows frame 0 in every state but 4, where it shows frame 1; type 20's table is all
      // zero, matching frameCount 1.
      frameMapType19 = new int[][]{nArray44, nArray45, nArray46, nArray47, new int[]{1, 1, 1, 1}};
      frameMapType20 = new int[][]{new int[4], new int[4], new int[4], new int[4], new int[4]};
      // Every row of this table is the same twelve-step cycle, unlike the other tables, where rows
      // differ.
      frameMapType7 = new int[][]{{1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}};
   }

   public final void draw(Renderer renderer){
      // definitionReady is set only at the end of onEvent; before that, frameTable and frameCount
      // are not set for drawing.
      if(!this.definitionReady){
         renderer.drawImage(Images.unloaded, this.posX, this.posY, 33);
         return;
      }
      int row;
      // State 4 keeps its own row even if the table is short; any other state past the last row
      // falls back to row 0. Every table built here has five rows, so row 4 always exists for
      // them.
      if((row = this.animState) > this.frameTable.length - 1 && this.animState != 4){
         row = 0;
      }
      // Steps past the row's end restart at 0, so a row switch to a shorter row never indexes out
      // of bounds; a row of 6 with frameStep 7 draws step 0.
      if(this.frameStep > this.frameTable[row].length - 1){
         this.frameStep = 0;
      }
      // Type 19 in state 4 has its shadow and body drawn here, ahead of the hidden check, and its
      // hoverY is reset to 0 each draw.
      if(this.monsterType == 19){
         if(this.animState == 4){
            if(this.shadowKind >= 0){
               this.drawShadow(renderer, this.posX, this.shadowOffsetY, this.shadowKind);
            }
            SpriteEntry sprite;
            if((sprite = SpriteCache.get(this.spriteId, SpriteCache.monsterGroup, (short)1000)) != null && sprite.image != null){
               this.drawBody(renderer, sprite, row);
            }
         }
         this.hoverY = 0;
      }
      if(!this.hidden){
         this.drawUnderlay(renderer, -4);
         if(WorldMap.pathMode == 4 && !MainCanvas.effectsDisabled){
            // Dust sprite frame is age / 2, so ages 0 to 5 show frames 0, 1 and 2 before update
            // removes the point.
            for(int i = 0; i < this.trail.size(); i++){
               TrailPoint point = (TrailPoint)this.trail.get(i);
               Trails.dustSprite.draw(point.age / 2, point.x, point.y, point.flip, 3, renderer);
            }
         }
         SpriteEntry sprite = SpriteCache.get(this.spriteId, SpriteCache.monsterGroup, (short)1000);
         if(this.enraged){
            this.hoverY = 30;
         }
         if(this.shadowKind >= 0){
            this.drawShadow(renderer, this.posX, this.shadowOffsetY, this.shadowKind);
         }
         if(sprite != null && sprite.image != null){
            this.drawBody(renderer, sprite, row);
            SpriteEntry icon;
            if(this.monsterType == 19 && this.spriteId == 58 && World.activeQuest != null
                  && (icon = IconCache.find(World.activeQuest.iconId)) != null && icon.image != null){
               // frameCount of -1 means the icon has not been measured; computeFrames fills it
               // once and later draws skip this.
               if(icon.frameCount == -1){
                  icon.computeFrames();
               }
               // A single-frame icon is drawn whole; only strips of two or more frames go through
               // the timed slice below.
               if(icon.frameCount <= 1){
                  renderer.drawImage(icon.image, this.posX, this.posY - 30, 3);
               } else {
                  int delay;
                  // The icon holds its last frame for 15 ticks and every other frame for 3. The
                  // wrap and the hold are counted against the icon's own frameCount.
                  if(this.frameIndex >= icon.frameCount - 1){
                     delay = 15;
                  } else {
                     delay = 3;
                  }
                  // MathUtil.abs lets the frame still advance when tick moves backwards past
                  // lastFrameTick. With frameCount 4, frames 0 to 2 change after more than 3
                  // ticks, and frame 3 waits more than 15 before wrapping to 0.
                  if(MathUtil.abs(MainCanvas.tick - this.lastFrameTick) > delay){
                     this.frameIndex++;
                     if(this.frameIndex >= icon.frameCount){
                        this.frameIndex = 0;
                     }
                     this.lastFrameTick = MainCanvas.tick;
                  }
                  // Frames sit stacked down the icon image, each frameSize square, so frame 2 is
                  // the square starting frameSize * 2 pixels down.
                  renderer.drawRegion(icon.image, 0, this.frameIndex * icon.frameSize, icon.frameSize, icon.frameSize, 0, this.posX, this.posY - 30,
                        3);
               }
            }
         }
         // The overlay is drawn last so it sits above the body and the quest icon.
         this.drawOverlay(renderer);
      }
   }

   /**
    * Draws one frame of the body; frames are stacked vertically in one image, the layout the
    * measuring step below assumes.
    */
   private void drawBody(Renderer renderer, SpriteEntry sprite, int row){
      if(this.frameWidth < 0){
         // Frame height is the image height split evenly by frameCount: a 140-pixel image with
         // frameCount 7 gives 20, so frame 3 starts at y 60. It runs once, while frameWidth is
         // still the -1 from the constructor.
         this.targetIdle = ImageUtil.getHeight(sprite.image.nativeImage) / this.frameCount;
         this.frameWidth = ImageUtil.getWidth(sprite.image.nativeImage);
      }
      int frame = this.frameTable[row][this.frameStep];
      // Facing 2 draws mirrored with transform 2; stationary monsters always use 0 and never flip.
      int transform = this.facing == 2 ? 2 : 0;
      if(this.isStationary()){
         transform = 0;
      }
      // in state 4 the sprite blinks during the last six ticks
      if(this.animState != 4 || this.stateTicks < this.stateDuration - 6 || this.stateTicks % 2 == 0 || this.isStationary()){
         renderer.drawRegion(sprite.image, 0, frame * this.targetIdle, this.frameWidth, this.targetIdle, transform, this.posX, this.posY - this.hoverY - this.drawOffsetY, 33);
      }
   }

   /**
    * Runs state, effects, attack and animation updates before advancing the frame, then movement,
    * leashing, tile flags and the trail; finishUpdate runs last after all position changes.
    */
   public final void update(){
      super.update();
      this.updateStatus();
      this.updateEffects();
      this.updateAttack();
      this.updateAnimation();
      this.advanceFrame(false);
      // State 4 skips both the aura and movement; the leash check below still runs in it.
      if(this.animState != 4){
         if(this.auraKind > 0){
            if(this.auraKind == 1){
               // Both checks use the same offset phase, so effect 116 fires with argument 0 at
               // phase 0 and argument 1 at phase 15 of every 30 ticks. targetIdle / 2 places it at
               // mid-body once drawBody has measured the sprite; before that, -1 / 2 is 0 in Java.
               if((MainCanvas.tick + this.idleDelay) % 30 == 0){
                  World.spawnEffect((short)116, 0, this.posX, this.posY - this.targetIdle / 2, (byte)this.facing, this);
               }
               if((MainCanvas.tick + this.idleDelay) % 30 == 15){
                  World.spawnEffect((short)116, 1, this.posX, this.posY - this.targetIdle / 2, (byte)this.facing, this);
               }
            } else if(this.auraKind == 2 && (this.animState == 1 || MathUtil.random(4) == 0) && MathUtil.random(2) == 0){
               World.spawnEffect((short)117, 0, this.posX + MathUtil.randomSpread(10), this.posY, (byte)this.facing, this);
            }
         }
         // States 2 and 3 freeze movement choice entirely; moveX and moveY keep whatever they
         // held.
         if(this.animState != 3 && this.animState != 2){
            // Stun counts down one per tick and zeroes the step for each stunned tick; no chase or
            // wander runs until it reaches 0.
            if(this.stunTicks > 0){
               this.stunTicks--;
               this.moveX = 0;
               this.moveY = 0;
            } else if(this.monsterType != 9 && this.monsterType != 8 && this.monsterType != 14 && this.monsterType != 20){
               if(this.aggressive){
                  if(this.aggroTicks > 0){
                     this.chase();
                  } else {
                     this.returnHome();
                  }
               } else {
                  this.wander();
               }
            } else {
               if(this.anchor != null){
                  this.turnTowards(this.anchor.x, this.anchor.y);
               }
               // The snap home happens only while both the current spot and the home spot are off
               // screen, so the jump is never seen.
               if(!Viewport.isVisible(this) && !Viewport.isVisible(this.homeX, this.homeY, this.frameWidth, this.targetIdle)){
                  this.posX = this.homeX;
                  this.posY = this.homeY;
               }
            }
         }
      }
      if(this.monsterType != 9 && this.monsterType != 8 && this.monsterType != 14 && this.monsterType != 20){
         // Type 19 is pinned to home at any distance, while the anchored types get a 50-unit
         // leash; a distance of 51 snaps back, 50 does not.
         if(this.monsterType == 19 && Viewport.distance(this.posX, this.posY, this.homeX, this.homeY) != 0){
            this.posX = this.homeX;
            this.posY = this.homeY;
         }
      } else if(Viewport.distance(this.posX, this.posY, this.homeX, this.homeY) > 50){
         this.posX = this.homeX;
         this.posY = this.homeY;
      }
      // Flags are read at the next position, posX + moveX, not the current one, so the tile
      // reflects where this step lands.
      this.setCurrentTile(MainCanvas.tileMap.getFlags(this.posX + this.moveX, this.posY + this.moveY));
      for(int i = 0; i < this.trail.size(); i++){
         TrailPoint point = (TrailPoint)this.trail.get(i);
         TrailPoint current = point;
         // current and point refer to the same object. A point is removed once age / 2 exceeds 2,
         // that is at age 6; the i-- keeps the loop from skipping the element that shifts into the
         // removed slot.
         point.age++;
         if(current.age / 2 > 2){
            this.trail.remove(current);
            i--;
         }
      }
      // A dust point is added every third frame step while in state 1, at the next position,
      // mirrored the same way as the body.
      if(WorldMap.pathMode == 4 && !MainCanvas.effectsDisabled && this.animState == 1 && this.frameStep % 3 == 0){
         TrailPoint point;
         (point = new TrailPoint(this.posX + this.moveX, this.posY + this.moveY)).flip = this.facing == 2 ? 2 : 0;
         this.trail.add(point);
      }
      this.finishUpdate();
   }

   /**
    * Copies the definition's stats, applies per-id shadow and variant tweaks, then picks the frame
    * table and frameCount by type; definitionReady is set last so draw never sees a half-set
    * monster.
    */
   public final void onEvent(ItemDefinition definition1){
      this.monsterType = definition1.type;
      this.spriteId = definition1.spriteId;
      this.name = definition1.name;
      this.level = definition1.level;
      this.maxHp = definition1.maxHp;
      this.attack = definition1.attack;
      this.defense = definition1.defense;
      // spawnId came from the same itemId in the constructor, so for a constructor call these id
      // checks test one value. Id 75 takes only this branch, so a 75 inside a variant range would
      // still get no variant.
      if(definition1.itemId == 75){
         this.shadowKind = 2;
         this.shadowOffsetY = -12;
         this.bodyOffsetY = -4;
      } else if(this.spawnId >= 115 && this.spawnId <= 119 || this.spawnId >= 128 && this.spawnId <= 131
            || this.spawnId >= 168 && this.spawnId <= 170 || this.spawnId == 172){
         this.variant = 1;
      } else if(this.spawnId == 121){
         this.variant = 2;
      } else if(this.spawnId == 114){
         this.shadowOffsetY = -2;
         this.shadowKind = 0;
      }
      // Each frameCount equals the highest frame index in its table plus one, e.g. type 15's table
      // peaks at 8 and frameCount is 9; drawBody divides the image height by it, so the two must
      // change together.
      switch(definition1.type){
         case 0:
            this.frameCount = 5;
            this.frameTable = frameMapType0;
            break;
         case 1:
            this.frameCount = 7;
            this.frameTable = frameMapType1;
            break;
         case 2:
            this.frameCount = 8;
            this.frameTable = frameMapType2;
            break;
         case 3:
            this.frameCount = 5;
            this.frameTable = frameMapType3;
            break;
         case 4:
            this.frameCount = 7;
            this.frameTable = frameMapType4;
            if(this.spriteId == 35){
               this.shadowKind = 2;
               this.shadowOffsetY = -5;
               this.auraKind = 1;
            }
            break;
         case 5:
            this.frameCount = 6;
            this.frameTable = frameMapType5;
            break;
         case 6:
            this.frameCount = 6;
            this.frameTable = frameMapType6;
            break;
         case 8:
            this.frameCount = 2;
            this.frameTable = frameMapType8;
            break;
         case 9:
            this.frameCount = 5;
            this.frameTable = frameMapType9;
            break;
         case 10:
            this.frameCount = 4;
            this.frameTable = frameMapType10;
            break;
         case 11:
            this.frameCount = 7;
            this.frameTable = frameMapType11;
            break;
         // Type 12 reuses the type 5 table and count, and differs by enraged and its shadow.
         case 12:
            this.frameCount = 6;
            this.frameTable = frameMapType5;
            this.enraged = true;
            this.shadowKind = 0;
            break;
         case 14:
            this.frameCount = 4;
            this.frameTable = frameMapType14;
            this.shadowKind = 2;
            this.shadowOffsetY = -12;
            this.bodyOffsetY = -4;
            // Sprite 34 breaks early, skipping the sprite 59 check below and keeping bodyOffsetY
            // at 0.
            if(this.spriteId == 34){
               this.bodyOffsetY = 0;
               this.shadowKind = 2;
               this.shadowOffsetY = -5;
               this.auraKind = 2;
               break;
            }
            if(this.spriteId == 59){
               this.shadowKind = 1;
               this.shadowOffsetY = -1;
            }
            break;
         case 15:
            this.frameCount = 9;
            this.frameTable = frameMapType15;
            this.shadowOffsetY = -1;
            this.shadowKind = 1;
            break;
         case 16:
            this.frameCount = 6;
            this.frameTable = frameMapType16;
            this.shadowKind = 3;
            this.bodyOffsetY = -5;
            break;
         case 17:
            this.frameCount = 4;
            this.frameTable = frameMapType17;
            this.shadowKind = 0;
            this.shadowOffsetY = -1;
            if(this.spawnId == 98){
               this.auraKind = 2;
            }
            break;
         case 18:
            this.frameCount = 4;
            this.frameTable = frameMapType18;
            this.shadowKind = 0;
            this.shadowOffsetY = -1;
            if(this.spawnId == 121){
               this.shadowOffsetY = -6;
               this.shadowKind = 2;
            }
            break;
         case 19:
            this.frameCount = 2;
            this.frameTable = frameMapType19;
            this.shadowKind = 0;
            this.shadowOffsetY = -1;
            if(this.spriteId == 58){
               this.shadowKind = 2;
               this.shadowOffsetY = -3;
            }
            break;
         case 20:
            this.frameCount = 1;
            this.frameTable = frameMapType20;
            this.shadowKind = 2;
            this.shadowOffsetY = -12;
            this.bodyOffsetY = -4;
            break;
         case 21:
            // Type 21 borrows the avatar's tables, so its frames follow those shared arrays rather
            // than one built here.
            this.setBodyBox(6, 6);
            this.frameTable = Avatar.frameTable;
            this.currentFrames = Avatar.frameTable[0];
            this.shadowKind = 1;
            // Only sprites 55 and 56 use seven frames and the stand frames; every other sprite
            // uses five frames and a shadow offset of -2.
            if(this.spriteId != 55 && this.spriteId != 56){
               this.frameCount = 5;
               this.shadowOffsetY = -2;
               break;
            }
            this.frameCount = 7;
            this.currentFrames = Avatar.standFrames;
            if(this.spriteId == 56){
               this.shadowKind = 0;
            }
            break;
         // Unknown types leave frameCount and frameTable as they were, and definitionReady is
         // still set.
         default:
            break;
      }
      this.definitionReady = true;
      new StringBuffer("monster ").append(this.name).append(" nFrame ").append(this.frameCount).append(" type ")
            .append(this.monsterType);
   }

   /**
    * Type 19 counts as stationary: draw never mirrors it or blinks it in state 4, and update pins
    * it to home.
    */
   public final boolean isStationary(){
      if(this.monsterType == 19){
         return true;
      }
      return false;
   }

   /**
    * Nulls every shared table; onEvent run afterwards without a fresh initFrameTables would assign
    * null to frameTable.
    */
   public static void clears(){
      frameMapType3 = null;
      frameMapType1 = null;
      frameMapType0 = null;
      frameMapType2 = null;
      frameMapType13 = null;
      frameMapType4 = null;
      frameMapType5 = null;
      frameMapType6 = null;
      frameMapType9 = null;
      frameMapType8 = null;
      frameMapType10 = null;
      frameMapType11 = null;
      frameMapType14 = null;
      frameMapType15 = null;
      frameMapType16 = null;
      frameMapType17 = null;
      frameMapType18 = null;
      frameMapType19 = null;
      frameMapType20 = null;
      frameMapType7 = null;
   }
}
