package game18;

public final class ShopScreen extends ListDialog {
	
	private Button buyButton;
	
	private Button sellButton;
	
	private static ShopScreen instance;
	
	public static boolean instance2;
	
	public static void initStatics() {
		instance2 = false;
	}
	
	public static void cinitclone() {
		Class229.add(88);
		initStatics();
	}
	
	public static ShopScreen getInstance() {
		if (instance == null) {
			return instance = new ShopScreen(HeroUnit.sellList);
		}
		return instance;
	}
	
	private ShopScreen(ObjectList items) {
		super((byte)-2,items,UiText.friendListLabel,200,180);
		this.buyButton = new Button(UiText.removeFriendLabel,'\n',this);
		this.sellButton = new Button(UiText.updateLabel,'\u000b',this);
		this.controls.clear();
		if (!MainCanvas.hasPointerEvents) {
			this.controls.add(this.okButton);
		} else {
			this.controls.add(this.sellButton);
		}
		if (MainCanvas.hasPointerEvents) {
			this.overlayButton = this.closeButton;
		} else {
			this.controls.add(this.closeButton);
		}
		this.lowerWidget = this.closeButton;
		this.lowerAltWidget = this.okButton;
		this.topWidget = this.okButton;
		this.focusIndex = 0;
		this.layoutButtons(0,this.controls);
	}
	
	public final void onDrag(int action, int arg) {
		switch (action) {
		case 10:
			if (this.selectedItem != null) {
				OutgoingPackets.getInstance().sendByteInt((byte)1,this.selectedItem.id);
			}
			return;
		case 11:
			OutgoingPackets.getInstance().sendByteInt((byte)2,0);
			return;
		default:
			super.onDrag(action,arg);
			return;
		}
	}
	
	public final void onSelect() {
		if (this.items.size() == 0) {
			return;
		}
		if (this.selectedRow < 0 || this.selectedRow >= this.items.size()) {
			return;
		}
		this.selectedItem = (MessageEntry)this.items.get(this.selectedRow);
		if (this.selectedItem != null && this.selectedItem.id != GameScene.localPlayer.id) {
			ObjectList menu = new ObjectList();
			menu.add(this.detailButton);
			menu.add(this.deleteButton);
			menu.add(this.buyButton);
			menu.add(this.releaseButton);
			MainCanvas.secondaryListMenu.openMenu(menu,2,this.selectedItem.name);
		}
	}
	
	public final void onConfirm() {
		ObjectList menu = new ObjectList();
		String title = UiText.menuLabel;
		if (this.selectedRow < 0 || this.selectedRow >= this.items.size()) {
			menu.add(this.sellButton);
			MainCanvas.secondaryListMenu.openMenu(menu,2,title);
			return;
		}
		this.selectedItem = (MessageEntry)this.items.get(this.selectedRow);
		if (this.selectedItem != null) {
			menu.add(this.detailButton);
			menu.add(this.deleteButton);
			menu.add(this.buyButton);
			menu.add(this.releaseButton);
			title = this.selectedItem.name;
		}
		menu.add(this.sellButton);
		MainCanvas.secondaryListMenu.openMenu(menu,2,title);
	}
	
	public final void paintRow(Canvas2D g, MessageEntry entry, int x, int y, int index, int rowWidth) {
		if (entry == null) {
			return;
		}
		String label = entry.name;
		if (entry.selectedIndex >= 0) {
			label = label + " - " + UiText.levelLabel + " " + entry.selectedIndex;
		}
		PanelRenderer.textureSlot77.drawFrame(entry.previousKind,x + 25,y + 5,0,3,g);
		Fonts.smallFont.drawText(g,label,x + 30,y,0);
		Fonts.FontRenderer.drawText(g,entry.text,x + 25,y + MainCanvas.lineHeight,0);
		Actor.drawEquipLayers(g,entry.width,entry.height,entry.depth,x + 10,y + this.spacing / 2 + 32,0);
	}
	
	public static void clears() {
		instance2 = false;
		instance = null;
	}
	
	static {
		Static.regClass(113);
		cinitclone();
	}
}
