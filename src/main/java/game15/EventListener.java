/*
 * Callback for event packet buffers, plus start and stop notifications.
 */
package game15;

public interface EventListener
{

    public abstract void onEvent(PacketBuffer p_event_buf);

    public abstract void onStart();

    public abstract void onStop();
}
