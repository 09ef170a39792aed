/*
 * Counts a whole-second value down against MainCanvas.lastTickMillis and renders it as text.
 * setSeconds stamps the start time, and tick must be called repeatedly to use up the elapsed
 * milliseconds. draw and drawClock render the value and treat negatives as zero. From one hour up
 * the layout switches to hours and minutes, and the colon blinks off for five of every 25 ticks of
 * MainCanvas.tickCounter.
 */
package game18;

public final class CountdownTimer {
  public int seconds = 0;
  private long lastTick = 0L;
  public String label = "";
  public byte style = 0;
  public int offsetX = 0;
  public int offsetY = 0;

  /**
   * Stamps lastTick with the current time, so tick measures from this call and not from an older
   * stamp.
   */
  public final void setSeconds(int sec) {
    seconds = sec;
    lastTick = MainCanvas.lastTickMillis;
  }

  /**
   * Subtracts whole elapsed seconds and advances lastTick only by the seconds it used, so any
   * remainder carries over. A gap over 2000 ms is handled in one step: lastTick 0 and now 3500
   * give seconds -= 3 and lastTick 3000. The 500 ms left waits, because the one-second check needs
   * strictly more than 1000. A large gap can drive seconds below zero.
   */
  public final void tick() {
    if (seconds > 0) {
      if (MainCanvas.lastTickMillis - lastTick > 2000L) {
        long elapsed = (MainCanvas.lastTickMillis - lastTick) / 1000L;
        seconds -= elapsed;
        lastTick += elapsed * 1000;
      }
      if (MainCanvas.lastTickMillis - lastTick > 1000L) {
        seconds--;
        lastTick += 1000L;
      }
    }
  }

  public final void draw(Canvas2D g, Fonts font, int x, int y) {
    int secs = 0;
    if (seconds > 0) {
      secs = seconds;
    }
    font.drawText(g, formatTime(secs), x, y, 2);
  }

  /**
   * From 3600 up it draws zero-padded hours, a blinking colon and two-digit minutes as three
   * pieces, with the minutes 4 px past the hour text; 3725 gives "01", ":" and "02". Below an hour
   * it falls back to formatTime.
   */
  public final void drawClock(Canvas2D g, Fonts font, int x, int y) {
    if (seconds >= 3600) {
      String text = "";
      int totalMinutes = seconds / 60;
      int hours = totalMinutes / 60;
      int minutes = totalMinutes % 60;
      String hourStr;
      if (hours < 10) {
        hourStr = "0" + hours;
      } else {
        hourStr = "" + hours;
      }
      font.drawText(g, hourStr, x, y, 0);
      int hourWidth = font.measure(hourStr);
      if (MainCanvas.tickCounter % 25 < 20) {
        font.drawText(g, ":", x + hourWidth + 1, y, 0);
      }
      String minStr;
      if (minutes < 10) {
        minStr = new StringBuffer().append(text).append("0").append(minutes)
                .toString();
      } else {
        minStr = new StringBuffer().append(text).append(minutes).toString();
      }
      font.drawText(g, minStr, x + hourWidth + 4, y, 0);
    } else {
      font.drawText(g, formatTime(Math.max(seconds, 0)), x, y, 0);
    }
  }

  /**
   * Under an hour it gives two-digit minutes and seconds: 59 -> "00:59", 125 -> "02:05", 725 ->
   * "12:05". From 3600 up it gives unpadded hours and two-digit minutes, dropping the seconds, so
   * 3725 -> "1:02", with a space in place of the colon during blink-off ticks.
   */
  public static String formatTime(int sec) {
    String result = "";
    if (sec >= 3600) {
      int totalMinutes = sec / 60;
      result = new StringBuffer().append(result).append(totalMinutes / 60)
              .toString();
      if (MainCanvas.tickCounter % 25 < 20) {
        result = new StringBuffer().append(result).append(":").toString();
      } else {
        result = new StringBuffer().append(result).append(" ").toString();
      }
      if (totalMinutes % 60 < 10) {
        result = new StringBuffer().append(result).append("0")
                .append(totalMinutes % 60).toString();
      } else {
        result = new StringBuffer().append(result).append(totalMinutes % 60)
                .toString();
      }
    } else {
      if (sec < 60) {
        result = new StringBuffer().append(result).append("00").toString();
      } else if (sec < 600) {
        result = new StringBuffer().append(result).append("0").append(sec / 60)
                .toString();
      } else {
        result = new StringBuffer().append(result).append(sec / 60).toString();
      }
      if (sec % 60 < 10) {
        result = new StringBuffer().append(result).append(":0").append(sec % 60)
                .toString();
      } else {
        result = new StringBuffer().append(result).append(":").append(sec % 60)
                .toString();
      }
    }
    return result;
  }
}
