/*
 * Shows a Tài/Xỉu betting panel with the two side totals, a countdown, the max bet, the player's
 * chosen side and three dice, plus buttons that open bet menus and send bets through
 * PacketSender3. The constructor builds every widget and sprite once. After that, paint draws only
 * from the fields, onMouseUp routes widget ids to sub-menus, an amount dialog or a bet packet, and
 * update runs the countdown and a 5-second keep-alive. New totals and results come in through
 * setBetState, setTotals and showResult, and showResult with startRoll moves state from 0 to 1.
 * tick then walks state 1 → 3 → 4 → 0, rerolling faces until the highlighted side equals
 * winningSide, and shows the result for 200 ticks before sending byte 0.
 */
package game17;

// ─────────────────────────────────────────────────────────────────────────────
// TaiXiuPanel — Tài Xỉu betting/result panel
// 3 animation phases: rolling dice → settling → showing results
// ─────────────────────────────────────────────────────────────────────────────



public final class TaiXiuPanel extends LuckyWheel
{

	// ── Layout ───────────────────────────────────────────────────────────
	private int panelX, panelY, panelWidth, panelHeight;

	/**
	 * Drawn centered in the title bar; the empty default is always replaced by the constructor
	 * argument.
	 */
	private String title = "";

	/**
	 * Static slot that clears() resets to null; no shown code assigns it.
	 */
	public static TaiXiuPanel instance;

	// ── UI Elements ──────────────────────────────────────────────────────
	private Widget closeButton;
	private Widget betTaiButton;
	/**
	 * The ids given to these widgets (1, 2, and -1 for close) are the values onMouseUp switches
	 * on.
	 */
	private Widget betXiuButton;

	// Bet sub-menus (for both Tài and Xỉu)
	private Widget taiLowMenu, taiHighMenu;
	/**
	 * Ids 111 and 121 are the widgets handed to createDialog in cases 11 and 12, and they match
	 * the cases that validate the typed amount.
	 */
	private Widget taiLowCustom, taiHighCustom;
	private Widget xiuLowMenu, xiuHighMenu;
	/**
	 * Fixed-amount entries (ids 31–35 and 41–45) are only shown through controlPanelAlt.showMenu
	 * and are not in buttons, so this panel neither draws nor updates them.
	 */
	private Widget xiuLowBet1M, xiuLowBet2M, xiuLowBet3M, xiuLowBet4M, xiuLowBet5M;
	private Widget xiuHighBet1M, xiuHighBet2M, xiuHighBet3M, xiuHighBet4M, xiuHighBet5M;

	// ── Sprites ──────────────────────────────────────────────────────────
	private TiledSprite diceSprite;      // /interface/taixiu.png — 4 frames
	/**
	 * Frame index is the 0-based face, so a 1-based face value of 1..6 maps to frames 0..5.
	 */
	private TiledSprite diceFaceSprite;  // /interface/xucxac.png — 6 frames

	// ── Data ─────────────────────────────────────────────────────────────
	private int taiTotal = 1600000;
	/**
	 * These defaults are overwritten by the constructor before first use.
	 */
	private int xiuTotal = 160000;
	private int maxBet = 600000;
	/**
	 * Seconds left, lowered by update once per second and never taken below 0.
	 */
	private short countdown = 60;

	// -1 = nothing selected yet
	private byte selectedSide = -1;


	// Thắng: Client lưu vào đây
	private byte winningSide = 1;  // 1 = Tài thắng, 0 = Xỉu thắng

	/**
	 * 1-based faces from showResult; paint subtracts one to pick the sprite frame.
	 */
	private byte die1Target = 1, die2Target = 2, die3Target = 3;

	private PopupPrompt customBetInput;
	private long lastCountdownTick, lastPingTick;
	/**
	 * Set when countdown reaches 0 and cleared after byte 2 is sent, so that packet goes out once
	 * per expiry.
	 */
	private boolean countdownExpired = false;


	// ── Animation ────────────────────────────────────────────────────────
	private int rollStep = -1;  // side hiển thị trong roll (1=Tài, 0=Xỉu)
	/**
	 * 0-based frame indices drawn in every state except 4, and rerolled by rollDice during the
	 * animation.
	 */
	private int die1Face = 0, die2Face = 1, die3Face = 2;

	static
	{
Static.regClass(137);
    cinitclone();
    }

	// ══════════════════════════════════════════════════════════════════════
	// Constructor
	// ══════════════════════════════════════════════════════════════════════

	public TaiXiuPanel(String title, int taiTotal, int xiuTotal, int maxBet,
					   byte selectedSide, short countdown)
	{
		// selectedSide -1 means no side yet and makes paint show "...".
		this.title 	   = title;
		this.taiTotal  = taiTotal;
		this.xiuTotal  = xiuTotal;
		this.maxBet    = maxBet;

		this.selectedSide = selectedSide;
		this.countdown  = countdown;

		// Every later coordinate is an offset from panelX/panelY, so changing the size or centre
		// moves the whole layout with it.
		this.panelWidth   = 260;
		this.panelHeight  = 215;
		this.panelX = TouchGameCanvas.centerX - panelWidth / 2;
		this.panelY = TouchGameCanvas.centerY - panelHeight / 2;

		// ── Close button ─────────────────────────────────────────────────
		this.closeButton = new Widget(UiStrings.closeLabel, -1, this);

		// ── Cược button (Tài / Xỉu) ─────────────────────────────────────
		this.betTaiButton = new Widget(UiStrings.taiLabel, 1, this);
		this.betXiuButton = new Widget(UiStrings.xiuLabel, 2, this);
		// Bet buttons sit at one quarter and three quarters of the panel width, 190 pixels below
		// its top.
		this.betTaiButton.setup(panelX + panelWidth / 4, panelY + 190, null, UiStrings.taiLabel);
		this.betXiuButton.setup(panelX + panelWidth / 4 * 3, panelY + 190, null, UiStrings.xiuLabel);

		// ── Button list ──────────────────────────────────────────────────
		this.buttons = new ObjectList();
		this.buttons.add(this.betTaiButton);
		this.buttons.add(this.betXiuButton);
		this.buttons.add(this.closeButton);

		// Only touch mode gives the close button a screen position; otherwise it is stored in the
		// inherited fireImages field instead.
		if (GameCanvas2.touchEnabled)
			this.closeButton.setup(panelX + panelWidth / 2 + 60, panelY + 10 + 8,
					 		   HudPanel.frameTop, "");
		else
			this.fireImages = this.closeButton;

		// ── Sprites ──────────────────────────────────────────────────────
		this.diceSprite    = new TiledSprite(Picture.loadFromResource("/interface/taixiu.png"), 4);
		this.diceFaceSprite = new TiledSprite(Picture.loadFromResource("/interface/xucxac.png"), 6);

		// ── Bet sub-menus ────────────────────────────────────────────────
		// Tài
		this.taiLowMenu  = new Widget(UiStrings.taiLabel + " " + UiStrings.lowLabel, 11, this);
		this.taiHighMenu = new Widget(UiStrings.taiLabel + " " + UiStrings.highLabel, 12, this);
		this.taiLowCustom  = new Widget(UiStrings.taiLabel, 111, this);
		this.taiHighCustom = new Widget(UiStrings.taiLabel, 121, this);
		// Xỉu
		this.xiuLowMenu  = new Widget(UiStrings.xiuLabel + " " + UiStrings.lowLabel, 21, this);
		this.xiuLowBet1M = new Widget(UiStrings.xiuLabel + " " + UiStrings.lowLabel + " 1M", 31, this);
		this.xiuLowBet2M = new Widget(UiStrings.xiuLabel + " " + UiStrings.lowLabel + " 2M", 32, this);
		this.xiuLowBet3M = new Widget(UiStrings.xiuLabel + " " + UiStrings.lowLabel + " 3M", 33, this);
		this.xiuLowBet4M = new Widget(UiStrings.xiuLabel + " " + UiStrings.lowLabel + " 4M", 34, this);
		this.xiuLowBet5M = new Widget(UiStrings.xiuLabel + " " + UiStrings.lowLabel + " 5M", 35, this);
		this.xiuHighMenu = new Widget(UiStrings.xiuLabel + " " + UiStrings.highLabel, 22, this);
		this.xiuHighBet1M = new Widget(UiStrings.xiuLabel + " " + UiStrings.highLabel + " 1M", 41, this);
		this.xiuHighBet2M = new Widget(UiStrings.xiuLabel + " " + UiStrings.highLabel + " 2M", 42, this);
		this.xiuHighBet3M = new Widget(UiStrings.xiuLabel + " " + UiStrings.highLabel + " 3M", 43, this);
		this.xiuHighBet4M = new Widget(UiStrings.xiuLabel + " " + UiStrings.highLabel + " 4M", 44, this);
		this.xiuHighBet5M = new Widget(UiStrings.xiuLabel + " " + UiStrings.highLabel + " 5M", 45, this);

		// ── Timers ───────────────────────────────────────────────────────
		this.lastCountdownTick = System.currentTimeMillis();
		this.lastPingTick = System.currentTimeMillis();

		// ── Start state ──────────────────────────────────────────────────
		this.die1Face = MathUtil.randomBelow(6);
		this.die2Face = MathUtil.randomBelow(6);
		this.die3Face = MathUtil.randomBelow(6);
		this.rollStep = -1;
		// tick has no branch for state 0, so nothing animates until showResult is called with
		// startRoll true.
		this.state = 0;
	}

	// ══════════════════════════════════════════════════════════════════════
	// Paint
	// ══════════════════════════════════════════════════════════════════════

	public void paint(GraphicsWrapper c)
	{
		// The parent screen is painted first so this panel is drawn over it.
		if (this.parent != null)
			this.parent.paint(c);

		GameCanvas2.resetTranslation(c);
		HudPanel.drawStatRows(c, TouchGameCanvas.screenWidth - 78,
				 (4 + GameScreen.scrollOffset), false);
		PanelRenderer.drawScrollPanel(c, panelX, panelY, panelWidth, panelHeight, 0);

		// ── Title bar ────────────────────────────────────────────────────
		c.setColor(-2573687);
		c.fillRoundRect(panelX + panelWidth / 2 - 60, panelY + 10, 120, 16);
		PanelRenderer.drawOutlinedText(c, this.title, panelX + panelWidth / 2, panelY + 12, 2, 6, 5);

		// ── Countdown ────────────────────────────────────────────────────
		PanelRenderer.drawOutlinedText(c, countdown + "", TouchGameCanvas.centerX, panelY + 35, 2, 1, 7);

		// ── Betting area ─────────────────────────────────────────────────
		int taiX = panelX + panelWidth / 4 - 15;
		int btnY = panelY + 60;

		// Frames 0 and 2 are the plain Tài and Xỉu images; frames 1 and 3 are later drawn at the
		// same spot as the highlight.
		diceSprite.draw(0 /* Tài frame */, taiX, btnY, 0, 3, c);

		// Draw Tài button / total
		PanelRenderer.drawSlotFrame(c, taiX - 30, btnY + 40, 60, 15, (byte) 1, 4);
		String taiText;
		// Below one million the full decimal is shown, otherwise the short form; with the field
		// defaults, 1600000 takes the short form and 160000 the decimal.
		if (taiTotal < 1000000)
			taiText = PanelRenderer.formatDecimal(taiTotal);
		else taiText = PanelRenderer.formatNumberShort(taiTotal);
		Fonts.fontNumber.drawText(c, taiText, taiX, btnY + 40 + 2, 2);

		int xiuX = panelX + panelWidth / 4 * 3 + 15;

		diceSprite.draw(2 /* Xỉu frame */, xiuX, btnY, 0, 3, c);

		PanelRenderer.drawSlotFrame(c, xiuX - 30, btnY + 40, 60, 15, (byte) 1, 4);
		String xiuText;
		if (xiuTotal < 1000000)
			xiuText = PanelRenderer.formatDecimal(xiuTotal);
		else xiuText = PanelRenderer.formatNumberShort(xiuTotal);
		Fonts.fontNumber.drawText(c, xiuText, xiuX, btnY + 40 + 2, 2);

		// ── Info text ────────────────────────────────────────────────────
		int labelX = TouchGameCanvas.centerX + 2, labelY = panelY + 150;
		Fonts.FontRenderer.drawText(c, UiStrings.maxBetLabel, labelX, labelY, 1);
		Fonts.fontValue.drawText(c, PanelRenderer.formatDecimal(maxBet), labelX + 2, labelY, 0);
		Fonts.FontRenderer.drawText(c, UiStrings.resultLabel, labelX, labelY + 15, 1);

		// A selectedSide of 0 shows highLabel and any value other than -1 or 0 shows lowLabel.
		if (selectedSide == -1)
			Fonts.fontValue.drawText(c, "...", labelX + 2, labelY + 15, 0);
		else if (selectedSide == 0)
			Fonts.fontValue.drawText(c, UiStrings.highLabel, labelX + 2, labelY + 15, 0);
		else
			Fonts.fontValue.drawText(c, UiStrings.lowLabel, labelX + 2, labelY + 15, 0);

		// ── Dice display ─────────────────────────────────────────────────
		int centerX = TouchGameCanvas.centerX;
		// State 4 draws the server's target faces; every other state draws the animated faces.
		if (state == 4)
		{
			int diceY = panelY + 100;
			diceFaceSprite.draw(die1Target - 1 /* die1 frame */, centerX - 18, diceY - 5, 0, 3, c);
			diceFaceSprite.draw(die2Target - 1 /* die2 frame */, centerX + 20, diceY + 5, 0, 3, c);
			diceFaceSprite.draw(die3Target - 1 /* die3 frame */, centerX - 5, diceY + 20, 0, 3, c);

			// Highlight winning side
			if (this.winningSide != -1)
			{
				int sideY = panelY + 60;
				if (this.winningSide == 1)
					diceSprite.draw(1 /* Tài win frame */, taiX, sideY, 0, 3, c);
				else if (this.winningSide == 0)
					diceSprite.draw(3 /* Xỉu win frame */, xiuX, sideY, 0, 3, c);
			}
		}
		else if (state != 4)
		{
			int diceY = panelY + 100;
			diceFaceSprite.draw(die1Face /* die1 frame */, centerX - 18, diceY - 5, 0, 3, c);
			diceFaceSprite.draw(die2Face /* die2 frame */, centerX + 20, diceY + 5, 0, 3, c);
			diceFaceSprite.draw(die3Face /* die3 frame */, centerX - 5, diceY + 20, 0, 3, c);

			// Highlight rolling side
			if (this.rollStep != -1)
			{
				int sideY = panelY + 60;
				if (rollStep == 1)
					diceSprite.draw(1 /* Tài frame */, taiX, sideY, 0, 3, c);
				else if (rollStep == 0)
					diceSprite.draw(3 /* Xỉu frame */, xiuX, sideY, 0, 3, c);
			}
		}

		// ── Buttons ──────────────────────────────────────────────────────
		for (int i = 0; i < this.buttons.size(); i++)
		{
			Widget b;
			(b = (Widget) this.buttons.get(i)).draw(c, b.anchorX, b.anchorY);
		}
		// Effects are painted after the buttons, so result effects appear above everything else.
		paintEffects(c);
	}

	// ══════════════════════════════════════════════════════════════════════
	// Input
	// ══════════════════════════════════════════════════════════════════════

	public void onMouseUp(int id, int val)
	{
		// id is the id of the widget that was released.
		switch (id)
		{
			// ── Close ────────────────────────────────────────────────────
		case -1:
			// With a parent, control goes back to the parent's parent; without one, the game state
			// closes the panel.
			if (parent != null)
				parent.setActiveValue(parent.parent);
			else
				GameCanvas2.gameState.closePanel();
			return;

			// ── Bet type: Tài (1) / Xỉu (2) ─────────────────────────────
		case 1:
		{
			// Tài opens two entries (11, 12), each leading to a typed-amount dialog; Xỉu opens two
			// entries (21, 22), each leading to a menu of fixed amounts.
			ObjectList taiMenu;
(taiMenu = new ObjectList()).add(this.taiLowMenu);
taiMenu.add(this.taiHighMenu);
GameCanvas2.controlPanelAlt.showMenu(taiMenu, 2, UiStrings.taiLabel);
			return;
		}
		case 2:
		{
			ObjectList xiuMenu;
(xiuMenu = new ObjectList()).add(this.xiuLowMenu);
xiuMenu.add(this.xiuHighMenu);
GameCanvas2.controlPanelAlt.showMenu(xiuMenu, 2, UiStrings.xiuLabel);
			return;
		}

			// ── Tài bet amounts ──────────────────────────────────────────
		case 11:
// The dialog is kept in customBetInput because cases 111 and 121 read its text field, so one of
// these cases must run before them.
this.customBetInput = GameCanvas2.createDialog(UiStrings.enterAmountTitle, this.taiLowCustom, UiStrings.taiLabel + " " + UiStrings.lowLabel);

GameCanvas2.subPopup = this.customBetInput;
			return;
		case 12:
this.customBetInput = GameCanvas2.createDialog(UiStrings.enterAmountTitle, this.taiHighCustom, UiStrings.taiLabel + " " + UiStrings.highLabel);

GameCanvas2.subPopup = this.customBetInput;
			return;

			// ── Xỉu bet amounts ──────────────────────────────────────────
		case 21:
		{
			ObjectList xiuLowMenu;
(xiuLowMenu = new ObjectList()).add(this.xiuLowBet1M);
xiuLowMenu.add(this.xiuLowBet2M);
xiuLowMenu.add(this.xiuLowBet3M);
xiuLowMenu.add(this.xiuLowBet4M);
xiuLowMenu.add(this.xiuLowBet5M);
GameCanvas2.controlPanelAlt.showMenu(xiuLowMenu, 2, UiStrings.xiuLabel + " " + UiStrings.lowLabel);
			return;
		}
		case 22:
		{
			ObjectList xiuHighMenu;
(xiuHighMenu = new ObjectList()).add(this.xiuHighBet1M);
xiuHighMenu.add(this.xiuHighBet2M);
xiuHighMenu.add(this.xiuHighBet3M);
xiuHighMenu.add(this.xiuHighBet4M);
xiuHighMenu.add(this.xiuHighBet5M);
GameCanvas2.controlPanelAlt.showMenu(xiuHighMenu, 2, UiStrings.xiuLabel + " " + UiStrings.highLabel);
			return;
		}

			// ── Xỉu Low: 1M–5M ──────────────────────────────────────────
		case 31:
			// Fixed amounts send a second argument of 1 for the low menu and 0 for the high menu,
			// always with a third argument of 1; the typed path sends 0 there.
			PacketSender3.getInstance().sendBetting(1000000, (byte) 1,
							    (byte) 1);
			return;
		case 32:
			PacketSender3.getInstance().sendBetting(2000000, (byte) 1,
							    (byte) 1);
			return;
		case 33:
			PacketSender3.getInstance().sendBetting(3000000, (byte) 1,
							    (byte) 1);
			return;
		case 34:
			PacketSender3.getInstance().sendBetting(4000000, (byte) 1,
							    (byte) 1);
			return;
		case 35:
			PacketSender3.getInstance().sendBetting(5000000, (byte) 1,
							    (byte) 1);
			return;

			// ── Xỉu High: 1M–5M ─────────────────────────────────────────
		case 41:
			PacketSender3.getInstance().sendBetting(1000000, (byte) 0,
							    (byte) 1);
			return;
		case 42:
			PacketSender3.getInstance().sendBetting(2000000, (byte) 0,
							    (byte) 1);
			return;
		case 43:
			PacketSender3.getInstance().sendBetting(3000000, (byte) 0,
							    (byte) 1);
			return;
		case 44:
			PacketSender3.getInstance().sendBetting(4000000, (byte) 0,
							    (byte) 1);
			return;
		case 45:
			PacketSender3.getInstance().sendBetting(5000000, (byte) 0,
							    (byte) 1);
			return;

			// ── Custom bet amount input ──────────────────────────────────
			// Amount must be a positive multiple of 1000, at most 500000.
		case 111:
		{
			int betAmount;
// Unparsable or negative text becomes 0 and fails the check. Examples: "25000" passes (25 > 0,
// remainder 0, ≤ 500000); "2500" fails the remainder; "600000" fails the 500000 limit, which is
// fixed here and does not read maxBet.
try { betAmount = Integer.parseInt(this.customBetInput.inputField.getText()); if(betAmount < 0) betAmount = 0; } catch (Exception e) { betAmount = 0; }
// Popups close before the check, so an invalid amount shows its message with the dialog already
// gone.
GameCanvas2.closeAllPopups();
if(betAmount / 1000 > 0 && betAmount % 1000 == 0 && betAmount <= 500000)
	PacketSender3.getInstance().sendBetting(betAmount, (byte) 1, (byte) 0);
else
	GameCanvas2.showMessage(UiStrings.invalidAmountMessage);
			return;
		}
		case 121:
		{
			int betAmount;
// Same parsing and limits as case 111; only the second argument sent differs (0 here, 1 there).
try { betAmount = Integer.parseInt(this.customBetInput.inputField.getText()); if(betAmount < 0) betAmount = 0; } catch (Exception e) { betAmount = 0; }
GameCanvas2.closeAllPopups();
if(betAmount / 1000 > 0 && betAmount % 1000 == 0 && betAmount <= 500000)
	PacketSender3.getInstance().sendBetting(betAmount, (byte) 0, (byte) 0);
else
	GameCanvas2.showMessage(UiStrings.invalidAmountMessage);
			return;
		}

		}
	}

	// ══════════════════════════════════════════════════════════════════════
	// Update — countdown + keep-alive
	// ══════════════════════════════════════════════════════════════════════

	public void update()
	{
		super.update();

		// Countdown
		if (GameCanvas2.lastUpdateMillis - this.lastCountdownTick >= 1000L
				&& this.countdown > 0)
		{
			this.lastCountdownTick = GameCanvas2.lastUpdateMillis;
			this.countdown--;

			if (this.countdown == 0)
			{
				this.countdownExpired = true;
			}
		}
		// lastCountdownTick is not moved after reaching 0, so byte 2 is sent about three seconds
		// after the countdown hit zero.
		if (this.countdownExpired &&
				GameCanvas2.lastUpdateMillis - this.lastCountdownTick >= 3000L)
		{
			PacketSender3.getInstance().sendBetByte((byte) 2);
			this.countdownExpired = false;
		}

		// Server ping
		if (GameCanvas2.lastUpdateMillis - this.lastPingTick >= 5000L)
		{
			this.lastPingTick = GameCanvas2.lastUpdateMillis;
			PacketSender3.getInstance().sendBetByte((byte) 3);
		}
	}

	// ══════════════════════════════════════════════════════════════════════
	// updateWidgets
	// ══════════════════════════════════════════════════════════════════════

	public void updateWidgets()
	{
		// The null check lets this run even if buttons has not been set.
		if (this.buttons != null)
		{
			for (int i = 0; i < this.buttons.size(); i++)
			{
				((Widget) this.buttons.get(i)).updateInput();
			}
		}
		super.updateWidgets();
	}



	// ══════════════════════════════════════════════════════════════════════
	// Dice roll step — alternates the highlighted side and rerolls the faces
	// ══════════════════════════════════════════════════════════════════════
	private void rollDice()
	{
// From -1 the sequence is 0, 1, 0, 1…, and each step also picks three new faces.
rollStep++;
if (rollStep > 1) rollStep = 0;
die1Face = MathUtil.randomBelow(6);
die2Face = MathUtil.randomBelow(6);
die3Face = MathUtil.randomBelow(6);
	}

	// ── Tick handler — 3-phase animation engine ─────────────────────────
public void tick()
	{
// The timer is raised before any check, so the first value each phase sees is 1.
stateTimer++;

// Rolling phase trace for stateTimer 1..100: one roll at 6, two at 12 and 16, then every third
// tick from 21 to 99 (27 rolls), for 30 in all. Starting from rollStep -1, an even count leaves it
// at 1.
if (this.state == 1)
{
	// Phase 1: Rolling — tick 0-12 chậm, tick 12-20 nhanh, tick 20-100 flat spin
	if(stateTimer >= 0)
	{
		if (stateTimer < 12)
		{
			if ((stateTimer % 6) == 0) rollDice();
		}
		else if (stateTimer < 20)
		{
			if ((stateTimer % 4) == 0) rollDice();
		}
		else
		{
			if ((stateTimer % 3) == 0) rollDice();
		}
	}

	// State 2 is never used; rolling jumps straight to 3 with the timer reset.
	if (stateTimer >= 100)
	{
		state = 3;
		stateTimer = 0;
		return;
	}
}
else if (this.state == 3)
{
	// Phase 2: Slowing down (flat spin → rollStep settles to winningSide)
	if(stateTimer >= 0)
	{
		// Rolls come every 4 ticks below 20 and then every 6, so the highlight slows down visibly.
		if (stateTimer < 20)
		{
			if ((stateTimer % 4) == 0) rollDice();
		}
		else
		{
			if ((stateTimer % 6) == 0) rollDice();
		}
	}

	// Check if rolling arrives at correct rotation
	if (stateTimer > 50 && rollStep == winningSide)
	{
		// On the next tick the timer is 1, which fires the result effects once; at 200 it returns
		// to state 0 with rollStep -1 and sends byte 0.
		state = 4;
		stateTimer = 0;
		return;
	}
}
else if (this.state == 4)
{
	// Phase 3: Show results for 200 ticks, then reset to IDLE
	if(stateTimer == 200) { state = 0; stateTimer = 0; rollStep = -1; PacketSender3.getInstance().sendBetByte((byte) 0); }

	// Result effects
	if (stateTimer == 1 && this.selectedSide != -1)
	{
		// Win or loss is judged by comparing the server's winningSide directly with selectedSide.
		// A match queues effect 177 type 0 plus 76, and a mismatch queues 177 type 1 plus 77, all
		// at the panel centre.
		if (this.winningSide == this.selectedSide)
		{
			sendAction((short) 177, 0, panelX + panelWidth / 2, panelY + panelHeight / 2 + 10,
					   panelX + panelWidth / 2, panelY + panelHeight / 2 + 10);
			sendAction((short) 76, 0, panelX + panelWidth / 2, panelY + panelHeight / 2 + 10,
					   panelX + panelWidth / 2, panelY + panelHeight / 2 + 10);
		}
		else if (this.winningSide != this.selectedSide)
		{
			sendAction((short) 177, 1, panelX + panelWidth / 2, panelY + panelHeight / 2 + 10,
					   panelX + panelWidth / 2, panelY + panelHeight / 2 + 10);
			sendAction((short) 77, 0, panelX + panelWidth / 2, panelY + panelHeight / 2 + 10,
					   panelX + panelWidth / 2, panelY + panelHeight / 2 + 10);
		}
	}
}
	}

	// ── Data update methods ─────────────────────────────────────────────

	/**
	 * Set winning result and dice faces from server; optionally starts the roll animation.
	 */
	public void showResult(byte winningSide, byte die1Target, byte die2Target, byte die3Target, boolean startRoll)
	{
		// Targets are stored even without startRoll, so a later state 4 always shows the latest
		// result.
		this.winningSide = winningSide;
		this.die1Target = die1Target;
		this.die2Target = die2Target;
		this.die3Target = die3Target;

		// Without startRoll the state and timer are left as they are. During states 1 and 3,
		// rollDice replaces the 0-based faces set below on its next roll, so they only stay
		// visible while no roll runs.
		if (startRoll)
		{
this.state = 1;
stateTimer = 0;
		}

		// Set initial dice positions for result display
die1Face = die1Target - 1;  // 0-indexed face
die2Face = die2Target - 1;
die3Face = die3Target - 1;
	}

	/** Set betting state */
	public void setBetState(int taiTotal, int xiuTotal, int maxBet, byte selectedSide)
	{
		// Countdown, state and animation fields are left untouched; only the numbers and the side
		// label change.
		this.taiTotal       = taiTotal;
		this.xiuTotal  		= xiuTotal;
		this.maxBet    		= maxBet;
		this.selectedSide = selectedSide;
	}

	// ── Totals update ──────────────────────────────────────────────────

public void setTotals(int t, int x) { taiTotal = t; xiuTotal = x; }

// ── Adds a BoardScreen effect to the panel ──

private void sendAction(short effectId, int type, int fromX, int fromY, int toX, int toY)
{
	// The effect runs from (fromX, fromY) to (toX, toY) and is appended to the inherited effects
	// list; tick passes the same point for both ends.
	BoardScreen fx = new BoardScreen(effectId, (byte) type,
			fromX, fromY, toX, toY, (byte) 0, null);
	effects.add(fx);
}

public static void emptyInit() {
}

/**
 * Runs from the static initializer, after Static.regClass, so it executes once when the class
 * loads.
 */
public static void cinitclone() {
    Loader.addValue(52);
    emptyInit();
}

public static void clears() {
    // Drops the static reference; instance fields of any live panel stay as they are.
    instance = null;
}
}
