/*
 * Integer math, random and sorting helpers. Trigonometry works in whole degrees on values scaled
 * by 1024: class load runs initSineTable through cinitclone, initTangentTable derives cosine and
 * tangent tables from that, and sin, cos and atan2 fold any angle into the first quarter. The
 * random helpers share one Random created alongside the sine table. Two quicksorts reorder an
 * ObjectList in place, by ChatMessage.maxCount or by Character2.depth. clears drops every table
 * and the Random, so the init methods must run again before further use.
 */
package game26;

import java.util.Hashtable;
import java.util.Random;

public final class MathUtil {
   private static short[] sinTable;
   private static short[] cosTable;
   private static int[] tanTable;
   private static Random random;
   // Sine values for 0..90 degrees, scaled by 1024
   public static void initSineTable() {
      short[] table = new short[91];
      table[1] = 18;
      table[2] = 36;
      table[3] = 54;
      table[4] = 71;
      table[5] = 89;
      table[6] = 107;
      table[7] = 125;
      table[8] = 143;
      table[9] = 160;
      table[10] = 178;
      table[11] = 195;
      table[12] = 213;
      table[13] = 230;
      table[14] = 248;
      table[15] = 265;
      table[16] = 282;
      table[17] = 299;
      table[18] = 316;
      table[19] = 333;
      table[20] = 350;
      table[21] = 367;
      table[22] = 384;
      table[23] = '\u0190';
      table[24] = 416;
      table[25] = 433;
      table[26] = 449;
      table[27] = 465;
      table[28] = 481;
      table[29] = 496;
      table[30] = 512;
      table[31] = 527;
      table[32] = 543;
      table[33] = 558;
      table[34] = 573;
      table[35] = 587;
      table[36] = 602;
      table[37] = 616;
      table[38] = 630;
      table[39] = 644;
      table[40] = 658;
      table[41] = 672;
      table[42] = 685;
      table[43] = 698;
      table[44] = 711;
      table[45] = 724;
      table[46] = 737;
      table[47] = 749;
      table[48] = 761;
      table[49] = 773;
      table[50] = 784;
      table[51] = 796;
      table[52] = 807;
      table[53] = 818;
      table[54] = 828;
      table[55] = 839;
      table[56] = 849;
      table[57] = 859;
      table[58] = 868;
      table[59] = 878;
      table[60] = 887;
      table[61] = 896;
      table[62] = '\u0388';
      table[63] = 912;
      table[64] = 920;
      table[65] = 928;
      table[66] = 935;
      table[67] = 943;
      table[68] = 949;
      table[69] = 956;
      table[70] = 962;
      table[71] = 968;
      table[72] = 974;
      table[73] = 979;
      table[74] = 984;
      table[75] = 989;
      table[76] = 994;
      table[77] = 998;
      table[78] = 1002;
      table[79] = 1005;
      table[80] = 1008;
      table[81] = 1011;
      table[82] = 1014;
      table[83] = 1016;
      table[84] = 1018;
      table[85] = 1020;
      table[86] = 1022;
      table[87] = 1023;
      table[88] = 1023;
      table[89] = 1024;
      table[90] = 1024;
      // Index 0 keeps the array default of 0, the sine of 0 degrees.
      sinTable = table;
      new Hashtable();
      // This is the shared generator used by every random helper below.
      random = new Random();
   }

   public static void cinitclone() {
      Loader.addValue(65);
      initSineTable();
   }

   /**
    * Must run after initSineTable; cos and atan2 read the tables it fills.
    */
   public static void initTangentTable() {
      cosTable = new short[91];
      tanTable = new int[91];

      for(int angle = 0; angle <= 90; ++angle) {
         // The cosine of an angle equals the sine of its complement, so this reads the sine table
         // backwards.
         cosTable[angle] = sinTable[90 - angle];
         if(cosTable[angle] == 0) {
            // At 90 degrees cosTable is 0, so a large sentinel stands in for the infinite tangent
            // and ends atan2's search at 90 for big ratios.
            tanTable[angle] = 1000000000;
         } else {
            // Tangent scaled by 1024; e.g. at 45 degrees (724 << 10) / 724 = 1024.
            tanTable[angle] = (sinTable[angle] << 10) / cosTable[angle];
         }
      }

   }

   public static int sin(int degrees) {
      // Folds the angle into a quadrant and mirrors it onto the 0..90 table; e.g. sin(210) reads
      // sinTable[30] and negates it, giving -512.
      int angle = normalizeAngle(degrees);
      if(angle >= 0 && angle < 90) {
         return sinTable[angle];
      } else if(angle >= 90 && angle < 180) {
         return sinTable[180 - angle];
      } else {
         return angle >= 180 && angle < 270?-sinTable[angle - 180]:-sinTable[360 - angle];
      }
   }

   public static int cos(int degrees) {
      // Uses the same folding as sin with cosine signs; e.g. cos(120) = -cosTable[60] =
      // -sinTable[30] = -512.
      int angle = normalizeAngle(degrees);
      if(angle >= 0 && angle < 90) {
         return cosTable[angle];
      } else if(angle >= 90 && angle < 180) {
         return -cosTable[180 - angle];
      } else {
         return angle >= 180 && angle < 270?-cosTable[angle - 180]:cosTable[360 - angle];
      }
   }

   /**
    * Returns the direction of (dx, dy) in whole degrees, found by searching the tangent table.
    * When dx is 0 it returns 90 for positive dy and 270 otherwise, including when dy is 0.
    */
   public static int atan2(int dx, int dy) {
      if(dx != 0) {
         // Scaled tangent magnitude; the signs of dx and dy pick the quadrant below.
         int ratio = abs((dy << 10) / dx);

         // First angle whose tangent reaches the ratio; 0 if none does
         int angle;
         for(angle = 0; angle <= 90 && tanTable[angle] < ratio; ++angle) {
            ;
         }

         if(angle > 90) {
            angle = 0;
         }

         // Quadrant fix-up; e.g. with ratio 1024 the search gives 45, so (10,10) stays 45,
         // (-10,10) becomes 135, (-10,-10) becomes 225 and (10,-10) returns 360 - 45 = 315.
         if(dy >= 0 && dx < 0) {
            angle = 180 - angle;
         }

         if(dy < 0 && dx < 0) {
            angle += 180;
         }

         if(dy >= 0 || dx < 0) {
            return angle;
         } else {
            return 360 - angle;
         }
      } else {
         return dy > 0?90:270;
      }
   }

   /**
    * Values at or above the limit are reduced modulo 360, and negatives are shifted up; e.g. 725
    * becomes 5 and -30 becomes 330. A negative multiple of 360 comes out as 360, which sin and cos
    * handle in their last branch.
    */
   public static int normalizeAngle(int angle) {
      if(angle >= '\u0168') {
         angle %= 360;
      }

      if(angle < 0) {
         angle = 360 + angle % 360;
      }

      return angle;
   }

   public static int abs(int value) {
      return value < 0?-value:value;
   }

   /**
    * Returns 0 without touching the generator when bound is 1 or less; otherwise returns a value
    * in 0..bound-1.
    */
   public static int nextIntBelow(int bound) {
      if(bound <= 1) {
         return 0;
      } else {
         return random.nextInt(bound);
      }
   }

   /**
    * Draws from 0..bound-1 until the draw is non-zero, each draw getting a random sign; e.g. bound
    * 5 yields one of -4..-1 or 1..4.
    */
   public static int nonZeroRandom(int bound) {
      if(bound <= 1) {
         bound = 1;
      }

      int value = 0;

      while(value == 0) {
         value = random.nextInt(bound);
         if(nextIntBelow(2) == 0) {
            value = -value;
         }
      }

      return value;
   }

   /**
    * The magnitude is drawn from min..max-1 and then negated half the time. When max is not above
    * min it becomes min + 1, so the result is plus or minus min; e.g. (3, 3) gives 3 or -3.
    */
   public static int randomSignedRange(int min, int max) {
      if(max <= min) {
         max = min + 1;
      }

      min += random.nextInt(max - min);
      if(nextIntBelow(2) == 0) {
         min = -min;
      }

      return min;
   }

   /**
    * The result lies in min..max-1; a max not above min yields exactly min.
    */
   public static int randomRange(int min, int max) {
      if(max <= min) {
         max = min + 1;
      }

      return min + random.nextInt(max - min);
   }

   /**
    * Newton-style integer iteration from (value + 1) / 2, where each step computes estimate / 2 +
    * value / (2 * estimate). The loop ends once two successive estimates differ by at most one, so
    * the result is an integer approximation. Zero and negative inputs give 0.
    */
   public static int sqrt(int value) {
      if(value <= 0) {
         return 0;
      } else if(value == 1) {
         return 1;
      } else {
         int estimate = (value + 1) / 2;

         int previous;
         do {
            previous = estimate;
            estimate = estimate / 2 + value / (estimate << 1);
         } while(abs(previous - estimate) > 1);

         return estimate;
      }
   }

   public static int manhattanDistance(int x1, int y1, int x2, int y2) {
      return abs(x1 - x2) + abs(y1 - y2);
   }

   /**
    * Any failure from StringUtil.saveRecord is discarded, so callers get no sign that the save did
    * not happen.
    */
   public static void writeRecord(String name, byte[] data) {
      try {
         StringUtil.saveRecord(name, data);
      } catch (Exception e) {
         ;
      }

   }

   public static byte[] readRecord(String name) {
      return StringUtil.loadRecord(name);
   }

   /**
    * Sorts the whole list in place; an empty or single-item list gives high - low <= 0 and returns
    * at once.
    */
   public static void sortByPriority(ObjectList list) {
      sortPriorityRange(list, 0, list.size() - 1);
   }

   private static void sortPriorityRange(ObjectList list, int low, int high) {
      if(high - low <= 0) {
         return;
      }

      try {
         // The last element of the range is the pivot. Any exception, such as an element that is
         // not a ChatMessage, is printed and stops the sorting of this range.
         int pivot = ((ChatMessage)list.get(high)).maxCount;
         int split = partitionPriority(list, low, high, pivot);
         sortPriorityRange(list, low, split - 1);
         sortPriorityRange(list, split + 1, high);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * low walks right to the first element at or above the pivot, and right walks left to one at or
    * below it; the two are swapped while they have not crossed. Once they cross, the pivot at high
    * is swapped into low, and low is returned as the pivot's position, splitting the range for the
    * recursive calls.
    */
   private static int partitionPriority(ObjectList list, int low, int high, int pivot) {
      --low;
      int right = high;

      try {
         while(true) {
            ++low;
            if(((ChatMessage)list.get(low)).maxCount >= pivot) {
               while(right > 0) {
                  --right;
                  if(((ChatMessage)list.get(right)).maxCount <= pivot) {
                     break;
                  }
               }

               if(low >= right) {
                  swapPriority(list, low, high);
                  break;
               }

               swapPriority(list, low, right);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return low;
   }

   /**
    * Skips the exchange when both keys are equal, since it would not change the order by maxCount.
    */
   private static void swapPriority(ObjectList list, int first, int second) {
      Object saved = list.get(second);
      if(((ChatMessage)list.get(second)).maxCount != ((ChatMessage)list.get(first)).maxCount) {
         list.set(list.get(first), second);
         list.set(saved, first);
      }

   }

   /**
    * Same quicksort as sortByPriority, keyed on Character2.depth instead.
    */
   public static void sortByDepth(ObjectList list) {
      sortDepthRange(list, 0, list.size() - 1);
   }

   private static void sortDepthRange(ObjectList list, int low, int high) {
      if(high - low <= 0) {
         return;
      }

      try {
         int pivot = ((Character2)list.get(high)).depth;
         int split = partitionDepth(list, low, high, pivot);
         sortDepthRange(list, low, split - 1);
         sortDepthRange(list, split + 1, high);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private static int partitionDepth(ObjectList list, int low, int high, int pivot) {
      --low;
      int right = high;

      try {
         while(true) {
            ++low;
            if(((Character2)list.get(low)).depth >= pivot) {
               while(right > 0) {
                  --right;
                  if(((Character2)list.get(right)).depth <= pivot) {
                     break;
                  }
               }

               if(low >= right) {
                  swapDepth(list, low, high);
                  break;
               }

               swapDepth(list, low, right);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return low;
   }

   /**
    * Like swapPriority, this leaves items with equal depth where they are.
    */
   private static void swapDepth(ObjectList list, int first, int second) {
      Object saved = list.get(second);
      if(((Character2)list.get(second)).depth != ((Character2)list.get(first)).depth) {
         list.set(list.get(first), second);
         list.set(saved, first);
      }

   }

   /**
    * True only for names at least nine characters long that start with SUB_image; shorter names
    * return false instead of throwing.
    */
   public static boolean isSubImage(String name) {
      return name.length() >= 9 && name.substring(0, 9).compareTo("SUB_image") == 0;
   }

   /**
    * Picks the largest unit: 1440 or more minutes shows whole days, more than 60 shows whole
    * hours, and anything else shows minutes. E.g. 1500 gives 1 with Strings.dayLabel, 125 gives 2
    * with hourLabel, and exactly 60 stays 60 with minuteLabel.
    */
   public static String formatTime(int minutes) {
      return minutes >= 1440?new StringBuffer(String.valueOf(minutes / 1440)).append(" ").append(Strings.dayLabel).toString():(minutes > 60?new StringBuffer(String.valueOf(minutes / 60)).append(" ").append(Strings.hourLabel).toString():new StringBuffer(String.valueOf(minutes)).append(" ").append(Strings.minuteLabel).toString());
   }

   /**
    * Treats bubbleX and bubbleY as a box corner, with bubbleTimer and bubbleFrame as its width and
    * height. Reports overlap when either corner lies inside the other box, or when one box's x
    * falls in the other's horizontal span while the other's y falls in the first's vertical span.
    * Tests of a y against second's box are strict, while tests against first's box are inclusive.
    */
   public static boolean rectanglesOverlap(Character first, Character second) {
      int x1 = first.bubbleX;
      int y1 = first.bubbleY;
      int width1 = first.bubbleTimer;
      int height1 = first.bubbleFrame;
      int x2 = second.bubbleX;
      int y2 = second.bubbleY;
      int width2 = second.bubbleTimer;
      int height2 = second.bubbleFrame;
      return x1 >= x2 && x1 <= x2 + width2 && y1 > y2 && y1 < y2 + height2 || x2 >= x1 && x2 <= x1 + width1 && y2 >= y1 && y2 <= y1 + height1 || x1 >= x2 && x1 <= x2 + width2 && y2 >= y1 && y2 <= y1 + height1 || x2 >= x1 && x2 <= x1 + width1 && y1 > y2 && y1 < y2 + height2;
   }

   /**
    * After this, sin, cos, atan2 and the random helpers need the init methods run again.
    */
   public static void clears() {
      sinTable = null;
      cosTable = null;
      tanTable = null;
      random = null;
   }

   static {
      // Class load fills the sine table and creates the generator; the cosine and tangent tables
      // still need initTangentTable.
      Static.regClass(26);
      cinitclone();
   }
}
