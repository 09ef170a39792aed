/*
 * Floating labels that drift away from a spawn point and hide themselves after a set number of
 * moves, drawn either as text or as item amounts and icons. A constructor fixes the motion: text
 * labels get a steady rise from `init`, and icon labels get a burst whose direction depends on a
 * shared creation counter. Each tick, `advance` moves the label, slows icon kinds, and counts
 * large amounts up. `draw` then renders the current state according to `kind`.
 */
package game20;

public final class FloatingLabel extends SteeringBehaviour {
	
	/**
	 * Counts icon labels created since the last reset. It sets each new label's sideways direction
	 * and how long it climbs before braking.
	 */
	private static int instanceCount;
	
	private String text;
	private int kind;
	/**
	 * Counts down once per `advance`. It is re-armed to 5 only on the text path, once vertical
	 * motion has stopped.
	 */
	private int blinkTimer;
	private int iconId;
	private int secondIconId;
	private int frameDelay;
	/**
	 * Ticks since creation. Icon kinds start braking once this reaches `frameDelay`.
	 */
	private int ticks;
	/**
	 * The amount actually shown. For animated labels it climbs from 500000 toward `iconId` and is
	 * clamped there.
	 */
	private int displayedValue;
	/**
	 * Counts ticks spent after an animated amount has reached its target. It drives the blink in
	 * `draw` and, from 6 on, a slow rise.
	 */
	private int missCount;
	private int valueStep;
	private Fonts font;
	/**
	 * True only for kinds 16 and 25 with an amount of at least 1000000, which are counted up
	 * instead of shown at once.
	 */
	private boolean animated;
	
	/**
	 * Zeroes the shared counter, so the direction pattern of icon labels starts over.
	 */
	public static void clears() {
		FloatingLabel.instanceCount = 0;
	}
	
	public FloatingLabel(final String text, final int x, final int y, final int kind) {
		this.animated = false;
		this.init(text, x, y, kind);
	}
	
	/**
	 * The sprite and `fixedStep` are stored only when a sprite is given. `draw` then places the
	 * sprite before the text and shifts the text by half the sprite width.
	 */
	public FloatingLabel(final String text, final int x, final int y, final int kind, final SpriteFrames sprite, final int fixedStep) {
		this.animated = false;
		if (sprite != null) {
			this.spriteA = sprite;
			this.fixedStep = fixedStep;
		}
		this.init(text, x, y, kind);
	}
	
	/**
	 * Icon or amount label. `iconId` doubles as the amount for kinds 16 and 25.
	 */
	public FloatingLabel(int iconId, int secondIconId, int x, int y, int kind) {
		this.animated = false;
		++FloatingLabel.instanceCount;
		this.startX = 1;
		this.blinkTimer = 0;
		this.ticks = 0;
		this.posX = x;
		this.posY = y;
		this.kind = kind;
		this.iconId = iconId;
		this.secondIconId = secondIconId;
		// Launches upward at 7 to 9 pixels per tick, for a lifetime of 26 to 30 moves as given by
		// `MathUtil.randomRange`.
		this.stepY = -MathUtil.randomRange(7, 9);
		this.maxSteps = MathUtil.randomRange(26, 30);
		// v cycles 0..8 over successive labels. Every third label (v 0, 3, 6) rises straight up
		// and the rest move 3 pixels sideways. For example, count 4 gives v 4, and 4 % 5 % 2 is 0,
		// so stepX is -3.
		final int v = FloatingLabel.instanceCount % 9;
		if (v % 3 != 0) {
			if (FloatingLabel.instanceCount % 5 % 2 == 1) {
				this.stepX = 3;
			}
			else {
				this.stepX = -3;
			}
		}
		// Braking starts after 6, 7 or 8 ticks, later for larger v.
		this.frameDelay = 6 + v / 3;
		if (this.kind == 16 || this.kind == 25) {
			this.displayedValue = iconId;
			this.frameDelay = 8;
			// For example, an amount of 2000000 counts up from 500000 in steps of 150000. An
			// amount of 5000000 would give 450000, which is capped to 300000. Twenty extra moves
			// leave time to finish counting.
			if (iconId >= 1000000) {
				this.animated = true;
				this.displayedValue = 500000;
				this.valueStep = (iconId - this.displayedValue) / 10;
				if (this.valueStep > 300000) {
					this.valueStep = 300000;
				}
				this.delay = 1;
				this.maxSteps += 20;
			}
		}
	}
	
	/**
	 * Sets motion and font for text labels. A negative kind selects an outline font by its
	 * magnitude.
	 */
	private void init(final String text, final int x, final int y, final int kind) {
		this.startX = 1;
		this.blinkTimer = 0;
		this.text = text;
		this.posX = x;
		this.posY = y;
		this.kind = kind;
		this.font = Fonts.standard;
		if (this.kind < 0) {
			this.font = PanelRenderer.getOutlineFont(-kind);
			this.stepY = -2;
			this.maxSteps = 20;
		}
		else {
			switch (kind) {
				case 1: {
					this.stepY = -2;
					this.maxSteps = 16;
					this.font = Fonts.highlight;
					break;
				}
				case 8: {
					this.font = PanelRenderer.getFont(kind);
					this.stepY = -2;
					this.maxSteps = 20;
					break;
				}
				case 10: {
					this.stepY = -1;
					this.maxSteps = MathUtil.randomRange(25, 35);
					break;
				}
				case 24: {
					this.stepY = -2;
					this.maxSteps = 16;
					this.font = Fonts.accent;
					break;
				}
				// With no break, case 5 keeps the toned font and takes the default motion of -2
				// per tick for 20 moves.
				case 5: {
					this.font = Fonts.toned;
				}
				default: {
					this.stepY = -2;
					this.maxSteps = 20;
					break;
				}
			}
		}
	}
	
	public final void draw(final Painter painter) {
		int n = 0;
		if (this.spriteA != null) {
			n = this.spriteA.width / 2;
			final int n2 = Fonts.standard.stringWidth(this.text) / 2;
			this.spriteA.draw(this.fixedStep, this.posX - n2, this.posY + 5, 0, 3, painter);
		}
		switch (this.kind) {
			case 2: {
				PanelRenderer.drawOutlinedText(painter, this.text, this.posX + n, this.posY, 2);
				return;
			}
			default: {
				break;
			}
			case 3: {
				PanelRenderer.drawTextWithOutline(painter, this.text, this.posX + n, this.posY, 2, 1, 7);
				return;
			}
			case 4: {
				PanelRenderer.drawTextWithOutline(painter, this.text, this.posX + n, this.posY, 2, 4, 7);
				return;
			}
			case 5: {
				PanelRenderer.drawToneText(painter, this.text, this.posX + n, this.posY, 2, (byte)1);
				return;
			}
			case 6: {
				Fonts.alternate.drawString(painter, this.text, this.posX + n, this.posY, 2);
				return;
			}
			case 9: {
				PanelRenderer.drawToneText(painter, this.text, this.posX + n, this.posY, 2, (byte)6);
				return;
			}
			case 7: {
				PanelRenderer.drawToneText(painter, this.text, this.posX + n, this.posY, 2, (byte)5);
				return;
			}
			case 10: {
				Fonts.highlight.drawString(painter, this.text, this.posX + n, this.posY, 2);
				return;
			}
			// Kinds 1 and 24 draw a shadow one pixel down and right. They then fall through to the
			// final font draw, which lays the highlight or accent text on top.
			case 1: {
				Fonts.shadow.drawString(painter, this.text, this.posX + n + 1, this.posY + 1, 2);
				break;
			}
			case 24: {
				Fonts.shadow.drawString(painter, this.text, this.posX + n + 1, this.posY + 1, 2);
				break;
			}
			case 13:
			case 14:
			case 15:
			case 20: {
				ItemDefinition.drawAmount(painter, this.iconId, this.posX + n, this.posY, this.kind);
				if (this.secondIconId > 0) {
					ItemDefinition.drawAmount(painter, this.secondIconId, this.posX + n + 12, this.posY + 12, 19);
					return;
				}
				return;
			}
			case 16: {
				// Once the count has finished, the amount shows for two ticks out of every four
				// until `missCount` reaches 8, after which it stays visible.
				if (this.animated && this.displayedValue == this.iconId) {
					if (this.missCount % 4 <= 1 || this.missCount >= 8) {
						ItemDefinition.drawAmount(painter, this.displayedValue, this.posX + n, this.posY, 23);
					}
				}
				else {
					ItemDefinition.drawAmount(painter, this.displayedValue, this.posX + n, this.posY, this.kind);
				}
				if (this.secondIconId > 0) {
					ItemDefinition.drawAmount(painter, this.secondIconId, this.posX + n + 12, this.posY + 16, 19);
					return;
				}
				return;
			}
			case 17: {
				ItemDefinition.drawRightIcon(painter, this.posX + n, this.posY, this.kind);
				if (this.secondIconId > 0) {
					ItemDefinition.drawAmount(painter, this.secondIconId, this.posX + n + 12, this.posY + 14, 19);
					return;
				}
				return;
			}
			case 21:
			case 22:
			case 25: {
				ItemDefinition.drawAmount(painter, this.iconId, this.posX + n, this.posY, this.kind);
				return;
			}
		}
		this.font.drawString(painter, this.text, this.posX + n, this.posY, 2);
	}
	
	/**
	 * Moves by the current step, then hides the label once `moveCount` reaches `maxSteps`.
	 */
	public final void advance() {
		++this.moveCount;
		this.posX += this.stepX;
		this.posY += this.stepY;
		if (this.moveCount >= this.maxSteps) {
			this.hidden = true;
		}
		if (this.animated) {
			if (this.displayedValue < this.iconId) {
				// A random 0 to 900 extra per tick varies the count. The clamp below keeps the
				// amount from passing `iconId`.
				this.displayedValue += this.valueStep + MathUtil.randomBelow(10) * 100;
			}
			else {
				++this.missCount;
			}
			if (this.displayedValue > this.iconId) {
				this.displayedValue = this.iconId;
			}
		}
		if (this.blinkTimer > 0) {
			--this.blinkTimer;
		}
		++this.ticks;
		// Icon and amount kinds brake. Kinds other than 16 instead fall 3 pixels per tick for
		// their last five moves.
		if (this.kind == 14 || this.kind == 13 || this.kind == 15 || this.kind == 20 || this.kind == 21 || this.kind == 22 || this.kind == 17 || this.kind == 16 || this.kind == 25) {
			if (this.kind != 16 && this.moveCount > this.maxSteps - 6) {
				this.stepY = 3;
			}
			else if (this.ticks >= this.frameDelay && this.stepY < 0) {
				int n;
				if ((n = MathUtil.abs(this.stepY) / 2) < 2) {
					n = 2;
				}
				this.stepY += n;
				if (this.stepY >= 0) {
					this.stepY = 0;
					this.stepX = 0;
				}
			}
		}
		else if (this.stepY == 0 && this.blinkTimer == 0) {
			this.blinkTimer = 5;
		}
		// After six finished ticks, stepY is set to -1 after each move. Braking returns it to 0 on
		// the next tick, so the label still rises one pixel per tick.
		if (this.missCount >= 6) {
			this.stepY = -1;
		}
	}
	/**
	 * Same effect as `clears`.
	 */
	public static void resetCount() {
        instanceCount = 0;
    }

    // Static initialisation, kept callable so the state can be set up again.
    public static void cinitclone() {
        ClassTracker.mark(129);
        resetCount();
    }

    /**
     * Registers the class, then runs the reset at load time.
     */
    static 
    {
        Static.regClass(53);
        cinitclone();
    }

}
