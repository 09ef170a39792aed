/*
 * Holds a named entry of a given kind with a timestamp, and turns the time since that timestamp
 * into a short age label.
 */
package game23;

public final class TimedEntry
{
  public String name;
  public String note = "";

  public String ageLabel = "";
  public String detail;
  public byte kind;
  public byte flag5 = -1;
  public byte flag6;
  public byte flag7;
  public byte flag8 = 0;
  /**
   * -1 until set; updateAgeLabel measures the age from it in milliseconds.
   */
  public long timestamp = -1L;

  public short value10 = -1;
  public short value11;

  public TimedEntry(String paramString, byte paramByte)
  {
    this.name = paramString;
    this.kind = paramByte;
  }

  /**
   * Whole seconds of age pick the unit: minutes under an hour (at least 1), hours and minutes
   * under a day, days under a week, otherwise the week label. For example, 5000 s gives 1 hour 23
   * minutes. A timestamp later than lastTimeMillis gives a negative age and shows 1 minute.
   */
  public final void updateAgeLabel() {
    long seconds = (GameCanvas.lastTimeMillis - this.timestamp) / 1000L;

    if (seconds < 60L) {
      this.ageLabel = ("1" + GameText.minutesAgoSuffix);
    }
    else if (seconds < 3600L) {
      this.ageLabel = (seconds / 60L + GameText.minutesAgoSuffix);
    }
    else if (seconds < 86400L) {
      this.ageLabel = 
        (seconds / 3600L + GameText.hoursSuffix + " " + seconds % 3600L / 60L + 
        GameText.minutesAgoSuffix);
    }
    else if (seconds < 604800L) {
      this.ageLabel = (seconds / 86400L + " " + GameText.daysAgoLabel);
    }
    else
      this.ageLabel = GameText.weekAgoLabel;
  }
}
