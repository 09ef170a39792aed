/*
 * Holds one message entry: a name, text, note, a kind byte, rank, flags, slot, count and a
 * millisecond timestamp that updateTimeAgo turns into an age label.
 */
package game10;

public final class MessageEntry {
    public String name;
    public String text;
    public String timeAgo;
    public String note;
    public byte kind;
    public byte rank;
    public byte flagA;
    public byte flagB;
    public byte flagC;
    public long timestamp;
    public short slot;
    public short count;

    /**
     * Only name and kind come from the caller. Rank, slot and timestamp start at -1, text and
     * timeAgo start empty, and note stays null.
     */
    public MessageEntry(String name, byte kind) {
        super();
        this.text = "";
        this.timeAgo = "";
        this.rank = -1;
        this.flagC = 0;
        this.timestamp = -1L;
        this.slot = -1;
        this.name = name;
        this.kind = kind;
    }

    /**
     * The elapsed seconds pick one of five labels. A gap under 60 s, including a negative one,
     * still reads as one minute. For example, 5400 s gives 1, hoursAgoLabel, a space, 30, then
     * minutesAgoLabel.
     */
    public final void updateTimeAgo() {
        long l;
        if ((l = (GameCanvas.lastFrameTime - this.timestamp) / 1000L) < 60L) {
            this.timeAgo = new StringBuffer("1").append(GameTexts.minutesAgoLabel).toString(); return;
        }
        if (l < 60L * 60L) {
            this.timeAgo = new StringBuffer(String.valueOf(l / 60L)).append(GameTexts.minutesAgoLabel).toString(); return;
        }
        if (l < 60L * 60L * 24L) {
            this.timeAgo = new StringBuffer(String.valueOf(l / (60L * 60L))).append(GameTexts.hoursAgoLabel).append(" ").append(l % (60L * 60L) / 60L).append(GameTexts.minutesAgoLabel).toString(); return;
        }
        if (l < 60L * 60L * 24L * 7L) {
            this.timeAgo = new StringBuffer(String.valueOf(l / (60L * 60L * 24L))).append(" ").append(GameTexts.dayAgoLabel).toString(); return;
        }
        this.timeAgo = GameTexts.weekAgoLabel;
    }
}
