/*
 * Shows a modal pop-up panel and handles its buttons and the animation that slides it open and
 * closed. The open, list, titled, timer, card, trade, choice and unit-info entry points each fill
 * the button list, the wrapped text, the panel size and position, and a kind code in itemCount.
 * paint and update then branch on that code. Each frame, update grows or shrinks currentWidth,
 * runs timers and key navigation, and advances the shared static effects list. Button presses come
 * back through onMouseUp as the action ids given to the Widgets built here. An entry point must
 * run before paint, because paint reads the text, buttons and sizes those methods set.
 */
package game17;

public class Dialog extends MenuLayout
{
	/**
	 * Index into items of the button that keyboard control highlights. layoutButtons resets it,
	 * and useQuickItem moves and clamps it.
	 */
	public int selectedIndex;

	/**
	 * Buttons that are drawn, hovered and activated. Most entry points take the caller's list as
	 * it is, so the close button is appended to that same list object, and the next reset clears
	 * it.
	 */
	public ObjectList items = new ObjectList();

	/**
	 * Effects shared by every dialog. resetStatics creates the list, reset empties it, update
	 * advances each effect and drops it once blocked, and paint draws it for kinds 0 and 9. clears
	 * sets it to null, so resetStatics has to run again before the next dialog is used.
	 */
	private static ObjectList effects;

	public ObjectList spareList = new ObjectList((byte) 0);

	/**
	 * The close button. It has action 2, which shrinks the dialog, except in showTrade, where it
	 * has action -1 and closes all pop-ups at once.
	 */
	public Widget mainButton;

	public Widget spareButton;

	/**
	 * Font for the body text. showCard and showTrade set it back to the default, and showChoices
	 * switches it to the title font.
	 */
	public Fonts font = Fonts.FontRenderer;

	/**
	 * Spinner drawn under the text for kinds 1 and 8. Its frame is tickCount / 2 modulo
	 * frameCount, so it advances one frame every two updates.
	 */
	public static SpriteAnimation iconAnimation;

	public static SpriteAnimation altIconAnimation;

	/**
	 * Counts updates while a kind 1 or kind 8 dialog is open. Past 1200, the dialog closes itself
	 * and shows either a fetch-failure message or the pending message.
	 */
	public int tickCount = 0;

	/**
	 * Row height for the card rows of kind 7 (22) and for the info rows of kind 10 (lineHeight +
	 * 4).
	 */
	public int lineSpacing;

	public int spareValue;

	/**
	 * Fixed extra height added to the text and button height in most of the size formulas.
	 */
	public static int baseHeight;

	/**
	 * When set, kinds 0, 9 and 7 extend the panel upward by screenMargin and draw a title strip
	 * there.
	 */
	private boolean hasTitle = false;

	/**
	 * Current frame of the multi-frame thumbnail drawn by kind 10. It wraps to 0 after the last
	 * frame.
	 */
	private int blinkIndex = 0;

	/**
	 * A default instance exists from construction. showTrade replaces it with one sized to the
	 * overflow, which the kind 4 paint, update and key handling then use.
	 */
	public ScrollBar scrollBar = new ScrollBar();

	/**
	 * Margin drawn around the text area on each side of the panel, vertically.
	 */
	public int padding = 5;

	public String title = "";


	/**
	 * Shared position where addEffect places new effects. openTitled and showUnitInfo set it to
	 * the horizontal centre of the panel, three margins above its bottom edge.
	 */
	private static int anchorX;

	private static int anchorY;

	/**
	 * Toast message drawn under the panel. An empty string means there is no toast; toastTimer
	 * counts it down in tickToast.
	 */
	private String toastText = "";

	private int toastWidth = 0;

	private int toastTimer = 0;

	/**
	 * Countdown created only by openWithTimer with a positive number of seconds. A kind 6 dialog
	 * closes when it reaches zero.
	 */
	private CountdownTimer timer;

	/**
	 * Cards for kind 7. Entry 0 is drawn in the title strip, and entries from index 1 on become
	 * rows under the text.
	 */
	private ObjectList lines;

	/**
	 * Set when a kind 9 dialog opens and cleared by resetStatics and clears.
	 */
	public static boolean forceQuit;

    private UnitInfo unit;

    /**
     * Target that action 0 opens. Nothing is opened while it is empty.
     */
    private String url = "";

    /**
     * Animated panel width. It starts at 5 when no overlay pop-up is open, so the panel slides
     * open, and paint centres and clips to it, so content outside the current width stays hidden.
     */
    public int currentWidth;

    /**
     * Full width that growWidth stops at. The entry points set it to the capped itemWidth.
     */
    public int maxWidth = 160;

    /**
     * Pixels added or removed per update. It rises by 15 a step up to 100 and drops back to 15
     * when the width hits a limit.
     */
    private int slideSpeed = 6;

    private ItemEntry trade;

    /**
     * Pixel width of each unit-info label in the title font. The value for row i is drawn at x
     * plus columnOffsets[i], right after its label.
     */
    private int[] columnOffsets;

    /**
     * Centre x of the left button column in layoutButtons. The right column is defaultWidth +
     * columnGap further right.
     */
    private int columnX;

    private int columnGap;

    private MapLocation card;

    /**
     * Once true, update only shrinks the panel until closeDialog runs, and key and widget handling
     * stop.
     */
    public boolean dismissed = false;

    /**
     * frameCounter value when blinkIndex last advanced. Used to time the thumbnail frames.
     */
    private int lastTickTime = 0;

    public long startTime;

    /**
     * Recreates the shared effects list and clears forceQuit. The static initialiser calls this
     * through cinitclone.
     */
    public static void resetStatics() {
        effects = new ObjectList((byte)0);
        forceQuit = false;
    }

    /**
     * action is the id given to each Widget built in this class: -1 close all, 0 open url, 1 send
     * card code, 2 shrink closed, 5 send trade. Ids 10, 11, 14 and 15 are handled the same way,
     * and any other id does nothing. Input is reset first whatever the id.
     */
    public void onMouseUp(int action, int value) {
        GameCanvas2.resetInput();
        switch (action) {
            default:
                return;
            case -1:
                GameCanvas2.closeAllPopups();
                return;
            case 0:
                if (this.url.length() > 0) {
                    TextUtil.openUrl(this.url);
                }
                return;
            case 2:
                // Starts the shrink animation instead of closing at once. update then calls
                // shrinkWidth until closeDialog runs.
                this.dismissed = true;
                // The tutorial is notified only for a card dialog (kind 2) shown in game mode 18.
                if (this.itemCount == 2 && GameScreen.currentMode == 18) {
                    TutorialStep.onSceneChanged(false);
                }
                return;
            case 1:
                if (this.card == null) {
                    return;
                }
                // Does nothing without a card. Otherwise it sends the card's code and closes every
                // pop-up.
                PacketSender3.getInstance().sendByteShortC((byte)2, this.card.code);
                GameCanvas2.closeAllPopups();
                return;
            case 5:
                if (this.trade == null) {
                    return;
                }
                PacketSender3.getInstance().sendByteZero(this.trade.level5);
                GameCanvas2.closeAllPopups();
                return;
            case 10:
                GameCanvas2.closeOverlay();
                // The pending event runs only when bestTime equals its mapId. Setting bestTime to
                // -1 afterwards stops it from running twice.
                if (Player2.pendingEvent != null && Player2.bestTime == Player2.pendingEvent.mapId) {
                    GameCanvas2.controlPanel.visible = false;
                    GameCanvas2.controlPanel.pendingTarget = null;
                    Player2.pendingEvent.handleLink((short)Player2.pendingEvent.mapId);
                    Player2.bestTime = -1;
                }
                return;
            case 11:
                if (NpcDialog.lastPlayer != null) {
                    PacketSender3.getInstance().sendShortTwo(NpcDialog.lastPlayer.playerId);
                }
                GameCanvas2.closeAllPopups();
                return;
            case 14:
                // The value is cast to byte, so values outside -128..127 wrap around.
                PacketSender3.getInstance().sendByteM((byte)value);
                return;
            case 15:
                GameCanvas2.closeAllPopups();
                ChatFilterScreen.saveSpamFlags();
                return;
        }
    }

    /**
     * Clears state before each entry point fills it: the image arrays, the title flag, the current
     * button list, the shared effects and the game state's entities. effects must not be null
     * here, so resetStatics has to have run.
     */
    public final void reset() {
        this.moveImages = null;
        this.fireImages = null;
        this.otherImages = null;
        this.hasTitle = false;
        this.items.clear();
        effects.clear();
        if (GameScreen.gameState != null) {
            GameScreen.gameState.clearEntities();
        }
    }

    /**
     * Builds a download button with action 0 and opens a standard dialog with a close button.
     * Pressing download opens the stored url.
     */
    public final void showMessage(String message, String url) {
        this.url = url;
        ObjectList list = new ObjectList();
        list.add(new Widget(UiStrings.downloadLabel, 0, this));
        this.open(message, list, true, (byte)0);
    }

    /**
     * General entry point. type becomes itemCount, which picks the paint branch and the update
     * behaviour, for example 1 and 8 for the spinner, 6 for a timer and 9 for auto-login idle
     * tracking.
     */
    public final void open(String text, ObjectList items, boolean closeButton, byte type) {
        this.reset();
        this.itemCount = type;
        if (type == 9) {
            forceQuit = true;
            // For kind 9, update calls AutoLoginHelper.trackIdle every frame while the dialog is
            // open.
            AutoLoginHelper.remaining = 2;
        }
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ObjectList();
        }
        if (closeButton) {
            this.mainButton = new Widget(UiStrings.closeLabel, 2, this);
            this.items.add(this.mainButton);
            this.focusButton = this.mainButton;
        }
        // The list can be empty only when closeButton is false and no items were given. In that
        // case all pop-ups close and nothing is laid out.
        if (this.items.size() == 0) {
            GameCanvas2.closeAllPopups();
            return;
        } else {
            // Width is the screen width minus 30, capped at 200. A 176-pixel screen gives 146, and
            // a 320-pixel screen gives 200.
            this.itemWidth = TouchGameCanvas.screenWidth - 30;
            if (this.itemWidth > 200) {
                this.itemWidth = 200;
            }
            this.maxWidth = this.itemWidth;
            // The panel slides open only when no overlay is showing. Over an overlay it appears at
            // full width at once.
            if (GameCanvas2.overlayPopup == null) {
                this.currentWidth = 5;
            } else {
                this.currentWidth = this.maxWidth;
            }
            int count = this.items.size();
            this.labels = this.font.wrapText(text, this.itemWidth - 20);
            // Height is the text lines plus baseHeight plus one button row per two buttons, (count
            // - 1) / 2 + 1 rows. For example, 3 buttons give 2 rows and 2 buttons give 1 row.
            this.itemHeight = GameCanvas2.lineHeight * this.labels.length + baseHeight + ((count - 1) / 2 + 1) * (5 + Widget.defaultHeight);
            this.itemX = TouchGameCanvas.centerX - this.itemWidth / 2;
            // Places the panel so its bottom edge sits 2 * screenMargin + 5 above the bottom of
            // the screen.
            this.itemY = TouchGameCanvas.screenHeight - (GameCanvas2.screenMargin << 1) - this.itemHeight - 5;
            this.layoutButtons(0, false);
            return;
        }
    }

    /**
     * Opens kind 7, which lists cards. items holds the caller's cards and becomes lines, and the
     * only button is a new close button.
     */
    public final void openList(String text, ObjectList items) {
        this.reset();
        this.itemCount = 7;
        this.hasTitle = true;
        this.lines = items;
        this.items = new ObjectList();
        this.mainButton = new Widget(UiStrings.closeLabel, 2, this);
        this.items.add(this.mainButton);
        this.focusButton = this.mainButton;
        if (this.items.size() == 0) {
            GameCanvas2.closeAllPopups();
            return;
        } else {
            // Card rows are 22 pixels high, and the width cap is 180 rather than 200.
            this.lineSpacing = 22;
            this.itemWidth = TouchGameCanvas.screenWidth - 30;
            if (this.itemWidth > 180) {
                this.itemWidth = 180;
            }
            this.maxWidth = this.itemWidth;
            if (GameCanvas2.overlayPopup == null) {
                this.currentWidth = 5;
            } else {
                this.currentWidth = this.maxWidth;
            }
            int count = this.items.size();
            this.labels = this.font.wrapText(text, this.itemWidth - 20);
            // Only lines.size() - 1 rows are counted because the first card sits in the title
            // strip.
            this.itemHeight = GameCanvas2.lineHeight * this.labels.length + (this.lines.size() - 1) * this.lineSpacing + (5 + (5 + Widget.defaultHeight) * ((count - 1) / 2 + 1));
            this.itemX = TouchGameCanvas.centerX - this.itemWidth / 2;
            this.itemY = TouchGameCanvas.screenHeight - (GameCanvas2.screenMargin << 1) - this.itemHeight - 5;
            this.layoutButtons(0, false);
            return;
        }
    }

    /**
     * With touch, lays all buttons out in one row and puts an image close button in the top-right
     * corner. Without touch, it falls back to open with a close button.
     */
    public final void openTitled(String text, ObjectList items, boolean closeButton, String title) {
		if (GameCanvas2.touchEnabled) {
			this.reset();
			this.hasTitle = true;
			this.title = title;
			this.itemCount = 0;
			if (items != null) {
				this.items = items;
			} else {
				this.items = new ObjectList();
			}
			this.itemWidth = TouchGameCanvas.screenWidth - 30;
			if (this.itemWidth > 200) {
				this.itemWidth = 200;
			}
			this.maxWidth = this.itemWidth;
			if (GameCanvas2.overlayPopup == null) {
				this.currentWidth = 5;
			} else {
				this.currentWidth = this.maxWidth;
			}
			int count = this.items.size();
			this.labels = this.font.wrapText(text, this.itemWidth - 20);
			// Reserves only one button row because every button in this layout shares a single
			// row.
			this.itemHeight = GameCanvas2.lineHeight * this.labels.length + baseHeight + (Widget.defaultHeight + 5);
			this.itemX = TouchGameCanvas.centerX - this.itemWidth / 2;
			this.itemY = TouchGameCanvas.screenHeight - (GameCanvas2.screenMargin << 1) - this.itemHeight - 5;
			// Buttons are defaultWidth apart and centred on centerX, and an even count shifts them
			// by half a width. With width W, 2 buttons sit at centerX - W/2 and centerX + W/2, and
			// 3 buttons at centerX - W, centerX and centerX + W.
			int spacing = Widget.defaultWidth;
			int offset = 0;
			if (count % 2 == 0) {
				offset = spacing / 2;
			}
			for (int i = 0; i < count; i++) {
				Widget b = (Widget) this.items.get(i);
				b.hovered = false;
				b.setup(
					TouchGameCanvas.centerX - this.items.size() / 2 * spacing + i * spacing + offset, this.itemHeight + this.itemY - GameCanvas2.screenMargin, null, b.label);
				if (i == 0 && GameCanvas2.isTouchControlOn()) {
					b.hovered = true;
				}
			}
			// The close button is added after the row loop, so it keeps its corner position and is
			// not placed in the row.
			this.mainButton = new Widget(UiStrings.closeLabel, 2, this);
			this.mainButton.setup(
				TouchGameCanvas.centerX + (this.itemWidth - 50) / 2,
				this.itemY - GameCanvas2.screenMargin / 2 + 7, UiImages.closeButtonImage, "");
			this.items.add(this.mainButton);
			this.focusButton = this.mainButton;
		} else {
			this.open(text, items, true, (byte)0);
		}
		// The effect anchor is set after either branch from the final panel bounds.
		anchorX = this.itemX + this.itemWidth / 2;
		anchorY = this.itemHeight + this.itemY - GameCanvas2.screenMargin * 3;
	}

	/**
	 * Like open, but the height reserves the close button only when one is requested. A positive
	 * timerSeconds adds 24 pixels and a countdown that a kind 6 dialog uses to close itself.
	 */
	public final void openWithTimer(String text, ObjectList buttons, boolean closeButton, byte type, int timerSeconds) {
		this.reset();
		this.itemCount = type;
		if (buttons != null) {
			this.items = buttons;
		} else {
			this.items = new ObjectList();
		}
		if (closeButton) {
			this.mainButton = new Widget(UiStrings.closeLabel, 2, this);
			this.items.add(this.mainButton);
			this.focusButton = this.mainButton;
		}
		this.itemWidth = TouchGameCanvas.screenWidth - 30;
		if (this.itemWidth > 200) {
			this.itemWidth = 200;
		}
		this.maxWidth = this.itemWidth;
		// Starts at full width, so this dialog never slides open.
		this.currentWidth = this.maxWidth;
		this.labels = this.font.wrapText(text, this.itemWidth - 20);
		this.itemHeight = GameCanvas2.lineHeight * this.labels.length + (closeButton ? Widget.defaultHeight : 0) + 28 + baseHeight;
		// Without a positive count no timer exists, and a kind 6 dialog then closes on its first
		// update.
		if (timerSeconds > 0) {
			this.itemHeight += 24;
			this.timer = new CountdownTimer();
			this.timer.setSeconds(timerSeconds);
		}
		this.itemX = TouchGameCanvas.centerX - this.itemWidth / 2;
		this.itemY = TouchGameCanvas.screenHeight - (GameCanvas2.screenMargin << 1) - this.itemHeight - 5;
		int count = this.items.size();
		int spacing = Widget.defaultWidth;
		int offset = 0;
		if (count % 2 == 0) {
			offset = spacing / 2;
		}
		for (int i = 0; i < count; i++) {
			Widget b = (Widget) this.items.get(i);
			b.hovered = false;
			b.setup(TouchGameCanvas.centerX - this.items.size() / 2 * spacing + i * spacing + offset, this.itemHeight + this.itemY - GameCanvas2.screenMargin, null, b.label);
			if (i == 0 && GameCanvas2.isTouchControlOn()) {
				b.hovered = true;
			}
		}
		// Runs after the row loop, so the grid positions it sets are where the buttons end up.
		this.layoutButtons(0, false);
	}

	/**
	 * Opens kind 2 for a quest card. card and font are set before reset because reset does not
	 * touch them. The close button gains a cancel button (action 1) only when kind and category
	 * are both non-zero and question is false.
	 */
	public final void showCard(MapLocation c, boolean question) {
		this.card = c;
		this.font = Fonts.FontRenderer;
		this.reset();
		this.itemCount = 2;
		this.items = new ObjectList();
		this.mainButton = new Widget(UiStrings.closeLabel, 2, this);
		this.mainButton.indentLevel = 1;
		if (c.kind != 0 && c.category != 0 && !question) {
			Widget b = new Widget(UiStrings.cancelQuestLabel, 1, this);
			b.indentLevel = 1;
			this.items.add(b);
		}
		this.items.add(this.mainButton);
		this.focusButton = this.mainButton;
		this.itemWidth = TouchGameCanvas.screenWidth - 30;
		if (this.itemWidth > 160) {
			this.itemWidth = 160;
		}
		this.maxWidth = this.itemWidth;
		if (GameCanvas2.overlayPopup == null) {
			this.currentWidth = 5;
		} else {
			this.currentWidth = this.maxWidth;
		}
		this.title = UiStrings.questInfoLabel;
		String description;
		// Builds the text. Category 0 gives a new-quest title and a go-meet line. Category 2 gives
		// title and description, plus completed and return lines once any record of type 1 or 2
		// exists. Any other category lists the progress of each such record.
		if (c.category != 0) {
			if (c.category == 2) {
				description = new StringBuffer(String.valueOf(c.title)).append("\n").append(c.description)
					.toString();
				boolean completed = false;
				for (int i = 0; i < c.panel.size(); i++) {
					Record r = (Record) c.panel.get(i);
					if (r.type == 2 || r.type == 1) {
						description = new StringBuffer(String.valueOf(description)).append("\n ")
							.append(UiStrings.completedLabel).toString();
						completed = true;
						break;
					}
				}
				if (completed) {
					description = new StringBuffer(String.valueOf(description)).append("\n ")
						.append(UiStrings.questReturnLabel).append(c.label).toString();
				}
			} else {
				description = new StringBuffer(String.valueOf(c.title)).append("\n").append(c.description)
					.toString();
				boolean addedHeader = false;
				for (int i = 0; i < c.panel.size(); i++) {
					Record r = (Record) c.panel.get(i);
					if (r.type == 2 || r.type == 1) {
						if (!addedHeader) {
							// The region name and the completion header are appended only once,
							// before the first progress record. The region name is skipped for
							// kinds 2 and 3.
							if (c.kind != 2 && c.kind != 3) {
								description = new StringBuffer(String.valueOf(description)).append("(")
									.append(MapRegion.getName(c.x)).append(")").toString();
							}
							description = new StringBuffer(String.valueOf(description)).append("\n ")
								.append(UiStrings.completionLevelLabel).toString();
							addedHeader = true;
						}
						if (r.type == 2) {
							description = new StringBuffer(String.valueOf(description)).append("\n  ")
								.append(r.label).append(": ").append(r.extra).append("/")
								.append(r.top).toString();
						}
						if (r.type == 1) {
							// An empty label on a type 1 record is filled from the monster
							// definition and stored back in the record, so later calls reuse it.
							if (r.label != null && r.label.length() == 0) {
								Record rr = r;
								if (r.type == 1) {
									rr.label = Monster.getDefinition(r.left).otherSizes;
								}
							}
							description = new StringBuffer(String.valueOf(description)).append("\n  ")
								.append(r.label).append(": ").append(r.extra).append("/")
								.append(r.top).toString();
						}
					}
				}
			}
		} else {
			this.title = new StringBuffer(String.valueOf(UiStrings.newQuestLabel))
				.append(c.kind == 0 ? c.getTypeName() : "").toString();
			description = TextUtil.format(UiStrings.goMeetFormat, c.label);
		}
		this.labels = this.font.wrapText(description, this.itemWidth - 20);
		this.itemHeight = GameCanvas2.lineHeight * this.labels.length + baseHeight + ((this.items.size() - 1) / 2 + 1) * (Widget.defaultHeight + 5);
		this.itemHeight += GameCanvas2.screenMargin;
		this.itemX = TouchGameCanvas.centerX - this.itemWidth / 2;
		// Unlike open, this panel is centred vertically on the screen.
		this.itemY = TouchGameCanvas.screenHeight / 2 - this.itemHeight / 2;
		// selectLast is true, so key control starts on the close button, which was added last.
		this.layoutButtons(0, true);
	}

	/**
	 * Opens kind 4 for an item: a learn button (action 5) and a close button (action -1). setStats
	 * fills the attribute lines for the width, and each attribute takes one text line.
	 */
	public final void showTrade(ItemEntry e) {
		this.trade = e;
		this.font = Fonts.FontRenderer;
		this.reset();
		this.itemCount = 4;
		this.items = new ObjectList();
		Widget b = new Widget(UiStrings.learnLabel, 5, this);
		b.indentLevel = 1;
		this.items.add(b);
		this.mainButton = new Widget(UiStrings.closeLabel, -1, this);
		this.mainButton.indentLevel = 1;
		this.items.add(this.mainButton);
		this.focusButton = this.mainButton;
		this.itemWidth = TouchGameCanvas.screenWidth - 30;
		if (this.itemWidth > 160) {
			this.itemWidth = 160;
		}
		this.maxWidth = this.itemWidth;
		int count = this.items.size();
		e.setStats(this.itemWidth);
		this.itemHeight = GameCanvas2.lineHeight * e.attributes.size() + baseHeight + ((count - 1) / 2 + 1) * (Widget.defaultHeight + 5);
		this.itemHeight += GameCanvas2.screenMargin;
		int overflow = 0;
		// Caps the height at the screen height minus two margins and remembers how much is cut
		// off. With a screen height of 220 and a margin of 10, the cap is 200, so a height of 260
		// becomes 200 with an overflow of 60 for the scroll bar to cover.
		if (this.itemHeight > TouchGameCanvas.screenHeight - (GameCanvas2.screenMargin << 1)) {
			overflow = this.itemHeight - (TouchGameCanvas.screenHeight - (GameCanvas2.screenMargin << 1));
			this.itemHeight = TouchGameCanvas.screenHeight - (GameCanvas2.screenMargin << 1);
		}
		this.itemX = TouchGameCanvas.centerX - this.itemWidth / 2;
		this.itemY = TouchGameCanvas.centerY - this.itemHeight / 2;
		if (overflow > 0) {
			this.scrollBar = new ScrollBar(this.itemX, this.itemY, this.itemWidth, this.itemHeight, overflow, true);
		}
		// Full width from the start, because update for kind 4 steps the scroll bar instead of
		// growing the width.
		this.currentWidth = this.maxWidth;
		this.layoutButtons(0, false);
		this.extraButton = this.mainButton;
	}

	/**
	 * Opens kind 5, listing one described line per Notice. It does nothing for a null or empty
	 * list. reset has just cleared items, so the close button is the only entry.
	 */
	public final void showChoices(ObjectList choices) {
		if (choices == null || choices.size() == 0) {
			return;
		} else {
			this.reset();
			this.font = Fonts.titleFont;
			this.title = UiStrings.internalGroupPointsLabel;
			this.itemCount = 5;
			this.mainButton = new Widget(UiStrings.closeLabel, 2, this);
			this.items.add(this.mainButton);
			this.focusButton = this.mainButton;
			this.itemWidth = TouchGameCanvas.screenWidth - 30;
			if (this.itemWidth > 160) {
				this.itemWidth = 160;
			}
			this.maxWidth = this.itemWidth;
			if (GameCanvas2.overlayPopup == null) {
				this.currentWidth = 5;
			} else {
				this.currentWidth = this.maxWidth;
			}
			int count = this.items.size();
			this.labels = new String[choices.size()];
			for (int i = 0; i < choices.size(); i++) {
				Notice n = (Notice) choices.get(i);
				this.labels[i] = Card.describeType(n);
			}
			this.itemHeight = GameCanvas2.lineHeight * this.labels.length + baseHeight + ((count - 1) / 2 + 1) * (Widget.defaultHeight + 15);
			// Touch layouts use a shorter panel and put the image close button in the top-right
			// corner. Other layouts place it with layoutButtons.
			if (GameCanvas2.touchEnabled) {
				this.itemHeight = GameCanvas2.lineHeight * this.labels.length + baseHeight + 20;
			}
			this.itemX = TouchGameCanvas.centerX - this.itemWidth / 2;
			this.itemY = TouchGameCanvas.centerY - this.itemHeight / 2;
			if (GameCanvas2.touchEnabled) {
				this.mainButton.setup(this.itemX + this.itemWidth - 25, this.itemY + 4 + 8, UiImages.closeButtonImage, "");
			} else {
				this.layoutButtons(0, false);
			}
			return;
		}
	}

	/**
	 * Opens kind 10 with unit details at a fixed height of 120. The label widths are measured
	 * before reset, and kind 10 paint uses them to place each value.
	 */
	public final void showUnitInfo(UnitInfo u) {
		this.unit = u;
		this.columnOffsets = new int[UiStrings.iceInfoLabels.length];
		this.lineSpacing = GameCanvas2.lineHeight + 4;
		int i = 0;
		while (i < UiStrings.iceInfoLabels.length) {
			this.columnOffsets[i] = Fonts.titleFont.getStringWidth(UiStrings.iceInfoLabels[i]);
			i++;
		}
		this.reset();
		this.hasTitle = true;
		this.title = new StringBuffer(String.valueOf(UiStrings.iceLabel)).append(" ").append(this.unit.name)
			.toString();
		this.itemCount = 10;
		this.items = new ObjectList();
		this.itemWidth = TouchGameCanvas.screenWidth - 30;
		if (this.itemWidth > 180) {
			this.itemWidth = 180;
		}
		this.maxWidth = this.itemWidth;
		if (GameCanvas2.overlayPopup == null) {
			this.currentWidth = 5;
		} else {
			this.currentWidth = this.maxWidth;
		}
		this.itemHeight = 120;
		this.itemX = TouchGameCanvas.centerX - this.itemWidth / 2;
		this.itemY = TouchGameCanvas.screenHeight / 2 - this.itemHeight / 2 - 5;
		this.mainButton = new Widget(UiStrings.closeLabel, 2, this);
		if (GameCanvas2.touchEnabled) {
			this.mainButton.setup(TouchGameCanvas.centerX + (this.itemWidth - 50) / 2, this.itemY + 4 + 7, UiImages.closeButtonImage, "");
		} else {
			// Without touch, PanelRenderer decides where the close button goes and may return a
			// different Widget, which becomes mainButton.
			this.mainButton = PanelRenderer.positionWidget(this.mainButton, 2);
		}
		this.items.add(this.mainButton);
		this.focusButton = this.mainButton;
		anchorX = this.itemX + this.itemWidth / 2;
		anchorY = this.itemHeight + this.itemY - GameCanvas2.screenMargin * 3;
	}

	/**
	 * Lays the buttons out in a two-column grid at the bottom of the panel: i % 2 picks the column
	 * and i / 2 picks the row. A single button is centred, and the third of three is centred in
	 * the second row. offsetY shifts every row down by that many pixels.
	 */
	public final void layoutButtons(int offsetY, boolean selectLast) {
		this.selectedIndex = 0;
		if (this.items.size() > 0) {
			int count;
			if ((count = this.items.size()) == 1) {
				this.columnX = this.itemX + this.itemWidth / 2;
				this.columnGap = 0;
			} else {
				this.columnGap = 10;
				// With two or more buttons, columnX is the centre of the left column, so the left
				// and right columns sit half a gap either side of the panel centre.
				this.columnX = this.itemX + this.itemWidth / 2 - this.columnGap / 2 - Widget.defaultWidth / 2;
			}
			for (int i = 0; i < count; i++) {
				Widget b = (Widget) this.items.get(i);
				b.hovered = false;
				if (count == 3 && i == 2) {
					b.setup(
						this.itemX + this.itemWidth / 2, this.itemHeight + this.itemY - Widget.defaultHeight - (count - 1) / 2 * (5 + Widget.defaultHeight) + Widget.defaultHeight / 2 + 2 + i / 2
							* (5 + Widget.defaultHeight) + offsetY - 8, null, b.label);
				} else {
					// The rows stack upward from the panel's bottom edge, 5 + defaultHeight apart.
					// With 4 buttons, row 0 sits one row step above row 1, and row 1 sits nearest
					// the bottom.
					b.setup(
						this.columnX + i % 2 * (this.columnGap + Widget.defaultWidth), this.itemHeight + this.itemY - Widget.defaultHeight / 2 - (count - 1) / 2 * (5 + Widget.defaultHeight) + 2 + i
							/ 2 * (5 + Widget.defaultHeight) + offsetY - 8, null, b.label);
				}
				// When isTouchControlOn is true, the first button, or the last one when selectLast
				// is set, is highlighted and becomes selectedIndex.
				if (selectLast) {
					if (i == count - 1 && GameCanvas2.isTouchControlOn()) {
						b.hovered = true;
						this.selectedIndex = i;
					}
				} else if (i == 0 && GameCanvas2.isTouchControlOn()) {
					b.hovered = true;
					this.selectedIndex = 0;
				}
			}
		}
	}

	/**
	 * Draws the panel according to itemCount. Each branch draws a frame centred on centerX at
	 * currentWidth, clips to that width so the panel slides in cleanly, draws the body, then draws
	 * every button at its anchor.
	 */
	public void paint(GraphicsWrapper g) {
		GameCanvas2.resetTranslation(g);
		int extra = 0;
		switch (this.itemCount) {
		case 0:
		case 9:
			// A titled panel grows upward by screenMargin to make room for the title strip.
			if (this.hasTitle) {
				extra = GameCanvas2.screenMargin;
			}
			PanelRenderer.drawScrollPanel(g, TouchGameCanvas.centerX - this.currentWidth / 2, this.itemY - this.padding - extra, this.currentWidth, this.itemHeight + (this.padding << 1) + extra, 0);
			g.setClipArea(TouchGameCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, TouchGameCanvas.screenHeight);
			if (this.hasTitle) {
				g.setColor(-805042);
				g.fillRoundRect(this.itemX + 25, this.itemY - extra + 12, this.itemWidth - 50, 16);
				PanelRenderer.drawOutlinedText(g, this.title, this.itemX + this.itemWidth / 2, this.itemY + 15 - extra, 2, 6, 5);
			}
			for (int i = 0; i < this.labels.length; i++) {
				this.font.drawText(g, this.labels[i], TouchGameCanvas.screenWidth / 2, this.itemY + 10 + i * GameCanvas2.lineHeight, 2);
			}
			for (int i = 0; i < effects.size(); i++) {
				Steering e = (Steering) effects.get(i);
				e.draw(g);
			}
			if (this.items != null) {
				for (int i = 0; i < this.items.size(); i++) {
					Widget b = (Widget) this.items.get(i);
					b.draw(g, b.anchorX, b.anchorY);
				}
			}
			return;
		case 1:
		case 6:
		case 8:
			PanelRenderer.drawScrollPanel(g, TouchGameCanvas.centerX - this.currentWidth / 2, this.itemY - this.padding, this.currentWidth, this.itemHeight + (this.padding << 1), 0);
			g.setClipArea(TouchGameCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, TouchGameCanvas.screenHeight);
			for (int i = 0; i < this.labels.length; i++) {
				this.font.drawText(g, this.labels[i], TouchGameCanvas.screenWidth / 2, this.itemY + 10 + i * GameCanvas2.lineHeight, 2);
			}
			// Kinds 1 and 8 draw the spinner under the text, and kind 6 draws its countdown there
			// when a timer exists.
			if (this.itemCount == 1 || this.itemCount == 8) {
				iconAnimation.draw(this.tickCount / 2 % iconAnimation.frameCount, TouchGameCanvas.centerX, this.itemY + 22 + this.labels.length * GameCanvas2.lineHeight, 0, 3, g);
			} else if (this.itemCount == 6 && this.timer != null) {
				this.timer.draw(g, Fonts.smallFont, TouchGameCanvas.centerX, this.itemY + 12 + this.labels.length * GameCanvas2.lineHeight);
			}
			if (this.items != null) {
				for (int i = 0; i < this.items.size(); i++) {
					Widget b = (Widget) this.items.get(i);
					b.draw(g, b.anchorX, b.anchorY);
				}
			}
			return;
		case 2:
			PanelRenderer.drawScrollPanel(g, TouchGameCanvas.centerX - this.currentWidth / 2, this.itemY, this.currentWidth, this.itemHeight, 0);
			GameCanvas2.resetTranslation(g);
			g.setClipArea(TouchGameCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, TouchGameCanvas.screenHeight);
			g.setColor(-805042);
			g.fillRoundRect(this.itemX + 10, this.itemY + 12, this.itemWidth - 20, 16);
			if (this.card != null) {
				PanelRenderer.drawOutlinedText(g, this.title, this.itemX + this.itemWidth / 2, this.itemY + 15, 2, 6, 5);
			}
			for (int i = 0; i < this.labels.length; i++) {
				// When the category is not zero, the first wrapped line is the quest title and is
				// drawn small and centred. Every other line is drawn left-aligned.
				if (i == 0 && this.card.category != 0) {
					Fonts.smallFont.drawText(g, this.labels[i], TouchGameCanvas.screenWidth / 2, this.itemY + GameCanvas2.screenMargin + 10 + i * GameCanvas2.lineHeight, 2);
				} else {
					this.font.drawText(g, this.labels[i], this.itemX + 10, this.itemY + GameCanvas2.screenMargin + 10 + i * GameCanvas2.lineHeight, 0);
				}
			}
			if (this.items != null) {
				for (int i = 0; i < this.items.size(); i++) {
					Widget b = (Widget) this.items.get(i);
					b.draw(g, b.anchorX, b.anchorY);
				}
			}
			return;
		case 4:
			PanelRenderer.drawScrollPanel(g, TouchGameCanvas.centerX - this.currentWidth / 2, this.itemY, this.currentWidth, this.itemHeight, 0);
			g.setColor(-2573687);
			g.fillRoundRect(this.itemX + 10, this.itemY + 12, this.itemWidth - 20, 16);
			if (this.trade != null) {
				short spriteId = this.trade.spriteId;
				String tradeName = this.trade.name;
				int centerX = this.itemX + this.itemWidth / 2;
				int titleY = this.itemY + 15;
				int nameX = centerX;
				String nameText = tradeName;
				short tradeSprite = spriteId;
				GraphicsWrapper gfx = g;
				int iconShift = 0;
				AnimationFrame icon;
				// The item icon is drawn left of the name, and the name is moved right by half the
				// icon width plus one so the pair stays centred.
				if ((icon = ItemEntry.loadIcon(tradeSprite)) != null && icon.image != null) {
					int iconWidth = Picture.getScaledWidth(icon.image.image);
					int nameWidth = Fonts.smallFont.getStringWidth(nameText);
					iconShift = iconWidth / 2 + 1;
					gfx.drawImage(icon.image, nameX - nameWidth / 2 - 2, titleY + 5, 3);
				}
				PanelRenderer.drawOutlinedText(gfx, nameText, nameX + iconShift, titleY, 2, 3, 5);
				// Clips to the area between the title and the buttons and translates by the scroll
				// offset, so only the attribute lines scroll.
				g.setClipArea(this.itemX, this.itemY + GameCanvas2.screenMargin + 10, this.itemWidth, this.itemHeight - (GameCanvas2.screenMargin + Widget.defaultHeight + 20));
				if (this.scrollBar != null) {
					g.translate(0, -this.scrollBar.target);
				}
				for (int i = 0; i < this.trade.attributes.size(); i++) {
					Attribute a = (Attribute) this.trade.attributes.get(i);
					this.font.drawText(g, a.label, this.itemX + 12, this.itemY + GameCanvas2.screenMargin + 10 + i * GameCanvas2.lineHeight, 0);
				}
			}
			// The translation is reset before drawing the buttons so they stay fixed while the
			// text scrolls.
			GameCanvas2.resetTranslation(g);
			if (this.items != null) {
				for (int i = 0; i < this.items.size(); i++) {
					Widget b = (Widget) this.items.get(i);
					b.draw(g, b.anchorX, b.anchorY);
				}
			}
			break;
		case 5:
			PanelRenderer.drawSlotFrame(g, TouchGameCanvas.centerX - this.currentWidth / 2, this.itemY - this.padding, this.currentWidth, this.itemHeight + (this.padding << 1) - 5, (byte)1, 4);
			g.setClipArea(TouchGameCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, TouchGameCanvas.screenHeight);
			g.setColor(-805042);
			g.fillRoundRect(this.itemX + 25, this.itemY + 4, this.itemWidth - 50, 16);
			PanelRenderer.drawOutlinedText(g, this.title, this.itemX + this.itemWidth / 2, this.itemY + 7, 2, 6, 5);
			for (int i = 0; i < this.labels.length; i++) {
				this.font.drawText(g, this.labels[i], this.itemX + 4, this.itemY + 27 + i * GameCanvas2.lineHeight, 0);
			}
			if (this.items != null) {
				for (int i = 0; i < this.items.size(); i++) {
					Widget b = (Widget) this.items.get(i);
					b.draw(g, b.anchorX, b.anchorY);
				}
			}
			return;
		case 7:
			if (this.hasTitle) {
				extra = GameCanvas2.screenMargin;
			}
			PanelRenderer.drawScrollPanel(g, TouchGameCanvas.centerX - this.currentWidth / 2, this.itemY - this.padding - extra, this.currentWidth, this.itemHeight + (this.padding << 1) + extra, 0);
			g.setClipArea(TouchGameCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, TouchGameCanvas.screenHeight);
			if (this.lines != null) {
				if (this.hasTitle) {
					g.setColor(-805042);
					g.fillRoundRect(this.itemX + 25, this.itemY - extra + 10, this.itemWidth - 50, 20);
					// The first card's thumbnail and name are drawn together in the title strip,
					// with the name shifted half a row right to make room for the thumbnail.
					Card c = (Card) this.lines.get(0);
					int w = Fonts.smallFont.getStringWidth(c.name);
					c.drawCardSmall(g, this.itemX + this.itemWidth / 2 - w / 2, this.itemY + 9 + this.lineSpacing / 2 - extra, this.lineSpacing, (byte)0);
					PanelRenderer.drawOutlinedText(g, c.name, this.itemX + this.itemWidth / 2 + this.lineSpacing / 2, this.itemY + 15 - extra, 2, 6, 5);
				}
				int y = this.itemY + 10;
				for (int i = 0; i < this.labels.length; i++) {
					this.font.drawText(g, this.labels[i], TouchGameCanvas.screenWidth / 2, y, 2);
					y += GameCanvas2.lineHeight;
				}
				// Card rows start just below the wrapped text, one per card from index 1, each
				// with its thumbnail left of its name.
				for (int i = 1; i < this.lines.size(); i++) {
					Card c = (Card) this.lines.get(i);
					c.drawCardSmall(g, this.itemX + 10 + this.lineSpacing / 2, y + 5 + (i - 1) * this.lineSpacing, this.lineSpacing, (byte)0);
					Fonts.smallFont.drawText(g, c.name, this.itemX + 11 + this.lineSpacing, y + (i - 1) * this.lineSpacing, 0);
				}
			}
			if (this.items != null) {
				for (int i = 0; i < this.items.size(); i++) {
					Widget b = (Widget) this.items.get(i);
					b.draw(g, b.anchorX, b.anchorY);
				}
			}
			return;
		case 10:
			PanelRenderer.drawScrollPanel(g, TouchGameCanvas.centerX - this.currentWidth / 2, this.itemY - this.padding, this.currentWidth, this.itemHeight + (this.padding << 1), 0);
			g.setClipArea(TouchGameCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, TouchGameCanvas.screenHeight);
			g.setColor(-805042);
			g.fillRoundRect(this.itemX + 25, this.itemY + 4, this.itemWidth - 50, 16);
			PanelRenderer.drawOutlinedText(g, this.title, this.itemX + this.itemWidth / 2, this.itemY + 7, 2, 6, 5);
			int y = this.itemY + 10 + GameCanvas2.lineHeight;
			int x = this.itemX + 10;
			// Draws info rows 1 to 5 with their labels. Each value follows at the measured label
			// width: text for 1, 3, 4 and 5, and the unit's model thumbnail for 2.
			for (int i = 1; i < 6; i++) {
				Fonts.FontRenderer.drawText(g, UiStrings.iceInfoLabels[i], x, y, 0);
				if (i == 1) {
					Fonts.boldFont.drawText(g, this.unit.description, x + this.columnOffsets[i], y, 0);
				} else if (i == 2) {
					AnimationFrame frame;
					if ((frame = Consumable.lookupThumb(this.unit.modelId)) != null && frame.image != null) {
						if (frame.frameCount == -1) {
							frame.computeFrameCount();
						}
						if (frame.frameCount <= 1) {
							g.drawImage(frame.image, x + this.columnOffsets[i] + 14, y + 4, 3);
						} else {
							// the last frame is held longer before the animation restarts
							int limit;
							if (this.blinkIndex >= frame.frameCount - 1) {
								limit = 15;
							} else {
								limit = 3;
							}
							// Advances the frame once frameCounter has moved more than limit since
							// the last step. abs also covers the counter moving backwards.
							if (MathUtil.abs(GameCanvas2.frameCounter - this.lastTickTime) > limit) {
								this.blinkIndex++;
								if (this.blinkIndex >= frame.frameCount) {
									this.blinkIndex = 0;
								}
								this.lastTickTime = GameCanvas2.frameCounter;
							}
							// The thumbnail is a vertical strip of square frames, each height by
							// height pixels, and row blinkIndex is cut out of it.
							g.drawRegion(frame.image, 0, this.blinkIndex * frame.height, frame.height, frame.height, 0, x + this.columnOffsets[i] + 14, y + 4, 3);
						}
					}
				} else if (i == 3) {
					Fonts.boldFont.drawText(g, new StringBuffer(String.valueOf(this.unit.weight)).toString(), x + this.columnOffsets[3], y, 0);
				} else if (i == 4) {
					Fonts.boldFont.drawText(g, new StringBuffer(String.valueOf(this.unit.cost)).append("/")
						.append(this.unit.attack).toString(), x + this.columnOffsets[4], y, 0);
				} else if (i == 5) {
					Fonts.boldFont.drawText(g, new StringBuffer(String.valueOf(this.unit.stackFlag))
						.toString(), x + this.columnOffsets[5], y, 0);
				}
				y += this.lineSpacing;
			}
			if (this.items != null) {
				for (int i = 0; i < this.items.size(); i++) {
					Widget b = (Widget) this.items.get(i);
					b.draw(g, b.anchorX, b.anchorY);
				}
			}
			break;
		}
	}

    /**
     * Widens the panel by slideSpeed, which itself rises by 15 each step up to 100. From 5 with
     * speed 6 toward 160, the width goes 11, 32, 68, 119, then clamps at 160, and the speed then
     * resets to 15 and is raised to 30.
     */
    public final void growWidth() {
        if (this.currentWidth < this.maxWidth) {
            this.currentWidth += this.slideSpeed;
            if (this.currentWidth > this.maxWidth) {
                this.currentWidth = this.maxWidth;
                this.slideSpeed = 15;
            }
            if (this.slideSpeed < 100) {
                this.slideSpeed += 15;
                if (this.slideSpeed > 100) {
                    this.slideSpeed = 100;
                }
            }
        }
    }

    /**
     * Narrows the panel the same way down to a minimum of 5. closeDialog is called on the update
     * that finds the width already at 5 or less, which is one update after the clamp.
     */
    public final void shrinkWidth() {
        if (this.currentWidth > 0) {
            if (this.currentWidth <= 5) {
                Dialog.closeDialog();
            }
            this.currentWidth -= this.slideSpeed;
            if (this.currentWidth < 5) {
                this.currentWidth = 5;
                this.slideSpeed = 15;
            }
            if (this.slideSpeed < 100) {
                this.slideSpeed += 15;
                if (this.slideSpeed > 100) {
                    this.slideSpeed = 100;
                }
            }
        }
    }

    /**
     * A dismissed dialog only shrinks and returns, which also skips advancing the effects.
     * Otherwise it runs the per-kind timeouts, grows the width or steps the scroll bar, handles
     * keys, updates hover, and then advances the effects.
     */
    public void update() {
        if (this.dismissed) {
            this.shrinkWidth();
            return;
        } else {
            if (this.itemCount == 1 || this.itemCount == 8) {
                ++this.tickCount;
                if (this.tickCount > 1200) {
                    Dialog.closeDialog();
                    if (ServerConnection.getInstance().connecting && GameCanvas2.currentScreen != GameCanvas2.SCREEN_LOGIN && GameCanvas2.currentScreen != GameCanvas2.SCREEN_REGISTER) {
                        GameCanvas2.showMessage(UiStrings.fetchDataFailedMessage);
                    } else {
                        GameCanvas2.showPendingMessage();
                    }
                }
            } else if (this.itemCount == 6) {
                if (this.timer != null) {
                    this.timer.tick();
                    if (this.timer.seconds <= 0) {
                        Dialog.closeDialog();
                    }
                } else {
                    Dialog.closeDialog();
                }
            } else if (this.itemCount == 9) {
                AutoLoginHelper.trackIdle(this);
            }
            if (this.itemCount == 4) {
                if (this.scrollBar != null) {
                    this.scrollBar.step();
                }
            } else {
                this.growWidth();
            }
            this.useQuickItem();
            this.updateWidgets();
        }
        // Effects are advanced in order, and any that report blocked are removed. The index steps
        // back after each removal so the next effect is not skipped.
        for (int i = 0; i < effects.size(); ++i) {
            Steering e = (Steering)effects.get(i);
            e.advance();
            if (!e.blocked) continue;
            effects.remove(e);
            --i;
        }
    }

    /**
     * Handles keys. For kind 4 with a scroll bar, up and down scroll by one text line. Left and
     * right move the selection by one, and up and down by two (one grid row) only when nothing can
     * scroll. Key 5 then activates the selected button before the base input and the pointer are
     * handled.
     */
    public void useQuickItem() {
        int previous;
        if (this.dismissed) {
            return;
        }
        if (this.itemCount == 4 && this.scrollBar != null) {
            if (GameCanvas2.isDirectionPressed(1)) {
                GameCanvas2.clearDirection(1);
                this.scrollBar.setPosition(this.scrollBar.position - GameCanvas2.lineHeight);
            } else if (GameCanvas2.isDirectionPressed(3)) {
                GameCanvas2.clearDirection(3);
                this.scrollBar.setPosition(this.scrollBar.position + GameCanvas2.lineHeight);
            }
        }
        if (this.items != null && GameCanvas2.isTouchControlOn()) {
            int count;
            if ((count = this.items.size()) > 0) {
                previous = this.selectedIndex;
                if (GameCanvas2.isDirectionPressed(0)) {
                    --this.selectedIndex;
                    GameCanvas2.clearDirection(0);
                } else if (GameCanvas2.isDirectionPressed(2)) {
                    ++this.selectedIndex;
                    GameCanvas2.clearDirection(2);
                }
                if (this.scrollBar == null || this.scrollBar.maxPosition <= 0) {
                    if (GameCanvas2.isDirectionPressed(1)) {
                        GameCanvas2.clearDirection(1);
                        this.selectedIndex -= 2;
                    } else if (GameCanvas2.isDirectionPressed(3)) {
                        GameCanvas2.clearDirection(3);
                        this.selectedIndex += 2;
                    }
                }
                // Keeps the selection between 0 and count - 1.
                this.selectedIndex = PanelRenderer.clampIndex(this.selectedIndex, count - 1, false);
                if (previous != this.selectedIndex && GameCanvas2.isTouchControlOn()) {
                    // Buttons with empty labels, such as the image close button, cannot be
                    // selected by keys. Moving onto one sends the selection back to 0.
                    if (((Widget)this.items.get(this.selectedIndex)).label.length() == 0) {
                        this.selectedIndex = 0;
                    }
                    for (int i = 0; i < count; ++i) {
                        Widget b = (Widget)this.items.get(i);
                        if (i == this.selectedIndex) {
                            b.hovered = true;
                            continue;
                        }
                        b.hovered = false;
                    }
                }
            }
        }
        if (GameCanvas2.keyJustPressed[5] && this.items != null && this.selectedIndex < this.items.size()) {
            ((Widget)this.items.get(this.selectedIndex)).activate();
            GameCanvas2.clearKeyJustPressed(5);
        }
        super.useQuickItem();
        this.handlePointer();
    }

    /**
     * For kind 4, updates the scroll bar, then lets every button refresh its hover state. Nothing
     * happens once dismissed.
     */
    public void updateWidgets() {
        if (this.dismissed) {
            return;
        }
        if (this.itemCount == 4) {
            this.scrollBar.updatePrimary();
        }
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); ++i) {
                Widget b = (Widget)this.items.get(i);
                b.updateHover();
            }
        }
    }

    /**
     * Clears the overlay pop-up when one is set, and otherwise the sub pop-up, so one layer closes
     * per call.
     */
    public static void closeDialog() {
        if (GameCanvas2.overlayPopup != null) {
            GameCanvas2.overlayPopup = null;
        } else {
            GameCanvas2.subPopup = null;
        }
    }

    /**
     * New effects start at the shared anchor, which the most recent openTitled or showUnitInfo
     * set.
     */
    public static void addEffect(Steering e) {
        e.posX = anchorX;
        e.posY = anchorY;
        effects.add(e);
    }

	/**
	 * The toast box is the text width plus 6 pixels. It stays for 100 calls of tickToast.
	 */
	public final void showToast(String text) {
		this.toastText = text;
		this.toastWidth = Fonts.titleFont.getStringWidth(text) + 6;
		this.toastTimer = 100;
	}

	public final void drawToast(GraphicsWrapper g) {
		if (this.toastText.length() > 0) {
			BarRenderer.drawBar(g, this.itemX + this.itemWidth / 2, this.itemY + this.itemHeight + 5, this.toastWidth);
			Fonts.titleFont.drawText(g, this.toastText, this.itemX + this.itemWidth / 2, this.itemY + this.itemHeight + 10, 2);
		}
	}

	/**
	 * The text is cleared when the counter reaches exactly 0, after which drawToast draws nothing.
	 */
	public final void tickToast() {
		if (this.toastText.length() > 0) {
			this.toastTimer--;
			if (this.toastTimer == 0) {
				this.toastText = "";
			}
		}
	}

	/**
	 * Runs only the base MenuLayout input handling, without this dialog's key navigation or
	 * pointer handling.
	 */
	public final void handleInputBase() {
		super.useQuickItem();
	}

	/**
	 * Drops every static reference and value. resetStatics must run before any dialog is reset,
	 * updated or painted again, because those read effects.
	 */
	public static void clears() {
		effects = null;
		iconAnimation = null;
		altIconAnimation = null;
		baseHeight = 0;
		anchorX = 0;
		anchorY = 0;
		forceQuit = false;
	}
	static {
		Static.regClass(143);
		// Runs at class load so the shared effects list exists before any instance is used.
		Dialog.cinitclone();
	}
	/**
	 * Registers a loader value and then recreates the static state through resetStatics.
	 */
	public static void cinitclone() {
		Loader.addValue(25);
		resetStatics();
	}
}
