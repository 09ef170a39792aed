/*
 * Shows creatures as a grid of 46-pixel cells, four per row, and lets the user act on them or pick
 * one. setup sizes and centres the dialog and builds its buttons. In mode 0, action 14 sends its
 * data as a byte command at once. When the mode equals selectMode, a cell is chosen by keys or
 * pointer and kept in extraHeight. Action 14 then opens a confirm dialog, and that dialog's action
 * 16 sends the choice and closes every dialog.
 */
package game16;

public final class ItemSelectDialog extends Dialog
{
	private Creature[] items22;
	private int headerHeight = 22;
	private Item profile;
	private static byte selectMode;

	public static void cinitclone()
	{
		Loader.addValue(117);
		initStatics20();
	}

	public static void initStatics20()
	{
		selectMode = 1;
	}

	/**
	 * In this dialog x and y hold the width and height, while width and height hold the left and
	 * top edges centred on screen.
	 */
	public final void setup( byte mode, String text, Creature[] items, String s1, Item profile)
	{
		lineCount = mode;
		items22 = items;
		title = text;
		this.profile = profile;
		rowHeight = 46;
		headerHeight = 22;
		x = 212;

		if( x > GameCanvas.screenWidth)
		{
			x = GameCanvas.screenWidth;
		}

		// Fewer than four items shrink the width to one row, e.g. 3 items give 3*46+28 = 166.
		if( items.length < 4)
		{
			x = items.length * 46 + 28;
		}

		// The height allows one cell row per four items plus one header row, then adds 5. For
		// example, 13 items give (12/4+2)*46+5 = 235, which is capped to 200.
		y = ( (items.length - 1) / 4 + 2) * 46 + 5;

		if( y > 200)
		{
			y = 200;
		}

		targetWidth = x;
		width = GameCanvas.centerX - x / 2;
		height = GameCanvas.centerY - y / 2 - 5;

		// A scroll bar appears only from 12 items up. Its visible height k is the dialog height
		// minus the header space.
		if( items.length / 4 >= 3)
		{
			int k = y - headerHeight - headerHeight / 2 - 10;
			scrollBar = new Slider( width, headerHeight + 10, x, k, ((items.length - 1) / 4 + 1) * rowHeight - (k - 5), false);
		}

		Widget button = new Widget(s1, 14, 0, this);
		buttons.add(button);
		okButton = new Widget(Strings.CLOSE, 10, this);

		// In select mode, the close button is rebuilt with action -1 in place of action 10.
		if( mode == selectMode)
		{
			okButton = new Widget( Strings.CLOSE, -1, this);
		}

		buttons.add(okButton);

		if( GameCanvas2.canUseTouch())
		{
			confirmButton = button;
			closeButton = okButton;
			okButton = Draw.styleButton(okButton, 2);
		}

		if( GameCanvas2.hasPointerEvents)
		{
			okButton.configure(width + x - 20, height + 19, UiResources.fontNormal, "");
		}

		Draw.styleButton(button, 0);
		currentWidth = x;
		// extraHeight -1 means no cell is chosen, which handleAction reports as no choice.
		extraHeight = -1;
	}

	public final void handleAction( int type, int data)
	{
		switch( type )
		{
		case 14: // '\016'
			if( lineCount == 0)
			{
				PacketSender.getInstance().sendByteCmdK((byte)data);
				return;
			}

			if( lineCount == selectMode)
			{
				// Only an index inside the item array counts as a choice; -1 falls through to the
				// notice.
				if( extraHeight >= 0 && extraHeight <= items22.length - 1)
				{
					// The chosen creature's name and the profile name fill the format string. The
					// confirm button raises action 16 on this dialog.
					String as[] = {
						items22[extraHeight].name, profile.name
					};
					ItemList items = new ItemList();
					items.add(new Widget( Strings.CONFIRM, 16, this));
					GameCanvas2.showDialog( Screens.format( Strings.TAKE_FROM_TEXT_FORMAT, as), items, true);
					return;
				} else
				{
					GameCanvas2.showNotice( Strings.NO_GIFT_CHOSEN);
					return;
				}
			}

			break;

		case 16: // '\020'
			// The selected index is sent cast to a byte. All dialogs close even when profile is
			// null.
			if( profile != null)
			{
				PacketSender.getInstance().sendShortTwoBytesCmd( profile.key, profile.category, (byte)extraHeight);
			}
			GameCanvas2.closeAllDialogs();
			return;

		default:
			super.handleAction(type, data);
			return;
		}
	}

	public final void draw( Painter painter)
	{
		// The frame uses currentWidth, while the heading, inset and cells use x.
		Draw.drawFrame(painter, GameCanvas.centerX - currentWidth / 2, height, currentWidth, y, 0);
		GameCanvas2.setClipToScreen(painter);
		int i = height + headerHeight + 10;
		painter.setColor(0xfff3b74e);
		painter.fillRoundRect(width + 20, height + 12, x - 40, 16);
		Draw.drawHeading(painter, title, width + x / 2, height + 15, 2, 6, 5);
		Draw.drawInset(painter, width + 10, i, x - 20, y - headerHeight - headerHeight / 2 - 10, (byte)0, 4);
		// The clip limits drawing to the list area below the header, and the translate shifts the
		// rows up by the scroll target.
		painter.setClip(GameCanvas.centerX - currentWidth / 2, i + 2, currentWidth, y - headerHeight - headerHeight / 2 - 14);

		if( scrollBar != null)
		{
			painter.translate(0, -scrollBar.target);
		}

		for( int j = 0; j < items22.length; j++)
		{
			// only rows inside the scrolled view are drawn
			if( scrollBar == null || j / 4 >= scrollBar.target / rowHeight && j / 4 < (scrollBar.target + rowHeight / 2) / rowHeight + 4)
			{
				// Cell centres come from the column j%4 and the row j/4. For example, j=5 gives k1
				// = width+14+23+46+2 = width+85.
				int k1 = width + 14 + rowHeight / 2 + ( j % 4) * rowHeight + 2;
				int l = i + rowHeight / 2 + ( j / 4) * rowHeight + 5;
				Creature creature = items22[j];

				int pen = 1;
				int textColor = 0xff7c573c;

				// A cell is highlighted when its creature has tier 1 or when it is the current
				// pick in select mode.
				if( creature.tier == 1 || lineCount == selectMode && extraHeight == j)
				{
					pen = 2;
					textColor = 0xff1fdb46;
				}

				Draw.drawBox(painter, k1 - rowHeight / 2, l - rowHeight / 2, rowHeight - 4, rowHeight - 4, pen);

				// Cells whose remaining is negative show only the empty box. Tier 2 shows spinner
				// frame 4 instead of the score.
				if( creature.remaining >= 0)
				{
					creature.drawAt(painter, k1 + 3, l - 8);

					if( creature.tier == 2)
					{
						spinnerSprite.draw( 4, k1 - 9, l - 8, 0, 3, painter);
					} else
					{
						Fonts.countFont.drawText(painter, "" + creature.score, k1 - 13, l - 12, 2);
					}

					painter.setColor(textColor);
					painter.fillRoundRect(k1 - rowHeight / 2 + 2, l + rowHeight / 2 - 15, rowHeight - 8, 10);
					Fonts.nameFont.drawText(painter, creature.name, k1 - 2, l + rowHeight / 2 - 16, 2);
				}
			}
		}

		GameCanvas2.setClipToScreen(painter);

		for( int i1 = 0; i1 < buttons.size(); i1++)
		{
			Widget button;
			(button = (Widget)buttons.get(i1)).draw(painter, button.posX, button.posY);
		}
	}

	public final void update()
	{
		// The scroll spring keeps running while the dialog shrinks.
		if( scrollBar != null)
		{
			scrollBar.applySpring();
		}

		if( closing)
		{
			shrink();
			return;
		}

		grow();

		if( GameCanvas2.canUseTouch() )
		{
			handleInput();
		}

		updateContent();
	}

	public final void handleInput()
	{
		if( scrollBar != null)
		{
			// Direction keys 1 and 3 move the scroll value by one lineHeight. Each key is cleared
			// so that one press moves one step.
			if( GameCanvas2.isDirectionKeyHeld(1))
			{
				GameCanvas2.clearDirectionKeys(1);
				scrollBar.setValue(scrollBar.value - GameCanvas2.lineHeight);
			} else
			if( GameCanvas2.isDirectionKeyHeld(3))
			{
				GameCanvas2.clearDirectionKeys(3);
				scrollBar.setValue(scrollBar.value + GameCanvas2.lineHeight);
			}
		}

		if( lineCount == selectMode)
		{
			if( GameCanvas2.isDirectionKeyHeld(0))
			{
				GameCanvas2.clearDirectionKeys(0);

				// From -1, either key lands on index 0; the selection never goes below 0 or past
				// the last item.
				if( extraHeight > 0)
				{
					extraHeight--;
				}

				if( extraHeight == -1)
				{
					extraHeight = 0;
				}
			} else
			if( GameCanvas2.isDirectionKeyHeld(2))
			{
				GameCanvas2.clearDirectionKeys(2);

				if( extraHeight < items22.length - 1)
				{
					extraHeight++;
				}
			}
		}

		handleInputBase();
	}

	public final void updateContent()
	{
		if( scrollBar != null)
		{
			scrollBar.updateTick();
		}

		if( lineCount == selectMode)
		{
			// Hit boxes start at the list top minus the scroll offset, so they follow the rows as
			// they are drawn.
			int j = height + headerHeight + 10 - (scrollBar != null ? scrollBar.target : 0);

			for( int i = 0; i < items22.length; i++)
			{
				if( GameCanvas2.isPointerClicked( width + 14 + ( i % 4) * rowHeight + 2, j + ( i / 4) * rowHeight + 5, rowHeight, rowHeight))
				{
					extraHeight = i;
				}
			}
		}

		super.updateContent();
	}

	/**
	 * clears sets selectMode to 0, and initStatics20 sets it back to 1.
	 */
	public static void clears()
	{
		selectMode = 0;
	}

	/**
	 * Registers the class and runs cinitclone as soon as the class loads.
	 */
	static
	{
		Static.regClass(8);
		cinitclone();
	}
}
