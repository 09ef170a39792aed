/*
 * Counts down whole seconds against GameCanvas.lastTimeMillis and turns the remaining time into
 * text. setSeconds anchors the count at the current frame time, and tick, called repeatedly,
 * subtracts the elapsed whole seconds. Both draw methods clamp negative values to zero. At an hour
 * or more, the text switches to hours and minutes, with a colon that blinks on
 * GameCanvas.frameCount.
 */
package game23;

public final class CountdownTimer {
	public int seconds = 0;
	private long lastTickTime = 0L;
	public String label = "";
	public byte state = 0;
	public int offsetX = 0;
	public int offsetY = 0;

	public void setSeconds(int seconds) {
		this.seconds = seconds;
		lastTickTime = GameCanvas.lastTimeMillis;
	}

	public void tick() {
		if(seconds <= 0) return;
		// For gaps over two seconds, several seconds are caught up at once. For example, 5500 ms
		// elapsed gives 5, so seconds drops by 5 and lastTickTime advances 5000, leaving 500 ms
		// carried over.
		if(GameCanvas.lastTimeMillis - lastTickTime > 2000L) {
			short ms = (short)((GameCanvas.lastTimeMillis - lastTickTime) / 1000L);
			seconds -= ms;
			lastTickTime += ms * 1000;
		}
		// Handles the ordinary case of 1000 to 2000 ms elapsed: one second is removed and any
		// remainder is kept for the next call.
		if(GameCanvas.lastTimeMillis - lastTickTime > 1000L) {
			seconds--;
			lastTickTime += 1000L;
		}
	}
	
	public void drawValue(ScaledGraphics g, Fonts font, int x, int y) {
		int secondsDraw = 0;
		if(seconds > 0) secondsDraw = seconds;
		String time = formatTime(secondsDraw);
		font.drawString(g, time, x, y, 2);
	}
	public void drawTime(ScaledGraphics g, Fonts font, int x, int y) {
		int secs = seconds;
		if(seconds >= 3600) {
			String s = "";
			int minutes = secs / 60;
			int hours = minutes / 60;
			int remainingMinutes = minutes % 60;

			if(hours < 10) {
				s = s.concat(String.valueOf(0));
			}	
			s = s.concat(String.valueOf(hours));
			
			font.drawString(g, s, x, y, 0);	
			int w = font.measure(s);

			// The colon is drawn on 20 of every 25 frames, so it blinks.
			if(GameCanvas.frameCount % 25 < 20) {
				font.drawString(g, ":", x + w + 1, y, 0);	

			} 

			// minutes are drawn separately, after the hours and the blinking colon
			String mins = "";
			if(remainingMinutes < 10) {
				mins = "".concat(mins).concat(String.valueOf(0));
			}
			mins = "".concat(mins).concat(String.valueOf(remainingMinutes));


			// The extra pixels past the hours width leave room for the colon whether or not it is
			// drawn this frame.
			font.drawString(g, mins, x + w + 4, y, 0);	

		} else {
			font.drawString(g, formatTime(seconds > 0 ? seconds : 0), x, y, 0);	
		}
	}
	public static String formatTime(int secs) {
		String s = "";
		// For example, 3725 gives 62 minutes, which becomes "1:02", or "1 02" on blank frames.
		// Hours are not zero-padded here, unlike in drawTime.
		if(secs >= 3600) {
			int minutes = secs / 60;
			
			s = "".concat(s).concat(String.valueOf(minutes / 60));


			if(GameCanvas.frameCount % 25 < 20) {
				s = "".concat(s).concat(":");
			} else {
				s = "".concat(s).concat(" ");
			}
			if(minutes % 60 < 10) {
				s = "".concat(s).concat(String.valueOf(0));
			}
			s = "".concat(s).concat(String.valueOf(minutes % 60));
		} else  {
			// Below an hour the result is always mm:ss with two-digit minutes: 45 gives "00:45",
			// 75 gives "01:15", 605 gives "10:05".
			if(secs < 60) {
				s = "".concat(s).concat(String.valueOf(0));
				s = "".concat(s).concat(String.valueOf(0));
			} else if(secs < 10 * 60){
				s = "".concat(s).concat(String.valueOf(0));
				s = "".concat(s).concat(String.valueOf(secs / 60));
			} else {
				s = "".concat(s).concat(String.valueOf(secs / 60));
			}
			if(secs % 60 < 10) {
				s = "".concat(s).concat(String.valueOf(":"));
				s = "".concat(s).concat(String.valueOf(0));
			} else {
				s = "".concat(s).concat(String.valueOf(":"));
			}
			s = "".concat(s).concat(String.valueOf(secs % 60));
		}




		return s;
	}
}
