/*
 * Callbacks the screen layer uses to report errors, request exit and announce closed screens.
 */
package game25;

public interface AppCallbacks
{
  void handleError(Throwable t, Object o);
  void exit();
  void onScreenClosed(Screen s);
}
