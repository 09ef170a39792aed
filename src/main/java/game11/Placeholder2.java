package game11;

public final class Placeholder2 {
    public Placeholder2(byte type) {
        // Constructor with type parameter
    }

    public Placeholder2() {
        // Default constructor
    }
}
