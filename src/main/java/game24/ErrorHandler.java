/*
 * Callbacks that screens and commands use to report failures, exit requests and started screens.
 */
package game24;

public interface ErrorHandler {
	public void onError(Throwable t, Object screen);
	public void onExit();
    public void onScreen(BaseScreen s);
}
