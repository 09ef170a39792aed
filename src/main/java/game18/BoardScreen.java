/*
 * Shows a centred dialog for one MessageEntry. The constructor picks at most one action button
 * from the entry's kind and its red and green values, always adds a close button, and computes
 * infoY for drawing the entry's owner. draw paints the parent screen first and this panel over it,
 * then the owner with its name and experience. Keypad users move selectedButton and fire it with
 * key 5, and pointer users go through each button's handleInput. onDrag turns the indices -1 to 3
 * given to the buttons into a packet or a screen change.
 */
package game18;

public final class BoardScreen extends ButtonLayout {
   /**
    * Entry whose id onDrag sends and whose owner is drawn inside the panel.
    */
   private MessageEntry game;

   private Button cancelButton;

   private Button firstButton;

   private Button secondButton;

   private Button thirdButton;

   private Button fourthButton;

   /**
    * Holds only the buttons chosen for this kind, in layout and keypad order; all five Button
    * fields are built, but only those added here are drawn or take input.
    */
   private ObjectList buttons = new ObjectList();

   /**
    * Index into buttons of the keypad focus; it starts at 0, matching the first button that
    * layoutRow marks hovered on keypad devices.
    */
   private int selectedButton;

   /**
    * Vertical position, relative to the panel top, at which the owner is drawn.
    */
   private int infoY;

   static {
      Static.regClass(108);
      cinitclone();
   }

   public BoardScreen(byte kind, MessageEntry game) {
      super(kind);
      this.game = game;
      this.width = PanelRenderer.panelWidth;
      this.height = PanelRenderer.panelHeight;
      // Centres the panel on the canvas using PanelRenderer's size; for example, width 180 and
      // centerX 120 give left 30.
      this.left = GameCanvas.centerX - this.width / 2;
      this.top = GameCanvas.centerY - this.height / 2;
      this.selectedButton = 0;
      // The indices given here, -1 to 3, are the cases onDrag switches on.
      this.cancelButton = new Button(UiText.closeLabel, -1, this);
      this.firstButton = new Button(UiText.receiveLabel, 0, this);
      this.secondButton = new Button(UiText.cancelLabel, 1, this);
      this.thirdButton = new Button(UiText.claimRewardLabel, 2, this);
      this.fourthButton = new Button(UiText.deleteLabel, 3, this);
      this.buttons.clear();
      // Kind 1 gets the receive button. Kinds 4 and 5 with red 0 get the cancel-labelled button.
      // With red non-zero, kind 4 gets the claim button only when red is 1, and kind 5 gets delete
      // only when green is 1. Every other case gets no action button: for example kind 4 with red
      // 2, kind 5 with red 1 and green 0, or kind 2.
      if(kind == 1) {
         this.buttons.add(this.firstButton);
      } else if(kind != 5 && kind != 4 || game.red != 0) {
         if(kind == 4 && game.red == 1) {
            this.buttons.add(this.thirdButton);
         } else if(kind == 5 && game.green == 1) {
            this.buttons.add(this.fourthButton);
         }
      } else {
         this.buttons.add(this.secondButton);
      }

      // Close is always appended last, so the list holds one or two buttons, and with two, close
      // is the second.
      this.buttons.add(this.cancelButton);
      this.layoutRow(this.buttons);
      // The slot is laid out only when it has not been yet; infoY is always set. For example,
      // height 155 and slot width 40 give 35 + 29 + 20 - 7 = 77.
      if(this.game.owner.width == 0) {
         this.game.owner.refreshEquipment();
      }
      this.infoY = this.height * 7 / 31 + (this.height * 3 / 5 - this.height * 7 / 31) / 2 + this.game.owner.width / 2 - 7;
      // Owner slots wider than 52 are moved up 3 more pixels.
      if(this.game.owner.width > 52) {
         this.infoY -= 3;
      }

   }

   /**
    * Each packet carries the entry id cast to short, which keeps only its low 16 bits. Cases 0 to
    * 2 then activate the game state, and close (-1) reopens the inventory screen from the game
    * state instead.
    */
   public final void onDrag(int buttonIndex, int extra) {
      switch(buttonIndex) {
      case -1:
         InventoryScreen.instance.openFrom(MainCanvas.gameState);
         return;
      case 0:
         OutgoingPackets.getInstance().sendByteShortF((byte)2, (short)this.game.id);
         MainCanvas.gameState.activate();
         return;
      case 1:
         OutgoingPackets.getInstance().sendWantedAction(this.kind, (short)this.game.id, (byte)1);
         MainCanvas.gameState.activate();
         return;
      case 2:
         OutgoingPackets.getInstance().sendWantedAction(this.kind, (short)this.game.id, (byte)2);
         MainCanvas.gameState.activate();
         return;
      case 3:
         // The fourth button is added only when kind is 5, so the literal 5 here equals this.kind.
         OutgoingPackets.getInstance().sendWantedAction((byte)5, (short)this.game.id, (byte)3);
      }

   }

   public final void draw(Canvas2D g) {
      // The parent is painted first so this dialog appears over it.
      if(this.parent != null) {
         this.parent.draw(g);
      }

      MainCanvas.resetClipToScreen(g);
      int frameLeft = this.left;
      int frameTop = this.top;
      // Pointer devices get the whole frame as one sprite. Keypad devices build it from tiles and
      // also get the boxes and sprites drawn after the frame.
      if(MainCanvas.hasPointerEvents) {
         g.drawImage(PanelRenderer.spriteSlot129, frameLeft, frameTop, 0);
      } else {
         g.translate(frameLeft, frameTop);
         // right and bottom are the offsets of the last 30-pixel border column and row. The
         // interior is tiled in 30-pixel steps between them, cycling through the sprite set; for
         // width 180, tiles go at x 30, 60, 90 and 120.
         int right = this.width - 30;
         int bottom = this.height - 30;
         int tile = 0;

         for(int tileY = 30; tileY < bottom; tileY += 30) {
            for(int tileX = 30; tileX < right; tileX += 30) {
               g.drawImage(PanelRenderer.buttonSpriteSet122[tile], tileX, tileY, 0);
               ++tile;
               if(tile >= PanelRenderer.buttonSpriteSet122.length) {
                  tile = 0;
               }
            }
         }

         // edge pieces advance by their own scaled size
         int edge = 0;
         int edgeX = 30;
         while(edgeX < right) {
            g.drawImage(PanelRenderer.buttonSpriteSet120[edge], edgeX, bottom, 0);
            g.drawImage(PanelRenderer.buttonSpriteSet125[edge], edgeX, 0, 0);
            edgeX += ScalableImage.getScaledWidth(PanelRenderer.buttonSpriteSet125[edge].image);
            ++edge;
            if(edge >= PanelRenderer.buttonSpriteSet125.length) {
               edge = 0;
            }
         }

         edge = 0;
         int edgeY = 30;
         while(edgeY < bottom) {
            g.drawImage(PanelRenderer.buttonSpriteSet124[edge], 0, edgeY, 0);
            g.drawImage(PanelRenderer.buttonSpriteSet123[edge], right, edgeY, 0);
            edgeY += ScalableImage.getScaledHeight(PanelRenderer.buttonSpriteSet124[edge].image);
            ++edge;
            if(edge >= PanelRenderer.buttonSpriteSet124.length) {
               edge = 0;
            }
         }

         // Corners are drawn last, so they sit above any edge piece that runs past right or
         // bottom.
         g.drawImage(PanelRenderer.buttonSpriteSet121[3], right, bottom, 0);
         g.drawImage(PanelRenderer.buttonSpriteSet121[2], 0, bottom, 0);
         g.drawImage(PanelRenderer.buttonSpriteSet121[1], right, 0, 0);
         g.drawImage(PanelRenderer.buttonSpriteSet121[0], 0, 0, 0);
         g.translate(-frameLeft, -frameTop);
         g.translate(frameLeft, frameTop);
         g.drawImage(PanelRenderer.spriteSlot128, this.width / 2, this.height * 4 / 31, 3);
         g.setColor(-3757444);
         // Each second fill sits one pixel in and is two pixels shorter, which leaves a one-pixel
         // band of the first colour above, below and to the left.
         g.fillRect(15, this.height * 7 / 31, this.width - 30, 52);
         g.fillRect(15, 100, this.width - 32, 16);
         g.setColor(-5995930);
         g.fillRect(16, this.height * 7 / 31 + 1, this.width - 30, 50);
         g.fillRect(16, 101, this.width - 32, 14);
         g.drawImage(PanelRenderer.windowSprites[13], this.width / 2, 94, 3);
         g.drawImage(PanelRenderer.windowSprites[14], 23, 130, 3);
         g.drawImage(PanelRenderer.windowSprites[16], 7, 93, 0);
         g.drawRegion(PanelRenderer.windowSprites[16], 0, 0, 6, 46, 2, this.width - 13, 93, 0);
         g.drawImage(PanelRenderer.windowSprites[15], 102, 145, 3);
         g.drawImage(PanelRenderer.windowSprites[17], 48, 144, 3);
         g.translate(-frameLeft, -frameTop);
      }

      if(this.buttons != null) {
         for(int index = 0; index < this.buttons.size(); ++index) {
            Button button;
            (button = (Button)this.buttons.get(index)).draw(g, button.posX, button.posY);
         }
      }

      // The owner is drawn in panel-relative coordinates at infoY, its name at y 103 and its
      // experience at the centre plus 4. The translation is undone afterwards.
      if(this.game != null && this.game.owner != null) {
         g.translate(this.left, this.top);
         this.game.owner.draw(g, this.width / 2, this.infoY, false);
         PanelRenderer.drawGlowText(g, this.game.owner.name, this.width / 2, 103, 2, 0, 8);
         ItemDefinition.drawPriceText(g, this.game.owner.experience, this.width / 2 + 4);
         g.translate(-this.left, -this.top);
      }

   }

   /**
    * Passes the reset tick to the parent first, then runs this screen's own reset.
    */
   public final void onReset() {
      if(this.parent != null) {
         this.parent.onReset();
      }

      super.onReset();
   }

   public final void activateSelected() {
      int count;
      // Keypad navigation runs only when a keyboard is available and there is at least one button.
      // Action 0 steps back and action 2 steps forward; each is released, so one press moves one
      // step.
      if(this.buttons != null && MainCanvas.keyboardAvailable() && (count = this.buttons.size()) > 0) {
         int previousButton = this.selectedButton;
         if(MainCanvas.isActionHeld(0)) {
            --this.selectedButton;
            MainCanvas.releaseAction(0);
         } else if(MainCanvas.isActionHeld(2)) {
            ++this.selectedButton;
            MainCanvas.releaseAction(2);
         }

         // The index goes through PanelRenderer.clamp with count-1 as the top. Hover flags are
         // rewritten only when the index moved, leaving just the selected button hovered.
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

      // Key 5 fires the selected button, and the size check keeps get within range.
      if(MainCanvas.keyHeld[5]) {
         MainCanvas.releaseHeldKey(5);
         if(this.buttons != null && this.selectedButton < this.buttons.size()) {
            ((Button)this.buttons.get(this.selectedButton)).performAction();
         }
      }

      this.activateKeyed();
   }

   /**
    * The base update runs first, then every button checks its own pointer input.
    */
   public final void updateWidgets() {
      super.updateWidgets();
      if(this.buttons != null) {
         for(int index = 0; index < this.buttons.size(); ++index) {
            ((Button)this.buttons.get(index)).handleInput();
         }
      }

   }

   public static void resetStatics() {
   }

   public static void cinitclone() {
      Class229.add(103);
      resetStatics();
   }

   public static void clears() {
   }
}
