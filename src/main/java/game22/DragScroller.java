/*
 * Turns pointer drags inside a rectangle into a scroll offset along one axis, with flick momentum
 * and a spring that pulls a second value toward that offset. Each frame the caller runs one of the
 * two update methods, which read and clear the shared MainCanvas pointer fields, and then runs
 * applyMomentum. While a drag is in progress, offset is clamped to 0..maxOffset, but targetOffset
 * may go past either end, at half speed, and the spring later pulls it back. The two update
 * methods are identical except that updateDragPrimary reads pointerY and updateDragSecondary reads
 * pointerX.
 */
package game22;

public final class DragScroller {
  private int areaWidth;
  public int areaHeight;
  private int areaX;
  private int areaY;
  private int flickState;
  public int offset;
  public int targetOffset;
  public int maxOffset;
  private int idleTicks;
  /**
   * Pointer coordinate where the drag began; -1000 puts it far outside the 20-pixel tap window, so
   * a tap can no longer be recognised.
   */
  private int anchorTick;
  /**
   * The last three pointer positions, with index 0 the newest; release uses them to measure flick
   * speed.
   */
  private int[] tickHistory;
  public boolean dragging;
  private boolean hadMomentum;
  /**
   * Velocity in hundredths of a pixel per applyMomentum call, so -1000 moves offset by -10.
   */
  private int momentum;
  private int springForce;
  private int springSpeed;

  public DragScroller() {
    this.tickHistory = new int[3];
  }

  public DragScroller(final int x, final int y, final int w, final int h, final int maxOffset, final boolean f) {
    this.tickHistory = new int[3];
    this.areaX = x;
    this.areaY = y;
    this.areaWidth = w;
    this.areaHeight = h;
    this.maxOffset = maxOffset;
    // With f set, a negative maxOffset is raised to 0, so offset stays pinned at 0 and cannot be
    // scrolled.
    if (f && this.maxOffset < 0) {
      this.maxOffset = 0;
    }
  }

  public final void updateDragPrimary() {
    if (MainCanvas.pointerPressed) {
      // A press only starts a drag inside the area; filling the history with the current position
      // makes the first delta 0.
      if (!this.dragging && MainCanvas.pointerHit(this.areaX, this.areaY, this.areaWidth, this.areaHeight)) {
        for (int k = 0; k < this.tickHistory.length; ++k) {
          this.tickHistory[k] = MainCanvas.pointerY;
        }
        this.anchorTick = MainCanvas.pointerY;
        this.dragging = true;
        // Records whether this touch stopped a moving list; such a touch is then treated as
        // neither a tap nor a flick.
        this.hadMomentum = (this.momentum != 0);
        this.momentum = 0;
      } else if (this.dragging) {
        ++this.idleTicks;
        // Holding still at the start point for more than 5 ticks cancels the chance of a tap.
        if (this.idleTicks > 5 && this.anchorTick == MainCanvas.pointerY && !this.hadMomentum) {
          this.anchorTick = -1000;
        }
        int delta;
        // Any movement sets flickState to -1, which is what allows a flick on release.
        if ((delta = MainCanvas.pointerY - this.tickHistory[0]) != 0 && this.flickState != -1) {
          this.flickState = -1;
        }
        for (int j = this.tickHistory.length - 1; j > 0; --j) {
          this.tickHistory[j] = this.tickHistory[j - 1];
        }
        this.tickHistory[0] = MainCanvas.pointerY;
        // Offset moves opposite to the finger: a finger moving +6 lowers offset by 6, clamped to
        // 0..maxOffset.
        this.offset -= delta;
        if (this.offset < 0) {
          this.offset = 0;
        }
        if (this.offset > this.maxOffset) {
          this.offset = this.maxOffset;
        }
        // When target is already outside 0..maxOffset the drag counts half (6 becomes 3, -5
        // becomes -2), giving rubber-band resistance.
        if (this.targetOffset < 0 || this.targetOffset > this.maxOffset) {
          delta /= 2;
        }
        this.targetOffset -= delta;
      }
    }
    if (MainCanvas.pointerEvent && this.dragging) {
      final int delta = MainCanvas.pointerY - this.tickHistory[0];
      MainCanvas.pointerEvent = false;
      // A tap needs under 20 pixels of movement since the last sample and since the start, no
      // stopped momentum, and pointerClicked; offset then snaps to targetOffset.
      if (MathUtils.abs(delta) < 20 && MathUtils.abs(MainCanvas.pointerY - this.anchorTick) < 20 && !this.hadMomentum && MainCanvas.pointerClicked) {
        this.momentum = 0;
        this.offset = this.targetOffset;
        this.anchorTick = -1000;
        this.idleTicks = 0;
      } else if (this.flickState != -1 && this.idleTicks > 5) {
        this.idleTicks = 0;
      } else if (this.flickState == -1 && !this.hadMomentum) {
        // Releasing past an edge pins offset to that edge, and applyMomentum's spring brings
        // targetOffset back to it.
        if (this.targetOffset < 0) {
          this.offset = 0;
        } else if (this.targetOffset > this.maxOffset) {
          this.offset = this.maxOffset;
        } else {
          int sum;
          int step;
          // The sum reduces to pointerY minus tickHistory[2], the travel over the last samples;
          // for example 14 gives step 10 and momentum -1000, while anything from -10 to 10 gives
          // no flick.
          if ((sum = MainCanvas.pointerY - this.tickHistory[0] + (this.tickHistory[0] - this.tickHistory[1]) + (this.tickHistory[1] - this.tickHistory[2])) > 10) {
            step = 10;
          } else if (sum < -10) {
            step = -10;
          } else {
            step = 0;
          }
          this.momentum = -step * 100;
        }
      }
      this.dragging = false;
      this.idleTicks = 0;
      // Cleared again so the release is consumed even when no branch above matched.
      MainCanvas.pointerEvent = false;
    }
  }

  /**
   * Horizontal twin of updateDragPrimary; any change to one must be mirrored in the other.
   */
  public final void updateDragSecondary() {
    if (MainCanvas.pointerPressed) {
      if (!this.dragging && MainCanvas.pointerHit(this.areaX, this.areaY, this.areaWidth, this.areaHeight)) {
        for (int k = 0; k < this.tickHistory.length; ++k) {
          this.tickHistory[k] = MainCanvas.pointerX;
        }
        this.anchorTick = MainCanvas.pointerX;
        this.dragging = true;
        this.hadMomentum = (this.momentum != 0);
        this.momentum = 0;
      } else if (this.dragging) {
        ++this.idleTicks;
        if (this.idleTicks > 5 && this.anchorTick == MainCanvas.pointerX && !this.hadMomentum) {
          this.anchorTick = -1000;
        }
        int delta;
        if ((delta = MainCanvas.pointerX - this.tickHistory[0]) != 0 && this.flickState != -1) {
          this.flickState = -1;
        }
        for (int j = this.tickHistory.length - 1; j > 0; --j) {
          this.tickHistory[j] = this.tickHistory[j - 1];
        }
        this.tickHistory[0] = MainCanvas.pointerX;
        this.offset -= delta;
        if (this.offset < 0) {
          this.offset = 0;
        }
        if (this.offset > this.maxOffset) {
          this.offset = this.maxOffset;
        }
        if (this.targetOffset < 0 || this.targetOffset > this.maxOffset) {
          delta /= 2;
        }
        this.targetOffset -= delta;
      }
    }
    if (MainCanvas.pointerEvent && this.dragging) {
      final int delta = MainCanvas.pointerX - this.tickHistory[0];
      MainCanvas.pointerEvent = false;
      if (MathUtils.abs(delta) < 20 && MathUtils.abs(MainCanvas.pointerX - this.anchorTick) < 20 && !this.hadMomentum && MainCanvas.pointerClicked) {
        this.momentum = 0;
        this.offset = this.targetOffset;
        this.anchorTick = -1000;
        this.idleTicks = 0;
      } else if (this.flickState != -1 && this.idleTicks > 5) {
        this.idleTicks = 0;
      } else if (this.flickState == -1 && !this.hadMomentum) {
        if (this.targetOffset < 0) {
          this.offset = 0;
        } else if (this.targetOffset > this.maxOffset) {
          this.offset = this.maxOffset;
        } else {
          int sum;
          int step;
          if ((sum = MainCanvas.pointerX - this.tickHistory[0] + (this.tickHistory[0] - this.tickHistory[1]) + (this.tickHistory[1] - this.tickHistory[2])) > 10) {
            step = 10;
          } else if (sum < -10) {
            step = -10;
          } else {
            step = 0;
          }
          this.momentum = -step * 100;
        }
      }
      this.dragging = false;
      this.idleTicks = 0;
      MainCanvas.pointerEvent = false;
    }
  }

  public final void applyMomentum() {
    if (this.momentum != 0 && !this.dragging) {
      // Offset moves by whole pixels; targetOffset follows it only while offset stays inside the
      // range, so the spring is not fighting the flick.
      this.offset += this.momentum / 100;
      if (this.offset < 0) {
        this.offset = 0;
      } else if (this.offset > this.maxOffset) {
        this.offset = this.maxOffset;
      } else {
        this.targetOffset = this.offset;
      }
      // Decays by a tenth each call (1000, 900, 810, ...) and stops below 100 in size, since
      // momentum / 100 would then move nothing.
      this.momentum = this.momentum * 9 / 10;
      if (this.momentum < 100 && this.momentum > -100) {
        this.momentum = 0;
      }
    }
    if (this.targetOffset != this.offset && !this.dragging) {
      // The spring force is four times the gap; targetOffset moves by speed / 16 and the low four
      // bits carry over. With a gap of 10: force 40, speed 40, target moves 2, 8 is kept.
      this.springForce = this.offset - this.targetOffset << 2;
      this.springSpeed += this.springForce;
      this.targetOffset += (this.springSpeed >> 4);
      this.springSpeed &= 0xF;
    }
  }

  /**
   * Only offset is set; targetOffset is then eased toward it by the spring in applyMomentum.
   */
  public final void setOffset(int value) {
    if (value < 0) {
      value = 0;
    }
    if (value > this.maxOffset) {
      value = this.maxOffset;
    }
    this.offset = value;
  }
}
