/*
 * Runs on a thread and, 20 seconds later, closes the engine's server session if still connected,
 * then clears the connection flags and resets the packet handler.
 */
package game22;

public final class DelayedLogout
  implements Runnable
{
  DelayedLogout(LoaderTask loaderTask)
  {
    task = loaderTask;
  }
  // after the delay, drops the connection if it is still open
  public final void run() {
    try {
      // An interrupt only ends the wait early; the check below still runs.
      Thread.sleep(20000L);
    } catch (InterruptedException e) {
    }
    if (task.engine.connected) {
      try {
        ServerConnection.getSession(task.engine).close();
      } catch (Exception ss) {
      }
      ServerConnection.initialized = true;
      task.engine.connected = false;
      task.engine.connecting = false;
      ServerConnection.packetHandler.reset();
    }
  }

  private LoaderTask task;
}
