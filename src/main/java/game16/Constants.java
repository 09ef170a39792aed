package game16;

public final class Constants {
    public Constants() {
    }

    public Constants(byte tag) {
    }
}
