/*
 * Shows a centered dialog that stacks sprite layers from a fixed table and offers a close button
 * and two action buttons. initLayout has to run before drawPanel or loadFrames, because it
 * allocates layout and frames. loadFrames takes one byte per layer and picks each layer's frame
 * from it; it also sets hasData, which gates drawing of the final animated layer. Button presses
 * reach onDrag with the button's id: -1 closes dialogs, and 0 or 1 sends that byte through
 * MessageSender.
 */
package game13;

public final class BoardWidget extends Dialog {

	private int[][] layout;
	private int[] frames;
	private Widget decorButton;
	private Widget giftButton;
	private boolean hasData = false;

	public final void initLayout() {
		width = 160;
		height = 150;
		posX = GameScreen2.centerX - width / 2;
		posY = GameScreen2.centerY - height / 2 - Widget.defaultHeight / 2;
		// Each row: image id, frame count, x offset, y offset, anchor, sixth value
		layout = new int[][]{{50, 1, 0, -8, 33, -1}, {51, 2, 0, -103, 3, 0}, {52, 2, -12, -74, 3, 0}, {53, 2, 4, -58, 3, 0}, {54, 2, -30, -28, 3, 0}, {55, 2, 30, -28, 3, 0}, {56, 2, 10, -83, 3, 1}, {57, 2, 22, -53, 3, 1}, {58, 2, -19, -47, 3, 1}, {59, 2, 0, -25, 3, 1}, {60, 2, -18, -8, 3, 2}, {61, 2, 21, -12, 3, 2}, {62, 2, 0, -120, 3, 3}, {63, 3, 0, -8, 33, -1}};
		buttons.clear();
		// There is one frame slot per layout row, but loadFrames never writes index 0, so row 0
		// always draws its first frame.
		frames = new int[layout.length];
		decorButton = new Widget(GameStrings.decor, 0, this);
		giftButton = new Widget(GameStrings.exchangeGift, 1, this);
		mainButton = new Widget(GameStrings.close, -1, this);
		// With pointer input the buttons get screen positions and are added to buttons; otherwise
		// they are only bound to soft-key slots.
		if(GameScreen3.hasPointerEvents) {
			mainButton.configure(posX + width - 13, posY + 13, CardPanel.smallSprite, "");
			buttons.add(mainButton);
			if(giftButton != null) {
				// The gift and decor buttons sit side by side below the panel, each offset from
				// the center by half a default width plus 2.
				giftButton.configure(posX + width / 2 - Widget.defaultWidth / 2 - 2, posY + height + Widget.defaultHeight, null, giftButton.text);
				buttons.add(giftButton);
			}

			if(decorButton != null) {
				decorButton.configure(posX + width / 2 + Widget.defaultWidth / 2 + 2, posY + height + Widget.defaultHeight, null, decorButton.text);
				buttons.add(decorButton);
			}

			lowerLeftButton = mainButton;
			upperButton = giftButton;
			lowerRightButton = decorButton;
		} else {
			rightButton = mainButton;
			centerButton = giftButton;
			leftButton = decorButton;
		}
	}

	public final void onDrag(int action, int param) {
		switch(action) {
		case -1:
			GameScreen3.clearDialogs();
			break;
		case 0:
			MessageSender.getInstance().sendByteI((byte)0);
			break;
		case 1:
			MessageSender.getInstance().sendByteI((byte)1);
			break;
		default:
			return;
		}

	}

	public final void drawPanel(GfxContext g) {
		GameScreen3.setupViewport(g);
		// Layer offsets are measured from the horizontal center, 140 below the top; with posY 10
		// the base y is 150, so the row with offset -103 draws at y 47.
		int posY = this.posY + 140;
		int posX = this.posX + width / 2;
		drawLawPanel(g, this.posX - 5, this.posY, maxWidth + 10, height);

		for(int i = 0; i < layout.length; ++i) {
			ImageHandle image = ImageCache.get((short)layout[i][0], ImageCache.sprites, (short)9000);
			if(i == layout.length - 1) {
				// The last entry is animated and only shown once every frame value is set
				if(image != null && image.image != null && hasData) {
					int column;
					// Frames are stacked vertically in the image, so an image 60 high with 2
					// frames gives frames 30 high.
					int frameHeight = image.height / layout[i][1];
					column = GameScreen3.animFrame % layout[i][1];
					g.drawRegion(image.image, 0, column * frameHeight, image.width, frameHeight, 0, posX + layout[i][2], posY + layout[i][3], layout[i][4]);
				}
			} else if(image != null && image.image != null) {
				int frameHeight = image.height / layout[i][1];
				g.drawRegion(image.image, 0, frames[i] * frameHeight, image.width, frameHeight, 0, posX + layout[i][2], posY + layout[i][3], layout[i][4]);
			}
		}

		GameScreen3.setupViewport(g);
		if(buttons != null) {
			for(int i = 0; i < buttons.size(); ++i) {
				Widget button;
				(button = (Widget)buttons.get(i)).render(g, button.posX, button.posY);
			}
		}

		super.drawSlots(g);
	}

	public final void loadFrames(byte[] data) {
		boolean complete = true;
		// Empty data leaves frames and hasData unchanged.
		if(data.length == 0) {
			return;
		} else {
			for(int i = 0; i < data.length; ++i) {
				// data[i] is stored in frames[i + 1]; bytes past the end are dropped but still
				// count toward completeness.
				if(i + 1 < frames.length) {
					frames[i + 1] = data[i];
				}

				if(data[i] == 0) {
					complete = false;
				}
			}

			// This is true only when no byte was zero, so {1, 0, 1} gives false.
			hasData = complete;
		}
	}

	public final void reset() {
		super.reset();
	}
}
