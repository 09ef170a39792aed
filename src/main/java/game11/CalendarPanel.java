/*
 * Modal dialog that shows a social entry's calendar, with a close button and at most one action
 * button chosen by kind and the entry's icon flags. The constructor centres the frame, picks and
 * lays out the buttons and prepares the calendar. draw paints the parent screen, then the frame,
 * then the buttons, then the calendar on top. triggerOption and updateHover route key and pointer
 * input to the buttons, and onClick receives the button's action id.
 */
package game11;

public final class CalendarPanel extends ButtonLayout {

   private SocialEntry profile;
   private Button calendarButton;
   private Button receiveButton;
   private Button cancelButton;
   private Button claimButton;
   private Button deleteButton;
   private ObjectList buttons = new ObjectList();
   private int selectedIndex;
   private int titleY;

   static {
      Static.regClass(108);
      cinitclone();
   }


   public CalendarPanel(byte kind, SocialEntry entry) {
      super(kind);
      this.profile = entry;
      this.width = InterfaceDrawer.frameWidth;
      this.height = InterfaceDrawer.frameHeight;
      this.originX = GameView.centerX - this.width / 2;
      this.originY = GameView.centerY - this.height / 2;
      this.selectedIndex = 0;
      // Action ids are -1 close, 0 receive, 1 cancel, 2 claim and 3 delete; onClick switches on
      // them.
      this.calendarButton = new Button(GameText.closeLabel, -1, this);
      this.receiveButton = new Button(GameText.receiveLabel, 0, this);
      this.cancelButton = new Button(GameText.cancelLabel, 1, this);
      this.claimButton = new Button(GameText.claimRewardLabel, 2, this);
      this.deleteButton = new Button(GameText.deleteLabel, 3, this);
      // At most one action button goes in before close. Kind 1 gets receive, and kinds 4 and 5 get
      // cancel when iconA is 0. Otherwise kind 4 with iconA 1 gets claim and kind 5 with iconB 1
      // gets delete; any other case gets close alone.
      this.buttons.clear();
      if(kind == (byte)1) {
         this.buttons.add(this.receiveButton);
      } else if(kind != (byte)5 && kind != (byte)4 || entry.iconA != 0) {
         if(kind == (byte)4 && entry.iconA == 1) {
            this.buttons.add(this.claimButton);
         } else if(kind == (byte)5 && entry.iconB == 1) {
            this.buttons.add(this.deleteButton);
         }
      } else {
         this.buttons.add(this.cancelButton);
      }

      // Close is always last, so when there are two buttons it lands in the right column.
      this.buttons.add(this.calendarButton);
      this.layoutButtons(this.buttons);
      // The calendar is refreshed only when day is 0; titleY is always set. Example: height
      // 155 and day 60 give 35+29+30-7 = 87, then 84 because day exceeds 52.
      if(this.profile.profile.day == 0) {
         this.profile.profile.refreshCalendar();
      }
      this.titleY = this.height * 7 / 31 + (this.height * 3 / 5 - this.height * 7 / 31) / 2 + this.profile.profile.day / 2 - 7;
      if(this.profile.profile.day > 52) {
         this.titleY -= 3;
      }

   }

   /**
    * Every action other than close sends the entry's uid cast to short, so only its low 16 bits go
    * out. Receive, cancel and claim then reactivate the game state screen. Delete always sends
    * kind 5, whatever this panel's kind is, and leaves this panel active.
    */
   public final void onClick(int action, int id) {
      switch(action) {
      case -1:
         // Reactivates the paged item screen with the game state as its caller.
         PagedItemScreen.instance.activateFrom(MainCanvas.gameState);
         return;
      case 0:
         CommandSender.getInstance().sendByteShortSeven((byte)2, (short)this.profile.uid);
         MainCanvas.gameState.activate();
         return;
      case 1:
         CommandSender.getInstance().sendWantedAction(this.kind, (short)this.profile.uid, (byte)1);
         MainCanvas.gameState.activate();
         return;
      case 2:
         CommandSender.getInstance().sendWantedAction(this.kind, (short)this.profile.uid, (byte)2);
         MainCanvas.gameState.activate();
         return;
      case 3:
         CommandSender.getInstance().sendWantedAction((byte)5, (short)this.profile.uid, (byte)3);
      }

   }

   public final void draw(Painter painter) {
      // The parent screen is painted first so this panel overlays it.
      if(this.parent != null) {
         this.parent.draw(painter);
      }

      MainCanvas.drawScene(painter);
      int x = this.originX;
      int y = this.originY;
      // Without pointer events the frame is assembled from 30 pixel tiles; with them, one
      // ready-made sprite is drawn at the origin.
      if(!MainCanvas.hasPointerEvents) {
         // tiled frame background
         painter.translate(x, y);
         int innerWidth = this.width - 30;
         int innerHeight = this.height - 30;
         int part = 0;

         // Interior tiles cycle through stripPartsC on a 30 pixel grid, restarting at index 0 when
         // the array runs out.
         for(int row = 30; row < innerHeight; row += 30) {
            for(int col = 30; col < innerWidth; col += 30) {
               painter.drawSprite(InterfaceDrawer.stripPartsC[part], col, row, 0);
               ++part;
               if(part >= InterfaceDrawer.stripPartsC.length) {
                  part = 0;
               }
            }
         }

         int edgePart = 0;
         int col = 30;

         // Top and bottom edges advance by the column width of each top piece, so pieces of
         // different widths tile without gaps. The bottom uses the same index into stripPartsA.
         while(col < innerWidth) {
            painter.drawSprite(InterfaceDrawer.stripPartsA[edgePart], col, innerHeight, 0);
            painter.drawSprite(InterfaceDrawer.stripPartsF[edgePart], col, 0, 0);
            col += TileSheet.tileColumns(InterfaceDrawer.stripPartsF[edgePart].image);
            ++edgePart;
            if(edgePart >= InterfaceDrawer.stripPartsF.length) {
               edgePart = 0;
            }
         }

         int sidePart = 0;
         int row = 30;

         // Left and right sides advance by the row height of each left piece.
         while(row < innerHeight) {
            painter.drawSprite(InterfaceDrawer.stripPartsE[sidePart], 0, row, 0);
            painter.drawSprite(InterfaceDrawer.stripPartsD[sidePart], innerWidth, row, 0);
            row += TileSheet.tileRows(InterfaceDrawer.stripPartsE[sidePart].image);
            ++sidePart;
            if(sidePart >= InterfaceDrawer.stripPartsE.length) {
               sidePart = 0;
            }
         }

         // Corners are drawn last so they cover the ends of the edge strips.
         painter.drawSprite(InterfaceDrawer.stripPartsB[3], innerWidth, innerHeight, 0);
         painter.drawSprite(InterfaceDrawer.stripPartsB[2], 0, innerHeight, 0);
         painter.drawSprite(InterfaceDrawer.stripPartsB[1], innerWidth, 0, 0);
         painter.drawSprite(InterfaceDrawer.stripPartsB[0], 0, 0, 0);
         painter.translate(-x, -y);
         painter.translate(x, y);
         painter.drawSprite(InterfaceDrawer.miscSpriteA, this.width / 2, (this.height << 2) / 31, 3);
         // Each box is filled in the first colour and then refilled one pixel in with the second.
         // This leaves a one pixel outline on the top, left and bottom.
         painter.setColor(-3757444);
         painter.fillRect(15, this.height * 7 / 31, this.width - 30, 52);
         painter.fillRect(15, 100, this.width - 32, 16);
         painter.setColor(-5995930);
         painter.fillRect(16, this.height * 7 / 31 + 1, this.width - 30, 50);
         painter.fillRect(16, 101, this.width - 32, 14);
         painter.drawSprite(InterfaceDrawer.panelParts[13], this.width / 2, 94, 3);
         painter.drawSprite(InterfaceDrawer.panelParts[14], 23, 130, 3);
         painter.drawSprite(InterfaceDrawer.panelParts[16], 7, 93, 0);
         painter.drawSpriteRegion(InterfaceDrawer.panelParts[16], 0, 0, 6, 46, 2, this.width - 13, 93, 0);
         painter.drawSprite(InterfaceDrawer.panelParts[15], 102, 145, 3);
         painter.drawSprite(InterfaceDrawer.panelParts[17], 48, 144, 3);
         painter.translate(-x, -y);
      } else {
         painter.drawSprite(InterfaceDrawer.miscSpriteB, x, y, 0);
      }

      // Buttons are painted after the frame and before the calendar content.
      if(this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            Button button;
            (button = (Button)this.buttons.get(i)).paint(painter, button.posX, button.posY);
         }
      }

      x = this.originX;
      y = this.originY;
      int panelWidth = this.width;
      // Calendar, title and day count are drawn in panel-relative coordinates, centred on the
      // panel's horizontal middle.
      if(this.profile != null && this.profile.profile != null) {
         painter.translate(x, y);
         this.profile.profile.drawCalendar(painter, panelWidth / 2, this.titleY, false);
         InterfaceDrawer.drawOutlinedText(painter, this.profile.profile.titleText, panelWidth / 2, 103, 2, 0, 8);
         ItemDefinition.drawCount(painter, this.profile.profile.dayCount, panelWidth / 2 + 4);
         painter.translate(-x, -y);
      }

   }

   /**
    * Key groups 0 and 2 step the selection back and forward, kept within 0 to count-1 by
    * wrapClamp. Hover flags are rewritten only when the index changes. Key 5 is released before
    * activation, so one press fires the selected button once.
    */
   public final void triggerOption() {
      if(this.buttons != null) {
         int count = this.buttons.size();
         if(MainCanvas.canShowTouchUi() && count > 0) {
            int previousIndex = this.selectedIndex;
            if(MainCanvas.isKeyGroupHeld(0)) {
               --this.selectedIndex;
               MainCanvas.clearKeyGroup(0);
            } else if(MainCanvas.isKeyGroupHeld(2)) {
               ++this.selectedIndex;
               MainCanvas.clearKeyGroup(2);
            }

            this.selectedIndex = InterfaceDrawer.wrapClamp(this.selectedIndex, count - 1, false);
            if(previousIndex != this.selectedIndex && MainCanvas.canShowTouchUi()) {
               for(int i = 0; i < count; ++i) {
                  Button button = (Button)this.buttons.get(i);
                  if(i == this.selectedIndex) {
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
         if(this.buttons != null && this.selectedIndex < this.buttons.size()) {
            ((Button)this.buttons.get(this.selectedIndex)).activate();
         }
      }

      this.updateFocus();
   }

   /**
    * The parent is updated first, then this screen's own update.
    */
   public final void onUpdate() {
      if(this.parent != null) {
         this.parent.onUpdate();
      }

      super.onUpdate();
   }

   /**
    * Each button polls its own input after the base hover update.
    */
   public final void updateHover() {
      super.updateHover();
      if(this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            ((Button)this.buttons.get(i)).updateInput();
         }

      }
   }

   public static void initStatics() {}

   public static void cinitclone() {
      IntList.add(103);
      initStatics();
   }

   public static void clears() {}
}
