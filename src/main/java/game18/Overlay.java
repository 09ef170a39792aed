package game18;

/**
 * Scenery behind the login, battle and map screens: a back, a middle and a front picture of
 * the stage, each tiled sideways and scrolled at its own share of the speed.
 */
public class Overlay {
   private static ScalableImage[] layers;
   private static byte layersStage;
   private byte stage;
   private int speed;
   private int offset;
   private int drift;
   public boolean active;

   static {
      Static.regClass(57);
      cinitclone();
   }

   public final void reset() {
      this.stage = 0;
      this.speed = 1;
      this.offset = 0;
      this.drift = 0;
   }

   public final void setValues(byte stage, short speed) {
      this.stage = stage;
      this.speed = speed;
   }

   // Weather icon 9 turns the overlay on (the night shade on the status bar), icon 8 off.
   public final void openFull() {
      this.active = true;
   }

   public final void closeDialog() {
      this.active = false;
   }

   public final void update() {
      this.offset += this.speed;
   }

   /**
    * Moves the middle layer one pixel, whatever the speed.
    */
   public final void step() {
      ++this.drift;
   }

   public final void draw(Canvas2D g) {
      this.drawBack(g);
      this.drawTop(g);
   }

   public final void drawOverlay(Canvas2D g) {
      this.drawFront(g);
   }

   public final void drawBack(Canvas2D g) {
      this.drawLayer(g, 0, this.offset / 4, 0);
   }

   public final void drawTop(Canvas2D g) {
      this.drawLayer(g, 1, this.offset / 2 + this.drift, GameCanvas.screenHeight / 2);
   }

   public final void drawFront(Canvas2D g) {
      this.drawLayer(g, 2, this.offset, GameCanvas.screenHeight);
   }

   /**
    * The pictures of a stage load on its first draw; y is the bottom edge of the layer, 0 puts
    * its top at the top of the screen.
    */
   private void drawLayer(Canvas2D g, int layer, int shift, int y) {
      if(layersStage != this.stage) {
         layersStage = this.stage;
         for(int i = 0; i < layers.length; i++) {
            layers[i] = ScalableImage.loadResource(new StringBuffer("/bg/scene").append(this.stage).append("_").append(i).append(".png").toString());
         }
      }
      ScalableImage image;
      int width;
      if((image = layers[layer]) != null && (width = image.image.getWidth()) > 0) {
         for(int x = -(shift % width + width) % width; x < GameCanvas.screenWidth; x += width) {
            g.drawImage(image, x, y, y == 0 ? 0 : 36);
         }
      }
   }

   public static void cinitclone() {
      layers = new ScalableImage[3];
      layersStage = -1;
   }

   public static void clears() {
      layers = null;
   }
}
