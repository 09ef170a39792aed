/*
 * Tracks drag-to-scroll state along one axis: updatePrimary follows pointer y and updateSecondary
 * pointer x with otherwise identical logic, and step must run each frame to apply flick momentum
 * and easing. position is kept within 0..maxPosition, while target follows the finger past the
 * ends and is pulled back by step. A release either counts as a tap, snaps to an end, or starts a
 * flick.
 */
package game11;

public final class Scrollbar {
   private int width;
   public int height;
   private int x;
   private int y;
   private int state;
   public int position;
   public int target;
   public int maxPosition;
   private int idleTicks;
   private int startValue;
   /**
    * Pointer coordinate of the last three frames, newest first, used for deltas and flick speed.
    */
   private int[] valueHistory = new int[3];
   public boolean dragging;
   private boolean wasFlicked;
   /**
    * Flick speed in hundredths of a pixel per frame.
    */
   private int velocity;
   private int acceleration;
   private int accelRemainder;

   public Scrollbar() {
   }

   public Scrollbar(int x, int y, int width, int height, int maxPosition, boolean clampMax) {
      super();
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      this.maxPosition = maxPosition;
      // With clampMax, a negative maximum becomes 0, so position stays at 0.
      if(clampMax && this.maxPosition < 0) {
         this.maxPosition = 0;
      }

   }

   public final void updatePrimary() {
      if(MainCanvas.pointerPressed) {
         if(!this.dragging && MainCanvas.isPointerHeldIn(this.x, this.y, this.width, this.height)) {
            for(int i = 0; i < this.valueHistory.length; ++i) {
               this.valueHistory[i] = MainCanvas.pointerY;
            }

            this.startValue = MainCanvas.pointerY;
            this.dragging = true;
            // Touching a still-moving bar stops it and marks the drag as not eligible for a tap.
            this.wasFlicked = this.velocity != 0;
            this.velocity = 0;
         } else if(this.dragging) {
            ++this.idleTicks;
            // Holding unmoved for more than 5 ticks sets startValue to -1000, so the release
            // passes the tap distance test only for a pointer within 20 of -1000.
            if(this.idleTicks > 5 && this.startValue == MainCanvas.pointerY && !this.wasFlicked) {
               this.startValue = -1000;
            }

            int delta;
            if((delta = MainCanvas.pointerY - this.valueHistory[0]) != 0 && this.state != -1) {
               // state becomes -1 on the first movement and is never reset in this class.
               this.state = -1;
            }

            for(int i = this.valueHistory.length - 1; i > 0; --i) {
               this.valueHistory[i] = this.valueHistory[i - 1];
            }

            this.valueHistory[0] = MainCanvas.pointerY;
            // Subtracting the pointer delta makes the content follow the finger: moving down 6
            // pixels lowers position by 6.
            this.position -= delta;
            if(this.position < 0) {
               this.position = 0;
            }

            if(this.position > this.maxPosition) {
               this.position = this.maxPosition;
            }

            // Dragging past the ends moves at half speed.
            if(this.target < 0 || this.target > this.maxPosition) {
               delta /= 2;
            }

            this.target -= delta;
         }
      }

      if(MainCanvas.pointerReset && this.dragging) {
         int delta = MainCanvas.pointerY - this.valueHistory[0];
         MainCanvas.pointerReset = false;
         // A tap: last move and total move both under 20 pixels, no moving bar was caught, and
         // MainCanvas.pointerClicked is set.
         if(MathUtil.magnitude(delta) < 20 && MathUtil.magnitude(MainCanvas.pointerY - this.startValue) < 20 && !this.wasFlicked && MainCanvas.pointerClicked) {
            this.velocity = 0;
            this.position = this.target;
            this.startValue = -1000;
            this.idleTicks = 0;
         } else if(this.state != -1 && this.idleTicks > 5) {
            this.idleTicks = 0;
         } else if(this.state == -1 && !this.wasFlicked) {
            if(this.target < 0) {
               this.position = 0;
            } else if(this.target > this.maxPosition) {
               this.position = this.maxPosition;
            } else {
               // The sum telescopes to the pointer minus the oldest history entry, i.e. the travel
               // over the last three frames.
               int travel = MainCanvas.pointerY - this.valueHistory[0] + (this.valueHistory[0] - this.valueHistory[1]) + (this.valueHistory[1] - this.valueHistory[2]);
               int flick;
               if(travel > 10) {
                  flick = 10;
               } else if(travel < -10) {
                  flick = -10;
               } else {
                  flick = 0;
               }

               // Travel beyond ±10 gives a fixed velocity of ∓1000: moving up 15 pixels gives
               // travel -15, flick -10, velocity 1000, so step moves position forward 10 pixels.
               this.velocity = -flick * 100;
            }
         }

         this.dragging = false;
         this.idleTicks = 0;
         MainCanvas.pointerReset = false;
      }
   }

   public final void updateSecondary() {
      if(MainCanvas.pointerPressed) {
         if(!this.dragging && MainCanvas.isPointerHeldIn(this.x, this.y, this.width, this.height)) {
            for(int i = 0; i < this.valueHistory.length; ++i) {
               this.valueHistory[i] = MainCanvas.pointerX;
            }

            this.startValue = MainCanvas.pointerX;
            this.dragging = true;
            this.wasFlicked = this.velocity != 0;
            this.velocity = 0;
         } else if(this.dragging) {
            ++this.idleTicks;
            if(this.idleTicks > 5 && this.startValue == MainCanvas.pointerX && !this.wasFlicked) {
               this.startValue = -1000;
            }

            int delta;
            if((delta = MainCanvas.pointerX - this.valueHistory[0]) != 0 && this.state != -1) {
               this.state = -1;
            }

            for(int i = this.valueHistory.length - 1; i > 0; --i) {
               this.valueHistory[i] = this.valueHistory[i - 1];
            }

            this.valueHistory[0] = MainCanvas.pointerX;
            this.position -= delta;
            if(this.position < 0) {
               this.position = 0;
            }

            if(this.position > this.maxPosition) {
               this.position = this.maxPosition;
            }

            if(this.target < 0 || this.target > this.maxPosition) {
               delta /= 2;
            }

            this.target -= delta;
         }
      }

      if(MainCanvas.pointerReset && this.dragging) {
         int delta = MainCanvas.pointerX - this.valueHistory[0];
         MainCanvas.pointerReset = false;
         if(MathUtil.magnitude(delta) < 20 && MathUtil.magnitude(MainCanvas.pointerX - this.startValue) < 20 && !this.wasFlicked && MainCanvas.pointerClicked) {
            this.velocity = 0;
            this.position = this.target;
            this.startValue = -1000;
            this.idleTicks = 0;
         } else if(this.state != -1 && this.idleTicks > 5) {
            this.idleTicks = 0;
         } else if(this.state == -1 && !this.wasFlicked) {
            if(this.target < 0) {
               this.position = 0;
            } else if(this.target > this.maxPosition) {
               this.position = this.maxPosition;
            } else {
               int travel = MainCanvas.pointerX - this.valueHistory[0] + (this.valueHistory[0] - this.valueHistory[1]) + (this.valueHistory[1] - this.valueHistory[2]);
               int flick;
               if(travel > 10) {
                  flick = 10;
               } else if(travel < -10) {
                  flick = -10;
               } else {
                  flick = 0;
               }

               this.velocity = -flick * 100;
            }
         }

         this.dragging = false;
         this.idleTicks = 0;
         MainCanvas.pointerReset = false;
      }
   }

   public final void step() {
      if(this.velocity != 0 && !this.dragging) {
         // Example from 1000: moves 10, then velocity decays to 900, 810, 729, moving 9, 8, 7, and
         // stops once it falls below 100.
         this.position += this.velocity / 100;
         // At either end position is clamped and target is left for the easing below to pull in;
         // only mid-range moves set target directly.
         if(this.position < 0) {
            this.position = 0;
         } else if(this.position > this.maxPosition) {
            this.position = this.maxPosition;
         } else {
            this.target = this.position;
         }

         this.velocity = this.velocity * 9 / 10;
         if(this.velocity < 100 && this.velocity > -100) {
            this.velocity = 0;
         }
      }

      // Ease the target towards the position in 1/16 steps, carrying the remainder.
      if(this.target != this.position && !this.dragging) {
         // Four times the gap, shifted right by 4, closes a quarter of it per frame: gap 10 gives
         // 40, target moves 2 and 8 carries over. The arithmetic shift and & 15 keep the carry in
         // 0..15 for negative gaps too: -40 moves -3 and carries 8.
         this.acceleration = this.position - this.target << 2;
         this.accelRemainder += this.acceleration;
         this.target += this.accelRemainder >> 4;
         this.accelRemainder &= 15;
      }

   }

   public final void setPosition(int value) {
      // Clamps to 0..maxPosition and sets position only; step then eases target toward it.
      if(value < 0) {
         value = 0;
      }

      if(value > this.maxPosition) {
         value = this.maxPosition;
      }

      this.position = value;
   }
}
