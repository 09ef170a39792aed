/*
 * Shows a centred betting panel with a left side (stake in leftStake) and a right side (stake in
 * rightStake), a seconds countdown, limit and result labels, and three dice, and sends bets and
 * timing messages through PlayerSession. Button presses arrive in onMove as numeric action codes:
 * top-level codes open option menus or amount text boxes, and leaf codes send a bet. setDice,
 * setBets and setStakes store incoming values that drawAllSlots reads on every frame. onTick
 * drives the countdown and periodic sends. setDice with animate starts the updateState2 machine,
 * which runs state 1 to 3 to 4 and back to 0. The shuffle fields shuffleStep and face1..face3 are
 * shared by rollFaces, updateState2 and drawing.
 */
package game10;

public final class SicBoTable extends LuckyWheel {

   private String title = "";
   public static SicBoTable instance;
   private int panelX;
   private int panelY;
   private int panelWidth;
   private int panelHeight;
   private MenuItem2 closeButton;
   private MenuItem2 taiButton;
   private MenuItem2 xiuButton;
   private MenuItem2 taiFixedButton;
   private MenuItem2 taiCustomButton;
   private MenuItem2 taiInputBox;
   private MenuItem2 taiInputBoxB;
   private MenuItem2 xiuFixedButton;
   private MenuItem2 xiuCustomButton;
   private MenuItem2 xiuFixed1M;
   private MenuItem2 xiuFixed2M;
   private MenuItem2 xiuFixed3M;
   private MenuItem2 xiuFixed4M;
   private MenuItem2 xiuFixed5M;
   private MenuItem2 xiuAlt1M;
   private MenuItem2 xiuAlt2M;
   private MenuItem2 xiuAlt3M;
   private MenuItem2 xiuAlt4M;
   private MenuItem2 xiuAlt5M;
   private TileAnimation taiXiuSprite;
   private TileAnimation diceSprite;
   /**
    * Default stakes and limit shown until the constructor or setBets replaces them; values below
    * 1,000,000 are drawn with formatDecimal, larger ones with formatMoney.
    */
   private int leftStake = 1600000;
   private int rightStake = 160000;
   private int limit = 600000;
   /**
    * Countdown in whole seconds, decremented by onTick; reaching 0 arms timeoutPending.
    */
   private short seconds = 60;
   /**
    * -1 draws "..." as the result label, 0 draws customLabel, and any other value draws
    * fixedLabel; in updateState2 it is compared against winningChoice to pick the end effects.
    */
   private byte result = -1;
   /**
    * Side that gets the highlight mark in state 4: 1 marks the left icon, 0 marks the right icon,
    * and any other value draws no mark.
    */
   private byte winningChoice = 1;
   /**
    * Dice values are expected in 1..6, because drawing uses value minus one as the sprite frame (6
    * frames).
    */
   private byte dice1 = 1;
   private byte dice2 = 2;
   private byte dice3 = 3;
   private ChoiceDialog pendingDialog;
   private long lastTickTime;
   private long lastBroadcastTime;
   private boolean timeoutPending = false;
   /**
    * -1 means no side is highlighted during shuffling; rollFaces then alternates it 0, 1, 0, 1 so
    * the mark flips between sides.
    */
   private int shuffleStep = -1;
   /**
    * Sprite frames 0..5 shown whenever state is not 4, either random shuffle faces or the last
    * dice set by setDice.
    */
   private int face1 = 0;
   private int face2 = 1;
   private int face3 = 2;


   public SicBoTable(String title, int leftStake, int rightStake, int limit, byte result, short seconds) {
      this.title = title;
      this.leftStake = leftStake;
      this.rightStake = rightStake;
      this.limit = limit;
      this.result = result;
      this.seconds = seconds;
      // The 260x215 panel is centred on the canvas, so for a canvas centre of (120,160) its
      // top-left is (-10,52).
      this.panelWidth = 260;
      this.panelHeight = 215;
      this.panelX = FrameCanvas.centerX - this.panelWidth / 2;
      this.panelY = FrameCanvas.centerY - this.panelHeight / 2;
      this.closeButton = new MenuItem2(GameTexts.closeLabel, -1, this);
      this.taiButton = new MenuItem2(GameTexts.taiLabel, 1, this);
      this.xiuButton = new MenuItem2(GameTexts.xiuLabel, 2, this);
      // The two bet buttons sit 190 px below the panel top, at one quarter and three quarters of
      // its width, above the left and right icons.
      this.taiButton.setContent(this.panelX + this.panelWidth / 4, this.panelY + 190, null, GameTexts.taiLabel);
      this.xiuButton.setContent(this.panelX + this.panelWidth / 4 * 3, this.panelY + 190, null, GameTexts.xiuLabel);
      this.buttons = new ObjectList();
      this.buttons.add(this.taiButton);
      this.buttons.add(this.xiuButton);
      this.buttons.add(this.closeButton);
      // The close button only gets a screen position with touch input; without touch it is made
      // the focused button instead, so key input starts on it.
      if(GameCanvas.touchEnabled) {
         this.closeButton.setContent(this.panelX + this.panelWidth / 2 + 60, this.panelY + 10 + 8, InfoPanel2.headerPanel, "");
      } else {
         this.focusButton = this.closeButton;
      }

      this.taiXiuSprite = new TileAnimation(ScaledImage.loadFromResource("/interface/taixiu.png"), 4);
      this.diceSprite = new TileAnimation(ScaledImage.loadFromResource("/interface/xucxac.png"), 6);
      // Each MenuItem2 carries the action code that onMove receives when it is chosen; for
      // example, 11 and 12 open text boxes whose confirm items report 111 and 121.
      this.taiFixedButton = new MenuItem2(new StringBuffer(String.valueOf(GameTexts.taiLabel)).append(" ").append(GameTexts.fixedLabel).toString(), 11, this);
      this.taiCustomButton = new MenuItem2(new StringBuffer(String.valueOf(GameTexts.taiLabel)).append(" ").append(GameTexts.customLabel).toString(), 12, this);
      this.taiInputBox = new MenuItem2(GameTexts.taiLabel, 111, this);
      this.taiInputBoxB = new MenuItem2(GameTexts.taiLabel, 121, this);
      this.xiuFixedButton = new MenuItem2(new StringBuffer(String.valueOf(GameTexts.xiuLabel)).append(" ").append(GameTexts.fixedLabel).toString(), 21, this);
      this.xiuFixed1M = new MenuItem2(new StringBuffer(String.valueOf(GameTexts.xiuLabel)).append(" ").append(GameTexts.fixedLabel).append(" 1M").toString(), 31, this);
      this.xiuFixed2M = new MenuItem2(new StringBuffer(String.valueOf(GameTexts.xiuLabel)).append(" ").append(GameTexts.fixedLabel).append(" 2M").toString(), 32, this);
      this.xiuFixed3M = new MenuItem2(new StringBuffer(String.valueOf(GameTexts.xiuLabel)).append(" ").append(GameTexts.fixedLabel).append(" 3M").toString(), 33, this);
      this.xiuFixed4M = new MenuItem2(new StringBuffer(String.valueOf(GameTexts.xiuLabel)).append(" ").append(GameTexts.fixedLabel).append(" 4M").toString(), 34, this);
      this.xiuFixed5M = new MenuItem2(new StringBuffer(String.valueOf(GameTexts.xiuLabel)).append(" ").append(GameTexts.fixedLabel).append(" 5M").toString(), 35, this);
      this.xiuCustomButton = new MenuItem2(new StringBuffer(String.valueOf(GameTexts.xiuLabel)).append(" ").append(GameTexts.customLabel).toString(), 22, this);
      this.xiuAlt1M = new MenuItem2(new StringBuffer(String.valueOf(GameTexts.xiuLabel)).append(" ").append(GameTexts.customLabel).append(" 1M").toString(), 41, this);
      this.xiuAlt2M = new MenuItem2(new StringBuffer(String.valueOf(GameTexts.xiuLabel)).append(" ").append(GameTexts.customLabel).append(" 2M").toString(), 42, this);
      this.xiuAlt3M = new MenuItem2(new StringBuffer(String.valueOf(GameTexts.xiuLabel)).append(" ").append(GameTexts.customLabel).append(" 3M").toString(), 43, this);
      this.xiuAlt4M = new MenuItem2(new StringBuffer(String.valueOf(GameTexts.xiuLabel)).append(" ").append(GameTexts.customLabel).append(" 4M").toString(), 44, this);
      this.xiuAlt5M = new MenuItem2(new StringBuffer(String.valueOf(GameTexts.xiuLabel)).append(" ").append(GameTexts.customLabel).append(" 5M").toString(), 45, this);
      // Both timers start at construction, so the first countdown step comes after about one
      // second and the first periodic send after about five.
      this.lastTickTime = System.currentTimeMillis();
      this.lastBroadcastTime = System.currentTimeMillis();
      // Random start faces, so the dice do not show a fixed pattern before any result arrives.
      this.face1 = MathUtil.randomBelow(6);
      this.face2 = MathUtil.randomBelow(6);
      this.face3 = MathUtil.randomBelow(6);
      this.shuffleStep = -1;
      this.state = 0;
   }

   public final void drawAllSlots(ScreenGraphics g) {
      // The parent screen is drawn first, so this panel and its buttons paint over it.
      if(this.parent != null) {
         this.parent.drawAllSlots(g);
      }

      GameCanvas.translateCamera(g);
      InfoPanel2.drawStats(g, FrameCanvas.screenWidth - 78, 4 + GameScene.uiOffset, false);
      BoardPainter.drawCardBorderTall(g, this.panelX, this.panelY, this.panelWidth, this.panelHeight, 0);
      g.setColor(-2573687);
      g.fillRoundRect(this.panelX + this.panelWidth / 2 - 60, this.panelY + 10, 120, 16);
      BoardPainter.drawOutlinedText(g, this.title, this.panelX + this.panelWidth / 2, this.panelY + 12, 2, 6, 5);
      // The remaining seconds are drawn as plain digits just under the title strip.
      BoardPainter.drawOutlinedText(g, (new StringBuffer()).append(this.seconds).toString(), FrameCanvas.centerX, this.panelY + 35, 2, 1, 7);
      int leftX = this.panelX + this.panelWidth / 4 - 15;
      int iconY = this.panelY + 60;
      // Icon frames 0 and 2 are the unmarked left and right icons; frames 1 and 3, drawn over them
      // at the same spot, are the highlight marks.
      this.taiXiuSprite.draw(0, leftX, iconY, 0, 3, g);
      BoardPainter.drawCardFrame(g, leftX - 30, iconY + 40, 60, 15, (byte)1, 4);
      String amountText;
      if(this.leftStake < 1000000) {
         amountText = BoardPainter.formatDecimal((long)this.leftStake);
      } else {
         amountText = BoardPainter.formatMoney((long)this.leftStake);
      }

      Fonts.amountFont.drawText(g, amountText, leftX, iconY + 40 + 2, 2);
      int rightX = this.panelX + this.panelWidth / 4 * 3 + 15;
      this.taiXiuSprite.draw(2, rightX, iconY, 0, 3, g);
      BoardPainter.drawCardFrame(g, rightX - 30, iconY + 40, 60, 15, (byte)1, 4);
      if(this.rightStake < 1000000) {
         amountText = BoardPainter.formatDecimal((long)this.rightStake);
      } else {
         amountText = BoardPainter.formatMoney((long)this.rightStake);
      }

      Fonts.amountFont.drawText(g, amountText, rightX, iconY + 40 + 2, 2);
      int labelX = FrameCanvas.centerX + 2;
      int labelY = this.panelY + 150;
      Fonts.FontRenderer.drawText(g, GameTexts.limitLabel, labelX, labelY, 1);
      Fonts.valueFont.drawText(g, BoardPainter.formatDecimal((long)this.limit), labelX + 2, labelY, 0);
      Fonts.FontRenderer.drawText(g, GameTexts.resultLabel, labelX, labelY + 15, 1);
      // The label follows result: -1 gives "...", 0 gives customLabel and, for example, 1 or 5
      // gives fixedLabel.
      if(this.result == -1) {
         Fonts.valueFont.drawText(g, "...", labelX + 2, labelY + 15, 0);
      } else if(this.result == 0) {
         Fonts.valueFont.drawText(g, GameTexts.customLabel, labelX + 2, labelY + 15, 0);
      } else {
         Fonts.valueFont.drawText(g, GameTexts.fixedLabel, labelX + 2, labelY + 15, 0);
      }

      int diceX = FrameCanvas.centerX;
      // State 4 shows the stored dice; for example, dice1 = 6 draws sprite frame 5. Every other
      // state shows face1..face3, which rollFaces randomises while shuffling.
      if(this.state == 4) {
         // final dice from the server
         int diceY = this.panelY + 100;
         this.diceSprite.draw(this.dice1 - 1, diceX - 18, diceY - 5, 0, 3, g);
         this.diceSprite.draw(this.dice2 - 1, diceX + 20, diceY + 5, 0, 3, g);
         this.diceSprite.draw(this.dice3 - 1, diceX - 5, diceY + 20, 0, 3, g);
         if(this.winningChoice != -1) {
            int markY = this.panelY + 60;
            if(this.winningChoice == 1) {
               this.taiXiuSprite.draw(1, leftX, markY, 0, 3, g);
            } else if(this.winningChoice == 0) {
               this.taiXiuSprite.draw(3, rightX, markY, 0, 3, g);
            }
         }
      } else if(this.state != 4) {
         // shuffling animation faces
         int diceY = this.panelY + 100;
         this.diceSprite.draw(this.face1, diceX - 18, diceY - 5, 0, 3, g);
         this.diceSprite.draw(this.face2, diceX + 20, diceY + 5, 0, 3, g);
         this.diceSprite.draw(this.face3, diceX - 5, diceY + 20, 0, 3, g);
         // During shuffling the mark follows shuffleStep, so the highlight alternates between the
         // sides on each roll; -1 draws no mark.
         if(this.shuffleStep != -1) {
            int markY = this.panelY + 60;
            if(this.shuffleStep == 1) {
               this.taiXiuSprite.draw(1, leftX, markY, 0, 3, g);
            } else if(this.shuffleStep == 0) {
               this.taiXiuSprite.draw(3, rightX, markY, 0, 3, g);
            }
         }
      }

      for(int i = 0; i < this.buttons.size(); ++i) {
         MenuItem2 button = (MenuItem2)this.buttons.get(i);
         button.draw(g, button.centerX, button.centerY);
      }

      // Effects spawned by spawnEffect are drawn last, on top of the dice and buttons.
      this.renderEffects(g);
   }

   public final void onMove(int action, int param) {
      int amount;
      // Action codes: -1 closes, 1 and 2 open two-item menus, 11 and 12 open amount text boxes, 21
      // and 22 open five-item amount menus, 31..35 and 41..45 send preset bets, and 111 and 121
      // confirm typed amounts.
      switch(action) {
      case -1:
         // Closing returns to the parent screen and passes it the parent's own parent; with no
         // parent, the player info panel defaults are restored instead.
         if(this.parent != null) {
            this.parent.open(this.parent.parent);
         } else {
            GameCanvas.playerInfo.initPanelDefaults();
         }

         return;
      case 1:
         ObjectList taiOptions = new ObjectList();
         taiOptions.add(this.taiFixedButton);
         taiOptions.add(this.taiCustomButton);
         GameCanvas.menuOverlay.showOptions(taiOptions, (byte)2, GameTexts.taiLabel);
         return;
      case 2:
         ObjectList xiuOptions = new ObjectList();
         xiuOptions.add(this.xiuFixedButton);
         xiuOptions.add(this.xiuCustomButton);
         GameCanvas.menuOverlay.showOptions(xiuOptions, (byte)2, GameTexts.xiuLabel);
         return;
      case 11:
         // The dialog is kept in pendingDialog because the later 111 or 121 action reads its input
         // field text.
         this.pendingDialog = GameCanvas.createTextBox(GameTexts.enterAmountPrompt, this.taiInputBox, (new StringBuffer(String.valueOf(GameTexts.taiLabel)).append(" ").append(GameTexts.fixedLabel)).toString());
         GameCanvas.subDialog = this.pendingDialog;
         return;
      case 12:
         this.pendingDialog = GameCanvas.createTextBox(GameTexts.enterAmountPrompt, this.taiInputBoxB, (new StringBuffer(String.valueOf(GameTexts.taiLabel)).append(" ").append(GameTexts.customLabel)).toString());
         GameCanvas.subDialog = this.pendingDialog;
         return;
      case 21:
         ObjectList xiuFixedOptions = new ObjectList();
         xiuFixedOptions.add(this.xiuFixed1M);
         xiuFixedOptions.add(this.xiuFixed2M);
         xiuFixedOptions.add(this.xiuFixed3M);
         xiuFixedOptions.add(this.xiuFixed4M);
         xiuFixedOptions.add(this.xiuFixed5M);
         GameCanvas.menuOverlay.showOptions(xiuFixedOptions, (byte)2, (new StringBuffer(String.valueOf(GameTexts.xiuLabel)).append(" ").append(GameTexts.fixedLabel)).toString());
         return;
      case 22:
         ObjectList xiuCustomOptions = new ObjectList();
         xiuCustomOptions.add(this.xiuAlt1M);
         xiuCustomOptions.add(this.xiuAlt2M);
         xiuCustomOptions.add(this.xiuAlt3M);
         xiuCustomOptions.add(this.xiuAlt4M);
         xiuCustomOptions.add(this.xiuAlt5M);
         GameCanvas.menuOverlay.showOptions(xiuCustomOptions, (byte)2, (new StringBuffer(String.valueOf(GameTexts.xiuLabel)).append(" ").append(GameTexts.customLabel)).toString());
         return;
      case 31:
         // Preset cases send n x 1,000,000 with third byte 1. Codes 31..35 use second byte 1 and
         // codes 41..45 use second byte 0. These amounts skip the typed-amount check below.
         PlayerSession.getInstance().sendTaiXiuBet(1000000, (byte)1, (byte)1);
         return;
      case 32:
         PlayerSession.getInstance().sendTaiXiuBet(2000000, (byte)1, (byte)1);
         return;
      case 33:
         PlayerSession.getInstance().sendTaiXiuBet(3000000, (byte)1, (byte)1);
         return;
      case 34:
         PlayerSession.getInstance().sendTaiXiuBet(4000000, (byte)1, (byte)1);
         return;
      case 35:
         PlayerSession.getInstance().sendTaiXiuBet(5000000, (byte)1, (byte)1);
         return;
      case 41:
         PlayerSession.getInstance().sendTaiXiuBet(1000000, (byte)0, (byte)1);
         return;
      case 42:
         PlayerSession.getInstance().sendTaiXiuBet(2000000, (byte)0, (byte)1);
         return;
      case 43:
         PlayerSession.getInstance().sendTaiXiuBet(3000000, (byte)0, (byte)1);
         return;
      case 44:
         PlayerSession.getInstance().sendTaiXiuBet(4000000, (byte)0, (byte)1);
         return;
      case 45:
         PlayerSession.getInstance().sendTaiXiuBet(5000000, (byte)0, (byte)1);
         return;
      case 111:
         try {
            // Text that is not a number, or a negative number, becomes 0, which then fails the
            // check below; for example, "abc" or "-3000" shows the invalid-amount notice.
            amount = Integer.parseInt(this.pendingDialog.inputField.getText());
            if(amount < 0) {
               amount = 0;
            }
         } catch (Exception e) {
            amount = 0;
         }

         // Dialogs close before validation, so an invalid entry leaves no text box open, only the
         // notice.
         GameCanvas.closeDialogs();
         // the typed amount must be a whole number of thousands, at most 500000
         if(amount / 1000 > 0 && amount % 1000 == 0 && amount <= 500000) {
            PlayerSession.getInstance().sendTaiXiuBet(amount, (byte)1, (byte)0);
            return;
         }

         GameCanvas.showNotice(GameTexts.invalidAmountMessage);
         return;
      case 121:
         try {
            amount = Integer.parseInt(this.pendingDialog.inputField.getText());
            if(amount < 0) {
               amount = 0;
            }
         } catch (Exception e) {
            amount = 0;
         }

         GameCanvas.closeDialogs();
         // Same validation as code 111; a typed bet from this box is sent with second byte 0 and
         // third byte 0.
         if(amount / 1000 > 0 && amount % 1000 == 0 && amount <= 500000) {
            PlayerSession.getInstance().sendTaiXiuBet(amount, (byte)0, (byte)0);
            return;
         }

         GameCanvas.showNotice(GameTexts.invalidAmountMessage);
      default:
         return;
      }
   }

   public final void onTick() {
      // The inherited tick runs first, and then this screen's timers are checked against the frame
      // time.
      super.onTick();
      // lastTickTime only moves when a second is counted, so once seconds reaches 0 it stays fixed
      // and marks the moment the countdown ended.
      if(GameCanvas.lastFrameTime - this.lastTickTime >= 1000L && this.seconds > 0) {
         this.lastTickTime = GameCanvas.lastFrameTime;
         --this.seconds;
         if(this.seconds == 0) {
            this.timeoutPending = true;
         }
      }

      // The timeout message with byte 2 is sent once, 3000 ms after the countdown reached 0, and
      // timeoutPending is then cleared.
      if(this.timeoutPending && GameCanvas.lastFrameTime - this.lastTickTime >= 3000L) {
         PlayerSession.getInstance().sendZeroByteB((byte)2);
         this.timeoutPending = false;
      }

      // Independent of the countdown, a message with byte 3 is sent at most once every 5000 ms.
      if(GameCanvas.lastFrameTime - this.lastBroadcastTime >= 5000L) {
         this.lastBroadcastTime = GameCanvas.lastFrameTime;
         PlayerSession.getInstance().sendZeroByteB((byte)3);
      }

   }

   public final void updateSlotTimers() {
      int i;
      if(this.buttons != null) {
         // Each button updates its input before the inherited update runs.
         for(i = 0; i < this.buttons.size(); ++i) {
            MenuItem2 button = (MenuItem2)this.buttons.get(i);
            button.updateInput();
         }
      }

      super.updateSlotTimers();
   }

   private void rollFaces() {
      // shuffleStep advances -1 to 0 to 1, then wraps to 0, so after the first roll it only
      // alternates 0 and 1.
      ++this.shuffleStep;
      if(this.shuffleStep > 1) {
         this.shuffleStep = 0;
      }

      // Each roll draws three independent faces in 0..5, one per sprite frame.
      this.face1 = MathUtil.randomBelow(6);
      this.face2 = MathUtil.randomBelow(6);
      this.face3 = MathUtil.randomBelow(6);
   }

   public final void updateState2() {
      // timer is incremented before testing, so the first tick of a state sees 1, not 0.
      ++this.timer;
      // State 1 is the fast shuffle. It rolls at ticks 6, then 12 and 16, then every 3 ticks from
      // 21 (21, 24, ...). At tick 100 it moves to state 3 with timer reset.
      if(this.state == 1) {
         if(this.timer >= 0) {
            if(this.timer < 12) {
               if(this.timer % 6 == 0) {
                  this.rollFaces();
               }
            } else if(this.timer < 20) {
               if(this.timer % 4 == 0) {
                  this.rollFaces();
               }
            } else if(this.timer % 3 == 0) {
               this.rollFaces();
            }
         }

         if(this.timer >= 100) {
            this.state = 3;
            this.timer = 0;
            return;
         }
      } else if(this.state == 3) {
         if(this.timer >= 0) {
            if(this.timer < 20) {
               if(this.timer % 4 == 0) {
                  this.rollFaces();
               }
            } else if(this.timer % 6 == 0) {
               this.rollFaces();
            }
         }

         // After tick 50 it waits until the alternating highlight lands on winningChoice. Because
         // shuffleStep only changes on a roll, this is met at tick 51 if it already matches,
         // otherwise at the next roll.
         if(this.timer > 50 && this.shuffleStep == this.winningChoice) {
            this.state = 4;
            this.timer = 0;
            return;
         }
      } else if(this.state == 4) {
         // State 4 lasts 200 ticks. It then returns to idle state 0, clears the highlight, and
         // sends a message with byte 0.
         if(this.timer == 200) {
            this.state = 0;
            this.timer = 0;
            this.shuffleStep = -1;
            PlayerSession.getInstance().sendZeroByteB((byte)0);
         }

         // On the first tick of state 4, if a result is known, winningChoice is compared with
         // result: a match spawns effects 177 variant 0 and 76, and a mismatch spawns 177 variant
         // 1 and 77.
         if(this.timer == 1 && this.result != -1) {
            if(this.winningChoice == this.result) {
               this.spawnEffect((short)177, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10);
               this.spawnEffect((short)76, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10);
            } else if(this.winningChoice != this.result) {
               this.spawnEffect((short)177, 1, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10);
               this.spawnEffect((short)77, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10);
               return;
            }
         }
      }

   }

   public final void setDice(byte choice, byte first, byte second, byte third, boolean animate) {
      // The choice and dice are stored for state 4 drawing, whether or not an animation is
      // started.
      this.winningChoice = choice;
      this.dice1 = first;
      this.dice2 = second;
      this.dice3 = third;
      // With animate false the state is left unchanged; with it true the shuffle restarts from
      // state 1 at tick 0.
      if(animate) {
         this.state = 1;
         this.timer = 0;
      }

      // Faces take value minus one so an idle screen shows the given dice; for example, dice 3, 5,
      // 1 show frames 2, 4, 0. A running shuffle overwrites them on its next roll.
      this.face1 = first - 1;
      this.face2 = second - 1;
      this.face3 = third - 1;
   }

   /**
    * Replaces stakes, limit and result together; setStakes below changes only the two stakes and
    * leaves limit and result as they were.
    */
   public final void setBets(int left, int right, int limit, byte result) {
      this.leftStake = left;
      this.rightStake = right;
      this.limit = limit;
      this.result = result;
   }

   public final void setStakes(int left, int right) {
      this.leftStake = left;
      this.rightStake = right;
   }

   private void spawnEffect(short effectId, int variant, int fromX, int fromY, int toX, int toY) {
      // Every caller passes the same start and end point, the panel centre 10 px down; the actor
      // is appended to effects, which renderEffects draws.
      Actor actor = new Actor(effectId, (byte)variant, fromX, fromY, toX, toY, (byte)0, null);
      this.effects.add(actor);
   }

   static {
      // Class loading registers id 137, then runs cinitclone, which registers 52 and calls the
      // empty initStatics.
      Static.regClass(137);
      cinitclone();
   }

   public static void initStatics() {
   }

   public static void cinitclone() {
      StaticInit.register(52);
      initStatics();
   }

   public static void clears() {
      // Drops the shared instance reference; instance is not assigned anywhere in this class.
      instance = null;
   }
}
