/*
 * Shows a scrollable list of player entries, each row 30 pixels tall, with avatar, name, type,
 * rank and level, and opens a detail screen for one of them. Selection comes from key indices 2
 * and 8 in activateSlot or from a tap in drawSlotIcons, and a tap opens the detail view at once.
 * Refreshing, by the update button or by pulling the list down more than one row, sends a request
 * and sets the shared flashTicks to 40. While flashTicks is positive, drawPanel shows a spinner
 * instead of the rows, and each reset call counts it down by one.
 */
package game13;

public final class PlayerListPanel2 extends ChatLine {

   private Widget firstButton;
   private Widget secondButton;
   /**
    * Number of items at the start of the current drawPanel call, used as the loop bound.
    */
   private int entryCount;
   /**
    * Spinner countdown in reset calls; it is static, so it is shared by every instance and cleared
    * by reset7, clears and resetFlashTicks.
    */
   public static int flashTicks;
   static {
	   Static.regClass(94);
	   cinitclone();
   }

   public static void clears() {
	   flashTicks = 0;
	}
   public static void cinitclone() {
	   IntValueHolder.addValue(91);
	   PlayerListPanel2.resetFlashTicks();
	}
   public static void resetFlashTicks() {
	   flashTicks = 0;
   }
   public PlayerListPanel2( String label) {
      super(label, (byte)4);
   }

   /**
    * Fixes the row height at 30 and sizes the scrollbar range from the items present now;
    * updateScrollRange recomputes the range later.
    */
   public final void layout(int x, int y, int width, int height, int mh, int ml) {
      this.posX = x;
      this.posY = y;
      this.boxWidth = width;
      this.boxHeight = height;
      this.inset = mh;
      this.gap = ml;
      this.rowHeight = 30;
      this.scrollBar = new ScrollBar(x, y, width, height, this.items.size() * this.rowHeight - height, true);
      this.firstButton = new Widget(GameStrings.view, 0, this);
      this.secondButton = new Widget(GameStrings.update, 1, this);
      // Without pointer events, the centre key opens the detail view and the left key requests a
      // refresh; the upper button is the view button in both cases.
      if(!GameScreen3.hasPointerEvents) {
         this.centerButton = this.firstButton;
         this.leftButton = this.secondButton;
      }

      this.upperButton = this.firstButton;
   }

   public final void onDrag(int action, int param) {
      switch(action) {
      case 0:
         // Opens a CharacterDetailScreen only when the selection is a valid index.
         if(this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
            ChatEntry playerListPlayer = (ChatEntry)this.items.get(this.selectedIndex);
            GameScreen3.setActivePopup(new CharacterDetailScreen(playerListPlayer));
         }
         break;
      case 1:
         // Sends request 17 with an empty payload and starts the 40-tick spinner.
         MessageSender.getInstance().sendTypedRequest((byte)17, "", 0, (byte)0);
         flashTicks = 40;
         break;
      default:
      	break;
      }

   }

   public final void reset7() {
      flashTicks = 0;
   }

   public final void drawPanel(GfxContext gc) {
      gc.setClip(this.posX - this.inset, this.posY - 2, this.boxWidth + (this.inset << 1), this.boxHeight + 2);
      gc.translate(0, -this.scrollBar.target);
      this.entryCount = 0;
      if(this.items != null) {
         this.entryCount = this.items.size();
      }

      // The spinner advances one frame every 6 frames. Returning here skips super.drawPanel while
      // a refresh is pending.
      if(flashTicks > 0) {
         LoadingIndicator.spinnerSprite.drawFrame(GameScreen3.frameCounter / 6 % LoadingIndicator.spinnerSprite.frameCount, this.posX + this.boxWidth / 2, this.posY + this.boxHeight / 2, (byte)0, (byte)3, gc);
         return;
      } else {
         for(int i = 0; i <= this.entryCount; ++i) {
            if(i < this.items.size() && i >= 0) {
               ChatEntry playerListPlayer = (ChatEntry)this.items.get(i);
               int y2 = this.posY + i * this.rowHeight;
               // Style 5 marks the local player's own row and 4 any other row; the bar colour
               // under the rank follows the same choice.
               int middleY = playerListPlayer.name.compareTo(GameWorld.localPlayer.displayName) == 0? 5 : 4;

               this.drawFrame(gc, (byte)middleY, (byte)-1, 0, this.rowHeight - 2, y2, i == this.selectedIndex);
               int left = this.posX - 2;
               int statsWidth = this.boxWidth + 4;
               gc.drawImage(PanelPainter.cachedSprite35, left + statsWidth - 47, y2 - 1 + 2, 0);
               int barColor;
               switch(middleY) {
               case 4:
                  barColor = -6790581;
                  break;
               default:
                  barColor = -12537804;
               }

               gc.setColor(barColor);
               gc.fillRect(left + statsWidth - 51, y2 - 1 + 17, 22, 9);
               gc.drawImage(PanelPainter.cachedSprite36, left + statsWidth - 28, y2 - 1 + 1, 0);
               PanelPainter.drawOutlinedText(gc, playerListPlayer.name, this.posX + (this.inset << 1) + 16, y2 + this.inset / 2, (byte)0, (byte)0, (byte)7);
               Fonts.modeFont.drawText(gc, ChatEntry.typeName(playerListPlayer.mode), this.posX + (this.inset << 1) + 16 + 6, y2 + GameScreen3.rowHeight - 1, (byte)0);
               Fonts.smallFont.drawText(gc, new StringBuffer(String.valueOf(playerListPlayer.rank)).toString(), left + statsWidth - 40, y2 + 15, (byte)2);
               Fonts.textFont.drawText(gc, new StringBuffer(String.valueOf(playerListPlayer.level)).toString(), left + statsWidth - 15, y2 + 7, (byte)2);
               Actor3.drawAvatar(gc, playerListPlayer.offsetX, playerListPlayer.offsetY, playerListPlayer.offsetZ, this.posX + (this.inset << 1) + 2, y2 + this.inset + 45, (byte)2);
               PanelPainter.statusIcons.drawIcon(playerListPlayer.state, this.posX + (this.inset << 1) + 16 + 1, y2 + this.inset + GameScreen3.rowHeight, (byte)0, (byte)3, gc);
            }
         }

      }

      super.drawPanel(gc);
   }

   public final void reset() {
      this.scrollBar.smooth();
      if(flashTicks > 0) {
         flashTicks--;
      }

   }

   public final void activateSlot() {
      int previous = this.selectedIndex;
      if(GameScreen3.keyHeld[2]) {
    	  GameScreen3.clearKeyHold(2);
         if(this.selectedIndex > 0) {
            --this.selectedIndex;
         }
      } else if(GameScreen3.keyHeld[8]) {
    	  GameScreen3.clearKeyHold(8);
         if(this.selectedIndex < this.items.size() - 1) {
            ++this.selectedIndex;
         }
      }

      if(previous != this.selectedIndex) {
         // Keeps the selected row a quarter of the box below the top. Example: index 6, rowHeight
         // 30, boxHeight 240 give 180 - 60 = 120.
         int scrollTarget = this.selectedIndex * this.rowHeight - this.boxHeight / 4;
         this.scrollBar.setValue(scrollTarget);
      }

      super.activateSlot();
      this.updateSelection();
   }

   public final void drawSlotIcons() {
      this.scrollBar.updateFast();
      if(GameScreen3.pointerTap && this.items.size() > 0 && GameScreen3.isPointerAt(this.posX, this.posY, this.boxWidth, this.boxHeight)) {
         GameScreen3.pointerTap = false;
         int sel;
         // Converts the tap to a row. Example: pointerY 200, posY 50, target 40 give (200 - 50 +
         // 40) / 30 = 6.
         if((sel = (GameScreen3.pointerY - this.posY + this.scrollBar.target) / this.rowHeight) >= 0 && sel < this.items.size()) {
            this.selectedIndex = sel;
            this.firstButton.activate();
         }
      }

      // A pull past one row above the top starts a refresh, but only when no spinner is running.
      // The drag flag is consumed so that one pull sends one request.
      if(GameScreen3.pointerDrag && this.scrollBar.target < -this.rowHeight && flashTicks <= 0) {
    	  this.secondButton.activate();
         GameScreen3.pointerDrag = false;
      }

   }

   /**
    * Only a positive range is stored, so a list shorter than the box keeps the previous maximum.
    */
   public final void updateScrollRange() {
      int range = this.items.size() * this.rowHeight - this.boxHeight;
      if(range > 0) {
         this.scrollBar.maxValue = range;
      }

   }

}
