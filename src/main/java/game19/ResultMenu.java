/*
 * Shows a centered panel with the local player and an optional second player side by side, PvP
 * stats, a wrapped status message and one or two buttons. setState() rebuilds the button list and
 * message for a numbered state and lays the buttons out. onRelease() turns button ids into
 * one-byte requests sent through PacketSender2. reset() advances a per-tick slide animation and a
 * seconds countdown. drawPanel() renders the previous screen under the panel. activateSlot()
 * handles key navigation and activation.
 */
package game19;

// PvP waiting room: opponent search, both players side by side and the ready countdown.
public final class ResultMenu extends MenuScreen {
   /**
    * Status message wrapped to width - 10, that is 170 px at the default width.
    */
   private String[] messageLines;
   private MenuItem retryButton;
   private MenuItem quitButton;
   private MenuItem continueButton;
   private MenuItem reviveButton;
   /**
    * Index into buttons chosen by keys; reset to 0 by setState().
    */
   private int selected;
   private ObjectList buttons = new ObjectList();
   private int width;
   private int height;
   private int left;
   private int top;
   private int textY;
   /**
    * Pixels each avatar is shifted from the center, kept between 0 and width / 4, which is 45.
    */
   private int slideOffset;
   /**
    * +5 slides the avatars apart, -5 slides them back, and 0 means at rest.
    */
   private int slideSpeed;
   /**
    * Ready marks drawn beside the left or right avatar; state 4 picks its message from the two of
    * them.
    */
   public boolean leftHit = false;
   public boolean rightHit = false;
   public Actor otherPlayer;
   private boolean animating = false;
   private long countdownStart = 0L;
   /**
    * Seconds left, shown after the last message line; reset() lowers it once per second.
    */
   private short countdown = 0;
   public short score;
   public static ResultMenu instance = null;

   static {
      Static.regClass(140);
      initClass();
   }

   public ResultMenu() {
      this.width = 180;
      this.height = 190;
      this.left = MainCanvas.centerX - this.width / 2;
      // A 180x190 panel centered on screen and pushed down by half the top bar; text starts 78 px
      // below its top.
      this.top = MainCanvas.centerY - this.height / 2 + GameMain.topBarHeight / 2;
      this.textY = this.top + 78;
      this.retryButton = new MenuItem(GameStrings.searchLabel, 0, this);
      this.quitButton = new MenuItem(GameStrings.cancelLabel, 1, this);
      this.continueButton = new MenuItem(GameStrings.readyLabel, 2, this);
      this.reviveButton = new MenuItem(GameStrings.cancelSearchLabel, 3, this);
      if(UiRenderer.sprite27 == null || UiRenderer.sprite25 == null || UiRenderer.sprite26 == null) {
         Loader.loadImages();
      }

   }

   public static void initStatics() {
   }

   public final void resetMode() {
      GameMain.extraOffset = 2;
   }

   /**
    * Button ids 0 to 3 send request bytes 1, 5, 4 and 2. Id 1 also re-enters the previous screen.
    */
   public final void onRelease(int buttonId, int unused) {
      switch(buttonId) {
      case 0:
         PacketSender2.getInstance().sendByteOp7((byte)1);
         break;
      case 1:
         PacketSender2.getInstance().sendByteOp7((byte)5);
         if(this.previous != null) {
            this.previous.enterFrom(this.previous.previous);
         }
         break;
      case 2:
         PacketSender2.getInstance().sendByteOp7((byte)4);
         break;
      case 3:
         PacketSender2.getInstance().sendByteOp7((byte)2);
      }

   }

   public static void initClass() {
      IntRegistry.addValue(58);
      initStatics();
   }

   public final void setState(byte state) {
      this.animating = false;
      // Buttons are cleared first, so each state lists only its own buttons. State 5, or state 4
      // with neither mark set, leaves none.
      this.buttons.clear();
      switch(state) {
      case 0:
         this.slideOffset = 0;
         this.slideSpeed = 0;
         this.countdown = 0;
         this.leftHit = false;
         this.rightHit = false;
         this.otherPlayer = null;
         this.buttons.add(this.retryButton);
         this.buttons.add(this.quitButton);
         this.setMessage(GameStrings.pvpJoinMessage + " " + this.score + GameStrings.peopleInWaitingRoomSuffix);
         // Attaches the HUD through the static instance, not necessarily this object.
         if (ResultMenu.instance != null) ResultMenu.instance.attachHud(GameMain.hud);
         break;
      case 1:
         this.animating = true;
         this.leftHit = false;
         this.rightHit = false;
         this.slideSpeed = 5;
         this.setMessage(GameStrings.searchingOpponentMessage);
         this.buttons.add(this.reviveButton);
         break;
      case 2:
         this.leftHit = false;
         this.rightHit = false;
         this.slideSpeed = -5;
         this.setMessage(GameStrings.searchCancelledMessage);
         this.buttons.add(this.retryButton);
         this.buttons.add(this.quitButton);
         this.countdown = 0;
         break;
      case 3:
         // Starts a 30-second countdown from the current tick time.
         this.countdownStart = GameMain.lastTickMillis;
         this.countdown = 30;
         this.setMessage(GameStrings.readyCountdownMessage);
         this.buttons.add(this.continueButton);
         this.buttons.add(this.quitButton);
         break;
      case 4:
         if(this.leftHit && this.rightHit) {
            this.countdown = 0;
            this.setMessage(GameStrings.enteringMatchMessage);
         } else if(this.leftHit) {
            this.countdown = 0;
            this.setMessage(GameStrings.waitOpponentMessage);
         } else if(this.rightHit) {
            this.buttons.add(this.continueButton);
            this.buttons.add(this.quitButton);
            this.setMessage(GameStrings.opponentReadyMessage);
         }
         break;
      case 6:
         this.leftHit = false;
         this.rightHit = false;
         this.otherPlayer = null;
         this.slideSpeed = -5;
         this.buttons.add(this.retryButton);
         this.buttons.add(this.quitButton);
         this.countdown = 0;
      // State 6 falls through into the empty case 5.
      case 5:
      }

      this.selected = 0;
      MenuItem first;
      // One button is centered at the bottom. Two sit half a default width either side of center.
      // Other counts get no layout and keep the previous primary button. Without a pointer the
      // first button shows as hovered.
      if(this.buttons.size() == 1) {
         (first = (MenuItem)this.buttons.get(0)).setLayout(MainCanvas.centerX, this.top + this.height - MenuItem.defaultHeight, (Icon)null, first.label);
         if(!GameMain.hasPointer) {
            first.hovered = true;
         }

         this.primaryButton = first;
      }

      MenuItem second;
      if(this.buttons.size() == 2) {
         (first = (MenuItem)this.buttons.get(0)).setLayout(MainCanvas.centerX - MenuItem.defaultWidth / 2, this.top + this.height - MenuItem.defaultHeight, (Icon)null, first.label);
         if(!GameMain.hasPointer) {
            first.hovered = true;
         }

         this.primaryButton = first;
         (second = (MenuItem)this.buttons.get(1)).setLayout(MainCanvas.centerX + MenuItem.defaultWidth / 2, this.top + this.height - MenuItem.defaultHeight, (Icon)null, second.label);
         if(!GameMain.hasPointer) {
            second.hovered = false;
         }

         this.secondaryButton = second;
      }

   }

   public final void setMessage(String message) {
      this.messageLines = Fonts.FontRenderer.wrap(message, this.width - 10);
   }

   public final void drawPanel(GraphicsContext graphics) {
      int index;
      if(this.previous != null) {
         this.previous.drawPanel(graphics);
      }

      GameMain.paintScene(graphics);

      UiRenderer.drawWindowBackground(graphics, this.left - 12, this.top - 20, this.width + 24, this.height + 25, 2);
      // The local player is drawn left of center by slideOffset; the other player is mirrored to
      // the right.
      GameView.localPlayer.drawFrame(graphics, this.left + this.width / 2 - this.slideOffset, this.textY, true);
      Fonts.FontRenderer.drawText(graphics, GameView.localPlayer.name, this.left + this.width / 2 - this.slideOffset, this.textY - 60, 2);
      if(this.otherPlayer != null) {
         this.otherPlayer.drawFrame(graphics, this.left + this.width / 2 + this.slideOffset, this.textY, true);
         Fonts.FontRenderer.drawText(graphics, this.otherPlayer.name, this.left + this.width / 2 + this.slideOffset, this.textY - 60, 2);
      } else if(this.slideOffset == this.width / 4 || this.slideSpeed != 0) {
         graphics.drawImage(UiRenderer.sprite27, this.left + this.width / 2 + this.slideOffset, this.textY + 2, 33);
      }

      // The center sprite appears once the avatars are more than 12 px apart.
      if(this.slideOffset > 12) {
         graphics.drawImage(UiRenderer.sprite25, this.left + this.width / 2, this.textY - 24, 3);
      }

      if(this.leftHit) {
         graphics.drawImage(UiRenderer.sprite26, this.left + this.width / 2 - this.slideOffset - 20, this.textY, 33);
      }

      if(this.rightHit) {
         if(UiRenderer.sprite26 == null) {
            Loader.loadImages();
         } else {
            graphics.drawImage(UiRenderer.sprite26, this.left + this.width / 2 + this.slideOffset + 20, this.textY, 33);
         }
      }

      int lineY = this.textY + GameMain.rowHeight / 2;
      Fonts.FontRenderer.drawText(graphics, GameStrings.pvpPointLabel + GameView.localPlayer.points, this.left + 10, lineY, 0);
      lineY += GameMain.rowHeight;
      Fonts.FontRenderer.drawText(graphics, GameStrings.winLossLabel + GameView.localPlayer.offsets[0] + "/" + GameView.localPlayer.offsets[1], this.left + 10, lineY, 0);
      lineY += GameMain.rowHeight;
      if(this.messageLines != null) {
         for(index = 0; index < this.messageLines.length; ++index) {
            String line = this.messageLines[index];
            // Dots cycle on frameCounter % 20: 0-4 one dot, 5-9 two, 10-14 three, 15-19 none.
            if(this.animating) {
               if(GameMain.frameCounter % 20 < 5) {
                  line = line + ".";
               } else if(GameMain.frameCounter % 20 < 10) {
                  line = line + "..";
               } else if(GameMain.frameCounter % 20 < 15) {
                  line = line + "...";
               }
            }

            if(this.countdown > 0 && index == this.messageLines.length - 1) {
               line = line + " " + this.countdown + "s.";
            }

            Fonts.FontRenderer.drawText(graphics, line, this.left + this.width / 2, lineY, 2);
            lineY += GameMain.rowHeight;
         }
      }

      PlayScreen.drawNamedPanel(graphics, MainCanvas.centerX - PlayScreen.barWidth / 2, 0 + GameView.menuY, false, 1);

      for(index = 0; index < this.buttons.size(); ++index) {
         MenuItem button;
         (button = (MenuItem)this.buttons.get(index)).drawAt(graphics, button.posX, button.posY);
      }

   }

   public final void reset() {
      if(this.previous != null) {
         this.previous.reset();
      }

      // Sliding out goes 0, 5, ... 45. The tick after reaching width / 4 pins the offset and
      // stops, and sliding back clamps at 0 the same way.
      if(this.slideSpeed > 0) {
         if(this.slideOffset < this.width / 4) {
            this.slideOffset += this.slideSpeed;
         } else {
            this.slideSpeed = 0;
            this.slideOffset = this.width / 4;
         }
      } else if(this.slideSpeed < 0) {
         if(this.slideOffset > 0) {
            this.slideOffset += this.slideSpeed;
         } else {
            this.slideOffset = 0;
            this.slideSpeed = 0;
         }
      }

      // The start moves forward by exactly 1000 ms, so late ticks catch up one second per tick
      // without drift; for example, 30 becomes 29 after 1001 ms.
      if(this.countdown > 0 && GameMain.lastTickMillis - this.countdownStart > 1000L) {
         --this.countdown;
         this.countdownStart += 1000L;
      }

   }

   public final void activateSlot() {
      int count = this.buttons.size();
      int index;
      if(!GameMain.hasPointer && count > 0) {
         index = this.selected;
         // Action 0 moves the selection back and action 2 forward; each is cleared so one press
         // moves once.
         if(GameMain.isActionDown(0)) {
            --this.selected;
            GameMain.clearAction(0);
         } else if(GameMain.isActionDown(2)) {
            ++this.selected;
            GameMain.clearAction(2);
         }

         this.selected = UiRenderer.clampIndex(this.selected, count - 1, false);
         // Hover marks are rewritten only when the selection changed and virtual keys are in use.
         if(index != this.selected && GameMain.usesVirtualKeys()) {
            for(index = 0; index < count; ++index) {
               MenuItem button = (MenuItem)this.buttons.get(index);
               if(index == this.selected) {
                  button.hovered = true;
               } else {
                  button.hovered = false;
               }
            }
         }
      }

      // Key 5 activates the selected button and is cleared so it fires once.
      if(GameMain.keyPressed[5] && this.selected < this.buttons.size()) {
         ((MenuItem)this.buttons.get(this.selected)).activate();
         GameMain.clearKey(5);
      }

      this.updateLayout();
   }

   /**
    * Each button handles input before the base class.
    */
   public final void updateSlots() {
      for(int index = 0; index < this.buttons.size(); ++index) {
         ((MenuItem)this.buttons.get(index)).updateInput();
      }

      super.updateSlots();
   }

   /**
    * Drops the shared instance.
    */
   public static void clears() {
      ResultMenu.instance = null;
   }
}
