/*
 * Counts whole seconds down against GameCanvas.lastFrameTime and renders them as MM:SS or, from
 * one hour up, as H:MM with a blinking colon. setSeconds anchors lastTickTime, so it should
 * precede tick.
 */
package game10;

public final class Countdown {
    public int seconds = 0;
    private long lastTickTime = 0;
    public String label = "";
    public byte style = 0;
    public int offsetX = 0;
    public int offsetY = 0;

    public final void setSeconds(int n) {
        this.seconds = n;
        this.lastTickTime = GameCanvas.lastFrameTime;
    }

    public final void tick() {
        if (this.seconds > 0) {
            // After a gap of more than two seconds, all whole elapsed seconds are removed in one
            // step and the sub-second remainder is kept. For example, 10 seconds with a 3500 ms
            // gap becomes 7, leaving a 500 ms gap. A large jump can push seconds below zero.
            if (GameCanvas.lastFrameTime - this.lastTickTime > 2000L) {
                short s = (short)((GameCanvas.lastFrameTime - this.lastTickTime) / 1000L);
                this.seconds -= s;
                this.lastTickTime += s * 1000;
            }
            // A gap between 1000 and 2000 ms removes a single second.
            if (GameCanvas.lastFrameTime - this.lastTickTime > 1000L) {
                --this.seconds;
                this.lastTickTime += 1000L;
            }
        }
    }

    public final void draw(ScreenGraphics screenGraphics, Fonts fonts, int n, int n2) {
        int n3 = 0;
        // Negative counts display as 00:00.
        if (this.seconds > 0) {
            n3 = this.seconds;
        }
        fonts.draw(screenGraphics, Countdown.formatTime(n3), n, n2, 2);
    }

    public final void drawClock(ScreenGraphics screenGraphics, Fonts fonts, int n, int n2) {
        if (this.seconds >= 3600) {
            String string = "";
            int n3 = this.seconds / 60;
            int n4 = n3 / 60;
            int n5 = n3 % 60;
            String string2 = n4 < 10 ? "0" + n4 : String.valueOf(n4);
            fonts.draw(screenGraphics, string2, n, n2, 0);
            int n6 = fonts.measure(string2);
            // The colon shows on 20 of every 25 ticks.
            if (GameCanvas.tickCounter % 25 < 20) {
                fonts.draw(screenGraphics, ":", n + n6 + 1, n2, 0);
            }
            String string3 = n5 < 10 ? String.valueOf(string) + "0" + n5 : String.valueOf(string) + n5;
            fonts.draw(screenGraphics, string3, n + n6 + 4, n2, 0);
            return;
        }
        fonts.draw(screenGraphics, Countdown.formatTime(this.seconds), n, n2, 0);
    }

    public static String formatTime(int n) {
        String string = "";
        // Example: 3725 gives 62 minutes, shown as 1:02 with the hours unpadded. Below an hour, 75
        // gives 01:15 and 754 gives 12:34.
        if (n >= 3600) {
            int n2 = n / 60;
            string = String.valueOf(string) + n2 / 60;
            string = GameCanvas.tickCounter % 25 < 20 ? String.valueOf(string) + ":" : String.valueOf(string) + " ";
            string = n2 % 60 < 10 ? String.valueOf(string) + "0" + n2 % 60 : String.valueOf(string) + n2 % 60;
            return string;
        }
        string = n < 60 ? String.valueOf(string) + "00" : (n < 600 ? String.valueOf(string) + "0" + n / 60 : String.valueOf(string) + n / 60);
        return n % 60 < 10 ? String.valueOf(string) + ":0" + n % 60 : String.valueOf(string) + ":" + n % 60;
    }
}
