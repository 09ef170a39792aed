/*
 * SoundSlot sends its stored PacketBuffer effect to the shared listener when play is called.
 */
package game13;

public class SoundSlot {

	private GameListener player = Connection2.getInstance();
	protected PacketBuffer effect;

	public final void play() {
		this.player.onEvent(this.effect);
	}

	public final void setEffect(byte value) {
		this.effect = new PacketBuffer(value);
	}
}
