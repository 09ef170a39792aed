/*
 * Sets up a boss-pattern agent on top of SteeringAgent. Its constructors each take a different set
 * of arguments. Each one stores its step count, tick count, variant, position, direction and speed
 * scale, then calls initialize() last. The fullest constructor also looks up a target Character,
 * and if none exists it removes the controller before initialize() is reached. At class load, a
 * static block registers the class and builds the shared cache table.
 */
package game14;

public final class BossPatternController extends SteeringAgent
{

	private byte			variant			= 0;

	private ObjectList	bullets 		= new ObjectList();
	private ObjectList	markers			= new ObjectList();

	private int			frameOffset			= 0;
	private int			frameIndex			= 0;

	private int			frameCount;

	private Character		target3;

	private boolean				active6					= true;

	private int[]				pattern;
	private int[][]			gridPattern ;

	private long			startTime;
	private int				delay;

	private int[]					heights;

	private int				burstCount		= 0;

	private int[]			frameSequence		= { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4 };
	private int					frameIndex2;

	// ARGB colours, filled in by initSizes()
	private static int[][] cache;

	private int[] frameWidth;

	private int 				burstType			= 0;
	private int burstSize;
	private int burstSpread;

/**
 * Replaces cache with a fresh three-by-three table on each call, and all instances share it; every
 * row ends in -1.
 */
public static void initSizes() {
	cache = new int[][] {
			{ -466912, -479160, -1 },
			{ -9732096, -4133256, -1 },
			{ -14369793, -4790017, -1 },
	};

}

public static void cinitclone() {
	// Runs before initSizes() so the cache table is filled only after this registry call.
	ClassRegistry.ensureLoaded(108);
	initSizes();
}

		// Constructor with Character

		public BossPatternController( short flags, byte variant, int minX, int minZ, int i, byte pattern, Character previousTarget ) {
			// Unlike the next constructor, this one records the current GameCanvas.lastFrameTime
			// as startTime and keeps i as the delay.
			steps				= 0;
			this.tickCount			= flags;
			this.variant = variant;

			x				= minX;
			y				= minZ;

			direction			= pattern;
			this.delay= i;
			this.startTime			= GameCanvas.lastFrameTime;

			this.previousTarget		= previousTarget;
			speedScale				= 1;

			initialize();

		}

		public BossPatternController(
				short flags, byte variant,
				int minX, int minZ,
				byte pattern, Character previousTarget2
				) {
			// Neither delay nor startTime is assigned here, so both keep their default of 0.
			steps				= 0;
			this.tickCount			= flags;
			this.variant = variant;

			x				= minX;
			y				= minZ;

			direction			= pattern;

			this.previousTarget		= previousTarget2;
			speedScale				= 1;

			initialize();

		}

		public BossPatternController(int minX, int minZ) {
			steps				= 0;

			// Fixed defaults apply here: tickCount 169, variant 0 and direction 0, and
			// previousTarget is never assigned.
			this.tickCount			= 169;
			this.variant = 0;

			x				= minX;
			y				= minZ;

			direction			= 0;

			speedScale				= 1;

			initialize();
		}

		public BossPatternController(short flags,byte variant, int minX, int minZ, int maxX, int maxZ, byte pattern, Character previousTarget) {

		steps				= 0;

		tickCount			= flags;
		this.variant = variant;

			x				= minX;
			y				= minZ;
			// As written, the maxX argument goes into minY and maxZ goes into maxX.
			this.minY = maxX;
			this.maxX = maxZ;

		direction			= pattern;

		this.previousTarget		= previousTarget;
		speedScale				= 1;

		initialize();

	}

		public BossPatternController(short flags,byte variant, int minX, int minZ,
				short flagCharacter, byte variantCharacter,
				byte pattern, Character previousTarget,
				int i ) {

			steps				= 0;

			tickCount			= flags;
			this.variant = variant;

				x				= minX;
				y				= minZ;

				direction			= pattern;

				this.previousTarget		= previousTarget;

		target3 = Character.lookup((int) flagCharacter,variantCharacter);
		// On a failed lookup, the early return skips delay, startTime, speedScale and initialize()
		// for this instance.
		if (target3 == null) {
			// no matching character: discard this controller
			remove();
			return;
		}
		this.delay = i;
		this.startTime = GameCanvas.lastFrameTime;
		// The target's origin is copied into minY and maxX first, so computeSteering() and
		// initialize() both see these values.
		minY = target3.originX;
		maxX = target3.originY;
		computeSteering();
		speedScale = 1;
		initialize();
		}

	static {
		// Registration comes first, so cache is filled during class loading before any constructor
		// runs.
		Static.regClass(56);

cinitclone();
	}

}
