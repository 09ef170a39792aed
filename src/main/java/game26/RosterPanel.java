/*
 * Lists members as 48-pixel rows drawn from the static entries list of ChatMessage objects.
 * Selecting a row, by key or tap, and firing the first button opens a MemberMenu for that member.
 * The second button, or dragging the list down more than one row, sends a refresh request and sets
 * a 40-tick flashTimer. Until that timer runs out, render shows only a spinner. The timer is
 * static, so all instances share it, and update counts it down.
 */
package game26;

public final class RosterPanel extends ChatBox {
   private ActionButton firstButton;
   private ActionButton secondButton;
   public static ObjectList entries;
   /**
    * Ticks left before rows are drawn again after a refresh request; zero means idle.
    */
   private static int flashTimer;


   public static void initEntries() {
      entries = new ObjectList();
      flashTimer = 0;
   }

   public static void cinitclone() {
      ClassInit.mark(133);
      initEntries();
   }

   public RosterPanel(String name) {
      super(name, (byte)4);
   }

   public final void resetTimer() {
      flashTimer = 0;
   }

   /**
    * Id 0 comes from the first button and opens the member menu only for an in-range selection; id
    * 1 comes from the second button.
    */
   public final void onRelease(int id, int arg) {
      switch(id) {
      case 0:
         if(this.selectedIndex >= 0 && this.selectedIndex < entries.size()) {
            ChatMessage member = (ChatMessage)entries.get(this.selectedIndex);
            PirateGame.showDialog(new MemberMenu(member));
         }
         break;
      case 1:
         PacketSender2.getInstance().sendRequest((byte)2);
         flashTimer = 40;
      }

   }

   public final void setBounds(int x, int y, int w, int h, int indentSize, int paddingSize) {
      this.left = x;
      this.top = y;
      this.width = w;
      this.height = h;
      this.indent = indentSize;
      this.padding = paddingSize;
      // Rows are a fixed 48 pixels. The scroll range is taken from the entry count at this moment.
      this.rowHeight = 48;
      this.scrollBar = new Scroller2(x, y, w, h, entries.size() * this.rowHeight - h, true);
      this.firstButton = new ActionButton(Strings.backLabel, 0, this);
      this.secondButton = new ActionButton(Strings.updateLabel, 1, this);
      // Without pointer events, both buttons are placed in the top and bottom panels for key use.
      if(!PirateGame.hasPointerEvents) {
         this.bottomPanel = this.firstButton;
         this.topPanel = this.secondButton;
      }

      this.centerButton = this.firstButton;
   }

   public final void render(GraphicsWrapper g) {
      g.setClip(this.left - this.indent, this.top - 2, this.width + (this.indent << 1), this.height + 2);
      g.translate(0, -this.scrollBar.targetOffset);
      if(entries != null) {
         entries.size();
      }

      // While a refresh is pending only the loading animation is shown
      if(flashTimer > 0) {
         // The spinner frame advances every 6 frames and wraps at its frame count.
         Animations.spinner.draw(PirateGame.frameCounter / 6 % Animations.spinner.frameCount, this.left + this.width / 2, this.top + this.height / 2, 0, 3, g);
         return;
      }

      for(int i = 0; i < entries.size(); ++i) {
         int rowY = this.top + i * this.rowHeight;
         int rowX = this.left - 2;
         int rowWidth = this.width + 4;
         ChatMessage member;
         // A null entry draws nothing but still keeps its row slot.
         if((member = (ChatMessage)entries.get(i)) != null) {
            drawFrame(g, rowX, rowY, rowWidth - 1, 40, (byte)1, 3);
            drawFrame(g, rowX + 45, rowY + 2, rowWidth - 42 - 10, 14, (byte)1, 1);
            Fonts.titleFont.draw(g, member.prefix, rowX + 45 + (rowWidth - 52) / 2, rowY + 3, 2);
            Fonts.smallFont.draw(g, member.sender, rowX + 45 + (rowWidth - 52) / 2, rowY + 22, 2);
            g.drawImage(avatarFrameImage, rowX + 4 + 16, rowY + 4 + 16, 3);
            Character2.drawAvatar(g, member.hue, member.saturation, member.brightness, rowX + 2 + 16, rowY + 54, 0);
            statusSprites.drawStatus(member.state, rowX + 45 + (rowWidth - 52) / 10, rowY + 22 + 6, 0, 3, g);
            g.drawImage(positionIcon, rowX + 45 + ((rowWidth - 52) / 5 << 2) + 5, rowY + 22 - 5, 0);
            Fonts.smallFont.draw(g, "" + member.posIndex, rowX + 45 + ((rowWidth - 52) / 5 << 2) + 18, rowY + 22 + 2, 2);
         }
      }

      super.render(g);
   }

   public final void update() {
      this.scrollBar.applySpring();
      if(flashTimer > 0) {
         --flashTimer;
      }

   }

   public final void activateSelected() {
      int previous = this.selectedIndex;
      if(PirateGame.keyHit[2]) {
         PirateGame.clearKeyHit(2);
         if(this.selectedIndex > 0) {
            --this.selectedIndex;
         }
      } else if(PirateGame.keyHit[8]) {
         PirateGame.clearKeyHit(8);
         if(this.selectedIndex < entries.size() - 1) {
            ++this.selectedIndex;
         }
      }

      if(previous != this.selectedIndex) {
         // Example: selection 5 with height 200 scrolls to 5 * 48 - 50 = 190, keeping the row a
         // quarter down the view.
         int offset = this.selectedIndex * this.rowHeight - this.height / 4;
         this.scrollBar.setOffset(offset);
      }

      super.activateSelected();
      // Runs after the inherited handling.
      this.updateButtons();
   }

   public final void updateHover() {
      this.scrollBar.updateTrackingPrimary();
      // A release inside the panel is consumed even when it falls below the last row.
      if(PirateGame.pointerReleased && entries.size() > 0 && PirateGame.isPointerAt(this.left, this.top, this.width, this.height)) {
         PirateGame.pointerReleased = false;
         int row;
         // Example: top 20, offset 100 and pointerY 70 give (70 - 20 + 100) / 48 = 3.
         if((row = (PirateGame.pointerY - this.top + this.scrollBar.targetOffset) / this.rowHeight) >= 0 && row < entries.size()) {
            this.selectedIndex = row;
            this.firstButton.activate();
         }
      }

      // Pulling the list down past the first row requests a refresh
      if(PirateGame.pointerDragged && this.scrollBar.targetOffset < -this.rowHeight) {
         // No new request is sent while one is pending; the drag flag is cleared only when a
         // request goes out.
         if(flashTimer <= 0) {
            this.secondButton.activate();
            PirateGame.pointerDragged = false;
         }

      }
   }

   static {
      // Registration runs before the static list is created at class load.
      Static.regClass(92);
      cinitclone();
   }

   public static void clears() {
      entries = null;
      flashTimer = 0;
   }
}
