/*
 * Holds a named entry with slot, rank, level, count and state fields, and turns the time since
 * startTime into a short localised text. The constructor sets slot and index to -1 and startTime
 * to -1.
 */
package game11;

public final class TimeLabel {

    public String name;
    public byte kind;
    public String detail;
    public String elapsedText;
    public byte slot;
    public String label;
    public byte rank;
    public byte level;
    public short count;
    public byte state;
    public short index;
    public long startTime;

    public TimeLabel(String s, byte byte0) {
        detail = "";
        elapsedText = "";
        slot = -1;
        state = 0;
        startTime = -1L;
        index = -1;
        name = s;
        kind = byte0;
    }

    /**
     * Works in whole seconds since startTime, measured against the last frame time. Under 60
     * seconds it shows "1" with the minutes suffix; under an hour it shows minutes, so 150 s gives
     * "2"; under a day it shows hours and leftover minutes, so 5400 s gives "1", the hours suffix,
     * then " 30" and the minutes suffix; under a week it shows days with the yesterday label, so
     * 200000 s gives "2"; anything longer shows the week label alone.
     */
    public final void updateElapsedText() {
        long l = (MainCanvas.lastFrameMillis - startTime) / 1000L;
        if (l < 60L) {
            elapsedText = (new StringBuffer("1")).append(GameText.minutesAgoSuffix)
                    .toString();
        } else if (l < 3600L) {
            elapsedText = (new StringBuffer(String.valueOf(l / 60L))).append(GameText.minutesAgoSuffix)
                    .toString();
        } else if (l < 86400L) {
            elapsedText = (new StringBuffer(String.valueOf(l / 3600L))).append(GameText.hoursSuffix)
                    .append(" ").append(l % 3600L / 60L).append(GameText.minutesAgoSuffix).toString();
        } else if (l < 604800L) {
            elapsedText = (new StringBuffer(String.valueOf(l / 86400L))).append(" ")
                    .append(GameText.yesterdayLabel).toString();
        } else {
            elapsedText = GameText.weekAgoLabel;
        }
    }
}
