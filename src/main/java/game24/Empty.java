package game24;

public final class Empty {

	public Empty() {

		// intentionally empty
	}

	@SuppressWarnings("unused") public Empty(byte x) {

		// intentionally empty
	}
}
