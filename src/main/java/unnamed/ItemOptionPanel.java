/*
 * Shows a list panel with two buttons: action 0 sends shop-item code 1, and action 1 sends code 2
 * and then closes chatPanel. Each row draws the entry name with its slot, a base sprite with an
 * overlay frame picked by state, and the map name for its rank. Static state is reset by
 * resetStatics at class load, and clears nulls sharedList and instance.
 */
package unnamed;

public final class ItemOptionPanel extends ListPanel {

	private Widget useButton;
	private Widget dropButton;
	
	public ItemOptionPanel(ObjectList items, String menuTitle) {
		super((byte) -4, items, menuTitle, 180, 180);
		
		useButton = new Widget(TextResources.textReady, 0, this);
		dropButton = new Widget(TextResources.textCancel, 1, this);
		
		widgets.clear();
		
		// loaded is read only here, so changing it later does not relabel a panel that already
		// exists.
		if (loaded) {
			useButton.label = TextResources.textStart;
		}
		
		extraWidget = null;
		widgets.add(useButton);
		widgets.add(dropButton);
		
		layoutButtonsAt(0, widgets);
				
	}
	
	public void onRelease(int action, int arg) {
		switch (action) {
		
		case 0:
			MessageSender.getInstance().sendShopItem((byte) 1);
			return;
			
		case 1:
			MessageSender.getInstance().sendShopItem((byte) 2);
			MainCanvas.chatPanel.close();
			return;
		}
		super.onRelease(action, arg);
	}
	
	public void drawItem(Painter g, MessageEntry entry, int x, int y, int index, int width) {
		
		String str1 = entry.name;
		// A negative slot leaves the name bare; slot 2 gives "name - 2".
		if (entry.slot >= 0) {
			str1 = new StringBuffer(String.valueOf(str1)).append(" - ").append(entry.slot).toString();
		}
		
		g.drawImage(InterfaceRenderer.uiSprite23, x + 8, y + 6, 3);
		// State 1 overlays frame 2 and state 2 overlays frame 1; any other state shows only the
		// base sprite.
		if (entry.state == 1) {
			InterfaceRenderer.glyphSet74.drawFrame(2, x + 8, y + 6, 0, 3, g);
		}
		if (entry.state == 2) {
			InterfaceRenderer.glyphSet74.drawFrame(1, x + 8, y + 6, 0, 3, g);
		}
		
		InterfaceRenderer.drawShadowText(g, str1, x + 20, y);
		Fonts.FontRenderer.drawString(g, GameMap.getName(entry.rank), x + rowPadding, y + 17, 0);
		
	}
	
	
	public static ObjectList sharedList;
	public static boolean loaded;
	public static ItemOptionPanel instance;
	
	public static void resetStatics() {
		sharedList = new ObjectList((byte) 0);
		loaded = false;
	}
	
	public static void cinitclone() {
		Loader.addValue(98);
		resetStatics();
	}
	
	public static void clears() {
		sharedList = null;
		loaded = false;
		instance = null;
	}
	
	static 
	{
		Static.regClass(114);
		cinitclone();
	}
	
}
