/*
 * Shows a popup panel that stacks fourteen sprites from a fixed table around a shared anchor
 * point, with a close button and two buttons that each send one byte through MessageSender.
 * layoutWidgets must run before loadFrameData, because it allocates frameIndex to match the table.
 * loadFrameData fills frameIndex from received bytes and sets hasFrames, which renderWidgets reads
 * to pick each sprite's frame row and to decide whether the animated last sprite appears.
 */
package game12;

public final class AnimationScreen
extends PopupDialog {

	private int[][] spriteTable;
	private int[] frameIndex;
	private MenuEntry leftButton;
	private MenuEntry rightButton;
	private boolean hasFrames = false;

	public final void layoutWidgets() {
		// itemX and itemY act as the panel's width and height here, while itemWidth and itemHeight
		// end up holding its left and top edges, centred on the screen.
		itemX = 160;
		itemY = 150;
		// A 160 wide panel has its left edge at centerX - 80.
		itemWidth = GameScreen.centerX - (itemX / 2);
		itemHeight = GameScreen.centerY - (itemY / 2) - (MenuEntry.defaultBoxHeight / 2);
		// columns: sprite id, frame rows, x offset, y offset, anchor; the sixth is not read here
		spriteTable = new int[][] {
			{50, 1, 0, -8, 33, -1},
			{51, 2, 0, -103, 3, 0},
			{52, 2, -12, -74, 3, 0},
			{53, 2, 4, -58, 3, 0},
			{54, 2, -30, -28, 3, 0},
			{55, 2, 30, -28, 3, 0},
			{56, 2, 10, -83, 3, 1},
			{57, 2, 22, -53, 3, 1},
			{58, 2, -19, -47, 3, 1},
			{59, 2, 0, -25, 3, 1},
			{60, 2, -18, -8, 3, 2},
			{61, 2, 21, -12, 3, 2},
			{62, 2, 0, -120, 3, 3},
			{63, 3, 0, -8, 33, -1}
		};
		buttons.clear();
		frameIndex = new int[spriteTable.length];
		leftButton = new MenuEntry(GameStrings.decorationLabel, 0, this);
		rightButton = new MenuEntry(GameStrings.exchangeLabel, 1, this);
		mainButton = new MenuEntry(GameStrings.closeLabel, -1, this);
		// In touch mode the buttons get explicit positions and vertical navigation links; with
		// keys they fill the left, centre and right soft-key slots.
		if (MainCanvas.touchEnabled) {
			mainButton.configure(itemWidth + itemX - 13, /*    */ itemHeight + 13, ItemSlotPanel.fontSmall, "");
			buttons.add(mainButton);
			if (rightButton != null) {
				// The two action buttons sit one box height below the panel, offset by half a box
				// width plus 2 on either side of its horizontal centre.
				rightButton.configure(itemWidth + (itemX / 2) - (MenuEntry.defaultBoxWidth / 2) - 2, itemHeight + itemY + MenuEntry.defaultBoxHeight, null, rightButton.label);
				buttons.add(rightButton);
			}
			if (leftButton != null) {
				leftButton.configure(itemWidth + (itemX / 2) + (MenuEntry.defaultBoxWidth / 2) + 2, itemHeight + itemY + MenuEntry.defaultBoxHeight, null, leftButton.label);
				buttons.add(leftButton);
			}
			lowerWidget = mainButton;
			topWidget = rightButton;
			lowerAltWidget = leftButton;
		}
		else {
			leftWidget = leftButton;
			centreWidget = rightButton;
			rightWidget = mainButton;
		}
	}

	public final void onRelease(int token, int flags) {
		switch (token) {
			case -1: {
				MainCanvas.closeScreen();
				break;
			}
			case 0: {
				// Tokens 0 and 1 come from the left and right buttons; each sends its own token as
				// the byte.
				MessageSender.getInstance().sendByteE((byte)0);
				break;
			}
			case 1: {
				MessageSender.getInstance().sendByteE((byte)1);
				break;
			}
		}
	}

	public final void renderWidgets(CanvasPainter c) {
		MainCanvas.renderOverlay(c);
		// i2 is the base line near the panel bottom and i3 its horizontal centre; every table row
		// adds its x and y offsets to these.
		int i2 = itemHeight + 140;
		int i3 = itemWidth + (itemX / 2);

		drawHorizontalPanel(c, itemWidth - 5, itemHeight, contentWidth + 10, itemY);
		// the last sprite is animated and only shown once every frame value is non-zero
		for (int i = 0; i < spriteTable.length; i++) {
			SpriteHandle handle = SpriteCache.getHandle((short) spriteTable[i][0], SpriteCache.defaultGroup, (short) 9000);
			if (i == spriteTable.length - 1) {
				if (handle != null && handle.sprite != null && hasFrames) {
					// Each sprite image stacks its frames vertically, so frame height is the image
					// height over the row count. The last row has 3 frames, so the drawn band
					// cycles with MainCanvas.frameIndex % 3.
					int frameHeight = (int)(handle.spriteHeight / spriteTable[i][1]);
					c.drawRegion(handle.sprite, 0,(int)((MainCanvas.frameIndex % spriteTable[i][1])* frameHeight), handle.spriteWidth, frameHeight , 0, i3 + spriteTable[i][2], i2 + spriteTable[i][3], spriteTable[i][4]);
				}
			}
			else if (handle != null && handle.sprite != null) { 
				// For a 64 pixel image with 2 rows, frameIndex 1 takes the 32 pixel band starting
				// at y 32.
				int frameHeight = (int)(handle.spriteHeight / spriteTable[i][1]);
				c.drawRegion(handle.sprite, 0,(int)(frameIndex[i]* frameHeight), handle.spriteWidth, frameHeight, 0, i3 + spriteTable[i][2], i2 + spriteTable[i][3], spriteTable[i][4]);
			}
		}

		MainCanvas.renderOverlay(c);
		if (buttons != null) {
			for (int index = 0; index < buttons.size(); ++index) {
				MenuEntry button;
				(button = (MenuEntry) buttons.get(index)).draw(c, button.x, button.y);
			}
		}

		super.drawWidgets(c);
	}

	public final void reset() {
		super.reset();
	}

	/**
	 * Returns at once on empty data, leaving hasFrames as it was.
	 */
	public final void loadFrameData(byte[] data) {
		boolean canAnimate = true;
		if (data.length == 0) {
			return;
		}
		for (int i = 0; i < data.length; i++) {
			// Byte i goes to sprite i + 1, so sprite 0 always keeps frame 0. Bytes past the table
			// still count in the zero check.
			if (i + 1 < frameIndex.length) {
				frameIndex[i + 1] = data[i];
			}
			if (data[i] == 0) {
				canAnimate = false;
			}
		}
		hasFrames = canAnimate;
	}
}
