/*
 * A centered betting panel that shows two running bet totals, a countdown, three dice and the
 * player's chosen side, and turns button actions into outgoing bet packets. Button action ids
 * arrive in onDrag: 1 and 2 open sub-menus, 11 and 12 open an amount dialog whose confirm ids 111
 * and 121 validate and send, and 21 and 22 open fixed-amount lists whose items 31–35 and 41–45
 * send directly. onReset keeps time: it counts the countdown down once per second, sends one
 * request three seconds after it reaches zero and another every five seconds. setResult with
 * startRoll starts the animation in advanceState (state 1, then 3, then 4, then back to 0), and
 * draw reads the same dice, rollStep and result fields to show it.
 */
package game18;

public final class SicBoTable
   extends LuckyWheel
{
   /**
    * Drawn centered in the header strip.
    */
   private String title = "";
   /**
    * Only reset here, by clears().
    */
   public static SicBoTable instance;
   /**
    * left and top are the panel's top-left corner, set so the 260 by 215 panel is centered on
    * GameCanvas.centerX/centerY.
    */
   private int left;
   private int top;
   private int panelWidth;
   private int panelHeight;
   private Button backButton;
   private Button taiButton;
   private Button xiuButton;
   private Button taiSmallMenu;
   private Button taiLargeMenu;
   private Button taiSmallInput;
   private Button taiLargeInput;
   private Button xiuSmallMenu;
   private Button xiuLargeMenu;
   
   private Button xiuSmall1M;
   private Button xiuSmall2M;
   private Button xiuSmall3M;
   private Button xiuSmall4M;
   private Button xiuSmall5M;
   private Button xiuLarge1M;
   private Button xiuLarge2M;
   private Button xiuLarge3M;
   private Button xiuLarge4M;
   private Button xiuLarge5M;
   /**
    * Defaults only; the constructor and setAmounts/setBets overwrite both totals and the limit.
    */
   private int taiBet = 1600000;
   private int xiuBet = 160000;
   private int limit = 600000;
   /**
    * Seconds left, decremented by onReset once per elapsed 1000 ms and held at 0.
    */
   private short countdown = 60;
   /**
    * -1 means no side chosen and draws "..."; 0 draws smallBetLabel and any other value
    * bigBetLabel. At state 4 it is compared with result.
    */
   private byte selection = -1;
   private FrameSequence chipImage;
   private FrameSequence diceImage;
   /**
    * 1 or 0 picks which chip gets the overlay frame in state 4, and state 3 ends only when
    * rollStep matches it.
    */
   private byte result = 1;
   /**
    * Die faces are 1-based; draw uses value - 1 as the frame index.
    */
   private byte dieOne = 1;
   private byte dieTwo = 2;
   private byte dieThree = 3;
   /**
    * Dialog opened by ids 11 and 12; its input text is read when 111 or 121 fires.
    */
   private ChoiceDialog amountField;
   /**
    * Also serves as the start of the 3-second settling delay, because it stops being refreshed
    * once countdown hits 0.
    */
   private long lastCountdownTick;
   private long lastRollTick;
   /**
    * Set when countdown reaches 0, cleared once the delayed request is sent, so that request goes
    * out once per countdown.
    */
   private boolean settling = false;
   /**
    * -1 means no chip overlay; rerollPreview moves it to 0 and then toggles 0/1.
    */
   private int rollStep = -1;
   /**
    * Preview faces are 0-based frame indices (0–5), unlike dieOne..dieThree.
    */
   private int previewDieOne = 0;
   private int previewDieTwo = 1;
   private int previewDieThree = 2;
   
   public SicBoTable(String title, int taiBet, int xiuBet, int limit, byte selection, short countdown) {
      this.title = title;
      this.taiBet = taiBet;
      this.xiuBet = xiuBet;
      this.limit = limit;
      this.selection = selection;
      this.countdown = countdown;
      this.panelHeight = 215;
      this.panelWidth = 260;
      // Example: with centerX 120, left = 120 - 130 = -10.
      this.left = GameCanvas.centerX - this.panelWidth / 2;
      this.top = GameCanvas.centerY - this.panelHeight / 2;
      this.backButton = new Button(UiText.closeLabel, -1, this);
      this.taiButton = new Button(UiText.betLabel, 1, this);
      this.xiuButton = new Button(UiText.allInLabel, 2, this);
      // The two main buttons sit at one quarter and three quarters of the panel width, 190 px
      // below the top.
      this.taiButton.configure(this.left + this.panelWidth / 4, this.top + 190, null, UiText.betLabel);
      this.xiuButton.configure(this.left + this.panelWidth / 4 * 3, this.top + 190, null, UiText.allInLabel);
      this.buttons = new ObjectList();
      this.buttons.add(this.taiButton);
      this.buttons.add(this.xiuButton);
      this.buttons.add(this.backButton);
      // With pointer input the close button is placed beside the header strip; otherwise it
      // becomes the right soft-key widget.
      if (MainCanvas.hasPointerEvents) {
         this.backButton.configure(this.left + this.panelWidth / 2 + 60, this.top + 10 + 8, InfoPanel.fontSmall, "");
      } else {
         this.rightWidget = this.backButton;
      }
      // Four chip frames: 0 and 2 are the two chips, and 1 and 3 are drawn over them when that
      // side is picked by result or rollStep.
      this.chipImage = new FrameSequence(ScalableImage.loadResource("/interface/taixiu.png"), 4);
      // Six dice frames, one per face, indexed 0–5.
      this.diceImage = new FrameSequence(ScalableImage.loadResource("/interface/xucxac.png"), 6);
      // Entries labelled bigBetLabel lead to a side byte of 1 in sendTaiXiuBet and those labelled
      // smallBetLabel to 0, matching how draw labels selection.
      this.taiSmallMenu = new Button(UiText.betLabel + " " + UiText.bigBetLabel, 11, this);
      this.taiLargeMenu = new Button(UiText.betLabel + " " + UiText.smallBetLabel, 12, this);
      this.taiSmallInput = new Button(UiText.betLabel, 111, this);
      this.taiLargeInput = new Button(UiText.betLabel, 121, this);
      this.xiuSmallMenu = new Button(UiText.allInLabel + " " + UiText.bigBetLabel, 21, this);
      
      this.xiuSmall1M = new Button(UiText.allInLabel + " " + UiText.bigBetLabel + " 1M", 31, this);
      this.xiuSmall2M = new Button(UiText.allInLabel + " " + UiText.bigBetLabel + " 2M", 32, this);
      this.xiuSmall3M = new Button(UiText.allInLabel + " " + UiText.bigBetLabel + " 3M", 33, this);
      this.xiuSmall4M = new Button(UiText.allInLabel + " " + UiText.bigBetLabel + " 4M", 34, this);
      this.xiuSmall5M = new Button(UiText.allInLabel + " " + UiText.bigBetLabel + " 5M", 35, this);
      this.xiuLargeMenu = new Button(UiText.allInLabel + " " + UiText.smallBetLabel, 22, this);
      this.xiuLarge1M = new Button(UiText.allInLabel + " " + UiText.smallBetLabel + " 1M", 41, this);
      this.xiuLarge2M = new Button(UiText.allInLabel + " " + UiText.smallBetLabel + " 2M", 42, this);
      this.xiuLarge3M = new Button(UiText.allInLabel + " " + UiText.smallBetLabel + " 3M", 43, this);
      this.xiuLarge4M = new Button(UiText.allInLabel + " " + UiText.smallBetLabel + " 4M", 44, this);
      this.xiuLarge5M = new Button(UiText.allInLabel + " " + UiText.smallBetLabel + " 5M", 45, this);
      this.lastCountdownTick = System.currentTimeMillis();
      this.lastRollTick = System.currentTimeMillis();
      // Random faces so the idle table shows dice before any result arrives.
      this.previewDieOne = Trig.randomBelow(6);
      this.previewDieTwo = Trig.randomBelow(6);
      this.previewDieThree = Trig.randomBelow(6);
      this.rollStep = -1;
      // State 0 is idle; advanceState does nothing until setResult starts a roll.
      this.state = 0;
   }
   
   public final void draw(Canvas2D g) {
      // The parent screen is painted first so this panel overlays it.
      if (this.parent != null) {
         this.parent.draw(g);
      }
      MainCanvas.resetClipToScreen(g);
      InfoPanel.drawStatsPanel(g, GameCanvas.screenWidth - 78,  4 + GameScene.panelOffsetY, false);
      PanelRenderer.drawCurvedFrame(g, this.left, this.top, this.panelWidth, this.panelHeight, 0);
      g.setColor(-2573687);
      g.fillRoundRect(this.left + this.panelWidth / 2 - 60, this.top + 10, 120, 16);
      PanelRenderer.drawGlowText(g, this.title, this.left + this.panelWidth / 2, this.top + 12, 2, 6, 5);
      PanelRenderer.drawGlowText(g, String.valueOf(this.countdown), GameCanvas.centerX, this.top + 35, 2, 1, 7);
      int taiX = this.left + this.panelWidth / 4 - 15;
      int chipY = this.top + 60;
      this.chipImage.drawFrame(0, taiX, chipY, 0, 3, g);
      PanelRenderer.drawFramedBox(g, taiX - 30, chipY + 40, 60, 15, (byte)1, 4);
      String amountText;
      // Totals under 1,000,000 use formatDecimal and larger ones formatCount; e.g. 1,600,000 takes
      // the formatCount branch.
      if (this.taiBet < 1000000) {
         amountText = PanelRenderer.formatDecimal((long)this.taiBet);
      } else {
         amountText = PanelRenderer.formatCount((long)this.taiBet);
      }
      Fonts.smallFont.drawText(g, amountText, taiX, chipY + 40 + 2, 2);
      // Mirrors the left chip: the -15 and +15 offsets push both chips outward from the quarter
      // points.
      int xiuX = this.left + this.panelWidth / 4 * 3 + 15;
      this.chipImage.drawFrame(2, xiuX, chipY, 0, 3, g);
      PanelRenderer.drawFramedBox(g, xiuX - 30, chipY + 40, 60, 15, (byte)1, 4);
      if (this.xiuBet < 1000000) {
         amountText = PanelRenderer.formatDecimal((long)this.xiuBet);
      } else {
         amountText = PanelRenderer.formatCount((long)this.xiuBet);
      }
      Fonts.smallFont.drawText(g, amountText, xiuX, chipY + 40 + 2, 2);
      int infoX = GameCanvas.centerX + 2;
      int infoY = this.top + 150;
      Fonts.FontRenderer.drawText(g, UiText.betPlacedLabel, infoX, infoY, 1);
      Fonts.textFont.drawText(g, PanelRenderer.formatDecimal((long)this.limit), infoX + 2, infoY, 0);
      Fonts.FontRenderer.drawText(g, UiText.doorLabel, infoX, infoY + 15, 1);
      if (this.selection == -1) {
         Fonts.textFont.drawText(g, "...", infoX + 2, infoY + 15, 0);
      } else if (this.selection == 0) {
         Fonts.textFont.drawText(g, UiText.smallBetLabel, infoX + 2, infoY + 15, 0);
      } else {
         Fonts.textFont.drawText(g, UiText.bigBetLabel, infoX + 2, infoY + 15, 0);
      }
      int diceX = GameCanvas.centerX;
      int diceY;
      int highlightY;
      // State 4 shows the real dice from setResult (1-based, so minus 1); every other state shows
      // the 0-based preview faces arranged in the same triangle.
      if (this.state == 4) {
         diceY = this.top + 100;
         this.diceImage.drawFrame(this.dieOne - 1, diceX - 18, diceY - 5, 0, 3, g);
         this.diceImage.drawFrame(this.dieTwo - 1, diceX + 20, diceY + 5, 0, 3, g);
         this.diceImage.drawFrame(this.dieThree - 1, diceX - 5, diceY + 20, 0, 3, g);
         if (this.result != -1) {
            highlightY = this.top + 60;
            if (this.result == 1) {
               this.chipImage.drawFrame(1, taiX, highlightY, 0, 3, g);
            } else if (this.result == 0) {
               this.chipImage.drawFrame(3, xiuX, highlightY, 0, 3, g);
            }
         }
      } else if (this.state != 4) {
         diceY = this.top + 100;
         this.diceImage.drawFrame(this.previewDieOne, diceX - 18, diceY - 5, 0, 3, g);
         this.diceImage.drawFrame(this.previewDieTwo, diceX + 20, diceY + 5, 0, 3, g);
         this.diceImage.drawFrame(this.previewDieThree, diceX - 5, diceY + 20, 0, 3, g);
         // During a roll rollStep toggles 0/1, so the overlay frame alternates between the two
         // chips.
         if (this.rollStep != -1) {
            highlightY = this.top + 60;
            if (this.rollStep == 1) {
               this.chipImage.drawFrame(1, taiX, highlightY, 0, 3, g);
            } else if (this.rollStep == 0) {
               this.chipImage.drawFrame(3, xiuX, highlightY, 0, 3, g);
            }
         }
      }
      for (int i = 0; i < this.buttons.size(); ++i) {
         Button button;
         (button = (Button)this.buttons.get(i)).draw(g, button.posX, button.posY);
      }
      // Effects are painted last so they sit above the panel and buttons.
      this.paintEffects(g);
   }
   
   /**
    * Dispatches on the action id each Button was built with; unknown ids do nothing.
    */
   public final void onDrag(int actionId, int extra) {
      ObjectList menu;
      switch(actionId) {
         case -1:
            if (this.parent != null) {
               // Closing returns to the parent's parent, or reactivates the game state when this
               // panel has no parent.
               this.parent.openFrom(this.parent.parent);
            } else {
               MainCanvas.gameState.activate();
            }
            return;
         case 1:
            (menu = new ObjectList()).add(this.taiSmallMenu);
            menu.add(this.taiLargeMenu);
            MainCanvas.secondaryListMenu.openMenu(menu, 2, UiText.betLabel);
            return;
         case 2:
            (menu = new ObjectList()).add(this.xiuSmallMenu);
            menu.add(this.xiuLargeMenu);
            MainCanvas.secondaryListMenu.openMenu(menu, 2, UiText.allInLabel);
            return;
         case 11:
            // The dialog is kept in amountField so case 111 can read its text after confirmation.
            this.amountField = MainCanvas.showChoice(
                  UiText.enterBetAmountPrompt,
                  this.taiSmallInput, 
                  UiText.betLabel + " " + UiText.bigBetLabel);
            MainCanvas.dialog = this.amountField;
            return;
         case 12:
            this.amountField = MainCanvas.showChoice(
                  UiText.enterBetAmountPrompt,
                  this.taiLargeInput, 
                  UiText.betLabel + " " + UiText.smallBetLabel);
            MainCanvas.dialog = this.amountField;
            return;
         case 21:
            (menu = new ObjectList()).add(this.xiuSmall1M);
            menu.add(this.xiuSmall2M);
            menu.add(this.xiuSmall3M);
            menu.add(this.xiuSmall4M);
            menu.add(this.xiuSmall5M);
            MainCanvas.secondaryListMenu.openMenu(menu, 2, UiText.allInLabel + " " + UiText.bigBetLabel);
            return;
         case 22:
            (menu = new ObjectList()).add(this.xiuLarge1M);
            menu.add(this.xiuLarge2M);
            menu.add(this.xiuLarge3M);
            menu.add(this.xiuLarge4M);
            menu.add(this.xiuLarge5M);
            MainCanvas.secondaryListMenu.openMenu(menu, 2, UiText.allInLabel + " " + UiText.smallBetLabel);
            return;
         case 31:
            // Fixed amounts: the second byte is the side (1 for ids 31–35, 0 for 41–45) and the
            // third byte is 1, unlike the 0 sent for typed amounts.
            OutgoingPackets.getInstance().sendTaiXiuBet(1000000, (byte)1, (byte)1);
            return;
         case 32:
            OutgoingPackets.getInstance().sendTaiXiuBet(2000000, (byte)1, (byte)1);
            return;
         case 33:
            OutgoingPackets.getInstance().sendTaiXiuBet(3000000, (byte)1, (byte)1);
            return;
         case 34:
            OutgoingPackets.getInstance().sendTaiXiuBet(4000000, (byte)1, (byte)1);
            return;
         case 35:
            OutgoingPackets.getInstance().sendTaiXiuBet(5000000, (byte)1, (byte)1);
            return;
         case 41:
            OutgoingPackets.getInstance().sendTaiXiuBet(1000000, (byte)0, (byte)1);
            return;
         case 42:
            OutgoingPackets.getInstance().sendTaiXiuBet(2000000, (byte)0, (byte)1);
            return;
         case 43:
            OutgoingPackets.getInstance().sendTaiXiuBet(3000000, (byte)0, (byte)1);
            return;
         case 44:
            OutgoingPackets.getInstance().sendTaiXiuBet(4000000, (byte)0, (byte)1);
            return;
         case 45:
            OutgoingPackets.getInstance().sendTaiXiuBet(5000000, (byte)0, (byte)1);
            return;
         case 111:
            int amount;
            try {
               // Negative or non-numeric text becomes 0, which then fails the rule below and shows
               // the message.
               if ((amount = Integer.parseInt(this.amountField.inputField.getText())) < 0) {
                  amount = 0;
               }
            } catch (Exception e) {
               amount = 0;
            }
            // The dialog is closed before validating, so the rule message appears on its own.
            MainCanvas.closeAll();
            // custom bets must be whole thousands, at most 500000
            if (amount / 1000 > 0 && amount % 1000 == 0 && amount <= 500000) {
               // Examples: 25000 passes; 500 fails because 500 / 1000 is 0; 1500 fails the
               // remainder test; 600000 fails the upper bound.
               OutgoingPackets.getInstance().sendTaiXiuBet(amount, (byte)1, (byte)0);
            } else {
               MainCanvas.showMessage(UiText.betAmountRuleMessage);
            }
            return;
         case 121:
            try {
               if ((amount = Integer.parseInt(this.amountField.inputField.getText())) < 0) {
                  amount = 0;
               }
            } catch (Exception e) {
               amount = 0;
            }
            MainCanvas.closeAll();
            // Same parsing and rule as 111, but sent with side byte 0.
            if (amount / 1000 > 0 && amount % 1000 == 0 && amount <= 500000) {
               OutgoingPackets.getInstance().sendTaiXiuBet(amount, (byte)0, (byte)0);
            } else {
               MainCanvas.showMessage(UiText.betAmountRuleMessage);
            }
            return;
      }
   }
   
   public final void onReset() {
      super.onReset();
      // The timestamp is set to the current tick, not advanced by 1000, so a slow frame loses the
      // excess and a decrement can take more than a second.
      if (MainCanvas.lastTickMillis - this.lastCountdownTick >= 1000L && this.countdown > 0) {
         this.lastCountdownTick = MainCanvas.lastTickMillis;
         --this.countdown;
         if (this.countdown == 0) {
            this.settling = true;
         }
      }
      // Runs 3000 ms after the last decrement, since lastCountdownTick no longer moves once
      // countdown is 0.
      if (this.settling && MainCanvas.lastTickMillis - this.lastCountdownTick >= 3000L) {
         OutgoingPackets.getInstance().sendByteFifteen((byte)2);
         this.settling = false;
      }
      // Independent of the countdown: a request with byte 3 goes out every 5000 ms while this
      // panel is updated.
      if (MainCanvas.lastTickMillis - this.lastRollTick >= 5000L) {
         this.lastRollTick = MainCanvas.lastTickMillis;
         OutgoingPackets.getInstance().sendByteFifteen((byte)3);
      }
   }
   
   /**
    * Each button polls its input before the inherited widget update runs.
    */
   public final void updateWidgets() {
      if (this.buttons != null) {
         for (int i = 0; i < this.buttons.size(); ++i) {
            ((Button)this.buttons.get(i)).handleInput();
         }
      }
      super.updateWidgets();
   }
   
   /**
    * Moves rollStep -1→0, then toggles 0↔1, and draws new random faces 0–5.
    */
   private void rerollPreview() {
      ++this.rollStep;
      if (this.rollStep > 1) {
         this.rollStep = 0;
      }
      this.previewDieOne = Trig.randomBelow(6);
      this.previewDieTwo = Trig.randomBelow(6);
      this.previewDieThree = Trig.randomBelow(6);
   }
   
   /**
    * stateTimer is incremented before the checks, so state 1 sees values 1, 2, 3 and so on.
    */
   public final void advanceState() {
      ++this.stateTimer;
      if (this.state == 1) {
         // In state 1 rerolls slow down from sparse to faster: timers below 12 reroll at multiples
         // of 6 (only 6), 12–19 at multiples of 4 (12, 16), then every third tick until 100.
         if (this.stateTimer >= 0) {
            if (this.stateTimer < 12) {
               if (this.stateTimer % 6 == 0) {
                  this.rerollPreview();
               }
            } else if (this.stateTimer < 20) {
               if (this.stateTimer % 4 == 0) {
                  this.rerollPreview();
               }
            } else if (this.stateTimer % 3 == 0) {
               this.rerollPreview();
            }
         }
         if (this.stateTimer >= 100) {
            this.state = 3;
            this.stateTimer = 0;
         }
      } else if (this.state == 3) {
         // State 3 rerolls every 4 ticks before 20, then every 6.
         if (this.stateTimer >= 0) {
            if (this.stateTimer < 20) {
               if (this.stateTimer % 4 == 0) {
                  this.rerollPreview();
               }
            } else if (this.stateTimer % 6 == 0) {
               this.rerollPreview();
            }
         }
         // After 50 ticks it waits until rollStep, which is only 0 or 1 here, equals result, so
         // the last overlay lands on the result's chip; e.g. rerolls at 54 and 60 give two
         // chances.
         if (this.stateTimer > 50 && this.rollStep == this.result) {
            this.state = 4;
            this.stateTimer = 0;
         }
      } else if (this.state == 4) {
         // After 200 ticks the table goes idle, the overlay is cleared and a request with byte 0
         // is sent.
         if (this.stateTimer == 200) {
            this.state = 0;
            this.stateTimer = 0;
            this.rollStep = -1;
            OutgoingPackets.getInstance().sendByteFifteen((byte)0);
         }
         // Effects are queued once, on the first tick of state 4, and only when a side was chosen;
         // the matching and non-matching cases queue different effect ids and variants at the
         // panel centre, 10 px down.
         if (this.stateTimer == 1 && this.selection != -1) {
            if (this.result == this.selection) {
               this.queueAnimation((short)177, 0, this.left + this.panelWidth / 2, this.top + this.panelHeight / 2 + 10, this.left + this.panelWidth / 2, this.top + this.panelHeight / 2 + 10);
               this.queueAnimation((short)76, 0, this.left + this.panelWidth / 2, this.top + this.panelHeight / 2 + 10, this.left + this.panelWidth / 2, this.top + this.panelHeight / 2 + 10);
            }
            else if (this.result != this.selection) {
               this.queueAnimation((short)177, 1, this.left + this.panelWidth / 2, this.top + this.panelHeight / 2 + 10, this.left + this.panelWidth / 2, this.top + this.panelHeight / 2 + 10);
               this.queueAnimation((short)77, 0, this.left + this.panelWidth / 2, this.top + this.panelHeight / 2 + 10, this.left + this.panelWidth / 2, this.top + this.panelHeight / 2 + 10);
            }
         }
      }
   }
   
   /**
    * Called with server data; startRoll restarts the animation at state 1 with stateTimer 0.
    */
   public final void setResult(byte result, byte dieOne, byte dieTwo, byte dieThree, boolean startRoll) {
      this.result = result;
      this.dieOne = dieOne;
      this.dieTwo = dieTwo;
      this.dieThree = dieThree;
      if (startRoll) {
         this.state = 1;
         this.stateTimer = 0;
      }
      // Preview faces are set to the final faces minus 1, so without a roll the idle dice already
      // show the result; e.g. dice 3, 5, 6 give frames 2, 4, 5.
      this.previewDieOne = dieOne - 1;
      this.previewDieTwo = dieTwo - 1;
      this.previewDieThree = dieThree - 1;
   }
   
   public final void setAmounts(int taiBet, int xiuBet, int limit, byte selection) {
      this.taiBet = taiBet;
      this.xiuBet = xiuBet;
      this.limit = limit;
      this.selection = selection;
   }
   
   /**
    * Updates only the two totals, leaving limit and selection as they were.
    */
   public final void setBets(int taiBet, int xiuBet) {
      this.taiBet = taiBet;
      this.xiuBet = xiuBet;
   }
   
   /**
    * Wraps the effect id and variant in an AttackPattern with identical start and end points and
    * appends it to the inherited effects list.
    */
   private void queueAnimation(short effectId, int variant, int startX, int startY, int endX, int endY) {
      AttackPattern effect = new AttackPattern(effectId, (byte)variant, startX, startY, endX, endY, (byte)0, null);
      this.effects.add(effect);
   }
   
   public static void initStatic() {
   }
   
   /**
    * Registers 52 with Class229, then runs the empty initStatic.
    */
   public static void cinitclone() {
      Class229.add(52);
      initStatic();
   }
   
   public static void clears() {
      instance = null;
   }
   
   static {
      // Runs at class load: registers 137 with Static, then runs cinitclone.
      Static.regClass(137);
      cinitclone();
   }
}
