/*
 * Runs an item-upgrade panel: a scrollable grid of the player's items sits on the left, and a set
 * of slots sits on the right. The slots form either a ring around a main slot (negative slot
 * count) or columns of three ending in a result slot. The constructor sizes the panel to the
 * screen and builds the scroll bar and buttons, then calls layoutSlots, which allocates the shared
 * static slotItems array to match slotPositions. Each tick, reset advances scrolling, the tooltip
 * delay and the effect list, then calls updateState. That state machine (0 idle, 1 or 2 animating,
 * 3 finishing) spawns flying effects and sends the closing messages. Button commands reach onDrag,
 * which maps each command number to a MessageSender call, and drawWidgets paints the layers in a
 * fixed order so effects land above or below the slots.
 */
package game24;

public class UpgradePanel2 extends MenuScreen {
	public int width;
	public int height;
	public int cellSize;
	public int originX;
	public int originY;
	public int padding;
	/**
	 * Index into items of the highlighted grid cell; -1 means nothing is selected, and layoutSlots
	 * skips the initial selectIndex call in that case.
	 */
	public int selectedIndex = 0;
	public int gridX;
	public int gridY;
	public int gridWidth;
	public int gridHeight;
	public int columns;
	private int tooltipX;
	private int tooltipY;
	/**
	 * One {x, y} pair per slot, top-left corner of each cell; index 0 is the main slot for ring
	 * layouts and the last index is the result slot for column layouts.
	 */
	public int[][] slotPositions;
	/**
	 * Becomes true after the pointer and scroll bar have stayed still for InfoPanel.timeout ticks;
	 * any scroll movement or new selection clears it.
	 */
	public boolean tooltipShown;
	public ScrollPhysics scrollBar;
	public ObjectList children = new ObjectList();
	public Item selectedItem;
	public ActionButton actionButton;
	public ActionButton closeButton;
	public ActionButton confirmButton;
	public ActionButton cancelButton;
	private ActionButton helpButton;
	public ActionButton backButton;
	/**
	 * Static and sized by layoutSlots to slotPositions.length, so slot indexes in every method
	 * line up with slotPositions; opening another panel replaces it.
	 */
	public static Item[] slotItems;
	public static MapData[] recipeTable;
	public ObjectList effects;
	public String title;
	public String label;
	/**
	 * 0 is idle and is the only state where the grid accepts input and the tooltip is drawn;
	 * updateState drives 1, 2 and 3, and updateAnimation drives 1 to 4.
	 */
	public int state;
	public int timer;
	public int highlightMode;
	public int labelX;
	public byte panelType;
	public static short[] levelBonus;
	public static short[] costTable;
	public static byte savedPanelType;
	public SpriteSheet effectSprite;
	public static UpgradePanel2 instance;
	public byte filterMode;
	private MessageBox dialog;
	public ObjectList items;
	public static int bonusDivisor;
	/**
	 * Percentage shown by drawStats for kinds 15 and 18, recomputed by selectItem from the filled
	 * slots.
	 */
	private static int percent;
	public int spentCost;
	public int extraCost;
	public LoadedImage hoverImage;
	public LoadedImage targetImage;
	public int frame;
	private int flashDuration;
	private boolean flashing;
	/**
	 * Ticks counted while the scroll bar is still and an item is selected; a byte, compared
	 * against InfoPanel.timeout.
	 */
	private byte idleCounter;
	/**
	 * Next slot that updateState will fly toward the target; starts at 1 because slot 0 is the
	 * target for ring layouts.
	 */
	public int nextSlotIndex;
	/**
	 * Tick of timer at which the next animation phase may begin; 0 marks the start of a phase in
	 * updateAnimation.
	 */
	public int nextTick;
	public static int statA;
	public int totalCost;
	public static int statB;
	public static int statC;
	public static int statD;

	static {
		// Registers the class number, then sets every static to its starting value through
		// cinitclone.
		Static.regClass(125);
		cinitclone();
	}

	/**
	 * Starting values: savedPanelType -1 and bonusDivisor 1, where clears uses 0 for both.
	 */
	public static void resetStatics() {
		slotItems = null;
		recipeTable = null;
		levelBonus = null;
		costTable = null;
		savedPanelType = -1;
		bonusDivisor = 1;
		percent = 0;
		statA = 0;
		statB = 0;
		statC = 0;
		statD = 0;
	}

	public static void cinitclone() {
		IntegerRegistry.register(104);
		resetStatics();
	}

	/**
	 * Base defaults only; the sizing constructor below calls this first and then overrides items,
	 * state and the geometry.
	 */
	public UpgradePanel2() {
		this.effects = new ObjectList((byte) 0);
		this.title = "";
		this.label = "";
		this.state = 0;
		this.timer = 0;
		this.highlightMode = 0;
		this.filterMode = 0;
		this.items = new ObjectList();
		this.spentCost = 0;
		this.extraCost = 0;
		this.frame = 0;
		this.flashDuration = 0;
		this.flashing = false;
		this.idleCounter = 0;
		this.nextSlotIndex = 1;
		this.totalCost = 0;
	}

	/**
	 * kind selects titles, commands and drawing branches; index is passed on as layoutSlots'
	 * slotCount, so a negative value gives the ring layout and n >= 0 gives n column slots plus
	 * one result slot.
	 */
	public UpgradePanel2(byte kind, int index) {
		this();
		this.panelType = kind;
		// items refers to Player.allEntities itself, so grid contents follow that list as it
		// changes.
		this.items = Player.allEntities;
		savedPanelType = this.panelType;
		this.state = 0;
		// Worked sizes on a large screen: 290 x 185 with 24-pixel cells (28 in touch mode); the
		// checks below shrink these to fit smaller screens.
		this.padding = 10;
		this.width = 290;
		this.height = 185;
		this.cellSize = 24;
		if (GameState2.touchMode) {
			this.cellSize = 28;
		}

		if (this.width > GameScreen.screenWidth) {
			this.width = GameScreen.screenWidth;
		}

		// Leaves room for two bottom bars; for example a 240-high screen with 20-pixel bars clamps
		// height to 200, which leaves 185 unchanged.
		if (this.height > GameScreen.screenHeight - (GameState2.bottomBarHeight << 1)) {
			this.height = GameScreen.screenHeight - (GameState2.bottomBarHeight << 1);
		}

		this.originX = GameScreen.centerX - this.width / 2;
		// The +5 shifts the panel down to make room for the 17-pixel title strip that drawHeader
		// draws above originY.
		this.originY = GameScreen.centerY - this.height / 2 + 5;
		this.gridWidth = this.width / 2;
		// Trims the grid to a whole number of cells: 290 / 2 = 145, and 145 - 145 % 24 = 144,
		// which gives 6 columns.
		this.gridWidth -= this.gridWidth % this.cellSize;
		// 185 - 30 - 5 = 150 pixels of visible grid height.
		this.gridHeight = this.height - this.padding * 3 - 5;
		this.columns = this.gridWidth / this.cellSize;
		// Centres the grid in the left quarter, then shifts it 15 right: with width 290, 72 - 72 +
		// 15 puts gridX at originX + 15.
		this.gridX = this.originX + this.width / 4 - this.gridWidth / 2 + 15;
		this.gridY = this.originY + this.height / 2 - this.gridHeight / 2;
		// Scroll range equals all rows times cellSize minus the visible height; with
		// maxHealthTicks 40 and 6 columns, 7 rows * 24 - 150 = 18 pixels. It is negative when
		// everything fits.
		int listHeight = ((Player.maxHealthTicks - 1) / this.columns + 1) * this.cellSize - this.gridHeight;
		this.scrollBar = new ScrollPhysics(this.gridX, this.gridY, this.gridWidth, this.gridHeight, listHeight, true);
		this.closeButton = new ActionButton(GameTexts.closeLabel, -1, this);
		this.helpButton = new ActionButton(GameTexts.shopLabel, 2, this);
		this.backButton = new ActionButton(GameTexts.menuLabel, 3, this);
		// Touch mode shows the close button beside the title strip; kinds 18 and 22 get no help
		// button, and kinds 6 and 21 position one without adding it to children.
		if (GameState2.touchMode) {
			this.closeButton.setLabel(
					this.originX + this.width / 2 + 60,
					this.originY - 15 + 10 + 8,
					InfoPanel.skinLeft,
					"");
			this.children.add(this.closeButton);
			if (kind != 18 && kind != 22) {
				UiUtil.placeWidget(this.helpButton, 2);
				if (kind != 6 && kind != 21) {
					this.children.add(this.helpButton);
				}

				if (GameState2.isWideLayout()) {
					pvpIcons = this.closeButton;
					// confirmButton is still null at this point because layoutSlots creates it
					// later; the check after layoutSlots assigns pvpBars once it exists.
					pvpBars = this.confirmButton;
				}
			} else if (GameState2.isWideLayout()) {
				pvpIcons = this.closeButton;
				pvpBars = this.confirmButton;
			}
		} else {
			this.closeButton.label = GameTexts.closeLabel + " " + GameTexts.upgradeLabel;
			moveImages = this.backButton;
			// Same order issue as above; layoutSlots reassigns fireImages after it builds
			// confirmButton.
			fireImages = this.confirmButton;
		}

		// Stat text starts 4 pixels right of the grid's right edge.
		this.labelX = this.gridX + this.gridWidth + 4;
		this.layoutSlots(kind, index);
		if (GameState2.touchMode && GameState2.isWideLayout() && pvpBars == null) {
			pvpBars = this.confirmButton;
		}

		// Both layoutSlots branches create confirmButton, so it is non-null here.
		if (kind == 20) {
			this.confirmButton.label = GameTexts.combineLabel;
		}
	}

	public final void markDirty() {
		// Sets the global redraw level to 2; the method uses no panel state.
		GameState2.dirtyLevel = 2;
	}

	/**
	 * Fills slotPositions and creates the slot buttons, then reallocates slotItems to match. Both
	 * branches measure the right-hand area as width - 3*padding - gridWidth (116 in the default
	 * sizes).
	 */
	public void layoutSlots(byte kind, int slotCount) {
		// Centre of the right-hand area plus 10: originX + 144 + 58 + 10 = originX + 212 in the
		// default sizes.
		int baseX = this.originX
				+ this.gridWidth
				+ (this.width - this.padding * 3 - this.gridWidth) / 2
				+ 10;
		int baseY = this.originY + this.height / 2 - this.cellSize / 2 - 10;
		if (slotCount < 0) {
			// Ingredient slots are placed on a circle around the main slot
			int angle = 270;
			// Ring radius is half the right area minus 20, for example 58 - 20 = 38, and never
			// smaller than one cell.
			int radius = (this.width - this.padding * 3 - this.gridWidth) / 2 - 20;
			if (radius < this.cellSize) {
				radius = this.cellSize;
			}

			this.title = GameTexts.enhanceLabel;
			int defaultCount = 5;
			// Five slots by default (centre plus four on the ring); kinds 15 and 22 use six and
			// kind 18 uses seven, and the larger rings shift down a quarter cell.
			this.slotPositions = new int[5][2];
			if (kind == 15) {
				int count = 6;
				this.slotPositions = new int[6][2];
				baseY += this.cellSize / 4;
				this.title = GameTexts.superEnhanceLabel;
			}

			if (kind == 18) {
				int count = 7;
				this.slotPositions = new int[7][2];
				baseY += this.cellSize / 4;
				this.title = GameTexts.dialEnhanceLabel;
			}

			if (kind == 22) {
				int count = 6;
				this.slotPositions = new int[6][2];
				baseY += this.cellSize / 4;
				this.title = GameTexts.fashionUpgradeLabel;
				// Kind 22 starts with grid filter 1 and no selection, so the selectIndex call at
				// the end of this method is skipped.
				this.filterMode = 1;
				this.selectedIndex = -1;
			}

			this.slotPositions[0][0] = baseX;
			this.slotPositions[0][1] = baseY;
			if (kind == 22) {
				// Kind 22 starts its ring at 180 instead of 270.
				angle = 180;
			}

			// MathUtil sin and cos results are divided by 1000, so they are used as fixed-point
			// values scaled by 1000. Kinds 18 and 22 swap sin and cos, which mirrors the ring
			// across its diagonal.
			for (int k = 1; k < this.slotPositions.length; k++) {
				if (kind != 18 && kind != 22) {
					this.slotPositions[k][0] = baseX
							+ MathUtil.cos(MathUtil.normalizeAngle(angle)) * radius / 1000;
					this.slotPositions[k][1] = baseY
							+ MathUtil.sin(MathUtil.normalizeAngle(angle)) * radius / 1000;
				} else {
					this.slotPositions[k][0] = baseX
							+ MathUtil.sin(MathUtil.normalizeAngle(angle)) * radius / 1000;
					this.slotPositions[k][1] = baseY
							+ MathUtil.cos(MathUtil.normalizeAngle(angle)) * radius / 1000;
				}

				// Integer step between ring slots: 4 ring slots give 90 (angles 270, 360, 450,
				// 540, passed through normalizeAngle), 5 give 72 and 6 give 60.
				angle += 360 / (this.slotPositions.length - 1);
			}

			// Command numbers differ per kind so onDrag can route them: default 0/1, kind 15 4/5,
			// kind 18 11/12, kind 22 13/14.
			this.actionButton = new ActionButton(GameTexts.depositLabel, 0, this);
			this.confirmButton = new ActionButton(GameTexts.upgradeLabel, 1, this);
			if (kind == 15) {
				this.actionButton = new ActionButton(GameTexts.depositLabel, 4, this);
				this.confirmButton = new ActionButton(GameTexts.upgradeLabel, 5, this);
			}

			if (kind == 18) {
				this.actionButton = new ActionButton(GameTexts.depositLabel, 11, this);
				this.confirmButton = new ActionButton(GameTexts.upgradeLabel, 12, this);
			}

			if (kind == 22) {
				this.actionButton = new ActionButton(GameTexts.depositLabel, 13, this);
				this.confirmButton = new ActionButton(GameTexts.upgradeLabel, 14, this);
			}

			// In touch mode the upgrade button sits centred under the main slot, near the panel
			// bottom, except for kinds 18 and 22.
			if (kind != 18 && kind != 22 && GameState2.touchMode) {
				this.confirmButton.setLabel(
						this.slotPositions[0][0] + this.cellSize / 2,
						this.originY + this.height - ActionButton.defaultHeight / 2 - 10,
						null,
						this.confirmButton.label);
				this.children.add(this.confirmButton);
			}

			if (!GameState2.touchMode) {
				moveImages = this.backButton;
				fireImages = this.confirmButton;
			}
		} else {
			// Slots are laid out in columns of three, the result slot at the far right
			int startX = this.originX
					+ this.gridWidth
					+ (this.width - this.padding * 3 - this.gridWidth) / 6
					+ 5;
			int startY = this.originY + this.height / 2 - this.cellSize / 2 - 5;
			int total;
			// total is slotCount + 1, so the last index holds the result.
			this.slotPositions = new int[total = slotCount + 1][2];
			// Even counts are centred on the panel middle minus 5, odd counts on startY. For
			// slotCount 2 with 24-pixel cells, rowY = originY + 92 - 5 - 30, so two rows 30 apart
			// straddle the middle.
			int parity = slotCount % 2;
			int rowY;
			if (slotCount <= 3) {
				if (parity == 0) {
					rowY = this.originY
							+ this.height / 2
							- 5
							- slotCount / 2 * (this.cellSize + this.cellSize / 4);
				} else {
					rowY = startY - slotCount / 2 * (this.cellSize + this.cellSize / 4);
				}
			} else {
				// More than three slots always start one spacing above startY, which fills three
				// rows around the middle.
				rowY = startY - (this.cellSize + this.cellSize / 4);
			}

			for (int idx = 0; idx < this.slotPositions.length; idx++) {
				// Slot idx goes to column idx / 3 and row idx % 3; for example idx 4 lands in
				// column 1, row 1.
				this.slotPositions[idx][0] = startX + idx / 3 * (this.cellSize + this.cellSize / 4);
				this.slotPositions[idx][1] = rowY + idx % 3 * (this.cellSize + this.cellSize / 4);
				if (idx == this.slotPositions.length - 1) {
					// Result slot is moved to startX + (area / 6) * 4, for example 19 * 4 = 76
					// pixels right, on the startY line.
					this.slotPositions[this.slotPositions.length - 1][0] = startX
							+ ((this.width - this.padding * 3 - this.gridWidth) / 6 << 2);
					this.slotPositions[this.slotPositions.length - 1][1] = startY;
				}
			}

			// Command 10 in onDrag sends the result slot's id and kind.
			this.confirmButton = new ActionButton(GameTexts.upgradeLabel, 10, this);
			fireImages = this.confirmButton;
		}

		slotItems = new Item[this.slotPositions.length];
		// Selects the starting grid cell, which also recomputes percent and the action button
		// label.
		if (this.selectedIndex >= 0) {
			this.selectIndex();
		}
	}

	/**
	 * Button dispatch: command is an ActionButton's command number and value its parameter. Kinds
	 * are tested in order, so a kind-7 item that is usable takes the first matching branch even if
	 * its subKind is 3 or 7.
	 */
	public void onDrag(int command, int value) {
		switch (command) {
			case -1:
				if (this.parent != null) {
					// Returns to the parent screen when there is one, otherwise pops this screen
					// off the stack.
					this.parent.openFrom(this.parent.parent);
				} else {
					GameState2.screenStack.pop();
				}

				return;
			case 0:
				if (this.selectedItem != null) {
					// Kind 3 items always send with a zero byte; kind 7 items forward value as the
					// third byte.
					if (this.selectedItem.kind == 3) {
						MessageSender.getInstance().sendByteShortByte2(
								(byte) 4,
								this.selectedItem.itemId,
								(byte) 0);
						return;
					}

					if (this.selectedItem.kind == 7 && this.selectedItem.isUsable()) {
						MessageSender.getInstance().sendByteShortByte2(
								(byte) 5,
								this.selectedItem.itemId,
								(byte) value);
						return;
					}

					if (this.selectedItem.kind == 7 && this.selectedItem.subKind == 3) {
						MessageSender.getInstance().sendByteShortByte2(
								(byte) 6,
								this.selectedItem.itemId,
								(byte) value);
						return;
					}
				}
				break;
			case 1:
				// Upgrading requires an item in the main slot; otherwise only a message is shown.
				if (slotItems[0] == null) {
					GameState2.showMessage(GameTexts.noItemToUpgradeMessage);
					return;
				}

				MessageSender.getInstance().sendByteShortByte2(
						(byte) 1,
						slotItems[0].itemId,
						(byte) 0);
				return;
			case 2:
				MessageSender.getInstance().sendByteShortByte2((byte) 8, (short) 0, (byte) 0);
				return;
			case 3: {
				// Builds a two-entry menu (help, close) titled with the upgrade label.
				ObjectList list = new ObjectList();
				list.add(this.helpButton);
				list.add(this.closeButton);
				GameState2.menuHost.showList(list, 2, GameTexts.upgradeLabel);
				return;
			}
			// Kind-15 variant of command 0, sent through sendBytes4 with an extra byte.
			case 4:
				if (this.selectedItem != null) {
					if (this.selectedItem.kind == 3) {
						MessageSender.getInstance().sendBytes4(
								(byte) 4,
								this.selectedItem.itemId,
								(byte) 0,
								(byte) 0);
						return;
					}

					if (this.selectedItem.kind == 7 && this.selectedItem.isUsable()) {
						MessageSender.getInstance().sendBytes4(
								(byte) 5,
								this.selectedItem.itemId,
								(byte) value,
								(byte) 1);
						return;
					}

					if (this.selectedItem.kind == 7 && this.selectedItem.subKind == 3) {
						// value 0 sends at once; any other value opens a quantity dialog whose
						// button returns here as command 6.
						if (value == 0) {
							MessageSender.getInstance().sendBytes4(
									(byte) 6,
									this.selectedItem.itemId,
									(byte) 0,
									(byte) 0);
							return;
						}

						this.dialog = new MessageBox();
						MessageBox dlg = this.dialog;
						ActionButton button = new ActionButton(GameTexts.depositLabel, 6, this);
						dlg.setup(GameTexts.quantityLabel, button, false, this.selectedItem.displayName);
						GameState2.openDialog(this.dialog);
						return;
					}

					if (this.selectedItem.kind == 7 && this.selectedItem.subKind == 7) {
						MessageSender.getInstance().sendBytes4(
								(byte) 14,
								this.selectedItem.itemId,
								(byte) value,
								(byte) 1);
						return;
					}
				}
				break;
			case 5:
				if (slotItems[0] == null) {
					GameState2.showMessage(GameTexts.noItemToUpgradeMessage);
					return;
				}

				MessageSender.getInstance().sendBytes4(
						(byte) 1,
						slotItems[0].itemId,
						(byte) 0,
						(byte) 0);
				return;
			case 6:
				if (this.selectedItem != null) {
					int parseInt;
					try {
						// A negative or unparsable quantity becomes 1, zero passes through as 0,
						// and the byte cast wraps large values (200 becomes -56).
						parseInt = Integer.parseInt(this.dialog.inputField.getText());
						if (parseInt < 0) {
							parseInt = 1;
						}
					} catch (Exception e) {
						parseInt = 1;
					}

					MessageSender.getInstance().sendBytes4(
							(byte) 6,
							this.selectedItem.itemId,
							(byte) 1,
							(byte) parseInt);
				}

				// The dialog is closed even when no item is selected.
				GameState2.closeDialog();
				return;
			// Same quantity handling as command 6, sent as sendUpgradeDial type 5 for the dialog
			// opened by command 11.
			case 7:
				if (this.selectedItem != null) {
					int parseInt;
					try {
						parseInt = Integer.parseInt(this.dialog.inputField.getText());
						if (parseInt < 0) {
							parseInt = 1;
						}
					} catch (Exception e) {
						parseInt = 1;
					}

					MessageSender.getInstance().sendUpgradeDial(
							(byte) 5,
							this.selectedItem.itemId,
							(byte) 1,
							(byte) parseInt);
				}

				GameState2.closeDialog();
				return;
			// Same quantity handling, sent as sendUpgradeDial type 6.
			case 8:
				if (this.selectedItem != null) {
					int parseInt;
					try {
						parseInt = Integer.parseInt(this.dialog.inputField.getText());
						if (parseInt < 0) {
							parseInt = 1;
						}
					} catch (Exception e) {
						parseInt = 1;
					}

					MessageSender.getInstance().sendUpgradeDial(
							(byte) 6,
							this.selectedItem.itemId,
							(byte) 1,
							(byte) parseInt);
				}

				GameState2.closeDialog();
				return;
			case 10: {
				MessageSender sender = MessageSender.getInstance();
				// Reads the result slot (last index) and expects it to be filled; an empty slot
				// there throws a NullPointerException.
				Item[] list = slotItems;
				short id = list[list.length - 1].itemId;
				Item[] list1 = slotItems;
				sender.sendQuad2((byte) 20, id, list1[list1.length - 1].kind, (short) 0);
				return;
			}
			// Kind-18 variant: usable kind-7 items and subKind-3 items send directly when value is
			// 0; otherwise they open quantity dialogs that return as commands 7 and 8.
			case 11:
				if (this.selectedItem != null) {
					if (this.selectedItem.kind == 3) {
						MessageSender.getInstance().sendUpgradeDial(
								(byte) 4,
								this.selectedItem.itemId,
								(byte) 0,
								(byte) 0);
						return;
					}

					if (this.selectedItem.kind == 7 && this.selectedItem.isUsable()) {
						if (value == 0) {
							MessageSender.getInstance().sendUpgradeDial(
									(byte) 5,
									this.selectedItem.itemId,
									(byte) 0,
									(byte) 0);
							return;
						}

						this.dialog = new MessageBox();
						MessageBox dlg = this.dialog;
						ActionButton button = new ActionButton(GameTexts.depositLabel, 7, this);
						dlg.setup(GameTexts.quantityLabel, button, false, this.selectedItem.displayName);
						GameState2.openDialog(this.dialog);
						return;
					}

					if (this.selectedItem.kind == 7 && this.selectedItem.subKind == 3) {
						if (value == 0) {
							MessageSender.getInstance().sendUpgradeDial(
									(byte) 6,
									this.selectedItem.itemId,
									(byte) 0,
									(byte) 0);
							return;
						}

						this.dialog = new MessageBox();
						MessageBox dlg = this.dialog;
						ActionButton button = new ActionButton(GameTexts.depositLabel, 8, this);
						dlg.setup(GameTexts.quantityLabel, button, false, this.selectedItem.displayName);
						GameState2.openDialog(this.dialog);
						return;
					}

					if (this.selectedItem.kind == 7 && this.selectedItem.subKind == 7) {
						MessageSender.getInstance().sendUpgradeDial(
								(byte) 14,
								this.selectedItem.itemId,
								(byte) value,
								(byte) 1);
						return;
					}
				}
				break;
			// Same main-slot check as command 1, sent through sendUpgradeDial.
			case 12:
				if (slotItems[0] == null) {
					GameState2.showMessage(GameTexts.noItemToUpgradeMessage);
					return;
				}

				MessageSender.getInstance().sendUpgradeDial(
						(byte) 1,
						slotItems[0].itemId,
						(byte) 0,
						(byte) 0);
				break;
			default:
		}
	}

	/**
	 * Draw order matters: parent screen, header, grid (idle) or spinning effect sprite (busy),
	 * pass -1 effects, extra layer, slots, stats, buttons, tooltip, base widgets, header bar,
	 * footer, and last the pass 0 effects over everything.
	 */
	public void drawWidgets(Painter c) {
		if (this.parent != null) {
			this.parent.drawWidgets(c);
		}

		GameState2.drawGame(c);
		this.drawHeader(c);
		if (this.state == 0) {
			this.drawGrid(c);
		} else if (this.panelType != 22) {
			// Loaded on the first non-idle frame and then kept; frames are 58 x 50, and reset's
			// flash counter picks the frame. Kind 22 never draws it.
			if (this.effectSprite == null) {
				this.effectSprite = new SpriteSheet(
						LoadedImage.loadResource("/interface/effupgrade.png"),
						58,
						50);
			}

			this.effectSprite.drawFrame(
					this.frame % this.effectSprite.frameCount,
					this.gridX + this.gridWidth / 2 + 10,
					this.gridY + this.gridHeight / 2,
					0,
					3,
					c);
		}

		GameState2.drawGame(c);
		MapScreen.renderBadge(
				c,
				-MapScreen.scrollX + 8,
				-MapScreen.scrollY + 3);
		this.drawEffects(c, -1);
		this.drawExtra(c);
		this.drawSlots(c);
		this.drawStats(c);
		// Buttons are drawn only while the game reports the screen as interactive.
		if (this.children != null && GameState2.isInteractive()) {
			for (int i = 0; i < this.children.size(); i++) {
				ActionButton button = (ActionButton) this.children.get(i);
				button.drawAt(c, button.posX, button.posY);
			}
		}

		// The tooltip uses the position computed by placePopup and appears only while idle.
		if (this.tooltipShown && this.state == 0 && this.selectedItem != null) {
			InfoPanel.drawItemTooltip(
					c,
					this.selectedItem,
					null,
					(byte) 0,
					this.tooltipX,
					this.tooltipY,
					this.selectedItem.width,
					this.selectedItem.height,
					false,
					null,
					0);
		}

		super.drawWidgets(c);
		MapScreen.renderHeaderBar(
				c,
				GameScreen.centerX - MapScreen.barWidth / 2,
				0 + GameScene.panelOffsetY,
				true,
				0);
		this.drawFooter(c);
		this.drawEffects(c, 0);
	}

	/**
	 * Kinds 20 and 18 draw the same three-value stat box and differ only in the heading (statA or
	 * percent). Kind 15 shows percent once the main slot is filled. Other kinds show a bonus read
	 * from levelBonus at the main item's level.
	 */
	public void drawStats(Painter c) {
		if (panelType == 20) {
			GameFont.labelFont.drawText(c, (GameTexts.ratioLabel + statA) + "%", this.labelX, gridY, 0);
			int x = gridX + gridWidth + 20;
			int y = gridY + gridHeight - 20;
			UiUtil.drawSlotFrame(
					c,
					x,
					y,
					MapScreen.barWidth - 50,
					30,
					(byte) 1,
					4);
			// The first icon row sits 9 pixels into the box and the second 15 pixels below; text
			// sits 5 pixels above each row's icon.
			y += 9;
			UiUtil.statIcons.drawFrame(
					0,
					x + MapScreen.barInset + UiUtil.statIcons.frameWidth / 2 - 3,
					y,
					0,
					3,
					c);
			UiUtil.statIcons.drawFrame(
					1,
					x + MapScreen.barInset + UiUtil.statIcons.frameWidth / 2
							+ 45,
					y,
					0,
					3,
					c);
			UiUtil.statIcons.drawFrame(
					7,
					x + MapScreen.barInset + UiUtil.statIcons.frameWidth / 2 - 3,
					y + 15,
					0,
					3,
					c);
			GameFont.statTopLeftFont.drawText(
					c,
					" " + UiUtil.formatCount((long) statB),
					x + MapScreen.barInset + UiUtil.statIcons.frameWidth - 4,
					y - 5,
					0);
			GameFont.statTopRightFont.drawText(
					c,
					" " + UiUtil.formatFraction((long) statC),
					x + MapScreen.barInset + UiUtil.statIcons.frameWidth + 45,
					y - 5,
					0);
			GameFont.statBottomFont.drawText(
					c,
					" " + UiUtil.formatCount((long) statD),
					x + MapScreen.barInset + UiUtil.statIcons.frameWidth - 4,
					y - 5 + 15,
					0);
		} else if (panelType == 18) {
			GameFont.labelFont.drawText(
					c,
					(GameTexts.levelDropColon + percent) + "%",
					this.labelX,
					gridY,
					0);
			int x = gridX + gridWidth + 20;
			int y = gridY + gridHeight - 20;
			UiUtil.drawSlotFrame(
					c,
					x,
					y,
					MapScreen.barWidth - 50,
					30,
					(byte) 1,
					4);
			y += 9;
			UiUtil.statIcons.drawFrame(
					0,
					x + MapScreen.barInset + UiUtil.statIcons.frameWidth / 2 - 3,
					y,
					0,
					3,
					c);
			UiUtil.statIcons.drawFrame(
					1,
					x + MapScreen.barInset + UiUtil.statIcons.frameWidth / 2
							+ 45,
					y,
					0,
					3,
					c);
			UiUtil.statIcons.drawFrame(
					7,
					x + MapScreen.barInset + UiUtil.statIcons.frameWidth / 2 - 3,
					y + 15,
					0,
					3,
					c);
			GameFont.statTopLeftFont.drawText(
					c,
					" " + UiUtil.formatCount((long) statB),
					x + MapScreen.barInset + UiUtil.statIcons.frameWidth - 4,
					y - 5,
					0);
			GameFont.statTopRightFont.drawText(
					c,
					" " + UiUtil.formatFraction((long) statC),
					x + MapScreen.barInset + UiUtil.statIcons.frameWidth + 45,
					y - 5,
					0);
			GameFont.statBottomFont.drawText(
					c,
					" " + UiUtil.formatCount((long) statD),
					x + MapScreen.barInset + UiUtil.statIcons.frameWidth - 4,
					y - 5 + 15,
					0);
		} else if (this.panelType == 15 && slotItems[0] != null) {
			GameFont.labelFont.drawText(
					c,
					(GameTexts.levelDropColon + percent) + "%",
					this.labelX,
					gridY,
					0);
		} else if (slotItems[0] != null && slotItems[0].level < levelBonus.length) {
			if (slotItems[1] != null) {
				// With slot 1 filled, the text adds a second term: a bonus of 250 with divisor 5
				// reads "25% + 50%". bonusDivisor must be non-zero whenever this line runs.
				GameFont.labelFont.drawText(
						c,
						GameTexts.ratioLabel + levelBonus[slotItems[0].level] / 10
								+ "% + "
								+ levelBonus[slotItems[0].level] / bonusDivisor
								+ "%",
						this.labelX,
						gridY,
						0);
			} else {
				GameFont.labelFont.drawText(
						c,
						GameTexts.ratioLabel + levelBonus[slotItems[0].level] / 10 + "%",
						this.labelX,
						gridY,
						0);
			}
		}
	}

	public void drawExtra(Painter c) {
	}

	public void drawFooter(Painter c) {
	}

	public void drawHeader(Painter c) {
		// The panel is drawn 17 pixels taller than height, starting above originY, to hold the
		// title strip.
		UiUtil.drawPanel(c, this.originX, this.originY - 17, this.width, this.height + 17, 0);
		UiUtil.drawSlotFrame(
				c,
				this.gridX,
				this.gridY,
				this.gridWidth,
				this.gridHeight,
				(byte) 0,
				3);
		c.setColor(-2573687);
		c.fillRoundRect(this.originX + this.width / 2 - 60, this.originY - 15 + 10, 120, 16);
		UiUtil.drawOutlinedText(c, this.title, this.originX + this.width / 2, this.originY - 15 + 12, 2, 6, 5);
		// Ring kinds 15, 18 and 22 decorate the four corners with one 35 x 35 image region, using
		// transforms 0 to 3, and mark the main slot with the target image centred on it.
		if (this.panelType == 15 || this.panelType == 18 || this.panelType == 22) {
			// Both images are loaded together on first use, so checking hoverImage alone is
			// enough.
			if (this.hoverImage == null) {
				this.hoverImage = LoadedImage.loadResource("/interface/u_hoavan.png");
				this.targetImage = LoadedImage.loadResource("/interface/u_tron.png");
			}

			c.drawRegion(
					this.hoverImage,
					0,
					0,
					35,
					35,
					0,
					this.originX + this.width - 35 - 10,
					this.originY + this.height - 35 - 10,
					0);
			c.drawRegion(
					this.hoverImage,
					0,
					0,
					35,
					35,
					1,
					this.originX + this.width - 35 - 10,
					this.originY - 5,
					0);
			c.drawRegion(
					this.hoverImage,
					0,
					0,
					35,
					35,
					2,
					this.originX + 10,
					this.originY + this.height - 35 - 10,
					0);
			c.drawRegion(this.hoverImage, 0, 0, 35, 35, 3, this.originX + 10, this.originY - 5, 0);
			c.drawImage(
					this.targetImage,
					this.slotPositions[0][0] + this.cellSize / 2,
					this.slotPositions[0][1] + this.cellSize / 2,
					3);
		}

		// Kind 21 reads AlchemyStation.instance, which must be set whenever this panel is open.
		if (this.panelType == 21) {
			SpriteFrame sprite;
			if ((sprite = Sprites.lookup(AlchemyStation.instance.selectedSlot, (short) 0)) != null
					&& sprite.image != null) {
				c.drawImage(
						sprite.image,
						this.slotPositions[0][0] + this.cellSize / 2,
						this.slotPositions[0][1] - this.cellSize / 6,
						33);
			}

			// The label font changes with whether the station has selected items.
			if (AlchemyStation.instance.selectedItems.size() > 0) {
				GameFont.activeFont.drawText(
						c,
						AlchemyStation.instance.label2,
						this.slotPositions[0][0] + this.cellSize / 2,
						this.gridY,
						2);
			} else {
				GameFont.labelFont.drawText(
						c,
						AlchemyStation.instance.label2,
						this.slotPositions[0][0] + this.cellSize / 2,
						this.gridY,
						2);
			}

			if (slotItems[0] != null && slotItems[0].description != null) {
				// The description is wrapped to 120 pixels; one line is centred under the main
				// slot, two lines sit 5 pixels above and below that point, and any further lines
				// are not drawn.
				String[] lines = GameFont.smallFont.wrapText(slotItems[0].description, 120);
				if (lines.length == 1) {
					GameFont.smallFont.drawText(
							c,
							slotItems[0].description,
							this.slotPositions[0][0] + this.cellSize / 2,
							this.slotPositions[0][1] + this.cellSize * 5 / 4,
							2);
				} else if (lines.length > 1) {
					GameFont.smallFont.drawText(
							c,
							lines[0],
							this.slotPositions[0][0] + this.cellSize / 2,
							this.slotPositions[0][1] + this.cellSize * 5 / 4 - 5,
							2);
					GameFont.smallFont.drawText(
							c,
							lines[1],
							this.slotPositions[0][0] + this.cellSize / 2,
							this.slotPositions[0][1] + this.cellSize * 5 / 4 + 5,
							2);
				}
			}
		}
	}

	/**
	 * Each slot gets a frame; items flagged hidden (set while updateState flies them into the main
	 * slot) are left out.
	 */
	public void drawSlots(Painter c) {
		for (int i = 0; i < this.slotPositions.length; i++) {
			UiUtil.drawSlotFrame(
					c,
					this.slotPositions[i][0],
					this.slotPositions[i][1],
					this.cellSize,
					this.cellSize,
					(byte) 1,
					3);
			if (slotItems[i] != null && !slotItems[i].hidden) {
				slotItems[i].drawIcon(
						c,
						this.slotPositions[i][0] + this.cellSize / 2,
						this.slotPositions[i][1] + this.cellSize / 2,
						this.cellSize - 1);
				if (this.panelType == 20) {
					// Kind 20 shows grade and count only while ready, which updateState clears as
					// each ingredient flies and sets again when the sequence ends.
					if (slotItems[i].ready) {
						slotItems[i].drawWithLevel(
								c,
								this.slotPositions[i][0] + this.cellSize / 2,
								this.slotPositions[i][1] + this.cellSize / 2,
								this.cellSize,
								slotItems[i].grade,
								slotItems[i].count);
					}
				} else {
					slotItems[i].drawWithLevelDefault(
							c,
							this.slotPositions[i][0] + this.cellSize / 2,
							this.slotPositions[i][1] + this.cellSize / 2,
							this.cellSize,
							slotItems[i].grade);
				}
			}
		}

		this.drawSlotOverlay(c);
	}

	public void drawSlotOverlay(Painter c) {
	}

	public final void drawEffects(Painter c, int phase) {
		for (int i = 0; i < this.effects.size(); i++) {
			Steering steer = (Steering) this.effects.get(i);
			// Effects with offsetAngle -1 are drawn only on pass -1, under the slots. Effects
			// with offsetAngle 0 or above are drawn only on pass 0, the last call in drawWidgets.
			// Any other negative value is never drawn.
			if (phase == 0 && steer.offsetAngle >= 0) {
				steer.draw(c);
			} else if (phase == -1 && steer.offsetAngle == -1) {
				steer.draw(c);
			}
		}
	}

	/**
	 * Marks a grid cell whose item matches one of the first length - 2 slots by id and kind; with
	 * 5 slots, that means slots 0 to 2.
	 */
	public void drawHighlight(Painter c, int x, int y, Item item) {
		for (int i = 0; i < slotItems.length - 2; i++) {
			if (slotItems[i] != null
					&& slotItems[i].itemId == item.itemId
					&& slotItems[i].kind == item.kind) {
				c.drawImage(UiUtil.equippedMark, x, y, 36);
			}
		}
	}

	/**
	 * After the clip and the two translations, cell i has its top-left at column i % columns and
	 * row i / columns in grid coordinates. For example, with 6 columns and 24-pixel cells, i = 13
	 * is centred at (36, 60).
	 */
	public void drawGrid(Painter c) {
		c.setClip(this.gridX - 1, this.gridY + 1, this.gridWidth + 2, this.gridHeight - 1);
		c.translate(this.gridX, this.gridY);
		c.translate(0, -this.scrollBar.targetOffset);

		for (int i = 0; i < this.items.size(); i++) {
			Item item = (Item) this.items.get(i);
			// Kind 3 items get an icon under their sprite; all items get the sprite.
			if (item.kind == 3) {
				item.drawIcon(
						c,
						i % this.columns * this.cellSize + this.cellSize / 2,
						i / this.columns * this.cellSize + this.cellSize / 2,
						this.cellSize);
			}

			item.drawSprite(
					c,
					i % this.columns * this.cellSize + this.cellSize / 2,
					i / this.columns * this.cellSize + this.cellSize / 2,
					this.cellSize);
			this.drawHighlight(
					c,
					i % this.columns * this.cellSize + 3,
					i / this.columns * this.cellSize + this.cellSize - 2,
					item);
			this.drawItemExtra(
					c,
					item,
					i % this.columns * this.cellSize + this.cellSize / 2,
					i / this.columns * this.cellSize + this.cellSize / 2);
			int cellX = i % this.columns * this.cellSize + this.cellSize / 2;
			int cellY = i / this.columns * this.cellSize + this.cellSize / 2;
			int cellX2 = cellX;
			Item item2 = item;
			Painter painter = c;
			// Items that the current filter mode does not accept are dimmed
			boolean dim = false;
			// Filter 1 leaves kind -8 and the listed kind-4 id ranges undimmed; everything else is
			// dimmed.
			if (this.filterMode == 1) {
				if (item2.kind == -8) {
					dim = false;
				} else if (item2.kind == 4
						&& (item2.itemId >= 44 && item2.itemId <= 79
								|| item2.itemId >= 221 && item2.itemId <= 226
								|| item2.itemId >= 241 && item2.itemId <= 270
								|| item2.itemId >= 362 && item2.itemId <= 373
								|| item2.itemId >= 493 && item2.itemId <= 517)) {
					dim = false;
				} else {
					dim = true;
				}
			} else if (this.filterMode == 2) {
				if (item2.kind == -8) {
					dim = false;
				} else if (item2.kind == 4) {
					// && binds tighter than ||, so the 324-326 exception applies only inside the
					// 270-362 range. Kind-4 id 325 stays bright, id 300 is dimmed, and ids 44 to
					// 79 stay bright.
					dim = item2.itemId < 44
							|| item2.itemId > 79 && item2.itemId < 221
							|| item2.itemId > 226 && item2.itemId < 241
							|| item2.itemId > 270 && item2.itemId < 362
							&& item2.itemId != 324
							&& item2.itemId != 325
							&& item2.itemId != 326
							|| item2.itemId > 373;
				} else {
					dim = item2.kind != 3;
				}
			} else if (this.filterMode == 3) {
				if (item2.kind == -8) {
					dim = false;
				} else {
					dim = item2.kind != 3;
				}
			} else if (this.filterMode == 4) {
				// Filters 4 and 5 keep kind 3 bright plus the listed kind-4 ids; filter 0 and any
				// unlisted value dim nothing.
				dim = item2.kind != 3
						&& (item2.kind != 4 || item2.itemId != 323 && item2.itemId != 339);
			} else {
				dim = this.filterMode == 5
						&& item2.kind != 3
						&& (item2.kind != 4 || item2.itemId != 457);
			}

			if (dim) {
				painter.drawRegion(
						UiUtil.dimOverlay,
						0,
						0,
						this.cellSize,
						this.cellSize,
						0,
						cellX2,
						cellY,
						3);
			}

			// The selection box is drawn only in highlight mode 0; a second, inner box is added
			// unless the cursor is hidden.
			if (this.selectedIndex == i && this.highlightMode == 0) {
				c.setColor(-1);
				c.drawRect(
						i % this.columns * this.cellSize + 1,
						i / this.columns * this.cellSize + 1,
						this.cellSize - 2,
						this.cellSize - 2);
				if (!GameState2.hideCursor) {
					c.drawRect(
							i % this.columns * this.cellSize + 2,
							i / this.columns * this.cellSize + 2,
							this.cellSize - 4,
							this.cellSize - 4);
				}
			}
		}

		// Cover the unused cells of the last row
		if (Player.maxHealthTicks % this.columns != 0) {
			// Dims the empty tail of the last row; with 40 cells and 6 columns, 40 % 6 = 4, so
			// cells 40 and 41 are covered.
			for (int i = Player.maxHealthTicks;
					i < Player.maxHealthTicks
							+ (this.columns - Player.maxHealthTicks % this.columns);
					i++) {
				c.drawRegion(
						UiUtil.dimOverlay,
						0,
						0,
						this.cellSize - 1,
						this.cellSize - 1,
						0,
						i % this.columns * this.cellSize + 1,
						i / this.columns * this.cellSize + 1,
						0);
			}
		}

		c.setColor(-2701384);

		// columns - 1 vertical lines and rows + 1 horizontal lines, where rows is
		// ceil(maxHealthTicks / columns).
		for (int i = 0; i < this.columns - 1; i++) {
			int step = this.cellSize;
			c.fillRect(step + i * step, 1, 1, this.cellSize * ((Player.maxHealthTicks - 1) / this.columns + 1));
		}

		for (int i = 0; i <= (Player.maxHealthTicks - 1) / this.columns + 1; i++) {
			c.fillRect(1, i * this.cellSize, this.gridWidth - 1, 1);
		}
	}

	public void drawItemExtra(Painter c, Item item, int x, int y) {
	}

	/**
	 * Per-tick update: parent first, then scrolling and the tooltip delay, then effect ageing,
	 * then the flash counter, then the base class, and last the upgrade state machine.
	 */
	public void reset() {
		if (this.parent != null) {
			this.parent.reset();
		}

		int previousOffset = this.scrollBar.targetOffset;
		this.scrollBar.step();
		// The tooltip delay counts only while the offset is unchanged and nothing is being
		// dragged; any movement hides the tooltip instead.
		if (this.scrollBar.targetOffset == previousOffset && !this.scrollBar.dragging) {
			if (this.selectedItem != null) {
				if (!this.tooltipShown) {
					this.idleCounter++;
					if (this.idleCounter >= InfoPanel.timeout) {
						this.tooltipShown = true;
						this.scrollToSelected();
					}
				} else {
					// The counter resets only once the tooltip is already showing, so the next
					// selection starts counting from zero.
					this.idleCounter = 0;
				}
			}
		} else {
			this.tooltipShown = false;
		}

		for (int i = 0; i < this.effects.size(); i++) {
			Steering steer = (Steering) this.effects.get(i);
			steer.advance();
			if (steer.blocked) {
				// Stepping i back after remove keeps the following effect from being skipped.
				this.effects.remove(steer);
				i--;
			}
		}

		if (this.state != 0) {
			// While busy, each idle frame has a 3-in-7 chance (randomBelow(7) values 0 to 2) of
			// starting a flash lasting 3 or 6 frames.
			if (this.frame == 0 && MathUtil.randomBelow(7) < 3) {
				this.flashing = true;
				this.flashDuration = (1 + MathUtil.randomBelow(2)) * 3;
			}

			if (this.flashing) {
				this.frame++;
			}

			if (this.frame >= this.flashDuration) {
				this.flashing = false;
				this.frame = 0;
			}
		}

		super.reset();
		this.updateState();
	}

	public void scrollToSelected() {
		// Puts the tooltip just under the selected row: index 13 with 6 columns and 24-pixel cells
		// gives gridY + 72 - offset + 4.
		this.placePopup(
				this.selectedItem,
				this.gridX,
				this.gridY + (this.selectedIndex / this.columns + 1) * this.cellSize - this.scrollBar.targetOffset + 4);
	}

	/**
	 * Centres a popup of the item's size (100 x 50 without an item) on x and keeps it 8 pixels
	 * inside the screen and above the bottom bar. The left and top clamps run last, so they win
	 * when the popup is larger than the screen.
	 */
	public final void placePopup(Item item, int x, int y) {
		int w = 100;
		int h = 50;
		if (item != null) {
			w = item.width;
			h = item.height;
		}

		this.tooltipX = x - w / 2;
		if (this.tooltipX + w > GameScreen.screenWidth - 8) {
			this.tooltipX = GameScreen.screenWidth - w - 8;
		}

		if (this.tooltipX < 8) {
			this.tooltipX = 8;
		}

		this.tooltipY = y;
		if (this.tooltipY + h > GameScreen.screenHeight - GameState2.bottomBarHeight - 8) {
			this.tooltipY = GameScreen.screenHeight - GameState2.bottomBarHeight - h - 8;
		}

		if (this.tooltipY < 8) {
			this.tooltipY = 8;
		}
	}

	public final void drawBase(Painter c) {
		super.drawWidgets(c);
	}

	/**
	 * Keys 0 and 2 move by one cell and are clamped later by selectIndex; keys 1 and 3 move a row
	 * only when that stays in range. Only one key is handled per call, and nothing happens unless
	 * the panel is idle.
	 */
	public void activateSlot() {
		if (this.state != 0) {
			return;
		}

		boolean moved = false;
		if (GameState2.isKeyDown(0)) {
			this.selectedIndex--;
			GameState2.consumeKey(0);
			moved = true;
		} else if (GameState2.isKeyDown(2)) {
			this.selectedIndex++;
			GameState2.consumeKey(2);
			moved = true;
		} else if (GameState2.isKeyDown(1)) {
			if (this.selectedIndex >= this.columns) {
				this.selectedIndex -= this.columns;
			}

			GameState2.consumeKey(1);
			moved = true;
		} else if (GameState2.isKeyDown(3)) {
			if (this.selectedIndex < this.items.size() - this.columns) {
				this.selectedIndex += this.columns;
			}

			GameState2.consumeKey(3);
			moved = true;
		}

		if (moved) {
			this.selectIndex();
		}

		super.activateSlot();
		this.processSoftKeys();
	}

	/**
	 * Reaches MenuScreen's activateSlot without this class's key handling.
	 */
	public final void updateBase() {
		super.activateSlot();
	}

	/**
	 * Pointer handling, despite the name. A tap on a new cell selects it; a tap on the selected
	 * cell runs the action button for eligible items; a tap past the last item clears the
	 * selection.
	 */
	public void drawArrows() {
		if (this.state != 0) {
			return;
		}

		this.scrollBar.updateX();
		if (GameState2.hitTest(this.gridX, this.gridY, this.gridWidth, this.gridHeight)) {
			// Converts the pointer to a cell index, adding the scroll offset to y: 50 pixels
			// across and 48 scrolled pixels down with 24-pixel cells and 6 columns give 2 + 2 * 6
			// = 14.
			int index = (GameState2.pointerX - this.gridX) / this.cellSize
					+ (GameState2.pointerY - this.gridY + this.scrollBar.targetOffset) / this.cellSize * this.columns;
			int count = this.items.size();
			if (index >= 0 && index < count) {
				// The click is consumed only when it lands on an existing item.
				GameState2.pendingClick = false;
				if (index == this.selectedIndex) {
					if (this.selectedItem != null
							&& (this.selectedItem.kind == 3
									|| this.selectedItem.kind == 7
									&& (this.selectedItem.isUsable()
											|| this.selectedItem.subKind == 3
											|| this.selectedItem.subKind == 7)
									|| this.selectedItem.kind == 4
									&& (this.selectedItem.itemId == 457
											|| this.selectedItem.itemId == 323
											|| this.selectedItem.itemId == 339))
							&& this.actionButton != null) {
						this.actionButton.activate();
					}
				} else {
					this.tooltipShown = false;
					this.selectedIndex = index;
					this.setItems(this.selectItem());
				}
			} else {
				this.tooltipShown = false;
				this.selectedIndex = -1;
				this.setItems((ObjectList) null);
			}
		}

		if (this.children != null) {
			for (int i = 0; i < this.children.size(); i++) {
				ActionButton button = (ActionButton) this.children.get(i);
				button.updateInput();
			}
		}

		super.drawArrows();
	}

	/**
	 * Clamps selectedIndex to the item range and, in wide layout, scrolls so the selected row sits
	 * near the middle; the row's sockets then become the button list.
	 */
	public void selectIndex() {
		this.tooltipShown = false;
		this.selectedIndex = UiUtil.clampIndex(this.selectedIndex, this.items.size() - 1, false);
		if (GameState2.isWideLayout()) {
			this.scrollBar.setOffset(
					(this.selectedIndex / this.columns + 1) * this.cellSize - this.height / 2);
		}

		if (this.selectedIndex >= 0) {
			this.setItems(this.selectItem());
		}
	}

	/**
	 * Records the item at selectedIndex, which must be a valid index, and returns its socket
	 * buttons. Kind 20 returns null straight away and skips the deposit/withdraw label and the
	 * percent update.
	 */
	public ObjectList selectItem() {
		ObjectList list = null;
		Item item;
		if ((item = (Item) this.items.get(this.selectedIndex)) != null) {
			if (this.panelType == 20) {
				this.selectedItem = item;
				return null;
			}

			this.selectedItem = item;
			this.actionButton.label = GameTexts.depositLabel;
			this.actionButton.actionParam = 1;
			// An item already in a non-main slot turns the button into withdraw with parameter 0;
			// otherwise it deposits with parameter 1.
			if (this.hasItem(this.selectedItem.itemId, this.selectedItem.kind)) {
				this.actionButton.label = GameTexts.withdrawLabel;
				this.actionButton.actionParam = 0;
			}
		}

		if (this.selectedItem != null) {
			list = this.selectedItem.getSockets();
		}

		if (this.panelType == 15 || this.panelType == 18) {
			// Level 10, or level 0 for kind 18, shows 0 percent.
			if (slotItems[0] != null && (slotItems[0].level == 10 || this.panelType == 18 && slotItems[0].level == 0)) {
				percent = 0;
			} else if (this.panelType == 18) {
				// Kind 18 shows totalCost - spentCost, 20 less when slot 3 is filled.
				percent = this.totalCost - this.spentCost;
				if (slotItems[3] != null) {
					percent -= 20;
				}
			} else {
				// Kind 15 starts at 80 and subtracts 15 per item counted in slot 2, plus 20 for
				// slot 3, never going below 0. A count of 3 with slot 3 filled gives 80 - 65 = 15;
				// a count of 5 gives 0.
				int i = 0;
				if (slotItems[2] != null) {
					i = slotItems[2].count * 15;
				}

				if (slotItems[3] != null) {
					i += 20;
				}

				if (i > 80) {
					i = 80;
				}

				percent = 80 - i;
			}
		}

		return list;
	}

	/**
	 * Hook for the extra touch-mode button that setItems appends; here it is the help button.
	 */
	public ActionButton getActionButton() {
		return this.helpButton;
	}

	/**
	 * Rebuilds the soft-key assignments and the touch button list from the given socket buttons,
	 * then appends the panel's fixed buttons by kind. Wide layouts return early with close and
	 * confirm bound to their own keys.
	 */
	public void setItems(ObjectList list) {
		fireImages = null;
		otherImages = null;
		// Empties whatever list children currently refers to; after an earlier touch-mode call,
		// that is the list passed in then.
		this.children.clear();
		if (list != null) {
			if (GameState2.touchMode) {
				ActionButton button;
				// In touch mode the passed list itself becomes children, so the buttons added
				// below also go into it.
				this.children = list;

				for (int i = 0; i < this.children.size(); i++) {
					button = (ActionButton) this.children.get(i);
					if (i == 0) {
						// The first socket button is placed at position 1 and the second at
						// position 2.
						button = UiUtil.placeWidget(button, 1);
						pvpBars = button;
					}

					if (i == 1) {
						pvpIcons = UiUtil.placeWidget(button, 2);
					}
				}
			} else {
				for (int i = 0; i < list.size(); i++) {
					ActionButton button = (ActionButton) list.get(i);
					if (i == 0) {
						otherImages = button;
					}

					if (i == 1) {
						fireImages = button;
					}
				}
			}
		}

		if (GameState2.touchMode) {
			if (this.panelType == 20) {
				this.children.add(this.closeButton);
				fireImages = this.confirmButton;
				if (GameState2.isWideLayout()) {
					pvpIcons = this.closeButton;
					selectImages = this.confirmButton;
					return;
				}
			} else if (this.panelType != 18 && this.panelType != 22) {
				this.children.add(this.closeButton);
				this.children.add(this.confirmButton);
				ActionButton button;
				if ((button = this.getActionButton()) != null) {
					this.children.add(button);
				}

				if (GameState2.isWideLayout()) {
					pvpIcons = this.closeButton;
					selectImages = this.confirmButton;
					return;
				}
			} else {
				this.children.add(this.closeButton);
				moveImages = this.confirmButton;
				if (GameState2.isWideLayout()) {
					pvpIcons = this.closeButton;
					selectImages = this.confirmButton;
					return;
				}
			}
		} else {
			if (this.panelType == 20) {
				fireImages = this.confirmButton;
				return;
			}

			moveImages = this.backButton;
			fireImages = this.confirmButton;
		}
	}

	/**
	 * Searches slots from index 1, so the main slot never counts as already holding the item.
	 */
	public boolean hasItem(short itemId, byte kind) {
		for (int i = 1; i < slotItems.length; i++) {
			if (slotItems[i] != null
					&& slotItems[i].itemId == itemId
					&& slotItems[i].kind == kind) {
				return true;
			}
		}

		return false;
	}

	/**
	 * After an upgrade, asks to place one more of each kind-7 ingredient that was in slots 1 and
	 * 2, and only if the player still owns at least one.
	 */
	public void consumeSlots() {
		this.tooltipShown = false;
		this.selectIndex();
		Item item;
		if (slotItems[1] != null
				&& (item = Item.findByKindAndId((byte) 7, slotItems[1].itemId, this.items)) != null
				&& item.count > 0) {
			MessageSender.getInstance().sendByteShortByte2((byte) 5, item.itemId, (byte) 1);
		}

		Item item2;
		if (slotItems[2] != null
				&& (item2 = Item.findByKindAndId((byte) 7, slotItems[2].itemId, this.items)) != null
				&& item2.count > 0) {
			MessageSender.getInstance().sendByteShortByte2((byte) 6, item2.itemId, (byte) 1);
		}
	}

	/**
	 * Fills slots 3 and up from the recipe for the main item's level, so recipeTable must cover
	 * that level. Each tileData row holds an ingredient id, a required amount and a grade, where
	 * grade -1 matches any main-item grade. More matching rows than free slots would run past the
	 * array.
	 */
	public final void applyRecipe() {
		if (slotItems[0] == null) {
			return;
		}

		MapData recipe = recipeTable[slotItems[0].level];

		for (int i = 3; i < slotItems.length; i++) {
			slotItems[i] = null;
		}

		int i = 3;

		for (int k = 0; k < recipe.tileData.length; k++) {
			// The ingredient's image and id come from the name index, looked up by the id written
			// as text.
			Item ingredient = (Spell) Item.nameIndex
					.lookup(String.valueOf(recipe.tileData[k][0]));
			if (slotItems[0].grade == recipe.tileData[k][2]
					|| recipe.tileData[k][2] == -1) {
				byte stage = 5;
				Item owned;
				if ((owned = Item.findByKindAndId(
								(byte) 7,
								recipe.tileData[k][0],
								this.items))
						== null
						|| owned.count < recipe.tileData[k][1]) {
					// Stage 6 marks an ingredient the player lacks or has too few of; stage 5
					// marks one the player has enough of.
					stage = 6;
				}

				Item slot = new Item(
						(byte) 7,
						ingredient.itemId,
						ingredient.imageId,
						recipe.tileData[k][1],
						stage,
						(byte) 0);
				slotItems[i++] = slot;
			}
		}
	}

	/**
	 * States 1 and 2 fly each filled slot to the target every fifth tick, then play a finish that
	 * differs by state, then move to state 3. State 3 waits 20 ticks, returns to idle and sends
	 * the follow-up message for the kind.
	 */
	public void updateState() {
		if (this.state == 1 || this.state == 2) {
			this.timer++;
			this.animateSlots();
			if (this.timer % 5 == 0) {
				if (this.nextSlotIndex < slotItems.length) {
					// Past 50 ticks, any remaining slots are skipped so the finish can start. With
					// no filled slots left, the walk repeats every 5 ticks until then.
					if (this.timer > 50) {
						this.nextSlotIndex = slotItems.length;
					}

					if (this.panelType == 20) {
						// Kind 20 flies every slot except the last into the last (result) slot and
						// clears ready; other kinds fly slots into slot 0 and hide them.
						for (int i = this.nextSlotIndex; i < slotItems.length - 1; i++) {
							if (slotItems[i] != null) {
								this.addEffect(
										(short) 75,
										0,
										this.slotPositions[i][0] + this.cellSize / 2,
										this.slotPositions[i][1] + this.cellSize / 2,
										this.slotPositions[slotItems.length - 1][0] + this.cellSize / 2,
										this.slotPositions[slotItems.length - 1][1] + this.cellSize / 2);
								slotItems[i].ready = false;
								this.nextSlotIndex = i + 1;
								// Next phase waits for the flight: an area of 116 gives (58 - 15)
								// / 5 = 8, so 19 ticks.
								this.nextTick = this.timer + 11 + ((this.width - this.padding * 3 - this.gridWidth) / 2 - 15) / 5;
								return;
							}
						}
					} else {
						for (int i = this.nextSlotIndex; i < slotItems.length; i++) {
							if (slotItems[i] != null) {
								this.addEffect(
										(short) 75,
										0,
										this.slotPositions[i][0] + this.cellSize / 2,
										this.slotPositions[i][1] + this.cellSize / 2,
										this.slotPositions[0][0] + this.cellSize / 2,
										this.slotPositions[0][1] + this.cellSize / 2);
								slotItems[i].hidden = true;
								this.nextSlotIndex = i + 1;
								this.nextTick = this.timer + 11 + ((this.width - this.padding * 3 - this.gridWidth) / 2 - 15) / 5;
								return;
							}
						}
					}
				} else if (this.timer >= this.nextTick) {
					if (this.state == 1) {
						int i = 0;
						// Side mode 1 shifts the variant by 2 (0 becomes 2, and 1 becomes 3
						// below).
						if (GameState2.sideMode == 1) {
							i = 2;
						}

						if (this.panelType == 20) {
							this.addEffect(
									(short) 79,
									i,
									this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2,
									this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2,
									this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2,
									this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
							this.addEffect(
									(short) 76,
									0,
									this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2,
									this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2,
									this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2,
									this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
						} else {
							this.addEffect(
									(short) 79,
									i,
									this.slotPositions[0][0] + this.cellSize / 2,
									this.slotPositions[0][1] + this.cellSize / 2,
									this.slotPositions[0][0] + this.cellSize / 2,
									this.slotPositions[0][1] + this.cellSize / 2);
							this.addEffect(
									(short) 76,
									0,
									this.slotPositions[0][0] + this.cellSize / 2,
									this.slotPositions[0][1] + this.cellSize / 2,
									this.slotPositions[0][0] + this.cellSize / 2,
									this.slotPositions[0][1] + this.cellSize / 2);
						}

						this.addEffect(
								(short) 53,
								0,
								this.slotPositions[0][0] + this.cellSize / 2,
								this.slotPositions[0][1] + this.cellSize / 2,
								this.slotPositions[0][0] + this.cellSize / 2,
								this.slotPositions[0][1] + this.cellSize / 2);
					} else if (this.state == 2) {
						int i = 1;
						if (GameState2.sideMode == 1) {
							i = 3;
						}

						if (this.panelType == 20) {
							this.addEffect(
									(short) 79,
									i,
									this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2,
									this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2,
									this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2,
									this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
							this.addEffect(
									(short) 77,
									0,
									this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2,
									this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2,
									this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2,
									this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
						} else {
							this.addEffect(
									(short) 79,
									i,
									this.slotPositions[0][0] + this.cellSize / 2,
									this.slotPositions[0][1] + this.cellSize / 2,
									this.slotPositions[0][0] + this.cellSize / 2,
									this.slotPositions[0][1] + this.cellSize / 2);
							this.addEffect(
									(short) 77,
									0,
									this.slotPositions[0][0] + this.cellSize / 2,
									this.slotPositions[0][1] + this.cellSize / 2,
									this.slotPositions[0][0] + this.cellSize / 2,
									this.slotPositions[0][1] + this.cellSize / 2);
						}
					}

					// The finish lasts 20 ticks in state 3.
					this.state = 3;
					this.timer = 0;
					this.nextTick = 20;
				}
			}
		} else if (this.state == 3) {
			this.timer++;
			if (this.timer >= this.nextTick) {
				this.state = 0;
				this.nextTick = 0;
				this.timer = 0;
				// Slot walking restarts at 1, or at 0 for kind 20, whose slot 0 is an ingredient.
				this.nextSlotIndex = 1;
				GameState2.showMessage(this.label);
				if (this.panelType == 20) {
					this.nextSlotIndex = 0;

					// Every slot except the result must hold an item here, because each one's
					// count is refreshed from the owned items (0 if no longer owned).
					for (int i = 0; i < slotItems.length - 1; i++) {
						Item owned;
						if ((owned = Item.findByKindAndId(
										slotItems[i].kind,
										slotItems[i].itemId,
										this.items))
								!= null) {
							slotItems[i].count = owned.count;
						} else {
							slotItems[i].count = 0;
						}

						slotItems[i].ready = true;
					}

					return;
				}

				// Kinds 18 and 15 send type 4 for the main item through their own senders and
				// empty every slot; other kinds except 12 send type 4 and then re-request
				// ingredients through consumeSlots.
				if (this.panelType == 18) {
					MessageSender.getInstance().sendUpgradeDial(
							(byte) 4,
							slotItems[0].itemId,
							(byte) 0,
							(byte) 0);

					for (int i = 0; i < slotItems.length; i++) {
						slotItems[i] = null;
					}

					return;
				}

				if (this.panelType == 15) {
					MessageSender.getInstance().sendBytes4(
							(byte) 4,
							slotItems[0].itemId,
							(byte) 0,
							(byte) 0);

					for (int i = 0; i < slotItems.length; i++) {
						slotItems[i] = null;
					}

					return;
				}

				if (this.panelType != 12) {
					MessageSender.getInstance().sendByteShortByte2(
							(byte) 4,
							slotItems[0].itemId,
							(byte) 0);
					this.consumeSlots();
				}
			}
		}
	}

	/**
	 * Spawns the idle sparkle on frames 0 and 5 of every 15 while animating. Ring kinds get effect
	 * 154 on the main slot; other kinds, except kind 20 which gets none, get a chain from each
	 * slot to the next, with the last slot linking back to slot 1.
	 */
	public final void animateSlots() {
		if (this.panelType == 20) {
			return;
		}

		if (this.panelType == 15 || this.panelType == 18 || this.panelType == 22) {
			if (GameState2.frameCounter % 15 == 0
					|| GameState2.frameCounter % 15 == 5) {
				this.addEffect(
						(short) 154,
						0,
						this.slotPositions[0][0] + this.cellSize / 2,
						this.slotPositions[0][1] + this.cellSize / 2,
						this.slotPositions[0][0] + this.cellSize / 2,
						this.slotPositions[0][1] + this.cellSize / 2);
			}

			return;
		}

		if (GameState2.frameCounter % 15 == 0) {
			for (int i = 1; i < this.slotPositions.length; i++) {
				if (i == this.slotPositions.length - 1) {
					this.addEffect(
							(short) 73,
							i - 1,
							this.slotPositions[i][0] + this.cellSize / 2,
							this.slotPositions[i][1] + this.cellSize / 2,
							this.slotPositions[1][0] + this.cellSize / 2,
							this.slotPositions[1][1] + this.cellSize / 2);
				} else {
					this.addEffect(
							(short) 73,
							i - 1,
							this.slotPositions[i][0] + this.cellSize / 2,
							this.slotPositions[i][1] + this.cellSize / 2,
							this.slotPositions[i + 1][0] + this.cellSize / 2,
							this.slotPositions[i + 1][1] + this.cellSize / 2);
				}
			}
		}

		if (GameState2.frameCounter % 15 == 5) {
			for (int i = 1; i < this.slotPositions.length; i++) {
				if (i == this.slotPositions.length - 1) {
					this.addEffect(
							(short) 74,
							i - 1,
							this.slotPositions[i][0] + this.cellSize / 2,
							this.slotPositions[i][1] + this.cellSize / 2,
							this.slotPositions[1][0] + this.cellSize / 2,
							this.slotPositions[1][1] + this.cellSize / 2);
				} else {
					this.addEffect(
							(short) 74,
							i - 1,
							this.slotPositions[i][0] + this.cellSize / 2,
							this.slotPositions[i][1] + this.cellSize / 2,
							this.slotPositions[i + 1][0] + this.cellSize / 2,
							this.slotPositions[i + 1][1] + this.cellSize / 2);
				}
			}
		}
	}

	/**
	 * Effects are BossBehavior objects; drawEffects and reset cast list entries to Steering, so
	 * every entry must be one.
	 */
	public final void addEffect(short type, int slot, int x1, int y1, int x2, int y2) {
		BossBehavior effect = new BossBehavior(type, (byte) slot, x1, y1, x2, y2, (byte) 0, null);
		this.effects.add(effect);
	}

	/**
	 * Second animation cycle, for kinds 8 to 13. States 1 and 3 fly slot 1 into slot 0, then
	 * finish and move to state 2. States 2 and 4 wait 20 ticks, return to idle and send the
	 * follow-up message for the kind.
	 */
	public final void updateAnimation() {
		if (this.state != 1 && this.state != 3) {
			if (this.state == 2 || this.state == 4) {
				this.timer++;
				if (this.timer >= 20) {
					this.state = 0;
					this.timer = 0;
					this.nextTick = 0;
					GameState2.showMessage(this.label);
					// Kinds 8 and 13 just empty both slots; kind 9 re-requests ingredients and
					// sends type 9 for the main item before emptying them.
					if (this.panelType == 8 || this.panelType == 13) {
						slotItems[0] = null;
						slotItems[1] = null;
						return;
					}

					if (this.panelType == 9) {
						this.consumeSlots();
						if (slotItems[0] != null) {
							MessageSender.getInstance().sendQuad2(
									(byte) 9,
									slotItems[0].itemId,
									slotItems[0].kind,
									(short) 1);
						}

						slotItems[0] = null;
						slotItems[1] = null;
					} else if (slotItems[0] != null) {
						Item c = Item.findByKindAndId(
								slotItems[0].kind,
								slotItems[0].itemId,
								this.items);
						if (this.panelType == 10 || this.panelType == 11) {
							if (c != null && this.state == 4) {
								MessageSender.getInstance().sendComplex2(
										this.panelType,
										(byte) 1,
										slotItems[0].itemId,
										slotItems[0].kind,
										(short) 1);
							} else {
								slotItems[0] = null;
							}
						} else if (c != null
								&& c.frames != null
								&& c.stage > c.frames.length) {
							MessageSender.getInstance().sendComplex2(
									this.panelType,
									(byte) 1,
									slotItems[0].itemId,
									slotItems[0].kind,
									(short) 1);
						} else {
							slotItems[0] = null;
						}
					}
				}
			}
		} else {
			this.timer++;
			if (this.nextTick == 0) {
				// Phase start: effect 30 on the main slot, slot 1 flying into it and emptied, and
				// a wait of 11 + (area / 6 * 4) / 5 ticks, for example 11 + 76 / 5 = 26.
				int i = this.slotPositions[0][0] + this.cellSize / 2;
				int i1 = this.slotPositions[0][1] + this.cellSize / 2;
				int i2 = i;
				BossBehavior effect = new BossBehavior(
						(short) 30,
						(byte) 0,
						i2,
						i1,
						1000,
						(byte) 0,
						null);
				this.effects.add(effect);
				this.addEffect(
						(short) 75,
						0,
						this.slotPositions[1][0] + this.cellSize / 2,
						this.slotPositions[1][1] + this.cellSize / 2,
						this.slotPositions[0][0] + this.cellSize / 2,
						this.slotPositions[0][1] + this.cellSize / 2);
				slotItems[1] = null;
				this.nextTick = this.timer + 11 + ((this.width - this.padding * 3 - this.gridWidth) / 6 << 2) / 5;
			} else if (this.timer >= this.nextTick) {
				// For kinds 8, 9 and 13, state 1 adds the success-colour effects and then falls
				// through to the shared effect 53; state 3 adds its own pair and returns without
				// effect 53.
				if (this.panelType == 8 || this.panelType == 9 || this.panelType == 13) {
					if (this.state == 1) {
						int i = 0;
						if (GameState2.sideMode == 1) {
							i = 2;
						}

						this.addEffect(
								(short) 79,
								i,
								this.slotPositions[0][0] + this.cellSize / 2,
								this.slotPositions[0][1] + this.cellSize / 2,
								this.slotPositions[0][0] + this.cellSize / 2,
								this.slotPositions[0][1] + this.cellSize / 2);
						this.addEffect(
								(short) 76,
								0,
								this.slotPositions[0][0] + this.cellSize / 2,
								this.slotPositions[0][1] + this.cellSize / 2,
								this.slotPositions[0][0] + this.cellSize / 2,
								this.slotPositions[0][1] + this.cellSize / 2);
					} else {
						if (this.state == 3) {
							int i = 1;
							if (GameState2.sideMode == 1) {
								i = 3;
							}

							this.addEffect(
									(short) 79,
									i,
									this.slotPositions[0][0] + this.cellSize / 2,
									this.slotPositions[0][1] + this.cellSize / 2,
									this.slotPositions[0][0] + this.cellSize / 2,
									this.slotPositions[0][1] + this.cellSize / 2);
							this.addEffect(
									(short) 77,
									0,
									this.slotPositions[0][0] + this.cellSize / 2,
									this.slotPositions[0][1] + this.cellSize / 2,
									this.slotPositions[0][0] + this.cellSize / 2,
									this.slotPositions[0][1] + this.cellSize / 2);
						}

						this.state = 2;
						this.timer = 0;
						this.nextTick = 0;
						return;
					}
				}

				this.addEffect(
						(short) 53,
						0,
						this.slotPositions[0][0] + this.cellSize / 2,
						this.slotPositions[0][1] + this.cellSize / 2,
						this.slotPositions[0][0] + this.cellSize / 2,
						this.slotPositions[0][1] + this.cellSize / 2);
				this.state = 2;
				this.timer = 0;
				this.nextTick = 0;
			}
		}
	}

	/**
	 * Reaches MenuScreen's drawArrows without this class's grid pointer handling.
	 */
	public final void updateBaseInput() {
		super.drawArrows();
	}

	/**
	 * Values shown in the stat box for kinds 18 and 20.
	 */
	public static void setStats(int valueA, int valueB, int valueC, int valueD) {
		statA = valueA;
		statB = valueB;
		statC = valueC;
		statD = valueD;
	}

	/**
	 * Full teardown, which also drops instance. bonusDivisor ends at 0 here, so it must be set
	 * non-zero again before drawStats reaches its slot-1 branch.
	 */
	public static void clears() {
		slotItems = null;
		recipeTable = null;
		levelBonus = null;
		costTable = null;
		savedPanelType = 0;
		instance = null;
		bonusDivisor = 0;
		percent = 0;
		statA = 0;
		statB = 0;
		statC = 0;
		statD = 0;
	}
}
