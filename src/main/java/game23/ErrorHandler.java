/*
 * Callbacks that screens and listeners use to go back, report a shown screen and report caught
 * errors.
 */
package game23;

public interface ErrorHandler {
    public void goBack();
    public void onScreenShown(Screen screen);
	public void handleError(Throwable e, Object ctx);
}
