package game19;

public final class UnusedHolder {
    public UnusedHolder() {
        super();
    }

    public UnusedHolder(byte b) {
        super();
    }
}
