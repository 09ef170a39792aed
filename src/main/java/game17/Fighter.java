/*
 * Models one of two battle figures, drawn each frame as a stack of image layers chosen by side and
 * state, plus child effects that are advanced, drawn, and dropped once blocked. update runs a
 * state machine counted in stateTicks. It has four states: idle; an attack that slides toward the
 * foe and hits every fighter of the other side in GameScreen.buttons; a short recoil shake; and a
 * fall that ends at landY. setState is the entry point from outside and decides which transitions
 * are allowed. Bobbing and idle re-snapping are timed against GameCanvas2.frameCounter.
 */
package game17;

public class Fighter {
   private int homeX;
   private int baseY;
   /**
    * Vertical bob added to every layer's y; update keeps it between 0 and 4.
    */
   private int bobOffset;
   /**
    * Row offset into frameTable: 0 for side 0 and 4 for side 1, so the row drawn is frameBase +
    * state.
    */
   private int frameBase;
   private int bobStep;
   private int slideStep;
   private int walkStep;
   /**
    * Ticks since the last state change; setState zeroes it and update adds one at the end of every
    * call.
    */
   private int stateTicks;
   public static int[] pixelBuffer;
   public static byte[] dataBuffer;
   public static long lastTime;
   // per animation row: {image id, x offset, y offset} for each layer
   private int[][][] frameTable;
   public int side;
   public int spriteWidth;
   public int spriteHeight;
   private int jumpVelocity;
   /**
    * baseY at which the falling state stops.
    */
   private int landY;
   /**
    * 0 idle, 1 attacking slide, 2 recoil shake, 3 falling; see update.
    */
   private int state;
   public int hurtBoxWidth;
   public int hurtBoxHeight;
   public int hitBoxWidth;
   public int hitBoxHeight;
   public int damage;
   public String label;
   private ObjectList children;

   public Fighter() {
   }

   /**
    * Adds all bytes with byte wraparound, so {100, 100} yields -56 rather than 200; an empty array
    * gives 0.
    */
   public static byte checksum(byte[] data) {
      byte sum = 0;

      for(int i = 0; i < data.length; ++i) {
         sum = (byte)(sum + data[i]);
      }

      return sum;
   }

   public static byte initialState() {
      byte result = (byte)(MapRegion.pathMode == 5?0:3);
      return result;
   }

   public Fighter(byte side) {
      this.bobStep = 1;
      this.spriteWidth = 54;
      this.state = 0;
      this.hurtBoxWidth = 10;
      this.hurtBoxHeight = 20;
      this.hitBoxWidth = 10;
      this.hitBoxHeight = 10;
      this.label = "";
      this.children = new ObjectList((byte)0);
      this.frameTable = new int[][][]{{{0, 0, 62}, {1, 130, 58}, {2, 17, 74}, {3, 149, 92}}, {{0, 0, 62}, {3, 140, 32}, {4, 80, 64}, {5, 65, 17}}, {{0, 0, 62}, {2, 17, 74}, {3, 144, 50}, {4, 80, 64}}, {{0, 0, 62}, {1, 130, 58}, {2, 17, 74}, {3, 149, 92}}, {{6, 52, 73}, {7, 82, 70}, {8, 28, 18}, {9, 149, 95}}, {{6, 52, 73}, {9, 149, 95}, {10, -77, 65}, {11, 79, 65}}, {{6, 52, 73}, {9, 149, 95}, {12, 47, 42}, {13, 83, 73}}, {{6, 52, 73}, {9, 149, 95}, {12, 47, 42}, {13, 83, 73}}};
      this.side = side;
      // Side 1 starts at centerX and slides left (slideStep -16). Any other side value sits 200 px
      // further left, slides right and uses rows 0 to 3, because frameBase stays 0.
      if(side == 1) {
         this.frameBase = 4;
         this.homeX = TouchGameCanvas.centerX;
         this.baseY = -40;
         this.slideStep = -16;
         this.walkStep = 2;
         this.spriteHeight = 70;
         this.label = "Brogy";
         this.jumpVelocity = 10;
         this.landY = 35;
      } else {
         this.homeX = TouchGameCanvas.centerX - 200;
         this.baseY = -40;
         this.slideStep = 16;
         this.walkStep = -2;
         this.spriteHeight = 42;
         this.label = "Dorry";
         this.landY = 40;
         this.jumpVelocity = 10;
      }

   }

   public void draw(GraphicsWrapper g, int offsetX) {
      int i;
      AnimationFrame frame;
      // Layers are painted in table order, so later entries cover earlier ones; a layer whose
      // image is not cached yet is skipped this frame without blocking the rest.
      for(i = 0; i < this.frameTable[this.frameBase + this.state].length; ++i) {
         if((frame = ImageCache.lookup((short)this.frameTable[this.frameBase + this.state][i][0], (short)0)) != null && frame.image != null) {
            g.drawImage(frame.image, this.homeX + offsetX + this.frameTable[this.frameBase + this.state][i][1], this.baseY + this.bobOffset + this.frameTable[this.frameBase + this.state][i][2], 0);
         }
      }

      // Child effects are drawn after the body so they appear on top; every child is treated as a
      // Steering.
      for(i = 0; i < this.children.size(); ++i) {
         Steering child = (Steering)this.children.get(i);
         child.drawDebugAt(g, offsetX, 0);
      }

   }

   public void update() {
      int i;
      // Stepping i back after a removal keeps the element that shifted into slot i from being
      // skipped.
      for(i = 0; i < this.children.size(); ++i) {
         Steering child;
         (child = (Steering)this.children.get(i)).advance();
         if(child.blocked) {
            this.children.remove(child);
            --i;
         }
      }

      // The bob advances on every 5th frame counter value, or every 10th while falling.
      if(GameCanvas2.frameCounter % 5 == 0 && this.state != 3 || GameCanvas2.frameCounter % 10 == 0 && this.state == 3) {
         // Starting from step 1, the offset climbs 1, 2, 3, 4 and halts. After that, each halted
         // tick has a one-in-two chance of a 4 px jump to the other end, so it alternates between
         // 0 and 4.
         this.bobOffset += this.bobStep;
         if(this.bobStep > 0) {
            if(this.bobOffset >= 4) {
               this.bobStep = 0;
            }
         } else if(this.bobStep < 0) {
            if(this.bobOffset <= 0) {
               this.bobStep = 0;
            }
         } else if(MathUtil.randomBelow(2) == 0) {
            if(this.bobOffset > 0) {
               this.bobStep = -4;
            } else {
               this.bobStep = 4;
            }
         }
      }

      // Attack timeline: ticks 0 to 4 slide forward by slideStep (80 px in all for side 0), ticks
      // 5 to 7 hold, and ticks 8 to 11 slide back 64 px. Tick 12 returns to idle and snaps to the
      // home x, which absorbs the 16 px difference.
      if(this.state == 1) {
         if(this.stateTicks < 5) {
            this.homeX += this.slideStep;
            // The hit lands once, at tick 2. Every fighter of another side gets setState(2), plus
            // two hit marks and a floating minus-damage text placed near that side's screen spot.
            if(this.stateTicks == 2) {
               for(i = 0; i < GameScreen.buttons.size(); ++i) {
                  Fighter other;
                  if((other = (Fighter)GameScreen.buttons.get(i)).side != this.side) {
                     other.setState((byte)2);
                     Fighter victim = other;
                     if(this.side == 0) {
                        victim.children.add(GameScreen.createHitMark((short)100, TouchGameCanvas.centerX + 100, 60, (byte)2));
                        victim.children.add(GameScreen.createHitMark((short)100, TouchGameCanvas.centerX + 115, 66, (byte)2));
                        FlyingText damageText = new FlyingText(new StringBuffer("-").append(this.damage).toString(), TouchGameCanvas.centerX + 100, 60, 2);
                        victim.children.add(damageText);
                     } else {
                        victim.children.add(GameScreen.createHitMark((short)100, TouchGameCanvas.centerX - 50, 40, (byte)0));
                        victim.children.add(GameScreen.createHitMark((short)100, TouchGameCanvas.centerX - 65, 45, (byte)0));
                        FlyingText damageText = new FlyingText(new StringBuffer("-").append(this.damage).toString(), TouchGameCanvas.centerX - 50, 40, 2);
                        victim.children.add(damageText);
                     }
                  }
               }
            }
         } else if(this.stateTicks >= 8 && this.stateTicks < 12) {
            this.homeX -= this.slideStep;
         } else if(this.stateTicks >= 12) {
            this.state = 0;
            if(this.side == 1) {
               this.homeX = TouchGameCanvas.centerX;
            } else {
               this.homeX = TouchGameCanvas.centerX - 200;
            }
         }
      } else if(this.state == 2) {
         // Recoil moves by walkStep on ticks 0 to 2 and back on ticks 3 to 5, e.g. side 0 goes 6
         // px left and returns; tick 6 goes idle.
         if(this.stateTicks < 3) {
            this.homeX += this.walkStep;
         } else if(this.stateTicks < 6) {
            this.homeX -= this.walkStep;
         } else if(this.stateTicks >= 6) {
            this.state = 0;
            if(this.side == 1) {
               this.homeX = TouchGameCanvas.centerX;
            } else {
               this.homeX = TouchGameCanvas.centerX - 200;
            }
         }
      } else if(this.state == 0) {
         // While idle, the position is re-snapped to home every 100 frames.
         if(GameCanvas2.frameCounter % 100 == 0) {
            if(this.side == 1) {
               this.homeX = TouchGameCanvas.centerX;
            } else {
               this.homeX = TouchGameCanvas.centerX - 200;
            }
         }
      } else if(this.state == 3 && this.baseY < this.landY) {
         this.jumpVelocity += 2;
         this.baseY += this.jumpVelocity;
         if(this.baseY > this.landY) {
            this.baseY = this.landY;
         }
      }

      ++this.stateTicks;
   }

   /**
    * Falling (3) is final: once set, no later state is accepted. Falling can interrupt any other
    * state and restarts its speed at 10. Other states are taken only from idle or recoil, so an
    * attack in progress can't be cut short. Leaving recoil snaps back home first, because the
    * shake may have left homeX a few pixels off.
    */
   public void setState(byte newState) {
      if(this.state != 3) {
         if(newState == 3) {
            this.state = newState;
            this.stateTicks = 0;
            this.jumpVelocity = 10;
         } else {
            // only idle or recoiling fighters accept a new state
            switch(this.state) {
            case 0:
               this.state = newState;
               this.stateTicks = 0;
               break;
            case 2:
               if(this.side == 1) {
                  this.homeX = TouchGameCanvas.centerX;
               } else {
                  this.homeX = TouchGameCanvas.centerX - 200;
               }

               this.state = newState;
               this.stateTicks = 0;
               break;
            }

         }
      }
   }

   public static void warmUp() {
   }

   public static void cinitclone() {
      Loader.addValue(0);
      warmUp();
   }

   /**
    * Drops the shared static buffers and zeroes the shared timestamp.
    */
   public static void clears() {
      pixelBuffer = null;
      dataBuffer = null;
      lastTime = 0L;
   }

   static {
      Static.regClass(48);
      cinitclone();
   }
}
