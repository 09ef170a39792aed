/*
 * Two opposing figures, one per side, built from layered part images and animated by a small state
 * machine. State 1 lunges forward and back, and on its third tick it puts every critter of the
 * other side into state 2, adding impact effects and a "-tag" text. State 2 shakes in place. State
 * 3 drops the figure to its ground line and cannot be left. State 0 snaps back home every 100
 * frames. update() ticks the attached effects, the idle bob and the state movement, and draw()
 * renders the parts with those effects on top.
 */
package game13;

public class Critter {
   private int posX;
   private int posY;
   private int state;
   private int strideX;
   private int moveStep;
   private int groundY;
   public int side;
   private int rowBase;
   private int fallSpeed;
   private int bobOffset;
   private int bobSpeed;
   private int stateTimer;
   public int hitHeight;
   public int hitWidth;
   public int maxSteps;
   public int detectRange;
   public int cooldown;
   public int idleTime;
   public int tag;
   public String name;
   private ObjectList effects;
   // rows indexed by rowBase + state; each entry is {image id, x offset, y offset}
   private int[][][] spriteTable;

   static {
      Static.regClass(48);
      cinitclone();
   }

   public Critter() {
   }

   /**
    * Each part is placed at its table offset from the figure's position plus the caller's
    * horizontal offset and the bob. Effects are drawn last so they sit on top.
    */
   public void draw(GfxContext gfx, int offsetX) {
      for (int i = 0; i < this.spriteTable[this.rowBase + this.state].length; i++) {
         ImageHandle handle;
         if ((handle = ImageCache.getImage((short)this.spriteTable[this.rowBase + this.state][i][0], (short)0))
            != null
            && handle.image != null) {
            gfx.drawImage(
               handle.image,
               this.posX + offsetX + this.spriteTable[this.rowBase + this.state][i][1],
               this.posY + this.bobOffset + this.spriteTable[this.rowBase + this.state][i][2],
               0
            );
         }
      }

      for (int j = 0; j < this.effects.size(); j++) {
         ((Seeker)this.effects.get(j)).drawAt(gfx, offsetX, 0);
      }
   }

   public void update() {
      // Stepping the index back after a removal keeps the following effect from being skipped.
      for (int i = 0; i < this.effects.size(); i++) {
         Seeker effect;
         (effect = (Seeker)this.effects.get(i)).tick();
         if (effect.finished) {
            this.effects.remove(effect);
            i--;
         }
      }

      // The bob advances every 5th frame, or every 10th in state 3. It moves 4 pixels between 0
      // and 4, pauses, then flips direction on a coin toss.
      if (GameScreen3.frameCounter % 5 == 0 && this.state != 3
         || this.state == 3 && GameScreen3.frameCounter % 10 == 0) {
         this.bobOffset += this.bobSpeed;
         if (this.bobSpeed > 0) {
            if (this.bobOffset >= 4) {
               this.bobSpeed = 0;
            }
         } else if (this.bobSpeed < 0) {
            if (this.bobOffset <= 0) {
               this.bobSpeed = 0;
            }
         } else if (MathUtil.randomBelow(2) == 0) {
            if (this.bobOffset > 0) {
               this.bobSpeed = -4;
            } else {
               this.bobSpeed = 4;
            }
         }
      }

      if (this.state == 1) {
         // The figure advances moveStep on ticks 0–4 and retreats on ticks 8–11, then snaps home
         // at tick 12. With a step of 16 that is 80 pixels out and 64 back.
         if (this.stateTimer < 5) {
            this.posX += this.moveStep;
            // The hit lands on the third tick of the lunge.
            if (this.stateTimer == 2) {
               for (int i = 0; i < GameWorld.critters.size(); i++) {
                  Critter other;
                  if ((other = (Critter)GameWorld.critters.get(i)).side != this.side) {
                     other.setState((byte)2);
                     Critter target = other;
                     if (this.side == 0) {
                        target.effects
                           .add(
                              GameWorld.createEffect((short)100, GameScreen2.centerX + 100, 60, (byte)2)
                           );
                        target.effects
                           .add(
                              GameWorld.createEffect((short)100, GameScreen2.centerX + 115, 66, (byte)2)
                           );
                        target.effects
                           .add(
                              new ItemSprite(
                                 new StringBuffer("-").append(this.tag).toString(),
                                 GameScreen2.centerX + 100,
                                 60,
                                 2
                              )
                           );
                     } else {
                        target.effects
                           .add(
                              GameWorld.createEffect((short)100, GameScreen2.centerX - 50, 40, (byte)0)
                           );
                        target.effects
                           .add(
                              GameWorld.createEffect((short)100, GameScreen2.centerX - 65, 45, (byte)0)
                           );
                        target.effects
                           .add(
                              new ItemSprite(
                                 new StringBuffer("-").append(this.tag).toString(),
                                 GameScreen2.centerX - 50,
                                 40,
                                 2
                              )
                           );
                     }
                  }
               }
            }
         } else if (this.stateTimer >= 8 && this.stateTimer < 12) {
            this.posX -= this.moveStep;
         } else if (this.stateTimer >= 12) {
            this.state = 0;
            if (this.side == 1) {
               this.posX = GameScreen2.centerX;
            } else {
               this.posX = GameScreen2.centerX - 200;
            }
         }
      } else if (this.state == 2) {
         // The figure moves strideX for 3 ticks, back for 3, and returns to state 0 at tick 6.
         if (this.stateTimer < 3) {
            this.posX += this.strideX;
         } else if (this.stateTimer < 6) {
            this.posX -= this.strideX;
         } else if (this.stateTimer >= 6) {
            this.state = 0;
            if (this.side == 1) {
               this.posX = GameScreen2.centerX;
            } else {
               this.posX = GameScreen2.centerX - 200;
            }
         }
      } else if (this.state == 0) {
         if (GameScreen3.frameCounter % 100 == 0) {
            if (this.side == 1) {
               this.posX = GameScreen2.centerX;
            } else {
               this.posX = GameScreen2.centerX - 200;
            }
         }
      } else if (this.state == 3 && this.posY < this.groundY) {
         // Fall speed grows by 2 per tick from 10, so steps are 12, 14, 16 and so on, and the
         // position is clamped at groundY.
         this.fallSpeed++;
         this.fallSpeed++;
         this.posY += this.fallSpeed;
         if (this.posY > this.groundY) {
            this.posY = this.groundY;
         }
      }

      this.stateTimer++;
   }

   /**
    * Side 1 starts at centerX, faces left with moveStep -16 and uses the second half of the sprite
    * table. Side 0 starts 200 pixels further left and faces right. Both start at posY -40, above
    * groundY, which only state 3 moves them toward.
    */
   public Critter(byte side) {
      this.bobSpeed = 1;
      this.hitHeight = 54;
      this.state = 0;
      this.maxSteps = 10;
      this.detectRange = 20;
      this.cooldown = 10;
      this.idleTime = 10;
      this.name = "";
      this.effects = new ObjectList(
         (byte)0
      );
      this.spriteTable = new int[][][]{
            {
               {0, 0, 62},
               {1, 130, 58},
               {2, 17, 74},
               {3, 149, 92}
            },
            {
               {0, 0, 62},
               {3, 140, 32},
               {4, 80, 64},
               {5, 65, 17}
            },
            {
               {0, 0, 62},
               {2, 17, 74},
               {3, 144, 50},
               {4, 80, 64}
            },
            {
               {0, 0, 62},
               {1, 130, 58},
               {2, 17, 74},
               {3, 149, 92}
            },
            {
               {6, 52, 73},
               {7, 82, 70},
               {8, 28, 18},
               {9, 149, 95}
            },
            {
               {6, 52, 73},
               {9, 149, 95},
               {10, -77, 65},
               {11, 79, 65}
            },
            {
               {6, 52, 73},
               {9, 149, 95},
               {12, 47, 42},
               {13, 83, 73}
            },
            {
               {6, 52, 73},
               {9, 149, 95},
               {12, 47, 42},
               {13, 83, 73}
            }
      };
      this.side = side;
      if (side == 1) {
         this.rowBase = 4;
         this.posX = GameScreen2.centerX;
         this.posY = -40;
         this.moveStep = -16;
         this.strideX = 2;
         this.hitWidth = 70;
         this.name = "Brogy";
         this.fallSpeed = 10;
         this.groundY = 35;
      } else {
         this.posX = GameScreen2.centerX - 200;
         this.posY = -40;
         this.moveStep = 16;
         this.strideX = -2;
         this.hitWidth = 42;
         this.name = "Dorry";
         this.groundY = 40;
         this.fallSpeed = 10;
      }
   }

   /**
    * State 3 can be entered from any other state and resets fallSpeed to 10. Other states are
    * accepted only from 0 or 2, and leaving 2 first snaps the figure home. A request during state
    * 1 is ignored, so a lunge cannot be interrupted by a hit.
    */
   public void setState(byte newState) {
      // state 3 (falling) is final
      if (this.state != 3) {
         if (newState != 3) {
            if (this.state != 0) {
               if (this.state != 2) {
                  return;
               }

               if (this.side == 1) {
                  this.posX = GameScreen2.centerX;
               } else {
                  this.posX = GameScreen2.centerX - 200;
               }
            }
         } else {
            this.state = newState;
            this.stateTimer = 0;
            this.fallSpeed = 10;
            return;
         }

         this.state = newState;
         this.stateTimer = 0;
      }
   }

   public static byte defaultMode() {
      // Returns 0 when pathMode is 5 and 3 otherwise.
      return (byte)(GameMap.pathMode == 5 ? 0 : 3);
   }

   /**
    * The sum wraps in byte arithmetic. For example, {100, 100} gives 200, which wraps to -56. An
    * empty array gives 0.
    */
   public static byte checksum(byte[] data) {
      byte sum = 0;

      for (int i = 0; i < data.length; i++) {
         sum += data[i];
      }

      return sum;
   }

   public static void initStatic() {
   }

   public static void cinitclone() {
      IntValueHolder.addValue(0);
      initStatic();
   }

   /**
    * Resets the three static caches to empty.
    */
   public static void clears() {
      cachedInts = null;
      cachedBytes = null;
      cachedStamp = 0L;
   }

   public static int[] cachedInts = null;
   public static byte[] cachedBytes = null;
   public static long cachedStamp = 0L;
}
