package game22;

public final class FriendEntry {
	
    public String name;
    public byte type;

    public String note = "";
    public byte rank = -1;
    public String clan;
    public byte level;
    public byte flags;
    public String ageText = "";

    public byte mode = 0;
    public short world = -1;
    public short region;
    public long lastSeen = -1;

    public FriendEntry(String arg1, byte arg2) {
        name = arg1;
        type = arg2;
    }

    /**
     * lastSeen must be on the same millisecond clock as MainCanvas.lastTimeMillis. Under a minute
     * still reads as one minute, and a week or more drops the count.
     */
    public final void updateAgeText() {
        long elapsed = (MainCanvas.lastTimeMillis - lastSeen) / 1000; // Calculate the time difference in seconds since the last seen event.
        // Check if the elapsed time is less than a minute.
        if (elapsed < 60L) {
            this.ageText = "1" + GameTextTable.minutesAgo;

        } else if (elapsed < 3600L) {
            // Calculate the number of minutes elapsed (elapsed time is in seconds).
            long minutes = elapsed / 60L;
            this.ageText = minutes + GameTextTable.minutesAgo;
        } else if (elapsed < 86400L) {
            // Example: 5400 seconds gives 1 hour and 30 minutes.
            long hours = elapsed / 3600L;
            long minutes = elapsed % 3600L / 60L;
            this.ageText = hours + GameTextTable.hoursSuffix + " " + minutes + GameTextTable.minutesAgo;
        } else if (elapsed < 604800L) {
            long days = elapsed / 86400L;
            this.ageText = days + " " + GameTextTable.dayBefore;
        } else {
            this.ageText = GameTextTable.weekBefore;
        }
    }

}
