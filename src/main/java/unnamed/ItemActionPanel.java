/*
 * Shows a single shared list panel over Hero.bagList, created on first getInstance and dropped
 * again by clears. The constructor replaces the inherited button row: pointer devices get
 * secondaryButton plus a floating closeButton as extraWidget, other devices get okButton and
 * closeButton in the row. onSelect and onMenu read the row at selectedIndex into selectedItem and
 * open partyMenu with action widgets for it. Releasing action 10 or 11 sends a byte-int message;
 * every other action goes to ListPanel.
 */
package unnamed;

public final class ItemActionPanel extends ListPanel {

	private Widget primaryButton;
	private Widget secondaryButton;
	
	private ItemActionPanel(ObjectList items) {
		super((byte) -2, items, TextResources.titleFriendList, 200, 180);
		
		primaryButton = new Widget(TextResources.textDeleteFriend, 10, this);
		secondaryButton = new Widget(TextResources.textUpdate, 11, this);
		
		// The inherited widgets are cleared first so the row holds only the buttons added below.
		widgets.clear();
		
		if (!MainCanvas.hasPointerEvents) {
			widgets.add(okButton);
		} else {
			widgets.add(secondaryButton);
		}
		
		if (MainCanvas.hasPointerEvents) {
			extraWidget = closeButton;
		} else {
			widgets.add(closeButton);
		}
		
		// Both primaryWidget and secondaryWidget map to okButton, even on pointer devices where
		// okButton is not in the row.
		cancelWidget = closeButton;
		primaryWidget = okButton;
		secondaryWidget = okButton;
		
		focusIndex = 0;
		layoutButtonsAt(0, widgets);
		
	}
	
	public void onRelease(int action, int arg) {
		switch (action) {
		
		case 10:
			// selectedItem is only set by onSelect or onMenu, so nothing is sent until a row has
			// been chosen.
			if (selectedItem != null) {
				MessageSender.getInstance().sendByteInt((byte) 1, selectedItem.key);
			}
			return;
			
		case 11:
			MessageSender.getInstance().sendByteInt((byte) 2, 0);
			return;
		}
		super.onRelease(action, arg);
	}
	
	public void onSelect() {
		
		if (items.size() == 0) return;
		
		if (selectedIndex >= 0 && selectedIndex < items.size()) {
			selectedItem = (MessageEntry) items.get(selectedIndex);
			// The menu does not open for the entry whose key equals the local player's id.
			if (selectedItem != null && selectedItem.key != GameWorld.localPlayer.id) {
				ObjectList actions = new ObjectList();
				actions.add(selectButton);
				actions.add(deleteButton);
				actions.add(primaryButton);
				actions.add(cancelButton);
				MainCanvas.partyMenu.open(actions, 2, selectedItem.name);
			}
		}
		
	}
	
	public void onMenu() {
		
		ObjectList actions = new ObjectList();
		String title = TextResources.textMenu;
		
		if (selectedIndex >= 0 && selectedIndex < items.size()) {
			selectedItem = (MessageEntry) items.get(selectedIndex);
			if (selectedItem != null) {
				actions.add(selectButton);
				actions.add(deleteButton);
				actions.add(primaryButton);
				actions.add(cancelButton);
				title = selectedItem.name;
			}
		}
		
		// secondaryButton is always appended, so with no valid selection the menu still opens,
		// holding only it and titled textMenu.
		actions.add(secondaryButton);
		MainCanvas.partyMenu.open(actions, 2, title);
		
	}
	
	public void drawItem(Painter g, MessageEntry entry, int x, int y, int index, int width) {
		
		if (entry == null) return;
		
		String name = entry.name;
		// A negative slot means no suffix; for example name "A" with slot 3 becomes "A - " plus
		// textLevelShort plus " 3".
		if (entry.slot >= 0) {
			name = new StringBuffer(String.valueOf(name)).append(" - ").append(TextResources.textLevelShort).append(" ").append(entry.slot).toString();
		}
		
		InterfaceRenderer.glyphSet77.drawFrame(entry.state, x + 25, y + 5, 0, 3, g);
		Fonts.smallFont.drawString(g, name, x + 30, y, 0);
		Fonts.FontRenderer.drawString(g, entry.label, x + 25, y + MainCanvas.lineHeight, 0);
		
		Character.drawAvatar(g, entry.offsetX, entry.offsetY, entry.offsetZ, x + 10, y + (gap / 2) + 32, 0);
		
	}
	
	
	public static boolean loaded;
	private static ItemActionPanel instance;
	
	
	
	public static void resetFlags() {
		loaded = false;
	}
	
	public static void cinitclone() {
		Loader.addValue(88);
		resetFlags();
	}
	
	public static ItemActionPanel getInstance() {
		// Lazily built, so the first caller fixes the list the panel shows.
		if (instance == null) {
			instance = new ItemActionPanel(Hero.bagList);
		}
		return instance;
	}
	
	public static void clears() {
		loaded = false;
		instance = null;
	}
	
	static 
	{
		Static.regClass(113);
		cinitclone();
	}
	
}
