/*
 * Callbacks that screens and listeners use for back navigation, for screens being shown and for
 * errors.
 */
package game19;

public interface NavigationHandler {
    void onBack();

    void onScreenShown(BaseScreen s);

    void onError(Throwable e, Object target);
}
