/*
 * Specializes ListPanel as a list of MessageEntry rows, requested at 200 by 180 pixels. Each row
 * is drawn with a glyph, a name with an optional level suffix, a label and a character figure.
 * Choosing any row except the local player's opens a small menu through MainCanvas.partyMenu. The
 * extra previewButton, id 14, activates the chat input field and sets showingPreview, so the
 * inherited drawWidgets shows a spinner instead of rows.
 */
package unnamed;

public final class ItemMenuPanel extends ListPanel {
	private Widget previewButton = new Widget(TextResources.textUpdate, 14, this);

    public ItemMenuPanel(byte mType, ObjectList items, String title) {
        super(mType, items, title, 200, 180);
    }

    public final void onRelease(int buttonId, int panelId) {
		switch (buttonId) {
		case 14:
			MainCanvas.chatPanel.inputField.activate();
			showingPreview = true;
			break;
		default:
			super.onRelease(buttonId , panelId);
		}
	}

	public final void onSelect() {
	     if (this.items.size() == 0)
	        return;

	     selectedItem = (MessageEntry) this.items.get(selectedIndex);
	     // An entry whose key equals the local player's id gets no menu.
	     if (selectedItem == null || selectedItem.key == GameWorld.localPlayer.id)
	        return;

	     ObjectList menuLinks;
	     (menuLinks = new ObjectList()).add(selectButton);
	     menuLinks.add(cancelButton);

	     if (menuLinks.size() > 0)
			MainCanvas.partyMenu.openMenu(menuLinks, 2, selectedItem.name);
	}

    public final void onMenu() {
        ObjectList menuLinks = new ObjectList();
		String title = TextResources.textMenu;

        if (this.items.size() > 0) {
            selectedItem = (MessageEntry) this.items.get(selectedIndex);
            // Select is offered only without pointer events, and the menu title then becomes the
            // entry's name; preview is always added.
            if (selectedItem != null && !MainCanvas.hasPointerEvents) {
                menuLinks.add(selectButton);
                title = selectedItem.name;
            }
		}

		menuLinks.add(previewButton);
		if (!MainCanvas.hasPointerEvents)
	        menuLinks.add(cancelButton);

		MainCanvas.partyMenu.openMenu(menuLinks, 2, title);
	}

    public final void drawItem(Painter painter, MessageEntry item, int startX, int startY, int lineIndex, int width) {
		if (item == null)
			return;

        String name = item.name;
		if (item.slot >= 0)
			name = new StringBuffer(String.valueOf(name)).append(" - ").append(TextResources.textLevelShort).append(" ").append(item.slot).toString();

		InterfaceRenderer.glyphSet.drawGlyph(item.state, startX + 25, startY + 5, 0, 3, painter);
		Fonts.nameFont.drawString(painter, name, startX + 30, startY, 0);
		Fonts.FontRenderer.drawString(painter, item.label, startX + 25, startY + MainCanvas.lineHeight, 0);

		Character.drawOffsetAt(painter, item.offsetX, item.offsetY, item.offsetZ, startX + 10, startY + gap / 2 + 32, 0);
    }

	public static ItemMenuPanel instance;

	static {
	    Static.regClass(111);
		cinitclone();
	}

	public static void init() {}

	public static void cinitclone() {
	    Loader.addValue(76);
		init();
	}

	public static void clears() {
		instance = null;
	}

}
