/*
 * Stores one named entry with a kind, level, note, rank, world id and timestamp, and formats its
 * age into timeAgo against MainCanvas.lastTickMillis.
 */
package game18;

public final class NameEntry {

   public String name;
   public byte kind;
   public byte level = -1;
   public String note = "";
   public String timeAgo = "";
   public byte rank = 0;
   public long timestamp = -1L;
   public short worldId = -1;
   public byte visible;
   public byte locked;
   public String message;
   public short sortOrder;


   public NameEntry(String name, byte kind) {
      this.name = name;
      this.kind = kind;
   }

   /**
    * Buckets the seconds since timestamp: under 60 shows 1 minute, under an hour whole minutes,
    * under a day hours plus leftover minutes, under a week days, and otherwise the week label. For
    * example, 5400 s gives "1"+hoursSuffix+" 30"+minutesAgoSuffix. A timestamp ahead of
    * lastTickMillis gives a negative value and so shows 1 minute.
    */
   public final void updateTimeAgo() {
      long elapsedSeconds;
      if((elapsedSeconds = (MainCanvas.lastTickMillis - this.timestamp) / 1000L) < 60L) {
         this.timeAgo = (new StringBuffer("1")).append(UiText.minutesAgoSuffix).toString();
      } else if(elapsedSeconds < 3600L) {
         this.timeAgo = (new StringBuffer(String.valueOf(elapsedSeconds / 60L))).append(UiText.minutesAgoSuffix).toString();
      } else if(elapsedSeconds < 86400L) {
         this.timeAgo = (new StringBuffer(String.valueOf(elapsedSeconds / 3600L))).append(UiText.hoursSuffix).append(" ").append(elapsedSeconds % 3600L / 60L).append(UiText.minutesAgoSuffix).toString();
      } else if(elapsedSeconds < 604800L) {
         this.timeAgo = (new StringBuffer(String.valueOf(elapsedSeconds / 86400L))).append(" ").append(UiText.daysAgoLabel).toString();
      } else {
         this.timeAgo = UiText.weekAgoLabel;
      }
   }
}
