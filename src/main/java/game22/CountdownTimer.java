/*
 * Counts whole seconds down against MainCanvas.lastTimeMillis and renders what is left as text.
 * setSeconds stamps the start time, and tick, called repeatedly, subtracts the seconds that have
 * passed. The draw methods and formatTime format the count, with a colon that blinks off for 5 of
 * every 25 frames once an hour or more remains.
 */
package game22;

public final class CountdownTimer {
    public int seconds;
    private long lastTick;
    public String label;
    public byte mode;
    public int offsetX;
    public int offsetY;

    public CountdownTimer() {
        this.seconds = 0;
        this.lastTick = 0L;
        this.label = "";
        this.mode = 0;
        this.offsetX = 0;
        this.offsetY = 0;
    }

    public final void setSeconds(final int s) {
        this.seconds = s;
        this.lastTick = MainCanvas.lastTimeMillis;
    }

    public final void tick() {
        if (this.seconds > 0) {
            // Catch-up for gaps over two seconds: a 3500 ms gap gives elapsed 3, seconds drops by
            // 3 and lastTick advances 3000, leaving 500 ms for later. This can push seconds below
            // zero, which both draw methods clamp to 0.
            if (MainCanvas.lastTimeMillis - this.lastTick > 2000L) {
                final short elapsed = (short) ((MainCanvas.lastTimeMillis - this.lastTick) / 1000L);
                this.seconds -= elapsed;
                this.lastTick += elapsed * 1000;
            }
            // Single step once more than a full second has passed since lastTick.
            if (MainCanvas.lastTimeMillis - this.lastTick > 1000L) {
                --this.seconds;
                this.lastTick += 1000L;
            }
        }
    }

    public final void draw(final Painter painter, final Fonts font, final int x, final int y) {
        int s = 0;
        if (this.seconds > 0) {
            s = this.seconds;
        }
        font.drawText(painter, formatTime(s), x, y, 2);
    }

    public final void drawClock(final Painter painter, final Fonts font, final int x, final int y) {
        // Hours and minutes are drawn as separate strings, so the colon can vanish while the
        // minutes stay at x + width + 4.
        if (this.seconds >= 3600) {
            final String s = "";
            final int v1 = this.seconds / 60;
            final int v2 = v1 / 60;
            final int m = v1 % 60;
            String str;
            if (v2 < 10) {
                str = "0" + v2;
            } else {
                str = String.valueOf(v2);
            }
            font.drawText(painter, str, x, y, 0);
            final int w = font.stringWidth(str);
            if (MainCanvas.frameCounter % 25 < 20) {
                font.drawText(painter, ":", x + w + 1, y, 0);
            }
            String str2;
            if (m < 10) {
                str2 = s + "0" + m;
            } else {
                str2 = s + m;
            }
            font.drawText(painter, str2, x + w + 4, y, 0);
        } else {
            font.drawText(painter, formatTime(Math.max(0, this.seconds)), x, y, 0);
        }
    }

    /**
     * From one hour up the result is unpadded hours, a colon or space, then two-digit minutes, so
     * 3725 gives 1:02. Below that it is MM:SS, so 45 gives 00:45, 125 gives 02:05 and 605 gives
     * 10:05.
     */
    public static String formatTime(final int s) {
        final String s2 = "";
        String s3;
        if (s >= 3600) {
            final int v1 = s / 60;
            final String str = s2 + v1 / 60;
            String string;
            if (MainCanvas.frameCounter % 25 < 20) {
                string = str + ":";
            } else {
                string = str + " ";
            }
            if (v1 % 60 < 10) {
                s3 = string + "0" + v1 % 60;
            } else {
                s3 = string + v1 % 60;
            }
        } else {
            String str2;
            if (s < 60) {
                str2 = s2 + "00";
            } else if (s < 600) {
                str2 = s2 + "0" + s / 60;
            } else {
                str2 = s2 + s / 60;
            }
            if (s % 60 < 10) {
                s3 = str2 + ":0" + s % 60;
            } else {
                s3 = str2 + ":" + s % 60;
            }
        }
        return s3;
    }
}
