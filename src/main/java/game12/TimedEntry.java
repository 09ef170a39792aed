/*
 * Holds one named, ranked entry with slot, status, icon and world fields and a last-seen time, and
 * turns the time since lastSeen into a short age label in ageText.
 */
package game12;

public final class TimedEntry
{

	public String name;

	public byte rank;

	public byte level;

	public String text;

	public byte slot;

	public byte status;

	public byte flags;

	public String message;

	public long lastSeen;

	public String ageText;

	public short iconId;

	public short worldId;

	/**
	 * Only name and rank come from the caller; slot, worldId and lastSeen start at -1, status at
	 * 0, and text and ageText empty.
	 */
	public TimedEntry(String name, byte rank)
	{
		text = "";
		slot = -1;
		status = 0;
		lastSeen = -1L;
		ageText = "";
		worldId = -1;
		this.name = name;
		this.rank = rank;
	}

	public final void updateAgeText()
	{
		// The seconds since lastSeen pick the label. Under a minute, including a negative
		// difference, shows 1 minute, and a week or more gives lastWeekLabel. For example, 5400 s
		// gives 1 hour 30 minutes, from 5400/3600 and 5400%3600/60.
		long diff = (MainCanvas.lastTickTime - lastSeen) / 1000L;
		if (diff < 60L)
		{
			ageText = new StringBuffer("1").append(GameStrings.minutesAgoSuffix).toString();
		}
		else if (diff < 3600L)
		{
			ageText = new StringBuffer(String.valueOf(diff / 60L)).append(GameStrings.minutesAgoSuffix).toString();
		}
		else if (diff < 86400L)
		{
			ageText = new StringBuffer(String.valueOf(diff / 3600L)).append(GameStrings.hoursSuffix).append(" ").append(diff % 3600L / 60L).append(GameStrings.minutesAgoSuffix).toString();
		}
		else if (diff < 604800L)
		{
			ageText = new StringBuffer(String.valueOf(diff / 86400L)).append(" ").append(GameStrings.yesterdayLabel).toString();
		}
		else
		{
			ageText = GameStrings.lastWeekLabel;
		}
	}
}
