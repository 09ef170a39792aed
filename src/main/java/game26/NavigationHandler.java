/*
 * Callbacks that screens and navigators use to report completion, a missing display and errors.
 */
package game26;

public interface NavigationHandler {
    public void onScreenDone(BaseScreen screen);

    public void onNoDisplay();

    public void handleError(Throwable t, Object k);
}
