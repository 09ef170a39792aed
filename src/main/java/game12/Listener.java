/*
 * Callbacks for a connection starting, stopping and receiving each Packet.
 */
package game12;

public interface Listener {
	
	public void onStart();
	public void onStop();
	public void onMessage(Packet p);

}
