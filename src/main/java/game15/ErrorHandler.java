package game15;

/**
 * Callbacks for page errors and navigation events.
 */
public interface ErrorHandler {
    /**
     * Triggered when no display is available or the menu command is chosen.
     */
    public void onNavigationFailed();

    /**
     * Triggered when Page is displayed for the first time.
     *
     * @param page the page being processed.
     */
    public void onPageShown(Page page);

    /**
     * Triggered when there is any problem occurs in page.
     *
     * @param problem the problem occurs.
     * @param attach  the instance of which the exception occurs.
     */
    public void onError(Throwable problem, Object attach);

}
