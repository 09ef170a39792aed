/*
 * Shows a panel with the player on the left and an optional partner on the right, driven by
 * numbered modes. setMode picks the text, arrow flags, slide direction and one or two MenuEntry
 * buttons for a mode, then lays the buttons out along the panel bottom. reset slides the two
 * figures apart to a quarter of the panel width or back together, and counts secondsLeft down once
 * per elapsed second. renderWidgets draws the parent first and then this panel over it. Key input
 * moves the selection and activates a button, and a pressed button reaches onRelease, which sends
 * a byte code through MessageSender.
 */
package game12;

public final class PromptScreen extends Widget {
   /**
    * The fixed 180 by 190 size drives every position below. With centerX 120, panelX is 120 - 90 =
    * 30.
    */
   private int panelWidth = 180;
   private int panelHeight = 190;
   private int panelX;
   private int panelY;
   private int textY;
   private int selectedIndex;
   /**
    * Ranges from 0 to panelWidth / 4, which is 45; the player is drawn that far left of center and
    * the partner that far right.
    */
   private int slideOffset;
   /**
    * Positive slides apart, negative slides together, and zero stops. reset sets it to zero once
    * the limit is reached.
    */
   private int slideSpeed;
   public Character2 partner;
   private String[] messageLines;
   private MenuEntry continueButton;
   private MenuEntry retryButton;
   private MenuEntry exitButton;
   private MenuEntry menuButton;
   private ObjectList buttons;
   public boolean hasLeftArrow;
   public boolean hasRightArrow;
   private boolean animating;
   private long lastTickTime;
   /**
    * Greater than zero shows a countdown suffix on the last message line.
    */
   private short secondsLeft;
   public short score;
   public static PromptScreen instance;


   /**
    * Button ids 0 to 3 are the indexes that onRelease later receives. Assets load only if any of
    * the three sprites used in rendering is missing.
    */
   public PromptScreen() {
      this.buttons = new ObjectList();
      this.hasLeftArrow = false;
      this.hasRightArrow = false;
      this.animating = false;
      this.lastTickTime = 0L;
      this.secondsLeft = 0;
      this.panelX = GameScreen.centerX - this.panelWidth / 2;
      this.panelY = GameScreen.centerY - this.panelHeight / 2 + MainCanvas.headerHeight / 2;
      this.textY = this.panelY + 78;
      this.continueButton = new MenuEntry(GameStrings.searchLabel, 0, this);
      this.retryButton = new MenuEntry(GameStrings.cancelLabel, 1, this);
      this.exitButton = new MenuEntry(GameStrings.readyLabel, 2, this);
      this.menuButton = new MenuEntry(GameStrings.cancelSearchLabel, 3, this);
      if(InterfaceRenderer.spareSprite27 == null || InterfaceRenderer.spareSprite25 == null || InterfaceRenderer.spareSprite26 == null) {
         AssetLoader.loadAssets();
      }

   }

   public final void onTick() {
      MainCanvas.nextState = 2;
   }

   /**
    * Button 0 sends 1, button 1 sends 5, button 2 sends 4 and button 3 sends 2. Button 1 also
    * re-attaches the parent to its own parent when one exists. Any other index sends nothing.
    */
   public final void onRelease(int index, int param) {
      switch(index) {
      case 0:
         MessageSender.getInstance().sendByteAlt3((byte)1);
         return;
      case 1:
         MessageSender.getInstance().sendByteAlt3((byte)5);
         if(this.parent != null) {
            this.parent.attachTo(this.parent.parent);
            return;
         }
         break;
      case 2:
         MessageSender.getInstance().sendByteAlt3((byte)4);
         return;
      case 3:
         MessageSender.getInstance().sendByteAlt3((byte)2);
      default:
      }
   }

   /**
    * Every mode first drops the buttons and stops the dot animation. Modes not listed, such as 5,
    * leave the panel with no buttons. Mode 4 adds buttons only when just the right arrow is set.
    * Mode 6 keeps the previous message text.
    */
   public final void setMode(byte mode) {
      this.animating = false;
      this.buttons.clear();
      switch(mode) {
      case 0:
         this.slideOffset = 0;
         this.slideSpeed = 0;
         this.secondsLeft = 0;
         this.hasLeftArrow = false;
         this.hasRightArrow = false;
         this.partner = null;
         this.buttons.add(this.continueButton);
         this.buttons.add(this.retryButton);
         this.setText((GameStrings.pvpWelcomeMsg + " " + this.score + GameStrings.peopleInWaitingRoomMsg));
         if(instance != null) {
            instance.renderWidgets(MainCanvas.playerState);
         }
         break;
      case 1:
         this.animating = true;
         this.hasLeftArrow = false;
         this.hasRightArrow = false;
         this.slideSpeed = 5;
         this.setText(GameStrings.searchingOpponentMsg);
         this.buttons.add(this.menuButton);
         break;
      case 2:
         this.hasLeftArrow = false;
         this.hasRightArrow = false;
         this.slideSpeed = -5;
         this.setText(GameStrings.cancelledSearchMsg);
         this.buttons.add(this.continueButton);
         this.buttons.add(this.retryButton);
         this.secondsLeft = 0;
         break;
      case 3:
         this.lastTickTime = MainCanvas.lastTickTime;
         this.secondsLeft = 30;
         this.setText(GameStrings.thirtySecondsReadyMsg);
         this.buttons.add(this.exitButton);
         this.buttons.add(this.retryButton);
         break;
      case 4:
         if(this.hasLeftArrow && this.hasRightArrow) {
            this.secondsLeft = 0;
            this.setText(GameStrings.opponentReadyMsg);
         } else if(this.hasLeftArrow) {
            this.secondsLeft = 0;
            this.setText(GameStrings.waitOpponentReadyMsg);
         } else if(this.hasRightArrow) {
            this.buttons.add(this.exitButton);
            this.buttons.add(this.retryButton);
            this.setText(GameStrings.opponentReadyPromptMsg);
         }
         break;
      case 6:
         this.hasLeftArrow = false;
         this.hasRightArrow = false;
         this.partner = null;
         this.slideSpeed = -5;
         this.buttons.add(this.continueButton);
         this.buttons.add(this.retryButton);
         this.secondsLeft = 0;
      }
      // One button sits centered; two sit half a box width either side of center. Both rest one
      // box height above the panel bottom. Without touch input, the first button starts hovered
      // and becomes focusButton.
      this.selectedIndex = 0;
      MenuEntry entry;
      if(this.buttons.size() == 1) {
         (entry = (MenuEntry)this.buttons.get(0)).configure(GameScreen.centerX, this.panelY + this.panelHeight - MenuEntry.defaultBoxHeight, null, entry.label);
         if(!MainCanvas.touchEnabled) {
            entry.hovered = true;
         }

         this.focusButton = entry;
      }

      if(this.buttons.size() == 2) {
         (entry = (MenuEntry)this.buttons.get(0)).configure(GameScreen.centerX - MenuEntry.defaultBoxWidth / 2, this.panelY + this.panelHeight - MenuEntry.defaultBoxHeight, null, entry.label);
         if(!MainCanvas.touchEnabled) {
            entry.hovered = true;
         }

         this.focusButton = entry;
         (entry = (MenuEntry)this.buttons.get(1)).configure(GameScreen.centerX + MenuEntry.defaultBoxWidth / 2, this.panelY + this.panelHeight - MenuEntry.defaultBoxHeight, null, entry.label);
         if(!MainCanvas.touchEnabled) {
            entry.hovered = false;
         }

         this.altFocusButton = entry;
      }

   }

   /**
    * Text is wrapped to 170 px, leaving 5 px on each side of the 180 px panel.
    */
   public final void setText(String text) {
      this.messageLines = Fonts.FontRenderer.wrapText(text, this.panelWidth - 10);
   }

   /**
    * The parent is painted first so this panel overlays it.
    */
   public final void renderWidgets(CanvasPainter painter) {
      if(this.parent != null) {
         this.parent.renderWidgets(painter);
      }

      MainCanvas.renderFrame(painter);
      InterfaceRenderer.drawFrame(painter, this.panelX - 12, this.panelY - 20, this.panelWidth + 24, this.panelHeight + 25, 2);
      GameScene2.player.drawFull(painter, this.panelX + this.panelWidth / 2 - this.slideOffset, this.textY, true);
      Fonts.FontRenderer.drawText(painter, GameScene2.player.name, this.panelX + this.panelWidth / 2 - this.slideOffset, this.textY - 60, 2);
      if(this.partner != null) {
         this.partner.drawFull(painter, this.panelX + this.panelWidth / 2 + this.slideOffset, this.textY, true);
         Fonts.FontRenderer.drawText(painter, this.partner.name, this.panelX + this.panelWidth / 2 + this.slideOffset, this.textY - 60, 2);
      } else if(this.slideOffset == this.panelWidth / 4 || this.slideSpeed != 0) {
         painter.drawImage(InterfaceRenderer.spareSprite27, this.panelX + this.panelWidth / 2 + this.slideOffset, this.textY + 2, 33);
      }

      // The center sprite appears only after the figures have moved more than 12 px apart.
      if(this.slideOffset > 12) {
         painter.drawImage(InterfaceRenderer.spareSprite25, this.panelX + this.panelWidth / 2, this.textY - 24, 3);
      }

      if(this.hasLeftArrow) {
         painter.drawImage(InterfaceRenderer.spareSprite26, this.panelX + this.panelWidth / 2 - this.slideOffset - 20, this.textY, 33);
      }

      if(this.hasRightArrow) {
         // If the sprite is missing, assets are loaded and the arrow is skipped for this frame.
         if(InterfaceRenderer.spareSprite26 == null) {
            AssetLoader.loadAssets();
         } else {
            painter.drawImage(InterfaceRenderer.spareSprite26, this.panelX + this.panelWidth / 2 + this.slideOffset + 20, this.textY, 33);
         }
      }

      int y = this.textY + MainCanvas.lineHeight / 2;
      Fonts.FontRenderer.drawText(painter, GameStrings.pvpPointsLabel + GameScene2.player.points, this.panelX + 10, y, 0);
      y += MainCanvas.lineHeight;
      Fonts.FontRenderer.drawText(painter, GameStrings.winLossLabel + GameScene2.player.record[0] + "/" + GameScene2.player.record[1], this.panelX + 10, y, 0);
      y += MainCanvas.lineHeight;
      if(this.messageLines != null) {
         for(int i = 0; i < this.messageLines.length; ++i) {
            String line = this.messageLines[i];
            // tickCounter modulo 20 picks the dots: 0 to 4 gives one, 5 to 9 two, 10 to 14 three,
            // and 15 to 19 none. For example, tick 47 gives 7, which adds "..".
            if(this.animating) {
               if(MainCanvas.tickCounter % 20 < 5) {
                  line = line + ".";
               } else if(MainCanvas.tickCounter % 20 < 10) {
                  line = line + "..";
               } else if(MainCanvas.tickCounter % 20 < 15) {
                  line = line + "...";
               }
            }

            if(this.secondsLeft > 0 && i == this.messageLines.length - 1) {
               line = line + " " + this.secondsLeft + "s.";
            }

            Fonts.FontRenderer.drawText(painter, line, this.panelX + this.panelWidth / 2, y, 2);
            y += MainCanvas.lineHeight;
         }
      }

      BattleScreen.paintStatBar(painter, GameScreen.centerX - BattleScreen.barWidth / 2, 0 + GameScene2.menuOffsetY, false, 1);

      // y is reused here as the button index.
      for(y = 0; y < this.buttons.size(); ++y) {
         MenuEntry button;
         (button = (MenuEntry)this.buttons.get(y)).draw(painter, button.x, button.y);
      }

   }

   /**
    * The parent is advanced first. Speed 5 steps 0, 5 and on up to 45, then the offset snaps to 45
    * and stops. Speed -5 steps down to 0 and stops.
    */
   public final void reset() {
      if(this.parent != null) {
         this.parent.reset();
      }

      if(this.slideSpeed > 0) {
         if(this.slideOffset < this.panelWidth / 4) {
            this.slideOffset += this.slideSpeed;
         } else {
            this.slideSpeed = 0;
            this.slideOffset = this.panelWidth / 4;
         }
      } else if(this.slideSpeed < 0) {
         if(this.slideOffset > 0) {
            this.slideOffset += this.slideSpeed;
         } else {
            this.slideOffset = 0;
            this.slideSpeed = 0;
         }
      }

      // The reference time moves forward by exactly 1000 ms rather than to now, so after a long
      // stall the countdown catches up one second per call.
      if(this.secondsLeft > 0 && MainCanvas.lastTickTime - this.lastTickTime > 1000L) {
         --this.secondsLeft;
         this.lastTickTime += 1000L;
      }

   }

   /**
    * Key 0 moves the selection left and key 2 moves it right, with the result passed through
    * clampValue. Key 5 activates the selected button when the index is in range and then clears
    * that key. updateSelection runs on every call.
    */
   public final void handleKeyPrimary() {
      int count = this.buttons.size();
      int index;
      if(!MainCanvas.touchEnabled && count > 0) {
         index = this.selectedIndex;
         if(MainCanvas.isKeyDown(0)) {
            --this.selectedIndex;
            MainCanvas.consumeKey(0);
         } else if(MainCanvas.isKeyDown(2)) {
            ++this.selectedIndex;
            MainCanvas.consumeKey(2);
         }

         this.selectedIndex = InterfaceRenderer.clampValue(this.selectedIndex, count - 1, false);
         if(index != this.selectedIndex && MainCanvas.isTouchMode()) {
            for(index = 0; index < count; ++index) {
               MenuEntry entry = (MenuEntry)this.buttons.get(index);
               if(index == this.selectedIndex) {
                  entry.hovered = true;
               } else {
                  entry.hovered = false;
               }
            }
         }
      }

      if(MainCanvas.keyPressed[5] && this.selectedIndex < this.buttons.size()) {
         ((MenuEntry)this.buttons.get(this.selectedIndex)).activate();
         MainCanvas.clearKeyAt(5);
      }

      this.updateSelection();
   }

   /**
    * Buttons are updated before the inherited widget tick.
    */
   public final void tickWidgets() {
      for(int i = 0; i < this.buttons.size(); ++i) {
         ((MenuEntry)this.buttons.get(i)).update();
      }

      super.tickWidgets();
   }

   public static void clears() {
      instance = null;
   }

   static {
      // Class loading registers id 140 and then runs cinitclone.
      Static.regClass(140);
      cinitclone();
   }

   public static void resetStatics() {}

   public static void cinitclone() {
      StaticTracker.record(58);
      resetStatics();
   }
}
