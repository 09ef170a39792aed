/*
 * Builds and runs a fixed-size lucky-wheel panel centred on the screen and sends the player's
 * button choices to the server. The constructor works out the panel geometry, rebuilds the shared
 * LuckyWheel image set and creates the close button and two lucky buttons. layoutWheel places
 * wheel items on an outer ring of eight and pairs of later items on an inner ring. drawAllSlots
 * adds a "QUAY" label and the spin count to what LuckyWheel draws.
 */
package game10;

public final class SpinScreen extends LuckyWheel {

   public static SpinScreen instance8;
   /**
    * Stays -1 until set from outside, and while it is -1 loadLockImage loads nothing into image
    * slot 5.
    */
   public short imageId = -1;
   /**
    * Drawn as a number under the "QUAY" label in drawAllSlots.
    */
   public short spinCount = 0;
   /**
    * The value that getLuckyValue reports for this screen.
    */
   public short bonus = 0;

   public SpinScreen() {
      this.state = 0;
      this.width = 260;
      this.height = 215;
      // Centres the 260x215 panel: with centerX 120, left is 120 - 130 = -10.
      this.left = FrameCanvas.centerX - this.width / 2;
      this.top = FrameCanvas.centerY - this.height / 2;
      this.centerX = this.left + 100;
      this.centerY = this.top + this.height / 2 + 12;
      // (215 - 25) / 5 + 5 gives 43, the row step used to place the label and the two lucky
      // buttons.
      this.rowHeight = (this.height - 25) / 5 + 5;
      this.labelX = this.left + this.width - 40;
      this.labelY = this.top + 15 + this.rowHeight;
      // Clears the image set shared by LuckyWheel screens so that loadImages rebuilds it.
      // WheelScreen fills all six entries, while this screen leaves entry 5 for the lock sprite.
      LuckyWheel.images = null;
      this.loadImages();
      // imageId is still -1 here, so this loads nothing; drawAllSlots retries on every draw.
      this.loadLockImage();
      this.backButton = new Button(GameTexts.closeLabel, -1, this);
      this.lucky6Button = new Button("", 2, 1, this);
      this.lucky7Button = new Button("", 2, 2, this);
      this.lucky6Button.setContent(this.labelX, this.labelY + (this.rowHeight << 1), lucky6Image, "");
      this.lucky7Button.setContent(this.labelX, this.labelY + this.rowHeight * 3, lucky7Image, "");
      this.buttons = new ObjectList();
      this.buttons.add(this.lucky6Button);
      this.buttons.add(this.lucky7Button);
      this.buttons.add(this.backButton);
      int x;
      if(GameCanvas.touchEnabled) {
         // Keeps the close button on screen: with a right edge of 300 on a 240-wide screen, x
         // becomes 231.
         if((x = this.left + this.width - 13) > FrameCanvas.screenWidth - 9) {
            x = FrameCanvas.screenWidth - 9;
         }

         this.backButton.setContent(x, this.top + 13, InfoPanel2.headerPanel, "");
      } else {
         BoardPainter.placeButton(this.backButton, 2);
         this.focusButton = this.backButton;
         this.selected = 1;
         this.lucky6Button.animated = true;
      }

      LuckyWheel.checkPending();
      this.prizes = null;
   }

   /**
    * -1 goes back to the parent's parent, or to the main screen when there is no parent; 1 sends
    * byte 4; 2 sends the param as a byte; 0 and unknown actions do nothing.
    */
   public final void onMove(int action, int param) {
      switch(action) {
         case -1:
            if(parent != null) {
               parent.switchTo(parent.parent);
               return;
            }
            GameCanvas.mainScreen.activate();
            return;
         case 0:
         default:
            break;
         case 1:
            PacketSender.getInstance().sendByteM((byte)4);
            return;
         case 2:
            PacketSender.getInstance().sendByteM((byte)param);
      }

   }

   /**
    * Writes screen positions into each item's rank (x) and price (y). Items 0 to 7 sit every 45
    * degrees on a ring of 66 units, with the trig result multiplied by 66 and divided by 1000.
    */
   public final void layoutWheel() {
      for(int i = 0; i < LuckyWheel.wheelItems.size(); ++i) {
         Item item = (Item)LuckyWheel.wheelItems.get(i);
         if(i < 8) {
            item.rank = this.centerX + (MathUtil.cos(MathUtil.normalizeAngle(i * 360 / 8)) * 66 / 1000);
            item.price = this.centerY + (MathUtil.sin(MathUtil.normalizeAngle(i * 360 / 8)) * 66 / 1000);
         } else if(i % 2 == 0) {
            // Later items fill a ring of 32 units, with even and odd indices 180 degrees apart.
            // For example, i = 8 goes to 30 + 4*60 = 270 degrees and i = 9 to 210 + 240 = 450,
            // which normalizes to 90.
            item.rank = this.centerX + 1 + (MathUtil.cos(MathUtil.normalizeAngle(30 + (i / 2) * 360 / 6)) << 5) / 1000;
            item.price = this.centerY + (MathUtil.sin(MathUtil.normalizeAngle(30 + (i / 2) * 360 / 6)) << 5) / 1000;
         } else {
            item.rank = this.centerX + 1 + (MathUtil.cos(MathUtil.normalizeAngle(210 + (i / 2) * 360 / 6)) << 5) / 1000;
            item.price = this.centerY + (MathUtil.sin(MathUtil.normalizeAngle(210 + (i / 2) * 360 / 6)) << 5) / 1000;
         }
      }

   }

   public final void loadImages() {
      if(LuckyWheel.images == null) {
         LuckyWheel.images = new ScaledImage[6];

         for(int i = 0; i < LuckyWheel.images.length; ++i) {
            // Entry 5 is left null here and is filled from the sprite loader by loadLockImage.
            if(i != 5) {
               LuckyWheel.images[i] = ScaledImage.loadFromResource((new StringBuffer()).append("/interface/lucky").append(i).append(".png").toString());
            }
         }
      }

      // Only lucky8Image is tested, so all three animations are created together exactly once.
      if(lucky8Image == null) {
         lucky8Image = new TileAnimation(ScaledImage.loadFromResource("/interface/lucky8.png"), 37, 27);
         lucky6Image = new TileAnimation(ScaledImage.loadFromResource("/interface/lucky6.png"), 40, 42);
         lucky7Image = new TileAnimation(ScaledImage.loadFromResource("/interface/lucky7.png"), 40, 42);
      }

   }

   private void loadLockImage() {
      SpriteRef sprite;
      // Loads only while slot 5 is empty and an imageId is set; a null sprite leaves the slot
      // empty for the next try.
      if(LuckyWheel.images[5] == null && this.imageId != -1
            && (sprite = SpriteLoader.loadSprite(this.imageId, SpriteLoader.loadFlags, (short) 23000)) != null) {
         LuckyWheel.images[5] = sprite.sprite;
      }

   }

   public final void drawAllSlots(ScreenGraphics g) {
      // Runs on every draw, so the lock image appears as soon as imageId is set and its sprite can
      // be loaded.
      this.loadLockImage();
      super.drawAllSlots(g);
      Fonts.labelFont.drawText(g, "QUAY", this.labelX, this.labelY + this.rowHeight + 5 - 12, 2);
      BoardPainter.drawBorderedText(g, (new StringBuffer()).append(this.spinCount).toString(), this.labelX, this.labelY + this.rowHeight + 5, 2, 4);
   }

   public final int getLuckyValue() {
      return this.bonus;
   }

   public static void staticInit() {
   }

   public static void initStatic() {
      IntList.addValue(84);
      staticInit();
   }

   public static void clearStatics() {
      instance8 = null;
   }

   static {
      Static.regClass(135);
      initStatic();
   }
}
