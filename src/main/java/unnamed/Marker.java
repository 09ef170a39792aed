package unnamed;

public final class Marker {
    public Marker() {
    }

    public Marker(byte tag) {
    }
}
