/*
 * Counts a number of seconds down against GameCanvas2.lastTimeMillis and renders the rest as text.
 * setSeconds records the start time, and tick must then be called regularly to subtract the
 * seconds that have passed. draw uses formatTime, while drawClock switches to a two-digit
 * hours-and-minutes layout with a blinking colon once an hour or more is left.
 */
package game16;

public final class Countdown {

    public int seconds = 0; //time left
    /**
     * Time of the last whole second counted; it advances in whole-second steps, so leftover
     * milliseconds carry over to the next tick.
     */
    private long lastTick = 0L;
    public String label = "";
    public byte kind = 0;
    public int posX = 0;
    public int posY = 0;

    public Countdown() {
    }

    public final void setSeconds(int sec) {
        seconds = sec;
        lastTick = GameCanvas2.lastTimeMillis;
    }

    public final void tick() {
        if (seconds > 0) {
            short secPassed;
            // Gaps over 2 s are subtracted in one step: with lastTick 0 and the time at 3500, 3
            // seconds are taken and lastTick becomes 3000. The check below then takes at most one
            // more second, and seconds may end below 0.
            if (GameCanvas2.lastTimeMillis - lastTick > 2000L) {
                secPassed = (short) (int) ((GameCanvas2.lastTimeMillis - lastTick) / 1000L);
                seconds -= secPassed;
                lastTick += (long) (secPassed * 1000);
            }
            if (GameCanvas2.lastTimeMillis - lastTick > 1000L) {
                seconds--;
                lastTick += 1000L;
            }
        }
    }

    public final void draw(Painter img, Fonts font, int x, int y) {
        int cd = 0;
        // Zero or negative values are shown as 0.
        if (seconds > 0) {
            cd = seconds;
        }
        font.drawString(img, formatTime(cd), x, y, 2);
    }

    public final void drawClock(Painter img, Fonts font, int x, int y) {
        // At 3600 seconds (0xE10) or more, hours and minutes are drawn as separate strings of two
        // digits each, with the minutes placed 4 pixels after the hours.
        if (seconds >= 0xE10) {
            int totalMinutes = seconds / 60;
            int hours = totalMinutes / 60;
            int mins = totalMinutes % 60;
            String hourText;
            if (hours < 10) {
                hourText = "0".concat(String.valueOf(hours));
            } else {
                hourText = String.valueOf(hours);
            }
            font.drawString(img, hourText, x, y, 0);
            int width = font.stringWidth(hourText);
            // The colon shows for 20 of every 25 frames.
            if (GameCanvas2.frameCounter % 25 < 20) {
                font.drawString(img, ":", x + width + 1, y, 0);
            }
            String minuteText;
            if (mins < 10) {
                minuteText = "0".concat(String.valueOf(mins));
            } else {
                minuteText = String.valueOf(mins);
            }
            font.drawString(img, minuteText, x + width + 4, y, 0);
        } else {
            font.drawString(img, formatTime(seconds), x, y, 0);
        }
    }

    /**
     * Examples: 75 gives "01:15", 5 gives "00:05", and 3725 gives "1:02", with the colon turned
     * into a space for 5 of every 25 frames.
     */
    public static String formatTime(int sec) {
        String minutes = "";
        if (sec >= 0xE10) {
            minutes = (new StringBuffer(String.valueOf(minutes))).append(sec / 60 / 60).toString();
            if (GameCanvas2.frameCounter % 25 < 20) {
                minutes = (new StringBuffer(String.valueOf(minutes))).append(":").toString();
            } else {
                minutes = (new StringBuffer(String.valueOf(minutes))).append(" ").toString();
            }
            if (sec / 60 % 60 < 10) {
                minutes = (new StringBuffer(String.valueOf(minutes))).append("0").append(sec / 60 % 60).toString();
            } else {
                minutes = (new StringBuffer(String.valueOf(minutes))).append(sec / 60 % 60).toString();
            }
        } else if (sec < 60) {
            minutes = (new StringBuffer(String.valueOf(minutes))).append("00").toString();
            
        } else if (sec < 600) {
            minutes = (new StringBuffer(String.valueOf(minutes))).append("0").append(sec / 60).toString();
        } else {
            minutes = (new StringBuffer(String.valueOf(minutes))).append(sec / 60).toString();
        }
        // Seconds are appended only below one hour.
        if (sec < 3600) {
            if (sec % 60 < 10) {
                minutes = (new StringBuffer(String.valueOf(minutes))).append(":0").append(sec % 60).toString();
            } else {
                minutes = (new StringBuffer(String.valueOf(minutes))).append(":").append(sec % 60).toString();
            }
        }
        return minutes;
    }

}
