package game15;

public final class Stub {

    public Stub() {
    }

    public Stub(final byte b) {
    }
}
