/*
 * Holds one chat channel's wrapped message lines and scroll state, and draws the framed boxes that
 * subclasses reuse as panels in the world scene. Incoming text enters through addMessage and the
 * player's own text through sendChatMessage. Both wrap the text to the panel width, store one
 * TimedEntry per line in messages, recompute scrollRange and, when this is the active tab of the
 * shown world scene, tell the scene how many lines arrived. updateScroll then builds or adjusts
 * the ScrollPhysics from the message count, keeping the reader's place or following new lines.
 */
package game12;

public class ChatTab extends InterfaceRenderer {

	// --- Fields ---

	public String title;
	public String shortTitle;
	public String displayTitle;
	/**
	 * Stays -1 until a message arrives while another tab or scene is showing; it then gets a
	 * random value from 1 to 11.
	 */
	public byte blinkFrame;
	public boolean hasUnread;
	public TextField2 label;
	public byte kind;
	/**
	 * Pixels by which the message lines overflow the visible panel, never below zero.
	 */
	public int scrollRange;
	public ScrollPhysics scrollBar;
	public int x;
	public int y;
	public int width;
	public int height;
	public int rowHeight;
	public int padding;
	public int margin;
	public int selectedIndex;
	/**
	 * Counts colour picks on system tabs so that successive messages alternate colours.
	 */
	private int toggleCount;
	/**
	 * 1 when the tab was created with the guild, incoming-message or guild-leader label as its
	 * name, else 0.
	 */
	private byte isSystem;

	// --- Constructor ---

	public ChatTab(String name, byte kindVal) {
		messages = new ObjectList((byte) 0);
		padding = 5;
		blinkFrame = -1;
		hasUnread = false;
		scrollRange = 0;
		toggleCount = 0;
		isSystem = 0;
		input = new ScrollBar();
		title = name;
		kind = kindVal;
		shortTitle = title;
		// Keeps the first five characters, e.g. "Dragons" becomes "Drago".
		if (title.length() >= 5) {
			shortTitle = title.substring(0, 5);
		}
		displayTitle = title;
		// Names of ten or more characters are cut to nine plus "...", e.g. "LongChannel" becomes
		// "LongChann...".
		if (title.length() >= 10) {
			displayTitle = title.substring(0, 9) + "...";
		}
		// Only kind 0 gets a text field, placed at the bottom of the world panel with half a panel
		// margin below it.
		if (kind == 0) {
			label = new TextField2(MainCanvas.worldScene.panelX, MainCanvas.worldScene.panelY + MainCanvas.worldScene.panelHeight - TextField2.preferredHeight() - MainCanvas.worldScene.panelMargin / 2, MainCanvas.worldScene.panelWidth);
		} else if (kind == 2) {
			// shortTitle and displayTitle were already taken from the passed name, so only title
			// changes here.
			title = GameStrings.addFriendLabel;
		}
		// Compares the passed name, so a kind 2 tab is still judged by its original name.
		if (name.compareTo(GameStrings.guildLabel) == 0 || name.compareTo(GameStrings.incomingMsgLabel) == 0 || name.compareTo(GameStrings.guildLeaderLabel) == 0) {
			isSystem = 1;
		} else {
			isSystem = 0;
		}
		// The scroll bar sits to the right of the panel, two margins out, and spans the panel
		// height.
		input.setBounds(MainCanvas.worldScene.panelX + MainCanvas.worldScene.panelWidth + (MainCanvas.worldScene.panelMargin << 1), MainCanvas.worldScene.panelY, MainCanvas.worldScene.panelHeight);
	}

	// --- Public/Protected Methods ---

	public final void addMessage(String text, String author, int colorType) {
		// Empty text is dropped entirely: no scroll update and no unread flag.
		if (text.length() > 0) {
			String[] lines = Fonts.bodyFont.wrapText(text, MainCanvas.worldScene.panelWidth);
			byte color;
			// A non-negative colorType is used as given; a negative one lets chooseColorType
			// decide from the author.
			if (colorType >= 0) {
				color = (byte) colorType;
			} else {
				color = chooseColorType(author);
			}
			TimedEntry[] items;
			if ((items = createItems(lines, color)) != null) {
				for (int k = 0; k < items.length; k++) {
					messages.add(items[k]);
				}
			}
			updateScrollRange();
			// The scene is only told about new lines once they overflow the panel and this tab is
			// active in the shown world scene.
			if (scrollRange > 0 && MainCanvas.currentScene == MainCanvas.worldScene && MainCanvas.worldScene.activeTab != null && MainCanvas.worldScene.activeTab == this) {
				MainCanvas.worldScene.onLinesAdded(lines.length, (byte) 1);
			}
			// && binds tighter than ||, so the tab is flagged when another tab is active or when
			// the world scene is not shown; with no active tab in the shown world scene nothing is
			// flagged.
			if (MainCanvas.worldScene.activeTab != null && MainCanvas.worldScene.activeTab != this || MainCanvas.currentScene != MainCanvas.worldScene) {
				// The incoming-message tab never blinks.
				if (title.compareTo(GameStrings.incomingMsgLabel) != 0) {
					hasUnread = true;
					blinkFrame = (byte) MathUtil.nextIntInRange(1, 11);
				}
			}
		}
	}

	public final void sendChatMessage(String fallback) {
		String out = "";
		if (label != null) {
			out = label.getText();
		}
		// With no text field or empty text nothing is stored or sent, but the field is still
		// cleared below.
		if (out.length() > 0) {
			// The player's name and ": " are prefixed before wrapping, so they count toward the
			// wrap width.
			String[] lines = Fonts.bodyFont.wrapText(new StringBuffer(String.valueOf(GameSession.player.name)).append(": ").append(out).toString(), MainCanvas.worldScene.panelWidth);
			byte color = chooseColorType(fallback);
			TimedEntry[] items;
			if ((items = createItems(lines, color)) != null) {
				for (int k = 0; k < items.length; k++) {
					messages.add(items[k]);
				}
			}
			updateScrollRange();
			// Unlike addMessage, the scene is told even when nothing overflows.
			if (MainCanvas.currentScene == MainCanvas.worldScene && MainCanvas.worldScene.activeTab != null && MainCanvas.worldScene.activeTab == this) {
				MainCanvas.worldScene.onLinesAdded(lines.length, (byte) 1);
			}
			// The server gets the tab title and the typed text without the name prefix.
			MessageSender.getInstance().sendStringPair(title, out);
		}
		if (label != null) {
			label.setText("");
		}
	}

	public final void updateScrollRange() {
		// Content height minus visible height; kind 0 also loses the text field height plus 2.
		// With a 12 px line, 20 lines, a 200 px panel and a 20 px field: 240 - 178 = 62.
		scrollRange = messages.size() * MainCanvas.lineHeight - (MainCanvas.worldScene.panelHeight - (kind == 0 ? TextField2.preferredHeight() + 2 : 0));
		if (scrollRange < 0) {
			scrollRange = 0;
		}
	}

	public static TimedEntry[] createItems(String[] strArray, byte colorType) {
		// Callers test for null before adding, so nothing is stored for an empty wrap.
		if (strArray == null || strArray.length == 0) return null;
		TimedEntry[] ts = new TimedEntry[strArray.length];
		for (int i = 0; i < strArray.length; i++) {
			ts[i] = new TimedEntry(strArray[i], colorType);
		}
		return ts;
	}

	// --- Private Methods ---

	private byte chooseColorType(String otherThing) {
		byte color;
		// System tabs ignore the author and alternate per message: even counts give 0, odd counts
		// give 1 or 5 depending on the server index.
		if (isSystem == 1) {
			if (toggleCount % 2 == 0) {
				color = 0;
			} else {
				color = MainCanvas.serverIndex == 1 ? (byte) 1 : (byte) 5;
			}
			toggleCount++;
		} else if (otherThing.compareTo(GameSession.player.name) == 0) {
			color = 5;
		} else if (MainCanvas.serverIndex == 1) {
			color = 1;
		} else {
			color = 0;
		}
		return color;
	}

	// --- Overrides ---

	public void renderWidgets(CanvasPainter g) {
		super.renderWidgets(g);
	}

	public void setLayout(int left, int top, int panelWidth, int panelHeight, int framePadding, int listMargin) {
	}

	public void reset() {
	}

	public void tickWidgets() {
	}

	public void handleKeyPrimary() {
		super.handleKeyPrimary();
	}

	public void configure(short a, String b, String c, String d, byte e, byte f, short g, long h) {
	}

	// mode 1: follow new lines or keep the reading position; mode 0: rebuild and jump to the last line
	public final void updateScroll(int addedLines, byte mode) {
		// The text field height is taken off the visible height.
		int visibleHeight = height;
		if (label != null) {
			visibleHeight -= label.height;
		}
		if (mode == 1) {
			int current = 0;
			int anchor;
			// Anchor 0 (follow the end) when there is no scroll bar or the view is at the very top
			// or bottom; anchor 1 (keep position) when more than one panel height above the end;
			// anchor 2 otherwise. With maxOffset 500 and height 200, position 250 gives anchor 1
			// and 350 gives anchor 2.
			if (scrollBar != null && (current = scrollBar.position) != 0 && current != scrollBar.maxOffset) {
				if (current < scrollBar.maxOffset - height) {
					anchor = 1;
				} else {
					anchor = 2;
				}
			} else {
				anchor = 0;
			}
			if (scrollBar == null) {
				scrollBar = new ScrollPhysics(x, y, width, visibleHeight, messages.size() * MainCanvas.lineHeight - visibleHeight, true);
			} else {
				// Recomputed from the new line count and clamped so a short list cannot scroll.
				scrollBar.maxOffset = messages.size() * MainCanvas.lineHeight - visibleHeight;
				if (scrollBar.maxOffset < 0) {
					scrollBar.maxOffset = 0;
				}
			}
			if (anchor == 0) {
				scrollBar.setOffset(scrollBar.maxOffset);
				return;
			}
			if (anchor == 1) {
				// Setting target as well makes the drawn offset, which subclasses translate by,
				// stay on the kept position.
				scrollBar.setOffset(current);
				scrollBar.target = current;
				return;
			}
			// Near the end the view moves down by the new lines, e.g. 2 lines of 12 px take 350 to
			// 374.
			scrollBar.setOffset(current + addedLines * MainCanvas.lineHeight);
			return;
		}
		if (mode == 0) {
			// Mode 0 always rebuilds the scroll bar, jumps to the end and selects the last
			// message.
			scrollBar = new ScrollPhysics(x, y, width, visibleHeight, messages.size() * MainCanvas.lineHeight - visibleHeight, true);
			scrollBar.setOffset(scrollBar.maxOffset);
			scrollBar.target = scrollBar.maxOffset;
			selectedIndex = messages.size() - 1;
		}
	}

	public void submitLabel() {
		// Only kind 3 tabs send their field text, as typed message 0, and clear it afterwards.
		if (label != null && label.getText().length() > 0 && kind == 3) {
			MessageSender.getInstance().sendTypedMessage((byte) 0, label.getText(), 0, (byte) 0);
			label.setText("");
		}
	}

	public void resetState() {
	}

	/**
	 * The height and y parameters shadow the fields, so the box is placed vertically by the
	 * caller; x and width come from the fields. The box is a fill, four corner sprites, 1 px edges
	 * and an optional side arrow.
	 */
	public final void drawFrame(CanvasPainter g, byte typeIndex, byte arrowType, int shrink, int height, int y, boolean flash) {
		// Flashing only applies in touch mode.
		if (!MainCanvas.isTouchMode()) {
			flash = false;
		}
		// Types outside 0 to 9 fall back to 4.
		if (typeIndex < 0 || typeIndex > 9) {
			typeIndex = 4;
		}
		int bgColor;
		switch (typeIndex) {
			case 0: bgColor = -10250290; break;
			case 1: bgColor = -8147265; break;
			case 2: bgColor = -1942704; break;
			case 3: bgColor = -1930179; break;
			case 4: bgColor = -4683678; break;
			case 5: bgColor = -8009115; break;
			case 6: bgColor = -336031; break;
			case 7: bgColor = -2764079; break;
			case 8: bgColor = -3704225; break;
			case 9: bgColor = -986896; break;
			default: bgColor = -4683678; break;
		}
		g.setColor(bgColor);
		// shrink insets both sides: the box starts 2 px left of x and is 4 px wider than width,
		// less twice shrink.
		int x1 = x - 2 + shrink;
		int y1 = y - 1;
		int w = width + 4 - (shrink << 1);
		g.fillRect(x1, y1, w, height);
		// Flashing swaps to style 10 for 6 of every 12 ticks, changing both the border colour and
		// the corner frames.
		if (flash && MainCanvas.tickCounter % 12 < 6) {
			typeIndex = 10;
		}
		int borderColor;
		switch (typeIndex) {
			case 0: borderColor = -14131303; break;
			case 1: borderColor = -12750201; break;
			case 2: borderColor = -6345178; break;
			case 3: borderColor = -6203113; break;
			case 4: borderColor = -7708871; break;
			case 5: borderColor = -10970049; break;
			case 6: borderColor = -2183124; break;
			case 7: borderColor = -8027262; break;
			case 8: borderColor = -6598604; break;
			case 9: borderColor = -5131855; break;
			case 10: borderColor = -16777216; break;
			default: borderColor = -7708871; break;
		}
		g.setColor(borderColor);
		// Each style owns four consecutive corner frames: top-left, top-right, bottom-left,
		// bottom-right; style 3 uses frames 12 to 15.
		cornerSprites.paint(typeIndex << 2, x1, y1, 0, 0, g);
		cornerSprites.paint((typeIndex << 2) + 1, x1 - padding + w + 1, y1, 0, 0, g);
		cornerSprites.paint((typeIndex << 2) + 2, x1, y1 + height - 4, 0, 0, g);
		cornerSprites.paint((typeIndex << 2) + 3, x1 - padding + w + 1, y1 + height - 4, 0, 0, g);
		g.fillRect(x1, y + 3, 1, height - 8);
		g.fillRect(x1 - 1 + w, y + 3, 1, height - 8);
		g.fillRect(x1 + 4, y1, w - 8, 1);
		g.fillRect(x1 + 4, y + height - 2, w - 8, 1);
		// Arrow 1 sits left of the box using the lower 7x7 half of the sprite; arrow 2 sits at the
		// right edge using the upper half.
		if (arrowType == 1) {
			g.drawRegion(arrowSprite, 0, 7, 7, 7, 0, x1 - 6, y1 + 12, 0);
		} else if (arrowType == 2) {
			g.drawRegion(arrowSprite, 0, 0, 7, 7, 0, x1 + w - 1, y1 + 12, 0);
		}
	}

	public ObjectList messages;
	public ScrollBar input;

}
