/*
 * Holds one message entry's public fields and turns its timestamp into a relative time label
 * compared against MainCanvas.lastFrameTime.
 */
package unnamed;

/**
 * Message entry with a relative time label.
 */
public final class MessageEntry2
{
	public String name;

	public String message = "";

	public String timeAgo = "";

	public String tag;

	public byte type;

	public byte rank = -1;

	public byte flags;

	public byte group;

	public byte status = 0;

	public long timestamp = -1L;

	public short index = -1;

	public short extra;

	public MessageEntry2(String name, byte type)
	{
		this.name = name;
		this.type = type;
	}
	
	
	
	/**
	 * Divides elapsed milliseconds by 1000 and picks a range: under 60 seconds, including a
	 * negative gap, gives "1" plus the minutes-ago text. For example, 5400 seconds lands in the
	 * under-a-day branch as 5400 / 3600 = 1 hour and 5400 % 3600 / 60 = 30 minutes. One to seven
	 * days gives whole days, and a week or more gives a fixed text.
	 */
	public final void updateTimeAgo()
	{
		long timeDiffInSeconds = (MainCanvas.lastFrameTime - timestamp) / 1000L;
				
		if (timeDiffInSeconds < 60L)
		{
			timeAgo = new StringBuffer("1").append(TextResources.textMinutesAgo).toString();  //< 1 minute ago >
		}
		else if (timeDiffInSeconds < 3600L)  //< less than 1 hour ago
		{
			timeAgo = new StringBuffer(String.valueOf(timeDiffInSeconds / 60L)).append(TextResources.textMinutesAgo).toString();
		}
		else if (timeDiffInSeconds < 86400L) //< less than 1 day ago
		{
			timeAgo = new StringBuffer(String.valueOf(timeDiffInSeconds / 3600L)).append(TextResources.textHours).append(" ").append(timeDiffInSeconds % 3600L / 60L).append(TextResources.textMinutesAgo).toString();
		}
		else if (timeDiffInSeconds < 604800L) //< less than 7 days ago (1 week)
		{
			timeAgo = new StringBuffer(String.valueOf(timeDiffInSeconds / 86400L)).append(" ").append(TextResources.textYesterday).toString();
		}
		else  //< more than 1 week ago
		{
			timeAgo = TextResources.textOneWeekAgo;
		}
	}
}
