/*
 * Holds a named entry with a kind, a timestamp and display fields. updateAgeText turns the time
 * since timestamp into a short label stored in ageText.
 */
package game19;

public final class TimedEntry {

    public String name;
    public byte kind;
    public String title = "";
    public byte slot = -1;
    public byte level;
    public byte rank = 0;
    public long timestamp = -1L;
    public String message;
    public short index = -1;
    public String ageText = "";
    public byte flags;
    public short count;

    public TimedEntry(String name, byte kind) {
        this.name = name;
        this.kind = kind;
    }

    /**
     * Computes (currentTime - timestamp) / 1000 and buckets the result as seconds. Under 60 always
     * shows 1 with the minutes suffix; under 3600 shows whole minutes; under 86400 shows hours
     * plus leftover minutes; under 604800 shows whole days; anything longer uses the fixed weekAgo
     * text. For example, 5000 gives 1 hour and 23 minutes.
     */
    public final void updateAgeText() {
        long l = (GameMain.currentTime - timestamp) / 1000L;

        if (l < 60L) {
            ageText = (new StringBuffer()).append(1L).append(GameStrings.minutesAgoSuffix).toString();
            return;
        }

        if (l < 3600L) {
            ageText = (new StringBuffer()).append(l / 60L).append(GameStrings.minutesAgoSuffix).toString();
            return;
        }

        if (l < 86400L) {
            ageText = (new StringBuffer()).append(l / 3600L).append(GameStrings.hoursSuffix).append(" ")
                        .append((l % 3600L) / 60L).append(GameStrings.minutesAgoSuffix).toString();
            return;
        }

        if (l < 604800L) {
            ageText = (new StringBuffer()).append(l / 86400L).append(" ").append(GameStrings.daysAgo).toString();
            return;
        }
        ageText = GameStrings.weekAgo;
    }
}
