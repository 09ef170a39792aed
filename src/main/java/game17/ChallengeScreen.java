/*
 * A dialog that draws a framed panel holding a stack of sprite-strip pieces around one anchor
 * point, with a close button and two action buttons. The close button closes all popups; each
 * action button sends its own id byte through PacketSender3. initLayout must run before paint or
 * setOffsets, because it builds levelData and offsets. setOffsets then fills the frame indices
 * that paint uses for every row except the last. The last row cycles with the global animation
 * counter, but only while dataValid is set.
 */
package game17;

public final class ChallengeScreen extends Dialog
{
	// 动画样式及坐标
	private int[][] levelData;
	private int[] offsets; // 动画播放的帧索引
	// 仅当所有帧索引都非零时才播放最后一个动画
	private boolean dataValid;

	private Widget leftSlot;
	private Widget rightSlot;

	
	public ChallengeScreen() 
	{
		this.dataValid = false;
	}

	public final void initLayout()
	{
		itemX = 160;
		itemY = 150;
		// The panel is 160 by 150 and centered, so itemWidth is its left edge; for example,
		// centerX 120 gives 120 - 80 = 40.
		itemWidth = TouchGameCanvas.centerX - itemX / 2;
		// The top edge is raised by half a widget height, which leaves room for the buttons placed
		// below the panel.
		itemHeight = TouchGameCanvas.centerY - itemY / 2 - Widget.defaultHeight / 2;
		
		
		// Per row, paint reads these columns: image id, number of frames stacked vertically in the
		// strip, x and y offset from the anchor, and the drawRegion anchor. Row 0's offset is
		// never written by setOffsets, so it always shows frame 0.
		this.levelData = new int[][] {
			{ 0x32, 1, 0, -8, 33, -1 },
			{ 0x33, 2, 0, -103, 3, 0 },
			{ 0x34, 2, -12, -74, 3, 0 },
			{ 0x35, 2, 4, -58, 3, 0 },
			{ 0x36, 2, -30, -28, 3, 0 },
			{ 0x37, 2, 30, -28, 3, 0 },
			{ 0x38, 2, 10, -83, 3, 1 },
			{ 0x39, 2, 22, -53, 3, 1 }, 
			{ 0x3A, 2, -19, -47, 3, 1 },  
			{ 0x3B, 2, 0, -25, 3, 1 },
			{ 0x3C, 2, -18, -8, 3, 2 },
			{ 0x3D, 2, 21, -12, 3, 2 }, 
			{ 0x3E, 2, 0, -120, 3, 3 },
			{ 0x3F, 3, 0, -8, 33, -1 } };
		this.items.clear();
		// Every index starts at 0 and stays there until setOffsets runs.
		this.offsets = new int[this.levelData.length];
		
		leftSlot = new Widget(UiStrings.decorationLabel, 0, (Screen)this);
		rightSlot = new Widget(UiStrings.exchangeGiftLabel, 1, (Screen)this);
		closeSlot = new Widget(UiStrings.closeLabel, -1, (Screen)this);
		// On touch devices the widgets are positioned and added to items, which paint draws.
		// Otherwise they are only assigned to the soft-key slots.
		if (GameCanvas2.touchEnabled) {
			this.closeSlot.setup(this.itemWidth + this.itemX - 13, //
					this.itemHeight + 13, HudPanel.frameTop, "");
			this.items.add(this.closeSlot);
			if (this.rightSlot != null) {
				// rightSlot sits half a widget width plus 2 left of the panel center, and leftSlot
				// sits the same distance to the right.
				this.rightSlot.setup(this.itemWidth + this.itemX / 2 - Widget.defaultWidth / 2 - 2, //
						this.itemHeight + this.itemY + Widget.defaultHeight, null, this.rightSlot.label);
				this.items.add(this.rightSlot);
			}
			if (this.leftSlot != null) {
				this.leftSlot.setup(this.itemWidth + this.itemX / 2 + Widget.defaultWidth / 2 + 2, //
						this.itemHeight + this.itemY + Widget.defaultHeight, null, this.leftSlot.label);
				this.items.add(this.leftSlot);
			}
			this.touchLeftSlot = this.leftSlot;
			this.touchRightSlot = this.rightSlot;
			this.touchMainSlot = this.closeSlot;
		}
		else {
			this.softLeftSlot = this.leftSlot;
			this.softRightSlot = this.rightSlot;
			this.mainSlot = this.closeSlot;
		}
		
	}

	/**
	 * n is the id given to each Widget in initLayout.
	 */
	public final void onMouseUp(final int n, final int n2) {
		switch (n) {
		
			
			case -1: {
				GameCanvas2.closeAllPopups();
				break;
			}
			case 0: 
			{
				PacketSender3.getInstance().sendByteH((byte) 0);
				break;

			}
			case 1: 
			{
				PacketSender3.getInstance().sendByteH((byte) 1);
				break;
			}
				
			
		}
	}

	public final void paint(final GraphicsWrapper c) {
		GameCanvas2.resetTranslation(c);
		// The anchor is the horizontal center of the panel, 140 below its top.
		int y = this.itemHeight + 140;
		int x = this.itemWidth + this.itemX / 2;
		drawFramedPanel(c, this.itemWidth - 5, this.itemHeight, super.maxWidth + 10, this.itemY);
		for (int i = 0; i < this.levelData.length; ++i) {
			final AnimationFrame frame = ImageCache.getFrame((short)this.levelData[i][0], ImageCache.frames, (short)9000);
			if (i == this.levelData.length - 1) {
				if (frame != null && frame.image != null && this.dataValid) {
					// With 3 frames, animFrame 7 selects frame 7 % 3 = 1, so the source y is one
					// frameHeight down.
					int frameHeight = frame.height / this.levelData[i][1];
					c.drawRegion(frame.image, 0, (GameCanvas2.animFrame % this.levelData[i][1]) * frameHeight, //
							frame.width, frameHeight, 0, //
							x + this.levelData[i][2], y + this.levelData[i][3], this.levelData[i][4]);
				}
			}
			else if (frame != null && frame.image != null) {
				// For a 2-frame strip, an offset of 1 selects the lower half of the image.
				int frameHeight = frame.height / this.levelData[i][1];
				c.drawRegion(frame.image, 0, this.offsets[i] * frameHeight, //
						frame.width, frameHeight, 0, //
						x + this.levelData[i][2], y + this.levelData[i][3], this.levelData[i][4]);
			}
		}
		GameCanvas2.resetTranslation(c);
		if (this.items != null) {
			Widget widget;
			for (int j = 0; j < this.items.size(); ++j) {
				widget = (Widget)this.items.get(j);
				widget.draw(c, widget.anchorX, widget.anchorY);
			}
		}
		super.paintOverlay(c);
	}

	public final void update() {
		super.update();

	}

	/**
	 * Byte i goes to offsets[i + 1], shifted past row 0. Bytes beyond the table are not stored,
	 * but they still take part in the zero check. An empty array returns early and leaves
	 * dataValid as it was.
	 */
	public final void setOffsets(byte[] animInfo) {
		boolean dataValid = true;
		if (animInfo.length == 0) {
			return;
		}

		for (int i = 0; i < animInfo.length; ++i) {
			if (i + 1 < this.offsets.length) {
				this.offsets[i + 1] = animInfo[i];
			}
			if (animInfo[i] == 0) {
				dataValid = false;
			}
		}
		this.dataValid = dataValid;
	}
}
