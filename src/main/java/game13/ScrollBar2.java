/*
 * Draws a vertical scroll indicator. configure sets its outline, and updateScroll maps a position
 * within a total onto a thumb offset along the track. draw paints the frame and a thumb that
 * shrinks while the position overshoots either end.
 */
package game13;

public final class ScrollBar2 {

	// ====== Fields ======
	private int originX, originY, height;
	private int trackColor;
	private int thumbOffset;
	private int trackLength;
	/**
	 * Static, so it is shared by every bar; configure resets it to baseHeight.
	 */
	public static int maxHeight;
	private static int baseHeight;
	private int scrollOffset = 0;
	
	public static void resetDefaults() {
		maxHeight= 24;
		baseHeight= 24;
	}

	static {
		Static.regClass(62);
		cinitclone();
	}

	public static void cinitclone() {
		IntValueHolder.addValue(115);
		resetDefaults();
	}

	public ScrollBar2() {
	}

	// ====== Life cycle methods ======

	public final void configure(int x, int y, int h) {
		this.originX = x;
		this.originY = y;
		this.height = h;
		this.trackColor = 0xff866c4e;
		maxHeight = baseHeight;
		// The thumb's travel is the bar height minus the thumb height.
		this.trackLength = h - baseHeight;
		
	}

	// ====== Gameplay/utility methods ======

	public final void draw(GfxContext g) {
		g.setColor(this.trackColor);
		g.fillRect(originX - 2, originY -1, 3, 1);
		g.fillRect(originX - 3, originY, 1, height -1 );
		g.fillRect(originX + 1, originY, 1, height - 1);
		g.fillRect(originX - 2, originY +  height -1 , 3, 1);
		// A top overshoot keeps the thumb at the top and shortens it; a bottom overshoot moves its
		// top down so its bottom stays at the track end.
		if(scrollOffset <= 0) g.fillRect(originX - 2,originY+  thumbOffset ,3 ,  maxHeight -  MathUtil.abs(scrollOffset));
		 else g.fillRect(originX - 2,originY+  thumbOffset + MathUtil.abs(scrollOffset),3 , maxHeight - MathUtil.abs(scrollOffset));
	}

	public final void updateScroll(int position, int total) {
		// A total of zero or less leaves the previous thumb state in place.
		if (total <= 0) {
			return;
		}
		// For example, position 50 of 200 on a 76-pixel track gives offset 19.
		thumbOffset = position * trackLength / total;
		if (thumbOffset < 0 || thumbOffset > trackLength) {
			
			if (thumbOffset > trackLength) {
				// Overshoot shrinks the thumb 1 pixel per 18, up to 12; e.g. offset 130 on a 76
				// track gives (130-76)/18 = 3.
				scrollOffset = (thumbOffset - trackLength) / 18;
				thumbOffset = trackLength;
			}
			if (thumbOffset < 0) {
				scrollOffset = thumbOffset / 18;
				thumbOffset = 0;
			}
			 if(scrollOffset > 12) {
				scrollOffset = 12;
				}
				 else if(scrollOffset < -12) {
				scrollOffset= -12;
				}
		}else {
			scrollOffset = 0;
		}
		
	}

	// ====== Cleanup (from clears) ======
	public static void clears() {
		maxHeight = 0;
		baseHeight = 0;
	}

}
