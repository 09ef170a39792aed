/*
 * Counts whole seconds down against MainCanvas.lastTickTime. setSeconds stores the value and the
 * start time, and tick must be called regularly to subtract the seconds that have passed. draw and
 * drawClock render what remains through format, showing zero for anything not positive.
 */
package game21;

public final class Countdown {

   private long lastTick = 0L;
   public int seconds = 0;
   public String label = "";
   public byte mode = 0;
   public int padX = 0;
   public int padY = 0;


   public final void setSeconds(int value) {
      this.seconds = value;
      this.lastTick = MainCanvas.lastTickTime;
   }

   public final void tick() {
      if(this.seconds > 0) {
         // After a gap of more than two seconds, all whole elapsed seconds are subtracted at once.
         // lastTick moves by exactly that many milliseconds so the remainder carries over: a 3500
         // ms gap takes off 3 and leaves 500 ms pending.
         if(MainCanvas.lastTickTime - this.lastTick > 2000L) {
            short elapsed = (short)(int)((MainCanvas.lastTickTime - this.lastTick) / 1000L);
            this.seconds -= elapsed;
            this.lastTick += (long)(elapsed * 1000);
         }

         // This is the normal single step. The test is strictly greater than 1000 ms, so a second
         // only counts once slightly more than a second has passed.
         if(MainCanvas.lastTickTime - this.lastTick > 1000L) {
            --this.seconds;
            this.lastTick += 1000L;
         }
      }

   }

   public final void draw(Painter g, Fonts font, int x, int y) {
      int shown = 0;
      if(this.seconds > 0) {
         shown = this.seconds;
      }

      font.draw(g, format(shown), x, y, 2);
   }

   public final void drawClock(Painter g, Fonts font, int x, int y) {
      // From one hour up, the clock shows zero-padded hours and minutes, so 3725 s gives 01 and
      // 02. The colon is drawn for 20 of every 25 frames.
      if(this.seconds >= 3600) {
         String prefix = "";
         int hours = this.seconds / 60;
         hours /= 60;
         int minutes = this.seconds / 60 % 60;
         String hourText;
         if(hours < 10) {
            hourText = "0" + String.valueOf(hours);
         } else {
            hourText = String.valueOf(hours);
         }

         font.draw(g, hourText, x, y, 0);
         int textWidth = font.width(hourText);
         if(MainCanvas.frameCounter % 25 < 20) {
            font.draw(g, ":", x + textWidth + 1, y, 0);
         }

         String minuteText;
         if(minutes < 10) {
            minuteText = new StringBuffer(String.valueOf(prefix)).append("0").append(minutes).toString();
         } else {
            minuteText = new StringBuffer(String.valueOf(prefix)).append(minutes).toString();
         }

         // Minutes start 4 px past the hour text, leaving room for the colon drawn 1 px after it.
         font.draw(g, minuteText, x + textWidth + 4, y, 0);
      } else {
         font.draw(g, format(this.seconds > 0 ? this.seconds : 0), x, y, 0);
      }
   }

   // MM:SS below one hour, otherwise H:MM with a blinking separator
   public static String format(int value) {
      String prefix = "";
      String result;
      // Values of an hour or more are reduced to minutes, so 3725 becomes 62 and prints as 1:02 or
      // 1 02 depending on the blink frame.
      if(value >= 3600) {
         value /= 60;
         result = new StringBuffer(String.valueOf(prefix)).append(value / 60).toString();
         if(MainCanvas.frameCounter % 25 < 20) {
            result = new StringBuffer(String.valueOf(result)).append(":").toString();
         } else {
            result = new StringBuffer(String.valueOf(result)).append(" ").toString();
         }

         if(value % 60 < 10) {
            result = new StringBuffer(String.valueOf(result)).append("0").append(value % 60).toString();
         } else {
            result = new StringBuffer(String.valueOf(result)).append(value % 60).toString();
         }
      } else {
         // Under an hour the minutes are padded to two digits, so 125 gives 02:05 and 45 gives
         // 00:45.
         if(value < 60) {
            result = new StringBuffer(String.valueOf(prefix)).append("00").toString();
         } else if(value < 600) {
            result = new StringBuffer(String.valueOf(prefix)).append("0").append(value / 60).toString();
         } else {
            result = new StringBuffer(String.valueOf(prefix)).append(value / 60).toString();
         }

         if(value % 60 < 10) {
            result = new StringBuffer(String.valueOf(result)).append(":0").append(value % 60).toString();
         } else {
            result = new StringBuffer(String.valueOf(result)).append(":").append(value % 60).toString();
         }
      }

      return result;
   }
}
