/*
 * Builds and runs one modal popup panel at a time. Each open method calls reset(), fills the
 * button list, sizes the panel from wrapped text and rows of buttons, places it near the bottom or
 * centre of the screen, and lays out the buttons. The depth value chosen there decides which
 * branch drawOverlay() draws and what the per-frame clearState() does: animate the width, run
 * timeouts and countdowns, move keyboard focus and advance effects. The integer given to each
 * Button matches a case in clearState(int, int). The effects list and the effect spawn point are
 * static and shared by every instance.
 */
package game14;

public class MessageBox extends BoundsWidget {

	/**
	 * Index into children of the keyboard-focused button. activateSlot() keeps it within 0..size-1
	 * through clampIndex, and the Enter-style key activates that button.
	 */
	public int selectedIndex;
	public ObjectList children = new ObjectList();
	/**
	 * Static SteeringAgents advanced every tick by clearState() and drawn only in depth 0 and 9.
	 * An agent leaves the list once it reports blocked, and reset() empties the list.
	 */
	private static ObjectList effects;
	public ObjectList pendingItems = new ObjectList((byte) 0);
	public Button closeButton;
	public Button titleLabel;
	public Fonts font = Fonts.FontRenderer;
	/**
	 * Drawn in depth 1 and 8 at frame tickCounter / 2 modulo frameCount, so each frame shows for
	 * two ticks.
	 */
	public static Animation animatedSprite;
	public static Animation spareSprite;
	/**
	 * Counts per-frame updates in depth 1 and 8. Past 1200 the popup dismisses itself and shows a
	 * message.
	 */
	public int tickCounter = 0;
	public int rowHeight;
	public int scrollOffset;
	/**
	 * Extra pixels added to the computed height by most open methods. It is shared by all
	 * instances and zeroed by clears().
	 */
	public static int extraHeight;
	private QuestOption item;
	/**
	 * Set by action code 2. From then on clearState() only shrinks the panel and ignores input.
	 */
	public boolean closing = false;
	private boolean hasTitle = false;
	public Scroller scrollBar = new Scroller();
	public String title = "";
	/**
	 * Spawn point for addEffect(). Only openText() and openStats() set it, so agents added after
	 * another open method start at the last value stored.
	 */
	private static int centerX, centerY;
	private String notice = "";
	private int noticeWidth = 0;
	private int noticeTimer = 0;
	/**
	 * Created only by openWithIcon() when the duration is positive. In depth 6 the popup is
	 * dismissed when it reaches zero, or at once if it is null.
	 */
	private Countdown countdown;
	/**
	 * Entry 0 is drawn in the title bar and the rest as rows below the text, so the height
	 * reserves size - 1 rows.
	 */
	private ObjectList entries;
	public static boolean blocking;
	private SpriteInfo stats;
	/**
	 * Opened by action code 0 when it is non-empty. The Download button made by open() carries
	 * that code.
	 */
	private String link = "";
	/**
	 * Every branch of drawOverlay draws the panel centred at currentWidth. growWindow() and
	 * shrinkWindow() move currentWidth towards targetWidth, or down to 5.
	 */
	public int currentWidth, targetWidth = 160;
	/**
	 * Step of the width animation. It rises by 15 each frame up to 100 and drops back to 15 when a
	 * limit is reached.
	 */
	private int growSpeed = 6;
	private Equipment shopSlot;
	/**
	 * Measured pixel width of each GuildInfoLabels entry. Depth 10 uses it to start each value
	 * just after its label.
	 */
	private int[] columnOffsets;
	private int columnX;
	private int columnGap;
	/**
	 * Padding added above and below the text area when the border is drawn in depths 0, 1, 5, 6,
	 * 7, 8 and 9.
	 */
	public int marginY = 5;
	private int lastFlashTick = 0;
	/**
	 * Current frame of the animated crew icon in depth 10. lastFlashTick stores the game tick of
	 * its last step.
	 */
	private int flashStep = 0;
	public long timestamp;

	static {
		Static.regClass(143);
		initClass();
	}

	public static void initStatics() {
		effects = new ObjectList((byte) 0);
		blocking = false;
	}

	public static void initClass() {
		Loader.add(25);
		initStatics();
	}

	/**
	 * Handles the action code carried by a button. It always resets input first, then sends a
	 * packet, closes popups or starts the close animation, depending on i; j is used only by code
	 * 14.
	 */
	public void clearState(int i, int j) {
		GameCanvas.resetInput();
		switch (i) {
		case 11: 
			if (ChoiceDialog.lastSelected != null) {
				PacketSender2.getInstance().sendShortC(ChoiceDialog.lastSelected.slot);
			}
			GameCanvas.closePopups();
			return;

		case 10: 
			GameCanvas.closeDialog();

			// Triggers the selected quest only when its id equals bonusScore. Setting bonusScore
			// to -1 afterwards stops a second close from triggering it again.
			if (LocalPlayer.activeQuest != null && LocalPlayer.bonusScore == LocalPlayer.activeQuest.questId) {
				GameCanvas.menuController.menuOpen = false;
				GameCanvas.menuController.menuTarget = null;
				QuestOption quest = LocalPlayer.activeQuest;
				quest.onSelected((short) quest.questId);
				LocalPlayer.bonusScore = -1;
			}
			return;

		case 2: 
			// Nothing is removed here: the per-frame clearState() sees closing and shrinks the
			// panel until shrinkWindow() calls dismissTop().
			closing = true;
			if (depth == 2 && GameScene2.stage == 18) TutorialStep.handleState(false);
			return;

		case -1: 
			GameCanvas.closePopups();
			return;

		case 14: 
			PacketSender2.getInstance().sendByteN((byte) j);
			return;

		case 1: 
			// Code 1 comes only from the Learn button created in openItem(), which sets item
			// first.
			if (item == null) return;
			PacketSender2.getInstance().sendByteShortC((byte) 2, item.code);
			GameCanvas.closePopups();
			return;

		case 15: 
			GameCanvas.closePopups();
			SpamSettingsScreen.sendSpamSetting();
			break;

		case 5: 
			if (shopSlot != null) {
				PacketSender2.getInstance().sendShortZero(shopSlot.itemId3);
				GameCanvas.closePopups();
				return;
			}
			break;

		case 0: 
			if (link.length() > 0) {
				TextUtil.openLink(link);
				return;
			}
			break;
		}
	}

	/**
	 * Empties whatever list children currently references, which may be a list a caller handed to
	 * an earlier open call. It also empties the shared effects list. It leaves item, shopSlot and
	 * stats untouched, so openItem() and openShop() may store theirs before calling it.
	 */
	public final void reset() {
		leftAction = null;
		centerAction = null;
		rightAction = null;
		hasTitle = false;
		children.removeAll();
		effects.removeAll();
		if (GameScene2.session != null) GameScene2.session.resetWorldState();
	}

	/**
	 * Adds a single Download button with code 0, so pressing it opens urlText through
	 * clearState(0, j). openWithList adds a Close button beside it.
	 */
	public final void open(String text, String urlText) {
		link = urlText;
		ObjectList buttons;
		(buttons = new ObjectList()).add(new Button(TextResources.Download, 0, this));
		openWithList(text, buttons, true, (byte) 0);
	}

	/**
	 * Type 9 also sets the static blocking flag and loginClicks. In the per-frame update, depth 9
	 * hands timeout handling to LoginTimer.
	 */
	public final void openWithList(String text, ObjectList buttons, boolean closeBtn, byte type) {
		reset();
		depth = type;
		if (type == 9) {
			blocking = true;
			LoginTimer.loginClicks = 2;
		}

		// The caller's list is used directly, so the Close button is appended to it.
		if (buttons != null) children = buttons;
		else children = new ObjectList();

		if (closeBtn) {
			closeButton = new Button(TextResources.Close, 2, this);
			children.add(closeButton);
			pvpIcons = closeButton;
		}

		// With no buttons and no Close button, the popup closes instead of opening an empty panel.
		if (children.size() == 0) {
			GameCanvas.closePopups();
			return;
		}

		width = GameLoopCanvas.screenWidth - 30;
		if (width > 200) width = 200;
		targetWidth = width;
		// The width starts at 5 and grows open only when no popup is showing. When one is already
		// open, the new content appears at full width at once.
		if (GameCanvas.popup == null) currentWidth = 5;
		else currentWidth = targetWidth;

		int count = children.size();
		labels = font.wrap(text, width - 20);
		// (count - 1) / 2 + 1 is the number of two-button rows. Example: 3 wrapped lines at
		// lineHeight 12, extraHeight 0, 3 buttons of defaultHeight 20 gives 36 + 2 * 25 = 86.
		height = GameCanvas.lineHeight * labels.length + extraHeight + ((count - 1) / 2 + 1) * (Button.defaultHeight + 5);
		x = GameLoopCanvas.centerX - width / 2;
		// The panel's bottom edge sits 5 pixels above a band two top-bar heights tall at the
		// bottom of the screen.
		y = GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1) - height - 5;

		layoutButtons(0, false);
	}

	/**
	 * Shows a titled list of Item entries with only a Close button (depth 7). Entry 0 is drawn in
	 * the title bar, so items must hold at least one entry.
	 */
	public final void openEntries(String nameText, ObjectList items) {
		reset();
		depth = 7;
		hasTitle = true;
		entries = items;
		children = new ObjectList();

		closeButton = new Button(TextResources.Close, 2, this);
		children.add(closeButton);
		pvpIcons = closeButton;

		if (children.size() == 0) {
			GameCanvas.closePopups();
			return;
		}

		rowHeight = 22;
		width = GameLoopCanvas.screenWidth - 30;
		if (width > 180) width = 180;
		targetWidth = width;
		if (GameCanvas.popup == null) currentWidth = 5;
		else currentWidth = targetWidth;

		int count = children.size();
		labels = font.wrap(nameText, width - 20);
		// Example: 2 text lines at 12, 4 entries at rowHeight 22 and one button of height 20 gives
		// 24 + 66 + (25 + 5) = 120.
		height = GameCanvas.lineHeight * labels.length 
				+ (entries.size() - 1) * rowHeight 
				+ (((count - 1) / 2 + 1) * (Button.defaultHeight + 5) + 5);
		x = GameLoopCanvas.centerX - width / 2;
		y = GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1) - height - 5;

		layoutButtons(0, false);
	}

	/**
	 * On touch screens, lays the buttons in one centred row and puts an icon-only Close button at
	 * the top right. Other devices use the bottom-anchored openWithList layout, always with a
	 * Close button.
	 */
	public final void openText(String text, ObjectList buttons, boolean closeBtn, String titleText) {
		if (GameCanvas.touchScreen) {
			reset();
			hasTitle = true;
			title = titleText;
			depth = 0;
			if (buttons != null) children = buttons;
			else children = new ObjectList();

			width = GameLoopCanvas.screenWidth - 30;
			if (width > 200) width = 200;
			targetWidth = width;
			if (GameCanvas.popup == null) currentWidth = 5;
			else currentWidth = targetWidth;

			int count = children.size();
			labels = font.wrap(text, width - 20);
			height = GameCanvas.lineHeight * labels.length + extraHeight + (Button.defaultHeight + 5);
			x = GameLoopCanvas.centerX - width / 2;
			y = GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1) - height - 5;

			int bw = Button.defaultWidth;
			int offset = 0;
			// An even count is shifted by half a button so the row stays centred. Example: 2
			// buttons 60 wide land at centerX - 30 and centerX + 30.
			if (count % 2 == 0) offset = bw / 2;

			for (int i = 0; i < count; i++) {
				Button btn = (Button) children.get(i);
				btn.hovered = false;
				btn.setLayout(GameLoopCanvas.centerX - (children.size() / 2) * bw + i * bw + offset, y + height - GameCanvas.topBarHeight, null, btn.label);
				if (i == 0 && GameCanvas.canUseTouch()) btn.hovered = true;
			}

			// Added after the row loop, so the loop does not place it and it keeps its corner
			// position.
			closeButton = new Button(TextResources.Close, 2, this);
			closeButton.setLayout(GameLoopCanvas.centerX + (width - 50) / 2, y - GameCanvas.topBarHeight / 2 + 7, InfoPanel.buttonA, "");
			children.add(closeButton);
			pvpIcons = closeButton;
		} else {
			openWithList(text, buttons, true, (byte) 0);
		}
		// Runs on both paths, so effects added later start near the lower part of this panel.
		centerX = x + width / 2;
		centerY = (y + height) - GameCanvas.topBarHeight * 3;
	}

	/**
	 * Opens at full width with no grow animation. The height reserves 28 pixels plus a button
	 * height when Close is shown, and 24 more when a countdown runs for a positive duration.
	 */
	public final void openWithIcon(String text, ObjectList buttons, boolean closeBtn, byte type, int duration) {
		reset();
		depth = type;
		if (buttons != null) children = buttons;
		else children = new ObjectList();

		if (closeBtn) {
			closeButton = new Button(TextResources.Close, 2, this);
			children.add(closeButton);
			pvpIcons = closeButton;
		}

		width = GameLoopCanvas.screenWidth - 30;
		if (width > 200) width = 200;
		targetWidth = width;
		currentWidth = targetWidth;

		labels = font.wrap(text, width - 20);
		height = GameCanvas.lineHeight * labels.length + (closeBtn ? Button.defaultHeight : 0) + 28 + extraHeight;

		if (duration > 0) {
			height += 24;
			countdown = new Countdown();
			countdown.start(duration);
		}

		x = GameLoopCanvas.centerX - width / 2;
		y = GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1) - height - 5;

		int count2 = children.size();
		int bw = Button.defaultWidth;
		int offset = 0;
		if (count2 % 2 == 0) offset = bw / 2;

		for (int i = 0; i < count2; i++) {
			Button btn = (Button) children.get(i);
			btn.hovered = false;
			btn.setLayout(GameLoopCanvas.centerX - (children.size() / 2) * bw + i * bw + offset, y + height - GameCanvas.topBarHeight, null, btn.label);
			if (i == 0 && GameCanvas.canUseTouch()) btn.hovered = true;
		}
		// setLayout runs again on every child here, so these two-column positions are the ones
		// left in place.
		layoutButtons(0, false);
	}

	/**
	 * item is stored before reset(), which does not clear it. Depth 2 draws the quest text below a
	 * title bar, and the panel is centred vertically rather than anchored at the bottom.
	 */
	public final void openItem(QuestOption quest, boolean showButton) {
		item = quest;
		font = Fonts.FontRenderer;
		reset();
		depth = 2;
		children = new ObjectList();
		closeButton = new Button(TextResources.Close, 2, this);
		closeButton.activeQuestCheck = 1;

		// The Learn button (code 1) appears only for quests whose category and type are both
		// non-zero, and only when showButton is false.
		if (quest.category != 0 && quest.type != 0 && !showButton) {
			Button actionBtn = new Button(TextResources.Learn, 1, this);
			actionBtn.activeQuestCheck = 1;
			children.add(actionBtn);
		}

		children.add(closeButton);
		pvpIcons = closeButton;

		width = GameLoopCanvas.screenWidth - 30;
		if (width > 160) width = 160;
		targetWidth = width;
		if (GameCanvas.popup == null) currentWidth = 5;
		else currentWidth = targetWidth;

		int count = children.size();
		String bodyText;

		title = TextResources.QuestInfo;

		if (quest.type != 0) {
			if (quest.type == 2) {
				bodyText = quest.name + "\n" + quest.summary;
				boolean done = false;

				// Type 2 quests get the Completed line once, on the first token of type 1 or 2,
				// followed by the assignment note.
				for (int i = 0; i < quest.menu.size(); i++) {
					Token tok = (Token) quest.menu.get(i);
					if (tok.type != 2 && tok.type != 1) continue;
					bodyText = bodyText + "\n " + TextResources.Completed;
					done = true;
					break;
				}
				if (done) bodyText = bodyText + "\n " + TextResources.QuestAssignedLabel + quest.note;
			} else {
				bodyText = quest.name + "\n" + quest.summary;
				boolean shown = false;

				for (int i = 0; i < quest.menu.size(); i++) {
					Token tok = (Token) quest.menu.get(i);
					if (tok.type != 2 && tok.type != 1) continue;

					if (!shown) {
						// The level name and CompletionLevel heading are added once, before the
						// first progress token. Each token of type 1 or 2 then adds a "label:
						// frameIndex/offsetY" line.
						if (quest.category != 2 && quest.category != 3) bodyText = bodyText + "(" + QuestText.levelName(quest.level) + ")";
						bodyText = bodyText + "\n " + TextResources.CompletionLevel;
						shown = true;
					}

					if (tok.type == 2) bodyText = bodyText + "\n  " + tok.label + ": " + tok.frameIndex + "/" + tok.offsetY;
					if (tok.type == 1) {
						Token tok2 = tok;
						// A type 1 token with an empty label takes its name from ItemCatalog. The
						// name is written back into the token, so later calls skip the lookup.
						if (tok.label != null && tok.label.length() == 0 && tok.type == 1) 
							tok2.label = ItemCatalog.findById(tok2.offsetX).name;
						bodyText = bodyText + "\n  " + tok.label + ": " + tok.frameIndex + "/" + tok.offsetY;
					}
				}
			}
		} else {
			title = TextResources.NewQuest + (quest.category == 0 ? quest.getTypeLabel() : "");
			bodyText = TextUtil.formatMessage(TextResources.GoMeetQuestMessage, quest.note);
		}

		labels = font.wrap(bodyText, width - 20);
		height = GameCanvas.lineHeight * labels.length + extraHeight + ((count - 1) / 2 + 1) * (Button.defaultHeight + 5);
		height += GameCanvas.topBarHeight;
		x = GameLoopCanvas.centerX - width / 2;
		y = GameLoopCanvas.screenHeight / 2 - height / 2;

		// Passing true gives focus to the last button, which is always Close here.
		layoutButtons(0, true);
	}

	/**
	 * Shows an equipment item's property lines with Upgrade (code 5) and Close (code -1) buttons.
	 * When the text is taller than the usable screen, the height is capped and the excess becomes
	 * the scroll range.
	 */
	public final void openShop(Equipment shopItem) {
		shopSlot = shopItem;
		font = Fonts.FontRenderer;
		reset();
		depth = 4;
		children = new ObjectList();

		Button upgradeBtn = new Button(TextResources.Upgrade, 5, this);
		upgradeBtn.activeQuestCheck = 1;
		children.add(upgradeBtn);

		closeButton = new Button(TextResources.Close, -1, this);
		closeButton.activeQuestCheck = 1;
		children.add(closeButton);
		pvpIcons = closeButton;

		width = GameLoopCanvas.screenWidth - 30;
		if (width > 160) width = 160;
		targetWidth = width;

		int count = children.size();
		// Must run before the height is computed, because the height counts one line per entry in
		// properties.
		shopItem.describe(width);

		height = GameCanvas.lineHeight * shopItem.properties.size() 
				+ extraHeight + ((count - 1) / 2 + 1) * (Button.defaultHeight + 5);
		height += GameCanvas.topBarHeight;

		int overflow = 0;
		// Example: screenHeight 320 and topBarHeight 20 cap the height at 280. A computed height
		// of 340 then leaves an overflow of 60 pixels to scroll.
		if (height > GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1)) {
			overflow = height - (GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1));
			height = GameLoopCanvas.screenHeight - (GameCanvas.topBarHeight << 1);
		}

		x = GameLoopCanvas.centerX - width / 2;
		y = GameLoopCanvas.centerY - height / 2;

		if (overflow > 0) scrollBar = new Scroller(x, y, width, height, overflow, true);
		currentWidth = targetWidth;
		layoutButtons(0, false);
		// Overrides the focus field of the base class so Close is the default target, even though
		// layoutButtons focused index 0.
		focusButton = closeButton;
	}

	public final void openChoices(ObjectList choices) {
		// Returns before reset(), so a null or empty list leaves the current popup as it was.
		if (choices == null || choices.size() == 0) return;

		reset();
		font = Fonts.ListFont;
		title = TextResources.GroupInternalPoints;
		depth = 5;
		closeButton = new Button(TextResources.Close, 2, this);
		// children is the list reset() just emptied, so this Close button is its only entry.
		children.add(closeButton);
		pvpIcons = closeButton;

		width = GameLoopCanvas.screenWidth - 30;
		if (width > 160) width = 160;
		targetWidth = width;
		if (GameCanvas.popup == null) currentWidth = 5;
		else currentWidth = targetWidth;

		int count = children.size();
		labels = new String[choices.size()];

		for (int i = 0; i < choices.size(); i++) {
			CommandEntry cmd = (CommandEntry) choices.get(i);
			labels[i] = Item.describeType(cmd);
		}

		height = GameCanvas.lineHeight * labels.length 
				+ extraHeight + ((count - 1) / 2 + 1) * (Button.defaultHeight + 15);
		// Touch screens drop the button rows from the height, because Close becomes a small icon
		// at the top right.
		if (GameCanvas.touchScreen) height = GameCanvas.lineHeight * labels.length + extraHeight + 20;
		x = GameLoopCanvas.centerX - width / 2;
		y = GameLoopCanvas.centerY - height / 2;

		if (GameCanvas.touchScreen) closeButton.setLayout(x + width - 25, y + 4 + 8, InfoPanel.buttonA, "");
		else layoutButtons(0, false);
	}

	/**
	 * Depth 10 shows a fixed 120-pixel crew card. The label widths are measured up front so
	 * drawOverlay can put each value right after its label.
	 */
	public final void openStats(SpriteInfo sprite) {
		stats = sprite;
		columnOffsets = new int[TextResources.GuildInfoLabels.length];
		rowHeight = GameCanvas.lineHeight + 4;

		for (int i = 0; i < TextResources.GuildInfoLabels.length; i++) 
			columnOffsets[i] = Fonts.ListFont.measureWidth(TextResources.GuildInfoLabels[i]);

		reset();
		hasTitle = true;
		title = TextResources.Crew + " " + stats.name;
		depth = 10;
		children = new ObjectList();
		width = GameLoopCanvas.screenWidth - 30;
		if (width > 180) width = 180;
		targetWidth = width;

		if (GameCanvas.popup == null) currentWidth = 5;
		else currentWidth = targetWidth;

		height = 120;
		x = GameLoopCanvas.centerX - width / 2;
		y = GameLoopCanvas.screenHeight / 2 - height / 2 - 5;

		closeButton = new Button(TextResources.Close, 2, this);
		if (GameCanvas.touchScreen) closeButton.setLayout(GameLoopCanvas.centerX + (width - 50) / 2, y + 4 + 7, InfoPanel.buttonA, "");
		else closeButton = WidgetRenderer.positionTab(closeButton, 2);
		children.add(closeButton);
		pvpIcons = closeButton;

		centerX = x + width / 2;
		centerY = (y + height) - GameCanvas.topBarHeight * 3;
	}

	/**
	 * Places buttons in two columns: i % 2 picks the column and i / 2 picks the row, with the last
	 * row nearest the panel bottom. startX shifts every button vertically. Focus goes to the first
	 * button, or to the last when reverse is true, but only when canUseTouch() holds.
	 */
	public final void layoutButtons(int startX, boolean reverse) {
		selectedIndex = 0;
		if (children.size() > 0) {
			int count = children.size();

			// A single button is centred. Otherwise the two columns sit half a gap plus half a
			// button width either side of the centre, with a 10-pixel gap.
			if (count == 1) {
				columnX = x + width / 2;
				columnGap = 0;
			} else {
				columnGap = 10;
				columnX = x + width / 2 - columnGap / 2 - Button.defaultWidth / 2;
			}

			for (int i = 0; i < count; i++) {
				Button btn = (Button) children.get(i);
				btn.hovered = false;

				// With exactly three buttons, the third gets its own centred row instead of the
				// left column.
				if (count == 3 && i == 2) {
					btn.setLayout(x + width / 2, 
							y + height - Button.defaultHeight - (count - 1) / 2 * (Button.defaultHeight + 5) 
							+ Button.defaultHeight / 2 + 2 + i / 2 * (Button.defaultHeight + 5) 
							+ startX - 8, null, btn.label);
				} else {
					// Example: 4 buttons of defaultHeight 20 give button 3 a y of y + height - 10
					// - 25 + 2 + 25 - 8, which is y + height - 16, while buttons 0 and 1 sit 25
					// pixels higher.
					btn.setLayout(columnX + i % 2 * (Button.defaultWidth + columnGap), 
							y + height - Button.defaultHeight / 2 
							- (count - 1) / 2 * (Button.defaultHeight + 5) + 2 
							+ i / 2 * (Button.defaultHeight + 5) + startX - 8, null, btn.label);
				}

				if (reverse) {
					if (i == count - 1 && GameCanvas.canUseTouch()) {
						btn.hovered = true;
						selectedIndex = i;
					}
				} else if (i == 0 && GameCanvas.canUseTouch()) {
					btn.hovered = true;
					selectedIndex = 0;
				}
			}
		}
	}

	/**
	 * Draws the panel for the current depth. Each branch draws the border at currentWidth and then
	 * clips to it, so the content is revealed as the width animates. Buttons are drawn last, at
	 * the positions set by the open methods.
	 */
	public void drawOverlay(Painter g) {
		GameCanvas.applyCamera(g);
		int d2 = 0;

		switch (depth) {
		case 0: 
		case 9: 
			// When a title is shown, the border is extended upward by one top-bar height to hold
			// the title strip.
			if (hasTitle) d2 = GameCanvas.topBarHeight;
			WidgetRenderer.drawPanelBorder(g, GameLoopCanvas.centerX - currentWidth / 2, 
					y - marginY - d2, currentWidth, height + (marginY << 1) + d2, 0);
			g.setClip(GameLoopCanvas.centerX - currentWidth / 2, 0, currentWidth, GameLoopCanvas.screenHeight);
			if (hasTitle) {
				g.setColor(-805042);
				g.fillRoundRect(x + 25, y - d2 + 12, width - 50, 16);
				WidgetRenderer.drawOutlinedText(g, title, x + width / 2, y + 15 - d2, 2, 6, 5);
			}
			for (int i = 0; i < labels.length; i++) {
				font.drawText(g, labels[i], GameLoopCanvas.screenWidth / 2, y + 10 + i * GameCanvas.lineHeight, 2);
			}
			for (int i = 0; i < effects.size(); i++) {
				SteeringAgent agent = (SteeringAgent) effects.get(i);
				agent.draw(g);
			}
			if (children != null) {
				for (int i = 0; i < children.size(); i++) {
					Button btn = (Button) children.get(i);
					btn.draw(g, btn.x, btn.y);
				}
			}
			break;

		case 6: 
		case 1: 
		case 8: 
			WidgetRenderer.drawPanelBorder(g, GameLoopCanvas.centerX - currentWidth / 2, 
					y - marginY, currentWidth, height + (marginY << 1), 0);
			g.setClip(GameLoopCanvas.centerX - currentWidth / 2, 0, currentWidth, GameLoopCanvas.screenHeight);
			for (int i = 0; i < labels.length; i++) {
				font.drawText(g, labels[i], GameLoopCanvas.screenWidth / 2, y + 10 + i * GameCanvas.lineHeight, 2);
			}
			if (depth == 1 || depth == 8) {
				animatedSprite.draw(tickCounter / 2 % animatedSprite.frameCount, GameLoopCanvas.centerX, 
						y + 10 + 12 + labels.length * GameCanvas.lineHeight, 0, 3, g);
			} else if (depth == 6 && countdown != null) {
				countdown.drawCountdown(g, Fonts.BoldFont, GameLoopCanvas.centerX, 
						y + 10 + 2 + labels.length * GameCanvas.lineHeight);
			}
			if (children != null) {
				for (int i = 0; i < children.size(); i++) {
					Button btn = (Button) children.get(i);
					btn.draw(g, btn.x, btn.y);
				}
			}
			break;

		case 10: 
			WidgetRenderer.drawPanelBorder(g, GameLoopCanvas.centerX - currentWidth / 2, 
					y - marginY, currentWidth, height + (marginY << 1), 0);
			g.setClip(GameLoopCanvas.centerX - currentWidth / 2, 0, currentWidth, GameLoopCanvas.screenHeight);
			g.setColor(-805042);
			g.fillRoundRect(x + 25, y + 4, width - 50, 16);
			WidgetRenderer.drawOutlinedText(g, title, x + width / 2, y + 7, 2, 6, 5);
			int infoY = y + 10 + GameCanvas.lineHeight;

			// Draws label rows 1 to 5. Row 1 is the path text, row 2 the icon, and rows 3 to 5
			// numeric values, each placed after its label using columnOffsets.
			for (int i = 1; i < 6; i++) {
				Fonts.FontRenderer.drawText(g, TextResources.GuildInfoLabels[i], x + 10, infoY, 0);
				if (i == 1) {
					Fonts.TitleFont.drawText(g, stats.path, 10 + x + columnOffsets[i], infoY, 0);
				} else {
					SpriteFrame frame;
					if (i == 2) {
						if ((frame = Item2.findSlot(stats.parentId)) != null && frame.image != null) {
							if (frame.scale == -1) frame.refreshScale();
							// A scale above 1 means the image holds that many square frames
							// stacked vertically, each frameWidth tall. Only one of them is drawn
							// at a time.
							if (frame.scale <= 1) {
								g.drawImage(frame.image, 10 + x + columnOffsets[i] + 14, infoY + 4, 3);
							} else {
								// the last frame is held longer than the others
								int delay;
								if (flashStep >= frame.scale - 1) delay = 15;
								else delay = 3;
								// Compares with abs, so the icon still advances if the game tick
								// moves backwards. Normal frames step after 3 ticks.
								if (MathUtil.abs(GameCanvas.gameTick - lastFlashTick) > delay) {
									flashStep++;
									if (flashStep >= frame.scale) flashStep = 0;
									lastFlashTick = GameCanvas.gameTick;
								}
								g.drawRegion(frame.image, 0, flashStep * frame.frameWidth, 
										frame.frameWidth, frame.frameWidth, 0, 10 + x + columnOffsets[i] + 14, infoY + 4, 3);
							}
						}
					} else if (i == 3) {
						Fonts.TitleFont.drawText(g, String.valueOf(stats.frameWidth), 
								10 + x + columnOffsets[3], infoY, 0);
					} else if (i == 4) {
						Fonts.TitleFont.drawText(g, new StringBuffer(String.valueOf(stats.frameHeight)).append("/").append(stats.originX).toString(), 
								10 + x + columnOffsets[4], infoY, 0);
					} else if (i == 5) {
						Fonts.TitleFont.drawText(g, String.valueOf(stats.typeB), 
								10 + x + columnOffsets[5], infoY, 0);
					}
				}
				infoY += rowHeight;
			}

			if (children != null) {
				for (int i = 0; i < children.size(); i++) {
					Button btn = (Button) children.get(i);
					btn.draw(g, btn.x, btn.y);
				}
			}
			break;

		case 4: 
			WidgetRenderer.drawPanelBorder(g, GameLoopCanvas.centerX - currentWidth / 2, y, currentWidth, height, 0);
			g.setColor(-2573687);
			g.fillRoundRect(x + 10, y + 12, width - 20, 16);
			if (shopSlot != null) {
				short iconId = shopSlot.iconId;
				String text = shopSlot.name;
				int shift = 0;
				int drawX = x + width / 2;
				int drawY = y + 15;

				SpriteFrame icon;
				if ((icon = Equipment.loadIcon(iconId)) != null && icon.image != null) {
					int w = SpriteImage.unscaledWidth(icon.image.image);
					int tw = Fonts.BoldFont.measureWidth(text);
					// The name is shifted right by half the icon width plus one, so icon and text
					// together stay centred.
					shift = w / 2 + 1;
					g.drawImage(icon.image, drawX - tw / 2 - 2, drawY + 5, 3);
				}

				WidgetRenderer.drawOutlinedText(g, text, drawX + shift, drawY, 2, 3, 5);
				// Clips to the body between the title strip and the button area, then moves the
				// drawing up by the scroll target so the properties scroll inside that window.
				g.setClip(x, y + GameCanvas.topBarHeight + 10, width, height - (GameCanvas.topBarHeight + Button.defaultHeight + 20));
				if (scrollBar != null) g.translate(0, -scrollBar.target);

				for (int i = 0; i < shopSlot.properties.size(); i++) {
					ItemProperty prop = (ItemProperty) shopSlot.properties.get(i);
					font.drawText(g, prop.text, x + 12, y + GameCanvas.topBarHeight + 10 + i * GameCanvas.lineHeight, 0);
				}
			}
			// Called again before the buttons, as at the start of the method, so the buttons are
			// drawn without the scroll translation.
			GameCanvas.applyCamera(g);
			if (children != null) {
				for (int i = 0; i < children.size(); i++) {
					Button btn = (Button) children.get(i);
					btn.draw(g, btn.x, btn.y);
				}
			}
			break;

		case 2: 
			WidgetRenderer.drawPanelBorder(g, GameLoopCanvas.centerX - currentWidth / 2, y, currentWidth, height, 0);
			GameCanvas.applyCamera(g);
			g.setClip(GameLoopCanvas.centerX - currentWidth / 2, 0, currentWidth, GameLoopCanvas.screenHeight);
			g.setColor(-805042);
			g.fillRoundRect(x + 10, y + 12, width - 20, 16);
			if (item != null) WidgetRenderer.drawOutlinedText(g, title, x + width / 2, y + 15, 2, 6, 5);

			for (int i = 0; i < labels.length; i++) {
				if (i == 0 && item.type != 0) {
					Fonts.BoldFont.drawText(g, labels[i], GameLoopCanvas.screenWidth / 2, y + GameCanvas.topBarHeight + 10 + i * GameCanvas.lineHeight, 2);
				} else {
					font.drawText(g, labels[i], x + 10, y + GameCanvas.topBarHeight + 10 + i * GameCanvas.lineHeight, 0);
				}
			}

			if (children != null) {
				for (int i = 0; i < children.size(); i++) {
					Button btn = (Button) children.get(i);
					btn.draw(g, btn.x, btn.y);
				}
			}
			break;

		case 5: 
			WidgetRenderer.drawBorderedBox(g, GameLoopCanvas.centerX - currentWidth / 2, 
					y - marginY, currentWidth, height + (marginY << 1) - 5, (byte) 1, 4);
			g.setClip(GameLoopCanvas.centerX - currentWidth / 2, 0, currentWidth, GameLoopCanvas.screenHeight);
			g.setColor(-805042);
			g.fillRoundRect(x + 25, y + 4, width - 50, 16);
			WidgetRenderer.drawOutlinedText(g, title, x + width / 2, y + 7, 2, 6, 5);
			for (int i = 0; i < labels.length; i++) {
				font.drawText(g, labels[i], x + 4, y + 23 + 4 + i * GameCanvas.lineHeight, 0);
			}
			if (children != null) {
				for (int i = 0; i < children.size(); i++) {
					Button btn = (Button) children.get(i);
					btn.draw(g, btn.x, btn.y);
				}
			}
			break;

		case 7: 
			if (hasTitle) d2 = GameCanvas.topBarHeight;
			WidgetRenderer.drawPanelBorder(g, GameLoopCanvas.centerX - currentWidth / 2, 
					y - marginY - d2, currentWidth, height + (marginY << 1) + d2, 0);
			g.setClip(GameLoopCanvas.centerX - currentWidth / 2, 0, currentWidth, GameLoopCanvas.screenHeight);

			if (entries != null) {
				if (hasTitle) {
					g.setColor(-805042);
					g.fillRoundRect(x + 25, y - d2 + 10, width - 50, 20);

					// Entry 0's icon and name are centred in the title strip. The icon is placed
					// left of the name by half the name's width.
					Item item = (Item) entries.get(0);
					int nameWidth = Fonts.BoldFont.measureWidth(item.baseName);
					item.drawItemAt(g, x + width / 2 - nameWidth / 2, y + 9 + rowHeight / 2 - d2, rowHeight, (byte) 0);
					WidgetRenderer.drawOutlinedText(g, item.baseName, x + width / 2 + rowHeight / 2, y + 15 - d2, 2, 6, 5);
				}

				int drawY = y + 10;
				for (int i = 0; i < labels.length; i++) {
					font.drawText(g, labels[i], GameLoopCanvas.screenWidth / 2, drawY, 2);
					drawY += GameCanvas.lineHeight;
				}

				// Starts at 1 because entry 0 is already drawn in the title bar. The rows follow
				// straight after the wrapped text.
				for (int i = 1; i < entries.size(); i++) {
					Item item = (Item) entries.get(i);
					item.drawItemAt(g, x + 10 + rowHeight / 2, drawY + 5 + (i - 1) * rowHeight, rowHeight, (byte) 0);
					Fonts.BoldFont.drawText(g, item.baseName, x + 10 + 1 + rowHeight, drawY + (i - 1) * rowHeight, 0);
				}
			}

			if (children != null) {
				for (int i = 0; i < children.size(); i++) {
					Button btn = (Button) children.get(i);
					btn.draw(g, btn.x, btn.y);
				}
			}
			break;
		}
	}

	/**
	 * Widens by growSpeed, which rises 15 per frame. Example for target 160 from 5 with speed 6:
	 * widths 11, 32, 68, 119, then clamped to 160, leaving growSpeed at 30.
	 */
	public final void growWindow() {
		if (currentWidth < targetWidth) {
			currentWidth += growSpeed;
			if (currentWidth > targetWidth) {
				currentWidth = targetWidth;
				growSpeed = 15;
			}

			if (growSpeed < 100) {
				growSpeed += 15;
				if (growSpeed > 100) growSpeed = 100;
			}
		}
	}

	public final void shrinkWindow() {
		if (currentWidth > 0) {
			// Dismisses on the update after the width has bottomed out at 5. Because the width is
			// clamped to 5 and never reaches 0, this check fires on each later call.
			if (currentWidth <= 5) dismissTop();

			currentWidth -= growSpeed;
			if (currentWidth < 5) {
				currentWidth = 5;
				growSpeed = 15;
			}

			if (growSpeed < 100) {
				growSpeed += 15;
				if (growSpeed > 100) growSpeed = 100;
			}
		}
	}

	/**
	 * Per-frame update. While closing, only the shrink runs. Otherwise it applies the depth's
	 * timer, animates the width (or scroll inertia in depth 4), handles keys and mouse, and
	 * advances effects.
	 */
	public void clearState() {
		if (closing) {
			shrinkWindow();
			return;
		}
		if (depth == 1 || depth == 8) {
			tickCounter++;
			if (tickCounter > 1200) {
				dismissTop();
				Connection2 conn;
				// After a timeout, shows a load-failure message only if the connection is still
				// connecting and the trade or wait screen is not showing; otherwise shows the
				// pending message.
				if ((conn = Connection2.getInstance()).connecting && GameCanvas.currentScreen != GameCanvas.tradeScreen && GameCanvas.currentScreen != GameCanvas.waitScreen) 
					GameCanvas.showInfo(TextResources.DataLoadFailedMessage);
				else GameCanvas.showPendingMessage();
			}
		} else if (depth == 6) {
			if (countdown != null) {
				countdown.tick();
				if (countdown.seconds <= 0) dismissTop();
			} else {
				dismissTop();
			}
		} else if (depth == 9) {
			LoginTimer.checkTimeout(this);
		}

		// Depth 4 opens at full width, so only the scroll inertia needs advancing there.
		if (depth == 4) {
			if (scrollBar != null) scrollBar.applyInertia();
		} else {
			growWindow();
		}

		activateSlot();
		handleSlotClicks();

		for (int i = 0; i < effects.size(); i++) {
			SteeringAgent agent = (SteeringAgent) effects.get(i);
			agent.advance();
			if (agent.blocked) {
				effects.remove(agent);
				// Steps back after a removal so the element moved into slot i is not skipped.
				i--;
			}
		}
	}

	/**
	 * Keyboard handling. In depth 4, up and down scroll by one line. Left and right move focus by
	 * one, while up and down move it by a row of two unless the content scrolls. A focused button
	 * with an empty label, the icon-only Close, sends focus back to 0.
	 */
	public void activateSlot() {
		if (closing) return;

		if (depth == 4 && scrollBar != null) {
			if (GameCanvas.isDirectionHeld(1)) {
				GameCanvas.clearDirectionKeys(1);
				scrollBar.setPosition(scrollBar.position - GameCanvas.lineHeight);
			} else if (GameCanvas.isDirectionHeld(3)) {
				GameCanvas.clearDirectionKeys(3);
				scrollBar.setPosition(scrollBar.position + GameCanvas.lineHeight);
			}
		}

		if (children != null) {
			int count = children.size();
			if (GameCanvas.canUseTouch() && count > 0) {
				int old = selectedIndex;
				if (GameCanvas.isDirectionHeld(0)) {
					selectedIndex--;
					GameCanvas.clearDirectionKeys(0);
				} else if (GameCanvas.isDirectionHeld(2)) {
					selectedIndex++;
					GameCanvas.clearDirectionKeys(2);
				}

				if (scrollBar == null || scrollBar.maxPosition <= 0) {
					if (GameCanvas.isDirectionHeld(1)) {
						GameCanvas.clearDirectionKeys(1);
						selectedIndex -= 2;
					} else if (GameCanvas.isDirectionHeld(3)) {
						GameCanvas.clearDirectionKeys(3);
						selectedIndex += 2;
					}
				}

				selectedIndex = WidgetRenderer.clampIndex(selectedIndex, count - 1, false);
				if (old != selectedIndex && GameCanvas.canUseTouch()) {
					if (((Button) children.get(selectedIndex)).label.length() == 0) 
						selectedIndex = 0;

					for (int i = 0; i < count; i++) {
						Button btn = (Button) children.get(i);
						if (i == selectedIndex) btn.hovered = true;
						else btn.hovered = false;
					}
				}
			}
		}

		// Key 5 activates the focused button and its state is then cleared, so holding it does not
		// fire again on the next frame.
		if (GameCanvas.keyHeldStates[5] && children != null && selectedIndex < children.size()) {
			((Button) children.get(selectedIndex)).activate();
			GameCanvas.clearKeyState(5);
		}
		
		// Runs the base class's input handling and then processCommands() after this class's own
		// key handling.
		super.activateSlot();
		processCommands();
	}

	public void handleSlotClicks() {
		if (closing) return;
		if (depth == 4) scrollBar.updateDrag();
		if (children != null) {
			for (int i = 0; i < children.size(); i++) {
				((Button) children.get(i)).updateMouse();
			}
		}
	}

	/**
	 * Removes one layer per call: the main popup if there is one, otherwise the sub-popup.
	 */
	public static void dismissTop() {
		if (GameCanvas.popup != null) {
			GameCanvas.popup = null;
			return;
		}
		GameCanvas.subPopup = null;
	}

	/**
	 * Starts the agent at the centre point stored by the last openText() or openStats() call. The
	 * agent is drawn only while a depth 0 or 9 panel is shown.
	 */
	public static void addEffect(SteeringAgent agent) {
		agent.x = centerX;
		agent.y = centerY;
		effects.add(agent);
	}

	/**
	 * Adds 6 pixels of padding to the measured text width for the bubble, and keeps the notice for
	 * 100 calls of tickNotice().
	 */
	public final void setNotice(String text) {
		notice = text;
		noticeWidth = Fonts.ListFont.measureWidth(text) + 6;
		noticeTimer = 100;
	}

	/**
	 * Draws the notice in a bubble just below the panel's bottom edge, centred on the panel.
	 */
	public final void drawNotice(Painter g) {
		if (notice.length() > 0) {
			BubbleRenderer.drawFrame(g, x + width / 2, y + height + 5, noticeWidth);
			Fonts.ListFont.drawText(g, notice, x + width / 2, y + height + 10, 2);
		}
	}

	/**
	 * Counts down only while a notice is set, and clears it when the count reaches zero.
	 */
	public final void tickNotice() {
		if (notice.length() > 0) {
			noticeTimer--;
			if (noticeTimer == 0) notice = "";
		}
	}

	/**
	 * Runs only the base class input handling, without this class's keyboard focus, activation or
	 * command processing.
	 */
	public final void handleBaseInput() {
		super.activateSlot();
	}

	/**
	 * Nulls the shared effects list. initStatics() must run again before reset(), addEffect(), the
	 * per-frame update or a depth 0 or 9 draw touches it.
	 */
	public static void clears() {
		effects = null;
		animatedSprite = null;
		spareSprite = null;
		extraHeight = 0;
		centerX = 0;
		centerY = 0;
		blocking = false;
	}
}
