/*
 * Shows a fixed 160 by 120 info dialog for a MessageEntry's target, with a single close button
 * that returns to the auction list screen. The constructor wraps the target's count and base name
 * into target.lines, which drawContent then paints inside the framed box. Key 5 fires the selected
 * button on keypad devices, and each button handles pointer input itself.
 */
package game18;

public final class MessageScreen extends ButtonLayout {
   private MessageEntry game;

   private Button closeButton;

   private ObjectList buttons = new ObjectList();

   private int selectedButton;

   static {
      Static.regClass(109);
      cinitclone();
   }

   public MessageScreen(byte kind, MessageEntry game) {
      super(kind);
      this.game = game;
      this.width = 160;
      this.height = 120;
      this.left = GameCanvas.centerX - this.width / 2;
      this.top = GameCanvas.centerY - this.height / 2;
      this.selectedButton = 0;
      this.closeButton = new Button(UiText.closeLabel, -1, this);
      this.buttons.add(this.closeButton);
      // With one button, layoutButtons centres it at left + 80 and places it BUTTON_HEIGHT/2 + 3
      // pixels above the panel bottom.
      this.layoutButtons(0, this.buttons);
      // Writes the wrapped lines into the shared target object. For example, count 3 gives "3 "
      // followed by the base name, wrapped to 160 - 20 - 32 - 15 = 93 pixels.
      game.target.lines = Fonts.textFont.wrapText((new StringBuffer(String.valueOf(game.target.count))).append(" ").append(game.target.baseName).toString(), this.width - 20 - 32 - 15);
   }

   /**
    * Close has index -1 and reopens the auction list from the game state; other indices do
    * nothing.
    */
   public final void onDrag(int buttonIndex, int extra) {
      switch(buttonIndex) {
      case -1:
         AuctionListScreen.instance.openFrom(MainCanvas.gameState);
         break;
      default:
      }
   }

   public final void draw(Canvas2D g) {
      if(this.parent != null) {
         this.parent.draw(g);
      }

      MainCanvas.resetClipToScreen(g);
      PanelRenderer.drawCurvedFrame(g, this.left, this.top, this.width, this.height, 0);
      g.setColor(-805042);
      // The header strip and the framed box both sit 10 pixels in. The box is 140 wide and 32 high
      // at top + 40, where the target draws itself.
      g.fillRoundRect(this.left + 10, this.top + 16, this.width - 20, 16);
      PanelRenderer.drawGlowText(g, UiText.infoLabel, this.left + this.width / 2, this.top + 18, 2, 6, 5);
      PanelRenderer.drawFramedBox(g, this.left + 10, this.top + 40, this.width - 20, 32, (byte)0, 4);
      if(this.game != null) {
         MainCanvas.resetClipToScreen(g);
         this.game.target.drawContent(g, this.left + 10, this.top + 40);
      }

      MainCanvas.resetClipToScreen(g);
      if(this.buttons != null) {
         for(int index = 0; index < this.buttons.size(); ++index) {
            Button button;
            (button = (Button)this.buttons.get(index)).draw(g, button.posX, button.posY);
         }
      }

   }

   public final void updateWidgets() {
      super.updateWidgets();
      if(this.buttons != null) {
         for(int index = 0; index < this.buttons.size(); ++index) {
            ((Button)this.buttons.get(index)).handleInput();
         }
      }

   }

   /**
    * This screen resets itself first and only then passes the tick to the parent.
    */
   public final void onReset() {
      super.onReset();
      if(this.parent != null) {
         this.parent.onReset();
      }

   }

   public final void activateSelected() {
      int count;
      // With only the close button, count - 1 is 0, so the clamped index has nowhere to move.
      if(this.buttons != null && MainCanvas.keyboardAvailable() && (count = this.buttons.size()) > 0) {
         int previousButton = this.selectedButton;
         if(MainCanvas.isActionHeld(0)) {
            --this.selectedButton;
            MainCanvas.releaseAction(0);
         } else if(MainCanvas.isActionHeld(2)) {
            ++this.selectedButton;
            MainCanvas.releaseAction(2);
         }

         this.selectedButton = PanelRenderer.clamp(this.selectedButton, count - 1, false);
         if(previousButton != this.selectedButton && MainCanvas.keyboardAvailable()) {
            for(int index = 0; index < count; ++index) {
               Button button = (Button)this.buttons.get(index);
               if(index == this.selectedButton) {
                  button.hovered = true;
               } else {
                  button.hovered = false;
               }
            }
         }
      }

      // Key 5 fires the selected button when the index is within the list.
      if(MainCanvas.keyHeld[5]) {
         MainCanvas.releaseHeldKey(5);
         if(this.buttons != null && this.selectedButton < this.buttons.size()) {
            ((Button)this.buttons.get(this.selectedButton)).performAction();
         }
      }

      this.activateKeyed();
   }

   public static void resetStatics() {
   }

   public static void cinitclone() {
      Class229.add(116);
      resetStatics();
   }

   public static void clears() {
   }
}
