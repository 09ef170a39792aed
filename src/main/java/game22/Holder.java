package game22;

public final class Holder {

    public Holder() {
    }

    public Holder(byte b) {
    }
}
