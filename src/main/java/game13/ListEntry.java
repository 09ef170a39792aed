/*
 * Stores one named list record with its kind, rank, level and last-online time, and turns that
 * time into a short age text for display.
 */
package game13;

public final class ListEntry
{

    public ListEntry(String s, byte byte0)
    {
        previousName = "";
        ageText = "";
        member = -1;
        status = 0;
        lastOnline = -1L;
        rank = -1;
        name = s;
        kind = byte0;
    }

    public final void updateAgeText()
    {
        // Seconds since lastOnline. For example, 7,500 s gives 7500/3600 = 2 hours and
        // 7500%3600/60 = 5 minutes. Anything under 60 s, including a negative gap, reads as 1
        // minute, and 604,800 s (seven days) or more uses weekAgo.
        long l = (GameScreen3.lastClockMillis - lastOnline) / 1000L;
        if(l < 60L)
            ageText = (new StringBuffer("1")).append(GameStrings.minutesAgo).toString();
        else
        if(l < 3600L)
            ageText = (new StringBuffer(String.valueOf(l / 60L))).append(GameStrings.minutesAgo).toString();
        else
        if(l < 86400L)
            ageText = (new StringBuffer(String.valueOf(l / 3600L))).append(GameStrings.hoursAgo).append(" ").append(l % 3600L / 60L).append(GameStrings.minutesAgo).toString();
        else
        if(l < 0x93a80L)
            ageText = (new StringBuffer(String.valueOf(l / 86400L))).append(" ").append(GameStrings.daysAgo).toString();
        else
            ageText = GameStrings.weekAgo;
    }

    public String name;
    public String previousName;
    public String memo;
    public String ageText;
    public byte kind;
    public byte member;
    public byte profession;
    public byte onc;
    public byte status;
    public long lastOnline;
    public short rank;
    public short level;
}
