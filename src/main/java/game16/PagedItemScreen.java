/*
 * A list dialog that shows its members ten per page, where kind picks the caption, the row text
 * and the server action sent by the action button (command 20). updatePaging derives itemsOnPage
 * and pageCount from members and page. Every read of members adds page * 10 to the on-page row,
 * and handleInput keeps selectedRow within the current page. Commands 12 and 13 turn the page and,
 * if it changed, reset the selection and lay out again; 14 to 16 request the other tabs, and the
 * current tab is left out of the confirm menu.
 */
package game16;

public final class PagedItemScreen extends ListDialog
{	
	public static PagedItemScreen instance;

	private ItemList tabButtons = new ItemList();

	private byte page;

	private int pageCount;

	private int itemsOnPage;

	private Button nextButton;

	private Button prevButton;

	private Button tabButton0;

	private Button tabButton1;

	private Button exitButton;

	private int tabIndex;

	public static void initStaticFields()
	{
	}

	public static void clearStatics() {
		instance = null;
	}

	static 
	{
		Static.regClass(112);
		initClass();
	}

	public static void initClass() {
		Loader.addValue(122);
		initStaticFields();
	}

	public PagedItemScreen(byte kind, ItemList members)
	{
		super(kind, members, "", 190, 180);
		// Only kinds 0 and 3 get a caption here.
		if (kind == 0)
		{
			caption = UiText.ShopTitle;
		}
		else if (kind == 3)
		{
			caption = UiText.BankTitle;
		}
		page = 0;
		gap = 42;
		// This text is what paint centres in the list area when there are no members.
		title = UiText.PagesTitle;
		// Page 0 is set just above, so these values describe the first ten members.
		updatePaging();
		// tabIndex marks the tab button for this view (kind 0 is index 0, kind 3 is 1, kind 4 is
		// 2) so onConfirm can skip it; other kinds keep 0.
		switch(this.kind)
		{
		default:
			break;
		case 0:
			this.tabIndex = 0;
			break;
		case 4:
			this.tabIndex = 2;
			break;
		case 3:
			this.tabIndex = 1;
			break;
		}
		nextButton = new Button(UiText.NextPageButton, 12, this);
		prevButton = new Button(UiText.PrevPageButton, 13, this);
		actionButton.padding = 20;
		tabButton0 = new Button(UiText.ListTitle, 14, this);
		tabButton1 = new Button(UiText.ActionButtonA, 15, this);
		exitButton = new Button(UiText.ActionButtonB, 16, this);
		tabButtons.add(tabButton0);
		tabButtons.add(tabButton1);
		tabButtons.add(exitButton);
		if (GameCanvas2.hasPointerEvents)
		{
			// The corner button lands at x + width - 14, 10 px above the dialog top.
			primaryButton.add(x + 20 + width - 34, y - 10, ButtonSkins.corner, "");
			overlayButton = primaryButton;
		}
		layoutButtons(buttons);
		if (GameScreen2.pvpNewImages == null)
		{
			GameScreen2.loadPvpImages();
		}
	}

	public final void onCommand(int command, int arg)
	{
		boolean changed = false;
		byte oldPage = page;
		switch(command)
		{
		default:
			break;
		case 12:
			page++;
			page = (byte) Draw.clamp(page, pageCount - 1, false);
			// An unchanged page after clamping means there was no page in that direction, so a
			// message replaces the relayout.
			if (oldPage == page)
			{
				GameCanvas2.showDialog(UiText.LastPageMsg, new ItemList(), true);
			}
			else
			{
				changed = true;
			}
			break;
		case 13:
			page--;
			page = (byte) Draw.clamp(page, pageCount - 1, false);
			if (oldPage == page)
			{
				GameCanvas2.showDialog(UiText.FirstPageMsg, new ItemList(), true);
			}
			else
			{
				changed = true;
			}
			break;
		case 14:
			// Commands 14 to 16 leave changed false, so after sending they also go to
			// super.onCommand.
			PacketSender.getInstance().sendShortByteShortCmd((byte)0, (short)-1);
			break;
		case 15:
			PacketSender.getInstance().sendShortByteShortCmd((byte)3, (short)-1);
			break;
		case 16:
			PacketSender.getInstance().sendWantedAction((byte)4, (short)-1, (byte)0);
			break;
		case 20:
			// Kind 0 sends action 1 and kind 3 sends action 5 with the selected key cast to short,
			// while other kinds send nothing. This case returns without calling super.
			if (kind == 0)
			{
				PacketSender.getInstance().sendWantedAction((byte)1, (short)selectedMember.key, (byte)0);
			}
			else if (kind == 3)
			{
				PacketSender.getInstance().sendWantedAction((byte)5, (short)selectedMember.key, (byte)0);
			}
			return;
		}
		if (changed)
		{
			// The selection goes back to the first row because the new page may have fewer items.
			selectedRow = 0;
			updatePaging();
			refreshLayout();
		}
		else
		{
			super.onCommand(command, arg);
		}
	}

	public final void onSelect()
	{
		if (members.size() == 0)
		{
			return;
		}
		// Rows are page-relative, so row 3 on page 2 reads member 23.
		selectedMember = (ChatEntry) members.get(selectedRow + page * 10);
		if (selectedMember != null)
		{
			ItemList buttons = new ItemList();
			buttons.add(actionButton);
			// The menu title is the owner's name, not the entry's name.
			GameCanvas2.tooltip.show(buttons, 2, selectedMember.owner.name);
		}
	}

	public final void onConfirm()
	{
		ItemList buttons = new ItemList();
		String title = UiText.MenuButton;
		if (members.size() > 0)
		{
			selectedMember = (ChatEntry) members.get(selectedRow + page * 10);
			if (selectedMember != null)
			{
				buttons.add(actionButton);
				title = selectedMember.owner.name;
			}
		}
		buttons.add(nextButton);
		buttons.add(prevButton);
		// For example kind 3 gives tabIndex 1, so the menu offers tabButton0 and exitButton.
		for (int i = 0; i < tabButtons.size(); i++)
		{
			if (i != tabIndex)
			{
				buttons.add(tabButtons.get(i));
			}
		}
		GameCanvas2.tooltip.show(buttons, 2, title);
	}

	public final void paint(Painter e)
	{
		if (parent != null)
		{
			parent.paint(e);
		}
		// While the world map is the main screen, only the parent is painted.
		if (GameCanvas2.mainScreen == GameCanvas2.worldMap) {
			return;
		}
		GameCanvas2.setClipToScreen(e);
		drawTitle(e);
		e.setClip(x, y + GameCanvas2.headerHeight + rowPadding, width, listHeight - rowPadding);
		e.translate(0, -(scrollBar.target));
		int listX = 30 + x;
		int listY = y + GameCanvas2.headerHeight + 10;
		if (showingPortrait)
		{
			Dialog.animation.draw(GameCanvas2.frameCounter / 6 % Dialog.animation.frameCount, x + width / 2, listY + gap, 0, 3, e);
		}
		else if (members.size() != 0)
		{
			if (selectedRow >= 0)
			{
				drawRowBackground(e, listX, listY - 2, width - 40);
			}
			for (int i = 0; i < 10; i++)
			{
				// Rows more than one gap outside the visible band are skipped, but listY still
				// advances so later rows keep their positions; drawMember returns early on null
				// entries.
				if (listY - scrollBar.target + gap >= GameCanvas2.headerHeight + y && listY - scrollBar.target - gap <= GameCanvas2.headerHeight + listHeight + y)
				{
					drawMember(e, (ChatEntry) members.get(i + page * 10), listX, listY, i, width - 60);
				}
				listY += gap;
			}
		}
		else
		{
			Fonts.FontRenderer.draw(e, title, x + width / 2, y + (height - 20) / 2, 2);
		}
		GameCanvas2.setClipToScreen(e);
		if (buttons != null)
		{
			for (int i = 0; i < buttons.size(); i++)
			{
				Button button = (Button) buttons.get(i);
				button.draw(e, button.posX, button.posY);
			}
		}
		if (overlayButton != null)
		{
			overlayButton.draw(e, overlayButton.posX, overlayButton.posY);
		}
	}

	public final void drawMember(Painter g, ChatEntry item, int x, int y, int i, int width)
	{
		if (item == null)
		{
			return;
		}
		// The frame uses the dialog's own width, not the width argument.
		Draw.drawRowFrame(g, x + 1, y, this.width - 61, 39);
		// Text sits 42 px right of the avatar column, and the shift is undone further down before
		// the icons and avatar are drawn.
		x += 42;
		Fonts.normal.draw(g, item.owner.name, x, y + 1, 0);
		if (kind == 0)
		{
			Fonts.FontRenderer.draw(g, new StringBuffer().append(UiText.NameLabel).
					append(": ").append(item.name).toString(), x, y + GameCanvas2.lineHeight - 2, 0);
		}
		else if (kind == 3)
		{
			Fonts.FontRenderer.draw(g, new StringBuffer().append(UiText.ReceiveButton).
					append(": ").append(item.title).toString(), x, y + GameCanvas2.lineHeight - 2, 0);
		}
		Draw.slotFrame.draw(0, x - 1, y + (GameCanvas2.lineHeight << 1) - 6, 0, 0, g);
		Fonts.FontRenderer.draw(g, Draw.formatLong(item.owner.coins), x + 12, y + (GameCanvas2.lineHeight << 1) - 5, 0);
		x -= 42;
		// In kind 3 a check icon marks entries whose extraA is 1.
		if (kind == 3 && item.extraA == 1)
		{
			g.drawImage(Draw.checkIcon, x + (this.width - 60) / 2 - 7, y + 1, 0);
		}
		if (kind == 0)
		{
			// In kind 0, stage 0 draws the 7x7 region at y 14 of pvp image 3, and any other stage
			// draws the one at y 7.
			if (item.stage == 0)
			{
				g.drawRegion(GameScreen2.pvpNewImages[3], 0, 14, 7, 7, 0, x + this.width - 60 - 10 - 1,
						y + (GameCanvas2.lineHeight << 1) - 3, 0);
			}
			else
			{
				g.drawRegion(GameScreen2.pvpNewImages[3], 0, 7, 7, 7, 0, x + this.width - 60 - 10 - 1,
						y + (GameCanvas2.lineHeight << 1) - 3, 0);
			}
		}
		Character2.drawAvatar(g, item.owner.hairStyle, item.owner.skinColor, item.owner.shirtStyle, x + 21, y + gap / 2 + 35 - 4, 0);
		g.drawRegion(GameScreen2.coinIcon, 0, 22, 10, 11, 0, x + 11, y + (GameCanvas2.lineHeight << 1) - 3, 0);
		Fonts.FontRenderer.draw(g, new StringBuffer().append(item.owner.combatLevel).toString(), x + 24, y + (GameCanvas2.lineHeight << 1) - 5, 0);
	}

	public final void drawTitle(Painter e)
	{
		Draw.drawPanel(e, x, y - 20, width, height + 20, 1);
		Fonts.fontTitle.draw(e, caption, x + width / 2, y + GameCanvas2.headerHeight / 2 + 3, 2);
		// The page is shown 1-based, so page 0 of 3 reads "1/3" after PageLabel.
		Fonts.normal.draw(e, new StringBuffer().append(UiText.PageLabel).
				append(page + 1).append("/").append(pageCount).toString(), x + width / 2,
				y + height - GameCanvas2.headerHeight / 2 - 20, 2);
	}

	public final void drawRowBackground(Painter painter, int rowX, int rowY, int rowWidth)
	{
		painter.setColor(-4840926);
		// The outline is offset by selectedRow * gap, so with gap 42 row 2 starts 85 px below
		// rowY.
		painter.drawRect(rowX, rowY + selectedRow * gap + 1, width - 60, gap - 2);
	}

	public final void handleInput()
	{
		super.handleInput();
		selectedRow = Draw.clamp(selectedRow, itemsOnPage - 1, false);
	}

	public final void release()
	{
		super.release();
	}

	public final void layoutScrollBar()
	{
		// With 10 rows and gap 42, the content spans 420 px minus listHeight plus twice the
		// padding.
		int contentOffset = itemsOnPage * gap - listHeight + rowPadding * 2;
		scrollBar = new Slider(x, y + GameCanvas2.headerHeight, width, listHeight, contentOffset, true);
		// This scrolls so the selected row sits near the middle of the list area.
		scrollBar.setValue((selectedRow + 1) * gap - listHeight / 2);
	}

	private void updatePaging()
	{
		// For example, 23 members on page 2 leaves 3 items on the page, and 23 gives 3 pages; 20
		// gives 2, and an empty list still counts as one page.
		itemsOnPage = members.size() - page * 10;
		itemsOnPage = Draw.clamp(itemsOnPage, itemsOnPage >= 10 ? 10:itemsOnPage, false);
		pageCount = members.size() / 10 + (members.size() % 10 != 0 ? 1:0);
		if (pageCount == 0)
		{
			pageCount = 1;
		}
	}

	public final void layoutRowAt(int arg, ItemList items)
	{
		this.x = this.x;
		super.layoutRowAt(arg, items);
		this.x = this.x;
	}
}
