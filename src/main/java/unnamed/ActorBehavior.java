/*
 * Sets up instances of a Chaser subtype through several constructors. Each constructor copies tick
 * count, variant, position and direction into fields, sets layer 1, and calls applyState after its
 * other assignments. A static initializer registers the class and fills a shared three-row table
 * when the class loads.
 */
package unnamed;

public final class ActorBehavior extends Chaser {

	/**
	 * Shared by all instances and assigned in initPalette, which replaces the whole array on every
	 * call.
	 */
	private static int[][] cachedTables;

	private byte variant = 0;
	private ObjectList particles = new ObjectList();
	private ObjectList markers = new ObjectList();
	private int phaseOffset = 0;
	private int offsetY4 = 0;
	private int rangeCount;
	private Character target;
	private boolean enabled = true;
	private int[] frameOffsets;
	private int[][] branchTable;
	private long startTime;
	private int duration;
	private int[] heights;
	private int count = 0;
	/**
	 * Fifteen entries that hold each value from 0 to 4 three times in a row.
	 */
	private int[] frames = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
	private int frame;
	private int[] colors;
	private int kind = 0;
	private int count2;
	private int count3;

	static {
		Static.regClass(56);
		// Runs after regClass in the same static block, so the shared table is assigned before any
		// constructor can run.
		initClassData();
	}

	public static void initPalette() {
		cachedTables = (new int[][]{{-466912, -479160, -1}, {-9732096, -4133256, -1}, {-14369793, -4790017, -1}});
	}

	public static void initClassData() {
		Loader.addValue(108);
		initPalette();
	}

	public ActorBehavior(short tickCount, byte variant, int posX, int posY, int duration, byte direction,
			Character lastTarget) {
		this.stepCount = 0;
		this.tickCount = tickCount;
		this.variant = variant;
		this.posX = posX;
		this.posY = posY;
		this.direction = direction;
		this.duration = duration;
		// Records the frame time at creation, stored alongside duration.
		this.startTime = MainCanvas.lastFrameTime;
		this.lastTarget = lastTarget;
		this.layer = 1;
		this.applyState();
	}

	public ActorBehavior(short tickCount, byte variant, int posX, int posY, byte direction, Character lastTarget) {
		this.stepCount = 0;
		this.tickCount = tickCount;
		this.variant = variant;
		this.posX = posX;
		this.posY = posY;
		this.direction = direction;
		this.lastTarget = lastTarget;
		this.layer = 1;
		this.applyState();
	}

	/**
	 * Uses tick count 169, variant 0 and direction 0, and sets no last target.
	 */
	public ActorBehavior(int posX, int posY) {
		this.stepCount = 0;
		this.tickCount = 169;
		this.variant = 0;
		this.posX = posX;
		this.posY = posY;
		this.direction = 0;
		this.layer = 1;
		this.applyState();
	}

	public ActorBehavior(short tickCount, byte variant, int posX, int posY, int threshold, int offsetY, byte direction,
			Character lastTarget) {
		this.stepCount = 0;
		this.tickCount = tickCount;
		this.variant = variant;
		this.posX = posX;
		this.posY = posY;
		this.threshold = threshold;
		this.offsetY = offsetY;
		this.direction = direction;
		this.lastTarget = lastTarget;
		this.layer = 1;
		this.applyState();
	}

	public ActorBehavior(short tickCount, byte variant, int posX, int posY, short templateId, byte templateKind,
			byte direction, Character c, int duration) {
		this.stepCount = 0;
		this.tickCount = tickCount;
		this.variant = variant;
		this.posX = posX;
		this.posY = posY;
		this.direction = direction;
		this.lastTarget = c;
		this.target = Character.lookupTemplate((int) templateId, templateKind);
		// When the lookup returns null, onEnter runs instead, and duration, startTime, layer and
		// applyState are all skipped.
		if (this.target == null) {
			this.onEnter();
		} else {
			this.duration = duration;
			this.startTime = MainCanvas.lastFrameTime;
			// Copies the target's position into threshold and offsetY before updateDirection is
			// called.
			this.threshold = this.target.posX;
			this.offsetY = this.target.posY;
			this.updateDirection();
			this.layer = 1;
			this.applyState();
		}
	}
}
