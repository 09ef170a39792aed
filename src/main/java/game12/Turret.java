/*
 * Shows a grid of Card entries whose behaviour depends on the mode byte stored in lastKey at
 * construction. onRelease turns menu actions into confirmations, quantity lists and MessageSender
 * requests, and it reads the card that buildMenu last stored in selectedItem. buildMenu,
 * refreshStatus and onEvent keep card labels and the equipment preview in step with the player's
 * state. The static MenuEntry fields and the single Character2 renderer are shared by every
 * instance; the static initializer creates the renderer, clears nulls it, and tick2 animates it
 * each frame.
 */
package game12;

public final class Turret extends GridPanel
{

	/**
	 * Passes vector.size() as the third super argument and fixes the quantity choices to 1, 5 and
	 * 20. For preview modes it first syncs the renderer from the player, then rebuilds the shared
	 * menu entries, replacing the static fields each time a panel is made.
	 */
	public Turret(String s, ObjectList vector, byte byte0, int i)
	{
		super(s, vector, vector.size(), i);
		active = true;
		levels = (new int[] {
			1, 5, 20
		});
		currentIcon = -1;
		iconCycle = 0;
		lastKey = byte0;
		// emptyText defaults to 1 and becomes 8 only when the mode byte is 6.
		emptyText = 1;
		if(byte0 == 6)
			emptyText = 8;
		// Modes 103 and 112 resync the renderer through applyRenderState(-1, ...). Modes 105, 113
		// and 114 go through setPalette with a null buffer, which returns before updateEquipment
		// because i is -1.
		if(lastKey == 103)
			applyRenderState(-1, 0);
		else
		if(lastKey == 112)
			applyRenderState(-1, 0);
		else
		if(lastKey == 105 || lastKey == 113 || lastKey == 114)
			setPalette(-1, null);
		option202 = new MenuEntry(GameStrings.transportLabel, 11, this);
		option203 = new MenuEntry(GameStrings.swapItemsLabel, 12, this);
		option204 = new MenuEntry(GameStrings.useLabel, 13, this);
		option205 = new MenuEntry(GameStrings.unequipLabel, 13, this);
		primaryButton = new MenuEntry(GameStrings.selectLabel, 10, this);
		new StringBuffer(String.valueOf(lastKey)).append(" pppppppppp");
		option206 = new MenuEntry(GameStrings.selectLabel, 3, 1, this);
		option201 = new MenuEntry(GameStrings.buyLabel, 4, this);
		option200 = new MenuEntry(GameStrings.buyLabel, 3, 0, this);
		option207 = new MenuEntry(GameStrings.selectLabel, 3, 2, this);
		towerButton = new MenuEntry(GameStrings.upgradeLabel, 15, this);
		upgradeButton = new MenuEntry(GameStrings.menuLabel, 16, this);
		// For modes 113 and 114, option206 carries 3 instead of 1 as its extra value. That value
		// reaches onRelease case 3 as j and selects the plain "choose ...?" confirmation.
		if(lastKey == 113 || lastKey == 114)
			option206 = new MenuEntry(GameStrings.selectLabel, 3, 3, this);
		activate();
	}

	/**
	 * Dispatches on the action id given to each MenuEntry; j is the entry's extra value where one
	 * was supplied.
	 */
	public final void onRelease(int i, int j)
	{
		switch(i)
		{
		case 10: // '\n'
		{
			// Opens the selected card's drop list in the alternate menu panel. buildMenu returns
			// null for an empty slot or an inactive panel, and then nothing opens.
			ObjectList vector = buildMenu();
			if(vector != null)
				MainCanvas.menuPanelAlt.open1(vector, 2, GameStrings.menuLabel);
			return;
		}

		case 3: // '\003'
		{
			if(selectedItem == null)
				return;
			// Modes 116 and 118 always ask for an exchange confirmation instead of a purchase,
			// whatever j is.
			if(lastKey == 116 || lastKey == 118)
			{
				MainCanvas.showConfirm((new StringBuffer(String.valueOf(GameStrings.chooseLabel))).append(selectedItem.exchangeName).append(".").toString(), new MenuEntry(GameStrings.exchangeLabel, 5, 1, this), true);
				return;
			}
			// The price line shows nextExp in beri; if nextExp is exactly 0 it shows sold in ruby
			// instead; if both are zero or below, the line is empty. Example: nextExp 0 and sold
			// 30 give "30 <ruby>." ; nextExp 0 and sold 0 give "".
			if(j == 1)
			{
				String s = (new StringBuffer(String.valueOf(GameStrings.priceLabel))).append(" ").append(selectedItem.nextExp).append(" ").append(GameStrings.beriCurrency).append(".").toString();
				if(selectedItem.nextExp == 0)
					s = (new StringBuffer(String.valueOf(GameStrings.priceLabel))).append(" ").append(selectedItem.sold).append(" ").append(GameStrings.rubyCurrency).append(".").toString();
				if(selectedItem.nextExp <= 0 && selectedItem.sold <= 0)
					s = "";
				// Every confirmation in this case carries an action-5 entry, so accepting it sends
				// a one-unit request through case 5.
				MainCanvas.showConfirm((new StringBuffer(String.valueOf(GameStrings.wantToBuyPrefix))).append(selectedItem.name).append("?\n").append(s).toString(), new MenuEntry(GameStrings.buyLabel, 5, 1, this), true);
			} else
			if(j == 2)
			{
				if(selectedItem.sold == 0)
					MainCanvas.showConfirm((new StringBuffer(String.valueOf(GameStrings.chooseLabel))).append(selectedItem.name).append(GameStrings.chooseGuildFlagMsg).toString(), new MenuEntry(GameStrings.selectLabel, 5, 1, this), true);
				else
					MainCanvas.showConfirm((new StringBuffer(String.valueOf(GameStrings.chooseLabel))).append(selectedItem.name).append(GameStrings.chooseGuildFlagMsg).append(" ").append(GameStrings.priceLabel).append(" ").append(selectedItem.sold).append(" ").append(GameStrings.rubyCurrency).append(".").toString(), new MenuEntry(GameStrings.selectLabel, 5, 1, this), true);
			} else
			if(j == 3)
				MainCanvas.showConfirm((new StringBuffer(String.valueOf(GameStrings.chooseLabel))).append(selectedItem.name).append("?").toString(), new MenuEntry(GameStrings.selectLabel, 5, 1, this), true);
			else
				MainCanvas.showConfirm((new StringBuffer(String.valueOf(GameStrings.wantToBuyPrefix))).append("1 ").append(selectedItem.name).append("?").toString(), new MenuEntry(GameStrings.buyLabel, 5, 1, this), true);
			return;
		}

		case 4: // '\004'
		{
			if(selectedItem == null)
				return;
			if(lastKey == 116 || lastKey == 118)
			{
				MainCanvas.showConfirm((new StringBuffer(String.valueOf(GameStrings.chooseLabel))).append(selectedItem.exchangeName).append(".").toString(), new MenuEntry(GameStrings.exchangeLabel, 5, 1, this), true);
				return;
			}
			// Builds one action-14 entry per levels value (x1, x5, x20) with the count as its
			// extra value. The unit price uses nextExp in beri when it is positive, otherwise sold
			// in ruby.
			ObjectList vector2 = new ObjectList();
			String s2;
			if(selectedItem.nextExp > 0)
				s2 = (new StringBuffer("(")).append(selectedItem.nextExp).append(" ").append(GameStrings.beriCurrency).append(" / 1 ").append(GameStrings.foodWord).append(")").toString();
			else
				s2 = (new StringBuffer("(")).append(selectedItem.sold).append(" ").append(GameStrings.rubyCurrency).append(" / 1 ").append(GameStrings.foodWord).append(")").toString();
			for(int j_7_ = 0; j_7_ < levels.length; j_7_++)
			{
				MenuEntry menuentry2 = new MenuEntry((new StringBuffer("x")).append(levels[j_7_]).toString(), 14, levels[j_7_], this);
				// On touch screens each quantity entry gets a sizeReduction of 3.
				if(MainCanvas.touchEnabled)
					menuentry2.sizeReduction = 3;
				vector2.add(menuentry2);
			}

			MainCanvas.showList((new StringBuffer(String.valueOf(GameStrings.quantityLabel))).append("\n").append(s2).toString(), vector2, selectedItem.name);
			return;
		}

		case 11: // '\013'
			MessageSender.getInstance().sendByteAlt((byte)1);
			return;

		case 12: // '\f'
			MessageSender.getInstance().sendByteAlt((byte)0);
			return;

		case 13: // '\r'
			if(selectedItem == null)
				return;
			// Sends the selected card's index and kind, then shows a wait message until a reply
			// arrives.
			MessageSender.getInstance().sendShortByteAck(selectedItem.index, selectedItem.kind);
			MainCanvas.showMessage(GameStrings.pleaseWaitMsg);
			return;

		case 5: // '\005'
			if(selectedItem == null)
				return;
			// Requests exactly one unit, tagged with the panel mode, card index and kind.
			MessageSender.getInstance().sendBytesShorts(lastKey, selectedItem.index, (short)1, selectedItem.kind);
			MainCanvas.showMessage(GameStrings.pleaseWaitMsg, true);
			return;

		case 6: // '\006'
			if(selectedItem == null)
				return;
			int amount;
			try
			{
				// Reads the quantity from amountInput. Unparsable or negative text falls back to
				// 1, while 0 passes through unchanged. The input is reset before the request is
				// sent.
				amount = Integer.parseInt(amountInput.field.getText());
				if(amount < 0)
					amount = 1;
			}
			catch(Exception exception)
			{
				amount = 1;
			}
			MainCanvas.resetInput();
			MainCanvas.showMessage(GameStrings.pleaseWaitMsg);
			MessageSender.getInstance().sendBytesShorts(lastKey, selectedItem.index, (short)amount, selectedItem.kind);
			return;

		case 14: // '\016'
			// Rate-limits quantity purchases: while cooldown is positive the click is dropped.
			// Otherwise j, the chosen count, is sent as the quantity and cooldown is set to 5.
			if(cooldown > 0)
			{
				return;
			} else
			{
				MessageSender.getInstance().sendBytesShorts(lastKey, selectedItem.index, (short)j, selectedItem.kind);
				cooldown = 5;
				return;
			}

		case 15: // '\017'
			// Picks one of three request forms by CraftPanel.currentType (18, 15, anything else).
			// Each form sends 7 followed by zeros.
			if(CraftPanel.currentType == 18)
				MessageSender.getInstance().sendUpgradeDial((byte)7, (short)0, (byte)0, (byte)0);
			else
			if(CraftPanel.currentType == 15)
				MessageSender.getInstance().sendFourB((byte)7, (short)0, (byte)0, (byte)0);
			else
				MessageSender.getInstance().sendByteShortByteAlt((byte)7, (short)0, (byte)0);
			return;

		case 16: // '\020'
			// Offers four inspect choices, each an action-17 entry carrying 9, 12, 10 or 13; case
			// 17 sends that value as the first byte.
			ObjectList vector1 = new ObjectList();
			vector1.add(new MenuEntry(GameStrings.inspectItemLabel, 17, 9, this));
			vector1.add(new MenuEntry(GameStrings.mergeGemInspectLabel, 17, 12, this));
			vector1.add(new MenuEntry(GameStrings.holeItemLabel, 17, 10, this));
			vector1.add(new MenuEntry(GameStrings.takeGemInspectLabel, 17, 13, this));
			MainCanvas.menuPanel.open2(vector1, 2, GameStrings.menuLabel);
			return;

		case 17: // '\021'
			MessageSender.getInstance().sendByteShortByteAlt((byte)j, (short)0, (byte)0);
			return;
		}
	}

	/**
	 * The card at selectedIndex becomes selectedItem even when the panel is inactive, and null is
	 * then returned. For a filled slot the preview shows that card's item. For an empty slot
	 * selectedItem is left as it was and the player's own weapon or head is previewed; this branch
	 * handles mode 105 but not 113 or 114.
	 */
	public final ObjectList buildMenu()
	{
		ObjectList vector = null;
		Card item;
		if((item = (Card)items.get(selectedIndex)) != null)
		{
			selectedItem = item;
			if(!active)
				return null;
			vector = selectedItem.getDrops(lastKey);
			if(lastKey == 103)
				applyRenderState(7, selectedItem.ownerId);
			else
			if(lastKey == 112)
				applyRenderState(6, selectedItem.ownerId);
			else
			if(lastKey == 105 || lastKey == 113 || lastKey == 114)
				setPalette(7, selectedItem.extraIcons);
		} else
		if(lastKey == 103)
			applyRenderState(7, GameScene2.player.menuEntry0);
		else
		if(lastKey == 112)
			applyRenderState(6, GameScene2.player.placeholderEntity);
		else
		if(lastKey == 105)
			setPalette(-1, null);
		return vector;
	}

	public final void paintItem(CanvasPainter canvaspainter, Card item1, int i, int j)
	{
		// Marks the card whose kind and index match pendingItem, only in mode 101.
		if(pendingItem != null && item1.kind == pendingItem.kind && item1.index == pendingItem.index && lastKey == 101)
			canvaspainter.drawImage(InterfaceRenderer.spareSprite18, i, j, 40);
	}

	public final void paintOverlay(CanvasPainter canvaspainter, int i, int j)
	{
		// Mode 102 draws every player marker in turn, putting the selected card's baseDef in the
		// slot equal to its buffType, and then a final item with 100. Preview modes draw the
		// renderer's shadow 4 pixels lower, twice, the second time with the true flag.
		if(lastKey == 102)
		{
			if(GameScene2.player.markers != null)
			{
				for(int k = 0; k < GameScene2.player.markers.length; k++)
					if(selectedItem != null && k == selectedItem.buffType)
						Item.drawItem(canvaspainter, selectedItem.baseDef, selectedItem.buffType, i, j, 0, 0);
					else
						Item.drawItem(canvaspainter, GameScene2.player.markers[k], k, i, j, 0, 0);

				Item.drawItem(canvaspainter, (short)0, 100, i, j, 0, 0);
			}
		} else
		if(lastKey == 103 || lastKey == 105 || lastKey == 112 || lastKey == 113 || lastKey == 114)
		{
			renderer.drawShadowAt(canvaspainter, i, j + 4);
			renderer.drawShadowAt(canvaspainter, i, j + 4, true);
		}
	}

	/**
	 * Finds the first card matching both kind and index. It zeroes both prices, re-labels the card
	 * as owned (variant 1), marks it selected and re-adds its description. If no card matches,
	 * nothing changes.
	 */
	public final void onEvent(short i, byte byte0)
	{
		for(int j = 0; j < items.size(); j++)
		{
			Card cards1 = (Card)items.get(j);
			if(cards1.kind == byte0 && cards1.index == i)
			{
				Card cards = cards1;
				cards.nextExp = 0;
				cards.sold = 0;
				cards.attributes.clear();
				cards.removeLine(GameStrings.ownedLabel, (byte)1);
				cards.isSelected = true;
				if(cards.description != null && cards.description.length() > 0)
					cards.addDescription(cards.description);
				cards.variant = 1;
				return;
			}
		}

	}

	/**
	 * Only cards with both prices zero are re-labelled: the one matching the player's current item
	 * becomes equipped (variant 4), and the rest become owned (variant 1). The card's drop list is
	 * then rebuilt from the current selection.
	 */
	public final void refreshStatus()
	{
		if(lastKey == 103 || lastKey == 112)
		{
			// Mode 103 compares ownerId with menuEntry0, while mode 112 compares it with
			// placeholderEntity.
			short word0 = GameScene2.player.menuEntry0;
			if(lastKey == 112)
				word0 = GameScene2.player.placeholderEntity;
			for(int i = 0; i < items.size(); i++)
			{
				Card cards = (Card)items.get(i);
				if(cards.nextExp != 0 || cards.sold != 0)
					continue;
				cards.attributes.clear();
				if(cards.ownerId == word0)
				{
					cards.removeLine(GameStrings.equippedLabel, (byte)4);
					cards.variant = 4;
				} else
				{
					cards.removeLine(GameStrings.ownedLabel, (byte)1);
					cards.variant = 1;
				}
			}

		} else
		if(lastKey == 102 && GameScene2.player.markers != null)
		{
			for(int j = 0; j < items.size(); j++)
			{
				Card cards1 = (Card)items.get(j);
				if(cards1.nextExp != 0 || cards1.sold != 0)
					continue;
				// Only the marker slot equal to the card's buffType is compared, so a buffType
				// outside the markers array leaves the card unchanged.
				for(int k = 0; k < GameScene2.player.markers.length; k++)
				{
					if(cards1.buffType != k)
						continue;
					cards1.attributes.clear();
					if(cards1.baseDef == GameScene2.player.markers[k])
					{
						cards1.variant = 4;
						cards1.removeLine(GameStrings.equippedLabel, (byte)4);
					} else
					{
						cards1.variant = 1;
						cards1.removeLine(GameStrings.ownedLabel, (byte)1);
					}
				}

			}

		} else
		if(lastKey == 105 || lastKey == 113)
		{
			for(int l = 0; l < items.size(); l++)
			{
				Card cards2 = (Card)items.get(l);
				if(cards2.nextExp != 0 || cards2.sold != 0)
					continue;
				cards2.attributes.clear();
				// In modes 105 and 113 the equipped card is the one whose index equals
				// Player2.shortA2.
				if(cards2.index == Player2.shortA2)
				{
					cards2.removeLine(GameStrings.equippedLabel, (byte)4);
					cards2.variant = 4;
					cards2.isSelected = true;
					if(cards2.description.length() > 0)
						cards2.addDescription(cards2.description);
				} else
				{
					cards2.removeLine(GameStrings.ownedLabel, (byte)1);
					cards2.variant = 1;
					cards2.isSelected = true;
					if(cards2.description.length() > 0)
						cards2.addDescription(cards2.description);
				}
			}

		}
		setItems4(buildMenu());
	}

	/**
	 * With -1, copies the player's head, weapon, tasks, renderer and idle ticks onto the shared
	 * renderer, but only if a player exists. With 7, sets the weapon and records it in currentIcon
	 * for tick2. With 6, sets only the head. Any other value does nothing.
	 */
	private void applyRenderState(int i, int j)
	{
		if(i == -1)
		{
			if(GameScene2.player != null)
			{
				renderer.setHeadItem(GameScene2.player.placeholderEntity);
				renderer.setWeaponItem(GameScene2.player.menuEntry0);
				renderer.currentTask = GameScene2.player.currentTask;
				renderer.defaultTask = GameScene2.player.defaultTask;
				renderer.renderer = GameScene2.player.renderer;
				renderer.idleTicks = GameScene2.player.idleTicks;
				renderer.resetCounter = 0;
				renderer.resetPhase = 0;
				renderer.refresh();
			}
		} else
		if(i == 7)
		{
			renderer.setWeaponItem((short)j);
			currentIcon = (short)j;
			renderer.resetCounter = 0;
			renderer.resetPhase = 0;
		} else
		if(i == 6)
			renderer.setHeadItem((short)j);
	}

	/**
	 * Stores the buffer in AutoMoveHelper.shortBuffer and resyncs the renderer from the player,
	 * including menuEntry1. For any i other than -1 it then applies the buffer with
	 * updateEquipment and refreshes again.
	 */
	private static void setPalette(int i, short aword0[])
	{
		AutoMoveHelper.shortBuffer = aword0;
		if(GameScene2.player != null)
		{
			renderer.setHeadItem(GameScene2.player.placeholderEntity);
			renderer.setWeaponItem(GameScene2.player.menuEntry0);
			renderer.currentTask = GameScene2.player.currentTask;
			renderer.defaultTask = GameScene2.player.defaultTask;
			renderer.renderer = GameScene2.player.renderer;
			renderer.menuEntry1 = GameScene2.player.menuEntry1;
			renderer.resetCounter = 0;
			renderer.resetPhase = 0;
			renderer.idleTicks = GameScene2.player.idleTicks;
			renderer.refresh();
		}
		if(i == -1)
			return;
		renderer.updateEquipment(aword0);
		renderer.idleTicks = GameScene2.player.idleTicks;
		renderer.refresh();
	}

	public final MenuEntry getSpecialButton()
	{
		// Mode 6 returns towerButton, mode 111 returns upgradeButton, and every other mode returns
		// null.
		if(lastKey == 6)
			return towerButton;
		if(lastKey == 111)
			return upgradeButton;
		else
			return null;
	}

	public final void tick2()
	{
		if(lastKey != 103 && lastKey != 105 && lastKey != 112 && lastKey != 113 && lastKey != 114)
			return;
		if(renderer == null)
			return;
		// Every 100 ticks blink flips between 0 and 1; any value other than 1 becomes 1.
		if(MainCanvas.tickCounter % 100 == 0)
			if(renderer.blink == 1)
				renderer.blink = 0;
			else
				renderer.blink = 1;
		// In mode 103, with currentIcon at 772, the weapon cycles every 60 ticks through 772, 773
		// and 774. Example: iconCycle 4 gives 4 % 3 = 1, so 773 is shown.
		if(lastKey == 103 && currentIcon == 772 && MainCanvas.tickCounter % 60 == 0)
		{
			renderer.setWeaponItem((short)(currentIcon + iconCycle % 3));
			renderer.resetCounter = 0;
			iconCycle++;
		}
	}

	/**
	 * After this call, initRenderer must run before any method that reaches the renderer other
	 * than tick2, which checks for null.
	 */
	public static void clears()
	{
		option200 = null;
		option201 = null;
		option202 = null;
		option203 = null;
		option204 = null;
		option205 = null;
		option206 = null;
		option207 = null;
		towerButton = null;
		upgradeButton = null;
		renderer = null;
	}

	public static void initRenderer()
	{
		renderer = new Character2();
	}

	/**
	 * Runs from the static initializer, so the renderer exists before any constructor uses it.
	 */
	public static void cinitclone()
	{
		Loader.addValue(35);
		initRenderer();
	}

	/**
	 * Shared by all panels and reassigned by every constructor.
	 */
	public static MenuEntry option200;
	public static MenuEntry option201;
	public static MenuEntry option202;
	public static MenuEntry option203;
	public static MenuEntry option204;
	public static MenuEntry option205;
	public static MenuEntry option206;
	public static MenuEntry option207;
	private static MenuEntry towerButton;
	private static MenuEntry upgradeButton;
	private static Character2 renderer;
	/**
	 * When false, buildMenu returns null, so action 10 opens no menu.
	 */
	public boolean active;
	/**
	 * Quantities offered by the action-4 list.
	 */
	private int levels[];
	/**
	 * Weapon id last set by applyRenderState(7); it starts at -1 and is the base of tick2's cycle.
	 */
	private short currentIcon;
	/**
	 * Step counter for tick2's weapon cycle; taken modulo 3.
	 */
	private short iconCycle;

	static 
	{
		// Registers 82 with Static before the shared renderer is created.
		Static.regClass(82);
		cinitclone();
	}
}
