package game16;

/**
 * Drains both queues on its own thread until both are empty. Each pass handles at most one entry
 * from each queue.
 */
public final class ActionSender implements java.lang.Runnable {
  public static ItemList fastQueue;
  public static ItemList slowQueue;

  static {
    Static.regClass(35);
    cinitclone();
  }

  public static void InitQueues() {
    fastQueue = new ItemList((byte) 0);
    slowQueue = new ItemList((byte) 0);
  }

  public static void cinitclone() {
    ClassInit.begin(64);
    InitQueues();
  }

  public final void run() {
    while (fastQueue.size() > 0 || slowQueue.size() > 0) {
      try {
        if (fastQueue.size() > 0) {
          NamedResource namedRes = (NamedResource) fastQueue.get(0);
          ImageLoader.load(namedRes.data, namedRes.id);
          fastQueue.removeAt(0);
        }
        if (slowQueue.size() > 0) {
          try {
            Login.remaining = Login.total - slowQueue.size();
            NamedResource namedRes = (NamedResource) slowQueue.get(0);
            ImageLoader.load(namedRes.data, namedRes.name);
            java.lang.Thread.sleep(5L);
          } catch (java.lang.Exception ex) {
          }
          // Removed even if loading failed, so one bad slow entry cannot stall the loop.
          slowQueue.removeAt(0);
        }
      } catch (java.lang.Exception ex) {
      }
    }
  }

  public final void startThread() {
    new Thread(this).start();
  }

  public static void clears() {
    fastQueue = null;
    slowQueue = null;
  }
}
