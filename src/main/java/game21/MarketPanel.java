/*
 * Singleton list dialog over PlayerUnit.bonusList, whose rows show name, slot, map icon and zone.
 * onUse and onSelect build popups of action buttons. Both read the mode of the local player's own
 * entry, defaulting to 1 when the player is absent, and only mode 1 adds extra buttons. onRelease
 * sends the matching message or opens a chat tab or option dialog, and tick copies entity
 * positions into the entries every 100 frames.
 */
package game21;

public final class MarketPanel extends MenuDialog
{

	private MarketPanel(ObjectList paramLinkedList)
	{
		super((byte)-1, paramLinkedList, TextResources.PartyInfoLabel, 180, 180);
		// Action codes 3 and 7 to 10 are the ones onRelease handles itself.
		closeButton24 = new Widget(TextResources.KickFromPartyLabel, 3, 0, this);
		buyButton = new Widget((new StringBuilder()).append(TextResources.LeavePartyLabel).append(" ").append(TextResources.PartyLabel).toString(), 7, 0, this);
		sellButton = new Widget((new StringBuilder()).append(TextResources.CancelLabel).append(" ").append(TextResources.PartyLabel).toString(), 8, 0, this);
		dialogButton = new Widget((new StringBuilder()).append(TextResources.ChatTabLabel).append(" ").append(TextResources.PartyLabel).toString(), 9, 0, this);
		detailsButton = new Widget(TextResources.GuildInternalPointsLabel, 10, 0, this);
		// Reuses inherited buttons under the names lowerButton, upperButton and lowerSideButton.
		lowerButton = inputField;
		upperButton = backButton;
		lowerSideButton = okButton;
	}

	public static MarketPanel getInstance()
	{
		// Built lazily on first call; after clears() the next call builds a new one.
		if(instance == null)
			instance = new MarketPanel(PlayerUnit.bonusList);
		return instance;
	}

	public void onOpened()
	{
		// Virtual-key devices start with focus on the first button.
		if(MainCanvas.isVirtualKeysAllowed())
			focusIndex = 0;
		layoutButtons(0, buttons);
	}

	public void onRelease(int i, int j)
	{
		// Handled codes return early; any other code goes to MenuDialog.
		switch(i)
		{
		case 10: // '\n'
			Dialog dialog = new Dialog();
			dialog.openOptions(BattleScreen.localPlayer.optionList);
			MainCanvas.setDialog(dialog);
			return;

		case 9: // '\t'
			MainCanvas.chatBox.addTab(TextResources.PartyLabel, "", "", (byte)0, true);
			MainCanvas.chatBox.show(getInstance());
			return;

		case 3: // '\003'
			// Nothing is sent until an entry has been selected.
			if(selectedItem != null)
				MessageSender.getInstance().sendByteShortIfEven((byte)2, (short)selectedItem.uid);
			return;

		case 7: // '\007'
			MessageSender.getInstance().sendByteShortIfEven((byte)2, BattleScreen.localPlayer.id);
			return;

		case 8: // '\b'
			MessageSender.getInstance().sendByteShortIfEven((byte)3, BattleScreen.localPlayer.id);
			return;
		}
		super.onRelease(i, j);
	}

	public void onUse()
	{
		if(items.size() == 0)
			return;
		selectedItem = (SocialEntry)items.get(selectedIndex);
		// The local player's own row opens no popup.
		if(selectedItem == null || selectedItem.uid == BattleScreen.localPlayer.id)
			return;
		ObjectList linkedList = new ObjectList();
		byte by = 1;
		SocialEntry friendEntry = SocialEntry.findById(BattleScreen.localPlayer.id, PlayerUnit.bonusList);
		if(friendEntry != null)
			by = friendEntry.mode;
		linkedList.add(useButton);
		linkedList.add(dropButton);
		linkedList.add(deleteButton);
		// closeButton24 is offered only when the local player's entry has mode 1.
		if(by == 1)
			linkedList.add(closeButton24);
		MainCanvas.zoneLabelHidden.openPanel(linkedList, 2, selectedItem.name);
	}

	public void onSelect()
	{
		if(items.size() == 0)
			return;
		selectedItem = (SocialEntry)items.get(selectedIndex);
		if(selectedItem == null)
			return;
		ObjectList linkedList;
		(linkedList = new ObjectList()).add(buyButton);
		linkedList.add(dialogButton);
		linkedList.add(detailsButton);
		byte by = 1;
		SocialEntry friendEntry = SocialEntry.findById(BattleScreen.localPlayer.id, PlayerUnit.bonusList);
		if(friendEntry != null)
			by = friendEntry.mode;
		if(by == 1)
		{
			linkedList.add(sellButton);
			if(!MainCanvas.hasPointerEvents)
				linkedList.add(closeButton24);
		}
		// Without pointer input, onUse's three row actions are added to this menu as well.
		if(!MainCanvas.hasPointerEvents)
		{
			linkedList.add(useButton);
			linkedList.add(dropButton);
			linkedList.add(deleteButton);
		}
		MainCanvas.zoneLabelHidden.openPanel(linkedList, 2, selectedItem.name);
	}

	public void drawEntry(Painter g, SocialEntry portrait, int i, int j, int paramInt3, int k)
	{
		String s = portrait.name;
		// A slot of 0 or more is appended, so name "Scout" with slot 2 draws "Scout - 2".
		if(portrait.slot >= 0)
			s = (new StringBuilder()).append(s).append(" - ").append(portrait.slot).toString();
		// Row 0 is drawn in bold, the others in the regular font.
		if(paramInt3 == 0)
			PanelRenderer.drawBoldText(g, s, i, j);
		else
			Fonts.regularFont.drawText(g, s, i, j, 0);
		MainGameScreen.drawIcon(g, (byte)1, portrait.posX, portrait.posY, i, j + 12, 0, 6, 66, -1, false, 0, false, 0);
		Fonts.smallFont.drawText(g, (new StringBuilder()).append(MapRegion.getName(portrait.worldId)).append(" ").append(TextResources.ZoneLabel).append(" ").append(MapRegion.incrementByte((byte)portrait.level)).toString(), i + gap5, j + 19, 0);
	}

	public void tick()
	{
		super.tick();
		// The scan runs once every 100 frames and compares every entity with every entry.
		if(MainCanvas.frameCounter % 100 == 0)
		{
			for(int i = 0; i < BattleScreen.entities.size(); i++)
			{
				Character character = (Character)BattleScreen.entities.get(i);
				for(int j = 0; j < PlayerUnit.bonusList.size(); j++)
				{
					SocialEntry entry = (SocialEntry)PlayerUnit.bonusList.get(j);
					// Only an entity of type 0 whose id equals the entry's uid updates that
					// entry's offset.
					if(entry.uid == character.id && character.type == 0)
						entry.setOffset(character.offsetX, character.offsetY, character.offsetZ);
				}

			}

		}
	}

	public static void initStaticFields()
	{
	}

	public static void cinitclone()
	{
		Loader.ensureLoaded(63);
		initStaticFields();
	}

	public static void clears()
	{
		instance = null;
	}

	private Widget closeButton24;
	private Widget buyButton;
	private Widget sellButton;
	private Widget dialogButton;
	private Widget detailsButton;
	public static MarketPanel instance = null;

	static 
	{
		Static.regClass(120);
		cinitclone();
	} 
}
