/*
 * Callback contract for reporting errors, exit requests and newly activated screens.
 */
package game10;

public interface ErrorHandler 
{
	void handleError(Throwable error, Object source);
	
	void handleExit();

	void handleScreen(BaseScreen screen);
}
