package game13;

public final class NoOpHandler {

    public NoOpHandler() {
    }

    public NoOpHandler(byte flag) {
    }
}
