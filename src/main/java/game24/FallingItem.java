/*
 * Short-lived floating text or number that moves by (stepX, stepY) on each advance and marks
 * itself blocked once its tick count reaches speed. The text constructors go through setup, which
 * picks a font and motion from the type. The numeric constructor launches the item upward with a
 * sideways drift chosen from the shared createdCount. A caller is expected to call advance each
 * frame, which moves, brakes and counts up the shown value, and then draw, which renders according
 * to itemType; both resetCount and clears zero createdCount.
 */
package game24;

public final class FallingItem extends Steering {
   private String label;
   private int itemType;
   /**
    * Counts down by one per advance; for text types it is rearmed to 5 whenever the item has
    * stopped moving vertically.
    */
   private int blinkTimer;
   private int targetValue;
   private int bonusValue;
   private int frameDelay;
   /**
    * Ticks since creation; vertical braking of numeric items starts only once this reaches
    * frameDelay.
    */
   private int ageTicks;
   /**
    * Value actually drawn for types 16 and 25; it equals targetValue unless the count-up is still
    * running.
    */
   private int displayValue;
   /**
    * Ticks spent at the target after a count-up finishes; it drives the blink pattern in draw and
    * the final upward drift in advance.
    */
   private int blinkCount;
   private int countStep;
   private Fonts font;
   private boolean animated = false;
   /**
    * Count of items made by the numeric constructor across all instances; its residues pick each
    * new item's drift and braking delay, so resetting it repeats the same pattern.
    */
   private static int createdCount;

   static {
      Static.regClass(53);
      cinitclone();
   }

   public static void resetCount() {
      createdCount = 0;
   }

   public static void cinitclone() {
      IntegerRegistry.register(129);
      resetCount();
   }

   public FallingItem(String text, int x, int y, int type) {
      this.setup(text, x, y, type);
   }

   /**
    * Sprite and frame are stored before setup runs; setup does not touch them, and draw places
    * that sprite frame beside the label.
    */
   public FallingItem(String text, int x, int y, int type, Sprite sprite, int frame) {
      if(sprite != null) {
         this.lineA = sprite;
         this.sweepAngle = frame;
      }

      this.setup(text, x, y, type);
   }

   /**
    * Numeric item: it starts moving up by a randomRange(7, 9) step and lives for randomRange(26,
    * 30) ticks, braking in advance.
    */
   public FallingItem(int value, int bonus, int x, int y, int type) {
      ++createdCount;
      this.accel = 1;
      this.blinkTimer = 0;
      this.ageTicks = 0;
      this.posX = x;
      this.posY = y;
      this.itemType = type;
      this.targetValue = value;
      this.bonusValue = bonus;
      this.stepY = -MathUtil.randomRange(7, 9);
      this.speed = MathUtil.randomRange(26, 30);
      int phase;
      // With phase = createdCount % 9, two out of every three phases drift sideways; count 7 gives
      // phase 7, 7 % 3 = 1, and 7 % 5 = 2 is even, so stepX = -3, while count 9 gives phase 0 and
      // leaves stepX unchanged.
      if((phase = createdCount % 9) % 3 != 0) {
         if(createdCount % 5 % 2 == 1) {
            this.stepX = 3;
         } else {
            this.stepX = -3;
         }
      }

      // Later phases brake later: phases 0 to 2 wait 6 ticks, 3 to 5 wait 7, 6 to 8 wait 8; types
      // 16 and 25 override this with 8.
      this.frameDelay = 6 + phase / 3;
      if(this.itemType == 16 || this.itemType == 25) {
         this.displayValue = value;
         this.frameDelay = 8;
         if(value >= 1000000) {
            // large amounts count up towards the target value
            this.animated = true;
            this.displayValue = 500000;
            // Count starts at 500000 and closes a tenth of the gap per tick, capped at 300000: a
            // target of 2000000 steps by 150000, while 5000000 would step by 450000 and is capped;
            // the lifetime also grows by 20 ticks.
            this.countStep = (value - this.displayValue) / 10;
            if(this.countStep > 300000) {
               this.countStep = 300000;
            }

            this.offsetAngle = 1;
            this.speed += 20;
         }
      }

   }

   /**
    * Used by both text constructors; types 1, 10 and 24 return with their own motion, while every
    * other type, negative ones included, ends with stepY -2 and a lifetime of 20 ticks.
    */
   private void setup(String text, int x, int y, int type) {
      this.accel = 1;
      this.blinkTimer = 0;
      this.label = text;
      this.posX = x;
      this.posY = y;
      this.itemType = type;
      this.font = Fonts.defaultFont;
      if(this.itemType < 0) {
         // A negative type selects an outline font by its magnitude, so -3 asks for font 3.
         this.font = InterfaceDrawer.getOutlineFont(-type);
      } else {
         switch(type) {
         case 1:
            this.stepY = -2;
            this.speed = 16;
            this.font = Fonts.smallFont;
            return;
         case 5:
            this.font = Fonts.largeFont;
            break;
         case 8:
            this.font = InterfaceDrawer.getFont(type);
            break;
         case 10:
            this.stepY = -1;
            this.speed = MathUtil.randomRange(25, 35);
            return;
         case 24:
            this.stepY = -2;
            this.speed = 16;
            this.font = Fonts.titleFont;
            return;
         }
      }

      this.stepY = -2;
      this.speed = 20;
   }

   public final void draw(Painter g) {
      int offsetX = 0;
      if(this.lineA != null) {
         offsetX = this.lineA.width / 2;
         int halfWidth = Fonts.defaultFont.stringWidth(this.label) / 2;
         // Sprite frame is drawn half the label's default-font width left of posX and 5 pixels
         // lower, so it sits beside the label.
         this.lineA.drawFrame(this.sweepAngle, this.posX - halfWidth, this.posY + 5, 0, 3, g);
      }

      switch(this.itemType) {
      case 1:
         // Shadow copy one pixel down and right; the break falls through to the main text, which
         // is drawn over it.
         Fonts.shadowFont.drawText(g, this.label, this.posX + offsetX + 1, this.posY + 1, 2);
         break;
      case 2:
         InterfaceDrawer.drawShadowedText(g, this.label, this.posX + offsetX, this.posY, 2);
         return;
      case 3:
         InterfaceDrawer.drawOutlinedText(g, this.label, this.posX + offsetX, this.posY, 2, 1, 7);
         return;
      case 4:
         InterfaceDrawer.drawOutlinedText(g, this.label, this.posX + offsetX, this.posY, 2, 4, 7);
         return;
      case 5:
         InterfaceDrawer.drawTextFont(g, this.label, this.posX + offsetX, this.posY, 2, (byte)1);
         return;
      case 6:
         Fonts.iconFont.drawText(g, this.label, this.posX + offsetX, this.posY, 2);
         return;
      case 7:
         InterfaceDrawer.drawTextFont(g, this.label, this.posX + offsetX, this.posY, 2, (byte)5);
         return;
      case 9:
         InterfaceDrawer.drawTextFont(g, this.label, this.posX + offsetX, this.posY, 2, (byte)6);
         return;
      case 10:
         Fonts.smallFont.drawText(g, this.label, this.posX + offsetX, this.posY, 2);
         return;
      case 13:
      case 14:
      case 15:
      case 20:
         IconDefinition.drawNumberWithIcon(g, this.targetValue, this.posX + offsetX, this.posY, this.itemType);
         if(this.bonusValue > 0) {
            IconDefinition.drawNumberWithIcon(g, this.bonusValue, this.posX + offsetX + 12, this.posY + 12, 19);
         }

         return;
      case 16:
         // Once a count-up reaches the target, the value is drawn with icon 23 and blinks:
         // blinkCount 0-1 shown, 2-3 hidden, 4-5 shown, 6-7 hidden, and from 8 on always shown.
         if(this.animated && this.displayValue == this.targetValue) {
            if(this.blinkCount % 4 <= 1 || this.blinkCount >= 8) {
               IconDefinition.drawNumberWithIcon(g, this.displayValue, this.posX + offsetX, this.posY, 23);
            }
         } else {
            IconDefinition.drawNumberWithIcon(g, this.displayValue, this.posX + offsetX, this.posY, this.itemType);
         }

         if(this.bonusValue > 0) {
            IconDefinition.drawNumberWithIcon(g, this.bonusValue, this.posX + offsetX + 12, this.posY + 16, 19);
         }

         return;
      case 17:
         IconDefinition.drawIcon(g, this.posX + offsetX, this.posY, this.itemType);
         if(this.bonusValue > 0) {
            IconDefinition.drawNumberWithIcon(g, this.bonusValue, this.posX + offsetX + 12, this.posY + 14, 19);
         }

         return;
      case 21:
      case 22:
      case 25:
         IconDefinition.drawNumberWithIcon(g, this.targetValue, this.posX + offsetX, this.posY, this.itemType);
         return;
      case 24:
         Fonts.shadowFont.drawText(g, this.label, this.posX + offsetX + 1, this.posY + 1, 2);
         break;
      default:
         break;
      }

      this.font.drawText(g, this.label, this.posX + offsetX, this.posY, 2);
   }

   /**
    * Moves by the current step, then updates the count-up, the blink timer and the vertical
    * braking; a step changed here takes effect on the next call.
    */
   public final void advance() {
      ++this.moveCount;
      this.posX += this.stepX;
      this.posY += this.stepY;
      if(this.moveCount >= this.speed) {
         // Only sets the flag; advance itself keeps moving the item on later calls.
         this.blocked = true;
      }

      if(this.animated) {
         if(this.displayValue < this.targetValue) {
            // Each step adds countStep plus a random multiple of 100; the clamp below stops an
            // overshoot, and blinkCount grows only once the shown value equals the target.
            this.displayValue += this.countStep + MathUtil.randomBelow(10) * 100;
         } else {
            ++this.blinkCount;
         }

         if(this.displayValue > this.targetValue) {
            this.displayValue = this.targetValue;
         }
      }

      if(this.blinkTimer > 0) {
         --this.blinkTimer;
      }

      ++this.ageTicks;
      // Text types rearm blinkTimer to 5 each time it runs out while the item is vertically still;
      // the numeric types listed here brake instead.
      if(this.itemType != 14 && this.itemType != 13 && this.itemType != 15 && this.itemType != 20 && this.itemType != 21 && this.itemType != 22 && this.itemType != 17 && this.itemType != 16 && this.itemType != 25) {
         if(this.stepY == 0 && this.blinkTimer == 0) {
            this.blinkTimer = 5;
         }
      } else if(this.itemType == 16 || this.moveCount <= this.speed - 6) {
         if(this.ageTicks >= this.frameDelay && this.stepY < 0) {
            int step;
            // Braking halves the upward speed but by at least 2: from stepY -8 the steps go -8,
            // -4, -2, 0, and reaching zero also stops the sideways drift.
            if((step = MathUtil.abs(this.stepY) / 2) < 2) {
               step = 2;
            }

            this.stepY += step;
            if(this.stepY >= 0) {
               this.stepY = 0;
               this.stepX = 0;
            }
         }
      } else {
         // Final ticks: with speed 28 the item drops 3 pixels per tick from the call where
         // moveCount reaches 23.
         this.stepY = 3;
      }

      // After six ticks at its count-up target the item drifts up one pixel per tick; this runs
      // after the braking, so it overrides it.
      if(this.blinkCount >= 6) {
         this.stepY = -1;
      }

   }

   /**
    * Same effect as resetCount.
    */
   public static void clears() {
      createdCount = 0;
   }
}
