/*
 * Counts a number of seconds down against the frame clock and draws it as mm:ss, or as hours and
 * minutes with a blinking colon from one hour up. reset sets the count and anchors the clock to
 * the current frame time; tick must then be called repeatedly to use up the elapsed time.
 */
package unnamed;

/**
 * Countdown Timer
 */
public final class CountdownTimer {
    public int seconds = 0;
    public String label = "";
    public int x = 0, y = 0;
    public byte style = 0;
    private long lastTick = 0;

    /**
     * The argument is stored directly as seconds, whatever its name suggests.
     */
    public void reset(int ms) {
        seconds = ms;
        lastTick = MainCanvas.lastFrameTime;
    }

    public void tick() {
        if (seconds > 0) {
            // After a gap of more than two seconds, all whole elapsed seconds are taken off at
            // once and the anchor moves forward by exactly that amount, so the remainder carries
            // over; a 3500 ms gap takes off 3 and leaves 500 ms toward the next second.
            if (MainCanvas.lastFrameTime - lastTick > 2000) {
                short secondsElapsed = (short) (int) ((MainCanvas.lastFrameTime - lastTick) / 1000);
                // This can push seconds below zero, which drawShort then shows as zero.
                seconds -= secondsElapsed;
                lastTick = lastTick + (long) (secondsElapsed * 1000);
            }
            if (MainCanvas.lastFrameTime - lastTick > 1000) {
                seconds--;
                lastTick += 1000;
            }
        }
    }
    public void drawShort(Painter g, Fonts font, int x, int y) {
        int display = 0;
        if (seconds > 0) {
            display = seconds;
        }
        font.drawText(g, format(display), x, y, 2);
    }
    public void drawLong(Painter g, Fonts font, int x, int y) {
        if (seconds >= 3600) {
            String out="";
            int minutes = seconds / 60;
            int hours = minutes / 60;
            int remainingMinutes = minutes % 60;
            String hoursText;
            if (hours < 10) {
                hoursText= "0" + hours;
            } else {
                hoursText = String.valueOf(hours);
            }
            font.drawText(g, hoursText, x, y, 0);
            int hoursWidth = font.stringWidth(hoursText);
            // The colon shows for 20 of every 25 frames, which makes it blink.
            if (MainCanvas.frameCounter % 25 < 20) {
                font.drawText(g, ":", x+hoursWidth+1, y, 0);
            }
            String minutesText;
            if (remainingMinutes < 10) {
                minutesText = out + "0" + remainingMinutes;
            } else {
                minutesText = out + remainingMinutes;
            }
            font.drawText(g, minutesText, x+hoursWidth+4, y, 0);
        } else {
            font.drawText(g, format(seconds), x, y, 0);
        }
    }
    /**
     * Traces: 5 gives "00:05", 75 gives "01:15", 700 gives "11:40", and 3725 gives "1:02", or "1
     * 02" on frames where the colon is hidden.
     */
    public static String format(int seconds) {
        String out = "";
        if (seconds >= 3600) {
            int minutes = seconds / 60;
            int hours = minutes / 60;
            String format = out + hours;
            if (MainCanvas.frameCounter % 25 < 20) {
                format = format + ":";
            } else {
                format = format + " ";
            }
            if (minutes % 60 < 10) {
                format = format + "0" + (minutes % 60);
            } else {
                format = format + (minutes % 60);
            }
            return format;
        } else if (seconds < 60) {
            out = out + "00";
        } else if (seconds < 600) {
            out = out + "0" + (seconds / 60);
        } else {
            out = out + (seconds / 60);
        }
        if (seconds % 60 < 10) {
            out= out+":0"+(seconds%60);
        } else {
            out = out + ":" + (seconds % 60);
        }
        return out;
    }
}
