/*
 * Declares three hooks: one on open, one on close, one handling each Packet.
 */
package game16;

public interface Callback {

    public abstract void onOpen();

    public abstract void onClose();

    public abstract void handleEvent(Packet packet);
}
