/*
 * A game object with five constructors. Each first resets the same per-instance defaults (empty
 * bullet and extra-item lists, a 15-entry animation table) and then copies tick, mode, position
 * and turn values into inherited fields. Most then set lod to 1 and call configureState. Timed
 * variants also record a duration together with a start time read from
 * GameCanvas2.lastUpdateMillis. The static initializer registers the class, adds a value to
 * ValueTable and fills the shared palette once, when the class loads.
 */
package game17;

public final class BoardScreen extends Steering {
    private byte mode;
    private ObjectList bullets;
    private ObjectList extraItems;
    private int frameIndex;
    private int phase;
    private int depth;
    private Player3 target;
    private boolean active9;
    private int[] frameIndices;
    private int[][] frameTable;
    private long startTime;
    private int durationSeconds;
    private int[] segmentLengths;
    private int count;
    private int[] animFrames;
    private int frameIndex2;
    /**
     * Shared by all instances and indexed first by colour set (0 to 2), then by entry (0 to 2).
     */
    private static int[][] palette;
    private int[] colors;
    private int direction;
    private int originX;
    private int damage;

    // Three ARGB colour sets
    public static void initPalettes() {
        int[][] colorSets = new int[][] {
            {-466912, -479160, -1},
            {-9732096, -4133256, -1},
            {-14369793, -4790017, -1}
        };
        palette = colorSets;
    }

    /**
     * ValueTable gets its value before the palette is built; both run from the static block.
     */
    public static void initStatics() {
        ValueTable.addValue(108);
        initPalettes();
    }

    static {
        // Runs once, on first use of the class, so the palette exists before any instance is
        // built.
        Static.regClass(56);
        initStatics();
    }

    public BoardScreen(short s, byte b, int i, int i1, int i2, byte b1, Player3 a) {
        mode = 0;
        bullets = new ObjectList();
        extraItems = new ObjectList();
        frameIndex = 0;
        phase = 0;
        active9 = true;
        // Each of frames 0 to 4 fills three consecutive slots, so indexes 0 to 14 map to frames 0
        // to 4; for example, index 7 gives frame 2.
        animFrames = new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4 };
        direction = 0;
        frameCount = 0;
        tickCounter = s;
        mode = b;
        posX = i;
        posY = i1;
        turnState = b1;
        durationSeconds = i2;
        // The start time paired with durationSeconds; constructors without a duration never set
        // either field.
        startTime = GameCanvas2.lastUpdateMillis;
        targetB = a;
        lod = 1;
        configureState();
    }

    public BoardScreen(short s, byte b, int i, int i1, byte b1, Player3 a) {
        mode = 0;
        bullets = new ObjectList();
        extraItems = new ObjectList();
        frameIndex = 0;
        phase = 0;
        active9 = true;
        animFrames = new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4 };
        direction = 0;
        frameCount = 0;
        tickCounter = s;
        mode = b;
        posX = i;
        posY = i1;
        turnState = b1;
        targetB = a;
        lod = 1;
        configureState();
    }

    /**
     * Uses a fixed tickCounter of 169, mode 0 and turnState 0, and sets no target.
     */
    public BoardScreen(int i, int i1) {
        mode = 0;
        bullets = new ObjectList();
        extraItems = new ObjectList();
        frameIndex = 0;
        phase = 0;
        active9 = true;
        animFrames = new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4 };
        direction = 0;
        frameCount = 0;
        tickCounter = 169;
        mode = 0;
        posX = i;
        posY = i1;
        turnState = 0;
        lod = 1;
        configureState();
    }

    public BoardScreen(short s, byte b, int i, int i1, int i2, int i3, byte b1, Player3 a) {
        mode = 0;
        bullets = new ObjectList();
        extraItems = new ObjectList();
        frameIndex = 0;
        phase = 0;
        active9 = true;
        animFrames = new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4 };
        direction = 0;
        frameCount = 0;
        tickCounter = s;
        mode = b;
        posX = i;
        posY = i1;
        // Sets limitX and limitY directly from the arguments rather than from a looked-up target.
        limitX = i2;
        limitY = i3;
        turnState = b1;
        targetB = a;
        lod = 1;
        configureState();
    }

    public BoardScreen(short s, byte b, int i, int i1, short s1, byte b1, byte b2, Player3 a, int i2) {
        mode = 0;
        bullets = new ObjectList();
        extraItems = new ObjectList();
        frameIndex = 0;
        phase = 0;
        active9 = true;
        animFrames = new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4 };
        direction = 0;
        frameCount = 0;
        tickCounter = s;
        mode = b;
        posX = i;
        posY = i1;
        turnState = b2;
        targetB = a;
        // s1 and b1 are used only for this lookup; b2 supplies the turn state.
        target = Player3.find((int) s1, b1);
        if (target == null) {
            // Once the lookup fails, only onStart runs, so duration, start time, limits, lod and
            // configureState are all left unset.
            onStart();
        } else {
            durationSeconds = i2;
            startTime = GameCanvas2.lastUpdateMillis;
            // The limits take the target's coordinates before updateTurnState is called.
            limitX = target.x;
            limitY = target.y;
            updateTurnState();
            lod = 1;
            configureState();
        }
    }
}
