/*
 * A fixed 160 by 120 popup, centered on the screen, that shows details of the given Item's target
 * and offers a single close button. The constructor positions the popup, lays out the button and
 * stores wrapped text on the target before any drawing happens. Drawing repaints the parent menu
 * first, then the frame, header, detail slot and button. Left and right keys move a selected
 * button index and the confirm key activates that button. A release with id -1, the id given to
 * the close button, hands control to the shop state from the chat panel.
 */
package unnamed;

public final class BidAction extends Widget2 {
	private Item game;
	private Button backButton;
	private ObjectList buttons;
	private int selectedButton;

	public BidAction(final byte b, final Item game) {
		super(b);
		this.buttons = new ObjectList();
		this.game = game;
		this.width = 160;
		this.height = 120;
		// Centered from the fixed size: with width 160, originX is centerX - 80 and originY is
		// centerY - 60.
		this.originX = Screen.centerX - this.width / 2;
		this.originY = Screen.centerY - this.height / 2;
		this.selectedButton = 0;
		this.backButton = new Button(Strings.textClose, -1, this);
		this.buttons.add(this.backButton);
		// With an offset of 0 and a one-button list, layoutButtonsAt centers the close button
		// horizontally on the bottom row of the popup.
		this.layoutButtonsAt(0, this.buttons);
		// The text is mapY and weight joined by a space, wrapped to a width of 160 - 20 - 32 - 15
		// = 93. The result is stored on the target object itself, not on this popup.
		game.target.wrappedText = Fonts.body.wrap(new StringBuffer(String.valueOf(game.target.mapY)).append(" ").append(game.target.weight).toString(), this.width - 20 - 32 - 15);
	}

	public final void onRelease(final int n, final int n2) {
		switch (n) {
		case -1: {
			ShopState.instance.activateFrom(GameState2.chatPanel);
			break;
		}
		}
	}

	public final void drawWidgets(final Graphics2 graphics2) {
		if (this.parentMenu != null) {
			this.parentMenu.drawWidgets(graphics2);
		}
		GameState2.translateView(graphics2);
		Draw.drawScrollBar(graphics2, this.originX, this.originY, this.width, this.height, 0);
		graphics2.setColor(-805042);
		// Header bar inset 10 on each side (140 wide, 16 tall), with the info caption centered
		// over it.
		graphics2.fillRoundRect(this.originX + 10, this.originY + 16, this.width - 20, 16);
		Draw.drawOutlinedText(graphics2, Strings.textInfo, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
		Draw.drawSlotFrame(graphics2, this.originX + 10, this.originY + 40, this.width - 20, 32, (byte) 0, 4);
		if (this.game != null) {
			GameState2.translateView(graphics2);
			this.game.target.drawDetails(graphics2, this.originX + 10, this.originY + 40);
		}
		GameState2.translateView(graphics2);
		if (this.buttons != null) {
			for (int i = 0; i < this.buttons.size(); ++i) {
				final Button button;
				(button = (Button) this.buttons.get(i)).draw(graphics2, button.x, button.y);
			}
		}
	}

	public final void updateHover() {
		super.updateHover();
		if (this.buttons != null) {
			for (int i = 0; i < this.buttons.size(); ++i) {
				((Button) this.buttons.get(i)).update();
			}
		}
	}

	public final void handleInput() {
		if (this.buttons != null) {
			final int size = this.buttons.size();
			if (GameState2.isKeyNavigation() && size > 0) {
				// The old index is kept so that hover flags are rewritten only when a key actually
				// moved the selection.
				final int selectedButton = this.selectedButton;
				if (GameState2.isSkillKeyHeld(0)) {
					--this.selectedButton;
					GameState2.clearSkillKeys(0);
				} else if (GameState2.isSkillKeyHeld(2)) {
					++this.selectedButton;
					GameState2.clearSkillKeys(2);
				}
				this.selectedButton = Draw.clampIndex(this.selectedButton, size - 1, false);
				if (selectedButton != this.selectedButton && GameState2.isKeyNavigation()) {
					for (int i = 0; i < size; ++i) {
						final Button button;
						if (i == this.selectedButton) {
							(button = (Button) this.buttons.get(i)).hovered = true;
						} else {
							(button = (Button) this.buttons.get(i)).hovered = false;
						}
					}
				}
			}
		}
		// The key flag is cleared before activation, so one press activates the selected button
		// once.
		if (GameState2.keyActive[5]) {
			GameState2.clearKeyActive(5);
			if (this.buttons != null && this.selectedButton < this.buttons.size()) {
				((Button) this.buttons.get(this.selectedButton)).activate();
			}
		}
		this.updateControls();
	}

	public final void update() {
		// The parent menu is updated along with this popup, so the view behind it keeps running.
		super.update();
		if (this.parentMenu != null) {
			this.parentMenu.update();
		}
	}

	static {
		// Registers class id 109 and runs cinitclone, which records 116 with Loader and then calls
		// resetStatics (empty here).
		Static.regClass(109);
		cinitclone();
	}

	public static void resetStatics() {
	}

	public static void cinitclone() {
		Loader.addValue(116);
		resetStatics();
	}

	public static void clears() {
	}
}
