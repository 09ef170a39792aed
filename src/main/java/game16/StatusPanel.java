/*
 * Shows a panel with the level and luck of the inventory item "7" (when its levelMode is 1), a
 * looping idle animation and two buttons, and plays a long staged animation when begin is called
 * with type 16 or 17. The state field drives everything: paint and tick read it to choose idle or
 * staged drawing, input and buttons work only in state 0, the second button sends a network
 * request and moves to state 2, and begin moves to state 1. During state 1, tick derives every
 * growing sprite size from the frame counter and paint draws from those sizes; when the frame
 * table runs out, tick resets to idle, re-reads the item and shows the message passed to begin.
 */
package game16;

public final class StatusPanel extends BuildingPanel2 {
	private String message = "";
	private Item trackedItem;
	private int panelOffsetY = 0;
	private Widget actionButton4;
	/**
	 * Twenty-one entries, seven ticks on each of three 50 px rows of panelSprites[6].
	 */
	public static StatusPanel instance46;
	private int[] idleFrames = new int[] {
			0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2
	};
	/**
	 * 178 entries; its length fixes how long the staged animation runs and when its effects fire.
	 */
	private int[] activeFrames = new int[] {
			0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 0,
			0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 0, 0,
			0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 1, 1, 1,
			1, 1, 2, 2, 2, 2, 0, 0, 0, 0, 1, 1, 1, 2, 2, 2, 0, 0, 1, 1, 2, 2,
			0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0,
			1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1,
			2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2,
			0, 1, 2, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2,
			2, 2
	};
	// 0 idle, 1 playing the animation, 2 waiting after a request was sent
	private int state;
	private int frame;
	private int leftArc;
	private int topArc;
	private int rightArc;
	private int bottomArc;
	private int ringHeight;
	private int frameSize;
	private int frameEdge;
	private int sparkTop;
	private int sparkLeft;
	private int sparkBottom;
	private int sparkRight;

	public StatusPanel() {
		this.panelWidth = 150;
		// The height includes the header; e.g. a header of 20 gives 210, so panelY is centerY -
		// 110.
		this.panelHeight = 190 + GameCanvas2.headerHeight;
		this.panelX = GameCanvas.centerX - this.panelWidth / 2;
		this.panelY = GameCanvas.centerY - this.panelHeight / 2 - 5;
		this.panelOffsetY = 10;
		// Without pointer input the button row is dropped, so the panel is 30 px shorter and the
		// centre art moves 12 px further down.
		if (!GameCanvas2.hasPointerEvents) {
			this.panelHeight -= 30;
			this.panelOffsetY += 12;
		}

		this.buttons = new ItemList();
		this.infoLabel = new Widget(UiText.CloseButton, 0, this);
		this.actionButton4 = new Widget(UiText.DissectButton, 1, this);
		this.buttons.add(this.infoLabel);
		this.buttons.add(this.actionButton4);
		// With pointer input the buttons are placed on screen; otherwise they are styled and
		// passed to the inherited soft-key fields, which is why they are never positioned in that
		// branch.
		if (GameCanvas2.hasPointerEvents) {
			this.infoLabel
					.configure(this.panelX + this.panelWidth / 2 + 60, this.panelY + 20, MenuPanel.fontHint, "");
			this.actionButton4.configure(
					this.panelX + this.panelWidth / 2,
					this.panelY + this.panelHeight - GameCanvas2.headerHeight + 5,
					MenuPanel.fontTitle,
					""
			);
			this.pvpIcons = this.infoLabel;
			this.secondaryButton = this.actionButton4;
		} else {
			this.infoLabel = Draw.styleButton(this.infoLabel, 2);
			this.actionButton4 = Draw.styleButton(this.actionButton4, 0);
			this.fireImages = this.infoLabel;
			this.otherImages = this.actionButton4;
		}

		Item item;
		// Only an item whose levelMode is 1 is tracked; with no match the level and luck lines are
		// simply not painted.
		if ((item = (Item) GameScene2.playerState.inventory.findItem("7")) != null && item.levelMode == 1) {
			this.trackedItem = item;
		}

	}

	public void handleAction(int action, int i) {
		switch(action) {
		case 0:
			if (this.parent != null) {
				this.parent.openFrom(this.parent.parent);
			} else {
				GameCanvas2.messageBox.dismiss();
			}
			break;
		case 1:
			// After sending, state 2 hides the buttons and blocks input; tick returns to idle
			// after 80 ticks unless begin starts the animation first.
			Network.getInstance().sendByteShortByteAlt((byte) 15, (short) -1, (byte) 0);
			this.state = 2;
			this.stateTimer = 0;
		}

	}

	public void paint(Painter g) {
		if (this.parent != null) {
			this.parent.paint(g);
		}

		GameCanvas2.setClipToScreen(g);
		Hud.drawNamePlate(g, GameCanvas.centerX - 160, 3 + GameScene2.hudOffset);
		Draw.drawPanel(g, GameCanvas.centerX - this.panelWidth / 2, this.panelY, this.panelWidth, this.panelHeight, Draw.panelBackground);
		if (this.trackedItem != null) {
			Fonts.fontSmall.drawString(
					g,
					new StringBuffer(String.valueOf(UiText.EnhanceButton)).append(": +").append(this.trackedItem.level).toString(),
					this.panelX + 10,
					this.panelY + 33,
					0
			);
			Fonts.fontSmall.drawString(
					g,
					new StringBuffer(String.valueOf(UiText.CraftingLabel)).append(this.trackedItem.luck).toString(),
					this.panelX + 10,
					this.panelY + 33 + GameCanvas2.lineHeight,
					0
			);
		}

		// Loaded on demand, since every draw below indexes panelSprites.
		if (Draw.panelSprites == null) {
			Draw.loadPanelSprites();
		}

		g.drawImage(Draw.panelSprites[7], this.panelX + this.panelWidth / 2, this.panelY + 20, 3);
		g.drawImage(Draw.panelSprites[0], this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.panelOffsetY, 3);
		if (this.state == 0 || this.state == 2) {
			g.drawRegion(
					Draw.panelSprites[6],
					0,
					50 * this.idleFrames[this.frame],
					48,
					50,
					0,
					this.panelX + this.panelWidth / 2,
					this.panelY + this.panelHeight / 2 + this.panelOffsetY,
					3
			);
		} else if (this.state == 1) {
			// Up to frame 115 the growing pieces are always drawn; after that they are skipped on
			// every third global frame, so they flicker during the final stretch.
			if (this.frame < 115 || GameCanvas2.frameCounter % 3 != 0) {
				int size;
				// Each piece copies a square of side size from the sprite and anchors it so it
				// grows out from a fixed edge; e.g. leftArc 20 copies source (0,35) to 55 px left
				// of centre and 20 px above it. Sizes that are zero or negative, meaning the stage
				// has not started, draw nothing.
				if ((size = this.leftArc) > 0) {
					g.drawRegion(
							Draw.panelSprites[1],
							0,
							55 - size,
							size,
							size,
							0,
							this.panelX + this.panelWidth / 2 - 55,
							this.panelY + this.panelHeight / 2 + this.panelOffsetY - size,
							0
					);
				}

				if ((size = this.topArc) > 0) {
					g.drawRegion(
							Draw.panelSprites[1],
							55,
							0,
							size,
							size,
							0,
							this.panelX + this.panelWidth / 2,
							this.panelY + this.panelHeight / 2 + this.panelOffsetY - 55,
							0
					);
				}

				if ((size = this.rightArc) > 0) {
					g.drawRegion(
							Draw.panelSprites[1],
							110 - size,
							55,
							size,
							size,
							0,
							this.panelX + this.panelWidth / 2 + 55 - size,
							this.panelY + this.panelHeight / 2 + this.panelOffsetY,
							0
					);
				}

				if ((size = this.bottomArc) > 0) {
					g.drawRegion(
							Draw.panelSprites[1],
							55 - size,
							110 - size,
							size,
							size,
							0,
							this.panelX + this.panelWidth / 2 - size,
							this.panelY + this.panelHeight / 2 + this.panelOffsetY + 55 - size,
							0
					);
				}

				if ((size = this.ringHeight) > 0) {
					g.drawRegion(
							Draw.panelSprites[2],
							0,
							0,
							90,
							size,
							0,
							this.panelX + this.panelWidth / 2 - 45,
							this.panelY + this.panelHeight / 2 + this.panelOffsetY - 45,
							0
					);
				}

				if ((size = this.frameSize) > 0) {
					g.drawRegion(
							Draw.panelSprites[3],
							0,
							0,
							size,
							size,
							0,
							this.panelX + this.panelWidth / 2 - 32,
							this.panelY + this.panelHeight / 2 + this.panelOffsetY - 32,
							0
					);
				}

				// Two 2 px strips, one down the right side and one along the bottom of the 64 px
				// frame, both growing to frameEdge.
				if ((size = this.frameEdge) > 0) {
					g.drawRegion(
							Draw.panelSprites[3],
							62,
							0,
							2,
							size,
							0,
							this.panelX + this.panelWidth / 2 + 32 - 2,
							this.panelY + this.panelHeight / 2 + this.panelOffsetY - 32,
							0
					);
					g.drawRegion(
							Draw.panelSprites[3],
							0,
							62,
							size,
							2,
							0,
							this.panelX + this.panelWidth / 2 - 32,
							this.panelY + this.panelHeight / 2 + this.panelOffsetY + 32 - 2,
							0
					);
				}

				if ((size = this.sparkTop) > 0) {
					g.drawRegion(
							Draw.panelSprites[4],
							32 - size,
							0,
							size,
							size,
							0,
							this.panelX + this.panelWidth / 2 - size,
							this.panelY + this.panelHeight / 2 + this.panelOffsetY - 32,
							0
					);
				}

				if ((size = this.sparkLeft) > 0) {
					g.drawRegion(
							Draw.panelSprites[4],
							0,
							32,
							size,
							size,
							0,
							this.panelX + this.panelWidth / 2 - 32,
							this.panelY + this.panelHeight / 2 + this.panelOffsetY,
							0
					);
				}

				if ((size = this.sparkBottom) > 0) {
					g.drawRegion(
							Draw.panelSprites[4],
							32,
							64 - size,
							size,
							size,
							0,
							this.panelX + this.panelWidth / 2,
							this.panelY + this.panelHeight / 2 + this.panelOffsetY + 32 - size,
							0
					);
				}

				if ((size = this.sparkRight) > 0) {
					g.drawRegion(
							Draw.panelSprites[4],
							64 - size,
							32 - size,
							size,
							size,
							0,
							this.panelX + this.panelWidth / 2 + 32 - size,
							this.panelY + this.panelHeight / 2 + this.panelOffsetY - size,
							0
					);
				}
			}

			g.drawRegion(
					Draw.panelSprites[6],
					0,
					50 * this.activeFrames[this.frame],
					48,
					50,
					0,
					this.panelX + this.panelWidth / 2,
					this.panelY + this.panelHeight / 2 + this.panelOffsetY,
					3
			);
		}

		g.drawImage(Draw.panelSprites[5], this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.panelOffsetY, 3);
		GameCanvas2.setClipToScreen(g);

		int i;
		SteeringAgent effect;
		// Only effects with a sprite are drawn; tick advances all of them and removes the finished
		// ones.
		for(i = 0; i < this.effects.size(); ++i) {
			if ((effect = (SteeringAgent)this.effects.get(i)).spriteId != -1) {
				effect.drawBackground(g);
				effect.drawOverlay(g, 0, 0);
			}
		}

		if (this.state == 0 && this.buttons != null) {
			for(i = 0; i < this.buttons.size(); ++i) {
				Widget button = (Widget)this.buttons.get(i);
				button.draw(g, button.posX, button.posY);
			}

		}
	}

	public void tick() {
		if (this.parent != null) {
			this.parent.tick();
		}

		for(int i = 0; i < this.effects.size(); ++i) {
			SteeringAgent effect;
			(effect = (SteeringAgent)this.effects.get(i)).advance();
			if (effect.finished) {
				this.effects.remove(effect);
				// Steps back so the element shifted into this slot after removal is not skipped.
				--i;
			}
		}

		if (this.state == 2) {
			++this.stateTimer;
			// Falls back to idle if the animation has not started within 80 ticks of the request.
			if (this.stateTimer >= 80) {
				this.state = 0;
			}
		}

		++this.frame;
		// States 0 and 2 share the idle loop, so the wait after a request looks like idle without
		// buttons.
		if (this.state == 0 || this.state == 2) {
			if (this.frame >= this.idleFrames.length) {
				this.frame = 0;
			}
		} else if (this.state == 1) {
			// Each stage begins as the previous one reaches its cap: leftArc hits 55 at frame 11,
			// when topArc starts, then rightArc at 22, bottomArc at 33, the 90 px ring from 44
			// until 62, the 63 px frame from 59, its edges from 72 and the four sparks from 85,
			// 91, 97 and 103, each capped at 32. Before its start frame a value is negative, which
			// paint ignores.
			this.leftArc = 5 * this.frame;
			if (this.leftArc > 55) {
				this.leftArc = 55;
			}

			this.topArc = 5 * (this.frame - 11);
			if (this.topArc > 55) {
				this.topArc = 55;
			}

			this.rightArc = 5 * (this.frame - 22);
			if (this.rightArc > 55) {
				this.rightArc = 55;
			}

			this.bottomArc = 5 * (this.frame - 33);
			if (this.bottomArc > 55) {
				this.bottomArc = 55;
			}

			this.ringHeight = 5 * (this.frame - 44);
			if (this.ringHeight > 90) {
				this.ringHeight = 90;
			}

			this.frameSize = 5 * (this.frame - 59);
			if (this.frameSize > 63) {
				this.frameSize = 63;
			}

			this.frameEdge = 5 * (this.frame - 72);
			if (this.frameEdge > 64) {
				this.frameEdge = 64;
			}

			this.sparkTop = 5 * (this.frame - 85);
			if (this.sparkTop > 32) {
				this.sparkTop = 32;
			}

			this.sparkLeft = 5 * (this.frame - 91);
			if (this.sparkLeft > 32) {
				this.sparkLeft = 32;
			}

			this.sparkBottom = 5 * (this.frame - 97);
			if (this.sparkBottom > 32) {
				this.sparkBottom = 32;
			}

			this.sparkRight = 5 * (this.frame - 103);
			if (this.sparkRight > 32) {
				this.sparkRight = 32;
			}

			// At frame 178 every size is cleared and the panel goes idle, so the next begin starts
			// from empty pieces.
			if (this.frame >= this.activeFrames.length) {
				this.frame = 0;
				this.leftArc = 0;
				this.topArc = 0;
				this.ringHeight = 0;
				this.rightArc = this.bottomArc = this.frameSize = this.frameEdge = 0;
				this.sparkTop = this.sparkLeft = this.sparkBottom = this.sparkRight = 0;
				this.state = 0;

				Item item;
				// Re-read so the level and luck lines show the item's values after the animation.
				if ((item = (Item) GameScene2.playerState.inventory.findItem("7")) != null && item.levelMode == 1) {
					this.trackedItem = item;
				}

				GameCanvas2.showNotice(this.message);
			}

			// Adds an effect every fifth frame from 128 to 158, i.e. at 130, 135 and on up to 155.
			if (this.frame >= this.activeFrames.length - 50
					&& this.frame <= this.activeFrames.length - 20
					&& this.frame % 5 == 0) {
				this.addEffect(
						(short)10,
						0,
						this.panelX + this.panelWidth / 2,
						this.panelY + this.panelHeight / 2 + 5,
						this.panelX + this.panelWidth / 2,
						this.panelY + this.panelHeight / 2 + 5
				);
			}

			int variant;
			// At frame 158 the closing effects are added; type 16 uses effect variant 0 and type
			// 17 variant 1, each moved up by 2 when worldType is 1.
			if (this.frame == this.activeFrames.length - 20) {
				if (this.actionType == 16) {
					variant = 0;
					if (GameCanvas2.worldType == 1) {
						variant = 2;
					}

					this.addEffect(
							(short)79,
							variant,
							this.panelX + this.panelWidth / 2,
							this.panelY + this.panelHeight / 2 + this.panelOffsetY,
							this.panelX + this.panelWidth / 2,
							this.panelY + this.panelHeight / 2 + this.panelOffsetY
					);
					this.addEffect(
							(short)76,
							0,
							this.panelX + this.panelWidth / 2,
							this.panelY + this.panelHeight / 2 + this.panelOffsetY,
							this.panelX + this.panelWidth / 2,
							this.panelY + this.panelHeight / 2 + this.panelOffsetY
					);
					this.addEffect(
							(short)53,
							0,
							this.panelX + this.panelWidth / 2,
							this.panelY + this.panelHeight / 2 + this.panelOffsetY,
							this.panelX + this.panelWidth / 2,
							this.panelY + this.panelHeight / 2 + this.panelOffsetY
					);
				} else if (this.actionType == 17) {
					variant = 1;
					if (GameCanvas2.worldType == 1) {
						variant = 3;
					}

					this.addEffect(
							(short)79,
							variant,
							this.panelX + this.panelWidth / 2,
							this.panelY + this.panelHeight / 2 + this.panelOffsetY,
							this.panelX + this.panelWidth / 2,
							this.panelY + this.panelHeight / 2 + this.panelOffsetY
					);
					this.addEffect(
							(short)77,
							0,
							this.panelX + this.panelWidth / 2,
							this.panelY + this.panelHeight / 2 + this.panelOffsetY,
							this.panelX + this.panelWidth / 2,
							this.panelY + this.panelHeight / 2 + this.panelOffsetY
					);
				}
			}
		}

	}

	/**
	 * Buttons take input only while idle, matching paint, which only draws them in state 0.
	 */
	public void handleClick() {
		if (this.state == 0 && this.buttons != null) {
			for(int i = 0; i < this.buttons.size(); ++i) {
				((Widget)this.buttons.get(i)).handleInput();
			}
		}

	}

	public void handleInput() {
		if (this.state == 0) {
			super.handleInputBase();
		}

	}

	/**
	 * Any other type only stores the message and resets the button, leaving the current state
	 * unchanged. Zeroing frame restarts the stage timing; tick recomputes every size from it.
	 */
	public void begin(byte type, String message) {
		if (type == 16 || type == 17) {
			this.leftArc = this.topArc = this.ringHeight = this.frame = 0;
			this.state = 1;
			this.actionType = type;
		}

		this.message = message;
		if (this.actionButton4 != null) {
			// Clears the pressed look left over from sending the request, so the button is shown
			// unpressed when the panel goes idle.
			this.actionButton4.hovered = false;
			this.actionButton4.state = 0;
		}

	}

	public static void initStatics() {
	}

	public static void clears() {
		instance46 = null;
	}

	static {
		Static.regClass(131);
		cinitclone();
	}

	public static void cinitclone() {
		Loader.addValue(102);
		initStatics();
	}
}
