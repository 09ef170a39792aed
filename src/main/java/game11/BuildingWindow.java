/*
 * Runs a building screen in which items from the hero's inventory grid are put into slots, and the
 * chosen actions are sent to the server through CommandSender. The constructor sizes the panel to
 * the screen, builds the scrollbar and buttons, then initSlots lays the slots out, either on a
 * ring around a centre slot or in columns of three, and allocates the shared slot array. Each
 * frame, onUpdate steps the scrollbar, the tooltip timer, the effect list and the state machine in
 * updateAnimation, and draw paints the parent, frame, grid or animation, slots, stats and buttons
 * in layers. Key input (triggerOption) and pointer input (updateHover) both route a new selection
 * through clampSelection, selectItem and setMenu. Slot contents, recipes, value tables and stats
 * are static, so every instance shares them until resetStatics or clears wipes them.
 */
package game11;

public class BuildingWindow extends BaseScreen2
{
	public int width;

	public int height;

	/**
	 * Side of one grid cell and slot in pixels: 24 by default, 28 when the device reports pointer
	 * events.
	 */
	public int cellSize;

	public int panelX;

	public int panelY;

	public int padding;

	/**
	 * Index into itemList of the highlighted grid cell; -1 means nothing is selected, as set for
	 * type 22 and after a tap outside the list.
	 */
	public int selectedIndex = 0;

	public int gridX;

	public int gridY;

	public int gridWidth;

	public int gridHeight;

	/**
	 * Cells per grid row, derived from gridWidth after it is rounded down to a multiple of
	 * cellSize.
	 */
	public int gridColumns;

	/**
	 * Top-left of the item tooltip, kept inside the screen margins by positionMenu.
	 */
	private int menuX;

	private int menuY;

	/**
	 * Top-left corner of each slot cell as [slot][0] = x, [slot][1] = y; index 0 is the centre
	 * slot in the ring layout.
	 */
	public int[][] slotPositions;

	/**
	 * True while the tooltip for selectedItem is painted; any scroll movement or new selection
	 * turns it off.
	 */
	public boolean menuShown;

	public Scrollbar scrollBar;

	/**
	 * Buttons drawn and polled for input; setMenu may replace this list with the options list it
	 * receives.
	 */
	public ObjectList children = new ObjectList();

	public Item selectedItem;

	public Button actionButton;

	public Button closeButton;

	public Button primaryButton;

	public Button extraButton;

	private Button subButton;

	public Button backButton;

	/**
	 * Contents of the slots, one entry per slotPositions row, reallocated empty by every initSlots
	 * call.
	 */
	public static Item[] slotItems;

	/**
	 * Indexed by the level of the item in slot 0 when fillRecipeSlots picks a recipe.
	 */
	public static SpriteDef[] recipes;

	/**
	 * Running visual effects, stepped in onUpdate and removed once finished.
	 */
	public ObjectList effects = new ObjectList((byte) 0);

	public String titleText = "";

	public String doneMessage = "";

	/**
	 * 0 is idle with the grid shown; 1 and 2 run the slot animation in updateAnimation and 3 waits
	 * before returning to 0; updateTimers also handles 4.
	 */
	public int state = 0;

	public int stateTimer = 0;

	/**
	 * Any non-zero value hides the selection frame in drawGrid.
	 */
	public int selectionLocked = 0;

	/**
	 * Left edge of the stat text, just right of the grid.
	 */
	public int statX;

	public byte buildingType;

	/**
	 * Indexed by the slot 0 item's level in drawStats; the value divided by 10 is shown as a
	 * percentage.
	 */
	public static short[] slotValues;

	public static short[] slotCosts;

	public static byte currentType;

	public Animation upgradeIcon;

	public static BuildingWindow instance;

	/**
	 * 0 leaves every grid item uncovered; 1 to 5 cover the items that mode rejects in drawGrid.
	 */
	public byte filterMode = 0;

	private PromptDialog dialog;

	/**
	 * Set to the hero's inventory list object by the constructor, so grid contents follow that
	 * list.
	 */
	public ObjectList itemList = new ObjectList();

	/**
	 * Divisor for the second percentage drawStats shows when slot 1 is filled.
	 */
	public static int valueDivisor;

	/**
	 * Recomputed in selectItem for types 15 and 18 and shown by drawStats.
	 */
	private static int percentBonus;

	public int baseValue = 0;

	public int spareValue = 0;

	public TileSheet hoverImage;

	public TileSheet selectImage;

	/**
	 * Frame counter for the upgrade icon while state is not 0; it returns to 0 when a random burst
	 * ends.
	 */
	public int effectFrame = 0;

	private int effectDuration = 0;

	private boolean effectActive = false;

	/**
	 * Frames the selection has stayed still without the tooltip; reaching InfoPanel.timerLimit
	 * shows it.
	 */
	private byte idleCounter = 0;

	/**
	 * Next slot index the animation scans from; slot 0 is the target, so scanning starts at 1.
	 */
	public int nextSlot = 1;

	/**
	 * stateTimer value at which the current animation step may advance.
	 */
	public int nextTime;

	/**
	 * Set through setStats and read by drawStats; statA is used only for type 20.
	 */
	public static int statA;

	public int totalStat = 0;

	public static int statB;

	public static int statC;

	public static int statD;

	static
	{
		// Class registration and static setup run once when the class is loaded.
		Static.regClass(125);
		cinitclone();
	}

	public static void resetStatics()
	{
		// Returns the shared slot and table state to its defaults: no type selected (-1) and a
		// divisor of 1.
		slotItems = null;
		recipes = null;
		slotValues = null;
		slotCosts = null;
		currentType = -1;
		valueDivisor = 1;
		percentBonus = 0;
		statA = 0;
		statB = 0;
		statC = 0;
		statD = 0;
	}

	public static void cinitclone()
	{
		// Loader setup runs before the static fields are reset.
		Loader.init(104);
		resetStatics();
	}

	public BuildingWindow()
	{
	}

	public BuildingWindow(byte type, int baseSlots)
	{
		buildingType = type;
		// Assigns the list object itself, so later inventory changes show in the grid without
		// copying.
		itemList = Hero2.inventory;
		currentType = buildingType;
		state = 0;
		padding = 10;
		width = 290;
		height = 185;
		cellSize = 24;

		if (MainCanvas.hasPointerEvents)
		{
			cellSize = 28;
		}

		// The panel never exceeds the screen width, nor the screen height minus twice the bottom
		// bar.
		if (width > GameView.screenWidth)
		{
			width = GameView.screenWidth;
		}

		if (height > GameView.screenHeight - (MainCanvas.bottomBarHeight << 1))
		{
			height = GameView.screenHeight - (MainCanvas.bottomBarHeight << 1);
		}

		panelX = GameView.centerX - width / 2;
		panelY = GameView.centerY - height / 2 + 5;
		// With width 290 and cellSize 24, gridWidth is 145, trimmed to 144 (6 columns); with
		// cellSize 28 it becomes 140 (5 columns).
		gridWidth = width / 2;
		gridWidth -= gridWidth % cellSize;
		// Height 185 with padding 10 gives a grid 150 pixels tall.
		gridHeight = height - padding * 3 - 5;
		gridColumns = gridWidth / cellSize;
		gridX = panelX + width / 4 - gridWidth / 2 + 15;
		gridY = panelY + height / 2 - gridHeight / 2;
		// Content height minus visible height: 40 cells at 6 columns is 7 rows, 7 * 24 - 150 = 18
		// pixels of scroll.
		int scrollRange = ((Hero2.winCount - 1) / gridColumns + 1) * cellSize - gridHeight;
		scrollBar = new Scrollbar(gridX, gridY, gridWidth, gridHeight, scrollRange, true);
		closeButton = new Button(GameText.closeLabel, -1, this);
		subButton = new Button(GameText.shopLabel, 2, this);
		backButton = new Button(GameText.menuLabel, 3, this);

		if (MainCanvas.hasPointerEvents)
		{
			closeButton.setPosition(panelX + width / 2 + 60, panelY - 15 + 10 + 8, InfoPanel.frameTop, "");
			children.add(closeButton);

			// Types 18 and 22 get no sub button; types 6 and 21 have it positioned but not added
			// to children.
			if (type != 18 && type != 22)
			{
				InterfaceDrawer.positionOption(subButton, 2);

				if (type != 6 && type != 21)
				{
					children.add(subButton);
				}

				if (MainCanvas.canShowTouchUi())
				{
					// primaryButton is still null here because initSlots creates it later; the
					// check after initSlots fills pvpBars in.
					pvpIcons = closeButton;
					pvpBars = primaryButton;
				}
			}
			else if (MainCanvas.canShowTouchUi())
			{
				pvpIcons = closeButton;
				pvpBars = primaryButton;
			}
		}
		else
		{
			// Without pointer input the close button's label also carries the upgrade label.
			closeButton.label = GameText.closeLabel + " " + GameText.upgradeLabel;
			fireImages = backButton;
			moveImages = primaryButton;
		}

		statX = gridX + gridWidth + 4;
		// Must run after grid sizes are known, since slot placement uses gridWidth, and it creates
		// primaryButton.
		initSlots(type, baseSlots);

		if (MainCanvas.hasPointerEvents && MainCanvas.canShowTouchUi() && pvpBars == null)
		{
			pvpBars = primaryButton;
		}

		// For type 20 the main button shows the combine label instead of upgrade.
		if (type == 20)
		{
			primaryButton.label = GameText.combineLabel;
		}
	}

	public final void disableInput()
	{
		// Writes a fixed value into a shared MainCanvas field; nothing else happens here.
		MainCanvas.drawY = 2;
	}

	public void initSlots(byte buildingType, int baseSlots)
	{
		// Centre of the space right of the grid; with width 290 and gridWidth 144 it is panelX +
		// 144 + 58 + 10.
		int centerX = panelX + gridWidth + (width - padding * 3 - gridWidth) / 2 + 10;
		int centerY = panelY + height / 2 - cellSize / 2 - 10;

		// A negative slot count selects the ring layout; zero or more selects the column layout
		// with that many inputs plus one output.
		if (baseSlots < 0)
		{
			int angle = 270;
			int radius;

			// Radius is half the free width minus 20, but at least one cell: (290 - 30 - 144) / 2
			// - 20 = 38.
			if ((radius = (width - padding * 3 - gridWidth) / 2 - 20) < cellSize)
			{
				radius = cellSize;
			}

			titleText = GameText.upgradeTitleLabel;
			// Ring size is 5 slots by default, 6 for types 15 and 22 and 7 for type 18; the later
			// checks override the default.
			int slotCount = 5;
			slotPositions = new int[5][2];

			if (buildingType == 15)
			{
				slotCount = 6;
				slotPositions = new int[6][2];
				centerY += cellSize / 4;
				titleText = GameText.superEnhanceLabel;
			}

			if (buildingType == 18)
			{
				slotCount = 7;
				slotPositions = new int[7][2];
				centerY += cellSize / 4;
				titleText = GameText.enhanceDialLabel;
			}

			if (buildingType == 22)
			{
				slotCount = 6;
				slotPositions = new int[6][2];
				centerY += cellSize / 4;
				titleText = GameText.fashionUpgradeLabel;
				// Type 22 starts with filter 1 and no selection, so the clampSelection at the end
				// is skipped.
				filterMode = 1;
				selectedIndex = -1;
			}

			slotPositions[0][0] = centerX;
			slotPositions[0][1] = centerY;

			if (buildingType == 22)
			{
				// Type 22 starts its ring at 180 degrees instead of 270.
				angle = 180;
			}

			// The remaining slots are spread evenly on a circle around the center slot.
			for (int angleIdx = 1; angleIdx < slotPositions.length; ++angleIdx)
			{
				// The trig results are divided by 1000, so they are treated as thousandths; types
				// 18 and 22 swap sine and cosine, mirroring the ring.
				if (buildingType != 18 && buildingType != 22)
				{
					slotPositions[angleIdx][0] = centerX + MathUtil.cosine(MathUtil.toAngleIndex(angle)) * radius / 1000;
					slotPositions[angleIdx][1] = centerY + MathUtil.sine(MathUtil.toAngleIndex(angle)) * radius / 1000;
				}
				else
				{
					slotPositions[angleIdx][0] = centerX + MathUtil.sine(MathUtil.toAngleIndex(angle)) * radius / 1000;
					slotPositions[angleIdx][1] = centerY + MathUtil.cosine(MathUtil.toAngleIndex(angle)) * radius / 1000;
				}

				// Equal spacing by integer division: 4 outer slots step 90 degrees, 5 step 72, 6
				// step 60.
				angle += 360 / (slotPositions.length - 1);
			}

			// Each building type gets its own action ids for the put-in and upgrade buttons; later
			// checks replace the defaults.
			actionButton = new Button(GameText.putInLabel, 0, this);
			primaryButton = new Button(GameText.upgradeLabel, 1, this);

			if (buildingType == 15)
			{
				actionButton = new Button(GameText.putInLabel, 4, this);
				primaryButton = new Button(GameText.upgradeLabel, 5, this);
			}

			if (buildingType == 18)
			{
				actionButton = new Button(GameText.putInLabel, 11, this);
				primaryButton = new Button(GameText.upgradeLabel, 12, this);
			}

			if (buildingType == 22)
			{
				actionButton = new Button(GameText.putInLabel, 13, this);
				primaryButton = new Button(GameText.upgradeLabel, 14, this);
			}

			// Only pointer devices of the plain ring types get the upgrade button below the centre
			// slot in children.
			if (buildingType != 18 && buildingType != 22 && MainCanvas.hasPointerEvents)
			{
				primaryButton.setPosition(slotPositions[0][0] + cellSize / 2, panelY + height - Button.defaultHeight / 2 - 10, null, primaryButton.label);
				children.add(primaryButton);
			}

			if (!MainCanvas.hasPointerEvents)
			{
				fireImages = backButton;
				moveImages = primaryButton;
			}
		}
		else
		{
			centerX = panelX + gridWidth + (width - padding * 3 - gridWidth) / 6 + 5;
			centerY = panelY + height / 2 - cellSize / 2 - 5;
			// One slot per input plus a final slot; inputs fill columns of three, top to bottom.
			slotPositions = new int[baseSlots + 1][2];
			// Two or fewer inputs centre their column vertically; more start one step above the
			// centre row.
			int parity = baseSlots % 2;
			int startY;

			if (baseSlots <= 3)
			{
				if (parity == 0)
				{
					startY = panelY + height / 2 - 5 - baseSlots / 2 * (cellSize + cellSize / 4);
				}
				else
				{
					startY = centerY - baseSlots / 2 * (cellSize + cellSize / 4);
				}
			}
			else
			{
				startY = centerY - (cellSize + cellSize / 4);
			}

			for (int idx = 0; idx < slotPositions.length; ++idx)
			{
				// Slots step by cellSize + cellSize / 4, which is 30 at cellSize 24; slot 4 lands
				// in column 1, row 1.
				slotPositions[idx][0] = centerX + idx / 3 * (cellSize + cellSize / 4);
				slotPositions[idx][1] = startY + idx % 3 * (cellSize + cellSize / 4);

				// The final slot is moved off the column grid to the right, level with the centre
				// row.
				if (idx == slotPositions.length - 1)
				{
					slotPositions[slotPositions.length - 1][0] = centerX + ((width - padding * 3 - gridWidth) / 6 << 2);
					slotPositions[slotPositions.length - 1][1] = centerY;
				}
			}

			primaryButton = new Button(GameText.upgradeLabel, 10, this);
			moveImages = primaryButton;
		}

		// Static array, so any earlier window's slot contents are dropped here.
		slotItems = new Item[slotPositions.length];

		if (this.selectedIndex >= 0)
		{
			this.clampSelection();
		}
	}

	/**
	 * Dispatches button actions by id; arg is passed along as the byte sent to the server or
	 * decides whether a quantity prompt opens.
	 */
	public void onClick(int id, int arg)
	{
		switch (id)
		{
			case -1:
				// Closing returns to the parent screen when there is one, otherwise to the
				// previous game state.
				if (parent != null)
				{
					parent.activateFrom(parent.parent);
				}
				else
				{
					MainCanvas.gameState.goBack();
				}
				break;

			case 0:
				// The put-in command differs by item type: type 3, stackable type 7 and kind-3
				// type 7 each use their own code.
				if (selectedItem == null)
				{
					break;
				}

				if (selectedItem.type == 3)
				{
					CommandSender.getInstance().sendByteShortByteAlt((byte) 4, selectedItem.code, (byte) 0);
				}
				else if (selectedItem.type == 7 && selectedItem.isStackable())
				{
					CommandSender.getInstance().sendByteShortByteAlt((byte) 5, selectedItem.code, (byte) arg);
				}
				else if (selectedItem.type == 7 && selectedItem.kind == 3)
				{
					CommandSender.getInstance().sendByteShortByteAlt((byte) 6, selectedItem.code, (byte) arg);
				}
				break;

			default:
				break;

			case 1:
				// The upgrade request needs an item in slot 0; otherwise an info message is shown.
				if (slotItems[0] == null)
				{
					MainCanvas.showInfo(GameText.noUpgradeItemMessage);
				}
				else
				{
					CommandSender.getInstance().sendByteShortByteAlt((byte) 1, slotItems[0].code, (byte) 0);
				}
				break;

			case 2:
				CommandSender.getInstance().sendByteShortByteAlt((byte) 8, (short) 0, (byte) 0);
				break;

			case 3:
			{
				ObjectList options;
				(options = new ObjectList()).add(this.subButton);
				options.add(this.closeButton);
				MainCanvas.menuPanel.openMenu(options, 2, GameText.upgradeLabel);
				break;
			}

			case 4:
				if (selectedItem == null)
				{
					break;
				}

				if (selectedItem.type == 3)
				{
					CommandSender.getInstance().sendFourFieldsFour((byte) 4, selectedItem.code, (byte) 0, (byte) 0);
				}
				else if (selectedItem.type == 7 && selectedItem.isStackable())
				{
					CommandSender.getInstance().sendFourFieldsFour((byte) 5, selectedItem.code, (byte) arg, (byte) 1);
				}
				else if (selectedItem.type == 7 && selectedItem.kind == 3)
				{
					// For kind-3 items arg 0 sends at once; any other arg asks for a quantity
					// whose confirm button reports back as id 6.
					if (arg == 0)
					{
						CommandSender.getInstance().sendFourFieldsFour((byte) 6, selectedItem.code, (byte) 0, (byte) 0);
					}
					else
					{
						dialog = new PromptDialog();
						Button confirmButton = new Button(GameText.putInLabel, 6, this);
						dialog.setupPrompt(GameText.quantityLabel, confirmButton, false, selectedItem.displayName);
						MainCanvas.showDialog(dialog);
					}
				}
				else if (selectedItem.type == 7 && selectedItem.kind == 7)
				{
					CommandSender.getInstance().sendFourFieldsFour((byte) 14, selectedItem.code, (byte) arg, (byte) 1);
				}
				break;

			case 5:
				if (slotItems[0] == null)
				{
					MainCanvas.showInfo(GameText.noUpgradeItemMessage);
				}
				else
				{
					CommandSender.getInstance().sendFourFieldsFour((byte) 1, slotItems[0].code, (byte) 0, (byte) 0);
				}
				break;

			case 6:
				if (selectedItem != null)
				{
					int quantity;

					try
					{
						// Blank or non-numeric input becomes 1, as does a negative number; 0 is
						// sent as 0.
						if ((quantity = Integer.parseInt(dialog.textField.getText())) < 0)
						{
							quantity = 1;
						}
					}
					catch (Exception e)
					{
						quantity = 1;
					}

					CommandSender.getInstance().sendFourFieldsFour((byte) 6, selectedItem.code, (byte) 1, (byte) quantity);
				}

				MainCanvas.closeDialog();
				break;

			case 7:
				if (selectedItem != null)
				{
					int quantity;

					try
					{
						if ((quantity = Integer.parseInt(dialog.textField.getText())) < 0)
						{
							quantity = 1;
						}
					}
					catch (Exception e)
					{
						quantity = 1;
					}

					CommandSender.getInstance().sendUpgradeDial((byte) 5, selectedItem.code, (byte) 1, (byte) quantity);
				}

				MainCanvas.closeDialog();
				break;

			case 8:
				if (selectedItem != null)
				{
					int quantity;

					try
					{
						if ((quantity = Integer.parseInt(dialog.textField.getText())) < 0)
						{
							quantity = 1;
						}
					}
					catch (Exception e)
					{
						quantity = 1;
					}

					CommandSender.getInstance().sendUpgradeDial((byte) 6, selectedItem.code, (byte) 1, (byte) quantity);
				}

				MainCanvas.closeDialog();
				break;

			case 10:
				// Sends the code and type of the item in the final slot, so that slot must hold an
				// item.
				CommandSender.getInstance().sendFourFieldsThree((byte) 20, slotItems[slotItems.length - 1].code, slotItems[slotItems.length - 1].type, (short) 0);
				break;

			case 11:
				if (selectedItem == null)
				{
					break;
				}

				if (selectedItem.type == 3)
				{
					CommandSender.getInstance().sendUpgradeDial((byte) 4, selectedItem.code, (byte) 0, (byte) 0);
				}
				else if (selectedItem.type == 7 && selectedItem.isStackable())
				{
					// In dial mode both stackable and kind-3 items may ask for a quantity,
					// confirmed through ids 7 and 8 respectively.
					if (arg == 0)
					{
						CommandSender.getInstance().sendUpgradeDial((byte) 5, selectedItem.code, (byte) 0, (byte) 0);
					}
					else
					{
						dialog = new PromptDialog();
						Button confirmButton = new Button(GameText.putInLabel, 7, this);
						dialog.setupPrompt(GameText.quantityLabel, confirmButton, false, selectedItem.displayName);
						MainCanvas.showDialog(dialog);
					}
				}
				else if (selectedItem.type == 7 && selectedItem.kind == 3)
				{
					if (arg == 0)
					{
						CommandSender.getInstance().sendUpgradeDial((byte) 6, selectedItem.code, (byte) 0, (byte) 0);
					}
					else
					{
						dialog = new PromptDialog();
						Button confirmButton = new Button(GameText.putInLabel, 8, this);
						dialog.setupPrompt(GameText.quantityLabel, confirmButton, false, selectedItem.displayName);
						MainCanvas.showDialog(dialog);
					}
				}
				else if (selectedItem.type == 7 && selectedItem.kind == 7)
				{
					CommandSender.getInstance().sendUpgradeDial((byte) 14, selectedItem.code, (byte) arg, (byte) 1);
				}
				break;

			case 12:
				if (slotItems[0] == null)
				{
					MainCanvas.showInfo(GameText.noUpgradeItemMessage);
				}
				else
				{
					CommandSender.getInstance().sendUpgradeDial((byte) 1, slotItems[0].code, (byte) 0, (byte) 0);
				}
		}
	}

	public void draw(Painter painter)
	{
		// The parent is painted first so this window overlays it.
		if (parent != null)
		{
			parent.draw(painter);
		}

		MainCanvas.drawScene(painter);
		drawFrame(painter);

		// While idle the inventory grid is drawn; during an animation types other than 22 show the
		// upgrade icon in its place.
		if (state == 0)
		{
			drawGrid(painter);
		}
		else if (buildingType != 22)
		{
			if (upgradeIcon == null)
			{
				// Loaded lazily on the first animated frame and kept for later frames.
				upgradeIcon = new Animation(TileSheet.loadScaled("/interface/effupgrade.png"), 58, 50);
			}

			// effectFrame wraps by the icon's frame count, so the burst cycles through the frames.
			upgradeIcon.draw(effectFrame % upgradeIcon.frameCount, gridX + gridWidth / 2 + 10, gridY + gridHeight / 2, 0, 3, painter);
		}

		MainCanvas.drawScene(painter);
		GameHud.paintMenuBar(painter, -GameHud.menuX + 8, -GameHud.menuY + 3);
		// Layer -1 effects are drawn before the slots so they appear underneath.
		drawEffects(painter, -1);
		drawOverlay(painter);
		drawSlots3(painter);
		drawStats(painter);

		// Buttons are painted only when MainCanvas reports idle.
		if (children != null && MainCanvas.isIdle())
		{
			for (int i = 0; i < children.size(); ++i)
			{
				Button button;
				(button = (Button) children.get(i)).draw(painter, button.posX, button.posY);
			}
		}

		// The tooltip appears only while idle with an item selected and after the idle delay in
		// onUpdate.
		if (menuShown && state == 0 && selectedItem != null)
		{
			InfoPanel.drawUnit(painter, selectedItem, null, (byte) 0, menuX, menuY, selectedItem.cellWidth, selectedItem.cellHeight, false, null, 0);
		}

		super.draw(painter);
		GameHud.paintBar(painter, GameView.centerX - GameHud.barWidth / 2, 0 + GameScene.sceneOffsetY, true, 0);
		drawFooter(painter);
		// Layer 0 effects come last so they cover everything else.
		drawEffects(painter, 0);
	}

	public void drawStats(Painter painter)
	{
		// Types 20 and 18 share one layout: a heading percentage plus a tab with three icons and
		// three formatted values.
		if (buildingType == 20)
		{
			Fonts.textFont.drawString(painter, GameText.rateLabel + statA + "%", statX, gridY, 0);
			int x = gridX + gridWidth + 20;
			int y = gridY + gridHeight - 20;
			InterfaceDrawer.drawTab(painter, x, y, GameHud.barWidth - 50, 30, (byte) 1, 4);
			y += 9;
			InterfaceDrawer.cachedFontM.draw(0, x + GameHud.nameOffsetX + InterfaceDrawer.cachedFontM.frameWidth / 2 - 3, y, 0, 3, painter);
			InterfaceDrawer.cachedFontM.draw(1, x + GameHud.nameOffsetX + InterfaceDrawer.cachedFontM.frameWidth / 2 + 45, y, 0, 3, painter);
			InterfaceDrawer.cachedFontM.draw(7, x + GameHud.nameOffsetX + InterfaceDrawer.cachedFontM.frameWidth / 2 - 3, y + 15, 0, 3, painter);
			Fonts.statFontA.drawString(painter, " " + InterfaceDrawer.formatCoins((long) statB), x + GameHud.nameOffsetX + InterfaceDrawer.cachedFontM.frameWidth - 4, y - 5, 0);
			Fonts.statFontB.drawString(painter, " " + InterfaceDrawer.formatFixed((long) statC), x + GameHud.nameOffsetX + InterfaceDrawer.cachedFontM.frameWidth + 45, y - 5, 0);
			Fonts.statFontC.drawString(painter, " " + InterfaceDrawer.formatCoins((long) statD), x + GameHud.nameOffsetX + InterfaceDrawer.cachedFontM.frameWidth - 4, y - 5 + 15, 0);
		}
		else if (buildingType == 18)
		{
			Fonts.textFont.drawString(painter, GameText.levelDropLabel + percentBonus + "%", statX, gridY, 0);
			int x = gridX + gridWidth + 20;
			int y = gridY + gridHeight - 20;
			InterfaceDrawer.drawTab(painter, x, y, GameHud.barWidth - 50, 30, (byte) 1, 4);
			y += 9;
			InterfaceDrawer.cachedFontM.draw(0, x + GameHud.nameOffsetX + InterfaceDrawer.cachedFontM.frameWidth / 2 - 3, y, 0, 3, painter);
			InterfaceDrawer.cachedFontM.draw(1, x + GameHud.nameOffsetX + InterfaceDrawer.cachedFontM.frameWidth / 2 + 45, y, 0, 3, painter);
			InterfaceDrawer.cachedFontM.draw(7, x + GameHud.nameOffsetX + InterfaceDrawer.cachedFontM.frameWidth / 2 - 3, y + 15, 0, 3, painter);
			Fonts.statFontA.drawString(painter, " " + InterfaceDrawer.formatCoins((long) statB), x + GameHud.nameOffsetX + InterfaceDrawer.cachedFontM.frameWidth - 4, y - 5, 0);
			Fonts.statFontB.drawString(painter, " " + InterfaceDrawer.formatFixed((long) statC), x + GameHud.nameOffsetX + InterfaceDrawer.cachedFontM.frameWidth + 45, y - 5, 0);
			Fonts.statFontC.drawString(painter, " " + InterfaceDrawer.formatCoins((long) statD), x + GameHud.nameOffsetX + InterfaceDrawer.cachedFontM.frameWidth - 4, y - 5 + 15, 0);
		}
		else if (buildingType == 15 && slotItems[0] != null)
		{
			Fonts.textFont.drawString(painter, GameText.levelDropLabel + percentBonus + "%", statX, gridY, 0);
		}
		else if (slotItems[0] != null && slotItems[0].level < slotValues.length)
		{
			if (slotItems[1] != null)
			{
				Fonts.textFont.drawString(painter, GameText.rateLabel + slotValues[slotItems[0].level] / 10 + "% + " + slotValues[slotItems[0].level] / valueDivisor + "%", statX, gridY, 0);
			}
			else
			{
				Fonts.textFont.drawString(painter, GameText.rateLabel + slotValues[slotItems[0].level] / 10 + "%", statX, gridY, 0);
			}
		}
	}

	public void drawOverlay(Painter painter)
	{
	}

	public void drawFooter(Painter painter)
	{
	}

	public void drawFrame(Painter painter)
	{
		// The box reaches 17 pixels above panelY to make room for the title strip.
		InterfaceDrawer.drawBox(painter, panelX, panelY - 17, width, height + 17, 0);
		InterfaceDrawer.drawTab(painter, gridX, gridY, gridWidth, gridHeight, (byte) 0, 3);
		painter.setColor(-2573687);
		painter.fillRoundRect(panelX + width / 2 - 60, panelY - 15 + 10, 120, 16);
		InterfaceDrawer.drawOutlinedText(painter, titleText, panelX + width / 2, panelY - 15 + 12, 2, 6, 5);

		// Ring types 15, 18 and 22 get the same 35x35 corner image at all four corners with a
		// different mode value each, plus a ring image behind the centre slot.
		if (buildingType == 15 || buildingType == 18 || buildingType == 22)
		{
			// Both images are loaded together on first use.
			if (hoverImage == null)
			{
				hoverImage = TileSheet.loadScaled("/interface/u_hoavan.png");
				this.selectImage = TileSheet.loadScaled("/interface/u_tron.png");
			}

			painter.drawImage(hoverImage, 0, 0, 35, 35, 0, panelX + width - 35 - 10, panelY + height - 35 - 10, 0);
			painter.drawImage(hoverImage, 0, 0, 35, 35, 1, panelX + width - 35 - 10, panelY - 5, 0);
			painter.drawImage(hoverImage, 0, 0, 35, 35, 2, panelX + 10, panelY + height - 35 - 10, 0);
			painter.drawImage(hoverImage, 0, 0, 35, 35, 3, panelX + 10, panelY - 5, 0);
			painter.drawImage(selectImage, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, 3);
		}

		if (buildingType == 21)
		{
			ImageData imageData;

			// Type 21 shows the pending image above the centre slot when the cache has a frame for
			// it.
			if ((imageData = ImageCache.getFrame(ActionSlot.instance10.pendingId, (short) 0)) != null && imageData.frame != null)
			{
				painter.drawImage(imageData.frame, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] - cellSize / 6, 33);
			}

			if (ActionSlot.instance10.items.size() > 0)
			{
				Fonts.highlightFont.drawString(painter, ActionSlot.instance10.label, slotPositions[0][0] + cellSize / 2, gridY, 2);
			}
			else
			{
				Fonts.textFont.drawString(painter, ActionSlot.instance10.label, slotPositions[0][0] + cellSize / 2, gridY, 2);
			}

			if (slotItems[0] != null && slotItems[0].description != null)
			{
				String[] lines;

				// The description is wrapped at 120 pixels and only the first two lines are drawn.
				if ((lines = Fonts.FontRenderer.wrapText(slotItems[0].description, 120)).length == 1)
				{
					Fonts.FontRenderer.drawString(painter, slotItems[0].description, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize * 5 / 4, 2);
				}
				else if (lines.length > 1)
				{
					Fonts.FontRenderer.drawString(painter, lines[0], slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize * 5 / 4 - 5, 2);
					Fonts.FontRenderer.drawString(painter, lines[1], slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize * 5 / 4 + 5, 2);
				}
			}
		}
	}

	public void drawSlots3(Painter painter)
	{
		for (int i = 0; i < slotPositions.length; ++i)
		{
			// Every slot's frame is drawn even when empty; hidden items are skipped, so animated
			// slots look empty.
			InterfaceDrawer.drawTab(painter, slotPositions[i][0], slotPositions[i][1], cellSize, cellSize, (byte) 1, 3);

			if (slotItems[i] != null && !slotItems[i].hidden)
			{
				slotItems[i].drawImage(painter, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, cellSize - 1);

				// Type 20 shows counts only while countVisible is set; other types use the default
				// item overlay.
				if (buildingType == 20)
				{
					if (slotItems[i].countVisible)
					{
						slotItems[i].drawItem(painter, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, cellSize, slotItems[i].variant, slotItems[i].count);
					}
				}
				else
				{
					slotItems[i].drawItemDefault(painter, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, cellSize, slotItems[i].variant);
				}
			}
		}

		drawExtra(painter);
	}

	public void drawExtra(Painter painter)
	{
	}

	/**
	 * Pass 0 paints every effect with hitCount 0 or above. Pass -1 paints only those at -1, under
	 * the slots.
	 */
	public final void drawEffects(Painter painter, int layer)
	{
		for (int i = 0; i < effects.size(); ++i)
		{
			SteeringBehavior effect = (SteeringBehavior) effects.get(i);

			if (layer == 0 && effect.hitCount >= 0)
			{
				effect.paint(painter);
			}
			else if (layer == -1 && effect.hitCount == -1)
			{
				effect.paint(painter);
			}
		}
	}

	public void drawHighlight(Painter painter, int x, int y, Item item)
	{
		// The last two slots are not checked; one icon is drawn per earlier slot that holds the
		// same code and type.
		for (int i = 0; i < slotItems.length - 2; ++i)
		{
			if (slotItems[i] != null && slotItems[i].code == item.code && slotItems[i].type == item.type)
			{
				painter.drawImage(InterfaceDrawer.sortIcon, x, y, 36);
			}
		}
	}

	public void drawItemOverlay(Painter painter, Item item, int x, int y)
	{
	}

	public void drawGrid(Painter painter)
	{
		// Painting switches to grid coordinates, shifted up by the scroll offset.
		painter.setClip(gridX - 1, gridY + 1, gridWidth + 2, gridHeight - 1);
		painter.translate(gridX, gridY);
		painter.translate(0, -scrollBar.target);

		for (int i = 0; i < itemList.size(); ++i)
		{
			Item item;
			if ((item = (Item) itemList.get(i)).type == 3)
			{
				// Cell i sits at column i % gridColumns and row i / gridColumns; with 6 columns i
				// = 13 is centred at (36, 60) for cellSize 24.
				item.drawImage(painter, i % gridColumns * cellSize + cellSize / 2, i / gridColumns * cellSize + cellSize / 2, cellSize);
			}

			item.drawIcon(painter, i % gridColumns * cellSize + cellSize / 2, i / gridColumns * cellSize + cellSize / 2, cellSize);
			drawHighlight(painter, i % gridColumns * cellSize + 3, i / gridColumns * cellSize + cellSize - 2, item);
			drawItemOverlay(painter, item, i % gridColumns * cellSize + cellSize / 2, i / gridColumns * cellSize + cellSize / 2);
			int cellX = i % gridColumns * cellSize + cellSize / 2;
			int cellY = i / gridColumns * cellSize + cellSize / 2;
			Item candidate = item;
			Painter target = painter;
			boolean blocked = false;

			// Items that the current filter mode does not accept are covered.
			if (this.filterMode == 1)
			{
				// Mode 1 never covers type -8; besides those it accepts only type 4 with codes
				// 44-79, 221-226, 241-270, 362-373 or 493-517.
				if (candidate.type == -8)
				{
					blocked = false;
				}
				else if (candidate.type != 4 || candidate.code < 44 || candidate.code > 79 && candidate.code < 221 || candidate.code > 226 && candidate.code < 241 || candidate.code > 270 && candidate.code < 362 || candidate.code > 373 && candidate.code < 493 || candidate.code > 517)
				{
					blocked = true;
				}
			}
			else if (this.filterMode == 2)
			{
				// Mode 2 accepts type -8, type 3, and type 4 with codes 44-79, 221-226, 241-270,
				// 324-326 or 362-373.
				if (candidate.type == -8)
				{
					blocked = false;
				}
				else if (candidate.type == 4)
				{
					if (candidate.code < 44 || candidate.code > 79 && candidate.code < 221 || candidate.code > 226 && candidate.code < 241 || candidate.code > 270 && candidate.code < 362 && candidate.code != 324 && candidate.code != 325 && candidate.code != 326 || candidate.code > 373)
					{
						blocked = true;
					}
				}
				else if (candidate.type != 3)
				{
					blocked = true;
				}
			}
			else if (this.filterMode == 3)
			{
				if (candidate.type == -8)
				{
					blocked = false;
				}
				else if (candidate.type != 3)
				{
					blocked = true;
				}
			}
			else if (this.filterMode == 4)
			{
				// Mode 4 accepts type 3 and type 4 codes 323 and 339; mode 5 accepts type 3 and
				// type 4 code 457.
				if (candidate.type != 3 && (candidate.type != 4 || candidate.code != 323 && candidate.code != 339))
				{
					blocked = true;
				}
			}
			else if (this.filterMode == 5 && candidate.type != 3 && (candidate.type != 4 || candidate.code != 457))
			{
				blocked = true;
			}

			if (blocked)
			{
				target.drawImage(InterfaceDrawer.minimizeIcon, 0, 0, this.cellSize, this.cellSize, 0, cellX, cellY, 3);
			}

			// A one-pixel frame marks the selection, doubled on screens that are not small.
			if (selectedIndex == i && selectionLocked == 0)
			{
				painter.setColor(-1);
				painter.drawRect(i % gridColumns * cellSize + 1, i / gridColumns * cellSize + 1, cellSize - 2, cellSize - 2);

				if (!MainCanvas.smallScreen)
				{
					painter.drawRect(i % gridColumns * cellSize + 2, i / gridColumns * cellSize + 2, cellSize - 4, cellSize - 4);
				}
			}
		}

		// Cells after the last unlocked one up to the end of its row are covered; 40 cells at 6
		// columns covers cells 40 and 41.
		if (Hero2.winCount % gridColumns != 0)
		{
			for (int i = Hero2.winCount; i < Hero2.winCount + (gridColumns - Hero2.winCount % gridColumns); ++i)
			{
				painter.drawImage(InterfaceDrawer.minimizeIcon, 0, 0, cellSize - 1, cellSize - 1, 0, i % gridColumns * cellSize + 1, i / gridColumns * cellSize + 1, 0);
			}
		}

		painter.setColor(-2701384);

		// gridColumns - 1 vertical dividers span all rows; rows + 1 horizontal lines close the top
		// and bottom.
		for (int i = 0; i < gridColumns - 1; ++i)
		{
			int step = cellSize;
			painter.fillRect(step + i * step, 1, 1, cellSize * ((Hero2.winCount - 1) / gridColumns + 1));
		}

		for (int i = 0; i <= (Hero2.winCount - 1) / gridColumns + 1; ++i)
		{
			painter.fillRect(1, i * cellSize, gridWidth - 1, 1);
		}

	}

	public void onUpdate()
	{
		// The parent keeps updating underneath this window.
		if (parent != null)
		{
			parent.onUpdate();
		}

		int previousTarget = scrollBar.target;
		scrollBar.step();

		// The tooltip timer runs only while the scroll position is still and not dragged; any
		// movement hides the tooltip.
		if (scrollBar.target == previousTarget && !scrollBar.dragging)
		{
			if (selectedItem != null)
			{

				if (!menuShown)
				{
					++this.idleCounter;

					if (this.idleCounter >= InfoPanel.timerLimit)
					{
						this.menuShown = true;
						// The tooltip position is computed once when it appears.
						this.refreshMenu();
					}
				}
				else
				{
					this.idleCounter = 0;
				}
			}
		}
		else
		{
			menuShown = false;
		}

		for (int i = 0; i < effects.size(); ++i)
		{
			SteeringBehavior effect;
			(effect = (SteeringBehavior) effects.get(i)).step();

			if (effect.finished)
			{
				effects.remove(effect);
				// Steps back after a removal so the element shifted into this index is not
				// skipped.
				--i;
			}
		}

		if (state != 0)
		{
			// During an animation, short random bursts of 3 or more frames drive effectFrame for
			// the upgrade icon.
			if (effectFrame == 0 && MathUtil.random(7) < 3)
			{
				effectActive = true;
				effectDuration = (1 + MathUtil.random(2)) * 3;
			}

			if (effectActive)
			{
				++effectFrame;
			}

			if (effectFrame >= effectDuration)
			{
				effectActive = false;
				effectFrame = 0;
			}
		}

		super.onUpdate();
		// Runs after the base update, advancing the slot animation state machine.
		updateAnimation();
	}

	public void refreshMenu()
	{
		// Places the tooltip under the selected item's row in screen coordinates; index 13 at 6
		// columns is row 2, so y = gridY + 72 - scroll + 4.
		positionMenu(selectedItem, gridX, gridY + (selectedIndex / gridColumns + 1) * cellSize - scrollBar.target + 4);
	}

	public final void positionMenu(Item item, int x, int y)
	{
		// Falls back to a 100 by 50 box when there is no item.
		int menuWidth = 100;
		int menuHeight = 50;

		if (item != null)
		{
			menuWidth = item.cellWidth;
			menuHeight = item.cellHeight;
		}

		// Centres on x, then keeps 8 pixels from each edge; the left check runs last, so it wins
		// when the box is wider than the screen.
		menuX = x - menuWidth / 2;

		if (menuX + menuWidth > GameView.screenWidth - 8)
		{
			menuX = GameView.screenWidth - menuWidth - 8;
		}

		if (menuX < 8)
		{
			menuX = 8;
		}

		menuY = y;

		// The bottom limit also leaves room for the bottom bar.
		if (menuY + menuHeight > GameView.screenHeight - MainCanvas.bottomBarHeight - 8)
		{
			menuY = GameView.screenHeight - MainCanvas.bottomBarHeight - menuHeight - 8;
		}

		if (menuY < 8)
		{
			menuY = 8;
		}

	}

	public final void drawBase(Painter p)
	{
		// Gives callers the base draw without this class's layers.
		super.draw(p);
	}

	public void triggerOption()
	{
		// Key movement is ignored while an animation runs.
		if (state != 0)
		{
			return;
		}

		boolean moved = false;

		// Groups 0 and 2 move one cell back or forward; groups 1 and 3 move a whole row, but only
		// when that row exists.
		if (MainCanvas.isKeyGroupHeld(0))
		{
			--selectedIndex;
			MainCanvas.clearKeyGroup(0);
			moved = true;
		}
		else if (MainCanvas.isKeyGroupHeld(2))
		{
			++selectedIndex;
			MainCanvas.clearKeyGroup(2);
			moved = true;
		}
		else if (MainCanvas.isKeyGroupHeld(1))
		{
			if (selectedIndex >= gridColumns)
			{
				selectedIndex -= gridColumns;
			}

			MainCanvas.clearKeyGroup(1);
			moved = true;
		}
		else if (MainCanvas.isKeyGroupHeld(3))
		{
			if (selectedIndex < itemList.size() - gridColumns)
			{
				selectedIndex += gridColumns;
			}

			MainCanvas.clearKeyGroup(3);
			moved = true;
		}

		// Only an actual move re-selects, which resets the tooltip and menu.
		if (moved)
		{
			clampSelection();
		}

		super.triggerOption();
		refreshLayout();
	}

	public final void updateBase()
	{
		// Runs the base key handling without this class's grid movement.
		super.triggerOption();
	}

	public void updateHover()
	{
		// Pointer input is ignored while an animation runs.
		if (state != 0)
		{
			return;
		}

		scrollBar.updatePrimary();

		if (MainCanvas.isPointerClickedIn(gridX, gridY, gridWidth, gridHeight))
		{
			// Column from x plus row from the scrolled y: 50 px right and 30 px down with scroll
			// 24 and cellSize 24 gives 2 + 2 * 6 = 14.
			int index = (MainCanvas.pointerX - gridX) / cellSize + (MainCanvas.pointerY - gridY + scrollBar.target) / cellSize * gridColumns;
			int count = itemList.size();

			if (index >= 0 && index < count)
			{
				// The click is consumed only when it lands on an existing item.
				MainCanvas.pointerClicked = false;

				// A second tap on the selected item activates the action button for items that can
				// be put in.
				if (index == selectedIndex)
				{
					if (selectedItem != null && (selectedItem.type == 3 || selectedItem.type == 7 && (selectedItem.isStackable() || selectedItem.kind == 3 || selectedItem.kind == 7) || selectedItem.type == 4 && (selectedItem.code == 457 || selectedItem.code == 323 || selectedItem.code == 339)) && actionButton != null)
					{
						actionButton.activate();
					}
				}
				else
				{
					menuShown = false;
					selectedIndex = index;
					setMenu(selectItem());
				}
			}
			else
			{
				// A tap on empty grid space clears the selection and the option menu.
				menuShown = false;
				selectedIndex = -1;
				setMenu((ObjectList) null);
			}
		}

		if (children != null)
		{
			for (int i = 0; i < children.size(); ++i)
			{
				((Button) children.get(i)).updateInput();
			}
		}

		super.updateHover();
	}

	public void clampSelection()
	{
		menuShown = false;
		// The result may be negative, so selection and menu are set only for a valid index.
		selectedIndex = InterfaceDrawer.clamp(selectedIndex, itemList.size() - 1, false);

		if (MainCanvas.canShowTouchUi())
		{
			// On touch layouts the scroll moves so the selected row sits about half the panel
			// height from the top.
			scrollBar.setPosition((selectedIndex / gridColumns + 1) * cellSize - height / 2);
		}

		if (selectedIndex >= 0)
		{
			setMenu(selectItem());
		}
	}

	public ObjectList selectItem()
	{
		// Expects selectedIndex to be a valid itemList index.
		ObjectList options = null;
		Item item;
		if ((item = (Item) itemList.get(selectedIndex)) != null)
		{
			// Type 20 only records the selection and returns no options.
			if (buildingType == 20)
			{
				selectedItem = item;
				return null;
			}

			selectedItem = item;
			actionButton.label = GameText.putInLabel;
			actionButton.actionParam = 1;

			// hasItem skips slot 0, so an item already placed in slots 1 and up switches the
			// button to take out with parameter 0.
			if (hasItem(selectedItem.code, selectedItem.type))
			{
				actionButton.label = GameText.takeOutLabel;
				actionButton.actionParam = 0;
			}
		}

		if (selectedItem != null)
		{
			options = selectedItem.getTooltipLines();
		}

		if (buildingType == 15 || buildingType == 18)
		{
			// The bonus is 0 once the slot 0 item is at level 10, and for type 18 also at level 0.
			if (slotItems[0] != null && (slotItems[0].level == 10 || this.buildingType == 18 && slotItems[0].level == 0))
			{
				percentBonus = 0;
			}
			else if (this.buildingType == 18)
			{
				// Type 18 shows totalStat minus baseValue, less 20 when slot 3 is filled.
				percentBonus = this.totalStat - this.baseValue;

				if (slotItems[3] != null)
				{
					percentBonus -= 20;
				}
			}
			else
			{
				// Type 15 starts at 80 and subtracts 15 per item counted in slot 2 and 20 for slot
				// 3, capped at 80: a count of 3 plus slot 3 gives 80 - 65 = 15.
				int reduction = 0;

				if (slotItems[2] != null)
				{
					reduction = slotItems[2].count * 15;
				}

				if (slotItems[3] != null)
				{
					reduction += 20;
				}

				if (reduction > 80)
				{
					reduction = 80;
				}

				percentBonus = 80 - reduction;
			}
		}

		return options;
	}

	public void setMenu(ObjectList options)
	{
		moveImages = null;
		otherImages = null;
		// Buttons from the previous selection are dropped before the new ones are bound.
		children.clear();
		Button button;

		if (options != null)
		{
			if (MainCanvas.hasPointerEvents)
			{
				// The options list itself becomes children, so the buttons added below are
				// appended to that same list.
				children = options;

				for (int i = 0; i < children.size(); ++i)
				{
					button = (Button) children.get(i);

					// On pointer devices the first option takes position 1 and pvpBars, the second
					// position 2 and pvpIcons.
					if (i == 0)
					{
						button = InterfaceDrawer.positionOption(button, 1);
						pvpBars = button;
					}

					if (i == 1)
					{
						pvpIcons = InterfaceDrawer.positionOption(button, 2);
					}
				}
			}
			else
			{
				for (int i = 0; i < options.size(); ++i)
				{
					button = (Button) options.get(i);

					if (i == 0)
					{
						otherImages = button;
					}

					if (i == 1)
					{
						moveImages = button;
					}
				}
			}
		}

		// Type 20 keeps only close on screen; types 18 and 22 bind the primary button to
		// fireImages instead of adding it.
		if (MainCanvas.hasPointerEvents)
		{
			if (buildingType == 20)
			{
				children.add(closeButton);
				moveImages = primaryButton;

				if (MainCanvas.canShowTouchUi())
				{
					pvpIcons = closeButton;
					secondaryButton = primaryButton;
				}
			}
			else if (buildingType != 18 && buildingType != 22)
			{
				children.add(closeButton);
				children.add(primaryButton);

				if ((button = getSubButton()) != null)
				{
					children.add(button);
				}

				if (MainCanvas.canShowTouchUi())
				{
					pvpIcons = closeButton;
					secondaryButton = primaryButton;
				}
			}
			else
			{
				children.add(closeButton);
				fireImages = primaryButton;

				if (MainCanvas.canShowTouchUi())
				{
					pvpIcons = closeButton;
					secondaryButton = primaryButton;
				}
			}
		}
		else if (buildingType == 20)
		{
			moveImages = primaryButton;
		}
		else
		{
			fireImages = backButton;
			moveImages = primaryButton;
		}

	}

	public Button getSubButton()
	{
		return subButton;
	}

	public boolean hasItem(short id, byte type)
	{
		// Starts at 1, so the item in slot 0 never counts.
		for (int i = 1; i < slotItems.length; ++i)
		{
			if (slotItems[i] != null && slotItems[i].code == id && slotItems[i].type == type)
			{
				return true;
			}
		}

		return false;
	}

	public void consumeItems()
	{
		menuShown = false;
		clampSelection();
		Item owned;
		// Re-sends the same commands as onClick id 0 for each of slots 1 and 2 when the hero still
		// holds at least one of that type 7 item.
		if (slotItems[1] != null && (owned = Item.findByTypeAndCode((byte) 7, slotItems[1].code, itemList)) != null && owned.count > 0)
		{
			CommandSender.getInstance().sendByteShortByteAlt((byte) 5, owned.code, (byte) 1);
		}

		Item ownedExtra;
		if (slotItems[2] != null && (ownedExtra = Item.findByTypeAndCode((byte) 7, slotItems[2].code, itemList)) != null && ownedExtra.count > 0)
		{
			CommandSender.getInstance().sendByteShortByteAlt((byte) 6, ownedExtra.code, (byte) 1);
		}
	}

	public final void fillRecipeSlots()
	{
		if (slotItems[0] == null)
		{
			return;
		}

		// Slot 0's level indexes the recipe; each frame row holds code, amount and required
		// variant.
		SpriteDef recipe = recipes[slotItems[0].level];

		// Slots 0 to 2 stay as they are; ingredients replace everything from slot 3 on.
		for (int i = 3; i < slotItems.length; ++i)
		{
			slotItems[i] = null;
		}

		int slot = 3;

		for (int i = 0; i < recipe.frames.length; ++i)
		{
			Item template = (ItemTemplate) Item.spriteCache.lookup("" + recipe.frames[i][0]);

			// Rows with variant -1 match any item; the others must match the slot 0 item's
			// variant.
			if (slotItems[0].variant == recipe.frames[i][2] || recipe.frames[i][2] == -1)
			{
				int status = 5;
				Item owned;

				// Status 5 when the hero holds the required amount, 6 otherwise: holding 2 against
				// a need of 3 gives 6.
				if ((owned = Item.findByTypeAndCode((byte) 7, recipe.frames[i][0], itemList)) == null || owned.count < recipe.frames[i][1])
				{
					status = 6;
				}

				Item ingredient = new Item((byte) 7, template.code, template.id, recipe.frames[i][1], (byte) status, (byte) 0);
				slotItems[slot] = ingredient;
				// Matching rows are packed from slot 3, so their count must fit in the remaining
				// slots.
				++slot;
			}
		}

	}

	public void updateAnimation()
	{
		if (state != 1 && state != 2)
		{
			if (state == 3)
			{
				++stateTimer;

				// State 3 waits nextTime ticks (20 when set by the animation) and then returns to
				// idle.
				if (stateTimer >= nextTime)
				{
					state = 0;
					nextTime = 0;
					stateTimer = 0;
					nextSlot = 1;
					MainCanvas.showInfo(doneMessage);

					if (buildingType == 20)
					{
						nextSlot = 0;

						// For type 20, counts are refreshed from the inventory for every slot but
						// the last and shown again.
						for (int i = 0; i < slotItems.length - 1; ++i)
						{
							Item owned;
							if ((owned = Item.findByTypeAndCode(slotItems[i].type, slotItems[i].code, itemList)) != null)
							{
								slotItems[i].count = owned.count;
							}
							else
							{
								slotItems[i].count = 0;
							}

							slotItems[i].countVisible = true;
						}
					}
					else if (buildingType == 18)
					{
						// Types 18 and 15 each send a command for the slot 0 item and then empty
						// every slot.
						CommandSender.getInstance().sendUpgradeDial((byte) 4, slotItems[0].code, (byte) 0, (byte) 0);

						for (int i = 0; i < slotItems.length; ++i)
						{
							slotItems[i] = null;
						}
					}
					else if (buildingType == 15)
					{
						CommandSender.getInstance().sendFourFieldsFour((byte) 4, slotItems[0].code, (byte) 0, (byte) 0);

						for (int i = 0; i < slotItems.length; ++i)
						{
							slotItems[i] = null;
						}
					}
					else if (buildingType != 12)
					{
						CommandSender.getInstance().sendByteShortByteAlt((byte) 4, slotItems[0].code, (byte) 0);
						consumeItems();
					}
				}
			}
		}
		else
		{
			++stateTimer;
			updateEffects();

			// Every 5 ticks the next filled slot sends an effect to the target and is hidden; past
			// 50 ticks the rest are skipped.
			if (stateTimer % 5 == 0)
			{
				if (nextSlot < slotItems.length)
				{
					if (stateTimer > 50)
					{
						nextSlot = slotItems.length;
					}

					if (buildingType == 20)
					{
						// Type 20 sends items to the final slot, so the final slot itself is never
						// scanned.
						for (int i = nextSlot; i < slotItems.length - 1; ++i)
						{
							if (slotItems[i] != null)
							{
								spawnEffect((short) 75, 0, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, slotPositions[slotItems.length - 1][0] + cellSize / 2, slotPositions[slotItems.length - 1][1] + cellSize / 2);
								slotItems[i].countVisible = false;
								nextSlot = i + 1;
								// The wait grows with the ring size: width 290 and gridWidth 144
								// give (58 - 15) / 5 = 8, so 19 ticks.
								nextTime = stateTimer + 11 + ((width - padding * 3 - gridWidth) / 2 - 15) / 5;
								break;
							}
						}
					}
					else
					{
						for (int i = nextSlot; i < slotItems.length; ++i)
						{
							if (slotItems[i] != null)
							{
								spawnEffect((short) 75, 0, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
								slotItems[i].hidden = true;
								nextSlot = i + 1;
								nextTime = stateTimer + 11 + ((width - padding * 3 - gridWidth) / 2 - 15) / 5;
								break;
							}
						}
					}
				}
				else if (stateTimer >= nextTime)
				{
					if (state == 1)
					{
						int direction = 0;

						// worldType 1 shifts the direction variant by 2, for both states.
						if (MainCanvas.worldType == 1)
						{
							direction = 2;
						}

						if (buildingType == 20)
						{
							spawnEffect((short) 79, direction, slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2, slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2);
							spawnEffect((short) 76, 0, slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2, slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2);
						}
						else
						{
							spawnEffect((short) 79, direction, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
							spawnEffect((short) 76, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
						}

						spawnEffect((short) 53, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
					}
					else if (state == 2)
					{
						int direction = 1;

						if (MainCanvas.worldType == 1)
						{
							direction = 3;
						}

						if (buildingType == 20)
						{
							spawnEffect((short) 79, direction, slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2, slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2);
							spawnEffect((short) 77, 0, slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2, slotPositions[slotPositions.length - 1][0] + cellSize / 2, slotPositions[slotPositions.length - 1][1] + cellSize / 2);
						}
						else
						{
							spawnEffect((short) 79, direction, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
							spawnEffect((short) 77, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
						}
					}

					// Both finish paths hand over to state 3 for a fixed 20-tick wait.
					state = 3;
					stateTimer = 0;
					nextTime = 20;
				}
			}
		}

	}

	public final void updateEffects()
	{
		// Type 20 has no effects while the slots animate.
		if (buildingType == 20)
		{
			return;
		}

		if (buildingType == 15 || buildingType == 18 || buildingType == 22)
		{
			// Ring types 15, 18 and 22 pulse at the centre slot twice per 15 frames.
			if (MainCanvas.frameCounter % 15 == 0 || MainCanvas.frameCounter % 15 == 5)
			{
				spawnEffect((short) 154, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
			}

			return;
		}

		// Each outer slot sends an effect to the next one, the last back to the first.
		if (MainCanvas.frameCounter % 15 == 0)
		{
			for (int i = 1; i < slotPositions.length; ++i)
			{
				if (i == slotPositions.length - 1)
				{
					spawnEffect((short) 73, i - 1, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, slotPositions[1][0] + cellSize / 2, slotPositions[1][1] + cellSize / 2);
				}
				else
				{
					spawnEffect((short) 73, i - 1, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, slotPositions[i + 1][0] + cellSize / 2, slotPositions[i + 1][1] + cellSize / 2);
				}
			}
		}

		// The second effect follows 5 frames after the first, along the same path.
		if (MainCanvas.frameCounter % 15 == 5)
		{
			for (int i = 1; i < slotPositions.length; ++i)
			{
				if (i == slotPositions.length - 1)
				{
					spawnEffect((short) 74, i - 1, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, slotPositions[1][0] + cellSize / 2, slotPositions[1][1] + cellSize / 2);
				}
				else
				{
					spawnEffect((short) 74, i - 1, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, slotPositions[i + 1][0] + cellSize / 2, slotPositions[i + 1][1] + cellSize / 2);
				}
			}
		}
	}

	public final void spawnEffect(short effectId, int variant, int fromX, int fromY, int toX, int toY)
	{
		// The list is read back as SteeringBehavior in drawEffects and onUpdate.
		ActorBehavior effect = new ActorBehavior(effectId, (byte) variant, fromX, fromY, toX, toY, (byte) 0, null);
		effects.add(effect);
	}

	public final void updateTimers()
	{
		// States 1 and 3 animate the two-slot move; states 2 and 4 wait 20 ticks and then clean
		// up.
		if (state != 1 && state != 3)
		{
			if (state == 2 || state == 4)
			{
				++stateTimer;

				if (stateTimer >= 20)
				{
					state = 0;
					stateTimer = 0;
					nextTime = 0;
					MainCanvas.showInfo(doneMessage);

					// Types 8 and 13 just empty both slots; type 9 first re-sends slots 1 and 2
					// and reports slot 0.
					if (buildingType == 8 || buildingType == 13)
					{
						slotItems[0] = null;
						slotItems[1] = null;
					}
					else if (buildingType == 9)
					{
						consumeItems();

						if (slotItems[0] != null)
						{
							CommandSender.getInstance().sendFourFieldsThree((byte) 9, slotItems[0].code, slotItems[0].type, (short) 1);
						}

						slotItems[0] = null;
						slotItems[1] = null;
					}
					else if (slotItems[0] != null)
					{
						// Other types keep slot 0 only when the hero still owns it and the server
						// is told to continue; otherwise the slot is emptied.
						Item owned = Item.findByTypeAndCode(slotItems[0].type, slotItems[0].code, itemList);

						if (buildingType == 10 || buildingType == 11)
						{
							if (owned != null && state == 4)
							{
								CommandSender.getInstance().sendFiveFieldsWithMinusOne(buildingType, (byte) 1, slotItems[0].code, slotItems[0].type, (short) 1);
							}
							else
							{
								slotItems[0] = null;
							}
						}
						else if (owned != null && owned.effectIds != null && owned.extraRows > owned.effectIds.length)
						{
							CommandSender.getInstance().sendFiveFieldsWithMinusOne(buildingType, (byte) 1, slotItems[0].code, slotItems[0].type, (short) 1);
						}
						else
						{
							slotItems[0] = null;
						}
					}
				}
			}
		}
		else
		{
			++stateTimer;

			// nextTime 0 marks the first animated tick: a burst at the centre, slot 1 flying in
			// and emptied.
			if (nextTime == 0)
			{
				int effectX = slotPositions[0][0] + cellSize / 2;
				int effectY = slotPositions[0][1] + cellSize / 2;
				ActorBehavior burst = new ActorBehavior((short) 30, (byte) 0, effectX, effectY, 1000, (byte) 0, null);
				this.effects.add(burst);
				spawnEffect((short) 75, 0, slotPositions[1][0] + cellSize / 2, slotPositions[1][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
				slotItems[1] = null;
				// The wait scales with the space right of the grid: (116 / 6) * 4 = 76, / 5 = 15,
				// so 26 ticks.
				nextTime = stateTimer + 11 + ((width - padding * 3 - gridWidth) / 6 << 2) / 5;
			}
			else if (stateTimer >= nextTime)
			{
				// Types 8, 9 and 13 add direction effects: from state 3 they go straight to state
				// 2, from state 1 they fall through to the shared final effect.
				if (buildingType == 8 || buildingType == 9 || buildingType == 13)
				{
					if (state != 1)
					{
						if (state == 3)
						{
							int direction = 1;

							if (MainCanvas.worldType == 1)
							{
								direction = 3;
							}

							spawnEffect((short) 79, direction, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
							spawnEffect((short) 77, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
						}

						state = 2;
						stateTimer = 0;
						nextTime = 0;
						return;
					}

					int direction = 0;

					if (MainCanvas.worldType == 1)
					{
						direction = 2;
					}

					spawnEffect((short) 79, direction, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
					spawnEffect((short) 76, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
				}

				spawnEffect((short) 53, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
				state = 2;
				stateTimer = 0;
				nextTime = 0;
			}
		}

	}

	public final void updateBaseOnly()
	{
		// Runs the base pointer handling without this class's grid logic.
		super.updateHover();
	}

	public static void setStats(int arg1, int arg2, int arg3, int arg4)
	{
		// Values are kept as given and shown by drawStats for types 18 and 20.
		statA = arg1;
		statB = arg2;
		statC = arg3;
		statD = arg4;
	}

	public static void clears()
	{
		// Unlike resetStatics, this also drops instance and sets currentType and valueDivisor to
		// 0.
		slotItems = null;
		recipes = null;
		slotValues = null;
		slotCosts = null;
		currentType = 0;
		instance = null;
		valueDivisor = 0;
		percentBonus = 0;
		statA = 0;
		statB = 0;
		statC = 0;
		statD = 0;
	}
}
