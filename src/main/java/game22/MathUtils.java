/*
 * Integer math helpers built on degree lookup tables: sinTable holds 91 values for 0..90 degrees,
 * buildTables derives cosTable and tanTable from it, sin and cos fold any angle into that range
 * through normalizeAngle, and atan2 searches tanTable. A shared Random backs the random helpers,
 * two in-place quicksorts order ObjectLists by Message.stamp or Creature4.depth, and the rest wrap
 * storage, text and box-overlap checks. Class loading runs initTables only, so cos and atan2 also
 * need buildTables to have run.
 */
package game22;

import java.util.Hashtable;
import java.util.Random;

public final class MathUtils
{
    private static short[] sinTable;
    private static short[] cosTable;
    private static int[] tanTable;
    private static Random random;

    public static void initTables() {
        sinTable = new short[] { 0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587, 602, 616, 630, 644, 658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 887, 896, 904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005, 1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024 };
        new Hashtable();
        random = new Random();
    }

    public static /*synthetic*/ void initClass() {
        IntList.add(65);
        initTables();
    }

    /**
     * Reads sinTable, so it must follow initTables. For i=45 both tables hold 724, giving
     * tanTable[45] = (724<<10)/724 = 1024; at i=90 the cos entry is 0, so the 1000000000 sentinel
     * replaces the division.
     */
    public static void buildTables() {
        MathUtils.cosTable = new short[91];
        MathUtils.tanTable = new int[91];
        for (int i = 0; i <= 90; ++i) {
            MathUtils.cosTable[i] = MathUtils.sinTable[90 - i];
            if (MathUtils.cosTable[i] == 0) {
                MathUtils.tanTable[i] = 1000000000;
            }
            else {
                MathUtils.tanTable[i] = (MathUtils.sinTable[i] << 10) / MathUtils.cosTable[i];
            }
        }
    }

    /**
     * Folds the normalized angle into 0..90: the second quadrant mirrors around 180, the third and
     * fourth negate. Example: -30 normalizes to 330, giving -sinTable[30] = -512.
     */
    public static int sin(final int n) {
        final int normalizeAngle;
        if ((normalizeAngle = normalizeAngle(n)) >= 0 && normalizeAngle < 90) {
            return MathUtils.sinTable[normalizeAngle];
        }
        if (normalizeAngle >= 90 && normalizeAngle < 180) {
            return MathUtils.sinTable[180 - normalizeAngle];
        }
        if (normalizeAngle >= 180 && normalizeAngle < 270) {
            return -MathUtils.sinTable[normalizeAngle - 180];
        }
        return -MathUtils.sinTable[360 - normalizeAngle];
    }

    /**
     * Same folding as sin, negative in the second and third quadrants. Example: 120 gives
     * -cosTable[60], which is -sinTable[30] = -512.
     */
    public static int cos(final int n) {
        final int normalizeAngle;
        if ((normalizeAngle = normalizeAngle(n)) >= 0 && normalizeAngle < 90) {
            return MathUtils.cosTable[normalizeAngle];
        }
        if (normalizeAngle >= 90 && normalizeAngle < 180) {
            return -MathUtils.cosTable[180 - normalizeAngle];
        }
        if (normalizeAngle >= 180 && normalizeAngle < 270) {
            return -MathUtils.cosTable[normalizeAngle - 180];
        }
        return MathUtils.cosTable[360 - normalizeAngle];
    }

    /**
     * Returns degrees for the direction where n plays the cosine and n2 the sine role: |n2/n| is
     * scaled by 1024, the first tanTable index at least that large is taken, then moved to its
     * quadrant. Example: n=-100, n2=100 gives 1024, index 45, then 180-45 = 135; n=100, n2=-100
     * gives 360-45 = 315.
     */
    public static int atan2(final int n, final int n2) {
        int n4;
        if (n != 0) {
            final int abs = abs((n2 << 10) / n);
            int n3 = 0;
            for (int i = 0; i <= 90; ++i) {
                if (MathUtils.tanTable[i] >= abs) {
                    n3 = i;
                    break;
                }
            }
            if (n2 >= 0 && n < 0) {
                n3 = 180 - n3;
            }
            if (n2 < 0 && n < 0) {
                n3 += 180;
            }
            if (n2 >= 0 || n < 0) {
                return n4 = n3;
            }
            return n4 = 360 - n3;
        }
        // With n zero the ratio cannot be formed: positive n2 gives 90, anything else, including
        // 0, gives 270.
        return n4 = ((n2 > 0) ? 90 : 270);
    }

    /**
     * Negative input wraps, so -30 gives 330, but -360 gives 360, which sin and cos take through
     * their last branch as index 0.
     */
    public static int normalizeAngle(int n) {
        if (n >= 360) {
            n %= 360;
        }
        if (n < 0) {
            n = 360 + n % 360;
        }
        return n;
    }

    public static int abs(final int n) {
        return (n < 0) ? (-n) : n;
    }

    /**
     * Bounds of 1 or less return 0 without calling nextInt, which rejects bounds below 1.
     */
    public static int randomBelow(final int n2) {
        final int n;
        if ((n = n2) <= 1) {
            return 0;
        }
        return MathUtils.random.nextInt(n);
    }

    /**
     * Draws a nonzero magnitude below n with a random sign, retrying on 0; n of 1 or less becomes
     * 2, so the result is then 1 or -1. Example: n=5 yields -4..-1 or 1..4.
     */
    public static int randomSigned(final int n) {
        int n2 = n;
        if (n <= 1) {
            n2 = 2;
        }
        int n3 = 0;
        while (n3 == 0) {
            n3 = MathUtils.random.nextInt(n2);
            if (randomBelow(2) == 0) {
                n3 = -n3;
            }
        }
        return n3;
    }

    /**
     * Magnitude from n up to but excluding n2, with a random sign; if n2 does not exceed n the
     * magnitude is exactly n.
     */
    public static int randomSignedInRange(int n, int n2) {
        if (n2 <= n) {
            n2 = n + 1;
        }
        n = n + MathUtils.random.nextInt(n2 - n);
        if (randomBelow(2) == 0) {
            n = -n;
        }
        return n;
    }

    public static int randomInRange(final int n, final int n2) {
        int n3 = n2;
        if (n2 <= n) {
            n3 = n + 1;
        }
        return n + MathUtils.random.nextInt(n3 - n);
    }

    /**
     * Estimate by steps n2/2 + n/(2*n2) from (n+1)/2, stopping once successive estimates differ by
     * at most 1. Example: n=4 starts at 2, the step gives 1 + 4/4 = 2, so 2 is returned.
     */
    public static int isqrt(final int n) {
        if (n <= 0) {
            return 0;
        }
        if (n == 1) {
            return 1;
        }
        int n2 = (n + 1) / 2;
        int n3;
        do {
            n3 = n2;
            n2 = n2 / 2 + n / (n2 << 1);
        } while (abs(n3 - n2) > 1);
        return n2;
    }

    public static int manhattanDistance(final int n, final int n2, final int n3, final int n4) {
        return abs(n - n3) + abs(n2 - n4);
    }

    /**
     * Ascending, in place; every element must be a Message. An empty list gives range 0..-1, which
     * returns at once.
     */
    public static void sortByKey(final ObjectList list) {
        quickSortRange(list, 0, list.size() - 1);
    }

    /**
     * Last element's stamp is the pivot; a cast or index failure is printed and that range is left
     * as it stands.
     */
    private static void quickSortRange(final ObjectList list, final int n, final int n2) {
        if (n2 - n <= 0) {
            return;
        }
        try {
            final int partitionByKey = partitionByKey(list, n, n2, ((Message)list.get(n2)).stamp);
            quickSortRange(list, n, partitionByKey - 1);
            quickSortRange(list, partitionByKey + 1, n2);
        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The left scan stops at a stamp at or above the pivot, the right at one at or below it; pairs
     * swap until the scans cross, then the pivot moves to the left stop, whose index is returned.
     * The left scan has no bound check and relies on the pivot at n2 matching n3.
     */
    private static int partitionByKey(final ObjectList list, int n, final int n2, final int n3) {
        --n;
        int n5 = n2;
        try {
            while (true) {
                ++n;
                if (((Message)list.get(n)).stamp >= n3) {
                    while (n5 > 0) {
                        --n5;
                        if (((Message)list.get(n5)).stamp <= n3) {
                            break;
                        }
                    }
                    if (n >= n5) {
                        swapEntries(list, n, n2);
                        return n;
                    }
                    swapEntries(list, n, n5);
                }
            }
        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }
        return n;
    }

    /**
     * Equal stamps are not swapped, so equal keys keep their places.
     */
    private static void swapEntries(final ObjectList list, final int n, final int n2) {
        final Object value = list.get(n2);
        if (((Message)list.get(n2)).stamp != ((Message)list.get(n)).stamp) {
            list.set(list.get(n), n2);
            list.set(value, n);
        }
    }

    /**
     * Same quicksort keyed by Creature4.depth; each element must be a Creature4.
     */
    public static void sortByPriority(final ObjectList list) {
        quickSortByPriority(list, 0, list.size() - 1);
    }

    private static void quickSortByPriority(final ObjectList list, final int n, final int n2) {
        if (n2 - n <= 0) {
            return;
        }
        try {
            final int partitionByPriority = partitionByPriority(list, n, n2, ((Creature4)list.get(n2)).depth);
            quickSortByPriority(list, n, partitionByPriority - 1);
            quickSortByPriority(list, partitionByPriority + 1, n2);
        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    private static int partitionByPriority(final ObjectList list, int n, final int n2, final int n3) {
        --n;
        int n5 = n2;
        try {
            while (true) {
                ++n;
                if (((Creature4)list.get(n)).depth >= n3) {
                    while (n5 > 0) {
                        --n5;
                        if (((Creature4)list.get(n5)).depth <= n3) {
                            break;
                        }
                    }
                    if (n >= n5) {
                        swapPriorityEntries(list, n, n2);
                        return n;
                    }
                    swapPriorityEntries(list, n, n5);
                }
            }
        }
        catch (final Exception ex) {
            ex.printStackTrace();
        }
        return n;
    }

    private static void swapPriorityEntries(final ObjectList list, final int n, final int n2) {
        final Object value = list.get(n2);
        if (((Creature4)list.get(n2)).depth != ((Creature4)list.get(n)).depth) {
            list.set(list.get(n), n2);
            list.set(value, n);
        }
    }

    /**
     * Any failure in Screens.write is discarded, so the caller gets no sign the save failed.
     */
    public static void saveBytes(final String s, final byte[] array) {
        try {
            game22.Screens.write(s, array);
        }
        catch (final Exception ex) {}
    }

    public static byte[] loadBytes(final String s) {
        return game22.Screens.read(s);
    }

    public static boolean isSubImage(final String s) {
        return s.length() >= 9 && s.substring(0, 9).compareTo("SUB_image") == 0;
    }

    /**
     * Rounds down to the largest unit: 1440 or more shows days, more than 60 hours, else minutes.
     * Examples: 3000 gives 2 days, 150 gives 2 hours, exactly 60 stays minutes.
     */
    public static String formatMinutes(final int n) {
        if (n >= 1440) {
            return new StringBuffer(String.valueOf(n / 1440)).append(" ").append(GameTextTable.dayUnit).toString();
        }
        if (n > 60) {
            return new StringBuffer(String.valueOf(n / 60)).append(" ").append(GameTextTable.hourUnit).toString();
        }
        return new StringBuffer(String.valueOf(n)).append(" ").append(GameTextTable.minuteUnit).toString();
    }

    /**
     * Treats bubbleX, bubbleY as a corner with bubbleLife as width and bubbleSpeed as height. True
     * when either box's x lies in the other's horizontal span and either box's y in the other's
     * vertical span, over all four pairings; only the first box's y against the second's span uses
     * strict bounds.
     */
    public static boolean overlaps(final PlayerSprite playerSprite, final PlayerSprite playerSprite2) {
        final int bubbleX = playerSprite.bubbleX;
        final int bubbleY = playerSprite.bubbleY;
        final int bubbleLife = playerSprite.bubbleLife;
        final int bubbleSpeed = playerSprite.bubbleSpeed;
        final int bubbleX2 = playerSprite2.bubbleX;
        final int bubbleY2 = playerSprite2.bubbleY;
        final int bubbleLife2 = playerSprite2.bubbleLife;
        final int bubbleSpeed2 = playerSprite2.bubbleSpeed;
        return (bubbleX >= bubbleX2 && bubbleX <= bubbleX2 + bubbleLife2 && bubbleY > bubbleY2 && bubbleY < bubbleY2 + bubbleSpeed2) || (bubbleX2 >= bubbleX && bubbleX2 <= bubbleX + bubbleLife && bubbleY2 >= bubbleY && bubbleY2 <= bubbleY + bubbleSpeed) || (bubbleX >= bubbleX2 && bubbleX <= bubbleX2 + bubbleLife2 && bubbleY2 >= bubbleY && bubbleY2 <= bubbleY + bubbleSpeed) || (bubbleX2 >= bubbleX && bubbleX2 <= bubbleX + bubbleLife && bubbleY > bubbleY2 && bubbleY < bubbleY2 + bubbleSpeed2);
    }

    static {
        Static.regClass(26);
        initClass();
    }

    /**
     * Afterwards every table lookup and random helper fails until initTables and buildTables run
     * again.
     */
    public static /*synthetic*/ void clearStatics() {
        MathUtils.random = null;
        MathUtils.tanTable = null;
        MathUtils.cosTable = null;
        MathUtils.sinTable = null;
    }
}
