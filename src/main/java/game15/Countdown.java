/*
 * Counts whole seconds down against the wall-clock time in GameMain.lastTickMillis and formats
 * them for display. setSeconds sets the count and the reference time, and tick must then be called
 * repeatedly to lower it. The drawing methods show mm:ss below one hour and h:mm from one hour up,
 * with a separator that blinks with frameCounter.
 */
package game15;

public final class Countdown
{
    public int seconds;
    private long lastTick;
    public String text;
    public byte mode;
    public int offsetX;
    public int offsetY;

    public Countdown()
    {
        seconds = 0;
        lastTick = 0L;
        text = "";
        mode = 0;
        offsetX = 0;
        offsetY = 0;
    }

    public final void setSeconds(int p_seconds)
    {
        seconds = p_seconds;
        // Anchors the count to the current tick time, so time that passed earlier is not
        // subtracted.
        lastTick = GameMain.lastTickMillis;
    }

    public final void tick()
    {
        if (seconds > 0)
        {
            // After a gap of more than 2 s, whole seconds are taken off at once. For example, 3500
            // ms removes 3 seconds and leaves 500 ms carried over.
            if (GameMain.lastTickMillis - lastTick > 2000L)
            {
                short elapsed = (short) (int) ((GameMain.lastTickMillis - lastTick) / 1000L);
                seconds -= elapsed;
                lastTick += elapsed * 1000;
            }

            // Gaps from just over 1 s up to 2 s remove a single second; lastTick moves by whole
            // seconds, so the fraction left over carries forward.
            if (GameMain.lastTickMillis - lastTick > 1000L)
            {
                seconds--;
                lastTick += 1000L;
            }
        }
    }

    public final void draw(Painter p_g2, Fonts p_renderer, int p_x, int p_y)
    {
        int time = 0;

        // Catch-up can push seconds below zero, so the display clamps it to 0.
        if (seconds > 0)
        {
            time = seconds;
        }

        p_renderer.drawText(p_g2, formatTime(time), p_x, p_y, 2);
    }

    public final void drawClock(Painter p_g2, Fonts p_renderer, int p_x, int p_y)
    {
        // From one hour up, the parts are drawn separately so that the hour width sets where the
        // colon and the minutes go. For example, 3725 s gives "01" and "02".
        if (seconds >= 3600)
        {
            String label = "";
            int minutes  = seconds / 60;
            int hours    = minutes / 60;
            minutes %= 60;
            String hourLabel;

            // Hours with zero padding (e.g. "01")
            if (hours < 10)
            {
                hourLabel = "0" + hours;
            }
            else
            {
                hourLabel = String.valueOf(hours);
            }

            p_renderer.drawText(p_g2, hourLabel, p_x, p_y, 0);
            int hourWidth = p_renderer.stringWidth(hourLabel);

            // Blinking colon
            if (GameMain.frameCounter % 25 < 20)
            {
                p_renderer.drawText(p_g2, ":", p_x + hourWidth + 1, p_y, 0);
            }

            // Minutes with zero padding (e.g. "07")
            if (minutes < 10)
            {
                label = (new StringBuffer(String.valueOf(label))).append("0").append(minutes).toString();
            }
            else
            {
                label = (new StringBuffer(String.valueOf(label))).append(minutes).toString();
            }

            p_renderer.drawText(p_g2, label, p_x + hourWidth + 4, p_y, 0);
        }
        else
        {
            p_renderer.drawText(p_g2, formatTime(seconds > 0 ? seconds : 0), p_x, p_y, 0);
        }
    }

    public static String formatTime(int p_seconds)
    {
        String result = "";

        // From one hour up, the result is h:mm with no padding on the hours, and a space replaces
        // the colon while it blinks off, so 3725 s gives "1:02".
        if (p_seconds >= 3600)
        {
            int minutes = p_seconds / 60;
            result = (new StringBuffer(String.valueOf(result))).append(minutes / 60).toString();

            // Blinking colon or space separator
            if (GameMain.frameCounter % 25 < 20)
            {
                result = (new StringBuffer(String.valueOf(result))).append(":").toString();
            }
            else
            {
                result = (new StringBuffer(String.valueOf(result))).append(" ").toString();
            }

            // Minutes portion
            if (minutes % 60 < 10)
            {
                result = (new StringBuffer(String.valueOf(result))).append("0").append(minutes % 60).toString();
            }
            else
            {
                result = (new StringBuffer(String.valueOf(result))).append(minutes % 60).toString();
            }
        }
        else
        {
            // Minutes with zero padding
            if (p_seconds < 60)
            {
                result = (new StringBuffer(String.valueOf(result))).append("00").toString();
            }
            else if (p_seconds < 600)
            {
                result = (new StringBuffer(String.valueOf(result))).append("0").append(p_seconds / 60).toString();
            }
            else
            {
                result = (new StringBuffer(String.valueOf(result))).append(p_seconds / 60).toString();
            }

            // Seconds portion
            if (p_seconds % 60 < 10)
            {
                result = (new StringBuffer(String.valueOf(result))).append(":0").append(p_seconds % 60).toString();
            }
            else
            {
                result = (new StringBuffer(String.valueOf(result))).append(":").append(p_seconds % 60).toString();
            }
        }

        return result;
    }
}
