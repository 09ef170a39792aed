package game19;

// A long press goes to the navigation handler; a key released before the
// delay interrupts the sleep and is delivered as a normal press and release.
public final class KeyRepeatThread extends Thread
{

    private final GameCanvas owner;
    private final int keyCode;

    KeyRepeatThread(GameCanvas owner1, int keyCode1)
    {
        owner = owner1;
        keyCode = keyCode1;
    }

    public final void run()
    {
        try
        {
            // A release of the key interrupts this sleep. The InterruptedException then routes
            // into the short-press path below.
            Thread.sleep(GameCanvas.repeatDelay);
            ScreenNavigator.navigationHandler.handle();
        }
        catch(InterruptedException exception) {
            try{
                owner.onKeyRepeat(keyCode);
                owner.onKeyRelease(keyCode);
            }
            catch (Throwable throwable){
                ScreenNavigator.navigationHandler.handleError(throwable, this);
            }
        }
        catch(Exception exception) {
            ScreenNavigator.navigationHandler.onError(exception, this);
        }
       // Runs on both paths, so the owner's repeat thread is always cleared when this thread ends.
       GameCanvas.clearRepeatThread(owner, null);
    }
}
