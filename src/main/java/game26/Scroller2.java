/*
 * Turns pointer drags into a scroll position along one axis, with fling momentum and a spring that
 * settles targetOffset. updateTrackingPrimary follows pointerY and updateTrackingSecondary runs
 * the same logic on pointerX; one of them is called each tick to track a drag, and applySpring
 * each tick to advance the motion. During a drag offset is clamped to 0..maxOffset, while
 * targetOffset may leave that range and then moves at half speed.
 */
package game26;

public final class Scroller2 {
   private int width;
   public int height;
   private int x;
   private int y;
   /**
    * Starts at 0 and becomes -1 once the pointer moves during a drag. Nothing in this class resets
    * it, so every later release takes the moved-drag paths.
    */
   private int momentumLock;
   public int offset;
   public int targetOffset;
   public int maxOffset;
   /**
    * Ticks since the drag began; cleared on release.
    */
   private int idleTicks;
   /**
    * Pointer coordinate where the drag began, or -1000 once cleared, which makes the tap test on
    * release fail.
    */
   private int anchorTime;
   /**
    * The last three pointer positions, newest first; they feed the per-tick delta and the release
    * swipe.
    */
   private int[] samples;
   public boolean dragging;
   /**
    * True when a drag began while a fling was still running; such a drag neither snaps nor flings
    * on release.
    */
   private boolean hadMomentum;
   /**
    * Fling speed in hundredths of a pixel per tick.
    */
   private int momentum;
   private int springForce;
   /**
    * Keeps only the fractional sixteenths of the spring motion between ticks.
    */
   private int springVelocity;

   public Scroller2() {
      this.samples = new int[3];
   }

   /**
    * With clampMax a negative maxOffset becomes 0; without it, clamping ends at that negative
    * bound.
    */
   public Scroller2(int x, int y, int width, int height, int maxOffset, boolean clampMax) {
      this.samples = new int[3];
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      this.maxOffset = maxOffset;
      if(clampMax && this.maxOffset < 0) {
         this.maxOffset = 0;
      }

   }

   public final void updateTrackingPrimary() {
      if(PirateGame.pointerPressed) {
         // A press inside the bounds starts a drag. Every sample is seeded with the current y, so
         // the first step has zero delta, and any running fling stops.
         if(!this.dragging && PirateGame.isPointerInside(this.x, this.y, this.width, this.height)) {
            for(int sampleIndex = 0; sampleIndex < this.samples.length; ++sampleIndex) {
               this.samples[sampleIndex] = PirateGame.pointerY;
            }

            this.anchorTime = PirateGame.pointerY;
            this.dragging = true;
            this.hadMomentum = this.momentum != 0;
            this.momentum = 0;
         } else if(this.dragging) {
            ++this.idleTicks;

            // Held more than 5 ticks at the start position without a prior fling, the anchor is
            // cleared so the release is not treated as a tap.
            if(this.idleTicks > 5 && this.anchorTime == PirateGame.pointerY && !this.hadMomentum) {
               this.anchorTime = -1000;
            }

            int delta;
            // delta is the movement since the last tick. Example: offset and targetOffset at 10
            // with the pointer moving up 6 (delta -6) both become 16, offset then clamped.
            if((delta = PirateGame.pointerY - this.samples[0]) != 0 && this.momentumLock != -1) {
               this.momentumLock = -1;
            }

            for(int i = this.samples.length - 1; i > 0; --i) {
               this.samples[i] = this.samples[i - 1];
            }

            this.samples[0] = PirateGame.pointerY;
            this.offset -= delta;
            if(this.offset < 0) {
               this.offset = 0;
            }

            if(this.offset > this.maxOffset) {
               this.offset = this.maxOffset;
            }

            if(this.targetOffset < 0 || this.targetOffset > this.maxOffset) {
               delta /= 2;
            }

            this.targetOffset -= delta;
         }
      }

      // The first matching case wins. A release within 20 pixels of both the last sample and the
      // start snaps offset to targetOffset. While momentumLock is still 0 and more than 5 ticks
      // have passed, only the counter resets. Otherwise a moved drag with no prior fling either
      // pins offset to the edge targetOffset overshot or sets a fling.
      if(PirateGame.pointerClicked && this.dragging) {
         int releaseDelta = PirateGame.pointerY - this.samples[0];
         PirateGame.pointerClicked = false;
         if(MathUtil.abs(releaseDelta) < 20 && MathUtil.abs(PirateGame.pointerY - this.anchorTime) < 20 && !this.hadMomentum && PirateGame.pointerReleased) {
            this.momentum = 0;
            this.offset = this.targetOffset;
            this.anchorTime = -1000;
            this.idleTicks = 0;
         } else if(this.momentumLock != -1 && this.idleTicks > 5) {
            this.idleTicks = 0;
         } else if(this.momentumLock == -1 && !this.hadMomentum) {
            if(this.targetOffset < 0) {
               this.offset = 0;
            } else if(this.targetOffset > this.maxOffset) {
               this.offset = this.maxOffset;
            } else {
               int swipe;
               int direction;
               // The sum reduces to pointerY minus samples[2]; beyond 10 either way it sets a
               // fixed momentum of 1000 against that direction. Example: pointer at 200 with
               // samples[2] at 185 gives 15, so momentum is -1000 and the first applySpring moves
               // offset by -10.
               if((swipe = PirateGame.pointerY - this.samples[0] + (this.samples[0] - this.samples[1]) + (this.samples[1] - this.samples[2])) > 10) {
                  direction = 10;
               } else if(swipe < -10) {
                  direction = -10;
               } else {
                  direction = 0;
               }

               this.momentum = -direction * 100;
            }
         }

         this.dragging = false;
         this.idleTicks = 0;
         PirateGame.pointerClicked = false;
      }

   }

   /**
    * Same state machine as updateTrackingPrimary but driven by pointerX; both write the same
    * fields.
    */
   public final void updateTrackingSecondary() {
      if(PirateGame.pointerPressed) {
         if(!this.dragging && PirateGame.isPointerInside(this.x, this.y, this.width, this.height)) {
            for(int sampleIndex = 0; sampleIndex < this.samples.length; ++sampleIndex) {
               this.samples[sampleIndex] = PirateGame.pointerX;
            }

            this.anchorTime = PirateGame.pointerX;
            this.dragging = true;
            this.hadMomentum = this.momentum != 0;
            this.momentum = 0;
         } else if(this.dragging) {
            ++this.idleTicks;
            if(this.idleTicks > 5 && this.anchorTime == PirateGame.pointerX && !this.hadMomentum) {
               this.anchorTime = -1000;
            }

            int delta;
            if((delta = PirateGame.pointerX - this.samples[0]) != 0 && this.momentumLock != -1) {
               this.momentumLock = -1;
            }

            for(int i = this.samples.length - 1; i > 0; --i) {
               this.samples[i] = this.samples[i - 1];
            }

            this.samples[0] = PirateGame.pointerX;
            this.offset -= delta;
            if(this.offset < 0) {
               this.offset = 0;
            }

            if(this.offset > this.maxOffset) {
               this.offset = this.maxOffset;
            }

            if(this.targetOffset < 0 || this.targetOffset > this.maxOffset) {
               delta /= 2;
            }

            this.targetOffset -= delta;
         }
      }

      if(PirateGame.pointerClicked && this.dragging) {
         int releaseDelta = PirateGame.pointerX - this.samples[0];
         PirateGame.pointerClicked = false;
         if(MathUtil.abs(releaseDelta) < 20 && MathUtil.abs(PirateGame.pointerX - this.anchorTime) < 20 && !this.hadMomentum && PirateGame.pointerReleased) {
            this.momentum = 0;
            this.offset = this.targetOffset;
            this.anchorTime = -1000;
            this.idleTicks = 0;
         } else if(this.momentumLock != -1 && this.idleTicks > 5) {
            this.idleTicks = 0;
         } else if(this.momentumLock == -1 && !this.hadMomentum) {
            if(this.targetOffset < 0) {
               this.offset = 0;
            } else if(this.targetOffset > this.maxOffset) {
               this.offset = this.maxOffset;
            } else {
               int swipe;
               int direction;
               if((swipe = PirateGame.pointerX - this.samples[0] + (this.samples[0] - this.samples[1]) + (this.samples[1] - this.samples[2])) > 10) {
                  direction = 10;
               } else if(swipe < -10) {
                  direction = -10;
               } else {
                  direction = 0;
               }

               this.momentum = -direction * 100;
            }
         }

         this.dragging = false;
         this.idleTicks = 0;
         PirateGame.pointerClicked = false;
      }

   }

   public final void applySpring() {
      if(this.momentum != 0 && !this.dragging) {
         // Inside the range, targetOffset follows offset; at an edge offset is pinned and
         // targetOffset is left where it was.
         this.offset += this.momentum / 100;
         if(this.offset < 0) {
            this.offset = 0;
         } else if(this.offset > this.maxOffset) {
            this.offset = this.maxOffset;
         } else {
            this.targetOffset = this.offset;
         }

         // Decays by a tenth per tick with integer division and stops below 100. Example: 1000,
         // 900, 810 and so on reach 94 and then 0 after 22 ticks.
         this.momentum = this.momentum * 9 / 10;
         if(this.momentum < 100 && this.momentum > -100) {
            this.momentum = 0;
         }
      }

      if(this.targetOffset != this.offset && !this.dragging) {
         // Force is four times the gap and builds up in a velocity with 4 fraction bits;
         // targetOffset takes the whole part and the low 4 bits carry over. Example: a gap of 10
         // gives force 40, so targetOffset moves 2 and velocity keeps 8.
         this.springForce = this.offset - this.targetOffset << 2;
         this.springVelocity += this.springForce;
         this.targetOffset += this.springVelocity >> 4;
         this.springVelocity &= 15;
      }

   }

   /**
    * Clamps to 0 first and then to maxOffset, so a negative maxOffset wins. targetOffset is left
    * alone, and applySpring then pulls it toward the new offset.
    */
   public final void setOffset(int value) {
      if(value < 0) {
         value = 0;
      }

      if(value > this.maxOffset) {
         value = this.maxOffset;
      }

      this.offset = value;
   }
}
