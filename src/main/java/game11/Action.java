/*
 * Contract for an action that can be started, stopped and given a Packet listener.
 */
package game11;

public interface Action {

	public abstract void setListener( Packet listener );
	public abstract void start();
	public abstract void stop();
}
