/*
 * A map object drawn from four layered item sprites (frames[0..3] through Pickup.drawItem), an
 * animated held-item icon, a ground strip under the body, and short-lived Mover2 effect particles.
 * Each frame, reset ages the effects, moves the body up and down, and once settleTimer runs out
 * snaps posY to PacketHandlers.restY. Effects with bonus -1 are drawn behind the body in drawBack,
 * and the others in front in drawOverlay. detachEffects moves every effect to the back. The static
 * images and animations are shared by all creatures and are nulled by clears.
 */
package game19;

public final class Creature extends MapObject {

   /**
    * Item id of the owner's equipped item, or -1 when there is none, in which case no held icon is
    * drawn.
    */
   public short iconId = -1;
   /**
    * Set by addEffect and cleared by detachEffects. It limits the back-layer reassignment to calls
    * that follow new additions.
    */
   private boolean hasNewEffects = true;
   public boolean visible = true;
   public boolean highlighted = false;
   /**
    * Horizontal shift toward the facing side, applied to posX, effect positions and the hit box.
    */
   public int sideOffset = 12;
   public static int bodyOffset;
   /**
    * Layer passed to drawItem as overlayType + 100, with -1 treated as 3.
    */
   private byte overlayType = 2;
   public static GameImage bodyImage;
   public static GameImage footImage;
   public static GameImage footNightImage;
   public static GameImage footStageImage;
   public static SpriteFrames animNormal;
   public static SpriteFrames animEffect;
   public static SpriteFrames animReserve;
   public static SpriteFrames animReserve2;
   public static SpriteFrames animStage;
   public ObjectList effects = new ObjectList((byte)0);
   public int boxX;
   public int boxY;
   public int boxWidth;
   public int boxHeight;
   public short[] frames;
   /**
    * Frames left before reset starts snapping posY. It is reset to 40 by place and counted down in
    * updateEffects.
    */
   private int settleTimer = 40;
   /**
    * Value of GameMain.frameCounter when iconFrame last advanced.
    */
   private int lastFrameTick = 0;
   private int iconFrame = 0;


   static {
      Static.regClass(12);
      cinitclone();
   }

   public static void initStatics() {
      bodyOffset = 12;
   }

   public static void cinitclone() {
      IntRegistry.addValue(85);
      initStatics();
   }

   /**
    * The direction is normalised so that 2 stays 2 and anything else becomes 0, and posX is
    * shifted toward the facing side. With x = 100, direction 2 gives posX 112 and any other
    * direction gives 88. sortY sits 50 above posY.
    */
   public Creature(short id, int x, int y, byte direction) {
      this.frames = new short[]{(short)0, (short)1, (short)2, (short)3};
      this.hitWidth = 100;
      this.hitHeight = 70;
      this.sortOffset = -50;
      this.bobSpeed = 3;
      this.id = id;
      this.posY = y;
      this.sortY = y + this.sortOffset;
      this.jumpHeight = 0;
      this.dir = (byte)(direction == 2?2:0);
      this.posX = x + (direction == 2?this.sideOffset:-this.sideOffset);
      this.category = 1;
      this.loadHeldIcon();
   }

   public final void reset() {
      this.updateEffects();
      this.updateBob();
      // Until settleTimer reaches 0 the creature keeps the y it was given. After that it follows
      // the shared restY. sortY is recomputed afterwards so that draw ordering uses the final y.
      if(this.settleTimer <= 0) {
         this.posY = PacketHandlers.restY;
      }

      this.sortY = this.posY + this.sortOffset;
   }

   /**
    * Re-positions the creature with the same direction rule as the constructor. It rebuilds the
    * hit box with no offset and restarts the 40-frame settle period.
    */
   public final void place(int x, int y, int height, byte direction) {
      this.posY = y;
      this.jumpHeight = height;
      this.dir = (byte)(direction == 2?2:0);
      this.posX = x + (direction == 2?this.sideOffset:-this.sideOffset);
      this.updateHitBox(0, 0);
      this.settleTimer = 40;
   }

   public final void loadHeldIcon() {
      Character owner;
      // The icon is set only when the owner character exists, holds an item, and the game is not
      // in noItemMode. Otherwise iconId is left unchanged.
      if((owner = Character.findById(this.id, (byte)0)) != null && owner.equippedItem != null && GameMain.gameMode != GameMain.noItemMode) {
         this.iconId = owner.equippedItem.stock;
      }
   }

   /**
    * The drawing code reads indexes 0 to 3, so a non-null array needs at least four entries. A
    * null array skips every sprite layer and the held icon.
    */
   public final void setFrames(short[] newFrames, byte type) {
      this.frames = newFrames;
      this.overlayType = type;
   }

   public final void drawPanel(ScreenGraphics g) {
      if(this.visible) {
         this.drawBack(g);
         this.drawBody(g);
         this.drawFront(g);
      }

   }

   public final void drawBack(ScreenGraphics g) {
      for(int index = 0; index < this.effects.size(); ++index) {
         Mover2 effect;
         // Only effects with bonus -1 belong to the back layer. The animation frame is ticks /
         // armor, wrapped by the animation's frame count.
         if((effect = (Mover2)this.effects.get(index)).bonus == -1) {
            if(effect.kind == 2) {
               animEffect.drawFrame(effect.ticks / effect.armor % animEffect.frameIndex, effect.posX, effect.posY, effect.level, 3, g);
            } else if(effect.kind == -1) {
               SpriteFrames anim = animNormal;
               if(StageScreen.active) {
                  anim = animStage;
               }

               // Kind -1 effects follow the creature. They are drawn 37 px to the facing side of
               // the current posX rather than at their own stored position.
               anim.drawFrame(effect.ticks / effect.armor % anim.frameIndex, this.posX + (this.dir == 2?37:-37), this.posY + this.jumpHeight / 2 + bodyOffset - 3, this.dir, 3, g);
            } else {
               SpriteFrames anim = animNormal;
               if(StageScreen.active) {
                  anim = animStage;
               }

               anim.drawFrame(effect.ticks / effect.armor % anim.frameIndex, effect.posX, effect.posY, effect.level, 3, g);
            }
         }
      }

      if(this.frames != null) {
         Pickup.drawItem(g, this.frames[0], 0, this.posX, this.posY, this.jumpHeight, this.dir);
      }

   }

   /**
    * Draws sprite layers 1 and 2, then the held icon, then the overlay layer.
    */
   public final void drawBody(ScreenGraphics g) {
      short icon = this.iconId;
      if(this.frames != null) {
         Pickup.drawItem(g, this.frames[1], 1, this.posX, this.posY, this.jumpHeight, this.dir);
         Pickup.drawItem(g, this.frames[2], 2, this.posX, this.posY, this.jumpHeight, this.dir);
         SpriteSlot slot;
         if(icon >= 0 && (slot = Item2.findLargeIcon(icon)) != null && slot.icon != null) {
            // bob alternates 0 and 1 every 6 frames, so the icon sits 16 or 15 px to the facing
            // side.
            int bob = GameMain.frameCounter / 6 % 2;
            int dx = -(16 - bob);
            if(this.dir == 2) {
               dx = 16 - bob;
            }

            // A type of -1 marks an icon that has not been measured yet. measure() runs once
            // before the type is used.
            if(slot.type == -1) {
               slot.measure();
            }

            // A type of 0 or 1 is a single image. A larger type is a vertical strip of that many
            // square frames, each slot.height pixels high.
            if(slot.type <= 1) {
               g.drawImage(slot.icon, this.posX + dx, this.posY - 30 - this.jumpHeight, 3);
            } else {
               // the last frame is held longer than the others
               int delay;
               if(this.iconFrame >= slot.type - 1) {
                  delay = 15;
               } else {
                  delay = 3;
               }

               // The frame advances once the gap exceeds the delay. For a 4-frame strip, frames 0
               // to 2 each stay about 4 frames and frame 3 about 16 frames before it wraps to 0.
               // The gap is taken as an absolute value.
               if(MathUtil.abs(GameMain.frameCounter - this.lastFrameTick) > delay) {
                  ++this.iconFrame;
                  if(this.iconFrame >= slot.type) {
                     this.iconFrame = 0;
                  }

                  this.lastFrameTick = GameMain.frameCounter;
               }

               g.drawRegion(slot.icon, 0, this.iconFrame * slot.height, slot.height, slot.height, 0, this.posX + dx, this.posY - 30 - this.jumpHeight, 3);
            }
         }

         byte layer = this.overlayType;
         if(this.overlayType == -1) {
            layer = 3;
         }

         // With the default overlayType of 2 this draws layer 102, and with -1 it draws layer 103.
         Pickup.drawItem(g, (short)0, layer + 100, this.posX, this.posY, this.jumpHeight, this.dir);
      }
   }

   /**
    * Draws the 59 x 39 top-left region of bodyImage, mirrored by dir, just below the feet and
    * raised by jumpHeight.
    */
   public final void drawShadow(ScreenGraphics g) {
      g.drawRegion(bodyImage, 0, 0, 59, 39, this.dir, this.posX, this.posY + bodyOffset - 6 - this.jumpHeight, 33);
   }

   public final void drawFront(ScreenGraphics g) {
      // night stays 0 unless animationA exists and is active, in which case it takes the current
      // nightLevel.
      byte night = 0;
      if(GameMain.animationA != null && GameMain.animationA.active) {
         night = GameMain.nightLevel;
      }

      this.drawOverlay(g, night);
   }

   public final void drawOverlay(ScreenGraphics g, byte night) {
      if(this.frames != null) {
         Pickup.drawItem(g, this.frames[3], 3, this.posX, this.posY, this.jumpHeight, this.dir);
      }

      // The ground strip alternates between two 12 px rows every 12 frames. It is skipped entirely
      // in low-graphics mode.
      if(!GameMain.lowGraphics) {
         if(night == 0) {
            if(StageScreen.active) {
               // On the stage screen the strip is hidden while the local player's chatMode is 2.
               if(GameView.localPlayer.chatMode != 2) {
                  g.drawRegion(footStageImage, 0, 12 * (GameMain.frameCounter / 12 % 2), 78, 12, this.dir, this.posX, this.posY + bodyOffset + 2, 3);
               }
            } else {
               g.drawRegion(footImage, 0, 12 * (GameMain.frameCounter / 12 % 2), 78, 12, this.dir, this.posX, this.posY + bodyOffset + 2, 3);
            }
         } else {
            g.drawRegion(footNightImage, 0, 12 * (GameMain.frameCounter / 12 % 2), 78, 12, this.dir, this.posX, this.posY + bodyOffset + 2, 3);
         }
      }

      // Front effects are drawn only when the passed night differs from nightLevel. Coming from
      // drawFront, that means only while animationA is not active and nightLevel is non-zero.
      if(night != GameMain.nightLevel) {
         for(int index = 0; index < this.effects.size(); ++index) {
            Mover2 effect;
            if((effect = (Mover2)this.effects.get(index)).bonus >= 0) {
               if(effect.kind == 2) {
                  animEffect.drawFrame(effect.ticks / effect.armor % animEffect.frameIndex, effect.posX, effect.posY, effect.level, 3, g);
               } else if(effect.kind == -1) {
                  SpriteFrames anim = animNormal;
                  if(StageScreen.active) {
                     anim = animStage;
                  }

                  anim.drawFrame(effect.ticks / effect.armor % anim.frameIndex, this.posX + (this.dir == 2?37:-37), this.posY + this.jumpHeight / 2 + bodyOffset - 3, this.dir, 3, g);
               } else {
                  SpriteFrames anim = animNormal;
                  if(StageScreen.active) {
                     anim = animStage;
                  }

                  anim.drawFrame(effect.ticks / effect.armor % anim.frameIndex, effect.posX, effect.posY, effect.level, 3, g);
               }
            }
         }
      }

   }

   /**
    * Advances every effect once per call. An effect moves stepX horizontally and is removed once
    * its ticks reach health. It also counts down the settle period used by reset.
    */
   public final void updateEffects() {
      // A removal shifts the next effect into the current index, so the index steps back and
      // that effect is still moved and aged in this call.
      for(int index = 0; index < this.effects.size(); ++index) {
         Mover2 effect;
         (effect = (Mover2)this.effects.get(index)).posX += effect.stepX;
         ++effect.ticks;
         // With health set to 7 * armor, an effect with armor 3 lives 21 calls and one with armor
         // 2 lives 14.
         if(effect.ticks >= effect.health) {
            this.effects.remove(effect);
            --index;
         }
      }

      if(this.settleTimer > 0) {
         --this.settleTimer;
      }

   }

   public final void updateBob() {
      // On about one call in 40 the direction is picked at random. The bounds below are checked
      // afterwards, so they still win.
      if(MathUtil.randomBelow(40) == 0) {
         if(MathUtil.randomBelow(2) == 0) {
            this.bobSpeed = 3;
         } else {
            this.bobSpeed = -3;
         }
      }

      // These bounds keep bobOffset between -33 and 3. Because Java division truncates toward
      // zero, jumpHeight then runs from -3 to 0.
      if(this.bobOffset > 0 && this.bobSpeed > 0) {
         this.bobSpeed = -3;
      } else if(this.bobOffset < -30 && this.bobSpeed < 0) {
         this.bobSpeed = 3;
      }

      this.bobOffset += this.bobSpeed;
      this.jumpHeight = this.bobOffset / 10;
   }

   public final void addEffect(int x, int y, int kind, byte level, int step) {
      // The flag is raised even in low-graphics mode, where no effect is created.
      this.hasNewEffects = true;
      if(!GameMain.lowGraphics) {
         Mover2 effect = new Mover2();
         effect.kind = kind;
         // Kind -1 starts at the creature's position and is drawn relative to the creature later.
         // Kinds 0 to 2 start relative to x and y, shifted toward the facing side.
         if(kind == -1) {
            effect.posX = this.posX;
            effect.posY = this.posY;
            effect.stepX = step;
            effect.armor = 3;
         } else if(kind == 0) {
            // Kind 0 is placed a random distance ahead, taken from randomRange(20, 48), and
            // advances one animation frame every 2 ticks.
            int spread = MathUtil.randomRange(20, 48);
            effect.posX = x + (this.dir == 2?spread:-spread);
            effect.posY = y + bodyOffset - 3 + this.jumpHeight / 2;
            effect.stepX = step;
            effect.armor = 2;
         } else if(kind == 1) {
            // Kind 1 adds a random horizontal jitter from randomNonZero(30) to the side offset.
            int jitter = MathUtil.randomNonZero(30);
            effect.posX = x + (this.dir == 2?this.sideOffset:-this.sideOffset) + jitter;
            effect.posY = y + bodyOffset - 3 + this.jumpHeight / 2;
            effect.stepX = step;
            effect.armor = 3;
         } else if(kind == 2) {
            effect.posX = x + (this.dir == 2?this.sideOffset:-this.sideOffset);
            effect.posY = y + bodyOffset - 4 + this.jumpHeight / 2;
            effect.stepX = step;
            effect.armor = 3;
            // Kind 2 starts in the back layer and uses animEffect instead of the normal or stage
            // animation.
            effect.bonus = -1;
         }

         effect.level = level;
         effect.health = 7 * effect.armor;
         this.effects.add(effect);
      }

   }

   /**
    * When effects were added since the last call, every effect, old or new, is moved to the back
    * layer.
    */
   public final void detachEffects() {
      if(this.hasNewEffects) {
         for(int index = 0; index < this.effects.size(); ++index) {
            ((Mover2)this.effects.get(index)).bonus = -1;
         }
      }

      this.hasNewEffects = false;
   }

   /**
    * The box is 60 x 8 and centred near the feet. With posX 100 and sideOffset 12, it starts at x
    * 68 when dir is 2 and at x 72 otherwise, before adding dx.
    */
   public final void updateHitBox(int dx, int dy) {
      this.boxX = this.posX - (this.dir == 2?this.sideOffset - 10:-this.sideOffset + 10) - 30 + dx;
      this.boxWidth = 60;
      this.boxY = this.posY + dy;
      this.boxHeight = 8;
   }

   /**
    * The creature counts as on screen when its horizontal extent, posX + drawOffsetX ± hitWidth /
    * 2, and its vertical span of hitHeight ending at posY + jumpHeight + 10 both overlap the view.
    * The view starts at cachedState and is one screen wide and high.
    */
   public final boolean isOnScreen() {
      return this.posX + this.drawOffsetX + this.hitWidth / 2 >= MenuScreen.cachedState.x && this.posX + this.drawOffsetX - this.hitWidth / 2 <= MenuScreen.cachedState.x + MainCanvas.screenWidth && this.posY + this.jumpHeight + 10 >= MenuScreen.cachedState.y && this.posY + this.jumpHeight + 10 - this.hitHeight <= MenuScreen.cachedState.y + MainCanvas.screenHeight;
   }

   /**
    * Resets the shared statics. Images and animations must be assigned again before any creature
    * is drawn.
    */
   public static void clears() {
      bodyOffset = 0;
      bodyImage = null;
      footImage = null;
      footNightImage = null;
      footStageImage = null;
      animNormal = null;
      animEffect = null;
      animReserve = null;
      animReserve2 = null;
      animStage = null;
   }
}
