/*
 * Provides drag-and-fling scrolling along one axis of a screen area. updatePrimary follows the
 * pointer's y and updateSecondary its x with otherwise identical logic, and step applies momentum
 * and easing, so a caller runs one update and then step on each frame. position is the scroll
 * offset, clamped to 0..maxPosition. target may run past either end while dragging, and step eases
 * it back toward position.
 */
package game17;

public final class ScrollState
{
  public ScrollState(int x, int y, int h, int w, int maxpos, boolean reset)
  {
    areaX = x;
    areaY = y;
    areaHeight = h;
    areaWidth = w;
    maxPosition = maxpos;
    // With reset set, a negative maximum becomes 0; otherwise it stays negative and setPosition
    // clamps to it.
    if (reset && maxPosition < 0)
    {
      maxPosition = 0;
    }
  }

  public ScrollState()
  {
  }

  public final void updatePrimary()
  {
    if (GameCanvas2.pointerDown)
    {
      // A press inside the area starts tracking. The three-sample history is filled with the press
      // coordinate and any running fling stops, with wasFlung remembering it so that the release
      // is not taken as a tap.
      if (!tracking && GameCanvas2.wasPointerPressedIn(areaX, areaY, areaHeight, areaWidth))
      {
        for (int i = 0; i < samples.length; i++)
        {
          samples[i] = GameCanvas2.pointerY;
        }

        anchorSample = GameCanvas2.pointerY;

        tracking = true;
        wasFlung = velocity != 0;
        velocity = 0;
      }
      else if (tracking)
      {
        dragTicks++;

        // Holding still at the press point for more than 5 ticks moves anchorSample out of reach,
        // so the release no longer passes the tap test.
        if ((dragTicks > 5) && (anchorSample == GameCanvas2.pointerY) && (!wasFlung))
        {
          anchorSample = -1000;
        }

        int delta;
        if ((delta = GameCanvas2.pointerY - samples[0]) != 0)
        {
          if (anchor != -1)
          {
            anchor = -1;
          }
        }

        for (int i = samples.length - 1; i > 0; i--)
        {
          samples[i] = samples[(i - 1)];
        }

        samples[0] = GameCanvas2.pointerY;

        // Dragging down 4 pixels lowers position by 4, clamped to the range. target moves by the
        // same amount, or by half of it while already beyond the range, which gives resistance
        // past the ends.
        position -= delta;

        if (position < 0)
        {
          position = 0;
        }

        if (position > maxPosition)
        {
          position = maxPosition;
        }

        if ((target < 0) || (target > maxPosition))
        {
          delta /= 2;
        }

        target -= delta;
      }

    }

    // On release, a short tap snaps position to target. Otherwise, if no fling was interrupted, a
    // target beyond the range snaps position to the nearer end, and a target inside it starts a
    // fling.
    if ((GameCanvas2.pointerHandled) && (tracking))
    {
      int delta = GameCanvas2.pointerY - samples[0];

      GameCanvas2.pointerHandled = false;

      if ((MathUtil.abs(delta) < 20) && (MathUtil.abs(GameCanvas2.pointerY - anchorSample) < 20) &&
        (!wasFlung) && (GameCanvas2.pointerTapped))
      {
        velocity = 0;
        position = target;

        anchorSample = -1000;
        dragTicks = 0;
      }
      else if ((anchor != -1) && (dragTicks > 5))
      {
        dragTicks = 0;
      }
      else if ((anchor == -1) && (!wasFlung))
      {
        if (target < 0)
        {
          position = 0;
        }
        else if (target > maxPosition)
        {
          position = maxPosition;
        }
        else
        {
          // v equals the pointer minus the oldest sample. Samples 100, 104 and 108 with the
          // pointer at 96 give v = -12, which clips to -10 and so velocity 1000. Any |v| up to 10
          // gives no fling.
          int v = GameCanvas2.pointerY - samples[0] + (samples[0] - samples[1]) + (samples[1] - samples[2]);
          int vClip = v > 10 ? 10 : v < -10 ? -10 : 0;

          velocity = (-vClip * 100);
        }

      }

      tracking = false;
      dragTicks = 0;
      GameCanvas2.pointerHandled = false;
    }
  }

  public final void updateSecondary()
  {
    if (GameCanvas2.pointerDown)
    {
      if (!tracking && GameCanvas2.wasPointerPressedIn(areaX, areaY, areaHeight, areaWidth))
      {
        for (int i = 0; i < samples.length; i++)
        {
          samples[i] = GameCanvas2.pointerX;
        }

        anchorSample = GameCanvas2.pointerX;

        tracking = true;
        wasFlung = velocity != 0;
        velocity = 0;
      }
      else if (tracking)
      {
        dragTicks++;

        if ((dragTicks > 5) && (anchorSample == GameCanvas2.pointerX) && (!wasFlung))
        {
          anchorSample = -1000;
        }

        int delta;
        if ((delta = GameCanvas2.pointerX - samples[0]) != 0)
        {
          if (anchor != -1)
          {
            anchor = -1;
          }
        }

        for (int i = samples.length - 1; i > 0; i--)
        {
          samples[i] = samples[(i - 1)];
        }

        samples[0] = GameCanvas2.pointerX;

        position -= delta;

        if (position < 0)
        {
          position = 0;
        }

        if (position > maxPosition)
        {
          position = maxPosition;
        }

        if ((target < 0) || (target > maxPosition))
        {
          delta /= 2;
        }

        target -= delta;
      }

    }

    if ((GameCanvas2.pointerHandled) && (tracking))
    {
      int delta = GameCanvas2.pointerX - samples[0];

      GameCanvas2.pointerHandled = false;

      if ((MathUtil.abs(delta) < 20) && (MathUtil.abs(GameCanvas2.pointerX - anchorSample) < 20) &&
        (!wasFlung) && (GameCanvas2.pointerTapped))
      {
        velocity = 0;
        position = target;

        anchorSample = -1000;
        dragTicks = 0;
      }
      else if ((anchor != -1) && (dragTicks > 5))
      {
        dragTicks = 0;
      }
      else if ((anchor == -1) && (!wasFlung))
      {
        if (target < 0)
        {
          position = 0;
        }
        else if (target > maxPosition)
        {
          position = maxPosition;
        }
        else
        {
          int v = GameCanvas2.pointerX - samples[0] + (samples[0] - samples[1]) + (samples[1] - samples[2]);
          int vClip = v > 10 ? 10 : v < -10 ? -10 : 0;

          velocity = (-vClip * 100);
        }

      }

      tracking = false;
      dragTicks = 0;
      GameCanvas2.pointerHandled = false;
    }
  }

  // applies fling momentum, then eases target toward position
  public final void step()
  {

    // velocity is stored times 100, so 1000 moves 10 pixels. It then decays by a tenth each step
    // (900, 810, ...) and stops once its size drops below 100. target follows position only while
    // position is inside the range.
    if ((velocity != 0) && (!tracking))
    {
      position += velocity / 100;

      if (position < 0)
      {
        position = 0;
      }
      else if (position > maxPosition)
      {
        position = maxPosition;
      }
      else
      {
        target = position;
      }
      velocity = velocity * 9 / 10;

      if ((velocity < 100) && (velocity > -100))
      {
        velocity = 0;
      }
    }

    if ((target != position) && (!tracking))
    {
      // Moves target a quarter of the gap each step, carrying the fraction in phase's low four
      // bits. For position 100 and target 60, delta is 160, target becomes 70 and phase 0.
      delta = (position - target << 2);
      phase += delta;
      target += (phase >> 4);
      phase &= 0xF;
    }
  }

  /**
   * target is left alone here, so step eases it over to the new position.
   */
  public final void setPosition(int p)
  {
    if (p < 0)
    {
      p = 0;
    }
    if (p > maxPosition)
    {
      p = maxPosition;
    }
    position = p;
  }

  public int position;
  public int target;
  public int maxPosition;
  public int areaWidth;
  private int areaX;
  private int areaY;
  private int areaHeight;
  private int anchor;
  private int dragTicks;
  private int anchorSample;
  private int[] samples = new int[3];
  public boolean tracking;
  private boolean wasFlung;
  private int velocity;
  private int delta;
  private int phase;
}
