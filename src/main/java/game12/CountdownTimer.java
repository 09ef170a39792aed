/*
 * Counts a whole-second value down against the shared frame clock MainCanvas.lastTickTime and
 * draws it as MM:SS, or from an hour up as hours and minutes with a blinking separator. setSeconds
 * must come first so that lastTick matches the clock. tickCountdown is then polled each frame and
 * counts off whole seconds.
 */
package game12;

public final class CountdownTimer {
	
	public final void setSeconds(int seconds) {
		this.seconds = seconds;
		lastTick = MainCanvas.lastTickTime;
	}
	
	public final void tickCountdown() {
		if (seconds > 0) {
			// After a gap of more than two seconds, every whole elapsed second is subtracted at
			// once and lastTick moves by the same amount, so the leftover fraction is kept; a 3500
			// ms gap takes 3 seconds off and leaves 500 ms pending.
			if (MainCanvas.lastTickTime - lastTick > 2000L) {
				short d = (short) (int) ((MainCanvas.lastTickTime - lastTick) / 1000L);
				seconds -= d;
				lastTick += d * 1000;
			}
			// In the normal case at most one second goes per call, and only once strictly more
			// than 1000 ms has passed.
			if (MainCanvas.lastTickTime - lastTick > 1000L) {
				seconds--;
				lastTick += 1000L;
			}
		}
	}
	
	public final void drawRemaining(CanvasPainter canvas, Fonts fonts, int x, int y) {
		// Values at or below zero are drawn as zero.
		int s = 0;
		if (seconds > 0)
			s = seconds;
		fonts.drawText(canvas, CountdownTimer.formatTime(s), x, y, 2);
	}
	
	public final void drawTimer(CanvasPainter canvas, Fonts fonts, int x, int y) {
		// From 3600 seconds up only hours and minutes are shown, both zero-padded; 3725 gives 01
		// and 02, and the colon is drawn for 20 of every 25 ticks.
		if (seconds >= 3600) {
			String s = "";
			int m = seconds / 60;
			int h = m / 60;
			m = m % 60;
			
			String hours;
			if (h < 10)
				hours = "0".concat(String.valueOf(h));
			else
				hours = String.valueOf(h);
			fonts.drawText(canvas, hours, x, y, 0);
			int hoursWidth = fonts.stringWidth(hours);
			
			// the separator blinks
			if (MainCanvas.tickCounter % 25 < 20)
				fonts.drawText(canvas, ":", x + hoursWidth + 1, y, 0);
			if (m < 10)
				s = new StringBuffer(String.valueOf(s)).append("0").append(m).toString();
			else
				s = new StringBuffer(String.valueOf(s)).append(m).toString();
			fonts.drawText(canvas, s, x + hoursWidth + 4, y, 0);
		} else {
			fonts.drawText(canvas, CountdownTimer.formatTime(seconds), x, y, 0);
		}
	}
	
	/**
	 * Below an hour this builds MM:SS, so 125 gives 02:05. From an hour up it gives unpadded hours
	 * and padded minutes, so 3725 gives 1:02, or 1 02 while the blink is off; the text therefore
	 * depends on MainCanvas.tickCounter.
	 */
	public static String formatTime(int seconds) {
		String s = "";
		if (seconds >= 3600) {
			int m = seconds / 60;
			int h = m / 60;
			m = m % 60;
			
			s = new StringBuffer(String.valueOf(s)).append(h).toString();
			if (MainCanvas.tickCounter % 25 < 20) {
				s = new StringBuffer(String.valueOf(s)).append(":").toString();
			} else {
				s = new StringBuffer(String.valueOf(s)).append(" ").toString();
			}
			if (m % 60 < 10)
				s = new StringBuffer(String.valueOf(s)).append("0").append(m % 60).toString();
			else
				s = new StringBuffer(String.valueOf(s)).append(m % 60).toString();
		} else {
			if (seconds < 60) {
				s = new StringBuffer(String.valueOf(s)).append("00").toString();
			} else if (seconds < 600) {
				s = new StringBuffer(String.valueOf(s)).append("0").append(seconds / 60).toString();
			} else {
				s = new StringBuffer(String.valueOf(s)).append(seconds / 60).toString();
			}
			if (seconds % 60 < 10) {
				s = new StringBuffer(String.valueOf(s)).append(":0").append(seconds % 60).toString();
			} else {
				s = new StringBuffer(String.valueOf(s)).append(":").append(seconds % 60).toString();
			}
		}
		return s;
	}

	/**
	 * Remaining whole seconds; a multi-second catch-up step can take this below zero.
	 */
	public int seconds = 0;
	/**
	 * Clock time up to which seconds have been counted; it only advances in whole-second steps.
	 */
	private long lastTick = 0L;
	
	public String label = "";
	public byte mode = 0;
	public int offsetX = 0;
	public int offsetY = 0;
	
}
