/*
 * Builds and runs a lucky-wheel panel centred on the screen: the constructor sizes it, loads the
 * wheel images, places two action buttons and a close button, and then calls checkLuckySlot.
 * Releasing a button either leaves the panel or sends a byte through MessageSender. layoutSlots
 * stores each item's ring position in its cost and price fields. The frame image at index 5 comes
 * from ImageCache, and only once frameId is no longer -1, so drawWidgets retries it on every draw.
 */
package unnamed;

public final class BonusScreen extends LuckyWheel {

   public static BonusScreen instance;
   /**
    * -1 means there is no frame image to fetch, and loadFrame skips the cache lookup while it
    * holds this value.
    */
   public short frameId = -1;
   public short spinCount = 0;
   public short winnings = 0;

   static {
      Static.regClass(135);
      cinitclone();
   }


   public BonusScreen() {
      this.state = 0;
      this.width = 260;
      this.height = 215;
      this.left = GameLoop.centerX - this.width / 2;
      this.top = GameLoop.centerY - this.height / 2;
      this.centerX = this.left + 100;
      this.centerY = this.top + this.height / 2 + 12;
      // With height 215 this gives (215 - 25) / 5 + 5 = 43, so the two buttons below sit 86 and
      // 129 pixels under labelY.
      this.rowHeight = (this.height - 25) / 5 + 5;
      this.labelX = this.left + this.width - 40;
      this.labelY = this.top + 15 + this.rowHeight;
      images = null;
      this.loadImages();
      // frameId still holds -1 at this point, so this call fetches nothing; drawWidgets repeats it
      // later.
      this.loadFrame();
      this.startButton = new Widget(TextResources.textClose, -1, this);
      this.lucky6Button = new Widget("", 2, 1, this);
      this.lucky7Button = new Widget("", 2, 2, this);
      this.lucky6Button.configure(this.labelX, this.labelY + (this.rowHeight << 1), lucky6Image, "");
      this.lucky7Button.configure(this.labelX, this.labelY + this.rowHeight * 3, lucky7Image, "");
      buttons = new ObjectList();
      buttons.add(this.lucky6Button);
      buttons.add(this.lucky7Button);
      buttons.add(this.startButton);
      if(MainCanvas.hasPointerEvents) {
         int x1;
         // Keeps the close button at least 9 pixels in from the right screen edge when the panel
         // reaches past it.
         if((x1 = this.left + this.width - 13) > GameLoop.screenWidth - 9) {
            x1 = GameLoop.screenWidth - 9;
         }

         this.startButton.configure(x1, this.top + 13, MenuPanel.imageSetA, "");
      } else {
         // Without pointer input, InterfaceRenderer docks the close button, selection starts at 1
         // and lucky6Button is animated.
         InterfaceRenderer.positionWidget(this.startButton, 2);
         fireImages = this.startButton;
         selected = 1;
         this.lucky6Button.animated = true;
      }

      checkLuckySlot();
      prizes = null;
   }

   /**
    * wid -1 is the close button: it reactivates the parent menu against that menu's own parent, or
    * returns to the chat panel when there is no parent. wid 2 comes from the two buttons built
    * with data 1 and 2, and forwards that value.
    */
   public final void onRelease(int wid, int data) {
      switch(wid) {
      case -1:
         if(this.parentMenu != null) {
            this.parentMenu.activateFrom(this.parentMenu.parentMenu);
         } else {
            MainCanvas.chatPanel.enter();
         }
         break;
      case 1:
         MessageSender.getInstance().sendSlotB((byte)4);
         break;
      case 2:
         MessageSender.getInstance().sendSlotB((byte)data);
      }

   }

   public final void layoutSlots() {
      for(int i = 0; i < slots.size(); ++i) {
         Item s = (Item)slots.get(i);
         // the first 8 slots form the outer ring, the rest alternate on the inner ring
         if(i < 8) {
            s.cost = this.centerX + MathUtil.cos(MathUtil.normalizeAngle(i * 360 / 8)) * 66 / 1000;
            s.price = this.centerY + MathUtil.sin(MathUtil.normalizeAngle(i * 360 / 8)) * 66 / 1000;
         } else if(i % 2 == 0) {
            // Even and odd inner slots take angles 180 degrees apart, with radius factor 32 (<<5)
            // instead of 66. For example, i = 8 gives 30 + 4*360/6 = 270, and i = 9 gives 210 +
            // 240 = 450 before normalizeAngle.
            s.cost = this.centerX + 1 + (MathUtil.cos(MathUtil.normalizeAngle(30 + i / 2 * 360 / 6)) << 5) / 1000;
            s.price = this.centerY + (MathUtil.sin(MathUtil.normalizeAngle(30 + i / 2 * 360 / 6)) << 5) / 1000;
         } else {
            s.cost = this.centerX + 1 + (MathUtil.cos(MathUtil.normalizeAngle(210 + i / 2 * 360 / 6)) << 5) / 1000;
            s.price = this.centerY + (MathUtil.sin(MathUtil.normalizeAngle(210 + i / 2 * 360 / 6)) << 5) / 1000;
         }
      }

   }

   public final void loadImages() {
      if(images == null) {
         images = new GameImage[6];

         for(int spr = 0; spr < images.length; ++spr) {
            // Index 5 is left empty here because loadFrame fills it from the image cache.
            if(spr != 5) {
               images[spr] = GameImage.loadScaled(new StringBuffer("/interface/lucky").append(spr).append(".png").toString());
            }
         }
      }

      if(lucky8Image == null) {
         lucky8Image = new Animation(GameImage.loadScaled("/interface/lucky8.png"), 37, 27);
         lucky6Image = new Animation(GameImage.loadScaled("/interface/lucky6.png"), 40, 42);
         lucky7Image = new Animation(GameImage.loadScaled("/interface/lucky7.png"), 40, 42);
      }

   }

   private void loadFrame() {
      CachedImage cacheEntry;
      // Fills the slot only once; a cache miss leaves it null, so a later call can try again.
      if(images[5] == null && this.frameId != -1 && (cacheEntry = ImageCache.getCachedImage(this.frameId, ImageCache.cacheGroup, (short)23000)) != null) {
         images[5] = cacheEntry.image;
      }

   }

   public final void drawWidgets(Painter dr) {
      this.loadFrame();
      super.drawWidgets(dr);
      // The fixed label is drawn 12 pixels above the outlined spinCount value on the first row.
      Fonts.boldFont.drawText(dr, "QUAY", this.labelX, this.labelY + this.rowHeight + 5 - 12, 2);
      InterfaceRenderer.drawTextOutline(dr, new StringBuffer().append(this.spinCount).toString(), this.labelX, this.labelY + this.rowHeight + 5, 2, 4);
   }

   public final int getLuckyValue() {
      return this.winnings;
   }

   public static void onStaticInit() {}

   public static void cinitclone() {
      GameString.addValue(84);
      onStaticInit();
   }

   public static void clears() {
      instance = null;
   }
}
