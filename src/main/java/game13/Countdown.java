/*
 * Counts a number of seconds down against GameScreen3.lastClockMillis and renders the count as a
 * clock string. setRemaining anchors the count to the current clock, tick takes away whole elapsed
 * seconds, and both draw methods clamp negative counts to zero before formatting. From one hour
 * up, the separator blinks and shows on 20 of every 25 frames.
 */
package game13;

public final class Countdown
{
	public int remaining = 0;
	private long lastTickTime = 0;
	public String text = "";
	public byte stateFlag = 0;
	public int extraA = 0;
	public int extraB = 0;

	public final void setRemaining(int seconds)
	{
		remaining = seconds;
		// Anchoring here means tick counts only time that passes after this call.
		lastTickTime = GameScreen3.lastClockMillis;
	}

	public final void tick()
	{
		if (remaining > 0)
		{
			// Catches up after a stall: with 3500 ms elapsed, delta is 3, so remaining drops by 3
			// and lastTickTime moves on 3000, which leaves 500 ms for later ticks. remaining can
			// fall below zero this way.
			if (GameScreen3.lastClockMillis - lastTickTime > 2000L)
			{
				long delta = (GameScreen3.lastClockMillis - lastTickTime) / 1000L;
				remaining -= delta;
				lastTickTime += delta * 1000;
			}
			// The comparison is strict, so a normal second is taken on the first tick after more
			// than 1000 ms have passed.
			if (GameScreen3.lastClockMillis - lastTickTime > 1000L)
			{
				remaining -= 1;
				lastTickTime += 1000L;
			}
		}
	}

	public final void drawSimple(Graphics2 canvas, Fonts font, int x, int y)
	{
		int drawValue = 0;
		if (remaining > 0)
		{
			drawValue = remaining;
		}
		font.drawText(canvas, formatTime(drawValue), x, y, 2);
	}

	public final void drawClock(Graphics2 canvas, Fonts font, int x, int y)
	{
		if (remaining >= 3600)
		{
			String text = "";
			int totalMinutes = remaining / 60;
			int hours = totalMinutes / 60;
			int minutes = totalMinutes % 60;
			String hoursText;
			if (hours < 10)
			{
				hoursText = "0" + hours;
			}
			else
			{
				hoursText = String.valueOf(hours);
			}
			font.drawText(canvas, hoursText, x, y, 0);

			// The minutes are placed after the measured width of the hours, so they keep their
			// place while the colon blinks on and off.
			int width = font.stringWidth(hoursText);
			if (GameScreen3.frameCounter % 25 < 20)
			{
				font.drawText(canvas, ":", x + 1 + width, y, 0);

			}
			String minutesText;
			if (minutes < 10)
			{
				minutesText = text + "0" + minutes;
			}
			else
			{
				minutesText = text + minutes;
			}
			font.drawText(canvas, minutesText, x + width + 3 + 1, y, 0);

		}
		else
		{
			font.drawText(canvas, formatTime(Math.max(remaining, 0)), x, y, 0);
		}
	}

	public static String formatTime(int remaining)
	{
		String text = "";
		if (remaining >= 3600)
		{
			int totalMinutes = remaining / 60;
			text = text + totalMinutes / 60;
			if (GameScreen3.frameCounter % 25 < 20)
			{
				text = text + ":";
			}
			else
			{
				text = text + " ";
			}
			if (totalMinutes % 60 < 10)
			{
				text = text + "0" + totalMinutes % 60;
			}
			else
			{
				text = text + totalMinutes % 60;
			}
		}
		else
		{
			// Below one hour the result is always MM:SS, so 75 gives "01:15" and 700 gives
			// "11:40". From one hour up, 3725 gives "1:02", with a space in place of the colon on
			// blink-off frames.
			if (remaining < 60)
			{
				text = text + "00";
			}
			else if (remaining < 600)
			{
				text = text + "0" + remaining / 60;
			}
			else
			{
				text = text + remaining / 60;
			}
			if (remaining % 60 < 10)
			{
				text = text + ":0" + remaining % 60;
			}
			else
			{
				text = text + ":" + remaining % 60;
			}
		}
		return text;
	}
}
