/*
 * Shows a popup panel with a stored item's level and durability and plays a timed animation around
 * a centre graphic. state32 drives it: in 0 the buttons are drawn and take input, and pressing the
 * second widget (id 1) sends a request and enters 2, which hides the buttons for up to 80 ticks.
 * startGame with code 16 or 17 enters 1, where onTick steps frame through animFrames, grows eleven
 * image pieces and spawns effects, and draw renders them. When the run ends it returns to 0,
 * rereads the item and shows the message given to startGame.
 */
package game25;

public final class TripScreen extends UpgradeMenu {
	/**
	 * idleFrames loops every 21 ticks, holding each of the three 50-pixel rows of the animated
	 * strip for seven ticks.
	 */
	private int[] idleFrames;
	/**
	 * animFrames has 178 entries, so a state-1 run lasts 178 ticks.
	 */
	private int[] animFrames;
	private Item tripItem;
	public static TripScreen instance107 = null;
	private Widget secondButton;
	private int offsetY = 0;
	private int state32;
	private int frame;
	/**
	 * Edge length in pixels of each revealed piece; it is negative before the piece's start frame,
	 * and draw skips any piece not above zero.
	 */
	private int pieceSize0;
	private int pieceSize1;
	private int pieceSize2;
	private int pieceSize3;
	private int pieceSize4;
	private int pieceSize5;
	private int pieceSize6;
	private int pieceSize7;
	private int pieceSize8;
	private int pieceSize9;
	private int pieceSize10;
	private String message = "";

	static {
		Static.regClass(131);
		cinitclone();
	}

	public TripScreen() {
		this.idleFrames = new int []{0,0,0,0,0,0,0,1,1,1,1,1,1,1,2,2,2,2,2,2,2};
		this.animFrames = new int []{
				0,0,0,0,0,0,0,1,1,1,1,1,1,1,2,2,2,2,2,2,2,
				0,0,0,0,0,0,0,1,1,1,1,1,1,1,2,2,2,2,2,2,2,
				0,0,0,0,0,0,0,1,1,1,1,1,1,1,2,2,2,2,2,2,2,
				1,1,1,1,1,2,2,2,2,0,0,0,0,
				1,1,1,2,2,2,0,0,1,1,2,2,
				0,1,2,0,1,2,0,1,2,0,1,2,0,1,2,0,1,2,
				0,1,2,0,1,2,0,1,2,0,1,2,0,1,2,0,1,2,
				0,1,2,0,1,2,0,1,2,0,1,2,0,1,2,0,1,2,
				0,1,2,0,1,2,0,1,2,0,1,2,0,1,2,
				0,0,0,0,0,0,0,1,1,1,1,1,1,1,2,2,2,2,2,2,2};
		this.state32 = 0;
		this.frame = 0;
		this.pieceSize0 = 0;
		this.pieceSize1 = 0;
		this.pieceSize2 = 0;
		this.pieceSize3 = 0;
		this.pieceSize4 = 0;
		this.pieceSize5 = 0;
		this.pieceSize6 = 0;
		this.pieceSize7 = 0;
		this.pieceSize8 = 0;
		this.pieceSize9 = 0;
		this.pieceSize10 = 0;
		this.panelWidth = 150;
		this.panelHeight = 190 + GameMain.headerHeight;
		this.panelX = LoopCanvas.centerX - this.panelWidth / 2;
		this.panelY = LoopCanvas.centerY - this.panelHeight / 2 - 5;
		this.offsetY = 10;
		// Without pointer input the panel loses 30 pixels of height and the centre graphic sits 22
		// pixels below the panel middle instead of 10.
		if (!GameMain.hasPointerEvents) {
			this.panelHeight -= 30;
			this.offsetY += 12;
		}
		this.widgets = new ObjectList();
		this.closeButton = new Widget(GameText.closeLabel, 0, this);
		this.secondButton = new Widget(GameText.openBoxLabel, 1, this);
		this.widgets.add(this.closeButton);
		this.widgets.add(this.secondButton);
		// With pointer input the close widget sits 60 pixels right of centre near the top and the
		// second widget at the bottom centre; otherwise both are wrapped and kept in the inherited
		// fireImages and otherImages fields.
		if (GameMain.hasPointerEvents) {
			this.closeButton.configure(this.panelX + this.panelWidth / 2 + 60, this.panelY + 20, HudPanel.smallFont, "");
			this.secondButton.configure(this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight - GameMain.headerHeight + 5, HudPanel.titleFont, "");
			this.pvpIcons = this.closeButton;
			this.secondaryWidget = this.secondButton;
		} else {
			this.closeButton = InterfacePanel.wrapWidget(this.closeButton, 2);
			this.secondButton = InterfacePanel.wrapWidget(this.secondButton, 0);
			this.fireImages = this.closeButton;
			this.otherImages = this.secondButton;
		}
		// Item "7" is only shown when its display mode is 1
		Item item;
		if ((item = (Item)GameScreen.session.fogW.get("7")) != null && item.displayMode == 1) tripItem = item;
	}

	/**
	 * a is the widget id: 0 is the close widget and 1 is the second widget.
	 */
	public final void onRelease(int a, int b) {
		switch (a) {
			case 0: {
				if (this.overlay != null) {
					this.overlay.show(this.overlay.parent);
				} else {
					GameMain.chatPanel.close();
				}
				break;
			}
			case 1: {
				// After the request, state 2 hides the buttons until startGame starts the run or
				// 80 ticks pass.
				PacketSender3.getInstance().sendByteShortByteB((byte)15, (short)-1, (byte)0);
				this.state32 = 2;
				this.stateTimer = 0;
				break;
			}
		}
	}

	public final void draw(Painter g) {
		if (this.overlay != null) {
			this.overlay.draw(g);
		}
		GameMain.applyCameraOffset(g);
		BattleScreen.paintTopBar(g, LoopCanvas.centerX - 160, 3 + GameScreen.panelOffset);
		InterfacePanel.drawPaper(g, LoopCanvas.centerX - this.panelWidth / 2, this.panelY, this.panelWidth, this.panelHeight, InterfacePanel.paperSkin);
		// Level and durability of the item, top left of the panel
		if (this.tripItem != null) {
			Fonts.plainFont.drawText(g, GameText.strengthenLabel + ": +" + this.tripItem.level,
			                         this.panelX + 10, this.panelY + 33, 0);
			Fonts.plainFont.drawText(g, GameText.authorPrefix + this.tripItem.durability,
			                         this.panelX + 10, this.panelY + 33 + GameMain.lineHeight, 0);
		}
		if (InterfacePanel.lawImages == null) {
			InterfacePanel.loadInterfaceImages();
		}
		g.drawSprite(InterfacePanel.lawImages[7], this.panelX + this.panelWidth / 2, this.panelY + 20, 3);
		g.drawSprite(InterfacePanel.lawImages[0], this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.offsetY, 3);
		// States 0 and 2 take the else branch and show the idle cycle; only state 1 draws the
		// pieces and the animFrames cycle.
		if (this.state32 != 0 && this.state32 != 2) {
			if (this.state32 == 1) {
				// From frame 115 on, the pieces are skipped whenever frameCounter is a multiple of
				// 3, so they blink for the last 63 ticks.
				if (this.frame < 115 || GameMain.frameCounter % 3 != 0) {
					// Pieces 0 to 3 copy the four 55-pixel quadrants of lawImages[1] to their own
					// place around the centre, and each fills in from one corner; piece 0 takes
					// source y from 55 - size to 55 and ends at the centre line, so it grows from
					// the bottom left.
					if (this.pieceSize0 > 0) {
						g.drawRegion(InterfacePanel.lawImages[1], 0, 55 - this.pieceSize0, this.pieceSize0, this.pieceSize0, 0, this.panelX + this.panelWidth / 2 - 55, this.panelY + this.panelHeight / 2 + this.offsetY - this.pieceSize0, 0);
					}
					if (this.pieceSize1 > 0) {
						g.drawRegion(InterfacePanel.lawImages[1], 55, 0, this.pieceSize1, this.pieceSize1, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.offsetY - 55, 0);
					}
					if (this.pieceSize2 > 0) {
						g.drawRegion(InterfacePanel.lawImages[1], 110 - this.pieceSize2, 55, this.pieceSize2, this.pieceSize2, 0, this.panelX + this.panelWidth / 2 + 55 - this.pieceSize2, this.panelY + this.panelHeight / 2 + this.offsetY, 0);
					}
					if (this.pieceSize3 > 0) {
						g.drawRegion(InterfacePanel.lawImages[1], 55 - this.pieceSize3, 110 - this.pieceSize3, this.pieceSize3, this.pieceSize3, 0, this.panelX + this.panelWidth / 2 - this.pieceSize3, this.panelY + this.panelHeight / 2 + this.offsetY + 55 - this.pieceSize3, 0);
					}
					// Piece 4 reveals the 90-pixel-wide image from the top down; at frame 50 its
					// size is (50 - 44) * 5 = 30 rows.
					if (this.pieceSize4 > 0) {
						g.drawRegion(InterfacePanel.lawImages[2], 0, 0, 90, this.pieceSize4, 0, this.panelX + this.panelWidth / 2 - 45, this.panelY + this.panelHeight / 2 + this.offsetY - 45, 0);
					}
					if (this.pieceSize5 > 0) {
						g.drawRegion(InterfacePanel.lawImages[3], 0, 0, this.pieceSize5, this.pieceSize5, 0, this.panelX + this.panelWidth / 2 - 32, this.panelY + this.panelHeight / 2 + this.offsetY - 32, 0);
					}
					// Piece 6 adds the 2-pixel right column and bottom row of lawImages[3], which
					// completes the 64-pixel square whose first 63 pixels piece 5 draws.
					if (this.pieceSize6 > 0) {
						g.drawRegion(InterfacePanel.lawImages[3], 62, 0, 2, this.pieceSize6, 0, this.panelX + this.panelWidth / 2 + 32 - 2, this.panelY + this.panelHeight / 2 + this.offsetY - 32, 0);
						g.drawRegion(InterfacePanel.lawImages[3], 0, 62, this.pieceSize6, 2, 0, this.panelX + this.panelWidth / 2 - 32, this.panelY + this.panelHeight / 2 + this.offsetY + 32 - 2, 0);
					}
					// Pieces 7 to 10 fill the 32-pixel quadrants of lawImages[4] in turn: top
					// left, bottom left, bottom right, top right.
					if (this.pieceSize7 > 0) {
						g.drawRegion(InterfacePanel.lawImages[4], 32 - this.pieceSize7, 0, this.pieceSize7, this.pieceSize7, 0, this.panelX + this.panelWidth / 2 - this.pieceSize7, this.panelY + this.panelHeight / 2 + this.offsetY - 32, 0);
					}
					if (this.pieceSize8 > 0) {
						g.drawRegion(InterfacePanel.lawImages[4], 0, 32, this.pieceSize8, this.pieceSize8, 0, this.panelX + this.panelWidth / 2 - 32, this.panelY + this.panelHeight / 2 + this.offsetY, 0);
					}
					if (this.pieceSize9 > 0) {
						g.drawRegion(InterfacePanel.lawImages[4], 32, 64 - this.pieceSize9, this.pieceSize9, this.pieceSize9, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.offsetY + 32 - this.pieceSize9, 0);
					}
					if (this.pieceSize10 > 0) {
						g.drawRegion(InterfacePanel.lawImages[4], 64 - this.pieceSize10, 32 - this.pieceSize10, this.pieceSize10, this.pieceSize10, 0, this.panelX + this.panelWidth / 2 + 32 - this.pieceSize10, this.panelY + this.panelHeight / 2 + this.offsetY - this.pieceSize10, 0);
					}
				}
				// The row index times 50 gives the source y; animFrames[14] is 2, so rows 100 to
				// 149 are drawn.
				g.drawRegion(InterfacePanel.lawImages[6], 0, 50 * this.animFrames[this.frame], 48, 50, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.offsetY, 3);
			}
		} else {
			g.drawRegion(InterfacePanel.lawImages[6], 0, 50 * this.idleFrames[this.frame], 48, 50, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.offsetY, 3);
		}
		g.drawSprite(InterfacePanel.lawImages[5], this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.offsetY, 3);
		GameMain.applyCameraOffset(g);
		for (int i = 0; i < this.effects.size(); ++i) {
			SteeringBody c2 = (SteeringBody)this.effects.get(i);
			// Effects whose turnCounter is -1 still advance in onTick but are not drawn.
			if (c2.turnCounter != -1) {
				c2.draw(g);
				c2.drawAt(g, 0, 0);
			}
		}
		if (this.state32 == 0 && this.widgets != null) {
			for (int i = 0; i < this.widgets.size(); ++i) {
				Widget c = (Widget)this.widgets.get(i);
				c.drawAtOrigin(g, c.originX, c.originY);
			}
		}
	}

	public final void onTick() {
		if (this.overlay != null) {
			this.overlay.onTick();
		}
		// The --i after a removal stops the loop from skipping the element that shifts into slot
		// i.
		for (int i = 0; i < this.effects.size(); ++i) {
			SteeringBody c2 = (SteeringBody)this.effects.get(i);
			c2.advance();
			if (c2.arrived) {
				this.effects.remove(c2);
				--i;
			}
		}
		if (this.state32 == 2) {
			++this.stateTimer;
			if (this.stateTimer >= 80) {
				this.state32 = 0;
			}
		}
		++this.frame;
		// frame advances every tick in every state; in states 0 and 2 it wraps at 21 to loop the
		// idle cycle.
		if (this.state32 == 0 || this.state32 == 2) {
			if (this.frame >= this.idleFrames.length) {
				this.frame = 0;
			}
		} else if (this.state32 == 1) {
			// Each piece starts at its own frame and grows 5 pixels a tick up to its cap, and all
			// sizes are recomputed from frame on each state-1 tick; piece 1 starts at frame 11 and
			// reaches 55 at frame 22, when piece 2 starts.
			this.pieceSize0 = this.frame * 5;
			if (this.pieceSize0 > 55) {
				this.pieceSize0 = 55;
			}
			this.pieceSize1 = (this.frame - 11) * 5;
			if (this.pieceSize1 > 55) {
				this.pieceSize1 = 55;
			}
			this.pieceSize2 = (this.frame - 22) * 5;
			if (this.pieceSize2 > 55) {
				this.pieceSize2 = 55;
			}
			this.pieceSize3 = (this.frame - 33) * 5;
			if (this.pieceSize3 > 55) {
				this.pieceSize3 = 55;
			}
			this.pieceSize4 = (this.frame - 44) * 5;
			if (this.pieceSize4 > 90) {
				this.pieceSize4 = 90;
			}
			this.pieceSize5 = (this.frame - 59) * 5;
			if (this.pieceSize5 > 63) {
				this.pieceSize5 = 63;
			}
			this.pieceSize6 = (this.frame - 72) * 5;
			if (this.pieceSize6 > 64) {
				this.pieceSize6 = 64;
			}
			this.pieceSize7 = (this.frame - 85) * 5;
			if (this.pieceSize7 > 32) {
				this.pieceSize7 = 32;
			}
			this.pieceSize8 = (this.frame - 91) * 5;
			if (this.pieceSize8 > 32) {
				this.pieceSize8 = 32;
			}
			this.pieceSize9 = (this.frame - 97) * 5;
			if (this.pieceSize9 > 32) {
				this.pieceSize9 = 32;
			}
			this.pieceSize10 = (this.frame - 103) * 5;
			if (this.pieceSize10 > 32) {
				this.pieceSize10 = 32;
			}
			// This check comes right after frame passes the last index, so draw never reads past
			// animFrames.
			if (this.frame >= this.animFrames.length) {
				this.frame = 0;
				this.pieceSize0 = 0;
				this.pieceSize1 = 0;
				this.pieceSize4 = 0;
				this.state32 = 0;
				Item item;
				// If the lookup now fails or the mode is not 1, the previous tripItem stays.
				if ((item = (Item)GameScreen.session.fogW.get("7")) != null && item.displayMode == 1) tripItem = item;
				GameMain.showMessage(this.message);
			}
			// With 178 entries this fires at frames 130, 135 and so on up to 155, giving six
			// effects of type 10.
			if (this.frame >= this.animFrames.length - 50 && this.frame <= this.animFrames.length - 20 && this.frame % 5 == 0) {
				this.addEffect((short)10, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 5, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 5);
			}
			// At frame 158 the code kept in state picks the burst: 16 adds three effects and 17
			// adds two, with the variant raised by 2 when serverVariant is 1.
			if (this.frame == this.animFrames.length - 20) {
				if (this.state == 16) {
					int variant = 0;
					if (GameMain.serverVariant == 1) {
						variant = 2;
					}
					this.addEffect((short)79, variant, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.offsetY, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.offsetY);
					this.addEffect((short)76, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.offsetY, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.offsetY);
					this.addEffect((short)53, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.offsetY, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.offsetY);
				} else if (this.state == 17) {
					int variant = 1;
					if (GameMain.serverVariant == 1) {
						variant = 3;
					}
					this.addEffect((short)79, variant, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.offsetY, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.offsetY);
					this.addEffect((short)77, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.offsetY, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.offsetY);
				}
			}
		}
	}

	public final void updateButtons() {
		if (this.state32 == 0 && this.widgets != null) {
			for (int i = 0; i < this.widgets.size(); ++i) {
				((Widget)this.widgets.get(i)).updateInput();
			}
		}
	}

	public final void pressKeyButton() {
		if (this.state32 == 0) {
			super.updateBase();
		}
	}

	public final void startGame(byte b, String s) {
		// Only codes 16 and 17 start a run; any other code just stores s as the message.
		if (b == 16 || b == 17) {
			this.frame = 0;
			this.pieceSize0 = 0;
			this.pieceSize1 = 0;
			this.pieceSize4 = 0;
			this.state32 = 1;
			this.state = b;
		}
		this.message = s;
		if (this.secondButton != null) {
			this.secondButton.hovered = false;
			this.secondButton.state = 0;
		}
	}

	// Nothing to initialise
	public static void initStatics() {}

	public static void cinitclone() {
		IntRegistry.add(102);
		initStatics();
	}

	public static void clears() {
		TripScreen.instance107 = null;
	}
}
