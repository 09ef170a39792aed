/*
 * Shows the game's pop-up panel in several layouts chosen by the inherited flags value: plain text
 * with buttons, waiting and countdown notices, quest info for an Npc, a scrollable equipment
 * description, a requirement list, a gear list and a crew info card. The open methods reset shared
 * state with clearState, set flags, build the button list in items, size and place the panel from
 * the Viewport and then position the buttons, mostly through layoutButtons. Each tick call
 * advances the opening width animation or scroll momentum, per-kind timeouts, key selection and
 * the shared steering list, and render draws the layout matching flags. Buttons carry an action
 * code that returns through onAction; code 2 sets dismissed, after which tick only shrinks the
 * panel until closeAll removes it from GameScreen.
 */
package game23;

public class Dialog extends MenuItemBase
{
	/**
	 * Index into items of the key-highlighted button; layoutButtons resets it, handleInput moves
	 * and clamps it, and key 5 activates the widget at this index.
	 */
	public int selectedIndex;
	public ObjectList items = new ObjectList();
	/**
	 * Static, so every Dialog shares one list of Steering objects: addSteering places each at the
	 * anchor, render draws them in layouts 0 and 9, and tick advances them and drops paused ones.
	 * It is null after clears until resetStatics runs again.
	 */
	private static ObjectList steerings;
	public ObjectList spareItems = new ObjectList((byte)0);
	public Widget button;
	public Widget secondaryButton;
	/**
	 * Font for wrapping and drawing body text; openRequirements switches it to the small font, and
	 * openNpc and openEquipment set it back to FontRenderer.
	 */
	public Fonts font = Fonts.FontRenderer;
	public static SpriteSheet iconSheet;
	public static SpriteSheet frameSheet;
	/**
	 * Counts ticks in the waiting layouts 1 and 8; render picks the spinner tile from it and tick
	 * closes the dialog once it passes 1200.
	 */
	public int animTick = 0;
	/**
	 * Height of one list row: 22 in openWithList, line height plus 4 in openPlayerInfo.
	 */
	public int rowHeight;
	public int spareCount;
	/**
	 * Static extra pixels added to the panel height by most open methods; clears sets it back to
	 * 0.
	 */
	public static int extraHeight;
	private Npc npc;
	/**
	 * Set by action 2; from then on tick only shrinks the panel, and handleInput and updateButtons
	 * return at once.
	 */
	public boolean dismissed = false;
	private boolean hasTitle = false;
	public ScrollBar scrollBar = new ScrollBar();
	public String title = "";
	/**
	 * Static spawn point for steerings, set by openWithLabel and openPlayerInfo to the panel's
	 * horizontal centre, three status-bar heights above its bottom edge.
	 */
	private static int anchorX;
	private static int anchorY;
	private String message = "";
	private int messageWidth = 0;
	/**
	 * Remaining tickMessage calls before the message bubble clears; setMessage sets it to 100.
	 */
	private int messageTicks = 0;
	private CountdownTimer timer;
	private ObjectList gearList;
	public static boolean wasInPvp;
	private PlayerInfo playerInfo;
	private String actionCommand = "";
	/**
	 * Width actually drawn; update grows it toward targetWidth to animate opening and shrinkHeight
	 * reduces it after dismissal. render centres the frame and its clip on Viewport.centerX with
	 * this width.
	 */
	public int currentWidth;
	public int targetWidth = 160;
	/**
	 * Per-call change of currentWidth; update and shrinkHeight both add 15 to it after each step,
	 * up to 100, so the animation speeds up.
	 */
	private int widthStep = 6;
	private Equipment equipment;
	/**
	 * Pixel width of each crewInfoLabels entry in the small font, used in layout 10 as the x
	 * offset of the value drawn after that label.
	 */
	private int[] columnOffsets;
	/**
	 * Left column x and column gap used by layoutButtons; barSpacing is 0 for a single centred
	 * button and 10 otherwise.
	 */
	private int barX;
	private int barSpacing;
	public int padding = 5;
	/**
	 * Frame count at the last frame change and current frame of the animated icon in layout 10.
	 */
	private int lastFlashTick = 0;
	private int flashStep = 0;
	public long openedAt;

	/**
	 * Class setup registers the class and builds the static state through cinitclone.
	 */
	static
	{
		Static.regClass(143);
		cinitclone();
	}

	/**
	 * Creates a fresh empty steerings list and clears wasInPvp; must run again after clears before
	 * any method that touches steerings.
	 */
	public static void resetStatics()
	{
		steerings = new ObjectList((byte)0);
		wasInPvp = false;
	}
	public static void cinitclone()
	{
		IntCollector.add(25);
		resetStatics();
	}

	/**
	 * Handles the action code of an activated button widget. Input state is reset first so the
	 * press that fired the action is not processed again; codes with no case do nothing.
	 */
	public void onAction(int action, int value)
	{
		GameScreen.resetInput();
		switch(action)
		{
			case 0:
				// Action 0 comes from the single button built by open and runs the command string
				// stored there; an empty command does nothing.
				if(this.actionCommand.length() > 0)
				{
					StringUtil.handleCommand(this.actionCommand);
				}
				break;
			case 1:
				// Action 1 is the cancel button of openNpc: it sends a request with this npc's
				// code and closes at once, and does nothing when no npc was set.
				if(this.npc == null)
				{
					return;
				}
				GameMessageSender.getInstance().sendNpcRequest((byte)2,this.npc.code);
				GameScreen.closeDialog();
				break;
			case 2:
				// Action 2, the usual close button, does not close here but marks the dialog, so
				// tick runs the shrinking animation and closeAll removes it at the end.
				this.dismissed = true;
				// In the npc layout, if the pending action index is 18, closing also resumes the
				// tutorial flow.
				if(this.flags == 2 && GameWorld.pendingActionIndex == 18)
				{
					TutorialHint.resumeFlow(false);
				}
				break;
			case 5:
				// Action 5 is the learn button of openEquipment; it sends the equipment's skill id
				// and closes without the shrink animation.
				if(this.equipment != null)
				{
					GameMessageSender.getInstance().sendLearnRequest(this.equipment.skillId);
					GameScreen.closeDialog();
				}
				break;
			case 10:
				GameScreen.closeMenus();
				// The selected npc is used only if selectedNpcId still matches its objectId, so a
				// stale selection is ignored; the id is then reset to -1 so the selection is used
				// once.
				if(NpcSelection.selectedNpc != null && NpcSelection.selectedNpcId == NpcSelection.selectedNpc.objectId)
				{
					GameScreen.messageBox.visible = false;
					GameScreen.messageBox.target = null;
					Npc selected = NpcSelection.selectedNpc;
					selected.onSelect((short)selected.objectId);
					NpcSelection.selectedNpcId = -1;
				}
				break;
			case 11:
				// The option id of DialogBox.lastSelected is sent only when one exists; the dialog
				// closes either way.
				if(DialogBox.lastSelected != null)
				{
					GameMessageSender.getInstance().sendDialogOption(DialogBox.lastSelected.optionId);
				}
				GameScreen.closeDialog();
				break;
			case 14:
				// The value is narrowed to a byte, so only values from -128 to 127 pass unchanged;
				// 300, for example, is sent as 44.
				GameMessageSender.getInstance().sendChoice((byte)value);
				break;
			case 15:
				GameScreen.closeDialog();
				SpamSettingsScreen.sendSpamSettings();
				break;
			case -1:
				// Action -1, used by the close button of openEquipment, closes immediately with no
				// shrink animation.
				GameScreen.closeDialog();
				break;
			default:
				break;
		}
	}
	/**
	 * Resets shared dialog state before a layout is built: soft-key commands, the title flag, the
	 * button list, the shared steerings list and the local player's entities. items.clear()
	 * empties the list object currently held, which may be a list a caller passed to an earlier
	 * open.
	 */
	public final void clearState()
	{
		this.leftCommand = null;
		this.centerCommand = null;
		this.rightCommand = null;
		this.hasTitle = false;
		this.items.clear();
		steerings.clear();
		if(GameWorld.localPlayer != null)
		{
			GameWorld.localPlayer.resetEntities();
		}
	}
	/**
	 * Shows text with one button labelled GameText.downloadLabel whose action 0 later runs
	 * command, plus the standard close button.
	 */
	public final void open(final String text, final String command)
	{
		this.actionCommand = command;
		final ObjectList buttons = new ObjectList();
		buttons.add(new Widget(GameText.downloadLabel,0,this));
		this.openWithType(text,buttons,true,(byte)0);
	}
	/**
	 * Generic text dialog: kind becomes flags and picks the render layout, the text is wrapped to
	 * the width minus 20, and buttons are laid out two per row at the panel bottom.
	 */
	public final void openWithType(String text, ObjectList buttons, boolean addClose, byte kind)
	{
		this.clearState();
		this.flags = kind;
		// Kind 9 records wasInPvp and sets AutoLoginHelper.count to 2; tick then passes this
		// dialog to AutoLoginHelper.updateTimer.
		if(kind == 9)
		{
			wasInPvp = true;
			AutoLoginHelper.count = 2;
		}
		if(buttons != null)
		{
			// The caller's list is used directly, so the close button below is appended to it.
			this.items = buttons;
		}
		else
		{
			this.items = new ObjectList();
		}
		if(addClose)
		{
			this.button = new Widget(GameText.closeLabel,2,this);
			this.items.add(this.button);
			// The close widget is also kept in the inherited pvpIcons field, as in the other open
			// methods with a close button.
			this.pvpIcons = this.button;
		}
		// With no buttons there is no way to dismiss the panel, so it closes at once; with
		// addClose true this cannot happen.
		if(this.items.size() == 0)
		{
			GameScreen.closeDialog();
			return;
		}
		// Width is the screen width minus 30, capped at 200: a 176 pixel screen gives 146, a 240
		// pixel screen gives 200.
		this.width = Viewport.screenWidth - 30;
		if(this.width > 200)
		{
			this.width = 200;
		}
		this.targetWidth = this.width;
		// When no dialog is shown the panel starts 5 pixels wide and update grows it; replacing a
		// shown dialog skips the animation.
		if(GameScreen.dialog == null)
		{
			this.currentWidth = 5;
		}
		else
		{
			this.currentWidth = this.targetWidth;
		}
		int count = this.items.size();
		this.labels = this.font.wrapText(text,this.width - 20);
		// Height is the wrapped lines plus extraHeight plus one row per two buttons, each row
		// Widget.defaultHeight plus 5: 1 or 2 buttons give one row, 3 give two.
		this.height = GameScreen.lineHeight * this.labels.length + extraHeight + ((count - 1) / 2 + 1) * (Widget.defaultHeight + 5);
		this.x = Viewport.centerX - this.width / 2;
		// The panel's bottom ends 5 pixels above a band of twice the status bar height at the
		// screen bottom.
		this.y = Viewport.screenHeight - (GameScreen.statusBarHeight << 1) - this.height - 5;
		this.layoutButtons(0,false);
	}
	/**
	 * Shows text above a gear list in layout 7 with only a close button: the first entry of gear
	 * is drawn in the title strip and each later one as a 22 pixel row, so gear must be non-null
	 * and non-empty.
	 */
	public final void openWithList(final String text, ObjectList gear)
	{
		this.clearState();
		this.flags = 7;
		this.hasTitle = true;
		this.gearList = gear;
		this.items = new ObjectList();
		this.button = new Widget(GameText.closeLabel,2,this);
		this.items.add(this.button);
		this.pvpIcons = this.button;
		if(this.items.size() == 0)
		{
			GameScreen.closeDialog();
			return;
		}
		this.rowHeight = 22;
		this.width = Viewport.screenWidth - 30;
		if(this.width > 180)
		{
			this.width = 180;
		}
		this.targetWidth = this.width;
		if(GameScreen.dialog == null)
		{
			this.currentWidth = 5;
		}
		else
		{
			this.currentWidth = this.targetWidth;
		}
		int count = this.items.size();
		this.labels = this.font.wrapText(text,this.width - 20);
		// Rows are counted without the title entry, so a list of 4 gear adds 3 rows, 66 pixels, to
		// the text and button heights.
		this.height = GameScreen.lineHeight * this.labels.length + (this.gearList.size() - 1) * this.rowHeight + ((((count - 1) / 2) + 1) * (Widget.defaultHeight + 5) + 5);
		this.x = Viewport.centerX - this.width / 2;
		this.y = Viewport.screenHeight - (GameScreen.statusBarHeight << 1) - this.height - 5;
		this.layoutButtons(0,false);
	}
	/**
	 * On touch screens, builds a titled panel whose buttons sit in one centred row along the
	 * bottom, with a close icon at the top right. Otherwise it falls back to openWithType with
	 * kind 0 and a close button, and heading is not shown. Both paths set the steering anchor from
	 * the final position.
	 */
	public final void openWithLabel(String text, ObjectList buttons, boolean addClose, String heading)
	{
		if(GameScreen.touchEnabled)
		{
			this.clearState();
			this.hasTitle = true;
			this.title = heading;
			this.flags = 0;
			if(buttons != null)
			{
				this.items = buttons;
			}
			else
			{
				this.items = new ObjectList();
			}
			this.width = Viewport.screenWidth - 30;
			if(this.width > 200)
			{
				this.width = 200;
			}
			this.targetWidth = this.width;
			if(GameScreen.dialog == null)
			{
				this.currentWidth = 5;
			}
			else
			{
				this.currentWidth = this.targetWidth;
			}
			int count = this.items.size();
			this.labels = this.font.wrapText(text,this.width - 20);
			// Height allows for a single button row because the buttons are placed side by side.
			this.height = GameScreen.lineHeight * this.labels.length + extraHeight + (Widget.defaultHeight + 5);
			this.x = Viewport.centerX - this.width / 2;
			this.y = Viewport.screenHeight - (GameScreen.statusBarHeight << 1) - this.height - 5;
			int step = Widget.defaultWidth;
			// Buttons are spaced Widget.defaultWidth apart around centerX, shifted half a step
			// when the count is even: with a step of 60, three buttons land at centerX minus 60,
			// centerX and centerX plus 60, two at centerX minus 30 and centerX plus 30.
			int offset = count % 2 == 0 ? step / 2 : 0;
			int index = 0;
			while(index < count)
			{
				Widget widget = (Widget)this.items.get(index);
				widget.hovered = false;
				widget.place(Viewport.centerX - this.items.size() / 2 * step + index * step + offset,this.y + this.height - GameScreen.statusBarHeight,null,widget.label);
				if(index == 0 && GameScreen.isTouchAllowed())
				{
					widget.hovered = true;
				}
				index++;
			}
			// The close icon is added after the row loop, so it does not count toward the row's
			// centring.
			this.button = new Widget(GameText.closeLabel,2,this);
			this.button.place(Viewport.centerX + (this.width - 50) / 2,this.y - GameScreen.statusBarHeight / 2 + 7,Icons.closeIcon,"");
			this.items.add(this.button);
			this.pvpIcons = this.button;
		}
		else
		{
			this.openWithType(text,buttons,true,(byte)0);
		}
		anchorX = this.x + this.width / 2;
		anchorY = this.y + this.height - GameScreen.statusBarHeight * 3;
	}
	/**
	 * Text dialog with an optional countdown: with seconds above 0 the panel grows by 24 pixels
	 * and a CountdownTimer starts, which render and tick use only when kind is 6. Width is set to
	 * full at once, so no opening animation runs.
	 */
	public final void openWithTimer(String text, ObjectList buttons, boolean addClose, byte kind, int seconds)
	{
		this.clearState();
		this.flags = kind;
		if(buttons != null)
		{
			this.items = buttons;
		}
		else
		{
			this.items = new ObjectList();
		}
		if(addClose)
		{
			this.button = new Widget(GameText.closeLabel,2,this);
			this.items.add(this.button);
			this.pvpIcons = this.button;
		}
		this.width = Viewport.screenWidth - 30;
		if(this.width > 200)
		{
			this.width = 200;
		}
		this.targetWidth = this.width;
		this.currentWidth = this.targetWidth;
		this.labels = this.font.wrapText(text,this.width - 20);
		// Height adds one button height only when a close button was requested, plus a fixed 28
		// pixels and extraHeight.
		this.height = GameScreen.lineHeight * this.labels.length + (addClose ? Widget.defaultHeight : 0) + 28 + extraHeight;
		if(seconds > 0)
		{
			this.height += 24;
			this.timer = new CountdownTimer();
			this.timer.setSeconds(seconds);
		}
		this.x = Viewport.centerX - this.width / 2;
		this.y = Viewport.screenHeight - (GameScreen.statusBarHeight << 1) - this.height - 5;
		int count = this.items.size();
		int step = Widget.defaultWidth;
		int offset = count % 2 == 0 ? step / 2 : 0;
		int index = 0;
		while(index < count)
		{
			Widget widget = (Widget)this.items.get(index);
			widget.hovered = false;
			widget.place(Viewport.centerX - this.items.size() / 2 * step + index * step + offset,this.y + this.height - GameScreen.statusBarHeight,null,widget.label);
			if(index == 0 && GameScreen.isTouchAllowed())
			{
				widget.hovered = true;
			}
			index++;
		}
		// layoutButtons places every widget again on its two-column grid, so those are the
		// positions that remain.
		this.layoutButtons(0,false);
	}
	/**
	 * Shows quest info for an npc in layout 2, centred on screen. Category 0 shows a new-quest
	 * title and the npc to visit; category 2 shows name and description and, once any option has
	 * kind 1 or 2, a completed line with the turn-in target; other categories list the progress of
	 * each kind 1 and kind 2 option.
	 */
	public final void openNpc(Npc target, boolean hideCancel)
	{
		this.npc = target;
		this.font = Fonts.FontRenderer;
		this.clearState();
		this.flags = 2;
		this.items = new ObjectList();
		this.button = new Widget(GameText.closeLabel,2,this);
		this.button.indent = 1;
		// The cancel button, action 1, is offered only when both type and category are nonzero and
		// hideCancel is false.
		if(target.type != 0 && target.category != 0 && !hideCancel)
		{
			Widget cancel;
			(cancel = new Widget(GameText.cancelNvLabel,1,this)).indent = 1;
			this.items.add(cancel);
		}
		this.items.add(this.button);
		this.pvpIcons = this.button;
		this.width = Viewport.screenWidth - 30;
		if(this.width > 160)
		{
			this.width = 160;
		}
		this.targetWidth = this.width;
		if(GameScreen.dialog == null)
		{
			this.currentWidth = 5;
		}
		else
		{
			this.currentWidth = this.targetWidth;
		}
		int count = this.items.size();
		String text;
		if(target.category != 0)
		{
			this.title = GameText.questInfoLabel;
			if(target.category == 2)
			{
				text = target.nameText + "\n" + target.description;
				boolean hasProgress = false;
				int index = 0;
				while(index < target.options.size())
				{
					KeyBinding option;
					// One match is enough: the loop stops at the first option of kind 1 or 2.
					if((option = (KeyBinding)target.options.get(index)).kind == 2 || option.kind == 1)
					{
						text = text + "\n " + GameText.completedLabel;
						hasProgress = true;
						break;
					}
					index++;
				}
				if(hasProgress)
				{
					text = text + "\n " + GameText.turnInQuestPrefix + target.targetText;
				}
			}
			else
			{
				text = target.nameText + "\n" + target.description;
				boolean hasProgress = false;
				int index = 0;
				while(index < target.options.size())
				{
					KeyBinding option;
					if((option = (KeyBinding)target.options.get(index)).kind == 2 || option.kind == 1)
					{
						// The location and the completion heading are appended once, before the
						// first progress line; types 2 and 3 get no location.
						if(!hasProgress)
						{
							if(target.type != 2 && target.type != 3)
							{
								text = text + "(" + TileMap.getName(target.level) + ")";
							}
							text = text + "\n " + GameText.completionLevelLabel;
							hasProgress = true;
						}
						if(option.kind == 2)
						{
							// Progress reads as extra over rangeMax, for example "label: 3/10"
							// when extra is 3 and rangeMax is 10.
							text = text + "\n  " + option.label + ": " + option.extra + "/" + option.rangeMax;
						}
						if(option.kind == 1)
						{
							if(option.label != null && option.label.length() == 0)
							{
								// fill in the missing monster name for kill objectives
								KeyBinding entry = option;
								// The name is written into the option itself with rangeMin as the
								// monster id, so later calls see a non-empty label and skip the
								// lookup.
								if(option.kind == 1)
								{
									entry.label = Monster.getMonsterDef(entry.rangeMin).name;
								}
							}
							text = text + "\n  " + option.label + ": " + option.extra + "/" + option.rangeMax;
						}
					}
					index++;
				}
			}
		}
		else
		{
			this.title = GameText.newQuestLabel + (target.type == 0 ? target.getTypeName() : "");
			text = StringUtil.format(GameText.goToNpcQuestFormat,target.targetText);
		}
		this.labels = this.font.wrapText(text,this.width - 20);
		this.height = GameScreen.lineHeight * this.labels.length + extraHeight + ((count - 1) / 2 + 1) * (Widget.defaultHeight + 5);
		// One more status-bar height leaves room for the title strip that layout 2 draws at the
		// top of the panel.
		this.height += GameScreen.statusBarHeight;
		this.x = Viewport.centerX - this.width / 2;
		this.y = Viewport.screenHeight / 2 - this.height / 2;
		// selectLast true puts the first key highlight on the last widget, the close button.
		this.layoutButtons(0,true);
	}
	/**
	 * Shows an equipment description in layout 4 with a learn button, action 5, and a close
	 * button, action -1; the text comes from target.buildLines for the panel width rather than
	 * from labels.
	 */
	public final void openEquipment(Equipment target)
	{
		this.equipment = target;
		this.font = Fonts.FontRenderer;
		this.clearState();
		this.flags = 4;
		this.items = new ObjectList();
		Widget learn;
		(learn = new Widget(GameText.learnLabel,5,this)).indent = 1;
		this.items.add(learn);
		this.button = new Widget(GameText.closeLabel,-1,this);
		this.button.indent = 1;
		this.items.add(this.button);
		this.pvpIcons = this.button;
		this.width = Viewport.screenWidth - 30;
		if(this.width > 160)
		{
			this.width = 160;
		}
		this.targetWidth = this.width;
		int count = this.items.size();
		target.buildLines(this.width);
		this.height = GameScreen.lineHeight * target.lines.size() + extraHeight + ((count - 1) / 2 + 1) * (Widget.defaultHeight + 5);
		this.height += GameScreen.statusBarHeight;
		// content taller than the screen becomes scrollable
		int overflow = 0;
		// The cap is the screen height minus two status-bar heights: with a 240 pixel screen, a 20
		// pixel status bar and a 300 pixel panel, the height becomes 200 and overflow 100, which
		// becomes the scroll range.
		if(this.height > Viewport.screenHeight - (GameScreen.statusBarHeight << 1))
		{
			overflow = this.height - (Viewport.screenHeight - (GameScreen.statusBarHeight << 1));
			this.height = Viewport.screenHeight - (GameScreen.statusBarHeight << 1);
		}
		this.x = Viewport.centerX - this.width / 2;
		this.y = Viewport.centerY - this.height / 2;
		// A new ScrollBar is built only when the text overflows; otherwise the instance already
		// held is kept.
		if(overflow > 0)
		{
			this.scrollBar = new ScrollBar(this.x,this.y,this.width,this.height,overflow,true);
		}
		// Width is full at once because tick applies scroll momentum instead of update for this
		// layout.
		this.currentWidth = this.targetWidth;
		this.layoutButtons(0,false);
		this.defaultButton = this.button;
	}
	/**
	 * Lists one line per requirement token, described by Gear.describeDefinition, in the small
	 * font under a GameText.supportOfferMsg title in layout 5. A null or empty list leaves the
	 * dialog untouched, and the lines are not wrapped.
	 */
	public final void openRequirements(ObjectList requirements)
	{
		if(requirements != null && requirements.size() != 0)
		{
			this.clearState();
			this.font = Fonts.smallFont;
			this.title = GameText.supportOfferMsg;
			this.flags = 5;
			this.button = new Widget(GameText.closeLabel,2,this);
			// items is not replaced here; clearState has just emptied it, so the close button
			// becomes its only widget.
			this.items.add(this.button);
			this.pvpIcons = this.button;
			this.width = Viewport.screenWidth - 30;
			if(this.width > 160)
			{
				this.width = 160;
			}
			this.targetWidth = this.width;
			if(GameScreen.dialog == null)
			{
				this.currentWidth = 5;
			}
			else
			{
				this.currentWidth = this.targetWidth;
			}
			int count = this.items.size();
			this.labels = new String[requirements.size()];
			int index = 0;
			while(index < requirements.size())
			{
				Token token = (Token)requirements.get(index);
				this.labels[index] = Gear.describeDefinition(token);
				index++;
			}
			// Non-touch height reserves 15 extra pixels per button row; touch screens add only 20
			// because the close icon sits in the top corner.
			this.height = GameScreen.lineHeight * this.labels.length + extraHeight + ((count - 1) / 2 + 1) * (Widget.defaultHeight + 15);
			if(GameScreen.touchEnabled)
			{
				this.height = GameScreen.lineHeight * this.labels.length + extraHeight + 20;
			}
			this.x = Viewport.centerX - this.width / 2;
			this.y = Viewport.centerY - this.height / 2;
			if(GameScreen.touchEnabled)
			{
				this.button.place(this.x + this.width - 25,this.y + 4 + 8,Icons.closeIcon,"");
			}
			else
			{
				this.layoutButtons(0,false);
			}
		}
	}
	/**
	 * Shows a crew member's card in layout 10 with a fixed 120 pixel height; render draws its rows
	 * from info and the label widths measured here.
	 */
	public final void openPlayerInfo(PlayerInfo info)
	{
		this.playerInfo = info;
		this.columnOffsets = new int[GameText.crewInfoLabels.length];
		this.rowHeight = GameScreen.lineHeight + 4;
		int index = 0;
		while(index < GameText.crewInfoLabels.length)
		{
			// Measured before clearState, which does not touch columnOffsets.
			this.columnOffsets[index] = Fonts.smallFont.stringWidth(GameText.crewInfoLabels[index]);
			index++;
		}
		this.clearState();
		this.hasTitle = true;
		this.title = GameText.crewLabel + " " + this.playerInfo.name;
		this.flags = 10;
		this.items = new ObjectList();
		this.width = Viewport.screenWidth - 30;
		if(this.width > 180)
		{
			this.width = 180;
		}
		this.targetWidth = this.width;
		if(GameScreen.dialog == null)
		{
			this.currentWidth = 5;
		}
		else
		{
			this.currentWidth = this.targetWidth;
		}
		this.height = 120;
		this.x = Viewport.centerX - this.width / 2;
		this.y = Viewport.screenHeight / 2 - this.height / 2 - 5;
		this.button = new Widget(GameText.closeLabel,2,this);
		// On touch screens the close button becomes an icon at the top right; otherwise
		// PanelRenderer.positionSlot places it and the widget it returns is kept.
		if(GameScreen.touchEnabled)
		{
			this.button.place(Viewport.centerX + (this.width - 50) / 2,this.y + 4 + 7,Icons.closeIcon,"");
		}
		else
		{
			this.button = PanelRenderer.positionSlot(this.button,2);
		}
		this.items.add(this.button);
		this.pvpIcons = this.button;
		anchorX = this.x + this.width / 2;
		anchorY = this.y + this.height - GameScreen.statusBarHeight * 3;
	}
	/**
	 * Places items on a two-column grid anchored to the panel bottom and sets the first key
	 * highlight. offsetY shifts every row; selectLast picks the last widget instead of the first,
	 * and highlights are set only when GameScreen.isTouchAllowed() returns true.
	 */
	public final void layoutButtons(int offsetY, boolean selectLast)
	{
		this.selectedIndex = 0;
		if(this.items.size() > 0)
		{
			int count;
			if((count = this.items.size()) == 1)
			{
				this.barX = this.x + this.width / 2;
				this.barSpacing = 0;
			}
			else
			{
				this.barSpacing = 10;
				// barX is the left column's x, so the two columns sit evenly around the panel
				// centre with barSpacing between them.
				this.barX = this.x + this.width / 2 - this.barSpacing / 2 - Widget.defaultWidth / 2;
			}
			int index = 0;
			while(index < count)
			{
				Widget widget = (Widget)this.items.get(index);
				widget.hovered = false;
				// two buttons per row; a third one is centered below
				if(count == 3 && index == 2)
				{
					widget.place(this.x + this.width / 2,this.y + this.height - Widget.defaultHeight - (count - 1) / 2 * (Widget.defaultHeight + 5) + Widget.defaultHeight / 2 + 2 + index / 2 * (Widget.defaultHeight + 5) + offsetY - 8,null,widget.label);
				}
				else
				{
					// Column is index % 2 and row is index / 2, counted up from the bottom: with 4
					// widgets the last row's y is y plus height minus defaultHeight/2 minus 6 plus
					// offsetY, and the first row sits defaultHeight plus 5 above it.
					widget.place(this.barX + index % 2 * (Widget.defaultWidth + this.barSpacing),this.y + this.height - Widget.defaultHeight / 2 - (count - 1) / 2 * (Widget.defaultHeight + 5) + 2 + index / 2 * (Widget.defaultHeight + 5) + offsetY - 8,null,widget.label);
				}
				if(selectLast)
				{
					if(index == count - 1 && GameScreen.isTouchAllowed())
					{
						widget.hovered = true;
						this.selectedIndex = index;
					}
				}
				else if(index == 0 && GameScreen.isTouchAllowed())
				{
					widget.hovered = true;
					this.selectedIndex = 0;
				}
				index++;
			}
		}
	}
	/**
	 * Draws the layout for the current flags value after applying the camera. Each layout draws
	 * its frame at currentWidth and clips to that width around the screen centre, so content shows
	 * only inside the part opened so far; flags values with no case draw nothing.
	 */
	public void render(ScaledGraphics g)
	{
		GameScreen.applyCamera(g);
		int titleHeight = 0;
		int index;
		Widget widget;
		switch(this.flags)
		{
			case 0:
			case 9:
				if(this.hasTitle)
				{
					titleHeight = GameScreen.statusBarHeight;
				}
				// With a title, the frame extends one status-bar height above y so the title strip
				// sits above the text.
				PanelRenderer.drawPanel(g,Viewport.centerX - this.currentWidth / 2,this.y - this.padding - titleHeight,this.currentWidth,this.height + (this.padding << 1) + titleHeight,0);
				g.setClip(Viewport.centerX - this.currentWidth / 2,0,this.currentWidth,Viewport.screenHeight);
				if(this.hasTitle)
				{
					g.setColor(-805042);
					g.fillRoundRect(this.x + 25,this.y - titleHeight + 12,this.width - 50,16);
					PanelRenderer.drawOutlinedText(g,this.title,this.x + this.width / 2,this.y + 15 - titleHeight,2,6,5);
				}
				index = 0;
				while(index < this.labels.length)
				{
					this.font.drawString(g,this.labels[index],Viewport.screenWidth / 2,this.y + 10 + index * GameScreen.lineHeight,2);
					index++;
				}
				index = 0;
				while(index < steerings.size())
				{
					((Steering)steerings.get(index)).draw(g);
					index++;
				}
				if(this.items != null)
				{
					index = 0;
					while(index < this.items.size())
					{
						(widget = (Widget)this.items.get(index)).draw(g,widget.posX,widget.posY);
						index++;
					}
				}
				break;
			case 1:
			case 6:
			case 8:
				PanelRenderer.drawPanel(g,Viewport.centerX - this.currentWidth / 2,this.y - this.padding,this.currentWidth,this.height + (this.padding << 1),0);
				g.setClip(Viewport.centerX - this.currentWidth / 2,0,this.currentWidth,Viewport.screenHeight);
				index = 0;
				while(index < this.labels.length)
				{
					this.font.drawString(g,this.labels[index],Viewport.screenWidth / 2,this.y + 10 + index * GameScreen.lineHeight,2);
					index++;
				}
				if(this.flags == 1 || this.flags == 8)
				{
					// Layouts 1 and 8 show an iconSheet tile that changes every second tick and
					// wraps at tileCount; layout 6 draws the countdown value instead.
					iconSheet.drawTile(this.animTick / 2 % iconSheet.tileCount,Viewport.centerX,this.y + 22 + this.labels.length * GameScreen.lineHeight,0,3,g);
				}
				else if(this.flags == 6 && this.timer != null)
				{
					this.timer.drawValue(g,Fonts.boldFont,Viewport.centerX,this.y + 12 + this.labels.length * GameScreen.lineHeight);
				}
				if(this.items != null)
				{
					index = 0;
					while(index < this.items.size())
					{
						(widget = (Widget)this.items.get(index)).draw(g,widget.posX,widget.posY);
						index++;
					}
				}
				break;
			case 2:
				PanelRenderer.drawPanel(g,Viewport.centerX - this.currentWidth / 2,this.y,this.currentWidth,this.height,0);
				GameScreen.applyCamera(g);
				g.setClip(Viewport.centerX - this.currentWidth / 2,0,this.currentWidth,Viewport.screenHeight);
				g.setColor(-805042);
				g.fillRoundRect(this.x + 10,this.y + 12,this.width - 20,16);
				if(this.npc != null)
				{
					PanelRenderer.drawOutlinedText(g,this.title,this.x + this.width / 2,this.y + 15,2,6,5);
				}
				index = 0;
				while(index < this.labels.length)
				{
					// With a nonzero category the first wrapped line, which starts with the npc
					// name, is bold and centred; all other lines are left aligned.
					if(index == 0 && this.npc.category != 0)
					{
						Fonts.boldFont.drawString(g,this.labels[index],Viewport.screenWidth / 2,this.y + GameScreen.statusBarHeight + 10 + index * GameScreen.lineHeight,2);
					}
					else
					{
						this.font.drawString(g,this.labels[index],this.x + 10,this.y + GameScreen.statusBarHeight + 10 + index * GameScreen.lineHeight,0);
					}
					index++;
				}
				if(this.items != null)
				{
					index = 0;
					while(index < this.items.size())
					{
						(widget = (Widget)this.items.get(index)).draw(g,widget.posX,widget.posY);
						index++;
					}
				}
				break;
			case 4:
				PanelRenderer.drawPanel(g,Viewport.centerX - this.currentWidth / 2,this.y,this.currentWidth,this.height,0);
				g.setColor(-2573687);
				g.fillRoundRect(this.x + 10,this.y + 12,this.width - 20,16);
				if(this.equipment != null)
				{
					short itemId = this.equipment.itemId;
					String label = this.equipment.label;
					int labelX = this.x + this.width / 2;
					int labelY = this.y + 15;
					int iconOffset = 0;
					SpriteInfo sprite;
					// When the item icon loads, it is drawn just left of the label and the label
					// moves right by half the icon width plus 1, keeping the pair centred.
					if((sprite = Equipment.loadIcon(itemId)) != null && sprite.image != null)
					{
						int iconWidth = LoadedImage.scaledWidth(sprite.image.image);
						int labelWidth = Fonts.boldFont.stringWidth(label);
						iconOffset = iconWidth / 2 + 1;
						g.drawImage(sprite.image,labelX - labelWidth / 2 - 2,labelY + 5,3);
					}
					PanelRenderer.drawOutlinedText(g,label,labelX + iconOffset,labelY,2,3,5);
					// The clip leaves out the title strip and button area, and the translate by
					// the scroll target moves the lines up as the content scrolls.
					g.setClip(this.x,this.y + GameScreen.statusBarHeight + 10,this.width,this.height - (GameScreen.statusBarHeight + Widget.defaultHeight + 20));
					if(this.scrollBar != null)
					{
						g.translate(0,-this.scrollBar.target);
					}
					index = 0;
					while(index < this.equipment.lines.size())
					{
						Attribute attr = (Attribute)this.equipment.lines.get(index);
						this.font.drawString(g,attr.text,this.x + 12,this.y + GameScreen.statusBarHeight + 10 + index * GameScreen.lineHeight,0);
						index++;
					}
				}
				// The camera is applied again after the scrolled text, before the buttons are
				// drawn.
				GameScreen.applyCamera(g);
				if(this.items != null)
				{
					index = 0;
					while(index < this.items.size())
					{
						(widget = (Widget)this.items.get(index)).draw(g,widget.posX,widget.posY);
						index++;
					}
				}
				break;
			case 5:
				PanelRenderer.drawFrame(g,Viewport.centerX - this.currentWidth / 2,this.y - this.padding,this.currentWidth,this.height + (this.padding << 1) - 5,(byte)1,4);
				g.setClip(Viewport.centerX - this.currentWidth / 2,0,this.currentWidth,Viewport.screenHeight);
				g.setColor(-805042);
				g.fillRoundRect(this.x + 25,this.y + 4,this.width - 50,16);
				PanelRenderer.drawOutlinedText(g,this.title,this.x + this.width / 2,this.y + 7,2,6,5);
				index = 0;
				while(index < this.labels.length)
				{
					this.font.drawString(g,this.labels[index],this.x + 4,this.y + 27 + index * GameScreen.lineHeight,0);
					index++;
				}
				if(this.items != null)
				{
					index = 0;
					while(index < this.items.size())
					{
						(widget = (Widget)this.items.get(index)).draw(g,widget.posX,widget.posY);
						index++;
					}
				}
				break;
			case 7:
				if(this.hasTitle)
				{
					titleHeight = GameScreen.statusBarHeight;
				}
				PanelRenderer.drawPanel(g,Viewport.centerX - this.currentWidth / 2,this.y - this.padding - titleHeight,this.currentWidth,this.height + (this.padding << 1) + titleHeight,0);
				g.setClip(Viewport.centerX - this.currentWidth / 2,0,this.currentWidth,Viewport.screenHeight);
				if(this.gearList != null)
				{
					if(this.hasTitle)
					{
						g.setColor(-805042);
						g.fillRoundRect(this.x + 25,this.y - titleHeight + 10,this.width - 50,20);
						// The first gear entry is drawn as the title with its slot icon; rows
						// below use entries from index 1, each rowHeight further down.
						Gear first = (Gear)this.gearList.get(0);
						int nameWidth = Fonts.boldFont.stringWidth(first.baseName);
						first.drawSlot(g,this.x + this.width / 2 - nameWidth / 2,this.y + 9 + this.rowHeight / 2 - titleHeight,this.rowHeight,(byte)0);
						PanelRenderer.drawOutlinedText(g,first.baseName,this.x + this.width / 2 + this.rowHeight / 2,this.y + 15 - titleHeight,2,6,5);
					}
					int lineY = this.y + 10;
					index = 0;
					while(index < this.labels.length)
					{
						this.font.drawString(g,this.labels[index],Viewport.screenWidth / 2,lineY,2);
						lineY += GameScreen.lineHeight;
						index++;
					}
					index = 1;
					while(index < this.gearList.size())
					{
						Gear slot;
						(slot = (Gear)this.gearList.get(index)).drawSlot(g,this.x + 10 + this.rowHeight / 2,lineY + 5 + (index - 1) * this.rowHeight,this.rowHeight,(byte)0);
						Fonts.boldFont.drawString(g,slot.baseName,this.x + 11 + this.rowHeight,lineY + (index - 1) * this.rowHeight,0);
						index++;
					}
				}
				if(this.items != null)
				{
					index = 0;
					while(index < this.items.size())
					{
						(widget = (Widget)this.items.get(index)).draw(g,widget.posX,widget.posY);
						index++;
					}
				}
				break;
			case 10:
				PanelRenderer.drawPanel(g,Viewport.centerX - this.currentWidth / 2,this.y - this.padding,this.currentWidth,this.height + (this.padding << 1),0);
				g.setClip(Viewport.centerX - this.currentWidth / 2,0,this.currentWidth,Viewport.screenHeight);
				g.setColor(-805042);
				g.fillRoundRect(this.x + 25,this.y + 4,this.width - 50,16);
				PanelRenderer.drawOutlinedText(g,this.title,this.x + this.width / 2,this.y + 7,2,6,5);
				int rowY = this.y + 10 + GameScreen.lineHeight;
				int left = this.x + 10;
				index = 1;
				// Rows 1 to 5 of crewInfoLabels are drawn, entry 0 is not: 1 is the description, 2
				// an item icon, 3 the level, 4 experience over maxHealth, 5 rarity.
				while(index < 6)
				{
					Fonts.FontRenderer.drawString(g,GameText.crewInfoLabels[index],left,rowY,0);
					if(index == 1)
					{
						Fonts.valueFont.drawString(g,this.playerInfo.description,left + this.columnOffsets[index],rowY,0);
					}
					else if(index == 2)
					{
						SpriteInfo icon;
						if((icon = Item.lookupLargeIcon(this.playerInfo.slot)) != null && icon.image != null)
						{
							// A scale of -1 means the frame count is not yet known; updateScale
							// computes it on first use.
							if(icon.scale == -1)
							{
								icon.updateScale();
							}
							if(icon.scale <= 1)
							{
								g.drawImage(icon.image,left + this.columnOffsets[index] + 14,rowY + 4,3);
							}
							else
							{
								// animated icon: hold the last frame longer before looping
								int delay;
								if(this.flashStep >= icon.scale - 1)
								{
									delay = 15;
								}
								else
								{
									delay = 3;
								}
								// A frame advances once more than delay frames have passed since
								// the last change, by absolute difference, so a backward jump of
								// frameCount also advances it. With scale 4, frames 0, 1 and 2
								// each show for about 4 frames and frame 3 for about 16, then it
								// wraps to 0.
								if(MathUtil.abs(GameScreen.frameCount - this.lastFlashTick) > delay)
								{
									++this.flashStep;
									if(this.flashStep >= icon.scale)
									{
										this.flashStep = 0;
									}
									this.lastFlashTick = GameScreen.frameCount;
								}
								// Frames are square and stacked vertically in the image, each
								// icon.width high.
								g.drawRegion(icon.image,0,this.flashStep * icon.width,icon.width,icon.width,0,left + this.columnOffsets[index] + 14,rowY + 4,3);
							}
						}
					}
					else if(index == 3)
					{
						Fonts.valueFont.drawString(g,this.playerInfo.level + "",left + this.columnOffsets[3],rowY,0);
					}
					else if(index == 4)
					{
						Fonts.valueFont.drawString(g,this.playerInfo.experience + "/" + this.playerInfo.maxHealth,left + this.columnOffsets[4],rowY,0);
					}
					else if(index == 5)
					{
						Fonts.valueFont.drawString(g,this.playerInfo.rarity + "",left + this.columnOffsets[5],rowY,0);
					}
					rowY += this.rowHeight;
					index++;
				}
				if(this.items != null)
				{
					index = 0;
					while(index < this.items.size())
					{
						(widget = (Widget)this.items.get(index)).draw(g,widget.posX,widget.posY);
						index++;
					}
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Grows currentWidth by widthStep toward targetWidth and raises the step. From 5 with the
	 * first step of 6 and a target of 200, widths run 11, 32, 68, 119, 185 and then clamp to 200.
	 * On reaching the target the step is reset to 15 and then raised to 30, which shrinkHeight
	 * starts from.
	 */
	public final void update()
	{
		if(this.currentWidth < this.targetWidth)
		{
			this.currentWidth += this.widthStep;
			if(this.currentWidth > this.targetWidth)
			{
				this.currentWidth = this.targetWidth;
				this.widthStep = 15;
			}
			if(this.widthStep < 100)
			{
				this.widthStep += 15;
				if(this.widthStep > 100)
				{
					this.widthStep = 100;
				}
			}
		}
	}
	/**
	 * Closing animation: reduces currentWidth by widthStep, never below 5, and raises the step as
	 * update does. closeAll runs on the first call that finds the width already at 5 or less, one
	 * call after the floor is reached.
	 */
	public final void shrinkHeight()
	{
		if(this.currentWidth > 0)
		{
			if(this.currentWidth <= 5)
			{
				closeAll();
			}
			this.currentWidth -= this.widthStep;
			if(this.currentWidth < 5)
			{
				this.currentWidth = 5;
				this.widthStep = 15;
			}
			if(this.widthStep < 100)
			{
				this.widthStep += 15;
				if(this.widthStep > 100)
				{
					this.widthStep = 100;
				}
			}
		}
	}
	/**
	 * A dismissed dialog only shrinks. Otherwise the kind-specific timers run first, then the
	 * width animation or scroll momentum, input handling, button updates and the steering list.
	 */
	public void tick()
	{
		if(this.dismissed)
		{
			this.shrinkHeight();
			return;
		}
		if(this.flags == 1 || this.flags == 8)
		{
			++this.animTick;
			// waiting dialog timed out
			if(this.animTick > 1200)
			{
				closeAll();
				GameConnection connection;
				// On timeout the message depends on the connection: a data-fetch failure notice
				// while connecting outside the list and menu screens, the last error otherwise.
				if((connection = GameConnection.getInstance()).connecting && GameScreen.mainScreen != GameScreen.listScreen && GameScreen.mainScreen != GameScreen.menuScreen)
				{
					GameScreen.showNotice(GameText.fetchDataFailedMsg);
				}
				else
				{
					GameScreen.showLastError();
				}
			}
		}
		else if(this.flags == 6)
		{
			// Layout 6 closes once its timer reaches zero, and at once if no timer exists, as when
			// openWithTimer got 0 seconds.
			if(this.timer != null)
			{
				this.timer.tick();
				if(this.timer.seconds <= 0)
				{
					closeAll();
				}
			}
			else
			{
				closeAll();
			}
		}
		else if(this.flags == 9)
		{
			AutoLoginHelper.updateTimer(this);
		}
		// The equipment layout scrolls instead of animating width; openEquipment already set its
		// width to full.
		if(this.flags == 4)
		{
			if(this.scrollBar != null)
			{
				this.scrollBar.applyMomentum();
			}
		}
		else
		{
			this.update();
		}
		this.handleInput();
		this.updateButtons();
		int index = 0;
		while(index < steerings.size())
		{
			Steering steering;
			(steering = (Steering)steerings.get(index)).advance();
			// Removing the current element shifts the next one into this index, so the index steps
			// back to avoid skipping it.
			if(steering.paused)
			{
				steerings.remove(steering);
				index--;
			}
			index++;
		}
	}
	/**
	 * In layout 4, move keys 1 and 3 scroll by one text line. When GameScreen.isTouchAllowed()
	 * returns true, keys 0 and 2 move the highlight by one and, unless the content scrolls, keys 1
	 * and 3 move it by two, one grid row. Key 5 then activates the highlighted widget before the
	 * base class handles input and the pointer is cleared.
	 */
	public void handleInput()
	{
		if(this.dismissed)
		{
			return;
		}
		if(this.flags == 4 && this.scrollBar != null)
		{
			if(GameScreen.isMoveKeyDown(1))
			{
				GameScreen.releaseMoveKey(1);
				this.scrollBar.setPosition(this.scrollBar.position - GameScreen.lineHeight);
			}
			else if(GameScreen.isMoveKeyDown(3))
			{
				GameScreen.releaseMoveKey(3);
				this.scrollBar.setPosition(this.scrollBar.position + GameScreen.lineHeight);
			}
		}
		if(this.items != null)
		{
			int count = this.items.size();
			if(GameScreen.isTouchAllowed() && count > 0)
			{
				int previous = this.selectedIndex;
				if(GameScreen.isMoveKeyDown(0))
				{
					--this.selectedIndex;
					GameScreen.releaseMoveKey(0);
				}
				else if(GameScreen.isMoveKeyDown(2))
				{
					++this.selectedIndex;
					GameScreen.releaseMoveKey(2);
				}
				if(this.scrollBar == null || this.scrollBar.maxPosition <= 0)
				{
					if(GameScreen.isMoveKeyDown(1))
					{
						GameScreen.releaseMoveKey(1);
						this.selectedIndex -= 2;
					}
					else if(GameScreen.isMoveKeyDown(3))
					{
						GameScreen.releaseMoveKey(3);
						this.selectedIndex += 2;
					}
				}
				// The new index is bounded by PanelRenderer.clampIndex against the last valid
				// index, count minus 1.
				this.selectedIndex = PanelRenderer.clampIndex(this.selectedIndex,count - 1,false);
				if(previous != this.selectedIndex && GameScreen.isTouchAllowed())
				{
					// A widget with an empty label cannot take the highlight; the selection falls
					// back to the first widget.
					if(((Widget)this.items.get(this.selectedIndex)).label.length() == 0)
					{
						this.selectedIndex = 0;
					}
					int index = 0;
					while(index < count)
					{
						Widget item = (Widget)this.items.get(index);
						if(index == this.selectedIndex)
						{
							item.hovered = true;
						}
						else
						{
							item.hovered = false;
						}
						index++;
					}
				}
			}
		}
		// The bound check keeps a selectedIndex left from a longer list from reaching past the end
		// of items.
		if(GameScreen.keyTyped[5] && this.items != null && this.selectedIndex < this.items.size())
		{
			((Widget)this.items.get(this.selectedIndex)).activate();
			GameScreen.clearKeyTyped(5);
		}
		super.handleInput();
		this.clearPointer();
	}
	/**
	 * Updates every button widget each tick; the equipment layout also updates its scroll bar
	 * dragging.
	 */
	public void updateButtons()
	{
		if(this.dismissed)
		{
			return;
		}
		if(this.flags == 4)
		{
			this.scrollBar.updateDrag();
		}
		if(this.items != null)
		{
			int index = 0;
			while(index < this.items.size())
			{
				((Widget)this.items.get(index)).update();
				index++;
			}
		}
	}
	/**
	 * Clears GameScreen.dialog when one is set and otherwise GameScreen.overlay, one of the two
	 * per call.
	 */
	public static void closeAll()
	{
		if(GameScreen.dialog != null)
		{
			GameScreen.dialog = null;
		}
		else
		{
			GameScreen.overlay = null;
		}
	}
	/**
	 * Starts a steering at the anchor left by the last openWithLabel or openPlayerInfo call and
	 * adds it to the shared list.
	 */
	public static void addSteering(Steering steering)
	{
		steering.posX = anchorX;
		steering.posY = anchorY;
		steerings.add(steering);
	}
	/**
	 * Shows a small bubble under the panel for 100 tickMessage calls; its width is the text width
	 * in the small font plus 6.
	 */
	public final void setMessage(String text)
	{
		this.message = text;
		this.messageWidth = Fonts.smallFont.stringWidth(text) + 6;
		this.messageTicks = 100;
	}
	public final void drawMessage(ScaledGraphics g)
	{
		if(this.message.length() > 0)
		{
			// The bubble is centred under the panel 5 pixels below its bottom edge, with the text
			// 10 pixels below.
			Hud.drawBubble(g,this.x + this.width / 2,this.y + this.height + 5,this.messageWidth);
			Fonts.smallFont.drawString(g,this.message,this.x + this.width / 2,this.y + this.height + 10,2);
		}
	}
	public final void tickMessage()
	{
		if(this.message.length() > 0)
		{
			// The message clears when the counter reaches exactly 0, 100 calls after setMessage.
			--this.messageTicks;
			if(this.messageTicks == 0)
			{
				this.message = "";
			}
		}
	}
	/**
	 * Runs only the base class input handling, without this class's key navigation, activation or
	 * pointer clearing.
	 */
	public final void handleInputBase()
	{
		super.handleInput();
	}
	/**
	 * Drops all static state; steerings becomes null, so resetStatics must run before any dialog
	 * is opened, ticked or drawn again and before addSteering.
	 */
	public static void clears()
	{
		steerings = null;
		iconSheet = null;
		frameSheet = null;
		extraHeight = 0;
		anchorX = 0;
		anchorY = 0;
		wasInPvp = false;
	}
}
