/*
 * Holds one entry's name, text and small byte and short attributes, and turns its timestamp into a
 * short age label using the game clock.
 */
package game24;

public final class ChatEntry
{
    
    public final void updateTimeAgo()
    {
        // The two times differ in milliseconds, so dividing by 1000 gives whole seconds; the
        // branches then test rising limits of a minute, an hour, a day and a week.
        final long elapsed = (Game.currentTime - timestamp) / 1000L;
        
        if(elapsed < 60L)
        {
            // Any gap under a minute is shown as one minute, and so is a negative gap from a
            // timestamp ahead of the clock.
            timeAgo = new StringBuffer().append("1").append(GameTexts.minutesAgoLabel).toString();
            
            return;
        }
        if(elapsed < 3600L)
        {
            {
                {
                    {
                        timeAgo = new StringBuffer().append(String.valueOf(elapsed / 60L)).append(GameTexts.minutesAgoLabel).toString();
                    }
                }
            }
            
            return;
        }
        if(elapsed < 86400L)
        {
            // Example: 5000 seconds gives 5000 / 3600 = 1 hour and 5000 % 3600 / 60 = 1400 / 60 =
            // 23 minutes.
            timeAgo = new StringBuffer().append(String.valueOf(elapsed / 3600L)).append(GameTexts.hoursLabel).append(" ").append(elapsed % 3600L / 60L).append(GameTexts.minutesAgoLabel).toString();
            
            return;
        }
        if(elapsed < 604800L)
        {
            {
                timeAgo = new StringBuffer().append(String.valueOf(elapsed / 86400L)).append(" ").append(GameTexts.daysAgoLabel).toString();
            }
            
            return;
        }
        
        // From one week on, a fixed label replaces any count.
        timeAgo = GameTexts.weekAgoLabel;
    }
    
    /**
     * Text and age start empty, and rank, timestamp and index start at -1; detail stays null until
     * it is assigned.
     */
    public ChatEntry(String arg0, byte kind)
    {
        text = "";
        timeAgo = "";
        rank = -1;
        state = 0;
        timestamp = -1L;
        index = -1;
        name = arg0;
        this.kind = kind;
    }
    
    public String name;
    public String detail;
    public String text;
    public String timeAgo;
    public byte kind;
    public byte rank;
    public byte tier;
    public byte group;
    public byte state;
    public long timestamp;
    public short index;
    public short count;
}
