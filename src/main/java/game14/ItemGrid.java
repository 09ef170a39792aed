/*
 * Shows a list of items as a scrollable grid of square cells, `columns` wide and `originX` pixels
 * per side, with a cursor index held in `state` and a selected item whose actions come from the
 * `buildItems` hook. `refreshState` sets up the cursor on entry, `activateSlot` moves it by
 * direction keys, `handleSlotClicks` by pointer, and each path ends in `scrollToCursor` or
 * `setItems` to rebuild the action buttons. `clearState` runs scroll inertia and idle tracking,
 * and `drawOverlay` paints cells, grid lines and the card. The static `columns`, `activeGrid` and
 * the `selectPending`/`pendingSelection` pair are shared by every grid.
 */
package game14;

public class ItemGrid extends InfoPanel {
	static {
	Static.regClass(80);
	cinitclone();
	}

	public static boolean selectPending;
	public static Item pendingSelection;
	public static int columns;
	public static int slotCount;
	public static ItemGrid activeGrid;
	public ObjectList items = new ObjectList((byte)0);
	public ObjectList alternateItems = new ObjectList((byte)0);
	private ObjectList menuButtons = new ObjectList();
	public Item selectedItem;
	public byte lastKey = 0;
	public Button primaryButton;
	public Button secondaryButton;
	public PromptDialog quantityField;
	public Scroller scrollBar;
	public ScrollBar2 scrollArrows = new ScrollBar2();
	public static boolean refreshPending;
	public int cooldown = 0;

	/**
	 * Sets `columns` to 5, which fixes the layout of every grid constructed afterwards.
	 */
	public static void resetFlags() {
	selectPending = false;
	columns = 5;
	refreshPending = false;
	}

	public static void cinitclone() {
	Loader.add(97);
	resetFlags();
	}

	public ItemGrid(String title, ObjectList itemList, int capacity, int offsetX) {
	activeGrid = this;
	label = title;
	items = itemList;
	// With 5 columns and `originX` 40 the grid is 200 pixels wide.
	innerWidth = originX * columns;
	// Centres the grid in the panel, shifted by `offsetX`, then 10 pixels further right.
	titleX = offsetX + panelWidth14 / 2 - innerWidth / 2 + 10;
	titleY = top + 32;
	counter = capacity;
	// The scroll range is the height of all rows minus the visible height plus padding; with
	// capacity 23 and 5 columns that is (22/5)+1 = 5 rows.
	int scrollRange = ((capacity - 1) / columns + 1) * originX - innerHeight + padding;
	this.scrollBar = new Scroller(this.titleX, this.titleY, this.innerWidth, this.innerHeight, scrollRange, true);
	// The arrows sit just right of the grid and are two paddings shorter than it.
	this.scrollArrows.init(this.titleX + this.innerWidth + padding, this.titleY + padding / 2, this.innerHeight - (padding << 1));
	}

	public final void refreshState() {
	idle = false;
	idleTicks = 0;
	// Sorting runs once per raised flag, because the flag is cleared here.
	if(refreshPending) {
		items = Item.sortItems(items);
		refreshPending = false;
	}
	// On touch the cursor starts at the first cell with its actions built; otherwise the cursor
	// and selection are cleared unless `lastKey` is 101.
	if(GameCanvas.canUseTouch()) {
		state = 0;
		if(items.size() > 0) {
		setItems(buildItems());
		}
	} else {
		state = -1;
		setItems((ObjectList)null);
		selectedItem = null;
		if(lastKey == 101) {
		state = 0;
		if(items.size() > 0) {
			setItems(buildItems());
		}
		}
	}

	}

	public final void drawOverlay(Painter g) {
	GameCanvas.applyCamera(g);
	WidgetRenderer.drawBorderedBox(g, titleX, titleY, innerWidth, innerHeight - padding, (byte)0, 3);
	g.setClip(this.titleX - 1, this.titleY + 1, innerWidth + 2, this.innerHeight - 1 - padding);
	g.translate(this.titleX, this.titleY);
	// From here on, coordinates are relative to the grid and shifted up by the scroll offset, so a
	// cell's top-left is (slot%columns*originX, slot/columns*originX).
	g.translate(0, -this.scrollBar.target);

	for(int slot = 0; slot < this.items.size(); ++slot) {
		// only cells inside the visible scroll window are drawn
		if(slot / columns * originX + originX / 2 + originX / 2 - 2 >= this.scrollBar.target && slot / columns * originX + originX / 2 - originX / 2 + 2 <= this.scrollBar.target + (this.innerHeight - 1 - padding)) {
		Item item;
		// Categories 3, 102 and 103 get a sprite under the icon.
		if((item = (Item)this.items.get(slot)).category == 3 || item.category == 102 || item.category == 103) {
			item.drawSprite(g, slot % columns * originX + originX / 2, slot / columns * originX + originX / 2, originX);
		}

		item.drawIcon(g, slot % columns * originX + originX / 2, slot / columns * originX + originX / 2, originX);
		if(item.category == 4 && kind == 0) {
			BuffIcon.getIcon(item.wear).draw(g, slot % columns * originX + 1, slot / columns * originX + 1, originX - 1);
		}

		this.drawCellOverlay(g, item, slot % columns * originX + originX - 1, slot / columns * originX + originX - 1);
		// The cursor frame is drawn only while something is marked in `MenuScreen`, and it is
		// doubled unless the screen is small.
		if(this.state == slot && MenuScreen.isAnyMarked()) {
			g.setColor(-1);
			g.drawRect(slot % columns * originX + 1, slot / columns * originX + 1, originX - 2, originX - 2);
			if(!GameCanvas.smallScreen) {
			g.drawRect(slot % columns * originX + 2, slot / columns * originX + 2, originX - 4, originX - 4);
			}
		}
		}
	}

	// fill the unused cells of the last row
	if(this.counter % columns != 0) {
		// The filler uses `counter` (capacity), not the item count; with capacity 23 and 5
		// columns, cells 23 and 24 complete the last row.
		for(int cell = this.counter; cell < this.counter + (columns - this.counter % columns); ++cell) {
		g.drawRegion(WidgetRenderer.cachedSprite11, 0, 0, originX - 1, originX - 1, 0, cell % columns * originX + 1, cell / columns * originX + 1, 0);
		}
	}

	g.setColor(-2701384);

	for(int col = 0; col < columns - 1; ++col) {
		// Vertical separators run the full height of all rows.
		g.fillRect(originX + col * originX, 1, 1, originX * ((this.counter - 1) / columns + 1));
	}

	// One more line than rows is drawn, so 5 rows give lines at 0 through 5*originX.
	for(int row = 0; row <= (this.counter - 1) / columns + 1; ++row) {
		g.fillRect(1, row * originX, innerWidth - 1, 1);
	}

	// Resets the translation so the footer, arrows and card use panel coordinates.
	GameCanvas.applyCamera(g);
	g.setColor(-9811158);
	g.drawRect(this.titleX, this.titleY + 2, 0, this.innerHeight - padding - 4);
	this.drawFooter(g, left + 22, top + panelHeight14 - 22);
	if(MenuScreen.isAnyMarked()) {
		if(this.scrollBar.maxPosition > 0) {
		this.scrollArrows.draw(g);
		}

		// The detail card appears only after the grid has gone idle with a selection.
		if(this.idle && this.selectedItem != null) {
		drawCard(g, this.selectedItem, this.alternateItems, this.posX, this.posY, false, (Button)null, ShopTab.pendingBonus);
		if(this.secondaryButton != null) {
			this.secondaryButton.drawAt(g, this.secondaryButton.x, this.secondaryButton.y);
		}
		}

		if(this.menuButtons != null && GameCanvas.isNoPopupOpen()) {
		for(int i = 0; i < this.menuButtons.size(); ++i) {
			Button button;
			(button = (Button)this.menuButtons.get(i)).draw(g, button.x, button.y);
		}
		}

		super.drawOverlay(g);
	}

	}
	
	/**
	 * Hook for subclasses, given the bottom-right corner of the cell.
	 */
	public void drawCellOverlay(Painter g, Item item, int x, int y) {}

	public void drawFooter(Painter g, int cx, int cy) {
		// no-op by default
	}

	public final void clearState() {
	// Comparing the offset before and after inertia detects motion; any motion or drag clears
	// `idle` and hides the card.
	int previousTarget = this.scrollBar.target;
	this.scrollBar.applyInertia();
	this.scrollArrows.updateScroll(this.scrollBar.target, this.scrollBar.maxPosition);
	if(this.scrollBar.target == previousTarget && !this.scrollBar.dragging) {
		if(this.selectedItem != null) {
		this.updateIdle();
		}
	} else {
		this.idle = false;
	}

	// A selection whose `isShown` is set is dropped, and the grid rescrolls to rebuild actions for
	// the cursor.
	if(this.selectedItem != null && this.selectedItem.isShown) {
		this.selectedItem = null;
		this.scrollToCursor();
	}

	// The one-shot request is consumed even when nothing matches, and it moves the cursor to the
	// first item with the same category and `typeId`, but only if a selection already exists.
	if(selectPending) {
		selectPending = false;
		if(this.selectedItem != null && pendingSelection != null) {
		for(int i = 0; i < this.items.size(); ++i) {
			Item item;
			if((item = (Item)this.items.get(i)).category == pendingSelection.category && item.typeId == pendingSelection.typeId) {
			this.state = i;
			this.onPause();
			break;
			}
		}
		}
	}

	this.afterUpdate();
	// Counts down once per update and stops at zero.
	if(this.cooldown > 0) {
		--this.cooldown;
	}

	}
	
	public void afterUpdate() {
		// no-op hook
	}

	public final void activateSlot() {
	boolean moved = false;
	if(GameCanvas.isDirectionHeld(0)) {
		// In the first column, a step back hands focus through `setSelectedValue(0)` instead of
		// moving.
		if(this.state % columns == 0) {
		MenuScreen.setSelectedValue((byte)0);
		} else {
		--this.state;
		}

		GameCanvas.clearDirectionKeys(0);
		moved = true;
	} else if(GameCanvas.isDirectionHeld(2)) {
		// There is no bound here; `scrollToCursor` passes the index through `clampIndex`.
		++this.state;
		GameCanvas.clearDirectionKeys(2);
		moved = true;
	} else if(GameCanvas.isDirectionHeld(1)) {
		if(this.state >= columns) {
		this.state -= columns;
		}

		GameCanvas.clearDirectionKeys(1);
		moved = true;
	} else if(GameCanvas.isDirectionHeld(3)) {
		// Moves down only if a full row lies below; with 12 items and 5 columns, 6 goes to 11 but
		// 7 stays.
		if(this.state < this.items.size() - columns) {
		this.state += columns;
		}

		GameCanvas.clearDirectionKeys(3);
		moved = true;
	}

	if(moved) {
		this.scrollToCursor();
	}

	super.activateSlot();
	this.afterKeyInput();
	}

	public final void handleSlotClicks() {
	this.scrollBar.updateDrag();
	if(GameCanvas.isPointerClickedIn(this.titleX, this.titleY, this.innerWidth, this.innerHeight)) {
		// index of the cell under the pointer
		int slot = (GameCanvas.pointerX - this.titleX) / originX + (GameCanvas.pointerY - this.titleY + this.scrollBar.target) / originX * columns;
		int size = this.items.size();
		if(slot >= 0 && slot < size) {
		GameCanvas.pointerMoved = false;
		// Tapping the cursor cell fires the primary action; tapping another cell moves the cursor
		// and rebuilds the actions.
		if(slot == this.state) {
			new StringBuffer("menu perform id ").append(this.state);
			this.primaryButton.activate();
		} else {
			this.idle = false;
			this.state = slot;
			this.setItems(this.buildItems());
		}

		if(!MenuScreen.isAnyMarked()) {
			MenuScreen.setSelectedValue((byte)1);
		}
		} else {
		// A tap inside the grid but past the last item clears the selection and the cursor.
		this.selectedItem = null;
		this.idle = false;
		this.state = -1;
		this.setItems((ObjectList)null);
		}
	}

	if(this.menuButtons != null) {
		for(int i = 0; i < this.menuButtons.size(); ++i) {
		((Button)this.menuButtons.get(i)).updateMouse();
		}
	}

	if(this.idle && this.secondaryButton != null) {
		this.secondaryButton.updateMouse();
	}

	super.handleSlotClicks();
	}

	public ObjectList buildItems() {
		return null;
	}

	/**
	 * Clears both key slots and the touch buttons first, so null means no actions at all.
	 */
	public final void setItems(ObjectList buttons) {
	this.moveImages = null;
	this.otherImages = null;
	this.menuButtons.removeAll();
	if(buttons == null) {
		return;
	}

	Button button;
	if((button = this.createExtraButton()) != null) {
		buttons.add(button);
	}

	// more than two actions collapse into the primary button
	if(buttons.size() > 2) {
		if(GameCanvas.touchScreen) {
		this.primaryButton = WidgetRenderer.positionTab(this.primaryButton, 0);
		this.menuButtons.add(this.primaryButton);
		this.topButton = this.primaryButton;
		return;
		}

		this.otherImages = this.primaryButton;
		return;
	}

	if(GameCanvas.touchScreen) {
		// `menuButtons` becomes the passed list itself, so the next call's `removeAll` empties
		// that list.
		this.menuButtons = buttons;

		for(int i = 0; i < this.menuButtons.size(); ++i) {
		button = WidgetRenderer.positionTab((Button)this.menuButtons.get(i), i);
		if(i == 0) {
			this.topButton = button;
		}

		if(i == 1) {
			this.pvpBars = button;
		}
		}

	} else {
		for(int i = 0; i < buttons.size(); ++i) {
		button = (Button)buttons.get(i);
		if(i == 0) {
			this.otherImages = button;
		}

		if(i == 1) {
			this.moveImages = button;
		}
		}

	}
	}
	
	public Button createExtraButton() {
		return null;
	}

	public final void onIdleEnd() {
	// Places the card right of the panel, 4 pixels below the cursor row's bottom edge in screen
	// terms.
	this.placeAt(this.selectedItem, this.titleX + panelWidth14, this.titleY + (this.state / columns + 1) * originX - this.scrollBar.target + 4);
	if(GameCanvas.touchScreen) {
		this.onMenuChanged();
	}

	}
	
	public void onMenuChanged() {
		// no-op hook
	}

	public final void onPause() {
	Item item;
	// Swaps the selection to the cursor's item only when one is already selected and it differs,
	// which restarts idle timing.
	if((item = (Item)this.items.get(this.state)) != null && this.selectedItem != null && item != this.selectedItem) {
		this.selectedItem = item;
		this.idle = false;
	}

	}

	public final void scrollToCursor() {
	this.idle = false;
	this.state = WidgetRenderer.clampIndex(this.state, this.items.size() - 1, false);
	// Puts the bottom of the cursor row at mid-height; cursor 12 with 5 columns, `originX` 40 and
	// height 200 gives 3*40-100 = 20.
	this.scrollBar.setPosition((this.state / columns + 1) * originX - this.innerHeight / 2);
	// A negative cursor, as with an empty list, skips building actions.
	if(this.state >= 0) {
		this.setItems(this.buildItems());
	}

	}

	/**
	 * Unlike `resetFlags`, this zeroes `columns` and drops the shared grid and pending item.
	 */
	public static void clears() {
	pendingSelection = null;
	selectPending = false;
	columns = 0;
	slotCount = 0;
	refreshPending = false;
	activeGrid = null;
	}
}
