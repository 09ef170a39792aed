/*
 * A chat channel row that keeps a list of wrapped message lines together with its scroll, palette
 * and unread-alert state. postMessage and postLocalMessage wrap text to the register screen's
 * width and turn each line into a MessageEntry through makeEntries. They append the entries,
 * recompute overflow, and call the register screen's updateScroll when this row is that screen's
 * active text field, so the view follows new lines. drawFrame paints a colored rounded box, and
 * subclasses use it for section frames. Subclasses override the empty layout, update, updateHover
 * and configure hooks and reuse the position, size and scrollBar fields.
 */
package unnamed;

public class ChatRow extends InterfaceRenderer
{
	public String label;
	public String shortLabel;
	/**
	 * Set to the first nine characters plus "..." when the label has 10 or more characters, so
	 * "Adventurers" becomes "Adventure...".
	 */
	public String truncatedLabel;

	/**
	 * Stays -1 until postMessage flags a message arriving while this row is not in view; it is
	 * then set from MathUtil.randomRange(1, 11).
	 */
	public byte alertLevel;
	public boolean notified;

	/**
	 * Holds one MessageEntry per wrapped line; its size times MainCanvas.lineHeight is the content
	 * height used by updateOverflow and updateScroll.
	 */
	public ObjectList entries;

	public TextField2 textField;
	/**
	 * Chosen once in the constructor from the label and read only by choosePalette.
	 */
	private byte mode;

	/**
	 * Kind 0 gets an input field and kind 2 has its label replaced; clearPending acts only for
	 * kind 3, and the subclasses pass 4 and 5.
	 */
	public byte kind;
	public int width;  // dims
	public int height;
	public int posX;
	public int posY;
	public int rowHeight;

	public int selectedIndex;
	public Scroller scrollBar;

	public int iconOffset;
	public int padding;

	/**
	 * Counts choosePalette calls in mode 1 so that successive messages alternate palettes.
	 */
	private int alternateCount;

	/**
	 * Pixels by which the content is taller than the visible area; clamped so it is never
	 * negative.
	 */
	public int overflow;

	public HpBar frame;

	public ChatRow(String str, byte type)
	{
		this.iconOffset = 5;
		this.entries = new ObjectList((byte)0);
		this.alertLevel = -1;
		this.notified = false;
		this.alternateCount = 0;
		this.overflow = 0;
		this.frame = new HpBar();

		this.label = str;
		this.kind = type;
		this.shortLabel = str;
		if (str.length() >= 5)
			this.shortLabel = str.substring(0, 5);
		this.truncatedLabel = str;
		if (str.length() >= 10)
			this.truncatedLabel = new StringBuffer().append(str.substring(0, 9)).append("...").toString();

		// The kind 0 input field sits at the bottom of the register screen: y = posY + height -
		// field height - padding / 2, with the screen's full width.
		if (this.kind == 0)
			this.textField = new TextField2(MainCanvas.registerScreen.posX, MainCanvas.registerScreen.posY + MainCanvas.registerScreen.height - TextField2.computeHeight() - MainCanvas.registerScreen.padding / 2, MainCanvas.registerScreen.width);
		else if (this.kind == 2)
			this.label = TextResources.textAddFriend;
		if ((str.compareTo(TextResources.textGuild) == 0) || (str.compareTo(TextResources.textMessageTo) == 0) || (str.compareTo(TextResources.textGuildLeader) == 0))
			this.mode = 1;
		else
			this.mode = 0;
		// Places the frame to the right of the register screen, past twice its padding, with the
		// same top and height.
		this.frame.setBounds(MainCanvas.registerScreen.posX + MainCanvas.registerScreen.width + (MainCanvas.registerScreen.padding << 1), MainCanvas.registerScreen.posY, MainCanvas.registerScreen.height);
	}

	public void layout(int posX, int posY, int width, int height, int iconOffset, int padding)
	{
	}

	public void update()
	{
	}

	public void updateHover()
	{
	}

	public void drawWidgets(Painter c)
	{
		super.drawWidgets(c);
	}

	public void triggerWidget()
	{
		super.triggerWidget();
	}

	public void configure(short numEntries, String orientation, String listLabel, String adName, byte visible, byte label, short scrollPos, long displayValue)
	{
	}

	/**
	 * Each call in mode 1 advances the counter, so with serverIndex other than 1 successive calls
	 * give 0, 5, 0, 5. Because postMessage calls it once per message, all wrapped lines of one
	 * message share a palette. In mode 0 the local player's own name gives 5, and any other sender
	 * gives 1 on serverIndex 1 and 0 otherwise.
	 */
	private byte choosePalette(String str)
	{
		byte b;
		// mode 1 alternates the palette on every line
		if (this.mode == 1)
		{
			if (this.alternateCount % 2 == 0)
				b = 0;
			else if (MainCanvas.serverIndex == 1)
				b = 1;
			else
				b = 5;
			this.alternateCount += 1;
		} else
		{
			if (str.compareTo(GameWorld.localPlayer.name) == 0)
				b = 5;
			else if (MainCanvas.serverIndex == 1)
			{
				return 1;
			} else
				b = 0;
		}

		return b;
	}

	public final void postMessage(String text, String sender, int palette)
	{
		// Empty text is ignored entirely, so no palette counter advances and no alert is raised.
		if (text.length() > 0)
		{
			String[] lines = Fonts.regularFont.wrapText(text, MainCanvas.registerScreen.width);
			byte b;
			// A non-negative palette is used as given; a negative one defers to choosePalette with
			// the sender.
			if (palette >= 0)
				b = (byte)palette;
			else
				b = choosePalette(sender);
			MessageEntry[] newEntries;
			if ((newEntries = makeEntries(lines, b)) != null)
			{
				for (int i = 0; i < newEntries.length; i++)
					this.entries.add(newEntries[i]);
			}

			updateOverflow();
			// Taken together, these conditions auto-scroll only when the register screen is
			// showing, this row is its text field, and content overflows.
			if ((this.overflow > 0) && (MainCanvas.mainScreen == MainCanvas.registerScreen) && ((MainCanvas.registerScreen.textField == null) || (MainCanvas.registerScreen.textField == this)) && (MainCanvas.registerScreen.textField != null))
				MainCanvas.registerScreen.updateScroll(lines.length, (byte)1);

			// Raises the unread alert when another row is active or the register screen is not
			// showing, except for the row labelled textMessageTo.
			if (((MainCanvas.registerScreen.textField != null) && (MainCanvas.registerScreen.textField != this) || (MainCanvas.mainScreen != MainCanvas.registerScreen)) && (this.label.compareTo(TextResources.textMessageTo) != 0))
			{
				this.notified = true;
				this.alertLevel = (byte)MathUtil.randomRange(1, 11);
			}
		}
	}

	/**
	 * Reads the input field, shows the text locally prefixed with the local player's name and ":
	 * ", and sends the label and the unprefixed text. The field is cleared afterwards even when it
	 * was empty. Without a field the text stays empty, so nothing is posted or sent.
	 */
	public final void postLocalMessage(String playerName)
	{
		String text = "";
		if (this.textField != null)
			text = this.textField.getText();
		if (text.length() > 0)
		{
			String[] lines = Fonts.regularFont.wrapText(new StringBuffer().append(GameWorld.localPlayer.name).append(": ").append(text).toString(), MainCanvas.registerScreen.width);
			MessageEntry[] newEntries;
			if ((newEntries = makeEntries(lines, choosePalette(playerName))) != null)
			{
				for (int i = 0; i < newEntries.length; i++)
					this.entries.add(newEntries[i]);
			}
			updateOverflow();
			if ((MainCanvas.mainScreen == MainCanvas.registerScreen) && (MainCanvas.registerScreen.textField != null) && (MainCanvas.registerScreen.textField == this))
				MainCanvas.registerScreen.updateScroll(lines.length, (byte)1);
			MessageSender.getInstance().sendTwoStrings(this.label, text);
		}
		if (this.textField != null)
			this.textField.setText("");
	}

	public final void updateOverflow()
	{
		// Example: 12 entries at lineHeight 15 give 180. A screen height of 160 minus a field
		// height of 20 and 2 more for kind 0 leaves 138, so overflow is 42.
		this.overflow = (this.entries.size() * MainCanvas.lineHeight - (MainCanvas.registerScreen.height - (this.kind == 0 ? TextField2.computeHeight() + 2 : 0)));
		if (this.overflow < 0)
			this.overflow = 0;
	}

	public final void updateScroll(int offset, byte direction)
	{
		// The visible height excludes the input field's text height, so the scroll range also
		// covers the lines hidden behind the field.
		int size = this.height;
		if (this.textField != null)
			size -= this.textField.textHeight;
		if (direction == 1)
		{
			int prev;
			byte scroll;
			// The scroll position before the rebuild picks a mode. At 0 or at the old maximum it
			// jumps to the new bottom (0). Further than one view height above the maximum it holds
			// still (1). Otherwise it advances by the new lines (2). Example: with max 300 and
			// height 100, 150 holds and 250 moves down offset * lineHeight.
			if (((prev = this.scrollBar.value) != 0) && (prev != this.scrollBar.maxValue))
			{
				if (prev < this.scrollBar.maxValue - this.height)
					scroll = 1;
				else
					scroll = 2;
			} else
			{
				scroll = 0;
			}

			if (this.scrollBar == null)
				this.scrollBar = new Scroller(this.posX, this.posY, this.width, size, this.entries.size() * MainCanvas.lineHeight - size, true);
			else
			{
				// When the content fits, the maximum is clamped to 0 instead of going negative.
				this.scrollBar.maxValue = (this.entries.size() * MainCanvas.lineHeight - size);
				if (this.scrollBar.maxValue < 0)
					this.scrollBar.maxValue = 0;
			}
			if (scroll == 0)
				this.scrollBar.setValue(this.scrollBar.maxValue);
			else if (scroll == 1)
			{
				this.scrollBar.setValue(prev);
				// Setting displayValue as well makes the held position take effect immediately.
				this.scrollBar.displayValue = prev;
			} else
				this.scrollBar.setValue(prev + offset * MainCanvas.lineHeight);
		} else if (direction == 0)
		{
			// Direction 0 rebuilds the scroller from scratch, snaps both value and displayValue to
			// the bottom, and selects the last entry.
			this.scrollBar = new Scroller(this.posX, this.posY, this.width, size, this.entries.size() * MainCanvas.lineHeight - size, true);
			this.scrollBar.setValue(this.scrollBar.maxValue);
			this.scrollBar.displayValue = this.scrollBar.maxValue;
			this.selectedIndex = (this.entries.size() - 1);
		}
	}

	public void clearPending()
	{
		// Only kind 3 sends pending field text, as message type 0, and clears it; other kinds keep
		// the text.
		if ((this.textField != null) && (this.textField.getText().length() > 0))
			if (this.kind == 3)
			{
				MessageSender.getInstance().sendMultiField((byte)0, this.textField.getText(), 0, (byte)0);
				this.textField.setText("");
			}
	}

	public void resetTimer()
	{
	}

	public final void drawFrame(Painter c, byte outlineColor, byte clipMode, int x1, int frameLen, int vertOffset, boolean highlight)
	{
		int cornerRight = 0;
		// Blinking is only possible when the touch UI is ready.
		if (!MainCanvas.isTouchUiReady())
			highlight = false;
		// Indices outside 0 to 9 fall back to 4, so the glyph lookups below stay in range.
		if ((outlineColor < 0) || (outlineColor > 9))
			outlineColor = 4;
		switch (outlineColor)
		{
			case 0:
				cornerRight = -10250290;
				break;
			case 1:
				cornerRight = -8147265;
				break;
			case 2:
				cornerRight = -1942704;
				break;
			case 3:
				cornerRight = -1930179;
				break;
			case 4:
				cornerRight = -4683678;
				break;
			case 5:
				cornerRight = -8009115;
				break;
			case 6:
				cornerRight = -336031;
				break;
			case 7:
				cornerRight = -2764079;
				break;
			case 8:
				cornerRight = -3704225;
				break;
			case 9:
				cornerRight = -986896;
				break;
			default:
				cornerRight = -4683678;
		}

		c.setColor(cornerRight);
		// Example: with posX 10, width 100 and x1 0 the box starts at x 8 and is 104 wide; each
		// unit of x1 insets both sides by one pixel.
		int x1_norm = this.posX - 2 + x1;
		int y1_norm = vertOffset - 1;
		int width1_norm = this.width + 4 - (x1 << 1);
		c.fillRect(x1_norm, y1_norm, width1_norm, frameLen);

		// While highlighted, the border switches to index 10 for 6 of every 12 frames.
		if ((highlight) && (MainCanvas.frameCounter % 12 < 6))
			outlineColor = 10;
		switch (outlineColor)
		{
			case 0:
				cornerRight = -14131303;
				break;
			case 1:
				cornerRight = -12750201;
				break;
			case 2:
				cornerRight = -6345178;
				break;
			case 3:
				cornerRight = -6203113;
				break;
			case 4:
				cornerRight = -7708871;
				break;
			case 5:
				cornerRight = -10970049;
				break;
			case 6:
				cornerRight = -2183124;
				break;
			case 7:
				cornerRight = -8027262;
				break;
			case 8:
				cornerRight = -6598604;
				break;
			case 9:
				cornerRight = -5131855;
				break;
			case 10:
				cornerRight = -16777216;
				break;
			default:
				cornerRight = -7708871;
		}

		c.setColor(cornerRight);
		// Each color owns four consecutive corner glyphs at index color * 4 through color * 4 + 3,
		// in the order top-left, top-right, bottom-left, bottom-right.
		frameCornerGlyphs.drawGlyph(outlineColor << 2, x1_norm, y1_norm, 0, 0, c);
		frameCornerGlyphs.drawGlyph((outlineColor << 2) + 1, x1_norm - this.iconOffset + width1_norm + 1, y1_norm, 0, 0, c);
		frameCornerGlyphs.drawGlyph((outlineColor << 2) + 2, x1_norm, y1_norm + frameLen - 4, 0, 0, c);
		frameCornerGlyphs.drawGlyph((outlineColor << 2) + 3, x1_norm - this.iconOffset + width1_norm + 1, y1_norm + frameLen - 4, 0, 0, c);
		// The straight edges run between the corners: the vertical lines are shortened by 8 and
		// the horizontal lines are inset by 4 at each end.
		c.fillRect(x1_norm, vertOffset + 3, 1, frameLen - 8);
		c.fillRect(x1_norm - 1 + width1_norm, vertOffset + 3, 1, frameLen - 8);
		c.fillRect(x1_norm + 4, y1_norm, width1_norm - 8, 1);
		c.fillRect(x1_norm + 4, vertOffset + frameLen - 2, width1_norm - 8, 1);
		// clipMode 1 draws a 7x7 arrowImage region just outside the left edge, and 2 draws a
		// different region at the right edge, 12 pixels below the top.
		if (clipMode == 1)
			c.drawRegion(arrowImage, 0, 7, 7, 7, 0, x1_norm - 6, y1_norm + 12, 0);
		else if (clipMode == 2)
			c.drawRegion(arrowImage, 0, 0, 7, 7, 0, x1_norm + width1_norm - 1, y1_norm + 12, 0);
	}

	public static MessageEntry[] makeEntries(String[] lines, byte paletteIndex)
	{
		// Returns null rather than an empty array; both callers skip the append in that case.
		if ((lines == null) || (lines.length == 0))
			return null;
		MessageEntry[] entries = new MessageEntry[lines.length];
		for (int lineIdx = 0; lineIdx < lines.length; lineIdx++)
			entries[lineIdx] = new MessageEntry(lines[lineIdx], paletteIndex);
		return entries;
	}
}
