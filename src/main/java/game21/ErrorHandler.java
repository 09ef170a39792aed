/*
 * Callback set for reporting thrown errors, exit requests and screen starts.
 */
package game21;

public interface ErrorHandler {
    void handleError(Throwable error, Object source);

    void onExit();

    void onScreen(Screen screen);
}
