/*
 * Lists notices in 30-pixel rows and opens a HeroPanel for the chosen one. Tapping a row or
 * pressing view opens it. The update button, or pulling the list more than one row past its top,
 * sends command 17 and sets a 40-step cooldown. cooldown is static and shared by all instances.
 * onShow counts it down, and while it is above zero the render shows a spinner instead of the
 * rows.
 */
package game23;

public final class ShopPanel3 extends ChatPanel {

   private Widget primaryButton;
   private Widget secondaryButton;
   /**
    * Row count captured at the start of each render; 0 when items is null.
    */
   private int itemCount;
   public static int cooldown;


   public static void resetCooldown() {
      cooldown = 0;
   }

   /**
    * Registers 91 with IntCollector and clears the cooldown; the static block calls it once at
    * class load.
    */
   public static void cinitclone() {
      IntCollector.add(91);
      resetCooldown();
   }

   public ShopPanel3(String title) {
      super(title, (byte)4);
   }

   public final void setBounds(int x, int y, int width, int height, int padding, int spacing) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      this.padding = padding;
      this.spacing = spacing;
      this.rowHeight = 30;
      // The initial limit is negative when the rows fit the panel; updateScrollLimit clamps it to
      // 0.
      this.scroller = new ScrollBar(x, y, width, height, this.items.size() * this.rowHeight - height, true);
      this.primaryButton = new Widget(GameText.viewLabel, 0, this);
      this.secondaryButton = new Widget(GameText.updateLabel, 1, this);
      // Without touch input, view takes the centre slot and update the left slot. The top slot is
      // view in both cases.
      if(!GameCanvas.touchEnabled) {
         this.centerSlot = this.primaryButton;
         this.leftSlot = this.secondaryButton;
      }

      this.topSlot = this.primaryButton;
   }

   public final void reset() {
      // Clears the cooldown so the rows show again at once.
      cooldown = 0;
   }

   public final void onRelease(int trigger, int padding) {
      switch(trigger) {
      case 0:
         // Opens the selected notice only when the index is inside the list.
         if(this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
            Notice notice = (Notice)this.items.get(this.selectedIndex);
            GameCanvas.setOverlay(new HeroPanel(notice));
         }
         break;
      case 1:
         GameMessageSender.getInstance().sendTypedCommand((byte)17, "", 0, (byte)0);
         // Blocks the pull-to-update gesture and shows the spinner for 40 calls of onShow.
         cooldown = 40;
      }

   }

   public final void renderIfVisible(ScaledGraphics g) {
      g.setClip(this.x - this.padding, this.y - 2, this.width + (this.padding << 1), this.height + 2);
      g.translate(0, -this.scroller.position);
      this.itemCount = 0;
      if(this.items != null) {
         this.itemCount = this.items.size();
      }

      if(cooldown > 0) {
         // The spinner frame advances once every 6 frames and wraps at its frame count.
         Dialog.spinnerSprite.draw(GameCanvas.frameCount / 6 % Dialog.spinnerSprite.frameCount,
               this.x + this.width / 2, this.y + this.height / 2, 0, 3, g);
      } else {
         for(int row = 0; row <= this.itemCount; ++row) {
            if(row < this.items.size() && row >= 0) {
               Notice padding = (Notice)this.items.get(row);
               int mode = this.y + row * this.rowHeight;
               // The local player's own row uses kind 5, which also picks the colour of the small
               // bar below.
               int kind = padding.title.compareTo(GameScreen2.localPlayer.name) == 0?5:4;
               this.drawButton(g, (byte)kind, (byte)-1, 0, this.rowHeight - 2, mode, row == this.selectedIndex);
               int left = this.x - 2;
               int right = this.width + 4;
               g.drawImage(PanelRenderer.sprite35, left + right - 47, mode - 1 + 2, 0);
               int color;
               switch(kind) {
               case 4:
                  color = -6790581;
                  break;
               default:
                  color = -12537804;
               }

               g.setColor(color);
               g.fillRect(left + right - 51, mode - 1 + 17, 22, 9);
               g.drawImage(PanelRenderer.sprite36, left + right - 28, mode - 1 + 1, 0);
               PanelRenderer.drawOutlinedText(g, padding.title, this.x + (this.padding << 1) + 16,
                     mode + this.padding / 2, 0, 0, 7);
               Fonts.valueFont.draw(g, Notice.typeName(padding.mode), this.x + (this.padding << 1) + 16 + 6,
                     mode + GameCanvas.lineHeight - 1, 0);
               Fonts.labelFont.draw(g, (new StringBuffer(String.valueOf(padding.rank))).toString(),
                     left + this.width + 4 - 40, mode + 15, 2);
               Fonts.wrapFont.draw(g, (new StringBuffer(String.valueOf(padding.index))).toString(),
                     left + this.width + 4 - 15, mode + 7, 2);
               Character2.drawPreview(g, padding.width, padding.height, padding.depth,
                     this.x + (this.padding << 1) + 2, mode + this.padding + 45, 2);
               PanelRenderer.textFormat77.draw(padding.prevKind, this.x + (this.padding << 1) + 16 + 1,
                     mode + this.padding + GameCanvas.lineHeight, 0, 3, g);
            }
         }

         // The parent render runs only when rows were drawn, not while the spinner shows.
         super.renderIfVisible(g);
      }
   }

   public final void onShow() {
      this.scroller.applyMomentum();
      if(cooldown > 0) {
         --cooldown;
      }

   }

   public final void activateSlot() {
      // Holds the selection before the key move, so the list scrolls only when it changed.
      int tickCount = this.selectedIndex;
      if(GameCanvas.keyTyped[2]) {
         GameCanvas.clearKeyTyped(2);
         if(this.selectedIndex > 0) {
            --this.selectedIndex;
         }
      } else if(GameCanvas.keyTyped[8]) {
         GameCanvas.clearKeyTyped(8);
         if(this.selectedIndex < this.items.size() - 1) {
            ++this.selectedIndex;
         }
      }

      if(tickCount != this.selectedIndex) {
         // Puts the selected row a quarter of the height below the top. For example, index 5 and
         // height 160 give 150 - 40 = 110.
         int offset = this.selectedIndex * this.rowHeight - this.height / 4;
         this.scroller.setPosition(offset);
      }

      super.activateSlot();
      this.activateLowerSlot();
   }

   public final void updateSlots() {
      this.scroller.updateDrag();
      if(GameCanvas.releaseActive && this.items.size() > 0
            && GameCanvas.isPointerInside(this.x, this.y, this.width, this.height)) {
         GameCanvas.releaseActive = false;
         int row;
         // Row from the tap in content space. For example, pointerY 100, y 40 and position 30 give
         // (100 - 40 + 30) / 30 = 3.
         if((row = (GameCanvas.pointerY - this.y + this.scroller.position) / this.rowHeight) >= 0
               && row < this.items.size()) {
            this.selectedIndex = row;
            this.primaryButton.activate();
         }
      }

      // Pulling the list more than one row above its top requests an update once the cooldown has
      // run out, and consumes the drag.
      if(GameCanvas.dragActive && this.scroller.position < -this.rowHeight && cooldown <= 0) {
         this.secondaryButton.activate();
         GameCanvas.dragActive = false;
      }

   }

   public final void updateScrollLimit() {
      int scrollNeeded;
      // The limit follows the rows when the list is taller than the panel. Otherwise it is 0.
      if((scrollNeeded = this.items.size() * this.rowHeight - this.height) > 0) {
         this.scroller.maxPosition = scrollNeeded;
      } else {
         this.scroller.maxPosition = 0;
      }

   }

   public static void clears() {
      cooldown = 0;
   }

   static {
      // Runs once at class load and registers 94 before the initial cooldown setup.
      Static.regClass(94);
      cinitclone();
   }
}
