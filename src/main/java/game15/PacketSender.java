/*
 * Drains two queues of ResourceEntry objects on its own thread by passing each entry to
 * ImageLoader.load. Entries from sendQueue are loaded with their flags, and entries from
 * delayedQueue with their name followed by a 5 ms pause.
 */
package game15;

public final class PacketSender implements Runnable {
   public static ObjectList sendQueue;
   public static ObjectList delayedQueue;

   static {
      Static.regClass(35);
      cinitclone();
   }

   public static void initQueues() {
      sendQueue = new ObjectList((byte)0);
      delayedQueue = new ObjectList((byte)0);
   }

   public static void cinitclone() {
      IntList.add(64);
      initQueues();
   }

   @Override
   public final void run() {
      // The thread ends as soon as both queues are empty.
      while (sendQueue.size() > 0 || delayedQueue.size() > 0) {
         try {
            if (sendQueue.size() > 0) {
               ResourceEntry entry = (ResourceEntry)sendQueue.get(0);
               ImageLoader.load(entry.data, entry.flags);
               // The entry is removed only after load returns, so one whose load throws stays at
               // the head and is tried again.
               sendQueue.removeAt(0);
            }

            if (delayedQueue.size() > 0) {
               try {
                  // Example: currentTime 100 with 3 delayed entries gives timeLeft 97.
                  Login.timeLeft = Login.currentTime - delayedQueue.size();
                  ResourceEntry entry = (ResourceEntry)delayedQueue.get(0);
                  ImageLoader.load(entry.data, entry.name);
                  Thread.sleep(5L);
               } catch (Exception e) {
               }

               // This removal happens even if the load above threw, because the inner catch
               // absorbs the exception.
               delayedQueue.removeAt(0);
            }
         } catch (Exception e) {
         }
      }
   }

   public final void startThread() {
      new Thread(this).start();
   }

   public static void clears() {
      sendQueue = null;
      delayedQueue = null;
   }
}
