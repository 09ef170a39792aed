/*
 * Holds one entry with a name, text fields, small numeric fields and a timestamp, and turns the
 * timestamp's age into display text.
 */
package game15;

public final class ChatEntry2 {
	public short index;
	public String name;
	public String label;
	public String text;
	public String elapsedText;
	public byte rank;
	public byte kind;
	public byte state;
	public byte slot;
	public short count;
	public byte level;
	public long timestamp;

	/**
	 * The text argument goes into name, while the text field starts empty; timestamp, index and
	 * level start at -1.
	 */
	public ChatEntry2(String text, byte kind) {
		this.text = "";
		this.elapsedText = "";
		this.level = -1;
		this.state = 0;
		this.timestamp = -1L;
		this.index = -1;
		this.name = text;
		this.kind = kind;
	}

	public final void updateElapsedText() {
		long diff;
		// Age in whole seconds from the last tick; e.g. 5000 s gives 5000 / 3600 = 1 hour and 5000
		// % 3600 / 60 = 23 minutes, and anything under 60 s reads as 1 minute.
		if ((diff = (GameMain.lastTickMillis - this.timestamp) / 1000L) < 60L) {
			this.elapsedText = new StringBuffer("1").append(GameStrings.minutesAgo).toString();
		} else if (diff < 3600L) {
			this.elapsedText = new StringBuffer(String.valueOf(diff / 60L)).append(GameStrings.minutesAgo).toString();
		} else if (diff < 86400L) {
			this.elapsedText = new StringBuffer(String.valueOf(diff / 3600L)).append(GameStrings.hoursLabel).append(" ").append(diff % 3600L / 60L).append(GameStrings.minutesAgo).toString();
		} else if (diff < 604800L) {
			this.elapsedText = new StringBuffer(String.valueOf(diff / 86400L)).append(" ").append(GameStrings.daysAgo).toString();
		} else {
			this.elapsedText = GameStrings.weekAgo;
		}
	}
}
