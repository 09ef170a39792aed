/*
 * Holds one PacketBuffer built by load from a byte id; play hands it to the NetworkClient
 * listener, passing null before any load.
 */
package game21;

public class SoundHolder {

    private Listener player;

    protected PacketBuffer sample;


    public SoundHolder() {
        player = NetworkClient.getInstance();
    }


    public final void play() {
        player.onEvent(sample);
    }


    public final void load(byte id) {

        sample = new PacketBuffer(id);
    }
}
