package game10;

public final class ConstantsHolder {

	public ConstantsHolder() {
	}

	public ConstantsHolder(byte b) {
	}
}
