/*
 * A paged list panel that shows SocialEntry items ten per page. Every item lookup is computed as
 * selectedRow + pageIndex * 10. computePaging derives pageCount and pageItemCount from the item
 * list and must run again whenever pageIndex changes, because activateSlot, layoutList and
 * paintHeader read those values. onDrag handles page turning, list-kind requests through
 * MessageSender and the action on the selected entry, while onSelect and onConfirm build the
 * action menus. The kind given at construction picks the heading, the second text line of each row
 * and which list button onConfirm leaves out.
 */
package game24;

import game10.*;

public final class PagedItemScreen extends ListPanel2
{
	private ActionButton prevButton;
	private ActionButton nextButton;
	private ObjectList actionButtons;
	private ActionButton firstActionButton;
	private ActionButton secondActionButton;
	private ActionButton thirdActionButton;
	/**
	 * Zero-based page number; paintHeader shows it plus one.
	 */
	private byte pageIndex;
	private int pageCount;
	/**
	 * Rows on the current page, at most 10; used to clamp the selection and to size the scroll
	 * range.
	 */
	private int pageItemCount;
	/**
	 * Index into actionButtons of the button onConfirm omits: kinds 0, 3 and 4 map to 0, 1 and 2,
	 * and any other kind keeps the default 0.
	 */
	private int hiddenButtonIndex;
	public static PagedItemScreen instance;

	public PagedItemScreen(byte kind, ObjectList items)
	{
		super(kind, items, "", 190, 180);
		this.actionButtons = new ObjectList();
		if (kind == 0)
		{
			this.heading = GameTexts.wantedListLabel;
		} else if (kind == 3)
		{
			this.heading = GameTexts.issuedWantedLabel;
		}

		this.pageIndex = 0;
		// Each row is 42 pixels high, leaving a gap below the 39-pixel frame that paintRow draws.
		this.rowHeight = 42;
		this.emptyText = GameTexts.emptyListLabel;
		// Must run before anything reads pageCount or pageItemCount.
		this.computePaging();
		switch (this.kind)
		{
			case 0:
				this.hiddenButtonIndex = 0;
				break;
			case 3:
				this.hiddenButtonIndex = 1;
				break;
			case 4:
				this.hiddenButtonIndex = 2;
		}

		// Action 12 advances pageIndex and action 13 moves it back, as handled in onDrag.
		this.prevButton = new ActionButton(GameTexts.nextPageLabel, 12, this);
		this.nextButton = new ActionButton(GameTexts.previousPageLabel, 13, this);
		// Retargets the inherited select button so that onDrag's case 20 sends the request for the
		// chosen entry.
		this.selectButton.actionId = 20;
		this.firstActionButton = new ActionButton(GameTexts.listLabel, 14, this);
		this.secondActionButton = new ActionButton(GameTexts.issuedLabel, 15, this);
		this.thirdActionButton = new ActionButton(GameTexts.receivedLabel, 16, this);
		// The add order fixes the indices that hiddenButtonIndex refers to, so reordering these
		// lines changes which button is omitted.
		this.actionButtons.add(this.firstActionButton);
		this.actionButtons.add(this.secondActionButton);
		this.actionButtons.add(this.thirdActionButton);
		if (Game.touchMode)
		{
			this.inputField.setLabel(this.x + 20 + this.width - 34, this.y - 10, InfoPanel.skinLeft, "");
			this.overlay = this.inputField;
		}

		this.setButtons(this.buttons);
		// paintRow draws from pvpNewImages[3], so the images are loaded here before the first
		// paint.
		if (MapScreen.pvpNewImages == null)
		{
			MapScreen.loadPvpImages();
		}

	}

	public final void onDrag(int action, int arg)
	{
		boolean pageChanged = false;
		byte previousPage = this.pageIndex;
		switch (action)
		{
			case 12:
				++this.pageIndex;
				// If clamping leaves the page unchanged, the user is already at the end, so a
				// message is shown instead of a page change.
				this.pageIndex = (byte) InterfaceDrawer.clampIndex(this.pageIndex, this.pageCount - 1, false);
				if (previousPage != this.pageIndex)
				{
					pageChanged = true;
				} else
				{
					Game.showMessage(GameTexts.lastPageMessage, new ObjectList(), true);
				}
				break;
			case 13:
				--this.pageIndex;
				this.pageIndex = (byte) InterfaceDrawer.clampIndex(this.pageIndex, this.pageCount - 1, false);
				if (previousPage != this.pageIndex)
				{
					pageChanged = true;
				} else
				{
					Game.showMessage(GameTexts.firstPageMessage, new ObjectList(), true);
				}
				break;
			case 14:
				// Cases 14 to 16 send request codes 0, 3 and 4, matching the kinds this screen
				// handles, and then still reach super.onDrag after the switch.
				MessageSender.getInstance().sendByteShort7((byte) 0, (short) -1);
				break;
			case 15:
				MessageSender.getInstance().sendByteShort7((byte) 3, (short) -1);
				break;
			case 16:
				MessageSender.getInstance().sendWantedAction((byte) 4, (short) -1, (byte) 0);
				break;
			case 20:
				if (this.kind == 0)
				{
					// The entry key is narrowed to short. Kind 0 sends code 1, kind 3 sends code 5
					// and any other kind sends nothing; in every case the method returns without
					// calling super.
					MessageSender.getInstance().sendWantedAction((byte) 1, (short) this.selectedItem.key, (byte) 0);
				} else if (this.kind == 3)
				{
					MessageSender.getInstance().sendWantedAction((byte) 5, (short) this.selectedItem.key, (byte) 0);
				}
				return;
			default:
				break;
		}

		if (pageChanged)
		{
			// After a page change the cursor goes back to row 0, and paging is recomputed before
			// clamping so the selection fits the new page's row count; super.onDrag is skipped.
			this.selectedRow = 0;
			this.computePaging();
			this.clampSelection();
			return;
		}

		super.onDrag(action, arg);
	}

	public final void onSelect()
	{
		if (this.items.size() != 0)
		{
			// For example, on the second page (pageIndex 1) row 3 maps to item 13.
			this.selectedItem = (SocialEntry) this.items.get(this.selectedRow + this.pageIndex * 10);
			if (this.selectedItem != null)
			{
				ObjectList menu;
				(menu = new ObjectList()).add(this.selectButton);
				Game.actionMenu.openMenu(menu, (byte) 2, this.selectedItem.owner.name);
			}

		}
	}

	public final void onConfirm()
	{
		ObjectList menu = new ObjectList();
		String title = GameTexts.menuLabel;
		if (this.items.size() > 0)
		{
			this.selectedItem = (SocialEntry) this.items.get(this.selectedRow + this.pageIndex * 10);
			if (this.selectedItem != null)
			{
				menu.add(this.selectButton);
				title = this.selectedItem.owner.name;
			}
		}

		menu.add(this.prevButton);
		menu.add(this.nextButton);

		// Leaves out the list button whose request code matches this screen's own kind.
		for (int index = 0; index < this.actionButtons.size(); ++index)
		{
			if (index != this.hiddenButtonIndex)
			{
				menu.add(this.actionButtons.get(index));
			}
		}

		Game.actionMenu.openMenu(menu, (byte) 2, title);
	}

	public final void drawWidgets(Painter painter)
	{
		if (this.background != null)
		{
			this.background.drawWidgets(painter);
		}

		// Nothing is drawn while the game is in its menu state.
		if (Game.menuState != Game.currentState)
		{
			Game.prepareGraphics(painter);
			this.paintHeader(painter);
			// The clip confines rows to the content area, and the translation scrolls them; the
			// visibility test below subtracts targetOffset again to compare in screen coordinates.
			painter.setClip(this.x, this.y + Game.headerHeight + this.itemPadding, this.width, this.contentHeight - this.itemPadding);
			painter.translate(0, -this.scrollBar.targetOffset);
			int rowX = this.x + 30;
			int rowY = this.y + Game.headerHeight + 10;
			if (this.showingAnimation)
			{
				// The frame advances every 6 ticks; for example, animTick 25 with 4 frames gives
				// 25 / 6 = 4, and 4 % 4 = 0.
				LoadingIcon.iconSprite.draw(Game.animTick / 6 % LoadingIcon.iconSprite.frameCount, this.x + this.width / 2, rowY + this.rowHeight, 0, (byte) 3, painter);
			} else if (this.items.size() == 0)
			{
				Fonts.FontRenderer.drawText(painter, this.emptyText, this.x + this.width / 2, this.y + (this.height - 20) / 2, (byte) 2);
			} else
			{
				if (this.selectedRow >= 0)
				{
					this.paintCursor(painter, rowX, rowY - 2, this.width - 40);
				}

				// Always walks ten rows, painting only those within one row height of the visible
				// content area; paintRow ignores null entries.
				for (int row = 0; row < 10; ++row)
				{
					if (rowY - this.scrollBar.targetOffset + this.rowHeight >= Game.headerHeight + this.y && rowY - this.scrollBar.targetOffset - this.rowHeight <= Game.headerHeight + this.contentHeight + this.y)
					{
						this.paintRow(painter, (SocialEntry) this.items.get(row + this.pageIndex * 10), rowX, rowY, row, this.width - 60);
					}

					rowY += this.rowHeight;
				}
			}

			Game.prepareGraphics(painter);
			if (this.buttons != null)
			{
				for (int index = 0; index < this.buttons.size(); ++index)
				{
					ActionButton button = (ActionButton) this.buttons.get(index);
					button.drawAt(painter, button.posX, button.posY);
				}
			}

			if (this.overlay != null)
			{
				this.overlay.drawAt(painter, this.overlay.posX, this.overlay.posY);
			}

		}
	}

	public final void paintRow(Painter painter, SocialEntry entry, int rowX, int rowY, int row, int rowWidth)
	{
		if (entry != null)
		{
			InterfaceDrawer.drawCornerFrame(painter, rowX + 1, rowY, this.width - 61, 39);
			// The text column sits 42 pixels right of the row start, past the avatar, and rowX is
			// restored after the text.
			rowX += 42;
			Fonts.smallFont.drawText(painter, entry.owner.name, rowX, rowY + 1, (byte) 0);
			if (this.kind == 0)
			{
				Fonts.FontRenderer.drawText(painter, new StringBuffer(String.valueOf(GameTexts.byLabel)).append(": ").append(entry.name).toString(), rowX, rowY + Game.rowTextHeight - 2, (byte) 0);
			} else if (this.kind == 3)
			{
				Fonts.FontRenderer.drawText(painter, new StringBuffer(String.valueOf(GameTexts.receiveLabel)).append(": ").append(entry.note).toString(), rowX, rowY + Game.rowTextHeight - 2, (byte) 0);
			}

			// Doubling Game.rowTextHeight places the gold icon and amount two text lines below the
			// name.
			InterfaceDrawer.icon80.draw(0, rowX - 1, rowY + (Game.rowTextHeight << 1) - 6, 0, (byte) 0, painter);
			Fonts.FontRenderer.drawText(painter, InterfaceDrawer.formatFraction((long) entry.owner.gold), rowX + 12, rowY + (Game.rowTextHeight << 1) - 5, (byte) 0);
			rowX -= 42;
			// In kind 3, entries with mode 1 get sprite130 near the horizontal centre of the row.
			if (this.kind == 3 && entry.mode == 1)
			{
				painter.drawImage(InterfaceDrawer.sprite130, rowX + (this.width - 60) / 2 - 7, rowY + 1, 0);
			}

			if (this.kind == 0)
			{
				// Kind 0 picks one of two 7x7 cells of pvpNewImages[3] by state: y offset 14 for
				// state 0, 7 otherwise.
				if (entry.state == 0)
				{
					painter.drawRegion(MapScreen.pvpNewImages[3], 0, 14, 7, 7, 0, rowX + this.width - 60 - 10 - 1, rowY + (Game.rowTextHeight << 1) - 3, 0);
				} else
				{
					painter.drawRegion(MapScreen.pvpNewImages[3], 0, 7, 7, 7, 0, rowX + this.width - 60 - 10 - 1, rowY + (Game.rowTextHeight << 1) - 3, 0);
				}
			}

			Character.drawAvatar(painter, entry.owner.skinColor, entry.owner.hairColor, entry.owner.clothColor, rowX + 21, rowY + this.rowHeight / 2 + 35 - 4, (byte) 0);
			painter.drawRegion(MapScreen.sideIcons, 0, 22, 10, 11, 0, rowX + 11, rowY + (Game.rowTextHeight << 1) - 3, 0);
			Fonts.FontRenderer.drawText(painter, new StringBuffer(String.valueOf(entry.owner.score)).toString(), rowX + 24, rowY + (Game.rowTextHeight << 1) - 5, (byte) 0);
		}
	}

	public final void paintHeader(Painter painter)
	{
		InterfaceDrawer.drawPanelFrame(painter, this.x, this.y - 20, this.width, this.height + 20, 1);
		Fonts.titleFont.drawText(painter, this.heading, this.x + this.width / 2, this.y + Game.headerHeight / 2 + 3, (byte) 2);
		// The page number is shown one-based; for example, pageIndex 0 with 3 pages reads the
		// prefix followed by "1/3".
		Fonts.smallFont.drawText(painter, new StringBuffer(String.valueOf(GameTexts.pagePrefix)).append(this.pageIndex + 1).append("/").append(this.pageCount).toString(), this.x + this.width / 2, this.y + this.height - Game.headerHeight / 2 - 20, (byte) 2);
	}

	public final void paintCursor(Painter painter, int rowX, int rowY, int rowWidth)
	{
		painter.setColor(-4840926);
		// Inset one pixel at top and bottom so the outline stays inside the row slot.
		painter.drawRect(rowX, rowY + this.selectedRow * this.rowHeight + 1, this.width - 60, this.rowHeight - 2);
	}

	public final void activateSlot()
	{
		super.activateSlot();
		// Keeps the selection inside the current page, which may hold fewer than ten rows.
		this.selectedRow = InterfaceDrawer.clampIndex(this.selectedRow, this.pageItemCount - 1, false);
	}

	public final void drawArrows()
	{
		super.drawArrows();
	}

	public final void layoutList()
	{
		// The scroll range is the page's total row height minus the visible height, plus padding
		// on both sides. For example, row 2 with rowHeight 42 and contentHeight 140 gives an
		// offset of 3 * 42 - 70 = 56, which puts the selected row's bottom edge mid-view.
		int scrollRange = this.pageItemCount * this.rowHeight - this.contentHeight + (this.itemPadding << 1);
		this.scrollBar = new ScrollPhysics(this.x, this.y + Game.headerHeight, this.width, this.contentHeight, scrollRange, true);
		this.scrollBar.setOffset((this.selectedRow + 1) * this.rowHeight - this.contentHeight / 2);
	}

	private void computePaging()
	{
		// For example, 23 items give 3 pages: pageIndex 2 gets 23 - 20 = 3 rows, and earlier pages
		// are capped at 10. An empty list still reports one page, so the header reads 1/1.
		this.pageItemCount = this.items.size() - this.pageIndex * 10;
		this.pageItemCount = InterfaceDrawer.clampIndex(this.pageItemCount, this.pageItemCount >= 10 ? 10 : this.pageItemCount, false);
		this.pageCount = this.items.size() / 10 + (this.items.size() % 10 != 0 ? 1 : 0);
		if (this.pageCount == 0)
		{
			this.pageCount = 1;
		}

	}

	public final void layoutItemsAt(int focus, ObjectList list)
	{
		this.x = this.x;
		super.layoutItemsAt(focus, list);
		this.x = this.x;
	}

	static
	{
		Static.regClass(112);
		initClass();
	}

	public static void initStaticFields()
	{
	}

	public static void initClass()
	{
		IntegerRegistry.register1(122);
		initStaticFields();
	}

	public static void clearStatics()
	{
		PagedItemScreen.instance = null;
	}
}
