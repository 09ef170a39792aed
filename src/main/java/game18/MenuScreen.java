/*
 * Shows a list of entries with two buttons, ready and cancel, and sends the chosen one to the
 * server. Each row shows the entry's name with its index suffix, a badge set by previousKind, and
 * a map name looked up from its level.
 */
package game18;

public final class MenuScreen extends ListDialog {
	
	private Button okButton3;
	
	private Button cancelButton;
	
	public static ObjectList buttons;
	
	public static boolean enabled;
	
	public static MenuScreen instance;
	
	public static void initStatics() {
		buttons = new ObjectList((byte)0);
		enabled = false;
	}
	
	public static void cinitclone() {
		Class229.add(98);
		initStatics();
	}
	
	public MenuScreen(ObjectList items, String title) {
		super((byte)-4,items,title,180,180);
		this.okButton3 = new Button(UiText.readyLabel,'\0',this);
		this.cancelButton = new Button(UiText.cancelLabel,'\001',this);
		// The base dialog's buttons are dropped and no overlay is shown, so ready and cancel are
		// the only controls.
		this.controls.clear();
		// While the static flag is set, the ready button reads as start instead.
		if (enabled) {
			this.okButton3.label = UiText.startLabel;
		}
		this.overlayButton = null;
		this.controls.add(this.okButton3);
		this.controls.add(this.cancelButton);
		this.layoutButtons(0,this.controls);
	}
	
	/**
	 * Actions 0 and 1 equal the button characters; cancel sends 2 and also returns to the game
	 * state.
	 */
	public final void onDrag(int action, int arg) {
		switch (action) {
		case 0:
			OutgoingPackets.getInstance().sendByteWithValue((byte)1);
			return;
		case 1:
			OutgoingPackets.getInstance().sendByteWithValue((byte)2);
			MainCanvas.gameState.activate();
			return;
		default:
			super.onDrag(action,arg);
			return;
		}
	}
	
	public final void paintRow(Canvas2D g, MessageEntry entry, int x, int y, int index, int rowWidth) {
		String label = entry.name;
		// A selectedIndex of 3 gives "name - 3"; a negative index means no suffix.
		if (entry.selectedIndex >= 0) {
			label = label + " - " + entry.selectedIndex;
		}
		g.drawImage(PanelRenderer.iconSprite23,x + 8,y + 6,3);
		// previousKind 1 draws frame 2 over the base icon, and 2 draws frame 1; other values draw
		// no badge.
		if (entry.previousKind == 1) {
			PanelRenderer.textureSlot74.drawFrame(2,x + 8,y + 6,0,3,g);
		}
		if (entry.previousKind == 2) {
			PanelRenderer.textureSlot74.drawFrame(1,x + 8,y + 6,0,3,g);
		}
		PanelRenderer.drawLabel(g,label,x + 20,y);
		Fonts.FontRenderer.drawText(g,TileMap.getName(entry.level),x + this.rowMargin,y + 17,0);
	}
	
	public static void clears() {
		buttons = null;
		enabled = false;
		instance = null;
	}
	
	static {
		Static.regClass(114);
		cinitclone();
	}
}
