/*
 * Holds one named entry with a last-seen time, and turns the time elapsed since then into a short
 * relative label in timeAgoText.
 */
package game21;

public final class FriendEntry {
	public String name,note="",timeAgoText="",memo;
	public byte datatype,cy=-1,flagA,flagB,level=0;
	public long lastSeenTime=-1L;
	public short world=-1,extra;

	public FriendEntry(String str, byte type) {
		name = str;
		datatype = type;
	}

	public final void updateTimeAgoText() {
		// Elapsed time in whole seconds, measured against the canvas tick clock. Under a minute
		// still reads as 1 minute. For example, 5000 seconds gives 1 hour and 23 minutes
		// (5000/3600 = 1, 1400/60 = 23). From 604800 seconds, which is seven days, the fixed week
		// label is used.
		long seconds=(MainCanvas.lastTickTime-lastSeenTime)/1000L;
		if (seconds<60L) timeAgoText="1"+TextResources.MinutesAgoSuffix;
		else if (seconds<3600L) timeAgoText=String.valueOf(seconds/60L)+TextResources.MinutesAgoSuffix;
		else if (seconds<86400L) timeAgoText=String.valueOf(seconds/3600L)+TextResources.HoursSuffix+" "+((seconds%3600L)/60L)+TextResources.MinutesAgoSuffix;
		else if (seconds<604800L) timeAgoText=String.valueOf(seconds/86400L)+" "+TextResources.DaysAgoSuffix;
		else timeAgoText=TextResources.WeekAgoLabel;
	}
}
