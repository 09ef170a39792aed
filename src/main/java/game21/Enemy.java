/*
 * A map enemy that draws a stack of sprite layers, an optional held-item icon, a shadow and
 * short-lived effect sprites. Its tick ages effects, applies a small random bob and, once a
 * 40-tick cooldown runs out, sets posY from PacketHandler2.counter. Images and atlases are static,
 * shared by every instance and released by clears. Effects are Mover entries created by addEffect
 * and removed by updateEffects. Those with frameIndex -1 draw in paintEffects before the body, the
 * rest in paintOverlay after it, and markEffectsStale moves them all to the first group.
 */
package game21;

public final class Enemy extends MapObject {

   /**
    * Small-icon index copied from the owning character; -1 means no icon is drawn.
    */
   public short iconIndex = -1;
   /**
    * Set by addEffect and consumed by markEffectsStale.
    */
   private boolean dirty = true;
   public boolean shown = true;
   public boolean flipped = false;
   public int halfWidth = 12;
   public static int rowHeight;
   /**
    * Sets the body's drawEffect type as frame + 100; -1 is drawn as 3.
    */
   private byte animFrame = 2;
   public static SpriteImage shadowImage;
   public static SpriteImage idleImage;
   public static SpriteImage hurtImage;
   public static SpriteImage menuImage;
   public static AnimatedSprite normalAtlas;
   public static AnimatedSprite effectAtlas;
   public static AnimatedSprite unusedAtlasA;
   public static AnimatedSprite unusedAtlasB;
   public static AnimatedSprite altAtlas;
   public ObjectList effects = new ObjectList((byte)0);
   public int shakeX;
   public int shakeY;
   public int shakeTime;
   public int shakeStep;
   /**
    * Four layer ids: index 0 is drawn in paintEffects, 1 and 2 in paintFrames, and 3 in
    * paintOverlay.
    */
   public short[] frames = new short[]{(short)0, (short)1, (short)2, (short)3};
   /**
    * Ticks left before tick starts copying PacketHandler2.counter into posY; reset restarts it at
    * 40.
    */
   private int cooldown = 40;
   private int lastFrameTick = 0;
   private int frameCursor = 0;


   public final void loadIcon() {
      Character owner;
      // The icon is updated only when the owner exists, has an appearance and the inventory panel
      // is not the base screen; otherwise the previous index stays.
      if((owner = Character.findById(this.id, (byte)0)) != null && owner.appearance != null && MainCanvas.baseScreen != MainCanvas.inventoryPanel) {
         this.iconIndex = owner.appearance.iconIndex;
      }

   }

   public final void setFrames(short[] newFrames, byte frame) {
      this.frames = newFrames;
      this.animFrame = frame;
   }

   public final void paint(Painter g) {
      // The call order sets the stacking: behind-body effects and layer 0 first, then layers 1 and
      // 2 with the icon and body, then the indicator and front effects.
      if(this.shown) {
         this.paintEffects(g);
         this.paintFrames(g);
         this.paintStatus(g);
      }
   }

   public final void paintOverlay(Painter g, byte mode) {
      if(this.frames != null) {
         EffectSprite.drawEffect(g, this.frames[3], 3, this.posX, this.posY, this.jumpHeight, this.facing);
      }

      Mover effect;
      if(!MainCanvas.lowGraphic) {
         // The indicator strip is read as two 12 px rows, alternating every 12 frames. Mode 0 uses
         // idleImage, or menuImage after the second waypoint unless the local player's
         // enhanceState is 2. Any other mode uses hurtImage.
         if(mode == 0) {
            if(StageScene.reachedSecondWaypoint) {
               if(BattleScreen.localPlayer.enhanceState != 2) {
                  g.drawRegion(menuImage, 0, 12 * (MainCanvas.frameCounter / 12 % 2), 78, 12, this.facing, this.posX, this.posY + rowHeight + 2, 3);
               }
            } else {
               g.drawRegion(idleImage, 0, 12 * (MainCanvas.frameCounter / 12 % 2), 78, 12, this.facing, this.posX, this.posY + rowHeight + 2, 3);
            }
         } else {
            g.drawRegion(hurtImage, 0, 12 * (MainCanvas.frameCounter / 12 % 2), 78, 12, this.facing, this.posX, this.posY + rowHeight + 2, 3);
         }
      }

      // Front effects are skipped when mode equals MainCanvas.nightDefault, which paintStatus
      // passes while the cursor image is visible.
      if(mode != MainCanvas.nightDefault) {
         for(int i = 0; i < this.effects.size(); ++i) {
            effect = (Mover)this.effects.get(i);
            if(effect.frameIndex >= 0) {
               // hitRight holds the effect type. The frame is tickCount / speedCap wrapped by the
               // atlas length, so with speedCap 3, tick 7 shows frame 2. Type -1 ignores its own
               // position and follows the enemy, 37 px ahead of its facing.
               if(effect.hitRight == 2) {
                  effectAtlas.draw(effect.tickCount / effect.speedCap % effectAtlas.frameCount, effect.x, effect.y, effect.hitLeft, 3, g);
               } else if(effect.hitRight == -1) {
                  AnimatedSprite atlas = normalAtlas;
                  if(StageScene.reachedSecondWaypoint) {
                     atlas = altAtlas;
                  }

                  atlas.draw(effect.tickCount / effect.speedCap % atlas.frameCount, this.posX + (this.facing == 2?37:-37), this.posY + this.jumpHeight / 2 + rowHeight - 3, this.facing, 3, g);
               } else {
                  AnimatedSprite atlas = normalAtlas;
                  if(StageScene.reachedSecondWaypoint) {
                     atlas = altAtlas;
                  }

                  atlas.draw(effect.tickCount / effect.speedCap % atlas.frameCount, effect.x, effect.y, effect.hitLeft, 3, g);
               }
            }
         }
      }

   }

   public final void tick() {
      this.updateEffects();
      this.updateSway();
      // posY changes here only after the cooldown. labelY is recomputed afterwards so the label
      // follows the new position.
      if(this.cooldown <= 0) {
         this.posY = PacketHandler2.counter;
      }

      this.labelY = this.posY + this.labelOffset;
   }

   /**
    * Facing collapses to 2 or 0 and x is shifted by halfWidth toward it, so x 100 with halfWidth
    * 12 gives 112 when facing 2 and 88 otherwise.
    */
   public final void reset(int x, int y, int height, byte dir) {
      this.posY = y;
      this.jumpHeight = height;
      this.facing = (byte)(dir == 2?2:0);
      this.posX = x + (dir == 2?this.halfWidth:-this.halfWidth);
      this.setLabelOffset(0, 0);
      this.cooldown = 40;
   }

   public final void paintEffects(Painter g) {
      int i;
      Mover effect;
      for(i = 0; i < this.effects.size(); ++i) {
         effect = (Mover)this.effects.get(i);
         if(effect.frameIndex == -1) {
            if(effect.hitRight == 2) {
               effectAtlas.draw(effect.tickCount / effect.speedCap % effectAtlas.frameCount, effect.x, effect.y, effect.hitLeft, 3, g);
            } else if(effect.hitRight == -1) {
               AnimatedSprite atlas = normalAtlas;
               if(StageScene.reachedSecondWaypoint) {
                  atlas = altAtlas;
               }

               atlas.draw(effect.tickCount / effect.speedCap % atlas.frameCount, this.posX + (this.facing == 2?37:-37), this.posY + this.jumpHeight / 2 + rowHeight - 3, this.facing, 3, g);
            } else {
               AnimatedSprite atlas = normalAtlas;
               if(StageScene.reachedSecondWaypoint) {
                  atlas = altAtlas;
               }

               atlas.draw(effect.tickCount / effect.speedCap % atlas.frameCount, effect.x, effect.y, effect.hitLeft, 3, g);
            }
         }
      }

      if(this.frames != null) {
         // Only layer 0 is drawn here, behind the icon and body.
         for(i = 0; i < 1; ++i) {
            EffectSprite.drawEffect(g, this.frames[i], i, this.posX, this.posY, this.jumpHeight, this.facing);
         }
      }

   }

   public final void paintFrames(Painter g) {
      short icon = this.iconIndex;
      int size;
      if(this.frames != null) {
         for(int layer = 1; layer < 3; ++layer) {
            EffectSprite.drawEffect(g, this.frames[layer], layer, this.posX, this.posY, this.jumpHeight, this.facing);
         }

         ImageRef iconInfo;
         if(icon >= 0 && (iconInfo = Item2.getSmallIconInfo(icon)) != null && iconInfo.image != null) {
            // bob alternates 0 and 1 every 6 frames. This puts the icon 15 or 16 px to the facing
            // side, and 30 px above the lifted sprite.
            int bob = MainCanvas.frameCounter / 6 % 2;
            int offsetX = -(16 - bob);
            if(this.facing == 2) {
               offsetX = 16 - bob;
            }

            // A scale of -1 means the frame count has not been computed yet.
            if(iconInfo.scale == -1) {
               iconInfo.refreshScaled();
            }

            // scale is the number of width-by-width frames stacked vertically in the image.
            if(iconInfo.scale <= 1) {
               g.drawImage(iconInfo.image, this.posX + offsetX, this.posY - 30 - this.jumpHeight, 3);
            } else {
               // multi-frame icons cycle through a vertical strip, holding longer on the last frame
               int frameDelay;
               if(this.frameCursor >= iconInfo.scale - 1) {
                  frameDelay = 15;
               } else {
                  frameDelay = 3;
               }

               // The gap is taken as absolute and must exceed the delay, so each earlier frame
               // holds for 4 counts and the last for 16. With scale 3, one loop lasts about 24
               // counts.
               if(MathUtil.abs(MainCanvas.frameCounter - this.lastFrameTick) > frameDelay) {
                  ++this.frameCursor;
                  if(this.frameCursor >= iconInfo.scale) {
                     this.frameCursor = 0;
                  }

                  this.lastFrameTick = MainCanvas.frameCounter;
               }

               bob = this.frameCursor;
               size = iconInfo.width;
               g.drawRegion(iconInfo.image, 0, bob * size, size, size, 0, this.posX + offsetX, this.posY - 30 - this.jumpHeight, 3);
            }
         }

         byte frame = this.animFrame;
         if(this.animFrame == -1) {
            frame = 3;
         }

         EffectSprite.drawEffect(g, (short)0, frame + 100, this.posX, this.posY, this.jumpHeight, this.facing);
      }

   }

   public final void updateEffects() {
      // Each tick moves an effect by dx and removes it when tickCount reaches hitTop, which is
      // seven animation frames. i is stepped back after a removal so the following entry is still
      // visited.
      for(int i = 0; i < this.effects.size(); ++i) {
         Mover effect = (Mover)this.effects.get(i);
         effect.x += effect.dx;
         ++effect.tickCount;
         if(effect.tickCount >= effect.hitTop) {
            this.effects.remove(effect);
            --i;
         }
      }

      if(this.cooldown > 0) {
         --this.cooldown;
      }

   }

   public final void updateSway() {
      // Each tick has a 1-in-40 chance to pick a new direction of plus or minus 3. The bound
      // checks run after it, so once inside, swayOffset stays between -33 and 3. jumpHeight, its
      // tenth truncated, stays between -3 and 0.
      if(MathUtil.randomInt(40) == 0) {
         if(MathUtil.randomInt(2) == 0) {
            this.swayStep = 3;
         } else {
            this.swayStep = -3;
         }
      }

      if(this.swayOffset > 0 && this.swayStep > 0) {
         this.swayStep = -3;
      } else if(this.swayOffset < -30 && this.swayStep < 0) {
         this.swayStep = 3;
      }

      this.swayOffset += this.swayStep;
      this.jumpHeight = this.swayOffset / 10;
   }

   public final void addEffect(int x, int y, int type, byte dir, int speed) {
      // dirty is set even in low-graphics mode, where no effect is created.
      this.dirty = true;
      if(!MainCanvas.lowGraphic) {
         Mover effect;
         (effect = new Mover()).hitRight = type;
         int offset;
         // The type decides spawn point and animation pace. Type -1 spawns at the enemy, 0 at a
         // randomRange(20, 48) offset ahead, 1 at halfWidth plus a random non-zero offset, and 2
         // at halfWidth ahead, marked to draw behind the body.
         if(type == -1) {
            effect.x = this.posX;
            effect.y = this.posY;
            effect.dx = speed;
            effect.speedCap = 3;
         } else if(type == 0) {
            offset = MathUtil.randomRange(20, 48);
            effect.x = x + (this.facing == 2?offset:-offset);
            effect.y = y + rowHeight - 3 + this.jumpHeight / 2;
            effect.dx = speed;
            effect.speedCap = 2;
         } else if(type == 1) {
            offset = MathUtil.randomNonZero(30);
            effect.x = x + (this.facing == 2?this.halfWidth:-this.halfWidth) + offset;
            effect.y = y + rowHeight - 3 + this.jumpHeight / 2;
            effect.dx = speed;
            effect.speedCap = 3;
         } else if(type == 2) {
            effect.x = x + (this.facing == 2?this.halfWidth:-this.halfWidth);
            effect.y = y + rowHeight - 4 + this.jumpHeight / 2;
            effect.dx = speed;
            effect.speedCap = 3;
            effect.frameIndex = -1;
         }

         effect.hitLeft = dir;
         // Lifetime is 7 * speedCap ticks, so 21 for speedCap 3.
         effect.hitTop = 7 * effect.speedCap;
         this.effects.add(effect);
      }

   }

   public final void markEffectsStale() {
      // If effects were added since the last call, all of them switch to the behind-body pass.
      if(this.dirty) {
         for(int i = 0; i < this.effects.size(); ++i) {
            ((Mover)this.effects.get(i)).frameIndex = -1;
         }
      }

      this.dirty = false;
   }

   public final void setLabelOffset(int dx, int dy) {
      // With halfWidth 12, shakeX is posX - 32 + dx when facing 2 and posX - 28 + dx otherwise.
      // shakeTime and shakeStep restart at 60 and 8.
      this.shakeX = this.posX - (this.facing == 2?this.halfWidth - 10:-this.halfWidth + 10) - 30 + dx;
      this.shakeTime = 60;
      this.shakeY = this.posY + dy;
      this.shakeStep = 8;
   }

   public final void paintShadow(Painter g) {
      g.drawRegion(shadowImage, 0, 0, 59, 39, this.facing, this.posX, this.posY + rowHeight - 6 - this.jumpHeight, 33);
   }

   public final void paintStatus(Painter g) {
      byte mode = 0;
      if(MainCanvas.cursorImage != null && MainCanvas.cursorImage.visible) {
         mode = MainCanvas.nightDefault;
      }

      this.paintOverlay(g, mode);
   }

   public final boolean collidesWithPlayer() {
      // True when the hit box overlaps the screen-sized rectangle whose corner is
      // BaseScreen.cachedBitmap. The box is centred horizontally at posX + hitOffset and ends at
      // posY + jumpHeight + 10, with height hitHeight. Touching edges count as overlap.
      return this.posX + this.hitOffset + this.hitWidth / 2 >= BaseScreen.cachedBitmap.x && this.posX + this.hitOffset - this.hitWidth / 2 <= BaseScreen.cachedBitmap.x + GameCanvas.screenWidth && this.posY + this.jumpHeight + 10 >= BaseScreen.cachedBitmap.y && this.posY + this.jumpHeight + 10 - this.hitHeight <= BaseScreen.cachedBitmap.y + GameCanvas.screenHeight;
   }

   public Enemy(short id, int x, int y, byte dir) {
      this.hitWidth = 100;
      this.hitHeight = 70;
      this.labelOffset = -50;
      this.swayStep = 3;
      this.id = id;
      this.posY = y;
      this.labelY = y + this.labelOffset;
      this.jumpHeight = 0;
      this.facing = (byte)(dir == 2?2:0);
      this.posX = x + (dir == 2?this.halfWidth:-this.halfWidth);
      this.state = 1;
      // Runs last because findById needs the id set above.
      this.loadIcon();
   }

   public static void clears() {
      rowHeight = 0;
      shadowImage = null;
      idleImage = null;
      hurtImage = null;
      menuImage = null;
      normalAtlas = null;
      effectAtlas = null;
      unusedAtlasA = null;
      unusedAtlasB = null;
      altAtlas = null;
   }

   static {
      // Registration and loading happen once, when the class is first initialised; cinitclone also
      // sets rowHeight to 12.
      Static.regClass(12);
      cinitclone();
   }

   public static void cinitclone() {
      Loader.load(85);
      resetRowHeight();
   }

   public static void resetRowHeight() {
      rowHeight = 12;
   }
}
