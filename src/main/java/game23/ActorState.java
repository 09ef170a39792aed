package game23;

public class ActorState {
	public byte kind;
	public short primary;
	public short secondary;
	public short tertiary;
	public boolean enabled;


	public ActorState(byte kind, short primary, short secondary, short tertiary) {
		super();
		this.enabled = false;
		this.kind = kind;
		this.primary = primary;
		this.secondary = secondary;
		this.tertiary = tertiary;
	}

	public ActorState() {


	}
}
