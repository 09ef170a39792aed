package game18;

/**
 * Receives menu requests, errors from pages and handlers, and page starts.
 */
public interface PageListener {
   void onMenu();

   void onError(Throwable error, Object source);

   void onPageStarted(AbstractPage page);

   // Called when a held key's delay has run out.
   void check();
}
