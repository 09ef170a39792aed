/*
 * Wraps a command byte in a ListenerSlot through setModel and hands it to the Connection2
 * instance's handleEvent on render. If render runs before setModel, it passes a null slot.
 */
package game16;

public class Effect {

    private EventListener commandListener;
    protected ListenerSlot commandBuilder;

    public Effect() {
        super();
        this.commandListener = Connection2.getInstance();
    }

    public final void render() {
        this.commandListener.handleEvent(this.commandBuilder);
    }

    public final void setModel(byte command) {
        this.commandBuilder = new ListenerSlot(command);
    }
}
