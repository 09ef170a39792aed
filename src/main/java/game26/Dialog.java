/*
 * Builds and draws a pop-up dialog over the game screen in one of several layouts, chosen by the
 * byte each open method stores in `selected`. Each open method first calls reset, then fills
 * `widgets` with buttons and `options` with wrapped text lines, caps the width, and computes
 * height and top-left position before placing the buttons. The numbers given to the Buttons
 * created here are the cases handled in onRelease. Each frame, update animates `currentWidth` to
 * slide the panel open or shut, runs timeouts for the waiting layouts, moves keyboard focus and
 * advances the static `effects` list, which every Dialog instance shares. The render switch draws
 * the same `selected` layouts that the open methods set up.
 */
package game26;

public class Dialog extends MenuWidget {
	/**
	 * Index into widgets of the button with keyboard focus; layoutWidgets resets it and
	 * activateSelected moves it and clamps it against widgets.size() - 1.
	 */
	public int selectedIndex;

	/**
	 * Every entry is cast to Button wherever it is read, so only Buttons may be added.
	 */
	public ObjectList widgets = new ObjectList();

	/**
	 * Static and shared by all dialogs: addEffect appends, update moves each Unit and drops
	 * expired ones, and render draws them only for layouts 0 and 9.
	 */
	private static ObjectList effects;

	public ObjectList spareList = new ObjectList( (byte) 0 );

	/**
	 * Close button built by most open methods; it is also stored in the inherited pvpIcons field.
	 */
	public Button actionButton;

	public Button secondaryButton;

	public Fonts font = Fonts.FontRenderer;

	/**
	 * Drawn while selected is 1 or 8, advancing one frame every two ticks and wrapping at
	 * frameCount.
	 */
	public static Animation spinner;
	public static Animation frameSprite;

	/**
	 * Counts update calls in the waiting layouts 1 and 8; passing 1200 closes the dialog.
	 */
	public int ticks = 0;

	/**
	 * Row spacing: 22 pixels for the list layout 7, lineHeight + 4 for the stats layout 10.
	 */
	public int rowHeight;

	public int extraHeight;

	/**
	 * Extra vertical space added to most computed heights.
	 */
	public static int padding;

	/**
	 * Quest entry shown by openItem; onRelease case 1 sends its key, and render layout 2 reads its
	 * kind.
	 */
	private DialogOption target;
	/**
	 * Set by the close button (case 2 in onRelease); from then on update only runs slideClose.
	 */
	public boolean closing = false;
	private boolean showTitle = false;
	/**
	 * openShopItem replaces this with a sized scroller only when content overflows; when maxOffset
	 * is 0 or less, vertical keys move focus instead of scrolling.
	 */
	public Scroller2 scrollBar = new Scroller2();

	public String title = "";

	/**
	 * Spawn point for addEffect, set only by openTitled and openStats, so effects appear where the
	 * last of those dialogs was laid out.
	 */
	private static int centerX;
	private static int centerY;

	private String tooltipText = "";

	private int tooltipWidth = 0;

	/**
	 * Number of tickTooltip calls left before the tooltip text is cleared; setTooltip starts it at
	 * 100.
	 */
	private int tooltipTimer = 0;

	/**
	 * Countdown for layout 6; created by openBadged when it is given a positive number of seconds.
	 */
	private Countdown progressBar;

	/**
	 * Items for layout 7: item 0 is drawn in the title bar and items 1 onward as rows.
	 */
	private ObjectList listItems;

	/**
	 * Set true when openWidgets gets type 9; initStatics and clears set it back to false.
	 */
	public static boolean suspended;

	private GameObject2 statsData;

	/**
	 * Address opened by the button with id 0; an empty string makes that button do nothing.
	 */
	private String url = "";

	/**
	 * Animated panel width; open methods start it at 5 when no dialog is showing so it grows, or
	 * at targetWidth so it appears at once.
	 */
	public int currentWidth;

	public int targetWidth = 160;

	/**
	 * Step added to or taken from currentWidth per update; it grows by 15 each step up to 100 and
	 * is not reset between dialogs.
	 */
	private int slideSpeed = 6;

	/**
	 * Equipment shown by openShopItem; button 5 sends its itemId.
	 */
	private Equipment item;

	/**
	 * Pixel width in boldFont of each stats label, used as the x offset of the value drawn after
	 * that label.
	 */
	private int[] columnOffsets;

	private int columnX;

	private int columnGap;

	/**
	 * The framed panel reaches this many pixels above and below the content area.
	 */
	public int margin = 5;

	private int lastTick = 0;

	/**
	 * Current frame of the animated sprite in the stats layout; lastTick holds the frameCounter
	 * value of its last advance.
	 */
	private int frameIndex = 0;

	public long startTime;

	static {
		// Runs once at class load; cinitclone ends by calling initStatics, so the effects list
		// exists before any dialog uses it.
		Static.regClass(143);
		cinitclone();
	}

	/**
	 * Creates a new shared effects list. After clears has set effects to null, reset, update and
	 * addEffect all dereference it, so this must run again before any of them.
	 */
	public static void initStatics() {
		effects = new ObjectList((byte) 0);
		suspended = false;
	}

	public static void cinitclone() {
		Loader.addValue(25);
		initStatics();
	}

	/**
	 * Handles a released button, where row is the number the Button was created with and col is
	 * used only by case 14. All pending input is cleared first; row values without a case do
	 * nothing.
	 */
	public void onRelease(int row, int col) {
		PirateGame.clearAllInput();
		switch (row) {
		// -1 is the shop dialog's close button; it closes all dialogs at once, without the
		// slide-out used by case 2.
		case -1:
			PirateGame.closeAllDialogs();
			break;
		case 0:
			if( url.length() > 0 )
			{
				StringUtil.openUrl( url );
				break;
			}
			break;
		case 1:
			if( target == null )
			{
				break;
			}
			PacketSender2.getInstance().sendBytePair3( (byte) 2, target.key );
			PirateGame.closeAllDialogs();
			break;
		case 2:
			// The panel slides shut over later updates instead of vanishing;
			// HintBubble.applyState(false) runs only for the quest layout while
			// GameScene2.selectedIndex is 18.
			closing = true;
			if( (selected != 2) || (GameScene2.selectedIndex != 18) )
			{
				break;
			}
			HintBubble.applyState( false );
			break;
		case 5:
			if( item == null )
			{
				break;
			}
			PacketSender2.getInstance().sendTypedShort3( item.itemId );
			PirateGame.closeAllDialogs();
			break;
		case 10:
			// The stored option fires only when its id equals Player.unusedH; setting unusedH to
			// -1 afterwards makes that check fail on later releases until it is set again.
			PirateGame.closeDialog();
			if( (Player.unusedJ == null) || (Player.unusedH != Player.unusedJ.id) )
			{
				break;
			}
			PirateGame.currentMenu.visible = false;
			PirateGame.currentMenu.typewriter = null;
			DialogOption temp = Player.unusedJ;
			temp.onSelect( (short) temp.id );
			Player.unusedH = -1;
			break;
		case 11:
			// The dialogs close even when there is no record to send.
			if( Popup.lastRecord != null )
			{
				PacketSender2.getInstance().sendShort5( Popup.lastRecord.id );
			}
			PirateGame.closeAllDialogs();
			break;
		case 14:
			// Sends the column as a byte and leaves the dialog open.
			PacketSender2.getInstance().sendByte7( (byte) col );
			break;
		case 15:
			PirateGame.closeAllDialogs();
			SpamFilter.saveSpamSetting();
		}
	}

	/**
	 * Clears shared state before a new layout. Several open methods store the caller's list
	 * directly in widgets, so widgets.clear() here also empties the list the previous caller
	 * passed in. The static effects list is emptied as well, and target, item and the column
	 * offsets are left untouched.
	 */
	public final void reset() {
		moveImages = null;
		fireImages = null;
		otherImages = null;
		showTitle = false;
		widgets.clear();
		effects.clear();
		if( GameScene2.session != null )
		{
			GameScene2.session.clearEntities();
		}
	}

	/**
	 * Shows the message with a download button (id 0, which opens url) plus the close button.
	 */
	public final void open(String message, String url) {
		this.url = url;
		ObjectList buttons = new ObjectList();
		buttons.add( (Object) (new Button( Strings.downloadLabel, 0, (MenuWidget) this )) );
		openWidgets( message, buttons, true, (byte) 0 );
	}

	/**
	 * Bottom-anchored dialog of wrapped text and buttons. Type 9 also sets suspended and
	 * AutoLoginHint.clicksLeft to 2. If no buttons are left after the optional close button is
	 * added, all dialogs are closed and no layout happens.
	 */
	public final void openWidgets(String message, ObjectList buttons, boolean showClose, byte type) {
		reset();
		selected = type;
		if( type == 9 )
		{
			suspended = true;
			AutoLoginHint.clicksLeft = 2;
		}
		if( buttons != null )
		{
			widgets = buttons;
		}
		else
		{
			widgets = new ObjectList();
		}
		if( showClose )
		{
			actionButton = new Button( Strings.closeLabel, 2, (MenuWidget) this );
			widgets.add( (Object) actionButton );
			pvpIcons = actionButton;
		}
		if( widgets.size() == 0 )
		{
			PirateGame.closeAllDialogs();
			return;
		}
		// Width is the screen width minus 30, capped at 200; a 176-pixel screen gives 146.
		width = LoopCanvas.width - 30;
		if( width > 200 )
		{
			width = 200;
		}
		targetWidth = width;
		if( PirateGame.currentDialog == null )
		{
			currentWidth = 5;
		}
		else
		{
			currentWidth = targetWidth;
		}
		int count = widgets.size();
		options = font.wrapText( message, width - 20 );
		// Buttons sit two per row, so the row count is (count - 1) / 2 + 1: three buttons give 2 /
		// 2 + 1 = 2 rows, each defaultHeight + 5 tall.
		height = (PirateGame.lineHeight * options.length) + padding + (((((count - 1) / 2) + 1) * (Button.defaultHeight + 5)));
		posX = LoopCanvas.halfWidth - (width / 2);
		// Places the bottom of the panel 5 pixels above a band twice the top-bar height at the
		// bottom of the screen.
		posY = LoopCanvas.height - (PirateGame.topBarHeight << 1) - height - 5;
		layoutWidgets( 0, false );
	}

	/**
	 * List layout 7 with only a close button; items must not be null, since its size is read for
	 * the height.
	 */
	public final void openList(String title, ObjectList items) {
		reset();
		selected = 7;
		showTitle = true;
		listItems = items;
		widgets = new ObjectList();
		actionButton = new Button( Strings.closeLabel, 2, (MenuWidget) this );
		widgets.add( (Object) actionButton );
		pvpIcons = actionButton;
		if( widgets.size() == 0 )
		{
			PirateGame.closeAllDialogs();
			return;
		}
		rowHeight = 22;
		width = LoopCanvas.width - 30;
		if( width > 180 )
		{
			width = 180;
		}
		targetWidth = width;
		if( PirateGame.currentDialog == null )
		{
			currentWidth = 5;
		}
		else
		{
			currentWidth = targetWidth;
		}
		int count = widgets.size();
		options = font.wrapText( title, width - 20 );
		// One row per list item except the first, which goes in the title bar: 4 items give 3 × 22
		// = 66 pixels of rows.
		height = (PirateGame.lineHeight * options.length) + ((listItems.size() - 1) * rowHeight) + ((((((count - 1) / 2) + 1) * (Button.defaultHeight + 5)) + 5));
		posX = LoopCanvas.halfWidth - (width / 2);
		posY = LoopCanvas.height - (PirateGame.topBarHeight << 1) - height - 5;
		layoutWidgets( 0, false );
	}

	/**
	 * Titled layout 0 with a single centred row of buttons and a close icon at the top right.
	 * Without pointer events it falls back to openWidgets, which ignores the title and always adds
	 * a close button. Both paths set the effect spawn point.
	 */
	public final void openTitled(String message, ObjectList buttons, boolean showClose, String title) {
		if( !PirateGame.hasPointerEvents )
		{
			openWidgets( message, buttons, true, (byte) 0 );
		}
		else
		{
			reset();
			showTitle = true;
			this.title = title;
			selected = 0;
			if( buttons != null )
			{
				widgets = buttons;
			}
			else
			{
				widgets = new ObjectList();
			}
			width = LoopCanvas.width - 30;
			if( width > 200 )
			{
				width = 200;
			}
			targetWidth = width;
			if( PirateGame.currentDialog == null )
			{
				currentWidth = 5;
			}
			else
			{
				currentWidth = targetWidth;
			}
			int count = widgets.size();
			options = font.wrapText( message, width - 20 );
			height = (PirateGame.lineHeight * options.length) + padding + ((Button.defaultHeight + 5));
			posX = LoopCanvas.halfWidth - (width / 2);
			posY = LoopCanvas.height - (PirateGame.topBarHeight << 1) - height - 5;
			// an even number of buttons is shifted by half a button to stay centred
			int oddAdjust;
			if( (count % 2) == 0 )
			{
				oddAdjust = Button.defaultWidth / 2;
			}
			else
			{
				oddAdjust = 0;
			}
			// With defaultWidth 50, three buttons sit at halfWidth - 50, halfWidth and halfWidth +
			// 50; two sit at halfWidth - 25 and halfWidth + 25.
			for (int i = 0; i < count; i++ )
			{
				Button btn = (Button) widgets.get( i );
				btn.hovered = false;
				btn.setLayout( LoopCanvas.halfWidth - ((widgets.size() / 2) * Button.defaultWidth) + (i * Button.defaultWidth) + oddAdjust, posY + height - PirateGame.topBarHeight, null, btn.label );
				if( i == 0 && PirateGame.isSelectPressed() )
				{
					btn.hovered = true;
				}
			}
			// The close icon is appended after the loop, so it is not part of the centred row; its
			// empty label also makes activateSelected send focus back to button 0.
			actionButton = new Button( Strings.closeLabel, 2, (MenuWidget) this );
			actionButton.setLayout( LoopCanvas.halfWidth + ((width - 50) / 2), (posY - (PirateGame.topBarHeight / 2)) + 5 + 2, Sprites.closeIcon, "" );
			widgets.add( (Object) actionButton );
			pvpIcons = actionButton;
		}
		centerX = posX + (width / 2);
		centerY = (posY + height) - (PirateGame.topBarHeight * 3);
	}

	/**
	 * Layout set by type, shown at full width with no slide-in. The height always reserves 28
	 * pixels, adds one button height when a close button is wanted, and adds 24 for the countdown
	 * when seconds is positive.
	 */
	public final void openBadged(String message, ObjectList buttons, boolean showClose, byte type, int seconds) {
		reset();
		selected = type;
		if( buttons != null )
		{
			widgets = buttons;
		}
		else
		{
			widgets = new ObjectList();
		}
		if( showClose )
		{
			actionButton = new Button( Strings.closeLabel, 2, (MenuWidget) this );
			widgets.add( (Object) actionButton );
			pvpIcons = actionButton;
		}
		width = LoopCanvas.width - 30;
		if( width > 200 )
		{
			width = 200;
		}
		currentWidth = targetWidth = width;
		options = font.wrapText( message, width - 20 );
		height = (PirateGame.lineHeight * options.length) + (showClose ? Button.defaultHeight : 0) + 28 + padding;
		if( seconds > 0 )
		{
			height += 24;
			progressBar = new Countdown();
			progressBar.setSeconds( seconds );
		}
		posX = LoopCanvas.halfWidth - (width / 2);
		posY = LoopCanvas.height - (PirateGame.topBarHeight << 1) - height - 5;
		int buttonCount = widgets.size();
		int adjust;
		if( (buttonCount % 2) == 0 )
		{
			adjust = Button.defaultWidth / 2;
		}
		else
		{
			adjust = 0;
		}
		for (int i = 0; i < buttonCount; i++ )
		{
			Button btn = (Button) widgets.get( i );
			btn.hovered = false;
			btn.setLayout( LoopCanvas.halfWidth - ((widgets.size() / 2) * Button.defaultWidth) + (i * Button.defaultWidth) + adjust, posY + height - PirateGame.topBarHeight, null, btn.label );
			if( i == 0 && PirateGame.isSelectPressed() )
			{
				btn.hovered = true;
			}
		}
		layoutWidgets( 0, false );
	}

	/**
	 * Quest detail layout 2, centred vertically. target is stored before reset, which leaves it
	 * alone. A delete button (id 1) is added only when the entry's type and kind are both non-zero
	 * and showDelete is false.
	 */
	public final void openItem(DialogOption item, boolean showDelete) {
		target = item;
		font = Fonts.FontRenderer;
		reset();
		selected = 2;
		widgets = new ObjectList();
		actionButton = new Button( Strings.closeLabel, 2, (MenuWidget) this );
		actionButton.indentLevel = 1;
		if( item.type != 0 && item.kind != 0 && !showDelete )
		{
			Button delBtn = new Button( Strings.deleteCharacterShortLabel, 1, (MenuWidget) this );
			delBtn.indentLevel = 1;
			widgets.add( (Object) delBtn );
		}
		widgets.add( (Object) actionButton );
		pvpIcons = actionButton;
		width = LoopCanvas.width - 30;
		if( width > 160 )
		{
			width = 160;
		}
		targetWidth = width;
		if( PirateGame.currentDialog == null )
		{
			currentWidth = 5;
		}
		else
		{
			currentWidth = targetWidth;
		}
		int count = widgets.size();
		title = Strings.questInfoLabel;
		String text;
		// Kind 0 shows a new-quest prompt; kind 2 adds the completed and return lines when any
		// marker has kind 1 or 2; other kinds list one line per such marker, led once by the
		// completion heading.
		if( item.kind != 0 )
		{
			if( item.kind == 2 )
			{
				text = item.name + "\n" + item.label;
				boolean usedOrCompleted = false;
				for (int i = 0; i < item.panel.size(); i++ )
				{
					Marker objective = (Marker) item.panel.get( i );
					if( objective.kind == 2 || objective.kind == 1 )
					{
						usedOrCompleted = true;
						break;
					}
				}
				if( usedOrCompleted )
				{
					text += "\n " + Strings.completedLabel;
				}
				if( usedOrCompleted )
				{
					text += "\n " + Strings.questReturnLabel + item.hint;
				}
			}
			else
			{
				text = item.name + "\n" + item.label;
				boolean usedOrCompleted = false;
				for (int i = 0; i < item.panel.size(); i++ )
				{
					Marker task = (Marker) item.panel.get( i );
					if( task.kind == 2 || task.kind == 1 )
					{
						if( !usedOrCompleted )
						{
							// The world map name in brackets is added once, before the heading,
							// unless type is 2 or 3.
							if( item.type != 2 && item.type != 3 )
							{
								text += "(" + WorldMap.getName( item.rank ) + ")";
							}
							text += "\n " + Strings.completionLevelLabel;
							usedOrCompleted = true;
						}
						if( task.kind == 2 )
						{
							// Each task line reads label: size/posY, so a marker with size 3 and
							// posY 5 shows "name: 3/5".
							text += "\n  " + task.label + ": " + task.size + "/" + task.posY;
						}
						if( task.kind == 1 )
						{
							// an empty label is filled in from the mob definition
							if( task.label != null && task.label.length() == 0 && task.kind == 1 )
							{
								task.label = Mob.getDefinition( task.posX ).otherSizes;
							}
							text += "\n  " + task.label + ": " + task.size + "/" + task.posY;
						}
					}
				}
			}
		}
		else
		{
			title = Strings.newQuestLabel + (item.type == 0 ? item.getTypeLabel() : "");
			text = StringUtil.format( Strings.meetForNewQuestMessage, item.hint );
		}
		options = font.wrapText( text, width - 20 );
		height = (PirateGame.lineHeight * options.length) + padding + ((((((count - 1) / 2) + 1) * (Button.defaultHeight + 5)) + PirateGame.topBarHeight));
		posX = LoopCanvas.halfWidth - (width / 2);
		posY = (LoopCanvas.height / 2) - (height / 2);
		// anchored is true, so in keyboard mode focus starts on the last button, the close button.
		layoutWidgets( 0, true );
	}

	/**
	 * Shop item layout 4 with a learn button (id 5) and a close button (id -1). buildTooltip must
	 * run before the height is computed, since it fills item.attributes, whose size sets the text
	 * height. The dialog is shown at full width, and close is made the default button.
	 */
	public final void openShopItem(Equipment newValue) {
		item = newValue;
		font = Fonts.FontRenderer;
		reset();
		selected = 4;
		widgets = new ObjectList();
		Button learnBtn = new Button( Strings.learnLabel, 5, (MenuWidget) this );
		learnBtn.indentLevel = 1;
		widgets.add( (Object) learnBtn );
		actionButton = new Button( Strings.closeLabel, -1, (MenuWidget) this );
		actionButton.indentLevel = 1;
		widgets.add( (Object) actionButton );
		pvpIcons = actionButton;
		width = LoopCanvas.width - 30;
		if( width > 160 )
		{
			width = 160;
		}
		targetWidth = width;
		int count = widgets.size();
		item.buildTooltip( width );
		height = (PirateGame.lineHeight * item.attributes.size()) + padding + ((((((count - 1) / 2) + 1) * (Button.defaultHeight + 5)) + PirateGame.topBarHeight));
		// content taller than the screen becomes scrollable
		int excess = 0;
		// With a 320-pixel screen and a 20-pixel top bar the limit is 280, so a 330-pixel layout
		// keeps height 280 and gets a scroll range of 50.
		if( height > LoopCanvas.height - (PirateGame.topBarHeight << 1) )
		{
			excess = height - (LoopCanvas.height - (PirateGame.topBarHeight << 1));
			height = LoopCanvas.height - (PirateGame.topBarHeight << 1);
		}
		posX = LoopCanvas.halfWidth - (width / 2);
		posY = LoopCanvas.halfHeight - (height / 2);
		// With no overflow the previous Scroller2 instance stays in place.
		if( excess > 0 )
		{
			scrollBar = new Scroller2( posX, posY, width, height, excess, true );
		}
		currentWidth = targetWidth;
		layoutWidgets( 0, false );
		defaultButton = actionButton;
	}

	/**
	 * Choice list layout 5; null or empty input leaves the current dialog as it was. boldFont
	 * stays selected for later dialogs whose open method does not set font again.
	 */
	public final void openChoices(ObjectList choices) {
		if( choices == null || choices.size() == 0 )
		{
			return;
		}
		reset();
		font = Fonts.boldFont;
		title = Strings.positionPrefix;
		selected = 5;
		actionButton = new Button( Strings.closeLabel, 2, (MenuWidget) this );
		widgets.add( (Object) actionButton );
		pvpIcons = actionButton;
		width = LoopCanvas.width - 30;
		if( width > 160 )
		{
			width = 160;
		}
		targetWidth = width;
		if( PirateGame.currentDialog == null )
		{
			currentWidth = 5;
		}
		else
		{
			currentWidth = targetWidth;
		}
		int count = widgets.size();
		options = new String[choices.size()];
		for (int i = 0; i < choices.size(); i++ )
		{
			ArgsHolder entry = (ArgsHolder) choices.get( i );
			options[i] = InventoryItem.describeType( entry );
		}
		height = (PirateGame.lineHeight * options.length) + padding + ((((((count - 1) / 2) + 1) * (Button.defaultHeight + 15))));
		// With pointer events the button rows are left out of the height and close becomes an icon
		// at the top-right corner.
		if( PirateGame.hasPointerEvents )
		{
			height = (PirateGame.lineHeight * options.length) + padding + 20;
		}
		posX = LoopCanvas.halfWidth - (width / 2);
		posY = LoopCanvas.halfHeight - (height / 2);
		if( PirateGame.hasPointerEvents )
		{
			actionButton.setLayout( posX + width - 25, (posY + 4) + 8, Sprites.closeIcon, "" );
		}
		else
		{
			layoutWidgets( 0, false );
		}
	}

	/**
	 * Stats layout 10 with a fixed 120-pixel height and only a close button. Label widths are
	 * measured before reset, which does not touch them, so each value can be drawn right after its
	 * label.
	 */
	public final void openStats(GameObject2 stats) {
		statsData = stats;
		columnOffsets = new int[Strings.iceInfoLabels.length];
		rowHeight = PirateGame.lineHeight + 4;
		for (int i = 0; i < Strings.iceInfoLabels.length; i++ )
		{
			columnOffsets[i] = Fonts.boldFont.measureWidth( Strings.iceInfoLabels[i] );
		}
		reset();
		showTitle = true;
		title = Strings.iceLabel + " " + statsData.name;
		selected = 10;
		widgets = new ObjectList();
		width = LoopCanvas.width - 30;
		if( width > 180 )
		{
			width = 180;
		}
		targetWidth = width;
		if( PirateGame.currentDialog == null )
		{
			currentWidth = 5;
		}
		else
		{
			currentWidth = targetWidth;
		}
		height = 120;
		posX = LoopCanvas.halfWidth - (width / 2);
		posY = ((LoopCanvas.height / 2) - (height / 2)) - 5;
		actionButton = new Button( Strings.closeLabel, 2, (MenuWidget) this );
		if( PirateGame.hasPointerEvents )
		{
			actionButton.setLayout( LoopCanvas.halfWidth + ((width - 50) / 2), (posY + 4) + 7, Sprites.closeIcon, "" );
		}
		else
		{
			actionButton = InterfaceDrawer.positionWidget( actionButton, 2 );
		}
		widgets.add( (Object) actionButton );
		pvpIcons = actionButton;
		centerX = posX + (width / 2);
		centerY = (posY + height) - (PirateGame.topBarHeight * 3);
	}

	/**
	 * Places buttons in a two-column grid aligned to the bottom of the panel; startX is added to
	 * every y, not to x. In keyboard mode focus goes to the last button when anchored is true,
	 * otherwise to the first.
	 */
	public final void layoutWidgets(int startX, boolean anchored) {
		selectedIndex = 0;
		if( widgets.size() > 0 )
		{
			int count;
			count = widgets.size();
			if( count == 1 )
			{
				columnX = posX + (width / 2);
				columnGap = 0;
			}
			else
			{
				columnGap = 10;
				// With defaultWidth 50 and a gap of 10, columnX is centre - 30, so the two columns
				// sit at centre - 30 and centre + 30.
				columnX = (posX + (width / 2)) - (columnGap / 2) - (Button.defaultWidth / 2);
			}
			for (int i = 0; i < count; i++ )
			{
				Button btn = (Button) widgets.get( i );
				btn.hovered = false;
				// with three buttons the third one is centred on its own row
				if( count == 3 && i == 2 )
				{
					btn.setLayout( posX + (width / 2), (posY + height - Button.defaultHeight - ((((count - 1) / 2) * (Button.defaultHeight + 5)))) + (Button.defaultHeight / 2) + 2 + startX + ((((i / 2) * (Button.defaultHeight + 5)))) - 8, null, btn.label );
				}
				else
				{
					// The first row is (count - 1) / 2 rows of defaultHeight + 5 above the last,
					// and each later pair moves down by one such row.
					btn.setLayout( columnX + ((i % 2) * (Button.defaultWidth + columnGap)), ((posY + height - (Button.defaultHeight / 2) - ((((count - 1) / 2) * (Button.defaultHeight + 5)))) + 2 + startX) + ((((i / 2) * (Button.defaultHeight + 5)))) - 8, null, btn.label );
				}
				if( anchored )
				{
					if( i == count - 1 && PirateGame.isSelectPressed() )
					{
						btn.hovered = true;
						selectedIndex = i;
					}
				}
				else if( i == 0 && PirateGame.isSelectPressed() )
				{
					btn.hovered = true;
					selectedIndex = 0;
				}
			}
		}
	}

	/**
	 * Draws the layout chosen by selected. Each layout clips to currentWidth, so content shows
	 * only inside the panel while it slides. Values of selected with no case draw nothing.
	 */
	public void render(GraphicsWrapper g) {
		PirateGame.translateGraphics( g );
		int topBarOffset = 0;
		switch (selected)
		{
		case 0:
		case 9:
			if( showTitle )
			{
				topBarOffset = PirateGame.topBarHeight;
			}
			InterfaceDrawer.drawFramedPanel( g, LoopCanvas.halfWidth - (currentWidth / 2), (posY - margin) - topBarOffset, currentWidth, height + (margin << 1) + topBarOffset, 0 );
			g.setClip( LoopCanvas.halfWidth - (currentWidth / 2), 0, currentWidth, LoopCanvas.height );
			if( showTitle )
			{
				g.setColor( -805042 );
				g.fillRoundRect( posX + 25, (posY - topBarOffset) + 12, width - 50, 16 );
				InterfaceDrawer.drawOutlinedText( g, title, posX + (width / 2), (posY + 15) - topBarOffset, 2, 6, 5 );
			}
			for (int i = 0; i < options.length; i++ )
			{
				font.drawText( g, options[i], LoopCanvas.width / 2, (posY + 10) + (i * PirateGame.lineHeight), 2 );
			}
			for (int i = 0; i < effects.size(); i++ )
			{
				Unit eff = (Unit) effects.get( i );
				eff.paint( g );
			}
			if( widgets == null )
			{
				return;
			}
			for (int j = 0; j < widgets.size(); j++ )
			{
				Button btn = (Button) widgets.get( j );
				btn.draw( g, btn.x, btn.y );
			}
			break;
		case 1:
		case 6:
		case 8:
			InterfaceDrawer.drawFramedPanel( g, LoopCanvas.halfWidth - (currentWidth / 2), posY - margin, currentWidth, height + (margin << 1), 0 );
			g.setClip( LoopCanvas.halfWidth - (currentWidth / 2), 0, currentWidth, LoopCanvas.height );
			for (int i = 0; i < options.length; i++ )
			{
				font.drawText( g, options[i], LoopCanvas.width / 2, (posY + 10) + (i * PirateGame.lineHeight), 2 );
			}
			if( selected == 1 || selected == 8 )
			{
				// The spinner sits just below the last text line.
				spinner.drawFrame( (ticks / 2) % spinner.frameCount, LoopCanvas.halfWidth, ((posY + 22) + (options.length * PirateGame.lineHeight)), 0, 3, g );
			}
			else if( selected == 6 && progressBar != null )
			{
				progressBar.paintTimer( g, Fonts.smallFont, LoopCanvas.halfWidth, ((posY + 12) + (PirateGame.lineHeight * options.length)) );
			}
			if( widgets == null )
			{
				return;
			}
			for (int j = 0; j < widgets.size(); j++ )
			{
				Button btn = (Button) widgets.get( j );
				btn.draw( g, btn.x, btn.y );
			}
			break;
		case 2:
			InterfaceDrawer.drawFramedPanel( g, LoopCanvas.halfWidth - (currentWidth / 2), posY, currentWidth, height, 0 );
			PirateGame.translateGraphics( g );
			g.setClip( LoopCanvas.halfWidth - (currentWidth / 2), 0, currentWidth, LoopCanvas.height );
			g.setColor( -805042 );
			g.fillRoundRect( posX + 10, posY + 12, width - 20, 16 );
			if( target != null )
			{
				InterfaceDrawer.drawOutlinedText( g, title, posX + (width / 2), posY + 15, 2, 6, 5 );
			}
			for (int i = 0; i < options.length; i++ )
			{
				// When the entry's kind is non-zero, the first wrapped line (the quest name) is
				// drawn centred in the small font; other lines are left-aligned.
				if( i == 0 && target.kind != 0 )
				{
					Fonts.smallFont.drawText( g, options[i], LoopCanvas.width / 2, (posY + PirateGame.topBarHeight) + 10 + (i * PirateGame.lineHeight), 2 );
				}
				else
				{
					font.drawText( g, options[i], posX + 10, (posY + PirateGame.topBarHeight) + 10 + (i * PirateGame.lineHeight), 0 );
				}
			}
			if( widgets == null )
			{
				return;
			}
			for (int j = 0; j < widgets.size(); j++ )
			{
				Button btn = (Button) widgets.get( j );
				btn.draw( g, btn.x, btn.y );
			}
			break;
		default:
			break;
		case 4:
			InterfaceDrawer.drawFramedPanel( g, LoopCanvas.halfWidth - (currentWidth / 2), posY, currentWidth, height, 0 );
			g.setColor( -2573687 );
			g.fillRoundRect( posX + 10, posY + 12, width - 20, 16 );
			if( item != null )
			{
				short itemIconId = item.iconId;
				String itemName = item.name;
				int midX = posX + (width / 2);
				int rowY = posY + 15;
				int textX = midX;
				String label = itemName;
				short iconId2 = itemIconId;
				GraphicsWrapper graphics = g;
				int iconOffset = 0;
				ModelRef icon;
				if( (icon = Equipment.loadIcon( iconId2 )) != null )
				{
					if( icon.model != null )
					{
						int iconWidth = ImageHolder.scaledWidth( icon.model.image );
						int labelWidth = Fonts.smallFont.measureWidth( label );
						// An icon 16 pixels wide gives an offset of 9, so the name shifts right by
						// 9 while the icon is drawn 2 pixels left of where the unshifted name
						// would start.
						iconOffset = (iconWidth / 2) + 1;
						graphics.drawImage( icon.model, (textX - (labelWidth / 2)) - 2, rowY + 5, 3 );
					}
				}
				InterfaceDrawer.drawOutlinedText( graphics, label, textX + iconOffset, rowY, 2, 3, 5 );
				// The clip covers only the area between the title bar and the buttons, so
				// attribute rows scrolled by targetOffset are hidden outside it.
				g.setClip( posX, (posY + (PirateGame.topBarHeight + 10)), width, height - (PirateGame.topBarHeight + Button.defaultHeight + 20) );
				if( scrollBar != null )
				{
					g.translate( 0, -scrollBar.targetOffset );
				}
				for (int i = 0; i < item.attributes.size(); i++ )
				{
					StatInfo stat = (StatInfo) item.attributes.get( i );
					font.drawText( g, stat.label, posX + 12, (posY + PirateGame.topBarHeight) + 10 + (i * PirateGame.lineHeight), 0 );
				}
			}
			PirateGame.translateGraphics( g );
			if( widgets == null )
			{
				return;
			}
			for (int j = 0; j < widgets.size(); j++ )
			{
				Button btn = (Button) widgets.get( j );
				btn.draw( g, btn.x, btn.y );
			}
			break;
		case 5:
			InterfaceDrawer.drawFrame( g, LoopCanvas.halfWidth - (currentWidth / 2), posY - margin, currentWidth, (height + (margin << 1)) - 5, (byte) 1, 4 );
			g.setClip( LoopCanvas.halfWidth - (currentWidth / 2), 0, currentWidth, LoopCanvas.height );
			g.setColor( -805042 );
			g.fillRoundRect( posX + 25, posY + 4, width - 50, 16 );
			InterfaceDrawer.drawOutlinedText( g, title, posX + (width / 2), posY + 7, 2, 6, 5 );
			for (int i = 0; i < options.length; i++ )
			{
				font.drawText( g, options[i], posX + 4, (posY + 27) + (i * PirateGame.lineHeight), 0 );
			}
			if( widgets == null )
			{
				return;
			}
			for (int j = 0; j < widgets.size(); j++ )
			{
				Button btn = (Button) widgets.get( j );
				btn.draw( g, btn.x, btn.y );
			}
			break;
		case 7:
			if( showTitle )
			{
				topBarOffset = PirateGame.topBarHeight;
			}
			InterfaceDrawer.drawFramedPanel( g, LoopCanvas.halfWidth - (currentWidth / 2), (posY - margin) - topBarOffset, currentWidth, height + (margin << 1) + topBarOffset, 0 );
			g.setClip( LoopCanvas.halfWidth - (currentWidth / 2), 0, currentWidth, LoopCanvas.height );
			if( listItems != null )
			{
				// the first list item is shown in the title bar
				if( showTitle )
				{
					g.setColor( -805042 );
					g.fillRoundRect( posX + 25, (posY - topBarOffset) + 10, width - 50, 20 );
					InventoryItem firstItem = (InventoryItem) listItems.get( 0 );
					int titleWidth = Fonts.smallFont.measureWidth( firstItem.baseName );
					firstItem.drawWithLevelDefault( g, ((posX + (width / 2)) - (titleWidth / 2)), ((posY + 9) + (rowHeight / 2)) - topBarOffset, rowHeight, (byte) 0 );
					InterfaceDrawer.drawOutlinedText( g, firstItem.baseName, (posX + (width / 2)) + (rowHeight / 2), (posY + 15) - topBarOffset, 2, 6, 5 );
				}
				int itemY = posY + 10;
				for (int i = 0; i < options.length; i++ )
				{
					font.drawText( g, options[i], LoopCanvas.width / 2, itemY, 2 );
					itemY += PirateGame.lineHeight;
				}
				// Rows start at item 1 because item 0 is drawn in the title bar.
				for (int i = 1; i < listItems.size(); i++ )
				{
					InventoryItem listItem = (InventoryItem) listItems.get( i );
					listItem.drawWithLevelDefault( g, (posX + 10) + (rowHeight / 2), (itemY + 5) + ((i - 1) * rowHeight), rowHeight, (byte) 0 );
					Fonts.smallFont.drawText( g, listItem.baseName, (posX + 11) + rowHeight, itemY + ((i - 1) * rowHeight), 0 );
				}
			}
			if( widgets == null )
			{
				return;
			}
			for (int j = 0; j < widgets.size(); j++ )
			{
				Button btn = (Button) widgets.get( j );
				btn.draw( g, btn.x, btn.y );
			}
			break;
		case 10:
		{
			InterfaceDrawer.drawFramedPanel( g, LoopCanvas.halfWidth - (currentWidth / 2), posY - margin, currentWidth, height + (margin << 1), 0 );
			g.setClip( LoopCanvas.halfWidth - (currentWidth / 2), 0, currentWidth, LoopCanvas.height );
			g.setColor( -805042 );
			g.fillRoundRect( posX + 25, posY + 4, width - 50, 16 );
			InterfaceDrawer.drawOutlinedText( g, title, posX + (width / 2), posY + 7, 2, 6, 5 );
			int rowY = posY + 10;
			rowY += PirateGame.lineHeight;
			int labelX = posX + 10;
			// Draws rows for labels 1 to 5; label 0 is measured but never drawn as a row.
			for (int i = 1; i < 6; i++ )
			{
				Fonts.FontRenderer.drawText( g, Strings.iceInfoLabels[i], labelX, rowY, 0 );
				ModelRef altSprite;
				if( i == 1 )
				{
					Fonts.titleFont.drawText( g, statsData.title, labelX + columnOffsets[i], rowY, 0 );
				}
				else if( i == 2 )
				{
					if( (altSprite = Item.findAltSprite( statsData.parentId )) != null )
					{
						if( altSprite.model != null )
						{
							if( altSprite.scale == -1 )
							{
								altSprite.updateScale();
							}
							// A scale of -1 is worked out by updateScale first. A scale above 1 is
							// used as the number of square frames, each width pixels tall, stacked
							// in one image.
							if( altSprite.scale <= 1 )
							{
								g.drawImage( altSprite.model, (labelX + columnOffsets[i]) + 14, rowY + 4, 3 );
							}
							else
							{
								// animated sprite: the last frame is held longer than the others
								int frameStep;
								// With a scale of 4, frames 0 to 2 each last more than 3
								// frameCounter steps, and frame 3 lasts more than 15 before
								// wrapping to 0.
								if( frameIndex >= altSprite.scale - 1 )
								{
									frameStep = 15;
								}
								else
								{
									frameStep = 3;
								}
								if( MathUtil.abs( PirateGame.frameCounter - lastTick ) > frameStep )
								{
									frameIndex++;
									if( frameIndex >= altSprite.scale )
									{
										frameIndex = 0;
									}
									lastTick = PirateGame.frameCounter;
								}
								g.drawRegion( altSprite.model, 0, frameIndex * altSprite.width, altSprite.width, altSprite.width, 0, (labelX + columnOffsets[i]) + 14, rowY + 4, 3 );
							}
						}
					}
				}
				else if( i == 3 )
				{
					Fonts.titleFont.drawText( g, "" + statsData.level, labelX + columnOffsets[3], rowY, 0 );
				}
				else if( i == 4 )
				{
					Fonts.titleFont.drawText( g, "" + statsData.experience + "/" + statsData.minDamage, labelX + columnOffsets[4], rowY, 0 );
				}
				else if( i == 5 )
				{
					Fonts.titleFont.drawText( g, "" + statsData.rarity, labelX + columnOffsets[5], rowY, 0 );
				}
				rowY += rowHeight;
			}
			if( widgets != null )
			{
				for (int j = 0; j < widgets.size(); j++ )
				{
					Button btn = (Button) widgets.get( j );
					btn.draw( g, btn.x, btn.y );
				}
			}
			break;
		}
		}
	}

	/**
	 * Per-frame step. A closing dialog only slides shut. Otherwise the waiting and timed layouts
	 * may close themselves, the panel slides open (layout 4 springs its scroller instead), input
	 * and hover run, and the shared effects advance.
	 */
	public void update() {
		if( closing )
		{
			slideClose();
			return;
		}
		if( selected == 1 || selected == 8 )
		{
			ticks++;
			// give up waiting after 1200 ticks
			if( ticks > 1200 )
			{
				closeAll();
				ServerConnection conn = ServerConnection.getInstance();
				// The load-failed message is shown only while connected and away from the login
				// and server-select screens; otherwise the default message is shown.
				if( conn.connected && (PirateGame.mainScreen != PirateGame.loginScreen) && (PirateGame.mainScreen != PirateGame.serverSelectScreen) )
				{
					PirateGame.showMessage( Strings.loadDataFailedMessage );
				}
				else
				{
					PirateGame.showDefaultMessage();
				}
			}
		}
		else if( selected == 6 )
		{
			if( progressBar != null )
			{
				progressBar.tick();
				if( progressBar.seconds <= 0 )
				{
					closeAll();
				}
			}
			else
			{
				closeAll();
			}
		}
		else if( selected == 9 )
		{
			AutoLoginHint.keepAlive( this );
		}
		if( selected == 4 )
		{
			if( scrollBar != null )
			{
				scrollBar.applySpring();
			}
		}
		else
		{
			slideOpen();
		}
		activateSelected();
		updateHover();
		// The index is stepped back after a removal so the next effect, which moved into this
		// slot, is not skipped.
		for (int i = 0; i < effects.size(); i++ )
		{
			Unit eff = (Unit) effects.get( i );
			eff.move();
			if( eff.expired )
			{
				effects.remove( eff );
				i--;
			}
		}
	}

	/**
	 * Keyboard handling. In layout 4, movement groups 1 and 3 scroll by one line. Groups 0 and 2
	 * move focus by one button, and groups 1 and 3 move it by two, one grid row, when nothing
	 * scrolls. Key 5 presses the focused button whether or not select mode is on.
	 */
	public void activateSelected() {
		if( closing )
		{
			return;
		}
		if( selected == 4 && scrollBar != null )
		{
			if( PirateGame.isMoveGroupHeld( 1 ) )
			{
				PirateGame.releaseMoveGroup( 1 );
				scrollBar.setOffset( scrollBar.offset - PirateGame.lineHeight );
			}
			else if( PirateGame.isMoveGroupHeld( 3 ) )
			{
				PirateGame.releaseMoveGroup( 3 );
				scrollBar.setOffset( scrollBar.offset + PirateGame.lineHeight );
			}
		}
		if( widgets != null )
		{
			int count = widgets.size();
			if( PirateGame.isSelectPressed() && count > 0 )
			{
				int previous = selectedIndex;
				if( PirateGame.isMoveGroupHeld( 0 ) )
				{
					selectedIndex--;
					PirateGame.releaseMoveGroup( 0 );
				}
				else if( PirateGame.isMoveGroupHeld( 2 ) )
				{
					selectedIndex++;
					PirateGame.releaseMoveGroup( 2 );
				}
				// vertical keys move by a whole row unless they scroll the content
				if( scrollBar == null || scrollBar.maxOffset <= 0 )
				{
					if( PirateGame.isMoveGroupHeld( 1 ) )
					{
						PirateGame.releaseMoveGroup( 1 );
						selectedIndex -= 2;
					}
					else if( PirateGame.isMoveGroupHeld( 3 ) )
					{
						PirateGame.releaseMoveGroup( 3 );
						selectedIndex += 2;
					}
				}
				selectedIndex = InterfaceDrawer.clamp( selectedIndex, count - 1, false );
				if( previous != selectedIndex && PirateGame.isSelectPressed() )
				{
					// Landing on a button with an empty label, the icon-style close buttons, sends
					// focus back to button 0.
					if( ((Button) widgets.get( selectedIndex )).label.length() == 0 )
					{
						selectedIndex = 0;
					}
					for (int i = 0; i < count; i++ )
					{
						Button btn = (Button) widgets.get( i );
						if( i == selectedIndex )
						{
							btn.hovered = true;
						}
						else
						{
							btn.hovered = false;
						}
					}
				}
			}
		}
		if( PirateGame.keyHit[5] )
		{
			if( widgets != null )
			{
				if( selectedIndex < widgets.size() )
				{
					Button pressed = (Button) widgets.get( selectedIndex );
					pressed.activate();
					PirateGame.clearKeyHit( 5 );
				}
			}
		}
		super.activateSelected();
		updateFocus();
	}

	public void updateHover() {
		if( closing )
		{
			return;
		}
		if( selected == 4 )
		{
			scrollBar.updateTrackingPrimary();
		}
		if( widgets != null)
		{
			for (int i = 0; i < widgets.size(); i++ )
			{
				((Button) widgets.get( i )).update();
			}
		}
	}

	/**
	 * Clears only one slot per call: currentDialog if it is set, otherwise overlayDialog.
	 */
	public static void closeAll() {
		if( PirateGame.currentDialog != null )
		{
			PirateGame.currentDialog = null;
			return;
		}
		PirateGame.overlayDialog = null;
	}

	/**
	 * Places the effect at the spawn point from the last openTitled or openStats call; it is drawn
	 * only by layouts 0 and 9.
	 */
	public static void addEffect(Unit effect) {
		effect.x = centerX;
		effect.y = centerY;
		effects.add( (Object) effect );
	}

	public final void setTooltip(String text) {
		tooltipText = text;
		// The 6 extra pixels pad the text background on either side.
		tooltipWidth = Fonts.boldFont.measureWidth( tooltipText ) + 6;
		tooltipTimer = 100;
	}

	public final void drawTooltip(GraphicsWrapper g) {
		if( tooltipText.length() > 0 )
		{
			PlayScreen.drawTextBackground( g, posX + (width / 2), (posY + height) + 5, tooltipWidth );
			Fonts.boldFont.drawText( g, tooltipText, posX + (width / 2), (posY + height) + 10, 2 );
		}
	}

	public final void tickTooltip() {
		if( tooltipText.length() > 0 )
		{
			tooltipTimer--;
			if( tooltipTimer == 0 )
			{
				tooltipText = "";
			}
		}
	}

	/**
	 * Runs only the base class input handling, without the focus and activation logic of
	 * activateSelected.
	 */
	public final void handleInputBase() {
		super.activateSelected();
	}

	/**
	 * With speed 6 and a target of 146, the width goes 5, 11, 32, 68, 119, then clamps at 146 on
	 * the fifth update, leaving a speed of 30.
	 */
	public final void slideOpen() {
		if( currentWidth < targetWidth )
		{
			currentWidth += slideSpeed;
			if( currentWidth > targetWidth )
			{
				currentWidth = targetWidth;
				slideSpeed = 15;
			}
			if( slideSpeed < 100 )
			{
				slideSpeed += 15;
				if( slideSpeed > 100 )
				{
					slideSpeed = 100;
				}
			}
		}
	}

	/**
	 * Closes only when an update starts at width 5 or less. From 146 at speed 30 the width goes
	 * 116, 71, 11, clamps to 5, and the fifth update closes the dialog.
	 */
	public final void slideClose() {
		if( currentWidth > 0 )
		{
			if( currentWidth <= 5 )
			{
				closeAll();
			}
			currentWidth -= slideSpeed;
			if( currentWidth < 5 )
			{
				currentWidth = 5;
				slideSpeed = 15;
			}
			if( slideSpeed < 100 )
			{
				slideSpeed += 15;
				if( slideSpeed > 100 )
				{
					slideSpeed = 100;
				}
			}
		}
	}

	/**
	 * Resets every static to its empty value; effects becomes null, so initStatics must run before
	 * dialogs are used again.
	 */
	public static void clears() {
		effects = null;
		spinner = null;
		frameSprite = null;
		padding = 0;
		centerX = 0;
		centerY = 0;
		suspended = false;
	}
}
