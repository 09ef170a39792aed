/*
 * Sound and display settings panel with music and effects volumes in steps of 10 from 0 to 90 and
 * a two-way display mode. All three are static, so they outlast the panel. Keys move focus among
 * the three rows and change the focused value. Pressing or dragging on a slider sets its volume
 * from the pointer position, and a tap on the mode row picks one of two icons. Each of these
 * changes shows a toast with the new value. Action 4 turns on auto buy, closes the panel, drops
 * the local player's routes and resets the stored settings.
 */
package unnamed;

public final class Pane
	extends RegClass
{
	/**
	 * Volumes range over 0..90 in steps of 10, and initValues sets both to 30.
	 */
	public static int effectsVolume;
	public static int musicVolume;
	public static int displayMode;

	static
	{
		Static.regClass(7);
		initClassData();
	}

	public static void initValues()
	{
		effectsVolume = 30;
		musicVolume = 30;
		displayMode = 0;
	}

	public static void initClassData()
	{
		Loader.addValue(94);
		initValues();
	}

	public final void onRelease(int actionId, int arg)
	{
		switch (actionId)
		{
			case 4:
				Player.autoBuyEnabled = true;
				finished = true;
				GameState3.localPlayer.routeA = null;
				GameState3.localPlayer.routeB = null;
				DataStore.resetSettings();
				break;
		}
	}

	public final void drawWidgets(Graphics2 g)
	{
		GameState2.translateView(g);
		int ty = y;
		int tx = x + 30;
		Draw.drawScrollBar(g, Screen.centerX - currentWidth / 2, ty, currentWidth, height, 0);
		g.setClip(Screen.centerX - currentWidth / 2, 0, currentWidth, Screen.screenHeight);
		ty += 12;
		g.setColor( -805042);
		g.fillRoundRect(x + 10, ty, width - 20, 16);
		ty += 3;
		Draw.drawOutlinedText(g, (Strings.textSettings), x + width / 2, ty, 2, 6, 5);
		ty += rowHeight;
		if (GameState2.isTouchUiReady())
		{
			// highlight the focused row
			g.setColor( -2458);
			// The focus band moves down one rowHeight per row of spacing.
			g.fillRect(tx - rowHeight / 2 + padding / 2, ty - rowHeight / 4 - 1 + spacing * rowHeight,
					   rowHeight + 100 - padding / 2,
					   rowHeight);
		}
		g.drawRegion(Hud.smallIcon, 0, 0, 10, 10, 0, tx + 4, ty + 6, 3);
		// The value boxes get the volume times ten against a maximum of 100.
		Hud.drawValueBox(g, (byte) 1, musicVolume * 10, 100, tx + 10, ty,
						 0, 12, 90, 1, false, 0, false, 0);
		ty += rowHeight;
		g.drawRegion(Hud.smallIcon, 0, 10, 10, 10, 0, tx + 4, ty + 6, 3);
		Hud.drawValueBox(g, (byte) 2, effectsVolume * 10, 100, tx + 10, ty,
						 0, 12, 90, 1, false, 0, false, 0);
		ty += rowHeight;
		int x2 = tx + 55;
		labelFont.drawText(g, (Strings.textPriority), tx, ty, 0);
		// The mode marker sits under the icon for the current mode, and the two icons are 30 px
		// apart.
		g.drawImage(Draw.uiSprite9, x2 + 30 * displayMode, ty + 6, 3);
		// The icon sprite loads on the first draw, so that frame shows no mode icons.
		if (icon == null)
		{
			icon = new Sprite(Image2.loadScaled("/interface/automphp.png"), 20, 20);
		}
		else
		{
			icon.draw(0, x2, ty + 6, 0, 3, g);
			icon.draw(1, x2 + 30, ty + 6, 0, 3, g);
		}
		drawToast(g);
		if (children != null)
		{
			for (int i = 0; i < children.size(); ++i)
			{
				Button w = (Button) children.get(i);
				w.draw(g, w.x, w.y);
			}
		}
	}

	public final void update()
	{
		updateToast();
		if (finished)
		{
			collapse();
			return;
		}
		expand();
		if (GameState2.isTouchUiReady())
		{
			triggerWidget();
		}
		updateHover();
	}

	public final void triggerWidget()
	{
		if (GameState2.isSkillKeyHeld(1))
		{
			if (spacing > 0)
			{
				--spacing;
			}
			GameState2.clearSkillKeys(1);
		}
		else if (GameState2.isSkillKeyHeld(3))
		{
			if (spacing < 2)
			{
				++spacing;
			}
			GameState2.clearSkillKeys(3);
		}
		else if (GameState2.isSkillKeyHeld(0))
		{
			adjustValue( -1);
			GameState2.clearSkillKeys(0);
		}
		else if (GameState2.isSkillKeyHeld(2))
		{
			adjustValue(1);
			GameState2.clearSkillKeys(2);
		}
		else if (GameState2.keyActive[5])
		{
			GameState2.clearKeyActive(5);
			if ( (children != null) && (focusIndex < children.size()))
			{
				( (Button) children.get(focusIndex)).activate();
			}
		}
		// triggerAltWidget runs after every key branch, including when no key matched.
		triggerAltWidget();
	}

	private void adjustValue(int i)
	{
		if (spacing == 0)
		{
			// Each step is 10, so 90 plus 10 is clamped back to 90.
			musicVolume += i * 10;
			if (musicVolume > 90)
			{
				musicVolume = 90;
			}
			if (musicVolume < 0)
			{
				musicVolume = 0;
			}
			setToast(Strings.arrayHpRules[0] + musicVolume + "%");
		}
		else if (spacing == 1)
		{
			effectsVolume += i * 10;
			if (effectsVolume > 90)
			{
				effectsVolume = 90;
			}
			if (effectsVolume < 0)
			{
				effectsVolume = 0;
			}
			setToast(Strings.arrayHpRules[1] + effectsVolume + "%");
		}
		else if (spacing == 2)
		{
			// The mode toggles between 0 and 1 whichever way the key points.
			++displayMode;
			if (displayMode > 1)
			{
				displayMode = 0;
			}
			setToast(Strings.arrayHpRules[2 + displayMode]);
		}
	}

	public final void updateHover()
	{
		int ty = y;
		int tx = x + 30;
		ty += 15;
		// Hit rows start a quarter row above the drawn row baselines.
		ty += rowHeight - rowHeight / 4;
		if (GameState2.isPressedWithin(tx + 10, ty, 90, rowHeight))
		{
			// Both a press and a drag set the volume, so dragging updates it continuously.
			if (GameState2.pointerPressedFlag ||
				GameState2.pointerDragging)
			{
				// snap the pointer position to steps of 10
				musicVolume = Draw.clampIndex( ( (GameState2.pointerX - (tx + 10) +
												  5) / 9) * 10, 90, false);
				setToast(Strings.arrayHpRules[0] + musicVolume + "%");
			}
		}
		else if (GameState2.isPressedWithin(tx + 10, ty + rowHeight, 90, rowHeight))
		{
			if (GameState2.pointerPressedFlag ||
				GameState2.pointerDragging)
			{
				effectsVolume = Draw.clampIndex( ( (GameState2.pointerX - (tx + 10) +
													5) / 9) * 10, 90, false);
				setToast(Strings.arrayHpRules[1] + effectsVolume + "%");
			}
		}
		else if (GameState2.isPointerWithin(tx + 55 - 15, ty + (rowHeight << 1), 60, rowHeight))
		{
			if (GameState2.pointerClicked)
			{
				// The icons sit at tx+55 and tx+85, so the split at tx+70 is their midpoint.
				if (GameState2.pointerX < tx + 55 + 15)
				{
					displayMode = 0;
				}
				else
				{
					displayMode = 1;
				}
				// Clears the click flag once the mode has been set.
				GameState2.pointerClicked = false;
				setToast(Strings.arrayHpRules[2 + displayMode]);
			}
		}
		super.updateHover();
	}

	public static void clearStatics()
	{
		// initValues restores the defaults of 30 and mode 0.
		effectsVolume = 0;
		musicVolume = 0;
		displayMode = 0;
	}
}
