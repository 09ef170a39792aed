/*
 * A rectangle given by its four edges; step() moves it by the fixed stepX and stepY set in
 * setBounds and counts the moves in ticks, while setBounds leaves ticks and extra unchanged.
 */
package game16;

public final class Bounds
{
  public int left;
  public int top;
  public int right;
  public int bottom;
  private int stepX;
  private int stepY;
  public int ticks;
  public int extra;
  public boolean active = false;

  public final void setBounds(int left, int top, int right, int bottom, int stepX, int stepY, boolean active)
  {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
    this.stepX = stepX;
    this.stepY = stepY;
    this.active = active;
  }

  public final void step()
  {
    this.left += this.stepX;
    this.right += this.stepX;
    this.top += this.stepY;
    this.bottom += this.stepY;
    this.ticks += 1;
  }
}
