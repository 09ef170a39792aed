package game18;

public final class Placeholder {

    public Placeholder() {
    }

    public Placeholder(byte b) {
    }
}
