/*
 * Represents one map monster that picks its animation tables, draws itself and runs its per-tick
 * behaviour. Loading the class builds every static frame table through cinitclone and
 * initFrameTables. The constructor fills in movement defaults and, for member definitions, calls
 * loadSpawn, which points frameTable at one of those shared tables and sets loaded. reset runs
 * once per tick to move the monster, keep it near home, emit effects and manage trail pieces.
 * drawPanel then reads the resulting state, frameTick and trail list to paint shadow, sprite,
 * trail and icon overlay.
 */
package game13;

public final class Monster extends Actor {
   /**
    * Each frame table is indexed as table[state][frameTick] and yields a row index on the vertical
    * sprite sheet; repeated values hold one frame for several ticks.
    */
   public static int[][] walkFrames2;
   public static int[][] runFrames;
   public static int[][] idleFrames2;
   private static int[][] attackFrames;
   public static int[][] hurtFrames;
   public static int[][] deathFrames;
   private static int[][] castFrames;
   private static int[][] jumpFrames;
   private static int[][] bounceFrames;
   private static int[][] stillFrames;
   private static int[][] spawnFrames;
   private static int[][] dropFrames;
   private static int[][] flashFrames;
   public static int[][] chargeFrames;
   private static int[][] blockFrames;
   private static int[][] fadeFrames;
   private static int[][] shakeFrames;
   public static int[][] sleepFrames;
   private static int[][] restFrames;
   public static int[][] tableFrames;
   /**
    * Set only for type 12 in loadSpawn; drawPanel then forces knockback to 30, which lifts the
    * sprite 30 pixels.
    */
   private boolean enraged = false;
   /**
    * 0 means no extra effects; 1 is set for type 4 with sprite 35 and 2 for type 14 with sprite 34
    * or type 17 with infoId 98, and reset emits different effects for each.
    */
   private byte specialMode = 0;
   /**
    * lastTick and frameIndex drive only the overhead icon animation in drawPanel.
    */
   private int lastTick = 0;
   private int frameIndex = 0;

   /**
    * Rebuilds every table as new arrays; clears leaves them null, so this must run again before
    * any later loadSpawn or the monster would get a null frameTable.
    */
   public static void initFrameTables() {
      frameTable0();
      frameTable1();
      frameTable2();
      frameTable3();
      frameTable4();
      frameTable5();
      frameTable6();
      frameTable7();
      frameTable8();
      frameTable9();
      frameTable10();
      frameTable11();
      frameTable12();
      frameTable13();
      frameTable14();
      frameTable15();
      frameTable16();
      frameTable17();
      frameTable18();
      frameTable19();
   }

   public Monster(short spawnId, int x, int y, ItemDefinition definition) {
      super(spawnId, x, y);
      this.spawnClock = GameScreen3.lastClockMillis;
      this.kind = 1;
      this.wanderTicks = 6;
      this.infoId = definition.itemId;
      this.spawnId = spawnId;
      this.homeX = x;
      this.homeY = y;
      this.posX = x;
      this.posY = y;
      this.facing = 0;
      // -1 marks the frame size as unmeasured; drawFrame measures it from the sheet on the first
      // draw.
      this.frameHeight = -1;
      this.frameWidth = -1;
      this.stepDelay = 5;
      this.drawOffsetY = 0;
      // In path mode 4 the monster is smaller and drawn 12 pixels higher.
      if (GameMap.pathMode == 4) {
         this.setSize(3, 3);
         this.drawOffsetY = -12;
      } else {
         this.setSize(4, 4);
      }

      this.sightRange = 60;
      // Besides its own use, reset adds this random value to the frame counter as a phase, so
      // special-mode monsters do not emit effects on the same frame.
      this.idleLimit = MathUtil.randomRange(100, 150);
      this.turnChance = 80;
      this.orderTimeout = 2000;
      this.attackRange = 30;
      // loadSpawn is what sets loaded and frameTable; drawPanel shows a placeholder sprite while
      // loaded is false.
      if (definition.members) {
         this.loadSpawn(definition);
      }

      this.initState();
   }

   public final void drawPanel(GfxContext g) {
      if (!this.loaded) {
         g.drawImage(PanelPainter.cachedSprite46, this.posX, this.posY, 33);
      } else {
         int row;
         // A state past the table's last row falls back to row 0 unless it is 4; with the five-row
         // tables here, state 6 draws row 0.
         if ((row = this.state) > this.frameTable.length - 1 && this.state != 4) {
            row = 0;
         }

         // frameTick is reset rather than wrapped: on a six-entry row, tick 6 or 9 both restart at
         // 0.
         if (this.frameTick > this.frameTable[row].length - 1) {
            this.frameTick = 0;
         }

         // Type 19 gets its dying frame drawn here and has knockback cleared on every draw.
         if (this.monsterType == 19) {
            if (this.state == 4) {
               if (this.direction >= 0) {
                  drawShadow(g, this.posX, this.shadowOffset, this.direction);
               }

               ImageHandle handle;
               if ((handle = ImageCache.getImage(this.spriteId, ImageCache.sheetIndex, (short)1000)) != null && handle.image != null) {
                  this.drawFrame(g, handle, row);
               }
            }

            this.knockback = 0;
         }

         if (!this.deathDone) {
            this.renderIcon(g, -4);
            // Trail pieces are drawn before the sprite so they sit beneath it; steps/2 stays
            // within 0..2 because reset drops older pieces.
            if (GameMap.pathMode == 4 && !GameScreen3.lowGraphics) {
               for(int i = 0; i < this.items.size(); ++i) {
                  Mover2 mover = (Mover2)this.items.get(i);
                  Player.reserveSheetA.drawPiece(mover.steps / 2, mover.x, mover.y, mover.width, 3, g);
               }
            }

            ImageHandle sprite = ImageCache.getImage(this.spriteId, ImageCache.sheetIndex, (short)1000);
            // drawFrame subtracts knockback from y, so this draws enraged monsters 30 pixels
            // higher.
            if (this.enraged) {
               this.knockback = 30;
            }

            if (this.direction >= 0) {
               drawShadow(g, this.posX, this.shadowOffset, this.direction);
            }

            if (sprite != null && sprite.image != null) {
               this.drawFrame(g, sprite, row);
               ImageHandle icon;
               // Only type 19 with sprite 58 shows the local player's icon, 30 pixels above
               // itself.
               if (this.monsterType == 19 && this.spriteId == 58 && GameWorld.localPlayer != null && (icon = Consumable.getIconInfo(GameWorld.localPlayer.iconId)) != null && icon.image != null) {
                  // scale -1 means the icon's frame count is not computed yet; frames are stacked
                  // vertically as width by width squares.
                  if (icon.scale == -1) {
                     icon.updateScale();
                  }

                  if (icon.scale <= 1) {
                     g.drawImage(icon.image, this.posX, this.posY - 30, 3);
                  } else {
                     // the last icon frame is held longer before the animation wraps
                     int delay = this.frameIndex >= icon.scale - 1 ? 15 : 3;
                     // The absolute difference still advances the frame if the counter goes
                     // backwards.
                     if (MathUtil.abs(GameScreen3.frameCounter - this.lastTick) > delay) {
                        ++this.frameIndex;
                        if (this.frameIndex >= icon.scale) {
                           this.frameIndex = 0;
                        }

                        this.lastTick = GameScreen3.frameCounter;
                     }

                     // Source y is frameIndex times the width, so frame 2 of a 16-pixel icon
                     // starts at y 32.
                     g.drawRegion(icon.image, 0, this.frameIndex * icon.width, icon.width, icon.width, 0, this.posX, this.posY - 30, 3);
                  }
               }
            }

            this.drawOverlay(g);
         }
      }
   }

   /**
    * Frame height is the sheet height divided by frameCount; a 200-pixel sheet with frameCount 5
    * gives 40-pixel frames, and frame 3 is read from y 120.
    */
   private void drawFrame(GfxContext g, ImageHandle handle, int row) {
      if (this.frameWidth < 0) {
         this.frameHeight = ImageMetrics.scaledHeight(handle.image.image) / this.frameCount;
         this.frameWidth = ImageMetrics.scaledWidth(handle.image.image);
      }

      int frame = this.frameTable[row][this.frameTick];
      // Transform 2 is used when facing is 2; flying monsters are never flipped.
      int flip = this.facing == 2 ? 2 : 0;
      if (this.isFlying()) {
         flip = 0;
      }

      // while dying, the sprite blinks during the last ticks
      if (this.state != 4 || this.deathTicks < this.deathDuration - 6 || this.deathTicks % 2 == 0 || this.isFlying()) {
         g.drawRegion(handle.image, 0, frame * this.frameHeight, this.frameWidth, this.frameHeight, flip, this.posX, this.posY - this.knockback - this.knockbackTimer, 33);
      }
   }

   /**
    * Per-tick update: physics helpers first, then behaviour unless dying, then leash, tile, trail
    * ageing and finally facing.
    */
   public final void reset() {
      super.reset();
      this.decayKnockback();
      this.applySlide();
      this.checkDespawn();
      this.updateKnockback2();
      this.setVisible(false);
      if (this.state != 4) {
         if (this.specialMode > 0) {
            if (this.specialMode == 1) {
               // With idleLimit 120, frame 30 gives 150 % 30 = 0 and spawns variant 0, frame 45
               // gives 165 % 30 = 15 and spawns variant 1, so the two alternate every 15 frames.
               if ((GameScreen3.frameCounter + this.idleLimit) % 30 == 0) {
                  GameWorld.spawnEffect((short)116, 0, this.posX, this.posY - this.frameHeight / 2, (byte)this.facing, this);
               }

               if ((GameScreen3.frameCounter + this.idleLimit) % 30 == 15) {
                  GameWorld.spawnEffect((short)116, 1, this.posX, this.posY - this.frameHeight / 2, (byte)this.facing, this);
               }
            } else if (this.specialMode == 2 && (this.state == 1 || MathUtil.randomBelow(4) == 0) && MathUtil.randomBelow(2) == 0) {
               GameWorld.spawnEffect((short)117, 0, this.posX + MathUtil.randomNonZero(10), this.posY, (byte)this.facing, this);
            }
         }

         // States 2 and 3 skip all movement decisions.
         if (this.state != 3 && this.state != 2) {
            // While stunned, velocity is zeroed each tick until the counter runs out.
            if (this.stunTicks > 0) {
               --this.stunTicks;
               this.dx = 0;
               this.dy = 0;
            } else if (this.monsterType != 9 && this.monsterType != 8 && this.monsterType != 14 && this.monsterType != 20) {
               if (this.orderQueued) {
                  // With an order queued, a positive chaseTicks selects updateRoam and zero
                  // selects updateChase.
                  if (this.chaseTicks > 0) {
                     this.updateRoam();
                  } else {
                     this.updateChase();
                  }
               } else {
                  this.updateIdle();
               }
            } else {
               if (this.pathTarget != null) {
                  this.moveTo(this.pathTarget.x, this.pathTarget.y);
               }

               // Off screen, such a monster snaps home when isClearAt returns false for its home
               // area.
               if (!ViewUtil.isOnScreen(this) && !ViewUtil.isClearAt(this.homeX, this.homeY, this.frameWidth, this.frameHeight)) {
                  this.posX = this.homeX;
                  this.posY = this.homeY;
               }
            }
         }
      }

      // Leash: types 9, 8, 14 and 20 snap home once pathGap exceeds 50, type 19 whenever it is
      // nonzero, so it stays pinned at home; other types have no leash here.
      if (this.monsterType != 9 && this.monsterType != 8 && this.monsterType != 14 && this.monsterType != 20) {
         if (this.monsterType == 19 && ViewUtil.pathGap(this.posX, this.posY, this.homeX, this.homeY) != 0) {
            this.posX = this.homeX;
            this.posY = this.homeY;
         }
      } else if (ViewUtil.pathGap(this.posX, this.posY, this.homeX, this.homeY) > 50) {
         this.posX = this.homeX;
         this.posY = this.homeY;
      }

      // The tile is looked up at the position after this tick's velocity is applied.
      this.applyTile(GameScreen3.friendList.tileAt(this.posX + this.dx, this.posY + this.dy));

      // age the trail pieces and drop the expired ones
      Mover2 mover;
      // Each piece gains one step per tick and is removed once steps/2 exceeds 2, at step 6; --i
      // revisits the slot the next piece shifted into.
      for(int i = 0; i < this.items.size(); ++i) {
         mover = (Mover2)this.items.get(i);
         Mover2 current = mover;
         ++mover.steps;
         if (current.steps / 2 > 2) {
            this.items.remove(mover);
            --i;
         }
      }

      // A new piece is added every third frameTick while in state 1; its width holds 2 when facing
      // is 2, else 0, and drawPanel passes that value to drawPiece.
      if (GameMap.pathMode == 4 && !GameScreen3.lowGraphics && this.state == 1 && this.frameTick % 3 == 0) {
         Mover2 trail;
         (trail = new Mover2(this.posX + this.dx, this.posY + this.dy)).width = this.facing == 2 ? 2 : 0;
         this.items.add(trail);
      }

      // Runs after the velocity used above has been applied.
      this.updateFacing2();
   }

   /**
    * Copies display data from the definition, applies per-id shadow and offset tweaks, then picks
    * frameCount and frameTable by type and sets loaded.
    */
   public final void loadSpawn(ItemDefinition definition) {
      this.monsterType = definition.type;
      this.spriteId = definition.storeValue;
      this.displayName = definition.name;
      this.value = definition.value;
      this.category = definition.category;
      this.cost = definition.cost;
      this.flag = definition.flag;
      if (definition.itemId == 75) {
         this.direction = 2;
         this.shadowOffset = -12;
         this.drawOffsetY = -4;
      } else if (this.infoId >= 115 && this.infoId <= 119 || this.infoId >= 128 && this.infoId <= 131 || this.infoId >= 168 && this.infoId <= 170 || this.infoId == 172) {
         this.effectType = 1;
      } else if (this.infoId == 121) {
         this.effectType = 2;
      } else if (this.infoId == 114) {
         this.shadowOffset = -2;
         this.direction = 0;
      }

      // frameCount is one more than the highest frame in the chosen table, e.g. runFrames reaches
      // 6 and gets 7, because drawFrame divides the sheet height by it; types without a case (7,
      // 13, beyond 21) leave both fields unchanged yet still set loaded.
      switch(definition.type) {
      case 0:
         this.frameCount = 5;
         this.frameTable = idleFrames2;
         break;
      case 1:
         this.frameCount = 7;
         this.frameTable = runFrames;
         break;
      case 2:
         this.frameCount = 8;
         this.frameTable = attackFrames;
         break;
      case 3:
         this.frameCount = 5;
         this.frameTable = walkFrames2;
         break;
      case 4:
         this.frameCount = 7;
         this.frameTable = deathFrames;
         if (this.spriteId == 35) {
            this.direction = 2;
            this.shadowOffset = -5;
            this.specialMode = 1;
         }
         break;
      case 5:
         this.frameCount = 6;
         this.frameTable = castFrames;
         break;
      case 6:
         this.frameCount = 6;
         this.frameTable = jumpFrames;
         break;
      case 8:
         this.frameCount = 2;
         this.frameTable = stillFrames;
         break;
      case 9:
         this.frameCount = 5;
         this.frameTable = bounceFrames;
         break;
      case 10:
         this.frameCount = 4;
         this.frameTable = spawnFrames;
         break;
      case 11:
         this.frameCount = 7;
         this.frameTable = dropFrames;
         break;
      case 12:
         this.frameCount = 6;
         this.frameTable = castFrames;
         // Shares castFrames with type 5 but also sets enraged.
         this.enraged = true;
         this.direction = 0;
         break;
      case 14:
         this.frameCount = 4;
         this.frameTable = flashFrames;
         this.direction = 2;
         this.shadowOffset = -12;
         this.drawOffsetY = -4;
         if (this.spriteId == 34) {
            this.drawOffsetY = 0;
            this.direction = 2;
            this.shadowOffset = -5;
            this.specialMode = 2;
         } else if (this.spriteId == 59) {
            this.direction = 1;
            this.shadowOffset = -1;
         }
         break;
      case 15:
         this.frameCount = 9;
         this.frameTable = chargeFrames;
         this.shadowOffset = -1;
         this.direction = 1;
         break;
      case 16:
         this.frameCount = 6;
         this.frameTable = blockFrames;
         this.direction = 3;
         this.drawOffsetY = -5;
         break;
      case 17:
         this.frameCount = 4;
         this.frameTable = fadeFrames;
         this.direction = 0;
         this.shadowOffset = -1;
         if (this.infoId == 98) {
            this.specialMode = 2;
         }
         break;
      case 18:
         this.frameCount = 4;
         this.frameTable = shakeFrames;
         this.direction = 0;
         this.shadowOffset = -1;
         if (this.infoId == 121) {
            this.shadowOffset = -6;
            this.direction = 2;
         }
         break;
      case 19:
         this.frameCount = 2;
         this.frameTable = sleepFrames;
         this.direction = 0;
         this.shadowOffset = -1;
         if (this.spriteId == 58) {
            this.direction = 2;
            this.shadowOffset = -3;
         }
         break;
      case 20:
         this.frameCount = 1;
         this.frameTable = restFrames;
         this.direction = 2;
         this.shadowOffset = -12;
         this.drawOffsetY = -4;
         break;
      // Uses Creature2's tables at a larger size; sprites 55 and 56 use seven frames and
      // Creature2.sleepFrames as frameList, and 56 also sets direction 0.
      case 21:
         this.setSize(6, 6);
         this.frameTable = Creature2.deathFrames;
         this.frameList = Creature2.deathFrames[0];
         this.direction = 1;
         if (this.spriteId != 55 && this.spriteId != 56) {
            this.frameCount = 5;
            this.shadowOffset = -2;
         } else {
            this.frameCount = 7;
            this.frameList = Creature2.sleepFrames;
            if (this.spriteId == 56) {
               this.direction = 0;
            }
         }
      }

      this.loaded = true;
      // debug description, built but never used
      StringBuffer description;
      (description = new StringBuffer("monster ")).append(this.displayName);
      description.append(" nFrame ");
      description.append(this.frameCount);
      description.append(" type ");
      description.append(this.monsterType);
   }

   /**
    * drawFrame uses this to skip flipping and death blinking.
    */
   public final boolean isFlying() {
      return this.monsterType == 19;
   }

   /**
    * Releases every table; monsters already loaded keep their own frameTable references.
    */
   public static void clears() {
      walkFrames2 = null;
      runFrames = null;
      idleFrames2 = null;
      attackFrames = null;
      hurtFrames = null;
      deathFrames = null;
      castFrames = null;
      jumpFrames = null;
      bounceFrames = null;
      stillFrames = null;
      spawnFrames = null;
      dropFrames = null;
      flashFrames = null;
      chargeFrames = null;
      blockFrames = null;
      fadeFrames = null;
      shakeFrames = null;
      sleepFrames = null;
      restFrames = null;
      tableFrames = null;
   }

   /**
    * Row 0 shows frame 0 for seven ticks then frame 1 for three; row 3 holds frame 4 for ten
    * ticks.
    */
   private static int[][] frameTable2() {
      int[] first = new int[10];
      first[7] = 1;
      first[8] = 1;
      first[9] = 1;
      return idleFrames2 = new int[][]{first, new int[]{1, 1, 1, 2, 2, 2}, new int[]{3, 3, 3, 3, 2, 2, 2, 2}, new int[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4}, new int[]{4, 4, 4, 4, 4, 4}};
   }

   private static int[][] frameTable1() {
      int[] first = new int[8];
      first[5] = 1;
      first[6] = 1;
      first[7] = 1;
      return runFrames = new int[][]{first, new int[]{2, 2, 3, 3, 4, 4}, new int[]{5, 5, 5, 5, 4, 4, 4, 4}, new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6}, new int[]{6, 6, 6, 6, 6, 6}};
   }

   /**
    * Row 1 steps 1,1,0,0,2,2, going back to frame 0 mid-row.
    */
   private static int[][] frameTable0() {
      int[] first = new int[6];
      first[4] = 1;
      first[5] = 1;
      return walkFrames2 = new int[][]{first, new int[]{1, 1, 0, 0, 2, 2}, new int[]{3, 3, 3, 3, 2, 2, 2, 2}, new int[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4}, new int[]{4, 4, 4, 4, 4, 4}};
   }

   /**
    * All five rows are the same 16-tick cycle 0,1,2,3,2,1 with frames 0 and 1 held four ticks
    * each, so the animation does not depend on state.
    */
   private static int[][] frameTable12() {
      int[] row0 = new int[16];
      row0[4] = 1;
      row0[5] = 1;
      row0[6] = 1;
      row0[7] = 1;
      row0[8] = 2;
      row0[9] = 2;
      row0[10] = 3;
      row0[11] = 3;
      row0[12] = 2;
      row0[13] = 2;
      row0[14] = 1;
      row0[15] = 1;
      int[] row1;
      (row1 = new int[16])[4] = 1;
      row1[5] = 1;
      row1[6] = 1;
      row1[7] = 1;
      row1[8] = 2;
      row1[9] = 2;
      row1[10] = 3;
      row1[11] = 3;
      row1[12] = 2;
      row1[13] = 2;
      row1[14] = 1;
      row1[15] = 1;
      int[] row2;
      (row2 = new int[16])[4] = 1;
      row2[5] = 1;
      row2[6] = 1;
      row2[7] = 1;
      row2[8] = 2;
      row2[9] = 2;
      row2[10] = 3;
      row2[11] = 3;
      row2[12] = 2;
      row2[13] = 2;
      row2[14] = 1;
      row2[15] = 1;
      int[] row3;
      (row3 = new int[16])[4] = 1;
      row3[5] = 1;
      row3[6] = 1;
      row3[7] = 1;
      row3[8] = 2;
      row3[9] = 2;
      row3[10] = 3;
      row3[11] = 3;
      row3[12] = 2;
      row3[13] = 2;
      row3[14] = 1;
      row3[15] = 1;
      int[] row4;
      (row4 = new int[16])[4] = 1;
      row4[5] = 1;
      row4[6] = 1;
      row4[7] = 1;
      row4[8] = 2;
      row4[9] = 2;
      row4[10] = 3;
      row4[11] = 3;
      row4[12] = 2;
      row4[13] = 2;
      row4[14] = 1;
      row4[15] = 1;
      return flashFrames = new int[][]{row0, row1, row2, row3, row4};
   }

   /**
    * Every entry is 0, matching type 20's single-frame sheet.
    */
   private static int[][] frameTable18() {
      return restFrames = new int[][]{new int[4], new int[4], new int[4], new int[4], new int[4]};
   }

   private static int[][] frameTable5() {
      int[] first = new int[10];
      first[7] = 1;
      first[8] = 1;
      first[9] = 1;
      // Row 1 is twelve ticks, cycling frames 2, 3, 4 and 1 for three ticks each.
      return deathFrames = new int[][]{first, new int[]{2, 2, 2, 3, 3, 3, 4, 4, 4, 1, 1, 1}, new int[]{5, 5, 5, 5, 4, 4, 4, 4}, new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6}, new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6}};
   }

   private static int[][] frameTable16() {
      int[] first = new int[8];
      first[4] = 1;
      first[5] = 1;
      first[6] = 1;
      first[7] = 1;
      // Rows 1 to 4 share the cycle 1,2,1,3; row 0 holds frame 0 then frame 1 for four ticks each.
      return shakeFrames = new int[][]{first, new int[]{1, 1, 2, 2, 1, 1, 3, 3}, new int[]{1, 1, 2, 2, 1, 1, 3, 3}, new int[]{1, 1, 2, 2, 1, 1, 3, 3}, new int[]{1, 1, 2, 2, 1, 1, 3, 3}};
   }

   private static int[][] frameTable8() {
      int[] first = new int[12];
      first[8] = 1;
      first[9] = 1;
      first[10] = 1;
      first[11] = 1;
      int[] second;
      (second = new int[6])[4] = 1;
      second[5] = 1;
      // Row 2 has seven entries, so frame 3 is held one tick longer than frame 2.
      return bounceFrames = new int[][]{first, second, new int[]{2, 2, 2, 3, 3, 3, 3}, new int[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4}, new int[]{4, 4, 4, 4, 4, 4}};
   }

   private static int[][] frameTable11() {
      int[] first = new int[8];
      first[5] = 1;
      first[6] = 1;
      first[7] = 1;
      return dropFrames = new int[][]{first, new int[]{2, 2, 3, 3, 4, 4, 3, 3}, new int[]{5, 5, 5, 5, 4, 4, 4, 4}, new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6}, new int[]{6, 6, 6, 6, 6, 6}};
   }

   private static int[][] frameTable3() {
      int[] first = new int[8];
      first[5] = 1;
      first[6] = 1;
      first[7] = 1;
      int[] second = new int[]{2, 2, 3, 3, 4, 4, 5, 5};
      return attackFrames = new int[][]{first, second, new int[]{6, 6, 6, 6, 5, 5, 5, 5}, new int[]{7, 7, 7, 7, 7, 7, 7, 7, 7, 7}, new int[]{7, 7, 7, 7, 7, 7, 7, 7, 7, 7}};
   }

   private static int[][] frameTable14() {
      // Row 0 shows only frame 0; row 1 swings 1,2,3,2 over twelve ticks.
      return blockFrames = new int[][]{new int[8], new int[]{1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2}, new int[]{3, 3, 3, 4, 4, 4, 4, 4}, new int[]{5, 5, 5, 5, 5, 5, 5, 5}, new int[]{5, 5, 5, 5, 5, 5, 5, 5}};
   }

   private static int[][] frameTable7() {
      int[] first = new int[6];
      first[4] = 1;
      first[5] = 1;
      return jumpFrames = new int[][]{first, new int[]{3, 3, 2, 2, 1, 1}, new int[]{3, 3, 3, 3, 4, 4, 4, 4}, new int[]{5, 5, 5, 5, 5, 5, 5, 5, 5, 5}, new int[]{5, 5, 5, 5, 5, 5}};
   }

   private static int[][] frameTable10() {
      int[] first = new int[6];
      int[] second;
      (second = new int[6])[4] = 1;
      second[5] = 1;
      // Rows 0 and 1 start on frame 0; only row 1 moves on to frame 1.
      return spawnFrames = new int[][]{first, second, new int[]{1, 1, 1, 2, 2, 2}, new int[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3}, new int[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3}};
   }

   private static int[][] frameTable19() {
      // Every row cycles frames 1,2,3,2 over twelve ticks and never uses frame 0.
      return tableFrames = new int[][]{{1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}};
   }

   private static int[][] frameTable6() {
      int[] first = new int[10];
      first[7] = 1;
      first[8] = 1;
      first[9] = 1;
      int[] second = new int[]{3, 3, 3, 3, 2, 2, 2, 2};
      int[] third = new int[]{3, 3, 3, 3, 4, 4, 4, 4};
      return castFrames = new int[][]{first, second, third, new int[]{5, 5, 5, 5, 5, 5, 5, 5, 5, 5}, new int[]{5, 5, 5, 5, 5, 5}};
   }

   private static int[][] frameTable13() {
      int[] first;
      (first = new int[8])[5] = 1;
      first[6] = 1;
      first[7] = 1;
      int[] second = new int[]{1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2};
      int[] fourth = new int[]{8, 8, 8, 8, 8, 8, 8, 8, 8};
      int[] fifth = new int[]{8, 8, 8, 8, 8, 8, 8, 8, 8};
      // Rows 3 and 4 hold frame 8 for nine ticks, the table's highest frame.
      return chargeFrames = new int[][]{first, second, new int[]{4, 4, 5, 5, 5, 6, 6, 7, 7, 7}, fourth, fifth};
   }

   private static int[][] frameTable9() {
      int[] first = new int[6];
      int[] second = new int[6];
      int[] third = new int[6];
      int[] fourth = new int[]{1, 1, 1, 1, 1, 1};
      // Rows 0 to 2 show frame 0 and rows 3 and 4 frame 1.
      return stillFrames = new int[][]{first, second, third, fourth, new int[]{1, 1, 1, 1, 1, 1}};
   }

   private static int[][] frameTable17() {
      int[] first = new int[4];
      int[] second = new int[4];
      int[] third = new int[4];
      int[] fourth = new int[4];
      int[] fifth = new int[]{1, 1, 1, 1};
      // Only row 4 shows frame 1; rows 0 to 3 stay on frame 0.
      return sleepFrames = new int[][]{first, second, third, fourth, fifth};
   }

   private static int[][] frameTable15() {
      int[] first = new int[8];
      first[4] = 2;
      first[5] = 2;
      first[6] = 2;
      first[7] = 2;
      // Row 0 jumps from frame 0 to frame 2, skipping frame 1.
      return fadeFrames = new int[][]{first, new int[]{1, 1, 1, 2, 2, 3, 3, 3, 2, 2}, new int[]{1, 1, 1, 2, 2, 3, 3, 3, 2, 2}, new int[]{1, 1, 1, 2, 2, 3, 3, 3, 2, 2}, new int[]{1, 1, 1, 2, 2, 3, 3, 3, 2, 2}};
   }

   static {
      // Runs when the class loads, so the frame tables exist before any constructor calls
      // loadSpawn.
      Static.regClass(39);
      cinitclone();
   }

   public static void cinitclone() {
      IntValueHolder.addValue(48);
      initFrameTables();
   }

   private static int[][] frameTable4() {
      int[] first = new int[12];
      first[7] = 1;
      first[8] = 1;
      first[9] = 1;
      first[10] = 1;
      first[11] = 1;
      // Row 1 runs fourteen ticks through frames 2 to 5; the table uses frames 0 to 7.
      return hurtFrames = new int[][]{first, new int[]{2, 2, 2, 2, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5}, new int[]{6, 6, 6, 6, 5, 5, 5, 5}, new int[]{7, 7, 7, 7, 7, 7, 7, 7, 7, 7}, new int[]{7, 7, 7, 7, 7, 7, 7, 7, 7, 7}};
   }
}
