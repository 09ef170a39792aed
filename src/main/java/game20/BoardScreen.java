/*
 * Shows a centred modal panel for one SocialEntry: it draws the entry's parent content, label and
 * count over a tiled frame, with a row of buttons whose first entry depends on the panel kind and
 * on the entry's mode and role. Each frame draws and ticks the previous screen first, so the panel
 * sits on top of it. Pressing a button sends a network request keyed by the entry's key, keys 0
 * and 2 move the selection between buttons, and key 5 activates the selected one. The constructor
 * measures the parent content when needed before it derives infoY, the vertical position of that
 * content.
 */
package game20;

public final class BoardScreen extends LayoutPanel {
   private SocialEntry game;
   private ActionButton closeButton;
   private ActionButton startButton;
   private ActionButton optionButton;
   private ActionButton rulesButton;
   private ActionButton exitButton;
   private ObjectList buttons = new ObjectList();
   /**
    * Index into buttons used by keyboard selection; it starts at 0, the first button, which layout
    * also marks as hovered.
    */
   private int selectedIndex;
   /**
    * Vertical position of the parent content, relative to the panel origin; it is set once, in the
    * constructor.
    */
   private int infoY;
   static {
      Static.regClass(108);
      cinitclone();
   }

   public static void resetStatics() {
   }

   public static void cinitclone() {
      IdRegistry.register(103);
      resetStatics();
   }

   public BoardScreen(byte kind, SocialEntry entry) {
      super(kind);
      this.game = entry;
      this.width = PanelRenderer.panelWidth;
      this.height = PanelRenderer.panelHeight;
      this.originX = Screen.centerX - this.width / 2;
      this.originY = Screen.centerY - this.height / 2;
      this.selectedIndex = 0;
      this.closeButton = new ActionButton(GameText.closeLabel, -1, this);
      this.startButton = new ActionButton(GameText.receiveLabel, 0, this);
      this.optionButton = new ActionButton(GameText.cancelLabel, 1, this);
      this.rulesButton = new ActionButton(GameText.extraLabel, 2, this);
      this.exitButton = new ActionButton(GameText.deleteLabel, 3, this);
      this.buttons.clear();
      // At most one action button is added, and the first matching branch wins: kind 1 gives
      // start; kinds 4 or 5 with mode 0 give option; kind 4 with mode 1 gives rules; kind 5 with
      // role 1 gives exit, but only when mode is not 0. Any other combination leaves only close.
      if (kind == 1) {
         this.buttons.add(this.startButton);
      } else if ((kind == 5 || kind == 4) && entry.mode == 0) {
         this.buttons.add(this.optionButton);
      } else if (kind == 4 && entry.mode == 1) {
         this.buttons.add(this.rulesButton);
      } else if (kind == 5 && entry.role == 1) {
         this.buttons.add(this.exitButton);
      }

      // Close is appended last, so when an action button exists close is second and the action
      // button is at index 0, matching selectedIndex.
      this.buttons.add(this.closeButton);
      this.layoutChildren(this.buttons);
      // A contentHeight of 0 is taken as not yet measured, and infoY below needs the real value.
      if (this.game.parent.contentHeight == 0) {
         this.game.parent.measure();
      }
      // Centres the content between the header box top (height*7/31) and height*3/5, then shifts
      // it down by half the content height. For height 155 and contentHeight 40: 35 + (93 - 35)/2
      // + 20 - 7 = 77.
      this.infoY = this.height * 7 / 31 + (this.height * 3 / 5 - this.height * 7 / 31) / 2 + this.game.parent.contentHeight / 2 - 7;
      // Taller content is moved up 3 more pixels; with contentHeight 60 the same panel gives 87 -
      // 3 = 84.
      if (this.game.parent.contentHeight > 52) {
         this.infoY -= 3;
      }

   }

   public final void onMouseUp(int buttonId, int value) {
      switch(buttonId) {
      // Close hands the pending button to the list dialog instead of closing the panel here.
      case -1:
         ListDialog.instance.onButtonPressed(MainCanvas.pendingButton);
         return;
      case 0:
         // The key is narrowed to short, so only its low 16 bits are sent; the same holds in the
         // cases below.
         Network.getInstance().sendByteShortF((byte)2, (short)this.game.key);
         MainCanvas.pendingButton.handleInput();
         return;
      case 1:
         Network.getInstance().sendWanted(this.kind, (short)this.game.key, (byte)1);
         MainCanvas.pendingButton.handleInput();
         return;
      case 2:
         Network.getInstance().sendWanted(this.kind, (short)this.game.key, (byte)2);
         MainCanvas.pendingButton.handleInput();
         return;
      case 3:
         // Exit sends kind 5 whatever this panel's kind is, with request code 3.
         Network.getInstance().sendWanted((byte)5, (short)this.game.key, (byte)3);
      default:
      }
   }

   public final void drawAll(Painter painter) {
      if (this.previous != null) {
         this.previous.drawAll(painter);
      }

      MainCanvas.drawBackground(painter);
      int x = this.originX;
      int y = this.originY;
      // With menuOpen the whole frame is a single sprite; otherwise it is assembled from tiles.
      if (!MainCanvas.menuOpen) {
         painter.translate(x, y);
         int right = this.width - 30;
         int bottom = this.height - 30;
         int tile = 0;

         // Interior tiles step 30 pixels from 30 up to, but not reaching, the right and bottom
         // margins, cycling through fillTiles in row order.
         for(int row = 30; row < bottom; row += 30) {
            for(int col = 30; col < right; col += 30) {
               painter.drawImage(PanelRenderer.fillTiles[tile], col, row, 0);
               ++tile;
               if (tile >= PanelRenderer.fillTiles.length) {
                  tile = 0;
               }
            }
         }

         int edge = 0;
         int edgeX = 30;
         // Top and bottom edges share one index and advance by the current top tile's width, so
         // edge tiles may differ in size.
         while(edgeX < right) {
            painter.drawImage(PanelRenderer.bottomTiles[edge], edgeX, bottom, 0);
            painter.drawImage(PanelRenderer.topTiles[edge], edgeX, 0, 0);
            edgeX += Picture.widthOf(PanelRenderer.topTiles[edge].image);
            ++edge;
            if (edge >= PanelRenderer.topTiles.length) {
               edge = 0;
            }
         }

         int side = 0;
         int edgeY = 30;
         // Left and right edges advance by each left tile's height and cycle the same way.
         while(edgeY < bottom) {
            painter.drawImage(PanelRenderer.leftTiles[side], 0, edgeY, 0);
            painter.drawImage(PanelRenderer.rightTiles[side], right, edgeY, 0);
            edgeY += Picture.heightOf(PanelRenderer.leftTiles[side].image);
            ++side;
            if (side >= PanelRenderer.leftTiles.length) {
               side = 0;
            }
         }

         // Corners are drawn after the edges, so they cover the edge ends at the four margins.
         painter.drawImage(PanelRenderer.cornerTiles[3], right, bottom, 0);
         painter.drawImage(PanelRenderer.cornerTiles[2], 0, bottom, 0);
         painter.drawImage(PanelRenderer.cornerTiles[1], right, 0, 0);
         painter.drawImage(PanelRenderer.cornerTiles[0], 0, 0, 0);
         painter.translate(-x, -y);
         painter.translate(x, y);
         painter.drawImage(PanelRenderer.titleSprite, this.width / 2, this.height * 4 / 31, 3);
         painter.setColor(-3757444);
         // Each box is filled twice, the second time inset by one pixel in a second colour, which
         // leaves a one-pixel border.
         painter.fillRect(15, this.height * 7 / 31, this.width - 30, 52);
         painter.fillRect(15, 100, this.width - 32, 16);
         painter.setColor(-5995930);
         painter.fillRect(16, this.height * 7 / 31 + 1, this.width - 30, 50);
         painter.fillRect(16, 101, this.width - 32, 14);
         painter.drawImage(PanelRenderer.cardSprites[13], this.width / 2, 94, 3);
         painter.drawImage(PanelRenderer.cardSprites[14], 23, 130, 3);
         painter.drawImage(PanelRenderer.cardSprites[16], 7, 93, 0);
         // A 6 by 46 region of the same sprite is drawn with transform 2 at the right edge,
         // opposite the full sprite at x 7.
         painter.drawRegion(PanelRenderer.cardSprites[16], 0, 0, 6, 46, 2, this.width - 13, 93, 0);
         painter.drawImage(PanelRenderer.cardSprites[15], 102, 145, 3);
         painter.drawImage(PanelRenderer.cardSprites[17], 48, 144, 3);
         painter.translate(-x, -y);
      } else {
         painter.drawImage(PanelRenderer.frameSprite, x, y, 0);
      }

      if (this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            ActionButton button;
            (button = (ActionButton)this.buttons.get(i)).draw(painter, button.anchorX, button.anchorY);
         }
      }

      x = this.originX;
      y = this.originY;
      int panelWidth = this.width;
      if (this.game != null && this.game.parent != null) {
         painter.translate(x, y);
         // Content, label and count are drawn relative to the panel origin and centred
         // horizontally; the label sits at the fixed y 103.
         this.game.parent.drawContent(painter, panelWidth / 2, this.infoY, false);
         PanelRenderer.drawOutlinedText(painter, this.game.parent.label, panelWidth / 2, 103, 2, 0, 8);
         ItemDefinition.drawCount(painter, this.game.parent.count, panelWidth / 2 + 4);
         painter.translate(-x, -y);
      }

   }

   public final void tick() {
      if (this.previous != null) {
         this.previous.tick();
      }

      // The previous screen ticks before this panel's own update.
      super.tick();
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
         // Selection keys apply only when pointer input is reported and there is at least one
         // button.
         if (MainCanvas.usesPointerInput() && count > 0) {
            int previousIndex = this.selectedIndex;
            if (MainCanvas.isKeyTapped(0)) {
               --this.selectedIndex;
               MainCanvas.consumeKey(0);
            } else if (MainCanvas.isKeyTapped(2)) {
               ++this.selectedIndex;
               MainCanvas.consumeKey(2);
            }

            // The stepped index goes through clampOrWrap with the bound count - 1 and the flag
            // false; PageMenu passes true for its list.
            this.selectedIndex = PanelRenderer.clampOrWrap(this.selectedIndex, count - 1, false);
            // Hover flags are rewritten only when the index actually moved, so otherwise the hover
            // state set elsewhere is kept.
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

      // Key 5 is cleared before activation so that one press fires one button, and the index is
      // checked against the list size first.
      if (MainCanvas.keysPressed[5]) {
         MainCanvas.clearKeyPressed(5);
         if (this.buttons != null && this.selectedIndex < this.buttons.size()) {
            ((ActionButton)this.buttons.get(this.selectedIndex)).activate();
         }
      }

      this.processInput();
   }

   public static void clears() {
   }
}
