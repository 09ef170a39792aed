/*
 * Receives exit requests, errors with their source object, and screen activations.
 */
package game13;

public interface ScreenCallback
{

    public abstract void onExit();

    public abstract void handleError(Throwable throwable, Object obj);

    public abstract void onActivated(BaseScreen basescreen);
}
