package game20;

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
      IdRegistry.register(64);
      initQueues();
   }

   /**
    * Each loop stores at most one entry from each queue. A delayed entry is removed even when
    * storing it throws. A sendQueue entry that throws stays at the head and is retried on every
    * loop.
    */
   public final void run() {
      // drains both queues; entries of the delayed queue are spaced by a short sleep
      while(sendQueue.size() > 0 || delayedQueue.size() > 0) {
         try {
            if (sendQueue.size() > 0) {
               Asset asset;
               AssetStore.store((asset = (Asset)sendQueue.get(0)).name, asset.data);
               sendQueue.removeAt(0);
            }

            if (delayedQueue.size() > 0) {
               try {
                  // waitTime moves with the number of delayed entries still queued.
                  Login.waitTime = Login.timestamp - delayedQueue.size();
                  Asset asset;
                  AssetStore.store((asset = (Asset)delayedQueue.get(0)).name, asset.delayedData);
                  Thread.sleep(5L);
               } catch (Exception e) {
               }

               delayedQueue.removeAt(0);
            }
         } catch (Exception e) {
         }
      }

   }

   public final void start9() {
      (new Thread(this)).start();
   }

   /**
    * Both queues stay null until initQueues runs again.
    */
   public static void clears() {
      sendQueue = null;
      delayedQueue = null;
   }
}
