/*
 * A paged, ranked list dialog whose rows show a position badge beside a ChatItem's name and text,
 * with layout and menus chosen by kind. For most kinds, onConfirm offers page widgets (actions 12
 * and 13) that request the page after or before slot. Kind 15 is a reorder mode: choosing a row
 * opens a list of positions (action 16) that swaps priorities. Its done widget (action 17) sorts,
 * sends and closes the list. For the kinds accepted by isSpecialType, multi-frame icons animate
 * using frameIndex and lastTickTime.
 */
package game25;

public final class SlotPanel extends SelectDialog {

	private Widget plusButton;

	private Widget minusButton;

	private Widget confirmButton11;

	private Widget cancelButton12;

	private Widget closeButton33;

	/**
	 * Zero-based page index. It is shown one-based in the title, and page requests send slot + 1
	 * or slot - 1 narrowed to a byte.
	 */
	private byte slot;

	public static SlotPanel instance;

	/**
	 * One animation state serves the whole panel, so every animated row shows the same frame.
	 */
	private int lastTickTime = 0;

	private int frameIndex = 0;

	public SlotPanel(byte kind, ObjectList l, String title, byte slot) {
		super(kind, l, title, 200, 180);
		this.slot = slot;
		this.plusButton = new Widget(GameText.nextPageLabel, 12, this);
		this.minusButton = new Widget(GameText.previousPageLabel, 13, this);
		this.confirmButton11 = new Widget(GameText.updateLabel, 14, this);
		this.cancelButton12 = new Widget(GameText.sortLabel, 15, this);
		this.closeButton33 = new Widget(GameText.doneLabel, 17, this);

		// On pointer devices the close button moves above the top-right corner and also acts as
		// the right soft button.
		if (GameMain.hasPointerEvents) {
			closeButton.configure(this.x + 20 + this.width - 34, this.y - 10, HudPanel.normalFont, "");
			this.rightButton = closeButton;
		}
		// Kind 15 restyles the sort and done widgets as the bottom and left soft buttons. Its
		// widget list holds close, sort (key devices only) and done, and returning here skips
		// layoutWidgets.
		if (kind == 15) {
			this.cancelButton12 = InterfacePanel.styleButton(this.cancelButton12, 0);
			this.closeButton33 = InterfacePanel.styleButton(this.closeButton33, 1);
			this.bottomButton = this.cancelButton12;
			this.leftButton = this.closeButton33;
			this.widgets.clear();
			this.widgets.add(closeButton);
			if (!GameMain.hasPointerEvents) {
				this.widgets.add(this.cancelButton12);
			}
			this.widgets.add(this.closeButton33);
			return;
		}
		this.layoutWidgets(GameMain.headerHeight + 12, this.widgets);
	}

	public void onRelease(int action, int index) {
		switch (action) {
		case 12:
			// Only sends the request; the base class is not called for page and refresh actions.
			PacketSender3.getInstance().sendByteTriple((byte) 3, this.kind, (byte) (this.slot + 1));
			return;
		case 13:
			PacketSender3.getInstance().sendByteTriple((byte) 3, this.kind, (byte) (this.slot - 1));
			return;
		case 14:
			// Action 14 reloads chat-panel images and shows the loading animation in place of the
			// list.
			GameMain.chatPanel.instance.loadImages();
			this.showAnimation = true;
			return;
		case 15:
			buildRows();
			break;
		case 16:
			if (this.selectedUnit != null) {
				// Swaps positions: the item already holding priority index takes the selected
				// item's old priority. For example, selected priority 4 and index 1: the item at 1
				// gets 4, and the selected item gets 1.
				int p1 = this.selectedUnit.priority;
				for (int i = 0; i < this.items.size(); i++) {
					ChatItem c = (ChatItem) this.items.get(i);
					if (c.priority == index) {
						c.priority = p1;
					}
				}
				this.selectedUnit.priority = index;
			}
			break;
		case 17:
			// The list goes through MathUtil.sortList before being sent, then the close button is
			// triggered.
			MathUtil.sortList(this.items);

			PacketSender3.getInstance().sendItemsTypeSix(this.items);

			this.closeButton.activate();
			break;
		}
		// Reached by actions 15, 16, 17 and any unhandled id.
		super.onRelease(action, index);
	}

	/**
	 * Builds one action-16 widget per item, labelled with its 1-based position and carrying
	 * zero-based index i; nothing is shown without a selection.
	 */
	private void buildRows() {
		if (this.selectedUnit != null) {
			ObjectList l = new ObjectList();
			int count = this.items.size();
			for (int i = 0; i < count; i++) {
				l.add(new Widget(new StringBuffer(String.valueOf(GameText.positionLabel2)).append(i + 1)
						.toString(), 16, i, this));
			}
			GameMain.menuPanel.showPanel(l, 2, GameText.sortLabel);
		}
	}

	public void onSelect() {
		if (this.items.size() == 0) {
			return;
		}
		this.selectedUnit = (ChatItem) this.items.get(this.selectedRow);
		// Kind 15 goes straight to the position list. Other kinds offer the action button only for
		// pendingState 1 and cancel only for kind 2, and nothing for the player's own entry or an
		// empty menu.
		if (this.kind == 15) {
			buildRows();
		} else {
			if (this.selectedUnit != null && this.selectedUnit.chatId != GameScreen.session.userId) {
				ObjectList l = new ObjectList();
				if (this.selectedUnit.pendingState == 1) {
					l.add(this.actionButton);
				}
				if (this.kind == 2) {
					l.add(this.cancelButton);
				}
				if (l.size() > 0) {
					GameMain.tipPanel.showPanel(l, 2, this.selectedUnit.name);
				}
			}
		}
	}

	public void onConfirm() {
		ObjectList l = new ObjectList();
		String title = GameText.menuLabel;
		if (this.items.size() > 0) {
			this.selectedUnit = (ChatItem) this.items.get(this.selectedRow);
			if (this.selectedUnit != null && !GameMain.hasPointerEvents) {
				l.add((Widget) this.actionButton);
				title = this.selectedUnit.name;
			}
		}
		// The listed kinds get page buttons, kind 2 gets update (plus cancel on key devices), and
		// kind 15 gets sort.
		if (this.kind == 7 || this.kind == 6 || this.kind == 4 || this.kind == 11 || this.kind == 12
				|| this.kind == 13 || this.kind == 14 || this.kind == 17 || this.kind == 16) {
			l.add(this.plusButton);
			l.add(this.minusButton);
		} else if (this.kind == 2) {
			l.add(this.confirmButton11);
			if (!GameMain.hasPointerEvents) {
				l.add(this.cancelButton);
			}
		} else if (this.kind == 15) {
			l.add(this.cancelButton12);
		}
		GameMain.tipPanel.showPanel(l, 2, title);
	}

	public void paintItem(Painter g, ChatItem c, int x, int y, int idx, int typeParam) {
		if (c == null) {
			return;
		}
		g.setColor(-4942486);
		// The 28-pixel badge cell is on the left. The text column starts at x + 32 and is width -
		// 92 wide.
		g.fillRect(x, y - 1, 28, 29);
		g.fillRect(x + 32, y - 1, this.width - 32 - 60, 29);
		g.setColor(-7373732);
		g.fillRect(x + 1, y, 26, 27);
		g.fillRect(x + 32 + 1, y, this.width - 34 - 60, 27);

		// Kind 15 prints the 1-based priority. Otherwise priorities 0 to 2 use their own frame, 3
		// to 9 share frame 3, and 10 and up print the number.
		if (this.kind == 15) {
			Fonts.numberFont.draw(g, new StringBuffer(String.valueOf(c.priority + 1)).toString(), x + 14, y + 8, 2);
		} else if (c.priority < 10) {
			if (InterfacePanel.icon100 == null) {
				// The icon sheet loads lazily, and the row that triggers the load draws no badge
				// that frame.
				InterfacePanel.icon100 = new SpriteSheet(GameImage.loadScaled("/interface/icontop.png"), 24, 24);
			} else {
				if (c.priority < 3) {
					InterfacePanel.icon100.drawFrame(c.priority, x + 14, y + 14, 0, 3, g);
				} else {
					InterfacePanel.icon100.drawFrame(3, x + 14, y + 14, 0, 3, g);
				}
			}
		} else {
			Fonts.numberFont.draw(g, new StringBuffer(String.valueOf(c.priority + 1)).toString(), x + 14, y + 8, 2);
		}

		x += 32;
		if (isSpecialType(this.kind)) {
			SpriteFrame f = ItemDefinition.getFrames(c.iconId);
			if (f != null && f.image != null) {
				// A frame count of -1 means it has not been computed yet.
				if (f.frameCount == -1) {
					f.refreshFrameCount();
				}
				if (f.frameCount <= 1) {
					g.drawSprite(f.image, x + 10, y + 8, 3);
				} else {
					// A frame advances after more than 3 ticks, or more than 15 on the last frame,
					// so the loop pauses before wrapping. With 4 frames, frames 0 to 2 last about
					// 4 ticks each and frame 3 about 16.
					int delayTime = 3;
					if (this.frameIndex >= f.frameCount - 1) {
						delayTime = 15;
					}
					if (MathUtil.abs(
							GameMain.frameCounter - this.lastTickTime) > delayTime) {
						this.frameIndex++;
						if (this.frameIndex >= f.frameCount) {
							this.frameIndex = 0;
						}
						this.lastTickTime = GameMain.frameCounter;
					}
					// Frames are square tiles stacked vertically, so the source y offset is
					// frameIndex * f.width.
					g.drawRegion(f.image, 0, (this.frameIndex % f.frameCount) * f.width, f.width, f.width, 0, x + 10, y + 8, 3);
				}
			}
			Fonts.font.draw(g, c.name, x + 20, y + 2, 0);
			Fonts.FontRenderer.draw(g, c.text, x + 2, y + 1 + GameMain.lineHeight, 0);
		} else {
			// Kind 15 centres the name and text. Other kinds are left-aligned and add the
			// pendingState icon and a colour label from the item's RGB.
			if (this.kind == 15) {
				String text = c.name;
				if (c.ignored) {
					InterfacePanel.drawStyledText(g, text, x + 31 + 20, y, 2, 0, 7);
				} else {
					Fonts.font.draw(g, text, x + 30 + 20, y, 2);
				}
				Fonts.FontRenderer.draw(g, c.text, x + 25 + 25, y + GameMain.lineHeight, 2);
			} else {
				String text = c.name;
				InterfacePanel.icon77.drawFrame(c.pendingState, x + 25, y + 5, 0, 3, g);
				if (c.ignored) {
					InterfacePanel.drawStyledText(g, text, x + 31, y, 0, 0, 7);
				} else {
					Fonts.font.draw(g, text, x + 30, y, 0);
				}
				Fonts.FontRenderer.draw(g, c.text, x + 25, y + GameMain.lineHeight, 0);

				Mob.drawLabel(g, c.colorRed, c.colorGreen, c.colorBlue, x + 10, y + this.rowStep / 2 + 32, 0);
			}
		}
	}

	public void paintTitle(Painter g) {
		// The frame is extended 20 pixels above the dialog top to hold the title.
		InterfacePanel.drawFramedPanel(g, this.x, this.y - 20, this.width, this.height + 20, 1);

		Fonts.titleFont.draw(g, this.heading, this.x + this.width / 2, this.y + GameMain.headerHeight / 2 + 3, 2);
		// The page number is shown one-based for every kind except 15.
		if (this.kind != 15) {
			Fonts.font.draw(g, new StringBuffer(String.valueOf(GameText.pageLabel)).append(this.slot + 1).toString(),
					this.x + this.width / 2, this.y + this.height - GameMain.headerHeight / 2 - 20, 2);
		}
	}

	public void paintRowBackground(Painter g, int x, int y, int w) {
		g.setColor(-4840926);
		// The highlight is two blocks that cover the badge cell and the text column, each slightly
		// larger than the cell it covers.
		g.fillRect(x, y + this.selectedRow * this.rowStep, 29, 30);
		g.fillRect(x + 31, y + this.selectedRow * this.rowStep, this.width - 32 - 60 + 1, 30);
	}

	/**
	 * Kinds 6, 11, 12, 13 and 14 use the animated icon and name layout in paintItem.
	 */
	public static boolean isSpecialType(byte kind) {
		return kind == 6 || kind == 11 || kind == 12 || kind == 14 || kind == 13;
	}

	public static void initStatics() {
	}

	public static void cinitclone() {
		ClassInit.mark(49);
		initStatics();
	}

	/**
	 * Drops the shared instance reference.
	 */
	public static void clears() {
		instance = null;
	}

	static {
		Static.regClass(119);
		cinitclone();
	}
}
