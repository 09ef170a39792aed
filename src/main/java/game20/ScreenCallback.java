/*
 * Callbacks the screen classes use to report exit, a started screen and caught errors.
 */
package game20;

public interface ScreenCallback {
    void onExit();

    void onScreenReady(BaseScreen screen);

    void onError(Throwable error, Object source);

}
