/*
 * Shows a short-lived piece of text or a number that drifts from a start point and marks itself
 * finished once its tick count reaches its lifetime. Each instance is driven by repeated advance
 * calls, which move it and run any count-up animation, while paint draws it in the style chosen by
 * kind. Numeric instances also read a shared counter, so popups spawned one after another spread
 * out sideways and stop at slightly different times.
 */
package game10;

public final class FloatingText extends SteeringAgent {

	private String text;
	private int kind;
	private int cooldown;
	private int value;
	private int bonusValue;
	private int actionTicks;
	private int age;
	private int displayValue;
	private int blinkCount;
	private int displayStep;
	private Fonts font;
	private boolean animated = false;
	/**
	 * Shared by every instance and raised once per numeric popup; its remainders pick the sideways
	 * drift and the stop delay. resetCounter and clears both put it back to zero.
	 */
	private static int counter;

	static {
		Static.regClass(53);
		cinitclone();
	}

	public static void resetCounter() {
		counter = 0;
	}

	public static void cinitclone() {
		IntList.addValue(129);
		resetCounter();
	}

	public FloatingText(String text, int x, int y, int kind) {
		setup(text, x, y, kind);
	}

	public FloatingText(String text, int x, int y, int kind,
			TileAnimation sprite, int frame) {
		// The sprite is optional; when it is null the inherited sprite and frame are left as they
		// are.
		if (sprite != null) {
			this.sprite = sprite;
			frameIndex = frame;
		}
		setup(text, x, y, kind);
	}

	public FloatingText(int value, int bonusValue, int x, int y, int kind) {
		int kindCopy = kind;
		int yCopy = y;
		int xCopy = x;
		int bonusCopy = bonusValue;
		int valueCopy = value;
		// The counter is raised before it is read, so the first popup after a reset sees 1 and
		// gets phase 1.
		counter++;
		this.state = 1;
		this.cooldown = 0;
		this.age = 0;
		this.posX = xCopy;
		this.posY = yCopy;
		this.kind = kindCopy;
		this.value = valueCopy;
		this.bonusValue = bonusCopy;
		this.speedY = -MathUtil.randomRange(7, 9);
		this.lifetime = MathUtil.randomRange(26, 30);
		int phase;
		// For example, counter 4 gives phase 4, and 4 % 3 is not zero; 4 % 5 is 4, which is even,
		// so speedX becomes -3. Counter 3 or 6 leaves speedX unchanged, so that popup rises
		// straight up.
		if ((phase = counter % 9) % 3 != 0) {
			if (counter % 5 % 2 == 1) {
				this.speedX = 3;
			} else {
				this.speedX = -3;
			}
		}
		// Phase 0 to 8 gives 6, 7 or 8 ticks before the upward motion starts slowing down.
		this.actionTicks = 6 + phase / 3;
		if (this.kind == 16 || this.kind == 25) {
			this.displayValue = valueCopy;
			this.actionTicks = 8;
			// large amounts count up from a lower value instead of appearing at once
			if (valueCopy >= 1000000) {
				this.animated = true;
				this.displayValue = 500000;
				// For example, a value of 2,000,000 counts up from 500,000 in steps of 150,000. A
				// value of 10,000,000 would give steps of 950,000, which are capped at 300,000.
				this.displayStep = (valueCopy - this.displayValue) / 10;
				if (this.displayStep > 300000) {
					this.displayStep = 300000;
				}
				this.highlight = 1;
				this.lifetime += 20;
			}
		}
	}

	/**
	 * A negative kind selects a font by its absolute value. Kinds 1, 10 and 24 return early with
	 * their own speed and lifetime, and all other kinds fall through to rising at 2 pixels per
	 * tick for 20 ticks.
	 */
	private void setup(String text, int x, int y, int kind) {
		state = 1;
		cooldown = 0;
		this.text = text;
		posX = x;
		posY = y;
		this.kind = kind;
		font = Fonts.defaultFont;
		if (this.kind < 0) {
			font = BoardPainter.fontForIndex(-kind);
		} else {
			switch (kind) {
				case 1: {
					speedY = -2;
					lifetime = 16;
					font = Fonts.bigFont;
					return;
				}
				case 5: {
					font = Fonts.altFont;
					break;
				}
				case 8: {
					font = BoardPainter.fontForStyle(kind);
					break;
				}
				case 10: {
					speedY = -1;
					lifetime = MathUtil.randomRange(25, 35);
					return;
				}
				case 24: {
					speedY = -2;
					lifetime = 16;
					font = Fonts.italicFont;
					return;
				}
			}
		}
		speedY = -2;
		lifetime = 20;
	}

	public final void paint(ScreenGraphics g) {
		int offset = 0;
		if (sprite != null) {
			// With a sprite, the sprite is drawn to the left of the text and the text is shifted
			// right by half a frame width.
			offset = sprite.frameWidth / 2;
			int half = Fonts.defaultFont.textWidth(text) / 2;
			sprite.draw(frameIndex, posX - half, posY + 5, 0, 3, g);
		}
		switch (kind) {
			case 1: {
				// Kinds 1 and 24 draw a small-font copy one pixel down and right, then break to
				// the main font draw at the end. Every other listed kind returns without that
				// final draw.
				Fonts.smallFont.drawText(g, text, posX + offset + 1, posY + 1, 2);
				break;
			}
			case 2: {
				BoardPainter.drawShadowText(g, text, posX + offset, posY, 2);
				return;
			}
			case 3: {
				BoardPainter.drawOutlinedText(g, text, posX + offset, posY, 2, 1, 7);
				return;
			}
			case 4: {
				BoardPainter.drawOutlinedText(g, text, posX + offset, posY, 2, 4, 7);
				return;
			}
			case 5: {
				BoardPainter.drawShadowTextStyled(g, text, posX + offset, posY, 2, (byte) 1);
				return;
			}
			case 6: {
				Fonts.headerFont.drawText(g, text, posX + offset, posY, 2);
				return;
			}
			case 7: {
				BoardPainter.drawShadowTextStyled(g, text, posX + offset, posY, 2, (byte) 5);
				return;
			}
			case 9: {
				BoardPainter.drawShadowTextStyled(g, text, posX + offset, posY, 2, (byte) 6);
				return;
			}
			case 10: {
				Fonts.bigFont.drawText(g, text, posX + offset, posY, 2);
				return;
			}
			case 13:
			case 14:
			case 15:
			case 20: {
				BoardPainter.drawNumber(g, value, posX + offset, posY, kind);
				if (bonusValue > 0) {
					BoardPainter.drawNumber(g, bonusValue, posX + offset + 12, posY + 12, 19);
					return;
				}
				return;
			}
			case 16: {
				if (animated && displayValue == value) {
					// Once the count-up reaches its target, blinkCount rises each tick. The number
					// then shows for two ticks and hides for two until blinkCount reaches 8, after
					// which it stays visible.
					if (blinkCount % 4 <= 1 || blinkCount >= 8) {
						BoardPainter.drawNumber(g, displayValue, posX + offset, posY, 23);
					}
				} else {
					BoardPainter.drawNumber(g, displayValue, posX + offset, posY, kind);
				}
				if (bonusValue > 0) {
					BoardPainter.drawNumber(g, bonusValue, posX + offset + 12, posY + 16, 19);
					return;
				}
				return;
			}
			case 17: {
				BoardPainter.drawIcon(g, posX + offset, posY, kind);
				if (bonusValue > 0) {
					BoardPainter.drawNumber(g, bonusValue, posX + offset + 12, posY + 14, 19);
					return;
				}
				return;
			}
			case 21:
			case 22:
			case 25: {
				BoardPainter.drawNumber(g, value, posX + offset, posY, kind);
				return;
			}
			case 24: {
				Fonts.smallFont.drawText(g, text, posX + offset + 1, posY + 1, 2);
				break;
			}
		}
		// Only kinds that have no case of their own, or that break out of the switch, reach this
		// line.
		font.drawText(g, text, posX + offset, posY, 2);
	}

	/**
	 * Must be called once per tick.
	 */
	public final void advance() {
		elapsedTicks++;
		posX += speedX;
		posY += speedY;
		if (elapsedTicks >= lifetime) {
			finished = true;
		}
		if (animated) {
			if (displayValue < value) {
				// The random extra makes the count look uneven. The clamp below keeps displayValue
				// from passing value, so the blink phase always starts.
				displayValue += displayStep + MathUtil.randomBelow(10) * 100;
			} else {
				blinkCount++;
			}
			if (displayValue > value) {
				displayValue = value;
			}
		}
		if (cooldown > 0) {
			cooldown--;
		}
		age++;
		// Text kinds restart a five-tick cooldown whenever they are stationary and the previous
		// cooldown has run out.
		if (kind != 14 && kind != 13 && kind != 15 && kind != 20 && kind != 21
				&& kind != 22 && kind != 17 && kind != 16 && kind != 25) {
			if (speedY == 0 && cooldown == 0) {
				cooldown = 5;
			}
		} else if (kind != 16 && elapsedTicks > lifetime - 6) {
			speedY = 3;
		} else if (age >= actionTicks && speedY < 0) {
			// decelerate the upward motion until it stops
			int step;
			// For example, speedY -8 becomes -4, then -2, then 0, at which point both speeds are
			// zeroed.
			if ((step = MathUtil.abs(speedY) / 2) < 2) {
				step = 2;
			}
			speedY += step;
			if (speedY >= 0) {
				speedY = 0;
				speedX = 0;
			}
		}
		// After six blink ticks the popup starts drifting up again at 1 pixel per tick.
		if (blinkCount >= 6) {
			speedY = -1;
		}
	}

	public static void clears() {
		counter = 0;
	}
}
