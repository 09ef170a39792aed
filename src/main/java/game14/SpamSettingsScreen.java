/*
 * Keeps chat-blocking toggles in a static array shared by every instance and by isBlocked, and
 * shows them as a checkbox list edited by keys or pointer. init rebuilds the array and the done
 * button, so the toggles start from their defaults each time the screen opens. isBlocked decides,
 * per message category, whether a sender is filtered. clears drops the array, which turns all
 * filtering off.
 */
package game14;

public final class SpamSettingsScreen extends MessageBox {
	/**
	 * Entries are 1 for checked and 0 for unchecked; a checked index 0 blocks every category.
	 */
	private static int[] toggles; //length=7
	private int rowHeight23;
	/**
	 * Set once the list request for category 1 has been sent, so isBlocked sends it only once
	 * until clears or resetState.
	 */
	public static boolean spamRequested;

	static {
		Static.regClass(4);
		cinitclone();
	}

	public static void resetState() {
		spamRequested = false;
	}

	public static void cinitclone() {
		Loader.add(124);
		resetState();
	}

	public final void init() {
		// Defaults: every option is checked except index 0.
		toggles = new int[7];
		for (int i = 0; i < toggles.length; ++i) {
			if (i != 0) {
				toggles[i] = 1;
			}
		}

		this.width = 180;
		this.targetWidth = this.width;
		this.rowHeight23 = 24;
		this.rowHeight = 26;
		// With the fixed width of 180 this branch always runs, giving a height of 20 * 8 + 30 =
		// 190.
		if (this.width < 210) {
			this.rowHeight = 20;
		}

		this.height = this.rowHeight * 8 + 30;
		this.x = GameLoopCanvas.centerX - this.width / 2;
		this.y = GameLoopCanvas.centerY - this.height / 2 + 10;
		if (GameCanvas.touchScreen) {
			this.marginY = 28;
		}

		this.children = new ObjectList();
		Button done = new Button(TextResources.Done, 15, this);
		if (GameCanvas.touchScreen) {
			done.setLayout(this.x + this.width + 3, this.y - 5, InfoPanel.buttonA, "");
			this.primaryButton = done;
		} else {
			done = WidgetRenderer.positionTab(done, 2);

			this.rightButton = done;
		}

		this.children.add(done);
	}

	public final void drawOverlay(Painter g) {
		GameCanvas.applyCamera(g);
		int rowY = this.y + this.rowHeight23 / 2;
		int rowX = this.x + 15;
		WidgetRenderer.drawPanelBorder(g, GameLoopCanvas.centerX - this.currentWidth / 2, this.y - 7, this.currentWidth,
				this.height, 0);
		g.setClip(GameLoopCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, GameLoopCanvas.screenHeight);
		if (GameCanvas.canUseTouch()) {
			int rowTop = rowY - this.rowHeight23 / 4 - 1;
			int rowWidth = this.width - 36;
			int rowHeight = this.rowHeight23;
			// The highlight band follows scrollOffset at 24 px per row.
			int rowYY = rowTop + this.scrollOffset * rowHeight23;
			int rowXX = rowX + 3;

			g.setColor(-2458);
			g.fillRect(rowXX - marginY, rowYY, rowWidth + (marginY << 1), rowHeight);
		}

		for (int i = 0; i < TextResources.BlockOptions.length; ++i) {
			int iconX = rowX + 5;

			Fonts.font.drawText(g, TextResources.BlockOptions[i], iconX + 14, rowY, 0);
			g.drawRegion(WidgetRenderer.cachedSprite31, 0, 0, 20, 20, 0, iconX, rowY + 6, 3);

			// Checkbox frame 2 marks a checked option and frame 1 an unchecked one.
			if (toggles[i] == 1) {
				WidgetRenderer.resource74.drawCheckbox(2, iconX, rowY + 5, 0, 3, g);
			} else {
				WidgetRenderer.resource74.drawCheckbox(1, iconX, rowY + 5, 0, 3, g);
			}

			rowY += this.rowHeight23;
		}

		this.drawNotice(g);
		GameCanvas.applyCamera(g);

		if (this.children != null) {
			for (int i = 0; i < this.children.size(); ++i) {
				Button button;
				(button = (Button) this.children.get(i)).draw(g, button.x, button.y);
			}
		}

	}

	public final void activateSlot() {
		if (GameCanvas.isDirectionHeld(1)) {
			if (this.scrollOffset > 0) {
				--this.scrollOffset;
			}

			GameCanvas.clearDirectionKeys(1);
		} else if (GameCanvas.isDirectionHeld(3)) {
			// The selection stops at the first and last rows rather than wrapping.
			if (this.scrollOffset < toggles.length - 1) {
				++this.scrollOffset;
			}

			GameCanvas.clearDirectionKeys(3);
		} else if (GameCanvas.keyHeldStates[5]) {
			GameCanvas.clearKeyState(5);
			if (toggles[this.scrollOffset] == 1) {
				toggles[this.scrollOffset] = 0;
			} else {
				toggles[this.scrollOffset] = 1;
			}
		}
	}

	public final void handleSlotClicks() {
		int rowY = this.y + 5;
		int rowX = this.x;

		// The first row under the pointer, at 24 px steps from y + 5, is flipped, its description
		// shown and the selection moved to it. The base click handling is then skipped for that
		// update.
		for (int i = 0; i < toggles.length; ++i) {
			if (GameCanvas.isPointerClickedIn(rowX + 5, rowY, this.width - 25, this.rowHeight23)) {
				if (toggles[i] == 1) {
					toggles[i] = 0;
				} else {
					toggles[i] = 1;
				}

				GameCanvas.pointerMoved = false;
				this.setNotice(TextResources.BlockDescriptions[i]);
				this.scrollOffset = i;
				return;
			}

			rowY += this.rowHeight23;
		}

		super.handleSlotClicks();
	}

	/**
	 * Returns false before init or for a category outside 0..6. Otherwise a checked index 0
	 * blocks, a checked category allows and an unchecked category blocks. The exception is
	 * category 1: once SellScreen.loaded is set it allows only senders listed in
	 * LocalPlayer.equipment; until then it blocks and requests the list once.
	 */
	public static boolean isBlocked(int category, String sender) {
		if (toggles == null) {
			return false;
		} else if (category >= 0 && category < toggles.length) {
			if (toggles[0] == 1) {
				return true;
			}

			if (toggles[category] == 1) {
				return false;
			}

			if (category == 1) {
				if (SellScreen.loaded) {
					for (int i = 0; i < LocalPlayer.equipment.size(); ++i) {
						if (((ChatMessage) LocalPlayer.equipment.get(i)).name.compareTo(sender) == 0) {
							return false;
						}
					}

					return true;
				} else {
					if (!spamRequested) {
						PacketSender2.getInstance().sendByteInt((byte) 2, 0);
						spamRequested = true;
					}

					return true;
				}
			} else if (toggles[category] == 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Only the last toggle is saved, as a single byte under the key "SUB_SPAM".
	 */
	public static void sendSpamSetting() {
		if (toggles == null) {
			return;
		}


		byte[] bytes = new byte[1];
		bytes[0] = ((byte) toggles[toggles.length - 1]);

		TrigMath.saveBytes("SUB_SPAM", bytes);
	}

	/**
	 * After this, isBlocked allows everything until init runs again, and the next category 1 check
	 * sends the request again.
	 */
	public static void clears() {
		toggles = null;
		spamRequested = false;
	}
}
