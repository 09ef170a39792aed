/*
 * Three-method contract: reset, update, and onEvent taking a packetBuffer.
 */
package game22;

public interface Updatable {
    void reset();

    void update();
    
    void onEvent(packetBuffer p);
}
