/*
 * Shows a centered PvP matchmaking dialog over the previous screen: the player's model on the
 * left, an opponent or placeholder on the right, score lines, wrapped status text and up to two
 * buttons. setState picks the text and the button set for each numbered matchmaking state and lays
 * the buttons out. handleDrag turns a button index into a PvP action sent through PacketSender3.
 * reset is the per-tick step that slides the two portraits apart or together and counts the ready
 * timer down, while drawInfo reads slideOffset, the hint flags and countdown to render.
 * activateCurrent and updateWidgets route key and pointer input to the buttons in the buttons
 * list.
 */
package game22;

public final class MessagePanel extends MenuScreen {

	/**
	 * Panel size is fixed at 180 by 190 in the constructor; these four values place the box
	 * centered on the canvas and are reused by drawing and button layout.
	 */
	private int panelWidth;

	private int panelHeight;

	private int panelX;

	private int panelY;

	/**
	 * Baseline for the portraits and stats, 78 px below the panel's top edge.
	 */
	private int textY;

	/**
	 * Index into buttons of the key-selected button; setState resets it to 0 to match the first
	 * button being marked hovered.
	 */
	private int selectedIndex;

	/**
	 * Horizontal distance of each portrait from the panel center; reset moves it between 0 and
	 * panelWidth / 4, which is 45 for the 180 px panel.
	 */
	private int slideOffset;

	/**
	 * Per-tick change of slideOffset: 5 slides apart, -5 slides back, 0 stops; reset zeroes it
	 * once the end is reached.
	 */
	private int slideSpeed;

	/**
	 * Time of the last countdown step; it advances by exactly 1000 per step rather than jumping to
	 * the current time.
	 */
	private long timerStart;

	/**
	 * Seconds left on the ready timer, shown after the last text line only while above 0.
	 */
	private short countdown;

	/**
	 * Status text already wrapped to the panel width by setText.
	 */
	private String[] lines;

	/**
	 * Buttons currently shown and selectable, rebuilt by every setState call; drawing, key
	 * navigation and input updates all iterate this list.
	 */
	private ObjectList buttons;

	/**
	 * The four buttons are created once and reused; their ids 0 to 3 are the indices handleDrag
	 * switches on.
	 */
	private ButtonWidget firstButton;

	private ButtonWidget secondButton;

	private ButtonWidget thirdButton;

	private ButtonWidget fourthButton;

	/**
	 * Ready marks drawn beside the player (left) and the opponent (right); state 4 in setState
	 * reads them to choose its message.
	 */
	public boolean leftHint;

	public boolean rightHint;

	/**
	 * When null, a placeholder sprite stands in on the right side.
	 */
	public Creature4 opponent;

	/**
	 * Set only in state 1, where it makes drawInfo append cycling dots to each text line.
	 */
	private boolean animating;

	/**
	 * Number put into the state 0 invitation text.
	 */
	public short remaining;

	public static MessagePanel instance;

	static {
		// Registers the class with code 140 and runs cinitclone, which records 58 and calls the
		// empty resetState.
		Static.regClass(140);
		cinitclone();
	}

	/**
	 * Centers the panel: for the 180 by 190 box, panelX = centerX - 90 and panelY = centerY - 95
	 * plus half the footer height, so the box sits shifted down by half the footer.
	 */
	public MessagePanel() {
		this.buttons = new ObjectList();
		this.leftHint = false;
		this.rightHint = false;
		this.animating = false;
		this.timerStart = 0L;
		this.countdown = 0;
		this.panelWidth = 180;
		this.panelHeight = 190;
		this.panelX = GameCanvas.centerX - this.panelWidth / 2;
		this.panelY = GameCanvas.centerY - this.panelHeight / 2
				+ MainCanvas.footerHeight / 2;
		this.textY = this.panelY + 78;
		this.firstButton = new ButtonWidget(GameTextTable.searchLabel, 0, this);
		this.secondButton = new ButtonWidget(GameTextTable.destroyLabel, 1,
				this);
		this.thirdButton = new ButtonWidget(GameTextTable.readyLabel, 2, this);
		this.fourthButton = new ButtonWidget(GameTextTable.cancelSearchLabel, 3,
				this);
		// Loads resources when any of the three sprite slots that drawInfo draws from is missing.
		if (InterfaceDrawer.spriteSlot27 == null
				|| InterfaceDrawer.spriteSlot25 == null
				|| InterfaceDrawer.spriteSlot26 == null)
			Resources.loadAssets();
	}

	public final void resetMode() {
		MainCanvas.textY = 2;
	}

	// n is the index of the pressed button
	public final void handleDrag(final int n, final int n2) {
		// Button 0 sends action 1, button 2 sends 4 and button 3 sends 2. Button 1 sends 5 and,
		// when a previous screen exists, re-enters it with that screen's own previous as its back
		// link, leaving this panel.
		switch (n) {
		case 0:
			PacketSender3.getInstance().sendPvpAction((byte) 1);
			return;
		case 1:
			PacketSender3.getInstance().sendPvpAction((byte) 5);
			if (this.previous != null) {
				this.previous.enterFrom(this.previous.previous);
				return;
			}
			break;
		case 2:
			PacketSender3.getInstance().sendPvpAction((byte) 4);
			return;
		case 3:
			PacketSender3.getInstance().sendPvpAction((byte) 2);
			break;
		default:
			break;
		}
	}

	/**
	 * Every call first clears the button list and the animation flag, so a state not handled
	 * below, such as 5, leaves no buttons and keeps the old text. States 2 and 6 both slide the
	 * portraits back and offer the search and destroy buttons; only state 2 changes the text.
	 */
	public final void setState(final byte b) {
		this.animating = false;
		this.buttons.clear();
		switch (b) {
		// State 0 fully resets the view: portraits together, no timer, no hints, no opponent, and
		// an invitation text with remaining inserted.
		case 0:
			this.slideOffset = this.slideSpeed = 0;
			this.countdown = 0;
			this.leftHint = this.rightHint = false;
			this.opponent = null;
			this.buttons.add(this.firstButton);
			this.buttons.add(this.secondButton);
			this.setText(
					new StringBuffer()
							.append(GameTextTable.pvpInviteMessage)
							.append(" ")
							.append(this.remaining)
							.append(GameTextTable.peopleInWaitingRoomSuffix)
							.toString());
			// Reopens the shared instance on top of the chat box when one is registered.
			if (instance != null)
				instance.enterFrom(MainCanvas.chatBox);
			break;
		case 1:
			// Searching: dots animate and the portraits slide apart at 5 per tick, with only the
			// cancel-search button.
			this.animating = true;
			this.leftHint = this.rightHint = false;
			this.slideSpeed = 5;
			this.setText(GameTextTable.searchingOpponentMessage);
			this.buttons.add(this.fourthButton);
			break;
		case 2:
			this.leftHint = this.rightHint = false;
			this.slideSpeed = -5;
			this.setText(GameTextTable.cancelledSearchMessage);
			this.buttons.add(this.firstButton);
			this.buttons.add(this.secondButton);
			this.countdown = 0;
			break;
		case 3:
			// Starts a 30 second countdown measured from the last frame time; reset decrements it
			// once per elapsed second.
			this.timerStart = MainCanvas.lastTimeMillis;
			this.countdown = 30;
			this.setText(GameTextTable.readyCountdownMessage);
			this.buttons.add(this.thirdButton);
			this.buttons.add(this.secondButton);
			break;
		case 4:
			// State 4 chooses by hint flags. Both ready clears the timer and announces battle
			// entry with no buttons. Only the left ready clears the timer and waits. Only the
			// right ready offers ready and destroy again. With neither set, the button list stays
			// empty and the text is unchanged.
			if (this.leftHint && this.rightHint) {
				this.countdown = 0;
				this.setText(GameTextTable.enteringBattleMessage);
				break;
			}
			if (this.leftHint) {
				this.countdown = 0;
				this.setText(GameTextTable.waitOpponentMessage);
				break;
			}
			if (this.rightHint) {
				this.buttons.add(this.thirdButton);
				this.buttons.add(this.secondButton);
				this.setText(GameTextTable.opponentReadyMessage);
				break;
			}
			break;
		case 6:
			this.leftHint = this.rightHint = false;
			this.opponent = null;
			this.slideSpeed = -5;
			this.buttons.add(this.firstButton);
			this.buttons.add(this.secondButton);
			this.countdown = 0;
			break;
		}
		// Layout: one button is centered on the panel's bottom edge, and two buttons sit half a
		// button width either side of center at the same height. On devices without pointer events
		// the first button is marked hovered to match selectedIndex 0.
		this.selectedIndex = 0;
		if (this.buttons.size() == 1) {
			final ButtonWidget primaryButton;
			(primaryButton = (ButtonWidget) this.buttons.get(0)).configure(
					GameCanvas.centerX, this.panelY + this.panelHeight
							- ButtonWidget.defaultHeight, null,
					primaryButton.label);
			if (!MainCanvas.hasPointerEvents)
				primaryButton.hovered = true;
			this.primaryButton = primaryButton;
		}
		if (this.buttons.size() == 2) {
			final ButtonWidget primaryButton;
			(primaryButton = (ButtonWidget) this.buttons.get(0)).configure(
					GameCanvas.centerX - ButtonWidget.defaultWidth / 2,
					this.panelY + this.panelHeight
							- ButtonWidget.defaultHeight, null,
					primaryButton.label);
			if (!MainCanvas.hasPointerEvents)
				primaryButton.hovered = true;
			this.primaryButton = primaryButton;
			final ButtonWidget secondaryButton;
			(secondaryButton = (ButtonWidget) this.buttons.get(1)).configure(
					GameCanvas.centerX + ButtonWidget.defaultWidth / 2,
					this.panelY + this.panelHeight
							- ButtonWidget.defaultHeight, null,
					secondaryButton.label);
			if (!MainCanvas.hasPointerEvents)
				secondaryButton.hovered = false;
			this.secondaryButton = secondaryButton;
		}
	}

	/**
	 * Wraps to panelWidth - 10, which is 170 px, leaving a margin inside the box.
	 */
	public final void setText(final String s) {
		this.lines = Fonts.FontRenderer.wrapText(s, this.panelWidth - 10);
	}

	/**
	 * Paints the previous screen first so the panel appears as an overlay, then the bordered box,
	 * which extends 12 px past each side and 20 px above the top.
	 */
	public final void drawInfo(final Painter painter) {
		if (this.previous != null)
			this.previous.drawInfo(painter);
		MainCanvas.resetClip(painter);
		InterfaceDrawer.drawBorderedPanel(painter,
				this.panelX - 12, this.panelY - 20, this.panelWidth + 24,
				this.panelHeight + 25, 2);
		// Player model and name sit slideOffset left of center, with the name 60 px above the
		// model's baseline.
		WorldScreen.player.drawModel(painter, this.panelX + this.panelWidth / 2
				- this.slideOffset, this.textY, true);
		Fonts.FontRenderer.drawText(painter,
				WorldScreen.player.name,
				this.panelX + this.panelWidth / 2 - this.slideOffset,
				this.textY - 60, 2);
		// The opponent mirrors the player at slideOffset right of center. Without one, a
		// placeholder sprite is drawn while sliding or once fully slid out at 45, and nothing
		// while at rest at 0.
		if (this.opponent != null) {
			this.opponent.drawModel(painter,
					this.panelX + this.panelWidth / 2 + this.slideOffset,
					this.textY, true);
			Fonts.FontRenderer.drawText(painter,
					this.opponent.name,
					this.panelX + this.panelWidth / 2 + this.slideOffset,
					this.textY - 60, 2);
		} else if (this.slideOffset == this.panelWidth / 4
				|| this.slideSpeed != 0)
			painter.drawImage(InterfaceDrawer.spriteSlot27,
					this.panelX + this.panelWidth / 2 + this.slideOffset,
					this.textY + 2, 33);
		// The center sprite appears once the portraits are more than 12 px from center, which is
		// from the third 5 px step (offset 15) onward.
		if (this.slideOffset > 12)
			painter.drawImage(InterfaceDrawer.spriteSlot25, this.panelX
					+ this.panelWidth / 2, this.textY - 24, 3);
		// Ready marks sit 20 px outside each portrait.
		if (this.leftHint)
			painter.drawImage(InterfaceDrawer.spriteSlot26, this.panelX
					+ this.panelWidth / 2 - this.slideOffset - 20, this.textY,
					33);
		if (this.rightHint) {
			// When its sprite is missing, the right mark reloads resources instead of drawing for
			// that frame.
			if (InterfaceDrawer.spriteSlot26 == null)
				Resources.loadAssets();
			else
				painter.drawImage(InterfaceDrawer.spriteSlot26,
						this.panelX + this.panelWidth / 2 + this.slideOffset
								+ 20, this.textY, 33);
		}
		// Stats start half a row below textY: the score, then wins and losses from offsets[0] and
		// offsets[1], then the wrapped text one row further down.
		int n = this.textY + MainCanvas.rowHeight / 2;
		Fonts.FontRenderer
				.drawText(
						painter,
						new StringBuffer()
								.append(GameTextTable.pvpScoreLabel)
								.append(WorldScreen.player.score).toString(),
						this.panelX + 10, n, 0);
		Fonts.FontRenderer
				.drawText(
						painter,
						new StringBuffer()
								.append(GameTextTable.winLossLabel)
								.append(WorldScreen.player.offsets[0])
								.append("/")
								.append(WorldScreen.player.offsets[1])
								.toString(), this.panelX + 10,
						n += MainCanvas.rowHeight, 0);
		n += MainCanvas.rowHeight;
		if (this.lines != null)
			for (int i = 0; i < this.lines.length; ++i) {
				String string = this.lines[i];
				// While searching, frameCounter % 20 picks the suffix: 0-4 gives one dot, 5-9 two,
				// 10-14 three and 15-19 none, so the dots cycle every 20 frames.
				if (this.animating) {
					if (MainCanvas.frameCounter % 20 < 5)
						string = new StringBuffer().append(string).append(".")
								.toString();
					else if (MainCanvas.frameCounter % 20 < 10)
						string = new StringBuffer().append(string).append("..")
								.toString();
					else if (MainCanvas.frameCounter % 20 < 15)
						string = new StringBuffer().append(string).append("...")
								.toString();
				}
				// The countdown goes after the last wrapped line only, e.g. " 30s." right after
				// state 3 begins.
				if (this.countdown > 0 && i == this.lines.length - 1)
					string = new StringBuffer().append(string).append(" ")
							.append(this.countdown).append("s.").toString();
				Fonts.FontRenderer.drawText(painter, string,
						this.panelX + this.panelWidth / 2, n,
						2);
				n += MainCanvas.rowHeight;
			}
		// The stat bar is centered at the top, shifted by the world's vertical offset, and the
		// buttons are drawn last so they sit on top.
		GameMapScreen.paintStatBar(painter, GameCanvas.centerX
				- GameMapScreen.statBarWidth / 2, 0
				+ WorldScreen.offsetY, false, 1);
		int n2 = 0;
		while (n2 < this.buttons.size()) {
			final ButtonWidget buttonWidget;
			(buttonWidget = (ButtonWidget) this.buttons.get(n2)).drawButton(
					painter, buttonWidget.posX, buttonWidget.posY);
			++n2;
		}
	}

	/**
	 * Per-tick update; the previous screen is advanced too so it keeps animating underneath. With
	 * speed 5 the offset goes 0, 5, ..., 45 over nine ticks, and the tenth tick pins it at 45 and
	 * stops. With -5 it walks back to 0, and the following tick zeroes the speed.
	 */
	public final void reset() {
		if (this.previous != null)
			this.previous.reset();
		if (this.slideSpeed > 0) {
			if (this.slideOffset < this.panelWidth / 4)
				this.slideOffset += this.slideSpeed;
			else {
				this.slideSpeed = 0;
				this.slideOffset = this.panelWidth / 4;
			}
		} else if (this.slideSpeed < 0) {
			if (this.slideOffset > 0)
				this.slideOffset += this.slideSpeed;
			else {
				this.slideSpeed = this.slideOffset = 0;
			}
		}
		// Only one second is taken per tick and timerStart moves by 1000, so after a stall the
		// missed seconds are caught up on later ticks instead of lost.
		if (this.countdown > 0 && MainCanvas.lastTimeMillis - this.timerStart > 1000L) {
			--this.countdown;
			this.timerStart += 1000L;
		}
	}

	/**
	 * Key navigation applies only without pointer events: group 0 moves the selection back and
	 * group 2 forward, each cleared after use so one press moves one step.
	 */
	public final void activateCurrent() {
		final int size = this.buttons.size();
		if (!MainCanvas.hasPointerEvents && size > 0) {
			final int selectedIndex = this.selectedIndex;
			if (MainCanvas.isGroupPressed(0)) {
				--this.selectedIndex;
				MainCanvas.clearGroup(0);
			} else if (MainCanvas.isGroupPressed(2)) {
				++this.selectedIndex;
				MainCanvas.clearGroup(2);
			}
			// Bounds the index with size - 1 as its upper limit.
			this.selectedIndex = InterfaceDrawer.clamp(
					this.selectedIndex, size - 1, false);
			// Hover flags are rewritten only when the selection moved and soft keys are shown.
			if (selectedIndex != this.selectedIndex && MainCanvas.shouldShowSoftKeys())
				for (int i = 0; i < size; ++i) {
					final ButtonWidget buttonWidget = (ButtonWidget) this.buttons.get(i);
					if (i == this.selectedIndex)
						buttonWidget.hovered = true;
					else
						buttonWidget.hovered = false;
				}
		}
		// Key 5 activates the selected button, and clearing it stops the same press from firing
		// again next tick; the size check covers an empty list.
		if (MainCanvas.keyPressed[5]
				&& this.selectedIndex < this.buttons.size()) {
			((ButtonWidget) this.buttons
					.get(this.selectedIndex)).activate();
			MainCanvas.clearKeyPressedAt(5);
		}
		this.updateSelection();
	}

	/**
	 * Lets each visible button process input before the inherited widget update.
	 */
	public final void updateWidgets() {
		for (int i = 0; i < this.buttons.size(); ++i) {
			((ButtonWidget) this.buttons
					.get(i)).updateInput();
		}
		super.updateWidgets();
	}

	public static void resetState() {
	}

	public static void cinitclone() {
		IntList.add(58);
		resetState();
	}

	/**
	 * Drops the shared instance; PlayScreen2.open also nulls it.
	 */
	public static void clears() {
		instance = null;
	}
}
