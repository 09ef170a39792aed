/*
 * A fixed 160 by 120 info box centred on screen that shows one ChatMessage's history entry with a
 * single close button. The constructor wraps the history's level and title once and stores the
 * result on the history for drawContent. Closing passes MainCanvas.playerState to
 * AuctionPanel.instance. Key handling and button ticking follow the same selection pattern as
 * ReportScreen.
 */
package game12;

public final class ScoreScreen extends ItemPanel {

   private ChatMessage owner;
   private MenuEntry closeButton;
   private ObjectList buttons;
   private int selectedIndex;

   public ScoreScreen(byte kind, ChatMessage message) {
      super(kind);
      this.buttons = new ObjectList();
      this.owner = message;
      this.width = 160;
      this.height = 120;
      this.originX = GameScreen.centerX - this.width / 2;
      this.originY = GameScreen.centerY - this.height / 2;
      this.selectedIndex = 0;
      this.closeButton = new MenuEntry(GameStrings.closeLabel, -1, this);
      this.buttons.add(this.closeButton);
      // With one button, layoutItems centres it at originX + 80 and places it at originY + 117 -
      // defaultBoxHeight / 2.
      this.layoutItems(0, this.buttons);
      // The wrap width is 160 - 20 - 32 - 15 = 93 pixels, narrower than the 140-pixel level box
      // drawn at originX + 10.
      owner.history.wrappedText = Fonts.wrapFont.wrapText(
         new StringBuffer(String.valueOf(owner.history.level)).append(" ").append(owner.history.title).toString(),
         this.width - 20 - 32 - 15
      );
   }

   public final void onRelease(int id, int value) {
      switch(id) {
         case -1:
            AuctionPanel.instance.setPlayerState(MainCanvas.playerState);
         default:
      }
   }

   public final void renderWidgets(CanvasPainter painter) {
      if (this.parent != null) {
         this.parent.renderWidgets(painter);
      }

      MainCanvas.renderFrame(painter);
      InterfaceRenderer.drawPanel(painter, this.originX, this.originY, this.width, this.height, 0);
      painter.setColor(-805042);
      // A header strip 16 pixels tall, inset 10 on each side; the info label is drawn 2 pixels
      // below its top.
      painter.fillRoundRect(this.originX + 10, this.originY + 16, this.width - 20, 16);
      InterfaceRenderer.drawTextOutlined(painter, GameStrings.infoLabel, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
      InterfaceRenderer.drawLevelBox(painter, this.originX + 10, this.originY + 40, this.width - 20, 32, (byte)0, 4);
      if (this.owner != null) {
         MainCanvas.renderFrame(painter);
         this.owner.history.drawContent(painter, this.originX + 10, this.originY + 40);
      }

      MainCanvas.renderFrame(painter);
      if (this.buttons != null) {
         for (int i = 0; i < this.buttons.size(); i++) {
            MenuEntry entry;
            (entry = (MenuEntry)this.buttons.get(i)).draw(painter, entry.x, entry.y);
         }
      }
   }

   public final void tickWidgets() {
      super.tickWidgets();
      if (this.buttons != null) {
         for (int i = 0; i < this.buttons.size(); i++) {
            ((MenuEntry)this.buttons.get(i)).update();
         }
      }
   }

   public final void handleKeyPrimary() {
      if (this.buttons != null) {
         int count = this.buttons.size();
         if (MainCanvas.isTouchMode() && count > 0) {
            int previousIndex = this.selectedIndex;
            if (MainCanvas.isKeyHeld(0)) {
               --this.selectedIndex;
               MainCanvas.consumeKey(0);
            } else if (MainCanvas.isKeyHeld(2)) {
               ++this.selectedIndex;
               MainCanvas.consumeKey(2);
            }

            // clampValue bounds the index by count - 1, which is 0 with the single close button.
            this.selectedIndex = InterfaceRenderer.clampValue(this.selectedIndex, count - 1, false);
            if (previousIndex != this.selectedIndex && MainCanvas.isTouchMode()) {
               for (int i = 0; i < count; i++) {
                  MenuEntry entry;
                  if (i == this.selectedIndex) {
                     (entry = (MenuEntry)this.buttons.get(i)).hovered = true;
                  } else {
                     entry = (MenuEntry)this.buttons.get(i);
                     entry.hovered = false;
                  }
               }
            }
         }
      }

      // Key 5 is cleared before activate so one press fires the close button once.
      if (MainCanvas.keyPressed[5]) {
         MainCanvas.clearKeyAt(5);
         if (this.buttons != null && this.selectedIndex < this.buttons.size()) {
            ((MenuEntry)this.buttons.get(this.selectedIndex)).activate();
         }
      }

      this.handleKeySecondary();
   }

   public final void reset() {
      // Unlike ReportScreen, the base reset runs before the parent's.
      super.reset();
      if (this.parent != null) {
         this.parent.reset();
      }
   }

   public static void resetState() {
   }

   public static void cinitclone() {
      Loader.addValue(116);
      resetState();
   }

   public static void clears() {
   }

   static {
      Static.regClass(109);
      cinitclone();
   }
}
