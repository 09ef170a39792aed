/*
 * Drives a modal screen for combining items, with the result slot on the right and one slot per
 * material stacked on the left. open lays out the panel, slots and buttons, and onPress turns
 * button actions into quantity prompts or combine requests. select is then called with the result
 * item and sets state 1, where clearState runs frame by frame, sending effects from each material
 * to the result slot. When those finish, clearState moves to state 2 and swaps in the next and
 * close buttons. drawOverlay paints whatever the current state and layout hold.
 */
package game14;

public final class ItemChooser extends MenuScreen {
	public static ItemChooser instance;

	public final void open(String menu_name, Item[] items) {
		// An empty array leaves every field as it was and shows nothing, because the layout below
		// indexes items[0].
		if(items.length == 0)
			return;
		this.items = items;
		buttons = new ObjectList();
		yes = new Button(TextResources.Quantity, 3, this);
		buttons.add(yes);
		no = new Button(TextResources.Combine, 1, this);
		buttons.add(no);
		close = new Button(TextResources.Close, 0, this);
		buttons.add(close);
		confirm = new Button(TextResources.CombineNext, 4, this);
		// The width is clamped to 190..210, and only the full 210 gets 28-pixel slots, so a
		// 200-wide screen uses 20-pixel slots.
		width = GameLoopCanvas.screenWidth;
		if(width > 210)
			width = 210;
		if(width < 190)
			width = 190;
		row_height = 40;
		item_size = 28;
		if(width < 210)
			item_size = 20;
		lines = Fonts.FontRenderer.wrap(menu_name, width - 20);
		// For example, 2 text lines and 3 items give 3*lineHeight + 2*40 + defaultHeight + 40,
		// with one more button height added on touch devices for the close row.
		height = (lines.length + 1) * GameCanvas.lineHeight + (items.length - 1) * row_height + Button.defaultHeight + 40;
		if(GameCanvas.canUseTouch())
			height += Button.defaultHeight;
		left = GameLoopCanvas.centerX - width / 2;
		top = GameLoopCanvas.centerY - height / 2 - 5;
		int center_x = left + width / 2;
		int item_y = top;
		item_y += (lines.length + 1) * GameCanvas.lineHeight + 15;
		item_positions = new int[items.length][2];
		// The result slot sits a quarter width right of centre, at height midway between the first
		// and last material rows; with 3 items it is item_y+40, between materials at item_y+20 and
		// item_y+60.
		item_positions[0][0] = center_x + width / 4 - item_size / 2;
		item_positions[0][1] = item_y + (items.length - 1) * row_height / 2;
		for(int i = 1; i < items.length; i++) {
			// With width 210 and size 28, materials sit at left+39 and the result slot at
			// left+143.
			item_positions[i][0] = center_x - width / 4 - item_size / 2;
			item_positions[i][1] = item_y + (i - 1) * row_height + row_height / 2;
		}

		selected = 0;
		if(!GameCanvas.canUseTouch()) {
			yes.setLayout(left + width / 2 - Button.defaultWidth / 2 - 10, top + height - Button.defaultHeight / 2 - 5, null, yes.label);
			no.setLayout(left + width / 2 + Button.defaultWidth / 2 + 10, top + height - Button.defaultHeight / 2 - 5, null, no.label);
			close.setLayout(left + width - 10, top + 20, InfoPanel.buttonA, "");
		}
		else {
			yes.setLayout(left + width / 2 - Button.defaultWidth / 2 - 10, top + height - Button.defaultHeight / 2 - 10 - Button.defaultHeight, null, yes.label);
			yes.hovered = true;
			no.setLayout(left + width / 2 + Button.defaultWidth / 2 + 10, top + height - Button.defaultHeight / 2 - 10 - Button.defaultHeight, null, no.label);
			// On touch the close button gets its own centred row below yes and no, and becomes the
			// default button.
			close.setLayout(left + width / 2, top + height + Button.defaultHeight / 2 - 10 - Button.defaultHeight, null, close.label);
			yes.hovered = true;
			defaultButton = close;
		}

		state = 0;
		combine_quantity = 1;
	}

	public final void drawOverlay(Painter painter) {
		// The parent screen is drawn first so this panel overlays it.
		if(this.parent != null) {
			this.parent.drawOverlay(painter);
		}
		GameCanvas.applyCamera(painter);
		int current_y = top;

		WidgetRenderer.drawPanelBorder(painter, GameLoopCanvas.centerX - width / 2, current_y, width, height, 0);
		GameScreen.paintMenuButton(painter, -GameScreen.menuX + 8, -GameScreen.menuY + 3);

		// Clipping is limited to the panel's horizontal span, so text wider than the panel is cut
		// off.
		painter.setClip(GameLoopCanvas.centerX - width / 2, 0, width, GameLoopCanvas.screenHeight);

		current_y += 12;
		painter.setColor(0xffd8ba89);
		painter.fillRoundRect(left + 10, current_y, width - 20, 16);
		current_y += 3;
		Fonts.largeFont.draw(painter, TextResources.CombineMaterial, left + width / 2, current_y, 2);
		current_y += GameCanvas.lineHeight;
		for(int i = 0; i < lines.length; i++) {
			Fonts.FontRenderer.draw(painter, lines[i], GameLoopCanvas.screenWidth / 2, current_y + 10, 2);
			current_y += GameCanvas.lineHeight;
		}

		//clip dau mui ten
		if(state == 0) {
			// The arrow sprite is only loaded on the first state-0 frame and is drawn from the
			// next frame on.
			if(WidgetRenderer.cachedSprite16 == null)
				WidgetRenderer.cachedSprite16 = SpriteImage.loadResource("/interface/muiten.png");
			else
				painter.drawImage(WidgetRenderer.cachedSprite16, left + width / 2, item_positions[0][1] + item_size / 2, 3);
		}
		//draw item
		for(int i = 0; i < item_positions.length; i++) {
			//item frame
			WidgetRenderer.drawBorderedBox(painter, item_positions[i][0], item_positions[i][1], item_size, item_size, (byte)1, 3);
			// isShown marks a slot to hide: the result while it waits for the animation, and
			// materials once their effects start.
			if(items[i] != null && !items[i].isShown) {
				items[i].drawSprite(painter, item_positions[i][0] + item_size / 2, item_positions[i][1] + item_size / 2, item_size - 1);
				// The drawn count is the per-unit count times the chosen quantity, narrowed to a
				// short.
				items[i].drawItem(painter, item_positions[i][0] + item_size / 2, item_positions[i][1] + item_size / 2, item_size, items[i].subKind, (short)(items[i].count * combine_quantity));
			}
		}

		//draw button
		if(buttons != null)
			for(int i = 0; i < buttons.size(); i++) {
				Button item_button;
				item_button = (Button)buttons.get(i);
				item_button.draw(painter, item_button.x, item_button.y);
			}

		//draw effects
		GameCanvas.applyCamera(painter);
		for(int i = 0; i < effects.size(); i++) {
			SteeringAgent agent = (SteeringAgent)effects.get(i);
			// Agents with a negative path length are still advanced in clearState but are not
			// drawn.
			if(agent.pathLength < 0)
				continue;
			agent.draw(painter);
		}
	}

	public final void onPress(int action, int _txt) {
		switch(action) {
		case 0:
			// Close returns to the parent's own parent when there is one, otherwise back to the
			// game state.
			if(this.parent != null)
				parent.show(parent.parent);
			else
				GameCanvas.gameState.enter();
			break;
		case 1:
			if(combine_quantity <= 0) {
				GameCanvas.showInfo(TextResources.NoCombineAmountMessage);
				break;
			}
			GameCanvas.closePopups();
			// The request is sent with the first slot's type and category and the chosen quantity,
			// behind a wait notice.
			GameCanvas.showNotice(TextResources.PleaseWait, true);
			PacketSender2.getInstance().sendComplex((byte)1, (byte)1, items[0].typeId, items[0].category, combine_quantity);
			break;
		case 2:
			short quantity;
			if(items[0] == null)
				return;
			try {
				// Input that is empty, not a number or not positive falls back to a quantity of 1.
				quantity = (short)Integer.parseInt(tb.inputField.getText());
				if(quantity <= 0)
					quantity = 1;
			}
			catch(Exception exception) {
				quantity = 1;
			}
			combine_quantity = quantity;
			GameCanvas.closePopups();
			break;
		case 3:
			// The text box's confirm button carries action 2, which reads the typed value back in
			// the case above.
			tb = GameCanvas.createTextBox(TextResources.CombineCountMessage, new Button(TextResources.Confirm, 2, 0, this), TextResources.CombineMaterial);
			GameCanvas.popup = tb;
			break;
		case 4:
			GameCanvas.closePopups();
			PacketSender2.getInstance().sendComplex((byte)1, (byte)4, (short)0, (byte)0, (short)0);
			break;
		default:
			super.onPress(action, _txt);
			break;
		}
	}

	public final void select(Item item, byte scroll_index) {
		if(items != null && items.length > 0) {
			// The passed item replaces slot 0 and is hidden until the animation ends.
			items[0] = item;
			items[0].isShown = true;
			for(int i = 1; i < items.length; i++) {
				// With scroll_index 0, each material count is scaled by the result's count;
				// otherwise it is scaled by the chosen quantity.
				if(scroll_index == 0)
					items[i].count *= items[0].count;
				else
					items[i].count *= combine_quantity;
			}
		}
		state = 1;
	}

	public final void clearState() {
		if(this.parent != null)
			parent.clearState();
		// Key and mouse input are processed only while no popup is open.
		if(GameCanvas.popup == null) {
			activateSlot();
			handleSlotClicks();
		}

		if(state == 1) {
			frameCount++;
			// animEnd of 0 means the effects have not been launched yet; they start on the next
			// frame count divisible by 10.
			if(animEnd == 0) {
				buttons.removeAll();
				combine_quantity = 1;
				if(frameCount % 10 == 0) {
					for(int i = 1; i < item_positions.length; i++) {
						effects.add(GameScene2.createEffect((short)78, 0, item_positions[i][0] + item_size / 2, item_positions[i][1] + item_size / 2, item_positions[0][0] + item_size / 2, item_positions[0][1] + item_size / 2));
						items[i].isShown = true;
					}
					// The wait scales with panel width: at 210 it is 10 + 1 + 13, so the result
					// appears 24 frames after launch.
					animEnd = frameCount + 10 + 1 + width / 2 / 8;
				}
			}
			else if(frameCount >= animEnd) {
				// A burst effect on the result slot marks the end, and the result item becomes
				// visible again.
				effects.add(GameScene2.createEffect((short)53, 0, item_positions[0][0] + item_size / 2, item_positions[0][1] + item_size / 2, item_positions[0][0] + item_size / 2, item_positions[0][1] + item_size / 2));
				state = 2;
				frameCount = 0;
				animEnd = 0;
				combine_quantity = 1;
				if(items != null && items.length > 0)
					items[0].isShown = false;

				buttons.removeAll();
				buttons.add(confirm);
				buttons.add(close);
				selected = 0;
				if(!GameCanvas.canUseTouch()) {
					confirm.setLayout(left + width / 2, top + height - Button.defaultHeight / 2 - 5, null, confirm.label);
				}
				else {
					confirm.setLayout(left + width / 2 - Button.defaultWidth / 2 - 10, top + height - 10 - Button.defaultHeight, null, confirm.label);
					confirm.hovered = true;
					close.setLayout(left + width / 2 + Button.defaultWidth / 2 + 10, top + height - 10 - Button.defaultHeight, null, close.label);
				}
			}
		}
		// Blocked agents are removed, and i is stepped back so the agent shifted into this index
		// is not skipped.
		for(int i = 0; i < effects.size(); i++) {
			SteeringAgent agent = (SteeringAgent)effects.get(i);
			agent.advance();
			if(!agent.blocked)
				continue;
			effects.remove(agent);
			i--;
		}
	}

	public final void activateSlot() {
		// Input is ignored while the combine animation runs.
		if(state == 1) return;
		if(buttons != null) {
			int total_button;
			// The loop body runs at most once, only on touch devices with buttons, and exits at
			// the break.
			for(total_button = buttons.size(); GameCanvas.canUseTouch() && total_button > 0; ) {
				int last_selected = selected;
				// Directions 0 and 2 move the selection back or forward, clamped to the button
				// range.
				if(GameCanvas.isDirectionHeld(0)) {
					selected--;
					GameCanvas.clearDirectionKeys(0);
				}
				else if(GameCanvas.isDirectionHeld(2)) {
					selected++;
					GameCanvas.clearDirectionKeys(2);
				}
				selected = WidgetRenderer.clampIndex(selected, total_button - 1, false);
				// A button with an empty label cannot stay selected, so the selection falls back
				// to the first button.
				if(((Button)buttons.get(selected)).label.length() == 0)
					selected = 0;
				if(last_selected != selected && GameCanvas.canUseTouch()) {
					for(int i = 0; i < total_button; i++) {
						Button current_button = (Button)buttons.get(i);
						if(i == selected)
							current_button.hovered = true;
						else
							current_button.hovered = false;
					}
				}

				break;
			}
		}
		// Key 5 is consumed and activates the currently selected button.
		if(GameCanvas.keyHeldStates[5]) {
			GameCanvas.clearKeyState(5);
			if(buttons != null && selected < buttons.size())
				((Button)buttons.get(selected)).activate();
		}
		handleInput();
	}

	public final void handleSlotClicks() {
		if(state == 1) return;
		// Each button polls the pointer itself.
		if(buttons != null)
			for(int i = 0; i < buttons.size(); i++)
				((Button)buttons.get(i)).updateMouse();
	}

	public static void initStatics() {
	}

	public static void clears() {
		// Drops the shared instance so a later use has to set it again.
		instance = null;
	}

	public static void cinitclone() {
		Loader.add(46);
		initStatics();
	}

	private ObjectList buttons;
	private Button yes;
	private Button no;
	private Button confirm;
	private Button close;
	private int width;
	private int height;
	private int left;
	private int top;
	private Item items[];
	private int item_positions[][];
	private int selected;
	/**
	 * Starts at 1 and is reset to 1 whenever the animation starts or ends.
	 */
	private short combine_quantity = 1;
	private int row_height;
	private int item_size;
	/**
	 * 0 while choosing, 1 while animating, 2 after the result is shown.
	 */
	private int state;
	private int frameCount;
	/**
	 * Holds the SteeringAgent effects that clearState advances and drawOverlay paints.
	 */
	private ObjectList effects = new ObjectList((byte)0);
	private PromptDialog tb;
	private int animEnd;
	private String lines[];
	static {
		Static.regClass(100);
		ItemChooser.cinitclone();
	}
}
