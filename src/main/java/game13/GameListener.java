/*
 * Callbacks for a reset, for an incoming packet event and for each tick.
 */
package game13;

public interface GameListener
{
	void onReset();

	void onEvent(Packet packet);

	void onTick();
}
