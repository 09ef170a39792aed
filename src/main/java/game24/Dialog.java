/*
 * Shows a modal dialog widget that lays out text and buttons in one of several display modes,
 * draws that mode, and animates its width when opening and closing. Each show method first calls
 * clearContent, then stores a mode number in itemCount, builds the button list, and computes the
 * width, wrapped text, height and position; most then call layoutButtons. Each ActionButton is
 * built with a command number and this dialog, and onDrag switches on those same numbers. reset
 * runs once per tick: it shrinks the dialog while closing and handles per-mode timeouts, then
 * grows the width, processes key navigation in activateSlot and advances the animations. The
 * animation list and its anchor point are static, so every instance shares them.
 */
package game24;

public class Dialog extends BaseWidget {

	/**
	 * Steering animations that are drawn in modes 0 and 9, advanced in reset and removed once
	 * blocked. clearContent empties this list and clears sets it to null, so initStatics must run
	 * again before any dialog is shown or ticked after clears.
	 */
	private static ObjectList animations;
    public static SpriteSheet iconSprite;
	public static SpriteSheet cursorSprite;
	public static int extraHeight = 0;
	/**
	 * Anchor point given to each animation by addAnimation. Only showPrompt and showStats set it:
	 * to the dialog's horizontal middle and to three small gaps above its bottom edge.
	 */
	private static int centerX, centerY;
	public static boolean exitRequested = false;

	static {
		Static.regClass(143);
		cinitclone();
	}

	/**
	 * Handles a button command: i is the code the button was built with, and only case 14 uses j.
	 * Pending input is cleared before any case runs. Code 0 opens retryCommand only when it is
	 * non-empty. Code 2 sets closing so that reset shrinks the dialog away. Codes -1, 1, 5 and 11
	 * close the screen.
	 */
	public void onDrag(int i, int j) {
		Game.clearPendingInput();
		switch (i) {
		case -1:
			Game.closeScreen();
			return;

		case 0:
			if (retryCommand.length() > 0) {
				TextUtil.openLink(retryCommand);
				return;
			}
			break;

		case 1:
			if (entry == null) {
				return;
			}
			// Does nothing unless showEntry supplied an entry. Otherwise it sends the entry's code
			// with the byte 2 and then closes the screen.
			MessageSender.getInstance().sendByteShortThird((byte) 0x2, entry.code);
			Game.closeScreen();
			return;

		case 2:
			closing = true;
			// itemCount 2 is the mode that showEntry sets. If GameScene.state is also 18, the
			// quest screen opens instead of the dialog simply shrinking.
			if (itemCount == 2 && GameScene.state == 18) {
				QuestScreen.open(false);
				return;
			}
			break;

		case 5:
			if (itemInfo != null) {
				MessageSender.getInstance().sendNullShort(itemInfo.id);
				Game.closeScreen();
				return;
			}
			break;

		case 10:
			Game.closeMenu();

			// Continues only when an owner exists and it is the selected NPC. It then clears the
			// quest panel, calls onSelect with the owner's id and resets the selection to -1.
			if (Player.owner == null || Player.selectedNpcId != Player.owner.id) break;
			Game.questPanel.active = false;
			Game.questPanel.target = null;

			final Npc npc = Player.owner;
			npc.onSelect((short) npc.id);
			Player.selectedNpcId = -1;
			return;

		case 11:
			if (ItemMenu.lastSelected != null) {
				MessageSender.getInstance().sendShortRequest(ItemMenu.lastSelected.itemId);
			}
			Game.closeScreen();
			return;

		case 14:
			// j is narrowed to a byte, so out-of-range values wrap: 200 is sent as -56.
			MessageSender.getInstance().sendByte17((byte) j);
			return;

		case 15:
			Game.closeScreen();
			Settings.saveSpamFlags();
			break;

		default:
			break;
		}
	}

    public static void initStatics() {
        animations = new ObjectList((byte) 0);
        exitRequested = false;
    }

	public static void cinitclone() {
		ClassInit.touch(25);
		initStatics();
	}

	/**
	 * Run at the start of every show method, before it sets the mode and buttons. It empties the
	 * current button list in place and the shared animation list. entry, itemInfo and font are
	 * left untouched, so showEntry and showItemInfo can set them before this call.
	 */
	public final void clearContent() {
		primaryWidget = null;
		secondaryWidget = null;
		tertiaryWidget = null;
		flag = false;
		items.clear();
		animations.clear();
		if (GameScene.session != null) {
			GameScene.session.resetWorld();
		}
	}

	/**
	 * The download button carries command 0, and onDrag opens s1 only when s1 is non-empty. The
	 * dialog uses mode 0 with an added close button.
	 */
	public final void showText(String s, String s1) {
		retryCommand = s1;
		ObjectList u = new ObjectList();
		u.add(new ActionButton(GameTexts.downloadLabel, 0, this));
		showButtons(s, u, true, (byte) 0);
	}

	/**
	 * byte0 becomes the mode; mode 9 also arms the auto-login prompt. When flag is true, a close
	 * button (command 2) is appended after the caller's buttons and becomes the focused button.
	 * This flag is the parameter, not the title field, which stays false after clearContent.
	 */
	public final void showButtons(String s, ObjectList u, boolean flag, byte byte0) {
		clearContent();
		itemCount = byte0;
		if (byte0 == 9) {
			exitRequested = true;
			AutoLoginPrompt.remaining = 2;
		}
		if (u != null) {
			items = u;
		} else {
			items = new ObjectList();
		}
		if (flag) {
			button = new ActionButton(GameTexts.closeLabel, 2, this);
			items.add(button);
			focusedButton = button;
		}
		// With no buttons at all, the screen closes and no layout is done.
		if (items.size() == 0) {
			Game.closeScreen();
			return;
		}
		// Width is the screen width minus 30, capped at 200. A 176-pixel screen gives 146; a
		// 240-pixel screen gives 200.
		width = GameScreen.screenWidth - 30;
		if (width > 200) {
			width = 200;
		}
		targetWidth = width;
		// When no dialog is active, the dialog opens collapsed at 5 pixels and growWidth widens
		// it. When one is already active, it opens at full width at once.
		if (Game.activeDialog == null) {
			currentWidth = 5;
		} else {
			currentWidth = targetWidth;
		}
		labels = font.wrap(s, width - 20);
		// Buttons sit two per row, so there are (n-1)/2+1 rows. One or two buttons need one row
		// and three need two. Three text lines with three buttons give 3*rowHeight + extraHeight +
		// 2*(button height + 5).
		height = Game.rowHeight * labels.length + extraHeight + ((items.size() - 1) / 2 + 1) * (ActionButton.defaultHeight + 5);
		x = GameScreen.centerX - width / 2;
		// Places the bottom edge two small gaps plus 5 pixels above the screen bottom.
		y = GameScreen.screenHeight - (Game.smallGap << 1) - height - 5;
		layoutButtons(0, false);
	}

	/**
	 * Mode 7 with a title bar. The drawing code reads entries.get(0) as the header and lists the
	 * rest one per itemHeight row, so u must be non-null and hold at least one entry. The size
	 * check that follows never fires, because the close button has just been added.
	 */
	public final void showList(String s, ObjectList u) {
		clearContent();
		itemCount = 7;
		flag = true;
		entries = u;
		items = new ObjectList();
		button = new ActionButton(GameTexts.closeLabel, 2, this);
		items.add(button);
		focusedButton = button;
		if (items.size() == 0) {
			Game.closeScreen();
			return;
		}
		itemHeight = 22;
		width = GameScreen.screenWidth - 30;
		if (width > 180) {
			width = 180;
		}
		targetWidth = width;
		if (Game.activeDialog == null) {
			currentWidth = 5;
		} else {
			currentWidth = targetWidth;
		}
		labels = font.wrap(s, width - 20);
		height = Game.rowHeight * labels.length + (entries.size() - 1) * itemHeight + ((items.size() - 1) / 2 + 1) * (ActionButton.defaultHeight + 5)
				+ 5;
		x = GameScreen.centerX - width / 2;
		y = GameScreen.screenHeight - (Game.smallGap << 1) - height - 5;
		layoutButtons(0, false);
	}

	/**
	 * In compact mode this builds its own mode 0 layout: the title bar is on, the caller's buttons
	 * sit in one centered row, and a close button goes in the top-right corner. Otherwise it falls
	 * back to showButtons with a close button. Both paths then record the animation anchor.
	 */
	public final void showPrompt(String s, ObjectList u, boolean flag, String s1) {
		if (Game.compactMode) {
			clearContent();
			this.flag = true;
			title = s1;
			itemCount = 0;
			if (u != null) {
				items = u;
			} else {
				items = new ObjectList();
			}
			width = GameScreen.screenWidth - 30;
			if (width > 200) {
				width = 200;
			}
			targetWidth = width;
			if (Game.activeDialog == null) {
				currentWidth = 5;
			} else {
				currentWidth = targetWidth;
			}
			int i = items.size();
			labels = font.wrap(s, width - 20);
			height = Game.rowHeight * labels.length + extraHeight + (ActionButton.defaultHeight + 5);
			x = GameScreen.centerX - width / 2;
			y = GameScreen.screenHeight - (Game.smallGap << 1) - height - 5;
			int j = ActionButton.defaultWidth;
			int k = 0;
			// With an even count, the half-width offset centers the row on the screen. Two buttons
			// of width w land at centerX - w/2 and centerX + w/2; three land at centerX - w,
			// centerX and centerX + w.
			if (i % 2 == 0) {
				k = j / 2;
			}
			for (int l = 0; l < i; l++) {
				ActionButton v1;
				(v1 = (ActionButton) items.get(l)).hovered = false;
				v1.setLabel(GameScreen.centerX - items.size() / 2 * j + l * j + k, y + height - Game.smallGap, null, v1.label);
				if (l == 0 && Game.isConfirmPressed()) {
					v1.hovered = true;
				}
			}

			// The close button is added after the row is placed, so it stays out of the row. Its
			// label is empty, which activateSlot treats specially when moving the selection.
			button = new ActionButton(GameTexts.closeLabel, 2, this);
			button.setLabel(GameScreen.centerX + (width - 50) / 2, (y - Game.smallGap / 2) + 7, InfoPanel.skinLeft, "");
			items.add(button);
			focusedButton = button;
		} else {
			showButtons(s, u, true, (byte) 0);
		}
		centerX = x + width / 2;
		centerY = y + height - Game.smallGap * 3;
	}

	/**
	 * Modes 1, 6 and 8, with no opening animation: width is set straight to its target, and there
	 * is no check for an empty button list. A positive i adds a countdown of i seconds and 24
	 * pixels of height. In mode 6 a missing countdown makes reset close the dialog on the next
	 * tick.
	 */
	public final void showWithIcon(String s, ObjectList u, boolean flag, byte byte0, int i) {
		clearContent();
		itemCount = byte0;
		if (u != null) {
			items = u;
		} else {
			items = new ObjectList();
		}
		if (flag) {
			button = new ActionButton(GameTexts.closeLabel, 2, this);
			items.add(button);
			focusedButton = button;
		}
		width = GameScreen.screenWidth - 30;
		if (width > 200) {
			width = 200;
		}
		targetWidth = width;
		currentWidth = targetWidth;
		labels = font.wrap(s, width - 20);
		height = Game.rowHeight * labels.length + (flag ? ActionButton.defaultHeight : 0) + 28 + extraHeight;
		if (i > 0) {
			height += 24;
			progressBar = new CountdownTimer();
			progressBar.setSeconds(i);
		}
		x = GameScreen.centerX - width / 2;
		y = GameScreen.screenHeight - (Game.smallGap << 1) - height - 5;
		int j = items.size();
		int k = ActionButton.defaultWidth;
		int l = 0;
		if (j % 2 == 0) {
			l = k / 2;
		}
		// This row placement is followed by layoutButtons, which calls setLabel on every button
		// again. The grid positions it sets are the ones that remain.
		for (int i1 = 0; i1 < j; i1++) {
			ActionButton v1;
			(v1 = (ActionButton) items.get(i1)).hovered = false;
			v1.setLabel(GameScreen.centerX - items.size() / 2 * k + i1 * k + l, y + height - Game.smallGap, null, v1.label);
			if (i1 == 0 && Game.isConfirmPressed()) {
				v1.hovered = true;
			}
		}

		layoutButtons(0, false);
	}

	/**
	 * Mode 2 quest dialog, vertically centered. A cancel button (command 1) is added only when
	 * kind and type are both non-zero and flag is false. Type 0 shows a new-quest title with a
	 * templated message. Type 2 shows a completed note when any action has type 1 or 2. Other
	 * types list the progress of each type 1 and type 2 action.
	 */
	public final void showEntry(Npc npc, boolean flag) {
		entry = npc;
		font = Fonts.FontRenderer;
		clearContent();
		itemCount = 2;
		items = new ObjectList();
		button = new ActionButton(GameTexts.closeLabel, 2, this);
		button.shrinkLevel = 1;
		if (npc.kind != 0 && npc.type != 0 && !flag) {
			ActionButton v1;
			(v1 = new ActionButton(GameTexts.cancelCharLabel, 1, this)).shrinkLevel = 1;
			items.add(v1);
		}
		items.add(button);
		focusedButton = button;
		width = GameScreen.screenWidth - 30;
		if (width > 160) {
			width = 160;
		}
		targetWidth = width;
		if (Game.activeDialog == null) {
			currentWidth = 5;
		} else {
			currentWidth = targetWidth;
		}
		int i = items.size();
		title = GameTexts.questInfoLabel;
		String s;
		if (npc.type != 0) {
			if (npc.type == 2) {
				s = npc.nameText + "\n" + npc.extraText;
				boolean flag1 = false;
				for (int j = 0; j < npc.actions.size(); j++) {
					ControlConfig s4;
					if ((s4 = (ControlConfig) npc.actions.get(j)).type == 2 || s4.type == 1) {
						s = s + "\n " + GameTexts.completedLabel;
						flag1 = true;
						break;
					}
				}

				if (flag1) {
					s = s + "\n " + GameTexts.turnInQuestLabel + npc.label;
				}
			} else {
				s = npc.nameText + "\n" + npc.extraText;
				boolean flag2 = false;
				for (int k = 0; k < npc.actions.size(); k++) {
					ControlConfig s1;
					if ((s1 = (ControlConfig) npc.actions.get(k)).type != 2 && s1.type != 1) {
						continue;
					}
					// The location suffix and the progress heading are written only before the
					// first matching action. The suffix is left out when kind is 2 or 3.
					if (!flag2) {
						if (npc.kind != 2 && npc.kind != 3) {
							s = s + "(" + TileMap.getName(npc.x) + ")";
						}
						s = s + "\n " + GameTexts.completionLevelLabel;
						flag2 = true;
					}
					if (s1.type == 2) {
						// Each line reads label: duration/posY; an action with duration 3 and posY
						// 10 prints "label: 3/10".
						s = s + "\n  " + s1.label + ": " + s1.duration + "/" + s1.posY;
					}
					if (s1.type != 1) {
						continue;
					}
					// An empty (non-null) label on a type 1 action is replaced with the label of
					// Mob template posX. The new label is stored back into the action, so later
					// calls reuse it.
					if (s1.label != null && s1.label.length() == 0) {
						ControlConfig s2;
						if ((s2 = s1).type == 1) {
							s2.label = Mob.getTemplate(s2.posX).label;
						}
					}
					s += "\n  " + s1.label + ": " + s1.duration + "/" + s1.posY;
				}
			}
		} else {
			title = GameTexts.newQuestLabel + (npc.kind == 0 ? npc.getTypeName() : "");
			s = TextUtil.formatTemplate(GameTexts.goMeetNpcQuestMessage, npc.label);
		}
		labels = font.wrap(s, width - 20);
		height = Game.rowHeight * labels.length + extraHeight + ((i - 1) / 2 + 1) * (ActionButton.defaultHeight + 5);
		height += Game.smallGap;
		x = GameScreen.centerX - width / 2;
		y = GameScreen.screenHeight / 2 - height / 2;
		// The true flag makes layoutButtons hover the last button, which here is always the close
		// button.
		layoutButtons(0, true);
	}

	/**
	 * Mode 4 shows a learn button (command 5) and a close button (command -1). appendDetails fills
	 * item.menuEntries, one text row each, and the height is computed from those rows. Any height
	 * beyond the screen height minus two small gaps becomes the scroll range.
	 */
	public final void showItemInfo(Item3 item) {
		itemInfo = item;
		font = Fonts.FontRenderer;
		clearContent();
		itemCount = 4;
		items = new ObjectList();
		ActionButton learnButton = new ActionButton(GameTexts.learnLabel, 5, this);
		learnButton.shrinkLevel = 1;
		items.add(learnButton);
		button = new ActionButton(GameTexts.closeLabel, -1, this);
		button.shrinkLevel = 1;
		items.add(button);
		focusedButton = button;
		width = GameScreen.screenWidth - 30;
		if (width > 160) {
			width = 160;
		}
		targetWidth = width;
		int i = items.size();
		item.appendDetails(width);
		height = Game.rowHeight * item.menuEntries.size() + extraHeight + ((i - 1) / 2 + 1) * (ActionButton.defaultHeight + 5);
		height += Game.smallGap;
		int j = 0;
		// For example, a needed height of 300 against a limit of 200 gives j = 100. The height is
		// cut to 200 and a ScrollPhysics with range 100 is made. With no overflow, the
		// ScrollPhysics already in scroll is kept.
		if (height > GameScreen.screenHeight - (Game.smallGap << 1)) {
			j = height - (GameScreen.screenHeight - (Game.smallGap << 1));
			height = GameScreen.screenHeight - (Game.smallGap << 1);
		}
		x = GameScreen.centerX - width / 2;
		y = GameScreen.centerY - height / 2;
		if (j > 0) {
			scroll = new ScrollPhysics(x, y, width, height, j, true);
		}
		currentWidth = targetWidth;
		layoutButtons(0, false);
		lastButton = button;
	}

	/**
	 * A null or empty list leaves the current dialog unchanged. This uses mode 5, with one
	 * description line per KeyBinding in bold font. The close button is added to the list that
	 * clearContent just emptied.
	 */
	public final void showOptions(ObjectList u) {
		if (u == null || u.size() == 0) {
			return;
		}
		clearContent();
		font = Fonts.boldFont;
		title = GameTexts.partyInnateLabel;
		itemCount = 5;
		button = new ActionButton(GameTexts.closeLabel, 2, this);
		items.add(button);
		focusedButton = button;
		width = GameScreen.screenWidth - 30;
		if (width > 160) {
			width = 160;
		}
		targetWidth = width;
		if (Game.activeDialog == null) {
			currentWidth = 5;
		} else {
			currentWidth = targetWidth;
		}
		int i = items.size();
		labels = new String[u.size()];
		for (int j = 0; j < u.size(); j++) {
			KeyBinding keyb = (KeyBinding) u.get(j);
			labels[j] = Item.describe(keyb);
		}

		height = Game.rowHeight * labels.length + extraHeight + ((i - 1) / 2 + 1) * (ActionButton.defaultHeight + 15);
		// In compact mode the body is shorter and the close button goes in the top-right corner.
		// layoutButtons is skipped, so selectedIndex keeps its earlier value.
		if (Game.compactMode) {
			height = Game.rowHeight * labels.length + extraHeight + 20;
		}
		x = GameScreen.centerX - width / 2;
		y = GameScreen.centerY - height / 2;
		if (Game.compactMode) {
			button.setLabel(x + width - 25, y + 4 + 8, InfoPanel.skinLeft, "");
			return;
		} else {
			layoutButtons(0, false);
			return;
		}
	}

	/**
	 * Mode 10 with a fixed height of 120. Each crew label's width in bold font is measured first,
	 * and drawWidgets uses these widths as the x offsets of the values. The drawing code reads
	 * label indexes 1 to 5, so crewInfoLabels needs at least six entries.
	 */
	public final void showStats(EntityTemplate v1) {
		stats = v1;
		columnOffsets = new int[GameTexts.crewInfoLabels.length];
		itemHeight = Game.rowHeight + 4;
		for (int i = 0; i < GameTexts.crewInfoLabels.length; i++) {
			columnOffsets[i] = Fonts.boldFont.measureWidth(GameTexts.crewInfoLabels[i]);
		}

		clearContent();
		flag = true;
		title = GameTexts.crewLabel + " " + stats.name;
		itemCount = 10;
		items = new ObjectList();
		width = GameScreen.screenWidth - 30;
		if (width > 180) {
			width = 180;
		}
		targetWidth = width;
		if (Game.activeDialog == null) {
			currentWidth = 5;
		} else {
			currentWidth = targetWidth;
		}
		height = 120;
		x = GameScreen.centerX - width / 2;
		y = GameScreen.screenHeight / 2 - height / 2 - 5;
		button = new ActionButton(GameTexts.closeLabel, 2, this);
		if (Game.compactMode) {
			button.setLabel(GameScreen.centerX + (width - 50) / 2, y + 4 + 7, InfoPanel.skinLeft, "");
		} else {
			button = InterfaceDrawer.placeWidget(button, 2);
		}
		items.add(button);
		focusedButton = button;
		centerX = x + width / 2;
		centerY = y + height - Game.smallGap * 3;
	}

	/**
	 * Puts the buttons in a two-column grid: k%2 picks the column and k/2 the row. The last row
	 * sits near the bottom edge and earlier rows stack upward, and i shifts every button
	 * vertically. A lone button is centered; with two, the button centers are defaultWidth + 10
	 * apart around the middle. When exactly three buttons exist, the third is centered on its own
	 * row.
	 */
	public final void layoutButtons(int i, boolean flag) {
		selectedIndex = 0;
		if (items.size() > 0) {
			int j = items.size();
			if (j == 1) {
				leftColumnX = x + width / 2;
				columnGap = 0;
			} else {
				columnGap = 10;
				leftColumnX = x + width / 2 - columnGap / 2 - ActionButton.defaultWidth / 2;
			}
			for (int k = 0; k < j; k++) {
				ActionButton w;
				(w = (ActionButton) items.get(k)).hovered = false;
				if (j == 3 && k == 2) {
					w.setLabel(x + width / 2, y + height - ActionButton.defaultHeight - (j - 1) / 2 * (ActionButton.defaultHeight + 5)
							+ ActionButton.defaultHeight / 2 + 2 + k / 2 * (ActionButton.defaultHeight + 5) + i - 8, null, w.label);
				} else {
					w.setLabel(leftColumnX + k % 2 * (ActionButton.defaultWidth + columnGap), y + height - ActionButton.defaultHeight / 2 - (j - 1) / 2
							* (ActionButton.defaultHeight + 5) + 2 + k / 2 * (ActionButton.defaultHeight + 5) + i - 8, null, w.label);
				}
				// While confirm is pressed, the last button starts hovered when flag is true,
				// otherwise the first.
				if (flag) {
					if (k == j - 1 && Game.isConfirmPressed()) {
						w.hovered = true;
						selectedIndex = k;
					}
				} else if (k == 0 && Game.isConfirmPressed()) {
					w.hovered = true;
					selectedIndex = 0;
				}
			}

			return;
		}
	}

	/**
	 * Draws the mode held in itemCount; mode 3 and unknown values draw nothing. The panel is
	 * currentWidth wide and centered, and the clip is set to that width, so the content is
	 * revealed as the width grows.
	 */
	public void drawWidgets(Painter painter) {
		Game.beginFrame(painter);
		int i = 0;
		switch (itemCount) {
		case 2: // '\002'
			InterfaceDrawer.drawPanel(painter, GameScreen.centerX - currentWidth / 2, y, currentWidth, height, 0);
			Game.beginFrame(painter);
			painter.setClip(GameScreen.centerX - currentWidth / 2, 0, currentWidth, GameScreen.screenHeight);
			painter.setColor(-805042);
			painter.fillRoundRect(x + 10, y + 12, width - 20, 16);
			if (entry != null) {
				InterfaceDrawer.drawOutlinedText(painter, title, x + width / 2, y + 15, 2, 6, 5);
			}
			for (int j = 0; j < labels.length; j++) {
				// Reads entry.type, so this mode relies on showEntry having set entry. For
				// existing quests the first line is centered in the small font; other lines are
				// left-aligned.
				if (j == 0 && entry.type != 0) {
					Fonts.smallFont.drawText(painter, labels[j], GameScreen.screenWidth / 2, y + Game.smallGap + 10 + j * Game.rowHeight, 2);
				} else {
					font.drawText(painter, labels[j], x + 10, y + Game.smallGap + 10 + j * Game.rowHeight, 0);
				}
			}

			if (items != null) {
				for (int k = 0; k < items.size(); k++) {
					ActionButton w;
					(w = (ActionButton) items.get(k)).drawAt(painter, w.posX, w.posY);
				}

			}
			break;

		case 1: // '\001'
		case 6: // '\006'
		case 8: // '\b'
			InterfaceDrawer.drawPanel(painter, GameScreen.centerX - currentWidth / 2, y - padding, currentWidth, height + (padding << 1), 0);
			painter.setClip(GameScreen.centerX - currentWidth / 2, 0, currentWidth, GameScreen.screenHeight);
			for (int l = 0; l < labels.length; l++) {
				font.drawText(painter, labels[l], GameScreen.screenWidth / 2, y + 10 + l * Game.rowHeight, 2);
			}

			if (itemCount == 1 || itemCount == 8) {
				// The icon frame advances once every two animation ticks and cycles through
				// frameCount.
				iconSprite.drawFrame(animationTick / 2 % iconSprite.frameCount, GameScreen.centerX, y + 22 + labels.length * Game.rowHeight, 0, 3,
						painter);
			} else if (itemCount == 6 && progressBar != null) {
				progressBar.paintShort(painter, Fonts.smallFont, GameScreen.centerX, y + 12 + labels.length * Game.rowHeight);
			}
			if (items != null) {
				for (int i1 = 0; i1 < items.size(); i1++) {
					ActionButton w;
					(w = (ActionButton) items.get(i1)).drawAt(painter, w.posX, w.posY);
				}

			}
			break;

		case 0: // '\0'
		case 9: // '\t'
			// A title bar adds one small gap of height above the panel.
			if (flag) {
				i = Game.smallGap;
			}
			InterfaceDrawer.drawPanel(painter, GameScreen.centerX - currentWidth / 2, y - padding - i, currentWidth, height + (padding << 1) + i, 0);
			painter.setClip(GameScreen.centerX - currentWidth / 2, 0, currentWidth, GameScreen.screenHeight);
			if (flag) {
				painter.setColor(-805042);
				painter.fillRoundRect(x + 25, (y - i) + 12, width - 50, 16);
				InterfaceDrawer.drawOutlinedText(painter, title, x + width / 2, (y + 15) - i, 2, 6, 5);
			}
			for (int j1 = 0; j1 < labels.length; j1++) {
				font.drawText(painter, labels[j1], GameScreen.screenWidth / 2, y + 10 + j1 * Game.rowHeight, 2);
			}

			for (int k1 = 0; k1 < animations.size(); k1++) {
				((Steering) animations.get(k1)).draw(painter);
			}

			if (items != null) {
				for (int l1 = 0; l1 < items.size(); l1++) {
					ActionButton w;
					(w = (ActionButton) items.get(l1)).drawAt(painter, w.posX, w.posY);
				}

			}
			break;

		case 5: // '\005'
			InterfaceDrawer.drawSlotFrame(painter, GameScreen.centerX - currentWidth / 2, y - padding, currentWidth, height + (padding << 1) - 5, (byte) 1, 4);
			painter.setClip(GameScreen.centerX - currentWidth / 2, 0, currentWidth, GameScreen.screenHeight);
			painter.setColor(-805042);
			painter.fillRoundRect(x + 25, y + 4, width - 50, 16);
			InterfaceDrawer.drawOutlinedText(painter, title, x + width / 2, y + 7, 2, 6, 5);
			for (int i2 = 0; i2 < labels.length; i2++) {
				font.drawText(painter, labels[i2], x + 4, y + 27 + i2 * Game.rowHeight, 0);
			}
			if (items != null) {
				for (int j2 = 0; j2 < items.size(); j2++) {
					ActionButton w;
					(w = (ActionButton) items.get(j2)).drawAt(painter, w.posX, w.posY);
				}

			}
			break;

		case 7: // '\007'
			if (flag) {
				i = Game.smallGap;
			}
			InterfaceDrawer.drawPanel(painter, GameScreen.centerX - currentWidth / 2, y - padding - i, currentWidth, height + (padding << 1) + i, 0);
			painter.setClip(GameScreen.centerX - currentWidth / 2, 0, currentWidth, GameScreen.screenHeight);
			if (entries != null) {
				if (flag) {
					painter.setColor(-805042);
					painter.fillRoundRect(x + 25, (y - i) + 10, width - 50, 20);
					Item s;
					// The first entry is drawn centered in the title bar as a header: its icon is
					// offset left by half its name width, and the name sits to the right of it.
					int k2 = Fonts.smallFont.measureWidth((s = (Item) entries.get(0)).baseName);
					s.drawWithLevelDefault(painter, x + width / 2 - k2 / 2, (y + 9) - i + itemHeight / 2, itemHeight, (byte) 0);
					InterfaceDrawer.drawOutlinedText(painter, s.baseName, x + width / 2 + itemHeight / 2, (y + 15) - i, 2, 6, 5);
				}
				int l2 = y + 10;
				for (int i3 = 0; i3 < labels.length; i3++) {
					font.drawText(painter, labels[i3], GameScreen.screenWidth / 2, l2, 2);
					l2 += Game.rowHeight;
				}

				for (int j3 = 1; j3 < entries.size(); j3++) {
					Item s1;
					(s1 = (Item) entries.get(j3)).drawWithLevelDefault(painter, x + 10 + itemHeight / 2, l2 + 5 + (j3 - 1) * itemHeight, itemHeight,
							(byte) 0);
					Fonts.smallFont.drawText(painter, s1.baseName, (x + 10) + 1 + itemHeight, l2 + (j3 - 1) * itemHeight, 0);
				}

			}
			if (items != null) {
				for (int k3 = 0; k3 < items.size(); k3++) {
					ActionButton w;
					(w = (ActionButton) items.get(k3)).drawAt(painter, w.posX, w.posY);
				}

			}
			break;

		case 3: // '\003'
		default:
			break;

		case 4: // '\004'
			InterfaceDrawer.drawPanel(painter, GameScreen.centerX - currentWidth / 2, y, currentWidth, height, 0);
			painter.setColor(-2573687);
			painter.fillRoundRect(x + 10, y + 12, width - 20, 16);
			if (itemInfo != null) {
				short word0 = itemInfo.iconId;
				String s2 = itemInfo.displayName;
				int l3 = x + width / 2;
				int i4 = y + 15;
				int j4 = 0;
				SpriteFrame s3;
				if ((s3 = Item3.loadIcon(word0)) != null && s3.image != null) {
					int k4 = LoadedImage.scaledWidth(s3.image.image);
					int k5 = Fonts.smallFont.measureWidth(s2);
					j4 = k4 / 2 + 1;
					painter.drawImage(s3.image, l3 - k5 / 2 - 2, i4 + 5, 3);
				}
				InterfaceDrawer.drawOutlinedText(painter, s2, l3 + j4, i4, 2, 3, 5);
				// Text rows are clipped to the band between the title bar and the buttons, then
				// shifted up by the scroll target offset.
				painter.setClip(x, y + Game.smallGap + 10, width, height - (Game.smallGap + ActionButton.defaultHeight + 20));
				if (scroll != null) {
					painter.translate(0, -scroll.targetOffset);
				}
				for (int l4 = 0; l4 < itemInfo.menuEntries.size(); l4++) {
					MenuEntry s4 = (MenuEntry) itemInfo.menuEntries.get(l4);
					font.drawText(painter, s4.text, x + 12, y + Game.smallGap + 10 + l4 * Game.rowHeight, 0);
				}

			}
			Game.beginFrame(painter);
			if (items != null) {
				for (int i5 = 0; i5 < items.size(); i5++) {
					ActionButton w;
					(w = (ActionButton) items.get(i5)).drawAt(painter, w.posX, w.posY);
				}

			}
			break;

		case 10: // '\n'
			InterfaceDrawer.drawPanel(painter, GameScreen.centerX - currentWidth / 2, y - padding, currentWidth, height + (padding << 1), 0);
			painter.setClip(GameScreen.centerX - currentWidth / 2, 0, currentWidth, GameScreen.screenHeight);
			painter.setColor(-805042);
			painter.fillRoundRect(x + 25, y + 4, width - 50, 16);
			InterfaceDrawer.drawOutlinedText(painter, title, x + width / 2, y + 7, 2, 6, 5);
			// Rows start one row below the title, at crew label index 1, and each value is drawn
			// at its label's measured width.
			int j5 = (y + 10) + Game.rowHeight;
			int k5 = x + 10;
			for (int l5 = 1; l5 < 6; l5++) {
				Fonts.FontRenderer.drawText(painter, GameTexts.crewInfoLabels[l5], k5, j5, 0);
				if (l5 == 1) {
					Fonts.valueFont.drawText(painter, stats.title, k5 + columnOffsets[l5], j5, 0);
				} else if (l5 == 2) {
					SpriteFrame s5;
					if ((s5 = Item2.getLargeIcon(stats.parentId)) != null && s5.image != null) {
						if (s5.ratio == -1) {
							s5.refreshSizeAndRatio();
						}
						// A ratio of 1 or less is a single image. Otherwise the frames are stacked
						// vertically, each width by width pixels. The frame advances when more
						// than 3 ticks have passed, or more than 15 on the last frame, so the last
						// frame holds longer before wrapping to 0.
						if (s5.ratio <= 1) {
							painter.drawImage(s5.image, k5 + columnOffsets[l5] + 14, j5 + 4, 3);
						} else {
							int i6 = 3;
							if (iconFrame >= s5.ratio - 1) {
								i6 = 15;
							}
							if (MathUtil.abs(Game.tickCount - lastFrameTick) > i6) {
								iconFrame++;
								if (iconFrame >= s5.ratio)
									iconFrame = 0;
								lastFrameTick = Game.tickCount;
							}
							painter.drawRegion(s5.image, 0, iconFrame * s5.width, s5.width, s5.width, 0, k5 + columnOffsets[l5] + 14, j5 + 4, 3);
						}
					}
				} else if (l5 == 3) {
					Fonts.valueFont.drawText(painter, (new StringBuffer()).append(stats.hp).toString(), k5 + columnOffsets[l5], j5, 0);
				} else if (l5 == 4) {
					Fonts.valueFont.drawText(painter, (new StringBuffer()).append(stats.maxHp).append("/").append(stats.mp).toString(),
							k5 + columnOffsets[l5], j5, 0);
				} else if (l5 == 5) {
					Fonts.valueFont.drawText(painter, (new StringBuffer()).append(stats.rank).toString(), k5 + columnOffsets[l5], j5, 0);
				}
				j5 += itemHeight;
			}

			if (items != null) {
				for (int i6 = 0; i6 < items.size(); i6++) {
					ActionButton w;
					(w = (ActionButton) items.get(i6)).drawAt(painter, w.posX, w.posY);
				}

			}
			break;
		}
	}

	/**
	 * Grows by an accelerating step: each call adds 15 to the step, up to 100. From 5 with the
	 * initial step 6 and a target of 200, the widths are 11, 32, 68, 119, 185, then clamp to 200.
	 * When the target is reached, the step drops to 15 and immediately becomes 30.
	 */
	public final void growWidth() {
		if (currentWidth < targetWidth) {
			currentWidth += widthStep;
			if (currentWidth > targetWidth) {
				currentWidth = targetWidth;
				widthStep = 15;
			}
			if (widthStep < 100) {
				widthStep += 15;
				if (widthStep > 100) {
					widthStep = 100;
				}
			}
		}
	}

	/**
	 * Once the width is at 5 or less, the next call closes the dialog; the width still shrinks and
	 * clamps to 5 in that call. The step accelerates the same way as in growWidth.
	 */
	public final void shrinkWidth() {
		if (currentWidth > 0) {
			if (currentWidth <= 5) {
				closeDialog();
			}
			currentWidth -= widthStep;
			if (currentWidth < 5) {
				currentWidth = 5;
				widthStep = 15;
			}
			if (widthStep < 100) {
				widthStep += 15;
				if (widthStep > 100) {
					widthStep = 100;
				}
			}
		}
	}

	/**
	 * Called once per tick; while closing, the only work done is shrinking. Modes 1 and 8 give up
	 * after 1200 ticks. They then show a failure message if a connection is in progress outside
	 * the login and lobby screens, and retry the connection otherwise. Mode 6 closes when its
	 * countdown reaches zero or is missing. Mode 4 steps its scroll instead of widening.
	 */
	public void reset() {
		if (closing) {
			shrinkWidth();
			return;
		}
		if (itemCount == 1 || itemCount == 8) {
			animationTick++;
			if (animationTick > 1200) {
				closeDialog();
				Connection2 conn = Connection2.getInstance();
				if (conn.connecting && Game.currentScreen != Game.loginScreen && Game.currentScreen != Game.lobbyScreen) {
					Game.showMessage(GameTexts.getDataFailedMessage);
				} else {
					Game.retryConnection();
				}
			}
		} else if (itemCount == 6) {
			if (progressBar != null) {
				progressBar.tick();
				if (progressBar.seconds <= 0) {
					closeDialog();
				}
			} else {
				closeDialog();
			}
		} else if (itemCount == 9) {
			AutoLoginPrompt.pollConnection(this);
		}
		if (itemCount == 4) {
			if (scroll != null) {
				scroll.step();
			}
		} else {
			growWidth();
		}
		activateSlot();
		drawArrows();
		for (int i = 0; i < animations.size(); i++) {
			Steering st;
			(st = (Steering) animations.get(i)).advance();
			// Removing a blocked animation shifts the list down, so i is decremented to visit the
			// element that moved into its slot.
			if (st.blocked) {
				animations.remove(st);
				i--;
			}
		}

	}

	/**
	 * In mode 4, keys 1 and 3 scroll by one text row. While confirm is pressed, keys 0 and 2 move
	 * the selection by one button. Keys 1 and 3 move it by two, one grid row, but only when there
	 * is nothing to scroll. Key 5 activates the selected button.
	 */
	public void activateSlot() {
		if (closing) {
			return;
		}
		if (itemCount == 4 && scroll != null) {
			if (Game.isKeyDown(1)) {
				Game.consumeAction(1);
				scroll.setOffset(scroll.offset - Game.rowHeight);
			} else if (Game.isKeyDown(3)) {
				Game.consumeAction(3);
				scroll.setOffset(scroll.offset + Game.rowHeight);
			}
		}
		if (items != null) {
			int i = items.size();
			if (Game.isConfirmPressed() && i > 0) {
				int j = selectedIndex;
				if (Game.isKeyDown(0)) {
					selectedIndex--;
					Game.consumeAction(0);
				} else
				if (Game.isKeyDown(2)) {
					selectedIndex++;
					Game.consumeAction(2);
				}
				if (scroll == null || scroll.maxOffset <= 0) {
					if (Game.isKeyDown(1)) {
						Game.consumeAction(1);
						selectedIndex -= 2;
					} else if (Game.isKeyDown(3)) {
						Game.consumeAction(3);
						selectedIndex += 2;
					}
				}
				// Bounds the selection by i - 1, the last index.
				selectedIndex = InterfaceDrawer.clampIndex(selectedIndex, i - 1, false);
				if (j != selectedIndex && Game.isConfirmPressed()) {
					// Landing on a button with an empty label, such as the compact close button,
					// sends the selection back to the first button.
					if (((ActionButton) items.get(selectedIndex)).label.length() == 0) {
						selectedIndex = 0;
					}
					for (int k = 0; k < i; k++) {
						ActionButton w;
						if (k == selectedIndex) {
							(w = (ActionButton) items.get(k)).hovered = true;
						} else {
							(w = (ActionButton) items.get(k)).hovered = false;
						}
					}

				}
			}
		}
		if (Game.keyStates[5] && items != null && selectedIndex < items.size()) {
			((ActionButton) items.get(selectedIndex)).activate();
			Game.releaseKey(5);
		}
		super.activateSlot();
		refreshLayout();
		return;
	}

	public void drawArrows() {
		if (closing) {
			return;
		}
		if (itemCount == 4) {
			scroll.updateX();
		}
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				((ActionButton) items.get(i)).updateInput();
			}

		}
	}

	/**
	 * Static and independent of which dialog calls it: it drops the active dialog if there is one,
	 * otherwise the secondary dialog.
	 */
	public static void closeDialog() {
		if (Game.activeDialog != null) {
			Game.activeDialog = null;
		} else {
			Game.secondaryDialog = null;
		}
	}

	public static void addAnimation(Steering s) {
		s.posX = centerX;
		s.posY = centerY;
		animations.add(s);
	}

	/**
	 * The toast stays up for 100 calls to tickToast, with a background 6 pixels wider than the
	 * text.
	 */
	public final void setToast(String s) {
		toastText = s;
		toastWidth = Fonts.boldFont.measureWidth(s) + 6;
		toastTimer = 100;
	}

	public final void paintToast(Painter painter) {
		if (toastText.length() > 0) {
			MapScreen.renderSideBar(painter, x + width / 2, y + height + 5, toastWidth);
			Fonts.boldFont.drawText(painter, toastText, x + width / 2, y + height + 10, 2);
		}
	}

	public final void tickToast() {
		if (toastText.length() > 0) {
			toastTimer--;
			if (toastTimer == 0) {
				toastText = "";
			}
		}
	}

	/**
	 * Runs only the base class's slot handling, skipping this class's navigation and layout
	 * refresh.
	 */
	public final void updateBase() {
		super.activateSlot();
	}

	/**
	 * Nulls the shared animation list. reset, drawWidgets in modes 0 and 9, and clearContent would
	 * then throw a NullPointerException until initStatics runs again.
	 */
	public static void clears() {
		iconSprite = null;
		cursorSprite = null;
		extraHeight = 0;
		centerX = centerY = 0;
		exitRequested = false;
		animations = null;
	}

	private Npc entry;
	private Item3 itemInfo;
	/**
	 * Controls whether modes 0 and 7 draw a title bar. showPrompt (compact mode), showList and
	 * showStats set it. In showButtons, showWithIcon and showEntry, a parameter of the same name
	 * shadows it.
	 */
	private boolean flag = false;

	private int leftColumnX;
	private int columnGap;
	public boolean closing = false;
	private String toastText = "";
	private int toastWidth = 0;
	private int toastTimer = 0;
	private ObjectList entries;

	private String retryCommand = "";
	/**
	 * currentWidth is the drawn width, animated toward targetWidth; 5 counts as collapsed.
	 */
	public int currentWidth, targetWidth = 160;
	/**
	 * Per-tick width change; it starts at 6, resets to 15 whenever a width limit is hit, and is
	 * capped at 100.
	 */
	private int widthStep = 6;
	public int selectedIndex;

	public ObjectList pending = new ObjectList((byte) 0);
	public ActionButton button, secondaryButton;
	public int itemHeight, rowGap;
	public int animationTick = 0;
	private CountdownTimer progressBar;
	/**
	 * Starts as an empty instance, so drawArrows and activateSlot have an object even before
	 * showItemInfo replaces it.
	 */
	public ScrollPhysics scroll = new ScrollPhysics();
	public String title = "";
	private EntityTemplate stats;
	private int[] columnOffsets;
	private int lastFrameTick = 0;
	private int iconFrame = 0;

	public int padding = 5;
	public ObjectList items = new ObjectList();
	public Fonts font = Fonts.FontRenderer;
	public long timestamp;
}
