/*
 * Shows a fixed 160 by 120 information dialog centred on screen, with a header bar, a framed slot
 * holding the entry's chat text and a single close button. The constructor builds the wrapped text
 * once and stores it on chatState, and drawAll renders it through chatState.drawContent inside the
 * slot. Closing forwards the pending button to the auction list screen.
 */
package game20;

public final class InfoDialog extends LayoutPanel {
   private SocialEntry game;
   private ActionButton closeButton;
   private ObjectList buttons = new ObjectList();
   private int selectedIndex;
   static {
      Static.regClass(109);
      cinitclone();
   }

   public InfoDialog(byte kind, SocialEntry entry) {
      super(kind);
      this.game = entry;
      this.width = 160;
      this.height = 120;
      this.originX = Screen.centerX - this.width / 2;
      this.originY = Screen.centerY - this.height / 2;
      this.selectedIndex = 0;
      this.closeButton = new ActionButton(GameText.closeLabel, -1, this);
      this.buttons.add(this.closeButton);
      // With a single button, layoutChildrenAt centres it horizontally near the panel bottom;
      // offset 0 adds no shift.
      this.layoutChildrenAt(0, this.buttons);
      // Joins yPos and group with a space and wraps the result to 160 - 20 - 32 - 15 = 93 pixels.
      entry.chatState.wrappedText = Fonts.font.wrap((new StringBuffer(String.valueOf(entry.chatState.yPos))).append(" ").append(entry.chatState.group).toString(), this.width - 20 - 32 - 15);
   }

   public final void onMouseUp(int buttonId, int value) {
      switch(buttonId) {
      case -1:
         // Only the close id -1 does anything; all other ids are ignored.
         AuctionListScreen.instance.onButtonPressed(MainCanvas.pendingButton);
      default:
      }
   }

   public final void drawAll(Painter painter) {
      if (this.previous != null) {
         this.previous.drawAll(painter);
      }

      MainCanvas.drawBackground(painter);
      // Layers are drawn in this order: previous screen, background, panel, header bar, title
      // text, slot frame, chat content, buttons; drawBackground is called again before the content
      // and before the buttons.
      PanelRenderer.drawPanel(painter, this.originX, this.originY, this.width, this.height, 0);
      painter.setColor(-805042);
      painter.fillRoundRect(this.originX + 10, this.originY + 16, this.width - 20, 16);
      PanelRenderer.drawOutlinedText(painter, GameText.infoLabel, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
      // The slot at (10, 40) inside the panel is 140 by 32, the same origin that drawContent
      // receives below.
      PanelRenderer.drawSlotFrame(painter, this.originX + 10, this.originY + 40, this.width - 20, 32, (byte)0, 4);
      if (this.game != null) {
         MainCanvas.drawBackground(painter);
         this.game.chatState.drawContent(painter, this.originX + 10, this.originY + 40);
      }

      MainCanvas.drawBackground(painter);
      if (this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            ActionButton button;
            (button = (ActionButton)this.buttons.get(i)).draw(painter, button.anchorX, button.anchorY);
         }

      }
   }

   public final void updateHover() {
      super.updateHover();
      if (this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            ((ActionButton)this.buttons.get(i)).handleInput();
         }

      }
   }

   public final void activateShortcut() {
      if (this.buttons != null) {
         int count = this.buttons.size();
         // Uses the same scheme as the board panel: keys 0 and 2 step selectedIndex, and hover
         // flags follow it only when it changes.
         if (MainCanvas.usesPointerInput() && count > 0) {
            int previousIndex = this.selectedIndex;
            if (MainCanvas.isKeyTapped(0)) {
               --this.selectedIndex;
               MainCanvas.consumeKey(0);
            } else if (MainCanvas.isKeyTapped(2)) {
               ++this.selectedIndex;
               MainCanvas.consumeKey(2);
            }

            this.selectedIndex = PanelRenderer.clampOrWrap(this.selectedIndex, count - 1, false);
            if (previousIndex != this.selectedIndex && MainCanvas.usesPointerInput()) {
               for(int i = 0; i < count; ++i) {
                  ActionButton button = (ActionButton)this.buttons.get(i);
                  if (i == this.selectedIndex) {
                     button.hovered = true;
                  } else {
                     button.hovered = false;
                  }
               }
            }
         }
      }

      // Key 5 is consumed, then the selected button fires if the index lies within the list.
      if (MainCanvas.keysPressed[5]) {
         MainCanvas.clearKeyPressed(5);
         if (this.buttons != null && this.selectedIndex < this.buttons.size()) {
            ((ActionButton)this.buttons.get(this.selectedIndex)).activate();
         }
      }

      this.processInput();
   }

   public final void tick() {
      // This dialog updates itself before ticking the previous screen, the reverse of the board
      // panel's order.
      super.tick();
      if (this.previous != null) {
         this.previous.tick();
      }
   }

   public static void clears() {
   }

   public static void resetStatics() {
   }

   public static void cinitclone() {
      IdRegistry.register(116);
      resetStatics();
   }
}
