/*
 * A floating on-screen popup that shows either a text label, optionally beside a sprite tile, or a
 * numeric amount. It rises from its start point, slows down and sets the paused flag once its step
 * count reaches maxSteps. The label constructors choose font and motion through init, and the
 * numeric constructor sets speed, drift and deceleration timing. draw picks a rendering by kind,
 * and advance is the per-tick update that moves the popup, counts large amounts up and eases the
 * upward speed to zero. The static createdCount is shared by all instances and varies the sideways
 * drift between successive numeric popups.
 */
package game23;

public final class Mob2 extends Steering {
   private String label;
   private int kind;
   /**
    * Decremented each tick; for label kinds it is set back to 5 whenever it reaches 0 while moveY
    * is 0.
    */
   private int cooldown4;
   private int value;
   private int subValue;
   /**
    * Age in ticks at which numeric popups start slowing down; ranges from 6 to 8.
    */
   private int moveDelay;
   private int age;
   /**
    * Amount drawn for kind 16; when animated it counts up from 500000 toward value.
    */
   private int displayValue;
   /**
    * Counts ticks after the count-up reaches value; drives the blink in draw and the slow rise in
    * advance.
    */
   private int idleTicks;
   private int animStep;
   private Fonts font;
   private boolean animated = false;
   /**
    * Incremented only by the numeric constructor; resetCounter and clears set it back to 0.
    */
   private static int createdCount = 0;

   static {
      Static.regClass(53);
      cinitclone();
   }

   public static void resetCounter() {
      createdCount = 0;
   }

   public static void cinitclone() {
      IntCollector.add(129);
      resetCounter();
   }

   public Mob2(String label, int x, int y, int kind) {
      this.init(label, x, y, kind);
   }

   /**
    * Sprite and centerX are stored only when a sprite is given; draw then shifts the text right by
    * half a tile width.
    */
   public Mob2(String label, int x, int y, int kind, SpriteSheet sprite, int centerX) {
      if (sprite != null) {
         super.spriteA = sprite;
         super.centerX = centerX;
      }

      this.init(label, x, y, kind);
   }

   public Mob2(int value, int subValue, int x, int y, int kind) {
      super.startX = 1;
      this.cooldown4 = 0;
      this.age = 0;
      super.posX = x;
      super.posY = y;
      this.kind = kind;
      this.value = value;
      this.subValue = subValue;
      int r2 = Util.randomInRange(7, 9);
      super.moveY = -r2;
      super.maxSteps = Util.randomInRange(26, 30);
      // The creation counter spreads sideways drift and slow-down timing between popups.
      int phase = ++createdCount % 9;
      // Example: when createdCount becomes 4, phase is 4, so 4 % 3 gives 1 and drift applies; 4 %
      // 5 % 2 gives 0, so moveX is -3 and moveDelay is 6 + 4 / 3 = 7. Every third phase (0, 3, 6)
      // rises straight up.
      if (phase % 3 != 0) {
         super.moveX = createdCount % 5 % 2 == 1 ? 3 : -3;
      }

      this.moveDelay = 6 + phase / 3;
      if (this.kind == 16 || this.kind == 25) {
         this.displayValue = value;
         this.moveDelay = 8;
         // Example: value 2000000 starts at 500000 with step (2000000 - 500000) / 10 = 150000.
         // Value 5000000 would give 450000, which is capped to 300000. The popup also lives 20
         // steps longer.
         if (value >= 1000000) {
            this.animated = true;
            this.displayValue = 500000;
            this.animStep = (value - this.displayValue) / 10;
            if (this.animStep > 300000) {
               this.animStep = 300000;
            }

            this.modeIndex = 1;
            super.maxSteps += 20;
         }
      }

   }

   /**
    * Cases 1, 10 and 24 return early to keep their own speed and lifetime. Kinds 5 and 8, negative
    * kinds and all other kinds reach the shared default at the end: rise 2 per tick for 20 steps.
    */
   private void init(String label, int x, int y, int kind) {
      super.startX = 1;
      this.cooldown4 = 0;
      this.label = label;
      super.posX = x;
      super.posY = y;
      this.kind = kind;
      this.font = Fonts.defaultFont;
      if (this.kind < 0) {
         // A negative kind selects a font by its magnitude and otherwise behaves like a default
         // kind.
         this.font = PanelRenderer.fontFor(-kind);
      } else {
         switch(kind) {
         case 1:
            super.moveY = -2;
            super.maxSteps = 16;
            this.font = Fonts.largeFont;
            return;
         case 5:
            this.font = Fonts.tinyFont;
            break;
         case 8:
            this.font = PanelRenderer.styleFor(kind);
            break;
         case 10:
            super.moveY = -1;
            super.maxSteps = Util.randomInRange(25, 35);
            return;
         case 24:
            super.moveY = -2;
            super.maxSteps = 16;
            this.font = Fonts.titleFont;
            return;
         default:
         }
      }

      super.moveY = -2;
      super.maxSteps = 20;
   }

   public final void draw(ScaledGraphics g) {
      int textOffset = 0;
      if (super.spriteA != null) {
         textOffset = super.spriteA.tileWidth / 2;
         // The tile is placed half the label's default-font width left of posX and 5 pixels lower,
         // whichever font the label uses.
         int labelOffset = Fonts.defaultFont.stringWidth(this.label) / 2;
         super.spriteA.drawTile(super.centerX, super.posX - labelOffset, super.posY + 5, 0, 3, g);
      }

      switch(this.kind) {
      case 1:
         Fonts.smallFont.drawString(g, this.label, super.posX + textOffset + 1, super.posY + 1, 2);
         break;
      case 2:
         PanelRenderer.drawShadowedText(g, this.label, super.posX + textOffset, super.posY, 2);
         return;
      case 3:
         PanelRenderer.drawOutlinedText(g, this.label, super.posX + textOffset, super.posY, 2, 1, 7);
         return;
      case 4:
         PanelRenderer.drawOutlinedText(g, this.label, super.posX + textOffset, super.posY, 2, 4, 7);
         return;
      case 5:
         PanelRenderer.drawTextStyled(g, this.label, super.posX + textOffset, super.posY, 2, (byte)1);
         return;
      case 6:
         Fonts.labelFont.drawString(g, this.label, super.posX + textOffset, super.posY, 2);
         return;
      case 7:
         PanelRenderer.drawTextStyled(g, this.label, super.posX + textOffset, super.posY, 2, (byte)5);
         return;
      case 9:
         PanelRenderer.drawTextStyled(g, this.label, super.posX + textOffset, super.posY, 2, (byte)6);
         return;
      case 10:
         Fonts.largeFont.drawString(g, this.label, super.posX + textOffset, super.posY, 2);
         return;
      case 13:
      case 14:
      case 15:
      case 20:
         ItemDef.drawAmount(g, this.value, super.posX + textOffset, super.posY, this.kind);
         if (this.subValue > 0) {
            // The secondary amount is always drawn with style 19, offset 12 pixels right and down.
            ItemDef.drawAmount(g, this.subValue, super.posX + textOffset + 12, super.posY + 12, 19);
         }

         return;
      case 16:
         if (this.animated && this.displayValue == this.value) {
            // After the count-up ends, idleTicks 0–1 and 4–5 show the amount, 2–3 and 6–7 hide it,
            // and from 8 it stays visible, using style 23.
            if (this.idleTicks % 4 < 2 || this.idleTicks >= 8) {
               ItemDef.drawAmount(g, this.displayValue, super.posX + textOffset, super.posY, 23);
            }
         } else {
            ItemDef.drawAmount(g, this.displayValue, super.posX + textOffset, super.posY, this.kind);
         }

         if (this.subValue > 0) {
            ItemDef.drawAmount(g, this.subValue, super.posX + textOffset + 12, super.posY + 16, 19);
         }

         return;
      case 17:
         ItemDef.drawIcon(g, super.posX + textOffset, super.posY, this.kind);
         if (this.subValue > 0) {
            ItemDef.drawAmount(g, this.subValue, super.posX + textOffset + 12, super.posY + 14, 19);
         }

         return;
      case 21:
      case 22:
      case 25:
         ItemDef.drawAmount(g, this.value, super.posX + textOffset, super.posY, this.kind);
         return;
      case 24:
         Fonts.smallFont.drawString(g, this.label, super.posX + textOffset + 1, super.posY + 1, 2);
         break;
      default:
         break;
      }

      // Reached by kinds 1 and 24 and by every kind without its own case, such as 8 or negative
      // kinds.
      this.font.drawString(g, this.label, super.posX + textOffset, super.posY, 2);
   }

   public final void advance() {
      ++super.stepCounter;
      super.posX += super.moveX;
      super.posY += super.moveY;
      if (super.stepCounter >= super.maxSteps) {
         super.paused = true;
      }

      if (this.animated) {
         if (this.displayValue < this.value) {
            // Each tick adds animStep plus a random multiple of 100. The clamp below stops the
            // count exactly at value.
            this.displayValue += this.animStep + Util.randomBelow(10) * 100;
         } else {
            ++this.idleTicks;
         }

         if (this.displayValue > this.value) {
            this.displayValue = this.value;
         }
      }

      if (this.cooldown4 > 0) {
         --this.cooldown4;
      }

      ++this.age;
      // Label kinds only manage the cooldown. Amount kinds other than 16 fall at 3 per tick during
      // their last 6 steps. Otherwise, once age reaches moveDelay, the upward speed halves with a
      // minimum of 2. Example: -8 becomes -4, then -2, then 0, which also stops sideways drift.
      if (this.kind != 14 && this.kind != 13 && this.kind != 15 && this.kind != 20 && this.kind != 21 && this.kind != 22 && this.kind != 17 && this.kind != 16 && this.kind != 25) {
         if (super.moveY == 0 && this.cooldown4 == 0) {
            this.cooldown4 = 5;
         }
      } else if (this.kind != 16 && super.stepCounter > super.maxSteps - 6) {
         super.moveY = 3;
      } else if (this.age >= this.moveDelay && super.moveY < 0) {
         int backoff = Util.abs(super.moveY) / 2;
         if (backoff < 2) {
            backoff = 2;
         }

         super.moveY += backoff;
         if (super.moveY >= 0) {
            super.moveY = 0;
            super.moveX = 0;
         }
      }

      // This runs after the slowing step, so an animated popup that has idled 6 ticks keeps rising
      // 1 pixel per tick.
      if (this.idleTicks >= 6) {
         super.moveY = -1;
      }

   }

   public static void clears() {
      createdCount = 0;
   }
}
