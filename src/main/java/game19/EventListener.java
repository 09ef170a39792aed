/*
 * Receives Packet objects through handleEvent, alongside start and stop hooks.
 */
package game19;

public interface EventListener {
   void start();

   void stop();

   void handleEvent(Packet packet);
}
