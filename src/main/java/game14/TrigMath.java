/*
 * Provides whole-degree integer trigonometry scaled by 1024, random number helpers, in-place
 * quicksorts over ObjectList and small formatting and overlap checks. Class loading runs
 * initTables, which fills only the sine table and the random generator. cos and atan2 also need
 * the tables from buildTangentTable, so that method must be called after initTables. clears drops
 * every table and the generator, so any later call that reads them throws until both setup methods
 * run again.
 */
package game14;

import java.util.Hashtable;
import java.util.Random;

public final class TrigMath {

    // Sine of 0..90 whole degrees, scaled by 1024.
    private static short sineTable[];
    /**
     * Cosine of 0 to 90 degrees, mirrored from the sine table.
     */
    private static short cosineTable[];
    /**
     * Tangent of 0 to 90 degrees scaled by 1024; at 90 the cosine is 0, so a large sentinel value
     * ends atan2's search there.
     */
    private static int tangentTable[];
    private static Random rng;

    public static void initTables() {
        sineTable = new short[] {
            0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 
            213, 230, 248, 265, 282, 299, 316, 333, 350, 367, 384, 400, 
            416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587, 
            602, 616, 630, 644, 658, 672, 685, 698, 711, 724, 737, 749, 
            761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 
            887, 896, 904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 
            974, 979, 984, 989, 994, 998, 1002, 1005, 1008, 1011, 1014, 1016, 
            1018, 1020, 1022, 1023, 1023, 1024, 1024
        };
        Hashtable hashtable = new Hashtable();
        rng = new Random();
    }

    public static void buildTangentTable() {
        cosineTable = new short[91];
        tangentTable = new int[91];
        for (int i = 0; i <= 90; i++) {
            cosineTable[i] = sineTable[90 - i];
            if (cosineTable[i] == 0) {
                tangentTable[i] = 0x3b9aca00;
            } else {
                // At 45 degrees both tables hold 724, so (724 << 10) / 724 gives 1024, a tangent
                // of 1.0.
                tangentTable[i] = (sineTable[i] << 10) / cosineTable[i];
            }
        }

    }

    /**
     * Folds the normalized angle into the first quadrant and sets the sign from the half-turn. For
     * 200 degrees the third branch returns -sineTable[20], which is -350.
     */
    public static int sin(int angle) {
        int normalized;
        if ((normalized = normalizeAngle(angle)) >= 0 && normalized < 90) {
            return sineTable[normalized];
        }
        if (normalized >= 90 && normalized < 180) {
            return sineTable[180 - normalized];
        }
        if (normalized >= 180 && normalized < 270) {
            return -sineTable[normalized - 180];
        } else {
            return -sineTable[360 - normalized];
        }
    }

    /**
     * Mirrors sin, with negative results in the second and third quadrants. For 120 degrees it
     * returns -cosineTable[60], which is -sineTable[30], or -512.
     */
    public static int cos(int angle) {
        int normalized;
        if ((normalized = normalizeAngle(angle)) >= 0 && normalized < 90) {
            return cosineTable[normalized];
        }
        if (normalized >= 90 && normalized < 180) {
            return -cosineTable[180 - normalized];
        }
        if (normalized >= 180 && normalized < 270) {
            return -cosineTable[normalized - 180];
        } else {
            return cosineTable[360 - normalized];
        }
    }

    /**
     * Takes x before y. It searches linearly for the first tangent entry that reaches |y * 1024 /
     * x| and then moves the angle into the right quadrant. For x = 10 and y = 10 the ratio is
     * 1024, which gives 45; x = -10 and y = 10 gives 135. When x is 0 the result is 90 for
     * positive y and 270 otherwise, including y = 0. A ratio above the sentinel gives 0.
     */
    public static int atan2(int x, int y) {
        int angle;
        if (x != 0) {
            int ratio = absValue((y << 10) / x);
            int k = 0;
            do {
                if (k > 90) {
                    angle = 0;
                    break;
                }
                if (tangentTable[k] >= ratio) {
                    angle = k;
                    break;
                }
                k++;
            } while (true);
            if (y >= 0 && x < 0) {
                angle = 180 - angle;
            }
            if (y < 0 && x < 0) {
                angle += 180;
            }
            if (y < 0 && x >= 0) {
                angle = 360 - angle;
            }
        } else if (y > 0) {
            angle = 90;
        } else {
            angle = 270;
        }
        return angle;
    }

    /**
     * Brings angles into 0 to 360; -30 becomes 330 and 725 becomes 5.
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

    public static int absValue(int v) {
        if (v < 0) {
            return -v;
        } else {
            return v;
        }
    }

    /**
     * Returns 0 without touching the generator when n is 1 or less, and otherwise returns 0 to
     * n-1; called with 2 it serves as a coin flip.
     */
    public static int randomBelow(int n) {
        if (n <= 1) {
            return 0;
        } else {
            return rng.nextInt(n);
        }
    }

    /**
     * Draws a magnitude from 1 to n-1 with a random sign, retrying whenever the draw is zero; n =
     * 2 yields 1 or -1.
     */
    public static int randomNonZero(int n) {
        if (n <= 1) {
            n = 1;
        }
        int value;
        for (value = 0; value == 0;) {
            value = rng.nextInt(n);
            if (randomBelow(2) == 0) {
                value = -value;
            }
        }

        return value;
    }

    /**
     * Draws a magnitude from min up to but excluding max, then negates it half the time. (3, 6)
     * gives 3 to 5 or -5 to -3; when max is not above min the magnitude is always min.
     */
    public static int randomSigned(int min, int max) {
        if (max <= min) {
            max = min + 1;
        }
        int value = min + rng.nextInt(max - min);
        if (randomBelow(2) == 0) {
            value = -value;
        }
        return value;
    }

    /**
     * Returns a value from min up to but excluding max; when max is not above min the result is
     * always min.
     */
    public static int randomRange(int min, int max) {
        if (max <= min) {
            max = min + 1;
        }
        return min + rng.nextInt(max - min);
    }

    /**
     * Uses Newton's step, roughly (x + n/x) / 2, starting from about n/2 and stopping once the
     * change is at most 1. For n = 100 the guesses run 50, 26, 14, 10, 10, which returns 10.
     */
    public static int isqrt(int n) {
        if (n <= 0) {
            return 0;
        }
        if (n == 1) {
            return 1;
        }
        int x = (n + 1) / 2;
        int prev;
        do {
            prev = x;
            x = x / 2 + n / (x << 1);
        } while (absValue(prev - x) > 1);
        return x;
    }

    public static int manhattanDistance(int x1, int y1, int x2, int y2) {
        return absValue(x1 - x2) + absValue(y1 - y2);
    }

    /**
     * Sorts ChatMessage entries in place by ascending groupId, using the last element of each
     * range as the pivot. An empty or single-item list returns at once. An exception is printed
     * and leaves that range partly sorted.
     */
    public static void sortByKey(ObjectList list) {
        quickSortKey(list, 0, list.size() - 1);
    }

    private static void quickSortKey(ObjectList list, int lo, int hi) {
        if (hi - lo <= 0) {
            return;
        }
        int pivotIndex;
        try {
            pivotIndex = partitionKey(list, lo, hi, ((ChatMessage) list.get(hi)).groupId);
            quickSortKey(list, lo, pivotIndex - 1);
            quickSortKey(list, pivotIndex + 1, hi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * i moves right past keys below the pivot and j moves left past keys above it, never going
     * below index 0; out-of-place pairs are swapped. Once the two cross, the pivot moves to i. For
     * keys [3,1,2], 3 and 1 are swapped, then 3 and the pivot 2, giving [1,2,3] with the pivot at
     * index 1.
     */
    private static int partitionKey(ObjectList list, int lo, int hi, int pivot) {
        int i = lo - 1;
        int j = hi;
        try {
            do {
                do {
                    i++;
                } while (((ChatMessage) list.get(i)).groupId < pivot);
                do {
                    if (j <= 0) {
                        break;
                    }
                    j--;
                } while (((ChatMessage) list.get(j)).groupId > pivot);
                if (i >= j) {
                    swapKey(list, i, hi);
                    return i;
                }
                swapKey(list, i, j);
            } while (true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Swaps only when the keys differ, because exchanging equal keys would not change the order;
     * set takes the value first and the index second.
     */
    private static void swapKey(ObjectList list, int lo, int hi) {
        Object tmp = list.get(hi);
        if (((ChatMessage) list.get(hi)).groupId != ((ChatMessage) list.get(lo)).groupId) {
            list.set(list.get(lo), hi);
            list.set(tmp, lo);
        }
    }

    /**
     * Sorts Character entries in place by ascending depth, in the same way as sortByKey.
     */
    public static void sortByDepth(ObjectList list) {
        quickSortDepth(list, 0, list.size() - 1);
    }

    private static void quickSortDepth(ObjectList list, int lo, int hi) {
        if (hi - lo <= 0) {
            return;
        }
        int pivotIndex;
        try {
            pivotIndex = partitionDepth(list, lo, hi, ((Character) list.get(hi)).depth);
            quickSortDepth(list, lo, pivotIndex - 1);
            quickSortDepth(list, pivotIndex + 1, hi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static int partitionDepth(ObjectList list, int lo, int hi, int pivot) {
        int i = lo - 1;
        int j = hi;
        try {
            do {
                do {
                    i++;
                } while (((Character) list.get(i)).depth < pivot);
                do {
                    if (j <= 0) {
                        break;
                    }
                    j--;
                } while (((Character) list.get(j)).depth > pivot);
                if (i >= j) {
                    swapDepth(list, i, hi);
                    return i;
                }
                swapDepth(list, i, j);
            } while (true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    private static void swapDepth(ObjectList list, int lo, int hi) {
        Object tmp = list.get(hi);
        if (((Character) list.get(hi)).depth != ((Character) list.get(lo)).depth) {
            list.set(list.get(lo), hi);
            list.set(tmp, lo);
        }
    }

    /**
     * Case-sensitive prefix test; strings shorter than nine characters are false.
     */
    public static boolean isSubImage(String s) {
        if (s.length() >= 9 && s.substring(0, 9).compareTo("SUB_image") == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Picks the largest whole unit: 3000 minutes gives 2 days and 150 gives 2 hours. Exactly 60
     * stays in minutes because the hour test is strictly greater.
     */
    public static String formatMinutes(int minutes) {
        if (minutes >= 1440) {
            return new StringBuffer(String.valueOf(minutes / 1440)).append(" ").append(TextResources.DayUnit).toString();
        }
        if (minutes > 60) {
            return new StringBuffer(String.valueOf(minutes / 60)).append(" ").append(TextResources.HourUnit).toString();
        } else {
            return new StringBuffer(String.valueOf(minutes)).append(" ").append(TextResources.MinuteUnit).toString();
        }
    }

    /**
     * Treats popupX and popupY as the corner and popupTime and popupSpeed as the width and height.
     * Reports overlap when one rectangle's start x falls within the other's x span and one start y
     * falls within the other's y span. A wide flat bar crossing a tall thin one counts, as does
     * (0,0,10,10) against (5,5,10,10).
     */
    public static boolean rectsOverlap(Unit a, Unit b) {
        int ax = a.popupX;
        int ay = a.popupY;
        int aw = a.popupTime;
        int ah = a.popupSpeed;
        int bx = b.popupX;
        int by = b.popupY;
        int bw = b.popupTime;
        int bh = b.popupSpeed;
        if ((ax >= bx && ax <= bx + bw && ay > by && ay < by + bh) || (bx >= ax && bx <= ax + aw && by >= ay && by <= ay + ah) || (ax >= bx && ax <= bx + bw && by >= ay && by <= ay + ah) || (bx >= ax && bx <= ax + aw && ay > by && ay < by + bh)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any write failure is swallowed, so the caller cannot tell whether the bytes were saved.
     */
    public static void saveBytes(String s, byte[] bs) {
        try {
            TextUtil.writeBytes(s, bs);
        } catch (Exception e) {
            return;
        }
    }

    public static byte[] loadBytes(String s) {
        return TextUtil.readBytes(s);
    }

    /**
     * Drops every table and the generator; any later trig or random call that reads them throws
     * until setup runs again.
     */
    public static void clears() {
        sineTable = null;
        cosineTable = null;
        tangentTable = null;
        rng = null;
    }

    static {
        Static.regClass(26);
        cinitclone();
    }

    /**
     * Runs from the static block, so loading the class fills only the sine table and the
     * generator.
     */
    public static void cinitclone() {
        InitRegistry.mark(65);
        initTables();
    }
}
