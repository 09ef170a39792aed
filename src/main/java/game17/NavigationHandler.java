/*
 * Callbacks stored in Navigator.errorHandler, which receive caught errors, menu requests and
 * notice that a page has started.
 */
package game17;

public interface NavigationHandler {
  public void handleError( Throwable t, Object object );

  public void onMenu();

  public void onPageDone( Page page );
}
