/*
 * A centred confirmation dialog for one ChatMessage. The constructor picks at most one action
 * button from kind and the message's alpha and mode fields, always appends a close button, and
 * lays them out on one row near the screen bottom. onRelease turns the pressed button's id into a
 * MessageSender request keyed by the message uid, or passes MainCanvas.playerState to
 * PagedListPanel.instance on close. Drawing uses a tiled frame on keypad or a single image on
 * touch, then the buttons and the message parent's status panel. handleKeyPrimary moves a
 * selection index over the same buttons list.
 */
package game12;

public final class ReportScreen extends ItemPanel {

   private ChatMessage owner;
   private MenuEntry backButton;
   private MenuEntry slotOne;
   private MenuEntry slotTwo;
   private MenuEntry slotThree;
   private MenuEntry slotFour;
   private ObjectList buttons;
   /**
    * Index into buttons of the keypad selection. It starts at 0, matching the entry layoutRow
    * marks hovered.
    */
   private int selectedIndex;
   private int titleY;

   public ReportScreen(byte kind, ChatMessage message) {
      super(kind);
      this.buttons = new ObjectList();
      this.owner = message;
      this.width = InterfaceRenderer.panelWidth;
      this.height = InterfaceRenderer.panelHeight;
      this.originX = GameScreen.centerX - this.width / 2;
      this.originY = GameScreen.centerY - this.height / 2;
      this.selectedIndex = 0;
      this.backButton = new MenuEntry(GameStrings.closeLabel, -1, this);
      this.slotOne = new MenuEntry(GameStrings.receiveLabel, 0, this);
      this.slotTwo = new MenuEntry(GameStrings.cancelLabel, 1, this);
      this.slotThree = new MenuEntry(GameStrings.claimRewardLabel, 2, this);
      this.slotFour = new MenuEntry(GameStrings.deleteLabel, 3, this);
      this.buttons.clear();
      // The branches are tested in order. Kind 4 with alpha 0 gets cancel, not claim. Kind 5 gets
      // delete only when alpha is not 0 and mode is 1. Kind 1 ignores the message fields.
      if (kind == 1) {
         this.buttons.add(this.slotOne);
      } else if ((kind == 5 || kind == 4) && message.alpha == 0) {
         this.buttons.add(this.slotTwo);
      } else if (kind == 4 && message.alpha == 1) {
         this.buttons.add(this.slotThree);
      } else if (kind == 5 && message.mode == 1) {
         this.buttons.add(this.slotFour);
      }

      // Close always comes last, so with an action button it takes the right column, and alone it
      // is centred.
      this.buttons.add(this.backButton);
      this.layoutRow(this.buttons);
      // A fillColor of 0 means not yet prepared, so prepareFill runs before titleY reads it.
      if (this.owner.parent.fillColor == 0) {
         this.owner.parent.prepareFill();
      }
      // Centres within the band between 7/31 and 3/5 of the height, shifted by half of fillColor
      // minus 7. Example: height 155 and fillColor 40 give 35 + (93 - 35) / 2 + 20 - 7 = 77; above
      // 52 it rises 3 more.
      this.titleY = this.height * 7 / 31
         + (this.height * 3 / 5 - this.height * 7 / 31) / 2
         + this.owner.parent.fillColor / 2
         - 7;
      if (this.owner.parent.fillColor > 52) {
         this.titleY -= 3;
      }
   }

   public final void onRelease(int id, int value) {
      switch(id) {
         case -1:
            PagedListPanel.instance.setPlayerState(MainCanvas.playerState);
            break;
         case 0:
            // uid is narrowed to short, so only its low 16 bits are sent.
            MessageSender.getInstance().sendByteShortE((byte)2, (short)this.owner.uid);
            MainCanvas.playerState.close();
            break;
         case 1:
            MessageSender.getInstance().sendWanted(this.kind, (short)this.owner.uid, (byte)1);
            MainCanvas.playerState.close();
            break;
         case 2:
            MessageSender.getInstance().sendWanted(this.kind, (short)this.owner.uid, (byte)2);
            MainCanvas.playerState.close();
            break;
         case 3:
            // Delete is offered only for kind 5, and the request passes 5 directly rather than
            // this.kind.
            MessageSender.getInstance().sendWanted((byte)5, (short)this.owner.uid, (byte)3);
      }
   }

   public final void renderWidgets(CanvasPainter painter) {
      if (this.parent != null) {
         this.parent.renderWidgets(painter);
      }

      MainCanvas.renderFrame(painter);
      int x = this.originX;
      int y = this.originY;
      if (!MainCanvas.touchEnabled) {
         painter.translate(x, y);
         int right = this.width - 30;
         int bottom = this.height - 30;
         int tile = 0;

         int pos;
         int piece;
         // interior tiles
         for (pos = 30; pos < bottom; pos += 30) {
            for (piece = 30; piece < right; piece += 30) {
               painter.drawImage(InterfaceRenderer.frameTiles[tile], piece, pos, 0);
               tile++;
               if (tile >= InterfaceRenderer.frameTiles.length) {
                  tile = 0;
               }
            }
         }

         pos = 30;

         // top and bottom edges
         for (piece = 0; pos < right; piece++) {
            painter.drawImage(InterfaceRenderer.frameBottomEdge[piece], pos, bottom, 0);
            painter.drawImage(InterfaceRenderer.frameTopEdge[piece], pos, 0, 0);
            pos += GameImage.scaledWidth(InterfaceRenderer.frameTopEdge[piece].image);
            if (piece + 1 >= InterfaceRenderer.frameTopEdge.length) {
               piece = -1;
            }
         }

         piece = 0;

         // left and right edges
         for (pos = 30; pos < bottom; piece++) {
            painter.drawImage(InterfaceRenderer.frameLeftEdge[piece], 0, pos, 0);
            painter.drawImage(InterfaceRenderer.frameRightEdge[piece], right, pos, 0);
            pos += GameImage.scaledHeight(InterfaceRenderer.frameLeftEdge[piece].image);
            if (piece + 1 >= InterfaceRenderer.frameLeftEdge.length) {
               piece = 0;
               piece--;
            }
         }

         // Corners are drawn last so they cover any edge piece that runs past right or bottom.
         painter.drawImage(InterfaceRenderer.frameCorners[3], right, bottom, 0);
         painter.drawImage(InterfaceRenderer.frameCorners[2], 0, bottom, 0);
         painter.drawImage(InterfaceRenderer.frameCorners[1], right, 0, 0);
         painter.drawImage(InterfaceRenderer.frameCorners[0], 0, 0, 0);
         painter.translate(-x, -y);
         painter.translate(x, y);
         painter.drawImage(InterfaceRenderer.frameHeader, this.width / 2, this.height * 4 / 31, 3);
         painter.setColor(-3757444);
         // Each band is filled twice. The second colour, inset by one pixel, leaves a one-pixel
         // rim of the first on the left, top and bottom.
         painter.fillRect(15, this.height * 7 / 31, this.width - 30, 52);
         painter.fillRect(15, 100, this.width - 32, 16);
         painter.setColor(-5995930);
         painter.fillRect(16, this.height * 7 / 31 + 1, this.width - 30, 50);
         painter.fillRect(16, 101, this.width - 32, 14);
         painter.drawImage(InterfaceRenderer.windowSprites[13], this.width / 2, 94, 3);
         painter.drawImage(InterfaceRenderer.windowSprites[14], 23, 130, 3);
         painter.drawImage(InterfaceRenderer.windowSprites[16], 7, 93, 0);
         painter.drawRegion(InterfaceRenderer.windowSprites[16], 0, 0, 6, 46, 2, this.width - 13, 93, 0);
         painter.drawImage(InterfaceRenderer.windowSprites[15], 102, 145, 3);
         painter.drawImage(InterfaceRenderer.windowSprites[17], 48, 144, 3);
         painter.translate(-x, -y);
      } else {
         painter.drawImage(InterfaceRenderer.touchFrame, x, y, 0);
      }

      if (this.buttons != null) {
         for (int i = 0; i < this.buttons.size(); i++) {
            MenuEntry entry;
            (entry = (MenuEntry)this.buttons.get(i)).draw(painter, entry.x, entry.y);
         }
      }

      x = this.originX;
      y = this.originY;
      int frameWidth = this.width;
      if (this.owner != null && this.owner.parent != null) {
         painter.translate(x, y);
         // Drawn in panel-local coordinates: the status panel at titleY, and the state text at y
         // 103 inside the lower band that starts at 100.
         this.owner.parent.drawStatusPanel(painter, frameWidth / 2, this.titleY, false);
         InterfaceRenderer.drawTextOutlined(painter, this.owner.parent.state, frameWidth / 2, 103, 2, 0, 8);
         ItemDefinition.drawNumber(painter, this.owner.parent.expanded, frameWidth / 2 + 4);
         painter.translate(-x, -y);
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
         // Selection keys are read only when isTouchMode reports true and at least one button
         // exists. Keys 0 and 2 step the index, which clampValue bounds by the last button.
         if (MainCanvas.isTouchMode() && count > 0) {
            int previousIndex = this.selectedIndex;
            if (MainCanvas.isKeyHeld(0)) {
               --this.selectedIndex;
               MainCanvas.consumeKey(0);
            } else if (MainCanvas.isKeyHeld(2)) {
               ++this.selectedIndex;
               MainCanvas.consumeKey(2);
            }

            this.selectedIndex = InterfaceRenderer.clampValue(this.selectedIndex, count - 1, false);
            // Hover flags are rewritten only when the index actually changed, leaving just the
            // selected button highlighted.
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

      // Key 5 is cleared before activate so one press fires once; the size check skips an index
      // past the list.
      if (MainCanvas.keyPressed[5]) {
         MainCanvas.clearKeyAt(5);
         if (this.buttons != null && this.selectedIndex < this.buttons.size()) {
            ((MenuEntry)this.buttons.get(this.selectedIndex)).activate();
         }
      }

      this.handleKeySecondary();
   }

   public final void reset() {
      // The parent is reset before this screen's own base reset.
      if (this.parent != null) {
         this.parent.reset();
      }

      super.reset();
   }

   public static void resetState() {
   }

   public static void cinitclone() {
      Loader.addValue(103);
      resetState();
   }

   public static void clears() {
   }

   static {
      Static.regClass(108);
      cinitclone();
   }
}
