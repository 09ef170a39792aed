/*
 * Callbacks that screens use to report caught errors, go back and announce closing.
 */
package game16;

public interface ErrorHandler {
	void handle(Throwable caught, Object source);
	
	void goBack();
	
	void onClosed(Screen screen);
}
