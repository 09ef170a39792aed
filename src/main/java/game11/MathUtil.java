/*
 * Fixed-point trigonometry, integer helpers, random numbers, in-place quicksorts and small
 * formatting checks shared by the game. sin, cos and atan2 read lookup tables for 0 to 90 degrees,
 * with sin(90) giving 1024, and fold other angles onto them by quadrant. initTables fills sinTable
 * and random when the class loads; initCosAndTan derives cosTable and tanTable from sinTable, so
 * it must run after initTables and before cos or atan2. The two sorts run the same quicksort on an
 * ObjectList, ordering Actor items by anchorY and SocialEntry items by rank. clears drops every
 * table and the generator.
 */
package game11;

import java.util.Hashtable;
import java.util.Random;

public final class MathUtil {
    private static short[] sinTable;
    private static short[] cosTable;
    private static int[] tanTable;
    private static Random random;

    public static int sin(int angle) {
        // Example: 200 is in the third quadrant, so the result is -sinTable[20] = -350.
        angle = MathUtil.normalizeAngle(angle);
        if (angle >= 0 && angle < 90) {
            return sinTable[angle];
        }
        if (angle >= 90 && angle < 180) {
            return sinTable[180 - angle];
        }
        if (angle >= 180 && angle < 270) {
            return -sinTable[angle - 180];
        }
        return -sinTable[360 - angle];
    }

    public static int cos(int angle) {
        // Example: cos(120) gives -cosTable[60], which is -sinTable[30] = -512.
        angle = MathUtil.normalizeAngle(angle);
        if (angle >= 0 && angle < 90) {
            return cosTable[angle];
        }
        if (angle >= 90 && angle < 180) {
            return -cosTable[180 - angle];
        }
        if (angle >= 180 && angle < 270) {
            return -cosTable[angle - 180];
        }
        return cosTable[360 - angle];
    }

    /**
     * tan is |y/x| scaled by 1024; the first table entry reaching it gives the angle, e.g. x=100,
     * y=100 gives 1024, matched at 45. Signs then choose the quadrant. x=0 gives 90 for positive
     * y, otherwise 270, including y=0.
     */
    public static int atan2(int x, int y) {
        int angle;
        if (x != 0) {
            int tan = MathUtil.abs((y << 10) / x);
            angle = 0;
            int i = 0;
            while (i <= 90) {
                if (tanTable[i] >= tan) {
                    angle = i;
                    break;
                }
                ++i;
            }
            if (y >= 0 && x < 0) {
                angle = 180 - angle;
            }
            if (y < 0 && x < 0) {
                angle += 180;
            }
            if (y < 0 && x >= 0) {
                angle = 360 - angle;
            }
        } else {
            angle = y > 0 ? 90 : 270;
        }
        return angle;
    }

    /**
     * Example: -30 becomes 360 + (-30) = 330. An exact negative multiple of 360 becomes 360, which
     * sin and cos map to table index 0.
     */
    public static int normalizeAngle(int angle) {
        if (angle >= 360) {
            angle %= 360;
        }
        if (angle < 0) {
            angle = 360 + angle % 360;
        }
        return angle;
    }

    public static int abs(int value) {
        if (value < 0) {
            return -value;
        }
        return value;
    }

    public static int nextInt(int bound) {
        // Bounds of 1 or less return 0 without using random, so such callers always get the zero
        // branch.
        if (bound <= 1) {
            return 0;
        }
        return random.nextInt(bound);
    }

    /**
     * Redraws until nonzero, then flips the sign with even odds; the result is within ±1 to
     * ±(bound-1), and a bound of 1 or less gives ±1.
     */
    public static int nonZeroRandom(int bound) {
        if (bound <= 1) {
            bound = 2;
        }
        int value = 0;
        while (value == 0) {
            value = random.nextInt(bound);
            if (MathUtil.nextInt(2) != 0) continue;
            value = -value;
        }
        return value;
    }

    /**
     * Picks from min up to but excluding max, then negates with even odds; if max is not above
     * min, the result is ±min.
     */
    public static int randomSigned(int min, int max) {
        if (max <= min) {
            max = min + 1;
        }
        int value = min + random.nextInt(max - min);
        if (MathUtil.nextInt(2) == 0) {
            value = -value;
        }
        return value;
    }

    public static int randomRange(int min, int max) {
        if (max <= min) {
            max = min + 1;
        }
        return min + random.nextInt(max - min);
    }

    /**
     * Newton steps (r + value/r)/2, split as r/2 + value/(2r), stop when two guesses differ by at
     * most 1. Example for 100: 50, 26, 14, 10, 10, returns 10.
     */
    public static int sqrt(int value) {
        if (value <= 0) {
            return 0;
        }
        if (value == 1) {
            return 1;
        }
        int result = (value + 1) / 2;
        int prev;
        do {
            prev = result;
            result = result / 2 + value / (result << 1);
        } while (MathUtil.abs(prev - result) > 1);
        return result;
    }

    public static int manhattanDistance(int x1, int y1, int x2, int y2) {
        return MathUtil.abs(x1 - x2) + MathUtil.abs(y1 - y2);
    }

    /**
     * Holds entries for 0 to 90 degrees, index 0 left at zero; random is created here, so nextInt
     * needs this to run first.
     */
    public static void initTables() {
        short[] arrs = new short[91];
        arrs[1] = 18;
        arrs[2] = 36;
        arrs[3] = 54;
        arrs[4] = 71;
        arrs[5] = 89;
        arrs[6] = 107;
        arrs[7] = 125;
        arrs[8] = 143;
        arrs[9] = 160;
        arrs[10] = 178;
        arrs[11] = 195;
        arrs[12] = 213;
        arrs[13] = 230;
        arrs[14] = 248;
        arrs[15] = 265;
        arrs[16] = 282;
        arrs[17] = 299;
        arrs[18] = 316;
        arrs[19] = 333;
        arrs[20] = 350;
        arrs[21] = 367;
        arrs[22] = 384;
        arrs[23] = 400;
        arrs[24] = 416;
        arrs[25] = 433;
        arrs[26] = 449;
        arrs[27] = 465;
        arrs[28] = 481;
        arrs[29] = 496;
        arrs[30] = 512;
        arrs[31] = 527;
        arrs[32] = 543;
        arrs[33] = 558;
        arrs[34] = 573;
        arrs[35] = 587;
        arrs[36] = 602;
        arrs[37] = 616;
        arrs[38] = 630;
        arrs[39] = 644;
        arrs[40] = 658;
        arrs[41] = 672;
        arrs[42] = 685;
        arrs[43] = 698;
        arrs[44] = 711;
        arrs[45] = 724;
        arrs[46] = 737;
        arrs[47] = 749;
        arrs[48] = 761;
        arrs[49] = 773;
        arrs[50] = 784;
        arrs[51] = 796;
        arrs[52] = 807;
        arrs[53] = 818;
        arrs[54] = 828;
        arrs[55] = 839;
        arrs[56] = 849;
        arrs[57] = 859;
        arrs[58] = 868;
        arrs[59] = 878;
        arrs[60] = 887;
        arrs[61] = 896;
        arrs[62] = 904;
        arrs[63] = 912;
        arrs[64] = 920;
        arrs[65] = 928;
        arrs[66] = 935;
        arrs[67] = 943;
        arrs[68] = 949;
        arrs[69] = 956;
        arrs[70] = 962;
        arrs[71] = 968;
        arrs[72] = 974;
        arrs[73] = 979;
        arrs[74] = 984;
        arrs[75] = 989;
        arrs[76] = 994;
        arrs[77] = 998;
        arrs[78] = 1002;
        arrs[79] = 1005;
        arrs[80] = 1008;
        arrs[81] = 1011;
        arrs[82] = 1014;
        arrs[83] = 1016;
        arrs[84] = 1018;
        arrs[85] = 1020;
        arrs[86] = 1022;
        arrs[87] = 1023;
        arrs[88] = 1023;
        arrs[89] = 1024;
        arrs[90] = 1024;
        sinTable = arrs;
        new Hashtable();
        random = new Random();
    }

    public static void cinitclone() {
        ClassInit.mark(65);
        initTables();
    }

    public static void initCosAndTan() {
        // Needs sinTable filled; cos(i) is sin(90-i), and tan is sin scaled by 1024 over cos, e.g.
        // tanTable[45] = 1024.
        cosTable = new short[91];
        tanTable = new int[91];
        int i = 0;
        while (i <= 90) {
            MathUtil.cosTable[i] = MathUtil.sinTable[90 - i];
            if (MathUtil.cosTable[i] == 0) {
                // At 90 degrees cos is zero, so a large sentinel stands in and the atan2 scan ends
                // there at the latest.
                tanTable[i] = 1000000000;
            } else {
                MathUtil.tanTable[i] = (MathUtil.sinTable[i] << 10) / MathUtil.cosTable[i];
            }
            ++i;
        }
    }

    /**
     * Swaps positions a and b only when their ranks differ, so equal ranks are never exchanged.
     */
    private static void swapEntries(ObjectList list, int a, int b) {
        Object temp = list.get(b);
        if (((SocialEntry)list.get(b)).rank != ((SocialEntry)list.get(a)).rank) {
            list.set(list.get(a), b);
            list.set(temp, a);
        }
    }

    public static void sortActors(ObjectList actors) {
        // Sorts by ascending anchorY in place; an empty or one-item list returns at once.
        MathUtil.quickSortActors(actors, 0, actors.size() - 1);
    }

    /**
     * Uses the anchorY of the last item in the range as the pivot, then sorts each side of the
     * returned split point; exceptions are printed and that range is left as it is.
     */
    private static void quickSortActors(ObjectList actors, int low, int high) {
        if (high - low <= 0) {
            return;
        }
        try {
            int pivot = ((Actor)actors.get(high)).anchorY;
            int j = MathUtil.partitionActors(actors, low, high, pivot);
            MathUtil.quickSortActors(actors, low, j - 1);
            MathUtil.quickSortActors(actors, j + 1, high);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int partitionActors(ObjectList actors, int low, int high, int pivot) {
        // The left scan passes items below the pivot and always stops at high at the latest, since
        // that item equals the pivot. The right scan moves down to an item at or below the pivot.
        // Uncrossed pairs are swapped; finally the pivot moves to low, which is returned.
        --low;
        int right = high;
        try {
            scan: while (true) {
                ++low;
                if (((Actor)actors.get(low)).anchorY < pivot) continue;
                while (right > 0) {
                    if (((Actor)actors.get(--right)).anchorY <= pivot) break;
                }
                if (low >= right) break scan;
                MathUtil.swapActors(actors, low, right);
            }
            MathUtil.swapActors(actors, low, high);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return low;
    }

    /**
     * Swaps only when anchorY values differ, so ties stay in place.
     */
    private static void swapActors(ObjectList actors, int a, int b) {
        Object temp = actors.get(b);
        if (((Actor)actors.get(b)).anchorY != ((Actor)actors.get(a)).anchorY) {
            actors.set(actors.get(a), b);
            actors.set(temp, a);
        }
    }

    /**
     * Write failures are swallowed, so callers get no signal; readBytes passes through whatever
     * TextUtil returns.
     */
    public static void writeBytes(String filename, byte[] data) {
        try {
            TextUtil.writeBytes(filename, data);
        }
        catch (Exception e) {
        }
    }

    public static byte[] readBytes(String filename) {
        return TextUtil.readBytes(filename);
    }

    public static void sortEntries(ObjectList entries) {
        // Same quicksort as sortActors, ordering SocialEntry items by ascending rank.
        MathUtil.quickSortEntries(entries, 0, entries.size() - 1);
    }

    private static void quickSortEntries(ObjectList entries, int low, int high) {
        if (high - low <= 0) {
            return;
        }
        try {
            int pivot = ((SocialEntry)entries.get(high)).rank;
            int j = MathUtil.partitionEntries(entries, low, high, pivot);
            MathUtil.quickSortEntries(entries, low, j - 1);
            MathUtil.quickSortEntries(entries, j + 1, high);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int partitionEntries(ObjectList entries, int low, int high, int pivot) {
        --low;
        int right = high;
        try {
            scan: while (true) {
                ++low;
                if (((SocialEntry)entries.get(low)).rank < pivot) continue;
                while (right > 0) {
                    if (((SocialEntry)entries.get(--right)).rank <= pivot) break;
                }
                if (low >= right) break scan;
                MathUtil.swapEntries(entries, low, right);
            }
            MathUtil.swapEntries(entries, low, high);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return low;
    }

    public static boolean isSubImage(String imageName) {
        // Names shorter than nine characters return false without reaching substring.
        if (imageName.length() >= 9 && imageName.substring(0, 9).compareTo("SUB_image") == 0) {
            return true;
        }
        return false;
    }

    public static String formatTime(int minutes) {
        // Picks the largest unit with integer division: 1500 gives 1 day, 90 gives 1 hour, and
        // exactly 60 stays 60 minutes because hours need more than 60.
        if (minutes >= 1440) {
            return new StringBuffer(String.valueOf(minutes / 1440)).append(" ").append(GameText.dayUnit).toString();
        }
        if (minutes > 60) {
            return new StringBuffer(String.valueOf(minutes / 60)).append(" ").append(GameText.hourUnit).toString();
        }
        return new StringBuffer(String.valueOf(minutes)).append(" ").append(GameText.minuteUnit).toString();
    }

    /**
     * floatX and floatY serve as a box corner and floatTime and floatSpeed as its width and
     * height. It returns true when one box's x lies within the other's horizontal span and one
     * box's y within the other's vertical span; checks against b's vertical span are strict, those
     * against a's inclusive.
     */
    public static boolean heroOverlap(Hero a, Hero b) {
        int x1 = a.floatX;
        int y1 = a.floatY;
        int w1 = a.floatTime;
        int h1 = a.floatSpeed;
        int x2 = b.floatX;
        int y2 = b.floatY;
        int w2 = b.floatTime;
        int h2 = b.floatSpeed;
        return x1 >= x2 && x1 <= x2 + w2 && y1 > y2 && y1 < y2 + h2 || x2 >= x1 && x2 <= x1 + w1 && y2 >= y1 && y2 <= y1 + h1 || x1 >= x2 && x1 <= x2 + w2 && y2 >= y1 && y2 <= y1 + h1 || x2 >= x1 && x2 <= x1 + w1 && y1 > y2 && y1 < y2 + h2;
    }

    public static void clears() {
        // After this, sin, cos, atan2 and nextInt with a bound above 1 fail until the tables and
        // generator are built again.
        sinTable = null;
        cosTable = null;
        tanTable = null;
        random = null;
    }

    static {
        Static.regClass(26);
        // Builds sinTable and random when the class loads; cos and atan2 still need initCosAndTan.
        cinitclone();
    }
}
