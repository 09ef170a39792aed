/*
 * Holds a named, typed entry with display fields and a millisecond timestamp, and turns the time
 * since that timestamp into short age text.
 */
package game20;

public final class TimedEntry {
   public String name;
   public String tag = "";
   public byte type;
   public String label;
   public byte slot = -1;
   public String ageText = "";
   public byte flags;
   public byte level;
   public byte state = 0;
   public long timestamp = -1L;
   public short index = -1;
   public short count;

   public TimedEntry(String name, byte type) {
      this.name = name;
      this.type = type;
   }

   /**
    * Counts whole seconds from timestamp to MainCanvas.lastTimeMillis. Under a minute it still
    * reads 1 minute. For example, 9000 s gives 2 hours then 30 minutes (9000/3600 and
    * 9000%3600/60). A week or more shows one fixed text.
    */
   public final void formatAge() {
      long elapsedSeconds;
      if((elapsedSeconds = (MainCanvas.lastTimeMillis - this.timestamp) / 1000L) < 60L) {
         this.ageText = (new StringBuffer("1")).append(GameText.minutesAgo).toString();
      } else if(elapsedSeconds < 3600L) {
         this.ageText = (new StringBuffer(String.valueOf(elapsedSeconds / 60L))).append(GameText.minutesAgo).toString();
      } else if(elapsedSeconds < 86400L) {
         this.ageText = (new StringBuffer(String.valueOf(elapsedSeconds / 3600L))).append(GameText.hoursAgo).append(" ").append(elapsedSeconds % 3600L / 60L).append(GameText.minutesAgo).toString();
      } else if(elapsedSeconds < 604800L) {
         this.ageText = (new StringBuffer(String.valueOf(elapsedSeconds / 86400L))).append(" ").append(GameText.daysAgo).toString();
      } else {
         this.ageText = GameText.weekAgo;
      }
   }
}
