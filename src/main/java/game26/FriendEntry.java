/*
 * Holds one friend-list row. The name and kind are given at construction; level, rank and
 * timestamp start at -1, and memo and age text start empty. updateAgeText turns the time elapsed
 * since timestamp into ageText.
 */
package game26;

public final class FriendEntry {
    public String name;
    public String label;
    public byte kind;
    public String memo;
    public String ageText;
    public byte level;
    public byte flagA;
    public byte flagB;
    public byte flagC;
    public long timestamp;
    public short rank;
    public short count;

    public FriendEntry(String string, byte by) {
        this.memo = "";
        this.ageText = "";
        this.level = -1;
        this.flagC = 0;
        this.timestamp = -1L;
        this.rank = -1;
        this.name = string;
        this.kind = by;
    }

    /**
     * Elapsed whole seconds choose the bracket. Under 60 seconds always shows 1 minute; under an
     * hour shows whole minutes; under a day shows hours plus leftover minutes, so 5400 s gives 1
     * hour and 30 minutes. Under 7 days shows whole days followed by yesterdayLabel; anything
     * older shows lastWeekLabel.
     */
    public final void updateAgeText() {
        long l = (PirateGame.lastTimeMillis - this.timestamp) / 1000;
        if (l < 60) {
            this.ageText = new StringBuffer(String.valueOf(1)).append(Strings.minutesAgoSuffix).toString();
            return;
        }
        if (l < 3600) {
            this.ageText = new StringBuffer(String.valueOf(l /= 60)).append(Strings.minutesAgoSuffix).toString();
            return;
        }
        if (l < 86400) {
            this.ageText = new StringBuffer(String.valueOf(l / 3600)).append(Strings.hoursSuffix).append(" ").append(l % 3600 / 60).append(Strings.minutesAgoSuffix).toString();
            return;
        }
        if (l < 604800) {
            this.ageText = new StringBuffer(String.valueOf(l / 86400)).append(" ").append(Strings.yesterdayLabel).toString();
            return;
        }
        this.ageText = Strings.lastWeekLabel;
    }
}
