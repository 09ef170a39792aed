/*
 * Counts down whole seconds against MainCanvas.lastTimeMillis. setSeconds sets the count and
 * stamps the reference time, and tick then subtracts each full second that has elapsed since. The
 * two draw methods render the remaining time through formatTime or their own hour layout. In both,
 * the colon is shown for 20 of every 25 frames, so it blinks. text, state, bonus and level are
 * only initialized here.
 */
package game20;

public final class CountdownTimer {

    public CountdownTimer() {
        seconds = 0;
        lastTick = 0L;
        text = "";
        state = 0;
        bonus = 0;
        level = 0;
    }

    public final void setSeconds(int total)
    {
        seconds = total;
        // Restarts the reference time so tick measures elapsed time from this call.
        lastTick = MainCanvas.lastTimeMillis;
    }
    
    public final void tick()
    {
        if(seconds > 0)
        {
            // Catches up after long gaps. A 5300 ms gap gives delta 5, so seconds drops by 5 and
            // lastTick advances 5000, keeping the 300 ms remainder.
            if(MainCanvas.lastTimeMillis - lastTick > 2000L)
            {
                short delta = (short)(int)((MainCanvas.lastTimeMillis - lastTick) / 1000L);
                seconds -= delta;
                lastTick += delta * 1000;
            }
            // Strictly more than one second must pass before a single decrement, so an exact 1000
            // ms gap waits for the next call.
            if(MainCanvas.lastTimeMillis - lastTick > 1000L)
            {
                seconds--;
                lastTick += 1000L;
            }
        }
    }
    
    public final void drawCountdown(Painter c, Fonts font, int x, int y)
    {
        // Catch-up can push seconds below zero, so the displayed value is clamped to 0.
        int display = seconds;
        if(display < 0)
            display = 0;
        font.drawText(c, formatTime(display), x, y, 2);
    }

    public final void drawTime(Painter c, Fonts font, int x, int y)
    {
        // The hour view draws hours and minutes as separate two-digit strings so only the colon
        // blinks. For example, 3725 s gives 62 total minutes, which draws as "01", ":", "02".
        if(seconds >= 3600)
        {
            String s = "";
            int totalMinutes = seconds / 60;
            int hours = totalMinutes / 60;
            int minutes = totalMinutes % 60;
            String hoursText;
            if(hours < 10)
                hoursText = (new StringBuffer(String.valueOf(s))).append("0").append(hours).toString();
            else
                hoursText = (new StringBuffer(String.valueOf(s))).append(hours).toString();
            font.drawText(c, hoursText, x, y, 0);
            int w = font.measureText(hoursText);
            if(MainCanvas.frameCounter % 25 < 20)
                font.drawText(c, ":", x + w + 1, y, 0);
            String minutesText;
            if(minutes < 10)
                minutesText = (new StringBuffer(String.valueOf(s))).append("0").append(minutes).toString();
            else
                minutesText = (new StringBuffer(String.valueOf(s))).append(minutes).toString();
            font.drawText(c, minutesText, x + w + 4, y, 0);
        } else
        {
            font.drawText(c, formatTime(seconds), x, y, 0);
        }
    }

    /**
     * Under an hour the result is two-digit minutes and two-digit seconds: 125 gives "02:05" and
     * 45 gives "00:45". From 3600 up, the hours are unpadded and the separator alternates with a
     * space, so 3725 gives "1:02" or "1 02".
     */
    public static String formatTime(int t)
    {
        String s = "";
        if(t >= 3600)
        {
            int totalMinutes = t / 60;
            s = (new StringBuffer(String.valueOf(s))).append(totalMinutes / 60).toString();
            if(MainCanvas.frameCounter % 25 < 20)
                s = (new StringBuffer(String.valueOf(s))).append(":").toString();
            else
                s = (new StringBuffer(String.valueOf(s))).append(" ").toString();
            if(totalMinutes % 60 < 10)
                s = (new StringBuffer(String.valueOf(s))).append("0").append(totalMinutes % 60).toString();
            else
                s = (new StringBuffer(String.valueOf(s))).append(totalMinutes % 60).toString();
        } else
        {
            if(t < 60)
                s = (new StringBuffer(String.valueOf(s))).append("00").toString();
            else
            if(t < 600)
                s = (new StringBuffer(String.valueOf(s))).append("0").append(t / 60).toString();
            else
                s = (new StringBuffer(String.valueOf(s))).append(t / 60).toString();
            if(t % 60 < 10)
                s = (new StringBuffer(String.valueOf(s))).append(":0").append(t % 60).toString();
            else
                s = (new StringBuffer(String.valueOf(s))).append(":").append(t % 60).toString();
        }
        return s;
    }

    public int seconds;
    public long lastTick;
    public String text;
    public byte state;
    public int bonus;
    public int level;
}
