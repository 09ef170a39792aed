/*
 * Holds one list entry: a name and kind plus optional display fields. updateTimeAgo turns lastSeen
 * into the timeAgo label, measured against the shared frame clock GameCanvas2.lastUpdateMillis.
 */
package game17;

public final class ListEntry {
	public String name;
	public byte kind;
	public byte rank = -1;
	public String origin;
	public byte flagA;
	public byte flagB;
	public byte level = 0;
	public String note = "";
	public String timeAgo = "";
	public long lastSeen = -1L;
	public short world = -1;
	public short score;

	public ListEntry(String string1, byte byt) {
		this.name = string1;
		this.kind = byt;
	}

	/**
	 * Works in whole elapsed seconds and picks the first bucket that fits. For example, 150 s
	 * gives "2" plus the minutes suffix, and 5400 s gives 1 hour and 30 minutes. Anything under 60
	 * s shows as 1 minute.
	 */
	public final void updateTimeAgo() {
		long l;
		if ((l = (GameCanvas2.lastUpdateMillis - this.lastSeen) / 1000L) < 60L) {
			this.timeAgo = new StringBuffer("1").append(UiStrings.minutesAgoSuffix).toString();
		} else if (l < 3600L) {
			this.timeAgo = new StringBuffer().append(l / 60L).append(UiStrings.minutesAgoSuffix).toString();
		} else if (l < 86400L) {
			this.timeAgo = new StringBuffer().append(l / 3600L).append(UiStrings.hoursSuffix).append(" ")
					.append(l % 3600L / 60L).append(UiStrings.minutesAgoSuffix).toString();
		} else if (l < 604800L) {
			this.timeAgo = new StringBuffer().append(l / 86400L).append(" ").append(UiStrings.yesterdayLabel)
					.toString();
		} else {
			this.timeAgo = UiStrings.lastWeekLabel;
		}
	}
}
