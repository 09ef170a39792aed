/*
 * Settings dialog with two 0..90 volume sliders and a two-state toggle, all held in static fields
 * so values outlast the page. reset handles the slide animation, then keys through activateSlot on
 * virtual-key devices and pointer input through updateSlots. Both paths update the values and show
 * a status message. drawPanel draws three rows spaced rowHeight apart, and the focused row
 * (padding 0..2) gets a highlight bar. Releasing button code 4 enables auto skill, clears both
 * local-player paths and saves through ConfigLoader.
 */
package game19;

public final class SliderPage extends DialogWidget
{
	/**
	 * Both volumes stay within 0..90; key steps are 10, and pointer values are multiples of 10.
	 */
	public static int musicVolume;
	public static int sfxVolume;
	/**
	 * Either 0 or 1, selecting the icon at left + 55 or left + 85.
	 */
	public static int toggleIndex;

	static
	{
		Static.regClass(7);
		cinitclone();
	}

	public static void resetValues()
	{
		musicVolume = 30;
		sfxVolume = 30;
		toggleIndex = 0;
	}

	public static void cinitclone()
	{
		IntRegistry.register(94);
		resetValues();
	}

	public final void onRelease(int code, int arg)
	{
		// Only code 4 is handled; other codes are ignored without reaching the superclass.
		switch(code)
		{
			case 4:
				Hero.autoSkill = true;
				closing = true;
				GameView.localPlayer.pathA = null;
				GameView.localPlayer.pathB = null;
				ConfigLoader.saveSliderSettings();
				break;
		}
	}

	public final void drawPanel(ScreenGraphics g)
	{
		GameMain.resetClip(g);
		int top = height;
		int left = width + 30;
		UiRenderer.drawScrollBar(g, MainCanvas.centerX - panelWidth28 / 2, top, panelWidth28, y, 0);
		g.setClip(MainCanvas.centerX - panelWidth28 / 2, 0, panelWidth28, MainCanvas.screenHeight);
		top += 12;
		g.setColor(0xfff3b74e);
		g.fillRect(width + 10, top, x - 20, 16);
		top += 3;
		UiRenderer.drawTextEdged(g, GameStrings.settingsLabel, width + x / 2, top, 2, 6, 5);
		// Rows are rowHeight apart: music at rowY, effects at rowY2 and the toggle at rowY3.
		int rowY = top + rowHeight;
		if(GameMain.usesVirtualKeys())
		{
			int highlightY = rowY - rowHeight / 4 - 1;
			int  highlightW = 100 + rowHeight;
			int  highlightTop = highlightY;
			int  highlightX = left;
			ScreenGraphics g1 = g;
			g1.setColor(0xfffff666);
			// The bar moves down one rowHeight per focused row and is narrowed by marginY / 2.
			g1.fillRoundRect(highlightX - this.rowHeight / 2 + this.marginY / 2, highlightTop + this.padding * this.rowHeight, highlightW - this.marginY / 2, this.rowHeight);
		}
		g.drawRegion(PlayScreen.coinIcon, 0, 0, 10, 10, 0, left + 4, rowY + 6, 3);
		PlayScreen.drawStatRow(g, (byte)1, musicVolume * 10, 100, left + 10, rowY, 0, 12, 90, 1, false, 0, false, 0);
		int rowY2 = rowY + rowHeight;
		g.drawRegion(PlayScreen.coinIcon, 0, 10, 10, 10, 0, left + 4, rowY2 + 6, 3);
		PlayScreen.drawStatRow(g, (byte)2, sfxVolume * 10, 100, left + 10, rowY2, 0, 12, 90, 1, false, 0, false, 0);
		int rowY3 = rowY2 + rowHeight;
		Fonts.fontLabel.drawString(g, GameStrings.priorityLabel, left, rowY3, 0);
		// Marker under the chosen toggle icon, 30 pixels per index.
		g.drawImage(UiRenderer.sprite9, left + 55 + 30 * toggleIndex, rowY3 + 6, 3);
		// The icon sheet is loaded lazily; the frame that loads it draws no toggle icons.
		if(DialogWidget.altAnimation == null)
			DialogWidget.altAnimation = new SpriteFrames(GameImage.loadResource("/interface/automphp.png"), 20, 20);
		else
		{
			DialogWidget.altAnimation.draw(0, left + 55, rowY3 + 6, 0, 3, g);
			DialogWidget.altAnimation.draw(1, left + 85, rowY3 + 6, 0, 3, g);
		}
		drawMessage(g);
		if(children != null)
		{
			for(int i = 0; i < children.size(); i++)
			{
				MenuItem item;
				(item = (MenuItem)children.get(i)).drawAt(g, item.posX, item.posY);
			}
			return;
		}
	}

	public final void reset()
	{
		slideIn();
		if(closing)
		{
			slideOut();
			return;
		}
		tickMessage();
		if(GameMain.usesVirtualKeys())
			activateSlot();
		updateSlots();
	}

	public final void activateSlot()
	{
		// The else-if chain handles at most one input per frame, and changeValueByToggle runs on
		// every call either way.
		if(GameMain.isActionDown(1))
		{
			if(padding > 0)
				padding--;
			GameMain.clearAction(1);
		}
		else
		if(GameMain.isActionDown(3))
		{
			if(padding < 2)
				padding++;
			GameMain.clearAction(3);
		}
		else
		if(GameMain.isActionDown(0))
		{
			changeValue(-1);
			GameMain.clearAction(0);
		}
		else
		if(GameMain.isActionDown(2))
		{
			changeValue(1);
			GameMain.clearAction(2);
		}
		else
		if(GameMain.keyPressed[5])
		{
			GameMain.clearKey(5);
			if(children != null && selectedIndex < children.size())
				((MenuItem)children.get(selectedIndex)).activate();
		}
		changeValueByToggle();
	}

	private void changeValue(int delta)
	{
		if(padding == 0)
		{
			// Clamped, not wrapped: 90 + 10 gives 100, which becomes 90; 0 - 10 becomes 0.
			if((musicVolume += delta * 10) > 90)
				musicVolume = 90;
			if(musicVolume < 0)
				musicVolume = 0;
			setMessage((new StringBuffer(String.valueOf(GameStrings.potionUsageOptions[0]))).append(musicVolume).append("%").toString());
			return;
		}
		if(padding == 1)
		{
			if((sfxVolume += delta * 10) > 90)
				sfxVolume = 90;
			if(sfxVolume < 0)
				sfxVolume = 0;
			setMessage((new StringBuffer(String.valueOf(GameStrings.potionUsageOptions[1]))).append(sfxVolume).append("%").toString());
			return;
		}
		if(padding == 2)
		{
			// Any delta flips the toggle, so left and right both switch between 0 and 1.
			if(++toggleIndex > 1)
				toggleIndex = 0;
			setMessage(GameStrings.potionUsageOptions[2 + toggleIndex]);
		}
	}

	public final void updateSlots()
	{
		int top = height;
		int left = width + 30;
		// Top of the first slider row, lined up with the drawn highlight for row 0 (height + 15 +
		// rowHeight - rowHeight / 4).
		int rowY = top + (15 + rowHeight - rowHeight / 4);
		if(GameMain.hasPointerInside(left + 10, rowY, 90, rowHeight))
		{
			if(GameMain.pointerPressed || GameMain.dragging)
			{
				// Pointer offset is rounded to 10% steps: 40 pixels into the bar gives (40 + 5) /
				// 9 * 10 = 50. clampIndex is applied with 90 as the limit.
				musicVolume = UiRenderer.clampIndex((GameMain.pointerX - (left + 10) + 5) / 9 * 10, 90, false);
				setMessage(new StringBuffer(String.valueOf(GameStrings.potionUsageOptions[0])).append(musicVolume).append("%").toString());
			}
		}
		else
		if(GameMain.hasPointerInside(left + 10, rowY + rowHeight, 90, rowHeight))
		{
			if(GameMain.pointerPressed || GameMain.dragging)
			{
				sfxVolume = UiRenderer.clampIndex((GameMain.pointerX - (left + 10) + 5) / 9 * 10, 90, false);
				setMessage(new StringBuffer(String.valueOf(GameStrings.potionUsageOptions[1])).append(sfxVolume).append("%").toString());
			}
		}
		else
		if(GameMain.isPointerInside(left + 55 - 15, rowY + (rowHeight << 1), 60, rowHeight) && GameMain.pointerReleased)
		{
			if(GameMain.pointerX < left + 55 + 15)
				toggleIndex = 0;
			else
				toggleIndex = 1;
			GameMain.pointerReleased = false;
			setMessage(GameStrings.potionUsageOptions[2 + toggleIndex]);
		}
		super.updateSlots();
	}

	public static void clears()
	{
		// Zeroes the values, unlike resetValues, which restores 30, 30 and 0.
		musicVolume = 0;
		sfxVolume = 0;
		toggleIndex = 0;
	}

}
