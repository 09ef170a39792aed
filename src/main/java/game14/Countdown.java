/*
 * Whole-second countdown driven by GameCanvas.lastFrameTime: start records the current time, tick
 * is polled each frame to subtract elapsed seconds, and the draw methods render the count as
 * mm:ss. From one hour up it is shown as hours and minutes instead, with a colon that blinks on 20
 * of every 25 frames.
 */
package game14;

public final class Countdown {
    public int seconds;
    private long lastTick;
    public String label;
    public byte type;
    public int posX;
    public int posY;

    public Countdown() {
        this.seconds = 0;
        this.lastTick = 0;
        this.label = "";
        this.type = 0;
        this.posX = 0;
        this.posY = 0;
    }

    public final void start(int secs) {
        this.seconds = secs;
        this.lastTick = GameCanvas.lastFrameTime;
    }

    public final void tick() {
        if (this.seconds <= 0) {
            return;
        }
        // After a gap of more than 2 s, all whole elapsed seconds are subtracted at once and
        // lastTick moves on by the same amount, keeping the remainder: 3500 ms takes 3 seconds off
        // and carries 500 ms. seconds can drop below zero here.
        if (GameCanvas.lastFrameTime - this.lastTick > 2000) {
            short n = (short) ((int) ((GameCanvas.lastFrameTime - this.lastTick) / 1000));
            this.seconds -= n;
            this.lastTick += n * 1000L;
        }
        // Normal path, one second off per 1000 ms: 1500 ms elapsed takes off 1 and leaves 500 ms.
        if (GameCanvas.lastFrameTime - this.lastTick > 1000) {
            this.seconds--;
            this.lastTick += 1000;
        }
    }

    public final void drawCountdown(Painter g, Fonts font, int x, int y) {
        int s = 0;
        // Negative counts left by tick are shown as zero.
        if (this.seconds > 0) {
            s = this.seconds;
        }
        font.drawAligned(g, formatTime(s), x, y, 2);
    }

    public final void drawTime(Painter g, Fonts font, int x, int y) {
        if (this.seconds >= 3600) {
            String header = "";
            int totalMinutes;
            int hours = (totalMinutes = this.seconds / 60) / 60;
            int minutes = totalMinutes % 60;
            // Hours are padded to two digits here, unlike in formatTime. The colon is drawn on its
            // own so it can blink without shifting the minutes, which always start at hsLen + 4.
            String hs = hours < 10 ? new StringBuffer(String.valueOf(header)).append("0").append(hours).toString() : new StringBuffer(String.valueOf(header)).append(hours).toString();
            font.drawAligned(g, hs, x, y, 0);
            int hsLen = font.measureWidth(hs);
            if (GameCanvas.frameCount % 25 < 20) {
                font.drawAligned(g, ":", x + hsLen + 1, y, 0);
            }
            String ms = minutes < 10 ? new StringBuffer(String.valueOf(header)).append("0").append(minutes).toString() : new StringBuffer(String.valueOf(header)).append(minutes).toString();
            font.drawAligned(g, ms, x + hsLen + 4, y, 0);
            return;
        }
        font.drawAligned(g, formatTime(this.seconds), x, y, 0);
    }

    public static String formatTime(int secs) {
        String header = "";
        String s;
        // For example 3725 s gives minutes 62 and the text 1:02, with a space in place of the
        // colon on blink-off frames.
        if (secs >= 3600) {
            int minutes = secs / 60;
            s = new StringBuffer(String.valueOf(header)).append(minutes / 60).toString();
            s = GameCanvas.frameCount % 25 < 20 ? new StringBuffer(String.valueOf(s)).append(":").toString() : new StringBuffer(String.valueOf(s)).append(" ").toString();
            s = minutes % 60 < 10 ? new StringBuffer(String.valueOf(s)).append("0").append(minutes % 60).toString() : new StringBuffer(String.valueOf(s)).append(minutes % 60).toString();
        } else {
            // Below an hour the minutes field has at least two digits: 125 s gives 02:05 and 45 s
            // gives 00:45.
            if (secs < 60) {
                s = new StringBuffer(String.valueOf(header)).append("00").toString();
            } else if (secs < 600) {
                s = new StringBuffer(String.valueOf(header)).append("0").append(secs / 60).toString();
            } else {
                s = new StringBuffer(String.valueOf(header)).append(secs / 60).toString();
            }
            s = secs % 60 < 10 ? new StringBuffer(String.valueOf(s)).append(":0").append(secs % 60).toString() : new StringBuffer(String.valueOf(s)).append(":").append(secs % 60).toString();
        }
        return s;
    }
}
