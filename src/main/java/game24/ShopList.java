/*
 * Lists SocialEntry rows, each 30 pixels high, and refreshes the list when it is pulled down. A
 * tap or the buy button opens a PlayerPanel for the selected row. The sell button, or dragging the
 * list more than one row past its top, sends request 17 and sets cooldown to 40. reset counts
 * cooldown down once per call, and while it is above 0 drawWidgets shows a spinning icon in place
 * of the rows. cooldown is static, so every instance shares it.
 */
package game24;

public final class ShopList extends MenuEntry2 {

	private ActionButton buyButton;
	private ActionButton sellButton;
	private int entryCount;
	public static int cooldown = 0;

	static {
		Static.regClass(94);
		cinitclone();
	}

	public static void cinitclone() {
		ClassInit.init(91);
		resetCooldown();
	}

	public ShopList(String title) {
		super(title, (byte)4);
	}

	public final void setBounds(int x, int y, int width, int height, int shadowOffset, int padding) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.shadowOffset = shadowOffset;
		this.padding = padding;
		this.rowHeight = 30;
		// The first scroll range is the rows times 30 less the view height, which is negative when
		// the rows fit; updateScrollRange clamps it to 0.
		this.scrollBar = new ScrollPhysics(x, y, width, height, this.items.size() * this.rowHeight - this.height, true);
		this.buyButton = new ActionButton(GameTexts.viewLabel, 0, this);
		this.sellButton = new ActionButton(GameTexts.updateLabel, 1, this);
		// Only without compact layout are the two buttons set as default and focus; buyButton is
		// the primary button in both layouts.
		if(!Game.compactLayout) {
			this.defaultButton = this.buyButton;
			this.focusButton = this.sellButton;
		}

		this.primaryButton = this.buyButton;
	}

	public final void resetDelay() {
		resetCooldown();
	}

	public final void onDrag(int action, int param) {
		switch(action) {
		case 0:
			if(this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
				SocialEntry entry = (SocialEntry)this.items.get(this.selectedIndex);
				Game.openPanel(new PlayerPanel(entry));
				return;
			}
			break;
		case 1:
			MessageSender.getInstance().sendMultiField((byte)17, "", 0, (byte)0);
			// 40 reset calls must pass before the rows show again and another refresh is allowed.
			cooldown = 40;
			return;
		}

	}

	public final void drawWidgets(Painter painter) {
		painter.setClip(this.x - this.shadowOffset, this.y - 2, this.width + (this.shadowOffset << 1), this.height + 2);
		painter.translate(0, -this.scrollBar.targetOffset);
		this.entryCount = 0;
		if(this.items != null) {
			this.entryCount = this.items.size();
		}

		if(cooldown > 0) {
			// Each spinner frame holds for 6 frames, cycling through all of the sprite's frames.
			Dialog.iconSprite.drawFrame(Game.frameCounter / 6 % Dialog.iconSprite.frameCount, this.x + this.width / 2, this.y + this.height / 2, 0, 3, painter);
		} else {
			// The loop runs to entryCount inclusive, and the size check skips the extra index.
			for(int i = 0; i <= this.entryCount; ++i) {
				if(i < this.items.size() && i >= 0) {
					SocialEntry entry = (SocialEntry)this.items.get(i);
					int rowY = this.y + i * this.rowHeight;
					// Style 5 marks the player's own row and gets the second colour; all other
					// rows use style 4.
					int style = entry.name.compareTo(GameScene.session.playerName) == 0?5:4;
					drawButton(painter, (byte)style, (byte)-1, 0, this.rowHeight - 2, rowY, i == this.selectedIndex);
					int left = this.x - 2;
					int span = this.width + 4;
					painter.drawImage(InterfaceDrawer.sprite35, left + span - 47, rowY - 1 + 2, 0);
					int color;
					switch(style) {
					case 4:
						color = -6790581;
						break;
					default:
						color = -12537804;
					}

					painter.setColor(color);
					painter.fillRect(left + span - 51, rowY - 1 + 17, 22, 9);
					painter.drawImage(InterfaceDrawer.sprite36, left + span - 28, rowY - 1 + 1, 0);
					InterfaceDrawer.drawOutlinedText(painter, entry.name, this.x + (this.shadowOffset << 1) + 16, rowY + this.shadowOffset / 2, 0, 0, 7);
					Fonts.mediumFont.drawText(painter, SocialEntry.describeType(entry.priority), this.x + (this.shadowOffset << 1) + 16 + 6, rowY + Game.rowHeight - 1, 0);
					Fonts.smallFont.drawText(painter, (new StringBuffer(String.valueOf(entry.rank))).toString(), this.x - 2 + this.width + 4 - 40, rowY + 15, 2);
					Fonts.labelFont.drawText(painter, (new StringBuffer(String.valueOf(entry.slot))).toString(), this.x - 2 + this.width + 4 - 15, rowY + 7, 2);
					Character.drawPosition(painter, entry.posX, entry.posY, entry.posZ, this.x + (this.shadowOffset << 1) + 2, rowY + this.shadowOffset + 45, 2);
					InterfaceDrawer.icon77.drawFrame(entry.state, this.x + (this.shadowOffset << 1) + 16 + 1, rowY + this.shadowOffset + Game.rowHeight, 0, 3, painter);
				}
			}

			super.drawWidgets(painter);
		}
	}

	public final void reset() {
		this.scrollBar.step();
		if(cooldown > 0) {
			--cooldown;
		}

	}

	public final void activateSlot() {
		int previous = this.selectedIndex;
		if(Game.keysPressed[2]) {
			Game.consumeKey(2);
			if(this.selectedIndex > 0) {
				--this.selectedIndex;
			}
		} else if(Game.keysPressed[8]) {
			Game.consumeKey(8);
			if(this.selectedIndex < this.items.size() - 1) {
				++this.selectedIndex;
			}
		}

		if(previous != this.selectedIndex) {
			// Keeps the selection a quarter of the height from the top: selectedIndex 4 and height
			// 120 give offset 120 - 30 = 90.
			int offset = this.selectedIndex * this.rowHeight - this.height / 4;
			this.scrollBar.setOffset(offset);
		}

		super.activateSlot();
		this.updateSelection();
	}

	public final void drawArrows() {
		this.scrollBar.updateX();
		if(Game.pointerPressed && this.items.size() > 0 && Game.pointerInArea(this.x, this.y, this.width, this.height)) {
			Game.pointerPressed = false;
			int row;
			// Row from screen y: pointerY 200, y 50 and targetOffset 10 give 160 / 30 = 5.
			if((row = (Game.pointerY - this.y + this.scrollBar.targetOffset) / this.rowHeight) >= 0 && row < this.items.size()) {
				this.selectedIndex = row;
				this.buyButton.activate();
			}
		}

		// pulling the list down past the top requests a refresh
		if(Game.requestSell && this.scrollBar.targetOffset < -this.rowHeight && cooldown <= 0) {
			this.sellButton.activate();
			Game.requestSell = false;
		}

	}

	public final void updateScrollRange() {
		// Example: 5 rows of 30 in a 120 pixel view give a range of 30.
		int range = this.items.size() * this.rowHeight - this.height;
		// maxOffset follows the rows when they overflow. Otherwise it is 0.
		if(range > 0) {
			this.scrollBar.maxOffset = range;
		} else {
			this.scrollBar.maxOffset = 0;
		}

	}

	/**
	 * resetCooldown and clears both set cooldown to 0.
	 */
	public static void resetCooldown() {
		cooldown = 0;
	}

	public static void clears() {
		cooldown = 0;
	}
}
