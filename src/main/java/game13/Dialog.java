/*
 * Runs one modal, text-based dialog that can take several forms: message, download prompt, quest
 * info, item offer, reward list, entry list and character stats. Each show method sets tag, the
 * button list and the panel geometry, then lays out buttons. drawDialog paints the layout chosen
 * by tag. reset() is the per-frame step: it animates the panel width open or shut, runs timeouts
 * and countdowns, reads key input, and ticks the shared effects. A button press comes back through
 * reset(int, int) with the button's id. posX and posY hold the panel's width and height, while
 * width and height hold its left and top edges.
 */
package game13;

public class Dialog extends Widget2 {

	/**
	 * Index into buttons of the keyboard-highlighted button. It is reset to 0 by layoutButtons and
	 * moved by activateSlot.
	 */
	public int selectedButton;
	public ObjectList buttons = new ObjectList();
	/**
	 * Seeker effects shared by every Dialog. They are ticked in reset() but drawn only by the tag
	 * 0 and 9 layouts. It is null after clears() until resetStatics() runs again.
	 */
	private static ObjectList effects;
	public ObjectList spareButtons = new ObjectList((byte) 0);
	public Widget mainButton;
	public Widget secondaryButton;
	public Fonts font = Fonts.FontRenderer;
	/**
	 * Spinner drawn under the text of loading dialogs (tags 1 and 8).
	 */
	public static Animation spinnerSprite;
	public static Animation sideSprite;
	/**
	 * Frames shown by a loading dialog. It drives the spinner frame and the 1200-frame timeout in
	 * reset().
	 */
	public int frameCounter = 0;
	/**
	 * Per-row height for the extra rows in the tag 7 and tag 10 layouts, set by showEntries and
	 * showStats.
	 */
	public int rowHeight;
	public int extraHeight;
	/**
	 * Extra height added to most panel heights.
	 */
	public static int paddingHeight;
	private NpcEntry info;
	/**
	 * Set when the close button (id 2) is pressed. From then on reset() only shrinks the panel,
	 * and input handling is skipped.
	 */
	public boolean closing = false;
	private boolean showingTitle = false;
	public ScrollBar scrollBar = new ScrollBar();
	public String title = "";
	/**
	 * Screen point where addEffect places new effects. It is set by showTextDialog and showStats.
	 */
	private static int anchorX;
	private static int anchorY;
	private String message = "";
	private int messageWidth = 0;
	/**
	 * Frames left before the floating message is cleared. It counts down in updateFloatingMessage.
	 */
	private int messageTimer = 0;
	/**
	 * Only created by showWithIcon when a deadline is given. It is drawn and ticked only for tag
	 * 6.
	 */
	private Countdown countdown;
	/**
	 * Items for the tag 7 layout. Element 0 is drawn as the title and the rest as rows.
	 */
	private ObjectList entries;
	public static boolean exiting;
	private UnitData characterInfo;
	/**
	 * Opened when the button with id 0 is pressed. Only showMessage sets it.
	 */
	private String url = "";
	/**
	 * Animated panel width. It starts at 5 when no dialog is active, so the panel opens gradually,
	 * and it clips everything drawn.
	 */
	public int currentWidth;
	public int maxWidth = 160;
	/**
	 * Pixels added or removed per frame while the width animates. It grows by 15 each frame, up to
	 * 100.
	 */
	private int widthStep = 6;
	private ItemInfo offer;
	/**
	 * For each crew label, its measured width. It is used as the x offset of the value drawn after
	 * it in the stats layout.
	 */
	private int[] columnOffsets;
	/**
	 * Left button column x and the gap between the two columns. Both are computed in
	 * layoutButtons.
	 */
	private int columnX;
	private int columnGap;
	public int borderSize = 5;
	/**
	 * Frame counter value at the last icon frame change, and the current frame of the animated
	 * stats icon.
	 */
	private int animationTick = 0;
	private int frameIndex = 0;
	public long timestamp;

	static {
		// Registration happens before cinitclone so that the static effects list exists before any
		// instance is used.
		Static.regClass(143);
		cinitclone();
	}

	/**
	 * Recreates the shared effects list. It must run again after clears() before addEffect,
	 * clearState or reset() are used.
	 */
	public static void resetStatics() {
		effects = new ObjectList((byte) 0);
		exiting = false;
	}

	public static void cinitclone() {
		IntValueHolder.addValue(25);
		resetStatics();
	}

	/**
	 * Handles a button press by id. The show methods create buttons with ids 0 (download), 1
	 * (cancel), 2 (close), 5 (learn) and -1 (close for offers). Every press first resets input.
	 * Cases that return skip the break at the end, and ids with no case do nothing more.
	 */
	public void reset(int buttonId, int data) {
		GameScreen3.resetInput();
		switch (buttonId) {
			case -1:
				GameScreen3.clearDialogs();
				return;
			case 0:
				// With an empty url, the download button only resets input.
				if (url.length() > 0) {
					Cache.openUrl(url);
					return;
				}
				break;
			case 1:
				// A cancel press needs the quest from showInfo. Without it nothing is sent and the
				// dialog stays.
				if (info == null)
					return;
				MessageSender.getInstance().sendByteShortAction((byte) 2, info.id);
				GameScreen3.clearDialogs();
				return;
			case 2:
				// Close only starts the shrink animation. The dialog is removed later, when
				// shrinkWidth reaches its minimum width.
				closing = true;
				if (tag == 2 && GameWorld.stateCode == 18) {
					TutorialHint.handlePending(false);
					return;
				}
				break;
			case 5:
				if (offer != null) {
					MessageSender.getInstance().sendShortZero(offer.itemId2);
					GameScreen3.clearDialogs();
					return;
				}
				break;
			case 10:
				GameScreen3.clearDialog();
				// The touch pad target is dropped and the quest link refreshed only when the
				// pending quest id matches the current quest. questId then becomes -1, so a second
				// press does nothing more.
				if (Player2.currentQuest != null
						&& Player2.questId == Player2.currentQuest.recordId) {
					GameScreen3.touchPad.active = false;
					GameScreen3.touchPad.pendingTarget = null;
					NpcEntry quest = Player2.currentQuest;
					quest.refreshLink((short) quest.recordId);
					Player2.questId = -1;
					return;
				}
				break;
			case 11:
				if (PopupMenu.lastMessage != null)
					MessageSender.getInstance().sendShortCommand(PopupMenu.lastMessage.id);
				GameScreen3.clearDialogs();
				return;
			case 14:
				// Only the low 8 bits of data are sent, because of the byte cast.
				MessageSender.getInstance().sendByteO((byte) data);
				return;
			case 15:
				GameScreen3.clearDialogs();
				// Unlike the other cases that clear dialogs, this one still sends after clearing.
				SpamFilterPanel.sendSpamSetting();
				break;
			default:
				break;
		}
	}

	/**
	 * Prepares for a new layout. It clears the list object currently held in buttons, which may be
	 * a list passed in by an earlier caller, and it clears the shared effects. It also stops the
	 * local player, if there is one, from moving while the dialog is open.
	 */
	public final void clearState() {
		moveImages = null;
		fireImages = null;
		otherImages = null;
		showingTitle = false;
		buttons.clear();
		effects.clear();
		if (GameWorld.localPlayer != null)
			GameWorld.localPlayer.stopMoving();
	}

	public final void showMessage(String message, String url) {
		this.url = url;
		ObjectList list = new ObjectList();
		// The download button uses id 0, so a press opens the url stored above. showDialog adds a
		// close button after it.
		list.add(new Widget(GameStrings.download, 0, this));
		showDialog(message, list, true, (byte) 0);
	}

	/**
	 * Builds a bottom-anchored message panel. With showClose false and an empty or null list,
	 * there are no buttons, so all dialogs are cleared instead of showing one.
	 */
	public final void showDialog(String message, ObjectList buttonList, boolean showClose, byte dialogTag) {
		clearState();
		tag = dialogTag;
		// Tag 9 marks the exit prompt. It sets the exiting flag and primes AutoLoginHint, which
		// reset() then updates each frame.
		if (dialogTag == 9) {
			exiting = true;
			AutoLoginHint.remaining = 2;
		}
		if (buttonList != null)
			buttons = buttonList;
		else
			buttons = new ObjectList();
		if (showClose) {
			mainButton = new Widget(GameStrings.close, 2, this);
			buttons.add(mainButton);
			pvpIcons = mainButton;
		}
		if (buttons.size() == 0) {
			GameScreen3.clearDialogs();
			return;
		}
		// Panel width is the screen width less 30, capped at 200. On a 176-pixel screen it is 146.
		posX = GameScreen2.screenWidth - 30;
		if (posX > 200)
			posX = 200;
		maxWidth = posX;
		if (GameScreen3.activeDialog == null) {
			currentWidth = 5;
		} else {
			currentWidth = maxWidth;
		}
		int i = buttons.size();
		labels = font.wrapText(message, posX - 20);
		// Height is the text rows plus padding plus the button rows. Buttons sit two to a row, so
		// 3 buttons give (3-1)/2+1 = 2 rows.
		posY = GameScreen3.rowHeight * labels.length +
				paddingHeight + ((i - 1) / 2 + 1) * (Widget.defaultHeight + 5);
		width = GameScreen2.centerX - posX / 2;
		// Top edge is placed so the panel ends 5 pixels above the two header bands at the bottom
		// of the screen.
		height = GameScreen2.screenHeight - (GameScreen3.headerHeight << 1) - posY - 5;
		layoutButtons(0, false);
	}

	/**
	 * Shows a tag 7 list of items under a title. The first entry is the title, and each further
	 * entry adds one 22-pixel row. Only a close button is offered.
	 */
	public final void showEntries(String message, ObjectList list) {
		clearState();
		tag = 7;
		showingTitle = true;
		entries = list;
		buttons = new ObjectList();
		mainButton = new Widget(GameStrings.close, 2, this);
		buttons.add(mainButton);
		pvpIcons = mainButton;
		if (buttons.size() == 0) {
			GameScreen3.clearDialogs();
			return;
		}
		rowHeight = 22;
		posX = GameScreen2.screenWidth - 30;
		if (posX > 180)
			posX = 180;
		maxWidth = posX;
		if (GameScreen3.activeDialog == null) {
			currentWidth = 5;
		} else {
			currentWidth = maxWidth;
		}
		int j = buttons.size();
		labels = font.wrapText(message, posX - 20);
		// Rows are counted from entries.size()-1 because entry 0 is drawn in the title strip, not
		// in the body.
		posY = GameScreen3.rowHeight * labels.length +
				(entries.size() - 1) * rowHeight + (((j - 1) / 2 + 1) * (Widget.defaultHeight + 5) + 5);
		width = GameScreen2.centerX - posX / 2;
		height = GameScreen2.screenHeight - (GameScreen3.headerHeight << 1) - posY - 5;
		layoutButtons(0, false);
	}

	/**
	 * With pointer events, buttons are spread on one line and the close button becomes an icon.
	 * Otherwise this falls back to showDialog with a close button. The effect anchor is set in
	 * both cases.
	 */
	public final void showTextDialog(String message, ObjectList buttonList, boolean unused, String heading) {
		if (GameScreen3.hasPointerEvents) {
			clearState();
			showingTitle = true;
			title = heading;
			tag = 0;
			if (buttonList != null)
				buttons = buttonList;
			else
				buttons = new ObjectList();
			posX = GameScreen2.screenWidth - 30;
			if (posX > 200)
				posX = 200;
			maxWidth = posX;
			if (GameScreen3.activeDialog == null) {
				currentWidth = 5;
			} else {
				currentWidth = maxWidth;
			}
			int i = buttons.size();
			labels = font.wrapText(message, posX - 20);
			posY = GameScreen3.rowHeight * labels.length +
					paddingHeight + (Widget.defaultHeight + 5);
			width = GameScreen2.centerX - posX / 2;
			height = GameScreen2.screenHeight - (GameScreen3.headerHeight << 1) - posY - 5;
			int offset = Widget.defaultWidth;
			int fix = 0;
			// For an even count the row is shifted by half a button so positions stay symmetric
			// about centerX. With 2 buttons of width W, the x values are centerX-W/2 and
			// centerX+W/2. With 3 they are centerX-W, centerX and centerX+W.
			if (i % 2 == 0)
				fix = offset / 2;
			for (int j = 0; j < i; j++) {
				Widget button = (Widget) buttons.get(j);
				button.hovered = false;
				button.configure(GameScreen2.centerX -
						buttons.size() / 2 * offset + j * offset + fix, (height + posY) - GameScreen3.headerHeight, null, button.text);
				// Only the first button is highlighted, and only when isLayoutVisible() is true.
				if (j == 0 && GameScreen3.isLayoutVisible())
					button.hovered = true;
			}

			// the close button sits in the top right corner on touch screens
			mainButton = new Widget(GameStrings.close, 2, this);
			mainButton.configure(GameScreen2.centerX +
					(posX - 50) / 2, (height - GameScreen3.headerHeight / 2) + 7, Sprites.sfDialog, "");
			buttons.add(mainButton);
			pvpIcons = mainButton;
		} else {
			showDialog(message, buttonList, true, (byte) 0);
		}
		// Effects added later start at the panel's horizontal centre, three header heights above
		// its bottom edge.
		anchorX = width + posX / 2;
		anchorY = height + posY - GameScreen3.headerHeight * 3;
	}

	/**
	 * Builds a panel that opens at full width, with 28 extra pixels of height and a close button
	 * row only when closable. A positive deadline adds 24 pixels for a countdown, but only the tag
	 * 6 layout draws and ticks it.
	 */
	public final void showWithIcon(String message, ObjectList buttonList, boolean closable, byte dialogTag, int deadline) {
		clearState();
		tag = dialogTag;
		if (buttonList != null)
			buttons = buttonList;
		else
			buttons = new ObjectList();
		if (closable) {
			mainButton = new Widget(GameStrings.close, 2, this);
			buttons.add(mainButton);
			pvpIcons = mainButton;
		}
		posX = GameScreen2.screenWidth - 30;
		if (posX > 200)
			posX = 200;
		maxWidth = posX;
		currentWidth = maxWidth;
		labels = font.wrapText(message, posX - 20);
		posY = GameScreen3.rowHeight * labels.length +
				(closable ? Widget.defaultHeight : 0) + 28 + paddingHeight;
		if (deadline > 0) {
			posY += 24;
			countdown = new Countdown();
			countdown.setRemaining(deadline);
		}
		width = GameScreen2.centerX - posX / 2;
		height = GameScreen2.screenHeight - (GameScreen3.headerHeight << 1) - posY - 5;
		int i = buttons.size();
		int offset = Widget.defaultWidth;
		int fix = 0;
		if (i % 2 == 0)
			fix = offset / 2;
		for (int j = 0; j < i; j++) {
			Widget button = (Widget) buttons.get(j);
			button.hovered = false;
			button.configure(GameScreen2.centerX -
					buttons.size() / 2 * offset + j * offset + fix, (height + posY) - GameScreen3.headerHeight, null, button.text);
			if (j == 0 && GameScreen3.isLayoutVisible())
				button.hovered = true;
		}

		layoutButtons(0, false);
	}

	/**
	 * Shows quest details under a title strip. info is set before clearState so that a cancel
	 * press (id 1) can send the quest id. The cancel button is offered only for quests with
	 * nonzero type and category, unless suppressCancel is true.
	 */
	public final void showInfo(NpcEntry npc, boolean suppressCancel) {
		info = npc;
		font = Fonts.FontRenderer;
		clearState();
		tag = 2;
		buttons = new ObjectList();
		mainButton = new Widget(GameStrings.close, 2, this);
		mainButton.shrinkSteps = 1;
		if (npc.type != 0 && npc.category != 0 && !suppressCancel) {
			Widget cancel;
			(cancel = new Widget(GameStrings.cancelChar, 1, this)).shrinkSteps = 1;
			buttons.add(cancel);
		}
		buttons.add(mainButton);
		pvpIcons = mainButton;
		posX = GameScreen2.screenWidth - 30;
		if (posX > 160)
			posX = 160;
		maxWidth = posX;
		if (GameScreen3.activeDialog == null) {
			currentWidth = 5;
		} else {
			currentWidth = maxWidth;
		}
		int j = buttons.size();
		title = GameStrings.questInfo;
		String message;
		// Category 0 is a new quest prompt. Category 2 shows the location, the hint and, if any
		// menu entry has kind 1 or 2, a completion line and a return label. Any other category
		// lists progress as label: spacing/heightHint for each entry of kind 1 or 2.
		if (npc.category != 0) {
			if (npc.category == 2) {
				message = (new StringBuffer()).append(npc.locationName).append("\n").append(npc.hint).toString();
				boolean hasInfo = false;
				for (int i = 0; i < npc.menu.size(); i++) {
					CodeEntry entry;
					if ((entry = (CodeEntry) npc.menu.get(i)).kind == 2 ||
							entry.kind == 1) {
						message = (new StringBuffer()).append(message).append("\n ").append(GameStrings.questComplete).toString();
						hasInfo = true;
						break;
					}
				}
				if (hasInfo)
					message = (new StringBuffer()).append(message).append("\n ").append(GameStrings.questReturnLabel).append(npc.label).toString();
			} else {
				message = (new StringBuffer()).append(npc.locationName).append("\n").append(npc.hint).toString();
				boolean hasInfo = false;
				for (int i = 0; i < npc.menu.size(); i++) {
					CodeEntry e;
					if ((e = (CodeEntry) npc.menu.get(i)).kind == 2 ||
							e.kind == 1) {
						// The map name in brackets and the progress heading are added once, before
						// the first progress line. The map name is skipped for types 2 and 3.
						if (!hasInfo) {
							if (npc.type != 2 &&
									npc.type != 3)
								message = (new StringBuffer()).append(message).append("(").append(GameMap.getName(npc.sortOrder)).append(")").toString();
							message = (new StringBuffer()).append(message).append("\n ").append(GameStrings.completionLevel).toString();
							hasInfo = true;
						}
						if (e.kind == 2)
							message = (new StringBuffer()).append(message).append("\n  ").append(e.label).append(": ").append(e.spacing).append("/").append(e.heightHint).toString();
						if (e.kind == 1) {
							// empty labels are filled in from the actor info
							if (e.label != null && e.label.length() == 0) {
								CodeEntry monster = e;
								// This writes into the menu entry itself, so the looked-up label
								// stays for later calls.
								if (e.kind == 1)
									monster.label = Actor.getInfo(monster.widthHint).monFlags;
							}
							message = (new StringBuffer()).append(message).append("\n  ").append(e.label).append(": ").append(e.spacing).append("/").append(e.heightHint).toString();
						}
					}
				}

			}
		} else {
			title = (new StringBuffer()).append(GameStrings.newQuest).append(npc.type == 0 ? npc.getTypeLabel() : "").toString();
			message = Cache.formatMessage(GameStrings.newQuestPrompt, npc.label);
		}
		labels = font.wrapText(message, posX - 20);
		posY = GameScreen3.rowHeight * labels.length +
				paddingHeight + ((j - 1) / 2 + 1) * (Widget.defaultHeight + 5);
		// Extra header height makes room for the title strip. The panel is then centred vertically
		// rather than anchored at the bottom.
		posY += GameScreen3.headerHeight;
		width = GameScreen2.centerX - posX / 2;
		height = GameScreen2.screenHeight / 2 - posY / 2;
		// Passing true highlights the last button, which is the close button.
		layoutButtons(0, true);
	}

	/**
	 * Shows an item offer with a learn button (id 5), which sends the item, and a close button (id
	 * -1), which clears all dialogs. The body rows come from offer.actions after describe(posX).
	 * Tall content is clipped and scrolled.
	 */
	public final void showOffer(ItemInfo e) {
		offer = e;
		font = Fonts.FontRenderer;
		clearState();
		tag = 4;
		buttons = new ObjectList();
		Widget buy;
		(buy = new Widget(GameStrings.learn, 5, this)).shrinkSteps = 1;
		buttons.add(buy);

		mainButton = new Widget(GameStrings.close, -1, this);
		mainButton.shrinkSteps = 1;
		buttons.add(mainButton);
		pvpIcons = mainButton;
		posX = GameScreen2.screenWidth - 30;
		if (posX > 160)
			posX = 160;
		maxWidth = posX;
		int i = buttons.size();
		e.describe(posX);
		posY = GameScreen3.rowHeight * e.actions.size() +
				paddingHeight + ((i - 1) / 2 + 1) * (Widget.defaultHeight + 5);
		posY += GameScreen3.headerHeight;
		int nt = 0;
		// content taller than the screen becomes scrollable
		if (posY > GameScreen2.screenHeight - (GameScreen3.headerHeight << 1)) {
			// The overflow becomes the scroll range. With a screen height of 320 and a header of
			// 20, the limit is 280, so a posY of 330 gives nt = 50 and posY = 280.
			nt = posY - (GameScreen2.screenHeight - (GameScreen3.headerHeight << 1));
			posY = GameScreen2.screenHeight - (GameScreen3.headerHeight << 1);
		}
		width = GameScreen2.centerX - posX / 2;
		height = GameScreen2.centerY - posY / 2;
		if (nt > 0)
			scrollBar = new ScrollBar(width, height, posX, posY, nt, true);
		currentWidth = maxWidth;
		layoutButtons(0, false);
		// The close button gets focus, not the learn button.
		focusButton = mainButton;
	}

	/**
	 * Lists reward descriptions in the large font. An empty or null list returns before
	 * clearState, so the current dialog stays as it was.
	 */
	public final void showOptions(ObjectList options) {
		if (options == null || options.size() == 0)
			return;
		clearState();
		font = Fonts.FontLarge;
		title = GameStrings.completed;
		tag = 5;
		mainButton = new Widget(GameStrings.close, 2, this);
		// Adds to the list that clearState just emptied, rather than to a new list.
		buttons.add(mainButton);
		pvpIcons = mainButton;
		posX = GameScreen2.screenWidth - 30;
		if (posX > 160)
			posX = 160;
		maxWidth = posX;
		if (GameScreen3.activeDialog == null) {
			currentWidth = 5;
		} else {
			currentWidth = maxWidth;
		}
		int i = buttons.size();
		labels = new String[options.size()];
		for (int j = 0; j < options.size(); j++) {
			Binding entry = (Binding) options.get(j);
			labels[j] = Item.describeType(entry);
		}

		posY = GameScreen3.rowHeight * labels.length +
				paddingHeight + ((i - 1) / 2 + 1) * (Widget.defaultHeight + 15);
		// Touch screens have no button row, so the height keeps only 20 pixels below the text for
		// the close icon.
		if (GameScreen3.hasPointerEvents) {
			posY = GameScreen3.rowHeight * labels.length +
					paddingHeight + 20;
		}
		width = GameScreen2.centerX - posX / 2;
		height = GameScreen2.centerY - posY / 2;
		if (GameScreen3.hasPointerEvents)
			mainButton.configure((width + posX) - 25, height + 4 + 8, Sprites.sfDialog, "");
		else
			layoutButtons(0, false);
	}

	/**
	 * Shows a character's stats in a fixed 120-pixel-high panel. Label widths are measured before
	 * clearState, and rowHeight is the text row height plus 4.
	 */
	public final void showStats(UnitData character) {
		characterInfo = character;
		columnOffsets = new int[GameStrings.crewInfoLabels.length];
		rowHeight = GameScreen3.rowHeight + 4;
		for (int i = 0; i < GameStrings.crewInfoLabels.length; i++) {
			columnOffsets[i] = Fonts.FontLarge.measureWidth(GameStrings.crewInfoLabels[i]);
		}

		clearState();
		showingTitle = true;
		title = (new StringBuffer()).append(GameStrings.ice).append(" ").append(characterInfo.name).toString();
		tag = 10;
		buttons = new ObjectList();
		posX = GameScreen2.screenWidth - 30;
		if (posX > 180)
			posX = 180;
		maxWidth = posX;
		if (GameScreen3.activeDialog == null) {
			currentWidth = 5;
		} else {
			currentWidth = maxWidth;
		}
		posY = 120;
		width = GameScreen2.centerX - posX / 2;
		height = GameScreen2.screenHeight / 2 - posY / 2 - 5;
		mainButton = new Widget(GameStrings.close, 2, this);
		if (GameScreen3.hasPointerEvents) {
			mainButton.configure(GameScreen2.centerX +
					(posX - 50) / 2, height + 4 + 7, Sprites.sfDialog, "");
		} else {
			// Without pointer events the close button is replaced by the widget that attachSlot
			// returns, so mainButton must be reassigned from it.
			mainButton = PanelPainter.attachSlot(mainButton, 2);
		}
		buttons.add(mainButton);
		pvpIcons = mainButton;
		anchorX = width + posX / 2;
		anchorY = height + posY - GameScreen3.headerHeight * 3;
	}

	/**
	 * Places buttons two to a row, counting rows up from the panel bottom, with offset added to
	 * every y. It highlights the last button when stack is true, otherwise the first, and only
	 * when isLayoutVisible() is true. An empty list only resets selectedButton.
	 */
	public final void layoutButtons(int offset, boolean stack) {
		selectedButton = 0;
		if (buttons.size() <= 0)
			return;
		int buttonCount;
		if ((buttonCount = buttons.size()) == 1) {
			columnX = (width + posX / 2);
			columnGap = 0;
		} else {
			columnGap = 10;
			// The two columns straddle the centre with a 10-pixel gap. With a button width of 60
			// and centre c, columnX is c-35 and the second column is at c+35.
			columnX = ((width + posX / 2) - columnGap / 2) - Widget.defaultWidth / 2;
		}
		for (int i = 0; i < buttonCount; i++) {
			Widget button = (Widget) buttons.get(i);
			button.hovered = false;
			// a third button is centred below the first two
			if (buttonCount == 3 && i == 2) {
				button.configure(width + posX / 2,
						((height + posY) - Widget.defaultHeight) - (buttonCount - 1) / 2
								* (Widget.defaultHeight + 5) + Widget.defaultHeight / 2 + 2
								+ i / 2 * (Widget.defaultHeight + 5) + offset - 8,
						null,
						button.text);
			} else {
				// i % 2 picks the column and i / 2 the row. With 4 buttons, (4-1)/2 = 1 row sits
				// above the bottom row.
				button.configure(columnX + i % 2 * (Widget.defaultWidth + columnGap),
						(height + posY) - Widget.defaultHeight / 2 -
								(buttonCount - 1) / 2 * (Widget.defaultHeight + 5) + 2 +
								i / 2 * (Widget.defaultHeight + 5) + offset - 8,
						null,
						button.text);
			}
			if (stack) {
				if (i == buttonCount - 1 && GameScreen3.isLayoutVisible()) {
					button.hovered = true;
					selectedButton = i;
				}
			} else if (i == 0 && GameScreen3.isLayoutVisible()) {
				button.hovered = true;
				selectedButton = 0;
			}
		}

	}

	/**
	 * Paints the layout for tag. Each layout clips to the animated currentWidth around centerX, so
	 * content is revealed as the panel opens. Tags without a case draw nothing.
	 */
	public void drawDialog(GfxContext g) {
		GameScreen3.setupViewport(g);
		int y = 0;
		switch (tag) {
			case 0:
			case 9:
				// With a title, the panel is extended upward by one header height and the title
				// strip is drawn in that space.
				if (showingTitle)
					y = GameScreen3.headerHeight;
				PanelPainter.drawPaperPanel(g, GameScreen2.centerX - currentWidth / 2,
						(height - borderSize) - y, currentWidth, posY + (borderSize << 1) + y, 0);
				g.setClip(GameScreen2.centerX - currentWidth / 2, 0, currentWidth, GameScreen2.screenHeight);
				if (showingTitle) {
					g.setColor(-805042);
					g.fillRoundRect(width + 25, (height - y) + 12, posX - 50, 16);
					PanelPainter.drawOutlinedText(g, title, width + posX / 2,
							(height + 15) - y, 2, 6, 5);
				}
				for (int i = 0; i < labels.length; i++)
					font.drawText(g, labels[i], GameScreen2.screenWidth / 2,
							height + 10 + i * GameScreen3.rowHeight, 2);

				for (int i = 0; i < effects.size(); i++)
					((Seeker) effects.get(i)).draw(g);

				if (buttons != null) {
					for (int i = 0; i < buttons.size(); i++) {
						Widget button = (Widget) buttons.get(i);
						button.render(g, button.posX, button.posY);
					}
				}
				break;
			case 1:
			case 6:
			case 8:
				PanelPainter.drawPaperPanel(g, GameScreen2.centerX - currentWidth / 2,
						height - borderSize, currentWidth, posY + (borderSize << 1), 0);
				g.setClip(GameScreen2.centerX - currentWidth / 2, 0, currentWidth, GameScreen2.screenHeight);
				for (int i = 0; i < labels.length; i++)
					font.drawText(g, labels[i], GameScreen2.screenWidth / 2,
							height + 10 + i * GameScreen3.rowHeight, 2);

				if (tag == 1 || tag == 8)
					spinnerSprite.drawFrame(frameCounter / 2 % spinnerSprite.frameCount,
							GameScreen2.centerX, height + 22 + labels.length * GameScreen3.rowHeight, 0, 3, g);
				else if (tag == 6 && countdown != null)
					countdown.drawSimple(g, Fonts.FontItalic, GameScreen2.centerX, height + 12 + labels.length * GameScreen3.rowHeight);
				if (buttons != null) {
					for (int i = 0; i < buttons.size(); i++) {
						Widget button = (Widget) buttons.get(i);
						button.render(g, button.posX, button.posY);
					}
				}
				break;
			case 2:
				PanelPainter.drawPaperPanel(g, GameScreen2.centerX - currentWidth / 2, height,
						currentWidth, posY, 0);
				GameScreen3.setupViewport(g);
				g.setClip(GameScreen2.centerX - currentWidth / 2, 0, currentWidth, GameScreen2.screenHeight);
				g.setColor(-805042);
				g.fillRoundRect(width + 10, height + 12, posX - 20, 16);
				if (info != null)
					PanelPainter.drawOutlinedText(g, title, width + posX / 2,
							height + 15, 2, 6, 5);
				for (int i = 0; i < labels.length; i++) {
					// For categorized quests, the first line, the location, is centred in italics
					// and the rest are left-aligned.
					if (i == 0 && info.category != 0) {
						Fonts.FontItalic.drawText(g, labels[i], GameScreen2.screenWidth / 2,
								height + GameScreen3.headerHeight + 10 + i * GameScreen3.rowHeight, 2);
					} else {
						font.drawText(g, labels[i], width + 10,
								height + GameScreen3.headerHeight + 10 + i * GameScreen3.rowHeight, 0);
					}
				}

				if (buttons != null) {
					for (int i = 0; i < buttons.size(); i++) {
						Widget button = (Widget) buttons.get(i);
						button.render(g, button.posX, button.posY);
					}
				}
				break;
			case 4:
				PanelPainter.drawPaperPanel(g, GameScreen2.centerX - currentWidth / 2, height,
						currentWidth, posY, 0);
				g.setColor(-2573687);
				g.fillRoundRect(width + 10, height + 12, posX - 20, 16);
				if (offer != null) {
					short iconId = offer.iconId;
					String name = offer.name;
					int x = width + posX / 2;
					int y1 = height + 15;
					int iconWidth = 0;
					ImageHandle prod;
					if ((prod = ItemInfo.loadIcon(iconId)) != null && prod.image != null) {
						iconWidth = SizedImage.scaledWidth(prod.image.image);
						int textWidth = Fonts.FontItalic.measureWidth(name);
						// Half the icon width plus one shifts the name right so the icon and name
						// together stay centred.
						iconWidth = iconWidth / 2 + 1;
						g.drawImage(prod.image, (x - textWidth / 2) - 2, y1 + 5, 3);
					}
					PanelPainter.drawOutlinedText(g, name, x + iconWidth, y1, 2, 3, 5);
					// The body is clipped between the title strip and the button area. It is then
					// translated up by the scroll target so the rows scroll inside that clip.
					g.setClip(width, height + GameScreen3.headerHeight + 10, posX, posY - (GameScreen3.headerHeight + Widget.defaultHeight + 20));
					if (scrollBar != null)
						g.translate(0, -scrollBar.target);
					for (int i = 0; i < offer.actions.size(); i++) {
						ActionEntry match = (ActionEntry) offer.actions.get(i);
						font.drawText(g, match.label, width + 12,
								height + GameScreen3.headerHeight + 10 + i * GameScreen3.rowHeight, 0);
					}

				}
				// The viewport is set up again so the buttons are not drawn inside the scrolled
				// clip.
				GameScreen3.setupViewport(g);
				if (buttons != null) {
					for (int i = 0; i < buttons.size(); i++) {
						Widget button = (Widget) buttons.get(i);
						button.render(g, button.posX, button.posY);
					}
				}
				break;
			case 5:
				PanelPainter.drawTwoToneBox(g, GameScreen2.centerX - currentWidth / 2,
						height - borderSize, currentWidth, posY + (borderSize << 1) - 5, (byte) 1, 4);
				g.setClip(GameScreen2.centerX - currentWidth / 2, 0, currentWidth, GameScreen2.screenHeight);
				g.setColor(-805042);
				g.fillRoundRect(width + 25, height + 4, posX - 50, 16);
				PanelPainter.drawOutlinedText(g, title, width + posX / 2, height + 7,
						2, 6, 5);
				for (int i = 0; i < labels.length; i++)
					font.drawText(g, labels[i], width + 4, height + 27 + i * GameScreen3.rowHeight, 0);

				if (buttons != null) {
					for (int i = 0; i < buttons.size(); i++) {
						Widget button = (Widget) buttons.get(i);
						button.render(g, button.posX, button.posY);
					}
				}
				break;
			case 7:
				if (showingTitle)
					y = GameScreen3.headerHeight;
				PanelPainter.drawPaperPanel(g, GameScreen2.centerX - currentWidth / 2,
						(height - borderSize) - y, currentWidth, posY + (borderSize << 1) + y, 0);
				g.setClip(GameScreen2.centerX - currentWidth / 2, 0, currentWidth, GameScreen2.screenHeight);
				if (entries != null) {
					// the first entry is shown as the title
					if (showingTitle) {
						g.setColor(-805042);
						g.fillRoundRect(width + 25, (height - y) + 10, posX - 50, 20);
						Item master;
						int nameWidth = Fonts.FontItalic.measureWidth((master = (Item) entries.get(0)).baseName);
						// The title item's icon is drawn left of its name, which is offset right
						// by half a row so the pair is centred.
						master.drawFull(g, (width + posX / 2) - nameWidth / 2, (height + 9 + rowHeight / 2) - y, rowHeight, (byte) 0);
						PanelPainter.drawOutlinedText(g, master.baseName, width + posX / 2 +
								rowHeight / 2, (height + 15) - y, 2, 6, 5);
					}
					int iconY = height + 10;
					for (int i = 0; i < labels.length; i++) {
						font.drawText(g, labels[i], GameScreen2.screenWidth / 2,
								iconY, 2);
						iconY += GameScreen3.rowHeight;
					}

					Item item;
					for (int i = 1; i < entries.size(); i++) {
						item = (Item) entries.get(i);
						item.drawFull(g, width + 10 + rowHeight / 2, (iconY + 5) +
								(i - 1) * rowHeight, rowHeight, (byte) 0);
						Fonts.FontItalic.drawText(g, item.baseName, width + 11 +
								rowHeight, iconY + (i - 1) * rowHeight, 0);
					}

				}
				if (buttons != null) {
					for (int i = 0; i < buttons.size(); i++) {
						Widget button = (Widget) buttons.get(i);
						button.render(g, button.posX, button.posY);
					}
				}
				break;
			case 10:
				PanelPainter.drawPaperPanel(g, GameScreen2.centerX - currentWidth / 2,
						(height - borderSize), currentWidth, posY + (borderSize << 1), 0);
				g.setClip(GameScreen2.centerX - currentWidth / 2, 0, currentWidth, GameScreen2.screenHeight);
				g.setColor(-805042);
				g.fillRoundRect(width + 25, height + 4, posX - 50, 16);
				PanelPainter.drawOutlinedText(g, title, width + posX / 2, height + 7,
						2, 6, 5);

				int j2 = height + 10 + GameScreen3.rowHeight;
				int k2 = width + 10;
				// Labels 1 to 5 are drawn, one per row, starting one text row below the top. Label
				// 0 is not drawn here.
				for (int j1 = 1; j1 < 6; j1++) {
					Fonts.FontRenderer.drawText(g, GameStrings.crewInfoLabels[j1],
							k2, j2, 0);
					if (j1 == 1) {
						Fonts.FontBold.drawText(g, characterInfo.description,
								k2 + columnOffsets[j1], j2, 0);
					} else if (j1 == 2) {
						ImageHandle prod1;
						if ((prod1 = Consumable.getNameInfo(characterInfo.targetId)) != null &&
								prod1.image != null) {
							// scale is used as the icon's frame count. The frames are stacked
							// vertically as squares of the image width.
							if (prod1.scale == -1)
								prod1.updateScale();
							if (prod1.scale <= 1) {
								g.drawImage(prod1.image, k2 + columnOffsets[j1] +
										14, j2 + 4, 3);
							} else {
								// animated icon, the last frame is held longer
								int d;
								if (frameIndex >= prod1.scale - 1)
									d = 15;
								else
									d = 3;
								// abs() keeps the timing working if the screen frame counter jumps
								// backwards. Frames change every 4 frames, or after 16 frames on
								// the last one.
								if (MathUtil.abs(GameScreen3.frameCounter - animationTick) > d) {
									frameIndex++;
									if (frameIndex >= prod1.scale)
										frameIndex = 0;
									animationTick = GameScreen3.frameCounter;
								}
								g.drawRegion(prod1.image, 0, frameIndex * prod1.width,
										prod1.width, prod1.width, 0, k2 + columnOffsets[j1] + 14, j2 + 4, 3);
							}
						}
					} else if (j1 == 3) {
						Fonts.FontBold.drawText(g, characterInfo.level + "",
								k2 + columnOffsets[3], j2, 0);
					} else if (j1 == 4) {
						Fonts.FontBold.drawText(g, characterInfo.hp + "/" + characterInfo.maxHp,
								k2 + columnOffsets[4], j2, 0);
					} else if (j1 == 5) {
						Fonts.FontBold.drawText(g, characterInfo.flagB + "",
								k2 + columnOffsets[5], j2, 0);
					}
					j2 += rowHeight;
				}

				if (buttons != null) {
					for (int i = 0; i < buttons.size(); i++) {
						Widget button = (Widget) buttons.get(i);
						button.render(g, button.posX, button.posY);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Called each frame while opening. The step starts at 6 and grows by 15 per frame, so a
	 * 160-wide panel goes 5, 11, 32, 68, 119, 160. On clamping, the step is set to 15 and then
	 * raised to 30 in the same call.
	 */
	public final void growWidth() {
		if (currentWidth < maxWidth) {
			currentWidth += widthStep;
			if (currentWidth > maxWidth) {
				currentWidth = maxWidth;
				widthStep = 15;
			}
			if (widthStep < 100) {
				widthStep += 15;
				if (widthStep > 100)
					widthStep = 100;
			}
		}
	}

	/**
	 * Called each frame while closing. The width never drops below 5, so once it has bottomed out,
	 * the next call removes the overlay.
	 */
	public final void shrinkWidth() {
		if (currentWidth > 0) {
			if (currentWidth <= 5)
				clearOverlay();
			currentWidth -= widthStep;
			if (currentWidth < 5) {
				currentWidth = 5;
				widthStep = 15;
			}
			if (widthStep < 100) {
				widthStep += 15;
				if (widthStep > 100)
					widthStep = 100;
			}
		}
	}

	/**
	 * Per-frame update. While closing, only the shrink runs. Otherwise timeouts, the width or
	 * scroll animation, input, button updates and effect ticks run, in that order.
	 */
	public void reset() {
		if (closing) {
			shrinkWidth();
			return;
		}
		if (tag == 1 || tag == 8) {
			frameCounter++;
			// loading dialogs time out
			if (frameCounter > 1200) {
				clearOverlay();
				Connection2 connection;
				if ((connection = Connection2.getInstance()).connected &&
						GameScreen3.mainScene != GameScreen3.chatScreen &&
						GameScreen3.mainScene != GameScreen3.loginScreen) {
					GameScreen3.showMessage(GameStrings.dataFetchFailed);
				} else {
					GameScreen3.showPendingNotice();
				}
			}
		} else if (tag == 6) {
			if (countdown != null) {
				countdown.tick();
				if (countdown.remaining <= 0)
					clearOverlay();
			} else {
				// A tag 6 dialog without a countdown closes on its first update.
				clearOverlay();
			}
		} else if (tag == 9) {
			AutoLoginHint.updateTimer(this);
		}
		// Offers open at full width, so they only smooth the scroll instead of growing.
		if (tag == 4) {
			if (scrollBar != null)
				scrollBar.smooth();
		} else {
			growWidth();
		}
		activateSlot();
		drawSlotIcons();

		for (int i = 0; i < effects.size(); i++) {
			Seeker e;
			(e = (Seeker) effects.get(i)).tick();
			if (e.done) {
				effects.remove(e);
				// Stepping back keeps the element that shifted into slot i from being skipped.
				i--;
			}
		}

	}

	/**
	 * Handles keyboard input. Keys 0 and 2 move the highlight by one button, keys 1 and 3 by one
	 * row of two, and key 5 presses the highlighted button. For offers, keys 1 and 3 are consumed
	 * to scroll by one text row first, so they no longer move the highlight.
	 */
	public void activateSlot() {
		if (closing)
			return;
		if (tag == 4 && scrollBar != null) {
			if (GameScreen3.isMoveKeyHeld(1)) {
				GameScreen3.clearMoveKeys(1);
				scrollBar.setValue(scrollBar.value - GameScreen3.rowHeight);
			} else if (GameScreen3.isMoveKeyHeld(3)) {
				GameScreen3.clearMoveKeys(3);
				scrollBar.setValue(scrollBar.value + GameScreen3.rowHeight);
			}
		}
		if (buttons != null) {
			int j = buttons.size();
			if (GameScreen3.isLayoutVisible() && j > 0) {
				int k = selectedButton;
				if (GameScreen3.isMoveKeyHeld(0)) {
					selectedButton--;
					GameScreen3.clearMoveKeys(0);
				} else if (GameScreen3.isMoveKeyHeld(2)) {
					selectedButton++;
					GameScreen3.clearMoveKeys(2);
				}
				// up and down move by a row unless they scroll the content
				if (scrollBar == null || scrollBar.maxValue <= 0) {
					if (GameScreen3.isMoveKeyHeld(1)) {
						GameScreen3.clearMoveKeys(1);
						selectedButton -= 2;
					} else if (GameScreen3.isMoveKeyHeld(3)) {
						GameScreen3.clearMoveKeys(3);
						selectedButton += 2;
					}
				}
				selectedButton = PanelPainter.clampIndex(selectedButton, j - 1, false);
				if (k != selectedButton && GameScreen3.isLayoutVisible()) {
					if (((Widget) buttons.get(selectedButton)).text.length() == 0)
						selectedButton = 0;
					for (int i = 0; i < j; i++) {
						Widget button = (Widget) buttons.get(i);
						if (i == selectedButton)
							button.hovered = true;
						else
							button.hovered = false;
					}

				}
			}
		}
		if (GameScreen3.keyHeld[5] && buttons != null && selectedButton < buttons.size()) {
			((Widget) buttons.get(selectedButton)).activate();
			GameScreen3.clearKeyHold(5);
		}
		super.activateSlot();
		refreshFocus();
	}

	/**
	 * Skipped while closing, so buttons take no input during the shrink.
	 */
	public void drawSlotIcons() {
		if (closing)
			return;
		if (tag == 4)
			scrollBar.updateFast();
		if (buttons != null) {
			for (int i = 0; i < buttons.size(); i++)
				((Widget) buttons.get(i)).updateInput();

		}
	}

	/**
	 * The active dialog is removed if there is one; otherwise the active popup is removed.
	 */
	public static void clearOverlay() {
		if (GameScreen3.activeDialog != null)
			GameScreen3.activeDialog = null;
		else
			GameScreen3.activePopup = null;
	}

	/**
	 * Effects start at the anchor from the latest showTextDialog or showStats and are drawn only
	 * by the tag 0 and 9 layouts.
	 */
	public static void addEffect(Seeker e) {
		e.posX = anchorX;
		e.posY = anchorY;
		effects.add(e);
	}

	public final void setFloatingMessage(String s) {
		message = s;
		// Six pixels are added for the frame around the text.
		messageWidth = Fonts.FontLarge.measureWidth(s) + 6;
		messageTimer = 100;
	}

	/**
	 * Drawn centred just below the panel's bottom edge.
	 */
	public final void drawFloatingMessage(GfxContext g) {
		if (message.length() > 0) {
			BattleScreen.drawSmallFrame(g, width + posX / 2, height + posY + 5, messageWidth);

			Fonts.FontLarge.drawText(g, message, width + posX / 2, height + posY + 10, 2);

		}
	}

	/**
	 * Must run once per frame. The message then disappears after 100 frames.
	 */
	public final void updateFloatingMessage() {
		if (message.length() > 0) {
			messageTimer--;
			if (messageTimer == 0)
				message = "";
		}
	}

	/**
	 * Runs only the base class's slot activation, without this dialog's key handling.
	 */
	public final void updateParent() {
		super.activateSlot();
	}

	/**
	 * Releases the shared state. resetStatics() must run before the next dialog uses effects.
	 */
	public static void clears() {
		effects = null;
		spinnerSprite = sideSprite = null;
		paddingHeight = 0;
		anchorX = anchorY = 0;
		exiting = false;
	}
}
