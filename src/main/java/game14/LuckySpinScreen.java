/*
 * Builds a lucky-spin panel on top of LuckyWheel. The constructor lays out a 260×215 panel centred
 * on the screen, loads the shared wheel sprites and wires three buttons whose presses arrive at
 * onPress. onPress either closes the screen or sends one byte through PacketSender2.
 * layoutLuckyItems places the shared luckyItems on an outer ring of eight and an inner ring.
 * drawOverlay keeps retrying the cached background image, then draws the inherited overlay plus a
 * spin-count label.
 */
package game14;

public final class LuckySpinScreen extends LuckyWheel {
   /**
    * Static slot that clears() resets; nothing in this class assigns it.
    */
   public static LuckySpinScreen instance33;
   /**
    * Cache id of the background that goes into images[5]. While it stays -1, loadBackgroundImage
    * does nothing.
    */
   public short imageId = -1;
   public short spinCount = 0;
   public short spinsLeft = 0;

   public LuckySpinScreen() {
      this.state = 0;
      this.panelWidth16 = 260;
      this.panelHeight16 = 215;
      this.panelX = GameLoopCanvas.centerX - this.panelWidth16 / 2;
      this.panelY = GameLoopCanvas.centerY - this.panelHeight16 / 2;
      this.centerX = this.panelX + 100;
      this.centerY = this.panelY + this.panelHeight16 / 2 + 12;
      // With a height of 215, (215-25)/5 = 38, and adding 5 gives a 43 px row step used for the
      // label and the two side buttons.
      this.buttonGap = (this.panelHeight16 - 25) / 5 + 5;
      this.labelX = this.panelX + this.panelWidth16 - 40;
      this.labelY = this.panelY + 15 + this.buttonGap;
      images = null;
      this.loadImages();
      this.loadBackgroundImage();
      this.spinButton = new Button(TextResources.Close, -1, this);
      this.leftButton = new Button("", 2, 1, this);
      this.rightButton = new Button("", 2, 2, this);
      this.leftButton.setLayout(this.labelX, this.labelY + (this.buttonGap << 1), lucky6Image, "");
      this.rightButton.setLayout(this.labelX, this.labelY + this.buttonGap * 3, lucky7Image, "");
      this.buttons = new ObjectList();
      this.buttons.add(this.leftButton);
      this.buttons.add(this.rightButton);
      this.buttons.add(this.spinButton);
      // On touch screens the close button sits at the panel's top-right corner, pulled left so its
      // x never passes screenWidth - 9. Otherwise it is docked as a tab and given key focus.
      if(GameCanvas.touchScreen) {
         int closeX;
         if((closeX = this.panelX + this.panelWidth16 - 13) > GameLoopCanvas.screenWidth - 9) {
            closeX = GameLoopCanvas.screenWidth - 9;
         }

         this.spinButton.setLayout(closeX, this.panelY + 13, InfoPanel.buttonA, "");
      } else {
         WidgetRenderer.positionTab(this.spinButton, 2);
         this.focusButton = this.spinButton;
         this.selectedButton = 1;
         this.leftButton.showOnly = true;
      }

      checkItemsReady();
      this.items = null;
   }

   public final void onPress(int buttonId, int param) {
      switch(buttonId) {
      // Close returns to the parent's own parent when this screen was opened from another one, and
      // otherwise re-enters the game state.
      case -1:
         if(this.parent != null) {
            this.parent.show(this.parent.parent);
            break;
         }

         GameCanvas.gameState.enter();
         break;
      case 1:
         PacketSender2.getInstance().sendByteK((byte)4);
         break;
      case 2:
         PacketSender2.getInstance().sendByteK((byte)param);
      }

   }

   public final void layoutLuckyItems() {
      // Here cost and exp hold a slot's screen x and y, and the division by 1000 implies TrigMath
      // returns thousandths. The first eight items sit 66 px out at 45° steps, so i = 2 lands at
      // 90°. Later items sit 32 px out (shift by 5), even ones from 30° and odd ones from 210°,
      // each stepping 60° per i/2. So i = 8 uses 270°, and i = 9 uses 450° before normalizeAngle.
      for(int i = 0; i < luckyItems.size(); ++i) {
         Item item = (Item)luckyItems.get(i);
         if(i < 8) {
            item.cost = this.centerX + TrigMath.cos(TrigMath.normalizeAngle(i * 360 / 8)) * 66 / 1000;
            item.exp = this.centerY + TrigMath.sin(TrigMath.normalizeAngle(i * 360 / 8)) * 66 / 1000;
         } else if(i % 2 == 0) {
            item.cost = this.centerX + 1 + (TrigMath.cos(TrigMath.normalizeAngle(30 + i / 2 * 360 / 6)) << 5) / 1000;
            item.exp = this.centerY + (TrigMath.sin(TrigMath.normalizeAngle(30 + i / 2 * 360 / 6)) << 5) / 1000;
         } else {
            item.cost = this.centerX + 1 + (TrigMath.cos(TrigMath.normalizeAngle(210 + i / 2 * 360 / 6)) << 5) / 1000;
            item.exp = this.centerY + (TrigMath.sin(TrigMath.normalizeAngle(210 + i / 2 * 360 / 6)) << 5) / 1000;
         }
      }

   }

   public final void loadImages() {
      int i;
      if(images == null) {
         images = new SpriteImage[6];

         // slot 5 is filled from the image cache instead
         for(i = 0; i < images.length; ++i) {
            if(i != 5) {
               images[i] = SpriteImage.loadResource("/interface/lucky" + i + ".png");
            }
         }
      }

      // The three animations are created together, so testing lucky8Image alone decides whether
      // any of them still need loading.
      if(lucky8Image == null) {
         lucky8Image = new Animation(SpriteImage.loadResource("/interface/lucky8.png"), 37, 27);
         lucky6Image = new Animation(SpriteImage.loadResource("/interface/lucky6.png"), 40, 42);
         lucky7Image = new Animation(SpriteImage.loadResource("/interface/lucky7.png"), 40, 42);
      }

   }

   private void loadBackgroundImage() {
      SpriteFrame frame;
      // This runs again on every drawOverlay, so the background appears as soon as the cache can
      // supply the frame.
      if(images[5] == null && this.imageId != -1 && (frame = ImageCache.getFrame(this.imageId, ImageCache.group, (short)23000)) != null) {
         images[5] = frame.image;
      }

   }

   public final void drawOverlay(Painter painter) {
      this.loadBackgroundImage();
      super.drawOverlay(painter);
      // The title sits 12 px above the count, and both are one row step below labelY.
      Fonts.largeFont.drawText(painter, "QUAY", this.labelX, this.labelY + this.buttonGap + 5 - 12, 2);
      WidgetRenderer.drawShadowedText(painter, (new StringBuffer()).append(this.spinCount).toString(), this.labelX, this.labelY + this.buttonGap + 5, 2, 4);
   }

   /**
    * Returns spinsLeft, while the label in drawOverlay prints spinCount.
    */
   public final int getLuckyValue() {
      return this.spinsLeft;
   }

   public static void initStatics() {
   }

   public static void cinitclone() {
      Loader.add(84);
      initStatics();
   }

   public static void clears() {
      instance33 = null;
   }

   static {
      // Registers the class and its loader id when the class is first loaded.
      Static.regClass(135);
      cinitclone();
   }
}
