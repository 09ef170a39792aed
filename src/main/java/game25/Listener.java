/*
 * Callbacks for start, stop and each event carried in a PacketBuffer.
 */
package game25;

public interface Listener {
	void onStart();

	void onStop();

	void onEvent(PacketBuffer evt);
}
