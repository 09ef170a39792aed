package game18;

/**
 * Weather over a map: particles drifting across the screen. The type picks their colour and
 * movement (type 4 is the one set while riding), and the level adds ten particles a step.
 */
public class CommandInfo {
   private static final int[] COLORS = {0xA0C8FF, 0x6080A0, 0xFFFFFF, 0xC08030, 0xE0E0E0};
   private static final int[][] STEPS = {{-2, 12}, {-3, 14}, {1, 2}, {2, 3}, {-14, 0}};
   public byte mode;
   private int[][] particles;

   static {
      Static.regClass(58);
      cinitclone();
   }

   public CommandInfo(byte type, byte level) {
      this.mode = type < 0 || type >= COLORS.length ? 0 : type;
      this.particles = new int[20 + level * 10][2];
      for(int i = 0; i < this.particles.length; i++) {
         this.particles[i][0] = Trig.randomBelow(GameCanvas.screenWidth);
         this.particles[i][1] = Trig.randomBelow(GameCanvas.screenHeight);
      }
   }

   /**
    * Particles leaving the screen come back on the other side.
    */
   public final void update() {
      for(int i = 0; i < this.particles.length; i++) {
         int[] p = this.particles[i];
         p[0] = (p[0] + STEPS[this.mode][0] + GameCanvas.screenWidth) % GameCanvas.screenWidth;
         p[1] = (p[1] + STEPS[this.mode][1]) % GameCanvas.screenHeight;
      }
   }

   /**
    * Drawn in screen positions, whatever translation the canvas has.
    */
   public final void draw(Canvas2D g) {
      g.setColor(COLORS[this.mode]);
      for(int i = 0; i < this.particles.length; i++) {
         int x = this.particles[i][0] - g.getOffsetX();
         int y = this.particles[i][1] - g.getOffsetY();
         if(this.mode < 2 || this.mode == 4) {
            g.drawLine(x, y, x + STEPS[this.mode][0], y + STEPS[this.mode][1] / 2);
         } else {
            g.fillRect(x, y, 2, 2);
         }
      }
   }

   public static void cinitclone() {
   }

   public static void clears() {
   }
}
