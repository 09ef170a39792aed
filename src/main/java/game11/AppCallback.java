package game11;

/**
 * Receives screen start, error and no-display events. ScreenManager.errorListener holds the
 * instance in use.
 */
public interface AppCallback
{
  /**
   * This method notifies the application that a screen
   * was started.
   */
  public void onStarted(BaseScreen source);

  /**
   * This method is called when a throwable resulted
   * from a screen operation.
   */
  public void handleError(Throwable th, Object source);
  
  /**
   * This method notifies the application that the error
   * condition occurred when setScreen() is called on a
   * null display instance.
   */
  public void onNoDisplay();
}
