/*
 * Runs as a Runnable that reaches the session through the LoadTask's owner; an interrupt only
 * shortens the wait before the closing check.
 */
package game26;

public final class IdleDisconnectTask implements Runnable
{

  private LoadTask owner;

  IdleDisconnectTask ( LoadTask owner )
  {
    super();
    this.owner = owner;
  }

  // after 20 seconds, drops the session if it is still closing
  public final void run ()
  {
    try
    {
      Thread.sleep( 20 * 1000L );
    }
    catch ( InterruptedException e )
    {
    }
    if ( owner.owner.closing )
    {
      try
      {
        ( ServerConnection.getSession( owner.owner ) ).close();
      }
      catch ( Exception e )
      {
      }
      // Close failures are swallowed so the flags and the listener are still reset.
      ServerConnection.ready = true;
      owner.owner.closing = false;
      owner.owner.connected = false;
      ServerConnection.listener.reset();
    }
  }
}
