package game25;

/**
 * Seconds countdown with formatting helpers.
 */
public final class Countdown {
	public int seconds = 0;
	private long lastTickTime = 0L;
	public String text = "";
	public byte flag = 0;
	public int width = 0;
	public int height = 0;

	public final void setSeconds(int i) {
		seconds = i;
		// Restarts the baseline so time passed before this call is not deducted.
		lastTickTime = GameMain.lastTimeMillis;
	}

	/** Counts the seconds down by the time passed since the last tick. */
	public final void tick() {
		if (seconds > 0) {
			short timeJump;
			// After a gap of more than 2 s, whole seconds are taken at once and the remainder
			// carries. For example, 3500 ms takes 3 and keeps 500. seconds may then drop below
			// zero.
			if (GameMain.lastTimeMillis - lastTickTime > 2000) {
				timeJump = (short) (int) ((GameMain.lastTimeMillis - lastTickTime) / 1000);
				seconds -= timeJump;
				lastTickTime += (long) (timeJump * 1000);
			}
			// After a jump the remainder is under 1000, so this only fires on the next call.
			if (GameMain.lastTimeMillis - lastTickTime > 1000) {
				seconds--;
				lastTickTime += 1000;
			}
		}
	}

	/**
	 * It draws the time string using the time counter variable.
	 */
	public final void drawTime(Painter p, Fonts f, int xpos, int ypos) {
		int time = 0;
		// Negative values show as zero.
		if (seconds > 0)
			time = seconds;
		String str = formatTime(time);
		f.drawAligned(p, str, xpos, ypos, 2);
	}

	/**
	 * Draws the time left aligned; from one hour on as hours and minutes with a blinking colon.
	 */
	public final void drawClock(Painter p, Fonts f, int xpos, int ypos) {
		// hrstr is always empty. For example, 3725 s draws "01", a colon, then "02". The colon is
		// visible for 20 of every 25 frames.
		if (seconds >= 3600) {
			String hrstr = "";
			int x = seconds / 60;
			int hours = x / 60;
			int minutes = x % 60;
			String hstr = "";
			if (hours < 10) {
				hstr += "0" + hours;
			} else {
				hstr += hours;
			}
			f.drawAligned(p, hstr, xpos, ypos, 0);
			int width = f.stringWidth(hstr);
			if (GameMain.frameCounter % 25 < 20) {
				f.drawAligned(p, ":", xpos + width + 1, ypos, 0);
			}
			if (minutes < 10) {
				hstr = hrstr + "0" + minutes;
			} else {
				hstr = hrstr + minutes;
			}
			f.drawAligned(p, hstr, xpos + width + 4, ypos, 0);
		} else {
			String str = formatTime(seconds > 0 ? seconds : 0);
			f.drawAligned(p, str, xpos, ypos, 0);
		}
	}

	/**
	 * Converts the time variable in a string.
	 */
	public static String formatTime(int t) {
		String s = "";
		// Hours are not padded, so 3725 gives "1:02", and the colon blinks as a space. Below an
		// hour, 125 gives "02:05" and 45 gives "00:45".
		if (t >= 3600) {
			int x = t / 60;
			s += x / 60;
			if (GameMain.frameCounter % 25 < 20) {
				s += ":";
			} else {
				s += " ";
			}
			if (x % 60 < 10) {
				s += "0" + (x % 60);
			} else {
				s += x % 60;
			}
		} else {
			if (t < 60) {
				s += "00";
			} else if (t < 600) {
				s += "0" + (t / 60);
			} else {
				s += t / 60;
			}
			if (t % 60 < 10) {
				s += ":0" + (t % 60);
			} else {
				s += ":" + (t % 60);
			}
		}
		return s;
	}
}
