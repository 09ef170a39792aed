/*
 * Shows one shared list panel over Player2.listF. Each member gets a name line, a stat box and a
 * zone line. onSelect and onConfirm build option menus from buttons created in the constructor.
 * onRelease handles actions 3 and 7 to 10 itself and returns, sending requests through
 * MessageSender or opening dialogs. Other actions go to ListMenu. reset copies the positions of
 * matching visible characters onto members every 100 ticks.
 */
package game12;

public final class ShopPanel2 extends ListMenu
{
	public static void staticHook()
	{
	}

	private Button buyButton;
	private Button buyOneButton;
	private Button sellOneButton;
	private Button viewButton;
	private Button tradeButton;

	public static ShopPanel2 instance;

	/**
	 * The first call builds the panel over Player2.listF as it is at that moment. After
	 * clearStatics the next call builds a new one.
	 */
	public static ShopPanel2 getInstance()
	{
		if (instance == null)
		{
			return instance = new ShopPanel2(Player2.listF);
		}
		return instance;
	}

	private ShopPanel2(ObjectList members)
	{
		super((byte)-1, members, GameStrings.groupInfoLabel, 180, 180);
		// Each button carries its own action id: 3 for buyButton, 7 to 10 for the others in order.
		// onRelease dispatches on these ids.
		this.buyButton = new Button(GameStrings.kickFromGroupLabel, 3, 0, this);
		this.buyOneButton = new Button(GameStrings.leaveGroupLabel + " " + GameStrings.groupLabel, 7, 0, this);
		this.sellOneButton = new Button(GameStrings.cancelLabel + " " + GameStrings.groupLabel, 8, 0, this);
		this.viewButton = new Button(GameStrings.conversationLabel + " " + GameStrings.groupLabel, 9, 0, this);
		this.tradeButton = new Button(GameStrings.teamInternalPointsLabel, 10, 0, this);
		// The bottom, top and alternate bottom widget slots take the inherited close, menu and OK
		// buttons.
		this.lowerWidget = this.closeButton;
		this.topWidget = this.menuButton;
		this.lowerAltWidget = this.okButton;
	}

	public final void prepareItems()
	{
		if (MainCanvas.isTouchMode())
		{
			// In touch mode the button selection returns to the first button before layout.
			this.selectedButton = 0;
		}
		this.layoutItems(0, this.buttons);
	}

	public final void onRelease(int action, int param)
	{
		switch (action)
		{
			case 3:
				if (this.selectedItem != null)
				{
					// Sends subtype 2 with the selected member's uid, narrowed to a short. With no
					// selection nothing is sent.
					MessageSender.getInstance().sendByteShortOptional((byte)2, (short)this.selectedItem.uid);
				}
				return;
			case 7:
				// Uses the same subtype 2 as action 3 but with the player's own id. Action 8 sends
				// subtype 3 with that id.
				MessageSender.getInstance().sendByteShortOptional((byte)2, GameScene2.player.id);
				return;
			case 8:
				MessageSender.getInstance().sendByteShortOptional((byte)3, GameScene2.player.id);
				return;
			case 9:
				// Opens a dialog titled groupLabel and then reopens this shared panel in the world
				// scene.
				MainCanvas.worldScene.openDialog(GameStrings.groupLabel, "", "", (byte)0, true);
				MainCanvas.worldScene.openDialog(ShopPanel2.getInstance());
				return;
			case 10:
				PopupDialog popup;
				(popup = new PopupDialog()).setToast(GameScene2.player.detailText);
				MainCanvas.showPopup(popup);
				return;
		}

		super.onRelease(action, param);
	}

	public final void onSelect()
	{
		if (this.items.size() == 0)
		{
			return;
		}
		this.selectedItem = (ChatMessage)this.items.get(this.selectedRow);
		// Selecting the player's own row opens no menu.
		if (this.selectedItem != null && this.selectedItem.uid != GameScene2.player.id)
		{
			ObjectList options = new ObjectList();
			ChatMessage ownEntry;
			// channelType defaults to 1 when the player has no entry in the list. Only then is the
			// kick button (buyButton) offered.
			byte channelType = 1;
			if ((ownEntry = ChatMessage.findMessageById(GameScene2.player.id, Player2.listF)) != null)
			{
				channelType = ownEntry.channelType;
			}
			options.add(this.useButton);
			options.add(this.dropButton);
			options.add(this.deleteButton);
			if (channelType == 1)
			{
				options.add(this.buyButton);
			}
			MainCanvas.menuPanelAlt.openMenu(options, 2, this.selectedItem.sender);
		}

	}

	public final void onConfirm()
	{
		if (this.items.size() == 0)
		{
			return;
		}
		this.selectedItem = (ChatMessage)this.items.get(this.selectedRow);
		if (this.selectedItem != null)
		{
			ObjectList options;
			(options = new ObjectList()).add(this.buyOneButton);
			options.add(this.viewButton);
			options.add(this.tradeButton);
			ChatMessage ownEntry;
			byte channelType = 1;
			if ((ownEntry = ChatMessage.findMessageById(GameScene2.player.id, Player2.listF)) != null)
			{
				channelType = ownEntry.channelType;
			}
			if (channelType == 1)
			{
				options.add(this.sellOneButton);
				// Without touch the per-member options from onSelect are added here too, since
				// onSelect is the touch path.
				if (!MainCanvas.touchEnabled)
				{
					options.add(this.buyButton);
				}
			}
			if (!MainCanvas.touchEnabled)
			{
				options.add(this.useButton);
				options.add(this.dropButton);
				options.add(this.deleteButton);
			}

			MainCanvas.menuPanelAlt.openMenu(options, 2, this.selectedItem.sender);
		}

	}

	public final void drawItem(CanvasPainter painter, ChatMessage member, int x, int y, int row, int rowWidth)
	{
		String label = member.sender;
		if (member.slot >= 0)
		{
			// A slot of 0 or more is appended, giving for example "name - 2". Row 0 is drawn with
			// shadow text and the other rows in the plain font.
			label = label + " - " + member.slot;
		}
		if (row == 0)
		{
			InterfaceRenderer.drawTextShadow(painter, label, x, y);
		} else
		{
			Fonts.fontPlain.drawText(painter, label, x, y, 0);
		}
		BattleScreen.drawStatBox(painter, (byte)1, member.width, member.height, x, y + 12, 0, 6, 66, -1, false, 0, false, 0);
		Fonts.FontRenderer.drawText(painter, WorldMap.getName(member.iconId) + " " + GameStrings.zoneLabel + " " + WorldMap.increment((byte)member.prefixIconId), x + this.rowPadding, y + 19, 0);
	}

	public final void reset()
	{
		super.reset();
		// every 100 ticks copy visible characters' positions onto matching members
		if (MainCanvas.tickCounter % 100 == 0)
		{
			for (int index = 0; index < GameScene2.entities.size(); ++index)
			{
				Character2 character = (Character2)GameScene2.entities.get(index);
				for (int memberIndex = 0; memberIndex < Player2.listF.size(); ++memberIndex)
				{
					ChatMessage member;
					// Only characters of kind 0 are matched. The nested loop costs entities times
					// members, but only on every hundredth tick.
					if ((member = (ChatMessage)Player2.listF.get(memberIndex)).uid == character.id && character.kind == 0)
					{
						member.setPosition(character.screenX, character.screenY, character.depth);
					}
				}
			}
		}
	}

	static
	{
		// Runs when the class loads.
		Static.regClass(120);
		initStatics();
	}

	public static void initStatics()
	{
		Loader.addValue(63);
		ShopPanel2.staticHook();
	}

	public static void clearStatics()
	{
		// The next getInstance call will create a fresh panel.
		ShopPanel2.instance = null;

	}

}
