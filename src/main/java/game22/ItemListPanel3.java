/*
 * A singleton menu screen that draws a centred, scrollable list built from Hero.projectiles2,
 * where each Point3D entry shows the item type name at index x and a progress meter fed by y and
 * z. The scroller is assigned only in rebuildScroll, so that must run before drawInfo, reset,
 * activateCurrent or updateWidgets, which all read it. Key input moves and clamps selectedRow and
 * recentres the scroller, while a pointer click maps to a row. Both key 5 and clicks lead to
 * selectEntry, which sends the entry's x through PacketSender3. Drawing and reset first pass
 * through to the previous screen.
 */
package game22;

public final class ItemListPanel3 extends MenuScreen
{
	private int listWidth;
	private int listHeight;
	private int listX;
	private int listY;
	private int rowHeight;
	private int selectedRow;
	private static ItemListPanel3 instance;
	private DragScroller scroll;
	private ButtonWidget header;

	static
	{
		Static.regClass(124);
		cinitclone();
	}

	public static ItemListPanel3 getInstance()
	{
		if (instance == null)
		{
			instance = new ItemListPanel3();
		}
		return instance;
	}

	public ItemListPanel3()
	{
		// The panel is the screen less 10 pixels, capped at 180 by 240, then centred; for example,
		// a 240 by 320 screen gives 180 by 240 at centerX-90, centerY-120.
		this.listWidth = GameCanvas.screenWidth - 10;
		this.listHeight = GameCanvas.screenHeight - 10;
		if (this.listWidth > 180)
		{
			this.listWidth = 180;
		}
		if (this.listHeight > 240)
		{
			this.listHeight = 240;
		}
		this.listX = GameCanvas.centerX - this.listWidth / 2;
		this.listY = GameCanvas.centerY - this.listHeight / 2;
		// Rows are 24 pixels tall with pointer input and 20 pixels without it.
		this.rowHeight = 24;
		if (!MainCanvas.hasPointerEvents)
		{
			this.rowHeight = 20;
		}
		this.header = new ButtonWidget(GameTextTable.closeLabel, 0, this);
		if (MainCanvas.hasPointerEvents)
		{
			// The close button is placed near the top-right corner only on pointer devices.
			this.header.configure(this.listX - 14 + this.listWidth, this.listY + 14, GamePanel.buttonB, "");
		}
		this.fireImages = this.header;
		this.pvpIcons = this.header;
	}

	@Override
	public final void handleDrag(final int n, final int n2)
	{
		// Only case 0 acts, forwarding to the chat box.
		switch (n)
		{
			case 0:
			{
				MainCanvas.chatBox.activateCurrent();
			}
		}
	}

	public final void rebuildScroll()
	{
		// This only shrinks listHeight to fit the entries plus two rows and a quarter row; for
		// example, 3 entries at rowHeight 24 give 5*24+6 = 126.
		if (this.listHeight > (Hero.projectiles2.size() + 2) * this.rowHeight + this.rowHeight / 4)
		{
			this.listHeight = (Hero.projectiles2.size() + 2) * this.rowHeight + this.rowHeight / 4;
		}
		Hero.projectiles2.size();
		// The scroll area starts two footer heights below listY, and the last-but-one argument is
		// content height minus visible height, which is zero or negative when every row fits.
		this.scroll = new DragScroller(this.listX, this.listY + (MainCanvas.footerHeight << 1), this.listWidth, this.listHeight - (MainCanvas.footerHeight << 1), Hero.projectiles2.size() * this.rowHeight - (this.listHeight - (MainCanvas.footerHeight << 1)), true);
	}

	public final void drawInfo(final Painter painter)
	{
		if (this.previous != null)
		{
			this.previous.drawInfo(painter);
		}
		MainCanvas.resetClip(painter);
		InterfaceDrawer.drawBackgroundB(painter, this.listX, this.listY, this.listWidth, this.listHeight);
		// The header row sits one row below the top and shows the player level left and
		// Hero.score5 right; n2 is half the toggle sprite width, or 25 in low graphics.
		int n = this.listY + this.rowHeight;
		int n2 = 25;
		if (!MainCanvas.lowGraphics)
		{
			n2 = InterfaceDrawer.toggleSprite.width / 2;
			InterfaceDrawer.arrowSprite.drawFrame(0, this.listX + this.listWidth / 2 - n2 - 12, n, 0, 3, painter);
			InterfaceDrawer.arrowSprite.drawFrame(1, this.listX + this.listWidth / 2 + n2 + 12, n, 0, 3, painter);
			InterfaceDrawer.toggleSprite.drawFrame((MainCanvas.serverRegion == 0) ? 0 : 1, this.listX + this.listWidth / 2, n, 0, 3, painter);
		}
		else
		{
			Fonts.labelFont.drawText(painter, GameTextTable.masterTongLabel, this.listX + this.listWidth / 2, n, 2);
		}
		Fonts.leftValueFont.drawText(painter, new StringBuffer().append(WorldScreen.player.level).toString(), this.listX + this.listWidth / 2 - n2 - 12 + 1, n - 5, 2);
		Fonts.rightValueFont.drawText(painter, new StringBuffer().append(Hero.score5).toString(), this.listX + this.listWidth / 2 + n2 + 12 + 1, n - 5, 2);
		int n3 = n + (this.rowHeight + this.rowHeight / 4);
		if (Hero.projectiles2 != null)
		{
			// The clip covers the list below the header, and translating by -targetOffset scrolls
			// the rows inside it.
			painter.drawRegion(this.listX, n3 - this.rowHeight / 4, this.listWidth, this.listHeight - (MainCanvas.footerHeight << 1) - this.rowHeight / 4);
			if (this.scroll.maxOffset != 0)
			{
				painter.translate(0, -this.scroll.targetOffset);
			}
			int n4;
			// Drawing begins two rows above the first visible row, clamped at 0; for example,
			// offset 120 at rowHeight 24 gives 5-2 = 3, and n3 skips those rows so y stays
			// aligned.
			if ((n4 = this.scroll.targetOffset / this.rowHeight - 2) < 0)
			{
				n4 = 0;
			}
			n3 += n4 * this.rowHeight;
			int n5;
			if ((n5 = this.listHeight / this.rowHeight + 1 + n4) >= Hero.projectiles2.size())
			{
				n5 = Hero.projectiles2.size();
			}
			for (; n4 < n5; ++n4)
			{
				final Point3D point3D = (Point3D)Hero.projectiles2.elementAt(n4);
				Fonts.labelFont.drawText(painter, new StringBuffer().append(Item.itemTypes[point3D.x].typeName).append(": ").toString(), this.listX + 80, n3 - 4, 1);
				boolean b = false;
				// The meter is highlighted only for the selected row, and only when soft keys are
				// shown.
				if (n4 == this.selectedRow && MainCanvas.shouldShowSoftKeys())
				{
					b = true;
				}
				GameMapScreen.drawProgressMeter(painter, this.listX + 80, n3 - 4, this.listWidth - 90, point3D.y, point3D.z, b);
				n3 += this.rowHeight;
			}
		}
		MainCanvas.resetClip(painter);
		if (!MainCanvas.lowGraphics && InterfaceDrawer.bgBSprites != null)
		{
			painter.drawImage(InterfaceDrawer.bgBSprites[8], this.listX + this.listWidth - 36, this.listY + this.listHeight - 36, 0);
		}
		if (MainCanvas.hasPointerEvents)
		{
			this.header.drawButton(painter, this.header.posX, this.header.posY);
			return;
		}
		super.drawContents(painter);
	}

	@Override
	public final void reset()
	{
		// Momentum is applied only when the list can actually scroll.
		if (this.scroll.maxOffset > 0)
		{
			this.scroll.applyMomentum();
		}
		if (this.previous != null)
		{
			this.previous.reset();
		}
	}

	@Override
	public final void activateCurrent()
	{
		boolean b = false;
		// Group 1 decrements, group 3 increments and key 5 selects; each press is cleared so it is
		// handled once.
		if (MainCanvas.isGroupPressed(1))
		{
			--this.selectedRow;
			MainCanvas.clearGroup(1);
			b = true;
		}
		else if (MainCanvas.isGroupPressed(3))
		{
			++this.selectedRow;
			MainCanvas.clearGroup(3);
			b = true;
		}
		else if (MainCanvas.keyPressed[5])
		{
			MainCanvas.clearKeyPressedAt(5);
			selectEntry(this.selectedRow);
		}
		if (b)
		{
			// After clamping, the selected row is centred; for example, row 6 at 24 pixels with
			// areaHeight 100 gives offset 144-50 = 94.
			this.selectedRow = InterfaceDrawer.clamp(this.selectedRow, Hero.projectiles2.size() - 1, false);
			if (this.scroll.maxOffset > 0)
			{
				this.scroll.setOffset(this.selectedRow * this.rowHeight - this.scroll.areaHeight / 2);
			}
		}
		super.activateCurrent();
	}

	@Override
	public final void updateWidgets()
	{
		if (this.scroll.maxOffset > 0)
		{
			this.scroll.updateDragPrimary();
		}
		super.updateWidgets();
		if (MainCanvas.pointerClicked)
		{
			// Hit-test origin sits one and a half rows below listY, e.g. listY+36 at rowHeight 24.
			// Integer division truncates toward zero, so a click above this origin is rejected
			// before dividing.
			final int n = this.listY + (this.rowHeight << 1) - this.rowHeight / 2;
			// A click inside the panel is consumed even when it hits no row.
			if (MainCanvas.pointerIn(this.listX, this.listY, this.listWidth, this.listHeight))
			{
				final int n2;
				// Row = (pointerY - (origin - offset)) / rowHeight; for example, listY 40 gives
				// origin 76, and with offset 24 and pointerY 100 that is (100-52)/24 = 2.
				if (MainCanvas.pointerY >= n - this.scroll.targetOffset && (n2 = (MainCanvas.pointerY - (n - this.scroll.targetOffset)) / this.rowHeight) >= 0 && n2 < Hero.projectiles2.size())
				{
					this.selectedRow = n2;
					// With Hero.score5 at zero or below, a click only moves the selection.
					if (Hero.score5 > 0)
					{
						selectEntry(this.selectedRow);
					}
				}
				MainCanvas.pointerClicked = false;
			}
		}
	}

	private static void selectEntry(final int n)
	{
		// Out-of-range indices, including -1 from an empty list, send nothing.
		if (n >= 0 && n < Hero.projectiles2.size())
		{
			final Point3D point3D = (Point3D)Hero.projectiles2.elementAt(n);
			PacketSender3.getInstance().sendZeroShort3((short)point3D.x);
		}
	}

	public static void initStatics()
	{
	}

	public static void cinitclone()
	{
		StaticInit.step(50);
		initStatics();
	}

	public static void clears()
	{
		// Dropping the singleton makes the next getInstance build a fresh panel.
		instance = null;
	}
}
