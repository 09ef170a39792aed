/*
 * A callback contract for packet events, periodic ticks and resets.
 */
package game23;

public interface Listener {
	void onEvent(PacketBuffer data);
	void onTick();
	void onReset();
}
