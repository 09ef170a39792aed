/*
 * Integer math helpers: lookup-table trigonometry in whole degrees scaled by 1024, random numbers
 * from one shared Random, an integer square root, in-place quicksorts of ObjectLists by an int
 * key, and small text and rectangle tests. The tables and the Random are static state. initTables,
 * reached from the static block, fills the sine table and the Random. cos and atan2Degrees also
 * need initTanTable to run after it, because both derived tables are read from the sine table.
 * clearStatics drops all four.
 */
package game21;

import java.util.Hashtable;
import java.util.Random;

public final class MathUtil {
    // sine of whole degrees 0..90, scaled by 1024
    public static void initTables() {
        short[] table = new short[ 91];
        table[ 0] = 0;
        table[ 1] = 18;
        table[ 2] = 36;
        table[ 3] = 54;
        table[ 4] = 71;
        table[ 5] = 89;
        table[ 6] = 107;
        table[ 7] = 125;
        table[ 8] = 143;
        table[ 9] = 160;
        table[ 10] = 178;
        table[ 11] = 195;
        table[ 12] = 213;
        table[ 13] = 230;
        table[ 14] = 248;
        table[ 15] = 265;
        table[ 16] = 282;
        table[ 17] = 299;
        table[ 18] = 316;
        table[ 19] = 333;
        table[ 20] = 350;
        table[ 21] = 367;
        table[ 22] = 384;
        table[ 23] = 400;
        table[ 24] = 416;
        table[ 25] = 433;
        table[ 26] = 449;
        table[ 27] = 465;
        table[ 28] = 481;
        table[ 29] = 496;
        table[ 30] = 512;
        table[ 31] = 527;
        table[ 32] = 543;
        table[ 33] = 558;
        table[ 34] = 573;
        table[ 35] = 587;
        table[ 36] = 602;
        table[ 37] = 616;
        table[ 38] = 630;
        table[ 39] = 644;
        table[ 40] = 658;
        table[ 41] = 672;
        table[ 42] = 685;
        table[ 43] = 698;
        table[ 44] = 711;
        table[ 45] = 724;
        table[ 46] = 737;
        table[ 47] = 749;
        table[ 48] = 761;
        table[ 49] = 773;
        table[ 50] = 784;
        table[ 51] = 796;
        table[ 52] = 807;
        table[ 53] = 818;
        table[ 54] = 828;
        table[ 55] = 839;
        table[ 56] = 849;
        table[ 57] = 859;
        table[ 58] = 868;
        table[ 59] = 878;
        table[ 60] = 887;
        table[ 61] = 896;
        table[ 62] = 904;
        table[ 63] = 912;
        table[ 64] = 920;
        table[ 65] = 928;
        table[ 66] = 935;
        table[ 67] = 943;
        table[ 68] = 949;
        table[ 69] = 956;
        table[ 70] = 962;
        table[ 71] = 968;
        table[ 72] = 974;
        table[ 73] = 979;
        table[ 74] = 984;
        table[ 75] = 989;
        table[ 76] = 994;
        table[ 77] = 998;
        table[ 78] = 1002;
        table[ 79] = 1005;
        table[ 80] = 1008;
        table[ 81] = 1011;
        table[ 82] = 1014;
        table[ 83] = 1016;
        table[ 84] = 1018;
        table[ 85] = 1020;
        table[ 86] = 1022;
        table[ 87] = 1023;
        table[ 88] = 1023;
        table[ 89] = 1024;
        table[ 90] = 1024;
        sinTable = table;

        new Hashtable();
        random = new Random();
    }

    // cosine table and tangent table scaled by 1024
    public static void initTanTable() {
        // Cosine is the sine table read backwards, cos[i] = sin[90 - i], and tangent is sin
        // shifted up 10 bits divided by cos, e.g. tan[45] = (724 << 10) / 724 = 1024. At 90
        // degrees the cosine entry is 0, so 1000000000 is stored instead of dividing; it exceeds
        // every other entry and ends atan2Degrees's search at 90 for steep ratios.
        cosTable = new short[ 91];
        tanTable = new int[ 91];
        for( int index= 0; index <= 90; index++) {
            cosTable[ index] = sinTable[ 90 - index];
            if( cosTable[ index] == 0) {
                tanTable[ index] = 1000000000;
            } else {
                tanTable[ index] = ( sinTable[ index] << 10) / cosTable[ index];
            }
        }
    }

    /**
     * Folds the angle into one quadrant: 0..89 read directly, 90..179 mirror as 180 - a, 180..269
     * negate a - 180, and the rest negate 360 - a. Example: sin(200) = -sinTable[20] = -350, and
     * sin(-30) normalises to 330, giving -sinTable[30] = -512. A normalised 360 reaches the last
     * branch and reads sinTable[0].
     */
    public static int sin( int degrees) {
        int normalized;
        if(( normalized = normalizeAngle( degrees)) >= 0
                && normalized < 90) {
            return sinTable[ normalized];
        }
        if( normalized >= 90 && normalized < 180) {
            return sinTable[ 180 - normalized];
        }
        if( normalized >= 180 && normalized < 270) {
            return -sinTable[ normalized - 180];
        }
        return -sinTable[ 360 - normalized];
    }

    /**
     * Same folding with cosine signs, which are negative in the second and third quadrants.
     * Example: cos(120) = -cosTable[60] = -sinTable[30] = -512.
     */
    public static int cos( int degrees) {
        int angle;
        if(( angle = normalizeAngle( degrees)) >= 0 && angle < 90) {
            return cosTable[ angle];
        }
        if( angle >= 90 && angle < 180) {
            return -cosTable[ 180 - angle];
        }
        if( angle >= 180 && angle < 270) {
            return -cosTable[ angle - 180];
        }
        return cosTable[ 360 - angle];
    }

    /**
     * Angle of the vector (x, y) in 0..359. The ratio |y/x| scaled by 1024 is matched to the first
     * tanTable entry reaching it and then mirrored into the right quadrant: (100, 100) gives ratio
     * 1024, first reached at tan[45], so 45; (-100, 100) gives 135; (-100, -100) gives 225. With x
     * = 0 the result is 90 for positive y and 270 otherwise, the zero vector included.
     */
    public static int atan2Degrees( int x, int y) {
        int angle;
        int result;
        if( x != 0) {
            int ratio= abs(( y << 10) / x);
            int index= 0;
            // first degree whose tangent reaches the ratio
            for( int index2= 0; index2 <= 90; index2++) {
                if( tanTable[ index2] >= ratio) {
                    index= index2;
                    break;
                }
            }
            angle = index;
            if( y >= 0 && x < 0) {
                angle = 180 - angle;
            }
            if( y < 0 && x < 0) {
                angle += 180;
            }
            if( y < 0 && x >= 0) {
                result = 360 - angle;
                angle = result;
            }
        } else {
            angle = 270;
            if( y > 0) {
                return 90;
            }
        }
        return angle ;
    }

    /**
     * Brings an angle into 0..359, except that negative multiples of 360 come back as 360: -30
     * gives 330, -360 gives 360 + 0 = 360, and 725 gives 5.
     */
    public static int normalizeAngle( int degrees) {
        if( degrees >= 360) {
            degrees %= 360;
        }
        if( degrees < 0) {
            degrees = 360 + degrees % 360;
        }
        return degrees;
    }

    public static int abs( int value) {
        if( value < 0) {
            return -value;
        }
        return value;
    }

    /**
     * Uniform value in 0..max-1; a max of 1 or less yields 0 without drawing from the Random.
     */
    public static int randomInt( int max) {
        if( max <= 1) {
            return 0;
        }
        return random.nextInt( max);
    }

    /**
     * For max of 2 or more, returns a value in 1..max-1 with a random sign; a zero draw is
     * discarded and drawn again.
     */
    public static int randomNonZero( int max) {
        int result= 0;
        if( max <= 1) {
            max = 1;
        }
        while( result == 0) {
            result = random.nextInt( max);
            if( randomInt( 2) == 0) {
                result = -result;
            }
        }
        return result;
    }

    /**
     * Draws a magnitude in min..max-1 and negates it half the time, so (3, 6) yields one of ±3, ±4
     * or ±5. When max does not exceed min, the range shrinks to min alone.
     */
    public static int randomSigned( int min, int max) {
        if( max <= min) {
            max = min + 1;
        }
        int value= min + random.nextInt( max - min);
        if( randomInt( 2) != 0) {
            return value;
        } else return -value;
    }

    /**
     * Uniform value in min..max-1; an empty or inverted range returns min.
     */
    public static int randomRange( int min, int max) {
        if( max <= min) {
            max = min + 1;
        }
        return min + random.nextInt( max - min);
    }

    // integer square root by Newton iteration
    public static int sqrt( int value) {
        if( value <= 0) {
            return 0;
        }
        if( value == 1) {
            return 1;
        }
        // Each step averages the guess with value / guess. Iteration stops once successive guesses
        // differ by at most 1, so the result can be one away from the floor of the root. For 100
        // the guesses run 50, 26, 14, 10, 10, and 10 is returned.
        int guess= ( value + 1) / 2;
        int previous;
        do {
            previous = guess;
            guess = guess / 2 + value / ( guess << 1);
        } while( abs( previous - guess) > 1);
        return guess;
    }

    public static int manhattanDistance( int x1, int y1, int x2,
            int y2) {
        return abs( x1 - x2) + abs( y1 - y2);
    }

    /**
     * A failed write is discarded here, so the caller gets no sign that the save did not happen.
     */
    public static void saveFile( String path, byte[] data) {
        try {
            Browser.writeBytes( path, data);
        } catch( Exception exception ) {
        }
    }

    public static byte[] loadFile( String path) {
        return Browser.readBytes( path);
    }

    /**
     * Sorts in place by ascending SocialEntry.cost, and every element must be a SocialEntry. An
     * empty or one-element list returns at once.
     */
    public static void sortByCost( ObjectList list) {
        quickSortByCost( list, 0, list.size() - 1);
    }

    /**
     * Uses the last element's cost as the pivot, then recurses on both sides of the pivot's final
     * slot. An exception is printed, and the range where it happened is left partly sorted.
     */
    private static void quickSortByCost( ObjectList list, int start, int end
            ) {
        if( end - start <= 0) {
            return;
        }
        try {
            int partition= partitionByCost( list, start, end,
                    (( SocialEntry) list.get( end)).cost);
            quickSortByCost( list, start, partition - 1);
            quickSortByCost( list, partition + 1, end);
        } catch( Exception exception ) {
            exception.printStackTrace();
        }
    }

    /**
     * left walks up to the first cost at or above the pivot, at worst the pivot itself at right;
     * rightIndex walks down to a cost at or below it. Pairs are swapped until the indexes cross,
     * and then the pivot moves to left, which is returned. Costs [3, 1, 2] become [1, 3, 2] and
     * then [1, 2, 3], and 1 is returned.
     */
    private static int partitionByCost( ObjectList list, int left, int right
            , int pivot) {
        left--;
        int rightIndex= right;
        try {
            while( true) {
                left++;
                if((( SocialEntry) list.get( left)).cost >= pivot) {
                    while( rightIndex > 0) {
                        rightIndex--;
                        if((( SocialEntry) list.get( rightIndex)).cost <= pivot) {
                            break;
                        }
                    }
                    if( left >= rightIndex) {
                        swapByCost( list, left, right);
                        return left;
                    }
                    swapByCost( list, left, rightIndex);
                }
            }
        } catch( Exception exception ) {
            exception.printStackTrace();
        }
        return left;
    }

    /**
     * Only swaps when the two costs differ, since equal costs are already in order for this sort.
     */
    private static void swapByCost( ObjectList list, int left, int right
            ) {
        Object temp= list.get( right);
        if((( SocialEntry) list.get( right)).cost != (( SocialEntry)  list.get( left)).cost) {
            list.set( list.get( left), right);
            list.set( temp, left);
        }
    }

    /**
     * Same quicksort as sortByCost, ordering MapObject elements by ascending sortY.
     */
    public static void sortBySortY( ObjectList list) {
        quickSortBySortY( list, 0, list.size() - 1);
    }

    private static void quickSortBySortY( ObjectList list, int start, int end
            ) {
        if( end - start <= 0) {
            return;
        }
        try {
            int left= partitionBySortY( list, start, end,
                    ((  MapObject) list.get( end)).sortY);
            quickSortBySortY( list, start, left - 1);
            quickSortBySortY( list, left + 1, end);
        } catch( Exception exception ) {
            exception.printStackTrace();
        }
    }

    private static int partitionBySortY( ObjectList list, int left
            , int right, int pivot) {
        left--;
        int range= right;
        try {
            while( true) {
                left++;
                if((( MapObject) list.get( left)).sortY >= pivot) {
                    while( range > 0) {
                        range--;
                        if((( MapObject) list.get( range)).sortY <= pivot) {
                            break;
                        }
                    }
                    if( left >= range) {
                        swapBySortY( list, left, right);
                        return left;
                    }
                    swapBySortY( list, left, range);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return left;
    }

    private static void swapBySortY( ObjectList list, int i,
            int j ) {
        Object obj= list.get( j);
        if((( MapObject) list.get( j)).sortY != (( MapObject)
                list.get( i)).sortY) {
            list.set( list.get( i), j);
            list.set( obj, i);
        }
    }

    /**
     * Names shorter than nine characters are rejected before substring could throw.
     */
    public static boolean isSubImage( String name) {
        if( name.length() >= 9
                && name.substring( 0, 9).compareTo( "SUB_image") == 0) {
            return true;
        }
        return false;
    }

    /**
     * Picks the largest whole unit: 1440 or more is shown in days (3000 gives 2), above 60 in
     * hours (90 gives 1), and 60 or less in minutes, so exactly 60 prints as 60 minutes.
     */
    public static String formatMinutes( int minutes) {
        if( minutes >= 1440) {
            return minutes / 1440 + " " + TextResources.DayUnit;
        }
        if( minutes > 60) {
            return minutes / 60 + " " + TextResources.HourUnit;
        }
        return minutes + " " + TextResources.MinuteUnit;
    }

    // checks whether the two rectangles (x, y, width, height) intersect
    public static boolean overlaps( Enemy first, Enemy second
            ) {
        // The four fields are read as x, y, width and height. The test is true when either box's
        // left edge lies in the other's horizontal span and either box's top edge lies in the
        // other's vertical span.
        int x1 = first.shakeX;
        int y1 = first.shakeY;
        int w1 = first.shakeTime;
        int h1 = first.shakeStep;
        int x2 = second.shakeX;
        int y2 = second.shakeY;
        int w2 = second.shakeTime;
        int h2 = second.shakeStep;
        if((x1 >= x2 && x1 <= x2 + w2 && y1 > y2 && y1 < y2 + h2)
                || (x2 >= x1 && x2 <= x1 + w1 && y2 >= y1 && y2 <= y1 + h1)
                || (x1 >= x2 && x1 <= x2 + w2 && y2 >= y1 && y2 <= y1 + h1)
                || (x2 >= x1 && x2 <= x1 + w1 && y1 > y2 && y1 < y2 + h2)) {
            return true;
        }
        return false;
    }

    public static void clearStatics() {
        sinTable = null;
        cosTable = null;
        tanTable = null;
        random = null;
    }

    private static short[] sinTable;

    private static short[] cosTable;

    private static int[] tanTable;

    private static Random random;


    public static void initStatics() {
        InitTracker.onClassInit( 65);
        initTables();
    }

    static {
        Static.regClass( 26);
        initStatics();
    }
}
