package game14;

public final class Marker {
    public Marker() {
    }

    public Marker(byte flag) {
    }
}
