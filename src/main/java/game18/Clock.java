package game18;

/**
 * Loading progress shown while data arrives, and the session and packet counters of the load.
 */
public class Clock {
   public static String loadingText;
   public static short loadingProgress;
   public static int loadStage;
   public static Object session;
   public static int packetCount;
   // Files handed to storage so far: packetCount minus the files still queued in PacketSender.
   public static int sendDelay;

   static {
      Static.regClass(101);
      cinitclone();
   }

   public static void setLoadingText(String text) {
      loadingText = text;
   }

   public static void setLoadingProgress(short percent) {
      loadingProgress = percent;
   }

   public static void cinitclone() {
      loadingText = "";
   }

   public static void clears() {
      loadingText = null;
      loadingProgress = 0;
      loadStage = 0;
      session = null;
      packetCount = 0;
      sendDelay = 0;
   }
}
