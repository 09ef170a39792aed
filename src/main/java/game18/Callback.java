/*
 * Declares listener hooks for a start, an end, and each received Packet.
 */
package game18;

public interface Callback {
  void onStart();

  void onEnd();

  void onMessage(Packet p);
}
