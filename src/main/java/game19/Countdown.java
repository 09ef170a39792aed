/*
 * A countdown in whole seconds, measured against GameMain.lastTickMillis. setSeconds stamps the
 * starting time and tick subtracts the seconds that have passed since then. draw and drawClock
 * render the remaining time through format: mm:ss below one hour, and hours:minutes at an hour or
 * more, with a separator that shows on 20 of every 25 GameMain.frameCounter frames. Negative
 * remainders are drawn as zero. label, type, id and param are plain carried values that the shown
 * methods never read.
 */
package game19;

public final class Countdown {

   public int seconds = 0;
   /**
    * The time at which the last counted second was taken off. Only whole seconds are added to it,
    * so any sub-second remainder is carried over to the next tick.
    */
   private long lastTick = 0L;
   public String label = "";
   public byte type = 0;
   public int id = 0;
   public int param = 0;


   public final void setSeconds(int value) {
      this.seconds = value;
      this.lastTick = GameMain.lastTickMillis;
   }

   public final void tick() {
      if(this.seconds > 0) {
         // After a gap of more than two seconds, all whole elapsed seconds are removed in one
         // step. For example, with lastTick 0 and now 3500: elapsed is 3, seconds drops by 3,
         // lastTick becomes 3000, and the 500 ms left over does not pass the one-second check
         // below.
         if(GameMain.lastTickMillis - this.lastTick > 2000L) {
            short elapsed = (short)(int)((GameMain.lastTickMillis - this.lastTick) / 1000L);
            this.seconds -= elapsed;
            this.lastTick += (long)(elapsed * 1000);
         }

         // Handles the normal case of one second per step. With lastTick 3000 and now 4100 the gap
         // is 1100, so one second is taken off and lastTick becomes 4000.
         if(GameMain.lastTickMillis - this.lastTick > 1000L) {
            --this.seconds;
            this.lastTick += 1000L;
         }
      }

   }

   public final void draw(ScreenGraphics g, Fonts font, int x, int y) {
      int value = 0;
      // seconds can go below zero when several seconds are subtracted at once. The display clamps
      // it to 0.
      if(this.seconds > 0) {
         value = this.seconds;
      }

      font.drawText(g, format(value), x, y, 2);
   }

   public final void drawClock(ScreenGraphics g, Fonts font, int x, int y) {
      // At an hour or more, hours and minutes are drawn as separate strings so that only the colon
      // blinks. For example, 3725 s gives 62 minutes, hours "01" and minute text "02".
      if(this.seconds >= 3600) {
         String prefix = "";
         int minutes;
         int hours = (minutes = this.seconds / 60) / 60;
         int minute = minutes % 60;
         String hourText;
         if(hours < 10) {
            hourText = "0".concat(String.valueOf(hours));
         } else {
            hourText = String.valueOf(hours);
         }

         font.drawText(g, hourText, x, y, 0);
         int hourWidth = font.stringWidth(hourText);
         // blinking separator
         if(GameMain.frameCounter % 25 < 20) {
            font.drawText(g, ":", x + hourWidth + 1, y, 0);
         }

         String minuteText;
         if(minute < 10) {
            minuteText = new StringBuffer(String.valueOf(prefix)).append("0").append(minute).toString();
         } else {
            minuteText = new StringBuffer(String.valueOf(prefix)).append(minute).toString();
         }

         // Minutes start 4 px after the hour text, leaving room for the colon drawn at +1.
         font.drawText(g, minuteText, x + hourWidth + 4, y, 0);
      } else {
         font.drawText(g, format(this.seconds > 0 ? this.seconds : 0), x, y, 0);
      }
   }

   /**
    * Builds the display text. Below 3600 it returns mm:ss, for example 45 gives "00:45", 75 gives
    * "01:15" and 725 gives "12:05". From 3600 upward it returns hours:mm with unpadded hours, for
    * example 3725 gives "1:02", or "1 02" on frames where the separator is hidden.
    */
   public static String format(int value) {
      String prefix = "";
      String head;
      String result;
      if(value >= 3600) {
         int minutes = value / 60;
         String hourText;
         if(GameMain.frameCounter % 25 < 20) {
            hourText = new StringBuffer(String.valueOf(new StringBuffer(String.valueOf(prefix)).append(minutes / 60).toString())).append(":").toString();
         } else {
            hourText = new StringBuffer(String.valueOf(new StringBuffer(String.valueOf(prefix)).append(minutes / 60).toString())).append(" ").toString();
         }

         if(minutes % 60 < 10) {
            result = new StringBuffer(String.valueOf(hourText)).append("0").append(minutes % 60).toString();
         } else {
            result = new StringBuffer(String.valueOf(hourText)).append(minutes % 60).toString();
         }
      } else {
         if(value < 60) {
            head = new StringBuffer(String.valueOf(prefix)).append("00").toString();
         } else if(value < 600) {
            head = new StringBuffer(String.valueOf(prefix)).append("0").append(value / 60).toString();
         } else {
            head = new StringBuffer(String.valueOf(prefix)).append(value / 60).toString();
         }

         if(value % 60 < 10) {
            result = new StringBuffer(String.valueOf(head)).append(":0").append(value % 60).toString();
         } else {
            result = new StringBuffer(String.valueOf(head)).append(":").append(value % 60).toString();
         }
      }

      return result;
   }
}
