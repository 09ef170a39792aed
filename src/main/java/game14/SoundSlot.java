/*
 * Holds a PacketBuffer built by loadSound and passes it to the Connection2 handler on play.
 */
package game14;

public class SoundSlot {

	private EventHandler manager;

	protected PacketBuffer sound;

	public SoundSlot() {
		this.manager = Connection2.getInstance();
	}

	public final void play() {

		manager.handleEvent(sound);
	}

	public final void loadSound(byte sif) {

		this.sound = new PacketBuffer(sif);
	}
}
