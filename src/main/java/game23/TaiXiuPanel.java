/*
 * Shows a two-sided dice betting panel. It draws each side's total, the player's pick, a seconds
 * countdown and three dice, and turns button presses into bet messages sent through
 * GameMessageSender. tick runs on wall-clock time: it counts down, sends byte 2 three seconds
 * after the count reaches zero, and sends byte 3 every five seconds. setResult stores the outcome
 * and, when asked to animate, starts updateState's per-frame state machine (1, then 3, then 4,
 * then back to 0). That machine shuffles preview dice, stops once the alternating side mark equals
 * the result, then shows the real faces and the win or lose effects. Rendering shows the real
 * faces only in state 4 and the shuffled ones in every other state.
 */
package game23;

// Tai/Xiu (big/small) betting panel with a three-dice roll animation,
// dual stake controls, and a countdown.
public final class TaiXiuPanel extends LuckyPanel {

   static {
      // The static block registers id 137 and then runs cinitclone, which registers id 52 and
      // calls the empty onClassInit.
      Static.regClass(137);
      cinitclone();
   }

   /**
    * Static handle to a panel; clears() sets it back to null.
    */
   public static TaiXiuPanel instance;
   private String title;
   private int panelX;
   private int panelY;
   private int panelWidth;
   private int panelHeight;
   private Widget closeButton;
   private Widget taiButton;
   private Widget xiuButton;
   private Widget taiOptionButton1;
   private Widget taiOptionButton2;
   private Widget taiCustomButton1;
   private Widget taiCustomButton2;
   private Widget xiuOptionButton1;
   private Widget xiuOptionButton2;
   private Widget xiuStakeButton1M;
   private Widget xiuStakeButton2M;
   private Widget xiuStakeButton3M;
   private Widget xiuStakeButton4M;
   private Widget xiuStakeButton5M;
   private Widget taiStakeButton1M;
   private Widget taiStakeButton2M;
   private Widget taiStakeButton3M;
   private Widget taiStakeButton4M;
   private Widget taiStakeButton5M;
   private SpriteSheet taiXiuImage;
   private SpriteSheet diceImage;
   /**
    * Side totals drawn under the tai and xiu images; values below 1,000,000 use formatScaled,
    * larger ones formatCompact.
    */
   private int taiStake;
   private int xiuStake;
   /**
    * Drawn with formatScaled beside betPlacedLabel; it is never compared against a bet here.
    */
   private int maxStake;
   /**
    * Decremented at most once per tick call, one step per elapsed second, and it stops at 0.
    */
   private short countdownSeconds;
   /**
    * -1 shows "...", 0 shows loseLabel and any other value winLabel; it is compared with
    * resultSide to pick the win or lose effects.
    */
   private byte playerChoice;
   /**
    * 1 marks the tai image with tile 1, 0 marks the xiu image with tile 3, and -1 draws no mark.
    */
   private byte resultSide;
   /**
    * Real dice faces are 1-based; drawing subtracts 1 to get the sprite tile.
    */
   private byte diceFace1;
   private byte diceFace2;
   private byte diceFace3;
   private PromptDialog customBetField;
   /**
    * Marks the last countdown step and also serves as the reference point for the three-second
    * delay before byte 2 is sent.
    */
   private long lastCountdownTick;
   private long lastRefreshTick;
   /**
    * Set when the countdown reaches zero and cleared once byte 2 is sent, so that byte goes out a
    * single time per countdown.
    */
   private boolean resultPending;
   /**
    * The side mark drawn during shuffling; rollDice moves it from -1 to 0 and then alternates it
    * between 1 and 0.
    */
   private int shownSide;
   /**
    * Shuffled dice are 0-based tile indexes (0..5), unlike the 1-based diceFace fields.
    */
   private int shakeFace1;
   private int shakeFace2;
   private int shakeFace3;

   /**
    * The field defaults are overwritten by the arguments at once. The 260x215 panel is then
    * centred on the screen; for example, with centerX 160 and centerY 120, panelX is 160 - 130 =
    * 30 and panelY is 120 - 107 = 13.
    */
   public TaiXiuPanel(String title, int taiStake, int xiuStake, int maxStake, byte playerChoice, short countdownSeconds) {
      this.title = "";
      this.taiStake = 1600000;
      this.xiuStake = 160000;
      this.maxStake = 600000;
      this.countdownSeconds = 60;
      this.playerChoice = -1;
      this.resultSide = 1;
      this.diceFace1 = 1;
      this.diceFace2 = 2;
      this.diceFace3 = 3;
      this.resultPending = false;
      this.shownSide = -1;
      this.shakeFace1 = 0;
      this.shakeFace2 = 1;
      this.shakeFace3 = 2;
      this.title = title;
      this.taiStake = taiStake;
      this.xiuStake = xiuStake;
      this.maxStake = maxStake;
      this.playerChoice = playerChoice;
      this.countdownSeconds = countdownSeconds;
      this.panelHeight = 215;
      this.panelWidth = 260;
      this.panelX = GameScreen.centerX - this.panelWidth / 2;
      this.panelY = GameScreen.centerY - this.panelHeight / 2;
      // The second Widget argument is the action code that onRelease dispatches on: -1 closes the
      // panel, 1 opens the tai menu and 2 opens the xiu menu.
      this.closeButton = new Widget(GameText.closeLabel, -1, this);
      this.taiButton = new Widget(GameText.tradeLabel, 1, this);
      this.xiuButton = new Widget(GameText.allInLabel, 2, this);
      // Integer division runs before the multiply: 260 / 4 = 65, and 65 * 3 = 195, so the two
      // buttons sit at panelX + 65 and panelX + 195.
      this.taiButton.place(this.panelX + this.panelWidth / 4, this.panelY + 190, null, GameText.tradeLabel);
      this.xiuButton.place(this.panelX + this.panelWidth / 4 * 3, this.panelY + 190, null, GameText.allInLabel);
      this.buttons = new ObjectList();
      this.buttons.add(this.taiButton);
      this.buttons.add(this.xiuButton);
      this.buttons.add(this.closeButton);
      // With touch input the close button is placed 60 px right of centre in the title row;
      // without it, the button is handed to the base panel's closeWidget field and gets no
      // position here.
      if (GameCanvas.touchEnabled) {
         this.closeButton.place(this.panelX + this.panelWidth / 2 + 60, this.panelY + 10 + 8, ItemPanel.headerFont, "");
      } else {
         this.closeWidget = this.closeButton;
      }

      // The 4-tile sheet holds the tai image (0), its mark (1), the xiu image (2) and its mark
      // (3); the 6-tile sheet holds one tile per die face.
      this.taiXiuImage = new SpriteSheet(LoadedImage.loadResource("/interface/taixiu.png"), 4);
      this.diceImage = new SpriteSheet(LoadedImage.loadResource("/interface/xucxac.png"), 6);
      // These widgets are built once and only shown through tipBox menus or input boxes; codes 11,
      // 12, 21 and 22 open further menus, 111 and 121 confirm typed amounts, and 31-35 and 41-45
      // send fixed stakes.
      this.taiOptionButton1 = new Widget(new StringBuffer(String.valueOf(GameText.tradeLabel)).append(" ").append(GameText.winLabel).toString(), 11, this);
      this.taiOptionButton2 = new Widget(new StringBuffer(String.valueOf(GameText.tradeLabel)).append(" ").append(GameText.loseLabel).toString(), 12, this);
      this.taiCustomButton1 = new Widget(GameText.tradeLabel, 111, this);
      this.taiCustomButton2 = new Widget(GameText.tradeLabel, 121, this);
      this.xiuOptionButton1 = new Widget(new StringBuffer(String.valueOf(GameText.allInLabel)).append(" ").append(GameText.winLabel).toString(), 21, this);
      this.xiuStakeButton1M = new Widget(new StringBuffer(String.valueOf(GameText.allInLabel)).append(" ").append(GameText.winLabel).append(" 1M").toString(), 31, this);
      this.xiuStakeButton2M = new Widget(new StringBuffer(String.valueOf(GameText.allInLabel)).append(" ").append(GameText.winLabel).append(" 2M").toString(), 32, this);
      this.xiuStakeButton3M = new Widget(new StringBuffer(String.valueOf(GameText.allInLabel)).append(" ").append(GameText.winLabel).append(" 3M").toString(), 33, this);
      this.xiuStakeButton4M = new Widget(new StringBuffer(String.valueOf(GameText.allInLabel)).append(" ").append(GameText.winLabel).append(" 4M").toString(), 34, this);
      this.xiuStakeButton5M = new Widget(new StringBuffer(String.valueOf(GameText.allInLabel)).append(" ").append(GameText.winLabel).append(" 5M").toString(), 35, this);
      this.xiuOptionButton2 = new Widget(new StringBuffer(String.valueOf(GameText.allInLabel)).append(" ").append(GameText.loseLabel).toString(), 22, this);
      this.taiStakeButton1M = new Widget(new StringBuffer(String.valueOf(GameText.allInLabel)).append(" ").append(GameText.loseLabel).append(" 1M").toString(), 41, this);
      this.taiStakeButton2M = new Widget(new StringBuffer(String.valueOf(GameText.allInLabel)).append(" ").append(GameText.loseLabel).append(" 2M").toString(), 42, this);
      this.taiStakeButton3M = new Widget(new StringBuffer(String.valueOf(GameText.allInLabel)).append(" ").append(GameText.loseLabel).append(" 3M").toString(), 43, this);
      this.taiStakeButton4M = new Widget(new StringBuffer(String.valueOf(GameText.allInLabel)).append(" ").append(GameText.loseLabel).append(" 4M").toString(), 44, this);
      this.taiStakeButton5M = new Widget(new StringBuffer(String.valueOf(GameText.allInLabel)).append(" ").append(GameText.loseLabel).append(" 5M").toString(), 45, this);
      // Both timers start now, so the first countdown step comes one second after construction and
      // the first byte 3 after five seconds.
      this.lastCountdownTick = System.currentTimeMillis();
      this.lastRefreshTick = System.currentTimeMillis();
      // Random preview faces from 0 to 5, so dice show before any result arrives.
      this.shakeFace1 = TrigMath.randomBelow(6);
      this.shakeFace2 = TrigMath.randomBelow(6);
      this.shakeFace3 = TrigMath.randomBelow(6);
      this.shownSide = -1;
      // State 0 is idle; updateState advances only states 1, 3 and 4.
      this.state = 0;
   }

   public final void renderIfVisible(ScaledGraphics g) {
      if (this.previous != null) {
         // The panel underneath is drawn first, so this one paints over it.
         this.previous.renderIfVisible(g);
      }

      GameCanvas.applyCamera(g);
      ItemPanel.drawCharacterPanel(g, GameScreen.screenWidth - 78, 4 + GameScreen2.menuYOffset, false);
      PanelRenderer.drawScrollPanel(g, this.panelX, this.panelY, this.panelWidth, this.panelHeight, 0);
      g.setColor(-2573687);
      g.fillRoundRect(this.panelX + this.panelWidth / 2 - 60, this.panelY + 10, 120, 16);
      PanelRenderer.drawOutlinedText(g, this.title, this.panelX + this.panelWidth / 2, this.panelY + 12, 2, 6, 5);
      // The countdown is centred on the screen's X centre, which matches the panel centre because
      // the panel is centred too.
      PanelRenderer.drawOutlinedText(g, new StringBuffer(String.valueOf(this.countdownSeconds)).toString(), GameScreen.centerX, this.panelY + 35, 2, 1, 7);
      // The tai image centre is 15 px left of the quarter mark, for example 30 + 65 - 15 = 80 when
      // panelX is 30.
      int taiX = this.panelX + this.panelWidth / 4 - 15;
      int rowY = this.panelY + 60;
      this.taiXiuImage.drawTile(0, taiX, rowY, 0, 3, g);
      PanelRenderer.drawCornerFrame(g, taiX - 30, rowY + 40, 60, 15, (byte)1, 4);
      String taiText = (String)null;
      // For example, 999,999 goes through formatScaled, while the default 1,600,000 goes through
      // formatCompact.
      if (this.taiStake < 1000000) {
         taiText = PanelRenderer.formatScaled((long)this.taiStake);
      } else {
         taiText = PanelRenderer.formatCompact((long)this.taiStake);
      }
      Fonts.numberFont.drawString(g, taiText, taiX, rowY + 40 + 2, 2);
      // The xiu image centre is 15 px right of the three-quarter mark, for example 30 + 195 + 15 =
      // 240 when panelX is 30.
      int xiuX = this.panelX + this.panelWidth / 4 * 3 + 15;
      this.taiXiuImage.drawTile(2, xiuX, rowY, 0, 3, g);
      PanelRenderer.drawCornerFrame(g, xiuX - 30, rowY + 40, 60, 15, (byte)1, 4);
      String xiuText = (String)null;
      if (this.xiuStake < 1000000) {
         xiuText = PanelRenderer.formatScaled((long)this.xiuStake);
      } else {
         xiuText = PanelRenderer.formatCompact((long)this.xiuStake);
      }
      Fonts.numberFont.drawString(g, xiuText, xiuX, rowY + 40 + 2, 2);
      int infoX = GameScreen.centerX + 2;
      int infoY = this.panelY + 150;
      Fonts.FontRenderer.drawString(g, GameText.betPlacedLabel, infoX, infoY, 1);
      Fonts.smallFont.drawString(g, PanelRenderer.formatScaled((long)this.maxStake), infoX + 2, infoY, 0);
      Fonts.FontRenderer.drawString(g, GameText.gateLabel, infoX, infoY + 15, 1);
      if (this.playerChoice == -1) {
         Fonts.smallFont.drawString(g, "...", infoX + 2, infoY + 15, 0);
      } else if (this.playerChoice == 0) {
         Fonts.smallFont.drawString(g, GameText.loseLabel, infoX + 2, infoY + 15, 0);
      } else {
         Fonts.smallFont.drawString(g, GameText.winLabel, infoX + 2, infoY + 15, 0);
      }

      int diceX = GameScreen.centerX;
      int diceY;
      // Only the revealed state draws the real faces; a face of 6 uses tile 5. The three dice sit
      // at staggered offsets around the screen centre.
      if (this.state == 4) {
         diceY = this.panelY + 100;
         this.diceImage.drawTile(this.diceFace1 - 1, diceX - 18, diceY - 5, 0, 3, g);
         this.diceImage.drawTile(this.diceFace2 - 1, diceX + 20, diceY + 5, 0, 3, g);
         this.diceImage.drawTile(this.diceFace3 - 1, diceX - 5, diceY + 20, 0, 3, g);
         // The result mark reuses the row of the side images (panelY + 60), so it is drawn over
         // the tai or xiu image.
         if (this.resultSide != -1) {
            int markY = this.panelY + 60;
            if (this.resultSide == 1) {
               this.taiXiuImage.drawTile(1, taiX, markY, 0, 3, g);
            } else if (this.resultSide == 0) {
               this.taiXiuImage.drawTile(3, xiuX, markY, 0, 3, g);
            }
         }
      } else if (this.state != 4) {
         diceY = this.panelY + 100;
         this.diceImage.drawTile(this.shakeFace1, diceX - 18, diceY - 5, 0, 3, g);
         this.diceImage.drawTile(this.shakeFace2, diceX + 20, diceY + 5, 0, 3, g);
         this.diceImage.drawTile(this.shakeFace3, diceX - 5, diceY + 20, 0, 3, g);
         if (this.shownSide != -1) {
            int markY = this.panelY + 60;
            if (this.shownSide == 1) {
               this.taiXiuImage.drawTile(1, taiX, markY, 0, 3, g);
            } else if (this.shownSide == 0) {
               this.taiXiuImage.drawTile(3, xiuX, markY, 0, 3, g);
            }
         }
      }

      // Buttons are drawn after the dice and marks, so they stay on top.
      for(int index = 0; index < this.buttons.size(); ++index) {
         Widget button;
         (button = (Widget)this.buttons.get(index)).draw(g, button.x, button.y);
      }

      // Draws the ActorBehavior entries that queueAnimation appended to effects.
      this.drawEffects(g);
   }

   public final void onRelease(int action, int extra) {
      switch(action) {
      // Closing returns to the panel underneath when there is one; otherwise the state manager
      // goes back.
      case -1:
         if (this.previous != null) {
            this.previous.onShow(this.previous.previous);
            return;
         }

         GameCanvas.stateManager.goBack();
         return;
      default:
         break;
      // Opens a two-entry menu: taiOptionButton1 (code 11) and taiOptionButton2 (code 12).
      case 1:
         ObjectList taiOptions;
         (taiOptions = new ObjectList()).add(this.taiOptionButton1);
         taiOptions.add(this.taiOptionButton2);
         GameCanvas.tipBox.showOptions(taiOptions, 2, GameText.tradeLabel);
         return;
      case 2:
         ObjectList xiuOptions;
         (xiuOptions = new ObjectList()).add(this.xiuOptionButton1);
         xiuOptions.add(this.xiuOptionButton2);
         GameCanvas.tipBox.showOptions(xiuOptions, 2, GameText.allInLabel);
         return;
      // Opens an input box whose confirm widget carries code 111; the box is kept in
      // customBetField so that case 111 can read its text.
      case 11:
         this.customBetField = GameCanvas.createInputBox(GameText.enterBetAmountMsg, this.taiCustomButton1, new StringBuffer(String.valueOf(GameText.tradeLabel)).append(" ").append(GameText.winLabel).toString());
         GameCanvas.overlay = this.customBetField;
         return;
      case 12:
         this.customBetField = GameCanvas.createInputBox(GameText.enterBetAmountMsg, this.taiCustomButton2, new StringBuffer(String.valueOf(GameText.tradeLabel)).append(" ").append(GameText.loseLabel).toString());
         GameCanvas.overlay = this.customBetField;
         return;
      // Lists the five fixed-stake widgets with codes 31-35; case 22 does the same for codes
      // 41-45.
      case 21:
         ObjectList winStakes;
         (winStakes = new ObjectList()).add(this.xiuStakeButton1M);
         winStakes.add(this.xiuStakeButton2M);
         winStakes.add(this.xiuStakeButton3M);
         winStakes.add(this.xiuStakeButton4M);
         winStakes.add(this.xiuStakeButton5M);
         GameCanvas.tipBox.showOptions(winStakes, 2, new StringBuffer(String.valueOf(GameText.allInLabel)).append(" ").append(GameText.winLabel).toString());
         return;
      case 22:
         ObjectList loseStakes;
         (loseStakes = new ObjectList()).add(this.taiStakeButton1M);
         loseStakes.add(this.taiStakeButton2M);
         loseStakes.add(this.taiStakeButton3M);
         loseStakes.add(this.taiStakeButton4M);
         loseStakes.add(this.taiStakeButton5M);
         GameCanvas.tipBox.showOptions(loseStakes, 2, new StringBuffer(String.valueOf(GameText.allInLabel)).append(" ").append(GameText.loseLabel).toString());
         return;
      // Codes 31-35 send 1M to 5M with a second byte of 1, and codes 41-45 send the same amounts
      // with a second byte of 0; all of them send a third byte of 1.
      case 31:
         GameMessageSender.getInstance().sendTaiXiuBet(1000000, (byte)1, (byte)1);
         return;
      case 32:
         GameMessageSender.getInstance().sendTaiXiuBet(2000000, (byte)1, (byte)1);
         return;
      case 33:
         GameMessageSender.getInstance().sendTaiXiuBet(3000000, (byte)1, (byte)1);
         return;
      case 34:
         GameMessageSender.getInstance().sendTaiXiuBet(4000000, (byte)1, (byte)1);
         return;
      case 35:
         GameMessageSender.getInstance().sendTaiXiuBet(5000000, (byte)1, (byte)1);
         return;
      case 41:
         GameMessageSender.getInstance().sendTaiXiuBet(1000000, (byte)0, (byte)1);
         return;
      case 42:
         GameMessageSender.getInstance().sendTaiXiuBet(2000000, (byte)0, (byte)1);
         return;
      case 43:
         GameMessageSender.getInstance().sendTaiXiuBet(3000000, (byte)0, (byte)1);
         return;
      case 44:
         GameMessageSender.getInstance().sendTaiXiuBet(4000000, (byte)0, (byte)1);
         return;
      case 45:
         GameMessageSender.getInstance().sendTaiXiuBet(5000000, (byte)0, (byte)1);
         return;
      // Text that does not parse, or parses to a negative number, becomes 0, and 0 then fails the
      // range check below.
      case 111:
         int amount;
         try {
            if ((amount = Integer.parseInt(this.customBetField.textField.getText())) < 0) {
               amount = 0;
            }
         } catch (Exception e) {
            amount = 0;
         }

         // Dialogs close before validation, so a rejected amount shows the notice and must be
         // typed again from the menu.
         GameCanvas.closeAllDialogs();
         // Custom bets must be a positive multiple of 1000, at most 500000
         if (amount / 1000 <= 0 || amount % 1000 != 0 || amount > 500000) {
            GameCanvas.showNotice(GameText.betRangeMsg);
            return;
         }

         // A custom tai-side amount goes out with a third byte of 0, unlike the fixed-stake
         // buttons, which send 1.
         GameMessageSender.getInstance().sendTaiXiuBet(amount, (byte)1, (byte)0);
         return;
      case 121:
         try {
            if ((amount = Integer.parseInt(this.customBetField.textField.getText())) < 0) {
               amount = 0;
            }
         } catch (Exception e) {
            amount = 0;
         }

         GameCanvas.closeAllDialogs();
         if (amount / 1000 <= 0 || amount % 1000 != 0 || amount > 500000) {
            GameCanvas.showNotice(GameText.betRangeMsg);
            return;
         }

         // Same checks as case 111, but the second byte is 0.
         GameMessageSender.getInstance().sendTaiXiuBet(amount, (byte)0, (byte)0);
      }
   }

   public final void tick() {
      super.tick();
      // lastCountdownTick is reset to the current time, not advanced by 1000, so a late frame
      // pushes later steps back instead of catching up.
      if (GameCanvas.lastTimeMillis - this.lastCountdownTick >= 1000L && this.countdownSeconds > 0) {
         this.lastCountdownTick = GameCanvas.lastTimeMillis;
         --this.countdownSeconds;
         if (this.countdownSeconds == 0) {
            this.resultPending = true;
         }
      }

      // The delay is measured from the step that reached zero; for example, if that step ran at t
      // = 60,000 ms, byte 2 goes out on the first tick at or after 63,000 ms.
      if (this.resultPending && GameCanvas.lastTimeMillis - this.lastCountdownTick >= 3000L) {
         GameMessageSender.getInstance().sendTaiXiuByte((byte)2);
         this.resultPending = false;
      }

      // Runs every five seconds whatever the countdown is doing.
      if (GameCanvas.lastTimeMillis - this.lastRefreshTick >= 5000L) {
         this.lastRefreshTick = GameCanvas.lastTimeMillis;
         GameMessageSender.getInstance().sendTaiXiuByte((byte)3);
      }

   }

   // Refresh every button before delegating to the base panel.
   public final void updateSlots() {
      if (this.buttons != null) {
         for (int k = 0; k < this.buttons.size(); ++k) {
            ((Widget) this.buttons.get(k)).update();
         }
      }
      super.updateSlots();
   }

   /**
    * Moves the side mark and gives all three preview dice new random tiles; with a start of -1 the
    * mark goes 0, 1, 0, 1 and so on.
    */
   private void rollDice() {
      ++this.shownSide;
      if (this.shownSide > 1) {
         this.shownSide = 0;
      }

      this.shakeFace1 = TrigMath.randomBelow(6);
      this.shakeFace2 = TrigMath.randomBelow(6);
      this.shakeFace3 = TrigMath.randomBelow(6);
   }

   /**
    * timer is incremented before it is tested, so after setResult sets it to 0 the first frame
    * tested is 1.
    */
   public final void updateState() {
      ++this.timer;
      // The shuffle speeds up: a roll at frame 6, then at 12 and 16, then every third frame (21,
      // 24, ... 99); at frame 100 the machine moves to state 3.
      if (this.state == 1) {
         if (this.timer >= 0) {
            if (this.timer < 12) {
               if (this.timer % 6 == 0) {
                  this.rollDice();
               }
            } else if (this.timer < 20) {
               if (this.timer % 4 == 0) {
                  this.rollDice();
               }
            } else if (this.timer % 3 == 0) {
               this.rollDice();
            }
         }

         if (this.timer >= 100) {
            this.state = 3;
            this.timer = 0;
         }

      } else if (this.state == 3) {
         if (this.timer >= 0) {
            if (this.timer < 20) {
               if (this.timer % 4 == 0) {
                  this.rollDice();
               }
            } else if (this.timer % 6 == 0) {
               this.rollDice();
            }
         }

         // From frame 51 on, each frame checks whether the mark equals the result; since the mark
         // changes only on rolls, the switch happens at frame 51 or at the next roll that flips it
         // to match.
         if (this.timer > 50 && this.shownSide == this.resultSide) {
            this.state = 4;
            this.timer = 0;
         }

      } else if (this.state == 4) {
         if (this.timer == 200) {
            this.state = 0;
            this.timer = 0;
            this.shownSide = -1;
            GameMessageSender.getInstance().sendTaiXiuByte((byte)0);
         }

         // Effects play only when the player picked a side; both effects start and end at the same
         // point, 10 px below the panel centre.
         if (this.timer == 1 && this.playerChoice != -1) {
            if (this.resultSide == this.playerChoice) {
               // On a match, effect 177 with variant 0 plays together with effect 76.
               this.queueAnimation((short)177, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10);
               this.queueAnimation((short)76, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10);
               return;
            }

            if (this.resultSide != this.playerChoice) {
               // On a mismatch, effect 177 with variant 1 plays together with effect 77.
               this.queueAnimation((short)177, 1, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10);
               this.queueAnimation((short)77, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 10);
            }
         }

      }
   }

   /**
    * Faces arrive 1-based and are stored as given; without animate, state and timer stay
    * unchanged.
    */
   public final void setResult(byte side, byte face1, byte face2, byte face3, boolean animate) {
      this.resultSide = side;
      this.diceFace1 = face1;
      this.diceFace2 = face2;
      this.diceFace3 = face3;
      if (animate) {
         this.state = 1;
         this.timer = 0;
      }

      // The preview faces are set to the real faces minus 1, so the dice already show the outcome
      // even when no animation runs.
      this.shakeFace1 = face1 - 1;
      this.shakeFace2 = face2 - 1;
      this.shakeFace3 = face3 - 1;
   }

   /**
    * Replaces the side totals, the maximum shown and the player's pick at once.
    */
   public final void setStakeOptions(int taiStake, int xiuStake, int maxStake, byte playerChoice) {
      this.taiStake = taiStake;
      this.xiuStake = xiuStake;
      this.maxStake = maxStake;
      this.playerChoice = playerChoice;
   }

   /**
    * Updates only the two side totals and leaves maxStake and playerChoice as they are.
    */
   public final void setStakeAmounts(int taiStake, int xiuStake) {
      this.taiStake = taiStake;
      this.xiuStake = xiuStake;
   }

   private void queueAnimation(short effectId, int variant, int startX, int startY, int endX, int endY) {
      // The effect is appended to effects, which drawEffects paints on each render.
      ActorBehavior behavior = new ActorBehavior(effectId, (byte)variant, startX, startY, endX, endY, (byte)0, (VisualEffect)null);
      this.effects.add(behavior);
   }

   public static void onClassInit() {}

   public static void cinitclone() {
      ClassRegistry.register(52);
      onClassInit();
   }

   /**
    * Drops the static panel reference.
    */
   public static void clears() {
      instance = null;
   }
}
