/*
 * A character sheet panel, kind 5, that draws three framed sections. They are a role header with
 * the local player's name tag, an info section built from the first four infoEntries with a
 * progress bar, and a stats section listing the remaining entries. onRelease maps widget ids: 1
 * and 3 send requests, and 2 opens a PromptDialog whose widget 4 sends the entered text and closes
 * dialogs. selectedIndex, from 0 to 3, sets which frame blinks, where the view scrolls through
 * rowOffsets, and which widget bottomButton holds. Taps in updateHover activate the same widgets
 * directly or send the tapped stat row. The constructor publishes itself in the static instance,
 * and clears nulls the statics.
 */
package unnamed;

public final class OptionRow extends ChatRow
{
	private int[] cellIndices;

	private static Fonts fonts;
	private Widget closeButton;
	private Widget buyButton;
	private Widget sellButton;
	private int slot;
	private PromptDialog dialog;

	public static OptionRow instance;
	public short progress;
	private int rowCount;
	public static ObjectList infoEntries;
	private int[] rowOffsets;

	static
	{
		Static.regClass(91);
		cinitclone();
	}

	public static void initEntries()
	{
		infoEntries = new ObjectList();
	}

	public static void cinitclone()
	{
		Loader.addValue(119);
		initEntries();
	}

	public OptionRow(String str, ChatData controller)
	{
		super(str, (byte)5);
		this.slot = 0;
		this.progress = 0;
		this.rowCount = 2;
		// Scroll targets in row units, indexed by selectedIndex; triggerWidget overrides entries 0
		// and 3 with the top and the bottom.
		this.rowOffsets = new int[] { 0, 4, 8, 16, 20, 20 };
		instance = this;
	}

	public final void onRelease(int index, int i)
	{
		switch (index)
		{
			case 1:
				MessageSender.getInstance().sendMultiField((byte)6, "", 1, (byte)0);
				break;
			case 3:
				MessageSender.getInstance().sendMultiField((byte)13, "", 0, (byte)0);
				break;
			case 4:
				String s;
				if ((s = this.dialog.inputField.getText()).length() > 0)
					MessageSender.getInstance().sendMultiField((byte)5, s, 0, (byte)0);
				MainCanvas.closeDialogs();
				break;
			case 2:
				this.dialog = new PromptDialog();
				this.dialog.setupTextPrompt(TextResources.msgEnterCrewAnnounce, new Widget(TextResources.textNotice, 4, this), false, TextResources.textCrewAnnounce);
				MainCanvas.setDialog(this.dialog);
		}
	}

	public final void layout(int x, int y, int w, int h, int rowColorIndex, int scrollRange)
	{
		this.posX = x;
		this.posY = y;
		this.width = w;
		this.height = h;
		this.iconOffset = rowColorIndex;
		this.padding = scrollRange;
		// Rows are four pixels taller than a text line.
		this.rowHeight = (MainCanvas.lineHeight + 4);
		fonts = Fonts.regularFont;
		this.cellIndices = new int[TextResources.arrayGangLabels.length];
		// Caches the pixel width of each gang label in the regular font.
		for (int i = 0; i < TextResources.arrayGangLabels.length; i++)
			this.cellIndices[i] = fonts.stringWidth(TextResources.arrayGangLabels[i]);
		computeLayout();
		this.selectedIndex = 0;
		this.buyButton = new Widget(TextResources.textAddPoint, 1, this);
		this.closeButton = new Widget(TextResources.textNotice, 2, this);
		this.sellButton = new Widget(TextResources.textLevelUpgrade, 3, this);
	}

	public final void computeLayout()
	{
		int totalRows;
		// Example: 5 gang labels, 4 stat names and rowCount 2 give 13 rows; at rowHeight 20 the
		// scroll range is 260 + 5 - height.
		totalRows = 3 + TextResources.arrayGangLabels.length + TextResources.arrayStatNames.length;
		if ((this.rowCount = 2) < 2)
			this.rowCount = 2;
		totalRows += this.rowCount - 1;
		this.scrollBar = new Scroller(this.posX, this.posY, this.width, this.height, totalRows * this.rowHeight + 5 - this.height, true);
	}

	public final void drawWidgets(Painter c)
	{
		c.setClip(this.posX - this.iconOffset, this.posY - 2, this.width + (this.iconOffset << 1), this.height + 2);
		c.translate(0, -this.scrollBar.displayValue);
		int y = this.posY;
		int x = this.posX + 2;

		int yTop = y;
		// The header section is six rows tall and blinks when selection 0 is active.
		int frameLen = this.rowHeight * 6;
		boolean highlight = this.selectedIndex == 0;
		drawFrame(c, (byte)3, (byte)-1, 0, frameLen, yTop, highlight);
		c.drawRegion(headerImage, 0, 0, 51, 20, 0, this.posX + this.width / 2 - 51, y + 1, 0);
		c.drawRegion(headerImage, 0, 0, 51, 20, 2, this.posX + this.width / 2, y + 1, 0);
		Fonts.smallFont.drawText(c, TextResources.textPlayerRole, x + this.width / 2, y + 3, 2);
		y += this.rowHeight + 2;

		// A 60x66 slot centered horizontally frames the local player's name tag and name.
		InterfaceRenderer.drawSlotFrame(c, x + this.width / 2 - 30, y, 60, 66, (byte)0, 4);
		GameWorld.localPlayer.drawNameTag(c, x + this.width / 2, y + 40 + GameWorld.localPlayer.bodyHeight / 4 + 5, true);
		Fonts.smallFont.drawText(c, GameWorld.localPlayer.name, x + this.width / 2, y + 40 + 32, 2);
		y += this.rowHeight * 5;

		yTop = y;
		frameLen = this.rowHeight * 5;
		highlight = this.selectedIndex == 1;
		drawFrame(c, (byte)0, (byte)-1, 0, frameLen, yTop, highlight);
		c.drawRegion(headerImage, 0, 20, 51, 20, 0, this.posX + this.width / 2 - 51, y + 1, 0);
		c.drawRegion(headerImage, 0, 20, 51, 20, 2, this.posX + this.width / 2, y + 1, 0);
		Fonts.smallFont.drawText(c, TextResources.textInfoUpper, x + this.width / 2, y + 3, 2);
		y += this.rowHeight + 2;

		if (infoEntries.size() > 0)
		{
			Tag p;
			for (int infoIx = 0; infoIx < 4; infoIx++)
			{
				p = (Tag)infoEntries.get(infoIx);

				// Entry 0 is drawn bold, entry 1 adds its count at x + 80, entry 2 is plain, and
				// entry 3 gets a value box showing progress out of 100 that starts a third of the
				// way across and is three fifths wide.
				if (infoIx == 0)
					Fonts.boldFont.drawText(c, p.name, x + 5, y, 0);
				else if (infoIx == 1)
				{
					Fonts.regularFont.drawText(c, p.name, x + 5, y, 0);
					Fonts.plainFont.drawText(c, new StringBuffer().append(p.count).toString(), x + 80, y, 0);
				} else if (infoIx == 2)
					Fonts.regularFont.drawText(c, p.name, x + 5, y, 0);
				else
				{
					Fonts.plainFont.drawText(c, p.name, x + 5, y, 0);

					int col = this.posX + this.width / 3;
					int pad = (this.iconOffset << 1) + 2;
					int w_eff = this.width / 5 * 3;
					int x1 = col;
					int y1 = y;
					int x2 = 0;
					GameScreen.drawValueBox(c, (byte)2, this.progress, 100, x1, y1, x2, pad, w_eff, 1, false, 0, false, 0);
				}
				y += this.rowHeight;
			}
		}

		yTop = y;
		// The stats frame height grows with rowCount: 2 rows per unit plus one, so 5 rows when
		// rowCount is 2.
		frameLen = this.rowHeight * ((this.rowCount << 1) + 1);
		highlight = this.selectedIndex == 3;
		drawFrame(c, (byte)1, (byte)-1, 0, frameLen, yTop, highlight);
		c.drawRegion(headerImage, 0, 40, 51, 20, 0, this.posX + this.width / 2 - 51, y + 1, 0);
		c.drawRegion(headerImage, 0, 40, 51, 20, 2, this.posX + this.width / 2, y + 1, 0);
		Fonts.smallFont.drawText(c, TextResources.textStats, x + this.width / 2, y + 3, 2);
		y += this.rowHeight + 2;
		if (infoEntries.size() >= 4)
		{
			Tag p;
			// The stats list starts at index 4 because indices 0 to 3 belong to the info section.
			for (int p_ix = 4; p_ix < infoEntries.size(); p_ix++)
			{
				p = (Tag)infoEntries.get(p_ix);

				Fonts.boldFont.drawText(c, new StringBuffer().append("- ").append(p.name).toString(), x + 5, y, 0);
				y += this.rowHeight;
			}
		}
		super.drawWidgets(c);
	}

	public final void update()
	{
		this.scrollBar.applySpring();
	}

	public final void updateHover()
	{
		this.scrollBar.update();

		if ((MainCanvas.pointerClicked) && (MainCanvas.isPointerWithin(this.posX, this.posY, this.width, this.height)))
		{
			int offset;
			// Each tap zone is computed in content coordinates and shifted into screen space by
			// subtracting the scroll position. This first zone starts after 2 + labels + stats
			// rows and spans rowCount + 1 rows.
			offset = (2 + TextResources.arrayGangLabels.length + TextResources.arrayStatNames.length) * this.rowHeight;
			if ((MainCanvas.isTappedIn(this.posX, offset - this.scrollBar.displayValue + this.posY, this.width, (this.rowCount + 1) * this.rowHeight)) && ((Hero.maxNoise == 0) || (Hero.maxNoise == 1)))
			{
				this.closeButton.activate();
				MainCanvas.pointerClicked = false;
			}

			offset = 4 * this.rowHeight;
			// The zone for widget 3 covers five rows starting at row 4 and needs banked points.
			if ((MainCanvas.isTappedIn(this.posX, offset - this.scrollBar.displayValue + this.posY, this.width, 5 * this.rowHeight)) && (Hero.maxNoise == 0) && (GameWorld.localPlayer.skillBook.banked > 0))
			{
				this.sellButton.activate();
				MainCanvas.pointerClicked = false;
			}

			offset = (2 + TextResources.arrayGangLabels.length) * this.rowHeight;

			if ((MainCanvas.isTappedIn(this.posX, offset - this.scrollBar.displayValue + this.posY, this.width, TextResources.arrayStatNames.length * this.rowHeight)) && (GameWorld.localPlayer.skillBook.unspent > 0) && (Hero.maxNoise == 0))
			{
				int rowNum;
				// Example: with 5 labels the zone starts at 140; with posY 30, no scroll and
				// pointerY 195, the row is (195 - 170) / 20 = 1, and that index is sent.
				if ((rowNum = (MainCanvas.pointerY - (offset - this.scrollBar.displayValue + this.posY)) / this.rowHeight) >= 0 && (rowNum < TextResources.arrayStatNames.length))
					MessageSender.getInstance().sendMultiField((byte)6, "", 1, (byte)rowNum);
				MainCanvas.pointerClicked = false;
			}
		}
	}

	public final void triggerWidget()
	{
		int tempInt = this.selectedIndex;
		if (MainCanvas.keyActive[2])
		{
			MainCanvas.clearKeyActive(2);
			if (this.selectedIndex > 0)
				this.selectedIndex -= 1;
		} else if (MainCanvas.keyActive[8])
		{
			MainCanvas.clearKeyActive(8);
			// Keys clamp the selection to the four sections, 0 to 3.
			if (this.selectedIndex < 3)
				this.selectedIndex += 1;
		}

		if (tempInt != this.selectedIndex)
		{
			int temp = 0;
			if ((this.selectedIndex >= 0) && (this.selectedIndex < this.rowOffsets.length))
				temp = this.rowOffsets[this.selectedIndex] * this.rowHeight - this.height / 4;
			if (this.selectedIndex == 0)
				temp = 0;
			if (this.selectedIndex == 3)
				temp = this.scrollBar.maxValue;
			this.scrollBar.setValue(temp);
		}

		if (tempInt != this.selectedIndex)
		{
			// bottomButton is cleared first, so a section whose condition fails has no bottom
			// action.
			this.bottomButton = null;
			if ((this.selectedIndex == 2) && (GameWorld.localPlayer.skillBook.unspent > 0) && (Hero.maxNoise == 0))
			{
				this.bottomButton = this.buyButton;
			} else if ((this.selectedIndex == 1) && (GameWorld.localPlayer.skillBook.banked > 0) && (Hero.maxNoise == 0))
				this.bottomButton = this.sellButton;
			else if ((this.selectedIndex == 3) && ((Hero.maxNoise == 0) || (Hero.maxNoise == 1)))
				this.bottomButton = this.closeButton;
		}
		super.triggerWidget();
	}

	public static void clears()
	{
		instance = null;
		fonts = null;
		infoEntries = null;
	}
}
