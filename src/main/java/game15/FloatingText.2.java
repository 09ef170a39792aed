/*
 * Holds one on-screen text message and works out its timing and motion. layout must run before
 * update, because it chooses the font, measures the text and sets speed, duration and position.
 * update then advances the message each tick and sets finished when time runs out or it has
 * scrolled fully past.
 */
package game15;

import game17.*;

public final class FloatingText {
	public String text;
	public boolean finished;
	public boolean scrolling;
	public short priority;
	public Fonts font;
	public int elapsed;
	public int offsetX;
	public int offsetY;
	private int textWidth;
	private int speed;
	private int duration;
	public byte style;

	/**
	 * The style byte picks both the default font and the layout rule; style 10 is a fixed centred
	 * message.
	 */
	public FloatingText(final String s, final byte b) {
		this.finished = false;
		this.scrolling = true;
		this.priority = -1;
		this.font = Fonts.defaultFont;
		this.elapsed = 0;
		this.text = s;
		this.style = b;
	}

	/**
	 * Empty or null text finishes at once. Text that fits the screen is placed at half screen plus
	 * half its width and stays still for 150 ticks. Wider text scrolls 2 px per tick for up to 500
	 * ticks. A priority of 0 or more reserves 30 extra px.
	 */
	public final void layout(final Fonts c) {
		if (this.text == null || this.text.length() == 0) {
			this.finished = true;
			return;
		}
		this.elapsed = 0;
		this.finished = false;
		this.selectFont(c);
		if (this.style == 10) {
			this.speed = 0;
			this.duration = 70;
			this.offsetX = GameScreen.screenWidth / 2;
			return;
		}
		this.textWidth = this.font.stringWidth(this.text);
		if (this.priority >= 0) {
			this.textWidth += 30;
		}
		this.offsetX = 0;
		this.duration = 500;
		this.offsetY = 25;
		if (this.textWidth < GameScreen.screenWidth) {
			this.speed = 0;
			this.duration = 150;
			this.offsetX = GameScreen.screenWidth / 2 + this.textWidth / 2;
		} else {
			this.speed = 2;
		}
	}

	/**
	 * A passed font always wins. Styles with no case keep the current font.
	 */
	public final void selectFont(final Fonts c) {
		if (c != null) {
			this.font = c;
			return;
		}
		switch (this.style) {
			case 0: {
				this.font = Fonts.defaultFont;
				return;
			}

			case 1: {
				this.font = Fonts.smallFont;
				return;
			}

			case 2: {
				this.font = Fonts.boldFont;
				return;
			}

			case 5:
				this.font = Fonts.smallFont;
				break;
			case 10: {
				this.font = Fonts.defaultFont;
				return;
			}
		}
	}

	public final void update() {
		if (this.scrolling) {
			++this.elapsed;
			this.offsetX += this.speed;
		}
		// For style 10, textWidth is not set in layout, so the time limit of 70 ticks ends it.
		if (this.elapsed > this.duration || this.offsetX > this.textWidth + GameScreen.screenWidth) {
			this.finished = true;
		} else if (this.offsetY > 0) {
			// The vertical offset slides in 10 px per tick: 25, 15, 5, 0.
			this.offsetY -= 10;
			if (this.offsetY < 0) {
				this.offsetY = 0;
			}
		}
	}
}
