/*
 * Records a named entry with byte attributes and a timestamp, and turns the time since that
 * timestamp into display text.
 */
package game14;

public final class RecentEntry {

	public String name;
	public String detail;
	public byte kind;
	public byte slot;
	public byte rank;
	public byte group;
	public byte flags;
	public String elapsedText;
	public long timestamp;
	public String note;
	public short index;
	public short count;

	/**
	 * Starts with slot, index and timestamp at -1 and empty detail and elapsed text; only the name
	 * and kind come from the arguments.
	 */
	public RecentEntry(String s, byte b) {
		this.detail = "";
		this.elapsedText = "";
		this.slot = -1;
		this.flags = 0;
		this.timestamp = -1L;
		this.index = -1;
		this.name = s;
		this.kind = b;
	}

	public final void updateElapsed() {
		final long n;
		// Age in whole seconds from the frame clock; anything under a minute still shows as 1
		// minute.
		if ((n = (GameCanvas.lastFrameTime - this.timestamp) / 1000L) < 60L) {
			this.elapsedText = new StringBuffer("1").append(TextResources.MinutesAgo).toString();
			return;
		}
		if (n < 3600L) {
			this.elapsedText = new StringBuffer(String.valueOf(n / 60L)).append(TextResources.MinutesAgo).toString();
			return;
		}
		if (n < 86400L) {
			// For example, 5400 seconds gives 1 hour and 30 minutes.
			this.elapsedText = new StringBuffer(String.valueOf(n / 3600L)).append(TextResources.HoursSuffix).append(" ").append(n % 3600L / 60L).append(TextResources.MinutesAgo).toString();
			return;
		}
		if (n < 604800L) {
			this.elapsedText = new StringBuffer(String.valueOf(n / 86400L)).append(" ").append(TextResources.YesterdayLabel).toString();
			return;
		}
		// An age of a week or more uses the fixed last-week text.
		this.elapsedText = TextResources.LastWeek;
	}
}
