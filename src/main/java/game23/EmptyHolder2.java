package game23;

public final class EmptyHolder2 {
	public EmptyHolder2(byte value) {
	}

	public EmptyHolder2() {
	}
}
