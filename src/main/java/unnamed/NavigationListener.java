/*
 * Callbacks through which scenes and screen code report finishing, navigation and errors.
 */
package unnamed;

public interface NavigationListener {
    void onFinish();

    void onNavigate(Scene s);

    void onError(Throwable exception, Object mc);
}
