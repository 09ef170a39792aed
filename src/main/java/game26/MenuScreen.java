/*
 * Runs a screen for picking one of five character looks and entering a name, drawn over the shared
 * backdrop. The constructor builds the name field, two buttons and a list of five preview figures;
 * enter() then builds a separate selected figure with a random type and clears the name. Key
 * presses, pointer taps on the list and button 2 all change the selected figure's characterType,
 * and each change is followed by applyStyle so its sprite fields match the new type. Button 0
 * sends the name, the type and two sprite indices through Network, and button 1 returns to the
 * previous screen.
 */
package game26;

public final class MenuScreen extends Screen {
	private int panelY;
	private int rowHeight;
	public static MenuScreen instance;
	private Settings nameField;
	private ActionButton secondaryButton;
	private ActionButton primaryButton;
	private RemotePlayer selectedItem;
	private ObjectList items;
	private static short[][] itemCodes;

	public static void initItemCodes() {
		itemCodes = new short[][]{{1, 41}, {-1, 2, 42}, {3, 43}, {44, 4}, {45, 24}, {-1, 46, 25}, {47, 26}, {48, 27}, {49, 28}, {-1, 29, 50}, {30, 51}, {31, 52}, {32, 53}, {-1, 33, 58}, {34, 55}, {35, 56}, {36, 57}, {-1, 37}, {38, 59}, {39, 60}};
	}

	public static MenuScreen getInstance() {
		// Builds the single instance lazily; after clears() the next call builds a new one.
		return instance == null ? (instance = new MenuScreen()) : instance;
	}

	public final void enter(Screen oldScreen) {
		super.enter(oldScreen);
		// The figure is rebuilt on every enter, so each visit starts with a fresh random type and
		// an empty name; it stands at the horizontal centre, 10 pixels above the name field row.
		this.selectedItem = new RemotePlayer((short) 0, (byte) 0, "", LoopCanvas.centerX, this.panelY - 10);
		this.selectedItem.characterType = (byte) MathUtil.randomRange(1, 6);
		this.selectedItem = applyStyle(this.selectedItem, false);
		this.nameField.setText("");
	}

	public final void resetMode() {
		PirateGame.screenMode = 2;
	}

	public MenuScreen() {
		this.items = new ObjectList((byte) 0);
		this.rowHeight = 30;
		// The name field row sits 55 pixels above the screen bottom, for example y 265 on a
		// 320-pixel screen, and the field is 80 wide, centred by starting 40 left of centerX.
		this.panelY = LoopCanvas.screenHeight - 55;
		this.nameField = new Settings(LoopCanvas.centerX - 40, this.panelY, 80);
		this.nameField.setLabel(Strings.characterNameLabel);
		this.primaryButton = new ActionButton(Strings.createLabel, 0, this);
		this.secondaryButton = new ActionButton(Strings.backLabel, 1, this);
		// Without pointer input the panel links carry keyboard navigation: bottomPanel keeps the
		// button as returned for slot 2 before it is placed again at slot 0, and the right panel
		// is the name field's input button.
		if (!PirateGame.hasPointerEvents) {
			this.secondaryButton = InterfaceDrawer.positionWidget(this.secondaryButton, 1);
			this.primaryButton = InterfaceDrawer.positionWidget(this.primaryButton, 2);
			this.bottomPanel = this.primaryButton;
			this.primaryButton = InterfaceDrawer.positionWidget(this.primaryButton, 0);
			this.rightPanel = this.nameField.inputButton;
			this.leftPanel = this.secondaryButton;
		} else {
			this.secondaryButton = InterfaceDrawer.positionWidget(this.secondaryButton, 2);
			this.primaryButton = InterfaceDrawer.positionWidget(this.primaryButton, 1);
			this.leftPanel = this.primaryButton;
			this.rightPanel = this.secondaryButton;
			this.sidePanel = this.secondaryButton;
			this.topPanel = this.primaryButton;
		}

		if (PirateGame.useSystemInput()) {
			this.nameField.setSystemInput(true);
		}

		// Fill the selectable list with one entry per character type (1..5)
		if (this.items.size() == 0) {
			// selectedItem is reused as scratch here, so until enter() runs it holds the type 5
			// entry that was added to the list.
			for (int i = 1; i < 6; ++i) {
				this.selectedItem = new RemotePlayer((short) 0, (byte) 0, "", 0, 0);
				this.selectedItem.characterType = (byte) i;
				this.selectedItem = applyStyle(this.selectedItem, false);
				this.items.add(this.selectedItem);
			}
		}

	}

	/**
	 * Button 0 refuses an empty name and shows a message instead of sending; button 1 re-enters
	 * the previous screen with that screen's own predecessor so the back chain is kept, or
	 * activates the default screen; button 2 steps the type, going from 5 back to 1.
	 * super.onRelease runs after every case.
	 */
	public final void onRelease(int btn, int menuIndex) {
		switch (btn) {
			case 0:
				if (this.nameField.getText().length() > 0) {
					Network.getInstance().sendNamedAction(this.nameField.getText(), this.selectedItem.characterType, this.selectedItem.baseSprite, this.selectedItem.headSprite);
				} else {
					PirateGame.showMessage(Strings.emptyCharacterNameMessage);
				}
				break;
			case 1:
				if (this.previousScreen != null) {
					this.previousScreen.enter(this.previousScreen.previousScreen);
				} else {
					PirateGame.defaultScreen.activate();
				}
				break;
			case 2:
				++this.selectedItem.characterType;
				if (this.selectedItem.characterType > 5) {
					this.selectedItem.characterType = 1;
				}

				this.selectedItem = applyStyle(this.selectedItem, false);
		}

		super.onRelease(btn, menuIndex);
	}

	public final void render(GraphicsWrapper g) {
		// Drawing goes back to front: backdrop layers, then the list, then the name field and
		// selected figure after the translation, then the base panels last.
		if (PirateGame.backdrop != null) {
			PirateGame.backdrop.drawBack(g);
			PirateGame.backdrop.drawOverlay(g);
			PirateGame.backdrop.drawFront(g);
		}

		for (int i = 0; i < this.items.size(); ++i) {
			Character2 blob = (RemotePlayer) this.items.get(i);
			boolean selected = false;
			// A row is highlighted when its type equals the selected figure's type, not by list
			// position.
			if (blob.characterType == this.selectedItem.characterType) {
				selected = true;
			}

			// The border sheet is loaded on first use; on that frame no border is drawn, though
			// the previews still are.
			if (InterfaceDrawer.borderAnimation == null) {
				InterfaceDrawer.borderAnimation = new Animation(ImageHolder.loadFromResource("/interface/border.png"), 26, 26);
			} else {
				InterfaceDrawer.borderAnimation.drawFrame(selected ? 1 : 0, this.rowHeight / 2, this.rowHeight / 2 + i * this.rowHeight + GameScene2.panelOffset, 0, 3, g);
			}

			// Row i is centred at rowHeight/2 + i*rowHeight plus the panel offset, so row 2
			// centres at 75 and its preview is drawn at 112, both plus the offset.
			Character2.drawPreview(g, blob.baseSprite, blob.headSprite, blob.extraSprite, this.rowHeight / 2 + 2, this.rowHeight / 2 + i * this.rowHeight + 37 + GameScene2.panelOffset, 2);
		}

		PirateGame.translateGraphics(g);
		this.nameField.render(g);
		this.selectedItem.drawBody(g, this.selectedItem.drawX);
		this.selectedItem.drawLabel(g, this.selectedItem.drawX, this.selectedItem.drawY, true);
		if (this.selectedItem.effect != null) {
			this.selectedItem.effect.draw(g);
		}

		super.render(g);
	}

	public final void update() {
		this.nameField.update();
		// Animates only the selected figure; the list previews are drawn as still images.
		this.selectedItem.animate(10);
		if (PirateGame.backdrop != null) {
			PirateGame.backdrop.animate();
		}

	}

	public final void activateSelected() {
		// The type is copied before the keys are read, so a key 8 on type 5 gives 6 and wraps to
		// 1, and a key 2 on type 1 gives 0 and wraps to 5. Each key flag is cleared once handled.
		int oldItem = this.selectedItem.characterType;
		super.activateSelected();
		if (PirateGame.keyHit[8]) {
			PirateGame.clearKeyHit(8);
			++oldItem;
		} else if (PirateGame.keyHit[2]) {
			PirateGame.clearKeyHit(2);
			--oldItem;
		}

		// Wrap the character type around within 1..5
		if (oldItem != this.selectedItem.characterType) {
			if (oldItem > 5) {
				this.selectedItem.characterType = 1;
			} else if (oldItem <= 0) {
				this.selectedItem.characterType = 5;
			} else {
				this.selectedItem.characterType = (byte) oldItem;
			}

			this.selectedItem = applyStyle(this.selectedItem, false);
		}

	}

	public final void updateHover() {
		this.nameField.handlePointer();
		// The hit area is one row wide and five rows tall from the panel offset; a pointer 95
		// pixels below the offset gives row 3 and type 4, and rows past the last are clamped to
		// row 4.
		if (PirateGame.isPointerHeldIn(0, 0 + GameScene2.panelOffset, this.rowHeight, this.rowHeight * 5)) {
			int index;
			if ((index = (PirateGame.pointerY - GameScene2.panelOffset) / this.rowHeight) > 4) {
				index = 4;
			}

			this.selectedItem.characterType = (byte) (index + 1);
			this.selectedItem = applyStyle(this.selectedItem, false);
			// The release flag is cleared before super.updateHover runs.
			PirateGame.pointerReleased = false;
		}

		super.updateHover();
	}

	public final void onInput(int keyCode) {
		this.nameField.onKey(keyCode);
	}

	// Sets the sprite parts and description belonging to the character type
	private static RemotePlayer applyStyle(RemotePlayer mob, boolean k) {
		// Changes the given object in place and returns it; a type outside 1 to 6 leaves the
		// sprite fields as they were.
		switch (mob.characterType) {
			case 1:
				mob.baseSprite = 0;
				mob.headSprite = 1;
				mob.extraSprite = -1;
				mob.upperSprite = 3;
				mob.lowerSprite = 4;
				mob.itemSprite = -1;
				mob.tint = 33;
				break;
			case 2:
				mob.baseSprite = 0;
				mob.headSprite = 24;
				mob.extraSprite = -1;
				mob.upperSprite = 26;
				mob.lowerSprite = 27;
				mob.itemSprite = 5;
				mob.tint = 15;
				break;
			case 3:
				mob.baseSprite = 0;
				mob.headSprite = 28;
				mob.extraSprite = -1;
				mob.upperSprite = 30;
				mob.lowerSprite = 31;
				mob.itemSprite = 180;
				mob.tint = 44;
				break;
			case 4:
				mob.baseSprite = 0;
				mob.headSprite = 32;
				mob.extraSprite = -1;
				mob.upperSprite = 34;
				mob.lowerSprite = 35;
				mob.itemSprite = 6;
				mob.tint = 51;
				break;
			case 5:
				mob.baseSprite = 0;
				mob.headSprite = 36;
				mob.extraSprite = -1;
				mob.upperSprite = 38;
				mob.lowerSprite = 39;
				mob.itemSprite = 7;
				mob.tint = 7;
				break;
			case 6:
				mob.baseSprite = 8;
				mob.headSprite = -1;
				mob.extraSprite = 11;
				mob.upperSprite = 9;
				mob.lowerSprite = 10;
				mob.itemSprite = -1;
				mob.tint = 7;
		}

		// The type is used directly as the array index, so a type beyond the array keeps its old
		// description.
		if (mob.characterType < Strings.characterDescriptions.length) {
			mob.description = Strings.characterDescriptions[mob.characterType];
		}

		return mob;
	}

	static {
		// Registers the class and then builds the code table, so the table exists as soon as the
		// class loads.
		Static.regClass(96);
		cinitclone();
	}

	public static void cinitclone() {
		Loader.addValue(74);
		initItemCodes();
	}

	/**
	 * After this, the table exists again only if initItemCodes or cinitclone is called.
	 */
	public static void clears() {
		instance = null;
		itemCodes = null;
	}
}
