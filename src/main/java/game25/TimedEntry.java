/*
 * Holds a named, typed entry whose millisecond timestamp updateAge turns into relative age text.
 */
package game25;

public final class TimedEntry
{
  public String name;
  public String comment = "";
  public String ageText = "";
  public String group;
  public byte type;
  public byte level = -1;
  public byte rank;
  public byte flags;
  public byte status = 0;
  public long timestamp = -1L;
  public short index = -1;
  public short count;

  public TimedEntry(String paramString, byte paramByte)
  {
    this.name = paramString;
    this.type = paramByte;
  }

  /**
   * Elapsed whole seconds pick the bucket: under 60 shows 1 minute, under 3600 minutes, under
   * 86400 hours plus leftover minutes, under 604800 days, else the week label; for example 5400 s
   * gives 1 hour 30 minutes.
   */
  public final void updateAge()
  {
    long l;
    if ((l = (GameMain.lastTimeMillis - this.timestamp) / 1000L) < 60L)
      this.ageText = new StringBuffer("1").append(GameText.minutesAgoSuffix).toString();
    else if (l < 3600L)
      this.ageText = new StringBuffer(String.valueOf(l / 60L)).append(GameText.minutesAgoSuffix).toString();
    else if (l < 86400L)
      this.ageText = new StringBuffer(String.valueOf(l / 3600L)).append(GameText.hourSuffix).append(" ").append(l % 3600L / 60L).append(GameText.minutesAgoSuffix).toString();
    else if (l < 604800L)
      this.ageText = new StringBuffer(String.valueOf(l / 86400L)).append(" ").append(GameText.dayBeforeLabel).toString();
    else
      this.ageText = GameText.weekBeforeLabel;
  }
}
