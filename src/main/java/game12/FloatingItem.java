/*
 * Shows a short-lived floating label or item count that drifts across the screen; a constructor
 * sets it up, then tick() moves it once per frame and paint(g) draws it. Text constructors pick a
 * font, a vertical speed and a lifetime from kind. The item constructor takes its sideways drift
 * and start delay from a static instanceCount, and for kinds 16 and 25 with amounts of a million
 * or more it makes the number count up. tick() sets paused once tickCount reaches maxSteps.
 */
package game12;

public final class FloatingItem extends SteeringAgent {

    static {
	// Registers the class, then resets instanceCount through cinitclone.
	Static.regClass(53);
	cinitclone();
    }

    public static void resetInstanceCount() {
	instanceCount = 0;
    }

    public static void cinitclone() {
	InitTracker.record(129);
	resetInstanceCount();
    }

    private String text;
    /**
     * Picks the font and lifetime in init, the slow-down rules in tick, and the draw branch in
     * paint; negative values select an outline font.
     */
    private int kind;
    private int cooldown;
    private int itemId;
    private int secondaryItemId;
    /**
     * Number of ticks before item kinds start slowing their upward motion.
     */
    private int moveDelay;
    private int ticks;
    private Fonts font;
    /**
     * True only for kinds 16 and 25 with an amount of 1000000 or more; tick then raises
     * displayedAmount toward itemId.
     */
    private boolean countingUp = false;
    private int displayedAmount;
    /**
     * Counts ticks after displayedAmount has reached itemId; paint blinks on it and tick slows the
     * climb with it.
     */
    private int idleFrames;
    private int countStep;
    /**
     * Shared by every item-style instance; it spreads successive items across different drift
     * patterns.
     */
    private static int instanceCount;

    public FloatingItem(String label, int x, int y, int kind) {
	init(label, x, y, kind);
    }

    public FloatingItem(String label, int x, int y, int kind,
	    SpriteAnimation mapSpriteManager, int spriteIndex) {
	if (mapSpriteManager != null) {
	    // A sprite frame is drawn to the left of the label, and paint shifts the text right by
	    // half a tile.
	    super.primaryLayer = mapSpriteManager;
	    super.pathCount = spriteIndex;
	}
	init(label, x, y, kind);
    }

    /**
     * @param itemId Item ID to display
     * @param secondaryItemId Secondary item ID drawn beside the first one
     * @param x Horizontal position on screen
     * @param y Vertical position on screen
     * @param kind Display style/type
     */
    public FloatingItem(int itemId, int secondaryItemId, int x, int y, int kind) {
	// Counted before starterX is derived, so the first item after a reset uses 1.
	instanceCount++;
	super.baseSpeed = 1;
	cooldown = 0;
	ticks = 0;
	posX = x;
	posY = y;
	this.kind = kind;
	this.itemId = itemId;
	this.secondaryItemId = secondaryItemId;
	// Starts moving upward at 7 to 9 pixels per tick; tick later slows this toward zero.
	stepY = -MathUtil.nextIntInRange(7, 9);
	maxSteps = MathUtil.nextIntInRange(26, 30);
	// With instanceCount 4, starterX is 4; 4 % 3 is 1, and 4 % 5 is 4, which is even, so stepX is
	// -3 and moveDelay is 6 + 1 = 7. When starterX is a multiple of 3 (0, 3, 6), stepX keeps its
	// inherited value.
	int starterX = (instanceCount % 9);

	if (starterX % 3 != 0) {
	    if (instanceCount % 5 % 2 == 1) {
		stepX = 3;
	    } else {
		stepX = -3;
	    }
	}
	moveDelay = 6 + starterX / 3;
	if (this.kind == 16 || this.kind == 25) {
	    displayedAmount = itemId;
	    moveDelay = 8;
	    // For 2000000 the count starts at 500000 with a step of 150000; the step is capped at
	    // 300000 from 3500000 up. The extra 20 steps give it time to count.
	    if (itemId >= 1000000) {
		countingUp = true;
		displayedAmount = 500000;
		countStep = (itemId - displayedAmount) / 10;
		if (countStep > 300000) {
		    countStep = 300000;
		}
		super.lockState = 1;
		super.maxSteps += 20;
	    }
	}
    }

    // Common constructor initialization logic
    private void init(String label, int x, int y, int displayMode) {
	super.baseSpeed = 1;
	cooldown = 0;
	text = label;
	posX = x;
	posY = y;
	kind = displayMode;
	font = Fonts.regular;

	// -3 uses outline font 3 and then the default speed and lifetime.
	if (kind < 0) {
	    font = InterfaceRenderer.getOutlineFont(-kind);
	} else {
	    switch (kind) {
		// Kinds 1, 10 and 24 return early and keep their own speed and lifetime; the others reach
		// the defaults below.
		case 1:
		    stepY = -2;
		    super.maxSteps = 16;
		    font = Fonts.bold;
		    return;

		case 5: // Shadow text
		    font = Fonts.shadow;
		    break;

		case 8:
		    font = InterfaceRenderer.getFont(displayMode);
		    break;

		case 10:
		    stepY = -1;
		    maxSteps = MathUtil.nextIntInRange(25, 35);
		    return;

		case 24: // Large font
		    stepY = -2;
		    maxSteps = 16;
		    font = Fonts.large;
		    return;
	    }
	}
	stepY = -2;
	maxSteps = 20;
    }

    /**
     * Kinds 1 and 24 draw a small-font copy one pixel down and right, then fall through to the
     * main font. Item kinds return after drawing counts. Any kind without a case, such as 8 or a
     * negative kind, draws only with the font chosen in init.
     */
    public final void paint(CanvasPainter g) {
	int iconOffset = 0;
	if (primaryLayer != null) {
	    iconOffset = primaryLayer.tileWidth / 2;
	    int iconX = posX - Fonts.regular.stringWidth(text) / 2;
	    primaryLayer.drawFrame(pathCount, iconX, posY + 5, 0, 3, g);
	}

	switch (kind) {
	    case 1:
		Fonts.small.draw(g, text, posX + iconOffset + 1, posY + 1, 2);
		break;
	    case 2:
		InterfaceRenderer.drawText(g, text, posX + iconOffset, posY, 2);
		return;
	    case 3: // Outlined text with custom theme
		InterfaceRenderer.drawTextOutlined(g, text, posX + iconOffset,
			posY, 2, 1, 7);
		return;
	    case 4:// Outlined text with custom theme
		InterfaceRenderer.drawTextOutlined(g, text, posX + iconOffset,
			posY, 2, 4, 7);
		return;
	    case 5:// Styled text with mode 1
		InterfaceRenderer.drawTextStyled(g, text, posX + iconOffset,
			posY, 2, (byte) 1);
		return;
	    case 6:// Title font
		Fonts.title.draw(g, text, posX + iconOffset, posY, 2);
		return;
	    case 7:// Styled text with mode 5
		InterfaceRenderer.drawTextStyled(g, text, posX + iconOffset,
			posY, 2, (byte) 5);
		return;
	    case 9: // Styled text with mode 6
		InterfaceRenderer.drawTextStyled(g, text, posX + iconOffset,
			posY, 2, (byte) 6);
		return;
	    case 10: // Bold font
		Fonts.bold.draw(g, text, posX + iconOffset, posY, 2);
		return;

	    case 13:
	    case 14:
	    case 15:
		ItemDefinition.drawCount(g, itemId, posX + iconOffset, posY,
			kind);
		if (secondaryItemId > 0) {
		    ItemDefinition.drawCount(g, secondaryItemId, posX
			    + iconOffset + 12, posY + 12, 19);
		    return;
		}
		return;
	    case 16:
		// After the count-up ends it blinks: drawn when idleFrames is 0, 1, 4 or 5, hidden at 2,
		// 3, 6 and 7, and drawn steadily from 8.
		if (countingUp && displayedAmount == itemId) {
		    if (idleFrames % 4 <= 1 || idleFrames >= 8) {
			ItemDefinition.drawCount(g, displayedAmount, posX
				+ iconOffset, posY, 23);
		    }
		} else {
		    ItemDefinition.drawCount(g, displayedAmount, posX
			    + iconOffset, posY, kind);
		}
		if (secondaryItemId > 0) {
		    ItemDefinition.drawCount(g, secondaryItemId, posX
			    + iconOffset + 12, posY + 16, 19);
		    return;
		}
		return;
	    case 20:
		ItemDefinition.drawCount(g, itemId, posX + iconOffset, posY,
			kind);
		if (secondaryItemId > 0) {
		    ItemDefinition.drawCount(g, secondaryItemId, posX
			    + iconOffset + 12, posY + 12, 19);
		    return;
		}
		return;
	    case 17:
		ItemDefinition.drawIcon(g, posX + iconOffset, posY, kind);
		if (secondaryItemId > 0) {
		    ItemDefinition
			    .drawCount(g, secondaryItemId, posX + iconOffset
				    + 12, posY + 14, 19);
		    return;
		}
		return;

	    case 21:
	    case 22:
		ItemDefinition.drawCount(g, itemId, posX + iconOffset, posY,
			kind);
		return;
	    case 25:
		ItemDefinition.drawCount(g, itemId, posX + iconOffset, posY,
			kind);
		return;
	    case 24:
		Fonts.small.draw(g, text, posX + iconOffset + 1, posY + 1, 2);
		break;
	}
	font.draw(g, text, posX + iconOffset, posY, 2);
    }

    public final void tick() {
	tickCount++;
	posX += stepX;
	posY += stepY;

	if (tickCount >= maxSteps) {
	    paused = true;
	}

	// Each step adds countStep plus a random multiple of 100; the clamp below keeps the overshoot
	// from being shown.
	if (countingUp) {
	    if (displayedAmount < itemId) {
		displayedAmount += countStep + MathUtil.nextInt(10) * 100;
	    } else {
		idleFrames++;
	    }

	    if (displayedAmount > itemId) {
		displayedAmount = itemId;
	    }
	}

	if (cooldown > 0) {
	    cooldown--;
	}

	ticks++;

	// Text kinds take the first branch. Item kinds other than 16 fall at 3 pixels per tick in
	// their last five steps; before that they slow down once ticks reaches moveDelay.
	if (kind != 14 && kind != 13 && kind != 15 && kind != 20 && kind != 21
		&& kind != 22 && kind != 17 && kind != 16 && kind != 25) {
	    if (stepY == 0 && cooldown == 0) {
		cooldown = 5;
	    }

	} else if (kind != 16 && tickCount > maxSteps - 6) {
	    stepY = 3;

	} else if (ticks >= moveDelay && stepY < 0) {

	    // From -8: damping 4 gives -4; then 2 gives -2; then 2 gives 0, which also stops sideways
	    // drift.
	    int damping = MathUtil.abs(stepY) / 2;
	    if (damping < 2) {
		damping = 2;
	    }

	    stepY += damping;

	    if (stepY >= 0) {
		stepY = 0;
		stepX = 0;
	    }
	}
	// From the sixth idle tick after counting ends, the item drifts up 1 pixel per tick again.
	if (idleFrames >= 6) {
	    stepY = -1;
	}
    }

    /**
     * Clears static resources or states.
     */
    public static void clears() {
	// Does the same reset as resetInstanceCount.
	instanceCount = 0;
    }
}
