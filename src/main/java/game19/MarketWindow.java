/*
 * A single shared list dialog over Hero.queuedItems, created on first getInstance call and dropped
 * by clears. onSelect and onConfirm build option menus for the selected entry. The trade and sell
 * options are added only when the local player's own entry has kind 1, or is not in the list.
 * onRelease turns options into packets, a login-screen prompt or a stats panel. reset copies live
 * character values into matching entries every 100 frames.
 */
package game19;

public final class MarketWindow extends ListDialog {
	private MenuItem tradeButton = new MenuItem(Texts.tradeLabel, 3, 0, this);
	private MenuItem buyButton = new MenuItem(Texts.buyLabel + " " + Texts.listName, 7, 0, this);
	private MenuItem sellButton = new MenuItem(Texts.sellLabel + " " + Texts.listName, 8, 0, this);
	private MenuItem helpButton2 = new MenuItem(Texts.helpLabel + " " + Texts.listName, 9, 0, this);
	private MenuItem detailsButton = new MenuItem(Texts.detailsLabel, 10, 0, this);
	
	public static MarketWindow instance;
	
	public static MarketWindow getInstance() {
		if(instance == null) {
			// Created once over Hero.queuedItems, and reused until clears nulls it.
			return instance = new MarketWindow(Hero.queuedItems);
		} else {
			return instance;
		}
	}
	
	private MarketWindow(ObjectList entries) {
		super((byte)-1, entries, Texts.marketTitle, 180, 180);
		// Puts the close, action and confirm buttons into the dialog's soft slots.
		this.closeSlot = this.closeButton;
		this.actionSlot = this.actionButton;
		this.confirmSlot = this.confirmButton;
	}
	
	public final void prepare() {
		// With virtual keys, focus starts on the first button before the row is laid out.
		if(GameMain.usesVirtualKeys()) {
			this.focusIndex = 0;
		}
		
		this.layoutButtonsAt(0, this.buttons);
	}
	
	public final void onRelease(int actionId, int param) {
		switch(actionId) {
			case 3:
				if(this.selectedEntry != null) {
					// Sends the selected entry's key as a short. Each handled code returns without
					// calling the base handler.
					PacketSender2.getInstance().sendByteShort((byte)2, (short)this.selectedEntry.key);
				}
				return;
				
			case 7:
				// Codes 7 and 8 send the local player's id with subtype 2 and 3 respectively.
				PacketSender2.getInstance().sendByteShort((byte)2, GameView.localPlayer.id);
				return;
				
			case 8:
				PacketSender2.getInstance().sendByteShort((byte)3, GameView.localPlayer.id);
				return;
				
			case 9:
				// Opens the login screen's input with the list name and attaches this window to
				// it.
				GameMain.loginScreen.openWithOptions(Texts.listName, "", "", (byte)0, true);
				GameMain.loginScreen.attach(getInstance());
				return;
				
			case 10:
				DialogWidget panel = new DialogWidget();
				panel.showStats(GameView.localPlayer.statsSnapshot);
				GameMain.setMenu(panel);
				return;
		}
		
		super.onRelease(actionId, param);
	}
	
	public final void onSelect() {
		if(this.entries.size() == 0) {
			return;
		}
		
		this.selectedEntry = (Contact)this.entries.get(this.selectedRow);
		
		if(this.selectedEntry != null && this.selectedEntry.key != GameView.localPlayer.id) {
			ObjectList buttons = new ObjectList();
			// The local player's own entry decides trade access. If it is missing, kind stays 1
			// and trade is offered.
			Contact contact = Contact.findByKey(GameView.localPlayer.id, Hero.queuedItems);
			byte kind = 1;
			
			if(contact != null) {
				kind = contact.kind;
			}
			
			buttons.add(this.selectButton);
			buttons.add(this.profileButton);
			buttons.add(this.helpButton);
			
			if(kind == 1) {
				buttons.add(this.tradeButton);
			}
			
			GameMain.backupMenu.openMenu(buttons, 2, this.selectedEntry.name);
		}
	}
	
	/**
	 * Nothing opens on an empty list. Without a pointer, the per-entry actions from onSelect are
	 * included here too.
	 */
	public final void onConfirm() {
		if(this.entries.size() == 0) {
			return;
		}
		
		this.selectedEntry = (Contact)this.entries.get(this.selectedRow);
		if(this.selectedEntry != null) {
			ObjectList buttons = new ObjectList();
			buttons.add(this.buyButton);
			buttons.add(this.helpButton2);
			buttons.add(this.detailsButton);
			Contact contact = Contact.findByKey(GameView.localPlayer.id, Hero.queuedItems);
			byte kind = 1;
			
			if(contact != null) {
				kind = contact.kind;
			}
			
			if(kind == 1) {
				buttons.add(this.sellButton);
				if(!GameMain.hasPointer) {
					buttons.add(this.tradeButton);
				}
			}
			
			if(!GameMain.hasPointer) {
				buttons.add(this.selectButton);
				buttons.add(this.profileButton);
				buttons.add(this.helpButton);
			}
			
			GameMain.backupMenu.openMenu(buttons, 2, this.selectedEntry.name);
		}
	}
	
	public final void drawEntry(ScreenGraphics g, Contact contact, int x, int y, int index, int width) {
		String name = contact.name;
		
		// A non-negative slot is appended, for example "Name - 3".
		if(contact.slot >= 0) {
			name = name + " - " + contact.slot;
		}
		
		// Only the first row uses outlined text.
		if(index == 0) {
			UiRenderer.drawOutlinedText(g, name, x, y);
		} else {
			Fonts.boldFont.drawText(g, name, x, y, 0);
		}
		
		PlayScreen.drawStatRow(g, (byte) 1, contact.rowIndex, contact.columnIndex, x, y + 12, 0, 6, 66, -1, false, 0, false, 0);
		// Region name, separator, and a value from MapRegion.increment of the status flag cast to
		// a byte.
		String locationLabel = MapRegion.getName(contact.groupId) + " " + Texts.locationSeparator + " " + MapRegion.increment((byte)contact.statusFlag);
		Fonts.FontRenderer.drawText(g, locationLabel, x + this.padding, y + 19, 0);
	}
	
	public final void reset() {
		super.reset();
		
		// Every 100 frames copy the live values of visible characters into their list entries
		if(GameMain.frameCounter % 100 == 0) {
			for(int i = 0; i < GameView.entities.size(); i++) {
				Character character = ((Character)GameView.entities.get(i));
				
				for(int j = 0; j < Hero.queuedItems.size(); j++) {
					Contact contact;
					// Only characters of type 0 whose id equals an entry's key are copied. Every
					// entity is checked against every entry.
					if((contact = (Contact)Hero.queuedItems.get(j)).key == character.id && character.type == 0) {
						contact.setRange(character.maxHp, character.hpBarFrame, character.levelNumber);
					}
				}
			}
		}
	}
	
	public static void initStatics() {
		
	}
	
	public static void cinitclone() {
		IntRegistry.addValue(63);
		initStatics();
	}
	
	public static void clears() {
		instance = null;
	}
	
	static {
		Static.regClass(120);
		cinitclone();
	}
}
