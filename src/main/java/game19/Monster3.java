/*
 * Monster3 is a mob whose look and behaviour are set from an ItemDef. onMessage uses the def's
 * weightClass to choose a frame table and the number of frames in the sprite strip, and it also
 * sets the shadow, offsets and special effect mode. Each tick, reset runs the base update, emits
 * effects, moves or leashes the mob according to its flag and ages its trail markers. drawPanel
 * uses state and stateTicks to pick a frame, then draws the shadow, sprite, trail and an optional
 * item icon. The static frame tables are built when the class loads and are released by clears.
 */
package game19;

public final class Monster3 extends Mob {
   public static int[][] type3Frames;
   public static int[][] type1Frames;
   public static int[][] type0Frames;
   private static int[][] type2Frames;
   public static int[][] altFrames;
   public static int[][] type4Frames;
   private static int[][] type5Frames;
   private static int[][] type6Frames;
   private static int[][] type9Frames;
   private static int[][] type8Frames;
   private static int[][] type10Frames;
   private static int[][] type11Frames;
   private static int[][] type14Frames;
   public static int[][] type15Frames;
   private static int[][] type16Frames;
   private static int[][] type17Frames;
   private static int[][] type18Frames;
   public static int[][] type19Frames;
   private static int[][] type20Frames;
   public static int[][] altFrames2;
   /**
    * Set only for weightClass 12; drawPanel then lifts the sprite 30 pixels on every frame.
    */
   private boolean charging;
   /**
    * 0 means no effects, 1 means paired effect 116 on a 30-frame cycle and 2 means randomly
    * emitted effect 117, as reset applies them.
    */
   private byte specialMode;
   /**
    * Value of GameMain.frameCounter when the item icon last advanced a frame.
    */
   private int lastSwitchTick;
   /**
    * Current frame of the item icon shown above NPC 58; it wraps to 0 at icon.scale.
    */
   private int animFrame;

   static {
      Static.regClass(39);
      initStatics();
   }

   // Frame sequences per animation state (one row per state)
   public static void initFrameTables() {
      // Each entry is the frame index in the vertical sprite strip for one tick, and drawSprite
      // reads it as frameTable[state][stateTicks]. For example, type15 row 2 at stateTicks 3 gives
      // frame 5. Rows can have different lengths, and drawPanel wraps stateTicks when it passes
      // the end of its row.
      type15Frames = new int[][]{new int[]{0, 0, 0, 0, 0, 1, 1, 1}, new int[]{1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2}, new int[]{4, 4, 5, 5, 5, 6, 6, 7, 7, 7}, new int[]{8, 8, 8, 8, 8, 8, 8, 8, 8}, new int[]{8, 8, 8, 8, 8, 8, 8, 8, 8}};
      // new int[8] is eight zeros, so row 0 holds frame 0 for eight ticks.
      type16Frames = new int[][]{new int[8], new int[]{1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2}, new int[]{3, 3, 3, 4, 4, 4, 4, 4}, new int[]{5, 5, 5, 5, 5, 5, 5, 5}, new int[]{5, 5, 5, 5, 5, 5, 5, 5}};
      type17Frames = new int[][]{new int[]{0, 0, 0, 0, 2, 2, 2, 2}, new int[]{1, 1, 1, 2, 2, 3, 3, 3, 2, 2}, new int[]{1, 1, 1, 2, 2, 3, 3, 3, 2, 2}, new int[]{1, 1, 1, 2, 2, 3, 3, 3, 2, 2}, new int[]{1, 1, 1, 2, 2, 3, 3, 3, 2, 2}};
      type18Frames = new int[][]{new int[]{0, 0, 0, 0, 1, 1, 1, 1}, new int[]{1, 1, 2, 2, 1, 1, 3, 3}, new int[]{1, 1, 2, 2, 1, 1, 3, 3}, new int[]{1, 1, 2, 2, 1, 1, 3, 3}, new int[]{1, 1, 2, 2, 1, 1, 3, 3}};
      // Rows 0 to 3 are four zeros, so only row 4 shows frame 1; this matches frameStep 2 for
      // weightClass 19.
      type19Frames = new int[][]{new int[4], new int[4], new int[4], new int[4], new int[]{1, 1, 1, 1}};
      // Every row is zeros, which matches frameStep 1, so the image is drawn as a single frame.
      type20Frames = new int[][]{new int[4], new int[4], new int[4], new int[4], new int[4]};
      type0Frames = new int[][]{new int[]{0, 0, 0, 0, 0, 0, 0, 1, 1, 1}, new int[]{1, 1, 1, 2, 2, 2}, new int[]{3, 3, 3, 3, 2, 2, 2, 2}, new int[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4}, new int[]{4, 4, 4, 4, 4, 4}};
      altFrames = new int[][]{new int[]{0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1}, new int[]{2, 2, 2, 2, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5}, new int[]{6, 6, 6, 6, 5, 5, 5, 5}, new int[]{7, 7, 7, 7, 7, 7, 7, 7, 7, 7}, new int[]{7, 7, 7, 7, 7, 7, 7, 7, 7, 7}};
      type1Frames = new int[][]{new int[]{0, 0, 0, 0, 0, 1, 1, 1}, new int[]{2, 2, 3, 3, 4, 4}, new int[]{5, 5, 5, 5, 4, 4, 4, 4}, new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6}, new int[]{6, 6, 6, 6, 6, 6}};
      type3Frames = new int[][]{new int[]{0, 0, 0, 0, 1, 1}, new int[]{1, 1, 0, 0, 2, 2}, new int[]{3, 3, 3, 3, 2, 2, 2, 2}, new int[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4}, new int[]{4, 4, 4, 4, 4, 4}};
      type2Frames = new int[][]{new int[]{0, 0, 0, 0, 0, 1, 1, 1}, new int[]{2, 2, 3, 3, 4, 4, 5, 5}, new int[]{6, 6, 6, 6, 5, 5, 5, 5}, new int[]{7, 7, 7, 7, 7, 7, 7, 7, 7, 7}, new int[]{7, 7, 7, 7, 7, 7, 7, 7, 7, 7}};
      type4Frames = new int[][]{new int[]{0, 0, 0, 0, 0, 0, 0, 1, 1, 1}, new int[]{2, 2, 2, 3, 3, 3, 4, 4, 4, 1, 1, 1}, new int[]{5, 5, 5, 5, 4, 4, 4, 4}, new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6}, new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6}};
      altFrames2 = new int[][]{new int[]{1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, new int[]{1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, new int[]{1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, new int[]{1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, new int[]{1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}};
      type5Frames = new int[][]{new int[]{0, 0, 0, 0, 0, 0, 0, 1, 1, 1}, new int[]{3, 3, 3, 3, 2, 2, 2, 2}, new int[]{3, 3, 3, 3, 4, 4, 4, 4}, new int[]{5, 5, 5, 5, 5, 5, 5, 5, 5, 5}, new int[]{5, 5, 5, 5, 5, 5}};
      type6Frames = new int[][]{new int[]{0, 0, 0, 0, 1, 1}, new int[]{3, 3, 2, 2, 1, 1}, new int[]{3, 3, 3, 3, 4, 4, 4, 4}, new int[]{5, 5, 5, 5, 5, 5, 5, 5, 5, 5}, new int[]{5, 5, 5, 5, 5, 5}};
      type9Frames = new int[][]{new int[]{0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1}, new int[]{0, 0, 0, 0, 1, 1}, new int[]{2, 2, 2, 3, 3, 3, 3}, new int[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4}, new int[]{4, 4, 4, 4, 4, 4}};
      // The first three rows show frame 0 and the last two show frame 1, which fits frameStep 2.
      type8Frames = new int[][]{new int[6], new int[6], new int[6], new int[]{1, 1, 1, 1, 1, 1}, new int[]{1, 1, 1, 1, 1, 1}};
      type10Frames = new int[][]{new int[6], new int[]{0, 0, 0, 0, 1, 1}, new int[]{1, 1, 1, 2, 2, 2}, new int[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3}, new int[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3}};
      type11Frames = new int[][]{new int[]{0, 0, 0, 0, 0, 1, 1, 1}, new int[]{2, 2, 3, 3, 4, 4, 3, 3}, new int[]{5, 5, 5, 5, 4, 4, 4, 4}, new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6}, new int[]{6, 6, 6, 6, 6, 6}};
      type14Frames = new int[][]{new int[]{0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, new int[]{0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, new int[]{0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, new int[]{0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, new int[]{0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}};
   }

   /**
    * Runs from the static initializer; calling it again after clears rebuilds the frame tables.
    */
   public static void initStatics() {
      IntRegistry.addValue(48);
      initFrameTables();
   }

   /**
    * The hitbox and offsets here are defaults that onMessage may override. spriteWidth and
    * spriteHeight start at -1 so that drawSprite measures the strip on the first draw.
    */
   public Monster3(short id, int x, int y, ItemDef def) {
      super(id, x, y);
      this.charging = false;
      this.specialMode = 0;
      this.lastSwitchTick = 0;
      this.animFrame = 0;
      this.lastTickMillis = GameMain.lastTickMillis;
      this.moveTicks = 1;
      this.restTicks = 6;
      this.spawnId = def.id;
      this.id = id;
      this.homeX = x;
      this.homeY = y;
      this.x = x;
      this.y = y;
      this.facing = 0;
      this.spriteHeight = -1;
      this.spriteWidth = -1;
      this.animSpeed = 5;
      this.offsetX = 0;
      // Path mode 4 uses a smaller 3x3 hitbox and shifts the sprite 12 pixels left.
      if (MapRegion.pathMode == 4) {
         this.setHitBox(3, 3);
         this.offsetX = -12;
      } else {
         this.setHitBox(4, 4);
      }

      this.wanderRadius = 60;
      // Besides any idle use, reset adds this to frameCounter to set this mob's phase in the
      // specialMode 1 effect cycle.
      this.idleLimit = MathUtil.randomRange(100, 150);
      this.wanderRange = 80;
      this.timeout = 2000;
      this.attackRange = 30;
      // Without a loaded def no frame table is chosen here, and drawPanel reads frameTable only
      // once initialized is set.
      if (def.loaded) {
         this.onMessage(def);
      }

      this.setWearing2();
   }

   /**
    * Before initialization only a placeholder sprite is drawn.
    */
   public final void drawPanel(ScreenGraphics g) {
      if (!this.initialized) {
         g.drawImage(UiRenderer.sprite46, this.x, this.y, 33);
      } else {
         int row;
         // A state past the last row falls back to row 0, but state 4 keeps its own row.
         if ((row = this.state) > this.frameTable.length - 1 && this.state != 4) {
            row = 0;
         }

      // The draw itself wraps the counter: on an 8-entry row, stateTicks 8 becomes 0.
      if (this.stateTicks > this.frameTable[row].length - 1) {
         this.stateTicks = 0;
      }

      // A dying NPC is drawn here, and its jumpHeight is cleared so it sits on the ground.
      if (this.flag == 19) {
         if (this.state == 4) {
            if (this.shadowMode >= 0) {
               this.drawShadow(g, this.x, this.offsetY, this.shadowMode);
            }

            ImageSlotSprite deadSprite;
            if ((deadSprite = SpriteCache.getSprite(this.guildId, SpriteCache.spriteTable, (short)1000)) != null && deadSprite.sprite != null) {
               this.drawSprite(g, deadSprite, row);
            }
         }

         this.jumpHeight = 0;
      }

      // Once the fade has finished, nothing more is drawn.
      if (this.fadeDone) {
         return;
      }

      this.drawStatus(g, -4);
      // These conditions match the ones under which reset creates trail markers. reset removes a
      // marker once ticks/2 exceeds 2, so each marker is drawn with a trail frame of at most 2.
      if (MapRegion.pathMode == 4 && !GameMain.lowGraphics) {

      for (int i = 0; i < this.inventory.size(); ++i) {
         Mover2 mover = (Mover2)this.inventory.get(i);
         EffectAnim.trail.drawFrame(mover.ticks / 2, mover.x, mover.y, mover.level, 3, g);
      }

      }

   // Looked up by guildId with key 1000, the same key used for the dying NPC above.
   ImageSlotSprite sprite = SpriteCache.getSprite(this.guildId, SpriteCache.spriteTable, (short)1000);
      if (this.charging) {
         this.jumpHeight = 30;
      }

      // The shadow is drawn before the sprite so the sprite covers it.
      if (this.shadowMode >= 0) {
         this.drawShadow(g, this.x, this.offsetY, this.shadowMode);
      }

      if (sprite.sprite != null) {
         this.drawSprite(g, sprite, row);
         // Show the selected item's icon above this NPC
         ImageSlotSprite icon;
      if (this.flag == 19 && this.guildId == 58 && GameView.selectedItem != null && (icon = Item2.findIcon(GameView.selectedItem.itemId)) != null && icon.sprite != null) {
         // A scale of -1 means the frame count has not been computed yet, so it is refreshed on
         // first use.
         if (icon.scale == -1) {
            icon.refreshScale();
         }

         // A scale of 0 or 1 is a single image, drawn 30 pixels above the NPC.
         if (icon.scale <= 1) {
            g.drawImage(icon.sprite, this.x, this.y - 30, 3);
            } else {
               // Cycle through the icon frames, holding longer on the last one
                  int frameDelay = 3;
               // With scale 4, frames 0, 1 and 2 each advance after more than 3 frames have
               // passed, frame 3 is held for more than 15, and then the icon returns to 0. abs
               // keeps this working if the counter goes backwards.
               if (this.animFrame >= icon.scale - 1) {
                  frameDelay = 15;
               }

               if (MathUtil.abs(GameMain.frameCounter - this.lastSwitchTick) > frameDelay) {
                  ++this.animFrame;
                  if (this.animFrame >= icon.scale) {
                     this.animFrame = 0;
                  }

                  this.lastSwitchTick = GameMain.frameCounter;
               }

               // The icon frames are squares stacked vertically, so frame n begins at y = n *
               // spriteWidth.
               g.drawRegion(icon.sprite, 0, this.animFrame * icon.spriteWidth, icon.spriteWidth, icon.spriteWidth, 0, this.x, this.y - 30, 3);
               }
            }

         }

         // The overlay is drawn only when the main sprite image exists.
         this.drawOverlay(g);
      }
   }

   private void drawSprite(ScreenGraphics g, ImageSlotSprite slot, int row) {
      // The strip holds frameStep frames stacked vertically. For example, a strip 280 pixels high
      // with frameStep 7 gives frames 40 pixels high, so frame 5 begins at source y 200.
      if (this.spriteWidth < 0) {
         this.spriteHeight = GameImage.scaledHeight(slot.sprite.image) / this.frameStep;
         this.spriteWidth = GameImage.scaledWidth(slot.sprite.image);
      }

      int frame = this.frameTable[row][this.stateTicks];
      int transform = 0;
      // Facing 2 is drawn with transform 2, but NPCs are never transformed.
      if (this.facing == 2) {
         transform = 2;
      }

      if (this.isNpc()) {
         transform = 0;
      }

      // While dying, blink during the last frames
      if (this.state != 4 || this.deathCounter < this.deathDuration - 6 || this.deathCounter % 2 == 0 || this.isNpc()) {
         // With deathDuration 20, every counter below 14 draws, and after that the sprite appears
         // only on even counters. The y position is raised by jumpHeight and bleedTimer.
         g.drawRegion(slot.sprite, 0, frame * this.spriteHeight, this.spriteWidth, this.spriteHeight, transform, this.x, this.y - this.jumpHeight - this.bleedTimer, 33);
      }
   }

   /**
    * Per-tick update that runs the base update first, then the fall, drift and death steps and the
    * frame advance, before this class's own behaviour.
    */
   public final void reset() {
      super.reset();
   this.updateFall();
   this.updateDrift();
   this.updateDeath();
   this.updateDying();
   this.advanceFrame(false);
      if (this.state != 4) {
         if (this.specialMode > 0) {
            if (this.specialMode == 1) {
               // With idleLimit 107, frame 13 gives (13 + 107) % 30 = 0, so variant 0 is emitted.
               // Variant 1 follows 15 frames later, and both appear at half sprite height.
               if ((GameMain.frameCounter + this.idleLimit) % 30 == 0) {
                  GameView.spawnEffect((short)116, 0, this.x, this.y - this.spriteHeight / 2, (byte)this.facing, this);
               }

               if ((GameMain.frameCounter + this.idleLimit) % 30 == 15) {
                  GameView.spawnEffect((short)116, 1, this.x, this.y - this.spriteHeight / 2, (byte)this.facing, this);
               }
            } else if (this.specialMode == 2 && (this.state == 1 || MathUtil.randomBelow(4) == 0) && MathUtil.randomBelow(2) == 0) {
               // In state 1 the chance is 1/2 per tick; in other states it is 1/4 times 1/2, which
               // is 1/8. The x position is jittered by a nonzero random offset.
               GameView.spawnEffect((short)117, 0, this.x + MathUtil.randomNonZero(10), this.y, (byte)this.facing, this);
            }
         }

         // States 2 and 3 skip all movement.
         if (this.state != 3 && this.state != 2) {
            // While frozen, the mob counts down and its velocity is held at zero.
            if (this.freezeTicks > 0) {
               --this.freezeTicks;
               this.dx = 0;
               this.dy = 0;
            } else if (this.flag == 9 || this.flag == 8 || this.flag == 14 || this.flag == 20) {
               // Flags 9, 8, 14 and 20 step toward moveTarget, then return to home whenever
               // neither the mob nor the home box is blocked.
               if (this.moveTarget != null) {
                  this.moveTowards(this.moveTarget.y, this.moveTarget.x);
               }

               if (!Character.isBlocked(this) && !Character.isBlockedBox(this.homeX, this.homeY, this.spriteWidth, this.spriteHeight)) {
                  this.x = this.homeX;
                  this.y = this.homeY;
               }
            } else if (this.scripted) {
               // Scripted mobs wander while chaseTicks is positive and chase their target
               // otherwise.
               if (this.chaseTicks > 0) {
                  this.wanderStep();
               } else {
                  this.chaseTarget();
               }
            } else {
               this.wander();
            }
         }
      }

      // This leash runs in every state, including dying. Flag 19 is put back home at any distance,
      // flags 9, 8, 14 and 20 only beyond 50, and other flags are never put back.
      if (this.flag != 9 && this.flag != 8 && this.flag != 14 && this.flag != 20) {
         if (this.flag == 19 && Character.distanceTo(this.x, this.y, this.homeX, this.homeY) != 0) {
            this.x = this.homeX;
            this.y = this.homeY;
         }
      } else if (Character.distanceTo(this.x, this.y, this.homeX, this.homeY) > 50) {
         this.x = this.homeX;
         this.y = this.homeY;
      }

      // The second hitbox comes from the walk flag of the tile at the next position, x + dx, y +
      // dy.
      this.setHitBox2(GameMain.worldMap.getWalkFlag(this.x + this.dx, this.y + this.dy));

      // Removing an element shifts the later ones down, so --i makes the loop revisit the same
      // index.
      for (int i = 0; i < this.inventory.size(); ++i) {
         Mover2 mover = (Mover2)this.inventory.get(i);
         ++mover.ticks;
         if (mover.ticks / 2 > 2) {
            this.inventory.remove(mover);
            --i;
         }
      }

      Mover2 trail;
      // A marker is added every third tick of state 1. Its level is 2 when facing 2 and 0
      // otherwise, and drawPanel passes it to drawFrame.
      if (MapRegion.pathMode == 4 && !GameMain.lowGraphics && this.state == 1 && this.stateTicks % 3 == 0) {
         trail = new Mover2(this.x + this.dx, this.y + this.dy);
         trail.level = this.facing == 2 ? 2 : 0;
         this.inventory.add(trail);
      }

   this.faceTarget();
   }

   /**
    * Can be called from the constructor or later. It sets initialized, which turns on frame-based
    * drawing.
    */
   public final void onMessage(ItemDef def) {
      this.flag = def.weightClass;
      this.guildId = def.sellPrice;
      this.name = def.name;
      this.hpBarFrame = def.value;
      this.stackType = def.stackType;
      this.levelNumber = def.sizeX;
      this.equipSlot = def.equipSlot;
      // The first branch checks def.id, but the others check spawnId, which the constructor took
      // from its own def.
      if (def.id == 75) {
         this.shadowMode = 2;
         this.offsetY = -12;
         this.offsetX = -4;
      } else if ((this.spawnId < 115 || this.spawnId > 119) && (this.spawnId < 128 || this.spawnId > 131) && (this.spawnId < 168 || this.spawnId > 170) && this.spawnId != 172) {
         if (this.spawnId == 121) {
            this.spriteMode = 2;
         } else if (this.spawnId == 114) {
            this.offsetY = -2;
            this.shadowMode = 0;
         }
      } else {
         this.spriteMode = 1;
      }

      // frameStep must equal the number of frames in the strip, because drawSprite divides the
      // strip height by it. Classes 7 and 13, and any class not listed, change neither frameStep
      // nor frameTable.
      switch(def.weightClass) {
      case 0:
         this.frameStep = 5;
         this.frameTable = type0Frames;
         break;
      case 1:
         this.frameStep = 7;
         this.frameTable = type1Frames;
         break;
      case 2:
         this.frameStep = 8;
         this.frameTable = type2Frames;
         break;
      case 3:
         this.frameStep = 5;
         this.frameTable = type3Frames;
         break;
      case 4:
         this.frameStep = 7;
         this.frameTable = type4Frames;
         // Guild 35 is the only weightClass 4 mob that emits the specialMode 1 effects.
         if (this.guildId == 35) {
            this.shadowMode = 2;
            this.offsetY = -5;
            this.specialMode = 1;
         }
         break;
      case 5:
         this.frameStep = 6;
         this.frameTable = type5Frames;
         break;
      case 6:
         this.frameStep = 6;
         this.frameTable = type6Frames;
         break;
      case 7:
      default:
         break;
      case 8:
         this.frameStep = 2;
         this.frameTable = type8Frames;
         break;
      case 9:
         this.frameStep = 5;
         this.frameTable = type9Frames;
         break;
      case 10:
         this.frameStep = 4;
         this.frameTable = type10Frames;
         break;
      case 11:
         this.frameStep = 7;
         this.frameTable = type11Frames;
         break;
      case 12:
         this.frameStep = 6;
         this.frameTable = type5Frames;
         // This class reuses the type 5 frames but sets charging, so the sprite is drawn lifted.
         this.charging = true;
         this.shadowMode = 0;
         break;
      case 13:
         break;
      case 14:
         this.frameStep = 4;
         this.frameTable = type14Frames;
         this.shadowMode = 2;
         this.offsetY = -12;
         this.offsetX = -4;
         // Guild 34 cancels the horizontal shift and emits specialMode 2 effects; guild 59 only
         // changes its shadow.
         if (this.guildId == 34) {
            this.offsetX = 0;
            this.shadowMode = 2;
            this.offsetY = -5;
            this.specialMode = 2;
         } else if (this.guildId == 59) {
            this.shadowMode = 1;
            this.offsetY = -1;
         }
         break;
      case 15:
         this.frameStep = 9;
         this.frameTable = type15Frames;
         this.offsetY = -1;
         this.shadowMode = 1;
         break;
      case 16:
         this.frameStep = 6;
         this.frameTable = type16Frames;
         this.shadowMode = 3;
         this.offsetX = -5;
         break;
      case 17:
         this.frameStep = 4;
         this.frameTable = type17Frames;
         this.shadowMode = 0;
         this.offsetY = -1;
         if (this.spawnId == 98) {
            this.specialMode = 2;
         }
         break;
      case 18:
         this.frameStep = 4;
         this.frameTable = type18Frames;
         this.shadowMode = 0;
         this.offsetY = -1;
         // Spawn id 121 is checked again here, after spriteMode was set above.
         if (this.spawnId == 121) {
            this.offsetY = -6;
            this.shadowMode = 2;
         }
         break;
      case 19:
         this.frameStep = 2;
         this.frameTable = type19Frames;
         this.shadowMode = 0;
         this.offsetY = -1;
         // This is the NPC guild whose selected-item icon drawPanel shows.
         if (this.guildId == 58) {
            this.shadowMode = 2;
            this.offsetY = -3;
         }
         break;
      case 20:
         this.frameStep = 1;
         this.frameTable = type20Frames;
         this.shadowMode = 2;
         this.offsetY = -12;
         this.offsetX = -4;
         break;
      case 21:
         // Tables come from Creature2 with a 6x6 hitbox. Guilds 55 and 56 use the side frames with
         // frameStep 7, and every other guild uses frameStep 5 and a 2-pixel lift.
         this.setHitBox(6, 6);
         this.frameTable = Creature2.floatTable;
         this.idleFrames = Creature2.floatTable[0];
         this.shadowMode = 1;
         if (this.guildId == 55 || this.guildId == 56) {
            this.frameStep = 7;
            this.idleFrames = Creature2.sideFrames;
            if (this.guildId == 56) {
               this.shadowMode = 0;
            }
         } else {
            this.frameStep = 5;
            this.offsetY = -2;
         }
      }

      this.initialized = true;
      StringBuffer info = new StringBuffer("monster ");
      info.append(this.name).append(" nFrame ").append(this.frameStep).append(" type ").append(this.flag);
   }

   public final boolean isNpc() {
      // Flag 19 marks NPCs. They are never mirrored or blinked, and reset keeps them pinned to
      // home.
      return this.flag == 19 ? true : false;
   }

   /**
    * Instances keep their own references to these arrays. Any later onMessage call gets null
    * tables until initStatics or initFrameTables runs again.
    */
   public static void clears() {
      type3Frames = null;
      type1Frames = null;
      type0Frames = null;
      type2Frames = null;
      altFrames = null;
      type4Frames = null;
      type5Frames = null;
      type6Frames = null;
      type9Frames = null;
      type8Frames = null;
      type10Frames = null;
      type11Frames = null;
      type14Frames = null;
      type15Frames = null;
      type16Frames = null;
      type17Frames = null;
      type18Frames = null;
      type19Frames = null;
      type20Frames = null;
      altFrames2 = null;
   }
}
