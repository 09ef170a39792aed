/*
 * Drains two static outbound queues on a worker thread. Each loop pass writes the head of
 * sendQueue with its flags, then the head of delayedSendQueue with its name, sleeping 5 ms after
 * the delayed write. The loop ends once both queues are empty, so the thread stops and startThread
 * is needed again for later entries.
 */
package game18;

public final class PacketSender implements Runnable {
   public static ObjectList sendQueue;
   public static ObjectList delayedSendQueue;

   /**
    * Creates both queues empty; this must run before run(), and again after clears() nulls them.
    */
   public static void initQueues() {
      sendQueue = new ObjectList((byte)0);
      delayedSendQueue = new ObjectList((byte)0);
   }

   public static void cinitclone() {
      Class229.add(64);
      initQueues();
   }

   static {
      Static.regClass(35);
      cinitclone();
   }

   public final void run() {
      // The loop condition reads both queues outside the try, so both must be non-null while the
      // thread runs.
      while(sendQueue.size() > 0 || delayedSendQueue.size() > 0) {
         try {
            if (sendQueue.size() > 0) {
               NamedResource entry;
               try {
                  SpriteCache.write((entry = (NamedResource)sendQueue.get(0)).data, entry.flags);
               } finally {
                  // Removal in finally drops a head entry whose write throws, so the entry is not
                  // retried.
                  sendQueue.removeAt(0);
               }
            }

            if (delayedSendQueue.size() > 0) {
               try {
                  // sendDelay is packetCount minus the entries still queued; packetCount 10 with 3
                  // left gives 7.
                  Clock.sendDelay = Clock.packetCount - delayedSendQueue.size();
                  NamedResource entry;
                  SpriteCache.write((entry = (NamedResource)delayedSendQueue.get(0)).data, entry.name);
                  Thread.sleep(5L);
               } catch (Exception e) {
               }

               // Removal sits outside the swallowing try, so the queue advances even when the
               // write or sleep fails.
               delayedSendQueue.removeAt(0);
            }
         } catch (Exception e) {
         }
      }

   }

   public final void startThread() {
      (new Thread(this)).start();
   }

   /**
    * Nulls both queues; initQueues must run again before run() or startThread is used.
    */
   public static void clears() {
      sendQueue = null;
      delayedSendQueue = null;
   }
}
