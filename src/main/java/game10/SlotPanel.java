/*
 * A popup that draws a fixed set of sprites at offsets from a centre point. Each sprite shows the
 * frame chosen by its slot value. It has a close button and two buttons that each send one byte
 * through PacketSender. layout must run before drawing or setValues, because it builds the sprite
 * table and the value array. setValues fills the values from a byte array, and the final sprite
 * animates only when none of the given bytes is zero.
 */
package game10;

public final class SlotPanel extends PopupDialog {
	
	private int[][] slotData;
	/**
	 * setValues never writes index 0, so the first sprite stays on frame 0.
	 */
	private int[] slotValues;
	/**
	 * True only when the latest non-empty setValues call had no zero byte; it gates the last
	 * sprite.
	 */
	private boolean hasValues = false;
	private MenuItem2 leftArrow;
	private MenuItem2 rightArrow;

	@Override
	public final void layout() {
		// left and top are the frame size, 160 by 150. width and height are its top-left corner,
		// centred with half a button height of room below.
		left = 160;
		top = 60 * 3 - 30;
		width = FrameCanvas.centerX - left / 2;
		height = FrameCanvas.centerY - top / 2 - MenuItem2.defaultHeight / 2;
		// Each row: sprite id, frame count, x offset, y offset, anchor, group.
		slotData = new int[][] {
				{ 50, 1, 0, -8, 33, -1 }, 
				{ 51, 2, 0, -103, 3, 0 },
				{ 52, 2, -12, -74, 3, 0 },
				{ 53, 2, 4, -58, 3, 0 },
				{ 54, 2, -30, -28, 3, 0 },
				{ 55, 2, 30, -28, 3, 0 },
				{ 56, 2, 10, -83, 3, 1 },
				{ 57, 2, 22, -53, 3, 1 },
				{ 58, 2, -19, -47, 3, 1 },
				{ 59, 2, 0, -25, 3, 1 },
				{ 60, 2, -18, -8, 3, 2 },
				{ 61, 2, 21, -12, 3, 2 },
				{ 62, 2, 0, -120, 3, 3 }, 
				{ 63, 3, 0, -8, 33, -1 } };
		buttons.clear();
		slotValues = new int[slotData.length];
		leftArrow = new MenuItem2(GameTexts.decorationLabel, 0, this);
		rightArrow = new MenuItem2(GameTexts.exchangeGiftLabel, 1, this);
		// Cursor values: close is -1, leftArrow is 0, rightArrow is 1. They match the cases in
		// onMove.
		label = new MenuItem2(GameTexts.closeLabel, -1, this);
		// On touch screens, close sits at the frame's top-right corner. The other two buttons sit
		// below the frame, rightArrow left of centre and leftArrow right of it. Otherwise the
		// buttons fill the soft-key slots.
		if (GameCanvas.touchEnabled) {
			label.setContent(width + left - 13, height + 13,
					InfoPanel2.headerPanel, "");
			buttons.add(label);
			if (rightArrow != null) {
				rightArrow.setContent(width + left / 2
						- MenuItem2.defaultWidth / 2 - 2, height + top
						+ MenuItem2.defaultHeight, null, rightArrow.text);
				buttons.add(rightArrow);
			}
			if (leftArrow != null) {
				leftArrow.setContent(width + left / 2
						+ MenuItem2.defaultWidth / 2 + 2, height + top
						+ MenuItem2.defaultHeight, null, leftArrow.text);
				buttons.add(leftArrow);
			}
			sideSlotA = label;
			sideSlotC = rightArrow;
			sideSlotB = leftArrow;
		} else {
			leftSlot = leftArrow;
			bottomSlot = rightArrow;
			rightSlot = label;
		}
	}

	@Override
	public final void onMove(int cursor, int outcome) {
		switch (cursor) {
		case -1:
			GameCanvas.closeDialogs();
			return;
		case 0:
			// Cursors 0 and 1 each send their own value as a single byte.
			PacketSender.getInstance().sendByteJ((byte) 0);
			return;
		case 1:
			PacketSender.getInstance().sendByteJ((byte) 1);
		}
	}

	@Override
	public final void drawAllSlots(ScreenGraphics gfx) {
		GameCanvas.translateCamera(gfx);
		// Sprites are placed around a point at the frame's horizontal centre, 140 below its top;
		// row 1, for example, draws 103 above that point.
		int offsetY = height + 140;
		int drawX = width + left / 2;
		drawScrollFrame(gfx, width - 10 / 2, height,
				targetWidth + 10, top);
		for (int i = 0; i < slotData.length; i++) {
			// A sprite whose reference or image is not yet available is skipped for this frame.
			SpriteRef ref = SpriteLoader.getRef((short) slotData[i][0],
					SpriteLoader.defaultSet, (short) 9000);
			if (i == slotData.length - 1) {
				// The last sprite animates only once every slot has a value.
				if (ref != null && ref.sprite != null && hasValues) {
					// Frames are stacked vertically. A sprite 90 high with 3 frames gives 30-pixel
					// frames, and tickQuarter % 3 picks the row at 0, 30 or 60.
					int frameHeight = ref.height / slotData[i][1];
					gfx.drawRegion(
							ref.sprite,
							0,
							GameCanvas.tickQuarter % slotData[i][1] * frameHeight,
							ref.width, frameHeight, 0, drawX + slotData[i][2],
							offsetY + slotData[i][3], slotData[i][4]);
				}
			} else if (ref != null && ref.sprite != null) {
				int frameHeight = ref.height / slotData[i][1];
				// The slot value picks the frame row: value 1 on a two-frame sprite shows its
				// lower half.
				gfx.drawRegion(ref.sprite, 0, slotValues[i] * frameHeight, ref.width,
						frameHeight, 0, drawX + slotData[i][2], offsetY
								+ slotData[i][3], slotData[i][4]);
			}
		}
		GameCanvas.translateCamera(gfx);
		if (buttons != null) {
			// Buttons are drawn after the camera reset, then the base class draws its slots.
			for (int pass = 0; pass < buttons.size(); pass++) {
				MenuItem2 btn = (MenuItem2) buttons.get(pass);
				btn.draw(gfx, btn.centerX, btn.centerY);
			}
		}
		super.drawSlots(gfx);
	}

	@Override
	public final void onTick() {
		super.onTick();
	}

	public final void setValues(byte[] vals) {
		boolean         varlike = true;
		// An empty array returns early and leaves both the values and hasValues unchanged.
		if (vals.length == 0) {
			return;
		}
		// Values fill the slots starting at index 1.
		for (int i = 0; i < vals.length; i++) {
			// Bytes past the last slot are dropped but still count toward the zero check.
			if (i + 1 < slotValues.length)
				slotValues[i + 1] = vals[i];
			if (vals[i] == 0)
				varlike = false;
		}
		hasValues = varlike;
	}
}
