/*
 * Runs an item-upgrade panel: a scrollable grid of inventory items on the left and a set of target
 * and material slots on the right, laid out as a ring or in columns depending on the constructor's
 * arguments. Key moves and pointer taps pick a grid item, and the buttons send put-in, pick-up and
 * upgrade requests through PacketSender2, while the static slots, costs, recipes and stat fields
 * hold the state that requests and drawing share. Once phase leaves 0, update drives updateTimer,
 * which flies each filled slot's item toward the target with effects, plays a result glow, then
 * after a closing phase shows messageText and sends refresh requests. render layers the previous
 * screen, the frame, the grid or upgrade animation, the slots, the stats, the buttons, the item
 * card and the effects, in that order.
 */
package game26;

public class CraftPanel extends Screen {
	/**
	 * Chooses which grid items canEquip accepts; 0 accepts every item and buildSlots sets 1 for
	 * kind 22. Items that fail are covered with a grey sprite in drawGrid.
	 */
	public byte filterMode = 0;

	//Thuộc tình grid items
	public int selectedIndex = 0;
	/**
	 * Panel size starts at 290 by 185 and is cut down to the screen width and to the screen height
	 * less two top bars.
	 */
	public int panelWidth49;
	public int panelHeight46;
	public int panelX;
	public int panelY;
	/**
	 * Edge of one grid cell and one slot in pixels: 24, or 28 when pointer events are available.
	 */
	public int cellSize; //w,h
	public int gridX; //x
	public int gridY; //y
	public int gridWidth; //w
	public int gridHeight;
	/**
	 * Cells per grid row, gridWidth / cellSize; every index-to-cell conversion divides or takes
	 * the remainder by it.
	 */
	public int columns; //w/size
	private int dialogX;
	private int dialogY;
	/**
	 * The two-argument constructor points this at Player.units, replacing the empty list created
	 * here.
	 */
	public ObjectList items = new ObjectList();
	/**
	 * Scrolls the grid vertically; drawGrid, placeDialog and the pointer hit test all subtract or
	 * add its targetOffset.
	 */
	public Scroller2 scrollArea;
	
	//ui
	public ObjectList childList = new ObjectList();
	/**
	 * The item last picked by selectItem; the popup card, the action cases in performAction and a
	 * second tap on the same cell all read it.
	 */
	public InventoryItem selectedItem;
	public ActionButton actionButton;
	public ActionButton closeButton;
	public ActionButton confirmButton; // LUYEN
	public ActionButton helpButton;
	private ActionButton cancelButton;
	public ActionButton backButton;
	/**
	 * Created anew each time an amount is asked for; cases 6 to 8 of performAction read its input
	 * field when the dialog's button fires.
	 */
	private InputDialog amountDialog;
	
	/**
	 * Set to 10 by the constructor and only used as slotCount * 3, a 30-pixel trim in the layout
	 * sums.
	 */
	public int slotCount;
	/**
	 * Top-left corner of each slot cell as {x, y}. Index 0 is the target the other slots feed
	 * into, except for kind 20, whose flights go to the last slot.
	 */
	public int[][] slotPositions; //toa do slots
	/**
	 * Static, so every panel shares one array; buildSlots replaces it with one sized to
	 * slotPositions.
	 */
	public static InventoryItem[] slots;
	public boolean popupShown;
	/**
	 * Indexed by the target's enchantLevel in loadRecipe; each frames row is read as {item id,
	 * needed count, subtype or -1 for any subtype}.
	 */
	public static SaveSlot[] recipes; // CONG THUC NANG CAP
	/**
	 * Moving effect units; update advances them and drops finished ones, drawEffects paints them
	 * in two layers.
	 */
	public ObjectList effects = new ObjectList((byte) 0);
	public String titleText = ""; // LOAI NANG CAP
	public String messageText = ""; 
	/**
	 * 0 is idle and shows the grid. updateTimer runs the fly-in stage in phases 1 and 2, which
	 * pick the result effects, then a 20-tick closing stage in phase 3. updateSlotAnim uses phases
	 * 1 to 4 in its own way.
	 */
	public int phase = 0; // NANG CAP
	public int phaseTimer = 0;
	/**
	 * drawGrid outlines the selected cell only while this is 0.
	 */
	public int blinkPhase = 0;

	public int labelX;

	/**
	 * Variant passed to the constructor; it selects the slot layout, button action ids, stat text,
	 * decorations and the requests sent when an upgrade ends.
	 */
	public byte kind;
	/**
	 * Indexed by the target's enchantLevel; drawStats shows the entry divided by 10 as the base
	 * rate.
	 */
	public static short[] costs;
	public static short[] levelCosts;
	public static byte currentKind;
	public Animation effectImage;
	public static CraftPanel instance;
	/**
	 * Divisor for the bonus rate in drawStats; resetStatics sets it to 1 and clears sets it to 0.
	 */
	public static int statMultiplier;
	/**
	 * Subtracted from maxStat to give statValue for kind 18 in selectItem.
	 */
	public int bonusBase;
	public int bonusExtra;
	/**
	 * Length in ticks of the current burst of animation frames while phase is nonzero; see update.
	 */
	private int pulseLength;
	private boolean pulsing;
	/**
	 * Advances only during a pulse and returns to 0 after it, so the upgrade animation rests on
	 * frame 0 between pulses.
	 */
	public int animTick;
	public ImageHolder backgroundImage;
	public ImageHolder overlayImage;
	/**
	 * Frames the selection has stayed still with no card shown; reaching GameScreen.delayFrames
	 * shows the card.
	 */
	private byte idleCounter;
	/**
	 * Next slot index updateTimer tries to fly toward the target. It starts at 1 because slot 0 is
	 * the target, and is reset to 0 for kind 20, whose flights start at slot 0.
	 */
	public int nextSlot = 1;
	/**
	 * phaseTimer value at which the current stage may move on.
	 */
	public int phaseEnd;
	/**
	 * Percent shown for kinds 15 and 18, computed in selectItem.
	 */
	private static int statValue;
	/**
	 * Set by setStats; drawStats shows statA as the rate for kind 20, and statB to statD in the
	 * value box for kinds 18 and 20.
	 */
	public static int statA;
	public int maxStat;
	public static int statB;
	public static int statC;
	public static int statD;
	
	/**
	 * Returns the shared statics to their start values; unlike clears it leaves instance alone,
	 * sets currentKind to -1 and statMultiplier to 1.
	 */
	public static void resetStatics() {
		slots = null;
		recipes = null;
		costs = null;
		levelCosts = null;
		currentKind = -1;
		statMultiplier = 1;
		statValue = 0;
		statA = 0;
		statB = 0;
		statC = 0;
		statD = 0;
	}

	/**
	 * Run by the static initializer when the class loads: registers value 104 with Loader, then
	 * resets the statics.
	 */
	public static void initStatics() {
		Loader.addValue(104);
		resetStatics();
	}

	/**
	 * Runs Screen's activateSelected directly, skipping this class's key handling and
	 * refreshPanel.
	 */
	public final void callBaseUpdate() {
		super.activateSelected();
	}

	/**
	 * Only the animation, bonus and maxStat fields are set; the layout values stay 0 and the
	 * buttons stay null.
	 */
	public CraftPanel() {
		pulseLength = 0;
		pulsing = false;
		animTick = 0;
		bonusBase = 0;
		bonusExtra = 0;
		maxStat = 0;
	}

	/**
	 * Lays out the panel for variant random, then builds the slot area: itemId below 0 gives the
	 * ring layout, and 0 or more gives itemId + 1 slots in columns.
	 */
	public CraftPanel(byte random, int itemId) {
		pulseLength = 0;
		pulsing = false;
		animTick = 0;
		bonusBase = 0;
		bonusExtra = 0;
		maxStat = 0;
		kind = random;
		selectedIndex = 0;
		items = Player.units;
		currentKind = kind;
		phase = 0;
		slotCount = 10;
		panelWidth49 = 290;
		panelHeight46 = 185;
		cellSize = 24;
		if (PirateGame.hasPointerEvents) {
			cellSize = 28;
		}

		if (panelWidth49 > LoopCanvas.screenWidth) {
			panelWidth49 = LoopCanvas.screenWidth;
		}

		// Two top-bar heights (shifted left once) stay free, so a 240-pixel screen with a 20-pixel
		// bar caps the panel at 200.
		if (panelHeight46 > LoopCanvas.screenHeight - (PirateGame.topBarHeight << 1)) {
			panelHeight46 = LoopCanvas.screenHeight - (PirateGame.topBarHeight << 1);
		}

		panelX = LoopCanvas.centerX - panelWidth49 / 2;
		panelY = LoopCanvas.centerY - panelHeight46 / 2 + 5;
		// Half the panel width trimmed to whole cells: 290 / 2 = 145, minus 145 % 24 = 1, gives
		// 144 and 6 columns; with 28-pixel cells it is 140 and 5 columns.
		gridWidth = panelWidth49 / 2;
		gridWidth -= gridWidth % cellSize;
		// 185 - 30 - 5 = 150 pixels of visible grid with the default sizes.
		gridHeight = panelHeight46 - slotCount * 3 - 5;
		columns = gridWidth / cellSize;
		// With widths 290 and 144 the quarter-panel and half-grid terms cancel (72 - 72), so the
		// grid starts 15 pixels right of panelX.
		gridX = panelX + panelWidth49 / 4 - gridWidth / 2 + 15;
		gridY = panelY + panelHeight46 / 2 - gridHeight / 2;
		// Scroll range is every row of Player.maxUnits cells minus the visible height: 40 units in
		// 6 columns is 39 / 6 + 1 = 7 rows, and 7 * 24 - 150 = 18 pixels. It is negative when all
		// rows fit.
		int totalHeight = ((Player.maxUnits - 1) / columns + 1) * cellSize - gridHeight;
		scrollArea = new Scroller2(gridX, gridY, gridWidth, gridHeight, totalHeight, true);
		// Action ids: close -1, item select 2, back 3; performAction branches on them.
		closeButton = new ActionButton(Strings.closeLabel, -1, this);
		cancelButton = new ActionButton(Strings.itemLabel, 2, this); // CHON VAT PHAM
		backButton = new ActionButton(Strings.chooseLabel, 3, this);
		// With pointer input the close button sits right of the title and joins childList. Kinds
		// 18 and 22 get no item-select button, and kinds 6 and 21 position it without adding it.
		if (PirateGame.hasPointerEvents) {
			closeButton.setLayout(panelX + panelWidth49 / 2 + 60, panelY - 15 + 10 + 8, GameScreen.fontSmall, "");
			childList.add(closeButton);
			if (random == 18 || random == 22) {
				if (PirateGame.useVirtualButtons()) {
					leftButton = closeButton;
					rightButton = confirmButton;
				}
			} else {
				InterfaceDrawer.positionWidget(cancelButton, 2);
				if (random != 6 && random != 21) {
					childList.add(cancelButton);
				}

				if (PirateGame.useVirtualButtons()) {
					leftButton = closeButton;
					rightButton = confirmButton;
				}
			}
		} else {
			// Without pointer input the close label gets the upgrade label appended, and the back
			// button opens a menu holding the item-select and close buttons.
			closeButton.label = (new StringBuffer(String.valueOf(Strings.closeLabel))).append(" ").append(Strings.upgradeLabel).toString();
			secondaryButton = backButton;
			primaryButton = confirmButton;
		}

		labelX = gridX + gridWidth + 4;
		// Runs after the geometry above because the slot layout reads panelX, panelY, gridWidth
		// and cellSize.
		buildSlots(random, itemId);
		// buildSlots creates confirmButton, so this check after it binds the right virtual button
		// when the branches above left it unset.
		if (PirateGame.hasPointerEvents && PirateGame.useVirtualButtons() && rightButton == null) {
			rightButton = confirmButton;
		}
		// Relabels the button buildSlots just made; kind 20 uses it to combine.
		if (random == 20) {
			confirmButton.label = Strings.combineLabel;
		}

	}

	public final void resetMode() {
		PirateGame.nextMode = 2;
	}

	/**
	 * Fills slotPositions, creates the action and confirm buttons for the variant and allocates a
	 * fresh shared slots array. The closing refresh runs selectItem against the new, all-null
	 * slots, so the action button starts labelled as put-in.
	 */
	public void buildSlots(byte random, int itemIndex) {
		// With the default sizes this is panelX + 144 + (290 - 30 - 144) / 2 + 10 = panelX + 212,
		// the x of the centre slot.
		int startX = panelX + gridWidth + (panelWidth49 - slotCount * 3 - gridWidth) / 2 + 10;
		int startY = panelY + panelHeight46 / 2 - cellSize / 2 - 10;
		int radius;
		if (itemIndex < 0) {
			int angle = 270;
			// 116 / 2 - 20 = 38 with the default sizes, floored at one cell size.
			if ((radius = (panelWidth49 - slotCount * 3 - gridWidth) / 2 - 20) < cellSize) {
				radius = cellSize;
			}

			titleText = Strings.strengthenLabel;
			// Five slots by default, the centre plus four around it; kinds 15 and 22 use six and
			// kind 18 seven, and these three also move the ring down a quarter cell.
			int defaultSlots = 5;
			slotPositions = new int[defaultSlots][2];
			if (random == 15) {
				defaultSlots = 6;
				slotPositions = new int[defaultSlots][2];
				startY += cellSize / 4;
				titleText = Strings.superStrengthenLabel;
			}

			if (random == 18) {
				defaultSlots = 7;
				slotPositions = new int[defaultSlots][2];
				startY += cellSize / 4;
				titleText = Strings.dialStrengthenLabel;
			}

			if (random == 22) {
				defaultSlots = 6;
				slotPositions = new int[defaultSlots][2];
				startY += cellSize / 4;
				titleText = Strings.outfitUpgradeLabel;
				// Kind 22 filters the grid through canEquip mode 1 and starts with nothing
				// selected, so the refresh at the end of this method is skipped.
				filterMode = 1;
				selectedIndex = -1;
			}

			slotPositions[0][0] = startX;
			slotPositions[0][1] = startY;
			if (random == 22) {
				angle = 180;
			}

			// Each outer slot lies on a circle around slot 0; the trigonometric values are
			// multiplied by radius and divided by 1000, so they are taken as thousandths. Kinds 18
			// and 22 swap sine and cosine between x and y, which mirrors the ring across its
			// diagonal.
			for (int index = 1; index < slotPositions.length; ++index) {
				if (random != 18 && random != 22) {
					slotPositions[index][0] = startX + MathUtil.cos(MathUtil.normalizeAngle(angle)) * radius / 1000;
					slotPositions[index][1] = startY + MathUtil.sin(MathUtil.normalizeAngle(angle)) * radius / 1000;
				} else {
					slotPositions[index][0] = startX + MathUtil.sin(MathUtil.normalizeAngle(angle)) * radius / 1000;
					slotPositions[index][1] = startY + MathUtil.cos(MathUtil.normalizeAngle(angle)) * radius / 1000;
				}

				// Integer step over the outer slots: 360 / 4 = 90 for five slots, 360 / 5 = 72 for
				// six, 360 / 6 = 60 for seven.
				angle += 360 / (slotPositions.length - 1);
			}

			// Action ids per kind: default 0 and 1, kind 15 4 and 5, kind 18 11 and 12, kind 22 13
			// and 14.
			actionButton = new ActionButton(Strings.putInLabel, 0, this); // DE VAO
			confirmButton = new ActionButton(Strings.upgradeLabel, 1, this); // LUYEN
			if (random == 15) {
				actionButton = new ActionButton(Strings.putInLabel, 4, this); // DE VAO
				confirmButton = new ActionButton(Strings.upgradeLabel, 5, this); // LUYEN
			}

			if (random == 18) {
				actionButton = new ActionButton(Strings.putInLabel, 11, this); // DE VAO
				confirmButton = new ActionButton(Strings.upgradeLabel, 12, this); // LUYEN
			}

			if (random == 22) {
				actionButton = new ActionButton(Strings.putInLabel, 13, this); // DE VAO
				confirmButton = new ActionButton(Strings.upgradeLabel, 14, this); // LUYEN
			}

			// Only ring variants other than 18 and 22 get an on-screen confirm button, centred
			// under slot 0 near the panel's bottom edge.
			if (random != 18 && random != 22 && PirateGame.hasPointerEvents) {
				confirmButton.setLayout(slotPositions[0][0] + cellSize / 2, panelY + panelHeight46 - ActionButton.defaultHeight / 2 - 10, (AbstractFont) null,
						confirmButton.label);
				childList.add(confirmButton);
			}

			if (!PirateGame.hasPointerEvents) {
				secondaryButton = backButton;
				primaryButton = confirmButton;
			}
		} else {
			// Column layout: inputs fill columns of three spaced a cell plus a quarter (30 pixels
			// at size 24), and the last slot is moved right as the output. totalHeight holds the
			// first column's x and totalWidth the output's y.
			int totalHeight = panelX + gridWidth + (panelWidth49 - slotCount * 3 - gridWidth) / 6 + 5;
			int totalWidth = panelY + panelHeight46 / 2 - cellSize / 2 - 5;
			slotPositions = new int[itemIndex + 1][2];
			// Start y by count: itemIndex 0 starts 5 above the middle, 1 starts at totalWidth, 2
			// one step above the middle-minus-5 line, 3 one step above totalWidth, and anything
			// above 3 one step above totalWidth.
			int parity = itemIndex % 2;
			if (itemIndex <= 3) {
				if (parity == 0) {
					startY = panelY + panelHeight46 / 2 - 5 - itemIndex / 2 * (cellSize + cellSize / 4);
				} else {
					startY = totalWidth - itemIndex / 2 * (cellSize + cellSize / 4);
				}
			} else {
				startY = totalWidth - (cellSize + cellSize / 4);
			}

			for (int slotIndex = 0; slotIndex < slotPositions.length; ++slotIndex) {
				// slotIndex / 3 picks the column and slotIndex % 3 the row, so slot 4 sits in
				// column 1, row 1.
				slotPositions[slotIndex][0] = totalHeight + slotIndex / 3 * (cellSize + cellSize / 4);
				slotPositions[slotIndex][1] = startY + slotIndex % 3 * (cellSize + cellSize / 4);
				if (slotIndex == slotPositions.length - 1) {
					// 116 / 6 = 19, shifted left twice to 76 pixels right of the first column with
					// the default sizes.
					slotPositions[slotPositions.length - 1][0] = totalHeight + ((panelWidth49 - slotCount * 3 - gridWidth) / 6 << 2);
					slotPositions[slotPositions.length - 1][1] = totalWidth;
				}
			}

			// Action 10 combines using the last slot, the output here.
			confirmButton = new ActionButton(Strings.upgradeLabel, 10, this); // LUYEN
			primaryButton = confirmButton;
		}

		slots = new InventoryItem[slotPositions.length];
		// Kind 22 sets selectedIndex to -1 above, which skips this refresh.
		if (selectedIndex >= 0) {
			refreshSelection();
		}

	}

	/**
	 * Maps the panel's button action ids to requests: most cases send one request built from
	 * selectedItem or slot 0, and a case that needs an amount opens an InputDialog whose button
	 * comes back as another id.
	 */
	public void performAction(int actionId, int param) {
		switch (actionId) {
			case -1:
				// Hands control back through previousScreen, passing it its own previousScreen, or
				// shows the home screen when this panel has none.
				if (previousScreen != null) {
					previousScreen.switchTo(previousScreen.previousScreen);
					return;
				}
				PirateGame.homeScreen.show();
				return;
			case 0:
				// Request code depends on the item: type 3 sends 4, an equippable type 7 sends 5
				// and a tier-3 type 7 sends 6, the last two with param as the third field. The
				// equippable test comes first, so an equippable tier-3 item sends 5; any other
				// item sends nothing.
				if (selectedItem != null) {
					if (selectedItem.type == 3) {
						PacketSender2.getInstance().sendByteShortByte2((byte) 4, selectedItem.id, (byte) 0);
						return;
					}
					if (selectedItem.type == 7 && selectedItem.isEquippable()) {
						PacketSender2.getInstance().sendByteShortByte2((byte) 5, selectedItem.id, (byte) param);
						return;
					}
					if (selectedItem.type == 7 && selectedItem.tier == 3) {
						PacketSender2.getInstance().sendByteShortByte2((byte) 6, selectedItem.id, (byte) param);
						return;
					}
				}
				break;
			case 1:
				// Upgrading needs a target in slot 0; otherwise only a message is shown.
				if (slots[0] == null) {
					PirateGame.showMessage(Strings.noItemMessage);
					return;
				}
				PacketSender2.getInstance().sendByteShortByte2((byte) 1, slots[0].id, (byte) 0);
				return;
			case 2:
				// Sends code 8 with no item.
				PacketSender2.getInstance().sendByteShortByte2((byte) 8, (short) 0, (byte) 0);
				return;
			case 3: {
				ObjectList options = new ObjectList();
				options.add(cancelButton);
				options.add(closeButton);
				PirateGame.optionMenu.show(options, 2, Strings.upgradeLabel);
				return;
			}
			case 4:
				// Same codes as case 0 through the four-field sender. An equippable item adds a
				// trailing 1, a tier-3 item with param 0 goes straight out and otherwise asks for
				// an amount that returns as action 6, and a tier-7 item sends code 14.
				if (selectedItem != null) {
					if (selectedItem.type == 3) {
						PacketSender2.getInstance().sendByteShortByteByte((byte) 4, selectedItem.id, (byte) 0, (byte) 0);
						return;
					}
					if (selectedItem.type == 7 && selectedItem.isEquippable()) {
						PacketSender2.getInstance().sendByteShortByteByte((byte) 5, selectedItem.id, (byte) param, (byte) 1);
						return;
					}
					if (selectedItem.type == 7 && selectedItem.tier == 3) {
						if (param == 0) {
							PacketSender2.getInstance().sendByteShortByteByte((byte) 6, selectedItem.id, (byte) 0, (byte) 0);
							return;
						}
						amountDialog = new InputDialog();
						ActionButton okButton = new ActionButton(Strings.putInLabel, 6, this);
						amountDialog.setup(Strings.amountPrompt, okButton, false, selectedItem.defaultAmount);
						PirateGame.showDialog(amountDialog);
						return;
					}
					if (selectedItem.type == 7 && selectedItem.tier == 7) {
						PacketSender2.getInstance().sendByteShortByteByte((byte) 14, selectedItem.id, (byte) param, (byte) 1);
						return;
					}
				}
				break;
			case 5:
				if (slots[0] == null) {
					PirateGame.showMessage(Strings.noItemMessage);
					return;
				}
				PacketSender2.getInstance().sendByteShortByteByte((byte) 1, slots[0].id, (byte) 0, (byte) 0);
				return;
			case 6:
				if (selectedItem != null) {
					int amount;
					// Empty or non-numeric text and any negative value become 1, while 0 passes
					// through. The byte cast keeps the low 8 bits, so 300 is sent as 44.
					try {
						if ((amount = Integer.parseInt(amountDialog.inputField.getText())) < 0) {
							amount = 1;
						}
					} catch (Exception e) {
						amount = 1;
					}
					PacketSender2.getInstance().sendByteShortByteByte((byte) 6, selectedItem.id, (byte) 1, (byte) amount);
				}
				// The dialog closes whether or not an item is selected.
				PirateGame.closeDialog();
				return;
			case 7:
				// Like case 6 but sent through the dial sender with code 5; reached from case 11's
				// equippable dialog.
				if (selectedItem != null) {
					int amount;
					try {
						if ((amount = Integer.parseInt(amountDialog.inputField.getText())) < 0) {
							amount = 1;
						}
					} catch (Exception e) {
						amount = 1;
					}
					PacketSender2.getInstance().sendUpgradeDial((byte) 5, selectedItem.id, (byte) 1, (byte) amount);
				}
				PirateGame.closeDialog();
				return;
			case 8:
				// Like case 6 but sent through the dial sender with code 6; reached from case 11's
				// tier-3 dialog.
				if (selectedItem != null) {
					int amount;
					try {
						if ((amount = Integer.parseInt(amountDialog.inputField.getText())) < 0) {
							amount = 1;
						}
					} catch (Exception e) {
						amount = 1;
					}
					PacketSender2.getInstance().sendUpgradeDial((byte) 6, selectedItem.id, (byte) 1, (byte) amount);
				}
				PirateGame.closeDialog();
				return;
			case 10:
				// Sends code 20 with the id and type of the last slot, the output slot in the
				// column layout.
				PacketSender2.getInstance().sendByteShortByteShort4((byte) 20, slots[slots.length - 1].id, slots[slots.length - 1].type, (short) 0);
				return;
			case 11:
				// Case 4's flow through the dial sender: an equippable item with param 0 goes
				// straight out, otherwise it asks for an amount returned as action 7; a tier-3
				// item does the same with action 8.
				if (selectedItem != null) {
					if (selectedItem.type == 3) {
						PacketSender2.getInstance().sendUpgradeDial((byte) 4, selectedItem.id, (byte) 0, (byte) 0);
						return;
					}
					if (selectedItem.type == 7 && selectedItem.isEquippable()) {
						if (param == 0) {
							PacketSender2.getInstance().sendUpgradeDial((byte) 5, selectedItem.id, (byte) 0, (byte) 0);
							return;
						}
						amountDialog = new InputDialog();
						ActionButton okButton = new ActionButton(Strings.putInLabel, 7, this);
						amountDialog.setup(Strings.amountPrompt, okButton, false, selectedItem.defaultAmount);
						PirateGame.showDialog(amountDialog);
						return;
					}
					if (selectedItem.type == 7 && selectedItem.tier == 3) {
						if (param == 0) {
							PacketSender2.getInstance().sendUpgradeDial((byte) 6, selectedItem.id, (byte) 0, (byte) 0);
							return;
						}
						amountDialog = new InputDialog();
						ActionButton okButton = new ActionButton(Strings.putInLabel, 8, this);
						amountDialog.setup(Strings.amountPrompt, okButton, false, selectedItem.defaultAmount);
						PirateGame.showDialog(amountDialog);
						return;
					}
					if (selectedItem.type == 7 && selectedItem.tier == 7) {
						PacketSender2.getInstance().sendUpgradeDial((byte) 14, selectedItem.id, (byte) param, (byte) 1);
						return;
					}
				}
				break;
			case 12:
				// Dial-sender version of case 1; break leaves the switch just as return would.
				if (slots[0] == null) {
					PirateGame.showMessage(Strings.noItemMessage);
					return;
				}
				PacketSender2.getInstance().sendUpgradeDial((byte) 1, slots[0].id, (byte) 0, (byte) 0);
				break;
			default:
				break;
		}
	}

	/**
	 * Draws the previous screen first so this panel appears over it.
	 */
	public void render(GraphicsWrapper g) {
		if (previousScreen != null) {
			previousScreen.render(g);
		}

		PirateGame.translateGraphics(g);
		drawFrame(g);
		// The grid shows only while idle; in any other phase the upgrade animation is drawn over
		// the grid area instead, except for kind 22, which shows neither.
		if (phase == 0) {
			drawGrid(g);
		} else if (kind != 22) {
			if (effectImage == null) {
				// Loaded on first use, in 58 by 50 frames, and kept for later frames.
				effectImage = new Animation(ImageHolder.loadFromResource("/interface/effupgrade.png"), 58, 50);
			}

			// The frame follows animTick, so it only changes during the pulses started in update.
			effectImage.drawFrame(animTick % effectImage.frameCount, gridX + gridWidth / 2 + 10, gridY + gridHeight / 2, 0, 3, g);
		}

		PirateGame.translateGraphics(g);
		PlayScreen.paintHeader(g, -PlayScreen.headerX + 8, -PlayScreen.buttonRowY + 3);
		// Effects on layer -1 go under the slots and buttons; the rest are painted last, at the
		// end of this method.
		drawEffects(g, -1);
		drawBackground(g);
		drawSlots(g);
		drawStats(g);
		// Buttons are hidden while a dialog is open.
		if (childList != null && PirateGame.isNoDialogOpen()) {
			for (int itemCounter = 0; itemCounter < childList.size(); ++itemCounter) {
				ActionButton widget;
				(widget = (ActionButton) childList.get(itemCounter)).draw(g, widget.x, widget.y);
			}
		}

		// The item card shows only while idle, at the spot computed by placeDialog.
		if (popupShown && phase == 0 && selectedItem != null) {
			GameScreen.drawCardContents(g, selectedItem, (ShopItem) null, (byte) 0, dialogX, dialogY, selectedItem.width, selectedItem.height, false,
					(Player) null, 0);
		}

		super.render(g);
		PlayScreen.paintPanel(g, LoopCanvas.centerX - PlayScreen.messageWidth / 2, 0 + GameScene2.panelOffset, true, 0);
		drawOverlay(g);
		drawEffects(g, 0);
	}

	/**
	 * Writes the rate text at labelX along the grid's top; kinds 18 and 20 also draw a framed box
	 * with three values.
	 */
	public void drawStats(GraphicsWrapper g) {
		if (kind == 20) {
			Fonts.fontPlain.drawText(g, (new StringBuffer(String.valueOf(Strings.rateLabel))).append(statA).append("%").toString(), labelX, gridY, 0); // TI LE THANH CONG
			byte baseX = 20;
			int lineHeight = 20;
			// yPos holds the box's x and boxHeight its y; the box sits 20 pixels above the grid's
			// bottom edge and 20 pixels right of the grid.
			int yPos = gridX + gridWidth + baseX;
			int boxHeight = gridY + gridHeight - lineHeight;
			int boxWidth = PlayScreen.messageWidth - 50;
			InterfaceDrawer.drawFrame(g, yPos, boxHeight, boxWidth, 30, (byte) 1, 4);
			boxHeight += 9;
			// Icon frames 0, 1 and 7 label statB, statC and statD; statC is formatted as a decimal
			// and the other two as counts.
			InterfaceDrawer.font80.drawFrame(0, yPos + PlayScreen.messageIconX + InterfaceDrawer.font80.frameWidth / 2 - 3, boxHeight, 0, 3, g);
			InterfaceDrawer.font80.drawFrame(1, yPos + PlayScreen.messageIconX + InterfaceDrawer.font80.frameWidth / 2 + 45, boxHeight, 0, 3, g);
			InterfaceDrawer.font80.drawFrame(7, yPos + PlayScreen.messageIconX + InterfaceDrawer.font80.frameWidth / 2 - 3, boxHeight + 15, 0, 3, g);
			Fonts.fontValueA.drawText(g, (new StringBuffer(" ")).append(InterfaceDrawer.formatCount((long) statB)).toString(),
					yPos + PlayScreen.messageIconX + InterfaceDrawer.font80.frameWidth - 4, boxHeight - 5, 0);
			Fonts.fontValueB.drawText(g, (new StringBuffer(" ")).append(InterfaceDrawer.formatDecimal((long) statC)).toString(),
					yPos + PlayScreen.messageIconX + InterfaceDrawer.font80.frameWidth + 45, boxHeight - 5, 0);
			Fonts.fontValueC.drawText(g, (new StringBuffer(" ")).append(InterfaceDrawer.formatCount((long) statD)).toString(),
					yPos + PlayScreen.messageIconX + InterfaceDrawer.font80.frameWidth - 4, boxHeight - 5 + 15, 0);
		} else if (kind == 18) {
			// Same box as kind 20, but the line above it shows statValue with the allowance prefix
			// instead of statA.
			Fonts.fontPlain.drawText(g, (new StringBuffer(String.valueOf(Strings.allowancePrefix))).append(statValue).append("%").toString(), labelX, gridY, 0);
			byte baseX = 20;
			int lineHeight = 20;
			int yPos = gridX + gridWidth + baseX;
			int boxHeight = gridY + gridHeight - lineHeight;
			int boxWidth = PlayScreen.messageWidth - 50;
			InterfaceDrawer.drawFrame(g, yPos, boxHeight, boxWidth, 30, (byte) 1, 4);
			boxHeight += 9;
			InterfaceDrawer.font80.drawFrame(0, yPos + PlayScreen.messageIconX + InterfaceDrawer.font80.frameWidth / 2 - 3, boxHeight, 0, 3, g);
			InterfaceDrawer.font80.drawFrame(1, yPos + PlayScreen.messageIconX + InterfaceDrawer.font80.frameWidth / 2 + 45, boxHeight, 0, 3, g);
			InterfaceDrawer.font80.drawFrame(7, yPos + PlayScreen.messageIconX + InterfaceDrawer.font80.frameWidth / 2 - 3, boxHeight + 15, 0, 3, g);
			Fonts.fontValueA.drawText(g, (new StringBuffer(" ")).append(InterfaceDrawer.formatCount((long) statB)).toString(),
					yPos + PlayScreen.messageIconX + InterfaceDrawer.font80.frameWidth - 4, boxHeight - 5, 0);
			Fonts.fontValueB.drawText(g, (new StringBuffer(" ")).append(InterfaceDrawer.formatDecimal((long) statC)).toString(),
					yPos + PlayScreen.messageIconX + InterfaceDrawer.font80.frameWidth + 45, boxHeight - 5, 0);
			Fonts.fontValueC.drawText(g, (new StringBuffer(" ")).append(InterfaceDrawer.formatCount((long) statD)).toString(),
					yPos + PlayScreen.messageIconX + InterfaceDrawer.font80.frameWidth - 4, boxHeight - 5 + 15, 0);
		} else if (kind == 15 && slots[0] != null) {
			Fonts.fontPlain.drawText(g, (new StringBuffer(String.valueOf(Strings.allowancePrefix))).append(statValue).append("%").toString(), labelX, gridY, 0);
		} else if (slots[0] != null && slots[0].enchantLevel < costs.length) {
			if (slots[1] != null) {
				Fonts.fontPlain.drawText(g, (new StringBuffer(String.valueOf(Strings.rateLabel))).append(costs[slots[0].enchantLevel] / 10).append("% + ")
						.append(costs[slots[0].enchantLevel] / statMultiplier).append("%").toString(), labelX, gridY, 0);
			} else {
				Fonts.fontPlain.drawText(g, (new StringBuffer(String.valueOf(Strings.rateLabel))).append(costs[slots[0].enchantLevel] / 10).append("%").toString(),
						labelX, gridY, 0);
			}
		}

	}

	public void drawBackground(GraphicsWrapper g) {
	}

	public void drawOverlay(GraphicsWrapper g) {
	}

	public void drawFrame(GraphicsWrapper g) {
		// The frame reaches 17 pixels above panelY to make room for the title.
		InterfaceDrawer.drawFramedPanel(g, panelX, panelY - 17, panelWidth49, panelHeight46 + 17, 0);
		InterfaceDrawer.drawFrame(g, gridX, gridY, gridWidth, gridHeight, (byte) 0, 3);
		g.setColor(-2573687);
		// Title sits on a 120 by 16 rounded bar centred over the panel.
		g.fillRoundRect(panelX + panelWidth49 / 2 - 60, panelY - 15 + 10, 120, 16);
		InterfaceDrawer.drawOutlinedText(g, titleText, panelX + panelWidth49 / 2, panelY - 15 + 10 + 2, 2, 6, 5);
		// Kinds 15, 18 and 22 draw the same 35 by 35 ornament with transforms 0 to 3 at the four
		// corners and centre the ring image on slot 0; both images load on first use.
		if (kind == 15 || kind == 18 || kind == 22) {
			if (backgroundImage == null) {
				backgroundImage = ImageHolder.loadFromResource("/interface/u_hoavan.png");
				overlayImage = ImageHolder.loadFromResource("/interface/u_tron.png");
			}
			g.drawRegion(backgroundImage, 0, 0, 35, 35, 0, panelX + panelWidth49 - 35 - 10, panelY + panelHeight46 - 35 - 10, 0);
			g.drawRegion(backgroundImage, 0, 0, 35, 35, 1, panelX + panelWidth49 - 35 - 10, panelY - 5, 0);
			g.drawRegion(backgroundImage, 0, 0, 35, 35, 2, panelX + 10, panelY + panelHeight46 - 35 - 10, 0);
			g.drawRegion(backgroundImage, 0, 0, 35, 35, 3, panelX + 10, panelY - 5, 0);
			g.drawImage(overlayImage, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, 3);
		}

		if (kind == 21) {
			ModelRef modelResource;
			// Kind 21 draws the model named by CraftPanel2.instance112's pendingCommand above slot
			// 0, when the cache holds it.
			if ((modelResource = Cache.getModel(CraftPanel2.instance112.pendingCommand, (short) 0)) != null && modelResource.model != null) {
				g.drawImage(modelResource.model, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] - cellSize / 6, 33);
			}

			// The text is bold when instance112's items47 list is not empty.
			if (CraftPanel2.instance112.items47.size() > 0) {
				Fonts.fontBold.drawText(g, CraftPanel2.instance112.text, slotPositions[0][0] + cellSize / 2, gridY, 2);
			} else {
				Fonts.fontPlain.drawText(g, CraftPanel2.instance112.text, slotPositions[0][0] + cellSize / 2, gridY, 2);
			}

			if (slots[0] != null && slots[0].description != null) {
				String[] lines;
				// The description is wrapped at 120 pixels and at most two lines are drawn, around
				// the slot's lower edge.
				if ((lines = Fonts.FontRenderer.wrapLines(slots[0].description, 120)).length == 1) {
					Fonts.FontRenderer.drawText(g, slots[0].description, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize * 5 / 4, 2);
				} else if (lines.length > 1) {
					Fonts.FontRenderer.drawText(g, lines[0], slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize * 5 / 4 - 5, 2);
					Fonts.FontRenderer.drawText(g, lines[1], slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize * 5 / 4 + 5, 2);
				}
			}
		}

	}

	/**
	 * Frames every slot, then draws the items that are present and not marked dirty.
	 */
	public void drawSlots(GraphicsWrapper g) {
		for (int index = 0; index < slotPositions.length; ++index) {
			InterfaceDrawer.drawFrame(g, slotPositions[index][0], slotPositions[index][1], cellSize, cellSize, (byte) 1, 3);
			// updateTimer marks a slot dirty when its item flies off, so the item vanishes as its
			// effect leaves.
			if (slots[index] != null && !slots[index].dirty) {
				slots[index].drawDurability(g, slotPositions[index][0] + cellSize / 2, slotPositions[index][1] + cellSize / 2, cellSize - 1);
				// Kind 20 hides items whose visible flag was cleared and shows their quantity.
				if (kind == 20) {
					if (slots[index].visible) {
						slots[index].drawWithLevel(g, slotPositions[index][0] + cellSize / 2, slotPositions[index][1] + cellSize / 2, cellSize, slots[index].subtype,
								slots[index].quantity);
					}
				} else {
					slots[index].drawWithLevelDefault(g, slotPositions[index][0] + cellSize / 2, slotPositions[index][1] + cellSize / 2, cellSize, slots[index].subtype);
				}
			}
		}

		this.drawExtras(g);
	}

	public void drawExtras(GraphicsWrapper g) {
	}

	/**
	 * layer -1 paints effects whose own layer is -1, and layer 0 paints those at 0 or above; an
	 * effect with a layer below -1 is painted by neither call.
	 */
	public final void drawEffects(GraphicsWrapper g, int layer) {
		for (int index = 0; index < effects.size(); ++index) {
			Unit effect;
			if (layer == 0 && (effect = (Unit) effects.get(index)).layer >= 0) {
				effect.paint(g);
			} else if (layer == -1 && (effect = (Unit) effects.get(index)).layer == -1) {
				effect.paint(g);
			}
		}

	}

	/**
	 * Marks a grid item already placed in a slot, matched by id and type. The last two slots are
	 * not compared, so with five slots only 0 to 2 are checked.
	 */
	public void drawHighlight(GraphicsWrapper g, int x, int y, InventoryItem entry) {
		for (int index = 0; index < slots.length - 2; ++index) {
			if (slots[index] != null && slots[index].id == entry.id && slots[index].type == entry.type) {
				g.drawImage(InterfaceDrawer.uiSprite18, x, y, 36);
			}
		}

	}

	public void drawGrid(GraphicsWrapper g) {
		// Clips to just inside the grid frame, then shifts by the scroll offset so rows are drawn
		// at their unscrolled positions.
		g.setClip(gridX - 1, gridY + 1, gridWidth + 2, gridHeight - 1);
		g.translate(gridX, gridY);
		g.translate(0, -scrollArea.targetOffset);
		// Item index maps to column index % columns and row index / columns; with 6 columns item
		// 14 sits at column 2, row 2.
		for (int index = 0; index < items.size(); ++index) {
			InventoryItem item;
			if ((item = (InventoryItem) items.get(index)).type == 3) {
				item.drawDurability(g, index % columns * cellSize + cellSize / 2, index / columns * cellSize + cellSize / 2, cellSize);
			}

			item.drawIcon(g, index % columns * cellSize + cellSize / 2, index / columns * cellSize + cellSize / 2, cellSize);
			drawHighlight(g, index % columns * cellSize + 3, index / columns * cellSize + cellSize - 2, item);
			drawItemOverlay(g, item, index % columns * cellSize + cellSize / 2, index / columns * cellSize + cellSize / 2);
			// Items rejected by the current filter get a grey cover.
			if (!canEquip(item)) {
				g.drawRegion(InterfaceDrawer.uiSprite11, 0, 0, cellSize, cellSize, 0, index % columns * cellSize + cellSize / 2, index / columns * cellSize + cellSize / 2, 3);
			}

			if (selectedIndex == index && blinkPhase == 0) {
				g.setColor(-1);
				g.drawRect(index % columns * cellSize + 1, index / columns * cellSize + 1, cellSize - 2, cellSize - 2);
				if (!PirateGame.smallScreen) {
					g.drawRect(index % columns * cellSize + 2, index / columns * cellSize + 2, cellSize - 4, cellSize - 4);
				}
			}
		}

		int count;
		// Cells past Player.maxUnits up to the end of the last row are covered: 40 units in 6
		// columns covers cells 40 and 41.
		if (Player.maxUnits % columns != 0) {
			for (count = Player.maxUnits; count < Player.maxUnits + (columns - Player.maxUnits % columns); ++count) {
				g.drawRegion(InterfaceDrawer.uiSprite11, 0, 0, cellSize - 1, cellSize - 1, 0, count % columns * cellSize + 1, count / columns * cellSize + 1, 0);
			}
		}

		g.setColor(-2701384);

		// Column lines between cells, then row lines, spanning every row of Player.maxUnits.
		for (count = 0; count < columns - 1; ++count) {
			g.fillRect((count + 1) * cellSize, 1, 1, ((Player.maxUnits - 1) / columns + 1) * cellSize);
		}

		for (count = 0; count <= (Player.maxUnits - 1) / columns + 1; ++count) {
			g.fillRect(1, count * cellSize, gridWidth - 1, 1);
		}

	}

	// false when the item does not match the current filter and is drawn greyed out
	protected boolean canEquip(InventoryItem item) {
		// Mode 1 accepts only type -8 and type-4 ids in 44-79, 221-226, 241-270, 362-373 and
		// 493-517.
		if (this.filterMode == 1) {
			if (item.type == -8) {
				return true;
			} else if (item.type != 4 || item.id < 44 || item.id > 79 && item.id < 221 || item.id > 226 && item.id < 241 || item.id > 270 && item.id < 362
					|| item.id > 373 && item.id < 493 || item.id > 517) {
				return false;
			}
		} else if (this.filterMode == 2) {
			// Mode 2 accepts type -8, type 3 and type-4 ids in 44-79, 221-226, 241-270, 324-326
			// and 362-373.
			if (item.type == -8) {
				return true;
			} else if (item.type == 4) {
				if (item.id < 44 || item.id > 79 && item.id < 221 || item.id > 226 && item.id < 241
						|| item.id > 270 && item.id < 362 && item.id != 324 && item.id != 325 && item.id != 326 || item.id > 373) {
					return false;
				}
			} else if (item.type != 3) {
				return false;
			}
		} else if (this.filterMode == 3) {
			// Mode 3 accepts only types -8 and 3.
			if (item.type == -8) {
				return true;
			} else if (item.type != 3) {
				return false;
			}
		} else if (this.filterMode == 4) {
			// Mode 4 accepts type 3 and type-4 ids 323 and 339; mode 5 accepts type 3 and type-4
			// id 457. Neither accepts type -8.
			if (item.type != 3 && (item.type != 4 || item.id != 323 && item.id != 339)) {
				return false;
			}
		} else if (this.filterMode == 5 && item.type != 3 && (item.type != 4 || item.id != 457)) {
			return false;
		}

		// Modes 0 and unlisted values accept everything.
		return true;
	}

	public void drawItemOverlay(GraphicsWrapper g, InventoryItem item, int x, int y) {
	}

	public void update() {
		if (this.previousScreen != null) {
			// The previous screen keeps updating under this panel.
			this.previousScreen.update();
		}

		int targetOffset = this.scrollArea.targetOffset;
		this.scrollArea.applySpring();
		// Any scroll movement or drag hides the card. Otherwise the card appears once the
		// selection has stayed still for GameScreen.delayFrames frames, and the counter is zeroed
		// every frame the card is up, so each hide starts a full delay.
		if (this.scrollArea.targetOffset != targetOffset || this.scrollArea.dragging) {
			this.popupShown = false;
		} else if (this.selectedItem != null) {
			if (!this.popupShown) {
				++this.idleCounter;
				if (this.idleCounter >= GameScreen.delayFrames) {
					this.popupShown = true;
					this.placeDialog();
				}
			} else {
				this.idleCounter = 0;
			}
		}

		for (int effectIndex = 0; effectIndex < this.effects.size(); ++effectIndex) {
			Unit effects2;
			(effects2 = (Unit) this.effects.get(effectIndex)).move();
			if (effects2.done) {
				// Stepping the index back after a removal keeps the following effect from being
				// skipped.
				this.effects.remove(effects2);
				--effectIndex;
			}
		}

		// While not idle, each time animTick is 0 a pulse starts when nextIntBelow(7) gives 0, 1
		// or 2. If nextIntBelow(2) gives 0 or 1, the pulse lasts 3 or 6 ticks, after which the
		// tick goes back to 0.
		if (this.phase != 0) {
			if (this.animTick == 0 && MathUtil.nextIntBelow(7) < 3) {
				this.pulsing = true;
				this.pulseLength = (1 + MathUtil.nextIntBelow(2)) * 3;
			}

			if (this.pulsing) {
				++this.animTick;
			}

			if (this.animTick >= this.pulseLength) {
				this.pulsing = false;
				this.animTick = 0;
			}
		}

		// Timed phases advance after the base update, once per update call.
		super.update();
		this.updateTimer();
	}

	public void placeDialog() {
		// The card goes just under the selected row: row 2 with 24-pixel cells and scroll 18 gives
		// gridY + 72 - 18 + 4 = gridY + 58.
		this.placeDialogAt(this.selectedItem, this.gridX, this.gridY + (this.selectedIndex / this.columns + 1) * this.cellSize - this.scrollArea.targetOffset + 4);
	}

	/**
	 * Centres the card on x and keeps it 8 pixels inside the screen; the bottom limit also leaves
	 * room for the top bar. A null item uses a 100 by 50 card.
	 */
	public final void placeDialogAt(InventoryItem dialog, int x, int y) {
		int width = 100;
		int height = 50;
		if (dialog != null) {
			width = dialog.width;
			height = dialog.height;
		}

		this.dialogX = x - width / 2;
		// The right edge is clamped before the left, so a card wider than the screen ends up
		// pinned 8 pixels from the left.
		if (this.dialogX + width > LoopCanvas.screenWidth - 8) {
			this.dialogX = LoopCanvas.screenWidth - width - 8;
		}

		if (this.dialogX < 8) {
			this.dialogX = 8;
		}

		this.dialogY = y;
		if (this.dialogY + height > LoopCanvas.screenHeight - PirateGame.topBarHeight - 8) {
			this.dialogY = LoopCanvas.screenHeight - PirateGame.topBarHeight - height - 8;
		}

		if (this.dialogY < 8) {
			this.dialogY = 8;
		}

	}

	public final void drawBase(GraphicsWrapper g) {
		super.render(g);
	}

	public void activateSelected() {
		// Key input is ignored while an upgrade is animating.
		if (phase != 0) {
			return;
		}
		boolean moved = false;

		if (PirateGame.isMoveGroupHeld(0)) { // left
			// Left and right step through items linearly and may leave the range; refreshSelection
			// clamps the index afterwards.
			--selectedIndex;
			PirateGame.releaseMoveGroup(0);
			moved = true;
		} else if (PirateGame.isMoveGroupHeld(2)) { // right
			++selectedIndex;
			PirateGame.releaseMoveGroup(2);
			moved = true;
		} else if (PirateGame.isMoveGroupHeld(1)) { // up
			// Up only moves from the second row on, and down only while a full row of items lies
			// below.
			if (selectedIndex >= columns) {
				selectedIndex = selectedIndex - columns;
			}
			PirateGame.releaseMoveGroup(1);
			moved = true;
		} else if (PirateGame.isMoveGroupHeld(3)) { // down
			if (selectedIndex < items.size() - columns) {
				selectedIndex = selectedIndex + columns;
			}
			PirateGame.releaseMoveGroup(3);
			moved = true;
		}

		if (moved) {
			refreshSelection();
		}

		// The base handling runs on every call, moved or not, followed by refreshPanel.
		super.activateSelected();
		refreshPanel();
	}

	public void updateHover() {
		// Pointer input is ignored while an upgrade is animating.
		if (phase != 0) {
			return;
		}
		scrollArea.updateTrackingPrimary();

		if (PirateGame.isPointerHeldIn(gridX, gridY, gridWidth, gridHeight)) {
			// Cell under the pointer: at gridX + 50, gridY + 30 with scroll 18, 24-pixel cells and
			// 6 columns, 50 / 24 = 2 and (30 + 18) / 24 = 2, so index 2 + 2 * 6 = 14.
			int itemIndex = (PirateGame.pointerX - gridX) / cellSize + (PirateGame.pointerY - gridY + scrollArea.targetOffset) / cellSize * columns;
			int itemsCount = items.size();
			if (itemIndex >= 0 && itemIndex < itemsCount) {
				// Marks the release as consumed once a cell with an item is hit.
				PirateGame.pointerReleased = false;
				if (itemIndex == selectedIndex) {
					// A second tap on the selected cell fires the action button for the item types
					// the put-in actions handle: type 3, type 7 that is equippable or of tier 3 or
					// 7, and type-4 ids 457, 323 and 339.
					if (selectedItem != null && (selectedItem.type == 3 || (selectedItem.type == 7 && (selectedItem.isEquippable() || selectedItem.tier == 3 || selectedItem.tier == 7))
							|| (selectedItem.type == 4 && (selectedItem.id == 457 || selectedItem.id == 323 || selectedItem.id == 339))) && actionButton != null) {
						actionButton.activate();
					}
				} else {
					popupShown = false;
					selectedIndex = itemIndex;
					setChildren(selectItem());
				}
			} else {
				// A tap on an empty cell clears the selection and the buttons.
				popupShown = false;
				selectedIndex = -1;
				setChildren((ObjectList) null);
			}
		}

		if (childList != null) {
			// Buttons in childList get their own pointer update each frame.
			for (int childIndex = 0; childIndex < childList.size(); ++childIndex) {
				((ActionButton) childList.get(childIndex)).update();
			}
		}

		super.updateHover();
	}

	/**
	 * Runs Screen's updateHover directly, skipping the grid and button handling above.
	 */
	public final void callBaseHandle() {
		super.updateHover();
	}

	public void refreshSelection() {
		popupShown = false;
		// Brings the index back inside the item list through InterfaceDrawer.clamp, with the last
		// item index as the upper bound.
		selectedIndex = InterfaceDrawer.clamp(selectedIndex, items.size() - 1, false);
		if (PirateGame.useVirtualButtons()) {
			// With virtual buttons the scroll follows the selection: row 5 with 24-pixel cells and
			// a 185 panel gives 6 * 24 - 92 = 52.
			scrollArea.setOffset((selectedIndex / columns + 1) * cellSize - panelHeight46 / 2);
		}

		if (selectedIndex >= 0) {
			setChildren(selectItem());
		}

	}

	/**
	 * Stores the item at selectedIndex, sets the action button for it and returns the item's own
	 * buttons from getCraftItems; kinds 15 and 18 also recompute statValue.
	 */
	public ObjectList selectItem() {
		ObjectList buttons = null;
		InventoryItem entry;
		if ((entry = (InventoryItem) items.get(selectedIndex)) != null) {
			// Kind 20 only records the item and returns no buttons, so the action button is left
			// untouched.
			if (kind == 20) {
				selectedItem = entry;
				return null;
			}

			selectedItem = entry;
			actionButton.label = Strings.putInLabel;
			actionButton.actionParam = 1;
			// An item already in a material slot switches the button to pick-up with actionParam
			// 0; otherwise it stays put-in with 1.
			if (hasItem(selectedItem.id, selectedItem.type)) {
				actionButton.label = Strings.pickUpItemLabel;
				actionButton.actionParam = 0;
			}
		}

		if (selectedItem != null) {
			buttons = selectedItem.getCraftItems();
		}

		if (kind == 15 || kind == 18) {
			// A target at enchantLevel 10, or at level 0 for kind 18, shows 0.
			if (slots[0] != null && (slots[0].enchantLevel == 10 || (kind == 18 && slots[0].enchantLevel == 0))) {
				statValue = 0;
			} else if (kind == 18) {
				statValue = maxStat - bonusBase;
				if (slots[3] != null) {
					statValue -= 20;
				}
			} else {
				// Kind 15: 15 per item in slot 2 plus 20 for a slot-3 item, capped at 80. Three
				// items give 45 + 20 = 65 and a value of 15; six give 110, capped to 80, and a
				// value of 0.
				int bonus = 0;
				if (slots[2] != null) {
					bonus = slots[2].quantity * 15;
				}

				if (slots[3] != null) {
					bonus += 20;
				}

				if (bonus > 80) {
					bonus = 80;
				}

				statValue = 80 - bonus;
			}
		}

		return buttons;
	}

	/**
	 * Installs an item's buttons as the soft keys, or as childList with pointer input, then adds
	 * the panel's own close and confirm buttons for the variant.
	 */
	public void setChildren(ObjectList buttons) {
		primaryButton = null;
		tertiaryButton = null;
		// clear() empties whatever list childList currently refers to, which may be a list handed
		// in by an earlier call.
		childList.clear();
		if (buttons != null) {
			if (PirateGame.hasPointerEvents) {
				// childList becomes the same list object as buttons, so the close and confirm
				// buttons added below are appended to it.
				childList = buttons;
				for (int buttonIndex = 0; buttonIndex < childList.size(); ++buttonIndex) {
					ActionButton button;
					if (buttonIndex == 0) {
						button = (ActionButton) childList.get(buttonIndex);
						button = InterfaceDrawer.positionWidget(button, 1);
						rightButton = button;
					}

					if (buttonIndex == 1) {
						button = (ActionButton) childList.get(buttonIndex);
						leftButton = InterfaceDrawer.positionWidget(button, 2);
					}
				}
			} else {
				for (int buttonIndex = 0; buttonIndex < buttons.size(); ++buttonIndex) {
					ActionButton button = (ActionButton) buttons.get(buttonIndex);
					if (buttonIndex == 0) {
						tertiaryButton = button;
					}

					if (buttonIndex == 1) {
						primaryButton = button;
					}
				}
			}
		}

		ActionButton button;
		// With pointer input, kind 20 lists only close and sets confirm as primary; kinds 18 and
		// 22 list close and set confirm as secondary; the rest list close, confirm and the
		// getCancelButton result.
		if (PirateGame.hasPointerEvents) {
			if (kind == 20) {
				childList.add(closeButton);
				primaryButton = confirmButton;
				if (PirateGame.useVirtualButtons()) {
					leftButton = closeButton;
					extraButton = confirmButton;
				}
			} else if (kind != 18 && kind != 22) {
				childList.add(closeButton);
				childList.add(confirmButton);
				if ((button = getCancelButton()) != null) {
					childList.add(button);
				}

				if (PirateGame.useVirtualButtons()) {
					leftButton = closeButton;
					extraButton = confirmButton;
				}
			} else {
				childList.add(closeButton);
				secondaryButton = confirmButton;
				if (PirateGame.useVirtualButtons()) {
					leftButton = closeButton;
					extraButton = confirmButton;
				}
			}
		} else if (kind == 20) {
			primaryButton = confirmButton;
		} else {
			secondaryButton = backButton;
			primaryButton = confirmButton;
		}

	}

	/**
	 * Hook for the extra button setChildren lists; a null result adds nothing.
	 */
	public ActionButton getCancelButton() {
		return cancelButton;
	}

	/**
	 * Searches from slot 1 because slot 0 holds the target, not a material.
	 */
	public boolean hasItem(short id, byte type) {
		for (int slotIndex = 1; slotIndex < slots.length; ++slotIndex) {
			if (slots[slotIndex] != null && slots[slotIndex].id == id && slots[slotIndex].type == type) {
				return true;
			}
		}

		return false;
	}

	/**
	 * After an upgrade, puts leftover materials back: slot 1's item is re-sent with code 5 and
	 * slot 2's with code 6, each with param 1 as case 0 would, but only while the inventory still
	 * holds some of it.
	 */
	public void finishUpgrade() {
		popupShown = false;
		refreshSelection();
		InventoryItem found;
		if (slots[1] != null && (found = InventoryItem.findItem((byte) 7, slots[1].id, items)) != null) {
			if (found.quantity > 0) {
				PacketSender2.getInstance().sendByteShortByte2((byte) 5, found.id, (byte) 1);
			}
		}

		if (slots[2] != null && (found = InventoryItem.findItem((byte) 7, slots[2].id, items)) != null && found.quantity > 0) {
			PacketSender2.getInstance().sendByteShortByte2((byte) 6, found.id, (byte) 1);
		}

	}

	/**
	 * Fills slots 3 onward with display copies of the recipe for the target's enchantLevel,
	 * keeping only rows whose subtype matches the target or is -1.
	 */
	public final void loadRecipe() {
		if (slots[0] == null) {
			return;
		}
		SaveSlot saveSlot = recipes[slots[0].enchantLevel];
		// Old requirement entries are cleared first so a shorter recipe leaves no stale ones.
		for (int slotIndex = 3; slotIndex < slots.length; ++slotIndex) {
			slots[slotIndex] = null;
		}
		int index = 3;
		for (int requirementIndex = 0; requirementIndex < saveSlot.frames.length; ++requirementIndex) {
			// The item definition is looked up by the required id written as a string.
			Tool tool = (Tool) InventoryItem.images.get(String.valueOf(saveSlot.frames[requirementIndex][0]));
			if (slots[0].subtype == saveSlot.frames[requirementIndex][2] || saveSlot.frames[requirementIndex][2] == -1) {
				int damage = 5;
				InventoryItem owned;
				// The copy gets 5 when the inventory holds at least the needed count, else 6; a
				// needed count of 2 with 1 owned gives 6.
				if ((owned = InventoryItem.findItem((byte) 7, saveSlot.frames[requirementIndex][0], items)) == null || owned.quantity < saveSlot.frames[requirementIndex][1]) {
					damage = 6;
				}

				InventoryItem requirement = new InventoryItem((byte) 7, tool.id, tool.spriteId, saveSlot.frames[requirementIndex][1], (byte) damage, (byte) 0);
				slots[index] = requirement;
				++index;
			}
		}
	}

	/**
	 * Drives updateTimer's phases: 1 and 2 fly items and pick the result effects, 3 waits 20 ticks
	 * and then finishes.
	 */
	public void updateTimer() {
		if (phase != 1 && phase != 2) {
			if (phase == 3) {
				++phaseTimer;
				// The closing stage ends after phaseEnd ticks, 20 as set when it starts, then
				// shows messageText and runs the variant's finishing step.
				if (phaseTimer >= phaseEnd) {
					phase = 0;
					phaseEnd = 0;
					phaseTimer = 0;
					nextSlot = 1;
					PirateGame.showMessage(messageText);
					// Kind 20 refreshes each input slot's quantity from the inventory, 0 if gone,
					// and shows every input again.
					if (kind == 20) {
						nextSlot = 0;
						for (int itemIndex = 0; itemIndex < slots.length - 1; ++itemIndex) {
							InventoryItem found;
							if ((found = InventoryItem.findItem(slots[itemIndex].type, slots[itemIndex].id, items)) != null) {
								slots[itemIndex].quantity = found.quantity;
							} else {
								slots[itemIndex].quantity = 0;
							}

							slots[itemIndex].visible = true;
						}

						return;
					}

					// Kinds 18 and 15 ask for the target again with code 4 through their own
					// senders and empty every slot.
					if (kind == 18) {
						PacketSender2.getInstance().sendUpgradeDial((byte) 4, slots[0].id, (byte) 0, (byte) 0);

						for (int slotIndex = 0; slotIndex < slots.length; ++slotIndex) {
							slots[slotIndex] = null;
						}

						return;
					}

					if (kind == 15) {
						PacketSender2.getInstance().sendByteShortByteByte((byte) 4, slots[0].id, (byte) 0, (byte) 0);

						for (int slotIndex = 0; slotIndex < slots.length; ++slotIndex) {
							slots[slotIndex] = null;
						}

						return;
					}

					// Every other kind except 12 asks for the target again with code 4 and puts
					// leftover materials back through finishUpgrade.
					if (kind != 12) {
						PacketSender2.getInstance().sendByteShortByte2((byte) 4, slots[0].id, (byte) 0);
						finishUpgrade();
					}
				}
			}
		} else {
			++phaseTimer;
			// Background effects spawn every tick of the flying stage.
			spawnEffects();
			if (phaseTimer % 5 == 0) {
				// Every fifth tick the next filled slot, from nextSlot on, sends its item toward
				// the target. When no filled slot remains nextSlot is not advanced, so this stage
				// only ends once the tick passes 50 and nextSlot jumps to the end.
				if (nextSlot < slots.length) {
					if (phaseTimer > 50) {
						nextSlot = slots.length;
					}

					if (kind == 20) {
						for (int slotIndex = nextSlot; slotIndex < slots.length - 1; ++slotIndex) {
							if (slots[slotIndex] != null) {
								addEffect((short) 75, 0, slotPositions[slotIndex][0] + cellSize / 2, slotPositions[slotIndex][1] + cellSize / 2,
										slotPositions[slots.length - 1][0] + cellSize / 2, slotPositions[slots.length - 1][1] + cellSize / 2);
								slots[slotIndex].visible = false;
								nextSlot = slotIndex + 1;
								// With the default sizes (116 / 2 - 15) / 5 = 8, so the stage may
								// end 19 ticks after the latest flight.
								phaseEnd = phaseTimer + (11 + ((panelWidth49 - slotCount * 3 - gridWidth) / 2 - 15) / 5);
								return;
							}
						}

						return;
					}

					for (int slotIndex = nextSlot; slotIndex < slots.length; ++slotIndex) {
						if (slots[slotIndex] != null) {
							addEffect((short) 75, 0, slotPositions[slotIndex][0] + cellSize / 2, slotPositions[slotIndex][1] + cellSize / 2,
									slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
							slots[slotIndex].dirty = true;
							nextSlot = slotIndex + 1;
							phaseEnd = phaseTimer + (11 + ((panelWidth49 - slotCount * 3 - gridWidth) / 2 - 15) / 5);
							return;
						}
					}

					return;
				}

				// Checked only on multiples of 5 and after every flight, so the result can show up
				// to 4 ticks after phaseEnd.
				if (phaseTimer >= phaseEnd) {
					int glowIndex;
					if (phase == 1) {
						glowIndex = 0;
						// The glow variant is shifted by 2 when isAltServer is 1: 0 becomes 2 for
						// phase 1 and 1 becomes 3 for phase 2.
						if (PirateGame.isAltServer == 1) {
							glowIndex = 2;
						}

						if (kind == 20) {
							addEffect((short) 79, glowIndex, slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2,
									slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2);
							addEffect((short) 76, 0, slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2,
									slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2);
						} else {
							addEffect((short) 79, glowIndex, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2,
									slotPositions[0][1] + cellSize / 2);
							addEffect((short) 76, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2,
									slotPositions[0][1] + cellSize / 2);
						}

						addEffect((short) 53, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2,
								slotPositions[0][1] + cellSize / 2);
					} else if (phase == 2) {
						glowIndex = 1;
						if (PirateGame.isAltServer == 1) {
							glowIndex = 3;
						}

						if (kind == 20) {
							addEffect((short) 79, glowIndex, slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2,
									slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2);
							addEffect((short) 77, 0, slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2,
									slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2);
						} else {
							addEffect((short) 79, glowIndex, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2,
									slotPositions[0][1] + cellSize / 2);
							addEffect((short) 77, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2,
									slotPositions[0][1] + cellSize / 2);
						}
					}

					// Any result moves to the 20-tick closing stage.
					phase = 3;
					phaseTimer = 0;
					phaseEnd = 20;
					return;
				}
			}
		}

	}

	/**
	 * Kind 20 spawns nothing; kinds 15, 18 and 22 pulse effect 154 on slot 0 twice every 15
	 * frames.
	 */
	public final void spawnEffects() {
		if (kind == 20) {
			return;
		}

		if (kind == 15 || kind == 18 || kind == 22) {
			if (PirateGame.frameCounter % 15 == 0 || PirateGame.frameCounter % 15 == 5) {
				addEffect((short) 154, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2,
						slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
			}

			return;
		} else {
			int slotIndex;
			if (PirateGame.frameCounter % 15 == 0) {
				// Effects 73 (at frame 0 of each 15) and 74 (at frame 5) run from each outer slot
				// to the next, the last wrapping back to slot 1, with slotIndex - 1 as their type.
				for (slotIndex = 1; slotIndex < slotPositions.length; ++slotIndex) {
					if (slotIndex == slotPositions.length - 1) {
						addEffect((short) 73, slotIndex - 1, slotPositions[slotIndex][0] + cellSize / 2, slotPositions[slotIndex][1] + cellSize / 2,
								slotPositions[1][0] + cellSize / 2, slotPositions[1][1] + cellSize / 2);
					} else {
						addEffect((short) 73, slotIndex - 1, slotPositions[slotIndex][0] + cellSize / 2, slotPositions[slotIndex][1] + cellSize / 2,
								slotPositions[slotIndex + 1][0] + cellSize / 2, slotPositions[slotIndex + 1][1] + cellSize / 2);
					}
				}
			}

			if (PirateGame.frameCounter % 15 == 5) {
				for (slotIndex = 1; slotIndex < slotPositions.length; ++slotIndex) {
					if (slotIndex == slotPositions.length - 1) {
						addEffect((short) 74, slotIndex - 1, slotPositions[slotIndex][0] + cellSize / 2, slotPositions[slotIndex][1] + cellSize / 2,
								slotPositions[1][0] + cellSize / 2, slotPositions[1][1] + cellSize / 2);
					} else {
						addEffect((short) 74, slotIndex - 1, slotPositions[slotIndex][0] + cellSize / 2, slotPositions[slotIndex][1] + cellSize / 2,
								slotPositions[slotIndex + 1][0] + cellSize / 2, slotPositions[slotIndex + 1][1] + cellSize / 2);
					}
				}

			}
		}
	}

	/**
	 * Queues a Boss effect moving from one point to another; update advances it and removes it
	 * when done.
	 */
	public final void addEffect(short id, int type, int fromX, int fromY, int toX, int toY) {
		Boss effect = new Boss(id, (byte) type, fromX, fromY, toX, toY, (byte) 0, (EffectData) null);
		this.effects.add(effect);
	}

	/**
	 * A second phase machine using slots 0 and 1: in phases 1 and 3 it flies slot 1 into slot 0
	 * and plays a result, then after 20 ticks in phase 2 or 4 returns to idle and runs the
	 * variant's finishing step.
	 */
	public final void updateSlotAnim() {
		if (phase != 1 && phase != 3) {
			if (phase == 2 || phase == 4) {
				++phaseTimer;
				if (phaseTimer >= 20) {
					phase = 0;
					phaseTimer = 0;
					phaseEnd = 0;
					PirateGame.showMessage(messageText);
					// Kinds 8 and 13 just empty both slots.
					if (kind != 8 && kind != 13) {
						if (kind == 9) {
							// Kind 9 puts materials back, sends code 9 with the target's id and
							// type, then empties both slots.
							finishUpgrade();
							if (slots[0] != null) {
								PacketSender2.getInstance().sendByteShortByteShort4((byte) 9, slots[0].id, slots[0].type, (short) 1);
							}

							slots[0] = null;
							slots[1] = null;
						} else {
							InventoryItem found;
							if (slots[0] != null) {
								found = InventoryItem.findItem(slots[0].type, slots[0].id, items);
								if (kind == 10 || kind == 11) {
									if (found == null || phase != 4) {
										slots[0] = null;
										return;
									}

									PacketSender2.getInstance().sendComplexActionFull(kind, (byte) 1, slots[0].id, slots[0].type, (short) 1);
								} else if (found == null || found.attributes == null || found.attributeSlots <= found.attributes.length) {
									slots[0] = null;
									return;
								} else {
									PacketSender2.getInstance().sendComplexActionFull(kind, (byte) 1, slots[0].id, slots[0].type, (short) 1);
								}
							}
						}
					} else {
						slots[0] = null;
						slots[1] = null;
					}
				}
			}
		} else {
			++phaseTimer;
			// On the first tick effect 30 is centred on slot 0, slot 1's item flies into slot 0
			// and slot 1 is emptied.
			if (phaseEnd == 0) {
				Boss effect = new Boss((short) 30, (byte) 0,
						slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, 1000, (byte) 0, (EffectData) null);
				effects.add(effect);
				addEffect((short) 75, 0, slotPositions[1][0] + cellSize / 2, slotPositions[1][1] + cellSize / 2,
						slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
				slots[1] = null;
				// With the default sizes (116 / 6 << 2) / 5 = 76 / 5 = 15, so the result comes 26
				// ticks after the flight starts.
				phaseEnd = phaseTimer + (11 + ((panelWidth49 - slotCount * 3 - gridWidth) / 6 << 2) / 5);
				return;
			}

			if (phaseTimer >= phaseEnd) {
				// Kinds 8, 9 and 13 show a result glow: phase 1 adds effects 79 and 76 and then
				// 53, while phase 3 adds 79 and 77 and skips 53. Other kinds add only 53.
				if (kind == 8 || kind == 9 || kind == 13) {
					int glowIndex;
					if (phase != 1) {
						if (phase == 3) {
							glowIndex = 1;
							if (PirateGame.isAltServer == 1) {
								glowIndex = 3;
							}

							addEffect((short) 79, glowIndex, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2,
									slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
							addEffect((short) 77, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2,
									slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
						}

						phase = 2;
						phaseTimer = 0;
						phaseEnd = 0;
						return;
					}

					glowIndex = 0;
					if (PirateGame.isAltServer == 1) {
						glowIndex = 2;
					}

					addEffect((short) 79, glowIndex, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2,
							slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
					addEffect((short) 76, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2,
							slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
				}

				addEffect((short) 53, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2,
						slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
				phase = 2;
				phaseTimer = 0;
				phaseEnd = 0;
				return;
			}
		}
	}

	/**
	 * Stores the four values drawStats shows for kinds 18 and 20.
	 */
	public static void setStats(int valueA, int valueB, int valueC, int valueD) {
		statA = valueA;
		statB = valueB;
		statC = valueC;
		statD = valueD;
	}

	/**
	 * Unlike resetStatics, also nulls instance and sets currentKind and statMultiplier to 0.
	 */
	public static void clears() {
		slots = null;
		recipes = null;
		costs = null;
		levelCosts = null;
		currentKind = 0;
		instance = null;
		statMultiplier = 0;
		statValue = 0;
		statA = 0;
		statB = 0;
		statC = 0;
		statD = 0;
	}

	static {
		// Registers the class with id 125 and resets the statics when the class loads.
		Static.regClass(125);
		initStatics();
	}
}
