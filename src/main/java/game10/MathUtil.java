/*
 * Integer-only helpers: degree-based sine, cosine and arctangent read from tables scaled by 1024,
 * random numbers, an integer square root, ascending in-place quicksorts of an ObjectList, and
 * small formatting and overlap tests. The static initialiser builds only the sine table and the
 * Random. initTangentTable must therefore run before cos or atan2, because it derives both
 * cosTable and tangentTable from the sine table. All state is static and shared, and clearStatics
 * nulls it.
 */
package game10;

import java.util.Hashtable;
import java.util.Random;

public final class MathUtil {
    private static short[] sineTable;
    private static short[] cosTable;
    private static int[] tangentTable;
    private static Random random;

    static {
        Static.regClass(26);
        initStatics();
    }

    public static void initSineTable() {
        // sine of 0..90 degrees, scaled by 1024
        sineTable = new short[]{
                0, 18, 36, 54, 71, 89, 107, 125, 143, 160,
                178, 195, 213, 230, 248, 265, 282, 299, 316, 333,
                350, 367, 384, 400, 416, 433, 449, 465, 481, 496,
                512, 527, 543, 558, 573, 587, 602, 616, 630, 644,
                658, 672, 685, 698, 711, 724, 737, 749, 761, 773,
                784, 796, 807, 818, 828, 839, 849, 859, 868, 878,
                887, 896, 904, 912, 920, 928, 935, 943, 949, 956,
                962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005,
                1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024
        };
        new Hashtable();
        random = new Random();
    }

    public static void initStatics() {
        IntList.addValue(65);
        initSineTable();
    }

    /**
     * Needs the sine table first. cos of a is read as sin of 90-a, so cosTable[90] is 0 and
     * tangentTable[90] gets the 1000000000 sentinel instead of a division by zero.
     */
    public static void initTangentTable() {
        cosTable = new short[91];
        tangentTable = new int[91];

        for (int angle = 0; angle <= 90; ++angle) {
            cosTable[angle] = sineTable[90 - angle];
            if (cosTable[angle] == 0) {
                tangentTable[angle] = 1000000000;
            } else {
                tangentTable[angle] = (sineTable[angle] << 10) / cosTable[angle];
            }
        }

    }

    /**
     * Folds the normalised angle into 0..90 by quadrant and negates it over 180..359. sin(150)
     * reads sineTable[30] = 512, and sin(-30) normalises to 330 and returns -512.
     */
    public static int sin(int degrees) {
        int angle;
        if ((angle = normalizeAngle(degrees)) >= 0 && angle < 90) {
            return sineTable[angle];
        } else if (angle >= 90 && angle < 180) {
            return sineTable[180 - angle];
        } else {
            return angle >= 180 && angle < 270 ? -sineTable[angle - 180] : -sineTable[360 - angle];
        }
    }

    /**
     * Same folding as sin, over cosTable, with negative results in the second and third quadrants.
     * It throws while cosTable is null, that is, before initTangentTable has run.
     */
    public static int cos(int degrees) {
        int angle;
        if ((angle = normalizeAngle(degrees)) >= 0 && angle < 90) {
            return cosTable[angle];
        } else if (angle >= 90 && angle < 180) {
            return -cosTable[180 - angle];
        } else {
            return angle >= 180 && angle < 270 ? -cosTable[angle - 180] : cosTable[360 - angle];
        }
    }

    /**
     * Finds the first tangentTable entry at or above |dy*1024/dx|, which rounds the angle up, then
     * places it by quadrant. For (10,10) the ratio is 1024, first reached at 45, so 45 is
     * returned. (-10,10) gives 135, (-10,-10) gives 225 and (10,-10) gives 315. With dx 0, a dy of
     * 0 yields 270.
     */
    public static int atan2(int dx, int dy) {
        int angle;
        int result;
        if (dx != 0) {
            int ratio = abs((dy << 10) / dx);
            int index = 0;
            int found;

            // first table entry whose tangent reaches the ratio, 0 if none does
            while (true) {
                if (index > 90) {
                    found = 0;
                    break;
                }
                if (tangentTable[index] >= ratio) {
                    found = index;
                    break;
                }
                ++index;
            }

            angle = found;
            if (dy >= 0 && dx < 0) {
                angle = 180 - angle;
            }

            if (dy < 0 && dx < 0) {
                angle += 180;
            }

            if (dy >= 0 || dx < 0) {
                return angle;
            }

            result = 360 - angle;
        } else {
            result = dy > 0 ? 90 : 270;
        }

        angle = result;
        return angle;
    }

    /**
     * 370 gives 10 and -30 gives 330. A negative multiple of 360 gives 360, because the remainder
     * is 0; sin and cos then read index 0.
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
        return value < 0 ? -value : value;
    }

    /**
     * Returns 0 for a bound of 1 or less without drawing, since Random.nextInt rejects
     * non-positive bounds.
     */
    public static int randomBelow(int bound) {
        if (bound <= 1) {
            return 0;
        } else {
            int result = random.nextInt(bound);
            return result;
        }
    }

    /**
     * Redraws until non-zero. A bound of 1 or less becomes 2, so the result is then 1 or -1.
     */
    public static int randomNonZero(int bound) {
        if (bound <= 1) {
            bound = 2;
        }

        int result = 0;

        while (result == 0) {
            result = random.nextInt(bound);
            if (randomBelow(2) == 0) {
                result = -result;
            }
        }

        return result;
    }

    /**
     * If max is not above min it becomes min+1, so min=5, max=3 yields 5 or -5.
     */
    public static int randomRangeSigned(int min, int max) {
        if (max <= min) {
            max = min + 1;
        }

        int result = min + random.nextInt(max - min);
        if (randomBelow(2) == 0) {
            result = -result;
        }

        return result;
    }

    public static int randomRange(int min, int max) {
        if (max <= min) {
            max = min + 1;
        }

        int result = min + random.nextInt(max - min);
        return result;
    }

    /**
     * Newton iteration that stops once two estimates differ by at most 1, so the result can sit
     * one above the floor. 10 runs 5, 3, 3 and returns 3, while 8 runs 4, 3 and also returns 3.
     */
    public static int sqrt(int value) {
        if (value <= 0) {
            return 0;
        } else {
            int estimate = (value + 1) / 2;

            int previous;
            do {
                previous = estimate;
                estimate = (estimate + value / estimate) / 2;
            } while (abs(previous - estimate) > 1);

            return estimate;
        }
    }

    public static int manhattanDistance(int x1, int y1, int x2, int y2) {
        return abs(x1 - x2) + abs(y1 - y2);
    }

    public static void writeFile(String name, byte[] data) {
        try {
            ClientInfo.writeRecord(name, data);
        } catch (Exception e) {
        }

    }

    public static byte[] readFile(String name) {
        return ClientInfo.readRecord(name);
    }

    /**
     * An empty or one-element list returns at once. A non-SocialEntry element makes a cast throw;
     * the exception is printed and the list is left partly sorted.
     */
    public static void sortEntries(ObjectList list) {
        quickSortEntries(list, 0, list.size() - 1);
    }

    private static void quickSortEntries(ObjectList list, int low, int high) {
        if (high - low <= 0) {
            return;
        }

        try {
            int pivot = ((SocialEntry) list.get(high)).extra;
            int split = partitionEntries(list, low, high, pivot);
            quickSortEntries(list, low, split - 1);
            quickSortEntries(list, split + 1, high);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The last element is the pivot, so the left scan stops at index high at the latest. The right
     * > 0 test keeps the right scan from reading below index 0. When the scans cross, the pivot is
     * swapped into position left, which is returned as the split.
     */
    private static int partitionEntries(ObjectList list, int left, int high, int pivot) {
        --left;
        int right = high;

        try {
            do {
                while (((SocialEntry) list.get(++left)).extra < pivot) {
                }

                while (right > 0 && ((SocialEntry) list.get(--right)).extra > pivot) {
                }

                if (left >= right) {
                    swapEntries(list, left, high);
                    return left;
                }

                swapEntries(list, left, right);
            } while (true);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return left;
    }

    /**
     * Equal keys skip the swap, since their order does not affect the sort.
     */
    private static void swapEntries(ObjectList list, int first, int second) {
        Object saved = list.get(second);
        if (((SocialEntry) list.get(second)).extra != ((SocialEntry) list.get(first)).extra) {
            list.set(list.get(first), second);
            list.set(saved, first);
        }

    }

    public static void sortByDepth(ObjectList list) {
        quickSortDepth(list, 0, list.size() - 1);
    }

    private static void quickSortDepth(ObjectList list, int low, int high) {
        if (high - low <= 0) {
            return;
        }

        try {
            int pivot = ((Player3) list.get(high)).depth;
            int split = partitionDepth(list, low, high, pivot);
            quickSortDepth(list, low, split - 1);
            quickSortDepth(list, split + 1, high);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static int partitionDepth(ObjectList list, int left, int high, int pivot) {
        --left;
        int right = high;

        try {
            do {
                while (((Player3) list.get(++left)).depth < pivot) {
                }

                while (right > 0 && ((Player3) list.get(--right)).depth > pivot) {
                }

                if (left >= right) {
                    swapDepth(list, left, high);
                    return left;
                }

                swapDepth(list, left, right);
            } while (true);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return left;
    }

    private static void swapDepth(ObjectList list, int first, int second) {
        Object saved = list.get(second);
        if (((Player3) list.get(second)).depth != ((Player3) list.get(first)).depth) {
            list.set(list.get(first), second);
            list.set(saved, first);
        }

    }

    /**
     * Names shorter than nine characters give false before substring could fail.
     */
    public static boolean isSubImage(String name) {
        return name.length() >= 9 && name.substring(0, 9).compareTo("SUB_image") == 0;
    }

    /**
     * Picks the largest unit and truncates: 1500 gives 1 day and 125 gives 2 hours. Exactly 60
     * stays in minutes, because the hour test is strictly greater.
     */
    public static String formatMinutes(int minutes) {
        return minutes >= 1440 ? (new StringBuffer(String.valueOf(minutes / 1440))).append(" ").append(temp.dayLabel).toString() : (minutes > 60 ? (new StringBuffer(String.valueOf(minutes / 60))).append(" ").append(temp.hourLabel).toString() : (new StringBuffer(String.valueOf(minutes))).append(" ").append(temp.minuteLabel).toString());
    }

    /**
     * bubbleX and bubbleY act as each box's corner, with bubbleTimer as width and bubbleRadius as
     * height. The four clauses require that one x origin lie in the other box's x span and one y
     * origin in the other's y span. Only the checks of y1 against second use strict bounds.
     */
    public static boolean rectsIntersect(Player first, Player second) {
        int x1 = first.bubbleX;
        int y1 = first.bubbleY;
        int width1 = first.bubbleTimer;
        int height1 = first.bubbleRadius;
        int x2 = second.bubbleX;
        int y2 = second.bubbleY;
        int width2 = second.bubbleTimer;
        int height2 = second.bubbleRadius;
        return x1 >= x2 && x1 <= x2 + width2 && y1 > y2 && y1 < y2 + height2 || x2 >= x1 && x2 <= x1 + width1 && y2 >= y1 && y2 <= y1 + height1 || x1 >= x2 && x1 <= x2 + width2 && y2 >= y1 && y2 <= y1 + height1 || x2 >= x1 && x2 <= x1 + width1 && y1 > y2 && y1 < y2 + height2;
    }

    /**
     * After this, sin, cos, atan2 and any random helper that draws throw until the statics are
     * rebuilt.
     */
    public static void clearStatics() {
        sineTable = null;
        cosTable = null;
        tangentTable = null;
        random = null;
    }
}
