/*
 * Runs a two-tab menu panel. Tab 0 lists the local player's pending entries with summed counts,
 * and tab 1 lists Hero.effectSlots so the player can spend points on a selected slot. The tick
 * field picks the tab, and each tab has its own Scroller and HpBar scroll indicator. Switching
 * tabs slides the drawing sideways by slideOffset, which update() eases toward slideTarget.
 * Selecting a slot goes through onRelease: action 0 offers amounts, and actions 1 and 2 send the
 * chosen amount with sendSlotUpdate. The static itemsLoaded flag controls whether slot rows are
 * drawn while the slot array is being replaced.
 */
package unnamed;

public final class TradePanel extends MenuPanel {

	private Widget actionButton;
	private Scroller buyScroll;
	private Scroller sellScroll;
	/**
	 * Scroll position of tab 0, restored into buyScroll by activate and updated by key scrolling.
	 */
	private int savedScroll;
	private HpBar buyFrame, sellFrame;
	/**
	 * Slide animation state: slideOffset moves toward slideTarget by slideSpeed, and slideSpeed
	 * grows by 10 each update.
	 */
	private int slideTarget;
	private int slideOffset;
	private int slideSpeed;
	/**
	 * Height of one slot row in tab 1, set to four text lines in activate.
	 */
	private int rowHeight;
	/**
	 * Frames left to show the tapped row's highlight glyph; set to 5 on a tap and counted down in
	 * update.
	 */
	private int highlightTimer;
	/**
	 * Candidate point amounts offered in the spend dialog before capping.
	 */
	private int[] quantitySteps;
	private static boolean itemsLoaded;

	static {
		// The static setup registers the class and starts with itemsLoaded set to true.
		Static.regClass(85);
		cinitclone();
	}

	public static void setItemsLoaded() {
		TradePanel.itemsLoaded = true;
	}

	public static void cinitclone() {
		Loader.addValue(101);
		TradePanel.setItemsLoaded();
	}

	/**
	 * Only buyScroll is created here; sellScroll and rowHeight first get values in activate, so
	 * tab 1 drawing and update need activate to run first.
	 */
	public TradePanel(final String label) {
		this.savedScroll = 0;
		this.buyFrame = new HpBar();
		this.sellFrame = new HpBar();
		this.slideSpeed = 20;
		this.quantitySteps = new int[] { 1, 2, 10 };
		this.label = label;
		this.rebuildButton();
		this.buyScroll = new Scroller();
		this.kind = 2;
	}

	public final void activate() {
		// The range covers one line per pending entry plus top and bottom padding. For example, 10
		// entries, lineHeight 12, innerHeight 100 and visibleRows 4 give 120 - 100 + 8 = 28.
		final int buyMax = GameWorld.localPlayer.pendingWaypoints.size() * MainCanvas.lineHeight - this.innerHeight + (this.visibleRows << 1);
		this.buyScroll = new Scroller(this.titleX, this.titleY, this.innerWidth, this.innerHeight, buyMax, true);
		this.buyFrame.setBounds(this.titleX + this.innerWidth + this.visibleRows, this.titleY + this.visibleRows / 2, this.innerHeight - (this.visibleRows << 1));
		this.buyScroll.displayValue = this.savedScroll;
		this.buyScroll.value = this.savedScroll;
		this.rowHeight = MainCanvas.lineHeight << 2;
		// Slots use rowHeight instead of one line, plus 1.5 lines for the points header. For
		// example, 5 slots at rowHeight 48 give 240 - 100 + 8 + 18 = 166.
		final int sellMax = Hero.effectSlots.length * this.rowHeight - this.innerHeight + (this.visibleRows << 1) + MainCanvas.lineHeight * 3 / 2;
		this.sellScroll = new Scroller(this.titleX, this.titleY, this.innerWidth, this.innerHeight, sellMax, true);
		this.sellFrame.setBounds(this.titleX + this.innerWidth + this.visibleRows, this.titleY + this.visibleRows / 2, this.innerHeight - (this.visibleRows << 1));
	}

	public final void onRelease(final int action, final int value) {
		switch (action) {
			case 0: {
				// 80 is the highest level a slot can reach
				if (this.status < 0 || this.status >= Hero.effectSlots.length || Hero.effectSlots[this.status].level >= 80) {
					return;
				}
				// Each step is capped by the points left and by the room to the 80 cap. For
				// example, pathLimit 5 at level 77 gives +1, +2, +3. The loop stops after the
				// first step that reaches pathLimit, so pathLimit 2 gives only +1 and +2.
				if (Hero.pathLimit > 1) {
					final ObjectList list = new ObjectList();
					int lastAmount = 0;
					for (int i = 0; i < this.quantitySteps.length; ++i) {
						int amount;
						if ((amount = this.quantitySteps[i]) > Hero.pathLimit) {
							amount = Hero.pathLimit;
						}
						if (amount > 80 - Hero.effectSlots[this.status].level) {
							amount = 80 - Hero.effectSlots[this.status].level;
						}
						// Built with action code 2 and the capped amount, which case 2 sends as
						// the slot update.
						final Widget widget = new Widget("+" + String.valueOf(amount), 2, amount, this);
						if (MainCanvas.hasPointerEvents) {
							widget.shrinkLevel = 3;
						}
						// skip duplicate choices after capping
						if (lastAmount != amount) {
							lastAmount = amount;
							list.add(widget);
						}
						if (this.quantitySteps[i] >= Hero.pathLimit) {
							break;
						}
					}
					MainCanvas.showNamedDialog(TextResources.msgEnterPotentialAmount + TextResources.arrayStatNames[this.status] + "?", list, TextResources.textPotentialUpper);
					return;
				}
				// With exactly one point left there is nothing to choose, so one point is sent
				// without a dialog. Zero or fewer points only shows a message.
				if (Hero.pathLimit == 1) {
					MessageSender.getInstance().sendSlotUpdate((byte)this.status, (short)1);
					return;
				}
				MainCanvas.showMessage(TextResources.msgNoPotentialLeft);
				return;
			}
			case 1: {
				int parsed;
				try {
					parsed = Integer.parseInt(((PromptDialog)null).inputField.getText());
					// Negative input, or any exception while reading or parsing, becomes an amount
					// of 1.
					if (parsed < 0) {
						parsed = 1;
					}
				}
				catch (Exception ex) {
					parsed = 1;
				}
				MessageSender.getInstance().sendSlotUpdate((byte)this.status, (short)parsed);
				MainCanvas.closeDialogs();
				return;
			}
			case 2: {
				MessageSender.getInstance().sendSlotUpdate((byte)this.status, (short)value);
				MainCanvas.closeDialogs();
				break;
			}
		}
	}

	/**
	 * The button becomes the default and active widget only on tab 1 when the touch UI is ready.
	 * Tab 0 clears both, and tab 1 without touch leaves them as they were.
	 */
	private void rebuildButton() {
		this.actionButton = new Widget(TextResources.textAddPoints, 0, this);
		this.actionButton.configure(GameLoop.centerX, GameLoop.screenHeight - Widget.defaultHeight / 2, null, this.actionButton.label);
		if (this.tick == 1) {
			if (MainCanvas.isTouchUiReady()) {
				this.defaultWidget = this.actionButton;
				this.activeWidget = this.defaultWidget;
				return;
			}
		} else {
			this.defaultWidget = null;
			this.activeWidget = null;
		}
	}

	public final void drawWidgets(final Painter painter) {
		painter.setColor(-2573687);
		int tabGlyph = 0;
		// The filled pill and the outlined label mark the active tab. tabGlyph stays 0 when no set
		// is active and becomes 2 or 1 for tab 1 or tab 0.
		if (MenuPanel2.isActiveSet()) {
			if (this.tick == 1) {
				painter.fillRoundRect(this.panelX + 22 + (this.panelWidth53 - 22) / 2 - this.panelWidth53 / 4 * 3 / 2, this.panelY + 7, this.panelWidth53 / 4 * 3 / 2, 16);
				tabGlyph = 2;
				InterfaceRenderer.drawOutlinedText(painter, TextResources.textPotentialUpper, this.panelX + 22 + (this.panelWidth53 - 22) / 2 + 15, this.panelY + 9, 0, 6, 5);
				Fonts.fontSmall.drawText(painter, TextResources.textInfoUpper, this.panelX + 22 + (this.panelWidth53 - 22) / 2 - 15, this.panelY + 9, 1);
			} else if (this.tick == 0) {
				painter.fillRoundRect(this.panelX + 22 + (this.panelWidth53 - 22) / 2, this.panelY + 7, this.panelWidth53 / 4 * 3 / 2, 16);
				tabGlyph = 1;
				Fonts.fontSmall.drawText(painter, TextResources.textPotentialUpper, this.panelX + 22 + (this.panelWidth53 - 22) / 2 + 15, this.panelY + 9, 0);
				InterfaceRenderer.drawOutlinedText(painter, TextResources.textInfoUpper, this.panelX + 22 + (this.panelWidth53 - 22) / 2 - 15, this.panelY + 9, 1, 6, 5);
			}
		} else {
			Fonts.fontSmall.drawText(painter, TextResources.textPotentialUpper, this.panelX + 22 + (this.panelWidth53 - 22) / 2 + 15, this.panelY + 9, 0);
			Fonts.fontSmall.drawText(painter, TextResources.textInfoUpper, this.panelX + 22 + (this.panelWidth53 - 22) / 2 - 15, this.panelY + 9, 1);
		}
		InterfaceRenderer.glyphSet79.drawGlyph(tabGlyph, this.panelX + 22 + (this.panelWidth53 - 22) / 2, this.panelY + 9 + 6, 0, 3, painter);
		// blinking badge while unspent points remain
		if (Hero.pathLimit > 0 && MainCanvas.frameCounter % 10 < 8) {
			painter.drawImage(ActionBarWindow.badgeIcon, this.panelX + 22 + (this.panelWidth53 - 22) / 2 + 9, this.panelY + 9, 3);
		}
		MainCanvas.translateView(painter);
		InterfaceRenderer.drawSlotFrame(painter, this.titleX, this.titleY, this.innerWidth, this.innerHeight - this.visibleRows, (byte)0, 4);
		// Clips to the inner area. Tab 1 content is drawn at x offset innerWidth and tab 0 content
		// at x near 0, so translating by -slideOffset shows tab 0 at offset 0 and tab 1 at offset
		// innerWidth, sliding between them.
		painter.setClip(this.titleX - 1, this.titleY + 1, this.innerWidth + 2, this.innerHeight - 1 - this.visibleRows - 1);
		painter.translate(this.titleX, this.titleY);
		if (this.tick == 1) {
			painter.translate(-this.slideOffset, -this.sellScroll.displayValue);
			if (MainCanvas.isTouchUiReady()) {
				painter.setColor(-330796);
				// Four 1-pixel lines form a box around the selected row, which starts below the
				// 1.5-line header at status * rowHeight.
				painter.fillRect(this.innerWidth + this.visibleRows / 2, this.visibleRows / 2 + MainCanvas.lineHeight * 3 / 2 + this.status * this.rowHeight, 1, this.rowHeight);
				painter.fillRect(this.innerWidth + this.innerWidth - this.visibleRows / 2 - 1, this.visibleRows / 2 + MainCanvas.lineHeight * 3 / 2 + this.status * this.rowHeight, 1, this.rowHeight);
				painter.fillRect(this.innerWidth + this.visibleRows / 2 + 1, this.visibleRows / 2 + MainCanvas.lineHeight * 3 / 2 + this.status * this.rowHeight - 1, this.innerWidth - this.visibleRows - 1, 1);
				painter.fillRect(this.innerWidth + this.visibleRows / 2 + 1, this.visibleRows / 2 + MainCanvas.lineHeight * 3 / 2 + this.status * this.rowHeight + this.rowHeight, this.innerWidth - this.visibleRows - 1, 1);
			}
			Fonts.fontLarge.drawText(painter, TextResources.textXpColon + ": " + Hero.pathLimit, this.innerWidth + this.visibleRows, this.visibleRows, 0);
			int rowY = this.visibleRows + (MainCanvas.lineHeight + MainCanvas.lineHeight / 2);
			if (TradePanel.itemsLoaded) {
				for (int i = 0; i < Hero.effectSlots.length; ++i) {
					final ImageLoader imageLoader = Hero.effectSlots[i];
					Fonts.fontTiny.drawText(painter, imageLoader.name + ": " + imageLoader.level, this.innerWidth + this.visibleRows, rowY, 0);
					if (imageLoader.bonus > 0) {
						final int textWidth = Fonts.fontTiny.stringWidth(imageLoader.name + ": " + imageLoader.level + " ");
						Fonts.fontBonus.drawText(painter, "+" + imageLoader.bonus, this.innerWidth + this.visibleRows + textWidth, rowY, 0);
					}
					// Each stat line goes one line below the previous one, indented by an extra
					// visibleRows.
					for (int j = 0; j < imageLoader.statIds.length; ++j) {
						Fonts.fontGreen.drawText(painter, Item.setSlot(imageLoader.statIds[j]), this.innerWidth + (this.visibleRows << 1), rowY + (MainCanvas.lineHeight - 2) * (j + 1), 0);
					}
					if (!MainCanvas.smallScreen && !MainCanvas.lowGraphic) {
						int glyphIndex = 0;
						// Glyph 2 marks a row that cannot be raised, because no points remain or
						// the level is at 80. Glyph 1 shows on the tapped row while highlightTimer
						// runs, and glyph 0 otherwise.
						if (Hero.pathLimit <= 0 || Hero.effectSlots[i].level >= 80) {
							glyphIndex = 2;
						} else if (this.highlightTimer > 0 && i == this.status) {
							glyphIndex = 1;
						}
						InterfaceRenderer.glyphSet78.drawGlyph(glyphIndex, this.innerWidth + this.innerWidth - InterfaceRenderer.glyphSet78.width / 2 - (MainCanvas.lineHeight * 3 - InterfaceRenderer.glyphSet78.height / 2) / 2, rowY + MainCanvas.lineHeight * 3 / 2 - this.visibleRows / 2, 0, 3, painter);
					}
					rowY += this.rowHeight;
				}
			}
			// Child widgets and the scroll indicator are drawn only while a set is active, and the
			// indicator only when the list overflows.
			if (MenuPanel2.isActiveSet()) {
				super.drawWidgets(painter);
				if (this.sellScroll.maxValue > 0) {
					this.sellFrame.draw(painter);
				}
			}
		} else if (this.tick == 0) {
			painter.translate(-this.slideOffset, -this.buyScroll.displayValue);
			this.drawStockCounts(painter);
		}
	}

	/**
	 * Draws tab 0 in the already translated and clipped painter. It then draws child widgets and
	 * buyFrame, which tab 0 in drawWidgets does not draw itself.
	 */
	private void drawStockCounts(final Painter painter) {
		for (int i = 0; i < GameWorld.localPlayer.pendingWaypoints.size(); ++i) {
			final Tag tag = (Tag)GameWorld.localPlayer.pendingWaypoints.get(i);
			final String cachedName = Item.getCachedName(tag);
			Fonts.fontMedium.drawText(painter, cachedName, this.visibleRows, this.visibleRows + i * MainCanvas.lineHeight, 0);
			// The extra count sums, per entry kind, the first matching tag in each status effect's
			// anchor list and the first matching tag in visitedWaypoints.
			if (GameWorld.localPlayer.statusEffects.size() > 0 || GameWorld.localPlayer.visitedWaypoints.size() > 0) {
				final byte kind = tag.kind;
				final int rowY = this.visibleRows + i * MainCanvas.lineHeight;
				int visitedWaypoints = 0;
				for (int j = 0; j < GameWorld.localPlayer.statusEffects.size(); ++j) {
					final SpecialEffect specialEffect = (SpecialEffect)GameWorld.localPlayer.statusEffects.get(j);
					if (specialEffect.anchor.size() > 0) {
						for (int idx = 0; idx < specialEffect.anchor.size(); ++idx) {
							final Tag tag2;
							if ((tag2 = (Tag)specialEffect.anchor.get(idx)).kind == kind) {
								visitedWaypoints += tag2.count;
								break;
							}
						}
					}
				}
				for (int k = 0; k < GameWorld.localPlayer.visitedWaypoints.size(); ++k) {
					final Tag tag3;
					if ((tag3 = (Tag)GameWorld.localPlayer.visitedWaypoints.get(k)).kind == kind) {
						visitedWaypoints += tag3.count;
						break;
					}
				}
				// Entries whose total is zero get only their name.
				if (visitedWaypoints == 0) {
					continue;
				}
				final int stringWidth = Fonts.fontMedium.stringWidth(cachedName);
				final String s = "" + Item.formatValue(visitedWaypoints, Item.itemTypes[kind].price);
				// A positive total is drawn in green with a plus sign, and a negative one in red.
				if (visitedWaypoints > 0) {
					final String s2 = "+" + Item.formatValue(visitedWaypoints, Item.itemTypes[kind].price);
					Fonts.fontGreen.drawText(painter, s2, (this.visibleRows << 1) + stringWidth, rowY, 0);
				} else {
					Fonts.fontRed.drawText(painter, s, (this.visibleRows << 1) + stringWidth, rowY, 0);
				}
			}
		}
		if (MenuPanel2.isActiveSet()) {
			super.drawWidgets(painter);
			if (this.buyScroll.maxValue > 0) {
				this.buyFrame.draw(painter);
			}
		}
	}

	public final void update() {
		// Only the visible tab's scroller is advanced, and its indicator follows the displayed
		// value.
		if (this.tick == 0) {
			this.buyScroll.update();
			this.buyFrame.setValue(this.buyScroll.displayValue, this.buyScroll.maxValue);
		} else if (this.tick == 1) {
			this.sellScroll.update();
			this.sellFrame.setValue(this.sellScroll.displayValue, this.sellScroll.maxValue);
		}
		if (this.highlightTimer > 0) {
			--this.highlightTimer;
		}
		// accelerating slide between the two tabs
		if (this.slideOffset < this.slideTarget && this.tick == 1) {
			this.slideOffset += this.slideSpeed;
			this.slideSpeed += 10;
			if (this.slideOffset > this.slideTarget) {
				this.slideOffset = this.slideTarget;
			}
		}
		// Only runs for the return slide to tab 0, and is clamped the same way.
		if (this.slideOffset > this.slideTarget && this.tick == 0) {
			this.slideOffset -= this.slideSpeed;
			this.slideSpeed += 10;
			if (this.slideOffset < this.slideTarget) {
				this.slideOffset = this.slideTarget;
			}
		}
	}

	public final void triggerWidget() {
		if (this.tick == 0) {
			if (MainCanvas.isSkillKeyHeld(1)) {
				MainCanvas.clearSkillKeys(1);
				// Keys 1 and 3 scroll tab 0 by unusedA and save the position for the next
				// activate.
				this.buyScroll.setValue(this.buyScroll.value - this.unusedA);
				this.savedScroll = this.buyScroll.value;
			} else if (MainCanvas.isSkillKeyHeld(3)) {
				this.buyScroll.setValue(this.buyScroll.value + this.unusedA);
				this.savedScroll = this.buyScroll.value;
				MainCanvas.clearSkillKeys(3);
			} else if (MainCanvas.isSkillKeyHeld(0)) {
				MenuPanel2.setActiveValue((byte)0);
				MainCanvas.clearSkillKeys(0);
			} else if (MainCanvas.isSkillKeyHeld(2)) {
				MainCanvas.clearSkillKeys(2);
				// Switches to tab 1 and slides from offset 0 to innerWidth.
				this.tick = 1;
				this.slideTarget = this.innerWidth;
				this.slideSpeed = 20;
				this.slideOffset = 0;
				this.rebuildButton();
			}
		} else if (this.tick == 1) {
			boolean moved = false;
			if (MainCanvas.isSkillKeyHeld(1)) {
				MainCanvas.clearSkillKeys(1);
				--this.status;
				moved = true;
			} else if (MainCanvas.isSkillKeyHeld(3)) {
				MainCanvas.clearSkillKeys(3);
				++this.status;
				moved = true;
			} else if (MainCanvas.isSkillKeyHeld(0)) {
				MainCanvas.clearSkillKeys(0);
				this.slideTarget = 0;
				this.slideSpeed = 20;
				this.slideOffset = this.innerWidth;
				this.tick = 0;
				this.rebuildButton();
			}
			if (moved) {
				// Keeps status within the slot indexes after moving.
				this.status = InterfaceRenderer.clampIndex(this.status, Hero.effectSlots.length - 1, true);
				if (MainCanvas.isTouchUiReady()) {
					// Centres the selected row in the view. For example, status 2, rowHeight 48
					// and innerHeight 100 give 144 - 50 = 94.
					this.sellScroll.setValue((this.status + 1) * this.rowHeight - this.innerHeight / 2);
				}
			}
		}
		super.triggerWidget();
		this.refreshLayout();
	}

	public final void updateHover() {
		// A tap on the tab header switches tabs. The click is consumed so it does not also select
		// a row.
		if (MainCanvas.isClickedIn(this.panelX + 22 + (this.panelWidth53 - 22) / 2 - this.panelWidth53 / 4 * 3 / 2 - 6, this.panelY + 7, this.panelWidth53 / 4 * 3 - 20, 28)) {
			MainCanvas.pointerClicked = false;
			if (this.tick == 0) {
				this.tick = 1;
				this.slideTarget = this.innerWidth;
				this.slideOffset = 0;
			} else if (this.tick == 1) {
				this.tick = 0;
				this.slideTarget = 0;
				this.slideOffset = this.innerWidth;
			}
			this.slideSpeed = 20;
			this.rebuildButton();
		}
		if (this.tick == 0) {
			this.buyScroll.applySpring();
		} else if (this.tick == 1) {
			this.sellScroll.applySpring();
			if (MainCanvas.pointerClicked && MainCanvas.isPointerWithin(this.titleX, this.titleY, this.innerWidth, this.innerHeight)) {
				int rawStatusIndex;
				// A tap above the first row gives no row.
				if (MainCanvas.pointerY - (this.titleY + this.visibleRows + MainCanvas.lineHeight * 3 / 2) + this.sellScroll.displayValue >= 0 && (rawStatusIndex = (MainCanvas.pointerY - (this.titleY + this.visibleRows + MainCanvas.lineHeight * 3 / 2) + this.sellScroll.displayValue) / this.rowHeight) < Hero.effectSlots.length) {
					this.status = rawStatusIndex;
					this.highlightTimer = 5;
					if (Hero.pathLimit > 0) {
						// A tap on a valid row opens the spend flow at once when points remain.
						this.actionButton.activate();
					}
				}
				// Any tap inside the list is cleared before super.updateHover runs.
				MainCanvas.pointerClicked = false;
			}
		}
		super.updateHover();
	}

	/**
	 * The flag is down while the slot array is swapped, so drawing skips slot rows until the new
	 * array is in place.
	 */
	public static void loadItems(final ImageLoader[] effectSlots) {
		TradePanel.itemsLoaded = false;
		Hero.effectSlots = effectSlots;
		TradePanel.itemsLoaded = true;
	}

	public final void onFocusGained() {
		if (this.tick == 0) {
			this.tick = 1;
		} else {
			this.tick = 0;
		}
		// Whichever tab results, the slide restarts from offset 0 toward innerWidth.
		this.slideTarget = this.innerWidth;
		this.slideSpeed = 20;
		this.slideOffset = 0;
		this.rebuildButton();
	}

	/**
	 * Hides slot rows until loadItems or setItemsLoaded sets the flag again.
	 */
	public static void clears() {
		TradePanel.itemsLoaded = false;
	}
}
