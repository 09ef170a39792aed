/*
 * Integer-only maths helpers for the game. Trig uses 91-entry tables scaled by 1024 that cover
 * 0..90 degrees, and other angles fold into that range. The static block runs initTables, which
 * fills the sine table and the shared Random. buildCosAndTan must then run before cos or atan2,
 * because it derives both of their tables from sine. Two copies of one quicksort order an
 * ObjectList in ascending order, one by FriendEntry.kills and one by Player3.depth. clears() nulls
 * every table and the Random, so any trig or random call afterwards fails until initTables runs
 * again.
 */
package game17;

import java.util.Hashtable;
import java.util.Random;

public final class MathUtil {
   // sine of 0..90 degrees, scaled by 1024
   private static short[] sinTable;
   // cosine of 0..90 degrees, scaled by 1024
   private static short[] cosTable;
   // tangent of 0..90 degrees, scaled by 1024
   private static int[] tanTable;
   private static Random random;

   public static void initTables() {
      sinTable = new short[]{(short)0, (short)18, (short)36, (short)54, (short)71, (short)89, (short)107, (short)125, (short)143, (short)160, (short)178, (short)195, (short)213, (short)230, (short)248, (short)265, (short)282, (short)299, (short)316, (short)333, (short)350, (short)367, (short)384, (short)400, (short)416, (short)433, (short)449, (short)465, (short)481, (short)496, (short)512, (short)527, (short)543, (short)558, (short)573, (short)587, (short)602, (short)616, (short)630, (short)644, (short)658, (short)672, (short)685, (short)698, (short)711, (short)724, (short)737, (short)749, (short)761, (short)773, (short)784, (short)796, (short)807, (short)818, (short)828, (short)839, (short)849, (short)859, (short)868, (short)878, (short)887, (short)896, (short)904, (short)912, (short)920, (short)928, (short)935, (short)943, (short)949, (short)956, (short)962, (short)968, (short)974, (short)979, (short)984, (short)989, (short)994, (short)998, (short)1002, (short)1005, (short)1008, (short)1011, (short)1014, (short)1016, (short)1018, (short)1020, (short)1022, (short)1023, (short)1023, (short)1024, (short)1024};
      new Hashtable();
      random = new Random();
   }

   public static void buildCosAndTan() {
      cosTable = new short[91];
      tanTable = new int[91];

      for(int angle = 0; angle <= 90; ++angle) {
         // cos(a) is read as sin(90 - a). tan keeps the 1024 scale through (sin << 10) / cos, so
         // at 45 it is 724*1024/724 = 1024. At 90 the cosine is 0, and a huge value stands in so
         // that atan2's search always stops by index 90.
         cosTable[angle] = sinTable[90 - angle];
         if(cosTable[angle] == 0) {
            tanTable[angle] = 1000000000;
         } else {
            tanTable[angle] = (sinTable[angle] << 10) / cosTable[angle];
         }
      }

   }

   public static int sin(int degrees) {
      int angle;
      // The angle folds into the first quadrant, and the sign depends on which half it is in:
      // sin(210) gives -sinTable[30] = -512, and sin(-30) normalises to 330, which also gives
      // -512.
      if((angle = normalizeAngle(degrees)) >= 0 && angle < 90) {
         return sinTable[angle];
      } else if(angle >= 90 && angle < 180) {
         return sinTable[180 - angle];
      } else {
         return angle >= 180 && angle < 270?-sinTable[angle - 180]:-sinTable[360 - angle];
      }
   }

   public static int cos(int degrees) {
      int angle;
      // cos is negative in the second and third quadrants: cos(120) gives -cosTable[60], which is
      // -sinTable[30] = -512.
      if((angle = normalizeAngle(degrees)) >= 0 && angle < 90) {
         return cosTable[angle];
      } else if(angle >= 90 && angle < 180) {
         return -cosTable[180 - angle];
      } else {
         return angle >= 180 && angle < 270?-cosTable[angle - 180]:cosTable[360 - angle];
      }
   }

   // angle in degrees of the vector (x, y)
   public static int atan2(int x, int y) {
      if(x != 0) {
         // The ratio |y*1024/x| is compared with the scaled tangents, and the first index whose
         // tangent reaches it is taken, which rounds up to a whole degree. For x=100, y=100 the
         // ratio is 1024, which gives 45. The lines below then map this to 135 for x<0, y>0, to
         // 225 for both negative and to 315 for x>0, y<0. If no entry through 90 reaches the
         // ratio, the angle falls back to 0.
         int ratio = abs((y << 10) / x);
         int index = 0;

         int angle;
         while(true) {
            if(index > 90) {
               angle = 0;
               break;
            }

            if(tanTable[index] >= ratio) {
               angle = index;
               break;
            }

            ++index;
         }

         int result = angle;
         if(y >= 0 && x < 0) {
            result = 180 - angle;
         }

         if(y < 0 && x < 0) {
            result = angle + 180;
         }

         return y < 0 && x >= 0?360 - angle:result;
      } else {
         // On the vertical axis only y's sign is tested, so (0, 0) gives 270.
         return y > 0?90:270;
      }
   }

   /**
    * Values already in 0..359 pass through unchanged. A negative multiple of 360 such as -360
    * yields 360, which sin and cos fold through their last branch to the same result as 0.
    */
   public static int normalizeAngle(int degrees) {
      if(degrees >= 360) {
         degrees %= 360;
      }

      if(degrees < 0) {
         degrees = 360 + degrees % 360;
      }

      return degrees;
   }

   public static int abs(int value) {
      return value < 0?-value:value;
   }

   public static int randomBelow(int bound) {
      // A bound of 1 or less gives 0 without drawing a number; otherwise the result is uniform
      // over 0..bound-1.
      return bound <= 1?0:random.nextInt(bound);
   }

   /**
    * The result has a magnitude of 1..bound-1 and a random sign. A bound below 2 is treated as 2.
    */
   public static int randomNonZero(int bound) {
      if(bound <= 1) {
         bound = 2;
      }

      int value = 0;

      // A draw of zero is retried, so the loop ends only on a non-zero value.
      while(value == 0) {
         value = random.nextInt(bound);
         if(randomBelow(2) == 0) {
            value = -value;
         }
      }

      return value;
   }

   public static int randomSignedRange(int min, int max) {
      // The magnitude is min..max-1 with a random sign. If max <= min, max becomes min + 1, so (3,
      // 3) yields exactly 3 or -3.
      if(max <= min) {
         max = min + 1;
      }

      int value = min + random.nextInt(max - min);
      if(randomBelow(2) == 0) {
         value = -value;
      }

      return value;
   }

   public static int randomRange(int min, int max) {
      // Uses the same range rule without a sign: (5, 8) gives 5, 6 or 7.
      if(max <= min) {
         max = min + 1;
      }

      return min + random.nextInt(max - min);
   }

   public static int sqrt(int value) {
      if(value <= 0) {
         return 0;
      } else {
         // This is Newton's step, estimate/2 + value/(2*estimate), stopping once the change is at
         // most 1. For 100 it goes 50, 26, 14, 10, 10 and returns 10. For 1 the estimate drops to
         // 0, hence the special case.
         int estimate = (value + 1) / 2;

         int previous;
         do {
            previous = estimate;
            estimate = estimate / 2 + value / (estimate << 1);
         } while(abs(previous - estimate) > 1);

         return value == 1 ? 1 : estimate;
      }
   }

   public static int manhattanDistance(int x1, int y1, int x2, int y2) {
      return abs(x1 - x2) + abs(y1 - y2);
   }

   public static void saveBytes(String name, byte[] data) {
      try {
         // Any storage exception is swallowed, so the caller cannot tell whether the save worked.
         Storage.save(name, data);
      } catch (Exception e) {
         ;
      }

   }

   public static byte[] loadBytes(String name) {
      return Storage.load(name);
   }

   public static void sort(ObjectList list) {
      // Sorts in place, ascending by kills; an empty or one-element list returns at once.
      quickSort(list, 0, list.size() - 1);
   }

   private static void quickSort(ObjectList list, int start, int end) {
      if(end - start <= 0) {
         return;
      } else {
         try {
            // The last element's key is the pivot. An exception from the list or a cast is
            // printed, and only that recursion level is abandoned.
            int pivot = ((FriendEntry)list.get(end)).kills;
            pivot = partition(list, start, end, pivot);
            quickSort(list, start, pivot - 1);
            quickSort(list, pivot + 1, end);
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   private static int partition(ObjectList list, int start, int end, int pivot) {
      // left moves up to the next key >= pivot, and right moves down (never below 0) to a key <=
      // pivot. When they cross, the pivot at end is swapped into left, which becomes its final
      // index. For keys [3,1,2] with pivot 2, the pass gives [1,3,2], then [1,2,3], and returns 1.
      int left = start - 1;
      int right = end;

      try {
         while(true) {
            ++left;
            if(((FriendEntry)list.get(left)).kills >= pivot) {
               while(right > 0) {
                  --right;
                  if(((FriendEntry)list.get(right)).kills <= pivot) {
                     break;
                  }
               }

               if(left >= right) {
                  swap(list, left, end);
                  return left;
               }

               swap(list, left, right);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         return left;
      }
   }

   private static void swap(ObjectList list, int first, int second) {
      Object saved = list.get(second);
      // Elements with equal keys are left in place. The list's set takes the value first and the
      // index second.
      if(((FriendEntry)list.get(second)).kills != ((FriendEntry)list.get(first)).kills) {
         list.set(list.get(first), second);
         list.set(saved, first);
      }

   }

   public static void sortByDepth(ObjectList list) {
      // Uses the same partition scheme as sort, keyed on Player3.depth instead of kills.
      quickSortByDepth(list, 0, list.size() - 1);
   }

   private static void quickSortByDepth(ObjectList list, int start, int end) {
      if(end - start <= 0) {
         return;
      } else {
         try {
            int pivot = ((Player3)list.get(end)).depth;
            pivot = partitionByDepth(list, start, end, pivot);
            quickSortByDepth(list, start, pivot - 1);
            quickSortByDepth(list, pivot + 1, end);
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   private static int partitionByDepth(ObjectList list, int start, int end, int pivot) {
      int left = start - 1;
      int right = end;

      try {
         while(true) {
            ++left;
            if(((Player3)list.get(left)).depth >= pivot) {
               while(right > 0) {
                  --right;
                  if(((Player3)list.get(right)).depth <= pivot) {
                     break;
                  }
               }

               if(left >= right) {
                  swapByDepth(list, left, end);
                  return left;
               }

               swapByDepth(list, left, right);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         return left;
      }
   }

   private static void swapByDepth(ObjectList list, int first, int second) {
      Object saved = list.get(second);
      if(((Player3)list.get(second)).depth != ((Player3)list.get(first)).depth) {
         list.set(list.get(first), second);
         list.set(saved, first);
      }

   }

   public static boolean isSubImage(String name) {
      // Names shorter than 9 characters return false rather than failing on substring.
      return name.length() >= 9 && name.substring(0, 9).compareTo("SUB_image") == 0;
   }

   public static String formatDuration(int minutes) {
      // Integer division truncates: 1500 gives 1 day and 90 gives 1 hour. Exactly 60 stays in
      // minutes, because the hours branch needs more than 60.
      return minutes >= 1440?new StringBuffer(String.valueOf(minutes / 1440)).append(" ").append(UiStrings.daysLabel).toString():(minutes > 60?new StringBuffer(String.valueOf(minutes / 60)).append(" ").append(UiStrings.hoursLabel).toString():new StringBuffer(String.valueOf(minutes)).append(" ").append(UiStrings.minutesLabel).toString());
   }

   public static boolean rectanglesIntersect(Player first, Player second) {
      // Each player's box takes flashX and flashY as its corner and flashTime and flashDuration as
      // its width and height. The test passes when either box's top-left corner lies in the
      // other's box, or when one box's x falls in the other's x span while the other's y falls in
      // its y span.
      int x1 = first.flashX;
      int y1 = first.flashY;
      int w1 = first.flashTime;
      int h1 = first.flashDuration;
      int x2 = second.flashX;
      int y2 = second.flashY;
      int w2 = second.flashTime;
      int h2 = second.flashDuration;
      return x1 >= x2 && x1 <= x2 + w2 && y1 > y2 && y1 < y2 + h2 || x2 >= x1 && x2 <= x1 + w1 && y2 >= y1 && y2 <= y1 + h1 || x1 >= x2 && x1 <= x2 + w2 && y2 >= y1 && y2 <= y1 + h1 || x2 >= x1 && x2 <= x1 + w1 && y1 > y2 && y1 < y2 + h2;
   }

   public static void clears() {
      sinTable = null;
      cosTable = null;
      tanTable = null;
      random = null;
   }

   static {
      // Loading the class builds only the sine table and the Random; the cosine and tangent tables
      // wait for buildCosAndTan.
      Static.regClass(26);
      cinitclone();
   }

   public static void cinitclone() {
      Loader.addValue(65);
      initTables();
   }
}
