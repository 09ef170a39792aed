/*
 * Builds a boss attack object on top of Seeker: each of the five constructors fills the same level
 * lookup table, copies its arguments into inherited position, step, facing and target fields, and
 * finishes by calling initState. Loading the class runs two registration calls and builds one
 * static color palette shared by all instances. The constructor that takes a target first looks up
 * a character, and when none is found it calls reset instead of initState.
 */
package game21;

public final class BossAttacks  extends Seeker {

    private byte variant = 0;

    private ObjectList primaryList = new ObjectList();

    private ObjectList secondaryList = new ObjectList();

    private int extraCount = 0;

    private int counter = 0;

    private int mode;

    private Character target;

    private boolean active = true;

    private int[] frameDeltas;

    private int[][] cells;

    private long startTime;

    private int duration;

    private int[] offsets;

    private int count = 0;

    /**
     * Filled by every constructor so that each slot from 0 to 14 holds its index divided by three:
     * slot 7 gives 2, slot 14 gives 4, and slots 0 to 2 stay 0.
     */
    private int[] levelTable;

    private int frame;

    /**
     * Three rows of three packed color ints, rebuilt whenever initPalette runs.
     */
    private static int[][] palette;

    private int[] colors;

    private int index;

    private int depth;

    private int lifeMax;

    static {
        // Runs once when the class loads, so the palette exists before any instance is built.
        Static.regClass(56);
        initStatics();
    }

    public static void initPalette() {
        palette = new int[][]{{-466912, -479160, -1}, {-9732096, -4133256, -1}, {-14369793, -4790017, -1}};
    }

    public static void initStatics() {
        Loader.register(108);
        initPalette();
    }

    /**
     * Only this constructor and the target-seeking one record duration and startTime. The others
     * leave both fields at zero.
     */
    public BossAttacks(short s, byte b, int i, int j, int k, byte byte0, Character c) {
        levelTable = new int[15];
        levelTable[3] = 1;
        levelTable[4] = 1;
        levelTable[5] = 1;
        levelTable[6] = 2;
        levelTable[7] = 2;
        levelTable[8] = 2;
        levelTable[9] = 3;
        levelTable[10] = 3;
        levelTable[11] = 3;
        levelTable[12] = 4;
        levelTable[13] = 4;
        levelTable[14] = 4;
        index = 0;
        moveTicks = 0;
        stepX = s;
        variant = b;
        posX = i;
        posY = j;
        facing = byte0;
        duration = k;
        startTime = MainCanvas.lastTickTime;
        lastTarget = c;
        speedLevel = 1;
        initState();
    }

    public BossAttacks(short s, byte b, int i, int j, byte byte0, Character c) {
        levelTable = new int[15];
        levelTable[3] = 1;
        levelTable[4] = 1;
        levelTable[5] = 1;
        levelTable[6] = 2;
        levelTable[7] = 2;
        levelTable[8] = 2;
        levelTable[9] = 3;
        levelTable[10] = 3;
        levelTable[11] = 3;
        levelTable[12] = 4;
        levelTable[13] = 4;
        levelTable[14] = 4;
        index = 0;
        moveTicks = 0;
        stepX = s;
        variant = b;
        posX = i;
        posY = j;
        facing = byte0;
        lastTarget = c;
        speedLevel = 1;
        initState();
    }

    /**
     * Uses fixed defaults of stepX 169, variant 0 and facing 0, and assigns no lastTarget.
     */
    public BossAttacks(int i, int j) {
        levelTable = new int[15];
        levelTable[3] = 1;
        levelTable[4] = 1;
        levelTable[5] = 1;
        levelTable[6] = 2;
        levelTable[7] = 2;
        levelTable[8] = 2;
        levelTable[9] = 3;
        levelTable[10] = 3;
        levelTable[11] = 3;
        levelTable[12] = 4;
        levelTable[13] = 4;
        levelTable[14] = 4;
        index = 0;
        moveTicks = 0;
        stepX = 169;
        variant = 0;
        posX = i;
        posY = j;
        facing = 0;
        speedLevel = 1;
        initState();
    }

    /**
     * Besides the fields the other constructors set, this one stores k and l as accelX and accelY.
     */
    public BossAttacks(short s, byte b, int i, int j, int k, int l, byte byte0, Character c) {
        levelTable = new int[15];
        levelTable[3] = 1;
        levelTable[4] = 1;
        levelTable[5] = 1;
        levelTable[6] = 2;
        levelTable[7] = 2;
        levelTable[8] = 2;
        levelTable[9] = 3;
        levelTable[10] = 3;
        levelTable[11] = 3;
        levelTable[12] = 4;
        levelTable[13] = 4;
        levelTable[14] = 4;
        index = 0;
        moveTicks = 0;
        stepX = s;
        variant = b;
        posX = i;
        posY = j;
        accelX = k;
        accelY = l;
        facing = byte0;
        lastTarget = c;
        speedLevel = 1;
        initState();
    }

    /**
     * s1 and byte0 are passed to Character.lookup to find the target, while byte1 becomes facing.
     */
    public BossAttacks(short s, byte b, int i, int j, short s1, byte byte0, byte byte1, Character c, int k) {
        levelTable = new int[15];
        levelTable[3] = 1;
        levelTable[4] = 1;
        levelTable[5] = 1;
        levelTable[6] = 2;
        levelTable[7] = 2;
        levelTable[8] = 2;
        levelTable[9] = 3;
        levelTable[10] = 3;
        levelTable[11] = 3;
        levelTable[12] = 4;
        levelTable[13] = 4;
        levelTable[14] = 4;
        index = 0;
        moveTicks = 0;
        stepX = s;
        variant = b;
        posX = i;
        posY = j;
        facing = byte1;
        lastTarget = c;
        target = Character.lookup(s1, byte0);
        // With no target found, the object is reset. initState is not called, and duration,
        // startTime and speedLevel are not set here.
        if (target == null) {
            reset();
        } else {
            duration = k;
            startTime = MainCanvas.lastTickTime;
            // The target's position is copied once, at construction, into accelX and accelY.
            accelX = target.posX;
            accelY = target.posY;
            updateFlag();
            speedLevel = 1;
            initState();
        }
    }
}
