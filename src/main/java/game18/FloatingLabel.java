/*
 * A short-lived floating label that shows text or an item amount, rises from a point, slows, and
 * marks itself arrived once its step count reaches turnLimit. The constructors pick the font,
 * upward speed and lifetime from a kind code. The item constructor also spreads labels sideways
 * using a counter shared by every label. step() moves the label each tick, counts large amounts up
 * toward their target and slows the item kinds. paint() chooses a drawing routine by kind, drawing
 * an optional icon frame first.
 */
package game18;

public final class FloatingLabel extends SteeringAgent {

	/**
	 * Only the item constructor increments this. Its value modulo 9 and modulo 5 picks the
	 * sideways drift and the deceleration delay.
	 */
	private static int instanceCount = 0;

	private String text;
	private int kind;
	private Fonts font;
	private int flashTimer = 0;
	private int itemId;
	private int secondItemId;
	private int tickInterval;
	private boolean animated = false;
	private int shownValue;
	private int countStep;
	private int blinkCount;
	private int tickCount2 = 0;

	static {
		Static.regClass(53);
		cinitclone();
	}

	public static void resetCounter() {
		instanceCount = 0;
	}

	public static void cinitclone() {
		Class229.add(129);
		resetCounter();
	}

	public FloatingLabel(String text, int x, int y, int kind) {
		initFields(text, x, y, kind);
	}

	/**
	 * A null icon leaves nodeNorth and spanX untouched. Otherwise the frame index is kept in spanX
	 * for paint().
	 */
	public FloatingLabel(String text, int x, int y, int kind, FrameSequence icon, int frame) {
		if (icon != null) {
			this.nodeNorth = icon;
			this.spanX = frame;
		}
		initFields(text, x, y, kind);
	}

	public FloatingLabel(int fromItem, int toItem, int x, int y, int kind) {
		instanceCount++;
		this.baseWidth = 1;
		this.flashTimer = 0;
		this.tickCount2 = 0;
		this.posX = x;
		this.posY = y;
		this.kind = kind;
		this.itemId = fromItem;
		this.secondItemId = toItem;

		this.velY = -Trig.randomInRange(7, 9);
		this.turnLimit = Trig.randomInRange(26, 30);
		int phase;
		// Labels whose phase is a multiple of 3 keep velX unchanged. For example, instanceCount 7
		// gives phase 7, 7 % 3 = 1, and 7 % 5 = 2 is even, so velX becomes -3.
		if ((phase = instanceCount % 9) % 3 != 0) {
			if (instanceCount % 5 % 2 == 1) {
				this.velX = 3;
			} else {
				this.velX = -3;
			}
		}

		// Phase 0..8 gives an interval of 6, 7 or 8 ticks before deceleration starts; phase 7
		// gives 6 + 2 = 8.
		this.tickInterval = 6 + phase / 3;
		if (this.kind == 16 || this.kind == 25) {
			this.shownValue = fromItem;
			this.tickInterval = 8;
			// large amounts count up towards the final value
			if (fromItem >= 1000000) {
				this.animated = true;
				this.shownValue = 500000;
				// Counting starts at 500000 and moves a tenth of the remaining gap per step. For
				// 2000000 the step is 150000; for 5000000 it would be 450000, which is capped to
				// 300000. The extra 20 steps of lifetime leave time to finish counting.
				this.countStep = (fromItem - this.shownValue) / 10;
				if (this.countStep > 300000) {
					this.countStep = 300000;
				}

				this.pauseTicks = 1;
				this.turnLimit += 20;
			}
		}

	}

	/**
	 * A negative kind chooses its font from -kind. Cases 1, 10 and 24 return early to keep their
	 * own speed and lifetime. Every other kind falls through to velY -2 and a lifetime of 20
	 * steps.
	 */
	private void initFields(String text, int x, int y, int kind) {
		this.baseWidth = 1;
		this.flashTimer = 0;
		this.text = text;
		this.posX = x;
		this.posY = y;
		this.kind = kind;
		this.font = Fonts.statusFont;
		if (this.kind < 0) {
			this.font = PanelRenderer.fontForColor(-kind);
		} else {
			switch (kind) {
				case 1:
					this.velY = -2;
					this.turnLimit = 16;
					this.font = Fonts.titleFont;
					return;
				case 5:
					this.font = Fonts.titleFont;
					break;
				case 8:
					this.font = PanelRenderer.fontForStyle(kind);
					break;
				case 10:
					this.velY = -1;
					this.turnLimit = Trig.randomInRange(25, 35);
					return;
				case 24:
					this.velY = -2;
					this.turnLimit = 16;
					this.font = Fonts.titleFont;
					return;
			}
		}

		this.velY = -2;
		this.turnLimit = 20;
	}

	/**
	 * offsetX shifts the text right by half the icon width. The icon itself is placed left of posX
	 * by half the text width.
	 */
	public final void paint(Canvas2D g) {
		int offsetX = 0;
		if (this.nodeNorth != null) {
			offsetX = this.nodeNorth.frameWidth / 2;
			int halfText = Fonts.statusFont.measure(this.text) / 2;
			this.nodeNorth.drawFrame(this.spanX, this.posX - halfText, this.posY + 5, 0, 3, g);
		}

		// Cases that break (1, 24 and unlisted kinds such as 8) end with the label font drawn at
		// posX. For 1 and 24, a small-font copy is drawn one pixel right and down first.
		switch (this.kind) {
			case 1:
				Fonts.smallFont.drawText(g, this.text, this.posX + offsetX + 1, this.posY + 1, 2);
				break;
			case 2:
				PanelRenderer.drawTextShadowed(g, this.text, this.posX + offsetX, this.posY, 2);
				return;
			case 3:
				PanelRenderer.drawGlowText(g, this.text, this.posX + offsetX, this.posY, 2, 1, 7);
				return;
			case 4:
				PanelRenderer.drawGlowText(g, this.text, this.posX + offsetX, this.posY, 2, 4, 7);
				return;
			case 5:
				PanelRenderer.drawStringStyled(g, this.text, this.posX + offsetX, this.posY, 2, (byte) 1);
				return;
			case 6:
				Fonts.font7.drawText(g, this.text, this.posX + offsetX, this.posY, 2);
				return;
			case 7:
				PanelRenderer.drawStringStyled(g, this.text, this.posX + offsetX, this.posY, 2, (byte) 5);
				return;
			case 9:
				PanelRenderer.drawStringStyled(g, this.text, this.posX + offsetX, this.posY, 2, (byte) 6);
				return;
			case 10:
				Fonts.titleFont.drawText(g, this.text, this.posX + offsetX, this.posY, 2);
				return;
			case 13:
			case 14:
			case 15:
			case 20:
				ItemDefinition.drawStackCount(g, this.itemId, this.posX + offsetX, this.posY, this.kind);
				if (this.secondItemId > 0) {
					ItemDefinition.drawStackCount(g, this.secondItemId, this.posX + offsetX + 12, this.posY + 12, 19);
					return;
				}
				return;
			case 16:
				// Once the count reaches its target the final value blinks. It is visible when
				// blinkCount % 4 is 0 or 1, and stays visible from 8 onward.
				if (this.animated && this.shownValue == this.itemId) {
					if (this.blinkCount % 4 <= 1 || this.blinkCount >= 8) {
						ItemDefinition.drawStackCount(g, this.shownValue, this.posX + offsetX, this.posY, 23);
					}
				} else {
					ItemDefinition.drawStackCount(g, this.shownValue, this.posX + offsetX, this.posY, this.kind);
				}

				if (this.secondItemId > 0) {
					ItemDefinition.drawStackCount(g, this.secondItemId, this.posX + offsetX + 12, this.posY + 16, 19);
					return;
				}
				return;
			case 17:
				ItemDefinition.drawBadge(g, this.posX + offsetX, this.posY, this.kind);
				if (this.secondItemId > 0) {
					ItemDefinition.drawStackCount(g, this.secondItemId, this.posX + offsetX + 12, this.posY + 14, 19);
					return;
				}
				return;
			case 21:
			case 22:
			case 25:
				ItemDefinition.drawStackCount(g, this.itemId, this.posX + offsetX, this.posY, this.kind);
				return;
			case 24:
				Fonts.smallFont.drawText(g, this.text, this.posX + offsetX + 1, this.posY + 1, 2);
				break;
			default:
				break;
		}

		this.font.drawText(g, this.text, this.posX + offsetX, this.posY, 2);
	}

	/**
	 * Reaching turnLimit only sets arrived; the label keeps moving if step() is still called.
	 */
	public final void step() {
		this.stepCounter++;
		this.posX += this.velX;
		this.posY += this.velY;
		if (this.stepCounter >= this.turnLimit) {
			this.arrived = true;
		}

		if (this.animated) {
			if (this.shownValue < this.itemId) {
				// Each step adds countStep plus a random multiple of 100. The check below clamps
				// any overshoot to the exact target.
				this.shownValue += this.countStep + Trig.randomBelow(10) * 100;
			} else {
				++this.blinkCount;
			}

			if (this.shownValue > this.itemId) {
				this.shownValue = this.itemId;
			}
		}

		if (this.flashTimer > 0) {
			--this.flashTimer;
		}

		++this.tickCount2;
		// Text kinds restart a 5-tick flash whenever they have stopped rising. Item kinds slow
		// down after tickInterval ticks, with kind 16 doing so for its whole life. Other item
		// kinds get the last 6 steps handled by the else branch.
		if (this.kind != 14 && this.kind != 13 && this.kind != 15 && this.kind != 20
				&& this.kind != 21 && this.kind != 22 && this.kind != 17 && this.kind != 16 && this.kind != 25) {
			if (this.velY == 0 && this.flashTimer == 0) {
				this.flashTimer = 5;
			}
		} else if (this.kind == 16 || this.stepCounter <= this.turnLimit - 6) {
			if (this.tickCount2 >= this.tickInterval && this.velY < 0) {
				int decel;
				// The label slows by half its speed, but by at least 2. For example, velY -8
				// becomes -4, then -2, then 0, which also stops sideways drift.
				if ((decel = Trig.abs(this.velY) / 2) < 2) {
					decel = 2;
				}

				this.velY += decel;
				if (this.velY >= 0) {
					this.velY = 0;
					this.velX = 0;
				}
			}
		} else {
			// During the last 6 steps, non-16 item labels drop at 3 pixels per step.
			this.velY = 3;
		}

		// After a few blinks the finished count floats upward again at 1 pixel per step.
		if (this.blinkCount >= 6) {
			this.velY = -1;
		}

	}

	public static void clears() {
		instanceCount = 0;
	}
}
