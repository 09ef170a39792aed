/*
 * Shows a scrolling list of ChatMessage rows, 30 pixels each, with the sender, a type label, two
 * numbers, a portrait and a state sprite per row. Tapping a row or pressing view (action 0) opens
 * a CharacterScreen for the selected entry. Pressing update (action 1), or dragging the list more
 * than one row past its top, sends command 17 and sets the static cooldown to 40. update counts
 * cooldown down once per call. While it is above zero, render draws a spinner instead of the rows
 * and drag reloads are blocked.
 */
package game26;

public final class ItemListPanel extends ChatBox {
	private ActionButton useButton;
	private ActionButton dropButton;
	private int itemCount;
	/**
	 * Static, so every instance and the static resets share one countdown.
	 */
	public static int cooldown;

	static {
		Static.regClass(94);
		cinitclone();
   }

	public static void resetCooldown() {
		cooldown = 0;
	}

	public static void cinitclone() {
		Loader.addValue(91);
		resetCooldown();
	}

	public ItemListPanel(String title) {
		super(title, (byte)4);
	}

	/**
	 * rowCount is kept in padding. The scroll range is rows times 30 minus h, e.g. 10 rows in a
	 * 200 pixel view give 100. Without pointer events, view and update become the default and
	 * secondary buttons.
	 */
	public final void setBounds(int x, int y, int w, int h, int indentSize, int rowCount) {
		this.left = x;
		this.top = y;
		this.width = w;
		this.height = h;
		this.indent = indentSize;
		this.padding = rowCount;
		this.rowHeight = 30;
		this.scrollBar = new Scroller2(x, y, w, h, this.lines.size() * this.rowHeight - h, true);
		this.useButton = new ActionButton(Strings.viewLabel, 0, this);
		this.dropButton = new ActionButton(Strings.updateLabel, 1, this);
		if(!PirateGame.hasPointerEvents) {
			this.defaultButton = this.useButton;
			this.secondaryButton = this.dropButton;
		}

		this.activeButton = this.useButton;
	}

	public final void resetTimer() {
		cooldown = 0;
	}

	public final void onRelease(int action, int param) {
		switch(action) {
		case 0:
			ChatBox panel;
			// The bounds check makes an empty list or no selection (-1) do nothing.
			if((panel = this).selectedIndex >= 0 && panel.selectedIndex < panel.lines.size()) {
				ChatMessage entry = (ChatMessage)panel.lines.get(panel.selectedIndex);
				PirateGame.openScreen(new CharacterScreen(entry));
			}
			break;
		case 1:
			PacketSender2.getInstance().sendCommand((byte)17, "", 0, (byte)0);
			cooldown = 40;
		}

	}

	public final void render(GraphicsWrapper g) {
		// The clip widens by indent on both sides and 2 pixels above; the translate lets rows be
		// placed at top + i * rowHeight whatever the scroll.
		g.setClip(this.left - this.indent, this.top - 2, this.width + (this.indent << 1), this.height + 2);
		g.translate(0, -this.scrollBar.offset);
		this.itemCount = 0;
		if(this.lines != null) {
			this.itemCount = this.lines.size();
		}

		if(cooldown > 0) {
			// list is being reloaded, show the spinner instead
			Dialog.spinner.draw(PirateGame.frameCounter / 6 % Dialog.spinner.frameCount, this.left + this.width / 2, this.top + this.height / 2, 0, 3, g);
		} else {
			for(int i = 0; i <= this.itemCount; ++i) {
				if(i < this.lines.size() && i >= 0) {
					ChatMessage entry = (ChatMessage)this.lines.get(i);
					int rowY = this.top + i * this.rowHeight;
					// Style 5 marks rows sent by the player and 4 all others; the style also picks
					// the badge colour below.
					int style = entry.sender.compareTo(GameScene2.session.name) == 0?5:4;
					drawBox(g, (byte)style, (byte)-1, 0, this.rowHeight - 2, rowY, i == this.selectedIndex);
					int boxLeft = this.left - 2;
					int boxWidth = this.width + 4;
					g.drawImage(InterfaceDrawer.iconImage, boxLeft + boxWidth - 47, rowY - 1 + 2, 0);
					int color;
					switch(style) {
					case 4:
						color = -6790581;
						break;
					default:
						color = -12537804;
					}

					g.setColor(color);
					g.fillRect(boxLeft + boxWidth - 51, rowY - 1 + 17, 22, 9);
					g.drawImage(InterfaceDrawer.overlayImage, boxLeft + boxWidth - 28, rowY - 1 + 1, 0);
					InterfaceDrawer.drawOutlinedText(g, entry.sender, this.left + (this.indent << 1) + 16, rowY + this.indent / 2, 0, 0, 7);
					Fonts.labelFont.drawText(g, ChatMessage.typeLabel(entry.flags), this.left + (this.indent << 1) + 16 + 6, rowY + PirateGame.lineHeight - 1, 0);
					Fonts.bodyFont.drawText(g, (new StringBuffer(String.valueOf(entry.total))).toString(), this.left - 2 + this.width + 4 - 40, rowY + 15, 2);
					Fonts.wrapFont.drawText(g, (new StringBuffer(String.valueOf(entry.posIndex))).toString(), this.left - 2 + this.width + 4 - 15, rowY + 7, 2);
					Character2.drawPortrait(g, entry.hue, entry.saturation, entry.brightness, this.left + (this.indent << 1) + 2, rowY + this.indent + 45, 2);
					InterfaceDrawer.stateSprites.drawText(entry.state, this.left + (this.indent << 1) + 16 + 1, rowY + this.indent + PirateGame.lineHeight, 0, 3, g);
				}
			}

			super.render(g);
		}
	}

	public final void update() {
		this.scrollBar.applySpring();
		if(cooldown > 0) {
			--cooldown;
		}

	}

	public final void activateSelected() {
		int previous = this.selectedIndex;
		// keyHit 2 moves up and 8 moves down, each clamped to the list.
		if(PirateGame.keyHit[2]) {
			PirateGame.clearKeyHit(2);
			if(this.selectedIndex > 0) {
				--this.selectedIndex;
			}
		} else if(PirateGame.keyHit[8]) {
			PirateGame.clearKeyHit(8);
			if(this.selectedIndex < this.lines.size() - 1) {
				++this.selectedIndex;
			}
		}

		if(previous != this.selectedIndex) {
			ChatBox panel;
			// Example: row 5 in a 200 pixel view gives 5 * 30 - 50 = 100, keeping the row a
			// quarter of the way down.
			int offset = this.selectedIndex * (panel = this).rowHeight - panel.height / 4;
			panel.scrollBar.setOffset(offset);
		}

		super.activateSelected();
		this.updateSelection();
	}

	public final void updateHover() {
		this.scrollBar.updateTrackingPrimary();
		int row;
		if(PirateGame.pointerReleased && this.lines.size() > 0 && PirateGame.isPointerAt(this.left, this.top, this.width, this.height)) {
			PirateGame.pointerReleased = false;
			// Example: a pointer 70 pixels below top with offset 30 gives row (70 + 30) / 30 = 3.
			if((row = (PirateGame.pointerY - this.top + this.scrollBar.offset) / this.rowHeight) >= 0 && row < this.lines.size()) {
				this.selectedIndex = row;
				this.useButton.activate();
			}
		}

		// pulling the list down past its top triggers a reload
		if(PirateGame.pointerDragged && this.scrollBar.offset < -this.rowHeight && cooldown <= 0) {
			// Only when dragged more than one row (30 pixels) above the top; pointerDragged is
			// cleared so one pull sends one reload.
			this.dropButton.activate();
			PirateGame.pointerDragged = false;
		}

	}

	/**
	 * Only raised when the rows overflow the view; otherwise maxOffset keeps its old value.
	 */
	public final void updateScrollRange3() {
		int range;
		if((range = this.lines.size() * this.rowHeight - this.height) > 0) {
			this.scrollBar.maxOffset = range;
		}

	}

	public static void clears() {
		cooldown = 0;
	}
}
