/*
 * Callback contract for packet buffers plus start and stop notices.
 */
package game21;

public interface Listener {

   void onEvent(PacketBuffer buffer);

   void onStart();

   void onStop();
}
