/*
 * Fixed 160 by 120 dialog, centred on screen, that shows a social entry's extra info under an info
 * header. Its single close button returns to the auction panel. The constructor wraps the entry's
 * title and subtitle and writes the result into the shared entry's extra.wrappedText. Input
 * follows the other button panels: keys move a selection, key 5 activates it, and the buttons poll
 * the pointer in updateHover.
 */
package game11;

public final class PlayerInfoPanel extends ButtonLayout {

   private SocialEntry playerProfile;
   private Button nameButton;
   private ObjectList buttons = new ObjectList();
   private int selectedButton;

   static {
      Static.regClass(109);
      cinitclone();
   }


   public PlayerInfoPanel(byte kind, SocialEntry entry) {
      super(kind);
      this.playerProfile = entry;
      this.width = 160;
      this.height = 120;
      this.originX = GameView.centerX - this.width / 2;
      this.originY = GameView.centerY - this.height / 2;
      this.selectedButton = 0;
      this.nameButton = new Button(GameText.closeLabel, -1, this);
      this.buttons.add(this.nameButton);
      // baseY 0 puts the single close button centred just inside the panel's bottom edge.
      this.layoutButtonsAt(0, this.buttons);
      // The wrap width works out to 160-20-32-15 = 93 pixels. The wrapped string is the title, a
      // space, then the subtitle.
      entry.extra.wrappedText = Fonts.bodyFont.wrapText(new StringBuffer(String.valueOf(entry.extra.title)).append(" ").append(entry.extra.subtitle).toString(), this.width - 20 - 32 - 15);
   }

   public final void onClick(int action, int id) {
      switch(action) {
      case -1:
         // Only the close action is handled: it reactivates the auction panel with the game state
         // as caller.
         AuctionPanel.instance.activateFrom(MainCanvas.gameState);
         break;
      default:
         break;
      }
   }

   public final void draw(Painter painter) {
      if(this.parent != null) {
         this.parent.draw(painter);
      }

      MainCanvas.drawScene(painter);
      // Layers after the parent are the border, then a rounded 16 pixel header strip holding the
      // info label, then a 32 pixel tab box 40 pixels below the origin. The entry's info is drawn
      // in that box, and the buttons come last.
      InterfaceDrawer.drawPanelBorder(painter, this.originX, this.originY, this.width, this.height, 0);
      painter.setColor(-805042);
      painter.fillRoundRect(this.originX + 10, this.originY + 16, this.width - 20, 16);
      InterfaceDrawer.drawOutlinedText(painter, GameText.infoLabel, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
      InterfaceDrawer.drawTab(painter, this.originX + 10, this.originY + 40, this.width - 20, 32, (byte)0, 4);
      if(this.playerProfile != null) {
         MainCanvas.drawScene(painter);
         this.playerProfile.extra.drawInfo(painter, this.originX + 10, this.originY + 40);
      }

      MainCanvas.drawScene(painter);
      if(this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            Button button;
            (button = (Button)this.buttons.get(i)).paint(painter, button.posX, button.posY);
         }
      }

   }

   public final void updateHover() {
      super.updateHover();
      if(this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            ((Button)this.buttons.get(i)).updateInput();
         }

      }
   }

   /**
    * Key groups 0 and 2 move selectedButton within 0 to count-1 via wrapClamp. Key 5 is released
    * and then activates the selected button.
    */
   public final void triggerOption() {
      if(this.buttons != null) {
         int count = this.buttons.size();
         if(MainCanvas.canShowTouchUi() && count > 0) {
            int previousButton = this.selectedButton;
            if(MainCanvas.isKeyGroupHeld(0)) {
               --this.selectedButton;
               MainCanvas.clearKeyGroup(0);
            } else if(MainCanvas.isKeyGroupHeld(2)) {
               ++this.selectedButton;
               MainCanvas.clearKeyGroup(2);
            }

            this.selectedButton = InterfaceDrawer.wrapClamp(this.selectedButton, count - 1, false);
            if(previousButton != this.selectedButton && MainCanvas.canShowTouchUi()) {
               for(int i = 0; i < count; ++i) {
                  Button button = (Button)this.buttons.get(i);
                  if(i == this.selectedButton) {
                     button.hovered = true;
                  } else {
                     button.hovered = false;
                  }
               }
            }
         }
      }

      if(MainCanvas.keyDown[5]) {
         MainCanvas.releaseKeyDown(5);
         if(this.buttons != null && this.selectedButton < this.buttons.size()) {
            ((Button)this.buttons.get(this.selectedButton)).activate();
         }
      }

      this.updateFocus();
   }

   /**
    * Unlike the calendar panel, this screen updates itself before its parent.
    */
   public final void onUpdate() {
      super.onUpdate();
      if(this.parent != null) {
         this.parent.onUpdate();
      }

   }

   public static void initStatics() {}

   public static void cinitclone() {
      IntList.add(116);
      initStatics();
   }

   public static void clears() {}
}
