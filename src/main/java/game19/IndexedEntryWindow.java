/*
 * A paged list dialog whose kind sets its buttons and row layout. For most kinds, the next and
 * previous buttons send a three-byte request with the kind and the neighbouring page index, and
 * kind 2 adds refresh. Kind 15 is a reorder mode: the chosen entry's position is swapped through a
 * numbered menu (code 16), and saving (code 17) sorts the list by position, sends it and activates
 * the close button. drawEntry draws a rank cell and then name, note and icons, laid out by kind.
 */
package game19;

public final class IndexedEntryWindow extends ListDialog {
	private MenuItem incrementButton;
	private MenuItem decrementButton;
	private MenuItem refreshButton;
	private MenuItem modeButton;
	private MenuItem removeButton;
	/**
	 * Zero-based page number. The title shows index + 1, and the paging buttons request index ± 1.
	 */
	private byte index;
	
	public static IndexedEntryWindow instance;
	
	public IndexedEntryWindow(byte kind, ObjectList entries, String title, byte index) {
		super(kind, entries, title, 200, 180);
		this.index = index;
		this.incrementButton = new MenuItem(Texts.nextPageLabel, 12, this);
		this.decrementButton = new MenuItem(Texts.previousPageLabel, 13, this);
		this.refreshButton = new MenuItem(Texts.refreshLabel, 14, this);
		this.modeButton = new MenuItem(Texts.reorderLabel, 15, this);
		this.removeButton = new MenuItem(Texts.saveLabel, 17, this);
		
		// With a pointer, the close button goes above the window's top-right corner and also
		// serves as the right soft slot.
		if(GameMain.hasPointer) {
			this.closeButton.setLayout(this.originX + 20 + this.width - 13 - 21, this.originY - 10, HudScreen.fontRegular, "");
			this.rightSlot = this.closeButton;
		}
		
		// In reorder mode, the reorder and save buttons fill soft slots 0 and 1 (middle and left).
		// The button row becomes close, reorder (only without a pointer) and save.
		if(kind == 15) {
			this.modeButton = UiRenderer.positionSlot(this.modeButton, 0);
			this.removeButton = UiRenderer.positionSlot(this.removeButton, 1);
			this.middleSlot = this.modeButton;
			this.leftSlot = this.removeButton;
			
			this.buttons.clear();
			this.buttons.add(this.closeButton);
			
			if(!GameMain.hasPointer) {
				this.buttons.add(this.modeButton);
			}
			
			this.buttons.add(this.removeButton);
		} else {
			this.layoutButtonsAt(GameMain.topBarHeight + 12, this.buttons);
		}
	}
	
	public final void onRelease(int actionId, int param) {
		switch(actionId) {
			case 12:
				// The page index is not changed here. The request is sent, and the return skips
				// the base handler.
				PacketSender2.getInstance().sendByteTriple((byte)3, this.kind, (byte)(this.index + 1));
				return;
				
			case 13:
				PacketSender2.getInstance().sendByteTriple((byte)3, this.kind, (byte)(this.index - 1));
				return;
				
			case 14:
				// Starts the loading animation and returns without calling the base handler.
				GameMain.hud.statusPanel.loadPvpNewIcons();
				this.animating = true;
				return;
				
			case 15:
				this.buildNumberedButtons();
				break;
				
			case 16:
				// Swap positions with the entry that currently holds the chosen one
				if(this.selectedEntry != null) {
					// The entry holding position param takes the chosen entry's old position. For
					// example, with the chosen entry at 4 and param 1, the entry at 1 moves to 4
					// and the chosen one to 1.
					int oldPos = this.selectedEntry.posZ;
					
					for(int i = 0; i < this.entries.size(); i++) {
						Contact contact;
						if((contact = (Contact)this.entries.get(i)).posZ == param) {
							contact.posZ = oldPos;
						}
					}
					
					this.selectedEntry.posZ = param;
				}
				break;
				
			case 17:
				// Sorting before sending makes the list order match the new positions.
				MathUtil.sortByPosition(this.entries);
				PacketSender2.getInstance().sendItemListAlt(this.entries);
				this.closeButton.activate();
				break;
		}
		
		super.onRelease(actionId, param);
	}
	
	/**
	 * Opens a menu of positionPrefix + 1 ... n. Each item sends code 16 with its zero-based index.
	 * It does nothing when no entry is chosen.
	 */
	private void buildNumberedButtons() {
		if(this.selectedEntry != null) {
			ObjectList buttons = new ObjectList();
			int count = this.entries.size();
			
			for(int i = 0; i < count; i++) {
				buttons.add(new MenuItem(Texts.positionPrefix + (i + 1), 16, i, this));
			}
			
			GameMain.activeMenu.openMenu(buttons, 2, Texts.reorderLabel);
			return;
		}
	}
	
	/**
	 * Kind 15 goes straight to the position menu. For other kinds, and only for entries other than
	 * the local player, select is offered when priority is 1 and cancel when kind is 2. No menu
	 * opens if neither applies.
	 */
	public final void onSelect() {
		if(this.entries.size() == 0) {
			return;
		}
		
		this.selectedEntry = (Contact)this.entries.get(this.selectedRow);
		if(this.kind == 15) {
			this.buildNumberedButtons();
			return;
		} else if(this.selectedEntry != null && this.selectedEntry.key != GameView.localPlayer.id) {
			ObjectList buttons = new ObjectList();
			if(this.selectedEntry.priority == 1) {
				buttons.add(this.selectButton);
			}
			
			if(this.kind == 2) {
				buttons.add(this.cancelButton);
			}
			
			if(buttons.size() > 0) {
				GameMain.backupMenu.openMenu(buttons, 2, this.selectedEntry.name);
			}
		}
	}
	
	/**
	 * The menu always opens. Its contents depend on the pointer and the kind, and it may be empty.
	 */
	public final void onConfirm() {
		ObjectList buttons = new ObjectList();
		String title = Texts.menuTitle;
		
		if(this.entries.size() > 0) {
			this.selectedEntry = (Contact)this.entries.get(this.selectedRow);
			
			if(this.selectedEntry != null && !GameMain.hasPointer) {
				buttons.add(this.selectButton);
				title = this.selectedEntry.name;
			}
		}
		
			
			if(this.kind == 7 || this.kind == 6 || this.kind == 4 || this.kind == 11 || this.kind == 12 || this.kind == 13 ||
				this.kind == 14 || this.kind == 17 || this.kind == 16) {
				buttons.add(this.incrementButton);
				buttons.add(this.decrementButton);
			} else if(this.kind == 2) {
				buttons.add(this.refreshButton);
				
				if(!GameMain.hasPointer) {
					buttons.add(this.cancelButton);
				}
			} else if(this.kind == 15) {
				buttons.add(this.modeButton);
			}
		
		
		GameMain.backupMenu.openMenu(buttons, 2, title);
	}
	
	/**
	 * Shared by all rows, so every animated icon in the list shows the same frame.
	 */
	private int lastAnimTick = 0;
	private int animFrame = 0;
	
	public final void drawEntry(ScreenGraphics g, Contact entry, int x, int y, int index, int totalWidth) {
		if(entry == null) {
			return;
		}
		
		// Fills a 28-wide rank cell and a name cell with a darker border colour, then fills each
		// inner area inset by one pixel.
		g.setColor(-4942486);
		g.fillRect(x, y - 1, 28, 29);
		g.fillRect(x + 32, y - 1, this.width - 32 - 60, 29);
		g.setColor(-7373732);
		g.fillRect(x + 1, y, 26, 27);
		g.fillRect(x + 32 + 1, y, this.width - 34 - 60, 27);
		
		int numberY = y;
		int numberX = x;
		Contact entry2 = entry;
		ScreenGraphics g2 = g;
		
		// Top three positions get an icon, the rest a number
		if(this.kind == 15) {
			// In reorder mode the cell always shows the one-based position number.
			Fonts.numberFont.drawText(g2, new StringBuffer().append(entry2.posZ + 1).toString(), numberX + 14, numberY + 8, 2);
		} else if(entry2.posZ < 10) {
			if(UiRenderer.rankIcons == null) {
				// The icon sheet is loaded on first use. The call that loads it draws no icon for
				// that row.
				UiRenderer.rankIcons = new SpriteFrames(GameImage.loadResource("/interface/icontop.png"), 24, 24);
			} else if(entry2.posZ < 3) {
				UiRenderer.rankIcons.draw(entry2.posZ, numberX + 14, numberY + 14, 0, 3, g2);
			} else {
				UiRenderer.rankIcons.draw(3, numberX + 14, numberY + 14, 0, 3, g2);
			}
		} else {
			Fonts.numberFont.drawText(g2, new StringBuffer().append(entry2.posZ + 1).toString(), numberX + 14, numberY + 8, 2);
		}
		
		x += 32;
		SpriteSlot slotIcon;
		if(isSlotType(this.kind)) {
			if((slotIcon = Item2.findIcon(entry.groupId)) != null && slotIcon.sprite != null) {
				// A scale of -1 is refreshed before use. A scale of 1 or less draws a single
				// image, and a larger scale means that many square frames stacked vertically.
				if(slotIcon.scale == -1) {
					slotIcon.refreshScale();
				}
				
				if(slotIcon.scale <= 1) {
					g.drawImage(slotIcon.sprite, x + 10, y + 8, 3);
				} else {
					// Step through the frames, pausing longer on the last one
					int ticks;
					// A frame advances after more than 3 ticks, and the last frame after more than
					// 15. With scale 4, frames 0 to 2 last about 4 ticks each and frame 3 about
					// 16. abs also lets a counter that ran backwards trigger a step.
					if(this.animFrame >= slotIcon.scale - 1) {
						ticks = 15;
					} else {
						ticks = 3;
					}
					
					if(MathUtil.abs(GameMain.frameCounter - this.lastAnimTick) > ticks) {
						this.animFrame++;
						if(this.animFrame >= slotIcon.scale) {
							this.animFrame = 0;
						}
						
						this.lastAnimTick = GameMain.frameCounter;
					}
					
					// The source region is frame animFrame, taken spriteWidth pixels down per
					// frame, drawn square at the row's icon spot.
					g.drawRegion(slotIcon.sprite, 0, (this.animFrame % slotIcon.scale) * slotIcon.spriteWidth, slotIcon.spriteWidth, slotIcon.spriteWidth, 0, x + 10, y + 8, 3);
				}
			}
			
			String text = entry.name;
			Fonts.smallFont.drawText(g, text, x + 20, y + 2, 0);
			Fonts.FontRenderer.drawText(g, entry.note, x + 2, y + 1 + GameMain.rowHeight, 0);
		} else if(this.kind == 15) {
			// Reorder rows centre the name further right, and pinned entries use edged text.
			String text = entry.name;
			if(entry.pinned) {
				UiRenderer.drawTextEdged(g, text, x + 31 + 20, y, 2, 0, 7);
			} else {
				Fonts.smallFont.drawText(g, text, x + 30 + 20, y, 2);
			}
			
			Fonts.FontRenderer.drawText(g, entry.note, x + 25 + 25, y + GameMain.rowHeight, 2);
		} else {
			String text = entry.name;
			// Other kinds draw a priority icon, the name (edged when pinned), the note, and a
			// colour swatch from the entry's RGB values.
			UiRenderer.priorityIcons.draw(entry.priority, x + 25, y + 5, 0, 3, g);
			
			if(entry.pinned) {
				UiRenderer.drawTextEdged(g, text, x + 31, y, 0, 0, 7);
			} else {
				Fonts.smallFont.drawText(g, text, x + 30, y, 0);
			}
			
			Fonts.FontRenderer.drawText(g, entry.note, x + 25, y + GameMain.rowHeight, 0);
			Character.drawColorSwatch(g, entry.colorR, entry.colorG, entry.colorB, x + 10, y + this.spacing / 2 + 32, 0);
		}
	}
	
	public final void drawTitle(ScreenGraphics g) {
		// The background starts 20 above originY, which is where the pointer close button was
		// placed. The page label is skipped in reorder mode.
		UiRenderer.drawWindowBackground(g, this.originX, this.originY - 20, this.width, this.height + 20, 1);
		Fonts.titleFont.drawText(g, this.title, this.originX + this.width / 2, this.originY + GameMain.topBarHeight / 2 + 3, 2);
		
		if(this.kind != 15) {
			Fonts.smallFont.drawText(g, Texts.pagePrefix + (this.index + 1), this.originX + this.width / 2, this.originY + this.height - GameMain.topBarHeight / 2 - 20, 2);
		}
	}
	
	public final void drawHighlight(ScreenGraphics g, int x, int y, int width) {
		g.setColor(-4840926);
		// Fills both cells of the selected row, one pixel larger than the row boxes so a border
		// shows.
		g.fillRect(x, y + this.selectedRow * this.spacing, 29, 30);
		g.fillRect(x + 32 - 1, y + this.selectedRow * this.spacing, this.width - 32 - 60 + 1, 30);
	}
	
	/**
	 * True for kinds 6, 11, 12, 13 and 14, whose rows show a group icon. All of them also get
	 * paging buttons in onConfirm.
	 */
	public static boolean isSlotType(byte kind) {
		if(kind == 6 || kind == 11 || kind == 12 || kind == 14 || kind == 13) {
			return true;
		} else {
			return false;
		}
	}
	
	public static void initStatics() {
		
	}
	
	public static void cinitclone() {
		IntRegistry.addValue(49);
		initStatics();
	}
	
	public static void clears() {
		// Drops the static instance reference.
		instance = null;
	}
	
	static {
		Static.regClass(119);
		cinitclone();
	}
}
