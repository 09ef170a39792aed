/*
 * Runs a modal matchmaking panel drawn over the screen it was entered from. setMode picks a layout
 * (waiting, searching, cancelled, ready countdown, ready status), rebuilds the button list and
 * rewraps the message. onMouseUp turns each button id into a one-byte request through
 * PacketSender2. tick drives the slide that moves the two portraits apart and the one-second
 * countdown, and drawAll paints the previous screen, then the panel, portraits, stats, text and
 * buttons. activateShortcut and updateHover feed keyboard and pointer input into the same button
 * list.
 */
package game20;

public final class DialogScreen extends ScreenState {
   private int panelWidth;
   private int panelHeight;
   private int panelX;
   private int panelY;
   private int textY;
   /**
    * Index into buttons of the keyboard-focused button; setMode resets it to 0.
    */
   private int selection;
   /**
    * Horizontal distance of each portrait from the panel centre, kept between 0 and panelWidth / 4
    * by tick.
    */
   private int slideOffset;
   /**
    * Pixels added to slideOffset per tick: positive opens the portraits, negative closes them,
    * zero means idle.
    */
   private int slideSpeed;
   public Character partner;
   private String[] lines;
   private ActionButton yesButton;
   private ActionButton noButton;
   private ActionButton okButton;
   private ActionButton cancelButton;
   private ObjectList buttons = new ObjectList();
   public boolean leftArrowShown = false;
   public boolean rightArrowShown = false;
   private boolean searching = false;
   private long timerStart = 0L;
   /**
    * Seconds still shown after the last text line; zero hides the suffix and stops tick from
    * counting.
    */
   private short countdown = 0;
   public short level;
   public static DialogScreen instance;

   public DialogScreen() {
      this.panelWidth = 180;
      this.panelHeight = 190;
      // With a 180-wide, 190-high panel, the panel is centred horizontally and pushed down by half
      // the bottom margin; textY, 78 px below its top, is both the portrait baseline and where the
      // stats text starts.
      this.panelX = GameCanvas.centerX - this.panelWidth / 2;
      this.panelY = GameCanvas.centerY - this.panelHeight / 2 + MainCanvas.bottomMargin / 2;
      this.textY = this.panelY + 78;
      // The ids 0 to 3 given here are the ids onMouseUp switches on.
      this.yesButton = new ActionButton(GameText.searchLabel, 0, this);
      this.noButton = new ActionButton(GameText.cancelLabel, 1, this);
      this.okButton = new ActionButton(GameText.readyLabel, 2, this);
      this.cancelButton = new ActionButton(GameText.cancelSearchLabel, 3, this);
      // Any one missing panel sprite triggers a load of all of them.
      if(PanelRenderer.sprite27 == null || PanelRenderer.sprite25 == null || PanelRenderer.sprite26 == null) {
         ImageLoader2.loadAll();
      }

   }

   public final void resetState() {
      MainCanvas.screenType = 2;
   }

   /**
    * buttonId is the id the button was built with; event is not read.
    */
   public final void onMouseUp(int buttonId, int event) {
      switch(buttonId) {
      case 0:
         PacketSender2.getInstance().sendByteRequest((byte)1);
         break;
      case 1:
         // After the request, the previous screen is re-entered with its own previous screen, so
         // the back chain stays intact.
         PacketSender2.getInstance().sendByteRequest((byte)5);
         if(this.previous != null) {
            this.previous.enterFrom(this.previous.previous);
         }
         break;
      case 2:
         PacketSender2.getInstance().sendByteRequest((byte)4);
         break;
      case 3:
         PacketSender2.getInstance().sendByteRequest((byte)2);
      }

   }

   /**
    * Clearing searching and the button list first means each mode starts with no buttons; mode 5
    * and unknown modes therefore leave the panel with no buttons and the old text.
    */
   public final void setMode(byte mode) {
      this.searching = false;
      this.buttons.clear();
      switch(mode) {
      case 0:
         this.slideOffset = 0;
         this.slideSpeed = 0;
         this.countdown = 0;
         this.leftArrowShown = false;
         this.rightArrowShown = false;
         this.partner = null;
         this.buttons.add(this.yesButton);
         this.buttons.add(this.noButton);
         this.setText(new StringBuffer(String.valueOf(GameText.pvpWelcomeMessage)).append(" ").append(this.level).append(GameText.waitingRoomSuffix).toString());
         if(instance != null) {
            // Re-entry over the HUD happens only while the static instance is set;
            // GameScreen.activate nulls it on each map change.
            instance.enterFrom(MainCanvas.hud);
         }
         break;
      case 1:
         this.searching = true;
         this.leftArrowShown = false;
         this.rightArrowShown = false;
         // A positive speed starts the portraits sliding apart; tick stops them at panelWidth / 4.
         this.slideSpeed = 5;
         this.setText(GameText.searchingOpponentMessage);
         this.buttons.add(this.cancelButton);
         break;
      case 2:
         this.leftArrowShown = false;
         this.rightArrowShown = false;
         this.slideSpeed = -5;
         this.setText(GameText.searchCancelledMessage);
         this.buttons.add(this.yesButton);
         this.buttons.add(this.noButton);
         this.countdown = 0;
         break;
      case 3:
         // Starting the timer at the current frame time makes the first decrement happen a second
         // from now.
         this.timerStart = MainCanvas.lastTimeMillis;
         this.countdown = 30;
         this.setText(GameText.readyCountdownMessage);
         this.buttons.add(this.okButton);
         this.buttons.add(this.noButton);
         break;
      case 4:
         // Both arrows shown shows the entering text, only the left shows the waiting text, only
         // the right adds Ok and No; with neither, the button list just stays empty.
         if(this.leftArrowShown && this.rightArrowShown) {
            this.countdown = 0;
            this.setText(GameText.enteringMatchMessage);
         } else if(this.leftArrowShown) {
            this.countdown = 0;
            this.setText(GameText.waitOpponentReadyMessage);
         } else if(this.rightArrowShown) {
            this.buttons.add(this.okButton);
            this.buttons.add(this.noButton);
            this.setText(GameText.opponentReadyMessage);
         }
         break;
      case 5:
      default:
         break;
      // Like mode 2, but it also drops the partner and leaves the text unchanged.
      case 6:
         this.leftArrowShown = false;
         this.rightArrowShown = false;
         this.partner = null;
         this.slideSpeed = -5;
         this.buttons.add(this.yesButton);
         this.buttons.add(this.noButton);
         this.countdown = 0;
      }

      this.selection = 0;
      // A single button sits centred on the panel's bottom edge and becomes the primary button.
      if(this.buttons.size() == 1) {
         ActionButton button = (ActionButton)this.buttons.get(0);
         button.setup(GameCanvas.centerX, this.panelY + this.panelHeight - ActionButton.defaultHeight, null, button.label);
         if(!MainCanvas.inputLocked) {
            button.hovered = true;
         }

         this.primaryButton = button;
      }

      // Two buttons sit half a button width left and right of centre; the first gets the hover
      // highlight unless input is locked.
      if(this.buttons.size() == 2) {
         ActionButton first = (ActionButton)this.buttons.get(0);
         first.setup(GameCanvas.centerX - ActionButton.defaultWidth / 2, this.panelY + this.panelHeight - ActionButton.defaultHeight, null, first.label);
         if(!MainCanvas.inputLocked) {
            first.hovered = true;
         }

         this.primaryButton = first;
         ActionButton second = (ActionButton)this.buttons.get(1);
         second.setup(GameCanvas.centerX + ActionButton.defaultWidth / 2, this.panelY + this.panelHeight - ActionButton.defaultHeight, null, second.label);
         if(!MainCanvas.inputLocked) {
            second.hovered = false;
         }

         this.secondaryButton = second;
      }

   }

   public final void setText(String text) {
      // Wraps to 170 px, leaving a 5 px margin on each side of the 180 px panel.
      this.lines = Fonts.fontRenderer.wrap(text, this.panelWidth - 10);
   }

   public final void drawAll(Painter painter) {
      // The previous screen is painted first so this panel appears on top of it.
      if(this.previous != null) {
         this.previous.drawAll(painter);
      }

      MainCanvas.drawOverlay(painter);
      PanelRenderer.drawFramedPanel(painter, this.panelX - 12, this.panelY - 20, this.panelWidth + 24, this.panelHeight + 25, 2);
      // The local player is shifted left by slideOffset and the partner right by the same amount,
      // so both move apart symmetrically.
      WorldScene.localPlayer.drawCharacter(painter, this.panelX + this.panelWidth / 2 - this.slideOffset, this.textY, true);
      Fonts.fontRenderer.draw(painter, WorldScene.localPlayer.displayName, this.panelX + this.panelWidth / 2 - this.slideOffset, this.textY - 60, 2);
      if(this.partner != null) {
         this.partner.drawCharacter(painter, this.panelX + this.panelWidth / 2 + this.slideOffset, this.textY, true);
         Fonts.fontRenderer.draw(painter, this.partner.displayName, this.panelX + this.panelWidth / 2 + this.slideOffset, this.textY - 60, 2);
      } else if(this.slideOffset == this.panelWidth / 4 || this.slideSpeed != 0) {
         painter.drawImage(PanelRenderer.sprite27, this.panelX + this.panelWidth / 2 + this.slideOffset, this.textY + 2, 33);
      }

      // The centre sprite appears only once the portraits have moved more than 12 px apart.
      if(this.slideOffset > 12) {
         painter.drawImage(PanelRenderer.sprite25, this.panelX + this.panelWidth / 2, this.textY - 24, 3);
      }

      // Arrows sit 20 px outside each portrait.
      if(this.leftArrowShown) {
         painter.drawImage(PanelRenderer.sprite26, this.panelX + this.panelWidth / 2 - this.slideOffset - 20, this.textY, 33);
      }

      if(this.rightArrowShown) {
         if(PanelRenderer.sprite26 == null) {
            ImageLoader2.loadAll();
         } else {
            painter.drawImage(PanelRenderer.sprite26, this.panelX + this.panelWidth / 2 + this.slideOffset + 20, this.textY, 33);
         }
      }

      // Stats begin half a line below the portrait baseline, then the wrapped message lines
      // follow.
      int y = this.textY + MainCanvas.lineHeight / 2;
      Fonts.fontRenderer.draw(painter, new StringBuffer(String.valueOf(GameText.pvpPointsLabel)).append(WorldScene.localPlayer.pvpPoints).toString(), this.panelX + 10, y, 0);
      y += MainCanvas.lineHeight;
      Fonts.fontRenderer.draw(painter, new StringBuffer(String.valueOf(GameText.winLossLabel)).append(WorldScene.localPlayer.health[0]).append("/").append(WorldScene.localPlayer.health[1]).toString(), this.panelX + 10, y, 0);
      y += MainCanvas.lineHeight;
      if(this.lines != null) {
         for(int i = 0; i < this.lines.length; ++i) {
            String line = this.lines[i];
            // Over each 20-frame cycle, frames 0 to 4 add one dot, 5 to 9 two, 10 to 14 three, and
            // 15 to 19 none.
            if(this.searching) {
               // animated trailing dots while searching
               if(MainCanvas.frameCounter % 20 < 5) {
                  line = new StringBuffer(String.valueOf(line)).append(".").toString();
               } else if(MainCanvas.frameCounter % 20 < 10) {
                  line = new StringBuffer(String.valueOf(line)).append("..").toString();
               } else if(MainCanvas.frameCounter % 20 < 15) {
                  line = new StringBuffer(String.valueOf(line)).append("...").toString();
               }
            }

            // The countdown goes on the last wrapped line only, for example "Ready 12s.".
            if(this.countdown > 0 && i == this.lines.length - 1) {
               line = new StringBuffer(String.valueOf(line)).append(" ").append(this.countdown).append("s.").toString();
            }

            Fonts.fontRenderer.draw(painter, line, this.panelX + this.panelWidth / 2, y, 2);
            y += MainCanvas.lineHeight;
         }
      }

      BattleScreen.drawRewardRow(painter, GameCanvas.centerX - BattleScreen.panelWidth / 2, 0 + WorldScene.uiOffsetY, false, 1);

      // Each button is drawn at the anchor setMode gave it.
      for(int i = 0; i < this.buttons.size(); ++i) {
         ActionButton button;
         (button = (ActionButton)this.buttons.get(i)).draw(painter, button.anchorX, button.anchorY);
      }

   }

   public final void tick() {
      // The screen underneath keeps ticking while the dialog is open.
      if(this.previous != null) {
         this.previous.tick();
      }

      // Opening adds 5 per tick: offsets 5, 10, ... 45; on the tick after reaching 45 the offset
      // is clamped to 45 and the speed set to 0.
      if(this.slideSpeed > 0) {
         if(this.slideOffset < this.panelWidth / 4) {
            this.slideOffset += this.slideSpeed;
         } else {
            this.slideSpeed = 0;
            this.slideOffset = this.panelWidth / 4;
         }
      } else if(this.slideSpeed < 0) {
         // Closing subtracts until the offset is at or below 0, then clamps it to exactly 0 and
         // stops.
         if(this.slideOffset > 0) {
            this.slideOffset += this.slideSpeed;
         } else {
            this.slideOffset = 0;
            this.slideSpeed = 0;
         }
      }

      // Advancing timerStart by 1000 instead of resetting it to now keeps frame jitter from adding
      // up; at most one second is counted per tick.
      if(this.countdown > 0 && MainCanvas.lastTimeMillis - this.timerStart > 1000L) {
         --this.countdown;
         this.timerStart += 1000L;
      }

   }

   public final void activateShortcut() {
      int count;
      if(!MainCanvas.inputLocked && (count = this.buttons.size()) > 0) {
         int previousSelection = this.selection;
         // Key 0 moves the selection back and key 2 forward; each key is consumed so one press
         // moves one step.
         if(MainCanvas.isKeyHeld(0)) {
            --this.selection;
            MainCanvas.consumeKey(0);
         } else if(MainCanvas.isKeyHeld(2)) {
            ++this.selection;
            MainCanvas.consumeKey(2);
         }

         // The moved index and the last valid index, count - 1, go to clampOrWrap.
         this.selection = PanelRenderer.clampOrWrap(this.selection, count - 1, false);
         // Hover flags are rewritten only when the selection changed and pointer input is in use,
         // so exactly the selected button is highlighted.
         if(previousSelection != this.selection && MainCanvas.usesPointerInput()) {
            for(int i = 0; i < count; ++i) {
               ActionButton button = (ActionButton)this.buttons.get(i);
               if(i == this.selection) {
                  button.hovered = true;
               } else {
                  button.hovered = false;
               }
            }
         }
      }

      if(MainCanvas.keyPressed[5]) {
         // The bounds check covers an empty button list; the key press is consumed either way.
         if(this.selection < this.buttons.size()) {
            ((ActionButton)this.buttons.get(this.selection)).activate();
         }

         MainCanvas.consumeKeyPress(5);
      }

      this.processKeys();
   }

   public final void updateHover() {
      // Every button handles its own pointer input before the base class update.
      for(int i = 0; i < this.buttons.size(); ++i) {
         ((ActionButton)this.buttons.get(i)).handleInput();
      }

      super.updateHover();
   }

   public static void resetStatics() {
   }

   static {
      // Registers the class and its ids when the class is first loaded.
      Static.regClass(140);
      loadStatics();
   }

   public static void loadStatics() {
      IdRegistry.register(58);
      resetStatics();
   }

   public static void clears() {
      instance = null;
   }

}
