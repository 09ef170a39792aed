/*
 * Fixed-point trigonometry on whole degrees, where 1024 stands for 1.0, plus random, distance and
 * list-sorting helpers. The static block runs staticInit, which builds only the sine table and the
 * shared Random. initCosineTables must be called after that and before cos or atan2, because those
 * two read the cosine and tangent tables it builds. sin and cos pass the angle through
 * normalizeAngle and fold it into the first quadrant, while atan2 searches the tangent table in
 * the other direction. The two quicksorts reorder an ObjectList in place by ascending key, and
 * clearStatics drops every table and the generator, so staticInit must run again before reuse.
 */
package game13;

import java.util.Hashtable;
import java.util.Random;

// Math helpers (sine tables, angles, distance, random) plus record storage and sorting helpers.
public final class MathUtil {

    /**
     * Index i holds the sine of i degrees for i from 0 to 90, scaled so that 1024 is 1.0, e.g.
     * index 30 holds 512.
     */
    private static short[] sineTable;
    /**
     * Quarter-wave cosine mirrored from sineTable; null until initCosineTables runs.
     */
    private static short[] cosineTable;
    /**
     * Tangent of each degree 0..90 scaled by 1024, with 1000000000 at 90 in place of an infinite
     * value.
     */
    private static int[] tangentTable;
    /**
     * Shared generator for every random helper; created in initSineTable.
     */
    private static Random random;

    static {
        Static.regClass(26);
        staticInit();
    }

    /**
     * Only the first quadrant is stored, and sin and cos derive the other three by symmetry.
     */
    public static void initSineTable() {
        short[] t = new short[90 + 1];
        t[0] = 0;
        t[1] = 18;
        t[2] = 36;
        t[3] = 54;
        t[4] = 71;
        t[5] = 89;
        t[6] = 107;
        t[7] = 125;
        t[8] = 143;
        t[9] = 160;
        t[10] = 178;
        t[11] = 195;
        t[12] = 213;
        t[13] = 230;
        t[14] = 248;
        t[15] = 265;
        t[16] = 282;
        t[17] = 299;
        t[18] = 316;
        t[19] = 333;
        t[20] = 350;
        t[21] = 367;
        t[22] = 384;
        t[23] = 400;
        t[24] = 416;
        t[25] = 433;
        t[26] = 449;
        t[27] = 465;
        t[28] = 481;
        t[29] = 496;
        t[30] = 512;
        t[31] = 527;
        t[32] = 543;
        t[33] = 558;
        t[34] = 573;
        t[35] = 587;
        t[36] = 602;
        t[37] = 616;
        t[38] = 630;
        t[39] = 644;
        t[40] = 658;
        t[41] = 672;
        t[42] = 685;
        t[43] = 698;
        t[44] = 711;
        t[45] = 724;
        t[46] = 737;
        t[47] = 749;
        t[48] = 761;
        t[49] = 773;
        t[50] = 784;
        t[51] = 796;
        t[52] = 807;
        t[53] = 818;
        t[54] = 828;
        t[55] = 839;
        t[56] = 849;
        t[57] = 859;
        t[58] = 868;
        t[59] = 878;
        t[60] = 887;
        t[61] = 896;
        t[62] = 904;
        t[63] = 912;
        t[64] = 920;
        t[65] = 928;
        t[66] = 935;
        t[67] = 943;
        t[68] = 949;
        t[69] = 956;
        t[70] = 962;
        t[71] = 968;
        t[72] = 974;
        t[73] = 979;
        t[74] = 984;
        t[75] = 989;
        t[76] = 994;
        t[77] = 998;
        t[78] = 1002;
        t[79] = 1005;
        t[80] = 1008;
        t[81] = 1011;
        t[82] = 1014;
        t[83] = 1016;
        t[84] = 1018;
        t[85] = 1020;
        t[86] = 1022;
        t[87] = 1023;
        t[88] = 1023;
        t[89] = 1024;
        t[90] = 1024;
        sineTable = t;
        new Hashtable();
        // The random helpers read this field, so they work only after initSineTable has run.
        random = new Random();
    }

    public static void staticInit() {
        InitTrace.mark(65);
        initSineTable();
    }

    /**
     * Reads sineTable, so initSineTable must have run first.
     */
    public static void initCosineTables() {
        cosineTable = new short[90 + 1];
        tangentTable = new int[90 + 1];
        for (int i = 0; i <= 90; i++) {
            cosineTable[i] = sineTable[90 - i];
            if (cosineTable[i] == 0) {
                // Cosine of 90 degrees is 0, so this value stands in for a division by zero and
                // also bounds the search in atan2.
                tangentTable[i] = 1000000000;
            } else {
                // The shift by 10 keeps the 1024 scale after dividing two scaled values, e.g.
                // degree 45 gives (724 << 10) / 724 = 1024.
                tangentTable[i] = (sineTable[i] << 10) / cosineTable[i];
            }
        }
    }

    /**
     * Folds the angle into 0..90 by symmetry and sets the sign by quadrant, e.g. sin(210) gives
     * -sineTable[30] = -512.
     */
    public static int sin(int x) {
        x = normalizeAngle(x);
        if (x >= 0 && x < 90) {
            return sineTable[x];
        }
        if (x >= 90 && x < 180) {
            return sineTable[180 - x];
        }
        if (x >= 180 && x < 270) {
            return -sineTable[x - 180];
        }
        return -sineTable[360 - x];
    }

    /**
     * Uses the same folding as sin with cosine signs, negative in the second and third quadrants,
     * e.g. cos(120) gives -cosineTable[60] = -512.
     */
    public static int cos(int x) {
        x = normalizeAngle(x);
        if (x >= 0 && x < 90) {
            return cosineTable[x];
        }
        if (x >= 90 && x < 180) {
            return -cosineTable[180 - x];
        }
        if (x >= 180 && x < 270) {
            return -cosineTable[x - 180];
        }
        return cosineTable[360 - x];
    }

    /**
     * Returns whole degrees measured from the +dy direction turning toward +dx, e.g. dy 1, dx 1
     * gives 45, dy -1, dx 1 gives 135, and dy 0, dx 0 gives 270.
     */
    public static int atan2(int dy, int dx) {
        int a;
        if (dy != 0) {
            // The ratio |dx/dy| is scaled by 1024 so it can be compared against tangentTable.
            int ratio = abs((dx << 10) / dy);
            int i = 0;
            for (;;) {
                // Only a ratio above the 1000000000 stored at degree 90 reaches this branch, and
                // the angle then falls back to 0.
                if (i > 90) {
                    a = 0;
                    break;
                }
                // Picks the first degree whose tangent reaches the ratio; a ratio of 1024 stops at
                // 45, since degree 44 holds only 987.
                if (tangentTable[i] >= ratio) {
                    a = i;
                    break;
                }
                i++;
            }
            // The search yields an angle inside the first quadrant, and these steps place it by
            // the signs of dx and dy, e.g. dx 1, dy -1 gives 180 - 45 = 135.
            if (dx >= 0 && dy < 0) {
                a = 180 - a;
            }
            if (dx < 0 && dy < 0) {
                a += 180;
            }
            if (dx < 0 && dy >= 0) {
                a = 360 - a;
            }
            return a;
        }
        // With dy 0 the direction lies along the dx axis, and dx 0 also lands on 270.
        if (dx > 0) {
            return 90;
        }
        return 270;
    }

    /**
     * Values of 360 and above wrap by remainder and negative values are shifted up, e.g. 725 gives
     * 5 and -30 gives 330.
     */
    public static int normalizeAngle(int x) {
        if (x >= 360) {
            x %= 360;
        }
        if (x < 0) {
            x = 360 + x % 360;
        }
        return x;
    }

    public static int abs(int x) {
        if (x < 0) {
            return -x;
        }
        return x;
    }

    /**
     * Returns 0 for a max of 1 or less without drawing from the generator, and otherwise a value
     * in 0..max-1.
     */
    public static int randomBelow(int max) {
        if (max <= 1) {
            return 0;
        }
        return random.nextInt(max);
    }

    /**
     * The magnitude is in 1..max-1 with a random sign, redrawn until nonzero; a max of 1 or less
     * is raised to 2, so the result is then 1 or -1.
     */
    public static int randomNonZero(int max) {
        if (max <= 1) {
            max = 2;
        }
        int r = 0;
        while (r == 0) {
            r = random.nextInt(max);
            if (randomBelow(2) == 0) {
                r = -r;
            }
        }
        return r;
    }

    /**
     * The magnitude is in min..max-1 with a random sign; when max is not above min the result is
     * min or -min, and a min of 0 can still give 0.
     */
    public static int randomRangeSigned(int min, int max) {
        if (max <= min) {
            max = min + 1;
        }
        int r = min + random.nextInt(max - min);
        if (randomBelow(2) == 0) {
            r = -r;
        }
        return r;
    }

    /**
     * Uniform in min..max-1, and it returns min when max is not above min.
     */
    public static int randomRange(int min, int max) {
        if (max <= min) {
            max = min + 1;
        }
        return min + random.nextInt(max - min);
    }

    /**
     * Newton iteration from (value + 1) / 2 that stops once two successive estimates differ by at
     * most 1 and returns the newer one; value 100 runs 50, 26, 14, 10, 10 and returns 10.
     */
    public static int isqrt(int value) {
        if (value <= 0) {
            return 0;
        }
        if (value == 1) {
            return 1;
        }
        int x = (value + 1) / 2;
        do {
            int prev = x;
            x = x / 2 + value / (x << 1);
            if (abs(prev - x) <= 1) {
                return x;
            }
        } while (true);
    }

    public static int manhattanDistance(int x1, int y1, int x2, int y2) {
        return abs(x1 - x2) + abs(y1 - y2);
    }

    /**
     * Any exception from Cache.write is swallowed, so callers get no sign of a failed write.
     */
    public static void writeRecord(String name, byte[] data) {
        try {
            Cache.write(name, data);
        } catch (Exception e) {
        }
    }

    public static byte[] readRecord(String name) {
        return Cache.read(name);
    }

    /**
     * Sorts in place by ascending TileEntry2.level, and lists of zero or one element are left
     * untouched.
     */
    public static void sortRecords(ObjectList records) {
        quickSortRecords(records, 0, records.size() - 1);
    }

    private static void quickSortRecords(ObjectList records, int left, int right) {
        if (right - left <= 0) {
            return;
        }
        try {
            // The last element's level is the pivot; an exception anywhere in this range is
            // printed and the range is left partly sorted.
            int pivot = partitionRecords(records, left, right, ((TileEntry2) records.get(right)).level);
            quickSortRecords(records, left, pivot - 1);
            quickSortRecords(records, pivot + 1, right);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves i up to the first level at or above the pivot and j down to the next level at or below
     * it, swapping that pair until they cross. It then moves the pivot element from right to i and
     * returns that slot. i cannot pass right because the pivot itself stops it, and j stops at
     * index 0.
     */
    private static int partitionRecords(ObjectList records, int left, int right, int pivot) {
        int i = left - 1;
        int j = right;
        try {
            while (true) {
                i++;
                if (((TileEntry2) records.get(i)).level >= pivot) {
                    while (j > 0) {
                        j--;
                        if (((TileEntry2) records.get(j)).level <= pivot) {
                            break;
                        }
                    }
                    if (i >= j) {
                        swapRecords(records, i, right);
                        return i;
                    }
                    swapRecords(records, i, j);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Skips the exchange when both levels are equal, since it would not change the order by level;
     * ObjectList.set takes the element first and the index second.
     */
    private static void swapRecords(ObjectList records, int a, int b) {
        Object temp = records.get(b);
        if (((TileEntry2) records.get(b)).level != ((TileEntry2) records.get(a)).level) {
            records.set(records.get(a), b);
            records.set(temp, a);
        }
    }

    /**
     * Runs the same quicksort as sortRecords, keyed on Actor3.depth, so lower depths come first.
     */
    public static void sortByDepth(ObjectList list) {
        quickSortSprites(list, 0, list.size() - 1);
    }

    private static void quickSortSprites(ObjectList list, int left, int right) {
        if (right - left <= 0) {
            return;
        }
        try {
            int pivot = partitionSprites(list, left, right, ((Actor3) list.get(right)).depth);
            quickSortSprites(list, left, pivot - 1);
            quickSortSprites(list, pivot + 1, right);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int partitionSprites(ObjectList list, int left, int right, int pivot) {
        int i = left - 1;
        int j = right;
        try {
            while (true) {
                i++;
                if (((Actor3) list.get(i)).depth >= pivot) {
                    while (j > 0) {
                        j--;
                        if (((Actor3) list.get(j)).depth <= pivot) {
                            break;
                        }
                    }
                    if (i >= j) {
                        swapSprites(list, i, right);
                        return i;
                    }
                    swapSprites(list, i, j);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    private static void swapSprites(ObjectList list, int a, int b) {
        Object temp = list.get(b);
        if (((Actor3) list.get(b)).depth != ((Actor3) list.get(a)).depth) {
            list.set(list.get(a), b);
            list.set(temp, a);
        }
    }

    /**
     * Prefix test for SUB_image, where the length check keeps substring from throwing on shorter
     * names.
     */
    public static boolean isSubImage(String name) {
        return name.length() >= 9 && name.substring(0, 9).compareTo("SUB_image") == 0;
    }

    /**
     * Picks the largest unit that fits and truncates, e.g. 150 gives 2 hours and 3000 gives 2
     * days; exactly 60 stays in minutes because the hour test is strict.
     */
    public static String formatDuration(int minutes) {
        if (minutes >= 24 * 60) {
            return (minutes / (24 * 60)) + " " + GameStrings.day;
        }
        if (minutes > 60) {
            return (minutes / 60) + " " + GameStrings.hour;
        }
        return minutes + " " + GameStrings.minute;
    }

    /**
     * Treats emoteX and emoteY as a corner and emoteTimer and emoteFrame as width and height. The
     * two count as overlapping when one left edge lies in the other's x-span and one top edge lies
     * in the other's y-span, and the four tests cover each choice of whose edge is tested on each
     * axis.
     */
    public static boolean rectsOverlap(Player r1, Player r2) {
        int ax = r1.emoteX;
        int ay = r1.emoteY;
        int aw = r1.emoteTimer;
        int ah = r1.emoteFrame;
        int bx = r2.emoteX;
        int by = r2.emoteY;
        int bw = r2.emoteTimer;
        int bh = r2.emoteFrame;
        if (ax >= bx && ax <= bx + bw && ay > by && ay < by + bh) {
            return true;
        }
        if (bx >= ax && bx <= ax + aw && by >= ay && by <= ay + ah) {
            return true;
        }
        if (ax >= bx && ax <= bx + bw && by >= ay && by <= ay + ah) {
            return true;
        }
        if (bx >= ax && bx <= ax + aw && ay > by && ay < by + bh) {
            return true;
        }
        return false;
    }

    public static void clearStatics() {
        sineTable = null;
        cosineTable = null;
        tangentTable = null;
        random = null;
    }
}
